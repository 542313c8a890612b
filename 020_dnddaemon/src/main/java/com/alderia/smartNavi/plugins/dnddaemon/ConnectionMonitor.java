/*
 * Opens a socket to the given host on port 4001, logs in over it, and keeps retrying while the
 * link is down, reporting state to observers as strings. Half a second after construction, a
 * one-shot timer calls initSocket and, if that succeeds, connectToNAS. connectToNAS reads one
 * message and then sends the handshake and the credentials. A second timer checks disconnectflag
 * every ten seconds and repeats both steps when the flag is DISCONNECTED or SOCKET_OFF. Each
 * successful initSocket replaces the socket, buffer and encoder, so callers must fetch them again
 * through the getters after a reconnect.
 */
package com.alderia.smartNavi.plugins.dnddaemon;

import com.alderia.smartNavi.plugins.dnddaemon.model.mldonkey.utility.MessageBuffer;
import com.alderia.smartNavi.plugins.dnddaemon.model.mldonkey.utility.MessageEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 *  create the socket channel,check if connection is ok.
 * 
 */
public class ConnectionMonitor extends Observable {

    public Socket toNAS;
    InetAddress address;
    InetSocketAddress socketAddress;
    MessageEncoder msencoder;
    MessageBuffer msbuffer;
    Boolean socketConnected;
    BufferedOutputStream bostream;
    /**
     * Holds one of the four constants below. initSocket and connectToNAS set it, and the retry
     * task reads it.
     */
    public  int disconnectflag;
    public static final int SOCKET_OFF = 0;      //socket off.
    public static final int SOCKET_ON = 1;      //socket is on but not connected
    public static final int DISCONNECTED = 2;   //disconnected
    public static final int CONNECTED = 3;      //connected
    byte[] checkbyte = {(byte) 1};
    Thread showMessage;
    private BufferedInputStream bistream;
    private final String mlDonkeyPassword = "";
    private final String mlDonkeyUsername = "admin";

    private Timer timer2 = new Timer();     //check socket alive or not periodically
    private int count = 0;                  //set once the disconnection has been reported.
                                            //"Socketoff" is notified only
                                            //when count==0
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.downloadstation.resource/MainBundle");
    TimerTask connectionTask=null;

    /**
     * The first attempt runs after 500 ms. The retry task first runs after 3000 ms and then every
     * 10000 ms. Both run on their own timer threads, not on the caller's thread.
     */
    public ConnectionMonitor(String nasIP) {
        socketAddress = new InetSocketAddress(nasIP, 4001);
        Timer timer=new Timer("startSocket");
        TimerTask task=new TimerTask() {

            @Override
            public void run() {
                initSocket(new Socket());
                if (socketConnected == true) {
                    connectToNAS();
                }
            }
        };
        timer.schedule(task, 500);



        connectionTask = new TimerTask() {

            @Override
            public void run() {
              
                if (disconnectflag == ConnectionMonitor.DISCONNECTED || disconnectflag == ConnectionMonitor.SOCKET_OFF) {

             
                    // "Socketoff" is sent once per outage. count becomes 1 here and is cleared
                    // only by a successful initSocket, so failed retries every ten seconds stay
                    // silent.
                    if (count == 0) {
                        count = 1;
                        setChanged();
                        notifyObservers("Socketoff");
                    }
                    initSocket(new Socket());
                    if (socketConnected == true) {
                        connectToNAS();
                    }

                }

            }
        };
        timer2.schedule(connectionTask, 3000, 10000);


    }

    private void connectToNAS() {
        try {
            // One incoming message is read and discarded before the handshake. If that read fails,
            // the error is only printed and the handshake is still sent.
            msbuffer.readMessage();
        } catch (IOException ex) {

            ex.printStackTrace();
        }

        Byte[] protocol = new Byte[4];
        for (int i = 0; i < protocol.length; i++) {
            protocol[i] = 0;
        }
        // The payload becomes 40, 0, 0, 0 and is sent with opcode 0.
        protocol[0] = 40;
        String[] pass = {mlDonkeyPassword, mlDonkeyUsername};//password first, then user name
        try {

            msencoder.send((short) 0, protocol);
            msencoder.send((short) 52, pass);

            // Observers get "Connected" only when both sends return without an IOException. On
            // failure the flag becomes DISCONNECTED and the retry task reconnects within ten
            // seconds, but no notification is sent from here.
            setChanged();
            notifyObservers("Connected");
            disconnectflag = ConnectionMonitor.CONNECTED;


        } catch (IOException ex) {
            ex.printStackTrace();
            disconnectflag = ConnectionMonitor.DISCONNECTED;
        }
    }

    /**
     * On success the socket gets keep-alive and a 4000 ms read timeout, so a blocking read through
     * the buffer fails after four seconds with no data. New buffer and encoder objects wrap the
     * new streams, and count resets so the next outage is reported. On IOException the flag
     * becomes SOCKET_OFF, which the retry task picks up.
     */
    public void initSocket(Socket socket) {
        try {
            socket.connect(socketAddress);

            toNAS = socket;
            toNAS.setKeepAlive(true);
            toNAS.setSoTimeout(1000*4);
            bistream = new BufferedInputStream(toNAS.getInputStream());
            msbuffer = new MessageBuffer(bistream);     //read message
            msencoder = new MessageEncoder(toNAS);      //encoder
            bostream = new BufferedOutputStream(toNAS.getOutputStream());
            socketConnected = true;

            disconnectflag = ConnectionMonitor.CONNECTED;
            count = 0;


        } catch (IOException ex) {
           
            ex.printStackTrace();
            socketConnected = false;

            disconnectflag = ConnectionMonitor.SOCKET_OFF;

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

        // Only the retry timer stops; the socket is not closed here.
        timer2.cancel();
    }
}
