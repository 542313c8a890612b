package com.alderia.smartNavi.plugins.mediacenter;

import java.awt.Container;
import java.util.List;
import java.util.TimerTask;
import com.alderia.multimedia.mplayer.ControllerPanel;
import com.alderia.multimedia.mplayer.MPlayerListener;
import com.alderia.multimedia.mplayer.NotificationModel;
import com.alderia.multimedia.mplayer.ViewerPanel;
import com.alderia.multimedia.util.PlayObject;
import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.blinkenlights.jid3.MP3File;
import org.blinkenlights.jid3.MediaFile;

/**
 * 多媒體播放及資料庫管理類別
 *
 */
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
	 * The log file sits in Main.PARENT_LOCATION_DB and is joined with the platform's file
	 * separator.
	 */
	private String							sLogFile								= new StringBuffer().append(
																							com.alderia.smartNavi2.Main.PARENT_LOCATION_DB)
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
			// next opens every entry of the library's lists, video too
			cpMediaPlayer.blShowMediaCenter = true;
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
		
		// Values that are not Integers, and other codes, are ignored.
		if (objStatus instanceof Integer){
			int iStatus=((Integer)objStatus).intValue();
			
			// prepare play
			if (iStatus == MPlayerListener.STATUS_PREPARE_PLAY) {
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
			if (iStatus == MPlayerListener.STATUS_PLAYED) {
				System.out.println("MPlayerListener.STATUS_PLAYED");
				System.out.println("tdWait.dispose()");
				// This check covers statuses that arrive before any dialog was created.
				if(tdWait!=null){
					tdWait.dispose();
				}
			}

			// stopped by error
			if (iStatus == MPlayerListener.STATUS_STOPED_BY_ERROR) {
				System.out.println("MPlayerListener.STATUS_STOPED_BY_ERROR");
				if(tdWait!=null){
					tdWait.dispose();
				}
			}
		} 
		
	}
		
	/*
	 * 初始化
	 */
	void init() {
		// Loaded first because the listener and the message label both read their strings from
		// this bundle.
		resourceBundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.mediacenter.resource.MainBundle");
		jpCardMedia.add(jpCardPanelLibrary, CARD_PANEL_LIBRARY);
		jpCardMedia.add(jpCardPanelPlayer, CARD_PANEL_PLAYER);
		
		// Bound before the listener is added, so callbacks can read the current item through
		// cpMediaPlayer.getPlayObject().
		cpMediaPlayer.setMPlayer(jpCardPanelPlayer);
		jpCardPanelPlayer.addMPlayerListener(new MPlayerListener() {
			//播放畫面無任何影像資料
			public void noVideo() { }
			//播放出現錯誤
			public void errorAlert(int errorCode, String sErrorDescription) {
				// Error -9 appears as a panel in the main frame's sub menu. Every other code opens
				// a modal error dialog.
				if (errorCode == -9) {
					mainResource.getMainFrame().dispalySubMenu(null, new MessagePanel(resourceBundle.getString("Media Center"), resourceBundle.getString("Error"), sErrorDescription));
				} else {
					Utility.showMessageDialog(resourceBundle.getString("Error"), sErrorDescription, JOptionPane.ERROR_MESSAGE);
				}
			}
			// Status 1 is play, 4 is restore the full list, 0 is build a list from the selection,
			// and 2 is stop. Any other value is ignored.
			public void status(int iStatus) {
				if (iStatus == 1) {
					iPlayerStatus = 1;
					
					// Reads the play object twice; both reads return the item that just started.
					setCurrentMedia(cpMediaPlayer.getPlayObject());
					PlayObject poPlayObject = cpMediaPlayer.getPlayObject();
					if (poPlayObject != null) {
						String sFileName = poPlayObject.getFilename();
						if (sFileName != null) {
							int iMediaType = Utility.getFileType(sFileName);
							// Only file type 3 switches to the player card, enables full screen
							// and locks the library button while it plays.
							if (iMediaType == Utility.FILE_TYPE_VIDEO) {
								jbFullScreen.setEnabled(true);
								jbMediaLibrary.setEnabled(false);
								blVideoRunning = true;
								toPlayerUI();
								jpBlackScreen.setVisible(false);
							}
						}
					}
				}
				//還原完整播放清單
				if (iStatus == 4) {
					alPlayList.clear();
					for (int i = 0; i < alAllPlay.size(); i++) {
						alPlayList.add(alAllPlay.get(i));
					}
				}
				//依選取項目建立播放清單並播放
				if (iStatus == 0) {
					TreePath tpTreePath = jtMediaTree.getSelectionPath();
					if (tpTreePath == null) {
						return;
					}
					// The tree model is built over MediaNode, so the cast holds as long as the
					// root and its children are MediaNode.
					MediaNode mnMedia = (MediaNode) tpTreePath.getLastPathComponent();
					if (mnMedia == null) {
						return;
					}
					int arrSelectedRow[] = jtMediaTable.getSelectedRows();
					if (arrSelectedRow == null) {
						return;
					}
					// Node type 1 means each selected row names a playlist, which is expanded into
					// its entries. Type 4 and the other types treat each row as a single media
					// item.
					if (mnMedia.iNodeType == 1) {
						if (arrSelectedRow.length != 0) {
							alPlayList.clear();
							for (int i = 0; i < arrSelectedRow.length; i++) {
								if (MediaCenter.blDLNASupport) {
									// Column getColumnCount() is one past the visible columns. The
									// model keeps a hidden column holding the playlist id, or the
									// media path or URL.
									String sPlayListID = (String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());
									MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
									MediaCenter.nasHttpEngine.addData("oid", sPlayListID);
									// A NAS request for one playlist. Each value is one entry of
									// '~'-separated key=value fields; type=2 marks music and
									// type=3 marks video.
									Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();
									Hashtable htDLNAInformation = new Hashtable();
									Vector vRootKey = new Vector(htRoot.keySet());
									Iterator itRoot = vRootKey.iterator();
									while (itRoot.hasNext()){
										String sKey = (String) itRoot.next();
										String sRootInformation = (String) htRoot.get(sKey);
										if (sRootInformation != null && sRootInformation.length() != 0){
											if (sRootInformation.indexOf("type=2") != -1){
												String[] arrMusicInformation = sRootInformation.split("~");
												String sMusicFile ="";
												for(int j = 0; j < arrMusicInformation.length; j++){
													if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("filename") != -1){
														// Uses the filename value with its extension
														// removed, so "a.mp3" becomes "a". A name without a
														// dot is kept whole, because some media files have
														// no extension.
														if (arrMusicInformation[j].indexOf(".") == -1){
															sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=")+1, arrMusicInformation[j].length());
															// Entries are keyed by their bare file name. Two
															// entries with the same name keep only the last one
															// seen.
															htDLNAInformation.put(sMusicFile, sRootInformation);
														}
														else {
															sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=")+1, arrMusicInformation[j].lastIndexOf("."));
															htDLNAInformation.put(sMusicFile, sRootInformation);
														}
													}
												}
											}
											if (sRootInformation.indexOf("type=3") != -1){
												String[] arrVideoInformation = sRootInformation.split("~");
												String sVideoFile ="", sURL = "", sWidth = "", sHeight = "", sResolution = "", sLength = "";
												for(int j = 0; j < arrVideoInformation.length; j++){
													if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("filename") != -1){
														if (arrVideoInformation[j].indexOf(".") == -1){
															sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=")+1, arrVideoInformation[j].length());
															htDLNAInformation.put(sVideoFile, sRootInformation);
														}
														else {
															sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=")+1, arrVideoInformation[j].lastIndexOf("."));
															htDLNAInformation.put(sVideoFile, sRootInformation);
														}
													}
												}
											}
										}
									}
									//排序List的值
									Vector vDLNAKey = new Vector(htDLNAInformation.keySet());
									// Hashtable order is unspecified. Sorting the keys makes the
									// playlist play in file-name order.
									Collections.sort(vDLNAKey);
									Iterator itDLNA = vDLNAKey.iterator();
									while (itDLNA.hasNext()){
										String sKey = (String) itDLNA.next();
										String sRootInformation = (String) htDLNAInformation.get(sKey);
										if (sRootInformation != null && !"".equals(sRootInformation)){
											if (sRootInformation.indexOf("type=2") != -1){
												String[] arrMusicInformation = sRootInformation.split("~");
												String sMusicFile ="", sURL ="", sAlbum = "", sTitle ="", sArtist = "", sTrack = "", sGenre = "", sYear = "", sLength = "";
												for(int j = 0; j < arrMusicInformation.length; j++){
													if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("filename") != -1){
														//因為有的媒體檔案沒有副檔名
														if (arrMusicInformation[j].indexOf(".") == -1){
															sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=")+1, arrMusicInformation[j].length());
														}
														else {
															sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=")+1, arrMusicInformation[j].lastIndexOf("."));
														}
													}
													if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("url") != -1){
														sURL = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=")+1, arrMusicInformation[j].length());
													}
													if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("artist") != -1){
														sArtist = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=")+1, arrMusicInformation[j].length());
														// The server's "Unknown" placeholder becomes an
														// empty string.
														sArtist = "Unknown".equals(sArtist) ?"":sArtist;
													}
													if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("genre") != -1){
														sGenre = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=")+1, arrMusicInformation[j].length());
														sGenre = "Unknown".equals(sGenre) ?"":sGenre;
													}
													if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("duration") != -1){
														// The duration drops the part after the last dot. A
														// value that starts with "00" also drops its first
														// three characters, so "00:03:25.000" becomes
														// "03:25". sLength is not passed on to the
														// PlayObject.
														sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=")+1, arrMusicInformation[j].lastIndexOf("."));
														//如果時間以00開頭
														if(sLength.startsWith("00")){
															sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=")+4, arrMusicInformation[j].lastIndexOf("."));
														}
													}
												}
												//加入PlayList處理
												PlayObject poPlayItem = new PlayObject();
												poPlayItem.setTitle(sMusicFile);
												poPlayItem.setArtist(sArtist);
												poPlayItem.setFilename(sURL);
												alPlayList.add(poPlayItem);
											}
											if (sRootInformation.indexOf("type=3") != -1){
												String[] arrVideoInformation = sRootInformation.split("~");
												String sVideoFile ="", sURL = "", sWidth = "", sHeight = "", sResolution = "", sLength = "";
												for(int j = 0; j < arrVideoInformation.length; j++){
													if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("filename") != -1){
														if (arrVideoInformation[j].indexOf(".") == -1){
															sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=")+1, arrVideoInformation[j].length());
														}
														else {
															sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=")+1, arrVideoInformation[j].lastIndexOf("."));
														}														
													}
													if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("url") != -1){
														sURL = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=")+1, arrVideoInformation[j].length());
													}
													if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("width") != -1){
														sWidth = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=")+1, arrVideoInformation[j].length());
														// A size of zero counts as missing, and the
														// resolution is built only when both sides are
														// present, as in "640 X 480".
														sWidth = "0".equals(sWidth) ?"":sWidth;
													}
													if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("height") != -1){
														sHeight = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=")+1, arrVideoInformation[j].length());
														sHeight = "0".equals(sHeight) ?"":sHeight;
													}
													if (sWidth.length() != 0 && sHeight.length() != 0){
														sResolution = new StringBuffer().append(sWidth).append(" X ").append(sHeight).toString();
													}
													if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("duration") != -1){
														sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=")+1, arrVideoInformation[j].lastIndexOf("."));
														//如果時間以00開頭
														if(sLength.startsWith("00")){
															sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=")+4, arrVideoInformation[j].lastIndexOf("."));
														}
													}
												}
												//加入PlayList處理
												PlayObject poPlayItem = new PlayObject();
												poPlayItem.setTitle(sVideoFile);
												poPlayItem.setArtist("");
												poPlayItem.setFilename(sURL);
												alPlayList.add(poPlayItem);
											}
										}
									}
								}
								else {
									// A local playlist is the file ROOT_LIST/<name in column
									// 0>.lst, read as UTF-8.
									String sListFile = new StringBuffer().append(MediaCenter.ROOT_LIST).append(File.separatorChar).append(jtMediaTable.getValueAt(arrSelectedRow[i], 0)).append(".lst").toString();
									String sPlayList = "";
									try {
										BufferedReader brPlayList = new BufferedReader(new InputStreamReader(new FileInputStream(sListFile),"UTF-8"));
										while ((sPlayList = brPlayList.readLine()) != null) {
											// Only lines that contain ';' are used. Each
											// ';'-separated field is one media path, mapped to the
											// current OS and NAS type.
											if (sPlayList.indexOf(";") >= 0) {
												String[] arrPlayList = sPlayList.split(";");
												for (int j=0; j < arrPlayList.length; j++) {
													String sMediaFile = arrPlayList[j];
													sMediaFile = Utility.getFilePathInList(sMediaFile, MediaCenter.iCurrentOS, MediaCenter.iNASType);
													if (sMediaFile != null && sMediaFile.length() != 0) {
														File fMediaFile = new File(sMediaFile);
														// Paths that do not exist on disk are skipped
														// without any message.
														if (fMediaFile.exists()) {
															Utility.getFileNameInList(sMediaFile);
															int iStart= 0;
															int iEnd = sMediaFile.lastIndexOf(".");
															// Without a dot the whole path is the title. The
															// type is then taken from substring(length+1), which
															// throws for an out-of-range start.
															if (iEnd < 0 || iEnd < iStart) {
																iEnd = sMediaFile.length();
															}
															String sFileName = sMediaFile.substring(iStart, iEnd);
															String sFileType = sMediaFile.substring(iEnd+1, sMediaFile.length()).toLowerCase();
															
															String sArtist = "";
															// ID3 tags are read only for mp3 files larger than
															// 10 KB (10240 bytes). Smaller files get an empty
															// artist.
															if (fMediaFile.length() > 10 * 1024 && "mp3".equalsIgnoreCase(sFileType)) {
																MediaFile mfMP3 = new MP3File(fMediaFile);
																if (mfMP3 != null) {
																	ID3Tag id3Tag = new ID3Tag(mfMP3);
																	if (id3Tag != null) {
																		sArtist = "".equals(id3Tag.getArtist()) ? "" : id3Tag.getArtist();
																	}
																}
															}
															
															PlayObject poPlayItem = new PlayObject();
															poPlayItem.setTitle(sFileName);
															poPlayItem.setArtist(sArtist);
															poPlayItem.setFilename(sMediaFile);
															alPlayList.add(poPlayItem);
														}
													}
												}
											}
										}
										// This close is skipped when readLine throws. The
										// IOException is only printed, and the entries added
										// before the failure stay in the list.
										brPlayList.close();
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								}
							}
						}
					}
					else if (mnMedia.iNodeType == 4) {
						// A single selection goes through setFirstPlayInPlayList, while a multiple
						// selection replaces alPlayList. With zero rows selected, nothing changes.
						if (arrSelectedRow.length == 1) {
							int iSelectedRow = jtMediaTable.getSelectedRow();
							String sMediaFile = (String)jtMediaTable.getModel().getValueAt(iSelectedRow, jtMediaTable.getColumnCount());
							File fMediaFile = new File(sMediaFile);
							// With DLNA support, the hidden value is passed on as is, without
							// checking that the file exists.
							if (MediaCenter.blDLNASupport) {
								PlayObject poPlayItem = new PlayObject();
								poPlayItem.setTitle((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
								poPlayItem.setArtist((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 2));
								poPlayItem.setFilename(sMediaFile);
								setFirstPlayInPlayList(poPlayItem);
							}
							else if (fMediaFile.exists()) {
								PlayObject poPlayItem = new PlayObject();
								poPlayItem.setTitle((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
								poPlayItem.setArtist((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 2));
								poPlayItem.setFilename(sMediaFile);
								setFirstPlayInPlayList(poPlayItem);
							}
						}
						else if (arrSelectedRow.length > 1) {
							alPlayList.clear();
							for (int i = 0; i < arrSelectedRow.length; i++) {
								String sMediaFile = (String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());
								if (sMediaFile != null && sMediaFile.length() != 0) {
									if (MediaCenter.blDLNASupport) {
										// Here the hidden value is a DLNA key that Utility
										// resolves to a URL. The other node types use the value
										// directly.
										String sURL = Utility.getDLNAInformation(sMediaFile, "url");
										PlayObject poPlayItem = new PlayObject();
										poPlayItem.setTitle((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
										poPlayItem.setArtist((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));
										poPlayItem.setFilename(sURL);
										alPlayList.add(poPlayItem);
									}
									else {
										File fMediaFile = new File(sMediaFile);
										if (fMediaFile.exists()) {
											PlayObject poPlayItem = new PlayObject();
											poPlayItem.setTitle((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
											poPlayItem.setArtist((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));
											poPlayItem.setFilename(sMediaFile);
											alPlayList.add(poPlayItem);
										}
									}
								}
							}
						}
					}
					else {
						if (arrSelectedRow.length == 1) {
							int iSelectedRow = jtMediaTable.getSelectedRow();
							String sMediaFile = (String)jtMediaTable.getModel().getValueAt(iSelectedRow, jtMediaTable.getColumnCount());
							if (MediaCenter.blDLNASupport) {
								PlayObject poPlayItem = new PlayObject();
								poPlayItem.setTitle((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
								poPlayItem.setArtist((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 2));
								poPlayItem.setFilename(sMediaFile);
								setFirstPlayInPlayList(poPlayItem);
							}
							else {
								File fMediaFile = new File(sMediaFile);
								if (fMediaFile.exists()) {
									PlayObject poPlayItem = new PlayObject();
									poPlayItem.setTitle((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
									poPlayItem.setArtist((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 2));
									poPlayItem.setFilename(sMediaFile);
									setFirstPlayInPlayList(poPlayItem);
								}
							}
						}
						else if (arrSelectedRow.length > 1) {
							alPlayList.clear();
							for (int i = 0; i < arrSelectedRow.length; i++) {
								String sMediaFile = (String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());
								if (sMediaFile != null && sMediaFile.length() != 0) {
									if (MediaCenter.blDLNASupport) {
										PlayObject poPlayItem = new PlayObject();
										poPlayItem.setTitle((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
										poPlayItem.setArtist((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));
										poPlayItem.setFilename(sMediaFile);
										alPlayList.add(poPlayItem);
									}
									else {
										File fMediaFile = new File(sMediaFile);
										if (fMediaFile.exists()) {
											PlayObject poPlayItem = new PlayObject();
											poPlayItem.setTitle((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
											poPlayItem.setArtist((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));
											poPlayItem.setFilename(sMediaFile);
											alPlayList.add(poPlayItem);
										}
									}
								}
							}
						}
					}
					// The player is reset and reopened only when something playable was collected.
					// An empty result leaves the current playback alone.
					if (alPlayList.size() != 0) {
						cpMediaPlayer.stopAndReset();
						cpMediaPlayer.open(alPlayList);
					}
				}
				//播放停止狀態
				if (iStatus == 2) {
					System.out.println("MPlayerListener.STATUS_STOPED---------------------------------");
					iPlayerStatus = 2;
					blVideoRunning = false;
					jbMediaLibrary.setEnabled(true);
					clearCurrentMedia();
					jbFullScreen.setEnabled(false);
					// Stays 9 when there is no play object or file name, so neither type check
					// matches.
					int iMediaType = Utility.FILE_TYPE_UNKNOWN;
					PlayObject poPlayObject = cpMediaPlayer.getPlayObject();
					if (poPlayObject != null) {
						String sFileName = poPlayObject.getFilename();
						if (sFileName != null && sFileName.length() != 0) {
							iMediaType = Utility.getFileType(sFileName);
						}
					}
					// Full screen is left on stop for a type 2 file. For other types, the repeat
					// check that follows decides.
					if (iMediaType == Utility.FILE_TYPE_MUSIC && iMediaScreen == MEDIA_SCREEN_FULL) {
						if (iReturnMediaScreen == MEDIA_SCREEN_MAX) {
							toMaxScreen();
						}
						else {
							toStandardScreen();
						}
					}
					//Repeat播放方式
					if (cpMediaPlayer.isRepeat() && iMediaScreen == MEDIA_SCREEN_FULL) {
						// When repeat is on in full screen, a black glass pane covers the player
						// between items. Status 1 hides it again for a type 3 file.
						mainResource.getMainFrame().setGlassPane(jpBlackScreen);
						jpBlackScreen.setBackground(Color.BLACK);
						jpBlackScreen.setBounds(0, 0, jpCardPanelPlayer.getWidth(), jpCardPanelPlayer.getHeight());
						jpBlackScreen.setVisible(true);
					}
					else if (!cpMediaPlayer.isRepeat() && iMediaScreen == MEDIA_SCREEN_FULL) {
						if (iReturnMediaScreen == MEDIA_SCREEN_MAX) {
							toMaxScreen();
						}
						else {
							toStandardScreen();
						}
					}
				}
			}
		});
		// This check comes after jpCardPanelPlayer has already been used above, so it cannot guard
		// those calls.
		if (jpCardPanelPlayer != null) {
			jpCardPanelPlayer.init();
		}
		jbStandardScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOn.png")));
		jbMaxScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenOff.png")));
		jbFullScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOff.png")));
		jbMediaLibrary.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaLibraryOn.png")));
		jbMediaPlayer.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaPlayerOff.png")));
		jbFullScreen.setEnabled(false);
		
		//顯示系統本地端的媒體資料庫
		DefaultTreeModel dtmTreeModel = new DefaultTreeModel(mnRoot, true);
		jtMediaTree.setModel(dtmTreeModel);
		jtMediaTree.setDragEnabled(true);
		jtMediaTree.setCellRenderer(new MediaTreeCellRenderer());

		// The controller stays hidden until something makes it visible, and the message label
		// shows that loading is in progress.
		cpMediaPlayer.setVisible(false);

		jlMessage.setText(resourceBundle.getString("Getting contents"));
		jlMessage.setVisible(true);
		jlMessage.setBounds(20, 330, 350, 25);
		
		validate();
	}
                
		/**
		 * 設定預設按鈕狀態
		 * @param blDefaultButtonStatus 要設定的按鈕狀態
		 */    
		public void setDefaultButtonStatus(boolean blDefaultButtonStatus)
		{                
			// Full screen stays disabled in both states; only the library, player, standard and
			// max buttons follow the flag.
			if (blDefaultButtonStatus)
			{
                // 多媒體圖書館
                jbMediaLibrary.setEnabled(true);
                // 影音播放器
                jbMediaPlayer.setEnabled(true);
                // 標準 / 最大化
                jbStandardScreen.setEnabled(true);
                jbMaxScreen.setEnabled(true);
				// 全螢幕
                jbFullScreen.setEnabled(false);
			}
			else
			{    
                // 多媒體圖書館
                jbMediaLibrary.setEnabled(false);
                // 影音播放器
                jbMediaPlayer.setEnabled(false);
                // 標準 / 最大化
                jbStandardScreen.setEnabled(false);
                jbMaxScreen.setEnabled(false);
				// 全螢幕
                jbFullScreen.setEnabled(false);
			}
		}
	
		/**
		 * 清除UI資料
		 */
		public void clearUI()
		{
			// 設定預設按鈕狀態
			setDefaultButtonStatus(false);

			// 媒體檔案樹
			removeAllTreeNode();
		
			// 媒體檔案表
			JTableHeader jthTableHeader = jtMediaTable.getTableHeader();
			jthTableHeader.setVisible(false);
			// Rows are removed from the last index down so that each removal leaves the indexes
			// still to be removed unchanged.
			for (int i=jtMediaTable.getRowCount()-1; i>=0; i--)
                ((JTableModel)jtMediaTable.getModel()).removeRow(i);
			
			// Revalidates layout after the header is hidden and rows removed.
			validate();
		}
	
	    /**
    	 * 更新UI顯示內容
	     */
    	public void refreshUI()
		{
		}
		
		public void reflashUI()
		{
			// 清除媒體樹節點
			removeAllTreeNode();
		
			// 媒體檔案表
			JTableHeader jthTableHeader = jtMediaTable.getTableHeader();
			jthTableHeader.setVisible(false);
			// Same backward removal as in clearUI; the tree and table must be emptied before
			// initValue rebuilds them.
			for (int i=jtMediaTable.getRowCount()-1; i>=0; i--)
				((JTableModel)jtMediaTable.getModel()).removeRow(i);
			
			initValue();
		}
	
		/**
    	 * 移除card
     	 */		
		public void removeViewer()
		{	
			// Player reset and the return to library and standard mode happen before the card is
			// removed, so the UI is not left in max or full screen mode.
			if (jpCardPanelPlayer != null && cpMediaPlayer != null)
			{
				cpMediaPlayer.stopAndReset();
		 		
				// 返回標準模式
				toLibraryUI();
				toStandardScreen();
			}
						
			if (jpCardMedia != null && jpCardPanelPlayer != null)
			{
				jpCardMedia.remove(jpCardPanelPlayer);
				// Clearing the reference lets the next addViewer build a fresh viewer with new
				// listeners.
				jpCardPanelPlayer = null;
			}
		}

        /**
         * 停止多媒體播放器
         */
        public void stopMediaPlayer()
        {
            // Unlike removeViewer, this keeps the viewer card so playback can resume later.
            if (jpCardPanelPlayer != null && cpMediaPlayer != null)
            {
                cpMediaPlayer.stopAndReset();
                
                // 返回標準模式
                toLibraryUI();
                toStandardScreen();
            }
        }

		/**
    	 * 關閉影音播放器
    	 * @return 結果 true : 成功  false : 失敗
     	 */
        public boolean shutdownMediaPlayer()
		{
			// result is never set to false, so this method always returns true.
			boolean result = true;
			
			if (cpMediaPlayer != null && jpCardPanelPlayer != null)
				jpCardPanelPlayer.shutdown();
            
			return result;
		}
		
	// ***********************************************************
	// * 影音播放器控制面板 START
	// *
		/**
		 * add viewer
		 */
		public void addViewer()
		{
			// Java Tree Icon
			UIManager.put("Tree.expandedIcon", null);
			UIManager.put("Tree.collapsedIcon", null);
		
			// Listeners are attached only when the viewer is first created, so repeated calls
			// never stack duplicate listeners.
			if (jpCardPanelPlayer == null)
			{
				// create viewer and notification model
				NotificationModel nmNotification = new NotificationModel();
                jpCardPanelPlayer = new ViewerPanel(nmNotification);
                // This panel observes the viewer's notification model to learn of player events.
                nmNotification.addObserver(this);

		        // full screen mouse listener
				jpCardPanelPlayer.addMouseListener(new MouseAdapter()
				{
					public void mouseClicked(MouseEvent evt)
					{
						// Clicks are ignored while no video is running, so double-click cannot
						// switch screen modes then.
						if (MediaLibrary.this.blVideoRunning == false)
							return;
						
						// 偵測雙擊事件(影像全螢幕模式)
						if (evt.getClickCount() >= 2)
						{
							if (MediaLibrary.this.iMediaScreen != MEDIA_SCREEN_FULL) // 目前非 full screen mode
			                {
								// 切換至「full screen mode」
								toFullScreen();
			                }
			                else // 目前是 full screen mode
			                {
							    // Double-click leaves full screen for whichever mode
							    // iReturnMediaScreen holds; if it holds neither 1 nor 2 (it starts
							    // at 0), the click does nothing.
							    if (MediaLibrary.this.iReturnMediaScreen == MEDIA_SCREEN_STANDARD) // 若目前返回的影像模式是標準模式
			                    {
								    // 切換回「標準模式」
								    toStandardScreen();
			                    }
							    else if (MediaLibrary.this.iReturnMediaScreen == MEDIA_SCREEN_MAX) // 若目前返回的影像模式是最大模式
			                    {
								    // 切換回「最大模式」
								    toMaxScreen();
			                    }
			                }
						}
					}
				});
                
                // full screen key listener
                jpCardPanelPlayer.addKeyListener(new KeyAdapter()
                {
                    public void keyPressed(KeyEvent evt)
                    {
						// Keys are only handled in full screen mode.
						if (MediaLibrary.this.iMediaScreen != MEDIA_SCREEN_FULL) // 目前非 full screen mode
		                {
							return;
		                }
						
						// Key Press : Esc -> 返回標準模式
						if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) 
						{
							// Esc follows the same rule as double-click: it returns to the mode in
							// iReturnMediaScreen and does nothing when that is neither standard
							// nor max.
							if (MediaLibrary.this.iReturnMediaScreen == MEDIA_SCREEN_STANDARD) // 若目前返回的影像模式是標準模式
			                {
								// 切換回「標準模式」
								toStandardScreen();
			                }
							else if (MediaLibrary.this.iReturnMediaScreen == MEDIA_SCREEN_MAX) // 若目前返回的影像模式是最大模式
			                {
								// 切換回「最大模式」
								toMaxScreen();
			                }
						}
                    }
                });
				
				// 影音播放器控制面板(Motion Listener)
                jpCardPanelPlayer.addMouseMotionListener(new MouseMotionAdapter()
				{
					public void mouseMoved(MouseEvent evt)
					{
						// 若「非」全螢幕模式「或」作業系統代碼為 3
						if (MediaLibrary.this.iMediaScreen != MEDIA_SCREEN_FULL ||
							MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_MAC)
						{
							// The bar is only toggled by pointer position in full screen mode, and
							// never when MediaCenter.iCurrentOS is 3.
							return;
						}
					
						// 若滑鼠位置於影音播放器控制面板
						Point pMouseLocation = evt.getPoint();
						// The control bar hot zone is the bottom 52 pixels of the player, full
						// width; e.g. a 600-pixel-high player shows the bar while the pointer's y
						// is 548 or more, and hides it elsewhere.
						Rectangle rMediaPlayerControllerBounds = new Rectangle(0, jpCardPanelPlayer.getHeight() - 52, jpCardPanelPlayer.getWidth(), 52);
						if (rMediaPlayerControllerBounds.contains(pMouseLocation))
						{
							// 顯示影音播放器控制面板
							MediaLibrary.this.displayMediaPlayerControllerBar(true);
						}
						else
						{
							// 隱藏影音播放器控制面板
							MediaLibrary.this.displayMediaPlayerControllerBar(false);
						}
					}				
				});	                
            }            
		}
	// *
	// * 影音播放器控制面板 END
	// ***********************************************************
		
		/**
		 * 初始媒體樹
		 */
		void initValue()
		{
			mnRoot = new MediaNode("Root");

			// Both branches attach exactly three children to the new root, list, music and video
			// in that order; the DLNA list node takes no root argument.
			if (MediaCenter.blDLNASupport)
			{
				MediaNode mnList = getDLNAListNode();
				MediaNode mnMusic = getDLNAMusicNode(MediaCenter.ROOT_MUSIC);
				MediaNode mnVideo = getDLNAVideoNode(MediaCenter.ROOT_VIDEO);
				mnRoot.add(mnList);
				mnRoot.add(mnMusic);
				mnRoot.add(mnVideo);
			}
			else
			{
				MediaNode mnList = getListNode(MediaCenter.ROOT_LIST);
				MediaNode mnMusic = getMusicNode(MediaCenter.ROOT_MUSIC);
				MediaNode mnVideo = getVideoNode(MediaCenter.ROOT_VIDEO);
				mnRoot.add(mnList);
				mnRoot.add(mnMusic);
				mnRoot.add(mnVideo);
			}
            jtMediaTree.getSelectionPath();
            
			// 初始多媒體圖書館
			initMediaTree();
			// Every row except the last two is expanded first; the last two are expanded
			// separately after, using row counts read again, since expanding earlier rows can add
			// rows below.
			for (int i = 0 ; i < jtMediaTree.getRowCount() - 2 ; i++)
				jtMediaTree.expandRow(i);
			jtMediaTree.expandRow(jtMediaTree.getRowCount() - 2);
			jtMediaTree.expandRow(jtMediaTree.getRowCount() - 1);    		    	
			// Row 0 is selected after expansion so the tree starts with a selection.
			jtMediaTree.setSelectionRow(0);

			// Initial Icon
			jlMessage.setVisible(false);
			// cpMediaPlayer is static and not null-checked here, so initValue expects it to be set
			// before it runs.
			cpMediaPlayer.setVisible(true);
			
			new TreeDropTarget(jtMediaTree);
		}

    void initMediaTree() {
        DefaultTreeModel dtmTreeModel = new DefaultTreeModel(mnRoot, true);
        jtMediaTree.setModel(dtmTreeModel);
        jtMediaTree.setDragEnabled(true);
        jtMediaTree.setCellRenderer(new MediaTreeCellRenderer());

        // 重命名树节点
        MediaTreeCellEditor mtceCellEditor = new MediaTreeCellEditor(jtMediaTree,
            (MediaTreeCellRenderer)jtMediaTree.getCellRenderer());

        mtceCellEditor.addCellEditorListener(new CellEditorListener() {
            public void editingCanceled(ChangeEvent e) {

            }

            // Runs after every committed edit. Each rejected or finished path puts a fresh
            // MediaNode holding the old name back as the user object, so the tree never keeps the
            // raw edited string.
            public void editingStopped(ChangeEvent e) {
                TreePath tpSelectedNode = jtMediaTree.getSelectionPath();
                if (tpSelectedNode == null) return;

                // Both variables are the same path component. One is used as a
                // DefaultMutableTreeNode for its user object, the other as a MediaNode for the
                // stored name, type and ID.
                DefaultMutableTreeNode dmtnSelectedNode = (DefaultMutableTreeNode)tpSelectedNode.getLastPathComponent();
                MediaNode mnMediaNode = (MediaNode)tpSelectedNode.getLastPathComponent();
                String sOldNodeName = mnMediaNode.sNodeName;
                // The editor has already stored the typed text as the user object, so toString()
                // returns the new name while sNodeName still holds the old one.
                String sNewNodeName = dmtnSelectedNode.getUserObject().toString();

                if (null == sNewNodeName || sNewNodeName.length() == 0) {
                    // edit playlist name error
                    Utility.showMessageDialog(resourceBundle.getString("Error"),
                        resourceBundle.getString("Please input playlist name"), JOptionPane.ERROR_MESSAGE);
                    // Restoring the old name and calling updateUI() is repeated on every
                    // rejection. Without it the invalid text would stay visible in the tree.
                    dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                    jtMediaTree.updateUI();
                    return;
                }

                if (Utility.checkIllegalCharacter(sNewNodeName)) {
                    Utility.showMessageDialog(resourceBundle.getString("Error"),
                        resourceBundle.getString("A playlist name cannot contain any of the following characters"),
                        JOptionPane.ERROR_MESSAGE);
                    dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                    jtMediaTree.updateUI();
                    return;
                }

                // Names longer than 32 characters are rejected, so 33 characters fails and exactly
                // 32 passes.
                if (sNewNodeName.length() > 32) {
                    Utility.showMessageDialog(resourceBundle.getString("Error"),
                        resourceBundle.getString("The length of playlist name cannot be more than 32 characters"),
                        JOptionPane.ERROR_MESSAGE);
                    dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                    jtMediaTree.updateUI();
                    return;
                }

                // Type 7 is the node whose edit creates a new playlist. The node keeps its old
                // label afterwards, and the created list is added as a separate type 4 node.
                if (mnMediaNode.iNodeType == 7) {
                    // If the text is left at the default label, no playlist is created. This also
                    // returns without restoring the user object. The null test can never be
                    // reached here, because an empty or null name already returned above.
                    if ("Create PlayList".equalsIgnoreCase(sNewNodeName) || sNewNodeName == null) return;

                    // 新建播放列表
                    if (MediaCenter.blDLNASupport) {
                       if (Utility.checkTheSamePlayListName(sNewNodeName)) {
                           int iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(),
                                                              resourceBundle.getString("Warning"),
                                                              "<html>" +
                                                              resourceBundle.getString("Playlist has existed") +
                                                              "<br>" +
                                                              resourceBundle.getString("Do you want to replace it") +
                                                              "</html>");
                           // Any answer other than 0 cancels the replace and puts the old label
                           // back.
                           if (iInputConfirmOption != 0) {
                               dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                               jtMediaTree.updateUI();
                               return;
                           }
                           MediaNode mnNewMediaNode = new MediaNode(sNewNodeName, 4);
                           // The node passed in is built from the name alone, with no list ID, and
                           // is used to find the existing list entry with the same name and remove
                           // it.
                           removeTreeNode(mnNewMediaNode);
                        }

                        // 新建DLNA播放列表
                        MediaCenter.nasHttpEngine.setIdent("dlna_add_playlist");
                        MediaCenter.nasHttpEngine.addData("list_name", sNewNodeName);
                        MediaCenter.nasHttpEngine.sendRequest();
                        // A navi_result of 0 marks the create request as successful. Only then is
                        // the playlist set re-read from the server to learn the new list's oid.
                        if (MediaCenter.nasHttpEngine.navi_result == 0) {
                            MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
                            MediaCenter.nasHttpEngine.addData("oid", "0");
                            Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();

                            // 对Key值进行排序
                            Vector vRootKey = new Vector(htRoot.keySet());
                            // The keys are sorted so entries are scanned in a stable order. A
                            // Hashtable's own key order is not defined.
                            Collections.sort(vRootKey);
                            Iterator itRoot = vRootKey.iterator();
                            while(itRoot.hasNext()) {
                                String sKey = (String)itRoot.next();
                                String sRootInformation = (String)htRoot.get(sKey);
                                if ((sRootInformation != null) && !("".equals(sRootInformation))) {
                                    // Only entries containing "type=500" are considered. The name
                                    // match is a substring test, so "filename=ab" also matches an
                                    // entry for "abc". If several entries match, each one found is
                                    // added.
                                    if (sRootInformation.indexOf("type=500") != -1) {
                                        if (sRootInformation.indexOf("filename=" + sNewNodeName) != -1) {
                                            // The ID is the text between "oid=" and the first "~".
                                            // For "oid=12~filename=x" it yields "12". If "~" comes
                                            // before "oid=", substring throws.
                                            String sListID = sRootInformation.substring(sRootInformation.indexOf("oid=") + "oid=".length(),
                                                sRootInformation.indexOf("~"));
                                            if (sListID != null) {
                                                MediaNode mnNewMediaNode = new MediaNode(sNewNodeName, sListID, 4);
                                                addListNode(mnNewMediaNode, false);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            Utility.showMessageDialog(resourceBundle.getString("Error"),
                                resourceBundle.getString("Cannot create playlist"), JOptionPane.ERROR_MESSAGE);
                        }

                        // The node always goes back to its old label after the server attempt,
                        // whether it succeeded or failed.
                        dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                        jtMediaTree.updateUI();

                    } else {
                        if (Utility.checkTheSamePlayListName(sNewNodeName)) {
                            int iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(),
                                                              resourceBundle.getString("Warning"),
                                                              "<html>" +
                                                              resourceBundle.getString("Playlist has existed") +
                                                              "<br>" +
                                                              resourceBundle.getString("Do you want to replace it") +
                                                              "</html>");
                            if (iInputConfirmOption != 0) {
                                dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                                jtMediaTree.updateUI();
                                return;
                            }
                            // Without DLNA, a playlist is a file named <name>.lst under ROOT_LIST.
                            // Replacing it means overwriting that file with empty UTF-8 content.
                            String sListFile = MediaCenter.ROOT_LIST + File.separatorChar + sNewNodeName + ".lst";
                            if ((null == sListFile) || sListFile.length() == 0) return;

                            try {

                                // Create empty playlist
                                Writer wPlayList = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                                    sListFile), "UTF8"));
                                wPlayList.write("");
                                wPlayList.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            } finally {
                                dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                                jtMediaTree.updateUI();
                            }

                            // The node is removed before it is added, so the tree holds one entry
                            // for the name rather than a duplicate. This still runs when the write
                            // above failed.
                            MediaNode mnNewMediaNode = new MediaNode(sNewNodeName, 4);
                            removeTreeNode(mnNewMediaNode);
                            addListNode(mnNewMediaNode, false);
                        } else {
                            String sListFile = MediaCenter.ROOT_LIST + File.separatorChar + sNewNodeName + ".lst";
                            if ((null == sListFile) || sListFile.length() == 0) return;

                            File fListFile = new File(sListFile);
                            try {
                                // createNewFile returns false if the file already exists, and in
                                // that case no node is added.
                                if (fListFile.createNewFile()) {
                                    MediaNode mnNewMediaNode = new MediaNode(sNewNodeName, 4);
                                    addListNode(mnNewMediaNode, false);
                                }
                            } catch (IOException ex1) {
                                ex1.printStackTrace();
                            } finally {
                                dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                                jtMediaTree.updateUI();
                            }
                        }
                    }

                } else if (mnMediaNode.iNodeType == 4) {
                    // 重命名播放列表
                    if (!MediaCenter.blDLNASupport) {

                        try {
                            // The local rename moves <old>.lst to <new>.lst. Node state changes
                            // only if renameTo reports success, so a failed rename leaves the tree
                            // as it was.
                            File fSourceFile = new File(MediaCenter.ROOT_LIST + File.separatorChar + sOldNodeName + ".lst");
                            if (!fSourceFile.exists()) return;

                            File fTargetFile = new File(MediaCenter.ROOT_LIST + File.separatorChar + sNewNodeName + ".lst");
                            if (fSourceFile.renameTo(fTargetFile)) {
                                // 重命名播放列表成功
                                mnMediaNode.sNodeName = sNewNodeName;
                                dmtnSelectedNode.setUserObject(new MediaNode(sNewNodeName, mnMediaNode.iNodeType));
                                jtMediaTree.updateUI();

                            } else {
                                Utility.showMessageDialog(resourceBundle.getString("Error"),
                                    resourceBundle.getString("Cannot rename playlist"), JOptionPane.ERROR_MESSAGE);
                                dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                                jtMediaTree.updateUI();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        int iInputConfirmOption = -1;
                        // This trims before testing, so a name of only spaces is rejected here,
                        // although the general check above let it through.
                        if (sNewNodeName == null || sNewNodeName.trim().length() == 0) {
                            // edit playlist name error
                            Utility.showMessageDialog(resourceBundle.getString("Error"),
                                resourceBundle.getString("Please input playlist name"),
                                JOptionPane.ERROR_MESSAGE);
                            dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                            return;
                        }

                        // 列表名称没有变化，则不提示
                        if (sNewNodeName.equals(mnMediaNode.sNodeName)) {
                            dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                            return;
                        }

                        if (Utility.checkIllegalCharacter(sNewNodeName)) {
                            Utility.showMessageDialog(resourceBundle.getString("Error"),
                                resourceBundle.getString("A playlist name cannot contain any of the following characters"),
                                JOptionPane.ERROR_MESSAGE);
                            dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                            return;
                        }

                        if (sNewNodeName.length() > 32) {
                            Utility.showMessageDialog(resourceBundle.getString("Error"),
                                resourceBundle.getString("The length of playlist name cannot be more than 32 characters"),
                                JOptionPane.ERROR_MESSAGE);
                            dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                            return;
                        }

                        // 播放列表名称已经存在
                        if (Utility.checkTheSamePlayListName(sNewNodeName)) {
                            // 执行替换
                            iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(),
                                                              resourceBundle.getString("Warning"),
                                                              "<html>" +
                                                              resourceBundle.getString("Playlist has existed") +
                                                              "<br>" +
                                                              resourceBundle.getString("Do you want to replace it") +
                                                              "</html>");
                            // 不替换，则恢复重命名前列表名称
                            if (iInputConfirmOption != 0) {
                                dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                                jtMediaTree.updateUI();
                                return;
                            }
                            modifyPlayList(new MediaNode(sOldNodeName, mnMediaNode.sNodeID, 4), sNewNodeName);
                            reflashUI();
                        }

                        // 重命名DLNA列表 (a new name; an existing one was replaced above)
                        if (iInputConfirmOption == -1) {
                            modifyPlayList(new MediaNode(sOldNodeName, mnMediaNode.sNodeID, 4), sNewNodeName);
                            reflashUI();
                        }
                    }

                } else if (mnMediaNode.iNodeType == 5) {

                    String sMusicPath = MediaCenter.ROOT_MUSIC;
                    // Path components from index 2 onward are joined under ROOT_MUSIC. The first
                    // two are the tree root and the category node. The last component is the node
                    // being edited, and its toString() gives the new name.
                    for (int i = 2; i < tpSelectedNode.getPathCount(); i++) {
                        sMusicPath = sMusicPath + File.separatorChar + tpSelectedNode.getPathComponent(i).toString();
                    }

                    try {
                        // Keeping the text up to and including the last separator drops the edited
                        // name, and the old name is then appended to rebuild the source folder
                        // path.
                        File fSourcePath = new File(sMusicPath.substring(0, sMusicPath.lastIndexOf(File.separatorChar) + 1) +
                                                    sOldNodeName);
                        if (!fSourcePath.exists()) return;

                        File fTargetPath = new File(sMusicPath.substring(0, sMusicPath.lastIndexOf(File.separatorChar) + 1) +
                            sNewNodeName);
                        if (fSourcePath.renameTo(fTargetPath)) {
                            // 重命名文件夹成功
                            mnMediaNode.sNodeName = sNewNodeName;
                            dmtnSelectedNode.setUserObject(new MediaNode(sNewNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                            // After a successful folder rename the view is refreshed so contents
                            // are shown for the renamed path.
                            jtMediaTreeValueChanged();

                        } else {
                            Utility.showMessageDialog(resourceBundle.getString("Error"),
                                                        "Cannot rename folder", JOptionPane.ERROR_MESSAGE);
                            dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }  else if (mnMediaNode.iNodeType == 6) {

                    // Same path construction as the music branch, but under ROOT_VIDEO.
                    String sVideoPath = MediaCenter.ROOT_VIDEO;
                    for (int i = 2; i < tpSelectedNode.getPathCount(); i++) {
                        sVideoPath = sVideoPath + File.separatorChar + tpSelectedNode.getPathComponent(i).toString();
                    }

                    try {
                        File fSourcePath = new File(sVideoPath.substring(0, sVideoPath.lastIndexOf(File.separatorChar) + 1) +
                                                    sOldNodeName);
                        if (!fSourcePath.exists()) return;

                        File fTargetPath = new File(sVideoPath.substring(0, sVideoPath.lastIndexOf(File.separatorChar) + 1) +
                            sNewNodeName);
                        if (fSourcePath.renameTo(fTargetPath)) {
                            // 重命名文件夹成功
                            mnMediaNode.sNodeName = sNewNodeName;
                            dmtnSelectedNode.setUserObject(new MediaNode(sNewNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                            jtMediaTreeValueChanged();

                        } else {
                            Utility.showMessageDialog(resourceBundle.getString("Error"),
                                                        "Cannot rename folder", JOptionPane.ERROR_MESSAGE);
                            dmtnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });

        // The listener's checks depend on this editor being the tree's active cell editor.
        jtMediaTree.setCellEditor(mtceCellEditor);
        jtMediaTree.setRowHeight(20);
    }

    // 文件树DropTarget
    class TreeDropTarget implements DropTargetListener {
        private DropTarget dtTarget;
        private JTree jtTarget;
        private List alDropFile = new ArrayList();
        private String sUploadPath;
        private TransferDialog tdUpload;

        public TreeDropTarget(JTree jtTarget) {
            this.jtTarget = jtTarget;
            // Creating the DropTarget registers this listener for drops on the tree itself.
            dtTarget = new DropTarget(jtTarget, this);
        }

		/**
		 * Returns the node nearest the cursor. getClosestPathForLocation returns null on an empty
		 * tree, so getLastPathComponent would then throw.
		 */
		private TreeNode getNodeForEvent(DropTargetDragEvent dtde)
		{

		    Point p		= dtde.getLocation();
		    DropTargetContext dtc	= dtde.getDropTargetContext();
		    JTree jtTarget		= (JTree)dtc.getComponent();
		    TreePath tpTargetPath	= jtTarget.getClosestPathForLocation(p.x, p.y);
		    return (TreeNode)tpTargetPath.getLastPathComponent();
		}

		private TreePath getTreePathForEvent(DropTargetDragEvent dtde)
		{
		    Point p		= dtde.getLocation();
		    DropTargetContext dtc	= dtde.getDropTargetContext();
		    JTree jtTarget		= (JTree)dtc.getComponent();
		    TreePath	tpTargetPath = jtTarget.getClosestPathForLocation(p.x, p.y);
		    // Repeats the lookup from the line above; the result is the same path.
		    tpTargetPath	= jtTarget.getClosestPathForLocation(p.x, p.y);
		    return tpTargetPath;
		}

		public void dragEnter(DropTargetDragEvent dtde)
		{
		}

		/**
		 * Decides on every drag move whether to accept, so the cursor shows whether a drop here is
		 * allowed. The node is cast to MediaNode, so every tree node must be one.
		 */
		public void dragOver(DropTargetDragEvent dtde)
		{
		    Point pDropLocation		= dtde.getLocation();
		    DropTargetContext dtc	= dtde.getDropTargetContext();
		    JTree jtTarget		= (JTree)dtc.getComponent();
		    TreePath tpTargetPath	= jtTarget.getClosestPathForLocation(pDropLocation.x, pDropLocation.y);

		    if(tpTargetPath==null)	{
		    	return;
		    }

		    MediaNode mnMediaNode = (MediaNode)tpTargetPath.getLastPathComponent();

		    if ( (mnMediaNode.iNodeType==4) && (dtde.isDataFlavorSupported(DataFlavor.stringFlavor)) )
		    {
				dtde.acceptDrag(DnDConstants.ACTION_COPY);
		    }
		    /*
		     *  A Music node accepts MUSIC ,JavaFileList files.
		     */
		    else if ((mnMediaNode.iNodeType==5 || mnMediaNode.iNodeType==2) && dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))  {

				// In DLNA mode files are never uploaded, so file drops on music/video nodes are
				// always refused.
				if(MediaCenter.blDLNASupport){
					dtde.rejectDrag();

				}
				else {
				    if (blReadOnly){
					    dtde.rejectDrag();
				    }
				    else{
						// When iCurrentOS is 3 the drag is accepted without checking extensions;
						// the type filter only runs in the drop path, not here.
						if (MediaCenter.iCurrentOS==MediaCenter.OS_TYPE_MAC)
							dtde.acceptDrag(DnDConstants.ACTION_COPY);
						else {
						    boolean blAccept=true;
					        Transferable t = dtde.getTransferable();
				            DataFlavor[] arrDataFlavor = t.getTransferDataFlavors();
				            // Every regular file in the drag must have a supported extension; one
				            // bad file rejects the whole drag. Directories are skipped by isFile
				            // and do not count against it.
				            for (int i = 0; i < arrDataFlavor.length; i++){
				                if (DataFlavor.javaFileListFlavor.equals(arrDataFlavor[i])){
				                    try{
										// Get a list of files.
				                        List alDropFile = (List)t.getTransferData(arrDataFlavor[i]);
				                        System.out.println("alDropFile="+alDropFile);
				                        for (int j=0; j<alDropFile.size(); j++){
											File fDropFile = (File) alDropFile.get(j);
											System.out.println("fDropFile="+fDropFile);
											if(fDropFile.isFile()){
												String sDropFile = fDropFile.toString();
												// Extension is the text after the last dot,
												// lower-cased: "C:\a\Song.MP3" gives "mp3". A name
												// with no dot gives the whole path, which won't
												// match a supported type.
												String sFileType = sDropFile.substring(sDropFile.lastIndexOf(".")+1,sDropFile.length()).toLowerCase();
												System.out.println("sFileType="+sFileType);
												if (!(MediaCenter.htSupportMusicType).contains(sFileType)){
													blAccept=false;
												}
											}
				                    	}
				                	}
				                	catch (Exception e){
				                        e.printStackTrace();
				                	}
				            	}
				        	}
				        	if ( blAccept ){
								dtde.acceptDrag(DnDConstants.ACTION_COPY);
							}
							else{
								dtde.rejectDrag();
							}
				    	}
				    }
				}
		    }
		    /*
		     *  A Video node accepts VIDEO ,JavaFileList files.
		     */
		    else if ((mnMediaNode.iNodeType==6 || mnMediaNode.iNodeType==3) && dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
				if(MediaCenter.blDLNASupport){
					dtde.rejectDrag();
				}
				else {
				    if (blReadOnly){
					    dtde.rejectDrag();
				    }
				    else{
						if (MediaCenter.iCurrentOS==MediaCenter.OS_TYPE_MAC)
							dtde.acceptDrag(DnDConstants.ACTION_COPY);
						else {
						    boolean blAccept=true;
					        Transferable t = dtde.getTransferable();
				            DataFlavor[] arrDataFlavor = t.getTransferDataFlavors();
				            for (int i = 0; i < arrDataFlavor.length; i++){
				                if (DataFlavor.javaFileListFlavor.equals(arrDataFlavor[i])){
				                    try{
										// Get a list of files.
				                        List alDropFile = (List)t.getTransferData(arrDataFlavor[i]);
				                        System.out.println("alDropFile="+alDropFile);
				                        for (int j=0; j<alDropFile.size(); j++){
											File fDropFile = (File) alDropFile.get(j);
											System.out.println("fDropFile="+fDropFile);
											if(fDropFile.isFile()){
												String sDropFile = fDropFile.toString();
												String sFileType = sDropFile.substring(sDropFile.lastIndexOf(".")+1,sDropFile.length()).toLowerCase();
												System.out.println("sFileType="+sFileType);
												if (!(MediaCenter.htSupportVideoType).contains(sFileType)){
													blAccept=false;
												}
											}
				                    	}
				                	}
				                	catch (Exception e){
				                        e.printStackTrace();
				                	}
				            	}
				        	}
				        	if ( blAccept ){
								dtde.acceptDrag(DnDConstants.ACTION_COPY);
							}
							else{
								dtde.rejectDrag();
							}
				    	}
				    }
				}
		    }
		    else {
		    	dtde.rejectDrag();
		    }
		}

		public void dragExit(DropTargetEvent dte)
		{
		}

		public void dropActionChanged(DropTargetDragEvent dtde)
		{}

		/**
		 * Performs the drop. alDropFile is cleared first, so an earlier drop's files are never
		 * uploaded again.
		 */
		public void drop(DropTargetDropEvent dtde)
		{
		    Point pDropLocation = dtde.getLocation();
		    DropTargetContext dtc = dtde.getDropTargetContext();
		    JTree jtTarget = (JTree)dtc.getComponent();
		    TreePath tpTargetPath = jtTarget.getClosestPathForLocation(pDropLocation.x, pDropLocation.y);

		    if(tpTargetPath==null){
		    	return;
		    }

		    Transferable tDrop = dtde.getTransferable();

		    if(tDrop == null){
		    	return;
		    }

		    DataFlavor[] arrDataFlavor = tDrop.getTransferDataFlavors();
		    if(arrDataFlavor == null){
		    	return;
		    }

		    alDropFile.clear();

			MediaNode mnMediaNode = (MediaNode)tpTargetPath.getLastPathComponent();
		    // Handle the drop now.
		    if ( (mnMediaNode.iNodeType==4) && (dtde.isDataFlavorSupported(DataFlavor.stringFlavor)) )
		    {
				// DLNA playlist: read the list's current members from the server, merge in the
				// selected table rows, then send the whole list back with dlna_add_playlist.
				if (MediaCenter.blDLNASupport) { //DLNA Server

					// Keys are media IDs, so an ID already in the list or selected twice is only
					// sent once. HashMap order is not kept, so the member order in list_content is
					// arbitrary.
					HashMap hmListContent = new HashMap();
			   		String sListContent = "";

		   			// Get the list information
			    	MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
			    	MediaCenter.nasHttpEngine.addData("oid", mnMediaNode.sNodeID);
	    			Hashtable htList = MediaCenter.nasHttpEngine.sendRequest();

	    			// Put original content in hashtable.
	    			Vector vListKey = new Vector(htList.keySet());
	    			Iterator itList = vListKey.iterator();
					while (itList.hasNext()) {
						String sListKey = (String) itList.next();
						String sMediaInformation = (String) htList.get(sListKey);
						if(sMediaInformation != null &&  sMediaInformation.length() != 0){
							if (sMediaInformation.indexOf("type=2")!=-1 || sMediaInformation.indexOf("type=3")!=-1){
								// Takes the text after "oid=" up to the first "~". This only works
								// when some "~" comes after "oid="; a leading "~" as in
								// "~type=2~...~oid=11~" makes the end index smaller than the start
								// and substring throws.
								String sMediaID = sMediaInformation.substring(sMediaInformation.indexOf("oid=")+4, sMediaInformation.indexOf("~"));

								if(sMediaID != null && sMediaID.length() != 0){
									hmListContent.put(sMediaID, "");
								}
							}
						}
					}

	    			int[] arrSelectedRow=jtMediaTable.getSelectedRows();
	    			if(arrSelectedRow.length != 0){
	    				for (int i=0; i<arrSelectedRow.length; i++) {
				    		if(MediaCenter.blDLNASupport){
								// The info string is read from model column getColumnCount()+2, a
								// hidden column past the visible ones.
								String sMediaInformation = (String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i],jtMediaTable.getColumnCount()+2); // e.g. ~type=2~album_id=11~oid=11~title=...

								if(sMediaInformation != null &&  sMediaInformation.length() != 0){
									if (sMediaInformation.indexOf("type=2")!=-1 || sMediaInformation.indexOf("type=3")!=-1){
										String sMediaID = sMediaInformation.substring(sMediaInformation.indexOf("oid=")+4, sMediaInformation.indexOf("~"));
										if(sMediaID != null &&  sMediaID.length() != 0){
											hmListContent.put(sMediaID, "");
										}
									}
								}
				    		}
	    				}
	    			}

	    			// Write content to string
	    			if (hmListContent.size()>0) {
						Set setListContent = hmListContent.entrySet();
						Iterator itListContent = setListContent.iterator();
						while (itListContent.hasNext()){
							Map.Entry meListContent = (Map.Entry) itListContent.next();
							String sMediaID = (String) meListContent.getKey();
		    				if(sMediaID != null &&  sMediaID.length() != 0){
		    					sListContent = sListContent + sMediaID + ",";
							}
						}
						// Drops the trailing comma: "11,12," gives "11,12".
						sListContent=sListContent.substring(0,sListContent.length()-1);
					}

					// Add the playlist
					MediaCenter.nasHttpEngine.setIdent("dlna_add_playlist");
					MediaCenter.nasHttpEngine.addData("list_name", mnMediaNode.sNodeName);

					// With no IDs, list_content is left out of the request.
					if (sListContent.length()!=0) {
						MediaCenter.nasHttpEngine.addData("list_content", sListContent);
					}

			    	MediaCenter.nasHttpEngine.sendRequest();

					if(MediaCenter.nasHttpEngine.navi_result!= 0){
						Utility.showMessageDialog(resourceBundle.getString("Error"), resourceBundle.getString("Fail to add media files to playlist"), JOptionPane.ERROR_MESSAGE);
					}

	    		}
	    		else { // NAS server

			    	// Builds the server folder for the target node. It starts at path index 2, so
			    	// the first two path levels are skipped and the rest are joined under the
			    	// music or video root.
			    	String sFolderLocation = "";

			    	//取得目錄路徑
			    	if(tpTargetPath != null){
					    MediaNode mnTargetNode = (MediaNode)tpTargetPath.getLastPathComponent();
			    		if(mnTargetNode.iNodeType==2 || mnTargetNode.iNodeType==5){
							String sMusicPath = MediaCenter.ROOT_MUSIC;
				            int count = tpTargetPath.getPathCount();
				            for(int i=2;i<count;i++){
				            	sMusicPath += File.separatorChar + tpTargetPath.getPathComponent(i).toString();
				            }
				            sFolderLocation = sMusicPath;
			    		}
			    		else if(mnTargetNode.iNodeType==3 || mnTargetNode.iNodeType==6){
			    			String sVideoPath = MediaCenter.ROOT_VIDEO;
				            int count = tpTargetPath.getPathCount();
				            for(int i=2;i<count;i++){
				            	sVideoPath += File.separatorChar + tpTargetPath.getPathComponent(i).toString();
				            }
				            sFolderLocation = sVideoPath;
			    		}
					}

				    // Playlist entries are the selected tree path from index 1, each level
				    // followed by ":", then the file's base name, e.g. "Music:Pop:a.mp3".
				    // getSelectionPath returns null when nothing is selected, and the loop would
				    // then throw.
				    String sMediaPath="";
					TreePath tpTreePath = jtMediaTree.getSelectionPath();
					for(int i=1;i<tpTreePath.getPathCount();i++){
					    sMediaPath += tpTreePath.getPathComponent(i).toString()+":";
					}

					List alMediaFile = new ArrayList();
					String sMediaName="";

					int[] arrSelectedRow=jtMediaTable.getSelectedRows();
					if(arrSelectedRow.length != 0){
						for (int i=0; i<arrSelectedRow.length; i++) {
				    		// The file name is cut at "\" when iCurrentOS is 1 and at "/" when it
				    		// is 3. Any other value adds no files.
				    		if(MediaCenter.iCurrentOS==MediaCenter.OS_TYPE_WINDOWS){
								String sMediaFile = (String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i],jtMediaTable.getColumnCount());
				    			if(sMediaFile != null &&  sMediaFile.length() != 0){
				    				sMediaName=sMediaPath+sMediaFile.substring(sMediaFile.lastIndexOf("\\")+1, sMediaFile.length());
				    				alMediaFile.add(sMediaName);
								}
				    		}
				    		else if(MediaCenter.iCurrentOS==MediaCenter.OS_TYPE_MAC){
								String sMediaFile = (String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i],jtMediaTable.getColumnCount());
				    			if(sMediaFile != null &&  sMediaFile.length() != 0){
				    				sMediaName=sMediaPath+sMediaFile.substring(sMediaFile.lastIndexOf("/")+1, sMediaFile.length());
				    				alMediaFile.add(sMediaName);
								}
				    		}
	    				}
	    			}

			    	//讀出列表檔案的內容
					String sListFile = MediaCenter.ROOT_LIST + File.separatorChar + tpTargetPath.getLastPathComponent() + ".lst";
					String sPlayList = "";
					String sPlayListString="";
					// If the file can't be read, sPlayListString stays empty and the write below
					// replaces the list with only the new entries.
					try {
			            BufferedReader brPlayList = new BufferedReader(new InputStreamReader(new FileInputStream(sListFile),"UTF-8"));
		                    while ((sPlayList = brPlayList.readLine())!=null) {
				                if ((sPlayList.indexOf(";")) >=0){
									String[] arrPlayList = sPlayList.split(";");
									for (int i=0; i<arrPlayList.length; i++){
										if(arrPlayList[i] != null &&  arrPlayList[i].length() != 0){
											sPlayListString=sPlayListString+arrPlayList[i]+";";
											if(alMediaFile.contains(arrPlayList[i]))alMediaFile.remove(arrPlayList[i]);
										}
									}
								}
		                    }
		            brPlayList.close();
			        }
		            catch (IOException ex){
		        	  ex.printStackTrace();
			        }

					//取得新增的媒體名稱
                    String sMediaFile="";
					for (int i = 0; i <alMediaFile.size(); i++) {
				        	sMediaFile+=alMediaFile.get(i)+";";
				    }

				    //將新增的媒體名稱加到列表中
				    try {
			            // The file is read and written as UTF-8 ("UTF8" is the same charset
			            // alias), so names that aren't ASCII stay intact.
			            Writer wPlayList = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sListFile),"UTF8"));
		                wPlayList.write(sPlayListString+sMediaFile);
		                wPlayList.close();
			        }
			        catch (IOException ex) {
		               ex.printStackTrace();
			        }
	    		}
		    }
		    else if ( (mnMediaNode.iNodeType==5 || mnMediaNode.iNodeType==2) && dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
				if(MediaCenter.blDLNASupport){

				}
				else{
					//該節點上拖曳 "複製,移動,連結"操作的上傳檔案，動作.
					dtde.acceptDrop(dtde.getDropAction());
					String sMusicPath = MediaCenter.ROOT_MUSIC;
		            int count = tpTargetPath.getPathCount();
		            for(int i=2;i<count;i++){
		            	sMusicPath += File.separatorChar + tpTargetPath.getPathComponent(i).toString();
		            }
		            // sUploadPath and alDropFile are the fields copyFileToNAS works from, so both
		            // must be set before it is called.
		            sUploadPath=sMusicPath;
					try {
						//取得被拖曳的檔案列表.
			    		alDropFile = (List)tDrop.getTransferData(DataFlavor.javaFileListFlavor);
					}
					catch (UnsupportedFlavorException ex) {
				    	ex.printStackTrace();
					}
					catch (IOException ex) {
				   		ex.printStackTrace();
					}

					copyFileToNAS();
				}
		    }
		    else if ( (mnMediaNode.iNodeType==6 || mnMediaNode.iNodeType==3) && dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
				if(MediaCenter.blDLNASupport){
				}
				else{
					//該節點上拖曳 "複製,移動,連結"操作的上傳檔案，動作.
					dtde.acceptDrop(dtde.getDropAction());
					String sVideoPath = MediaCenter.ROOT_VIDEO;
				            int count = tpTargetPath.getPathCount();
				            for(int i=2;i<count;i++){
				            	sVideoPath += File.separatorChar + tpTargetPath.getPathComponent(i).toString();
				            }
				            sUploadPath=sVideoPath;

					try {
						//取得被拖曳的檔案列表.
			    		alDropFile = (List)tDrop.getTransferData(DataFlavor.javaFileListFlavor);
					}
					catch (UnsupportedFlavorException ex) {
				    	ex.printStackTrace();
					}
					catch (IOException ex) {
				   		ex.printStackTrace();
					}

					copyFileToNAS();
				}
		    }
		}

        private void uploadFileToNAS() {
            // Worker thread for the upload. The dialog thread below starts it, so tdUpload is
            // already assigned when this runs.
            final Thread thUpload = new Thread(new Runnable() {
                public void run() {
                    
                    if (sUploadPath == null || sUploadPath.length() == 0);
                    else {
                        for (int i = 0; i < alDropFile.size(); i++) {
                            // The dialog going hidden is the stop signal. Files after that point
                            // are not processed.
                            if (!tdUpload.isVisible()) {
                                System.out.println("!tdUpload.isVisible()");
                                break;
                            }
                            
                            System.out.println("copy");
                            File fDropFile = (File)alDropFile.get(i);
                            
                        }
                    }
                    tdUpload.dispose();
                    
                    reflashUI();
                }
            });
            
            // Builds the modal dialog on its own thread, because setVisible(true) on a modal
            // dialog blocks until the dialog is disposed.
            final Thread thUploadDialog = new Thread(new Runnable() {
                public void run() {
                    tdUpload = new TransferDialog(mainResource.getMainFrame(),true);
                    tdUpload.setNewTitle(resourceBundle.getString("Uploading"));
                    tdUpload.setMessage(resourceBundle.getString("Please wait"));
                    tdUpload.setModallity(true);
                    // The worker must start before setVisible(true). That call blocks, and only
                    // the worker's dispose() lets it return.
                    thUpload.start();
                    tdUpload.setVisible(true);
                }
            });
            
            thUploadDialog.start();
        }

        /**
         * Returns the files sorted by absolute path, minus any entry that lies inside another
         * listed directory. Copying the parent already copies its contents. The result comes out
         * in descending path order because the scan runs from the end.
         */
        protected File[] getFileList(List files) {
            int size = files.size();
            File[] f = new File[size];
            int count = 0;
            for (Iterator iter = files.iterator(); iter.hasNext();) {
                f[count++] = (File) iter.next();
            }
            
            // Sort by absolute path
            Arrays.sort(f, new Comparator() {
                public boolean equals(Object o1) {
                    return false;
                }
                
                // Ascending path order puts a directory before everything beneath it. The
                // nested-file check below depends on that order.
                public int compare(Object o1, Object o2) {
                    File f1 = (File) o1;
                    File f2 = (File) o2;
                    return f1.getAbsolutePath()
                    .compareTo(f2.getAbsolutePath());
                }
            });

            // We don't want to confuse nested files with top-level ones
            Vector v = new Vector();
            char separator = System.getProperty("file.separator").charAt(0);
            
            // For each path, look at every earlier (shorter or smaller) path. If that path is a
            // real ancestor, skip this one. Example: "/a" and "/a/b" keep only "/a".
            outer:
            for (int i = f.length - 1; i >= 0; i--) {
                String secondPath = f[i].getAbsolutePath();
                int secondLength = secondPath.length();
                
                for (int j = i - 1; j >= 0; j--) {
                    String firstPath = f[j].getAbsolutePath();
                    int firstLength = firstPath.length();
                    
                    // The separator test keeps siblings that only share a prefix. "/ab" is not
                    // inside "/a", because charAt(2) is 'b' and not the separator. The length test
                    // stops a duplicate path from dropping itself.
                    if (secondPath.startsWith(firstPath) &&
                    firstLength != secondLength &&
                    secondPath.charAt(firstLength) == separator)
                        continue outer;
                }
                v.add(f[i]);
            }
            
            f = new File[v.size()];
            v.copyInto(f);
            
            return f;
        }
        
        /**
         * Same worker-and-modal-dialog pattern as uploadFileToNAS, but this one copies the
         * de-nested list into sUploadPath.
         */
        private void copyFileToNAS() {
            final Thread thUpload = new Thread(new Runnable() {
                public void run() {
                    try {
                        
                        File[] arrFileList =getFileList(alDropFile);
                        //進行copy
                        for (int i = 0; i < arrFileList.length; i++) {
                            File fFileList = arrFileList[i];
                            // Entries that are null or no longer exist on disk are skipped without
                            // error.
                            if (fFileList != null && fFileList.exists()) {
                                // Closing the dialog cancels the copy between top-level entries,
                                // though not partway through a folder.
                                if (!tdUpload.isVisible())
                                    break;
                                if (fFileList.isDirectory())
                                    transferFolder(fFileList, new File(sUploadPath));
                                else
                                    transferFile(fFileList, new File(sUploadPath));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Runs even after an exception, so the blocked setVisible(true) on the dialog
                    // thread always returns.
                    tdUpload.dispose();
                    reflashUI();
                }
            });
            
            final Thread thUploadDialog = new Thread(new Runnable() {
                public void run() {
                    tdUpload = new TransferDialog(mainResource.getMainFrame(),true);
                    tdUpload.setNewTitle(resourceBundle.getString("Uploading"));
                    tdUpload.setMessage(resourceBundle.getString("Please wait"));
                    tdUpload.setModallity(true);
                    thUpload.start();
                    tdUpload.setVisible(true);
                }
            });
            
            thUploadDialog.start();
        }
        
        /**
         * Recursively copies fSourceDirectory into fTargetDirectory/<source name>. Any exception
         * is printed and the copy stops there.
         */
        public void transferFolder(File fSourceDirectory, File fTargetDirectory) {
            try {
                File fParentDirectory = fTargetDirectory;
                // Refuses to copy a folder into itself or into one of its descendants, which would
                // otherwise recurse without end. Example: source "/a" with target "/a/b" returns
                // at once.
                while ( fParentDirectory != null ){
                    if ( fParentDirectory.equals(fSourceDirectory) )
                        return;
                    fParentDirectory = fParentDirectory.getParentFile();
                }
                
                String sSourceDirectoryName = fSourceDirectory.getName();
                File fNewDirectory = new File(fTargetDirectory,sSourceDirectoryName);
                // An existing folder of the same name is merged into. The only exception is when
                // it is the source itself.
                if (fNewDirectory.exists()){
                    if ( fNewDirectory.equals(fSourceDirectory) )
                        return;
                }else{
                    // If the directory cannot be created, nothing beneath it is copied.
                    if ( !fNewDirectory.mkdir() )
                        return;
                }
                
                File[] arrSourceDirectory = fSourceDirectory.listFiles();
                for (int i = 0 ; i < arrSourceDirectory.length ; i++){
                    File fDirectory = arrSourceDirectory[i];
                    if (fDirectory.isFile())
                        transferFile(fDirectory,fNewDirectory);
                    else if (fDirectory.isDirectory())
                        transferFolder(fDirectory,fNewDirectory);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        /**
         * Copies one file into fTargetDirectory under the same name, overwriting any existing file
         * there.
         */
        public void transferFile(File fSourceFile, File fTargetDirectory) {
            String sFileName = fSourceFile.getName();
            File fNewFile = new File(fTargetDirectory,sFileName);
            // Copying a file onto itself would truncate it when the output stream opens, so that
            // case returns first.
            if ( fNewFile.exists() && fNewFile.equals(fSourceFile))
                return;
            
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            
            try {
                bis = new BufferedInputStream(new FileInputStream(fSourceFile));
                bos = new BufferedOutputStream(new FileOutputStream(fNewFile));
                
                int n;
                byte buf[] = new byte[4096];
                // read returns -1 at end of stream. Copy in 4096-byte blocks until then.
                while ((n = bis.read(buf, 0, buf.length)) > 0)
                    bos.write(buf, 0, n);
                
            } catch (java.io.IOException ex) {
            } finally {
                try {
                    // Each stream is closed separately in finally, so an exception in the copy
                    // never leaves an open handle.
                    if (bis != null)
                        bis.close();
                    if (bos != null)
                        bos.close();
                } catch (java.io.IOException ex) {
                    // ignore
                }
            }
        }
    }
    
    /**
     * Returns the lowest-numbered unused "Playlist n.lst", starting at 1. Example: {"Playlist
     * 1.lst","Playlist 3.lst"} gives "Playlist 2.lst". A null or empty array gives "Playlist
     * 1.lst".
     */
    public static  String getNewListName(String[] arrListName){
        if ( arrListName == null || arrListName.length == 0 )
            return "Playlist 1.lst";
        int iIndex = 0;
        // The loop only ends by returning, or when ++iIndex overflows to a negative value. In that
        // case the method returns null.
        while (iIndex >= 0){
            boolean blTheSameName = false;
            String sListName = "Playlist "+ (++iIndex) + ".lst";
            for (int i = 0 ; i < arrListName.length ; i++){
                if (sListName.equals(arrListName[i])){
                    blTheSameName = true;
                    break;
                }
            }
            if (!blTheSameName)
                return sListName;
        }
        return null;
    }
    
    /**
     * Same rule as getNewListName, but without the ".lst" extension.
     */
    public static  String getDLNAListName(String[] arrListName){
        if ( arrListName == null || arrListName.length == 0 )
            return "Playlist 1";
        int iIndex = 0;
        while (iIndex >= 0){
            boolean blTheSameName = false;
            String sListName = "Playlist "+ (++iIndex);
            for (int i = 0 ; i < arrListName.length ; i++){
                if (sListName.equals(arrListName[i])){
                    blTheSameName = true;
                    break;
                }
            }
            if (!blTheSameName)
                return sListName;
        }
        return null;
    }

    
    /**
     * Lowest unused "Folder n", starting at 1. Example: {"Folder 1","Folder 2"} gives "Folder 3".
     */
    public static String getNewFolderName(String[] arrFolderName){
        if ( arrFolderName == null || arrFolderName.length == 0 )
            return "Folder 1";
        int iIndex = 0;
        while (iIndex >= 0){
            boolean blTheSameName = false;
            String sFolderName = "Folder "+ (++iIndex);
            for (int i = 0 ; i < arrFolderName.length ; i++){
                if (sFolderName.equals(arrFolderName[i])){
                    blTheSameName = true;
                    break;
                }
            }
            if (!blTheSameName)
                return sFolderName;
        }
        return null;
    }

	/**
	 * Rebuilds the media table for the selected tree node type. Type 7 keeps the current rows,
	 * header and play lists and only re-pads the rows; every other type starts from empty data.
	 */
	private void initTable(int iNodeType, String sPath) {
		if (iNodeType != 7) {
			vTableHeader = new Vector();
			vTableData.clear();
			alPlayList.clear();
			alAllPlay.clear();
		}

		if (iNodeType == 1) {
			jtMediaTree.setDragEnabled(false);

			// name
			vTableHeader.add(new TableHeader(resourceBundle.getString("Name"), 100, 2));
			// number
			vTableHeader.add(new TableHeader(resourceBundle.getString("Number"), 100, 0));

			// Type 1 lists playlist files. Each row is the name, the entry count, the playlist
			// path and an empty status cell.
			List alListFile = getSupportFile(sPath, MediaCenter.htSupportListType);
			BufferedReader brPlayList;
			for (int i = 0; i < alListFile.size(); i++) {
				Vector vDataColumn = new Vector();
				String sListFile = (String) alListFile.get(i);

				// Takes the name between the last separator and the last dot, so "dir/Party.lst"
				// gives "Party".
				String sFileName = sListFile.substring(sListFile.lastIndexOf(File.separatorChar) + 1,
						sListFile.lastIndexOf("."));
				String sNumber = "0";
				// The first pass only counts entries. sNumber ends up as the number of
				// ";"-separated entries on the last line that has a ";", and stays "0" if there is
				// none.
				try {
					brPlayList = new BufferedReader(new InputStreamReader(new FileInputStream(sListFile), "UTF-8"));
					String sPlayListLine = null;
					String[] arrFilePath;
					while ((sPlayListLine = brPlayList.readLine()) != null)
						if (sPlayListLine.indexOf(";") >= 0) {
							arrFilePath = sPlayListLine.split(";");
							sNumber = String.valueOf(arrFilePath.length);
						}
					brPlayList.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}

				vDataColumn.add(sFileName);
				vDataColumn.add(sNumber);
				vDataColumn.add(sListFile);
				vDataColumn.add("");
				vTableData.add(vDataColumn);

				// The second pass reads the same file again to gather the playable entries of
				// every playlist into alPlayList.
				try {
					brPlayList = new BufferedReader(new InputStreamReader(new FileInputStream(sListFile), "UTF-8"));
					String sPlayListLine = null;
					String[] arrFilePath;
					while ((sPlayListLine = brPlayList.readLine()) != null)
						if (sPlayListLine.indexOf(";") >= 0) {
							arrFilePath = sPlayListLine.split(";");
							for (int j = 0; j < arrFilePath.length; j++) {
								String sMediaFile = Utility.getFilePathInList(arrFilePath[j], MediaCenter.iCurrentOS,
										MediaCenter.iNASType);
								String sMediaFileName = Utility.getFileNameInList(arrFilePath[j]);

								// Skips entries that give no path for the current OS and NAS type.
								if (sMediaFile == null || sMediaFile.length() == 0)
									continue;

								int iStart = 0;
								int iEnd = sMediaFileName.lastIndexOf(".");
								if (iEnd < 0 || iEnd < iStart)
									iEnd = sMediaFileName.length();

								String sMediaName = sMediaFileName.substring(iStart, iEnd);
								String sFileType = sMediaFileName.substring(iEnd + 1, sMediaFileName.length())
										.toLowerCase();

								String sAlbum = "";
								String sTitle = "";
								String sArtist = "";
								String sTrack = "";
								String sGenre = "";
								String sYear = "";

								String sLength = "";
								String sResolution = "";
								if ("mp3".equalsIgnoreCase(sFileType)) {
									File fMusicFile = new File(sMediaFile);
									if (fMusicFile.exists()) {
										// ID3 tags and the MPEG length are read only for mp3 files
										// over 10 KB; smaller files keep empty tag and length
										// fields.
										if (fMusicFile.length() > 10 * 1024) {
											MediaFile mfMP3 = new MP3File(fMusicFile);
											if (mfMP3 != null) {
												ID3Tag id3Tag = new ID3Tag(mfMP3);

												if (id3Tag != null) {
													sArtist = "".equals(id3Tag.getArtist()) ? "" : id3Tag.getArtist();
													sAlbum = "".equals(id3Tag.getAlbum()) ? "" : id3Tag.getAlbum();
													sTitle = "".equals(id3Tag.getTitle()) ? "" : id3Tag.getTitle();
													sTrack = "".equals(id3Tag.getTrack()) ? "" : id3Tag.getTrack();
													sGenre = "".equals(id3Tag.getGenre()) ? "" : id3Tag.getGenre();
													sYear = "".equals(id3Tag.getYear()) ? "" : id3Tag.getYear();
												}
											}
	
											sLength = NumberToTime(new MpegHeader(fMusicFile).getTime());
										}
									}
								}
								else if ("avi".equalsIgnoreCase(sFileType)) {
									File fVideoFile = new File(sMediaFile);
									if (fVideoFile.exists()) {
										AVIRIFF aviRiff = new AVIRIFF();
										AVIRIFF.AVIMainHeader mainHeader = aviRiff.parseAVI(sMediaFile);
										if (mainHeader != null) {
											double dTotalTime;
											// The length in seconds is the microseconds per frame
											// times the frame count. For example, 40000 µs × 1500
											// frames / 1000000 = 60 s.
											dTotalTime = (double) mainHeader.dwMicroSecPerFrame * (double) mainHeader.dwTotalFrames / 1000000;
											sLength = NumberToTime((int) dTotalTime);
											sResolution = new StringBuffer().append(
													String.valueOf(aviRiff.getWidth())).append("").append(" x ").append(
													String.valueOf(aviRiff.getHeight())).toString();
										}
									}
								}

								// Only entries whose file exists go into the play list. Missing
								// files are left out without any marker here.
								File fMediaFile = new File(sMediaFile);
								if (fMediaFile.exists()) {
									PlayObject poPlayItem = new PlayObject();
									poPlayItem.setTitle(sMediaName);
									poPlayItem.setArtist(sArtist);
									poPlayItem.setFilename(sMediaFile);
									alPlayList.add(poPlayItem);
								}
							}

						}
					brPlayList.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			// Pads the table to iRowCount rows that are 4 cells wide: the two shown columns plus
			// the path and status cells.
			vTableData = Utility.addTableData(vTableData, iRowCount, 4);
		} else if (iNodeType == 7) {
			// Type 7 re-pads the existing rows at their own width, after dropping the empty filler
			// rows added earlier.
			int iTableDataColumnCount = Utility.getTableDataColumnCount(vTableData);

			vTableData = Utility.removeEmptyRowData(vTableData);
			vTableData = Utility.addTableData(vTableData, iRowCount, iTableDataColumnCount);
		} else if (iNodeType == 4) {
			jtMediaTree.setDragEnabled(false);

			// name
			vTableHeader.add(new TableHeader(resourceBundle.getString("Name"), 70, 2));
			// artist
			vTableHeader.add(new TableHeader(resourceBundle.getString("Artist"), 10, 0));
			// genre
			vTableHeader.add(new TableHeader(resourceBundle.getString("Genre"), 10, 0));
			// length
			vTableHeader.add(new TableHeader(resourceBundle.getString("Length"), 10, 0));

			// Type 4 shows one playlist. sPath is the playlist path without its ".lst" extension.
			String sListFile = new StringBuffer().append(sPath).append(".lst").toString();
			try {
				BufferedReader brPlayList = new BufferedReader(new InputStreamReader(new FileInputStream(sListFile),
						"UTF-8"));
				String sPlayListLine = null;
				while ((sPlayListLine = brPlayList.readLine()) != null)
					if (sPlayListLine.indexOf(";") >= 0) {
						String[] arrFilePath = sPlayListLine.split(";");
						for (int i = 0; i < arrFilePath.length; i++) {
							String sMediaFile = Utility.getFilePathInList(arrFilePath[i], MediaCenter.iCurrentOS,
									MediaCenter.iNASType);
							String sMediaFileName = Utility.getFileNameInList(arrFilePath[i]);

							if (sMediaFile == null || sMediaFile.length() == 0)
								continue;

							Vector vDataColumn = new Vector();

							int iStart = 0;
							int iEnd = sMediaFileName.lastIndexOf(".");
							if (iEnd < 0 || iEnd < iStart)
								iEnd = sMediaFileName.length();

							String sFileName = sMediaFileName.substring(iStart, iEnd);
							String sFileType = sMediaFileName.substring(iEnd + 1, sMediaFileName.length())
									.toLowerCase();

							String sAlbum = "";
							String sTitle = "";
							String sArtist = "";
							String sTrack = "";
							String sGenre = "";
							String sYear = "";
							String sLength = "";
							String sResolution = "";

							if ("mp3".equalsIgnoreCase(sFileType)) {
								File fMusicFile = new File(sMediaFile);
								if (fMusicFile.exists()) {
									if (fMusicFile.length() > 10 * 1024) {
										MediaFile mfMP3 = new MP3File(fMusicFile);
										if (mfMP3 != null) {
											ID3Tag id3Tag = new ID3Tag(mfMP3);
	
											if (id3Tag != null) {
												sArtist = "".equals(id3Tag.getArtist()) ? "" : id3Tag.getArtist();
												sAlbum = "".equals(id3Tag.getAlbum()) ? "" : id3Tag.getAlbum();
												sTitle = "".equals(id3Tag.getTitle()) ? "" : id3Tag.getTitle();
												sTrack = "".equals(id3Tag.getTrack()) ? "" : id3Tag.getTrack();
												sGenre = "".equals(id3Tag.getGenre()) ? "" : id3Tag.getGenre();
												sYear = "".equals(id3Tag.getYear()) ? "" : id3Tag.getYear();
											}
										}
	
										sLength = NumberToTime(new MpegHeader(fMusicFile).getTime());
									}
								}
							}
							else if ("avi".equalsIgnoreCase(sFileType)) {
								File fVideoFile = new File(sMediaFile);
								if (fVideoFile.exists()) {
									AVIRIFF aviRiff = new AVIRIFF();
									AVIRIFF.AVIMainHeader mainHeader = aviRiff.parseAVI(sMediaFile);
									if (mainHeader != null) {
										double dTotalTime;
										dTotalTime = (double) mainHeader.dwMicroSecPerFrame * (double) mainHeader.dwTotalFrames / 1000000;
										sLength = NumberToTime((int) dTotalTime);
										sResolution = new StringBuffer().append(
												String.valueOf(aviRiff.getWidth())).append("").append(" x ").append(
												String.valueOf(aviRiff.getHeight())).toString();
									}
								}
							}

							// An entry whose file is missing still gets a row, with "Error" in the
							// status cell, but it is not added to the play list.
							File fMediaFile = new File(sMediaFile);
							if (fMediaFile.exists()) {
								vDataColumn.add(sFileName);
								vDataColumn.add(sArtist);
								vDataColumn.add(sGenre);
								vDataColumn.add(sLength);
								vDataColumn.add(sMediaFile);
								vDataColumn.add("");

								vTableData.add(vDataColumn);

								PlayObject poPlayItem = new PlayObject();
								poPlayItem.setTitle(sFileName);
								poPlayItem.setArtist(sArtist);
								poPlayItem.setFilename(sMediaFile);
								alPlayList.add(poPlayItem);
							} else {
								vDataColumn.add(sFileName);
								vDataColumn.add(sArtist);
								vDataColumn.add(sGenre);
								vDataColumn.add(sLength);
								vDataColumn.add(sMediaFile);
								vDataColumn.add("Error");
								vTableData.add(vDataColumn);
							}
						}

					}
				brPlayList.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}

			// Rows are 6 cells wide: four shown columns plus the path and status cells.
			vTableData = Utility.addTableData(vTableData, iRowCount, 6);
		} else if ((iNodeType == 2)
				|| (iNodeType == 5)) {
			// Dragging from the tree is enabled only for node type 5 here and for type 6 in the
			// video branch.
			if (iNodeType == 5)
				jtMediaTree.setDragEnabled(true);
			else
				jtMediaTree.setDragEnabled(false);

			// name
			vTableHeader.add(new TableHeader(resourceBundle.getString("Name"), 70, 2));
			// artist
			vTableHeader.add(new TableHeader(resourceBundle.getString("Artist"), 10, 0));
			// genre
			vTableHeader.add(new TableHeader(resourceBundle.getString("Genre"), 10, 0));
			// length
			vTableHeader.add(new TableHeader(resourceBundle.getString("Length"), 10, 0));

			List alMusicFile = getSupportFile(sPath, MediaCenter.htSupportMusicType);
			for (int i = 0; i < alMusicFile.size(); i++) {
				Vector vDataColumn = new Vector();

				String sMediaFile = (String) alMusicFile.get(i);
				if (sMediaFile == null || sMediaFile.length() == 0)
					continue;

				int iStart = sMediaFile.lastIndexOf(File.separatorChar) + 1;
				int iEnd = sMediaFile.lastIndexOf(".");
				if (iEnd < 0 || iEnd < iStart)
					iEnd = sMediaFile.length();

				String sFileName = sMediaFile.substring(iStart, iEnd);
				String sFileType = sMediaFile.substring(iEnd + 1, sMediaFile.length()).toLowerCase();

				File fMediaFile = new File(sMediaFile);
				if (fMediaFile.exists()) {
					String sAlbum = "";
					String sTitle = "";
					String sArtist = "";
					String sTrack = "";
					String sGenre = "";
					String sYear = "";
					String sLength = "";
					// Tags and length are read only for mp3 files over 10 KB.
					if (fMediaFile.length() > 10 * 1024 && "mp3".equalsIgnoreCase(sFileType)) {
						MediaFile mfMP3 = new MP3File(fMediaFile);
						if (mfMP3 != null) {
							ID3Tag id3Tag = new ID3Tag(mfMP3);

							if (id3Tag != null) {
								sArtist = "".equals(id3Tag.getArtist()) ? "" : id3Tag.getArtist();
								sAlbum = "".equals(id3Tag.getAlbum()) ? "" : id3Tag.getAlbum();
								sTitle = "".equals(id3Tag.getTitle()) ? "" : id3Tag.getTitle();
								sTrack = "".equals(id3Tag.getTrack()) ? "" : id3Tag.getTrack();
								sGenre = "".equals(id3Tag.getGenre()) ? "" : id3Tag.getGenre();
								sYear = "".equals(id3Tag.getYear()) ? "" : id3Tag.getYear();
							}
						}

						sLength = NumberToTime(new MpegHeader(fMediaFile).getTime());
					}

					vDataColumn.add(sFileName);
					vDataColumn.add(sArtist);
					vDataColumn.add(sGenre);
					vDataColumn.add(sLength);
					vDataColumn.add(sMediaFile);
					vDataColumn.add("");

					vTableData.add(vDataColumn);

					PlayObject poPlayItem = new PlayObject();
					poPlayItem.setTitle(sFileName);
					poPlayItem.setArtist(sArtist);
					poPlayItem.setFilename(sMediaFile);
					alPlayList.add(poPlayItem);
				}
			}

			// Rows are 6 cells wide, the same as in the playlist detail view.
			vTableData = Utility.addTableData(vTableData, iRowCount, 6);
		}
		else if ((iNodeType == 3)
				|| (iNodeType == 6)) {
			if (iNodeType == 6)
				jtMediaTree.setDragEnabled(true);
			else
				jtMediaTree.setDragEnabled(false);

			// name
			vTableHeader.add(new TableHeader(resourceBundle.getString("Name"), 70, 2));
			// Resolution
			vTableHeader.add(new TableHeader(resourceBundle.getString("Resolution"), 20, 0));
			// Length
			vTableHeader.add(new TableHeader(resourceBundle.getString("Length"), 10, 0));

			List alVideoFile = getSupportFile(sPath, MediaCenter.htSupportVideoType);
			for (int i = 0; i < alVideoFile.size(); i++) {
				Vector vDataColumn = new Vector();

				String sMediaFile = (String) alVideoFile.get(i);
				if (sMediaFile == null || sMediaFile.length() == 0)
					continue;

				int iStart = sMediaFile.lastIndexOf(File.separatorChar) + 1;
				int iEnd = sMediaFile.lastIndexOf(".");
				if (iEnd < 0 || iEnd < iStart)
					iEnd = sMediaFile.length();

				String sFileName = sMediaFile.substring(iStart, iEnd);
				String sFileType = sMediaFile.substring(iEnd + 1, sMediaFile.length()).toLowerCase();

				File fMediaFile = new File(sMediaFile);
				if (fMediaFile.exists()) {
					String sLength = "";
					String sResolution = "";
					// Only avi files get a length and a resolution; other video types keep empty
					// cells.
					if ("avi".equalsIgnoreCase(sFileType)) {
						AVIRIFF aviRiff = new AVIRIFF();
						AVIRIFF.AVIMainHeader mainHeader = aviRiff.parseAVI(sMediaFile);
						if (mainHeader != null) {
							double dTotalTime;
							dTotalTime = (double) mainHeader.dwMicroSecPerFrame * (double) mainHeader.dwTotalFrames / 1000000;
							sLength = NumberToTime((int) dTotalTime);
							sResolution = new StringBuffer().append(
									String.valueOf(aviRiff.getWidth())).append("").append(" x ").append(
									String.valueOf(aviRiff.getHeight())).toString();
						}
					}

					vDataColumn.add(sFileName);
					vDataColumn.add(sResolution);
					vDataColumn.add(sLength);
					vDataColumn.add(sMediaFile);
					vDataColumn.add("");

					vTableData.add(vDataColumn);

					PlayObject poPlayItem = new PlayObject();
					poPlayItem.setTitle(sFileName);
					poPlayItem.setArtist("");
					poPlayItem.setFilename(sMediaFile);
					alPlayList.add(poPlayItem);
				}
			}

			// Rows are 5 cells wide: three shown columns plus the path and status cells.
			vTableData = Utility.addTableData(vTableData, iRowCount, 5);
		}

		// alAllPlay holds the sorted copy of alPlayList. The rename handler rebuilds alPlayList
		// from it.
		if (alPlayList.size() == 0) {
			alPlayList.clear();
			alAllPlay.clear();
		} else {
			// sort
			Collections.sort(alPlayList);

			for (int i = 0; i < alPlayList.size(); i++)
				alAllPlay.add(alPlayList.get(i));
		}

		JTableModel tmTableModel = new JTableModel();
		tmTableModel.setTableHeader(vTableHeader);
		tmTableModel.setTableData(vTableData);

		// create JTable
		jtMediaTable = new JTable();
		// The header vector sets the visible column count, so the column at index getColumnCount()
		// is the hidden path or ID cell of a row.
		jtMediaTable.setModel(tmTableModel);
		jtMediaTable.setRowHeight(21);
		jtMediaTable.setFocusable(false);
		jtMediaTable.setShowGrid(false);
		jtMediaTable.setDragEnabled(true);
		jtMediaTable.setOpaque(false);

		tmTableModel.sortTable(jtMediaTable);

		// Handles in-place renames of the first column.
		jtMediaTable.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (e.getType() == TableModelEvent.UPDATE) {
					// Code that writes back into the model sets this flag first, so the UPDATE
					// event caused by its own setValueAt is ignored once and then cleared.
					if (blCancelTableModelEvent) {
						blCancelTableModelEvent = false;
						return;
					}

					TreePath tpTreePath = jtMediaTree.getSelectionPath();
					if (tpTreePath == null)
						return;

					MediaNode mnMedia = (MediaNode) tpTreePath.getLastPathComponent();
					if (mnMedia == null)
						return;

					if (MediaCenter.blDLNASupport) {
						TableModel tmMedia = (TableModel) e.getSource();
						int iColumn = e.getColumn();
						// The row comes from iRenameRow, which is set outside this listener, and
						// not from the event.
						int iRow = iRenameRow;
						String sNewNodeName = (String)tmMedia.getValueAt(iRow, iColumn);
						
						String sMediaName = (String)jtMediaTable.getModel().getValueAt(iRow, 0);
						// Reads the hidden cell just past the visible columns. Here it is used as
						// the playlist ID.
						String sMediaID = (String)jtMediaTable.getModel().getValueAt(iRow, jtMediaTable.getColumnCount());
						
						// check PlayList Name is null?
						if (sNewNodeName==null||sNewNodeName.trim().length()==0){
							Utility.showMessageDialog(resourceBundle.getString("Error"), 
									resourceBundle.getString("Please input playlist name"), JOptionPane.ERROR_MESSAGE);
							blCancelTableModelEvent = true;
							// Puts the old name back in column 0. The flag set above keeps that
							// write from coming back through this handler.
							jtMediaTable.getModel().setValueAt(sOldNodeValueInTable, iRow, 0);
							return;
						}
						
						// With no recorded old name there is nothing to restore, so the edit is
						// only absorbed.
						if (sOldNodeValueInTable == null || sOldNodeValueInTable.length() == 0) {
							blCancelTableModelEvent = true;
							return;
						}
						
						if (sNewNodeName.equals(sOldNodeValueInTable)) {
							blCancelTableModelEvent = true;
							return;
						}

						if (Utility.checkIllegalCharacter(sNewNodeName)) {
							Utility.showMessageDialog(resourceBundle.getString("Error"), 
									resourceBundle.getString("A playlist name cannot contain any of the following characters"), JOptionPane.ERROR_MESSAGE);
							blCancelTableModelEvent = true;
							jtMediaTable.getModel().setValueAt(sOldNodeValueInTable, iRow, 0);
							return;
						}

						// Playlist names longer than 32 characters are rejected.
						if (sNewNodeName.length() > 32) {
							Utility.showMessageDialog(resourceBundle.getString("Error"), 
									resourceBundle.getString("The length of playlist name cannot be more than 32 characters"), JOptionPane.ERROR_MESSAGE);
							blCancelTableModelEvent = true;
							jtMediaTable.getModel().setValueAt(sOldNodeValueInTable, iRow, 0);
							return;
						}
						
						// If a playlist with the same name exists, the rename goes ahead only when
						// the user chooses Yes.
						if(Utility.checkTheSamePlayListName(sNewNodeName)){
							int iInputConfirmOption = Utility.showConfirmDialog(
									MediaLibrary.this.mainResource.getMainFrame(), resourceBundle.getString("Warning"),
									new StringBuffer().append("<html>").append(resourceBundle.getString("Playlist has existed")).append("<br>")
											.append(resourceBundle.getString("Do you want to replace it")).append("</html>").toString());
							if (iInputConfirmOption != JOptionPane.YES_OPTION) {
								blCancelTableModelEvent = true;
								jtMediaTable.getModel().setValueAt(sOldNodeValueInTable, iRow, 0);
								reflashUI();
								return;
							}
						}
						
						// Renames through a node of type 4 that is built from the old name and the
						// ID.
						MediaLibrary.this.modifyPlayList(new MediaNode(sOldNodeValueInTable, sMediaID, 4), sNewNodeName);
						MediaLibrary.this.reflashUI();
						
						return;
					}
					
					
					int iColumn = e.getColumn();
					int iRow = iRenameRow;
					TableModel tmMedia = (TableModel) e.getSource();
					
					String sNewNodeName = (String)tmMedia.getValueAt(iRow, iColumn);
					// The hidden cell holds the full path of the file or playlist that is being
					// renamed.
					String sMediaFile = (String)jtMediaTable.getModel().getValueAt(iRow, jtMediaTable.getColumnCount());
					
					// The new path keeps the old directory and the old extension. For example,
					// "/m/a.mp3" renamed to "b" becomes "/m/b.mp3".
					String sTargetFile = new StringBuffer().append(sMediaFile.substring(0, sMediaFile.lastIndexOf(File.separatorChar) + 1))
							.append(sNewNodeName).append(sMediaFile.substring(sMediaFile.lastIndexOf("."), 
									sMediaFile.length())).toString();
					
					File fMediaFile = new File(sMediaFile);
					File fTargetFile = new File(sTargetFile);
					// The existence check runs before any name check, so a missing source file
					// stops both the playlist rename and the file rename.
					if(!fMediaFile.exists()){
						Utility.showMessageDialog(resourceBundle.getString("Error"), 
								"File not found!", JOptionPane.ERROR_MESSAGE);
						blCancelTableModelEvent = true;
						jtMediaTable.getModel().setValueAt(sOldNodeValueInTable, iRow, 0);
						return;
					}
					
					// a playlist is renamed on the playlist list node or on its two-column detail view
					boolean blRenamePlayList = mnMedia.iNodeType == 1 || 
							(mnMedia.iNodeType == 7 
							 && jtMediaTable.getColumnCount() == 2);
					if (blRenamePlayList) {
						// rename playlist
						// check PlayList Name is null?
						if (sNewNodeName==null||sNewNodeName.length()==0){
							Utility.showMessageDialog(resourceBundle.getString("Error"), 
									resourceBundle.getString("Please input playlist name"), JOptionPane.ERROR_MESSAGE);
							blCancelTableModelEvent = true;
							jtMediaTable.getModel().setValueAt(sOldNodeValueInTable, iRow, 0);
							return;
						}
						
						if (sOldNodeValueInTable == null || sOldNodeValueInTable.length() == 0) {
							blCancelTableModelEvent = true;
							return;
						}
						
						if (sNewNodeName.equals(sOldNodeValueInTable)) {
							blCancelTableModelEvent = true;
							return;
						}

						if (Utility.checkIllegalCharacter(sNewNodeName)) {
							Utility.showMessageDialog(resourceBundle.getString("Error"), 
									resourceBundle.getString("A playlist name cannot contain any of the following characters"), JOptionPane.ERROR_MESSAGE);
							blCancelTableModelEvent = true;
							jtMediaTable.getModel().setValueAt(sOldNodeValueInTable, iRow, 0);
							return;
						}

						if (sNewNodeName.length() > 32) {
							Utility.showMessageDialog(resourceBundle.getString("Error"), 
									resourceBundle.getString("The length of playlist name cannot be more than 32 characters"), JOptionPane.ERROR_MESSAGE);
							blCancelTableModelEvent = true;
							jtMediaTable.getModel().setValueAt(sOldNodeValueInTable, iRow, 0);
							return;
						}
						
						if(Utility.checkTheSamePlayListName(sNewNodeName)){
							int iInputConfirmOption = Utility.showConfirmDialog(
									MediaLibrary.this.mainResource.getMainFrame(), resourceBundle.getString("Warning"),
									new StringBuffer().append("<html>").append(resourceBundle.getString("Playlist has existed")).append("<br>")
											.append(resourceBundle.getString("Do you want to replace it")).append("</html>").toString());
							if (iInputConfirmOption != JOptionPane.YES_OPTION) {
								blCancelTableModelEvent = true;
								jtMediaTable.getModel().setValueAt(sOldNodeValueInTable, iRow, 0);
								return;
							}
							
							// Once the user confirms, the existing playlist file with the target
							// name is deleted so that renameTo can take its place.
							fTargetFile.delete();
						}
					}
					else{
						// rename file
						// check File Name is null?
						if (sNewNodeName==null||sNewNodeName.length()==0){
							Utility.showMessageDialog(resourceBundle.getString("Error"), 
									"Please input file name!", JOptionPane.ERROR_MESSAGE);
							blCancelTableModelEvent = true;
							jtMediaTable.getModel().setValueAt(sOldNodeValueInTable, iRow, 0);
							return;
						}
						
						if (sOldNodeValueInTable == null || sOldNodeValueInTable.length() == 0) {
							blCancelTableModelEvent = true;
							return;
						}
						
						if (sNewNodeName.equals(sOldNodeValueInTable)) {
							blCancelTableModelEvent = true;
							return;
						}

						if (Utility.checkIllegalCharacter(sNewNodeName)) {
							Utility.showMessageDialog(resourceBundle.getString("Error"), 
									"A file name cannot contain any of the following characters : \\, /, : , *, ?, \", <, >, |.", JOptionPane.ERROR_MESSAGE);
							blCancelTableModelEvent = true;
							jtMediaTable.getModel().setValueAt(sOldNodeValueInTable, iRow, 0);
							return;
						}
					}
					
					// All checks have passed at this point. The rename on disk decides between
					// updating and restoring.
					if(fMediaFile.renameTo(fTargetFile)){
						// rename success
						blCancelTableModelEvent = true;
						// Stores the new path in the hidden cell. The flag stops that update from
						// being handled as another rename.
						jtMediaTable.getModel().setValueAt(sTargetFile, iRow, jtMediaTable.getColumnCount());
						
						// remove old entry
						for(int i=0;i<alAllPlay.size();i++){
							PlayObject poPlayObject = (PlayObject)alAllPlay.get(i);		
							if(poPlayObject!=null && sMediaFile!=null){
								if(sMediaFile.equals(poPlayObject.getFilename()))
									alAllPlay.remove(i);
							}
						}
						
						// add new entry
						PlayObject poPlayItem = new PlayObject();
						poPlayItem.setTitle(sNewNodeName);
						poPlayItem.setArtist("");
						poPlayItem.setFilename(sTargetFile);
						alAllPlay.add(poPlayItem);
						
						// alPlayList is rebuilt from alAllPlay, and the player is stopped and
						// reopened with the updated list.
						alPlayList.clear();
						for(int i=0;i<alAllPlay.size();i++)
							alPlayList.add(alAllPlay.get(i));
						
						// update play list
						cpMediaPlayer.stopAndReset();
						cpMediaPlayer.open(alPlayList);
						// The view is refreshed only after a playlist rename.
						if (blRenamePlayList)
							reflashUI();
					}else{
						Utility.showMessageDialog(resourceBundle.getString("Error"), 
								resourceBundle.getString(blRenamePlayList ? "Cannot rename playlist" : "Cannot rename file"), JOptionPane.ERROR_MESSAGE);
						blCancelTableModelEvent = true;
						jtMediaTable.getModel().setValueAt(sOldNodeValueInTable, iRow, 0);
					}
					return;
				}
			}
		});

		JTableHeader jthTableHeader = jtMediaTable.getTableHeader();
		// A click on the header sorts through the table model's column listener.
		jthTableHeader.addMouseListener(tmTableModel.new ColumnListener(jtMediaTable));

		jthTableHeader.setDefaultRenderer(new MediaTableHeaderCellEditor());
		jthTableHeader.setPreferredSize(new Dimension(0, 27));
		jthTableHeader.setOpaque(false);
		jthTableHeader.setReorderingAllowed(false);

		jtMediaTable.addMouseListener(new MouseHandler());

		// The header is handed to the custom scroll pane separately because the table is set as
		// its view directly.
		mspMediaTable.setColumeHeader(jthTableHeader);
		mspMediaTable.setView(jtMediaTable);
	}

  // Rebuilds a playlist from the server's entries under the new name and deletes the old playlist node.
  private void modifyPlayList(MediaNode mnMediaNode, String sPlayListName) {
    List alListContent = new ArrayList();
    String sListContent = "";
    String sOldNodeID = null;
    // Nothing is sent or changed when the server has no playlist node for this name; the old node
    // ID found here is what gets deleted later.
    sOldNodeID = getDLNAListNodeID(mnMediaNode.sNodeName);
    if (sOldNodeID != null) {
      MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
      MediaCenter.nasHttpEngine.addData("oid", mnMediaNode.sNodeID);
      Hashtable htList = MediaCenter.nasHttpEngine.sendRequest();
      Vector vListKey = new Vector(htList.keySet());
      Iterator itList = vListKey.iterator();
      while (itList.hasNext()) {
        String sListKey = (String) itList.next();
        String sMediaInformation = (String) htList.get(sListKey);
        if (sMediaInformation != null && sMediaInformation.length() != 0) {
          // Only entries whose information contains type=2 or type=3 are carried into the new
          // playlist; the ID is the text between "oid=" and the first "~".
          if (sMediaInformation.indexOf("type=2") != -1 ||
              sMediaInformation.indexOf("type=3") != -1) {
            String sMediaID = sMediaInformation.substring(sMediaInformation.indexOf("oid=") +
                4, sMediaInformation.indexOf("~"));
            if (sMediaID != null && sMediaID.length() != 0) {
              alListContent.add(sMediaID);
            }
          }
        }
      }

      System.out.println("alListContent=" + alListContent);
      if (alListContent.size() > 0) {
        for (int i = 0; i < alListContent.size(); i++) {
          String sMediaID = (String) alListContent.get(i);
          if (sMediaID != null && sMediaID.length() != 0) {
            sListContent = sListContent + sMediaID + ",";
          }
        }
        // Drops the trailing comma left by the loop, so "a,b," becomes "a,b"; this runs only when
        // at least one ID was added.
        sListContent = sListContent.substring(0, sListContent.length() - 1);
      }
      MediaCenter.nasHttpEngine.setIdent("dlna_add_playlist");
      MediaCenter.nasHttpEngine.addData("list_name", sPlayListName);
      // An empty playlist is created without a list_content field.
      if (sListContent.length() != 0) {
        MediaCenter.nasHttpEngine.addData("list_content", sListContent);
      }
      MediaCenter.nasHttpEngine.sendRequest();
      // The old playlist is deleted only after the new one was created, so a failed add leaves the
      // original in place.
      if (MediaCenter.nasHttpEngine.navi_result == 0) {
        MediaCenter.nasHttpEngine.setIdent("dlna_delete_playlist");
        MediaCenter.nasHttpEngine.addData("oid", sOldNodeID); //要删除的节点名

        MediaCenter.nasHttpEngine.sendRequest();
        // If this delete fails, both the new and the old playlists remain on the server.
        if (MediaCenter.nasHttpEngine.navi_result != 0) {
          Utility.showMessageDialog(resourceBundle.getString("Error"), resourceBundle.getString("Cannot rename playlist"), JOptionPane.ERROR_MESSAGE);
        }
      }
      else {
        Utility.showMessageDialog(resourceBundle.getString("Error"), resourceBundle.getString("Cannot rename playlist"), JOptionPane.ERROR_MESSAGE);
      }
    }
  }
	/*
	 * Init table list in DLNA mode
	 */
	private void initDLNATable(int iNodeType, String sNodeID)
	{
		// Node 7 must skip this reset because its branch reworks the rows already in vTableData.
		// Clearing here would leave it nothing to pad.
		if(iNodeType != 7){
			vTableHeader = new Vector();
			vTableData.removeAllElements();
			alPlayList.clear();
			alAllPlay.clear();
		}

		if(iNodeType == 1){						
			if(jtMediaTree.getDragEnabled())
			{
				 jtMediaTree.setDragEnabled(false);
			}
									
			vTableHeader.add(new TableHeader("Name",50,JLabel.LEFT));
			vTableHeader.add(new TableHeader("Number",50,JLabel.CENTER));
			
			MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
			MediaCenter.nasHttpEngine.addData("oid", sNodeID);

			Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();
			Hashtable htPlayList = new Hashtable();
			
			Vector vRootKey = new Vector(htRoot.keySet());
			Iterator itRoot = vRootKey.iterator();

			while (itRoot.hasNext()) {
				String sKey = (String) itRoot.next();
				String sRootInformation = (String) htRoot.get(sKey);

				if (sRootInformation != null && !"".equals(sRootInformation) && sRootInformation.indexOf("type=500") != -1) {
					Vector vDataColumn = new Vector();
					// The ID is the text between "oid=" and the first "~", and the name runs from
					// "filename=" to the end of the record. So "filename" has to be the last
					// field. For "type=500~oid=12~filename=Rock" this gives ID "12" and name
					// "Rock".
					String sListID = sRootInformation.substring(sRootInformation.indexOf("oid=")+4, sRootInformation.indexOf("~"));
					String sListName = sRootInformation.substring(sRootInformation.indexOf("filename=")+9, sRootInformation.length());
					// This sends one more server request for each play list found, only to fill
					// the Number column.
					String sNumber = getWANNumberInList(sListID);
					
					vDataColumn.add(sListName);
					vDataColumn.add(sNumber);
					// This third cell is not a visible column. The edit listener reads it at index
					// getColumnCount(), which here is 2, to get the play list ID it passes to
					// modifyPlayList.
					vDataColumn.add(sListID);
					vDataColumn.add("");
					vTableData.add(vDataColumn);
					
					// Keyed by name, so two play lists with the same name keep only the ID seen
					// last.
					htPlayList.put(sListName,sListID);					
				}
			}
			
			// Pads the rows up to iRowCount using the column count given here.
			vTableData = Utility.addTableData(vTableData,iRowCount,3);
			
			// initial play list
			alPlayList.clear();
			
			Vector vPlayListKey = new Vector(htPlayList.keySet());
			// Names are sorted so the tracks of each play list are requested and appended in name
			// order.
			Collections.sort(vPlayListKey);
			Iterator itPlayList = vPlayListKey.iterator();

			while (itPlayList.hasNext()) {
				String sKey = (String) itPlayList.next();
				
				String sPlayListID = (String) htPlayList.get(sKey);
				MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
				MediaCenter.nasHttpEngine.addData("oid", sPlayListID);

				Hashtable htDLNAInformation = MediaCenter.nasHttpEngine.sendRequest();

				Vector vDLNAInformation = new Vector(htDLNAInformation.keySet());
				Iterator itDLNAInformation = vDLNAInformation.iterator();

				while (itDLNAInformation.hasNext()) {
					
					String sDLNAInformationKey = (String) itDLNAInformation.next();
					String sDLNAInformation = (String) htDLNAInformation.get(sDLNAInformationKey);

					if (sDLNAInformation != null && !"".equals(sDLNAInformation)) {
						if (sDLNAInformation.indexOf("type=2") != -1) {
							// Each record is a "~"-separated list of "key=value" fields. Every
							// field is checked against every key, so the fields may come in any
							// order.
							String[] arrMusicInformation = sDLNAInformation.split("~");
							
							// music file
							String sMusicFile = "";
							// music url
							String sURL = "";
							// music artist
							String sArtist = "";
							// music genre
							String sGenre = "";
							// music length
							String sLength = "";
		
							for (int j = 0; j < arrMusicInformation.length; j++) {
								
								if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("filename") != -1) {
									if (arrMusicInformation[j].indexOf(".") != -1) {
										// The title drops the extension, from the last "." in the
										// field. "filename=song.mp3" becomes "song"; with no "."
										// the whole value is kept.
										sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
												arrMusicInformation[j].lastIndexOf("."));
									} else {
										sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
												arrMusicInformation[j].length());
									}
								}
		
								if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("url") != -1) {
									sURL = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
											arrMusicInformation[j].length());
								}
		
								if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("artist") != -1) {
									sArtist = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
											arrMusicInformation[j].length());
									// The server placeholder "Unknown" is shown as a blank cell.
									sArtist = "Unknown".equals(sArtist) ? "" : sArtist;
								}
		
								if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("genre") != -1) {
									sGenre = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
											arrMusicInformation[j].length());
									sGenre = "Unknown".equals(sGenre) ? "" : sGenre;
								}
		
								if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("duration") != -1) {
									// The duration is cut at its last ".". "duration=00:03:25.000"
									// gives "00:03:25".
									sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
											arrMusicInformation[j].lastIndexOf("."));
									// A leading zero hour is dropped by restarting three
									// characters later. "00:03:25" becomes "03:25".
									if (sLength.startsWith("00")) {
										sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 4,
												arrMusicInformation[j].lastIndexOf("."));
									}
								}
							}
							
							PlayObject poPlayItem = new PlayObject();
							poPlayItem.setTitle(sMusicFile);
							poPlayItem.setArtist(sArtist);
							poPlayItem.setFilename(sURL);
							alPlayList.add(poPlayItem);
		
						}
						if (sDLNAInformation.indexOf("type=3") != -1) {
							String[] arrVideoInformation = sDLNAInformation.split("~");
		
							// video file
							String sVideoFile = "";
							// video url
							String sURL = "";
							// video's width
							String sWidth = "";
							// video's height
							String sHeight = "";
							// video's resolution
							String sResolution = "";
							// video's length
							String sLength = "";							
							
							for (int j = 0; j < arrVideoInformation.length; j++) {
								
								if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("filename") != -1) {
									if (arrVideoInformation[j].indexOf(".") != -1) {
										sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1,
												arrVideoInformation[j].lastIndexOf("."));
									} else {
										sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1,
												arrVideoInformation[j].length());
									}
								}
		
								if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("url") != -1) {
									sURL = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1,
											arrVideoInformation[j].length());
								}
		
								if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("width") != -1) {
									sWidth = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1,
											arrVideoInformation[j].length());
									// A width of "0" counts as unknown. This keeps the resolution
									// from being built from it.
									sWidth = "0".equals(sWidth) ? "" : sWidth;
								}
								
								if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("height") != -1) {
									sHeight = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1,
											arrVideoInformation[j].length());
									sHeight = "0".equals(sHeight) ? "" : sHeight;
								}
								
								// This runs on every field, so the resolution is set as soon as
								// both width and height are known, whatever the field order.
								if (sWidth.length() != 0 && sHeight.length() != 0) {
									sResolution = new StringBuffer(sWidth).append(" X ").append(sHeight).toString();
								}
		
								if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("duration") != -1) {									
									sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1,
											arrVideoInformation[j].lastIndexOf("."));

									if (sLength.startsWith("00")) {
										sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 4,
												arrVideoInformation[j].lastIndexOf("."));
									}
								}									
							}							
							
							PlayObject poPlayItem = new PlayObject();
							poPlayItem.setTitle(sVideoFile);
							poPlayItem.setArtist("");
							poPlayItem.setFilename(sURL);
							alPlayList.add(poPlayItem);
						}						
					}
				}
			}
		}
		else if(iNodeType == 7){
			// obtain table's data column count
			int iTableDataColumnCount = Utility.getTableDataColumnCount(vTableData);
			vTableData = Utility.removeEmptyRowData(vTableData);			
			vTableData = Utility.addTableData(vTableData,iRowCount,iTableDataColumnCount);
		}
		else if(iNodeType == 4){
			// if jtMediaTree can drag function,set false
			if(jtMediaTree.getDragEnabled())
			{
				jtMediaTree.setDragEnabled(false);
			}
						
			vTableHeader.add(new TableHeader(resourceBundle.getString("Name"),70,JLabel.LEFT));
			vTableHeader.add(new TableHeader(resourceBundle.getString("Artist"),10,JLabel.CENTER));
			vTableHeader.add(new TableHeader(resourceBundle.getString("Genre"),10,JLabel.CENTER));			
			vTableHeader.add(new TableHeader(resourceBundle.getString("Length"),10,JLabel.CENTER));
			
			MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
			MediaCenter.nasHttpEngine.addData("oid", sNodeID);

			Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();
			Vector vRootKey = new Vector(htRoot.keySet());
			// Keys are sorted so the table rows follow a stable key order rather than Hashtable
			// order.
			Collections.sort(vRootKey);
			Iterator itRoot = vRootKey.iterator();

			while (itRoot.hasNext()) {
				String sKey = (String) itRoot.next();
				String sRootInformation = (String) htRoot.get(sKey);
				
				if (sRootInformation != null && !"".equals(sRootInformation)) {
					if (sRootInformation.indexOf("type=2") != -1) {
						String[] arrMusicInformation = sRootInformation.split("~");
						
						// music file
						String sMusicFile = "";
						// music url
						String sURL = "";
						// music artist
						String sArtist = "";
						// music genre
						String sGenre = "";
						// music length
						String sLength = "";
	
						for (int j = 0; j < arrMusicInformation.length; j++) {
							
							if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("filename") != -1) {
								if (arrMusicInformation[j].indexOf(".") != -1) {
									sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
											arrMusicInformation[j].lastIndexOf("."));
								} else {
									sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
											arrMusicInformation[j].length());
								}
							}
	
							if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("url") != -1) {
								sURL = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
										arrMusicInformation[j].length());
							}
	
							if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("artist") != -1) {
								sArtist = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
										arrMusicInformation[j].length());
								sArtist = "Unknown".equals(sArtist) ? "" : sArtist;
							}
	
							if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("genre") != -1) {
								sGenre = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
										arrMusicInformation[j].length());
								sGenre = "Unknown".equals(sGenre) ? "" : sGenre;
							}
	
							if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("duration") != -1) {
								sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
										arrMusicInformation[j].lastIndexOf("."));
								if (sLength.startsWith("00")) {
									sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 4,
											arrMusicInformation[j].lastIndexOf("."));
								}
							}
						}
						
						// With mount point support, use the local file path in place of the network address
						if(MediaCenter.blMountPointSupport)
						{
							// When the path lookup returns null, the network URL is kept.
							String sMediaPath = Utility.getFilePath(sRootInformation);
							
							if(sMediaPath!= null)
							{
								sURL = sMediaPath;
							}
						}
						
						Vector vDataColumn = new Vector();
						vDataColumn.add(sMusicFile);
						vDataColumn.add(sArtist);
						vDataColumn.add(sGenre);
						vDataColumn.add(sLength);
						// Cell 4 sits just past the four visible columns. The edit listener reads
						// it at index getColumnCount() as the media path to rename.
						vDataColumn.add(sURL);
						vDataColumn.add("");
						// The raw server record is kept in the last cell of the row.
						vDataColumn.add(sRootInformation);
						vTableData.add(vDataColumn);
						
						PlayObject poPlayItem = new PlayObject();
						poPlayItem.setTitle(sMusicFile);
						poPlayItem.setArtist(sArtist);
						poPlayItem.setFilename(sURL);
						alPlayList.add(poPlayItem);
						
					}
					if (sRootInformation.indexOf("type=3") != -1) {
						String[] arrVideoInformation = sRootInformation.split("~");

						// video file
						String sVideoFile = "";
						// video url
						String sURL = "";
						// video's width
						String sWidth = "";
						// video's height
						String sHeight = "";
						// video's resolution
						String sResolution = "";
						// video's length
						String sLength = "";
					
						for (int j = 0; j < arrVideoInformation.length; j++) {
						
							if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("filename") != -1) {
								if (arrVideoInformation[j].indexOf(".") != -1) {
									sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1,
											arrVideoInformation[j].lastIndexOf("."));
								} else {
									sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1,
											arrVideoInformation[j].length());									
								}
							}

							if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("url") != -1) {
								sURL = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1,
										arrVideoInformation[j].length());
							}

							if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("width") != -1) {
								sWidth = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1,
										arrVideoInformation[j].length());
								sWidth = "0".equals(sWidth) ? "" : sWidth;
							}
							
							if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("height") != -1) {
								sHeight = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1,
										arrVideoInformation[j].length());
								sHeight = "0".equals(sHeight) ? "" : sHeight;
							}
							
							if (sWidth.length() != 0 && sHeight.length() != 0) {
								sResolution = new StringBuffer(sWidth).append(" X ").append(sHeight).toString();
							}

							if (arrVideoInformation[j] != null && arrVideoInformation[j].indexOf("duration") != -1) {									
								sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1,
										arrVideoInformation[j].lastIndexOf("."));

								if (sLength.startsWith("00")) {
									sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 4,
											arrVideoInformation[j].lastIndexOf("."));
								}
							}									
						}
						
						// With mount point support, use the local file path in place of the network address
						if(MediaCenter.blMountPointSupport)
						{
							String sMediaPath = Utility.getFilePath(sRootInformation);
							
							if(sMediaPath!= null)
							{
								sURL = sMediaPath;
							}
						}
						
						Vector vDataColumn = new Vector();
						vDataColumn.add(sVideoFile);
						vDataColumn.add("");
						vDataColumn.add("");
						vDataColumn.add(sLength);
						vDataColumn.add(sURL);
						vDataColumn.add("");
						vDataColumn.add(sRootInformation);
						vTableData.add(vDataColumn);
						
						PlayObject poPlayItem = new PlayObject();
						poPlayItem.setTitle(sVideoFile);
						poPlayItem.setArtist("");
						poPlayItem.setFilename(sURL);
						alPlayList.add(poPlayItem);
					}
				}
			}
			
			// The padded width of 7 matches the seven cells built per row above.
			vTableData = Utility.addTableData(vTableData,iRowCount,7);
		}
		else if(iNodeType == 2 || iNodeType == 5){
			// Tree drag is enabled only for node 5
			if(iNodeType == 5){
				if(!jtMediaTree.getDragEnabled()){
					jtMediaTree.setDragEnabled(true);
				}
			} else{
				if(jtMediaTree.getDragEnabled()){
					jtMediaTree.setDragEnabled(false);
				}
			}
			
			vTableHeader.add(new TableHeader(resourceBundle.getString("Name"),70, JLabel.LEFT));
			vTableHeader.add(new TableHeader(resourceBundle.getString("Artist"),10, JLabel.CENTER));
			vTableHeader.add(new TableHeader(resourceBundle.getString("Genre"),10, JLabel.CENTER));
			vTableHeader.add(new TableHeader(resourceBundle.getString("Length"),10, JLabel.CENTER));
			
			// Nodes 2, 3, 5 and 6 browse the children of the node. Play list nodes 1 and 4 read
			// the play list instead.
			MediaCenter.nasHttpEngine.setIdent("dlna_browse_children");
			MediaCenter.nasHttpEngine.addData("oid", sNodeID);

			Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();
			Vector vRootKey = new Vector(htRoot.keySet());
			Collections.sort(vRootKey);
			Iterator itRoot = vRootKey.iterator();

			while (itRoot.hasNext()) {
				String sKey = (String) itRoot.next();
				String sRootInformation = (String) htRoot.get(sKey);

				if (sRootInformation != null && sRootInformation.length() != 0) {
					// Only music records (type=2) are listed for nodes 2 and 5; anything else is
					// skipped.
					if (sRootInformation.indexOf("type=2") != -1) {
						String[] arrMusicInformation = sRootInformation.split("~");

						// music file
						String sMusicFile = "";
						// music url
						String sURL = "";
						// music album
						String sAlbum = "";
						// music title
						String sTitle = "";
						// music artist
						String sArtist = "";
						// music track
						String sTrack = "";
						// music genre
						String sGenre = "";
						// music year
						String sYear = "";
						// music length
						String sLength = "";

						for (int j = 0; j < arrMusicInformation.length; j++) {
							if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("filename") != -1) {
								if (arrMusicInformation[j].indexOf(".") != -1) {
									sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
											arrMusicInformation[j].lastIndexOf("."));
								} else {
									sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
											arrMusicInformation[j].length());
								}
							}

							if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("url") != -1) {
								sURL = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
										arrMusicInformation[j].length());
							}

							if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("artist") != -1) {
								sArtist = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
										arrMusicInformation[j].length());
								sArtist = "Unknown".equals(sArtist) ? "" : sArtist;
							}

							if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("genre") != -1) {
								sGenre = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
										arrMusicInformation[j].length());
								sGenre = "Unknown".equals(sGenre) ? "" : sGenre;
							}

							if (arrMusicInformation[j] != null && arrMusicInformation[j].indexOf("duration") != -1) {
								sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1,
										arrMusicInformation[j].lastIndexOf("."));
								if (sLength.startsWith("00")) {
									sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 4,
											arrMusicInformation[j].lastIndexOf("."));
								}
							}
						}
						
						// With mount point support, use the local file path in place of the network address
						if(MediaCenter.blMountPointSupport)
						{
							String sMediaPath = Utility.getFilePath(sRootInformation);
							
							if(sMediaPath!= null)
							{
								sURL = sMediaPath;
							}
						}
						
						Vector vDataColumn = new Vector();
						vDataColumn.add(sMusicFile);
						vDataColumn.add(sArtist);
						vDataColumn.add(sGenre);
						vDataColumn.add(sLength);
						vDataColumn.add(sURL);
						vDataColumn.add("");
						vDataColumn.add(sRootInformation);
						vTableData.add(vDataColumn);
						
						PlayObject poPlayItem = new PlayObject();
						poPlayItem.setTitle(sMusicFile);
						poPlayItem.setArtist(sArtist);
						poPlayItem.setFilename(sURL);
						alPlayList.add(poPlayItem);
					}
				}
			}

			vTableData = Utility.addTableData(vTableData,iRowCount,7);
		}		
		else if(iNodeType == 3 || iNodeType == 6){
			// Tree drag is enabled only for node 6
			if(iNodeType == 6){
				if(!jtMediaTree.getDragEnabled()){
					jtMediaTree.setDragEnabled(true);
				}
			} else{
				if(jtMediaTree.getDragEnabled()){
					jtMediaTree.setDragEnabled(false);
				}				
			}
			
			vTableHeader.add(new TableHeader(resourceBundle.getString("Name"),70, JLabel.LEFT));
			vTableHeader.add(new TableHeader(resourceBundle.getString("Resolution"),20, JLabel.CENTER));
			vTableHeader.add(new TableHeader(resourceBundle.getString("Length"),10, JLabel.CENTER));						
			
			MediaCenter.nasHttpEngine.setIdent("dlna_browse_children");
			MediaCenter.nasHttpEngine.addData("oid", sNodeID);

			Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();
			Vector vRootKey = new Vector(htRoot.keySet());
			Collections.sort(vRootKey);
			Iterator itRoot = vRootKey.iterator();

			while (itRoot.hasNext()) {
				String sKey = (String) itRoot.next();
				String sRootInformation = (String) htRoot.get(sKey);

				if (sRootInformation != null && sRootInformation.length() != 0) {

					// Only video records (type=3) are listed for nodes 3 and 6.
					if (sRootInformation.indexOf("type=3") != -1) {
						String[] arrVideoInformation = sRootInformation.split("~");

						// video file
						String sVideoFile = "";
						// video url
						String sURL = "";
						// video's width
						String sWidth = "";
						// video's height
						String sHeight = "";
						// video's resolution
						String sResolution = "";
						// video's length
						String sLength = "";
					
						for (int i = 0; i < arrVideoInformation.length; i++) {
						
							if (arrVideoInformation[i] != null && arrVideoInformation[i].indexOf("filename") != -1) {
								if (arrVideoInformation[i].indexOf(".") != -1) {
									sVideoFile = arrVideoInformation[i].substring(arrVideoInformation[i].indexOf("=") + 1,
											arrVideoInformation[i].lastIndexOf("."));
								} else {
									sVideoFile = arrVideoInformation[i].substring(arrVideoInformation[i].indexOf("=") + 1,
											arrVideoInformation[i].length());									
								}
							}

							if (arrVideoInformation[i] != null && arrVideoInformation[i].indexOf("url") != -1) {
								sURL = arrVideoInformation[i].substring(arrVideoInformation[i].indexOf("=") + 1,
										arrVideoInformation[i].length());
							}

							if (arrVideoInformation[i] != null && arrVideoInformation[i].indexOf("width") != -1) {
								sWidth = arrVideoInformation[i].substring(arrVideoInformation[i].indexOf("=") + 1,
										arrVideoInformation[i].length());
								sWidth = "0".equals(sWidth) ? "" : sWidth;
							}
							
							if (arrVideoInformation[i] != null && arrVideoInformation[i].indexOf("height") != -1) {
								sHeight = arrVideoInformation[i].substring(arrVideoInformation[i].indexOf("=") + 1,
										arrVideoInformation[i].length());
								sHeight = "0".equals(sHeight) ? "" : sHeight;
							}
							
							if (sWidth.length() != 0 && sHeight.length() != 0) {
								sResolution = new StringBuffer(sWidth).append(" X ").append(sHeight).toString();
							}

							if (arrVideoInformation[i] != null && arrVideoInformation[i].indexOf("duration") != -1) {									
								sLength = arrVideoInformation[i].substring(arrVideoInformation[i].indexOf("=") + 1,
										arrVideoInformation[i].lastIndexOf("."));

								if (sLength.startsWith("00")) {
									sLength = arrVideoInformation[i].substring(arrVideoInformation[i].indexOf("=") + 4,
											arrVideoInformation[i].lastIndexOf("."));
								}
							}									
						}
						
						// With mount point support, use the local file path in place of the network address
						if(MediaCenter.blMountPointSupport)
						{
							String sMediaPath = Utility.getFilePath(sRootInformation);
							
							if(sMediaPath!= null)
							{
								sURL = sMediaPath;
							}
						}
						
						Vector vDataColumn = new Vector();
						vDataColumn.add(sVideoFile);
						// The video view has three visible columns, so the path lands at index 3 =
						// getColumnCount(). That is where the listener looks for it.
						vDataColumn.add(sResolution);
						vDataColumn.add(sLength);

						vDataColumn.add(sURL);
						vDataColumn.add("");
						vDataColumn.add(sRootInformation);
						vTableData.add(vDataColumn);
						
						PlayObject poPlayItem = new PlayObject();
						poPlayItem.setTitle(sVideoFile);
						poPlayItem.setArtist("");
						poPlayItem.setFilename(sURL);
						alPlayList.add(poPlayItem);
					}
				}
			}
			
			// The padded width of 6 matches the six cells built per video row.
			vTableData = Utility.addTableData(vTableData,iRowCount,6);
		}

		
		
		// Clear both lists if the play list is empty
		if(alPlayList.size() == 0){
			alPlayList.clear();
			alAllPlay.clear();
		}
		else{
			// This sort relies on PlayObject being Comparable. Otherwise it throws
			// ClassCastException.
			Collections.sort(alPlayList);
			
			// copy the play list into alAllPlay
			for(int i = 0;i < alPlayList.size() ;i ++){
				alAllPlay.add((PlayObject)alPlayList.get(i));
			}
		}
		
		// A new table and model are built on every call and then installed in the scroll pane at
		// the end. Listeners on the old table are not carried over.
		JTableModel tmTableModel = new JTableModel();
		tmTableModel.setTableHeader(vTableHeader);
		tmTableModel.setTableData(vTableData);

		jtMediaTable = new JTable();
		jtMediaTable.setModel(tmTableModel);
		jtMediaTable.setRowHeight(21);
		jtMediaTable.setFocusable(false);		
		jtMediaTable.setShowGrid(false);		
		jtMediaTable.setDragEnabled(true);			
		jtMediaTable.setOpaque(false);
		// Sorting is applied after the model is set, so the initial order comes from the model's
		// sort rather than from the server key order.
		tmTableModel.sortTable(jtMediaTable);
		
		// If editTable's cell,then execute method tableChanged of TableModelEvent
		jtMediaTable.getModel().addTableModelListener(new TableModelListener(){
			
			public void tableChanged(TableModelEvent e)
			{
				// Only cell updates are handled, which is how an edit in place arrives. Row
				// inserts and deletes are ignored.
				if (e.getType() == TableModelEvent.UPDATE) 
				{
					// The flag is static and set just before each setValueAt made here. This
					// swallows the UPDATE event that the write itself fires, which would otherwise
					// re-enter this handler and re-run validation on the restored value. It is
					// cleared as soon as one update is skipped.
					if(blCancelTableModelEvent)
					{
						blCancelTableModelEvent = false;
						return;
					}
					
					TreePath tpTreePath = jtMediaTree.getSelectionPath();					
					
					if(tpTreePath == null)
					{
						return;
					}
					
					MediaNode mnMedia = (MediaNode)tpTreePath.getLastPathComponent();
					
					if(mnMedia == null)
					{
						return;
					}

					if(MediaCenter.blDLNASupport)
					{							
						TableModel tmMedia = (TableModel) e.getSource();
						int iColumn = e.getColumn();
						// The row comes from iRenameRow rather than from the event. It must
						// therefore be set to the edited row before the cell is committed.
						int iRow = iRenameRow;

						// Retrieve new node name in the edited table
						String sNewNodeName = (String) tmMedia.getValueAt(iRow, iColumn);
						
						String sMediaName = (String) jtMediaTable.getModel().getValueAt(iRow, 0);
						// Index getColumnCount() is the first cell past the visible columns. Here
						// it is the play list ID stored when the rows were built.
						String sMediaID = (String) jtMediaTable.getModel().getValueAt(iRow, jtMediaTable.getColumnCount());
						
						// If sNewNodeName is null or its length are 0
						if(sNewNodeName == null || sNewNodeName.trim().length() == 0)
						{
							Utility.showMessageDialog(
								resourceBundle.getString("Error"),
								resourceBundle.getString("Please input playlist name"),
								JOptionPane.ERROR_MESSAGE
							);
							
							// The flag is raised before writing the old name back so that write
							// does not loop into this handler.
							blCancelTableModelEvent = true;
							
							// The old value is always restored into column 0, the name column.
							jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);
							
							return;
						}
						
						// If sOldNodeValueInTable is null or length of sOldNodeValueInTable is 0
						if(sOldNodeValueInTable == null || sOldNodeValueInTable.length() == 0){
							blCancelTableModelEvent = true;
							return;
						}
						
						if(sNewNodeName.equals(sOldNodeValueInTable))
						{							
							blCancelTableModelEvent = true;
							return;
						}						
						
						// If sNewNodeName checked out isn't legal file name, then return
						if(Utility.checkIllegalCharacter(sNewNodeName))
						{
							Utility.showMessageDialog(
								resourceBundle.getString("Error"),
								resourceBundle.getString("A playlist name cannot contain any of the following characters"),
								JOptionPane.ERROR_MESSAGE
							);														
													
							blCancelTableModelEvent = true;
							
							jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);
													
							return;
						}
						
						// If length of sNewNodeName is more than 32
						if(sNewNodeName.length() > 32)
						{
							Utility.showMessageDialog(
								resourceBundle.getString("Error"),
								resourceBundle.getString("The length of playlist name cannot be more than 32 characters"),
								JOptionPane.ERROR_MESSAGE
							);														
													
							blCancelTableModelEvent = true;
							
							jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);
													
							return;
						}

						// If a play list with the same name already exists
						if(Utility.checkTheSamePlayListName(sNewNodeName))
						{
						    int iInputConfirmOption = Utility.showConfirmDialog(
						    	mainResource.getMainFrame(),
						    	resourceBundle.getString("Warning"),
								new StringBuffer("<html>")
									.append(resourceBundle.getString("Playlist has existed")).append("<br>")
									.append(resourceBundle.getString("Do you want to replace it"))
									.append("</html>").toString()
							);
						    
						    // Anything but yes (0) cancels modifying the play list
							if(iInputConfirmOption != 0){
								blCancelTableModelEvent = true;								

								jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);								
								
								reflashUI();
								
								return;
							}
						}
						
						// Modify play list
						modifyPlayList(new MediaNode(sOldNodeValueInTable, sMediaID, 4),sNewNodeName);
						
						reflashUI();
						
					}
					else
					{
						int iColumn = e.getColumn();
						int iRow = iRenameRow;
	
						TableModel tmMedia = (TableModel) e.getSource();
						String sNewNodeName = (String) tmMedia.getValueAt(iRow, iColumn);
						// In this mode the cell past the visible columns holds the local path of
						// the file.
						String sMediaFile = (String) jtMediaTable.getModel().getValueAt(iRow, jtMediaTable.getColumnCount());;
						// The new path keeps the directory and extension and swaps only the base
						// name. "/m/a.mp3" edited to "b" becomes "/m/b.mp3". The path must contain
						// a "." or the substring call throws.
						String sTargetFile = new StringBuffer(sMediaFile.substring(0, sMediaFile.lastIndexOf(File.separatorChar) + 1))
													.append(sNewNodeName)
													.append(sMediaFile.substring(sMediaFile.lastIndexOf("."),sMediaFile.length()))
													.toString();
						
						File fMediaFile = new File(sMediaFile);
						File fTargetFile = new File(sTargetFile);
						
						// If file not exist, then reset old value in the modify cell
						if(!fMediaFile.exists())
						{
							Utility.showMessageDialog(
								resourceBundle.getString("Error"),
								"File not found!",
								JOptionPane.ERROR_MESSAGE
							);
							
							blCancelTableModelEvent = true;
							
							jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);
							
							return;							
						}
						
						// Rename a media file unless a play list (node 1, or node 7 with two columns) is shown
						if(mnMedia.iNodeType != 1 
						   && (mnMedia.iNodeType != 7 || jtMediaTable.getColumnCount() != 2))
						{
							// If new file name is null or its length is 0
							if(sNewNodeName == null || sNewNodeName.length() == 0){
								Utility.showMessageDialog(
									resourceBundle.getString("Error"),
									"Please input file name!",
									JOptionPane.ERROR_MESSAGE
								);
								
								blCancelTableModelEvent = true;
								
								jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);
										
								return;
							}
							
							// If sOldNodeValueInTable is null or length of sOldNodeValueInTable is 0
							if(sOldNodeValueInTable == null || sOldNodeValueInTable.length() == 0){
								blCancelTableModelEvent = true;
								return;
							}
							
							// If modify file name is equal to old file name, then return
							if(sNewNodeName.equals(sOldNodeValueInTable))
							{							
								blCancelTableModelEvent = true;
								return;
							}						
							
							// If sNewNodeName checked out isn't legal file name, then return
							if(Utility.checkIllegalCharacter(sNewNodeName))
							{
								Utility.showMessageDialog(
									resourceBundle.getString("Error"),
									"A file name cannot contain any of the following characters : \\, /, : , *, ?, \", <, >, |.",
									JOptionPane.ERROR_MESSAGE
								);														
														
								blCancelTableModelEvent = true;
								
								jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);
														
								return;
							}
							
							// Rename the file
							if(fMediaFile.renameTo(fTargetFile))
							{
								// The flag is raised because the next line writes the new path
								// into the hidden cell, which fires another UPDATE.
								blCancelTableModelEvent = true;
								jtMediaTable.getModel().setValueAt(sTargetFile,iRow, jtMediaTable.getColumnCount());
								
								// The old path is dropped from alAllPlay. After a removal the loop
								// still advances, so it skips the element that moves into slot i.
								for(int i = 0;i < alAllPlay.size();i ++){
									PlayObject poPlayObject = (PlayObject)alAllPlay.get(i);
									
									if(poPlayObject!= null && sMediaFile != null
											&& sMediaFile.equals(poPlayObject.getFilename())){
										alAllPlay.remove(i);
									}
								}
								
								PlayObject poPlayItem = new PlayObject();
								poPlayItem.setTitle(sNewNodeName);
								poPlayItem.setArtist("");
								poPlayItem.setFilename(sTargetFile);
								alAllPlay.add(poPlayItem);
								
								// alPlayList is rebuilt from alAllPlay so the player sees the
								// renamed entry, which now sits at the end of the list.
								alPlayList.clear();
								
								for(int i = 0;i < alAllPlay.size();i ++){
									alPlayList.add(alAllPlay.get(i));
								}
								
								// The player is stopped and reopened because it still holds the
								// old file path.
								cpMediaPlayer.stopAndReset();							
								cpMediaPlayer.open(alPlayList);
							}
							else
							{
								Utility.showMessageDialog(
									resourceBundle.getString("Error"),
									resourceBundle.getString("Cannot rename file"),
									JOptionPane.ERROR_MESSAGE
								);
								
								blCancelTableModelEvent = true;
								
								jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);				
							}
						}
						else
						{
							// If sNewNodeName is null or its length are 0
							if(sNewNodeName == null || sNewNodeName.length() == 0)
							{
								Utility.showMessageDialog(
									resourceBundle.getString("Error"),
									resourceBundle.getString("Please input playlist name"),
									JOptionPane.ERROR_MESSAGE
								);
								
								blCancelTableModelEvent = true;
								
								jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);
								
								return;
							}
							
							// If sOldNodeValueInTable is null or length of sOldNodeValueInTable is 0
							if(sOldNodeValueInTable == null || sOldNodeValueInTable.length() == 0){
								blCancelTableModelEvent = true;
								return;
							}
							
							if(sNewNodeName.equals(sOldNodeValueInTable))
							{							
								blCancelTableModelEvent = true;
								return;
							}						
							
							// If sNewNodeName checked out isn't legal file name, then return
							if(Utility.checkIllegalCharacter(sNewNodeName))
							{
								Utility.showMessageDialog(
									resourceBundle.getString("Error"),
									resourceBundle.getString("A playlist name cannot contain any of the following characters"),
									JOptionPane.ERROR_MESSAGE
								);														
														
								blCancelTableModelEvent = true;
								
								jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);
														
								return;
							}
							
							// If length of sNewNodeName is more than 32
							if(sNewNodeName.length() > 32)
							{
								Utility.showMessageDialog(
									resourceBundle.getString("Error"),
									resourceBundle.getString("The length of playlist name cannot be more than 32 characters"),
									JOptionPane.ERROR_MESSAGE
								);														
														
								blCancelTableModelEvent = true;
								
								jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);
														
								return;
							}
							
							// If a play list with the same name already exists
							if(Utility.checkTheSamePlayListName(sNewNodeName))
							{
							    int iInputConfirmOption = Utility.showConfirmDialog(
							    	mainResource.getMainFrame(),									
							    	resourceBundle.getString("Warning"),
									new StringBuffer("<html>")
										.append(resourceBundle.getString("Playlist has existed")).append("<br>")
										.append(resourceBundle.getString("Do you want to replace it"))
										.append("</html>").toString()
								);
							    
							    // Anything but yes (0) cancels modifying the play list
								if(iInputConfirmOption != 0){
									blCancelTableModelEvent = true;								
									jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);								
										
									return;
								}
								else{
									// An existing file with the target name is deleted once the
									// user confirms. renameTo can then move the play list file
									// into its place.
									fTargetFile.delete();
								}							
							}
							
							// Rename the play list file
							if(fMediaFile.renameTo(fTargetFile))
							{
								blCancelTableModelEvent = true;
								jtMediaTable.getModel().setValueAt(sTargetFile,iRow, jtMediaTable.getColumnCount());
								
								for(int i = 0;i < alAllPlay.size();i ++){
									PlayObject poPlayObject = (PlayObject)alAllPlay.get(i);
									
									if(poPlayObject!= null && sMediaFile != null
											&& sMediaFile.equals(poPlayObject.getFilename())){
										alAllPlay.remove(i);
									}
								}
								
								PlayObject poPlayItem = new PlayObject();
								poPlayItem.setTitle(sNewNodeName);
								poPlayItem.setArtist("");
								poPlayItem.setFilename(sTargetFile);
								alAllPlay.add(poPlayItem);
								
								alPlayList.clear();
								
								for(int i = 0;i < alAllPlay.size();i ++){
									alPlayList.add(alAllPlay.get(i));
								}
								
								cpMediaPlayer.stopAndReset();							
								cpMediaPlayer.open(alPlayList);
									
								reflashUI();
							}
							else
							{
								Utility.showMessageDialog(
									resourceBundle.getString("Error"),
									resourceBundle.getString("Cannot rename playlist"),
									JOptionPane.ERROR_MESSAGE
								);
								
								blCancelTableModelEvent = true;
								
								jtMediaTable.getModel().setValueAt(sOldNodeValueInTable,iRow,0);				
							}
						}
					}
				}
			}
		});
				
		// Set column listener and custom header renderer
		JTableHeader jthTableHeader = jtMediaTable.getTableHeader();
		// ColumnListener is an inner class of the model, so it is created through this model
		// instance and sorts against it.
		jthTableHeader.addMouseListener(tmTableModel.new ColumnListener(jtMediaTable));
		jthTableHeader.setDefaultRenderer(new MediaTableHeaderCellEditor());
		// Only the height of 27 matters here; the width of 0 is taken from the table columns.
		jthTableHeader.setPreferredSize(new Dimension(0,27));
		jthTableHeader.setOpaque(false);
		jthTableHeader.setReorderingAllowed(false);
				
		jtMediaTable.addMouseListener(new MouseHandler());			
		
		// The header is handed to the scroll pane separately from the view, because the pane
		// places it itself.
		mspMediaTable.setColumeHeader(jthTableHeader);	
		mspMediaTable.setView(jtMediaTable);			
	}
		
	//获得List的项目数目
    private String getWANNumberInList(String sListID){
    	navi_ConnEngine nasHttpEngine = new navi_ConnEngine();
		nasHttpEngine.connect(mainResource.getNASData().getIP());
		nasHttpEngine.setIdent("dlna_get_playlist");
		nasHttpEngine.addData("oid", sListID);		
		
		//先到DLNA Folder搜索指定的List
		Hashtable htRoot = nasHttpEngine.sendRequest();
		
		// The count is passed back as the string the NAS sent. "0" is used when there is no
		// response or no count field.
		if(htRoot!=null)
			return ((htRoot.get("count")!=null)?(String)htRoot.get("count"):"0");
		else
			return "0";
    }
    
	//取得Playlist的Node
	public MediaNode getListNode(String sRootPath) {
		MediaNode mnListRoot = new MediaNode("Playlist", 1);
		
		// The "Create Playlist" entry appears when DLNA is supported or when the NAS is writable.
		if(MediaCenter.blDLNASupport || blReadOnly==false){
			MediaNode mnCreateList = new MediaNode("Create Playlist", 7);
			mnListRoot.add(mnCreateList);
		}
		
		try {
			//取得Folder下所有支持的Playlist档名
			List alListFile = getSupportFile(sRootPath, MediaCenter.htSupportListType);
			
			for (int i = 0; i < alListFile.size(); i++) {
				// The node name is the file name between the last separator and the last dot, so
				// "/share/list/Mix.m3u" becomes "Mix". getSupportFile only returns paths that
				// contain a dot.
				String sNodeName=((String)alListFile.get(i)).substring(((String)alListFile.get(i)).lastIndexOf(File.separatorChar)+1, ((String)alListFile.get(i)).lastIndexOf("."));			
				MediaNode mnListNode = new MediaNode(sNodeName,4);
				mnListRoot.add(mnListNode);
			}
			
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		return mnListRoot;
	}
	
	//取得Music的Node
	public MediaNode getMusicNode(String sRootPath) {
		MediaNode mnMusicRoot = new MediaNode("Music", 2);
		
		obtainAllMediaNode(sRootPath, mnMusicRoot, 5);
		
		return mnMusicRoot;
	}
	
	//取得Video的Node
	public MediaNode getVideoNode(String sRootPath) {
		MediaNode mnVideoRoot = new MediaNode("Video", 3);
		
		obtainAllMediaNode(sRootPath, mnVideoRoot, 6);
		
		return mnVideoRoot;
	}
	
	//依照指定的Path去取得nodeCategory下的各Media node
	private void obtainAllMediaNode(String sRootPath, MediaNode mnMediaRoot, int iNodeType){
		try {
			File fRootPath = new File(sRootPath);
			String[] arrFileList = fRootPath.list();
	
			// list() returns null when the path is not a readable directory. The exception that
			// follows is caught, and the node keeps whatever children were added so far.
			for (int i = 0; i < arrFileList.length; i++) {
				File fSubPath = new File(sRootPath+File.separatorChar+arrFileList[i]);
				
				// Hidden folders and folders whose names are in the filter list are skipped, along
				// with everything beneath them.
				if (fSubPath.isDirectory() && !fSubPath.isHidden() && !MediaCenter.htFilterFolderName.contains(fSubPath.getName())) {
					MediaNode mnMediaNode = new MediaNode(arrFileList[i], iNodeType);
					mnMediaRoot.add(mnMediaNode);
					
					//递回搜寻
					obtainAllMediaNode(sRootPath+File.separatorChar+arrFileList[i], mnMediaNode, iNodeType);
				}
			}
			
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	
	//取得DLNA List的ID
	public String getDLNAListNodeID(String sNodeName){
		if(sNodeName==null||sNodeName.length()==0){
			return null;
		}
		
		// The shared engine is used with oid "0" to list the top level, where the playlists are
		// found.
		MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
		MediaCenter.nasHttpEngine.addData("oid", "0");
		
		//先到DLNA Folder搜索指定的List
		Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();
		
		Vector vRootKey = new Vector(htRoot.keySet());
		
		Iterator itRoot = vRootKey.iterator();
		
		while (itRoot.hasNext()) {
			String sKey = (String)itRoot.next();
			String sRootInformation = (String) htRoot.get(sKey);
			
			if (sRootInformation != null && !"".equals(sRootInformation) && sRootInformation.indexOf("type=500") != -1) {
				// The list ID is the text between "oid=" and the first "~", and the name is
				// everything after "filename=". For example, "oid=12~type=500~filename=Rock" gives
				// ID "12" and name "Rock".
				String sListID = sRootInformation.substring(sRootInformation.indexOf("oid=") + 4, sRootInformation.indexOf("~"));
				String sListName = sRootInformation.substring(sRootInformation.indexOf("filename=") + 9, sRootInformation.length());
				
				//必需要Node名称和List名称相同
				if(sListName.equals(sNodeName))
					return sListID;
			}
		}
		
		return null;
	}
	
	//取得DLNA的List Node
	public MediaNode getDLNAListNode() {
		MediaNode mnListRoot = new MediaNode("Playlist", 1);
		
		MediaNode mnCreateList = new MediaNode("Create Playlist", 7);
		mnListRoot.add(mnCreateList);
		
		Hashtable htDLNA = new Hashtable();
		
		MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
		MediaCenter.nasHttpEngine.addData("oid", "0");
		
		//先到DLNA Folder搜索指定的List
		Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();
		
		System.out.println("PlayList htRoot"+htRoot);
		
		Vector vRootKey = new Vector(htRoot.keySet());
		
		Iterator itRoot = vRootKey.iterator();
		
		while (itRoot.hasNext()) {
			String sKey = (String)itRoot.next();
			String sRootInformation = (String) htRoot.get(sKey);
			
			if (sRootInformation != null && !"".equals(sRootInformation) && sRootInformation.indexOf("type=500") != -1) {
				// The same "oid=" and "filename=" extraction as in getDLNAListNodeID.
				String sListID = sRootInformation.substring(sRootInformation.indexOf("oid=") + 4, sRootInformation.indexOf("~"));
				String sListName = sRootInformation.substring(sRootInformation.indexOf("filename=") + 9, sRootInformation.length());
				
				MediaNode mnListNode = new MediaNode(sListName, sListID, 4);
				// Entries are keyed by list name, so two lists with the same name collapse into
				// the last one read.
				htDLNA.put(sListName, mnListNode);
			}
		}
		
		Vector vDLNAKey = new Vector(htDLNA.keySet());
		
		// Sorting the names puts the playlists in alphabetical order under "Create Playlist",
		// which is always added first here.
		Collections.sort(vDLNAKey);
		
		Iterator itDLNA = vDLNAKey.iterator();
		
		while (itDLNA.hasNext()){
			String sKey = (String)itDLNA.next();
			MediaNode mnListNode = (MediaNode)htDLNA.get(sKey);
			mnListRoot.add(mnListNode);
		}
		System.out.println("PlayList mnListRoot"+mnListRoot);
		return mnListRoot;
	}
	
	//以ID的方式取得DLNA的Music Node
	private MediaNode getDLNAMusicNode(String sRootID) {
		MediaNode mnMusicRoot = new MediaNode("Music", MediaCenter.ROOT_MUSIC, 2);
		
		obtainDLNAAllMediaNode(mnMusicRoot, 5);
		
		return mnMusicRoot;
	}
	
	//以ID的方式取得DLNA的Video Node
	private MediaNode getDLNAVideoNode(String sRootID) {
		MediaNode mnVideoRoot = new MediaNode("Video", MediaCenter.ROOT_VIDEO, 3);
		
		obtainDLNAAllMediaNode(mnVideoRoot, 6);
		
		return mnVideoRoot;
	}
	
	//依照指定的ID去取得下一层DLNA的各Media Node
	private void obtainDLNAAllMediaNode(MediaNode mnMediaRoot, int iNodeType){
		navi_ConnEngine nasHttpEngine = new navi_ConnEngine();
		nasHttpEngine.connect(mainResource.getNASData().getIP());
		nasHttpEngine.setIdent("dlna_browse_children");
		// This browses a single level below the node's ID. Unlike the file-based version, it does
		// not recurse.
		nasHttpEngine.addData("oid", mnMediaRoot.sNodeID);
		
		Hashtable htRoot = nasHttpEngine.sendRequest();
		
		Vector vRootKey = new Vector(htRoot.keySet());
		
		Collections.sort(vRootKey);
		
		Iterator itRoot = vRootKey.iterator();
		
		int j = 0;
		
		while (itRoot.hasNext()) {
			String sKey = (String)itRoot.next();
			
			String sRootInformation = (String)htRoot.get(sKey);
			
			if(sRootInformation==null||sRootInformation.length()==0){
				continue;
			}
			
			//Folder部分
			if(sRootInformation.indexOf("type=10") != -1) {
			
				String sNodeID = null;
				String sNodeName = null;
	
				// Entries are "~"-separated key=value pairs. A pair that has no "=" or has more
				// than one "=" does not split into exactly two parts and is ignored.
				String[] arrRootInformation = sRootInformation.split("~");
				
				for(int i=0 ; i<arrRootInformation.length ; i++){
					String[] arrRootInformationToken = arrRootInformation[i].split("=");
					
					if(arrRootInformationToken.length==2 && "oid".equals(arrRootInformationToken[0])){
						sNodeID = arrRootInformationToken[1];
					}
					
					if(arrRootInformationToken.length==2 && "filename".equals(arrRootInformationToken[0])){
						sNodeName = arrRootInformationToken[1];
					}
				}
				
				// A folder is added only when both oid and filename were found and the name is not
				// in the filter list.
				if(sNodeID!=null && sNodeName!=null && !MediaCenter.htFilterFolderName.contains(sNodeName)){
					MediaNode mnMediaNode=new MediaNode(sNodeName, sNodeID, iNodeType);
					
					mnMediaRoot.add(mnMediaNode);
				}
			}
		}
	}
	
	//依照指定的ID去取得指定的node底下的各Media Node
	private MediaNode[] getDLNAAllMediaNode(MediaNode mnMediaNode){
		navi_ConnEngine nasHttpEngine = new navi_ConnEngine();
		nasHttpEngine.connect(mainResource.getNASData().getIP());
		nasHttpEngine.setIdent("dlna_browse_children");
		nasHttpEngine.addData("oid", mnMediaNode.sNodeID);
		
		Hashtable htRoot = nasHttpEngine.sendRequest();
		
		Vector vMediaNode = new Vector();
		
		Vector vRootKey = new Vector(htRoot.keySet());
		
		Collections.sort(vRootKey);
		
		Iterator itRoot = vRootKey.iterator();
		
		int j = 0;
		
		while (itRoot.hasNext()) {
			String sKey = (String)itRoot.next();
			
			String sRootInformation = (String)htRoot.get(sKey);
			
			if(sRootInformation==null||sRootInformation.length()==0){
				continue;
			}
			
			//Folder部分
			if(sRootInformation.indexOf("type=10") != -1) {
			
				String sNodeID = null;
				String sNodeName = null;
	
				String[] arrRootInformation = sRootInformation.split("~");
				
				for(int i=0 ; i<arrRootInformation.length ; i++){
					String[] arrRootInformationToken = arrRootInformation[i].split("=");
					
					if(arrRootInformationToken.length==2 && "oid".equals(arrRootInformationToken[0])){
						sNodeID = arrRootInformationToken[1];
					}
					
					if(arrRootInformationToken.length==2 && "filename".equals(arrRootInformationToken[0])){
						sNodeName = arrRootInformationToken[1];
					}
				}
				
				if(sNodeID!=null && sNodeName!=null && !MediaCenter.htFilterFolderName.contains(sNodeName)){
					// Children inherit the node type of the parent they were browsed from.
					MediaNode mnTempNode=new MediaNode(sNodeName, sNodeID,mnMediaNode.iNodeType);
					
					vMediaNode.add(mnTempNode);
				}
			}
		}
		
		return (MediaNode[])vMediaNode.toArray(new MediaNode[vMediaNode.size()]);
	}
	
	//换算成时间
	public static String NumberToTime(int iTotalTime){
		String sTime="";
		
		// For example, 3725 seconds splits into 1 hour, 2 minutes and 5 seconds.
		int iHour=iTotalTime/3600;
		
		int iMin=(iTotalTime-iHour*3600)/60;
		
		int iSec=iTotalTime-iHour*3600-iMin*60;
		
		//不足一小时时不显示时
		if(iHour==0){
			String sMin="";
			String sSec="";
			
			if(iMin<10)
				sMin="0"+iMin;
			else
				sMin=""+iMin;
	
			if(iSec<10)
				sSec="0"+iSec;
			else
				sSec=""+iSec;
			
			sTime=sMin+":"+sSec;
			
		}else{
			String sHour="";
			String sMin="";
			String sSec="";
			
			if(iHour<10)
				sHour="0"+iHour;
			else
				sHour=""+iHour;
			
			if(iMin<10)
				sMin="0"+iMin;
			else
				sMin=""+iMin;
	
			if(iSec<10)
				sSec="0"+iSec;
			else
				sSec=""+iSec;
			
			sTime=sHour+":"+sMin+":"+sSec;
		}		
		
		return sTime;
	}	
	
	//返回特定目录下特有扩展名的档名
	private List getSupportFile(String sRootPath, Hashtable htSupportType) {
		//利用arraylist的特性来创建未确定大小的array
		List alSupportFile = new ArrayList();

		try {
			File fRootPath = new File(sRootPath);
			String[] arrFileList = fRootPath.list();

			for (int i = 0; i < arrFileList.length; i++) {
				File fFilePath = new File(sRootPath+File.separatorChar+arrFileList[i]);
				
				if (fFilePath.isFile()) {
					//路径名
					String sAbsolutePath = fFilePath.getAbsolutePath();

					if (sAbsolutePath.lastIndexOf(".") != -1) {
						//取得档名的附属档名
						String sFileType = sAbsolutePath.substring(sAbsolutePath.lastIndexOf(".") + 1,sAbsolutePath.length());

						//比对附属档名
						if (htSupportType.contains(sFileType.toLowerCase())) {
							alSupportFile.add(sAbsolutePath);
						}
					}
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}finally{
			// Returning from finally means the caller always gets a list, even a partial or empty
			// one after an exception.
			return alSupportFile;
		}
	}
	
	//删除指定的文件夹
	private static boolean deleteFolder(String sFolder){
		boolean blDeleteFolder=true;
		
		try{
			File fFolderPath=new File(sFolder);
			
			// A folder that does not exist already counts as deleted.
			if(!fFolderPath.exists())
				return true;
			
			String[] arrFileList=fFolderPath.list();
			
			// Deletion continues past failures so that as much as possible is removed. Any single
			// failure makes the result false.
			for(int i=0;i<arrFileList.length;i++){
				String sFilePath=sFolder+File.separatorChar+arrFileList[i];
			
				File fFilePath=new File(sFilePath);
				
				if(fFilePath.exists()){
					if(fFilePath.isDirectory()){
						if(!deleteFolder(sFilePath))
							blDeleteFolder=false;
					}
					else{
						if(!fFilePath.delete())
							blDeleteFolder=false;
					}
				}
			}
			
			// The folder itself is deleted last, because a directory must be empty before
			// File.delete can remove it.
			if(fFolderPath.exists()){
				if(!fFolderPath.delete())
					blDeleteFolder=false;
			}
		}catch(Exception e){
			// Any exception reports failure, whatever was deleted before it.
			return false;
		}
		
		return blDeleteFolder;
	}

    private void initComponents() {//GEN-BEGIN:initComponents

        jtMediaTable = new javax.swing.JTable();
        jtMediaTree = new javax.swing.JTree();
        jlTitle = new javax.swing.JLabel();
        jpCardMedia = new javax.swing.JPanel();
        jpCardPanelLibrary = new javax.swing.JPanel();
        mspMediaTree = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        mspMediaTable = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        jpScreen = new javax.swing.JPanel();
        jbFullScreen = new javax.swing.JButton();
        jbMaxScreen = new javax.swing.JButton();
        jbStandardScreen = new javax.swing.JButton();
        jbMediaPlayer = new javax.swing.JButton();
        jbMediaLibrary = new javax.swing.JButton();
        jlMessage = new javax.swing.JLabel();

        // Starts with no rows and no columns; content is supplied later by whoever fills the
        // table.
        jtMediaTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtMediaTable.setOpaque(false);
        jtMediaTree.setOpaque(false);
        // The hidden root lets the top-level media nodes appear as the first visible level.
        jtMediaTree.setRootVisible(false);
        jtMediaTree.setRowHeight(20);
        jtMediaTree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jtMediaTreeMouseClicked(evt);
            }
        });

        jtMediaTree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {
            public void treeCollapsed(javax.swing.event.TreeExpansionEvent evt) {
            }
            public void treeExpanded(javax.swing.event.TreeExpansionEvent evt) {
                jtMediaTreeTreeExpanded(evt);
            }
        });

        jtMediaTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                jtMediaTreeValueChanged(evt);
            }
        });

        jtMediaTree.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtMediaTreeKeyPressed(evt);
            }
        });

        // Absolute positioning: every child added to this panel needs its own setBounds or it
        // stays at zero size.
        setLayout(null);

        setOpaque(false);
        jlTitle.setFont(new java.awt.Font("Dialog", 1, 24));
        jlTitle.setForeground(new java.awt.Color(51, 102, 255));
        jlTitle.setText(ResourceBundle.getBundle("com/alderia/smartNavi/plugins/mediacenter/resource/MainBundle").getString("Media Library"));
        add(jlTitle);
        jlTitle.setBounds(10, 10, 360, 50);

        jpCardMedia.setLayout(new java.awt.CardLayout());

        jpCardMedia.setOpaque(false);
        // Also absolute; tree (0-190) and table (200-480) leave a 10 px gap and fit inside the 483
        // px card.
        jpCardPanelLibrary.setLayout(null);

        jpCardPanelLibrary.setOpaque(false);
        mspMediaTree.setOpaque(false);
        mspMediaTree.setUsingBorder(false);
        mspMediaTree.setView(jtMediaTree);
        jpCardPanelLibrary.add(mspMediaTree);
        mspMediaTree.setBounds(0, 0, 190, 237);
        mspMediaTable.setOpaque(false);
        mspMediaTable.setUsingBorder(false);
        mspMediaTable.setView(jtMediaTable);
        jpCardPanelLibrary.add(mspMediaTable);
        mspMediaTable.setBounds(200, 0, 280, 237);
        // Only the library card exists here; the "card2" name is the key CardLayout uses to show
        // it.
        jpCardMedia.add(jpCardPanelLibrary, "card2");
        add(jpCardMedia);
        jpCardMedia.setBounds(15, 50, 483, 240);
        // cpMediaPlayer is static and must already exist before initComponents runs, or add()
        // fails on null; as a static it is one player shared by every MediaLibrary.
        add(cpMediaPlayer);
        // Sits 10 px below the card area (50 + 240 = 290), in the same 483 px column starting at x
        // 15.
        cpMediaPlayer.setBounds(15, 300, 483, 50);

        jpScreen.setOpaque(false);

        // getResource returns null if an image is missing from the classpath, and ImageIcon then
        // throws, so every icon path here must exist at build time.
        jbFullScreen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOn.png" )));
        jbFullScreen.setToolTipText(ResourceBundle.getBundle("com/alderia/smartNavi/plugins/mediacenter/resource/MainBundle").getString("Full Screen"));

        jbFullScreen.setBorderPainted(false);
        jbFullScreen.setContentAreaFilled(false);
        jbFullScreen.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOff.png" )));
        // Buttons never take focus, so keyboard focus stays on the tree and its key handler keeps
        // working.
        jbFullScreen.setFocusable(false);
        jbFullScreen.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jbFullScreen.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOn.png" )));
        jbFullScreen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbFullScreenActionPerformed(evt);
            }
        });

        jbMaxScreen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenOn.png" )));
        jbMaxScreen.setToolTipText(ResourceBundle.getBundle("com/alderia/smartNavi/plugins/mediacenter/resource/MainBundle").getString("Max Screen"));

        jbMaxScreen.setBorderPainted(false);
        jbMaxScreen.setContentAreaFilled(false);
        jbMaxScreen.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenOff.png" )));
        jbMaxScreen.setFocusable(false);
        jbMaxScreen.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Unlike the other buttons, the rollover image differs from the normal icon.
        jbMaxScreen.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenRightOn.png" )));
        jbMaxScreen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbMaxScreenActionPerformed(evt);
            }
        });

        jbStandardScreen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOn.png" )));
        jbStandardScreen.setToolTipText(ResourceBundle.getBundle("com/alderia/smartNavi/plugins/mediacenter/resource/MainBundle").getString("Standard Screen"));

        jbStandardScreen.setBorderPainted(false);
        jbStandardScreen.setContentAreaFilled(false);
        jbStandardScreen.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOff.png" )));
        jbStandardScreen.setFocusable(false);
        jbStandardScreen.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jbStandardScreen.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOn.png" )));
        jbStandardScreen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbStandardScreenActionPerformed(evt);
            }
        });
        
        jbMediaPlayer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaPlayerOn.png" )));
        jbMediaPlayer.setToolTipText(ResourceBundle.getBundle("com/alderia/smartNavi/plugins/mediacenter/resource/MainBundle").getString("Media Player"));

        jbMediaPlayer.setBorderPainted(false);
        jbMediaPlayer.setContentAreaFilled(false);
        jbMediaPlayer.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaPlayerOff.png" )));
        jbMediaPlayer.setFocusable(false);
        jbMediaPlayer.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jbMediaPlayer.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaPlayerOn.png" )));
        jbMediaPlayer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbMediaPlayerActionPerformed(evt);
            }
        });

        jbMediaLibrary.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaLibraryOn.png" )));
        jbMediaLibrary.setToolTipText(ResourceBundle.getBundle("com/alderia/smartNavi/plugins/mediacenter/resource/MainBundle").getString("Media Library"));

        jbMediaLibrary.setBorderPainted(false);
        jbMediaLibrary.setContentAreaFilled(false);
        jbMediaLibrary.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaLibraryOff.png" )));
        jbMediaLibrary.setFocusable(false);
        jbMediaLibrary.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jbMediaLibrary.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaLibraryOn.png" )));
        jbMediaLibrary.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbMediaLibraryActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jpScreenLayout = new org.jdesktop.layout.GroupLayout(jpScreen);
        jpScreen.setLayout(jpScreenLayout);
        // Right-aligned strip, 20 px per button: library and player adjoin, then a related gap,
        // then the three screen-mode buttons with no gap between them.
        jpScreenLayout.setHorizontalGroup(
            jpScreenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jpScreenLayout.createSequentialGroup()
                .addContainerGap(14, Short.MAX_VALUE)
                .add(jbMediaLibrary, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(jbMediaPlayer, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jbStandardScreen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(jbMaxScreen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(jbFullScreen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jpScreenLayout.setVerticalGroup(
            jpScreenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jpScreenLayout.createSequentialGroup()
                .addContainerGap()
                .add(jpScreenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jbFullScreen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jbMaxScreen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jbStandardScreen, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jbMediaPlayer, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(org.jdesktop.layout.GroupLayout.TRAILING, jbMediaLibrary, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            )
        );
        add(jpScreen);
        // Right edge at 378 + 120 = 498, the same as the card area's 15 + 483.
        jpScreen.setBounds(378, 15, 120, 50);

        // Placeholder text; the label sits at the panel's top-left corner, overlapping the title's
        // bounds.
        jlMessage.setText("jLabel1");
        add(jlMessage);
        jlMessage.setBounds(0, 0, 35, 15);

    }//GEN-END:initComponents
	
    /**
     * Fills a DLNA container with its children the first time it is opened and adds only missing
     * ones after that. Collapsing does nothing, so loaded children stay in the tree.
     */
    private void jtMediaTreeTreeExpanded(javax.swing.event.TreeExpansionEvent evt) {//GEN-FIRST:event_jtMediaTreeTreeExpanded
        TreePath tpTreePath = evt.getPath();
        if (tpTreePath != null) {
            MediaNode mnMediaNode = (MediaNode) tpTreePath.getLastPathComponent();
            
            // Without DLNA support no expansion ever changes the tree; the cast above still
            // assumes every tree node is a MediaNode.
            if (mnMediaNode != null && MediaCenter.blDLNASupport) {
                // DLNA container nodes (types 5 and 6) load their children on expansion
                if ((mnMediaNode.iNodeType == 5) || (mnMediaNode.iNodeType == 6)) {
                    // Fetched anew on every expansion, including repeats; a null result leaves the
                    // tree as it is.
                    MediaNode[] arrMediaNode = getDLNAAllMediaNode(mnMediaNode);
                    
                    if (arrMediaNode != null) {
                        for (int i = 0; i < arrMediaNode.length; i++) {
                            // Reset for each fetched node; it stays true unless some existing
                            // child matches, and a null entry in the fetched array is always
                            // treated as new.
                            boolean
                            blInsertNode = true;
                            // Re-read the expanded node on every pass because insertTreeNode adds
                            // children to it, so later entries are also checked against nodes
                            // inserted earlier in this same loop.
                            DefaultMutableTreeNode dmtnTreePath = (DefaultMutableTreeNode) tpTreePath.
                            getLastPathComponent();
                            
                            // A child whose display text equals the new node's sNodeName counts as
                            // already present, so re-expanding a container never adds a second
                            // copy; matching is by name only, so two distinct items with the same
                            // name collapse into one.
                            for (int j = 0; j < dmtnTreePath.getChildCount(); j++) {
                                MediaNode
                                mnNewMediaNode = arrMediaNode[i];
                                TreeNode tnChild = dmtnTreePath.getChildAt(j);
                                if (tnChild != null && mnNewMediaNode != null &&
                                tnChild.toString().equals(mnNewMediaNode.sNodeName)) {
                                    blInsertNode = false;
                                }
                            }
                            if (blInsertNode) {
                                // Inserted collapsed; its own children are fetched only when the
                                // user expands it, which fires this handler again for that node.
                                insertTreeNode(tpTreePath, arrMediaNode[i], false);
                            }
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_jtMediaTreeTreeExpanded

    /**
     * The button handlers below only pass the click on to the screen-mode and view methods.
     */
    private void jbFullScreenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbFullScreenActionPerformed
        toFullScreen();
    }//GEN-LAST:event_jbFullScreenActionPerformed

    private void jbMaxScreenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbMaxScreenActionPerformed
        toMaxScreen();
    }//GEN-LAST:event_jbMaxScreenActionPerformed

    private void jbStandardScreenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbStandardScreenActionPerformed
        toStandardScreen();
    }//GEN-LAST:event_jbStandardScreenActionPerformed

    private void jbMediaPlayerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbMediaPlayerActionPerformed
        toPlayerUI();
    }//GEN-LAST:event_jbMediaPlayerActionPerformed

    private void jbMediaLibraryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbMediaLibraryActionPerformed
        toLibraryUI();
   }//GEN-LAST:event_jbMediaLibraryActionPerformed

    /**
     * @param evt: evt of a mouse click
     *             This function enable a user to add/delete/rename to the tree
     **/
    private void jtMediaTreeMouseClicked(MouseEvent evt) {
        // Ctrl plus button 1 counts as a right click so a one-button mouse can open the popup;
        // both sides of the non-short-circuit & are always evaluated, which is harmless here.
        boolean blClickRightOnMAC = evt.isControlDown() & evt.getButton() == MouseEvent.BUTTON1;
        if (SwingUtilities.isLeftMouseButton(evt)) {
            // A click on empty space yields a null path; nothing is selected or edited then.
            TreePath tpTreePath = jtMediaTree.getPathForLocation(evt.getX(), evt.getY());
            if (tpTreePath == null) {
                return;
            }

            // The node is selected before its type is checked, so later actions read the clicked
            // node as the current selection.
            jtMediaTree.setSelectionPath(tpTreePath);
            MediaNode mnMediaNode = (MediaNode) tpTreePath.getLastPathComponent();
            if (mnMediaNode == null) {
                return;
            }

            // This popup is built but never shown in the left-click branch.
            JPopupMenu jpmTree = new JPopupMenu();
            // Type 7 nodes go into inline editing on a plain left click; the tree is made
            // non-editable again for any other node, so rename starts only by this path or through
            // a Rename item.
            if (mnMediaNode.iNodeType == 7) {
                jtMediaTree.setEditable(true);
                jtMediaTree.startEditingAtPath(tpTreePath);
            } else {
                jtMediaTree.setEditable(false);
            }
        } else if (SwingUtilities.isRightMouseButton(evt) || blClickRightOnMAC) {
            TreePath tpTreePath = jtMediaTree.getPathForLocation(evt.getX(), evt.getY());
            // Right click on empty space offers only Refresh and then returns, skipping the node
            // menus below.
            if (tpTreePath == null) {
                JPopupMenu jpmRefresh = new JPopupMenu();
                JMenuItem jpiRefresh = new JMenuItem(resourceBundle.getString("Refresh"));
                jpmRefresh.add(jpiRefresh);

                jpiRefresh.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        reflashUI();
                    }
                });
                jpmRefresh.show(evt.getComponent(), evt.getX(), evt.getY());
                return;
            }

            jtMediaTree.setSelectionPath(tpTreePath);
            MediaNode mnMediaNode = (MediaNode) tpTreePath.getLastPathComponent();
            if (mnMediaNode == null) {
                return;
            }


            JPopupMenu jpmTree = new JPopupMenu();
            // Type 1 gets Add PlayList. It is shown with DLNA on even when read-only; without DLNA
            // it is shown only when not read-only.
            if (mnMediaNode.iNodeType == 1) {
                JMenuItem jpiAdd = new JMenuItem("Add PlayList");
                if (MediaCenter.blDLNASupport || !blReadOnly) {
                    jpmTree.add(jpiAdd);
                }
                jpiAdd.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // DLNA path: list the root playlists, pick an unused name, create it, then
                        // read the list again to learn the new playlist's oid.
                        if (MediaCenter.blDLNASupport) {
                            //support dlna
                            Vector vListName = new Vector();
                            //list root
                            MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
                            // oid "0" asks for the root container.
                            MediaCenter.nasHttpEngine.addData("oid", "0");
                            Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();

                            // A null reply leaves vListName empty, so the name is chosen as if no
                            // playlists existed.
                            if (htRoot != null) {
                                Vector vRootKey = new Vector(htRoot.keySet());
                                Iterator itRoot = vRootKey.iterator();
                                while (itRoot.hasNext()) {
                                    String sKey = (String) itRoot.next();
                                    String sRootInformation = (String) htRoot.get(sKey);
                                    if (sRootInformation != null && !"".equals(sRootInformation)) {
                                        //This is not folder(s) information
                                        if (sRootInformation.indexOf("type=500") != -1) {
                                            // For example "oid=12~type=500~filename=List 1" gives
                                            // "List 1". If "filename=" is missing, indexOf is -1
                                            // and the cut starts at offset 8 instead.
                                            String sListName = sRootInformation.substring(sRootInformation.indexOf("filename=") + (new String("filename=")).length(), sRootInformation.length());
                                            vListName.add(sListName);
                                        }

                                    }
                                }
                            }

                            String sNewListName = MediaLibrary.getDLNAListName((String[]) vListName.toArray(new String[vListName.size()]));
                            //add new playlist for dlna
                            MediaCenter.nasHttpEngine.setIdent("dlna_add_playlist");
                            MediaCenter.nasHttpEngine.addData("list_name", sNewListName);
                            MediaCenter.nasHttpEngine.sendRequest();
                            // navi_result is read from the engine after sendRequest; 0 means the
                            // create call succeeded.
                            if (MediaCenter.nasHttpEngine.navi_result == 0) {
                                MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
                                MediaCenter.nasHttpEngine.addData("oid", "0");
                                Hashtable htList = MediaCenter.nasHttpEngine.sendRequest();
                                // Unlike the first request, this reply is not null-checked, so a
                                // null Hashtable here throws NullPointerException.
                                Vector vListKey = new Vector(htList.keySet());
                                Iterator itList = vListKey.iterator();
                                while (itList.hasNext()) {
                                    String sListKey = (String) itList.next();
                                    String sListInformation = (String) htList.get(sListKey);
                                    if (sListInformation != null && !"".equals(sListInformation)) {
                                        //This is not folder(s) information
                                        if (sListInformation.indexOf("type=500") != -1) {
                                            // This is a substring test, so a longer existing name
                                            // that starts with the new name also matches and can
                                            // add a second node.
                                            if (sListInformation.indexOf("filename=" + sNewListName) != -1) {
                                                // The oid runs from after "oid=" up to the first
                                                // "~". With "oid=12~type=500~filename=List 1" the
                                                // result is "12". If "~" comes before "oid=",
                                                // substring throws StringIndexOutOfBoundsException.
                                                String sListID = sListInformation.substring(sListInformation.indexOf("oid=") + (new String("oid=")).length(), sListInformation.indexOf("~"));
                                                // substring never returns null, so this check always
                                                // passes.
                                                if (sListID != null) {
                                                    MediaNode mnNewMediaNode = new MediaNode(sNewListName, sListID, 4);
                                                    addListNode(mnNewMediaNode, true);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                Utility.showMessageDialog(resourceBundle.getString("Error"), resourceBundle.getString("Cannot create playlist"), JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            //local folder
                            File fListPath = new File(MediaCenter.ROOT_LIST);
                            // list() returns null if ROOT_LIST is missing or not a directory;
                            // getNewListName receives that null as is.
                            String[] arrListFile = fListPath.list();

                            String sNewListName = "";
                            sNewListName = getNewListName(arrListFile);

                            // The concatenation always contains the root and a separator, so the
                            // emptiness check below never returns.
                            String sListFile = MediaCenter.ROOT_LIST + File.separatorChar + sNewListName;
                            if (sListFile == null || sListFile.length() == 0) {
                                return;
                            }

                            File fListFile = new File(sListFile);
                            // only create the list file if it does not exist yet
                            if (!fListFile.exists()) {
                                // create a new xxx.lst
                                try {
                                    if (fListFile.createNewFile()) {
                                        // The tree label drops the extension, e.g. "List 1.lst"
                                        // becomes "List 1". lastIndexOf returns -1 on a name
                                        // without a dot and substring then throws.
                                        MediaNode mnNewMediaNode = new MediaNode(sNewListName.substring(0, sNewListName.lastIndexOf(".")), "", 4);
                                        addListNode(mnNewMediaNode, true);
                                    }
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                } finally {
                                    // Runs even when createNewFile returned false or threw, so the
                                    // tree is always repainted.
                                    jtMediaTree.updateUI();
                                }
                            }
                        }
                    }
                });
            } else if (mnMediaNode.iNodeType == 2) {
                JMenuItem jpiPlay = new JMenuItem(resourceBundle.getString("Play"));
                JMenuItem jpiAdd = new JMenuItem(resourceBundle.getString("Add Folder"));
                jpmTree.add(jpiPlay);
                if (!MediaCenter.blDLNASupport && !blReadOnly) {
                    jpmTree.add(jpiAdd);
                }

                // Play is enabled only when vTableData holds rows, yet the handler plays
                // alAllPlay, which is checked separately.
                int iTableDataCount = Utility.getTableDataCount(vTableData);
                if (iTableDataCount == 0) {
                    jpiPlay.setEnabled(false);
                } else {
                    jpiPlay.setEnabled(true);
                }

                jpiPlay.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Stop and reset before open so the previous playlist is released before
                        // the new list is loaded.
                        if (alAllPlay.size() != 0) {
                            cpMediaPlayer.stopAndReset();
                            cpMediaPlayer.open(alAllPlay);
                            cpMediaPlayer.play();
                        }
                    }
                });
                jpiAdd.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        String sMusicPath = MediaCenter.ROOT_MUSIC;
                        // The disk path skips the first two tree levels (root and the category
                        // node) and appends each deeper label. For example path [Root, Music,
                        // Rock, Live] gives ROOT_MUSIC/Rock/Live.
                        for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                            sMusicPath = sMusicPath + File.separatorChar + tpTreePath.getPathComponent(i).toString();
                        }
                        File fFolderList = new File(sMusicPath);
                        // list() may be null if the folder is gone; that is passed to
                        // getNewFolderName unchanged.
                        String[] arrFolderList = fFolderList.list();

                        String sNewFolderName = getNewFolderName(arrFolderList);

                        String sFolderPath = sMusicPath + File.separatorChar + sNewFolderName;
                        File fFolderPath = new File(sFolderPath);
                        // The tree node is inserted only if mkdir actually created the folder; an
                        // existing name or an I/O failure adds nothing.
                        if (fFolderPath.mkdir()) {
                            insertTreeNode(new MediaNode(sNewFolderName, 5));
                        }
                    }
                });
            } else if (mnMediaNode.iNodeType == 3) {
                JMenuItem jpiPlay = new JMenuItem(resourceBundle.getString("Play"));
                JMenuItem jpiAdd = new JMenuItem(resourceBundle.getString("Add Folder"));
                jpmTree.add(jpiPlay);
                if (!MediaCenter.blDLNASupport && !blReadOnly) {
                    jpmTree.add(jpiAdd);
                }

                int iTableDataCount = Utility.getTableDataCount(vTableData);
                if (iTableDataCount == 0) {
                    jpiPlay.setEnabled(false);
                } else {
                    jpiPlay.setEnabled(true);
                }

                jpiPlay.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (alAllPlay.size() != 0) {
                            cpMediaPlayer.stopAndReset();
                            cpMediaPlayer.open(alAllPlay);
                            cpMediaPlayer.play();
                        }
                    }
                });
                jpiAdd.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        String sVideoPath = MediaCenter.ROOT_VIDEO;
                        for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                            sVideoPath = sVideoPath + File.separatorChar + tpTreePath.getPathComponent(i).toString();
                        }
                        File fFolderList = new File(sVideoPath);
                        String[] arrFolderList = fFolderList.list();

                        String sNewFolderName = getNewFolderName(arrFolderList);

                        String sFolderPath = sVideoPath + File.separatorChar + sNewFolderName;
                        File fFolderPath = new File(sFolderPath);
                        if (fFolderPath.mkdir()) {
                            insertTreeNode(new MediaNode(sNewFolderName, 6));
                        }
                    }
                });
            } else if (mnMediaNode.iNodeType == 7) {
                // node being edited: no popup
                return;
            } else if (mnMediaNode.iNodeType == 4) {
                // playlist node
                JMenuItem jpiPlay = new JMenuItem(resourceBundle.getString("Play"));
                jpmTree.add(jpiPlay);

                int iTableDataCount = Utility.getTableDataCount(vTableData);
                if (iTableDataCount == 0) {
                    jpiPlay.setEnabled(false);
                } else {
                    jpiPlay.setEnabled(true);
                }

                jpiPlay.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (alAllPlay.size() != 0) {
                            cpMediaPlayer.stopAndReset();
                            cpMediaPlayer.open(alAllPlay);
                            cpMediaPlayer.play();
                        }
                    }
                });

                JMenuItem jpiRename = new JMenuItem(resourceBundle.getString("Rename"));
                JMenuItem jpiDelete = new JMenuItem(resourceBundle.getString("Delete"));

                if (MediaCenter.blDLNASupport || !blReadOnly) {
                    jpmTree.add(jpiRename);
                    jpmTree.add(jpiDelete);
                }

                // Renaming is inline tree editing; no file or server change happens here.
                jpiRename.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jtMediaTree.setEditable(true);
                        jtMediaTree.startEditingAtPath(tpTreePath);
                    }
                });
                jpiDelete.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (MediaCenter.blDLNASupport) {
                            int iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(), resourceBundle.getString("Warning"),
                                    "<html>" + resourceBundle.getString("SmartNAVI will delete the playlist") + "<br>" + resourceBundle.getString("Do you want to continue") + "</html>");
                            if (iInputConfirmOption != JOptionPane.YES_OPTION) {
                                //cancel or close windows
                                return;
                            }
                            MediaCenter.nasHttpEngine.setIdent("dlna_delete_playlist");
                            // The server deletes the playlist by its oid, which was taken from the
                            // listing when the node was created.
                            MediaCenter.nasHttpEngine.addData("oid", mnMediaNode.sNodeID);
                            MediaCenter.nasHttpEngine.sendRequest();
                            if (MediaCenter.nasHttpEngine.navi_result == 0) {
                                //delete playlist OK
                                //check if this playlist is playing
                                if (checkCurrentMediaInPlayList(cpMediaPlayer.getPlayObject())) {
                                    cpMediaPlayer.stopAndReset();
                                }

                                //Update UI
                                reflashUI();
                            } else {
                                Utility.showMessageDialog(resourceBundle.getString("Error"), resourceBundle.getString("Cannot delete playlist(s)"), JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            int iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(), resourceBundle.getString("Warning"),
                                    "<html>" + resourceBundle.getString("SmartNAVI will delete the playlist") + "<br>" + resourceBundle.getString("Do you want to continue") + "</html>");
                            if (iInputConfirmOption != JOptionPane.YES_OPTION) {
                                //cancel or close windows
                                return;
                            }

                            // The local list file is the node label plus ".lst", mirroring how the
                            // label was made at creation.
                            String sListFile = MediaCenter.ROOT_LIST + File.separatorChar + tpTreePath.getPathComponent(tpTreePath.getPathCount() - 1).toString() + ".lst";
                            // Never true, since the string always holds the root and ".lst".
                            if (sListFile == null || sListFile.length() == 0) {
                                return;
                            }

                            File fListFile = new File(sListFile);
                            // A missing file gives no error dialog and leaves the node in the
                            // tree.
                            if (fListFile.exists()) {
                                if (fListFile.delete()) {
                                    //check if this playlist is playing
                                    if (checkCurrentMediaInPlayList(cpMediaPlayer.getPlayObject())) {
                                        cpMediaPlayer.stopAndReset();
                                    }
                                    //Update UI
                                    removeTreeNode();
                                } else {
                                    Utility.showMessageDialog(resourceBundle.getString("Error"), resourceBundle.getString("Cannot delete playlist(s)"), JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        }
                    }
                });
            } else if (mnMediaNode.iNodeType == 5) {
                JMenuItem jpiPlay = new JMenuItem(resourceBundle.getString("Play"));
                JMenuItem jpiAdd = new JMenuItem(resourceBundle.getString("Add Folder"));
                JMenuItem jpiRename = new JMenuItem(resourceBundle.getString("Rename"));
                JMenuItem jpiDelete = new JMenuItem(resourceBundle.getString("Delete"));
                jpmTree.add(jpiPlay);
                if (!MediaCenter.blDLNASupport && !blReadOnly) {
                    jpmTree.add(jpiAdd);
                    jpmTree.add(jpiRename);
                    jpmTree.add(jpiDelete);
                }

                int iTableDataCount = Utility.getTableDataCount(vTableData);
                if (iTableDataCount == 0) {
                    jpiPlay.setEnabled(false);
                } else {
                    jpiPlay.setEnabled(true);
                }

                jpiPlay.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (alAllPlay.size() != 0) {
                            cpMediaPlayer.stopAndReset();
                            cpMediaPlayer.open(alAllPlay);
                            cpMediaPlayer.play();
                        }
                    }
                });
                jpiAdd.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        String sMusicPath = MediaCenter.ROOT_MUSIC;
                        // The path is rebuilt from the clicked node, so a new folder is created
                        // inside that folder, not beside it.
                        for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                            sMusicPath = sMusicPath + File.separatorChar + tpTreePath.getPathComponent(i).toString();
                        }
                        File fFolderList = new File(sMusicPath);
                        String[] arrFolderList = fFolderList.list();

                        String sNewFolderName = getNewFolderName(arrFolderList);

                        String sFolderPath = sMusicPath + File.separatorChar + sNewFolderName;
                        File fFolderPath = new File(sFolderPath);
                        if (fFolderPath.mkdir()) {
                            insertTreeNode(new MediaNode(sNewFolderName, 5));
                        }
                    }
                });
                jpiRename.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jtMediaTree.setEditable(true);
                        jtMediaTree.startEditingAtPath(tpTreePath);
                    }
                });
                jpiDelete.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Deleting removes the folder together with everything in it, which is why
                        // confirmation comes first.
                        int iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(), resourceBundle.getString("Warning"),
                                "<html>" + resourceBundle.getString("SmartNAVI will delete this folder and all existing data(s)") + "<br>" + resourceBundle.getString("Do you want to continue") + "</html>");
                        if (iInputConfirmOption != JOptionPane.YES_OPTION) {
                            //cancel or close windows
                            return;
                        }
                        String sMusicPath = MediaCenter.ROOT_MUSIC;
                        for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                            sMusicPath = sMusicPath + File.separatorChar + tpTreePath.getPathComponent(i).toString();
                        }

                        // The tree node is removed only when deleteFolder reports success;
                        // otherwise the tree stays as it is and an error is shown.
                        if (deleteFolder(sMusicPath)) {
                            // MediaLibrary.this is needed because the call is made from inside the
                            // anonymous listener.
                            MediaLibrary.this.removeTreeNode();
                        } else {
                            Utility.showMessageDialog(resourceBundle.getString("Error"), resourceBundle.getString("Cannot delete folder"), JOptionPane.ERROR_MESSAGE);
                        }

                    }
                });
            } else if (mnMediaNode.iNodeType == 6) {
                JMenuItem jpiPlay = new JMenuItem(resourceBundle.getString("Play"));
                JMenuItem jpiAdd = new JMenuItem(resourceBundle.getString("Add Folder"));
                JMenuItem jpiRename = new JMenuItem(resourceBundle.getString("Rename"));
                JMenuItem jpiDelete = new JMenuItem(resourceBundle.getString("Delete"));

                jpmTree.add(jpiPlay);
                if (!MediaCenter.blDLNASupport && !blReadOnly) {
                    jpmTree.add(jpiAdd);
                    jpmTree.add(jpiRename);
                    jpmTree.add(jpiDelete);
                }

                int iTableDataCount = Utility.getTableDataCount(vTableData);
                if (iTableDataCount == 0) {
                    jpiPlay.setEnabled(false);
                } else {
                    jpiPlay.setEnabled(true);
                }

                jpiPlay.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (alAllPlay.size() != 0) {
                            cpMediaPlayer.stopAndReset();
                            cpMediaPlayer.open(alAllPlay);
                            cpMediaPlayer.play();
                        }
                    }
                });
                jpiAdd.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        String sVideoPath = MediaCenter.ROOT_VIDEO;
                        for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                            sVideoPath = sVideoPath + File.separatorChar + tpTreePath.getPathComponent(i).toString();
                        }
                        File fFolderList = new File(sVideoPath);
                        String[] arrFolderList = fFolderList.list();

                        String sNewFolderName = getNewFolderName(arrFolderList);

                        String sFolderPath = sVideoPath + File.separatorChar + sNewFolderName;
                        File fFolderPath = new File(sFolderPath);
                        if (fFolderPath.mkdir()) {
                            insertTreeNode(new MediaNode(sNewFolderName, 6));
                        }
                    }
                });
                jpiRename.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jtMediaTree.setEditable(true);
                        jtMediaTree.startEditingAtPath(tpTreePath);
                    }
                });
                jpiDelete.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(), resourceBundle.getString("Warning"),
                                "<html>" + resourceBundle.getString("SmartNAVI will delete this folder and all existing data(s)") + "<br>" + resourceBundle.getString("Do you want to continue") + "</html>");
                        if (iInputConfirmOption != JOptionPane.YES_OPTION) {
                            //cancel or close windows
                            return;
                        }
                        String sVideoPath = MediaCenter.ROOT_VIDEO;
                        for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                            sVideoPath = sVideoPath + File.separatorChar + tpTreePath.getPathComponent(i).toString();
                        }

                        if (deleteFolder(sVideoPath)) {
                            MediaLibrary.this.removeTreeNode();
                        } else {
                            Utility.showMessageDialog(resourceBundle.getString("Error"), resourceBundle.getString("Cannot delete folder"), JOptionPane.ERROR_MESSAGE);
                        }

                    }
                });
            } else {
                // Other node types get no popup.
                return;
            }
            // Shown at the click position relative to the clicked component. Items left out by
            // read-only or DLNA rules still carry listeners but cannot be reached.
            jpmTree.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Handles the Delete key in the media tree: removes playlists, folders and files, on the NAS
     * or on local storage, and keeps the table and the current play list in step.
     */
    private void jtMediaTreeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtMediaTreeKeyPressed
        // Only the Delete key is handled, and every branch acts on the node selected in the tree.
        // With no table rows selected, the node itself is deleted; with rows selected, only those
        // rows' items are deleted.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            int[] arrSelectedRow = jtMediaTable.getSelectedRows();
            // An empty selection does not return here. For node types 4, 5 and 6 it means "delete
            // the whole node", so only a selection made entirely of padding rows is ignored.
            if (arrSelectedRow.length != 0) {
                String sMediaName;
                boolean blNotEmptyRow = false;
                //do nothing when only empty rows are selected
                for (int i = 0; i < arrSelectedRow.length; i++) {
                    // Column 0 holds the display name, and the padding rows added to reach
                    // iRowCount leave it empty.
                    sMediaName = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0);
                    if (sMediaName != null && sMediaName.length() != 0) {
                        //not empty row
                        blNotEmptyRow = true;
                        break;
                    }
                }
                if (blNotEmptyRow == false) {
                    return;
                }
            }
            // The read-only check only applies to local storage. With DLNA support, deletion goes
            // through NAS requests and is allowed here.
            if (!MediaCenter.blDLNASupport && blReadOnly) {
                Utility.showMessageDialog("Error", "This volume is readonly!", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Without a selected tree node nothing is deleted, even if table rows are selected.
            TreePath tpTreePath = jtMediaTree.getSelectionPath();
            if (tpTreePath != null) {
                //selection
                MediaNode mnMediaNode = (MediaNode) tpTreePath.getLastPathComponent();
                //check node type
                if (mnMediaNode.iNodeType == 1) {
                    int iInputConfirmOption;
                    //playlist
                    if (arrSelectedRow.length != 0) {
                        //confirm dialog
                        iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame()
                                , resourceBundle.getString("Warning")
                                , "<html>" + resourceBundle.getString("SmartNAVI will delete the playlist(s)")
                                + "<br>" + resourceBundle.getString("Do you want to continue") + "</html>");
                        if (iInputConfirmOption == JOptionPane.YES_OPTION) {
                            if (MediaCenter.blDLNASupport) {
                                String sMediaID;
                                String sMediaName;
                                // Rows are walked from the highest selected index down. JTable
                                // reports selected rows in ascending order, so removing a later
                                // row first keeps the indices of the rows still to be visited
                                // valid. Every row loop below relies on the same order.
                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {
                                    //send dlna delete signal
                                    sMediaName = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0);
                                    // Each playlist is identified on the NAS by an id looked up
                                    // from its display name. Rows whose name has no id are skipped
                                    // silently.
                                    sMediaID = getDLNAListNodeID(sMediaName);
                                    if (sMediaID != null && sMediaID.length() != 0) {
                                        MediaCenter.nasHttpEngine.setIdent("dlna_delete_playlist");
                                        MediaCenter.nasHttpEngine.addData("oid", sMediaID);
                                        MediaCenter.nasHttpEngine.sendRequest();
                                        // A navi_result of 0 is treated as success. Only then is
                                        // the row removed, so a failed request leaves the row in
                                        // place and shows one error dialog per failed playlist.
                                        if (MediaCenter.nasHttpEngine.navi_result == 0) {
                                            //successful
                                            //remove media item(s)
                                            ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);
                                            if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                                //add empty row
                                                ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                            }
                                        } else {
                                            Utility.showMessageDialog(resourceBundle.getString("Error")
                                                    , resourceBundle.getString("Cannot delete playlist(s)"), JOptionPane.ERROR_MESSAGE);
                                        }
                                    }
                                }
                            } else {
                                String sMediaFile;
                                File fMediaFile;
                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {
                                    //delete playlist
                                    sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());
                                    if (sMediaFile != null && sMediaFile.length() != 0) {
                                        fMediaFile = new File(sMediaFile);
                                        // A path that no longer exists is skipped without an
                                        // error, and its row stays in the table.
                                        if (fMediaFile.exists()) {
                                            if (fMediaFile.delete()) {
                                                //successful
                                                //remove media item(s)
                                                ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);
                                                if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                                    //add empty row
                                                    ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                                }
                                            } else {
                                                Utility.showMessageDialog(resourceBundle.getString("Error")
                                                        , resourceBundle.getString("Cannot delete playlist(s)"), JOptionPane.ERROR_MESSAGE);
                                            }
                                        }
                                    }
                                }
                            }
                            // The UI is rebuilt once, after all selected playlists have been
                            // handled, rather than after each one.
                            reflashUI();
                        }
                    }
                } else if (mnMediaNode.iNodeType == 4) {
                    //single playlist
                    int iInputConfirmOption;
                    // With no rows selected the whole playlist is deleted; otherwise only the
                    // selected entries are taken out of it.
                    if (arrSelectedRow.length == 0) {
                        //confirm dialog
                        iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame()
                                , resourceBundle.getString("Warning")
                                , "<html>" + resourceBundle.getString("SmartNAVI will delete the playlist(s)")
                                + "<br>" + resourceBundle.getString("Do you want to continue") + "</html>");
                        if (iInputConfirmOption == JOptionPane.YES_OPTION) {
                            if (MediaCenter.blDLNASupport) {
                                //remove dlna node
                                //send dlna delete signal
                                MediaCenter.nasHttpEngine.setIdent("dlna_delete_playlist");
                                // The tree node's own id identifies the playlist on the NAS,
                                // unlike the type 1 branch, which looks ids up by row name.
                                MediaCenter.nasHttpEngine.addData("oid", mnMediaNode.sNodeID);
                                MediaCenter.nasHttpEngine.sendRequest();
                                if (MediaCenter.nasHttpEngine.navi_result == 0) {
                                    //successful
                                    if (checkCurrentMediaInPlayList(cpMediaPlayer.getPlayObject())) {
                                        //media is current media
                                        //close media
                                        cpMediaPlayer.stopAndReset();
                                    }
                                    //reflash playlist
                                    reflashUI();
                                } else {
                                    Utility.showMessageDialog(resourceBundle.getString("Error")
                                            , resourceBundle.getString("Cannot delete playlist(s)"), JOptionPane.ERROR_MESSAGE);
                                }
                            } else {
                                String sListFile;
                                File fListFile;
                                System.out.println("aa alPlayList" + alPlayList);
                                // A local playlist is stored as a file under ROOT_LIST named after
                                // the last tree path component plus ".lst". For example, node
                                // "Party" maps to ROOT_LIST/Party.lst.
                                sListFile = MediaCenter.ROOT_LIST + File.separatorChar
                                        + tpTreePath.getPathComponent(tpTreePath.getPathCount() - 1).toString() + ".lst";
                                fListFile = new File(sListFile);
                                if (fListFile.delete()) {
                                    if (checkCurrentMediaInPlayList(cpMediaPlayer.getPlayObject())) {
                                        //media is current media
                                        //close media
                                        cpMediaPlayer.stopAndReset();
                                    }
                                    // Only the tree node is removed here, not the whole UI
                                    // rebuilt. The DLNA branch above refreshes everything instead.
                                    removeTreeNode();
                                } else {
                                    Utility.showMessageDialog(resourceBundle.getString("Error")
                                            , resourceBundle.getString("Cannot delete playlist(s)"), JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        }
                    } else {
                        //some row(s) selected
                        if (MediaCenter.blDLNASupport) {
                            //remove dlna media item(s) in playlist
                            List alListContent = new ArrayList();
                            // sListContent starts empty so that an emptied playlist sends no
                            // list_content at all.
                            String sDLNAInformation, sMediaID, sListKey, sMediaInformation, sListContent = "";
                            //send dlna get playlist signal
                            MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
                            // The NAS has no per-item delete here. The whole playlist is fetched,
                            // the selected items are taken out, and the remainder is sent back
                            // under the same list name.
                            MediaCenter.nasHttpEngine.addData("oid", mnMediaNode.sNodeID);
                            //get return
                            Hashtable htList = MediaCenter.nasHttpEngine.sendRequest();
                            //get list keys
                            Vector vListKey = new Vector(htList.keySet());
                            for (Iterator itList = vListKey.iterator(); itList.hasNext();) {
                                //get list key
                                sListKey = (String) itList.next();
                                //get list information
                                sMediaInformation = (String) htList.get(sListKey);
                                if (sMediaInformation != null && sMediaInformation.length() != 0) {
                                    //parsing data
                                    if (sMediaInformation.indexOf("type=2") != -1 || sMediaInformation.indexOf("type=3") != -1) {
                                        //media item
                                        sMediaID = sMediaInformation.substring(sMediaInformation.indexOf("oid=") + 4, sMediaInformation.indexOf("~"));
                                        if (sMediaID != null && sMediaID.length() != 0) {
                                            //add item
                                            alListContent.add(sMediaID);
                                        }
                                    }
                                }
                            }
                            for (int i = arrSelectedRow.length - 1; i >= 0; i--) {
                                //get information
                                sDLNAInformation = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount() + 2);
                                if (sDLNAInformation != null && sDLNAInformation.length() != 0) {
                                    sMediaID = sDLNAInformation.substring(sDLNAInformation.indexOf("oid=") + 4, sDLNAInformation.indexOf("~"));
                                    // List.remove(Object) removes only the first equal id. If an
                                    // item appears twice in the playlist, one selected row takes
                                    // out one copy.
                                    if (alListContent.contains(sMediaID)) {
                                        alListContent.remove(sMediaID);
                                    }
                                }
                            }
                            boolean blStopMedia = false;
                            Vector vTableRow;
                            String sMediaFile;
                            PlayObject poPlayObject;
                            for (int i = arrSelectedRow.length - 1; i >= 0; i--) {
                                //get filename
                                sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());
                                for (int j = 0; j < alPlayList.size(); j++) {
                                    poPlayObject = (PlayObject) alPlayList.get(j);
                                    // The player's list is matched by file name so the deleted
                                    // entry cannot be played next when the player is reopened.
                                    if (poPlayObject != null && sMediaFile != null && sMediaFile.equals(poPlayObject.getFilename())) {
                                        alPlayList.remove(j);
                                    }
                                }
                                vTableRow = (Vector) vTableData.get(arrSelectedRow[i]);
                                if (vTableRow != null) {
                                    // Rows may be shorter than the hidden columns. The size check
                                    // keeps the read of the play-state column in range.
                                    if (vTableRow.size() >= jtMediaTable.getColumnCount() + 1) {
                                        if (vTableRow.get(jtMediaTable.getColumnCount() + 1) != null) {
                                            if ("IsRunning".equalsIgnoreCase((String) vTableRow.get(jtMediaTable.getColumnCount() + 1))) {
                                                //row is running
                                                blStopMedia = true;
                                            }
                                        }
                                    }
                                }
                                //remove media item(s)
                                ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);
                                if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                    //add empty row
                                    ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                }
                            }
                            if (alListContent.size() > 0) {
                                // The remaining ids are joined with commas, and the trailing comma
                                // is cut off. For example, ids "12" and "15" give "12,15," and
                                // then "12,15". The guard on size avoids cutting a character from
                                // an empty string.
                                for (int i = 0; i < alListContent.size(); i++) {
                                    sMediaID = (String) alListContent.get(i);
                                    if (sMediaID != null && sMediaID.length() != 0) {
                                        //add media id
                                        sListContent = sListContent + sMediaID + ",";
                                    }
                                }
                                sListContent = sListContent.substring(0, sListContent.length() - 1);
                            }
                            // Sending the list back under its existing name stores the reduced
                            // content for that playlist.
                            MediaCenter.nasHttpEngine.setIdent("dlna_add_playlist");
                            MediaCenter.nasHttpEngine.addData("list_name", mnMediaNode.sNodeName);
                            if (sListContent.length() != 0) {
                                MediaCenter.nasHttpEngine.addData("list_content", sListContent);
                            }
                            //send dlna add playlist signal
                            MediaCenter.nasHttpEngine.sendRequest();
                            //check result
                            if (MediaCenter.nasHttpEngine.navi_result == 0) {
                                //successful
                            } else {
                                //add operation failed
                            }
                            if (blStopMedia) {
                                cpMediaPlayer.stopAndReset();
                                // If a removed row was playing, playback restarts from the updated
                                // alPlayList instead of continuing with a deleted item.
                                cpMediaPlayer.open(alPlayList);
                            }
                        } else {
                            //remove media item(s) in playlist
                            List alMediaFile = new ArrayList();
                            List alMediaWriteList = new ArrayList();
                            // sNumber is set here and is not read in this branch.
                            String sListFile, sPlayList, sNumber = "0", sPlayListLine = "";
                            sListFile = MediaCenter.ROOT_LIST + File.separatorChar
                                    + tpTreePath.getPathComponent(tpTreePath.getPathCount() - 1).toString() + ".lst";
                            try {
                                BufferedReader brPlayList = new BufferedReader(new InputStreamReader(
                                        new FileInputStream(sListFile), "UTF-8"));
                                while ((sPlayListLine = brPlayList.readLine()) != null) {
                                    // Lines without ";" are ignored, and an entry is kept only if
                                    // it resolves to a path for the current OS and NAS type.
                                    if (sPlayListLine.indexOf(";") >= 0) {
                                        String[] arrFilePath = sPlayListLine.split(";");
                                        for (int i = 0; i < arrFilePath.length; i++) {
                                            // Two parallel lists are kept. alMediaFile holds the
                                            // resolved path used to match table rows, and
                                            // alMediaWriteList holds the raw entry that is written
                                            // back, so the file keeps its stored form.
                                            String sMediaFile = Utility.getFilePathInList(arrFilePath[i], MediaCenter.iCurrentOS, MediaCenter.iNASType);
                                            if (sMediaFile != null && sMediaFile.length() != 0) {
                                                //add file node
                                                alMediaFile.add(sMediaFile);
                                                alMediaWriteList.add(arrFilePath[i]);
                                            }
                                        }
                                    }
                                }
                                brPlayList.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            boolean blStopMedia = false;
                            Vector vTableRow;
                            String sMediaFile, sPlayListMedia;
                            PlayObject poPlayObject;
                            for (int i = arrSelectedRow.length - 1; i >= 0; i--) {
                                //get filename
                                sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());
                                for (int j = 0; j < alMediaFile.size(); j++) {
                                    sPlayListMedia = (String) alMediaFile.get(j);
                                    if (sPlayListMedia != null && sPlayListMedia.length() != 0) {
                                        // Both lists are changed at the same index, which keeps
                                        // alMediaWriteList aligned with alMediaFile.
                                        if (sPlayListMedia.equals(sMediaFile)) {
                                            alMediaFile.remove(j);
                                            alMediaWriteList.remove(j);
                                        }
                                    }
                                }
                                for (int j = 0; j < alPlayList.size(); j++) {
                                    poPlayObject = (PlayObject) alPlayList.get(j);
                                    if (poPlayObject != null && sMediaFile != null && sMediaFile.equals(poPlayObject.getFilename())) {
                                        alPlayList.remove(j);
                                    }
                                }
                                vTableRow = (Vector) vTableData.get(arrSelectedRow[i]);
                                if (vTableRow != null) {
                                    if (vTableRow.size() >= jtMediaTable.getColumnCount() + 1) {
                                        if (vTableRow.get(jtMediaTable.getColumnCount() + 1) != null) {
                                            if ("IsRunning".equalsIgnoreCase((String) vTableRow.get(jtMediaTable.getColumnCount() + 1))) {
                                                //row is running
                                                blStopMedia = true;
                                            }
                                        }
                                    }
                                }
                                //remove media item(s)
                                ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);
                                if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                    //add empty row
                                    ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                }
                            }
                            // Entries are written back on a single line, each followed by ";". For
                            // example, "a" and "b" become "a;b;", which the reader above splits
                            // again.
                            sPlayList = "";
                            for (int i = 0; i < alMediaWriteList.size(); i++) {
                                sPlayList = sPlayList + alMediaWriteList.get(i) + ";";
                            }
                            try {
                                // "UTF8" and "UTF-8" name the same charset in Java, so the file is
                                // read and written with one encoding.
                                Writer wPlayList = new BufferedWriter(new OutputStreamWriter(
                                        new FileOutputStream(sListFile), "UTF8"));
                                wPlayList.write(sPlayList);
                                wPlayList.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            // Playback is reset only after the file is rewritten, and the player
                            // is reopened with the already reduced alPlayList.
                            if (blStopMedia) {
                                cpMediaPlayer.stopAndReset();
                                cpMediaPlayer.open(alPlayList);
                            }
                        }
                    }
                } else if (mnMediaNode.iNodeType == 2 || mnMediaNode.iNodeType == 3) {
                    //node type 2 or 3
                    if (MediaCenter.blDLNASupport) {
                        //do nothing
                        return;
                    } else {
                        int iInputConfirmOption;
                        //file
                        if (arrSelectedRow.length != 0) {
                            //confirm dialog
                            iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame()
                                    , resourceBundle.getString("Warning")
                                    , "<html>" + resourceBundle.getString("SmartNAVI will delete the selected file(s)")
                                    + "<br>" + resourceBundle.getString("Do you want to continue") + "</html>");
                            if (iInputConfirmOption == JOptionPane.YES_OPTION) {
                                String sMediaFile;
                                File fMediaFile;
                                Vector vTableRow;
                                PlayObject poPlayObject;
                                boolean blStopMedia = false;
                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {
                                    //delete file
                                    sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());
                                    if (sMediaFile != null && sMediaFile.length() != 0) {
                                        fMediaFile = new File(sMediaFile);
                                        if (fMediaFile.exists()) {
                                            // The play state is read from vTableData before the
                                            // row is removed, because removing the row changes
                                            // which vector sits at that index.
                                            if (fMediaFile.delete()) {
                                                vTableRow = (Vector) vTableData.get(arrSelectedRow[i]);
                                                if (vTableRow != null) {
                                                    if (vTableRow.size() >= jtMediaTable.getColumnCount() + 1) {
                                                        if (vTableRow.get(jtMediaTable.getColumnCount() + 1) != null) {
                                                            if ("IsRunning".equalsIgnoreCase((String) vTableRow.get(jtMediaTable.getColumnCount() + 1))) {
                                                                //row is running
                                                                blStopMedia = true;
                                                            }
                                                        }
                                                    }
                                                }
                                                //remove media from playlist
                                                for (int j = 0; j < alPlayList.size(); j++) {
                                                    poPlayObject = (PlayObject) alPlayList.get(j);
                                                    if (poPlayObject != null && sMediaFile != null
                                                            && sMediaFile.equals(poPlayObject.getFilename())) {
                                                        alPlayList.remove(j);
                                                    }
                                                }
                                                //remove media item(s)
                                                ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);
                                                if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                                    //add empty row
                                                    ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                                }
                                            } else {
                                                Utility.showMessageDialog(resourceBundle.getString("Error")
                                                        , resourceBundle.getString("Cannot delete file(s)"), JOptionPane.ERROR_MESSAGE);
                                            }
                                        }
                                    }
                                }
                                // The player is restarted once after all deletions, not once per
                                // deleted file.
                                if (blStopMedia) {
                                    cpMediaPlayer.stopAndReset();
                                    cpMediaPlayer.open(alPlayList);
                                }
                            }
                        }
                    }
                } else if (mnMediaNode.iNodeType == 5) {
                    //music folder
                    if (MediaCenter.blDLNASupport) {
                        //do nothing
                    } else {
                        int iInputConfirmOption;
                        String sMusicPath;
                        // With no rows selected, the selected music folder and everything under it
                        // is deleted.
                        if (arrSelectedRow.length == 0) {
                            //confirm dialog
                            iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame()
                                    , resourceBundle.getString("Warning")
                                    , "<html>" + resourceBundle.getString("SmartNAVI will delete this folder and all existing data(s)")
                                    + "<br>" + resourceBundle.getString("Do you want to continue") + "</html>");
                            if (iInputConfirmOption == JOptionPane.YES_OPTION) {
                                //get folder path
                                sMusicPath = MediaCenter.ROOT_MUSIC;
                                // Path components 0 and 1 are the tree root and the music
                                // category, which maps to ROOT_MUSIC, so the folder path is built
                                // from index 2 on. For example, [root, Music, Rock, Live] gives
                                // ROOT_MUSIC/Rock/Live.
                                for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                                    sMusicPath = sMusicPath + File.separatorChar
                                            + tpTreePath.getPathComponent(i).toString();
                                }
                                // The tree node is removed only when the whole folder was deleted,
                                // so a partial failure leaves it visible and shows an error.
                                if (deleteFolder(sMusicPath)) {
                                    //folder delete successful
                                    removeTreeNode();
                                } else {
                                    Utility.showMessageDialog(resourceBundle.getString("Error")
                                            , resourceBundle.getString("Cannot delete folder"), JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        } else {
                            //some row(s) selected
                            //confirm dialog
                            iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame()
                                    , resourceBundle.getString("Warning")
                                    , "<html>" + resourceBundle.getString("SmartNAVI will delete the selected file(s)")
                                    + "<br>" + resourceBundle.getString("Do you want to continue") + "</html>");
                            if (iInputConfirmOption == JOptionPane.YES_OPTION) {
                                String sMediaFile;
                                File fMediaFile;
                                Vector vTableRow;
                                PlayObject poPlayObject;
                                boolean blStopMedia = false;
                                // Same per-file deletion as for file nodes. Rows whose file is
                                // missing on disk are skipped without a message.
                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {
                                    //get filename
                                    sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());
                                    if (sMediaFile != null && sMediaFile.length() != 0) {
                                        fMediaFile = new File(sMediaFile);
                                        if (fMediaFile.exists()) {
                                            if (fMediaFile.delete()) {
                                                //delete media successful
                                                vTableRow = (Vector) vTableData.get(arrSelectedRow[i]);
                                                if (vTableRow != null) {
                                                    if (vTableRow.size() >= jtMediaTable.getColumnCount() + 1) {
                                                        if (vTableRow.get(jtMediaTable.getColumnCount() + 1) != null) {
                                                            if ("IsRunning".equalsIgnoreCase((String) vTableRow.get(jtMediaTable.getColumnCount() + 1))) {
                                                                //row is running
                                                                blStopMedia = true;
                                                            }
                                                        }
                                                    }
                                                }
                                                //remove media from playlist
                                                for (int j = 0; j < alPlayList.size(); j++) {
                                                    poPlayObject = (PlayObject) alPlayList.get(j);
                                                    if (poPlayObject != null && sMediaFile != null
                                                            && sMediaFile.equals(poPlayObject.getFilename())) {
                                                        alPlayList.remove(j);
                                                    }
                                                }
                                                //remove media item(s)
                                                ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);
                                                if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                                    //add empty row
                                                    ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                                }
                                            } else {
                                                Utility.showMessageDialog(resourceBundle.getString("Error")
                                                        , resourceBundle.getString("Cannot delete file(s)"), JOptionPane.ERROR_MESSAGE);
                                            }
                                        }
                                    }
                                }
                                if (blStopMedia) {
                                    cpMediaPlayer.stopAndReset();
                                    cpMediaPlayer.open(alPlayList);
                                }
                            }
                        }
                    }
                } else if (mnMediaNode.iNodeType == 6) {
                    //video folder
                    if (MediaCenter.blDLNASupport) {
                        //do nothing
                    } else {
                        int iInputConfirmOption;
                        String sVideoPath;
                        // Works like the music folder branch, but paths start at ROOT_VIDEO.
                        if (arrSelectedRow.length == 0) {
                            //confirm dialog
                            iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame()
                                    , resourceBundle.getString("Warning")
                                    , "<html>" + resourceBundle.getString("SmartNAVI will delete this folder and all existing data(s)")
                                    + "<br>" + resourceBundle.getString("Do you want to continue") + "</html>");
                            if (iInputConfirmOption == JOptionPane.YES_OPTION) {
                                //get folder path
                                sVideoPath = MediaCenter.ROOT_VIDEO;
                                // Components 0 and 1 are the tree root and the video category, so
                                // the path is built from index 2 on. For example, [root, Video,
                                // Trips] gives ROOT_VIDEO/Trips.
                                for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                                    sVideoPath = sVideoPath + File.separatorChar
                                            + tpTreePath.getPathComponent(i).toString();
                                }
                                // On failure the tree node stays and an error is shown.
                                if (deleteFolder(sVideoPath)) {
                                    //folder delete successful
                                    removeTreeNode();
                                } else {
                                    Utility.showMessageDialog(resourceBundle.getString("Error")
                                            , resourceBundle.getString("Cannot delete folder"), JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        } else {
                            //some row(s) selected
                            //confirm dialog
                            iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame()
                                    , resourceBundle.getString("Warning")
                                    , "<html>" + resourceBundle.getString("SmartNAVI will delete the selected file(s)")
                                    + "<br>" + resourceBundle.getString("Do you want to continue") + "</html>");
                            if (iInputConfirmOption == JOptionPane.YES_OPTION) {
                                String sMediaFile;
                                File fMediaFile;
                                Vector vTableRow;
                                PlayObject poPlayObject;
                                boolean blStopMedia = false;
                                // Highest index first, so removing rows does not shift the indices
                                // of rows still to be deleted.
                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {
                                    //get filename
                                    sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());
                                    if (sMediaFile != null && sMediaFile.length() != 0) {
                                        fMediaFile = new File(sMediaFile);
                                        if (fMediaFile.exists()) {
                                            if (fMediaFile.delete()) {
                                                //delete media successful
                                                vTableRow = (Vector) vTableData.get(arrSelectedRow[i]);
                                                if (vTableRow != null) {
                                                    if (vTableRow.size() >= jtMediaTable.getColumnCount() + 1) {
                                                        if (vTableRow.get(jtMediaTable.getColumnCount() + 1) != null) {
                                                            if ("IsRunning".equalsIgnoreCase((String) vTableRow.get(jtMediaTable.getColumnCount() + 1))) {
                                                                //row is running
                                                                blStopMedia = true;
                                                            }
                                                        }
                                                    }
                                                }
                                                //remove media from playlist
                                                for (int j = 0; j < alPlayList.size(); j++) {
                                                    poPlayObject = (PlayObject) alPlayList.get(j);
                                                    if (poPlayObject != null && sMediaFile != null && sMediaFile.equals(poPlayObject.getFilename())) {
                                                        alPlayList.remove(j);
                                                    }
                                                }
                                                //remove media item(s)
                                                ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);
                                                if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                                    //add empty row
                                                    ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                                }
                                            } else {
                                                Utility.showMessageDialog(resourceBundle.getString("Error")
                                                        , resourceBundle.getString("Cannot delete file(s)"), JOptionPane.ERROR_MESSAGE);
                                            }
                                        }
                                    }
                                }
                                // If the deleted rows included the one playing, playback is reset
                                // and reopened with the reduced alPlayList.
                                if (blStopMedia) {
                                    cpMediaPlayer.stopAndReset();
                                    cpMediaPlayer.open(alPlayList);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tree selection listener that delegates to the no-argument version, which the screen-mode
     * changes also call directly.
     */
    private void jtMediaTreeValueChanged(javax.swing.event.TreeSelectionEvent evt) {
        jtMediaTreeValueChanged();
    }

    /**
     * Rebuilds the media table for the selected node, chosen by node type. Types 1, 2, 3 and 7 are
     * fixed roots, and types 4, 5 and 6 are sub-folders. Nothing happens when there is no
     * selection.
     */
    private void jtMediaTreeValueChanged() {
        javax.swing.tree.TreePath tpTreePath = jtMediaTree.getSelectionPath();
        if (tpTreePath != null) {
            MediaNode mnMediaNode = (MediaNode) tpTreePath.getLastPathComponent();
            if (mnMediaNode.iNodeType == 1) {
                jtMediaTree.setEditable(false);
                if (MediaCenter.blDLNASupport) {
                    initDLNATable(1, "0");
                } else {
                    initTable(1, MediaCenter.ROOT_LIST);
                }
            } else if (mnMediaNode.iNodeType == 2) {
                jtMediaTree.setEditable(false);
                if (MediaCenter.blDLNASupport) {
                    initDLNATable(2, mnMediaNode.sNodeID);
                } else {
                    getSupportFile(MediaCenter.ROOT_MUSIC, MediaCenter.htSupportMusicType);
                    initTable(2, MediaCenter.ROOT_MUSIC);
                }
            } else if (mnMediaNode.iNodeType == 3) {
                jtMediaTree.setEditable(false);
                if (MediaCenter.blDLNASupport) {
                    initDLNATable(3, mnMediaNode.sNodeID);
                } else {
                    getSupportFile(MediaCenter.ROOT_VIDEO, MediaCenter.htSupportVideoType);
                    initTable(3, MediaCenter.ROOT_VIDEO);
                }
            } else if (mnMediaNode.iNodeType == 7) {
                jtMediaTree.setEditable(false);
                if (MediaCenter.blDLNASupport) {
                    initDLNATable(7, "");
                } else {
                    initTable(7, "");
                }
            } else if (mnMediaNode.iNodeType == 4) {
                jtMediaTree.setEditable(false);
                String sListPath = MediaCenter.ROOT_LIST;
                // Path components from index 2 onward are joined under the root folder. For
                // example, the tree path root > Music > Rock > Live becomes ROOT_MUSIC/Rock/Live.
                // Components 0 and 1 are the tree root and the category node.
                for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                    sListPath = sListPath + java.io.File.separatorChar + tpTreePath.getPathComponent(i).toString();
                }
                if (MediaCenter.blDLNASupport) {
                    // In DLNA mode the list is looked up by its name rather than by the node's own
                    // ID.
                    String sNodeID = getDLNAListNodeID(mnMediaNode.sNodeName);
                    initDLNATable(4, sNodeID);
                } else {
                    initTable(4, sListPath);
                }
            } else if (mnMediaNode.iNodeType == 5) {
                jtMediaTree.setEditable(false);
                String sMusicPath = MediaCenter.ROOT_MUSIC;
                for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                    sMusicPath = sMusicPath + java.io.File.separatorChar + tpTreePath.getPathComponent(i).toString();
                }
                if (MediaCenter.blDLNASupport) {
                    initDLNATable(5, mnMediaNode.sNodeID);
                } else {
                    initTable(5, sMusicPath);
                }
            } else if (mnMediaNode.iNodeType == 6) {
                jtMediaTree.setEditable(false);
                String sVideoPath = MediaCenter.ROOT_VIDEO;
                for (int i = 2; i < tpTreePath.getPathCount(); i++) {
                    sVideoPath = sVideoPath + java.io.File.separatorChar + tpTreePath.getPathComponent(i).toString();
                }
                if (MediaCenter.blDLNASupport) {
                    initDLNATable(6, mnMediaNode.sNodeID);
                } else {
                    initTable(6, sVideoPath);
                }
            }
            // After the table is rebuilt, the playing item is marked again when the status is 1,
            // or the mark is cleared when it is 2. The new table does not carry over the previous
            // highlight.
            if (iPlayerStatus == 1) {
                setCurrentMedia(cpMediaPlayer.getPlayObject());
            } else if (iPlayerStatus == 2) {
                clearCurrentMedia();
            }
        }
    }

    /**
     * Only two keys are answered. Any other key returns null.
     */
    public String getProperty(String sKey) {
        if ("subpluginDisposable".equals(sKey)) {
            return "no";
        }
        if ("isMediaLibrary".equals(sKey)) {
            return "yes";
        }
        return null;
    }

    public boolean DispatchEvent(int iEvent) {
        return true;
    }

    /**
     * A single Timer thread runs all controller-bar slide steps, one after another.
     */
    protected java.util.Timer tMediaPlayerController = new Timer();
    private static final int CONTROLLER_HEIGHT = 52;
    /**
     * The current animated height of the controller bar, ranging from 0 (hidden) to
     * CONTROLLER_HEIGHT (fully shown).
     */
    protected int iMediaPlayerControllerHeight = CONTROLLER_HEIGHT;
    private static final int SLEEP_TIME_CTLBAR = 20;
    private static final int MOVE_UNIT = 2;
    private boolean AUTO_PAUSE;

    public void toFullScreen() {
        // On OS type 3 a running video is paused during the resize and resumed afterwards
        AUTO_PAUSE = false;
        if (MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_MAC) {
            if (blVideoRunning && jpCardPanelPlayer.isPlaying()) {
                cpMediaPlayer.autoPause();
                AUTO_PAUSE = true;
            }
        }
        jbFullScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOn.png")));
        jbMaxScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenOff.png")));
        jbStandardScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOff.png")));
        mainResource.getMainFrame().toFullScreen(this);
        // The mode must be set before setMediaPlayerControllerBar, which does nothing unless the
        // mode is already MEDIA_SCREEN_FULL.
        iMediaScreen = MEDIA_SCREEN_FULL;
        jpCardMedia.setBounds(0, 0, FULL_SIZE_X, FULL_SIZE_Y);
        jpCardPanelPlayer.setBounds(0, 0, FULL_SIZE_X, FULL_SIZE_Y);
 
        setMediaPlayerControllerBar();
        // The player takes focus so it receives key input while full screen.
        jpCardPanelPlayer.requestFocus();

        validate();
        if (MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_MAC) {
            if (blVideoRunning && AUTO_PAUSE) {
                cpMediaPlayer.autoPlay();
            }
        }
    }

    private void toMaxScreen() {
        AUTO_PAUSE = false;
        if (MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_MAC) {
            if (blVideoRunning && jpCardPanelPlayer.isPlaying()) {
                cpMediaPlayer.autoPause();
                AUTO_PAUSE = true;
            }
        }
        jbStandardScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOff.png")));
        jbMaxScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenOn.png")));
        jbFullScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOff.png")));
        mainResource.getMainFrame().toMaxScreen(this);
        // Leaving full screen undoes what setMediaPlayerControllerBar did. The controller bar and
        // the screen-mode buttons move back onto this panel, and the hidden buttons are shown
        // again.
        if (iMediaScreen == MEDIA_SCREEN_FULL) {
            jpCardPanelPlayer.remove(cpMediaPlayer);
            add(cpMediaPlayer);
            jbMediaLibrary.setVisible(true);
            jbMediaPlayer.setVisible(true);
            jbFullScreen.setVisible(true);

            jpCardPanelPlayer.remove(jpScreen);
            add(jpScreen);
            jpBlackScreen.setVisible(false);
        }
        iReturnMediaScreen = MEDIA_SCREEN_MAX;
        iMediaScreen = MEDIA_SCREEN_MAX;

        jlTitle.setBounds(20, 0, 200, 50);
        jpScreen.setBounds(630, 5, 120, 50);
        jpCardMedia.setBounds(50, 50, 700, 410);
        jpCardPanelPlayer.setBounds(50, 50, 700, 410);
        cpMediaPlayer.setBounds(50, 470, 700, 50);
        mspMediaTree.setBounds(0, 0, 250, 405);
        mspMediaTable.setBounds(270, 0, 430, 405);

        validate();
        // The row count changes with the panel size: 18 rows in max mode and 10 in standard. It is
        // set before the table is rebuilt so the rebuild uses the new value.
        if (iMediaPanel == MEDIA_PANEL_LIBRARY) {
            iRowCount = 18;
            jtMediaTreeValueChanged();
            if (iPlayerStatus == 1) {
                setCurrentMedia(cpMediaPlayer.getPlayObject());
            } else if (iPlayerStatus == 2) {
                clearCurrentMedia();
            }
        }
        if (MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_MAC) {
            if (blVideoRunning && AUTO_PAUSE) {
                cpMediaPlayer.autoPlay();
            }
        }
    }

    void toStandardScreen() {
        AUTO_PAUSE = false;
        if (MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_MAC) {
            if (blVideoRunning && jpCardPanelPlayer.isPlaying()) {
                cpMediaPlayer.autoPause();
                AUTO_PAUSE = true;
            }
        }
        jbStandardScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/StandardScreenOn.png")));
        jbMaxScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MaxScreenOff.png")));
        jbFullScreen.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/FullScreenOff.png")));
        mainResource.getMainFrame().toMinScreen(this);
        if (iMediaScreen == MEDIA_SCREEN_FULL) {
            jpCardPanelPlayer.remove(cpMediaPlayer);
            add(cpMediaPlayer);
            jbMediaLibrary.setVisible(true);
            jbMediaPlayer.setVisible(true);
            jbFullScreen.setVisible(true);
            jpBlackScreen.setVisible(false);
        }
        iReturnMediaScreen = MEDIA_SCREEN_STANDARD;
        iMediaScreen = MEDIA_SCREEN_STANDARD;
        jlTitle.setBounds(10, 10, 200, 50);
        jpScreen.setBounds(378, 15, 120, 50);
        mspMediaTree.setBounds(0, 0, 190, 237);
        mspMediaTable.setBounds(200, 0, 280, 237);
        jpCardPanelPlayer.setBounds(15, 50, 483, 240);
        cpMediaPlayer.setBounds(15, 300, 483, 50);
        jpCardMedia.setBounds(15, 50, 483, 240);
        this.validate();
        // The library table is rebuilt only while the library card is showing. The player card
        // keeps its layout.
        if (iMediaPanel == MEDIA_PANEL_LIBRARY) {
            iRowCount = 10;
            jtMediaTreeValueChanged();
            if (iPlayerStatus == 1) {
                setCurrentMedia(cpMediaPlayer.getPlayObject());
            } else if (iPlayerStatus == 2) {
                clearCurrentMedia();
            }
        }
        if (MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_MAC) {
            if (blVideoRunning && AUTO_PAUSE) {
                cpMediaPlayer.autoPlay();
            }
        }
    }

    /**
     * Full screen is offered from the player card only while a video is running. toLibraryUI
     * always disables it.
     */
    private void toPlayerUI() {
        jbMediaLibrary.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaLibraryOff.png")));
        jbMediaPlayer.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaPlayerOn.png")));
        CardLayout clCardPanel = (CardLayout) this.jpCardMedia.getLayout();
        clCardPanel.show(jpCardMedia, CARD_PANEL_PLAYER);
        iMediaPanel = MEDIA_PANEL_PLAYER;
        if (blVideoRunning) {
            jbFullScreen.setEnabled(true);
        } else {
            jbFullScreen.setEnabled(false);
        }
    }

    private void toLibraryUI() {
        jbMediaLibrary.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaLibraryOn.png")));
        jbMediaPlayer.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaPlayerOff.png")));
        CardLayout clCardPanel = (CardLayout) this.jpCardMedia.getLayout();
        clCardPanel.show(jpCardMedia, CARD_PANEL_LIBRARY);
        iMediaPanel = MEDIA_PANEL_LIBRARY;
        jbFullScreen.setEnabled(false);
        // In full-screen mode the row count is left unchanged.
        if (iMediaScreen == MEDIA_SCREEN_MAX) {
            iRowCount = 18;

        } else if (iMediaScreen == MEDIA_SCREEN_STANDARD) {
            iRowCount = 10;

        }
        jtMediaTreeValueChanged();
    }

    /**
     * This method only acts in full screen, so callers must set iMediaScreen to MEDIA_SCREEN_FULL
     * first. It moves the controller bar from its layout parent into the player's south edge and
     * then hides it by sliding.
     */
    public void setMediaPlayerControllerBar() {
        // The first parent the bar is found in is recorded once, so the bar can be removed from
        // that container on every later entry into full screen.
        if (cMediaPlayerControllerParent == null) {
            cMediaPlayerControllerParent = cpMediaPlayer.getParent();
        }

        if (iMediaScreen == MEDIA_SCREEN_FULL) {
            jbMediaLibrary.setVisible(false);
            jbMediaPlayer.setVisible(false);
            jbFullScreen.setVisible(false);
            cMediaPlayerControllerParent.remove(cpMediaPlayer);
            jpCardPanelPlayer.add(cpMediaPlayer, BorderLayout.SOUTH);

            displayMediaPlayerControllerBar(false);
        }
    }

    private void displayMediaPlayerControllerBar(boolean blMediaPlayerControllerVisible) {
        // The direction is stored before the busy check on purpose. A call made while a slide is
        // already running reverses that slide in place instead of starting a second task on the
        // shared Timer.
        this.blMediaPlayerControllerVisible = blMediaPlayerControllerVisible;
        if (blMediaPlayerControllerMoving) {
            return;
        }
        // This flag keeps at most one slide task scheduled. moveMediaPlayerControllerBar clears it
        // when the height reaches either bound.
        blMediaPlayerControllerMoving = true;
        ttDiaplayMediaPlayerController = new TimerTask() {
            public void run() {
                moveMediaPlayerControllerBar();
            }
        };

        // Slide the bar step by step until it is fully shown or hidden
        tMediaPlayerController.schedule(ttDiaplayMediaPlayerController, 0, SLEEP_TIME_CTLBAR);

    }

    /**
     * Runs on the Timer thread every SLEEP_TIME_CTLBAR ms and changes the height by MOVE_UNIT each
     * tick. A full slide from 52 to 0 takes 26 steps, about 520 ms. The clamps fire only once the
     * height passes a bound: 52 goes to 54, is clamped back to 52, and then the task stops. The
     * same happens at the bottom, with -2 clamped back to 0.
     */
    protected void moveMediaPlayerControllerBar() {
        if (blMediaPlayerControllerVisible) {
            iMediaPlayerControllerHeight += MOVE_UNIT;
        } else {
            iMediaPlayerControllerHeight -= MOVE_UNIT;
        }
        if (iMediaPlayerControllerHeight > CONTROLLER_HEIGHT) {
            iMediaPlayerControllerHeight = CONTROLLER_HEIGHT;
            ttDiaplayMediaPlayerController.cancel();
            blMediaPlayerControllerMoving = false;
        }
        if (iMediaPlayerControllerHeight < 0) {
            iMediaPlayerControllerHeight = 0;
            ttDiaplayMediaPlayerController.cancel();
            blMediaPlayerControllerMoving = false;
        }
        // The new height only takes effect through the preferred size, which the parent's
        // BorderLayout reads on revalidate. Setting the bounds directly would be overridden by the
        // next layout pass.
        cpMediaPlayer.setPreferredSize(new Dimension(cpMediaPlayer.getWidth(), iMediaPlayerControllerHeight));
        cpMediaPlayer.revalidate();
    }

	/* 새로운 노드를 선택된 노드의 형제로 추가한다. blChildrenNode 가 참이면 선택된 노드의 자식으로 추가한다. */
	private void addListNode(MediaNode mnNewMediaNode, boolean blChildrenNode)
	{
		TreePath tpMediaNodeNode = jtMediaTree.getSelectionPath();

		if (tpMediaNodeNode == null)
			return;

		DefaultTreeModel tmMediaLibrary = (DefaultTreeModel)jtMediaTree.getModel();
		// The new node goes to the parent of the selected node, appended after its last child
		// rather than right after the selected node.
		DefaultMutableTreeNode dmtnMediaNodeNode = (DefaultMutableTreeNode)((DefaultMutableTreeNode)tpMediaNodeNode.getLastPathComponent()).getParent();

		if (blChildrenNode)
			dmtnMediaNodeNode = (DefaultMutableTreeNode)tpMediaNodeNode.getLastPathComponent();

		// Inserting through the model, not the node, fires the events that make the tree repaint.
		tmMediaLibrary.insertNodeInto(mnNewMediaNode, dmtnMediaNodeNode, dmtnMediaNodeNode.getChildCount());

		TreePath tpNewTreePath = new TreePath(mnNewMediaNode.getPath());

		jtMediaTree.expandPath(tpNewTreePath);
		jtMediaTree.setSelectionPath(tpNewTreePath);
	}

	/* 새로운 노드를 트리노드의 자식 트리에 추가한다. */
	private void insertTreeNode(MediaNode mnMediaNode)
	{
		TreePath tpSelectedNode;
		DefaultTreeModel tmMediaLibrary;

		tpSelectedNode = jtMediaTree.getSelectionPath();
		if (tpSelectedNode == null)
			return;

		tmMediaLibrary = (DefaultTreeModel)jtMediaTree.getModel();
		DefaultMutableTreeNode dmtnSelectedNode = (DefaultMutableTreeNode)tpSelectedNode.getLastPathComponent();

		tmMediaLibrary.insertNodeInto(mnMediaNode, dmtnSelectedNode, dmtnSelectedNode.getChildCount());

		TreePath tpTreePath = new TreePath(mnMediaNode.getPath());
		// The new node is scrolled into view before its path is expanded and selected.
		jtMediaTree.scrollPathToVisible(tpTreePath);
		jtMediaTree.expandPath(tpTreePath);
		jtMediaTree.setSelectionPath(tpTreePath);
	}

	/* 새로운 노드를 트리노드의 자식 트리에 추가한다. */
	private void insertTreeNode(TreePath tpTreePath, MediaNode mnMediaNode, boolean blExpanded)
	{
		DefaultTreeModel tmMediaLibrary;

		if (tpTreePath == null || mnMediaNode == null)
			return;

		tmMediaLibrary = (DefaultTreeModel)jtMediaTree.getModel();
		DefaultMutableTreeNode dmtnTreePath = (DefaultMutableTreeNode)tpTreePath.getLastPathComponent();

		tmMediaLibrary.insertNodeInto(mnMediaNode, dmtnTreePath, dmtnTreePath.getChildCount());
		TreePath tpRootTreePath = new TreePath(mnMediaNode.getPath());

		jtMediaTree.scrollPathToVisible(tpRootTreePath);

		// The new node stays collapsed unless blExpanded is set.
		if (blExpanded)
			jtMediaTree.expandPath(tpRootTreePath);
	}

	/* 트리노드를 제거한다. */
	private void removeListNode()
	{
		TreePath tpMediaNode = jtMediaTree.getSelectionPath();

		if (tpMediaNode == null)
			return;

		int iMediaPathCount = tpMediaNode.getPathCount();

		DefaultTreeModel tmMediaTree = (DefaultTreeModel)jtMediaTree.getModel();
		MediaNode mnMediaNode = (MediaNode)tpMediaNode.getLastPathComponent();
		// The preorder successor is taken before removal, while it still reflects the node's old
		// position.
		DefaultMutableTreeNode dmtnNextMediaNode = mnMediaNode.getNextNode();

		DefaultMutableTreeNode dmtnParentMediaNode = (DefaultMutableTreeNode)mnMediaNode.getParent();
		MutableTreeNode mtnMediaNode = (MutableTreeNode)dmtnParentMediaNode.getParent();

		// Only nodes with a grandparent are removed, so the children of the root stay, though the
		// selection below still moves.
		if (mtnMediaNode != null)
			tmMediaTree.removeNodeFromParent(mnMediaNode);

		if (dmtnNextMediaNode != null)
		{
			TreePath tpNextMedia = new TreePath(dmtnNextMediaNode.getPath());
			int iNextMediaPathCount = tpNextMedia.getPathCount();

			// An equal path length means the successor sits at the same depth, so it takes the
			// selection. A child of the removed node, which now has a shorter path, or a shallower
			// node, sends the selection to the old parent.
			if (iMediaPathCount == iNextMediaPathCount)
				jtMediaTree.setSelectionPath(tpNextMedia);

			else
			{
				TreePath tpParentMedia = new TreePath(dmtnParentMediaNode.getPath());
				jtMediaTree.setSelectionPath(tpParentMedia);
			}
		}

		else
		{
			TreePath tpParentMedia = new TreePath(dmtnParentMediaNode.getPath());
			jtMediaTree.setSelectionPath(tpParentMedia);
		}
	}

	private void removeTreeNode()
	{
		TreePath tpMediaNode = jtMediaTree.getSelectionPath();

		if (tpMediaNode == null)
			return;

		int iMediaPathCount = tpMediaNode.getPathCount();

		DefaultTreeModel tmMediaTree = (DefaultTreeModel)jtMediaTree.getModel();
		MediaNode mnMediaNode = (MediaNode)tpMediaNode.getLastPathComponent();
		// The same steps as removeListNode: the successor is read before removal and the selection
		// moves afterwards.
		DefaultMutableTreeNode dmtnNextMediaNode = mnMediaNode.getNextNode();		

		DefaultMutableTreeNode dmtnParentMediaNode = (DefaultMutableTreeNode)mnMediaNode.getParent();
		MutableTreeNode mtnMediaNode = (MutableTreeNode)dmtnParentMediaNode.getParent();

		if (mtnMediaNode != null)
			tmMediaTree.removeNodeFromParent(mnMediaNode);

		if (dmtnNextMediaNode != null)
		{
			TreePath tpNextMedia = new TreePath(dmtnNextMediaNode.getPath());
			int iNextMediaPathCount = tpNextMedia.getPathCount();

			if (iMediaPathCount == iNextMediaPathCount)
				jtMediaTree.setSelectionPath(tpNextMedia);

			else
			{
				TreePath tpParentMedia = new TreePath(dmtnParentMediaNode.getPath());
				jtMediaTree.setSelectionPath(tpParentMedia);
			}
		}

		else
		{
			TreePath tpParentMedia = new TreePath(dmtnParentMediaNode.getPath());
			jtMediaTree.setSelectionPath(tpParentMedia);
		}
	}

	/* 이름과 종류가 같은 노드를 트리에서 찾아 제거한다. */
	private void removeTreeNode(MediaNode mnMediaNode)
	{
		if (mnMediaNode == null)
			return;

		DefaultTreeModel tmMediaTree = (DefaultTreeModel)jtMediaTree.getModel();

		if (tmMediaTree == null)
			return;

		// The walk starts at row 0. The first getNextNode skips that node, and the one inside the
		// loop skips another, so the first node compared is the third in preorder.
		TreePath tpMediaNode = jtMediaTree.getPathForRow(0);
		MediaNode mnNextMediaNode = (MediaNode)tpMediaNode.getLastPathComponent();
		MediaNode mnCurrentNode = (MediaNode)mnNextMediaNode.getNextNode();

		do
		{		
			mnCurrentNode = (MediaNode)mnCurrentNode.getNextNode();

			// A match needs both an equal name and an equal type; the loop ends when the successor
			// is null.
			if (mnCurrentNode != null && mnCurrentNode.sNodeName.equals(mnMediaNode.sNodeName) && mnCurrentNode.iNodeType == mnMediaNode.iNodeType)
			{	
				DefaultMutableTreeNode dmtnParentMediaNode = (DefaultMutableTreeNode)mnCurrentNode.getParent();
				MutableTreeNode mtnMediaNode = (MutableTreeNode)dmtnParentMediaNode.getParent();

				// As in removeListNode, matching nodes that sit directly under the root are left
				// in place.
				if (mtnMediaNode != null)
					tmMediaTree.removeNodeFromParent(mnCurrentNode);
			}
		}
		while (mnCurrentNode != null);
	}

	/* 트리의 모든 노드를 제거한다. */
	private void removeAllTreeNode()
	{
		DefaultTreeModel tmMediaTree = (DefaultTreeModel)jtMediaTree.getModel();
		DefaultMutableTreeNode dmtnMediaTree = (DefaultMutableTreeNode)tmMediaTree.getRoot();

		// removeAllChildren works on the node and bypasses the model, so no tree events are fired.
		dmtnMediaTree.removeAllChildren();

		// The reload makes the JTree rebuild its view; without it the removed children would still
		// be shown.
		tmMediaTree.reload();
	}

	/* 매개변수로 넘겨준 TreeNode 의 자식 노드를 모두 지운다. */
	private void removeAllTreeNode(TreePath tpTreePath)
	{
		if (tpTreePath == null)
			return;

		DefaultTreeModel tmMediaTree = (DefaultTreeModel)jtMediaTree.getModel();
		DefaultMutableTreeNode dmtnTreePath = (DefaultMutableTreeNode)tpTreePath.getLastPathComponent();

		dmtnTreePath.removeAllChildren();

		// A full reload is needed here too, even though only one subtree changed.
		tmMediaTree.reload();
	}

    class MouseHandler implements MouseListener {

        public void mouseClicked(MouseEvent evt) {

            // Mouse Button1 Down + Ctrl is equal with Mouse Button3 Down on Mac
            boolean blClickRightOnMAC = (evt.isControlDown() & evt.getButton() == MouseEvent.BUTTON1);

            TreePath tpTreePath = jtMediaTree.getSelectionPath();

            // Nothing happens without a selected tree node, because the node type decides what the
            // table rows mean.
            if (tpTreePath == null) {
                return;
            }

            MediaNode mnMedia = (MediaNode) tpTreePath.getLastPathComponent();

            if (mnMedia == null) {
                return;
            }

            if (SwingUtilities.isLeftMouseButton(evt)) {

                // Set jtMediaTable cannot be edit
                ((JTableModel) jtMediaTable.getModel()).setEditable(false);

                if (evt.getClickCount() >= 2) {

                    // Node type 1 lists playlists, one per row. Node type 4 lists the media inside
                    // the playlist selected in the tree. Other types list plain media files.
                    if (mnMedia.iNodeType == 1) {

                        int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                        if (arrSelectedRow.length != 0) {

                            alPlayList.clear();

                            for (int i = 0; i < arrSelectedRow.length; i++) {

                                if (MediaCenter.blDLNASupport) {

                                    // The model holds hidden columns past the visible ones, so
                                    // index getColumnCount() is the first hidden column. For
                                    // playlist rows in DLNA mode it carries the playlist object ID
                                    // sent as "oid". This only works while the view shows every
                                    // model column before the hidden ones; adding or reordering
                                    // visible columns moves this index.
                                    String sPlayListID = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
                                    MediaCenter.nasHttpEngine.addData("oid", sPlayListID);

                                    Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();

                                    Hashtable htDLNAInformation = new Hashtable();

                                    // First pass over the server reply. Each entry is a
                                    // "~"-separated list of key=value fields. Entries are re-keyed
                                    // by file name without extension so that the second pass can
                                    // sort them. If two entries share a name, Hashtable.put keeps
                                    // only the last one stored. Hashtable iteration order is
                                    // unspecified, so which duplicate survives is not fixed.
                                    Vector vRootKey = new Vector(htRoot.keySet());

                                    Iterator itRoot = vRootKey.iterator();

                                    while (itRoot.hasNext()) {

                                        String sKey = (String) itRoot.next();
                                        String sRootInformation = (String) htRoot.get(sKey);

                                        if (sRootInformation == null || "".equals(sRootInformation)) {
                                            continue;
                                        }

                                        // "type=2" entries are treated as music and "type=3"
                                        // entries as video. The check is a plain substring search
                                        // over the whole entry, not a match on one field. An entry
                                        // can therefore pass both tests and be handled twice.
                                        if (sRootInformation.indexOf("type=2") != -1) {

                                            String[] arrMusicInformation = sRootInformation.split("~");

                                            String sMusicFile = "";

                                            for (int j = 0; j < arrMusicInformation.length; j++) {

                                                // The field test is also a substring match: any
                                                // field whose text contains "filename" is taken. The
                                                // value is everything after the first "=".
                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("filename") != -1) {

                                                    // Strips the extension from the last "." onward. For
                                                    // example, "filename=song.mp3" gives "song". Without
                                                    // a dot the whole value after "=" is used.
                                                    if (arrMusicInformation[j].indexOf(".") == -1) {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                        htDLNAInformation.put(sMusicFile, sRootInformation);
                                                    } else {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].lastIndexOf("."));
                                                        htDLNAInformation.put(sMusicFile, sRootInformation);
                                                    }
                                                }
                                            }
                                        }

                                        if (sRootInformation.indexOf("type=3") != -1) {

                                            String[] arrVideoInformation = sRootInformation.split("~");

                                            String sVideoFile = "";
                                            String sURL = "";
                                            String sWidth = "";
                                            String sHeight = "";
                                            String sResolution = "";
                                            String sLength = "";

                                            for (int j = 0; j < arrVideoInformation.length; j++) {

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("filename") != -1) {

                                                    if (arrVideoInformation[j].indexOf(".") == -1) {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                        htDLNAInformation.put(sVideoFile, sRootInformation);
                                                    } else {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].lastIndexOf("."));
                                                        htDLNAInformation.put(sVideoFile, sRootInformation);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Second pass: walking the keys in sorted order gives a play
                                    // order that is alphabetical by file name without extension.
                                    Vector vDLNAKey = new Vector(htDLNAInformation.keySet());

                                    Collections.sort(vDLNAKey);

                                    Iterator itDLNA = vDLNAKey.iterator();

                                    while (itDLNA.hasNext()) {

                                        String sKey = (String) itDLNA.next();
                                        String sRootInformation = (String) htDLNAInformation.get(sKey);

                                        if (sRootInformation == null || "".equals(sRootInformation)) {
                                            continue;
                                        }

                                        if (sRootInformation.indexOf("type=2") != -1) {

                                            String[] arrMusicInformation = sRootInformation.split("~");

                                            String sMusicFile = "";
                                            String sURL = "";
                                            String sAlbum = "";
                                            String sTitle = "";
                                            String sArtist = "";
                                            String sTrack = "";
                                            String sGenre = "";
                                            String sYear = "";
                                            String sLength = "";

                                            for (int j = 0; j < arrMusicInformation.length; j++) {

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("filename") != -1) {

                                                    if (arrMusicInformation[j].indexOf(".") == -1) {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                    } else {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].lastIndexOf("."));
                                                    }
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("url") != -1) {
                                                    sURL = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("artist") != -1) {
                                                    sArtist = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                    // The server's "Unknown" placeholder is shown as an
                                                    // empty artist.
                                                    sArtist = "Unknown".equals(sArtist) ? "" : sArtist;
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("genre") != -1) {
                                                    sGenre = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                    sGenre = "Unknown".equals(sGenre) ? "" : sGenre;
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("duration") != -1) {

                                                    // Duration is cut at the last "." to drop the
                                                    // fractional part. A leading "00" is then skipped by
                                                    // starting three characters later. For example,
                                                    // "duration=00:03:25.000" gives "00:03:25", then
                                                    // "03:25". The length, genre and resolution values
                                                    // are parsed but only the title, artist and URL
                                                    // reach the PlayObject.
                                                    sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].lastIndexOf("."));

                                                    if (sLength.startsWith("00")) {
                                                        sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 4, arrMusicInformation[j].lastIndexOf("."));
                                                    }
                                                }
                                            }

                                            // In DLNA mode the file name passed to the player is
                                            // the item URL, not a local path.
                                            PlayObject poPlayItem = new PlayObject();

                                            poPlayItem.setTitle(sMusicFile);
                                            poPlayItem.setArtist(sArtist);

                                            poPlayItem.setFilename(sURL);

                                            alPlayList.add(poPlayItem);
                                        }

                                        if (sRootInformation.indexOf("type=3") != -1) {

                                            String[] arrVideoInformation = sRootInformation.split("~");

                                            String sVideoFile = "";
                                            String sURL = "";
                                            String sWidth = "";
                                            String sHeight = "";
                                            String sResolution = "";
                                            String sLength = "";

                                            for (int j = 0; j < arrVideoInformation.length; j++) {

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("filename") != -1) {

                                                    if (arrVideoInformation[j].indexOf(".") == -1) {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                    } else {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].lastIndexOf("."));
                                                    }
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("url") != -1) {
                                                    sURL = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("width") != -1) {
                                                    sWidth = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                    // A width of "0" is treated as unknown and blanked,
                                                    // so it never forms a resolution.
                                                    sWidth = "0".equals(sWidth) ? "" : sWidth;
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("height") != -1) {
                                                    sHeight = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                    sHeight = "0".equals(sHeight) ? "" : sHeight;
                                                }

                                                // Resolution is recomputed after every field. It
                                                // ends up set only once both a nonzero width and a
                                                // nonzero height have been seen, for example "640 X
                                                // 480".
                                                if (sWidth.length() != 0 && sHeight.length() != 0) {
                                                    sResolution = sWidth + " X " + sHeight;
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("duration") != -1) {

                                                    sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].lastIndexOf("."));

                                                    if (sLength.startsWith("00")) {
                                                        sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 4, arrVideoInformation[j].lastIndexOf("."));
                                                    }
                                                }
                                            }

                                            PlayObject poPlayItem = new PlayObject();

                                            poPlayItem.setTitle(sVideoFile);
                                            // Video items carry no artist.
                                            poPlayItem.setArtist("");

                                            poPlayItem.setFilename(sURL);

                                            alPlayList.add(poPlayItem);
                                        }
                                    }

                                } else {

                                    // Local playlists are files named ROOT_LIST/<playlist
                                    // name>.lst, read as UTF-8. The name comes from the first
                                    // visible column.
                                    String sListFile = MediaCenter.ROOT_LIST + File.separatorChar + jtMediaTable.getValueAt(arrSelectedRow[i], 0) + ".lst";
                                    String sPlayList = "";

                                    try {

                                        BufferedReader brPlayList = new BufferedReader(new InputStreamReader(new FileInputStream(sListFile), "UTF-8"));

                                        while ((sPlayList = brPlayList.readLine()) != null) {

                                            // Only lines containing ";" hold entries, each ending
                                            // in ";". Every such line clears alPlayList first.
                                            // Only the last entry line of the last readable
                                            // selected file decides what is queued.
                                            if (sPlayList.indexOf(";") >= 0) {

                                                alPlayList.clear();

                                                String[] arrPlayList = sPlayList.split(";");

                                                for (int j = 0; j < arrPlayList.length; j++) {

                                                    String sMediaFile = arrPlayList[j];
                                                    // Stored entries are translated into a path for the
                                                    // current OS and NAS type. An empty result means the
                                                    // entry cannot be used here and is skipped.
                                                    sMediaFile = Utility.getFilePathInList(sMediaFile, MediaCenter.iCurrentOS, MediaCenter.iNASType);

                                                    if (sMediaFile == null || sMediaFile.length() == 0) {
                                                        continue;
                                                    }

                                                    File fMediaFile = new File(sMediaFile);

                                                    // Entries whose file no longer exists are dropped
                                                    // silently.
                                                    if (fMediaFile.exists()) {

                                                        String sFileName = Utility.getFileNameInList(sMediaFile);

                                                        // Because iStart is 0, the title becomes the full
                                                        // path without extension. This replaces the value
                                                        // from getFileNameInList.
                                                        int iStart = 0;
                                                        int iEnd = sMediaFile.lastIndexOf(".");

                                                        if (iEnd < 0 || iEnd < iStart) {
                                                            iEnd = sMediaFile.length();
                                                        }

                                                        sFileName = sMediaFile.substring(iStart, iEnd);
                                                        String sFileType = sMediaFile.substring(iEnd + 1, sMediaFile.length()).toLowerCase();

                                                        String sArtist = "";

                                                        // ID3 tags are only read for ".mp3" files larger
                                                        // than 10240 bytes (10 KiB). Smaller or other files
                                                        // keep an empty artist.
                                                        if (fMediaFile.length() > 10240 && "mp3".equalsIgnoreCase(sFileType)) {

                                                            MediaFile mfMP3 = new MP3File(fMediaFile);

                                                            if (mfMP3 != null) {
                                                                ID3Tag id3Tag = new ID3Tag(mfMP3);

                                                                if (id3Tag != null) {
                                                                    sArtist = "".equals(id3Tag.getArtist()) ? "" : id3Tag.getArtist();
                                                                }
                                                            }
                                                        }

                                                        PlayObject poPlayItem = new PlayObject();

                                                        poPlayItem.setTitle(sFileName);
                                                        poPlayItem.setArtist(sArtist);

                                                        poPlayItem.setFilename(sMediaFile);

                                                        alPlayList.add(poPlayItem);
                                                    }
                                                }
                                            }
                                        }

                                        brPlayList.close();

                                    } catch (IOException ex) {
                                        // A missing or unreadable list file is only logged. The
                                        // other selected rows are still processed.
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            // The player is restarted only when something was queued, so a
                            // selection with no playable entries leaves current playback alone.
                            if (alPlayList.size() != 0) {

                                cpMediaPlayer.stopAndReset();
                                cpMediaPlayer.open(alPlayList);
                                cpMediaPlayer.play();
                            }
                        }

                    } else {

                        // A double click on a media row uses the first selected row. The hidden
                        // column holds the file path (local mode) or the URL (DLNA mode).
                        String sMediaFile = (String) jtMediaTable.getModel().getValueAt(jtMediaTable.getSelectedRow(), jtMediaTable.getColumnCount());

                        if (sMediaFile != null && sMediaFile.length() != 0) {

                            if (MediaCenter.blDLNASupport) {

                                PlayObject poPlayItem = new PlayObject();

                                poPlayItem.setTitle((String) jtMediaTable.getModel().getValueAt(jtMediaTable.getSelectedRow(), 0));
                                // Column 2 is used as the artist for media rows.
                                poPlayItem.setArtist((String) jtMediaTable.getModel().getValueAt(jtMediaTable.getSelectedRow(), 2));

                                poPlayItem.setFilename(sMediaFile);

                                // The chosen item is placed through setFirstPlayInPlayList, which
                                // leaves alPlayList ready to reopen.
                                setFirstPlayInPlayList(poPlayItem);

                                if (alPlayList.size() != 0) {

                                    cpMediaPlayer.stopAndReset();
                                    cpMediaPlayer.open(alPlayList);
                                    cpMediaPlayer.play();
                                }

                            } else {

                                File fMediaFile = new File(sMediaFile);

                                if (fMediaFile.exists()) {

                                    // The title here is just the file name, from the last
                                    // separator to the last ".". For example, "/a/b/song.mp3"
                                    // gives "song".
                                    int iStart = sMediaFile.lastIndexOf(File.separatorChar) + 1;
                                    int iEnd = sMediaFile.lastIndexOf(".");

                                    if (iEnd < 0 || iEnd < iStart) {
                                        iEnd = sMediaFile.length();
                                    }

                                    String sFileName = sMediaFile.substring(iStart, iEnd);
                                    String sFileType = sMediaFile.substring(iEnd + 1, sMediaFile.length()).toLowerCase();

                                    String sArtist = "";

                                    if (fMediaFile.length() > 10240 && "mp3".equalsIgnoreCase(sFileType)) {

                                        MediaFile mfMP3 = new MP3File(fMediaFile);

                                        if (mfMP3 != null) {
                                            ID3Tag id3Tag = new ID3Tag(mfMP3);

                                            if (id3Tag != null) {
                                                sArtist = "".equals(id3Tag.getArtist()) ? "" : id3Tag.getArtist();
                                            }
                                        }
                                    }

                                    PlayObject poPlayItem = new PlayObject();

                                    poPlayItem.setTitle(sFileName);
                                    poPlayItem.setArtist(sArtist);

                                    poPlayItem.setFilename(sMediaFile);

                                    setFirstPlayInPlayList(poPlayItem);
                                }

                                // This runs even when the file did not exist, replaying whatever
                                // alPlayList already held.
                                if (alPlayList.size() != 0) {

                                    cpMediaPlayer.stopAndReset();
                                    cpMediaPlayer.open(alPlayList);
                                    cpMediaPlayer.play();
                                }
                            }
                        }
                    }
                }
            }

            // Pop up menu
            if (SwingUtilities.isRightMouseButton(evt) || blClickRightOnMAC) {

                // The clicked row is derived from the y position, which assumes all rows have the
                // same height. For example, y=95 with a row height of 20 gives row 4.
                int iSelectedRow = evt.getY() / jtMediaTable.getRowHeight();

                // When no row is selected, select the clicked row
                int[] arrSelectedRow = jtMediaTable.getSelectedRows();
                // An existing selection is kept, so a right click on another row acts on the
                // earlier selection. The clicked row becomes the selection only when nothing is
                // selected.
                if (arrSelectedRow == null || arrSelectedRow.length == 0) {
                    jtMediaTable.setRowSelectionInterval(iSelectedRow, iSelectedRow);
                }

                // Kept in a static field so that code outside this handler can tell which row is
                // being renamed.
                iRenameRow = iSelectedRow;

                // table pop menu
                JPopupMenu jpmTable = new JPopupMenu();

                if (mnMedia.iNodeType == 1) {

                    JMenuItem jpiPlay = new JMenuItem(resourceBundle.getString("Play"));
                    JMenuItem jpiRename = new JMenuItem(resourceBundle.getString("Rename"));
                    JMenuItem jpiDelete = new JMenuItem(resourceBundle.getString("Delete"));

                    jpmTable.add(jpiPlay);
                    jpmTable.add(jpiRename);
                    jpmTable.add(jpiDelete);

                    // Column 1 holds the item count of the playlist. An empty value marks a blank
                    // padding row, so nothing can be played or deleted. "0" marks an empty
                    // playlist, which can be deleted but not played.
                    String sNumber = (String) jtMediaTable.getValueAt(jtMediaTable.getSelectedRow(), 1);

                    if (sNumber == null || sNumber.length() == 0) {
                        jpiPlay.setEnabled(false);
                        jpiDelete.setEnabled(false);
                    } else if ("0".equals(sNumber)) {
                        jpiPlay.setEnabled(false);
                        jpiDelete.setEnabled(true);
                    } else {
                        jpiPlay.setEnabled(true);
                        jpiDelete.setEnabled(true);
                    }

                    // Rename is offered only for rows with a name, which excludes the blank
                    // padding rows.
                    String sTableValue = (String) jtMediaTable.getValueAt(iSelectedRow, 0);

                    if (sTableValue != null && sTableValue.length() > 0) {
                        jpiRename.setEnabled(true);
                    } else {
                        jpiRename.setEnabled(false);
                    }

                    jpiPlay.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                            if (arrSelectedRow.length == 0) {
                                return;
                            }

                            alPlayList.clear();

                            for (int i = 0; i < arrSelectedRow.length; i++) {

                                if (MediaCenter.blDLNASupport) {

                                    // Blank padding rows are skipped before any request is sent.
                                    String sPlayListName = (String) jtMediaTable.getValueAt(arrSelectedRow[i], 0);

                                    if (sPlayListName == null || sPlayListName.length() <= 0) {
                                        continue;
                                    }

                                    String sPlayListID = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
                                    MediaCenter.nasHttpEngine.addData("oid", sPlayListID);

                                    Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();

                                    Hashtable htDLNAInformation = new Hashtable();

                                    Vector vRootKey = new Vector(htRoot.keySet());

                                    Iterator itRoot = vRootKey.iterator();

                                    while (itRoot.hasNext()) {

                                        String sKey = (String) itRoot.next();
                                        String sRootInformation = (String) htRoot.get(sKey);

                                        if (sRootInformation == null || "".equals(sRootInformation)) {
                                            continue;
                                        }

                                        if (sRootInformation.indexOf("type=2") != -1) {

                                            String[] arrMusicInformation = sRootInformation.split("~");

                                            String sMusicFile = "";

                                            for (int j = 0; j < arrMusicInformation.length; j++) {

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("filename") != -1) {

                                                    if (arrMusicInformation[j].indexOf(".") == -1) {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                        htDLNAInformation.put(sMusicFile, sRootInformation);
                                                    } else {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].lastIndexOf("."));
                                                        htDLNAInformation.put(sMusicFile, sRootInformation);
                                                    }
                                                }
                                            }
                                        }

                                        if (sRootInformation.indexOf("type=3") != -1) {

                                            String[] arrVideoInformation = sRootInformation.split("~");

                                            String sVideoFile = "";
                                            String sURL = "";
                                            String sWidth = "";
                                            String sHeight = "";
                                            String sResolution = "";
                                            String sLength = "";

                                            for (int j = 0; j < arrVideoInformation.length; j++) {

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("filename") != -1) {

                                                    if (arrVideoInformation[j].indexOf(".") == -1) {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                        htDLNAInformation.put(sVideoFile, sRootInformation);
                                                    } else {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].lastIndexOf("."));
                                                        htDLNAInformation.put(sVideoFile, sRootInformation);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    Vector vDLNAKey = new Vector(htDLNAInformation.keySet());

                                    Collections.sort(vDLNAKey);

                                    Iterator itDLNA = vDLNAKey.iterator();

                                    while (itDLNA.hasNext()) {

                                        String sKey = (String) itDLNA.next();
                                        String sRootInformation = (String) htDLNAInformation.get(sKey);

                                        if (sRootInformation == null || "".equals(sRootInformation)) {
                                            continue;
                                        }

                                        if (sRootInformation.indexOf("type=2") != -1) {

                                            String[] arrMusicInformation = sRootInformation.split("~");

                                            String sMusicFile = "";
                                            String sURL = "";
                                            String sAlbum = "";
                                            String sTitle = "";
                                            String sArtist = "";
                                            String sTrack = "";
                                            String sGenre = "";
                                            String sYear = "";
                                            String sLength = "";

                                            for (int j = 0; j < arrMusicInformation.length; j++) {

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("filename") != -1) {

                                                    if (arrMusicInformation[j].indexOf(".") == -1) {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                    } else {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].lastIndexOf("."));
                                                    }
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("url") != -1) {
                                                    sURL = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("artist") != -1) {
                                                    sArtist = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                    sArtist = "Unknown".equals(sArtist) ? "" : sArtist;
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("genre") != -1) {
                                                    sGenre = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                    sGenre = "Unknown".equals(sGenre) ? "" : sGenre;
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("duration") != -1) {

                                                    sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].lastIndexOf("."));

                                                    if (sLength.startsWith("00")) {
                                                        sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 4, arrMusicInformation[j].lastIndexOf("."));
                                                    }
                                                }
                                            }

                                            PlayObject poPlayItem = new PlayObject();

                                            poPlayItem.setTitle(sMusicFile);
                                            poPlayItem.setArtist(sArtist);

                                            poPlayItem.setFilename(sURL);

                                            alPlayList.add(poPlayItem);
                                        }

                                        if (sRootInformation.indexOf("type=3") != -1) {

                                            String[] arrVideoInformation = sRootInformation.split("~");

                                            String sVideoFile = "";
                                            String sURL = "";
                                            String sWidth = "";
                                            String sHeight = "";
                                            String sResolution = "";
                                            String sLength = "";

                                            for (int j = 0; j < arrVideoInformation.length; j++) {

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("filename") != -1) {

                                                    if (arrVideoInformation[j].indexOf(".") == -1) {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                    } else {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].lastIndexOf("."));
                                                    }
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("url") != -1) {
                                                    sURL = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("width") != -1) {
                                                    sWidth = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                    sWidth = "0".equals(sWidth) ? "" : sWidth;
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("height") != -1) {
                                                    sHeight = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                    sHeight = "0".equals(sHeight) ? "" : sHeight;
                                                }

                                                if (sWidth.length() != 0 && sHeight.length() != 0) {
                                                    sResolution = sWidth + " X " + sHeight;
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("duration") != -1) {

                                                    sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].lastIndexOf("."));

                                                    if (sLength.startsWith("00")) {
                                                        sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 4, arrVideoInformation[j].lastIndexOf("."));
                                                    }
                                                }
                                            }

                                            PlayObject poPlayItem = new PlayObject();

                                            poPlayItem.setTitle(sVideoFile);
                                            poPlayItem.setArtist("");

                                            poPlayItem.setFilename(sURL);

                                            alPlayList.add(poPlayItem);
                                        }
                                    }

                                } else {

                                    String sPlayListName = (String) jtMediaTable.getValueAt(arrSelectedRow[i], 0);

                                    if (sPlayListName == null || sPlayListName.length() <= 0) {
                                        continue;
                                    }

                                    String sListFile = MediaCenter.ROOT_LIST + File.separatorChar + jtMediaTable.getValueAt(arrSelectedRow[i], 0) + ".lst";
                                    String sPlayList = "";

                                    try {

                                        BufferedReader brPlayList = new BufferedReader(new InputStreamReader(new FileInputStream(sListFile), "UTF-8"));

                                        while ((sPlayList = brPlayList.readLine()) != null) {

                                            if (sPlayList.indexOf(";") >= 0) {

                                                alPlayList.clear();

                                                String[] arrPlayList = sPlayList.split(";");

                                                for (int j = 0; j < arrPlayList.length; j++) {

                                                    String sMediaFile = arrPlayList[j];
                                                    sMediaFile = Utility.getFilePathInList(sMediaFile, MediaCenter.iCurrentOS, MediaCenter.iNASType);

                                                    if (sMediaFile == null || sMediaFile.length() == 0) {
                                                        continue;
                                                    }

                                                    File fMediaFile = new File(sMediaFile);

                                                    if (fMediaFile.exists()) {

                                                        String sFileName = Utility.getFileNameInList(sMediaFile);

                                                        int iStart = 0;
                                                        int iEnd = sMediaFile.lastIndexOf(".");

                                                        if (iEnd < 0 || iEnd < iStart) {
                                                            iEnd = sMediaFile.length();
                                                        }

                                                        sFileName = sMediaFile.substring(iStart, iEnd);
                                                        String sFileType = sMediaFile.substring(iEnd + 1, sMediaFile.length()).toLowerCase();

                                                        String sArtist = "";

                                                        if (fMediaFile.length() > 10240 && "mp3".equalsIgnoreCase(sFileType)) {

                                                            MediaFile mfMP3 = new MP3File(fMediaFile);

                                                            if (mfMP3 != null) {
                                                                ID3Tag id3Tag = new ID3Tag(mfMP3);

                                                                if (id3Tag != null) {
                                                                    sArtist = "".equals(id3Tag.getArtist()) ? "" : id3Tag.getArtist();
                                                                }
                                                            }
                                                        }

                                                        PlayObject poPlayItem = new PlayObject();

                                                        poPlayItem.setTitle(sFileName);
                                                        poPlayItem.setArtist(sArtist);

                                                        poPlayItem.setFilename(sMediaFile);

                                                        alPlayList.add(poPlayItem);
                                                    }
                                                }
                                            }
                                        }

                                        brPlayList.close();

                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            if (alPlayList.size() != 0) {

                                cpMediaPlayer.stopAndReset();
                                cpMediaPlayer.open(alPlayList);
                                cpMediaPlayer.play();
                            }
                        }
                    });

                    jpiRename.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            // The old name is saved before editing starts so that the rename
                            // handler can find the playlist under its previous name. iSelectedRow
                            // is the row under the mouse, which may differ from the selected rows.
                            sOldNodeValueInTable = (String) jtMediaTable.getModel().getValueAt(iSelectedRow, 0);

                            ((JTableModel) jtMediaTable.getModel()).setEditable(true);
                            jtMediaTable.editCellAt(iSelectedRow, 0);
                        }
                    });

                    jpiDelete.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            // Only a result of 0 proceeds with the delete; any other choice or
                            // closing the dialog cancels it.
                            int iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(),
                                    resourceBundle.getString("Warning"),
                                    "<html>" + resourceBundle.getString("SmartNAVI will delete the playlist(s)")
                                    + "<br>" + resourceBundle.getString("Do you want to continue")
                                    + "</html>");

                            if (iInputConfirmOption != 0) {
                                return;
                            }

                            int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                            if (arrSelectedRow.length == 0) {
                                return;
                            }

                            if (MediaCenter.blDLNASupport) {

                                // Rows are removed from the highest selected index down, so the
                                // indices still to be processed are not shifted by removeRow.
                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {

                                    String sPlayListID = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    if (sPlayListID == null || sPlayListID.length() == 0) {
                                        continue;
                                    }

                                    MediaCenter.nasHttpEngine.setIdent("dlna_delete_playlist");
                                    MediaCenter.nasHttpEngine.addData("oid", sPlayListID);
                                    MediaCenter.nasHttpEngine.sendRequest();

                                    // navi_result 0 means the server accepted the delete. The row
                                    // is removed only then; on failure an error dialog is shown
                                    // for each failed row.
                                    if (MediaCenter.nasHttpEngine.navi_result == 0) {
                                        ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);

                                        // The table is padded back to at least iRowCount (10) rows
                                        // with blank rows so that it keeps a fixed height.
                                        if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                            ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                        }
                                    } else {
                                        Utility.showMessageDialog(resourceBundle.getString("Error")
                                                , resourceBundle.getString("Cannot delete playlist(s)"),
                                                JOptionPane.ERROR_MESSAGE);
                                    }
                                }

                            } else {

                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {

                                    // The path is never null or empty because of the fixed prefix
                                    // and suffix. Blank rows give a path ending in ".lst", which
                                    // normally does not exist and is skipped.
                                    String sPlayList = MediaCenter.ROOT_LIST + File.separatorChar + jtMediaTable.getValueAt(arrSelectedRow[i], 0) + ".lst";

                                    if (sPlayList == null || sPlayList.length() <= 0) {
                                        continue;
                                    }

                                    System.out.println("sPlayList---------" + sPlayList);

                                    File fPlayList = new File(sPlayList);

                                    // Files that are already gone are skipped without a message,
                                    // and their rows stay in the table.
                                    if (fPlayList.exists()) {

                                        if (fPlayList.delete()) {
                                            ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);

                                            if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                                ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                            }
                                        } else {
                                            Utility.showMessageDialog(resourceBundle.getString("Error")
                                                    , resourceBundle.getString("Cannot delete playlist(s)"),
                                                    JOptionPane.ERROR_MESSAGE);
                                        }
                                    }
                                }
                            }

                            // Refreshes the display after all rows are processed.
                            reflashUI();
                        }
                    });

                } else if (mnMedia.iNodeType == 4) {

                    // Media inside a playlist can be played or removed from it, but not renamed.
                    JMenuItem jpiPlay = new JMenuItem(resourceBundle.getString("Play"));
                    JMenuItem jpiDelete = new JMenuItem(resourceBundle.getString("Delete"));

                    jpmTable.add(jpiPlay);
                    jpmTable.add(jpiDelete);

                    arrSelectedRow = jtMediaTable.getSelectedRows();

                    if (arrSelectedRow == null || arrSelectedRow.length == 0) {
                        // do nothing
                    } else {

                        boolean blEnable = false;

                        for (int i = 0; i < arrSelectedRow.length; i++) {

                            String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                            if (sMediaFile == null || sMediaFile.length() == 0) {
                                continue;
                            }

                            // In DLNA mode a nonempty URL is enough to enable the items. Local
                            // mode also requires the file to exist.
                            if (MediaCenter.blDLNASupport) {
                                blEnable = true;
                            } else {

                                File fMediaFile = new File(sMediaFile);

                                if (fMediaFile.exists()) {
                                    blEnable = true;
                                }
                            }
                        }

                        if (blEnable) {
                            jpiPlay.setEnabled(true);
                            jpiDelete.setEnabled(true);
                        } else {
                            jpiPlay.setEnabled(false);
                            jpiDelete.setEnabled(false);
                        }
                    }

                    jpiPlay.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                            // A single selection goes through setFirstPlayInPlayList. A multiple
                            // selection replaces the whole queue in the order of the rows.
                            if (arrSelectedRow.length == 1) {

                                int iSelectedRow = jtMediaTable.getSelectedRow();

                                String sMediaFile = (String) jtMediaTable.getModel().getValueAt(iSelectedRow, jtMediaTable.getColumnCount());

                                if (MediaCenter.blDLNASupport) {

                                    PlayObject poPlayItem = new PlayObject();

                                    poPlayItem.setTitle((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
                                    poPlayItem.setArtist((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 2));

                                    poPlayItem.setFilename(sMediaFile);

                                    setFirstPlayInPlayList(poPlayItem);

                                } else {

                                    File fMediaFile = new File(sMediaFile);

                                    if (fMediaFile.exists()) {

                                        PlayObject poPlayItem = new PlayObject();

                                        poPlayItem.setTitle((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
                                        poPlayItem.setArtist((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 2));

                                        poPlayItem.setFilename(sMediaFile);

                                        setFirstPlayInPlayList(poPlayItem);
                                    }
                                }

                            } else if (arrSelectedRow.length > 1) {

                                alPlayList.clear();

                                for (int i = 0; i < arrSelectedRow.length; i++) {

                                    String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    if (sMediaFile == null || sMediaFile.length() == 0) {
                                        continue;
                                    }

                                    if (MediaCenter.blDLNASupport) {

                                        PlayObject poPlayItem = new PlayObject();

                                        poPlayItem.setTitle((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
                                        poPlayItem.setArtist((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));

                                        poPlayItem.setFilename(sMediaFile);

                                        alPlayList.add(poPlayItem);

                                    } else {

                                        File fMediaFile = new File(sMediaFile);

                                        if (fMediaFile.exists()) {

                                            PlayObject poPlayItem = new PlayObject();

                                            poPlayItem.setTitle((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
                                            poPlayItem.setArtist((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));

                                            poPlayItem.setFilename(sMediaFile);

                                            alPlayList.add(poPlayItem);
                                        }
                                    }
                                }
                            }

                            if (alPlayList.size() != 0) {

                                cpMediaPlayer.stopAndReset();
                                cpMediaPlayer.open(alPlayList);
                                cpMediaPlayer.play();
                            }
                        }
                    });

                    jpiDelete.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            // The tree selection is read again when the item is clicked. It can
                            // differ from the node used to build the menu.
                            TreePath tpTreePath = jtMediaTree.getSelectionPath();

                            if (tpTreePath == null) {
                                return;
                            }

                            MediaNode mnMediaNode = (MediaNode) tpTreePath.getLastPathComponent();

                            int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                            if (arrSelectedRow.length == 0) {
                                return;
                            }

                            // In DLNA mode, removing from a playlist means re-creating the
                            // playlist on the server: fetch its items, drop the selected ones,
                            // then send the rest under the same name.
                            if (MediaCenter.blDLNASupport) {

                                List alListContent = new ArrayList();

                                String sListContent = "";

                                MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
                                MediaCenter.nasHttpEngine.addData("oid", mnMediaNode.sNodeID);

                                Hashtable htList = MediaCenter.nasHttpEngine.sendRequest();

                                Vector vListKey = new Vector(htList.keySet());

                                Iterator itList = vListKey.iterator();

                                while (itList.hasNext()) {

                                    String sListKey = (String) itList.next();
                                    String sMediaInformation = (String) htList.get(sListKey);

                                    if (sMediaInformation == null || sMediaInformation.length() == 0) {
                                        continue;
                                    }

                                    if (sMediaInformation.indexOf("type=2") != -1 || sMediaInformation.indexOf("type=3") != -1) {

                                        // The item ID is the text between "oid=" and the first
                                        // "~", so the reply is expected to contain "oid=" before
                                        // the first "~" in each entry.
                                        String sMediaID = sMediaInformation.substring(sMediaInformation.indexOf("oid=") + 4, sMediaInformation.indexOf("~"));

                                        if (sMediaID == null || sMediaID.length() == 0) {
                                            continue;
                                        }

                                        alListContent.add(sMediaID);
                                    }
                                }

                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {

                                    // Model column getColumnCount()+2 holds the row's raw DLNA
                                    // entry. Its oid is extracted the same way as from the server
                                    // reply so that the two can be compared.
                                    String sDLNAInformation = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount() + 2);

                                    if (sDLNAInformation == null || sDLNAInformation.length() == 0) {
                                        continue;
                                    }

                                    String sMediaID = sDLNAInformation.substring(sDLNAInformation.indexOf("oid=") + 4, sDLNAInformation.indexOf("~"));

                                    // Each ID is removed once. List.remove(Object) drops only the
                                    // first match, so a duplicate item in the playlist keeps its
                                    // other copies.
                                    if (alListContent.contains(sMediaID)) {
                                        alListContent.remove(sMediaID);
                                    }
                                }

                                boolean blStopMedia = false;

                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {

                                    String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    // Entries for the removed file are also dropped from the
                                    // player queue.
                                    for (int j = 0; j < alPlayList.size(); j++) {

                                        PlayObject poPlayObject = (PlayObject) alPlayList.get(j);

                                        if (poPlayObject == null || sMediaFile == null) {
                                            continue;
                                        }

                                        if (sMediaFile.equals(poPlayObject.getFilename())) {
                                            alPlayList.remove(j);
                                        }
                                    }

                                    // vTableData is indexed by the same model row. It must be read
                                    // before removeRow shifts the rows.
                                    Vector vTableRow = (Vector) vTableData.get(arrSelectedRow[i]);

                                    if (vTableRow != null) {

                                        if (vTableRow.size() >= jtMediaTable.getColumnCount() + 1) {

                                            // Model column getColumnCount()+1 marks the item the
                                            // player is currently using with "IsRunning". Removing
                                            // it means the player must be reloaded.
                                            if (vTableRow.get(jtMediaTable.getColumnCount() + 1) != null) {

                                                if ("IsRunning".equalsIgnoreCase(((String) vTableRow.get(jtMediaTable.getColumnCount() + 1)))) {
                                                    blStopMedia = true;
                                                }
                                            }
                                        }
                                    }

                                    ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);

                                    if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                        ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                    }
                                }

                                if (alListContent.size() > 0) {

                                    for (int i = 0; i < alListContent.size(); i++) {

                                        String sMediaID = (String) alListContent.get(i);

                                        if (sMediaID == null || sMediaID.length() == 0) {
                                            continue;
                                        }

                                        // Builds a comma-separated ID list, for example IDs 12 and
                                        // 15 give "12,15" once the trailing comma is cut off.
                                        sListContent += sMediaID + ",";
                                    }

                                    sListContent = sListContent.substring(0, sListContent.length() - 1);
                                }

                                MediaCenter.nasHttpEngine.setIdent("dlna_add_playlist");

                                MediaCenter.nasHttpEngine.addData("list_name", mnMediaNode.sNodeName);

                                // When every item was removed, list_content is left out so that
                                // the playlist is re-created empty.
                                if (sListContent.length() != 0) {
                                    MediaCenter.nasHttpEngine.addData("list_content", sListContent);
                                }

                                MediaCenter.nasHttpEngine.sendRequest();

                                if (MediaCenter.nasHttpEngine.navi_result == 0) {

                                } else {

                                }

                                // The player is reloaded with the trimmed queue but not restarted,
                                // only when the running item was removed.
                                if (blStopMedia) {

                                    cpMediaPlayer.stopAndReset();
                                    cpMediaPlayer.open(alPlayList);
                                }

                            } else {

                                List alMediaFile = new ArrayList();
                                List alMediaWriteList = new ArrayList();

                                // The list file is named after the selected tree node, which is
                                // the playlist these rows belong to.
                                String sListFile = MediaCenter.ROOT_LIST + File.separatorChar + tpTreePath.getPathComponent(tpTreePath.getPathCount() - 1).toString() + ".lst";

                                String sNumber = "0";
                                String sPlayListLine = "";

                                try {

                                    BufferedReader brPlayList = new BufferedReader(new InputStreamReader(new FileInputStream(sListFile), "UTF-8"));

                                    while ((sPlayListLine = brPlayList.readLine()) != null) {

                                        // Unlike the play path, entries from every ";" line are
                                        // collected here, and all of them are written back as one
                                        // line.
                                        if (sPlayListLine.indexOf(";") >= 0) {

                                            String[] arrFilePath = sPlayListLine.split(";");

                                            for (int i = 0; i < arrFilePath.length; i++) {

                                                String sMediaFile = Utility.getFilePathInList(arrFilePath[i], MediaCenter.iCurrentOS, MediaCenter.iNASType);

                                                if (sMediaFile == null || sMediaFile.length() == 0) {
                                                    continue;
                                                }

                                                alMediaFile.add(sMediaFile);
                                                // Two parallel lists: resolved paths are used to
                                                // match table rows, and raw stored entries are used
                                                // for writing back. Indexes must stay aligned, so
                                                // both are always removed at the same position.
                                                alMediaWriteList.add(arrFilePath[i]);
                                            }
                                        }
                                    }

                                    brPlayList.close();

                                } catch (IOException ex) {
                                    // If the list cannot be read, both lists stay empty. The write
                                    // below then leaves the file with no entries.
                                    ex.printStackTrace();
                                }

                                boolean blStopMedia = false;

                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {

                                    String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    for (int j = 0; j < alMediaFile.size(); j++) {

                                        String sPlayListMedia = (String) alMediaFile.get(j);

                                        if (sPlayListMedia == null || sPlayListMedia.length() == 0) {
                                            continue;
                                        }

                                        if (sPlayListMedia.equals(sMediaFile)) {
                                            alMediaFile.remove(j);
                                            alMediaWriteList.remove(j);
                                        }
                                    }

                                    for (int j = 0; j < alPlayList.size(); j++) {

                                        PlayObject poPlayObject = (PlayObject) alPlayList.get(j);

                                        if (poPlayObject == null || sMediaFile == null) {
                                            continue;
                                        }

                                        if (sMediaFile.equals(poPlayObject.getFilename())) {
                                            alPlayList.remove(j);
                                        }
                                    }

                                    Vector vTableRow = (Vector) vTableData.get(arrSelectedRow[i]);

                                    if (vTableRow != null) {

                                        if (vTableRow.size() >= jtMediaTable.getColumnCount() + 1) {

                                            if (vTableRow.get(jtMediaTable.getColumnCount() + 1) != null) {

                                                if ("IsRunning".equalsIgnoreCase(((String) vTableRow.get(jtMediaTable.getColumnCount() + 1)))) {
                                                    blStopMedia = true;
                                                }
                                            }
                                        }
                                    }

                                    ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);

                                    if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                        ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                    }
                                }

                                // Each kept entry is followed by ";". For example, entries a and b
                                // give "a;b;", which the readers above split back apart.
                                String sPlayList = "";

                                for (int i = 0; i < alMediaWriteList.size(); i++) {
                                    sPlayList += alMediaWriteList.get(i) + ";";
                                }

                                try {
                                    // The file is overwritten in UTF-8, matching the UTF-8 used
                                    // when reading it.
                                    Writer wPlayList = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sListFile), "UTF8"));
                                    wPlayList.write(sPlayList);
                                    wPlayList.close();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }

                                // As in DLNA mode, the player is reloaded without playing, only if
                                // the running item was removed.
                                if (blStopMedia) {

                                    cpMediaPlayer.stopAndReset();
                                    cpMediaPlayer.open(alPlayList);
                                }
                            }
                        }
                    });

                } else {

                    JMenuItem jpiPlay = new JMenuItem(resourceBundle.getString("Play"));
                    JMenuItem jpiRename = new JMenuItem(resourceBundle.getString("Rename"));
                    JMenuItem jpiDelete = new JMenuItem(resourceBundle.getString("Delete"));

                    jpmTable.add(jpiPlay);

                    // Rename and Delete act on the local files themselves, so they are offered
                    // only outside DLNA mode and when the library is not read-only.
                    if (!MediaCenter.blDLNASupport && !blReadOnly) {
                        jpmTable.add(jpiRename);
                        jpmTable.add(jpiDelete);
                    }

                    arrSelectedRow = jtMediaTable.getSelectedRows();

                    if (arrSelectedRow == null || arrSelectedRow.length == 0) {

                        jpiPlay.setEnabled(false);
                        jpiDelete.setEnabled(false);

                    } else {

                        boolean blEnable = false;

                        for (int i = 0; i < arrSelectedRow.length; i++) {

                            String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                            if (sMediaFile == null || sMediaFile.length() == 0) {
                                continue;
                            }

                            // Unlike node type 4, this only needs a nonempty path; file existence
                            // is not checked before enabling the items.
                            blEnable = true;
                        }

                        if (blEnable) {
                            jpiPlay.setEnabled(true);
                            jpiDelete.setEnabled(true);
                        } else {
                            jpiPlay.setEnabled(false);
                            jpiDelete.setEnabled(false);
                        }
                    }

                    // The rename state is based on the clicked row, not on the selection.
                    String sTableValue = (String) jtMediaTable.getValueAt(iSelectedRow, 0);

                    if (sTableValue != null && sTableValue.length() > 0) {
                        jpiRename.setEnabled(true);
                    } else {
                        jpiRename.setEnabled(false);
                    }

                    jpiPlay.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                            if (arrSelectedRow.length == 1) {

                                int iSelectedRow = jtMediaTable.getSelectedRow();

                                String sMediaFile = (String) jtMediaTable.getModel().getValueAt(iSelectedRow, jtMediaTable.getColumnCount());

                                if (MediaCenter.blDLNASupport) {

                                    PlayObject poPlayItem = new PlayObject();

                                    poPlayItem.setTitle((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
                                    poPlayItem.setArtist((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 2));

                                    poPlayItem.setFilename(sMediaFile);

                                    setFirstPlayInPlayList(poPlayItem);

                                } else {

                                    File fMediaFile = new File(sMediaFile);

                                    if (fMediaFile.exists()) {

                                        PlayObject poPlayItem = new PlayObject();

                                        poPlayItem.setTitle((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
                                        poPlayItem.setArtist((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 2));

                                        poPlayItem.setFilename(sMediaFile);

                                        setFirstPlayInPlayList(poPlayItem);
                                    }
                                }

                            } else if (arrSelectedRow.length > 1) {

                                alPlayList.clear();

                                for (int i = 0; i < arrSelectedRow.length; i++) {

                                    String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    if (sMediaFile == null || sMediaFile.length() == 0) {
                                        continue;
                                    }

                                    if (MediaCenter.blDLNASupport) {

                                        PlayObject poPlayItem = new PlayObject();

                                        poPlayItem.setTitle((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
                                        poPlayItem.setArtist((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));

                                        poPlayItem.setFilename(sMediaFile);

                                        alPlayList.add(poPlayItem);

                                    } else {

                                        File fMediaFile = new File(sMediaFile);

                                        if (fMediaFile.exists()) {

                                            PlayObject poPlayItem = new PlayObject();

                                            poPlayItem.setTitle((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
                                            poPlayItem.setArtist((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));

                                            poPlayItem.setFilename(sMediaFile);

                                            alPlayList.add(poPlayItem);
                                        }
                                    }
                                }
                            }

                            if (alPlayList.size() != 0) {

                                cpMediaPlayer.stopAndReset();
                                cpMediaPlayer.open(alPlayList);
                                cpMediaPlayer.play();
                            }
                        }
                    });

                    jpiRename.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            sOldNodeValueInTable = (String) jtMediaTable.getModel().getValueAt(iSelectedRow, 0);

                            ((JTableModel) jtMediaTable.getModel()).setEditable(true);
                            jtMediaTable.editCellAt(iSelectedRow, 0);
                        }
                    });

                    jpiDelete.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            int iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(),
                                    resourceBundle.getString("Warning"),
                                    "<html>" + resourceBundle.getString("SmartNAVI will delete the selected file(s)")
                                    + "<br>" + resourceBundle.getString("Do you want to continue")
                                    + "</html>");

                            if (iInputConfirmOption != 0) {
                                return;
                            }

                            boolean blStopMedia = false;

                            int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                            if (arrSelectedRow.length == 0) {
                                return;
                            }

                            // Deletes the real files, from the highest selected index down, so
                            // that removeRow does not shift the indices still pending.
                            for (int i = arrSelectedRow.length - 1; i >= 0; i--) {

                                String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                if (sMediaFile == null || sMediaFile.length() == 0) {
                                    continue;
                                } else {

                                    File fMediaFile = new File(sMediaFile);

                                    if (fMediaFile.exists()) {

                                        // The table row is removed only when the file was actually
                                        // deleted. Missing files are skipped without a message.
                                        if (fMediaFile.delete()) {

                                            Vector vTableRow = (Vector) vTableData.get(arrSelectedRow[i]);

                                            if (vTableRow != null) {

                                                if (vTableRow.size() >= jtMediaTable.getColumnCount() + 1) {

                                                    if (vTableRow.get(jtMediaTable.getColumnCount() + 1) != null) {

                                                        if ("IsRunning".equalsIgnoreCase(((String) vTableRow.get(jtMediaTable.getColumnCount() + 1)))) {
                                                            blStopMedia = true;
                                                        }
                                                    }
                                                }
                                            }

                                            for (int j = 0; j < alPlayList.size(); j++) {

                                                PlayObject poPlayObject = (PlayObject) alPlayList.get(j);

                                                if (poPlayObject == null || sMediaFile == null) {
                                                    continue;
                                                }

                                                if (sMediaFile.equals(poPlayObject.getFilename())) {
                                                    alPlayList.remove(j);
                                                }
                                            }

                                            ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);

                                            if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                                ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                            }

                                        } else {

                                            Utility.showMessageDialog(resourceBundle.getString("Error")
                                                    , resourceBundle.getString("Cannot delete file(s)"),
                                                    JOptionPane.ERROR_MESSAGE);
                                        }
                                    }
                                }
                            }

                            // After deleting, the remaining queue is reloaded but not played, even
                            // when nothing playing was removed.
                            if (alPlayList.size() != 0) {
                                cpMediaPlayer.stopAndReset();
                                cpMediaPlayer.open(alPlayList);
                            }
                        }
                    });
                }

                // The menu opens at the click point of the component that raised the event.
                jpmTable.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }

        public void mousePressed(MouseEvent evt) {
        }

        public void mouseReleased(MouseEvent evt) {
        }

        public void mouseEntered(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }
    }
}
