// Stand-in for the camera vendor SDK's frame queue (the vendor library cannot be had): a thread-safe
// FIFO; with a size set, adding to a full queue drops the oldest frame.
package com.velrevia.data;

import java.util.ArrayDeque;

public class FrameQueue {
    private final ArrayDeque<FrameData> queue = new ArrayDeque<>();
    private int mSize = 0;

    public synchronized void addLast(FrameData frame) {
        if (frame == null) return;
        if (mSize > 0 && queue.size() >= mSize) queue.pollFirst();
        queue.addLast(frame);
    }

    public synchronized FrameData removeHead() {
        return queue.pollFirst();
    }

    public synchronized int getCount() {
        return queue.size();
    }

    /** The number of frames still waiting (same count as getCount, as logged by the players). */
    public synchronized int getCountDataNew() {
        return queue.size();
    }

    public synchronized void removeAll() {
        queue.clear();
    }

    public synchronized void setmSize(int size) {
        mSize = size;
    }
}
