/*
 * Collects the names of shared folders on a NAS and keeps them for display in a folder tree. Over
 * a WAN it asks the device through navi_ConnEngine, stores the raw reply in folderDatas, and
 * parses each "~"-separated entry whose first piece is the navi_getFolders ident into a
 * key-to-name map in shareFolders. Over a LAN it lists shares with the Windows net commands or
 * with an AFP login on Mac OS, and adds one map of share name to itself. getFolders flattens the
 * maps without the volume key, and getVolumeNameAccordingtoFolderName finds the volume of the map
 * holding a name. clear resets this state, and a single shared instance comes from getInstance.
 */
package com.alderia.smartNavi.plugins.album;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.afp.DHCast128AFPLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FolderHandler {
    private static final String KEY_VOLUME_NAME = "volume";
    public static final String HOME_DIR = "Home";
    private static final String OSNAME_WINDOWS = "Windows";
    private static final String OSNAME_LINUX = "Linux";
    private static final String OSNAME_MAC = "Mac OS";
    /**
     * The static block sets exactly one of these four flags, by substring tests on the os.name
     * property.
     */
    static boolean isWindows = false;
    static boolean isMacOS = false;
    static boolean isLinux = false;
    static boolean isOtherOS = false;
    private static final String DSI_Packet_SEPARATOR = "~";
    //Add new variable to save folder datas from server
    private Map folderDatas = new HashMap();
    private static FolderHandler folderHandler = null;
    //This is a flag to testify whether the folder name datas has been collected completely,
    //true means has been collected completely, otherwise false.
    private static boolean isLanDataCollected = false;
    //add a list to store collected folders information
    private List shareFolders = new ArrayList();
    //add a map to save vess's volume information
    private HashMap vessRAIDVolumeMap = new HashMap();

    static {
        String os = System.getProperty("os.name");
        if (os.indexOf(OSNAME_WINDOWS) >= 0) {
            isWindows = true;
        } else if (os.indexOf(OSNAME_MAC) >= 0) {
            isMacOS = true;
        } else if (os.indexOf(OSNAME_LINUX) >= 0) {
            isLinux = true;
        } else {
            isOtherOS = true;
        }
    }

    public void FolderHandler() {
    }

    /**
     * Creates the instance on the first call, so every caller afterwards shares the same
     * folderDatas and shareFolders.
     */
    public static FolderHandler getInstance() {
        if (folderHandler == null) {
            folderHandler = new FolderHandler();
        }
        return folderHandler;
    }

    public boolean isLanDataCollected() {
        return isLanDataCollected;
    }

    /**
     * Lists the device's volumes, then asks for each volume's file list, turning each entry
     * containing "strFtype=FOLDER" into a map. It returns the current volume name as soon as a
     * collected folder is named "homes", or "" when none is.
     */
    public String collectWanFolderNameVessRAID(String nasIP, int port, String folderName) {
        String volumeName = "";
        navi_ConnEngine engine = new navi_ConnEngine(port);
        engine.connect(nasIP);
        engine.setIdent("navi_getVolumes");
        engine.sendRequest();
        // The volume names are the values of the reply, visited in the order of its key set.
        Iterator volumes = engine.navi_reply.keySet().iterator();
        List alFile = new ArrayList();
        while (volumes.hasNext()) {
            volumeName = (String) engine.navi_reply.get(volumes.next());
            navi_ConnEngine subEngine = new navi_ConnEngine(port);
            subEngine.connect(nasIP);
            subEngine.setIdent("navi_getFileList");
            subEngine.addData("path", volumeName);
            Hashtable htResult = subEngine.sendRequest();
            Vector vResultKey = new Vector(htResult.keySet());
            Iterator itResult = vResultKey.iterator();
            while (itResult.hasNext()) {
                String sKey = (String) itResult.next();
                String sResult = (String) htResult.get(sKey);
                if (sResult.indexOf("strFtype=FOLDER") != -1) {
                    String[] arrResult = sResult.split("~");
                    Map mapFileInformation = new HashMap();
                    for (int i = 0; i < arrResult.length; i++) {
                        String[] arrTempResult = arrResult[i].split("=");
                        // Pieces without "=" are dropped, and only the text between the first and
                        // second "=" is kept: "a=b=c" splits into "a", "b" and "c" and stores a to
                        // b.
                        if (arrTempResult.length > 1) {
                            mapFileInformation.put(arrTempResult[0], arrTempResult[1]);
                        }
                    }
                    alFile.add(mapFileInformation);
                }
            }

            for (int i = 0; i < alFile.size(); i++) {
                HashMap map = (HashMap) alFile.get(i);
                if (((String) map.get("strFname")).equals("homes")) {
                    return volumeName;
                }
            }
        }
        return "";
    }

    public String getVolumeNameByFolderName(String folderName) {
        String volumeName = "";

        return volumeName;
    }

    /**
     * Replaces folderDatas with the whole navi_getFolderCombination reply, then rebuilds
     * shareFolders from it.
     */
    public void collectWanFolderName(String nasIP, int port) {
        navi_ConnEngine engine = new navi_ConnEngine(port);
        engine.connect(nasIP);
        engine.setIdent("navi_getFolderCombination");
        engine.sendRequest();
        Iterator it = engine.navi_reply.keySet().iterator();
        Object key = null;
        // Cleared first so that keys from an earlier reply do not survive into the parse.
        folderDatas.clear();
        while (it.hasNext()) {
            key = it.next();
            folderDatas.put(key, engine.navi_reply.get(key));
        }
        parseFolderDatas();
    }


    /**
     * This method controls the collection activities of lan folder names in different OS.
     * TODO:Linux Case.
     */
    public void collectLanFolderName(String nasIP, String username, String password) {
        // On Linux and other systems neither branch runs, but the flag below still becomes true.
        if (isWindows) {
            collectLanFolderNameInWindows(nasIP, username, password);
        } else if (isMacOS) {
            collectLanFolderNameInMacOS(nasIP, username, password);
        }

        isLanDataCollected = true;
    }

    /**
     * Opens an IPC$ session with the credentials through net use, lists shares with net view into
     * a temp file, and keeps the relevant names. The finally block removes the session again.
     */
    private void collectLanFolderNameInWindows(String nasIP, String username, String password) {
        try {
            // waitFor makes the session exist before net view runs.
            Runtime.getRuntime().exec(new String[] {"net", "use",
                    new StringBuffer("\\\\").append(nasIP).append("\\ipc$").toString(),
                    new StringBuffer("/user:").append(username).toString(), password}).waitFor();
        } catch (InterruptedException ex) {
            // Restores the interrupt flag so callers can see it; the listing still goes ahead.
            Thread.currentThread().interrupt();
        } catch (IOException ex) {
            // The logger name comes from folderHandlerClass, which loadClass fills on first use.
            Logger.getLogger((folderHandlerClass == null ?
                             (folderHandlerClass = loadClass("com.alderia.smartNavi.plugins.album.FolderHandler")) :
                             folderHandlerClass).getName()).log(Level.SEVERE, null, ex);
        }
        Map map = new HashMap();
        Random random = new Random();
        // The file name gets a prefix from 0 to 9999: index 42 gives "<tmpdir>/42tmp.txt".
        int index = random.nextInt(10000);
        try {
            String filePath = new StringBuffer().append(System.getProperty("java.io.tmpdir")).append(File.separator)
                    .append(String.valueOf(index)).append("tmp.txt").toString();
            File tempFile = new File(filePath);
            tempFile.createNewFile();
            tempFile.deleteOnExit();
            // run net view without a shell so the address cannot inject commands
            Process exe = new ProcessBuilder("net", "view", nasIP).redirectOutput(tempFile).start();
            exe.waitFor();
            FileInputStream fis = new FileInputStream(tempFile);
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fis));
            String bufMessage = null;
            bufMessage = bufferReader.readLine();
            while (bufMessage != null) {
                // Splits each output line on runs of whitespace; lines with fewer than three
                // tokens are skipped.
                String[] rst = bufMessage.split("[\\s]+");
                if (rst.length >= 3) {
                    String name = rst[0];
                    String type = rst[1];
                    String home_dir = rst[2];
                    // When the third column reads "UNC", the fourth column is taken as the remark
                    // instead.
                    if (home_dir.equals("UNC")) {
                        home_dir = rst[3];
                    }
                    // Home-directory shares are kept only when named after the user; other shares
                    // are kept only when their type is Disk, ignoring case.
                    boolean isHomeDir = home_dir.equals(HOME_DIR);
                    boolean isUserDir = name.equals(username);
                    if (isHomeDir) {
                        if (isUserDir) {
                            map.put(name, name);
                        }
                    } else {
                        if ("Disk".equalsIgnoreCase(type)) {
                            map.put(name, name);
                        }
                    }
                }
                bufMessage = bufferReader.readLine();
            }
            fis.close();
            // The entry keyed by the username is dropped before the map is stored.
            map.remove(username);
            // shareFolders is not cleared here, so each call appends one more map.
            shareFolders.add(map);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // /y answers the confirmation prompt; this runs even when the listing failed.
                Runtime.getRuntime().exec(new String[] {"net", "use",
                                          new StringBuffer().append("\\\\").append(nasIP)
                                          .append("\\ipc$").toString(), "/delete", "/y"});
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Replaces shareFolders with a single map built from the "~"-separated AFP login reply, each
     * name mapped to itself. The finally block adds the map even when the login throws, in which
     * case it may be empty.
     */
    private void collectLanFolderNameInMacOS(String nasIP, String username, String password) {
        shareFolders.clear();
        Map map = new HashMap();
        try {

            String afpFolders = DHCast128AFPLogger.login(username, password, nasIP);
            String[] splittedFolders = afpFolders.split("~");
            for (int i = 0; i < splittedFolders.length; i++) {
                map.put(splittedFolders[i], splittedFolders[i]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            shareFolders.add(map);
        }

    }


    /**
     * This method can be used to obtain the folder lists that to be displayed on the tree.
     */
    public List getFolders() {
        List list = new ArrayList();
        for (int i = 0; i < shareFolders.size(); i++) {
            Map map = (Map) shareFolders.get(i);
            Iterator it = map.keySet().iterator();
            Object key = null;
            while (it.hasNext()) {
                key = it.next();
                if (!KEY_VOLUME_NAME.equals(key)) {
                    list.add(map.get(key));
                }
            }
        }
        return list;
    }

    /**
     * Each value is split on "~", and only those whose first piece is exactly
     * "ident=navi_getFolders" are handed to parseFolders.
     */
    private void parseFolderDatas() {
        shareFolders.clear();
        String identValue = null;
        String[] idxes = null;
        //Get the Ident and judge it is navi_getFolders
        int identCnt = 1;
        while (identCnt <= folderDatas.size()) {
            identValue = (String) folderDatas.get(String.valueOf(identCnt));
            idxes = identValue.split(DSI_Packet_SEPARATOR);
            String ident = idxes[0];
            if ("ident=navi_getFolders".equals(ident)) {
                parseFolders(idxes);
            }
            identCnt++;
        }

    }

    /**
     * This method can be used to store related folders that is format with special key-value
     * and with no repeated folder names.
     */
    private final void parseFolders(String[] idxes) {
        try {
            Map folderMap = new HashMap();
            // index starts at 1 because idxes[0] is the ident, and the loop makes one pass per
            // remaining element. Pieces without "=" are skipped.
            int index = 1;
            for (int j = 1; j < idxes.length; j++) {
                //Get the folder name
                int position = idxes[index].indexOf("=");
                // For "volume=vol1" position is 6 and the name is "vol1". For a piece without "="
                // position is -1, so the whole piece becomes the name and then fails the position
                // check below.
                String folderName = idxes[index].substring(position + 1);
                //Testify whether it is repeated
                boolean canAdd = true;
                // A name is rejected if any map already in shareFolders holds it. Repeats within
                // this entry are not caught, because folderMap is only added after the loop.
                for (int i = 0; i < shareFolders.size(); i++) {
                    Map innerMap = (Map) shareFolders.get(i);
                    canAdd = !innerMap.containsValue(folderName);
                    if (!canAdd) {
                        break;
                    }
                }
                if (canAdd && position >= 0) {
                    // The text before "=" becomes the key, so an entry such as "volume=vol1" is
                    // what getVolumeNameAccordingtoFolderName later reads.
                    folderMap.put(idxes[index].substring(0, position), folderName);
                }
                // Because of this clamp, index equals j on every pass.
                if (index != (idxes.length - 1)) {
                    index++;
                }
            }
            shareFolders.add(folderMap);
        } catch (Exception e) {
            // Any exception discards every collected map, including maps from earlier entries.
            shareFolders.clear();
        }
    }

    /**
     * This method can return the match volume's name for transfer engine.
     *
     * @return The processed volume name can be used as a part of transfering.
     */
    public String getVolumeNameAccordingtoFolderName(String folderName) {
        for (int i = 0; i < shareFolders.size(); i++) {
            Map map = (Map) shareFolders.get(i);
            if (map.containsValue(folderName)) {
                return (String) map.get(KEY_VOLUME_NAME);
            }
        }
        return null;
    }

    /**
     * After this, getFolders returns an empty list until a new collection runs.
     */
    public void clear() {
        shareFolders.clear();
        folderDatas.clear();
        isLanDataCollected = false;
    }
    /**
     * Caches the class whose name becomes the logger name in collectLanFolderNameInWindows.
     */
    static Class folderHandlerClass;
    /**
     * Wraps ClassNotFoundException in a NoClassDefFoundError that carries it as the cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
