/*
 * Wraps a list of labels for a drag in the single flavor javaFileListFlavor, so a drop target that
 * accepts file lists asks for that flavor and receives the list as it was given, not a copy.
 */
package com.alderia.smartNavi.plugins.album;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

/**
 * The selected source labels dragged onto the photo panel, as a file list inside the program.
 */
class LabelTransferable implements Transferable {

    private final List labels;

    LabelTransferable(List labels) {
        this.labels = labels;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{DataFlavor.javaFileListFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.javaFileListFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any other flavor is refused with the standard exception.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return labels;
    }
}
