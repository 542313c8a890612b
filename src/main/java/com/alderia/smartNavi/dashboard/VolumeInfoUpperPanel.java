/*
 * Draws the top row of the volume table with the table_1 images: the left and right caps stay
 * fixed, while the centre stretches table_1_2.png under a bold label. init records the location,
 * title and value and shows the title followed by the value. updateValue overwrites the label with
 * just the value, which is the only call InfoPanel makes.
 */
package com.alderia.smartNavi.dashboard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/*
 * 最上面的一个panel，有多少磁盘
 */

public class VolumeInfoUpperPanel extends javax.swing.JPanel {

    public static final int TABLE_UPPER = 0;
    public static final int TABLE_MIDDLE = 1;
    public static final int TABLE_BOTTOM = 2;

    private int loaction = -1;
    private String title;
    private String value;

    /**
     * Initialized before the constructor runs initComponents, which copies this icon into the
     * centre panel's imgBG.
     */
    private ImageIcon tabler_middle=new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/table_1_2.png"));

    
    
    public VolumeInfoUpperPanel() {
        initComponents();
    }
    
    public void init(int location, String title, String value) {
        this.loaction = location;
        this.title = title;
        this.value = value;

        // Plain concatenation: title "n=" and value "4" display "n=4", and null in either part
        // displays as null.
        middleLabel.setText(title + value);
    }

    public void updateValue(String value) {
        // Sets only the label; the title and value fields still hold what init stored.
        middleLabel.setText(value);
    }



    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        middleRightLabel = new JLabel();
        titleLabel = new JLabel();
        middlePanel = new javax.swing.JPanel() {
            ImageIcon imgBG = tabler_middle;
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // The source rectangle is the whole image and the destination is the whole panel,
                // so the picture is stretched to fit on every repaint.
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

        // Left transparent, so the parent's background shows where the images do not cover.
        setOpaque(false);
        setLayout(new BorderLayout());

        titleLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        titleLabel.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/table_1_1.png"))

        );
        add(titleLabel, BorderLayout.WEST);

        // 107 by 23 preferred; with no gaps in the BorderLayout, the label fills the centre.
        middlePanel.setPreferredSize(new java.awt.Dimension(107, 23));
        middlePanel.setLayout(new BorderLayout());

        middleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        middleLabel.setMaximumSize(new java.awt.Dimension(80, 23));
        middleLabel.setMinimumSize(new java.awt.Dimension(69, 23));
        middleLabel.setPreferredSize(new java.awt.Dimension(69, 23));
        middlePanel.add(middleLabel, BorderLayout.CENTER);

        add(middlePanel, BorderLayout.CENTER);

        tailLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        tailLabel.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/table_1_3.png"))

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
