/*
 * Stand-in for the NAS box (not the real firmware): its DLNA media server as the media center
 * plug-in uses it. The library is the folder <root>/APP/DLNA with music/ and video/ (their
 * sub-folders are DLNA folders); a box whose folder does not exist yet gets the two sample files
 * shipped beside this class. The box serves the files over plain http on its own address, at a
 * port of its own, for the player. Object ids: 0 the root, 1001 music, 1002 video; folders and
 * items get ids from 2000 as they are first listed; playlists (type 500) get ids from 5000 and are
 * kept while the box runs. Every ident fails (result 1) while the DLNA plug-in app is not ON.
 * Records are "oid=..~type=..~..." as the box sends them: music with artist, genre and duration
 * from the file's tag and MPEG header, AVI video with its picture size and duration.
 */
package standin.nas;

import com.sun.net.httpserver.HttpServer;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class MediaApi {

    static final String MUSIC = "1001", VIDEO = "1002";
    static final List<String> MUSIC_TYPES = List.of("mp3", "ogg", "wma", "wav", "flac", "aac", "ac3");
    static final List<String> VIDEO_TYPES = List.of("avi", "mp4", "mpg", "mpeg", "mkv", "mov", "wmv");
    static final String[] SAMPLES = {"music/Sine Song.mp3", "video/Test Card.avi"};

    final File library;
    final String base;
    /** DLNA object id -> folder or media file, and back. */
    final Map<String, File> objects = new HashMap<>();
    final Map<File, String> ids = new HashMap<>();
    /** Playlist id -> name and the ids of its items, in order. */
    final Map<String, String> listNames = new LinkedHashMap<>();
    final Map<String, List<String>> listItems = new HashMap<>();
    int nextId = 2000, nextList = 5000;

    MediaApi(NasState s, int port) {
        library = new File(s.root, "APP/DLNA");
        base = "http://" + s.ip + ":" + port;
        objects.put(MUSIC, new File(library, "music"));
        objects.put(VIDEO, new File(library, "video"));
        objects.forEach((id, dir) -> ids.put(dir, id));
    }

    public static void register(NasServer server) throws IOException {
        NasState s = server.state;
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        File library = new File(s.root, "APP/DLNA");
        if (!library.exists()) {
            for (String sample : SAMPLES) {
                File f = new File(library, sample);
                f.getParentFile().mkdirs();
                try (InputStream in = MediaApi.class.getResourceAsStream("dlna/" + sample)) {
                    Files.copy(in, f.toPath());
                }
            }
        }
        new File(library, "music").mkdirs();
        new File(library, "video").mkdirs();
        HttpServer http = HttpServer.create(new InetSocketAddress(s.ip, 0), 0);
        MediaApi m = new MediaApi(s, http.getAddress().getPort());
        http.createContext("/APP/DLNA/", ex -> {
            File f = new File(m.library, ex.getRequestURI().getPath().substring("/APP/DLNA/".length()));
            boolean ok = f.isFile() && f.getCanonicalPath().startsWith(m.library.getCanonicalPath() + File.separator);
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? f.length() : -1);
            if (ok) {
                try (OutputStream o = ex.getResponseBody()) {
                    Files.copy(f.toPath(), o);
                } catch (IOException closedByPlayer) {
                }
            }
            ex.close();
        });
        http.start();
        server.onStop.add(() -> http.stop(0));

        Map<String, NasServer.Handler> h = server.idents;
        h.put("dlna_browse_children", (q, r) -> {
            if (!m.on(s)) return NasServer.FAIL;
            String oid = String.valueOf(q.get("oid"));
            if (oid.equals("0")) {
                r.put("1", "oid=" + MUSIC + "~type=10~filename=music");
                r.put("2", "oid=" + VIDEO + "~type=10~filename=video");
                return NasServer.OK;
            }
            File dir = m.objects.get(oid);
            if (dir == null || !dir.isDirectory()) return NasServer.FAIL;
            File[] children = dir.listFiles();
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            int i = 1;
            for (File c : children) {
                String record = m.record(c);
                if (record != null) r.put(String.valueOf(i++), record);
            }
            return NasServer.OK;
        });
        h.put("dlna_get_playlist", (q, r) -> {
            if (!m.on(s)) return NasServer.FAIL;
            String oid = String.valueOf(q.get("oid"));
            if (oid.equals("0")) {
                int i = 1;
                for (Map.Entry<String, String> e : m.listNames.entrySet()) {
                    r.put(String.valueOf(i++), "oid=" + e.getKey() + "~type=500~filename=" + e.getValue());
                }
                return NasServer.OK;
            }
            List<String> items = m.listItems.get(oid);
            if (items == null) return NasServer.FAIL;
            int i = 1;
            for (String item : items) {
                File f = m.objects.get(item);
                String record = f == null ? null : m.record(f);
                if (record != null) r.put(String.valueOf(i++), record);
            }
            r.put("count", String.valueOf(i - 1));
            return NasServer.OK;
        });
        // a playlist of the same name is replaced; every item id must name a media file
        h.put("dlna_add_playlist", (q, r) -> {
            if (!m.on(s)) return NasServer.FAIL;
            String name = q.get("list_name");
            if (name == null || name.trim().isEmpty() || name.contains("~")) return NasServer.FAIL;
            List<String> items = new ArrayList<>();
            String content = q.get("list_content");
            for (String item : content == null || content.isEmpty() ? new String[0] : content.split(",")) {
                File f = m.objects.get(item);
                if (f == null || !f.isFile()) return NasServer.FAIL;
                items.add(item);
            }
            String oid = null;
            for (Map.Entry<String, String> e : m.listNames.entrySet()) if (e.getValue().equals(name)) oid = e.getKey();
            if (oid == null) {
                oid = String.valueOf(m.nextList++);
                m.listNames.put(oid, name);
            }
            m.listItems.put(oid, items);
            return NasServer.OK;
        });
        h.put("dlna_delete_playlist", (q, r) -> {
            if (!m.on(s) || m.listNames.remove(q.get("oid")) == null) return NasServer.FAIL;
            m.listItems.remove(q.get("oid"));
            return NasServer.OK;
        });
    }

    boolean on(NasState s) {
        NasState.App dlna = s.apps.get("DLNA");
        return dlna != null && "ON".equals(dlna.status);
    }

    String id(File f) {
        return ids.computeIfAbsent(f, k -> {
            String id = String.valueOf(nextId++);
            objects.put(id, k);
            return id;
        });
    }

    /** The DLNA record of a folder or media file, null for other files. */
    String record(File f) {
        String name = f.getName();
        if (!f.exists() || name.contains("~") || name.contains("|")) return null;
        if (f.isDirectory()) return "oid=" + id(f) + "~type=10~filename=" + name;
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        boolean music = MUSIC_TYPES.contains(ext);
        if (!music && !VIDEO_TYPES.contains(ext)) return null;
        String path = "/APP/DLNA/" + library.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
        StringBuilder b = new StringBuilder("oid=" + id(f) + "~type=" + (music ? 2 : 3) + "~filename=" + name);
        int seconds = 0;
        if (music) {
            String artist = "Unknown", genre = "Unknown";
            try {
                AudioFile audio = AudioFileIO.read(f);
                Tag tag = audio.getTag();
                if (tag != null && !tag.getFirst(FieldKey.ARTIST).isEmpty()) artist = tag.getFirst(FieldKey.ARTIST);
                if (tag != null && !tag.getFirst(FieldKey.GENRE).isEmpty()) genre = tag.getFirst(FieldKey.GENRE);
                seconds = audio.getAudioHeader().getTrackLength();
            } catch (Exception unreadable) {
            }
            b.append("~artist=").append(artist).append("~genre=").append(genre);
        } else {
            int[] avih = ext.equals("avi") ? avih(f) : new int[11];
            seconds = (int) ((long) avih[1] * avih[5] / 1000000);
            b.append("~width=").append(avih[9]).append("~height=").append(avih[10]);
        }
        b.append(String.format("~duration=%02d:%02d:%02d.000", seconds / 3600, seconds / 60 % 60, seconds % 60));
        try {
            return b.append("~path=").append(path).append("~url=").append(base).append(new URI(null, null, path, null).toASCIIString()).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The DWORDs of an AVI file's main header ("avih"): [1] µs a frame, [5] frames, [9] width, [10] height. */
    static int[] avih(File f) {
        int[] fields = new int[11];
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            byte[] head = new byte[28];
            in.readFully(head);
            if (!new String(head, 0, 4).equals("RIFF") || !new String(head, 24, 4).equals("avih")) return fields;
            for (int i = 0; i < fields.length; i++) fields[i] = Integer.reverseBytes(in.readInt());
        } catch (IOException e) {
        }
        return fields;
    }
}
