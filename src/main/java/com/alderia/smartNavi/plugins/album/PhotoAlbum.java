/*
 * Runs the photo album plugin. The host calls init to store the shared MainResource, hand its
 * database to AlbumDBConn and create any missing album, photo and comment tables; it then calls
 * start, getSubmenus and getSubmenuPanel as the user opens the plugin, and stop when another
 * plugin is chosen. Most working state is static and shared with the album panels: the panel on
 * show, the album being edited with its title, date, photo labels, cover path and key, and the
 * viewer file lists. Opening Make Album returns the shared RootPanel showing a MakeAlbum panel,
 * and a background thread checks that every listed photo file still exists; opening Manage Album
 * returns a new ManageAlbum. SaveAlbumProject turns the working state into Album and Photo
 * records, while background threads probe for a volume after start and after volume events.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.commonAction.NetworkFolderModel;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.das.tool.DASTool;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugins.album.dataBase.Album;
import com.alderia.smartNavi.plugins.album.dataBase.AlbumDBConn;
import com.alderia.smartNavi.plugins.album.dataBase.Photo;
import com.alderia.smartNavi.plugins.album.dataBase.TableInit;
import com.alderia.smartNavi.plugins.album.ui.viewer.ViewerFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The panel built by initComponents holds only a title and the No Volume message. The viewer
 * frames, the working album and the album panels are static, so every instance shares them.
 */
public class PhotoAlbum extends javax.swing.JPanel implements PluginInterface {

    /**
     * Set only by init. The static helpers, from the volume checks to checkWWWCanBeAccess, read
     * it, so init must have run before any of them is called.
     */
    private static MainResource mainResource;
    private final String VERSION = "1.0.0.7";

    /**
     * The panel last put in front, either by getSubmenuPanel or by callers of setCurrentPanel.
     * stop and Manage Album resize it according to its type, MakeAlbum or AlbumStyleSetting.
     */
    private static javax.swing.JPanel currentPanel;
    /**
     * Keeps the MakeAlbum panel across Make Album clicks. stop sets it to null, so the next click
     * builds a fresh panel.
     */
    public static javax.swing.JPanel tempPanel;
    /**
     * One RootPanel serves every Make Album request; getSubmenuPanel refreshes it with tempPanel
     * and returns it.
     */
    public static RootPanel rootPanel = new RootPanel();
    /**
     * Set to true by stop. On a Make Album click the working album is kept only while this is true
     * and finalCountDown is at most 1; a failed save sets it back to false.
     */
    private static boolean isChangeToOtherPlugin = false;
    private ManageAlbum managePanel;
    public static AlbumStyleSetting albumStyleSettingPanel;

    public static final String MAKE_ALBUM = "MakeAlbum";
    public static final String ALBUM_STYLE_SETTING = "AlbumStyleSetting";
    public static final String ALBUM_MANAGE = "AlbumManage";
    /**
     * Template folder under the working directory the program was started from, ending in a
     * separator so that file names can be appended directly.
     */
    public static final String ALBUM_STYLE_DIRECTORY_PATH = System.getProperty("user.dir") + File.separator + "albumTemplate" + File.separator;
    public static final String ALBUM_PREVIEW_SAMPLE_NAME = "preview.jpg";
    public static final String DEFAULT_PANEL = "default";
    public static final String MAX_PANEL = "max";
    public static final String DEFAULT_EXPORT_PATH = "exportpath";
    /**
     * DEFAULT_PANEL after start, MAX_PANEL after stop or Manage Album.
     */
    public static String currentPanelMode = DEFAULT_PANEL;
    /**
     * When true, stop and Manage Album save the project and then clear the flag, whether the save
     * worked or not.
     */
    public static boolean projectHasChange = false;

    //Make Album temp obj.
    private static Album album;
    /**
     * Working copy of the album being edited. setAlbum fills the title, cover path and key from a
     * stored album, releaseSource clears all of them, and SaveAlbumProject reads them.
     */
    public static String tempAlbumTitle;
    public static String tempAlbumDate;
    /**
     * Holds PhotoLabel objects: SaveAlbumProject casts each entry to PhotoLabel and stores the
     * photos in the order given by each label's index.
     */
    public static List tempPhotoList = new ArrayList();
    public static String tempCoverPath;
    /**
     * -1 while no stored album is being edited. SaveAlbumProject passes it to Album.isTitleExist
     * and afterwards sets it to the key of the saved album.
     */
    public static int tempKey = -1;
    /**
     * Holds File objects for the photos of the working album; null until start or releaseSource
     * creates it. sortViwer reorders tempViewerList to follow the order of this list.
     */
    public static List viewerList;
    public static List tempViewerList;
    /**
     * Counts start calls and Make Album clicks since the last stop. getSubmenuPanel resets the
     * working album once the count exceeds 1.
     */
    public int finalCountDown = 0;
    private Thread detectVolume;
    /**
     * Written by the probe threads started in start and notifyEvent; it stays false until a probe
     * finds a volume.
     */
    public static boolean hasVolumes = false;
    public static boolean isAlbumInit = false;
    private static boolean outputFail = false;

    //frame for Viewer use.
    public static ViewerFrame viewerFrame = null;
    /**
     * Both viewer frames are created by the first constructor call and shared by every later
     * instance; stop hides them.
     */
    public static ViewerFrame tempViewerFrame = null;

