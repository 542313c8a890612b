/*
 * Runs as a background plugin that checks whether the NAS offers the BT plugin app, can switch it
 * on, and then reads a socket message stream to show total download speed in a drag-and-drop
 * dialog. start() queries the NAS through a navi_ConnEngine, and when BT is up it creates a
 * ConnectionMonitor that this object observes. The monitor's "Connected" notification hands its
 * encoder and buffer to Communication, MldonkeyFileFormat and the dialog, then starts the reader
 * thread that runs run() and parseOpcode(). getProperty() also serves as a command channel: "dnd"
 * toggles dndEnabled and wakes checkDnDThread through the static queue, while "changeip" and
 * "bt_existence" tear down the monitor and rerun start().
 */
package com.alderia.smartNavi.plugins.dnddaemon;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugins.dnddaemon.model.mldonkey.MldonkeyFileFormat;
import com.alderia.smartNavi.plugins.dnddaemon.model.mldonkey.utility.MessageBuffer;
import com.alderia.smartNavi.plugins.dnddaemon.model.mldonkey.utility.MessageEncoder;

import java.awt.CheckboxMenuItem;
import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Implements Observer so the ConnectionMonitor built in start() can push connection state strings
 * into update().
 */
public class DnDDaemon extends JPanel implements PluginInterface, Runnable, Observer {

    private final String VERSION = "1.0.0.5";
    /**
     * Stays -1 until init() copies the OS value from MainResource; static, so every instance
     * shares the last value set.
     */
    public static int CURRENT_OS = -1;
    MessageEncoder msencoder; //for sending message to mldonkey
    MessageBuffer msbuffer; //for receiving message from mldonkey
    int i = 0;
    Boolean socketConnected;
    MainResource mainresource;
    BufferedInputStream bufferedinputstream;
    MldonkeyFileFormat fileformat; //处理所有uiformat
    ConnectionMonitor monitor;
    /**
     * Loop condition for run(); update() sets it true on "Connected", and both update() and read
     * failures set it back to false.
     */
    Boolean connected = false;
    /**
     * Holds the string from the most recent opcode 19 message; static, so it is shared across
     * instances.
     */
    public static String consolemessage;
    private navi_ConnEngine engine;
    /**
     * Set by start() after the BT status query and reported as "yes"/"no" by getProperty("bt_up").
     */
    private boolean BT_UP = false;
    private boolean BT_EXISTENCE = false; //是否支持BT功能
    /**
     * Flipped by getProperty("dnd") and read by checkDnDThread to decide whether the dialog is
     * shown or hidden.
     */
    public static boolean dndEnabled = false;

    public static boolean getDnDEnabled() {
        return dndEnabled;
    }
    /**
     * Assigned in the constructor, so each new instance replaces the shared list. Entries carry no
     * work: their presence only wakes checkDnDThread, which removes one per pass.
     */
    private static LinkedList queue;

    public DnDDaemon() {
        queue = new LinkedList();
    }
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.downloadstation.resource/MainBundle");

    public ResourceBundle getResourceBundle() {
        return bundle;
    }
    Communication communication; //解析信息
    /**
     * Created lazily by checkDnDThread the first time DnD is enabled; until then it is null, which
     * is why run(), parseOpcode() and update() test it.
     */
    dndDialog dDialog = null;

    private void initComponents() {

        setAutoscrolls(true);

        setFocusCycleRoot(true);
        setName("DownloadStation"); // NOI18N
        setPreferredSize(new Dimension(600, 400));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Each axis is one flexible gap with preferred size 600 by 400 that may grow to
        // Short.MAX_VALUE, so the panel is empty but stretches.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 600, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE));
    }

    public void refresh() {
    }

    public boolean isSuite() {
        return true;
    }

    public String getName() {
        return ("MlDonkeyDaemon");
    }

    public int getType() {
        return 272;
    }

    public String[] getLibraries() {
        return new String[]{};
    }

    public ImageIcon getNormalImage() {
        return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/downloadstation/image/Download_Station_of.png"));
    }

    public ImageIcon getSelectedImage() {
        return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/downloadstation/image/Download_Station_on.png"));
    }

