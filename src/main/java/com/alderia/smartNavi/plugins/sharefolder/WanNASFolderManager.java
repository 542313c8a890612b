/*
 * Browses a NAS share folder and moves files between it and the local disk from one Swing panel: a
 * list on the left shows the share folders the current user may open, and a table on the right
 * lists one folder's contents. update fills permissionMap and the folder list on a background
 * thread and builds rootUrl. Picking a folder sets currentPath and reloads the table through
 * setTableModelWithRemotePath, and navigation, create, delete, rename and upload also end by
 * calling it. After each reload, row 0 of the table holds a ParentFolderHandler for moving upward,
 * and the rows below hold FileModel entries. Each transfer creates a modal TransferDialog before
 * its worker thread starts, because the worker writes progress into that dialog and disposes it.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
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
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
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
import org.jdesktop.layout.GroupLayout;

/**
 * Observer lets an Observable call update to reload the folder list. CallBackListener delivers
 * integer status codes to updateMessage, which locks or unlocks the controls. The panel also
 * passes itself to MyTransferHandler, which drives drag and drop on the table.
 */
public class WanNASFolderManager extends JPanel implements Observer, SubpluginInterface, CallBackListener {

    public static final boolean DEBUG = true;
    public static final String SEPARATOR = "|";
    public static final String WEBDAV_PATH_SEPARATOR = "/";
    /**
     * Transfer states returned by getCurrentStatus; a download sets CASE_DOWNLOADING when its
     * worker thread starts running.
     */
    public static final int CASE_NO_TRANSFER = 0;
    public static final int CASE_DOWNLOADING = 1;
    public static final int CASE_UPLOADING = 2;
    /**
     * Permission number of the share folder last picked in the list, taken from permissionMap. A
     * value above 1 enables Upload, and the create, delete and rename menus return early while
     * Upload is disabled, so the same value also gates them.
     */
    private int iShareFolderPermission;
    private int currentStatus = CASE_NO_TRANSFER;

    public static final int FTP_PORT = 21;
    /**
     * Holds whichever Timer was created last: the shared schedule timer after the FolderData
     * constructor, then the progress-dot timer or the timer of a menu action. update cancels it
     * only when it is not the shared schedule timer, so the shared one keeps running.
     */
    Timer timer = new Timer();
    private final int TABLE_FIXED_ROW_HEIGHT = 20;
    /**
     * Remote path of the folder in the table, built as volume + "/" + share folder + any
     * subfolders. For example, volume /v gives /v/PUBLIC/docs. Worker threads and timer tasks read
     * and rebuild it. clearTableModel and the transfer code expect it to start with the volume
     * path, followed by the share folder as the next segment.
     */
    private String currentPath = "";
    DropTarget dt = new DropTarget();
    /**
     * Entry names hidden from the table. isUsefulFolder compares them exactly and case-sensitively
     * against both folder names and file names.
     */
    public static final String[] GARGABE_FOLDERS = new String[]{"Network Trash Folder", "Temporary Items", ":2eDS_Store",
        ".RECYCLER", ".AppleDB", ".AppleDesktop", ".AppleDouble"};
    MyTransferHandler myHandler;
    TransferDialog transferDialog = null;
    ListSelectionModel listSelectionModel;
    FolderData folderData = null;
    MainResource mainResource = null;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
    TimerTask ftpConnectionHandler;

    /**
     * Builds the panel without a FolderData, so folderData and mainResource stay null, the header
     * titles keep the English defaults from initComponents, and no folder list is loaded. Entries
     * reach the list only through connectButtonActionPerformed.
     */
    public WanNASFolderManager() {
        initComponents();
        uploadButton.setOpaque(false);
        downloadButton.setOpaque(false);
        uploadButton.setContentAreaFilled(true);
        downloadButton.setContentAreaFilled(true);

        fileTableScrollPane.setColumeHeader(folderTable.getTableHeader());
        folderListPane.addComponentListener(new MercuryListPaneListener() {

            public void listValueChange(SmartObject object) {
                objectName = object.getName();
                if (listSelectionModel != null) {
                    listSelectionModel.clearSelection();
                }
                downloadButton.setEnabled(false);
                if (objectName != null) {

                    // Unboxes the permission that update stored for this folder. update adds a
                    // folder to the list only after putting its permission in the map, so folders
                    // listed by update always have an entry.
                    iShareFolderPermission = (Integer) permissionMap.get(objectName);
                    if (iShareFolderPermission > 1) {
                        uploadButton.setEnabled(true);
                    } else {
                        uploadButton.setEnabled(false);
                    }
                }

                // Listing a remote folder waits on the network, so it runs on its own thread.
                // setTableModelWithRemotePath is synchronized, so two quick picks reload one after
                // the other instead of mixing their rows.
                Thread showTableContentThread = new Thread(new Runnable() {

                    public void run() {
                        currentPath = NetworkFolderHandler.getCurrentVolume(mainResource.getNASData())
                                + "/" + objectName;
                        setTableModelWithRemotePath(currentPath);
                        statusLabel.setText(null);
                    }
                });
                showTableContentThread.start();
            }

            public void mouseDoubleClick(SmartObject object) {
            }
        });
        folderTable.setRowHeight(TABLE_FIXED_ROW_HEIGHT);
        ((DefaultTableModel) folderTable.getModel()).setRowCount(16);
        // The handler receives the current text of the user, password and address fields. It also
        // serves as the table's transfer handler for drag and drop, and this panel observes it.
        myHandler = new MyTransferHandler(this,
                mainResource,
                userField.getText(),
                passwordField.getText(),
                ipField.getText());
        myHandler.addObservers(this);
        folderTable.setDragEnabled(true);
        folderTable.setTransferHandler(myHandler);
        folderTable.getTableHeader().setOpaque(false);
        folderTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(250);
        folderTable.getColumnModel().getColumn(0).setCellRenderer(new MyRendererForFileName());
        folderTable.getColumnModel().getColumn(1).setCellRenderer(new MyRendererForSize());
        folderTable.getColumnModel().getColumn(2).setCellRenderer(new MyRendererForDate());
        folderTable.getTableHeader().setDefaultRenderer(new MyRendererForHeader());
        dialogButton.setDisabledIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/download_of.gif")));
        listSelectionModel = folderTable.getSelectionModel();
        // SharedListSelectionHandler decides from the selected rows whether Download is enabled.
        // It is attached to the table's own selection model, so every selection change reaches it.
        listSelectionModel.addListSelectionListener(new SharedListSelectionHandler());
        folderTable.setSelectionModel(listSelectionModel);
        folderTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        folderTable.setShowGrid(false);
    }
    /**
     * Name of the share folder picked in the list; it stays empty until a folder is picked, and
     * folderTableMouseClicked ignores clicks while it is null or empty.
     */
    String objectName = "";
    List useableFolders = new ArrayList();

    /**
     * Text and tick count shared between showProgress and the TimerTask it schedules.
     */
    private String progressMessage;
    private int counter;

