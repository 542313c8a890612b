/*
 * Keeps the client-side model of the NAS share folders and tells Observable listeners about each
 * outcome with string events such as FOLDER_DATA plus "_SUCCESS". The constructor scans the local
 * mount table, connects a navi_ConnEngine to the NAS, starts a status poll, and schedules a first
 * fetch on a timer thread. process dispatches on the public operation codes. A fetch goes through
 * parseFolderDatas into shareFolders, permissions and sysInfo; receiveData then flattens these
 * into the numbered folder table, which sortFolder renumbers. Every NAS request, including the
 * poll on its timer thread, shares the one engine, so navi_result and navi_reply hold whatever the
 * latest call left. Static helpers build icon-bearing SmartObjects, copy and delete directories,
 * and prepare a Mac sparse bundle with a machine ID plist.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.commonAction.afp.DHCast128AFPLogger;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Observers receive String arguments: an operation name joined with SUCCESS or FAIL, or one of the
 * bare strings "logout", "nas busy" and "nas not busy".
 */
public class FolderData extends Observable {

    /**
     * Event-name prefixes passed to notifyObserser, which appends SUCCESS or FAIL, so an observer
     * sees for example "FOLDER_DATA_SUCCESS".
     */
    public static String FOLDER_DATA = "FOLDER_DATA";
    public static String PERMISSION_DATA = "PERMISSION_DATA";
    public static String SET_PERMISSION_DATA = "SET_PERMISSION_DATA";
    public static String CREATE_FOLDER = "CREATE_FOLDER";
    public static String SUCCESS = "_SUCCESS";
    public static String FAIL = "_FAIL";
    /**
     * Mac mount root; getDevice joins it with the host-and-share part of each matching mount line
     * to form the stored local path.
     */
    public static String PATH_VOLUMES = "/Volumes";
    public static String OS_TEMP = System.getProperty("java.io.tmpdir");
    /**
     * Separator between host alias and share name in Mac mount output; getDevice searches for
     * alias plus this sign and splits on it.
     */
    public static final String PREFIX = "@";

