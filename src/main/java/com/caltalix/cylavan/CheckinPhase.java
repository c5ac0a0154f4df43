package com.caltalix.cylavan;

/**
 * Instances of this class represent CheckinPhases that occur during CylaVan-specific
 * checkin processing, such as Upload, Linking, etc.
 */
public final class CheckinPhase
{
    /**
     * Set once by the private constructor. The only way in is wrap(), which never wraps null, so
     * unwrap(), equals and hashCode can rely on it.
     */
    private com.borland.cylavan.impl.CheckinPhase m_wrap = null;

    /**
     * Gets the unwrapped object that this object wraps
     */
    public com.borland.cylavan.impl.CheckinPhase unwrap()
    {
        return m_wrap;
    }

    /* private constructor */
    private CheckinPhase(com.borland.cylavan.impl.CheckinPhase obj)
    {
        m_wrap = obj;
    }

    /**
     * Wraps a com.borland.cylavan.impl.CheckinPhase with a new com.caltalix.cylavan.CheckinPhase.
     * Returns null if paramobj is null.
     * 
     * @param paramobj  com.borland.cylavan.impl.CheckinPhase to wrap.
     */
    public static CheckinPhase wrap(com.borland.cylavan.impl.CheckinPhase paramobj)
    {
        // Every call builds a new wrapper. Two wrappers of the same phase are different objects,
        // so compare phases with equals(), not ==.
        return paramobj == null ? null : new CheckinPhase(paramobj);
    }

    /**
     * Pre-Processing performed before any files are uploaded.
     */
    public static final CheckinPhase PRE_PROCESSING = wrap(com.borland.cylavan.impl.CheckinPhase.PRE_PROCESSING);

    /**
     * Uploading of files to CylaVan server.
     */
    public static final CheckinPhase UPLOADING_CONTENT = wrap(com.borland.cylavan.impl.CheckinPhase.UPLOADING_CONTENT);

    /**
     * Committing major changes to server after uploading all contents.
     */
    public static final CheckinPhase COMMITTING_CHANGES = wrap(com.borland.cylavan.impl.CheckinPhase.COMMITTING_CHANGES);

    /**
     * Updating relationships between items and other items, requirements, change requests, etc
     */
    public static final CheckinPhase LINKING = wrap(com.borland.cylavan.impl.CheckinPhase.LINKING);

    /**
     * Post-Processing performed after most files are uploaded or failed upload.
     */
    public static final CheckinPhase POST_PROCESSING = wrap(com.borland.cylavan.impl.CheckinPhase.POST_PROCESSING);

    /**
     * When an unrecoverable error occurs, the check-in is aborted.
     */
    public static final CheckinPhase ABORTING_CHANGES = wrap(com.borland.cylavan.impl.CheckinPhase.ABORTING_CHANGES);

    /**
     * The check-in has been canceled.
     */
    public static final CheckinPhase CANCELED = wrap(com.borland.cylavan.impl.CheckinPhase.CANCELED);

    /**
     * Gets the string name of this CheckinPhase
     */
    public String getName()
    {
        return unwrap().getName();
    }

    /**
     * Gets the string name of this CheckinPhase
     */
    public String toString()
    {
        return unwrap().toString();
    }

    /**
     * Determines if the given object is logically equal to this object.
     * If the other object is also a CheckinPhase it defers to the comparison of its unwrapped object.
     * <P>
     * @param o the object to be compared for equality with this object.
     * @return true exactly if the the unwrapped object returns true, and false otherwise.
     */
    public boolean equals(Object o)
    {
        if ( o instanceof CheckinPhase )
        {
            // Equality is decided by the wrapped phase alone. Two separate wrappers of one phase
            // are equal.
            return unwrap().equals(((CheckinPhase)o).unwrap());
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the hash code for this CheckinPhase.
     * <P>
     * @return the hash code for this CheckinPhase (the hash code of the unwrapped object).
     */
    public int hashCode()
    {
        // Uses the wrapped phase's hash so that it stays consistent with equals().
        return unwrap().hashCode();
    }
}
