/*
 * Stand-in for the NAS box (not the real firmware): the requests of the share folder plug-in, on
 * the share folders in NasState and their directories under the box's root. Folders and their
 * permissions (changes need an admin navi_key, else result 7, logout), the files in them
 * (navi_getFileList, navi_create, navi_delete, navi_move on paths "/<volume>/<folder>/..."), the
 * box's WebDAV "/webdav/<folder>/<path>" the uploads and downloads use (GET and PUT as the user of
 * the Basic authorization: reading needs permission 1, writing 2) and the host ports of a box with
 * several (navi_getIPInfo). A user's permission on a folder is his own entry, else his groups' best.
 */
package standin.nas;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ShareApi {

    static final int OK = NasServer.OK, FAIL = NasServer.FAIL, LOGOUT = 7;

    public static void register(NasServer server) {
        NasState s = server.state;
        // Every user and @group with its permission on the folder; 0 (deny) where none is set.
        server.idents.put("navi_getPermission", (q, r) -> {
            NasState.Folder f = s.folders.get(q.get("folder"));
            if (f == null) return FAIL;
            for (String a : accounts(s)) r.put(a, f.perms.getOrDefault(a, "0"));
            return OK;
        });
        server.idents.put("navi_getShareFolderPermission", (q, r) -> {
            if (!s.users.containsKey(q.get("user"))) return FAIL;
            for (NasState.Folder f : s.folders.values()) r.put(f.name, String.valueOf(permission(s, f, q.get("user"))));
            return OK;
        });
        admin(server, "navi_addFolder", (q, r) -> {
            NasState.Ld l = s.volume(q.get("volume"));
            String name = String.valueOf(q.get("folder"));
            if (l == null || !name.matches("[^/\\\\ ]{1,20}") || name.matches("\\.+")) return FAIL;
            for (String other : s.folders.keySet()) if (other.equalsIgnoreCase(name)) return FAIL;
            NasState.Folder f = new NasState.Folder();
            f.name = name;
            f.volume = l.volume;
            f.dir = new File(new File(s.root, l.volume), name);
            f.dir.mkdirs();
            s.folders.put(name, f);
            return OK;
        });
        admin(server, "navi_delFolder", (q, r) -> {
            NasState.Folder f = s.folders.get(q.get("folder"));
            NasState.Ld l = s.volume(q.get("volume"));
            if (f == null || l == null || !f.volume.equals(l.volume)) return FAIL;
            delete(f.dir);
            s.folders.remove(f.name);
            return OK;
        });
        // Pairs "<user or @group>=<0|1|2>"; the client sends the dots of user names as '*'.
        admin(server, "navi_setPermission", (q, r) -> {
            NasState.Folder f = s.folders.get(q.get("folder"));
            if (f == null) return FAIL;
            List<String> accounts = accounts(s);
            for (Map.Entry<String, String> e : q.entrySet()) {
                String a = e.getKey().replace('*', '.');
                if (accounts.contains(a) && e.getValue().matches("[012]")) f.perms.put(a, e.getValue());
            }
            return OK;
        });
        // Every folder is served over WebDAV (below).
        server.idents.put("navi_getShareprotocol", (q, r) -> {
            if (!s.folders.containsKey(q.get("folder"))) return FAIL;
            r.put("WEBDAV", "1");
            return OK;
        });
        server.idents.put("navi_getIPInfo", (q, r) -> {
            for (Map.Entry<String, String> p : s.ports.entrySet()) r.put("Port" + p.getKey() + "IP", p.getValue());
            r.put("ManageMAC", s.mac);
            return OK;
        });
        // Keys 1..n in name order, values "strFname=<name>~strFtype=FOLDER|FILE~intFsize=<KB>~strFtime=<time>";
        // a volume's path lists its share folders.
        server.idents.put("navi_getFileList", (q, r) -> {
            File dir = resolve(s, q.get("path"), false);
            if (dir == null || !dir.isDirectory()) return FAIL;
            File[] files = dir.listFiles();
            Arrays.sort(files);
            SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            int i = 1;
            for (File f : files) {
                r.put(String.valueOf(i++), "strFname=" + f.getName() + "~strFtype=" + (f.isDirectory() ? "FOLDER" : "FILE")
                        + "~intFsize=" + (f.isDirectory() ? 0 : (f.length() + 1023) / 1024) + "~strFtime=" + time.format(new Date(f.lastModified())));
            }
            return OK;
        });
        server.idents.put("navi_create", (q, r) -> {
            File f = resolve(s, q.get("path"), true);
            return f != null && "FOLDER".equals(q.get("type")) && f.mkdir() ? OK : FAIL;
        });
        server.idents.put("navi_delete", (q, r) -> {
            File f = resolve(s, q.get("path"), true);
            if (f == null || !f.exists()) return FAIL;
            delete(f);
            return OK;
        });
        server.idents.put("navi_move", (q, r) -> {
            File from = resolve(s, q.get("srcpath"), true), to = resolve(s, q.get("tarpath"), true);
            return from != null && to != null && from.exists() && !to.exists() && from.renameTo(to) ? OK : FAIL;
        });
        server.context("/webdav/", ex -> {
            try {
                if (System.currentTimeMillis() >= s.downUntil) {
                    synchronized (s) {
                        webdav(s, ex);
                    }
                }
            } finally {
                ex.close();
            }
        });
    }

    private static void admin(NasServer server, String ident, NasServer.Handler h) {
        server.idents.put(ident, (q, r) -> server.state.keys.contains(q.get("navi_key")) ? h.handle(q, r) : LOGOUT);
    }

    private static List<String> accounts(NasState s) {
        List<String> a = new ArrayList<>(s.users.keySet());
        for (String g : s.groups.keySet()) a.add("@" + g);
        return a;
    }

    static int permission(NasState s, NasState.Folder f, String user) {
        if (f.perms.containsKey(user)) return Integer.parseInt(f.perms.get(user));
        int best = 0;
        for (Map.Entry<String, List<String>> g : s.groups.entrySet()) {
            if (g.getValue().contains(user)) best = Math.max(best, Integer.parseInt(f.perms.getOrDefault("@" + g.getKey(), "0")));
        }
        return best;
    }

    /**
     * The file of a box path "/<volume>/<folder>/<path>"; with inShare false also of "/<volume>"
     * and "/<volume>/<folder>". Null for anything else or outside the folder.
     */
    private static File resolve(NasState s, String path, boolean inShare) {
        String[] p = String.valueOf(path).split("/", 4);
        NasState.Ld l = p.length > 1 ? s.volume(p[1]) : null;
        if (l == null) return null;
        if (p.length < 3 || p[2].isEmpty()) return inShare ? null : new File(s.root, l.volume);
        NasState.Folder f = s.folders.get(p[2]);
        if (f == null || !f.volume.equals(l.volume)) return null;
        File file = p.length < 4 ? f.dir : new File(f.dir, p[3]);
        try {
            String dir = f.dir.getCanonicalPath(), c = file.getCanonicalPath();
            if (c.equals(dir)) return inShare ? null : f.dir;
            return c.startsWith(dir + File.separator) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static void delete(File f) {
        try {
            Files.walk(f.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** GET or PUT of /webdav/<folder>/<path> as the user the Basic authorization names. */
    private static void webdav(NasState s, HttpExchange ex) throws IOException {
        String user = null, auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String[] up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            if (up.length == 2 && up[1].equals(s.users.get(up[0]))) user = up[0];
        }
        if (user == null) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + s.hostname + "\"");
            ex.sendResponseHeaders(401, -1);
            return;
        }
        String[] p = ex.getRequestURI().getPath().split("/", 4);
        NasState.Folder f = p.length > 2 ? s.folders.get(p[2]) : null;
        File file = f == null || p.length < 4 ? null : resolve(s, "/" + f.volume + "/" + f.name + "/" + p[3], true);
        boolean put = ex.getRequestMethod().equals("PUT");
        if (file == null || !put && !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
        } else if (permission(s, f, user) < (put ? 2 : 1)) {
            ex.sendResponseHeaders(403, -1);
        } else if (put) {
            if (!file.getParentFile().isDirectory()) {
                ex.sendResponseHeaders(409, -1);
                return;
            }
            Files.copy(ex.getRequestBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ex.sendResponseHeaders(201, -1);
        } else if (ex.getRequestMethod().equals("GET")) {
            ex.sendResponseHeaders(200, file.length());
            Files.copy(file.toPath(), ex.getResponseBody());
        } else {
            ex.sendResponseHeaders(405, -1);
        }
    }
}
