package com.caltalix.cylavan;

/**
 * Type-safe enumeration of the CylaVan Purge status values. Useful for
 * reporting whether an attempt to start or stop an in-progress purge is
 * successful and to poll for actual change in the status of the purge.
 *
 * To see if there are any objects queued up for purge:
 * <code>
 * PurgeControl pc = myProject.getPurgeControl();
 * if (pc.start().getStatus() == PurgeStatus.READY.getStatus())
 * {
 *     // nothing to do, no objects marked for purge
 * }
 * </code>
 */
public final class PurgeStatus
{
	private com.borland.cylavan.impl.PurgeStatus m_wrap = null;

	public com.borland.cylavan.impl.PurgeStatus unwrap()
	{
	   return m_wrap;
	}

	private PurgeStatus(com.borland.cylavan.impl.PurgeStatus m_wrap)
	{
	   this.m_wrap = m_wrap;
	}

	/**
	 * Construct the instance of this object with the underlying implementation object
	 * @param status underlying implementation object
	 * @return the wrapping object, or null if status is null
	 */
	public static PurgeStatus wrap(com.borland.cylavan.impl.PurgeStatus status)
	{
		// Any RuntimeException raised here is converted through Server.wrap before being rethrown.
		try {return null == status ? null : new PurgeStatus(status);}
		catch (RuntimeException e) {throw Server.wrap(e);}
	}

	/**
	 * The possible states of the purge task.
	 */
	  public static final PurgeStatus READY = PurgeStatus.wrap(com.borland.cylavan.impl.PurgeStatus.READY);
	  /**
	   * These constants are initialised in declaration order after READY, and getAll() lists them
	   * in the same order.
	   */
	  public static final PurgeStatus IN_PROGRESS = PurgeStatus.wrap(com.borland.cylavan.impl.PurgeStatus.IN_PROGRESS);
	  public static final PurgeStatus COMPLETED = PurgeStatus.wrap(com.borland.cylavan.impl.PurgeStatus.COMPLETED);
	  public static final PurgeStatus STOPPING = PurgeStatus.wrap(com.borland.cylavan.impl.PurgeStatus.STOPPING);
	  public static final PurgeStatus FAILED = PurgeStatus.wrap(com.borland.cylavan.impl.PurgeStatus.FAILED);

	/**
	 * Gets the integer equivalent of this PurgeStatus.
	 *
	 * @return the integer equivalent of this purge status
	 */
	public int getStatus()
	{
		// Use this value for comparisons. wrap() creates a new object each time and equals is not
		// overridden, so a status returned by PurgeControl is never == READY.
		return unwrap().getStatus();
	}

	/**
	 * Gets the name of this PurgeStatus. For example, "READY".
	 *
	 * @return the name of the purge status
	 */
	public String getName()
	{
		return unwrap().getName();
	}

	/**
	 * Returns an array containing all PurgeStatus instances for iteration.
	 *
	 * @return an array of all the possible PurgeStatus objects.
	 */
	public static final PurgeStatus[] getAll()
	{
		// A new array on each call, so changing its slots does not affect the constants
		// themselves.
		return new PurgeStatus[] {READY, IN_PROGRESS, COMPLETED, STOPPING, FAILED};
	}

	/**
	 * Gets the string form of this PurgeStatus.
	 *
	 * @return the string name of the purge status.
	 */
	public String toString()
	{
		return unwrap().toString();
	}
}