    /**
     * Supplies the localized texts for sub menu names and messages. getSubmenuPanel compares the
     * requested name against the same keys that getSubmenus returns, so both must read this
     * bundle.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.album.resource/MainBundle");
    static ResourceBundle staticBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.album.resource/MainBundle");
    /**
     * YES and NO are read once, when the class loads, from the static bundle.
     */
    public static final String YES = staticBundle.getString("Yes");
    public static final String NO = staticBundle.getString("No");

    /**
     * Created by the first WAN check in checkWWWCanBeAccess and reused by every later one.
     */
    private static navi_ConnEngine engine = null;
    /**
     * Compared with the WEBDAV value in the reply to the share protocol request for the WWW
     * folder.
     */
    private static final String WEBDEV_IS_OPEN = "1";
    private static final String WEBDEV_IS_CLOSE = "0";

    /**
     * Constructor
     */
    public PhotoAlbum() {
        initComponents();
        if (viewerFrame == null) {
            viewerFrame = new ViewerFrame();
            // HIDE_ON_CLOSE keeps the frame alive when the user closes it, so the same frame can
            // be shown again.
            viewerFrame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        }
        if (tempViewerFrame == null) {
            tempViewerFrame = new ViewerFrame();
            tempViewerFrame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        }
    }

    /**
     * This method will help to sort the temp viewer list by the order of the viewer list.
     */
    public static void sortViwer() {
        // Pairs each tempViewerList entry with its position in viewerList, sorts the pairs by that
        // position and refills tempViewerList. Every entry must be present in viewerList, because
        // indexOf gives -1 for a missing entry and get(-1) throws. Duplicate entries all take the
        // position of the first match.
        int tempIndex = 0, j, i;
        int[] filesIndex = new int[tempViewerList.size()];
        File[] files = new File[tempViewerList.size()];
        for (i = 0; i < tempViewerList.size(); i++) {
            filesIndex[i] = viewerList.indexOf(tempViewerList.get(i));
            files[i] = (File) viewerList.get(viewerList.indexOf(tempViewerList.get(i)));
        }
        // For each i, any later slot holding a smaller position is swapped into slot i, so slot i
        // ends with the smallest remaining position. Example: viewerList [A, B, C] and
        // tempViewerList [C, A] give positions [2, 0]; one swap makes [0, 2], and the list becomes
        // [A, C].
        for (i = 0; i < filesIndex.length; i++) {
            for (j = i; j < filesIndex.length - 1; j++) {
                if (filesIndex[i] > filesIndex[j + 1]) {
                    tempIndex = filesIndex[i];
                    File tempFile = files[i];
                    filesIndex[i] = filesIndex[j + 1];
                    files[i] = files[j + 1];
                    filesIndex[j + 1] = tempIndex;
                    files[j + 1] = tempFile;
                }
            }
        }
        // The list is cleared and refilled in place, so every holder of tempViewerList sees the
        // new order.
        tempViewerList.clear();
        for (i = 0; i < files.length; i++) {
            tempViewerList.add(files[i]);
        }
    }

    /**
     * This method will help to release album object.
     */
    public static void releaseSource() {
        // Drops every working value. New lists replace the old ones instead of clearing them, so
        // any other holder of an old list keeps its contents. The album field is left as it is, so
        // callers pair this with setAlbum(null).
        tempAlbumTitle = null;
        tempAlbumDate = null;
        tempPhotoList = new ArrayList();
        tempCoverPath = null;
        viewerList = new ArrayList();
        tempViewerList = new ArrayList();
        tempKey = -1;
    }

    /**
     * This method will help to check album and photo table exist or not, if
     * not, then create it.
     */
    public void checkTable() {

        // TableInit receives mainResource before any check. NAS and DAS check differently named
        // tables but call the same create methods; if the resource is neither NAS nor DAS, nothing
        // is checked or created.
        TableInit.setMainResource(mainResource);
        if (mainResource.isNAS()) {
            if (!TableInit.isTableInDB("ALBUMTABLE")) {
                TableInit.createAlbumTable();
            }
            if (!TableInit.isTableInDB("PHOTOTABLE")) {
                TableInit.createPhotoTable();
            }
            if (!TableInit.isTableInDB("IMAGECMTTABLE")) {
                TableInit.createImageCommentTable();
            }
        } else if (mainResource.isDAS()) {
            if (!TableInit.isTableInDB("ALBUMTABLE_DAS")) {
                TableInit.createAlbumTable();
            }
            if (!TableInit.isTableInDB("PHOTOTABLE_DAS")) {
                TableInit.createPhotoTable();
            }
            if (!TableInit.isTableInDB("IMAGECMTTABLE_DAS")) {
                TableInit.createImageCommentTable();
            }
        }

    }

    //Setter and Getter.
    public static void setCurrentPanel(javax.swing.JPanel panel) {
        currentPanel = panel;
    }

    public static javax.swing.JPanel getCurrentPanel() {
        return currentPanel;
    }

    public static void setCurrentPanelMode(String mode) {
        currentPanelMode = mode;
    }

    public static String getCurrentPanelMode() {
        return currentPanelMode;
    }

