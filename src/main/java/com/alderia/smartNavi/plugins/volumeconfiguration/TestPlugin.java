/*
 * Shows a dialog that puts a fixed NAS record into the shared MainResource, builds a
 * VolumeConfiguration and offers one button per submenu it reports. Clicking a button swaps that
 * submenu's panel into the content area and asks the panel to refresh. The constructor's order
 * matters: the Swing panels must exist before any content is shown, and the VolumeConfiguration
 * must exist before its submenus are read.
 */
package com.alderia.smartNavi.plugins.volumeconfiguration;

import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import javax.swing.JButton;
import javax.swing.JPanel;

public class TestPlugin extends javax.swing.JDialog {
	
	VolumeConfiguration volumeconfiguration; 

	public TestPlugin(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		setLocation(300,300);
		initComponents();
		initContent();
    initSubmenu();
	}
	
	private void initContent() {
    NASData nas = new NASData();
		nas.setIP("192.168.204.222");
		nas.setAlias("NAS_Crab");
		nas.setMAC("0:1:85:16:67:137");
		nas.setProductType("NS4300N");
		nas.setSubnet("255.255.255.0");
		nas.setGateway("192.168.204.254");
		nas.setDNS1("192.168.202.113");
		nas.setDNS2("192.168.202.112");
    
    // The NAS record is placed in the MainResource singleton before VolumeConfiguration is
    // created, so it is already set while that object is built.
    MainResource mainResource=MainResource.getInstance(null);
    mainResource.setNASData(nas);
    
    volumeconfiguration=new VolumeConfiguration();
    refreshUI(volumeconfiguration);
  }
  
  private void initSubmenu(){    
    String submenus[]=volumeconfiguration.getSubmenus();
    for(int i=0;i<submenus.length;i++){
      final String submenu=submenus[i];
      JButton btnSubmenu = new JButton();
      btnSubmenu.setText(submenu);
      //set event listener
      btnSubmenu.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          // The submenu name is read back from the clicked button's label. Every panel returned
          // for it must implement SubpluginInterface, or the cast below throws ClassCastException.
          JButton btnSubmenu=(JButton)evt.getSource();          
          String submenu=btnSubmenu.getText();
          JPanel panelSubmenu=volumeconfiguration.getSubmenuPanel(submenu);
          refreshUI(panelSubmenu);
          //refresh the selected submenu panel
          ((SubpluginInterface)panelSubmenu).refreshUI();
        }
      });
      panelSubmenu.add(btnSubmenu);
    }
    // The column is refreshed once, after all the buttons have been added.
    panelSubmenu.updateUI();
  }
  
  private void refreshUI(JPanel panel){
    panel.setOpaque(false);
    // Only one panel is shown at a time, so the previous one is removed first.
    panelContent.removeAll();
    panelContent.add(panel);
    // panelContent has a null layout, so the added panel gets no size unless its bounds are set
    // here to fill the container.
    panel.setBounds(0,0,panelContent.getWidth(),panelContent.getHeight());
    panelContent.updateUI();
  }
	private javax.swing.JPanel panelContent;
	private javax.swing.JPanel panelSubmenu;

	private void initComponents() {

		panelSubmenu = new javax.swing.JPanel();
		panelContent = new javax.swing.JPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		panelContent.setLayout(null);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The submenu column stays 142 pixels wide. The content panel starts at 449 pixels and
		// takes all extra width, and both panels start 417 pixels high and stretch vertically.
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addComponent(panelSubmenu,
						javax.swing.GroupLayout.PREFERRED_SIZE, 142,
						javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(
						panelContent, javax.swing.GroupLayout.DEFAULT_SIZE, 449,
						Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addComponent(
				panelSubmenu, javax.swing.GroupLayout.DEFAULT_SIZE, 417,
				Short.MAX_VALUE).addComponent(panelContent,
				javax.swing.GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE));

		pack();
	}

	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				javax.swing.JFrame frame = new javax.swing.JFrame();
				frame.setLocation(500, 260);
				frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
				frame.setVisible(true);
				// The dialog is non-modal and owned by an empty, visible frame; closing that frame
				// exits the program.
				new TestPlugin(frame, false).setVisible(true);
			}
		});
	}

}
