package com.borland.dspspb.util.misc;

/**
 * Callers passing false must handle a null result.
 */
public interface ProgressObserverProvider {

    /**
     *
     * @param force если true то функция гарантированно вернет ProgressObserver
     * @return ProgressObserver или null
     */
    public ProgressObserver getProgressObserver (boolean force);
}
