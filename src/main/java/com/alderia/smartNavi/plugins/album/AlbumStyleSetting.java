/*
 * Swing panel where the user names, dates and styles a photo album, saves it as Album and Photo
 * records, and then either exports it as a web album to a chosen folder or publishes it to a NAS
 * share or a DAS drive. The photos come from static state in PhotoAlbum: viewerList holds the
 * files and tempPhotoList the PhotoLabel entries. checkViewerList prunes missing files from that
 * state before each export, upload or return to the MakeAlbum panel. Export and upload hand the
 * build to the AlbumExporter singleton on worker threads. Its onFinished callback sets
 * createTempAlbum, which the polling threads wait on before they move, copy, write the info file
 * or upload. The panel switches between a default and a maximal layout by re-adding its children
 * with the paired position and size constants.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.commonAction.UploadProgressInterface;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.das.tool.DASTool;
import com.alderia.smartNavi.dialog.Progress;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.plugins.album.dataBase.Album;
import com.alderia.smartNavi.plugins.album.dataBase.Photo;
import com.alderia.smartNavi.plugins.album.tool.AlbumCalendar;
import com.alderia.smartNavi.plugins.album.tool.PathSelection;
import com.alderia.smartNavi.plugins.album.tool.StringFilter;
import com.alderia.smartNavi.plugins.album.utils.AlbumExporter;
import com.alderia.smartNavi.plugins.album.utils.IAlbumExportListener;
import com.alderia.smartNavi.plugins.album.utils.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The class is its own exporter listener (setActionListener(self)) and is registered with
 * NetworkFolderHandler before a NAS upload; notifyProgress, onStart, onProcess and onFinished all
 * drive the one shared jpb progress dialog.
 */
public class AlbumStyleSetting extends JPanel implements UploadProgressInterface, SubpluginInterface, IAlbumExportListener {

    /**
     * Reference to this instance for use inside anonymous listeners and Runnables, where "this"
     * would name the inner object; it is set in the constructor before init() runs, because init()
     * passes it to PhotoAlbum.setCurrentPanel.
     */
    private AlbumStyleSetting self;

    private static boolean albumHasSave = true;
    /**
     * Share or folder name for published albums: the NAS upload target, the first level below the
     * drive in the DAS path, and the share that getAlreadyMountVolume searches for.
     */
    private static final String NAS_FOLDER = "WWW";
    /**
     * Relative to java.io.tmpdir; each upload builds its album in a timestamp-named folder below
     * this path, and the whole tree is deleted before the upload export and then pushed or copied
     * as one unit.
     */
    private static final String TEMP_ALBUM_EXPORT_PATH = "TempExportPath" + File.separator + "Album";
    /**
     * Style folder name used whenever no row of the style list is selected at save or export time.
     */
    public static final String DEFAULT_STYLE = "Autoviewer";
    /**
     * Bounds that the preview image is scaled into in default mode; previewRepaint uses the MAX
     * pair in maximal mode.
     */
    public static final int DEFAULT_PREVIEW_SAMPLE_WIDTH = 300;
    public static final int DEFAULT_PREVIEW_SAMPLE_HEIGHT = 225;
    public static final int MAX_PREVIEW_SAMPLE_WIDTH = 600;
    public static final int MAX_PREVIEW_SAMPLE_HEIGHT = 415;
    /**
     * Layout constants come in DEFAULT/MAX pairs; _refreshUI and scrollpaneRelayout pick one of
     * each pair by PhotoAlbum's current panel mode and pass x, y, width and height to
     * AbsoluteConstraints.
     */
    static final Dimension ALBUM_STYLE_SP_DEFAULT_SIZE = new Dimension(120, 165);
    static final Dimension ALBUM_STYLE_SP_MAX_SIZE = new Dimension(120, 348);
    static final Dimension ALBUM_STYLE_PREVIEW_LABEL_DEFAULT_SIZE = new Dimension(350, 240);
    static final Dimension ALBUM_STYLE_PREVIEW_LABEL_MAX_SIZE = new Dimension(640, 420);
    static final Dimension ACCESS_PANEL_DEFAULT_SIZE = new Dimension(31, 31);
    static final Dimension ACCESS_PANEL_MAX_SIZE = new Dimension(31, 31);
    static final Point MODE_CONTROL_PANEL_DEFAULT_POINT = new Point(447, 17);
    static final Point MODE_CONTROL_PANEL_MAX_POINT = new Point(737, 17);
    static final Point ALBUM_STYLE_SCROLLPANE_DEFAULT_POINT = new Point(20, 170);
    static final Point ALBUM_STYLE_SCROLLPANE_MAX_POINT = new Point(20, 170);
    static final Point ALBUM_STYLE_PREVIEW_LABEL_DEFAULT_POINT = new Point(140, 70);
    static final Point ALBUM_STYLE_PREVIEW_LABEL_MAX_POINT = new Point(140, 70);
    static final Point TOOL_PANEL_DEFAULT_POINT = new Point(372, 320);
    static final Point TOOL_PANEL_MAX_POINT = new Point(670, 498);
    static final Point ACCESS_PANEL_DEFAULT_POINT = new Point(138, 320);
    static final Point ACCESS_PANEL_MAX_POINT = new Point(138, 498);
    /**
     * Buffer of Photo rows built on each save; SaveAlbumMousePressed clears it first so rows from
     * an earlier save are not written a second time.
     */
    private List photoList;
    /**
     * Cover photo path stored with the album; seeded from PhotoAlbum.tempCoverPath and moved to
     * the first remaining thumbnail when checkViewerList drops the old cover.
     */
    private String coverPath;
    /**
     * Set by a left press in the style list; from then on _refreshUI previews the selected style
     * instead of the first one.
     */
    private boolean isStyleListPress = false;
    /**
     * Last percentage reported by the exporter through onProcess.
     */
    private int progressValue = 0;
    /**
     * Set by onFinished once a build in export mode has completed.
     */
    private boolean isCreateAlbum = false;
    /**
     * Decides whether the exporter callbacks drive jpb: true for the folder export, false for the
     * upload, where only the createTempAlbum hand-off in onFinished applies.
     */
    private boolean isExportAlbumMode = false;
    /**
     * Set by the upload's export thread when exportAlbum refuses to build, so the info-writing
     * thread returns instead of writing into a folder that was never made.
     */
    private boolean isExportFail = false;
    /**
     * Hand-off flag between the exporter callback and the worker threads: onFinished (or a refused
     * upload build) sets it, and the thread polling it once a second resets it to false before
     * going on, so the next job waits again.
     */
    private boolean createTempAlbum = false;
    /**
     * DAS copy results: jobfinish ends the 3-second polling loops whether the copy succeeded or
     * threw, while isUpload is set only on success and picks the message shown.
     */
    boolean isUpload = false;
    boolean jobfinish = false;
    /**
     * Copy progress counters: totalSize is filled from loadFileSize of the source before
     * copyDirectory starts, currentCopySize grows by each copied file's size, and totalFile counts
     * copied files.
     */
    private long totalSize = 0;
    private long currentCopySize = 0;
    private int totalFile = 0;
    private int modNumber = 10;
    /**
     * Title shown when the panel opened, either the existing album's title or a newly generated
     * one.
     */
    private String tempTitle;

    /**
     * Shared progress dialog built in init() and centered on the main frame; export, upload and
     * copy progress all update and hide this one instance.
     */
    Progress jpb;
    /**
     * Exporter from AlbumExporter.getInstance(); every export and upload sets its path, name,
     * template, files, date and listener in full before calling export().
     */
    AlbumExporter ae;
    /**
     * Localized UI strings; they also label the JOptionPane options, so a returned option is
     * compared against the same bundle string.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.album.resource/MainBundle");

    /**
     * Builds the components, then init() fills the style list, the default title and date and the
     * progress dialog; title and date parked in PhotoAlbum by the back button are applied after
     * init(), so they win over its values.
     */
    public AlbumStyleSetting() {
        initComponents();
        defaultModeButton.setToolTipText(bundle.getString("Default mode"));
        maxModeButton.setToolTipText(bundle.getString("Maximal mode"));
        self = this;
        init();
        // The save button stays hidden; export and upload save through SaveAlbumMousePressed(null)
        // instead.
        albumAccessButton.setVisible(false);
        photoList = new ArrayList<Photo>();
        coverPath = PhotoAlbum.tempCoverPath;
        if (PhotoAlbum.tempAlbumTitle != null) {
            titleTextField.setText(PhotoAlbum.tempAlbumTitle);
        }
        if (PhotoAlbum.tempAlbumDate != null) {
            dateTextField.setText(PhotoAlbum.tempAlbumDate);
        }
        mainTitle.setText(bundle.getString("Album Style Setting"));
        titleLabel.setText(bundle.getString("Title"));
        dateLabel.setText(bundle.getString("Date"));
        albumStyleLabel.setText(bundle.getString("Style"));
        previewLabel.setText(bundle.getString("Preview"));
        // Registers this instance as the shared style-setting panel in PhotoAlbum's static state.
        PhotoAlbum.albumStyleSettingPanel = this;
        // Caps the title at 32 characters and refuses inserts made up only of file-name-unsafe
        // characters; see TextFieldFilter.
        titleTextField.setDocument(new TextFieldFilter(32));

        if (hasVolume()) {
        }
        // Upload is enabled only when hasVolume finds a target, which costs a network request for
        // NAS or a drive lookup for DAS.
        albumUploadBtn.setEnabled(hasVolume());
    }

    /**
     * Returns false when the NAS answers the navi_getVolumes request with an empty reply, or when
     * the DAS tool reports an empty device letter; any other connection mode, and any non-empty
     * answer, gives true.
     */
    public boolean hasVolume() {
        if (PhotoAlbum.getMainResource().isNAS()) {
            // Opens a connection to the NAS IP, sends the request to /admin/smartnavi.php and
            // counts the entries in navi_reply.
            navi_ConnEngine engine = new navi_ConnEngine();
            engine.setPHPFilename("/admin/smartnavi.php");
            engine.connect(PhotoAlbum.getMainResource().getNASData().getIP());
            engine.setIdent("navi_getVolumes");
            engine.sendRequest();
            if (engine.navi_reply.size() == 0) {
                return false;
            }
        } else if (PhotoAlbum.getMainResource().isDAS()) {
            DASTool dasTool = new DASTool(PhotoAlbum.getMainResource());
            if ("".equals(dasTool.getDeviceLetter())) {
                return false;
            }
        }
        return true;
    }

    public String getTitle() {
        return titleTextField.getText();
    }

    public String getDate() {
        return dateTextField.getText();
    }

    /**
     * Fixed identifier for this panel, overriding Component.getName.
     */
    public String getName() {
        return "Album_StyleSetting";
    }

    /**
     * Called from the constructor; makes this panel current in PhotoAlbum and sets the mode icons
     * from the stored mode before the rest of the form is filled.
     */
    public void init() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

