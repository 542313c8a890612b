/*
 * Uses the same group-or-user rule as the larger renderer with the small icon set. "@"-prefixed
 * values get a group icon and lose the prefix, other values get a user icon, and the selection
 * state picks on or off.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class SmallCellRenderer extends DefaultListCellRenderer {

    /**
     * The font and icons are loaded once per renderer instance and shared by every cell it paints.
     */
    private final Font FONT_DIALOG = new Font("Dialog", Font.PLAIN, 12);
    private final ImageIcon ICON_GROUP_ON = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Group_small_on.png"));
    private final ImageIcon ICON_GROUP_OFF = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Group_small_of.png"));
    private final ImageIcon ICON_USER_ON = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/User_on_small.png"));
    private final ImageIcon ICON_USER_OFF = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/User_of_small.png"));

    @Override
    public Component getListCellRendererComponent(JList userList, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // A null value returns this label unchanged, still carrying the previous cell's text and
        // icon.
        if (value != null) {
            // Colours stay fixed whatever the selection, so only the on or off icon marks a
            // selected cell.
            setBackground(Color.WHITE);
            setForeground(Color.BLACK);
            String accountName = value.toString();
            if (accountName.startsWith("@")) {
                if (isSelected) {
                    setIcon(ICON_GROUP_ON);
                } else {
                    setIcon(ICON_GROUP_OFF);
                }
                // "@admins" is displayed as "admins", and the tooltip shows the same text.
                accountName = accountName.substring(1);
            } else if (isSelected) {
                setIcon(ICON_USER_ON);
            } else {
                setIcon(ICON_USER_OFF);
            }

            setFont(FONT_DIALOG);
            setText(accountName);
            setToolTipText(accountName);
        }
        return this;
    }
}
