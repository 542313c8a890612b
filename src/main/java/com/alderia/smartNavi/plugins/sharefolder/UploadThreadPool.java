package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.smartNavi.commonAction.ThreadPool;

/**
 * Pool for the uploads of files dropped on the WAN folder table, with the dialog showing them.
 */
public class UploadThreadPool extends ThreadPool {
    /**
     * It is only stored here. Nothing in this class reads it back.
     */
    private TransferDialog transferDialog;

    /**
     * n is passed unchanged to ThreadPool.
     */
    public UploadThreadPool(int n) {
        super(n);
    }

    public void setTransferDialog(TransferDialog transferDialog) {
        this.transferDialog = transferDialog;
    }
}
