package com.alderia.smartNavi.plugins.album;

import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.dialog.Progress;
import com.alderia.smartNavi.plugins.album.dataBase.Album;
import com.alderia.smartNavi.plugins.album.dataBase.Photo;
import com.alderia.smartNavi.plugins.album.utils.FileUtils;
import com.alderia.smartNavi.plugins.album.utils.ImageUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

/**
 * MakeAlbum is the view for making an album
 */
public class MakeAlbum extends javax.swing.JPanel implements SubpluginInterface {

    public static Progress progress;
    public static String lastMouseClick = "";
    public static final int SOURCE_PANEL_CLICK = 0;
    public static final int PHOTO_PANEL_CLICK = 1;
    private DirectoryItemList dil = null;
    private List sourceThumbNailList;
    private List photoThumbNailList;
    private static List sourceSelectedList;
    public static List photoSelectedList;
    public static SourcePanel sourcePanel;
    public static PhotoPanel photoPanel;
    private static PopupMenu SourcePanelPM;
    private static PopupMenu PhotoPanelPM;
    private static PopupMenu SourceLabelPM;
    private static PopupMenu PhotoLabelPM;
    private static PopupMenu PhotoLabelMultiPM;
    public static String currentSortingMode = "By name";
    private MakeAlbum self;
    public static MakeAlbum makelabum;
    public static String coverPhotoPath;
    private static boolean albumHasSave = true;
    private static final char[] ROTATE_MODE = {'0', '1', '2', '3'};
    private static final int DEFAULT_COVER_INDEX = 0;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/album/resource/MainBundle");
    public static final Dimension DEFAULT_LABEL_SIZE = new Dimension(45, 36);
    public static final Dimension MAX_LABEL_SIZE     = new Dimension(45, 36);
    public static final Dimension DEFAULT_IMAGE_SIZE = new Dimension(40, 30);
    public static final Dimension MAX_IMAGE_SIZE     = new Dimension(40, 30);
    public static final Dimension PHOTO_DEFAULT_LABEL_SIZE = new Dimension(65, 51);
    public static final Dimension PHOTO_MAX_LABEL_SIZE     = new Dimension(87, 67);
    public static final Dimension PHOTO_DEFAULT_IMAGE_SIZE = new Dimension(60, 45);
    public static final Dimension PHOTO_MAX_IMAGE_SIZE     = new Dimension(80, 60);
    static final Dimension PANEL_DEFAULT_SIZE                   = new Dimension(499, 358);
    static final Dimension PANEL_MAX_SIZE                       = new Dimension(800, 530);
    static final Dimension SOURCE_SCROLLPANE_DEFAULT_SIZE       = new Dimension(140, 215);
    static final Dimension SOURCE_SCROLLPANE_MAX_SIZE           = new Dimension(140, 390);
    static final Dimension PHOTO_SCROLLPANE_DEFAULT_SIZE        = new Dimension(330, 245);
    static final Dimension PHOTO_SCROLLPANE_MAX_SIZE            = new Dimension(610, 420);
    static final Dimension ACCESS_PANEL_DEFAULT_SIZE            = new Dimension(31, 31);
    static final Dimension ACCESS_PANEL_MAX_SIZE                = new Dimension(31, 31);
    static final Point PHOTO_SCROLLPANE_DEFAULT_POINT      = new Point(170, 70);
    static final Point PHOTO_SCROLLPANE_MAX_POINT          = new Point(180, 70);
    static final Point MODE_CONTROL_PANEL_DEFAULT_POINT    = new Point(447, 17);
    static final Point MODE_CONTROL_PANEL_MAX_POINT        = new Point(737, 17);
    static final Point SOURCE_SCROLLPANE_DEFAULT_POINT     = new Point(20, 100);
    static final Point SOURCE_SCROLLPANE_MAX_POINT         = new Point(20, 100);
    static final Point TOOL_PANEL_DEFAULT_POINT            = new Point(245, 320);
    static final Point TOOL_PANEL_MAX_POINT                = new Point(535, 498);
    static final Point ACCESS_PANEL_DEFAULT_POINT          = new Point(170, 320);
    static final Point ACCESS_PANEL_MAX_POINT              = new Point(180, 498);
    static final Point TOTAL_LABEL_DEFAULT_POINT           = new Point(170, 50);
    static final Point TOTAL_LABEL_MAX_POINT               = new Point(180, 50);

    /** Creates new form MakeAlbum */
    public MakeAlbum() {
        // init() creates the panels and popup menus and sets self, so it must run before anything
        // reads self; PhotoAlbum.tempPanel below gets the self assigned there.
        initComponents();
        init();
        this.makelabum = this;
        defaultModeButton.setToolTipText(bundle.getString("Default mode"));
        maxModeButton.setToolTipText(bundle.getString("Maximal mode"));
        selectDirectoryButton.setToolTipText(bundle.getString("Get photos from folder or storage device"));
        deleteButton.setToolTipText(bundle.getString("Delete"));
        rotateLeftButton.setToolTipText(bundle.getString("RotateLeft"));
        rotateRightButton.setToolTipText(bundle.getString("RotateRight"));
        sortingButton.setToolTipText(bundle.getString("Sort"));
        albumPreviewBtn.setToolTipText(bundle.getString("View"));
        nextButton.setToolTipText(bundle.getString("Next"));
        PhotoAlbum.tempPanel = self;
    }

    private void assignNewString(){
        bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/album/resource/MainBundle");
        defaultModeButton.setToolTipText(bundle.getString("Default mode"));
        maxModeButton.setToolTipText(bundle.getString("Maximal mode"));
        selectDirectoryButton.setToolTipText(bundle.getString("Get photos from folder or storage device"));
        deleteButton.setToolTipText(bundle.getString("Delete"));
        rotateLeftButton.setToolTipText(bundle.getString("RotateLeft"));
        rotateRightButton.setToolTipText(bundle.getString("RotateRight"));
        sortingButton.setToolTipText(bundle.getString("Sort"));
        albumPreviewBtn.setToolTipText(bundle.getString("View"));
        nextButton.setToolTipText(bundle.getString("Next"));
        mainTitle.setText(bundle.getString("Make Album"));
        source.setText(bundle.getString("Source"));
        totalOfPhoto.setText(bundle.getString("Total") + " : " + 0);
    }
    /**
     * Builds fresh source and photo panels and popup menus and points the static fields at them.
     * The last MakeAlbum to call init() is the one every static accessor reaches.
     */
    public void init() {
        assignNewString();
        this.panelModeIconReset();
        // Shared PhotoAlbum lists are created only when absent, so contents from an earlier visit
        // to this view survive.
        if (PhotoAlbum.viewerList == null) {
            PhotoAlbum.viewerList = new ArrayList();
        }
        if (PhotoAlbum.tempPhotoList == null) {
            PhotoAlbum.tempPhotoList = new ArrayList();
        }
        self = this;
        coverPhotoPath = null;
        sourcePanel = new SourcePanel(2,self);
        photoPanel = new PhotoPanel(4,self);
        sourceThumbNailList = sourcePanel.getThumbNailList();
        photoThumbNailList = photoPanel.getThumbNailList();
        sourceSelectedList = sourcePanel.getSelectedList();
        photoSelectedList = photoPanel.getSelectedList();
        this.PhotoPanelPM = new PopupMenu("photo panel");
        this.PhotoPanelPM.setMakeAlbumPanel(self);
        this.PhotoLabelPM = new PopupMenu("photo label");
        this.PhotoLabelPM.setMakeAlbumPanel(self);
        this.PhotoLabelMultiPM = new PopupMenu("photo label2");
        this.PhotoLabelMultiPM.setMakeAlbumPanel(self);
        this.SourcePanelPM = new PopupMenu("source panel");
        this.SourceLabelPM = new PopupMenu("source label");
        sourceScrollPane.setView(sourcePanel);
        photoScrollPane.setView(photoPanel);
        sourceScrollPane.setVerticalScrollBarUnitIncrememt(15);
        photoScrollPane.setVerticalScrollBarUnitIncrememt(15);
        if("max".equals(PhotoAlbum.getCurrentPanelMode())){
            System.out.println("check point 2.1");
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_of.png")));
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_on.png")));
        } else if("default".equals(PhotoAlbum.getCurrentPanelMode())){
            System.out.println("check point 2.2");
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png")));
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_of.png")));
        }
        Album album = PhotoAlbum.getAlbum();
        // Loads the stored album's photos only once per album. isAlbumInit is set after restoring
        // the cover, so later calls to init() skip this block.
        if(album != null && !PhotoAlbum.isAlbumInit){
            photoPanel.setSourceSelectedList(album.getPhotoList(), true);
            List photos = photoPanel.getThumbNailList();
            // The cover path is restored only when the album holds more than one photo (loading
            // set the cover mark). Its path is matched against PhotoAlbum.tempCoverPath, which must
            // be non-null here.
            if(photos.size() > 1){
                for(int i=0; i< PhotoAlbum.tempPhotoList.size(); i++){
                    PhotoLabel pl = (PhotoLabel) PhotoAlbum.tempPhotoList.get(i);
                    if(PhotoAlbum.tempCoverPath.equals(pl.getPath())){
                        coverPhotoPath = pl.getPath();
                    }
                }
                PhotoAlbum.isAlbumInit = true;
            }
        }

        if(Album.getAlbumNumber()>0){
            this.albumAccessButton.setEnabled(true);
        }else{
            this.albumAccessButton.setEnabled(false);
        }
        // Re-applies the thumbnails kept from an earlier pass through this view, such as returning
        // from the style-setting step.
        if(PhotoAlbum.tempPhotoList != null){
            photoPanel.setTempSelectedList(PhotoAlbum.tempPhotoList);;
        }
        mainTitle.setText(bundle.getString("Make Album"));
        source.setText(bundle.getString("Source"));
        setTotalOfPhoto(photoPanel.getThumbNailList().size());
        self.setOpaque(false);
        albumPreviewBtn.setEnabled(false);
        // Passing false also disables delete and rotate, because nothing is selected yet.
        setButtonState(false);
    }

