package com.alderia.smartNavi.plugins.album.ui.viewer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks in order on a fixed number of named daemon threads.
 */
public class WorkThreadQueue {

    private final ExecutorService pool;

    public WorkThreadQueue(final String name, int threads) {
        // Daemon threads do not keep the JVM alive; extra tasks wait in an unbounded queue.
        pool = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
