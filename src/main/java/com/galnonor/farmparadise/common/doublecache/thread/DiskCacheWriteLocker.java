package com.galnonor.farmparadise.common.doublecache.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per cache key, so writes of the same key run one after another; a key's lock is dropped
 * when nobody waits for it any more.
 */
public final class DiskCacheWriteLocker {
    private final Map<String, WriteLock> locks = new HashMap<>();

    public void acquire(String key) {
        WriteLock writeLock;
        synchronized (this) {
            writeLock = locks.get(key);
            if (writeLock == null) {
                writeLock = new WriteLock();
                locks.put(key, writeLock);
            }
            writeLock.interestedThreads++;
        }
        writeLock.lock.lock();
    }

    public void release(String key) {
        WriteLock writeLock;
        synchronized (this) {
            writeLock = locks.get(key);
            if (writeLock == null || writeLock.interestedThreads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, key: " + key);
            }
            if (--writeLock.interestedThreads == 0) {
                locks.remove(key);
            }
        }
        writeLock.lock.unlock();
    }

    private static final class WriteLock {
        final Lock lock = new ReentrantLock();
        int interestedThreads;
    }
}