    public static void setCoverPhotoPath(String coverPhotoPath) {
        MakeAlbum.coverPhotoPath = coverPhotoPath;
    }
    
    public static String getCoverPhotoPath() {
        return coverPhotoPath;
    }

    public static PopupMenu getSourceLabelPM() {
        return SourceLabelPM;
    }

    public static PopupMenu getPhotoLabelPM() {
        return PhotoLabelPM;
    }

    public static PopupMenu getPhotoLabelPMForMutil(){
        return PhotoLabelMultiPM;
    }

    public static PopupMenu getSourcePanelPM() {
        return SourcePanelPM;
    }

    public static PopupMenu getPhotoPanelPM() {
        return PhotoPanelPM;
    }

    public void renewPhotoPanelPM() {
        PhotoPanelPM = new PopupMenu("photo panel");
        PhotoPanelPM.setMakeAlbumPanel(self);
    }

    public SourcePanel getSourcePanel() {
        return this.sourcePanel;
    }

    public PhotoPanel getPhotoPanel() {
        return this.photoPanel;
    }

    public static List getSourceSelectedList() {
        return sourceSelectedList;
    }

    public static List getPhotoSelectedList() {
        return photoSelectedList;
    }

    /**
     * clears the selection of all source and photo items.
     */
    public void setFoucsToBodyPanel() {
        lastMouseClick = "";
        for(int i=0; i < sourceSelectedList.size(); i++){
            SourceLabel sl = (SourceLabel)sourceSelectedList.get(i);
            sl.setIsSelected(false);
            sl.setItemBorder();
        }
        sourceSelectedList.clear();
        for(int i=0; i < photoSelectedList.size(); i++){
            PhotoLabel pl = (PhotoLabel)photoSelectedList.get(i);
            pl.setIsSelected(false);
            pl.setItemBorder();
        }
        photoSelectedList.clear();
    }

    /**
     * to display total number of photo below makealbum panel
     * @param number
     */
    public void setTotalOfPhoto(int number){
        totalOfPhoto.setText(bundle.getString("Total") + " : " + number);
    }

    public void setRotate(boolean flag){
        rotateLeftButton.setEnabled(flag);
        rotateRightButton.setEnabled(flag);
    }

    public void setDelete(boolean flag){
        deleteButton.setEnabled(flag);
    }

    /**
     * when exactly one photo item is selected, enable the Rotate left and Rotate right buttons
     */
    public void setRotateEnable(){
        if(photoSelectedList.size()==1){
            self.setRotate(true);
        }else{
            self.setRotate(false);
        }
    }

    /**
     * albumAccessButton is enabled when stored albums exist or thumbnails are present. Next, sort
     * and preview need at least one thumbnail. With isEnable true, delete and rotate are left as
     * they are; only false forces them off.
     */
    public void setButtonState(boolean isEnable){
        if(Album.getAlbumNumber() > 0 || photoPanel.getThumbNailList().size() > 0){
            albumAccessButton.setEnabled(true);
            if(photoPanel.getThumbNailList().size() > 0){
                nextButton.setEnabled(true);
            }else{
                nextButton.setEnabled(false);
            }
            if(photoPanel.getThumbNailList().size()>0){
                sortingButton.setEnabled(true);
                albumPreviewBtn.setEnabled(true);
            }else{
                sortingButton.setEnabled(false);
                albumPreviewBtn.setEnabled(false);
            }
        }else{
            albumAccessButton.setEnabled(false);
            sortingButton.setEnabled(false);
            nextButton.setEnabled(false);
        }
        if(!isEnable){
            deleteButton.setEnabled(isEnable);
            rotateLeftButton.setEnabled(isEnable);
            rotateRightButton.setEnabled(isEnable);
        }
    }

    /**
     * reorders the thumbnails to follow the order of the viewer list.
     */
    public void reOrderList() {
        List viewerList = photoPanel.getViewerList();
        List thumbList  = photoPanel.getThumbNailList();
        List orderedLabels = new ArrayList();

        for(int i=0; i<viewerList.size(); i++){
            File filePath = (File) viewerList.get(i);
            for(int j=0; j<thumbList.size(); j++){
                PhotoLabel photoLabel = (PhotoLabel)thumbList.get(j);
                if(photoLabel.getPath().equals(filePath.getAbsolutePath())){
                    orderedLabels.add(photoLabel);
                }
            }
        }
        // The same list object is refilled rather than replaced, so any holder of photoPanel's
        // thumbnail list sees the new order.
        thumbList.clear();
        for(int i=0; i<orderedLabels.size(); i++){
            thumbList.add(orderedLabels.get(i));
        }
        photoPanel.refreshUI();
    }

