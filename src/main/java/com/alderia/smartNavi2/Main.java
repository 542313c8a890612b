/*
 * Builds and runs the main desktop window for managing NAS, DAS and V4 storage devices. The
 * constructor picks a UI language from the config store or the system locale, checks that the
 * local database opens, and lays out the Swing frame: header, device tree, dashboard, central
 * content panel and footer. It then fills a shared MainResource and finishes startup on a
 * background thread, which restores the default device's drop-zone and event-notice settings,
 * starts daemon plug-ins and schedules a remount of saved network shares. When a device is opened,
 * initContentPanel loads its plug-ins and starts a periodic dashboard refresh, and displayWelcome
 * undoes that. Menu handlers save each choice to the config store, and a language change passes
 * through updateUI.
 */
package com.alderia.smartNavi2;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.About;
import com.alderia.smartNavi.MSNFrame;
import com.alderia.smartNavi.commonAction.DASChecker;
import com.alderia.smartNavi.commonAction.HelpGenerator;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.dashboard.DashBoard;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NASFinder;
import com.alderia.smartNavi.nas.NaviHttpEngin;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.PluginUtil;
import com.alderia.smartNavi.util.BusyGlassPane;
import com.alderia.smartNavi.v4.V4Data;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelCenter;
import com.alderia.smartNavi2.uiComponent.PanelUp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The constructor stores the frame in _self, so getInstance returns the most recently constructed
 * frame, or null before any construction has started.
 */
public class Main extends javax.swing.JFrame {

    //Constants, Packaging-related constants
    public final static boolean IS_APPLE = false;
    /**
     * The version label built in initComponents uses its own string literal, so changing this
     * constant does not change the text shown in the window.
     */
    public final static String VERSION = "1.9.0.1_b7";
    public final static boolean DEBUG = true;
    /**
     * All plug-in, library, log and database paths below are built from the working directory read
     * once at class load, so starting the program from another directory moves every one of them.
     */
    public final static String CURRENT_FOLDER = System.getProperty("user.dir");
    public final static String HOME_FOLDER = System.getProperty("user.home");
    public final static String LOCATION_PLUGIN_LIST = CURRENT_FOLDER + File.separatorChar + "plugin" + File.separatorChar + "plugin.list";
    public final static String LOCATION_LOG = CURRENT_FOLDER + File.separator + "log";
    public final static String PROGRAM_LOCATION_DB = IS_APPLE ? CURRENT_FOLDER : CURRENT_FOLDER;
    public final static String DB = ".SmartNAVI";
    public final static String PARENT_LOCATION_DB = IS_APPLE ? PROGRAM_LOCATION_DB + DB : PROGRAM_LOCATION_DB;
    /**
     * Because IS_APPLE is false, the parent folder is the working directory itself; for example,
     * /opt/app gives a database at /opt/app/db/smartDB and a config file at
     * /opt/app/db/config.cfg.
     */
    public final static String LOCATION_DB = PARENT_LOCATION_DB + File.separatorChar + "db" + File.separatorChar + "smartDB";
    public final static String LOCATION_CONFIG_FILE = PARENT_LOCATION_DB + File.separatorChar + "db" + File.separator + "config.cfg";
    public final static String LOCATION_PLUGIN = CURRENT_FOLDER + File.separatorChar + "plugin" + File.separatorChar;
    public final static String LOCATION_LIB = CURRENT_FOLDER + File.separatorChar + "lib" + File.separatorChar;
    /**
     * Each space is escaped with a backslash, because the replacement string is a backslash
     * followed by a space; for example, /My Apps becomes /My\ Apps/help.
     */
    public final static String URL_HELP = CURRENT_FOLDER.replaceAll(" ", "\\\\ ") + "/help";
    public final static String NATIVELIB_PATH = CURRENT_FOLDER + File.separatorChar + "\\nativeLib" + File.separatorChar;
    public final static String SAFARI_LOCATION = "open ";
    public final static String OSNAME_WINDOWS = "Windows";
    public final static String OSNAME_LINUX = "Linux";
    public final static String OSNAME_MAC = "Mac OS";
    public final static String OS_NAME = System.getProperty("os.name");
    /**
     * Each OS test is a substring match on os.name, so "Windows 7" sets both IS_WINDOWS and
     * IS_WINDOWS_7, and "Mac OS X" sets IS_MAC.
     */
    public final static boolean IS_WINDOWS = OS_NAME.indexOf(OSNAME_WINDOWS) >= 0;
    public final static boolean IS_MAC = OS_NAME.indexOf(OSNAME_MAC) >= 0;
    public static final boolean IS_LINUX = OS_NAME.indexOf(OSNAME_LINUX) >= 0;
    public static final String OSNAME_WINDOWS_7 = "Windows 7";
    public static final boolean IS_WINDOWS_7 = OS_NAME.indexOf(OSNAME_WINDOWS_7) >= 0;
    //Constants, Language
    public final static String LANGUAGE_ENGLISH = "en";
    /**
     * These codes are compared with the language code joined to the country code, as
     * setDefaultLanguage builds them; for example, zh plus TW gives zhTW. German and Russian are
     * tested only as lower-case prefixes, so any country suffix still matches them.
     */
    public final static String LANGUAGE_TRADITIONAL_CHINESE = "zhTW";
    public final static String LANGUAGE_SIMPLIFED_CHINESE = "zhCN";
    public final static String LANGUAGE_JAPANESE = "jaJP";
    public final static String LANGUAGE_KOREAN = "koKR";
    public final static String LANGUAGE_FRENCE = "frFR";
    public final static String LANGUAGE_GERMAN = "de";
    public final static String LANGUAGE_RUSSIA = "ru";
    public final static String LANGUAGE_ITALY = "itIT";
    public final static String LANGUAGE_ARABIA = "ar";
    /**
     * The display names act as the stored config value, as the radio-button names and as the keys
     * in changeLanguage and checkDefaultLanguage, which all compare them exactly; renaming one
     * breaks the link between the config file and the menu.
     */
    public final static String DISPLAYNAME_LANGUAGE_ENGLISH = "English";
    public final static String DISPLAYNAME_LANGUAGE_TRADITIONAL_CHINESE = "Traditional Chinese";
    public final static String DISPLAYNAME_LANGUAGE_SIMPLIFIED_CHINESE = "Simplified Chinese";
    public final static String DISPLAYNAME_LANGUAGE_FRENCE = "French";
    public final static String DISPLAYNAME_LANGUAGE_GERMANY = "German";
    public final static String DISPLAYNAME_LANGUAGE_SPANISH = "Spanish";
    public final static String DISPLAYNAME_LANGUAGE_RUSSIA = "Russian";
    public final static String DISPLAYNAME_LANGUAGE_KOREAN = "Korean";
    public final static String DISPLAYNAME_LANGUAGE_JAPANESE = "Japanese";
    public final static String DISPLAYNAME_LANGUAGE_ITALY="Italian";
    /**
     * DND_KEY serves two purposes: it is the config key that holds "yes" or "no" for the drop-zone
     * option, and it is the property name passed to the drop-zone daemon plug-in after that value
     * changes.
     */
    private final String DND_KEY = "dnd";
    /**
     * ALREADYMOUNTED and PREFIX are exact lines from mount_afp's error stream; autoRemount keeps a
     * share when PREFIX is followed by ALREADYMOUNTED, treating it like a successful mount.
     */
    final String ALREADYMOUNTED = "mount_afp: the volume is already mounted";
    final String PREFIX = "mount_afp: the mount flags are 0000 the altflags are 0020";

    /**
     * Each icon is loaded from the classpath through the default Toolkit; getIcons returns the six
     * of them from the smallest to the largest.
     */
    public static final Image ICON_16x16 = Toolkit.getDefaultToolkit().getImage(Main.class.getResource("/com/alderia/smartNavi2/resource/image/icon16x16.png"));
    public static final Image ICON_32x32 = Toolkit.getDefaultToolkit().getImage(Main.class.getResource("/com/alderia/smartNavi2/resource/image/ICON32x32.png"));
    public static final Image ICON_48x48 = Toolkit.getDefaultToolkit().getImage(Main.class.getResource("/com/alderia/smartNavi2/resource/image/ICON48x48.png"));
    public static final Image ICON_64x64 = Toolkit.getDefaultToolkit().getImage(Main.class.getResource("/com/alderia/smartNavi2/resource/image/ICON64x64.png"));
    public static final Image ICON_128x128 = Toolkit.getDefaultToolkit().getImage(Main.class.getResource("/com/alderia/smartNavi2/resource/image/ICON128x128.png"));
    public static final Image ICON_256x256 = Toolkit.getDefaultToolkit().getImage(Main.class.getResource("/com/alderia/smartNavi2/resource/image/ICON256x256.png"));

