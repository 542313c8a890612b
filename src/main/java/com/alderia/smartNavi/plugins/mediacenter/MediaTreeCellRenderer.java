package com.alderia.smartNavi.plugins.mediacenter;

import java.awt.Color;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the media tree's nodes in white on the panel's background, folders with folder icons.
 */
class MediaTreeCellRenderer extends DefaultTreeCellRenderer {

	MediaTreeCellRenderer() {
		setTextNonSelectionColor(Color.WHITE);
		// Alpha 0 makes the unselected background transparent, so the panel shows through.
		setBackgroundNonSelectionColor(new Color(0, 0, 0, 0));
	}
}
