/*
 * Runs a media plugin panel that checks whether the connected storage device can serve music and
 * video, then offers one Media Library submenu or shows why it cannot. init() must run first: it
 * loads the static resource bundle, detects the OS and fills the extension and folder-filter
 * tables. start() calls checkNAS(), which queries the device through navi_ConnEngine, may switch
 * DLNA on after an administrator agrees, finds the music and video roots and, on LAN devices,
 * mounts the shares, leaving one result code in iReturn. getSubmenus() turns that code into an
 * error text or the submenu name, and getSubmenuPanel() builds the MediaLibrary.
 */
package com.alderia.smartNavi.plugins.mediacenter;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.commonAction.NetworkFolderModel;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.WaitDialog;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;

import java.io.File;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * Most state is static and so shared by every instance and by other classes in the package, such
 * as the root ids and mount points set by checkNAS(). Only the UI labels, the dialogs, the library
 * panel and the check result are per instance.
 */
public class MediaCenter extends javax.swing.JPanel implements PluginInterface {

    //基本設定參數
    private static final String PLUGIN_NAME = "Media Center";
    /**
     * Returned as is by getVersion().
     */
    private static final String PLUGIN_VERSION = "1.0.0.15";

    /**
     * This is a resource bundle key, not display text. getSubmenus() returns its localized value
     * and getSubmenuPanel() compares the requested name against the same localized value, so both
     * must keep using this key.
     */
    private static final String MEDIA_LIBRARY = "Media Library";

    //網路播放設定Root描述檔
    public static String ROOT_LIST;

    /**
     * On a DLNA device this holds the object id of the music root, cut from the
     * dlna_browse_children reply. On LAN it falls back to "1001" when no entry matches, and in
     * debug mode it holds a local folder path instead.
     */
    public static String ROOT_MUSIC;

    /**
     * Mount point of the MUSIC share plus a trailing separator, set by checkNAS() only when both
     * shares mounted without error.
     */
    public static String ROOT_MUSIC_POINT;

    /**
     * Same role as ROOT_MUSIC for video, with "1002" as the LAN fallback.
     */
    public static String ROOT_VIDEO;

    public static String ROOT_VIDEO_POINT;

    /**
     * Playlist extensions; checkNAS() copies the LAN list into htSupportListType only in debug
     * mode.
     */
    public static final String[] arrSupportLanListType = {"lst"};
    public static final String[] arrSupportWanListType = {"lst"};

    /**
     * The QuickTime, WAN and WMP sets hold the same extensions; init() copies exactly one music
     * set and one video set, chosen by NAS type and OS.
     */
    public static final String[] arrSupportQTMusicType = {"3gp","flac","mp3","ogg","pcm","mpc","wav","wma"};
    public static final String[] arrSupportQTVideoType = {"avi","divx","mkv","mov","mpg","rm","rmvb","tts","vob","wmv","mp4"};

    public static final String[] arrSupportWanMusicType = {"3gp","flac","mp3","ogg","pcm","mpc","wav","wma"};
    public static final String[] arrSupportWanVideoType = {"avi","divx","mkv","mov","mpg","rm","rmvb","tts","vob","wmv","mp4"};

    public static final String[] arrSupportWMPMusicType = {"3gp","flac","mp3","ogg","pcm","mpc","wav","wma"};
    public static final String[] arrSupportWMPVideoType = {"avi","divx","mkv","mov","mpg","rm","rmvb","tts","vob","wmv","mp4"};

    /**
     * Each table is keyed by the array index as a string ("0", "1", ...) with the extension or
     * folder name as value, so lookups by name go through the values.
     */
    public static final Hashtable htSupportListType = new Hashtable();
    public static final Hashtable htSupportMusicType = new Hashtable();
    public static final Hashtable htSupportVideoType = new Hashtable();

    public static final Hashtable htWanTreeArchitecture = new Hashtable();

    public static final String[] arrFilterFolderName = {
        "Playlist",
        "Network Trash Folder",
        "Temporary Items",
        ".AppleDouble",
        ".AppleDB",
        ".AppleDesktop",
        ".RECYCLER",
        ":2eDS_Store"
    };
    /**
     * Filled by init() from arrFilterFolderName with keys "0" to "7".
     */
    public static final Hashtable htFilterFolderName = new Hashtable();
    /**
     * Resolves against the working directory at class load time, e.g. a working directory of
     * /opt/app gives /opt/app/NativeLibrary/ with a trailing separator.
     */
    public static final String NATIVEFOLDER =
            System.getProperty("user.dir") + File.separatorChar + "NativeLibrary" + File.separatorChar;

    public static final int FILE_TYPE_LIST = 1;
    public static final int FILE_TYPE_MUSIC = 2;
    public static final int FILE_TYPE_VIDEO = 3;

    /**
     * Codes stored in iCurrentOS by init() from the os.name property.
     */
    public static final int OS_TYPE_UNKNOWN = 0;
    public static final int OS_TYPE_WINDOWS = 1;
    public static final int OS_TYPE_LINUX = 2;
    public static final int OS_TYPE_MAC = 3;

    /**
     * Loaded by init(); getName(), getSubmenus() and checkNAS() read it, so they throw
     * NullPointerException if called before init().
     */
    static ResourceBundle resourceBundle;
    private MainResource mainResource;
    /**
     * Replaced by a new engine on each LAN or WAN check, which then carries the request ident,
     * data and key for the calls that follow.
     */
    static navi_ConnEngine nasHttpEngine;
    /**
     * A new handler is created on every checkNAS() that gets past the permission checks.
     */
    static NetworkFolderHandler nfhMediaCenter;

