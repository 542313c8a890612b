/*
 * A label that shows a folder image centred and paints a localized drag-and-drop hint in light
 * blue beneath it. paint draws the hint first and then lets the label paint its icon. The hint's
 * x-position is computed from the 250-pixel preferred width, not from the label's current size.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class BackgroundLabel extends JLabel {

    private final ImageIcon BACK_ICON = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/SmartSYNC_folder.png"));
    ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
    private String bg_String = bundle.getString("Drag/drop a folder here");
    private final Dimension PREFERRED_DIM = new Dimension(250, 160);

    /**
     * Creates a new instance of BackgroundLabel
     */
    public BackgroundLabel() {
        bg_String = bundle.getString("Drag/drop a folder here");
        this.setPreferredSize(PREFERRED_DIM);
        this.setIcon(BACK_ICON);
        this.setHorizontalAlignment(CENTER);
    }

    /**
     * paint
     * @param g Graphics
     */
    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(new Color(194, 233, 241));
        Font font = this.getFont();
        FontMetrics fm = getFontMetrics(font);
        int length = fm.stringWidth(bg_String);
        // Example: a 130-pixel-wide string starts at x = (250 - 130) / 2 = 60, and its baseline is
        // at y = 155, inside the 160-pixel preferred height.
        g2d.drawString(bg_String, (PREFERRED_DIM.width - length) / 2, 155);
        // Called after the hint, so the label's own icon is drawn over the text.
        super.paint(g);
    }
}
