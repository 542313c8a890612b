package com.alderia.smartNavi.plugins.smartSYNC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * The border of a thumbnail that is not selected: a grey shadow three pixels wide on its right and
 * bottom edges.
 */
class DropShadowBorder extends AbstractBorder {

    private static final int SIZE = 3;

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        for (int i = 0; i < SIZE; i++) {
            // Alpha falls 90, 60, 30 from the innermost line outward. For a height of 100 at y 0,
            // the bottom lines are rows 97, 98 and 99.
            g.setColor(new Color(0, 0, 0, 90 - 30 * i));
            g.drawLine(x + width - SIZE + i, y + SIZE, x + width - SIZE + i, y + height - SIZE + i);
            g.drawLine(x + SIZE, y + height - SIZE + i, x + width - SIZE + i, y + height - SIZE + i);
        }
    }

    /**
     * Space is reserved only on the bottom and right, where the shadow is drawn.
     */
    public Insets getBorderInsets(Component c) {
        return new Insets(0, 0, SIZE, SIZE);
    }
}
