package com.alderia.smartNavi.plugins.smartSYNC;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * Label that holds a thumbnail's path, selection state, an original image and a working image.
 * Selection affects only the border and the background.
 */
public class ThumbnailLabel extends JLabel {
    /* True if the thumbnail is selected */
    private boolean isSelected = false;

    /* The path of the thumbnail */
    private String path = null;

    protected Border isSelectedBorder = BorderFactory.createEtchedBorder(Color.blue, new Color(204, 204, 204));
    protected Border DefaultBorder = new DropShadowBorder();

    protected BufferedImage originBufImg; //The original buffered image for the thumbnail

    protected BufferedImage currentImage;  //The current changed buffered image for the thumbnail

    /* True if a comment is added to the thumbnail */
    private boolean isAddComment = false;

    /* True if the thumbnail is set as cover */
    private boolean isSetAsCover = false;

    /* Two integer variables to represent whether the thumbnail is in SourceListArea or PhotoListArea */
    public static int SourceListArea = 0;
    /**
     * Area is static, so it is shared by every thumbnail rather than held per label.
     */
    public static int PhotoListArea = 1;
    public static int Area = SourceListArea;

    public ThumbnailLabel() {
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    public void addCoverIcon() {
        // Toggles rather than sets, so calling it twice leaves the cover flag as it was.
        isSetAsCover = !isSetAsCover;
        repaint();
    }

    public void addCommentIcon() {
        isAddComment = !isAddComment;
        repaint();
    }

    /**
     * Call after setIsSelected, because changing the flag alone does not restyle the label.
     */
    public void setItemBorder() {
        if (isSelected)
            this.setBorder(isSelectedBorder);
        else
            this.setBorder(new DropShadowBorder());
    }

    public void setItemBorder(boolean usingBigIcon) {
        // Only the small-icon mode clears the border. In both modes the background marks the
        // selection.
        if (!usingBigIcon) this.setBorder(null);
        if (isSelected) this.setBackground(new Color(221, 221, 221));
        else this.setBackground(Color.WHITE);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public BufferedImage getOriginBufImg() {
        return originBufImg;
    }

    public BufferedImage getCurrentImage() {
        return currentImage;
    }

    public void setOriginBufImg(BufferedImage img) {
        originBufImg = img;
    }

    public void setCurrentImage(BufferedImage img) {
        currentImage = img;
    }
}
