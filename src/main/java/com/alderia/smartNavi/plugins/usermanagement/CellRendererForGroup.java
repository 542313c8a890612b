/*
 * Renders list entries as group tiles, with the entry's text centered below a group icon. A
 * selected entry gets bold black text and the "on" image; an unselected one gets plain white text
 * and the "off" image.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CellRendererForGroup implements ListCellRenderer {
	
	/**
	 * One label is returned for every cell, so each property must be set again on each call.
	 */
	JLabel icon = new JLabel();
	
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		icon.setOpaque(false);
		icon.setForeground(Color.WHITE);
		
		// For a null value the label keeps the previous cell's text and icon.
		if(value != null){
	        icon.setHorizontalTextPosition(JLabel.CENTER);
	        icon.setHorizontalAlignment(JLabel.CENTER);
	        icon.setVerticalTextPosition(JLabel.BOTTOM);
	        icon.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
	        icon.setText(value.toString());
	        icon.setIconTextGap(1);
	        if(isSelected){
	        	icon.setForeground(Color.BLACK);
	        	icon.setFont(icon.getFont().deriveFont(Font.BOLD));
	        	icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Group_on.png")));
	        }else{
	        	icon.setFont(icon.getFont().deriveFont(Font.PLAIN));
	        	icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Group_of.png")));  
	        }
	        
		}

		return icon;
	}

}
