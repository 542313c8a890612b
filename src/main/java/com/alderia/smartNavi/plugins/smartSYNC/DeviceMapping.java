/*
 * A background thread that makes sure a NAS share is mounted under /Volumes, mounting it over AFP
 * when it is not already there. run first scans the system's mount listing for an entry naming
 * this host and share, and calls doMount only when none is found. A caller waits until getLock
 * returns false and then reads getResult, which is true when the share was already mounted or the
 * mount commands ran without throwing. Apart from destinationName, credentials, IP and alias come
 * from the shared MainResource, not from the constructor arguments.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.plugin.MainResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeviceMapping extends Thread {

    /**
     * Stays true until run finishes, including when run throws, so a caller can wait on it.
     */
    boolean lock = true;
    boolean result = false;
    Process exe;
    BufferedReader bufferReader;
    String IP;
    String USERNAME;
    String PASSWORD;
    /**
     * Name of the share on the NAS; the three-argument constructor uses the username for it.
     */
    String destinationName = "";
    private MainResource mainresource;
    protected final String HOME_DIR = "/Volumes";
    protected final String NAS_ACCOUNT_ADMIN = "admin";
    private final String AFP_TOKEN = "afp_";

    public DeviceMapping(String ip, String username, String password) {
        IP = ip;
        USERNAME = username;
        PASSWORD = password;
        destinationName = username;
    }

    /**
     * Example: destinationName "share" with alias "nas" gives the mount point /Volumes/nas@share.
     */
    public DeviceMapping(String ip, String username, String password, String destinationName) {
        IP = ip;
        USERNAME = username;
        PASSWORD = password;
        this.destinationName = destinationName;
    }

    /**
     * Starts a mapping thread with fixed values and returns without reading its lock or result.
     */
    public static void main(String[] arg) {
        DeviceMapping mapping = new DeviceMapping("192.168.204.113", "admin", "<password>", "PUBLIC");
        mapping.start();
    }

    public void run() {
        try {
            boolean hasMounted = checkMounted();
            if (!hasMounted) {
                // In each branch result is assigned before lock is cleared.
                result = doMount();
                lock = false;
            } else {
                result = true;
                lock = false;
            }
        } catch (Exception ex) {
            // On an exception result keeps its default value, false.
            lock = false;
            ex.printStackTrace();
        }
    }

    public void setMainResource(MainResource mainresource) {
        this.mainresource = mainresource;
    }

    private boolean doMount() {
        try {
            MainResource mainResource = SmartSYNC.getMainResource();
            String userName = mainResource.getUsername();
            // A null stored username or password falls back to the defaults held by MainResource.
            if (userName == null) {
                userName = mainResource.getDefaultUsername();
            }
            String passWord = mainResource.getPassword();
            if (passWord == null) {
                passWord = mainResource.getDefaultPassword();
            }
            String ip = mainResource.getNASData().getIP();
            String path = null;
            path = userName;

            boolean noTry = true;
            Process exe = null;
            String hostName = mainResource.getNASData().getAlias();
            // The mount point is HOME_DIR/alias@destinationName, the same pattern that
            // checkMounted searches for.
            path = HOME_DIR + File.separator + hostName + "@" + destinationName;

            try {
                // arguments are passed directly so that no shell interprets them
                exe = Runtime.getRuntime().exec(new String[]{"mkdir", "-p", path});
                // mkdir -p also succeeds when the folder already exists, and waitFor makes sure
                // the folder is there before mount_afp runs.
                exe.waitFor();
                String message = null;
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(exe.getErrorStream()));
                // URLEncoder turns spaces into '+', which the replace changes to %20; other
                // reserved characters are percent-encoded so they cannot break the
                // user:password@host form.
                String source = "afp://" + URLEncoder.encode(userName, "UTF-8").replace("+", "%20") + ":"
                        + URLEncoder.encode(passWord, "UTF-8").replace("+", "%20") + "@" + ip + "/" + destinationName;

                exe = Runtime.getRuntime().exec(new String[]{"mount_afp", source, path});
                // Success here means the commands ran without throwing; the process exit code is
                // not part of the result.
                exe.waitFor();

                message = null;
                br = new BufferedReader(new InputStreamReader(exe.getErrorStream()));
                // The error output is read to its end and discarded.
                while ((message = br.readLine()) != null) {
                }
            } catch (Exception ex) {
                Logger.getLogger(DeviceMapping.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true while the check or the mount is still running.
     */
    public boolean getLock() {
        return lock;
    }

    public boolean getResult() {
        return result;
    }

    private boolean checkMounted() {
        MainResource mr = SmartSYNC.getMainResource();
        String hostName = mr.getNASData().getAlias().trim();
        String nasIP = IP;
        /**
         * 找出已經mount的folder
         */
        String readmessage = BackupSetup.getDrive();
        // Example: in "... on /Volumes/nas@share (afp, local)", the cut starts 14 characters
        // before "nas", which takes in " on /Volumes/". The path between "on" and the space before
        // "(" is " /Volumes/nas@share", and the trim below removes its leading space.
        boolean hasMountedFolder = readmessage.indexOf(hostName) >= 0;
        List device = new ArrayList();
        int index = readmessage.indexOf(hostName);
        int onIndex = 0;
        int endIndex = 0;
        String folderPath = null;
        while (hasMountedFolder) {
            readmessage = readmessage.substring(index - 14);

            onIndex = readmessage.indexOf("on");
            endIndex = readmessage.indexOf("(");
            folderPath = readmessage.substring(onIndex + 2, endIndex - 1);
            device.add(folderPath); //add folder to device
            // Scanning resumes after "(", so the next pass finds the next entry that names the
            // host.
            readmessage = readmessage.substring(endIndex + 1);
            hasMountedFolder = readmessage.indexOf(hostName) >= 0;
            index = readmessage.indexOf(hostName);
        }

        /**
         * 比較已經mount的folder是否為要檢查的目錄
         */
        for (int i = 0; i < device.size(); i++) {
            String node = ((String) device.get(i)).trim();
 
            // This is a substring match: any collected path containing alias@destinationName
            // counts as already mounted.
            if (node.indexOf(mr.getNASData().getAlias() + "@" + destinationName) >= 0) {
                return true;//已經mount的目錄有人就不再mount
            }

        }
        return false;//不在mount的目錄中就再去mount
    }
}
