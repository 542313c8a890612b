/*
 * A JComponent button whose state picks one of three pictures, set by its own mouse listener: over
 * on enter, pressed on press, and back again on release or exit. An ActionEvent carrying the text
 * as its command goes to every ActionListener only when the release falls inside the button, while
 * a separate IMousePressedListener hears each press at once. Fading lowers alpha, which
 * paintComponent applies to both picture and text, through a Runnable that sleeps between steps
 * and so needs a thread other than the event thread; it runs while fadeOut is true.
 */
package com.alderia.smartNavi.plugins.album.ui.widgets;

import com.alderia.smartNavi.plugins.album.ui.slideShow.IMousePressedListener;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

/**
 * A button drawn with three pictures (normal, mouse over, pressed) and an optional text on top,
 * that can fade out.
 */
public class IconButtonEx extends JComponent {

    /**
     * Stored in the order normal, pressed, over so that state indexes the array directly.
     */
    private final BufferedImage[] images;
    /** 0 normal, 1 pressed, 2 mouse over. */
    private int state;
    /**
     * fadeOut and alpha are read and written by the fade Runnable on another thread, hence
     * volatile.
     */
    private volatile boolean mousePressed, fadeOut;
    private volatile int alpha = 100, fadeOutStep = 10;
    private String text;
    private IMousePressedListener pressedListener;
    private final EventListenerList listeners = new EventListenerList();

    public IconButtonEx(BufferedImage normal, BufferedImage over, BufferedImage pressed) {
        images = new BufferedImage[]{normal, pressed, over};
        // Sized to the normal picture; the other two are drawn stretched to the same bounds.
        setPreferredSize(new Dimension(normal.getWidth(), normal.getHeight()));
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                // Coming back in while the button is still held shows pressed, not over.
                setState(mousePressed ? 1 : 2);
            }

            public void mouseExited(MouseEvent e) {
                setState(0);
            }

            public void mousePressed(MouseEvent e) {
                mousePressed = true;
                setState(1);
                if (pressedListener != null) {
                    pressedListener.onPressed(e);
                }
            }

            public void mouseReleased(MouseEvent e) {
                mousePressed = false;
                // Releasing outside cancels: the picture goes back to normal and no action fires.
                boolean inside = contains(e.getPoint());
                setState(inside ? 2 : 0);
                if (inside) {
                    ActionEvent action = new ActionEvent(IconButtonEx.this, ActionEvent.ACTION_PERFORMED, text);
                    ActionListener[] all = listeners.getListeners(ActionListener.class);
                    for (int i = 0; i < all.length; i++) {
                        all[i].actionPerformed(action);
                    }
                }
            }
        });
    }

    public void addActionListener(ActionListener l) {
        listeners.add(ActionListener.class, l);
    }

    public void setAnotherPressedListener(IMousePressedListener l) {
        pressedListener = l;
    }

    public void setState(int state) {
        this.state = state;
        repaint();
    }

    public boolean isMousePressed() {
        return mousePressed;
    }

    /** Shows the text centred on the picture. */
    public void drawString(String text) {
        this.text = text;
        repaint();
    }

    public void setFadeOut(boolean fadeOut) {
        this.fadeOut = fadeOut;
        if (!fadeOut) {
            // Turning the fade off ends the loop at its next check and restores full opacity at
            // once.
            alpha = 100;
            repaint();
        }
    }

    /** Percent of opacity the fade takes away a step (a step every 40 ms). */
    public void setFadeOutStep(int step) {
        fadeOutStep = step;
    }

    /** Fades the button out while setFadeOut(true) holds. */
    public Runnable getFadeOutController() {
        return new Runnable() {
            public void run() {
                while (fadeOut && alpha > 0) {
                    // With the default step of 10 the button goes 100, 90, ... 0 in ten steps,
                    // about 400 ms; Math.max keeps alpha from going below 0 for steps that do not
                    // divide 100.
                    alpha = Math.max(0, alpha - fadeOutStep);
                    repaint();
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        // An interrupt ends the fade where it stands.
                        return;
                    }
                }
            }
        };
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha / 100f));
        g2d.drawImage(images[state], 0, 0, getWidth(), getHeight(), null);
        if (text != null) {
            g2d.setFont(new Font("Dialog", Font.BOLD, 14));
            g2d.setColor(Color.WHITE);
            FontMetrics fm = g2d.getFontMetrics();
            // Centres the baseline: half of the height plus ascent minus descent puts the middle
            // of the text on the middle of the button.
            g2d.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
        }
        g2d.dispose();
    }
}
