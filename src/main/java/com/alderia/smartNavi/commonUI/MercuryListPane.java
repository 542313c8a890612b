/*
 * Shows a vertical list of SmartObject items inside a transparent panel and keeps at most one of
 * them selected. addComponent puts each item's Swing component into panelBody, with a 15-pixel
 * strut between neighbours, and gives the item the shared componentListener. When an item reports
 * a value change, that listener clears the selection on every other item and then passes the event
 * to the single outer listener, if one is set. Lookups by name, selection by name and clear all
 * work through the components list, which is kept in the same order as the rows in panelBody.
 */
package com.alderia.smartNavi.commonUI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;

public class MercuryListPane extends javax.swing.JPanel {

    /**
     * Holds the SmartObject items in the order they were added; it matches the order of their
     * components in panelBody, not counting the struts.
     */
    protected List components = new ArrayList();
    /**
     * Outer listener, set by addComponentListener; it stays null until that is called, and each
     * event that reaches it is checked for null.
     */
    protected MercuryListPaneListener listPaneListener;
    /**
     * Internal listener that every added item shares; it applies the single-selection rule before
     * passing events on.
     */
    protected MercuryListPaneListener componentListener;

    /** Creates new form MercuryListPane */
    public MercuryListPane() {
        initComponents();

        // Deselects every item other than the sender, compared by identity, so the sender keeps
        // its own selected state and only then notifies the outer listener.
        componentListener = new MercuryListPaneListener() {
            public void listValueChange(SmartObject object) {
                for (int i = 0; i < components.size(); i++) {
                    SmartObject obj = (SmartObject) components.get(i);
                    if (obj != object) {
                        obj.setSelected(false);
                    }
                }
                if (listPaneListener != null) {
                    listPaneListener.listValueChange(object);
                }
            }

            public void mouseDoubleClick(SmartObject object) {

                if (listPaneListener != null) {
                    listPaneListener.mouseDoubleClick(object);
                }
            }
        };
    }
    /**
     * Size mode passed on to items; setSmall changes only the items already in the list, and
     * addComponent does not apply it to items added later.
     */
    protected boolean isSmall = false;

    public boolean isSmall() {
        return isSmall;
    }

    public void setSmall(boolean isSmall) {
        this.isSmall = isSmall;
        for (int i = 0; i < components.size(); i++) {
            SmartObject obj = (SmartObject) components.get(i);
            obj.setSmall(isSmall);
        }
    }

    /**
     * The strut is added before the item, so none goes above the first row; with three items the
     * order is A, strut, B, strut, C.
     */
    public void addComponent(SmartObject object) {
        try {
            if (components.size() > 0) {
                panelBody.add(Box.createVerticalStrut(15));
            }

            object.addComponentListener(componentListener);
            components.add(object);

            panelBody.add(object.getComponent());
        } catch (Exception ex) {
        }
    }

    /**
     * Linear search by name that returns the first match, so the earliest added item wins among
     * duplicates; returns null when nothing matches or the list is empty.
     */
    public SmartObject getComponent(String objectName) {
        SmartObject innerObj = null;
        Iterator it = components.iterator();
        while (it.hasNext()) {
            innerObj = (SmartObject) it.next();
            if (innerObj.getName().equals(objectName)) {
                return innerObj;
            }
        }
        return null;
    }

    public void setSelectedValue(SmartObject obj) {
    }

    /**
     * Calls SelectedMe on the first item whose name matches and stops there; it does nothing if no
     * name matches.
     */
    public void SelectedSmartObject(String objName) {
        SmartObject innerObj = null;
        Iterator it = components.iterator();
        while (it.hasNext()) {
            innerObj = (SmartObject) it.next();
            if (innerObj.getName().equals(objName)) {
                innerObj.SelectedMe();
                return;
            }
        }
    }

    /**
     * Overloads JComponent.addComponentListener with a different parameter type; it keeps only one
     * listener, so each call replaces the one before.
     */
    public void addComponentListener(MercuryListPaneListener listPaneListener) {
        this.listPaneListener = listPaneListener;
    }

    /**
     * removeAll also takes away the struts, so the next addComponent starts again with no strut;
     * validate and updateUI make the emptied panel lay out and repaint.
     */
    public void clear() {
        components.clear();
        panelBody.removeAll();
        this.validate();
        this.updateUI();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        panelBody = new javax.swing.JPanel();
        topStripLabel = new javax.swing.JLabel();
        bottomStripLabel = new javax.swing.JLabel();
        leftStripLabel = new javax.swing.JLabel();
        rightStripLabel = new javax.swing.JLabel();

        // Transparent, so the parent's background shows around and between the rows.
        setOpaque(false);
        setLayout(new java.awt.BorderLayout());

        panelBody.setOpaque(false);
        // Y_AXIS BoxLayout stacks item components and struts from top to bottom in the order they
        // were added.
        panelBody.setLayout(new javax.swing.BoxLayout(panelBody, javax.swing.BoxLayout.Y_AXIS));
        add(panelBody, java.awt.BorderLayout.CENTER);

        // Empty labels fixed at 2 pixels high at the top and bottom, and 1 pixel wide at the
        // sides, act as margins around panelBody in the BorderLayout.
        topStripLabel.setMaximumSize(new java.awt.Dimension(0, 2));
        topStripLabel.setMinimumSize(new java.awt.Dimension(0, 2));
        topStripLabel.setPreferredSize(new java.awt.Dimension(0, 2));
        add(topStripLabel, java.awt.BorderLayout.NORTH);

        bottomStripLabel.setMaximumSize(new java.awt.Dimension(0, 2));
        bottomStripLabel.setMinimumSize(new java.awt.Dimension(0, 2));
        bottomStripLabel.setPreferredSize(new java.awt.Dimension(0, 2));
        add(bottomStripLabel, java.awt.BorderLayout.SOUTH);

        leftStripLabel.setMaximumSize(new java.awt.Dimension(1, 0));
        leftStripLabel.setMinimumSize(new java.awt.Dimension(1, 0));
        leftStripLabel.setPreferredSize(new java.awt.Dimension(1, 0));
        add(leftStripLabel, java.awt.BorderLayout.WEST);

        rightStripLabel.setMaximumSize(new java.awt.Dimension(1, 0));
        rightStripLabel.setMinimumSize(new java.awt.Dimension(1, 0));
        rightStripLabel.setPreferredSize(new java.awt.Dimension(1, 0));
        add(rightStripLabel, java.awt.BorderLayout.EAST);
    }
    private javax.swing.JLabel bottomStripLabel;
    private javax.swing.JLabel topStripLabel;
    private javax.swing.JLabel leftStripLabel;
    private javax.swing.JLabel rightStripLabel;
    private javax.swing.JPanel panelBody;
}
