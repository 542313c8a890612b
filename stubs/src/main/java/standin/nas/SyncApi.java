/*
 * Stand-in for the NAS box (not the real firmware): what the backup plug-in (SmartSYNC) uses. The
 * box takes backups through its rsync daemon: Debian's rsync is started as a daemon on the box's
 * address and port rsyncPort (seed "rsyncport", default 873) with the module SMARTNAVI over the
 * box's root (<volume>/<share folder>, and <first volume>/homes/<user> for each user); it takes any
 * user name (the program logs in as "promise") and ends with stop(). Also the blue LED
 * (navi_switchLED) and the folder lists of the restore browser (navi_getHomeArchitecture,
 * navi_getFolderArchitecture: the sub-folder names of a home or share path, keys 1..n).
 */
package standin.nas;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SyncApi {

    public static void register(NasServer server) {
        NasState s = server.state;
        if (s.volumes().isEmpty()) return;
        File homes = new File(new File(s.root, s.volumes().get(0).volume), "homes");
        for (String user : s.users.keySet()) new File(homes, user).mkdirs();
        server.idents.put("navi_switchLED", (q, r) -> {
            s.led = "1".equals(q.get("switchled"));
            return NasServer.OK;
        });
        server.idents.put("navi_getHomeArchitecture", (q, r) ->
                folders(new File(homes, String.valueOf(q.get("username"))), String.valueOf(q.get("path")), r));
        server.idents.put("navi_getFolderArchitecture", (q, r) -> {
            String[] p = String.valueOf(q.get("folder")).split("/", 3);
            NasState.Folder f = p.length > 1 ? s.folders.get(p[1]) : null;
            return f == null ? NasServer.FAIL : folders(f.dir, p.length > 2 ? p[2] : "", r);
        });
        try {
            File conf = File.createTempFile("rsyncd", ".conf");
            conf.deleteOnExit();
            Files.writeString(conf.toPath(), "address = " + s.ip + "\nport = " + s.rsyncPort + "\nuse chroot = no\nlog file = /dev/null\n"
                    + "uid = " + Files.getAttribute(s.root.toPath(), "unix:uid") + "\ngid = " + Files.getAttribute(s.root.toPath(), "unix:gid")
                    + "\n[SMARTNAVI]\npath = " + s.root.getAbsolutePath() + "\nread only = no\n");
            Process daemon = new ProcessBuilder("rsync", "--daemon", "--no-detach", "--config=" + conf)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
            server.onStop.add(daemon::destroy);
            Runtime.getRuntime().addShutdownHook(new Thread(daemon::destroy));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The names of the folders in base/path, when that stays inside base. */
    private static int folders(File base, String path, Map<String, String> reply) {
        try {
            File dir = new File(base, path).getCanonicalFile();
            if (!dir.isDirectory() || !(dir + File.separator).startsWith(base.getCanonicalPath() + File.separator)) return NasServer.FAIL;
            List<String> names = new ArrayList<>();
            for (File f : dir.listFiles()) if (f.isDirectory()) names.add(f.getName());
            names.sort(null);
            for (int i = 0; i < names.size(); i++) reply.put(String.valueOf(i + 1), names.get(i));
            return NasServer.OK;
        } catch (IOException e) {
            return NasServer.FAIL;
        }
    }
}
