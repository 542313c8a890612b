/*
 * Stand-in for the NAS box (not the real firmware): the volume jobs of the Volume Configuration
 * plug-in. navi_createVolume makes one logical drive of every disk (the old volume and its folders
 * go), formats it (navi_getNASstatus: busy with ldid=0 and formatprog), mounts it (busy) and then
 * holds VOLUME1 with a PUBLIC folder. navi_expandVolume adds the free disks to logical drive 0 and
 * migrates it (navi_getLDinfo: ldactstat=1, ldactivity=3, mgtprog moving), then grows its size.
 * It also answers the AFP requests (TCP 548 of the box's address) the plug-in sends after a
 * create: DSIOpenSession, FPLoginExt with a clear-text password, FPGetSrvrParms (the share folders
 * the user may use).
 */
package standin.nas;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class VolumeApi {

    /** Seconds a create formats and then mounts, and an expansion migrates. */
    public static int formatSeconds = 8, mountSeconds = 6, expandSeconds = 25;
    private static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "nas-volume-clock");
        t.setDaemon(true);
        return t;
    });

    private final NasState s;
    /** formatprog of the running create; -1 when no format runs. */
    private int formatprog = -1;

    private VolumeApi(NasState s) {
        this.s = s;
    }

    public static void register(NasServer server) throws IOException {
        VolumeApi v = new VolumeApi(server.state);
        NasServer.Handler status = server.idents.get("navi_getNASstatus");
        server.idents.put("navi_getNASstatus", (q, r) -> {
            int result = status.handle(q, r);
            if (v.formatprog >= 0) {
                r.put("ldid", "0");
                r.put("formatprog", String.valueOf(v.formatprog));
            }
            return result;
        });
        server.idents.put("navi_createVolume", v::create);
        server.idents.put("navi_expandVolume", v::expand);
        listen(server);
    }

    private int create(Map<String, String> q, Map<String, String> r) {
        String type = q.get("volumetype");
        List<NasState.Disk> disks = new ArrayList<>(s.disks.values());
        if (s.status == 1 || disks.isEmpty() || !"MAXCAP".equals(type) && !"DATAPROT".equals(type)
                || "DATAPROT".equals(type) && disks.size() < 2) return NasServer.FAIL;
        s.lds.clear();
        s.folders.clear();
        NasState.Ld l = new NasState.Ld();
        l.id = "0";
        l.name = "LD1";
        l.volume = "";
        l.fstatus = 1;
        l.raid = type.equals("MAXCAP") ? "RAID0" : disks.size() == 2 ? "RAID1" : "RAID5";
        for (NasState.Disk d : disks) {
            d.ld = 0;
            d.assstatus = 1;
        }
        l.size = size(l.raid, disks);
        s.lds.put(l.id, l);
        s.status = 1;
        formatprog = 0;
        long start = System.currentTimeMillis();
        every(() -> {
            double t = (System.currentTimeMillis() - start) / 1000.0;
            formatprog = t < formatSeconds ? (int) (t * 100 / formatSeconds) : -1;
            if (t < formatSeconds + mountSeconds) return false;
            l.volume = "VOLUME1";
            s.status = 0;
            NasState.Folder f = new NasState.Folder();
            f.name = "PUBLIC";
            f.volume = l.volume;
            f.dir = new File(new File(s.root, f.volume), f.name);
            f.dir.mkdirs();
            for (String u : s.users.keySet()) f.perms.put(u, "2");
            s.folders.put(f.name, f);
            return true;
        });
        return NasServer.OK;
    }

    private int expand(Map<String, String> q, Map<String, String> r) {
        NasState.Ld l = s.lds.get("0");
        List<NasState.Disk> free = new ArrayList<>(), member = new ArrayList<>();
        for (NasState.Disk d : s.disks.values()) {
            if (d.assstatus == 0) free.add(d);
            if (d.assstatus == 0 || d.ld == 0) member.add(d);
        }
        if (s.status == 1 || l == null || l.volume.isEmpty() || l.actstat != 0 || free.isEmpty()) return NasServer.FAIL;
        for (NasState.Disk d : free) {
            d.ld = 0;
            d.assstatus = 1;
        }
        l.actstat = 1;
        l.activity = 3;
        l.mgtprog = 0;
        long start = System.currentTimeMillis();
        every(() -> {
            double t = (System.currentTimeMillis() - start) / 1000.0;
            l.mgtprog = (int) Math.min(99, t * 100 / expandSeconds);
            if (t < expandSeconds) return false;
            l.actstat = 0;
            l.activity = 0;
            l.mgtprog = 0;
            if (l.raid.equals("RAID1")) l.raid = "RAID5";
            l.size = size(l.raid, member);
            return true;
        });
        return NasServer.OK;
    }

    /** GB a RAID level gives from its disks. */
    private static long size(String raid, List<NasState.Disk> disks) {
        long min = Long.MAX_VALUE;
        for (NasState.Disk d : disks) min = Math.min(min, d.size);
        int n = disks.size();
        return raid.equals("RAID0") ? n * min : raid.equals("RAID1") ? min : (n - 1) * min;
    }

    /** Runs step every half second under the box's lock until it returns true (called under that lock). */
    private void every(BooleanSupplier step) {
        ScheduledFuture<?>[] f = new ScheduledFuture<?>[1];
        f[0] = clock.scheduleAtFixedRate(() -> {
            synchronized (s) {
                if (step.getAsBoolean()) f[0].cancel(false);
            }
        }, 500, 500, TimeUnit.MILLISECONDS);
    }

    private static void listen(NasServer box) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(box.state.ip, 548));
        box.onStop.add(() -> {
            try {
                server.close();
            } catch (IOException e) {
            }
        });
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket c = server.accept();
                    Thread session = new Thread(() -> session(box.state, c), "nas-afp-session");
                    session.setDaemon(true);
                    session.start();
                }
            } catch (IOException closed) {
            }
        }, "nas-afp");
        t.setDaemon(true);
        t.start();
    }

    /** DSI packets: 16-byte header (flags, command, request id, error code, length, reserved), then data. */
    private static void session(NasState s, Socket c) {
        String user = null;
        try (c) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            DataOutputStream out = new DataOutputStream(c.getOutputStream());
            while (true) {
                in.readUnsignedByte();
                int command = in.readUnsignedByte(), id = in.readUnsignedShort();
                in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readInt();
                in.readFully(data);
                if (command == 1) return; // DSICloseSession
                int error = 0;
                byte[] reply = {};
                if (command == 4) {
                    reply = new byte[] {0, 4, 0, 0x10, 0, 0}; // server request quantum
                } else if (command == 2 && data[0] == 63) {
                    ByteBuffer b = ByteBuffer.wrap(data, 4, data.length - 4);
                    pstring(b);
                    String uam = pstring(b);
                    b.get();
                    String name = afpString(b);
                    b.get();
                    afpString(b);
                    String password = pstring(b);
                    synchronized (s) {
                        if (!uam.equals("Cleartxt passwrd")) error = -5002; // kFPBadUAM
                        else if (!password.equals(s.users.get(name))) error = -5023; // kFPUserNotAuth
                        else user = name;
                    }
                    System.out.println("NAS stand-in AFP: login " + name + (error == 0 ? " ok" : " refused " + error));
                } else if (command == 2 && data[0] == 16) {
                    if (user == null) error = -5023;
                    else reply = volumes(s, user);
                } else {
                    // Every other request gets kFPCallNotSupported here, with no other effect.
                    // This includes DSI commands such as DSIGetStatus (3) and DSITickle (5), and
                    // every AFP call except FPLoginExt and FPGetSrvrParms. A real AFP server
                    // answers these: it returns its status block to DSIGetStatus and keeps the
                    // session alive on tickles.
                    error = -5024; // kFPCallNotSupported
                }
                out.write(ByteBuffer.allocate(16 + reply.length).put((byte) 1).put((byte) command).putShort((short) id)
                        .putInt(error).putInt(reply.length).putInt(0).put(reply).array());
                out.flush();
            }
        } catch (IOException | RuntimeException gone) {
        }
    }

    /** FPGetSrvrParms reply: server time, count, then per folder the user may use a flags byte and its name. */
    private static byte[] volumes(NasState s, String user) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        List<String> names = new ArrayList<>();
        synchronized (s) {
            for (NasState.Folder f : s.folders.values()) {
                boolean may = !"0".equals(f.perms.getOrDefault(user, "0"));
                for (Map.Entry<String, List<String>> g : s.groups.entrySet())
                    may |= g.getValue().contains(user) && !"0".equals(f.perms.getOrDefault("@" + g.getKey(), "0"));
                if (may) names.add(f.name);
            }
        }
        d.writeInt((int) (System.currentTimeMillis() / 1000 - 946684800L));
        d.writeByte(names.size());
        for (String n : names) {
            byte[] name = n.getBytes(StandardCharsets.UTF_8);
            d.writeByte(0);
            d.writeByte(name.length);
            d.write(name);
        }
        return b.toByteArray();
    }

    private static String pstring(ByteBuffer b) {
        byte[] t = new byte[b.get() & 0xff];
        b.get(t);
        return new String(t, StandardCharsets.UTF_8);
    }

    private static String afpString(ByteBuffer b) {
        byte[] t = new byte[b.getShort() & 0xffff];
        b.get(t);
        return new String(t, StandardCharsets.UTF_8);
    }
}