    /**
     * Saving needs at least one photo and a title that no other album uses. Either failure shows a
     * modal dialog and returns before anything is written.
     */
    public void SaveAlbumMousePressed(MouseEvent evt) {
        if(photoPanel.getThumbNailList().size()==0){
            JLabel lb = new JLabel(bundle.getString("At least add one photo for make album."));
            lb.setSize(260,lb.getHeight());
            lb.setFont(new Font("Dialog", 0, 12));
            lb.setHorizontalAlignment(SwingConstants.CENTER);
            JOptionPane pane = new JOptionPane(lb);
            String[] options = {bundle.getString("Confirm")};
            pane.setOptions(options);
            pane.setMessageType(JOptionPane.PLAIN_MESSAGE);
            JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Error"));
            dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
            // Centres the dialog over the main frame. For a 800×600 frame at (100,50) and a
            // 300×120 dialog, x = 400−150 = 250 and y = 300−60 = 240, so the dialog goes to
            // (350,290).
            lb.setSize(new Dimension(dialog.getWidth(),lb.getHeight()));
            Point p = PhotoAlbum.getMainResource().getMainFrame().getLocationOnScreen();
            int x = PhotoAlbum.getMainResource().getMainFrame().getWidth()/2 - dialog.getWidth()/2;
            int y = PhotoAlbum.getMainResource().getMainFrame().getHeight()/2 - dialog.getHeight()/2;
            p.x += x; p.y += y;
            dialog.setLocation(p);
            dialog.requestFocus();
            dialog.setVisible(true);
            return;
        }
        String title = PhotoAlbum.tempAlbumTitle;
        // PhotoAlbum.tempKey goes with the title, so the check can tell the album's own title
        // apart from a clash with another album.
        boolean isTitleExist = Album.isTitleExist(title,PhotoAlbum.tempKey);
        if(isTitleExist){
            JLabel lb = new JLabel(bundle.getString("Title exist! Please set another one."));
            lb.setFont(new Font("Dialog", 0, 12));
            lb.setHorizontalAlignment(SwingConstants.CENTER);
            JOptionPane pane = new JOptionPane(lb);
            String[] options = {bundle.getString("Confirm")};
            pane.setOptions(options);
            pane.setMessageType(JOptionPane.PLAIN_MESSAGE);
            JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Error"));
            dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
            dialog.requestFocus();
            dialog.setVisible(true);
            return;
        }
        Album album = PhotoAlbum.getAlbum();
        try {
            // An album that already exists has its photo rows rewritten as a whole. The old rows
            // are deleted by album key and the current list is batch-inserted, so removed or
            // reordered photos are not left behind.
            if (album != null) {
                List Photo_List = new ArrayList();
                List pls = photoPanel.getThumbNailList();
                for (int i = 0; i < pls.size(); i++) {
                    PhotoLabel pl = (PhotoLabel) pls.get(i);
                    Photo p = new Photo();
                    p.setAlbumKey(album.getKey());
                    p.setFileName(new File(pl.getPath()).getName());
                    p.setFilePath(pl.getPath());
                    // Insert time is the file's last-modified time. File.lastModified() returns 0
                    // when the file is missing.
                    p.setInsertTime(new File(pl.getPath()).lastModified());
                    p.setOrder(pl.getIndex());
                    p.setRotateState(pl.getRotateState());
                    Photo_List.add(p);
                }

                // With no cover chosen, the first thumbnail (DEFAULT_COVER_INDEX 0) becomes the
                // cover. The list is known to be non-empty from the check above.
                if(coverPhotoPath == null){
                    album.setCoverPath(((PhotoLabel)photoPanel.getThumbNailList().get(DEFAULT_COVER_INDEX)).getPath());
                }else{
                    album.setCoverPath(coverPhotoPath);
                }
                album.setPhotoNumber(String.valueOf(photoPanel.getThumbNailList().size()));
                // Deletion must come before the batch insert. Reversed, the new rows would be
                // removed as well.
                Photo.deletePhotoByAlbumKey(album.getKey());
                Photo.addPhotoByBatch(Photo_List);
                Album.updateAlbum(album);
                PhotoAlbum.projectHasChange = false;
            } else {
                int photoCount = photoPanel.getThumbNailList().size();
                // This guard repeats the empty check above, so a new album is never stored without
                // photos.
                if(photoCount<1){return;}
                album = new Album();
                if(title == null){
                    title = Album.createAlbumTitle();
                }
                album.setTitle(title);
                album.setTimeStamp(System.currentTimeMillis());
                if(coverPhotoPath == null){
                    album.setCoverPath(((PhotoLabel)photoPanel.getThumbNailList().get(DEFAULT_COVER_INDEX)).getPath());
                }else{
                    album.setCoverPath(coverPhotoPath);
                }
                album.setStyle("Autoviewer");
                album.setPhotoNumber(String.valueOf(photoPanel.getThumbNailList().size()));
                // The album is stored before its photos are built, so album.getKey() can supply
                // the key for each Photo row. A refused title leaves no key, and the save fails.
                if (!Album.storeAlbum(album)) {
                    throw new IllegalStateException("album not stored");
                }

                List Photo_List = new ArrayList();
                List pls = photoPanel.getThumbNailList();
                for (int j = 0; j < pls.size(); j++) {
                    PhotoLabel pl = (PhotoLabel) pls.get(j);
                    Photo p = new Photo();
                    p.setAlbumKey(album.getKey());
                    p.setFileName(new File(pl.getPath()).getName());
                    p.setFilePath(pl.getPath());
                    p.setInsertTime(new File(pl.getPath()).lastModified());
                    p.setOrder(pl.getIndex());
                    p.setRotateState(pl.getRotateState());
                    Photo_List.add(p);
                }
                Photo.addPhotoByBatch(Photo_List);
            }

            JLabel lb = new JLabel(bundle.getString("Save Success !"));
            lb.setFont(new Font("Dialog", 0, 12));
            lb.setHorizontalAlignment(SwingConstants.CENTER);
            JOptionPane pane = new JOptionPane(lb);
            String[] options = {bundle.getString("Confirm")};
            pane.setOptions(options);
            pane.setMessageType(JOptionPane.PLAIN_MESSAGE);
            JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Information"));
            dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
            dialog.requestFocus();
            dialog.setVisible(true);
            // The current album and the saved flag are updated only after both branches finish
            // without an exception. A failure leaves projectHasChange unchanged and shows the
            // failure dialog.
            PhotoAlbum.setAlbum(album);
            PhotoAlbum.projectHasChange = false;
        } catch (Exception e) {
            e.printStackTrace();
            JLabel lb = new JLabel(bundle.getString("Save Failure !"));
            lb.setFont(new Font("Dialog", 0, 12));
            lb.setHorizontalTextPosition(SwingConstants.CENTER);
            JOptionPane pane = new JOptionPane(lb);
            String[] options = {bundle.getString("Confirm")};
            pane.setOptions(options);
            pane.setMessageType(JOptionPane.WARNING_MESSAGE);
            JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Error"));
            dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
            dialog.requestFocus();
            dialog.setVisible(true);
        }
    }

    public void OpenAlbumMousePressed(MouseEvent evt) {
        AlbumProjectList ap = new AlbumProjectList(PhotoAlbum.getMainResource().getMainFrame(),true);
        Point p = PhotoAlbum.getMainResource().getMainFrame().getLocationOnScreen();
        int x = PhotoAlbum.getMainResource().getMainFrame().getWidth()/2 - ap.getWidth()/2;
        int y = PhotoAlbum.getMainResource().getMainFrame().getHeight()/2 - ap.getHeight()/2;
        p.x += x; p.y += y;
        ap.setCurrentPanel(self);
        ap.setLocation(p);
        ap.setVisible(true);
    }

    public void resetDeleteBtn() {
        deleteButton.setEnabled(false);
    }

    /**
     * Each selected label is removed from the path list, the thumbnail list, the viewer list and
     * the panel itself, so all four stay aligned.
     */
    public void deletePhotos() {
        List selectlist = photoPanel.getSelectedList();
        List photoList = photoPanel.getThumbNailList();
        List viewerList = photoPanel.getViewerList();
        List paths = photoPanel.getPaths();

        if (!selectlist.isEmpty()) {
            for (int i = 0; i < selectlist.size(); i++) {
                PhotoLabel pl = (PhotoLabel) selectlist.get(i);
                pl.setIsSelected(false);
                pl.setItemBorder();
                paths.remove(pl.getPath());
                photoList.remove(pl);
                // Removal from the viewer list depends on File equality, which compares the path
                // names. The entries must have been built from the same path strings as the
                // labels.
                viewerList.remove(new File(pl.getPath()));
                photoPanel.remove(pl);
            }
            // The selection is emptied only after the loop, because the loop walks over this list.
            selectlist.clear();
            photoPanel.setSourceSelectedList(selectlist, false);
            photoPanel.updateUI();
            setTotalOfPhoto(photoPanel.getThumbNailList().size());
            self.setFoucsToBodyPanel();
            resetDeleteBtn();
        }
    }

    public void panelModeIconReset(){
        defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png")));
        maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_of.png")));
    }

    public void panelSourceSizeReset() {
        SourcePanel sPanel = SourcePanel.getSourcePanel();
        Component[] components = sPanel.getComponents();
        for (int i = 0; i < components.length; i++) {
            SourceLabel sl = (SourceLabel) components[i];
            sl.setPreferredSize(new Dimension(DEFAULT_LABEL_SIZE.width, DEFAULT_LABEL_SIZE.height));
            sl.repaint();
        }
        sPanel.reSize();
        sPanel.updateUI();

        PhotoPanel pPanel = PhotoPanel.getPhotoPanel();
        Component[] pComponents = pPanel.getComponents();
        for (int i = 0; i < pComponents.length; i++) {
            PhotoLabel pl = (PhotoLabel) pComponents[i];
            pl.setPreferredSize(new Dimension(PHOTO_DEFAULT_LABEL_SIZE.width, PHOTO_DEFAULT_LABEL_SIZE.height));
            pl.repaint();
        }
        pPanel.reSize();
        pPanel.updateUI();
    }

