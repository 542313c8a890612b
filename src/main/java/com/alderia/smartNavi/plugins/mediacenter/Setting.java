package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
* Description : MediaCenter type plugin setting
*/
public class Setting extends JPanel implements SubpluginInterface {
	
	private MainResource mainResource;
	
	/** Creates new form Setting */
    public Setting(MainResource mainResource) {
    	 this.mainResource = mainResource;
        initComponents();
       
        // Only these two OS codes change the button fill; any other value keeps the unfilled
        // setting from initComponents.
        int os_type = mainResource.getOS();
        if( os_type == 12288 )
        	jbOK.setContentAreaFilled(false);
        else if( os_type == 4096 )
        	jbOK.setContentAreaFilled(true);
        
        
        jbOK.setText( MediaCenter.resourceBundle.getString("ok") );
        jLabel1.setText( MediaCenter.resourceBundle.getString("DLNA Port")+" : " );
        jLabel2.setText( " ( "+MediaCenter.resourceBundle.getString("Default")+" : 80 )" );
        
        //get StringToHashMap from config file
        String sDLNAPortString = mainResource.getSmartDB().getFieldFromConfigFile("DLNAPort");
        	System.out.println( "DLNAPortString" + "===========" + sDLNAPortString );
        // The config field holds one map for all NAS units, keyed by the NAS IP as a string, with
        // the port as the value.
        Map mapMapFromString = Utility.getMapFromString(sDLNAPortString);
        	System.out.println("mapMapFromString"+ "===========" + mapMapFromString );
        
        //get the value by key
        String sDLNAPort = (String)mapMapFromString.get(String.valueOf(mainResource.getNASData().getIP()));
        
        // An absent key or a blank value falls back to port 80, which matches the default shown in
        // jLabel2.
        if( sDLNAPort == null || sDLNAPort.trim().length() <= 0  )
        	jbDLNAPort.setText(String.valueOf(80));
        else
        	jbDLNAPort.setText(sDLNAPort);
        
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jbDLNAPort = new JTextField();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jbOK = new JButton();

        this.setOpaque(false);
        
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BorderLayout());

        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText("DLNA Port : ");
        jPanel1.add(jLabel1, BorderLayout.WEST);

        jPanel1.add(jbDLNAPort, BorderLayout.CENTER);

        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setText("  ( Default : 80 )");
        jPanel1.add(jLabel2, BorderLayout.LINE_END);

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new BorderLayout());

        jPanel3.setOpaque(false);

        jbOK.setFont(new Font("Dialog", 0, 12));
        jbOK.setText("OK");
        jbOK.setContentAreaFilled(false);
        jbOK.setFocusPainted(false);
        jbOK.setMaximumSize(new Dimension(100, 27));
        jbOK.setMinimumSize(new Dimension(81, 27));
        jbOK.setPreferredSize(new Dimension(100, 27));
        jbOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbOKfinishAction(evt);
            }
        });
        jPanel3.add(jbOK);

        jPanel2.add(jPanel3, java.awt.BorderLayout.EAST);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jPanel2, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel1, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 255, Short.MAX_VALUE)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    private void jbOKfinishAction(ActionEvent evt) {
    	
    	// The text is stored as typed, with no trim or numeric check, so an empty or non-numeric
    	// port is written to the config as is.
    	String sDLNAPort = jbDLNAPort.getText();
    	
    	//get String from the config file
    	String sDLNAPortString = mainResource.getSmartDB().getFieldFromConfigFile("DLNAPort");
     	
    	System.out.println( "mainResource.getNASData().getIP()="+mainResource.getNASData().getIP());
    	System.out.println( "sDLNAPort="+sDLNAPortString);
     	   
        //Create Map from StringToHashMap
        Map mapMapFromString = Utility.getMapFromString(sDLNAPortString);
        //                   key                     value
        mapMapFromString.put(mainResource.getNASData().getIP(),sDLNAPort);
        //Set to Config
        mainResource.getSmartDB().setFieldToConfigFile("DLNAPort", mapMapFromString.toString() );
        
        Utility.showMessageDialog(mainResource.getRootFrame(), MediaCenter.resourceBundle.getString("Information"),"MediaCenter setting has been set successfully.", JOptionPane.INFORMATION_MESSAGE);
        
        
    }
    
    public void refreshUI() {
    }
    
    public String getProperty(String sKey) {
        return null;
    }

    /**
     * Unlike RootPanel, this panel returns true for every event.
     */
    public boolean DispatchEvent(int nEvent) {
        return true;
    }

    // Variables declaration
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField jbDLNAPort;
    private JButton jbOK;
    // End of variables declaration

}//end of the class
