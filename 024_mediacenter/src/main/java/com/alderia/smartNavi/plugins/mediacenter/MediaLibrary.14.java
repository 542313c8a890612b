package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.multimedia.mplayer.ViewerPanel;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MediaLibrary extends javax.swing.JPanel implements SubpluginInterface, Observer {
    private ViewerPanel jpCardPanelPlayer;
    private String CARD_PANEL_LIBRARY = "Library";
    private String CARD_PANEL_PLAYER = "Player";
    private int MEDIA_PANEL_LIBRARY = 1;
    private int MEDIA_PANEL_PLAYER = 2;
    private int MEDIA_SCREEN_STANDARD = 1;
    private int MEDIA_SCREEN_MAX = 2;
    private int MEDIA_SCREEN_FULL = 3;
    private int iMediaPanel = MEDIA_PANEL_LIBRARY;
    private int iMediaScreen;
    private int iReturnMediaScreen;
    final int FULL_SIZE_X = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
    final int FULL_SIZE_Y = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
    private int iRowCount = 10;
    private MainResource mainResource;
    boolean blVideoRunning;
    private int iPlayerStatus;
    protected javax.swing.JPanel jpBlackScreen = new JPanel();
    private static com.alderia.multimedia.mplayer.ControllerPanel cpMediaPlayer;
    private javax.swing.JButton jbFullScreen;
    private javax.swing.JButton jbMaxScreen;
    private javax.swing.JButton jbMediaLibrary;
    private javax.swing.JButton jbMediaPlayer;
    private javax.swing.JButton jbStandardScreen;
    private javax.swing.JLabel jlTitle;
    private javax.swing.JPanel jpCardMedia;
    private javax.swing.JPanel jpScreen;
    private javax.swing.JTree jtMediaTree;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane mspMediaTable;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane mspMediaTree;

    /**
     * Tree selection listener that delegates to the no-argument version, which the screen-mode
     * changes also call directly.
     */
    private void jtMediaTreeValueChanged(javax.swing.event.TreeSelectionEvent evt) {
        jtMediaTreeValueChanged();
    }

    /**
     * Rebuilds the media table for the selected node, chosen by node type. Types 1, 2, 3 and 7 are
     * fixed roots, and types 4, 5 and 6 are sub-folders. Nothing happens when there is no
     * selection.
     */
    private void jtMediaTreeValueChanged() {
        javax.swing.tree.TreePath tpTreePath = jtMediaTree.getSelectionPath();
        if (tpTreePath != null) {
            MediaNode mnMediaNode = (MediaNode) tpTreePath.getLastPathComponent();
            if (mnMediaNode.iNodeType == 1) {
                jtMediaTree.setEditable(false);
                if (MediaCenter.blDLNASupport) {
                    initDLNATable(1, "0");
                } else {
                    initTable(1, MediaCenter.ROOT_LIST);
                }
            } else if (mnMediaNode.iNodeType == 2) {
                jtMediaTree.setEditable(false);
                if (MediaCenter.blDLNASupport) {
                    initDLNATable(2, mnMediaNode.sNodeID);
                } else {
                    getSupportFile(MediaCenter.ROOT_MUSIC, MediaCenter.htSupportMusicType);
                    initTable(2, MediaCenter.ROOT_MUSIC);
                }
            } else if (mnMediaNode.iNodeType == 3) {
                jtMediaTree.setEditable(false);
                if (MediaCenter.blDLNASupport) {
                    initDLNATable(3, mnMediaNode.sNodeID);
                } else {
                    getSupportFile(MediaCenter.ROOT_VIDEO, MediaCenter.htSupportVideoType);
                    initTable(3, MediaCenter.ROOT_VIDEO);
                }
            } else if (mnMediaNode.iNodeType == 7) {
                jtMediaTree.setEditable(false);
                if (MediaCenter.blDLNASupport) {
                    initDLNATable(7, "");
                } else {
                    initTable(7, "");
                }
            } else if (mnMediaNode.iNodeType == 4) {
                jtMediaTree.setEditable(false);
                String sListPath = MediaCenter.ROOT_LIST;
                // Path components from index 2 onward are joined under the root folder. For
                // example, the tree path root > Music > Rock > Live becomes ROOT_MUSIC/Rock/Live.
                // Components 0 and 1 are the tree root and the category node.
                for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                    sListPath = sListPath + java.io.File.separatorChar + tpTreePath.getPathComponent(i).toString();
                }
                if (MediaCenter.blDLNASupport) {
                    // In DLNA mode the list is looked up by its name rather than by the node's own
                    // ID.
                    String sNodeID = getDLNAListNodeID(mnMediaNode.sNodeName);
                    initDLNATable(4, sNodeID);
                } else {
                    initTable(4, sListPath);
                }
            } else if (mnMediaNode.iNodeType == 5) {
                jtMediaTree.setEditable(false);
                String sMusicPath = MediaCenter.ROOT_MUSIC;
                for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                    sMusicPath = sMusicPath + java.io.File.separatorChar + tpTreePath.getPathComponent(i).toString();
                }
                if (MediaCenter.blDLNASupport) {
                    initDLNATable(5, mnMediaNode.sNodeID);
                } else {
                    initTable(5, sMusicPath);
                }
            } else if (mnMediaNode.iNodeType == 6) {
                jtMediaTree.setEditable(false);
                String sVideoPath = MediaCenter.ROOT_VIDEO;
                for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                    sVideoPath = sVideoPath + java.io.File.separatorChar + tpTreePath.getPathComponent(i).toString();
                }
                if (MediaCenter.blDLNASupport) {
                    initDLNATable(6, mnMediaNode.sNodeID);
                } else {
                    initTable(6, sVideoPath);
                }
            }
            // After the table is rebuilt, the playing item is marked again when the status is 1,
            // or the mark is cleared when it is 2. The new table does not carry over the previous
            // highlight.
            if (iPlayerStatus == 1) {
                setCurrentMedia(cpMediaPlayer.getPlayObject());
            } else if (iPlayerStatus == 2) {
                clearCurrentMedia();
            }
        }
    }

    /**
     * Only two keys are answered. Any other key returns null.
     */
    public String getProperty(String sKey) {
        if ("subpluginDisposable".equals(sKey)) {
            return "no";
        }
        if ("isMediaLibrary".equals(sKey)) {
            return "yes";
        }
        return null;
    }

    public boolean DispatchEvent(int iEvent) {
        return true;
    }

    /**
     * A single Timer thread runs all controller-bar slide steps, one after another.
     */
    protected java.util.Timer tMediaPlayerController = new Timer();
    private static final int CONTROLLER_HEIGHT = 52;
    /**
     * The current animated height of the controller bar, ranging from 0 (hidden) to
     * CONTROLLER_HEIGHT (fully shown).
     */
    protected int iMediaPlayerControllerHeight = CONTROLLER_HEIGHT;
    private static final int SLEEP_TIME_CTLBAR = 20;
    private static final int MOVE_UNIT = 2;
    private boolean AUTO_PAUSE;

    public void toFullScreen() {
        // On OS type 3 a running video is paused during the resize and resumed afterwards
        AUTO_PAUSE = false;
        if (MediaCenter.iCurrentOS == 3) {
            if (blVideoRunning && jpCardPanelPlayer.isPlaying()) {
                cpMediaPlayer.autoPause();
                AUTO_PAUSE = true;
            }
        }
        jbFullScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOn.png")));
        jbMaxScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenOff.png")));
        jbStandardScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOff.png")));
        mainResource.getMainFrame().toFullScreen(this);
        // The mode must be set before setMediaPlayerControllerBar, which does nothing unless the
        // mode is already MEDIA_SCREEN_FULL.
        iMediaScreen = MEDIA_SCREEN_FULL;
        jpCardMedia.setBounds(0, 0, FULL_SIZE_X, FULL_SIZE_Y);
        jpCardPanelPlayer.setBounds(0, 0, FULL_SIZE_X, FULL_SIZE_Y);
 
        setMediaPlayerControllerBar();
        // The player takes focus so it receives key input while full screen.
        jpCardPanelPlayer.requestFocus();

        validate();
        if (MediaCenter.iCurrentOS == 3) {
            if (blVideoRunning && AUTO_PAUSE) {
                cpMediaPlayer.autoPlay();
            }
        }
    }

    private void toMaxScreen() {
        AUTO_PAUSE = false;
        if (MediaCenter.iCurrentOS == 3) {
            if (blVideoRunning && jpCardPanelPlayer.isPlaying()) {
                cpMediaPlayer.autoPause();
                AUTO_PAUSE = true;
            }
        }
        jbStandardScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOff.png")));
        jbMaxScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenOn.png")));
        jbFullScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOff.png")));
        mainResource.getMainFrame().toMaxScreen(this);
        // Leaving full screen undoes what setMediaPlayerControllerBar did. The controller bar and
        // the screen-mode buttons move back onto this panel, and the hidden buttons are shown
        // again.
        if (iMediaScreen == MEDIA_SCREEN_FULL) {
            jpCardPanelPlayer.remove(cpMediaPlayer);
            add(cpMediaPlayer);
            jbMediaLibrary.setVisible(true);
            jbMediaPlayer.setVisible(true);
            jbFullScreen.setVisible(true);

            jpCardPanelPlayer.remove(jpScreen);
            add(jpScreen);
            jpBlackScreen.setVisible(false);
        }
        iReturnMediaScreen = MEDIA_SCREEN_MAX;
        iMediaScreen = MEDIA_SCREEN_MAX;

        jlTitle.setBounds(20, 0, 200, 50);
        jpScreen.setBounds(630, 5, 120, 50);
        jpCardMedia.setBounds(50, 50, 700, 410);
        jpCardPanelPlayer.setBounds(50, 50, 700, 410);
        cpMediaPlayer.setBounds(50, 470, 700, 50);
        mspMediaTree.setBounds(0, 0, 250, 405);
        mspMediaTable.setBounds(270, 0, 430, 405);

        validate();
        // The row count changes with the panel size: 18 rows in max mode and 10 in standard. It is
        // set before the table is rebuilt so the rebuild uses the new value.
        if (iMediaPanel == MEDIA_PANEL_LIBRARY) {
            iRowCount = 18;
            jtMediaTreeValueChanged();
            if (iPlayerStatus == 1) {
                setCurrentMedia(cpMediaPlayer.getPlayObject());
            } else if (iPlayerStatus == 2) {
                clearCurrentMedia();
            }
        }
        if (MediaCenter.iCurrentOS == 3) {
            if (blVideoRunning && AUTO_PAUSE) {
                cpMediaPlayer.autoPlay();
            }
        }
    }

    void toStandardScreen() {
        AUTO_PAUSE = false;
        if (MediaCenter.iCurrentOS == 3) {
            if (blVideoRunning && jpCardPanelPlayer.isPlaying()) {
                cpMediaPlayer.autoPause();
                AUTO_PAUSE = true;
            }
        }
        jbStandardScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOn.png")));
        jbMaxScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenOff.png")));
        jbFullScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOff.png")));
        mainResource.getMainFrame().toMinScreen(this);
        if (iMediaScreen == MEDIA_SCREEN_FULL) {
            jpCardPanelPlayer.remove(cpMediaPlayer);
            add(cpMediaPlayer);
            jbMediaLibrary.setVisible(true);
            jbMediaPlayer.setVisible(true);
            jbFullScreen.setVisible(true);
            jpBlackScreen.setVisible(false);
        }
        iReturnMediaScreen = MEDIA_SCREEN_STANDARD;
        iMediaScreen = MEDIA_SCREEN_STANDARD;
        jlTitle.setBounds(10, 10, 200, 50);
        jpScreen.setBounds(378, 15, 120, 50);
        mspMediaTree.setBounds(0, 0, 190, 237);
        mspMediaTable.setBounds(200, 0, 280, 237);
        jpCardPanelPlayer.setBounds(15, 50, 483, 240);
        cpMediaPlayer.setBounds(15, 300, 483, 50);
        jpCardMedia.setBounds(15, 50, 483, 240);
        this.validate();
        // The library table is rebuilt only while the library card is showing. The player card
        // keeps its layout.
        if (iMediaPanel == MEDIA_PANEL_LIBRARY) {
            iRowCount = 10;
            jtMediaTreeValueChanged();
            if (iPlayerStatus == 1) {
                setCurrentMedia(cpMediaPlayer.getPlayObject());
            } else if (iPlayerStatus == 2) {
                clearCurrentMedia();
            }
        }
        if (MediaCenter.iCurrentOS == 3) {
            if (blVideoRunning && AUTO_PAUSE) {
                cpMediaPlayer.autoPlay();
            }
        }
    }

    /**
     * Full screen is offered from the player card only while a video is running. toLibraryUI
     * always disables it.
     */
    private void toPlayerUI() {
        jbMediaLibrary.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaLibraryOff.png")));
        jbMediaPlayer.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaPlayerOn.png")));
        CardLayout clCardPanel = (CardLayout) this.jpCardMedia.getLayout();
        clCardPanel.show(jpCardMedia, CARD_PANEL_PLAYER);
        iMediaPanel = MEDIA_PANEL_PLAYER;
        if (blVideoRunning) {
            jbFullScreen.setEnabled(true);
        } else {
            jbFullScreen.setEnabled(false);
        }
    }

    private void toLibraryUI() {
        jbMediaLibrary.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaLibraryOn.png")));
        jbMediaPlayer.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaPlayerOff.png")));
        CardLayout clCardPanel = (CardLayout) this.jpCardMedia.getLayout();
        clCardPanel.show(jpCardMedia, CARD_PANEL_LIBRARY);
        iMediaPanel = MEDIA_PANEL_LIBRARY;
        jbFullScreen.setEnabled(false);
        // In full-screen mode the row count is left unchanged.
        if (iMediaScreen == MEDIA_SCREEN_MAX) {
            iRowCount = 18;

        } else if (iMediaScreen == MEDIA_SCREEN_STANDARD) {
            iRowCount = 10;

        }
        jtMediaTreeValueChanged();
    }
    private Container cMediaPlayerControllerParent;

    /**
     * This method only acts in full screen, so callers must set iMediaScreen to MEDIA_SCREEN_FULL
     * first. It moves the controller bar from its layout parent into the player's south edge and
     * then hides it by sliding.
     */
    public void setMediaPlayerControllerBar() {
        // The first parent the bar is found in is recorded once, so the bar can be removed from
        // that container on every later entry into full screen.
        if (cMediaPlayerControllerParent == null) {
            cMediaPlayerControllerParent = cpMediaPlayer.getParent();
        }

        if (iMediaScreen == MEDIA_SCREEN_FULL) {
            jbMediaLibrary.setVisible(false);
            jbMediaPlayer.setVisible(false);
            jbFullScreen.setVisible(false);
            cMediaPlayerControllerParent.remove(cpMediaPlayer);
            jpCardPanelPlayer.add(cpMediaPlayer, BorderLayout.SOUTH);

            displayMediaPlayerControllerBar(false);
        }
    }

    private void displayMediaPlayerControllerBar(boolean blMediaPlayerControllerVisible) {
        // The direction is stored before the busy check on purpose. A call made while a slide is
        // already running reverses that slide in place instead of starting a second task on the
        // shared Timer.
        this.blMediaPlayerControllerVisible = blMediaPlayerControllerVisible;
        if (blMediaPlayerControllerMoving) {
            return;
        }
        // This flag keeps at most one slide task scheduled. moveMediaPlayerControllerBar clears it
        // when the height reaches either bound.
        blMediaPlayerControllerMoving = true;
        ttDiaplayMediaPlayerController = new TimerTask() {
            public void run() {
                moveMediaPlayerControllerBar();
            }
        };

        // Slide the bar step by step until it is fully shown or hidden
        tMediaPlayerController.schedule(ttDiaplayMediaPlayerController, 0, SLEEP_TIME_CTLBAR);

    }
    private boolean blMediaPlayerControllerVisible;
    private boolean blMediaPlayerControllerMoving;

    /**
     * Runs on the Timer thread every SLEEP_TIME_CTLBAR ms and changes the height by MOVE_UNIT each
     * tick. A full slide from 52 to 0 takes 26 steps, about 520 ms. The clamps fire only once the
     * height passes a bound: 52 goes to 54, is clamped back to 52, and then the task stops. The
     * same happens at the bottom, with -2 clamped back to 0.
     */
    protected void moveMediaPlayerControllerBar() {
        if (blMediaPlayerControllerVisible) {
            iMediaPlayerControllerHeight += MOVE_UNIT;
        } else {
            iMediaPlayerControllerHeight -= MOVE_UNIT;
        }
        if (iMediaPlayerControllerHeight > CONTROLLER_HEIGHT) {
            iMediaPlayerControllerHeight = CONTROLLER_HEIGHT;
            ttDiaplayMediaPlayerController.cancel();
            blMediaPlayerControllerMoving = false;
        }
        if (iMediaPlayerControllerHeight < 0) {
            iMediaPlayerControllerHeight = 0;
            ttDiaplayMediaPlayerController.cancel();
            blMediaPlayerControllerMoving = false;
        }
        // The new height only takes effect through the preferred size, which the parent's
        // BorderLayout reads on revalidate. Setting the bounds directly would be overridden by the
        // next layout pass.
        cpMediaPlayer.setPreferredSize(new Dimension(cpMediaPlayer.getWidth(), iMediaPlayerControllerHeight));
        cpMediaPlayer.revalidate();
    }
    protected TimerTask ttDiaplayMediaPlayerController;
}
