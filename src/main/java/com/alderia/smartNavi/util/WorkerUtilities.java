package com.alderia.smartNavi.util;

import com.alderia.smartNavi.commonAction.ThreadPool;

/**
 * Runs background work off the event thread on the program's worker pool; a task whose
 * name is already waiting is not queued twice.
 */
public class WorkerUtilities {

    /**
     * This is an eager singleton, so every caller shares the same pool of five threads.
     */
    private static final WorkerUtilities instance = new WorkerUtilities();
    private final ThreadPool pool = new ThreadPool(5);

    public static WorkerUtilities getInstance() {
        return instance;
    }

    public void invokeLater(Runnable runnable) {
        pool.execute(runnable);
    }

    /**
     * Tasks queued under the same name while one is still waiting are not queued twice.
     */
    public void invokeLater(String name, Runnable runnable) {
        pool.execute(name, runnable);
    }

    public void removeQueue() {
        pool.removeQueue();
    }
}
