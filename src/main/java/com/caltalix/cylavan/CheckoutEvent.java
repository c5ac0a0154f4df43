package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * A CheckoutEvent represents an event that occurs while a CheckoutManager performs a
 * checkout operation.  It is sent to each registered CheckoutListener and
 * describes the current state of the CheckoutManager.
 *
 * @see com.caltalix.cylavan.CheckoutManager
 * @see com.caltalix.cylavan.CheckoutListener
 */
public class CheckoutEvent extends EventObject
{
    /**
     * EventObject is Serializable, so the serial version is pinned explicitly.
     */
    private static final long serialVersionUID = 1972769346161710583L;

    /**
     * Gets the unwrapped object that this object wraps.
     * <p>
     *
     * @return The unwrapped object
     */
    public com.borland.cylavan.impl.CheckoutEvent unwrap()
    {
        return m_wrap;
    }

    /* wrapped object */
    protected com.borland.cylavan.impl.CheckoutEvent m_wrap = null;

    /* protected constructor */
    protected CheckoutEvent(com.borland.cylavan.impl.CheckoutEvent obj)
    {
        // EventObject rejects a null source with IllegalArgumentException, so a non-null
        // placeholder is passed. The real source comes from the getSource() override.
        super("");
        m_wrap = obj;
    }

