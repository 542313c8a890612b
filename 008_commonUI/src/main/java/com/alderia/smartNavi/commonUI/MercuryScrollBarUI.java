/*
 * Paints a Swing scroll bar from bundled images instead of the default look: a fixed-size ball
 * image for the thumb and a three-piece track (end cap, stretched body, end cap) for each
 * orientation. Enabled or disabled variants are chosen by whether the model's range exceeds its
 * visible amount. The images load once into static fields, and the ball's size sets the thumb
 * size, the preferred size and the values other code reads through getScrollBarWidth and
 * getScrollBarHeight. The arrow buttons are zero-sized, so the track gets the whole length and the
 * end caps are painted as part of it.
 */
package com.alderia.smartNavi.commonUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class MercuryScrollBarUI extends BasicScrollBarUI {

    private static final Image IMG_THUMB = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/ball.png")).getImage();
    private static final Image IMG_TRACK_V_ENABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar1_body.png")).getImage();
    private static final Image IMG_TRACK_H_ENABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar3_body.png")).getImage();
    private static final Image IMG_UP_ENABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar1_up.png")).getImage();
    private static final Image IMG_DOWN_ENABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar1_down.png")).getImage();
    private static final Image IMG_LEFT_ENABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar3_left.png")).getImage();
    private static final Image IMG_RIGHT_ENABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar3_right.png")).getImage();
    private static final Image IMG_TRACK_V_DISABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar2_body.png")).getImage();
    private static final Image IMG_TRACK_H_DISABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar4_body.png")).getImage();
    private static final Image IMG_UP_DISABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar2_up.png")).getImage();
    private static final Image IMG_DOWN_DISABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar2_down.png")).getImage();
    private static final Image IMG_LEFT_DISABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar4_left.png")).getImage();
    private static final Image IMG_RIGHT_DISABLED = new ImageIcon(MercuryScrollBarUI.class.getResource("/com/alderia/smartNavi/resource/image/bar4_right.png")).getImage();
    /**
     * Gap in pixels at both ends of the track; with 0 the end caps sit flush against the track
     * bounds.
     */
    private static final int PADDING = 0;

    // 0: track drawn only when scrollable, 1: nothing drawn
    private int scrollBarPolicy = 0;

    public static int getScrollBarWidth() {
        return IMG_THUMB.getWidth(null);
    }

    public static int getScrollBarHeight() {
        return IMG_THUMB.getHeight(null);
    }

    /**
     * Factory that Swing's UIDefaults calls reflectively when this class is registered as the
     * ScrollBarUI; each scroll bar gets its own instance, so scrollBarPolicy is per bar.
     */
    public static ComponentUI createUI(JComponent c) {
        return new MercuryScrollBarUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        // Making minimum and maximum equal keeps the thumb exactly the ball's size, however much
        // of the content is visible.
        minimumThumbSize = new Dimension(IMG_THUMB.getWidth(null), IMG_THUMB.getHeight(null));
        maximumThumbSize = new Dimension(IMG_THUMB.getWidth(null), IMG_THUMB.getHeight(null));
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        return new Dimension(IMG_THUMB.getWidth(null), IMG_THUMB.getHeight(null));
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        if (scrollBarPolicy == 1) {
            return;
        }
        if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
            return;
        }
        // For example, minimum 0, maximum 100 and visible amount 100 give 100 > 100, which is
        // false, so no thumb is drawn.
        boolean showedThumb = scrollbar.getMaximum() - scrollbar.getMinimum() > scrollbar.getVisibleAmount();
        if (!showedThumb) {
            return;
        }
        // Translating and then translating back draws the image at the thumb's top-left corner and
        // restores the Graphics origin for later painting.
        g.translate(thumbBounds.x, thumbBounds.y);
        g.drawImage(IMG_THUMB, 0, 0, null);
        g.translate(-thumbBounds.x, -thumbBounds.y);
    }

    public void setScrollBarPolicy(int policy) {
        scrollBarPolicy = policy;
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        int orientation = scrollbar.getOrientation();
        // A bounded range model keeps the visible amount no larger than maximum minus minimum, so
        // this != test agrees with the > test in paintThumb.
        boolean showedThumb = (scrollbar.getMaximum() - scrollbar.getMinimum()) != scrollbar.getVisibleAmount();
        int x = (int) trackBounds.getX(), y = (int) trackBounds.getY()
                , w = (int) trackBounds.getWidth(), h = (int) trackBounds.getHeight();
        switch (orientation) {
            case SwingUtilities.VERTICAL:
                Image up = null, down = null, trackV = null;
                if (scrollBarPolicy == 1) {
                    return;
                } else if (scrollBarPolicy == 0 && !showedThumb) {
                    up = IMG_UP_DISABLED;
                    down = IMG_DOWN_DISABLED;
                    trackV = IMG_TRACK_V_DISABLED;
                    // Centers the pieces across the bar: with w 20 and a 14-pixel-wide cap, x1 is
                    // x + 3 and x2 is x + 17, and the body and lower cap use the same columns.
                    int x1 = x + (w - up.getWidth(null)) / 2, x2 = x1 + up.getWidth(null);
                    int y1 = y + PADDING, y2 = y1 + up.getHeight(null);
                    g.drawImage(up, x1, y1, x2, y2, 0, 0, up.getWidth(null), up.getHeight(null), null);
                    y1 = y2;
                    // The body stretches between the caps: with y 0, h 200 and 10-pixel caps, it
                    // fills rows 10 to 190 and the down cap fills rows 190 to 200.
                    y2 = y + h - down.getHeight(null) - PADDING;
                    g.drawImage(trackV, x1, y1, x2, y2, 0, 0, trackV.getWidth(null), trackV.getHeight(null), null);
                    y1 = y2;
                    y2 = y + h - PADDING;
                    g.drawImage(down, x1, y1, x2, y2, 0, 0, down.getWidth(null), down.getHeight(null), null);
                    return;
                }

                // Disabled images can only be chosen here for policies other than 0 and 1; under
                // policy 0 this point is reached only when scrolling is possible.
                up = showedThumb ? IMG_UP_ENABLED : IMG_UP_DISABLED;
                down = showedThumb ? IMG_DOWN_ENABLED : IMG_DOWN_DISABLED;
                trackV = showedThumb ? IMG_TRACK_V_ENABLED : IMG_TRACK_V_DISABLED;
                int x1 = x + (w - up.getWidth(null)) / 2, x2 = x1 + up.getWidth(null);
                int y1 = y + PADDING, y2 = y1 + up.getHeight(null);
                g.drawImage(up, x1, y1, x2, y2, 0, 0, up.getWidth(null), up.getHeight(null), null);
                y1 = y2;
                y2 = y + h - down.getHeight(null) - PADDING;
                g.drawImage(trackV, x1, y1, x2, y2, 0, 0, trackV.getWidth(null), trackV.getHeight(null), null);
                y1 = y2;
                y2 = y + h - PADDING;
                g.drawImage(down, x1, y1, x2, y2, 0, 0, down.getWidth(null), down.getHeight(null), null);
                break;
            case SwingUtilities.HORIZONTAL:
                if (scrollBarPolicy == 1) {
                    return;
                } else if (scrollBarPolicy == 0 && !showedThumb) {
                    return;
                }

                Image left = showedThumb ? IMG_LEFT_ENABLED : IMG_LEFT_DISABLED;
                Image right = showedThumb ? IMG_RIGHT_ENABLED : IMG_RIGHT_DISABLED;
                Image trackH = showedThumb ? IMG_TRACK_H_ENABLED : IMG_TRACK_H_DISABLED;
                // x1 through y2 were declared in the vertical case; a switch block shares one
                // scope, so they are reassigned here before use.
                x1 = x + PADDING;
                x2 = x1 + left.getWidth(null);
                y1 = y + (h - left.getHeight(null)) / 2;
                y2 = y1 + left.getHeight(null);
                g.drawImage(left, x1, y1, x2, y2, 0, 0, left.getWidth(null), left.getHeight(null), null);
                x1 = x2;
                x2 = x + w - right.getWidth(null) - PADDING;
                g.drawImage(trackH, x1, y1, x2, y2, 0, 0, trackH.getWidth(null), trackH.getHeight(null), null);
                x1 = x2;
                x2 = x + w - PADDING;
                g.drawImage(right, x1, y1, x2, y2, 0, 0, right.getWidth(null), right.getHeight(null), null);
                break;
        }

    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        // A zero-sized button takes no space in the layout, so the track covers the bar's full
        // length and the caps painted in paintTrack stand in for the arrows.
        JButton jButton1 = new JButton();
        jButton1.setMinimumSize(new Dimension(0, 0));
        jButton1.setPreferredSize(new Dimension(0, 0));
        jButton1.setSize(0, 0);
        return jButton1;
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        JButton jButton1 = new JButton();
        jButton1.setMinimumSize(new Dimension(0, 0));
        jButton1.setPreferredSize(new Dimension(0, 0));
        jButton1.setSize(0, 0);
        return jButton1;
    }
}
