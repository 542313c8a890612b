/*
 * Draws a horizontal media-style progress bar from three images: a filled track left of the thumb,
 * the thumb at a position set by where value falls in [minValue, maxValue], and an empty track to
 * its right. paint records the thumb's horizontal span in tX1/tX2, and the mouse handlers read
 * that span, so a press only starts a drag when it lands on the thumb as last painted. Dragging
 * turns the pointer position, less the grab offset, back into a value through setValue, which
 * clamps and repaints.
 */
package com.alderia.uiComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * 类似于Flat视频播放器的ProgressBar
 */
public class MercuryProgressBar extends JComponent {

    private static final Image IMG_THUMB = new ImageIcon(MercuryProgressBar.class.getResource("/com/alderia/uiComponent/resource/image/time_silver.png")).getImage();
    private static final Image IMG_TRACK_OFF = new ImageIcon(MercuryProgressBar.class.getResource("/com/alderia/uiComponent/resource/image/time_black.png")).getImage();
    private static final Image IMG_TRACK_ON = new ImageIcon(MercuryProgressBar.class.getResource("/com/alderia/uiComponent/resource/image/time_blue.png")).getImage();

    /**
     * Fixed component height: every size and bounds override swaps the requested height for this.
     */
    private static final int MIN_HEIGHT = IMG_THUMB.getHeight(null);

    private int value = 50;
    private int maxValue = 100;
    private int minValue = 0;

    public int getValue() {
        return value;
    }

    /**
     * Clamps into [minValue, maxValue]; with range 0..100, setValue(150) stores 100 and
     * setValue(-3) stores 0.
     */
    public void setValue(int value) {
        if (value > maxValue) {
            this.value = maxValue;
        } else if (value < minValue) {
            this.value = minValue;
        } else {
            this.value = value;
        }
        repaint();
    }

    public int getMaxmum() {
        return maxValue;
    }

    /**
     * A new maximum below the minimum pulls the minimum down to it, leaving an empty range where
     * both are equal.
     */
    public void setMaxmum(int maxValue) {
        this.maxValue = maxValue;
        if (maxValue < minValue) {
            minValue = maxValue;
        }
    }

    public int getMinimum() {
        return minValue;
    }

    /**
     * Raising the minimum above the maximum lifts the maximum to match, so minValue never exceeds
     * maxValue.
     */
    public void setMinimum(int minValue) {
        this.minValue = minValue;
        if (minValue > maxValue) {
            maxValue = minValue;
        }
    }

    /**
     * Left and right x of the thumb as last drawn by paint; both are 0 until the first paint, so
     * before then only a press at x 0 starts a drag.
     */
    private int tX1, tX2;

    public MercuryProgressBar() {
        setOpaque(false);
        // Passes the current maximum size back through the override below so its height is pinned
        // to MIN_HEIGHT from construction.
        setMaximumSize(getMaximumSize());
        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent evt) {
                progressBarMousePressed(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                progressBarMouseReleased(evt);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent evt) {
                progressBarMouseDragged(evt);
            }
        });
    }

    private boolean isMoving = false;//组件是否进入拖动状态
    /**
     * Gap between the thumb's left edge and the press point, kept so the thumb stays under the
     * same spot of the pointer while dragging.
     */
    private int offX = 0;

    private void progressBarMousePressed(MouseEvent evt) {
        final int x = evt.getX();
        // Presses outside the painted thumb span are ignored, so clicking the track does not move
        // the thumb.
        if (x < tX1 || x > tX2) {
            return;
        }
        offX = x - tX1;
        isMoving = true;
    }

    private void progressBarMouseReleased(MouseEvent evt) {
        isMoving = false;
    }

    private void progressBarMouseDragged(MouseEvent evt) {
        if (!isMoving) {
            return;
        }
        final int w = getWidth();
        final int tW = IMG_THUMB.getWidth(null);
        // With no room for the thumb to travel, dragging does nothing; this also keeps realW below
        // from being zero.
        if (w <= tW) {
            return;
        }
        int x = evt.getX() - offX;
        final int realW = (w - tW);
        // Scales the thumb's left edge across the travel width to a value: w=210, tW=10, range
        // 0..100 and x=100 give 100*101/200+0 = 50. Negative or overshooting x is clamped by
        // setValue.
        int v = (x * (maxValue - minValue + 1)) / realW + minValue;
        setValue(v);
    }

    @Override
    public void setMaximumSize(Dimension maximumSize) {
        // Only the height is replaced, and it is set on the caller's Dimension object itself
        // before being passed on.
        maximumSize.setSize(maximumSize.getWidth(), MIN_HEIGHT);
        super.setMaximumSize(maximumSize);
    }

    @Override
    public void setMinimumSize(Dimension minimumSize) {
        minimumSize.setSize(minimumSize.getWidth(), MIN_HEIGHT);
        super.setMinimumSize(minimumSize);
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        preferredSize.setSize(preferredSize.getWidth(), MIN_HEIGHT);
        super.setPreferredSize(preferredSize);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, MIN_HEIGHT);
    }

    @Override
    public void setSize(Dimension d) {
        d.setSize(d.getWidth(), MIN_HEIGHT);
        super.setSize(d);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, MIN_HEIGHT);
    }

    @Override
    public void setBounds(Rectangle r) {
        r.setSize((int) r.getWidth(), MIN_HEIGHT);
        super.setBounds(r);
    }

    @Override
    public void paint(Graphics g) {
        final int w = this.getWidth();
        final int h = this.getHeight();
        final int tW = IMG_THUMB.getWidth(null);
        final int tH = MIN_HEIGHT;
        //如果图片小于组件,就绘制到中央
        final boolean enoughH = h > tH;
        final boolean enoughW = w > tW;
        int x1 = 0;
        // Half the spare height, halved with a shift, centres the images vertically.
        final int y1 = enoughH ? ((h - tH) >> 1) : 0;
        // An empty range (maxValue equals minValue, which both range setters allow) keeps the
        // thumb at the left edge.
        int x2 = (enoughW && maxValue != minValue) ? ((w - tW) * (value - minValue) / (maxValue - minValue)) : 0;
        int y2 = y1 + tH;
        // Clips the drawn bottom to the component when it is shorter than the images.
        if (y2 > h) {
            y2 = h;
        }
        if (enoughW && x2 > 0) {
            g.drawImage(IMG_TRACK_ON, x1, y1, x2, y2, null);
        }
        x1 = x2;
        // Saves the thumb span for the press hit test; when the component is narrower than the
        // thumb the span is the whole width.
        tX1 = x2;
        tX2 = x2 = enoughW ? (x1 + tW) : (x1 + w);
        // The thumb is drawn at its natural size, while both tracks are stretched into their x
        // ranges.
        g.drawImage(IMG_THUMB, x1, y1, null);
        x1 = x2;
        x2 = w;
        if (enoughW && x1 < x2) {
            g.drawImage(IMG_TRACK_OFF, x1, y1, x2, y2, null);
        }
    }

}
