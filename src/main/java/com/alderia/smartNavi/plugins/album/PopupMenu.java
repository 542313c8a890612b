/*
 * Builds a context menu whose items depend on the mode string given to the constructor: select-all
 * for the source panel, select-all and a sort submenu for the photo panel, view, set-cover, delete
 * and rotate items for a photo thumbnail, and view and delete for the second photo-label mode.
 * Every action reads or changes static state held in MakeAlbum and PhotoAlbum, mainly the photo
 * panel's viewer list of files, its thumbnail list of labels, its path list and its selection.
 * Callers must pass the clicked thumbnail through setSelectedPhotoLabel before the set-cover or
 * rotate actions run. They must also pass the owning panel through setMakeAlbumPanel before either
 * delete action runs.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.smartNavi.plugins.album.utils.FileUtils;
import com.alderia.smartNavi.plugins.album.utils.ImageUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

public class PopupMenu extends JPopupMenu {

    private JMenuItem sourceName, sourceDate;
    private JMenuItem sourceView, photoView;
    private JMenuItem photoDelete;
    private JMenuItem photoSetCover;
    private JMenu photoSortMenu;
    private JMenu sourceSortMenu;
    private JMenuItem photoName, photoSize, photoDate;
    private JMenuItem sourceSize;
    private JMenuItem SourceSelectedAll;
    private JMenuItem PhotoSelectedAll;
    private JMenuItem photoRotateRight, photoRotateLeft;
    SourceLabel selectedSourceLabel = null;
    /**
     * The thumbnail the menu was opened on; the set-cover and both rotate handlers dereference it
     * without a null check, so it must be set before they fire.
     */
    PhotoLabel selectedPhotoLabel = null;
    public static JLabel sumOfPhoto;
    /**
     * Read only by the two delete handlers to reset the delete button; it is assigned through
     * setMakeAlbumPanel.
     */
    public MakeAlbum makeAlbum;
    /**
     * Mode keys compared against the constructor argument; FOR_SOURCE_LABEL, or any string
     * matching none of them, leaves the menu empty.
     */
    public static final String FOR_SOURCE_PANEL = "source panel";
    public static final String FOR_SOURCE_LABEL = "source label";
    public static final String FOR_PHOTO_PANEL = "photo panel";
    public static final String FOR_PHOTO_LABEL = "photo label";
    public static final String FOR_PHOTO_LABEL2 = "photo label2";
    /**
     * Rotation states as characters, indexed by the quarter-turn count 0 to 3 that the rotate
     * handlers compute.
     */
    private static final char[] ROTATE_MODE = {'0', '1', '2', '3'};
    ResourceBundle bundle;

    public PopupMenu(String mode) {
        // Loaded on each construction; a key missing from the bundle makes getString throw
        // MissingResourceException, so every text key used below must exist in it.
        bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.album.resource/MainBundle");
        if (FOR_SOURCE_PANEL.equals(mode)) {
            SourceSelectedAll = new JMenuItem();
            sourceSortMenu = new JMenu();
            sourceName = new JMenuItem();
            sourceSize = new JMenuItem();
            sourceDate = new JMenuItem();


            SourceSelectedAll.setText(bundle.getString("Select All"));

            SourceSelectedAll.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    MakeAlbum.sourcePanel.selectAll();
                }
            });

            this.add(SourceSelectedAll);

        } else if (FOR_SOURCE_LABEL.equals(mode)) {
        } else if (FOR_PHOTO_PANEL.equals(mode)) {
            PhotoSelectedAll = new JMenuItem();
            photoSortMenu = new JMenu();
            photoName = new JRadioButtonMenuItem();
            photoSize = new JRadioButtonMenuItem();
            photoDate = new JRadioButtonMenuItem();


            PhotoSelectedAll.setText(bundle.getString("Select All"));

            PhotoSelectedAll.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    MakeAlbum.photoPanel.selectAll();
                }
            });

            this.add(PhotoSelectedAll);
            this.add(new JSeparator());

            photoSortMenu.setText(bundle.getString("Sort"));
            photoName.setText(bundle.getString("By name"));
            photoName.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Passes the panel's file list to the name sort, then rebuilds the thumbnail
                    // order from that list; the mode string stored in MakeAlbum lets menus built
                    // later preselect this item.
                    FileUtils.sortingByName(MakeAlbum.photoPanel.getViewerList());
                    reOrderList();
                    photoName.setSelected(true);
                    MakeAlbum.currentSortingMode = "By name";
                }
            });
            photoSortMenu.add(photoName);

            photoSize.setText(bundle.getString("By size"));
            photoSize.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Same flow as the name sort but by size; the stored string must match the
                    // constructor's check for the choice to be restored.
                    FileUtils.sortingBySize(MakeAlbum.photoPanel.getViewerList());
                    reOrderList();
                    photoSize.setSelected(true);
                    MakeAlbum.currentSortingMode = "By size";
                }
            });
            photoSortMenu.add(photoSize);

            photoDate.setText(bundle.getString("By date"));
            photoDate.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Same flow again, by last-modified time, recorded as "By date".
                    FileUtils.sortingByLastModifiedTime(MakeAlbum.photoPanel.getViewerList());
                    reOrderList();
                    photoDate.setSelected(true);
                    MakeAlbum.currentSortingMode = "By date";
                }
            });
            photoSortMenu.add(photoDate);
            // The group keeps at most one sort item checked, and the checks below restore the mode
            // recorded by an earlier menu, since each new menu's items start unchecked; if the
            // stored mode matches none of the three strings, no item is checked.
            ButtonGroup bgRbmi = new ButtonGroup();
            bgRbmi.add(photoName);
            bgRbmi.add(photoSize);
            bgRbmi.add(photoDate);
            if ("By name".equals(MakeAlbum.currentSortingMode)) {
                photoName.setSelected(true);
            } else if ("By size".equals(MakeAlbum.currentSortingMode)) {
                photoSize.setSelected(true);
            } else if ("By date".equals(MakeAlbum.currentSortingMode)) {
                photoDate.setSelected(true);
            }
            this.add(photoSortMenu);

        } else if (FOR_PHOTO_LABEL.equals(mode)) {
            photoView = new JMenuItem();
            photoSetCover = new JMenuItem();
            photoDelete = new JMenuItem();
            photoRotateLeft = new JMenuItem();
            photoRotateRight = new JMenuItem();


            photoView.setText(bundle.getString("View"));
            photoView.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Hides the second viewer frame, then opens the main one on the full viewer
                    // list at the index PhotoPanel reports.
                    PhotoAlbum.tempViewerFrame.setVisible(false);
                    PhotoAlbum.viewerFrame.setPhotoList(PhotoAlbum.viewerList, PhotoPanel.getViewerIndex());
                    PhotoAlbum.viewerFrame.setVisible(true);
                }
            });
            this.add(photoView);

            photoSetCover.setText(bundle.getString("Set the cover"));
            photoSetCover.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    PhotoAlbum.projectHasChange = true;
                    List ls = MakeAlbum.photoPanel.getThumbNailList();
                    // When a cover was chosen earlier, addCoverIcon is called on each thumbnail
                    // whose path matches that previous cover path before the new cover is
                    // recorded; with no earlier cover this pass is skipped.
                    if (PhotoAlbum.tempCoverPath != null) {
                        for (int i = 0; i < ls.size(); i++) {
                            if (PhotoAlbum.tempCoverPath.equals(((PhotoLabel) ls.get(i)).getPath())) {
                                ((PhotoLabel) ls.get(i)).addCoverIcon();
                            }
                        }
                    }

                    PhotoAlbum.tempCoverPath = selectedPhotoLabel.getPath();
                    selectedPhotoLabel.addCoverIcon();
                    // List.indexOf gives the label's position in the thumbnail list, or -1 if the
                    // label is not in it.
                    selectedPhotoLabel.setIndex(ls.indexOf(selectedPhotoLabel));

                    MakeAlbum.setCoverPhotoPath(selectedPhotoLabel.getPath());
                }
            });
            this.add(photoSetCover);

            this.add(new JSeparator()); // 分隔符
            photoDelete.setText(bundle.getString("Delete"));
            photoDelete.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The change flag is set even when the selection is empty and nothing is
                    // removed.
                    PhotoAlbum.projectHasChange = true;
                    List selectlist = MakeAlbum.photoPanel.getSelectedList();
                    List photoList = MakeAlbum.photoPanel.getThumbNailList();
                    List viewerList = MakeAlbum.photoPanel.getViewerList();
                    List paths = MakeAlbum.photoPanel.getPaths();
                    if (!selectlist.isEmpty()) {
                        // Each selected label is unselected and removed from the path list, the
                        // thumbnail list, the viewer list and the panel itself, keeping all four
                        // in step; the viewer entry is matched by a File built from the label's
                        // path, so File equality decides which entry goes.
                        for (int i = 0; i < selectlist.size(); i++) {
                            PhotoLabel pl = (PhotoLabel) selectlist.get(i);
                            pl.setIsSelected(false);
                            pl.setItemBorder();
                            paths.remove(pl.getPath());
                            photoList.remove(pl);
                            viewerList.remove(new File(pl.getPath()));
                            MakeAlbum.photoPanel.remove(pl);
                        }
                        // After the loop the selection is emptied and handed back to the panel,
                        // the panel is repainted, the photo count is taken from the shrunken
                        // thumbnail list, and the delete button is reset through makeAlbum.
                        selectlist.clear();
                        MakeAlbum.photoPanel.setSourceSelectedList(selectlist, false);
                        MakeAlbum.photoPanel.updateUI();
                        MakeAlbum.makelabum.setTotalOfPhoto(MakeAlbum.photoPanel.getThumbNailList().size());
                        makeAlbum.resetDeleteBtn();
                    }
                }
            });
            this.add(photoDelete);

            this.add(new JSeparator());
            photoRotateLeft.setText(bundle.getString("RotateLeft"));
            photoRotateLeft.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    PhotoAlbum.projectHasChange = true;
                    // Left turn: the angle is the stored state plus one quarter turn, applied to
                    // the original images rather than the current ones, so repeated turns do not
                    // compound; for example state 1 gives (1+1)*90 = 180 degrees.
                    int state = selectedPhotoLabel.getRotateState();
                    BufferedImage img = ImageUtils.rotateImage(
                            selectedPhotoLabel.getDefaultOriginBufImg(),
                            (state + 1) * 90);
                    // The default-size and max-size images are each rebuilt from their own
                    // original, so both stay at the same rotation.
                    BufferedImage defaultImg = ImageUtils.createScaledImage(img,
                            MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.width,
                            MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.height,
                            true);
                    selectedPhotoLabel.setDefaultCurrentImage(defaultImg);

                    img = ImageUtils.rotateImage(selectedPhotoLabel.getMaxOriginBufImg(),
                            (state + 1) * 90);
                    BufferedImage maxImg = ImageUtils.createScaledImage(img,
                            MakeAlbum.PHOTO_MAX_IMAGE_SIZE.width,
                            MakeAlbum.PHOTO_MAX_IMAGE_SIZE.height,
                            true);
                    selectedPhotoLabel.setMaxCurrentImage(maxImg);
                    // Adding 4 keeps the value from going negative before the modulo; for example
                    // state 3 becomes (3+1+4)%4 = 0.
                    state = (state + 1 + 4) % 4;
                    // Maps the new count to its ROTATE_MODE character; the default branch leaves
                    // the stored state unchanged.
                    switch (state) {
                        case 0:
                            selectedPhotoLabel.setRotateState(ROTATE_MODE[0]);
                            break;
                        case 1:
                            selectedPhotoLabel.setRotateState(ROTATE_MODE[1]);
                            break;
                        case 2:
                            selectedPhotoLabel.setRotateState(ROTATE_MODE[2]);
                            break;
                        case 3:
                            selectedPhotoLabel.setRotateState(ROTATE_MODE[3]);
                            break;
                        default:
                            break;
                    }
                }
            });
            this.add(photoRotateLeft);


            photoRotateRight.setText(bundle.getString("RotateRight"));
            photoRotateRight.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    PhotoAlbum.projectHasChange = true;
                    int state = selectedPhotoLabel.getRotateState();
                    // Right turn: one quarter turn less than the stored state, with 360 added so
                    // state 0 still gives a positive angle, (0-1)*90+360 = 270 degrees.
                    BufferedImage img = ImageUtils.rotateImage(selectedPhotoLabel.getDefaultOriginBufImg(), (state - 1) * 90 + (360));
                    BufferedImage defaultImg = ImageUtils.createScaledImage(img,
                            MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.width,
                            MakeAlbum.PHOTO_DEFAULT_IMAGE_SIZE.height,
                            true);
                    selectedPhotoLabel.setDefaultCurrentImage(defaultImg);
                    img = ImageUtils.rotateImage(selectedPhotoLabel.getMaxOriginBufImg(), (state - 1) * 90 + (360));
                    BufferedImage maxImg = ImageUtils.createScaledImage(img,
                            MakeAlbum.PHOTO_MAX_IMAGE_SIZE.width,
                            MakeAlbum.PHOTO_MAX_IMAGE_SIZE.height,
                            true);
                    selectedPhotoLabel.setMaxCurrentImage(maxImg);

                    // As with the left turn, adding 4 keeps the value from going negative; for
                    // example, state 0 becomes (0-1+4)%4 = 3.
                    state = (state - 1 + 4) % 4;
                    switch (state) {
                        case 0:
                            selectedPhotoLabel.setRotateState(ROTATE_MODE[0]);
                            break;
                        case 1:
                            selectedPhotoLabel.setRotateState(ROTATE_MODE[1]);
                            break;
                        case 2:
                            selectedPhotoLabel.setRotateState(ROTATE_MODE[2]);
                            break;
                        case 3:
                            selectedPhotoLabel.setRotateState(ROTATE_MODE[3]);
                            break;
                        default:
                            break;
                    }

                }
            });
            this.add(photoRotateRight);


        } else if (FOR_PHOTO_LABEL2.equals(mode)) {
            photoView = new JMenuItem();
            photoDelete = new JMenuItem();

            photoView.setText(bundle.getString("View"));
            photoView.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The reverse of the other View item: hides the main viewer, runs
                    // PhotoAlbum.sortViwer, then shows the second viewer frame from its first
                    // entry.
                    PhotoAlbum.viewerFrame.setVisible(false);
                    MakeAlbum.photoPanel.getLastLabel();
                    PhotoAlbum.sortViwer();
                    PhotoAlbum.tempViewerFrame.setPhotoList(PhotoAlbum.tempViewerList, 0);
                    PhotoAlbum.tempViewerFrame.setVisible(true);
                }
            });
            this.add(photoView);
            this.add(new JSeparator());
            photoDelete.setText(bundle.getString("Delete"));
            photoDelete.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Same removal steps as the thumbnail-mode delete item, applied to the current
                    // selection.
                    PhotoAlbum.projectHasChange = true;
                    List selectlist = MakeAlbum.photoPanel.getSelectedList();
                    List photoList = MakeAlbum.photoPanel.getThumbNailList();
                    List viewerList = MakeAlbum.photoPanel.getViewerList();
                    List paths = MakeAlbum.photoPanel.getPaths();
                    if (!selectlist.isEmpty()) {
                        for (int i = 0; i < selectlist.size(); i++) {
                            PhotoLabel pl = (PhotoLabel) selectlist.get(i);
                            pl.setIsSelected(false);
                            pl.setItemBorder();
                            paths.remove(pl.getPath());
                            photoList.remove(pl);
                            viewerList.remove(new File(pl.getPath()));
                            MakeAlbum.photoPanel.remove(pl);
                        }
                        selectlist.clear();
                        MakeAlbum.photoPanel.setSourceSelectedList(selectlist, false);
                        MakeAlbum.photoPanel.updateUI();
                        MakeAlbum.makelabum.setTotalOfPhoto(MakeAlbum.photoPanel.getThumbNailList().size());
                        makeAlbum.resetDeleteBtn();
                    }
                }
            });
            this.add(photoDelete);
        }

    }

    /**
     * Must be called before either delete item fires, since both call resetDeleteBtn on this
     * reference.
     */
    public void setMakeAlbumPanel(MakeAlbum makeAlbum) {
        this.makeAlbum = makeAlbum;
    }

    /**
     * Rebuilds the thumbnail list to follow the viewer list's order: for each file, every label
     * whose path equals that file's absolute path is appended, so a label with no matching file is
     * dropped and labels sharing a path end up next to each other. For example, files [b, a] with
     * labels [a, b] yield labels [b, a]. The list is cleared and refilled in place, so the panel's
     * own reference sees the new order before refreshUI repaints; the work grows with files times
     * labels.
     */
    public void reOrderList() {
        List viewerList = MakeAlbum.photoPanel.getViewerList(); //获取所有photo的图片路径
        List thumbList = MakeAlbum.photoPanel.getThumbNailList(); //所有photo
        List orderedLabels = new ArrayList();
        for (int i = 0; i < viewerList.size(); i++) {
            File filePath = (File) viewerList.get(i);//依次获取photo的路径
            for (int j = 0; j < thumbList.size(); j++) {
                PhotoLabel photoLabel = (PhotoLabel) thumbList.get(j);//依次获取photo
                if (photoLabel.getPath().equals(filePath.getAbsolutePath()))//photo路径与当前文件路径一致时，按该顺序加入
                {
                    orderedLabels.add(photoLabel);
                }
            }
        }
        thumbList.clear();//清空photo列表
        for (int i = 0; i < orderedLabels.size(); i++)
        {
            thumbList.add(orderedLabels.get(i));
        }
        MakeAlbum.photoPanel.refreshUI();
    }

    public void setSelectedSourceLabel(SourceLabel selectedSourceLabel) {
        this.selectedSourceLabel = selectedSourceLabel;
    }

    public void setSelectedPhotoLabel(PhotoLabel selectedPhotoLabel) {
        this.selectedPhotoLabel = selectedPhotoLabel;
    }
}
