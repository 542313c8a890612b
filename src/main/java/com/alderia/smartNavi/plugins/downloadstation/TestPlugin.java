/*
 * A modal Swing dialog that plays the host program's role for the DownloadStation plugin. It
 * stores a fixed NASData record on the shared MainResource, shows the DownloadStation panel, then
 * adds one button per submenu name it reports. Clicking a button swaps that submenu's panel into
 * the content area. The constructor's order is required: initComponents creates both panels,
 * initContent assigns downloadstation, and only then can initSubmenu read the submenus.
 */
package com.alderia.smartNavi.plugins.downloadstation;

import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 模拟主程式使用 plugin 功能之介面
 * 
 */
public class TestPlugin extends javax.swing.JDialog {

    /**
     * Assigned once in initContent, then read by every submenu button's listener.
     */
    DownloadStation downloadstation;
    /** Creates new form TestPlugin */
    public TestPlugin(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setLocation(300,300);
        initComponents();
        //建立需要的nasdata, maindata
        initContent();
        initSubmenu();
    }


    private void initContent(){
        NASData nas=new NASData();
        nas.setIP("192.168.204.222");
        nas.setAlias("test host");
        nas.setMAC("aaa.bbb.ccc.ddd");
        nas.setProductType("NS4300N");

        // The NAS record is set on the shared instance before DownloadStation is constructed, so
        // it is already in place if that constructor reads it.
        MainResource mainResource = MainResource.getInstance(null);
        mainResource.setNASData(nas);

        //建立subplugin
        downloadstation=new DownloadStation();

        //顯示content
        refreshUI(downloadstation);
    }

    private void initSubmenu(){
        // get submenu list
        String[] submenus= downloadstation.getSubmenus();
        // One variable is reused, but each loop pass creates a separate button, so every listener
        // is tied to its own button.
        JButton btnSubmenu;

        // create submenu buttons
        for (int i=0; i<submenus.length; i++){
            final String submenu=submenus[i];
            btnSubmenu = new javax.swing.JButton();
            btnSubmenu.setText(submenu);
            btnSubmenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The submenu name is read back from the clicked button's text, so each
                    // button's label must equal the name getSubmenuPanel expects.
                    JButton btnSubmenu=(JButton)evt.getSource();
                    String submenu=btnSubmenu.getText();
                    // The returned panel must also implement SubpluginInterface, or the cast below
                    // throws ClassCastException.
                    JPanel panelSubmenu=downloadstation.getSubmenuPanel(submenu);
                    refreshUI(panelSubmenu);
                    ((SubpluginInterface)panelSubmenu).refreshUI();
                }
            });
            panelSubmenu.add(btnSubmenu);
        }

        // Refreshes the submenu column once all buttons are added.
        panelSubmenu.updateUI();
    }

    /**
     * 將新的 panel 顯示出來
     */
    private void refreshUI(JPanel panel) {
        // Non-opaque, so the content panel's background shows through.
        panel.setOpaque(false);
        panelContent.removeAll();//顯示新的panel前先清空原本的panel
        panelContent.add(panel);
        // panelContent has no layout manager, so the new panel is sized by hand to fill
        // panelContent's current size.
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

        // With a null layout, children get no size unless refreshUI sets their bounds.
        panelContent.setLayout(null);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The submenu column keeps its 142-pixel preferred width, while the content panel takes
        // any extra width.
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

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The dialog is built on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The JFrame parent is never shown. Because the dialog is modal, setVisible blocks
                // until it closes.
                new TestPlugin(new javax.swing.JFrame(), true).setVisible(true);
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel panelContent;
    private javax.swing.JPanel panelSubmenu;
    // End of variables declaration//GEN-END:variables

}
