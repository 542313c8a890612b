/*
 * Shows a share-folder permission editor: a list of folders on the left and a table of users and
 * groups on the right, with one radio column each for deny, read-only and read-write access.
 * FolderData is driven by process codes on background threads and reports back through update,
 * which rebuilds the folder list, fills the user rows and maps each user name to its row.
 * Selecting a folder copies its stored codes into the table and into newpermission, and clicks in
 * the table change a row's code. The OK button sends the folder name plus every non-null code to
 * the engine. A java.util.Timer animates the status line while work is pending, and update cancels
 * it when a result arrives.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Implements Observer so that status strings passed to update drive the display; each recognised
 * string selects one branch there.
 */
public class ShareFolderPermission extends javax.swing.JPanel implements SubpluginInterface, Observer {

    private final int BIG_WIDTH = 80;
    private final int BIG_HEIGHT = 80 + 8;
    private final int BIG_VISIBLE_COUNT = 4;
    private final int SMALL_WIDTH = 30;
    private final int SMALL_HEIGHT = 30;
    private final int SMALL_VISIBLE_COUNT = 5;
    /**
     * Source of folders, user names and stored permissions, and the engine through which
     * modifications are sent.
     */
    private FolderData folderdata;
    /**
     * Pending permission code per table row, indexed like the rows; slots stay null for users
     * without a stored entry. showPermission fills it, table clicks change it, and the OK button
     * sends its non-null entries.
     */
    private java.util.Vector newpermission;
    /**
     * Folder names from FolderData, keyed by the strings "1" to "n".
     */
    private java.util.Hashtable result;
    /**
     * Holds the most recently created timer, either the status-dot animation from showProgress or
     * the delayed list refresh; update cancels whichever is current when a result arrives.
     */
    private java.util.Timer timer;
    ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/MainBundle");
    private java.lang.String tempstring;
    /**
     * Set when a modification result is shown, so the next permission refresh keeps that message
     * instead of blanking the status line.
     */
    private boolean afterMod = false;
    /**
     * Tick count of the status animation; its value mod 4 picks how many dots follow the text.
     */
    private int counter;
    /**
     * Settings shared through the main resource's memory map under "share folder": "icon" holds
     * "big" or "small", and "mod_doing" is set to "true" while a modification is being sent.
     */
    private java.util.HashMap iconMap;
    /**
     * Worker that sends the modification; it must be assigned before the dialog thread runs,
     * because that thread calls start on it.
     */
    private java.lang.Thread outterThread;
    private com.alderia.smartNavi.dialog.BusyDialog dialog;
    /**
     * Replaces the dots in a user name before the name is used as a key in the engine data.
     */
    private final char PHP_REPLACEMENT = '*';
    private BigCellRenderer bigCellRenderer = new BigCellRenderer();
    private SmallCellRenderer smallCellRenderer = new SmallCellRenderer();
    /**
     * Name of the selected folder, empty until a selection is made; table clicks are ignored while
     * it is empty.
     */
    private java.lang.String objectName = "";

