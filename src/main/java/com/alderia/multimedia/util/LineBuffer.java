/*
 * Two reader threads are started in the constructor. Each reads one stream line by line and pushes
 * each line onto the front of a shared LinkedList while holding the list's monitor. readLine takes
 * lines from the back of the list, so they come out in arrival order. Callers loop on readLine
 * until it returns null, which happens once the queue is empty and at least one reader thread has
 * ended.
 */
package com.alderia.multimedia.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Collects the lines of a process's standard and error output in one queue.
 */
public class LineBuffer {

    private Thread inThread = null;
    private Thread errThread = null;
    /**
     * The raw list serves as the queue and also as the lock that both readers and readLine
     * synchronize on. Only the reader threads add to it, and they add only Strings.
     */
    private LinkedList buffer = new LinkedList();

    public LineBuffer(final InputStream in, final InputStream err) {
        inThread = new Thread() {
            @Override
            public void run() {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                try {
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Adding under the list's lock keeps the two readers and readLine from
                        // changing the list at the same moment.
                        synchronized (buffer) {
                            buffer.addFirst(line);
                        }
                    }
                } catch (IOException ex) {
                    // A read failure ends this reader's loop, but lines it has already queued stay
                    // available to readLine.
                    Logger.getLogger(LineBuffer.class.getName()).log(Level.SEVERE, null, ex);
                    System.out.println("************************" + buffer.size());
                }
            }
        };
        errThread = new Thread() {
            @Override
            public void run() {
                BufferedReader reader = new BufferedReader(new InputStreamReader(err));
                try {
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        synchronized (buffer) {
                            buffer.addFirst(line);
                        }
                    }
                } catch (IOException ex) {
                    Logger.getLogger(LineBuffer.class.getName()).log(Level.SEVERE, null, ex);
                    System.out.println("************************" + buffer.size());
                }
            }
        };
        // Both readers start here, so output begins queuing as soon as the object exists.
        inThread.start();
        errThread.start();
    }

    public synchronized String readLine() {
        String result = null;
        int i = 1;
        while (true) {
            try {
                synchronized (buffer) {
                    // removeLast throws NoSuchElementException on an empty list, and the catch
                    // below treats that as "nothing queued yet".
                    result = (String) buffer.removeLast();
                }
                return result;
            } catch (Exception e) {
                // The method sleeps 100 ms and retries only while both readers are running. Once
                // either reader has stopped, an empty queue yields null, even if the other stream
                // still has output.
                if (inThread.isAlive() && errThread.isAlive()) {
                    System.out.println(buffer.size() + "" + "**************************************" + (i++));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(LineBuffer.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    return null;
                }
            }
        }
    }
}