    static int iNASType;
    static int iCurrentOS;
    /**
     * Set by execCommand() when the main frame closes or the program shuts down; getSubmenuPanel()
     * clears it after it reattaches the viewer and reinitializes the library.
     */
    static boolean blCloseMainFrame = false;
    /**
     * Cleared by init() for AD users and reported by hasUI().
     */
    static boolean blHasUI = true;
    static boolean blDLNASupport = false;
    /**
     * True only while the LAN branch still expects mounted share folders; Linux, the WAN branch
     * and every mount failure set it to false.
     */
    static boolean blMountPointSupport = false;
    /**
     * When true, checkNAS() skips all device requests and sets up local folders instead.
     */
    static boolean blDebug = false;

    /**
     * Result codes stored in iReturn by checkNAS(); each one makes getSubmenus() show a matching
     * message and return null.
     */
    static final int DLNA_SERVICES_CANNOT_ON = 120;
    static final int DLNA_SERVICES_NOT_EXIST = 121;
    static final int DLNA_SERVICES_NOT_ON = 122;
    static final int NO_VOLUME = 123;
    static final int ERROR_BAD_MOUNT_POINT = 124;

    static final int MOUNT_LIST_FAIL = 125;
    static final int MOUNT_MUSIC_FAIL = 126;
    static final int MOUNT_VIDEO_FAIL = 127;
    static final int WEB_DAV_FAIL = 128;
    static final int CONNECT_LIST_FAIL = 129;
    static final int CONNECT_MUSIC_FAIL = 130;
    static final int CONNECT_VIDEO_FAIL = 131;
    static final int UNKOWN_MACHINE = 132;

    /**
     * Any value that getSubmenus() does not test, such as this 0 or the 100 used on Windows, leads
     * to the Media Library submenu.
     */
    static final int OK = 0;

    /**
     * The watcher thread started by showBusyDialog() spins on this flag, and other threads write
     * it; volatile makes each write visible to the spinning thread so the loop ends.
     */
    private volatile boolean blFinishCheck;

    /**
     * Created on the first getSubmenuPanel() call and reused afterwards; stop() and execCommand()
     * act on it only when it exists.
     */
    protected MediaLibrary mlLibraryInstance;
    /**
     * Starts at 0 and is set by checkNAS(); getSubmenus() reads whatever value the last check
     * left.
     */
    private int iReturn;

    private javax.swing.JSeparator jsSubTitleSeparator;
    private javax.swing.JLabel jlDescription;
    private javax.swing.JLabel jlSubTitle;
    private javax.swing.JLabel jlTitle;
    private javax.swing.JTextArea jtaDescription;

    /**
     * Builds the header panel: a large title, a right-aligned subtitle next to a separator, a
     * centered description label and a read-only, transparent text area.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jlTitle = new javax.swing.JLabel();
        jlSubTitle = new javax.swing.JLabel();
        jsSubTitleSeparator = new javax.swing.JSeparator();
        jtaDescription = new javax.swing.JTextArea();
        jlDescription = new javax.swing.JLabel();

        setOpaque(false);
        jlTitle.setFont(new java.awt.Font("Dialog", 1, 24));
        jlTitle.setForeground(new java.awt.Color(51, 102, 255));

        jlSubTitle.setFont(new java.awt.Font("Dialog", 0, 18));
        jlSubTitle.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        jsSubTitleSeparator.setFocusCycleRoot(true);
        jsSubTitleSeparator.setFocusable(true);
        jsSubTitleSeparator.setFont(new java.awt.Font("\u65b0\u7d30\u660e\u9ad4", 0, 10));

        jtaDescription.setColumns(20);
        jtaDescription.setEditable(false);
        jtaDescription.setFont(new java.awt.Font("Dialog", 0, 12));
        jtaDescription.setLineWrap(true);
        jtaDescription.setRows(5);
        jtaDescription.setAutoscrolls(false);
        jtaDescription.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jtaDescription.setEnabled(false);
        jtaDescription.setOpaque(false);
        jlDescription.setFont(new java.awt.Font("Dialog", 0, 12));
        jlDescription.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        // Horizontally every row stretches from a 388-pixel default. Vertically the subtitle sits
        // in its own sequence at a fixed 49-pixel offset, so it lines up with the separator row
        // instead of stacking under the title.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jlDescription, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jlTitle, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jlSubTitle)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jsSubTitleSeparator, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE))
                    .add(jtaDescription, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jlTitle, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jsSubTitleSeparator, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jlDescription, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 85, Short.MAX_VALUE)
                .add(jtaDescription, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20))
            .add(layout.createSequentialGroup()
                .add(49, 49, 49)
                .add(jlSubTitle, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .add(224, 224, 224))
        );
    }//GEN-END:initComponents
    
    /** Creates new form MediaCenter */
    public MediaCenter() {
        // Only the Swing components are built here; init() must run before start() or any method
        // that reads resourceBundle.
        initComponents();
    }

