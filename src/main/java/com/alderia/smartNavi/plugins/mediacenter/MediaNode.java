package com.alderia.smartNavi.plugins.mediacenter;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the media tree: its name (also the user object shown), the DLNA object id where it
 * has one, and its type: 1 Playlist root, 2 Music, 3 Video, 4 a playlist, 5 a music folder, 6 a
 * video folder, 7 "Create Playlist". Playlists and the create node hold no children.
 */
class MediaNode extends DefaultMutableTreeNode {

	String sNodeName;
	String sNodeID;
	int iNodeType;

	MediaNode(String sNodeName) {
		this(sNodeName, null, 0);
	}

	MediaNode(String sNodeName, int iNodeType) {
		this(sNodeName, null, iNodeType);
	}

	MediaNode(String sNodeName, String sNodeID, int iNodeType) {
		// Only type 4 (a playlist) and type 7 (the create node) get allowsChildren false. Type 0
		// comes from the one-argument constructor, and such a node may hold children.
		super(sNodeName, iNodeType != 4 && iNodeType != 7);
		this.sNodeName = sNodeName;
		this.sNodeID = sNodeID;
		this.iNodeType = iNodeType;
	}
}
