/*
 * Shows the shared folders of a network storage device in a list and the contents of the chosen
 * folder in a table, and lets the user create, delete, upload and download files and folders.
 * update() fills the share list and permissionMap on a worker thread. Picking a share sets
 * currentPath and reloads the table through setTableModelWithRemotePath; after each reload row 0
 * holds a ParentFolderHandler breadcrumb and the rows below hold FileModel entries with size and
 * date strings. Each remote operation has two branches: when ShareFolder.iUseFirmware is 2 it goes
 * through NetworkFolderHandler or navi_ConnEngine requests, and otherwise through WebDAV calls on
 * rootUrl and rootWdr. Transfers run on worker threads behind a modal TransferDialog. currentPath,
 * rootWdr, rootUrl, transferDialog and the progress counters are shared by the event thread and
 * those workers.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileView;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.URIException;
import org.apache.webdav.lib.WebdavResource;

/**
 * As an Observer, update() rebuilds the share list when an observed object notifies this panel.
 * The constructors also hand the panel to MyTransferHandler through addObservers. updateMessage
 * reacts to integer status codes by locking or unlocking the controls around an upload.
 */
public class WanNASFolderManager extends JPanel implements Observer, SubpluginInterface, CallBackListener {

    public static final boolean DEBUG = true;
    public static final String SEPARATOR = "|";
    public static final String WEBDAV_PATH_SEPARATOR = "/";
    /**
     * Values for currentStatus, read through getCurrentStatus. The download worker sets
     * CASE_DOWNLOADING when it starts.
     */
    public static final int CASE_NO_TRANSFER = 0;
    public static final int CASE_DOWNLOADING = 1;
    public static final int CASE_UPLOADING = 2;
    /**
     * Permission of the share picked in the list, copied from permissionMap. A value above 1
     * enables the upload button. The right-click menus and updateMessage then follow that button's
     * state.
     */
    private int iShareFolderPermission;
    private int currentStatus = CASE_NO_TRANSFER;
    public static final int FTP_PORT = 21;
    /**
     * The FolderData constructor replaces this with the scheduler timer. Each context-menu action
     * then replaces it with a new Timer before scheduling its task.
     */
    Timer timer = new Timer();
    private final int TABLE_FIXED_ROW_HEIGHT = 20;
    /**
     * Remote path whose contents the table shows. The list listener, the menu tasks, the transfer
     * workers and double clicks all read and write it. It starts at the share root, e.g.
     * "/webdav/PUBLIC". Navigation appends a folder name or replaces the whole path with a
     * breadcrumb target.
     */
    private String currentPath = "";
    DropTarget dt = new DropTarget();
    /**
     * Exact, case-sensitive names that isUsefulFolder hides from every listing, for folders and
     * files alike.
     */
    public static final String[] GARGABE_FOLDERS = {
        "Network Trash Folder",
        "Temporary Items",
        ":2eDS_Store",
        ".RECYCLER",
        ".AppleDB",
        ".AppleDesktop",
        ".AppleDouble",};
    /**
     * Drag support for table rows. It is built from the three text field values and given this
     * panel through addObservers.
     */
    MyTransferHandler myHandler;
    /**
     * Modal progress dialog of the current transfer. A dialog thread creates it before starting
     * the worker, and the worker disposes it when it ends.
     */
    TransferDialog transferDialog = null;
    ListSelectionModel listSelectionModel;
    FolderData folderData = null;
    MainResource mainResource = null;
    /**
     * Localized strings for status text, menu items, button labels and column titles.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
    TimerTask ftpConnectionHandler;

    /**
     * Form used without FolderData. mainResource stays null, and the connect button, dialog button
     * and text fields stay visible. Paths in the firmware-2 branch use a fixed "/VOLUME1/" prefix.
     */
    public WanNASFolderManager() {
        initComponents();
        uploadButton.setOpaque(false);
        downloadButton.setOpaque(false);
        uploadButton.setContentAreaFilled(true);
        downloadButton.setContentAreaFilled(true);
        mercuryScrollPane2.setColumeHeader(folderTable.getTableHeader());
        shareFolderList.addComponentListener(new MercuryListPaneListener() {

            // Runs when a share is picked in the list. It clears the row selection and disables
            // download until rows are chosen again. It then sets the upload button from the
            // share's permission and loads the share root on a new thread, so the event thread is
            // not held by the listing.
            public void listValueChange(SmartObject object) {
                objectName = object.getName();
                if (listSelectionModel != null) {
                    listSelectionModel.clearSelection();
                }
                downloadButton.setEnabled(false);
                if (objectName != null) {
                    // permissionMap only holds the folders added in update(); a listed name without
                    // an entry counts as permission 0.
                    Integer permission = (Integer) permissionMap.get(objectName);
                    iShareFolderPermission = (permission == null) ? 0 : permission.intValue();
                    // Permission 2 or more allows writing. A value of 0 or 1 leaves upload
                    // disabled, and with it both right-click menus on the table.
                    if (iShareFolderPermission > 1) {
                        uploadButton.setEnabled(true);
                    } else {
                        uploadButton.setEnabled(false);
                    }
                }

                // objectName is read when the thread runs, not when it is created, so a quick
                // second pick loads the newer share. Overlapping threads are serialized by the
                // synchronized setTableModelWithRemotePath, and the last one to finish decides
                // what the table shows.
                Thread showTableContentThread = new Thread(new Runnable() {

                    public void run() {
                        String selectedFolder = objectName;
                        if (ShareFolder.iUseFirmware == 2) {
                            // The firmware-2 prefix "/VOLUME1/" is eight characters long, and
                            // clearTableModel strips exactly eight characters with substring(8) to
                            // build the breadcrumb. WebDAV paths start with ROOT_VOLUME instead,
                            // e.g. "/webdav/PUBLIC".
                            currentPath = "/VOLUME1/" + selectedFolder;
                        } else {
                            currentPath = ROOT_VOLUME + "/" + selectedFolder;
                        }
                        // The status text is set and cleared from this worker thread, around the
                        // blocking reload.
                        statusLabel.setText(bundle.getString("Getting contents"));
                        setTableModelWithRemotePath(currentPath);
                        statusLabel.setText(null);
                    }
                });
                showTableContentThread.start();
            }

            public void mouseDoubleClick(SmartObject arg0) {
            }
        });
        // Sixteen placeholder rows fill the table before any listing. clearTableModel resets the
        // table to the same count.
        folderTable.setRowHeight(TABLE_FIXED_ROW_HEIGHT);
        ((DefaultTableModel) folderTable.getModel()).setRowCount(16);
        // mainResource is still null here, because this constructor never assigns it.
        myHandler = new MyTransferHandler(this, mainResource, jTextField2.getText(), jTextField3.getText(), jTextField1.getText());
        myHandler.addObservers(this);
        folderTable.setDragEnabled(true);
        folderTable.setTransferHandler(myHandler);
        folderTable.getTableHeader().setOpaque(false);
        // The name column prefers 250 pixels, and the size and date columns share what is left.
        folderTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(250);

        // One renderer per column. Names get icons and the breadcrumb highlight, sizes are scaled
        // to KB, MB or GB, and dates are formatted. The size and date cells of row 0 stay blank.
        folderTable.getColumnModel().getColumn(0).setCellRenderer(new MyRendererForFileName());
        folderTable.getColumnModel().getColumn(1).setCellRenderer(new MyRendererForSize());
        folderTable.getColumnModel().getColumn(2).setCellRenderer(new MyRendererForDate());
        folderTable.getTableHeader().setDefaultRenderer(new MyRendererForHeader());
        dialogButton.setDisabledIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/download_of.gif")));
        //===Set the list selection listener
        listSelectionModel = folderTable.getSelectionModel();
        // SharedListSelectionHandler enables the download button only while a selected row below
        // the breadcrumb holds an entry. Setting the same model back keeps that listener on the
        // table.
        listSelectionModel.addListSelectionListener(new SharedListSelectionHandler());
        folderTable.setSelectionModel(listSelectionModel);
        // Several rows can be selected, and the download worker walks every index returned by
        // getSelectedRows.
        folderTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        folderTable.setShowGrid(false);
    }

    /**
     * Name of the share picked in the list. It is empty until a pick, and folderTableMouseClicked
     * ignores table clicks while it is null or empty.
     */
    String objectName = "";
    List useableFolders = new ArrayList();

