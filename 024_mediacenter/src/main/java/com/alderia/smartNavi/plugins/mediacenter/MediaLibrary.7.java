package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.multimedia.mplayer.ControllerPanel;
import com.alderia.multimedia.util.PlayObject;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.blinkenlights.jid3.MP3File;
import org.blinkenlights.jid3.MediaFile;

@SuppressWarnings("serial")
public class MediaLibrary extends JPanel implements SubpluginInterface, Observer {

	private List alPlayList = new ArrayList();
	private List alAllPlay = new ArrayList();
	private Vector vTableData = new Vector();
	private int iRowCount = 10;
	private ResourceBundle resourceBundle;
	private MainResource mainResource;
	private Vector vTableHeader;
	private static boolean blCancelTableModelEvent = false;
	private static String sOldNodeValueInTable;
	private static int iRenameRow;
	private static ControllerPanel cpMediaPlayer;
	private JTable jtMediaTable;
	private JTree jtMediaTree;
	private MercuryScrollPane mspMediaTable;

	/**
	 * Rebuilds the media table for the selected tree node type. Type 7 keeps the current rows,
	 * header and play lists and only re-pads the rows; every other type starts from empty data.
	 */
	private void initTable(int iTreeNode, String sPath) {
		if (iTreeNode != 7) {
			vTableHeader = new Vector();
			vTableData.clear();
			alPlayList.clear();
			alAllPlay.clear();
		}

		if (iTreeNode == 1) {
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
												ID3Tag ID3Tag1 = new ID3Tag(mfMP3);

												if (ID3Tag1 != null) {
													sArtist = "".equals(ID3Tag1.getArtist()) ? "" : ID3Tag1.getArtist();
													sAlbum = "".equals(ID3Tag1.getAlbum()) ? "" : ID3Tag1.getAlbum();
													sTitle = "".equals(ID3Tag1.getTitle()) ? "" : ID3Tag1.getTitle();
													sTrack = "".equals(ID3Tag1.getTrack()) ? "" : ID3Tag1.getTrack();
													sGenre = "".equals(ID3Tag1.getGenre()) ? "" : ID3Tag1.getGenre();
													sYear = "".equals(ID3Tag1.getYear()) ? "" : ID3Tag1.getYear();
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
											dTotalTime = (double) ((double) mainHeader.dwMicroSecPerFrame * (double) mainHeader.dwTotalFrames / 1000000);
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
									PlayObject poPlayList = new PlayObject();
									poPlayList.setTitle(sMediaName);
									poPlayList.setArtist(sArtist);
									poPlayList.setFilename(sMediaFile);
									alPlayList.add(poPlayList);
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
		} else if (iTreeNode == 7) {
			// Type 7 re-pads the existing rows at their own width, after dropping the empty filler
			// rows added earlier.
			int iTableDataColumnCount = Utility.getTableDataColumnCount(vTableData);

			vTableData = Utility.removeEmptyRowData(vTableData);
			vTableData = Utility.addTableData(vTableData, iRowCount, iTableDataColumnCount);
		} else if (iTreeNode == 4) {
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
											ID3Tag ID3Tag1 = new ID3Tag(mfMP3);
	
											if (ID3Tag1 != null) {
												sArtist = "".equals(ID3Tag1.getArtist()) ? "" : ID3Tag1.getArtist();
												sAlbum = "".equals(ID3Tag1.getAlbum()) ? "" : ID3Tag1.getAlbum();
												sTitle = "".equals(ID3Tag1.getTitle()) ? "" : ID3Tag1.getTitle();
												sTrack = "".equals(ID3Tag1.getTrack()) ? "" : ID3Tag1.getTrack();
												sGenre = "".equals(ID3Tag1.getGenre()) ? "" : ID3Tag1.getGenre();
												sYear = "".equals(ID3Tag1.getYear()) ? "" : ID3Tag1.getYear();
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
										dTotalTime = (double) ((double) mainHeader.dwMicroSecPerFrame * (double) mainHeader.dwTotalFrames / 1000000);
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

								PlayObject poPlayList = new PlayObject();
								poPlayList.setTitle(sFileName);
								poPlayList.setArtist(sArtist);
								poPlayList.setFilename(sMediaFile);
								alPlayList.add(poPlayList);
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
		} else if ((iTreeNode == 2)
				|| (iTreeNode == 5)) {
			// Dragging from the tree is enabled only for node type 5 here and for type 6 in the
			// video branch.
			if (iTreeNode == 5)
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
							ID3Tag ID3Tag1 = new ID3Tag(mfMP3);

							if (ID3Tag1 != null) {
								sArtist = "".equals(ID3Tag1.getArtist()) ? "" : ID3Tag1.getArtist();
								sAlbum = "".equals(ID3Tag1.getAlbum()) ? "" : ID3Tag1.getAlbum();
								sTitle = "".equals(ID3Tag1.getTitle()) ? "" : ID3Tag1.getTitle();
								sTrack = "".equals(ID3Tag1.getTrack()) ? "" : ID3Tag1.getTrack();
								sGenre = "".equals(ID3Tag1.getGenre()) ? "" : ID3Tag1.getGenre();
								sYear = "".equals(ID3Tag1.getYear()) ? "" : ID3Tag1.getYear();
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

					PlayObject poPlayList = new PlayObject();
					poPlayList.setTitle(sFileName);
					poPlayList.setArtist(sArtist);
					poPlayList.setFilename(sMediaFile);
					alPlayList.add(poPlayList);
				}
			}

			// Rows are 6 cells wide, the same as in the playlist detail view.
			vTableData = Utility.addTableData(vTableData, iRowCount, 6);
		}
		else if ((iTreeNode == 3)
				|| (iTreeNode == 6)) {
			if (iTreeNode == 6)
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
							dTotalTime = (double) ((double) mainHeader.dwMicroSecPerFrame * (double) mainHeader.dwTotalFrames / 1000000);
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

					PlayObject poPlayList = new PlayObject();
					poPlayList.setTitle(sFileName);
					poPlayList.setArtist("");
					poPlayList.setFilename(sMediaFile);
					alPlayList.add(poPlayList);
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
						PlayObject poPlayList = new PlayObject();
						poPlayList.setTitle(sNewNodeName);
						poPlayList.setArtist("");
						poPlayList.setFilename(sTargetFile);
						alAllPlay.add(poPlayList);
						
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
}
