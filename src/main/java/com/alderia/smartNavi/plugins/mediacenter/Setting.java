/*
 * A settings panel for a per-device DLNA port. The constructor builds the widgets and reads the
 * config field "DLNAPort" as a map from device IP to port text. It then shows the entry for the
 * current NAS IP, or 80 when that entry is missing. Pressing OK reads the field again, sets the
 * current IP's entry to the typed text and writes the whole map back as its toString form. The
 * constructor reads that form through Utility.getMapFromString, so the two formats have to match.
 * The config store, the NAS data and the root frame all come from the shared MainResource.
 */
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
	
	/**
	 * Supplies the config store, the NAS IP, the OS value and the parent frame for dialogs; both
	 * the constructor and the OK handler rely on it.
	 */
	private MainResource mainResource;
	
	/** Creates new form Setting */
    public Setting(MainResource mainResource) {
    	 this.mainResource = mainResource;
        initComponents();
       
        // Two specific values returned by getOS decide whether the OK button paints its content
        // area. Any other value leaves the unfilled setting from initComponents.
        int os_type = mainResource.getOS();
        if( os_type == 12288 )
        	jbOK.setContentAreaFilled(false);
        else if( os_type == 4096 )
        	jbOK.setContentAreaFilled(true);
        
        
        // These localized texts overwrite the literal labels set in initComponents, so that method
        // must run first or the fields would still be null.
        jbOK.setText( MediaCenter.resourceBundle.getString("ok") );
        jlDLNAPort.setText( MediaCenter.resourceBundle.getString("DLNA Port")+" : " );
        jlDefaultPort.setText( " ( "+MediaCenter.resourceBundle.getString("Default")+" : 80 )" );
        
        //get StringToHashMap from config file
        String sDLNAPortString = mainResource.getSmartDB().getFieldFromConfigFile("DLNAPort");
        	System.out.println( "DLNAPortString" + "===========" + sDLNAPortString );
        // Each config entry maps a device IP to that device's port, so one config field holds the
        // ports for several devices.
        Map mapMapFromString = Utility.getMapFromString(sDLNAPortString);
        	System.out.println("mapMapFromString"+ "===========" + mapMapFromString );
        
        //get the value by key
        String sDLNAPort = (String)mapMapFromString.get(String.valueOf(mainResource.getNASData().getIP()));
        
        // An absent key or a blank value falls back to port 80, which matches the default shown in
        // jlDefaultPort.
        if( sDLNAPort == null || sDLNAPort.trim().length() <= 0  )
        	jtfDLNAPort.setText(String.valueOf(80));
        else
        	jtfDLNAPort.setText(sDLNAPort);
        
    }

    /**
     * Creates every widget and lays them out: the port row sits at the top and the OK button at
     * the bottom right. The port row puts the label at the west, the text field in the center and
     * the default hint at the line end.
     */
    private void initComponents() {
        jpDLNAPort = new JPanel();
        jlDLNAPort = new JLabel();
        jtfDLNAPort = new JTextField();
        jlDefaultPort = new JLabel();
        jpBottom = new JPanel();
        jpOK = new JPanel();
        jbOK = new JButton();

        this.setOpaque(false);
        
        jpDLNAPort.setOpaque(false);
        jpDLNAPort.setLayout(new BorderLayout());

        jlDLNAPort.setForeground(new Color(255, 255, 255));
        jlDLNAPort.setText("DLNA Port : ");
        jpDLNAPort.add(jlDLNAPort, BorderLayout.WEST);

        jpDLNAPort.add(jtfDLNAPort, BorderLayout.CENTER);

        jlDefaultPort.setForeground(new Color(255, 255, 255));
        jlDefaultPort.setText("  ( Default : 80 )");
        jpDLNAPort.add(jlDefaultPort, BorderLayout.LINE_END);

        jpBottom.setOpaque(false);
        jpBottom.setLayout(new BorderLayout());

        jpOK.setOpaque(false);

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
        jpOK.add(jbOK);

        jpBottom.add(jpOK, java.awt.BorderLayout.EAST);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jpBottom, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jpDLNAPort, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jpDLNAPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 255, Short.MAX_VALUE)
                .add(jpBottom, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Saves the typed port for the current NAS IP. The text is stored as entered, with no trimming
     * or numeric check.
     */
    private void jbOKfinishAction(ActionEvent evt) {
    	
    	String sDLNAPort = jtfDLNAPort.getText();
    	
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
        
        // The success dialog is shown whatever value was stored; nothing here checks that the
        // write took effect.
        Utility.showMessageDialog(mainResource.getRootFrame(), MediaCenter.resourceBundle.getString("Information"),"MediaCenter setting has been set successfully.", JOptionPane.INFORMATION_MESSAGE);
        
        
    }
    
    public void refreshUI() {
    }
    
    public String getProperty(String sKey) {
        return null;
    }

    public boolean DispatchEvent(int nEvent) {
        return true;
    }

    // Variables declaration
    private JLabel jlDLNAPort;
    private JLabel jlDefaultPort;
    private JPanel jpDLNAPort;
    private JPanel jpBottom;
    private JPanel jpOK;
    private JTextField jtfDLNAPort;
    private JButton jbOK;
    // End of variables declaration

}//end of the class
