package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;

//-------------------------------------------------------------------------
// Status control interface
//-------------------------------------------------------------------------

/**
 * Interface for displays progress while waiting for an operation to complete. 
 */
public interface IStatusControl {

    /** Determine if the operation has been canceled 
     *
     * @return true if the operation has been canceled
     */
    public boolean isCanceled();

    /** Set the status of the operation -- canceled
     *
     * @param value true means the operation was canceled, false means it was not 
     */
    public void setCanceled(boolean value);

    /**
     * Can this operation be canceled. 
     *
     * @return true if the operation can be canceled, false otherwise . 
     */
    public boolean isVetoable();

    /** Start the work 
     *
     * @param displayString The display string that will include progress info
     * @param maxValue  The maximum value in the progress range, where work is considered "done" if progress is >= maxValue
     * @param isVetoable  a flag to determine if the operation can be canceled by the end user or not
     * @param r the runnable for the work to be done in a secondary thread.  
     */
    public void start(String displayString, int maxValue, boolean isVetoable, Runnable r);

    /** Test whether we have started or not i.e. has start() been called
     *
     * @return true if the status control has been started
     */ 
    public boolean isStarted();

    /**
     * Sleep for a bit waiting for the start of work.
     */
    public void waitForStart();

    /** Advances to the next step with the specified display text.
     *
     * @param text the new display text
     */
    public void next(String text);        

    /** Set the display text
     *
     * @param text the new text to display in the progress bar
     */
    public void setText(String text);

    /** 
     * Set the maximum limit of the progress bar
     */
    public void setCount(int count);

    /**
     * Get the maximum limit of the progress bar
     */
    public int getCount();

    /**
     * Queue a runnable to be run later on the event thread
     *
     * @param r the runnable to be run at some time on the event thread
     */
    public void queueRunnable(Runnable r);

    /**
     * Append a runnable to the END of the queue. 
     *
     * @param r the runnable to be run at some time on the event thread
     */
    public void stackLastRunnable(Runnable r);

    /**
     * Determine if the runnable queue is empty or not
     *
     * @return true if the queue is empty, false otherwise.
     */
    public boolean isQueueEmpty();

    /**
     * Sets the secondary description shown with the progress display.
     */
    public void setSubDisplay(String description);   

    /** Called when the work is done
     */
    public void done();

    /**
     * Determine if the current thread is the ActionRunner's thread or not
     *
     * @return true if the current thread is the ActionRunner's thread, false otherwise
     */
    public boolean isActionRunnerThread();

    /** Get the action runner's error handler so error handling may be client specific
     *
     */
    public ErrorHandler getErrorHandler();

    /**
     * Drops the runnables still waiting in the queue. isQueueEmpty is true once the queue has no
     * runnables left.
     */
    public void clearQueue();
}
