/*
 * Keeps a TCP link open to the mldonkey GUI port on the NAS and reports its state to observers as
 * string notices. The constructor starts two timers. One makes a single attempt after 500 ms. The
 * other checks the state every 10 s and retries while the link is down. A successful attempt opens
 * the socket, builds a fresh MessageBuffer and MessageEncoder, sends the handshake and notifies
 * "Connected". Observers then fetch the new encoder and buffer through the getters. stopProcess
 * cancels both timers and closes the streams and socket.
 */
package com.alderia.smartNavi.plugins.dnddaemon;

import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageBuffer;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

public class ConnectionMonitor extends Observable {
    
    ResourceBundle bundle =ResourceBundle.getBundle("com/alderia/smartNavi/plugins.dnddaemon.resource/MainBundle");
    Socket skNASSocket;
    InetSocketAddress socketAddress;
    MessageEncoder msencoder;
    MessageBuffer msbuffer;
    boolean blSocketConnected;
    BufferedOutputStream bostream;
    /**
     * Holds one of the constants below and is written from both timer threads. It starts at 0,
     * which equals SOCKET_OFF, so the reconnect task treats the monitor as down until an attempt
     * succeeds.
     */
    public int iConnectionState;
    
    public static final int SOCKET_OFF = 0;
    public static final int SOCKET_ON = 1;
    public static final int DISCONNECTED = 2;
    public static final int CONNECTED = 3;
    byte checkbyte[] = {1};
    Thread thShowMessage;
    private BufferedInputStream bistream;
    private final String mlDonkeyPassword = "";
    private final String mlDonkeyUsername = "admin";
    /**
     * Latch that lets the reconnect task send "Socketoff" only once per outage. initSocket resets
     * it to 0 on success.
     */
    private int count = 0;
    
    private Timer tConnectTimer;
    private TimerTask ttConnectTask;
    private Timer tReconnectTimer;
    private TimerTask ttReconnectTask;
    
    /**
     * The port comes from DnDDaemon.iMlDonkeyPort when the monitor is built. Both timers start
     * here, so no separate start call exists.
     */
    public ConnectionMonitor(String nasIP) {
        socketAddress = new InetSocketAddress(nasIP,
                DnDDaemon.iMlDonkeyPort);
        
        tConnectTimer = new Timer();
        ttConnectTask = new TimerTask() {
            public void run() {
                initSocket();
                if (blSocketConnected) {
                    connectToNAS();
                }
            }
        };
        tConnectTimer.schedule(ttConnectTask, 500);
        
        tReconnectTimer = new Timer();
        ttReconnectTask = new TimerTask() {
            public void run() {
                // Only DISCONNECTED and SOCKET_OFF trigger a retry; while CONNECTED, each tick
                // does nothing.
                if (iConnectionState == DISCONNECTED || iConnectionState == SOCKET_OFF) {
                    // Example: on the first failed tick, count goes 0 to 1 and "Socketoff" is
                    // sent. Later failed ticks skip the notice until a successful initSocket sets
                    // count back to 0.
                    if (count == 0) {
                        count = 1;
                        setChanged();
                        notifyObservers("Socketoff");
                    }
                    
                    initSocket();
                    if (blSocketConnected) {
                        connectToNAS();
                    }
                }
                
            }
        };
        // The first check runs after 3 s, then one every 10 s.
        tReconnectTimer.schedule(ttReconnectTask, 3000, 10000);
    }
    
    /**
     * First reads one message from the server. An IOException there is only printed and the
     * handshake still goes ahead. Then it sends opcode 0 with four bytes, the first 0x28 and the
     * rest zero, followed by opcode 0x34 with the two credential strings.
     */
    private void connectToNAS() {
        try {
            msbuffer.readMessage();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        
        // Byte wrappers are used because the encoder takes an Object array.
        Byte protocol[] = new Byte[4];
        for (int i = 0; i < protocol.length; i++) {
            protocol[i] = new Byte( (byte) 0x0);
        }
        protocol[0] = new Byte( (byte) 0x28);
        
        // The encoder gets the password first, then the user name.
        String[] pass = {
            mlDonkeyPassword,
            mlDonkeyUsername};
        
        // send the protocol version, then the login
        try {
            msencoder.send((short) 0, protocol);
            msencoder.send((short) 0x34, pass);
            
            // Without setChanged, notifyObservers does nothing. Observers run synchronously on
            // this timer thread and read the encoder and buffer through the getters.
            setChanged();
            notifyObservers("Connected");
            iConnectionState = CONNECTED;
            
        }
        catch (IOException ex) {
            ex.printStackTrace();
            // A failed handshake sets iConnectionState to DISCONNECTED, so the reconnect task retries it,
            // and shows a modal dialog from the timer thread.
            iConnectionState = DISCONNECTED;
            JOptionPane.showMessageDialog(null,
                    bundle.getString("Cannot connect to nas, please check network or port mapping setting"),
                    bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Each call builds a new socket, buffer and encoder, so observers must fetch them again after
     * every "Connected". connect has no timeout and blocks until it succeeds or fails.
     */
    public void initSocket() {
        try {
            
            skNASSocket = new Socket();
            skNASSocket.connect(socketAddress);
            
            skNASSocket.setKeepAlive(true);
            // Any read that blocks longer than 4000 ms throws SocketTimeoutException; DnDDaemon's
            // reader loop treats that as a lost connection.
            skNASSocket.setSoTimeout(4000);
            bistream =
                    new BufferedInputStream(skNASSocket.getInputStream());
            
            msbuffer = new MessageBuffer(bistream);
            msencoder = new MessageEncoder(skNASSocket);
            bostream =
                    new BufferedOutputStream(skNASSocket.getOutputStream());
            blSocketConnected = true;
            // The state is set to CONNECTED as soon as the socket opens, before the handshake in
            // connectToNAS.
            iConnectionState = CONNECTED;
            count = 0;
            
        }
        catch (IOException ex) {
            ex.printStackTrace();
            blSocketConnected = false;
            // SOCKET_OFF makes the reconnect task try again on its next tick.
            iConnectionState = SOCKET_OFF;
        }
    }
    
    public Socket getSocket() {
        return skNASSocket;
    }
    
    public MessageEncoder getMessageEncoder() {
        return msencoder;
    }
    
    public MessageBuffer getMessageBuffer() {
        return msbuffer;
    }
    
    /**
     * The timers are cancelled before the streams and socket close, so no retry can reopen the
     * link afterwards. Each close has its own try, so one failure does not skip the others.
     */
    public void stopProcess() {
        if (ttConnectTask != null) {
            ttConnectTask.cancel();
        }
        if(tConnectTimer!=null)
        {
            tConnectTimer.cancel();
        }
        
        if (ttReconnectTask != null) {
            ttReconnectTask.cancel();
        }
        if(tReconnectTimer!=null)
        {
            tReconnectTimer.cancel();
        }
        try {
            if(bistream!=null)
            {
                bistream.close();
            }
        }
        catch(Exception e)
        {e.printStackTrace();
        }
        try {
            if(bostream!=null)
            {
                bostream.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(skNASSocket!=null)
            {
                if(!skNASSocket.isClosed())
                {
                    skNASSocket.close();
                }
            }
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
    }
}
