/*
 * Posts form-encoded requests to a smartnavi PHP page on a storage device and parses the
 * pipe-separated key=value reply into the public hashtables. A caller picks the port through a
 * constructor and calls connect to build the URL. When no page is set, connect probes two page
 * paths and uses the reported version and product name to decide whether the server handles
 * combination commands itself. The caller then repeats setIdent, optional addData calls and
 * sendRequest. Every request clears navi_send and overwrites navi_reply, navi_result and
 * navi_count, so all calls on one instance share these fields. Combination idents are answered by
 * calling sendRequest repeatedly through fillData and packing each reply as a tilde-separated
 * string in a table keyed by "1", "2" and onward.
 */
package com.alderia.nasutility;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class navi_ConnEngine implements NaviConstants {

    private static final boolean DEBUG = false;
    private static final String VERSION = "1.0.0.8";
    public URL url;
    public String ip;
    public String username;
    public String password;
    public String ident;
    /**
     * Appended to every request without URL encoding. While it is "0", sendRequest assembles
     * combination commands locally, and getFolderCombination fetches permissions only when this
     * key has at least two characters.
     */
    public String navi_key = "0";
    public String navi_ip = "0";
    /**
     * Reset to 0 before each request, then taken from the reply's "result" entry, or set to 44
     * when the exchange throws; connect treats 44 as a page that failed.
     */
    public int navi_result = 0;
    /**
     * Counts reply entries other than "result", including entries whose key was empty.
     */
    public int navi_count = 0;
    public Hashtable navi_send = new Hashtable();
    public Hashtable navi_reply = new Hashtable();
    public Hashtable navi_replyall = new Hashtable();
    /**
     * Shared by every instance and filled only by _sendRequest, so its contents reflect whichever
     * instance ran that method last.
     */
    private static Hashtable static_navi_reply = new Hashtable();
    private URLConnection url_con;
    private static int OPTION_NO = 1;
    private static int OPTION_YES = 0;
    public static final int PORT_HTTP = 80;
    public static final int PORT_HTTPS = 443;
    private int port;
    private String protocol;
    protected static final int CACHE_TIME_INTERVAL = 30000;
    static String naviVersion = "navi_getVersion";
    private static final String PHP_4300 = "/smartnavi.php";
    private static final String PHP_4600 = "/admin/smartnavi.php";

    /**
     * Connects over plain HTTP, fetches navi_getSysinfo, prints the reply table and the elapsed
     * time in seconds.
     */
    public static void main(String[] args) {
        long current = System.currentTimeMillis();
        navi_ConnEngine engine = new navi_ConnEngine(navi_ConnEngine.PORT_HTTP);
        System.out.println("Connected : " + engine.connect("192.168.204.93"));
        engine.setIdent("navi_getSysinfo");
        System.out.println(engine.sendRequest());
        double seconds = (System.currentTimeMillis() - current) / (1000.0);
        System.out.println(seconds);
    }

    /**
     * Defaults to HTTPS on 443 and calls HTTPsUtility.trustHttpsCertificates; either checked
     * exception from that call is logged and construction still completes.
     */
    public navi_ConnEngine() {
        port = PORT_HTTPS;
        protocol = "https";
        try {
            HTTPsUtility.trustHttpsCertificates();
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(navi_ConnEngine.class.getName()).log(Level.SEVERE, null, ex);
        } catch (KeyManagementException ex) {
            Logger.getLogger(navi_ConnEngine.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * this() runs first so the HTTPsUtility call still happens, then setTcpPort picks the protocol
     * for the given port.
     */
    public navi_ConnEngine(int port) {
        this();
        setTcpPort(port);
    }

    public void setTcpPort(int port) {
        this.port = port;
        // Only port 80 selects http; any other port, for example 8080, uses https.
        protocol = port == PORT_HTTP ? "http" : "https";
    }

    /**
     * The page is stored as given, without the leading slash that setPHPFilename adds. A non-null
     * page makes connect(String) build the URL directly instead of probing.
     */
    public navi_ConnEngine(int port, String naviApiPage) {
        this();
        this.port = port;
        this.phpFilename = naviApiPage;
        if (port == PORT_HTTP) {
            protocol = "http";
        }
    }
    
    private String phpFilename = null;
    public void setPHPFilename(String name){
        // Adds the slash URL needs for its file part, so "admin/x.php" becomes "/admin/x.php".
        if(!name.startsWith("/")){
           name=  "/" + name;
        }
        phpFilename = name;
    }
    /**
     * Minimum values for each dot-separated version part, compared position by position in
     * versionParser.
     */
    private static final String[] PREFIX_4600_NAVI_VERSION = new String[]{"02", "00", "0000", "06"};
    private static final String[] PREFIX_4300_NAVI_VERSION = new String[]{"01", "05", "0000", "09"};
    /**
     * When true and navi_key is not "0", sendRequest sends combination idents to the server
     * instead of assembling them here.
     */
    boolean hasModifiedPHP = false;
    
    /**
     * Builds the URL without sending any request, so the version check reads whatever navi_reply
     * holds from earlier requests. An empty reply leaves hasModifiedPHP false. Returns false for a
     * null argument or when URL creation or version parsing throws.
     */
    public boolean connect(String ip, String phpURI) {
        if (ip == null) {
            return false;
        }
        if (phpURI == null) {
            return false;
        }
        try {
           
            this.ip  = ip;
            
            url = new URL(protocol, ip,port, phpURI);
            String version =(String) navi_reply.get("version");
            if(version != null){
                String pdName = (String)navi_reply.get("prdname");
                hasModifiedPHP = versionHandler(version,pdName);
            }else{
                hasModifiedPHP = false;
            }
            
        } catch (Exception e) {
            return false;
        }

        return true;
    }
    
    /**
     * Without a configured page, sends navi_getSysinfo to PHP_4300. On result 44 it retries the
     * same request against PHP_4600 and returns false if that also fails. The sysinfo reply then
     * supplies "version" and "prdname" for versionHandler.
     */
    public boolean connect(String ip) {
        if (ip == null) {
            return false;
        }
        
        
        try {
            this.ip = ip;
            if(phpFilename != null){
                url = new URL(protocol, ip,port, phpFilename);
            }else{
                url = new URL(protocol, ip,port, PHP_4300);
                setIdent("navi_getSysinfo");
                sendRequest();
                if (navi_result == 44) { // Connection fail
                    url = new URL(protocol, ip,port, PHP_4600);
                    setIdent("navi_getSysinfo");
                    sendRequest();
                    if (navi_result == 44) {
                        return false;
                    }
                }
            }
            
            
            // When phpFilename is set, no request has been sent in this call, so this reads a
            // reply from an earlier request, if there was one.
            String version =(String) navi_reply.get("version");
            
            if(version != null){
                String pdName = (String)navi_reply.get("prdname");
                hasModifiedPHP = versionHandler(version,pdName);
            }else{
                hasModifiedPHP = false;
            }
            
        } catch (Exception e) {
            return false;
        }

        return true;
    }
    private final String NS4300N = "NS4300N";
    private final String NS4600 = "NS4600";
    private final String NS2300N = "NS2300N";

    /**
     * NS4300N and NS2300N share one threshold table. Any other product name, including null, gives
     * false.
     */
    private boolean versionHandler(final String version,final String pdName) {

        if (NS4300N.equals(pdName) | NS2300N.equals(pdName)) {
            return versionParser(version, PREFIX_4300_NAVI_VERSION);
        } else if (NS4600.equals(pdName)) {
            return versionParser(version, PREFIX_4600_NAVI_VERSION);
        }
        return false;
    }

    /**
     * Splits on runs of dots and requires each part to be at least the prefix value at the same
     * position, stopping at the first smaller part. Against {"01","05","0000","09"},
     * "01.05.0000.10" gives true, and "01.04.0000.10" gives false because 4 < 5. A non-numeric
     * part throws, which connect catches and reports as false.
     */
    private boolean versionParser(final String version,final String[] prefix) {
        final String[] ver = version.split("[.]+");
        for (int i = 0; i < ver.length; i++) {
            
            if (Integer.parseInt(ver[i]) < Integer.parseInt(prefix[i])) {
                return false;
            }
        }
        return true;
    }

    public void setIdent(final String ident) {
        this.ident = ident;
    }

    /**
     * A null key or value is reported on standard output and not queued. A "username" entry is
     * also copied into the field. Queued entries stay until the next request clears them.
     */
    public void addData(final String key, final String data) {
        if (key == null || data == null) {
            System.out.println("Key or Data is null while adding data to navi engine");
            return;
        }

        try {
            if (key.equals("username")) {
                username = data;
            }
            navi_send.put(key, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final static String[] ALLOWED_CACHE_COMMAND = new String[]{
        "navi_getSysinfo",
        "navi_getNetwork",
        "navi_getUsers",
        "navi_getGroups",
        "navi_getMembers",
        "navi_getVolumes",
        "navi_getVolumeinfo",
        "navi_getFolders",
        "navi_getShareprotocol",
        "navi_getLDs",
        "navi_getLDinfo",
        "navi_getPDs",
        "navi_getPDinfo",
        "navi_getProtocols",
        "navi_getPluginapps",
        "navi_getNASstatus",
        "navi_getPluginapp",
        "navi_getEvents"
    };

    /**
     * Exact, case-sensitive match against ALLOWED_CACHE_COMMAND; null gives false.
     */
    private boolean isAllowedCacheCommand(String _ident) {
        if (_ident == null) {
            return false;
        }
        for (int i = 0; i < ALLOWED_CACHE_COMMAND.length; i++) {
            if (ALLOWED_CACHE_COMMAND[i].equals(_ident)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Empties srcTable, then copies a HashMap entry by entry or stores List and Vector elements
     * under their index as a string ("0", "1", ...). Any other object leaves the table empty.
     */
    private void transformDataType(Hashtable srcTable, Object desObject) {
        srcTable.clear();
        if (desObject instanceof HashMap) {
            HashMap cacheMap = (HashMap) desObject;
            Iterator it = cacheMap.keySet().iterator();
            Object key = null;
            while (it.hasNext()) {
                key = it.next();
                srcTable.put(key, cacheMap.get(key));
            }
        } else if (desObject instanceof List) {
            List cacheList = (List) desObject;
            for (int i = 0; i < cacheList.size(); i++) {
                HashMap tempData = (HashMap) cacheList.get(i);
                srcTable.put(String.valueOf(i), tempData);
            }
        } else if (desObject instanceof Vector) {
            Vector cacheVector = (Vector) desObject;
            for (int i = 0; i < cacheVector.size(); i++) {
                Object tempData = cacheVector.get(i);
                srcTable.put(String.valueOf(i), tempData);
            }
        }
    }

    /**
     * Same exchange as sendRequest, but it fills the static table shared by all instances and does
     * no combination handling. Any exception sets navi_result to 44, and the finally block clears
     * navi_send and returns the table.
     */
    private Hashtable _sendRequest() {
        try {
            static_navi_reply.clear();
            navi_result = 0;
            navi_count = 0;
            String replyKey = null;
            String replyValue = null;


            StringBuffer buffer = new StringBuffer();
            buffer.append("ident=" + URLEncoder.encode(ident, "UTF-8") + "&navi_key=" + navi_key);

            Enumeration keys = navi_send.keys();
            while (keys.hasMoreElements()) {
                final String hkey = (String) keys.nextElement();
                final String hvalue = (String) navi_send.get(hkey);
                buffer.append("&");
                buffer.append(hkey + "=" + URLEncoder.encode(hvalue, "UTF-8"));

            }


            String parameters_as_string = buffer.toString();
            byte[] parameter_as_bytes = parameters_as_string.getBytes("UTF-8");
            // get new connection and disabled caches
            url_con = url.openConnection();
            url_con.setDoOutput(true);
            url_con.setDoInput(true);
            url_con.setUseCaches(false);
            url_con.setRequestProperty("Content-Length", String.valueOf(parameter_as_bytes.length));

            // write POST data
            final OutputStream output_stream = url_con.getOutputStream();

            output_stream.write(parameter_as_bytes);
            output_stream.flush();

            // read servlet output
            String nextByte;
            String line;
            final InputStream isreader = url_con.getInputStream();
            final ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            nextByte = (isreader.read()) + "";
            // Bytes are collected until read returns -1 or a byte of value 4, so anything after
            // that byte is ignored.
            while (Integer.parseInt(nextByte) >= 0 && Integer.parseInt(nextByte) != 4) {
                byteBuffer.write(Integer.parseInt(nextByte));
                nextByte = (isreader.read()) + "";
            }

            line = new String(byteBuffer.toByteArray(), "UTF-8");
            byteBuffer.close();

            String[] result = line.split("\\|");
                for (int i = 0; i < result.length; i++) {
                    if (result[i].indexOf("=") != -1) {
                        replyKey = result[i].substring(0, result[i].indexOf("="));

                        replyValue = result[i].substring(result[i].indexOf("=") + 1);


                    }
                    if (replyKey.equals("result")) {
                        navi_result = Integer.parseInt(replyValue);
                    } else {
                        navi_count++;
                        if (replyKey.equals("")) {
                            static_navi_reply.put(replyValue, "");
                        } else {
                            static_navi_reply.put(replyKey, replyValue);
                        }
                    }
                }

            isreader.close();
            output_stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            navi_result = 44;
        } finally {
            navi_send.clear();
            return static_navi_reply;
        }
    }

    
    /**
     * The three combination idents are assembled locally unless the server reported a qualifying
     * version and a non-"0" navi_key is set. Otherwise the queued parameters are posted, and the
     * reply table is returned even after a failure, with navi_result set to 44.
     */
    public Hashtable sendRequest() {
        // Combination commands are assembled from several single requests
        if(!hasModifiedPHP || "0".equals(navi_key)){
            if (ident.equals("navi_getAccountCombination")) {
                return getAccountCombination();
            }
            if (ident.equals("navi_getDiskCombination")) {
                return getDiskCombination();

            }
            if (ident.equals("navi_getFolderCombination")) {
                return getFolderCombination();


            }
        }
        
        try {

            navi_reply.clear();
            navi_result = 0;
            navi_count = 0;
            String replyKey = null;
            String replyValue = null;


            StringBuffer buffer = new StringBuffer();
            // Only the ident and the queued values are URL-encoded; parameter names and navi_key
            // go in as they are.
            buffer.append("ident=" + URLEncoder.encode(ident, "UTF-8") + "&navi_key=" + navi_key);

            Enumeration keys = navi_send.keys();
            while (keys.hasMoreElements()) {
                final String hkey = (String) keys.nextElement();
                final String hvalue = (String) navi_send.get(hkey);
                buffer.append("&");
                buffer.append(hkey + "=" + URLEncoder.encode(hvalue, "UTF-8"));

            }


            String parameters_as_string = buffer.toString();
            byte[] parameter_as_bytes = parameters_as_string.getBytes("UTF-8");
            // get new connection and disabled caches
            url_con = url.openConnection();
            url_con.setDoOutput(true);
            url_con.setDoInput(true);
            url_con.setUseCaches(false);
            url_con.setRequestProperty("Content-Length", String.valueOf(parameter_as_bytes.length));

            // write POST data
            final OutputStream output_stream = url_con.getOutputStream();

            output_stream.write(parameter_as_bytes);
            output_stream.flush();

            // read servlet output
            String nextByte;

            String line;
            InputStream isreader=null ;
            // A FileNotFoundException, such as HttpURLConnection raises for an error status, sets
            // result 44. The finally block's return replaces this null, so the caller still
            // receives the cleared navi_reply.
            try {
                isreader = url_con.getInputStream();
            } catch (FileNotFoundException e) {
                navi_result = 44;
                return null;
            }
            final ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            nextByte = (isreader.read()) + "";
            // Reading stops at end of stream or at the first byte of value 4.
            while (Integer.parseInt(nextByte) >= 0 && Integer.parseInt(nextByte) != 4) {
                byteBuffer.write(Integer.parseInt(nextByte));
                nextByte = (isreader.read()) + "";
            }

            line = new String(byteBuffer.toByteArray(), "UTF-8");
            byteBuffer.close();

            // Each piece is split at its first '='. "result=0|vol1=ok" sets navi_result to 0 and
            // stores {vol1=ok} with navi_count 1. A piece like "=md0" stores "md0" with an empty
            // value. A piece without '=' reuses the previous key and value.
            String[] result = line.split("\\|");
                for (int i = 0; i < result.length; i++) {
                    if (result[i].indexOf("=") != -1) {
                        replyKey = result[i].substring(0, result[i].indexOf("="));

                        replyValue = result[i].substring(result[i].indexOf("=") + 1);


                    }
                    // Pieces before the first one containing '=' are skipped.
                    if (replyKey == null || replyValue == null) {
                        continue;
                    }
                    if ("result".equals(replyKey)) {
                        navi_result = Integer.parseInt(replyValue);
                    } else {
                        navi_count++;
                        if ("".equals(replyKey)) {
                            navi_reply.put(replyValue, "");
                        } else {
                            navi_reply.put(replyKey, replyValue);
                        }

                    }


                }

            isreader.close();
            output_stream.close();
        } catch (Exception e) {
            System.out.println("Some errors happened in Utility API===================");
            e.printStackTrace();
            navi_result = 44;
        } finally {
            // Parameters are dropped even when the request fails, so they must be added again
            // before a retry.
            navi_send.clear();
            return navi_reply;
        }
    }

    public Hashtable sendRequestImmediately() {
        return this.sendRequest();
    }

    /**
     * Parses a tilde-separated string such as the packed combination entries.
     * "ident=navi_getUsers~u1=a~" stores ident and u1 and counts 2. Parsing stops at the first
     * empty piece. A piece without '=' throws, which sets result 44 and keeps the entries already
     * stored.
     */
    public Hashtable getResult(String line) {
        try {
            navi_reply.clear();
            navi_result = 0;
            navi_count = 0;

            String[] result = line.split("~");

            for (int i = 0; i < result.length; i++) {
                if (result[i].equals("")) {
                    break;
                }
                String replyKey = result[i].substring(0, result[i].indexOf("="));
                String replyValue = result[i].substring(result[i].indexOf("=") + 1);

                navi_count++;
                if (!replyKey.equals("")) {
                    navi_reply.put(replyKey, replyValue);
                }
            }
        } catch (Exception e) {
            navi_result = 44;
        }

        return navi_reply;
    }

    private void updateCache() {
    }

    public static final String getVersion() {
        return VERSION;
    }
    protected final String NAVI_SEPARATOR = "~";

    /**
     * Stores users at "1" and groups at "2", then one navi_getMembers reply per group from "3"
     * upward. Each group name is the text after '=' in a piece of entry "2". The header piece is
     * skipped because its value is the ident itself.
     */
    private Hashtable getAccountCombination() {
        Hashtable table = new Hashtable();
        int index = 1;
        fillData(index++, "navi_getUsers", table);
        fillData(index++, "navi_getGroups", table);

        String group = (String) table.get("2");
        String[] g = group.split("[~]+");
        for (int i = 0; i < g.length; i++) {
            String name = g[i].substring(g[i].indexOf("=") + 1);
            if (!name.equals("navi_getGroups")) {
                fillData(index++, "navi_getMembers", "group", name, table);
            }
        }
        // Publishing the table through navi_reply lets callers read it like a normal reply. The
        // next sendRequest clears this same table object.
        navi_reply = table;
        return table;
    }

    /**
     * Sends one request and packs the reply as "ident=<ident>~k=v~..." under the index as a
     * string. With a null table the reply is only left in navi_reply for the caller to read.
     */
    private void fillData(int index, String ident,Hashtable table) {
        this.setIdent(ident);
        this.sendRequest();
        if(table == null){
            return ;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("ident=" + ident);
        buffer.append(NAVI_SEPARATOR);

        Iterator it = navi_reply.keySet().iterator();
        Object key = null;
        while (it.hasNext()) {
            key = it.next();
            buffer.append((String) key + "=" + navi_reply.get(key));
            buffer.append(NAVI_SEPARATOR);
        }
        table.put(String.valueOf(index), buffer.toString());
    }

    /**
     * Adds one parameter before sending, and records it as the second piece so readers can tell
     * which item the reply belongs to.
     */
    private void fillData(int index, String ident, String key, String value,Hashtable table) {
        this.setIdent(ident);
        this.addData(key, value);
        this.sendRequest();
        if(table == null){
            return ;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("ident=" + ident);
        buffer.append(NAVI_SEPARATOR);
        buffer.append(key + "=" + value);
        buffer.append(NAVI_SEPARATOR);
        Iterator it = navi_reply.keySet().iterator();
        Object k = null;
        while (it.hasNext()) {
            k = it.next();
            buffer.append((String) k + "=" + navi_reply.get(k));
            buffer.append(NAVI_SEPARATOR);
        }
        table.put(String.valueOf(index), buffer.toString());
    }

    /**
     * Stores sysinfo at "1" and fetches volumes without storing them. It then stores each volume's
     * folders at "2", "3" and so on, which is why the lookup uses i+2. Folder names are the values
     * after '=' from the third piece onward, past the ident and volume pieces. Permission replies
     * follow only for a navi_key of two or more characters.
     */
    private Hashtable getFolderCombination() {
        Hashtable table = new Hashtable();
        int index = 1;
        fillData(index++, "navi_getSysinfo", table);
        fillData(0, "navi_getVolumes", null);
        Iterator it = navi_reply.values().iterator();
        Vector volumes = new Vector();
        
        while (it.hasNext()) {
            volumes.add((String) it.next());
        }
        String value = null;
        Vector folder = new Vector();
        for (int i = 0; i < volumes.size(); i++) {
            value = (String) volumes.get(i);
            this.fillData(index++, "navi_getFolders", "volume", value,table);
            String folderReply = (String)table.get(String.valueOf(i+2));
            
            // The character class with '+' treats repeated separators as one, so empty pieces are
            // not produced between them.
            String[] folderEntries = folderReply.split("[" + this.NAVI_SEPARATOR + "]+");
            for (int ii = 0; ii < folderEntries.length; ii++) {
                if (ii >= 2) {
                    String name = folderEntries[ii].substring(folderEntries[ii].indexOf("=") + 1);
                    folder.add(name);
                }
            }
            
        }
        
        if (navi_key.length() >= 2) {
            for (int i = 0; i < folder.size(); i++) {
                value = (String) folder.get(i);
                this.fillData(index++, "navi_getPermission", "folder", value, table);
            }
        }
        navi_reply = table;

        return table;
    }

    /**
     * Fetches, in order, sysinfo, volumes, one volumeinfo per volume, LDs, one LDinfo per LD, PDs
     * and one PDinfo per PD, all under consecutive indexes from "1". Volume names come from reply
     * values, while LD and PD ids come from reply keys. Per-item order follows Hashtable
     * iteration, which is unspecified.
     */
    private Hashtable getDiskCombination() {
        Hashtable table = new Hashtable();

        int index = 1;
        fillData(index++, "navi_getSysinfo", table);


        fillData(index++, "navi_getVolumes", table);

        // navi_reply still holds the volumes reply here because fillData leaves the last reply in
        // place.
        Iterator it = navi_reply.values().iterator();
        Vector volumes = new Vector();
        while (it.hasNext()) {
            volumes.add((String) it.next());
        }
        String value = null;
        for (int i = 0; i < volumes.size(); i++) {
            value = (String) volumes.get(i);
            this.fillData(index++, "navi_getVolumeinfo", "volume", value,table);
        }


        fillData(index++, "navi_getLDs", table);

        Vector lds = new Vector();
        it = navi_reply.keySet().iterator();
        while (it.hasNext()) {
            lds.add((String) it.next());
        }

        for (int i = 0; i < lds.size(); i++) {
            value = (String) lds.get(i);
            this.fillData(index++, "navi_getLDinfo", "ldid", value,table);
        }

        fillData(index++, "navi_getPDs", table);

        Vector pds = new Vector();
        it = navi_reply.keySet().iterator();
        while (it.hasNext()) {
            pds.add((String) it.next());
        }

        for (int i = 0; i < pds.size(); i++) {
            value = (String) pds.get(i);
            this.fillData(index++, "navi_getPDinfo", "pdid", value,table);
        }
        navi_reply = table;

        return table;
    }
}
