/*
 * Swing panel that shows a NAS storage layout: a tree of volumes and disks on the left and, for
 * the selected node, its details, a usage graph and BGA status on the right. As an Observer of a
 * VolumeData source, it reacts to string notifications in three ways: it starts a once-a-second
 * animated "getting information" message, rebuilds the tree from the fetched maps, or shows a busy
 * or error text. Building the tree selects the first volume, and each selection change runs
 * updateData to refill the detail labels. A right-click menu clears the details and asks the data
 * source to fetch again on a timer thread.
 */
package com.alderia.smartNavi.plugins.volumeconfiguration;

import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class VolumeStatusList extends javax.swing.JPanel implements SubpluginInterface, Observer {

    /**
     * Function-status codes compared against volumedata.getFuncStaus. OFFLINE and CRITICAL set the
     * red status label; any other value hides it.
     */
    private final int OFFLINE = 0;
    private final int FUNCTIONAL = 1;
    private final int CRITICAL = 2;
    private final int DEGRADE = 3;
    /**
     * Usage graph placed in usagePanel. Each time disk data arrives, update adds a fresh instance
     * to usagePanel, and this field then refers to the newest one.
     */
    UsageGraph usage;
    /**
     * Points either at the shared schedule timer from the main resource, set by
     * showGetInfoProgress, or at a private Timer made by the refresh menu. Update cancels it only
     * in the second case.
     */
    private Timer timer;
    /**
     * Current progress-animation task, kept so that a new animation or arriving data can cancel
     * the old one before it writes to statusLabel again.
     */
    private TimerTask task = null;
    private VolumeData volumedata;
    /**
     * Tick count of the progress animation. It is reset to 0 on each start, and its value modulo 4
     * picks how many dots follow the message.
     */
    private int counter;
    /**
     * State taken from the main resource's memory map under "volume configuration" when present;
     * otherwise a new map with "vol_doing" set to NOTDOING.
     */
    private HashMap stateMap;
    /**
     * Values stored under "vol_doing" in stateMap.
     */
    private final int DOING = 0;
    private final int NOTDOING = 1;
    /**
     * Second selection listener, added in the constructor after the generated one. It only clears
     * selection of the free-disk group and invalid-volume rows. Clearing fires another event whose
     * null path makes toString throw, and the empty catch absorbs that.
     */
    private TreeSelectionListener treeselectionlistener = new TreeSelectionListener() {

        public void valueChanged(TreeSelectionEvent tse) {
            JTree current = (JTree) tse.getSource();
            TreePath temppath = current.getSelectionPath();
            try {
                // TreePath.toString joins node texts as "[root, child]", so this matches only
                // top-level rows. A disk under the free-disk group has a three-element path and
                // stays selectable.
                boolean abnormal = temppath.toString().equals("[Promise NAS, " + bundle.getString("freedisk") + "]") || temppath.toString().equals("[Promise NAS, " + bundle.getString("INVALID VOLUME") + "]");
                SmartObject obj = (SmartObject) temppath.getLastPathComponent();
                if (abnormal) {
                    current.clearSelection();
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Localized texts for headers, node labels and status messages. Volume names from the data
     * source are looked up here as keys, and the results become tree labels.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.volumeconfiguration.resource/MainBundle");
    private String progressMessage;
    /**
     * Text of the tree root. The abnormal-path checks in both selection listeners spell this same
     * text literally, so changing it here alone would stop them matching.
     */
    private final String NAS = "Promise NAS";

    /** Creates new form VolumeStatusList */
    public VolumeStatusList(VolumeData volumedata) {
        // Components must exist before doPartialRelayout measures and positions the header labels,
        // and before the tree is configured below.
        initComponents();
        doPartialRelayout();
        volumeTree.setEditable(false);
        volumeTree.setRootVisible(false);
        volumeTree.setCellRenderer(new CellRenderer());
        // dtm is an instance field initialized before this constructor body runs, so the tree gets
        // the model whose root createTree later refills.
        volumeTree.setModel(dtm);
        volumeTree.putClientProperty("JTree.lineStyle", "Angled");
        if (volumedata.getMainResource().getMemoryMap().containsKey("volume configuration")) {
            stateMap = (HashMap) volumedata.getMainResource().getMemoryMap().get("volume configuration");
        } else {
            stateMap = new HashMap();
            stateMap.put("vol_doing", NOTDOING);
        }
        informationTitleLabel.setText(bundle.getString("volumeinformation"));
        raidlevelOrModelHeader.setText(bundle.getString("raidlevel"));
        capacityHeader.setText(bundle.getString("capacity"));
        usageHeader.setText(bundle.getString("usage"));
        // The legends and graph stay hidden until a selection with a non-zero usage percent makes
        // updateData show them.
        freeSpaceLegend.setVisible(false);
        usedSpaceLegend.setVisible(false);
        usage = new UsageGraph();
        this.volumedata = volumedata;
        informationTitleLabel.setVisible(true);
        raidlevelOrModelHeader.setVisible(true);
        capacityHeader.setVisible(true);
        usageHeader.setVisible(true);
        usagePanel.add(usage);
        volumeTree.addTreeSelectionListener(treeselectionlistener);
        // If the disk data arrived before this panel was made, the tree is built at once.
        // Otherwise the waiting animation starts, and a later "Disk Data received" notification
        // builds the tree.
        if (volumedata.diskdataReceived) {
            createTree();
        } else {
            showGetInfoProgress();
        }
    }

    /**
     * One label is reused for every row, so each call resets icon, text, font and opacity;
     * otherwise the previous row's values would carry over. The leaf flag comes from a model that
     * asks allowsChildren, so disks are leaves and volumes are branches even without children.
     */
    private class CellRenderer extends JLabel implements TreeCellRenderer {

        public CellRenderer() {
            setHorizontalAlignment(SwingConstants.LEFT);
            setForeground(Color.WHITE);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/icon1.png")));
            setText(value.toString());
            setToolTipText(value.toString());
            setOpaque(false);
            setPreferredSize(new Dimension(130, 15));
            if (selected) {
                setFont(new Font(Font.DIALOG, Font.BOLD, 14));
            } else {
                setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
            }
            // A collapsed leaf gets the second icon; the selected flag switches to the bold larger
            // font.
            if (!expanded && leaf) {
               setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/icon2.png")));
            }
            return this;
        }
    }

    /**
     * Returns the widest pixel width among the texts as drawn in the raid-level header's font, or
     * 0 for an empty array. Ties keep the same width.
     */
    private int calculateMaxLength(String[] texts) {
        int maxLength = 0;
        Font fontLabel2 = raidlevelOrModelHeader.getFont();
        FontMetrics fontMetricsLabel2 = raidlevelOrModelHeader.getFontMetrics(fontLabel2);
        for (int i = 0; i < texts.length; i++) {
            int length = fontMetricsLabel2.stringWidth(texts[i]);
            if (length >= maxLength) {
                maxLength = length;
            }
        }
        return maxLength;
    }

    private void doPartialRelayout() {
        int maxLength = calculateMaxLength(new String[]{bundle.getString("raidlevel"), bundle.getString("capacity"), bundle.getString("usage")});
        // Headers sit at x 190 with the shared width; values start 20 pixels after them and end at
        // x 500. For a widest header of 80 pixels, the values start at 290 and are 210 wide.
        raidlevelOrModelHeader.setBounds(190, 90, maxLength, 20);
        capacityHeader.setBounds(190, 120, maxLength, 20);
        usageHeader.setBounds(190, 150, maxLength, 20);
        raidlevelLabel.setBounds(210 + maxLength, 90, 500 - maxLength - 210, 20);
        capacityLabel.setBounds(210 + maxLength, 120, 500 - maxLength - 210, 20);
        usageLabel.setBounds(210 + maxLength, 150, 500 - maxLength - 210, 20);
    }
    int i = 0;

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        volumeTree = new JTree();
        statusLabel = new JLabel();
        contentPanel = new JPanel();
        treeScrollPane = new MercuryScrollPane();
        infoPanel = new JPanel();
        infoRowsPanel = new JPanel();
        informationRowPanel = new JPanel();
        informationTitleLabel = new JLabel();
        functionStatusLabel = new JLabel();
        raidlevelRowPanel = new JPanel();
        raidlevelOrModelHeader = new JLabel();
        raidlevelLabel = new JLabel();
        capacityRowPanel = new JPanel();
        capacityHeader = new JLabel();
        capacityLabel = new JLabel();
        usageRowPanel = new JPanel();
        usageHeader = new JLabel();
        usageLabel = new JLabel();
        bgaStatusRowPanel = new JPanel();
        jlBGAStatusKey = new JLabel();
        jlBGAStatusValue = new JLabel();
        usagePanel = new JPanel();
        usedSpaceLegend = new JLabel();
        freeSpaceLegend = new JLabel();

        volumeTree.setFont(new Font("Dialog", 0, 12));
        volumeTree.setFocusable(false);
        volumeTree.setOpaque(false);
        volumeTree.setRequestFocusEnabled(false);
        volumeTree.setRootVisible(false);
        volumeTree.setShowsRootHandles(true);
        volumeTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                volumeTreeMouseClicked(evt);
            }
            public void mousePressed(MouseEvent evt) {
                volumeTreeMousePressed(evt);
            }
        });
        // Generated selection handler, registered before the constructor's treeselectionlistener;
        // it is the one that calls updateData for ordinary selections.
        volumeTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                volumeTreeValueChanged(evt);
            }
        });

        setOpaque(false);

        statusLabel.setForeground(new Color(255, 255, 255));
        statusLabel.setPreferredSize(new Dimension(0, 27));

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new BorderLayout(15, 0));

        treeScrollPane.setForeground(new Color(255, 255, 255));
        treeScrollPane.setHorizontalScrollbarPolicy(0);
        treeScrollPane.setNoBackground(true);
        treeScrollPane.setPreferredSize(new Dimension(150, 0));
        treeScrollPane.setUsingBorder(false);
        treeScrollPane.setVerticalScrollbarPolicy(2);
        treeScrollPane.setView(volumeTree);

        contentPanel.add(treeScrollPane, BorderLayout.WEST);

        infoPanel.setOpaque(false);
        infoPanel.setLayout(new BorderLayout(0, 20));

        infoRowsPanel.setMinimumSize(new Dimension(120, 180));
        infoRowsPanel.setOpaque(false);
        infoRowsPanel.setPreferredSize(new Dimension(120, 150));
        // Five stacked rows: title with function status, raid level or model, capacity, usage, and
        // BGA status.
        infoRowsPanel.setLayout(new GridLayout(5, 0));

        informationRowPanel.setMinimumSize(new Dimension(120, 30));
        informationRowPanel.setOpaque(false);
        informationRowPanel.setPreferredSize(new Dimension(120, 30));
        informationRowPanel.setLayout(new BorderLayout());

        informationTitleLabel.setFont(new Font("Dialog", 1, 18));
        informationTitleLabel.setForeground(new Color(255, 255, 255));
        informationTitleLabel.setText("Volume Information:");
        informationTitleLabel.setFocusable(false);
        informationRowPanel.add(informationTitleLabel, BorderLayout.WEST);

        functionStatusLabel.setFont(new Font("Dialog", 1, 18));
        functionStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Shares the title row and shows Offline, Critical or Spare Disk in red when updateData
        // sets it.
        informationRowPanel.add(functionStatusLabel, BorderLayout.CENTER);

        infoRowsPanel.add(informationRowPanel);

        raidlevelRowPanel.setOpaque(false);
        raidlevelRowPanel.setPreferredSize(new Dimension(120, 30));
        raidlevelRowPanel.setLayout(new BorderLayout(10, 0));

        raidlevelOrModelHeader.setFont(new Font("Dialog", 0, 14));
        raidlevelOrModelHeader.setForeground(new Color(255, 255, 255));
        raidlevelOrModelHeader.setText("Raid Level:");
        raidlevelOrModelHeader.setFocusable(false);
        raidlevelOrModelHeader.setPreferredSize(new Dimension(120, 25));
        raidlevelRowPanel.add(raidlevelOrModelHeader, BorderLayout.WEST);

        raidlevelLabel.setFont(new Font("Dialog", 0, 14));
        raidlevelLabel.setForeground(new Color(255, 255, 255));
        raidlevelLabel.setHorizontalAlignment(SwingConstants.LEFT);
        raidlevelLabel.setFocusable(false);
        raidlevelRowPanel.add(raidlevelLabel, BorderLayout.CENTER);

        infoRowsPanel.add(raidlevelRowPanel);

        capacityRowPanel.setOpaque(false);
        capacityRowPanel.setPreferredSize(new Dimension(120, 30));
        capacityRowPanel.setLayout(new BorderLayout(10, 0));

        capacityHeader.setFont(new Font("Dialog", 0, 14));
        capacityHeader.setForeground(new Color(255, 255, 255));
        capacityHeader.setText("Capacity:");
        capacityHeader.setFocusable(false);
        capacityHeader.setPreferredSize(new Dimension(120, 25));
        capacityRowPanel.add(capacityHeader, BorderLayout.WEST);

        capacityLabel.setFont(new Font("Dialog", 0, 14));
        capacityLabel.setForeground(new Color(255, 255, 255));
        capacityLabel.setHorizontalAlignment(SwingConstants.LEFT);
        capacityLabel.setFocusable(false);
        capacityRowPanel.add(capacityLabel, BorderLayout.CENTER);

        infoRowsPanel.add(capacityRowPanel);

        usageRowPanel.setOpaque(false);
        usageRowPanel.setPreferredSize(new Dimension(120, 30));
        usageRowPanel.setLayout(new BorderLayout(10, 0));

        usageHeader.setFont(new Font("Dialog", 0, 14));
        usageHeader.setForeground(new Color(255, 255, 255));
        usageHeader.setText("Usage:");
        usageHeader.setFocusable(false);
        usageHeader.setPreferredSize(new Dimension(120, 25));
        usageRowPanel.add(usageHeader, BorderLayout.WEST);

        usageLabel.setFont(new Font("Dialog", 0, 12));
        usageLabel.setForeground(new Color(255, 255, 255));
        usageLabel.setHorizontalAlignment(SwingConstants.LEFT);
        usageLabel.setFocusable(false);
        usageRowPanel.add(usageLabel, BorderLayout.CENTER);

        infoRowsPanel.add(usageRowPanel);

        bgaStatusRowPanel.setOpaque(false);
        bgaStatusRowPanel.setLayout(new BorderLayout(10, 0));

        jlBGAStatusKey.setForeground(new Color(255, 255, 255));
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/volumeconfiguration/resource/MainBundle");
        jlBGAStatusKey.setText(bundle.getString("BGA Status"));
        jlBGAStatusKey.setPreferredSize(new Dimension(120, 25));
        bgaStatusRowPanel.add(jlBGAStatusKey, BorderLayout.WEST);

        jlBGAStatusValue.setForeground(new Color(255, 255, 255));
        bgaStatusRowPanel.add(jlBGAStatusValue, BorderLayout.CENTER);

        infoRowsPanel.add(bgaStatusRowPanel);

        infoPanel.add(infoRowsPanel, "North");

        usagePanel.setFocusable(false);
        usagePanel.setOpaque(false);
        usagePanel.setPreferredSize(new Dimension(250, 200));

        usedSpaceLegend.setFont(new Font("Dialog", 0, 12));
        usedSpaceLegend.setForeground(new Color(255, 255, 255));
        usedSpaceLegend.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/yellow.PNG")));
        usedSpaceLegend.setText(bundle.getString("Usedspace"));

        freeSpaceLegend.setFont(new Font("Dialog", 0, 12));
        freeSpaceLegend.setForeground(new Color(255, 255, 255));
        freeSpaceLegend.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/blue.png")));
        freeSpaceLegend.setText(bundle.getString("Freespace"));

        GroupLayout usagePanelLayout = new GroupLayout(usagePanel);
        usagePanel.setLayout(usagePanelLayout);
        usagePanelLayout.setHorizontalGroup(
            usagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(usagePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(freeSpaceLegend)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(usedSpaceLegend)
                .addContainerGap(102, Short.MAX_VALUE))
        );
        usagePanelLayout.setVerticalGroup(
            usagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(usagePanelLayout.createSequentialGroup()
                .addContainerGap(159, Short.MAX_VALUE)
                .add(usagePanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(freeSpaceLegend)
                    .add(usedSpaceLegend))
                .addContainerGap())
        );

        infoPanel.add(usagePanel, "Center");

        contentPanel.add(infoPanel, "Center");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, statusLabel, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, contentPanel, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The content panel takes all spare height. The status line below it is fixed at 27 pixels
        // and carries the progress, busy and error texts.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(contentPanel, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(statusLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void volumeTreeMouseClicked(final MouseEvent evt) {//GEN-FIRST:event_volumeTreeMouseClicked
        // The popup opens for control plus left button, or for the right button alone.
        boolean isCorrectPressed = (evt.isControlDown() & evt.getButton() == MouseEvent.BUTTON1);
        isCorrectPressed |= (evt.getButton() == MouseEvent.BUTTON3);

        if (isCorrectPressed) {
            final JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem(bundle.getString("Refresh Folder List"));
            menuItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Each refresh stores a new Timer in the field. The task then calls
                    // showGetInfoProgress, which points the field back at the shared schedule
                    // timer, so later cancels in update leave that shared timer running.
                    timer = new Timer();
                    TimerTask task = new TimerTask() {

                        @Override
                        public void run() {
                            // Runs on the timer thread after 100 ms. It starts the waiting
                            // animation, hides the graph and legends, blanks the detail values,
                            // then fetches from the NAS, so the menu click itself does not wait
                            // for the fetch.
                            showGetInfoProgress();
                            freeSpaceLegend.setVisible(false);
                            usedSpaceLegend.setVisible(false);
                            usage.setVisible(false);
                            raidlevelLabel.setText(null);
                            capacityLabel.setText(null);
                            jlBGAStatusValue.setText(null);
                            usageLabel.setText(null);
                            volumedata.getDataFromNAS();
                        }
                    };
                    timer.schedule(task, 100);
                }
            });
            menu.add(menuItem);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_volumeTreeMouseClicked

    private void volumeTreeMousePressed(MouseEvent evt) {//GEN-FIRST:event_volumeTreeMousePressed
    }//GEN-LAST:event_volumeTreeMousePressed

    /**
     * Selection of the free-disk group or an invalid-volume row is cleared; any other selection
     * refills the detail area. A cleared selection yields a null path, and the resulting exception
     * is swallowed by the catch.
     */
    private void volumeTreeValueChanged(TreeSelectionEvent evt) {//GEN-FIRST:event_volumeTreeValueChanged
        JTree current = (JTree) evt.getSource();
        TreePath temppath = current.getSelectionPath();
        try {
            boolean abnormal = temppath.toString().equals("[Promise NAS, " + bundle.getString("freedisk") + "]") || temppath.toString().equals("[Promise NAS, " + bundle.getString("INVALID VOLUME") + "]");
            if (abnormal) {
                current.clearSelection();
            } else {
                updateData();
            }
        } catch (Exception e) {
        }

    }//GEN-LAST:event_volumeTreeValueChanged

    /**
     * Refills the detail area from the selected NodeData. Disks, whose allowsChildren is false,
     * show a model name and an optional spare mark. Volumes show raid level and function status,
     * and offline ones go to dealOfflineVolume with an early return. Both kinds then share the
     * usage, capacity and raid-level tail.
     */
    private void updateData() {
        // Values are reset first so a node without usage data never shows the previous node's
        // graph value or labels.
        usage.setPersent(0);
        capacityLabel.setVisible(true);
        raidlevelLabel.setVisible(true);
        raidlevelOrModelHeader.setVisible(true);
        capacityHeader.setVisible(true);
        capacityLabel.setText(null);
        raidlevelLabel.setText(null);
        jlBGAStatusValue.setText(null);
        // With nothing selected, the cleared values stay in place.
        TreePath temppath = volumeTree.getSelectionPath();
        if (temppath != null) {
            NodeData tempnode = (NodeData) temppath.getLastPathComponent();
            //target is disk
            if (!tempnode.getAllowsChildren()) {
                
                informationTitleLabel.setVisible(true);
                raidlevelOrModelHeader.setVisible(true);
                capacityHeader.setVisible(true);
                informationTitleLabel.setText(bundle.getString("diskinformation"));
                raidlevelOrModelHeader.setText(bundle.getString("modelname"));
                usageHeader.setVisible(false);
                functionStatusLabel.setVisible(false);
                jlBGAStatusKey.setVisible(false);
                jlBGAStatusValue.setVisible(false);
                // Disk details are keyed by the node text plus a suffix; the "_NAME" entry gives
                // the model name.
                raidlevelLabel.setText(volumedata.getDiskStatus().get(tempnode.toString() + "_NAME").toString());
                // The spare-drive flag is optional. When it is absent, no spare mark is set and
                // the status label stays hidden from the lines above.
                Object obj=volumedata.getDiskStatus().get(tempnode.toString() + "_SPAREDRIVE");
                if(obj!=null){
                    Boolean isSpareDrive=(Boolean)obj;
                    if (isSpareDrive) {
                        functionStatusLabel.setForeground(Color.RED);
                        functionStatusLabel.setText("Spare Disk");
                        functionStatusLabel.setVisible(true);
                    }
                }

            } else { //target is volume
                informationTitleLabel.setText(bundle.getString("volumeinformation"));
                raidlevelOrModelHeader.setText(bundle.getString("raidlevel"));
                usageHeader.setVisible(true);
                String volumeName = tempnode.toString();
                // Only the last character of the label is used as the volume ID; for example, a
                // label ending in 2 looks up function status for "2".
                String volumeID = volumeName.substring(volumeName.length() - 1);
                // Volumes without a _RAID entry got a null raid level in createTree and count as
                // offline whatever the function status says. The early return below keeps the
                // shared tail from calling equals on that null.
                boolean offline = tempnode.raidlevel == null;
                int funcStatus = volumedata.getFuncStaus(volumeID);
                if (funcStatus == OFFLINE || offline) {//offline
                    functionStatusLabel.setForeground(Color.RED);
                    functionStatusLabel.setText(bundle.getString("Offline"));
                    functionStatusLabel.setVisible(true);
                    dealOfflineVolume(tempnode.toString());
                    return;
                } 
                else if (funcStatus == CRITICAL) {
                    functionStatusLabel.setForeground(Color.RED);
                    functionStatusLabel.setText(bundle.getString("Critical"));
                    functionStatusLabel.setVisible(true);
                } else {
                    functionStatusLabel.setVisible(false);
                }

            }
            // Disk nodes always carry percent 0, and createTree raises volume percents of 0 to 1.
            // So this shows the graph and BGA status for volumes with RAID data and hides them for
            // disks and invalid volumes.
            if (tempnode.percent != 0) {
                usedSpaceLegend.setVisible(true);
                freeSpaceLegend.setVisible(true);
                usage.setVisible(true);
                usage.setPersent(tempnode.percent);
                usageLabel.setVisible(true);
                usageLabel.setText(tempnode.percent + " %");
                jlBGAStatusKey.setVisible(true);
                jlBGAStatusValue.setVisible(true);
                jlBGAStatusValue.setText(tempnode.sBGAStatus);
            } else {
                usage.setVisible(false);
                usedSpaceLegend.setVisible(false);
                freeSpaceLegend.setVisible(false);
                usageLabel.setVisible(false);
                usageLabel.setText("");
            }
            // Capacity 0 leaves the label blank from the reset above; otherwise 931.5 becomes
            // "931.5 GB".
            if (tempnode.capacity != 0) {
                capacityLabel.setText(String.valueOf(tempnode.capacity) + " GB");
            }

            // Disk nodes keep the empty default raid level, so the model name set above is not
            // overwritten.
            if (!tempnode.raidlevel.equals("")) {
                raidlevelLabel.setText(tempnode.raidlevel);
            }
        }
    }

    @Override
    public void refreshUI() {
    }

    /**
     * Tree node holding the label as user object plus the numbers updateData shows. hasChild sets
     * allowsChildren, which separates volumes and groups (true) from disks (false). Percent 0 and
     * capacity 0 mean the value is not shown. A null raidlevel marks an offline volume; the empty
     * string is the default for disks and groups.
     */
    private class NodeData extends DefaultMutableTreeNode {

        private int percent = 0;
        private double capacity = 0.0;
        private String raidlevel = "";
        private String nodename;
        private String sBGAStatus;
        boolean flag;

        public NodeData(String userobject, boolean hasChild, int per, double cap, String rad, String sBGAStatus) {
            super(userobject, hasChild);
            percent = per;
            capacity = cap;
            raidlevel = rad;
            this.sBGAStatus = sBGAStatus;

        }

        public NodeData(String userobject, boolean hasChild) {
            super(userobject, hasChild);

        }

        public NodeData(String userobject, boolean hasChild, int per, double cap) {
            super(userobject, hasChild);
            percent = per;
            capacity = cap;
        }

        public NodeData(String userobject, boolean hasChild, double cap) {
            super(userobject, hasChild);
            capacity = cap;
        }

        public NodeData() {
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        String notification = (String) arg;
        if (notification.equals("getting information")) {
            showGetInfoProgress();
        } else if (notification.equals("Disk Data received")) {
            if (task != null) {
                task.cancel();
            }
            statusLabel.setText(null);
            usage = new UsageGraph();
            usagePanel.add(usage);
            createTree();
        } else if (notification.equals("nas busy")) {
            if (task != null) {
                task.cancel();
            }
            // The shared schedule timer is not cancelled here. Timer.cancel ends a timer for good,
            // and showGetInfoProgress later schedules on that same timer, which would then throw
            // IllegalStateException.
            if (timer != null && timer != volumedata.getMainResource().getScheduleTimer()) {
                timer.cancel();
            }
            statusLabel.setText(bundle.getString("System Busy"));
        } else if (notification.equals("Error")) {
            if (task != null) {
                task.cancel();
            }
            if (timer != null && timer != volumedata.getMainResource().getScheduleTimer()) {
                timer.cancel();
            }
            statusLabel.setText(bundle.getString("Error"));
        }

    }

    /**
     * Starts the once-a-second status animation on the shared schedule timer, cancelling any
     * earlier task first so two animations never write to statusLabel. Ticks 0 to 3 append zero to
     * three dots; for example, tick 5 gives 5 % 4 = 1, so one dot.
     */
    private void showGetInfoProgress() {
        counter = 0;
        progressMessage = bundle.getString("Getting Disk Information");
        timer = volumedata.getMainResource().getScheduleTimer();
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {

            @Override
            public void run() {
                switch (counter % 4) {
                    case 0:

                        statusLabel.setText(progressMessage);
                        break;
                    case 1:

                        statusLabel.setText(progressMessage + ".");
                        break;
                    case 2:

                        statusLabel.setText(progressMessage + "..");
                        break;

                    case 3:

                        statusLabel.setText(progressMessage + "...");
                        break;
                }
                counter++;

            }
        };
        timer.schedule(task, 0, 1000);
    }
    /**
     * Hidden root. createTree empties and refills it each time, so the same model instance stays
     * on the tree.
     */
    NodeData root = new NodeData(NAS, true);
    /**
     * With asksAllowsChildren set to true, isLeaf follows allowsChildren, so a volume node with no
     * disks still shows as a branch.
     */
    DefaultTreeModel dtm = new DefaultTreeModel(root, true);

    /**
     * Rebuilds the tree from volumedata. It builds volume nodes with their usage data, then places
     * disk nodes by 1-based sequence into a four-entry array, then attaches disks to volumes
     * through the logical-disk map and combination lists. The root receives invalid volumes, then
     * volumes in list order, then a free-disk group. Finally the rows are expanded and the first
     * volume is selected.
     */
    private void createTree() {
        root.removeAllChildren();
        int volumeNumber = volumedata.getVolumeNumber();
        HashMap volumeStatus = volumedata.getVolumeStatus();
        Vector volumeList = volumedata.getVolumeList();
        ArrayList ldInfo = (ArrayList) volumedata.getLDInfo();
        HashMap logicalDiskToVolume = (HashMap) volumedata.getLDMap();
        HashMap diskStatus = volumedata.getDiskStatus();
        Vector invalidVolume = volumedata.getInvalidVolume();
        boolean hasInvalidVolume = false;
        hasInvalidVolume = invalidVolume.size() != 0 ? true : false;
        int invalidVolumeNumber = -1;
        NodeData[] invalidVolumeNodeData = null;
        NodeData[] volume = new NodeData[volumeNumber];

        for (int index = 0; index < volumeNumber; index++) {
            String volumeName = null;
            // Vector.get throws ArrayIndexOutOfBoundsException past the end, so such entries are
            // skipped. This leaves a null slot, which the root-adding loop also skips.
            try {
                volumeName = (String) volumeList.get(index);
            } catch (ArrayIndexOutOfBoundsException e) {
                continue;
            }
            int percent = 0;
            String tempCapacity = null;
            double capacity = 0;
            String raidLevel = null;
            String sBGAStatus = null;
            // Only volumes with a _RAID entry get usage data. Others keep percent 0, capacity 0
            // and a null raid level, which updateData treats as offline.
            if ((String) volumeStatus.get(volumeName + "_RAID") != null) {
                try {
                    // A missing or non-numeric percent becomes 1, and so does 0, so a volume with
                    // RAID data always shows its graph. For example, "0" or an absent entry gives
                    // 1, while "37" stays 37.
                    percent = Integer.valueOf((volumeStatus.get(volumeName + "_PERCENT").toString()));
                } catch (Exception e) {
                    percent = 1;
                }
                if (percent == 0) {
                    percent = 1;
                }
                try {
                    // A missing capacity becomes "0" and parses to 0.0, which later leaves the
                    // capacity text blank.
                    tempCapacity = volumeStatus.get(volumeName + "_CAPACITY").toString();
                } catch (Exception e) {
                    tempCapacity = "0";
                }
                capacity = Double.parseDouble(tempCapacity);
                raidLevel = (String) volumeStatus.get(volumeName + "_RAID");
                sBGAStatus = (String) volumeStatus.get(volumeName + "_STATUS");
            }
            // Volume names in the list are resource keys, and the localized text becomes the node
            // label.
            volume[index] = new NodeData(bundle.getString(volumeName), true, percent, capacity, raidLevel, sBGAStatus);
        }
        Vector diskID = volumedata.diskID;
        NodeData[] disk = new NodeData[4];
        for (int index = 0; index < diskID.size(); index++) {
            // Disk IDs are 1-based strings, so disk "3" goes into slot 2. Its capacity is read
            // under the localized disk label plus "3_CAPACITY".
            int diskSequence = Integer.valueOf((String) diskID.elementAt(index));
            String tempCapacity = (String) diskStatus.get(bundle.getString("disk") + String.valueOf(diskSequence) + "_CAPACITY");
            double capacity = Double.parseDouble(tempCapacity);
            disk[diskSequence - 1] = new NodeData(bundle.getString("disk") + String.valueOf(diskSequence), false, capacity);
        }
        Vector[] volumeCombination = volumedata.getVolumeCombination();
        for (int index = 0; index < volumeNumber; index++) {
            try {
                // The logical-disk map gives each volume name an index into volumeCombination,
                // whose entries are 1-based disk numbers. For example, combination ["1","2"] hangs
                // disk slots 0 and 1 under the volume. Any lookup or parse failure skips that
                // volume's disks.
                int volumeToLDIDIndex = Integer.valueOf((String) logicalDiskToVolume.get(volumeList.get(index)));

                if (volumeCombination[volumeToLDIDIndex] != null) {
                    for (int j = 0; j < volumeCombination[volumeToLDIDIndex].size(); j++) {
                        int diskIndex = Integer.valueOf((String) volumeCombination[volumeToLDIDIndex].get(j));
                        // DefaultMutableTreeNode.add removes a node from its previous parent, so a
                        // disk attached twice ends up only under the last parent.
                        volume[index].add(disk[diskIndex - 1]);
                    }
                }
            } catch (Exception e) {
            }

        }
        //add invalid volumes to the tree
        if (hasInvalidVolume) {
            // Each invalid-volume entry is a logical-disk ID. The inner loop replaces it with the
            // position of the ldInfo map that has the same "ldid"; if none matches, the ID itself
            // is used as the position.
            invalidVolume = volumedata.getInvalidVolume();
            invalidVolumeNumber = invalidVolume.size();
            invalidVolumeNodeData = new NodeData[invalidVolumeNumber];
            for (int index = 0; index < invalidVolumeNumber; index++) {
                invalidVolumeNodeData[index] = new NodeData(bundle.getString("INVALID VOLUME"), true, 0, 0, "", "");

            }
            for (int index = 0; index < invalidVolumeNumber; index++) {
                int ldIndex = Integer.valueOf((String) invalidVolume.elementAt(index));
                for (int j = 0; j < ldInfo.size(); j++) {
                    HashMap singleLdInfo = (HashMap) ldInfo.get(j);
                    if (((String) singleLdInfo.get("ldid")).equals(String.valueOf(ldIndex))) {
                        ldIndex = j;
                        break;
                    }
                }
                HashMap singleLdInfo = (HashMap) ldInfo.get(ldIndex);
                // "pids" lists the member disks separated by "&". Each token below 4 is used
                // directly as a disk-array slot.
                String tempString = (String) singleLdInfo.get("pids");
                StringTokenizer st = new StringTokenizer(tempString, "&");
                while (st.hasMoreTokens()) {
                    int diskIndex = Integer.valueOf(st.nextToken());
                    //update invalidVolumeNode
                    if (diskIndex < 4) {
                        invalidVolumeNodeData[index].add(disk[diskIndex]);
                    }
                }
                root.add(invalidVolumeNodeData[index]);
            }

        }

        // Invalid volumes were added above, so they come before regular volumes. Null slots from
        // skipped volume entries are left out.
        for (int index = 0; index < volume.length; index++) {
            if (volume[index] != null) {
                root.add(volume[index]);
            }
        }
        NodeData freedisk = null;
        if (volumedata.getFreeDiskAvailable().size() != 0) {
            freedisk = new NodeData(bundle.getString("freedisk"), true);
                // Walks the free-disk list backwards, so the last listed disk becomes the group's
                // first child; for example, list [1, 4] gives disk 4 then disk 1. Because add
                // moves a node, disks listed here leave any volume they were attached to.
                for (int i = volumedata.getFreeDiskAvailable().size() - 1; i >= 0; i--) {
                    freedisk.add(disk[Integer.valueOf(volumedata.getFreeDiskAvailable().get(i).toString()) - 1]);
                }
                root.add(freedisk);
        }
        // reload notifies the tree that the structure under the root changed, so the rebuilt nodes
        // appear.
        dtm.reload(root);

        try {
            int rowCount = volumeTree.getRowCount();
            // Rows are expanded from the bottom up because expanding a row inserts rows below it.
            // A top-down pass would shift the indices of rows still to visit.
            for (int i = rowCount; i >= 0; i--) {
                volumeTree.expandRow(i);
            }
            if (volume.length != 0) {
                // Selecting a path fires both selection listeners, and the generated one calls
                // updateData, so the details show the first volume straight away.
                Object[] obj = {root, volume[0]};
                TreePath path = new TreePath(obj);
                volumeTree.setSelectionPath(path);
            } else if (freedisk != null && volumedata.getFreeDiskAvailable().size() > 0) {
                //purposely to select freedisk
                volumeTree.setSelectionPath(new TreePath(new Object[]{root, freedisk.getFirstChild()}));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public String getProperty(String key) {
        // Plugin property lookup that gives the empty string for every key.
        return "";
    }

    @Override
    public String getName() {
        // Fixed identifier returned through SubpluginInterface.
        return "Volume_Status_List";
    }

    @Override
    public boolean DispatchEvent(int event) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel capacityLabel;
    private JLabel functionStatusLabel;
    private JLabel informationTitleLabel;
    private JLabel raidlevelOrModelHeader;
    private JLabel capacityHeader;
    private JLabel usageHeader;
    private JLabel usedSpaceLegend;
    private JLabel freeSpaceLegend;
    private JPanel raidlevelRowPanel;
    private JPanel capacityRowPanel;
    private JPanel usageRowPanel;
    private JPanel infoRowsPanel;
    private JPanel infoPanel;
    private JPanel contentPanel;
    private JPanel informationRowPanel;
    private JPanel bgaStatusRowPanel;
    private JLabel jlBGAStatusKey;
    private JLabel jlBGAStatusValue;
    private MercuryScrollPane treeScrollPane;
    private JLabel raidlevelLabel;
    private JLabel statusLabel;
    private JLabel usageLabel;
    private JPanel usagePanel;
    private JTree volumeTree;
    // End of variables declaration//GEN-END:variables

    private void dealOfflineVolume(String volumeName) {
        functionStatusLabel.setText(bundle.getString("Offline"));
        usageHeader.setVisible(false);
        usageLabel.setVisible(false);
        jlBGAStatusKey.setVisible(false);
        jlBGAStatusValue.setVisible(false);
        //set capacity
        Map ldMap = volumedata.getLDMap();
        Iterator it = ldMap.keySet().iterator();
        String key = null;
        String ldID = null;
        for (int i = 0; i < volumeName.length(); i++) {
            if (Character.isDigit(volumeName.charAt(i))) {
                volumeName = "VOLUME" + volumeName.charAt(i);
                break;
            }
        }
        while (it.hasNext()) {
            key = (String) it.next();
            if (volumeName.equals(key)) {
                ldID = (String) ldMap.get(key);
                break;
            }
        }
        Map partialLD = null;
        if (ldID != null) {
            List ldList = volumedata.getLDInfo();
            // The loop stops on the matching entry; otherwise partialLD ends as the last entry.
            // That is why the ldid is compared again before use.
            for (int i = 0; i < ldList.size(); i++) {
                partialLD = (Map) ldList.get(i);
                String id = (String) partialLD.get("ldid");
                if (ldID.equals(id)) {
                    break;
                }

            }
            String id = (String) partialLD.get("ldid");
            if (ldID.equals(id)) {
                // "GB" is appended directly to ldsize, so "500" gives "500GB".
                capacityLabel.setText((String) partialLD.get("ldsize") + "GB");

                raidlevelLabel.setText((String) partialLD.get("raidlevel"));
            }
        } else {
            capacityLabel.setVisible(false);
            raidlevelLabel.setVisible(false);
            raidlevelOrModelHeader.setVisible(false);
            capacityHeader.setVisible(false);
        }
    }
}
