package com.alderia.smartNavi.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import javax.swing.JComponent;

/**
 * Glass pane shown while the program is busy: it greys the window, shows the wait cursor
 * and swallows mouse and key input.
 */
public class BusyGlassPane extends JComponent {

    /**
     * The empty mouse, motion and key listeners make this pane take those events itself, so
     * components underneath never receive them while it is visible.
     */
    public BusyGlassPane() {
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        addMouseListener(new MouseAdapter() {});
        addMouseMotionListener(new MouseAdapter() {});
        addKeyListener(new KeyAdapter() {});
    }

    protected void paintComponent(Graphics g) {
        // White at alpha 96 out of 255 only lightens the window, so its content stays visible.
        g.setColor(new Color(255, 255, 255, 96));
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
