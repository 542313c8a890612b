package com.alderia.smartNavi.plugins.setupwizard;

import com.alderia.smartNavi.commonAction.MyBackgroundActivityRunnable;
import com.alderia.smartNavi.commonAction.changeMountedFolder;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Settings extends Observable {

    public static final String[] GMT_INDEX = {"-12.0", "-11.0", "-10.0", "-9.0", "-8.0",
            "-7.0", "-6.0", "-5.0", "-4.0", "-3.5", "-3.0", "-2.0",
            "-1.0", "0.0", "1.0", "2.0", "3.0", "3.5", "4.0", "4.5",
            "5.0", "5.5", "5.75", "6.0", "6.5", "7.0", "8.0", "9.0",
            "9.5", "10.0", "11.0", "12.0", "13.0"};
    private boolean debug = false;
    private static final String GROUP_IP = "225.0.0.1";
    private static final String REQUEST_ID = "Promise&";
    private static final byte[] MAGIC_COOKIE = {99, (byte) 0x82, 83, 99};
    private static final int RESPONSE_TIMEOUT = 7000;
    private static final int TIME_TO_LIVE = 31;
    private int freedisk = -1;
    private int logicaldisk = -1;
    private int diskNumber = -1;
    public final String RAID_TYPE_UNCHANGE = "0";
    public final String RAID_TYPE_SEPARATE_DISK = "1";
    public final String RAID_TYPE_DATA_PROTECTION = "2";
    public final String RAID_TYPE_MAXIMUM_CAPACITY = "3";
    public final String RAID_TYPE_FILE_SYSTEM_EXTEND = "9";
    public final String NETWORK = "network";
    public final String DATE = "date";
    public final String DRIVE = "drive";
    public final String VOLUME = "volume";
    public boolean processDoing = false;
    public boolean processDone = false;
    private final String NAVI = "NAVI";
    private final String DB_KEY = "mountedFolder";
    private final String SEPARATOR = "|";
    private InetAddress group; // 群播ＩＰ位址
    private MulticastSocket multicastSocket43; // 對應群播ＩＰ位址，用以多工傳輸，節省封包
    private MulticastSocket multicastSocket46; // 對應群播ＩＰ位址，用以多工傳輸，節省封包
    private boolean isDHCP = true;
    private boolean ipChanged = false;
    private boolean isDifferentIP = false;
    private String ip;
    private String oldip;
    private String mask;
    private String gateway;
    private String dns1;
    private String dns2;
    private String devicename;
    private String volumestatus = "Automatic";
    private String volumetype;
    private Calendar calendar;
    private float timezone;
    private String hostname;
    private String[] ipv6;
    private boolean networkinited;
    private boolean timeinited;
    private boolean volumeinited;
    private boolean driveinited;
    private MainResource mainresource;
    byte[] ipbyte = new byte[4];
    byte[] macbyte = new byte[6];
    byte[] databyte = new byte[128];
    private BusyDialog dialog;
    private boolean isDisconnected = false;
    ResourceBundle bundle =
            ResourceBundle.getBundle("com/alderia/smartNavi/plugins.setupwizard.resource/MainBundle");
	NASData nas = null;

    public Settings(MainResource mainresource) {
        this.mainresource = mainresource;
		nas = mainresource.getNASData();
        ip = oldip = mainresource.getNASData().getIP();
        networkinited = false;
        timeinited = false;
        volumeinited = false;
        driveinited = false;
        isDHCP = mainresource.getNASData().isDHCP();
        construct();
        if (!isDisconnected) {
            loginToNAS();
            try {
                boolean hasError = retrieveDiskNumber();
                if (hasError) {
                    this.setChanged();
                    notifyObservers("<html>SmartNAVI cannot retrieve information from nas. Please reboot it.</html>");
                }
            } catch (InterruptedException ex) {
                this.setChanged();
                notifyObservers("<html>SmartNAVI cannot retrieve information from nas. Please reboot it.</html>");
            }
        }
    }
    private boolean canNotify = false;

    public boolean canNotify() {
        return canNotify;
    }

    @Override
    public void addObserver(Observer o) {
        super.addObserver(o);
    }

    public void addObserver(Observer o, boolean wantToNotify) {
        super.addObserver(o);
        if (wantToNotify) {
            notifyObserver();
        }
    }

    public void notifyObserver() {
        this.setChanged();
        this.notifyObservers(this);
    }

    public void notifyObserver(int progress) {
        this.setChanged();

        this.notifyObservers(new Integer(progress));
    }

    //----------------------------------------
    //    初始參數，建立網路傳輸物件
    //----------------------------------------
    private final void construct() {
        try {
            group = InetAddress.getByName(GROUP_IP);

			if(nas.is4300() || nas.is2300()) {

                multicastSocket43 = new MulticastSocket(nas.getBootPReceivingPort());
                multicastSocket43.setSoTimeout(RESPONSE_TIMEOUT); // 設定讀取時間
                multicastSocket43.setTimeToLive(TIME_TO_LIVE);
                multicastSocket43.joinGroup(group);
			}
			else if(nas.is4600()) {
                multicastSocket46 = new MulticastSocket(nas.getBootPReceivingPort());
                multicastSocket46.setSoTimeout(RESPONSE_TIMEOUT); // 設定讀取時間
                multicastSocket46.setTimeToLive(TIME_TO_LIVE);
                multicastSocket46.joinGroup(group);
			}
        } catch (Exception e) {
           System.out.println("Socket error~~~~~~~~~~~~~~~~~~~~~~~~~");
            isDisconnected = true;
            e.printStackTrace();
        }
    }

    //----------------------------------------
    //    連結到NAS裝置，取得相關資訊
    //----------------------------------------
    private final void loginToNAS() {
        if (debug) System.out.println("Start talking to NAS~~");
        sendCommand(ipbyte, macbyte, databyte);
        StringTokenizer st = new StringTokenizer(oldip, ".");
        ipbyte[0] = (byte) (Integer.valueOf(st.nextToken())).intValue();
        ipbyte[1] = (byte) (Integer.valueOf(st.nextToken())).intValue();
        ipbyte[2] = (byte) (Integer.valueOf(st.nextToken())).intValue();
        ipbyte[3] = (byte) (Integer.valueOf(st.nextToken())).intValue();
        st = new StringTokenizer(mainresource.getNASData().getMAC(), ":");
        for (int i = 0; i < 6; i++) {
            macbyte[i] = (byte) Integer.valueOf(st.nextToken(), 16).intValue();
        }
        databyte = new String("AUTH&admin&" + mainresource.getPassword() + "\u0000").getBytes();
        sendCommand(ipbyte, macbyte, databyte);
    }

    //----------------------------------------
    //    送出設定封包指令
    //----------------------------------------
    private void sendCommand(byte[] ip, byte[] mac, byte[] data) {
        byte[] bufMBoot;
        try {
            bufMBoot = makeMBootPacket(ip, mac, data);
			if(nas.is2300() || nas.is4300()) {

				if (debug) System.out.println("Sending command to NS4300 +++++++++");
				DatagramPacket sendPacket;
				sendPacket = new DatagramPacket(bufMBoot, 0, bufMBoot.length, group, nas.getBootPSendingPort());
				multicastSocket43.send(sendPacket);
			}
			else if(nas.is4600()) {

				if (debug) System.out.println("Sending command to NS4600 ---------");
				DatagramPacket sendPacket = new DatagramPacket(bufMBoot, 0, bufMBoot.length, group, nas.getBootPSendingPort());
				multicastSocket46.send(sendPacket);
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------------------------------------
    //    製作設定封包指令
    //----------------------------------------
    public byte[] makeMBootPacket(byte[] ip, byte[] hwaddr, byte[] data) {
        byte[] bufMBoot = new byte[300];
        int length;

        Arrays.fill(bufMBoot, (byte) 0);

        // Op
        bufMBoot[0] = 2;
        // HType: Ethernet
        bufMBoot[1] = 1;
        // HLen: MAC length
        bufMBoot[2] = 6;
        // Hops
        bufMBoot[3] = (byte) 0xff;
        // Transaction ID
        fillInteger(bufMBoot, 4, 305419896);
        // NAS IP Address
        if (ip != null)
            fillBytes(bufMBoot, 4 + 12, ip);

        // Local host IP Address
        try {
            byte[] ipAddr = InetAddress.getLocalHost().getAddress();
            fillBytes(bufMBoot, 4 + 16, ipAddr);
        } catch (UnknownHostException ex) {
        }
        // NAS Hardware Address
        if (hwaddr != null)
            fillBytes(bufMBoot, 4 + 24, hwaddr);
        // Server Host Name field: request ID
        fillString(bufMBoot, 4 + 40, REQUEST_ID);
        // File field: command data
        if (data != null)
            fillBytes(bufMBoot, 4 + 104, data);
        // Magic cookie
        fillBytes(bufMBoot, 4 + 59 + 4, MAGIC_COOKIE);
        // End option
        length = 4 + 59 + 4 + MAGIC_COOKIE.length;
        bufMBoot[length] = (byte) 0xff;

        return bufMBoot;
    }

    //----------------------------------------
    //    填入Bytes至Buffer
    //----------------------------------------
    private final void fillBytes(byte[] buf, int idx, byte[] value) {
        for (int i = 0; i < value.length; i++)
            buf[idx++] = value[i];
    }

    //----------------------------------------
    //    填入Integer至Buffer
    //----------------------------------------
    private final void fillInteger(byte[] buf, int idx, int value) {
        buf[idx++] = (byte) (value >> 24);
        buf[idx++] = (byte) (value >> 16);
        buf[idx++] = (byte) (value >> 8);
        buf[idx++] = (byte) value;
    }

    //----------------------------------------
    //    填入String至Buffer
    //----------------------------------------
    private final void fillString(byte[] buf, int idx, String value) {
        byte[] bufValue = value.getBytes();
        for (int i = 0; i < bufValue.length; i++)
            buf[idx++] = bufValue[i];
    }

    //----------------------------------------
    //    判斷本機的網段是否跟NAS位置不同
    //----------------------------------------
    public void calculateIPClass() {
        try {
            isDifferentIP = false;
            String clientIP = InetAddress.getLocalHost().getHostAddress();
            if (debug)
                System.out.println("Client IP :" + clientIP + " | preset IP " + ip);
            StringTokenizer st1 = new StringTokenizer(clientIP, ".");
            String[] clientIPSegment = new String[4];
            String[] presetIPSegment = new String[4];
            int index = 0;
            while (st1.hasMoreTokens()) {
                clientIPSegment[index++] = st1.nextToken();
            }
            index = 0;
            st1 = new StringTokenizer(ip, ".");
            while (st1.hasMoreTokens()) {
                presetIPSegment[index++] = st1.nextToken();
            }
            for (int i = 0; i < 3; i++) {
                if (!clientIPSegment[i].equals(presetIPSegment[i])) {
                    isDifferentIP = true;
                    break;
                }
            }
        } catch (UnknownHostException ex) {
            Logger.getLogger(Settings.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (debug) System.out.println("isDifferentIP :" + isDifferentIP);
        }
    }

    public boolean getIsDifferentIP() {
        return isDifferentIP;
    }

    public boolean getDisconnectionStatus() {
        return isDisconnected;
    }

    public int getFreeDisk() {
        return freedisk;
    }

    public int getLogicalDisk() {

        return logicaldisk;
    }

    public String getIP() {
        return ip;
    }

    public String getHostname() {
        return hostname;
    }

    public float getTimeZone() {
        return timezone;
    }

    public Calendar getDate() {
        return calendar;
    }

    public boolean getDHCP() {
        return isDHCP;
    }

    public String getDeviceName() {
        return devicename;
    }

    public boolean getInited(final String part) {

        if (part.equals(this.NETWORK)) {
            return networkinited;
        } else if (part.equals(this.DATE)) {
            return timeinited;
        } else if (part.equals(this.VOLUME)) {
            return volumeinited;
        } else if (part.equals(this.DRIVE)) {
            return driveinited;
        }

        return false;
    }

    public String getMask() {
        return mask;
    }

    public String getNetworkSetting() {
        return "IP:" + ip + "| Mask:" + mask + "| Gateway:" + gateway + "| Dns1:" + dns1 + "| Dns2:" + dns2;
    }

    public String getGateway() {
        return gateway;
    }

    public String getDNS1() {
        return dns1;
    }

    public String getDNS2() {
        return dns2;
    }

    public String getVolumeStatus() {
        return volumestatus;
    }

    public String getVolumeType() {
        return volumetype;
    }

    public boolean getIpChanged() {
        return ipChanged;
    }

    public int getTotalDisk() {
        return diskNumber;
    }

    //----------------------------------------
    //    格式化MAC資訊
    //----------------------------------------
    private String parseMAC(byte[] buf) {
        StringBuffer mac = new StringBuffer();
        for (int i = 28; i < 34; i++) {
            mac.append(':');
            mac.append(String.format("%02X", buf[i] & 0xff));
        }
        return mac.substring(1);
    }

    //----------------------------------------
    //    設定名字及網路資訊成員
    //----------------------------------------
    public void setIP(String hostname, String ip, String mask, String gateway, String dns1, String dns2) {
        this.hostname = hostname;
        if (ip == null) this.ip = "DHCP";
        else this.ip = ip;
        this.mask = mask;
        this.gateway = gateway;
        this.dns1 = dns1;
        this.dns2 = dns2;
    }

    /** IPv6 address, prefix length, gateway and DNS ("dhcp" and "x" for DHCP); WIZA carries no IPv6, so they are only kept. */
    public void setIPv6(String ip, String prefix, String gateway, String dns1, String dns2) {
        ipv6 = new String[]{ip, prefix, gateway, dns1, dns2};
    }

    public void setDHCP(boolean dhcp) {
        this.isDHCP = dhcp;
    }

    public void setDeviceName(String devicename) {
        this.devicename = devicename;
    }

    public void setInit(boolean network, boolean date, boolean volume, boolean drive) {
        this.networkinited = network;
        this.timeinited = date;
        this.volumeinited = volume;
        this.driveinited = drive;
    }

    public void setVolumeStatus(String status, String type) {
        this.volumestatus = status;
        this.volumetype = type;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setTimeZone(float timezone) {
        this.timezone = timezone;
    }

    public void setIpChanged(boolean b) {
        this.ipChanged = b;
    }

    public void setDialog(BusyDialog dialog) {
        this.dialog = dialog;
    }
    boolean doingFormat = false;

    //----------------------------------------
    //    取得外接硬碟及硬碟數目資訊
    //----------------------------------------
    public boolean retrieveDiskNumber() throws InterruptedException {

        byte[] commandbyte = new String("DKIF&\0").getBytes();
        sendCommand(ipbyte, macbyte, commandbyte);
        sendCommand(ipbyte, macbyte, commandbyte);
        sendCommand(ipbyte, macbyte, commandbyte);
        String reply = "";
        int errorTime = 0;
        do {
            try {
                reply = recvNAS();
                if (reply == null) {
                    sendCommand(ipbyte, macbyte, commandbyte);
                    errorTime++;
                    if (errorTime > 5) {
                        return true;
                    }
                }
            } catch (IOException ex) {
                return true;
            }

        }
        while (reply == null || reply.indexOf("DKIF") <= 0);


        if (debug)
            System.out.println(reply + "!!!!!!!!!!!!!!!!!!!!!!!!!!");

        String[] tempData = reply.split("&");
        if (debug) {
            for (int i = 0; i < tempData.length; i++) {
                System.out.println("I :" + i + "  Data : " + tempData[i]);
            }
        }
        diskNumber = tempData[1].charAt(4) - 48;
        freedisk = tempData[2].charAt(3) - 48;
        try {
            logicaldisk = tempData[3].charAt(4) - 48;
        } catch (Exception e) {
            logicaldisk = 0;
            return false;
        }
        if (debug) {
            try {

                System.out.println("Disk:" + String.valueOf(diskNumber));
                System.out.println("Free Disk:" + String.valueOf(freedisk));
                System.out.println("Logical Disk:" + String.valueOf(logicaldisk));
            } catch (Exception e1) {
            }
        }
        if (logicaldisk > 1) {
            logicaldisk = 1;
        }
        if (((logicaldisk == 0) & (diskNumber != 0)) & (freedisk == 0)) {
            if (!doingFormat)
                devicename = "already";
        }
        return false;
    }

    //----------------------------------------
    //    釋放資源
    //----------------------------------------
    private final void destruct() {
        try {
			if(nas.is2300() || nas.is4300()) {

				multicastSocket43.leaveGroup(group);
				multicastSocket43.close();
			}
			else if(nas.is4600()) {

				multicastSocket46.leaveGroup(group);
				multicastSocket46.close();
			}
        } catch (Exception ex) {
        }
    }

    //----------------------------------------
    //    接收NAS裝置相關資訊
    //----------------------------------------
    public String recvNAS() throws IOException {
        byte[] buf = new byte[300];
        DatagramPacket recvPacket = null;
        StringBuffer data = new StringBuffer();
        boolean lastRecvDisconnected = false;
        int consecutiveTimeout = 0;
        retry = 0;
        while (true) {
            retry++;
            if (retry >= 1000) {
                return null;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // Create a packet to receive the datagram from MulticastSocket
            recvPacket = new DatagramPacket(buf, buf.length);
            try {
				if(nas.is2300() || nas.is4300()) {
					multicastSocket43.receive(recvPacket);
				}
				else if(nas.is4600()) {

					multicastSocket46.receive(recvPacket);
				}
                lastRecvDisconnected = false;
                consecutiveTimeout = 0;
            } catch (Exception e) {

                e.printStackTrace();
                if (lastRecvDisconnected == false) {
                    lastRecvDisconnected = true;
                    consecutiveTimeout++;
                    continue;
                } else if (consecutiveTimeout++ == 5) {
                    return null;
                }

            }
            byte[] bufRecv = recvPacket.getData();
            if (nas.getMAC().equals(parseMAC(bufRecv))) {
                // response text starts one byte before the file field
                for (int i = (44 + 63); i < buf.length; i++) {
                    data.append((char) bufRecv[i]);
                }
                return data.toString();
            }
        }
    }

    public static String getTimeZoneInString(float timeZoneIndex) {
        StringBuffer sb = new StringBuffer();
        String matchedGmt = "";
        try {
            String gmt = Float.toString(timeZoneIndex);
            for (int i = 0; i < GMT_INDEX.length; i++) {
                if (gmt.equals(GMT_INDEX[i])) {
                    matchedGmt = gmt;
                    break;
                }
            }
            if (matchedGmt.equals("")) {
                return "";
            }
            if (matchedGmt.charAt(0) == '-') {
                sb.append("-");
                matchedGmt = matchedGmt.substring(1);
            } else if (matchedGmt.charAt(0) != '0') {
                sb.append("+");
            }
            String[] data = matchedGmt.split("[.]");
            sb.append(data[0]);
            int fraction = Integer.parseInt(data[1]);
            if (fraction > 10) {
                fraction = fraction * 6 / 10;
                sb.append(Integer.toString(fraction));
            } else if (fraction > 0) {
                sb.append(Integer.toString(fraction * 6)); // [5] = 30
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();

    }

    public boolean initParameter() throws Exception {

        try {
            if (debug) {
                System.out.println("================================");
                System.out.println("============Here we go===========");
                System.out.println("================" + mainresource.getNASData().getAlias() + "================");
            }
            if (mainresource.getOS() == MainResource.OS_MAC) {

                changeMountedFolder.deleteMountedFolder(mainresource.getNASData().getAlias());
            }
            String raidtype = "";
            String gmt = "GMT" + getTimeZoneInString(timezone);
            String timezoneSetting = new String("SEDA&" + gmt + "&" +
                    String.valueOf(calendar.get(Calendar.YEAR)) + "&" + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "&" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
                    + "&" + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + "&" + String.valueOf(calendar.get(Calendar.MINUTE)) + "&"
                    + String.valueOf(calendar.get(Calendar.SECOND)) + "\u0000");
            if (volumestatus.equals("Automatic")) {
                if (diskNumber == 1) {
                    raidtype = RAID_TYPE_MAXIMUM_CAPACITY;
                } else if (diskNumber >= 2) {
                    raidtype = RAID_TYPE_DATA_PROTECTION;
                }
            } else if (volumestatus.equals("Manual")) {
                if (volumetype.equals("Maximum Capacity")) {
                    raidtype = RAID_TYPE_MAXIMUM_CAPACITY;
                } else if (volumetype.equals("Data Protection")) {
                    raidtype = RAID_TYPE_DATA_PROTECTION;
                }
            } else {
                if (volumetype.equals("none"))
                    raidtype = RAID_TYPE_UNCHANGE;
            }
            String tempdns1 = null;
            String tempdns2 = null;
            if (dns1.length() == 0) {
                tempdns1 = "x";
            } else {
                tempdns1 = dns1;
            }
            if (dns2.length() == 0) {
                tempdns2 = "x";
            } else {
                tempdns2 = dns2;
            }


            String networkSetting = "";
            if (isDHCP) {
                if (diskNumber == 0 | logicaldisk > 0) {
                    networkSetting = "WIZA&" + this.hostname + "&dhcp&x&x&x&x" + "&0\u0000";
                } else {
                    if (raidtype.equals(RAID_TYPE_FILE_SYSTEM_EXTEND))
                        networkSetting = "WIZA&" + this.hostname + "&dhcp&x&x&x&x" + "&9\u0000";
                    else if (raidtype.equals(RAID_TYPE_MAXIMUM_CAPACITY))
                        networkSetting = "WIZA&" + this.hostname + "&dhcp&x&x&x&x" + "&3\u0000";
                    else if (raidtype.equals(RAID_TYPE_DATA_PROTECTION))
                        networkSetting = "WIZA&" + this.hostname + "&dhcp&x&x&x&x" + "&2\u0000";
                    else
                        networkSetting = "WIZA&" + this.hostname + "&dhcp&x&x&x&x" + "&0\u0000";
                }

            } else {
                if (diskNumber == 0 | logicaldisk > 0) {
                    networkSetting = "WIZA&" + this.hostname + "&" + ip + "&" + this.mask + "&" + this.gateway + "&" + tempdns1 + "&" + tempdns2
                            + "&0\u0000";
                } else {
                    if (raidtype.equals(RAID_TYPE_FILE_SYSTEM_EXTEND)) {
                        networkSetting = "WIZA&" + this.hostname + "&" + ip + "&" + this.mask + "&" + this.gateway + "&" + tempdns1 + "&" + tempdns2
                                + "&9\u0000";
                    } else if (raidtype.equals(RAID_TYPE_MAXIMUM_CAPACITY)) {
                        networkSetting = "WIZA&" + this.hostname + "&" + ip + "&" + this.mask + "&" + this.gateway + "&" + tempdns1 + "&" + tempdns2
                                + "&3\u0000";
                    } else if (raidtype.equals(RAID_TYPE_DATA_PROTECTION)) {
                        networkSetting = "WIZA&" + this.hostname + "&" + ip + "&" + this.mask + "&" + this.gateway + "&" + tempdns1 + "&" + tempdns2
                                + "&2\u0000";
                    } else if (raidtype.equals("0")) {
                        networkSetting = "WIZA&" + this.hostname + "&" + this.ip + "&" + this.mask + "&" + this.gateway + "&" + tempdns1 + "&" + tempdns2
                                + "&0\u0000";
                    } else {
                        networkSetting = "WIZA&" + this.hostname + "&" + ip + "&" + this.mask + "&" + this.gateway + "&" + tempdns1 + "&" + tempdns2
                                + "&0\u0000";
                    }
                }
            }
            byte[] ipbyte = new byte[4];
            byte[] macbyte = new byte[6];
            byte[] databyte = new byte[128];

            StringTokenizer st = new StringTokenizer(ip, ".");
            ipbyte[0] = (byte) (Integer.valueOf(st.nextToken())).intValue();
            ipbyte[1] = (byte) (Integer.valueOf(st.nextToken())).intValue();
            ipbyte[2] = (byte) (Integer.valueOf(st.nextToken())).intValue();
            ipbyte[3] = (byte) (Integer.valueOf(st.nextToken())).intValue();

            st = new StringTokenizer(mainresource.getNASData().getMAC(), ":");
            macbyte[0] = (byte) (Integer.valueOf(st.nextToken(), 16)).intValue();
            macbyte[1] = (byte) (Integer.valueOf(st.nextToken(), 16)).intValue();
            macbyte[2] = (byte) (Integer.valueOf(st.nextToken(), 16)).intValue();
            macbyte[3] = (byte) (Integer.valueOf(st.nextToken(), 16)).intValue();
            macbyte[4] = (byte) (Integer.valueOf(st.nextToken(), 16)).intValue();
            macbyte[5] = (byte) (Integer.valueOf(st.nextToken(), 16)).intValue();

            databyte = new String("AUTH&admin&" + mainresource.getPassword() + "\u0000").getBytes();
            Thread.sleep(500);
            if (debug) {
                System.out.println("Send login");
                System.out.println("AUTH&admin&" + "****" + "\u0000" + "\n");
            }
            sendCommand(ipbyte, macbyte, databyte);
            Thread.sleep(500);
            if (debug)
                System.out.println("Send getDKIF");
            sendCommand(ipbyte, macbyte, "DKIF&\u0000".getBytes());
            recvNAS();
            dialog.setLabelText(bundle.getString("new time setting"));
            if (debug)
                System.out.println("Send time setting");
            sendCommand(ipbyte, macbyte, timezoneSetting.getBytes());
            Thread.sleep(500);
            dialog.setLabelText(bundle.getString("new network setting"));
            if (debug) {
                System.out.println("network setting:" + networkSetting);
            }
            databyte = networkSetting.getBytes();
            if (debug) {
                System.out.println("Send network setting");
            }
            sendCommand(ipbyte, macbyte, databyte);
            mainresource.getNASData().setIP(ip);
            mainresource.getNASData().setSubnet(mask);
            mainresource.getNASData().setGateway(gateway);
            mainresource.getNASData().setAlias(this.hostname);
            if (dns1.length() != 0) {
                mainresource.getNASData().setDNS1(dns1);
            }
            if (dns2.length() != 0) {
                mainresource.getNASData().setDNS2(dns2);
            }
            Thread.sleep(500);
            MyBackgroundActivityRunnable mr = new MyBackgroundActivityRunnable();
            mr.setNASMac(mainresource.getNASData().getMAC());
            Runnable r = new Runnable() {

                public void run() {
                    boolean wantToCreateLD = freedisk != 0 & logicaldisk == 0;
                    if (wantToCreateLD) {
                        doingFormat = true;
                        dialog.setLabelText(bundle.getString("Formatting volume"));
                        checkDoing();
                    }
                    doingFormat = false;
                    destruct();
                }
            };
            mr.addRunnable(r);
            mainresource.addBackGroundActivityRunnable(mainresource.getNASData(), bundle.getString("Formatting volume"), mr);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    private int retry = 0;

    public boolean checkDoing() {

        int errorTime = 0;
        while (true) {
            if (debug) {
                System.out.println("===================================");
                System.out.println("Retry time : " + retry++);
                System.out.println("===================================");
            }
            if (logicaldisk == 1)
                break;

            try {
                isDisconnected = retrieveDiskNumber();
                if (isDisconnected) {
                    errorTime++;
                    if (errorTime > 5) {
                        if (dialog != null) {
                            dialog.dispose();
                        }
                        return true;
                    }
                }

            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            try {
                Thread.sleep(7000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

        }
        return true;
    }

    public boolean getISADUser() {

        return mainresource.isADUser();
    }
    final String ALREADYMOUNTED = "mount_afp: the volume is already mounted";
    final String PREFIX = "mount_afp: the mount flags are 0000 the altflags are 0020";
    private final String SHAREFOLDER_DB_KEY = "mountedFolder";
    public static final String NETWORK_FOLDER_PREFIX = "@";

    public boolean mount() throws Exception {

        int os_type = this.mainresource.getOS();
        if (os_type == MainResource.OS_MAC) {
            boolean mountSucceed = true;
            if (this.mainresource.isADUser())
                return true;

            final String RESOURCE_BUSY = "Resource busy";
            String userHome = "/Volumes";
            String path = userHome + File.separator + mainresource.getNASData().getAlias() +
                    NETWORK_FOLDER_PREFIX + "PUBLIC";
            String[] mkdirCommand = {"mkdir", "-p", path};
            String[] mountCommand = {"mount_afp", "afp://" + java.net.URLEncoder.encode(this.mainresource.getUsername(), java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20") + ":" + java.net.URLEncoder.encode(this.mainresource.getPassword(), java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20") + "@" + mainresource.getNASData().getIP() +
                    "/PUBLIC", path};
            Process exe = Runtime.getRuntime().exec(mkdirCommand);
            exe.waitFor();
            exe = Runtime.getRuntime().exec(mountCommand);
            exe.waitFor();
            try {

                BufferedReader br = new BufferedReader(new InputStreamReader(exe.getErrorStream()));

                String message = null;
                int i;
                while ((message = br.readLine()) != null) {


                    if (message.equals(PREFIX)) {
                        message = br.readLine();
                        if (message.equals(ALREADYMOUNTED)) {

                            i = 1;
                            break;
                        }
                    }
                    if (message.indexOf(RESOURCE_BUSY) > 0) {

                        i = 1;
                        break;
                    }

                    mountSucceed = false;
                }

            } catch (NullPointerException e) {
                mountSucceed = false;
            } finally {
                if (mountSucceed) {
                    String mountedFolder = this.mainresource.getSmartDB().getFieldFromConfigFile(SHAREFOLDER_DB_KEY);
                    StringBuffer storeInformation = new StringBuffer();
                    if (mountedFolder != null)
                        storeInformation.append(mountedFolder);

                    storeInformation.append(path + SEPARATOR + '/' + mainresource.getNASData().getIP() + '/' + "PUBLIC" + SEPARATOR + this.mainresource.getUsername() + SEPARATOR + this.mainresource.getPassword() + SEPARATOR);
                    this.mainresource.getSmartDB().setFieldToConfigFile(SHAREFOLDER_DB_KEY, storeInformation.toString());

                }
                return mountSucceed;
            }
        } else if (os_type == MainResource.OS_WINDOWS) {
            System.out.println("devicename : " + devicename);
            if (devicename.equals("already") || devicename.isEmpty()) {
                return true;
            } else {
                devicename = devicename.substring(0, 2);

                String[] command =
                        {"NET", "USE", devicename,
                            "\\\\" + ip + "\\public", "/USER:" + this.mainresource.getUsername(), this.mainresource.getPassword(), "/y"};
                // the password (index 5) is not printed
                for (int i = 0; i < command.length; i++)
                    System.out.print((i == 5 ? "****" : command[i]) + "  ");
                System.out.print("\n");

                this.mainresource.getSmartDB().setFieldToConfigFile(SHAREFOLDER_DB_KEY,
                        devicename + SEPARATOR + "\\\\" + this.mainresource.getNASData().getIP() + '\\' + "public" + SEPARATOR + this.mainresource.getUsername() + SEPARATOR + this.mainresource.getPassword());
                try {

                    Process exe = Runtime.getRuntime().exec(command);
                    BufferedReader br = new BufferedReader(new InputStreamReader(exe.getErrorStream()));
                    String message = null;
                    boolean hasError = false;
                    while ((message = br.readLine()) != null) {
                        if (message.indexOf("85") >= 0) {
                            return true;

                        }
                        hasError = true;

                    }
                    if (hasError == true) {
                        return false;

                    } else {
                        return true;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        return true;
    }
}
