package com.alderia.smartNavi.plugins.mediacenter;

import java.awt.Container;
import java.util.List;
import java.util.TimerTask;

public class MediaLibrary extends javax.swing.JPanel implements com.alderia.smartNavi.plugin.SubpluginInterface, java.util.Observer  {
	private com.alderia.multimedia.mplayer.ViewerPanel jpCardPanelPlayer;
	
	private String							CARD_PANEL_LIBRARY						= "Library";
	private String							CARD_PANEL_PLAYER						= "Player";
	private String[]						arrCardPanel							= { CARD_PANEL_LIBRARY, CARD_PANEL_PLAYER };
	
	private java.util.List					alPlayList								= new java.util.ArrayList();
	private java.util.List					alAllPlay								= new java.util.ArrayList();
	private java.util.Vector				vTableData								= new java.util.Vector();
	
	private int								MEDIA_PANEL_LIBRARY						= 1;
	private int								MEDIA_PANEL_PLAYER						= 2;
	private int								MEDIA_SCREEN_STANDARD					= 1;
	private int								MEDIA_SCREEN_MAX						= 2;
	private int								MEDIA_SCREEN_FULL						= 3;
	
	private int								iMediaPanel								= MEDIA_PANEL_LIBRARY;
	private int								iMediaScreen							;
	private int								iReturnMediaScreen						;
	
	/**
	 * The screen size is read once, when the instance is created. A later change of display is not
	 * picked up.
	 */
	final int								FULL_SIZE_X								= (int) java.awt.Toolkit.getDefaultToolkit().getScreenSize().getWidth();
	final int								FULL_SIZE_Y								= (int) java.awt.Toolkit.getDefaultToolkit().getScreenSize().getHeight();
	final int								STANDARD_ROW_COUNT						= 10;
	final int								MAX_ROW_COUNT							= 18;
	
	private int								iRowCount								= STANDARD_ROW_COUNT;
	
	private MediaNode						mnRoot;
	
	private java.util.ResourceBundle		resourceBundle;
	
	private com.alderia.smartNavi.plugin.MainResource 	mainResource;
	
	boolean									blVideoRunning							;

	private int								iPlayerStatus							;

	public String getName(){
		return "Media_Library" ;
	}

	/**
	 * The log file sits in MSNFrame.PARENT_LOCATION_DB and is joined with the platform's file
	 * separator.
	 */
	private String							sLogFile								= new StringBuffer().append(
																							com.alderia.smartNavi.MSNFrame.PARENT_LOCATION_DB)
																							.append(
																									java.io.File.separatorChar)
																							.append(
																									"MediaCenter.log")
																							.toString();
	private String							sLog									= "";
	
	protected javax.swing.JPanel			jpBlackScreen							= new javax.swing.JPanel();
	
	protected static boolean					blReadOnly								;
	
	private com.alderia.smartNavi.dialog.WaitDialog				tdWait;

	
	private java.util.Vector				vTableHeader;
	
	/**
	 * These rename fields are static, so their state is shared across instances.
	 */
	private static boolean						blCancelTableModelEvent					;
	private static String							sOldNodeValueInTable					;
	private static int							iRenameRow								;
	
	/**
	 * This field is static, so all MediaLibrary instances share one controller. It is created only
	 * by the first constructor call that finds it null.
	 */
	private static com.alderia.multimedia.mplayer.ControllerPanel 	cpMediaPlayer;
	private javax.swing.JButton				jbFullScreen;
	private javax.swing.JButton				jbMaxScreen;

	
	private javax.swing.JButton				jbMediaLibrary;
	private javax.swing.JButton				jbMediaPlayer;
	private javax.swing.JButton				jbStandardScreen;
	private javax.swing.JLabel				jlMessage;
	private javax.swing.JLabel				jlTitle;
	
	private javax.swing.JPanel				jpCardMedia;
	private javax.swing.JPanel				jpCardPanelLibrary;
	private javax.swing.JPanel				jpScreen;
	private javax.swing.JTable				jtMediaTable;
	private javax.swing.JTree					jtMediaTree;
	private com.alderia.smartNavi.commonUI.MercuryScrollPane	mspMediaTable;
	private com.alderia.smartNavi.commonUI.MercuryScrollPane	mspMediaTree;
	
	private boolean							blMediaPlayerControllerMoving;
	private boolean							blMediaPlayerControllerVisible;
	protected TimerTask						ttDiaplayMediaPlayerController;
	private Container						cMediaPlayerControllerParent;
	
	
	/**
	 * This constructor leaves mainResource, the controller and all components unset.
	 */
	public MediaLibrary(){
		
	}