    /**
     * Applies the sizes for the current mode without toggling it: labels, panel size, icons and
     * main-frame size. Any mode other than "default" or "max" leaves everything unchanged.
     */
    public void scaleLabelSize(){
        self.setFoucsToBodyPanel();

        if("default".equals(PhotoAlbum.getCurrentPanelMode())){
            //>>>>>>>>>>>>>.for reset panelMode and panelSize
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png")));
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_of.png")));
            PhotoAlbum.setCurrentPanelMode("default");
            self.setSize(PANEL_DEFAULT_SIZE);
            self._refreshUI();
            //>>>>>>>>>>>>>.for reset source Panel size
            SourcePanel sPanel = SourcePanel.getSourcePanel();
            Component[] components = sPanel.getComponents();
            for (int i = 0; i < components.length; i++) {
                SourceLabel sl = (SourceLabel) components[i];
                sl.setPreferredSize(new Dimension(DEFAULT_LABEL_SIZE.width, DEFAULT_LABEL_SIZE.height));
                sl.repaint();
            }
            sPanel.reSize();
            sPanel.updateUI();
            //>>>>>>>>>>>>>.for reset photo Panel size
            PhotoPanel pPanel = PhotoPanel.getPhotoPanel();
            Component[] pComponents = pPanel.getComponents();
            for (int i = 0; i < pComponents.length; i++) {
                PhotoLabel pl = (PhotoLabel) pComponents[i];
                pl.setPreferredSize(new Dimension(PHOTO_DEFAULT_LABEL_SIZE.width, PHOTO_DEFAULT_LABEL_SIZE.height));
                pl.repaint();
            }
            pPanel.reSize();
            pPanel.updateUI();
            PhotoAlbum.getMainResource().getMainFrame().toMinScreen(PhotoAlbum.rootPanel);
        }else if("max".equals(PhotoAlbum.getCurrentPanelMode())){
            //>>>>>>>>>>>>>.reset panelMode and panelSize
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_of.png")));
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_on.png")));
            PhotoAlbum.setCurrentPanelMode("max");
            self.setSize(PANEL_MAX_SIZE);
            self._refreshUI();
            //>>>>>>>>>>>>>.for reset source Panel size
            SourcePanel sPanel = SourcePanel.getSourcePanel();
            Component[] sComponents = sPanel.getComponents();
            for (int i = 0; i < sComponents.length; i++) {
                SourceLabel sl = (SourceLabel) sComponents[i];
                sl.setPreferredSize(new Dimension(MAX_LABEL_SIZE.width, MAX_LABEL_SIZE.height));
                sl.repaint();
            }
            sPanel.reSize();
            sPanel.updateUI();
            //>>>>>>>>>>>>>.for reset photo Panel size
            PhotoPanel pPanel = PhotoPanel.getPhotoPanel();
            Component[] pComponents = pPanel.getComponents();
            for (int i = 0; i < pComponents.length; i++) {
                PhotoLabel pl = (PhotoLabel) pComponents[i];
                pl.setPreferredSize(new Dimension(PHOTO_MAX_LABEL_SIZE.width, PHOTO_MAX_LABEL_SIZE.height));
                pl.repaint();
            }
            pPanel.reSize();
            pPanel.updateUI();

            PhotoAlbum.getMainResource().getMainFrame().toMaxScreen(PhotoAlbum.rootPanel);
        }
    }

    class ImageFileFilter extends FileFilter {

        private String DefaultFileFilterType = "";
        private String DefaultFilterFileDescription = "";

        ImageFileFilter(String fileType, String fileDescription) {
            this.DefaultFileFilterType = fileType;
            this.DefaultFilterFileDescription = fileDescription;
        }

        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            return f.getName().toLowerCase().endsWith(DefaultFileFilterType);
        }

