/*
 * Accepts files dragged onto a Swing component and uploads them to the folder the manager is
 * currently showing on the NAS. importData copies the dropped File objects into droppedFiles, then
 * doUpload counts the files, tells observers an upload has begun, and starts two threads: one
 * builds and shows a modal TransferDialog, and the other performs the uploads. On
 * FIRMWRE_VERSION_NS4600_SR1 firmware, each item goes through NetworkFolderHandler with the share
 * name and subpath split from the current path. On other firmware, folders are mirrored with
 * WebDAV MKCOL and files are sent with PUT. When all items are done, the listing is reloaded,
 * observers get STATUS_UPLOAD_FINISH and the dialog is closed.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.plugin.MainResource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.apache.commons.httpclient.HttpException;
import org.apache.webdav.lib.WebdavResource;

public class MyTransferHandler extends TransferHandler implements CallBackListener {

    private final boolean DEBUG = false;
    /**
     * Files from the latest drop. The list is cleared at the start of each importData and is read
     * by index from the upload thread.
     */
    private List droppedFiles = new ArrayList();
    private WanNASFolderManager manager;
    private String username = "";
    private String password = "";
    private String ip = "";
    private MainResource mainResource;
    UploadThreadPool tp = new UploadThreadPool(1);
    /**
     * WebDAV handle used for the PUTs in recursiveUpload. doUpload reloads it from the manager
     * before every upload, so the value set by a constructor is replaced.
     */
    private WebdavResource wdr = null;
    ResourceBundle bundle = null;
    /**
     * Values posted through notifyObserver: STATUS_UPLOADING before the upload thread starts, and
     * STATUS_UPLOAD_FINISH after the last item.
     */
    public static final int STATUS_UPLOADING = 0x00;
    public static final int STATUS_UPLOAD_FINISH = 0x10;

    /**
     * Uses the caller's credentials and address, and also hands the manager's dialog to the thread
     * pool.
     */
    public MyTransferHandler(WanNASFolderManager manager, MainResource mainResource, String username, String password, String ip) {
        this.manager = manager;
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.mainResource = mainResource;
        this.transferDialog = manager.getTransferDialog();
        tp.setTransferDialog(transferDialog);
        // The WebDAV handle is fetched only for firmware other than FIRMWRE_VERSION_NS4600_SR1,
        // which uploads through NetworkFolderHandler instead.
        if (ShareFolder.iUseFirmware != ShareFolder.FIRMWRE_VERSION_NS4600_SR1) {
            this.wdr = manager.getWebdavResource();
        }

        bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/MainBundle");
    }

    /**
     * Takes the credentials and address from mainResource.
     */
    public MyTransferHandler(WanNASFolderManager manager, MainResource mainResource) {
        this.manager = manager;
        this.mainResource = mainResource;
        this.username = mainResource.getUsername();
        this.password = mainResource.getPassword();
        this.ip = mainResource.getNASData().getIP();
        // When isChannelVessRAID() holds, the address is replaced with the host IP that Setting
        // saved under VessRAID_ShareFolder_ plus the management-port MAC, so it depends on that
        // value having been saved.
        if (mainResource.getNASData().isChannelVessRAID()) {
            String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
            ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
        }
        this.transferDialog = manager.getTransferDialog();
        if (ShareFolder.iUseFirmware != ShareFolder.FIRMWRE_VERSION_NS4600_SR1) {
            this.wdr = manager.getWebdavResource();
        }
        bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/MainBundle");
    }

    @Override
    public boolean canImport(JComponent jCom, DataFlavor[] data) {
        // For FIRMWRE_VERSION_NS4600_SR1, a current path of /root/docs/a splits into ["", "root",
        // "docs", "a"], so the permission of docs is looked up and a value below 2 refuses the
        // drop. A path of /root splits into only two parts and is refused.
        if (ShareFolder.iUseFirmware == ShareFolder.FIRMWRE_VERSION_NS4600_SR1) {
            Map perMap = manager.getPermission();
            String sPath = manager.getCurrentPath();
            String[] arrPath = sPath.split("/");
            if (arrPath.length <= 2) {
                return false;
            }
            String sShareFolder = arrPath[2];
            Integer permission = (Integer) perMap.get(sShareFolder);
            if (permission < 2) {
                return false;
            }
        }
        try {
            for (int i = 0; i < data.length; i++) {
                if (DataFlavor.javaFileListFlavor.equals(data[i])) {
                    return true;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean importData(JComponent jCom, Transferable t) {
        // Returns false only when no offered flavor is javaFileListFlavor. doUpload only starts
        // threads, so importData returns without waiting for the transfer.
        droppedFiles.clear();
        DataFlavor[] df = t.getTransferDataFlavors();
        for (int i = 0; i < df.length; i++) {
            boolean isFileFlavor = DataFlavor.javaFileListFlavor.equals(df[i]);
            if (isFileFlavor) {
                try {
                    List fileList = (List) t.getTransferData(df[i]);
                    for (int j = 0; j < fileList.size(); j++) {
                        File tempFile = (File) fileList.get(j);
                        droppedFiles.add(tempFile);
                    }
                    showToList();
                    doUpload();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
        }
        return false;
    }

    public List getDropFiles() {
        return droppedFiles;
    }

    private void showToList() {
    }
    TransferDialog transferDialog = null;
    /**
     * Names that are excluded from the count and from top-level uploads. They are matched exactly
     * against the file name, not the path.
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

    private void doUpload() {
        // Without a current path there is no destination, so nothing is counted, notified or
        // uploaded.
        if (manager == null || manager.getCurrentPath() == null) {
            return;
        }
        wdr = manager.getWebdavResource();
        // Counters are reset for each drop. uploadFilesCount is the total in messages such as
        // report.pdf(3/10), and currentUploadingFileIndex is pre-incremented before each file.
        uploadFilesCount = 0;
        this.currentUploadingFileIndex = 0;
        final int droppedFileCount = droppedFiles.size();

        for (int i = 0; i < droppedFileCount; i++) {
            // Every dropped folder is walked in full before any upload, so the total is known for
            // the first message.
            uploadFilesCount += getUploadFileCount((File) droppedFiles.get(i));
        }

        // Sent from the calling thread, before either worker thread exists.
        notifyObserver(new Integer(MyTransferHandler.STATUS_UPLOADING));
        // Uploads the dropped files, then refreshes the view and closes the dialog
        final Thread uploadTread = new Thread(new Runnable() {

            public void run() {
                // Items are handled one after another on this thread. A failed PUT is logged and
                // the loop moves on to the next item.
                for (int i = 0; i < droppedFileCount; i++) {
                    File droppedFile = (File) droppedFiles.get(i);
                    if(ShareFolder.iUseFirmware == ShareFolder.FIRMWRE_VERSION_NS4600_SR1){
                        List<String> alPath = new ArrayList();
                        String sPath = manager.getCurrentPath();
                        // For /root/docs/a/b the parts are ["", "root", "docs", "a", "b"], so
                        // sShareFolder becomes docs and alPath becomes [a, b], the subfolders
                        // below the share.
                        String[] arrPath = sPath.split("/");
                        String sShareFolder = "";
                        sShareFolder = arrPath[2];
                        if(arrPath.length >= 3){
                            for(int j=3;j<arrPath.length;j++){
                                alPath.add(arrPath[j]);
                            }
                        }
                        transferDialog.setMessage(droppedFile.getName());
                        if(droppedFile.isDirectory()){
                            NetworkFolderHandler.uploadFolder(mainResource.getNASData(), sShareFolder, alPath, droppedFile);
                        }else{
                            NetworkFolderHandler.uploadFile(mainResource.getNASData(), sShareFolder, alPath, droppedFile);
                        }
                    }else{
                        if (droppedFile.isDirectory()) {
                            recursiveUpload(manager.getCurrentPath(), droppedFile);
                        } else if (isUsefulFile(droppedFile.getName())) {
                            transferDialog.setMessage(droppedFile.getName() + "(" + String.valueOf(++currentUploadingFileIndex) + "/" + String.valueOf(uploadFilesCount) + ")");
                            try {
                                manager.getWebdavResource().putMethod(manager.getCurrentPath() + "/" + droppedFile.getName(), droppedFile);
                            } catch (HttpException ex) {
                                Logger.getLogger(MyTransferHandler.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (IOException ex) {
                                Logger.getLogger(MyTransferHandler.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }                        
                    }
                }
                // Reloads the listing of the current path so the uploaded items appear, then
                // notifies observers and disposes the modal dialog, which releases the thread
                // blocked in setVisible.
                manager.setTableModelWithRemotePath(manager.getCurrentPath());
                notifyObserver(new Integer(MyTransferHandler.STATUS_UPLOAD_FINISH));
                transferDialog.dispose();
            }
        });

        Thread showDialog = new Thread(new Runnable() {

            public void run() {
                // A new modal dialog replaces the one taken from the manager. The upload thread is
                // started before setVisible(true) because showing a modal dialog blocks this
                // thread until dispose is called.
                transferDialog = new TransferDialog(null, true);
                transferDialog.setNewTitle(bundle.getString("Uploading"));
                uploadTread.start();
                transferDialog.setVisible(true);
            }
        });
        showDialog.start();
    }

    /**
     * Creates a thread that shows the given message in the transfer dialog
     */
    private Thread getMessageThread(final String message) {
        // The returned thread is not started, so the caller must call start for the message to be
        // set.
        Thread showMessageThread = new Thread(new Runnable() {

            public void run() {
                transferDialog.setMessage(message);
            }
        });
        return showMessageThread;
    }
    // For call back
    private List observers = new ArrayList();

    public void addObservers(CallBackListener listener) {
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }

    /**
     * Called from both the caller's thread and the upload thread, so listeners may run on either.
     */
    private void notifyObserver(Object message) {
        Iterator it = observers.listIterator();
        CallBackListener listener;
        while (it.hasNext()) {
            listener = (CallBackListener) it.next();
            listener.updateMessage(message);
        }
    }

    public void updateMessage(Object message) {
    }
    /**
     * Shared progress counters, written by doUpload and recursiveUpload and read when building
     * dialog messages.
     */
    int currentDownloadingFileIndex = 0;
    int currentUploadingFileIndex = 0;
    int downloadFilesCount = 0;
    int uploadFilesCount = 0;

    public void recursiveUpload(String remotePath, File localDir) {
        // The remote path is remotePath/name; for example, /root/docs with folder photos gives
        // /root/docs/photos.
        String parentPath = remotePath + "/" + localDir.getName();
        if (localDir.isDirectory()) {
            try {
                // The collection is created before its contents so the PUTs below have a parent.
                // If MKCOL or the listing throws, the rest of this folder is skipped and only
                // logged.
                manager.getWebdavResource().mkcolMethod(parentPath);
                File[] files = localDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        // Subfolders recurse with their own remote path, which mirrors the local
                        // tree depth-first.
                        recursiveUpload(parentPath, new File(localDir.getAbsolutePath(), files[i].getName()));
                    } else {
                        try {
                            transferDialog.setMessage(files[i].getName() + "(" + String.valueOf(++currentUploadingFileIndex) + "/" + String.valueOf(uploadFilesCount) + ")");
                            // A failure on one file is logged and the loop continues with the next
                            // sibling.
                            wdr.putMethod(parentPath + "/" + files[i].getName(), files[i]);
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
            // A plain file passed in is put directly at remotePath/name.
            try {
                transferDialog.setMessage(localDir.getName() + "(" + String.valueOf(++currentUploadingFileIndex) + "/" + String.valueOf(uploadFilesCount) + ")");
                wdr.putMethod(parentPath, localDir);
            } catch (HttpException ex) {
                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Counts files below srcFile recursively, skipping names in UNUSEFUL_FILES. A folder holding
     * a.txt, .DS_Store and sub/b.txt gives 2, and an empty folder gives 0.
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

    /**
     * Returns true and touches no upload state.
     */
    public boolean abort() {

        return true;
    }
}
