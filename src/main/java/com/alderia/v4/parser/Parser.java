/*
 * Finds disks whose media name contains the PROMISE marker and reports their volumes by running
 * diskutil through sh. Each command is built as text, written to a temp script and run. stdout is
 * then collected on an inThread, either as lines or as key/value pairs, while an errThread drains
 * stderr. If any stderr line is seen while polling, the call gives up with null or false. The flow
 * is: disk ids from parseDiskList or getV4DeviceIDList, then a filter by media name, then
 * parseVolumeInfo. parseVolumeInfo lists each disk's slices and lets getValidVolume turn the
 * diskutil info of each slice into a VolumeInfo.
 */
package com.alderia.v4.parser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parser {
    private static final String PROMISE = "Promise";
    private static final String CMD_DISKUTIL = "diskutil";

    /**
     * The FILTER_KEY strings serve both as grep patterns and as map keys. As keys they must equal
     * the trimmed text before the first colon of a diskutil info line.
     */
    static private final String DISKUTIL_ARGUMENT_LIST = "list";
    static private final String DISKUTIL_ARGUMENT_INFO = "info";
    static private final String DISKUTIL_FILTER_KEY_DEV = "dev";
    static private final String DISKUTIL_FILTER_KEY_DEVICE_NAME = "Device / Media Name";
    static private final String DISKUTIL_FILTER_KEY_TOTAL_SIZE = "Total Size";
    static private final String DISKUTIL_FILTER_KEY_VOLUEM_FREE_SIZE = "Volume Free Space";
    static private final String DISKUTIL_FILTER_KEY_VOLUEM_NAME = "Volume Name";
    static private final String DISKUTIL_FILTER_KEY_MOUNT_POINT = "Mount Point";

    /**
     * A slice whose device name equals this text, ignoring case, is left out of the volume map.
     */
    private static final String INVALID_VOLUME = "EFI System Partition";

    static private final String DISKUTIL_UNMOUNT_DISK = "unmountDisk";

    /**
     * Returns every diskutil list line containing "dev" unchanged, or null when the command wrote
     * to stderr.
     */
    public List parseDiskList() {
        StringBuilder sb = new StringBuilder();
        sb.append(CMD_DISKUTIL);
        sb.append(" ");
        sb.append(DISKUTIL_ARGUMENT_LIST);
        sb.append(" | grep " + DISKUTIL_FILTER_KEY_DEV);

        return runCommand(sb);
    }

    /**
     * Each id is quoted so it reaches diskutil as one word. An id is added once for every matching
     * name line, so two matching lines would add it twice; ids whose command failed are skipped.
     */
    public List parseV4Device(List deviceIdList) {
        List v4List = new ArrayList();
        for (int i = 0; i < deviceIdList.size(); i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(CMD_DISKUTIL);
            sb.append(" ");
            sb.append(DISKUTIL_ARGUMENT_INFO);
            sb.append(" ");
            sb.append(shellQuote(String.valueOf(deviceIdList.get(i))));
            sb.append(" | grep ");
            sb.append("\"" + DISKUTIL_FILTER_KEY_DEVICE_NAME + "\"");

            List deviceNameLines = runCommand(sb);
            if (deviceNameLines == null) {
                continue;
            }
            for (int j = 0; j < deviceNameLines.size(); j++) {
                if (isV4Device((String) deviceNameLines.get(j))) {
                    v4List.add(deviceIdList.get(i));
                }
            }
        }
        return v4List;
    }


    /**
     * Does the whole filter in one script. For each /dev token it greps the media name line and
     * keeps only lines with the marker. cut and sed merely reduce such a line to a non-empty
     * token, so test succeeds, and the device is echoed, when a matching line existed.
     */
    public List getV4DeviceIDList() {
        List list = new ArrayList();

        StringBuilder sb = new StringBuilder();
        sb.append("" + "devs=$(diskutil list | grep /dev)\n");
        sb.append("for dev in $devs\n");
        sb.append("do\n");
        sb.append("devName=$(diskutil info $dev | grep -n '.*Media Name\\s*:.*' | grep Promise | cut -d \":\" -f 2 | sed \"s/ //g\")\n");
        sb.append("test $devName && echo $dev\n");
        sb.append("done\n");

        list = this.runCommand(sb);


        return list;
    }

    /**
     * Entries are expected like "/dev/disk2". split("/")[2] gives "disk2", and the added "s" makes
     * the grep match slice rows such as "disk2s1". The result holds one map per entry, in the same
     * order as v4List.
     */
    public List parseVolumeInfo(List v4List) {
        System.out.println("parseVolumeInfo");

        List volumeIdList = new ArrayList();
        List validVolumeList = new ArrayList();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < v4List.size(); i++) {
            // The builder and id list are reused, so both are reset for each device;
            // getValidVolume reads the id list before the next reset.
            sb.setLength(0);
            volumeIdList.clear();
            sb.append(CMD_DISKUTIL);
            sb.append(" ");
            sb.append(DISKUTIL_ARGUMENT_LIST);
            sb.append(" | grep " + shellQuote(((String) v4List.get(i)).split("/")[2] + "s"));

            List list = this.runCommand(sb);
            String[] columns = null;
            for (int j = 0; j < list.size(); j++) {
                // Splitting on single spaces leaves many empty tokens in padded rows, which
                // getVolumeID drops by joining.
                columns = ((String) list.get(j)).trim().split(" ");
                volumeIdList.add(getVolumeID(columns));
            }

            validVolumeList.add(getValidVolume((String) v4List.get(i), volumeIdList));
        }

        return validVolumeList;
    }

    /**
     * Tokens are joined without separators, and the id is taken from the last "disk". If that
     * text is absent, substring throws.
     */
    private String getVolumeID(String[] strs) {
        System.out.println("getVolumeID");

        String string = "";
        for (int i = 0; i < strs.length; i++) {
            string = string + strs[i];
        }

        // For the row "1: Apple_HFS Data 100.0 GB disk2s2", the joined text is
        // "1:Apple_HFSData100.0GBdisk2s2" and the result is "disk2s2".
        String subDiskId = string.substring(string.lastIndexOf("disk"));
        System.out.println("subDiskId : " + subDiskId);
        return subDiskId;
    }

    /**
     * Returns a map from slice id to VolumeInfo, filled from the key/value pairs that
     * runCommandByParser reads out of each diskutil info output.
     */
    private HashMap getValidVolume(String rootNode, List volumeIdList) {
        System.out.println("getAvalidVolume");

        StringBuilder sb = null;
        HashMap hashMap = null;
        HashMap validVolumes = new HashMap();
        VolumeInfo volumeInfo = null;

        for (int i = 0; i < volumeIdList.size(); i++) {
            sb = new StringBuilder();
            sb.append(CMD_DISKUTIL);
            sb.append(" ");
            sb.append(DISKUTIL_ARGUMENT_INFO);
            sb.append(" ");
            sb.append(shellQuote(String.valueOf(volumeIdList.get(i))));

            hashMap = this.runCommandByParser(sb);
            // The constant is the receiver, so a missing device name (null) compares unequal and
            // the slice is still considered.
            if (!INVALID_VOLUME.equalsIgnoreCase((String) hashMap.get(DISKUTIL_FILTER_KEY_DEVICE_NAME))) {
                volumeInfo = new VolumeInfo();

                String volumeName = (String) hashMap.get(DISKUTIL_FILTER_KEY_VOLUEM_NAME);
                String mountPoint = (String) hashMap.get(DISKUTIL_FILTER_KEY_MOUNT_POINT);
                String totalSize = (String) hashMap.get(DISKUTIL_FILTER_KEY_TOTAL_SIZE);
                String freeSize = (String) hashMap.get(DISKUTIL_FILTER_KEY_VOLUEM_FREE_SIZE);
                // A slice without a filesystem has no size or free space and is no volume.
                if (totalSize == null || freeSize == null) {
                    continue;
                }

                // Keeps the number and unit and drops the rest, for example "100.0 GB
                // (100000000000 Bytes)" becomes "100.0 GB". The value needs at least two
                // space-separated tokens.
                String[] strs = totalSize.split(" ");
                totalSize = strs[0] + " " + strs[1];

                strs = freeSize.split(" ");
                freeSize = strs[0] + " " + strs[1];

                volumeInfo.setRootNode(rootNode);
                volumeInfo.setVolumeName(volumeName);
                volumeInfo.setMountPoint(mountPoint);
                volumeInfo.setTotalSize(totalSize);
                volumeInfo.setFreeSize(freeSize);

                validVolumes.put(volumeIdList.get(i), volumeInfo);
            }
        }

        return validVolumes;
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen), so a'b becomes 'a'\''b' and the shell sees one literal word.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * A case-sensitive substring test anywhere in the line.
     */
    private boolean isV4Device(String string) {
        if (string.indexOf(PROMISE) != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when a stdout line contains "successful" and no stderr output was seen
     * while polling. A stderr line returns false right away, and caught exceptions are logged
     * before the current isSuccess is returned.
     */
    public boolean unmountDisk(String diskId) {
        boolean isSuccess = false;

        StringBuilder sb = new StringBuilder();
        sb.append(CMD_DISKUTIL);
        sb.append(" ");
        sb.append(DISKUTIL_UNMOUNT_DISK);
        sb.append(" ");
        // single-quote the id so the shell treats it as one literal argument
        sb.append("'" + String.valueOf(diskId).replace("'", "'\\''") + "'");

        try {
            File shFile = File.createTempFile("V4unmount", ".sh");
            String cmd = sb.toString();
            System.out.println("cmds : " + cmd);
            FileWriter fw = new FileWriter(shFile);
            fw.write("#!bin/sh\n");
            fw.write(cmd);
            fw.write("\n");
            fw.flush();
            fw.close();

            // The script is passed to sh as an argument, so the temp file needs no execute
            // permission. It is deleted once the process exits, and the process streams are read
            // afterward.
            Process p = Runtime.getRuntime().exec(new String[] {"sh", shFile.getAbsolutePath()});
            p.waitFor();
            shFile.delete();

            InputStream is = p.getInputStream();
            InputStream es = p.getErrorStream();

            errThread err = new errThread(es);
            inThread in = new inThread(is, isSuccess);

            err.start();
            in.start();

            // Polls both readers every 100 ms. Success is read only after both have finished, so a
            // "successful" line seen late still counts.
            while (true) {
                if (err.isThreadFinished() && in.isThreadFinished()) {
                    isSuccess = in.isSuccess();
                    break;
                }
                Thread.sleep(100);
                if (err.hasError()) {
                    return false;
                }
            }

        } catch (InterruptedException ex) {
            Logger.getLogger(Parser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Parser.class.getName()).log(Level.SEVERE, null, ex);
        }


        return isSuccess;
    }

    /**
     * Returns stdout lines in order, an empty list when there were none, or null if the error
     * reader saw a line while polling. IO and interrupt exceptions are logged, and whatever was
     * collected is returned.
     */
    public List runCommand(StringBuilder sb) {
        List list = new ArrayList();

        try {
            File shFile = File.createTempFile("V4parser", ".sh");
            String cmd = sb.toString();
            System.out.println("cmds : " + cmd);
            FileWriter fw = new FileWriter(shFile);
            fw.write("#!bin/sh\n");
            fw.write(cmd);
            fw.write("\n");
            fw.flush();
            fw.close();

            Process p = Runtime.getRuntime().exec(new String[] {"sh", shFile.getAbsolutePath()});
            p.waitFor();
            shFile.delete();

            InputStream is = p.getInputStream();
            InputStream es = p.getErrorStream();

            errThread err = new errThread(es);
            // The reader thread appends to this same list, so the caller's result is filled by
            // that thread before the polling loop exits.
            inThread in = new inThread(is, list);

            err.start();
            in.start();

            while (true) {
                if (err.isThreadFinished() && in.isThreadFinished()) {
                    break;
                }
                Thread.sleep(100);
                if (err.hasError()) {
                    return null;
                }
            }

        } catch (InterruptedException ex) {
            Logger.getLogger(Parser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Parser.class.getName()).log(Level.SEVERE, null, ex);
        }

        return list;
    }

    /**
     * Same run-and-poll sequence as runCommand, but stdout is turned into a map of trimmed "key:
     * value" pairs. A later line with the same key replaces an earlier one.
     */
    public HashMap runCommandByParser(StringBuilder sb) {

        HashMap hashMap = new HashMap();

        try {
            File shFile = File.createTempFile("V4parser", ".sh");
            String cmd = sb.toString();
            FileWriter fw = new FileWriter(shFile);
            fw.write("#!bin/sh\n");
            fw.write(cmd);
            fw.write("\n");
            fw.flush();
            fw.close();

            Process p = Runtime.getRuntime().exec(new String[] {"sh", shFile.getAbsolutePath()});
            p.waitFor();
            shFile.delete();

            InputStream is = p.getInputStream();
            InputStream es = p.getErrorStream();

            errThread err = new errThread(es);
            inThread in = new inThread(is, hashMap);

            err.start();
            in.start();

            while (true) {
                if (err.isThreadFinished() && in.isThreadFinished()) {
                    break;
                }
                Thread.sleep(100);
                if (err.hasError()) {
                    return null;
                }
            }

        } catch (InterruptedException ex) {
            Logger.getLogger(Parser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Parser.class.getName()).log(Level.SEVERE, null, ex);
        }

        return hashMap;
    }


    /**
     * A standalone check that compiles a pattern of six colon-separated pairs of word characters
     * and prints whether the sample contains a match.
     */
    public static void main(String[] args) {
        String inputStr = "00:17:f2:0b:ab:da";
        String patternStr = "\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(inputStr);
        boolean matchFound = matcher.find();

        System.out.println(matchFound);
    }

}