        @Override
        public String getDescription() {
            return DefaultFilterFileDescription;
        }
    }

    /**
     * SortingPopupMenu sorts the photos in the album
     */
    class SortingPopupMenu extends JPopupMenu{
        public SortingPopupMenu(){
            ButtonGroup bgRbmi  = new ButtonGroup();
            MenuItem byName = new MenuItem(bundle.getString("By name"));
            MenuItem bySize = new MenuItem(bundle.getString("By size"));
            MenuItem byDate = new MenuItem(bundle.getString("By date"));
            //according to currentSortingMode set the menuItem selected mode
            if("By name".equals(currentSortingMode)){
                byName.setSelected(true);
            }else if("By size".equals(currentSortingMode)){
                bySize.setSelected(true);
            }else if("By date".equals(currentSortingMode)){
                byDate.setSelected(true);
            }

            add(byName);
            add(bySize);
            add(byDate);
            bgRbmi.add(byName);
            bgRbmi.add(bySize);
            bgRbmi.add(byDate);
        }

        class MenuItem extends JRadioButtonMenuItem {

           private MenuItem self;

            public MenuItem(String name) {
                setText(name);
                self = this;

                addMouseListener(new MouseAdapter(){
                    @Override
                    public void mousePressed(MouseEvent evt) {
                        // The item is identified by its localized text, while currentSortingMode
                        // stores the untranslated key. That key is then compared in the
                        // constructor above.
                        if (self.getText().equals(bundle.getString("By name"))) {
                            currentSortingMode = "By name";
                            SortingNameMousePressed(evt);
                        } else if (self.getText().equals(bundle.getString("By size"))) {
                            currentSortingMode = "By size";
                            SortingSizeMousePressed(evt);
                        } else if (self.getText().equals(bundle.getString("By date"))) {
                            currentSortingMode = "By date";
                            SortingDateMousePressed(evt);
                        }
                    }

                    private void SortingNameMousePressed(MouseEvent evt) {
                        // Sorting rearranges the viewer list of files; reOrderList then makes the
                        // thumbnails follow that order.
                        FileUtils.sortingByName(photoPanel.getViewerList());
                        reOrderList();
                    }

                    private void SortingSizeMousePressed(MouseEvent evt) {
                        FileUtils.sortingBySize(photoPanel.getViewerList());
                        reOrderList();
                    }

                    private void SortingDateMousePressed(MouseEvent evt) {
                        FileUtils.sortingByLastModifiedTime(photoPanel.getViewerList());
                        reOrderList();
                    }
                });
            }
        }
    }

    /**
     * ProjectPopupMenu offers saving and opening an album
     */
    class ProjectPopupMenu extends JPopupMenu {

        public ProjectPopupMenu(Dimension size) {
            MenuItem saveMI = new MenuItem(bundle.getString("Save"), size);
            if (photoPanel.getThumbNailList().size() > 0) {
                saveMI.setEnabled(true);
            } else {
                saveMI.setEnabled(false);
            }
            MenuItem openMI = new MenuItem(bundle.getString("Open"), size);
            if (Album.getAlbumNumber() > 0) {
                openMI.setEnabled(true);
            } else {
                openMI.setEnabled(false);
            }

            add(saveMI);
            add(openMI);
        }

        class MenuItem extends JMenuItem {

            private MenuItem self;

            public MenuItem(String name, Dimension size) {
                setText(name);
                setPreferredSize(size);
                self = this;
                addMouseListener(new MouseAdapter(){
                    @Override
                    public void mousePressed(MouseEvent evt) {
                        // Save also checks isEnabled, because a disabled item still receives mouse
                        // presses from the listener.
                        if (self.getText().equals(bundle.getString("Save")) && self.isEnabled()) {
                            SaveAlbumMousePressed(evt);
                        } else if (self.getText().equals(bundle.getString("Open"))) {
                            OpenAlbumMousePressed(evt);
                        }
                    }
                });
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        SourceScrollPane = new javax.swing.JScrollPane();
        PhotoScrollPane = new javax.swing.JScrollPane();
        ToolPanel = new javax.swing.JPanel();
        Separator3 = new javax.swing.JLabel();
        Separator1 = new javax.swing.JLabel();
        Separator2 = new javax.swing.JLabel();
        deleteButton = new javax.swing.JButton();
        rotateLeftButton = new javax.swing.JButton();
        rotateRightButton = new javax.swing.JButton();
        sortingButton = new javax.swing.JButton();
        nextButton = new javax.swing.JButton();
        albumPreviewBtn = new javax.swing.JButton();
        selectDirectoryButton = new javax.swing.JButton();
        mainTitle = new javax.swing.JLabel();
        totalOfPhoto = new javax.swing.JLabel();
        accessPanel = new javax.swing.JPanel();
        albumAccessButton = new javax.swing.JButton();
        source = new javax.swing.JLabel();
        modeControlPanel = new javax.swing.JPanel();
        defaultModeButton = new javax.swing.JButton();
        maxModeButton = new javax.swing.JButton();
        photoScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        sourceScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();

        SourceScrollPane.setBackground(new java.awt.Color(214, 229, 250));
        SourceScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 12)));
        SourceScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        SourceScrollPane.setFont(new java.awt.Font("Dialog", 0, 12));
        SourceScrollPane.setOpaque(false);

        PhotoScrollPane.setBackground(new java.awt.Color(214, 229, 250));
        PhotoScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 12)));
        PhotoScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        PhotoScrollPane.setOpaque(false);

        setName("Make_Album"); // NOI18N
        setOpaque(false);
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        ToolPanel.setOpaque(false);
        ToolPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                ToolPanelMousePressed(evt);
            }
        });
        ToolPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        Separator3.setFont(new java.awt.Font("新細明體", 1, 18));
        Separator3.setForeground(new java.awt.Color(102, 102, 102));
        Separator3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/separate.png"))); // NOI18N
        ToolPanel.add(Separator3, new org.netbeans.lib.awtextra.AbsoluteConstraints(157, 0, 2, 30));

        Separator1.setFont(new java.awt.Font("新細明體", 1, 18));
        Separator1.setForeground(new java.awt.Color(102, 102, 102));
        Separator1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/separate.png"))); // NOI18N
        ToolPanel.add(Separator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(33, 0, 2, 30));

        Separator2.setFont(new java.awt.Font("新細明體", 1, 18));
        Separator2.setForeground(new java.awt.Color(102, 102, 102));
        Separator2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/separate.png"))); // NOI18N
        ToolPanel.add(Separator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(112, 0, 2, 30));

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/delete_of.png"))); // NOI18N
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/album/resource/MainBundle");
        deleteButton.setToolTipText(bundle.getString("Delete"));
        deleteButton.setBorderPainted(false);
        deleteButton.setContentAreaFilled(false);
        deleteButton.setEnabled(false);
        deleteButton.setFocusPainted(false);
        deleteButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                deleteButtonMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                deleteButtonMouseExited(evt);
            }
        });
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        ToolPanel.add(deleteButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 31, 31));

        rotateLeftButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/left_of.png"))); // NOI18N
        rotateLeftButton.setToolTipText(bundle.getString("RotateLeft"));
        rotateLeftButton.setBorderPainted(false);
        rotateLeftButton.setContentAreaFilled(false);
        rotateLeftButton.setEnabled(false);
        rotateLeftButton.setFocusPainted(false);
        rotateLeftButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                rotateLeftButtonMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                rotateLeftButtonMouseExited(evt);
            }
        });
        rotateLeftButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rotateLeftButtonActionPerformed(evt);
            }
        });
        ToolPanel.add(rotateLeftButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(38, 0, 31, 31));

        rotateRightButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/right_of.png"))); // NOI18N
        rotateRightButton.setToolTipText(bundle.getString("RotateLeft"));
        rotateRightButton.setBorderPainted(false);
        rotateRightButton.setContentAreaFilled(false);
        rotateRightButton.setEnabled(false);
        rotateRightButton.setFocusPainted(false);
        rotateRightButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                rotateRightButtonMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                rotateRightButtonMouseExited(evt);
            }
        });
        rotateRightButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rotateRightButtonActionPerformed(evt);
            }
        });
        ToolPanel.add(rotateRightButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(75, 0, 31, 31));

        sortingButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/arrangement_of.png"))); // NOI18N
        sortingButton.setToolTipText(bundle.getString("Sort"));
        sortingButton.setBorderPainted(false);
        sortingButton.setContentAreaFilled(false);
        sortingButton.setEnabled(false);
        sortingButton.setFocusPainted(false);
        sortingButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                sortingButtonMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                sortingButtonMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                sortingButtonMousePressed(evt);
            }
        });
        ToolPanel.add(sortingButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 0, 31, 31));

        nextButton.setFont(new java.awt.Font("Dialog", 0, 12));
        nextButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/next_of.png"))); // NOI18N
        nextButton.setToolTipText(bundle.getString("Next"));
        nextButton.setBorderPainted(false);
        nextButton.setContentAreaFilled(false);
        nextButton.setEnabled(false);
        nextButton.setFocusPainted(false);
        nextButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                nextButtonMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                nextButtonMouseExited(evt);
            }
        });
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });
        ToolPanel.add(nextButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 0, 31, 31));

        albumPreviewBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/preview_of.png"))); // NOI18N
        albumPreviewBtn.setToolTipText(bundle.getString("View"));
        albumPreviewBtn.setBorderPainted(false);
        albumPreviewBtn.setContentAreaFilled(false);
        albumPreviewBtn.setEnabled(false);
        albumPreviewBtn.setFocusPainted(false);
        albumPreviewBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                albumPreviewBtnMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                albumPreviewBtnMouseExited(evt);
            }
        });
        albumPreviewBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                albumPreviewBtnActionPerformed(evt);
            }
        });
        ToolPanel.add(albumPreviewBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(165, 0, 31, 31));

        add(ToolPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(245, 320, 240, 30));

        selectDirectoryButton.setFont(new java.awt.Font("Dialog", 0, 12));
        selectDirectoryButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/selectImp_of.png"))); // NOI18N
        selectDirectoryButton.setToolTipText("Get photos from folder or storage device");
        selectDirectoryButton.setContentAreaFilled(false);
        selectDirectoryButton.setFocusPainted(false);
        selectDirectoryButton.setPreferredSize(new java.awt.Dimension(140, 32));
        selectDirectoryButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                selectDirectoryButtonMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                selectDirectoryButtonMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                selectDirectoryButtonMousePressed(evt);
            }
        });
        add(selectDirectoryButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 65, 130, 32));

        mainTitle.setFont(new java.awt.Font("Dialog", 0, 24));
        mainTitle.setForeground(new java.awt.Color(51, 102, 255));
        mainTitle.setText(bundle.getString("Make Album"));
        add(mainTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 410, 30));

        totalOfPhoto.setFont(new java.awt.Font("Dialog", 0, 12));
        totalOfPhoto.setText("Total : 0");
        totalOfPhoto.setMaximumSize(new java.awt.Dimension(130, 20));
        totalOfPhoto.setMinimumSize(new java.awt.Dimension(130, 20));
        totalOfPhoto.setPreferredSize(new java.awt.Dimension(130, 20));
        add(totalOfPhoto, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 50, 320, 20));

        accessPanel.setOpaque(false);
        accessPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        albumAccessButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/save_of.png"))); // NOI18N
        albumAccessButton.setToolTipText("Save");
        albumAccessButton.setBorderPainted(false);
        albumAccessButton.setContentAreaFilled(false);
        albumAccessButton.setEnabled(false);
        albumAccessButton.setFocusPainted(false);
        albumAccessButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                albumAccessButtonMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                albumAccessButtonMouseExited(evt);
            }
        });
        albumAccessButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                albumAccessButtonActionPerformed(evt);
            }
        });
        accessPanel.add(albumAccessButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 31, 31));

        add(accessPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 320, 31, 31));

        source.setFont(new java.awt.Font("Dialog", 0, 12));
        source.setText(bundle.getString("Source"));
        add(source, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 80, -1));

        modeControlPanel.setOpaque(false);
        modeControlPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        defaultModeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png"))); // NOI18N
        defaultModeButton.setToolTipText(bundle.getString("Default mode"));
        defaultModeButton.setBorderPainted(false);
        defaultModeButton.setContentAreaFilled(false);
        defaultModeButton.setFocusPainted(false);
        defaultModeButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                defaultModeButtonMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                defaultModeButtonMouseExited(evt);
            }
        });
        defaultModeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defaultModeButtonActionPerformed(evt);
            }
        });
        modeControlPanel.add(defaultModeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 22, 22));

        maxModeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_of.png"))); // NOI18N
        maxModeButton.setToolTipText(bundle.getString("Maximal mode"));
        maxModeButton.setBorderPainted(false);
        maxModeButton.setContentAreaFilled(false);
        maxModeButton.setFocusPainted(false);
        maxModeButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                maxModeButtonMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                maxModeButtonMouseExited(evt);
            }
        });
        maxModeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maxModeButtonActionPerformed(evt);
            }
        });
        modeControlPanel.add(maxModeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, 22, 22));

        add(modeControlPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(447, 17, 42, 21));

        photoScrollPane.setHorizontalScrollbarPolicy(1);
        photoScrollPane.setOpaque(false);
        photoScrollPane.setUsingBorder(false);
        photoScrollPane.setVerticalScrollbarPolicy(2);
        add(photoScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 70, 330, 245));

        sourceScrollPane.setHorizontalScrollbarPolicy(1);
        sourceScrollPane.setOpaque(false);
        sourceScrollPane.setUsingBorder(false);
        sourceScrollPane.setVerticalScrollbarPolicy(2);
        add(sourceScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 140, 215));
    }// </editor-fold>//GEN-END:initComponents