    /**
     * Builds the form, restores or creates the shared icon settings and sizes the table to seven
     * empty rows. Unless the NAS is flagged busy, it also starts loading folders on a timer thread
     * one millisecond later while the status line animates.
     */
    public ShareFolderPermission(FolderData folderdata) {
        this.folderdata = folderdata;
        initComponents();
        modifyButton.setOpaque(false);
        modifyButton.setEnabled(false);
        // The OK button's fill depends on the OS code from the main resource; any other code keeps
        // the unfilled look set in initComponents.
        if (folderdata.getMainResource().getOS() == 12288) {
            modifyButton.setContentAreaFilled(false);
        } else if (folderdata.getMainResource().getOS() == 4096) {
            modifyButton.setContentAreaFilled(true);
        }


        mercuryListPane1.addComponentListener(new com.alderia.smartNavi.commonUI.MercuryListPaneListener() {

            // Runs whenever the list selection changes and rebuilds the table for the chosen
            // folder.
            public void listValueChange(com.alderia.smartNavi.commonUI.SmartObject object) {
                status.setText(null);
                objectName = object.getName();
                boolean permissionReady = false;

                synchronized (folderModel) {
                    for (int i = 0; i < folderModel.size(); i++) {
                        if (objectName.equals((String) folderModel.get(i))) {
                            permissionReady = true;
                            break;
                        }
                    }
                    // Pending edits from the previously selected folder are dropped, and the table
                    // stays disabled unless the new folder yields at least one stored entry.
                    newpermission.removeAllElements();
                    permissionTable.setEnabled(false);
                    modifyButton.setEnabled(false);
                    if (permissionReady) {


                        showPermission();

                        if (newpermission.size() > 0) {
                            permissionTable.setEnabled(true);
                            modifyButton.setEnabled(true);
                        }
                    } else {
                        // A folder that is not in folderModel shows every user row as deny,
                        // because the cell renderer marks column 1 when a cell holds "0".
                        for (int i = 0; i < folderdata.getKey().size(); i++) {
                            for (int j = 1; j < 4; j++) {
                                permissionTable.setValueAt("0", i, j);
                            }
                        }
                    }
                }
            }

            public void mouseDoubleClick(com.alderia.smartNavi.commonUI.SmartObject object) {
            }
        });
        // The listener registered above dereferences this vector, so it must exist before any list
        // selection is handled.
        newpermission = new java.util.Vector();
        JTableHeader tableHeader = permissionTable.getTableHeader();
        tableHeader.setOpaque(false);
        mercuryScrollPane2.setColumeHeader(tableHeader);
        // Reusing the stored map keeps the icon size chosen in an earlier panel built on the same
        // main resource.
        if (folderdata.getMainResource().getMemoryMap().get("share folder") == null) {
            iconMap = new java.util.HashMap();
            iconMap.put("icon", "big");
            iconMap.put("mod_doing", "false");
            folderdata.getMainResource().getMemoryMap().put("share folder", iconMap);
        } else {
            iconMap = (java.util.HashMap) folderdata.getMainResource().getMemoryMap().get("share folder");
        }
        setModelRowCount(7);
        permissionTable.getTableHeader().setReorderingAllowed(false);
        permissionTable.getTableHeader().setResizingAllowed(false);
        permissionTable.setShowGrid(true);
        mercuryListPane1.clear();
        // Loading runs on a timer thread so that getShareFolder's polling does not block the
        // constructor.
        if (!folderdata.nasbusy) {
            java.util.Timer innertimer = new java.util.Timer();
            java.util.TimerTask innertask = new java.util.TimerTask() {

                @Override
                public void run() {
                    getShareFolder();
                }
            };
            innertimer.schedule(innertask, 1);
            showProgress(bundle.getString("getfolderinfo"));
        }
    }

