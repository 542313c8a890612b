/*
 * Shows a value in [minValue, maxValue] as one of the eleven IMG_MUSIC frames, picked by getIndex,
 * and lets the user change it by dragging. Every size and bounds override replaces both dimensions
 * with those of frame 0. A press starts a drag only when it falls in the pixel window that
 * acceptMove gives the frame now shown. Later drag events turn the pointer x into a value through
 * setValue, which clamps and repaints, and the next paint picks the frame for the new value.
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

public class MercurySilder extends JComponent {

    /**
     * Frames are indexed 0..10; getIndex returns 1..10 for values inside the range, and 0 only for
     * values below minValue.
     */
    private static final Image[] IMG_MUSIC = new Image[]{
            new ImageIcon(MercurySilder.class.getResource("/com/alderia/uiComponent/resource/image/music_0.png")).getImage(),
            new ImageIcon(MercurySilder.class.getResource("/com/alderia/uiComponent/resource/image/music_1.png")).getImage(),
            new ImageIcon(MercurySilder.class.getResource("/com/alderia/uiComponent/resource/image/music_2.png")).getImage(),
            new ImageIcon(MercurySilder.class.getResource("/com/alderia/uiComponent/resource/image/music_3.png")).getImage(),
            new ImageIcon(MercurySilder.class.getResource("/com/alderia/uiComponent/resource/image/music_4.png")).getImage(),
            new ImageIcon(MercurySilder.class.getResource("/com/alderia/uiComponent/resource/image/music_5.png")).getImage(),
            new ImageIcon(MercurySilder.class.getResource("/com/alderia/uiComponent/resource/image/music_6.png")).getImage(),
            new ImageIcon(MercurySilder.class.getResource("/com/alderia/uiComponent/resource/image/music_7.png")).getImage(),
            new ImageIcon(MercurySilder.class.getResource("/com/alderia/uiComponent/resource/image/music_8.png")).getImage(),
            new ImageIcon(MercurySilder.class.getResource("/com/alderia/uiComponent/resource/image/music_9.png")).getImage(),
            new ImageIcon(MercurySilder.class.getResource("/com/alderia/uiComponent/resource/image/music_10.png")).getImage(),};

    /**
     * Both component dimensions come from frame 0, and paint stretches whichever frame is shown to
     * the component size.
     */
    private static final int MIN_HEIGHT = IMG_MUSIC[0].getHeight(null);
    private static final int MIN_WIDTH = IMG_MUSIC[0].getWidth(null);
    private static final int THUMB_WIDTH = 7;

    private int value = 50;
    private int maxValue = 100;
    private int minValue = 0;

    public int getValue() {
        return value;
    }

    /**
     * Clamps into [minValue, maxValue] and repaints; with range 0..100, setValue(-5) stores 0.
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
     * Lowering the maximum below the minimum pulls the minimum down to it, leaving an empty range.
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
     * Raising the minimum above the maximum lifts the maximum; setValue then clamps value into the
     * new range and repaints.
     */
    public void setMinimum(int minValue) {
        this.minValue = minValue;
        if (minValue > maxValue) {
            maxValue = minValue;
        }
        setValue(value);
    }

    public MercurySilder() {
        setLayout(null);
        setOpaque(false);
        // Passes the current maximum size back through the override so it is pinned to the frame
        // size from construction.
        setMaximumSize(getMaximumSize());
        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent evt) {
                silderMousePressed(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                silderMouseReleased(evt);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent evt) {
                silderMouseDragged(evt);
            }
        });
    }

    private boolean isMoving = false;//组件是否进入拖动状态

    private void silderMousePressed(MouseEvent evt) {
        final int x = evt.getX();
        // A press away from the current frame's window leaves isMoving false, so the drags that
        // follow are ignored.
        if (acceptMove(x)) {
            isMoving = true;
        }
    }

    /**
     * Frames 1..10 each have an inclusive 8-pixel x window, e.g. frame 6 accepts 28 to 35, and
     * neighbouring windows overlap by a few pixels; any other index, including 0, accepts no
     * press.
     */
    private boolean acceptMove(int x) {
        switch (getIndex()) {
            case 1:
                return x >= 0 && x <= 7;
            case 2:
                return x >= 6 && x <= 13;
            case 3:
                return x >= 11 && x <= 18;
            case 4:
                return x >= 17 && x <= 24;
            case 5:
                return x >= 23 && x <= 30;
            case 6:
                return x >= 28 && x <= 35;
            case 7:
                return x >= 34 && x <= 41;
            case 8:
                return x >= 40 && x <= 47;
            case 9:
                return x >= 45 && x <= 52;
            case 10:
                return x >= 51 && x <= 58;
            default:
                return false;
        }
    }

    private final int getIndex() {
        // Maps value to frames 1..10. The +1 means frame 0 is only reached when the value is below
        // minValue, and the clamp covers value == maxValue. With range 0..100, value 50 gives
        // 50*10/100+1 = 6. An empty range, where maxValue equals minValue, shows the last frame.
        if (maxValue == minValue) {
            return 10;
        }
        // Integer division truncates, so value 59 in 0..100 gives 590/100+1 = 6, the same frame as
        // value 50.
        int idx = (((value - minValue) * 10) / (maxValue - minValue)) + 1;
        if (idx > 10) {
            idx = 10;
        }
        return idx;
    }

    private void silderMouseReleased(MouseEvent evt) {
        isMoving = false;
    }

    private void silderMouseDragged(MouseEvent evt) {
        if (!isMoving) {
            return;
        }
        final int x = evt.getX();
        // Maps x across the full frame width straight to the value, with no grab offset: x equal
        // to half of MIN_WIDTH gives about the middle of the range. x outside the component is
        // clamped by setValue.
        int v = (x * (maxValue - minValue)) / MIN_WIDTH;
        v += minValue;
        setValue(v);
    }

    @Override
    public void setMaximumSize(Dimension maximumSize) {
        // Both dimensions are replaced, set on the caller's Dimension object itself before being
        // passed on.
        maximumSize.setSize(MIN_WIDTH, MIN_HEIGHT);
        super.setMaximumSize(maximumSize);
    }

    @Override
    public void setMinimumSize(Dimension minimumSize) {
        minimumSize.setSize(MIN_WIDTH, MIN_HEIGHT);
        super.setMinimumSize(minimumSize);
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        preferredSize.setSize(MIN_WIDTH, MIN_HEIGHT);
        super.setPreferredSize(preferredSize);
    }

    @Override
    public void setSize(int width, int height) {
        // The requested width and height are ignored; the component keeps the frame size.
        super.setSize(MIN_WIDTH, MIN_HEIGHT);
    }

    @Override
    public void setSize(Dimension d) {
        d.setSize(MIN_WIDTH, MIN_HEIGHT);
        super.setSize(d);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, MIN_WIDTH, MIN_HEIGHT);
    }

    @Override
    public void setBounds(Rectangle r) {
        r.setSize(MIN_WIDTH, MIN_HEIGHT);
        super.setBounds(r);
    }

    @Override
    public void paint(Graphics g) {
        // Lets JComponent paint as usual first, then the frame image is drawn over the result.
        super.paint(g);
        final int w = this.getWidth();
        final int h = this.getHeight();
        final int idx = getIndex();
        // Stretches the chosen frame over the whole component; since the size is pinned to frame
        // 0, this is normally its natural size.
        g.drawImage(IMG_MUSIC[idx], 0, 0, w, h, null);
    }

}