private void albumAccessButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_albumAccessButtonActionPerformed
    self.setFoucsToBodyPanel();
    // The popup opens when thumbnails exist or when the button is already enabled, which
    // setButtonState allows when stored albums exist.
    if (photoPanel.getThumbNailList().size() > 0 || albumAccessButton.isEnabled()) {
        Dimension size = new Dimension();
        size.setSize(70, 15);
        ProjectPopupMenu pPM = new ProjectPopupMenu(size);
        pPM.show(albumAccessButton, albumAccessButton.getX() + 20, albumAccessButton.getY() + 20);
    }
    lastMouseClick = "PhotoPanel";
}//GEN-LAST:event_albumAccessButtonActionPerformed

private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
    PhotoAlbum.projectHasChange = true;
    deletePhotos();
}//GEN-LAST:event_deleteButtonActionPerformed

/**
 * Rotates the one selected photo a further 90 degrees. Both the default-size and max-size images
 * are re-rendered from the unrotated originals, so rotations do not add up and lose quality.
 */
private void rotateLeftButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rotateLeftButtonActionPerformed
    if (photoSelectedList.size() == 1){
        PhotoAlbum.projectHasChange = true;
        PhotoLabel pl = (PhotoLabel) photoSelectedList.get(0);
        int state = pl.getRotateState();
        // The angle is computed from the state before the step. State 1 gives (1+1)×90 = 180
        // degrees from the original.
        BufferedImage img = ImageUtils.rotateImage(pl.getDefaultOriginBufImg(), (state + 1) * 90);
        BufferedImage defaultImg = ImageUtils.createScaledImage(img, PHOTO_DEFAULT_IMAGE_SIZE.width, PHOTO_DEFAULT_IMAGE_SIZE.height, true);
        pl.setDefaultCurrentImage(defaultImg);
        img = ImageUtils.rotateImage(pl.getMaxOriginBufImg(), (state + 1) * 90);
        BufferedImage maxImg = ImageUtils.createScaledImage(img, PHOTO_MAX_IMAGE_SIZE.width, PHOTO_MAX_IMAGE_SIZE.height, true);
        pl.setMaxCurrentImage(maxImg);
        // The state moves forward one step and wraps into 0–3: from 3, (3+1+4)%4 = 0. It is stored
        // as the matching ROTATE_MODE character.
        state++;
        state += 4;
        state %= 4;
        switch (state) {
            case 0:
                pl.setRotateState(ROTATE_MODE[0]);
                break;
            case 1:
                pl.setRotateState(ROTATE_MODE[1]);
                break;
            case 2:
                pl.setRotateState(ROTATE_MODE[2]);
                break;
            case 3:
                pl.setRotateState(ROTATE_MODE[3]);
            default:
                break;
        }
    }
}//GEN-LAST:event_rotateLeftButtonActionPerformed

/**
 * Mirror of rotate-left. Adding 360 keeps the angle non-negative: state 0 gives (0−1)×90+360 =
 * 270.
 */
private void rotateRightButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rotateRightButtonActionPerformed
    if (photoSelectedList.size() == 1){
        PhotoAlbum.projectHasChange = true;
        PhotoLabel pl = (PhotoLabel) photoSelectedList.get(0);
        int state = pl.getRotateState();
        BufferedImage img = ImageUtils.rotateImage(pl.getDefaultOriginBufImg(), (state - 1) * 90 + 360);
        BufferedImage defaultImg = ImageUtils.createScaledImage(img, PHOTO_DEFAULT_IMAGE_SIZE.width, PHOTO_DEFAULT_IMAGE_SIZE.height, true);
        pl.setDefaultCurrentImage(defaultImg);
        img = ImageUtils.rotateImage(pl.getMaxOriginBufImg(), (state - 1) * 90 + 360);
        BufferedImage maxImg = ImageUtils.createScaledImage(img, PHOTO_MAX_IMAGE_SIZE.width, PHOTO_MAX_IMAGE_SIZE.height, true);
        pl.setMaxCurrentImage(maxImg);
        // Unlike rotate-left, no 4 is added before the modulo. From state 0 the result is −1,
        // which matches no case, so the stored state stays unchanged.
        state--;
        state %= 4;
        switch (state) {
            case 0:
                pl.setRotateState(ROTATE_MODE[0]);
                break;
            case 1:
                pl.setRotateState(ROTATE_MODE[1]);
                break;
            case 2:
                pl.setRotateState(ROTATE_MODE[2]);
                break;
            case 3:
                pl.setRotateState(ROTATE_MODE[3]);
            default:
                break;
        }
    }
}//GEN-LAST:event_rotateRightButtonActionPerformed

private void sortingButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_sortingButtonMousePressed
    // The button is checked by hand because this runs from mousePressed, which still fires on a
    // disabled button.
    if(!sortingButton.isEnabled()){return;}
    self.setFoucsToBodyPanel();
    SortingPopupMenu sPM = new SortingPopupMenu();
    sPM.show(sortingButton, sortingButton.getX()-70, sortingButton.getY()+20);
    lastMouseClick = "PhotoPanel";
}//GEN-LAST:event_sortingButtonMousePressed

private void ToolPanelMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_ToolPanelMousePressed
    self.setFoucsToBodyPanel();
    self.setRotateEnable();
}//GEN-LAST:event_ToolPanelMousePressed

private void selectDirectoryButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_selectDirectoryButtonMousePressed
    try {
        Dimension size = new Dimension();
        size.setSize(selectDirectoryButton.getPreferredSize());
        dil = new DirectoryItemList(size, sourcePanel);
        dil.show(selectDirectoryButton, selectDirectoryButton.getX() + 45, selectDirectoryButton.getY() - 35);
    } catch(Exception e){e.printStackTrace();}
}//GEN-LAST:event_selectDirectoryButtonMousePressed

/**
 * Moves on to style settings. The same empty check as saving runs first, then the cover is fixed
 * and the thumbnails are handed over through PhotoAlbum.tempPhotoList.
 */
private void nextButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nextButtonActionPerformed
    if(photoPanel.getThumbNailList().size()==0){
        JLabel lb = new JLabel(bundle.getString("At least add one photo for make album."));
        lb.setSize(260,lb.getHeight());
        lb.setFont(new Font("Dialog", 0, 12));
        lb.setHorizontalAlignment(SwingConstants.CENTER);
        JOptionPane pane = new JOptionPane(lb);
        String[] options = {bundle.getString("Confirm")};
        pane.setOptions(options);
        pane.setMessageType(JOptionPane.PLAIN_MESSAGE);
        JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Error"));
        dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
        lb.setSize(new Dimension(dialog.getWidth(),lb.getHeight()));
        Point p = PhotoAlbum.getMainResource().getMainFrame().getLocationOnScreen();
        int x = PhotoAlbum.getMainResource().getMainFrame().getWidth()/2 - dialog.getWidth()/2;
        int y = PhotoAlbum.getMainResource().getMainFrame().getHeight()/2 - dialog.getHeight()/2;
        p.x += x; p.y += y;
        dialog.setLocation(p);
        dialog.requestFocus();
        dialog.setVisible(true);
        return;
    }

    String coverPath = ((PhotoLabel)photoPanel.getThumbNailList().get(DEFAULT_COVER_INDEX)).getPath();
    // An explicit cover choice wins. Otherwise the first thumbnail gets the cover mark and becomes
    // the cover.
    if(coverPhotoPath != null){
        coverPath = coverPhotoPath;
    }else{
        ((PhotoLabel)photoPanel.getThumbNailList().get(DEFAULT_COVER_INDEX)).addCoverIcon();;
    }
    setCoverPhotoPath(coverPath);
    PhotoAlbum.tempCoverPath = coverPath;
    if (photoPanel.getThumbNailList().size() > 0){
        PhotoAlbum.tempPhotoList = photoPanel.getThumbNailList();
    }else{
        PhotoAlbum.tempPhotoList = null;
    }

    AlbumStyleSetting albumStyleSetting = new AlbumStyleSetting();
    albumStyleSetting.requestFocus();
    albumStyleSetting.init();

    // The mode is flipped before panelModeChangeForNext is called, and the call is made straight
    // after the flip. Changing this order changes the mode the next panel is laid out for.
    if(PhotoAlbum.getCurrentPanelMode().equals("max")){
        PhotoAlbum.setCurrentPanelMode("default");
    }else if(PhotoAlbum.getCurrentPanelMode().equals("default")){
        PhotoAlbum.setCurrentPanelMode("max");
    }
    albumStyleSetting.panelModeChangeForNext();
    albumStyleSetting.scrollpaneRelayout(false);
    if(PhotoAlbum.tempAlbumTitle != null){
        albumStyleSetting.setTtitle(PhotoAlbum.tempAlbumTitle);
    }
    if(PhotoAlbum.tempAlbumDate != null){
        albumStyleSetting.setDate(PhotoAlbum.tempAlbumDate);
    }
    // Stores this panel so a later step can come back to it with the same thumbnails.
    PhotoAlbum.tempPanel = self;
    PhotoAlbum.setCurrentPanel(albumStyleSetting);
    PhotoAlbum.rootPanel.refreshUI(albumStyleSetting);
}//GEN-LAST:event_nextButtonActionPerformed

