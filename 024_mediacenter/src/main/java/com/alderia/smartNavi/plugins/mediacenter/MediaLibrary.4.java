package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MediaLibrary extends javax.swing.JPanel implements SubpluginInterface, Observer {
    private JTree jtMediaTree;

    private MainResource mainResource = null;

    private ResourceBundle resourceBundle = null;

    private MediaNode mnRoot;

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
                DefaultMutableTreeNode mnSelectedNode = (DefaultMutableTreeNode)tpSelectedNode.getLastPathComponent();
                MediaNode mnMediaNode = (MediaNode)tpSelectedNode.getLastPathComponent();
                String sOldNodeName = mnMediaNode.sNodeName;
                // The editor has already stored the typed text as the user object, so toString()
                // returns the new name while sNodeName still holds the old one.
                String sNewNodeName = mnSelectedNode.getUserObject().toString();

                if (null == sNewNodeName || sNewNodeName.length() == 0) {
                    // edit playlist name error
                    Utility.showMessageDialog(resourceBundle.getString("Error"),
                        resourceBundle.getString("Please input playlist name"), JOptionPane.ERROR_MESSAGE);
                    // Restoring the old name and calling updateUI() is repeated on every
                    // rejection. Without it the invalid text would stay visible in the tree.
                    mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                    jtMediaTree.updateUI();
                    return;
                }

                if (Utility.checkIllegalCharacter(sNewNodeName)) {
                    Utility.showMessageDialog(resourceBundle.getString("Error"),
                        resourceBundle.getString("A playlist name cannot contain any of the following characters"),
                        JOptionPane.ERROR_MESSAGE);
                    mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                    jtMediaTree.updateUI();
                    return;
                }

                // Names longer than 32 characters are rejected, so 33 characters fails and exactly
                // 32 passes.
                if (sNewNodeName.length() > 32) {
                    Utility.showMessageDialog(resourceBundle.getString("Error"),
                        resourceBundle.getString("The length of playlist name cannot be more than 32 characters"),
                        JOptionPane.ERROR_MESSAGE);
                    mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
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
                               mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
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
                        mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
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
                                mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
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
                                mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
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
                                mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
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
                                mnSelectedNode.setUserObject(new MediaNode(sNewNodeName, mnMediaNode.iNodeType));
                                jtMediaTree.updateUI();

                            } else {
                                Utility.showMessageDialog(resourceBundle.getString("Error"),
                                    resourceBundle.getString("Cannot rename playlist"), JOptionPane.ERROR_MESSAGE);
                                mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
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
                            mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                            return;
                        }

                        // 列表名称没有变化，则不提示
                        if (sNewNodeName.equals(mnMediaNode.sNodeName)) {
                            mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                            return;
                        }

                        if (Utility.checkIllegalCharacter(sNewNodeName)) {
                            Utility.showMessageDialog(resourceBundle.getString("Error"),
                                resourceBundle.getString("A playlist name cannot contain any of the following characters"),
                                JOptionPane.ERROR_MESSAGE);
                            mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                            return;
                        }

                        if (sNewNodeName.length() > 32) {
                            Utility.showMessageDialog(resourceBundle.getString("Error"),
                                resourceBundle.getString("The length of playlist name cannot be more than 32 characters"),
                                JOptionPane.ERROR_MESSAGE);
                            mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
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
                                mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
                                jtMediaTree.updateUI();
                                return;
                            }
                            modifyPlayList(new MediaNode(sOldNodeName, mnMediaNode.sNodeID, 4), sNewNodeName);
                            reflashUI();
                        }

                        // 重命名DLNA列表
                        if (iInputConfirmOption != -1) {
                            modifyPlayList(new MediaNode(sOldNodeName, mnMediaNode.sNodeID, 4), sNewNodeName);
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
                            mnSelectedNode.setUserObject(new MediaNode(sNewNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                            // After a successful folder rename the view is refreshed so contents
                            // are shown for the renamed path.
                            jtMediaTreeValueChanged();

                        } else {
                            Utility.showMessageDialog(resourceBundle.getString("Error"),
                                                        "Cannot rename folder", JOptionPane.ERROR_MESSAGE);
                            mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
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
                            mnSelectedNode.setUserObject(new MediaNode(sNewNodeName, mnMediaNode.iNodeType));
                            jtMediaTree.updateUI();
                            jtMediaTreeValueChanged();

                        } else {
                            Utility.showMessageDialog(resourceBundle.getString("Error"),
                                                        "Cannot rename folder", JOptionPane.ERROR_MESSAGE);
                            mnSelectedNode.setUserObject(new MediaNode(sOldNodeName, mnMediaNode.iNodeType));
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
    }
}