	public MediaLibrary(com.alderia.smartNavi.plugin.MainResource mainResource) {
		
		this.mainResource=mainResource;

		// The screen state is set before the viewer and components are built, so later setup sees
		// standard mode.
		iReturnMediaScreen=MEDIA_SCREEN_STANDARD;
		iMediaScreen=MEDIA_SCREEN_STANDARD;
		
		if(cpMediaPlayer==null){
			cpMediaPlayer=new com.alderia.multimedia.mplayer.ControllerPanel();
		}
		
		addViewer();
		
		initComponents();
		
		
		init();
	}
	void setMediaPlayerVisible(boolean blVisible){
		cpMediaPlayer.setVisible(blVisible);
	}

	/**
	 * Rotates the play list so that the given PlayObject comes first.
	 * 
	 * @param poPlayObject
	 */
	void setFirstPlayInPlayList(com.alderia.multimedia.util.PlayObject poPlayObject) {
		if (poPlayObject == null) {
			return;
		}
		
		int iFirstPlay = 0;
		for (int i = 0; i < alPlayList.size(); i++) {
			if (poPlayObject.equals((com.alderia.multimedia.util.PlayObject) alPlayList.get(i))) {
				iFirstPlay = i;
			}
		}
		
		if (iFirstPlay == 0) {
			return;
		}
		
		// This rotates the list without dropping anything. For example, [A, B, C, D] with C at
		// index 2 becomes [C, D, A, B].
		List alNewFirstPlay = new java.util.ArrayList();
		for (int i = iFirstPlay; i < alPlayList.size(); i++) {
			alNewFirstPlay.add(alPlayList.get(i));
		}
		for (int i = 0; i < iFirstPlay; i++) {
			alNewFirstPlay.add((com.alderia.multimedia.util.PlayObject) alPlayList.get(i));
		}
		
		// The field now points to a new list, so earlier references to the old list keep the old
		// order.
		alPlayList = alNewFirstPlay;
	}
	
