/*
 * Renders the album table as freshly built white-text JLabels, one per call, chosen by column
 * index. Column 0 treats the value as a file path and shows a cover image fetched from the CoverDB
 * passed to the constructor, or a localized text when the file is missing. Column 1 shows a title,
 * either from a String or from a NasAlbum with its photo count, and column 2 shows a String
 * centred. Selected cells become opaque with the plugin's shared selection colour, and others stay
 * transparent.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class TableCellRenderer extends DefaultTableCellRenderer
{
    /**
     * Holds the label most recently built by getTableCellRendererComponent; each call replaces it,
     * so no cell's content carries over to the next.
     */
    private JLabel cellLabel;
    private CoverDB coverDB;
    /**
     * Loaded when the renderer is constructed and read only for the missing-file text in column 0.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.album.resource/MainBundle");

    /**
     * With this constructor coverDB stays null, so column 0 shows no cover image for existing
     * files.
     */
    public TableCellRenderer()
    {
    }

    public TableCellRenderer(CoverDB coverDB)
    {
        this.coverDB = coverDB;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
        if (column == 0)
        {
            cellLabel = new JLabel();
            cellLabel.setForeground(Color.WHITE);
            cellLabel.setFont(new Font("Dialog", 0, 12));
            cellLabel.setHorizontalAlignment(SwingConstants.CENTER);
            // The cast requires column 0 values to be Strings holding a file path; any other type
            // throws ClassCastException.
            File checkFile = new File((String)value);
            if (checkFile.exists())
            {
                    // Without a CoverDB, an existing file gets neither an icon nor text.
                    if (coverDB != null)
                    {
                        BufferedImage icon = coverDB.getCoverImage(checkFile.getAbsolutePath());
                        cellLabel.setIcon(new ImageIcon(icon));
                    }

            }
            else
                cellLabel.setText(bundle.getString("Lost"));
            // Requests a fixed 80 by 60 cell for the cover thumbnail instead of sizing to the
            // image.
            cellLabel.setMinimumSize(new Dimension(80, 60));
            cellLabel.setPreferredSize(new Dimension(80, 60));
            if (isSelected)
            {
                cellLabel.setOpaque(true);
                cellLabel.setBackground(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
            }
            else
                cellLabel.setOpaque(false);
            return cellLabel;
        }
        if (column == 1)
        {
            cellLabel = new JLabel()
                {
                    // Places the tooltip at half the width and height of the label currently held
                    // in cellLabel, rather than at the mouse position.
                    public Point getToolTipLocation(MouseEvent e)
                    {
                        Point p = new Point();
                        p.setLocation(cellLabel.getWidth() / 2, cellLabel.getHeight() / 2);
                        return p;
                    }
                };
            cellLabel.setForeground(Color.WHITE);
            cellLabel.setFont(new Font("Dialog", 0, 12));
            cellLabel.setHorizontalAlignment(SwingConstants.LEADING);
            // A String value is shown as is; any other value is cast to NasAlbum. A title "Trip"
            // with 12 photos reads " Trip(12)", and the leading space pads the text away from the
            // cell edge. The tooltip drops that space.
            if (value instanceof String)
            {
                cellLabel.setText(" " + (String)value);
                cellLabel.setToolTipText((String)value);
            }
            else
            {
                cellLabel.setText(" " + ( (NasAlbum)value).getTitle() + "(" +
                                  ( (NasAlbum)value).getTotalPhoto() + ")");
                cellLabel.setToolTipText( ( (NasAlbum)value).getTitle() + "(" +
                                         ( (NasAlbum)value).getTotalPhoto() + ")");
            }

            if (isSelected)
            {
                cellLabel.setOpaque(true);
                cellLabel.setBackground(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
            }
            else
                cellLabel.setOpaque(false);
            return cellLabel;
        }
        if (column == 2)
        {
            cellLabel = new JLabel()
                {
                    public Point getToolTipLocation(MouseEvent e)
                    {
                        Point p = new Point();
                        p.setLocation(cellLabel.getWidth() / 2, cellLabel.getHeight() / 2);
                        return p;
                    }
                };
            cellLabel.setForeground(Color.WHITE);
            cellLabel.setFont(new Font("Dialog", 0, 12));
            cellLabel.setHorizontalAlignment(SwingConstants.CENTER);
            cellLabel.setText( (String)value);
            cellLabel.setToolTipText( (String)value);

            if (isSelected)
            {
                cellLabel.setOpaque(true);
                cellLabel.setBackground(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
            }
            else
                cellLabel.setOpaque(false);
            return cellLabel;
        }
        else
        {
            // Any column index other than 0, 1 or 2 gets an empty transparent label.
            cellLabel = new JLabel();
            cellLabel.setOpaque(false);
            return cellLabel;
        }

    }
}