    /**
     * Draws each header cell as a centred icon with a tooltip naming its column.
     */
    private class MyRendererForHeader extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setAlignmentX(0.5f);
            setOpaque(false);
            // Only the first column draws a left edge, so neighbouring header cells share one line
            // instead of drawing two.
            if (column == 0) {
                setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            if (column == 0) {
                setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/user_group.png")));
                setToolTipText(bundle.getString("User Group List"));
            } else if (column == 1) {
                setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Deny_Access.png")));
                setToolTipText(bundle.getString("Access Deny"));
            } else if (column == 2) {
                setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Read_Only.png")));
                setToolTipText(bundle.getString("Read Only"));
            } else if (column == 3) {
                setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Read_Write.png")));
                setToolTipText(bundle.getString("Read Write"));
            }
            return this;
        }
    }

    /**
     * Renders the three permission columns as radio buttons.
     */
    private class MyRendererForCell extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setOpaque(false);
            setFont(new java.awt.Font("Dialog", 0, 12));
            if (column == 0) {
                setForeground(Color.WHITE);
                setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else if (value != null & column > 0) {
                JRadioButton jb = new JRadioButton();
                JPanel panel = new JPanel();
                jb.setOpaque(false);
                panel.setOpaque(false);
                panel.setBackground(Color.WHITE);
                panel.setAlignmentX(0.5f);
                panel.add(jb);
                jb.setBackground(Color.WHITE);
                jb.setSelected(false);
                if ((column == 1) & value.equals("0")) {
                    jb.setSelected(true);
                } else if ((column == 2) & value.equals("1")) {
                    jb.setSelected(true);
                } else if ((column == 3) & value.equals("2")) {
                    jb.setSelected(true);
                }
                return panel;
            }
            return this;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        permissionTable = new javax.swing.JTable();
        mercuryListPane1 = new com.alderia.smartNavi.commonUI.MercuryListPane();
        jPanel2 = new javax.swing.JPanel();
        mercuryScrollPane1 = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        mercuryScrollPane2 = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        jPanel1 = new javax.swing.JPanel();
        status = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        modifyButton = new javax.swing.JButton();

        permissionTable.setFont(new java.awt.Font("Dialog", 0, 12));
        permissionTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "", "", "", ""
            }
        ) {
            // Every cell refuses editing; values change only through setValueAt calls in this
            // class.
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        permissionTable.setFocusable(false);
        permissionTable.setGridColor(PluginInterface.COLOR_TABLE_CELL_LINE);
        permissionTable.setOpaque(false);
        permissionTable.setRequestFocusEnabled(false);
        permissionTable.setRowHeight(35);
        permissionTable.setRowSelectionAllowed(false);
        permissionTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                permissionTablePermissonTableMousePressed(evt);
            }
        });

        mercuryListPane1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mercuryListPane1MouseClicked(evt);
            }
        });

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new java.awt.BorderLayout(15, 0));

        mercuryScrollPane1.setHorizontionScrollBarDisplayed(false);
        mercuryScrollPane1.setNoBackground(true);
        mercuryScrollPane1.setPreferredSize(new java.awt.Dimension(150, 0));
        mercuryScrollPane1.setUsingBorder(false);
        mercuryScrollPane1.setView(mercuryListPane1);
        jPanel2.add(mercuryScrollPane1, java.awt.BorderLayout.WEST);

        mercuryScrollPane2.setHorizontionScrollBarDisplayed(false);
        mercuryScrollPane2.setNoBackground(true);
        mercuryScrollPane2.setUsingBorder(false);
        mercuryScrollPane2.setView(permissionTable);
        jPanel2.add(mercuryScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(0, 27));
        jPanel1.setLayout(new java.awt.BorderLayout());

        status.setFont(new java.awt.Font("Dialog", 0, 12));
        status.setForeground(new java.awt.Color(255, 255, 255));
        jPanel1.add(status, java.awt.BorderLayout.CENTER);

        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new java.awt.Dimension(110, 27));
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        modifyButton.setFont(new java.awt.Font("Dialog", 0, 12));
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
        modifyButton.setText(bundle.getString("OK"));
        modifyButton.setContentAreaFilled(false);
        modifyButton.setEnabled(false);
        modifyButton.setFocusPainted(false);
        modifyButton.setMaximumSize(new java.awt.Dimension(81, 27));
        modifyButton.setMinimumSize(new java.awt.Dimension(81, 27));
        modifyButton.setPreferredSize(new java.awt.Dimension(100, 27));
        modifyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                modifyButtonsendModify(evt);
            }
        });

        jPanel3.add(modifyButton);

        jPanel1.add(jPanel3, java.awt.BorderLayout.EAST);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }//GEN-END:initComponents

/**
 * Applies a click on a permission column to the clicked row: the code is the column index minus
 * one, written into all three permission cells so that only the clicked column's radio shows as
 * selected.
 */
private void permissionTablePermissonTableMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_permissionTablePermissonTableMousePressed
    if (folderdata.getFolderGot() & permissionTable.isEnabled()) {
        // Clicks are ignored until a folder is chosen, on rows beyond the number of users, and on
        // the name column.
        if (!"".equals(objectName) && (permissionTable.getSelectedRow() < folderdata.getKey().size()) & permissionTable.getSelectedColumn() > 0) {
            // The Dimension serves only as a pair: its width carries the row and its height the
            // column.
            Dimension dim = new Dimension(permissionTable.getSelectedRow(), permissionTable.getSelectedColumn());
            for (int i = 0; i < 3; i++) {
                permissionTable.setValueAt(String.valueOf(((int) dim.getHeight()) - 1), (int) dim.getWidth(), i + 1);
            }
            // Replaces the row's pending code by inserting before it and then removing the old
            // element, which has shifted to row + 1. A click at row 2, column 3 makes element 2
            // equal to 2 and keeps the size. This needs one slot per user row, which
            // showPermission creates before the table is enabled.
            newpermission.insertElementAt(new Integer(((int) dim.getHeight()) - 1), permissionTable.getSelectedRow());
            newpermission.remove(permissionTable.getSelectedRow() + 1);
        }
    }
}//GEN-LAST:event_permissionTablePermissonTableMousePressed

/**
 * Uses two threads: innerThread shows the busy dialog and starts outterThread before making the
 * dialog visible. The dialog is kept in a field and handed to folderdata so that update can
 * dispose it when the result arrives.
 */