    /**
     * These are fully qualified plug-in class names for PluginUtil.loadComponent; in this class,
     * only the drop-zone daemon name is passed to it.
     */
    public static final String MAINCLASS_COMMON_SMARTSYNC = "com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC";
    public static final String MAINCLASS_COMMON_MEDIACENTER = "com.alderia.smartNavi.plugins.mediacenter.MediaCenter";
    public static final String MAINCLASS_NAS_SETUPWIZARD = "com.alderia.smartNavi.plugins.setupwizard.SetupWizard";
    public static final String MAINCLASS_NAS_SHAREFOLDER = "com.alderia.smartNavi.plugins.sharefolder.ShareFolder";
    public static final String MAINCLASS_NAS_DNDDAEMON = "com.alderia.smartNavi.plugins.dnddaemon.DnDDaemon";

    public static final String MAINCLASS_DAS_DASMANAGEMENT = "com.alderia.smartNavi.plugins.dasmanagement.DasManagement";
    public static final String MAINCLASS_DAS_EVENTNOTIFICATION = "com.alderia.smartNavi.plugins.eventlognotificationfordas.EventLogNotificationForDAS";

    /**
     * These are the two results of NaviHttpEngin.checkNASDomainType that this class acts on; any
     * other result leaves the drop-zone state unchanged in both initailize and
     * menuTopFunctionItemStateChanged.
     */
    public final static int DOMAIN_TYPE_NONE = 0;
    public final static int DOMAIN_TYPE_AD = 1;


    /**
     * This static resource is filled in by the constructor and shared with the device tree, the
     * system tray, every daemon plug-in and every plug-in started through tellPluginToDo.
     */
    private static MainResource mainResource;
    /**
     * changeLanguage replaces this bundle on every language switch, and updateString and the
     * splash messages read their text from it.
     */
    public static ResourceBundle bundle;
    private SmartDB db = SmartDB.getInstance();
    /**
     * This connection engine is built for the HTTPS port and passed to plug-ins through
     * mainResource.
     */
    private navi_ConnEngine nasHttpEngine = new navi_ConnEngine(navi_ConnEngine.PORT_HTTPS);
    /**
     * This timer is shared through mainResource; initailize uses it to schedule autoRemount.
     */
    private Timer scheduleTimer = new Timer();
    /**
     * This map is shared with plug-ins through mainResource. It holds the busy glass pane under
     * MEMORYMAP_GLASSPANE, and initailize expects a NASFinder under the key "nasFinder".
     */
    private Map memoryMap = new HashMap();
    private String defaultLanguage;
    /**
     * The value under this key is a flat list of four-field records, each ending in SEPARATOR:
     * mount point, remote share, user name and password.
     */
    private final String SHAREFOLDER_DB_KEY = "mountedFolder";
    public final static String MEMORYMAP_GLASSPANE = "glassPane";
    public final static String SEPARATOR = "|";
    /**
     * ITEMSELECTED and ITEMUNSELECTED have the same values as ItemEvent.SELECTED (1) and
     * ItemEvent.DESELECTED (2), which getStateChange returns.
     */
    protected final int ITEMSELECTED = 1;
    protected final int ITEMUNSELECTED = 2;
    private int upHeight = 100;
    private int selfHeight;
    static Logger log = Logger.getLogger(MSNFrame.class);

    private static final String HTML = "HTML";
    private static Main _self = null;

    public static Main getInstance() {
        return _self;
    }

    /** 
     * ICON_16x16
     * ICON_32x32
     * ICON_48x48
     * ICON_64x64
     * ICON_128x128
     * ICON_256x256
     * @return ArrayList
     */
    public final static ArrayList getIcons() {
        // Each call builds a new list, so a caller can change the list it gets back without
        // affecting the next caller.
        ArrayList images = new ArrayList();
        images.add(ICON_16x16);
        images.add(ICON_32x32);
        images.add(ICON_48x48);
        images.add(ICON_64x64);
        images.add(ICON_128x128);
        images.add(ICON_256x256);
        return images;
    }
    Map buttonImagesMap = new HashMap();
    /**
     * This is the period between dashboard refreshes, 30000 ms in both branches.
     */
    private final static int REST_TIME = IS_APPLE ? 30000 : 30000;
    /**
     * This field is null whenever refreshing is stopped. startToRefreshDashboard creates a fresh
     * Timer each time, because a cancelled Timer cannot schedule any more tasks.
     */
    private Timer timerRefreshDashboard;
    /**
     * toFullScreen saves the geometry in these fields and toNormalScreen restores it from them.
     */
    private Point selfLocationOtiginal;
    private Dimension selfSizeOriginal;
    private Dimension upSizeOriginal;
    private Dimension bottomSizeOriginal;
    private int bodyDividerLocation;

