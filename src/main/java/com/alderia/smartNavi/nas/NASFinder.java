/*
 * Finds storage devices on the local network by multicasting BOOTP-layout packets and parsing the
 * replies, and also sends those devices login and locate commands. The constructor starts a thread
 * that opens multicast sockets on three receive ports for each interface and joins the group. That
 * thread then clears socketIniting, wakes callers blocked on mutex1 and starts a second socket set
 * that waits for one-click backup requests. getNASs multicasts the discovery packet, runs one
 * receiver thread per socket for five seconds, fills currentNAS keyed by MAC and reports each new
 * device and then the whole map to Observers. Every outgoing packet comes from makeMBootPacket,
 * and replies are read at the fixed offsets the parse methods use, with '&'-separated text at byte
 * 108.
 */
package com.alderia.smartNavi.nas;

import com.apple.dnssd.DNSSD;
import com.apple.dnssd.DNSSDException;
import com.apple.dnssd.DNSSDService;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.PluginUtil;
import com.alderia.smartNavi2.JDK6NetworkInterface;
import com.alderia.smartNavi2.Main;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Extends Observable so that scan results reach observers through notifyObserver: single NASData
 * objects as they arrive, then the finished Map.
 */
public class NASFinder extends Observable {

    public static final boolean DEBUG = false;
    /**
     * Static and shared with the Mac DNS-SD browse listener, which receives it together with this
     * instance.
     */
    protected static Map map = new HashMap();
    protected static NASFinder finder = null;
    DNSSDService servicesBrowser;
    DNSSDService serviceBrowser;
    DNSSDService domainBrowser;
    MyDomainListener domainListener;
    MyBrowseListener browseListener;
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("root", true);
    final String SERVICE_TYPE_HTTP = "_http._tcp.";
    // /new NAS
    private static final String GROUP_IP = "225.0.0.1";
    /**
     * Each RECV/SEND pair is used together: discovery, login and locate packets go to the three
     * SEND ports, and replies are read on the three RECV ports.
     */
    private static final int BOOTP_RECV_PORT1 = 3058;
    private static final int BOOTP_SEND_PORT1 = 3059;
    private static final int BOOTP_RECV_PORT2 = 19951;
    private static final int BOOTP_SEND_PORT2 = 19952;
    private static final int BOOTP_RECV_PORT3 = 49152;
    private static final int BOOTP_SEND_PORT3 = 49153;
    private static final String DATA_PREFIX = "NAVI";
    private static final String DATA_DHCP = "dhcp";
    private static final String ONE_CLICK_BACKUP_RESPONSE = "SERVER";
    // at index 44
    private static final String REQUEST_ID = "Promise&";
    /**
     * Copied to bytes 263 to 266 of every outgoing packet by makeMBootPacket.
     */
    private static final byte[] MAGIC_COOKIE = {0x63, (byte) 0x82, 0x53, 0x63};
    /**
     * Used both as the socket read timeout, so that each blocking receive returns at least every 3
     * s, and as the longest wait in login.
     */
    private static final int RESPONSE_TIMEOUT = 3000;
    protected static final String MAINCLASS_SMARTSYNC = "com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC";
    private static InetAddress group;
    private static MainResource mainresource;
    /**
     * Counts SERVER requests per IP text so that only every third one starts a backup; see
     * handleOneClickBackup.
     */
    private static HashMap oneClickResponse = new HashMap();
    private static List multiCastSocketList, multiCastSocketListForOneTouchBackup;
    private static List oneTouchBackupThreads;
    /**
     * Set only by destruct(); the backup listener threads test it after each receive or timeout,
     * so they stop within about RESPONSE_TIMEOUT.
     */
    private static boolean isOver = false;
    private static Logger log = Logger.getLogger(NASFinder.class);
    /**
     * Lock and wait/notify monitor for two conditions: the end of socket setup, and the end of a
     * running scan in getNASs.
     */
    private static final Boolean mutex1 = Boolean.TRUE;
    /**
     * Stays true until the constructor's setup thread has built and joined multiCastSocketList;
     * getNASs waits on mutex1 while it is true.
     */
    private static boolean socketIniting = true;
    /**
     * Set to the most recently constructed instance; the static backup handler reaches instance
     * methods through getNASFinder().
     */
    static NASFinder _self = null;

    static {
        log.setLevel(Level.DEBUG);
    }