    /**
     * Main constructor. It takes the resource, timer and folder data from FolderData and hides the
     * connect button, dialog button and text fields. It localizes the column titles, then either
     * fills the share list at once or shows a waiting text until update() runs.
     */
    public WanNASFolderManager(FolderData folderData) {
        this.folderData = folderData;
        mainResource = folderData.getMainResource();
        timer = folderData.getMainResource().getScheduleTimer();
        initComponents();
        uploadButton.setOpaque(false);
        downloadButton.setOpaque(false);

        // OS codes as reported by MainResource
        if (mainResource.getOS() == 12288) {
            // For this OS code the buttons are drawn without fill, and for the other code tested
            // below they are filled. Any other code keeps the unfilled setting from
            // initComponents.
            uploadButton.setContentAreaFilled(false);
            downloadButton.setContentAreaFilled(false);
        } else if (mainResource.getOS() == 4096) {
            uploadButton.setContentAreaFilled(true);
            downloadButton.setContentAreaFilled(true);
        }

        connectButton.setVisible(false);

        dialogButton.setVisible(false);
        jTextField1.setVisible(false);
        jTextField2.setVisible(false);
        jTextField3.setVisible(false);

        mercuryScrollPane2.setColumeHeader(folderTable.getTableHeader());
        shareFolderList.addComponentListener(new MercuryListPaneListener() {

            public void listValueChange(SmartObject object) {
                objectName = object.getName();
                if (listSelectionModel != null) {
                    listSelectionModel.clearSelection();
                }
                downloadButton.setEnabled(false);
                if (objectName != null) {
                    Integer permission = (Integer) permissionMap.get(objectName);
                    iShareFolderPermission = (permission == null) ? 0 : permission.intValue();
                    if (iShareFolderPermission > 1) {
                        uploadButton.setEnabled(true);
                    } else {
                        uploadButton.setEnabled(false);
                    }
                }

                Thread showTableContentThread = new Thread(new Runnable() {

                    public void run() {
                        String selectedFolder = objectName;
                        if (ShareFolder.iUseFirmware == 2) {
                            // The path starts with the volume that NetworkFolderHandler reports
                            // for this device, followed by "/" and the share name. The WebDAV
                            // branch builds "/webdav/<share>" instead.
                            currentPath = NetworkFolderHandler.getCurrentVolume(mainResource.getNASData()) + "/" + selectedFolder;
                        } else {
                            currentPath = ROOT_VOLUME + "/" + selectedFolder;
                        }
                        statusLabel.setText(bundle.getString("Getting contents"));
                        setTableModelWithRemotePath(currentPath);
                        statusLabel.setText(null);
                    }
                });
                showTableContentThread.start();
            }

            public void mouseDoubleClick(SmartObject arg0) {
            }
        });
        folderTable.setRowHeight(TABLE_FIXED_ROW_HEIGHT);
        ((DefaultTableModel) folderTable.getModel()).setRowCount(16);
        // mainResource is assigned by now, unlike in the no-argument constructor.
        myHandler = new MyTransferHandler(this, mainResource, jTextField2.getText(), jTextField3.getText(), jTextField1.getText());
        myHandler.addObservers(this);
        folderTable.setDragEnabled(true);
        folderTable.setTransferHandler(myHandler);
        folderTable.getTableHeader().setOpaque(false);
        folderTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(250);

        folderTable.getColumnModel().getColumn(0).setCellRenderer(new MyRendererForFileName());
        folderTable.getColumnModel().getColumn(1).setCellRenderer(new MyRendererForSize());
        folderTable.getColumnModel().getColumn(2).setCellRenderer(new MyRendererForDate());
        folderTable.getTableHeader().setDefaultRenderer(new MyRendererForHeader());
        dialogButton.setDisabledIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/download_of.gif")));
        //===Set the list selection listener
        listSelectionModel = folderTable.getSelectionModel();
        listSelectionModel.addListSelectionListener(new SharedListSelectionHandler());
        folderTable.setSelectionModel(listSelectionModel);
        folderTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        folderTable.setShowGrid(false);
        //========make header rename in different language
        JTableHeader tableHeader = folderTable.getTableHeader();
        // Replaces the fixed English titles set in initComponents with bundle strings.
        tableHeader.getColumnModel().getColumn(0).setHeaderValue("" + bundle.getString("Filename"));
        tableHeader.getColumnModel().getColumn(1).setHeaderValue(bundle.getString("Size"));
        tableHeader.getColumnModel().getColumn(2).setHeaderValue(bundle.getString("Time"));

        // With the folders already fetched, update() fills the list at once. Otherwise only the
        // waiting text shows until update() is called.
        if (folderData.getFolderGot()) {
            //Update functions; we update shared folders from here.
            update(null, null);
        } else {
            statusLabel.setText(bundle.getString("Getting contents"));
        }
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public String getObjectName() {
        return objectName;
    }

    /**
     * Returns the live map, not a copy. update() clears and refills it on its worker thread.
     */
    public Map getPermission() {
        return permissionMap;
    }

    /**
     * Returns whichever WebdavResource was assigned last. Listing, counting and recursive delete
     * each replace rootWdr.
     */
    public WebdavResource getWebdavResource() {
        return rootWdr;
    }

    /**
     * Closes rootWdr and reports false when closing throws IOException.
     */
    public boolean disconnect() {
        try {
            rootWdr.close();
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Builds the form: the share list on the west, the file table in the center, and the status
     * label with the upload and download buttons along the bottom. Both buttons start disabled and
     * unfilled.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        dialogButton = new javax.swing.JButton();
        jTextField1 = new javax.swing.JTextField();
        jTextField2 = new javax.swing.JTextField();
        jTextField3 = new javax.swing.JTextField();
        connectButton = new javax.swing.JButton();
        shareFolderList = new com.alderia.smartNavi.commonUI.MercuryListPane();
        folderTable = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        jPanel2 = new javax.swing.JPanel();
        mercuryScrollPane1 = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        mercuryScrollPane2 = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        jPanel3 = new javax.swing.JPanel();
        statusLabel = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        uploadButton = new javax.swing.JButton();
        downloadButton = new javax.swing.JButton();

        dialogButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/download_on.gif")));
        dialogButton.setBorderPainted(false);
        dialogButton.setContentAreaFilled(false);
        dialogButton.setFocusPainted(false);
        dialogButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dialogButtonActionPerformed(evt);
            }
        });