        PhotoAlbum.setCurrentPanel(self);
        if ("max".equals(PhotoAlbum.getCurrentPanelMode())) {
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_of.png")));
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_on.png")));
        } else if ("default".equals(PhotoAlbum.getCurrentPanelMode())) {
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png")));
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_of.png")));
        }


        Calendar calendar = new GregorianCalendar();

        // Calendar months are zero-based, hence the +1; this unpadded text is replaced below on
        // both the album and the no-album branch.
        String today = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
        dateTextField.setText(today);

        // Each subdirectory of the style directory becomes one style name, so the list mirrors the
        // styles installed on disk and replaces the placeholder model from initComponents; plain
        // files there are skipped.
        File[] styles = new File(PhotoAlbum.ALBUM_STYLE_DIRECTORY_PATH).listFiles();
        DefaultListModel listData = new DefaultListModel();
        for (int i = 0; i < styles.length; i++) {
            if (styles[i].isDirectory()) {
                listData.addElement(styles[i].getName());
            }
        }

        albumStyleList.setModel(listData);
        // Custom renderer draws the style names in white on a transparent background.
        albumStyleList.setCellRenderer(new ListCellRenderer());
        
        // 有相簿時沿用其標題與日期,否則產生新標題並以今日為日期
        Album album = PhotoAlbum.getAlbum();
        // When an album is loaded, its stored timestamp is formatted back to yyyy/MM/dd, the same
        // pattern SaveAlbumMousePressed parses.
        if (album != null) {
            tempTitle = album.getTitle();
            titleTextField.setText(tempTitle);
            dateTextField.setText(dateFormat.format(new Date(album.getTimeStamp())));
        } else {
            tempTitle = Album.createAlbumTitle();
            titleTextField.setText(tempTitle);
            dateTextField.setText(dateFormat.format(new Date(System.currentTimeMillis())));
        }
        // 匯出Album/上傳時需要使用的進度條物件
        jpb = new Progress(PhotoAlbum.getMainResource().getMainFrame(), false);
        // Default label for the folder export; the upload path relabels jpb before its own use.
        jpb.getMessageLabel().setText(bundle.getString("Export album"));
        // Centers jpb on the main frame: the frame's screen origin plus half the difference in
        // widths and heights, e.g. an 800 pixel wide frame and a 300 pixel wide dialog give an x
        // offset of 400 - 150 = 250.
        Point p = PhotoAlbum.getMainResource().getMainFrame().getLocationOnScreen();
        int x = (PhotoAlbum.getMainResource().getMainFrame().getWidth() / 2) - (jpb.getWidth() / 2);
        int y = (PhotoAlbum.getMainResource().getMainFrame().getHeight() / 2) - (jpb.getHeight() / 2);
        p.x += x;
        p.y += y;
        jpb.setLocation(p);
    }

    /**
     * AbsoluteLayout reads a component's constraints when it is added, so the scroll pane is
     * removed and re-added with the size for the current mode; isPluginStop forces the default
     * size whatever mode is stored.
     */
    public void scrollpaneRelayout(boolean isPluginStop) {
        //scroll pane
        if ("default".equals(PhotoAlbum.getCurrentPanelMode()) || isPluginStop) {
            this.remove(albumStyleListSP);
            this.add(albumStyleListSP, new org.netbeans.lib.awtextra.AbsoluteConstraints(ALBUM_STYLE_SCROLLPANE_DEFAULT_POINT.x, ALBUM_STYLE_SCROLLPANE_DEFAULT_POINT.y, ALBUM_STYLE_SP_DEFAULT_SIZE.width, ALBUM_STYLE_SP_DEFAULT_SIZE.height));
            this.revalidate();
        } else if ("max".equals(PhotoAlbum.getCurrentPanelMode())) {
            this.remove(albumStyleListSP);
            this.add(albumStyleListSP, new org.netbeans.lib.awtextra.AbsoluteConstraints(ALBUM_STYLE_SCROLLPANE_MAX_POINT.x, ALBUM_STYLE_SCROLLPANE_MAX_POINT.y, ALBUM_STYLE_SP_MAX_SIZE.width, ALBUM_STYLE_SP_MAX_SIZE.height));
            this.revalidate();
        }
    }

    /**
     * Swaps all content for the given panel, made transparent, placed at the origin and stretched
     * to this panel's current size, then reloads the look-and-feel UI.
     */
    public final void refreshUI(JPanel panel) {
        panel.setOpaque(false);
        removeAll();
        add(panel, new AbsoluteConstraints(0, 0, -1, -1));
        panel.setBounds(0, 0, getWidth(), getHeight());
        updateUI();
    }

    /**
     * Re-adds the preview, mode buttons, access panel and tool panel with the constraints for the
     * current mode; adding a child that is already present moves it, so the new constraints
     * replace the old ones. On first layout, or before any press in the style list, the preview
     * shows the first style; otherwise it shows the selected style.
     */
    public void _refreshUI(boolean isInit) {
        if ("default".equals(PhotoAlbum.getCurrentPanelMode())) {

            if (isInit || !isStyleListPress) {
                previewRepaint(0);
            } else {
                previewRepaint(1);
            }
            // Default mode uses the fixed preview size, while the mode buttons and tool panel keep
            // their preferred sizes at the new points.
            add(albumStylePreviewLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(ALBUM_STYLE_PREVIEW_LABEL_DEFAULT_POINT.x, ALBUM_STYLE_PREVIEW_LABEL_DEFAULT_POINT.y, ALBUM_STYLE_PREVIEW_LABEL_DEFAULT_SIZE.width, ALBUM_STYLE_PREVIEW_LABEL_DEFAULT_SIZE.height));
            add(modeControlPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(MODE_CONTROL_PANEL_DEFAULT_POINT.x, MODE_CONTROL_PANEL_DEFAULT_POINT.y, modeControlPanel.getPreferredSize().width, modeControlPanel.getPreferredSize().height));
            add(accessPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(ACCESS_PANEL_DEFAULT_POINT.x, ACCESS_PANEL_DEFAULT_POINT.y, ACCESS_PANEL_DEFAULT_SIZE.width, ACCESS_PANEL_DEFAULT_SIZE.height));
            add(ToolPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(TOOL_PANEL_DEFAULT_POINT.x, TOOL_PANEL_DEFAULT_POINT.y, ToolPanel.getPreferredSize().width, ToolPanel.getPreferredSize().height));
            validate();

        } else if ("max".equals(PhotoAlbum.getCurrentPanelMode())) {

            if (isInit || !isStyleListPress) {
                previewRepaint(0);
            } else {
                previewRepaint(1);
            }
            // Maximal mode moves the mode buttons right and the tool and access panels down,
            // matching the larger preview label.
            add(albumStylePreviewLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(ALBUM_STYLE_PREVIEW_LABEL_MAX_POINT.x, ALBUM_STYLE_PREVIEW_LABEL_MAX_POINT.y, ALBUM_STYLE_PREVIEW_LABEL_MAX_SIZE.width, ALBUM_STYLE_PREVIEW_LABEL_MAX_SIZE.height));
            add(modeControlPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(MODE_CONTROL_PANEL_MAX_POINT.x, MODE_CONTROL_PANEL_MAX_POINT.y, modeControlPanel.getPreferredSize().width, modeControlPanel.getPreferredSize().height));
            add(ToolPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(TOOL_PANEL_MAX_POINT.x, TOOL_PANEL_MAX_POINT.y, ToolPanel.getPreferredSize().width, ToolPanel.getPreferredSize().height));
            add(accessPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(ACCESS_PANEL_MAX_POINT.x, ACCESS_PANEL_MAX_POINT.y, ACCESS_PANEL_MAX_SIZE.width, ACCESS_PANEL_MAX_SIZE.height));
            validate();
        }
    }

    public void setTtitle(String title) {
        titleTextField.setText(title);
    }

    public void setDate(String date) {
        dateTextField.setText(date);
    }

    /**
     * Forces the icons to show default mode as active, whatever mode PhotoAlbum has stored.
     */
    public void panelModeIconReset() {
        defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png")));
        maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_of.png")));
    }

    /**
     * Validates the form and writes the album and its photo rows. Returns true only when it
     * stopped on a validation message (duplicate title, no photos, empty title), which makes
     * callers such as exportAlbum abort. A database or date-parse failure is caught and reported,
     * and the method still returns false. A null event marks a programmatic call: only then is the
     * title checked against other albums, and the success dialog is skipped.
     */
    public boolean SaveAlbumMousePressed(MouseEvent evt) {
        if (evt == null) {
            String title = titleTextField.getText();
            boolean isTitleExist = Album.isTitleExist(title, PhotoAlbum.tempKey);
            if (isTitleExist) {
                JLabel lb = new JLabel(bundle.getString("Title exist! Please set another one."));
                lb.setFont(new Font("Dialog", Font.PLAIN, 12));
                lb.setHorizontalAlignment(SwingConstants.CENTER);
                JOptionPane pane = new JOptionPane(lb);
                String[] options = new String[1];
                options[0] = bundle.getString("Confirm");
                pane.setOptions(options);
                pane.setMessageType(JOptionPane.ERROR_MESSAGE);
                JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Error"));
                dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
                dialog.requestFocus();
                dialog.setVisible(true);
                return true;
            }
        }
        Album album = PhotoAlbum.getAlbum();
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        photoList.clear();
        try {
            if (album != null) {
                // A null tempPhotoList stops the save; an empty but non-null list passes this
                // check and the album is saved with a photo count of 0.
                if (PhotoAlbum.tempPhotoList == null) {
                    JOptionPane.showMessageDialog(self,
                            bundle.getString("At least add one photo for make album."),
                            bundle.getString("Error"),
                            JOptionPane.ERROR_MESSAGE,
                            new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png"))));
                    return true;
                }
                if ("".equals(titleTextField.getText())) {
                    JOptionPane.showMessageDialog(self,
                            bundle.getString("Title can not be empty !"),
                            bundle.getString("Error"),
                            JOptionPane.ERROR_MESSAGE,
                            new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png"))));
                    return true;
                }
                // Each PhotoLabel becomes a Photo row keyed to this album: file name and path from
                // the label's path, insert time from the file's last-modified time (0 for a
                // missing file, per File.lastModified), order from the label index, plus its
                // rotation state.
                for (int i = 0; i < PhotoAlbum.tempPhotoList.size(); i++) {
                    PhotoLabel pl = (PhotoLabel) PhotoAlbum.tempPhotoList.get(i);
                    Photo p = new Photo();
                    p.setAlbumKey(album.getKey());
                    p.setFileName(new File(pl.getPath()).getName());
                    p.setFilePath(pl.getPath());
                    p.setInsertTime(new File(pl.getPath()).lastModified());
                    p.setOrder(pl.getIndex());
                    p.setRotateState(pl.getRotateState());
                    photoList.add(p);
                }

                // The date field must hold yyyy/MM/dd text; text that does not parse throws
                // ParseException, which the catch below reports as a save failure.
                album.setTimeStamp(dateFormat.parse(dateTextField.getText()).getTime());
                album.setCoverPath(coverPath);
                // No selection falls back to DEFAULT_STYLE, so a stored album always carries a
                // style name.
                if ((String) albumStyleList.getSelectedValue() == null) {
                    album.setStyle(DEFAULT_STYLE);
                } else {
                    album.setStyle((String) albumStyleList.getSelectedValue());
                }
                album.setPhotoNumber(String.valueOf(PhotoAlbum.tempPhotoList.size()));
                album.setTitle(titleTextField.getText());
                // Photos are replaced wholesale: every row for the album key is deleted before the
                // new batch is added, so removed or reordered photos leave no stale rows.
                Album.updateAlbum(album);

                Photo.deletePhotoByAlbumKey(album.getKey());
                Photo.addPhotoByBatch(photoList);
                PhotoAlbum.projectHasChange = false;
            } else {
                if (PhotoAlbum.tempPhotoList == null) {
                    JOptionPane.showMessageDialog(self,
                            bundle.getString("At least add one photo for make album."),
                            bundle.getString("Error"),
                            JOptionPane.ERROR_MESSAGE,
                            new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png"))));
                    return true;
                }
                if ("".equals(titleTextField.getText())) {
                    JOptionPane.showMessageDialog(self,
                            bundle.getString("Title can not be empty !"),
                            bundle.getString("Error"), JOptionPane.ERROR_MESSAGE,
                            new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png"))));
                    return true;
                }

                // New album: the record is stored before the photo rows are built, and each row
                // takes album.getKey() from the stored album at that point.
                album = new Album();
                album.setTitle(titleTextField.getText());
                album.setTimeStamp(dateFormat.parse(dateTextField.getText()).getTime());
                album.setCoverPath(coverPath);
                if ((String) albumStyleList.getSelectedValue() == null) {
                    album.setStyle(DEFAULT_STYLE);
                } else {
                    album.setStyle((String) albumStyleList.getSelectedValue());
                }
                album.setPhotoNumber(String.valueOf(PhotoAlbum.tempPhotoList.size()));

                Album.storeAlbum(album);

                for (int i = 0; i < PhotoAlbum.tempPhotoList.size(); i++) {
                    PhotoLabel pl = (PhotoLabel) PhotoAlbum.tempPhotoList.get(i);
                    Photo p = new Photo();
                    p.setAlbumKey(album.getKey());
                    p.setFileName(new File(pl.getPath()).getName());
                    p.setFilePath(pl.getPath());
                    p.setInsertTime(new File(pl.getPath()).lastModified());
                    p.setOrder(pl.getIndex());
                    p.setRotateState(pl.getRotateState());
                    photoList.add(p);
                }
                Photo.addPhotoByBatch(photoList);
            }
            // Only a menu-driven save (non-null event) confirms success with a dialog;
            // programmatic saves from export and upload stay silent.
            if (evt != null) {
                JLabel lb = new JLabel(bundle.getString("Save Success !"));
                lb.setFont(new Font("Dialog", Font.PLAIN, 12));
                lb.setHorizontalAlignment(SwingConstants.CENTER);
                JOptionPane pane = new JOptionPane(lb);
                String[] options = new String[1];
                options[0] = bundle.getString("Confirm");
                pane.setOptions(options);
                pane.setMessageType(JOptionPane.PLAIN_MESSAGE);
                JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Information"));
                dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
                dialog.requestFocus();
                dialog.setVisible(true);
            }
            // The saved album becomes PhotoAlbum's current album, so the next save takes the
            // update branch instead of creating another record.
            PhotoAlbum.setAlbum(album);
            PhotoAlbum.projectHasChange = false;
        } catch (Exception e) {
            e.printStackTrace();

            JLabel lb = new JLabel(bundle.getString("Save Failure !"));
            lb.setFont(new Font("Dialog", Font.PLAIN, 12));
            lb.setHorizontalTextPosition(SwingConstants.CENTER);
            JOptionPane pane = new JOptionPane(lb);
            String[] options = new String[1];
            options[0] = bundle.getString("Confirm");
            pane.setOptions(options);
            pane.setMessageType(JOptionPane.ERROR_MESSAGE);
            JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Error"));
            dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
            dialog.requestFocus();
            dialog.setVisible(true);
        }

        return false;
    }

    /**
     * Shows a style folder's preview.jpg scaled into the bounds for the current mode. init == 0
     * takes the first style in the list model and any other value the selected style; a style
     * without preview.jpg shows a text message instead. The label is cleared first so an old icon
     * or message never stays next to the new one.
     */
    public void previewRepaint(int init) {
        albumStylePreviewLabel.setText("");
        albumStylePreviewLabel.setIcon(null);

        String styleName;
        if (init == 0) {
            // getElementAt(0) needs at least one style folder in the model that init() filled from
            // disk.
            styleName = (String) albumStyleList.getModel().getElementAt(0);
        } else {
            styleName = (String) albumStyleList.getSelectedValue();
        }
        String path = PhotoAlbum.ALBUM_STYLE_DIRECTORY_PATH + styleName + File.separator + "preview.jpg";
        File checkImagePath = new File(path);
        if (checkImagePath.exists()) {
            BufferedImage previewImage = ImageUtils.loadImage(path);
            if ("default".equals(PhotoAlbum.currentPanelMode)) {
                previewImage = ImageUtils.createScaledImage(previewImage, DEFAULT_PREVIEW_SAMPLE_WIDTH, DEFAULT_PREVIEW_SAMPLE_HEIGHT, true);
            } else {
                previewImage = ImageUtils.createScaledImage(previewImage, MAX_PREVIEW_SAMPLE_WIDTH, MAX_PREVIEW_SAMPLE_HEIGHT, true);
            }
            albumStylePreviewLabel.setIcon(new ImageIcon(previewImage));
        } else {
            albumStylePreviewLabel.setText(bundle.getString("Preview sample is not exist."));
        }

    }
    
    /**
     * GUI-builder layout of every child at fixed AbsoluteLayout positions; the three-name style
     * model here is a placeholder that init() replaces with the folders on disk, and the
     * mode-dependent parts are moved later by _refreshUI and scrollpaneRelayout.
     */
    private void initComponents() {

        albumStyleList = new JList<String>();
        albumStyleSP = new JScrollPane();
        mainTitle = new JLabel();
        titleTextField = new JTextField();
        titleLabel = new JLabel();
        dateTextField = new JTextField();
        dateLabel = new JLabel();
        calendarSelectionBtn = new JButton();
        albumStyleLabel = new JLabel();
        albumStylePreviewLabel = new JLabel();
        ToolPanel = new JPanel();
        backBtn = new JButton();
        albumExportBtn = new JButton();
        albumUploadBtn = new JButton();
        previewLabel = new JLabel();
        accessPanel = new JPanel();
        albumAccessButton = new JButton();
        modeControlPanel = new JPanel();
        defaultModeButton = new JButton();
        maxModeButton = new JButton();
        albumStyleListSP = new MercuryScrollPane();

        albumStyleList.setFont(new java.awt.Font("Dialog", 0, 12));
        albumStyleList.setModel(new javax.swing.AbstractListModel() {

            String[] strings = {"Default", "Natural", "modern"};

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        albumStyleList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        albumStyleList.setOpaque(false);
        // The preview updates on mousePressed, so it changes as soon as the button goes down
        // rather than on release.
        albumStyleList.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(java.awt.event.MouseEvent evt) {
                albumStyleListMousePressed(evt);
            }
        });

        setLayout(new AbsoluteLayout());

        mainTitle.setFont(new java.awt.Font("Dialog", 0, 24));
        mainTitle.setForeground(new java.awt.Color(51, 102, 255));
        mainTitle.setText("Album Style Setting");
        add(mainTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 410, -1));

        titleTextField.setFont(new java.awt.Font("Dialog", 0, 12));
        titleTextField.setText("Default Album");
        titleTextField.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                titleTextFieldKeyTyped(evt);
            }
        });
        add(titleTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 100, -1));

        titleLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        titleLabel.setText("Title");
        add(titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 100, -1));

        dateTextField.setFont(new java.awt.Font("Dialog", 0, 12));
        dateTextField.setText("2008/10/20");
        // Typing into the date field is disabled; the calendar dialog writes the date into it.
        dateTextField.setEnabled(false);
        add(dateTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, 75, -1));

        dateLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        dateLabel.setText("Date");
        add(dateLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 100, -1));

        calendarSelectionBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/album_day_of.png"))); // NOI18N
        calendarSelectionBtn.setBorderPainted(false);
        calendarSelectionBtn.setContentAreaFilled(false);
        calendarSelectionBtn.setFocusPainted(false);
        // Hover swaps between each button's _on and _of icon; the same pattern repeats for every
        // button below.
        calendarSelectionBtn.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                calendarSelectionBtnMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                calendarSelectionBtnMouseExited(evt);
            }
        });
        calendarSelectionBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calendarSelectionBtnActionPerformed(evt);
            }
        });
        add(calendarSelectionBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 120, 22, 22));

        albumStyleLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        albumStyleLabel.setText("Style");
        add(albumStyleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 150, 100, -1));

        albumStylePreviewLabel.setFont(new java.awt.Font("Dialog", 0, 18));
        albumStylePreviewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        albumStylePreviewLabel.setBorder(BorderFactory.createEtchedBorder());
        albumStylePreviewLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        add(albumStylePreviewLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 70, 350, 240));

        ToolPanel.setOpaque(false);
        ToolPanel.setLayout(new AbsoluteLayout());

        backBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/back_of.png"))); // NOI18N
        // This local bundle shadows the field of the same name for the tooltips set in the rest of
        // this method.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/album/resource/MainBundle"); // NOI18N
        backBtn.setToolTipText(bundle.getString("back"));
        backBtn.setBorderPainted(false);
        backBtn.setContentAreaFilled(false);
        backBtn.setFocusPainted(false);
        backBtn.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                backBtnMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                backBtnMouseExited(evt);
            }
        });
        backBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backBtnActionPerformed(evt);
            }
        });
        ToolPanel.add(backBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 31, 31));

        albumExportBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        albumExportBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/export_of.png"))); // NOI18N
        albumExportBtn.setToolTipText(bundle.getString("Export album"));
        albumExportBtn.setBorderPainted(false);
        albumExportBtn.setContentAreaFilled(false);
        albumExportBtn.setFocusPainted(false);
        albumExportBtn.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                albumExportBtnMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                albumExportBtnMouseExited(evt);
            }
        });
        albumExportBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                albumExportBtnActionPerformed(evt);
            }
        });
        ToolPanel.add(albumExportBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 31, 31));

        albumUploadBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/update_of.png"))); // NOI18N
        albumUploadBtn.setToolTipText(bundle.getString("Upload album"));
        albumUploadBtn.setBorderPainted(false);
        albumUploadBtn.setContentAreaFilled(false);
        albumUploadBtn.setFocusPainted(false);
        albumUploadBtn.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                albumUploadBtnMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                albumUploadBtnMouseExited(evt);
            }
        });
        albumUploadBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                albumUploadBtnActionPerformed(evt);
            }
        });
        ToolPanel.add(albumUploadBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 0, 31, 31));

        // Initial positions match the DEFAULT constants; _refreshUI moves these panels when the
        // mode changes.
        add(ToolPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(372, 320, 120, -1));

        previewLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        previewLabel.setText("Preview");
        add(previewLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 50, 350, -1));

        accessPanel.setOpaque(false);
        accessPanel.setLayout(new AbsoluteLayout());

        albumAccessButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/save_of.png"))); // NOI18N
        albumAccessButton.setToolTipText("save");
        albumAccessButton.setBorderPainted(false);
        albumAccessButton.setContentAreaFilled(false);
        albumAccessButton.setFocusPainted(false);
        albumAccessButton.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                albumAccessButtonMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                albumAccessButtonMouseExited(evt);
            }
        });
        albumAccessButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                albumAccessButtonActionPerformed(evt);
            }
        });
        accessPanel.add(albumAccessButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 31, 31));

        add(accessPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 320, 31, 31));

        modeControlPanel.setOpaque(false);
        modeControlPanel.setLayout(new AbsoluteLayout());

        defaultModeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png"))); // NOI18N
        defaultModeButton.setToolTipText(bundle.getString("Default mode"));
        defaultModeButton.setBorderPainted(false);
        defaultModeButton.setContentAreaFilled(false);
        defaultModeButton.setFocusPainted(false);
        defaultModeButton.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                defaultModeButtonMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                defaultModeButtonMouseExited(evt);
            }
        });
        defaultModeButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defaultModeButtonActionPerformed(evt);
            }
        });
        modeControlPanel.add(defaultModeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 22, 22));

        maxModeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_on.png"))); // NOI18N
        maxModeButton.setToolTipText(bundle.getString("Maximal mode"));
        maxModeButton.setBorderPainted(false);
        maxModeButton.setContentAreaFilled(false);
        maxModeButton.setFocusPainted(false);
        maxModeButton.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                maxModeButtonMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                maxModeButtonMouseExited(evt);
            }
        });
        maxModeButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maxModeButtonActionPerformed(evt);
            }
        });
        modeControlPanel.add(maxModeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, 22, 22));

        add(modeControlPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(447, 20, 42, 21));

        albumStyleListSP.setHorizontalScrollbarPolicy(2);
        albumStyleListSP.setOpaque(false);
        albumStyleListSP.setUsingBorder(false);
        // The list sits inside the custom scroll pane, which is the one scrollpaneRelayout
        // resizes.
        albumStyleListSP.setView(albumStyleList);
        add(albumStyleListSP, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, 120, 165));

    }

    /**
     * A press in default mode is ignored; otherwise panelModeChange flips the mode and relays the
     * panel, and the scroll pane is resized afterwards because panelModeChange does not touch it.
     */
    private void defaultModeButtonActionPerformed(ActionEvent evt) {
        if ("default".equals(PhotoAlbum.getCurrentPanelMode())) {
            return;
        }
        panelModeChange();
        scrollpaneRelayout(false);
    }

    /**
     * Returns to the MakeAlbum panel held in PhotoAlbum.tempPanel. Missing photos are pruned first
     * and the user only gets a notice, with a single Confirm in both branches. The title and date
     * are then parked in PhotoAlbum.tempAlbumTitle and tempAlbumDate, which the constructor
     * reapplies the next time this panel is built.
     */
    private void backBtnActionPerformed(ActionEvent evt) {
        String message = checkViewerList();
        if (message != null) {
            String[] options = null;
            JLabel lb = new JLabel(message);
            lb.setFont(new Font("Dialog", Font.PLAIN, 12));
            lb.setHorizontalAlignment(SwingConstants.CENTER);
            JOptionPane pane = new JOptionPane(lb);

            if (PhotoAlbum.viewerList.size() > 0) {
                options = new String[1];
                options[0] = bundle.getString("Confirm");
            } else {
                options = new String[1];
                options[0] = bundle.getString("Confirm");
            }

            pane.setOptions(options);
            pane.setMessageType(JOptionPane.WARNING_MESSAGE);
            JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Waring"));
            dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
            dialog.requestFocus();
            dialog.setVisible(true);
        }

        PhotoAlbum.tempAlbumTitle = titleTextField.getText();
        PhotoAlbum.tempAlbumDate = dateTextField.getText();
        ((MakeAlbum) PhotoAlbum.tempPanel).scaleLabelSize();
        ((MakeAlbum) PhotoAlbum.tempPanel)._refreshUI();
        ((MakeAlbum) PhotoAlbum.tempPanel).scrollpaneRelayout(false); //change makealbum ui for panel mode
        // MakeAlbum was rescaled and re-laid out for the current mode just above, before it
        // becomes the current panel and is shown in the root panel.
        PhotoAlbum.setCurrentPanel((MakeAlbum) PhotoAlbum.tempPanel);
        PhotoAlbum.rootPanel.refreshUI(PhotoAlbum.tempPanel);
    }

    /**
     * Opens the calendar dialog bound to the date field, placed 20 pixels right of and below the
     * button's screen position, and marks the project changed even if the date is left as it was.
     */
    private void calendarSelectionBtnActionPerformed(ActionEvent evt) {
        AlbumCalendar calendar = new AlbumCalendar(PhotoAlbum.getMainResource().getMainFrame(), true);
        calendar.setCalendarTextField(dateTextField);
        calendar.init();
        //show Dialog Location fit current icon position
        Point albumCalendarLocation = calendarSelectionBtn.getLocationOnScreen();
        albumCalendarLocation.setLocation(albumCalendarLocation.x + 20, albumCalendarLocation.y + 20);
        calendar.setLocation(albumCalendarLocation);
        calendar.setVisible(true);
        PhotoAlbum.projectHasChange = true;
    }

    /**
     * Only the left button (BUTTON1) selects a preview; right and middle presses leave it as it
     * is.
     */
    private void albumStyleListMousePressed(MouseEvent evt) {
        if (MouseEvent.BUTTON1 == evt.getButton()) {
            isStyleListPress = true;
            previewRepaint(1);
        }
    }

    /**
     * Drops every file in PhotoAlbum.viewerList that no longer exists, together with its thumbnail
     * and path in PhotoPanel and its source thumbnail in SourcePanel, then refreshes both panels
     * and the photo total. Returns the "all lost" text when nothing remains, the "some lost" text
     * when at least one file was dropped, and null when every file exists; callers show the text
     * and decide whether to go on.
     */
    public String checkViewerList() {
        String someLost = bundle.getString("Some photo path is not exist.");
        String allLost = bundle.getString("At least add one photo for make album.");
        boolean hasLost = false;
        int size = PhotoAlbum.viewerList.size();
        boolean flag = false;
        boolean hasFoundCoverPath = false;
        List thumbList = PhotoPanel.getPhotoPanel().getThumbNailList();
        List thumbPaths = PhotoPanel.getPhotoPanel().getPaths();
        List srcThumbList = SourcePanel.getSourcePanel().getThumbNailList();

        // Removing by index inside a forward loop skips the entry that slides into the freed slot,
        // so passes repeat until one ends at the size it started with. Example: [a missing, b
        // missing, c] drops a in pass 1 (b is skipped), b in pass 2, and pass 3 changes nothing
        // and ends the loop. flag starts false so at least one pass runs.
        while (!(flag & size == PhotoAlbum.viewerList.size())) {
            size = PhotoAlbum.viewerList.size();
            flag = true;
            for (int i = 0; i < PhotoAlbum.viewerList.size(); i++) {
                if (!((File) PhotoAlbum.viewerList.get(i)).exists()) {
                    hasLost = true;
                    File file = (File) PhotoAlbum.viewerList.get(i);
                    for (int j = 0; j < thumbList.size(); j++) {
                        PhotoLabel pl = (PhotoLabel) thumbList.get(j);
                        // Thumbnails match by absolute path and only the first match is removed;
                        // the cover flag is raised when that path was the cover.
                        if (pl.getPath().equals(file.getAbsolutePath())) {
                            if (PhotoAlbum.tempCoverPath.equals(pl.getPath())) {
                                hasFoundCoverPath = true;
                            }
                            // The same path is dropped from the source-side thumbnails, first
                            // match only.
                            for (int k = 0; k < srcThumbList.size(); k++) {
                                SourceLabel sl = (SourceLabel) srcThumbList.get(k);
                                if (sl.getPath().equals(file.getAbsolutePath()) && srcThumbList.contains(sl)) {
                                    srcThumbList.remove(sl);
                                    break;
                                }
                            }
                            thumbPaths.remove(pl.getPath());
                            thumbList.remove(pl);
                            break;
                        }
                    }
                    PhotoAlbum.viewerList.remove(file);
                }
            }
        }
        MakeAlbum.makelabum.setTotalOfPhoto(thumbList.size());
        PhotoPanel.getPhotoPanel().refreshUI();
        SourcePanel.getSourcePanel().refreshUI();

        // A lost cover moves to the first remaining thumbnail, which gets the cover icon; with no
        // thumbnails left the cover path stays as it was.
        if (hasFoundCoverPath && thumbList.size() > 0) {
            PhotoAlbum.tempCoverPath = ((PhotoLabel) thumbList.get(0)).getPath();
            coverPath = PhotoAlbum.tempCoverPath;
            MakeAlbum.setCoverPhotoPath(((PhotoLabel) thumbList.get(0)).getPath());
            ((PhotoLabel) thumbList.get(0)).addCoverIcon();
        }
        for (int i = 0; i < PhotoAlbum.viewerList.size(); i++) {
        }
        MakeAlbum.makelabum.setButtonState(false);

        // The calling thread pauses one second before returning; the export, upload and back
        // handlers all call this from their button actions.
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }

        // Any missing file yields a message; which one depends only on whether the list ended up
        // empty.
        if (hasLost) {
            if (PhotoAlbum.viewerList.size() == 0) {
                return allLost;
            }
            return someLost;
        }
        return null;
    }

    /**
     * Exports the album as a web folder chosen by the user. The chain is: prune missing photos,
     * require a non-empty list, an enabled button and a successful programmatic save, ask for the
     * destination, clear an old album there, then build in java.io.tmpdir on a worker thread and
     * move the result into place. Every early exit marks PhotoAlbum's output as failed, except a
     * cancelled destination dialog and a failed removal of the old album.
     */
    private void albumExportBtnActionPerformed(ActionEvent evt) {
        String message = checkViewerList();
        if (message != null) {
            String[] options = null;
            JLabel lb = new JLabel(message);
            lb.setFont(new Font("Dialog", Font.PLAIN, 12));
            lb.setHorizontalAlignment(SwingConstants.CENTER);
            JOptionPane pane = new JOptionPane(lb);

            // Continue and Cancel are offered when photos remain, a single Confirm when none do.
            if (PhotoAlbum.viewerList.size() > 0) {
                options = new String[2];
                options[0] = bundle.getString("Continue");
                options[1] = bundle.getString("Cancel");
            } else {
                options = new String[1];
                options[0] = bundle.getString("Confirm");
            }

            pane.setOptions(options);
            pane.setMessageType(JOptionPane.WARNING_MESSAGE);
            JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Waring"));
            dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
            dialog.requestFocus();
            dialog.setVisible(true);

            // Whichever option is chosen, the export stops after this notice; a later press meets
            // the already pruned list and goes on. When nothing remains, both the export and
            // upload buttons are disabled.
            if (PhotoAlbum.viewerList.size() > 0) {
                if (bundle.getString("Cancel").equals((String) pane.getValue())) {
                }
            } else {
                if (bundle.getString("Confirm").equals((String) pane.getValue())) {
                    if (PhotoAlbum.viewerList.size() == 0) {
                        albumUploadBtn.setEnabled(false);
                        albumExportBtn.setEnabled(false);
                    }
                }
            }
            PhotoAlbum.setOutputFail(true);
            return;
        } else if (PhotoAlbum.viewerList.size() == 0) {
            albumUploadBtn.setEnabled(false);
            albumExportBtn.setEnabled(false);
            PhotoAlbum.setOutputFail(true);
            return;
        }

        if (albumExportBtn.isEnabled() == false) {
            PhotoAlbum.setOutputFail(true);
            return;
        }

        // Saving first keeps the database in step with what is exported; a true result means a
        // validation dialog was already shown.
        if (SaveAlbumMousePressed(null)) {
            PhotoAlbum.setOutputFail(true);
            return;
        }

        if ("".equals(titleTextField.getText())) {
            JOptionPane.showMessageDialog(self,
                    bundle.getString("Title can not be empty !"),
                    bundle.getString("Error"),
                    JOptionPane.ERROR_MESSAGE,
                    new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png"))));
            PhotoAlbum.setOutputFail(true);
            return;
        }

        final List fileList = PhotoAlbum.viewerList;
        if (fileList.size() == 0) {
            PhotoAlbum.setOutputFail(true);
            return;
        }

        // Past the checks; output is marked as not failed before the user picks a destination.
        PhotoAlbum.setOutputFail(false);

        String selectedPath = null;
        // The selection is read right after setVisible, so this dialog has to block until closed;
        // it is centered with the same half-size arithmetic as jpb in init().
        PathSelection ps = new PathSelection(PhotoAlbum.getMainResource().getMainFrame(), true);
        Point p = PhotoAlbum.getMainResource().getMainFrame().getLocationOnScreen();
        int x = (PhotoAlbum.getMainResource().getMainFrame().getWidth() / 2) - (ps.getWidth() / 2);
        int y = (PhotoAlbum.getMainResource().getMainFrame().getHeight() / 2) - (ps.getHeight() / 2);
        p.x += x;
        p.y += y;
        ps.setLocation(p);
        ps.setVisible(true);

        selectedPath = ps.getSelectedPath();

        if (ps.isCancel()) {
            return;
        }
        // The destination directory and any missing parents are created before the build starts.
        File file = new File(selectedPath);
        file.mkdirs();
        file = null;
        System.gc();
        Runtime.getRuntime().gc();

        // The dialog supplies both the parent path and the folder name that the finished album
        // will take.
        final String folderName = ps.getFolderName();
        // From here the exporter callbacks drive jpb and end with the success dialog in
        // onFinished.
        isExportAlbumMode = true;

        final String selectedPathRS = selectedPath;
        // A folder named after the title counts as an old album only when it holds index.html;
        // other folders of that name are left alone.
        File checkAlbum = new File(selectedPath + File.separator + titleTextField.getText());
        if (checkAlbum.exists()) {
            File indexFile = new File(checkAlbum.getAbsolutePath() + File.separator + "index.html");
            if (indexFile.exists()) {
                boolean isDelete = deleteFile(checkAlbum);
                if (isDelete == false) {
                    JLabel lb = new JLabel(bundle.getString("Old album can not be removed."));
                    lb.setSize(260, lb.getHeight());
                    lb.setFont(new Font("Dialog", Font.PLAIN, 12));
                    lb.setHorizontalAlignment(SwingConstants.CENTER);
                    JOptionPane pane = new JOptionPane(lb);
                    String[] options = new String[1];
                    options[0] = bundle.getString("Confirm");
                    pane.setOptions(options);
                    pane.setMessageType(JOptionPane.ERROR_MESSAGE);
                    JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Error"));
                    dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
                    lb.setSize(new Dimension(dialog.getWidth(), lb.getHeight()));
                    p = PhotoAlbum.getMainResource().getMainFrame().getLocationOnScreen();
                    x = (PhotoAlbum.getMainResource().getMainFrame().getWidth() / 2) - (dialog.getWidth() / 2);
                    y = (PhotoAlbum.getMainResource().getMainFrame().getHeight() / 2) - (dialog.getHeight() / 2);
                    p.x += x;
                    p.y += y;
                    dialog.setLocation(p);
                    dialog.requestFocus();
                    dialog.setVisible(true);
                    return;
                }
            }
        }

        checkAlbum = null;
        // The album is built in the system temp directory first and moved afterwards, so the
        // destination only ever receives a finished album.
        final String exPath = System.getProperty("java.io.tmpdir");
        Thread albumExporterProgress = new Thread(new Runnable() {

            public void run() {
                ae = AlbumExporter.getInstance();
                String outputPath = exPath;
                // A stale build with the same title in the temp directory is removed before the
                // new one.
                File file = new File(outputPath + File.separator + titleTextField.getText());
                boolean isExist = file.exists();
                if (isExist) {
                    deleteFile(file);
                }

                // Output folder and album name both come from the title, which is why a temp
                // folder of that name was cleared just above.
                ae.setAlbumFullPath(outputPath + File.separator + titleTextField.getText());
                ae.setAlbumName(titleTextField.getText());
                String styleName = (String) albumStyleList.getSelectedValue();
                if (styleName == null) {
                    styleName = DEFAULT_STYLE;
                }
                ae.setTemplateFolderPath(PhotoAlbum.ALBUM_STYLE_DIRECTORY_PATH + File.separator + styleName);
                ae.setFileList(fileList);
                ae.setAlbumDate(dateTextField.getText());
                ae.setActionListener(self);
                ae.export();

                // Waits for onFinished to set createTempAlbum, checking once a second, then clears
                // the flag for the next job.
                while (!createTempAlbum) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                createTempAlbum = false;
                // The title folder in the temp directory that the exporter has just written.
                File builtAlbum = new File(exPath, titleTextField.getText());
                // Moves the built album from the temp directory into the chosen folder under
                // folderName. If that name is taken, the loop keeps appending "_1" and retrying:
                // it tries name_1, then name_1_1, and so on, stopping when a rename succeeds or,
                // when a free name cannot be renamed into, after copying the album there instead.
                boolean isRename = builtAlbum.renameTo(new File(selectedPathRS + File.separator + folderName));
                // The copy fallback measures the built album first, because copyDirectory's
                // progress percentage divides by totalSize.
                if (!isRename) {
                    boolean renamed = false;
                    String suffix = "";
                    while (!renamed) {
                        File target = new File(selectedPathRS + File.separator + folderName + suffix);
                        renamed = builtAlbum.renameTo(target);
                        if (!renamed && !target.exists()) {
                            try {
                                currentCopySize = 0;
                                totalSize = loadFileSize(builtAlbum);
                                copyDirectory(builtAlbum, target);
                                deleteFile(builtAlbum);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        }
                        suffix += "_1";
                    }
                }
            }
        });
        // The worker is started before jpb is shown, and the handler returns while the build runs.
        albumExporterProgress.start();
        jpb.setVisible(true);
    }

    /**
     * Shows a single-button dialog owned by this panel, with the given message type such as
     * JOptionPane.ERROR_MESSAGE; the button label is a fixed "Confirm", not a bundle string.
     */
    public void showErrorMessage(String message, String title, int mode) {
        String[] options = null;
        JLabel lb = new JLabel(message);
        lb.setFont(new Font("Dialog", Font.PLAIN, 12));
        lb.setHorizontalAlignment(SwingConstants.CENTER);
        JOptionPane pane = new JOptionPane(lb);
        options = new String[1];
        options[0] = "Confirm";
        pane.setOptions(options);
        pane.setMessageType(mode);
        JDialog dialog = pane.createDialog(this, title);
        dialog.requestFocus();
        dialog.setVisible(true);
    }

    /**
     * Publishes the album to the connected device. After checking that the target can be reached
     * and pruning missing photos, it runs three stages on separate threads: export builds the
     * album into a timestamp-named folder under the temp export path, writeInfo waits for the
     * build and writes an info file into that folder, and an upload thread joins writeInfo before
     * pushing the whole temp export tree to the NAS or copying it onto the DAS drive.
     */
    private void albumUploadBtnActionPerformed(ActionEvent evt) {
        if (PhotoAlbum.getMainResource().isNAS()) {
            // NAS uploads need the WWW share reachable and DAS uploads an existing volume; either
            // check failing returns here without a message from this method.
            if (PhotoAlbum.checkWWWCanBeAccess() == false) {
                return;
            }
        } else if (PhotoAlbum.getMainResource().isDAS()) {
            if (PhotoAlbum.checkVolumeExist() == false) {
                return;
            }
        }

        // Pruning comes after the reachability check, so nothing is removed while the target is
        // down.
        String message = checkViewerList();
        if (message != null) {
            String[] options = null;
            JLabel lb = new JLabel(message);
            lb.setFont(new Font("Dialog", Font.PLAIN, 12));
            lb.setHorizontalAlignment(SwingConstants.CENTER);
            JOptionPane pane = new JOptionPane(lb);

            if (PhotoAlbum.viewerList.size() > 0) {
                options = new String[2];
                options[0] = bundle.getString("Continue");
                options[1] = bundle.getString("Cancel");
            } else {
                options = new String[1];
                options[0] = bundle.getString("Confirm");
            }

            pane.setOptions(options);
            pane.setMessageType(JOptionPane.WARNING_MESSAGE);
            JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Waring"));
            dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
            dialog.requestFocus();
            dialog.setVisible(true);

            // As in the export handler, the upload stops after this notice whichever option is
            // chosen.
            if (PhotoAlbum.viewerList.size() > 0) {
                if (bundle.getString("Cancel").equals((String) pane.getValue())) {
                }
            } else {
                options = new String[1];
                options[0] = bundle.getString("Confirm");
                {
                    if (PhotoAlbum.viewerList.size() == 0) {
                        albumUploadBtn.setEnabled(false);
                        albumExportBtn.setEnabled(false);
                    }
                }
            }
            PhotoAlbum.setOutputFail(true);
            return;
        }

        // PhotoAlbum.hasVolumes is consulted here instead of calling hasVolume again.
        if (PhotoAlbum.hasVolumes == false) {
            showErrorMessage("Volume has not found!", "Error", JOptionPane.ERROR_MESSAGE);
            PhotoAlbum.setOutputFail(true);
            return;
        }

        if (PhotoAlbum.viewerList.size() == 0) {
            albumUploadBtn.setEnabled(false);
            albumExportBtn.setEnabled(false);
            PhotoAlbum.setOutputFail(true);
            return;
        }

        // Upload mode: the exporter's progress callbacks leave jpb alone, and onFinished only
        // releases the waiting thread.
        isExportAlbumMode = false;

        if (albumUploadBtn.isEnabled() == false) {
            PhotoAlbum.setOutputFail(true);
            return;
        }

        PhotoAlbum.setOutputFail(false);

        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

            // Parsed before any thread starts; bad date text jumps to the ParseException handler
            // at the end and nothing is built.
            final long date = dateFormat.parse(dateTextField.getText()).getTime();
            if (self.isCreateAlbum == false) {
            }

            final Progress p = new Progress(PhotoAlbum.getMainResource().getMainFrame(), false);
            p.getMessageLabel().setText(bundle.getString("Ready to upload"));
            p.getProgressBar().setVisible(false);
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centers on the screen: e.g. a 1920 pixel wide screen and a 400 pixel wide dialog
            // give x = (1920 - 400) / 2 = 760.
            p.setLocation(Math.round(Math.round((d.getWidth() - p.getWidth()) / 2)), Math.round(Math.round((d.getHeight() - p.getHeight()) / 2)));
            // Milliseconds since the epoch name the build folder below the temp export path.
            final String folderName = String.valueOf(System.currentTimeMillis());
            Thread export = new Thread(new Runnable() {

                public void run() {
                    String tempFolder = System.getProperty("java.io.tmpdir");
                    File exportDir = new File(tempFolder + File.separator + TEMP_ALBUM_EXPORT_PATH);
                    // The temp export tree is wiped first, so it holds only this job's folder when
                    // it is uploaded or copied.
                    deleteFile(exportDir);
                    boolean isCreated = exportAlbum(folderName);
                    if (!isCreated) {
                        p.setVisible(false);
                        // isExportFail is set before createTempAlbum, so writeInfo, woken by the
                        // flag, sees the failure and returns.
                        isExportFail = true;
                        createTempAlbum = true;
                        return;
                    }
                }
            });
            Thread writeInfo = new Thread(new Runnable() {

                public void run() {
                    try {
                        while (!createTempAlbum) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                            }
                        }
                        createTempAlbum = false;
                        if (isExportFail) {
                            return;
                        }
                        // Cover position as an index into viewerList; indexOf gives -1 when the
                        // cover file is not in the list.
                        String coverIndex = String.valueOf(PhotoAlbum.viewerList.indexOf(new File(PhotoAlbum.tempCoverPath)));

                        String title = titleTextField.getText();
                        String infoPath = System.getProperty("java.io.tmpdir") + File.separator + TEMP_ALBUM_EXPORT_PATH + File.separator + folderName + File.separator + "info";
                        File infoFile = new File(infoPath);
                        infoFile.getParentFile().mkdirs();
                        // Five lines are written: cover index, title, date in epoch milliseconds,
                        // the date text as shown, and the photo count. createNewFile returns false
                        // when an info file already exists, and then nothing is written.
                        if (infoFile.createNewFile()) {
                            FileWriter fstream = new FileWriter(infoFile);
                            BufferedWriter out = new BufferedWriter(fstream);
                            out.write(coverIndex);
                            out.newLine();
                            out.write(title);
                            out.newLine();
                            out.write(String.valueOf(date));
                            out.newLine();
                            out.write(dateTextField.getText());
                            out.newLine();
                            out.write(String.valueOf(PhotoAlbum.viewerList.size()));
                            out.close();
                            p.setVisible(false);
                        } else {
                            p.setVisible(false);
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        p.setVisible(false);
                    }
                }
            });

            // Reset before the threads start, so a failure flag from an earlier upload cannot stop
            // this one.
            isExportFail = false;
            export.start();
            writeInfo.start();

            // Progress is created non-modal, so this call returns at once; the upload threads below
            // wait for the export workers to end.
            p.setVisible(true);

            if (PhotoAlbum.getMainResource().isNAS()) {

                PhotoAlbum.getMainResource().getNASData().getIP();
                PhotoAlbum.getMainResource().getNASData().getAlias();
                final String userName = PhotoAlbum.getMainResource().getUsername();
                final String password = PhotoAlbum.getMainResource().getPassword();
                final String folder = NAS_FOLDER;
                String tempFolder = System.getProperty("java.io.tmpdir");
                // jpb is reset, relabeled and this panel registered with NetworkFolderHandler
                // before the upload thread starts.
                jpb.getProgressBar().setValue(0);
                jpb.getMessageLabel().setText(bundle.getString("Upload in"));
                NetworkFolderHandler.register(self);
                final File exportDir = new File(tempFolder + File.separator + TEMP_ALBUM_EXPORT_PATH);
                Thread upload = new Thread(new Runnable() {

                    public void run() {
                        try {
                            // join makes the upload wait until the info file is written, or until
                            // writeInfo has returned after a refused build.
                            writeInfo.join();
                        } catch (InterruptedException ex) {
                        }
                        // This local isUpload shadows the field; the NAS branch goes only by the
                        // return value of uploadFileToNAS.
                        boolean isUpload = NetworkFolderHandler.uploadFileToNAS(PhotoAlbum.getMainResource().getNASData(), folder, userName, password, exportDir);
                        // Only the failure branch hides jpb here; notifyProgress hides it when a
                        // reported percentage reaches 100.
                        if (!isUpload) {
                            jpb.setVisible(false);
                            JLabel lb = new JLabel(bundle.getString("Upload failure !"));
                            lb.setSize(260, lb.getHeight());
                            lb.setFont(new Font("Dialog", Font.PLAIN, 12));
                            lb.setHorizontalAlignment(SwingConstants.CENTER);
                            JOptionPane pane = new JOptionPane(lb);
                            String[] options = new String[1];
                            options[0] = bundle.getString("Confirm");
                            pane.setOptions(options);
                            pane.setMessageType(JOptionPane.PLAIN_MESSAGE);
                            JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Error"));
                            dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
                            lb.setSize(new Dimension(dialog.getWidth(), lb.getHeight()));
                            Point p = PhotoAlbum.getMainResource().getMainFrame().getLocationOnScreen();
                            int x = (PhotoAlbum.getMainResource().getMainFrame().getWidth() / 2) - (dialog.getWidth() / 2);
                            int y = (PhotoAlbum.getMainResource().getMainFrame().getHeight() / 2) - (dialog.getHeight() / 2);
                            p.x += x;
                            p.y += y;
                            dialog.setLocation(p);
                            dialog.requestFocus();
                            dialog.setVisible(true);
                        } else {
                            JLabel lb = new JLabel(bundle.getString("Upload album success !"));
                            lb.setSize(260, lb.getHeight());
                            lb.setFont(new Font("Dialog", Font.PLAIN, 12));
                            lb.setHorizontalAlignment(SwingConstants.CENTER);
                            JOptionPane pane = new JOptionPane(lb);
                            String[] options = new String[1];
                            options[0] = bundle.getString("Confirm");
                            pane.setOptions(options);
                            pane.setMessageType(JOptionPane.PLAIN_MESSAGE);
                            JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Information"));
                            dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
                            lb.setSize(new Dimension(dialog.getWidth(), lb.getHeight()));
                            Point p = PhotoAlbum.getMainResource().getMainFrame().getLocationOnScreen();
                            int x = (PhotoAlbum.getMainResource().getMainFrame().getWidth() / 2) - (dialog.getWidth() / 2);
                            int y = (PhotoAlbum.getMainResource().getMainFrame().getHeight() / 2) - (dialog.getHeight() / 2);
                            p.x += x;
                            p.y += y;
                            dialog.setLocation(p);
                            dialog.requestFocus();
                            dialog.setVisible(true);
                        }
                    }
                });
                // jpb shows while the upload thread waits for the build and uploads; that thread's
                // own dialogs report the result.
                upload.start();
                jpb.setVisible(true);
            } else if (PhotoAlbum.getMainResource().isDAS()) {
                DASTool dasTool = new DASTool(PhotoAlbum.getMainResource());
                String volume = dasTool.getDeviceLetter();
                // With an empty device letter nothing is copied and jpb stays hidden; the export
                // and info threads above have already started.
                if (!"".equals(volume)) {


                    // The DAS target is the drive letter followed by WWW and Album, created with
                    // any missing parents before the copy.
                    final String folder = dasTool.getDeviceLetter() + File.separator + NAS_FOLDER + File.separator + "Album";
                    String tempFolder = System.getProperty("java.io.tmpdir") + File.separator;
                    File albumDir = new File(folder);
                    albumDir.mkdirs();

                    jpb.getProgressBar().setValue(0);
                    jpb.getMessageLabel().setText(bundle.getString("Upload in"));

                    final File exportDir = new File(tempFolder + TEMP_ALBUM_EXPORT_PATH);
                    Thread upload = new Thread(new Runnable() {

                        public void run() {
                            try {
                                writeInfo.join();
                            } catch (InterruptedException ex) {
                            }
                            // Both flags are reset before the copy so the loops below wait for
                            // this job only.
                            isUpload = false;
                            jobfinish = false;
                            // copy measures the source tree, starts copyAction to do the copying
                            // and polls until it finishes; this thread polls the same flag every 3
                            // seconds before choosing the message.
                            Thread copy = new Thread(new Runnable() {

                                public void run() {
                                    currentCopySize = 0;
                                    totalFile = 0;
                                    // totalSize has to be set before copyDirectory runs, since
                                    // each copied file's percentage divides by it.
                                    totalSize = self.loadFileSize(exportDir);
                                    Thread copyAction = new Thread(new Runnable() {

                                        public void run() {
                                            try {
                                                // An IOException ends the job with isUpload still
                                                // false, so the failure message is shown.
                                                copyDirectory(exportDir, new File(folder));
                                            } catch (IOException ex) {
                                                ex.printStackTrace();
                                                jobfinish = true;
                                                return;
                                            }
                                            jobfinish = true;
                                            isUpload = true;
                                        }
                                    });
                                    copyAction.start();

                                    while (!jobfinish) {
                                        try {
                                            Thread.sleep(3000);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                            copy.start();

                            while (!jobfinish) {
                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // jpb is hidden on both outcomes before the result dialog appears.
                            if (!isUpload) {
                                jpb.setVisible(false);
                                JLabel lb = new JLabel(bundle.getString("Upload failure !"));
                                lb.setSize(260, lb.getHeight());
                                lb.setFont(new Font("Dialog", Font.PLAIN, 12));
                                lb.setHorizontalAlignment(SwingConstants.CENTER);
                                JOptionPane pane = new JOptionPane(lb);
                                String[] options = new String[1];
                                options[0] = bundle.getString("Confirm");
                                pane.setOptions(options);
                                pane.setMessageType(JOptionPane.PLAIN_MESSAGE);
                                JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Error"));
                                lb.setSize(new Dimension(dialog.getWidth(), lb.getHeight()));
                                Point p = PhotoAlbum.getMainResource().getMainFrame().getLocationOnScreen();
                                int x = (PhotoAlbum.getMainResource().getMainFrame().getWidth() / 2) - (dialog.getWidth() / 2);
                                int y = (PhotoAlbum.getMainResource().getMainFrame().getHeight() / 2) - (dialog.getHeight() / 2);
                                p.x += x;
                                p.y += y;
                                dialog.setLocation(p);
                                dialog.requestFocus();
                                dialog.setVisible(true);
                            } else {
                                jpb.setVisible(false);
                                JLabel lb = new JLabel(bundle.getString("Upload album success !"));
                                lb.setSize(260, lb.getHeight());
                                lb.setFont(new Font("Dialog", Font.PLAIN, 12));
                                lb.setHorizontalAlignment(SwingConstants.CENTER);
                                JOptionPane pane = new JOptionPane(lb);
                                String[] options = new String[1];
                                options[0] = bundle.getString("Confirm");
                                pane.setOptions(options);
                                pane.setMessageType(JOptionPane.PLAIN_MESSAGE);
                                JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Information"));
                                lb.setSize(new Dimension(dialog.getWidth(), lb.getHeight()));
                                Point p = PhotoAlbum.getMainResource().getMainFrame().getLocationOnScreen();
                                int x = (PhotoAlbum.getMainResource().getMainFrame().getWidth() / 2) - (dialog.getWidth() / 2);
                                int y = (PhotoAlbum.getMainResource().getMainFrame().getHeight() / 2) - (dialog.getHeight() / 2);
                                p.x += x;
                                p.y += y;
                                dialog.setLocation(p);
                                dialog.requestFocus();
                                dialog.setVisible(true);
                            }
                        }
                    });
                    upload.start();
                    jpb.setVisible(true);
                }
            }

        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    public void listAllFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files.length <= 0) {
                return;
            }

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    listAllFile(files[i]);
                }
            }
        }
    }

    /**
     * Opens a one-item popup with Save, offset 20 pixels from the button's own x and y, and
     * records PhotoPanel as the last clicked area in MakeAlbum.
     */
    private void albumAccessButtonActionPerformed(ActionEvent evt) {
        Dimension size = new Dimension();
        size.setSize(70, 15);
        ProjectPopupMenu pPM = new ProjectPopupMenu(size);
        pPM.show(albumAccessButton, albumAccessButton.getX() + 20, albumAccessButton.getY() + 20);
        MakeAlbum.lastMouseClick = "PhotoPanel";
    }

    private void albumAccessButtonMouseExited(MouseEvent evt) {
        albumAccessButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/save_of.png")));
    }

    private void albumAccessButtonMouseEntered(MouseEvent evt) {
        albumAccessButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/save_on.png")));
    }

    private void backBtnMouseExited(MouseEvent evt) {
        backBtn.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/back_of.png")));
    }

    private void backBtnMouseEntered(MouseEvent evt) {
        backBtn.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/back_on.png")));
    }

    private void albumUploadBtnMouseExited(MouseEvent evt) {
        albumUploadBtn.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/update_of.png")));
    }

    private void albumUploadBtnMouseEntered(MouseEvent evt) {
        albumUploadBtn.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/update_on.png")));
    }

    private void maxModeButtonActionPerformed(ActionEvent evt) {
        if ("max".equals(PhotoAlbum.getCurrentPanelMode())) {
            return;
        }
        panelModeChange();
        scrollpaneRelayout(false);
    }

    private void albumExportBtnMouseExited(MouseEvent evt) {
        albumExportBtn.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/export_of.png")));
    }

    private void albumExportBtnMouseEntered(MouseEvent evt) {
        albumExportBtn.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/smallIcon/export_on.png")));
    }

    private void calendarSelectionBtnMouseExited(MouseEvent evt) {
        calendarSelectionBtn.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/album_day_of.png")));
    }

    private void calendarSelectionBtnMouseEntered(MouseEvent evt) {
        calendarSelectionBtn.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/album_day_on.png")));
    }

    private void defaultModeButtonMouseEntered(MouseEvent evt) {
        defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png")));
    }

    /**
     * On exit the icon goes back to the state of the stored mode, since hovering set it to _on
     * regardless of mode.
     */
    private void defaultModeButtonMouseExited(MouseEvent evt) {
        if ("default".equals(PhotoAlbum.getCurrentPanelMode())) {
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png")));
        } else {
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_of.png")));
        }
    }

    private void maxModeButtonMouseEntered(MouseEvent evt) {
        maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_on.png")));
    }

    /**
     * Mirrors the default button: the _on icon stays only while maximal mode is active.
     */
    private void maxModeButtonMouseExited(MouseEvent evt) {
        if ("max".equals(PhotoAlbum.getCurrentPanelMode())) {
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_on.png")));
        } else {
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_of.png")));
        }
    }

    /**
     * Export and upload are enabled only while the title field is non-empty when the key event
     * arrives; every typed key also marks the project changed.
     */
    private void titleTextFieldKeyTyped(KeyEvent evt) {
        if ("".equals(titleTextField.getText())) {
            albumExportBtn.setEnabled(false);
            albumUploadBtn.setEnabled(false);
        } else {
            albumExportBtn.setEnabled(true);
            albumUploadBtn.setEnabled(true);
        }

        PhotoAlbum.projectHasChange = true;
    }

    /**
     * Used by the upload path: saves the album, then sets up the AlbumExporter singleton to build
     * into the temp export path plus folderName, with the selected or default style, the current
     * photo files and the date text, and starts it. Returns false when the save stopped on
     * validation or no photos remain, and then no build starts; returns true once export() has
     * returned, with completion signalled later through onFinished.
     */
    public boolean exportAlbum(final String folderName) {

        if (SaveAlbumMousePressed(null)) {
            return false;
        }
        jpb.getProgressBar().setValue(0);
        final List fileList = PhotoAlbum.viewerList;
        if (fileList.size() == 0 || fileList == null) {
            return false;
        }

        final String exportPath = System.getProperty("java.io.tmpdir") + File.separator + TEMP_ALBUM_EXPORT_PATH;
        File tempFolder = new File(exportPath);
        // The temp export root is created on demand because the upload thread deleted it just
        // before calling this method.
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }

        ae = AlbumExporter.getInstance();

        ae.setAlbumFullPath(exportPath + File.separator + folderName);
        ae.setAlbumName(titleTextField.getText());
        String styleName = (String) albumStyleList.getSelectedValue();

        if (styleName == null) {
            styleName = DEFAULT_STYLE;
        }

        ae.setTemplateFolderPath(PhotoAlbum.ALBUM_STYLE_DIRECTORY_PATH + File.separator + styleName);
        ae.setFileList(fileList);
        ae.setAlbumDate(dateTextField.getText());
        // Setting this panel as listener lets onFinished release the threads waiting on
        // createTempAlbum.
        ae.setActionListener(self);
        ae.export();
        return true;
    }

    /**
     * Flips between default and max: swaps the icons, stores the new mode, resizes this panel to
     * MakeAlbum's size for that mode, re-lays out the children, shows this panel in the root panel
     * and asks the main frame to grow or shrink around it. The mode is stored before _refreshUI so
     * the relayout picks the constants for the new mode.
     */
    public void panelModeChange() {
        if ("default".equals(PhotoAlbum.getCurrentPanelMode())) {
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_of.png")));
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_on.png")));
            PhotoAlbum.setCurrentPanelMode("max");
            self.setSize(MakeAlbum.PANEL_MAX_SIZE);

            _refreshUI(false);

            PhotoAlbum.rootPanel.refreshUI(self);
            PhotoAlbum.getMainResource().getMainFrame().toMaxScreen(PhotoAlbum.rootPanel);
        } else if ("max".equals(PhotoAlbum.getCurrentPanelMode())) {
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png")));
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_of.png")));
            PhotoAlbum.setCurrentPanelMode("default");
            self.setSize(MakeAlbum.PANEL_DEFAULT_SIZE);

            _refreshUI(false);

            PhotoAlbum.rootPanel.refreshUI(self);
            PhotoAlbum.getMainResource().getMainFrame().toMinScreen(PhotoAlbum.rootPanel);
        }
    }

    /**
     * Same flip as panelModeChange, but it resizes the root panel instead of this panel and does
     * not place this panel into the root panel.
     */
    public void panelModeChangeForNext() {
        if ("default".equals(PhotoAlbum.getCurrentPanelMode())) {
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_of.png")));
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_on.png")));
            PhotoAlbum.setCurrentPanelMode("max");
            PhotoAlbum.rootPanel.setSize(MakeAlbum.PANEL_MAX_SIZE);

            _refreshUI(false);

            PhotoAlbum.getMainResource().getMainFrame().toMaxScreen(PhotoAlbum.rootPanel);
        } else if ("max".equals(PhotoAlbum.getCurrentPanelMode())) {
            defaultModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view1_on.png")));
            maxModeButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/view2_of.png")));
            PhotoAlbum.setCurrentPanelMode("default");
            PhotoAlbum.rootPanel.setSize(MakeAlbum.PANEL_DEFAULT_SIZE);

            _refreshUI(false);

            PhotoAlbum.getMainResource().getMainFrame().toMinScreen(PhotoAlbum.rootPanel);
        }
    }

    /**
     * Deletes a file or a whole directory tree depth-first, since File.delete only removes empty
     * directories. The result reflects only the top-level delete: a child that cannot be removed
     * leaves its directory non-empty, and that in turn makes the return false.
     */
    public boolean deleteFile(File file) {
        boolean isDelete = false;
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles.length > 0) {
                for (int i = 0; i < subFiles.length; i++) {
                    deleteFile(subFiles[i]);
                }
            }
            isDelete = file.delete();
        } else {
            isDelete = file.delete();
        }
        return isDelete;
    }

    /**
     * Total bytes of a file, or of every file beneath a directory, found by recursion; directories
     * themselves add nothing. Example: a folder with files of 1000 and 3000 bytes and a subfolder
     * holding one 500-byte file gives 4500.
     */
    public long loadFileSize(File file) {
        long fileSize = 0;
        if (file.isDirectory()) {
            File[] subFile = file.listFiles();
            if (subFile.length > 0) {
                for (int i = 0; i < subFile.length; i++) {
                    fileSize += loadFileSize(subFile[i]);
                }
            }
        } else {
            fileSize += file.length();
        }
        return fileSize;
    }

    /**
     * Recursive copy of a file or directory tree in 1 KB chunks, creating each destination
     * directory one level at a time, so the destination's parent has to exist. After each file it
     * adds the copied size to currentCopySize, sets jpb to the percentage of totalSize and pauses
     * 200 ms.
     */
    public void copyDirectory(File srcPath, File dstPath) throws IOException {
        if (srcPath.isDirectory()) {
            if (!dstPath.exists()) {
                dstPath.mkdir();
            }
            String[] files = srcPath.list();
            for (int i = 0; i < files.length; i++) {
                copyDirectory(new File(srcPath, files[i]), new File(dstPath, files[i]));
            }
        } else {
            if (srcPath.exists()) {
                InputStream in = new FileInputStream(srcPath);
                OutputStream out = new FileOutputStream(dstPath);

                byte[] buf = new byte[1024];
                int len;
                // Each read fills at most 1024 bytes and only the bytes read are written; read
                // returns -1 at end of file, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
            // Progress counts the size of the written copy at the destination.
            currentCopySize += loadFileSize(dstPath);
            totalFile += 1;
            // Example: totalSize 4000 bytes and 1000 copied so far give 1000 * 100 / 4000 = 25
            // percent; multiplying before dividing keeps the integer result from dropping to 0.
            int percent = new Long(currentCopySize * 100 / totalSize).intValue();
            jpb.getProgressBar().setValue(percent);

            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Finds the highest drive letter not in use: letters A to Z (character codes 65 to 90) are
     * compared with the first character of each file-system root, scanning from Z down. With roots
     * C and D it returns Z:, and it returns null when all 26 letters are taken.
     */
    public static String getFreeVolume() {
        String volume = null;
        List charList = new ArrayList();
        List deviceList = new ArrayList();
        for (int i = 65; i <= 90; i++) {
            charList.add("" + (char) i);
        }

        File[] rootList = File.listRoots();


        for (int i = 0; i < rootList.length; i++) {
            // Only the first character of each root path is kept, e.g. C from the root C:\.
            deviceList.add(String.valueOf(rootList[i].getAbsolutePath().toCharArray()[0]));
        }

        // The loop counts down from the last index, and i != -1 ends it after A.
        for (int i = charList.size() - 1; i < charList.size() && i != -1; i--) {
            if (deviceList.indexOf(charList.get(i)) == -1) {
                volume = ((String) charList.get(i)) + ":";
                break;
            }
        }
        return volume;
    }

    /**
     * Looks for a drive already mapped to the NAS WWW share: runs net use through cmd.exe after a
     * chcp command and searches the output for the UNC path to WWW on the NAS IP. It returns the
     * two characters right before the first match plus a backslash, or an empty string when the
     * share is not listed or the command cannot be run.
     */
    public static String getAlreadyMountVolume() {
        final String ip = PhotoAlbum.getMainResource().getNASData().getIP();
        String folderLocation = "\\\\" + ip + "\\" + NAS_FOLDER;
        try {
            String[] netUseCmd = {"cmd.exe", "/c", "chcp 437", "|", "net", "use"};
            Process p = Runtime.getRuntime().exec(netUseCmd);
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String str;
            // output starts as null, so the first += concatenation puts the text "null" in front of
            // the output.
            String output = null;
            while ((str = br.readLine()) != null) {
                output += str;
            }
            output = StringFilter.trimSpace(output);
            // The search runs on the output after StringFilter.trimSpace, so the two characters
            // taken are those adjacent to the path in the trimmed text.
            if (output.indexOf(folderLocation) == -1) {
                return "";
            }
            int index = output.indexOf(folderLocation);
            // Example: trimmed text holding Z: immediately before the share path gives "Z:\".
            return output.substring(index - 2, index) + "\\";

        } catch (IOException ex) {
            Logger.getLogger(AlbumStyleSetting.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "";
    }

    /**
     * SubpluginInterface hooks with no work to do here: refreshUI() does nothing and getProperty
     * returns null for any key.
     */
    public void refreshUI() {
    }

    public String getProperty(String key) {
        return null;
    }

    /**
     * Exporter start callback; in export mode it relabels jpb, in upload mode it does nothing.
     */
    public void onStart(HashMap params) {
        if (isExportAlbumMode) {
            jpb.getMessageLabel().setText(bundle.getString("Building album"));
        }
    }

    /**
     * Reads the progress as a string stored under the key percentage, e.g. "42" sets the bar to
     * 42; ignored in upload mode.
     */
    public void onProcess(HashMap params) {
        if (isExportAlbumMode) {
            Integer value = Integer.valueOf(((String) params.get("percentage")));
            progressValue = value;
            jpb.getProgressBar().setValue(progressValue);
        }
    }

    /**
     * Called when the exporter finishes. In export mode it hides jpb, shows the success dialog,
     * marks isCreateAlbum and leaves export mode. In every mode it then sets createTempAlbum, the
     * flag the export worker and writeInfo poll; without it they would keep polling.
     */
    public void onFinished(HashMap params) {
        if (isExportAlbumMode) {
            jpb.getProgressBar().setValue(0);
            jpb.setVisible(false);
            JLabel lb = new JLabel(bundle.getString("Building album success !"));
            lb.setSize(260, lb.getHeight());
            lb.setFont(new Font("Dialog", Font.PLAIN, 12));
            lb.setHorizontalAlignment(SwingConstants.CENTER);
            JOptionPane pane = new JOptionPane(lb);
            String[] options = new String[1];
            options[0] = bundle.getString("Confirm");
            pane.setOptions(options);
            pane.setMessageType(JOptionPane.PLAIN_MESSAGE);
            JDialog dialog = pane.createDialog(PhotoAlbum.getMainResource().getMainFrame(), bundle.getString("Information"));
            dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/com/alderia/smartNavi/plugins/album/icons/titileIcon.png")));
            lb.setSize(new Dimension(dialog.getWidth(), lb.getHeight()));
            Point p = PhotoAlbum.getMainResource().getMainFrame().getLocationOnScreen();
            int x = (PhotoAlbum.getMainResource().getMainFrame().getWidth() / 2) - (dialog.getWidth() / 2);
            int y = (PhotoAlbum.getMainResource().getMainFrame().getHeight() / 2) - (dialog.getHeight() / 2);
            p.x += x;
            p.y += y;
            dialog.setLocation(p);
            dialog.requestFocus();
            dialog.setVisible(true);

            // JOptionPane dialogs are modal, so in export mode createTempAlbum is set only after
            // the user closes the success dialog, and the move into the destination waits for
            // that.
            self.isCreateAlbum = true;
            isExportAlbumMode = false;
        }
        createTempAlbum = true;
    }

    /**
     * Accepts every event by returning true.
     */
    public boolean DispatchEvent(int event) {
        return true;
    }

    /**
     * Draws style names in white 12-point Dialog on a transparent row; a selected row turns opaque
     * with white at alpha 60 of 255, a light translucent highlight.
     */
    class ListCellRenderer extends DefaultListCellRenderer {

        public ListCellRenderer() {
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // The value is set as text directly because the list model holds the style folder
            // names as Strings.
            setText((String) value);

            setOpaque(false);
            setFont(new Font("Dialog", Font.PLAIN, 12));
            setForeground(new Color(255, 255, 255));

            if (isSelected) {
                setOpaque(true);
                setBackground(new Color(255, 255, 255, 60));
            }
            return this;
        }
    }

    /**
     * Popup with a single Save item whose press runs a menu-driven save.
     */
    class ProjectPopupMenu extends JPopupMenu {

        public ProjectPopupMenu(Dimension size) {
            add(new MenuItem(bundle.getString("Save"), size));
        }

        /**
         * Acts on mousePressed rather than an action event, checking its text against the bundle's
         * Save string; the non-null event makes SaveAlbumMousePressed skip the duplicate-title
         * check and show the success dialog.
         */
        class MenuItem extends JMenuItem {

            private MenuItem self;

            public MenuItem(String name, Dimension size) {
                setText(name);
                setPreferredSize(size);
                self = this;
                addMouseListener(new MouseAdapter() {

                    public void mousePressed(MouseEvent evt) {
                        if (self.getText().equals(bundle.getString("Save"))) {
                            SaveAlbumMousePressed(evt);
                        }
                    }
                });
            }
        }
    }

    /**
     * Progress callback: sets jpb's bar, and at exactly 100 resets it to 0 and hides jpb.
     * Exceptions are printed instead of being passed to the caller.
     */
    public void notifyProgress(int percent) {
        try {
            jpb.getProgressBar().setValue(percent);
            if (percent == 100) {
                jpb.getProgressBar().setValue(0);
                jpb.setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Document for the title field that limits its length to maxChar characters.
     */
    public class TextFieldFilter extends PlainDocument {

        private int maxChar;

        public TextFieldFilter(int maximumCharNumber) {
            maxChar = maximumCharNumber;
        }

        public void insertString(int offset, String str, AttributeSet aSet) throws BadLocationException {
            // An insert goes through only when isIllegalString returns false, meaning the inserted
            // text is not made up entirely of the characters in that pattern. Typing one such
            // character alone is therefore refused, but a paste that mixes it with ordinary
            // characters passes.
            if (isIllegalString(str) == false) {
                // An insert that would pass the limit is dropped whole, not cut: with 30
                // characters present and maxChar 32, pasting five characters inserts nothing,
                // while pasting two fills the field.
                int originalLength = getLength();
                if (originalLength + str.length() <= maxChar) {
                    super.insertString(offset, str, aSet);
                }
            }
        }
    }
    
    /**
     * True only when the whole string is one or more of the characters / : * ? " < > |, because
     * matches() needs the entire input to fit the pattern. Example: ":" and "<>" give true, while
     * "a:b" and the empty string give false.
     */
    public static boolean isIllegalString(String string) {
        return Pattern.compile("[/\\:*?\"<>|]+").
                matcher(string).matches();
    }

    // Variables declaration - do not modify 
    private JPanel ToolPanel;
    private JPanel accessPanel;
    private JButton albumAccessButton;
    private JButton albumExportBtn;
    private JLabel albumStyleLabel;
    /**
     * Model and renderer are replaced in init(); the selected value is the style folder name used
     * by save, preview and export.
     */
    private JList albumStyleList;
    private JLabel albumStylePreviewLabel;
    private JScrollPane albumStyleSP;
    /**
     * The scroll pane actually shown around the style list, resized by scrollpaneRelayout.
     */
    private MercuryScrollPane albumStyleListSP;
    private JButton albumUploadBtn;
    private JButton backBtn;
    private JButton calendarSelectionBtn;
    private JLabel dateLabel;
    private JTextField dateTextField;
    private JButton defaultModeButton;
    private JLabel mainTitle;
    private JButton maxModeButton;
    private JPanel modeControlPanel;
    private JLabel previewLabel;
    private JLabel titleLabel;
    private JTextField titleTextField;
    // End of variables declaration

}
