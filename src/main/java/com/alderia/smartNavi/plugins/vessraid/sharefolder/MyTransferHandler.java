/*
 * Accepts files dropped onto a Swing component and uploads them to the remote folder the manager
 * is currently showing. importData collects the dropped File objects into droppedFiles. doUpload
 * then totals the files to send, tells observers that uploading has started, and opens a modal
 * TransferDialog on one thread, which starts a worker thread that does the transfers. When
 * ShareFolder.iUseFirmware is 2, each dropped item goes through NetworkFolderHandler with a share
 * name and sub-path cut from the current path; otherwise WebDAV PUT and MKCOL calls are used, with
 * recursiveUpload walking directories. The counters and transferDialog are shared between the
 * worker, recursiveUpload and the progress messages.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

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

public class MyTransferHandler extends TransferHandler implements CallBackListener
{

    final private boolean DEBUG = false;
    
    /**
     * Holds the File objects of the latest drop; importData clears it before each drop, and the
     * upload thread reads it by index up to the count taken in doUpload.
     */
    private java.util.List droppedFiles = new ArrayList();
    private WanNASFolderManager manager;
    private String username = "";
    private String password = "";
    private String ip = "";
    private MainResource mainResource;
    
    UploadThreadPool tp = new UploadThreadPool( 1 );
    
    /**
     * WebDAV resource that recursiveUpload writes through; doUpload fetches it again from the
     * manager before each upload.
     */
    private WebdavResource wdr = null;
    ResourceBundle bundle = null;
    
    public MyTransferHandler(WanNASFolderManager manager, MainResource mainResource, String username, String password, String ip)
    {
        super();
        this.manager = manager;
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.mainResource = mainResource;
        this.transferDialog = manager.getTransferDialog();
        tp.setTransferDialog(transferDialog);
        // The constructors fetch the WebDAV resource only when ShareFolder.iUseFirmware is not 2.
        if(ShareFolder.iUseFirmware != 2) 
            this.wdr = manager.getWebdavResource();
        bundle=ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/MainBundle");
    }
    
    /**
     * Takes the credentials and address from mainResource; on a VessRAID channel the NAS IP is
     * replaced by the host IP stored under "VessRAID_ShareFolder_" plus the management-port MAC.
     */
    public MyTransferHandler(WanNASFolderManager manager, MainResource mainResource)
    {
        super();
        this.manager = manager;
        this.mainResource = mainResource;
        username = mainResource.getUsername();
        password = mainResource.getPassword();
        ip = mainResource.getNASData().getIP();
        if(mainResource.getNASData().isChannelVessRAID())
        {
            String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), 
                    mainResource.getNASData().getPhpTcpPort());
            // Reads the host IP that the Setting panel saves under this same key.
            ip = mainResource.getSmartDB().getFieldFromConfigFile(
                    "VessRAID_ShareFolder_" + vessRAIDMAC);
        }
        this.transferDialog = manager.getTransferDialog();
        if(ShareFolder.iUseFirmware != 2) 
        {
            this.wdr = manager.getWebdavResource();
        }
        bundle=ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/MainBundle");
    }

    @Override
    public boolean canImport(JComponent jCom, DataFlavor[] data)
    {
        
        // With iUseFirmware 2, a drop is refused unless the current path reaches a share folder
        // and the permission stored for that share is at least 2.
        if(ShareFolder.iUseFirmware == 2)
        {
            Map perMap = manager.getPermission();
            String sPath = manager.getCurrentPath();
            // A path such as "/nas/docs/sub" splits into "", "nas", "docs", "sub", so arrPath[2]
            // is the share "docs"; a path of two or fewer parts is treated as the root.
            String[] arrPath = sPath.split("/");
            if(arrPath.length <= 2)
                return false; //can not drop to root folder
            String sShareFolder = arrPath[2];
            Integer permission = (Integer) perMap.get(sShareFolder);
            if(permission.intValue() < 2)
                return false;
        }
        
        try
        {
            
            for (int i = 0; i < data.length; i++)
            {
                if (DataFlavor.javaFileListFlavor.equals(data[i]))
                {
                    return true;
                }
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads only the first javaFileListFlavor offered, casting each entry to File. Returns false
     * only when no file-list flavor is present; if reading fails, the stack trace is printed and
     * true is still returned.
     */
    @Override
    public boolean importData(JComponent jCom, Transferable t)
    {
        this.droppedFiles.clear();
        DataFlavor[] df = t.getTransferDataFlavors();
        for (int i = 0; i < df.length; i++)
        {
            boolean isFileFlavor = DataFlavor.javaFileListFlavor.equals(df[i]);
            if (isFileFlavor)
            {
                try
                {
                    java.util.List fileList = (java.util.List) t.getTransferData(df[i]);
                    for (int j = 0; j < fileList.size(); j++)
                    {
                        File tempFile = (File) fileList.get(j);
                        droppedFiles.add(tempFile);
                    }
                    showToList();
                    // doUpload only starts threads, so this returns before any file has been sent.
                    this.doUpload();
                    return true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return true;
                }
            }
        }
        return false;
    }

    public java.util.List getDropFiles()
    {
        return this.droppedFiles;
    }
    
    private void showToList()
    {
    }
    
    
    TransferDialog transferDialog = null;
    
    final String[] UNUSEFUL_FILES = {".DS_Store"};
    /**
     * Matches whole names exactly and case-sensitively against UNUSEFUL_FILES, so ".DS_Store" is
     * skipped but "a.DS_Store" is not.
     */
    private boolean isUsefulFile(String fileName)
    {
        for(int i = 0; i < UNUSEFUL_FILES.length; i++)
        {
            if(UNUSEFUL_FILES[i].equals(fileName))
            {
                return false;
            }
        }
        return true;
    }
    
    private void doUpload()
    {        
        if(this.manager == null && this.manager.getCurrentPath() == null)
        {
            return;
        }
        
        // Refreshes wdr so that recursiveUpload writes through the manager's current WebDAV
        // resource.
        wdr = manager.getWebdavResource();
        
        this.uploadFilesCount = 0;
        this.currentUploadingFileIndex = 0;
        
        // The total is computed before the worker starts, so that the "(n/total)" messages have a
        // fixed denominator. For example, a folder holding a.txt and .DS_Store, plus one loose
        // file, gives 2.
        final int droppedFileCount = droppedFiles.size();
        for(int i = 0; i < droppedFileCount; i++)
        {
            uploadFilesCount += this.getUploadFileCount((File)droppedFiles.get(i));
        }
        
        // Observers run here on the caller's thread, before any transfer starts.
        notifyObserver(new Integer(MyTransferHandler.STATUS_UPLOADING));
        
        Thread uploadTread = new Thread(new Runnable() {

            public void run()
            {
                for(int i = 0; i < droppedFileCount; i++)
                {
                    File droppedFile = (File)droppedFiles.get(i);
                    
                    if(ShareFolder.iUseFirmware == 2)
                    {
                        List alPath = new ArrayList();
                        String sPath = manager.getCurrentPath();
                        String[] arrPath = sPath.split("/");
                        String sShareFolder = "";
                        // For "/nas/docs/a/b", the share is "docs" and alPath becomes [a, b], the
                        // sub-folders below the share.
                        sShareFolder = arrPath[2];

                        if(arrPath.length >= 3)
                            for(int j = 3; j < arrPath.length; j++)
                                alPath.add(arrPath[j]);
                        
                        // This branch shows the plain name without the running counter.
                        transferDialog.setMessage(droppedFile.getName());
                        if(droppedFile.isDirectory())
                        {
                            NetworkFolderHandler.uploadFolder(mainResource.getNASData(), sShareFolder, alPath, droppedFile);
                        }
                        else
                        {
                            NetworkFolderHandler.uploadFile(mainResource.getNASData(), sShareFolder, alPath, droppedFile);
                        }
                        
                    }
                    else
                    {
                        if(droppedFile.isDirectory() )
                        {
                            // Recursively go through and upload files and directories
                            recursiveUpload(manager.getCurrentPath(), droppedFile);
                        }
                        else
                        {
                            
                            // The counter is pre-incremented, so the first file shows "(1/total)".
                            if(isUsefulFile(droppedFile.getName()))
                            {
                                transferDialog.setMessage(droppedFile.getName()+"("+String.valueOf(++currentUploadingFileIndex)+"/"+String.valueOf(uploadFilesCount)+")");
                                try
                                {
                                    // PUT goes to the current path plus "/" plus the file name; a
                                    // failure is logged and the loop moves on to the next dropped
                                    // item.
                                    manager.getWebdavResource().putMethod(manager.getCurrentPath()+"/"+droppedFile.getName(), droppedFile);
                                }
                                catch (HttpException ex)
                                {
                                    Logger.getLogger(MyTransferHandler.class.getName()).log(Level.SEVERE, null, ex);
                                }
                                catch (IOException ex)
                                {
                                    Logger.getLogger(MyTransferHandler.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        }
                    }
                }

                // The remote listing is refreshed once after all items, whether or not each
                // transfer succeeded.
                manager.setTableModelWithRemotePath(manager.getCurrentPath());
                
                notifyObserver(new Integer(MyTransferHandler.STATUS_UPLOAD_FINISH));
                
                transferDialog.dispose();
            }
        });
        
        // The dialog is modal, so setVisible blocks this thread until the worker disposes it; that
        // is why the worker is started before setVisible. This also replaces the transferDialog
        // field with a new dialog, which the worker's setMessage calls use.
        Thread showDialog = new Thread(new Runnable() {

            public void run()
            {
                transferDialog = new TransferDialog(null, true);
                transferDialog.setNewTitle(bundle.getString("Uploading"));
                uploadTread.start();
                transferDialog.setVisible(true);
            }
        });
        
        showDialog.start();
    }
    
    /**
     * Returns an unstarted thread that sets the dialog message when it runs.
     */
    private Thread getMessageThread(final String message)
    {
    
        Thread showMessageThread = new Thread(
            new Runnable() {
                public void run()
                {
                    transferDialog.setMessage(message);
                }
            });
        
        return showMessageThread;
    }
    
    private List observers = new ArrayList();
    /**
     * Duplicates are detected with contains, which relies on the listener's equals.
     */
    public void addObservers(CallBackListener listener)
    {
        if(!this.observers.contains(listener))
        {
            this.observers.add(listener);
        }
    }
    
    /**
     * Calls listeners in the order they were added, on the calling thread: for STATUS_UPLOADING
     * that is the dropping thread, and for STATUS_UPLOAD_FINISH the upload worker.
     */
    private void notifyObserver(Object message)
    {
         Iterator it = observers.listIterator();
         while(it.hasNext())
         {
             CallBackListener listener = (CallBackListener)it.next();
             listener.updateMessage(message);
         }
    }
    
    public void updateMessage(Object message)
    {
    }
    
    int currentDownloadingFileIndex = 0;
    int currentUploadingFileIndex = 0;
    int downloadFilesCount = 0;
    int uploadFilesCount = 0;
    
    static public final int STATUS_UPLOADING = 0;
    static public final int STATUS_UPLOAD_FINISH = 16;
    
    /**
     * The remote target is remotePath + "/" + the local name. A directory is created with MKCOL;
     * its child directories recurse, and its files are PUT directly.
     */
    public void recursiveUpload(String remotePath, File localDir) {
        String parentPath = remotePath + "/" + localDir.getName();
        if (localDir.isDirectory()) {
            try {
                // An exception from MKCOL or from a recursive call jumps to the outer catch, so
                // the rest of this directory's entries are skipped.
                manager.getWebdavResource().mkcolMethod(parentPath);
                File[] files = localDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        // Builds the child from the parent's absolute path and the child's name,
                        // so it points at the same entry as files[i].
                        recursiveUpload(parentPath, new File(localDir.getAbsolutePath(), files[i].getName()));
                    } else {
                        try {
                            transferDialog.setMessage(files[i].getName()+"("+String.valueOf(++currentUploadingFileIndex)+"/"+String.valueOf(uploadFilesCount)+")");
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
            // A plain file is PUT straight to remotePath + "/" + its name.
            try {
                        transferDialog.setMessage(localDir.getName()+"("+String.valueOf(++currentUploadingFileIndex)+"/"+String.valueOf(uploadFilesCount)+")");
                        wdr.putMethod(parentPath, localDir);
                    } catch (HttpException ex) {
                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(WanNASFolderManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Counts regular files whose names pass isUsefulFile, recursing into directories; directories
     * themselves count 0. For example, a folder with a.txt, .DS_Store and sub/b.txt gives 2.
     */
    private int getUploadFileCount(File srcFile)
    {
        
        int count = 0;
        if(srcFile.isDirectory())
        {
            File[] files = srcFile.listFiles();
            for(int i = 0; i < files.length; i++)
            {
                count += getUploadFileCount(files[i]);
            }
        }
        else if(isUsefulFile(srcFile.getName()))
        {
             count++;
        }
        
        return count;
    }

    /**
     * Returns true without stopping any running transfer.
     */
    public boolean abort() 
    {
        return true;
    }
    
}
