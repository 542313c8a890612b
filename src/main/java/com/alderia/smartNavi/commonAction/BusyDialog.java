package com.alderia.smartNavi.commonAction;

import com.alderia.smartNavi.dialog.WaitDialog;

import java.awt.Frame;

/**
 * This class pop up only one BusyDialog in whole life time of MSN.
 * protect from multi-thread racing
 *
 */
public class BusyDialog {

    /**
     * One dialog is shared by every caller; it is created once with the singleton and reused for
     * each show.
     */
    private static WaitDialog wd = null;
    private static BusyDialog bd = null;
    public long  tStart    = 0;
    public long  tDuration = 0;

    private BusyDialog(){
        wd = new WaitDialog(null, true);
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public synchronized static BusyDialog getInstance(){
        if(bd == null)
            bd = new BusyDialog();

        return bd;
    }

    /**
     * Default time out is 60s
     *
     * @param parent
     */
    public synchronized void show(final Frame parent){
        show(parent, 60 * 1000);
    }

    /**
     *
     * @param parent
     * @param duration Time out for freeze the dialog.
     */
    public synchronized void show(final Frame parent, long duration){
        // While the dialog is already showing, a second caller only extends the remaining timeout
        // if its own is longer; it never opens a second dialog.
        if(wd.isVisible()){
            if(tDuration < duration)
                tDuration = duration;
            return;
        }

        tDuration = duration;
        tStart = System.currentTimeMillis();

        // setVisible on a modal dialog blocks until it closes, so it runs on its own thread and
        // show returns at once.
        Thread tShow = new Thread( new Runnable(){
            public void run(){
                wd.init(parent);
                wd.setVisible(true);
            }
        });
        tShow.start();

        Thread thDuration = new Thread( new Runnable(){
            public void run(){
                // The dialog is made visible on its own thread, so wait for it to appear before
                // counting down, giving up once the timeout has passed.
                while(!wd.isVisible() && System.currentTimeMillis() - tStart < tDuration){
                    try{
                        Thread.sleep(100);
                    }catch(InterruptedException ex){}
                }
                // Each pass subtracts the elapsed time from tDuration and restarts tStart, so the
                // budget counts down. For example, with 60000 ms left and 1000 ms elapsed, 59000
                // ms remain.
                while(wd.isVisible()){
                    long currentTime = System.currentTimeMillis();
                    long durationTime = currentTime - tStart;
                    // Once the remaining time is used up, the dialog is disposed and tDuration is
                    // reset to 0.
                    if(tDuration <= durationTime){
                        wd.dispose();
                        tDuration = 0;
                        return;
                    }
                    tDuration = tDuration - durationTime;
                    tStart = currentTime;


                    try{
                        Thread.sleep(1 * 1000);
                    }catch(InterruptedException ex){}
                }
            }
        });
        thDuration.start();
    }

    public void hide(){
        wd.dispose();
    }
}
