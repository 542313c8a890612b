/*
 * Renders user tiles with the name centered below its icon. It chooses an administrator image when
 * the name equals "admin" ignoring case, and a regular user image otherwise. One shared label is
 * reconfigured on every call, and selection adds bold black text and picks the "on" variant of
 * either image.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CellRendererForUser implements ListCellRenderer {
	
	JLabel icon = new JLabel();
	
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		icon.setOpaque(false);
		icon.setForeground(Color.WHITE);
		
		if(value != null){
	        icon.setHorizontalTextPosition(JLabel.CENTER);
	        icon.setHorizontalAlignment(JLabel.CENTER);
	        icon.setVerticalTextPosition(JLabel.BOTTOM);
	        icon.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
	        // The value is cast to String, so any non-String entry throws ClassCastException here.
	        icon.setText((String)value);
	        icon.setIconTextGap(1);
	        
	        if(isSelected){
	        	icon.setForeground(Color.BLACK);
	        	// Bold is derived from the plain 12-point font set just above, so the size stays
	        	// 12.
	        	icon.setFont(icon.getFont().deriveFont(Font.BOLD));
	        }else{
	        	icon.setFont(icon.getFont().deriveFont(Font.PLAIN));
	        }
	        
	        // Example: "Admin" and "ADMIN" both get admin_on.png when selected, while "admin1"
	        // gets User_of.png when not selected.
	        if(((String)value).equalsIgnoreCase("admin")){
	        	if(isSelected){
	        		icon.setForeground(Color.BLACK);
	        		icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/admin_on.png")));
	        	}else{
	        		icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/admin_of.png")));
	        	}
	        }else{
	        	if(isSelected){
	        		icon.setForeground(Color.BLACK);
	        		icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/User_on.png")));
	        	}else{
	        		icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement/image/User_of.png")));
	        	}
	        }
	        
		}

		return icon;
	}

}