private void albumAccessButtonMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_albumAccessButtonMouseExited
    albumAccessButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/save_of.png")));
}//GEN-LAST:event_albumAccessButtonMouseExited

private void albumAccessButtonMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_albumAccessButtonMouseEntered
    albumAccessButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/save_on.png")));
}//GEN-LAST:event_albumAccessButtonMouseEntered

private void deleteButtonMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_deleteButtonMouseExited
    deleteButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/delete_of.png")));
}//GEN-LAST:event_deleteButtonMouseExited

private void deleteButtonMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_deleteButtonMouseEntered
    deleteButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/delete_of.png")));
}//GEN-LAST:event_deleteButtonMouseEntered

private void rotateLeftButtonMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_rotateLeftButtonMouseExited
    rotateLeftButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/left_of.png")));
}//GEN-LAST:event_rotateLeftButtonMouseExited

private void rotateLeftButtonMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_rotateLeftButtonMouseEntered
    rotateLeftButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/left_on.png")));
}//GEN-LAST:event_rotateLeftButtonMouseEntered

private void rotateRightButtonMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_rotateRightButtonMouseExited
    rotateRightButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/right_of.png")));
}//GEN-LAST:event_rotateRightButtonMouseExited

private void rotateRightButtonMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_rotateRightButtonMouseEntered
    rotateRightButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/right_on.png")));
}//GEN-LAST:event_rotateRightButtonMouseEntered

private void sortingButtonMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_sortingButtonMouseExited
    sortingButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/arrangement_of.png")));
}//GEN-LAST:event_sortingButtonMouseExited

private void sortingButtonMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_sortingButtonMouseEntered
    sortingButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/arrangement_on.png")));
}//GEN-LAST:event_sortingButtonMouseEntered

private void nextButtonMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_nextButtonMouseExited
    nextButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/next_of.png")));
}//GEN-LAST:event_nextButtonMouseExited

private void nextButtonMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_nextButtonMouseEntered
    nextButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/next_on.png")));
}//GEN-LAST:event_nextButtonMouseEntered

private void defaultModeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_defaultModeButtonActionPerformed
    // A press on the mode already active does nothing. Otherwise panelModeChange flips the mode,
    // so the guard keeps a default-mode press from switching to max.
    if("default".equals(PhotoAlbum.getCurrentPanelMode())){return;}
    self.panelModeChange(false);
    self.scrollpaneRelayout(false);
}//GEN-LAST:event_defaultModeButtonActionPerformed

private void selectDirectoryButtonMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_selectDirectoryButtonMouseExited
    selectDirectoryButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/selectImp_of.png")));
}//GEN-LAST:event_selectDirectoryButtonMouseExited

private void selectDirectoryButtonMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_selectDirectoryButtonMouseEntered
    selectDirectoryButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/selectImp_on.png")));
}//GEN-LAST:event_selectDirectoryButtonMouseEntered

private void defaultModeButtonMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_defaultModeButtonMouseEntered
    defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png")));
}//GEN-LAST:event_defaultModeButtonMouseEntered

private void defaultModeButtonMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_defaultModeButtonMouseExited
    if ("default".equals(PhotoAlbum.getCurrentPanelMode())){
        defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png")));
    }else{
        defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_of.png")));
    }
}//GEN-LAST:event_defaultModeButtonMouseExited

private void maxModeButtonMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_maxModeButtonMouseEntered
    maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_on.png")));
}//GEN-LAST:event_maxModeButtonMouseEntered

private void maxModeButtonMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_maxModeButtonMouseExited
    if ("max".equals(PhotoAlbum.getCurrentPanelMode())){
        maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_on.png")));
    }else{
        maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_of.png")));
    }
}//GEN-LAST:event_maxModeButtonMouseExited

private void albumPreviewBtnMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_albumPreviewBtnMouseEntered
    albumPreviewBtn.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/preview_on.png")));
}//GEN-LAST:event_albumPreviewBtnMouseEntered

private void albumPreviewBtnMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_albumPreviewBtnMouseExited
    albumPreviewBtn.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/preview_of.png")));
}//GEN-LAST:event_albumPreviewBtnMouseExited

/**
 * No selection previews all photos from the first. One selection starts at
 * PhotoPanel.getViewerIndex(). Several selections use the separate temp viewer list, sorted by
 * PhotoAlbum.sortViwer().
 */
private void albumPreviewBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_albumPreviewBtnActionPerformed
    if(albumPreviewBtn.isEnabled()){
        if(photoSelectedList.size()<1){
            PhotoAlbum.tempViewerFrame.setVisible(false);
            PhotoAlbum.viewerFrame.setPhotoList(PhotoAlbum.viewerList, 0);
            PhotoAlbum.viewerFrame.setVisible(true);
        }else if(photoSelectedList.size()<2){
            PhotoAlbum.tempViewerFrame.setVisible(false);
            PhotoAlbum.viewerFrame.setPhotoList(PhotoAlbum.viewerList, PhotoPanel.getViewerIndex());
            PhotoAlbum.viewerFrame.setVisible(true);
        }else{
            PhotoAlbum.viewerFrame.setVisible(false);
            photoPanel.getLastLabel();
            PhotoAlbum.sortViwer();
            PhotoAlbum.tempViewerFrame.setPhotoList(PhotoAlbum.tempViewerList, 0);
            PhotoAlbum.tempViewerFrame.setVisible(true);
        }
    }
}//GEN-LAST:event_albumPreviewBtnActionPerformed

