package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 * The CheckinProgress object is used to provide information to an instance
 * of CheckinListener about the progress of a CheckinManager. The information
 * provided includes the current phase of the overall process and statistics
 * and information about the current and all files involved.
 * For a snapshot of the current state, call clone() on the CheckinProgress.
 * <P>
 * @see CheckinListener 
 * @see CheckinManager
 */
public class CheckinProgress
{
    /**
     * Gets the unwrapped object that this object wraps.
     */
    public com.borland.cylavan.impl.CheckinProgress unwrap()
    {
        // Callers that need the underlying object's extra behaviour use this. The field is
        // protected, so subclasses can reach it directly as well.
        return m_wrap;
    }

    /* wrapped object */
    protected com.borland.cylavan.impl.CheckinProgress m_wrap = null;

    /* private constructor */
    private CheckinProgress(com.borland.cylavan.impl.CheckinProgress obj)
    {
        m_wrap = obj;
    }

    /**
     * Wraps a com.borland.cylavan.impl.CheckinProgress with a new com.caltalix.cylavan.CheckinProgress.
     * Returns null if paramobj is null.
     * <p>
     * @param paramobj  com.borland.cylavan.impl.CheckinProgress to wrap.
     */
    public static CheckinProgress wrap(com.borland.cylavan.impl.CheckinProgress paramobj)
    {
        // Each delegate catches RuntimeException and rethrows whatever Server.wrap returns.
        // Callers therefore never see raw exceptions from the wrapped layer.
        try
        {
            return paramobj == null ? null : new CheckinProgress(paramobj);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the current checkin phase
     * <P>
     * @return a wrapped CheckinPhase representing the current phase in the context of the
     * check-in operation's pipeline.
     */
    public CheckinPhase getCheckinPhase()
    {
        try
        {
            // A new CheckinPhase wrapper is made on every call. Test it against the constants with
            // equals(), not ==. It is null if the wrapped progress reports no phase.
            return CheckinPhase.wrap(unwrap().getCheckinPhase());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the total number of files checked in.
     * <P>
     * @return A long value representing the total number of files checked in so far.
     */
    public long getTotalFilesCheckedIn()
    {
        try
        {
            // The counters are read live from the wrapped progress. While a check-in runs, two
            // getters called one after another can reflect different moments. Take clone() first
            // when the numbers must agree with each other.
            return unwrap().getTotalFilesCheckedIn();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the total number of files remaining to be checked in.
     * <P>
     * @return A long value representing the total number of files remaining to be checked in.
     */
    public long getTotalFilesRemaining()
    {
        try
        {
            return unwrap().getTotalFilesRemaining();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the total number of files being checked in.
     * <P>
     * @return A long value representing the total number of files being checked in.
     */
    public long getTotalFilesForCheckin()
    {
        try
        {
            return unwrap().getTotalFilesForCheckin();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the total number of files skipped during check in.
     * <P>
     * @return A long value representing the total number of files skipped during the check-in
     * operation.
     */
    public long getTotalFilesSkipped()
    {
        try
        {
            return unwrap().getTotalFilesSkipped();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the total number of files failed during check in.
     * <P>
     * @return A long value representing the total number of files failed during the check-in
     * operation.
     */
    public long getTotalFilesFailed()
    {
        try
        {
            return unwrap().getTotalFilesFailed();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the total number of files processed during check in.
     * <P>
     * @return A long value representing the total number of files processed during the check-in
     * operation.
     */
    public long getTotalFilesProcessed()
    {
        try
        {
            return unwrap().getTotalFilesProcessed();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the total number of bytes checked in successfully.
     * <P>
     * @return A long value representing the total number of bytes checked in successfully.
     */
    public long getTotalBytesCheckedIn()
    {
        try
        {
            return unwrap().getTotalBytesCheckedIn();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the total accumulated time spent checking in.
     * <P>
     * @return A long value representing the amount of time spent checking in.
     */
    public long getTotalTimeSpent()
    {
        try
        {
            // This is a long count as reported by the wrapped progress. The unit is whatever that
            // object uses.
            return unwrap().getTotalTimeSpent();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the units of work that must be completed in the current phase.
     * <P>
     * @return A long value representing the number of units of work that are expected to be completed in the current
     *         phase.
     */
    public long getCurrentPhaseUnitsOfWork()
    {
        try
        {
            // These three current-phase figures are read one at a time. Read them from a clone if
            // they are to be combined, for example into a percentage.
            return unwrap().getCurrentPhaseUnitsOfWork();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the units of work remaining to be processed in the current phase.
     * <P>
     * @return A long value representing the number of units of work that are remaining to be done the current
     *         phase.
     */
    public long getCurrentPhaseUnitsOfWorkRemaining()
    {
        try
        {
            return unwrap().getCurrentPhaseUnitsOfWorkRemaining();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the units of work completed so far in the current phase.
     * <P>
     * @return A long value representing the number of units of work already completed in the current phase.
     */
    public long getCurrentPhaseUnitsOfWorkProcessed()
    {
        try
        {
            return unwrap().getCurrentPhaseUnitsOfWorkProcessed();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the current estimated time remaining for the current phase.
     * <P>
     * @return A long value representing the time estimated to complete the current phase.
     */
    public long getCurrentPhaseEstimatedTimeRemaining()
    {
        try
        {
            return unwrap().getCurrentPhaseEstimatedTimeRemaining();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets a description of this progress report. This can be used to provide a text message to a progress
     * bar or label during a check-in operation.
     * <P>
     * @return A string description representing the current state of the CheckinManager.
     */
    public String getDescription()
    {
        try
        {
            return unwrap().getDescription();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the current local file that is being checked in.
     * <P>
     * @return A java.io.File representing the local file.
     */
    public java.io.File getCurrentWorkingFile()
    {
        try
        {
            return unwrap().getCurrentWorkingFile();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Makes a copy of the CheckinProgress at the moment it is called.
     * <P>
     * @return a CheckinProgress representing the current values of 
     * the CheckinManager.
     */
    public Object clone()
    {
        try
        {
            // This overrides Object.clone publicly without calling super.clone. No Cloneable is
            // needed and no CloneNotSupportedException can arise. The declared return type is
            // Object, so callers cast to CheckinProgress. A failed cast is a RuntimeException and
            // goes through Server.wrap.
            return CheckinProgress.wrap((com.borland.cylavan.impl.CheckinProgress) unwrap().clone());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets an OLEDate representing the time of the snapshot capture for this CheckinProgress.
     * @return an OLEDate representing the time the snapshot was taken.
     */
    public OLEDate getSnapshotTime()
    {
        try
        {
            // The snapshot time is wrapped in a new OLEDate on each call.
            return OLEDate.wrap(unwrap().getSnapshotTime()); 
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the current CylaVan item that is being checked in.
     * 
     * @return a CylaVan Item object for the current CylaVan item that is checking in.
     */
    public Item getCurrentCylavanItem()
    {
        try
        {
            // The current item comes back as a new Item wrapper each call.
            return Item.wrap(unwrap().getCurrentCylavanItem());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the last error encountered. This is used to determine the nature of why
     * a checkin may have failed.
     */
    public Throwable getLastError()
    {
        try
        {
            // The error is returned as a value, not thrown, so it is not passed through
            // Server.wrap.
            return unwrap().getLastError();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the string name of this CheckinProgress
     */
    public String toString()
    {
        // Exceptions from this call are not passed through Server.wrap, unlike the other getters.
        return unwrap().toString();
    }
}
