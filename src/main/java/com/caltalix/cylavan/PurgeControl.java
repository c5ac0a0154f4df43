package com.caltalix.cylavan;

/**
 * Provides access to the CylaVan Purge Control on Vault-style servers. 
 * Starts and stops an in-progress item purge.
 */
public final class PurgeControl
{
	private com.borland.cylavan.impl.PurgeControl m_wrap = null;

	public com.borland.cylavan.impl.PurgeControl unwrap()
	{
		return m_wrap;
	}

	/**
	 * Package-private, so only this package creates the wrapper. A null implementation makes every
	 * method below throw NullPointerException.
	 */
	PurgeControl(com.borland.cylavan.impl.PurgeControl m_wrap)
	{
		this.m_wrap = m_wrap;
	}

	/**
	 * Gets the current purge status. Valid only immediately after a
	 * purge command is issued. It always returns READY after all the
	 * pending purges are completed.
	 *
	 * @return a PurgeStatus value.
	 */
	public PurgeStatus getPurgeStatus()
	{
		// PurgeStatus.wrap builds a new object on each call, and a null status passes through as
		// null. Compare results with getStatus(), not ==, as the PurgeStatus example does.
		return PurgeStatus.wrap(unwrap().getPurgeStatus());
	}

	/**
	 * Starts removing items that were marked with the
	 * DeletedAction.MARK_AND_DESTROY tag prior to the Purge call into the CylaVan
	 * repository from a data store. For each object to be purged, the data store
	 * removes all their revisions and referenced tables. If no pending purge
	 * tasks exist at start(), the tasks are added to the queue by changing the
	 * status. If the status returns READY, there were no objects marked for
	 * purge at start() and consequently, no purge tasks in the queue.
	 *
	 * @return a PurgeStatus value.
	 */
	public PurgeStatus start()
	{
		return PurgeStatus.wrap(unwrap().start());
	}

	/** Stops all the pending tasks in the pending queue. If the server returns
	  * a PurgeStatus of READY on a stop() call it means that the processing
	  * ended before the call was sent to the server and all the pending tasks
	  * are completed. If PurgeStatus returns STOPPING, an attempt will be made
	  * to stop processing the purge requests that are queued when the currently
	  * running purge is processed.
	  *
	  * @return a PurgeStatus value, but the status may not be up to date, as
	  *         callers are not required to poll for change after cancelling a task
	  *         running asynchronously on the server.
	  */
	public PurgeStatus stop()
	{
		// As with start(), the returned object is never == to a PurgeStatus constant, so test it
		// through getStatus().
		return PurgeStatus.wrap(unwrap().stop());
	}
}
