package com.borland.cylavan.impl;

/**
 * A <code>PurgeStatus</code> object specifies the status of a purge process.
 * 
 * @see PurgeControl
 */
public final class PurgeStatus
{

    /**
     * Only the five constants below are ever created, because the constructor is private, so
     * statuses can be compared with ==.
     */
    private int m_val = 0;
    private String m_name = null;
    

    /**
     * The purge process is idle
     */
    public static final PurgeStatus READY = new PurgeStatus(0, Res.getString("PURGE_STATUS_READY"));

    /**
     * The purge process is running
     */
    public static final PurgeStatus IN_PROGRESS = new PurgeStatus(1, Res.getString("PURGE_STATUS_IN_PROGRESS"));

    /**
     * The last purge process completed successfully
     */
    public static final PurgeStatus COMPLETED = new PurgeStatus(2, Res.getString("PURGE_STATUS_COMPLETED"));

    /**
     * The purge process is stopping
     */
    public static final PurgeStatus STOPPING = new PurgeStatus(3, Res.getString("PURGE_STATUS_STOPPING"));

    /**
     * The last purge process failed to complete
     */
    public static final PurgeStatus FAILED = new PurgeStatus(-1, Res.getString("PURGE_STATUS_FAILED"));
    

    /**
     * Create a <code>PurgeStatus</code> object from the supplied
     * value. This constructor is private because the list of
     * statuses is fixed by this class.
        * @param val the status as a number
        * @param name the status as a name
     */
    private PurgeStatus(int val, String name)
    {
        m_val = val;
        m_name = name;
    } // PurgeStatus()


    /**
    * Get the number associated with this PurgeStatus
    */
    public int getStatus()
    {
        return m_val;
    } // getStatus()


    /**
    * Get the name associated with this PurgeStatus
    */
    public String getName()
    {
        return m_name;
    } // getName()



    /**
    * Get a complete list of PurgeStatus values
    */
    public static final PurgeStatus[] getAll()
    {
        // A new array is built on each call, so callers may change it without affecting the
        // constants or other callers.
        return new PurgeStatus[] {READY, IN_PROGRESS, COMPLETED, STOPPING, FAILED };
    } // getAll()


    /**
    * Get the string description for the given attribute
    * @return the string description for this PurgeStatus
    */
    public String toString()
    {
        // Returns the name read from Res when the class loaded, not the numeric status.
        return getName();
    } // toString()


    /**
     * Maps a server code to a shared instance: 0 to 3 give READY, IN_PROGRESS, COMPLETED and
     * STOPPING, and every other value gives FAILED (for example -1, 4 or 99).
     */
    static PurgeStatus getStatus(int val)
    {
        PurgeStatus rc = null;
        switch (val) {
        case 0: rc = READY; break;
        case 1: rc = IN_PROGRESS; break;
        case 2: rc = COMPLETED; break;
        case 3: rc = STOPPING; break;
        default: rc = FAILED;
        }
        return rc;
    } // getStatus()

} // class PurgeStatus
