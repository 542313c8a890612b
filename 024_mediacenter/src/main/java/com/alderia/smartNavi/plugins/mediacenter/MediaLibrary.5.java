package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Swing panel showing the media tree and table; the nested TreeDropTarget accepts drops onto the
 * tree. blReadOnly is static, so it is shared by every instance.
 */
public class MediaLibrary extends JPanel
                  implements SubpluginInterface, Observer {

    protected static boolean blReadOnly;
    private ResourceBundle resourceBundle;

    private JTree jtMediaTree;

    private JTable jtMediaTable;

    /**
     * Drop handling for the media tree. iNodeType 4 takes a string drag (rows selected in the
     * media table); types 2/5 take music files and 3/6 take video files from the desktop as
     * javaFileListFlavor.
     */
    class TreeDropTarget implements DropTargetListener {
		    // Files dropped on the tree, to be uploaded to the NAS.
        private List alDropFile = new ArrayList();

		private String sUploadPath;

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
						if (MediaCenter.iCurrentOS==3)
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
						if (MediaCenter.iCurrentOS==3)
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
					    MediaNode ndSourceNode = (MediaNode)tpTargetPath.getLastPathComponent();
			    		if(ndSourceNode.iNodeType==2 || ndSourceNode.iNodeType==5){
							String sMusicPath = MediaCenter.ROOT_MUSIC;
				            int count = tpTargetPath.getPathCount();
				            for(int i=2;i<count;i++){
				            	sMusicPath += File.separatorChar + tpTargetPath.getPathComponent(i).toString();
				            }
				            sFolderLocation = sMusicPath;
			    		}
			    		else if(ndSourceNode.iNodeType==3 || ndSourceNode.iNodeType==6){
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
				    		if(MediaCenter.iCurrentOS==1){
								String sMediaFile = (String)jtMediaTable.getModel().getValueAt(arrSelectedRow[i],jtMediaTable.getColumnCount());
				    			if(sMediaFile != null &&  sMediaFile.length() != 0){
				    				sMediaName=sMediaPath+sMediaFile.substring(sMediaFile.lastIndexOf("\\")+1, sMediaFile.length());
				    				alMediaFile.add(sMediaName);
								}
				    		}
				    		else if(MediaCenter.iCurrentOS==3){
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
    }
}
