/*
 * A one-instance panel that hosts one panel at a time, either a media library panel or some other
 * panel. It starts with an empty layout and a preferred size of 400 by 300. updateUI then swaps in
 * the requested panel with a fresh layout. Only the first library panel it receives is kept and
 * reused by toggling its visibility; any other panel is removed again on the next updateUI call.
 */
package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.smartNavi.plugin.SubpluginInterface;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class RootPanel extends JPanel implements SubpluginInterface {
	
	
    private static RootPanel rpRoot=null;//singleton,  only create one instance in this application
    private String sName;
    /**
     * The first MediaLibrary passed to updateUI is kept here; later library requests only make
     * this stored panel visible again.
     */
    protected MediaLibrary mlLibraryInstance;
    /**
     * Holds the most recent non-library panel so that the next updateUI call can take it out of
     * this container before showing another.
     */
    protected JPanel jpRemovePanel;
    

    private RootPanel() {
        initComponents();
    }

    //the variable rpRoot is initialized when this method getInstance() is called for the first time.
    public static RootPanel getInstance() {
        if (rpRoot == null) {
            rpRoot = new RootPanel();
        }
        return rpRoot;
    }

    /**
     * Sets up an empty layout with a 400 by 300 preferred size; it stays in place until the first
     * updateUI call replaces it.
     */
    private void initComponents() {
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
        );
    }



    public void refreshUI() {
        //do nothing
    }

    public String getProperty(String sKey) {
        return null;
    }

    public String getName() {
        return sName;
    }

    public boolean DispatchEvent(int nEvent) {
        return false;
    }
    
    
    /**
     * Takes sName as the name that getName reports, then shows jpPanel. A library panel is kept or
     * re-shown; any other panel hides the stored library and is remembered for removal next time.
     */
    public void updateUI(String sName, JPanel jpPanel ) {
    	
    	this.sName = sName;
    	if( jpRemovePanel != null ) this.remove(jpRemovePanel);
    	
    	if( jpPanel instanceof MediaLibrary ){

    		if( mlLibraryInstance == null )
    			 mlLibraryInstance = (MediaLibrary)jpPanel;
    		else
    			mlLibraryInstance.setVisible(true);
    		
    	}else{
    		
    		if( mlLibraryInstance != null )
    			mlLibraryInstance.setVisible(false);
    			
    		jpRemovePanel = jpPanel;
    	}
    	
    	
    	jpPanel.setOpaque(false);
    	// Each call builds a new GroupLayout that holds only jpPanel, stretching it from a 400 by
    	// 300 preference to fill this panel.
    	GroupLayout jpPanelLayout = new GroupLayout(this);
        this.setLayout(jpPanelLayout);
        jpPanelLayout.setHorizontalGroup(
            jpPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jpPanel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        jpPanelLayout.setVerticalGroup(
            jpPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jpPanel, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    	
    	
    }
    

}
