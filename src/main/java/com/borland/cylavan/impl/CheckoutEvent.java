package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CheckoutRequest;

import java.util.EventObject;

/**
 * This Event is created by the CheckoutManager to indicate certain states in the checkout process.
 */
public final class CheckoutEvent extends EventObject
{
    private CheckoutManager m_COManager;
    private CheckoutRequest m_checkoutRequest;
    private CheckoutOptions m_checkoutOptions;

    private boolean m_bIsFinished;
    private boolean m_bIsSuccessful;
    private boolean m_bIsCanceled;

    private CheckOutResult m_checkoutResult;
    private Throwable m_error;

    File m_originalRevision = null;
    File m_checkoutRevision = null;

    /**
     * Constructs a <tt>CheckoutEvent</tt>.
     */
    CheckoutEvent(CheckoutManager COManager, CheckoutRequest checkoutRequest, boolean bIsFinished, boolean bIsSuccessful, boolean bIsCanceled, CheckOutResult result, Throwable error)
    {
        // The manager becomes the event source. EventObject rejects a null source, so COManager
        // must be non-null.
        super(COManager);

        this.m_COManager = COManager;
        this.m_checkoutRequest = checkoutRequest;
        //must make a copy not pointing to the actual one in the CheckoutManager
        this.m_checkoutOptions = new CheckoutOptions(m_COManager.getOptions());
        //we don't want each checkout event to think a file has been skipped unless we're actually notifying
        //that the file was skipped.
        m_checkoutOptions.setFileSkipped(false);

        this.m_bIsFinished = bIsFinished;
        this.m_bIsSuccessful = bIsSuccessful;
        this.m_bIsCanceled = bIsCanceled;

        this.m_checkoutResult = result;
        this.m_error = error;

        // The revisions are read once here. Later reassignments on the request do not reach this
        // event's fields, and setOriginalRevision changes only this event.
        this.m_originalRevision = m_checkoutRequest.getOriginalRevision();
        this.m_checkoutRevision = m_checkoutRequest.getCheckoutRevision();
    }

    /**
     * Returns the <tt>CheckoutManager</tt> that has sent this event.
     */
    public CheckoutManager getCheckoutManager()
    {
        return m_COManager;
    }

    /**
    * Returns the <tt>CheckoutOptions</tt> used in this checkout process.
    */
    public CheckoutOptions getOptions()
    {
        return m_checkoutOptions;
    }

    /**
     * Stores the given object itself, replacing the private copy made in the constructor, so later
     * changes to that object show through getOptions.
     */
    void setOptions(CheckoutOptions options)
    {
        m_checkoutOptions = options;
    }

    /**
     * Returns the index of the thread providing progress for this event.
     */
    public int getCheckoutThreadIndex()
    {
        // The request's thread ID also keys every progress lookup made by this event.
        return m_checkoutRequest.getThreadID();
    }

    /**
     * Returns true if this event is reporting progress on the MPXCacheAgent thread.
     * @see #getCheckoutThreadIndex()
     * @see #getCheckoutManager()
     */
    public boolean isMPXCacheAgentThread()
    {
        return m_COManager.getProgress().isMPXCacheAgentThread( m_checkoutRequest.getThreadID() );
    }


    /**
     * Return the original revision of the item being checked out.
     */
    public File getOriginalRevision()
    {
        return m_originalRevision;
    }

    void setOriginalRevision(File originalRevision)
    {
        m_originalRevision = originalRevision;
    }

    /**
     * Return the actual revision of the item being checked out.
     */
    public File getCheckoutRevision()
    {
        return m_checkoutRevision;
    }

    /**
     * Returns the current file that the client is working on checking out.
     * This may be either the actual checked out file or a temp file depending on
     * the phase during <tt>onNotifyProgress()</tt>.  Returns null if CheckoutToStream is true
     */
    public java.io.File getCurrentWorkingFile()
    {
        //if we are checking out to a stream, then we should return null.
        if (m_checkoutRequest.UseCheckoutToStream())
            return null;

        return m_checkoutRequest.getResolvedFile();
    }

