/*
 * Shows the SmartSYNC plugin in a standalone dialog for manual testing. Construction sets the
 * system look and feel, then builds the layout, then seeds a sample NASData into the shared
 * MainResource and initialises SmartSYNC with it, then adds one button per submenu. The plugin
 * panel and each submenu panel take turns inside panelContent through refreshUI, which keeps only
 * one child there at a time.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Test dialog that hosts the SmartSYNC plugin with a sample NAS.
 */
public class TestPlugin extends javax.swing.JDialog {

    /**
     * Set once in initContent; initSubmenu and the button listeners read it, so initContent must
     * run first.
     */
    SmartSYNC setupwizard;

    public TestPlugin(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Any look-and-feel failure only prints a stack trace, and the dialog keeps the default
        // look and feel.
        try {
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        this.setLocation(300, 300);
        
        // Must come before initContent, because refreshUI reads panelContent's size and adds
        // children to it.
        initComponents();
        
        initContent();
        initSubmenu();

            
    }

    private void initContent() {
       NASData nas=new NASData();
        nas.setIP("192.168.207.183");
        nas.setAlias("NAS_Crab");
        nas.setMAC("00:01:85:16:67:137");
        nas.setProductType("NS4300N");
        nas.setSubnet("255.255.255.0");
        nas.setGateway("192.168.204.254");
        nas.setDNS1("192.168.202.113");
        nas.setDNS2("192.168.202.112");
        
        // The NAS is stored on the shared MainResource before init, so the plugin can read it from
        // the resource it is given.
        MainResource mainResource=MainResource.getInstance(null);
        mainResource.setNASData(nas);
        
        setupwizard = new SmartSYNC();
        setupwizard.init(mainResource);
             
        // The plugin itself is a JPanel and is shown as the first content, before any submenu
        // button is pressed.
        refreshUI(setupwizard);
    }
    
     /**
     * Adds a button for each submenu to <code>panelSubmenu</code> and refreshes it.
     */
    private void initSubmenu() {

        String[] submenus = setupwizard.getSubmenus();

        for (int i = 0; i < submenus.length; i++) {


            String submenu = submenus[i];

            javax.swing.JButton btnSubmenu = new javax.swing.JButton();
            btnSubmenu.setText(submenu);
            btnSubmenu.addActionListener(new java.awt.event.ActionListener() {

                // Each button finds its panel by its own label, taken from the event source rather
                // than from the loop variable.
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    
                    JButton btnSubmenu = (JButton) evt.getSource();
                    
                    String submenu = btnSubmenu.getText();
                    
                    // The returned panel must implement SubpluginInterface, or the cast below
                    // throws ClassCastException.
                    JPanel panelSubmenu = setupwizard.getSubmenuPanel(submenu);
                    refreshUI(panelSubmenu);
                    ((SubpluginInterface) panelSubmenu).refreshUI();
                    
                }
            });
            panelSubmenu.add(btnSubmenu);
        }
        // Refreshes the submenu panel once, after all the buttons are added, so they all appear.
        panelSubmenu.updateUI();
    }

    
     /**
      * Replaces whatever panelContent holds with the given panel, so only one panel is ever shown
      * there.
      */
     private void refreshUI(JPanel panel) {

        panel.setOpaque(false);
        panelContent.removeAll();
        
        panelContent.add(panel);
      
        // panelContent has a null layout, so without explicit bounds the child would keep zero
        // size and not show. The panel fills panelContent at its size now and does not follow
        // later resizes.
        panel.setBounds(0, 0, panelContent.getWidth(), panelContent.getHeight());
        
        panelContent.updateUI();
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        panelSubmenu = new javax.swing.JPanel();
        panelContent = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // The null layout here is why refreshUI has to set bounds by hand.
        panelContent.setLayout(null);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(panelSubmenu, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelContent, javax.swing.GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(panelSubmenu, javax.swing.GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE)
            .addComponent(panelContent, javax.swing.GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE)
        );
        // After pack the submenu column is 142 wide and the content area starts at 449 by 417, so
        // refreshUI gets real sizes even before the dialog is visible.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
 
                javax.swing.JFrame frame = new JFrame();
                frame.setLocation(500, 260);
                // Closing the owner frame ends the program; closing the dialog only disposes the
                // dialog.
                frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
                // Non-modal, so setVisible returns at once and the frame stays usable.
                TestPlugin dialog = new TestPlugin(frame, false);
                dialog.setVisible(true);
               
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel panelContent;
    private javax.swing.JPanel panelSubmenu;
    // End of variables declaration//GEN-END:variables
}