    /**
     * Each folder kind has six icons loaded once at class load: big and small normal ("_of"),
     * selected ("_on") and two-frame animations. getSmartObject hands out the shared instances, so
     * every SmartObject of one kind holds the same ImageIcon objects.
     */
    private static ImageIcon bigIconPublic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/public_of.png"));
    private static ImageIcon selectedBigIconPublic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/public_on.png"));
    private static ImageIcon[] animeBigIconsPublic = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/public_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/public_2.png"))
    };
    private static ImageIcon smallIconPublic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/public_of.png"));
    private static ImageIcon selectedSmallIconPublic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/public_on.png"));
    private static ImageIcon[] animeSmallIconsPublic = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/public_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/public_2.png"))
    };
    private static ImageIcon bigIconVideo = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/video_of.png"));
    private static ImageIcon selectedBigIconVideo = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/video_on.png"));
    private static ImageIcon[] animeBigIconsVideo = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/video_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/video_2.png"))
    };
    private static ImageIcon smallIconVideo = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/video_of.png"));
    private static ImageIcon selectedSmallIconVideo = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/video_on.png"));
    private static ImageIcon[] animeSmallIconsVideo = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/video_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/video_2.png"))
    };
    private static ImageIcon bigIconMusic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/music_of.png"));
    private static ImageIcon selectedBigIconMusic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/music_on.png"));
    private static ImageIcon[] animeBigIconsMusic = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/music_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/music_2.png"))
    };
    private static ImageIcon smallIconMusic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/music_of.png"));
    private static ImageIcon selectedSmallIconMusic = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/music_on.png"));
    private static ImageIcon[] animeSmallIconsMusic = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/music_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/music_2.png"))
    };
    private static ImageIcon bigIconPicture = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/picture_of.png"));
    private static ImageIcon selectedBigIconPicture = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/picture_on.png"));
    private static ImageIcon[] animeBigIconsPicture = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/picture_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/picture_2.png"))
    };
    private static ImageIcon smallIconPicture = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/picture_of.png"));
    private static ImageIcon selectedSmallIconPicture = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/picture_on.png"));
    private static ImageIcon[] animeSmallIconsPicture = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/picture_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/picture_2.png"))
    };
    private static ImageIcon bigIconUsb = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/usb_of.png"));
    private static ImageIcon selectedBigIconUsb = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/usb_on.png"));
    private static ImageIcon[] animeBigIconsUsb = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/usb_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/usb_2.png"))
    };
    private static ImageIcon smallIconUsb = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/usb_of.png"));
    private static ImageIcon selectedSmallIconUsb = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/usb_on.png"));
    private static ImageIcon[] animeSmallIconsUsb = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/usb_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/usb_2.png"))
    };

    private static ImageIcon bigIconDownload = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/download_of.png"));
    private static ImageIcon selectedBigIconDownload = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/download_on.png"));
    private static ImageIcon[] animeBigIconsDownload = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/download_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/download_2.png"))
    };
    private static ImageIcon smallIconDownload = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/download_of.png"));
    private static ImageIcon selectedSmallIconDownload = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/download_on.png"));
    private static ImageIcon[] animeSmallIconsDownload = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/download_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/download_2.png"))
    };

    /**
     * Generic set that getSmartObject uses for any name outside its fixed list, including a known
     * name in another letter case such as "music".
     */
    private static ImageIcon bigIconFolder = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/folder_of.png"));
    private static ImageIcon selectedBigIconFolder = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/folder_on.png"));
    private static ImageIcon[] animeBigIconsFolder = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/folder_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/folder_2.png"))
    };
    private static ImageIcon smallIconFolder = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/folder_of.png"));
    private static ImageIcon selectedSmallIconFolder = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/folder_on.png"));
    private static ImageIcon[] animeSmallIconsFolder = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/folder_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/folder_2.png"))
    };

    private static ImageIcon bigIconWWW = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/www_of.png"));
    private static ImageIcon selectedBigIconWWW = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/www_on.png"));
    private static ImageIcon[] animeBigIconsWWW = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/www_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Big/www_2.png"))
    };
    private static ImageIcon smallIconWWW = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/www_of.png"));
    private static ImageIcon selectedSmallIconWWW = new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/www_on.png"));
    private static ImageIcon[] animeSmallIconsWWW = {new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/www_1.png")),
        new ImageIcon(FolderData.class.getResource("/com/alderia/smartNavi/plugins/sharefolder/image/Animated/Small/www_2.png"))
    };

    /**
     * Single connection used for every request in this class and by the status poll; callers read
     * navi_result and navi_reply after each send.
     */
    public navi_ConnEngine engine;
    /**
     * Numbered view of folder names under String keys "1" to "n", rebuilt by receiveData and
     * renumbered in sorted order by sortFolder.
     */
    private Hashtable folder = new Hashtable();
    private boolean hasVolume = true;
    /**
     * Result of the last checkUsbDisk run, returned by hasUSB().
     */
    private boolean hasUSB = false;
    /**
     * Result codes compared against engine.navi_result in notifyObserser; any code not listed here
     * is handled like a failure.
     */
    private final int NAVI_RESULT_SUCCESS = 0;
    private final int NAVI_RESULT_FAIL = 1;
    private final int NAVI_RESULT_LOGOUT = 7;
    private final int NAVI_RESULT_TIMEOUT = 44;
    /**
     * Operation codes for process. GETUSER has no case of its own and lands in default, just as
     * GETSHAREFOLDER_IMMEDIATELY does.
     */
    public final int GETSHAREFOLDER = 0;
    public final int GETUSER = 1;
    public final int DELETESHAREFOLDER = 2;
    public final int CREATESHAREFOLDER = 3;
    public final int SETPERMISSION = 4;
    public final int GETPERMISSION = 5;
    public final int GETSHAREFOLDER_IMMEDIATELY = 6;

    private final String MUSIC = "MUSIC";
    private final String VIDEO = "VIDEO";
    private final String BACKUP = "BACKUP";
    private final String DOWNLOAD = "DOWNLOAD";
    private final String PICTURE = "PICTURE";
    private final String PUBLIC = "PUBLIC";
    /**
     * checkUsbDisk writes this once to the smbclient input, so a prompt there gets an empty answer
     * and does not wait on input.
     */
    final String lineSeparator = System.getProperty("line.separator");
    /**
     * Share name searched for in the smbclient listing and added to the folder table when present;
     * getSmartObject matches the same literal for its USB icons.
     */
    final String USBDISK = "USBDISK";
    private final String PLUGINAPP = "PLUGINAPP";
    /**
     * Cleared while a fetch or change request runs and set afterwards; read through getFolderGot.
     */
    private boolean folderdatagot = false;
    /**
     * Cleared at the start of GETPERMISSION; read through getPermisionGot.
     */
    private boolean permissiongot = false;
    /**
     * Guard for GETSHAREFOLDER: a call made while a fetch is running returns at once.
     * GETPERMISSION also resets it to false.
     */
    private boolean doing = false;
    /**
     * Set when a poll reports busy; the next poll that reports not busy clears it and triggers a
     * full refetch first.
     */
    public boolean nasbusy = false;
    private boolean firstTime = true;

    /**
     * Input for DELETESHAREFOLDER and CREATESHAREFOLDER; callers set it before calling process.
     */
    public String foldername;
    public String usergroup;
    public String newpermission;

    /**
     * Taken from mainResource's memory map under "share folder" when that entry exists, so
     * instances that share the memory map see the same object; otherwise a new empty map.
     */
    private HashMap map;
    /**
     * One empty Vector per folder, recreated after each fetch that returns success.
     */
    private Vector[] permission;
    /**
     * User names found in the first permission map that has user entries, returned by getKey.
     */
    private Vector userModel;
    private Vector avaliableRoot = new Vector();
    private File[] usedRoot;
    private String[] devicename;
    private MainResource mainResource;
    private BusyDialog dialog;

    /**
     * Share name mapped to its local mount point: a /Volumes path on Mac or a drive such as "Z:"
     * on Windows; rebuilt by getDevice.
     */
    private Hashtable folderMounted = new Hashtable();
    /**
     * Share names the NAS offers as seen from this client. netView and getNetViewFolders replace
     * it, and the Windows branch of getDevice matches NET USE lines against it.
     */
    private ArrayList netViewFolders = new ArrayList();
    /**
     * Poll timer; its task runs checkNasBusy on the timer's own thread until stopProcess cancels
     * it.
     */
    private Timer outterTimer = new Timer();
    private TimerTask outterTask = new TimerTask() {
        @Override
        public void run() {

            checkNasBusy();
        }
    };

    /**
     * Result code of the last receiveData call made by GETSHAREFOLDER.
     */
    private int result = -1;
    private boolean error = false;

    /**
     * Setup order: mount scan, engine connection, API key, shared memory map, status poll, then a
     * first folder fetch. The fetch is put on a new Timer thread with a 1 ms delay, so the
     * constructor returns without waiting for the NAS.
     */
    public FolderData(MainResource mainResource) {
        this.mainResource = mainResource;
        // On Windows this first scan matches against netViewFolders, which is still empty here, so
        // no drives are recorded until a later getDevice call.
        getDevice();
        engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
        engine.connect(mainResource.getNASData().getIP());
        // navi_key is assigned only for administrators; for other users it keeps whatever value
        // the engine starts with.
        if (mainResource.isAdminstrator()) {
            engine.navi_key = mainResource.getNaviApiKey();
        }
        if (mainResource.getMemoryMap().containsKey("share folder")) {
            map = (HashMap) mainResource.getMemoryMap().get("share folder");
        } else {
            map = new HashMap();
        }
        // First status poll 30 seconds after construction, then one every 60 seconds.
        outterTimer.scheduleAtFixedRate(outterTask, 30000, 60000);
        userModel = new Vector();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                process(0);
            }
        }, 1);
    }

    /**
     * Returns null only for a null name. Matching is exact and case-sensitive: "PUBLIC" gets the
     * public icons while "Public" gets the generic folder set. Every branch sets white text and
     * setSmall(false), so only the icon set differs between kinds.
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
     * Polls navi_getNASstatus. A result of 1 marks the NAS busy; results other than 0, 1 and 9
     * mark it not busy; results 0 and 9 leave nasbusy unchanged and notify no one. It runs on the
     * poll timer thread and is also called from init(false).
     */
    private void checkNasBusy() {
        engine.setIdent("navi_getNASstatus");
        engine.sendRequest();
        if (engine.navi_result == 1) {
            setChanged();
            notifyObservers("nas busy");
            nasbusy = true;
        } else if (engine.navi_result != 9 && engine.navi_result != 0) {
            setChanged();
            notifyObservers("nas not busy");
            // The refetch runs before nasbusy is cleared, on the timer thread; since a Timer runs
            // its tasks one after another, later polls wait until this fetch returns.
            if (nasbusy) {
                process(0);
            }
            nasbusy = false;
        }
    }

    /**
     * With flag true it refetches the folders, and on Mac it then builds the user list through
     * process(5), which reads the permissions the fetch just filled; any other OS code does
     * nothing. With flag false it only polls the NAS status.
     */
    public void init(boolean flag) {
        if (flag) {
            // 12288: Mac OS, 4096: Windows
            if (mainResource.getOS() == 12288) {
            	process(0);
            	process(5);
            } else if (mainResource.getOS() == 4096) {
                process(0);
            }
        } else {
            checkNasBusy();
        }
    }

    /**
     * Rebuilds folderMounted from the local mount table. On Mac it parses mount output for lines
     * holding alias plus "@". On Windows it parses NET USE output for lines naming a known share
     * on the share host.
     */
    public void getDevice() {

        // Cleared first, so a failure partway through leaves only the entries found before it.
        folderMounted.clear();

        Process exe = null;
        if (mainResource.getOS() == 12288) {
            String command = "mount";
            try {
                // The alias is trimmed because it is searched for as an exact substring of each
                // mount line.
                String hostname = mainResource.getNASData().getAlias().trim();
                exe = Runtime.getRuntime().exec(command);
                // The listing is read only after the mount command has exited.
                exe.waitFor();
                String buffer = null;
                BufferedReader reader = new BufferedReader(new InputStreamReader(exe.getInputStream()));
                while ((buffer = reader.readLine()) != null) {
                    int index = buffer.indexOf(hostname + PREFIX);
                    if (index >= 0) {
                        String temp = buffer.substring(index);

                        String[] tempString = temp.split(PREFIX);

                        // Example with alias "nas" and the line "//u@nas@PUBLIC on /Volumes/x
                        // (afp)": temp is "nas@PUBLIC on /Volumes/x (afp)", the key is "PUBLIC"
                        // and the stored path is "/Volumes/nas@PUBLIC".
                        String mountedPath = PATH_VOLUMES + File.separator
                                + temp.substring(0, temp.indexOf(" "));

                        // A share part with no following space makes indexOf return -1 and
                        // substring throw; the catch then ends the whole scan silently, keeping
                        // the entries already stored.
                        folderMounted.put(tempString[1].substring(0, tempString[1].indexOf(" ")), mountedPath);

                    }
                }
            } catch (Exception ex) {
            }
        } else if (mainResource.getOS() == 4096) {
            // NET USE runs through cmd.exe, and each output line is compared with every share name
            // in netViewFolders.
            try {
                exe = Runtime.getRuntime().exec(
                        new String[]{"cmd.exe", "/c", "NET", "USE"});
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            String buffer = null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    exe.getInputStream()));
            String ip = mainResource.getNASData().getIP();
			//for VessRAID
            if (mainResource.getNASData().isChannelVessRAID()) {
                // When isChannelVessRAID is true, the share host is not the NAS IP but a value
                // kept in the local config under "VessRAID_ShareFolder_" plus the management-port
                // MAC. With no such value the scan stops and folderMounted stays empty.
                String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
                ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                if (ip == null || "".equals(ip)) {
                    return;
                }
            }
            try {
                if (netViewFolders != null) {
                    while ((buffer = reader.readLine()) != null) {
                        for (int i = 0; i < netViewFolders.size(); i++) {
                            String folderName = (String) netViewFolders.get(i);
                            try {
                                // Only the all-lower or all-upper spelling of a share name is
                                // matched. The upper-case form also needs a colon on the line,
                                // while the lower-case form is accepted on its own.
                                String condition1 = "\\\\" + ip + "\\" + folderName.toLowerCase();
                                String condition2 = "\\\\" + ip + "\\" + folderName.toUpperCase();
                                if (buffer.contains(condition1) || (buffer.contains(condition2) && buffer.contains(":"))) {
                                    int idx = buffer.indexOf(":");
                                    if (idx > 0) {
                                        folderMounted.put(folderName, buffer.substring(idx - 1, idx + 1));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Logger.getLogger(FolderData.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    public MainResource getMainResource() {
        return mainResource;
    }

    /**
     * Lists drive roots from Z:\ down to A:\ (chars 90 to 65), removes those in use, and leaves
     * the free ones in devicename. The first entry is cut to its letter and colon, so "Y:\"
     * becomes "Y:". With no free letter the array is empty and indexing [0] throws.
     */
    private void logToNas() {
        File file = new File(System.getProperty("user.dir"));
        usedRoot = File.listRoots();
        for (int i = 90; i > 64; i--) {
            avaliableRoot.addElement((char) i + ":\\");
        }
        for (int i = 0; i < usedRoot.length; i++) {
            if (avaliableRoot.indexOf(usedRoot[i].toString()) != -1) {
                avaliableRoot.remove(avaliableRoot.indexOf(usedRoot[i].toString()));
            }
        }
        avaliableRoot.trimToSize();
        // trimToSize makes capacity equal to size, so the array holds exactly one slot per free
        // letter.
        devicename = new String[avaliableRoot.capacity()];
        avaliableRoot.toArray(devicename);
        devicename[0] = devicename[0].substring(0, 2);
    }//logToNas

    /**
     * Sends with no added data and does not clear navi_reply first, unlike the overloads below.
     */
    public void send(String id) {
        engine.setIdent(id);
        engine.sendRequest();
    }

    /**
     * Returns without sending when key or value is null, leaving navi_result from the previous
     * request. It is the only overload here that uses sendRequestImmediately.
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
     * navi_reply is cleared before sending so entries from an earlier reply are not read as part
     * of this one.
     */
    public void send(String id, String key1, String value1, String key2, String value2) {
        engine.setIdent(id);
        engine.addData(key1, value1);
        engine.addData(key2, value2);
        engine.navi_reply.clear();
        engine.sendRequest();
    }

    /**
     * Same as the two-pair form with a third key and value added; navi_reply is cleared first for
     * the same reason.
     */
    public void send(String id, String key1, String value1, String key2, String value2, String key3, String value3) {
        engine.setIdent(id);
        engine.addData(key1, value1);
        engine.addData(key2, value2);
        engine.addData(key3, value3);
        engine.navi_reply.clear();
        engine.sendRequest();
    }

    /**
     * Volume name mapped to the list of folder names on it; DELETESHAREFOLDER uses it to find
     * which volume holds a folder.
     */
    private Map folderVolumeMap = new HashMap();
    
    /**
     * Flattens shareFolders into folder and folderVolumeMap, adds USBDISK when smbclient lists it,
     * refreshes netViewFolders for a LAN NAS, sorts, notifies FOLDER_DATA, and returns
     * engine.navi_result as it stands. Example: [{volume=/VOLUME1, folder1=A, folder2=B}] gives
     * folder {"1":A,"2":B} before sorting and folderVolumeMap {/VOLUME1:[A,B]}.
     */
    protected int receiveData() {
        folder.clear();
        folderVolumeMap.clear();
        int index = 1;
        Iterator it = shareFolders.listIterator();
        Map folderMap = null;
        while (it.hasNext()) {
            folderMap = (Map) it.next();
            List list = new ArrayList();
            Iterator it2 = folderMap.keySet().iterator();
            Object key = null;
            // A map without a "volume" key files its folders under a null key in folderVolumeMap,
            // which HashMap allows.
            String volumename = null;
            while (it2.hasNext()) {
                key = it2.next();
                if (key.equals("volume")) {
                    volumename = (String) folderMap.get(key);
                    continue;
                }else{
                    list.add(folderMap.get(key));
                    // Folders of all volumes share one table under a running key, while
                    // folderVolumeMap keeps each list per volume.
                    folder.put(String.valueOf(index++), folderMap.get(key));
                }
            }
            folderVolumeMap.put(volumename, list);
        }

        // checkUsbDisk also records its answer in hasUSB.
        boolean isUsbAlive = checkUsbDisk();
        if (isUsbAlive) {
            // USBDISK is stored under the next free key.
            // sortFolder then renumbers everything from 1.
            folder.put(String.valueOf(index), USBDISK);
        }
        // The client-side share list is refreshed here only for a LAN NAS.
        if (mainResource.getNASData().isLanNAS()) {
            netView(isUsbAlive);
        }
        // sortFolder also sorts netViewFolders, so it runs after netView has refilled that list.
        sortFolder();
        notifyObserser(FOLDER_DATA, engine.navi_result);
        return engine.navi_result;

    }


    private final int AFP_PORT = 548;
    private final int DSI_REQUEST = 0;
    private final int CMD_GET_STATUS = 3;

    private final int CMD_OPEN_SESSION = 4;
    private final int CMD_LOGIN_EXT = 63;
    private final int CMD_COMMAND = 2;
    private int socketTimeoutTimes = 1;

    /**
     * Refreshes netViewFolders and returns false when the AFP login throws or, on Windows, when no
     * share host is configured. On Mac the reply is split on "~", so "PUBLIC~MUSIC" gives [PUBLIC,
     * MUSIC], and the list is cleared only after login succeeds, so a failure keeps the old list.
     * For other OS codes it returns true and changes nothing.
     */
    private boolean netView(boolean hasUSB) {

        if (mainResource.getOS() == 12288) {

            synchronized (netViewFolders) {
                try {

                    // Logs in over AFP with the session's user name and password against the NAS
                    // IP; the returned string holds the share names.
                    String afpFolders = DHCast128AFPLogger.login(
                            mainResource.getUsername(),
                            mainResource.getPassword(),
                            mainResource.getNASData().getIP());

                    String[] splittedFolders = afpFolders.split("~");

                    netViewFolders.clear();

                    for (int i = 0; i < splittedFolders.length; i++) {
                        netViewFolders.add(splittedFolders[i]);
                    }

                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }

        } else if (mainResource.getOS() == 4096) {
            String ip = mainResource.getNASData().getIP();
			//for VessRAID
            if (mainResource.getNASData().isChannelVessRAID()) {
                String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
                ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                if (ip == null || "".equals(ip)) {
                    return false;
                }
            }
            // The cast requires the handler to return an ArrayList or null; any other List type
            // would throw ClassCastException.
            netViewFolders = (ArrayList) NetworkFolderHandler.getWindowsNetworkResource(ip);
        }
        return true;
    }

    /**
     * Runs "smbclient -L" against the share host, writes one empty line to its input, joins all
     * stdout lines with no separators, and reports whether "USBDISK" occurs. Any exception,
     * including a missing smbclient binary, gives false and clears hasUSB.
     */
    private boolean checkUsbDisk() {
        try {
            String ip = mainResource.getNASData().getIP();
			//for VessRAID
            if (mainResource.getNASData().isChannelVessRAID()) {
                String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
                ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                if (ip == null || "".equals(ip)) {
                    return false;
                }
            }
            String command = "smbclient -L //" + ip;
            Process exe = Runtime.getRuntime().exec(command);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
            exe.getOutputStream()));
            bw.write(lineSeparator, 0, lineSeparator.length());
            bw.flush();
            bw.close();
            BufferedReader br = new BufferedReader(new InputStreamReader(
            exe.getInputStream()));
            String message = br.readLine();
            StringBuffer sb = new StringBuffer();
            while (message != null) {
                sb.append(message);
                message = br.readLine();
            }
            br.close();

            // The test is > 0, so a match only at the very first character of the joined output is
            // not counted.
            if ((sb.toString().indexOf(USBDISK)) > 0) {
                hasUSB = true;
            } else {
                hasUSB = false;
            }
            return hasUSB;
        } catch (Exception e) {
            hasUSB = false;
            return false;
        }
    }

    public boolean getFolderGot() {
        return folderdatagot;
    }

    public boolean getPermisionGot() {
        return permissiongot;
    }

    public boolean getDoing() {
        return doing;
    }

    /**
     * Returns the live table; the next fetch clears and refills this same object.
     */
    public Hashtable getFolders() {
        return folder;
    }

    /**
     * Returns the live list that parseFolderDatas and the WAN branch of process clear and refill.
     */
    public List getPermission() {
        return permissions;
    }

    public Vector getKey() {
        return userModel;
    }

    public Hashtable getMountedFolder() {
        return folderMounted;
    }

    /**
     * On Windows it connects IPC to the share host with the NAS user name and password, then
     * reloads the share list and sorts. On any other OS code it returns the current list
     * unchanged. If isChannelVessRAID is true and no host is configured, it shows a message and
     * returns the old list.
     */
    public ArrayList getNetViewFolders() {
        if (mainResource.getOS() == 4096) {
            String ip = mainResource.getNASData().getIP();
			//for VessRAID
            if (mainResource.getNASData().isChannelVessRAID()) {
                String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
                ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                if (ip == null || "".equals(ip)) {
                    JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Host IP has not been setting!");
                    return netViewFolders;
                }
            }
            NetworkFolderHandler.mountWindowsIPC(ip, mainResource.getNASData().getUsername(), mainResource.getNASData().getPassword());
            netViewFolders = (ArrayList) NetworkFolderHandler.getWindowsNetworkResource(ip);

            if (netViewFolders == null || netViewFolders.size() == 0) {
                return netViewFolders;
            }

            // Each call sorts netViewFolders in place and also renumbers the folder table.
            for (int i = 0; i < netViewFolders.size(); i++) {
                sortFolder();
            }
        }
        return netViewFolders;
    }

    public boolean hasVolume() {
        return hasVolume;
    }

    public boolean hasUSB() {
        return hasUSB;
    }

    /**
     * Only the poll timer is cancelled; a cancelled Timer rejects new tasks, so polling stays off
     * for this instance.
     */
    public void stopProcess() {
        if (outterTimer != null) {
            outterTimer.cancel();
        }
    }

    /**
     * Dialog that notifyObserser disposes on a logout, a timeout or an unknown result code.
     */
    public void setBusyDialog(BusyDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Volume used by the next CREATESHAREFOLDER; starts empty and is set through setVolumeName
     * before process(3).
     */
    private String volumeName = "";
    public void setVolumeName(String name) {
        volumeName = name;
    }


    /**
     * Copy of the navi_getFolderCombination reply: keys "1" to "n" whose values are "~"-joined
     * strings, an ident first and then key=value pairs.
     */
    Map folderDatas = new HashMap();
    /**
     * Runs one operation synchronously on the calling thread and reports through observers, so the
     * caller waits for the NAS reply.
     */
    public void process(int ID) {
        int i = 0;
        switch (ID) {
            case GETSHAREFOLDER:
                if (doing) {
                    return;
                }
                doing = true;
                // With iUseFirmware 2 on a WAN NAS where isChannelVessRAID is false, only the
                // current user's rights are fetched. Reply {A=2, B=1} gives shareFolders [{1:A,
                // 2:B, volume:/VOLUME1}] and permissions [{folder:A, user:2}, {folder:B, user:1}].
                if (ShareFolder.iUseFirmware == 2
                		&& mainResource.getNASData().isWanNAS() && !mainResource.getNASData().isChannelVessRAID()) {
                    shareFolders.clear();
                    permissions.clear();
                    sysInfo.clear();
                    engine.setIdent("navi_getShareFolderPermission");
                    engine.addData("user", mainResource.getUsername());
                    engine.sendRequest();
                    Iterator it = engine.navi_reply.keySet().iterator();
                    String key;
                    Map mapShareFolder = new HashMap();
                    i = 0;
                    while (it.hasNext()) {
                        key = (String) it.next();
                        i++;
                        mapShareFolder.put(String.valueOf(i), key);
                        Map mapPermession = new HashMap();
                        mapPermession.put("folder", key);
                        mapPermession.put(mainResource.getUsername(), engine.navi_reply.get(key));
                        permissions.add(mapPermession);
                    }
                    mapShareFolder.put("volume", "/VOLUME1");
                    shareFolders.add(mapShareFolder);
                }  else {
                    // Otherwise one combined request returns system info, folder lists and
                    // permissions. They are copied out of navi_reply, so later requests that clear
                    // it cannot change what is parsed.
                    folderdatagot = false;
                    engine.setIdent("navi_getFolderCombination");
                    engine.sendRequest();
                    Iterator it = engine.navi_reply.keySet().iterator();
                    Object key = null;
                    folderDatas.clear();
                    while (it.hasNext()) {
                        key = (Object) it.next();
                        folderDatas.put(key, engine.navi_reply.get(key));
                    }
                    parseFolderDatas();
                }
                // receiveData runs after either branch and supplies the result code.
                result = receiveData();
                if (result == NAVI_RESULT_SUCCESS) {
                    // The per-folder vectors are rebuilt only on success; on any other result the
                    // previous array stays.
                    permission = new Vector[folder.size()];
                    for (int j = 0; j < permission.length; j++) {
                        permission[j] = new Vector();
                    }
                }
                folderdatagot = true;
                doing = false;
                break;
            // Picks the first volume whose folder list contains foldername; if none does, an empty
            // volume name is sent. folderVolumeMap is filled only by receiveData, so a fetch must
            // come first. Observers get "del_SUCCESS" or "del_FAIL".
            case DELETESHAREFOLDER:
                folderdatagot = false;
                String _volumeName = "";
                Iterator ittt = folderVolumeMap.keySet().iterator();
                String volumeKey = "";
                
                while(ittt.hasNext()){
                    volumeKey = (String)ittt.next();
                    List folderList = (List)folderVolumeMap.get(volumeKey);
                    if(folderList.contains(foldername)){
                        _volumeName = volumeKey;
                        break;
                    }
                }
                
                send("navi_delFolder", "volume", _volumeName, "folder", foldername);
                folderdatagot = true;
                notifyObserser("del", engine.navi_result);
                break;
            // Sends the folder with the volume set by setVolumeName; the folder table is not
            // refetched by this case.
            case CREATESHAREFOLDER:
                folderdatagot = false;

                String newFolderName = foldername;

                send("navi_addFolder", "volume", volumeName, "folder", newFolderName);
                folderdatagot = true;
                notifyObserser(CREATE_FOLDER, engine.navi_result);

                break;
            // Sends navi_setPermission without adding any data and without clearing navi_reply
            // first.
            case SETPERMISSION:
                folderdatagot = false;
                send("navi_setPermission");
                folderdatagot = true;
                notifyObserser(SET_PERMISSION_DATA, engine.navi_result);
                break;
            // Builds userModel from the first permission map with more than one entry, keeping
            // each key other than "folder" whose value is one digit from 0 to 2. For example,
            // {folder=PUBLIC, u1=2, u2=x} gives [u1]. With no such map, observers get "null_FAIL"
            // and nothing else changes.
            case GETPERMISSION:
                permissiongot = false;
                error = false;
                int index = -1;
                for (i = 0; i < permissions.size(); i++) {
                    if (((Map) permissions.get(i)).size() > 1) {// 找出第一张有user資訊的List <Map>
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    notifyObserser(null, 1);
                    return;
                }
                
                Map firstPerMap = (Map) permissions.get(index);
                Iterator it = firstPerMap.keySet().iterator();
                String key = null;
                String value = null;
                userModel.clear();
                while (it.hasNext()) {
                    key = (String) it.next();
                    value = (String) firstPerMap.get(key);
                    // matches() needs the whole value to be a single digit 0, 1 or 2, so "12" or
                    // "" are left out.
                    if (Pattern.compile("[0-2]{1}").matcher(value).matches() && !"folder".equals(key)) {
                        userModel.addElement(key);
                    }
                }
                folderdatagot = true;
                // folderMounted is refreshed before observers hear that the permission data is
                // ready.
                getDevice();
                // This case sends no request, so the code reported is engine.navi_result from
                // whatever request ran last.
                notifyObserser(PERMISSION_DATA, engine.navi_result);
                doing = false;
                break;
            // Code 6, code 1 and any unknown code only send "onlyAdmin_SUCCESS".
            case GETSHAREFOLDER_IMMEDIATELY:
            default:
                notifyObserser("onlyAdmin", 0);
                break;
        }
    }

    public int getEngineResult() {
        return engine.navi_result;
    }

    /**
     * Maps a result code to events. 0 sends arg plus "_SUCCESS" and 1 sends arg plus "_FAIL". 7
     * disposes the busy dialog, sends "logout", shows the logout dialog and re-inits. 44 disposes
     * the dialog and shows a timeout message but notifies no observer. Any other code disposes the
     * dialog and sends arg plus "_FAIL".
     */
    private void notifyObserser(String arg, int navi_result) {
        // Observable delivers to observers only after setChanged, so it comes first for every
        // branch.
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
            // If the logout came from a GETSHAREFOLDER fetch, doing is still true and the nested
            // process(0) returns at once; on Mac the following process(5) still runs.
            init(true);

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
     * Clears the three parsed collections, then reads folderDatas by keys "1" up to its size,
     * skipping missing keys. Each entry goes to the parser chosen by its first "~" field. For
     * example, "ident=navi_getFolders~volume=/VOLUME1~folder1=A" goes to parseFolders. Unknown
     * idents are ignored. With only keys "1" and "3", the size is 2, so "3" is never read.
     */
    private void parseFolderDatas() {
        shareFolders.clear();
        sysInfo.clear();
        permissions.clear();
        int identCnt = 1;
        String identValue = null;
        while (identCnt <= folderDatas.size()) {
            identValue = (String) folderDatas.get(String.valueOf(identCnt));
            if (identValue == null) {
                identCnt++;
                continue;
            }
            String[] idxes = identValue.split("~");
            String ident = idxes[0];

            if ("ident=navi_getSysinfo".equals(ident)) {
                parseSysinfo(idxes);
            } else if (("ident=navi_getFolders").equals(ident)) {
                parseFolders(idxes);
            } else if (("ident=navi_getPermission").equals(ident)) {
                parseFolderPermissions(idxes);
            }
            identCnt++;
        }
    }

    List shareFolders = new ArrayList();

    /**
     * Builds one map per call from the pairs after the ident and appends it to shareFolders. A
     * "volume=" pair is always kept. Another pair is kept only if no earlier map already holds its
     * value, so a folder listed under two volumes stays with the first. "folder1=A" stores folder1
     * mapped to A.
     */
    private final void parseFolders(String[] idxes) {
        try {
            int position;
            int index = 1;
            Map folderMap = new HashMap();
            String folderName;

            // The loop runs once per pair after the ident. A one-element array adds an empty
            // map.
            for (int j = 1; j < idxes.length; j++) {
                position = idxes[index].indexOf("=");
                // With no "=", position is -1 and substring(0) yields the whole entry, which then
                // only feeds the duplicate check.
                folderName = idxes[index].substring(position + 1);

                boolean canAdd = true;
                for (int i = 0; i < shareFolders.size(); i++) {
                    Map innerMap = (Map) shareFolders.get(i);
                    canAdd = idxes[index].startsWith("volume=") || !innerMap.containsValue(folderName);
                    if (!canAdd) {
                        break;
                    }
                }
                if (canAdd && position >= 0) {
                    folderMap.put(idxes[index].substring(0, position), folderName);
                }

                if (index != idxes.length - 1) {
                    index++;
                }
            }
            shareFolders.add(folderMap);
        } catch (Exception e) {
            // A pair without "=" is skipped; any exception clears the whole list, not just this
            // entry.
            shareFolders.clear();
        }
    }

    List permissions = new ArrayList();

    /**
     * Turns the pairs after the ident into one map and appends it, so
     * "ident=navi_getPermission~folder=A~u1=2" gives {folder=A, u1=2}. The loop runs once more
     * than there are pairs, and the extra pass rewrites the last pair with the same value. A bare
     * ident or a pair without "=" throws, and the catch empties permissions, including maps from
     * earlier calls.
     */
    private final void parseFolderPermissions(String[] idxes) {
        try {
            int position;
            int index = 1;
            Map per = new HashMap();
            for (int j = 0; j < idxes.length; j++) {
                position = idxes[index].indexOf("=");
                per.put(idxes[index].substring(0, position), idxes[index].substring(position + 1));
                if (index != idxes.length - 1) {
                    index++;
                }
            }
            permissions.add(per);
        } catch (Exception e) {
            permissions.clear();
        }
    }

    Map sysInfo = new HashMap();

    /**
     * Adds each key=value pair after the ident into sysInfo. A pair without "=" throws on
     * substring(0, -1), and the catch empties sysInfo, including pairs already added.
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
     * Sorts netViewFolders in place, ignoring any failure such as a null list. It then renumbers
     * folder by sorting its values in natural String order and storing them again under keys "1"
     * to "n". For example, {"1":VIDEO,"2":MUSIC,"3":USBDISK} becomes
     * {"1":MUSIC,"2":USBDISK,"3":VIDEO}; upper-case names sort before lower-case ones.
     */
    private void sortFolder() {
        try {
            Collections.sort(netViewFolders);
        } catch (Exception ex) {
        }
//取出來
        List tempFolder = new ArrayList();
        Iterator it = folder.keySet().iterator();
        Object listKey = null;
        while (it.hasNext()) {
            listKey = it.next();
            tempFolder.add(folder.get(listKey));
        }

//排序
        Collections.sort(tempFolder);
//放回去
        folder.clear();
        for (int i = 0; i < tempFolder.size(); i++) {
            folder.put(String.valueOf(i + 1), tempFolder.get(i));
        }
    }

    /**
     * Local host name from InetAddress, or null when the lookup fails; used as the first part of
     * the sparse bundle name.
     */
    public static String getMacOSHostName() {

        String LOCALHOSTNAME = null;

        try {
            LOCALHOSTNAME = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }

        return LOCALHOSTNAME;
    }

    /**
     * Matches an "ether" line of ifconfig output and captures the six colon-separated pairs.
     */
    private static final Pattern PATTERN_MAC_ETHERNET_ADDRESS = Pattern
            .compile("\\s*ether\\s(..:..:..:..:..:..)");

    /**
     * Captures the path that follows "created: " in hdiutil output.
     */
    private static final Pattern PATTERN_MAC_SPARSE_BUNDLE = Pattern
            .compile("created:\\s(.*)");

    /**
     * Error text hdiutil writes when the target already exists.
     */
    private static final Pattern PATTERN_MAC_SPARSE_BUNDLE_FILE_EXISTED = Pattern
            .compile("hdiutil: create failed - File exists");

    /**
     * Reads "ifconfig en0" and returns the first ether address with its colons removed, so
     * "00:1a:2b:3c:4d:5e" gives "001a2b3c4d5e". With no match the loop ends with message null, so
     * null is returned; an exception also gives null.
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

            return message;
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
    }

    /**
     * Manual entry point: runs the sparse bundle setup for "PUBLIC" and builds a File from the
     * path the model reports.
     */
    public static void main(String[] arg) {

        TimeMachineInitiatorModel model = initiateTimeMachine("PUBLIC");
        File file2 = new File(model.getSparseBundleFilePath());

    }

    /**
     * Copies recursively: destination directories are created as needed and each child is walked,
     * while files go through copyFile. A source that is not a directory is copied as a single
     * file. mkdir creates one level only, so dstDir's parent must already exist.
     */
    public static void copyDirectory(File srcDir, File dstDir) throws IOException {
        if (srcDir.isDirectory()) {
            if (!dstDir.exists()) {
                dstDir.mkdir();
            }
            String[] children = srcDir.list();
            for (int i = 0; i < children.length; i++) {
                if ((new File(srcDir, children[i])).isDirectory()) {
                    copyDirectory((new File(srcDir, children[i])), (new File(dstDir, children[i])));
                } else {
                    copyFile(new File(srcDir, children[i]), new File(dstDir, children[i]));

                }
            }
        } else {
            copyFile(srcDir, dstDir);
        }
    }

    /**
     * Copies by mapping the whole source read-only and writing that buffer to the destination
     * channel; opening the FileOutputStream truncates any existing content. A source larger than
     * Integer.MAX_VALUE bytes cannot be mapped in one piece, so map throws.
     */
    static void copyFile(File src, File dst) throws IOException {
        if (!dst.exists()) {
            dst.createNewFile();
        }
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel fIChan = null, fOChan = null;
        long fSize;
        MappedByteBuffer mBuf;
        fi = new FileInputStream(src);
        fo = new FileOutputStream(dst);
        fIChan = fi.getChannel();
        fOChan = fo.getChannel();
        fSize = fIChan.size();
        mBuf = fIChan.map(FileChannel.MapMode.READ_ONLY, 0, fSize);
        fOChan.write(mBuf);
        fIChan.close();
        fi.close();
        fOChan.close();
        fo.close();
    }

    /**
     * 1.Create the sparse bundle 2.Modify the file
     * com.apple.TimeMachine.MachineID.plist
     */
    public static TimeMachineInitiatorModel initiateTimeMachine(
            String folderName) {
        // Returns a model with errorID 0 and the created path on success. It uses errorID 2 with
        // the expected path when hdiutil reports the bundle exists, and 3 when no hardware UUID is
        // found; on an exception the model is returned as it stands. Steps: delete any old bundle,
        // write and run a temp shell script, read hdiutil output, then write the machine ID plist
        // on 10.6 or later.
        String sOSVersion = System.getProperty("os.version");
        Process p = null;
        BufferedReader br1 = null;
        BufferedReader br2 = null;

        FileWriter fwSetTimeMachine = null;
        FileWriter fwTimeMachine = null;

        TimeMachineInitiatorModel model = new TimeMachineInitiatorModel();

        try {
            // Create Sparsebundle
            String hostName = FolderData.getMacOSHostName();
            String macAddress = FolderData.getMacOSMacAddress();
            // The bundle lives in the home directory as host_mac.sparsebundle, such as
            // "mbp_001a2b3c4d5e.sparsebundle"; a failed host or MAC lookup puts the text "null" in
            // its place.
            String sSparseBundle = System.getProperty("user.home")+ File.separator + hostName + "_" + macAddress+".sparsebundle";
            File fSparseBundle = new File(sSparseBundle);
            // Any old bundle is deleted first so hdiutil can create a fresh one under the same
            // name.
            if(fSparseBundle.exists()){
              deleteDir(fSparseBundle);
            }

            // deleteOnExit removes the script when the JVM exits, not right after the script runs.
            File scriptFile = File.createTempFile("setTimeMachine", ".sh");
            scriptFile.deleteOnExit();
            fwSetTimeMachine = new FileWriter(scriptFile);
            fwSetTimeMachine.write("#!bin/sh\n");
            // The version is compared numerically, so for example "10.10" counts as newer than
            // "10.6".
            if (isVersionAtLeast(sOSVersion, 10, 6)) {// let Time Machine list network volumes
                fwSetTimeMachine.write("defaults write com.apple.systempreferences TMShowUnsupportedNetworkVolumes 1\n");
            }
            // hdiutil runs from the home directory, so the relative bundle name resolves to the
            // same path that was checked and deleted above.
            fwSetTimeMachine.write("cd " + System.getProperty("user.home") + "\n");
            // the volume name is single-quoted for the shell
            fwSetTimeMachine.write(new StringBuilder()
                    .append("hdiutil create -fs \"Case-sensitive Journaled HFS+\" -volname '").append(String.valueOf(folderName).replace("'", "'\\''")).append("' ").append(hostName).append("_").append(macAddress).append(".sparsebundle")
                    .append('\n').toString());

            // Closed before the script runs so its full text is on disk; the second close in
            // finally has no further effect.
            fwSetTimeMachine.close();

            p = Runtime.getRuntime().exec(new String[]{"sh", scriptFile.getAbsolutePath()});

            br1 = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String message = null;
            Matcher m = null;

            // stdout is read to its end before stderr; if several "created:" lines appear, the
            // last one sets the path.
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
            while ((message = br2.readLine()) != null) {

                m = PATTERN_MAC_SPARSE_BUNDLE_FILE_EXISTED.matcher(message);

                // errorID 2 returns before the plist step, with the path rebuilt from host name
                // and MAC address rather than taken from hdiutil output.
                if (m.find()) {
                    model.setErrorID(2);
                    model.setSparseBundleFilePath(System.getProperty("user.home") + File.separator + hostName + "_" + macAddress  + ".sparsebundle");
                    return model;
                }

            }

            // modify plist file
            if (isVersionAtLeast(sOSVersion, 10, 6)) {
                // The hardware UUID becomes the plist's host ID; if it is null or empty, the
                // method stops with errorID 3 and writes no plist.
                String sHardwareUUID = Utility.getHardwareUUID();
                if (sHardwareUUID == null || sHardwareUUID.length() <= 0) {
                    model.setErrorID(3);
                    return model;
                }
                String sSparseBundleFilePath = model.getSparseBundleFilePath();
                // The plist is written inside the bundle directory, at the path hdiutil reported.
                fwTimeMachine = new FileWriter(model.getSparseBundleFilePath()
                        + "/com.apple.TimeMachine.MachineID.plist");
                fwTimeMachine
                        .write("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n");
                fwTimeMachine
                        .write("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\"> \n");
                fwTimeMachine.write("<plist version=\"1.0\"> \n");
                fwTimeMachine.write("<dict> \n");
                fwTimeMachine
                        .write("<key>com.apple.backupd.HostUUID</key> \n");
                fwTimeMachine.write("<string>" + sHardwareUUID + "</string> \n");
                fwTimeMachine.write("</dict> \n");
                fwTimeMachine.write("</plist> \n");

                fwTimeMachine.close();
                // errorID is set to 0 again once the plist has been written.
                model.setErrorID(0);
            }

            return model;
        } catch (Exception e) {

            // Exceptions are swallowed; the caller sees only the errorID and path the model holds
            // at that point.
            return model;
        } finally {

            // Each resource is closed in its own try, so one failing close does not skip the
            // others.
            if (fwSetTimeMachine != null) {
                try {
                    fwSetTimeMachine.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }// end if

            if (fwTimeMachine != null) {
                try {
                    fwTimeMachine.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }// end if

            if (br1 != null) {
                try {
                    br1.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }// end if

            if (br2 != null) {
                try {
                    br2.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }// end if
        }// end try
    }// end method

    /**
     * Compares major first and then minor. The minor part is cut at its first non-digit, so
     * "10.6beta" gives minor 6, and a version with no dot counts as minor 0. "11.2" passes on the
     * major alone. Null, a non-numeric major or an empty minor such as "10.x" returns false.
     */
    private static boolean isVersionAtLeast(String version, int major, int minor) {
        try {
            String[] parts = version.split("\\.");
            int vMajor = Integer.parseInt(parts[0].trim());
            int vMinor = parts.length > 1 ? Integer.parseInt(parts[1].replaceAll("[^0-9].*$", "")) : 0;
            return vMajor > major || (vMajor == major && vMinor >= minor);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives the same host_mac name that initiateTimeMachine creates, without the home directory;
     * it runs ifconfig again on each call.
     */
    public static String getDesiredSParseBundleFilename() {

        return getMacOSHostName() + "_" + getMacOSMacAddress() + ".sparsebundle";
    }

    /**
     * Deletes depth-first: files and subdirectory contents go first, then the directory itself. It
     * returns true whenever it finishes, whether or not each delete succeeded.
     */
    public static boolean deleteDir(File srcDir){
        //get a list of files in directory
        if(srcDir.isDirectory()){
            File[] files = srcDir.listFiles();

        for (int i = 0; i < files.length; i++) {
         //delete the files
            if(files[i].isDirectory()){
             deleteDir(files[i]);
            }else{
            files[i].delete();
            }
        }
        }
        //delete top directory
        srcDir.delete();

            return true;
        }


}// end class
