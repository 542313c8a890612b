/*
 * Stand-in for the mldonkey core on the NAS box (not mldonkey): the part of mldonkey's GUI protocol
 * the Download Station plug-in speaks, on TCP (port option gui_port, 4001), doing the work on its
 * own download list. A message is an int32 length of opcode and payload, an int16 opcode and the
 * payload, all little-endian; a string is a u16 length and UTF-8 bytes.
 * GUI to core: 0 GuiProtocol, 52 Password (login admin, empty password; any other closes the
 * connection), 45 GetDownloadFiles, 46 GetDownloadedFiles, 59 GetSearches, 29 Command.
 * Core to GUI: 0 CoreProtocol, 1 Options_info, 58 Version, 53 DownloadFiles, 54 DownloadedFiles,
 * 3 DefineSearches (none), 19 Console (the output of a Command).
 * Console commands: "http <url>", "dllink <ed2k link | magnet link | http(s) URL of a torrent>",
 * "startbt <torrent file on the box>", "set <option> <value>". Only http(s) and ftp URLs of loopback
 * hosts are fetched (nothing leaves the machine): a file fetched whole goes into the incoming folder
 * (the box's DOWNLOAD share). The other downloads have no source here: ed2k, magnet and torrent
 * downloads stay at 0, http downloads from other hosts or failed ones wait queued.
 */
package standin.mldonkey;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

public class MlDonkey {

    public static final int DONKEY = 1, BITTORRENT = 2, FILETP = 3;
    public static final int DOWNLOADING = 0, DOWNLOADED = 2, QUEUED = 7;

    public static class Download {
        public int num, network, state;
        public String name, link, id;
        public long size, downloaded;
        public volatile double rate;
        byte[] md4 = new byte[16];
    }

    /** gui_port, allowed_ips, max_hard_download_rate (KB/s, 0 = no limit). */
    public final Map<String, String> options = new LinkedHashMap<>();
    /** The download list, and the files finished since a GUI last asked for them. */
    public final List<Download> downloads = new ArrayList<>(), downloaded = new ArrayList<>();
    /** The console commands received, in order. */
    public final List<String> commands = new ArrayList<>();
    private final Set<String> done = new HashSet<>(), repeated = new HashSet<>();
    private final List<Socket> guis = new CopyOnWriteArrayList<>();
    private final InetAddress address;
    private final File root, incoming;
    private final BooleanSupplier running;
    private ServerSocket server;
    private Thread acceptor;
    private int next = 1;
    private volatile boolean stopped;

    /**
     * Listens on ip:port; root is the box's file system ("startbt /tmp/x" reads root/tmp/x), temp
     * files go to root/.mldonkey. GUI connections are taken only while running says so.
     */
    public static MlDonkey start(String ip, int port, File root, File incoming, BooleanSupplier running) throws IOException {
        MlDonkey core = new MlDonkey(InetAddress.getByName(ip), root, incoming, running);
        core.options.put("gui_port", String.valueOf(port));
        // Stored and reported to GUIs, but never checked when a GUI connects; mldonkey itself
        // refuses GUI connections from addresses outside allowed_ips.
        core.options.put("allowed_ips", "127.0.0.1");
        core.options.put("max_hard_download_rate", "0");
        core.listen();
        return core;
    }

    private MlDonkey(InetAddress address, File root, File incoming, BooleanSupplier running) {
        this.address = address;
        this.root = root;
        this.incoming = incoming;
        this.running = running;
    }

    /** Opens the GUI port anew; the connections open stay. */
    private synchronized void listen() throws IOException {
        final ServerSocket socket = new ServerSocket(Integer.parseInt(options.get("gui_port")), 50, address);
        if (server != null) server.close();
        server = socket;
        acceptor = daemon(() -> {
            try {
                while (true) {
                    Socket gui = socket.accept();
                    if (!running.getAsBoolean()) {
                        gui.close();
                        continue;
                    }
                    guis.add(gui);
                    daemon(() -> serve(gui));
                }
            } catch (IOException closed) {
            }
        });
    }

    /** The box restarts the service: the GUI connections end and the port opens again. */
    public synchronized void restart() throws IOException {
        close();
        listen();
    }

