package com.borland.cylavan.impl;

/**
 * During checkin, feedback can be obtained regarding the current phase
 * of the checkin operation. Instances of this class can be queried to get more information
 * about the phase.
 * @see CheckinProgress
 */
public final class CheckinPhase
{
  /**
   * Internal constructor.
   */
  private CheckinPhase(int nID, String sKey)
  {
    m_nID = nID;
    // The name is resolved once when each constant is created. All instances are the static
    // constants below, because the constructor is private.
    m_sName = Res.getString(sKey);
  }

  /**
   * Return the name of the checkin phase.
   */
  public String getName()
  {
    return m_sName;
  }

  /**
   * Return a string representation of this object.
   */
  public String toString()
  {
    StringBuffer s = new StringBuffer();
    s.append("\tCheckinPhase:");
    s.append("\n\t\tName: " + this.getName());
    s.append("\n\t\tID:   " + this.getID());
    return s.toString();
  }

  /**
   * Return true if the input object is a CheckinPhase and has the same ID.
   */
  public boolean equals(Object obj)
  {
    boolean rTrue = false;

    // Equality depends only on the ID. Two phases with the same ID are equal even if their names
    // differ.
    if ( obj != null && obj instanceof CheckinPhase)
    	rTrue = this.getID() == ((CheckinPhase)obj).getID();

    return rTrue;
  }

  /**
   * Return the object's hashcode (based on ID).
   */
  public int hashCode()
  {
    // Uses the same ID as equals, so equal phases hash alike.
    return getID();
  }


  /**
   * The checkin operation has just been started. No actual work has been done yet.
   */
  public static final CheckinPhase PRE_PROCESSING = new CheckinPhase(0, Res.CHECKIN_PHASE_PRE_PROCESSING);

  /**
   * Content is being uploaded.
   */
  public static final CheckinPhase UPLOADING_CONTENT = new CheckinPhase(1, Res.CHECKIN_PHASE_UPLOADING_CONTENT);

  /**
   * Any final work is being committed prior to completion.
   */
  public static final CheckinPhase COMMITTING_CHANGES = new CheckinPhase(2, Res.CHECKIN_PHASE_COMMITTING_CHANGES);


  /**
   * Any linking is being performed.
   */
  public static final CheckinPhase LINKING = new CheckinPhase(3, Res.CHECKIN_PHASE_LINKING);

  /**
   * Any post processing work is being performed.
   */
  public static final CheckinPhase POST_PROCESSING = new CheckinPhase(4, Res.CHECKIN_PHASE_POST_PROCESSING);

  /**
   * Work is being undone due to a fatal error or because the operation has been explicitly canceled.
   */
  public static final CheckinPhase ABORTING_CHANGES = new CheckinPhase(5, Res.CHECKIN_PHASE_ABORTING_CHANGES);

  /**
   * The operation has been canceled and work is complete.
   */
  public static final CheckinPhase CANCELED = new CheckinPhase(6, Res.CHECKIN_PHASE_CANCELED);



  /**
   * Internal ID used to identify a phase. Currently not exposed for general public use.
   */
  int getID()
  {
    // The IDs run from 0 to 6 across the constants above.
    return m_nID;
  }

  // members
  private int m_nID = 0;
  private String m_sName = null;

}
