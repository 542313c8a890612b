/*
 * Builds the device JTree panel. In init it hands the tree and the NAS, DAS and V4 finders to the
 * TreeData singleton, which fills and updates the nodes. The constructor only lays out the tree;
 * selection, rescan and relabel need the mainResource and treeData set in init. Each selection
 * starts a thread that points MainResource at the chosen device and asks Main for its login or
 * content page. A node holding no device clears the selection and shows the welcome page.
 */
package com.alderia.smartNavi2.deviceTree;

import com.alderia.smartNavi.TreeData;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.das.DASFinder;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NASFinder;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.v4.V4Data;
import com.alderia.smartNavi.v4.V4Finder;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.uiComponent.PanelLogin;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The device list of the main window: NAS, DAS and V4 boxes found by their finders, kept by
 * TreeData. Selecting a NAS leads to its login, a DAS or V4 to its content; the first node
 * rescans.
 */
public class DeviceTree extends JPanel implements TreeSelectionListener {

    private final JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("root")));
    private MainResource mainResource;
    private TreeData treeData;

    public DeviceTree() {
        setLayout(new BorderLayout());
        tree.setOpaque(false);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(false);
        add(tree, BorderLayout.CENTER);
    }

    public void init(MainResource mainResource) {
        this.mainResource = mainResource;
        tree.setCellRenderer(new DeviceTreeCellRenderer(mainResource));
        NASFinder nasFinder = new NASFinder(mainResource);
        // The NAS finder is also kept in the memory map under "nasFinder", so other code can fetch
        // it by that key.
        mainResource.getMemoryMap().put("nasFinder", nasFinder);
        treeData = TreeData.getInstance(tree, nasFinder, new DASFinder(mainResource), new V4Finder());
        // The listener is only added here, so valueChanged never runs before mainResource is set.
        tree.addTreeSelectionListener(this);
    }

    /**
     * Makes the NAS the current device and logs in to it, with the stored user when autoLogin is
     * set; returns the API key of the login, null when it failed.
     */
    public String configUser(NASData nas, boolean autoLogin) {
        // The old API key is cleared first, so a failed login returns null instead of the previous
        // device's key.
        mainResource.setNaviApiKey(null);
        mainResource.setNASData(nas);
        mainResource.setIsNAS(true);
        PanelLogin.getInstance().nasLogin(mainResource, autoLogin);
        return mainResource.getNaviApiKey();
    }

    public void rescanDevice() {
        if (treeData != null) {
            treeData.updateDeviceAll();
        }
    }

    /**
     * Relabels the rescan node in the current language.
     */
    public void updateUI() {
        super.updateUI();
        // Swing calls updateUI from the JPanel constructor, before this object's fields are set,
        // and again when the look and feel changes. treeData is null until init, so the relabel is
        // skipped until then.
        if (treeData == null) {
            return;
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // The rescan node is taken to be the root's first child; getFirstChild throws when the
        // root has no children.
        DefaultMutableTreeNode rescan = (DefaultMutableTreeNode) root.getFirstChild();
        rescan.setUserObject(ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle").getString("rescanDevice"));
        ((DefaultTreeModel) tree.getModel()).nodeChanged(rescan);
    }

    public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (node == null) {
            return;
        }
        final Object device = node.getUserObject();
        final Main main = (Main) mainResource.getRootFrame();
        // Login and page setup run on a new thread, off the event thread, so the tree stays
        // responsive during a slow login.
        new Thread(new Runnable() {
            public void run() {
                if (device instanceof NASData) {
                    main.displayWelcome(false);
                    // A NAS picked in the tree logs in without the stored user; autoLogin is
                    // false.
                    configUser((NASData) device, false);
                } else if (device instanceof DASData) {
                    mainResource.setDASData((DASData) device);
                    mainResource.setIsDAS(true);
                    main.initContentPanel();
                } else if (device instanceof V4Data) {
                    mainResource.setV4Data((V4Data) device);
                    mainResource.setIsV4(true);
                    main.initContentPanel();
                } else {
                    tree.clearSelection();
                    main.displayWelcome(true);
                }
            }
        }).start();
    }
}
