package com.alderia.smartNavi.plugins.mediacenter;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;

/**
 * Edits a node's name in place (a new playlist, a rename); the typed text becomes the node's user
 * object when editing stops.
 */
class MediaTreeCellEditor extends DefaultTreeCellEditor {

	MediaTreeCellEditor(JTree jtTree, MediaTreeCellRenderer mtcrRenderer) {
		// The renderer supplies the icon shown beside the text field while a node is being edited.
		super(jtTree, mtcrRenderer);
	}
}
