package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.smartNavi.dialog.BusyDialog;

import java.awt.Frame;

/**
 * Shown while files dropped on the tree are copied into the library; the copying thread disposes
 * it, and closing it stops the copying.
 */
class TransferDialog extends BusyDialog {

	TransferDialog(Frame parent, boolean modal) {
		super(parent, modal);
	}

	void setNewTitle(String sTitle) {
		setDialogTitle(sTitle);
	}

	void setMessage(String sMessage) {
		setLabelText(sMessage);
	}

	/**
	 * Forwards to setModal. A modality change on a visible dialog may only take effect once the
	 * dialog is shown again.
	 */
	void setModallity(boolean blModal) {
		setModal(blModal);
	}
}
