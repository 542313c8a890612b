/*
 * Shows a panel where the user picks one of the NAS's four port IPs as the host IP and saves it to
 * the configuration. On construction it asks the NAS for its port IPs and management MAC through
 * navi_ConnEngine, fills the combo box, and preselects the IP previously stored under
 * VessRAID_ShareFolder_ plus that MAC. Pressing the button writes the chosen IP back under the
 * same key, which MyTransferHandler reads as its upload address.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Setting is a JPanel for user to choose the host IP
 */
public class Setting extends javax.swing.JPanel implements SubpluginInterface {
    ResourceBundle bundle =  ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
    private MainResource mainResource;
    private SmartDB nasDB;
    /**
     * Backing model for hostIPComboBox, filled once by setHostIPModel.
     */
    DefaultComboBoxModel hostIPModel = new DefaultComboBoxModel(new String[]{});
    /**
     * MAC reported by the NAS. It forms part of the config key, so setHostIPModel must read it
     * before the button saves anything.
     */
    private String managementPortMAC="";
    /**
     * Builds only the widgets; without a MainResource, no IP list is loaded.
     */
    public Setting() {
        initComponents();
    }
    
    public Setting(MainResource mainResource) {
        // mainResource and nasDB are set before setHostIPModel, which needs both to query the NAS
        // and to read the saved IP.
        initComponents();
        this.mainResource = mainResource;
        nasDB = this.mainResource.getSmartDB();
        hostIPSettingBtn.setText(bundle.getString("OK"));
        setHostIPModel();
        hostIPLB.setVisible(true);
        hostIPComboBox.setVisible(true);
    }
    
    
    private void setHostIPModel(){// fills the host IP list from the port IPs and selects the saved one
        navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
        engine.connect(mainResource.getNASData().getIP());
        engine.setIdent("navi_getIPInfo");
        // The reply maps keys such as Port1IP to values. The loop reads Port1IP through Port4IP,
        // so the list gets four entries in port order.
        Hashtable hashTable = engine.sendRequest();		
        for(int i=1;i<=4;i++){
            String ip = (String) hashTable.get("Port"+i+"IP");
            hostIPModel.addElement(ip);
        }
        hostIPComboBox.setModel(hostIPModel);        
        managementPortMAC = (String)hashTable.get("ManageMAC");
        String defaultHostIP = this.nasDB.getFieldFromConfigFile("VessRAID_ShareFolder_"+managementPortMAC);
        // If no value is saved, nothing is selected; otherwise the saved IP is selected through
        // the model.
        if(null == defaultHostIP || "".equals(defaultHostIP)){
            hostIPComboBox.setSelectedItem(null);   
        }else{
            hostIPModel.setSelectedItem(defaultHostIP);
        }
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        hostIPSettingBtn = new javax.swing.JButton();
        hostIPLB = new javax.swing.JLabel();
        hostIPComboBox = new JComboBox();

        hostIPSettingBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        // The constructor that takes a MainResource replaces this text with the localized OK.
        hostIPSettingBtn.setText("Ok");
        hostIPSettingBtn.setOpaque(false);
        hostIPSettingBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hostIPSettingBtnActionPerformed(evt);
            }
        });

        hostIPLB.setFont(new java.awt.Font("Dialog", 0, 14));
        hostIPLB.setForeground(new java.awt.Color(255, 255, 255));
        hostIPLB.setText("Host IP : ");

        // 163 and 110 are the preferred widths of the combo box and the button. The gaps of 402
        // and 284 can grow, which keeps the button at the lower right.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(hostIPLB)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(hostIPComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 163, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(402, Short.MAX_VALUE)
                .add(hostIPSettingBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(hostIPLB)
                    .add(hostIPComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 284, Short.MAX_VALUE)
                .add(hostIPSettingBtn)
                .addContainerGap())
        );
    }

    private void hostIPSettingBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // Only a channel where isChannelVessRAID() holds saves anything. A null or empty choice
        // shows an error and stores nothing.
        if(mainResource.getNASData().isChannelVessRAID()){
            String hostIP = (String) hostIPComboBox.getSelectedItem();
            if(null == hostIP || "".equals(hostIP)){
                JOptionPane.showMessageDialog(mainResource.getRootFrame(),"Host IP has not been setting!", bundle.getString("I/O Error"), JOptionPane.ERROR_MESSAGE);    
                return;
            }
            // Stored under the same key that MyTransferHandler reads in its MainResource
            // constructor, so handlers built afterwards upload to this IP.
            nasDB.setFieldToConfigFile("VessRAID_ShareFolder_"+managementPortMAC, hostIP);
            JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("Setting is successful."), bundle.getString("Information"), JOptionPane.INFORMATION_MESSAGE);          
        }
    }
    private javax.swing.JButton hostIPSettingBtn;
    private JLabel hostIPLB;
    private JComboBox hostIPComboBox;

    /**
     * There is no UI to refresh, so this does nothing.
     */
    public void refreshUI() {
    }

    /**
     * Get property by key
     */
    public String getProperty(String key) {
        // Returns an empty string for every key.
        return "";
    }

    public boolean DispatchEvent(int event) {
        // Accepts every event by returning true and does nothing else.
        return true;
    }
}
