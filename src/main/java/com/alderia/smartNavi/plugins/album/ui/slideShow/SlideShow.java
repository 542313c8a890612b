/*
 * A full-screen undecorated frame over a private copy of the photo list, with a Swing timer whose
 * every tick calls goNext, so the photos advance in a loop until exit stops the timer and disposes
 * the frame. On each repaint the content pane paints the photo at the current index, taken from
 * MemoryImageCache, and the ControlPanel sits above it as the glass pane. start has to be called
 * after construction to show the frame and run the timer.
 */
package com.alderia.smartNavi.plugins.album.ui.slideShow;

import com.alderia.smartNavi.plugins.album.cache.MemoryImageCache;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * Shows the photos one after another on the whole screen, each for the display time (3-20 s),
 * with the ControlPanel over them; Esc ends it, the arrow keys step.
 */
public class SlideShow extends JFrame implements ActionListener {

    private final List photos;
    private int index;
    /**
     * The first delay is 5000 ms until setDisplayPaddingTime changes it; the timer repeats.
     */
    private final Timer timer = new Timer(5000, this);
    private final ControlPanel controlPanel;

    public SlideShow(List photos, int index) {
        this.photos = new ArrayList(photos);
        // Clamped into the list: index 9 with 4 photos gives 3, and -2 gives 0. An empty list also
        // gives 0, which paintComponent and the step methods never read.
        this.index = Math.max(0, Math.min(index, photos.size() - 1));
        setUndecorated(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        setContentPane(new JComponent() {
            protected void paintComponent(Graphics g) {
                g.setColor(Color.BLACK);
                g.fillRect(0, 0, getWidth(), getHeight());
                BufferedImage img = SlideShow.this.photos.isEmpty() ? null
                        : MemoryImageCache.getInstance().getImage(((File) SlideShow.this.photos.get(SlideShow.this.index)).getPath());
                if (img != null) {
                    // Shrinks to fit but never enlarges: a 4000x3000 photo on 1920x1080 takes
                    // min(0.48, 0.36) = 0.36 and is drawn at 1440x1080 with x = 240.
                    double scale = Math.min(1, Math.min((double) getWidth() / img.getWidth(), (double) getHeight() / img.getHeight()));
                    int w = (int) (img.getWidth() * scale), h = (int) (img.getHeight() * scale);
                    g.drawImage(img, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
                }
            }
        });
        controlPanel = new ControlPanel(this);
        setGlassPane(controlPanel);
        controlPanel.setVisible(true);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    exit();
                } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                    goPrev();
                } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    goNext();
                }
            }
        });
    }

    /** Shows the window and starts the show. */
    public void start() {
        setVisible(true);
        controlPanel.restartAutoHideMouseListener();
        timer.start();
    }

    /** The display time in seconds. */
    public int getDisplayPaddingTime() {
        // Whole seconds, truncated: a 7500 ms delay gives 7.
        return timer.getDelay() / 1000;
    }

    public void setDisplayPaddingTime(long millis) {
        // Takes milliseconds, while the getter answers in seconds.
        timer.setDelay((int) millis);
    }

    public void actionPerformed(ActionEvent e) {
        goNext();
    }

    public void goNext() {
        if (!photos.isEmpty()) {
            // Wraps past the end: with 5 photos, index 4 goes to 0.
            index = (index + 1) % photos.size();
            repaint();
        }
    }

    public void goPrev() {
        if (!photos.isEmpty()) {
            // Adds size before the modulo so that index 0 goes to size - 1 rather than -1.
            index = (index + photos.size() - 1) % photos.size();
            repaint();
        }
    }

    public void pause(boolean pause) {
        if (pause) {
            timer.stop();
        } else {
            timer.start();
        }
    }

    /** Goes on with the show. */
    public void restart(boolean play) {
        // play true starts the timer, and false stops it.
        pause(!play);
    }

    public void exit() {
        timer.stop();
        dispose();
    }
}
