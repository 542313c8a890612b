/*
 * Lays out a fixed 800 by 354 transparent content area split into two transparent child panels
 * placed by absolute bounds: a 286-pixel-wide left column and a 514-pixel-wide right column, both
 * full height and meeting at x=286.
 */
package com.alderia.smartNavi;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class ContentPanel extends JPanel {

    public ContentPanel() {
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        leftPanel = new JPanel();
        rightPanel = new JPanel();

        // With a null layout the setBounds calls below decide where the children go, so the two
        // widths must keep adding up to the 800-pixel preferred width (286 + 514).
        setLayout(null);

        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setOpaque(false);
        setPreferredSize(new Dimension(800, 354));
        leftPanel.setOpaque(false);

        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        // Each child's GroupLayout gap only sets a preferred size equal to its bounds; it has no
        // child components of its own to arrange.
        leftPanelLayout.setHorizontalGroup(
        	leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 286, Short.MAX_VALUE)
        );
        leftPanelLayout.setVerticalGroup(
        	leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 354, Short.MAX_VALUE)
        );
        add(leftPanel);
        leftPanel.setBounds(0, 0, 286, 354);

        rightPanel.setOpaque(false);

        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
        	rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 514, Short.MAX_VALUE)
        );
        rightPanelLayout.setVerticalGroup(
        	rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 354, Short.MAX_VALUE)
        );
        add(rightPanel);
        rightPanel.setBounds(286, 0, 514, 354);
    }//GEN-END:initComponents


    // Variables declaration
    private JPanel rightPanel;
    private JPanel leftPanel;

}
