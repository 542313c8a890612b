/*
 * Stand-in for the NAS box (not the real firmware). It answers the box's HTTP API the way
 * navi_ConnEngine talks to it: POST to /smartnavi.php or /admin/smartnavi.php, body
 * "ident=<ident>&navi_key=<key>&k=v..." (values URL-encoded), reply "k=v|k=v|result=N"; https with a
 * self-signed certificate made at start, plain http on a second port. It also answers the
 * BootP-like UDP messages (BootP). Replies are built from the state in NasState, seeded from
 * stubs/nas/box.properties. Listens on its loopback address (127.0.0.x) only.
 *
 * Start: java standin.nas.NasServer <seed file> [https port, default 443] [http port, default 80, -1 off]
 * Typing "onetouch [n]" on stdin presses the box's one-touch backup button (n packets, default 3),
 * "power" its power button (a box shut down starts again), "event <level> <message>" logs an event
 * on the box (e.g. "event WARNING Fan 1 stopped").
 */
package standin.nas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NasServer {

    static final int OK = 0, FAIL = 1, NO_VOLUME = 9;

    /** Fills the reply pairs of one ident and returns its result code. */
    public interface Handler {
        int handle(Map<String, String> req, Map<String, String> reply);
    }

    public final NasState state;
    public final BootP bootp;
    /** ident -> handler; later idents are added here. */
    public final Map<String, Handler> idents = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    /** Run by stop(): what modules started besides the web servers (e.g. SyncApi's rsync daemon). */
    public final List<Runnable> onStop = new ArrayList<>();
    /** Takes the multipart/form-data posts (file uploads) to the API page, if a module set it. */
    public com.sun.net.httpserver.HttpHandler upload;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private static SSLContext ssl;

    public static void main(String[] args) throws Exception {
        NasServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 443,
                args.length > 2 ? Integer.parseInt(args[2]) : 80);
        System.out.println("NAS stand-in " + s.state.prdname + " " + s.state.mac + " on " + s.state.ip + ", shares in " + s.state.root);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("onetouch")) s.bootp.oneTouch(w.length > 1 ? Integer.parseInt(w[1]) : 3);
            if (w[0].equals("power")) s.state.downUntil = 0;
            if (w[0].equals("event") && w.length > 2) synchronized (s.state) { ManagementApi.event(s.state, w[1], line.trim().split("\\s+", 3)[2]); }
        }
        new CountDownLatch(1).await();
    }

    public static NasServer start(File seed, int httpsPort) throws Exception {
        return start(seed, httpsPort, -1);
    }

    /** A negative port leaves that server off. */
    public static NasServer start(File seed, int httpsPort, int httpPort) throws Exception {
        return new NasServer(NasState.load(seed), httpsPort, httpPort);
    }

    /** Modules adding the idents of one plug-in's jobs: standin.nas.<name> with static register(NasServer). */
    private static final String[] MODULES = {"ShareApi", "UserApi", "ManagementApi", "SetupApi", "VolumeApi",
        "DownloadApi", "EventApi", "MediaApi", "AlbumApi", "SyncApi"};

    private NasServer(NasState state, int httpsPort, int httpPort) throws Exception {
        this.state = state;
        register();
        if (httpsPort >= 0) {
            HttpsServer h = HttpsServer.create(new InetSocketAddress(state.ip, httpsPort), 0);
            h.setHttpsConfigurator(new HttpsConfigurator(ssl()));
            servers.add(h);
        }
        if (httpPort >= 0) servers.add(HttpServer.create(new InetSocketAddress(state.ip, httpPort), 0));
        for (HttpServer h : servers) {
            h.createContext("/", this::exchange);
            h.setExecutor(pool);
            h.start();
        }
        bootp = new BootP(state);
        for (String module : MODULES) {
            try {
                Class.forName("standin.nas." + module).getMethod("register", NasServer.class).invoke(null, this);
            } catch (ClassNotFoundException absent) {
            }
        }
        if (!state.bootp) bootp.commands.clear();
    }

    public void stop() {
        for (HttpServer h : servers) h.stop(0);
        pool.shutdown();
        bootp.stop();
        onStop.forEach(Runnable::run);
    }

    /** Serves another path of the box's web servers with a module's handler (e.g. "/webdav/"). */
    public void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        for (HttpServer h : servers) h.createContext(path, handler);
    }

    private void exchange(HttpExchange ex) throws IOException {
        if (System.currentTimeMillis() < state.downUntil) {
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath();
        if (!path.equals("/smartnavi.php") && !path.equals("/admin/smartnavi.php")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        if (upload != null && String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/form-data")) {
            upload.handle(ex);
            return;
        }
        byte[] out = answer(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** One request body in, one reply out. */
    public String answer(String body) {
        Map<String, String> req = new LinkedHashMap<>();
        for (String p : body.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) req.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
        }
        Map<String, String> reply = new LinkedHashMap<>();
        Handler h = idents.get(req.get("ident"));
        int result;
        synchronized (state) {
            result = h == null ? FAIL : h.handle(req, reply);
        }
        if (h == null) System.err.println("NAS stand-in: unknown ident " + req.get("ident"));
        StringBuilder b = new StringBuilder();
        reply.forEach((k, v) -> b.append(k).append('=').append(v).append('|'));
        return b.append("result=").append(result).toString();
    }

    private static void list(Iterable<String> values, Map<String, String> reply) {
        int i = 1;
        for (String v : values) reply.put(String.valueOf(i++), v);
    }

    /** One record of a combined ident, built the way navi_ConnEngine.fillData builds it. */
    private String record(String ident, String key, String value) {
        Map<String, String> req = new HashMap<>();
        if (key != null) req.put(key, value);
        Map<String, String> reply = new LinkedHashMap<>();
        idents.get(ident).handle(req, reply);
        StringBuilder b = new StringBuilder("ident=" + ident + "~");
        if (key != null) b.append(key).append('=').append(value).append('~');
        reply.forEach((k, v) -> b.append(k).append('=').append(v).append('~'));
        return b.toString();
    }

    private void register() {
        NasState s = state;
        idents.put("navi_getSysinfo", (q, r) -> {
            r.put("prdname", s.prdname);
            r.put("version", s.version);
            return OK;
        });
        idents.put("navi_getNetwork", (q, r) -> {
            r.put("hostname", s.hostname);
            r.put("ip", s.ip);
            r.put("netmask", s.netmask);
            r.put("gateway", s.gateway);
            r.put("dns1", s.dns1);
            r.put("dns2", s.dns2);
            r.put("protocol", s.protocol);
            r.put("mac", s.mac);
            return OK;
        });
        idents.put("navi_login", (q, r) -> {
            String user = q.get("user");
            if (user == null || !s.users.containsKey(user) || !s.users.get(user).equals(q.get("password"))) return FAIL;
            String key = "0";
            if (user.equals("admin")) {
                key = String.format("%016x", new SecureRandom().nextLong());
                s.keys.add(key);
            }
            r.put("navi_key", key);
            return OK;
        });
        idents.put("navi_getNASstatus", (q, r) -> {
            r.put("domaintype", s.domaintype);
            return s.status == 1 ? FAIL : s.volumes().isEmpty() ? NO_VOLUME : OK;
        });
        idents.put("navi_getMonitorInfo", (q, r) -> {
            r.putAll(s.monitor);
            return OK;
        });
        idents.put("navi_locate", (q, r) -> {
            s.locates++;
            return OK;
        });
        idents.put("navi_getVolumes", (q, r) -> {
            List<String> v = new ArrayList<>();
            for (NasState.Ld l : s.volumes()) v.add("/" + l.volume);
            list(v, r);
            return OK;
        });
        idents.put("navi_getVolumeinfo", (q, r) -> {
            NasState.Ld l = s.volume(q.get("volume"));
            if (l == null) return FAIL;
            r.put("volume", "/" + l.volume);
            r.put("total", String.valueOf(l.size));
            r.put("usage", String.valueOf(Math.round(l.used * 100.0 / l.size)));
            return OK;
        });
        idents.put("navi_getLDs", (q, r) -> {
            for (NasState.Ld l : s.lds.values()) r.put(l.id, l.volume.isEmpty() ? "" : "/" + l.volume);
            return OK;
        });
        idents.put("navi_getLDinfo", (q, r) -> {
            NasState.Ld l = s.lds.get(q.get("ldid"));
            if (l == null) return FAIL;
            r.put("ldname", l.name);
            r.put("ldid", l.id);
            r.put("raidlevel", l.raid);
            r.put("ldfstatus", String.valueOf(l.fstatus));
            r.put("ldactstat", String.valueOf(l.actstat));
            r.put("ldactivity", String.valueOf(l.activity));
            r.put("rcprog", String.valueOf(l.rcprog));
            r.put("rebprog", String.valueOf(l.rebprog));
            r.put("mgtprog", String.valueOf(l.mgtprog));
            r.put("initprog", String.valueOf(l.initprog));
            r.put("ldsize", String.valueOf(l.size));
            r.put("pids", s.pids(l));
            return OK;
        });
        idents.put("navi_getPDs", (q, r) -> {
            for (NasState.Disk d : s.disks.values()) r.put(d.id, d.model);
            return OK;
        });
        idents.put("navi_getPDinfo", (q, r) -> {
            NasState.Disk d = s.disks.get(q.get("pdid"));
            if (d == null) return FAIL;
            r.put("pdid", d.id);
            r.put("channel", String.valueOf(d.channel));
            r.put("model", d.model);
            r.put("pdsize", String.valueOf(d.size));
            r.put("maistatus", String.valueOf(d.maistatus));
            r.put("assstatus", String.valueOf(d.assstatus));
            r.put("extaryid", String.valueOf(d.ld));
            return OK;
        });
        idents.put("navi_getPluginapps", (q, r) -> {
            list(s.apps.keySet(), r);
            return OK;
        });
        idents.put("navi_getUsers", (q, r) -> {
            list(s.users.keySet(), r);
            return OK;
        });
        idents.put("navi_getGroups", (q, r) -> {
            list(s.groups.keySet(), r);
            return OK;
        });
        idents.put("navi_getMembers", (q, r) -> {
            List<String> m = s.groups.get(q.get("group"));
            if (m == null) return FAIL;
            list(m, r);
            return OK;
        });
        idents.put("navi_getFolders", (q, r) -> {
            NasState.Ld l = s.volume(q.get("volume"));
            if (l == null) return FAIL;
            List<String> f = new ArrayList<>();
            for (NasState.Folder fo : s.folders.values()) if (fo.volume.equals(l.volume)) f.add(fo.name);
            list(f, r);
            return OK;
        });
        idents.put("navi_getPermission", (q, r) -> {
            NasState.Folder f = s.folders.get(q.get("folder"));
            if (f == null) return FAIL;
            r.putAll(f.perms);
            return OK;
        });
        // Combined idents: navi_ConnEngine sends them to the box only for an admin key when
        // prdname/version pass its version check; otherwise it builds them itself in this order.
        idents.put("navi_getDiskCombination", (q, r) -> {
            List<String> rec = new ArrayList<>();
            rec.add(record("navi_getSysinfo", null, null));
            rec.add(record("navi_getVolumes", null, null));
            for (NasState.Ld l : s.volumes()) rec.add(record("navi_getVolumeinfo", "volume", "/" + l.volume));
            rec.add(record("navi_getLDs", null, null));
            for (String id : s.lds.keySet()) rec.add(record("navi_getLDinfo", "ldid", id));
            rec.add(record("navi_getPDs", null, null));
            for (String id : s.disks.keySet()) rec.add(record("navi_getPDinfo", "pdid", id));
            list(rec, r);
            return OK;
        });
        idents.put("navi_getAccountCombination", (q, r) -> {
            List<String> rec = new ArrayList<>();
            rec.add(record("navi_getUsers", null, null));
            rec.add(record("navi_getGroups", null, null));
            for (String g : s.groups.keySet()) rec.add(record("navi_getMembers", "group", g));
            list(rec, r);
            return OK;
        });
        idents.put("navi_getFolderCombination", (q, r) -> {
            List<String> rec = new ArrayList<>();
            rec.add(record("navi_getSysinfo", null, null));
            for (NasState.Ld l : s.volumes()) rec.add(record("navi_getFolders", "volume", "/" + l.volume));
            for (String f : s.folders.keySet()) rec.add(record("navi_getPermission", "folder", f));
            list(rec, r);
            return OK;
        });
    }

    /** A self-signed certificate for 127.0.0.1, made once per JVM with the JDK's keytool. */
    private static synchronized SSLContext ssl() throws Exception {
        if (ssl != null) return ssl;
        Path dir = Files.createTempDirectory("nas-tls");
        File ks = dir.resolve("box.p12").toFile();
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "box", "-dname", "CN=localhost",
                "-ext", "SAN=ip:127.0.0.1,ip:127.0.0.2,dns:localhost", "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "standin".toCharArray());
        }
        ks.delete();
        dir.toFile().delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "standin".toCharArray());
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }
}