private void modifyButtonsendModify(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_modifyButtonsendModify
    java.lang.Thread innerThread = new java.lang.Thread(new Runnable() {

        public void run() {
            dialog = NaviDialog.showBusyDialog(folderdata.getMainResource(), true);
            dialog.pack();
            outterThread.start();
            dialog.setDialogTitle(bundle.getString("Busy"));
            folderdata.setBusyDialog(dialog);
            dialog.setVisible(true);

        }
    });
    outterThread = new java.lang.Thread(new Runnable() {

        public void run() {
            // Copies the selected row's column 1 value back into its slot as an Integer; clicks
            // write the same code to all three cells, so column 1 holds the row's current code.
            if (permissionTable.getSelectedRow() != -1 && permissionTable.getValueAt(permissionTable.getSelectedRow(), 1) != null) {
                newpermission.insertElementAt(Integer.valueOf(permissionTable.getValueAt(permissionTable.getSelectedRow(), 1).toString()), permissionTable.getSelectedRow());
                newpermission.remove(permissionTable.getSelectedRow() + 1);
            }
            folderdata.foldername = objectName;
            // Marks a modification as running in the shared map; a successful result removes the
            // key again.
            iconMap.put("mod_doing", "true");
            showProgress(bundle.getString("Setting new permission"));
            // The request holds the folder first, then one entry per user row whose pending code
            // is not null; rows without stored entries are left out.
            folderdata.engine.addData("folder", folderdata.foldername);
            for (int i = 0; i < newpermission.size(); i++) {
                if (newpermission.elementAt(i) == null) {
                    continue;
                }
                String username = (String) permissionTable.getValueAt(i, 0);
                // A name such as a.b is sent as a*b; the replacement happens only when the first
                // dot comes after the first character.
                if (username.indexOf(".") > 0) {
                    username =  username.replace('.', PHP_REPLACEMENT);
                }
                folderdata.engine.addData(username, newpermission.elementAt(i).toString());
            }
            // Process code 4 hands the collected data to FolderData; update then receives a
            // SET_PERMISSION_DATA result with SUCCESS or FAIL.
            folderdata.process(4);
        }
    });
    innerThread.start();
}//GEN-LAST:event_modifyButtonsendModify