    public static void setAlbum(Album a) {
        // A null album leaves the working title, cover path and key unchanged, so a full reset
        // also needs releaseSource. A stored album supplies those three values but not its date.
        album = a;

        if (a != null) {
            tempKey = album.getKey();
            tempCoverPath = album.getCoverPath();
            tempAlbumTitle = album.getTitle();
        }

    }

    public static Album getAlbum() {
        return album;
    }

    //---------------------Start of GUI part.
    private void initComponents() {//GEN-BEGIN:initComponents
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        mainTitle = new JLabel();
        subTitle = new JLabel();
        subTitleSeparator = new JSeparator();
        messageLB = new JLabel();

        //---- mainTitle ----
        mainTitle.setFont(new Font("Dialog", Font.BOLD, 24));
        mainTitle.setForeground(new Color(51, 102, 255));
        mainTitle.setText("Photo Album");

        //---- subTitle ----
        subTitle.setFont(new Font("Dialog", Font.PLAIN, 18));
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/album/resource/MainBundle");
        subTitle.setText(bundle.getString("No Volume"));

        //---- messageLB ----
        messageLB.setFont(new Font("Dialog", Font.PLAIN, 12));
        messageLB.setHorizontalAlignment(SwingConstants.CENTER);
        messageLB.setText(bundle.getString("No Volume Message"));
        
        // The title spans the full width; the sub title sits at the left with the separator
        // filling the rest of that row; the message is centered below. The numbers are minimum,
        // preferred and maximum sizes in pixels.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup()
            .add(0, 479, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup()
                    .add(mainTitle, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(subTitle)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(subTitleSeparator, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE))
                    .add(2, messageLB, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup()
            .add(0, 344, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainTitle, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .add(layout.createParallelGroup()
                    .add(layout.createSequentialGroup()
                        .add(18, 18, 18)
                        .add(subTitleSeparator, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(subTitle, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(messageLB, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(202, Short.MAX_VALUE))
        );
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private javax.swing.JSeparator subTitleSeparator;
    private javax.swing.JLabel mainTitle;
    private javax.swing.JLabel messageLB;
    private javax.swing.JLabel subTitle;
    
    @Override
    public void refresh() {}
    // JFormDesigner - End of variables declaration  //GEN-END:variables

    /**
     * This method will help to determine that current plugin is suite environment or not.
     * @return
     */
    @Override
    public boolean isSuite() {
         return true;
     }

    /**
     * This method will help to identify if plugin is daemon or not.
     * @return
     */
    @Override
    public boolean isDaemon() {
        return false;
    }

    /**
     * This method will help to return whether current plugin has ui element.
     * @return
     */
    @Override
    public boolean hasUI() {
        // Returns false for a user for whom isADUser is true, and true for every other user.
        if (mainResource.isADUser()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * This method will help to return type of current plugin.
     * @return
     */
    @Override
    public int getType() {
        return 536936720;
    }

    /**
     * Return main resource object.
     * @return
     */
    public static MainResource getMainResource() {
        return mainResource;
    }

    /**
     * This method provide user a chance to initialize something while main program resource is ready for use.
     * @param mainResource
     */
    @Override
    public void init(MainResource mainResource) {
        // This instance call writes the static field, so every static helper sees the same
        // resource. AlbumDBConn receives the database before checkTable runs.
        this.mainResource = mainResource;
        AlbumDBConn.setSmartDB(mainResource.getSmartDB());
        checkTable();

        boolean isMakeAlbumInstance = currentPanel instanceof MakeAlbum;

        if (!isMakeAlbumInstance) {
            return;
        }
    }

    /**
     * This method provide plugin a chance that will be invoked when the tree node of this plugin is clicked.
     */
    @Override
    public void start() {

        //----Prepare a list of store viewing photo.
        if (viewerList == null) {
            // Created by the first start only; later starts keep the existing list and its files.
            viewerList = new ArrayList();
        } else if (!isChangeToOtherPlugin) {
        }

        // Every start resets the mode to DEFAULT_PANEL and sizes the shared root panel to the
        // MakeAlbum default size.
        setCurrentPanelMode(DEFAULT_PANEL);
        rootPanel.setSize(MakeAlbum.PANEL_DEFAULT_SIZE);

        // Works with stop, which sets the count to 0: after a stop and a start the count is 1, so
        // the next Make Album click can keep the working album.
        finalCountDown++;
        // The probe runs on its own thread, away from the caller. A NAS is asked for its volume
        // list, and an empty reply means no volumes; for a DAS an empty device letter means none.
        // An interrupt ends the thread without any other effect.
        detectVolume = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mainResource.isNAS()) {
                        navi_ConnEngine engine = new navi_ConnEngine();
                        engine.connect(mainResource.getNASData().getIP());
                        engine.setIdent("navi_getVolumes");
                        engine.sendRequest();
                        if (engine.navi_reply.size() == 0) {
                            hasVolumes = false;
                        } else {
                            hasVolumes = true;
                        }
                    } else if (mainResource.isDAS()) {
                        DASTool dasTool = new DASTool(mainResource);
                        if ("".equals(dasTool.getDeviceLetter())) {
                            hasVolumes = false;
                        } else {
                            hasVolumes = true;
                        }
                    }

                    Thread.sleep(6 * 1000);
                } catch (InterruptedException ex) {
                }
            }
        });
        detectVolume.start();
    }

    /**
     * This method will help to detect if any volume can be use for make album.
     * @return
     */
    public static boolean checkVolumeExist() {
        // Covers DAS only. It asks DASTool for the device letter, treats an empty letter as no
        // volume, and shows an error dialog before returning false.
        DASTool dasTool = new DASTool(mainResource);
        if ("".equals(dasTool.getDeviceLetter())) {
            JOptionPane.showMessageDialog(mainResource.getMainFrame(), "No volume exist,please try to create a volume.", "Error Message", JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            return true;
        }

    }

    /**
     * This method will help to detect if any volume can be use for make album, but not using  JOptionPane for warning.
     * @return
     */
    private static boolean checkVolumeExistRootUsed() {
        // Same test as checkVolumeExist but without the dialog; getSubmenus uses it.
        DASTool dasTool = new DASTool(mainResource);
        if ("".equals(dasTool.getDeviceLetter())) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * This method will set the outputFail flag.
     * @param state
     */
    public static void setOutputFail(boolean state) {
        outputFail = state;
    }

    /**
     * This method will be invoked when other plugin's tree node is clicked.
     */
    @Override
    public void stop() {

        //--- clear temp panel. 
        tempPanel = null;

        //Reset viewer ui.
        viewerFrame.setVisible(false);
        // Both viewer frames are hidden, not disposed, so they can be shown again later.
        tempViewerFrame.setVisible(false);

        // Records that the user left the plugin, so that a Make Album click on return can keep the
        // working album.
        isChangeToOtherPlugin = true;
        //Auto save project if change to other plugin. 
        if (projectHasChange) {

            // The save result is ignored and the change flag is cleared either way, so a failed
            // save is not tried again on the next stop.
            if (!SaveAlbumProject()) {
            }
            projectHasChange = false;
        }

        // The mode is set to MAX_PANEL first, then the current panel is told to change mode and is
        // relaid out according to its type; panels of any other type are left alone.
        setCurrentPanelMode(MAX_PANEL);
        if (currentPanel instanceof MakeAlbum) {
            ((MakeAlbum) currentPanel).panelModeChange(true);
            ((MakeAlbum) currentPanel).scrollpaneRelayout(true);
        } else if (currentPanel instanceof AlbumStyleSetting) {
            ((AlbumStyleSetting) currentPanel).panelModeChange();
            ((AlbumStyleSetting) currentPanel).scrollpaneRelayout(true);
        }

        setCurrentPanelMode(MAX_PANEL);
        if (tempPanel instanceof MakeAlbum) {
            ((MakeAlbum) tempPanel).panelModeChange(true);
            ((MakeAlbum) tempPanel).scrollpaneRelayout(true);
            if (MakeAlbum.photoPanel.getThumbNailList().size() <= 0) {
                return;
            }

            //--Update cover flag.
            String coverPath = ((PhotoLabel) MakeAlbum.photoPanel.getThumbNailList().get(0)).getPath();
            if (MakeAlbum.coverPhotoPath != null) {
                coverPath = MakeAlbum.coverPhotoPath;
            } else {
                ((PhotoLabel) MakeAlbum.photoPanel.getThumbNailList().get(0)).addCoverIcon();
            }

        }
        // Resets the click count; the next start brings it back to 1.
        finalCountDown = 0;
    }

    /**
     * This method will help to check if viewer list is appropriate use for make album.
     *
     * @return
     */
    public String checkViewerList() {

        // Runs on the detection thread started by getSubmenuPanel. It removes each viewerList file
        // that no longer exists, together with its photo label, its stored path and a matching
        // source label, then updates the photo count, both panels and the cover. It returns null
        // when no file was missing, allLost when no files remain, and someLost otherwise.
        String someLost = bundle.getString("Some photo path is not exist.");
        final String allLost = bundle.getString("At least add one photo for make album.");
        boolean hasLost = false;
        int size = viewerList.size();
        boolean flag = false;
        boolean hasFoundCoverPath = false;

        //Photo panel.
        List thumbList = PhotoPanel.getPhotoPanel().getThumbNailList();
        List thumbPaths = PhotoPanel.getPhotoPanel().getPaths();
        //Source panel.
        List srcThumbList = SourcePanel.getSourcePanel().getThumbNailList();
        // == binds tighter than &, so the loop ends after a pass that leaves the size unchanged,
        // that is, a pass that removes nothing. More passes are needed because removing index i
        // shifts the next file into i, and the for loop then skips it. Example: in [a, b, c] with
        // a and b missing, pass one removes a and skips b, pass two removes b, and pass three
        // removes nothing and ends the loop.
        while (!(flag & size == viewerList.size())) {
            size = viewerList.size();
            flag = true;
            for (int i = 0; i < viewerList.size(); i++) {
                if (!((File) viewerList.get(i)).exists()) {
                    hasLost = true;
                    File file = ((File) viewerList.get(i));

                    //第一步，在PhotoPanle中，找出對應的photo Label.
                    for (int j = 0; j < thumbList.size(); j++) {
                        PhotoLabel pl = (PhotoLabel) thumbList.get(j);
                        // Only the first label whose path matches is removed; the break ends the
                        // search.
                        if (pl.getPath().equals(file.getAbsolutePath())) {

                            //*----2.4 Check if cover is lost.
                            if (pl.getPath().equals(tempCoverPath)) {
                                hasFoundCoverPath = true;
                            }

                            //*----2.3 Check if lost exist in source panel.
                            for (int k = 0; k < srcThumbList.size(); k++) {
                                SourceLabel sl = (SourceLabel) srcThumbList.get(k);
                                if (sl.getPath().equals(file.getAbsolutePath())) {
                                    if (srcThumbList.contains(sl)) {
                                        srcThumbList.remove(sl);
                                        break;
                                    }
                                }
                            }

                            //*----2.2 Remove from photo label base.                                
                            thumbPaths.remove(pl.getPath());
                            thumbList.remove(pl);
                            break;
                        }
                    }
                    //* 2.1 WHEN confirm not exist, then REMOVE corresponding label.
                    viewerList.remove(file);
                }

            }
        }

        //*3 Upadte UI Panel.
        MakeAlbum.makelabum.setTotalOfPhoto(thumbList.size());
        PhotoPanel.getPhotoPanel().refreshUI();
        SourcePanel.getSourcePanel().refreshUI();

        //5. Maintain cover image.
        if (hasFoundCoverPath && thumbList.size() > 0) {
            tempCoverPath = ((PhotoLabel) thumbList.get(0)).getPath();
            MakeAlbum.setCoverPhotoPath(((PhotoLabel) thumbList.get(0)).getPath());
            ((PhotoLabel) thumbList.get(0)).addCoverIcon();
        }

        //6. Disable buttom.
        MakeAlbum.makelabum.setButtonState(false);

        try {
            // Pauses the detection thread for one second before returning the result; an interrupt
            // only shortens the pause.
            Thread.sleep(1000);
        } catch (Exception e) {
        }

        //Return the result of lost and check.
        if (hasLost) {
            if (viewerList.size() == 0) {
                return allLost;
            }
            return someLost;
        } else {
            return null;
        }
    }

    /**
     * Return required jar file for this plugin.
     * @return
     */
    @Override
    public String[] getLibraries() {
        return null;
    }

    /**
     * This method will help to provide some information such as Help document.
     * @param key
     * @return
     */
    @Override
    public String getProperty(String key) {
        // Only the HTML key gets an answer, the name of the help page; any other key gives null.
        if ("HTML".equals(key)) {
            return "Photo_Album";
        } else {
            return null;
        }
    }

    /**
     * Return the version of current plugin.
     * @return
     */
    @Override
    public String getVersion() {
        return VERSION;
    }

    /**
     * Return plugin icon when not selected.
     * @return
     */
    @Override
    public ImageIcon getNormalImage() {
        return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/Photo_of.png"));
    }

    /**
     * Return plugin icon when selected.
     * @return
     */
    @Override
    public ImageIcon getSelectedImage() {
        return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/Photo_on.png"));
    }

    /**
     * Return the animation icon for plugin usage.
     * @return
     */
    @Override
    public javax.swing.ImageIcon[] getSelectedImages() {
        // Three frames, in order, for the selected animation; each call loads new icons from the
        // class path.
        ImageIcon[] imageIcons = new ImageIcon[3];
        imageIcons[0] = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/photo_on_1.png"));
        imageIcons[1] = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/photo_on_2.png"));
        imageIcons[2] = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/photo_on_3.png"));
        return imageIcons;
    }

    /**
     * Return sub menu of plugin.
     * @return
     */
    @Override
    public String[] getSubmenus() {

        // For a NAS the menu appears only when the WWW folder can be reached, and that check may
        // show an error dialog each time it runs. For a DAS the menu appears only when a device
        // letter exists. Any other resource, or a failed check, gives null, which getSubitems
        // passes on.
        if (mainResource.isNAS()) {
            if (checkWWWCanBeAccess()) {
                return new String[]{bundle.getString("Make Album"), bundle.getString("Manage Album")};
            } else {
                return null;
            }
        } else if (mainResource.isDAS()) {
            if (checkVolumeExistRootUsed()) {
                return new String[]{bundle.getString("Make Album"), bundle.getString("Manage Album")};
            } else {
                return null;
            }

        }
        return null;
    }

    /**
     * The sub menus as the program's plug-in bar shows them, null when there are none.
     */
    @Override
    public SmartObject[] getSubitems() {
        // Calls getSubmenus, so the same access checks and possible dialogs run again. Each item
        // gets the plugin's normal, selected and animation icons.
        String[] names = getSubmenus();
        if (names == null) {
            return null;
        }
        SmartObject[] items = new SmartObject[names.length];
        for (int i = 0; i < names.length; i++) {
            items[i] = new SmartObject(names[i], false);
            items[i].setBigIcon(getNormalImage());
            items[i].setSelectedBigIcon(getSelectedImage());
            items[i].setAnimeBigIcons(getSelectedImages());
        }
        return items;
    }

    /**
     * Return sub menu panel.
     * @param name
     * @return
     */
    @Override
    public javax.swing.JPanel getSubmenuPanel(String name) {
        // A name matching neither the Make Album nor the Manage Album bundle text gets an empty
        // JPanel.
        boolean saveSuccess = true;
        if (bundle.getString("Make Album").equals(name)) {

            // The MakeAlbum panel is built once and kept in tempPanel until stop clears it; it
            // becomes the current panel only at the moment it is built.
            if (tempPanel == null) {
                tempPanel = new MakeAlbum();
                currentPanel = tempPanel;
            }

            // The result of this save controls a reset. If the save fails, because there is no
            // title or no photos or storing fails, the working state is cleared below.
            if (!SaveAlbumProject()) {
                isChangeToOtherPlugin = false;
            }

            //---Reset all resource.
            if (!isChangeToOtherPlugin || finalCountDown > 1) {//if user select make album sub menu second time.
         
                setAlbum(null);
                releaseSource();

                if (tempPanel != null) {
                    setCurrentPanelMode(DEFAULT_PANEL);
                    ((MakeAlbum) tempPanel).scaleLabelSize();
                    ((MakeAlbum) tempPanel).init();
                } else {
                    tempPanel = new MakeAlbum();
                }
                // Dropping the style panel stops SaveAlbumProject from taking the old title and
                // date from it.
                albumStyleSettingPanel = null;
                finalCountDown = 1; //Reset.
            }

            finalCountDown++;
            //-----Check the viewer list each time when Make Album is selected.
            final Thread detectUSBPath = new Thread(new Runnable() {

                @Override
                public void run() {
                    String message = checkViewerList();
                    if (message != null) {
                        String[] options = null;
                        //Choose message panel.
                        JLabel lb = new JLabel(message);
                        lb.setFont(new Font("Dialog", Font.PLAIN, 12));
                        lb.setHorizontalAlignment(SwingConstants.CENTER);
                        JOptionPane pane = new JOptionPane(lb);
                        if (viewerList.size() > 0) {
                            options = new String[]{
                                bundle.getString("Confirm")};
                        } else {
                            options = new String[]{
                                bundle.getString("Confirm")};
                        }

                        //----Create JDialog window 
                        pane.setOptions(options);
                        pane.setMessageType(JOptionPane.WARNING_MESSAGE);
                        JDialog dialog = pane.createDialog(getMainResource().getMainFrame(), bundle.getString("Waring"));
                        dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
                        dialog.requestFocus();
                        dialog.setVisible(true);
                    }
                }
            });
            detectUSBPath.start();
            // Every Make Album click refreshes the shared root panel with the MakeAlbum panel and
            // returns it.
            rootPanel.refreshUI(tempPanel);
            return rootPanel;
        } else if (bundle.getString("Manage Album").equals(name)) {

            // Manage Album saves only when the project changed, but it always clears the working
            // album, so the manager starts without one.
            if (projectHasChange) {
                if (!SaveAlbumProject()) {
                }
                projectHasChange = false;
            }

            if (saveSuccess) {
                isChangeToOtherPlugin = false;
                setAlbum(null);
                releaseSource();
            }

            // The same mode switch as in stop: MAX_PANEL first, then the current panel and the
            // kept MakeAlbum panel are relaid out.
            setCurrentPanelMode(MAX_PANEL);
            if (currentPanel instanceof MakeAlbum) {
                ((MakeAlbum) currentPanel).panelModeChange(true);
                ((MakeAlbum) currentPanel).scrollpaneRelayout(true);
            } else if (currentPanel instanceof AlbumStyleSetting) {
                ((AlbumStyleSetting) currentPanel).panelModeChange();
                ((AlbumStyleSetting) currentPanel).scrollpaneRelayout(true);
            }

            setCurrentPanelMode(MAX_PANEL);
            if (tempPanel instanceof MakeAlbum) {
                ((MakeAlbum) tempPanel).panelModeChange(true);
                ((MakeAlbum) tempPanel).scrollpaneRelayout(true);
            }
            // A new ManageAlbum is built on every call; no instance is kept.
            return new ManageAlbum();
        }
        return new JPanel();
    }

    /**
     * This method will help to check if the "WWW" folder of the NAS can be accessed.
     * For a LAN NAS the folder is mounted, for a WAN NAS the webdav protocol of the folder is checked.
     * @return result, if any of service is ready for connection.
     */
    public static boolean checkWWWCanBeAccess() {
        // The result starts as false and stays false when the NAS is neither LAN nor WAN.
        boolean isWebdevOpen = false;
        if (mainResource.getNASData().isLanNAS()) {
            // LAN: looks up the mount point of the WWW share with the user's credentials and maps
            // its error code to a message. No error, or a code that is not listed, leaves the
            // message empty and counts as accessible; any listed error shows its message in an
            // error dialog.
            NetworkFolderModel nfh = NetworkFolderHandler.getMountPoint(mainResource.getNASData(), "WWW", mainResource.getUsername(), mainResource.getPassword());
            String message = "";
            switch (nfh.getErrorCode()) {
                case NetworkFolderHandler.ERROR_WINDOWS_NO_ERROR:
                    message = "";
                    break;
                case NetworkFolderHandler.ERROR_WINDOWS_NETWORK_FAILURE:
                    message = "Network has disconnected";
                    break;
                case NetworkFolderHandler.ERROR_WINDOWS_PERMISSION_DENY:
                    message = "Permission deny";
                    break;
                case NetworkFolderHandler.ERROR_WINDOWS_MULTI_LOG_IN:
                    message = "Multi login has been detected.";
                    break;
                case NetworkFolderHandler.ERROR_WINDOWS_MKDIR_FAIL:
                    message = "Fail to create folder";
                    break;
                case NetworkFolderHandler.ERROR_WINDOWS_OTHER:
                    message = "Some error has happened";
                    break;
                case NetworkFolderHandler.ERROR_WINDOWS_BAD_MOUNT_POINT:
                    message = "Fail to open share folder.";
                    break;
                case NetworkFolderHandler.ERROR_WINDOWS_NO_VOLUME:
                    message = "Volume is not exist.";
                    break;
                default:
                    break;
            }

            if (!"".equals(message)) {
                JOptionPane.showMessageDialog(mainResource.getMainFrame(), message, "Error Message", JOptionPane.ERROR_MESSAGE);
                isWebdevOpen = false;
            } else {
                isWebdevOpen = true;
            }
        }
        if (mainResource.getNASData().isWanNAS()) {

            // WAN: asks the NAS for the share protocol of the WWW folder and reads the WEBDAV
            // value. 1 means open; 0 means closed and shows a dialog; any other value, or none,
            // leaves the result set before. The engine object is kept across calls.
            if (engine == null) {
                engine = new navi_ConnEngine();
            }
            engine.connect(getMainResource().getNASData().getIP());
            engine.setIdent("navi_getShareprotocol");
            engine.addData("folder", "WWW");
            Hashtable hashTable = engine.sendRequest();
            if (WEBDEV_IS_OPEN.equals((String) hashTable.get("WEBDAV"))) {
                isWebdevOpen = true;
            } else if (WEBDEV_IS_CLOSE.equals((String) hashTable.get("WEBDAV"))) {
                isWebdevOpen = false;
                JOptionPane.showMessageDialog(mainResource.getMainFrame(), "Please confirm that webdev protocol of folder \"WWW\" is enabled.", "Error Message", JOptionPane.ERROR_MESSAGE);
            }
        }

        return isWebdevOpen;
    }

    @Override
    public boolean execCommand(String command, String[] args) {
        return false;
    }

    /**
     * This method will help main program to identify the name of current plugin
     * @return
     */
    @Override
    public String getName() {
        return "Photo Album";
    }

    /**
     * This method will help to save the album project built under the MakeAlbum panel.
     *
     * @return false if there is no title or no photo to save or the save fails, otherwise true
     */
    public boolean SaveAlbumProject() {

        // Saves the working album. It returns false when the title is empty, there are no photos,
        // or a database or date-parse failure is printed.
        SimpleDateFormat DatabaseDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        // When a style panel exists, it supplies the title and date, replacing whatever the
        // working fields held.
        if (albumStyleSettingPanel != null) {
            tempAlbumTitle = albumStyleSettingPanel.getTitle();
            tempAlbumDate = albumStyleSettingPanel.getDate();
        }

        String title = tempAlbumTitle;
        String date = tempAlbumDate;

        // Only an empty title stops the save here; a null title passes and is later replaced by
        // Album.createAlbumTitle.
        if ("".equals(title)) {
            return false;
        }
        long timeStamp;
        Album saveAlbum = getAlbum();

        boolean isTitleExist = Album.isTitleExist(title, tempKey);

        // When the title is taken, an edited album keeps its stored title, and a new one gets _1
        // appended once with no second check, so Trip becomes Trip_1 even if Trip_1 is also taken.
        if (isTitleExist) {
            if (saveAlbum != null) {
                title = saveAlbum.getTitle();
            } else {
                title = title + "_" + 1;
            }
        }

        try {//--Try to extract data from tempPhotoPanel
            // An album set through setAlbum takes the update path; otherwise a new album is
            // inserted.
            if (saveAlbum != null) {

                List photoList = new ArrayList();
                List pls = tempPhotoList;

                // An album with no photos is not saved, and nothing in the database changes.
                if (pls.size() < 1) {
                    return false;
                }
                // Each label becomes a Photo row: the file name and path come from the label path,
                // the insert time from the file's last modified time (0 for a missing file, as
                // File.lastModified gives), and the order and rotation from the label.
                for (int i = 0; i < pls.size(); i++) {
                    PhotoLabel pl = (PhotoLabel) pls.get(i);
                    Photo p = new Photo();
                    p.setAlbumKey(saveAlbum.getKey());
                    p.setFileName(new File(pl.getPath()).getName());
                    p.setFilePath(pl.getPath());
                    p.setInsertTime(new File(pl.getPath()).lastModified());
                    p.setOrder(pl.getIndex());
                    p.setRotateState(pl.getRotateState());
                    photoList.add(p);
                }
                //===至此title與photoList中的元件更新完成
                if (title == null) {
                    title = Album.createAlbumTitle();
                }
                saveAlbum.setTitle(title);
                if (date != null) {
                    // The date must match yyyy/MM/dd. A parse failure throws before anything is
                    // written; the catch below prints it and returns false. A null date uses the
                    // current time.
                    timeStamp = DatabaseDateFormat.parse(date).getTime();
                    saveAlbum.setTimeStamp(timeStamp); //date 
                } else {
                    timeStamp = System.currentTimeMillis();
                    saveAlbum.setTimeStamp(timeStamp); //date 
                }

                //--Set default
                if (tempCoverPath == null) {
                    // Without a chosen cover, the first label's path becomes the cover.
                    saveAlbum.setCoverPath(((PhotoLabel) tempPhotoList.get(0)).getPath());
                } else {
                    saveAlbum.setCoverPath(tempCoverPath);
                }

                saveAlbum.setPhotoNumber(String.valueOf(tempPhotoList.size())); //total photo number

                // The old photo rows are deleted before the new batch is added, so the stored
                // photos match the working list, including removed photos and the new order; the
                // album row is updated last.
                Photo.deletePhotoByAlbumKey(saveAlbum.getKey());
                Photo.addPhotoByBatch(photoList);
                Album.updateAlbum(saveAlbum);

            } else {

                if (tempPhotoList.size() < 1) {
                    return false;
                }

                saveAlbum = new Album();
                if (title == null) {
                    title = Album.createAlbumTitle();
                }
                saveAlbum.setTitle(title);
                if (date != null) {
                    timeStamp = DatabaseDateFormat.parse(date).getTime();
                    saveAlbum.setTimeStamp(timeStamp); //date 
                } else {
                    timeStamp = System.currentTimeMillis();
                    saveAlbum.setTimeStamp(timeStamp); //date 
                }

                //--Set default
                if (tempCoverPath == null) {
                    saveAlbum.setCoverPath(((PhotoLabel) tempPhotoList.get(0)).getPath());
                } else {
                    saveAlbum.setCoverPath(tempCoverPath);
                }
                // New albums start with the Autoviewer style.
                saveAlbum.setStyle("Autoviewer");//--Default
                saveAlbum.setPhotoNumber(String.valueOf(tempPhotoList.size())); //total photo number

                // A new album is stored before its photos are built, because each Photo needs the
                // album's key, which storeAlbum fills in when it stores the album.
                if (!Album.storeAlbum(saveAlbum)) {
                    return false;
                }

                //--Prepare photo objects.
                List photoList = new ArrayList();
                List pls = tempPhotoList;
                //--將PhotoLabel object轉換成Photo object.
                for (int i = 0; i < pls.size(); i++) {
                    PhotoLabel pl = (PhotoLabel) pls.get(i);
                    Photo p = new Photo();
                    p.setAlbumKey(saveAlbum.getKey());
                    p.setFileName(new File(pl.getPath()).getName());
                    p.setFilePath(pl.getPath());
                    p.setInsertTime(new File(pl.getPath()).lastModified());
                    p.setOrder(pl.getIndex());
                    p.setRotateState(pl.getRotateState());
                    photoList.add(p);
                }

                //--把photo資訊寫進去DB
                Photo.addPhotoByBatch(photoList);
            }

            // Recording the key and the album makes the next save update this album instead of
            // inserting another. setAlbum also copies the final title and cover back into the
            // working fields.
            tempKey = saveAlbum.getKey();
            setAlbum(saveAlbum);

        } catch (Exception e) {
            // Any exception, whether from parsing or from the database, is printed and reported as
            // false.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * This method will help to resize a button or label according to the length of its text.
     * @param component
     */
    public static void resetSize(Component component) {

        // Components other than JButton and JLabel are left unchanged.
        Dimension size = new Dimension();
        if (component instanceof JButton) {
            JButton btn = (JButton) component;
            String text = btn.getText();
            // The preferred width is the rendered text width plus the insets and 2 pixels.
            // Height keeps the current size.
            size.setSize(btn.getFontMetrics(btn.getFont()).stringWidth(text) + btn.getInsets().left + btn.getInsets().right + 2, btn.getSize().height);
            btn.setText(text);
            btn.setPreferredSize(size);
        } else if (component instanceof JLabel) {
            JLabel lb = (JLabel) component;
            String text = lb.getText();
            // Labels use the same width rule. Example: text 80 pixels wide with left and right
            // insets of 3 gives a preferred width of 80 + 3 + 3 + 2 = 88.
            size.setSize(lb.getFontMetrics(lb.getFont()).stringWidth(text) + lb.getInsets().left + lb.getInsets().right + 2, lb.getSize().height);
            lb.setText(text);
            lb.setPreferredSize(size);
        }

    }

    /**
     * This method will help user to handle some event that main program notify to this plugin.
     * On events 2, 3 and 4 the volumes are detected again.
     * @param eventID
     * @return
     */
    @Override
    public boolean notifyEvent(int eventID) {

        // The non short-circuit | evaluates all three comparisons; any one of these volume events
        // starts a new probe.
        boolean plugNewHD = ((eventID == EVENT_LD_CREATED) | (eventID == EVENT_LD_DELETED)
                | (eventID == EVENT_LD_OFFLINE));

        if (plugNewHD) {
            // Unlike the probe in start, this one waits six seconds before asking and then runs
            // the same NAS and DAS tests. detectVolume is replaced by the new thread, and any
            // earlier probe keeps running.
            detectVolume = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(6 * 1000);
                        if (mainResource.isNAS()) {
                            navi_ConnEngine engine = new navi_ConnEngine();
                            engine.connect(mainResource.getNASData().getIP());
                            engine.setIdent("navi_getVolumes");
                            engine.sendRequest();
                            if (engine.navi_reply.size() == 0) {
                                hasVolumes = false;
                            } else {
                                hasVolumes = true;
                            }
                        } else if (mainResource.isDAS()) {
                            DASTool dasTool = new DASTool(mainResource);
                            if ("".equals(dasTool.getDeviceLetter())) {
                                hasVolumes = false;
                            } else {
                                hasVolumes = true;
                            }
                        }

                    } catch (InterruptedException ex) {
                    }
                }
            });
            detectVolume.start();
        }

        // Returns true for every event ID.
        return true;
    }
}
