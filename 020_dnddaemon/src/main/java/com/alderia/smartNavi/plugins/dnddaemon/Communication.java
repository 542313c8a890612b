/*
 * Holds the message buffer and encoder handed in from outside and sends messages through that
 * encoder. Once initThread runs, a task on the shared schedule timer sends two fixed requests
 * every three seconds. Observer notifications carrying the strings "Disconnected", "Socketoff" or
 * "Connected" update a shared connection flag. setMessageEncoder must be called before sendContent
 * or the timed task use the encoder.
 */
package com.alderia.smartNavi.plugins.dnddaemon;

import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugins.dnddaemon.model.mldonkey.utility.MessageBuffer;
import com.alderia.smartNavi.plugins.dnddaemon.model.mldonkey.utility.MessageEncoder;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 *  multithread control
 * 
 */
public class Communication implements Observer {

    MessageBuffer msbuffer;
    MessageEncoder msencoder;
    /**
     * Static, so every instance shares it; only update writes it.
     */
    static boolean isConnected;
    private MainResource mainresource;
    private Timer timer=null;
    private boolean isInited=false;

    public Communication(MainResource mainresource) {

        this.mainresource=mainresource;
        timer=mainresource.getScheduleTimer();
    }

    public MessageBuffer getMessageBuffer() {
        return msbuffer;
    }

    public MessageEncoder getMessageEncoder() {
        return msencoder;
    }

    public void sendContent(short opcode, Object[] object) throws IOException {

        msencoder.send(opcode, object);
    }

    /**
     * this task periodically asks upper layer some questions, in order
     * to know if it is still alive
     */
    TimerTask task=null;
    public void initThread() {

        // The isInited guard means repeated calls schedule one task only. That task first runs
        // after 1 ms and then every 3000 ms.
        if(!isInited) {
            task=new TimerTask() {

                @Override
                public void run() {
                    try {
                        // Both sends share one try, so a failure of the first skips the second for
                        // this period; the next period tries again.
                        msencoder.send((short) 45, null);
                        msencoder.send((short) 46, null);
                    } catch (IOException ex) {
                    }
                }
            };

            timer.schedule(task, 1, 3000);
            isInited=true;
        }

    }

    public void setMessageBuffer(MessageBuffer msbuffer) {
        this.msbuffer=msbuffer;
    }

    public void setMessageEncoder(MessageEncoder msencoder) {

        this.msencoder=msencoder;
    }

    public void stopProcess() {

        // Only the task is cancelled. The timer belongs to MainResource and keeps running, and
        // isInited stays true, so initThread will not schedule again.
        if(task!=null)
            task.cancel();
    }

    public void update(Observable o, Object arg) {

        // arg must not be null because toString is called on it. Any other string leaves
        // isConnected unchanged.
        String temp=arg.toString();
        if(temp.equals("Disconnected") | temp.equals("Socketoff")) {
            isConnected=false;
        } else if(temp.equals("Connected")) {
            isConnected=true;
        }


    }
}