    /**
     * Main constructor. It takes the resource and the shared schedule timer from the FolderData
     * and hides the manual connection controls. It then either shows an animated wait message
     * until an Observable calls update or, when the FolderData says its cache is in use, calls
     * update at once.
     */
    public WanNASFolderManager(FolderData fd) {
        this.folderData = fd;
        mainResource = this.folderData.getMainResource();
        // The timer starts as the shared schedule timer. update cancels any other timer, so this
        // one is left running.
        timer = folderData.getMainResource().getScheduleTimer();
        initComponents();
        uploadButton.setOpaque(false);
        downloadButton.setOpaque(false);
        // The button look depends on the number getOS returns: one value clears the filled content
        // area, another sets it, and any other value keeps the unfilled setting from
        // initComponents.
        if (mainResource.getOS() == 12288) {
            uploadButton.setContentAreaFilled(false);
            downloadButton.setContentAreaFilled(false);
        } else if (mainResource.getOS() == 4096) {
            uploadButton.setContentAreaFilled(true);
            downloadButton.setContentAreaFilled(true);
        }
        // These controls belong to the manual connection mode. Here update takes the address and
        // credentials from mainResource instead.
        connectButton.setVisible(false);
        dialogButton.setVisible(false);
        ipField.setVisible(false);
        userField.setVisible(false);
        passwordField.setVisible(false);

        fileTableScrollPane.setColumeHeader(folderTable.getTableHeader());


        folderListPane.addComponentListener(new MercuryListPaneListener() {

            public void listValueChange(SmartObject object) {

                objectName = object.getName();
                if (listSelectionModel != null) {
                    listSelectionModel.clearSelection();
                }
                downloadButton.setEnabled(false);
                if (objectName != null) {

                    // Same lookup as in the no-argument constructor: a permission above 1 enables
                    // Upload, and any other value disables it and, through that, the right-click
                    // menus.
                    iShareFolderPermission = (Integer) permissionMap.get(objectName);
                    if (iShareFolderPermission > 1) {
                        uploadButton.setEnabled(true);
                    } else {
                        uploadButton.setEnabled(false);
                    }
                }
                Thread showTableContentThread = new Thread(new Runnable() {

                    public void run() {
                        currentPath = NetworkFolderHandler.getCurrentVolume(mainResource.getNASData())
                                + "/" + objectName;
                        setTableModelWithRemotePath(currentPath);
                        statusLabel.setText(null);
                    }
                });
                showTableContentThread.start();

            }

            public void mouseDoubleClick(SmartObject object) {
            }
        });

        folderTable.setRowHeight(TABLE_FIXED_ROW_HEIGHT);
        ((DefaultTableModel) folderTable.getModel()).setRowCount(16);

        myHandler = new MyTransferHandler(this, mainResource, userField.getText(), passwordField.getText(), ipField.getText());
        myHandler.addObservers(this);
        folderTable.setDragEnabled(true);
        folderTable.setTransferHandler(myHandler);

        folderTable.getTableHeader().setOpaque(false);
        folderTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(250);

        folderTable.getColumnModel().getColumn(0).setCellRenderer(new MyRendererForFileName());
        folderTable.getColumnModel().getColumn(1).setCellRenderer(new MyRendererForSize());
        folderTable.getColumnModel().getColumn(2).setCellRenderer(new MyRendererForDate());

        folderTable.getTableHeader().setDefaultRenderer(new MyRendererForHeader());
        dialogButton.setDisabledIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/download_of.gif")));


        listSelectionModel = folderTable.getSelectionModel();
        listSelectionModel.addListSelectionListener(new SharedListSelectionHandler());
        folderTable.setSelectionModel(listSelectionModel);
        folderTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        folderTable.setShowGrid(false);

        // Replaces the English titles from initComponents with bundle texts.
        // ResourceBundle.getString throws MissingResourceException if a key is absent.
        JTableHeader header = folderTable.getTableHeader();
        header.getColumnModel().getColumn(0).setHeaderValue(""+bundle.getString("Filename"));
        header.getColumnModel().getColumn(1).setHeaderValue(bundle.getString("Size"));
        header.getColumnModel().getColumn(2).setHeaderValue(bundle.getString("Time"));

        // Without the cache, the list stays empty and the dots animate until update arrives. With
        // the cache, the list is filled right away.
        if (!fd.getUseShareFolderCache())
        {
            showProgress(bundle.getString("getfolderinfo"));
        } else {
            update(null, null);
        }
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public String getObjectName() {
        return objectName;
    }

    public Map getPermission() {
        return permissionMap;
    }

    public WebdavResource getWebdavResource() {
        return rootWdr;
    }

    /**
     * Closes rootWdr; returns false only when closing throws IOException.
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
     * Shows progress as a dot animation. A new Timer fires every 1000 ms starting now, and counter
     * modulo 4 picks zero to three trailing dots. For example, the sixth tick has counter 5, 5 % 4
     * = 1, so the text gets one dot. update cancels this timer because it is not the shared
     * schedule timer.
     */
    private void showProgress(String progress) {
        progressMessage = progress;
        counter = 0;
        timer = new Timer();
        TimerTask task = new TimerTask() {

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
     * Builds every widget and lays out the panel. contentPanel holds the folder list on the west
     * and the file table in the center, and statusPanel below it holds the status label and the
     * Upload and Download buttons. Only contentPanel and statusPanel are placed in the
     * GroupLayout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        dialogButton = new JButton();
        ipField = new JTextField();
        userField = new JTextField();
        passwordField = new JTextField();
        connectButton = new JButton();
        folderListPane = new MercuryListPane();
        folderTable = new JTable();
        jScrollPane2 = new JScrollPane();
        contentPanel = new JPanel();
        folderScrollPane = new MercuryScrollPane();
        fileTableScrollPane = new MercuryScrollPane();
        statusPanel = new JPanel();
        statusLabel = new JLabel();
        buttonPanel = new JPanel();
        uploadButton = new JButton();
        downloadButton = new JButton();

        dialogButton.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/download_on.gif")));
        dialogButton.setBorderPainted(false);
        dialogButton.setContentAreaFilled(false);
        dialogButton.setFocusPainted(false);
        dialogButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dialogButtonActionPerformed(evt);
            }
        });

