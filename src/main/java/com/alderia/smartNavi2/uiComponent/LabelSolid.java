/*
 * Label that draws its text twice, one pixel apart, in a foreground and a background colour, so it
 * looks raised when convex and sunken otherwise. It replaces JLabel's painting entirely: only the
 * text is drawn, starting at the indentation offset, and the icon, opaque background and alignment
 * settings have no effect.
 */
package com.alderia.smartNavi2.uiComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;

public class LabelSolid extends JLabel {

    protected boolean convex = true;

    public boolean isConvex() {
        return convex;
    }

    public void setConvex(boolean convex) {
        this.convex = convex;
    }
    protected int indentation = 0;

    public int getIndentation() {
        return indentation;
    }

    public void setIndentation(int indentation) {
        this.indentation = indentation;
    }
    protected Color foregroundText = new Color(243, 245, 248);

    public Color getForegroundText() {
        return foregroundText;
    }

    public void setForegroundText(Color foregroundText) {
        this.foregroundText = foregroundText;
    }
    protected Color backgroundText = new Color(33, 32, 32);

    public Color getBackgroundText() {
        return backgroundText;
    }

    public void setBackgroundText(Color backgroundText) {
        this.backgroundText = backgroundText;
    }

    @Override
    protected void paintComponent(Graphics g) {
        String text = getText();
        Font font = getFont();
        int fontSize = font.getSize() + 1;

        int x = indentation;
        // Baseline that centres a line of height font size + 1; for a height of 21 and font size
        // 11: fontSize 12, y = (21 - 12) / 2 + 12 - 1 = 4 + 11 = 15.
        int y = (getHeight() - fontSize) / 2 + fontSize - 1;

        // The copy drawn second ends up on top: in convex mode the foreground sits one pixel right
        // of and below the background copy, and in the other mode the background copy sits one
        // pixel left of and above the foreground.
        if (convex) {
            // paint background text
            g.setColor(backgroundText);
            g.drawString(text, x - 1, y);
            // paint foreground text
            g.setColor(foregroundText);
            g.drawString(text, x, y + 1);
        } else {
            // paint foreground text
            g.setColor(foregroundText);
            g.drawString(text, x + 1, y);
            // paint background text
            g.setColor(backgroundText);
            g.drawString(text, x, y - 1);
        }

    }

}
