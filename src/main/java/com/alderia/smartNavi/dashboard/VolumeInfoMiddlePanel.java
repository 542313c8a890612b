/*
 * Draws a middle row of the volume table, which InfoPanel uses twice. table_2_1.png and
 * table_2_3.png are fixed caps on the left and right, and a centre panel stretches table_2_2.png
 * behind a bold label. init shows the title and value joined and records them with a location.
 * updateValue puts new label text in place on its own.
 */
package com.alderia.smartNavi.dashboard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * 中间的panel
 * 这边要显示的VIrtual Disk 的一些属性
 */
public class VolumeInfoMiddlePanel extends javax.swing.JPanel {

    public static final int TABLE_UPPER = 0;            //上一个
    public static final int TABLE_MIDDLE = 1;           //中间
    public static final int TABLE_BOTTOM = 2;           //下一个
    
    //表示它处于第几个Panel中 两个 第二个和第三个
   
    
    private int loaction = -1;
    //表示它在哪个位置，默认值是为-1
    private String title;
    private String value;

    /**
     * Assigned during field initialization, before the constructor calls initComponents, so imgBG
     * below is not null.
     */
    private ImageIcon tabler_middle=new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/table_2_2.png"));


    /**
     * Creates new form VolumeInfoMiddlePanel
     */
    public VolumeInfoMiddlePanel() {
        initComponents();
    }

    public void init(int location, String title, String value) {
        this.loaction = location;
        this.title = title;
        this.value = value;

        // For example, title "x: " and value "5" give "x: 5"; no separator is added, and a null
        // part prints as null.
        middleLabel.setText(title + value);
    }
    
    //更新 middleLabel的value值
    public void updateValue(String value){
        // Replaces the whole text, so a title shown by init disappears; the title and value fields
        // keep their old contents.
        middleLabel.setText(value);
    }




    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        middleRightLabel = new JLabel();
        titleLabel = new JLabel();
        middlePanel = new javax.swing.JPanel() {
            // Read once at construction; the paint method then scales the full image to the
            // panel's current width and height.
            ImageIcon imgBG = tabler_middle;
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);  
                g.drawImage(imgBG.getImage(), 0, 0,this.getWidth(),this.getHeight(),0, 0, imgBG.getIconWidth(),
                        imgBG.getIconHeight(),null);  
            }
        };
        middleLabel = new JLabel();
        tailLabel = new JLabel();

        middleRightLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        middleRightLabel.setText("RAID 1");
        middleRightLabel.setMaximumSize(new java.awt.Dimension(38, 23));
        middleRightLabel.setMinimumSize(new java.awt.Dimension(38, 23));
        middleRightLabel.setPreferredSize(new java.awt.Dimension(38, 23));

        // Not opaque, so the parent's background shows around the images.
        setOpaque(false);
        setLayout(new BorderLayout());

        titleLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        titleLabel.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/table_2_1.png"))

        );
        add(titleLabel, BorderLayout.WEST);

        middlePanel.setPreferredSize(new java.awt.Dimension(107, 23));
        // Plain BorderLayout with no gaps; the label in CENTER takes all of the 107 by 23
        // preferred area.
        middlePanel.setLayout(new BorderLayout());

        middleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        middleLabel.setMaximumSize(new java.awt.Dimension(80, 23));
        middleLabel.setMinimumSize(new java.awt.Dimension(69, 23));
        middleLabel.setPreferredSize(new java.awt.Dimension(69, 23));
        middlePanel.add(middleLabel, BorderLayout.CENTER);

        add(middlePanel, BorderLayout.CENTER);

        tailLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        tailLabel.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/table_2_3.png"))

        );
        add(tailLabel, BorderLayout.EAST);
    }// </editor-fold>//GEN-END:initComponents



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel middleLabel;
    private javax.swing.JPanel middlePanel;
    private JLabel middleRightLabel;
    private JLabel tailLabel;
    private JLabel titleLabel;
    // End of variables declaration//GEN-END:variables
}
