/*
 * Stand-in for the NAS box (not the real firmware): its BootP-like UDP side. It joins 225.0.0.1 on
 * the loopback device only, takes the client's packets on 3059/19952/49153 and answers on
 * 3058/19951/49152 with the 300-byte layout NASFinder parses (box IP at 12, MAC at 28, an 8-character tag
 * and host name at 44, "&"-separated text at 108).
 */
package standin.nas;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class BootP {

    static final int[] LISTEN = {3059, 19952, 49153};
    static final int ONE_TOUCH_PORT = 49152;

    private final NasState s;
    private final InetAddress group = InetAddress.getByName("225.0.0.1");
    private final MulticastSocket out;
    private final List<MulticastSocket> socks = new ArrayList<>();
    /** Command (text before the first '&' at byte 108) -> reply text, or null for no reply. */
    final Map<String, Function<String[], String>> commands = new HashMap<>();
    private String last;
    private long lastAt;

    BootP(NasState s) throws IOException {
        this.s = s;
        NetworkInterface lo = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
        out = new MulticastSocket(new InetSocketAddress(s.ip, 0));
        out.setNetworkInterface(lo);
        out.setTimeToLive(0);
        for (int port : LISTEN) {
            MulticastSocket m = new MulticastSocket(new InetSocketAddress(group, port));
            m.joinGroup(new InetSocketAddress(group, 0), lo);
            socks.add(m);
            new Thread(() -> listen(m, port - 1), "nas-bootp-" + port).start();
        }
        commands.put("NAVI", f -> "NAVI&" + s.prdname + "&" + s.serial + "&" + s.protocol + "&" + s.ip + "&" + s.netmask + "&"
                + s.gateway + "&" + s.dns1 + "&" + s.dns2 + "&" + s.status + "&" + s.zeroconfig + "&");
        commands.put("AUTH", f -> "AUTH&" + (f.length > 2 && f[2].equals(s.users.get(f[1])) ? "OK" : "FAIL") + "&");
        commands.put("LOCT", f -> {
            s.locates++;
            return null;
        });
    }

    private void listen(MulticastSocket m, int replyPort) {
        while (true) {
            byte[] d = new byte[300];
            try {
                m.receive(new DatagramPacket(d, d.length));
            } catch (IOException e) {
                return;
            }
            String text = new String(d, 108, 128, StandardCharsets.UTF_8);
            if (text.indexOf(0) >= 0) text = text.substring(0, text.indexOf(0));
            String[] f = text.split("&", -1);
            Function<String[], String> c = System.currentTimeMillis() < s.downUntil ? null : commands.get(f[0]);
            boolean forUs = f[0].equals("NAVI") || Arrays.equals(Arrays.copyOfRange(d, 28, 34), s.macBytes());
            if (c == null || !forUs) continue;
            // The client sends each request three times to each port: one answer per request.
            String request = new String(d, 28, 208, StandardCharsets.ISO_8859_1);
            String reply;
            synchronized (s) {
                // but the setup wizard asks for the disk counts again at once and waits for each answer, and
                // every discovery copy is answered: the finder may not listen yet when the first one comes
                if (request.equals(last) && System.currentTimeMillis() - lastAt < 1000 && !f[0].equals("DKIF") && !f[0].equals("NAVI")) continue;
                last = request;
                lastAt = System.currentTimeMillis();
                reply = c.apply(f);
            }
            if (reply != null) send(reply, replyPort);
        }
    }

    void send(String text, int port) {
        byte[] b = new byte[300];
        b[0] = 2; b[1] = 1; b[2] = 6; b[3] = (byte) 0xff;
        b[4] = 0x12; b[5] = 0x34; b[6] = 0x56; b[7] = 0x78;
        System.arraycopy(s.macBytes(), 0, b, 28, 6);
        // the client drops the first 8 characters of the server-name field before the host name
        byte[] name = ("NASBOOT&" + s.hostname).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(name, 0, b, 44, Math.min(name.length, 64));
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(t, 0, b, 108, Math.min(t.length, 128));
        b[263] = 0x63; b[264] = (byte) 0x82; b[265] = 0x53; b[266] = 0x63; b[267] = (byte) 0xff;
        try {
            System.arraycopy(InetAddress.getByName(s.ip).getAddress(), 0, b, 12, 4);
            out.send(new DatagramPacket(b, b.length, group, port));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The box's one-touch backup button: "SERVER&<box ip>&", sent the given number of times. */
    public void oneTouch(int times) {
        for (int i = 0; i < times; i++) send("SERVER&" + s.ip + "&", ONE_TOUCH_PORT);
    }

    void stop() {
        for (MulticastSocket m : socks) m.close();
        out.close();
    }
}