    /** Creates new form Main */
    public Main() {
        // _self is set first, so that code running during construction can reach this frame
        // through getInstance.
        _self = this;
        //Must change the language before initializing UI
        setDefaultLanguage();
        changeLanguage(defaultLanguage);
        if (IS_WINDOWS) {
            JDK6SplashScreen.showSplashScreenMessage(bundle.getString("Initializing UI"));
        }
        try {
            try {
                // If the system look and feel cannot be set, the error is only printed and Swing
                // keeps its default look.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (UnsupportedLookAndFeelException ex) {
                ex.printStackTrace();
            }
            try {
                // checkDataBase ends the program itself when no connection opens; any other
                // exception from these two checks also ends the process, with status 0.
                checkDataBase();
                checkNativeLibrary();
            } catch (Exception e) {
                System.exit(0);
            }
            // The tree row height is set before the components are built, so the device tree uses
            // 23-pixel rows from its first layout.
            UIManager.put("Tree.rowHeight", new Integer(23));
            initComponents();
            if (IS_WINDOWS) {
                // On Windows the menu bar is hidden, and closing the window only hides it, so the
                // program keeps running behind the system tray. This setting has to come after
                // initComponents, which sets EXIT_ON_CLOSE.
                this.menuBar.setVisible(false);
                this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
            }
            selfHeight = this.getHeight();
            // The busy glass pane is also placed in memoryMap so that plug-ins can show it over
            // this frame.
            setGlassPane(new BusyGlassPane());
            memoryMap.put(MEMORYMAP_GLASSPANE, this.getGlassPane());
            // panelUp.init needs panelCenter, so it can only run after initComponents has created
            // both panels.
            panelUp.init(panelCenter);
            if (IS_WINDOWS) {
                JDK6SplashScreen.showSplashScreenMessage(bundle.getString("Initializing resource"));
            }
            // Every setter on mainResource runs before deviceTree.init, which receives the
            // filled-in resource.
            mainResource = MainResource.getInstance(this);
            mainResource.setMsnFrame(null);
            mainResource.setSmartDB(db);
            mainResource.setScheduleTimer(scheduleTimer);
            mainResource.setMemoryMap(memoryMap);
            mainResource.setNaviEngine(nasHttpEngine);
            deviceTree.init(mainResource);
            if (IS_WINDOWS) {
                // Global key handling: ESC leaves full screen, F1 opens help
                Toolkit.getDefaultToolkit().addAWTEventListener(new java.awt.event.AWTEventListener() {

                    public void eventDispatched(java.awt.AWTEvent event) {
                        if (event instanceof java.awt.event.KeyEvent) {
                            java.awt.event.KeyEvent evt = (java.awt.event.KeyEvent) event;
                            if (evt.getID() == java.awt.event.KeyEvent.KEY_RELEASED) {
                                switch (evt.getKeyCode()) {
                                    case java.awt.event.KeyEvent.VK_ESCAPE:
                                        // Escape restores only when the frame is in full screen,
                                        // because toNormalScreen relies on the geometry that
                                        // toFullScreen saved.
                                        if (isFullScreen) {
                                            toNormalScreen();
                                        }
                                        break;
                                    case java.awt.event.KeyEvent.VK_F1:
                                        menuItemHelpActionPerformed(null);
                                        break;
                                }
                            }
                        }
                    }
                }, java.awt.AWTEvent.KEY_EVENT_MASK);
            }
            // The frame is shown before the background pass starts, and main calls
            // setVisible(true) again on the frame it constructs.
            this.setVisible(true);
            // initailize runs on its own thread, so the device lookups and network queries it
            // makes do not hold up the window appearing.
            Thread r = new Thread(new Runnable() {

                public void run() {
                    initailize();
                }
            });
            r.start();
        } catch (Exception ex) {
            // Any other failure during setup is logged, and the frame stays as far as it got.
            java.util.logging.Logger.getLogger(MSNFrame.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // The splash screen is closed in every case, whether setup succeeded or failed.
            if (IS_WINDOWS) {
                JDK6SplashScreen.close();
            }
        }
        if (IS_WINDOWS) {
            JDK6SplashScreen.showSplashScreenMessage(bundle.getString("Prepareing system tray"));
            // The tray object is not kept here; formWindowClosed shuts the tray down through the
            // static SmartNaviSystemTray.closeSystemTray.
            SmartNaviSystemTray smartSystemTray = new SmartNaviSystemTray(mainResource);
        }
    }

    /**
     * This is the background part of startup. It looks up the stored default device, keyed by MAC
     * address, in the NAS discovery cache. If the device is found, it updates the stored IP,
     * configures the user and gets an API key, and reconciles the drop-zone setting with the
     * device's domain type. If not, it clears the default device and the drop-zone flag. It then
     * restores the event-notice tick, starts the daemon plug-ins, schedules the remount and
     * selects the language radio button.
     */
    private void initailize() {
        // The daemon map is stored on mainResource before initDaemonPlugins, which fetches the map
        // from PluginUtil again and starts each plug-in.
        Map daemonMap = PluginUtil.getDefault().getDaemonPlugins();
        mainResource.setDaemonMap(daemonMap);
        String defaultNasIP = db.getDefaultNasIP();
        String defaultNasMAC = db.getDefaultNasMAC();
        NASFinder nasFinder = (NASFinder) memoryMap.get("nasFinder");
        // The cache may return null; that case takes the same branch as a MAC that is not in the
        // cache.
        Map mapNAS = nasFinder.getNASFromCache();
        if (mapNAS != null && mapNAS.containsKey(defaultNasMAC)) {
            NASData defaultNAS = (NASData) mapNAS.get(defaultNasMAC);
            String nasIP = defaultNAS.getIP();
            int nasPort = defaultNAS.getPhpTcpPort();
            // When the cached IP for the default MAC differs from the stored one, the stored IP is
            // replaced, so later lookups use the device's current address.
            boolean notTheSameIP = !nasIP.equals(defaultNasIP);
            if (notTheSameIP) {
                db.setDefaultNasIP(nasIP);
            }
            String naviApiKey = deviceTree.configUser(defaultNAS, true);
            mainResource.setNaviApiKey(naviApiKey);
            String dndStatus = db.getFieldFromConfigFile(DND_KEY);
            // The domain type comes from a request to the device's IP on its PHP TCP port.
            int domainType = NaviHttpEngin.checkNASDomainType(nasIP, nasPort);
            if ("yes".equals(dndStatus)) {
                if (domainType == DOMAIN_TYPE_NONE) {
                    // This call fires the check box's item listener when the box changes from
                    // unticked, so checkBoxMenItemDnDItemStateChanged runs and can untick the box
                    // again if the plug-in reports a problem.
                    checkBoxMenItemDnD.setSelected(true);
                } else if (domainType == DOMAIN_TYPE_AD) {
                    // When the device is in an AD domain, the drop-zone option is forced off and
                    // saved as "no", and then the daemon plug-in, if it loads, is queried with
                    // DND_KEY.
                    checkBoxMenItemDnD.setSelected(false);
                    db.setFieldToConfigFile(DND_KEY, "no");
                    PluginInterface plugin = PluginUtil.getDefault().loadComponent(MAINCLASS_NAS_DNDDAEMON);
                    if (plugin != null) {
                        plugin.getProperty(DND_KEY);
                    }
                }
            } else {
                // Unticking a box that is already clear fires no item event, so nothing more
                // happens here at startup.
                checkBoxMenItemDnD.setSelected(false);
            }
        } else {
            // If there is no cached match for the default device, the drop-zone flag is reset and
            // the stored default IP and MAC are cleared.
            db.setFieldToConfigFile(DND_KEY, "no");
            db.setDefaultNasIP(null);
            db.setDefaultNasMAC(null);
        }
        boolean eventNoticeEnabled = db.getEventNotice();
        // Ticking the box fires checkBoxMenuItemEventNoticeItemStateChanged, which writes the same
        // value back to the database.
        checkBoxMenuItemEventNotice.setSelected(eventNoticeEnabled);
        initDaemonPlugins();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                autoRemount();
            }
        };
        // The remount runs 500 ms later on the shared timer thread; on Windows, autoRemount
        // returns at once.
        scheduleTimer.schedule(task, 500);
        // Selecting a radio button fires languageRadioButtonItemStateChanged, which calls
        // updateUI, so at startup this reloads the strings and shows the welcome view without
        // rescanning. If the right button is already selected, no event fires.
        checkDefaultLanguage();
    }

    private boolean BeforeMoveDataBase() {

        File srcDatabaseDir = new File(PROGRAM_LOCATION_DB);
        File dstDataBaseDir = new File(PARENT_LOCATION_DB);

        if (!dstDataBaseDir.exists()) {
            //create  SmartNAVI folder
            dstDataBaseDir.mkdir();
            //Create SmartNAVI/db folder
            File dstDataBaseDirDB = new File(dstDataBaseDir.getAbsolutePath() + File.separator + "db");
            if (!dstDataBaseDirDB.exists()) {
                dstDataBaseDirDB.mkdir();
            }
            try {
                copyDirectory(srcDatabaseDir, dstDataBaseDirDB);
            } catch (IOException ex) {
                java.util.logging.Logger.getLogger(MSNFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return true;
    }

    /**
     * This method copies recursively, overwriting any file with the same name. Each level creates
     * only its own destination folder with mkdir, so the parent of the top destination must
     * already exist. If srcDir is a plain file, it is copied to the path dstDir.
     */
    public void copyDirectory(File srcDir, File dstDir) throws IOException {
        if (srcDir.isDirectory()) {
            if (!dstDir.exists()) {
                dstDir.mkdir();
            }
            String[] children = srcDir.list();
            for (int i = 0; i < children.length; i++) {
                if (new File(srcDir, children[i]).isDirectory()) {
                    copyDirectory(new File(srcDir, children[i]), new File(dstDir, children[i]));
                } else {
                    copyFile(new File(srcDir, children[i]), new File(dstDir, children[i]));
                }
            }
        } else {
            copyFile(srcDir, dstDir);
        }
    }

    /**
     * This method truncates or creates dst, maps the whole source read-only and writes the mapping
     * with a single channel write. An empty source gives an empty copy. FileChannel.map rejects
     * sizes above Integer.MAX_VALUE bytes, so larger files throw instead of being copied.
     */
    void copyFile(File src, File dst) throws IOException {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel fIChan = null;
        FileChannel fOChan = null;

        fi = new FileInputStream(src);
        fo = new FileOutputStream(dst);
        fIChan = fi.getChannel();
        fOChan = fo.getChannel();

        long fSize = fIChan.size();
        MappedByteBuffer mBuf = fIChan.map(FileChannel.MapMode.READ_ONLY, 0, fSize);

        fOChan.write(mBuf);
        fIChan.close();
        fi.close();
        fOChan.close();
        fo.close();
    }

    /**
     * This method acts only when os.arch starts with "ppc". In that case it copies the ppc folder
     * under the working directory into Data; a copy failure is logged and startup continues.
     */
    private void checkNativeLibrary() {
        String cpuArch = System.getProperty("os.arch");
        if (!cpuArch.startsWith("ppc")) {
            return;
        }
        File src = new File(CURRENT_FOLDER + File.separatorChar + "ppc");
        File dst = new File(CURRENT_FOLDER + File.separatorChar + "Data");
        try {
            copyDirectory(src, dst);
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * This method opens a connection and a statement only to prove that the database can be
     * reached. On failure it reloads the bundle, shows the "MultiExecuted" error message and
     * exits. On success the statement and connection are closed and the connection is handed back
     * to SmartDB.
     */
    private boolean checkDataBase() {
        Connection connection = null;
        Statement stmts = null;
        try {
            connection = db.getConnection();
            stmts = connection.createStatement();
        } catch (Exception e) {
            try {
                bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
                JOptionPane.showMessageDialog(null, bundle.getString("MultiExecuted"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            e.printStackTrace();
            System.exit(0);
        } finally {

            try {
                stmts.close();
                connection.close();
                db.releaseConnection(connection);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    /**
     * A stored defaultLanguage is used as it is. Otherwise the language is built from the system
     * locale's language code and country code. For example, zh_TW gives "zhTW", which maps to
     * Traditional Chinese; de_AT gives "deAT", whose lower-case form starts with "de" and maps to
     * German; en_GB gives "enGB", which matches nothing and falls back to English.
     */
    protected void setDefaultLanguage() {
        defaultLanguage = db.getFieldFromConfigFile("defaultLanguage");
        if (defaultLanguage == null) {
            defaultLanguage = Locale.getDefault().getLanguage();
            String defaultCountry = Locale.getDefault().getCountry();
            defaultLanguage = defaultLanguage + defaultCountry;
            if (defaultLanguage.equalsIgnoreCase(LANGUAGE_TRADITIONAL_CHINESE)) {
                defaultLanguage = DISPLAYNAME_LANGUAGE_TRADITIONAL_CHINESE;
            } else if (defaultLanguage.equalsIgnoreCase(LANGUAGE_SIMPLIFED_CHINESE)) {
                defaultLanguage = DISPLAYNAME_LANGUAGE_SIMPLIFIED_CHINESE;
            } else if (defaultLanguage.equalsIgnoreCase(LANGUAGE_FRENCE)) {
                defaultLanguage = DISPLAYNAME_LANGUAGE_FRENCE;
            } else if (defaultLanguage.toLowerCase().startsWith(LANGUAGE_GERMAN)) {
                defaultLanguage = DISPLAYNAME_LANGUAGE_GERMANY;
            } else if (defaultLanguage.equalsIgnoreCase(LANGUAGE_ARABIA)) {
                defaultLanguage = DISPLAYNAME_LANGUAGE_SPANISH;
            } else if (defaultLanguage.toLowerCase().startsWith(LANGUAGE_RUSSIA)) {
                defaultLanguage = DISPLAYNAME_LANGUAGE_RUSSIA;
            } else if (defaultLanguage.equalsIgnoreCase(LANGUAGE_JAPANESE)) {
                defaultLanguage = DISPLAYNAME_LANGUAGE_JAPANESE;
            } else if (defaultLanguage.equalsIgnoreCase(LANGUAGE_ITALY)) {
                defaultLanguage = DISPLAYNAME_LANGUAGE_ITALY;
            } else if (defaultLanguage.equalsIgnoreCase(LANGUAGE_KOREAN)) {
                defaultLanguage = DISPLAYNAME_LANGUAGE_KOREAN;
            } else {
                defaultLanguage = DISPLAYNAME_LANGUAGE_ENGLISH;
            }
        }
    }

    /**
     * This method turns a display name into a Locale, makes it the JVM-wide default, saves the
     * name and reloads the bundle, which ResourceBundle resolves against the new default locale.
     * For example, "Spanish" gives es_ES. A name that is not recognised keeps the current default
     * locale but is still written to the config file.
     */
    public void changeLanguage(String language) {
        Locale locale = null;
        if (DISPLAYNAME_LANGUAGE_TRADITIONAL_CHINESE.equals(language)) {
            locale = Locale.TAIWAN;
        } else if (DISPLAYNAME_LANGUAGE_ENGLISH.equals(language)) {
            locale = Locale.US;
        } else if (DISPLAYNAME_LANGUAGE_SIMPLIFIED_CHINESE.equals(language)) {
            locale = Locale.CHINA;
        } else if (DISPLAYNAME_LANGUAGE_FRENCE.equals(language)) {
            locale = Locale.FRANCE;
        } else if (DISPLAYNAME_LANGUAGE_GERMANY.equals(language)) {
            locale = Locale.GERMANY;
        } else if (DISPLAYNAME_LANGUAGE_SPANISH.equals(language)) {
            locale = new Locale("es", "ES");
        } else if (DISPLAYNAME_LANGUAGE_RUSSIA.equals(language)) {
            locale = new Locale("ru", "RU");
        } else if (DISPLAYNAME_LANGUAGE_ITALY.equals(language)) {
            locale = Locale.ITALY;
        } else if (DISPLAYNAME_LANGUAGE_JAPANESE.equals(language)) {
            locale = Locale.JAPAN;
        } else if (DISPLAYNAME_LANGUAGE_KOREAN.equals(language)) {
            locale = Locale.KOREA;
        } else {
            locale = Locale.getDefault();
        }
        Locale.setDefault(locale);
        db.setFieldToConfigFile("defaultLanguage", language);
        bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
    }

    /**
     * This method ticks the radio button that matches the saved display name, and falls back to
     * English for a missing or unknown value. Because the buttons share one ButtonGroup, ticking
     * one clears the previous one.
     */
    private void checkDefaultLanguage() {
        String language = db.getFieldFromConfigFile("defaultLanguage");
        if (DISPLAYNAME_LANGUAGE_TRADITIONAL_CHINESE.equals(language)) {
            tchRadioButton.setSelected(true);
        } else if (DISPLAYNAME_LANGUAGE_ENGLISH.equals(language)) {
            engRadioButton.setSelected(true);
        } else if (DISPLAYNAME_LANGUAGE_SIMPLIFIED_CHINESE.equals(language)) {
            schRadioButton.setSelected(true);
        } else if (DISPLAYNAME_LANGUAGE_FRENCE.equals(language)) {
            freRadioButton.setSelected(true);
        } else if (DISPLAYNAME_LANGUAGE_GERMANY.equals(language)) {
            gerRadioButton.setSelected(true);
        } else if (DISPLAYNAME_LANGUAGE_SPANISH.equals(language)) {
            spaRadioButton.setSelected(true);
        } else if (DISPLAYNAME_LANGUAGE_RUSSIA.equals(language)) {
            rusRadioButton.setSelected(true);
        } else if (DISPLAYNAME_LANGUAGE_ITALY.equals(language)) {
            itaRadioButton.setSelected(true);
        } else if (DISPLAYNAME_LANGUAGE_JAPANESE.equals(language)) {
            japRadioButton.setSelected(true);
        } else if (DISPLAYNAME_LANGUAGE_KOREAN.equals(language)) {
            korRadioButton.setSelected(true);
        } else {
            engRadioButton.setSelected(true);
        }
    }

    /**
     * The order of steps matters: the locale and bundle must change before updateString reads the
     * new text. displayWelcome(false) returns the window to the welcome view without a device
     * rescan, and the tree is refreshed last.
     */
    public void updateUI(String langauge) {
        changeLanguage(langauge);
        updateString();
        displayWelcome(false);
        deviceTree.updateUI();
    }

    /**
     * Each daemon plug-in is given the shared resource before start is called on it.
     */
    public void initDaemonPlugins() {
        Map daemonMap = PluginUtil.getDefault().getDaemonPlugins();
        for (Iterator itDaemonPlugins = daemonMap.values().iterator(); itDaemonPlugins.hasNext();) {
            PluginInterface plugin = (PluginInterface) itDaemonPlugins.next();
            plugin.init(mainResource);
            plugin.start();
        }
    }

    /**
     * This method mounts every saved AFP share again, outside Windows, and rewrites the saved list
     * so that it keeps only the shares that mounted or were already mounted.
     */
    private void autoRemount() {
        if (IS_WINDOWS) {
            return;
        }
        try {
            String result = this.mainResource.getSmartDB().getFieldFromConfigFile(SHAREFOLDER_DB_KEY);
            if (result != null) {
                // Empty fields (a blank user name or password) are kept, so each record stays four
                // fields long.
                String[] st = result.split(java.util.regex.Pattern.quote(SEPARATOR), -1);
                StringBuffer buffer = new StringBuffer();
                // The loop handles only complete four-field records. For example,
                // "/Volumes/a|/srv/share|u|p|" splits into five elements, the last one empty. With
                // i=0 the first record is processed; then 4+3<5 is false, so the loop stops.
                for (int i = 0; i + 3 < st.length; i += 4) {
                    String key = st[i];
                    String value = st[i + 1];
                    String username = st[i + 2];
                    String password = st[i + 3];
                    Process exe = null;
                    try {
                        String errorLine = null;
                        // The mount point is created first with mkdir -p, because mount_afp needs
                        // an existing folder.
                        String[] mkdirCommand = {"mkdir", "-p", key};
                        exe = Runtime.getRuntime().exec(mkdirCommand);
                        // The user name and password are URL-encoded, with "+" turned back into
                        // "%20", so "a b" becomes "a%20b". substring(1) drops the first character
                        // of the stored share, so "/srv/share" becomes "srv/share" after the "@".
                        String[] afpCommand = {"mount_afp", "afp://" + java.net.URLEncoder.encode(username, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20") + ":" + java.net.URLEncoder.encode(password, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20") + "@" + value.substring(1), key};
                        exe = Runtime.getRuntime().exec(afpCommand);
                        exe.waitFor();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(exe.getErrorStream()));
                        errorLine = reader.readLine();
                        // An empty error stream after waitFor counts as a successful mount, so the
                        // record is kept.
                        if (errorLine == null) {
                            buffer.append(key);
                            buffer.append(SEPARATOR);
                            buffer.append(value);
                            buffer.append(SEPARATOR);
                            buffer.append(username);
                            buffer.append(SEPARATOR);
                            buffer.append(password);
                            buffer.append(SEPARATOR);
                        } else if (errorLine.equals(PREFIX)) {
                            errorLine = reader.readLine();
                            if (errorLine != null && errorLine.equals(ALREADYMOUNTED)) {
                                buffer.append(key);
                                buffer.append(SEPARATOR);
                                buffer.append(value);
                                buffer.append(SEPARATOR);
                                buffer.append(username);
                                buffer.append(SEPARATOR);
                                buffer.append(password);
                                buffer.append(SEPARATOR);
                            }
                        } else {
                            // Any other error leaves the loop, so this record and every record
                            // after it are missing from the value saved below.
                            break;
                        }
                    } catch (Exception e) {
                        // An exception inside one record drops only that record, and the loop goes
                        // on to the next.
                        e.printStackTrace();
                    }
                }
                // The saved list is replaced by the records that were kept, which can be an empty
                // string.
                this.mainResource.getSmartDB().setFieldToConfigFile(SHAREFOLDER_DB_KEY, buffer.toString());
            }
        } catch (Exception e) {
            // A failure outside the per-record handling clears the saved list completely.
            this.mainResource.getSmartDB().setFieldToConfigFile(SHAREFOLDER_DB_KEY, "");
        }
    }

    /**
     * This method opens the device chosen in mainResource. It tells every daemon plug-in
     * "closemainframe", loads the device's plug-ins into the header and the content into the
     * center, and sets the title and product label for the first matching type: NAS, then DAS,
     * then V4. The dashboard is shown and refreshed only outside safe mode, and then the first
     * plug-in, at index 0, is opened. If none of the types match, isSafeMode stays false and the
     * dashboard still starts.
     */
    public void initContentPanel() {
        Map daemonMap = PluginUtil.getDefault().getDaemonPlugins();
        for (Iterator it = daemonMap.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            PluginInterface plugin = (PluginInterface) daemonMap.get(key);
            plugin.execCommand("closemainframe", new String[0]);
        }
        panelUp.initPlugins(mainResource);
        panelCenter.displayContent(mainResource);
        boolean isNAS = mainResource.isNAS();
        boolean isDAS = mainResource.isDAS();
        boolean isV4 = mainResource.isV4();
        boolean isSafeMode = false;
        if (isNAS) {
            NASData nas = mainResource.getNASData();
            // A NAS is handled as safe mode when it reports safe mode, when it is unreachable, or
            // when isChannelVessRAID returns true.
            isSafeMode = nas.isSafeMode() || !nas.getIsReachable() || nas.isChannelVessRAID();
            this.setTitle("SmartNAVI - " + nas.toString());
            lblProductTypeDesc.setText(nas.getProductType());
        } else if (isDAS) {
            DASData das = mainResource.getDASData();
            // A DAS or a V4 device is handled as safe mode when it reports safe mode or old
            // firmware mode.
            isSafeMode = das.isSafeMode() || das.isOldFwMode();
            this.setTitle("SmartNAVI - " + das.toString());
            lblProductTypeDesc.setText(das.getProductType());
        } else if (isV4) {
            V4Data v4 = mainResource.getV4Data();
            isSafeMode = v4.isSafeMode() || v4.isOldFwMode();
            this.setTitle("SmartNAVI - " + v4.toString());
            lblProductTypeDesc.setText(v4.getProductType());
        }
        if (!isSafeMode) {
            mercuryScrollPaneDashboard.setView(dashboard);
            startToRefreshDashboard();
        }
        panelUp.invokePlugin(0);
    }

    public void setSubitem(SmartObject[] submenus, JPanel pluginContentPanel) {
        panelCenter.setSubitem(submenus, pluginContentPanel);
    }

    public void displayWelcome() {
        displayWelcome(true);
    }

    /**
     * Clearing the current plug-in and the submenu comes first, and then refreshing stops, so the
     * timer task cannot redraw the dashboard over the welcome view. The scroll pane switches back
     * to the version panel, and the product label goes back to the string of spaces set in
     * initComponents.
     */
    public void displayWelcome(boolean rescanDevice) {
        if (panelUp != null) {
            panelUp.clearCurrentPlugin();
        }
        if (panelCenter != null) {
            panelCenter.clearSubMenuOnScreen();
        }
        stopToRefreshDashboard();
        if (rescanDevice) {
            deviceTree.rescanDevice();
        }
        panelUp.displayWelcome();
        panelCenter.displayWelcome();
        mercuryScrollPaneDashboard.setView(this.panelSmartNAVIInfo);
        this.setTitle("SmartNAVI");
        lblProductTypeDesc.setText("               ");
    }

    /**
     * Stopping first cancels any earlier timer, so only one refresh task runs at a time.
     * schedule(task, 0, REST_TIME) runs the first refresh at once and uses fixed-delay timing, so
     * each later run is timed from when the previous run actually started.
     */
    public void startToRefreshDashboard() {
        stopToRefreshDashboard();
        if (timerRefreshDashboard == null) {
            timerRefreshDashboard = new Timer();
        }
        TimerTask refreshDashboard = new TimerTask() {

            boolean bRunning = false;

            @Override
            public void run() {
                // bRunning lets a run that finds another run in progress return at once; the
                // finally block clears the flag even when the refresh throws.
                synchronized (this) {
                    if (bRunning) {
                        return;
                    }
                    bRunning = true;
                }
                try {
                    boolean bExisted = false;
                    // A NAS counts as present when it is reachable, a DAS when
                    // DASChecker.identifyDAS succeeds, and a V4 device always.
                    if (mainResource.isNAS()) {
                        NASData nas = mainResource.getNASData();
                        bExisted = nas.getIsReachable();
                    } else if (mainResource.isDAS()) {
                        bExisted = DASChecker.identifyDAS(3600000L);
                    } else if (mainResource.isV4()) {
                        bExisted = true;
                    }
                    if (bExisted) {
                        dashboard.init(mainResource);
                    } else {
                        // If the device has gone, the window returns to the welcome view with a
                        // rescan. That calls stopToRefreshDashboard, which cancels this timer from
                        // inside its own task, so no further runs follow.
                        Main.this.displayWelcome();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    bRunning = false;
                }
            }
        };
        timerRefreshDashboard.schedule(refreshDashboard, 0, REST_TIME);
    }

    /**
     * After this call, startToRefreshDashboard builds a new Timer, because a cancelled one cannot
     * be reused.
     */
    public void stopToRefreshDashboard() {
        if (timerRefreshDashboard == null) {
            return;
        }
        timerRefreshDashboard.cancel();
        timerRefreshDashboard = null;
    }

    /**
     * Each call loads the named plug-in, initialises it with the shared resource and sends it the
     * command. Any failure, including a null plug-in, prints only a fixed message.
     */
    public void tellPluginToDo(String pluginName, String command,String[] attributes) {
        try {
            PluginInterface plugin = PluginUtil.getDefault().loadComponent(pluginName);
            plugin.init(mainResource);
            plugin.execCommand(command,attributes);
        } catch (Exception e) {
            System.out.println("Error loading plugin");
        }
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }
    private boolean isFullScreen = false;

    /**
     * The current location, preferred sizes and divider position are saved first, because
     * toNormalScreen restores exactly these values. Calling this method twice would overwrite them
     * with full-screen values, which is why toFullScreen(JPanel) checks isFullScreen first. The
     * header and footer keep their widths and drop to zero height; validate runs before the
     * divider moves to 0, so the new layout is in place.
     */
    public void toFullScreen() {
        selfLocationOtiginal = getLocation();
        selfSizeOriginal = getPreferredSize();
        upSizeOriginal = panelUp.getPreferredSize();
        bottomSizeOriginal = panelBottom.getPreferredSize();
        bodyDividerLocation = panelBody.getDividerLocation();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(screenSize);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        panelUp.setPreferredSize(new Dimension(upSizeOriginal.width, 0));
        panelBottom.setPreferredSize(new Dimension(bottomSizeOriginal.width, 0));
        this.validate();
        panelBody.setDividerLocation(0);

        panelCenter.toFullScreen();

        isFullScreen = true;
    }

    /**
     * This method needs an earlier toFullScreen, because it reads the saved location, sizes and
     * divider position.
     */
    public void toNormalScreen() {
        setLocation(selfLocationOtiginal);
        setSize(selfSizeOriginal);
        panelUp.setPreferredSize(upSizeOriginal);
        panelBottom.setPreferredSize(bottomSizeOriginal);
        this.validate();
        panelBody.setDividerLocation(bodyDividerLocation);

        panelCenter.toNormalScreen();

        isFullScreen = false;
    }

    /** The window bounds before a plug-in panel asked for the maximum screen. */
    private java.awt.Rectangle boundsBeforeMax;

    /** Screen modes of a plug-in panel (the media center): full screen, the largest window, or back to normal. */
    public void toFullScreen(JPanel panel) {
        // The saved normal geometry is overwritten only when the frame is not already in full
        // screen.
        if (!isFullScreen) {
            toFullScreen();
        }
    }

    /**
     * Returning to normal first means boundsBeforeMax always records the normal bounds, never
     * full-screen or already-maximised ones. getMaximumWindowBounds gives the usable screen area.
     */
    public void toMaxScreen(JPanel panel) {
        toMinScreen(panel);
        boundsBeforeMax = getBounds();
        setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        validate();
    }

    /**
     * This method undoes both full screen and maximised bounds. Clearing boundsBeforeMax means a
     * second call does not apply old bounds again.
     */
    public void toMinScreen(JPanel panel) {
        if (isFullScreen) {
            toNormalScreen();
        }
        if (boundsBeforeMax != null) {
            setBounds(boundsBeforeMax);
            boundsBeforeMax = null;
        }
        validate();
    }

    public void dispalySubMenu(SmartObject[] submenus, JPanel panel) {
        setSubitem(submenus, panel);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        panelSmartNAVIInfo = new JPanel();
        lblProductVersion = new JLabel();
        lblVersionNumber = new JLabel();
        buttonGroupLanguage = new ButtonGroup();
        dashboard = new DashBoard();
        jLayeredPane1 = new JLayeredPane();
        panelUp = new PanelUp();
        panelBody = new JSplitPane();
        panelRight = new JSplitPane();
        panelDeviceTree = new JPanel();
        // The header panel paints its background image stretched across its whole size, on top of
        // what super.paintComponent drew.
        panelDeviceListTitle = new JPanel() {

            ImageIcon imgBG = new ImageIcon(Main.class.getResource("/com/alderia/smartNavi2/resource/image/left_tit_bg.png"));

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(imgBG.getImage(),
                        0, 0, getWidth(), getHeight(),
                        0, 0, imgBG.getIconWidth(), imgBG.getIconHeight(),
                        null);
            }
        };
        lblDeviceList = new JLabel();
        deviceTree = new DeviceTree() {

            ImageIcon imgBG = new ImageIcon(Main.class.getResource("/com/alderia/smartNavi2/resource/image/left_bg.png"));

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);

                // The destination height is capped at the image height, while the source height
                // uses the panel height. For example, a 150-pixel panel with a 200-pixel image
                // draws rows 0–150 into 0–150; a 300-pixel panel draws source rows 0–300 into
                // destination rows 0–200.
                int pH = getHeight();
                int iH = imgBG.getIconHeight();
                if (pH < iH) {
                    iH = pH;
                }
                g.drawImage(imgBG.getImage(),
                        0, 0, getWidth(), iH,
                        0, 0, imgBG.getIconWidth(), pH,
                        null);
            }
        };
        panelDashboard = new JPanel();
        panelSystemInformation = new JPanel() {

            ImageIcon imgBG = new ImageIcon(Main.class.getResource("/com/alderia/smartNavi2/resource/image/left_tit_bg1.png"));

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(imgBG.getImage(),
                        0, 0, getWidth(), getHeight(),
                        0, 0, imgBG.getIconWidth(), imgBG.getIconHeight(),
                        null);
            }
        };
        lblSystemInformation = new JLabel();
        mercuryScrollPaneDashboard = new MercuryScrollPane() {

            ImageIcon imgBG = new ImageIcon(Main.class.getResource("/com/alderia/smartNavi2/resource/image/left_bg.png"));

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);

                int pH = getHeight();
                int iH = imgBG.getIconHeight();
                if (pH < iH) {
                    iH = pH;
                }
                g.drawImage(imgBG.getImage(),
                        0, 0, getWidth(), iH,
                        0, 0, imgBG.getIconWidth(), pH,
                        null);
            }
        };
        panelCenter = new PanelCenter();
        panelBottom = new JPanel();
        labelLogo = new JLabel();
        labelSecondLogo = new JLabel();
        panelProductType = new JPanel() {

            ImageIcon imgBG = new ImageIcon(Main.class.getResource("/com/alderia/smartNavi2/resource/image/logo_bg.png"));

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(imgBG.getImage(),
                        0, 0, getWidth(), getHeight(),
                        0, 0, imgBG.getIconWidth(), imgBG.getIconHeight(),
                        null);
            }
        };
        lblProductTypeDesc = new JLabel();
        menuBar = new JMenuBar();
        menuTopFunction = new JMenu();
        checkBoxMenuItemEventNotice = new JCheckBoxMenuItem();
        checkBoxMenItemDnD = new JCheckBoxMenuItem();
        menuLanguage = new JMenu();
        engRadioButton = new JRadioButtonMenuItem();
        freRadioButton = new JRadioButtonMenuItem();
        gerRadioButton = new JRadioButtonMenuItem();
        itaRadioButton = new JRadioButtonMenuItem();
        japRadioButton = new JRadioButtonMenuItem();
        korRadioButton = new JRadioButtonMenuItem();
        rusRadioButton = new JRadioButtonMenuItem();
        spaRadioButton = new JRadioButtonMenuItem();
        schRadioButton = new JRadioButtonMenuItem();
        tchRadioButton = new JRadioButtonMenuItem();
        menuTopHelp = new JMenu();
        menuItemHelp = new JMenuItem();
        menuItemAbout = new JMenuItem();

        panelSmartNAVIInfo.setOpaque(false);
        panelSmartNAVIInfo.setPreferredSize(new Dimension(0, 0));
        lblProductVersion.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi2/resource/image/icon_version.png")));
        // This local bundle hides the static field, and it loads for the locale that
        // changeLanguage has already set.
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle");
        lblProductVersion.setText(bundle.getString("ProductVersion"));
        lblVersionNumber.setText("v1.9.0.1_b7");
        GroupLayout panelSmartNAVIInfoLayout = new GroupLayout(panelSmartNAVIInfo);
        panelSmartNAVIInfo.setLayout(panelSmartNAVIInfoLayout);
        panelSmartNAVIInfoLayout.setHorizontalGroup(
                panelSmartNAVIInfoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(panelSmartNAVIInfoLayout.createSequentialGroup()
                .addContainerGap()
                .add(lblProductVersion)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblVersionNumber, GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
                .addContainerGap()));
        panelSmartNAVIInfoLayout.setVerticalGroup(
                panelSmartNAVIInfoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(panelSmartNAVIInfoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelSmartNAVIInfoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(lblProductVersion)
                .add(lblVersionNumber))
                .addContainerGap(154, Short.MAX_VALUE)));

        // The constructor changes this to HIDE_ON_CLOSE on Windows after initComponents returns.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("SmartNAVI");
        setIconImage(ICON_16x16);
        setLocationByPlatform(true);
        // The frame cannot be resized by the user, but toFullScreen and toMaxScreen still change
        // its size from code.
        setResizable(false);
        addWindowListener(new WindowAdapter() {

            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        panelUp.setBG(new ImageIcon(Main.class.getResource("/com/alderia/smartNavi2/resource/image/up_welcome_bg.png")));

        // The header starts 100 pixels tall; toFullScreen sets its height to 0 and toNormalScreen
        // restores this size.
        panelUp.setPreferredSize(new Dimension(830, 100));
        getContentPane().add(panelUp, BorderLayout.NORTH);

        panelBody.setBackground(new Color(38, 38, 38));
        panelBody.setBorder(null);
        // The left column is 250 pixels wide, and a divider size of 0 gives no visible handle to
        // drag. toFullScreen moves this divider to 0 to hide the column.
        panelBody.setDividerLocation(250);
        panelBody.setDividerSize(0);
        panelBody.setPreferredSize(new Dimension(800, 470));

        panelRight.setBackground(new Color(38, 38, 38));
        panelRight.setBorder(null);
        // The device tree sits above the dashboard; the split is at 200 pixels with a one-pixel
        // divider.
        panelRight.setDividerLocation(200);
        panelRight.setDividerSize(1);
        panelRight.setOrientation(JSplitPane.VERTICAL_SPLIT);
        panelRight.setMinimumSize(new Dimension(0, 0));
        panelDeviceTree.setLayout(new BorderLayout());

        panelDeviceListTitle.setLayout(new BorderLayout());

        lblDeviceList.setFont(new Font("Dialog", 0, 13));
        lblDeviceList.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi2/resource/image/left_tit.png")));
        lblDeviceList.setText(bundle.getString("Device List"));
        lblDeviceList.setPreferredSize(new Dimension(17, 18));
        panelDeviceListTitle.add(lblDeviceList, BorderLayout.CENTER);

        panelDeviceTree.add(panelDeviceListTitle, BorderLayout.NORTH);

        deviceTree.setOpaque(true);
        panelDeviceTree.add(deviceTree, BorderLayout.CENTER);

        panelRight.setLeftComponent(panelDeviceTree);

        panelDashboard.setLayout(new BorderLayout());

        panelSystemInformation.setLayout(new BorderLayout());

        lblSystemInformation.setFont(new Font("Dialog", 0, 13));
        lblSystemInformation.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi2/resource/image/left_tit.png")));
        lblSystemInformation.setText(bundle.getString("System Information"));
        lblSystemInformation.setPreferredSize(new Dimension(17, 17));
        panelSystemInformation.add(lblSystemInformation, BorderLayout.CENTER);

        panelDashboard.add(panelSystemInformation, BorderLayout.NORTH);

        mercuryScrollPaneDashboard.setHorizontionScrollBarDisplayed(false);
        mercuryScrollPaneDashboard.setNoBackground(true);
        mercuryScrollPaneDashboard.setPreferredSize(new Dimension(10, 10));
        mercuryScrollPaneDashboard.setUsingBorder(false);
        // The dashboard area starts on the version panel. initContentPanel switches it to the
        // dashboard, and displayWelcome switches it back.
        mercuryScrollPaneDashboard.setView(panelSmartNAVIInfo);
        panelDashboard.add(mercuryScrollPaneDashboard, BorderLayout.CENTER);

        panelRight.setRightComponent(panelDashboard);

        panelBody.setLeftComponent(panelRight);

        panelBody.setRightComponent(panelCenter);

        getContentPane().add(panelBody, BorderLayout.CENTER);

        panelBottom.setPreferredSize(new Dimension(630, 30));
        labelLogo.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi2/resource/image/logo.png")));
        labelSecondLogo.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi2/resource/image/logo2.png")));
        lblProductTypeDesc.setFont(new Font("Dialog", 1, 12));
        lblProductTypeDesc.setForeground(new Color(150, 150, 150));
        lblProductTypeDesc.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi2/resource/image/SmartStor.png")));
        // The product label starts as a string of spaces, which displayWelcome sets again when the
        // window returns to the welcome view.
        lblProductTypeDesc.setText("               ");
        lblProductTypeDesc.setVerticalTextPosition(SwingConstants.BOTTOM);
        GroupLayout panelProductTypeLayout = new GroupLayout(panelProductType);
        panelProductType.setLayout(panelProductTypeLayout);
        panelProductTypeLayout.setHorizontalGroup(
                panelProductTypeLayout.createParallelGroup(GroupLayout.LEADING)
                .add(panelProductTypeLayout.createSequentialGroup()
                .addContainerGap(16, Short.MAX_VALUE)
                .add(lblProductTypeDesc)
                .addContainerGap()));
        panelProductTypeLayout.setVerticalGroup(
                panelProductTypeLayout.createParallelGroup(GroupLayout.LEADING)
                .add(lblProductTypeDesc));

        GroupLayout panelBottomLayout = new GroupLayout(panelBottom);
        panelBottom.setLayout(panelBottomLayout);
        panelBottomLayout.setHorizontalGroup(
                panelBottomLayout.createParallelGroup(GroupLayout.LEADING)
                .add(panelBottomLayout.createSequentialGroup()
                .add(labelLogo)
                .add(0, 0, 0)
                .add(labelSecondLogo)
                .add(0, 0, 0)
                .add(panelProductType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        panelBottomLayout.setVerticalGroup(
                panelBottomLayout.createParallelGroup(GroupLayout.LEADING)
                .add(panelBottomLayout.createSequentialGroup()
                .add(panelBottomLayout.createParallelGroup(GroupLayout.LEADING)
                .add(panelBottomLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(labelLogo)
                .add(labelSecondLogo))
                .add(panelProductType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));
        getContentPane().add(panelBottom, BorderLayout.SOUTH);

        menuTopFunction.setText(bundle.getString("Function"));
        // A JMenu fires an item event as SELECTED when its popup opens, so the drop-zone item is
        // checked again every time the Function menu opens.
        menuTopFunction.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                menuTopFunctionItemStateChanged(evt);
            }
        });

        // The accelerator is null on platforms other than Windows and Mac, which leaves the item
        // without a shortcut.
        checkBoxMenuItemEventNotice.setAccelerator(getEventNoticeKeyStorke());
        checkBoxMenuItemEventNotice.setText(bundle.getString("EventNotice"));
        checkBoxMenuItemEventNotice.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkBoxMenuItemEventNoticeItemStateChanged(evt);
            }
        });
        menuTopFunction.add(checkBoxMenuItemEventNotice);

        // The drop-zone text is a fixed literal, and updateString does not translate it.
        checkBoxMenItemDnD.setText("Dropzone");
        checkBoxMenItemDnD.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                checkBoxMenItemDnDItemStateChanged(evt);
            }
        });
        menuTopFunction.add(checkBoxMenItemDnD);

        menuLanguage.setText(bundle.getString("Language"));

        // All language items share buttonGroupLanguage. Picking one fires DESELECTED for the old
        // item, which the handler ignores, and SELECTED for the new one.
        buttonGroupLanguage.add(engRadioButton);
        engRadioButton.setText(DISPLAYNAME_LANGUAGE_ENGLISH);
        // The item's name, not its text, is what languageRadioButtonItemStateChanged passes to
        // updateUI, so each name must match a display-name constant.
        engRadioButton.setName(DISPLAYNAME_LANGUAGE_ENGLISH);
        engRadioButton.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                languageRadioButtonItemStateChanged(evt);
            }
        });
        menuLanguage.add(engRadioButton);

        buttonGroupLanguage.add(freRadioButton);
        freRadioButton.setText(DISPLAYNAME_LANGUAGE_FRENCE);
        freRadioButton.setName(DISPLAYNAME_LANGUAGE_FRENCE);
        freRadioButton.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                languageRadioButtonItemStateChanged(evt);
            }
        });
        menuLanguage.add(freRadioButton);

        buttonGroupLanguage.add(gerRadioButton);
        // The menu shows "Germany", but the name is DISPLAYNAME_LANGUAGE_GERMANY, so choosing this
        // item still selects the German locale.
        gerRadioButton.setText("Germany");
        gerRadioButton.setName(DISPLAYNAME_LANGUAGE_GERMANY);
        gerRadioButton.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                languageRadioButtonItemStateChanged(evt);
            }
        });
        menuLanguage.add(gerRadioButton);

        buttonGroupLanguage.add(itaRadioButton);
        itaRadioButton.setText(DISPLAYNAME_LANGUAGE_ITALY);
        itaRadioButton.setName(DISPLAYNAME_LANGUAGE_ITALY);
        itaRadioButton.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                languageRadioButtonItemStateChanged(evt);
            }
        });
        menuLanguage.add(itaRadioButton);

        buttonGroupLanguage.add(japRadioButton);
        japRadioButton.setText(DISPLAYNAME_LANGUAGE_JAPANESE);
        japRadioButton.setName(DISPLAYNAME_LANGUAGE_JAPANESE);
        japRadioButton.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                languageRadioButtonItemStateChanged(evt);
            }
        });
        menuLanguage.add(japRadioButton);

        buttonGroupLanguage.add(korRadioButton);
        korRadioButton.setText(DISPLAYNAME_LANGUAGE_KOREAN);
        korRadioButton.setName(DISPLAYNAME_LANGUAGE_KOREAN);
        korRadioButton.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                languageRadioButtonItemStateChanged(evt);
            }
        });
        menuLanguage.add(korRadioButton);

        buttonGroupLanguage.add(rusRadioButton);
        rusRadioButton.setText(DISPLAYNAME_LANGUAGE_RUSSIA);
        rusRadioButton.setName(DISPLAYNAME_LANGUAGE_RUSSIA);
        rusRadioButton.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                languageRadioButtonItemStateChanged(evt);
            }
        });
        menuLanguage.add(rusRadioButton);

        buttonGroupLanguage.add(spaRadioButton);
        spaRadioButton.setText(DISPLAYNAME_LANGUAGE_SPANISH);
        spaRadioButton.setName(DISPLAYNAME_LANGUAGE_SPANISH);
        spaRadioButton.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                languageRadioButtonItemStateChanged(evt);
            }
        });
        menuLanguage.add(spaRadioButton);

        buttonGroupLanguage.add(schRadioButton);
        schRadioButton.setText(DISPLAYNAME_LANGUAGE_SIMPLIFIED_CHINESE);
        schRadioButton.setName(DISPLAYNAME_LANGUAGE_SIMPLIFIED_CHINESE);
        schRadioButton.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                languageRadioButtonItemStateChanged(evt);
            }
        });
        menuLanguage.add(schRadioButton);

        buttonGroupLanguage.add(tchRadioButton);
        tchRadioButton.setText(DISPLAYNAME_LANGUAGE_TRADITIONAL_CHINESE);
        tchRadioButton.setName(DISPLAYNAME_LANGUAGE_TRADITIONAL_CHINESE);
        tchRadioButton.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                languageRadioButtonItemStateChanged(evt);
            }
        });
        menuLanguage.add(tchRadioButton);

        menuTopFunction.add(menuLanguage);

        menuBar.add(menuTopFunction);

        menuTopHelp.setText(bundle.getString("Help"));

        menuItemHelp.setAccelerator(getHelpKeyStorke());
        menuItemHelp.setText(bundle.getString("Help"));
        menuItemHelp.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemHelpActionPerformed(evt);
            }
        });
        menuTopHelp.add(menuItemHelp);

        menuItemAbout.setText(bundle.getString("About"));
        menuItemAbout.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemAboutActionPerformed(evt);
            }
        });
        menuTopHelp.add(menuItemAbout);

        menuBar.add(menuTopHelp);

        setJMenuBar(menuBar);

        pack();
    }// </editor-fold>                        

    /**
     * The help shortcut is F1 on Windows and Meta+Help on Mac; on any other platform there is
     * none.
     */
    private KeyStroke getHelpKeyStorke() {
        if (IS_WINDOWS) {
            return KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
        } else if (IS_MAC) {
            return KeyStroke.getKeyStroke(KeyEvent.VK_HELP, InputEvent.META_MASK);
        }
        return null;
    }

    /**
     * The event-notice shortcut is Ctrl+E on Windows and Meta+E on Mac; on any other platform
     * there is none.
     */
    private KeyStroke getEventNoticeKeyStorke() {
        if (IS_WINDOWS) {
            return KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK);
        } else if (IS_MAC) {
            return KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.META_MASK);
        }
        return null;
    }

    /**
     * The database is updated only for SELECTED or DESELECTED; any other state change is ignored.
     */
    private void checkBoxMenuItemEventNoticeItemStateChanged(java.awt.event.ItemEvent evt) {
        int result = evt.getStateChange();
        if (result == ITEMSELECTED) {
            db.setEventNotice(true);
        } else if (result == ITEMUNSELECTED) {
            db.setEventNotice(false);
        }
    }                                                            

    /**
     * Only the newly selected item reloads the UI, so one language switch rebuilds the strings
     * once.
     */
    private void languageRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) {                                                     
        if (evt.getStateChange() == ITEMSELECTED) {
            updateUI(((JRadioButtonMenuItem) evt.getSource()).getName());
        }
    }                                                    

    /**
     * Each time the menu opens, this method looks up the default NAS by MAC address and queries
     * its domain type. With no AD domain, the drop-zone item is enabled; with AD, or with no known
     * device, it is disabled, unticked and saved as "no". Unticking a ticked box also runs the
     * drop-zone handler, which writes "no" again and notifies the plug-in.
     */
    private void menuTopFunctionItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == ITEMSELECTED) {
            String defaultNasMac = db.getDefaultNasMAC();
            NASData nas = NASFinder.getNASFinder().getNASByMac(defaultNasMac);
            if (nas != null) {
                String nasIP = nas.getIP();
                int nasPort = nas.getPhpTcpPort();
                int domainType = NaviHttpEngin.checkNASDomainType(nasIP, nasPort);
                if (domainType == DOMAIN_TYPE_NONE) {
                    checkBoxMenItemDnD.setEnabled(true);
                } else if (domainType == DOMAIN_TYPE_AD) {
                    checkBoxMenItemDnD.setEnabled(false);
                    checkBoxMenItemDnD.setSelected(false);
                    db.setFieldToConfigFile(DND_KEY, "no");
                }
            } else {
                checkBoxMenItemDnD.setEnabled(false);
                checkBoxMenItemDnD.setSelected(false);
                db.setFieldToConfigFile(DND_KEY, "no");
            }
        }
    }

    /**
     * This method maps the current default locale to a help folder prefix; a locale outside this
     * list leaves the prefix null. The help URI is opened through JDK6Desktop on Windows, and on
     * Mac through a temporary shell script that runs open, deleted when the JVM exits. On any
     * other platform nothing opens. An IOException from the script is only printed.
     */
    private void menuItemHelpActionPerformed(ActionEvent evt) {
        try {
            String prefix = null;
            String locale = Locale.getDefault().toString();
            if (locale.equals("en_US")) {
                prefix = "English";
            } else if (locale.equals("fr_FR")) {
                prefix = "French";
            } else if (locale.equals("de_DE")) {
                prefix = "German";
            } else if (locale.equals("ru_RU")) {
                prefix = "Russian";
            } else if (locale.equals("it_IT")) {
                prefix = "Italian";
            } else if (locale.equals("ja_JP")) {
                prefix = "Japanese";
            } else if (locale.equals("es_ES")) {
                prefix = "Spanish";
            } else if (locale.equals("ko_KR")) {
                prefix = "Korean";
            } else if (locale.equals("zh_TW")) {
                prefix = "Chinese-T";
            } else if (locale.equals("zh_CN")) {
                prefix = "Chinese-S";
            }
            String machineType = null;
            if (mainResource.isDAS()) {
                machineType = "DS4600_SmartNAVI%20Online%20Help";
            } else if (mainResource.isNAS()) {
                machineType = "NS4600_SmartNAVI_Online%20Help";
            } else if (mainResource.isV4()) {
                machineType = "NS4600_SmartNAVI_Online%20Help";
            }
            URI uri = HelpGenerator.getMainFrameHelp(null, prefix);
            if (IS_WINDOWS) {
                JDK6Desktop.browse(uri);
            } else if (IS_MAC) {
                File tempFile = File.createTempFile("openHelp2", ".sh");
                tempFile.deleteOnExit();
                FileWriter fw = new FileWriter(tempFile);
                fw.write("#!bin/sh\n");
                fw.write("open " + uri);
                fw.write("\n");
                fw.close();
                Runtime.getRuntime().exec(new String[]{"sh", tempFile.getAbsolutePath()});
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }                                              

    private void menuItemAboutActionPerformed(ActionEvent evt) {                                              
        // The About dialog is modal, so setVisible blocks here until the user closes it.
        About about = new About(this, true);
        about.setVisible(true);
    }                                             

    /**
     * Ticking the box enables the drop zone only when the daemon plug-in loads and its properties
     * allow it. bt_existence "no" shows an error and unticks the box; "do nothing" unticks it
     * silently; bt_up "no" unticks it. Any other bt_up value saves "yes". Each untick fires this
     * handler again as DESELECTED, which saves "no" and notifies the plug-in if it loaded. The
     * config is written before the plug-in is queried with DND_KEY.
     */
    private void checkBoxMenItemDnDItemStateChanged(ItemEvent evt) {
        boolean dndEnabled = evt.getStateChange() == ITEMSELECTED;
        PluginInterface plugin = PluginUtil.getDefault().loadComponent(MAINCLASS_NAS_DNDDAEMON);
        if (dndEnabled) {
            if (plugin == null) {
                checkBoxMenItemDnD.setSelected(false);
                return;
            }
            String bt_existence = plugin.getProperty("bt_existence");
            if ("no".equals(bt_existence)) {
                JOptionPane.showMessageDialog(null, "BT not existed", "Error", JOptionPane.ERROR_MESSAGE);
                checkBoxMenItemDnD.setSelected(false);
                return;
            }
            if ("do nothing".equals(bt_existence)) {
                checkBoxMenItemDnD.setSelected(false);
                return;
            }
            String bt_up = plugin.getProperty("bt_up");
            if ("no".equals(bt_up)) {
                checkBoxMenItemDnD.setSelected(false);
                return;
            } else if ("yes".equals(bt_up)) {
                // The box is already ticked at this point, so setSelected(true) fires no second
                // event.
                checkBoxMenItemDnD.setSelected(true);
            }
            db.setFieldToConfigFile(DND_KEY, "yes");
            plugin.getProperty(DND_KEY);
        } else {
            db.setFieldToConfigFile(DND_KEY, "no");
            if (plugin != null) {
                plugin.getProperty(DND_KEY);
            }
        }
    }

    /**
     * The tray is shut down only on Windows, which is the only platform where the constructor
     * creates it.
     */
    private void formWindowClosed(WindowEvent evt) {
        if (IS_WINDOWS) {
            SmartNaviSystemTray.closeSystemTray();
        }
    }
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is built on the event dispatch thread. The Mac properties are set before
        // construction, so the screen menu bar and the 7000 ms default connect timeout apply from
        // the start.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                if (IS_MAC) {
                    System.setProperty("apple.laf.useScreenMenuBar", "true");
                    System.setProperty("sun.net.client.defaultConnectTimeout", "7000");
                }
                new Main().setVisible(true);
            }
        });
    }

    /**
     * This method re-reads every translated label from the current bundle. The language item names
     * and the drop-zone text are fixed, so they are not included.
     */
    private void updateString() {
        this.menuTopFunction.setText(bundle.getString("Function"));
        this.menuTopHelp.setText(bundle.getString("Help"));
        this.checkBoxMenuItemEventNotice.setText(bundle.getString("EventNotice"));
        this.menuLanguage.setText(bundle.getString("Language"));
        this.menuItemHelp.setText(bundle.getString("Help"));
        this.menuItemAbout.setText(bundle.getString("About"));
        this.lblDeviceList.setText(bundle.getString("Device List"));
        this.lblSystemInformation.setText(bundle.getString("System Information"));
        this.lblProductVersion.setText(bundle.getString("ProductVersion"));
    }
    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroupLanguage;
    private JCheckBoxMenuItem checkBoxMenItemDnD;
    private JCheckBoxMenuItem checkBoxMenuItemEventNotice;
    private DashBoard dashboard;
    private DeviceTree deviceTree;
    private JRadioButtonMenuItem engRadioButton;
    private JRadioButtonMenuItem freRadioButton;
    private JRadioButtonMenuItem gerRadioButton;
    private JRadioButtonMenuItem itaRadioButton;
    private JLabel labelSecondLogo;
    private JLabel lblProductVersion;
    private JLabel lblVersionNumber;
    private JLayeredPane jLayeredPane1;
    private JPanel panelDeviceListTitle;
    private JPanel panelProductType;
    private JRadioButtonMenuItem japRadioButton;
    private JRadioButtonMenuItem korRadioButton;
    private JLabel labelLogo;
    private JLabel lblDeviceList;
    private JLabel lblProductTypeDesc;
    private JLabel lblSystemInformation;
    private JMenuBar menuBar;
    private JMenuItem menuItemAbout;
    private JMenuItem menuItemHelp;
    private JMenu menuLanguage;
    private JMenu menuTopFunction;
    private JMenu menuTopHelp;
    /**
     * This scroll pane's view alternates between panelSmartNAVIInfo on the welcome view and
     * dashboard while a device is open.
     */
    private MercuryScrollPane mercuryScrollPaneDashboard;
    private JSplitPane panelBody;
    private JPanel panelBottom;
    private PanelCenter panelCenter;
    private JPanel panelDashboard;
    private JPanel panelDeviceTree;
    private JSplitPane panelRight;
    private JPanel panelSmartNAVIInfo;
    private JPanel panelSystemInformation;
    private PanelUp panelUp;
    private JRadioButtonMenuItem rusRadioButton;
    private JRadioButtonMenuItem schRadioButton;
    private JRadioButtonMenuItem spaRadioButton;
    private JRadioButtonMenuItem tchRadioButton;
    // End of variables declaration                   
}
