/*
 * Mirrors the core's download list in a read-only five-column table. Each refreshList call decodes
 * one record from the MldonkeyFileFormat given by setfileformat and posts it to row rowposition,
 * then advances rowposition. cleanTable then trims the table to the list's length. Table changes
 * run on the Swing event thread through invokeLater, in the order they were posted. update turns
 * the Observable's "Connected" and "Socketoff" messages into the status line.
 */
package com.alderia.smartNavi.plugins.downloadstation;

import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.MldonkeyFileFormat;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * The Download List panel: one row per file of the core's download list (opcode 53), with name,
 * state, size, progress and speed. DownloadStation reads each list the core sends into it, row by
 * row through refreshList, then drops the rows past the list with cleanTable.
 */
public class DownloadList extends JPanel implements SubpluginInterface, Observer {

    /**
     * Static, and replaced by every initComponents, so the last DownloadList built owns the label.
     */
    public static JLabel status;
    /** The row the next file record goes to, and the number of files in the list being read. */
    public static int rowposition, rowcount;
    private MessageEncoder msencoder;
    private MldonkeyFileFormat fileformat;
    private Integer[] FileID;
    private ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/downloadstation/resource/MainBundle");
    private DefaultTableModel model;

    public DownloadList(boolean flag, MainResource mainresource) {
        initComponents();
    }

    private void initComponents() {
        JLabel titleLabel = new JLabel(bundle.getString("Download List"));
        titleLabel.setFont(new Font("Dialog", 1, 24));
        titleLabel.setForeground(new Color(51, 102, 255));
        status = new JLabel();
        status.setFont(new Font("Dialog", 0, 12));
        // Starts with no rows; the headers come from the bundle.
        model = new DefaultTableModel(new Object[] {bundle.getString("filename"), bundle.getString("state"),
            bundle.getString("size"), bundle.getString("progress"), bundle.getString("speed")}, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable table = new JTable(model);
        table.setFont(new Font("Dialog", 0, 12));
        table.setOpaque(false);
        table.setShowGrid(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.getColumnModel().getColumn(0).setPreferredWidth(160);
        table.getColumnModel().getColumn(1).setPreferredWidth(90);
        // Cells are transparent unless selected so the panel shows behind them. Column 0 is
        // left-aligned; the rest are right-aligned with a line on their left, and each row gets a
        // bottom line.
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                setOpaque(isSelected);
                setForeground(isSelected ? PluginInterface.COLOR_TABLE_CELL_SELECTED_FOREGROUND : Color.WHITE);
                setBackground(isSelected ? PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND : null);
                setHorizontalAlignment(column == 0 ? LEFT : RIGHT);
                setBorder(BorderFactory.createMatteBorder(0, column == 0 ? 0 : 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
                return this;
            }
        });
        MercuryScrollPane scrollPane = new MercuryScrollPane();
        scrollPane.setHorizontionScrollBarDisplayed(false);
        scrollPane.setOpaque(false);
        scrollPane.setUsingBorder(false);
        scrollPane.setView(table);
        scrollPane.setColumeHeader(table.getTableHeader());

        // No layout manager; the bounds below place everything.
        setLayout(null);
        add(titleLabel);
        titleLabel.setBounds(10, 20, 360, 36);
        add(scrollPane);
        scrollPane.setBounds(10, 60, 490, 250);
        add(status);
        status.setBounds(10, 320, 490, 20);
    }

    /** Reads the next file record of the core's list into row rowposition. */
    public void refreshList() {
        // Called before every getter, so all values below come from the record it reads.
        fileformat.getParameter();
        double size = fileformat.getFileSize();
        // Taken and advanced on the calling thread. Nothing in this class sets it back, so it has
        // to be reset before each new list or rows carry on past the last one.
        final int row = rowposition++;
        // Progress is truncated: 512 of 2048 bytes gives 25 %, and size 0 shows 0 instead of
        // dividing. Speed is divided by 1024 and shown with one decimal, so 2048 gives "2.0 KB/s".
        final Object[] values = {fileformat.getFileName(), fileformat.getFileState(), size(size),
            (size == 0 ? 0 : (int) (fileformat.getDownloaded() * 100 / size)) + " %",
            new DecimalFormat("0.0").format(fileformat.getDownloadSpeed() / 1024) + " KB/s"};
        // The values are built here and only the model update is posted, so later records can be
        // decoded while earlier ones wait.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Grows the table when the row lies past its end; setValueAt then fills the new
                // empty row.
                if (model.getRowCount() <= row) {
                    model.setRowCount(row + 1);
                }
                for (int column = 0; column < values.length; column++) {
                    model.setValueAt(values[column], row, column);
                }
            }
        });
    }

    private static String size(double bytes) {
        DecimalFormat format = new DecimalFormat("###.##");
        // Binary steps: from 2^30 bytes it shows Gb, from 2^20 Mb, else Kb. 1,572,864 bytes gives
        // "1.5Mb" and 512 gives "0.5Kb", with trailing zeros dropped by "###.##".
        if (bytes >= 1 << 30) {
            return format.format(bytes / (1 << 30)) + "Gb";
        }
        return bytes >= 1 << 20 ? format.format(bytes / (1 << 20)) + "Mb" : format.format(bytes / 1024) + "Kb";
    }

    /** Keeps the first rows rows: the files of the list just read. */
    public void cleanTable(final int rows) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Fewer rows than shown drops the tail, and more adds empty ones. It is posted
                // after the row updates queued before it, so it trims the finished list.
                model.setRowCount(rows);
            }
        });
    }

    public void setFileID(Integer[] FileID) {
        this.FileID = FileID;
    }

    public void setMessageEncoder(MessageEncoder msencoder) {
        this.msencoder = msencoder;
    }

    public void setfileformat(MldonkeyFileFormat fileformat) {
        this.fileformat = fileformat;
    }

    public void update(Observable o, Object arg) {
        // Other messages leave the status as it is.
        if (arg.toString().equals("Connected")) {
            status.setText(bundle.getString("NAS Connected"));
        } else if (arg.toString().equals("Socketoff")) {
            status.setText(bundle.getString("Unable to Connect to NAS"));
        }
    }

    public void refreshUI() {
    }

    public String getProperty(String propertyName) {
        return "";
    }

    public String getName() {
        return "Download_List";
    }

    public boolean DispatchEvent(int event) {
        return true;
    }
}