        ipField.setText("192.168.204.58");
        ipField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ipFieldActionPerformed(evt);
            }
        });

        userField.setText("admin");

        passwordField.setText("YOUR_PASSWORD");

        connectButton.setText("Connect");
        connectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                connectButtonActionPerformed(evt);
            }
        });

        folderTable.setFont(new Font("Dialog", 0, 12));
        folderTable.setModel(new DefaultTableModel(
            new Object [][] {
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
            // The model makes every cell read-only, so names change only through the Rename menu
            // item and never by editing in the table.
            Class[] types = new Class [] {
                Object.class, Long.class, Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        folderTable.setGridColor(new Color(0, 0, 0));
        folderTable.setOpaque(false);
        // Every click on the table goes through folderTableMouseClicked, which sorts it into a
        // single left click, a right (or Ctrl+left) click or a double click.
        folderTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                folderTableMouseClicked(evt);
            }
        });
        jScrollPane2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jScrollPane2MouseClicked(evt);
            }
        });

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new BorderLayout(15, 0));

        folderScrollPane.setPreferredSize(new Dimension(150, 0));
        folderScrollPane.setUsingBorder(false);
        folderScrollPane.setView(folderListPane);

        contentPanel.add(folderScrollPane, BorderLayout.WEST);

        fileTableScrollPane.setHorizontalScrollbarPolicy(1);
        fileTableScrollPane.setUsingBorder(false);
        fileTableScrollPane.setView(folderTable);

        contentPanel.add(fileTableScrollPane, BorderLayout.CENTER);

        statusPanel.setOpaque(false);
        statusPanel.setPreferredSize(new Dimension(0, 27));
        statusPanel.setLayout(new BorderLayout());

        statusLabel.setForeground(new Color(255, 255, 255));
        statusPanel.add(statusLabel, BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new Dimension(215, 27));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        uploadButton.setFont(new Font("Dialog", 0, 13));
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
        uploadButton.setText(bundle.getString("Upload"));
        uploadButton.setContentAreaFilled(false);
        uploadButton.setEnabled(false);
        uploadButton.setFocusPainted(false);
        uploadButton.setPreferredSize(new Dimension(100, 27));
        uploadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                uploadButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(uploadButton);

        downloadButton.setFont(new Font("Dialog", 0, 13));
        downloadButton.setText(bundle.getString("Download"));
        downloadButton.setContentAreaFilled(false);
        downloadButton.setEnabled(false);
        downloadButton.setFocusPainted(false);
        downloadButton.setPreferredSize(new Dimension(100, 27));
        downloadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                downloadButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(downloadButton);

        statusPanel.add(buttonPanel, BorderLayout.EAST);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, contentPanel, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, statusPanel, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(contentPanel, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
                .addPreferredGap(1)
                .add(statusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }
    /**
     * rootWdr is closed after each listing and by disconnect, and recursiveUpload uses it for
     * MKCOL and PUT. rootUrl carries the NAS address and credentials; update or the connect button
     * builds it, and each listing resets its path.
     */
    WebdavResource rootWdr = null;
    HttpURL rootUrl = null;

    /**
     * Manual connect: builds rootUrl from the address field, with the user and password fields as
     * credentials, then adds three fixed folder entries to the list. An HttpException or
     * IOException is only logged.
     */
    private void connectButtonActionPerformed(ActionEvent evt) {

        String ip = ipField.getText();
        try {
            rootUrl = new HttpURL("http://"+ip);
            rootUrl.setUserinfo(userField.getText(), passwordField.getText());

            folderListPane.addComponent(FolderData.getSmartObject("PUBLIC"));
            folderListPane.addComponent(FolderData.getSmartObject("WWW"));
            folderListPane.addComponent(FolderData.getSmartObject("VIDEO"));
            folderListPane.setSmall(false);
            folderListPane.repaint();
        } catch (HttpException ex) {

            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Empties the table and puts a new ParentFolderHandler in row 0. Every cell is nulled first,
     * then the row count returns to 16, so rows beyond 16 left from a longer listing are dropped.
     * The handler gets the volume path as its root and the rest of currentPath as its relative
     * path. For example, volume /v and currentPath /v/PUBLIC/docs give root /v and path
     * /PUBLIC/docs, so currentPath must start with the volume path.
     */
    private void clearTableModel(DefaultTableModel model) {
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
        String sVolumePath = NetworkFolderHandler.getCurrentVolume(mainResource.getNASData());
        ParentFolderHandler toParent = new ParentFolderHandler(sVolumePath, currentPath.substring(sVolumePath.length()));
        model.setValueAt(toParent, 0, 0);
    }

    /**
     * One column-0 entry: a name plus a file or directory type. toString returns the name, so the
     * default cell text and the tooltip show it. isDirectory decides both double-click navigation
     * and the folder icon.
     */
    private class FileModel {

        private static final int TYPE_FILE = 0;
        private static final int TYPE_DIRECTORY = 1;
        private int fileType = -1;
        private String fileName = null;

        /**
         * Rejects a null name. Any type other than TYPE_DIRECTORY, including unknown numbers, is
         * stored as TYPE_FILE, so isFile and isDirectory always disagree.
         */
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
                    this.fileType = TYPE_FILE;
                    break;
            }
        }

        public int getFileType() {
            return fileType;
        }

        public String getFileName() {
            return fileName;
        }

        @Override
        public String toString() {
            return fileName;
        }

        public boolean isDirectory() {
            return (fileType == TYPE_DIRECTORY);
        }

        public boolean isFile() {
            return !isDirectory();
        }
    }

    /**
     * Reloads the table for remotePath. It clears the table, asks NetworkFolderHandler for folder
     * entries (type 2) and then file entries (type 3), drops names that isUsefulFolder rejects,
     * and writes the rest from row 1 on. It is synchronized because the list thread, timer tasks,
     * the upload worker and double clicks all call it. An HttpException or IOException before the
     * write loop leaves only the parent row; rootWdr is closed at the end if set.
     */
    public synchronized void setTableModelWithRemotePath(String remotePath) {
        try {
            DefaultTableModel model = (DefaultTableModel) folderTable.getModel();
            clearTableModel(model);
            List repository = new ArrayList();


            // Keeps rootUrl pointed at the folder being shown. update or the connect button must
            // have created rootUrl before any listing runs.
            rootUrl.setPath(remotePath);


            FileModel fileModel = null;
            // folders first, then files; row 0 holds the parent-folder entry
            List alFolders = NetworkFolderHandler.getFileList(mainResource.getNASData(), remotePath, 2, false);
            for (int i = 0; i < alFolders.size(); i++) {
                Map mapFolderInformation = (Map) alFolders.get(i);
                boolean isUsefulFile = isUsefulFolder((String) mapFolderInformation.get("strFname"));
                if (isUsefulFile) {
                    fileModel = new FileModel((String) mapFolderInformation.get("strFname"), FileModel.TYPE_DIRECTORY);
                    // Each row holds the FileModel, the size text and the time text, read from the
                    // entry map's strFname, intFsize and strFtime keys. Entries of the type 2
                    // listing become directories.
                    Object[] obj = new Object[]{fileModel,
                        (String) mapFolderInformation.get("intFsize"),
                        (String) mapFolderInformation.get("strFtime")};
                    repository.add(obj);
                }
            }


            // Entries of the type 3 listing become files and are added after all folders, so
            // folders always sort above files.
            List alFiles = NetworkFolderHandler.getFileList(mainResource.getNASData(), remotePath, 3, false);
            for (int i = 0; i < alFiles.size(); i++) {
                Map mapFileInformation = (Map) alFiles.get(i);
                boolean isUsefulFile = isUsefulFolder((String) mapFileInformation.get("strFname"));
                if (isUsefulFile) {
                    fileModel = new FileModel((String) mapFileInformation.get("strFname"), FileModel.TYPE_FILE);
                    Object[] obj = new Object[]{fileModel,
                        (String) mapFileInformation.get("intFsize"),
                        (String) mapFileInformation.get("strFtime")};
                    repository.add(obj);
                }
            }


            // Grows the table when the listing would not fit below row 0: 16 rows hold 15 entries,
            // so 20 entries make 21 rows. A short listing leaves the remaining rows null; these
            // show as blank rows, and a right click on one offers only create.
            int size = repository.size();
            if (model.getRowCount() <= size) {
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
        }finally{
            try{
                if (rootWdr != null) rootWdr.close();
            }catch(Exception ex){
               ex.printStackTrace();
            }
        }
    }

    /**
     * Returns false for null and for any exact match in GARGABE_FOLDERS. For example, "Temporary
     * Items" is hidden but "temporary items" is listed.
     */
    private boolean isUsefulFolder(String fileName) {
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
    public static String ROOT_VOLUME = "/webdav";
    /**
     * Local separator used to build the paths of download targets.
     */
    final String FILE_SEPARATOR = File.separator;
    final String ATTRIBUTE_DIRECTORY = "D";
    final String ATTRIBUTE_FILE = "F";

    /**
     * Only a click on row 0 does anything. The click point goes to that row's ParentFolderHandler
     * with the current volume as root, and the handler works out which path segment lies under the
     * pointer. Writing the handler back into the cell fires a table update, so the renderer
     * repaints with the highlight, and a following double click on row 0 goes to that path.
     */
    private void doSingleLeftClick(int rowIndex, MouseEvent evt) {
        boolean isToParentPressed = (rowIndex == 0);
        if (isToParentPressed) {
            ParentFolderHandler parent = (ParentFolderHandler) folderTable.getValueAt(rowIndex, 0);
            parent.setPressLocation(NetworkFolderHandler.getCurrentVolume(mainResource.getNASData()), evt.getPoint());
            folderTable.setValueAt(parent, 0, 0);
        }
    }

    /**
     * Right-click menu for a filled row, with delete, create and rename. Nothing is offered unless
     * the upload button is enabled. Each action runs as a TimerTask 100 ms later on a new Timer,
     * so the input dialog and the network request stay off the event thread. The task then sends
     * one request through navi_ConnEngine and reloads currentPath.
     */
    private void doSingleRightClick(int rowIndex, MouseEvent evt) {
        if (!uploadButton.isEnabled()) {
            return;
        }

        Object value = null;
        JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem2 = new JMenuItem(bundle.getString("create"));
        menuItem2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        String fileName = JOptionPane.showInputDialog(null, bundle.getString("Enter a name for this folder"));
                        if (fileName == null) {
                            return;
                        }
                        navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                        engine.connect(mainResource.getNASData().getIP());

                        engine.setIdent("navi_create");
                        engine.addData("type", "FOLDER");
                        engine.addData("path", currentPath + "/" + fileName);

                        engine.sendRequest();

                        setTableModelWithRemotePath(currentPath);
                        statusLabel.setText(null);
                    }
                };
                timer.schedule(task, 100);
            }
        });

        if (rowIndex == 0)
        {
            return;
        }
        value = folderTable.getValueAt(rowIndex, 0);
        // Non-null rows from 1 upward are written only by setTableModelWithRemotePath and always
        // hold a FileModel, so this cast holds.
        final FileModel fileModel = (FileModel) value;

        JMenuItem menuItem1 = new JMenuItem(bundle.getString("delete"));
        menuItem1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        fileModel.getFileType();
                        // Delete sends only the full path under currentPath; the request does not
                        // say whether the entry is a file or a folder.
                        navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                        engine.connect(mainResource.getNASData().getIP());
                        engine.setIdent("navi_delete");

                        engine.addData("path", currentPath + "/" + fileModel.getFileName());

                        engine.sendRequest();

                        setTableModelWithRemotePath(currentPath);
                        statusLabel.setText(null);
                    }
                };
                timer.schedule(task, 100);
            }
        });

        JMenuItem menuItem3 = new JMenuItem("Rename");
        menuItem3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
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


                        navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                        engine.connect(mainResource.getNASData().getIP());
                        // Rename is a move within currentPath: srcpath holds the old name and
                        // tarpath the typed name, both in the same folder.
                        engine.setIdent("navi_move");

                        engine.addData("srcpath", currentPath + "/" + fileModel.getFileName());
                        engine.addData("tarpath", currentPath + "/" + fileName);

                        engine.sendRequest();
                        setTableModelWithRemotePath(currentPath);
                        statusLabel.setText(null);

                    }
                };
                timer.schedule(task, 100);
            }
        });
        menu.add(menuItem1);
        menu.add(menuItem2);
        menu.add(menuItem3);
        menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /**
     * A double click on row 0 goes to the path chosen by the last single click on that row; a
     * click inside the first 3 pixels chooses the volume root. A directory row appends its name to
     * currentPath, so /v/PUBLIC plus docs gives /v/PUBLIC/docs. Double clicks on files or empty
     * rows change nothing.
     */
    private void doDoubleClick(int rowIndex) {
        Object valueInObject = folderTable.getValueAt(rowIndex, 0);
        boolean isValueAParentFolderHandler = (valueInObject instanceof ParentFolderHandler);
        boolean isValueAFileModel = (valueInObject instanceof FileModel);


        if (isValueAParentFolderHandler) {
            ParentFolderHandler parent = (ParentFolderHandler) valueInObject;
            currentPath = parent.getPressedRemotePath();

            setTableModelWithRemotePath(currentPath);
            statusLabel.setText(null);
        }
        if (isValueAFileModel) {
            FileModel fileModel = (FileModel) valueInObject;
            int fileType = fileModel.getFileType();
            if (fileType == FileModel.TYPE_DIRECTORY) {
                String fileName = fileModel.getFileName();
                currentPath = currentPath + "/" + fileName;


                setTableModelWithRemotePath(currentPath);
                statusLabel.setText(null);
            }
        }
    }

    /**
     * Menu for a right click on an empty row. It offers only create, with the same upload-button
     * check as doSingleRightClick, and the new folder is made under currentPath before the table
     * reloads.
     */
    private void generatePopMenu(MouseEvent evt) {
        if (!uploadButton.isEnabled()) {
            return;
        }


        JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem2 = new JMenuItem(bundle.getString("create"));
        menuItem2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {


                timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        String fileName = JOptionPane.showInputDialog(null, bundle.getString("Enter a name for this folder"));
                        if (fileName == null) {
                            return;
                        }
                        navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                        engine.connect(mainResource.getNASData().getIP());

                        engine.setIdent("navi_create");
                        engine.addData("type", "FOLDER");
                        engine.addData("path", currentPath + "/" + fileName);
                        engine.sendRequest();

                        setTableModelWithRemotePath(currentPath);
                        statusLabel.setText(null);
                    }
                };

                timer.schedule(task, 100);
            }
        });

        menu.add(menuItem2);
        menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /**
     * Ignores clicks until a share folder has been picked. A right click first selects the row
     * under the pointer, because a right click does not move the selection by itself; other clicks
     * use the current selection. A Ctrl+left click counts as a right click. The & and | operators
     * act on booleans here, so they give the same results as && and || but evaluate every operand.
     */
    private void folderTableMouseClicked(MouseEvent evt) {
        statusLabel.setText(null);
        if (objectName == null || "".equals(objectName))
        {
            return;
        }

        int rowIndex = folderTable.getSelectedRow();
        if (evt.getButton() == MouseEvent.BUTTON3) {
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
        boolean isDoubleClicked = (evt.getClickCount() == 2);
        boolean isSingleandRightClicked =
                ((evt.getClickCount() == 1) & (MouseEvent.BUTTON1 == evt.getButton()) & isCtrlDown)
                | ((evt.getClickCount() == 1) & (MouseEvent.BUTTON3 == evt.getButton()));
        boolean isSingleandLeftClicked =
                ((evt.getClickCount() == 1) & (MouseEvent.BUTTON1 == evt.getButton()) & (!evt.isControlDown()));
        boolean hasNoValue = folderTable.getValueAt(rowIndex, 0) == null;
        // A right click on an empty row offers only "create". A right click on a filled row also
        // offers "delete" and "Rename", and row 0 returns after the create item is built without
        // showing a menu.
        if (hasNoValue & isSingleandRightClicked) {
            generatePopMenu(evt);
        } else if (isSingleandLeftClicked) {
            doSingleLeftClick(rowIndex, evt);
        } else if (isSingleandRightClicked) {
                doSingleRightClick(rowIndex, evt);
        } else if (isDoubleClicked) {
            doDoubleClick(rowIndex);
        }
    }

    /**
     * Create-folder menu for right clicks on jScrollPane2, with fixed English texts; it creates
     * the folder under currentPath and then reloads the table.
     */
    private void jScrollPane2MouseClicked(MouseEvent evt) {
        boolean isRightClick = (evt.getButton() == MouseEvent.BUTTON3);
        if (isRightClick) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem2 = new JMenuItem("Create folder");
            menuItem2.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            String fileName = JOptionPane.showInputDialog(null, "Enter a name for this folder");
                            if (fileName == null) {
                                return;
                            }

                            navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                            engine.connect(mainResource.getNASData().getIP());
                            engine.setIdent("navi_create");
                            engine.addData("type", "FOLDER");
                            engine.addData("path", currentPath + "/" + fileName);
                            engine.sendRequest();

                            setTableModelWithRemotePath(currentPath);
                            statusLabel.setText(null);
                        }
                    };
                    timer.schedule(task, 100);
                }
            }
            );
            menu.add(menuItem2);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Downloads the selected rows into a local folder the user picks. A worker thread first totals
     * the files and then downloads each entry. A second thread creates the modal TransferDialog,
     * starts the worker and shows the dialog. The dialog is assigned before the worker starts
     * because the worker calls setMessage and dispose on it. setVisible(true) on the modal dialog
     * blocks that second thread, not the event thread.
     */
    private void downloadButtonActionPerformed(ActionEvent evt) {
        statusLabel.setText(null);
        final JFileChooser fc = new JFileChooser(System.getProperty("user.home"));
        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // For one getOS value the chooser gets an anonymous FileView that overrides nothing. Its
        // methods return null, so the chooser falls back to its look-and-feel names and icons.
        if (mainResource.getOS() == 12288) {
            fc.setFileView(new FileView() {
            });
        }

        int result = fc.showOpenDialog(null);
        downloadFilesCount = 0;
        if (result == JFileChooser.APPROVE_OPTION) {
            Thread downloadThread = new Thread(new Runnable() {

                public void run() {
                    try {
                        currentStatus = CASE_DOWNLOADING;

                        File parentDir = fc.getSelectedFile();

                        // Row 0 cannot be in this selection, because SharedListSelectionHandler
                        // disables Download whenever it is selected, so each non-null row here
                        // casts to FileModel.
                        int[] selectedRows = folderTable.getSelectedRows();
                        // The first pass only totals the work: a directory adds the size of its
                        // type 1 listing from getDownloadFileCount, and a file adds 1.
                        for (int i = 0; i < selectedRows.length; i++) {
                            Object obj = folderTable.getValueAt(selectedRows[i], 0);
                            if (obj == null) {
                                continue;
                            }

                            FileModel model = (FileModel) obj;
                            boolean isDir = (model.getFileType() == FileModel.TYPE_DIRECTORY);
                            if (isDir) {
                                downloadFilesCount += getDownloadFileCount(currentPath + "/" + model.getFileName());
                            } else {
                                downloadFilesCount++;
                            }
                        }


                        for (int i = 0; i < selectedRows.length; i++) {
                            Object obj = folderTable.getValueAt(selectedRows[i], 0);
                            if (obj == null) {
                                continue;
                            }
                            FileModel model = (FileModel) obj;
                            File file = new File(parentDir.getAbsolutePath() + FILE_SEPARATOR + model.getFileName());
                            // Skips an entry whose name would resolve outside the chosen folder,
                            // such as a name containing ../.
                            if (!isInsideFolder(parentDir, file)) {
                                continue;
                            }
                            boolean isDir = (model.getFileType() == FileModel.TYPE_DIRECTORY);

                            currentDownloadingFileIndex = 0;

                            java.util.List alPath = new ArrayList();
                            // Splits currentPath into share folder and subpath. For /v/PUBLIC/a/b
                            // the parts are "", v, PUBLIC, a and b, so index 2 is the share folder
                            // PUBLIC and indexes 3 onward give [a, b]. This depends on the volume
                            // path being one segment after a leading slash.
                            String[] arrPath = currentPath.split("/");

                            String sShareFolder = "";

                            sShareFolder = arrPath[2];
                            if (arrPath.length >= 3) {
                                for (int j = 3; j < arrPath.length; j++) {
                                    alPath.add(arrPath[j]);
                                }
                            }
                            transferDialog.setMessage(file.getName());
                            // A folder's own name is added to the subpath so that downloadFolder
                            // receives the folder itself. A file is passed with the subpath of the
                            // folder shown and its local target file.
                            if (isDir) {
                                alPath.add(file.getName());
                                NetworkFolderHandler.downloadFolder(mainResource.getNASData(), sShareFolder, alPath, file);
                            } else {
                                NetworkFolderHandler.downloadFile(mainResource.getNASData(), sShareFolder, alPath, file);
                            }
                        }
                    } catch (Exception ee) {
                        Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ee);
                    } finally {
                        // The dialog is disposed on every outcome, which also unblocks the thread
                        // that showed it.
                        transferDialog.dispose();
                    }
                }
            });


            Thread showDialog = new Thread(new Runnable() {

                public void run() {
                    transferDialog = new TransferDialog(folderData.getMainResource().getRootFrame(), true);
                    transferDialog.setNewTitle(bundle.getString("Downloading"));
                    downloadThread.start();
                    transferDialog.setVisible(true);
                }
            });
            showDialog.start();
        }
    }

    /**
     * Returns the size of the type 1 listing of remotePath, or 0 when the listing throws; the
     * result is used only as the download progress total.
     */
    private int getDownloadFileCount(String remotePath) {
        int count = 0;
        try {
            List alFileList = NetworkFolderHandler.getFileList(mainResource.getNASData(), remotePath, 1, false);
            count = alFileList.size();
        } catch (HttpException ex) {
             Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
             Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
        }


        return count;

    }

    /**
     * Null until the first upload or download creates a dialog; each new transfer replaces it.
     */
    public TransferDialog getTransferDialog() {
        return transferDialog;
    }
    /**
     * Progress counters. The totals are set before a transfer, and the indexes count up as each
     * file starts, giving messages such as name(3/10).
     */
    int currentDownloadingFileIndex = 0;
    int currentUploadingFileIndex = 0;
    int downloadFilesCount = 0;
    int uploadFilesCount = 0;

    private void recursiveDownload(String remotePath, File localDir) {
        try {
            if (!localDir.exists()) {
                localDir.mkdir();
            }
            rootUrl.setPath(remotePath);
            WebdavResource wdr = new WebdavResource(rootUrl);
            WebdavResource[] files = wdr.listWebdavResources();
            for (int i = 0; i < files.length; i++) {
                File localFile = new File(localDir.getAbsolutePath(), files[i].getDisplayName());
                if (!isInsideFolder(localDir, localFile)) {
                    continue;
                }
                if (files[i].isCollection()) {
                    recursiveDownload(remotePath + "/" + files[i].getDisplayName(), localFile);
                } else {
                    File file = localFile;
                    transferDialog.setMessage(file.getName() + "(" + String.valueOf(++currentDownloadingFileIndex) + "/" + String.valueOf(downloadFilesCount) + ")");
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
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check.
     * Adding the separator to the base stops a sibling with the same prefix from passing: with
     * base /home/dl, /home/dl2/x passes a bare prefix test but fails against /home/dl/.
     * getCanonicalPath can throw IOException, which the callers catch.
     */
    private boolean isInsideFolder(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Sets the total that recursiveUpload shows after the slash in its progress messages.
     */
    public void setUploadFileCount(int count) {
        uploadFilesCount = count;
    }

    /**
     * Sets the count that recursiveUpload increases before each file, so 0 makes the first file
     * show as 1.
     */
    public void setCurrentUploadingFileIndex(int index) {
        currentUploadingFileIndex = index;
    }

    /**
     * Copies a local file or folder to remotePath over WebDAV using rootWdr. A folder becomes a
     * new collection named after it, its files are PUT into it and its subfolders recurse. For
     * example, remotePath /webdav/PUBLIC and a local folder photos holding a.jpg give MKCOL
     * /webdav/PUBLIC/photos and then PUT /webdav/PUBLIC/photos/a.jpg with the message a.jpg(1/n).
     * rootWdr, transferDialog and the counters must be set before the call.
     */
    public void recursiveUpload(String remotePath, File localDir) {
        String parentPath = remotePath + WanNASFolderManager.WEBDAV_PATH_SEPARATOR + localDir.getName();
        if (localDir.isDirectory()) {
            try {
                // MKCOL runs before any PUT so the collection exists for its children. If it
                // throws, the outer catch skips the whole folder; a failure on one file is logged
                // and the loop goes on.
                rootWdr.mkcolMethod(parentPath);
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

    private String getDesiredFileName(File dir, String fileName, int index) {
        fileName = fileName.trim();
        String result = fileName;
        File file = new File(dir.getAbsolutePath() + File.separator + fileName);
        if (file.exists()) {
            int indexOfUnderscore = fileName.lastIndexOf("_");
            if (indexOfUnderscore != -1) {
                if (indexOfUnderscore == fileName.length() - 2) {
                    fileName = fileName.substring(0, indexOfUnderscore);
                }
            }
            result = getDesiredFileName(dir, fileName + "_" + String.valueOf(index + 1), index + 1);
        }

        return result;
    }

    /**
     * Uploads one chosen file or folder into the folder shown, using the same two-thread pattern
     * as downloading. The dialog thread creates TransferDialog, starts the worker and then blocks
     * in the modal dialog until the worker disposes it. The finally block reloads currentPath
     * before disposing the dialog, so the new entries are listed when it closes.
     */
    private void uploadButtonActionPerformed(ActionEvent evt) {
        statusLabel.setText(null);


        final JFileChooser fc = new JFileChooser(System.getProperty("user.home"));
        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        if (mainResource.getOS() == 12288) {
            fc.setFileView(new FileView() {
            });
        }

        int result = fc.showOpenDialog(null);
        currentUploadingFileIndex = 0;
        if (result == JFileChooser.APPROVE_OPTION) {
            Thread uploadTread = new Thread(new Runnable() {

                public void run() {
                    try {
                        File file = fc.getSelectedFile();
                        java.util.List alPath = new ArrayList();
                        // Same split of currentPath as in downloading: index 2 is the share
                        // folder, and later segments form the subfolder list.
                        String[] arrPath = currentPath.split("/");

                        String sShareFolder = arrPath[2];
                        if (arrPath.length >= 3) {
                            for (int i = 3; i < arrPath.length; i++) {
                                alPath.add(arrPath[i]);
                            }
                        }
                        // Counts the files first so the dialog can show a total; names in
                        // UNUSEFUL_FILES are left out of that count.
                        uploadFilesCount = getUploadFileCount(file);
                        transferDialog.setMessage(file.getName());
                        if (file.isDirectory()) {
                            NetworkFolderHandler.uploadFolder(mainResource.getNASData(), sShareFolder, alPath, file);
                        } else {
                            NetworkFolderHandler.uploadFile(mainResource.getNASData(), sShareFolder, alPath, file);
                        }

                    } catch (Exception ee) {
                        ee.printStackTrace();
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
                    uploadTread.start();
                    transferDialog.setVisible(true);
                }
            });
            showDialog.start();
        }
    }
    /**
     * File names that getUploadFileCount leaves out of the upload total.
     */
    final String[] UNUSEFUL_FILES = new String[]{".DS_Store"};
    private JButton connectButton;
    private JButton dialogButton;
    private JButton downloadButton;
    private JTable folderTable;
    private JPanel buttonPanel;
    private JPanel contentPanel;
    private JPanel statusPanel;
    private JScrollPane jScrollPane2;
    private JLabel statusLabel;
    private JTextField ipField;
    private JTextField userField;
    private JTextField passwordField;
    private JButton uploadButton;
    private MercuryListPane folderListPane;
    private MercuryScrollPane folderScrollPane;
    private MercuryScrollPane fileTableScrollPane;

    /**
     * Returns false only for an exact match in UNUSEFUL_FILES. A null name returns true, because
     * equals on the constants is false for null.
     */
    private boolean isUsefulFile(String fileName) {
        for (int i = 0; i < UNUSEFUL_FILES.length; i++) {
            if (UNUSEFUL_FILES[i].equals(fileName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Counts files under srcFile recursively. Directories add nothing themselves, and names in
     * UNUSEFUL_FILES are not counted. For example, a folder holding a.txt, .DS_Store and sub/b.jpg
     * gives 2.
     */
    private int getUploadFileCount(File srcFile) {
        int count = 0;
        if (srcFile.isDirectory()) {
            File[] files = srcFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                count = count + getUploadFileCount(files[i]);
            }
        } else if (isUsefulFile(srcFile.getName())) {
            count = count + 1;
        }
        return count;
    }

    private void ipFieldActionPerformed(ActionEvent evt) {
    }

    /**
     * Shows the last transfer dialog again if one exists.
     */
    private void dialogButtonActionPerformed(ActionEvent evt) {
        if (transferDialog != null) {
            transferDialog.setVisible(true);
        }
    }

    /**
     * Renders column 0 with an icon chosen by type and extension for a FileModel, the relative
     * path for the parent row, and a 1-pixel bottom line on every row but the last. One renderer
     * instance serves all cells, so icon, tooltip, font, opacity and colours are reset on every
     * call before being set again.
     */
    private class MyRendererForFileName extends DefaultTableCellRenderer {

        public MyRendererForFileName() {
        }
        JTable table = null;
        boolean wantToPaintParent = false;

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            this.table = table;
            wantToPaintParent = false;
            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            setOpaque(false);
            setIcon(null);
            setToolTipText(null);
            setFont(new Font("Dialog", Font.PLAIN, 12));
            setOpaque(false);
            if (row == (table.getRowCount() - 1)) {
                setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }

            if (isSelected) {
                setOpaque(true);
                setForeground(PluginInterface.COLOR_TABLE_CELL_SELECTED_FOREGROUND);
                setBackground(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
            } else {
                setForeground(Color.WHITE);
            }
            if (value != null) {

                // The parent row keeps white text even when selected. Only a selected parent row
                // is remembered for paint, which then draws the segment highlight.
                if (value instanceof ParentFolderHandler) {
                    wantToPaintParent = isSelected;
                    setForeground(Color.WHITE);
                    if (wantToPaintParent) {
                        parent = ((ParentFolderHandler) value);
                    }
                    setToolTipText(((ParentFolderHandler) value).toString());
                } else if (value instanceof FileModel) {
                    int fileType = ((FileModel) value).getFileType();
                    switch (fileType) {
                        case FileModel.TYPE_FILE:
                            // The extension check uses the lower-cased name, so Song.MP3 and
                            // song.mp3 both get the music icon; names with no listed extension get
                            // the unknown icon.
                            String lowerName = ((FileModel) value).toString().toLowerCase();
                            boolean isMusic = lowerName.endsWith(".mp3") || lowerName.endsWith(".wmv");
                            boolean isVideo = lowerName.endsWith(".avi") || lowerName.endsWith(".mpg") || lowerName.endsWith(".rmvb") || lowerName.endsWith(".mp4");
                            boolean isPicture = lowerName.endsWith(".jpg") || lowerName.endsWith(".bmp") ||
                                    lowerName.endsWith(".png") || lowerName.endsWith(".jpeg");
                            boolean isDocument = lowerName.endsWith(".doc") || lowerName.endsWith(".txt");
                            if (isMusic) {
                                setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/music.png")));
                            } else if (isVideo) {
                                setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/video.png")));
                            } else if (isPicture) {
                                setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/picture.png")));
                            } else if (isDocument) {
                                setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/document.png")));
                            } else {
                                setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/unknow.png")));
                            }
                            break;
                        case FileModel.TYPE_DIRECTORY:
                            setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/folder.png")));
                            break;

                    }
                    setToolTipText(value.toString());
                    setHorizontalAlignment(LEADING);
                }
            }



            return this;

        }
        ParentFolderHandler parent = null;

        @Override
        public void paint(Graphics g) {
            // highlight the path segment under the last click on the parent-folder row
            if (wantToPaintParent) {
                // The fill comes before super.paint so the label text is drawn on top of it. The x
                // position and width come from setPressLocation, and a height of 30 covers the
                // whole 20-pixel row.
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
     * Renders the size column. Row 0 is the parent row and returns blank before super is called,
     * so no value text is set there.
     */
    private class MyRendererForSize extends DefaultTableCellRenderer {


        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setOpaque(false);
            if (row == 0) {
                setText(null);
                setToolTipText(null);
                setBackground(Color.white);
                setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
                return this;
            }
            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            if (row == (table.getRowCount() - 1)) {
                setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            if (value != null && value.toString().length() != 0) {
                // size values are in KB
                double tempsize = 0;
                if (!"0".equals(value.toString())) {
                    tempsize = Double.valueOf(value.toString());
                }
                DecimalFormat format = new DecimalFormat("###.##");
                // Sizes arrive in KB. For example, 512 gives 512KB; 1536 gives 1536 / 1024 = 1.5,
                // shown as 1.5MB; and 3145728 / 1024 = 3072, which is at least 1024, so 3145728 /
                // 1048576 = 3 gives 3GB. The pattern ###.## shows at most two decimals, and the
                // text "0" skips parsing and shows as 0KB.
                if (tempsize / 1024 >= 1024) {
                    tempsize /= 1024 * 1024;
                    setText(format.format(tempsize) + "GB");
                    setHorizontalAlignment(RIGHT);
                } else if (tempsize >= 1024) {
                    setText(format.format(tempsize / 1024) + "MB");
                    setHorizontalAlignment(RIGHT);
                } else {
                    setText(format.format(tempsize) + "KB");
                    setHorizontalAlignment(RIGHT);
                }
            }
            if (isSelected) {
                setOpaque(true);
                setForeground(PluginInterface.COLOR_TABLE_CELL_SELECTED_FOREGROUND);
                setBackground(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
            } else {
                setForeground(Color.WHITE);
            }
            return this;
        }
    }

    /**
     * Shows the time text right-aligned exactly as received. Row 0 is blanked after super has set
     * its text, and its border keeps the left and bottom lines.
     */
    private class MyRendererForDate extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

            setOpaque(false);
            if (row == 0) {
                setText(null);
                setToolTipText(null);
                setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
                return this;
            }
            if (isSelected) {
                setOpaque(true);
                setForeground(PluginInterface.COLOR_TABLE_CELL_SELECTED_FOREGROUND);
                setBackground(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
            } else {
                setForeground(Color.WHITE);
            }
            if (row == (table.getRowCount() - 1)) {
                setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            if (value != null && value.toString().length() != 0) {
                setText(value.toString());
                setHorizontalAlignment(RIGHT);
            }
            return this;
        }
    }

    /**
     * Header renderer: the first column has no left line, column 2 is right-aligned, each title
     * gets a leading space, and titles use a 16-point plain Dialog font in white.
     */
    private class MyRendererForHeader extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            setOpaque(false);
            if (column == 0) {
                setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            setForeground(Color.WHITE);
            if (value != null) {
                if (value.toString().length() != 0) {
                    if (column == 2) {
                        setHorizontalAlignment(RIGHT);
                    } else {
                        setHorizontalAlignment(LEADING);
                    }
                    setText(" " + value.toString());
                }
                setFont(new Font("Dialog", Font.PLAIN, 16));
            }
            return this;
        }
    }

    /**
     * Value held in row 0. It carries a relative path shown as text, plus the root and the clicked
     * position that decide where a double click goes. clearTableModel makes a new instance on
     * every reload, so a highlight or chosen path never outlives its listing.
     */
    private class ParentFolderHandler {

        private Point pressedLocation = null;
        private String remotePath = null;
        private final Font FONT_DIALOG = new Font("Dialog", Font.PLAIN, 12);
        private final JLabel JLABEL = new JLabel();
        private FontMetrics fontMetrics = null;
        private final int LENGTH_OF_SLASH = 3;
        private int starting_X = 0;
        private int distance = 0;
        private String pressedRemotePath;

        public ParentFolderHandler(String sRoot, String path) {
            if (sRoot == null || path == null) {
                throw new NullPointerException("Path is invalid!");
            }
            // Until a click is resolved, the double-click target is the root itself.
            this.pressedRemotePath = sRoot;
            this.remotePath = path;
        }

        // resolves the clicked x position to the path segment under it and builds the path up to that segment
        public void setPressLocation(String sRoot, Point point) {
            pressedRemotePath = sRoot;
            pressedLocation = point;
            // remotePath starts with a slash, so segment 0 is empty and the loop starts at 1. The
            // text is measured as slash (3 px), segment, slash, segment and so on, and the target
            // path grows by one segment per step. For example, with segments PUBLIC (40 px) and
            // docs (25 px), a click at x = 50 misses PUBLIC (3 to 43), moves the total to 46, then
            // hits docs (46 to 71). That sets starting_X = 46, distance = 25 and the path
            // root/PUBLIC/docs.
            String[] segment = remotePath.split("/");
            // A click inside the first 3 pixels keeps the root as target and leaves starting_X and
            // distance at their earlier values.
            if (pressedLocation.x <= LENGTH_OF_SLASH) {
                return;
            }
            int totalLength = LENGTH_OF_SLASH;
            int currentX = pressedLocation.x;
            for (int i = 1; i < segment.length; i++) {
                this.pressedRemotePath = this.pressedRemotePath + "/";
                this.pressedRemotePath = this.pressedRemotePath + segment[i];
                int length = getStringLength(segment[i]);
                // A click in a slash gap or past the end matches no segment, so every segment is
                // appended and the target becomes the full path.
                if ((currentX >= totalLength) & (currentX <= (totalLength + length))) {
                    starting_X = totalLength;
                    distance = length;
                    break;
                } else {
                    totalLength += length;
                    totalLength += LENGTH_OF_SLASH;
                    continue;
                }
            }
        }

        public int getStaringXLocation() {
            return starting_X;
        }

        public int getEndingXDistance() {
            return distance;
        }

        /**
         * Measures with the same 12-point plain Dialog font that the renderer uses, so widths line
         * up with the drawn text; returns 0 for null or if measuring throws.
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
            return this.pressedRemotePath;
        }

        /**
         * Row 0 displays this relative path and also uses it as the tooltip.
         */
        @Override
        public String toString() {
            return remotePath;
        }
    }
    /**
     * Maps each share folder name to the current user's permission number and is filled by update.
     * listValueChange reads it to set iShareFolderPermission, which enables Upload above 1.
     */
    Map permissionMap = new HashMap();

    /**
     * Reloads the share folder list. It cancels the progress-dot timer (any timer other than the
     * shared schedule timer) and clears the map and the list. A background thread then keeps each
     * folder whose value under the current user name is 1 or more and sends a
     * navi_getShareprotocol request for it. Last, it builds rootUrl from the NAS address and
     * stored credentials, which every later listing needs.
     */
    public void update(Observable o, Object arg) {
        if (timer != null && (folderData == null || timer != folderData.getMainResource().getScheduleTimer())) {
            timer.cancel();
        }
        statusLabel.setText(null);
        permissionMap.clear();
        folderListPane.clear();
        Thread getDataThread = new Thread(new Runnable() {

            public void run() {

               try {

                    navi_ConnEngine engine = new navi_ConnEngine(folderData.getMainResource().getNASData().getPhpTcpPort());

                    engine.connect(folderData.getMainResource().getNASData().getIP());
                    engine.navi_key = folderData.getMainResource().getNaviApiKey();

                    List permissions = folderData.getPermission();


                    String username = folderData.getMainResource().getUsername();

                    for (int i = 0; i < permissions.size(); i++) {
                        Map perMap = (Map) permissions.get(i);
                        // The permission is stored as text under the user name. A value of 2 or
                        // more lists the folder with upload allowed, 1 lists it without upload,
                        // and 0 skips it.
                        Integer permission = Integer.valueOf((String) perMap.get(username));
                        if (permission >= 1) {
                            String folderName = (String) perMap.get("folder");

                            engine.setIdent("navi_getShareprotocol");
                            engine.addData("folder", folderName);

                            // One engine serves every folder; setIdent and addData are called
                            // again before each send.
                            engine.sendRequest();
                            permissionMap.put(folderName, permission);
                            folderListPane.addComponent(FolderData.getSmartObject(folderName));
                        }
                    }

                    String ip = folderData.getMainResource().getNASData().getIP();
                    rootUrl = new HttpURL("http://" + ip);
                    rootUrl.setUserinfo(folderData.getMainResource().getUsername(), folderData.getMainResource().getPassword());


                } catch (URIException ex) {
                    // Only URIException is caught here. The finally block validates and repaints
                    // the list and resizes its scroll pane whatever happens.
                    ex.printStackTrace();
                } finally {
                    folderListPane.validate();
                    folderListPane.repaint();
                    folderScrollPane.resize();
                }
            }
        });
        getDataThread.start();
    }

    /**
     * Does nothing; the table refreshes through setTableModelWithRemotePath instead.
     */
    public void refreshUI() {
    }

    /**
     * Returns an empty string for every property name.
     */
    public String getProperty(String name) {
        return "";
    }

    /**
     * Handles status codes from the transfer side. Code 0 shows an uploading message and locks
     * both buttons and the table. Code 16 unlocks them and enables Upload again only when the
     * folder's permission is above 1. Other numbers and any String message change nothing.
     */
    public void updateMessage(Object message) {
        if (message instanceof String) {
        }
        if (message instanceof Integer) {
            int status = ((Integer) message).intValue();
            switch (status) {
                case 0:
                    statusLabel.setText("Uploading files");
                    uploadButton.setEnabled(false);
                    downloadButton.setEnabled(false);
                    folderTable.setEnabled(false);
                    break;
                case 16:
                    statusLabel.setText(bundle.getString("Files uploaded"));
                    if (iShareFolderPermission > 1) {
                        uploadButton.setEnabled(true);
                    }
                    downloadButton.setEnabled(true);
                    folderTable.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * Enables Download when the selection has at least one filled row and does not include row 0.
     * The scan runs from the lowest to the highest selected index: a lowest index of 0 disables
     * the button at once, and otherwise the first selected non-null row enables it. For example,
     * with rows 3 and 5 selected, where 3 is empty and 5 holds a file, Download is enabled.
     */
    class SharedListSelectionHandler implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            if (lsm.isSelectionEmpty()) {
                downloadButton.setEnabled(false);
            } else {
                int minIndex = lsm.getMinSelectionIndex();
                int maxIndex = lsm.getMaxSelectionIndex();
                boolean canDownload = false;
                for (int i = minIndex; i <= maxIndex; i++) {
                    if (i == 0) {
                        downloadButton.setEnabled(false);

                        return;
                    }
                    if (lsm.isSelectedIndex(i)) {
                        Object value = folderTable.getValueAt(i, 0);
                        if (value == null)
                        {
                            continue;
                        } else {
                            canDownload = true;
                            break;
                        }
                    }
                }
                downloadButton.setEnabled(canDownload);
            }
        }
    }

    /**
     * Accepts every event id by returning true.
     */
    public boolean DispatchEvent(int eventId) {
        return true;
    }
}
