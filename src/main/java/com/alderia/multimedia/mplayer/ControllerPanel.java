/*
 * Builds the control bar of a media player and wires it to a ViewerPanel that does the actual
 * playback. The bar holds a progress strip, a mute toggle, a volume slider, play/pause, stop,
 * previous, next and loop buttons, and a clock. setMPlayer must be called before any open, play or
 * stop method, because each of them goes through the viewer field. Status callbacks from the
 * viewer set the button states and start or cancel a java.util.Timer task that refreshes the
 * progress and time labels; at end of stream the loop mode picks what plays next. The playlist and
 * its currentPlay index are shared by the open methods, next, previous and random, and a second
 * timer task slides the bar's height in and out in full-screen mode.
 */
package com.alderia.multimedia.mplayer;

import com.alderia.multimedia.util.PlayObject;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class ControllerPanel extends javax.swing.JPanel {

    /**
     * One of three background slices. paintComponent keeps the left and right caps at their own
     * width and stretches the center over the rest.
     */
    private static final Image IMG_BG_LEFT = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/bar_left.png")).getImage();
    private static final Image IMG_BG_RIGHT = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/bar_right.png")).getImage();
    private static final Image IMG_BG_CENTER = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/bar_center.png")).getImage();
    /**
     * Full bar height in pixels. It is the upper clamp for ctlHeight while sliding, and it is also
     * the height of the strip at the bottom of the viewer that counts as hovering over the bar.
     */
    private static final int CONTROLLER_HEIGHT = 52;
    /**
     * Pixels per slide step. At one step every 20 ms, hiding from 52 reaches 0 after 26 steps and
     * stops on the 27th, about half a second in all.
     */
    private static final int MOVE_UNIT = 2;
    /**
     * Period in milliseconds of the progress refresh task that initTimer schedules.
     */
    private static final int SLEEP_TIME_TIMER = 500;
    private static final int SLEEP_TIME_CTLBAR = 20;
    private ViewerPanel viewer;
    private Container oriParent = null;
    /**
     * True between a press and a release on the progress bar. It is written under the mpbProgress
     * lock, and the refresh task skips its update while it is set so it does not overwrite the
     * position being chosen.
     */
    private boolean blProgressDragging = false;
    private boolean isFullScreen = false;
    /**
     * True while nothing is meant to play. Previous and next ignore clicks while it is set, the
     * refresh task skips updates, and endStreamEvent sets it when LOOP_OFF ends playback.
     */
    private boolean blStop = true;
    /**
     * Direction of the current slide: true grows the bar toward CONTROLLER_HEIGHT, false shrinks
     * it toward 0.
     */
    protected boolean isVisible = true;
    /**
     * True while a slide task is scheduled. displayControllerBar checks it so only one slide task
     * runs at a time.
     */
    protected boolean isMoving = false;
    /**
     * A single timer thread runs both the refresh task and the slide task, so the two never
     * overlap each other, but both run off the Swing event thread.
     */
    protected java.util.Timer timer = new java.util.Timer();
    protected java.util.TimerTask ttTimerTask = null;
    protected java.util.TimerTask ctlBarTask = null;
    /**
     * Current bar height while sliding; it stays between 0 and CONTROLLER_HEIGHT after each step.
     */
    protected int ctlHeight = CONTROLLER_HEIGHT;

    //Playlist mode
    protected List playList;
    /**
     * Index in playList of the entry opened last. It means something only while playList is
     * non-null.
     */
    protected int currentPlay;
    //Looping
    protected static final int LOOP_OFF = 0;
    protected static final int LOOP_RANDOM = 1;
    protected static final int LOOP_ONE = 2;
    protected static final int LOOP_ALL = 3;
    /**
     * Current loop mode. btnLoopActionPerformed cycles it through the four LOOP_ constants in
     * their numeric order, and endStreamEvent reads it to choose what plays after a stream ends.
     */
    protected int loopType = LOOP_OFF;
    /**
     * True for every loop mode except LOOP_OFF. Only btnLoopActionPerformed sets it, so setLooped
     * leaves it as it was.
     */
    private boolean blRepeat;
    /**
     * When true, next opens any entry. When false, next opens only entries whose file extension is
     * a supported music type and skips the others.
     */
    public boolean blShowMediaCenter;
    /**
     * Time scale cached by toTimeString on Mac OS, where time values are not in seconds.
     */
    private int iDefaultTimeScale;
    /**
     * Recursion depth of next while it skips unsupported entries. The finally block brings it back
     * to 0 once the outermost call returns.
     */
    private int iSkipDepth = 0;

    /** Creates new form ControllerPanel */
    public ControllerPanel() {
        initComponents();
    }

    public ViewerPanel getMPlayer() {
        return viewer;
    }

    /**
     * Registers a mouse-motion listener and a player listener on the given viewer. Each call adds
     * another pair of listeners to the player it is given.
     */
    public void setMPlayer(final ViewerPanel player) {
        viewer = player;

        viewer.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {
                viewerMouseMoved(evt);
            }
        });

        viewer.addMPlayerListener(new MPlayerListener() {

            // Every status first refreshes the buttons; viewerStatus then starts or stops the
            // refresh task or handles the end of the stream.
            public void status(int status) {
                setControllerButtonStatus(status);
                viewerStatus(status);
            }

            public void noVideo() {
            }

            public void errorAlert(int errorCode, String errorDescription) {
                // An error puts the buttons in the stopped state and cancels the refresh task, but
                // unlike end of stream it opens no other entry.
                setControllerButtonStatus(MPlayerListener.STATUS_STOPED_BY_ERROR);
                stopEvent();
            }
        });
    }

    /**
     * Cancels the refresh task and clears the progress bar and both time labels. Holding the
     * mpbProgress lock keeps this from interleaving with a refresh that is halfway through writing
     * them.
     */
    private void stopEvent() {
        if (ttTimerTask != null) {
            ttTimerTask.cancel();
        }

        synchronized (mpbProgress) {
            mpbProgress.setValue(0);
            lblStatus.setText("");
            lblStatusLength.setText("");
        }
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public int getLooped() {
        return loopType;
    }

    public boolean isRepeat() {
        return blRepeat;
    }

    public void setLooped(int looped) {
        loopType = looped;
    }

    /**
     * Single-file open. Clearing playList makes previous and next ignore clicks, and blStop is
     * cleared before the viewer opens the file.
     */
    public void open(String filename, String title, String artist) {
        playList = null;
        blStop = false;
        PlayObject obj = new PlayObject();
        obj.setFilename(filename);
        obj.setTitle(title);
        obj.setArtist(artist);
        viewer.open(obj);

    }

    public void open(PlayObject obj) {
        playList = null;
        blStop = false;
        viewer.open(obj);
    }

    /**
     * A null or empty list returns at once and leaves the current state untouched. Otherwise the
     * caller's list object itself is kept, so later changes to it are seen by next, previous and
     * random, and entry 0 is opened.
     */
    public void open(List playList) {

        if (playList == null || playList.size() == 0) {
            return;
        }
        this.playList = playList;
        currentPlay = 0;
        blStop = false;

        viewer.open((PlayObject) playList.get(currentPlay));

    }

    public PlayObject getPlayObject() {
        return viewer.getPlayObject();
    }

    /**
     * Forwards a stop command to the viewer.
     */
    public void setStopButtonActionPerformed() {
        viewer.setStopButtonActionPerformed();
    }

    /**
     * The viewer is asked to play only when a non-empty playlist is set, and blStop is cleared
     * only if viewer.play() returns true. With no playlist the method only marks the panel as
     * stopped.
     */
    public void play() {
        if (playList != null && playList.size() == 0 || playList == null) {

            blStop = true;
        } else {
            if (viewer.play()) {
                blStop = false;
            }
        }
    }

    /**
     * Stops first if something is playing or paused, then marks the panel stopped in every case
     * and shuts the viewer down. It shares the instance lock with stop and stopAndReset, so these
     * three never run at the same time.
     */
    public final synchronized void shutdown() {
        if (viewer.isPlaying() || viewer.isPaused()) {
            stop();
        }
        blStop = true;
        viewer.shutdown();
    }

    /**
     * Does nothing unless the viewer is playing or paused, so in that case blStop keeps its
     * current value.
     */
    public final synchronized void stop() {
        if (viewer.isPlaying() || viewer.isPaused()) {
            blStop = true;
            viewer.stop();
        }
    }

    /**
     * Pauses what is playing, e.g. while the screen mode changes; autoPlay resumes it.
     */
    public void autoPause() {
        if (viewer.isPlaying()) {
            viewer.playPause();
        }
    }

    /**
     * Resumes only a paused viewer, so calling it on a stopped player has no effect.
     */
    public void autoPlay() {
        if (viewer.isPaused()) {
            viewer.playPause();
        }
    }

    /**
     * Uses the same guard as stop; when the viewer is neither playing nor paused, nothing changes.
     */
    public final synchronized void stopAndReset() {
        if (viewer.isPlaying() || viewer.isPaused()) {
            blStop = true;
            viewer.stopAndReset();
        }
    }

    /**
     * Maps a viewer status to button states. STATUS_PLAYED enables the transport buttons and
     * installs their active icons. The four stopped, ended and error statuses disable stop,
     * previous and next, give them inactive icons and reset the progress bar to 0. Any other
     * status leaves the buttons as they are, and the icons are loaded again from resources on each
     * call.
     */
    private void setControllerButtonStatus(int iStatus) {
        if (iStatus == MPlayerListener.STATUS_PLAYED) {
            btnPlayPause.setEnabled(true);
            btnPlayPause.setSelected(true);

            btnStop.setEnabled(true);
            btnPrevious.setEnabled(true);
            btnNext.setEnabled(true);

            btnPlayPause.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_play_on.png")));
            btnPlayPause.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_pause_on.png")));
            btnPrevious.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_previous_on.png")));
            btnNext.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_next_on.png")));
            btnStop.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_stop_on.png")));

            btnMute.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_vol_on.png")));
            btnMute.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_mute_on.png")));
            btnMute.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_mute_of.png")));

            // The toggle takes its selection from the viewer's mute state rather than keeping its
            // own.
            btnMute.setSelected(viewer.isMute());
        } else if (iStatus == MPlayerListener.STATUS_STOPED ||
                iStatus == MPlayerListener.STATUS_ENDOFSTREAM ||
                iStatus == MPlayerListener.STATUS_STOPED_BUTTON_ACTION_PERFORMED ||
                iStatus == MPlayerListener.STATUS_STOPED_BY_ERROR) {
            // Play/pause stays enabled so that a stopped player can be started again through
            // btnPlayPauseActionPerformed.
            btnPlayPause.setEnabled(true);
            btnPlayPause.setSelected(false);

            btnPlayPause.setSelectedIcon(null);
            btnStop.setDisabledIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_stop_of.png")));
            btnPrevious.setDisabledIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_previous_of.png")));
            btnNext.setDisabledIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_next_of.png")));

            btnStop.setEnabled(false);
            btnPrevious.setEnabled(false);
            btnNext.setEnabled(false);

            btnStop.setRolloverIcon(null);
            btnPrevious.setRolloverIcon(null);
            btnNext.setRolloverIcon(null);
            btnMute.setSelected(viewer.isMute());
            mpbProgress.setValue(0);
        }
    }

    /**
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    public void paintComponent(Graphics g) {
        // Draws the three slices at the full component height. The left cap spans from 0 to its
        // own width, the center is stretched from there to the width minus the right cap, and the
        // right cap fills the rest. For example, at width 400 with caps 10 and 12 wide, the center
        // spans 10 to 388. No super call is made, and the panel is non-opaque.
        int w = getWidth();
        int h = getHeight();
        int x1 = 0;
        int y1 = 0;
        int x2 = IMG_BG_LEFT.getWidth(null);
        int y2 = h;
        g.drawImage(IMG_BG_LEFT, x1, y1, x2, y2, 0, 0, IMG_BG_LEFT.getWidth(null), IMG_BG_LEFT.getHeight(null), null);
        x1 = x2;
        x2 = w - IMG_BG_RIGHT.getWidth(null);
        g.drawImage(IMG_BG_CENTER, x1, y1, x2, y2, 0, 0, IMG_BG_CENTER.getWidth(null), IMG_BG_CENTER.getHeight(null), null);
        x1 = x2;
        x2 = w;
        g.drawImage(IMG_BG_RIGHT, x1, y1, x2, y2, 0, 0, IMG_BG_RIGHT.getWidth(null), IMG_BG_RIGHT.getHeight(null), null);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        pnlProgress = new javax.swing.JPanel();
        lblProgressTopGap = new javax.swing.JLabel();
        mpbProgress = new com.alderia.uiComponent.MercuryProgressBar();
        lblProgressRightGap = new javax.swing.JLabel();
        lblProgressLeftGap = new javax.swing.JLabel();
        pnlControls = new javax.swing.JPanel();
        btnMute = new javax.swing.JToggleButton();
        volumeSilder = new com.alderia.uiComponent.MercurySilder();
        btnPlayPause = new javax.swing.JToggleButton();
        btnStop = new javax.swing.JButton();
        btnPrevious = new javax.swing.JButton();
        btnNext = new javax.swing.JButton();
        btnLoop = new javax.swing.JButton();
        // The clock background draws its left and right images at their natural size and scales
        // only the center to fill the gap, unlike the bar background, which stretches every slice
        // to the full height.
        pnlClock = new javax.swing.JPanel() {
            private final Image IMG_LEFT = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/clock_left.png")).getImage();
            private final Image IMG_CENTER = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/clock_center.png")).getImage();
            private final Image IMG_RIGHT = new ImageIcon(ControllerPanel.class.getResource("/com/alderia/uiComponent/resource/image/clock_right.png")).getImage();

            public void paintComponent(java.awt.Graphics g) {
                int w = getWidth();
                int h = getHeight();
                int x1 = 0;
                int y1 = 0;
                int x2 = IMG_LEFT.getWidth(null);
                int y2 = h;
                g.drawImage(IMG_LEFT, x1, y1, null);
                x1 = x2;
                x2 = w - IMG_RIGHT.getWidth(null);
                g.drawImage(IMG_CENTER, x1, y1, x2, y2, null);
                x1 = x2;
                x2 = w;
                g.drawImage(IMG_RIGHT, x1, y1, null);
            }
        }
        ;
        lblStatus = new javax.swing.JLabel();
        lblStatusLength = new javax.swing.JLabel();

        // The progress strip goes NORTH, with spacer labels leaving 3 px above it and 5 px on each
        // side; the control buttons flow centered below it.
        setLayout(new java.awt.BorderLayout());

        setOpaque(false);
        pnlProgress.setLayout(new java.awt.BorderLayout());

        pnlProgress.setOpaque(false);
        lblProgressTopGap.setPreferredSize(new java.awt.Dimension(0, 3));
        pnlProgress.add(lblProgressTopGap, java.awt.BorderLayout.NORTH);

        mpbProgress.setValue(0);
        // Press sets the dragging flag, release seeks to the bar's value, and click seeks to the
        // clicked position. Swing fires mouseClicked after mouseReleased when the mouse has not
        // moved, so a plain click seeks twice, and the second seek wins.
        mpbProgress.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mpbProgressMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                mpbProgressMouseReleased(evt);
            }

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpbProgressMouseClicked(evt);
            }
        });

        pnlProgress.add(mpbProgress, java.awt.BorderLayout.CENTER);

        lblProgressRightGap.setPreferredSize(new java.awt.Dimension(5, 6));
        pnlProgress.add(lblProgressRightGap, java.awt.BorderLayout.EAST);

        lblProgressLeftGap.setPreferredSize(new java.awt.Dimension(5, 6));
        pnlProgress.add(lblProgressLeftGap, java.awt.BorderLayout.WEST);

        add(pnlProgress, java.awt.BorderLayout.NORTH);

        // Centered flow with no horizontal gap between controls and a 2 px vertical gap.
        pnlControls.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 2));

        pnlControls.setOpaque(false);
        btnMute.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_vol_of.png")));
        // Tooltip texts come from the MainBundle resource bundle; if a key is missing, getString
        // throws MissingResourceException during construction.
        btnMute.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Mute"));
        btnMute.setBorderPainted(false);
        btnMute.setContentAreaFilled(false);
        btnMute.setFocusPainted(false);
        btnMute.setFocusable(false);
        btnMute.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnMute.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_vol_on.png")));
        btnMute.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_mute_on.png")));
        btnMute.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_mute_of.png")));
        btnMute.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMuteActionPerformed(evt);
            }
        });

        pnlControls.add(btnMute);

        volumeSilder.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Volume"));
        // Volume changes only on drag, so clicking the slider without dragging does not reach the
        // viewer.
        volumeSilder.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                volumeSilderMouseDragged(evt);
            }
        });

        pnlControls.add(volumeSilder);

        btnPlayPause.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_play_on.png")));
        btnPlayPause.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Play"));
        btnPlayPause.setBorderPainted(false);
        btnPlayPause.setContentAreaFilled(false);
        btnPlayPause.setDisabledIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_play_of.png")));
        btnPlayPause.setFocusable(false);
        btnPlayPause.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnPlayPause.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPlayPauseActionPerformed(evt);
            }
        });

        pnlControls.add(btnPlayPause);

        btnStop.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_stop_of.png")));
        btnStop.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Stop"));
        btnStop.setBorderPainted(false);
        btnStop.setContentAreaFilled(false);
        btnStop.setFocusable(false);
        btnStop.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnStopActionPerformed(evt);
            }
        });

        pnlControls.add(btnStop);

        btnPrevious.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_previous_of.png")));
        btnPrevious.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Previous"));
        btnPrevious.setBorderPainted(false);
        btnPrevious.setContentAreaFilled(false);
        btnPrevious.setFocusable(false);
        btnPrevious.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnPrevious.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviousActionPerformed(evt);
            }
        });

        pnlControls.add(btnPrevious);

        btnNext.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_next_of.png")));
        btnNext.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Next"));
        btnNext.setBorderPainted(false);
        btnNext.setContentAreaFilled(false);
        btnNext.setFocusable(false);
        btnNext.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });

        pnlControls.add(btnNext);

        btnLoop.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/media_repeat_default.png")));
        btnLoop.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("No repeat"));
        btnLoop.setBorderPainted(false);
        btnLoop.setContentAreaFilled(false);
        btnLoop.setFocusable(false);
        btnLoop.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnLoop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoopActionPerformed(evt);
            }
        });

        pnlControls.add(btnLoop);

        // The clock shows elapsed time in an 80 px right-aligned label and the total length in a
        // 60 px left-aligned one, so "00:01:05/" sits directly against "00:03:20".
        pnlClock.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        lblStatus.setFont(new java.awt.Font("Dialog", 1, 14));
        lblStatus.setForeground(new java.awt.Color(255, 255, 255));
        lblStatus.setHorizontalAlignment(SwingConstants.RIGHT);
        lblStatus.setVerticalAlignment(SwingConstants.BOTTOM);
        lblStatus.setFocusable(false);
        lblStatus.setPreferredSize(new java.awt.Dimension(80, 18));
        pnlClock.add(lblStatus);

        lblStatusLength.setFont(new java.awt.Font("Dialog", 1, 10));
        lblStatusLength.setForeground(new java.awt.Color(255, 255, 255));
        lblStatusLength.setHorizontalAlignment(SwingConstants.LEFT);
        lblStatusLength.setVerticalAlignment(SwingConstants.BOTTOM);
        lblStatusLength.setFocusable(false);
        lblStatusLength.setPreferredSize(new java.awt.Dimension(60, 18));
        pnlClock.add(lblStatusLength);

        pnlControls.add(pnlClock);

        add(pnlControls, java.awt.BorderLayout.CENTER);

    }

    private void btnMuteActionPerformed(java.awt.event.ActionEvent evt) {
        // Flips the viewer's own mute state; the button's selection is corrected by
        // setControllerButtonStatus on the next status.
        viewer.setMute(!viewer.isMute());
    }

    private void mpbProgressMousePressed(java.awt.event.MouseEvent evt) {
        synchronized (mpbProgress) {
            blProgressDragging = true;
        }
    }

    private void mpbProgressMouseReleased(java.awt.event.MouseEvent evt) {
        synchronized (mpbProgress) {
            // Seeks to the percentage the bar holds now, then clears the flag so refreshes resume.
            int progress = mpbProgress.getValue();
            viewer.seekByPercentage(progress);

            blProgressDragging = false;
        }
    }

    private void volumeSilderMouseDragged(java.awt.event.MouseEvent evt) {
        int volume = volumeSilder.getValue();
        // Any drag unmutes the viewer and deselects the mute toggle, so the two stay in agreement.
        viewer.setMute(false);
        viewer.setVolume(volume);
        btnMute.setSelected(false);
    }

    /**
     * When the viewer is neither playing nor paused, it is prepared and play() starts it;
     * otherwise the click toggles pause. blStop is cleared first in both cases.
     */
    private void btnPlayPauseActionPerformed(java.awt.event.ActionEvent evt) {
        blStop = false;


        if (!viewer.isPlaying() && !viewer.isPaused()) {
            viewer.setReadyToPlay();
            play();
        } else {
            viewer.playPause();
        }
    }

    private void btnLoopActionPerformed(java.awt.event.ActionEvent evt) {

        // Advances the mode and wraps after LOOP_ALL: from 3 the increment gives 4, which wraps to
        // LOOP_OFF (0). The switch then sets the matching icon, tooltip and blRepeat.
        loopType++;
        if (loopType > LOOP_ALL) {
            loopType = LOOP_OFF;
        }
        switch (loopType) {
            case LOOP_OFF:
                btnLoop.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/media_repeat_default.png")));
                blRepeat = false;
                btnLoop.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("No repeat"));
                break;
            case LOOP_RANDOM:
                btnLoop.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/icon_shuffle_on.png")));
                blRepeat = true;
                btnLoop.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Shuffle"));
                break;
            case LOOP_ONE:
                btnLoop.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/media_repeat_1_on.png")));
                blRepeat = true;
                btnLoop.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Repeat one"));
                break;
            case LOOP_ALL:
                btnLoop.setIcon(new ImageIcon(getClass().getResource("/com/alderia/uiComponent/resource/image/media_repeat_all_on.png")));
                blRepeat = true;
                btnLoop.setToolTipText(java.util.ResourceBundle.getBundle("com/alderia/uiComponent/resource/MainBundle").getString("Repeat all"));
                break;
        }

    }

    /**
     * Ignored while stopped or without a playlist. Otherwise it stops the current entry, lets
     * previous() step back and open the earlier entry, then calls play().
     */
    private void btnPreviousActionPerformed(java.awt.event.ActionEvent evt) {
        if (blStop) {
            return;
        }
        if (playList == null || playList.size() == 0) {
            return;
        }
        stop();
        previous();
        play();
    }

    /**
     * Same guards as previous, but next() also skips unsupported entries when blShowMediaCenter is
     * false.
     */
    private void btnNextActionPerformed(java.awt.event.ActionEvent evt) {

        if (blStop) {
            return;
        }
        if (playList == null || playList.size() == 0) {
            return;
        }
        stop();
        next();
        play();
    }

    private void btnStopActionPerformed(java.awt.event.ActionEvent evt) {
        // stopAndReset acts only while playing or paused, but the viewer is told of the stop
        // button in every case.
        stopAndReset();
        viewer.setStopButtonActionPerformed();
    }

    private void mpbProgressMouseClicked(java.awt.event.MouseEvent evt) {

        // The percentage comes from integer division of the click x by the bar width. For example,
        // x 150 on a 600 px bar gives 150 * 100 / 600 = 25.
        int pressX = evt.getX();
        int totalX = ((JComponent) evt.getSource()).getWidth();
        int percent = pressX * 100 / totalX;
        mpbProgress.setValue(percent);

        viewer.seekByPercentage(percent);
    }

    private void viewerMouseMoved(MouseEvent evt) {


        // Only in full screen does the pointer show or hide the bar.
        if (!isFullScreen) {
            return;
        }

        Point p = evt.getPoint();
        // The hot area is the bottom 52 px of the viewer. On a viewer 720 px tall, points with y
        // from 668 to 719 slide the bar in and anything above slides it out.
        Rectangle controllerBounds = new Rectangle(0, viewer.getHeight() - CONTROLLER_HEIGHT, viewer.getWidth(), CONTROLLER_HEIGHT);
        if (controllerBounds.contains(p)) {
            displayControllerBar(true);
        } else {
            displayControllerBar(false);
        }

    }

    /**
     * Runs on the timer thread every 20 ms. Each step moves ctlHeight 2 px toward the target and
     * clamps it one step past the limit, then cancels the task. Hiding from 52 goes 50, 48, ...,
     * 0, and the next step to -2 is clamped to 0. The new preferred size plus revalidate makes the
     * parent lay the bar out again.
     */
    protected void moveControllerBar() {
        if (isVisible) {
            ctlHeight += MOVE_UNIT;
        } else {
            ctlHeight -= MOVE_UNIT;
        }
        if (ctlHeight > CONTROLLER_HEIGHT) {
            ctlHeight = CONTROLLER_HEIGHT;
            ctlBarTask.cancel();
            isMoving = false;
        }
        if (ctlHeight < 0) {
            ctlHeight = 0;
            ctlBarTask.cancel();
            isMoving = false;
        }

        setPreferredSize(new Dimension(getWidth(), ctlHeight));
        revalidate();
    }

    private void displayControllerBar(final boolean isVisible) {
        // The direction is recorded even while a slide is running, so the running task simply
        // turns around instead of a second task starting.
        this.isVisible = isVisible;
        if (isMoving) {
            return;
        }

        isMoving = true;
        ctlBarTask = new java.util.TimerTask() {

            public void run() {
                moveControllerBar();
            }
        };
        timer.schedule(ctlBarTask, 0, SLEEP_TIME_CTLBAR);
    }

    private void viewerStatus(int status) {
        // Only these three statuses act here; error and stop-button statuses are handled through
        // setControllerButtonStatus and the error callback.
        switch (status) {
            case MPlayerListener.STATUS_PLAYED:
                startEvent();
                break;
            case MPlayerListener.STATUS_STOPED:
                stopEvent();
                break;
            case MPlayerListener.STATUS_ENDOFSTREAM:
                endStreamEvent();
                break;
        }
    }

    /**
     * Starts the timer that refreshes the progress bar and time labels.
     */
    private void initTimer() {
        // Runs every 500 ms on the timer thread, holding the viewer lock and then the mpbProgress
        // lock. It returns early while the viewer is not playing, while the bar is being dragged,
        // or while blStop is set.
        ttTimerTask = new java.util.TimerTask() {

            public void run() {
                synchronized (viewer) {
                    if (!viewer.isPlaying() ||
                            blProgressDragging) {
                        return;
                    }

                    if (blStop) {
                        return;
                    }

                    synchronized (mpbProgress) {
                        int iPercent = viewer.getCurrentPercent();
                        double dDuration = viewer.getDuration();
                        double dTimeSecond = viewer.getCurrentTimeSecond();

                        mpbProgress.setValue(iPercent);
                        lblStatus.setHorizontalAlignment(SwingConstants.RIGHT);
                        lblStatus.setFont(new Font("Dialog", 1, 14));
                        // The elapsed value is cut to a whole number before formatting, and its
                        // label ends in a slash so that the length label reads on after it.
                        lblStatus.setText(toTimeString((int) dTimeSecond) + "/");
                        lblStatusLength.setText(toTimeString((int) dDuration));
                    }
                }
            }
        };
        timer.schedule(ttTimerTask, 0, SLEEP_TIME_TIMER);
    }

    private void startEvent() {
        blStop = false;
        // Each PLAYED status schedules a new refresh task and stores it in ttTimerTask.
        initTimer();
    }

    /**
     * Clears progress and labels in the same way as stopEvent, then the loop mode decides. OFF
     * marks the panel stopped and returns without playing; RANDOM opens another random entry; ONE
     * keeps the current entry open; ALL opens the next entry, wrapping to the first.
     */
    private void endStreamEvent() {
        if (ttTimerTask != null) {
            ttTimerTask.cancel();
        }

        synchronized (mpbProgress) {
            mpbProgress.setValue(0);
            lblStatus.setText("");
            lblStatusLength.setText("");
        }

        switch (loopType) {
            case LOOP_OFF:
            default:
                blStop = true;
                return;
            case LOOP_RANDOM:
                random();
                break;
            case LOOP_ONE:
                break;
            case LOOP_ALL:
                next();
                break;
        }

        // play() acts only when a playlist is set, so every mode except LOOP_OFF arrives here.
        play();
    }

    /**
     * With more than one entry, indices in 0 to size-1 are drawn until one differs from
     * currentPlay, so a two-entry list always alternates. A one-entry list keeps index 0 and
     * reopens it.
     */
    protected void random() {

        if (playList == null || playList.size() == 0) {
            return;
        }
        if (playList.size() > 1) {
            int newPlay = 0;
            do {
                newPlay = (int) Math.floor(Math.random() * playList.size());
            } while (newPlay == currentPlay);
            currentPlay = newPlay;
        }
        viewer.open((PlayObject) playList.get(currentPlay));

    }

    /**
     * Steps forward and wraps to the start; for example, with 3 entries, index 2 becomes 0. With
     * blShowMediaCenter set, the entry is opened without any type check.
     */
    protected void next() {

        if (playList == null || playList.size() == 0) {
            return;
        }
        ++currentPlay;
        if (currentPlay >= playList.size()) {
            currentPlay = 0;
        }

        if (blShowMediaCenter) {
            viewer.open((PlayObject) playList.get(currentPlay));
        } else {
            PlayObject playObject = (PlayObject) playList.get(currentPlay);
            if (playObject != null) {
                // Open only supported music files; otherwise skip to the next entry
                String sMediaFile = playObject.getFilename();
                if (sMediaFile != null && sMediaFile.length() > 0) {
                    // The extension is the text after the last dot. With no dot, lastIndexOf
                    // returns -1 and the whole name is used; "song.MP3" gives "MP3", which is
                    // lowercased to "mp3" before the lookup.
                    String sFileType = sMediaFile.substring(sMediaFile.lastIndexOf(".") + 1, sMediaFile.length());
                    if (sFileType != null && ViewerPanel.htSupportMusicType.contains(sFileType.toLowerCase())) {
                        viewer.open((PlayObject) playList.get(currentPlay));
                        return;
                    }

                }
            }
            // Recursion skips entries that are null, unnamed or of an unsupported type. If no
            // entry in the list is supported, it stops after every entry has been tried once.
            if (iSkipDepth < playList.size() - 1) {
                ++iSkipDepth;
                try {
                    next();
                } finally {
                    --iSkipDepth;
                }
            }
        }

    }

    /**
     * Steps back and wraps, so index 0 becomes size-1. The entry is opened with no type check,
     * unlike next.
     */
    protected void previous() {


        if (playList == null || playList.size() == 0) {
            return;
        }
        --currentPlay;
        if (currentPlay < 0) {
            currentPlay = playList.size() - 1;
        }
        viewer.open((PlayObject) playList.get(currentPlay));


    }

    /**
     * Splits a time value into hours, minutes and seconds, each padded to at least two digits. An
     * OS type other than the three listed returns an empty string.
     */
    protected String toTimeString(int time) {
        int second = 0;
        int minute = 0;
        int hour = 0;

        int osType = viewer.getOsType();
        String timeString = "";

        switch (osType) {

            case ViewerPanel.OSTYPE_MACOS:
                int iTimes = 0;

                // On Mac OS the time value is in media time-scale units rather than seconds. If
                // the scale is not ready yet, it is polled up to about seven times, 300 ms apart.
                // That blocks the calling timer thread for roughly two seconds.
                iDefaultTimeScale = viewer.getQTPlayer().getTimeScale();
                // Counting the first read above, the scale is read up to seven times: once from
                // the player and up to six times from its movie, with a 300 ms sleep after each
                // failed movie read. An exception in a read is printed and counts as an attempt
                // without the sleep.
                while (iDefaultTimeScale <= 0) {

                    System.out.println("iDefaultTimeScale <= 0 && iTimeScale <= 0============================");

                    if (iTimes > 5) {
                        break;
                    }

                    try {
                        int iTimeScale = viewer.getQTPlayer().getMovie().getTimeScale();

                        if (iTimeScale > 0) {
                            iDefaultTimeScale = iTimeScale;
                            break;
                        }
                        Thread.sleep(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        ++iTimes;
                    }
                }


                if (iDefaultTimeScale > 0) {
                    // Converts time-scale units to seconds before splitting. For example, 90000
                    // units at scale 600 give 150 seconds, which formats as "00:02:30".
                    time = time / iDefaultTimeScale;
                    second = time % 60;
                    time = time / 60;
                    minute = time % 60;
                    time = time / 60;
                    hour = time;
                    timeString = toNumberString(hour) + ":" + toNumberString(minute) + ":" + toNumberString(second);
                } else {
                    // If no positive scale was found, the clock shows zeros and playback is
                    // stopped.
                    timeString = "00:00:00";
                    this.stop();
                }
                break;

            // Windows falls through to Linux, so in both the value is already in seconds. For
            // example, 3725 becomes "01:02:05".
            case ViewerPanel.OSTYPE_WINDOWS:

            case ViewerPanel.OSTYPE_LINUX:
                second = time % 60;
                time = time / 60;
                minute = time % 60;
                time = time / 60;
                hour = time;
                timeString = toNumberString(hour) + ":" + toNumberString(minute) + ":" + toNumberString(second);
                break;

            default:
                break;


        }
        return timeString;

    }

    /**
     * Pads values below 10 with one leading zero: 5 gives "05", while 123 stays "123".
     */
    protected final String toNumberString(int num) {
        if (num >= 10) {
            return Integer.toString(num);
        } else {
            return "0" + Integer.toString(num);
        }
    }

    // Variables declaration
    private javax.swing.JButton btnLoop;
    private javax.swing.JToggleButton btnMute;
    private javax.swing.JButton btnNext;
    private javax.swing.JToggleButton btnPlayPause;
    private javax.swing.JButton btnPrevious;
    private javax.swing.JButton btnStop;
    private javax.swing.JLabel lblProgressTopGap;
    private javax.swing.JLabel lblProgressLeftGap;
    private javax.swing.JLabel lblProgressRightGap;
    private javax.swing.JPanel pnlControls;
    private javax.swing.JPanel pnlProgress;
    private javax.swing.JPanel pnlClock;
    private javax.swing.JLabel lblStatus;
    private javax.swing.JLabel lblStatusLength;
    /**
     * Besides being the progress bar, this object is the lock shared by the refresh task,
     * stopEvent, endStreamEvent and the progress mouse handlers.
     */
    private com.alderia.uiComponent.MercuryProgressBar mpbProgress;
    private com.alderia.uiComponent.MercurySilder volumeSilder;
    // End of variables declaration
}
