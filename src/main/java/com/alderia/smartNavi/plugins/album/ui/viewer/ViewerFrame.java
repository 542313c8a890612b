/*
 * An 800x600 viewer over a copy of a File list that keeps the current index and the decoded image
 * it paints. show wraps the index, updates the title and status at once, and hands the decoding to
 * a one-thread WorkThreadQueue. The result comes back through invokeLater and is painted only if
 * that photo is still the current one, so a slow load cannot replace a newer one. The play button
 * opens a SlideShow on the same list from the current index.
 */
package com.alderia.smartNavi.plugins.album.ui.viewer;

import com.alderia.smartNavi.plugins.album.cache.MemoryImageCache;
import com.alderia.smartNavi.plugins.album.ui.slideShow.SlideShow;
import com.alderia.smartNavi.plugins.album.ui.widgets.IconButtonEx;
import com.alderia.smartNavi.plugins.album.utils.ImageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Shows the photos of a list one at a time, fitted in the window, with previous, slideshow and
 * next buttons (also the arrow keys).
 */
public class ViewerFrame extends JFrame {

    private static final String ICONS = "com/alderia/smartNavi/plugins/album/icons/";
    private List photoList = new ArrayList();
    private int index;
    private BufferedImage image;
    /**
     * Black background with the photo centred and shrunk to fit, never enlarged; nothing is drawn
     * while image is null.
     */
    private final JComponent picture = new JComponent() {
        protected void paintComponent(Graphics g) {
            g.setColor(Color.BLACK);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (image != null) {
                double scale = Math.min(1, Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight()));
                int w = (int) (image.getWidth() * scale), h = (int) (image.getHeight() * scale);
                g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
            }
        }
    };
    private final JLabel status = new JLabel(" ", SwingConstants.CENTER);
    /**
     * One thread, so loads run one at a time in the order they were asked for.
     */
    private final WorkThreadQueue loader = new WorkThreadQueue("viewer", 1);

    public ViewerFrame() {
        setSize(800, 600);
        setLocationRelativeTo(null);
        status.setForeground(Color.WHITE);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.setBackground(Color.DARK_GRAY);
        buttons.add(button("prev", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                show(index - 1);
            }
        }));
        buttons.add(button("play", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new SlideShow(photoList, index).start();
            }
        }));
        buttons.add(button("next", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                show(index + 1);
            }
        }));
        buttons.add(status);
        getContentPane().add(picture, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                    show(index - 1);
                } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    show(index + 1);
                }
            }
        });
    }

    /**
     * Loads the normal, over and pressed icons named after the button, e.g. "next_normal.png", and
     * gives the component the same name.
     */
    private static IconButtonEx button(String name, ActionListener action) {
        IconButtonEx b = new IconButtonEx(ImageUtils.loadImageFromResource(ICONS + name + "_normal.png"),
                ImageUtils.loadImageFromResource(ICONS + name + "_over.png"), ImageUtils.loadImageFromResource(ICONS + name + "_pressed.png"));
        b.setName(name);
        b.addActionListener(action);
        return b;
    }

    /** Shows the photo at index of the list (of Files). */
    public void setPhotoList(List photos, int index) {
        // Copied, so later changes to the caller's list do not move the viewer.
        photoList = new ArrayList(photos);
        // A negative index starts at the first photo; larger ones wrap in show.
        show(Math.max(index, 0));
    }

    private void show(int i) {
        // With no photos the picture is cleared and the index is left as it was.
        if (photoList.isEmpty()) {
            image = null;
            picture.repaint();
            status.setText(" ");
            return;
        }
        // Wraps one step either way: with 5 photos, -1 gives 4 and 5 gives 0.
        index = (i + photoList.size()) % photoList.size();
        final File photo = (File) photoList.get(index);
        setTitle(photo.getName());
        // Status is set before the image arrives, e.g. "2 / 5  a.jpg", so the text can run ahead
        // of the picture.
        status.setText((index + 1) + " / " + photoList.size() + "  " + photo.getName());
        loader.execute(new Runnable() {
            public void run() {
                final BufferedImage img = MemoryImageCache.getInstance().getImage(photo.getPath());
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Runs on the event thread. It compares against the photo at the current
                        // index, so a finished load for a photo the user has already stepped past
                        // is dropped.
                        if (photo.equals(photoList.get(index))) {
                            image = img;
                            picture.repaint();
                        }
                    }
                });
            }
        });
    }
}
