/*
 * Stand-in for the NAS box (not the real firmware): what the Download Station plug-in asks of the
 * box besides the BT app switch (ManagementApi) and the share protocol (ShareApi). A box with the
 * plug-in app BT and a DOWNLOAD share runs the stand-in mldonkey core (standin.mldonkey.MlDonkey)
 * on its address, port 4001, with DOWNLOAD as the core's incoming folder; the core takes GUI
 * connections while BT is ON. navi_setAllowIP sets the core's allowed_ips to 0.0.0.0/0 (the
 * request names no address; the stand-in core does not filter GUIs by it), navi_restartBT restarts
 * the core. A torrent posted as multipart/form-data to the API page is stored in the box's /tmp
 * (/WWW on NS4300N and NS2300N), where "startbt" reads it; the reply is its name, which
 * navi_deleteSeed takes to delete it. /webdav/DOWNLOAD answers PROPFIND,
 * GET, PUT, DELETE and MKCOL as the user of the Basic authorization (reading needs permission 1 on
 * the share, writing 2); AlbumApi serves /webdav/WWW with the same handler.
 */
package standin.nas;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.mldonkey.MlDonkey;

public class DownloadApi {

    static final Map<NasServer, MlDonkey> cores = new HashMap<>();
    static final String DAV = "/webdav/DOWNLOAD";

    /** The box's mldonkey core, null if it has none. */
    public static MlDonkey core(NasServer server) {
        synchronized (cores) {
            return cores.get(server);
        }
    }

    public static void register(NasServer server) throws IOException {
        NasState s = server.state;
        NasState.Folder download = s.folders.get("DOWNLOAD");
        if (download == null || !s.apps.containsKey("BT")) return;
        MlDonkey core = MlDonkey.start(s.ip, 4001, s.root, download.dir, () -> "ON".equals(s.apps.get("BT").status));
        synchronized (cores) {
            cores.put(server, core);
        }
        server.onStop.add(() -> {
            synchronized (cores) {
                cores.remove(server);
            }
            try {
                core.stop();
            } catch (IOException e) {
            }
        });
        server.idents.put("navi_setAllowIP", (q, r) -> {
            synchronized (core) {
                core.options.put("allowed_ips", "0.0.0.0/0");
            }
            return NasServer.OK;
        });
        server.idents.put("navi_restartBT", (q, r) -> {
            try {
                core.restart();
                return NasServer.OK;
            } catch (IOException e) {
                return NasServer.FAIL;
            }
        });
        server.idents.put("navi_deleteSeed", (q, r) -> {
            File seed = seed(s, URLDecoder.decode(q.getOrDefault("filename", ""), StandardCharsets.UTF_8));
            return seed.isFile() && seed.delete() ? NasServer.OK : NasServer.FAIL;
        });
        server.upload = ex -> {
            synchronized (s) {
                upload(s, ex);
            }
        };
        server.context(DAV, ex -> {
            try {
                if (System.currentTimeMillis() >= s.downUntil) {
                    synchronized (s) {
                        webdav(s, download, ex);
                    }
                }
            } finally {
                ex.close();
            }
        });
    }

    /** Where an uploaded torrent of that name is kept on the box. */
    static File seed(NasState s, String name) {
        return new File(new File(s.root, s.prdname.matches("NS[24]300N") ? "WWW" : "tmp"), new File(name).getName());
    }

    private static void upload(NasState s, HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), name = "";
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher file = Pattern.compile("filename=\"([^\"]+)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (file.find()) {
                File seed = seed(s, file.group(1));
                seed.getParentFile().mkdirs();
                Files.write(seed.toPath(), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                name = seed.getName();
            }
        }
        byte[] out = name.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static void webdav(NasState s, NasState.Folder f, HttpExchange ex) throws IOException {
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
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod(), dav = "/webdav/" + f.name;
        File file = path.equals(dav) || path.equals(dav + "/") ? f.dir : path.startsWith(dav + "/") ? new File(f.dir, path.substring(dav.length() + 1)) : null;
        if (file == null || !file.getCanonicalPath().startsWith(f.dir.getCanonicalPath())) {
            ex.sendResponseHeaders(404, -1);
        } else if (ShareApi.permission(s, f, user) < (method.matches("PUT|DELETE|MKCOL") ? 2 : 1)) {
            ex.sendResponseHeaders(403, -1);
        } else if (method.equals("PROPFIND") && file.exists()) {
            List<File> files = new ArrayList<>(List.of(file));
            // Any Depth but 0, infinity included, lists only the folder itself and its direct
            // children here, unlike WebDAV, where Depth infinity also lists every deeper
            // descendant.
            if (file.isDirectory() && !"0".equals(ex.getRequestHeaders().getFirst("Depth"))) {
                File[] children = file.listFiles();
                Arrays.sort(children);
                files.addAll(Arrays.asList(children));
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><D:multistatus xmlns:D=\"DAV:\">");
            for (File each : files) {
                String href = dav + "/" + f.dir.toPath().relativize(each.toPath()).toString().replace(File.separatorChar, '/');
                try {
                    href = new URI(null, null, href, null).toASCIIString();
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
                xml.append("<D:response><D:href>").append(href).append("</D:href><D:propstat><D:prop><D:displayname>")
                        .append(each.getName().replace("&", "&amp;").replace("<", "&lt;")).append("</D:displayname>")
                        .append(each.isDirectory() ? "<D:resourcetype><D:collection/></D:resourcetype>"
                                : "<D:resourcetype/><D:getcontentlength>" + each.length() + "</D:getcontentlength>")
                        .append("<D:getlastmodified>").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(each.lastModified()).atZone(ZoneOffset.UTC)))
                        .append("</D:getlastmodified></D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>");
            }
            byte[] out = xml.append("</D:multistatus>").toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(207, out.length);
            ex.getResponseBody().write(out);
        } else if (method.equals("GET") && file.isFile()) {
            ex.sendResponseHeaders(200, file.length());
            Files.copy(file.toPath(), ex.getResponseBody());
        } else if (method.equals("PUT") && file.getParentFile().isDirectory()) {
            Files.copy(ex.getRequestBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ex.sendResponseHeaders(201, -1);
        } else if (method.equals("MKCOL") && !file.exists() && file.getParentFile().isDirectory() && file.mkdir()) {
            ex.sendResponseHeaders(201, -1);
        } else if (method.equals("DELETE") && file.isFile() && file.delete()) {
            ex.sendResponseHeaders(204, -1);
        } else {
            ex.sendResponseHeaders(method.matches("PROPFIND|GET|PUT|DELETE") ? 404 : 405, -1);
        }
    }
}
