/*
 * Stacks four volume rows in one column (an upper row, two middle rows and a bottom row), and
 * setData fills them from a list in that order.
 */
package com.alderia.smartNavi.dashboard;

import java.awt.GridLayout;
import java.util.List;

/*
 * 创建虚拟磁盘的信息面板
 */
public class InfoPanel extends javax.swing.JPanel {


    public InfoPanel() {
        initComponents();
    }
    
    // 依次把 list 的前四个值填入四行
    public void setData(List list){
        // The list needs at least four String entries: fewer throw IndexOutOfBoundsException, and
        // a non-String entry throws ClassCastException.
        upperPanel.updateValue((String) list.get(0));
        middlePanel1.updateValue((String) list.get(1));
        middlePanel2.updateValue((String) list.get(2));
        bottomPanel.updateValue((String) list.get(3));
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        upperPanel = new VolumeInfoUpperPanel();
        middlePanel1 = new VolumeInfoMiddlePanel();
        middlePanel2 = new VolumeInfoMiddlePanel();
        bottomPanel = new VolumeInfoBottomPanel();

        // One column with as many rows as there are added components, each row given the same
        // height.
        setLayout(new GridLayout(0,1));

        add(upperPanel);

        add(middlePanel1);

        add(middlePanel2);

        add(bottomPanel);
    }// </editor-fold>//GEN-END:initComponents


    private VolumeInfoBottomPanel bottomPanel;
    private VolumeInfoMiddlePanel middlePanel1;
    private VolumeInfoMiddlePanel middlePanel2;
    private VolumeInfoUpperPanel upperPanel;
    // End of variables declaration//GEN-END:variables
    
}
