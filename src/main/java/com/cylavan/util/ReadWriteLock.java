/*
 * Wraps a reentrant read-write lock but exposes only the write side. acquireWriteLock waits up to
 * a timeout, and each successful acquire must be matched by one releaseWriteLock from the same
 * thread.
 */
package com.cylavan.util;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A lock that many readers may hold at once and one writer alone; the holder releases it with the
 * matching release call.
 */
public class ReadWriteLock
{
    private final ReentrantReadWriteLock m_lock = new ReentrantReadWriteLock();

    /**
     * Waits at most timeout milliseconds for the write lock; 0 only tries. Returns whether the
     * lock is now held.
     */
    public boolean acquireWriteLock(long timeout)
    {
        if (timeout <= 0)
            return m_lock.writeLock().tryLock();
        try
        {
            return m_lock.writeLock().tryLock(timeout, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag that the wait cleared, so callers can still see it, and
            // reports failure.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public void releaseWriteLock()
    {
        // Throws IllegalMonitorStateException if the current thread does not hold the write lock.
        m_lock.writeLock().unlock();
    }
}
