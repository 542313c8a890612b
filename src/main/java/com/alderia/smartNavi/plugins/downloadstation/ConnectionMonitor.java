/*
 * Opens a TCP connection to the given host on port 4001, wraps it in a MessageBuffer and a
 * MessageEncoder, and sends a protocol-version message followed by a login message. A one-shot
 * timer makes the first attempt after 500 ms, and a second timer retries every 3 s while the
 * static connectionState is DISCONNECTED or SOCKET_OFF. Observers hear "Connected" after the login
 * send and "Socketoff" once per outage. The DownloadStation status label is written from the
 * constructor on, so it must exist beforehand.
 */
package com.alderia.smartNavi.plugins.downloadstation;

import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageBuffer;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectionMonitor extends Observable {

    Socket toNAS;
    InetAddress address;
    InetSocketAddress socketAddress;
    MessageEncoder msencoder;
    MessageBuffer msbuffer;
    boolean socketConnected;
    BufferedOutputStream bostream;
    /**
     * This flag is static and shared across instances. DISCONNECTED is assigned only when the
     * login send fails.
     */
    public static int connectionState;
    public static final int SOCKET_OFF = 0, SOCKET_ON = 1, DISCONNECTED = 2, CONNECTED = 3;
    byte[] checkbyte = {(byte) 1};
    Thread showMessage;
    private BufferedInputStream bistream;
    private final String mlDonkeyPassword = "";
    private final String mlDonkeyUsername = "admin";
    private Timer reconnectTimer;
    /**
     * Zero means the current outage has not been announced. The retry task sets it to 1 with its
     * first notice and initSocket resets it on success, so each drop sends "Socketoff" only once.
     */
    private int count = 0;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.downloadstation.resource/MainBundle");

    public ConnectionMonitor(String NASip) {

        try {
            address = InetAddress.getByName(NASip);
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }
        // If the lookup above failed, this address stays unresolved, and connect in initSocket
        // then throws an IOException that is handled as SOCKET_OFF.
        socketAddress = new InetSocketAddress(NASip, 4001);
        DownloadStation.status.setText(bundle.getString("Connecting to NAS"));
        Timer timer = new Timer();

        TimerTask task = new TimerTask() {
            public void run() {
                initSocket(new Socket());
                if (socketConnected) {
                    connectToNAS();
                }
            }
        };
        timer.schedule(task, 500);

        TimerTask reconnectTask = new TimerTask() {
            public void run() {
                if (connectionState == ConnectionMonitor.DISCONNECTED || connectionState == ConnectionMonitor.SOCKET_OFF) {
                    if (count == 0) {
                        count = 1;
                        setChanged();
                        notifyObservers("Socketoff");
                    }
                    initSocket(new Socket());

                    if (socketConnected) {
                        connectToNAS();

                    }
                }
            }
        };
        reconnectTimer = new Timer();
        // The first retry check comes 3 s after construction and repeats every 3 s until
        // stopProcess.
        reconnectTimer.schedule(reconnectTask, 3000, 3000);
    }

    public void resetSocket() {
        try {
            toNAS.close();
            // Blocks the caller's thread for three seconds before reconnecting; if no socket was
            // ever opened, the exception from close is logged and reconnection still proceeds.
            Thread.sleep(3000);
        } catch (Exception ex) {
            Logger.getLogger(ConnectionMonitor.class.getName()).log(Level.SEVERE, null, ex);
        }

        initSocket(new Socket());
        if (socketConnected) {
            connectToNAS();
        }
    }

    private void connectToNAS() {

        try {
            // An IOException here is printed, and the handshake still continues with the sends
            // below.
            msbuffer.readMessage();
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        Byte[] protocol = new Byte[4];
        for (int i = 0; i < protocol.length; i++) {
            protocol[i] = new Byte((byte) 0);
        }

        // The payload is four bytes, 40 followed by three zeros, sent with opcode 0.
        protocol[0] = new Byte((byte) 40);

        String[] pass = {"",
                    "admin"};

        try {

            // Send protocol version to mlDonkey through MessageEncoder class
            msencoder.send((short) 0, protocol);

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        try {

            // Send password to mlDonkey  through MessageEncoder class
            msencoder.send((short) 52, pass);
            // Observers hear "Connected" before connectionState is set, and only when the login
            // send did not throw.
            setChanged();
            notifyObservers("Connected");
            ConnectionMonitor.connectionState = CONNECTED;
        } catch (IOException ex) {
            ex.printStackTrace();
            ConnectionMonitor.connectionState = DISCONNECTED;
        }



    }

    public void initSocket(Socket socket) {
        try {
            // Initialize socket to connect to NAS
            socket.connect(socketAddress);
            toNAS = socket;
            toNAS.setKeepAlive(true);
            toNAS.setSoTimeout(30000);

            DownloadStation.status.setText(bundle.getString("NAS Connected"));
            bistream = new BufferedInputStream(toNAS.getInputStream());
            msbuffer = new MessageBuffer(bistream, this);
            msencoder = new MessageEncoder(toNAS);
            bostream = new BufferedOutputStream(toNAS.getOutputStream());
            socketConnected = true;
            // CONNECTED is set as soon as the socket opens, before any login; connectToNAS may
            // then lower it to DISCONNECTED, which the retry task picks up.
            ConnectionMonitor.connectionState = CONNECTED;
            count = 0;
        } catch (IOException ex) {
            // Handle io exception 
            System.out.println("NAS Disconnected~~~~~~~~~~~~~~~~~~~");

            DownloadStation.status.setText(bundle.getString("Unable to Connect to NAS"));
            socketConnected = false;
            ConnectionMonitor.connectionState = SOCKET_OFF;

        }

    }

    public Socket getSocket() {
        return toNAS;
    }

    public MessageEncoder getMessageEncoder() {
        return msencoder;
    }

    public MessageBuffer getMessageBuffer() {
        return msbuffer;
    }

    public void stopProcess() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
    }
}
