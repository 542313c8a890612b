/*
 * Accepts drags that offer a Java file list. On a drop it keeps only directories and hands them to
 * the PhotoPanel, reporting success only when at least one folder was kept.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Takes the folders dropped on the backup panel as its sources; dropped files are left out.
 */
class MyTransferHandler extends TransferHandler {

    private final PhotoPanel panel;

    MyTransferHandler(PhotoPanel panel) {
        this.panel = panel;
    }

    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        return Arrays.asList(flavors).contains(DataFlavor.javaFileListFlavor);
    }

    public boolean importData(JComponent c, Transferable t) {
        try {
            List folders = new ArrayList();
            // isDirectory is false for plain files and for paths that do not exist, so both are
            // left out.
            for (Object f : (List) t.getTransferData(DataFlavor.javaFileListFlavor)) {
                if (((File) f).isDirectory()) {
                    folders.add(f);
                }
            }
            // Called even with an empty list, so a drop of files alone hands the panel no sources.
            panel.setSourceSelectedList(folders);
            return !folders.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
