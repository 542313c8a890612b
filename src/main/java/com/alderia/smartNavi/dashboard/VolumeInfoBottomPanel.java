/*
 * Draws the bottom row of the volume table: fixed left and right cap images, with a centre panel
 * that stretches table_3_2.png behind a bold text label. init stores a location, title and value
 * and shows the title and value joined. updateValue later replaces the whole label text with the
 * value alone, and InfoPanel only calls updateValue.
 */
package com.alderia.smartNavi.dashboard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/*
 * 左右图片不变，中间放你要改动的
 */
public class VolumeInfoBottomPanel extends javax.swing.JPanel {

    public static final int TABLE_UPPER = 0;
    public static final int TABLE_MIDDLE = 1;
    public static final int TABLE_BOTTOM = 2;

    private int loaction = -1;
    private String title;
    private String value;

    /**
     * Field initializers run before the constructor body, so this is set before initComponents
     * copies it into the centre panel's imgBG.
     */
    private ImageIcon tabler_middle = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/table_3_2.png"));


    public VolumeInfoBottomPanel() {
        initComponents();
    }

    public void init(int location, String title, String value) {
        this.loaction = location;
        this.title = title;
        this.value = value;

        // Joined with no separator: title "Size " and value "2" show "Size 2", and a null part
        // shows as the text null.
        middleLabel.setText(title + value);
    }

    public void updateValue(String value) {
        // Removes any title that init put on the label; the stored title and value fields are not
        // changed.
        middleLabel.setText(value);
    }





    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        middleRightLabel = new JLabel();
        titleLabel = new JLabel();
        middlePanel = new javax.swing.JPanel() {
            // Captured once when the panel is built, so reassigning tabler_middle later would not
            // change what is painted.
            ImageIcon imgBG = tabler_middle;
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(imgBG.getImage(), 0, 0, getWidth(), getHeight(), 0, 0, imgBG.getIconWidth(),
                        imgBG.getIconHeight(), null);
            }
        };
        middleLabel = new JLabel();
        tailLabel = new JLabel();

        middleRightLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        middleRightLabel.setText("RAID 1");
        middleRightLabel.setMaximumSize(new java.awt.Dimension(38, 23));
        middleRightLabel.setMinimumSize(new java.awt.Dimension(38, 23));
        middleRightLabel.setPreferredSize(new java.awt.Dimension(38, 23));

        // Transparent, so the parent's background shows wherever the cap images and centre panel
        // do not cover.
        setOpaque(false);
        setLayout(new BorderLayout());

        titleLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        titleLabel.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/table_3_1.png"))
        );
        add(titleLabel, BorderLayout.WEST);

        // The centre panel prefers 107 by 23 pixels, matching the 23-pixel height of the label
        // inside it.
        middlePanel.setPreferredSize(new java.awt.Dimension(107, 23));
        middlePanel.setLayout(new BorderLayout(5, 0));

        middleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        middleLabel.setMaximumSize(new java.awt.Dimension(80, 23));
        middleLabel.setMinimumSize(new java.awt.Dimension(69, 23));
        middleLabel.setPreferredSize(new java.awt.Dimension(69, 23));
        middlePanel.add(middleLabel, BorderLayout.CENTER);

        add(middlePanel, BorderLayout.CENTER);

        tailLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        tailLabel.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/table_3_3.png"))

        );
        add(tailLabel, BorderLayout.EAST);
    }
            // </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel middleLabel;
    private javax.swing.JPanel middlePanel;
    private JLabel middleRightLabel;
    private JLabel tailLabel;
    private JLabel titleLabel;
    // End of variables declaration//GEN-END:variables
}