    public void init(MainResource mainResource) {
        // Stored in a static field, so every instance shares the bundle loaded last.
        resourceBundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.mediacenter.resource.MainBundle");

        this.mainResource = mainResource;

        // AD users get no UI
        if ( mainResource.isADUser() == true )
        {
            MediaCenter.blHasUI = false;
        }

        // Matching is by substring, e.g. "Windows 10" gives WINDOWS, "Mac OS X" gives MAC and
        // "SunOS" gives UNKNOWN.
        String sOS = System.getProperty("os.name");
        if (sOS.indexOf("Windows") >=0) {
            MediaCenter.iCurrentOS = MediaCenter.OS_TYPE_WINDOWS;
        } else if (sOS.indexOf("Linux") >=0) {
            MediaCenter.iCurrentOS = MediaCenter.OS_TYPE_LINUX;
        } else if (sOS.indexOf("Mac OS") >=0) {
            MediaCenter.iCurrentOS = MediaCenter.OS_TYPE_MAC;
        } else {
            MediaCenter.iCurrentOS = MediaCenter.OS_TYPE_UNKNOWN;
        }

        // Keys are "0" to "7" with the folder names as values, so calling init() again overwrites
        // the same entries.
        for (int i=0;i<MediaCenter.arrFilterFolderName.length;i++) {
            MediaCenter.htFilterFolderName.put(i+"",MediaCenter.arrFilterFolderName[i]);
        }

        // The extension tables are filled once per init. NAS type 256 takes precedence over the OS
        // choice, Linux (mplayer) takes the Windows lists, and on an unknown OS the music and video
        // tables stay empty. Keys are the array indexes as strings ("0", "1", …), so a second init
        // overwrites the same keys instead of adding duplicates.
        if(256 == MediaCenter.iNASType) {
            for (int i=0;i<MediaCenter.arrSupportWanMusicType.length;i++) {
                MediaCenter.htSupportMusicType.put(i+"",MediaCenter.arrSupportWanMusicType[i]);
            }

            for (int i=0;i<MediaCenter.arrSupportWanVideoType.length;i++) {
                MediaCenter.htSupportVideoType.put(i+"",MediaCenter.arrSupportWanVideoType[i]);
            }
        } else if (MediaCenter.OS_TYPE_WINDOWS == MediaCenter.iCurrentOS || MediaCenter.OS_TYPE_LINUX == MediaCenter.iCurrentOS) {
            for (int i=0;i<MediaCenter.arrSupportWMPMusicType.length;i++) {
                MediaCenter.htSupportMusicType.put(i+"",MediaCenter.arrSupportWMPMusicType[i]);
            }

            for (int i=0;i<MediaCenter.arrSupportWMPVideoType.length;i++) {
                MediaCenter.htSupportVideoType.put(i+"",MediaCenter.arrSupportWMPVideoType[i]);
            }
        } else if (MediaCenter.OS_TYPE_MAC == MediaCenter.iCurrentOS) {
            for (int i=0;i<MediaCenter.arrSupportQTMusicType.length;i++) {
                MediaCenter.htSupportMusicType.put(i+"",MediaCenter.arrSupportQTMusicType[i]);
            }

            for (int i=0;i<MediaCenter.arrSupportQTVideoType.length;i++) {
                MediaCenter.htSupportVideoType.put(i+"",MediaCenter.arrSupportQTVideoType[i]);
            }
        }
    }

    public void start() {
        // The finally also runs when checkNAS() throws, for instance a RuntimeException from a
        // null reply, so the watcher thread never spins forever.
        try {
            checkNAS();
        } finally {
            // The checks are over, so the busy dialog closes even when no submenu is asked for
            // next, as after the daemon start when the program starts.
            blFinishCheck = true;
        }
    }

