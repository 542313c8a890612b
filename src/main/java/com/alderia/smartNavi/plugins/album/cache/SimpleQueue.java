/*
 * A first-in, first-out queue over a LinkedList, optionally wrapped in a synchronized list.
 */
package com.alderia.smartNavi.plugins.album.cache;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Provide a simple queue structure
 */
public class SimpleQueue {

    private List internal = null;

    public SimpleQueue(boolean threadSafe) {
        if(threadSafe == true) {
            internal = Collections.synchronizedList(new LinkedList());
        }
        else {
            internal = new LinkedList();
        }
    }

    /**
     * New items go to the head. After pushing A and then B the list is [B, A], so pop returns A
     * first.
     */
    public void push(Object name) {
        internal.add(0, name);
    }

    /**
     * Returns null for an empty queue, so a stored null element cannot be told apart from an empty
     * queue.
     */
    public Object pop() {
        if(isEmpty()) {
            return null;
        }
        return internal.remove(internal.size() - 1);
    }

    public boolean isEmpty() {
        return internal.isEmpty();
    }

    public void clear() {
        internal.clear();
    }

    public int size() {
        return internal.size();
    }
}
