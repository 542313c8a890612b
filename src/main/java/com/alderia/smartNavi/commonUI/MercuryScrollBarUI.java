/*
 * Paints a scroll bar from image files instead of the default look. The arrow buttons are built
 * with zero size, so the track fills the whole bar: paintTrack draws an end cap, a stretched
 * middle image and another end cap, and paintThumb draws one image at a fixed size. The layout
 * overrides set the minimum and maximum thumb size to that image's size, so the thumb does not
 * grow or shrink with the visible fraction. The scrollBarPolicy field, set through
 * setScrollBarPolicy, decides whether the track and thumb are drawn at all, and each bar gets its
 * own instance from createUI.
 */
package com.alderia.smartNavi.commonUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class MercuryScrollBarUI extends BasicScrollBarUI {

    /**
     * Images are loaded once when the class is first used and shared by all instances; ImageIcon
     * finishes loading, so getWidth(null) and getHeight(null) return real sizes later on.
     */
    private static final Image IMG_THUMB_V = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_bar.png")).getImage();
    private static final Image IMG_THUMB_H = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_bar2.png")).getImage();
    private static final Image IMG_TRACK_V_ENABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_bg.png")).getImage();
    private static final Image IMG_TRACK_H_ENABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_bg2.png")).getImage();

    private static final Image IMG_UP_ENABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_up.png")).getImage();
    private static final Image IMG_DOWN_ENABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_down.png")).getImage();
    private static final Image IMG_LEFT_ENABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_left.png")).getImage();
    private static final Image IMG_RIGHT_ENABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_right.png")).getImage();

    /**
     * The disabled images load the same files as the enabled ones, so the enabled and disabled
     * states look the same.
     */
    private static final Image IMG_TRACK_V_DISABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_bg.png")).getImage();
    private static final Image IMG_TRACK_H_DISABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_bg2.png")).getImage();

    private static final Image IMG_UP_DISABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_up.png")).getImage();
    private static final Image IMG_DOWN_DISABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_down.png")).getImage();
    private static final Image IMG_LEFT_DISABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_left.png")).getImage();
    private static final Image IMG_RIGHT_DISABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar_right.png")).getImage();

    /**
     * Inset in pixels between each end of the track and its end cap; at 0 the caps touch the ends
     * of the track.
     */
    private static final int PADDING = 0;

    public MercuryScrollBarUI() {
        super();
    }

    /**
     * Size of the thumb image for the bar's orientation; 0 for any orientation value other than
     * the two JScrollBar constants.
     */
    public int getScrollBarWidth() {


        int orientation = scrollbar.getOrientation();
        switch (orientation) {
            case JScrollBar.HORIZONTAL:
                return this.IMG_THUMB_H.getWidth(null);
            case JScrollBar.VERTICAL:
                return this.IMG_THUMB_V.getWidth(null);
            default:
                return 0;
        }

    }

    public int getScrollBarHeight() {


        int orientation = scrollbar.getOrientation();
        switch (orientation) {
            case JScrollBar.HORIZONTAL:
                return this.IMG_THUMB_H.getHeight(null);
            case JScrollBar.VERTICAL:
                return this.IMG_THUMB_V.getHeight(null);
            default:
                return 0;
        }

    }

    /**
     * Swing calls this factory for each component, so scroll bars do not share a scrollBarPolicy.
     */
    public static ComponentUI createUI(JComponent c) {
        return new MercuryScrollBarUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        int orientation = scrollbar.getOrientation();
        switch (orientation) {
            case JScrollBar.HORIZONTAL:
                return new Dimension(this.IMG_THUMB_H.getWidth(null), this.IMG_THUMB_H.getHeight(null));
            case JScrollBar.VERTICAL:
                return new Dimension(this.IMG_THUMB_V.getWidth(null), this.IMG_THUMB_V.getHeight(null));
            default:
                return null;
        }

    }

    /**
     * Setting the minimum and maximum to the same size before the parent lays out forces the thumb
     * to exactly the image size.
     */
    @Override
    protected void layoutHScrollbar(JScrollBar sb) {
        minimumThumbSize = new Dimension(this.IMG_THUMB_H.getWidth(null), this.IMG_THUMB_H.getHeight(null));
        maximumThumbSize = new Dimension(this.IMG_THUMB_H.getWidth(null), this.IMG_THUMB_H.getHeight(null));
        super.layoutHScrollbar(sb);
    }

    @Override
    protected void layoutVScrollbar(JScrollBar sb) {
        minimumThumbSize = new Dimension(this.IMG_THUMB_V.getWidth(null), this.IMG_THUMB_V.getHeight(null));
        maximumThumbSize = new Dimension(this.IMG_THUMB_V.getWidth(null), this.IMG_THUMB_V.getHeight(null));
        super.layoutVScrollbar(sb);
    }

    /**
     * Skips drawing when the policy is 1, when the thumb area is empty, when the bar is disabled,
     * or when the whole range already fits in the visible amount.
     */
    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        if (scrollBarPolicy == 1) {

            return;
        }
        if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {

            return;
        }

        // Example: with minimum 0, maximum 100 and visible amount 100 the difference is not
        // greater than the visible amount, so no thumb is drawn; with visible amount 40 it is
        // drawn.
        boolean showedThumb = ((scrollbar.getMaximum() - scrollbar.getMinimum()) > scrollbar.getVisibleAmount());
        if (!showedThumb) {
            return;
        }

        // Drawing happens at 0,0 after the translate, and the translate after the switch undoes
        // it; x and y are never changed in between, so the undo puts the origin back exactly.
        g.translate(thumbBounds.x, thumbBounds.y);
        int orientation = scrollbar.getOrientation();
        switch (orientation) {
            case JScrollBar.HORIZONTAL:
                g.drawImage(IMG_THUMB_H, 0, 0, thumbBounds.width, thumbBounds.height, null);
                break;
            case JScrollBar.VERTICAL:
                g.drawImage(IMG_THUMB_V, 0, 0, thumbBounds.width, thumbBounds.height, null);
                // After drawing, the vertical case writes the image size into the rectangle it was
                // given, so the caller sees that size through the same object.
                thumbBounds.width = IMG_THUMB_V.getWidth(null);
                thumbBounds.height = IMG_THUMB_V.getHeight(null);
                break;
        }
        g.translate(-thumbBounds.x, -thumbBounds.y);

    }
    // 0: draw only when needed, 1: never draw
    private int scrollBarPolicy = 0;

    /**
     * 0 hides the horizontal track and shows the vertical track when there is nothing to scroll; 1
     * hides both the track and the thumb; any other value always draws the track.
     */
    public void setScrollBarPolicy(int policy) {
        scrollBarPolicy = policy;
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        int orientation = scrollbar.getOrientation();
        // Unlike paintThumb, this test uses not-equal, so a visible amount larger than the range
        // still counts as scrollable here.
        boolean showedThumb = ((scrollbar.getMaximum() - scrollbar.getMinimum()) != scrollbar.getVisibleAmount());

        int x = (int) trackBounds.getX();
        int y = (int) trackBounds.getY();
        int w = (int) trackBounds.getWidth();
        int h = (int) trackBounds.getHeight();

        switch (orientation) {
            case JScrollBar.HORIZONTAL:
                if (scrollBarPolicy == 1) {

                    return;
                }
                // Horizontal bars draw nothing at policy 0 when there is nothing to scroll, so
                // past this point showedThumb is false only for policies other than 0 and 1.
                if (scrollBarPolicy == 0 && (!showedThumb)) {

                    return;
                }
                Image left = showedThumb ? IMG_LEFT_ENABLED : IMG_LEFT_DISABLED;
                Image right = showedThumb ? IMG_RIGHT_ENABLED : IMG_RIGHT_DISABLED;
                Image trackH = showedThumb ? IMG_TRACK_H_ENABLED : IMG_TRACK_H_DISABLED;


                // Caps keep their image width and the middle stretches to fill; with x 0, w 100,
                // 6-pixel caps and PADDING 0, the left cap covers 0 to 6, the track 6 to 94 and
                // the right cap 94 to 100, all centred vertically by the left cap's height.
                int x1 = x + PADDING, x2, y1 = y + (h - left.getHeight(null)) / 2, y2;
                x2 = x1 + left.getWidth(null);
                y2 = y1 + left.getHeight(null);
                g.drawImage(left, x1, y1, x2, y2,
                        0, 0, left.getWidth(null), left.getHeight(null), null);
                x1 = x2;
                x2 = x + w - right.getWidth(null) - PADDING;
                g.drawImage(trackH, x1, y1, x2, y2,
                        0, 0, trackH.getWidth(null), trackH.getHeight(null), null);
                x1 = x2;
                x2 = x + w - PADDING;
                g.drawImage(right, x1, y1, x2, y2,
                        0, 0, right.getWidth(null), right.getHeight(null), null);

                break;
            case JScrollBar.VERTICAL:
                Image up = null;
                Image down = null;
                Image trackV = null;
                if (scrollBarPolicy == 1) {

                    return;
                }
                // At policy 0 with nothing to scroll, vertical bars still draw the track using the
                // disabled images and then return, whereas horizontal bars draw nothing.
                if (scrollBarPolicy == 0 && (!showedThumb)) {
                    up = IMG_UP_DISABLED;
                    down = IMG_DOWN_DISABLED;
                    trackV = IMG_TRACK_V_DISABLED;
                    // Centred horizontally by the up image's width; the up cap sits at the top,
                    // the down cap at the bottom, and the middle image stretches to fill the
                    // height between them.
                    int x1_1 = x + (w - up.getWidth(null)) / 2, x2_1;
                    x2_1 = x1_1 + up.getWidth(null);
                    int y1_1 = y + PADDING, y2_1;
                    y2_1 = y1_1 + up.getHeight(null);
                    g.drawImage(up, x1_1, y1_1, x2_1, y2_1,
                            0, 0, up.getWidth(null), up.getHeight(null), null);
                    y1_1 = y2_1;
                    y2_1 = y + h - down.getHeight(null) - PADDING;
                    g.drawImage(trackV, x1_1, y1_1, x2_1, y2_1,
                            0, 0, trackV.getWidth(null), trackV.getHeight(null), null);
                    y1_1 = y2_1;
                    y2_1 = y + h - PADDING;
                    g.drawImage(down, x1_1, y1_1, x2_1, y2_1,
                            0, 0, down.getWidth(null), down.getHeight(null), null);

                    return;
                }

                up = showedThumb ? IMG_UP_ENABLED : IMG_UP_DISABLED;
                down = showedThumb ? IMG_DOWN_ENABLED : IMG_DOWN_DISABLED;
                trackV = showedThumb ? IMG_TRACK_V_ENABLED : IMG_TRACK_V_DISABLED;
                // x1, x2, y1 and y2 were declared in the HORIZONTAL case, and a switch block
                // shares one scope, so this case can use them once it assigns them here.
                x1 = x + (w - up.getWidth(null)) / 2;
                x2 = x1 + up.getWidth(null);
                y1 = y + PADDING;
                y2 = y1 + up.getHeight(null);
                g.drawImage(up, x1, y1, x2, y2,
                        0, 0, up.getWidth(null), up.getHeight(null), null);
                y1 = y2;
                y2 = y + h - down.getHeight(null) - PADDING;
                g.drawImage(trackV, x1, y1, x2, y2,
                        0, 0, trackV.getWidth(null), trackV.getHeight(null), null);
                y1 = y2;
                y2 = y + h - PADDING;
                g.drawImage(down, x1, y1, x2, y2,
                        0, 0, down.getWidth(null), down.getHeight(null), null);

                break;
        }

    }

    /**
     * Zero-size arrow buttons take no space, so the track, and the range the thumb moves over,
     * cover the full length of the bar.
     */
    @Override
    protected JButton createDecreaseButton(int orientation) {
        JButton zeroSizeButton = new JButton();
        zeroSizeButton.setMinimumSize(new Dimension(0, 0));
        zeroSizeButton.setPreferredSize(new Dimension(0, 0));
        zeroSizeButton.setSize(0, 0);
        return zeroSizeButton;
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        JButton zeroSizeButton = new JButton();
        zeroSizeButton.setMinimumSize(new Dimension(0, 0));
        zeroSizeButton.setPreferredSize(new Dimension(0, 0));
        zeroSizeButton.setSize(0, 0);
        return zeroSizeButton;
    }
}
