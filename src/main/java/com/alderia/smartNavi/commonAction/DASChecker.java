/*
 * Checks whether the device described by a MainResource's DASData is reachable, using native DSJNI
 * calls on a background thread while the calling thread shows a busy dialog and waits up to 45
 * seconds. The worker first tries identifyPromise for about five seconds, then falls back by
 * connection type. For USB on Windows it polls a static list of USB serials kept by addUSB and
 * removeUSB; for FireWire, or USB on Mac, it rescans the bus and selects the device by its VPD
 * key. All state is static and shared: mutex1 serializes checks and carries their finish signal,
 * while mutex links Windows device-arrival notices to later volume notices before the USB tree is
 * refreshed.
 */
package com.alderia.smartNavi.commonAction;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.TreeData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi2.Main;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class DASChecker {
	private static boolean isFinishrescan=false;    //  是否设备被rescan
    private static boolean foundDAS=false;  //是否找到das
    private static boolean isChecking=false;  //是否在Check
    private static boolean detected = false;  //Check完毕，是否找到das
    /**
     * Serves both as the lock around starting a check and as the monitor the worker notifies when
     * it ends; checkDASExistence waits on it.
     */
    private static final Boolean mutex1 = Boolean.TRUE;  //synchronized的相关

        /**
	 * Identify Promise device, retrying once per second.
	 * @param milliseconds how long to keep trying, in milliseconds
	 */
	public static boolean identifyDAS(long milliseconds){
		// A nonzero status from identifyPromise counts as found. With 2500 ms, calls run at about
		// 0, 1000 and 2000 ms; after the third sleep the loop ends and false is returned. A zero
		// or negative budget makes no call at all.
		long startTime = System.currentTimeMillis();
		while (System.currentTimeMillis() - startTime < milliseconds) {
			long iStatusCode = DSJNI.getInstance().identifyPromise();
			if (iStatusCode!=0) return true;
			try{
			    Thread.sleep(1000);
			}catch(Exception ex){
			    ex.printStackTrace();
			}
		}
		return false;
	}

        /**
         * Only one worker runs at a time. A call made while isChecking is set returns at once, and
         * its caller then waits for the running worker's signal instead.
         */
        protected static void checkDAS(final MainResource mr) {
	synchronized(mutex1){
	    if (isChecking)
	    {
		return;
	    }

	    isChecking = true;
	    detected = false;
        }

	Thread t = new Thread(new Runnable() {
	    public void run() {
		try {
		    boolean isUSB = mr.getDASData().isUSBDAS();
		    boolean is1394 = mr.getDASData().isFirewireDAS();
                    long currentTime = System.currentTimeMillis();
		    // Each connection-type branch first tries identifyPromise once a second for the first
		    // 5 seconds, counted from currentTime.
		    if (isUSB && Main.IS_WINDOWS) {
                        while (true) {
                            if (System.currentTimeMillis() - currentTime < 5000) {//5s
				long iStatusCode = DSJNI.getInstance().identifyPromise();
				if (iStatusCode!=0){
				    detected = true;
				    return;
				}
				try{
				    Thread.sleep(1000);
				}catch(Exception ex){
				    ex.printStackTrace();
				}
                            } else {
				// Past 5 seconds, USB on Windows polls the serial list every 3 seconds until 30
				// seconds have passed since the start; the serial is trimmed before the exact
				// match.
				while (System.currentTimeMillis() - currentTime < 30000) {//30s
				    System.out.println("checkDAS=====================map USB : " + listUSB);
				    if (containsUSB(mr.getDASData().getSNUSB().trim())) {
					detected = true;
					return;
				    }
				    try {
					Thread.sleep(3000);
				    } catch (InterruptedException ex) {
					ex.printStackTrace();
				    }
				}

				return;
                            }
                        }
		    }else if (is1394|| (isUSB && Main.IS_MAC)){
                        while (true) {

						if (System.currentTimeMillis() - currentTime < 5000) {//5s
				long iStatusCode = DSJNI.getInstance().identifyPromise();
				if (iStatusCode!=0){
				    detected = true;
				    return;
				}
				try{
				    Thread.sleep(1000);
				}catch(Exception ex){
				    ex.printStackTrace();
				}
				} else {
				// Past 5 seconds, FireWire or USB on Mac rescans the bus and tries to select the
				// device by its VPD key until 30 seconds have passed.
				String vpdKey = mr.getDASData().getVPDKey();
				while (System.currentTimeMillis() - currentTime < 30000) {//30s
					System.out.println("------------looping:" + System.currentTimeMillis());
					boolean canSetDAS = false;
					try {
						DSJNI.getInstance().scanBus(mr.getDASData().getConnectionType());
					} catch (NullPointerException ex) {
					    ex.printStackTrace();
                                            continue;
					}  finally{
					    // The 12-second pause runs after every scan, including when the scan
					    // throws and continue skips the rest of the pass. A pass started just
					    // before 30 seconds therefore ends past 40 seconds, close to the caller's
					    // 45-second wait.
					    Thread.sleep(12000);
					}

					List list = new ArrayList();
					DSJNI.getInstance().getDeviceSNList(list);
					// When no serials are found, selection is not attempted and the loop moves on
					// to the next scan.
					if (list.size() == 0) continue;
						canSetDAS = DSJNI.getInstance().setCurrentDeviceBySN(vpdKey);
					if (canSetDAS) {
						System.out.println("Found das....@v@...Lucky.........");
						detected = true;
						return;
					}
				}


				return;
                            }
                        }
		}

                        // Any other connection type gets two identifyPromise attempts, 5 seconds
                        // apart.
                        long iStatusCode = DSJNI.getInstance().identifyPromise();
			if (iStatusCode!=0){
			    detected = true;
			    return;
			}
			try{
			    Thread.sleep(5000);
			}catch(Exception ex){
			    ex.printStackTrace();
			}

			iStatusCode = DSJNI.getInstance().identifyPromise();
			if (iStatusCode!=0){
			    detected = true;
			}

		} catch (Exception e) {
		    e.printStackTrace();
		}finally{ isChecking = false;
		    synchronized(mutex1){
			mutex1.notifyAll();

		    }
		}
	    }
	});

	t.start();
    }

	/**
	 * @param mr
	 * @return if detected das
	 */

    public static boolean checkDASExistence(MainResource mr) {

	// A null resource or null data yields false without a check; safe mode counts as present
	// without a check.
	if (mr == null) {
	    return false;
	}
	if (mr.getDASData() == null) {
	    return false;
	}
	if (mr.getDASData().isSafeMode()) {
	    return true;
	}
	mr.displayBusyDialog();

	// mutex1 is held from starting the worker until wait releases it, so the worker's notifyAll,
	// which also needs mutex1, cannot fire before this thread is waiting.
	synchronized(mutex1){
	    checkDAS(mr);
	    try {
		// Returns on the worker's signal or after 45 seconds, whichever comes first.
		mutex1.wait(45000);
	    } catch (InterruptedException ex) {
		ex.printStackTrace();
	    }
	}
	mr.hideBusyDialog();

	// When nothing was detected, the error dialog is always shown. If the worker had already
	// finished, deviceNotFound is called and false is returned; if the 45-second wait ran out with
	// the worker still running, true is returned.
	if (!detected){
	    JOptionPane.showMessageDialog(mr.getRootFrame(),
			  mr.getDASData().getAlias() + " disconnected." , "Error",
			  JOptionPane.ERROR_MESSAGE);
	    if (!isChecking)
	    {
		mr.deviceNotFound();
	    } else{return true;}
	}
	return detected;
    }

    /**
     * Repeats the same guards, then delegates to the one-argument form; className does not affect
     * the result.
     */
    public static boolean checkDASExistence(MainResource mr, String className) {
	if (mr == null) {
	    return false;
	}

	if (mr.getDASData() == null) {
	    return false;
	}

	if (mr.getDASData().isSafeMode()) {
	    return true;
	}
	return checkDASExistence(mr);
    }



 //For USB
   private static final List listUSB = new ArrayList();
    /**
     * Status codes for windowsDeviceNotify: 1 means a device arrived and 0 that it left; other
     * values only log.
     */
    private static final int STATUS_USB_DEVICE_IN = 1; //in
    private static final int STATUS_USB_DEVICE_OUT = 0;//out
    private static final String TOKEN_USB_DEVICE ="|";
    private static final List syncList = new ArrayList();
    private static TreeData treeData = null;
    private static boolean isWaiting = false;
    private static final Boolean mutex = false;


    private static boolean isFirstScan = true;

    /**
     * Null, empty and already-present serials are ignored, so each serial appears once.
     */
    public static void addUSB(String usbSN) {
        synchronized (listUSB) {
            if ((usbSN == null) || ("".equals(usbSN))) { return; }
            if (listUSB.contains(usbSN)) { return; }

            listUSB.add(usbSN);
        }
    }

    /**
     * Matching uses equals on the stored strings; checkDAS passes a trimmed serial, while addUSB
     * stores the value as given.
     */
    public static boolean containsUSB(String usbSN) {
        return (listUSB.contains(usbSN));
    }

    public static void removeUSB(String usbSN) {
        synchronized (listUSB) {
            listUSB.remove(usbSN);
        }

    }

    public static void removeAllUSB() {
        synchronized (listUSB) {
            listUSB.clear();
        }
    }

    /**
     * The work runs on a new thread, so the caller returns at once; only ds decides the branch.
     */
    public static void windowsDeviceNotify(String ts, String dn, int ds) {
        final int deviceStatus = ds;
        Thread t = new Thread(new Runnable() {
            public void run() {

                switch(deviceStatus) {
                case STATUS_USB_DEVICE_IN:
                    System.out.println("windowsDeviceNotify - deivce status is : STATUS_USB_DEVICE_INININININININ");

                    // wait (up to 60 seconds) for the volume notification before updating
		    synchronized(mutex){
			try {
			    mutex.wait(60000);
			} catch (InterruptedException ex) {
			    ex.printStackTrace();
			}
		    }

			// The refresh is skipped when TreeData.getInstance returns null.
			treeData = TreeData.getInstance();
			if (treeData!=null)
			    treeData.updateUSBDevice();
		    break;

                // A removed device refreshes the tree at once, without waiting for any volume
                // notice.
                case STATUS_USB_DEVICE_OUT:
                    System.out.println("windowsDeviceNotify - deivce status is : STATUS_USB_DEVICE_OUTOUTOUTOUT");
                        	    treeData = TreeData.getInstance();
			    if (treeData!=null)
				treeData.updateUSBDevice();
                    break;
                default:
                    System.out.println("windowsDeviceNotify: No Such Status");
                }
            }
        });

        t.start();
    }

   private static final int STATUS_USB_VOLUME_IN = 1; //in
   private static final int STATUS_USB_VOLUME_OUT = 0;//out
    /**
     * Only the volume-arrival case does anything beyond logging: it wakes device-arrival threads
     * that are waiting on mutex.
     */
    public static void windowsVolumeNotify(String ts, int ds, long bitMask) {
        System.out.println("windowsVolumeNotify-------------"+" timeStamp:"+ts+", deviceStatus:"+ds+", bitMask:"+bitMask);
        Thread t = new Thread(new Runnable() {
            public void run() {
                String timeStampStr = ts;
                int deviceStatus = ds;

                switch(deviceStatus) {
                case STATUS_USB_VOLUME_IN:
                    System.out.println("windowsVolumeNotify: STATUS_USB_VOLUME_IN");
			try {
			    // The 5-second pause delays the tree refresh after the volume appears.
			    Thread.sleep(5000);
			} catch (InterruptedException ex) {}
		    synchronized(mutex){
			// notifyAll wakes every waiting device-arrival thread. A notice sent while no thread
			// is waiting is not kept, so a device that arrives later waits the full 60 seconds.
			mutex.notifyAll();
		    }

                    break;
                case STATUS_USB_VOLUME_OUT:
                    System.out.println("windowsVolumeNotify: STATUS_USB_VOLUME_OUT");
                    break;
                default:
                    System.out.println("windowsVolumeNotify: No Such Status");
                }
            }
        });
        t.start();
    }

}
