/*
 * Stand-in for the NAS box (not the real firmware): the box's state, loaded from the seed file
 * (stubs/nas/box.properties) and changed by the requests the program sends.
 */
package standin.nas;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class NasState {

    public static class Disk {
        public String id, model;
        public int channel, maistatus, assstatus, ld;
        public long size;
    }

    public static class Ld {
        public String id, name, raid, volume;
        public int fstatus, actstat, activity, rcprog, rebprog, mgtprog, initprog;
        public long size, used;
    }

    public static class Folder {
        public String name, volume;
        public File dir;
        public final Map<String, String> perms = new LinkedHashMap<>();
    }

    public static class App {
        public String name, status, version, descp;
    }

    public static class Event {
        public String time, level, msg;
    }

    public String prdname, version, serial, mac, hostname, protocol, ip, netmask, gateway, dns1, dns2, domaintype;
    /** 0 normal, 1 busy, 9 safe mode. */
    public int status, zeroconfig, locates;
    /** false: a box reached over the internet only, which does not answer the LAN's BootP. */
    public boolean bootp = true;
    /** Restarting or shut down: no HTTP or BootP answer before this time (ms); Long.MAX_VALUE = off. */
    public volatile long downUntil;
    /** Set by the setup wizard (BootP SEDA): the box's time zone ("GMT+8") and its clock minus this machine's, in ms. */
    public String timezone = "GMT";
    public long clockOffset;
    /** The box's rsync daemon port (seed rsyncport, SyncApi) and its blue LED (navi_switchLED). */
    public int rsyncPort = 873;
    public boolean led;
    public File root;
    public final Map<String, String> monitor = new LinkedHashMap<>();
    public final Map<String, String> users = new LinkedHashMap<>();
    public final Map<String, List<String>> groups = new LinkedHashMap<>();
    public final Map<String, Disk> disks = new LinkedHashMap<>();
    public final Map<String, Ld> lds = new LinkedHashMap<>();
    public final Map<String, Folder> folders = new LinkedHashMap<>();
    public final Map<String, App> apps = new LinkedHashMap<>();
    /** "<volume>/<user or @group>" -> {used KB, limit KB (0 = unlimited)} */
    public final Map<String, long[]> quotas = new LinkedHashMap<>();
    /** Host port number -> its IP, of a box with several ports (navi_getIPInfo). */
    public final Map<String, String> ports = new LinkedHashMap<>();
    public final List<Event> events = new ArrayList<>();
    /** navi_key values handed to admin logins. */
    public final Set<String> keys = new TreeSet<>();

    /** Lines "key=value"; '#' starts a comment line. A relative root is taken from the working folder. */
    public static NasState load(File seed) throws IOException {
        NasState s = new NasState();
        for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#") || eq < 0) continue;
            s.set(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        if (s.root == null) s.root = Files.createTempDirectory("nasroot").toFile();
        for (Folder f : s.folders.values()) {
            f.dir = new File(new File(s.root, f.volume), f.name);
            f.dir.mkdirs();
        }
        return s;
    }

    private void set(String k, String v) {
        int dot = k.indexOf('.');
        String name = dot < 0 ? "" : k.substring(dot + 1);
        String[] f = v.split(";", -1);
        switch (dot < 0 ? k : k.substring(0, dot)) {
            case "prdname": prdname = v; break;
            case "version": version = v; break;
            case "serial": serial = v; break;
            case "mac": mac = v.toUpperCase(); break;
            case "hostname": hostname = v; break;
            case "protocol": protocol = v; break;
            case "ip": ip = v; break;
            case "netmask": netmask = v; break;
            case "gateway": gateway = v; break;
            case "dns1": dns1 = v; break;
            case "dns2": dns2 = v; break;
            case "domaintype": domaintype = v; break;
            case "status": status = Integer.parseInt(v); break;
            case "zeroconfig": zeroconfig = Integer.parseInt(v); break;
            case "rsyncport": rsyncPort = Integer.parseInt(v); break;
            case "bootp": bootp = !v.equals("off"); break;
            case "root": root = v.isEmpty() ? null : new File(v).getAbsoluteFile(); break;
            case "monitor": monitor.put(name, v); break;
            case "user": users.put(name, v); break;
            case "group": groups.put(name, new ArrayList<>(v.isEmpty() ? List.of() : List.of(v.split(",")))); break;
            case "pd": {
                Disk d = new Disk();
                d.id = name; d.channel = Integer.parseInt(f[0]); d.model = f[1]; d.size = Long.parseLong(f[2]);
                d.maistatus = Integer.parseInt(f[3]); d.assstatus = Integer.parseInt(f[4]); d.ld = Integer.parseInt(f[5]);
                disks.put(name, d);
                break;
            }
            case "ld": {
                Ld l = new Ld();
                l.id = name; l.name = f[0]; l.raid = f[1]; l.fstatus = Integer.parseInt(f[2]);
                l.size = Long.parseLong(f[3]); l.volume = f[4]; l.used = Long.parseLong(f[5]);
                lds.put(name, l);
                break;
            }
            case "folder": {
                Folder fo = new Folder();
                fo.name = name; fo.volume = v;
                folders.put(name, fo);
                break;
            }
            case "perm":
                for (String p : v.split(",")) folders.get(name).perms.put(p.substring(0, p.indexOf(':')), p.substring(p.indexOf(':') + 1));
                break;
            case "port": ports.put(name, v); break;
            case "quota": {
                quotas.put(name.replaceFirst("\\.", "/"), new long[] {Long.parseLong(f[0]), Long.parseLong(f[1])});
                break;
            }
            case "app": {
                App a = new App();
                a.name = name; a.status = f[0]; a.version = f[1]; a.descp = f.length > 2 ? f[2] : "";
                apps.put(name, a);
                break;
            }
            case "event": {
                String[] e = v.split("&", 3);
                Event ev = new Event();
                ev.time = e[0]; ev.level = e[1]; ev.msg = e[2];
                events.add(ev);
                break;
            }
            default: throw new IllegalArgumentException("seed: unknown key " + k);
        }
    }

    /** Logical drives that hold a volume, in id order. */
    public List<Ld> volumes() {
        List<Ld> r = new ArrayList<>();
        for (Ld l : lds.values()) if (!l.volume.isEmpty()) r.add(l);
        return r;
    }

    public Ld volume(String path) {
        for (Ld l : volumes()) if (("/" + l.volume).equals(path) || l.volume.equals(path)) return l;
        return null;
    }

    /** Disks assigned to the logical drive, as "0&1&2". */
    public String pids(Ld l) {
        StringBuilder b = new StringBuilder();
        for (Disk d : disks.values()) if (String.valueOf(d.ld).equals(l.id)) b.append(b.length() > 0 ? "&" : "").append(d.id);
        return b.toString();
    }

    public byte[] macBytes() {
        String[] p = mac.split(":");
        byte[] b = new byte[6];
        for (int i = 0; i < 6; i++) b[i] = (byte) Integer.parseInt(p[i], 16);
        return b;
    }
}
