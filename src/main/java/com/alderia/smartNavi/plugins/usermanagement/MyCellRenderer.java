/*
 * Renders list entries as groups or users. A value whose text starts with "@" gets a group icon
 * and is shown without the "@", any other value gets a user icon, and the selection state picks
 * the on or off variant of the icon.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class MyCellRenderer extends DefaultListCellRenderer{

    /**
     * The font and icons are loaded once per renderer instance and reused for every cell.
     */
    private final Font FONT_DIALOG = new Font("Dialog", Font.PLAIN, 12);
    private final ImageIcon ICON_GROUP_ON = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Group_on.png"));
    private final ImageIcon ICON_GROUP_OFF = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Group_of.png"));

    private final ImageIcon ICON_USER_ON = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/User_on.png"));
    private final ImageIcon ICON_USER_OFF = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/User_of.png"));

    @Override
    public Component getListCellRendererComponent(JList userList, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // A null value skips all setup and returns this label unchanged, so it still shows the
        // previous cell's text and icon.
        if(value != null){
            // Background and text colours are fixed, so only the icon shows whether a cell is
            // selected.
            setBackground(Color.WHITE);
            setForeground(Color.BLACK);
            String accountName = value.toString();
            if(accountName.startsWith("@")){
                if(isSelected){
                    setIcon(ICON_GROUP_ON);
                }else{
                    setIcon(ICON_GROUP_OFF);
                }
                // Drops the leading "@": "@staff" is shown and given as tooltip as "staff".
                accountName = accountName.substring(1);
            }else{
                if(isSelected){
                    setIcon(ICON_USER_ON);
                }else{
                    setIcon(ICON_USER_OFF);
                }
            }

            setFont(FONT_DIALOG);
            setText(accountName);
            setToolTipText(accountName);
        }
        return this;
    }
}
