package com.borland.cylavan.impl;

/**
 * A lockable object that also reports its lock information.
 * 
 * @see Lockable
 */
public interface LockableObject extends Lockable
{
    /**
     * Returns the ID of the user who exclusively locked the object.
     * 
     * @return The ID of the user who exclusively locked the object.
     */
	int getLocker();
    
    /**
     * Returns the calling user's lock type.  
     * @return LockType.UNLOCKED if calling user does not hold a lock; 
     * LockType.EXCLUSIVE if calling user has an exclusive lock on object
     * LockType.NON_EXCLUSIVE if calling users has a non exclusive lock on
     * object.
     */
	LockType getMyLockType();    
}
