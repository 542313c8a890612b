package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.plugin.MainResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the rsync commands of one backup (DoBackup) or restore (RestoreSetup) one after another
 * through the shell, shows each one's source, target and output on the progress monitor and logs
 * the outcome to the SmartSYNC event log. The folders given to SetMkdirCmd are made first: on the
 * local disk, or on a box's rsync daemon (is4600) by sending the same empty folders there. Cancel
 * on the progress monitor stops the running rsync and skips the rest.
 */
public class RsyncFile extends Thread {

    Vector rsynccmd = new Vector();
    String typeforlog = "backup";
    private final Vector mkdirs = new Vector();
    private final Map fromTo = new HashMap();
    private final String ip, username;
    private final DoBackup doBackup;
    private final LogEvent logevent;
    private boolean is4600 = false;

    public RsyncFile(MainResource mainResource, Object owner, String ip, String username, DoBackup doBackup) {
        this.ip = ip;
        this.username = username;
        this.doBackup = doBackup;
        logevent = new LogEvent(mainResource);
    }

    public void setIs4600(boolean is4600) {
        this.is4600 = is4600;
    }

    public void SetMkdirCmd(String path) {
        mkdirs.add(path);
    }

    public void SetRsyncCmd(String cmd) {
        rsynccmd.add(cmd);
    }

    public void setFromTo(String cmd, String[] fromAndTo) {
        fromTo.put(cmd, fromAndTo);
    }

    public static String convertToNative(String sLine) {
        return BackupSetup.convertToNative(sLine);
    }

    public void run() {
        ProgressMonitor monitor = ProgressMonitor.getInstance();
        try {
            makeFolders();
            for (int i = 0; i < rsynccmd.size(); i++) {
                String cmd = (String) rsynccmd.get(i);
                // Each command must have been registered through setFromTo with exactly the same
                // string. Otherwise path is null, and the exception ends the remaining commands.
                String[] path = (String[]) fromTo.get(cmd);
                SmartSYNC.saveFromToPath(path[0], path[1]);
                monitor.setFrom(path[0]);
                monitor.setTo(path[1]);
                String result = execute(cmd, monitor);
                // typeforlog must be non-empty. For example, "backup" gives "Backup /a to /b is
                // completed.".
                String event = typeforlog.substring(0, 1).toUpperCase() + typeforlog.substring(1) + " " + path[0] + " to " + path[1] + result;
                // Only a completed run is logged as INFO. The event is cut to 255 characters, the
                // width of the event log column.
                logevent.writeSmartSYNCEvent(result.endsWith("completed.") ? "INFO" : "ERROR", "", event.length() > 255 ? event.substring(0, 255) : event);
                // A failed command goes on to the next one. Only a cancel skips the rest.
                if (result.endsWith("stopped.")) {
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logevent.writeSmartSYNCEvent("ERROR", "", typeforlog + ": " + ex.getMessage());
        }
    }

    /** Runs one command and returns how it ended: " is completed.", " is stopped." or " failed: <last line>". */
    private String execute(String cmd, ProgressMonitor monitor) throws Exception {
        // The exec makes the shell replace itself with the command, so p is the rsync process
        // itself and destroying it stops rsync, not just a wrapping shell. Error output is merged
        // in so failure messages reach the monitor and can become the last line.
        final Process p = new ProcessBuilder("/bin/sh", "-c", "exec " + cmd).redirectErrorStream(true).start();
        // This is a one-element array so the reader thread can write to it. It holds the last line
        // read, or "" if rsync printed nothing.
        final String[] last = {""};
        Thread output = new Thread() {
            public void run() {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"))) {
                    for (String line; (line = in.readLine()) != null; last[0] = line) {
                        ProgressMonitor.getInstance().updateString(convertToNative(line));
                    }
                } catch (Exception closedByCancel) {
                }
            }
        };
        output.start();
        // Polling every 200 ms means Cancel takes effect within about that time, even while rsync
        // prints nothing.
        while (!p.waitFor(200, TimeUnit.MILLISECONDS)) {
            if (monitor.isCancel()) {
                // Descendants are destroyed first, while p is still alive. Once p has exited, its
                // children can no longer be found through it and would keep running.
                p.descendants().forEach(ProcessHandle::destroy);
                p.destroy();
                p.waitFor();
                return " is stopped.";
            }
        }
        // The join makes sure the reader has stored the final output line before last[0] is read
        // for the failure message.
        output.join();
        return p.exitValue() == 0 ? " is completed." : " failed: " + last[0];
    }

    /**
     * Local folders are made with mkdirs. On a box they are made below the share (or the user's
     * home) of the backup by sending a tree of empty folders, built in the temporary folder, to
     * its rsync daemon on the port the backup's commands use.
     */
    private void makeFolders() throws Exception {
        if (!is4600) {
            for (int i = 0; i < mkdirs.size(); i++) {
                // Paths may carry shell-escaped spaces for the rsync command line, so the
                // backslashes are removed before the folders are made on the local disk.
                new File(((String) mkdirs.get(i)).replace("\\ ", " ")).mkdirs();
            }
            return;
        }
        // Nothing is sent without folders or without a command, because the port is read from the
        // first command.
        if (mkdirs.isEmpty() || rsynccmd.isEmpty()) {
            return;
        }
        File tree = Files.createTempDirectory(new File(DoBackup.OS_TEMP_DIR).toPath(), "smartsync").toFile();
        for (int i = 0; i < mkdirs.size(); i++) {
            new File(tree, (String) mkdirs.get(i)).mkdirs();
        }
        // The port comes only from the first command. If it has no --port option, rsync uses its
        // default port.
        Matcher port = Pattern.compile("--port=(\\d+)").matcher((String) rsynccmd.get(0));
        // If the user name equals the destination name, the folders go below the user's home.
        // Otherwise they go below the destination share.
        String base = username.equals(doBackup.getDestinationName()) ? DoBackup.RSYNC_HOME_NAME + "/" + username : doBackup.getDestinationName();
        // The trailing slash on the source sends the contents of the temporary tree, not the tree
        // folder itself. The tree holds only folders, so -r creates them and copies no files.
        execute("rsync -r" + (port.find() ? " --port=" + port.group(1) : "") + " \"" + tree + "/\" \"promise@" + ip + "::"
                + DoBackup.RSYNC_MODULE_NAME + "/" + DoBackup.getRsyncVolumeName() + "/" + base + "/\"", ProgressMonitor.getInstance());
        // Reverse order deletes children before their parents, because a folder must be empty
        // before File.delete can remove it.
        Files.walk(tree.toPath()).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
    }
}
