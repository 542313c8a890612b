package com.alderia.smartNavi.plugins.smartSYNC;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws an OutlineNode of the restore tree as a check box: ticked when the node is chosen, greyed
 * when it cannot be.
 */
class NASRenderer extends JCheckBox implements TreeCellRenderer {

    NASRenderer() {
        setOpaque(false);
        setForeground(Color.WHITE);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Every value in the tree must be an OutlineNode. One check box draws all rows, so each
        // call sets the text, the tick and the enabled state.
        OutlineNode node = (OutlineNode) value;
        setText(node.toString());
        setSelected(node.isSelected());
        setEnabled(node.isEnable());
        return this;
    }
}
