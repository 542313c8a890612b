/*
 * Stacks SmartObject entries vertically in a transparent panel and keeps at most one of them
 * selected. Each entry added through addComponent gets the shared componentListener. When an entry
 * reports a value change, that listener deselects every other entry and then forwards the event,
 * as it does double clicks, to the single outside listener set by addComponentListener. The
 * components list and panelBody are kept in step: addComponent adds to both and clear empties
 * both.
 */
package com.alderia.smartNavi.commonUI;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MercuryListPane extends JPanel {

    /**
     * Entries in insertion order; name lookups walk it from the front, so with duplicate names the
     * first entry wins.
     */
    protected List components = new ArrayList();
    protected MercuryListPaneListener listPaneListener;
    protected MercuryListPaneListener componentListener;
    protected boolean isSmall = false;

    public MercuryListPane() {
        initComponents();
        // Created after initComponents and shared by every entry; it is the only path by which
        // entry events reach listPaneListener.
        componentListener = new MercuryListPaneListener() {

            public void listValueChange(SmartObject object) {

                // deselect every other entry, then forward the event
                for (int i = 0; i < components.size(); i++) {
                    SmartObject obj = (SmartObject) components.get(i);
                    // Compares by reference, so the entry that fired keeps its state while every
                    // other entry is set to unselected.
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

    public boolean isSmall() {
        return isSmall;
    }

    public void setSmall(boolean isSmall) {
        this.isSmall = isSmall;
        // Only entries already in the list receive the flag; addComponent does not apply it to
        // entries added later.
        for (int i = 0; i < components.size(); i++) {
            SmartObject obj = (SmartObject) components.get(i);
            obj.setSmall(isSmall);
        }
    }

    public void addComponent(SmartObject object) {
        try {
            // A 15-pixel strut goes before every entry except the first, so three entries give two
            // gaps.
            if (components.size() > 0) {
                panelBody.add(Box.createVerticalStrut(15));
            }
            object.addComponentListener(componentListener);
            components.add(object);
            panelBody.add(object.getComponent());
        } catch (Exception e) {
        }


    }

    public SmartObject getComponent(String objectName) {
        Iterator it = components.iterator();
        while (it.hasNext()) {
            SmartObject innerObj = (SmartObject) it.next();
            if (innerObj.getName().equals(objectName)) {
                return innerObj;
            }
        }
        return null;
    }

    /**
     * Acts on the first entry whose name matches and does nothing if none matches.
     */
    public void SelectedSmartObject(String objName) {
        Iterator it = components.iterator();
        while (it.hasNext()) {
            SmartObject innerObj = (SmartObject) it.next();
            if (innerObj.getName().equals(objName)) {
                innerObj.SelectedMe();
                return;
            }
        }
    }

    public void addComponentListener(MercuryListPaneListener listPaneListener) {
        // Replaces any earlier listener rather than adding a second one.
        this.listPaneListener = listPaneListener;
    }

    public void clear() {
        components.clear();
        // Removes the struts along with the entry components, so the next addComponent again
        // starts with no leading gap.
        this.panelBody.removeAll();

        validate();
        updateUI();
    }

    public void setSelectedValue(SmartObject obj) {
    }

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;

    private JPanel panelBody;

    private void initComponents() {
        panelBody = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();

        setOpaque(false);
        setLayout(new java.awt.BorderLayout());

        panelBody.setOpaque(false);
        panelBody.setLayout(new javax.swing.BoxLayout(panelBody, javax.swing.BoxLayout.Y_AXIS));
        add(panelBody, java.awt.BorderLayout.CENTER);

        // The four empty labels act as border spacers: BorderLayout uses preferred height for
        // NORTH and SOUTH (2 pixels each) and preferred width for WEST and EAST (1 pixel each).
        jLabel2.setMaximumSize(new Dimension(0, 2));
        jLabel2.setMinimumSize(new Dimension(0, 2));
        jLabel2.setPreferredSize(new Dimension(0, 2));
        add(jLabel2, java.awt.BorderLayout.NORTH);

        jLabel1.setMaximumSize(new Dimension(0, 2));
        jLabel1.setMinimumSize(new Dimension(0, 2));
        jLabel1.setPreferredSize(new Dimension(0, 2));
        add(jLabel1, java.awt.BorderLayout.SOUTH);

        jLabel3.setMaximumSize(new Dimension(1, 0));
        jLabel3.setMinimumSize(new Dimension(1, 0));
        jLabel3.setPreferredSize(new Dimension(1, 0));
        add(jLabel3, java.awt.BorderLayout.WEST);

        jLabel4.setMaximumSize(new Dimension(1, 0));
        jLabel4.setMinimumSize(new Dimension(1, 0));
        jLabel4.setPreferredSize(new Dimension(1, 0));
        add(jLabel4, java.awt.BorderLayout.EAST);
    }
}
