/*
 * Work is split between the event thread and short-lived worker threads, and the choice of storage
 * mode made in the constructor selects every path. When local is non-null, files are read and
 * deleted in place. When it is null, each file is first copied into the cache folder and the album
 * path is resolved on the box. load reads folders, then each folder's info file, builds NasAlbum
 * entries and cover paths, writes index.html, and finally swaps the rows in on the event thread.
 * The albums list and the table rows are kept in the same order, so a selected row index maps
 * straight to its album. delete on an internet NAS uses albumPath, which only folders() sets, so
 * it depends on an earlier load having run.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.das.tool.DASTool;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.plugins.album.tool.AlbumListHTMLMaker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Manage Album: the albums uploaded to the box's WWW/Album (a folder each, with its "info" file),
 * listed with cover, title (photos) and date. Open shows an album's photos in the viewer, Delete
 * removes it from the box. The album list page WWW/Album/index.html is written anew from the list
 * each time it is read. A DAS and a NAS mounted on the LAN (Windows, Mac OS) are read as folders,
 * an internet NAS through its API (navi_getFileList, navi_delete) and WebDAV.
 */
public class ManageAlbum extends JPanel implements SubpluginInterface {

    /**
     * Every location below is built as WWW/Album/<album folder>/..., with these two names as its
     * fixed first segments.
     */
    private static final String WWW = "WWW", ALBUM = "Album";
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/album/resource/MainBundle");
    /**
     * The shared resource comes from PhotoAlbum, so it must already exist when this panel is
     * constructed.
     */
    private final MainResource mainResource = PhotoAlbum.getMainResource();
    /** The box's WWW/Album as a folder of this machine; null on an internet NAS. */
    private File local;
    /** On an internet NAS: the path of WWW/Album on the box, and the copies read from it. */
    private String albumPath;
    /**
     * Mirrors the WWW/Album layout under the temp directory: downloaded info files, covers and
     * images land here, and so does index.html before it is uploaded.
     */
    private final File cache = new File(System.getProperty("java.io.tmpdir"), "ManageAlbum");
    private final List albums = new ArrayList();
    private final CoverDB coverDB = new CoverDB();
    /**
     * Returning false for every cell keeps the table read-only, so a double-click selects a row
     * instead of starting an edit.
     */
    private final DefaultTableModel model = new DefaultTableModel() {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable table = new JTable(model);

    public ManageAlbum() {
        super(new BorderLayout(0, 10));
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
        JLabel title = new JLabel(bundle.getString("Manage Album"));
        title.setFont(new Font("Dialog", Font.PLAIN, 24));
        title.setForeground(new Color(51, 102, 255));
        model.setColumnIdentifiers(new Object[]{bundle.getString("Cover"), bundle.getString("Title"), bundle.getString("Date")});
        // DefaultTableModel reports Object as the class of every column, so this one renderer
        // draws all three columns.
        table.setDefaultRenderer(Object.class, new TableCellRenderer(coverDB));
        table.setRowHeight(64);
        // Single selection guarantees selected() resolves to exactly one album.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setBackground(new Color(38, 38, 38));
        table.getColumnModel().getColumn(0).setMaxWidth(90);
        JScrollPane scroll = new JScrollPane(table);
        scroll.getViewport().setBackground(new Color(38, 38, 38));
        JButton open = new JButton(bundle.getString("Open")), delete = new JButton(bundle.getString("Delete"));
        open.setName("open");
        delete.setName("delete");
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
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        buttons.setOpaque(false);
        buttons.add(open);
        buttons.add(delete);
        add(title, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // A DAS uses its device letter plus WWW\Album, and a LAN NAS uses the mount point of its
        // WWW share. Any other box leaves local null, which switches every method to the download
        // and upload path.
        if (mainResource.isDAS()) {
            local = new File(new DASTool(mainResource).getDeviceLetter() + File.separator + WWW, ALBUM);
        } else if (mainResource.getNASData().isLanNAS()) {
            local = new File(NetworkFolderHandler.getMountPoint(mainResource.getNASData(), WWW, mainResource.getUsername(), mainResource.getPassword()).getMountPoint(), ALBUM);
        }
        // Loading at construction fills the table without any user action.
        load();
    }

    /** Reads the albums of the box in the background, shows them and writes the album list page. */
    private void load() {
        new Thread(new Runnable() {
            public void run() {
                // found and covers grow together, so covers.get(i) is always the cover path of
                // found.get(i).
                final List found = new ArrayList();
                final List covers = new ArrayList();
                String[] folders = folders();
                for (int i = 0; folders != null && i < folders.length; i++) {
                    String[] info = read(folders[i]);
                    if (info != null) {
                        NasAlbum album = new NasAlbum(folders[i], info);
                        found.add(album);
                        covers.add(cover(album));
                    }
                }
                // When the folder list cannot be read, index.html is left untouched instead of
                // being rewritten as an empty album list, though the table is still cleared.
                if (folders != null) {
                    writeIndex(found);
                }
                // albums and the table rows are replaced together on the event thread, so a row
                // index never points into a stale list.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        albums.clear();
                        albums.addAll(found);
                        model.setRowCount(0);
                        for (int i = 0; i < found.size(); i++) {
                            model.addRow(new Object[]{covers.get(i), found.get(i), ((NasAlbum) found.get(i)).getDate()});
                        }
                    }
                });
            }
        }, "ManageAlbum").start();
    }

    /** The album folders in WWW/Album by name, null if it cannot be read. */
    private String[] folders() {
        // Only directories count, sorted as strings, so "10" comes before "9".
        if (local != null) {
            File[] dirs = local.listFiles();
            if (dirs == null) {
                return null;
            }
            List names = new ArrayList();
            for (int i = 0; i < dirs.length; i++) {
                if (dirs[i].isDirectory()) {
                    names.add(dirs[i].getName());
                }
            }
            String[] sorted = (String[]) names.toArray(new String[0]);
            Arrays.sort(sorted);
            return sorted;
        }
        NASData nas = mainResource.getNASData();
        FolderHandler folderHandler = FolderHandler.getInstance();
        folderHandler.collectWanFolderName(nas.getIP(), nas.getPhpTcpPort());
        // albumPath is the volume that holds WWW followed by /WWW/Album; delete reuses it later.
        albumPath = folderHandler.getVolumeNameAccordingtoFolderName(WWW) + "/" + WWW + "/" + ALBUM;
        try {
            List entries = NetworkFolderHandler.getFileList(nas, albumPath, 2, false);
            String[] names = new String[entries.size()];
            for (int i = 0; i < names.length; i++) {
                // Names come from each entry's "strFname" and keep the server's order, with no
                // sorting.
                names[i] = (String) ((Map) entries.get(i)).get("strFname");
            }
            return names;
        } catch (IOException e) {
            return null;
        }
    }

    /** The lines of the album's info file, null if it has none. */
    private String[] read(String folder) {
        // The info file sits at <folder>/info, either in the album folder itself or in its cache
        // copy.
        File info = new File(local != null ? local : cache, folder + File.separator + "info");
        if (local == null) {
            info.getParentFile().mkdirs();
            NetworkFolderHandler.downloadFile(mainResource.getNASData(), WWW, Arrays.asList(ALBUM, folder), info);
        }
        try {
            List lines = Files.readAllLines(info.toPath(), StandardCharsets.UTF_8);
            // A folder whose info file has fewer than five lines, or cannot be read, is not
            // treated as an album and is skipped.
            return lines.size() < 5 ? null : (String[]) lines.toArray(new String[0]);
        } catch (IOException e) {
            return null;
        }
    }

    /** The path of the album's cover picture on this machine (it does not exist if it is lost). */
    private String cover(NasAlbum album) {
        if (local != null) {
            // Locally the cover is read from the album's thumbs folder. On an internet NAS it is
            // copied into the cache album folder directly, without a thumbs level.
            return new File(local, album.getFolder() + File.separator + "thumbs" + File.separator + album.getCoverName()).getPath();
        }
        File cover = new File(cache, album.getFolder() + File.separator + album.getCoverName());
        NetworkFolderHandler.downloadFile(mainResource.getNASData(), WWW, Arrays.asList(ALBUM, album.getFolder(), "thumbs"), cover);
        return cover.getPath();
    }

    private void writeIndex(List list) {
        AlbumListHTMLMaker maker = new AlbumListHTMLMaker();
        maker.setHTMLTitle(ALBUM);
        for (int i = 0; i < list.size(); i++) {
            NasAlbum album = (NasAlbum) list.get(i);
            AlbumListHTMLMaker.AlbumData data = maker.new AlbumData(album.getTitle(), album.getTotalPhoto(), album.getDate());
            // Links are relative to index.html, which lives in WWW/Album, so an album opens at
            // "<folder>/index.html".
            data.setAlbumLink(album.getFolder() + "/index.html");
            data.setAlbumCoverPath(album.getFolder() + "/thumbs/" + album.getCoverName());
            maker.addAlbum(data);
        }
        File index = new File(local != null ? local : cache, "index.html");
        try {
            index.getParentFile().mkdirs();
            // the page says ISO-8859-1: a letter outside it is written as a character reference
            String page = maker.makeHTML().codePoints().mapToObj(c -> c < 256 ? String.valueOf((char) c) : "&#" + c + ";").collect(Collectors.joining());
            // For example, é (code 233) is written as a byte, while 漢 (code 28450) becomes
            // "&#28450;", so the ISO-8859-1 encoding loses nothing.
            Files.write(index.toPath(), page.getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an internet NAS the page is built in the cache and then uploaded into WWW/Album.
        if (local == null) {
            NetworkFolderHandler.uploadFile(mainResource.getNASData(), WWW, Arrays.asList(ALBUM), index);
        }
    }

    private NasAlbum selected() {
        int row = table.getSelectedRow();
        // No row sorter is installed, so view rows equal model rows and index albums directly.
        return row < 0 ? null : (NasAlbum) albums.get(row);
    }

    /** Shows the photos of the chosen album in the viewer. */
    private void open() {
        final NasAlbum album = selected();
        if (album == null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                File images = new File(local != null ? local : cache, album.getFolder() + File.separator + "images");
                if (local == null) {
                    // The whole images folder is downloaded before listing, so the viewer only
                    // receives local files.
                    NetworkFolderHandler.downloadFolder(mainResource.getNASData(), WWW, Arrays.asList(ALBUM, album.getFolder(), "images"), images);
                }
                File[] files = images.listFiles();
                final List photos = new ArrayList(Arrays.asList(files == null ? new File[0] : files));
                // Photos are ordered by the integer before the first dot, so "2.jpg" comes before
                // "10.jpg". Every file name must start that way, or parseInt throws.
                photos.sort(Comparator.comparingInt(f -> Integer.parseInt(((File) f).getName().replaceAll("\\..*", ""))));
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The viewer is filled and shown on the event thread, starting at the
                        // first photo.
                        PhotoAlbum.viewerFrame.setPhotoList(photos, 0);
                        PhotoAlbum.viewerFrame.setVisible(true);
                    }
                });
            }
        }, "ManageAlbum").start();
    }

    /** Removes the chosen album from the box. */
    private void delete() {
        final NasAlbum album = selected();
        // Without a selection nothing happens; otherwise deletion runs only after a Yes answer.
        if (album == null || JOptionPane.showConfirmDialog(mainResource.getMainFrame(), bundle.getString("Delete the selected album ?"),
                bundle.getString("Delete"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                if (local != null) {
                    // Locally the whole album folder is removed from the mounted share or drive.
                    deleteFile(new File(local, album.getFolder()));
                } else {
                    navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                    engine.connect(mainResource.getNASData().getIP());
                    engine.setIdent("navi_delete");
                    // The box is asked to delete <albumPath>/<folder>, using the albumPath from
                    // the most recent folder listing.
                    engine.addData("path", albumPath + "/" + album.getFolder());
                    engine.sendRequest();
                }
                // Reloading refreshes both the table and index.html, so the deleted album drops
                // out of the list page too.
                load();
            }
        }, "ManageAlbum").start();
    }

    /**
     * Children are deleted first because File.delete cannot remove a non-empty directory; failures
     * are ignored.
     */
    private static void deleteFile(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteFile(files[i]);
        }
        file.delete();
    }

    /**
     * Nothing to do here, since the panel refreshes itself through load.
     */
    public void refreshUI() {
    }

    public String getProperty(String key) {
        return null;
    }

    public boolean DispatchEvent(int event) {
        return true;
    }

    /**
     * Returns a fixed identifier for the host to use, not a localized title.
     */
    public String getName() {
        return "Manage_Album";
    }
}
