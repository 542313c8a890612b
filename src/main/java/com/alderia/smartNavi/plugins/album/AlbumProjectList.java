/*
 * Lists every saved album from the database in a read-only table, one row per album with its cover
 * path, title and date, and keeps the list from Album.retrieveAllAlbum so that a selected row
 * index picks its Album directly. Opening a project, by button or by double click, loads its
 * photos and installs it as PhotoAlbum's current album. It then resets PhotoAlbum's style panel
 * and init flag and reinitialises the MakeAlbum panel, which setCurrentPanel must supply
 * beforehand. Deleting removes the photos and then the album, clears PhotoAlbum's album in
 * progress if it was that one, and reloads the table.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.smartNavi.plugins.album.dataBase.Album;
import com.alderia.smartNavi.plugins.album.dataBase.Photo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The saved album projects (cover, title, date): the chosen one opens in the Make Album panel
 * with its photos, rotations and cover; Delete removes a project from the database.
 */
class AlbumProjectList extends JDialog {

    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/album/resource/MainBundle");
    private MakeAlbum currentPanel;
    private List albums;
    /**
     * Every cell refuses editing, so a double click only opens the project and never starts a cell
     * edit.
     */
    private final DefaultTableModel model = new DefaultTableModel() {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable table = new JTable(model);

    AlbumProjectList(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle(bundle.getString("Open"));
        model.setColumnIdentifiers(new Object[]{bundle.getString("Cover"), bundle.getString("Title"), bundle.getString("Date")});
        // Rows hold plain objects and the model reports Object for every column, so this one
        // renderer instance draws every column, including the cover path in the first one.
        table.setDefaultRenderer(Object.class, new TableCellRenderer(new CoverDB()));
        table.setRowHeight(64);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setBackground(new java.awt.Color(38, 38, 38));
        table.getColumnModel().getColumn(0).setMaxWidth(90);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A click count above 1 means a double click or faster; a single click only
                // selects the row.
                if (e.getClickCount() > 1) {
                    open();
                }
            }
        });
        JButton open = new JButton(bundle.getString("Open")), delete = new JButton(bundle.getString("Delete")), cancel = new JButton(bundle.getString("Cancel"));
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                open();
            }
        });
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                delete();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel only hides the dialog, so it can be shown again with the table as it was
                // last loaded.
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(open);
        buttons.add(delete);
        buttons.add(cancel);
        JScrollPane scroll = new JScrollPane(table);
        scroll.getViewport().setBackground(table.getBackground());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(460, 340);
        // Loading in the constructor fills the table before it is first shown.
        load();
    }

    void setCurrentPanel(MakeAlbum panel) {
        currentPanel = panel;
    }

    private void load() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        albums = Album.retrieveAllAlbum();
        // Clearing the rows first lets load run again after a delete without doubling the list;
        // rows are added in list order, so row i is album i.
        model.setRowCount(0);
        for (int i = 0; i < albums.size(); i++) {
            Album album = (Album) albums.get(i);
            model.addRow(new Object[]{album.getCoverPath(), album.getTitle(), format.format(new Date(album.getTimeStamp()))});
        }
    }

    /** Makes the chosen project the album being made, as it was saved. */
    private void open() {
        // A row index equals a list index because this table is never sorted or filtered.
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        Album album = (Album) albums.get(row);
        // Photos are fetched by the album's key only when a project is opened, not when the list
        // loads.
        album.setPhotoList(Photo.getAllPhoto(album.getKey()));
        setVisible(false);
        // PhotoAlbum's current source is released before the new album is installed, and the style
        // panel and init flag are cleared so that currentPanel.init rebuilds them for this album;
        // currentPanel must already be set.
        PhotoAlbum.releaseSource();
        PhotoAlbum.setAlbum(album);
        PhotoAlbum.tempAlbumDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date(album.getTimeStamp()));
        PhotoAlbum.albumStyleSettingPanel = null;
        PhotoAlbum.isAlbumInit = false;
        currentPanel.init();
    }

    private void delete() {
        int row = table.getSelectedRow();
        // The question is asked only when a row is selected; any answer except Yes, including
        // closing the box, cancels.
        if (row < 0 || JOptionPane.showConfirmDialog(this, bundle.getString("Delete the selected album ?"), bundle.getString("Delete"),
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        Album album = (Album) albums.get(row);
        // The album's photos are deleted by its key first, and then the album itself.
        Photo.deletePhotoByAlbumKey(album.getKey());
        Album.deleteAlbum(album);
        // PhotoAlbum's album in progress is cleared only when its key matches the deleted project;
        // otherwise its state is left untouched.
        if (album.getKey() == PhotoAlbum.tempKey) {
            PhotoAlbum.setAlbum(null);
            PhotoAlbum.tempKey = -1;
        }
        // Reloading rebuilds both the list and the rows, so indexes still line up after the
        // removal.
        load();
    }
}
