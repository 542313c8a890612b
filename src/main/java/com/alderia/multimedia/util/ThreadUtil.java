/*
 * Static helpers that shut down an external process by closing its three streams and destroying
 * it, and that wait for a thread by polling.
 */
package com.alderia.multimedia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ThreadUtil {

    /**
     * Closes the process's streams and destroys it.
     */
    public static final void destory(Process process) {
        if (process == null) return;
        InputStream in = process.getInputStream();
        InputStream err = process.getErrorStream();
        OutputStream out = process.getOutputStream();
        try {
            // The streams are closed in this order. If one close throws, the remaining closes are
            // skipped, but process.destroy below still runs.
            if (in != null) in.close();
            if (err != null) err.close();
            if (out != null) out.close();
        } catch (IOException ex) {
            Logger.getLogger(ThreadUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        process.destroy();
    }

    /**
     * Polls until the thread has finished.
     */
    public static final void waitFor(Thread thread) {
        // isAlive is checked every 200 ms. Interruptions are swallowed, so the method returns only
        // once the thread has ended.
        while (thread.isAlive()) {
            try {
                Thread.sleep(200);
            } catch (Exception ex) {
            }
        }
    }
}
