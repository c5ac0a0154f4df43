package com.caltalix.cae;

/**
 * This interface provides a way to monitor the progress of
 * the synchronization operation. Host applications wishing to
 * monitor progress should implement this interface. The number
 * and meaning of progress "ticks" is up to the implementation.
 */
public interface ProgressMonitor
{
    /**
     * Start a new progress run with the given number of divisions.
     *
     * @param divisions the number of progress divisions.
     */
    public void startHistory(int divisions);

    /**
     * Signal the next progress "tick" and update the
     * description to the specified string.
     */
    public void next(String description);

    /**
     * Determine whether the operation has been canceled.
     * The progress meter should return <code>true</code>
     * if it wants the synchronization operation to terminate
     * otherwise it should return <code>false</code>.
     */
    public boolean isCanceled();
}
