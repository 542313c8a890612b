/*
 * Stand-in for the NAS box (not the real firmware): the BootP messages of the NAS setup wizard.
 * AUTH&admin&<password> opens a setup session; DKIF& answers the disk counts
 * ("DKIF&PDS=<disks>&FD=<free disks>&LDS=<logical drives>&", one digit each, read by position);
 * SEDA&GMT<zone>&Y&M&D&h&m&s sets the box's zone and clock; WIZA&<host name>&<ip|dhcp>&<mask>&<gateway>
 * &<dns1>&<dns2>&<volume kind> sets the network ("x" = none) and, when the box has no volume,
 * 2 (data protection) or 3 (maximum capacity) makes a volume of the free disks, with the PUBLIC folder.
 * SEDA and WIZA need the session; WIZA ends it and the box restarts (no answers for 5 s). Only DKIF
 * and AUTH are answered.
 */
package standin.nas;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class SetupApi {

    /** The box restarts after WIZA: this long without answers (ms). */
    static final long RESTART = 5000;

    public static void register(NasServer server) {
        NasState s = server.state;
        boolean[] session = {false};
        Function<String[], String> auth = server.bootp.commands.get("AUTH");
        server.bootp.commands.put("AUTH", f -> {
            String r = auth.apply(f);
            session[0] = r.startsWith("AUTH&OK");
            return r;
        });
        server.bootp.commands.put("DKIF", f -> "DKIF&PDS=" + s.disks.size() + "&FD=" + free(s).size() + "&LDS=" + s.lds.size() + "&");
        server.bootp.commands.put("SEDA", f -> {
            if (session[0] && f.length >= 8) {
                s.timezone = f[1];
                LocalDateTime set = LocalDateTime.of(num(f[2]), num(f[3]), num(f[4]), num(f[5]), num(f[6]), num(f[7]));
                s.clockOffset = Duration.between(LocalDateTime.now(), set).toMillis();
                System.out.println("NAS stand-in: clock set to " + set + " " + s.timezone);
            }
            return null;
        });
        server.bootp.commands.put("WIZA", f -> {
            if (!session[0] || f.length < 8) return null;
            session[0] = false;
            s.hostname = f[1];
            if (f[2].equals("dhcp")) {
                s.protocol = "dhcp";
            } else {
                s.protocol = "ip";
                s.ip = f[2];
                s.netmask = f[3];
                s.gateway = f[4].equals("x") ? "0.0.0.0" : f[4];
                s.dns1 = f[5].equals("x") ? "X" : f[5];
                s.dns2 = f[6].equals("x") ? "X" : f[6];
            }
            List<NasState.Disk> free = free(s);
            if ((f[7].equals("2") || f[7].equals("3")) && s.lds.isEmpty() && !free.isEmpty()) {
                NasState.Ld l = new NasState.Ld();
                l.id = "0";
                l.name = "LD1";
                l.volume = "VOLUME1";
                l.fstatus = 1;
                long min = Long.MAX_VALUE, sum = 0;
                for (NasState.Disk d : free) {
                    d.assstatus = 1;
                    d.ld = 0;
                    min = Math.min(min, d.size);
                    sum += d.size;
                }
                boolean protect = f[7].equals("2") && free.size() > 1;
                l.raid = !protect ? (free.size() > 1 ? "RAID0" : "JBOD") : free.size() > 2 ? "RAID5" : "RAID1";
                l.size = !protect ? sum : free.size() > 2 ? (free.size() - 1) * min : min;
                s.lds.put(l.id, l);
                NasState.Folder p = new NasState.Folder();
                p.name = "PUBLIC";
                p.volume = l.volume;
                p.dir = new File(new File(s.root, p.volume), p.name);
                p.dir.mkdirs();
                p.perms.put("admin", "2");
                s.folders.putIfAbsent(p.name, p);
            }
            s.downUntil = System.currentTimeMillis() + RESTART;
            System.out.println("NAS stand-in: setup " + String.join("&", f) + " -> " + s.hostname + " " + s.protocol + " " + s.ip + " "
                    + s.netmask + " " + s.gateway + " " + s.dns1 + " " + s.dns2 + ", volumes " + s.volumes().size());
            return null;
        });
    }

    /** Disks not in a logical drive and not spares. */
    private static List<NasState.Disk> free(NasState s) {
        List<NasState.Disk> r = new ArrayList<>();
        for (NasState.Disk d : s.disks.values()) if (d.assstatus == 0) r.add(d);
        return r;
    }

    private static int num(String v) {
        return Integer.parseInt(v.trim());
    }
}
