/*
 * Shows a grid of folder labels that the user can add through a trailing add button, select by
 * dragging a rectangle, select all with Command+A and drop with Delete. The thumbnail list drives
 * the display: setSourceSelectedList appends labels for new files, and refreshUI sizes the panel
 * from the list length and re-adds every label followed by the add button. When the list is empty,
 * a centred tip label replaces the grid under an absolute layout, and removeTip switches back to a
 * flow layout. The mouse handlers keep the drag corners that paint turns into the selection
 * rectangle, and the drag handler keeps each label's selected flag and border in step with that
 * rectangle.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PhotoPanel extends JPanel {

    private PhotoLabel photoLabel;
    //scrollbar up or down scroll value
    private final int BIG_UNIT_INCREMENT = 100;
    private final int SMALL_UNIT_INCREMENT = 50;
    /**
     * Cell size of each label in small-icon mode; its height also sizes the add button in that
     * mode.
     */
    public final Dimension smallDimension = new Dimension(450, 40);
    private int containerPanelWidth = 450;
    //Frame 預設0，隨後為程式設定大小
    private int containerPanelHieght = 0;
    /**
     * Labels per row in big-icon mode; it is used as a divisor when sizing, so it must be
     * positive. Small-icon mode uses one per row instead.
     */
    private int cellsShow;
    /**
     * All labels in display order; refreshUI re-adds them in this order with the add button last.
     */
    private List ThumbNailList = new ArrayList();
    /**
     * Labels turned on by the drag selection; a click, or dragging the rectangle off a label,
     * takes the label out again.
     */
    private List addList = new ArrayList();
    /**
     * Labels currently marked selected; getSelectedList returns this same list, and the Delete key
     * handler reads it.
     */
    private List selectedList = new ArrayList();
    private List paths = new ArrayList();
    protected JPopupMenu PM;
    /**
     * Corners of the drag rectangle: src is set on press and dest follows the drag. Press and
     * release set both pairs equal, which hides the rectangle.
     */
    private int srcx, srcy, destx, desty;
    /**
     * Recomputed only in paint, so between paints it holds the last drawn rectangle, and the drag
     * handler tests labels against that rectangle.
     */
    private Rectangle rectSelection;
    private PhotoPanel self;
    private int lastIndex = -1;
    private JScrollPane myScrollPane;
    private BackgroundLabel tipLabel = new BackgroundLabel(); //未放入圖片時，提示背景

    private boolean useBigIcon = true;
    /**
     * Static, so each new panel reloads both icons and replaces them for every instance.
     */
    public static ImageIcon bigIcon = null;
    public static ImageIcon smallIcon = null;

    /**
     * Field initializers, including the add button and both layouts, run before this body, so
     * refreshUI and fillTip can use them here.
     */
    public PhotoPanel(int cellsShow, JScrollPane scrollPane) {
        bigIcon = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/folder_1.png"));
        smallIcon = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/folder_2.png"));
        myScrollPane = scrollPane;
        rectSelection = new Rectangle();
        self = this;
        this.cellsShow = cellsShow;
        setBackground(new Color(255, 255, 255));
        setOpaque(false);
        // refreshUI runs first so that the preferred size is set before fillTip centres the tip
        // from it; with no labels the length is one, which gives the 150 pixel minimum height.
        refreshUI();
        fillTip();

        //框選功能
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent e) {
                PanelMouseDraged(e);
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                PhotoPanelMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                SourcePanelMouseReleased(evt);
            }

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                PanelMouseClicked(evt);
            }
        });
        //註冊鍵盤事件 user 處於focus angle 狀態 Command+A
        addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                // isMetaDown reports the Command key on macOS, so Command+A selects every label.
                if (e.isMetaDown()) { // press Command
                    if (KeyEvent.VK_A == e.getKeyCode()) {
                        self.selectAll();
                    }
                }
                // Delete takes each selected label out of the thumbnail list and off the panel.
                if (KeyEvent.VK_DELETE == e.getKeyCode()) {
                    if (self.getSelectedList().size() > 0) {
                        List selectedList = self.getSelectedList();
                        List showingList = self.getThumbNailList();
                        Iterator it = selectedList.listIterator();
                        PhotoLabel label = null;
                        while (it.hasNext()) {
                            label = (PhotoLabel) it.next();
                            showingList.remove(label);
                            self.remove(label);
                        }
                        // With nothing left, the panel goes back to the 450 by 150 tip view;
                        // otherwise refreshUI resizes the panel for the shorter list.
                        if (showingList.isEmpty()) {
                            self.setPreferredSize(new Dimension(450, 150));
                            self.fillTip();
                            self.validate();
                            self.updateUI();
                        } else {
                            self.refreshUI();
                        }
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });
    }

    /**
     * Runs for each drag event: it records the moving corner and asks for a repaint. It then turns
     * on every label whose bounds meet the rectangle and turns off every label outside it, adding
     * the label to or removing it from addList and selectedList.
     */
    private void PanelMouseDraged(MouseEvent e) {
        destx = e.getX();
        desty = e.getY();
        repaint();
        if (ThumbNailList.size() > 0) {
            PhotoLabel pl = null;
            for (int i = 0; i < ThumbNailList.size(); i++) {
                pl = (PhotoLabel) ThumbNailList.get(i);
                // Only labels whose state changes are touched, so repeated drag events over the
                // same label do no work, and the contains checks keep selectedList free of
                // duplicates.
                if (rectSelection.intersects(pl.getBounds())) {
                    if (!pl.isSelected()) {
                        addList.add(pl);
                        if (!selectedList.contains(pl)) {
                            selectedList.add(pl);
                        }
                        pl.setIsSelected(true);
                        if (useBigIcon) {
                            pl.setItemBorder();
                        } else {
                            pl.setItemBorder(false);
                        }
                    }
                } else {
                    if (pl.isSelected()) {
                        addList.remove(pl);
                        if (selectedList.contains(pl)) {
                            selectedList.remove(pl);
                        }
                        pl.setIsSelected(false);
                        if (useBigIcon) {
                            pl.setItemBorder();
                        } else {
                            pl.setItemBorder(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 選取一個圖片時，觸發mouseClick解除其他選取
     *
     * @param evt
     */
    public void PanelMouseClicked(java.awt.event.MouseEvent evt) {
        self.requestFocus(); //按下左鍵時 需要giving 焦點到該面板 才能監聽Command+A/DELETE
        PhotoLabel pl = null;
        // A click clears the selected flag and border on every label and drops it from
        // selectedList.
        for (int i = 0; i < ThumbNailList.size(); i++) {
            pl = (PhotoLabel) ThumbNailList.get(i);
            addList.remove(pl);
            selectedList.remove(pl);
            pl.setIsSelected(false);
            if (useBigIcon) {
                pl.setItemBorder();
            } else {
                pl.setItemBorder(false);
            }
        }
    }

    /**
     * 框選所選圖片
     *
     * @param evt
     */
    private void PhotoPanelMousePressed(java.awt.event.MouseEvent evt) {
        // A press starts a new rectangle of zero size, which paint does not draw.
        destx = srcx = evt.getX();
        desty = srcy = evt.getY();
        repaint();
    }

    /**
     * 框選所選圖片 放掉
     *
     * @param evt
     */
    private void SourcePanelMouseReleased(java.awt.event.MouseEvent evt) {
        // Release collapses the rectangle to one point so that it disappears; the selection made
        // during the drag stays.
        destx = srcx = evt.getX();
        desty = srcy = evt.getY();
        repaint();
    }

    private final ImageIcon BACK_ICON = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/SmartSYNC_folder.png"));
    // image button
    public final ImageIcon ADD_BUTTON_BIG = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/add_folder_1.png"));
    private final ImageIcon ADD_BUTTON_SMALL = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/add_folder_2.png"));

    /**
     * Switches to the empty-state view: everything is removed, the layout becomes absolute, and
     * the tip and the add button are placed from the current preferred size, so that size must be
     * set before the call.
     */
    public void fillTip() {
        isTipShowing = true;
        removeAll();
        setLayout(new AbsoluteLayout());
        // Centres the tip horizontally and puts it 10 pixels above the vertical centre; for a 450
        // by 150 panel and a 200 by 60 tip label it lands at x 125, y 75 - 30 - 10 = 35.
        int x = (this.getPreferredSize().width - tipLabel.getPreferredSize().width) / 2;
        add(tipLabel, new AbsoluteConstraints(x, this.getPreferredSize().height / 2 - tipLabel.getPreferredSize().height / 2 - 10, -1, -1));
        // The add button sits 10 pixels from the left edge, 50 above centre in big mode (y 25 for
        // height 150) and 15 above centre in small mode (y 60).
        if (useBigIcon) {
            ADD_BUTTON.setIcon(ADD_BUTTON_BIG);
            add(ADD_BUTTON, new AbsoluteConstraints(10, this.getPreferredSize().height / 2 - 50, -1, -1));
        } else {
            ADD_BUTTON.setIcon(ADD_BUTTON_SMALL);
            add(ADD_BUTTON, new AbsoluteConstraints(10, this.getPreferredSize().height / 2 - 15, -1, -1));
        }
    }

    /**
     * Leaves the empty-state view by dropping only the tip label, not the add button, and replaces
     * the absolute layout with the flow layout for the current mode.
     */
    private void removeTip() {
        isTipShowing = false;
        remove(tipLabel);
        if (useBigIcon) {
            setLayout(BIG_LAYOUT);
        } else {
            setLayout(SMALL_LAYOUT);
        }
        validate();
        updateUI();
    }

    /**
     * This method and useSmallIcon do nothing when the panel is already in the requested mode;
     * otherwise repaintUI rebuilds the panel for the new mode.
     */
    public void useBigIcon() {
        if (useBigIcon) {
            return;
        }
        useBigIcon = true;
        repaintUI();
    }

    public void useSmallIcon() {
        if (!useBigIcon) {
            return;
        }
        useBigIcon = false;
        repaintUI();
    }

    /**
     * Paints the children first and the selection rectangle afterwards, so the rectangle overlays
     * the labels.
     */
    public void paint(Graphics g) {
        super.paint(g);
        // Normalises the two corners so that dragging in any direction works; with src (50, 20)
        // and dest (10, 60) the rectangle becomes x 10, y 20, width 41, height 41, where the +1
        // counts both edge pixels.
        if ((srcx != destx) || (srcy != desty)) {
            int x1 = (srcx < destx) ? srcx : destx;
            int y1 = (srcy < desty) ? srcy : desty;
            int x2 = (srcx > destx) ? srcx : destx;
            int y2 = (srcy > desty) ? srcy : desty;
            rectSelection.x = x1;
            rectSelection.y = y1;
            rectSelection.width = x2 - x1 + 1;
            rectSelection.height = y2 - y1 + 1;
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(new Color(221, 221, 221, 255));
            g2d.draw(rectSelection);
            // An opaque grey outline, then a translucent fill with alpha 100 so that the labels
            // stay visible underneath.
            g2d.setColor(new Color(227, 227, 227, 100));
            g2d.fillRect(x1, y1, rectSelection.width, rectSelection.height);
        }
    }

    public List getPaths() {
        return paths;
    }

    /**
     * Big mode leaves horizontal gaps of 10 pixels and vertical gaps of 5; small mode packs labels
     * with 1 pixel gaps.
     */
    private final FlowLayout BIG_LAYOUT = new FlowLayout(FlowLayout.LEFT, 10, 5);
    private final FlowLayout SMALL_LAYOUT = new FlowLayout(FlowLayout.LEFT, 1, 1);
    /**
     * True while the empty-state tip view is shown; repaintUI then only adjusts the add button.
     */
    private boolean isTipShowing = false;

    private void repaintUI() {

        // In the tip view the labels are not on the panel, so only the add button's icon and size
        // follow the mode, and the layout stays absolute.
        if (isTipShowing) {
            if (useBigIcon) {
                ADD_BUTTON.setIcon(ADD_BUTTON.ADD_BUTTON_BIG);
                ADD_BUTTON.setPreferredSize(new Dimension(100, 90));
            } else {
                ADD_BUTTON.setIcon(ADD_BUTTON.ADD_BUTTON_SMALL);
                ADD_BUTTON.setPreferredSize(new Dimension(50, smallDimension.height));
                ADD_BUTTON.setHorizontalAlignment(SwingConstants.LEADING);
            }
            return;
        }
        // All children are removed so that refreshUI can re-add them under the new layout.
        removeAll();
        Iterator it = ThumbNailList.iterator();
        PhotoLabel pl = null;


        // Big mode: flow layout with wide gaps and a 100 by 90 add button; each label is switched
        // to its big icon, then refreshUI sizes and rebuilds the panel.
        if (useBigIcon) {
            setLayout(BIG_LAYOUT);
            ADD_BUTTON.setIcon(ADD_BUTTON.ADD_BUTTON_BIG);
            ADD_BUTTON.setPreferredSize(new Dimension(100, 90));

            while (it.hasNext()) {
                pl = (PhotoLabel) it.next();
                pl.useBigIcon(true);
            }
            refreshUI();
            return;
        }

        // Small mode: the add button is 50 wide and one small cell high, aligned to the leading
        // edge.
        setLayout(SMALL_LAYOUT);
        ADD_BUTTON.setIcon(ADD_BUTTON.ADD_BUTTON_SMALL);
        ADD_BUTTON.setPreferredSize(new Dimension(50, smallDimension.height));
        ADD_BUTTON.setHorizontalAlignment(SwingConstants.LEADING);

        while (it.hasNext()) {
            pl = (PhotoLabel) it.next();
            pl.useSmallIcon(true);
        }
        validate();
        refreshUI();
    }

    /**
     * Declared here, but it is initialised with the other fields before the constructor body runs;
     * it receives this panel.
     */
    private final AddFileChooser ADD_BUTTON = new AddFileChooser(SmartSYNC.getMainResource(), this);

    /**
     * 設定選取檔案，並生成UI, 更須以呼叫選取檔案和生成圖片
     *
     * @param selectedList 選取的檔案
     */
    public void setSourceSelectedList(List selectedList) {
        // An empty list adds nothing and only rebuilds the panel. A non-empty list leaves the tip
        // view and takes the add button off so that refreshUI can append it again after the new
        // labels.
        if (selectedList.size() > 0) {
            removeTip();
            remove(ADD_BUTTON);
            boolean fileExisted = false;
            for (int i = 0; i < selectedList.size(); i++) {
                fileExisted = false;
                // Each file is handled on its own: an exception, such as one from an element that
                // is not a File, is printed, and the loop moves on to the next file.
                try {
                    File tempFile = (File) selectedList.get(i);
                    String fileName = tempFile.getName();
                    String filePath = tempFile.getAbsolutePath();
                    Iterator it = ThumbNailList.iterator();
                    while (it.hasNext()) {
                        JLabel label = (JLabel) it.next();
                        // A file counts as already shown when an existing label's text equals its
                        // name or its absolute path; such files are skipped.
                        if (label.getText().equals(fileName) || label.getText().equals(filePath)) {
                            fileExisted = true;
                            break;
                        }
                    }
                    if (!fileExisted) {
                        PhotoLabel pl = null;
                        // New labels take the current mode's cell size: 100 by 90 in big mode, 450
                        // by 40 in small mode.
                        if (useBigIcon) {
                            pl = new PhotoLabel(100, 90, "", this);
                            pl.setFolderName(tempFile.getName());
                            pl.setFolderPath(tempFile.getAbsolutePath());
                            pl.useBigIcon(false);
                        } else {
                            pl = new PhotoLabel(smallDimension.width, smallDimension.height, "", this);
                            pl.setFolderName(tempFile.getName());
                            pl.setFolderPath(tempFile.getAbsolutePath());
                            pl.useSmallIcon(false);
                        }
                        ThumbNailList.add(pl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        refreshUI();
    }

    public List getThumbNailList() {
        return ThumbNailList;
    }

    public List getSelectedList() {
        return selectedList;
    }

    public void setPopupMenu(JPopupMenu PM) {
        this.PM = PM;
    }

    public void setLastIndex(int index) {
        lastIndex = index;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastLabel(PhotoLabel photoLabel) {
        this.photoLabel = photoLabel;
    }

    public PhotoLabel getLastLabel() {
        return photoLabel;
    }

    /**
     * Sizes the panel and re-adds every label, then the add button. Container.add moves a
     * component that is already in the panel to the end, so children are not doubled and the
     * button stays last.
     */
    public void refreshUI() {
        if (useBigIcon) {
            // One is added to the label count because the add button takes a cell too. In small
            // mode, setCountPanelAreaHeight sets the preferred size itself.
            setCountPanelAreaHeight(cellsShow, ThumbNailList.size() + 1);
            this.setPreferredSize(new Dimension(containerPanelWidth, containerPanelHieght));
        } else {
            setCountPanelAreaHeight(1, ThumbNailList.size() + 1);
        }

        for (int i = 0; i < ThumbNailList.size(); i++) {
            add((PhotoLabel) ThumbNailList.get(i));
        }
        add(ADD_BUTTON);
        validate();
        updateUI();
    }

    /**
     * Floor for the computed height; it is the same 150 used by the empty view.
     */
    private final int ORIGINAL_HEIGHT = 150;

    /**
     * Computes the height as rows times row height, rounding the row count up: with 4 per row and
     * 6 cells (5 labels plus the add button), that is 2 rows of 100, so 200. In small mode with
     * one per row, 3 cells give 150 and 4 give 200.
     */
    private void setCountPanelAreaHeight(int cellsShow, int length) {
        int UNIT_INCREMENT = -1;
        if (useBigIcon) {
            UNIT_INCREMENT = BIG_UNIT_INCREMENT;
        } else {
            UNIT_INCREMENT = SMALL_UNIT_INCREMENT;
        }
        if (length % cellsShow > 0) {
            containerPanelHieght = (length / cellsShow + 1) * UNIT_INCREMENT;
        } else {
            containerPanelHieght = (length / cellsShow) * UNIT_INCREMENT;
        }
        // Heights at or below 150 are raised to 150, so a single big-mode row of 100 still gives
        // 150.
        if (ORIGINAL_HEIGHT >= containerPanelHieght) {
            containerPanelHieght = ORIGINAL_HEIGHT;
        }

        // Small mode widens the panel for the widest label over 450 pixels, plus a 50 pixel
        // margin, so a 600 pixel label gives 650; when no label is that wide, the width stays 450.
        if (!useBigIcon) {
            Iterator it = ThumbNailList.listIterator();
            PhotoLabel pl = null;
            int maxWidth = -1;
            while (it.hasNext()) {
                pl = (PhotoLabel) it.next();
                Dimension di = pl.getPreferredSize();
                if (di.width > containerPanelWidth & di.width > maxWidth) {
                    maxWidth = di.width;
                }
            }
            if (maxWidth > 0) {
                this.setPreferredSize(new Dimension(maxWidth + 50, containerPanelHieght));
            } else {
                this.setPreferredSize(new Dimension(containerPanelWidth, containerPanelHieght));
            }
        }
    }

    /**
     * Clears selectedList before refilling it so that no label appears twice, then marks every
     * label selected and redraws its border; it does nothing when there are no labels and leaves
     * addList unchanged.
     */
    public void selectAll() {
        if (ThumbNailList.size() > 0) {
            selectedList.clear();
            for (int i = 0; i < ThumbNailList.size(); i++) {
                selectedList.add(ThumbNailList.get(i));
                PhotoLabel thumbnail = (PhotoLabel) ThumbNailList.get(i);
                thumbnail.setIsSelected(true);
                if (useBigIcon) {
                    thumbnail.setItemBorder();
                } else {
                    thumbnail.setItemBorder(false);
                }

            }
        }
    }

    public void setRotateEnable() {
    }
}
