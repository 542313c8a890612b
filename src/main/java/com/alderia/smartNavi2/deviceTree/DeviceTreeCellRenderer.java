/*
 * Renders each device tree node as a new JLabel whose text and icon come from the node's user
 * object. String user objects are shown as plain text and returned at once. DASData and V4Data
 * nodes get the NAS icon and "productType - toString()" text. NASData nodes also use the SmartDB
 * taken from MainResource to mark the default device, and they pick an icon from NAS type and
 * reachability. The constructor must get a MainResource whose SmartDB is already set, because
 * rendering a NASData node reads that database and may write to it.
 */
package com.alderia.smartNavi2.deviceTree;

import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.v4.V4Data;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DeviceTreeCellRenderer extends DefaultTreeCellRenderer {

    private final ImageIcon ICON_NAS = new ImageIcon(getClass().getResource("/com/alderia/smartNavi2/resource/image/daslist_4bay_on.png"));
    private final ImageIcon ICON_WAN_NAS = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/WanNASNode.png"));
    private final ImageIcon ICON_NAS_OFFLINE = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/off_line_icon.png"));
    private final ImageIcon ICON_HBA = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/resource/image/iconHBA.png"));
    private SmartDB db;

    public DeviceTreeCellRenderer(MainResource mainResource) {
        db = mainResource.getSmartDB();
    }
    private JLabel label;

    public static int maxLength = 0;

    /**
     * for each individual data node, the content of label and icon should be
     * defined here
     */
    @Override
    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
        // A new label is built on every call, so no text, icon or font carries over from the cell
        // rendered before; the label field only holds the most recent one.
        label = new JLabel();
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setOpaque(false);
        label.setForeground(Color.BLACK);
        // Selected nodes are bold and others plain, both Dialog at size 11, so row height stays
        // the same.
        if (selected) {
            label.setFont(new Font("Dialog", Font.BOLD, 11));
        } else {
            label.setFont(new Font("Dialog", Font.PLAIN, 11));
        }
        // Every cell asks for a fixed 400 by 21 pixels whatever its text length.
        label.setPreferredSize(new Dimension(400, 21));

        if (value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode dmtnNode = (DefaultMutableTreeNode) value;
            Object obj = dmtnNode.getUserObject();

            // This branch returns before the tooltip step and resets the font to plain, so a
            // selected String node is never drawn bold and gets no tooltip.
            if (obj instanceof String) {
                //for root node, add pre defined text
                label.setText((String) obj);
                label.setFont(new Font("Dialog", Font.PLAIN, 11));
                return label;
            } else if (obj instanceof DASData) {
                label.setIcon(ICON_NAS);
                DASData das = (DASData) obj;
                String productType = das.getProductType();
                label.setText(productType + " - " + das.toString());
            } else if (obj instanceof V4Data) {
                label.setIcon(ICON_NAS);
                V4Data v4 = (V4Data) obj;
                String productType = v4.getProductType();
                label.setText(productType + " - " + v4.toString());
            } else if (obj instanceof NASData) {
                NASData nas = (NASData) obj;
                String nasMAC = nas.getMAC();
                String defaultNasMAC = db.getDefaultNasMAC();
                String defaultNasIP = db.getDefaultNasIP();
                // When isWrongIP reports a mismatch against the stored default MAC and IP, this
                // NAS's current IP is written back to SmartDB as the default, so painting a node
                // can change shared settings.
                boolean isWrongIP = nas.isWrongIP(defaultNasMAC, defaultNasIP);

                if (isWrongIP) {
                    String nasIP = nas.getIP();
                    db.setDefaultNasIP(nasIP);
                }
                boolean isDefaultNAS = false;
                // The default check compares MAC only; a NAS with a null MAC never counts as the
                // default.
                if (nasMAC != null) {
                    isDefaultNAS = nasMAC.equals(defaultNasMAC);
                }
                String productType = nas.getProductType();
                // The bundle is looked up on every render; for the default NAS the text becomes,
                // for example, "type - name(Default)" using the localized word.
                ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
                String nasDescription = productType + " - " + nas.toString();

                if (isDefaultNAS) {
                    nasDescription = nasDescription + "(" + bundle.getString("Default") + ")";
                }
                label.setText(nasDescription);

                // LAN devices show the online or offline icon by reachability, WAN devices the WAN
                // icon, and WOL devices always the offline icon; any other type leaves the label
                // without an icon.
                if (nas.getNASType() == NASData.NAS_TYPE_LAN) {
                    if (nas.getIsReachable()) {
                        label.setIcon(ICON_NAS);
                    } else {
                        label.setIcon(ICON_NAS_OFFLINE);
                    }
                } else if (nas.getNASType() == NASData.NAS_TYPE_WAN) {
                    label.setIcon(ICON_WAN_NAS);
                } else if (nas.getNASType() == NASData.NAS_TYPE_WOL) {
                    label.setIcon(ICON_NAS_OFFLINE);
                }
            }
        }
        // The tooltip repeats the label text; for user objects of any other type both stay empty
        // and no icon is set.
        label.setToolTipText(label.getText());
        return label;
    }
    boolean isNAS = false;

    @Override
    public Icon getLeafIcon() {
        return ICON_NAS;
    }
}
