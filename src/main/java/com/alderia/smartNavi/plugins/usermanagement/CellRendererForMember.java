/*
 * Renders list members as compact rows: a shared label holds a small user icon with the entry's
 * text to its right, left-aligned, and the same text as its tooltip. Selection switches to bold
 * black text and the "on" image.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CellRendererForMember implements ListCellRenderer {
	
	JLabel icon = new JLabel();
	
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		// These are reset on each call because the label is shared; unselected rows keep this
		// white foreground.
		icon.setOpaque(false);
		icon.setForeground(Color.WHITE);
		
		if(value != null){
			icon.setHorizontalTextPosition(JLabel.TRAILING);
	        icon.setHorizontalAlignment(JLabel.LEFT);
	        icon.setVerticalTextPosition(JLabel.CENTER);
	        icon.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
	        // Uses toString(), so any value type is accepted.
	        icon.setText(value.toString());
	        icon.setToolTipText(value.toString());
	        if(isSelected){
	        	icon.setForeground(Color.BLACK);
	        	icon.setFont(icon.getFont().deriveFont(Font.BOLD));
	        	icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/User_on_small.png")));  
	        }else{
	        	icon.setFont(icon.getFont().deriveFont(Font.PLAIN));
	        	icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/User_of_small.png")));  
	        }
	        
		}

		return icon;
	}
	

}