    /**
     * Wraps a com.borland.cylavan.impl.CheckoutEvent with a new com.caltalix.cylavan.CheckoutEvent.
     * Returns null if paramobj is null.
     * <p>
     *
     * @param paramobj com.borland.cylavan.impl.CheckoutEvent to wrap.
     */
    public static CheckoutEvent wrap(com.borland.cylavan.impl.CheckoutEvent paramobj)
    {
        try
        {
            // A null event stays null, so listener code receiving a wrapped event need not unwrap
            // anything itself.
            return paramobj == null ? null : new CheckoutEvent(paramobj);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the wrapped CheckoutManager that originated this event.
     *
     * @return a wrapped CheckoutManager that generated this event
     */
    public CheckoutManager getCheckoutManager()
    {
        try
        {
            // A new CheckoutManager wrapper is made on every call. Its listener table starts
            // empty. removeCheckoutListener on it cannot find listeners added through another
            // wrapper, and hands null to the wrapped manager.
            return CheckoutManager.wrap(unwrap().getCheckoutManager());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
     * Gets a wrapped copy of the CheckoutProgress object containing current progress status of the
     * CheckoutManager.
     *
     * @return a wrapped CheckoutProgress object containing current status of the
     *         underlying CheckoutManager.
     */
    public CheckoutProgress getProgress()
    {
        try
        {
            // This reads the manager's progress at the time of the call, not when the event fired,
            // and clones it into a snapshot. Later changes to the manager do not alter the
            // returned object. A null manager here ends up as an exception wrapped by Server.wrap.
            return CheckoutProgress.wrap((com.borland.cylavan.impl.CheckoutProgress)
                getCheckoutManager().unwrap().getProgress().clone());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the options object for the CheckoutManager operation.
     *
     * @return a wrapped CheckoutOptions object describing how the checkout is
     *         performed for the current File.
     */
    public CheckoutOptions getOptions()
    {
        try
        {
            return CheckoutOptions.wrap(unwrap().getOptions());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the index of the checkout thread that originated this event.
     * <P>
     * @return an integer index value referring to the thread that fired this event.
     */
    public int getCheckoutThreadIndex()
    {
        try
        {
            // The index tells apart events from concurrent checkout threads. Listeners may be
            // called from more than one thread.
            return unwrap().getCheckoutThreadIndex();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns true if the thread that sent this event is a CacheAgent thread.
     *
     * @return true if the event originated from a CacheAgent thread, and false otherwise.
     */
    public boolean isMPXCacheAgentThread()
    {
        try
        {
            // This is the cache agent flag on the event itself, separate from the manager's MPX
            // settings.
            return unwrap().isMPXCacheAgentThread();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the starting file, as it was before the checkout began.
     * <p>
     *
     * @return a File object representing the starting file for checkout.
     * @see File
     */
    public File getCurrentFile()
    {
        try
        {
            // This returns the original revision, as it was before checkout. It is not the local
            // working file.
            return File.wrap(unwrap().getOriginalRevision());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the resultant checkout file.
     *
     * @return a File object representing the checked out file
     * @see File
     */
    public File getCheckoutRevision()
    {
        try
        {
            // This is the revision produced by the checkout, which can differ from
            // getCurrentFile().
            return File.wrap(unwrap().getCheckoutRevision());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the current local file that is being checked out.
     * <P>
     * @return The File object representing the target of the checkout operation.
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
     * Sets the current working file for the current operation.  This 
     * will influence the new checkout path when provided to the manager
     * during the onStartFile event.
     * <P>
     * @param newCurrentFile The new java.io.File that should be used instead of the current file.
     */
    public void setCurrentWorkingFile(java.io.File newCurrentFile)
    {
        try
        {
            // This changes the wrapped event itself. The new path takes effect only if set while
            // handling onStartFile.
            unwrap().setCurrentWorkingFile(newCurrentFile); 
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /** 
     * Gets the total number of bytes that must be downloaded for the current file.
     * <P>
     * @return A long value representing the number of bytes that must be downloaded for the current file.
     */
    public long getCurrentBytesExpected()
    {
        try
        {
            return unwrap().getCurrentBytesExpected();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /** 
     * Gets the total number of bytes that have been downloaded so far for the current file.
     * <P>
     * @return A long value representing the number of bytes that have been downloaded so far for the current file.
     */
    public long getCurrentBytesSoFar()
    {
        try
        {
            return unwrap().getCurrentBytesSoFar();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /** 
     * Determines if the latest checkout operation has finished. This does 
     * not determine whether the checkout operation was successful or not - use this 
     * in conjunction with {@link #getCheckoutResults getCheckoutResults}
     * to determine this.
     * <P>
     * @return A boolean indicating if the latest checkout operation has finished.
     */
    public boolean isFinished()
    {
        try
        {
            return unwrap().isFinished();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /** 
     * Gets a value that indicates if the latest checkout operation was canceled.
     * <P>
     * @return A boolean indicating if the latest checkout operation was canceled
     */
    public boolean isCanceled()
    {
        try
        {
            // A canceled checkout can still report finished. Check this together with
            // isFinished().
            return unwrap().isCanceled();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /** 
     * Determines if the latest checkout operation was successful.
     * <P>
     * @return A boolean indicating if the latest checkout operation was successful.
     */
    public boolean isSuccessful()
    {
        try
        {
            return unwrap().isSuccessful();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets a wrapped CheckOutResult object that contains code indicating
     * success or what type of failure occurred.
     * <P>
     * @return a CheckOutResult object containing information about the last attempted action performed
     * by the CheckoutManager.
     * @see CheckOutResult
     */
    public CheckOutResult getCheckoutResults()
    {
        try
        {
            // The wrapped call is getCheckoutResult, singular. The result is wrapped anew each
            // time and is null when none is set.
            return CheckOutResult.wrap(unwrap().getCheckoutResult());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /** 
     * Gets the error most recently encountered. This can be used to determine the reason for a checkout error.
     * <P>
     * @return The Throwable object for the error or exception that was thrown.
     */
    public Throwable getError()
    {
        // There is no try/catch here, so runtime exceptions from the wrapped event are not
        // converted by Server.wrap.
        return unwrap().getError();
    }

    /**
     * Gets the source of the underlying CheckoutEvent.
     * @return the source object that produced the event.
     */
    public Object getSource()
    {
        try
        {
            // This overrides EventObject.getSource. The placeholder given to super() is therefore
            // never returned from here.
            return unwrap().getSource();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Gets the string name of the underlying CheckoutEvent.
     *
     * @return the string name of the underlying CheckoutEvent.
     */
    public String toString()
    {
        try
        {
            return unwrap().toString();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Determines if the given object is logically equal to this unwrapped one.
     * If the other object is also a CheckoutEvent it defers to the comparison
     * of its unwrapped object.
     *
     * @param o the object to be compared for equality with this object.
     * @return true exactly if the the unwrapped object returns true, and
     *         false otherwise.
     */
    public boolean equals(Object o)
    {
        try
        {
            if ((o instanceof CheckoutEvent))
            {
                // Events compare by their wrapped events only, matching hashCode().
                return unwrap().equals(((CheckoutEvent) o).unwrap());
            }
            else
            {
                return false;
            }
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns the hash code for this CheckoutEvent.
     *
     * @return the hash code for this CheckoutEvent (the hash code of the
     *         underlying unwrapped object).
     */
    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
}
