package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.smartNavi.dialog.BusyDialog;

import java.awt.Frame;

/**
 * Dialog shown while files go to or come from the NAS: a title, the name of the current file and
 * an endless bar. The transfer thread disposes it when done.
 */
public class TransferDialog extends BusyDialog {

    /**
     * With modal true, setVisible blocks its calling thread until the dialog is disposed.
     */
    public TransferDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public void setNewTitle(String title) {
        setDialogTitle(title);
    }

    /**
     * Holds the current file line, e.g. "x.jpg(3/10)" during recursive transfers.
     */
    public void setMessage(String message) {
        setLabelText(message);
    }
}
