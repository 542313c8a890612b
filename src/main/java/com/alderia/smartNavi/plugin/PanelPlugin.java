/*
 * Shows plugins as a horizontally scrolling row of toggle buttons between left and right arrow
 * buttons. addComponent builds one button per plugin and appends it to allComponents without
 * placing it; refreshUI then lays out the buttons that fit, starting at idxCurrentComponent, in
 * the null-layout centre panel and shows or hides the arrows. The arrows and the mouse wheel shift
 * that start index by one and call refreshUI again. Hovering widens a button and cycles its
 * rollover icons on a Timer; clicking passes the plugin's class name to the registered
 * IActionListener.
 */
package com.alderia.smartNavi.plugin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelPlugin extends javax.swing.JPanel {

	private final int BUTTON_WIDTH_DIFFERENCE = 25;

	private final int PLUGIN_WIDTH = 80;
	/**
	 * Step between button origins: 80 + 25 = 105 pixels, leaving 25 pixels between 80-pixel
	 * buttons.
	 */
	private final int PLUGIN_GAP = PLUGIN_WIDTH + BUTTON_WIDTH_DIFFERENCE;
	private final int PLUGIN_HEIGHT = 110;
	
	final int PLUGIN_STARTING_X_POSITION = 20;
	
	/**
	 * Index in allComponents of the leftmost shown button.
	 */
	private int idxCurrentComponent = 0;
	private final int MAX_PLUGIN_TO_SHOW = 7;
	
	private List allComponents = new ArrayList();

	private IActionListener actionListener = null;

	/** Creates new form PanelPlugin */
	public PanelPlugin( ) {
		// Arrows stay hidden until refreshUI decides whether scrolling is possible.
		initComponents();

		btnLeft.setVisible( false );
		btnRight.setVisible( false );
	}

	Map buttonImagesMap = new HashMap();
	/**
	 * Names are appended in the same order buttons join allComponents, so while both are filled
	 * only by addComponent a name's index is its button's index.
	 */
	List pluginNameList = new ArrayList();
	
	
	public void clearPluginNameList() {
		pluginNameList.clear();
	}

	/**
	 * Requires getSelectedImages to return at least three icons, since index 0 becomes the
	 * rollover icon and index 2 the rollover-selected icon. Plugins sharing a name overwrite each
	 * other's buttonImagesMap entry.
	 */
	public void addComponent( PluginInterface plugins ) {
		ImageIcon imageNormal = plugins.getNormalImage();
		
		ImageIcon[] images = plugins.getSelectedImages();
		ImageIcon imageSelected = images[0];
		
		final String name = plugins.getName( );
		
		pluginNameList.add( name );
		
		final String mainClass = plugins.getClass().getName(); 
		final JToggleButton button = new JToggleButton();
		// The shared ButtonGroup keeps at most one plugin button selected.
		btnGroupPluginButton.add( button );
		// This class name is what invokeComponent later forwards to the listener.
		button.setActionCommand( mainClass );
		button.setName( name );

		button.setIcon( imageNormal );
		button.setFont( new Font("Dialog", Font.PLAIN, 11) );
		
		
		button.setSize( PLUGIN_WIDTH, PLUGIN_HEIGHT );

		button.setText( "<html><center>" + name + "</center></html>" );
		button.setMargin( new Insets(0, 0, 0, 0) );
		button.setBorderPainted( false );
		button.setContentAreaFilled( false );
		button.setFocusPainted( false );
		button.setOpaque( false );
		button.setHorizontalTextPosition( JToggleButton.CENTER );
		button.setHorizontalAlignment( JToggleButton.CENTER );
		button.setVerticalAlignment( JToggleButton.TOP );
		button.setVerticalTextPosition( JToggleButton.BOTTOM );
		button.setIconTextGap( -7 );

		button.setPressedIcon( imageNormal );
		button.setRolloverIcon( imageSelected );
		button.setRolloverSelectedIcon( images[2] );
		button.setSelectedIcon( plugins.getSelectedImage() );
		button.setCursor( new Cursor( Cursor.HAND_CURSOR ) );


		buttonImagesMap.put( button.getName(), plugins.getSelectedImages() );

		button.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				invokeComponent( evt );
			}
		});

		button.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				buttonStateChanged( evt );
			}
		});

		button.addMouseListener( new MouseAdapter() {
			public void mouseExited( MouseEvent evt ) {
				buttonMouseExited( button, evt );
			}

			public void mouseEntered(MouseEvent evt) {
				buttonMouseEntered( button, evt );
			}
		});

		allComponents.add( button );
	}


	TimerTask mouseOverTask = null;
	Timer timer = new Timer();
	/**
	 * Stops the icon cycling and rebuilds the row, returning the widened button to normal bounds;
	 * if no task was ever scheduled, cancel throws, the exception is printed and refreshUI is not
	 * reached.
	 */
	private void buttonMouseExited( JToggleButton button, MouseEvent evt ) 
	{
		try{
			mouseOverTask.cancel();
			refreshUI();
		}catch( Exception e ){
			e.printStackTrace();
		}
	}


	private void buttonMouseEntered( final JToggleButton button, MouseEvent evt ) 
	{
		/* Re-add the hovered button to the panel and give it enlarged bounds,
		 * so that it is shown on top of its neighbours.
		 */

		int panelWidth = 20;
		// For slot p = i - idxCurrentComponent the 150-pixel button starts 35 pixels left of its
		// normal x, keeping it centred over the 80-pixel one: p = 2 gives 20 + 2*105 - 35 = 195.
		// The seventh slot uses a fixed x of 590 instead.
		for( int i=0; i<pluginNameList.size(); ++i ) {
			if( ((String)pluginNameList.get( i )).equals( button.getName() ) ) {

				int x = 0;
				if( (i - idxCurrentComponent) + 1 == MAX_PLUGIN_TO_SHOW )
						x = 600 - 10;
				else
					x = panelWidth + ((i - idxCurrentComponent) * (PLUGIN_GAP)) - 35;
				
				this.panelPluginButton.add( button );
				button.setBounds( x, 10, 150, PLUGIN_HEIGHT + 30 );
				break;
			}
		}

		// * for auto rollover switching.
		final ImageIcon[] images = (ImageIcon[])buttonImagesMap.get( button.getName() );

		// Cycles through the plugin's rollover icons every 500 ms from the Timer thread, setting each
		// on the event thread. The pass repeats every 1600 ms until the mouse leaves.
		mouseOverTask = new TimerTask() {
			public void run() {
				for( int i=0; i<images.length; ++i ) {
					try {
						final ImageIcon image = images[ i ];
						SwingUtilities.invokeLater( new Runnable() {
							public void run() {
								button.setRolloverIcon( image );
							}
						} );
						Thread.sleep( 500 );
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		// Starts at once and repeats with a 1600 ms fixed delay on the panel's one Timer thread;
		// with three images a pass sleeps 1500 ms. Only the latest task is kept, so
		// buttonMouseExited cancels that one.
		timer.schedule( mouseOverTask, 0, 1600 );
	}



	protected final void invokeComponent( ActionEvent evt ) {
		// Clicks are ignored until addActionListener registers a listener.
		if( actionListener == null ) 
			return;

		JToggleButton button = (JToggleButton) evt.getSource();

		String mainClass = button.getActionCommand();
		actionListener.invokeCommand( mainClass );
	}

	/**
	 * Runs on every model change, including rollover and press, so the selected button is styled
	 * bold and blue each time and others plain and black.
	 */
	private void buttonStateChanged( ChangeEvent evt ) {
		JToggleButton button = (JToggleButton)evt.getSource();
		if( button.isSelected() ) {
			button.setFont( button.getFont().deriveFont( Font.BOLD ) );
			button.setForeground( Color.BLUE );
		}
		else {
			button.setFont( button.getFont().deriveFont( Font.PLAIN ) );
			button.setForeground( Color.BLACK );
		}
	}

	/**
	 * Keeps one listener; a later call replaces the earlier one.
	 */
	public void addActionListener(IActionListener actionListener) {
		this.actionListener = actionListener;

	}

	protected final ImageIcon btnLeftOffIcon = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/left_over.png"));
	protected final ImageIcon btnRightOffIcon = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/right_over.png"));
	protected final ImageIcon btnLeftOnIcon = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/left_on.png"));
	protected final ImageIcon btnRightOnIcon = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/right_on.png"));

	/**
	 * Rebuilds the row from scratch: from idxCurrentComponent, buttons are placed every 105 pixels
	 * from x = 20 until the next would pass the panel's width. For a 700-pixel panel the origins
	 * run 20, 125 … 545, and one at 650 would end at 730, so six fit; an unsized panel of width 0
	 * shows none. Arrow visibility then follows MAX_PLUGIN_TO_SHOW, not how many fit.
	 */
	public void refreshUI() 
	{		
		final int pluginPanelWidth = panelPluginButton.getWidth();
		final int yPosition = 10;
		int xPosition = 20;							//left padding
		
		//1.1 remove all component from the panel
		panelPluginButton.removeAll();
		
		//1.2 add component to the panel 
		for( int i=idxCurrentComponent; i<allComponents.size(); ++i ) 
		{
			final JToggleButton button = (JToggleButton)allComponents.get( i );
			
			if( (xPosition + PLUGIN_WIDTH) > pluginPanelWidth )
				break;

			panelPluginButton.add( button );

			button.setBounds( xPosition, yPosition, PLUGIN_WIDTH, PLUGIN_HEIGHT + 30 );
			xPosition += PLUGIN_GAP;
		}
		panelPluginButton.validate();

		//2. Refresh status of arrow button
		//Right button
		if( isFullOnRight() ) {
			btnRight.setEnabled( false );
			btnRight.setVisible( false );
		} else {
			btnRight.setIcon( btnRightOnIcon );
	        btnRight.setSelectedIcon(btnRightOffIcon);
	        btnRight.setRolloverIcon(btnRightOffIcon);

			btnRight.setEnabled( true );
			btnRight.setVisible( true );
		}

		//left button
		if( isFullOnLeft() ) {
			btnLeft.setEnabled( false );
			btnLeft.setVisible( false );
		} else {
			btnLeft.setIcon( btnLeftOnIcon );
			btnLeft.setRolloverIcon( btnLeftOffIcon );
			btnLeft.setSelectedIcon( btnLeftOffIcon );

			btnLeft.setEnabled( true );
			btnLeft.setVisible( true );
		}
	}


	
	protected boolean isFullOnLeft() {
		return idxCurrentComponent == 0;
	}

	
	/**
	 * With seven or fewer buttons there is nothing to scroll; otherwise the row is full on the
	 * right when the last seven are shown, e.g. ten buttons give a start index of 3.
	 */
	protected boolean isFullOnRight() {
		if( allComponents.size() <= MAX_PLUGIN_TO_SHOW ) 
			return true;
		return idxCurrentComponent == allComponents.size() - MAX_PLUGIN_TO_SHOW;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		btnGroupPluginButton = new ButtonGroup();
		btnLeft = new JButton();
		btnRight = new JButton();
		panelPluginButton = new JPanel();

		setLayout(new BorderLayout(3, 0));

		btnLeft.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/left_on.png"))); // NOI18N
		btnLeft.setBorderPainted(false);
		btnLeft.setContentAreaFilled(false);
		btnLeft.setDefaultCapable(false);
		btnLeft.setFocusPainted(false);
		btnLeft.setPreferredSize(new Dimension(20, 23));
		btnLeft.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/left_on.png"))); // NOI18N
		btnLeft.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/left_on.png"))); // NOI18N
		btnLeft.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnLeftActionPerformed(evt);
			}
		});
		add(btnLeft, BorderLayout.WEST);

		btnRight.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/right_on.png"))); // NOI18N
		btnRight.setBorderPainted(false);
		btnRight.setContentAreaFilled(false);
		btnRight.setDefaultCapable(false);
		btnRight.setFocusPainted(false);
		btnRight.setPreferredSize(new Dimension(20, 23));
		btnRight.setRolloverIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/right_on.png"))); // NOI18N
		btnRight.setSelectedIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/right_on.png"))); // NOI18N
		btnRight.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnRightActionPerformed(evt);
			}
		});
		add(btnRight, BorderLayout.EAST);

		panelPluginButton.setOpaque(false);
		panelPluginButton.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent evt) {
				panelPluginButtonMouseWheelMoved(evt);
			}
		});
		// Null layout: refreshUI and buttonMouseEntered give every button explicit bounds.
		panelPluginButton.setLayout(null);
		add(panelPluginButton, BorderLayout.CENTER);
	}// </editor-fold>

	private void btnRightActionPerformed(ActionEvent evt) {
		// Moves the start one step right, clamped to the last index; refreshUI hides this arrow
		// once the last seven are shown.
		idxCurrentComponent++;
		int idxOfTheLatestComponent = allComponents.size() - 1;
		if( idxCurrentComponent > idxOfTheLatestComponent ) 
			idxCurrentComponent = idxOfTheLatestComponent;

		refreshUI();
	}

	private void panelPluginButtonMouseWheelMoved(MouseWheelEvent evt) {
		int wheelRotation = evt.getWheelRotation();
		// Positive rotation scrolls right and zero or negative scrolls left, each only while the
		// matching arrow is enabled, so the wheel keeps the arrows' limits.
		if( wheelRotation > 0 ){
			if( btnRight.isEnabled() ) {
				idxCurrentComponent++;
				int idxOfTheLatestComponent = allComponents.size() - 1;
				if( idxCurrentComponent > idxOfTheLatestComponent ) 
					idxCurrentComponent = idxOfTheLatestComponent;

				refreshUI();
			}
		}
		else{
			if( btnLeft.isEnabled() ){
				idxCurrentComponent--;
				if( idxCurrentComponent < 0 ) 
					idxCurrentComponent = 0;
				
				refreshUI();
			}
		}
	}

	private void btnLeftActionPerformed(ActionEvent evt) {
		// Moves the start one step left, never below 0.
		idxCurrentComponent--;
		if( idxCurrentComponent < 0 )
			idxCurrentComponent = 0;

		refreshUI();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ButtonGroup btnGroupPluginButton;
	private JButton btnLeft;
	private JButton btnRight;
	private JPanel panelPluginButton;
	// End of variables declaration//GEN-END:variables


    
}
