/*
 * Shows a user-management screen inside a dialog, with a column of submenu buttons on the left and
 * a content area on the right. The constructor builds the two panels, loads the UserManagement
 * panel as the first content, then adds one button per submenu name. Clicking a button replaces
 * the content with that submenu's panel through refreshUI, which keeps only one panel visible at a
 * time. main runs the dialog on its own beside an empty frame.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class TestPlugin extends javax.swing.JDialog {

    UserManagement usermanagement;

     public TestPlugin(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setLocation(300, 300);
        // initComponents must run first: it creates panelContent and panelSubmenu, which the next
        // two calls use.
        initComponents();

        initContent();
        initSubmenu();
    }

    private void initContent() {
        MainResource.getInstance(null);
        usermanagement = new UserManagement();

        // UserManagement is itself a JPanel; it is initialised before it is placed in the content
        // area.
        usermanagement.init();
        refreshUI(usermanagement);
    }
    
    private void initSubmenu() {
        String[] submenus = usermanagement.getSubmenus();
        for (int i = 0; i < submenus.length; i++) {
            final String submenu = submenus[i];
            final JButton btnSubmenu = new JButton();
            btnSubmenu.setText(submenu);
            btnSubmenu.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // The button and its label are read from the event source, so the click
                    // handler does not use the captured locals.
                    JButton btnSubmenu = (JButton) evt.getSource();
                    String submenu = btnSubmenu.getText();
                    JPanel panelSubmenu = usermanagement.getSubmenuPanel(submenu);
                    refreshUI(panelSubmenu);
                    ((SubpluginInterface)panelSubmenu).refreshUI();
                }
            });
            panelSubmenu.add(btnSubmenu);
        }

        panelSubmenu.updateUI();
    }
    
    private void refreshUI(JPanel panel) {
        panel.setOpaque(false);
        // panelContent has a null layout, so the panel gets no size unless setBounds gives it one.
        // Here it takes the content area's size at the moment it is shown.
        panelContent.removeAll();
        panelContent.add(panel);
        panel.setBounds(0, 0, panelContent.getWidth(), panelContent.getHeight());
        panelContent.updateUI();
    }
    private javax.swing.JPanel panelContent;
    private javax.swing.JPanel panelSubmenu;
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        panelSubmenu = new javax.swing.JPanel();
        panelContent = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        panelContent.setLayout(null);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The submenu column keeps a fixed width of 142, and the content area takes any extra
        // width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(panelSubmenu, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelContent, GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(panelSubmenu, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE)
            .addComponent(panelContent, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE)
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                javax.swing.JFrame frame = new javax.swing.JFrame();
                frame.setLocation(500, 260);
                frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
                // The dialog is not modal, so the frame stays usable while it is open.
                TestPlugin dialog = new TestPlugin(frame, false);
                dialog.setVisible(true);
            }

        });
    }

}