	/**
	 * Checks whether alPlayList contains a PlayObject equal to the given one.
	 * 
	 * @param poPlayObject
	 * @return
	 */
	boolean checkCurrentMediaInPlayList(com.alderia.multimedia.util.PlayObject poPlayObject) {
		if (poPlayObject == null) {
			return false;
		}
		
		for (int i = 0; i < alPlayList.size(); i++) {
			if (poPlayObject.equals((com.alderia.multimedia.util.PlayObject) alPlayList.get(i))) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * This searches the list passed in, not the field. The parameter hides the field of the same
	 * name.
	 */
	boolean checkCurrentMediaInPlayList(com.alderia.multimedia.util.PlayObject poPlayObject, List alPlayList) {
		if (poPlayObject == null) {
			return false;
		}

		for (int i = 0; i < alPlayList.size(); i++) {
			if (poPlayObject.equals((com.alderia.multimedia.util.PlayObject) alPlayList.get(i))) {
				return true;
			}
		}

		return false;
	}
	
	public void clearCurrentMedia() {

		// Rows in vTableData beyond the model's columns hold extra data. The index equal to the
		// column count holds the file name, and the next index holds the status. With 3 columns,
		// the file is at index 3 and the status at index 4.
		int iMediaTableCount = jtMediaTable.getRowCount();

		for (int i = 0; i < iMediaTableCount; i++) {
			java.util.Vector vTableRow = (java.util.Vector) vTableData.get(i);
			
			// Rows too short to have a status slot, or with a null status, are skipped rather than
			// padded.
			if (vTableRow == null || vTableRow.size() <= jtMediaTable.getColumnCount() +1 || vTableRow.get(jtMediaTable.getColumnCount() +1) == null) {
				continue;
			}

			String sStatus = (String) vTableRow.get(jtMediaTable.getColumnCount() +1);
			// Only the "IsRunning" marker is cleared. Any other status text is left alone.
			if (sStatus.equals("IsRunning")) {
				vTableRow.setElementAt("", jtMediaTable.getColumnCount() +1);
			}
		}
		
		((JTableModel) jtMediaTable.getModel()).sortTable(jtMediaTable);
	}

	
	/**
	 * Set PlayObject in MediaLibrary as current selected media.
	 * 
	 * @param poPlayObject
	 */
	public void setCurrentMedia(com.alderia.multimedia.util.PlayObject poPlayObject) {
		String sMediaFile;
		
		
		
		if (poPlayObject != null) {
			String sFileName = poPlayObject.getFilename();
			if (sFileName != null) {
				int iMediaTableCount = jtMediaTable.getRowCount();
				for (int i = 0; i < iMediaTableCount; i++) {
					java.util.Vector vTableRow = (java.util.Vector) vTableData.get(i);
					sMediaFile = (String) vTableRow.get(jtMediaTable.getColumnCount());
					
					// Rows with no file name are never marked or cleared.
					if (sMediaFile == null || sMediaFile.length() == 0) {
						continue;
					}
					
					
					if (vTableRow == null || vTableRow.size() <= jtMediaTable.getColumnCount() +1 || vTableRow.get(jtMediaTable.getColumnCount() +1) == null) {
						continue;
					}

					if (sFileName.equalsIgnoreCase(sMediaFile)) {
						vTableRow.setElementAt("IsRunning", jtMediaTable.getColumnCount() +1);
					} else {
						String sStatus = (String) vTableRow.get(jtMediaTable.getColumnCount() +1);
						// Rows with an empty status need no clearing, so they are skipped.
						if (sStatus == null || sStatus.length() == 0) {
							continue;
						}

						if (sStatus.equals("IsRunning")) {
							vTableRow.setElementAt("", jtMediaTable.getColumnCount() +1);
						}
					}
				}
			}
		}else {
			int iMediaTableCount = jtMediaTable.getRowCount();

			for (int i = 0; i < iMediaTableCount; i++) {
				java.util.Vector vTableRow = (java.util.Vector) vTableData.get(i);

				sMediaFile = (String) vTableRow.get(jtMediaTable.getColumnCount());
				if (sMediaFile == null || sMediaFile.length() == 0) {
					continue;
				}
				
				
				if (vTableRow == null || vTableRow.size() <= jtMediaTable.getColumnCount() +1 || vTableRow.get(jtMediaTable.getColumnCount() +1) == null) {
					continue;
				}

				String sStatus = (String) vTableRow.get(jtMediaTable.getColumnCount() +1);
				if (sStatus.equals("IsRunning")) {
					vTableRow.setElementAt("", jtMediaTable.getColumnCount() +1);
				}
			}
		}
		
		((JTableModel) jtMediaTable.getModel()).sortTable(jtMediaTable);
	}
	
	private void WaitDialog() {
		// The dialog is shown on its own thread so that update returns without waiting on
		// setVisible.
		Thread thWaitDialog					= new Thread(new Runnable() {
			public void run() {
				//Create a busy dialog.
				System.out.println("Create Busy Dialog");

				// Each call replaces tdWait. Only the most recent dialog is disposed by the played
				// or error statuses.
				tdWait = new com.alderia.smartNavi.dialog.WaitDialog(mainResource
						.getMainFrame(), true);
				tdWait.setVisible(true);
			}
		});
		thWaitDialog.start();
		
	}

	/**
	 * Observer callback for media player status changes.
	 * Shows the wait dialog while preparing to play and closes it once playing or stopped by error.
	 * 
	 * @param obs
	 * @param objStatus
	 */
	public void update(java.util.Observable obs , Object objStatus) {
		
		// The codes 6, 1 and 5 match the statuses printed below: prepare play, played, and stopped
		// by error. Values that are not Integers, and other codes, are ignored.
		if (objStatus instanceof Integer){
			int iStatus=((Integer)objStatus).intValue();
			
			// prepare play
			if (iStatus == 6) {
				System.out.println("MPlayerListener.STATUS_PREPARE_PLAY");
				
				
				com.alderia.multimedia.util.PlayObject poPlayObject = cpMediaPlayer.getPlayObject();
				if (poPlayObject != null) {
					String sFileName = poPlayObject.getFilename();
					// The wait dialog opens only when the player holds a non-empty file name.
					if (sFileName != null && sFileName.length() != 0) {
						WaitDialog();
					}
				}
			}
			
			// played
			if (iStatus == 1) {
				System.out.println("MPlayerListener.STATUS_PLAYED");
				System.out.println("tdWait.dispose()");
				// This check covers statuses that arrive before any dialog was created.
				if(tdWait!=null){
					tdWait.dispose();
				}
			}

			// stopped by error
			if (iStatus == 5) {
				System.out.println("MPlayerListener.STATUS_STOPED_BY_ERROR");
				if(tdWait!=null){
					tdWait.dispose();
				}
			}
		} 
		
	}
    
}
