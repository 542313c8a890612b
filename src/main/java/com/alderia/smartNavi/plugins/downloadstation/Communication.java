/*
 * Holds the message encoder and buffer handed in by the setters and, once initThread starts its
 * timer, sends a periodic poll through the encoder. Connection notices from an observed source are
 * recorded in the static isConnected flag. setMessageEncoder must be called before the first tick,
 * which fires one millisecond after initThread.
 */
package com.alderia.smartNavi.plugins.downloadstation;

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
    static boolean isConnected;
    private MainResource mainresource;
    private Timer timer = new Timer();

    public Communication(MainResource mainresource) {

        this.mainresource = mainresource;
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
     * Starts at 59 and is bumped to 60 by the first tick, so opcode 59 is sent only once per
     * instance.
     */
    int opCode = 59;

    public void initThread() {
        try {
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    try {
                        msencoder.send((short) 45, null);
                        msencoder.send((short) 46, null);

                        if (opCode == 59) {
                            opCode++;
                            msencoder.send((short) 59, null);
                        }

                    } catch (IOException ex) {
                        ex.printStackTrace();

                    }
                }
            };
            // Runs after 1 ms and then every 5000 ms. After stopProcess has cancelled the timer,
            // schedule throws IllegalStateException, which is swallowed, so initThread then does
            // nothing.
            timer.schedule(task, 1, 5000);
        } catch (java.lang.IllegalStateException e) {
        }
    }

    public void setMessageBuffer(MessageBuffer msbuffer) {
        this.msbuffer = msbuffer;
    }

    public void setMessageEncoder(MessageEncoder msencoder) {
        this.msencoder = msencoder;
    }

    public void stopProcess() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        String notice = arg.toString();
        // Any other notice leaves the flag unchanged; a null argument throws NullPointerException
        // from toString.
        if (notice.equals("Disconnected") | notice.equals("Socketoff")) {
            isConnected = false;
        } else if (notice.equals("Connected")) {

            isConnected = true;

        }
    }
}
