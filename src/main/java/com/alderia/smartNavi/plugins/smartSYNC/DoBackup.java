/*
 * Runs one backup as a thread: it finds where the selected tree paths should go, builds one rsync
 * command per path marked for backup, and hands the commands to an RsyncFile thread that it then
 * starts. For a network run (non-null IP), run looks up the NAS data and may switch to the
 * client-server mode. In that mode the rsync volume name comes from FolderHandler and rsync writes
 * to a remote module. Otherwise the target is a locally mounted share found in `mount` output,
 * with a DeviceMapping thread as the fallback when no mount matches. startSync then fills the
 * RsyncFile. rsyncThreadIsAlive lets the caller wait on the whole backup, including the RsyncFile
 * thread.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NASFinder;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugins.album.FolderHandler;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class DoBackup extends Thread {

    /**
     * Gates the console printing of the node count and of each client-server rsync command.
     */
    private final boolean DEBUG = false;
    /**
     * Node state that makes startSync build an rsync command for a path; entries of nodestate are
     * compared to it as strings.
     */
    private final String GOODTOBACKUP = "1";
    private final String EXCLUDEFROM = "2";
    MainResource mainresource;
    SimTree simtreeBackup;
    LogEvent logevent;
    Dimension screenSize;
    ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
    String IP, USERNAME, PASSWORD;
    /**
     * Do not modify the values of the below constant.<br>
     */
    public static final String RSYNC_MODULE_NAME = "SMARTNAVI";
    /**
     * Static, so every instance shares it; run overwrites it in client-server mode, and startSync
     * reads whatever value was set last.
     */
    private static String RSYNC_VOLUME_NAME = "VOLUME1";
    public static final String RSYNC_HOME_NAME = "homes";

    public static String getRsyncVolumeName() {
        return RSYNC_VOLUME_NAME;
    }

    public static void setRsyncVolumeName(String volumeName) {
        // Slashes are stripped so the name can sit between File.separator joins, e.g. "/VOLUME2/"
        // becomes "VOLUME2"; a null argument throws NullPointerException.
        RSYNC_VOLUME_NAME = volumeName.replaceAll("/", "");
    }

    public static final String OS_TEMP_DIR = System.getProperty("java.io.tmpdir");

    /**
     * True when the constructor got a null IP; run then skips every NAS lookup and uses
     * destinationName itself as the target path.
     */
    boolean isDASSchedule = false;
    boolean is4600 = false;
    private String destinationName = "";
    String mac = "";
    boolean isBackupToHome = false;

    /**
     * Home backup: the destination is the user name and isBackupToHome is set; in startSync the
     * home rsync target is chosen by USERNAME equalling destinationName.
     */
    public DoBackup(MainResource mainResource, SimTree simtree, String m_IP, String m_USERNAME, String m_PASSWORD) {
        mainresource = mainResource;
        simtreeBackup = simtree;
        logevent = new LogEvent(mainResource);
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if (m_IP == null) {
            isDASSchedule = true;
        }
        IP = m_IP;
        USERNAME = m_USERNAME;
        PASSWORD = m_PASSWORD;

        destinationName = m_USERNAME;
        isBackupToHome = true;
    }

    /**
     * Spaces in the share name are escaped with a backslash, e.g. "My Share" becomes "My\ Share",
     * before it is used in mount-line matching and rsync paths; a null destinationName throws
     * NullPointerException.
     */
    public DoBackup(MainResource mainResource, SimTree simtree, String m_IP, String m_USERNAME, String m_PASSWORD, String destinationName) {
        mainresource = mainResource;
        simtreeBackup = simtree;
        logevent = new LogEvent(mainResource);
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if (m_IP == null) {
            isDASSchedule = true;
        }
        IP = m_IP;
        USERNAME = m_USERNAME;
        PASSWORD = m_PASSWORD;
        this.destinationName = destinationName.replaceAll(" ", "\\\\ ");
    }

    /**
     * Forces client-server mode; run can also turn it on by itself when a known NAS supports
     * function 5.
     */
    public void useClientServerWay() {
        is4600 = true;
    }

    /**
     * Used to find the NAS through NASFinder when the resource has no NAS data; getSpacialPort
     * later overwrites it.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Scans every NAS known to NASFinder and returns the alias of the first one whose IP string
     * equals ip, or null when none match.
     */
    private String mapIPToHostname(String ip) {
        NASFinder nasFinder = NASFinder.getNASFinder();
        Map nasMap = nasFinder.getNASs();
        for (Iterator it = nasMap.keySet().iterator(); it.hasNext();) {
            Object macKey = it.next();
            NASData nasData = (NASData) nasMap.get(macKey);
            String nasIP = nasData.getIP();
            if (nasIP.equals(ip)) {
                return nasData.getAlias();
            }
        }
        return null;
    }
    navi_ConnEngine engine = null;
    /**
     * Target path or label for the copy; set in run, recomputed in startSync and reassigned inside
     * its loop.
     */
    String devicename = null;

    /**
     * In network mode the port starts at 80 and is replaced by the PHP TCP port of whichever NAS
     * data is found first.
     */
    public void run() {
        if (isDASSchedule == false) {
            int port = 80;
            NASData nasData;
            if (mainresource.getNASData() != null) {
                nasData = mainresource.getNASData();
                port = nasData.getPhpTcpPort();
            } else {
                nasData = NASFinder.getNASFinder().getNASByMac(mac);
                if (nasData != null) {
                    port = nasData.getPhpTcpPort();
                }
            }

            // Either the resource's NAS or the one found by MAC supporting function 5 puts the
            // backup into client-server mode.
            if ((mainresource.getNASData() != null && mainresource.getNASData().isSupportedFunction(5))
                    || (nasData != null && nasData.isSupportedFunction(5))) {
                is4600 = true;
            }

            // Fetches the NAS folder list, over port 443 unless the resource's NAS gives its PHP
            // port, and maps destinationName to its volume.
            if (is4600) {
                FolderHandler folderHandler = FolderHandler.getInstance();
                port = 443;
                if (mainresource.getNASData() != null) {
                    port = mainresource.getNASData().getPhpTcpPort();
                }
                folderHandler.collectWanFolderName(IP, port);
                String volumeName = folderHandler.getVolumeNameAccordingtoFolderName(destinationName);
                if (volumeName != null) {
                    setRsyncVolumeName(volumeName);
                }
            }

            // Runs right after the block above under the same condition, so its non-null volume
            // wins. If the resource has no NAS data, it keeps the 443 set above. Home backups ask
            // for the volume of the homes folder instead.
            if (is4600) {
                FolderHandler folderHandler = FolderHandler.getInstance();
                String volumeName = "";
                if (mainresource.getNASData() != null) {
                    port = mainresource.getNASData().getPhpTcpPort();
                }
                if (isBackupToHome) {
                    volumeName = folderHandler.collectWanFolderNameVessRAID(IP, port, RSYNC_HOME_NAME);
                } else {
                    folderHandler.collectWanFolderName(IP, port);
                    volumeName = folderHandler.getVolumeNameAccordingtoFolderName(destinationName);
                }
                if (volumeName != null) {
                    setRsyncVolumeName(volumeName);
                }
            }
        } else {
            // Scheduled local runs never use client-server mode.
            is4600 = false;
        }

        try {
            boolean flag = true;
            String hostName = null;
            // Mounted-share mode: devicename must become a local path before any rsync command can
            // be built.
            if (is4600 == false) {
                if (isDASSchedule == false) {
                    if (mainresource.getNASData() == null) {
                        hostName = mapIPToHostname(IP);
                        /**
                         * If the IP is entered by manual, the string of the method return will be null.
                         */
                        if (hostName == null) {
                            // Returns without starting rsync or showing a dialog, so
                            // rsyncThreadIsAlive keeps reporting true.
                            return;
                        }
                    } else {
                        hostName = mainresource.getNASData().getAlias();
                    }
                    devicename = getDeviceName(hostName);
                } else {
                    devicename = destinationName;
                }
                // An empty devicename means no matching mount. A DeviceMapping thread is started
                // and polled once a second until its lock clears, and its result decides whether
                // the backup goes on.
                if ("".equals(devicename) && is4600 == false) {
                    DeviceMapping devicemap = new DeviceMapping(IP, USERNAME, PASSWORD, destinationName);
                    devicemap.start();
                    while (devicemap.getLock()) {
                        sleep(1000);
                    }
                    devicemap.interrupt();
                    flag = devicemap.getResult();
                } else {
                    flag = true;
                }
            }

            if (flag) {
                startSync();
            } else {

                // The dialog title gets " -" and the IP appended, except for scheduled runs, whose
                // IP is null.
                String title = bundle.getString("System Message") + " -" + IP;
                if (IP == null) {
                    title = bundle.getString("System Message");
                }
                JOptionPane.showMessageDialog(null, bundle.getString("The device mapping not found"), title, JOptionPane.ERROR_MESSAGE);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Mount root prepended to the share entry found in mount output.
     */
    public static String USER_HOME = "/Volumes";
    public static String OS_TEMP = System.getProperty("java.io.tmpdir");
    /**
     * Joins the NAS alias and the share name as they appear in a mount line.
     */
    public static final String PREFIX = "@";

    /**
     * Searches `mount` output for "alias@destinationName". The alias is taken from the resource's
     * NAS data or the NAS found by mac. For example, alias "nas1" and share "Docs" turn a line
     * containing "nas1@Docs on ..." into "/Volumes/nas1@Docs" when File.separator is "/". No
     * match, or any exception, gives "".
     */
    public String getDeviceName(String hostName) {
        Process exe = null;
        String command = "mount";
        try {
            String hostname = "";
            if (mainresource.getNASData() != null) {
                hostname = mainresource.getNASData().getAlias().trim();
            } else {
                hostname = NASFinder.getNASFinder().getNASByMac(mac).getAlias().trim();
            }
            exe = Runtime.getRuntime().exec(command);
            exe.waitFor();
            int index;
            String buffer = null, mountedPath = null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(exe.getInputStream()));
            while ((buffer = reader.readLine()) != null) {
                index = buffer.indexOf(hostname + PREFIX + destinationName);
                if (index >= 0) {
                    String mountEntry = buffer.substring(index);
                    mountedPath = USER_HOME + File.separator + mountEntry.substring(0, mountEntry.indexOf(" "));
                    return (mountedPath);
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs "net use" and returns its output lines joined with no separator, or null if the command
     * fails.
     */
    private String getDrive() {
        Process exe = null;
        try {
            String command = "net use ";
            exe = Runtime.getRuntime().exec(command);
            String buffer = null;
            StringBuffer readmessage = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(exe.getInputStream()));
            while ((buffer = reader.readLine()) != null) {
                readmessage.append(buffer);
            }
            exe.waitFor();
            reader.close();
            return readmessage.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String getDestinationName() {
        return this.destinationName;
    }

    public static void main(String[] arg) {
        String LOCALHOSTNAME = null;
        try {
            LOCALHOSTNAME = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Thread that runs the queued mkdir and rsync commands; null until startSync creates it.
     */
    RsyncFile rsyncfile = null;
    /**
     * Set first thing in startSync; until then rsyncThreadIsAlive reports true so a waiting caller
     * does not give up before rsync begins.
     */
    boolean hasStartRsync = false;

    public void startSync() {
        hasStartRsync = true;
        try {

            if (isDASSchedule == false) {
                // Scheduled runs pass a null IP to RsyncFile.
                rsyncfile = new RsyncFile(mainresource, null, IP, USERNAME, this);
            } else {
                rsyncfile = new RsyncFile(mainresource, null, null, USERNAME, this);
            }
            rsyncfile.setIs4600(is4600);

            // The local host name is a folder level on the target, so backups from different
            // computers stay apart.
            String LOCALHOSTNAME = InetAddress.getLocalHost().getHostName();

            String OS_TEMP_DIR = System.getProperty("java.io.tmpdir");
            String rsyncpath;
            // Mounted mode asks the NAS for its hostname with a navi_getNetwork request and
            // recomputes devicename. If it is empty, nothing starts, and rsyncThreadIsAlive then
            // reports false.
            if (is4600 == false && isDASSchedule == false) {
                engine = new navi_ConnEngine(mainresource.getNASData() != null ? mainresource.getNASData().getPhpTcpPort() : 80);
                engine.connect(IP);
                engine.setIdent("navi_getNetwork");
                engine.sendRequest();
                String hostname = (String) engine.navi_reply.get("hostname");

                devicename = getDeviceName(hostname);
                if (devicename.equals("")) {
                    return;
                }
            }
            if (DEBUG) {
                System.out.println("do backup simtreeBackup.nodepath.size()=" + simtreeBackup.nodepath.size());
            }
            for (int i = 0; i < simtreeBackup.nodepath.size(); i++) {
                rsyncpath = "";
                String path = "";
                String tempFrom = "";
                String tempTo = "";
                path = (String) simtreeBackup.nodepath.elementAt(i);
                tempFrom = path;
                tempTo = devicename;

                // Backslashes in the user name become underscores, e.g. "DOMAIN\bob" gives
                // "BACKUPDATA_DOMAIN_bob"; the user "-" gets plain "BACKUPDATA".
                String backupdatafolder = "BACKUPDATA_" + USERNAME.replaceAll("\\\\", "\\_");
                if (USERNAME.equals("-")) {
                    backupdatafolder = "BACKUPDATA";
                }
                File folder = new File(path.replaceAll("\\\\ ", " "));
                String copyToPath = devicename + "/" + backupdatafolder + "/";
                File file = new File(path);

                // A mkdir command for the parent folder is queued for every path, whatever its
                // state. It is relative to the module in client-server mode and under the mounted
                // path otherwise.
                if (is4600) {
                    rsyncfile.SetMkdirCmd(backupdatafolder + File.separator + LOCALHOSTNAME + file.getParent());
                } else {
                    rsyncfile.SetMkdirCmd(copyToPath + LOCALHOSTNAME + file.getParent());
                }



                String state = simtreeBackup.nodestate.elementAt(i).toString();
                if (state.equals(GOODTOBACKUP)) {
                    String cmd = "";
                    if (is4600) {
                        String specilPort = " --port=" + getSpacialPort();

                        // Home target, e.g. path "/Users/bob/Docs", user "bob", host "mac1" and
                        // volume "VOLUME1" give
                        // "SMARTNAVI/VOLUME1/homes/bob/BACKUPDATA_bob/mac1/Users/bob". A path with
                        // no "/" throws at substring, and the outer catch then ends startSync.
                        if (USERNAME.equals(destinationName)) {
                            cmd = "rsync -rltv --safe-links --inplace " + specilPort + " --exclude=.* \"" + path + "\" \"promise@" + IP + "::" + RSYNC_MODULE_NAME + File.separator + RSYNC_VOLUME_NAME + File.separator + RSYNC_HOME_NAME + File.separator + USERNAME + File.separator + backupdatafolder + File.separator + LOCALHOSTNAME + (path.substring(0, path.lastIndexOf("/"))) + "\"";
                            devicename = "Home";
                            tempTo = RSYNC_VOLUME_NAME + File.separator + RSYNC_HOME_NAME + File.separator + USERNAME + File.separator + backupdatafolder + File.separator + LOCALHOSTNAME + (path.substring(0, path.lastIndexOf("/")));
                        } else {
                            cmd = "rsync -rltv --safe-links --inplace " + specilPort + " --exclude=.* \"" + path + "\" \"promise@" + IP + "::" + RSYNC_MODULE_NAME + File.separator + RSYNC_VOLUME_NAME + File.separator + destinationName + File.separator + backupdatafolder + File.separator + LOCALHOSTNAME + (path.substring(0, path.lastIndexOf("/"))) + "\"";
                            // tempTo is the destination shown through setFromTo next to the source
                            // path.
                            tempTo = RSYNC_MODULE_NAME + File.separator + RSYNC_VOLUME_NAME + File.separator + destinationName + File.separator + backupdatafolder + File.separator + LOCALHOSTNAME + (path.substring(0, path.lastIndexOf("/")));

                        }
                        if (DEBUG) {
                            System.out.println("rsync path=" + cmd);
                        }
                    } else {

                        // Mounted mode copies into the mounted share with a plain rsync, giving no
                        // port or host.
                        cmd = "rsync -rltv --inplace --exclude=.* \"" + path + "\" \"" + copyToPath + LOCALHOSTNAME + (path.substring(0, path.lastIndexOf("/"))) + "\"";
                        devicename = destinationName;
                        tempTo = copyToPath + LOCALHOSTNAME + (path.substring(0, path.lastIndexOf("/")));
                    }
                    rsyncfile.SetRsyncCmd(cmd);
                    rsyncfile.setFromTo(cmd, new String[]{tempFrom, tempTo});
                }
            }
            // With no command queued, RsyncFile is never started, so rsyncThreadIsAlive reports
            // false and a waiting caller moves on.
            if (rsyncfile.rsynccmd.size() == 0) {
                return;
            }

            boolean state = mainresource.isSmartNAVILocked();
            logevent.writeSmartSYNCEvent("INFO", "", "Backup data to " + destinationName + " is initializing...");

            rsyncfile.typeforlog = "backup";
            try {
                rsyncfile.start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the rsync port for this NAS's MAC from table RSYNC_PORT, creating the table when the
     * system catalog lacks it. Returns "873" when no row matches and "" if the database access
     * fails. The MAC comes from the resource's NAS data or the database default, and is stored
     * into the mac field.
     */
    private String getSpacialPort() {
        String port = "";
        Connection connection = null;
        Statement statement = null;
        PreparedStatement query = null;
        ResultSet rSet = null;
        SmartDB nasDB = mainresource.getSmartDB();
        if (mainresource.getNASData() == null) {
            mac = nasDB.getDefaultNasMAC();
        } else {
            mac = mainresource.getNASData().getMAC();
        }
        try {
            connection = nasDB.getConnection();
            statement = connection.createStatement();
            String sqlcommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = 'RSYNC_PORT'";
            rSet = statement.executeQuery(sqlcommand);
            if (!rSet.next()) {
                sqlcommand = "CREATE TABLE RSYNC_PORT(mac VARCHAR(128) NOT NULL,port VARCHAR(32) NOT NULL)";
                statement.execute(sqlcommand);
            }
            query = connection.prepareStatement("select * from RSYNC_PORT where mac = ?");
            query.setString(1, mac);
            rSet = query.executeQuery();
            if (rSet.next()) {
                port = rSet.getString("port");
            } else {
                port = "873";
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                rSet.close();
                statement.close();
                if (query != null) {
                    query.close();
                }
                nasDB.releaseConnection(connection);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return port;
    }

    /**
     * Reports true before startSync has begun. After that it reports whether the RsyncFile thread
     * is alive, or false if none was created; DoBackupPool polls this instead of the DoBackup
     * thread.
     */
    public boolean rsyncThreadIsAlive() {
        if (rsyncfile != null) {
        }
        if (hasStartRsync == false) {
            return true;
        }
        if (rsyncfile != null) {
            return rsyncfile.isAlive();
        } else {
            return false;
        }
    }
}
