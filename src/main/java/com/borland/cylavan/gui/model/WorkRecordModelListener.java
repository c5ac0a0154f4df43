package com.borland.cylavan.gui.model;

/**
 * Listener notified of changes of the remaining work.
 */
public interface WorkRecordModelListener
{
    /**
     * The value is in hours. WorkRecordModel may report 0.0 when no matching record exists.
     */
    public abstract void updateRemainingWork(double remaining);
}