private void mercuryListPane1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mercuryListPane1MouseClicked
    final boolean isLeftClick = evt.getButton() == evt.BUTTON1;
    final boolean isDoubleClick = evt.getClickCount() == 2;
    final boolean isButton1andCtrlDown = (evt.getButton() == evt.BUTTON1) & (evt.isControlDown());
    // Opens a context menu on a right click, or on a left click with Control held, but only once
    // folders have been loaded.
    if ((evt.getButton() == evt.BUTTON3 || isButton1andCtrlDown) & folderdata.getFolderGot()) {
        // User click the mouse or shortcut of right click
        javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
        javax.swing.JMenuItem menuItem1 = new javax.swing.JMenuItem(bundle.getString("reflashfolderlist"));
        menuItem1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                mercuryListPane1.clear();
                // Keeping the refresh timer in the field lets update cancel it.
                timer = new Timer();
                java.util.TimerTask task = new java.util.TimerTask() {

                    @Override
                    public void run() {
                        reflashList();
                    }
                };
                timer.schedule(task, 100);
            }
        });
        javax.swing.JMenuItem menuItem2 = new javax.swing.JMenuItem(bundle.getString("Big icon"));
        menuItem2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The choice goes into iconMap so that it is applied again after each list
                // rebuild.
                iconMap.put("icon", "big");
                mercuryListPane1.setSmall(false);
            }
        });
        javax.swing.JMenuItem menuItem3 = new javax.swing.JMenuItem(bundle.getString("Small icon"));
        menuItem3.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                iconMap.put("icon", "small");
                mercuryListPane1.setSmall(true);
            }
        });
        menu.add(menuItem1);
        menu.add(menuItem2);
        menu.add(menuItem3);
        menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }
}//GEN-LAST:event_mercuryListPane1MouseClicked

    /**
     * Requests folder data with process code 0 and polls getDoing every two seconds until it
     * clears, then issues code 5. An interrupt is printed and polling continues.
     */
    private void getShareFolder() {
        folderdata.process(0);
        while (folderdata.getDoing()) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        folderdata.process(5);
    }

    /**
     * Replaces the table model with index empty, non-editable rows. A new model rebuilds the
     * columns, so the header and cell renderers must be installed again afterwards or the radio
     * columns would fall back to plain text.
     */
    private void setModelRowCount(int index) {
        permissionTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[index][],
                new String[]{
                    " ", "", "", ""
                }) {

            boolean[] canEdit = new boolean[]{
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });


        permissionTable.getTableHeader().setDefaultRenderer(new MyRendererForHeader());
        permissionTable.setRowHeight(35);
        permissionTable.getTableHeader().setReorderingAllowed(false);
        for (int i = 1; i < 4; i++) {
            permissionTable.getColumnModel().getColumn(i).setCellRenderer(new MyRendererForCell());
        }
        // The name column uses its own renderer; the radio renderer is installed only on columns 1
        // to 3.
        permissionTable.getColumnModel().getColumn(0).setCellRenderer(new CellRendererForUserAndGroup());
    }

    public void refreshUI() {
    }

    /**
     * Issues the same two process codes as getShareFolder, without waiting on getDoing between
     * them.
     */
    private void reflashList() {
        folderdata.process(0);
        folderdata.process(5);
    }
    /**
     * Names of the folders shown in the list, in key order, leaving out any folder named USBDISK
     * in any letter case; listValueChange checks the selection against it.
     */
    List folderModel = new ArrayList();
    /**
     * Stored permissions from FolderData: one map per folder, holding its name under "folder" and
     * one code per user name.
     */
    List permission = new ArrayList();

    /**
     * Refreshes the user rows: clears pending edits, grows the table when there are more users
     * than rows, and writes the sorted user names into column 0, recording each name's row for
     * showPermission.
     */
    private void updateList(int index) {
        result = folderdata.getFolders();
        newpermission.removeAllElements();
        int usbIndex = -1;
        for (int i = 0; i < result.size(); i++) {
            String folderName = (String) result.get(String.valueOf(i + 1));
            boolean isUSB = folderName.equalsIgnoreCase("USBDISK");
            if (isUSB) {
                usbIndex = i;
                break;
            }
        }
        int j = 0;
        permission = folderdata.getPermission();
        java.util.Vector vUser = folderdata.getKey();
        if (vUser.size() > permissionTable.getRowCount()) {
            setModelRowCount(vUser.size());
        }
        userAndTableMap.clear();
        // Sorting comes before rows are assigned, so row i always holds the i-th name in sorted
        // order; for users carol, alice and bob, alice lands on row 0 and carol on row 2.
        Collections.sort(vUser);
        for (int i = 0; i < vUser.size(); i++) {
            permissionTable.setValueAt((String) vUser.get(i), i, 0);
            userAndTableMap.put((String) vUser.get(i), new Integer(i));
        }
    }
    /**
     * Maps each user name to its table row; showPermission uses it to place stored codes.
     */
    protected Map userAndTableMap = new HashMap();

    /**
     * Reacts to status strings from FolderData, each either a data-kind constant joined with
     * SUCCESS or FAIL, or a fixed word. Most branches cancel the current timer first so that the
     * dot animation stops.
     */
    public void update(Observable o, Object arg) {
        java.lang.String temp = arg.toString();
        if (temp.equals(FolderData.FOLDER_DATA + FolderData.SUCCESS)) {
            return;

        } else if (temp.equals(FolderData.PERMISSION_DATA + FolderData.SUCCESS) || "null_FAIL".equals(temp)) {
            if (timer != null) {
                timer.cancel();
            }
            // After a modification, the result message stays on screen through this one refresh;
            // clearing afterMod lets later refreshes blank the status.
            if (afterMod) {
                afterMod = false;
            } else {
                status.setText(null);
            }

            mercuryListPane1.clear();
            result = folderdata.getFolders();

            folderModel.clear();
            // Names are read under the keys "1" to size as strings, so a result of size 3 is read
            // at "1", "2" and "3".
            for (int i = 0; i < result.size(); i++) {
                String folderName = (String) result.get(String.valueOf(i + 1));
                boolean isUSB = folderName.equalsIgnoreCase("USBDISK");
                if (!isUSB) {
                    folderModel.add(result.get(String.valueOf(i + 1)).toString());
                }
            }
            for (int i = 0; i < folderModel.size(); i++) {
                String folderName = (String) folderModel.get(i);
                mercuryListPane1.addComponent(FolderData.getSmartObject((String) folderName));

            }
            if (((String) iconMap.get("icon")).equals("big")) {
                mercuryListPane1.setSmall(false);
            } else if (((String) iconMap.get("icon")).equals("small")) {
                mercuryListPane1.setSmall(true);
            }
            updateList(0);
            // Writes the settings back so that the choices last for the next panel built on the
            // same main resource.
            folderdata.getMainResource().getMemoryMap().put("share folder", iconMap);
        } else if (temp.equals(FolderData.SET_PERMISSION_DATA + FolderData.SUCCESS)) {
            
            // After a successful change, FolderData is reinitialised, the busy dialog is closed
            // and the success message is shown.
            folderdata.init(true);
            if (dialog != null) {
                dialog.dispose();
            }
            afterMod = true;
            if (timer != null) {
                timer.cancel();
            }
            status.setText(bundle.getString("Reset permisson successfully"));
            iconMap.remove("mod_doing");
        } else if (temp.equals(FolderData.SET_PERMISSION_DATA + FolderData.FAIL)) {
            if (dialog != null) {
                dialog.dispose();
            }
            afterMod = true;
            if (timer != null) {
                timer.cancel();
            }
            status.setText(bundle.getString("Reset permisson fail"));
        } else if (temp.equals("nas busy")) {
            if (timer != null) {
                timer.cancel();
            }
            showProgress(bundle.getString("NAS Busy"));
        } else if (temp.equals("nas not busy")) {
            status.setText("");
        } else if (temp.equals("Timeout")) {
            if (timer != null) {
                timer.cancel();
            }
            status.setText("Nas connection lost");
        } else if (temp.equals("logout")) {
            if (timer != null) {
                timer.cancel();
            }
            status.setText(null);
        } else {
            if (timer != null) {
                timer.cancel();
            }
            status.setText(null);
        }
    }

    /**
     * Animates text in the status line: once a second it shows the text with zero to three dots,
     * chosen by counter mod 4, so at counter 6 it shows two dots. Each call resets the counter and
     * puts a new timer in the field.
     */
    private void showProgress(java.lang.String progress) {
        tempstring = progress;
        counter = 0;
        timer = new Timer();
        java.util.TimerTask task = new java.util.TimerTask() {

            @Override
            public void run() {
                switch (counter % 4) {
                    case 0:
                        status.setText(tempstring);
                        break;
                    case 1:
                        status.setText(tempstring + ".");
                        break;
                    case 2:
                        status.setText(tempstring + "..");
                        break;
                    case 3:
                        status.setText(tempstring + "...");
                        break;
                }
                counter++;
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Finds the stored map whose "folder" equals the selected name and writes each user's code
     * into that user's row, both in the table and in newpermission. A folder without a map leaves
     * the table unchanged.
     */
    private void showPermission() {
        Map map = null;
        for (int i = 0; i < permission.size(); i++) {
            Map candidate = (Map) permission.get(i);
            String folderName = (String) candidate.get("folder");
            if (folderName != null && folderName.equals(objectName)) {
                map = candidate;
                break;
            }
        }
        if (map == null) {
            return;
        }

        Iterator itSource = map.keySet().iterator();

        while (itSource.hasNext()) {
            String sUser = (String) itSource.next();

            if ("folder".equals(sUser)) {
                continue;
            }

            // Every user key in the map must already have a row in userAndTableMap, as recorded by
            // updateList.
            int rowIndex = ((Integer) userAndTableMap.get(sUser)).intValue();

            for (int j = 1; j < 4; j++) {
                permissionTable.setValueAt(map.get(sUser), rowIndex, j);
            }
            // Each entry is stored at its user's table row.
            if (newpermission.isEmpty()) {
                // The first entry grows the vector to one null slot per user so that set can
                // address any row; rows that never get an entry stay null and are skipped when
                // sending.
                newpermission.setSize(folderdata.getKey().size());
            }
            newpermission.set(rowIndex, map.get(sUser));
        }
    }

    private void showPublicPermission() {
    }
// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private com.alderia.smartNavi.commonUI.MercuryListPane mercuryListPane1;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane mercuryScrollPane1;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane mercuryScrollPane2;
    private javax.swing.JButton modifyButton;
    /**
     * Column 0 holds user or group names; columns 1 to 3 all hold the same code for the row.
     */
    private javax.swing.JTable permissionTable;
    /**
     * Status line shared by the progress animation and the result messages.
     */
    private javax.swing.JLabel status;
    // End of variables declaration//GEN-END:variables

    public String getProperty(String key) {
        // Returns an empty string for every key.
        return "";
    }

    public String getName() {
        // Fixed identifier for this subplugin.
        return "Sharefolder_permission";
    }

    /**
     * Accepts every event code without acting on it.
     */
    public boolean DispatchEvent(int eventcode) {
        return true;
    }
}
