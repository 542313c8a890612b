package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.multimedia.mplayer.ControllerPanel;
import com.alderia.multimedia.util.PlayObject;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.blinkenlights.jid3.MP3File;
import org.blinkenlights.jid3.MediaFile;

public class MediaLibrary extends JPanel implements SubpluginInterface, Observer {

    private List alPlayList = new ArrayList();
    private Vector vTableData = new Vector();

    private int iRowCount = 10;

    private ResourceBundle resourceBundle;
    private MainResource mainResource;

    protected static boolean blReadOnly = false;

    private JTable jtMediaTable;
    private JTree jtMediaTree;

    private static String sOldNodeValueInTable;

    private static int iRenameRow;

    private static ControllerPanel cpMediaPlayer;

    class MouseHandler implements MouseListener {

        public void mouseClicked(MouseEvent evt) {

            // Mouse Button1 Down + Ctrl is equal with Mouse Button3 Down on Mac
            boolean blClickRightOnMAC = (evt.isControlDown() & evt.getButton() == MouseEvent.BUTTON1);

            TreePath tpTreePath = jtMediaTree.getSelectionPath();

            // Nothing happens without a selected tree node, because the node type decides what the
            // table rows mean.
            if (tpTreePath == null) {
                return;
            }

            MediaNode mnMedia = (MediaNode) tpTreePath.getLastPathComponent();

            if (mnMedia == null) {
                return;
            }

            if (SwingUtilities.isLeftMouseButton(evt)) {

                // Set jtMediaTable cannot be edit
                ((JTableModel) jtMediaTable.getModel()).setEditable(false);

                if (evt.getClickCount() >= 2) {

                    // Node type 1 lists playlists, one per row. Node type 4 lists the media inside
                    // the playlist selected in the tree. Other types list plain media files.
                    if (mnMedia.iNodeType == 1) {

                        int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                        if (arrSelectedRow.length != 0) {

                            alPlayList.clear();

                            for (int i = 0; i < arrSelectedRow.length; i++) {

                                if (MediaCenter.blDLNASupport) {

                                    // The model holds hidden columns past the visible ones, so
                                    // index getColumnCount() is the first hidden column. For
                                    // playlist rows in DLNA mode it carries the playlist object ID
                                    // sent as "oid". This only works while the view shows every
                                    // model column before the hidden ones; adding or reordering
                                    // visible columns moves this index.
                                    String sPlayListID = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
                                    MediaCenter.nasHttpEngine.addData("oid", sPlayListID);

                                    Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();

                                    Hashtable htDLNAInformation = new Hashtable();

                                    // First pass over the server reply. Each entry is a
                                    // "~"-separated list of key=value fields. Entries are re-keyed
                                    // by file name without extension so that the second pass can
                                    // sort them. If two entries share a name, Hashtable.put keeps
                                    // only the last one stored. Hashtable iteration order is
                                    // unspecified, so which duplicate survives is not fixed.
                                    Vector vRootKey = new Vector(htRoot.keySet());

                                    Iterator itRoot = vRootKey.iterator();

                                    while (itRoot.hasNext()) {

                                        String sKey = (String) itRoot.next();
                                        String sRootInformation = (String) htRoot.get(sKey);

                                        if (sRootInformation == null || "".equals(sRootInformation)) {
                                            continue;
                                        }

                                        // "type=2" entries are treated as music and "type=3"
                                        // entries as video. The check is a plain substring search
                                        // over the whole entry, not a match on one field. An entry
                                        // can therefore pass both tests and be handled twice.
                                        if (sRootInformation.indexOf("type=2") != -1) {

                                            String[] arrMusicInformation = sRootInformation.split("~");

                                            String sMusicFile = "";

                                            for (int j = 0; j < arrMusicInformation.length; j++) {

                                                // The field test is also a substring match: any
                                                // field whose text contains "filename" is taken. The
                                                // value is everything after the first "=".
                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("filename") != -1) {

                                                    // Strips the extension from the last "." onward. For
                                                    // example, "filename=song.mp3" gives "song". Without
                                                    // a dot the whole value after "=" is used.
                                                    if (arrMusicInformation[j].indexOf(".") == -1) {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                        htDLNAInformation.put(sMusicFile, sRootInformation);
                                                    } else {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].lastIndexOf("."));
                                                        htDLNAInformation.put(sMusicFile, sRootInformation);
                                                    }
                                                }
                                            }
                                        }

                                        if (sRootInformation.indexOf("type=3") != -1) {

                                            String[] arrVideoInformation = sRootInformation.split("~");

                                            String sVideoFile = "";
                                            String sURL = "";
                                            String sWidth = "";
                                            String sHeight = "";
                                            String sResolution = "";
                                            String sLength = "";

                                            for (int j = 0; j < arrVideoInformation.length; j++) {

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("filename") != -1) {

                                                    if (arrVideoInformation[j].indexOf(".") == -1) {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                        htDLNAInformation.put(sVideoFile, sRootInformation);
                                                    } else {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].lastIndexOf("."));
                                                        htDLNAInformation.put(sVideoFile, sRootInformation);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Second pass: walking the keys in sorted order gives a play
                                    // order that is alphabetical by file name without extension.
                                    Vector vDLNAKey = new Vector(htDLNAInformation.keySet());

                                    Collections.sort(vDLNAKey);

                                    Iterator itDLNA = vDLNAKey.iterator();

                                    while (itDLNA.hasNext()) {

                                        String sKey = (String) itDLNA.next();
                                        String sRootInformation = (String) htDLNAInformation.get(sKey);

                                        if (sRootInformation == null || "".equals(sRootInformation)) {
                                            continue;
                                        }

                                        if (sRootInformation.indexOf("type=2") != -1) {

                                            String[] arrMusicInformation = sRootInformation.split("~");

                                            String sMusicFile = "";
                                            String sURL = "";
                                            String sAlbum = "";
                                            String sTitle = "";
                                            String sArtist = "";
                                            String sTrack = "";
                                            String sGenre = "";
                                            String sYear = "";
                                            String sLength = "";

                                            for (int j = 0; j < arrMusicInformation.length; j++) {

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("filename") != -1) {

                                                    if (arrMusicInformation[j].indexOf(".") == -1) {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                    } else {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].lastIndexOf("."));
                                                    }
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("url") != -1) {
                                                    sURL = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("artist") != -1) {
                                                    sArtist = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                    // The server's "Unknown" placeholder is shown as an
                                                    // empty artist.
                                                    sArtist = "Unknown".equals(sArtist) ? "" : sArtist;
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("genre") != -1) {
                                                    sGenre = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                    sGenre = "Unknown".equals(sGenre) ? "" : sGenre;
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("duration") != -1) {

                                                    // Duration is cut at the last "." to drop the
                                                    // fractional part. A leading "00" is then skipped by
                                                    // starting three characters later. For example,
                                                    // "duration=00:03:25.000" gives "00:03:25", then
                                                    // "03:25". The length, genre and resolution values
                                                    // are parsed but only the title, artist and URL
                                                    // reach the PlayObject.
                                                    sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].lastIndexOf("."));

                                                    if (sLength.startsWith("00")) {
                                                        sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 4, arrMusicInformation[j].lastIndexOf("."));
                                                    }
                                                }
                                            }

                                            // In DLNA mode the file name passed to the player is
                                            // the item URL, not a local path.
                                            PlayObject poPlayList = new PlayObject();

                                            poPlayList.setTitle(sMusicFile);
                                            poPlayList.setArtist(sArtist);

                                            poPlayList.setFilename(sURL);

                                            alPlayList.add(poPlayList);
                                        }

                                        if (sRootInformation.indexOf("type=3") != -1) {

                                            String[] arrVideoInformation = sRootInformation.split("~");

                                            String sVideoFile = "";
                                            String sURL = "";
                                            String sWidth = "";
                                            String sHeight = "";
                                            String sResolution = "";
                                            String sLength = "";

                                            for (int j = 0; j < arrVideoInformation.length; j++) {

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("filename") != -1) {

                                                    if (arrVideoInformation[j].indexOf(".") == -1) {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                    } else {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].lastIndexOf("."));
                                                    }
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("url") != -1) {
                                                    sURL = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("width") != -1) {
                                                    sWidth = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                    // A width of "0" is treated as unknown and blanked,
                                                    // so it never forms a resolution.
                                                    sWidth = "0".equals(sWidth) ? "" : sWidth;
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("height") != -1) {
                                                    sHeight = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                    sHeight = "0".equals(sHeight) ? "" : sHeight;
                                                }

