package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observer;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Media library panel that holds the media tree; the tree model is always handled as a
 * DefaultTreeModel.
 */
public class MediaLibrary extends JPanel implements SubpluginInterface, Observer
{
	private JTree jtMediaTree;

	/* 새로운 노드를 선택된 노드의 형제로 추가한다. blChildrenNode 가 참이면 선택된 노드의 자식으로 추가한다. */
	private void addListNode(MediaNode mnNewMediaNode, boolean blChildrenNode)
	{
		TreePath tpMediaNodeNode = jtMediaTree.getSelectionPath();

		if (tpMediaNodeNode == null)
			return;

		DefaultTreeModel tmMediaLibrary = (DefaultTreeModel)jtMediaTree.getModel();
		// The new node goes to the parent of the selected node, appended after its last child
		// rather than right after the selected node.
		DefaultMutableTreeNode dmtnMediaNodeNode = (DefaultMutableTreeNode)((DefaultMutableTreeNode)tpMediaNodeNode.getLastPathComponent()).getParent();

		if (blChildrenNode)
			dmtnMediaNodeNode = (DefaultMutableTreeNode)tpMediaNodeNode.getLastPathComponent();

		// Inserting through the model, not the node, fires the events that make the tree repaint.
		tmMediaLibrary.insertNodeInto(mnNewMediaNode, dmtnMediaNodeNode, dmtnMediaNodeNode.getChildCount());

		TreePath tpNewTreePath = new TreePath(mnNewMediaNode.getPath());

		jtMediaTree.expandPath(tpNewTreePath);
		jtMediaTree.setSelectionPath(tpNewTreePath);
	}

	/* 새로운 노드를 트리노드의 자식 트리에 추가한다. */
	private void insertTreeNode(MediaNode mnMediaNode)
	{
		TreePath tpSelectedNode;
		DefaultTreeModel tmMediaLibrary;

		tpSelectedNode = jtMediaTree.getSelectionPath();
		if (tpSelectedNode == null)
			return;

		tmMediaLibrary = (DefaultTreeModel)jtMediaTree.getModel();
		DefaultMutableTreeNode dmtnSelectedNode = (DefaultMutableTreeNode)tpSelectedNode.getLastPathComponent();

		tmMediaLibrary.insertNodeInto(mnMediaNode, dmtnSelectedNode, dmtnSelectedNode.getChildCount());

		TreePath tpTreePath = new TreePath(mnMediaNode.getPath());
		// The new node is scrolled into view before its path is expanded and selected.
		jtMediaTree.scrollPathToVisible(tpTreePath);
		jtMediaTree.expandPath(tpTreePath);
		jtMediaTree.setSelectionPath(tpTreePath);
	}

	/* 새로운 노드를 트리노드의 자식 트리에 추가한다. */
	private void insertTreeNode(TreePath tpTreePath, MediaNode mnMediaNode, boolean blExpanded)
	{
		DefaultTreeModel tmMediaLibrary;

		if (tpTreePath == null || mnMediaNode == null)
			return;

		tmMediaLibrary = (DefaultTreeModel)jtMediaTree.getModel();
		DefaultMutableTreeNode dmtnTreePath = (DefaultMutableTreeNode)tpTreePath.getLastPathComponent();

		tmMediaLibrary.insertNodeInto(mnMediaNode, dmtnTreePath, dmtnTreePath.getChildCount());
		TreePath tpRootTreePath = new TreePath(mnMediaNode.getPath());

		jtMediaTree.scrollPathToVisible(tpRootTreePath);

		// The new node stays collapsed unless blExpanded is set.
		if (blExpanded)
			jtMediaTree.expandPath(tpRootTreePath);
	}

	/* 트리노드를 제거한다. */
	private void removeListNode()
	{
		TreePath tpMediaNode = jtMediaTree.getSelectionPath();

		if (tpMediaNode == null)
			return;

		int iMediaPathCount = tpMediaNode.getPathCount();

		DefaultTreeModel tmMediaTree = (DefaultTreeModel)jtMediaTree.getModel();
		MediaNode mnMediaNode = (MediaNode)tpMediaNode.getLastPathComponent();
		// The preorder successor is taken before removal, while it still reflects the node's old
		// position.
		DefaultMutableTreeNode dmtnNextMediaNode = mnMediaNode.getNextNode();

		DefaultMutableTreeNode dmtnParentMediaNode = (DefaultMutableTreeNode)mnMediaNode.getParent();
		MutableTreeNode mtnMediaNode = (MutableTreeNode)dmtnParentMediaNode.getParent();

		// Only nodes with a grandparent are removed, so the children of the root stay, though the
		// selection below still moves.
		if (mtnMediaNode != null)
			tmMediaTree.removeNodeFromParent(mnMediaNode);

		if (dmtnNextMediaNode != null)
		{
			TreePath tpNextMedia = new TreePath(dmtnNextMediaNode.getPath());
			int iNextMediaPathCount = tpNextMedia.getPathCount();

			// An equal path length means the successor sits at the same depth, so it takes the
			// selection. A child of the removed node, which now has a shorter path, or a shallower
			// node, sends the selection to the old parent.
			if (iMediaPathCount == iNextMediaPathCount)
				jtMediaTree.setSelectionPath(tpNextMedia);

			else
			{
				TreePath tpParentMedia = new TreePath(dmtnParentMediaNode.getPath());
				jtMediaTree.setSelectionPath(tpParentMedia);
			}
		}

		else
		{
			TreePath tpParentMedia = new TreePath(dmtnParentMediaNode.getPath());
			jtMediaTree.setSelectionPath(tpParentMedia);
		}
	}

