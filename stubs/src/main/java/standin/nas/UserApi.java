/*
 * Stand-in for the NAS box (not the real firmware): the user, group and quota requests of the
 * user management plug-in, changing the users, groups and quotas in NasState. Changes need an
 * admin navi_key (else result 7, logout) except a user's own password change, which checks the
 * old password. A user belongs to one group: adding him to a group takes him out of the others.
 */
package standin.nas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserApi {

    static final int LOGOUT = 7;
    static final String USER = "[a-zA-Z0-9_]([a-zA-Z0-9_.]{0,14}[a-zA-Z0-9_])?", GROUP = "[a-zA-Z_][a-zA-Z0-9_]{0,15}",
            PASSWORD = "[a-zA-Z0-9]{1,16}";

    public static void register(NasServer server) {
        NasState s = server.state;
        admin(server, "navi_addUser", (q, r) -> {
            String u = q.get("user");
            if (u == null || !u.matches(USER) || has(s.users, u) || s.users.size() >= 512
                    || !String.valueOf(q.get("password")).matches(PASSWORD)) return NasServer.FAIL;
            s.users.put(u, q.get("password"));
            return NasServer.OK;
        });
        admin(server, "navi_delUser", (q, r) -> {
            String u = q.get("user");
            if (!s.users.containsKey(u) || u.equals("admin")) return NasServer.FAIL;
            s.users.remove(u);
            forget(s, u);
            return NasServer.OK;
        });
        admin(server, "navi_chgPasswd", (q, r) -> {
            if (!s.users.containsKey(q.get("user")) || !String.valueOf(q.get("password")).matches(PASSWORD)) return NasServer.FAIL;
            s.users.put(q.get("user"), q.get("password"));
            return NasServer.OK;
        });
        server.idents.put("navi_chgUserpasswd", (q, r) -> {
            String u = q.get("user");
            if (u == null || !String.valueOf(q.get("password")).equals(s.users.get(u)) || !String.valueOf(q.get("newpassword")).matches(PASSWORD))
                return NasServer.FAIL;
            s.users.put(u, q.get("newpassword"));
            return NasServer.OK;
        });
        admin(server, "navi_addGroup", (q, r) -> {
            String g = q.get("group");
            if (g == null || !g.matches(GROUP) || has(s.groups, g) || s.groups.size() >= 256) return NasServer.FAIL;
            s.groups.put(g, new ArrayList<>());
            return NasServer.OK;
        });
        admin(server, "navi_delGroup", (q, r) -> {
            List<String> m = s.groups.get(q.get("group"));
            if (m == null || !m.isEmpty()) return NasServer.FAIL;
            s.groups.remove(q.get("group"));
            forget(s, "@" + q.get("group"));
            return NasServer.OK;
        });
        admin(server, "navi_addMember", (q, r) -> {
            String u = q.get("user");
            List<String> m = s.groups.get(q.get("group"));
            if (m == null || !s.users.containsKey(u)) return NasServer.FAIL;
            for (List<String> other : s.groups.values()) other.remove(u);
            m.add(u);
            return NasServer.OK;
        });
        // An empty group takes the user out of every group.
        admin(server, "navi_delMember", (q, r) -> {
            String u = q.get("user"), g = q.get("group");
            if (!s.users.containsKey(u)) return NasServer.FAIL;
            if ("".equals(g)) {
                for (List<String> m : s.groups.values()) m.remove(u);
                return NasServer.OK;
            }
            List<String> m = s.groups.get(g);
            return m != null && m.remove(u) ? NasServer.OK : NasServer.FAIL;
        });
        // Values "<user or @group>&<used KB>&<limit KB, 0 = unlimited>".
        admin(server, "navi_getQuota", (q, r) -> {
            NasState.Ld l = s.volume(q.get("volume"));
            if (l == null) return NasServer.FAIL;
            List<String> names = new ArrayList<>(s.users.keySet());
            for (String g : s.groups.keySet()) names.add("@" + g);
            int i = 1;
            for (String n : names) {
                long[] u = s.quotas.getOrDefault(l.volume + "/" + n, new long[2]);
                r.put(String.valueOf(i++), n + "&" + u[0] + "&" + u[1]);
            }
            return NasServer.OK;
        });
        // quota in KB, at most the volume's size (ldsize GB).
        admin(server, "navi_setQuota", (q, r) -> {
            NasState.Ld l = s.volume(q.get("volume"));
            String n = String.valueOf(q.get("user"));
            long kb;
            try {
                kb = Long.parseLong(q.get("quota"));
            } catch (NumberFormatException e) {
                return NasServer.FAIL;
            }
            if (l == null || kb < 0 || kb > l.size * 1024 * 1024
                    || !(n.startsWith("@") ? s.groups.containsKey(n.substring(1)) : s.users.containsKey(n))) return NasServer.FAIL;
            s.quotas.computeIfAbsent(l.volume + "/" + n, k -> new long[2])[1] = kb;
            return NasServer.OK;
        });
    }

    private static void admin(NasServer server, String ident, NasServer.Handler h) {
        server.idents.put(ident, (q, r) -> server.state.keys.contains(q.get("navi_key")) ? h.handle(q, r) : LOGOUT);
    }

    /** Names are unique ignoring case. */
    private static boolean has(Map<String, ?> m, String name) {
        return m.keySet().stream().anyMatch(name::equalsIgnoreCase);
    }

    /** Drops a removed user or @group from groups, folder permissions and quotas. */
    private static void forget(NasState s, String name) {
        for (List<String> m : s.groups.values()) m.remove(name);
        for (NasState.Folder f : s.folders.values()) f.perms.remove(name);
        s.quotas.keySet().removeIf(k -> k.endsWith("/" + name));
    }
}
