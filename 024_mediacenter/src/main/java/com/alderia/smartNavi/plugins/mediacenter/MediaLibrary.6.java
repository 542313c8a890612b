package com.alderia.smartNavi.plugins.mediacenter;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.awt.dnd.DropTargetListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

public class MediaLibrary extends javax.swing.JPanel implements SubpluginInterface, Observer{
    private ResourceBundle resourceBundle;
    private MainResource mainResource;
    
    class TreeDropTarget implements DropTargetListener{
        
        private List alDropFile=new ArrayList();
        private String sUploadPath;
        private TransferDialog tdUpload;

        private void uploadFileToNAS() {
            // Worker thread for the upload. The dialog thread below starts it, so tdUpload is
            // already assigned when this runs.
            final Thread thUpload = new Thread(new Runnable() {
                public void run() {
                    
                    if (sUploadPath == null || sUploadPath.length() == 0);
                    else {
                        for (int i = 0; i < alDropFile.size(); i++) {
                            // The dialog going hidden is the stop signal. Files after that point
                            // are not processed.
                            if (!tdUpload.isVisible()) {
                                System.out.println("!tdUpload.isVisible()");
                                break;
                            }
                            
                            System.out.println("copy");
                            File fDropFile = (File)alDropFile.get(i);
                            
                        }
                    }
                    tdUpload.dispose();
                    
                    reflashUI();
                }
            });
            
            // Builds the modal dialog on its own thread, because setVisible(true) on a modal
            // dialog blocks until the dialog is disposed.
            final Thread thUploadDialog = new Thread(new Runnable() {
                public void run() {
                    tdUpload = new TransferDialog(mainResource.getMainFrame(),true);
                    tdUpload.setNewTitle(resourceBundle.getString("Uploading"));
                    tdUpload.setMessage(resourceBundle.getString("Please wait"));
                    tdUpload.setModallity(true);
                    // The worker must start before setVisible(true). That call blocks, and only
                    // the worker's dispose() lets it return.
                    thUpload.start();
                    tdUpload.setVisible(true);
                }
            });
            
            thUploadDialog.start();
        }

        /**
         * Returns the files sorted by absolute path, minus any entry that lies inside another
         * listed directory. Copying the parent already copies its contents. The result comes out
         * in descending path order because the scan runs from the end.
         */
        protected File[] getFileList(List files) {
            int size = files.size();
            File[] f = new File[size];
            int count = 0;
            for (Iterator iter = files.iterator(); iter.hasNext();) {
                f[count++] = (File) iter.next();
            }
            
            // Sort by absolute path
            Arrays.sort(f, new Comparator() {
                public boolean equals(Object o1) {
                    return false;
                }
                
                // Ascending path order puts a directory before everything beneath it. The
                // nested-file check below depends on that order.
                public int compare(Object o1, Object o2) {
                    File f1 = (File) o1;
                    File f2 = (File) o2;
                    return f1.getAbsolutePath()
                    .compareTo(f2.getAbsolutePath());
                }
            });

            // We don't want to confuse nested files with top-level ones
            Vector v = new Vector();
            char separator = System.getProperty("file.separator").charAt(0);
            
            // For each path, look at every earlier (shorter or smaller) path. If that path is a
            // real ancestor, skip this one. Example: "/a" and "/a/b" keep only "/a".
            outer:
            for (int i = f.length - 1; i >= 0; i--) {
                String secondPath = f[i].getAbsolutePath();
                int secondLength = secondPath.length();
                
                for (int j = i - 1; j >= 0; j--) {
                    String firstPath = f[j].getAbsolutePath();
                    int firstLength = firstPath.length();
                    
                    // The separator test keeps siblings that only share a prefix. "/ab" is not
                    // inside "/a", because charAt(2) is 'b' and not the separator. The length test
                    // stops a duplicate path from dropping itself.
                    if (secondPath.startsWith(firstPath) &&
                    firstLength != secondLength &&
                    secondPath.charAt(firstLength) == separator)
                        continue outer;
                }
                v.add(f[i]);
            }
            
            f = new File[v.size()];
            v.copyInto(f);
            
            return f;
        }
        
