/*
 * Shows and edits per-user access levels for the folders of a NAS: a folder list on the left, and
 * on the right a table of users with deny, read-only and read-write radio columns, plus an OK
 * button that sends the changes. Loading runs off the UI thread through FolderData.process, and
 * the results come back to update as notices compared as strings; update rebuilds the folder list,
 * the user rows and userAndTableMap. Picking a folder fills the table and the newpermission vector
 * from that folder's permission map. Clicks on the table rewrite one row's code, and OK sends the
 * folder name plus one name/code pair per newpermission entry. Icon size and a mod_doing flag live
 * in a map stored in the main resource's memory map, so later instances share them, and a Timer
 * animates progress text until a notice cancels it.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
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
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public class ShareFolderPermission extends javax.swing.JPanel implements SubpluginInterface, Observer {

    private final int BIG_WIDTH = 80;
    private final int BIG_HEIGHT = 88;
    private final int BIG_VISIBLE_COUNT = 4;
    private final int SMALL_WIDTH = 30;
    private final int SMALL_HEIGHT = 30;
    private final int SMALL_VISIBLE_COUNT = 5;
    /**
     * Source of folders, users and permissions, and the channel for requests; this panel observes
     * it for result notices.
     */
    private FolderData folderdata;
    /**
     * Permission codes indexed like the table rows (row i holds the code for the user in column 0
     * of row i); the modify step sends them in this order.
     */
    private Vector newpermission;
    /**
     * Folder names keyed by the strings "1".."n", as read by updateList and update.
     */
    private Map result;
    /**
     * Refers only to the Timer created last, either by showProgress or by the refresh menu item;
     * update cancels that one.
     */
    private Timer timer;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/MainBundle");
    private String progressMessage;
    /**
     * Set after a set-permission result so that the next permission-data notice keeps that result
     * message rather than clearing the status label.
     */
    private boolean afterMod = false;
    /**
     * Tick count for the progress animation; each tick adds 0 to 3 dots according to counter % 4.
     */
    private int counter;
    /**
     * Shared map that holds the "icon" size and the "mod_doing" flag; it is the same object kept
     * under "share folder" in the main resource's memory map.
     */
    private HashMap iconMap;
    /**
     * Worker that performs the modify request; innerThread starts it once the busy dialog exists.
     */
    private Thread outterThread;
    private BusyDialog dialog;
    private final char PHP_REPLACEMENT = '*';
    private BigCellRenderer bigCellRenderer = new BigCellRenderer();
    private SmallCellRenderer smallCellRenderer = new SmallCellRenderer();
    /**
     * Name of the selected folder; it stays "" until the first selection, and table clicks are
     * ignored while it is "".
     */
    private String objectName = "";

    /**
     * Builds the UI, attaches the selection listener and observer, and starts the first load in
     * the background unless the NAS reports busy.
     */
    public ShareFolderPermission(final FolderData folderdata) {
        this.folderdata = folderdata;
        initComponents();

        modifyButton.setOpaque(false);
        modifyButton.setEnabled(false);
        // Content-area filling depends on the OS code reported by the main resource; any other
        // code keeps the unfilled setting from initComponents.
        if (folderdata.getMainResource().getOS() == 12288) {
            modifyButton.setContentAreaFilled(false);
        } else if (folderdata.getMainResource().getOS() == 4096) {
            modifyButton.setContentAreaFilled(true);
        }

        folderListPane.addComponentListener(new MercuryListPaneListener() {

            // Runs on each folder selection: the table is filled only when the folder is in
            // folderModel, which update builds from the latest folder data.
            public void listValueChange(SmartObject object) {
                status.setText(null);
                objectName = object.getName();

                boolean permissionReady = false;
                // The lock covers both the membership scan and the reset of newpermission and the
                // controls.
                synchronized (folderModel) {
                    for (int i = 0; i < folderModel.size(); i++) {
                        if (objectName.equals((String) folderModel.get(i))) {
                            permissionReady = true;
                            break;
                        }
                    }
                    // Clears newpermission before refilling it, because showPermission sets one
                    // entry per user row and would otherwise keep the previous folder's values.
                    newpermission.removeAllElements();
                    permissionTable.setEnabled(false);
                    modifyButton.setEnabled(false);
                    if (permissionReady) {
                        showPermission();

                        // The table and the OK button turn on only when the folder has at least
                        // one user entry; a folder with none leaves them off.
                        if (newpermission.size() > 0) {
                            permissionTable.setEnabled(true);
                            modifyButton.setEnabled(true);
                        }

                    } else {

                        // For a folder with no loaded permissions, every user row gets "0" in
                        // columns 1 to 3, so each row shows the deny radio selected.
                        for (int i = 0; i < folderdata.getKey().size(); i++) {
                            for (int j = 1; j < 4; j++) {
                                permissionTable.setValueAt("0", i, j);
                            }
                        }

                    }
                }
            }

            @Override
            public void mouseDoubleClick(SmartObject so) {
            }
        });
        // Stays empty until showPermission or updateList touches it; the selection listener
        // depends on it.
        newpermission = new Vector();
        JTableHeader jh = permissionTable.getTableHeader();
        jh.setOpaque(false);
        permissionScrollPane.setColumeHeader(jh);
        // When no map exists yet, a new one starts at big icons with mod_doing "false" and is
        // stored, so later panels reuse the same map and keep the chosen icon size.
        if (folderdata.getMainResource().getMemoryMap().get("share folder") == null) {
            iconMap = new HashMap();
            iconMap.put("icon", "big");
            iconMap.put("mod_doing", "false");
            folderdata.getMainResource().getMemoryMap().put("share folder", iconMap);
        } else {
            iconMap = (HashMap) folderdata.getMainResource().getMemoryMap().get("share folder");
        }
        // Swaps the 9-row model from initComponents for 7 empty rows and installs the header and
        // cell renderers; updateList grows the row count when there are more users.
        setModelRowCount(7);
        permissionTable.getTableHeader().setReorderingAllowed(false);//not allow for reordering
        permissionTable.getTableHeader().setResizingAllowed(false);//not allow for resizing
        permissionTable.setShowGrid(true);
        folderListPane.clear();
        // Loads only when the NAS is not busy. The load runs off the UI thread because
        // getShareFolderPermission sleeps until the engine is idle.
        // Observed before the load below starts: its notice may come before ShareFolder adds this page.
        folderdata.addObserver(this);
        if (!folderdata.isNASBusy()) {
            Thread thInstance = new Thread() {

                @Override
                public void run() {
                    getShareFolderPermission();
                }
            };
            thInstance.start();
            // The animation starts right after the loader thread and runs until update cancels the
            // timer on an incoming notice.
            showProgress(bundle.getString("getfolderinfo"));
        }

    }

    /**
     * Header renderer that draws an icon and tooltip per column: column 0 for users and groups,
     * then deny, read-only and read-write.
     */
    private class MyRendererForHeader extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setAlignmentX(.5f);
            setOpaque(false);

            // Only column 0 gets a left edge, so borders of neighbouring header cells do not
            // double up.
            if (column == 0) {
                setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            setHorizontalAlignment(JLabel.CENTER);

            if (column == 0) {
                setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/com/alderia/smartNavi/plugins/sharefolder/image/user_group.png")));
                setToolTipText(bundle.getString("User Group List"));
            } else if (column == 1) {
                setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/com/alderia/smartNavi/plugins/sharefolder/image/Deny_Access.png")));
                setToolTipText(bundle.getString("Access Deny"));
            } else if (column == 2) {
                setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/com/alderia/smartNavi/plugins/sharefolder/image/Read_Only.png")));
                setToolTipText(bundle.getString("Read Only"));
            } else if (column == 3) {
                setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/com/alderia/smartNavi/plugins/sharefolder/image/Read_Write.png")));
                setToolTipText(bundle.getString("Read Write"));
            }
            return this;
        }
    }

    /**
     * Renders the permission columns as radio buttons; the same code sits in all three columns of
     * a row, and a column shows its radio selected when the code equals its index minus one.
     */
    private class MyRendererForCell extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setOpaque(false);
            setFont(new Font("Dialog", 0, 12));
            if (column == 0) {
                setForeground(Color.WHITE);
                setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else if (value != null & column > 0) {
                JRadioButton jb = new JRadioButton();
                JPanel panel = new JPanel();
                jb.setOpaque(false);
                panel.setOpaque(false);
                panel.setBackground(Color.WHITE);
                panel.setAlignmentX(.5f);
                panel.add(jb);
                jb.setBackground(Color.WHITE);
                jb.setSelected(false);
                // For example, a row with code "1" shows the radio selected in column 2
                // (read-only) and cleared in columns 1 and 3.
                if (column == 1 & (value).equals("0")) {
                    jb.setSelected(true);
                } else if (column == 2 & (value).equals("1")) {
                    jb.setSelected(true);
                } else if (column == 3 & (value).equals("2")) {
                    jb.setSelected(true);
                }
                return panel;
            }
            return this;
        }
    }

    /**
     * Generated layout: the folder list sits west of the permission table, and a status label with
     * the OK button sits below them.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        permissionTable = new javax.swing.JTable();
        folderListPane = new com.alderia.smartNavi.commonUI.MercuryListPane();
        contentPanel = new javax.swing.JPanel();
        folderScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        permissionScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        statusPanel = new javax.swing.JPanel();
        status = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        modifyButton = new javax.swing.JButton();

        permissionTable.setFont(new java.awt.Font("Dialog", 0, 12));
        // This initial 9-row model is temporary; the constructor replaces it through
        // setModelRowCount.
        permissionTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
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
                new String[]{
                    "", "", "", ""
                }) {

            boolean[] canEdit = new boolean[]{
                false, false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Every entry is false, so no cell can be edited in place; changes go through
                // permissionTableMousePressed.
                return canEdit[columnIndex];
            }
        });
        permissionTable.setFocusable(false);

        permissionTable.setGridColor(PluginInterface.COLOR_TABLE_CELL_LINE);
        permissionTable.setOpaque(false);
        permissionTable.setRequestFocusEnabled(false);
        permissionTable.setRowHeight(35);
        // With row selection off the table paints no row highlight, but the clicked cell is still
        // the one reported by getSelectedRow and getSelectedColumn.
        permissionTable.setRowSelectionAllowed(false);
        permissionTable.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                permissionTableMousePressed(evt);
            }
        });

        folderListPane.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                folderListPaneMouseClicked(evt);
            }
        });

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new java.awt.BorderLayout(15, 0));

        folderScrollPane.setHorizontionScrollBarDisplayed(false);
        folderScrollPane.setNoBackground(true);
        folderScrollPane.setPreferredSize(new java.awt.Dimension(150, 0));
        folderScrollPane.setUsingBorder(false);
        folderScrollPane.setView(folderListPane);
        contentPanel.add(folderScrollPane, java.awt.BorderLayout.WEST);

        permissionScrollPane.setHorizontionScrollBarDisplayed(false);
        permissionScrollPane.setNoBackground(true);
        permissionScrollPane.setUsingBorder(false);
        permissionScrollPane.setView(permissionTable);
        contentPanel.add(permissionScrollPane, java.awt.BorderLayout.CENTER);

        statusPanel.setOpaque(false);
        statusPanel.setPreferredSize(new java.awt.Dimension(0, 27));
        statusPanel.setLayout(new java.awt.BorderLayout());

        status.setFont(new java.awt.Font("Dialog", 0, 12));
        status.setForeground(new java.awt.Color(255, 255, 255));
        statusPanel.add(status, java.awt.BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        modifyButton.setFont(new java.awt.Font("Dialog", 0, 12));
        // This local bundle shadows the field inside this method only, and it supplies the OK
        // label.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle"); // NOI18N
        modifyButton.setText(bundle.getString("OK")); // NOI18N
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

        buttonPanel.add(modifyButton);

        statusPanel.add(buttonPanel, java.awt.BorderLayout.EAST);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, statusPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(statusPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));
    }//GEN-END:initComponents

    /**
     * Turns a click in a permission column into that row's new code, but only with the cache in
     * use, the table enabled, a folder chosen, the click on a row that has a user, and a column
     * past 0.
     */
    private void permissionTableMousePressed(java.awt.event.MouseEvent evt) {

        if (folderdata.getUseShareFolderCache() & permissionTable.isEnabled() && !"".equals(objectName)
                && (permissionTable.getSelectedRow() < folderdata.getKey().size() ? true : false) & (permissionTable.getSelectedColumn() > 0 ? true : false)) {
            // The Dimension serves only as a pair: width holds the row and height holds the
            // column.
            Dimension dim = new Dimension(permissionTable.getSelectedRow(), permissionTable.getSelectedColumn());
            for (int i = 0; i < 3; i++) {
                // All three columns get the same code, column minus one; for example, a click on
                // row 2, column 3 writes "2" to (2,1), (2,2) and (2,3), and the renderer then
                // selects read-write.
                permissionTable.setValueAt(String.valueOf((int) dim.getHeight() - 1), (int) dim.getWidth(), i + 1);
            }
            // Inserting and then removing the following element replaces the code at the row with
            // an Integer; this needs that row to already be an index of newpermission.
            newpermission.insertElementAt(((int) dim.getHeight() - 1), permissionTable.getSelectedRow());
            newpermission.remove(permissionTable.getSelectedRow() + 1);
        }
    }

    /**
     * Shows a busy dialog on one thread and sends the request on another; outterThread is assigned
     * before innerThread starts, and innerThread needs it then.
     */
    private void modifyButtonsendModify(java.awt.event.ActionEvent evt) {
        Thread innerThread = new Thread(new Runnable() {

            public void run() {
                dialog = NaviDialog.showBusyDialog(folderdata.getMainResource(), true);
                dialog.pack();
				// The worker is started before the dialog is shown, so sending does not wait on
				// setVisible returning.
				outterThread.start();
                dialog.setDialogTitle(bundle.getString("Busy"));
                // Gives folderdata the dialog as well; update disposes it when the set result
                // arrives.
                folderdata.setBusyDialog(dialog);
                dialog.setVisible(true);
            }
        });

        outterThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Takes the selected row's code from column 1 into newpermission; since all three
                // columns hold the same code, column 1 is enough.
                if (permissionTable.getSelectedRow() != -1
                        && permissionTable.getValueAt(permissionTable.getSelectedRow(), 1) != null) {
                    newpermission.insertElementAt(Integer.valueOf(permissionTable.getValueAt(permissionTable.getSelectedRow(), 1).toString()), permissionTable.getSelectedRow());
                    newpermission.remove(permissionTable.getSelectedRow() + 1);

                }
                folderdata.foldername = objectName;
                // Marks a modify as in progress in the shared map; a successful result removes the
                // key in update.
                iconMap.put("mod_doing", "true");
                showProgress(bundle.getString("Setting new permission"));
                folderdata.engine.addData("folder", folderdata.foldername);

                // Each newpermission index i is paired with the user name in table row i, so the
                // pairs go out in the table's sorted row order.
                for (int i = 0; i < newpermission.size(); i++) {
                    String username = (String) permissionTable.getValueAt(i, 0);
                    // Dots in a name become PHP_REPLACEMENT, so "team.a" is sent as "team*a"; a
                    // name whose first dot is at index 0 is sent unchanged, because indexOf
                    // returns 0 there.
                    if (username.indexOf(".") > 0) {
                        username = username.replace('.', PHP_REPLACEMENT);
                    }
                    // toString works for both the Integer codes set by clicks and the values
                    // copied from the permission map.
                    folderdata.engine.addData(username, newpermission.elementAt(i).toString());
                }
                // The outcome comes back as a set-permission success or fail notice through
                // update.
                folderdata.process(folderdata.SETPERMISSION);
            }
        });
        innerThread.start();
    }

    /**
     * A right click, or a left click with Ctrl, opens a menu with refresh and icon-size items, but
     * only while the share-folder cache is in use.
     */
    private void folderListPaneMouseClicked(java.awt.event.MouseEvent evt) {
        boolean isLeftClick = evt.getButton() == MouseEvent.BUTTON1;
        boolean isDoubleClick = evt.getClickCount() == 2;
        boolean isButton1andCtrlDown = evt.getButton() == MouseEvent.BUTTON1
                & evt.isControlDown();
        if ((evt.getButton() == MouseEvent.BUTTON3 || isButton1andCtrlDown) & folderdata.getUseShareFolderCache()) {

            JPopupMenu menu = new JPopupMenu();
            JMenuItem refreshMenuItem = new JMenuItem(bundle.getString("reflashfolderlist"));
            refreshMenuItem.addActionListener(
                    new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            folderListPane.clear();
                            // Refresh clears the list and runs reflashList on a timer thread after
                            // 100 ms, so the requests stay off the event thread; the list comes
                            // back in update.
                            timer = new Timer();
                            TimerTask task = new TimerTask() {

                                public void run() {
                                    reflashList();
                                }
                            };
                            timer.schedule(task, 100);
                        }
                    });

            JMenuItem bigIconMenuItem = new JMenuItem(bundle.getString("Big icon"));
            bigIconMenuItem.addActionListener(
                    new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // The choice goes into the shared iconMap, so update and later panels
                            // apply the same size.
                            iconMap.put("icon", "big");
                            folderListPane.setSmall(false);
                        }
                    });

            JMenuItem smallIconMenuItem = new JMenuItem(bundle.getString("Small icon"));
            smallIconMenuItem.addActionListener(
                    new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            iconMap.put("icon", "small");
                            folderListPane.setSmall(true);
                        }
                    });
            menu.add(refreshMenuItem);
            menu.add(bigIconMenuItem);
            menu.add(smallIconMenuItem);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Waits for any running job, requests the folder list, waits again and then requests
     * permissions; each wait polls getDoing every 2 seconds, and an interrupt is printed and the
     * polling goes on.
     */
    private void getShareFolderPermission() {
        while (folderdata.getDoing()) {
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        folderdata.process(folderdata.GETSHAREFOLDER);
        while (folderdata.getDoing()) {
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        folderdata.process(folderdata.GETPERMISSION);
    }

    /**
     * A new model makes JTable build new columns, which drops their cell renderers, so the
     * renderers are installed again after every model change.
     */
    private void setModelRowCount(final int rowcount) {
        permissionTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[rowcount][],
                new String[]{
                    " ", "", "", ""//用户组(部门..)， 拒绝， 只读， 读写
                }) {

            boolean[] canEdit = new boolean[]{
                false, false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        permissionTable.getTableHeader().setDefaultRenderer(new MyRendererForHeader());
        permissionTable.setRowHeight(35);
        permissionTable.getTableHeader().setReorderingAllowed(false);//not allow for reordering
        for (int i = 1; i < 4; i++) {
            permissionTable.getColumnModel().getColumn(i).setCellRenderer(new MyRendererForCell());
        }
        permissionTable.getColumnModel().getColumn(0).setCellRenderer(new CellRendererForUserAndGroup());
    }

    public void refreshUI() {
    }

    /**
     * Unlike getShareFolderPermission, this sends both requests back to back without polling
     * getDoing.
     */
    private void reflashList() {
        folderdata.process(folderdata.GETSHAREFOLDER);

        folderdata.process(folderdata.GETPERMISSION);
    }
    /**
     * Names of the folders shown in the list, in data order and without USBDISK; the selection
     * listener checks membership under a lock on this list.
     */
    List folderModel = new ArrayList();
    /**
     * One map per folder, each with a "folder" key plus user-name keys mapped to codes;
     * showPermission searches it.
     */
    List permission = new ArrayList();

    /**
     * Reloads the user rows: it sorts the user names, writes them to column 0 and records each
     * name's row in userAndTableMap; the row count only grows and never shrinks.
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
        Vector vUser = folderdata.getKey();
        if (vUser.size() > permissionTable.getRowCount()) {
            setModelRowCount(vUser.size());
        }
        userAndTableMap.clear();
        // Sorting here sets the row order; for example, users ["staff","admin"] become rows
        // admin→0 and staff→1, which then drives both showPermission and the order in which pairs
        // are sent.
        Collections.sort(vUser);
        for (int i = 0; i < vUser.size(); i++) {
            permissionTable.setValueAt((String) vUser.get(i), i, 0);
            userAndTableMap.put((String) vUser.get(i), new Integer(i));

        }
    }
    /**
     * Maps each user name to its table row; updateList rebuilds it, and showPermission depends on
     * it.
     */
    protected Map userAndTableMap = new HashMap();

    /**
     * Handles notices from folderdata; most branches stop the progress timer and set the status
     * label.
     */
    public void update(Observable o, Object arg) {
        String notice = arg.toString();
        // The folder list on its own only stops the animation; the list is rebuilt when the
        // permission notice arrives.
        if (notice.equals(FolderData.FOLDER_DATA + FolderData.SUCCESS)) {
            if (timer != null) {
                timer.cancel();
            }

        } else if (notice.equals(FolderData.FOLDER_DATA + FolderData.FAIL)) {
            if (timer != null) {
                timer.cancel();
            }
            status.setText(bundle.getString("getfolderinfofail"));
        } else if (notice.equals(FolderData.PERMISSION_DATA + FolderData.SUCCESS)
                || ("null_FAIL").equals(notice)) {
            if (timer != null) {
                timer.cancel();
            }
            // Right after a set result, this keeps its message on screen once and then resets the
            // flag.
            if (afterMod) {
                afterMod = false;
            } else {
                status.setText(null);
            }
            folderListPane.clear();
            result = folderdata.getFolders();
            folderModel.clear();
            // Keys run "1" to size; for example {"1":"public","2":"USBDISK","3":"media"} gives
            // folderModel ["public","media"], since USBDISK is skipped regardless of case.
            for (int i = 0; i < result.size(); i++) {
                String folderName = (String) result.get(String.valueOf(i + 1));
                boolean isUSB = folderName.equalsIgnoreCase("USBDISK");
                if (!isUSB) {
                    folderModel.add(result.get(String.valueOf(i + 1)).toString());
                }
            }
            for (int i = 0; i < folderModel.size(); i++) {
                String folderName = (String) folderModel.get(i);
                folderListPane.addComponent(FolderData.getSmartObject(folderName));
            }
            if (((String) iconMap.get("icon")).equals("big")) {
                folderListPane.setSmall(false);
            } else if (((String) iconMap.get("icon")).equals("small")) {
                folderListPane.setSmall(true);
            }

            // Runs after the folder list is rebuilt, so the user rows and userAndTableMap are
            // ready before a folder is picked.
            updateList(0);
            folderdata.getMainResource().getMemoryMap().put("share folder", iconMap);

        } else if (notice.equals(FolderData.SET_PERMISSION_DATA + FolderData.SUCCESS)) {
            // Only the success branch calls init and removes mod_doing; after a failure, mod_doing
            // stays "true".
            folderdata.init();
            if (dialog != null) {
                dialog.dispose();
            }

            // Makes the next permission-data notice, if one follows, leave this result message in
            // place.
            afterMod = true;
            if (timer != null) {
                timer.cancel();
            }
            status.setText(bundle.getString("Reset permisson successfully"));
            iconMap.remove("mod_doing");
        } else if (notice.equals(FolderData.SET_PERMISSION_DATA + FolderData.FAIL)) {
            if (dialog != null) {
                dialog.dispose();
            }

            afterMod = true;
            if (timer != null) {
                timer.cancel();
            }
            status.setText(bundle.getString("Reset permisson fail"));
        } else if (notice.equals("nas busy")) {
            if (timer != null) {
                timer.cancel();
            }
            showProgress(bundle.getString("NAS Busy"));
        } else if (notice.equals("nas not busy")) {
            // This branch clears the text but leaves any running timer alone, so an animation
            // still running would write over it on its next tick.
            status.setText("");
        } else if (notice.equals("Timeout")) {
            if (timer != null) {
                timer.cancel();
            }
            status.setText("Nas connection lost");
        } else if (notice.equals("logout")) {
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
     * Animates the message with 0 to 3 trailing dots, starting at once and ticking each second;
     * for example, counter 5 gives 5 % 4 = 1, so one dot.
     */
    private void showProgress(final String progress) {
        progressMessage = progress;
        counter = 0;
        // A new Timer replaces the field reference on each call, so update cancels only the most
        // recent one.
        timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {

                switch (counter % 4) {
                    case 0:
                        status.setText(progressMessage);
                        break;
                    case 1:
                        status.setText(progressMessage + ".");
                        break;
                    case 2:
                        status.setText(progressMessage + "..");
                        break;
                    case 3:
                        status.setText(progressMessage + "...");
                        break;
                }
                counter++;
            }
        };
        timer.schedule(task, 0, 1000);

    }

    /**
     * Finds the permission map whose "folder" equals objectName and copies each user's code into
     * that user's row and into newpermission; when no map matches, nothing changes, so
     * newpermission stays empty and the caller leaves the controls off.
     */
    private void showPermission() {
        Map map = null;
        for (int i = 0; i < permission.size(); i++) {
            map = ((Map) permission.get(i));
            String folderName = (String) map.get("folder");
            if (folderName != null && folderName.equals(objectName)) {
                break;
            }
            map = null;
        }
        if (map == null) {
            return;
        }
        Iterator itSource = map.keySet().iterator();
        while (itSource.hasNext()) {
            String sUser = (String) itSource.next();
            if(!"folder".equals(sUser)) {
                // Entries go to the user's row, as the rows are sent.
                int rowIndex = (Integer) userAndTableMap.get(sUser);
                for (int j = 1; j < 4; j++) {
                    permissionTable.setValueAt(map.get(sUser), rowIndex, j);
                }
                // Grows the vector with nulls up to this row before setting it; for example, a
                // single user on row 3 of an empty vector gives [null, null, null, code].
                newpermission.setSize(Math.max(newpermission.size(), rowIndex + 1));
                newpermission.set(rowIndex, map.get(sUser));
            }
        }
    }

    private void showPublicPermission() {
    }

    public String getProperty(String key) {
        return "";
    }

    /**
     * Overrides Component.getName as well, so this panel always reports the fixed id.
     */
    public String getName() {
        return "Sharefolder_permission";
    }

    /**
     * Always reports the event as handled, without acting on it.
     */
    public boolean DispatchEvent(int event) {
        return true;
    }
    private javax.swing.JPanel statusPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel buttonPanel;
    private com.alderia.smartNavi.commonUI.MercuryListPane folderListPane;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane folderScrollPane;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane permissionScrollPane;
    private javax.swing.JButton modifyButton;
    /**
     * Rows are users or groups; columns 1 to 3 each hold the row's code ("0" deny, "1" read-only,
     * "2" read-write) as drawn by MyRendererForCell.
     */
    private javax.swing.JTable permissionTable;
    /**
     * Shows progress animation, error and result text; update and the selection listener both
     * write to it.
     */
    private javax.swing.JLabel status;
    // End of variables declaration//GEN-END:variables
}