    /**
     * Decides the plugin's state by querying the device and writes one result code to iReturn;
     * each failure stores its code and returns at once, so later steps run only after earlier ones
     * passed. The busy dialog may still be open on return; start() closes it.
     */
    private void checkNAS() {
        // checkNAS() does nothing without a main frame. iReturn then keeps its earlier value, which
        // getSubmenus() reads.
        if(mainResource == null || mainResource.getMainFrame() == null){
            return;
        }

        //判斷SNE權限
        if(!(mainResource.isDAS() || mainResource.isNAS())) {
            return;
        }
        
        System.out.println("start()-------------");
        System.out.println("mainResource=" + mainResource);
        //是否是DAS
        if(!mainResource.isDAS()) {
            if (mainResource.isNAS() == false) {
                iReturn = MediaCenter.UNKOWN_MACHINE;
                return;
            }

            //取得NAS的型號
            iNASType = mainResource.getNASData().getNASType();

            // NAS types 16 and 256 support DLNA
            if(mainResource.getNASData().getNASType() == NASData.NAS_TYPE_LAN
                    || mainResource.getNASData().getNASType() == NASData.NAS_TYPE_WAN) {
                MediaCenter.blDLNASupport = true;
            } else {
                MediaCenter.blDLNASupport = false;
            }
        }

        // Debug mode forces type 0 and no DLNA so that neither device branch below applies and the
        // local-folder branch runs.
        if(MediaCenter.blDebug) {
            iNASType = 0;
            MediaCenter.blDLNASupport = false;
        }
        MediaCenter.nfhMediaCenter = new NetworkFolderHandler();

        // This is the default result before the NAS checks: 100 on Windows and 0 elsewhere.
        // Neither value matches an error code in getSubmenus(), so both lead to the Media Library
        // submenu.
        if(MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_WINDOWS){
            // Set before the device branches so that a DAS, or a device whose type is neither LAN
            // nor WAN, ends with a value that getSubmenus() treats as success.
            iReturn = 100;
        }else{
            iReturn = 0;
        }

        if(!MediaCenter.blDebug){
            // LAN flow: plugin list, volumes, DLNA status (optionally switched on), DLNA roots,
            // then mounting of the MUSIC and VIDEO shares.
            if(iNASType == NASData.NAS_TYPE_LAN) {
                MediaLibrary.blReadOnly = false;

                // Title and message must be set before showBusyDialog(), because the dialog thread
                // reads these fields when it builds the BusyDialog.
                sDialogTitle = resourceBundle.getString("Checking network");
                sDialogMessage = resourceBundle.getString("Please wait");
                // blFinishCheck must be false before showBusyDialog(); the watcher thread disposes
                // the dialog as soon as it sees true. getSubmenus() and getSubmenuPanel() set it
                // to true to close the dialog.
                blFinishCheck = false;

                showBusyDialog();
                
                blMountPointSupport = true;
                // get information from the nas and set to the engine
                nasHttpEngine = new navi_ConnEngine();
                nasHttpEngine.connect(mainResource.getNASData().getIP());

                //check is enabled DLNA or not

                nasHttpEngine.setIdent("navi_getPluginapps");
                Hashtable htPlugInApps = nasHttpEngine.sendRequest();
                System.out.println("htPlugInApps=" + htPlugInApps);
                // Hashtable.contains() tests values, not keys, so "DLNA" must appear as a value of
                // the plugin list; a null reply counts as no DLNA.
                if(htPlugInApps == null || !htPlugInApps.contains("DLNA")) {
                    iReturn = MediaCenter.DLNA_SERVICES_NOT_EXIST;
                    return;
                }

                nasHttpEngine.setIdent("navi_getVolumes");
                Hashtable htVolumes = nasHttpEngine.sendRequest();
                System.out.println("htVolumes=" + htVolumes);
                // A null or empty reply ends the check with NO_VOLUME.
                if(htVolumes == null || htVolumes.size() == 0) {
                    iReturn = MediaCenter.NO_VOLUME;
                    return;
                }

                nasHttpEngine.setIdent("navi_getPluginapp");
                nasHttpEngine.addData("pluginapp","DLNA");

                Hashtable htDLNA = nasHttpEngine.sendRequest();
                System.out.println("htDLNA=" + htDLNA);
                String sDLNAStatus = (String)htDLNA.get("status");
                // A missing status counts as off, and "OFF" matches in any letter case.
                if(sDLNAStatus == null || "OFF".equalsIgnoreCase(sDLNAStatus)) {
                    // Only an administrator may switch DLNA on; other users stop here with
                    // DLNA_SERVICES_NOT_ON.
                    if(mainResource.isAdminstrator() == false) {
                        //일반 사용자는 DLNA On하면 안됨
                        iReturn = MediaCenter.DLNA_SERVICES_NOT_ON;
                        return;
                    }
                    // Closes the busy dialog first so that it does not stay open behind the modal
                    // confirm dialog.
                    blFinishCheck = true;
                    
                    int iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(),
                                                                        resourceBundle.getString("DLNA Fail"),
                                                                        "<html>"+resourceBundle.getString("DLNA Service doesn't start") + resourceBundle.getString("Do you want to turn it on")+"</html>");
                    // Only option 0 counts as consent; any other button or closing the dialog
                    // leaves DLNA off.
                    if(iInputConfirmOption != 0) {//0:OK
                        iReturn = MediaCenter.DLNA_SERVICES_NOT_ON;
                        return;
                    }

                    
                    sDialogTitle = resourceBundle.getString("Start DLNA Service");
                    sDialogMessage = resourceBundle.getString("Please wait");
                    // The flag is reset to false so the second showBusyDialog() shows a new busy
                    // dialog while the service is started.
                    blFinishCheck = false;
                    
                    showBusyDialog();
                    // The API key is set just before the request that changes the device setting.
                    nasHttpEngine.navi_key = mainResource.getNaviApiKey();
                    nasHttpEngine.setIdent("navi_setPluginapp");
                    nasHttpEngine.addData("pluginapp","DLNA");
                    nasHttpEngine.addData("status","ON");
                    nasHttpEngine.sendRequest();

                    // navi_result holds the outcome of the last sendRequest(); anything other than
                    // 0 means the switch-on failed.
                    if(nasHttpEngine.navi_result != 0) {
                        iReturn = MediaCenter.DLNA_SERVICES_CANNOT_ON;
                        return;
                    }

                    // The status is read again, since only a status that is no longer missing or
                    // OFF counts as started.
                    nasHttpEngine.setIdent("navi_getPluginapp");
                    nasHttpEngine.addData("pluginapp","DLNA");
                    Hashtable htDLNA2 = nasHttpEngine.sendRequest();
                    System.out.println("htDLNA2=" + htDLNA2);
                    String sDLNA2Status = (String)htDLNA2.get("status");
                    if(sDLNA2Status == null || "OFF".equalsIgnoreCase(sDLNA2Status)) {
                        iReturn = MediaCenter.DLNA_SERVICES_CANNOT_ON;
                        return;
                    }
                }

                //動態取得DLNA ROOT 狀態
                nasHttpEngine.setIdent("dlna_browse_children");
                nasHttpEngine.addData("oid","0");
                Hashtable htRoot = nasHttpEngine.sendRequest();
                System.out.println("htRoot=" + htRoot);

                // Keys are sorted so the scan order is stable; when several entries match, the
                // last one in sorted key order wins.
                Vector vRootKey = new Vector(htRoot.keySet());
                Collections.sort(vRootKey);

                Iterator itRoot = vRootKey.iterator();
                while(itRoot.hasNext()) {
                    String sKey = (String)itRoot.next();
                    String sRootInformation = (String)htRoot.get(sKey);
                    if(sRootInformation == null || "".equals(sRootInformation)) {
                        continue;
                    }
                    // An entry must hold both "type=10" and the folder name. For
                    // "oid=1001~type=10~filename=music" the id runs from after "oid=" (index 4) to
                    // the first "~" (index 8), giving "1001"; if the first "~" comes before "oid="
                    // or is missing, substring() throws.
                    if(sRootInformation.indexOf("type=10") != -1 && sRootInformation.indexOf("filename=music") != -1) {
                        MediaCenter.ROOT_MUSIC = sRootInformation.substring(sRootInformation.indexOf("oid=")+4,sRootInformation.indexOf("~"));
                    }
                    if(sRootInformation.indexOf("type=10") != -1 && sRootInformation.indexOf("filename=video") != -1) {
                        MediaCenter.ROOT_VIDEO = sRootInformation.substring(sRootInformation.indexOf("oid=")+4,sRootInformation.indexOf("~"));
                    }
                }

                // Unlike the WAN branch, LAN falls back to fixed ids instead of failing.
                // ROOT_MUSIC is static, so an id from an earlier check also counts as found.
                if(MediaCenter.ROOT_MUSIC == null || MediaCenter.ROOT_MUSIC.length() == 0) {
                    MediaCenter.ROOT_MUSIC = "1001";
                }

                if(MediaCenter.ROOT_VIDEO == null || MediaCenter.ROOT_VIDEO.length() == 0) {
                    MediaCenter.ROOT_VIDEO = "1002";
                }
                // Linux mounts no share folders (NetworkFolderHandler); its player opens the DLNA urls.
                if (MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_LINUX) {
                    MediaCenter.blMountPointSupport = false;
                    return;
                }
                // Both shares are mounted with the user's own name and password; the handler
                // returns a model with the mount point and an error code.
                NetworkFolderModel nfmMusic = MediaCenter.nfhMediaCenter.getMountPoint(mainResource.getNASData().getIP(),mainResource.getNASData().getAlias(),"MUSIC",mainResource.getUsername(),mainResource.getPassword());
                NetworkFolderModel nfmVideo = MediaCenter.nfhMediaCenter.getMountPoint(mainResource.getNASData().getIP(),mainResource.getNASData().getAlias(),"VIDEO",mainResource.getUsername(),mainResource.getPassword());

                System.out.println("nfmMusic.getErrorCode()="+(nfmMusic == null ? "null" : String.valueOf(nfmMusic.getErrorCode())));
                System.out.println("nfmVideo.getErrorCode()="+(nfmVideo == null ? "null" : String.valueOf(nfmVideo.getErrorCode())));
                // Music is checked before video, so when both fail the result is MOUNT_MUSIC_FAIL.
                if(nfmMusic == null || nfmMusic.getMountPoint() == null || nfmMusic.getMountPoint().length() == 0) {
                    MediaCenter.blMountPointSupport = false;
                    iReturn = MediaCenter.MOUNT_MUSIC_FAIL;
                    return;
                }

                if(nfmVideo == null || nfmVideo.getMountPoint() == null || nfmVideo.getMountPoint().length() == 0) {
                    MediaCenter.blMountPointSupport = false;
                    iReturn = MediaCenter.MOUNT_VIDEO_FAIL;
                    return;
                }

                // Each OS has its own no-error code; on an unknown OS the error codes are not
                // checked and a non-empty mount point is enough.
                if (MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_WINDOWS) {
                    if(nfmMusic.getErrorCode() != NetworkFolderHandler.ERROR_WINDOWS_NO_ERROR){
                        MediaCenter.blMountPointSupport = false;
                        iReturn = MediaCenter.MOUNT_MUSIC_FAIL;
                        return;
                    }
                    if(nfmVideo.getErrorCode() != NetworkFolderHandler.ERROR_WINDOWS_NO_ERROR){
                        MediaCenter.blMountPointSupport = false;
                        iReturn = MediaCenter.MOUNT_VIDEO_FAIL;
                        return;
                    }
                } else if (MediaCenter.iCurrentOS == MediaCenter.OS_TYPE_MAC) {
                    if(nfmMusic.getErrorCode() != NetworkFolderHandler.ERROR_MAC_NO_ERROR){
                        MediaCenter.blMountPointSupport = false;
                        iReturn = MediaCenter.MOUNT_MUSIC_FAIL;
                        return;
                    }
                    if(nfmVideo.getErrorCode() != NetworkFolderHandler.ERROR_MAC_NO_ERROR){
                        MediaCenter.blMountPointSupport = false;
                        iReturn = MediaCenter.MOUNT_VIDEO_FAIL;
                        return;
                    }

                }

                if(MediaCenter.blMountPointSupport) {
                    // The trailing separator lets callers append file names directly, e.g. a mount
                    // point of /Volumes/MUSIC becomes /Volumes/MUSIC/ on a Mac.
                    MediaCenter.ROOT_MUSIC_POINT = nfmMusic.getMountPoint() + File.separatorChar;
                    MediaCenter.ROOT_VIDEO_POINT = nfmVideo.getMountPoint() + File.separatorChar;
                }
            } else if(iNASType == NASData.NAS_TYPE_WAN) {
                MediaLibrary.blReadOnly = false;

                sDialogTitle = resourceBundle.getString("Checking network");
                sDialogMessage = resourceBundle.getString("Please wait");
                blFinishCheck = false;

                showBusyDialog();
                
                blMountPointSupport = false;
                // get information from the nas and set to the engine
                nasHttpEngine = new navi_ConnEngine();
                nasHttpEngine.connect(mainResource.getNASData().getIP());

                nasHttpEngine.setIdent("navi_getVolumes");
                Hashtable htVolumes = nasHttpEngine.sendRequest();
                System.out.println("htVolumes=" + htVolumes);
                if(htVolumes == null || htVolumes.size() == 0) {
                    iReturn = MediaCenter.NO_VOLUME;
                    return;
                }

                //check is enabled DLNA or not
                nasHttpEngine.setIdent("navi_getPluginapps");
                Hashtable htPlugInApps = nasHttpEngine.sendRequest();
                System.out.println("htPlugInApps=" + htPlugInApps);
                if(htPlugInApps == null || !htPlugInApps.contains("DLNA")) {
                    iReturn = MediaCenter.DLNA_SERVICES_NOT_EXIST;
                    return;
                }

                nasHttpEngine.setIdent("navi_getPluginapp");
                nasHttpEngine.addData("pluginapp","DLNA");
                Hashtable htDLNA = nasHttpEngine.sendRequest();
                System.out.println("htDLNA=" + htDLNA);
                String sDLNAStatus = (String)htDLNA.get("status");
                if(sDLNAStatus == null || "OFF".equalsIgnoreCase(sDLNAStatus)) {
                    if(mainResource.isAdminstrator() == false) {
                        //일반 사용자는 DLNA On하면 안됨
                        iReturn = MediaCenter.DLNA_SERVICES_NOT_ON;
                        return;
                    }
                    
                    blFinishCheck = true;
                    int iInputConfirmOption = Utility.showConfirmDialog(mainResource.getMainFrame(),
                                                                        resourceBundle.getString("DLNA Fail"),
                                                                        "<html>"+resourceBundle.getString("DLNA Service doesn't start") + resourceBundle.getString("Do you want to turn it on")+"</html>");
                    if(iInputConfirmOption != 0) {
                        iReturn = MediaCenter.DLNA_SERVICES_NOT_ON;
                        return;
                    }
                    
                    sDialogTitle = resourceBundle.getString("Start DLNA Service");
                    sDialogMessage = resourceBundle.getString("Please wait");
                    blFinishCheck = false;
                    
                    showBusyDialog();
                    
                    nasHttpEngine.navi_key = mainResource.getNaviApiKey();
                    nasHttpEngine.setIdent("navi_setPluginapp");
                    nasHttpEngine.addData("pluginapp","DLNA");
                    nasHttpEngine.addData("status","ON");
                    nasHttpEngine.sendRequest();

                    if(nasHttpEngine.navi_result != 0) {
                        iReturn = MediaCenter.DLNA_SERVICES_CANNOT_ON;
                        return;
                    }

                    nasHttpEngine.setIdent("navi_getPluginapp");
                    nasHttpEngine.addData("pluginapp","DLNA");
                    Hashtable htDLNA2 = nasHttpEngine.sendRequest();
                    System.out.println("htDLNA2=" + htDLNA2);
                    String sDLNA2Status = (String)htDLNA2.get("status");
                    if(sDLNA2Status == null || "OFF".equalsIgnoreCase(sDLNA2Status)) {
                        iReturn = MediaCenter.DLNA_SERVICES_CANNOT_ON;
                        return;
                    }
                }

                //動態取得DLNA ROOT 狀態
                nasHttpEngine.setIdent("dlna_browse_children");
                nasHttpEngine.addData("oid","0");
                Hashtable htRoot = nasHttpEngine.sendRequest();
                System.out.println("htRoot=" + htRoot);

                Vector vRootKey = new Vector(htRoot.keySet());
                Collections.sort(vRootKey);

                Iterator itRoot = vRootKey.iterator();
                while(itRoot.hasNext()) {
                    String sKey = (String)itRoot.next();
                    String sRootInformation = (String)htRoot.get(sKey);
                    if(sRootInformation == null || "".equals(sRootInformation)) {
                        continue;
                    }
                    if(sRootInformation.indexOf("type=10") != -1 && sRootInformation.indexOf("filename=music") != -1) {
                        MediaCenter.ROOT_MUSIC = sRootInformation.substring(sRootInformation.indexOf("oid=")+4,sRootInformation.indexOf("~"));
                    }
                    if(sRootInformation.indexOf("type=10") != -1 && sRootInformation.indexOf("filename=video") != -1) {
                        MediaCenter.ROOT_VIDEO = sRootInformation.substring(sRootInformation.indexOf("oid=")+4,sRootInformation.indexOf("~"));
                    }
                }

                // No fallback id here: a missing music or video root ends the check with a
                // connection failure code.
                if(MediaCenter.ROOT_MUSIC == null || MediaCenter.ROOT_MUSIC.length() == 0) {
                    iReturn = MediaCenter.CONNECT_MUSIC_FAIL;
                    return;
                }

                if(MediaCenter.ROOT_VIDEO == null || MediaCenter.ROOT_VIDEO.length() == 0) {
                    iReturn = MediaCenter.CONNECT_VIDEO_FAIL;
                    return;
                }
            } else if(mainResource.isDAS()) {
                // nothing to prepare for a DAS
            }
        } else {
            // debug mode: use local folders
            try{
                Thread.sleep(1000);
            }catch(Exception e){
                e.printStackTrace();
            }
            htSupportListType.clear();
            for (int i=0;i<MediaCenter.arrSupportLanListType.length;i++) {
                MediaCenter.htSupportListType.put(i+"",MediaCenter.arrSupportLanListType[i]);
            }
            MediaCenter.ROOT_LIST = "C:\\SmartNAVI\\Playlist\\";
            MediaCenter.ROOT_MUSIC = "C:\\SmartNAVI\\Music\\";
            MediaCenter.ROOT_VIDEO = "C:\\SmartNAVI\\Video\\";
            
            File fListFolder = new File(MediaCenter.ROOT_LIST);
            if(!fListFolder.exists()){
                fListFolder.mkdirs();
            }
            File fMusicFolder = new File(MediaCenter.ROOT_MUSIC);
            if(!fMusicFolder.exists()){
                fMusicFolder.mkdirs();
            }
            File fVideoFolder = new File(MediaCenter.ROOT_VIDEO);
            if(!fVideoFolder.exists()){
                fVideoFolder.mkdirs();
            }
        }

