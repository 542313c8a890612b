/*
 * A transparent container that shows exactly one child panel at a time, stretched to fill it.
 * Callers swap content by passing a new panel to refreshUI(JPanel), which discards every previous
 * child and builds a fresh layout around the new one. The subplugin interface methods return fixed
 * values, and getName reports currentSubPluginInterface, which stays an empty string here.
 */
package com.alderia.smartNavi.plugins.das.volumeconfiguration;

public class RootPanel extends javax.swing.JPanel
	implements com.alderia.smartNavi.plugin.SubpluginInterface {

	final static String MAKE_ALBUM = "Make_Album";
	final static String ALBUM_STYLE_SETTING = "Album_StyleSetting";
	final static String MANAGE_ALBUM = "Manage_Album";
	
	String currentSubPluginInterface = "";
	
    /** Creates new form root */
    public RootPanel() {
        initComponents();
        this.setOpaque(false);
    }
    
    /**
     * Synchronized so that two swaps cannot interleave their removeAll and layout steps. The child
     * is made non-opaque so this panel's transparent background carries through. Both layout
     * groups let the child grow up to Short.MAX_VALUE, so it fills the whole area. validate and
     * updateUI make the new child appear without waiting for another layout pass.
     */
    public final synchronized void refreshUI( final javax.swing.JPanel comp ) 
    {
    	comp.setOpaque(false);
    	this.removeAll();
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(
				this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(comp,
				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, -1,
				Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(comp,
				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, -1,
				Short.MAX_VALUE));
        
		this.validate();
		this.updateUI();
    }
    
    
    
            
    // <editor-fold defaultstate="collapsed" desc="Generated Code">            
    private void initComponents() {
    }// </editor-fold>                        

    public void refreshUI() {
    }

    public String getProperty(String propName) {
        return "";
    }

    public boolean DispatchEvent(int eventID) {
    	return true;
    }

    /**
     * Overrides Component.getName, so Swing code asking for this panel's name gets this field
     * instead of any name set through setName.
     */
    public String getName() {
        return currentSubPluginInterface;
    }
                    
    
}
