/*
 * Stand-in for the NAS box (not the real firmware): the idents of the NAS Management plug-in -
 * network settings, plug-in apps, the event log, restart and shutdown - working on NasState.
 * Changes need an admin navi_key (else result 7) and are written to the box's event log.
 * The box serves only on its loopback address, so a fixed address other than that one is refused
 * (result 1); DHCP gives it the same address. A restart keeps the box away (no HTTP or BootP
 * answer) for RESTART_MS, a shutdown or power-off until "power" is typed to NasServer.
 * A .ppg package here is the stand-in's own format: a text file of appname=, version= and
 * appdescp= lines.
 */
package standin.nas;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class ManagementApi {

    static final int LOGOUT = 7, RUNNING = 2, BAD_PACKAGE = 3, INSTALL_NO_VOLUME = 4;
    static final long RESTART_MS = 20000;
    static final String PLUGINAPP = "PLUGINAPP";

    /** The last navi_addPluginapp: its result once done, and the app it puts in. */
    static class Install {
        int result = RUNNING, polls;
        NasState.App app;
    }

    public static void register(NasServer server) {
        NasState s = server.state;
        Map<String, NasServer.Handler> m = server.idents;
        Install[] install = new Install[1];

        m.put("navi_setNetwork", (q, r) -> {
            if (!s.keys.contains(q.get("navi_key"))) return LOGOUT;
            String host = q.get("hostname");
            boolean dhcp = "dhcp".equals(q.get("proto"));
            if (host == null || !host.matches("[A-Za-z0-9_-]+") || !dhcp && !s.ip.equals(q.get("ip"))) return NasServer.FAIL;
            s.hostname = host;
            s.protocol = dhcp ? "dhcp" : "ip";
            if (!dhcp) {
                s.netmask = q.get("netmask");
                s.gateway = q.get("gateway");
                s.dns1 = q.get("dns1").isEmpty() ? "X" : q.get("dns1");
                s.dns2 = q.get("dns2").isEmpty() ? "X" : q.get("dns2");
            }
            event(s, "INFO", "Network set to " + (dhcp ? "DHCP" : s.ip + "/" + s.netmask + " gateway " + s.gateway) + ", host name " + host);
            return NasServer.OK;
        });
        m.put("navi_getPluginapp", (q, r) -> {
            NasState.App a = s.apps.get(q.get("pluginapp"));
            if (a == null) return NasServer.FAIL;
            r.put("appname", a.name);
            r.put("status", a.status);
            r.put("version", a.version);
            r.put("appdescp", a.descp);
            return NasServer.OK;
        });
        m.put("navi_setPluginapp", (q, r) -> {
            if (!s.keys.contains(q.get("navi_key"))) return LOGOUT;
            NasState.App a = s.apps.get(q.get("pluginapp"));
            String status = q.get("status");
            if (a == null || !"ON".equals(status) && !"OFF".equals(status)) return NasServer.FAIL;
            if (!a.status.equals(status)) event(s, "INFO", "Plug-in app " + a.name + (status.equals("ON") ? " enabled" : " disabled"));
            a.status = status;
            return NasServer.OK;
        });
        // the box installs the app again from its package; it comes back stopped
        m.put("navi_delPluginapp", (q, r) -> {
            if (!s.keys.contains(q.get("navi_key"))) return LOGOUT;
            NasState.App a = s.apps.get(q.get("pluginapp"));
            if (a == null) return NasServer.FAIL;
            a.status = "OFF";
            event(s, "INFO", "Plug-in app " + a.name + " reinstalled");
            return NasServer.OK;
        });
        // takes <folder>/<filename> of the volume; a volume without PLUGINAPP folder gets one first
        // and the caller asks again
        m.put("navi_addPluginapp", (q, r) -> {
            if (!s.keys.contains(q.get("navi_key"))) return LOGOUT;
            Install job = new Install();
            NasState.Ld volume = s.volume(q.get("volume"));
            NasState.Folder from = s.folders.get(q.get("folder"));
            if (volume == null) {
                job.result = INSTALL_NO_VOLUME;
            } else if (!s.folders.containsKey(PLUGINAPP)) {
                NasState.Folder f = new NasState.Folder();
                f.name = PLUGINAPP;
                f.volume = volume.volume;
                f.dir = new File(new File(s.root, f.volume), f.name);
                f.dir.mkdirs();
                f.perms.put("admin", "2");
                s.folders.put(PLUGINAPP, f);
                return NasServer.OK;
            } else {
                File ppg = from == null ? null : new File(from.dir, q.get("filename"));
                if (ppg == null || !ppg.isFile()) return NasServer.FAIL;
                Properties p = new Properties();
                try (FileReader in = new FileReader(ppg)) {
                    p.load(in);
                } catch (IOException | IllegalArgumentException e) {
                }
                String name = p.getProperty("appname", "");
                if (!name.matches("[A-Za-z0-9_]+") || p.getProperty("version") == null) {
                    job.result = BAD_PACKAGE;
                } else {
                    try {
                        Files.copy(ppg.toPath(), new File(s.folders.get(PLUGINAPP).dir, name + ".ppg").toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException e) {
                        return NasServer.FAIL;
                    }
                    job.app = new NasState.App();
                    job.app.name = name;
                    job.app.version = p.getProperty("version");
                    job.app.descp = p.getProperty("appdescp", "");
                    job.app.status = s.apps.containsKey(name) ? s.apps.get(name).status : "ON";
                }
            }
            install[0] = job;
            return NasServer.OK;
        });
        // the first poll finds the install running, the next one done
        m.put("navi_getPluginresult", (q, r) -> {
            Install job = install[0];
            if (job == null) return NasServer.FAIL;
            if (job.result == RUNNING && job.polls++ > 0) {
                s.apps.put(job.app.name, job.app);
                event(s, "INFO", "Plug-in app " + job.app.name + " " + job.app.version + " installed");
                job.result = NasServer.OK;
            }
            return job.result;
        });
        m.put("navi_getEvents", (q, r) -> {
            int i = 1;
            for (NasState.Event e : s.events) r.put(String.valueOf(i++), e.time + "&" + e.level + "&" + e.msg);
            return NasServer.OK;
        });
        m.put("navi_Reboot", (q, r) -> down(s, q, "System restarting", System.currentTimeMillis() + RESTART_MS));
        m.put("navi_Shutdown", (q, r) -> down(s, q, "System shutting down", Long.MAX_VALUE));
        m.put("navi_Poweroff", (q, r) -> down(s, q, "System powering off", Long.MAX_VALUE));
    }

    /** The box stops answering until the given time; the logins end with it. */
    static int down(NasState s, Map<String, String> q, String message, long until) {
        if (!s.keys.contains(q.get("navi_key"))) return LOGOUT;
        event(s, "INFO", message);
        s.keys.clear();
        s.downUntil = until;
        return NasServer.OK;
    }

    static void event(NasState s, String level, String message) {
        NasState.Event e = new NasState.Event();
        e.time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        e.level = level;
        e.msg = message;
        s.events.add(e);
    }
}
