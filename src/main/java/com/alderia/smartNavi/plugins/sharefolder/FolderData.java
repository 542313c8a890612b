/*
 * Loads a storage box's shared folders and their permissions, tracks which of those folders are
 * mounted on this host, and reports each outcome to observers as strings such as
 * "FOLDER_DATA_SUCCESS". The constructor starts a thread that builds the navi_ConnEngine, checks
 * box status, and then either loads folders through the engine or reads local mounts.
 * initShareFolder chooses between listing the host's view of the shares (initShareFolderOnLAN) and
 * decoding the engine's combined reply (initShareFolderOnWAN, parseFolderDatas and the parse
 * helpers). process(int) runs the folder and permission commands through the send overloads, which
 * share the one engine and its navi_reply map, and reports the result through notifyObserser.
 * Static helpers pick icons for folder names, copy and delete directory trees, and create a Time
 * Machine disk image by running a generated shell script.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.commonAction.afp.DHCast128AFPLogger;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Observable holder of folder state. Observers get plain strings: either a tag joined with
 * "_SUCCESS" or "_FAIL", or "logout", "nas busy" and "nas not busy".
 */
public class FolderData extends Observable {
    /**
     * 匹配mac地址的正则表达式
     */
    private static final Pattern PATTERN_MAC_ETHERNET_ADDRESS
            = Pattern.compile("\\s*ether\\s(..:..:..:..:..:..)");
    /**
     * 匹配创建time machine磁盘映像路径的正则表达式
     */
    private static final Pattern PATTERN_MAC_SPARSE_BUNDLE
            = Pattern.compile("created:\\s(.*)");
    /**
     * 匹配磁盘映像存在的正则表达式
     */
    private static final Pattern PATTERN_MAC_SPARSE_BUNDLE_FILE_EXISTED
            = Pattern.compile("hdiutil: create failed - File exists");
    /**
     * Observer tag for folder-list loads. notifyObserser appends SUCCESS or FAIL to it, giving
     * "FOLDER_DATA_SUCCESS" or "FOLDER_DATA_FAIL".
     */
    public static String FOLDER_DATA = "FOLDER_DATA";
    public static String PERMISSION_DATA = "PERMISSION_DATA";
    public static String SET_PERMISSION_DATA = "SET_PERMISSION_DATA";
    public static String CREATE_FOLDER = "CREATE_FOLDER";
    /**
     * Suffixes appended to an observer tag by notifyObserser. A null tag becomes "null_SUCCESS" or
     * "null_FAIL" through string concatenation.
     */
    public static String SUCCESS = "_SUCCESS";
    public static String FAIL = "_FAIL";
    /**
     * Root that initMountedShareFolder prefixes to each mount entry it finds in the output of
     * mount.
     */
    public static String PATH_VOLUMES = "/Volumes";
    public static String OS_TEMP = System.getProperty("java.io.tmpdir");
    /**
     * Separator between the box alias and the share name in mount output. For example,
     * "nas1@MUSIC" splits into "nas1" and "MUSIC".
     */
    public static final String PREFIX = "@";
    /**
     * Each folder kind has six icons, loaded once when the class is initialised: big and small
     * plain, big and small selected, and a two-frame animation for each size. getSmartObject hands
     * these shared instances to every object it builds.
     */
    private static ImageIcon bigIconPublic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/public_of.png"));
    private static ImageIcon selectedBigIconPublic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/public_on.png"));
    private static ImageIcon[] animeBigIconsPublic = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/public_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/public_2.png"))};
    private static ImageIcon smallIconPublic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/public_of.png"));
    private static ImageIcon selectedSmallIconPublic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/public_on.png"));
    private static ImageIcon[] animeSmallIconsPublic = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/public_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/public_2.png"))};
    private static ImageIcon bigIconVideo = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/video_of.png"));
    private static ImageIcon selectedBigIconVideo = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/video_on.png"));
    private static ImageIcon[] animeBigIconsVideo = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/video_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/video_2.png"))};
    private static ImageIcon smallIconVideo = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/video_of.png"));
    private static ImageIcon selectedSmallIconVideo = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/video_on.png"));
    private static ImageIcon[] animeSmallIconsVideo = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/video_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/video_2.png"))};
    private static ImageIcon bigIconMusic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/music_of.png"));
    private static ImageIcon selectedBigIconMusic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/music_on.png"));
    private static ImageIcon[] animeBigIconsMusic = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/music_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/music_2.png"))};
    private static ImageIcon smallIconMusic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/music_of.png"));
    private static ImageIcon selectedSmallIconMusic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/music_on.png"));
    private static ImageIcon[] animeSmallIconsMusic = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/music_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/music_2.png"))};
    private static ImageIcon bigIconPicture = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/picture_of.png"));
    private static ImageIcon selectedBigIconPicture = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/picture_on.png"));
    private static ImageIcon[] animeBigIconsPicture = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/picture_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/picture_2.png"))};
    private static ImageIcon smallIconPicture = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/picture_of.png"));
    private static ImageIcon selectedSmallIconPicture = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/picture_on.png"));
    private static ImageIcon[] animeSmallIconsPicture = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/picture_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/picture_2.png"))};
    private static ImageIcon bigIconUsb = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/usb_of.png"));
    private static ImageIcon selectedBigIconUsb = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/usb_on.png"));
    private static ImageIcon[] animeBigIconsUsb = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/usb_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/usb_2.png"))};
    private static ImageIcon smallIconUsb = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/usb_of.png"));
    private static ImageIcon selectedSmallIconUsb = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/usb_on.png"));
    private static ImageIcon[] animeSmallIconsUsb = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/usb_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/usb_2.png"))};
    private static ImageIcon bigIconDownload = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/download_of.png"));
    private static ImageIcon selectedBigIconDownload = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/download_on.png"));
    private static ImageIcon[] animeBigIconsDownload = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/download_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/download_2.png"))};
    private static ImageIcon smallIconDownload = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/download_of.png"));
    private static ImageIcon selectedSmallIconDownload = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/download_on.png"));
    private static ImageIcon[] animeSmallIconsDownload = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/download_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/download_2.png"))};
    private static ImageIcon bigIconFolder = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/folder_of.png"));
    private static ImageIcon selectedBigIconFolder = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/folder_on.png"));
    private static ImageIcon[] animeBigIconsFolder = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/folder_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/folder_2.png"))};
    private static ImageIcon smallIconFolder = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/folder_of.png"));
    private static ImageIcon selectedSmallIconFolder = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/folder_on.png"));
    private static ImageIcon[] animeSmallIconsFolder = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/folder_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/folder_2.png"))};
    private static ImageIcon bigIconWWW = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/www_of.png"));
    private static ImageIcon selectedBigIconWWW = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/www_on.png"));
    private static ImageIcon[] animeBigIconsWWW = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/www_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/www_2.png"))};
    private static ImageIcon smallIconWWW = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/www_of.png"));
    private static ImageIcon selectedSmallIconWWW = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/www_on.png"));
    private static ImageIcon[] animeSmallIconsWWW = new ImageIcon[]{new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/www_1.png")), new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/www_2.png"))};
    /**
     * Assigned only inside the constructor's background thread. Any call that uses it, including
     * the send overloads and process, must wait until that thread has run.
     */
    public navi_ConnEngine engine;
    /**
     * Set by checkNasBusy: result 9 clears it and result 0 sets it.
     */
    private boolean hasVolume = true;
    private boolean hasUSB = false;
    /**
     * Contents depend on the phase. During initShareFolderOnWAN it briefly holds one Map per
     * volume, and afterwards it holds sorted folder-name Strings. The LAN path fills it directly
     * with name Strings.
     */
    private List alShareFolder = new ArrayList();
    /**
     * One Map per folder, each with a "folder" entry plus one entry per user name. GETPERMISSION
     * reads these maps to build userModel.
     */
    private List alPermission = new ArrayList();
    /**
     * Maps the key of a folder within its volume record (such as "3") to the folder name. Keys are
     * not unique across volumes, so a later volume's key replaces an earlier one here.
     */
    private Map mapShareFolder = new HashMap();
    /**
     * Maps a share name to the local path or drive where it is mounted. initMountedShareFolder
     * rebuilds it from scratch on each call.
     */
    private Map mapMountedFolder = new HashMap();
    /**
     * Maps a volume name to the list of folder names in it. DELETESHAREFOLDER uses it to find
     * which volume owns the folder being deleted.
     */
    private Map folderVolumeMap = new HashMap();
    private Map sysInfo = new HashMap();
    /**
     * Raw navi_getFolderCombination reply, keyed "1".."n". Each value is one "~"-separated record
     * that parseFolderDatas sends to a parser.
     */
    private Map folderDatas = new HashMap();
    /**
     * Result codes that notifyObserser branches on. Any other value, such as -1, takes its final
     * branch.
     */
    private final int NAVI_RESULT_SUCCESS = 0;
    private final int NAVI_RESULT_FAIL = 1;
    private final int NAVI_RESULT_LOGOUT = 7;
    private final int NAVI_RESULT_TIMEOUT = 44;
    private final int AFP_PORT = 548;
    private final int DSI_REQUEST = 0;
    private final int CMD_GET_STATUS = 3;
    private final int CMD_OPEN_SESSION = 4;
    private final int CMD_LOGIN_EXT = 63;
    private final int CMD_COMMAND = 2;
    private int socketTimeoutTimes = 1;
    /*---  navi function ID  ---*/
    public final int GETSHAREFOLDER = 0;
    public final int GETUSER = 1;
    public final int DELETESHAREFOLDER = 2;
    public final int CREATESHAREFOLDER = 3;
    public final int SETPERMISSION = 4;
    public final int GETPERMISSION = 5;
    public final int GETSHAREFOLDER_IMMEDIATELY = 6;
    public final String lineSeparator = System.getProperty("line.separator");
    /*---  default folder  ---*/
    public final String USBDISK = "USBDISK";
    public final String MUSIC = "MUSIC";
    public final String VIDEO = "VIDEO";
    public final String BACKUP = "BACKUP";
    public final String DOWNLOAD = "DOWNLOAD";
    public final String PICTURE = "PICTURE";
    public final String PUBLIC = "PUBLIC";
    public final String PLUGINAPP = "PLUGINAPP";
    /**
     * True only while alShareFolder holds a complete list. It is cleared at the start of a load or
     * command and set again when that work finishes.
     */
    private boolean blUseShareFolderCache;
    /**
     * True while a folder load is running; getDoing exposes it. Every exit path of the two load
     * methods resets it, including the timeout and failure paths.
     */
    private boolean blPluginBusy;
    private boolean blNASBusy;

    /*---  task handle variable  ---*/
    public String foldername;

    /*---  user information  ---*/
    private Vector[] permission;
    /**
     * User names taken from the first permission map that has at least one user.
     * process(GETPERMISSION) fills it and getKey returns it.
     */
    private Vector userModel = new Vector();

    /*---  VessRAID information  ---*/
    private String[] devicename;

    private MainResource mainResource;

    private BusyDialog dialog;
    private int result = -1;
    private boolean error = false;
    /**
     * Stops the 20-second watchdog in initShareFolderOnLAN. Both the work path and the watchdog
     * set it, so whichever finishes first ends the wait.
     */
    private boolean blFinish;

    /**
     * Returns at once; the connection, status check and first load run on a new thread. For a WAN
     * box that thread loads folders through the engine, and otherwise it only reads local mounts.
     * Observers learn of the load's outcome through notifications.
     */
    public FolderData(MainResource mainresource) {
        mainResource = mainresource;
        if (mainResource.getNASData().isWanNAS()) {
            Thread thInstance = new Thread() {
                @Override
                public void run() {
                    engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                    engine.connect(mainResource.getNASData().getIP());
                    // The API key is attached only for administrators. Requests from other users
                    // go out without it.
                    if (mainResource.isAdminstrator()) {
                        engine.navi_key = mainResource.getNaviApiKey();
                    }

                    // The status check runs before loading so that hasVolume and blNASBusy are set
                    // first.
                    checkNasBusy();
                    initShareFolderOnWAN();
                }
            };
            thInstance.start();
        } else {
            Thread thInstance = new Thread() {
                @Override
                public void run() {
                    engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                    engine.connect(mainResource.getNASData().getIP());
                    if (mainResource.isAdminstrator()) {
                        engine.navi_key = mainResource.getNaviApiKey();
                    }

                    checkNasBusy();
                    initMountedShareFolder();
                }
            };
            thInstance.start();
        }
    }

    /**
     * Builds a display object for a folder name. A case-sensitive exact match on PUBLIC, DOWNLOAD,
     * MUSIC, PICTURE, USBDISK, VIDEO or WWW picks that kind's icons; any other name, including
     * "music", gets the generic folder icons. A null name returns null, and every object built
     * gets white text and setSmall(false).
     */
    public static SmartObject getSmartObject(String folderName) {
        if (folderName == null) {
            return null;
        }
        SmartObject obj = new SmartObject(folderName, false);
        if (obj == null) {
            return null;
        }
        obj.setForeground(Color.WHITE);
        if ("PUBLIC".equals(folderName)) {
            obj.setBigIcon(bigIconPublic);
            obj.setSelectedBigIcon(selectedBigIconPublic);
            obj.setAnimeBigIcons(animeBigIconsPublic);
            obj.setSmallIcon(smallIconPublic);
            obj.setSelectedSmallIcon(selectedSmallIconPublic);
            obj.setAnimeSmallIcons(animeSmallIconsPublic);
            obj.setSmall(false);
        } else if ("DOWNLOAD".equals(folderName)) {
            obj.setBigIcon(bigIconDownload);
            obj.setSelectedBigIcon(selectedBigIconDownload);
            obj.setAnimeBigIcons(animeBigIconsDownload);
            obj.setSmallIcon(smallIconDownload);
            obj.setSelectedSmallIcon(selectedSmallIconDownload);
            obj.setAnimeSmallIcons(animeSmallIconsDownload);
            obj.setSmall(false);
        } else if ("MUSIC".equals(folderName)) {
            obj.setBigIcon(bigIconMusic);
            obj.setSelectedBigIcon(selectedBigIconMusic);
            obj.setAnimeBigIcons(animeBigIconsMusic);
            obj.setSmallIcon(smallIconMusic);
            obj.setSelectedSmallIcon(selectedSmallIconMusic);
            obj.setAnimeSmallIcons(animeSmallIconsMusic);
            obj.setSmall(false);
        } else if ("PICTURE".equals(folderName)) {
            obj.setBigIcon(bigIconPicture);
            obj.setSelectedBigIcon(selectedBigIconPicture);
            obj.setAnimeBigIcons(animeBigIconsPicture);
            obj.setSmallIcon(smallIconPicture);
            obj.setSelectedSmallIcon(selectedSmallIconPicture);
            obj.setAnimeSmallIcons(animeSmallIconsPicture);
            obj.setSmall(false);
        } else if ("USBDISK".equals(folderName)) {
            obj.setBigIcon(bigIconUsb);
            obj.setSelectedBigIcon(selectedBigIconUsb);
            obj.setAnimeBigIcons(animeBigIconsUsb);
            obj.setSmallIcon(smallIconUsb);
            obj.setSelectedSmallIcon(selectedSmallIconUsb);
            obj.setAnimeSmallIcons(animeSmallIconsUsb);
            obj.setSmall(false);
        } else if ("VIDEO".equals(folderName)) {
            obj.setBigIcon(bigIconVideo);
            obj.setSelectedBigIcon(selectedBigIconVideo);
            obj.setAnimeBigIcons(animeBigIconsVideo);
            obj.setSmallIcon(smallIconVideo);
            obj.setSelectedSmallIcon(selectedSmallIconVideo);
            obj.setAnimeSmallIcons(animeSmallIconsVideo);
            obj.setSmall(false);
        } else if ("WWW".equals(folderName)) {
            obj.setBigIcon(bigIconWWW);
            obj.setSelectedBigIcon(selectedBigIconWWW);
            obj.setAnimeBigIcons(animeBigIconsWWW);
            obj.setSmallIcon(smallIconWWW);
            obj.setSelectedSmallIcon(selectedSmallIconWWW);
            obj.setAnimeSmallIcons(animeSmallIconsWWW);
            obj.setSmall(false);
        } else {
            obj.setBigIcon(bigIconFolder);
            obj.setSelectedBigIcon(selectedBigIconFolder);
            obj.setAnimeBigIcons(animeBigIconsFolder);
            obj.setSmallIcon(smallIconFolder);
            obj.setSelectedSmallIcon(selectedSmallIconFolder);
            obj.setAnimeSmallIcons(animeSmallIconsFolder);
            obj.setSmall(false);
        }
        return obj;
    }

    /**
     * Asks the box for its status and records the result. Result 1 marks the box busy and sends
     * "nas busy". Result 9 and result 0 only change hasVolume. Any other result sends "nas not
     * busy" and, if the box was busy before, reloads the folders before clearing the flag.
     */
    private void checkNasBusy() {

        engine.setIdent("navi_getNASstatus");
        engine.sendRequest();
        if (engine.navi_result == 1) {

            setChanged();
            notifyObservers("nas busy");
            blNASBusy = true;
        } else if (engine.navi_result == 9) {
            hasVolume = false;
        } else if (engine.navi_result == 0) {
            hasVolume = true;
        } else {
            setChanged();
            notifyObservers("nas not busy");
            if (blNASBusy) {
                initShareFolder();
            }
            blNASBusy = false;
        }
    }

    /**
     * Public entry that re-runs the folder load. notifyObserser also calls it after a logout
     * result.
     */
    public void init() {
        initShareFolder();
    }

    /**
     * Lists shares as this host sees them. It runs on the caller's thread, while a watchdog thread
     * fails the load after 20 seconds. On success alShareFolder holds plain name Strings and
     * observers get FOLDER_DATA_SUCCESS; any failure path sends FOLDER_DATA_FAIL.
     */
    private void initShareFolderOnLAN() {

        blUseShareFolderCache = false;
        blPluginBusy = true;
        blFinish = false;
        Thread thInstance = new Thread() {
            @Override
            public void run() {
                long lStatrTime = System.currentTimeMillis();
                // Polls once a second. Because the check runs only after each sleep, the failure
                // is noticed between 20 and 21 seconds after start.
                while (!blFinish) {
                    try {
                        Thread.sleep(1000);
                        // 20秒超时
                        if (System.currentTimeMillis() - lStatrTime > 20000) {
                            blPluginBusy = false;
                            blFinish = true;
                            notifyObserser(FOLDER_DATA, NAVI_RESULT_FAIL);
                            return;
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger(FolderData.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
            }
        };
        thInstance.start();
        String afpFolders;
        // The 12288 branch logs in through DHCast128AFPLogger and gets the share names back as one
        // "~"-joined string. For example, "PUBLIC~MUSIC" gives two entries.
        if (this.mainResource.getOS() == 12288) {
            synchronized (alShareFolder) {
                try {
                    afpFolders = DHCast128AFPLogger.login(mainResource.getUsername(), mainResource.getPassword(), this.mainResource.getNASData().getIP());
                    // The list is cleared only after the login succeeded. If login throws, the
                    // previous contents are kept and the load reports failure.
                    String[] splittedFolders = afpFolders.split("~");
                    alShareFolder.clear();
                    for (int i = 0; i < splittedFolders.length; i++) {
                        alShareFolder.add(splittedFolders[i]);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    blPluginBusy = false;
                    blFinish = true;
                    notifyObserser(FOLDER_DATA, NAVI_RESULT_FAIL);
                    return;
                }
            }
        } else if (this.mainResource.getOS() == 4096) {
            String ip = this.mainResource.getNASData().getIP();
            // For a VessRAID channel, the host IP comes from the config entry
            // "VessRAID_ShareFolder_" plus the management-port MAC. If that entry is empty the
            // user is warned, but the lookup still goes ahead with the empty value.
            if (this.mainResource.getNASData().isChannelVessRAID()) {
                String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), this.mainResource.getNASData().getPhpTcpPort());
                ip = this.mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                if (ip == null || "".equals(ip)) {
                    JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Host IP has not been setting!");
                }
            }
            alShareFolder = (ArrayList) NetworkFolderHandler.getWindowsNetworkResource(ip);
            if (alShareFolder == null) {
                blPluginBusy = false;
                blFinish = true;
                notifyObserser(FOLDER_DATA, NAVI_RESULT_FAIL);
                return;
            }
        }
        blUseShareFolderCache = true;
        blPluginBusy = false;
        blFinish = true;
        notifyObserser(FOLDER_DATA, NAVI_RESULT_SUCCESS);
    }

    /**
     * Loads the share list from the box and fills mapShareFolder and folderVolumeMap from the Maps
     * put in alShareFolder, each with a "volume" key naming the volume and folder names as its
     * other values; alShareFolder then holds the sorted folder names. Observers get
     * FOLDER_DATA_SUCCESS, or FOLDER_DATA_FAIL on timeout.
     */
    private void initShareFolderOnWAN() {
        // The two lists are cleared up front, so observers that read them mid-load see them empty.
        blPluginBusy = true;
        alShareFolder.clear();
        alPermission.clear();
        // This branch is taken only for the NS4600 SR1 firmware on a WAN box that is not a
        // VessRAID channel. It asks for the current user's permission on each folder.
        if (ShareFolder.iUseFirmware == ShareFolder.FIRMWRE_VERSION_NS4600_SR1 && mainResource.getNASData().isWanNAS() && !mainResource.getNASData().isChannelVessRAID()) {
            engine.setIdent("navi_getShareFolderPermission");
            engine.addData("user", mainResource.getUsername());
            engine.sendRequest();
            if (engine.navi_result == NAVI_RESULT_TIMEOUT) {
                blPluginBusy = false;
                notifyObserser(FOLDER_DATA, NAVI_RESULT_FAIL);
                return;
            }
            int i = 0;
            Map mapShareFolderList;
            Iterator it = null;
            Map mapPermession = null;
            String key;
            // Reply keys are folder names. Sorting them fixes the numbering, so a reply {PUBLIC:
            // a, MUSIC: b} becomes {"1": "MUSIC", "2": "PUBLIC", "volume": "/VOLUME1"}, plus
            // permission maps {folder: MUSIC, user: b} and {folder: PUBLIC, user: a}.
            Vector vShareFolder = new Vector(engine.navi_reply.keySet());
            Collections.sort(vShareFolder);
            it = vShareFolder.iterator();
            mapShareFolderList = new HashMap();
            while (it.hasNext()) {
                key = (String) it.next();
                i++;
                mapShareFolderList.put(String.valueOf(i), key);
                mapPermession = new HashMap();
                mapPermession.put("folder", key);
                mapPermession.put(mainResource.getUsername(), engine.navi_reply.get(key));
                alPermission.add(mapPermession);
            }
            // Everything in this branch is put under one fixed volume name, so the flattening step
            // below sees a single volume.
            mapShareFolderList.put("volume", "/VOLUME1");
            alShareFolder.add(mapShareFolderList);
        } else {
            // Otherwise the box names its folders and their permissions in one combined reply.
            engine.setIdent("navi_getFolderCombination");
            engine.sendRequest();
            if (engine.navi_result == NAVI_RESULT_TIMEOUT) {
                blPluginBusy = false;
                notifyObserser(FOLDER_DATA, NAVI_RESULT_FAIL);
                return;
            }
            // The raw reply is copied before parsing because the engine reuses navi_reply for
            // later requests.
            folderDatas.clear();
            folderDatas.putAll(engine.navi_reply);
            parseFolderDatas();
        }

        // Flattens the per-volume maps. The value under "volume" names the volume, and every other
        // value is a folder name that goes into that volume's list and into mapShareFolder.
        mapShareFolder.clear();
        folderVolumeMap.clear();
        Iterator it = alShareFolder.listIterator();
        Map folderMap = null;
        Iterator ittt = null;
        while (it.hasNext()) {
            folderMap = (Map) it.next();
            List list = new ArrayList();
            ittt = folderMap.keySet().iterator();
            Object key = null;
            String volumename = null;
            while (ittt.hasNext()) {
                key = ittt.next();
                // A map with no "volume" key ends up stored under a null volume name, which
                // HashMap accepts.
                if (key.equals("volume")) {
                    volumename = (String) folderMap.get(key);
                    continue;
                }
                list.add(folderMap.get(key));
                mapShareFolder.put(key, folderMap.get(key));
            }
            folderVolumeMap.put(volumename, list);
        }
        // The array is sized after flattening, so keys that collide across volumes count once.
        permission = new Vector[mapShareFolder.size()];
        for (int i = 0; i < permission.length; i++) {
            permission[i] = new Vector();
        }
        // The folder names, sorted, are the list the LAN panels show.
        alShareFolder = new ArrayList(mapShareFolder.values());
        Collections.sort(alShareFolder);
        blUseShareFolderCache = true;
        blPluginBusy = false;
        notifyObserser(FOLDER_DATA, NAVI_RESULT_SUCCESS);
    }

    /**
     * LAN boxes on the 12288 or 4096 host kinds take the local share listing. Every other LAN or
     * WAN box takes the engine path. A box that is neither LAN nor WAN loads nothing and sends no
     * notification.
     */
    public void initShareFolder() {
        if (mainResource.getNASData().isLanNAS() && (mainResource.getOS() == 12288 || mainResource.getOS() == 4096)) {
            initShareFolderOnLAN();
        } else if (mainResource.getNASData().isLanNAS() || mainResource.getNASData().isWanNAS()) {
            // Hosts that cannot browse the LAN box's shares take the folders the box names.
            initShareFolderOnWAN();
        }
    }

    public List getShareFolder() {
        return alShareFolder;
    }

    /**
     * Rebuilds mapMountedFolder from the host's current mounts. The 12288 branch reads mount
     * output; the 4096 branch reads remembered network connections and keeps only shares already
     * in alShareFolder, so it must run after a folder load. Other host kinds leave the map empty.
     */
    public void initMountedShareFolder() {
        mapMountedFolder.clear();
        String command = null;
        Process exe = null;
        if (mainResource.getOS() == 12288) {
            command = "mount";
            try {
                String hostname = mainResource.getNASData().getAlias().trim();
                exe = Runtime.getRuntime().exec(command);
                // Waits for mount to exit before reading its output.
                exe.waitFor();

                String buffer = null;
                BufferedReader reader = new BufferedReader(new InputStreamReader(exe.getInputStream()));

                while ((buffer = reader.readLine()) != null) {
                    // A line counts only if it contains the box alias followed by "@". For a line
                    // holding "nas1@MUSIC on /x", the key is "MUSIC" (up to the first space after
                    // "@") and the path is "/Volumes" + separator + "nas1@MUSIC".
                    int index = buffer.indexOf(hostname + PREFIX);
                    if (index >= 0) {
                        String mountEntry = buffer.substring(index);
                        String[] mountParts = mountEntry.split(PREFIX);

                        String mountedPath = PATH_VOLUMES + File.separator + mountEntry.substring(0, mountEntry.indexOf(" "));

                        mapMountedFolder.put(mountParts[1].substring(0, mountParts[1].indexOf(" ")),
                                mountedPath);
                    }//end if(index >= 0)
                }//end while((buffer=reader.readLine()) != null)
            } catch (Exception e) {
            }
        } else if (mainResource.getOS() == 4096) {
            String ip = mainResource.getNASData().getIP();
            if (this.mainResource.getNASData().isChannelVessRAID()) {
                String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), this.mainResource.getNASData().getPhpTcpPort());
                ip = this.mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                // With no configured host IP for a VessRAID channel, the map stays empty.
                if (ip == null || "".equals(ip)) {
                    return;
                }
            }
            List alRememberedWindowsShareFolder = NetworkFolderHandler.getRememberedWindowsShareFolder();
            for (int i = 0; i < alRememberedWindowsShareFolder.size(); i++) {
                Map mapRememberedWindowsShareFolder = (Map) alRememberedWindowsShareFolder.get(i);
                String sLocalName = (String) mapRememberedWindowsShareFolder.get("LocalName");
                String sRemoteName = (String) mapRememberedWindowsShareFolder.get("RemoteName");
                if (sLocalName != null && sRemoteName != null) {
                    // A remote name is split on backslashes and its last part is taken as the
                    // share. For example, "\\host\MUSIC" gives "MUSIC", which is kept only if the
                    // remote name also contains the box IP.
                    String[] arrRemoteName = sRemoteName.split("\\\\");
                    if (arrRemoteName != null && arrRemoteName.length > 0) {
                        String sShareFolderName = arrRemoteName[arrRemoteName.length - 1];
                        if (sRemoteName.indexOf(ip) != -1 && alShareFolder.contains(sShareFolderName)) {
                            mapMountedFolder.put(sShareFolderName, sLocalName);
                        }
                    }
                }
            }
        }
    }

    public MainResource getMainResource() {
        return mainResource;
    }

    /**
     * Sends a request with only an ident. Unlike the other overloads, it leaves navi_reply
     * uncleared.
     */
    public void send(String id) {
        engine.setIdent(id);
        engine.sendRequest();
    }

    /**
     * Skips sending when either part is null. Otherwise it clears the previous reply and sends
     * through sendRequestImmediately, which differs from the other overloads' sendRequest.
     */
    public void send(String id, String key, String value) {
        if (value == null || key == null) {
            return;
        }
        engine.setIdent(id);
        engine.addData(key, value);
        engine.navi_reply.clear();
        engine.sendRequestImmediately();
    }

    /**
     * Clears navi_reply before sending so that callers reading it afterwards do not see the last
     * command's entries.
     */
    public void send(String id, String key1, String value1, String key2, String value2) {
        engine.setIdent(id);
        engine.addData(key1, value1);
        engine.addData(key2, value2);
        engine.navi_reply.clear();
        engine.sendRequest();
    }

    public void send(String id, String key1, String value1, String key2, String value2, String key3, String value3) {
        engine.setIdent(id);
        engine.addData(key1, value1);
        engine.addData(key2, value2);
        engine.addData(key3, value3);
        engine.navi_reply.clear();
        engine.sendRequest();
    }

    public boolean getUseShareFolderCache() {
        return blUseShareFolderCache;
    }

    public boolean getDoing() {
        return blPluginBusy;
    }

    public Map getFolders() {
        return mapShareFolder;
    }

    public List getPermission() {
        return alPermission;
    }

    public Vector getKey() {
        return userModel;
    }

    public boolean isNASBusy() {
        return blNASBusy;
    }

    public Map getMountedFolder() {
        return mapMountedFolder;
    }

    public boolean hasVolume() {
        return hasVolume;
    }

    public boolean hasUSB() {
        return hasUSB;
    }

    public void stopProcess() {
    }

    public void setBusyDialog(BusyDialog dialog) {
        this.dialog = dialog;
    }

    private String volumeName = "";

    public void setVolumeName(String name) {
        volumeName = name;
    }

    /**
     * Runs one command selected by the ID constants and reports its outcome to observers. Commands
     * that use folder or volume names need foldername, and for create also setVolumeName, set
     * beforehand. GETUSER and GETSHAREFOLDER_IMMEDIATELY reach only the final notification.
     */
    public void process(int ID) {
        switch (ID) {
            case GETSHAREFOLDER:
                initShareFolderOnWAN();
                return;
            case DELETESHAREFOLDER:
                blUseShareFolderCache = false;
                // Picks the first volume whose folder list contains foldername. If none does, the
                // delete is sent with an empty volume name.
                String _volumeName = "";
                Iterator ittt = folderVolumeMap.keySet().iterator();
                String volumeKey = "";
                while (ittt.hasNext()) {
                    volumeKey = (String) ittt.next();
                    List folderList = (List) folderVolumeMap.get(volumeKey);
                    if (folderList.contains(foldername)) {
                        _volumeName = volumeKey;
                        break;
                    }
                }
                send("navi_delFolder", "volume", _volumeName, "folder", foldername);
                blUseShareFolderCache = true;
                // Reported under the "del" tag, for example "del_SUCCESS".
                notifyObserser("del", engine.navi_result);
                return;
            case CREATESHAREFOLDER:
                blUseShareFolderCache = false;
                send("navi_addFolder", "volume", volumeName, "folder", foldername);
                blUseShareFolderCache = true;
                notifyObserser(CREATE_FOLDER, engine.navi_result);
                return;
            case SETPERMISSION:
                blUseShareFolderCache = false;
                send("navi_setPermission");
                blUseShareFolderCache = true;
                notifyObserser(SET_PERMISSION_DATA, engine.navi_result);
                return;
            case GETPERMISSION:
                // Uses the first permission map with more than one entry, meaning the "folder"
                // entry plus at least one user. If every map holds only "folder", or there are
                // none, it reports "null_FAIL" and stops.
                error = false;
                int index = -1;
                for (int i = 0; i < alPermission.size(); i++) {
                    if (((Map) alPermission.get(i)).size() > 1) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    notifyObserser(null, NAVI_RESULT_FAIL);
                    return;
                }
                Map firstPerMap = (Map) alPermission.get(index);
                Iterator it = firstPerMap.keySet().iterator();
                String key = null;
                userModel.clear();
                while (it.hasNext()) {
                    key = (String) it.next();
                    if (!"folder".equals(key)) {
                        userModel.addElement(key);
                    }
                }
                // Refreshes the mount map together with the user list, so the permission view sees
                // current mounts.
                initMountedShareFolder();
                blUseShareFolderCache = true;
                blPluginBusy = false;
                notifyObserser(PERMISSION_DATA, engine.navi_result);
                // Only GETPERMISSION and unmatched IDs reach the call after the switch. The -1 it
                // passes matches no result code, so it takes the last branch, closes the dialog
                // and sends "null_FAIL".
                break;
            default:
        }
        notifyObserser(null, -1);
    }

    /**
     * Turns an engine result code into one observer notification. 0 appends SUCCESS and 1 appends
     * FAIL. 7 closes the busy dialog, sends "logout", shows the logout dialog and reloads. 44
     * closes the dialog and shows a timeout message without notifying observers. Any other code
     * closes the dialog and appends FAIL.
     */
    private void notifyObserser(String arg, int navi_result) {
        setChanged();
        if (navi_result == NAVI_RESULT_SUCCESS) {
            notifyObservers(arg + SUCCESS);
        } else if (navi_result == NAVI_RESULT_FAIL) {
            notifyObservers(arg + FAIL);
        } else if (navi_result == NAVI_RESULT_LOGOUT) {
            if (dialog != null) {
                dialog.dispose();
            }

            notifyObservers("logout");
            NaviDialog.showLogoutDialog(mainResource, engine);
            init();
        } else if (navi_result == NAVI_RESULT_TIMEOUT) {
            if (dialog != null) {
                dialog.dispose();
            }
            NaviDialog.showTimeOutErrorMessage(mainResource);
        } else {
            if (dialog != null) {
                dialog.dispose();
            }

            notifyObservers(arg + FAIL);
        }
    }

    /**
     * Walks the combined reply in key order "1", "2", ... up to its size and sends each record to
     * a parser by its first "~" token. A missing key is skipped without extending the range, so
     * with keys {1, 3} only "1" is read. Records with unknown idents are ignored.
     */
    private void parseFolderDatas() {
        //folders
        alShareFolder.clear();
        //sysinfo
        sysInfo.clear();
        //permission
        alPermission.clear();

        int identCnt = 1;
        String identValue = null;
        while (identCnt <= folderDatas.size()) {
            identValue = (String) folderDatas.get(String.valueOf(identCnt));
            if (identValue != null) {
                // A record looks like "ident=navi_getFolders~volume=/VOLUME1~1=PUBLIC"; element 0
                // identifies the parser.
                String[] idxes = identValue.split("~"); // 分割 ident
                String ident = idxes[0];
                if ("ident=navi_getSysinfo".equals(ident)) {
                    parseSysinfo(idxes);
                } else if ("ident=navi_getFolders".equals(ident)) {
                    parseFolders(idxes);
                } else if ("ident=navi_getPermission".equals(ident)) {
                    parseFolderPermissions(idxes);
                }
            }
            identCnt++;
        }
    }

    /**
     * Turns one "~"-split navi_getFolders record into a single map of key to folder name and
     * appends it to alShareFolder. Element 0 holds the "ident=..." token, so reading starts at
     * index 1. Each element is split at its first "=", so for "3=MUSIC" the key is "3" and the
     * folder name is "MUSIC". An element with no "=" is skipped; any exception clears the whole
     * list, including maps added by earlier records.
     */
    private final void parseFolders(String[] idxes) {
        try {
            Map folderMap = new HashMap();
            int index = 1;
            for (int j = 1; j < idxes.length; j++) {
                int position = idxes[index].indexOf("=");
                String folderName = idxes[index].substring(position + 1);
                // 已存在于其他卷的文件夹不再加入
                boolean canAdd = true;
                for (int i = 0; i < alShareFolder.size(); i++) {
                    Map innerMap = (Map) alShareFolder.get(i);
                    canAdd = idxes[index].startsWith("volume=") || !innerMap.containsValue(folderName);
                    if (!canAdd) {
                        break;
                    }
                }
                if (canAdd && position >= 0) {
                    folderMap.put(idxes[index].substring(0, position), folderName);
                }
                // index stops advancing at the last element. Its steps therefore match j, which
                // visits elements 1 to length-1 once each.
                if (index != idxes.length - 1) {
                    index++;
                }
            }
            alShareFolder.add(folderMap);
        } catch (Exception e) {
            alShareFolder.clear();
        }
    }

    /**
     * Builds one permission map from a record, splitting each element at its first "=". For
     * "folder=MUSIC~alice=rw" the map is {folder: MUSIC, alice: rw}. The loop runs length times
     * while index stops at the last element, so the last pair is put twice with the same value.
     */
    private final void parseFolderPermissions(String[] idxes) {
        try {
            Map per = new HashMap();
            int index = 1;
            for (int j = 0; j < idxes.length; j++) {
                int position = idxes[index].indexOf("=");
                // An element with no "=" gives position -1, so substring throws. A record holding
                // only the ident also throws, at idxes[1]. Either way all permission maps gathered
                // so far are cleared.
                per.put(idxes[index].substring(0, position), idxes[index].substring(position + 1));
                if (index != idxes.length - 1) {
                    index++;
                }
            }
            alPermission.add(per);
        } catch (Exception e) {
            alPermission.clear();
        }
    }

    /**
     * Copies "key=value" elements after the ident into sysInfo. An element with no "=" throws at
     * substring and empties sysInfo, including pairs added earlier.
     */
    private final void parseSysinfo(String[] idxes) {
        try {
            for (int i = 1; i < idxes.length; i++) {
                int position = idxes[i].indexOf("=");
                sysInfo.put(idxes[i].substring(0, position), idxes[i].substring(position + 1));
            }
        } catch (Exception e) {
            sysInfo.clear();
        }
    }

    /**
     * Returns the local host name, or null if it cannot be resolved.
     */
    public static String getMacOSHostName() {
        String HOSTNAME = null;
        try {
            HOSTNAME = InetAddress.getLocalHost().
                    getHostName();
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }
        return HOSTNAME;
    }

    /**
     * Runs "ifconfig en0" and returns the first address after "ether" with its colons removed, so
     * "ether aa:bb:cc:dd:ee:ff" gives "aabbccddeeff". It returns null if no line matches or the
     * command fails.
     */
    public static String getMacOSMacAddress() {
        Process p = null;
        BufferedReader br = null;
        try {
            p = Runtime.getRuntime().exec("ifconfig en0");
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String message = null;
            Matcher m = null;
            while ((message = br.readLine()) != null) {
                m = PATTERN_MAC_ETHERNET_ADDRESS.matcher(message);
                if (m.find()) {
                    return m.group(1).replaceAll(":", "");
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 递归复制目录
     * @param srcDir
     * @param dstDir
     * @throws IOException
     */
    public static void copyDirectory(File srcDir, File dstDir) throws IOException {
        // A file source is copied as one file, while a directory is copied entry by entry,
        // recursing into subdirectories. mkdir creates only the last path level, so dstDir's
        // parent must already exist.
        if (srcDir.isDirectory()) {
            if (!dstDir.exists()) {
                dstDir.mkdir();
            }
            String[] children = srcDir.list();
            for (int i = 0; i < children.length; i++) {
                if (new File(srcDir, children[i]).isDirectory()) {
                    copyDirectory(new File(srcDir, children[i]),
                            new File(dstDir, children[i]));
                } else {
                    copyFile(new File(srcDir, children[i]),
                            new File(dstDir, children[i]));
                }
            }
        } else {
            copyFile(srcDir, dstDir);
        }
    }

    /**
     * 复制单个文件
     * @param src
     * @param dst
     * @throws IOException
     */
    static void copyFile(File src, File dst) throws IOException {
        // The source is mapped read-only over its full size and written to the destination in one
        // write call. A zero-length source produces an empty destination.
        if (!dst.exists()) {
            dst.createNewFile();
        }
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel fIChan = null;
        FileChannel fOChan = null;
        fi = new FileInputStream(src);
        fo = new FileOutputStream(dst);
        fIChan = fi.getChannel();
        //得到对应的文件通道
        fOChan = fo.getChannel();
        //得到对应的文件通道
        long fSize = fIChan.size();
        //得到文件的大小
        MappedByteBuffer mBuf = fIChan.map(FileChannel.MapMode.READ_ONLY, 0,
                fSize);
        //得到输入文件的映射
        fOChan.write(mBuf);
        //把内容一次性写入到输出文件中
        fIChan.close();
        fi.close();
        fOChan.close();
        fo.close();
    }

    /**
     * 为设置主机的时间机器，
     * 在用户主目录中创建一个映像文件，
     * 映像文件名的前一部分是主机名，后一部是mac地址
     * 映像文件格式是.sparsebundle，
     * 映像文件系统是"Case-sensitive Journaled HFS+"
     * errorID：0表示成功，2表示映像文件已经存在，3表示无法取得硬件UUID.
     *
     * @param folderName
     * @return
     */
    public static TimeMachineInitiatorModel initiateTimeMachine(String folderName) {
        // The image is named after the host name and en0 address, for example
        // "mybox_aabbccddeeff.sparsebundle" in the home directory. Any existing image with that
        // name is deleted first, so each call starts fresh.
        String sOSVersion = System.getProperty("os.version");
        Process p = null;
        BufferedReader br1 = null;
        BufferedReader br2 = null;
        FileWriter fwSetTimeMachine = null;
        FileWriter fwTimeMachine = null;
        TimeMachineInitiatorModel model = new TimeMachineInitiatorModel();
        try {
            {
                String hostName = getMacOSHostName();

                String macAddress = getMacOSMacAddress();
                //核对映像文件存不存在,存在,则delete
                String sSparseBundle = System.getProperty("user.home") + File.separator + hostName + "_" + macAddress + ".sparsebundle";
                File fSparseBundle = new File(sSparseBundle);
                if (fSparseBundle.exists()) {
                    deleteDir(fSparseBundle);
                }

                // The script file is temporary, deleted on exit, and readable and writable only by
                // its owner.
                File fSetTimeMachine = File.createTempFile("setTimeMachine", ".sh");
                fSetTimeMachine.deleteOnExit();
                fSetTimeMachine.setReadable(false, false);
                fSetTimeMachine.setReadable(true, true);
                fSetTimeMachine.setWritable(false, false);
                fSetTimeMachine.setWritable(true, true);
                fwSetTimeMachine = new FileWriter(fSetTimeMachine);
                fwSetTimeMachine.write("#!bin/sh\n");
                // The version check compares the major and minor numbers, so "10.10" is newer than "10.6".
                if (isOSVersionAtLeast106(sOSVersion)) {
                    fwSetTimeMachine.write("defaults write com.apple.systempreferences TMShowUnsupportedNetworkVolumes 1\n");
                }
                fwSetTimeMachine.write("cd " + System.getProperty("user.home") + "\n");
                // Single quotes in the folder name are escaped for the shell, so My'Disk becomes
                // 'My'\''Disk'. A null folder name becomes the text "null".
                fwSetTimeMachine.write("hdiutil create -fs \"Case-sensitive Journaled HFS+\" -volname '"
                        + String.valueOf(folderName).replace("'", "'\\''") + "' "//volumename
                        + hostName + "_" + macAddress // sparsebundlename
                        + ".sparsebundle" + '\n');
                fwSetTimeMachine.close();

                p = Runtime.getRuntime().exec(new String[]{"sh", fSetTimeMachine.getAbsolutePath()});   //新建一个进程来设置时间机器
                br1 = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String message = null;
                Matcher m = null;
                // Standard output is read to its end before standard error. A "created: <path>"
                // line sets errorID 0 and records the image path that the plist step below writes
                // into.
                while ((message = br1.readLine()) != null) {
                    m = PATTERN_MAC_SPARSE_BUNDLE.matcher(message);
                    if (m.find()) {
                        model.setErrorID(0);
                        model.setSparseBundleFilePath(m.group(1));
                    }
                }

                br2 = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                message = null;
                m = null;
                // "File exists" on standard error means hdiutil refused to create the image. The
                // method then returns errorID 2 with the expected path in the home directory.
                while ((message = br2.readLine()) != null) {
                    m = PATTERN_MAC_SPARSE_BUNDLE_FILE_EXISTED.matcher(message);
                    if (m.find()) {
                        model.setErrorID(2);
                        model.setSparseBundleFilePath(System.getProperty("user.home") + File.separator + hostName + "_" + macAddress + ".sparsebundle");
                        return model;
                    }
                }

                // Only on 10.6 and later is the hardware UUID written into the image's
                // com.apple.TimeMachine.MachineID.plist. A missing UUID returns errorID 3; earlier
                // versions return the model as hdiutil left it.
                if (isOSVersionAtLeast106(sOSVersion)) {
                    String sHardwareUUID = Utility.getHardwareUUID();
                    if (sHardwareUUID == null || sHardwareUUID.length() <= 0) {
                        model.setErrorID(3);
                        return model;
                    }
                    model.getSparseBundleFilePath();

                    fwTimeMachine = new FileWriter(model.getSparseBundleFilePath() + "/com.apple.TimeMachine.MachineID.plist");

                    fwTimeMachine.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n");
                    fwTimeMachine.write("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\"> \n");
                    fwTimeMachine.write("<plist version=\"1.0\"> \n");
                    fwTimeMachine.write("<dict> \n");
                    fwTimeMachine.write("<key>com.apple.backupd.HostUUID</key> \n");
                    fwTimeMachine.write("<string>" + sHardwareUUID + "</string> \n");
                    fwTimeMachine.write("</dict> \n");
                    fwTimeMachine.write("</plist> \n");
                    fwTimeMachine.close();
                    model.setErrorID(0);
                }

                return model;
            }
        } catch (Exception e) {
        } finally {
            if (fwSetTimeMachine != null) {
                try {
                    fwSetTimeMachine.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (fwTimeMachine != null) {
                try {
                    fwTimeMachine.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (br1 != null) {
                try {
                    br1.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (br2 != null) {
                try {
                    br2.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return model;
    }

    /**
     * Compares the numeric major and minor parts, so "10.10" and "11.0" pass while "10.5" does
     * not. A missing minor part counts as 0. If either part is not a number, it falls back to
     * comparing the strings with "10.6".
     */
    private static boolean isOSVersionAtLeast106(String version) {
        String[] parts = version.split("\\.");
        try {
            int major = Integer.parseInt(parts[0].trim());
            int minor = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            return major > 10 || (major == 10 && minor >= 6);
        } catch (NumberFormatException e) {
            return version.compareTo("10.6") >= 0;
        }
    }

    /**
     * Gives the same host-plus-address name that initiateTimeMachine uses for its image. If either
     * lookup fails, "null" appears in the name.
     */
    public static String getDesiredSParseBundleFilename() {
        return getMacOSHostName() + "_" + getMacOSMacAddress() + ".sparsebundle";
    }

    /**
     * Deletes a tree depth first, so each directory is emptied before it is removed. Individual
     * delete results are not checked, and the method returns true in every case.
     */
    public static boolean deleteDir(File srcDir) {
        if (srcDir.isDirectory()) {
            File[] files = srcDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDir(files[i]);
                } else {
                    files[i].delete();
                }

            }
        }

        srcDir.delete();
        return true;
    }
}
