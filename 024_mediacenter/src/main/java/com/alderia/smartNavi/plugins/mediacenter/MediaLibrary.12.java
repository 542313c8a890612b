package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.multimedia.mplayer.ControllerPanel;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * This module will provide all function that user want to do on the GUI
 * including how the GUI looks like
 *
 */
public class MediaLibrary extends JPanel implements SubpluginInterface, Observer {
    private List alAllPlay = new ArrayList<>();
    private Vector vTableData = new Vector<>();
    private ResourceBundle resourceBundle;
    private MainResource mainResource;
    /**
     * Shared by all instances; when true and DLNA is off, the tree menus leave out the add, rename
     * and delete items.
     */
    protected static boolean blReadOnly;

    /**
     * One player shared by all instances; every Play item stops and resets it before opening the
     * whole of alAllPlay.
     */
    private static ControllerPanel cpMediaPlayer;

    private JTree jtMediaTree;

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
}
