/*
 * Drop-target listener that accepts copy or move drags and, on drop, passes any dropped file list
 * to a PhotoPanel, then clears the shared source-label selection kept by MakeAlbum. The drag
 * callbacks reject a drag only when its action is neither copy nor move. The drop is accepted as a
 * copy, each offered flavor is checked, and only the Java file-list flavor is handled; the drop is
 * always reported complete.
 */
package com.alderia.smartNavi.plugins.album.samplecode;

import com.alderia.smartNavi.plugins.album.MakeAlbum;
import com.alderia.smartNavi.plugins.album.PhotoPanel;
import com.alderia.smartNavi.plugins.album.SourceLabel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LabelDropTargetListener implements DropTargetListener {

    private JPanel To;
    private JScrollPane sample;
    private PhotoPanel photoPanel;
    
    /**
     * Only this constructor sets photoPanel, and photoPanel is the object drop passes the file
     * list to.
     */
    public LabelDropTargetListener(PhotoPanel photoPanel) {
        this.photoPanel= photoPanel; 
    }
    
    public LabelDropTargetListener(JPanel To) {
        
        this.To = To; 
    }

    public LabelDropTargetListener(JScrollPane sample) {
        this.sample = sample;
    }

    /**
     * Rejects the drag when its action has neither the copy nor the move bit; otherwise the drag
     * is left as offered.
     */
    public void dragEnter(DropTargetDragEvent evt) {
        evt.getDropAction();
        
        if (!isDragAcceptable(evt)) {
            evt.rejectDrag();
            return;
        }        
    }

    public void dragOver(DropTargetDragEvent evt) {
    }

    /**
     * Repeats the dragEnter check, since the changed action may no longer include copy or move.
     */
    public void dropActionChanged(DropTargetDragEvent evt) {
        if (!isDragAcceptable(evt)) {
            evt.rejectDrag();
            return;
        } 
    }

    public void dragExit(DropTargetEvent evt) {
    }

    public void drop(DropTargetDropEvent evt) {

        // is this an acceptable drop ?
        if (!isDropAcceptable(evt)) {
            evt.rejectDrop();
            return;
        }
        // accept the drop so we can access the data.
        evt.acceptDrop(DnDConstants.ACTION_COPY);

        // Get the data that is being dropped; only file lists are handled.
        Transferable tr = evt.getTransferable();
        DataFlavor[] flavors = tr.getTransferDataFlavors();
        for (int i = 0; i < flavors.length; i++) {
            try {
                DataFlavor d = flavors[i];
                if (d.equals(DataFlavor.javaFileListFlavor)) {
                    // The raw List goes to the panel unchanged, with false as the second argument;
                    // its elements are whatever the drag source put in the file list.
                    List fileList = (List) tr.getTransferData(d);
                    
                    /**
                     * From sourcePhote add photo to destinationPhoto.
                     * If someone photo object exists then won't add in.
                     */
                    photoPanel.setSourceSelectedList(fileList, false);
                    // 清除photopanel上拖放的selectlable 
                    List sourceSelectedList = MakeAlbum.getSourceSelectedList();
                    // Each label in MakeAlbum's shared selection is unmarked and its border
                    // redrawn before the list is emptied, so no label still looks selected after
                    // the drop.
                    for (int j = 0; j < sourceSelectedList.size(); j++) {
                        SourceLabel sl = (SourceLabel) sourceSelectedList.get(j);
                        sl.setIsSelected(false);
                        sl.setItemBorder();
                    }
                    sourceSelectedList.clear();
                    
                    // Records the photo panel as the last clicked area in the static MakeAlbum
                    // state.
                    MakeAlbum.lastMouseClick = "PhotoPanel";
                    
                }
            } catch (UnsupportedFlavorException ex) {
                // A failure on one flavor is only logged; the loop goes on to the next flavor.
                Logger.getLogger(LabelDropTargetListener.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(LabelDropTargetListener.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Reports success whether or not a file-list flavor was found.
        evt.dropComplete(true);
    }

    public boolean isDragAcceptable(DropTargetDragEvent evt) {
        // ACTION_COPY_OR_MOVE is copy and move ORed together, so ACTION_LINK alone gives zero and
        // is rejected, while ACTION_MOVE gives a non-zero value and is accepted.
        if ((evt.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDropAcceptable(DropTargetDropEvent evt) {
        if ((evt.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0) {
            return true;
        } else {
            return false;
        }
    }
}