	private void removeTreeNode()
	{
		TreePath tpMediaNode = jtMediaTree.getSelectionPath();

		if (tpMediaNode == null)
			return;

		int iMediaPathCount = tpMediaNode.getPathCount();

		DefaultTreeModel tmMediaTree = (DefaultTreeModel)jtMediaTree.getModel();
		MediaNode mnMediaNode = (MediaNode)tpMediaNode.getLastPathComponent();
		// The same steps as removeListNode: the successor is read before removal and the selection
		// moves afterwards.
		DefaultMutableTreeNode dmtnNextMediaNode = mnMediaNode.getNextNode();		

		DefaultMutableTreeNode dmtnParentMediaNode = (DefaultMutableTreeNode)mnMediaNode.getParent();
		MutableTreeNode mtnMediaNode = (MutableTreeNode)dmtnParentMediaNode.getParent();

		if (mtnMediaNode != null)
			tmMediaTree.removeNodeFromParent(mnMediaNode);

		if (dmtnNextMediaNode != null)
		{
			TreePath tpNextMedia = new TreePath(dmtnNextMediaNode.getPath());
			int iNextMediaPathCount = tpNextMedia.getPathCount();

			if (iMediaPathCount == iNextMediaPathCount)
				jtMediaTree.setSelectionPath(tpNextMedia);

			else
			{
				TreePath tpParentMedia = new TreePath(dmtnParentMediaNode.getPath());
				jtMediaTree.setSelectionPath(tpParentMedia);
			}
		}

		else
		{
			TreePath tpParentMedia = new TreePath(dmtnParentMediaNode.getPath());
			jtMediaTree.setSelectionPath(tpParentMedia);
		}
	}

	/* 이름과 종류가 같은 노드를 트리에서 찾아 제거한다. */
	private void removeTreeNode(MediaNode mnMediaNode)
	{
		if (mnMediaNode == null)
			return;

		DefaultTreeModel tmMediaTree = (DefaultTreeModel)jtMediaTree.getModel();

		if (tmMediaTree == null)
			return;

		// The walk starts at row 0. The first getNextNode skips that node, and the one inside the
		// loop skips another, so the first node compared is the third in preorder.
		TreePath tpMediaNode = jtMediaTree.getPathForRow(0);
		MediaNode mnNextMediaNode = (MediaNode)tpMediaNode.getLastPathComponent();
		MediaNode mnCurrentNode = (MediaNode)mnNextMediaNode.getNextNode();

		do
		{		
			mnCurrentNode = (MediaNode)mnCurrentNode.getNextNode();

			// A match needs both an equal name and an equal type; the loop ends when the successor
			// is null.
			if (mnCurrentNode != null && mnCurrentNode.sNodeName.equals(mnMediaNode.sNodeName) && mnCurrentNode.iNodeType == mnMediaNode.iNodeType)
			{	
				DefaultMutableTreeNode dmtnParentMediaNode = (DefaultMutableTreeNode)mnCurrentNode.getParent();
				MutableTreeNode mtnMediaNode = (MutableTreeNode)dmtnParentMediaNode.getParent();

				// As in removeListNode, matching nodes that sit directly under the root are left
				// in place.
				if (mtnMediaNode != null)
					tmMediaTree.removeNodeFromParent(mnCurrentNode);
			}
		}
		while (mnCurrentNode != null);
	}

	/* 트리의 모든 노드를 제거한다. */
	private void removeAllTreeNode()
	{
		DefaultTreeModel tmMediaTree = (DefaultTreeModel)jtMediaTree.getModel();
		DefaultMutableTreeNode dmtnMediaTree = (DefaultMutableTreeNode)tmMediaTree.getRoot();

		// removeAllChildren works on the node and bypasses the model, so no tree events are fired.
		dmtnMediaTree.removeAllChildren();

		// The reload makes the JTree rebuild its view; without it the removed children would still
		// be shown.
		tmMediaTree.reload();
	}

	/* 매개변수로 넘겨준 TreeNode 의 자식 노드를 모두 지운다. */
	private void removeAllTreeNode(TreePath tpTreePath)
	{
		if (tpTreePath == null)
			return;

		DefaultTreeModel tmMediaTree = (DefaultTreeModel)jtMediaTree.getModel();
		DefaultMutableTreeNode dmtnTreePath = (DefaultMutableTreeNode)tpTreePath.getLastPathComponent();

		dmtnTreePath.removeAllChildren();

		// A full reload is needed here too, even though only one subtree changed.
		tmMediaTree.reload();
	}

	/**
	 * Every handler is empty, so mouse events cause no action.
	 */
	class MouseHandler implements MouseListener{
		public void mouseClicked(MouseEvent evt)
		{
		}

		public void mousePressed(MouseEvent evt)
		{
		}

		public void mouseReleased(MouseEvent evt)
		{
		}

		public void mouseEntered(MouseEvent evt)
		{}

		public void mouseExited (MouseEvent evt)
		{
		}
	}

}
