package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.multimedia.mplayer.ControllerPanel;
import com.alderia.multimedia.mplayer.MPlayerListener;
import com.alderia.multimedia.mplayer.ViewerPanel;
import com.alderia.multimedia.util.PlayObject;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.blinkenlights.jid3.MP3File;
import org.blinkenlights.jid3.MediaFile;

/**
 * 多媒體播放及資料庫管理類別
 *
 */
public class MediaLibrary extends JPanel implements SubpluginInterface, Observer 
{

	/**
	 * Viewer the controller drives; it is added to the card layout under CARD_PANEL_PLAYER in
	 * init() and takes every MPlayerListener callback.
	 */
	private ViewerPanel jpCardPanelPlayer;
	private String CARD_PANEL_LIBRARY = "Library";
	private String CARD_PANEL_PLAYER = "Player";
	/**
	 * Playlist handed to the controller. It is rebuilt from the table selection when the status is
	 * 0 and refilled from alAllPlay when the status is 4.
	 */
	private List alPlayList = new ArrayList();
	/**
	 * Full list used to restore alPlayList; status 4 copies it element by element, so the two
	 * lists never share one instance.
	 */
	private List alAllPlay = new ArrayList();
	
	/**
	 * Screen mode codes compared with iMediaScreen and iReturnMediaScreen; a stop in
	 * MEDIA_SCREEN_FULL returns to the mode held in iReturnMediaScreen.
	 */
	private int MEDIA_SCREEN_MAX=2, MEDIA_SCREEN_FULL=3;
	/**
	 * iMediaScreen is the current mode, and iReturnMediaScreen is the mode to restore when full
	 * screen ends.
	 */
	private int iMediaScreen, iReturnMediaScreen;

	private MediaNode mnRoot;
	private ResourceBundle resourceBundle;
	private MainResource mainResource;
	
	/**
	 * Set true only when a type 3 file starts playing and cleared on stop.
	 */
	boolean blVideoRunning;
	private int iPlayerStatus;
	protected JPanel jpBlackScreen = new JPanel();
	/**
	 * Static, so every MediaLibrary instance shares one controller. init() binds it to this
	 * instance's viewer, and a later init() call rebinds it.
	 */
	private static ControllerPanel cpMediaPlayer;
	private JButton jbFullScreen;
	private JButton jbMaxScreen;
	private JButton jbMediaLibrary;
	private JButton jbMediaPlayer;
	private JButton jbStandardScreen;
	private JLabel jlMessage;
	private JPanel jpCardMedia;
	private JPanel jpCardPanelLibrary;
	private JTable jtMediaTable;
	private JTree jtMediaTree;
		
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
							if (iMediaType == 3) {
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
												PlayObject poPlayList = new PlayObject();
												poPlayList.setTitle(sMusicFile);
												poPlayList.setArtist(sArtist);
												poPlayList.setFilename(sURL);
												alPlayList.add(poPlayList);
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
												PlayObject poPlayList = new PlayObject();
												poPlayList.setTitle(sVideoFile);
												poPlayList.setArtist("");
												poPlayList.setFilename(sURL);
												alPlayList.add(poPlayList);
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
																	ID3Tag ID3Tag1 = new ID3Tag(mfMP3);
																	if (ID3Tag1 != null) {
																		sArtist = "".equals(ID3Tag1.getArtist()) ? "" : ID3Tag1.getArtist();
																	}
																}
															}
															
															PlayObject poPlayList = new PlayObject();
															poPlayList.setTitle(sFileName);
															poPlayList.setArtist(sArtist);
															poPlayList.setFilename(sMediaFile);
															alPlayList.add(poPlayList);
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
								PlayObject poPlayList = new PlayObject();
								poPlayList.setTitle((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
								poPlayList.setArtist((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 2));
								poPlayList.setFilename(sMediaFile);
								setFirstPlayInPlayList(poPlayList);
							}
							else if (fMediaFile.exists()) {
								PlayObject poPlayList = new PlayObject();
								poPlayList.setTitle((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
								poPlayList.setArtist((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 2));
								poPlayList.setFilename(sMediaFile);
								setFirstPlayInPlayList(poPlayList);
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
										PlayObject poPlayList = new PlayObject();
										poPlayList.setTitle((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
										poPlayList.setArtist((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));
										poPlayList.setFilename(sURL);
										alPlayList.add(poPlayList);
									}
									else {
										File fMediaFile = new File(sMediaFile);
										if (fMediaFile.exists()) {
											PlayObject poPlayList = new PlayObject();
											poPlayList.setTitle((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
											poPlayList.setArtist((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));
											poPlayList.setFilename(sMediaFile);
											alPlayList.add(poPlayList);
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
								PlayObject poPlayList = new PlayObject();
								poPlayList.setTitle((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
								poPlayList.setArtist((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 2));
								poPlayList.setFilename(sMediaFile);
								setFirstPlayInPlayList(poPlayList);
							}
							else {
								File fMediaFile = new File(sMediaFile);
								if (fMediaFile.exists()) {
									PlayObject poPlayList = new PlayObject();
									poPlayList.setTitle((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
									poPlayList.setArtist((String)jtMediaTable.getModel().getValueAt(iSelectedRow, 2));
									poPlayList.setFilename(sMediaFile);
									setFirstPlayInPlayList(poPlayList);
								}
							}
						}
						else if (arrSelectedRow.length > 1) {
							alPlayList.clear();
							for (int i = 0; i < arrSelectedRow.length; i++) {
								String sMediaFile = (String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());
								if (sMediaFile != null && sMediaFile.length() != 0) {
									if (MediaCenter.blDLNASupport) {
										PlayObject poPlayList = new PlayObject();
										poPlayList.setTitle((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
										poPlayList.setArtist((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));
										poPlayList.setFilename(sMediaFile);
										alPlayList.add(poPlayList);
									}
									else {
										File fMediaFile = new File(sMediaFile);
										if (fMediaFile.exists()) {
											PlayObject poPlayList = new PlayObject();
											poPlayList.setTitle((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
											poPlayList.setArtist((String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));
											poPlayList.setFilename(sMediaFile);
											alPlayList.add(poPlayList);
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
					int iMediaType = 9;
					PlayObject poPlayObject = cpMediaPlayer.getPlayObject();
					if (poPlayObject != null) {
						String sFileName = poPlayObject.getFilename();
						if (sFileName != null && sFileName.length() != 0) {
							iMediaType = Utility.getFileType(sFileName);
						}
					}
					// Full screen is left on stop for a type 2 file. For other types, the repeat
					// check that follows decides.
					if (iMediaType == 2 && iMediaScreen == MEDIA_SCREEN_FULL) {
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
	
}
