package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.multimedia.mplayer.ControllerPanel;
import com.alderia.multimedia.util.PlayObject;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public class MediaLibrary extends JPanel implements SubpluginInterface, Observer
{
	private List alPlayList = new ArrayList();
	private List alAllPlay = new ArrayList();

	private Vector vTableData = new Vector();
	
	private int iRowCount = 10;
	
	private ResourceBundle resourceBundle;
	private MainResource mainResource;
	/*
	 * Table's header
	 */
	private Vector vTableHeader;
	/*
	 * Flag TableModelEvent whether is cancelled
	 */
	private static boolean blCancelTableModelEvent = false;
	/*
	 * Store old node value
	 */
	private static String sOldNodeValueInTable = null;
	/*
	 * Store modify row in the table
	 */
	private static int iRenameRow;
	
	private static ControllerPanel cpMediaPlayer;
	/*
	 * Components
	 */	
	private JTable jtMediaTable;
	private JTree jtMediaTree;
	private MercuryScrollPane mspMediaTable;
	/*
	 * Init table list in DLNA mode
	 */
	private void initDLNATable(int iTreeNode, String sNodeID)
	{
		// Node 7 must skip this reset because its branch reworks the rows already in vTableData.
		// Clearing here would leave it nothing to pad.
		if(iTreeNode != 7){
			vTableHeader = new Vector();
			vTableData.removeAllElements();
			alPlayList.clear();
			alAllPlay.clear();
		}

		if(iTreeNode == 1){						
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
							
							PlayObject poPlayList = new PlayObject();
							poPlayList.setTitle(sMusicFile);
							poPlayList.setArtist(sArtist);
							poPlayList.setFilename(sURL);
							alPlayList.add(poPlayList);
		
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
							
							PlayObject poPlayList = new PlayObject();
							poPlayList.setTitle(sVideoFile);
							poPlayList.setArtist("");
							poPlayList.setFilename(sURL);
							alPlayList.add(poPlayList);
						}						
					}
				}
			}
		}
		else if(iTreeNode == 7){
			// obtain table's data column count
			int iTableDataColumnCount = Utility.getTableDataColumnCount(vTableData);
			vTableData = Utility.removeEmptyRowData(vTableData);			
			vTableData = Utility.addTableData(vTableData,iRowCount,iTableDataColumnCount);
		}
		else if(iTreeNode == 4){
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
						
						PlayObject poPlayList = new PlayObject();
						poPlayList.setTitle(sMusicFile);
						poPlayList.setArtist(sArtist);
						poPlayList.setFilename(sURL);
						alPlayList.add(poPlayList);
						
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
						
						PlayObject poPlayList = new PlayObject();
						poPlayList.setTitle(sVideoFile);
						poPlayList.setArtist("");
						poPlayList.setFilename(sURL);
						alPlayList.add(poPlayList);
					}
				}
			}
			
			// The padded width of 7 matches the seven cells built per row above.
			vTableData = Utility.addTableData(vTableData,iRowCount,7);
		}
		else if(iTreeNode == 2 || iTreeNode == 5){
			// Tree drag is enabled only for node 5
			if(iTreeNode == 5){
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
						
						PlayObject poPlayList = new PlayObject();
						poPlayList.setTitle(sMusicFile);
						poPlayList.setArtist(sArtist);
						poPlayList.setFilename(sURL);
						alPlayList.add(poPlayList);
					}
				}
			}

			vTableData = Utility.addTableData(vTableData,iRowCount,7);
		}		
		else if(iTreeNode == 3 || iTreeNode == 6){
			// Tree drag is enabled only for node 6
			if(iTreeNode == 6){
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
						
						PlayObject poPlayList = new PlayObject();
						poPlayList.setTitle(sVideoFile);
						poPlayList.setArtist("");
						poPlayList.setFilename(sURL);
						alPlayList.add(poPlayList);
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
								
								PlayObject poPlayList = new PlayObject();
								poPlayList.setTitle(sNewNodeName);
								poPlayList.setArtist("");
								poPlayList.setFilename(sTargetFile);
								alAllPlay.add(poPlayList);
								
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
								
								PlayObject poPlayList = new PlayObject();
								poPlayList.setTitle(sNewNodeName);
								poPlayList.setArtist("");
								poPlayList.setFilename(sTargetFile);
								alAllPlay.add(poPlayList);
								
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
}
