package com.cylavan.events;

import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.File;

import java.util.EventObject;

/**
 * A <CODE>CheckoutEvent</CODE> reports checkout progress.
 * An event is posted by the Command Processor when notifying a <CODE>CheckoutListener</CODE>.
 *
 * @see         CheckoutListener
 */
public final class CheckoutEvent extends EventObject {

    private static final long serialVersionUID = -1377897552814506142L;
    /**
     * Transient fields are not serialized, so a deserialized event returns null or zero for the
     * manager, options, result, both revisions and the thread index. Flags, error, working file
     * and byte counts survive.
     */
    private transient CheckoutManager m_COManager;
    private transient CheckoutOptions m_checkoutOptions;
    private boolean m_bIsFinished;
    private boolean m_bIsSuccessful;
    private boolean m_bIsCanceled;
    private transient File.CheckOutResult m_checkoutResult;
    private Throwable m_error;
    private transient File m_originalRevision;
    private transient File m_checkoutRevision;
    private transient int m_threadID;
    private boolean m_isCacheAgentThread;
    private java.io.File m_currentWorkingFile;
    private long m_currentPhaseBytesExpected;
    private long m_currentPhaseBytesSoFar;

    /**
     * Only this package can construct an event. coManager must be non-null, because EventObject
     * rejects a null source and its options are read here.
     */
    CheckoutEvent(
        CheckoutManager coManager,
        int threadID,
        boolean isCacheAgentThread,
        File originalRevision,
        File checkoutRevision,
        java.io.File inCheckoutFile,
        long currentBytesExpected,
        long currentBytesSoFar,
        boolean isFinished,
        boolean isSuccessful,
        boolean isCanceled,
        File.CheckOutResult checkoutResult,
        Throwable error) {
        super(coManager);

        m_COManager = coManager;
        // The event gets its own options object built from the manager's, and the skip flag is
        // cleared on it. Every event therefore starts as not skipped.
        m_checkoutOptions = new CheckoutOptions(m_COManager.getOptions());
        m_checkoutOptions.setFileSkipped(false);
        m_bIsFinished = isFinished;
        m_bIsSuccessful = isSuccessful;
        m_bIsCanceled = isCanceled;
        m_checkoutResult = checkoutResult;
        m_error = error;
        m_originalRevision = originalRevision;
        m_checkoutRevision = checkoutRevision;
        m_currentWorkingFile = inCheckoutFile;
        m_threadID = threadID;
        m_isCacheAgentThread = isCacheAgentThread;
        m_currentPhaseBytesExpected = currentBytesExpected;
        m_currentPhaseBytesSoFar = currentBytesSoFar;
    }

    /**
     * Gets the checkout manager associated with the checkout.
     */
    public CheckoutManager getCheckoutManager() {
        return m_COManager;
    }

    /**
     * Gets the options being used for this checkout.
     */
    public CheckoutOptions getOptions() {
        return m_checkoutOptions;
    }

    /**
     * Replaces the per-event options built in the constructor. Reached from outside the package
     * through stOptns.
     */
    void setOptions(CheckoutOptions m_inOptions) {
        m_checkoutOptions = m_inOptions;
    }

    /**
     * Returns the thread ID of the checkout thread for multi-threaded checkouts.
     */
    public int getCheckoutThreadIndex() {
        return m_threadID;
    }

    /**
     * Returns true if this message was made by the MPX cache processor.
     */
    public boolean isMPXCacheAgentThread() {
        return m_isCacheAgentThread;
    }

    /**
     * Gets the original revision of this file.
     */
    public File getOriginalRevision() {
        return m_originalRevision;
    }

    /**
     * The checkout revision is the first argument and the original is the second, the reverse of
     * the field order.
     */
    void setRevisions(File inRevision, File orig) {
        m_originalRevision = orig;
        m_checkoutRevision = inRevision;
    }

    /**
     * Returns the revision being checked out.
     */
    public File getCheckoutRevision() {
        return m_checkoutRevision;
    }

    /**
     * Gets the current working file.
     */
    public java.io.File getCurrentWorkingFile() {
        return m_currentWorkingFile;
    }

    /**
     * Sets the current working file for this event, can be used to override the default options-generated
     * file if needed by caller
     */
    public void setCurrentWorkingFile(java.io.File inNewFileTarget) {
        m_currentWorkingFile = inNewFileTarget;
    }

    /**
     * Returns the bytes expected in the current phase, or the working file's length once the checkout
     * has finished successfully.
     */
    public long getCurrentBytesExpected() {
        // Once finished successfully with a working file set, both byte getters report the file's
        // length on disk, not the stored counts. For example, stored expected 2048 and a 1900-byte
        // file give 1900 from both. java.io.File.length() returns 0 for a missing file.
        if (isFinished() && isSuccessful() && (getCurrentWorkingFile() != null)) {
            return getCurrentWorkingFile().length();
        }
        return m_currentPhaseBytesExpected;
    }

    /**
     * Returns the bytes received so far in the current phase, or the working file's length once the
     * checkout has finished successfully.
     */
    public long getCurrentBytesSoFar() {
        if (isFinished() && isSuccessful() && (getCurrentWorkingFile() != null)) {
            return getCurrentWorkingFile().length();
        }
        return m_currentPhaseBytesSoFar;
    }

    /**
     * Determines if current checkout of the current item is finished (success or error).
     */
    public boolean isFinished() {
        return m_bIsFinished;
    }

    /**
     * Determine if the check out of the current item has been canceled.
     */
    public boolean isCanceled() {
        return m_bIsCanceled;
    }

    /**
     * Determine if the checkout of the current item has completed successfully.
     */
    public boolean isSuccessful() {
        return m_bIsSuccessful;
    }

    /**
     * Gets the result of the last checkout.
     */
    public File.CheckOutResult getCheckoutResult() {
        return m_checkoutResult;
    }

    /**
     * If the checkout resulted in an error, gets that error.
     */
    public Throwable getError() {
        return m_error;
    }

    public String getErrorMessage() {
        // Returns an empty string when there is no error. It can still return null if the error
        // has no message.
        if (m_error != null) {
            return m_error.getMessage();
        } else {
            return "";
        }
    }

    /**
     * Returns a human-readable description of the this object.
     * Mainly useful for debugging purposes.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\tCheckoutEvent:");
        // The original revision may be unset, for example after deserialization, so it is checked.
        buffer.append("\n\t\tOriginal Revision:        " + (this.getOriginalRevision() != null ? this.getOriginalRevision().getName() : ""));
        buffer.append("\n\t\tWorking File: " + (this.getCurrentWorkingFile() != null ? this.getCurrentWorkingFile().getName() : ""));
        buffer.append("\n\t\tBytes Expected:        " + this.getCurrentBytesExpected());
        buffer.append("\n\t\tBytes So Far:             " + this.getCurrentBytesSoFar());
        buffer.append("\n\t\tisFinished:          " + this.isFinished());
        buffer.append("\n\t\tis Canceled:            " + this.isCanceled());
        buffer.append("\n\t\tis Successful:            " + this.isSuccessful());
        buffer.append("\n\t\tError:            " + this.getErrorMessage());
        return buffer.toString();
    }
}