    /**
     * Set the file being worked on if the client uses some other File as the "currentWorkingFile",
     * for example when the client is checking out to a stream and then copying the file.
     */
    public void setCurrentWorkingFile(java.io.File file)
    {
        // Writes through to the checkout request rather than to this event.
        m_checkoutRequest.setWorkingFile(file);
    }

    /**
     * Returns the estimated bytes needed to complete the current phase.
     * @see #getCurrentBytesSoFar
     */
    public long getCurrentBytesExpected()
    {
        // Once a successful checkout to a local file has finished, both byte counts report the
        // file's real length, so listeners see a full bar. For example, a 4096-byte file reports
        // 4096 of 4096. Stream checkouts have no working file and fall through to the per-thread
        // counters.
        if (isFinished() && isSuccessful() && getCurrentWorkingFile() != null)
            return getCurrentWorkingFile().length();

        // Unlike the flags, this value is read live from the manager's progress, so a listener
        // that keeps the event and asks later may get a different number.
        return m_COManager.getProgress().getCurrentPhaseBytesExpected(m_checkoutRequest.getThreadID());
    }

    /**
     * Returns the estimated bytes completed out of the bytes requested for the current phase.
     *
     * @see #getCurrentBytesExpected
     */
    public long getCurrentBytesSoFar()
    {
        if (isFinished() && isSuccessful() && getCurrentWorkingFile() != null)
            return getCurrentWorkingFile().length();

        return m_COManager.getProgress().getCurrentPhaseBytesSoFar(m_checkoutRequest.getThreadID());
    }

    /**
     * Returns true if this checkout has finished.
     * <B>Note: </B> Even if this checkout is finished it may not have been successful.
     *
     * @see #isSuccessful
     * @see #isCanceled
     */
    public boolean isFinished()
    {
        return m_bIsFinished;
    }

    /**
     * Returns true if this checkout was canceled.
     *
     * @see #isSuccessful
     * @see #isFinished
     */
    public boolean isCanceled()
    {
        return m_bIsCanceled;
    }

    /**
     * Returns true if this checkout was successful.
     *
     * @see #isFinished
     * @see #isCanceled
     */
    public boolean isSuccessful()
    {
        return m_bIsSuccessful;
    }

    /**
     * Returns the result of the checkout.
     */
    public CheckOutResult getCheckoutResult()
    {
        return m_checkoutResult;
    }

    /**
     * Returns the error that may have occured during the checkout operation
     */
    public Throwable getError()
    {
        return m_error;
    }

    /**
     * Returns the text of the error message, or an empty string if there was no error.
     */
    public String getErrorMessage()
    {
        // Throwable.getMessage may itself return null, so a non-null error can still yield null
        // here.
        if (m_error != null)
            return m_error.getMessage();
        else
            return "";
    }

    /**
     * Returns a <tt>String</tt> representation of this object.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        // Reads the working file and byte counts at call time, so the output reflects current
        // progress rather than the moment of delivery.
        java.io.File workingFile = getCurrentWorkingFile();

        buffer.append("\tCheckoutEvent:");
        buffer.append(new StringBuffer().append("\n\t\tOriginal Revision:        ").append(getOriginalRevision().getName()).toString());
        buffer.append(new StringBuffer().append("\n\t\tWorking File: ").append(workingFile != null ? workingFile.getName() : null).toString());
        buffer.append(new StringBuffer().append("\n\t\tBytes Expected:        ").append(getCurrentBytesExpected()).toString());
        buffer.append(new StringBuffer().append("\n\t\tBytes So Far:             ").append(getCurrentBytesSoFar()).toString());
        buffer.append(new StringBuffer().append("\n\t\tisFinished:          ").append(isFinished()).toString());
        buffer.append(new StringBuffer().append("\n\t\tis Canceled:            ").append(isCanceled()).toString());
        buffer.append(new StringBuffer().append("\n\t\tis Successful:            ").append(isSuccessful()).toString());
        buffer.append(new StringBuffer().append("\n\t\tError:            ").append(getErrorMessage()).toString());

        return (buffer.toString());
    }
}