    public String[] getSubmenus() {
        return null;
    }

    public JPanel getSubmenuPanel(String name) {
        return null;
    }
    /**
     * stop() sets it; init() and start() clear it; run() exits once it is true.
     */
    boolean shutDownThread = false;
    /**
     * Loaded once when the class initializes; parseOpcode() switches the dialog's shared
     * background label between these two.
     */
    public static final ImageIcon ICON_DOWNLOADING = new ImageIcon(DnDDaemon.class.getResource("/com/alderia/smartNavi/plugins/dnddaemon/image/icon/DnD_Area.gif"));
    public static final ImageIcon ICON_NOT_DOWNLOADING = new ImageIcon(DnDDaemon.class.getResource("/com/alderia/smartNavi/plugins/dnddaemon/image/icon/DnD_Area.png"));

    public void run() {
        // Each pass blocks in readMessage(), handles the opcode, then sleeps 5 ms; the loop ends
        // only through this test.
        while (connected & !shutDownThread) {
            try {
                int opCode = msbuffer.readMessage();
                parseOpcode(opCode);
            } catch (SocketTimeoutException se) {
                connected = false;
            } catch (IOException ex) {
                // Any other I/O failure also closes the dialog, unchecks and disables the tray's
                // DnD item, and writes dnd=no to the config file.
                connected = false;
                if (dDialog != null) {
                    dDialog.dispose();
                }

                CheckboxMenuItem cbItem = mainresource.getMsnFrame().getSystemTray().getDnDMenuItem();
                cbItem.setState(false);
                cbItem.setEnabled(false);
                mainresource.getSmartDB().setFieldToConfigFile("dnd", "no");
            } catch (NullPointerException ne) {
            }


            try {
                // Interrupts, such as the one from stop(), are swallowed here; the loop then exits
                // through its shutDownThread test.
                Thread.sleep(5);
            } catch (InterruptedException ex) {
            }
        }
    }
    /**
     * These flags remember which icon is showing, so setIcon runs only on a change; both start
     * false, so the first opcode 53 with a dialog present always sets an icon.
     */
    boolean state_downloading = false;
    boolean state_no_file = false;

    /**
     * Only opcodes 19 and 53 are handled; any other opcode is ignored here.
     */
    private void parseOpcode(int OpCode) {
        switch (OpCode) {
            case 19:
                consolemessage = msbuffer.getString();
                break;

            case 53:

                // Read as unsigned 16 bits, so 0 to 65535 entries follow; every entry must be
                // parsed in order from the shared buffer even when no dialog exists.
                int fileNumber = msbuffer.getUInt16();
                float totalSpeed = 0;
                //累加所有正在下载文件的速度
                for (int i = 0; i < fileNumber; i++) {
                    fileformat.getParameter();
                    String state = fileformat.getFileState();
                    if (state.equals("Downloading")) {
                        totalSpeed += fileformat.getDownloadSpeed();
                    }
                }
                if (dDialog != null) {
                    // Division by 1024 then the int cast truncates, so a total of 1500 shows as 1.
                    totalSpeed /= 1024;
                    dDialog.setSpeed((int) totalSpeed);
                    // The icon follows the entry count, not the states: any nonzero count shows
                    // the downloading icon, even if no entry is in state Downloading.
                    if (fileNumber != 0) {
                        if (!state_downloading) {
                            dndDialog.bgLabel.setIcon(ICON_DOWNLOADING);
                            state_downloading = true;
                            state_no_file = false;
                        }
                    } else if (!state_no_file) {
                        state_downloading = false;
                        state_no_file = true;
                        dndDialog.bgLabel.setIcon(ICON_NOT_DOWNLOADING);

                    }
                }
                break;

        }

    }
    /**
     * Created per connection by initThread(); stop() and getProperty() interrupt it.
     */
    Thread parseMLDonkeyThread = null;
    Timer timer = null;

    /**
     * Makes and starts a fresh reader thread running run() on every call.
     */
    private void initThread() {
        parseMLDonkeyThread = new Thread(this, "DownloadStation");
        parseMLDonkeyThread.start();
    }