        /**
         * Same worker-and-modal-dialog pattern as uploadFileToNAS, but this one copies the
         * de-nested list into sUploadPath.
         */
        private void copyFileToNAS() {
            final Thread thUpload = new Thread(new Runnable() {
                public void run() {
                    try {
                        
                        File[] arrFileList =getFileList(alDropFile);
                        //進行copy
                        for (int i = 0; i < arrFileList.length; i++) {
                            File fFileList = arrFileList[i];
                            // Entries that are null or no longer exist on disk are skipped without
                            // error.
                            if (fFileList != null && fFileList.exists()) {
                                // Closing the dialog cancels the copy between top-level entries,
                                // though not partway through a folder.
                                if (!tdUpload.isVisible())
                                    break;
                                if (fFileList.isDirectory())
                                    transferFolder(fFileList, new File(sUploadPath));
                                else
                                    transferFile(fFileList, new File(sUploadPath));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Runs even after an exception, so the blocked setVisible(true) on the dialog
                    // thread always returns.
                    tdUpload.dispose();
                    reflashUI();
                }
            });
            
            final Thread thUploadDialog = new Thread(new Runnable() {
                public void run() {
                    tdUpload = new TransferDialog(mainResource.getMainFrame(),true);
                    tdUpload.setNewTitle(resourceBundle.getString("Uploading"));
                    tdUpload.setMessage(resourceBundle.getString("Please wait"));
                    tdUpload.setModallity(true);
                    thUpload.start();
                    tdUpload.setVisible(true);
                }
            });
            
            thUploadDialog.start();
        }
        
        /**
         * Recursively copies fSourceDirectory into fTargetDirectory/<source name>. Any exception
         * is printed and the copy stops there.
         */
        public void transferFolder(File fSourceDirectory, File fTargetDirectory) {
            try {
                File fParentDirectory = fTargetDirectory;
                // Refuses to copy a folder into itself or into one of its descendants, which would
                // otherwise recurse without end. Example: source "/a" with target "/a/b" returns
                // at once.
                while ( fParentDirectory != null ){
                    if ( fParentDirectory.equals(fSourceDirectory) )
                        return;
                    fParentDirectory = fParentDirectory.getParentFile();
                }
                
                String sSourceDirectoryName = fSourceDirectory.getName();
                File fNewDirectory = new File(fTargetDirectory,sSourceDirectoryName);
                // An existing folder of the same name is merged into. The only exception is when
                // it is the source itself.
                if (fNewDirectory.exists()){
                    if ( fNewDirectory.equals(fSourceDirectory) )
                        return;
                }else{
                    // If the directory cannot be created, nothing beneath it is copied.
                    if ( !fNewDirectory.mkdir() )
                        return;
                }
                
                File[] arrSourceDirectory = fSourceDirectory.listFiles();
                for (int i = 0 ; i < arrSourceDirectory.length ; i++){
                    File fDirectory = arrSourceDirectory[i];
                    if (fDirectory.isFile())
                        transferFile(fDirectory,fNewDirectory);
                    else if (fDirectory.isDirectory())
                        transferFolder(fDirectory,fNewDirectory);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        /**
         * Copies one file into fTargetDirectory under the same name, overwriting any existing file
         * there.
         */
        public void transferFile(File fSourceFile, File fTargetDirectory) {
            String sFileName = fSourceFile.getName();
            File fNewFile = new File(fTargetDirectory,sFileName);
            // Copying a file onto itself would truncate it when the output stream opens, so that
            // case returns first.
            if ( fNewFile.exists() && fNewFile.equals(fSourceFile))
                return;
            
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            
            try {
                bis = new BufferedInputStream(new FileInputStream(fSourceFile));
                bos = new BufferedOutputStream(new FileOutputStream(fNewFile));
                
                int n;
                byte buf[] = new byte[4096];
                // read returns -1 at end of stream. Copy in 4096-byte blocks until then.
                while ((n = bis.read(buf, 0, buf.length)) > 0)
                    bos.write(buf, 0, n);
                
            } catch (java.io.IOException ex) {
            } finally {
                try {
                    // Each stream is closed separately in finally, so an exception in the copy
                    // never leaves an open handle.
                    if (bis != null)
                        bis.close();
                    if (bos != null)
                        bos.close();
                } catch (java.io.IOException ex) {
                    // ignore
                }
            }
        }
        
    }
    
    /**
     * Returns the lowest-numbered unused "Playlist n.lst", starting at 1. Example: {"Playlist
     * 1.lst","Playlist 3.lst"} gives "Playlist 2.lst". A null or empty array gives "Playlist
     * 1.lst".
     */
    public static  String getNewListName(String[] arrListName){
        if ( arrListName == null || arrListName.length == 0 )
            return "Playlist 1.lst";
        int iIndex = 0;
        // The loop only ends by returning, or when ++iIndex overflows to a negative value. In that
        // case the method returns null.
        while (iIndex >= 0){
            boolean blTheSameName = false;
            String sListName = "Playlist "+ (++iIndex) + ".lst";
            for (int i = 0 ; i < arrListName.length ; i++){
                if (sListName.equals(arrListName[i])){
                    blTheSameName = true;
                    break;
                }
            }
            if (!blTheSameName)
                return sListName;
        }
        return null;
    }
    
    /**
     * Same rule as getNewListName, but without the ".lst" extension.
     */
    public static  String getDLNAListName(String[] arrListName){
        if ( arrListName == null || arrListName.length == 0 )
            return "Playlist 1";
        int iIndex = 0;
        while (iIndex >= 0){
            boolean blTheSameName = false;
            String sListName = "Playlist "+ (++iIndex);
            for (int i = 0 ; i < arrListName.length ; i++){
                if (sListName.equals(arrListName[i])){
                    blTheSameName = true;
                    break;
                }
            }
            if (!blTheSameName)
                return sListName;
        }
        return null;
    }

    
    /**
     * Lowest unused "Folder n", starting at 1. Example: {"Folder 1","Folder 2"} gives "Folder 3".
     */
    public static String getNewFolderName(String[] arrFolderName){
        if ( arrFolderName == null || arrFolderName.length == 0 )
            return "Folder 1";
        int iIndex = 0;
        while (iIndex >= 0){
            boolean blTheSameName = false;
            String sFolderName = "Folder "+ (++iIndex);
            for (int i = 0 ; i < arrFolderName.length ; i++){
                if (sFolderName.equals(arrFolderName[i])){
                    blTheSameName = true;
                    break;
                }
            }
            if (!blTheSameName)
                return sFolderName;
        }
        return null;
    }
}