        System.out.println("ROOT_Playlist="+MediaCenter.ROOT_LIST);
        System.out.println("ROOT_MUSIC="+MediaCenter.ROOT_MUSIC);
        System.out.println("ROOT_VIDEO="+MediaCenter.ROOT_VIDEO);
    }

    /**
     * Set to false before the library worker thread starts and to true by that thread once
     * initValue() has finished.
     */
    boolean blInitValue;
    private BusyDialog tdCheck;
    private String sDialogTitle;
    private String sDialogMessage;
    private WaitDialog tdWait;
    /**
     * Only the Media Library submenu has a panel; any other name returns null. The library is
     * created once with its buttons disabled, or reattached and reinitialized after the main frame
     * was closed, and then initValue() runs on a separate thread that re-enables the buttons when
     * done.
     */
    public JPanel getSubmenuPanel(String sSubmenu) {
        if (resourceBundle.getString(MEDIA_LIBRARY).equals(sSubmenu)) {
            if(mlLibraryInstance==null) {
                mlLibraryInstance = new MediaLibrary(mainResource);
                mlLibraryInstance.setDefaultButtonStatus(false);
            }else if(MediaCenter.blCloseMainFrame) {
                mlLibraryInstance.addViewer();
                mlLibraryInstance.init();
                MediaCenter.blCloseMainFrame = false;
            }

            blInitValue=false;
            Thread thLibraryInstance = new Thread()
            {
                public void run()
                {
                    mlLibraryInstance.initValue();
                    mlLibraryInstance.setDefaultButtonStatus(true);
                    blInitValue=true;
                }
            };

            thLibraryInstance.start();

            while(blInitValue)
            {
                try{
                    Thread.sleep(1000);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Closes any busy dialog still open from the checks.
            blFinishCheck = true;
            
            return mlLibraryInstance;
        }else{
            return null;
        }
    }

    /**
     * The dialog thread builds a modal BusyDialog from the current title and message, starts the
     * watcher and then blocks in setVisible(true). The watcher busy-waits on blFinishCheck and
     * disposes the dialog, which lets setVisible() return. The watcher starts only after tdCheck
     * is assigned, so dispose() is never called on a null field for this dialog.
     */
    private void showBusyDialog()
    {
        // closes the busy dialog once blFinishCheck is set
        Thread thCheck = new Thread(
                new Runnable()
                {
                    // The empty loop keeps spinning until another thread sets blFinishCheck to
                    // true.
                    public void run()
                    {
                        while(!blFinishCheck);
                        tdCheck.dispose();
                    }
                });

        Thread thCheckDialog = new Thread(
                new Runnable()
                {
                    public void run()
                    {
                        tdCheck = new BusyDialog(mainResource.getMainFrame(),true);
                        tdCheck.setDialogTitle(sDialogTitle);
                        tdCheck.setLabelText(sDialogMessage);
                        thCheck.start();
                        
                        tdCheck.setVisible(true);
                    }
                });

        thCheckDialog.start();
    }

    public void refresh() {
    }

    public boolean isSuite() {//PluginInterface
        return true;
    }

    public int getType() {
        return 65808;
    }

    public String[] getLibraries() {
        return null;
    }

    /**
     * Loads a new icon from the classpath on each call.
     */
    public ImageIcon getNormalImage() {

        return new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaCenterOff.png"));
    }

    public ImageIcon getSelectedImage() {
        return new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaCenterOn.png"));
    }
    
    /**
     * Sets blFinishCheck first so the busy dialog closes, then fills the title and maps iReturn to
     * a subtitle and description. Every listed error code returns null; any other value returns a
     * one-element array with the localized Media Library name. The unknown-machine and
     * bad-mount-point texts are literal English, not bundle lookups.
     */
    public String[] getSubmenus() {
        
        blFinishCheck = true;
        
        jlTitle.setText(resourceBundle.getString(PLUGIN_NAME));

        if(iReturn == UNKOWN_MACHINE) {//Plug_in All disable
            jlSubTitle.setText("Unknown Machine");
            jlDescription.setText("SmartNAVI cannot recognize machine type.");
            return null;
        } else if(iReturn == DLNA_SERVICES_NOT_EXIST) {//Plug_in All disable
            jlSubTitle.setText(resourceBundle.getString("DLNA Fail"));
            jlDescription.setText(Utility.getHTMLString(resourceBundle.getString("DLNA Service doesn't exist"),50));
            return null;
        } else if(iReturn == DLNA_SERVICES_NOT_ON) {//Plug_in All disable
            jlSubTitle.setText(resourceBundle.getString("DLNA Fail"));
            jlDescription.setText(Utility.getHTMLString(resourceBundle.getString("DLNA Service doesn't start"),50));
            return null;
        } else if (iReturn == DLNA_SERVICES_CANNOT_ON) {
            jlSubTitle.setText(resourceBundle.getString("DLNA Fail"));
            jlDescription.setText(resourceBundle.getString("Cannot to start DLNA Service"));
            return null;
        } else if (iReturn == NO_VOLUME) {//Plug_in All disable
            jlSubTitle.setText(resourceBundle.getString("No Volume"));
            jlDescription.setText(resourceBundle.getString("Volume not found"));
            return null;
        } else if (iReturn == MOUNT_LIST_FAIL) {//Plug_in All disable
            jlSubTitle.setText(resourceBundle.getString("Mount Fail"));
            jlDescription.setText(resourceBundle.getString("Cannot mount list share folder"));
            return null;
        } else if (iReturn == MOUNT_MUSIC_FAIL) {//Plug_in All disable
            jlSubTitle.setText(resourceBundle.getString("Mount Fail"));
            jlDescription.setText(resourceBundle.getString("Cannot mount music share folder"));
            return null;
        } else if (iReturn == MOUNT_VIDEO_FAIL) {//Plug_in All disable
            jlSubTitle.setText(resourceBundle.getString("Mount Fail"));
            jlDescription.setText(resourceBundle.getString("Cannot mount video share folder"));
            return null;
        } else if (iReturn == CONNECT_LIST_FAIL) {//Plug_in All disable
            jlSubTitle.setText(resourceBundle.getString("Connection Fail"));
            jlDescription.setText(resourceBundle.getString("Cannot connect to list share folder"));
            return null;
        } else if (iReturn == CONNECT_MUSIC_FAIL) {//Plug_in All disable
            jlSubTitle.setText(resourceBundle.getString("Connection Fail"));
            jlDescription.setText(resourceBundle.getString("Cannot connect to music share folder"));
            return null;
        } else if (iReturn == CONNECT_VIDEO_FAIL) {//Plug_in All disable
            jlSubTitle.setText(resourceBundle.getString("Connection Fail"));
            jlDescription.setText(resourceBundle.getString("Cannot connect to video share folder"));
            return null;
        } else if (iReturn == NetworkFolderHandler.ERROR_WINDOWS_BAD_MOUNT_POINT){
            jlSubTitle.setText("Mount Fail");
            jlDescription.setText("Cannot not get mount point");
            return null;
        } else if (iReturn == NetworkFolderHandler.ERROR_MAC_BAD_MOUNT_POINT){
            jlSubTitle.setText("Mount Fail");
            jlDescription.setText("Cannot not get mount point");
            return null;
        }else if (iReturn == MediaCenter.ERROR_BAD_MOUNT_POINT){
            jlSubTitle.setText("Mount Fail");
            jlDescription.setText("Cannot not get mount point");
            return null;
        }
        return new String[]{resourceBundle.getString(MEDIA_LIBRARY)};
    }

    /**
     * Calls getSubmenus(), so it also updates the labels and closes the busy dialog; a null there
     * gives null here, otherwise each name becomes a SmartObject with the normal, selected and
     * three-frame animated icons.
     */
    public SmartObject[] getSubitems() {
        String[] arrSubmenu = getSubmenus();
        if (arrSubmenu == null) {
            return null;
        }
        SmartObject[] arrSubitem = new SmartObject[arrSubmenu.length];
        for (int i = 0; i < arrSubmenu.length; i++) {
            arrSubitem[i] = new SmartObject(arrSubmenu[i], false);
            arrSubitem[i].setBigIcon(getNormalImage());
            arrSubitem[i].setSelectedBigIcon(getSelectedImage());
            arrSubitem[i].setAnimeBigIcons(getSelectedImages());
        }
        return arrSubitem;
    }

    public String getName() {
        return resourceBundle.getString(PLUGIN_NAME);
    }

    public boolean isDaemon() {
        return true;
    }

    public boolean hasUI() {
        return blHasUI;
    }

    public String getVersion() {
        return PLUGIN_VERSION;
    }

    /**
     * Every path returns true. "closemainframe" detaches the library UI and viewer so
     * getSubmenuPanel() can reattach them later; "shutdown" stops the media player and returns
     * before the wait dialog is disposed. Commands match in any letter case, and unknown ones only
     * dispose the wait dialog.
     */
    public boolean execCommand(String sCommand,String[] sParameter) {
        System.out.println("\n sCommand ="+sCommand);
        if ("closemainframe".equalsIgnoreCase(sCommand)) {
            //close main frame
            if (mlLibraryInstance!=null) {
                MediaCenter.blCloseMainFrame = true;
                mlLibraryInstance.clearUI();
                mlLibraryInstance.removeViewer();
            }
        } else if ("shutdown".equalsIgnoreCase(sCommand)) {
            //shutdown smartNAVI
            if (mlLibraryInstance!=null) {
                MediaCenter.blCloseMainFrame = true;
                mlLibraryInstance.shutdownMediaPlayer();
                return true;
            }
        }
        if(tdWait!=null)
        {
            tdWait.dispose();
        }
        return true;
    }

    /**
     * Shows a modal WaitDialog on its own thread so the caller is not blocked, and stores it in
     * tdWait so that execCommand() can dispose it.
     */
    private void WaitDialog()
    {
        Thread thWaitDialog = new Thread(
                new Runnable()
                {
                    public void run()
                    {
                        tdWait = new WaitDialog(mainResource.getMainFrame(),true);
                        tdWait.setVisible(true);
                    }
                });

        thWaitDialog.start();
    }

    /**
     * Only on a Mac is the media player stopped here; on every OS the library UI is cleared,
     * provided the library exists.
     */
    public void stop() {
        if (mlLibraryInstance!=null) {
            if (iCurrentOS == OS_TYPE_MAC) {
                mlLibraryInstance.stopMediaPlayer();
            }
            mlLibraryInstance.clearUI();
        }
    }
    public String getProperty(String sProperty) {
        System.out.println("getProperty1");
        // "HTML" matches in any letter case and returns "Media_Center"; every other property is
        // null.
        if ("HTML".equalsIgnoreCase(sProperty)) {
            System.out.println("getProperty2");
            return "Media_Center";
        } else {
            return null;
        }

    }

    /**
     * The three frames are set as the animated icons in getSubitems().
     */
    public ImageIcon[] getSelectedImages() {
        ImageIcon[] arrSelectedImage = new ImageIcon[3];
        arrSelectedImage[0] = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaCenterOn1.png"));
        arrSelectedImage[1] = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaCenterOn2.png"));
        arrSelectedImage[2] = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/mediacenter/resource/image/MediaCenterOn3.png"));
        return arrSelectedImage;
    }

    /**
     * Deleted and offline volume events replace the submenu area with a localized message panel;
     * all other event ids are ignored, and the result is always true.
     */
    public boolean notifyEvent(int iEventID) {
        if(iEventID == EVENT_LD_DELETED) {
            mainResource.getMainFrame().dispalySubMenu(null,new MessagePanel(resourceBundle.getString("Media Center"),resourceBundle.getString("No Volume"),resourceBundle.getString("Volume has been deleted")));            
        }else if(iEventID == EVENT_LD_OFFLINE) {
            mainResource.getMainFrame().dispalySubMenu(null,new MessagePanel(resourceBundle.getString("Media Center"),resourceBundle.getString("Volume Offline"),resourceBundle.getString("Volume goes offline")));            
        }
        return true;
    }

}