    /**
     * On "Connected", wiring finishes before any thread starts, so Communication, the file parser
     * and the dialog all share the monitor's encoder and buffer from the first read.
     */
    public void update(Observable o, Object arg) {
        if (arg.toString().equals("Connected")) {
            connected = true;
            try {
                bufferedinputstream = new BufferedInputStream(monitor.getSocket().getInputStream());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            msencoder = monitor.getMessageEncoder();
            msbuffer = monitor.getMessageBuffer();

            communication.setMessageBuffer(msbuffer);
            communication.setMessageEncoder(msencoder);
            fileformat.setMessageBuffer(msbuffer);
            fileformat.setMessageEncoder(msencoder);
            if (dDialog != null) {
                dDialog.setEncoder(msencoder);
                dDialog.setConnectionMonitor(monitor);
                dDialog.setNASIP(mainresource.getSmartDB().getDefaultNasIP());
            }
            // Threads are started from a helper thread, so update() returns to the notifying
            // monitor right after the wiring.
            Thread temp = new Thread(new Runnable() {
                public void run() {
                    initThread();
                    communication.initThread();
                }
            });
            temp.start();
        } else if (arg.toString().equals("Disconnected") | arg.toString().equals("Socketoff")) {
            connected = false;
            System.out.println("In DnDDaemon and disconnected");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    public boolean isDaemon() {
        return true;
    }

    public boolean hasUI() {
        return false;
    }

    public String getVersion() {
        return VERSION;
    }

    /**
     * Must run before start() or getProperty(), since they dereference mainresource.
     */
    public void init(MainResource mainResource) {
        this.mainresource = mainResource;
        CURRENT_OS = this.mainresource.getOS();
        shutDownThread = false;
    }
    /**
     * Stays null until getBTStatus() runs with a configured NAS; getProperty("bt_existence") and
     * checkDnDThread read null as "not yet started".
     */
    String defaultNASIP = null;

    /**
     * 获取BT的status<br>
     * BT_EXISTENCE：表示BT功能存在<br>
     * BT_UP：表示BT功能为开启状态
     */
    public void getBTStatus() {
        defaultNASIP = mainresource.getSmartDB().getDefaultNasIP();
        BT_EXISTENCE = false;
        BT_UP = false;
        // A new engine is made on every call and start() goes on using it, so start() depends on
        // this method having run first.
        engine = new navi_ConnEngine();

        // With no NAS IP both flags stay false and the tray item is left as it was.
        if (defaultNASIP == null) {
            return;
        }
        try {
            // A failure here is ignored and the engine keeps whatever port it had.
            engine.setTcpPort(mainresource.getNASData().getPhpTcpPort());
        } catch (Exception e) {
        }
        engine.connect(defaultNASIP);
        engine.navi_key = mainresource.getDefaultNaviApiKey();
        engine.setIdent("navi_getVolumes");
        engine.sendRequest();

        boolean hasVolume = engine.navi_reply.size() != 0; //判断是否有挂载
        if (!hasVolume) {
            BT_EXISTENCE = false;
            //下载站图标disable其对应的menuitem
            mainresource.getMsnFrame().getSystemTray().setDnDEnabled(false);
            return;
        }

        //若有挂载，继续判断是否有BT
        engine.setIdent("navi_getPluginapps");
        engine.sendRequest();

        // containsValue looks through the reply's values, so "BT" under any key counts as present.
        if (engine.navi_reply.containsValue("BT")) {
            BT_EXISTENCE = true;
            mainresource.getMsnFrame().getSystemTray().setDnDEnabled(true);
        } else {
            BT_EXISTENCE = false;
            mainresource.getMsnFrame().getSystemTray().setDnDEnabled(false);
        }
    }

    public void start() {

        getBTStatus();
        if (BT_EXISTENCE) {
            shutDownThread = false; //每次start()时重置shutDownThread
            // getBTStatus() already set the key from the default API key, so the login branch runs
            // only when that key is null.
            if (engine.navi_key == null) {
                if (mainresource.getNaviApiKey() != null && mainresource.getDefaultNaviApiKey() != null) {
                    if (mainresource.getNaviApiKey() != null) {
                        engine.navi_key = mainresource.getNaviApiKey();
                    } else {
                        engine.navi_key = mainresource.getDefaultNaviApiKey();
                    }
                } else {
                    engine.setIdent("navi_login");
                    engine.addData("user", mainresource.getDefaultUsername());
                    engine.addData("password", mainresource.getPassword());
                    engine.sendRequest();
                    // A failed login returns before any BT query, leaving BT_UP false.
                    if (engine.navi_result != 0) {
                        return;
                    }
                    engine.navi_key = (String) engine.navi_reply.get("key");
                }
            }

            engine.setIdent("navi_getPluginapp");
            engine.addData("pluginapp", "BT");
            engine.sendRequest();

            if (engine.navi_result == 0) {
                // If BT is "OFF" the user is asked; choosing Yes (result 0) sends ON, rereads the
                // status and sends ON once more if it still reads OFF. BT_UP then follows only the
                // first set request's result.
                if (engine.navi_reply.get("status").toString().equals("OFF")) {
                    if (0 == JOptionPane.showConfirmDialog(mainresource.getMainFrame(), "<html>" + bundle.getString("BT is off now") + bundle.getString("Do you want to turn it on?") + "</html>",
                            bundle.getString("hint"), JOptionPane.YES_NO_OPTION)) {
                        engine.setIdent("navi_setPluginapp");
                        engine.addData("pluginapp", "BT");
                        engine.addData("status", "ON");
                        engine.sendRequest();
                        if (engine.navi_result == 0) {
                            engine.setIdent("navi_getPluginapp");
                            engine.addData("pluginapp", "BT");
                            engine.sendRequest();
                            if ("OFF".equals((String) engine.navi_reply.get("status"))) {
                                engine.setIdent("navi_setPluginapp");
                                engine.addData("pluginapp", "BT");
                                engine.addData("status", "ON");
                                engine.sendRequest();
                            }
                            try {
                                // A Thread may be started only once; isAlive() skips the running
                                // case and the catch absorbs the exception for a thread that has
                                // ended.
                                if (!checkDnDThread.isAlive()) {
                                    checkDnDThread.start();
                                }
                            } catch (IllegalThreadStateException e) {
                            }
                            BT_UP = true;
                        } else {
                            BT_UP = false;
                        }
                    }
                } else if (engine.navi_reply.get("status").toString().equals("ON")) {
                    try {
                        if (!checkDnDThread.isAlive()) {
                            checkDnDThread.start();
                        }
                    } catch (IllegalThreadStateException e) {
                    }
                    BT_UP = true;
                } else if (engine.navi_result == 1) {
                    BT_UP = false;
                }

                //初始化各线程
                if (BT_UP) {
                    if (communication == null) {
                        communication = new Communication(mainresource);
                    }
                    if (monitor == null) {
                        monitor = new ConnectionMonitor(mainresource.getSmartDB().getDefaultNasIP());
                        monitor.addObserver(this);
                        monitor.addObserver(communication);

                        fileformat = new MldonkeyFileFormat();
                    }
                }
            }//engine.navi_result==0
        }
    }

    public boolean execCommand(String commandType, String[] parameters) {
        return true;
    }

    /**
     * Each step has its own try so one failure still lets the rest run; shutDownThread is set
     * before the interrupt so the reader leaves its loop.
     */
    public void stop() {
        try {
            if (monitor != null) {
                monitor.stopProcess();
            }
        } catch (Exception e) {
        }
        try {
            if (communication != null) {
                communication.stopProcess();
            }
        } catch (Exception e) {
        }
        try {
            shutDownThread = true;
            if (parseMLDonkeyThread != null) {
                parseMLDonkeyThread.interrupt();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for every key except HTML, bt_up and bt_existence; an unknown key does nothing.
     */
    public String getProperty(String key) {
        if (key.equals("HTML")) {
            return "Download_Station";
        } else if (key.equals("bt_up")) {
            return BT_UP ? "yes" : "no";
        } else if (key.equals("bt_existence")) {
            // Before init() there is no MainResource, so the check is skipped.
            if (mainresource == null) {
                return "do nothing";
            }

            // True only when getBTStatus() has not stored an IP yet but one is now configured;
            // then start() runs alone. Every other case, including no IP configured at all, takes
            // the teardown path first.
            boolean firstInit = (defaultNASIP == null) & (mainresource.getSmartDB().getDefaultNasIP() != null);

            if (firstInit) {
                start();
                return BT_EXISTENCE ? "yes" : "no";
            } else {
                // Interrupts the reader, stops both workers, closes the socket and clears the
                // references so start() builds fresh ones; an exception at any step skips the
                // rest, including the clearing.
                try {
                    parseMLDonkeyThread.interrupt();
                    communication.stopProcess();
                    monitor.stopProcess();
                    monitor.toNAS.close();
                    monitor = null;
                    communication = null;
                } catch (Exception e) {
                }
                start();
                return BT_EXISTENCE ? "yes" : "no";
            }
        } else if (key.equals("dnd")) {
            // The flip is then checked against the tray checkbox, which wins: if dndEnabled flips
            // to true while the box is unchecked, it is reset to false.
            dndEnabled = !dndEnabled;

            /**
             * 如果dnd开关和dndEnabled不对应,则以菜单项的状态为准
             */
            CheckboxMenuItem cbItem = mainresource.getMsnFrame().getSystemTray().getDnDMenuItem();
            if (dndEnabled != cbItem.getState()) {
                dndEnabled = cbItem.getState();
            }

            /**
             * 向queue加入一项,唤醒checkDnDThread线程处理dndEnabled的变化
             */
            addQueue(new Runnable() {
                public void run() {
                }
            });

        } else if (key.equals("changeip")) {
            try {
                parseMLDonkeyThread.interrupt();
                communication.stopProcess();
                monitor.stopProcess();
                monitor.toNAS.close();
                monitor = null;
                communication = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            start();
        }
        return null;
    }

    /**
     * notify() wakes one waiting thread, here checkDnDThread blocked in queue.wait().
     */
    public static void addQueue(Runnable r) {
        synchronized (queue) {
            queue.addLast(r);
            queue.notify();
        }
    }

    public ImageIcon[] getSelectedImages() {
        return null;
    }

    public boolean notifyEvent(int event) {
        return true;
    }
    /**
     * Started from start() once BT is up; it loops forever, handling one queue entry per pass by
     * showing or hiding the dialog to match dndEnabled.
     */
    private Thread checkDnDThread = new Thread(new Runnable() {
        public void run() {
            while (true) {
                synchronized (queue) {
                    while (queue.isEmpty()) {
                        try {
                            // wait() releases the lock; the surrounding while rechecks emptiness
                            // after any wakeup or interrupt.
                            queue.wait();
                        } catch (InterruptedException ignored) {
                            ignored.printStackTrace();
                        }
                    }
                    // The entry is discarded without being run; it only served as the wakeup
                    // signal.
                    queue.removeFirst();
                }

                // Reruns start() when the last getBTStatus() found no NAS IP.
                if (defaultNASIP == null) {
                    start();
                }

                if (dndEnabled) {
                    if (dDialog == null) {
                        dDialog = new dndDialog(null, false, mainresource);
                        String nasIP = null;
                        // With a default API key the IP comes from the SmartDB setting, otherwise
                        // from the NAS data.
                        if (mainresource.getDefaultNaviApiKey() != null) {
                            nasIP = mainresource.getSmartDB().getDefaultNasIP();
                        } else {
                            nasIP = mainresource.getNASData().getIP();
                        }
                        dDialog.setNASIP(nasIP);
                        // monitor exists only after start() found BT up. If it is absent, the
                        // encoder is set later by update() once the monitor connects.
                        ConnectionMonitor currentMonitor = monitor;
                        if (currentMonitor != null) {
                            MessageEncoder encoder = currentMonitor.getMessageEncoder();
                            dDialog.setEncoder(encoder);
                        }
                    }
                    // Turning DnD off only hides the dialog; it stays allocated and is reused the
                    // next time DnD is enabled.
                    if (!dDialog.isVisible()) {
                        dDialog.setVisible(true);
                    }
                } else {
                    if (dDialog != null && dDialog.isVisible()) {
                        dDialog.setVisible(false);
                    }
                }

            }
        }
    });
}
