package com.alderia.smartNavi;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * Transparent 800x354 panel split into two transparent areas: the left one is 286 pixels wide, the
 * right one 514.
 */
public class ContentPanel extends JPanel {

    public ContentPanel() {
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel5 = new JPanel();
        jPanel3 = new JPanel();

        // With a null layout, child positions come only from the setBounds calls below.
        setLayout(null);

        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setOpaque(false);
        setPreferredSize(new Dimension(800, 354));
        jPanel5.setOpaque(false);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
        	jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 286, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
        	jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 354, Short.MAX_VALUE)
        );
        add(jPanel5);
        // The left area takes x 0 to 286.
        jPanel5.setBounds(0, 0, 286, 354);

        jPanel3.setOpaque(false);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
        	jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 514, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
        	jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 354, Short.MAX_VALUE)
        );
        add(jPanel3);
        // Starts at x=286, where the left area ends; 286 + 514 = 800, the panel's preferred width.
        jPanel3.setBounds(286, 0, 514, 354);
    }//GEN-END:initComponents


    // Variables declaration
    private JPanel jPanel3;
    private JPanel jPanel5;

}