        jTextField1.setText("192.168.204.58");
        jTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });

        jTextField2.setText("admin");

        jTextField3.setText("<password>");

        connectButton.setText("Connect");
        connectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                connectButtonActionPerformed(evt);
            }
        });

        folderTable.setFont(new java.awt.Font("Dialog", 0, 12));
        // Three columns with sixteen empty rows. Column 0 later holds FileModel or
        // ParentFolderHandler objects and the other two hold strings, so the renderers, not the
        // column types, decide what is shown.
        folderTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object[][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Filename", "Size", "Last Modified"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.Long.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            // Every column is read-only, so clicks never start a cell editor.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        folderTable.setGridColor(new java.awt.Color(0, 0, 0));
        folderTable.setOpaque(false);
        // All mouse handling for the table goes through folderTableMouseClicked.
        folderTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                folderTableMouseClicked(evt);
            }
        });

        jScrollPane2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jScrollPane2MouseClicked(evt);
            }
        });

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new java.awt.BorderLayout(15, 0));

        // The share list keeps a 150-pixel preferred width in the west slot, and the table takes
        // the remaining width.
        mercuryScrollPane1.setPreferredSize(new java.awt.Dimension(150, 0));
        mercuryScrollPane1.setUsingBorder(false);
        mercuryScrollPane1.setView(shareFolderList);
        jPanel2.add(mercuryScrollPane1, java.awt.BorderLayout.WEST);

        mercuryScrollPane2.setHorizontalScrollbarPolicy(1);
        mercuryScrollPane2.setUsingBorder(false);
        mercuryScrollPane2.setView(folderTable);
        jPanel2.add(mercuryScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new java.awt.Dimension(0, 27));
        jPanel3.setLayout(new java.awt.BorderLayout());

        statusLabel.setForeground(new java.awt.Color(255, 255, 255));
        jPanel3.add(statusLabel, java.awt.BorderLayout.CENTER);

        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(215, 27));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        uploadButton.setFont(new java.awt.Font("Dialog", 0, 13));
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
        uploadButton.setText(bundle.getString("Upload"));
        uploadButton.setContentAreaFilled(false);
        uploadButton.setEnabled(false);
        uploadButton.setFocusPainted(false);
        uploadButton.setPreferredSize(new java.awt.Dimension(100, 27));
        uploadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                uploadButtonActionPerformed(evt);
            }
        });

        jPanel1.add(uploadButton);

        downloadButton.setFont(new java.awt.Font("Dialog", 0, 13));
        downloadButton.setText(bundle.getString("Download"));
        downloadButton.setContentAreaFilled(false);
        downloadButton.setEnabled(false);
        downloadButton.setFocusPainted(false);
        downloadButton.setPreferredSize(new java.awt.Dimension(100, 27));
        downloadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downloadButtonActionPerformed(evt);
            }
        });

        jPanel1.add(downloadButton);

        jPanel3.add(jPanel1, java.awt.BorderLayout.EAST);

        // Both panels stretch horizontally. Only the list and table panel grows vertically, while
        // the bottom bar keeps its preferred 27-pixel height.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }//GEN-END:initComponents
    /**
     * Base URL and current WebDAV resource of the device. rootUrl carries the host and
     * credentials, and its path is changed before each listing. rootWdr is reassigned by the
     * listing, counting and deleting code and reused by the create, rename, upload and download
     * calls.
     */
    WebdavResource rootWdr = null;
    HttpURL rootUrl = null;
    /**
     * Builds rootUrl from the visible text fields and lists three fixed share names. No request is
     * sent here; the first listing happens when a share is picked.
     */
    private void connectButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_connectButtonActionPerformed
    {//GEN-HEADEREND:event_connectButtonActionPerformed
        try {
            String ip = jTextField1.getText();
            rootUrl = new HttpURL("http://" + ip);
            rootUrl.setUserinfo(jTextField2.getText(), jTextField3.getText());
            shareFolderList.addComponent(FolderData.getSmartObject("PUBLIC"));
            shareFolderList.addComponent(FolderData.getSmartObject("WWW"));
            shareFolderList.addComponent(FolderData.getSmartObject("VIDEO"));
            shareFolderList.setSmall(false);
            shareFolderList.repaint();
        } catch (HttpException ex) {
            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_connectButtonActionPerformed

    /*
     * Empties the table model and puts the parent folder handler into the first row.
     */
    private void clearTableModel(DefaultTableModel model) {
        // Cells are nulled before the count is reset because setRowCount(16) keeps the first
        // sixteen rows and their old values. Any exception while clearing is ignored.
        int rowCount = model.getRowCount();
        try {
            for (int i = 0; i < rowCount; i++) {
                model.setValueAt(null, i, 0);
                model.setValueAt(null, i, 1);
                model.setValueAt(null, i, 2);
            }
        } catch (Exception e) {
        }
        model.setRowCount(16);
        //=================Add parent folder handler into table=================
        /*
         * For compatible with new firmwares,  we should judge the root folder
         * according to which firmware is used.
         */
        ParentFolderHandler toParent;
        // Row 0 gets a breadcrumb made of the root and the rest of currentPath. In the firmware-2
        // branch the first eight characters are dropped, so "/VOLUME1/PUBLIC/docs" gives
        // "/PUBLIC/docs". Otherwise the ROOT_VOLUME prefix is cut, so "/webdav/PUBLIC/docs" also
        // gives "/PUBLIC/docs".
        if (ShareFolder.iUseFirmware == 2) {
            //=If new firmware is used
            toParent = new ParentFolderHandler(NetworkFolderHandler.getCurrentVolume(mainResource.getNASData()), currentPath.substring(8));
            model.setValueAt(toParent, 0, 0);
        } else {
            toParent = new ParentFolderHandler(ROOT_VOLUME, currentPath.substring(ROOT_VOLUME.length()));
            model.setValueAt(toParent, 0, 0);
        }
    }

    /**
     * Name and kind of one table entry; every click handler and renderer reads the kind from here.
     * A type code other than TYPE_DIRECTORY is stored as TYPE_FILE, and a null name throws
     * NullPointerException.
     */
    private class FileModel {

        private static final int TYPE_FILE = 0;
        private static final int TYPE_DIRECTORY = 1;
        private int fileType = -1;
        private String fileName = null;

        public FileModel(String fileName, int fileType) {
            if (fileName == null) {
                throw new NullPointerException("Filename is null!");
            }
            this.fileName = fileName;
            switch (fileType) {
                case TYPE_FILE:
                    this.fileType = TYPE_FILE;
                    break;
                case TYPE_DIRECTORY:
                    this.fileType = TYPE_DIRECTORY;
                    break;
                default:
                    this.fileType = TYPE_FILE;//===Default type
                    break;
            }
        }

        public int getFileType() {
            return fileType;
        }

        public String getFileName() {
            return fileName;
        }

        /**
         * DefaultTableCellRenderer shows this as the cell text, and the icon renderer checks
         * extensions on it.
         */
        public String toString() {
            return fileName;
        }

        public boolean isDirectory() {
            return fileType == TYPE_DIRECTORY;
        }

        public boolean isFile() {
            return (!isDirectory());
        }
    }

    /**
     * Fills the table with the folders and files of the specified remote path.
     */
    public synchronized void setTableModelWithRemotePath(String remotePath) {

        // Rows are written to the Swing model from whatever thread calls, and several threads
        // call. Row 0 becomes the breadcrumb and entries start at row 1. In the firmware-2 branch
        // folders come before files; in the WebDAV branch entries keep the order of the listing.
        try {
            //=================Clear the table model==================
            DefaultTableModel model = (DefaultTableModel) folderTable.getModel();
            clearTableModel(model);

            List repository = new ArrayList();
            // rootUrl must already exist, built by update() or the connect button. Its path
            // chooses the folder the WebDAV branch lists.
            rootUrl.setPath(remotePath);
            FileModel fileModel = null;
            // Entries from the first getFileList call (type argument 2) become directory rows and
            // those from the second (type argument 3) become file rows, so all folders sit above
            // all files. Each entry is a map with "strFname", "intFsize" and "strFtime" strings.
            if (ShareFolder.iUseFirmware == 2) {
                //=Firstly we get the folder info.
                List alFolders = NetworkFolderHandler.getFileList(mainResource.getNASData(), remotePath, 2, false);
                for (int i = 0; i < alFolders.size(); i++) {
                    Map mapFolderInformation = (Map) alFolders.get(i);
                    boolean isUsefulFile = isUsefulFolder((String) mapFolderInformation.get("strFname"));
                    if (isUsefulFile) {
                        fileModel = new FileModel((String) mapFolderInformation.get("strFname"), FileModel.TYPE_DIRECTORY);
                        Object[] obj = {
                            fileModel,
                            (String) mapFolderInformation.get("intFsize"),
                            (String) mapFolderInformation.get("strFtime")
                        };
                        repository.add(obj);
                    }
                }
                //=To make all the objects be in order, we will get the file info here.
                List alFiles = NetworkFolderHandler.getFileList(mainResource.getNASData(), remotePath, 3, false);
                for (int i = 0; i < alFiles.size(); i++) {
                    Map mapFileInformation = (Map) alFiles.get(i);
                    boolean isUsefulFile = isUsefulFolder((String) mapFileInformation.get("strFname"));
                    if (isUsefulFile) {
                        fileModel = new FileModel((String) mapFileInformation.get("strFname"), FileModel.TYPE_FILE);
                        Object[] obj = {
                            fileModel,
                            (String) mapFileInformation.get("intFsize"),
                            (String) mapFileInformation.get("strFtime")
                        };
                        repository.add(obj);
                    }
                }
            } else {
                // Each listing gets a fresh resource, which the inner finally closes right after
                // listing. On an HttpException the method returns with only the breadcrumb row
                // filled, and the outer finally still runs.
                WebdavResource[] files = null;
                rootWdr = new WebdavResource(rootUrl);
                try {
                    files = rootWdr.listWebdavResources();
                } catch (org.apache.commons.httpclient.HttpException e) {
                    return;
                } finally {
                    try {
                        rootWdr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                for (int i = 0; i < files.length; i++) {

                    // Entries are filtered by display name, while the row stores getName(). A null
                    // display name also hides the entry.
                    boolean isUsefulFile = isUsefulFolder(files[i].getDisplayName());
                    if (isUsefulFile) {
                        try {
                            if (files[i].isCollection()) {
                                fileModel = new FileModel(files[i].getName(), FileModel.TYPE_DIRECTORY);
                            } else {
                                fileModel = new FileModel(files[i].getName(), FileModel.TYPE_FILE);
                            }
                            // The size is the content length in bytes and the date is the
                            // last-modified time in milliseconds, both stored as strings.
                            // MyRendererForSize and MyRendererForDate parse them back.
                            Object[] obj = {
                                fileModel,
                                Long.toString(files[i].getGetContentLength()),
                                Long.toString(files[i].getGetLastModified())
                            };
                            repository.add(obj);
                        } catch (NullPointerException e) {
                            // An entry whose properties throw NullPointerException is left out,
                            // and the remaining entries still load.
                            e.printStackTrace();
                        }
                    }
                }
            }
            //=================Add repository into table=================

            int size = repository.size();
            // Row 0 holds the breadcrumb, so size entries need size + 1 rows. For example, 20
            // entries grow the table to 21 rows, while 5 entries leave the sixteen rows from
            // clearTableModel with rows 6 to 15 empty.
            if (model.getRowCount() <= size) {
                //===Extend the rowcount to at least size + 1
                model.setRowCount(size + 1);
            }
            for (int i = 0; i < size; i++) {
                Object[] obj = (Object[]) repository.get(i);
                model.setValueAt(obj[0], i + 1, 0);
                model.setValueAt(obj[1], i + 1, 1);
                model.setValueAt(obj[2], i + 1, 2);
            }
        } catch (HttpException ex) {
            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            /*
             * Clean up the resource.
             */
            try {
                // Closes whichever rootWdr is current. In the firmware-2 branch that may be a
                // resource left by an earlier WebDAV call.
                if (rootWdr != null) {
                    rootWdr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if folderName is garbage folder. if it is, return false otherwise true.
     */
    private boolean isUsefulFolder(String fileName) {
        // Null names count as garbage. The match is exact, so a name differing only in letter case
        // is still shown.
        if (fileName == null) {
            return false;
        }
        for (int i = 0; i < GARGABE_FOLDERS.length; i++) {
            if (GARGABE_FOLDERS[i].equals(fileName)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Prefix of every WebDAV currentPath. clearTableModel cuts exactly this many characters to
     * build the breadcrumb, and setPressLocation rebuilds target paths from it.
     */
    public static String ROOT_VOLUME = "/webdav";
    final String FILE_SEPARATOR = File.separator;
    final String ATTRIBUTE_DIRECTORY = "D";
    final String ATTRIBUTE_FILE = "F";

    /**
     * Only row 0 reacts. The click point tells the breadcrumb which segment was hit, and writing
     * the same object back fires a cell update so the renderer repaints the highlight. The second
     * click of a double click then navigates to that segment in doDoubleClick.
     */
    private void doSingleLeftClick(int rowIndex, MouseEvent evt) {
        boolean isToParentPressed = (rowIndex == 0);
        if (isToParentPressed) {
            ParentFolderHandler parent = (ParentFolderHandler) folderTable.getValueAt(rowIndex, 0);
            //======set the pressed location=========
            if (ShareFolder.iUseFirmware == 2) {
                // The root restarts the pressed path, and setPressLocation appends segments up to
                // the one under the pointer.
                parent.setPressLocation(NetworkFolderHandler.getCurrentVolume(mainResource.getNASData()), evt.getPoint());
            } else {
                parent.setPressLocation(ROOT_VOLUME, evt.getPoint());
            }
            //======set the value of selected cell=========
            folderTable.setValueAt(parent, 0, 0);
        }
    }

    /**
     * Context menu for a row. Nothing appears without write permission. On row 0 the method
     * returns before showing the menu; on other rows it offers delete and create-folder. Each
     * action runs on a new Timer thread about 100 ms later and then reloads currentPath.
     */
    private void doSingleRightClick(int rowIndex, MouseEvent evt) {

        if (!uploadButton.isEnabled()) {
            return;
        }
        Object value = null;
        JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem2 = new JMenuItem(bundle.getString("create"));
        menuItem2.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The field is replaced by a fresh Timer for this action. That timer's thread runs
                // the input dialog and the network call off the event thread.
                timer = new Timer();
                TimerTask task = new TimerTask() {

                    public void run() {
                        String fileName = JOptionPane.showInputDialog(null, bundle.getString("Enter a name for this folder"));
                        if (fileName == null) {
                            return;
                        }
                        // Firmware 2 creates the folder with a navi_create request on the port
                        // from getPhpTcpPort; WebDAV uses MKCOL. Either way the new path is
                        // currentPath + "/" + name, so "/webdav/PUBLIC" and "new" give
                        // "/webdav/PUBLIC/new".
                        if (ShareFolder.iUseFirmware == 2) {
                            navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                            engine.connect(mainResource.getNASData().getIP());
                            engine.setIdent("navi_create");
                            engine.addData("type", "FOLDER");
                            engine.addData("path", currentPath + "/" + fileName);
                            engine.sendRequest();
                            setTableModelWithRemotePath(currentPath);
                        } else {
                            try {
                                rootWdr.mkcolMethod(currentPath + "/" + fileName);
                                setTableModelWithRemotePath(currentPath);
                            } catch (HttpException ex) {
                                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (IOException ex) {
                                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                };
                timer.schedule(task, 100);
            }
        });
        if (rowIndex == 0) {
            return;
        }
        value = folderTable.getValueAt(rowIndex, 0);
        // Rows past 0 that reach here hold a FileModel, because folderTableMouseClicked sends
        // right clicks on empty rows to generatePopMenu.
        FileModel fileModel = (FileModel) value;
        JMenuItem menuItem1 = new JMenuItem(bundle.getString("delete"));
        menuItem1.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                timer = new Timer();
                TimerTask task = new TimerTask() {

                    public void run() {
                        // Firmware 2 deletes files and folders with one navi_delete request. In
                        // WebDAV a folder goes through recursiveDelete and a file through a single
                        // DELETE. The listing is reloaded afterwards in every branch.
                        int fileType = fileModel.getFileType();
                        if (ShareFolder.iUseFirmware == 2) {
                            navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                            engine.connect(mainResource.getNASData().getIP());
                            engine.setIdent("navi_delete");
                            engine.addData("path", currentPath + "/" + fileModel.getFileName());
                            engine.sendRequest();
                            setTableModelWithRemotePath(currentPath);
                        } else if (fileType == FileModel.TYPE_DIRECTORY) {
                            recursiveDelete(currentPath + "/" + fileModel.getFileName());
                        } else {
                            try {
                                rootWdr.deleteMethod(currentPath + "/" + fileModel.getFileName());
                            } catch (HttpException ex) {
                                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (IOException ex) {
                                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                        setTableModelWithRemotePath(currentPath);
                    }
                };
                timer.schedule(task, 100);
            }
        });
        //===============Rename========================
        JMenuItem menuItem3 = new JMenuItem("Rename");
        menuItem3.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                timer = new Timer();
                TimerTask task = new TimerTask() {

                    public void run() {
                        String fileName = null;
                        if (fileModel.isDirectory()) {
                            fileName = JOptionPane.showInputDialog(null, bundle.getString("Enter a name for this folder"));
                        } else {
                            fileName = JOptionPane.showInputDialog(null, bundle.getString("Enter a name for this folder"));
                        }
                        if (fileName == null) {
                            return;
                        }
                        if (ShareFolder.iUseFirmware == 2) {
                            navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                            engine.connect(mainResource.getNASData().getIP());
                            engine.setIdent("navi_move");
                            engine.addData("srcpath", currentPath + "/" + fileModel.getFileName());
                            engine.addData("tarpath", currentPath + "/" + fileName);
                            engine.sendRequest();
                            setTableModelWithRemotePath(currentPath);
                        } else {
                            try {
                                rootWdr.moveMethod(currentPath + "/" + fileModel.getFileName(), currentPath + "/" + fileName);
                                setTableModelWithRemotePath(currentPath);
                            } catch (HttpException ex) {
                                ex.printStackTrace();
                                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                };
                timer.schedule(task, 100);
            }
        });
        menu.add(menuItem1);
        menu.add(menuItem2);
        menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /**
     * For the breadcrumb row, jumps to the path chosen by the preceding single click. For a
     * directory row, appends the folder name, so "/webdav/PUBLIC" and "docs" give
     * "/webdav/PUBLIC/docs". Double clicks on file rows or empty rows change nothing.
     */
    private void doDoubleClick(int rowIndex) {
        Object valueInObject = folderTable.getValueAt(rowIndex, 0);
        boolean isValueAParentFolderHandler = valueInObject instanceof ParentFolderHandler;
        boolean isValueAFileModel = valueInObject instanceof FileModel;
        //=================if valueInObject is an instance of ParentFolderHandler==================
        if (isValueAParentFolderHandler) {
            ParentFolderHandler parent = (ParentFolderHandler) valueInObject;
            // getPressedRemotePath already begins with the root, so it replaces currentPath
            // directly.
            currentPath = parent.getPressedRemotePath();
            setTableModelWithRemotePath(currentPath);
        }
        //=================if valueInObject is an instance of FileModel==================
        if (isValueAFileModel) {
            FileModel fileModel = (FileModel) valueInObject;
            int fileType = fileModel.getFileType();
            if (fileType == FileModel.TYPE_DIRECTORY) {//==directory
                String fileName = fileModel.getFileName();
                currentPath = currentPath + "/" + fileName;
                setTableModelWithRemotePath(currentPath);
            }
        }
    }

    /**
     * Menu offering only folder creation, for a right click on an empty row and only with write
     * permission. It sends the same create request as doSingleRightClick.
     */
    private void generatePopMenu(MouseEvent evt) {
        if (!uploadButton.isEnabled()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem2 = new JMenuItem(bundle.getString("create"));
        menuItem2.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                timer = new Timer();
                TimerTask task = new TimerTask() {

                    public void run() {
                        String fileName = JOptionPane.showInputDialog(null, bundle.getString("Enter a name for this folder"));
                        if (fileName == null) {
                            return;
                        }
                        if (ShareFolder.iUseFirmware == 2) {
                            navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                            engine.connect(mainResource.getNASData().getIP());
                            engine.setIdent("navi_create");
                            engine.addData("type", "FOLDER");
                            engine.addData("path", currentPath + "/" + fileName);
                            engine.sendRequest();
                            setTableModelWithRemotePath(currentPath);
                        } else {
                            try {
                                rootWdr.mkcolMethod(currentPath + "/" + fileName);
                            } catch (HttpException ex) {
                                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (IOException ex) {
                                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                };
                timer.schedule(task, 100);
            }
        });
        menu.add(menuItem2);
        menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }
    /**
     * For a right click, the row under the pointer is selected first so that the menu acts on that
     * row and not on the old selection. Other buttons use the current selection. Nothing happens
     * until a share is picked and a row is selected.
     */
    private void folderTableMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_folderTableMouseClicked
    {//GEN-HEADEREND:event_folderTableMouseClicked
        statusLabel.setText(null);
        //======Nothing to do while no shared folder is selected
        if ((objectName == null) || ("".equals(objectName))) {
            return;
        }
        int rowIndex = folderTable.getSelectedRow();
        if (evt.getButton() == MouseEvent.BUTTON3) {
            // rowAtPoint returns -1 below the last row, and the no-row check below then ends the
            // handler.
            rowIndex = folderTable.rowAtPoint(evt.getPoint());
            if (rowIndex != -1) {
                folderTable.setRowSelectionInterval(rowIndex, rowIndex);
            }
        }
        boolean noRowSelected = (rowIndex == -1);
        if (noRowSelected) {
            return;
        }
        boolean isCtrlDown = evt.isControlDown();
        // Ctrl with a left click counts as a right click. The non-short-circuit & and | only
        // combine booleans here.
        boolean isDoubleClicked = (evt.getClickCount() == 2);
        //====================Right clicked (or ctrl + left clicked)===============
        boolean isSingleandRightClicked =
                ((evt.getClickCount() == 1) & (MouseEvent.BUTTON1 == evt.getButton()) & isCtrlDown) |
                ((evt.getClickCount() == 1) & (MouseEvent.BUTTON3 == evt.getButton()));
        //=====================Left clicked===============
        boolean isSingleandLeftClicked = ((evt.getClickCount() == 1) & (MouseEvent.BUTTON1 == evt.getButton()) & (!evt.isControlDown()));
        // Order matters: an empty row takes the create-only menu before the general right-click
        // branch, which expects a FileModel in column 0. Only a click count of exactly 2 reaches
        // doDoubleClick; higher counts do nothing.
        boolean hasNoValue = (folderTable.getValueAt(rowIndex, 0) == null);
        //===========right clicked on an empty row only offers folder creation
        if (hasNoValue & isSingleandRightClicked) {
            generatePopMenu(evt);
        } else if (isSingleandLeftClicked) {
            doSingleLeftClick(rowIndex, evt);
        } else if (isSingleandRightClicked) {
            doSingleRightClick(rowIndex, evt);
        } else if (isDoubleClicked) {
            doDoubleClick(rowIndex);
        }
    }//GEN-LAST:event_folderTableMouseClicked

    /**
     * A right click here opens a create-folder menu with fixed English text. Unlike the table
     * menus, it does not check the upload button first.
     */
    private void jScrollPane2MouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jScrollPane2MouseClicked
    {//GEN-HEADEREND:event_jScrollPane2MouseClicked
        boolean isRightButton = (evt.getButton() == MouseEvent.BUTTON3);
        if (isRightButton) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem2 = new JMenuItem("Create folder");
            menuItem2.addActionListener(new ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    timer = new Timer();
                    TimerTask task = new TimerTask() {

                        public void run() {
                            String fileName = JOptionPane.showInputDialog(null, "Enter a name for this folder");
                            if (fileName == null) {
                                return;
                            }

                            if (ShareFolder.iUseFirmware == 2) {
                                navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                                engine.connect(mainResource.getNASData().getIP());
                                engine.setIdent("navi_create");
                                engine.addData("type", "FOLDER");
                                engine.addData("path", currentPath + "/" + fileName);
                                engine.sendRequest();
                                setTableModelWithRemotePath(currentPath);
                            } else {
                                try {
                                    rootWdr.mkcolMethod(currentPath + "/" + fileName);
                                    setTableModelWithRemotePath(currentPath);
                                } catch (HttpException ex) {
                                    Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
                                } catch (IOException ex) {
                                    Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        }
                    };
                    timer.schedule(task, 100);
                }
            });
            menu.add(menuItem2);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jScrollPane2MouseClicked

    /**
     * Asks for a local target directory, then starts two threads. The dialog thread creates the
     * modal TransferDialog, starts the worker and blocks in setVisible until the worker disposes
     * the dialog. Because the dialog exists before the worker starts, transferDialog is never null
     * when the worker writes progress to it.
     */
    private void downloadButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_downloadButtonActionPerformed
    {//GEN-HEADEREND:event_downloadButtonActionPerformed
        statusLabel.setText(null);
        final JFileChooser fc = new JFileChooser(System.getProperty("user.home"));
        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // OS code as reported by MainResource
        if (mainResource.getOS() == 12288) {
            // For this OS code the chooser gets a FileView that overrides nothing, so names and
            // icons fall back to the look and feel.
            fc.setFileView(new FileView() {
            });
        }
        final int result = fc.showOpenDialog(null);
        // The total is reset before the worker starts, so the "(index/total)" text covers this
        // download only.
        downloadFilesCount = 0;
        if (result == JFileChooser.APPROVE_OPTION) {
            final Thread downloadThread = new Thread(new Runnable() {

                public void run() {
                    try {
                        // Lets getCurrentStatus report that a download is under way.
                        currentStatus = CASE_DOWNLOADING;
                        File parentDir = fc.getSelectedFile();
                        int[] selectedRows = folderTable.getSelectedRows();
                        //===================Count the files to download=====================
                        Object obj;
                        // The first pass totals the files: one per selected file, and for a folder
                        // the count getDownloadFileCount finds beneath it. Empty rows are skipped.
                        // For example, a file plus a folder holding 3 files gives 4.
                        for (int index = 0; index < selectedRows.length; index++) {
                            obj = folderTable.getValueAt(selectedRows[index], 0);
                            if (obj == null) {
                                continue;
                            }
                            //=============This object should be a file model object
                            FileModel model = (FileModel) obj;
                            boolean isDir = (model.getFileType() == FileModel.TYPE_DIRECTORY);
                            if (isDir) {
                                downloadFilesCount += getDownloadFileCount(currentPath + "/" + model.getFileName());
                            } else {
                                downloadFilesCount++;
                            }
                        }
                        //=============Download files into user specified diretory
                        for (int index = 0; index < selectedRows.length; index++) {
                            FileModel model = (FileModel) folderTable.getValueAt(selectedRows[index], 0);
                            // The target is the chosen directory plus the remote name.
                            // isInsideDirectory skips any name that would resolve outside that
                            // directory.
                            File file = new File(parentDir.getAbsolutePath() + File.separator + model.getFileName());
                            if (!isInsideDirectory(parentDir, file)) {
                                continue;
                            }

                            boolean isDir = (model.getFileType() == FileModel.TYPE_DIRECTORY);
                            // The progress index restarts at 0 for each selected row.
                            currentDownloadingFileIndex = 0;

                            if (ShareFolder.iUseFirmware == 2) {
                                List alPath = new ArrayList();
                                String sPath = currentPath;
                                // Splits currentPath into share and sub-path.
                                // "/VOLUME1/PUBLIC/a/b" gives ["", "VOLUME1", "PUBLIC", "a", "b"],
                                // so sShareFolder is "PUBLIC" and alPath is [a, b]. For a folder,
                                // its own name is then appended to alPath before downloadFolder.
                                String[] arrPath = sPath.split("/");
                                String sShareFolder = "";
                                sShareFolder = arrPath[2];

                                if (arrPath.length >= 3) {
                                    for (int i = 3; i < arrPath.length; i++) {
                                        alPath.add(arrPath[i]);
                                    }
                                }

                                // Firmware-2 progress shows only the item name, without an index.
                                transferDialog.setMessage(file.getName());
                                if (isDir) {
                                    alPath.add(file.getName());
                                    NetworkFolderHandler.downloadFolder(mainResource.getNASData(), sShareFolder, alPath, file);
                                } else {
                                    NetworkFolderHandler.downloadFile(mainResource.getNASData(), sShareFolder, alPath, file);
                                }
                            } else {
                                if (isDir) {
                                    // WebDAV folders are fetched by recursiveDownload, which keeps
                                    // advancing the shared index. A single file reuses rootWdr
                                    // with its path pointed at that file before the GET writes it
                                    // to the local target.
                                    recursiveDownload(currentPath + "/" + model.getFileName(), file);
                                } else {
                                    transferDialog.setMessage(model.getFileName()
                                            + "(" + String.valueOf(++currentDownloadingFileIndex) + "/" + String.valueOf(downloadFilesCount) + ")");
                                    rootWdr.setPath(currentPath + "/" + model.getFileName());
                                    rootWdr.getMethod(file);
                                }
                            }
                        }
                    } catch (Exception ee) {
                        Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ee);
                    } finally {
                        // Always runs, even after a failure, so the modal dialog never stays open.
                        // Exceptions from the transfer are logged.
                        transferDialog.dispose();
                    }
                }
            });
            Thread showDialog = new Thread(new Runnable() {

                public void run() {
                    // Modal on the application's root frame. setVisible blocks this helper thread,
                    // not the event thread.
                    transferDialog = new TransferDialog(folderData.getMainResource().getRootFrame(), true);
                    transferDialog.setNewTitle(bundle.getString("Downloading"));
                    downloadThread.start();
                    transferDialog.setVisible(true);
                }
            });
            showDialog.start();
        }
    }//GEN-LAST:event_downloadButtonActionPerformed

    /**
     * Counts the files under a remote folder for the progress total. Firmware 2 returns the size
     * of one getFileList call with type argument 1, without recursing. WebDAV recurses into every
     * collection, so a folder with 2 files and a subfolder of 3 files gives 5. On an HTTP or IO
     * failure the count so far is returned. The WebDAV branch replaces rootWdr at each level.
     */
    private int getDownloadFileCount(String remotePath) {
        int count = 0;
        try {
            if (ShareFolder.iUseFirmware == 2) {
                String sPath = remotePath;

                List alFileList = NetworkFolderHandler.getFileList(mainResource.getNASData(), sPath, 1, false);
                count = alFileList.size();
                return count;
            }
            // rootUrl's path is changed here as well, and every later listing sets it again before
            // use.
            rootUrl.setPath(remotePath);
            rootWdr = new WebdavResource(rootUrl);
            WebdavResource[] web = rootWdr.listWebdavResources();
            for (int i = 0; i < web.length; i++) {
                if (web[i].isCollection()) {
                    count += getDownloadFileCount(remotePath + "/" + web[i].getDisplayName());
                } else {
                    count++;
                }
            }
            return count;
        } catch (HttpException ex) {
            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        return count;
    }

    public TransferDialog getTransferDialog() {
        return transferDialog;
    }
    /**
     * Progress counters written by the transfer workers and shown as "(index/total)". The upload
     * pair can also be set from outside through the two setters below.
     */
    int currentDownloadingFileIndex = 0;
    int currentUploadingFileIndex = 0;
    int downloadFilesCount = 0;
    int uploadFilesCount = 0;

    /**
     * Downloads the remote folder into localDir, descending into subfolders.
     */
    private void recursiveDownload(String remotePath, File localDir) {
        // Lists the remote folder with its own WebdavResource and fetches each file with GET,
        // advancing the shared download index. A failure is logged and ends only the current
        // folder, so the parent folder carries on with its next entry.
        try {
            // mkdir creates a single level. The parent already exists, because it is either the
            // chosen directory or a folder created one call up.
            if (!localDir.exists()) {
                localDir.mkdir();
            }
            rootUrl.setPath(remotePath);
            WebdavResource wdr = new WebdavResource(rootUrl);
            WebdavResource[] files = wdr.listWebdavResources();
            for (int i = 0; i < files.length; i++) {
                // Display names from the server are joined to the local folder and checked with
                // isInsideDirectory. Entries that would resolve outside it are skipped.
                File localTarget = new File(localDir.getAbsolutePath(), files[i].getDisplayName());
                if (!isInsideDirectory(localDir, localTarget)) {
                    continue;
                }
                if (files[i].isCollection()) {
                    recursiveDownload(remotePath + "/" + files[i].getDisplayName(), localTarget);
                } else {
                    File file = localTarget;

                    // The index keeps counting across nested folders, so the text runs 1/N, 2/N
                    // and onward over the whole selected folder.
                    transferDialog.setMessage(file.getName()
                            + "(" + String.valueOf(++currentDownloadingFileIndex) + "/" + String.valueOf(downloadFilesCount) + ")");
                    wdr.setPath(remotePath + "/" + files[i].getDisplayName());
                    wdr.getMethod(file);
                }
            }
        } catch (HttpException ex) {
            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Canonical paths resolve ".." and links. The separator appended to the base stops "/tmp/a"
     * from matching "/tmp/ab/x". A path that cannot be resolved counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void setUploadFileCount(int count) {
        uploadFilesCount = count;
    }

    public void setCurrentUploadingFileIndex(int index) {
        currentUploadingFileIndex = index;
    }

    /*
     * Recursively upload all files under the specified directory
     */
    public void recursiveUpload(String remotePath, File localDir) {

        // Everything lands under remotePath + "/" + local name. Uploading "/home/u/photos" to
        // "/webdav/PUBLIC" creates "/webdav/PUBLIC/photos" with MKCOL and PUTs each file such as
        // "photos/a.jpg" into it. A plain file is PUT straight to the computed path.
        String parentPath = remotePath + "/" + localDir.getName();
        if (localDir.isDirectory()) {
            try {
                rootWdr.mkcolMethod(parentPath);
                // An error on one file is logged and the loop continues. An exception from MKCOL
                // skips the whole folder's contents.
                File[] files = localDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        recursiveUpload(parentPath, new File(localDir.getAbsolutePath(), files[i].getName()));
                    } else {
                        try {
                            transferDialog.setMessage(files[i].getName() + "(" + String.valueOf(++currentUploadingFileIndex) + "/" + String.valueOf(uploadFilesCount) + ")");
                            rootWdr.putMethod(parentPath + "/" + files[i].getName(), files[i]);
                        } catch (HttpException ex) {
                            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (IOException ex) {
                            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            } catch (HttpException ex) {
                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            try {
                transferDialog.setMessage(localDir.getName() + "(" + String.valueOf(++currentUploadingFileIndex) + "/" + String.valueOf(uploadFilesCount) + ")");
                rootWdr.putMethod(parentPath, localDir);
            } catch (HttpException ex) {
                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Deletes depth-first: files one by one, subfolders through the recursive call, then the
     * folder itself. Each level assigns a new rootWdr, and every DELETE uses an absolute path. A
     * failure at one level is logged and leaves that folder in place.
     */
    private void recursiveDelete(String remotePath) {
        try {
            rootUrl.setPath(remotePath);
            rootWdr = new WebdavResource(rootUrl);
            WebdavResource[] rec = rootWdr.listWebdavResources();
            for (int i = 0; i < rec.length; i++) {
                if (rec[i].isCollection()) {
                    recursiveDelete(remotePath + "/" + rec[i].getDisplayName());
                } else {
                    rootWdr.deleteMethod(remotePath + "/" + rec[i].getDisplayName());
                }
            }
            rootWdr.deleteMethod(remotePath);
        } catch (HttpException ex) {
            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns a name not yet present in dir by appending "_<n>", after trimming surrounding white
     * space. With "a.txt" taken and index 0, it tries "a.txt_1". If that exists too, the
     * one-character suffix after "_" is stripped and "a.txt_2" is tried.
     */
    private String getDesiredFileName(File dir, String fileName, int index) {
        //========Ignore the white space around the file name.
        fileName = fileName.trim();
        String result = fileName;
        //=====Check if such file exists=====
        File file = new File(dir.getAbsolutePath() + File.separator + fileName);
        if (file.exists()) {
            //======Strip a previous "_<digit>" suffix before appending the next index
            int indexOf_ = fileName.lastIndexOf("_");
            // Only a suffix of exactly one character after the last "_" is stripped. "a_1" becomes
            // "a", but "a_12" stays whole, so the next try after it is "a_12_13".
            if (indexOf_ != -1) {
                if (indexOf_ == (fileName.length() - 2)) {
                    fileName = fileName.substring(0, indexOf_);
                }
            }
            result = getDesiredFileName(dir, (fileName + "_" + String.valueOf(index + 1)), (index + 1));
        }
        return result;
    }

    /**
     * Upload mirrors download: pick a local file or folder, then a dialog thread creates the modal
     * TransferDialog, starts the worker and blocks until the worker disposes it. The worker's
     * finally reloads currentPath and closes the dialog even when the transfer throws.
     */
    private void uploadButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_uploadButtonActionPerformed
    {//GEN-HEADEREND:event_uploadButtonActionPerformed
        statusLabel.setText(null);
        final JFileChooser fc = new JFileChooser(System.getProperty("user.home"));
        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        // OS code as reported by MainResource
        if (mainResource.getOS() == 12288) {
            fc.setFileView(new FileView() {
            });
        }
        final int result = fc.showOpenDialog(null);
        currentUploadingFileIndex = 0;
        if (result == JFileChooser.APPROVE_OPTION) {
            final Thread uploadTread = new Thread(new Runnable() {

                public void run() {
                    try {
                        File file = fc.getSelectedFile();

                        if (ShareFolder.iUseFirmware == 2) {
                            List alPath = new ArrayList();
                            String sPath = currentPath;
                            String[] arrPath = sPath.split("/");
                            // Same split as the download: "/VOLUME1/PUBLIC/a" gives the share
                            // "PUBLIC" and alPath [a].
                            String sShareFolder = arrPath[2];
                            if (arrPath.length >= 3) {
                                for (int i = 3; i < arrPath.length; i++) {
                                    alPath.add(arrPath[i]);
                                }
                            }
                            // The total skips names listed in UNUSEFUL_FILES. The firmware-2 call
                            // then shows only the top-level name as progress.
                            uploadFilesCount = getUploadFileCount(file);
                            transferDialog.setMessage(file.getName());
                            if (file.isDirectory()) {
                                NetworkFolderHandler.uploadFolder(mainResource.getNASData(), sShareFolder, alPath, file);
                            } else {
                                NetworkFolderHandler.uploadFile(mainResource.getNASData(), sShareFolder, alPath, file);
                            }
                        } else {
                            uploadFilesCount = getUploadFileCount(file);
                            if (file.isDirectory()) {
                                recursiveUpload(currentPath, file);
                            } else {
                                transferDialog.setMessage(file.getName());
                                // A single WebDAV file is PUT directly under currentPath, with no
                                // index in the progress text.
                                rootWdr.putMethod(currentPath + "/" + file.getName(), file);
                            }
                        }
                    } catch (Exception ee) {
                        // After printing the trace, return still passes through finally, which
                        // reloads the listing and closes the dialog.
                        ee.printStackTrace();
                        return;
                    } finally {
                        setTableModelWithRemotePath(currentPath);
                        transferDialog.dispose();
                    }
                }
            });
            Thread showDialog = new Thread(new Runnable() {

                public void run() {
                    transferDialog = new TransferDialog(folderData.getMainResource().getRootFrame(), true);
                    transferDialog.setNewTitle(bundle.getString("Uploading"));
                    // The worker starts only after the dialog exists, and before setVisible blocks
                    // this thread.
                    uploadTread.start();
                    transferDialog.setVisible(true);
                }
            });
            showDialog.start();
        }
    }//GEN-LAST:event_uploadButtonActionPerformed
    /**
     * Exact file names that getUploadFileCount leaves out of the upload total.
     */
    final String[] UNUSEFUL_FILES = {".DS_Store"};

    private boolean isUsefulFile(String fileName) {
        for (int i = 0; i < UNUSEFUL_FILES.length; i++) {
            if (UNUSEFUL_FILES[i].equals(fileName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts files, not folders, recursively. A folder holding a.jpg, a name from UNUSEFUL_FILES,
     * and a subfolder with b.jpg counts 2.
     */
    private int getUploadFileCount(File srcFile) {
        int count = 0;
        if (srcFile.isDirectory()) {
            File[] files = srcFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                count += getUploadFileCount(files[i]);
            }
        } else if (isUsefulFile(srcFile.getName())) {
            count++;
        }
        return count;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton connectButton;
    private javax.swing.JButton dialogButton;
    private javax.swing.JButton downloadButton;
    private javax.swing.JTable folderTable;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JTextField jTextField3;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane mercuryScrollPane1;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane mercuryScrollPane2;
    private com.alderia.smartNavi.commonUI.MercuryListPane shareFolderList;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JButton uploadButton;
    // End of variables declaration//GEN-END:variables

    private void jTextField1ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Shows the last transfer dialog again, if there is one. The FolderData constructor hides this
     * button.
     */
    private void dialogButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (transferDialog != null) {
            transferDialog.setVisible(true);
        }
    }

    /*
     * TableCellRenderers for the table
     */
    private class MyRendererForFileName extends DefaultTableCellRenderer {

        public MyRendererForFileName() {
        }
        JTable table = null;
        boolean wantToPaintParent = false;
        ParentFolderHandler parent = null;

        /**
         * Renders column 0. The breadcrumb row is drawn in white with its path as the tool tip;
         * entries get an icon chosen by kind and extension. One instance paints every cell, so the
         * fields set here describe only the cell painted next.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // wantToPaintParent is reset for every cell; otherwise a selected breadcrumb would
            // leave its highlight on the next cell painted.
            this.table = table;
            //=================Reset the parameter here=============
            wantToPaintParent = false;
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            this.setOpaque(false);
            this.setIcon(null);
            this.setToolTipText(null);
            this.setFont(new Font("Dialog", Font.PLAIN, 12));
            this.setOpaque(false);
            // The last row gets no bottom line, and every other row gets a one-pixel line below
            // it.
            if (row == table.getRowCount() - 1) {
                this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            if (isSelected) {
                this.setOpaque(true);
                this.setForeground(PluginInterface.COLOR_TABLE_CELL_SELECTED_FOREGROUND);
                this.setBackground(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
            } else {
                this.setForeground(Color.WHITE);
            }

            if (value != null) {
                if (value instanceof ParentFolderHandler) {
                    // The highlight is drawn only while row 0 is selected, using the segment span
                    // stored by setPressLocation.
                    wantToPaintParent = isSelected;
                    this.setForeground(Color.WHITE);
                    if (wantToPaintParent) {
                        parent = (ParentFolderHandler) value;
                    }
                    this.setToolTipText(((ParentFolderHandler) value).toString());//===add the tool tip text
                } else if (value instanceof FileModel) {
                    //===Set icons respectively
                    int fileType = ((FileModel) value).getFileType();
                    switch (fileType) {
                        case FileModel.TYPE_FILE:
                            //==================Check every file extension======================
                            String temp = ((FileModel) value).toString().toLowerCase();
                            // Extensions are matched on the lower-cased name, so "SONG.MP3" gets
                            // the music icon. Any unmatched extension gets the unknown icon.
                            boolean isMusic = ((temp.endsWith(".mp3")) || (temp.endsWith(".wmv")));
                            boolean isVideo = ((temp.endsWith(".avi")) || (temp.endsWith(".mpg")) || (temp.endsWith(".rmvb")) || (temp.endsWith(".mp4")));
                            boolean isPicture = ((temp.endsWith(".jpg")) || (temp.endsWith(".bmp")) || (temp.endsWith(".png")) || (temp.endsWith(".jpeg")));
                            boolean isDocument = ((temp.endsWith(".doc")) || (temp.endsWith(".txt")));

                            if (isMusic) {
                                setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/music.png")));
                            } else if (isVideo) {
                                setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/video.png")));
                            } else if (isPicture) {
                                setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/picture.png")));
                            } else if (isDocument) {
                                setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/document.png")));
                            } else {
                                setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/unknow.png")));
                            }
                            break;
                        case FileModel.TYPE_DIRECTORY:
                            setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/folder.png")));
                            break;
                        default:
                            break;
                    }
                    //====================add the tool tip text==============
                    this.setToolTipText(value.toString());
                    this.setHorizontalAlignment(SwingConstants.LEADING);
                }
            }
            return this;
        }

        /**
         * Fills the pressed segment's span with blue, 30 pixels high, before the label text is
         * painted over it.
         */
        public void paint(Graphics g) {
            if (wantToPaintParent) {
                Graphics2D g2d = (Graphics2D) g;
                int startingX = parent.getStaringXLocation();
                int length = parent.getEndingXDistance();
                g2d.setColor(new Color(53, 112, 204));
                g2d.fillRect(startingX, 0, length, 30);
            } else {
                parent = null;
            }
            super.paint(g);
        }
    }

    /**
     * Formats column 1, leaving row 0 blank. In WebDAV mode the byte count is first divided by
     * 1024, so "1536" shows "1.5KB", "3145728" shows "3MB" and "2147483648" shows "2GB". In
     * firmware-2 mode the stored number is used as it is. "0" shows "0KB", and an empty string
     * shows nothing.
     */
    private class MyRendererForSize extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            this.setOpaque(false);
            if (row == 0) {
                setText(null);
                setToolTipText(null);
                this.setBackground(Color.white);
                this.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
                return this;
            }
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (row == table.getRowCount() - 1) {
                this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                this.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            if (value != null) {
                if (value.toString().length() != 0) {
                    double tempsize = 0;
                    if (!"0".equals(value.toString())) {
                        if (ShareFolder.iUseFirmware == 2) {
                            tempsize = Double.valueOf(value.toString()).doubleValue();
                        } else {
                            tempsize = Double.valueOf(value.toString()).doubleValue() / 1024;
                        }
                    }
                    // The pattern "###.##" prints at most two decimals, so 1.536 shows as 1.54.
                    DecimalFormat format = new DecimalFormat("###.##");
                    if (tempsize / 1024 >= 1024) {
                        tempsize = tempsize / 1024 / 1024;
                        setText(format.format(tempsize) + "GB");
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    } else if (tempsize >= 1024) {
                        setText(format.format(tempsize / 1024) + "MB");
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    } else {
                        setText(format.format(tempsize) + "KB");
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    }
                }
            }
            if (isSelected) {
                this.setOpaque(true);
                this.setForeground(PluginInterface.COLOR_TABLE_CELL_SELECTED_FOREGROUND);
                this.setBackground(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
            } else {
                this.setForeground(Color.WHITE);
            }
            return this;
        }
    }

    /**
     * Formats column 2, leaving row 0 blank. In WebDAV mode the stored string is epoch
     * milliseconds, shown as yyyy.MM.dd HH:mm:ss in the default time zone. Firmware-2 text is
     * shown as received.
     */
    private class MyRendererForDate extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            this.setOpaque(false);
            if (row == 0) {
                setText(null);
                setToolTipText(null);
                this.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
                return this;
            } else if (isSelected) {
                this.setOpaque(true);
                this.setForeground(PluginInterface.COLOR_TABLE_CELL_SELECTED_FOREGROUND);
                this.setBackground(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
            } else {
                this.setForeground(Color.WHITE);
            }

            if (row == table.getRowCount() - 1) {
                this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                this.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            if (value != null) {
                if (ShareFolder.iUseFirmware == 2) {
                    if (value.toString().length() != 0) {
                        setText(value.toString());
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    }
                } else if (value.toString().length() != 0) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat();
                    dateFormat.applyPattern("yyyy.MM.dd' 'HH:mm:ss");
                    StringBuffer buffer = new StringBuffer();
                    // The string is parsed as a long, so a value that is not a number throws here.
                    buffer = dateFormat.format(new Date(new Long((String) value).longValue()), buffer, new FieldPosition(0));
                    setText(buffer.toString());
                    setHorizontalAlignment(SwingConstants.RIGHT);
                }
            }
            return this;
        }
    }

    /**
     * Header cells use white 16-point text with a leading space, and the time column is
     * right-aligned. Every column except the first gets a left divider.
     */
    private class MyRendererForHeader extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            this.setOpaque(false);
            if (column == 0) {
                setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            this.setForeground(Color.WHITE);
            if (value != null) {
                if (value.toString().length() != 0) {
                    if (column == 2) {
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    } else {
                        setHorizontalAlignment(SwingConstants.LEADING);
                    }
                    setText(" " + value.toString());
                }
                setFont(new Font("Dialog", Font.PLAIN, 16));
            }

            return this;
        }
    }

    /*
     * Parent folder handler. this class will handle the paint of label.
     */
    private class ParentFolderHandler {

        /**
         * State of the breadcrumb shown in row 0. A click on its text is turned into a target path
         * plus the pixel span of the segment under the pointer, which the name renderer
         * highlights.
         */
        private Point pressedLocation = null;
        private String remotePath = null;
        private final Font FONT_DIALOG = new Font("Dialog", Font.PLAIN, 12);
        private final JLabel JLABEL = new JLabel();
        private FontMetrics fontMetrics = null;
        /**
         * Each "/" between segments is counted as this many pixels when a click is mapped to a
         * segment.
         */
        private final int LENGTH_OF_SLASH = 3;
        private int starting_X = 0;
        private int distance = 0;
        private String pressedRemotePath;

        public ParentFolderHandler(String sRoot, String path) {
            if ((sRoot == null) || (path == null)) {
                throw new NullPointerException("Path is invalid!");
            }
            pressedRemotePath = sRoot;
            remotePath = path;
        }

        /**
         * Walks the segments from left to right, adding each one's width in 12-point Dialog plus 3
         * pixels per slash. For "/PUBLIC/docs" with "PUBLIC" 40 pixels wide, a click at x = 20
         * selects root + "/PUBLIC" with a span from 3 to 43. A click at x of 3 or less keeps the
         * root alone. A click past the last segment leaves the full path and the previous span.
         */
        public void setPressLocation(String sRoot, Point point) {
            pressedRemotePath = sRoot;
            this.pressedLocation = point;
            String[] segment = remotePath.split("/");
            //=======If pressed location is in the position of the leading slash=======
            if (pressedLocation.x <= LENGTH_OF_SLASH) {
                return;
            }
            int totalLength = LENGTH_OF_SLASH;
            int currentX = pressedLocation.x;
            for (int i = 1; i < segment.length; i++) {
                pressedRemotePath = pressedRemotePath + "/";
                pressedRemotePath = pressedRemotePath + segment[i];
                int length = getStringLength(segment[i]);
                if ((currentX >= totalLength) & (currentX <= (totalLength + length))) {
                    //======Store the posXWhereParentCanBePainted
                    starting_X = totalLength;
                    //======Then store the distance of parent folder that could be painted
                    distance = length;
                    return;
                }
                totalLength += length;
                totalLength += LENGTH_OF_SLASH;
            }
        }

        public int getStaringXLocation() {
            return starting_X;
        }

        public int getEndingXDistance() {
            return distance;
        }

        /**
         * Width in pixels of the text in the cell font. A null string or a metrics failure counts
         * as 0.
         */
        private int getStringLength(String string) {
            if (string == null) {
                return 0;
            }
            try {
                fontMetrics = JLABEL.getFontMetrics(FONT_DIALOG);
                int width = fontMetrics.stringWidth(string);
                return width;
            } catch (Exception e) {
                return 0;
            }
        }

        public String getPressedRemotePath() {
            return pressedRemotePath;
        }

        /**
         * Both the cell text and the tool tip of row 0 come from this string, so setPressLocation
         * measures the same text the user clicks on.
         */
        public String toString() {
            return remotePath;
        }
    }
    /**
     * Maps a share name to its permission value. update() fills it for the shares it lists.
     */
    Map permissionMap = new HashMap();

    /**
     * Rebuilds the share list. The map and list are cleared on the calling thread, then a worker
     * refills them by one of three rules. For the channel type tested first, folder names come
     * straight from FolderData. For firmware 2, shares where the user's permission is at least 1
     * are listed. Otherwise either the permission-filtered shares (non-admins) or every share at
     * permission 2 (admins) are listed, in both cases only where the reply has WEBDAV set to "1".
     */
    public void update(Observable o, Object arg) {
        statusLabel.setText(null);
        permissionMap.clear();
        shareFolderList.clear();
        Thread getDataThread = new Thread(new Runnable() {

            public void run() {
                try {
                    if (mainResource.getNASData() != null && mainResource.getNASData().isChannelVessRAID()) {
                        // Shares added by this branch get no permissionMap entry, so they open
                        // with upload disabled.
                        List list = folderData.getNetViewFolders();
                        for (int i = 0; i < list.size(); i++) {
                            String folderName = (String) list.get(i);
                            shareFolderList.addComponent(FolderData.getSmartObject(folderName));
                        }
                    } else if (ShareFolder.iUseFirmware == 2) {
                        // One engine serves all queries; navi_key is set first, and the ident and
                        // folder are set again before every sendRequest.
                        navi_ConnEngine engine = new navi_ConnEngine(folderData.getMainResource().getNASData().getPhpTcpPort());
                        engine.connect(folderData.getMainResource().getNASData().getIP());
                        engine.navi_key = folderData.getMainResource().getNaviApiKey();
                        List permissions = folderData.getPermission();
                        String username = folderData.getMainResource().getUsername();
                        for (int i = 0; i < permissions.size(); i++) {
                            Map perMap = (Map) permissions.get(i);
                            // The permission table has one map per folder, keyed by user name,
                            // with the folder name under "folder". A value of "2" lists the share
                            // with upload allowed, "1" lists it read-only, and "0" leaves it out.
                            Integer permission = Integer.valueOf((String) perMap.get(username));
                            if (permission.intValue() >= 1) {
                                String folderName = (String) perMap.get("folder");
                                engine.setIdent("navi_getShareprotocol");
                                engine.addData("folder", folderName);
                                engine.sendRequest();
                                // The folder is listed whatever the WebDAV reply says.
                                permissionMap.put(folderName, permission);
                                shareFolderList.addComponent(FolderData.getSmartObject(folderName));
                            }
                        }
                    } else {
                        navi_ConnEngine engine = new navi_ConnEngine(folderData.getMainResource().getNASData().getPhpTcpPort());
                        engine.connect(folderData.getMainResource().getNASData().getIP());
                        // Admins skip the permission table, query every folder in FolderData, and
                        // get permission 2 wherever WEBDAV is on.
                        boolean notAdmin = (!folderData.getMainResource().isAdminstrator());
                        if (notAdmin) {
                            engine.navi_key = folderData.getMainResource().getNaviApiKey();
                            List permissions = folderData.getPermission();
                            String username = folderData.getMainResource().getUsername();
                            for (int i = 0; i < permissions.size(); i++) {
                                Map perMap = (Map) permissions.get(i);
                                Integer permission = Integer.valueOf((String) perMap.get(username));
                                if (permission.intValue() >= 1) {
                                    String folderName = (String) perMap.get("folder");
                                    engine.setIdent("navi_getShareprotocol");
                                    engine.addData("folder", folderName);
                                    engine.sendRequest();
                                    if ("1".equals(engine.navi_reply.get("WEBDAV"))) {
                                        permissionMap.put(folderName, permission);
                                        shareFolderList.addComponent(FolderData.getSmartObject(folderName));
                                    }
                                }
                            }
                        } else {
                            Hashtable tempFolder = folderData.getFolders();
                            Iterator it = tempFolder.keySet().iterator();
                            String key = null;
                            while (it.hasNext()) {
                                key = (String) it.next();
                                engine.setIdent("navi_getShareprotocol");
                                engine.addData("folder", (String) tempFolder.get(key));
                                engine.sendRequest();
                                if ("1".equals((String) engine.navi_reply.get("WEBDAV"))) {
                                    permissionMap.put((String) tempFolder.get(key), new Integer(2));
                                    shareFolderList.addComponent(FolderData.getSmartObject((String) tempFolder.get(key)));
                                }
                            }
                        }
                    }
                    // Runs after every branch, so listing can start once a share is picked. A
                    // URIException only prints its trace, and finally still repaints the list.
                    String ip = folderData.getMainResource().getNASData().getIP();
                    rootUrl = new HttpURL("http://" + ip);
                    rootUrl.setUserinfo(folderData.getMainResource().getUsername(), folderData.getMainResource().getPassword());
                } catch (URIException ex) {
                    ex.printStackTrace();
                } finally {
                    shareFolderList.validate();
                    shareFolderList.repaint();
                    mercuryScrollPane1.resize();
                }
            }
        });
        getDataThread.start();
    }

    public void refreshUI() {
    }

    public String getProperty(String arg0) {
        return "";
    }

    /**
     * Reacts to integer status codes. Code 0 shows "Uploading files" and disables both buttons and
     * the table. Code 16 shows the uploaded message and re-enables them, re-enabling upload only
     * with write permission. Strings and other codes are ignored.
     */
    public void updateMessage(Object message) {
        if (message instanceof String) {
        }
        if (message instanceof Integer) {
            int status = ((Integer) message).intValue();
            switch (status) {
                case 0:
                {
                    statusLabel.setText("Uploading files");

                    uploadButton.setEnabled(false);
                    downloadButton.setEnabled(false);
                    folderTable.setEnabled(false);
                }
                return;
                case 16:
                {
                    statusLabel.setText(bundle.getString("Files uploaded"));

                    if (iShareFolderPermission > 1) {
                        uploadButton.setEnabled(true);
                    }
                    downloadButton.setEnabled(true);
                    folderTable.setEnabled(true);
                }
                return;
            }
        }
    }

    /*
     * ListSelectionListener
     */
    class SharedListSelectionHandler implements ListSelectionListener {

        /**
         * Enables download when a selected row from 1 up holds an entry. The scan starts at the
         * lowest selected index, so any selection that includes row 0 disables download, even with
         * file rows selected too. Rows 2 and 3 with entries enable it; rows 0 and 3 disable it; a
         * selection of only empty rows disables it.
         */
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            if (!lsm.isSelectionEmpty()) {
                // Find out which indexes are selected.
                int minIndex = lsm.getMinSelectionIndex();
                int maxIndex = lsm.getMaxSelectionIndex();
                //===Flag to judge downloadbutton status======
                boolean canDownload = false;
                for (int i = minIndex; i <= maxIndex; i++) {
                    //==================When i == 0 and i is selected, disable the download button=
                    if (i == 0) {
                        downloadButton.setEnabled(false);
                        return;
                    }
                    if (lsm.isSelectedIndex(i)) {
                        Object value = folderTable.getValueAt(i, 0);
                        if (value != null) {
                            //===========When value is not null, we enable the download button=========
                            canDownload = true;
                            break;
                        }
                    }
                }
                //===========When none of the row can be downloaded, disable the download button==========
                downloadButton.setEnabled(canDownload);
            } else {
                downloadButton.setEnabled(false);
            }
        }
    }

    /**
     * Reports every event code as handled without acting on it.
     */
    public boolean DispatchEvent(int arg0) {
        return true;
    }
}
