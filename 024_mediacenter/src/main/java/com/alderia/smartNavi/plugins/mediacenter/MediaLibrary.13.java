package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.multimedia.mplayer.ControllerPanel;
import com.alderia.multimedia.util.PlayObject;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.awt.event.KeyEvent;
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Media library panel that shows media in a tree and a table. It also listens for updates as an
 * Observer. alPlayList holds the PlayObjects handed to the shared player, and vTableData backs the
 * rows of the table model.
 */
public class MediaLibrary extends JPanel implements SubpluginInterface, Observer {
    private List alPlayList = new ArrayList();
    private Vector vTableData = new Vector();
    /**
     * Minimum number of table rows. After each row removal the table is padded back up to this
     * count with empty rows, so the table never shows fewer than ten lines.
     */
    private int iRowCount = 10;
    private ResourceBundle resourceBundle;
    private MainResource mainResource;
    /**
     * Static, so every instance shares the read-only state. It is only checked when DLNA support
     * is off.
     */
    protected static boolean blReadOnly;
    /**
     * Static player shared by all instances. Deletions stop it and reopen it with the reduced
     * alPlayList when the row being played is removed.
     */
    private static ControllerPanel cpMediaPlayer;
    private JTable jtMediaTable;
    private JTree jtMediaTree;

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

}
