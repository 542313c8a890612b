/*
 * Draws each list entry as a label with its text centred below a volume icon. The icon and font
 * weight come from the entry's text and whether it is selected. An entry whose text equals the
 * bundle's INVALID VOLUME string gets a bold error icon whatever its selection; other entries show
 * ARRAY_ON in bold when selected and ARRAY_OF in plain otherwise.
 */
package com.alderia.smartNavi.plugins.volumeconfiguration;

import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class CellRenderer implements ListCellRenderer {
    
    /**
     * Supplies the localized INVALID VOLUME text that each value's string is compared against.
     */
    ResourceBundle bundle = ResourceBundle.getBundle( "com/alderia/smartNavi/plugins.volumeconfiguration.resource/MainBundle");
    /**
     * Both icons are loaded once per renderer and reused for every cell.
     */
    final ImageIcon ARRAY_ON = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/Array_on.png"));
    final ImageIcon ARRAY_OF = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/Array_of.png"));
    /**
     * Each call builds a new JLabel, so no styling carries over between cells; a null value gives
     * null instead of a component.
     */
    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus){
        
        String valueInString = value == null ? null : value.toString();
        
        boolean debug = false;
        
        if(debug)
        {
            return null;
        }
        
        if( value != null){
            // Icon with the volume name centered below it
            JLabel icon = new JLabel();
            icon.setHorizontalTextPosition(SwingConstants.CENTER);
            icon.setHorizontalAlignment(SwingConstants.CENTER);
            icon.setVerticalTextPosition(SwingConstants.BOTTOM);
            icon.setFont( new Font("Dialog", Font.PLAIN, 12));
            icon.setText(value.toString());
            
            // The test is on the displayed text, so any value whose string equals the localized
            // invalid label is drawn as an error.
            if( valueInString.equals( bundle.getString ("INVALID VOLUME") )){
                icon.setFont( icon.getFont().deriveFont(Font.BOLD));
                icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/Error_Array_on.png")));
                
            }else{
                
                if(isSelected){
                    icon.setFont( icon.getFont().deriveFont(Font.BOLD));
                    icon.setIcon(ARRAY_ON);
                }else{
                    icon.setIcon(ARRAY_OF);
                    icon.setFont( icon.getFont().deriveFont(Font.PLAIN));
                }
                
            }
            
            return icon;
            
        }else{
            return null;
        }
    }
    
}