    public synchronized void stop() throws IOException {
        stopped = true;
        close();
    }

    /** Ends the GUI connections and the port; the port is free once its accepting thread is gone. */
    private void close() throws IOException {
        for (Socket gui : guis) gui.close();
        server.close();
        try {
            acceptor.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "mldonkey stand-in");
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void serve(Socket gui) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(gui.getInputStream()));
            send(gui, new Msg(0).i32(41).i32(60).i32(60));
            boolean loggedIn = false;
            while (true) {
                byte[] message = new byte[Integer.reverseBytes(in.readInt())];
                in.readFully(message);
                ByteBuffer b = ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN);
                int opcode = b.getShort() & 0xFFFF;
                if (opcode == 52) {
                    String password = string(b), login = string(b);
                    if (!login.equals("admin") || !password.isEmpty()) break;
                    loggedIn = true;
                    // Only the three options set in start are reported, and set accepts only
                    // these, whereas mldonkey has many more options.
                    Msg options = new Msg(1).i16(this.options.size());
                    synchronized (this) {
                        this.options.forEach((k, v) -> options.str(k).str(v));
                    }
                    send(gui, options);
                    // A fixed version text, where mldonkey reports its own version.
                    send(gui, new Msg(58).str("stand-in"));
                } else if (loggedIn && opcode == 45) {
                    send(gui, files(53, downloads, false));
                } else if (loggedIn && opcode == 46) {
                    send(gui, files(54, downloaded, true));
                } else if (loggedIn && opcode == 59) {
                    send(gui, new Msg(3).i16(0));
                } else if (loggedIn && opcode == 29) {
                    send(gui, new Msg(19).str(command(string(b))));
                }
            }
        } catch (IOException closed) {
        } finally {
            guis.remove(gui);
            try {
                gui.close();
            } catch (IOException e) {
            }
        }
    }

    private static String string(ByteBuffer b) {
        byte[] text = new byte[b.getShort() & 0xFFFF];
        b.get(text);
        return new String(text, StandardCharsets.UTF_8);
    }

    private static void send(Socket gui, Msg m) throws IOException {
        byte[] bytes = m.toByteArray();
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).putInt(0, bytes.length - 4);
        synchronized (gui) {
            gui.getOutputStream().write(bytes);
        }
    }

    /** The file records as mldonkey's GUI protocol 40 has them. */
    private synchronized Msg files(int opcode, List<Download> list, boolean clear) {
        Msg m = new Msg(opcode).i16(list.size());
        for (Download d : list) {
            m.i32(d.num).i32(d.network).i16(1).str(d.name);
            m.write(d.md4, 0, 16);
            // Apart from the name, sizes, state and rate, the fields of each record are fixed
            // zeros or empty strings, not values taken from the download.
            m.i64(d.size).i64(d.downloaded).i32(0).i32(0).i8(d.state).str("").i16(0)
                    .str(String.format(Locale.ROOT, "%.1f", d.rate)).i16(0).i32(0).i8(0).str(d.name)
                    .i32(0).i32(0).str("").i16(0).i16(0);
        }
        if (clear) list.clear();
        return m;
    }

    /** Runs one console command; returns its output. */
    public synchronized String command(String line) {
        commands.add(line);
        String[] w = line.trim().split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "http": return http(arg);
            case "dllink": return dllink(arg);
            case "startbt": return startbt(arg);
            case "set": return set(arg);
            default: return "No such command " + w[0];
        }
    }

    private String http(String url) {
        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            return "Parsing HTTP url : " + url + " : " + e.getMessage();
        }
        for (Download d : downloads) {
            if (url.equals(d.link)) return "File " + d.name + " is already in download queue";
        }
        if (done.contains(url) && repeated.add(url)) return "URL already downloaded: repeat command again to force";
        repeated.remove(url);
        String path = u.getPath();
        Download d = add(FILETP, path.endsWith("/") ? "index.html" : decode(path.substring(path.lastIndexOf('/') + 1)), url, 0, url);
        if (local(u)) {
            daemon(() -> fetch(d));
        } else {
            d.state = QUEUED;
        }
        return "download started";
    }

    private String dllink(String link) {
        String lower = link.toLowerCase();
        if (lower.startsWith("ed2k://|file|")) {
            String[] f = link.split("\\|");
            if (f.length < 5 || !f[3].matches("[0-9]{1,18}") || !f[4].matches("[0-9a-fA-F]{32}")) return "Unable to match URL : " + link;
            String id = "ed2k:" + f[4].toUpperCase();
            if (queued(id)) return "File " + decode(f[2]) + " is already in download queue";
            add(DONKEY, decode(f[2]), link, Long.parseLong(f[3]), id).md4 = hex(f[4]);
            return "Added link : " + link;
        }
        if (lower.startsWith("magnet:?")) {
            String name = null, hash = null;
            for (String p : link.substring(8).split("&")) {
                if (p.startsWith("dn=")) name = decode(p.substring(3));
                if (p.toLowerCase().startsWith("xt=urn:btih:")) hash = p.substring(12).toUpperCase();
            }
            if (hash == null) return "Unable to match URL : " + link;
            if (queued("btih:" + hash)) return "File " + (name == null ? hash : name) + " is already in download queue";
            add(BITTORRENT, name == null ? hash : name, link, 0, "btih:" + hash);
            return "magnet download started";
        }
        try {
            URL u = new URL(link);
            if (local(u)) {
                try (InputStream in = u.openStream()) {
                    return torrent(in.readAllBytes(), link);
                }
            }
        } catch (IOException | RuntimeException e) {
        }
        return "Unable to match URL : " + link;
    }

    private String startbt(String path) {
        try {
            return torrent(Files.readAllBytes(new File(root, path).toPath()), path);
        } catch (IOException e) {
            return "exception File not found: " + path;
        } catch (RuntimeException e) {
            return "exception File " + path + " is not a torrent";
        }
    }

    /** Adds the download of a torrent's contents; it is known by the SHA-1 of its info dictionary. */
    private String torrent(byte[] torrent, String from) {
        int[] info = new int[2];
        Map<?, ?> i = (Map<?, ?>) ((Map<?, ?>) bdecode(torrent, new int[1], info)).get("info");
        String name = new String((byte[]) i.get("name"), StandardCharsets.UTF_8);
        long size = 0;
        if (i.containsKey("length")) {
            size = (Long) i.get("length");
        } else {
            for (Object f : (List<?>) i.get("files")) size += (Long) ((Map<?, ?>) f).get("length");
        }
        String id;
        try {
            id = "btih:" + hex(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(torrent, info[0], info[1])));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (queued(id)) return "File " + name + " is already in download queue";
        add(BITTORRENT, name, from, size, id);
        return "loaded file " + from;
    }

    /** One bencoded value at pos[0]: Long, byte[], List or Map (String keys); info gets the span of the "info" value. */
    private static Object bdecode(byte[] b, int[] pos, int[] info) {
        byte c = b[pos[0]];
        if (c == 'i') {
            int end = indexOf(b, 'e', pos[0]);
            long v = Long.parseLong(new String(b, pos[0] + 1, end - pos[0] - 1, StandardCharsets.ISO_8859_1));
            pos[0] = end + 1;
            return v;
        }
        if (c == 'l' || c == 'd') {
            pos[0]++;
            List<Object> items = new ArrayList<>();
            while (b[pos[0]] != 'e') {
                int start = pos[0];
                items.add(bdecode(b, pos, info));
                if (c == 'd' && items.size() % 2 == 0 && Arrays.equals((byte[]) items.get(items.size() - 2), "info".getBytes())) {
                    info[0] = start;
                    info[1] = pos[0];
                }
            }
            pos[0]++;
            if (c == 'l') return items;
            Map<String, Object> dict = new LinkedHashMap<>();
            for (int k = 0; k < items.size(); k += 2) dict.put(new String((byte[]) items.get(k), StandardCharsets.UTF_8), items.get(k + 1));
            return dict;
        }
        int colon = indexOf(b, ':', pos[0]);
        int length = Integer.parseInt(new String(b, pos[0], colon - pos[0], StandardCharsets.ISO_8859_1));
        pos[0] = colon + 1 + length;
        return Arrays.copyOfRange(b, colon + 1, colon + 1 + length);
    }

    private static int indexOf(byte[] b, char c, int from) {
        while (b[from] != c) from++;
        return from;
    }

    private String set(String arg) {
        String[] nv = arg.trim().split("\\s+", 2);
        if (nv.length < 2 || !options.containsKey(nv[0])) return "No such option " + nv[0];
        String old = options.put(nv[0], nv[1]);
        if (nv[0].equals("gui_port") && !nv[1].equals(old)) {
            try {
                listen();
            } catch (IOException | IllegalArgumentException e) {
                options.put(nv[0], old);
                return "Unable to open port " + nv[1] + ": " + e.getMessage();
            }
        }
        for (Socket gui : guis) {
            try {
                send(gui, new Msg(1).i16(1).str(nv[0]).str(nv[1]));
            } catch (IOException closed) {
            }
        }
        return "option " + nv[0] + " value changed";
    }

    private Download add(int network, String name, String link, long size, String id) {
        Download d = new Download();
        d.num = next++;
        d.network = network;
        d.name = name;
        d.link = link;
        d.size = size;
        d.id = id;
        downloads.add(d);
        return d;
    }

    private boolean queued(String id) {
        for (Download d : downloads) {
            if (id.equals(d.id)) return true;
        }
        return false;
    }

    private static boolean local(URL u) {
        try {
            return u.getProtocol().matches("https?|ftp") && InetAddress.getByName(u.getHost()).isLoopbackAddress();
        } catch (IOException e) {
            return false;
        }
    }

    /** Fetches an http download into a temp file, at most max_hard_download_rate, then moves it into the incoming folder. */
    private void fetch(Download d) {
        File temp = new File(root, ".mldonkey/temp/" + d.num);
        temp.getParentFile().mkdirs();
        try {
            URLConnection c = new URL(d.link).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(30000);
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                synchronized (this) {
                    d.size = Math.max(c.getContentLengthLong(), 0);
                }
                byte[] buffer = new byte[4096];
                long since = System.currentTimeMillis(), bytes = 0;
                for (int n; (n = in.read(buffer)) > 0 && !stopped; ) {
                    out.write(buffer, 0, n);
                    bytes += n;
                    // Read again on each loop, so a set command takes effect during a fetch. The
                    // limit applies to each fetch on its own, unlike mldonkey, where the option
                    // caps all downloads together. Example: at 100 KB/s, 4096 bytes read 10 ms
                    // after since give a target of since+40 ms, so the loop sleeps 30 ms.
                    long limit = Long.parseLong(options.get("max_hard_download_rate")) * 1024, now = System.currentTimeMillis();
                    if (limit > 0 && since + bytes * 1000 / limit > now) Thread.sleep(since + bytes * 1000 / limit - now);
                    now = System.currentTimeMillis();
                    synchronized (this) {
                        d.downloaded += n;
                        d.size = Math.max(d.size, d.downloaded);
                        if (now - since >= 1000) {
                            d.rate = bytes * 1000.0 / (now - since);
                            since = now;
                            bytes = 0;
                        }
                    }
                }
            }
            synchronized (this) {
                if (stopped) return;
                File target = new File(incoming, d.name);
                for (int i = 1; target.exists(); i++) target = new File(incoming, i + "_" + d.name);
                Files.move(temp.toPath(), target.toPath());
                d.name = target.getName();
                d.state = DOWNLOADED;
                d.rate = 0;
                downloads.remove(d);
                downloaded.add(d);
                done.add(d.link);
            }
        } catch (IOException | InterruptedException e) {
            synchronized (this) {
                d.state = QUEUED;
                d.rate = 0;
            }
            temp.delete();
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    /** A message being built: an int32 length (filled in by send), the opcode and the payload. */
    private static class Msg extends ByteArrayOutputStream {
        Msg(int opcode) {
            i32(0).i16(opcode);
        }

        Msg i8(int v) {
            write(v);
            return this;
        }

        Msg i16(int v) {
            return i8(v).i8(v >> 8);
        }

        Msg i32(int v) {
            return i16(v).i16(v >> 16);
        }

        Msg i64(long v) {
            return i32((int) v).i32((int) (v >> 32));
        }

        Msg str(String s) {
            byte[] text = s.getBytes(StandardCharsets.UTF_8);
            i16(text.length);
            write(text, 0, text.length);
            return this;
        }
    }
}
