/*
 * Runs as a background plugin that drives a drag-and-drop download window for the NAS. When the
 * "dnd" config field is "yes", it asks the NAS over HTTPS whether the BT plugin app exists and is
 * on, offering to turn it on if not. It then builds a ConnectionMonitor and a Communication and
 * starts a 1 s timer that shows or hides the dialog. On "Connected" it passes the monitor's fresh
 * encoder and buffer to every consumer and starts a reader thread. That thread sums the speeds of
 * downloading files from each file-list message and updates the dialog. getProperty is the host's
 * command channel for switching the feature and querying BT.
 */
package com.alderia.smartNavi.plugins.dnddaemon;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugins.dnddaemon.model.mldonkey.MldonkeyFileFormat;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageBuffer;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DnDDaemon extends javax.swing.JPanel implements PluginInterface, Runnable, Observer {
    private final String VERSION="1.0.0.6";
    public static final int MLDONKEY_GUI_PORT = 4001;
    /**
     * Read by the ConnectionMonitor constructor, so a change here only affects monitors built
     * afterwards.
     */
    public static int iMlDonkeyPort = MLDONKEY_GUI_PORT; //  4001
    static ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dnddaemon/resource/MainBundle");
    MainResource mainResource;
    MessageEncoder meMldonkey;
    MessageBuffer mbMldonkey;
    MldonkeyFileFormat mffMldonkey;
    private boolean blConnected;
    private boolean blInitFinished;
    /**
     * Static and replaced by every constructor call; addQueue locks on this list.
     */
    private static LinkedList alQueue;
    public static String sConsolemessage;
    ConnectionMonitor cmMLDonkey;
    Communication cMLDonkey;
    dndDialog dDialog;
    public static Map mapDownloadList = new HashMap();
    /**
     * Static switch read by the dialog timer on every tick and by getDnDEnabled.
     */
    private static boolean blDNDEnable;
    private navi_ConnEngine nasHttpEngine = new navi_ConnEngine(443);
    
    private Timer DNDTimer;
    private TimerTask DNDTask;
    private boolean blStartThread;
    /**
     * Builds the timer only once per instance. stopDNDDaemon does not cancel it, so it keeps
     * running and hides the dialog once blDNDEnable is false.
     */
    private void startDNDTimer() {
        if (DNDTimer == null) {
            System.out.println("DNDTimer == null========================");
            DNDTimer = new Timer();
            DNDTask = new TimerTask() {
                public void run() {
                    try{
                        if (blDNDEnable) {
                            // The dialog is created on the first enabled tick and kept for later
                            // ticks.
                            if (dDialog == null) {
                                dDialog = new dndDialog(null, false, mainResource);
                                dDialog.setAlwaysOnTop(true);
                                String nasIP = null;
                                // Prefers the database's default NAS IP and falls back to the NAS
                                // data IP.
                                if (mainResource.getSmartDB().getDefaultNasIP() != null) {
                                    nasIP = mainResource.getSmartDB().getDefaultNasIP();
                                } else {
                                    nasIP = mainResource.getNASData().getIP();
                                }
                                dDialog.setNASIP(nasIP);
                                // The encoder may still be null before the first "Connected";
                                // update() sets it on the dialog again on each connection.
                                MessageEncoder encoder = cmMLDonkey.getMessageEncoder();
                                dDialog.setEncoder(encoder);
                            }
                            
                            if(!dDialog.isVisible())dDialog.setVisible(true);
                            
                        } else {
                            if (dDialog != null && dDialog.isVisible()) {
                                dDialog.setVisible(false);
                            }
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            };
            DNDTimer.schedule(DNDTask, 0, 1000);
        }
    }
    
    public DnDDaemon() {
        alQueue = new LinkedList();
    }
    
    public static boolean getDnDEnabled() {
        return blDNDEnable;
    }
    
    public java.util.ResourceBundle getResourceBundle() {
        return bundle;
    }
    
    private void initComponents() {
        
        setAutoscrolls(true);
        setFocusCycleRoot(true);
        setName("DownloadStation");
        setPreferredSize(new java.awt.Dimension(600, 400));
        setLayout(null);
        
    }
    public void refresh() {
    }
    
    public boolean isSuite() {
        return false;
    }
    
    public String getName() {
        return "DnDDaemon";
    }
    
    public int getType() {
        return 16;
    }
    
    public String[] getLibraries()
    {
        String[] sLibraries = {};
        return sLibraries;
    }
    
    public ImageIcon getNormalImage() {
        return (new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/dnddaemon/image/Download_Station_of.png")));
    }
    
    public ImageIcon[] getSelectedImages() {
        return null;
    }
    
    public String[] getSubmenus() {
        return null;
    }
    
    
    public JPanel getSubmenuPanel(String submenu) {
        return null;
    }
    
    /**
     * Reads one message at a time: readMessage returns the opcode, and parseOpcode then reads that
     * message's payload from the same buffer. SocketTimeoutException is caught before IOException,
     * its superclass, so a 4 s read timeout only ends the loop, while other I/O errors also
     * dispose the dialog. A NullPointerException is ignored and the loop goes on. The loop ends
     * when update() or stopDNDDaemon clears its flags.
     */
    @Override
    public void run() {
        while (blConnected && blStartThread) {
            try {
                int opCode = mbMldonkey.readMessage();
                parseOpcode(opCode);
            } catch (SocketTimeoutException se) {
                blConnected = false;
            } catch (IOException ex) {
                blConnected = false;
                if (dDialog != null) {
                    dDialog.dispose();
                }
            } catch (NullPointerException ne) {
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException ex) {
            }
        }
    }
    int iFileNumber = 0;
    float fTotalSpeed = 0.0f;
    /**
     * These two flags make the dialog icon change only on a transition between having files and
     * having none.
     */
    boolean state_downloading = false;
    boolean state_no_file = false;
    private final static ImageIcon ICON_DOWNLAODING = new ImageIcon(DnDDaemon.class.getResource("/com/alderia/smartNavi/plugins/dnddaemon/image/icon/DnD_Area.gif"));
    private final static ImageIcon ICON_NOT_DOWNLAODING = new ImageIcon(DnDDaemon.class.getResource("/com/alderia/smartNavi/plugins/dnddaemon/image/icon/DnD_Area.png"));
    
    private Thread thMLDonkey;
    private boolean blIninValue;
    
    private void parseOpcode(int OpCode) {
        // Reset for every opcode, so it only ever holds the total from the current message.
        fTotalSpeed = 0.0f;
        switch (OpCode) {
            case 0x13:  // console message
                sConsolemessage = mbMldonkey.getString();
                break;
            
            case 0x35:  // download file list
            {
                String state = null;
                iFileNumber = mbMldonkey.getUInt16();
                // Locale.US forces a '.' separator so that Float.valueOf can parse the formatted
                // text. Example: a speed of 3000 becomes 3000/1024 = 2.9296875, which formats as
                // "2.9" and adds 2.9.
                DecimalFormat format2 = new DecimalFormat("####.#", new DecimalFormatSymbols(Locale.US));
                for (int i = 0;
                i < iFileNumber; i++) {
                    mffMldonkey.getParameter();
                    state = mffMldonkey.getFileState();
                    if (state.equals("Downloading")) {
                        fTotalSpeed +=Float.valueOf(format2.format(mffMldonkey.getDownloadSpeed() / 1024f));
                    }
                    
                }
                if (dDialog != null) {
                    // The cast truncates the total; for example, 2.9 + 1.5 = 4.4 shows as 4.
                    dDialog.setSpeed((int)fTotalSpeed);
                    // The icon depends only on the file count, so a list made up only of
                    // non-downloading files still gets the downloading icon.
                    if (iFileNumber != 0) {
                        if (!state_downloading) {
                            state_downloading = true;
                            state_no_file = false;
                            dDialog.setBackgroundLabelIcon(ICON_DOWNLAODING);
                        }
                    } else {
                        if (!state_no_file) {
                            state_no_file = true;
                            state_downloading = false;
                            dDialog.setBackgroundLabelIcon(ICON_NOT_DOWNLAODING);
                        }
                    }
                }
            }
            break;
            default://no use for dnddaemon
        }
    }
    
    private void initThread() {
        // A new reader thread starts on every "Connected" notice.
        thMLDonkey = new Thread(this, "DownloadStation");
        thMLDonkey.start();
        
    }
    
    /**
     * Runs on the monitor's timer thread. On "Connected" it fetches the new encoder and buffer
     * that initSocket built and passes them to Communication, the file parser and the dialog. It
     * then starts the reader thread and Communication's poll timer from a helper thread; on later
     * reconnects, Communication's own guard keeps that timer single.
     */
    public void update(Observable o, Object arg) {
        if (arg.toString().equals("Connected")) {
            blConnected = true;
            
            try {
                BufferedInputStream bistream = new BufferedInputStream(cmMLDonkey.getSocket().getInputStream());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            
            meMldonkey = cmMLDonkey.getMessageEncoder();
            mbMldonkey = cmMLDonkey.getMessageBuffer();
            
            cMLDonkey.setMessageBuffer(mbMldonkey);
            cMLDonkey.setMessageEncoder(meMldonkey);
            
            mffMldonkey.setMessageBuffer(mbMldonkey);
            mffMldonkey.setMessageEncoder(meMldonkey);
            
            if (dDialog != null) {
                dDialog.setNASIP(mainResource.getSmartDB().getDefaultNasIP());
                dDialog.setEncoder(meMldonkey);
                dDialog.setConnectionMonitor(cmMLDonkey);
            }
            Thread thThread;
            thThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    initThread();
                    cMLDonkey.initThread();
                }
            });
            thThread.start();
        } else if (arg.toString().equals("Disconnected") || arg.toString().equals("Socketoff")) {
            // Clearing blConnected makes the reader loop stop at its next check. The 1 s sleep
            // runs on the monitor's timer thread, so it delays that tick's reconnect attempt by a
            // second.
            blConnected = false;
            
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
     * changeip runs first so the HTTPS engine points at the default NAS with its API key before
     * any BT query. initValue then checks the "dnd" field again along with its other guards.
     */
    public void init(MainResource mainResource) {
        this.mainResource = mainResource;
        getProperty("changeip");
        String sDNDDialogEnabled = mainResource.getSmartDB().getFieldFromConfigFile("dnd");
        if ("yes".equalsIgnoreCase(sDNDDialogEnabled)) {
            
            initValue();
        }
        
    }
    
    public void start() {
    }
    
    /**
     * If BT exists but is off, it asks the user. Yes tries startupBT and either starts the daemon
     * or writes "no" to the config; No writes "no" at once. If BT is on, the daemon starts. If BT
     * is absent, nothing starts, but blDNDEnable stays true.
     */
    private void initValue() {
        // Returns early when there is no resource, no database or no default NAS IP.
        if (mainResource == null || mainResource.getSmartDB() == null || mainResource.getSmartDB().getDefaultNasIP() == null) {
            return;
        }
        
        String sDNDDialogEnabled = mainResource.getSmartDB().getFieldFromConfigFile("dnd");
        if ("yes".equalsIgnoreCase(sDNDDialogEnabled)) {
            
            blDNDEnable = true;
            boolean blBTStartup = checkBTStartup();
            if (this.checkBTExistance() && !blBTStartup && blDNDEnable) {
                // showConfirmDialog returns 0 for YES_OPTION.
                if (0 == JOptionPane.showConfirmDialog(mainResource.getRootFrame(), "<html>" + bundle.getString("BT is off now")
                + bundle.getString("Do you want to turn it on?") + "</html>", bundle.getString("hint"), JOptionPane.YES_NO_OPTION)) {
                    if (startupBT()) {
                        startDNDDaemon();
                    } else {
                        blDNDEnable = false;
                        mainResource.getSmartDB().setFieldToConfigFile("dnd", "no");
                        JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("BT Service doesn't start"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    blDNDEnable = false;
                    mainResource.getSmartDB().setFieldToConfigFile("dnd", "no");
                }
            } else if (blBTStartup && blDNDEnable) {
                startDNDDaemon();
            }
        }
    }
    
    /**
     * Sends navi_getPluginapps and reports true when any value in the reply map equals "BT".
     */
    private boolean checkBTExistance() {
        if (mainResource == null || mainResource.getSmartDB() == null || mainResource.getSmartDB().getDefaultNasIP() == null) {
            return false;
        }
        nasHttpEngine.setIdent("navi_getPluginapps");
        nasHttpEngine.sendRequest();
        if (nasHttpEngine.navi_reply.containsValue("BT")) {
            return true;
        }
        return false;
    }
    
    /**
     * Makes two HTTPS requests: an existence check, then a status query. It returns false if the
     * reply has no "status" field.
     */
    private boolean checkBTStartup() {
        if (mainResource == null || mainResource.getSmartDB() == null || mainResource.getSmartDB().getDefaultNasIP() == null) {
            return false;
        }
        if (!this.checkBTExistance()) {
            return false;
        }
        nasHttpEngine.setIdent("navi_getPluginapp");
        nasHttpEngine.addData("pluginapp", "BT");
        nasHttpEngine.sendRequest();
        
        if ("ON".equals((String) nasHttpEngine.navi_reply.get("status"))) {
            return true;
        }
        return false;
    }
    
    /**
     * Sends a request to turn BT on, and if navi_result is 0, asks for the status. If the status
     * is not "ON", it repeats the request and the status check once. It returns true only when a
     * status reply says "ON"; a non-zero result at either request returns false.
     */
    private boolean startupBT() {
        nasHttpEngine.setIdent("navi_setPluginapp");
        nasHttpEngine.addData("pluginapp", "BT");
        nasHttpEngine.addData("status", "ON");
        nasHttpEngine.sendRequest();
        
        if (nasHttpEngine.navi_result == 0) {
            nasHttpEngine.setIdent("navi_getPluginapp");
            nasHttpEngine.addData("pluginapp", "BT");
            nasHttpEngine.sendRequest();
            if ("ON".equals((String) nasHttpEngine.navi_reply.get("status"))) {
                return true;
            }
            nasHttpEngine.setIdent("navi_setPluginapp");
            nasHttpEngine.addData("pluginapp", "BT");
            nasHttpEngine.addData("status", "ON");
            nasHttpEngine.sendRequest();
            if (nasHttpEngine.navi_result == 0) {
                nasHttpEngine.setIdent("navi_getPluginapp");
                nasHttpEngine.addData("pluginapp", "BT");
                nasHttpEngine.sendRequest();
                if ("ON".equals((String) nasHttpEngine.navi_reply.get("status"))) {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }
    
    /**
     * Needs a default NAS IP, the switch on, and BT running. stopDNDDaemon nulls both helpers
     * first, so the null checks below always build new ones.
     */
    private void startDNDDaemon() {
        if (mainResource == null || mainResource.getSmartDB() == null || mainResource.getSmartDB().getDefaultNasIP() == null) {
            return;
        }
        if (!blDNDEnable) {
            return;
        }
        if (!checkBTStartup()) {
            return;
        }
        stopDNDDaemon();
        startDNDTimer();
        blStartThread = true;
        if (cMLDonkey == null) {
            cMLDonkey = new Communication(mainResource);
        }
        if (cmMLDonkey == null) {
            // The monitor's first connect attempt is scheduled 500 ms after construction, so the
            // observers added just after it are in place for its first notice.
            cmMLDonkey = new ConnectionMonitor(mainResource.getSmartDB().getDefaultNasIP());
            cmMLDonkey.addObserver(this);
            cmMLDonkey.addObserver(cMLDonkey);
            
            // The parser has no buffer until update() handles "Connected", which happens before
            // the reader thread starts.
            mffMldonkey = new MldonkeyFileFormat();
        }
        
        blIninValue = true;
    }
    
    /**
     * Each helper is stopped in its own try so that a failure in one does not skip the other.
     * Clearing blStartThread ends the reader loop.
     */
    private void stopDNDDaemon() {
        try {
            if (cMLDonkey != null) {
                cMLDonkey.stopProcess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            if (cmMLDonkey != null) {
                cmMLDonkey.stopProcess();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        cmMLDonkey = null;
        cMLDonkey = null;
        blStartThread = false;
    }
    
    public boolean execCommand(String commandType, String[] parameters) {
        return true;
    }
    
    public void stop() {
        stopDNDDaemon();
    }
    
    /**
     * Returns a string for "HTML", "bt_existence" and "bt_up", and null for every other property.
     */
    public String getProperty(String sProperty) {
        System.out.println("sProperty========================" + sProperty);
        if ("HTML".equals(sProperty)) {
            return "Download_Station";
        } else if ("bt_existence".equals(sProperty)) {
            // With no main resource, it reports "yes" without asking the NAS.
            if (mainResource == null) {
                return "yes";
            }
            // the default NAS may have been chosen (by a login) since init
            getProperty("changeip");
            return this.checkBTExistance() ? "yes" : "no";
        } else if ("bt_up".equals(sProperty)) {
            if (mainResource == null) {
                return "yes";
            }
            // Returns "yes" only if BT was already on or was started here. If BT is absent or the
            // user declines, the feature is switched off and "no" is written to the config.
            boolean blBTStartup = checkBTStartup();
            if (!this.checkBTExistance()) {
                blDNDEnable = false;
                mainResource.getSmartDB().setFieldToConfigFile("dnd", "no");
            } else if (!blBTStartup) {
                if (0 == JOptionPane.showConfirmDialog(mainResource.getRootFrame(), "<html>" + bundle.getString("BT is off now")
                + bundle.getString("Do you want to turn it on?") + "</html>", bundle.getString("hint"), JOptionPane.YES_NO_OPTION)) {
                    if (startupBT()) {
                        blBTStartup = true;
                        startDNDDaemon();
                    } else {
                        blDNDEnable = false;
                        mainResource.getSmartDB().setFieldToConfigFile("dnd", "no");
                        JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("BT Service doesn't start"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    blDNDEnable = false;
                    mainResource.getSmartDB().setFieldToConfigFile("dnd", "no");
                }
            }
            
            return blBTStartup ? "yes" : "no";
        } else if ("dnd".equals(sProperty)) {
            if (mainResource != null) {
                String sDNDDialogEnabled = mainResource.getSmartDB().getFieldFromConfigFile("dnd");
                System.out.println("sDNDDialogEnabled========================" + sDNDDialogEnabled);
                if ("yes".equalsIgnoreCase(sDNDDialogEnabled)) {
                    blDNDEnable = true;
                    // Starts the daemon only when a component is missing; if dnd is switched off,
                    // the daemon stops and the DND timer hides the dialog.
                    if (cMLDonkey == null || cmMLDonkey == null) {
                        startDNDDaemon();
                    }
                } else {
                    blDNDEnable = false;
                    stopDNDDaemon();
                }
                
            }
            return null;
        } else if ("changeip".equals(sProperty)) {
            // Points the HTTPS engine at the current default NAS and refreshes its API key; the
            // method then falls through to return null.
            nasHttpEngine.connect(mainResource.getSmartDB().getDefaultNasIP());
            nasHttpEngine.navi_key = mainResource.getDefaultNaviApiKey();
        }
        return null;
    }
    
    /**
     * Appends under the list's lock and wakes one thread waiting on that list.
     */
    public static void addQueue(Runnable r) {
        synchronized (alQueue) {
            alQueue.addLast(r);
            alQueue.notify();
        }
    }
    public ImageIcon getSelectedImage() {
        return null;
    }
    public boolean notifyEvent(int event) {
        return true;
    }
    public SmartObject[] getSubitems() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
