/*
 * Sends commands to a device over UDP multicast and listens for its replies, using 300-byte
 * packets laid out like BOOTP messages with an ASCII text payload in the file field at offset 108.
 * One shared instance is built lazily by getInstance. Its constructor opens multicast sockets per
 * network interface, sets a receive timeout and joins the group, and every send or receive method
 * then walks that shared socket list. invokeCommand routes a command code to sendCommand, which
 * builds the payload and sends it to two group ports, or to receive loops that accept replies by
 * payload prefix and by the MAC bytes at offset 28.
 */
package com.alderia.smartNavi.nas.protocol;

import com.alderia.smartNavi2.JDK6NetworkInterface;
import com.alderia.smartNavi2.Main;

import java.io.IOException;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class BootPBox {

	/**
	 * Every socket joins this group in construct, and every packet from sendCommand is addressed
	 * to it.
	 */
	private static final String GROUP_IP = "225.0.0.1";

	/**
	 * Only RECV_PORT1 and RECV_PORT2 are bound by getMultiCastSockets, and each command is sent to
	 * both SEND_PORT1 and SEND_PORT2.
	 */
	private static final int BOOTP_RECV_PORT1 = 3058;
	private static final int BOOTP_SEND_PORT1 = 3059;
	private static final int BOOTP_RECV_PORT2 = 19951;
	private static final int BOOTP_SEND_PORT2 = 19952;
	private static final int BOOTP_RECV_PORT3 = 49152;
	private static final int BOOTP_SEND_PORT3 = 49153;

	private static final String DATA_PREFIX = "NAVI";
	private static final String DATA_DHCP = "dhcp";

	/**
	 * Written into the sname field at offset 44 of every outgoing packet.
	 */
	private static final String REQUEST_ID = "Promise&";

	/**
	 * Copied to offset 263 of each packet, with a 0xff end byte right after it at offset 267.
	 */
	private static final byte MAGIC_COOKIE[] = { 99, -126, 83, 99 };

	/**
	 * Milliseconds each receive blocks before throwing, which lets the receive loops recheck their
	 * deadline or stop flag.
	 */
	private static final int RESPONSE_TIMEOUT = 1500;

	private InetAddress group;
	/**
	 * Raw list of MulticastSocket, filled once in the constructor and shared by every send and
	 * receive method.
	 */
	private List multiCastSocketList;

	private static BootPBox bootpBox = null;

	public static final int 
		COMMAND_FIND_NAS = 1000, 
		COMMAND_LOGIN = 1001, 
		COMMAND_NETWORK_SETTING = 1002, 
		COMMAND_SETUP_WIZARD = 1003, 
		COMMAND_DATE_TIME = 1004, 
		COMMAND_RECV_ONECLICK = 1005,
		COMMAND_RECV_DISK_NUMBER = 1006;

	private BootPBox() {
		try {
			// On failure the exception is only printed and group stays null.
			group = InetAddress.getByName(GROUP_IP);
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
		}

		// The sockets must exist before construct can set their timeout and join the group.
		multiCastSocketList = getMultiCastSockets();
		construct(multiCastSocketList);
	}

	/**
	 * The first call builds the instance and can block in getMultiCastSockets until a socket
	 * opens; later calls return the same object.
	 */
	public static BootPBox getInstance() {
		if (bootpBox == null) {
			bootpBox = new BootPBox();
		}

		return bootpBox;
	}

	/**
	 * For each interface it tries to open one socket on each of two receive ports and binds it to
	 * that interface; a port that fails to open is just left out. MulticastSocket enables address
	 * reuse, so the same port can be opened once per interface. Passes repeat every 3 s until at
	 * least one socket exists, and an exception mid-pass closes and discards that pass's sockets.
	 */
	protected List getMultiCastSockets() {
		List result = new ArrayList();

		while (true) {
			try {
				NetworkInterface inter;
				MulticastSocket multicastSocket1, multicastSocket2;

				for (Enumeration enu = NetworkInterface.getNetworkInterfaces(); enu
						.hasMoreElements();) {
					inter = (NetworkInterface) enu.nextElement();

					// On Windows, interfaces that JDK6NetworkInterface.isInvalid rejects get no
					// sockets.
					if (Main.IS_WINDOWS && JDK6NetworkInterface.isInvalid(inter)) {
						continue;
					}

					multicastSocket1 = null;
					multicastSocket2 = null;

					try {
						multicastSocket1 = new MulticastSocket(BOOTP_RECV_PORT1);
					} catch (Exception e) {
						multicastSocket1 = null;
					}

					try {
						multicastSocket2 = new MulticastSocket(BOOTP_RECV_PORT2);
					} catch (Exception e) {
						multicastSocket2 = null;
					}

					// The socket is added before setNetworkInterface, so if that call throws, the
					// catch below still finds and closes it.
					if((!result.contains(multicastSocket1) & multicastSocket1 != null)) {
						result.add(multicastSocket1);
						multicastSocket1.setNetworkInterface(inter);
					}
					if((!result.contains(multicastSocket2) & multicastSocket2 != null)) {
						result.add(multicastSocket2);
						multicastSocket2.setNetworkInterface(inter);
					}
				}

				if (result.size() > 0) {
					break;
				}
			} catch (Exception ex) {
				// Partial results are closed and cleared so the next pass starts from an empty
				// list.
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

	/**
	 * A failed join is printed and the loop moves on, but a failed setSoTimeout jumps to the outer
	 * catch and skips the remaining sockets.
	 */
	private final void construct(List multiCastSockets) {
		MulticastSocket multicastSocket;
		try {
			for (int i = 0; i < multiCastSockets.size(); i++) {
				multicastSocket = (MulticastSocket) multiCastSockets.get(i);
				multicastSocket.setSoTimeout(RESPONSE_TIMEOUT);
				try {
					multicastSocket.joinGroup(group);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception ends the loop silently. getInstance keeps returning the same object
	 * afterwards, with these sockets closed.
	 */
	public final void destruct(List multiCastSockets) {
		MulticastSocket multicastSocket;
		try {
			for (int i = 0; i < multiCastSockets.size(); i++) {
				multicastSocket = (MulticastSocket) multiCastSockets.get(i);
				multicastSocket.close();
				multicastSocket.disconnect();
			}
		} catch (Exception e) {
		}

	}

	public final void destruct() {
		destruct(multiCastSocketList);
	}

	/**
	 * Polls each socket in turn until about 5 s have passed and returns the first non-negative
	 * number from dkifLDNumber. The deadline is only checked between passes, and each receive can
	 * wait RESPONSE_TIMEOUT, so with two sockets a pass starting at 4.9 s can run to about 7.9 s.
	 * Timeouts and malformed packets throw and are skipped.
	 */
	protected int recvLDNumber(byte[] nasIP, byte[] nasMac) {

		MulticastSocket multicastSocket;
		long currentTime = System.currentTimeMillis();

		while ((System.currentTimeMillis() - currentTime) < 5000) {

			for (int i = 0; i < multiCastSocketList.size(); i++) {
				multicastSocket = (MulticastSocket) multiCastSocketList.get(i);

				try {
					byte[] bufRecv = recvPackage(multicastSocket);
					int ldNum = dkifLDNumber(bufRecv, nasMac);

					if (ldNum >= 0) {
						return ldNum;
					}
				} catch (Exception e) {
				}
			}
		}

		return -1;
	}

	/**
	 * Reads bytes 108 to 235 in the default charset, requires the prefix DKIF and bytes 28 to 33
	 * equal to the first six MAC bytes, then splits fields 1 and 3 on underscores. Trailing zero
	 * padding ends up in the last field, so field 3 parses only if another & follows it:
	 * "DKIF&a_2&b&c_3&" yields 3, while "DKIF&a_0&b&c_3&" yields -1. Missing fields throw to the
	 * caller.
	 */
	private final int dkifLDNumber(byte[] buf, byte[] nasMac) {
		String strData = new String(buf, 108, 128);
		String[] datas = strData.split("&");
		String prefix = datas[0];

		if ("DKIF".equals(prefix)) {
			for (int i = 28; i < 34; i++) {
				if (buf[i] != nasMac[i - 28]) {
					return -1;
				}
			}
		} else {
			return -1;
		}

		String pd = datas[1];
		String pdDatas[] = pd.split("_");
		String pdNum = pdDatas[1];

		if (Integer.parseInt(pdNum) <= 0) {
			return -1;
		}

		String ld = datas[3];
		String ldDatas[] = ld.split("_");
		String ldNum = ldDatas[1];

		return Integer.parseInt(ldNum);
	}

	/* Keeps the one-click listener thread running */
	protected volatile boolean ran = false;

	/**
	 * Starts a listener thread that polls all sockets while ran is set, while the calling thread
	 * blocks on console input. After ran is cleared, the listener stops once its current receive
	 * returns or times out. The method returns without waiting for it.
	 */
	protected void recvOneClick(byte[] nasIP, byte[] nasMac) {

		Thread oneClickThread = new Thread(new Runnable() {
			public void run() {
				MulticastSocket multicastSocket;

				while (ran) {
					for (int i = 0; i < multiCastSocketList.size(); i++) {
						multicastSocket = (MulticastSocket) multiCastSocketList
								.get(i);

						try {
							byte[] bufRecv = recvPackage(multicastSocket);

							if (isOneCliekBackup(bufRecv, nasMac)) {
								System.out
										.println("A One-Click button package received.");
							}
						} catch (Exception e) {
						}
					}
				}
			}
		});

		// Set before start so the thread's first loop check passes.
		ran = true;
		oneClickThread.start();
		// Listen until 'q' or end of input is read from the console
		try {
			do {
				int c = System.in.read();
				if (c < 0 || c == 'q') {
					break;
				}
			} while (true);
		} catch (IOException ex) {
		}
		ran = false;
	}

	/**
	 * True only for the prefix SERVER with a matching MAC at bytes 28 to 33. datas[1] is read
	 * before the prefix check, so a payload with no & throws instead of returning false, and the
	 * caller swallows it.
	 */
	private final boolean isOneCliekBackup(byte[] buf, byte[] nasMac) {
		String strData = new String(buf, 108, 128);
		String[] datas = strData.split("&");
		String prefix = datas[0];
		String ip = datas[1];

		if ("SERVER".equals(prefix)) {
			for (int i = 28; i < 34; i++) {
				if (buf[i] != nasMac[i - 28]) {
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * The default label shares the send block, so an unknown code reaches sendCommand, whose
	 * IOException becomes false. Any exception returns false. RECV_ONECLICK returns true once the
	 * console loop ends.
	 */
	public boolean invokeCommand(byte[] nasIP, byte[] nasMac, int command,
			Map inParams, Map outParams) {
		try {
			switch (command) {
			case COMMAND_FIND_NAS:
			case COMMAND_LOGIN:
			case COMMAND_NETWORK_SETTING:
			case COMMAND_SETUP_WIZARD:
			case COMMAND_DATE_TIME:
			default:
				sendCommand(nasIP, nasMac, command, inParams, outParams);
				break;
			case COMMAND_RECV_ONECLICK:
				recvOneClick(nasIP, nasMac);
				break;
			case COMMAND_RECV_DISK_NUMBER:
				sendCommand(nasIP, nasMac, command, inParams, outParams);
				int ldNum = recvLDNumber(nasIP, nasMac);
				// Stores -1 when no reply came within the window. outParams must be non-null here,
				// or the NullPointerException makes invokeCommand return false.
				outParams.put("ldNumber", new Integer(ldNum));
				break;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Builds an &-separated payload ending in a NUL and wraps it with makeMBootPacket. Each socket
	 * then sends the packet three times to each of two ports, six datagrams in all. FIND_NAS
	 * passes null address and MAC, so those fields stay zero.
	 */
	public void sendCommand(byte[] nasIP, byte[] nasMac, int command,
			Map inParams, Map outParams) throws IOException {
		String username, password;
		String hostname, ip, mask, gateway, dns1, dns2;
		String dateTimeSetting;
		String dkif;

		byte[] bufMBoot = null;

		switch (command) {
		case COMMAND_FIND_NAS:
			bufMBoot = makeMBootPacket(null, null, DATA_PREFIX.getBytes());
			break;
		case COMMAND_LOGIN:
			username = (String) inParams.get("username");
			password = (String) inParams.get("password");
			// A missing map entry is concatenated as the text "null".
			bufMBoot = makeMBootPacket(nasIP, nasMac, ("AUTH" + "&" + username
					+ "&" + password + "\0").getBytes());
			break;
		case COMMAND_NETWORK_SETTING:
			hostname = (String) inParams.get("hostname");
			ip = (String) inParams.get("ip");
			// DHCP sends x placeholders for mask, gateway and DNS. The last field is 0 here and 2
			// for the setup wizard, the only difference between the two commands.
			if (DATA_DHCP.equalsIgnoreCase(ip)) {
				bufMBoot = makeMBootPacket(nasIP, nasMac, ("WIZA" + "&"
						+ hostname + "&" + DATA_DHCP + "&x&x&x&x&0\0")
						.getBytes());
			} else {
				mask = (String) inParams.get("mask");
				gateway = (String) inParams.get("gateway");
				dns1 = (String) inParams.get("dns1");
				dns2 = (String) inParams.get("dns2");

				bufMBoot = makeMBootPacket(nasIP, nasMac, ("WIZA" + "&"
						+ hostname + "&" + ip + "&" + mask + "&" + gateway + "&"
						+ dns1 + "&" + dns2 + "&0\0").getBytes());
			}
			break;
		case COMMAND_SETUP_WIZARD:
			hostname = (String) inParams.get("hostname");
			ip = (String) inParams.get("ip");
			if (DATA_DHCP.equalsIgnoreCase(ip)) {
				bufMBoot = makeMBootPacket(nasIP, nasMac, ("WIZA" + "&"
						+ hostname + "&" + DATA_DHCP + "&x&x&x&x&2\0")
						.getBytes());
			} else {
				mask = (String) inParams.get("mask");
				gateway = (String) inParams.get("gateway");
				dns1 = (String) inParams.get("dns1");
				dns2 = (String) inParams.get("dns2");

				bufMBoot = makeMBootPacket(nasIP, nasMac, ("WIZA" + "&"
						+ hostname + "&" + ip + "&" + mask + "&" + gateway
						+ "&" + dns1 + "&" + dns2 + "&2\0").getBytes());
			}
			break;
		case COMMAND_DATE_TIME:
			// Uses the raw offset in whole hours, without daylight saving. Integer division
			// truncates, so a +5:30 zone (19800000 ms) gives 5.
			int timeZone = TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60;

			String gmt = "GMT";
			// Negative values carry their own minus sign, so -5 gives "GMT-5", and zero gives
			// "GMT0".
			if (timeZone > 0) {
				gmt += "+" + timeZone;
			} else {
				gmt += timeZone;
			}

			Calendar calendar = Calendar.getInstance();

			// Calendar.MONTH counts from zero, hence the +1.
			dateTimeSetting = "SEDA" + "&" + gmt + "&" + calendar.get(Calendar.YEAR) + "&"
					+ (calendar.get(Calendar.MONTH) + 1) + "&"
					+ calendar.get(Calendar.DAY_OF_MONTH) + "&"
					+ calendar.get(Calendar.HOUR_OF_DAY) + "&"
					+ calendar.get(Calendar.MINUTE) + "&"
					+ calendar.get(Calendar.SECOND) + "\0";
			bufMBoot = makeMBootPacket(nasIP, nasMac, dateTimeSetting
					.getBytes());
			break;
		case COMMAND_RECV_DISK_NUMBER:
			dkif = "DKIF" + "&" + "\0";
			bufMBoot = makeMBootPacket(nasIP, nasMac, dkif.getBytes());
			break;
		default:
			throw new IOException("No such command!");
		}

		// Both packets wrap the same buffer and differ only in destination port.
		DatagramPacket sendPacket1 = new DatagramPacket(bufMBoot, 0,
				bufMBoot.length, group, BOOTP_SEND_PORT1), sendPacket2 = new DatagramPacket(
				bufMBoot, 0, bufMBoot.length, group, BOOTP_SEND_PORT2);

		MulticastSocket multicastSocket;

		for (int i = 0; i < multiCastSocketList.size(); i++) {
			multicastSocket = (MulticastSocket) multiCastSocketList.get(i);
			multicastSocket.send(sendPacket1);
			multicastSocket.send(sendPacket1);
			multicastSocket.send(sendPacket1);
			multicastSocket.send(sendPacket2);
			multicastSocket.send(sendPacket2);
			multicastSocket.send(sendPacket2);
		}
	}

	/**
	 * Has no exit condition. It prints every received packet when sIPs is null; otherwise it
	 * prints only packets whose ciaddr bytes (offsets 12 to 15) match one comma-separated entry
	 * exactly.
	 */
	public void printBootPackage(String sIPs) {
		MulticastSocket multicastSocket;
		boolean printIt;
		String nasIP;

		while (true) {
			for (int i = 0; i < multiCastSocketList.size(); i++) {
				multicastSocket = (MulticastSocket) multiCastSocketList.get(i);

				try {
					byte[] bufRecv = recvPackage(multicastSocket);
					printIt = false;
					if (sIPs == null) {
						printIt = true;
					} else {
						nasIP = parseIP(bufRecv);
						if (nasIP != null) {
							// Entries are compared as written, so a space after a comma prevents a
							// match.
							String[] ips = sIPs.split(",");
							for (int j = 0; j < ips.length; j++) {
								if (nasIP.equals(ips[j])) {
									printIt = true;
									break;
								}
							}
						} else {
							printIt = true;
						}
					}
					if (printIt) {
						printBootPackage(System.out, bufRecv);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Always returns the full 300-byte buffer. Bytes beyond the received length stay zero, and
	 * longer datagrams are truncated. Throws on timeout after RESPONSE_TIMEOUT.
	 */
	public byte[] recvPackage(MulticastSocket multicastSocket)
			throws IOException {
		byte[] buf = new byte[300];
		DatagramPacket recvPacket = new DatagramPacket(buf, buf.length);
		multicastSocket.receive(recvPacket);

		return recvPacket.getData();
	}

	/**
	 * Turns the ciaddr bytes at offsets 12 to 15 into dotted text.
	 */
	private final String parseIP(byte[] buf) {
		byte[] bufIP = { buf[12], buf[13], buf[14], buf[15] };
		try {
			InetAddress ip = InetAddress.getByAddress(bufIP);
			return ip.getHostAddress();
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Lays out op, htype, hlen and hops at 0 to 3, xid at 4, the target address at 16, this host's
	 * address at 20, the MAC at 28, the request id at 44 and the payload at 108. Receivers read
	 * only 128 payload bytes (108 to 235), so longer text is cut off when parsed. Text past 192
	 * bytes runs off the 300-byte buffer and throws.
	 */
	public byte[] makeMBootPacket(byte[] ip, byte[] hwaddr, byte[] data) {
		byte[] bufMBoot = new byte[300];
		Arrays.fill(bufMBoot, (byte) 0);

		bufMBoot[0] = 0x02; // op
		bufMBoot[1] = 0x01; // htype
		bufMBoot[2] = 0x06; // hlen
		bufMBoot[3] = (byte) 0xff; // hops

		fillInteger(bufMBoot, 4, 0x12345678); // xid

		if (ip != null) {
			fillBytes(bufMBoot, 16, ip); /* yiaddr */
		}

		try {
			byte[] ipAddr = InetAddress.getLocalHost().getAddress();
			fillBytes(bufMBoot, 20, ipAddr); /* siaddr */
		} catch (UnknownHostException e) {
		}

		if (hwaddr != null) {
			fillBytes(bufMBoot, 28, hwaddr); /* chaddr */
		}

		fillString(bufMBoot, 44, REQUEST_ID);

		if (data != null) {
			fillBytes(bufMBoot, 108, data); /* file */
		}
		// The cookie fills 263 to 266, so the 0xff end marker lands at 267.
		fillBytes(bufMBoot, 236 + 27, MAGIC_COOKIE); /* vend */

		int length = 236 + 27 + MAGIC_COOKIE.length;

		bufMBoot[length] = (byte) 0xff;

		return bufMBoot;
	}

	/**
	 * Writes big-endian, so 0x12345678 becomes the bytes 0x12, 0x34, 0x56, 0x78.
	 */
	private final void fillInteger(byte[] buf, int idx, int value) {
		buf[idx++] = (byte) (value >> 24);
		buf[idx++] = (byte) (value >> 16);
		buf[idx++] = (byte) (value >> 8);
		buf[idx++] = (byte) value;
	}

	private final void fillShort(byte[] buf, int idx, short value) {
		buf[idx++] = (byte) (value >> 8);
		buf[idx++] = (byte) value;
	}

	/**
	 * Uses the platform default charset and does no bounds check.
	 */
	private final void fillString(byte[] buf, int idx, String value) {
		byte[] bufValue = value.getBytes();
		for (int i = 0; i < bufValue.length; i++) {
			buf[idx++] = bufValue[i];
		}
	}

	private final void fillBytes(byte[] buf, int idx, byte[] value) {
		for (int i = 0; i < value.length; i++) {
			buf[idx++] = value[i];
		}
	}

	/**
	 * Masks with 0xff so bytes print unsigned; byte -1 prints as 255.
	 */
	private final String printBytes(byte[] buf, int idx, int len) {
		StringBuffer s = new StringBuffer();
		for (int i = idx; i < idx + len; i++) {
			s.append((0xff & buf[i]) + " ");
		}
		return s.toString();
	}

	/**
	 * Casts each byte to a char, so zero padding prints as NUL characters.
	 */
	private final String printString(byte[] buf, int idx, int len) {
		StringBuffer s = new StringBuffer();
		for (int i = idx; i < idx + len; i++) {
			s.append((char) buf[i]);
		}
		return s.toString();
	}

	/**
	 * Prefixed to each dump zero-padded to ten digits, and increments once per printed packet.
	 */
	int cmdCnt = 0;

	/**
	 * Prints each header field at the offsets makeMBootPacket writes them.
	 */
	private void printBootPackage(PrintStream out, byte[] buf) {
		out.print(String.format("%010d: ", cmdCnt++));
		out.println("op:" + printBytes(buf, 0, 1));
		out.println("htype:" + printBytes(buf, 1, 1));
		out.println("hlen:" + printBytes(buf, 2, 1));
		out.println("hops:" + printBytes(buf, 3, 1));
		out.println("xid:" + printBytes(buf, 4, 4));
		out.println("secs:" + printBytes(buf, 8, 2));
		out.println("unused:" + printBytes(buf, 10, 2));

		out.println("ciaddr:" + printBytes(buf, 12, 4));
		out.println("yiaddr:" + printBytes(buf, 16, 4));
		out.println("siaddr:" + printBytes(buf, 20, 4));
		out.println("giaddr:" + printBytes(buf, 24, 4));
		out.println("chaddr:" + printBytes(buf, 28, 16));
		out.println("sname:" + printString(buf, 44, 64));
		out.println("file:" + printString(buf, 108, 128));
	}

	/**
	 * The result of invokeCommand is dropped. A null outParams is fine because the send commands
	 * never write to it.
	 */
	public static void networkSetting(byte[] ip, byte[] mac, String hostname,
			String newIP, String mask, String gateway, String dns1, String dns2) {
		BootPBox bootp = BootPBox.getInstance();

		Map inParams = new HashMap();
		inParams.put("hostname", hostname);
		inParams.put("ip", newIP);
		inParams.put("mask", mask);
		inParams.put("gateway", gateway);
		inParams.put("dns1", dns1);
		inParams.put("dns2", dns2);
		bootp.invokeCommand(ip, mac, BootPBox.COMMAND_NETWORK_SETTING,
				inParams, null);
	}

	public static void setupWizard(byte[] ip, byte[] mac, String hostname,
			String newIP, String mask, String gateway, String dns1, String dns2) {
		BootPBox bootp = BootPBox.getInstance();

		Map inParams = new HashMap();
		inParams.put("hostname", hostname);
		inParams.put("ip", newIP);
		inParams.put("mask", mask);
		inParams.put("gateway", gateway);
		inParams.put("dns1", dns1);
		inParams.put("dns2", dns2);
		bootp.invokeCommand(ip, mac, BootPBox.COMMAND_SETUP_WIZARD, inParams,
				null);
	}

	/**
	 * Returns -1 when no matching reply arrives in time or invokeCommand fails before storing a
	 * value.
	 */
	public static int getLDNumber(byte[] ip, byte[] mac) {
		BootPBox bootp = BootPBox.getInstance();
		Map outParams = new HashMap();

		bootp.invokeCommand(ip, mac, BootPBox.COMMAND_RECV_DISK_NUMBER, null,
				outParams);
		Integer ldNum = (Integer) outParams.get("ldNumber");

		return ldNum != null ? ldNum.intValue() : -1;
	}

	/**
	 * Prints packets whose ciaddr equals the given address, until the process is stopped.
	 */
	public static void main(String[] args) {
		BootPBox bootp = BootPBox.getInstance();
		bootp.printBootPackage("192.168.204.35");
		bootp.destruct();
	}
}