                                                // Resolution is recomputed after every field. It
                                                // ends up set only once both a nonzero width and a
                                                // nonzero height have been seen, for example "640 X
                                                // 480".
                                                if (sWidth.length() != 0 && sHeight.length() != 0) {
                                                    sResolution = sWidth + " X " + sHeight;
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("duration") != -1) {

                                                    sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].lastIndexOf("."));

                                                    if (sLength.startsWith("00")) {
                                                        sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 4, arrVideoInformation[j].lastIndexOf("."));
                                                    }
                                                }
                                            }

                                            PlayObject poPlayList = new PlayObject();

                                            poPlayList.setTitle(sVideoFile);
                                            // Video items carry no artist.
                                            poPlayList.setArtist("");

                                            poPlayList.setFilename(sURL);

                                            alPlayList.add(poPlayList);
                                        }
                                    }

                                } else {

                                    // Local playlists are files named ROOT_LIST/<playlist
                                    // name>.lst, read as UTF-8. The name comes from the first
                                    // visible column.
                                    String sListFile = MediaCenter.ROOT_LIST + File.separatorChar + jtMediaTable.getValueAt(arrSelectedRow[i], 0) + ".lst";
                                    String sPlayList = "";

                                    try {

                                        BufferedReader brPlayList = new BufferedReader(new InputStreamReader(new FileInputStream(sListFile), "UTF-8"));

                                        while ((sPlayList = brPlayList.readLine()) != null) {

                                            // Only lines containing ";" hold entries, each ending
                                            // in ";". Every such line clears alPlayList first.
                                            // Only the last entry line of the last readable
                                            // selected file decides what is queued.
                                            if (sPlayList.indexOf(";") >= 0) {

                                                alPlayList.clear();

                                                String[] arrPlayList = sPlayList.split(";");

                                                for (int j = 0; j < arrPlayList.length; j++) {

                                                    String sMediaFile = arrPlayList[j];
                                                    // Stored entries are translated into a path for the
                                                    // current OS and NAS type. An empty result means the
                                                    // entry cannot be used here and is skipped.
                                                    sMediaFile = Utility.getFilePathInList(sMediaFile, MediaCenter.iCurrentOS, MediaCenter.iNASType);

                                                    if (sMediaFile == null || sMediaFile.length() == 0) {
                                                        continue;
                                                    }

                                                    File fMediaFile = new File(sMediaFile);

                                                    // Entries whose file no longer exists are dropped
                                                    // silently.
                                                    if (fMediaFile.exists()) {

                                                        String sFileName = Utility.getFileNameInList(sMediaFile);

                                                        // Because iStart is 0, the title becomes the full
                                                        // path without extension. This replaces the value
                                                        // from getFileNameInList.
                                                        int iStart = 0;
                                                        int iEnd = sMediaFile.lastIndexOf(".");

                                                        if (iEnd < 0 || iEnd < iStart) {
                                                            iEnd = sMediaFile.length();
                                                        }

                                                        sFileName = sMediaFile.substring(iStart, iEnd);
                                                        String sFileType = sMediaFile.substring(iEnd + 1, sMediaFile.length()).toLowerCase();

                                                        String sArtist = "";

                                                        // ID3 tags are only read for ".mp3" files larger
                                                        // than 10240 bytes (10 KiB). Smaller or other files
                                                        // keep an empty artist.
                                                        if (fMediaFile.length() > 10240 && "mp3".equalsIgnoreCase(sFileType)) {

                                                            MediaFile mfMP3 = new MP3File(fMediaFile);

                                                            if (mfMP3 != null) {
                                                                ID3Tag ID3Tag = new ID3Tag(mfMP3);

                                                                if (ID3Tag != null) {
                                                                    sArtist = "".equals(ID3Tag.getArtist()) ? "" : ID3Tag.getArtist();
                                                                }
                                                            }
                                                        }

                                                        PlayObject poPlayList = new PlayObject();

                                                        poPlayList.setTitle(sFileName);
                                                        poPlayList.setArtist(sArtist);

                                                        poPlayList.setFilename(sMediaFile);

                                                        alPlayList.add(poPlayList);
                                                    }
                                                }
                                            }
                                        }

                                        brPlayList.close();

                                    } catch (IOException ex) {
                                        // A missing or unreadable list file is only logged. The
                                        // other selected rows are still processed.
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            // The player is restarted only when something was queued, so a
                            // selection with no playable entries leaves current playback alone.
                            if (alPlayList.size() != 0) {

                                cpMediaPlayer.stopAndReset();
                                cpMediaPlayer.open(alPlayList);
                                cpMediaPlayer.play();
                            }
                        }

                    } else {

                        // A double click on a media row uses the first selected row. The hidden
                        // column holds the file path (local mode) or the URL (DLNA mode).
                        String sMediaFile = (String) jtMediaTable.getModel().getValueAt(jtMediaTable.getSelectedRow(), jtMediaTable.getColumnCount());

                        if (sMediaFile != null && sMediaFile.length() != 0) {

                            if (MediaCenter.blDLNASupport) {

                                PlayObject poPlayList = new PlayObject();

                                poPlayList.setTitle((String) jtMediaTable.getModel().getValueAt(jtMediaTable.getSelectedRow(), 0));
                                // Column 2 is used as the artist for media rows.
                                poPlayList.setArtist((String) jtMediaTable.getModel().getValueAt(jtMediaTable.getSelectedRow(), 2));

                                poPlayList.setFilename(sMediaFile);

                                // The chosen item is placed through setFirstPlayInPlayList, which
                                // leaves alPlayList ready to reopen.
                                setFirstPlayInPlayList(poPlayList);

                                if (alPlayList.size() != 0) {

                                    cpMediaPlayer.stopAndReset();
                                    cpMediaPlayer.open(alPlayList);
                                    cpMediaPlayer.play();
                                }

                            } else {

                                File fMediaFile = new File(sMediaFile);

                                if (fMediaFile.exists()) {

                                    // The title here is just the file name, from the last
                                    // separator to the last ".". For example, "/a/b/song.mp3"
                                    // gives "song".
                                    int iStart = sMediaFile.lastIndexOf(File.separatorChar) + 1;
                                    int iEnd = sMediaFile.lastIndexOf(".");

                                    if (iEnd < 0 || iEnd < iStart) {
                                        iEnd = sMediaFile.length();
                                    }

                                    String sFileName = sMediaFile.substring(iStart, iEnd);
                                    String sFileType = sMediaFile.substring(iEnd + 1, sMediaFile.length()).toLowerCase();

                                    String sArtist = "";

                                    if (fMediaFile.length() > 10240 && "mp3".equalsIgnoreCase(sFileType)) {

                                        MediaFile mfMP3 = new MP3File(fMediaFile);

                                        if (mfMP3 != null) {
                                            ID3Tag ID3Tag = new ID3Tag(mfMP3);

                                            if (ID3Tag != null) {
                                                sArtist = "".equals(ID3Tag.getArtist()) ? "" : ID3Tag.getArtist();
                                            }
                                        }
                                    }

                                    PlayObject poPlayList = new PlayObject();

                                    poPlayList.setTitle(sFileName);
                                    poPlayList.setArtist(sArtist);

                                    poPlayList.setFilename(sMediaFile);

                                    setFirstPlayInPlayList(poPlayList);
                                }

                                // This runs even when the file did not exist, replaying whatever
                                // alPlayList already held.
                                if (alPlayList.size() != 0) {

                                    cpMediaPlayer.stopAndReset();
                                    cpMediaPlayer.open(alPlayList);
                                    cpMediaPlayer.play();
                                }
                            }
                        }
                    }
                }
            }

            // Pop up menu
            if (SwingUtilities.isRightMouseButton(evt) || blClickRightOnMAC) {

                // The clicked row is derived from the y position, which assumes all rows have the
                // same height. For example, y=95 with a row height of 20 gives row 4.
                int iSelectedRow = evt.getY() / jtMediaTable.getRowHeight();

                // When no row is selected, select the clicked row
                int[] arrSelectedRow = jtMediaTable.getSelectedRows();
                // An existing selection is kept, so a right click on another row acts on the
                // earlier selection. The clicked row becomes the selection only when nothing is
                // selected.
                if (arrSelectedRow == null || arrSelectedRow.length == 0) {
                    jtMediaTable.setRowSelectionInterval(iSelectedRow, iSelectedRow);
                }

                // Kept in a static field so that code outside this handler can tell which row is
                // being renamed.
                iRenameRow = iSelectedRow;

                // table pop menu
                JPopupMenu jpmTable = new JPopupMenu();

                if (mnMedia.iNodeType == 1) {

                    JMenuItem jpiPlay = new JMenuItem(resourceBundle.getString("Play"));
                    JMenuItem jpiRename = new JMenuItem(resourceBundle.getString("Rename"));
                    JMenuItem jpiDelete = new JMenuItem(resourceBundle.getString("Delete"));

                    jpmTable.add(jpiPlay);
                    jpmTable.add(jpiRename);
                    jpmTable.add(jpiDelete);

                    // Column 1 holds the item count of the playlist. An empty value marks a blank
                    // padding row, so nothing can be played or deleted. "0" marks an empty
                    // playlist, which can be deleted but not played.
                    String sNumber = (String) jtMediaTable.getValueAt(jtMediaTable.getSelectedRow(), 1);

                    if (sNumber == null || sNumber.length() == 0) {
                        jpiPlay.setEnabled(false);
                        jpiDelete.setEnabled(false);
                    } else if ("0".equals(sNumber)) {
                        jpiPlay.setEnabled(false);
                        jpiDelete.setEnabled(true);
                    } else {
                        jpiPlay.setEnabled(true);
                        jpiDelete.setEnabled(true);
                    }

                    // Rename is offered only for rows with a name, which excludes the blank
                    // padding rows.
                    String sTableValue = (String) jtMediaTable.getValueAt(iSelectedRow, 0);

                    if (sTableValue != null && sTableValue.length() > 0) {
                        jpiRename.setEnabled(true);
                    } else {
                        jpiRename.setEnabled(false);
                    }

                    jpiPlay.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                            if (arrSelectedRow.length == 0) {
                                return;
                            }

                            alPlayList.clear();

                            for (int i = 0; i < arrSelectedRow.length; i++) {

                                if (MediaCenter.blDLNASupport) {

                                    // Blank padding rows are skipped before any request is sent.
                                    String sPlayListName = (String) jtMediaTable.getValueAt(arrSelectedRow[i], 0);

                                    if (sPlayListName == null || sPlayListName.length() <= 0) {
                                        continue;
                                    }

                                    String sPlayListID = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
                                    MediaCenter.nasHttpEngine.addData("oid", sPlayListID);

                                    Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();

                                    Hashtable htDLNAInformation = new Hashtable();

                                    Vector vRootKey = new Vector(htRoot.keySet());

                                    Iterator itRoot = vRootKey.iterator();

                                    while (itRoot.hasNext()) {

                                        String sKey = (String) itRoot.next();
                                        String sRootInformation = (String) htRoot.get(sKey);

                                        if (sRootInformation == null || "".equals(sRootInformation)) {
                                            continue;
                                        }

                                        if (sRootInformation.indexOf("type=2") != -1) {

                                            String[] arrMusicInformation = sRootInformation.split("~");

                                            String sMusicFile = "";

                                            for (int j = 0; j < arrMusicInformation.length; j++) {

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("filename") != -1) {

                                                    if (arrMusicInformation[j].indexOf(".") == -1) {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                        htDLNAInformation.put(sMusicFile, sRootInformation);
                                                    } else {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].lastIndexOf("."));
                                                        htDLNAInformation.put(sMusicFile, sRootInformation);
                                                    }
                                                }
                                            }
                                        }

                                        if (sRootInformation.indexOf("type=3") != -1) {

                                            String[] arrVideoInformation = sRootInformation.split("~");

                                            String sVideoFile = "";
                                            String sURL = "";
                                            String sWidth = "";
                                            String sHeight = "";
                                            String sResolution = "";
                                            String sLength = "";

                                            for (int j = 0; j < arrVideoInformation.length; j++) {

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("filename") != -1) {

                                                    if (arrVideoInformation[j].indexOf(".") == -1) {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                        htDLNAInformation.put(sVideoFile, sRootInformation);
                                                    } else {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].lastIndexOf("."));
                                                        htDLNAInformation.put(sVideoFile, sRootInformation);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    Vector vDLNAKey = new Vector(htDLNAInformation.keySet());

                                    Collections.sort(vDLNAKey);

                                    Iterator itDLNA = vDLNAKey.iterator();

                                    while (itDLNA.hasNext()) {

                                        String sKey = (String) itDLNA.next();
                                        String sRootInformation = (String) htDLNAInformation.get(sKey);

                                        if (sRootInformation == null || "".equals(sRootInformation)) {
                                            continue;
                                        }

                                        if (sRootInformation.indexOf("type=2") != -1) {

                                            String[] arrMusicInformation = sRootInformation.split("~");

                                            String sMusicFile = "";
                                            String sURL = "";
                                            String sAlbum = "";
                                            String sTitle = "";
                                            String sArtist = "";
                                            String sTrack = "";
                                            String sGenre = "";
                                            String sYear = "";
                                            String sLength = "";

                                            for (int j = 0; j < arrMusicInformation.length; j++) {

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("filename") != -1) {

                                                    if (arrMusicInformation[j].indexOf(".") == -1) {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                    } else {
                                                        sMusicFile = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].lastIndexOf("."));
                                                    }
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("url") != -1) {
                                                    sURL = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("artist") != -1) {
                                                    sArtist = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                    sArtist = "Unknown".equals(sArtist) ? "" : sArtist;
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("genre") != -1) {
                                                    sGenre = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].length());
                                                    sGenre = "Unknown".equals(sGenre) ? "" : sGenre;
                                                }

                                                if (!(arrMusicInformation[j] == null) && arrMusicInformation[j].indexOf("duration") != -1) {

                                                    sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 1, arrMusicInformation[j].lastIndexOf("."));

                                                    if (sLength.startsWith("00")) {
                                                        sLength = arrMusicInformation[j].substring(arrMusicInformation[j].indexOf("=") + 4, arrMusicInformation[j].lastIndexOf("."));
                                                    }
                                                }
                                            }

                                            PlayObject poPlayList = new PlayObject();

                                            poPlayList.setTitle(sMusicFile);
                                            poPlayList.setArtist(sArtist);

                                            poPlayList.setFilename(sURL);

                                            alPlayList.add(poPlayList);
                                        }

                                        if (sRootInformation.indexOf("type=3") != -1) {

                                            String[] arrVideoInformation = sRootInformation.split("~");

                                            String sVideoFile = "";
                                            String sURL = "";
                                            String sWidth = "";
                                            String sHeight = "";
                                            String sResolution = "";
                                            String sLength = "";

                                            for (int j = 0; j < arrVideoInformation.length; j++) {

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("filename") != -1) {

                                                    if (arrVideoInformation[j].indexOf(".") == -1) {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                    } else {
                                                        sVideoFile = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].lastIndexOf("."));
                                                    }
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("url") != -1) {
                                                    sURL = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("width") != -1) {
                                                    sWidth = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                    sWidth = "0".equals(sWidth) ? "" : sWidth;
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("height") != -1) {
                                                    sHeight = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].length());
                                                    sHeight = "0".equals(sHeight) ? "" : sHeight;
                                                }

                                                if (sWidth.length() != 0 && sHeight.length() != 0) {
                                                    sResolution = sWidth + " X " + sHeight;
                                                }

                                                if (!(arrVideoInformation[j] == null) && arrVideoInformation[j].indexOf("duration") != -1) {

                                                    sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 1, arrVideoInformation[j].lastIndexOf("."));

                                                    if (sLength.startsWith("00")) {
                                                        sLength = arrVideoInformation[j].substring(arrVideoInformation[j].indexOf("=") + 4, arrVideoInformation[j].lastIndexOf("."));
                                                    }
                                                }
                                            }

                                            PlayObject poPlayList = new PlayObject();

                                            poPlayList.setTitle(sVideoFile);
                                            poPlayList.setArtist("");

                                            poPlayList.setFilename(sURL);

                                            alPlayList.add(poPlayList);
                                        }
                                    }

                                } else {

                                    String sPlayListName = (String) jtMediaTable.getValueAt(arrSelectedRow[i], 0);

                                    if (sPlayListName == null || sPlayListName.length() <= 0) {
                                        continue;
                                    }

                                    String sListFile = MediaCenter.ROOT_LIST + File.separatorChar + jtMediaTable.getValueAt(arrSelectedRow[i], 0) + ".lst";
                                    String sPlayList = "";

                                    try {

                                        BufferedReader brPlayList = new BufferedReader(new InputStreamReader(new FileInputStream(sListFile), "UTF-8"));

                                        while ((sPlayList = brPlayList.readLine()) != null) {

                                            if (sPlayList.indexOf(";") >= 0) {

                                                alPlayList.clear();

                                                String[] arrPlayList = sPlayList.split(";");

                                                for (int j = 0; j < arrPlayList.length; j++) {

                                                    String sMediaFile = arrPlayList[j];
                                                    sMediaFile = Utility.getFilePathInList(sMediaFile, MediaCenter.iCurrentOS, MediaCenter.iNASType);

                                                    if (sMediaFile == null || sMediaFile.length() == 0) {
                                                        continue;
                                                    }

                                                    File fMediaFile = new File(sMediaFile);

                                                    if (fMediaFile.exists()) {

                                                        String sFileName = Utility.getFileNameInList(sMediaFile);

                                                        int iStart = 0;
                                                        int iEnd = sMediaFile.lastIndexOf(".");

                                                        if (iEnd < 0 || iEnd < iStart) {
                                                            iEnd = sMediaFile.length();
                                                        }

                                                        sFileName = sMediaFile.substring(iStart, iEnd);
                                                        String sFileType = sMediaFile.substring(iEnd + 1, sMediaFile.length()).toLowerCase();

                                                        String sArtist = "";

                                                        if (fMediaFile.length() > 10240 && "mp3".equalsIgnoreCase(sFileType)) {

                                                            MediaFile mfMP3 = new MP3File(fMediaFile);

                                                            if (mfMP3 != null) {
                                                                ID3Tag ID3Tag = new ID3Tag(mfMP3);

                                                                if (ID3Tag != null) {
                                                                    sArtist = "".equals(ID3Tag.getArtist()) ? "" : ID3Tag.getArtist();
                                                                }
                                                            }
                                                        }

                                                        PlayObject poPlayList = new PlayObject();

                                                        poPlayList.setTitle(sFileName);
                                                        poPlayList.setArtist(sArtist);

                                                        poPlayList.setFilename(sMediaFile);

                                                        alPlayList.add(poPlayList);
                                                    }
                                                }
                                            }
                                        }

                                        brPlayList.close();

                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            if (alPlayList.size() != 0) {

                                cpMediaPlayer.stopAndReset();
                                cpMediaPlayer.open(alPlayList);
                                cpMediaPlayer.play();
                            }
                        }
                    });

                    jpiRename.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            // The old name is saved before editing starts so that the rename
                            // handler can find the playlist under its previous name. iSelectedRow
                            // is the row under the mouse, which may differ from the selected rows.
                            sOldNodeValueInTable = (String) jtMediaTable.getModel().getValueAt(iSelectedRow, 0);

                            ((JTableModel) jtMediaTable.getModel()).setEditable(true);
                            jtMediaTable.editCellAt(iSelectedRow, 0);
                        }
                    });

                    jpiDelete.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            // Only a result of 0 proceeds with the delete; any other choice or
                            // closing the dialog cancels it.
                            int iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(),
                                    resourceBundle.getString("Warning"),
                                    "<html>" + resourceBundle.getString("SmartNAVI will delete the playlist(s)")
                                    + "<br>" + resourceBundle.getString("Do you want to continue")
                                    + "</html>");

                            if (iInputConfirmOption != 0) {
                                return;
                            }

                            int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                            if (arrSelectedRow.length == 0) {
                                return;
                            }

                            if (MediaCenter.blDLNASupport) {

                                // Rows are removed from the highest selected index down, so the
                                // indices still to be processed are not shifted by removeRow.
                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {

                                    String sPlayListID = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    if (sPlayListID == null || sPlayListID.length() == 0) {
                                        continue;
                                    }

                                    MediaCenter.nasHttpEngine.setIdent("dlna_delete_playlist");
                                    MediaCenter.nasHttpEngine.addData("oid", sPlayListID);
                                    MediaCenter.nasHttpEngine.sendRequest();

                                    // navi_result 0 means the server accepted the delete. The row
                                    // is removed only then; on failure an error dialog is shown
                                    // for each failed row.
                                    if (MediaCenter.nasHttpEngine.navi_result == 0) {
                                        ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);

                                        // The table is padded back to at least iRowCount (10) rows
                                        // with blank rows so that it keeps a fixed height.
                                        if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                            ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                        }
                                    } else {
                                        Utility.showMessageDialog(resourceBundle.getString("Error")
                                                , resourceBundle.getString("Cannot delete playlist(s)"),
                                                JOptionPane.ERROR_MESSAGE);
                                    }
                                }

                            } else {

                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {

                                    // The path is never null or empty because of the fixed prefix
                                    // and suffix. Blank rows give a path ending in ".lst", which
                                    // normally does not exist and is skipped.
                                    String sPlayList = MediaCenter.ROOT_LIST + File.separatorChar + jtMediaTable.getValueAt(arrSelectedRow[i], 0) + ".lst";

                                    if (sPlayList == null || sPlayList.length() <= 0) {
                                        continue;
                                    }

                                    System.out.println("sPlayList---------" + sPlayList);

                                    File fPlayList = new File(sPlayList);

                                    // Files that are already gone are skipped without a message,
                                    // and their rows stay in the table.
                                    if (fPlayList.exists()) {

                                        if (fPlayList.delete()) {
                                            ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);

                                            if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                                ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                            }
                                        } else {
                                            Utility.showMessageDialog(resourceBundle.getString("Error")
                                                    , resourceBundle.getString("Cannot delete playlist(s)"),
                                                    JOptionPane.ERROR_MESSAGE);
                                        }
                                    }
                                }
                            }

                            // Refreshes the display after all rows are processed.
                            reflashUI();
                        }
                    });

                } else if (mnMedia.iNodeType == 4) {

                    // Media inside a playlist can be played or removed from it, but not renamed.
                    JMenuItem jpiPlay = new JMenuItem(resourceBundle.getString("Play"));
                    JMenuItem jpiDelete = new JMenuItem(resourceBundle.getString("Delete"));

                    jpmTable.add(jpiPlay);
                    jpmTable.add(jpiDelete);

                    arrSelectedRow = jtMediaTable.getSelectedRows();

                    if (arrSelectedRow == null || arrSelectedRow.length == 0) {
                        // do nothing
                    } else {

                        boolean blEnable = false;

                        for (int i = 0; i < arrSelectedRow.length; i++) {

                            String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                            if (sMediaFile == null || sMediaFile.length() == 0) {
                                continue;
                            }

                            // In DLNA mode a nonempty URL is enough to enable the items. Local
                            // mode also requires the file to exist.
                            if (MediaCenter.blDLNASupport) {
                                blEnable = true;
                            } else {

                                File fMediaFile = new File(sMediaFile);

                                if (fMediaFile.exists()) {
                                    blEnable = true;
                                }
                            }
                        }

                        if (blEnable) {
                            jpiPlay.setEnabled(true);
                            jpiDelete.setEnabled(true);
                        } else {
                            jpiPlay.setEnabled(false);
                            jpiDelete.setEnabled(false);
                        }
                    }

                    jpiPlay.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                            // A single selection goes through setFirstPlayInPlayList. A multiple
                            // selection replaces the whole queue in the order of the rows.
                            if (arrSelectedRow.length == 1) {

                                int iSelectedRow = jtMediaTable.getSelectedRow();

                                String sMediaFile = (String) jtMediaTable.getModel().getValueAt(iSelectedRow, jtMediaTable.getColumnCount());

                                if (MediaCenter.blDLNASupport) {

                                    PlayObject poPlayList = new PlayObject();

                                    poPlayList.setTitle((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
                                    poPlayList.setArtist((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 2));

                                    poPlayList.setFilename(sMediaFile);

                                    setFirstPlayInPlayList(poPlayList);

                                } else {

                                    File fMediaFile = new File(sMediaFile);

                                    if (fMediaFile.exists()) {

                                        PlayObject poPlayList = new PlayObject();

                                        poPlayList.setTitle((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
                                        poPlayList.setArtist((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 2));

                                        poPlayList.setFilename(sMediaFile);

                                        setFirstPlayInPlayList(poPlayList);
                                    }
                                }

                            } else if (arrSelectedRow.length > 1) {

                                alPlayList.clear();

                                for (int i = 0; i < arrSelectedRow.length; i++) {

                                    String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    if (sMediaFile == null || sMediaFile.length() == 0) {
                                        continue;
                                    }

                                    if (MediaCenter.blDLNASupport) {

                                        PlayObject poPlayList = new PlayObject();

                                        poPlayList.setTitle((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
                                        poPlayList.setArtist((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));

                                        poPlayList.setFilename(sMediaFile);

                                        alPlayList.add(poPlayList);

                                    } else {

                                        File fMediaFile = new File(sMediaFile);

                                        if (fMediaFile.exists()) {

                                            PlayObject poPlayList = new PlayObject();

                                            poPlayList.setTitle((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
                                            poPlayList.setArtist((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));

                                            poPlayList.setFilename(sMediaFile);

                                            alPlayList.add(poPlayList);
                                        }
                                    }
                                }
                            }

                            if (alPlayList.size() != 0) {

                                cpMediaPlayer.stopAndReset();
                                cpMediaPlayer.open(alPlayList);
                                cpMediaPlayer.play();
                            }
                        }
                    });

                    jpiDelete.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            // The tree selection is read again when the item is clicked. It can
                            // differ from the node used to build the menu.
                            TreePath tpTreePath = jtMediaTree.getSelectionPath();

                            if (tpTreePath == null) {
                                return;
                            }

                            MediaNode mnMediaNode = (MediaNode) tpTreePath.getLastPathComponent();

                            int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                            if (arrSelectedRow.length == 0) {
                                return;
                            }

                            // In DLNA mode, removing from a playlist means re-creating the
                            // playlist on the server: fetch its items, drop the selected ones,
                            // then send the rest under the same name.
                            if (MediaCenter.blDLNASupport) {

                                List alListContent = new ArrayList();

                                String sListContent = "";

                                MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
                                MediaCenter.nasHttpEngine.addData("oid", mnMediaNode.sNodeID);

                                Hashtable htList = MediaCenter.nasHttpEngine.sendRequest();

                                Vector vListKey = new Vector(htList.keySet());

                                Iterator itList = vListKey.iterator();

                                while (itList.hasNext()) {

                                    String sListKey = (String) itList.next();
                                    String sMediaInformation = (String) htList.get(sListKey);

                                    if (sMediaInformation == null || sMediaInformation.length() == 0) {
                                        continue;
                                    }

                                    if (sMediaInformation.indexOf("type=2") != -1 || sMediaInformation.indexOf("type=3") != -1) {

                                        // The item ID is the text between "oid=" and the first
                                        // "~", so the reply is expected to contain "oid=" before
                                        // the first "~" in each entry.
                                        String sMediaID = sMediaInformation.substring(sMediaInformation.indexOf("oid=") + 4, sMediaInformation.indexOf("~"));

                                        if (sMediaID == null || sMediaID.length() == 0) {
                                            continue;
                                        }

                                        alListContent.add(sMediaID);
                                    }
                                }

                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {

                                    // Model column getColumnCount()+2 holds the row's raw DLNA
                                    // entry. Its oid is extracted the same way as from the server
                                    // reply so that the two can be compared.
                                    String sDLNAInformation = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount() + 2);

                                    if (sDLNAInformation == null || sDLNAInformation.length() == 0) {
                                        continue;
                                    }

                                    String sMediaID = sDLNAInformation.substring(sDLNAInformation.indexOf("oid=") + 4, sDLNAInformation.indexOf("~"));

                                    // Each ID is removed once. List.remove(Object) drops only the
                                    // first match, so a duplicate item in the playlist keeps its
                                    // other copies.
                                    if (alListContent.contains(sMediaID)) {
                                        alListContent.remove(sMediaID);
                                    }
                                }

                                boolean blStopMedia = false;

                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {

                                    String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    // Entries for the removed file are also dropped from the
                                    // player queue.
                                    for (int j = 0; j < alPlayList.size(); j++) {

                                        PlayObject poPlayObject = (PlayObject) alPlayList.get(j);

                                        if (poPlayObject == null || sMediaFile == null) {
                                            continue;
                                        }

                                        if (sMediaFile.equals(poPlayObject.getFilename())) {
                                            alPlayList.remove(j);
                                        }
                                    }

                                    // vTableData is indexed by the same model row. It must be read
                                    // before removeRow shifts the rows.
                                    Vector vTableRow = (Vector) vTableData.get(arrSelectedRow[i]);

                                    if (vTableRow != null) {

                                        if (vTableRow.size() >= jtMediaTable.getColumnCount() + 1) {

                                            // Model column getColumnCount()+1 marks the item the
                                            // player is currently using with "IsRunning". Removing
                                            // it means the player must be reloaded.
                                            if (vTableRow.get(jtMediaTable.getColumnCount() + 1) != null) {

                                                if ("IsRunning".equalsIgnoreCase(((String) vTableRow.get(jtMediaTable.getColumnCount() + 1)))) {
                                                    blStopMedia = true;
                                                }
                                            }
                                        }
                                    }

                                    ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);

                                    if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                        ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                    }
                                }

                                if (alListContent.size() > 0) {

                                    for (int i = 0; i < alListContent.size(); i++) {

                                        String sMediaID = (String) alListContent.get(i);

                                        if (sMediaID == null || sMediaID.length() == 0) {
                                            continue;
                                        }

                                        // Builds a comma-separated ID list, for example IDs 12 and
                                        // 15 give "12,15" once the trailing comma is cut off.
                                        sListContent += sMediaID + ",";
                                    }

                                    sListContent = sListContent.substring(0, sListContent.length() - 1);
                                }

                                MediaCenter.nasHttpEngine.setIdent("dlna_add_playlist");

                                MediaCenter.nasHttpEngine.addData("list_name", mnMediaNode.sNodeName);

                                // When every item was removed, list_content is left out so that
                                // the playlist is re-created empty.
                                if (sListContent.length() != 0) {
                                    MediaCenter.nasHttpEngine.addData("list_content", sListContent);
                                }

                                MediaCenter.nasHttpEngine.sendRequest();

                                if (MediaCenter.nasHttpEngine.navi_result == 0) {

                                } else {

                                }

                                // The player is reloaded with the trimmed queue but not restarted,
                                // only when the running item was removed.
                                if (blStopMedia) {

                                    cpMediaPlayer.stopAndReset();
                                    cpMediaPlayer.open(alPlayList);
                                }

                            } else {

                                List alMediaFile = new ArrayList();
                                List alMediaWriteList = new ArrayList();

                                // The list file is named after the selected tree node, which is
                                // the playlist these rows belong to.
                                String sListFile = MediaCenter.ROOT_LIST + File.separatorChar + tpTreePath.getPathComponent(tpTreePath.getPathCount() - 1).toString() + ".lst";

                                String sNumber = "0";
                                String sPlayListLine = "";

                                try {

                                    BufferedReader brPlayList = new BufferedReader(new InputStreamReader(new FileInputStream(sListFile), "UTF-8"));

                                    while ((sPlayListLine = brPlayList.readLine()) != null) {

                                        // Unlike the play path, entries from every ";" line are
                                        // collected here, and all of them are written back as one
                                        // line.
                                        if (sPlayListLine.indexOf(";") >= 0) {

                                            String[] arrFilePath = sPlayListLine.split(";");

                                            for (int i = 0; i < arrFilePath.length; i++) {

                                                String sMediaFile = Utility.getFilePathInList(arrFilePath[i], MediaCenter.iCurrentOS, MediaCenter.iNASType);

                                                if (sMediaFile == null || sMediaFile.length() == 0) {
                                                    continue;
                                                }

                                                alMediaFile.add(sMediaFile);
                                                // Two parallel lists: resolved paths are used to
                                                // match table rows, and raw stored entries are used
                                                // for writing back. Indexes must stay aligned, so
                                                // both are always removed at the same position.
                                                alMediaWriteList.add(arrFilePath[i]);
                                            }
                                        }
                                    }

                                    brPlayList.close();

                                } catch (IOException ex) {
                                    // If the list cannot be read, both lists stay empty. The write
                                    // below then leaves the file with no entries.
                                    ex.printStackTrace();
                                }

                                boolean blStopMedia = false;

                                for (int i = arrSelectedRow.length - 1; i >= 0; i--) {

                                    String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    for (int j = 0; j < alMediaFile.size(); j++) {

                                        String sPlayListMedia = (String) alMediaFile.get(j);

                                        if (sPlayListMedia == null || sPlayListMedia.length() == 0) {
                                            continue;
                                        }

                                        if (sPlayListMedia.equals(sMediaFile)) {
                                            alMediaFile.remove(j);
                                            alMediaWriteList.remove(j);
                                        }
                                    }

                                    for (int j = 0; j < alPlayList.size(); j++) {

                                        PlayObject poPlayObject = (PlayObject) alPlayList.get(j);

                                        if (poPlayObject == null || sMediaFile == null) {
                                            continue;
                                        }

                                        if (sMediaFile.equals(poPlayObject.getFilename())) {
                                            alPlayList.remove(j);
                                        }
                                    }

                                    Vector vTableRow = (Vector) vTableData.get(arrSelectedRow[i]);

                                    if (vTableRow != null) {

                                        if (vTableRow.size() >= jtMediaTable.getColumnCount() + 1) {

                                            if (vTableRow.get(jtMediaTable.getColumnCount() + 1) != null) {

                                                if ("IsRunning".equalsIgnoreCase(((String) vTableRow.get(jtMediaTable.getColumnCount() + 1)))) {
                                                    blStopMedia = true;
                                                }
                                            }
                                        }
                                    }

                                    ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);

                                    if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                        ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                    }
                                }

                                // Each kept entry is followed by ";". For example, entries a and b
                                // give "a;b;", which the readers above split back apart.
                                String sPlayList = "";

                                for (int i = 0; i < alMediaWriteList.size(); i++) {
                                    sPlayList += alMediaWriteList.get(i) + ";";
                                }

                                try {
                                    // The file is overwritten in UTF-8, matching the UTF-8 used
                                    // when reading it.
                                    Writer wPlayList = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sListFile), "UTF8"));
                                    wPlayList.write(sPlayList);
                                    wPlayList.close();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }

                                // As in DLNA mode, the player is reloaded without playing, only if
                                // the running item was removed.
                                if (blStopMedia) {

                                    cpMediaPlayer.stopAndReset();
                                    cpMediaPlayer.open(alPlayList);
                                }
                            }
                        }
                    });

                } else {

                    JMenuItem jpiPlay = new JMenuItem(resourceBundle.getString("Play"));
                    JMenuItem jpiRename = new JMenuItem(resourceBundle.getString("Rename"));
                    JMenuItem jpiDelete = new JMenuItem(resourceBundle.getString("Delete"));

                    jpmTable.add(jpiPlay);

                    // Rename and Delete act on the local files themselves, so they are offered
                    // only outside DLNA mode and when the library is not read-only.
                    if (!MediaCenter.blDLNASupport && !blReadOnly) {
                        jpmTable.add(jpiRename);
                        jpmTable.add(jpiDelete);
                    }

                    arrSelectedRow = jtMediaTable.getSelectedRows();

                    if (arrSelectedRow == null || arrSelectedRow.length == 0) {

                        jpiPlay.setEnabled(false);
                        jpiDelete.setEnabled(false);

                    } else {

                        boolean blEnable = false;

                        for (int i = 0; i < arrSelectedRow.length; i++) {

                            String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                            if (sMediaFile == null || sMediaFile.length() == 0) {
                                continue;
                            }

                            // Unlike node type 4, this only needs a nonempty path; file existence
                            // is not checked before enabling the items.
                            blEnable = true;
                        }

                        if (blEnable) {
                            jpiPlay.setEnabled(true);
                            jpiDelete.setEnabled(true);
                        } else {
                            jpiPlay.setEnabled(false);
                            jpiDelete.setEnabled(false);
                        }
                    }

                    // The rename state is based on the clicked row, not on the selection.
                    String sTableValue = (String) jtMediaTable.getValueAt(iSelectedRow, 0);

                    if (sTableValue != null && sTableValue.length() > 0) {
                        jpiRename.setEnabled(true);
                    } else {
                        jpiRename.setEnabled(false);
                    }

                    jpiPlay.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                            if (arrSelectedRow.length == 1) {

                                int iSelectedRow = jtMediaTable.getSelectedRow();

                                String sMediaFile = (String) jtMediaTable.getModel().getValueAt(iSelectedRow, jtMediaTable.getColumnCount());

                                if (MediaCenter.blDLNASupport) {

                                    PlayObject poPlayList = new PlayObject();

                                    poPlayList.setTitle((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
                                    poPlayList.setArtist((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 2));

                                    poPlayList.setFilename(sMediaFile);

                                    setFirstPlayInPlayList(poPlayList);

                                } else {

                                    File fMediaFile = new File(sMediaFile);

                                    if (fMediaFile.exists()) {

                                        PlayObject poPlayList = new PlayObject();

                                        poPlayList.setTitle((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 0));
                                        poPlayList.setArtist((String) jtMediaTable.getModel().getValueAt(iSelectedRow, 2));

                                        poPlayList.setFilename(sMediaFile);

                                        setFirstPlayInPlayList(poPlayList);
                                    }
                                }

                            } else if (arrSelectedRow.length > 1) {

                                alPlayList.clear();

                                for (int i = 0; i < arrSelectedRow.length; i++) {

                                    String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                    if (sMediaFile == null || sMediaFile.length() == 0) {
                                        continue;
                                    }

                                    if (MediaCenter.blDLNASupport) {

                                        PlayObject poPlayList = new PlayObject();

                                        poPlayList.setTitle((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
                                        poPlayList.setArtist((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));

                                        poPlayList.setFilename(sMediaFile);

                                        alPlayList.add(poPlayList);

                                    } else {

                                        File fMediaFile = new File(sMediaFile);

                                        if (fMediaFile.exists()) {

                                            PlayObject poPlayList = new PlayObject();

                                            poPlayList.setTitle((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 0));
                                            poPlayList.setArtist((String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], 2));

                                            poPlayList.setFilename(sMediaFile);

                                            alPlayList.add(poPlayList);
                                        }
                                    }
                                }
                            }

                            if (alPlayList.size() != 0) {

                                cpMediaPlayer.stopAndReset();
                                cpMediaPlayer.open(alPlayList);
                                cpMediaPlayer.play();
                            }
                        }
                    });

                    jpiRename.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            sOldNodeValueInTable = (String) jtMediaTable.getModel().getValueAt(iSelectedRow, 0);

                            ((JTableModel) jtMediaTable.getModel()).setEditable(true);
                            jtMediaTable.editCellAt(iSelectedRow, 0);
                        }
                    });

                    jpiDelete.addActionListener(new ActionListener() {

                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            int iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(),
                                    resourceBundle.getString("Warning"),
                                    "<html>" + resourceBundle.getString("SmartNAVI will delete the selected file(s)")
                                    + "<br>" + resourceBundle.getString("Do you want to continue")
                                    + "</html>");

                            if (iInputConfirmOption != 0) {
                                return;
                            }

                            boolean blStopMedia = false;

                            int[] arrSelectedRow = jtMediaTable.getSelectedRows();

                            if (arrSelectedRow.length == 0) {
                                return;
                            }

                            // Deletes the real files, from the highest selected index down, so
                            // that removeRow does not shift the indices still pending.
                            for (int i = arrSelectedRow.length - 1; i >= 0; i--) {

                                String sMediaFile = (String) jtMediaTable.getModel().getValueAt(arrSelectedRow[i], jtMediaTable.getColumnCount());

                                if (sMediaFile == null || sMediaFile.length() == 0) {
                                    continue;
                                } else {

                                    File fMediaFile = new File(sMediaFile);

                                    if (fMediaFile.exists()) {

                                        // The table row is removed only when the file was actually
                                        // deleted. Missing files are skipped without a message.
                                        if (fMediaFile.delete()) {

                                            Vector vTableRow = (Vector) vTableData.get(arrSelectedRow[i]);

                                            if (vTableRow != null) {

                                                if (vTableRow.size() >= jtMediaTable.getColumnCount() + 1) {

                                                    if (vTableRow.get(jtMediaTable.getColumnCount() + 1) != null) {

                                                        if ("IsRunning".equalsIgnoreCase(((String) vTableRow.get(jtMediaTable.getColumnCount() + 1)))) {
                                                            blStopMedia = true;
                                                        }
                                                    }
                                                }
                                            }

                                            for (int j = 0; j < alPlayList.size(); j++) {

                                                PlayObject poPlayObject = (PlayObject) alPlayList.get(j);

                                                if (poPlayObject == null || sMediaFile == null) {
                                                    continue;
                                                }

                                                if (sMediaFile.equals(poPlayObject.getFilename())) {
                                                    alPlayList.remove(j);
                                                }
                                            }

                                            ((JTableModel) jtMediaTable.getModel()).removeRow(arrSelectedRow[i]);

                                            if (((JTableModel) jtMediaTable.getModel()).getRowCount() < iRowCount) {
                                                ((JTableModel) jtMediaTable.getModel()).insertRow(Utility.getEmptyRowData(vTableData));
                                            }

                                        } else {

                                            Utility.showMessageDialog(resourceBundle.getString("Error")
                                                    , resourceBundle.getString("Cannot delete file(s)"),
                                                    JOptionPane.ERROR_MESSAGE);
                                        }
                                    }
                                }
                            }

                            // After deleting, the remaining queue is reloaded but not played, even
                            // when nothing playing was removed.
                            if (alPlayList.size() != 0) {
                                cpMediaPlayer.stopAndReset();
                                cpMediaPlayer.open(alPlayList);
                            }
                        }
                    });
                }

                // The menu opens at the click point of the component that raised the event.
                jpmTable.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }

        public void mousePressed(MouseEvent evt) {
        }

        public void mouseReleased(MouseEvent evt) {
        }

        public void mouseEntered(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }
    }
}
