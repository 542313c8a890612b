/*
 * Queues backup and restore jobs (DoBackup or RsyncFile threads) and runs them on a fixed set of
 * daemon workers. Only one job runs at a time across all workers. The queue list is the shared
 * monitor: the three enqueue methods append and notify, and a worker takes the newest entry. That
 * worker waits until hasRunning is clear, claims it, starts the job and polls every 10 seconds
 * until the job ends or ProgressMonitor reports a cancel. setMainResource has to be called before
 * execute, which dereferences it.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.plugin.MainResource;

import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class DoBackupPool {

    private final int nThreads;
    private final PoolWorker[] threads;
    private final LinkedList queue;
    /**
     * Volatile because a worker clears it outside the queue lock while other workers read it while
     * waiting inside the lock.
     */
    private volatile boolean hasRunning = false;
    private MainResource mainResource;
    ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");

    /**
     * Each worker starts at once and blocks on the empty queue; being daemons, they do not keep
     * the JVM alive.
     */
    public DoBackupPool(int nThreads) {
        this.nThreads = nThreads;
        queue = new LinkedList();
        threads = new PoolWorker[nThreads];
        for (int i = 0; i < nThreads; i++) {
            threads[i] = new PoolWorker("worker" + i);
            threads[i].setDaemon(true);
            threads[i].start();
        }
    }

    public int getRemainingSchedule() {
        return queue.size();
    }

    public void setMainResource(MainResource mainResource) {
        this.mainResource = mainResource;
    }

    public void refreshBundle() {
        bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
    }

    /**
     * Shows a "Backup is start" notice for the NAS or DAS on the SmartSYNC pool. If a job is
     * already running, it also shows a non-modal notice, then queues the task, which waits until
     * the running job finishes.
     */
    public void execute(DoBackup task) {
        if (mainResource.isNAS()) {
            SmartSYNC.getThreadPool().execute(new Runnable() {

                public void run() {
                    SmartSYNC.showMessageBySmartSYNC(bundle.getString("Backup is start"), mainResource.getNASData().getIP());
                }
            });
        } else if (mainResource.isDAS()) {
            SmartSYNC.getThreadPool().execute(new Runnable() {

                public void run() {
                    SmartSYNC.showMessageBySmartSYNC(bundle.getString("Backup is start"), mainResource.getDASData().getVPDKey());
                }
            });
        }
        if (isRsyncProcessRunning()) {
            String message = bundle.getString("Rsync running");
            String[] options = {bundle.getString("OK")};
            final JOptionPane op = new JOptionPane(message);
            op.setOptions(options);
            op.setOptionType(JOptionPane.DEFAULT_OPTION);
            op.setMessageType(JOptionPane.INFORMATION_MESSAGE);
            final JDialog dialog = op.createDialog(mainResource.getRootFrame(), "Information");
            dialog.setModal(false);
            dialog.setAlwaysOnTop(false);
            // Checks once a second, at most three times, whether OK was chosen, then disposes the
            // dialog, so it closes after about three seconds.
            Thread showDialog = new Thread(new Runnable() {

                public void run() {
                    int time = 0;
                    while (time++ < 3) {
                        try {
                            Thread.sleep(1000);
                            if (bundle.getString("OK").equals((String) op.getValue())) {
                                break;
                            }
                        } catch (InterruptedException ex) {
                            break;
                        }
                    }
                    dialog.dispose();
                }
            });
            showDialog.start();
            // Non-modal, so this returns at once and the task is queued while the notice is still
            // showing.
            dialog.setVisible(true);
        }
        synchronized (queue) {
            queue.addLast(task);
            queue.notifyAll();
            updateBackupMonitor();
        }
    }

    /**
     * Same queueing as execute, with no start notice or busy dialog.
     */
    public void executeSchedule(DoBackup task) {
        synchronized (queue) {
            queue.addLast(task);
            queue.notifyAll();
            updateBackupMonitor();
        }
    }

    /**
     * Restore jobs are RsyncFile threads themselves; the worker waits on their own isAlive.
     */
    public void executeRestoreJob(RsyncFile rsyncFile) {
        synchronized (queue) {
            queue.addLast(rsyncFile);
            queue.notifyAll();
            updateBackupMonitor();
        }
    }

    private void updateBackupMonitor() {
        ProgressMonitor backupMonitor = ProgressMonitor.getInstance();
        backupMonitor.updateRemainingSchedule("" + queue.size());
    }

    public boolean isRsyncProcessRunning() {
        return hasRunning;
    }
    /**
     * Caches the last LED state sent, so a request goes out only on a change; since it starts
     * false, the first switch-off sends nothing.
     */
    private boolean isBlueLEDEnable = false;

    /**
     * Sends navi_switchLED with "1" or "0" to the resource's NAS; that NAS data must be present.
     */
    private void setBlueLEDEnable(boolean isEnable) {
        if (isBlueLEDEnable == isEnable) {
            return;
        }
        isBlueLEDEnable = isEnable;
        navi_ConnEngine engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
        engine.connect(mainResource.getNASData().getIP());
        engine.setIdent("navi_switchLED");
        if (isEnable) {
            engine.addData("switchled", "1");
        } else {
            engine.addData("switchled", "0");
        }
        engine.sendRequest();
    }

    private class PoolWorker extends Thread {

        PoolWorker(String name) {
            setName(name);
        }

        public void run() {
            boolean isDobackup = false;
            Thread job = null;
            while (true) {
                synchronized (queue) {
                    while (queue.isEmpty()) {
                        // While idle, a channel NAS gets its LED switched off.
                        if (mainResource != null && mainResource.isNAS() && mainResource.getNASData().isChannelNAS()) {
                            setBlueLEDEnable(false);
                        }
                        try {
                            queue.wait();
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Takes the most recently added job, e.g. with A, B and C queued, C runs
                    // first.
                    job = (Thread) queue.removeLast();
                    if (job instanceof DoBackup) {
                        isDobackup = true;
                    } else if (job instanceof RsyncFile) {
                        isDobackup = false;
                    }
                    /**
                     * If hasRunning is true, this task has to wait until old task has done.
                     */
                    while (hasRunning == true) {
                        try {
                            queue.wait(1000);
                        } catch (Exception ex) {
                        }
                    }
                    // Claimed while still holding the lock, so only one waiting worker can take
                    // over from a finished job.
                    hasRunning = true;

                }
                updateBackupMonitor();

                /**
                 * The SmartNAVI only allow user run one backup process.<br>
                 * If the hasRunning is true, it means there is a backup thread running.
                 */
                if (job != null) {
                    ProgressMonitor.getInstance().setIsBackupRunning(true);
                    hasRunning = true;
                    if (isDobackup) {
                        if (mainResource != null && mainResource.isNAS() && mainResource.getNASData().isChannelNAS()) {
                            setBlueLEDEnable(true);
                        }
                        job.start();
                        // A DoBackup thread ends soon after starting its RsyncFile, so the wait
                        // follows rsyncThreadIsAlive rather than the DoBackup thread itself.
                        while (((DoBackup) job).rsyncThreadIsAlive()) {

                            // A cancel only ends this wait; the loop does not stop the job thread.
                            if (!ProgressMonitor.getInstance().isCancel()) {
                                try {
                                    Thread.sleep(10000);
                                } catch (InterruptedException ex) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }

                        ProgressMonitor.getInstance().setIsCancel(false);//isCancel=true means the cancel button was pressed
                    } else {
                        job.start();
                        while (job.isAlive()) {
                            if (!ProgressMonitor.getInstance().isCancel()) {
                                try {
                                    Thread.sleep(10000);
                                } catch (InterruptedException ex) {
                                    break;
                                }

                            } else {
                                break;
                            }
                        }
                        ProgressMonitor.getInstance().setIsCancel(false);//isCancel=true means the cancel button was pressed
                    }
                    // Clearing the flag lets a worker waiting in the loop above claim the next job
                    // within a second.
                    hasRunning = false;
                    ProgressMonitor.getInstance().setIsBackupRunning(false);
                }

            }
        }
    }
}