    public NASFinder(MainResource mainresource) {
        NASFinder.mainresource = mainresource;
        _self = this;
        // Setup runs off the caller's thread because getMultiCastSockets can loop forever,
        // retrying every 3 s, until one socket opens.
        Thread r = new Thread(new java.lang.Runnable() {
            public void run() {
                while (true) {
                    try {
                        // Group resolution is retried every 5 s; the sockets are built only after
                        // group is known, because construct joins it.
                        group = InetAddress.getByName(GROUP_IP);
                    } catch (UnknownHostException ex) {
                        ex.printStackTrace();
                        try {
                            Thread.sleep(5000);
                        } catch (Exception ex2) {
                        }
                        continue;
                    }
                    multiCastSocketList = getMultiCastSockets();
                    construct(multiCastSocketList);
                    // socketIniting is cleared before notifyAll so that a waiting getNASs sees
                    // false when it wakes.
                    socketIniting = false;
                    synchronized (mutex1) {
                        mutex1.notifyAll();
                    }
                    // Starts only after the discovery sockets exist, and this thread ends once the
                    // listener threads are started.
                    listenOneTouchBackup();
                    break;
                }
            }
        });
        r.start();
        // Runs on the constructor's thread, alongside the multicast setup thread.
        if (Main.IS_MAC) {
            try {
                domainListener = new MyDomainListener();
                browseListener = new MyBrowseListener(map, this);
                domainBrowser = DNSSD.enumerateDomains(64, 0, domainListener);
                servicesBrowser = DNSSD.browse(0, 0, SERVICE_TYPE_HTTP, "", browseListener);
                serviceBrowser = null;
                group = InetAddress.getByName(GROUP_IP);
            } catch (UnknownHostException ex) {
                ex.printStackTrace();
            } catch (DNSSDException ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Opens a second, separate socket set on the same ports for one-click backup, with one endless
     * receive thread per socket. The reuse-address setting that MulticastSocket turns on lets
     * these bind beside the discovery sockets. Any failure in setup is only printed, and the
     * listeners started before it keep running.
     */
    protected void listenOneTouchBackup() {
        try {
            multiCastSocketListForOneTouchBackup = getMultiCastSockets();
            construct(multiCastSocketListForOneTouchBackup);

            oneTouchBackupThreads = new ArrayList();

            for (int i = 0; i < multiCastSocketListForOneTouchBackup.size(); i++) {
                final MulticastSocket multicastSocket = (MulticastSocket) multiCastSocketListForOneTouchBackup.get(i);
                // Each thread reuses one 300-byte buffer, and handleOneClickBackup runs on this
                // thread, so the socket is not read again until the handler returns.
                Thread t = new Thread(new java.lang.Runnable() {
                    byte[] buf = new byte[300];
                    DatagramPacket recvPacket = new DatagramPacket(buf, buf.length);

                    @Override
                    public void run() {
                        while (isOver==false) {
                            try {
                                multicastSocket.receive(recvPacket);
                                handleOneClickBackup(recvPacket.getData());
                            } catch (Exception ex) {
                            }
                        }
                    }
                });
                oneTouchBackupThreads.add(t);
                t.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds up to three sockets per interface, bound to RECV ports 1 to 3 and tied to that
     * interface with setNetworkInterface. A port that fails to bind is left out for that
     * interface. The whole enumeration repeats every 3 s until at least one socket exists, so this
     * call can block indefinitely. If enumeration throws, the sockets gathered so far are closed
     * and the list is cleared before the retry.
     */
    protected List getMultiCastSockets() {
        List result = new ArrayList();
        while (true) {
            try {
                Enumeration enu = NetworkInterface.getNetworkInterfaces();
                while (enu.hasMoreElements()) {
                    NetworkInterface inter = (NetworkInterface) enu.nextElement();

                    // On Windows, interfaces that JDK6NetworkInterface.isInvalid reports are
                    // skipped before any socket is opened.
                    if (Main.IS_WINDOWS && JDK6NetworkInterface.isInvalid(inter)) {
                        continue;
                    }
                    // new NAS
                    MulticastSocket multicastSocket1 = null;
                    MulticastSocket multicastSocket2 = null;
                    MulticastSocket multicastSocket3 = null;

                    try {
                        multicastSocket1 = new MulticastSocket(BOOTP_RECV_PORT1);
                    } catch (Exception ex) {
                        multicastSocket1 = null;
                    }

                    try {
                        multicastSocket2 = new MulticastSocket(BOOTP_RECV_PORT2);
                    } catch (Exception ex) {
                        multicastSocket2 = null;
                    }
                    try {
                        multicastSocket3 = new MulticastSocket(BOOTP_RECV_PORT3);
                    } catch (Exception ex) {
                        multicastSocket3 = null;
                    }

                    // A socket is added only when binding succeeded (not null), and it is then
                    // tied to the current interface.
                    if (result.contains(multicastSocket1) == false & multicastSocket1 != null) {
                        result.add(multicastSocket1);
                        multicastSocket1.setNetworkInterface(inter);
                    }
                    if (result.contains(multicastSocket2) == false & multicastSocket2 != null) {
                        result.add(multicastSocket2);
                        multicastSocket2.setNetworkInterface(inter);
                    }
                    if (result.contains(multicastSocket3) == false & multicastSocket3 != null) {
                        result.add(multicastSocket3);
                        multicastSocket3.setNetworkInterface(inter);
                    }
                }
                // An empty result, for example with no usable interface, falls through to the 3 s
                // sleep and a fresh enumeration.
                if (result.size() > 0) {
                    break;
                }
            } catch (Exception ex) {
                destruct(result);
                result.clear();
            }
            try {
                Thread.sleep(3000);
            } catch (Exception ex) {
            }

        }

        return result;
    }

    public static NASFinder getNASFinder() {
        return _self;
    }

    /**
     * setChanged must come before notifyObservers, or Observable delivers nothing; synchronized
     * because receiver threads call this concurrently.
     */
    public synchronized void notifyObserver(Object info) {
        this.setChanged();
        this.notifyObservers(info);
    }

    /**
     * Triggers a full scan (about 6 s) when no scan has run yet. Returns null when no scan result
     * exists or no device with that MAC answered. Keys use parseMAC's form, uppercase hex pairs
     * joined by colons.
     */
    public NASData getNASByMac(String mac) {
        if (currentNAS == null) {
            getNASs();
        }
        if (currentNAS == null) {
            return null;
        }
        if (currentNAS.containsKey(mac)) {
            return (NASData) currentNAS.get(mac);
        }
        return null;
    }

    /**
     * Returns the last scan's map, scanning first only if none exists yet.
     */
    public Map getNASFromCache() {
        if(currentNAS==null){
            getNASs();
        }
        return currentNAS;
    }

    /**
     * True while a scan runs; a second getNASs caller seeing true waits for that scan to finish
     * and then returns its map instead of starting a new one.
     */
    boolean detecting = false;
    private Map currentNAS = null;

    /**
     * Same result as getNASFromCache: the cached map, or a fresh scan when there is none.
     */
    public Map getCurrentNASMap() {
        if (currentNAS == null) {
            return this.getNASs();
        } else {
            return currentNAS;
        }
    }

    /**
     * Blocks until socket setup is done, then runs at most one scan at a time. A caller arriving
     * during a scan waits on mutex1 and returns whatever currentNAS holds when it is woken.
     * Otherwise the caller sends discovery three times, collects replies for about 6 s and returns
     * the new map. A failure inside the scan is printed, and detecting is reset in finally so that
     * later calls can scan again.
     */
    public Map getNASs() {
        synchronized (mutex1) {
            // A single if, not a loop: one notifyAll from the setup thread, or from a scan that
            // ends, releases the wait.
            if (socketIniting) {
                try {
                    mutex1.wait();
                } catch (InterruptedException ex) {
                    java.util.logging.Logger.getLogger(NASFinder.class.getName())
                            .log(java.util.logging.Level.SEVERE, null, ex);
                }
            }
        }
        synchronized (mutex1) {
            if (detecting == false) {
                detecting = true;
            } else {
                try {
                    mutex1.wait();
                } catch (InterruptedException ex) {
                    java.util.logging.Logger.getLogger(NASFinder.class.getName())
                            .log(java.util.logging.Level.SEVERE, null, ex);
                }
                return currentNAS;
            }
        }
        try {
            // The discovery packet goes out three times in a row, each time to all three SEND
            // ports on every socket.
            sendCommand();
            sendCommand();
            sendCommand();
            // A new map replaces the old one at the start of a scan, so devices that no longer
            // answer are gone from the result.
            currentNAS = java.util.Collections.synchronizedMap(new HashMap());
            for (int i = 0; i < multiCastSocketList.size(); i++) {
                final MulticastSocket multicastSocket = (MulticastSocket) multiCastSocketList.get(i);
                // One receiver per socket; each stops after 5 s measured from thread creation, or
                // when detecting becomes false.
                Thread t = new Thread(new java.lang.Runnable() {
                    long currentTime = System.currentTimeMillis();

                    @Override
                    public void run() {
                        // A receive that times out after RESPONSE_TIMEOUT throws, and the catch
                        // below continues, so the 5 s limit is checked at least every 3 s.
                        while (detecting && (System.currentTimeMillis() - currentTime) < 5000) {
                            NASData nas = null;
                            try {
                                nas = recvNAS(multicastSocket);
                            } catch (Exception ex) {
                                continue;
                            }

                            if (nas == null) {
                                continue;
                            }
                            String mac = nas.getMAC();
                            String sn = nas.getSN();

                            // Replies carrying an all-zero MAC are dropped before they can occupy
                            // a key in the map.
                            if ("00:00:00:00:00:00".equals(mac)) {
                                continue;
                            }
                            // one step for all the receive threads: the box is told once per scan
                            if (currentNAS.putIfAbsent(mac, nas) != null) {
                                continue;
                            }
                            // Only the thread whose putIfAbsent inserted the MAC reaches this
                            // line, so observers get each device once per scan even when it
                            // answers on several sockets or ports.
                            notifyObserver(nas);
                        }
                    }
                });
                t.start();
            }
            // The 6 s wait, in 1 s sleeps, is meant to outlast the receivers' 5 s window before
            // the whole map is published.
            long currentTime = System.currentTimeMillis();
            while ((System.currentTimeMillis() - currentTime) < 6000) {
                try {
                    Thread.sleep(1000);
                } catch (Exception ex) {
                }
            }
            // the boxes that answered; the tree drops the ones that did not
            notifyObserver(currentNAS);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Cleared before notifyAll so that callers waiting in the second synchronized block
            // can return the finished map.
            detecting = false;
            synchronized (mutex1) {
                mutex1.notifyAll();
            }
        }
        return currentNAS;
    }

    /**
     * Gives every socket the RESPONSE_TIMEOUT read timeout and joins group; group must already be
     * resolved. The first failure is printed and stops the loop, so later sockets in the list are
     * left unjoined.
     */
    private final void construct(List multiCastSockets) {
        try {
            for (int i = 0; i < multiCastSockets.size(); i++) {
                MulticastSocket multicastSocket = (MulticastSocket) multiCastSockets.get(i);
                multicastSocket.setSoTimeout(RESPONSE_TIMEOUT);
                multicastSocket.joinGroup(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes every socket in the list; any exception ends the loop silently.
     */
    public static final void destruct(List multiCastSockets) {
        try {
            for (int i = 0; i < multiCastSockets.size(); i++) {
                MulticastSocket multicastSocket = (MulticastSocket) multiCastSockets.get(i);
                multicastSocket.close();
                multicastSocket.disconnect();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only raises isOver; the backup sockets stay open, and their threads exit after their next
     * receive or timeout.
     */
    public static final void destruct() {
        isOver = true;
    }

    /**
     * Handles one datagram on the backup sockets. The text at byte 108 must start with the SERVER
     * field and carry an IP in field 1; the device MAC comes from bytes 28 to 33. Any parse error,
     * such as a missing field, is caught and printed.
     */
    private static final void handleOneClickBackup(byte[] buf) {
        // Reads the fixed 128-byte text region, so a received packet must be at least 236 bytes
        // long; the buffer passed in holds 300.
        String strData = new String(buf, 108, 128);
        String[] datas = strData.split("&");
        String prefix = datas[0];
        try {
            String ip = datas[1];
            if (!ONE_CLICK_BACKUP_RESPONSE.equals(prefix)) {
                return;
            }
            String mac = parseMAC(buf);
            // The first request from an IP stores 0 and the later ones add 1, so the counts run 0,
            // 1, 2, 3 and so on.
            if (oneClickResponse.get(ip) == null) {
                oneClickResponse.put(ip, new Integer(0));
            } else {
                oneClickResponse.put(ip, new Integer(((Integer) oneClickResponse.get(ip)).intValue() + 1));
            }

            // Only counts divisible by 3 continue: the 1st, 4th and 7th requests from one IP start
            // a backup, and the 2nd, 3rd, 5th and 6th are ignored.
            if ((((Integer) oneClickResponse.get(ip)).intValue() % 3) != 0) {
                return;
            }

            PluginInterface plugin = PluginUtil.getDefault().loadComponent(MAINCLASS_SMARTSYNC);
            if (plugin != null) {
                // May start a full scan of about 6 s when none has run, and nas can be null if
                // that MAC did not answer; it is passed on as is.
                NASData nas = getNASFinder().getNASByMac(mac);
                mainresource.setNASData(nas);
                plugin.init(mainresource);
                plugin.execCommand("DoBackup", new String[]{ip, mac});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Static and synchronized, so logins run one at a time and share the static bootpResult. Sends
     * an AUTH packet with the user name and password, then listens for a matching reply. Returns
     * true only if a listener saw an AUTH OK from the device's MAC before the caller woke.
     */
    public synchronized static boolean login(final NASData nasData, String username, String password) {
        try {
            // The payload is the '&'-joined text, ended by a NUL byte, that makeMBootPacket copies
            // to byte 108; it uses the platform default charset.
            byte[] bufMBoot = makeMBootPacket(nasData.getIPBytes(), nasData.getMACBytes(), ("AUTH&" + username + "&" + password + "\0").getBytes());
            DatagramPacket sendPacket1 = new DatagramPacket(bufMBoot, 0, bufMBoot.length, group, BOOTP_SEND_PORT1);
            DatagramPacket sendPacket2 = new DatagramPacket(bufMBoot, 0, bufMBoot.length, group, BOOTP_SEND_PORT2);
            DatagramPacket sendPacket3 = new DatagramPacket(bufMBoot, 0, bufMBoot.length, group, BOOTP_SEND_PORT3);
            // Three copies go to each of the three SEND ports on every socket, nine packets per
            // socket; send failures stop sending and are ignored.
            for (int i = 0; i < multiCastSocketList.size(); i++) {
                MulticastSocket multicastSocket = (MulticastSocket) multiCastSocketList.get(i);
                multicastSocket.send(sendPacket1);
                multicastSocket.send(sendPacket1);
                multicastSocket.send(sendPacket1);

                multicastSocket.send(sendPacket2);
                multicastSocket.send(sendPacket2);
                multicastSocket.send(sendPacket2);

                multicastSocket.send(sendPacket3);
                multicastSocket.send(sendPacket3);
                multicastSocket.send(sendPacket3);
            }
        } catch (Exception ex) {
        }
        // The caller holds this monitor until mutex.wait releases it, so no listener can notify
        // before the caller is waiting.
        final Object mutex = new Object();
        bootpResult = false;
        synchronized (mutex) {
            try {
                for (int i = 0; i < multiCastSocketList.size(); i++) {
                    final MulticastSocket multicastSocket = (MulticastSocket) multiCastSocketList.get(i);
                    // Each listener reads replies for about 1 s and stops at the first one that
                    // parseResult accepts. It notifies in finally, so a timeout or an error also
                    // wakes the caller.
                    Thread t = new Thread(new java.lang.Runnable() {
                        long currentTime = System.currentTimeMillis();

                        @Override
                        public void run() {
                            try {
                                while ((System.currentTimeMillis() - currentTime) < 1000) {
                                    byte[] buf = new byte[300];
                                    DatagramPacket recvPacket = new DatagramPacket(buf, buf.length);
                                    multicastSocket.receive(recvPacket);
                                    byte[] bufRecv = recvPacket.getData();
                                    boolean bResult = parseResult(bufRecv, "AUTH", nasData.getMAC());
                                    if (bResult) {
                                        bootpResult = true;
                                        break;
                                    }
                                }
                            } catch (Exception ex) {
                            } finally {
                                synchronized (mutex) {
                                    mutex.notifyAll();
                                }
                            }
                        }
                    });
                    t.start();
                }
                // Returns after the first listener finishes or after 3 s, whichever comes first,
                // with whatever bootpResult holds at that point.
                mutex.wait(RESPONSE_TIMEOUT);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        return bootpResult;
    }
    /**
     * Static and shared by all login calls; reset at the start of each one.
     */
    private static boolean bootpResult = false;

    /**
     * Sends the LOCT command to the given device, three times to each SEND port on every socket,
     * and does not wait for a reply; errors are ignored.
     */
    public synchronized void locate(NASData nasData) {
        try {
            byte[] bufMBoot = makeMBootPacket(nasData.getIPBytes(), nasData.getMACBytes(), "LOCT&\0".getBytes());
            DatagramPacket sendPacket1 = new DatagramPacket(bufMBoot, 0, bufMBoot.length, group, BOOTP_SEND_PORT1);
            DatagramPacket sendPacket2 = new DatagramPacket(bufMBoot, 0, bufMBoot.length, group, BOOTP_SEND_PORT2);
            DatagramPacket sendPacket3 = new DatagramPacket(bufMBoot, 0, bufMBoot.length, group, BOOTP_SEND_PORT3);
            for (int i = 0; i < multiCastSocketList.size(); i++) {
                MulticastSocket multicastSocket = (MulticastSocket) multiCastSocketList.get(i);
                multicastSocket.send(sendPacket1);
                multicastSocket.send(sendPacket1);
                multicastSocket.send(sendPacket1);

                multicastSocket.send(sendPacket2);
                multicastSocket.send(sendPacket2);
                multicastSocket.send(sendPacket2);

                multicastSocket.send(sendPacket3);
                multicastSocket.send(sendPacket3);
                multicastSocket.send(sendPacket3);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Multicasts one discovery packet with no target IP or MAC and NAVI as its payload to the
     * three SEND ports on every socket. A socket that fails to send is skipped.
     */
    public void sendCommand() {
        byte[] bufMBoot = makeMBootPacket(null, null, DATA_PREFIX.getBytes());
        DatagramPacket sendPacket1 = new DatagramPacket(bufMBoot, 0, bufMBoot.length, group, BOOTP_SEND_PORT1);
        DatagramPacket sendPacket2 = new DatagramPacket(bufMBoot, 0, bufMBoot.length, group, BOOTP_SEND_PORT2);
        DatagramPacket sendPacket3 = new DatagramPacket(bufMBoot, 0, bufMBoot.length, group, BOOTP_SEND_PORT3);
        for (int i = 0; i < multiCastSocketList.size(); i++) {
            MulticastSocket socket = (MulticastSocket) multiCastSocketList.get(i);
            try {
                socket.send(sendPacket1);
                socket.send(sendPacket2);
                socket.send(sendPacket3);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Blocks for one datagram, up to the socket timeout. Returns null unless the reply passes the
     * format, firmware-prefix and product-type checks, and then builds a NASData from the fixed
     * fields. Field order in the '&' text is: prefix, product type, serial, IP mode, an unread
     * field, subnet, gateway, DNS1, DNS2, status and an optional zero-config flag.
     */
    public NASData recvNAS(MulticastSocket socket) throws IOException {
        byte[] buf = new byte[300];
        DatagramPacket recvPacket = new DatagramPacket(buf, buf.length);
        socket.receive(recvPacket);
        byte[] bufRecv = recvPacket.getData();
        // A packet whose text region starts with '&', or holds only dots before the first '&', is
        // rejected here.
        boolean isNASFormat = isNASFormat(bufRecv);
        if (!isNASFormat) {
            return null;
        }
        boolean isRightFirmware = isRightFirmware(bufRecv); // index 108
        if (!isRightFirmware) {
            // not support
            return null;
        }
        // Unknown types come back as OTHER, and the channel check below drops them; OEM types are
        // returned too, but pass only if one of the channel checks also accepts them.
        String productType = parseProductType(buf);
        boolean isChennel = NASData.isChannelNAS(productType) || NASData.isChannelVessRAID(productType);
        if (!isChennel) {
            // not support
            return null;
        }
        String ip = parseIP(buf);
        String mac = parseMAC(buf);
        String hostName = parseHostname(buf);
        String sn = parseSN(buf);
        boolean dhcp = isDHCP(buf);
        String subnet = parseSubnet(buf);
        String gateway = parseGateway(buf);
        String dns1 = parseDNS1(buf);
        String dns2 = parseDNS2(buf);
        int status = parseStatus(buf);
        boolean needZeroConfig = parseZeroConfig(buf);

        // create
        NASData nas = new NASData();

        nas.setAlias(hostName);
        nas.setMAC(mac);
        nas.setIP(ip);
        nas.setProductType(productType);
        nas.setSN(sn);
        nas.setDHCP(dhcp);
        nas.setSubnet(subnet);
        nas.setGateway(gateway);
        nas.setDNS1(dns1);
        nas.setDNS2(dns2);
        // Status 1 marks the device busy and 9 marks safe mode; any other value, including the 0
        // that parseStatus gives for non-digit text, sets neither.
        switch (status) {
            case 1:
                nas.setBusyMode(true);
                break;
            case 9:
                nas.setNASSafeMode(true);
                break;
        }
        nas.setZeroConfig(needZeroConfig);
        nas.setNASType(NASData.NAS_TYPE_LAN);

        // Only replies read on RECV_PORT1 set the BOOTP ports on the NASData; the others leave
        // them as NASData sets them.
        boolean isNewNASPort = (socket.getLocalPort() == BOOTP_RECV_PORT1);
        if (isNewNASPort) {

            nas.setBootPReceivingPort(BOOTP_RECV_PORT1);
            nas.setBootPSendingPort(BOOTP_SEND_PORT1);
        }

        return nas;

    }

    private final String parseIP(byte[] buf) {
        byte[] bufIP = new byte[]{buf[12], buf[13], buf[14], buf[15]};
        try {
            InetAddress ip = InetAddress.getByAddress(bufIP);
            return ip.getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Formats bytes 28 to 33 as six uppercase two-digit hex pairs joined by colons. These strings
     * are the keys of currentNAS.
     */
    private static final String parseMAC(byte[] buf) {
        return String.format("%02X:%02X:%02X:%02X:%02X:%02X", buf[28], buf[29], buf[30], buf[31], buf[32], buf[33]);
    }

    /**
     * Reads 64 bytes from offset 44, drops the leading REQUEST_ID characters and trims, which also
     * strips trailing NUL bytes because trim removes every character up to a space.
     */
    private final String parseHostname(byte[] buf) {
        String hostName = new String(buf, 44, 64);
        return hostName.substring(REQUEST_ID.length()).trim();
    }

    /**
     * Accepts the reply only when the first '&' field at byte 108 equals DATA_PREFIX exactly.
     */
    private final boolean isRightFirmware(byte[] buf) {
        String strData = new String(buf, 108, 128);
        String[] datas = strData.split("&");
        String prefix = datas[0];
        return DATA_PREFIX.equals(prefix);
    }

    /**
     * Returns field 1 when any of the three NASData type checks accepts it, else OTHER; a packet
     * with fewer than two fields throws.
     */
    private final String parseProductType(byte[] buf) {
        String strData = new String(buf, 108, 128);
        String[] datas = strData.split("&");
        String productType = datas[1];
        if (NASData.isChannelNAS(productType)) {
            return productType;
        }
        if (NASData.isChannelVessRAID(productType)) {
            return productType;
        }
        if (NASData.isOEMNAS(productType)) {
            return productType;
        }

        return "OTHER";
    }

    /**
     * Field 2 is the serial number; this and the following parsers throw ArrayIndexOutOfBounds on
     * short field lists, which ends recvNAS with that exception.
     */
    private final String parseSN(byte[] buf) {
        String strData = new String(buf, 108, 128);
        String[] datas = strData.split("&");
        return datas[2];
    }

    /**
     * Field 3 equal to DATA_DHCP means DHCP; any other text means not DHCP.
     */
    private final boolean isDHCP(byte[] buf) {
        String strData = new String(buf, 108, 128);
        String[] datas = strData.split("&");
        String ipType = datas[3];
        return DATA_DHCP.equals(ipType);
    }

    /**
     * Fields 5 to 8 are returned as raw text, without any address parsing.
     */
    private final String parseSubnet(byte[] buf) {
        String strData = new String(buf, 108, 128);
        String[] datas = strData.split("&");
        return datas[5];
    }

    private final String parseGateway(byte[] buf) {
        String strData = new String(buf, 108, 128);
        String[] datas = strData.split("&");
        return datas[6];
    }

    private final String parseDNS1(byte[] buf) {
        String strData = new String(buf, 108, 128);
        String[] datas = strData.split("&");
        return datas[7];
    }

    private final String parseDNS2(byte[] buf) {
        String strData = new String(buf, 108, 128);
        String[] datas = strData.split("&");
        return datas[8];
    }

    /**
     * Parses field 9 as an int when its first character is a digit; for any other first character
     * it returns 0.
     */
    private final int parseStatus(byte[] buf) {
        String strData = new String(buf, 108, 128);
        String[] datas = strData.split("&");
        String status = datas[9];
        boolean isDigit = Character.isDigit(status.charAt(0));
        if (isDigit) {
            return Integer.parseInt(status);
        }
        return 0;
    }

    /**
     * The zero-config flag is optional: with fewer than 11 fields it is false, and otherwise only
     * the exact text "1" gives true.
     */
    private final boolean parseZeroConfig(byte[] buf) {
        String strData = new String(buf, 108, 128);
        String[] datas = strData.split("&");
        if (datas.length < 11) {
            return false;
        }
        String zeroConfigured = datas[10];
        if ("1".equals(zeroConfigured)) {
            return true;
        }
        return false;
    }

    /**
     * A reply counts as success only if its MAC equals the one expected, field 0 equals cmd and
     * field 1 equals OK; for login that means an AUTH then OK from the device being logged in.
     */
    private final static boolean parseResult(byte[] buf, String cmd, String mac) {
        String macAddr = parseMAC(buf);
        if (!mac.equals(macAddr)) {
            return false;
        }
        String strData = new String(buf, 108, 128);
        String[] datas = strData.split("&");

        String command = datas[0];
        if (!cmd.equals(command)) {
            return false;
        }
        String result = datas[1];
        if ("OK".equals(result)) {
            return true;
        }
        return false;
    }

    /**
     * Builds the 300-byte request packet. The target IP goes at byte 16, this host's address at
     * 20, the target MAC at 28, REQUEST_ID at 44 and the payload at 108; bytes 263 to 266 hold
     * MAGIC_COOKIE and byte 267 holds 0xff. A null ip, hwaddr or data leaves its region zero, as
     * in sendCommand's broadcast.
     */
    public static byte[] makeMBootPacket(byte[] ip, byte[] hwaddr, byte[] data) {
        byte[] bufMBoot = new byte[300];

        Arrays.fill(bufMBoot, (byte) 0);

        bufMBoot[0] = 2; // op
        bufMBoot[1] = 1; // htype
        bufMBoot[2] = 6; // hlen
        bufMBoot[3] = (byte) 0xff; // hop

        // Written big-endian at bytes 4 to 7, as 0x12, 0x34, 0x56, 0x78.
        fillInteger(bufMBoot, 4, 0x12345678); // xid

        if (ip != null) {
            fillBytes(bufMBoot, 16, ip);
        }
        // fill local ip address
        try {
            // Uses getLocalHost's address; if it cannot be resolved, bytes 20 to 23 stay zero.
            byte[] ipAddr = InetAddress.getLocalHost().getAddress();
            fillBytes(bufMBoot, 20, ipAddr);
        } catch (java.net.UnknownHostException ignored) {
        }
        // fill hardware address
        if (hwaddr != null) {
            fillBytes(bufMBoot, 28, hwaddr);
        }
        fillString(bufMBoot, 44, REQUEST_ID);
        if (data != null) {
            fillBytes(bufMBoot, 108, data);
        }

        // magic cookie
        fillBytes(bufMBoot, 263, MAGIC_COOKIE);
        // 263 plus the 4 cookie bytes gives 267, the index of the end marker.
        int length = 263 + MAGIC_COOKIE.length;
        bufMBoot[length] = (byte) 0xff; // dhcp_end

        return bufMBoot;
    }

    /**
     * Stores value big-endian: the value 0x0A0B0C0D at idx 4 fills bytes 4 to 7 with 0x0A, 0x0B,
     * 0x0C and 0x0D.
     */
    private static final void fillInteger(byte[] buf, int idx, int value) {
        buf[idx++] = (byte) (value >> 24);
        buf[idx++] = (byte) (value >> 16);
        buf[idx++] = (byte) (value >> 8);
        buf[idx++] = (byte) (value);
    }

    /**
     * Stores the two bytes of value big-endian at idx and idx+1.
     */
    private static final void fillShort(byte[] buf, int idx, short value) {
        buf[idx++] = (byte) (value >> 8);
        buf[idx++] = (byte) (value);
    }

    /**
     * Copies the string's bytes in the default charset, with no terminator; a value that runs past
     * the end of buf throws.
     */
    private static final void fillString(byte[] buf, int idx, String value) {
        byte[] bufValue = value.getBytes();
        for (int i = 0; i < bufValue.length; i++) {
            buf[idx++] = bufValue[i];
        }
    }

    /**
     * Copies value byte by byte from idx; buf must have room, or ArrayIndexOutOfBounds is thrown.
     */
    private static final void fillBytes(byte[] buf, int idx, byte[] value) {
        for (int i = 0; i < value.length; i++) {
            buf[idx++] = value[i];
        }
    }

    public MainResource getMainResource() {
        return mainresource;
    }

    /**
     * Runs the plugin's DoBackup command with no arguments; does nothing when the plugin does not
     * load.
     */
    private void doBackup() {
        PluginInterface plugin = PluginUtil.getDefault().loadComponent(MAINCLASS_SMARTSYNC);
        if (plugin == null) {
            return;
        }
        plugin.init(mainresource);
        plugin.execCommand("DoBackup", null);
    }

    /**
     * Only checks that the first '&' field has at least one character other than '.'; the exact
     * prefix is checked later by isRightFirmware.
     */
    private boolean isNASFormat(byte[] dataBytes) {
        String strData = new String(dataBytes, 108, 128);
        String[] datas = strData.split("&");
        StringTokenizer st = new StringTokenizer(datas[0], ".");
        if (st.hasMoreTokens()) {
            return true;
        }
        return false;
    }

    /**
     * Prints a fixed six-byte array in the colon-separated hex form that parseMAC uses, putting a
     * colon before each pair and then dropping the first character.
     */
    public static void main(String[] args) {
        byte[] buf = new byte[]{0x33, 0x3, (byte) 0xA3, 0x33, (byte) 0xAA, 0x33};
        StringBuffer mac = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            mac.append(String.format(":%02X", buf[i]));
        }
        System.out.println("parseMAC:" + mac.substring(1));
    }
}
