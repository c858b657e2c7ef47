// Stand-in for the camera vendor SDK's worker thread base (the vendor library cannot be had).
package com.velrevia.base;

public class HiThread extends Thread {
    public boolean isRunning = false;
    private final Object lock = new Object();

    public void startThread() {
        isRunning = true;
        start();
    }

    public void stopThread() {
        isRunning = false;
        weakup();
    }

    /** Ends a pending sleep(int) early. */
    public void weakup() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /** Waits up to ms milliseconds or until weakup(); never throws. */
    public void sleep(int ms) {
        if (ms <= 0) return;
        synchronized (lock) {
            try {
                lock.wait(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
