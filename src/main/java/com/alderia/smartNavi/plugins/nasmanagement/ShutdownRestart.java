package com.alderia.smartNavi.plugins.nasmanagement;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import org.jdesktop.layout.GroupLayout;

public class ShutdownRestart extends javax.swing.JPanel implements SubpluginInterface{
     private ResourceBundle bundle;
     private MainResource mainresource = null;
     navi_ConnEngine engine = null;
    public ShutdownRestart(MainResource mainresource) {
        bundle = ResourceBundle.getBundle(
            "com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle");
        initComponents(); 
        int os_type = mainresource.getOS();
        // These two OS codes pick whether the OK button paints its background; other codes keep
        // the default.
        if(os_type == MainResource.OS_MAC){
            okButton.setContentAreaFilled(false);
        }else if(os_type == MainResource.OS_WINDOWS ){
            okButton.setContentAreaFilled(true);
        }           
        this.mainresource = mainresource;
        versionHeader.setText(bundle.getString("Version"));
        
        //get version 
        engine = new navi_ConnEngine(mainresource.getNASData().getPhpTcpPort());                          
        // The constructor connects and fetches system info synchronously, so building this panel
        // blocks until the device replies.
        engine.connect(mainresource.getNASData().getIP());     
        engine.navi_key = mainresource.getNaviApiKey();
        engine.setIdent("navi_getSysinfo");
        engine.sendRequest();      
        // The reply map is assumed to carry a "version" entry; a missing key leaves the label
        // empty and a non-string value throws ClassCastException.
        String version = (String)engine.navi_reply.get("version");  
        versionLabel.setText(version);
        
        // Function version 1 or 2 for feature 11 hides and disables the power-off option, so only
        // restart and shutdown stay selectable.
        if(mainresource.getNASData().getFunctionVersion(11) == 1 || mainresource.getNASData().getFunctionVersion(11) == 2 ){
          powerOffButton.setVisible(false);
          powerOffButton.setEnabled(false);
        }
    }
        
    
    
