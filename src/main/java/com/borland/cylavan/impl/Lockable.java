package com.borland.cylavan.impl;

/**
 * An object that can be locked by a user.
 * 
 * @see Item
 */
public interface Lockable
{
	/** 
     * Exclusively locks the current object for the currently logged-on user.
     */
	void lockExclusive();

	/** 
     * Exclusively locks the current object for the currently logged-on user.
     * @param bVerifyCheckin whether to verify the check-in of the lock.
     */
	void lockExclusive(boolean bVerifyCheckin);

	/** Non-exclusively locks the current object for the currently logged-on user. */
	void lockNonExclusive();
	
	/** Removes all locks on the object for the currently logged-on user. */
	void unlock();
}
