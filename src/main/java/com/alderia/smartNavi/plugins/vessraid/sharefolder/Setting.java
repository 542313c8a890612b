/*
 * Swing panel that lets the user choose which of the NAS's four port IPs the VessRAID share-folder
 * uploads connect to. On construction it sends a "navi_getIPInfo" request through navi_ConnEngine,
 * fills the combo box from Port1IP to Port4IP, and keeps the ManageMAC value. It then preselects
 * the IP already stored under "VessRAID_ShareFolder_" plus that MAC. The OK button writes the
 * chosen IP back under the same key, which MyTransferHandler's second constructor reads. The
 * plugin-interface methods are fixed stubs.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class Setting extends JPanel implements SubpluginInterface
{
    ResourceBundle bundle = ResourceBundle.getBundle(
        "com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
    
    private MainResource mainResource;
    private SmartDB nasDB;
    /**
     * Starts empty; setHostIPModel adds the four port entries.
     */
    DefaultComboBoxModel hostIPModel = new DefaultComboBoxModel(new String[0]);
    /**
     * Suffix of the config key that holds the saved host IP; it stays empty until setHostIPModel
     * reads ManageMAC, and the OK handler reuses it.
     */
    private String managementPortMAC = "";

    /** Creates new form Setting */
    public Setting()
    {
        // Builds the form only, with no NAS query and no saved selection.
        initComponents();
    }

    public Setting(MainResource mainResource)
    {
        // initComponents must run first, since setHostIPModel fills and selects in the combo box
        // it creates.
        initComponents();
        this.mainResource = mainResource;
        this.nasDB = mainResource.getSmartDB();
        this.portSettingBtn.setText(bundle.getString("OK"));
        setHostIPModel();
        
        this.hostIPLB.setVisible(true);
        this.hostIPComboBox.setVisible(true);
    }
    
    private void setHostIPModel()
    {
        navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
        engine.connect(mainResource.getNASData().getIP());
        engine.setIdent("navi_getIPInfo");
        Hashtable hashTable = engine.sendRequest();
        String ip;
        // Exactly four keys are read, Port1IP to Port4IP; a key missing from the reply adds a null
        // item.
        for(int i = 1; i <= 4; i++)
        {
            ip = (String)hashTable.get("Port" + i + "IP");
            this.hostIPModel.addElement(ip);
        }
        this.hostIPComboBox.setModel(this.hostIPModel);
        
        this.managementPortMAC = (String)hashTable.get("ManageMAC");
        String defaultHostIP = this.nasDB.getFieldFromConfigFile(
                "VessRAID_ShareFolder_" + this.managementPortMAC);
        // With no stored value the combo box has no selection; otherwise the saved string is
        // selected through the model.
        if(defaultHostIP == null || "".equals(defaultHostIP))
        {
            this.hostIPComboBox.setSelectedItem(null);
        }
        else
        {
            this.hostIPModel.setSelectedItem(defaultHostIP);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        portSettingBtn = new JButton();
        hostIPLB = new JLabel();
        hostIPComboBox = new JComboBox();

        portSettingBtn.setFont(new Font("Dialog", 0, 12));
        portSettingBtn.setText("Ok");
        portSettingBtn.setOpaque(false);
        portSettingBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                portSettingBtnActionPerformed(evt);
            }
        });

        hostIPLB.setFont(new Font("Dialog", 0, 14));
        hostIPLB.setForeground(new Color(255, 255, 255));
        hostIPLB.setText("Host IP : ");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(hostIPLB)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(hostIPComboBox, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(402, Short.MAX_VALUE)
                .add(portSettingBtn, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(hostIPLB)
                    .add(hostIPComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 284, Short.MAX_VALUE)
                .add(portSettingBtn)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void portSettingBtnActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_portSettingBtnActionPerformed
        // Does nothing unless the NAS channel is VessRAID.
        if(mainResource.getNASData().isChannelVessRAID())
        {
            String hostIP = (String)hostIPComboBox.getSelectedItem();
            // An empty selection shows an error, and nothing is saved.
            if(hostIP == null || "".equals(hostIP))
            {
                JOptionPane.showMessageDialog(mainResource.getRootFrame(), 
                        "Host IP has not been setting!", 
                        bundle.getString("I/O Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Saves under the management-port MAC key, then confirms with an information dialog.
            this.nasDB.setFieldToConfigFile(
                "VessRAID_ShareFolder_" + this.managementPortMAC, hostIP);
                JOptionPane.showMessageDialog(mainResource.getRootFrame(), 
                        bundle.getString("Setting is successful."), 
                        bundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
        }

    }//GEN-LAST:event_portSettingBtnActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox hostIPComboBox;
    private JLabel hostIPLB;
    private JButton portSettingBtn;
    // End of variables declaration//GEN-END:variables

    public void refreshUI()
    {
        //Do nothing
    }

    public String getProperty(String key)
    {
        // Returns an empty string for any key.
        return "";
    }

    public boolean DispatchEvent(int iEvent)
    {
        // Returns true for every event without acting on it.
        return true;
    }

}
