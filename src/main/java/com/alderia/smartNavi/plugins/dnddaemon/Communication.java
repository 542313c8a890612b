/*
 * Tracks whether the mldonkey link is up and, once started, polls the server on a timer. It
 * listens to string notices from ConnectionMonitor and sets a shared static flag from them.
 * DnDDaemon injects the current MessageEncoder and MessageBuffer on each connection. initThread
 * then sends two fixed opcodes every three seconds until stopProcess cancels the timer.
 * setMessageEncoder must come before initThread, because the timer task uses msencoder directly.
 */
package com.alderia.smartNavi.plugins.dnddaemon;

import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageBuffer;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class Communication implements Observer {
    MessageBuffer msbuffer;
    MessageEncoder msencoder;
    /**
     * Static, so every instance shares one flag; only update() writes it.
     */
    static boolean isConnected;
    private MainResource mainresource;
    private Timer timer = null;
    /**
     * Stops initThread from starting a second poll timer on this instance when DnDDaemon calls it
     * again on each reconnect.
     */
    private boolean isInited = false;
    private Timer tConnectTimer;
    private TimerTask ttConnectTask;
    
    public Communication(MainResource mainresource) {
        this.mainresource = mainresource;
        timer = mainresource.getScheduleTimer();
    }
    
    public MessageBuffer getMessageBuffer() {
        return msbuffer;
    }
    
    public MessageEncoder getMessageEncoder() {
        return msencoder;
    }
    
    /**
     * Hands the message straight to the current encoder; an IOException reaches the caller.
     */
    public void sendContent(short opcode, Object content[]) throws
    IOException {
        msencoder.send(opcode, content);
    }
    
    public void initThread() {
        if (!isInited) {
            tConnectTimer = new Timer();
            ttConnectTask = new TimerTask() {
                public void run() {
                    // The IOException is swallowed because an uncaught exception in a
                    // java.util.Timer task kills the timer thread and would end all later polls.
                    try {
                        msencoder.send((short) 45, null);
                        msencoder.send((short) 46, null);
                    }
                    catch (IOException ex) {
                    }
                }
            };
            // A delay of 0 and a period of 3000 ms means the first pair goes out at once, then
            // every 3 s.
            tConnectTimer.schedule(ttConnectTask, 0, 3000);
            isInited = true;
        }
    }
    
    public void setMessageBuffer(MessageBuffer msbuffer) {
        this.msbuffer = msbuffer;
    }
    
    public void setMessageEncoder(MessageEncoder msencoder) {
        this.msencoder = msencoder;
    }
    
    /**
     * Both null checks are needed because initThread may never have run.
     */
    public void stopProcess() {
        if (ttConnectTask != null) {
            ttConnectTask.cancel();
        }
        if (tConnectTimer != null) {
            tConnectTimer.cancel();
        }
    }
    
    /**
     * arg must be non-null. "Disconnected" and "Socketoff" clear the flag, "Connected" sets it,
     * and any other notice leaves it as it is.
     */
    public void update(Observable o, Object arg) {
        String notice = arg.toString();
        if (notice.equals("Disconnected") || notice.equals("Socketoff")) {
            isConnected = false;
        } else if (notice.equals("Connected")) {
            isConnected = true;
        }
    }
}
