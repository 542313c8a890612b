package com.alderia.smartNavi.dialog;

import java.awt.Frame;

/**
 * Busy dialog handed out by NaviDialog.showBusyDialog. Callers start their worker first and then
 * call setVisible(true); the worker ends it with dispose(), so a dialog already disposed is not
 * shown again.
 */
public class BusyDialog extends WaitDialog {
    private volatile boolean disposed = false;

    public BusyDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public void setDialogTitle(String title) {
        setTitle(title);
    }

    public void setLabelText(String text) {
        label.setText(text);
        pack();
    }

    public void setVisible(boolean b) {
        if (!b || !disposed)
            super.setVisible(b);
    }

    public void dispose() {
        disposed = true;
        super.dispose();
    }
}
