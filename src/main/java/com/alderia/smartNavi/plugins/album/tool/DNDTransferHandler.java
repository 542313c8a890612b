/*
 * Swing TransferHandler that imports dropped files or SourceLabel objects into a PhotoPanel.
 * importData reads the Java file-list flavor and, depending on the list's first element, either
 * keeps regular files ending in bmp, jpeg or jpg and walks folders through filterPictureFile, or
 * takes every element as a SourceLabel. It collects the results in droppedFiles, which each import
 * clears first and then hands whole to the panel. The panel and the extension list are set only by
 * the JPanel constructor, and only when that panel is a PhotoPanel.
 */
package com.alderia.smartNavi.plugins.album.tool;

import com.alderia.smartNavi.plugins.album.PhotoPanel;
import com.alderia.smartNavi.plugins.album.SourceLabel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

public class DNDTransferHandler extends TransferHandler {
    
    private static final String PHOTO_PANEL = "PhotoPanel";
    private final boolean DEBUG = false;
    /**
     * A single live list, reused across imports; the panel and getDropFiles receive this same
     * object.
     */
    private List droppedFiles = new ArrayList();
    private PhotoPanel photoPanel;
    private List imageExtensions;
    private static final String SOURCE_IS_FILE = "File";

    public DNDTransferHandler() {
    }

    public DNDTransferHandler(JPanel panel) {
        if (panel instanceof PhotoPanel) {
            photoPanel = (PhotoPanel) panel;
            imageExtensions = new ArrayList();
            imageExtensions.add("bmp");
            imageExtensions.add("jpeg");
            imageExtensions.add("jpg");
        }

    }

    /**
     * The loop has no effect, so any non-null flavor array is accepted. A null array throws inside
     * the try and yields false.
     */
    public boolean canImport(JComponent jCom, DataFlavor[] data) {
        try {
            for (int i = 0; i < data.length; i++) {
                if (DataFlavor.stringFlavor.equals(data[i])) {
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
        // Clears results from the previous drop so they are not imported again.
        droppedFiles.clear();
        //Step 1. Determine the data flavor
        DataFlavor[] df = t.getTransferDataFlavors();
        for (int i = 0; i < df.length; i++) {
            if (DataFlavor.javaFileListFlavor.equals(df[i])) {
                try {
                    List fileList = (java.util.List) t.getTransferData(df[i]);                   
                    // The first element decides how the whole list is read. An empty list makes
                    // get(0) throw, which the catch below turns into a true return with nothing
                    // added.
                    if (fileList.get(0) instanceof File) {
                        for (int j = 0; j < fileList.size(); j++) {
                            File file = (File) fileList.get(j);
                            if (file.isFile()) {
                                String filePath = file.getAbsolutePath();
                                // The extension is the text after the last dot and is compared
                                // case-insensitively, so "a.JPG" and "a.jpg" are both kept.
                                String[] subString = filePath.split("\\.");
                                // A path with no dot splits into one piece and is skipped. The
                                // split covers the whole path, so for /home/a.b/readme the last
                                // piece is b/readme, which matches no extension.
                                if (subString.length > 1) {

                                    if (imageExtensions.contains(subString[subString.length - 1].toLowerCase(Locale.ROOT))) {
                                        droppedFiles.add(file);
                                    }
                                }
                            } else {
                                // Anything that is not a regular file, such as a folder, is
                                // scanned recursively for pictures.
                                filterPictureFile(file);
                            }
                        }
                    } else {
                        for (int j = 0; j < fileList.size(); j++) {
                            // Each element is cast to SourceLabel, so a list mixing labels with
                            // other types throws and ends the import.
                            SourceLabel label = (SourceLabel) fileList.get(j);
                            droppedFiles.add(label);
                        }
                    }
                    // Called once, after every element has been examined.
                    addPhotoToSelectedLocation();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading or handing off is printed, and the import is still
                    // reported as done.
                    return true;
                }
            } else if (DataFlavor.stringFlavor.equals(df[i])) {
            }
        }
        // Reached only when no file-list flavor is offered; the first file-list flavor found ends
        // the loop through a return.
        return false;
    }

    /**
     * Collects picture files from the given file or, recursively, directory.
     */
    public void filterPictureFile(File file) {
        if (file.isFile()) {
            String filePath = file.getAbsolutePath();
            String[] subString = filePath.split("\\.");
            if (subString.length > 1) {
                if (imageExtensions.contains(subString[subString.length - 1].toLowerCase(Locale.ROOT))) {
                    droppedFiles.add(file);
                }
            }
        } else if (file.isDirectory()) {
            // listFiles returns null when the folder cannot be read, hence the check. The
            // recursion reaches nested folders at any depth.
            File[] subFiles = file.listFiles();
            if (subFiles != null && subFiles.length > 0) {
                for (int i = 0; i < subFiles.length; i++) {
                    filterPictureFile(subFiles[i]);
                }
            }
        }
    }

    /**
     * Returns the live list, which the next importData clears.
     */
    public List getDropFiles() {
        return droppedFiles;
    }

    public void addPhotoToSelectedLocation() {
        
        // Passes droppedFiles itself, with false as the second argument.
        photoPanel.setSourceSelectedList(droppedFiles, false);
    }
}
