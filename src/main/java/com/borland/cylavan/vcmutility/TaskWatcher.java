package com.borland.cylavan.vcmutility;

/**
 * TaskWatcher is a utility class that watches a user task and reports on its
 * progress at regular intervals.  TaskWatcher is always used by creating a
 * subclass that implements the "report" method.
 * <p>
 * After creating a watcher class and an instance, call start() to begin the
 * watch.  Specify the reporting interval when creating the instance.  Call
 * shutDown when the task completes.  Or, call cancel, and use isCanceled to
 * check whether the watch has been canceled.
 */
abstract class TaskWatcher extends Thread
{
    //========================================================================
    // Instance data
    //========================================================================

    /**
     * How often to call the subclass' report method, in milliseconds.
     */
    private long m_reportFreqMillis = 1000L;

    /**
     * Has true when the user wants the task watcher thread to stop, can be
     * set through shutDown or cancel.
     */
    private boolean m_bStop;

    /**
     * TaskWatcher can be shutdown before the watcher thread runs.  So, it
     * remembers the running status for shutDown to use.
     */
    private boolean m_bRunning;

    /**
     * Set only by calling cancel.
     */
    private boolean m_bCanceled;

    //========================================================================
    // Ctor
    //========================================================================

    /**
     * Creates an instance of task watcher and sets the reporting frequency.
     *
     * @param threadName Used as the thread name, never null.
     *
     * @param reportFreqMillis Frequency to call the report method.
     */
    TaskWatcher(String threadName, long reportFreqMillis)
    {
        // The thread is not started here; callers must call start(). The interval goes straight to
        // Thread.sleep, which rejects negative values.
        super(threadName);
        this.m_reportFreqMillis = reportFreqMillis;
    }

    //========================================================================
    // Public Interface
    //========================================================================

    /**
     * Called by the watcher thread to generate a progress report for the
     * task being monitored.
     * Runtime exceptions thrown here are caught and printed by the watcher
     * thread.
     */
    abstract void report();

    /**
     * Stops the watcher thread: interrupts it and waits for it to end.
     * Must be called to clean up the watcher.
     */
    void shutDown()
    {
        // The flag is set before the running check. A thread started after shutDown then leaves
        // its loop at the first test.
        this.m_bStop = true;

        // Before run sets m_bRunning, no join happens. The thread may still start, but it exits at
        // once because m_bStop is already set.
        if (!this.m_bRunning)
        {
            return;
        }

        // Signal the thread, and wait for the thread to die.

        this.interrupt();
        // The interrupt wakes the sleep so shutdown does not wait a full interval. A report
        // already in progress finishes before join returns.
        try
        {
            this.join();
        }
        catch (InterruptedException e)
        { /* NOP, abort */ }

        this.m_bRunning = false;
    }

    /**
     * Cancel the task being monitored.  This calls shutDown, and sets
     * the m_bCanceled field.  Use isCanceled to determine if the process
     * has been canceled.
     */
    void cancel()
    {
        // The flag is set before shutDown, so isCanceled is already true while the watcher is
        // stopping.
        this.m_bCanceled = true;
        this.shutDown();
    }

    /**
     * Returns true if cancel has been called.
     */
    boolean isCanceled()
    {
        return this.m_bCanceled;
    }

    //========================================================================
    // Thread Overrides
    //========================================================================

    /**
     * Thread operations, loop until this thread is stopped.
     */
    @Override
    public void run()
    {
        // Set by the watcher thread itself. shutDown relies on it to decide whether join is
        // needed.
        this.m_bRunning = true;

        while (!this.m_bStop)
        {
            try
            {
                // The first report comes one interval after start. A task that ends sooner gets no
                // report. An interrupt skips that round's report.
                sleep(this.m_reportFreqMillis);
                this.report();
            }
            catch (InterruptedException e)
            {
                // Woken up early; the loop condition decides whether to stop.
            }
            catch (RuntimeException e)
            {
                // Don't let a report exception kill the watcher thread.
                System.out.println("'" + this.getName()
                                    + "' watcher thread error on 'report': " + e);
            }
        }
    }
}