private void maxModeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_maxModeButtonActionPerformed
    if("max".equals(PhotoAlbum.getCurrentPanelMode())){return;}
        self.panelModeChange(false);
        self.scrollpaneRelayout(false);
}//GEN-LAST:event_maxModeButtonActionPerformed

    /**
     * AbsoluteLayout holds a component's bounds in its constraints, so each scroll pane is removed
     * and re-added to move it. isPluginStop forces the default layout whatever the mode.
     */
    public void scrollpaneRelayout(boolean isPluginStop){
        if ("default".equals(PhotoAlbum.getCurrentPanelMode()) || isPluginStop){
            self.remove(sourceScrollPane);
            add(sourceScrollPane, new  AbsoluteConstraints( SOURCE_SCROLLPANE_DEFAULT_POINT.x,  SOURCE_SCROLLPANE_DEFAULT_POINT.y, SOURCE_SCROLLPANE_DEFAULT_SIZE.width, SOURCE_SCROLLPANE_DEFAULT_SIZE.height));
            self.remove(photoScrollPane);
            add(photoScrollPane,  new  AbsoluteConstraints( PHOTO_SCROLLPANE_DEFAULT_POINT.x,  PHOTO_SCROLLPANE_DEFAULT_POINT.y, PHOTO_SCROLLPANE_DEFAULT_SIZE.width, PHOTO_SCROLLPANE_DEFAULT_SIZE.height));
            revalidate();
        }else if ("max".equals(PhotoAlbum.getCurrentPanelMode())){
            self.remove(sourceScrollPane);
            add(sourceScrollPane, new  AbsoluteConstraints( SOURCE_SCROLLPANE_MAX_POINT.x,  SOURCE_SCROLLPANE_MAX_POINT.y, SOURCE_SCROLLPANE_MAX_SIZE.width, SOURCE_SCROLLPANE_MAX_SIZE.height));
            self.remove(photoScrollPane);
            add(photoScrollPane,  new  AbsoluteConstraints( PHOTO_SCROLLPANE_MAX_POINT.x,  PHOTO_SCROLLPANE_MAX_POINT.y, PHOTO_SCROLLPANE_MAX_SIZE.width, PHOTO_SCROLLPANE_MAX_SIZE.height));
            revalidate();
        }
    }
    /**
     * to Change panel mode
     */
    public void panelModeChange(boolean isPluginStop){
        self.setFoucsToBodyPanel();
        if ("default".equals(PhotoAlbum.getCurrentPanelMode())) {
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_of.png")));
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_on.png")));
            PhotoAlbum.setCurrentPanelMode("max");
            self.setSize(PANEL_MAX_SIZE);
            //>>>>>>>>>>>>>.for reset source Panel size
            SourcePanel sPanel = SourcePanel.getSourcePanel();
            Component[] sComponents = sPanel.getComponents();
            for (int i = 0; i < sComponents.length; i++) {
                SourceLabel sl = (SourceLabel) sComponents[i];
                sl.setPreferredSize(new Dimension(MAX_LABEL_SIZE.width, MAX_LABEL_SIZE.height));
                sl.repaint();
            }
            sPanel.reSize();
            sPanel.updateUI();
            //>>>>>>>>>>>>>.for reset photo Panel size
            PhotoPanel pPanel = PhotoPanel.getPhotoPanel();
            Component[] pComponents = pPanel.getComponents();
            for (int i = 0; i < pComponents.length; i++) {
                PhotoLabel pl = (PhotoLabel) pComponents[i];
                pl.setPreferredSize(new Dimension(PHOTO_MAX_LABEL_SIZE.width, PHOTO_MAX_LABEL_SIZE.height));
                pl.repaint();
            }
            pPanel.reSize();
            pPanel.updateUI();
            //>>>>>>>>>>>>;.this JPanel
            _refreshUI();
            PhotoAlbum.rootPanel.setSize(PANEL_MAX_SIZE);
            PhotoAlbum.rootPanel.refreshUI(self);
            PhotoAlbum.rootPanel.updateUI();
            PhotoAlbum.rootPanel.repaint();
            if(!isPluginStop){
                PhotoAlbum.getMainResource().getMainFrame().toMaxScreen(PhotoAlbum.rootPanel);
            }
        } else if ("max".equals(PhotoAlbum.getCurrentPanelMode())) {
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png")));
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_of.png")));
            PhotoAlbum.setCurrentPanelMode("default");
            self.setSize(PANEL_DEFAULT_SIZE);
            //>>>>>>>>>>>>>.for reset source Panel size
            SourcePanel sPanel = SourcePanel.getSourcePanel();
            Component[] components = sPanel.getComponents();
            for (int i = 0; i < components.length; i++) {
                SourceLabel sl = (SourceLabel) components[i];
                sl.setPreferredSize(new Dimension(DEFAULT_LABEL_SIZE.width, DEFAULT_LABEL_SIZE.height));
                sl.repaint();
            }
            sPanel.reSize();
            sPanel.updateUI();
            //>>>>>>>>>>>>>.for reset photo Panel size
            PhotoPanel pPanel = PhotoPanel.getPhotoPanel();
            Component[] pComponents = pPanel.getComponents();
            for (int i = 0; i < pComponents.length; i++) {
                PhotoLabel pl = (PhotoLabel) pComponents[i];
                pl.setPreferredSize(new Dimension(PHOTO_DEFAULT_LABEL_SIZE.width, PHOTO_DEFAULT_LABEL_SIZE.height));
                pl.repaint();
            }
            pPanel.reSize();
            pPanel.updateUI();
            //>>>>>>>>>>>>;.this JPanel
            _refreshUI();
            PhotoAlbum.rootPanel.setSize(PANEL_DEFAULT_SIZE);
            PhotoAlbum.rootPanel.refreshUI(self);
            if(!isPluginStop){
                PhotoAlbum.getMainResource().getMainFrame().toMinScreen(PhotoAlbum.rootPanel);
            }
        }
    }

    public MercuryScrollPane getSourceScrollPane() {
        return sourceScrollPane;
    }
    public MercuryScrollPane getPhotoScrollPane() {
        return photoScrollPane;
    }

    public void refreshUI(){}

    /**
     * Replaces every child of this panel with the given panel, stretched over the current bounds.
     */
    public final void refreshUI(JPanel panel) {
        panel.setOpaque(false);
        removeAll();
        add(panel, new AbsoluteConstraints(0, 0, -1, -1));
        panel.setBounds(0, 0, getWidth(), getHeight());
        updateUI();
    }

    /**
     * Re-adding a child that is already present moves it to the new constraints. This places the
     * tool, mode, access and total widgets for the current mode. The mode-control position comes
     * from AlbumStyleSetting, not from this class's constants.
     */
    public void _refreshUI(){
        if ("default".equals(PhotoAlbum.getCurrentPanelMode())){
            add(ToolPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(TOOL_PANEL_DEFAULT_POINT.x, TOOL_PANEL_DEFAULT_POINT.y, ToolPanel.getPreferredSize().width, ToolPanel.getPreferredSize().height));
            add(modeControlPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(AlbumStyleSetting.MODE_CONTROL_PANEL_DEFAULT_POINT.x, AlbumStyleSetting.MODE_CONTROL_PANEL_DEFAULT_POINT.y, modeControlPanel.getPreferredSize().width, modeControlPanel.getPreferredSize().height));
            add(accessPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(ACCESS_PANEL_DEFAULT_POINT.x, ACCESS_PANEL_DEFAULT_POINT.y, ACCESS_PANEL_DEFAULT_SIZE.width, ACCESS_PANEL_DEFAULT_SIZE.height));
            add(totalOfPhoto, new org.netbeans.lib.awtextra.AbsoluteConstraints(TOTAL_LABEL_DEFAULT_POINT.x, TOTAL_LABEL_DEFAULT_POINT.y, totalOfPhoto.getPreferredSize().width, totalOfPhoto.getPreferredSize().height));
            this.validate();
        }else if ("max".equals(PhotoAlbum.getCurrentPanelMode())){
            add(ToolPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(TOOL_PANEL_MAX_POINT.x, TOOL_PANEL_MAX_POINT.y, ToolPanel.getPreferredSize().width, ToolPanel.getPreferredSize().height));
            add(modeControlPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(AlbumStyleSetting.MODE_CONTROL_PANEL_MAX_POINT.x, AlbumStyleSetting.MODE_CONTROL_PANEL_MAX_POINT.y, modeControlPanel.getPreferredSize().width, modeControlPanel.getPreferredSize().height));
            add(accessPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(ACCESS_PANEL_MAX_POINT.x, ACCESS_PANEL_MAX_POINT.y, ACCESS_PANEL_MAX_SIZE.width, ACCESS_PANEL_MAX_SIZE.height));
            add(totalOfPhoto, new org.netbeans.lib.awtextra.AbsoluteConstraints(TOTAL_LABEL_MAX_POINT.x, TOTAL_LABEL_MAX_POINT.y, totalOfPhoto.getPreferredSize().width, totalOfPhoto.getPreferredSize().height));
            this.validate();
        }
    }

    public String getProperty(String key){
        return null;
    }

    public boolean DispatchEvent(int EventType){
        return true;
    }

    /**
     * Fixed name matching the one set in initComponents.
     */
    public String getName(){
        return "Make_Album";
    }
    // Variables declaration
    protected static javax.swing.JScrollPane PhotoScrollPane;
    private javax.swing.JLabel Separator1;
    private javax.swing.JLabel Separator2;
    private javax.swing.JLabel Separator3;
    protected static javax.swing.JScrollPane SourceScrollPane;
    private javax.swing.JPanel ToolPanel;
    private javax.swing.JPanel accessPanel;
    private javax.swing.JButton albumAccessButton;
    private javax.swing.JButton albumPreviewBtn;
    private javax.swing.JButton defaultModeButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton selectDirectoryButton;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JLabel mainTitle;
    private javax.swing.JButton maxModeButton;
    private javax.swing.JPanel modeControlPanel;
    private javax.swing.JButton nextButton;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane photoScrollPane;
    private javax.swing.JButton rotateLeftButton;
    private javax.swing.JButton rotateRightButton;
    private javax.swing.JButton sortingButton;
    private javax.swing.JLabel source;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane sourceScrollPane;
    public javax.swing.JLabel totalOfPhoto;
    // End of variables declaration//GEN-END:variables


    class PanelStatus{public PanelStatus(){}}
}
