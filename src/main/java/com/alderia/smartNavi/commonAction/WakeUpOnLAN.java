/*
 * Sends Wake-on-LAN magic packets. A MAC address, given either as colon-separated hex text or as
 * raw bytes, becomes a buffer of six 0xFF bytes followed by sixteen copies of the address. That
 * buffer goes out as one UDP datagram to the limited broadcast address on port 9, once through
 * each network interface the system lists.
 */
package com.alderia.smartNavi.commonAction;

import com.alderia.smartNavi2.JDK6NetworkInterface;
import com.alderia.smartNavi2.Main;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Enumeration;

public class WakeUpOnLAN {
	
	public final static int WOL_PORT = 9;
    /**
     * Null if the broadcast address could not be resolved when the class loaded; the lookup's
     * exception is discarded.
     */
    public final static InetAddress WOL_HOST;
    
    static {
        InetAddress host = null;
        
        try {
            host = InetAddress.getByName("255.255.255.255");
        } catch (UnknownHostException e) {
        }
        
        WOL_HOST = host;
    }
    
    public static void wakeUp(String macAddress) {
        // Expects six hex fields separated by colons. Fewer fields throw
        // ArrayIndexOutOfBoundsException and extra fields are ignored. A non-hex field throws
        // NumberFormatException. None of these is caught here.
        String[] macAddresses = macAddress.split(":");
        byte[] addresses = new byte[6];
        // A field such as "e0" parses to 224; the mask keeps the low eight bits, and the byte cast
        // stores the value as -32.
        addresses[0] = (byte) (0xFF & Integer.parseInt(macAddresses[0], 16));
        addresses[1] = (byte) (0xFF & Integer.parseInt(macAddresses[1], 16));
        addresses[2] = (byte) (0xFF & Integer.parseInt(macAddresses[2], 16));
        addresses[3] = (byte) (0xFF & Integer.parseInt(macAddresses[3], 16));
        addresses[4] = (byte) (0xFF & Integer.parseInt(macAddresses[4], 16));
        addresses[5] = (byte) (0xFF & Integer.parseInt(macAddresses[5], 16));
        wakeUp(addresses);
    }
    
    public static void wakeUp(byte[] macAddress) {
        try {
            byte[] buf = prepareWakeUpBuffer(macAddress);
            Enumeration enu = NetworkInterface.getNetworkInterfaces();
            // Sends one packet on every interface so it reaches the target whatever network it is
            // on; a failure on one interface is printed and the remaining interfaces are still tried.
            while(enu.hasMoreElements()) {
                NetworkInterface inter = (NetworkInterface)enu.nextElement();
                // On Windows, interfaces that JDK6NetworkInterface.isInvalid reports are skipped.
                if(Main.IS_WINDOWS && JDK6NetworkInterface.isInvalid(inter)){
                	continue;
                }
                // A new socket is made for each interface and closed in finally, even when the
                // send fails.
                MulticastSocket s = null;
                try {
                    s = new MulticastSocket();
                    s.setNetworkInterface(inter);
                    DatagramPacket sendPacket
                        = new DatagramPacket(buf, buf.length, WOL_HOST, WOL_PORT);
                    s.send(sendPacket);
                } catch(Exception e) {
                    e.printStackTrace();
                } finally {
                    if(s != null) {
                        s.close();
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    protected static byte[] prepareWakeUpBuffer(byte[] macAddress) {
        // For a six-byte address the buffer is 6 + 16 * 6 = 102 bytes, and the loop copies the
        // address at offsets 6, 12, ..., 96, sixteen times. An empty array yields only the
        // six-byte header.
        byte[] buf = new byte[6 + 16 * macAddress.length];
        // 起始的6个字节为FF
        Arrays.fill(buf, 0, 6, (byte)0xFF);
        // 后面是16次目标电脑的MAC地址
        for(int i = 6; i < buf.length; i += macAddress.length) {
            System.arraycopy(macAddress, 0, buf, i, macAddress.length);
        }
        return buf;
    }
    
    
    /**
     * A manual run that sends one packet for a fixed six-byte address.
     */
    public static void main(String args[]) throws SocketException, IOException {
		byte[] mac = new byte[6];
		mac[0] = (byte) 0x00;
		mac[1] = (byte) 0x01;
		mac[2] = (byte) 0x55;
		mac[3] = (byte) 0xE0;
		mac[4] = (byte) 0x46;
		mac[5] = (byte) 0x00;
		
		WakeUpOnLAN.wakeUp(mac);
	}
}