    private void initComponents() {

        optionGroup = new javax.swing.ButtonGroup();
        informationLabel = new javax.swing.JLabel();
        optionsListLabel = new javax.swing.JLabel();
        restartButton = new javax.swing.JRadioButton();
        powerOffButton = new javax.swing.JRadioButton();
        shutdownButton = new javax.swing.JRadioButton();
        versionPanel = new javax.swing.JPanel();
        versionHeader = new javax.swing.JLabel();
        versionLabel = new javax.swing.JLabel();
        statusPanel = new javax.swing.JPanel();
        statusLabel = new javax.swing.JLabel();
        okButtonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();

        informationLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        informationLabel.setForeground(new java.awt.Color(255, 255, 255));
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle"); 
        informationLabel.setText(bundle.getString("Information"));
        informationLabel.setPreferredSize(new java.awt.Dimension(80, 25));

        optionsListLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        optionsListLabel.setForeground(new java.awt.Color(255, 255, 255));
        optionsListLabel.setText(bundle.getString("Options List"));
        optionsListLabel.setPreferredSize(new java.awt.Dimension(100, 25));

        optionGroup.add(restartButton);
        restartButton.setFont(new java.awt.Font("Dialog", 0, 12));
        restartButton.setForeground(new java.awt.Color(255, 255, 255));
        // Restart is preselected to match the initial value of optionCommand.
        restartButton.setSelected(true);
        restartButton.setText(bundle.getString("Restart")); 
        restartButton.setContentAreaFilled(false);
        restartButton.setFocusPainted(false);
        restartButton.setPreferredSize(new java.awt.Dimension(65, 25));
        // Item listeners fire on both select and deselect; since each sets only its own option and
        // the group keeps one selected, the last event seen is the newly selected button.
        restartButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                restartButtonItemStateChanged(evt);
            }
        });

        optionGroup.add(powerOffButton);
        powerOffButton.setFont(new java.awt.Font("Dialog", 0, 12));
        powerOffButton.setForeground(new java.awt.Color(255, 255, 255));
        powerOffButton.setText(bundle.getString("poweroff")); 
        powerOffButton.setContentAreaFilled(false);
        powerOffButton.setFocusPainted(false);
        powerOffButton.setPreferredSize(new java.awt.Dimension(80, 25));
        powerOffButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                powerOffButtonItemStateChanged(evt);
            }
        });

        optionGroup.add(shutdownButton);
        shutdownButton.setFont(new java.awt.Font("Dialog", 0, 12));
        shutdownButton.setForeground(new java.awt.Color(255, 255, 255));
        shutdownButton.setText(bundle.getString("Shutdown")); 
        shutdownButton.setContentAreaFilled(false);
        shutdownButton.setFocusPainted(false);
        shutdownButton.setPreferredSize(new java.awt.Dimension(80, 25));
        shutdownButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                shutdownButtonItemStateChanged(evt);
            }
        });

        versionPanel.setOpaque(false);
        versionPanel.setLayout(new java.awt.BorderLayout());

        versionHeader.setFont(new java.awt.Font("Dialog", 0, 12));
        versionHeader.setForeground(new java.awt.Color(255, 255, 255));
        versionHeader.setText("Version "); 
        versionHeader.setPreferredSize(new java.awt.Dimension(45, 25));
        versionPanel.add(versionHeader, java.awt.BorderLayout.WEST);

        versionLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        versionLabel.setForeground(new java.awt.Color(255, 255, 255));
        // Placeholder text, replaced by the device version in the constructor.
        versionLabel.setText("01.05.0000.02 "); 
        versionLabel.setPreferredSize(new java.awt.Dimension(82, 25));
        versionPanel.add(versionLabel, java.awt.BorderLayout.CENTER);

        statusPanel.setOpaque(false);
        statusPanel.setPreferredSize(new java.awt.Dimension(0, 27));
        statusPanel.setLayout(new java.awt.BorderLayout());

        statusLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        statusLabel.setForeground(new java.awt.Color(255, 255, 255));
        statusPanel.add(statusLabel, java.awt.BorderLayout.CENTER);

        okButtonPanel.setOpaque(false);
        okButtonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
        okButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));

        okButton.setFont(new java.awt.Font("Dialog", 0, 12));
        okButton.setText(bundle.getString("OK")); 
        okButton.setPreferredSize(new java.awt.Dimension(100, 27));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        okButtonPanel.add(okButton); 
        statusPanel.add(okButtonPanel, java.awt.BorderLayout.EAST);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(powerOffButton, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, shutdownButton, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, statusPanel, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, restartButton, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, optionsListLabel, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, versionPanel, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, informationLabel, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(informationLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(versionPanel, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(optionsListLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(restartButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(powerOffButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(2, 2, 2)
                .add(shutdownButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 86, Short.MAX_VALUE)
                .add(statusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Request identifiers sent through the engine; they must match the names the device accepts.
     */
    private final String COMMAND_SHUTDOWN = "navi_Shutdown";
    private final String COMMAND_RESTART = "navi_Reboot";
    private final String COMMAND_POWEROFF = "navi_Poweroff";
    //0. COMMAND_SHUTDOWN 1. COMMAND_RESTART 2.COMMAND_POWEROFF
    
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {   
        String command = null;
        // Each branch sends the command once and routes the result through finalProcessor.
        switch (optionCommand) {
            case OPTION_SHUTDOWN: command = COMMAND_SHUTDOWN;
                                  engine.setIdent(command);
                                  engine.sendRequest();    
                                  finalProcessor(engine.navi_result);  
                break;               
            case OPTION_RESTART: command = COMMAND_RESTART;
                                 engine.setIdent(command);
                                 engine.sendRequest();                                             
                                 finalProcessor(engine.navi_result);    
                break;    
            case OPTION_POWEROFF: command = COMMAND_POWEROFF;
                                  engine.setIdent(command); 
                                  engine.sendRequest();                                             
                                  finalProcessor(engine.navi_result);                
                break;            
            default:   command = null;  
        }    
    }

    /**
     * Values must stay distinct because the switch above uses them as case labels.
     */
    final int OPTION_SHUTDOWN = 0;
    final int OPTION_RESTART = 1;
    final int OPTION_POWEROFF = 2;
    int optionCommand = OPTION_RESTART;
    
    private javax.swing.ButtonGroup optionGroup;
    private javax.swing.JLabel informationLabel;
    private javax.swing.JLabel optionsListLabel;
    private javax.swing.JPanel versionPanel;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JPanel okButtonPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JRadioButton powerOffButton;
    private javax.swing.JRadioButton restartButton;
    private javax.swing.JRadioButton shutdownButton;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JLabel versionHeader;
    private javax.swing.JLabel versionLabel;

    public void refreshUI() {
        
    }

    public String getProperty(String propertyName) {
        return "";
    }
    
    /**
     * Maps engine result codes to UI reactions; unlisted codes, including success, do nothing.
     */
    private void finalProcessor(int result){
        switch(result){
            case 1:
                statusLabel.setText("fail");
                break;
            case 0:
                // Code 0 is treated as the device being unreachable.
                mainresource.deviceNotFound();
                break;
            case 7://Token Fail
                NaviDialog.showLogoutDialog(mainresource, engine);
                break;
            case 44://time out.
                NaviDialog.showTimeOutErrorMessage(mainresource);
                break;             
            default:                  
        }                
    }

    private void restartButtonItemStateChanged(java.awt.event.ItemEvent evt) {
        optionCommand = OPTION_RESTART;
    }

    private void powerOffButtonItemStateChanged(java.awt.event.ItemEvent evt) {
        optionCommand = OPTION_POWEROFF;
    }

    private void shutdownButtonItemStateChanged(java.awt.event.ItemEvent evt) {
        optionCommand = OPTION_SHUTDOWN;
    }

   
    public boolean DispatchEvent(int type) {
        return true;
    }
}
