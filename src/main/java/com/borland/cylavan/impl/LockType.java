package com.borland.cylavan.impl;

/**
 * This class provides access to the allowable types of locking that CylaVan
 * supports for items.  
 * <P>
 * A simple Item can be checked out as read-only, exclusively locked, or non-exclusively locked.
 */
public final class LockType
{
	private String m_name = "";
	private int m_id = -1;
	
	/**
	 * The constructor is private, so only the four constants below exist and they can be compared
	 * by identity.
	 */
	private LockType(String name, int id)
	{
		m_name = name;
		m_id = id;
	}
	
	public String getName()
	{
		return m_name;
	}

	public int getID()
	{
		return m_id;
	}
	
    //--------------------------------------------------------------------------
    // Lock types:
		
	/**
	 * Represents a lock type of unlocked.
	 */
	public final static LockType UNLOCKED = new LockType(Res.getString("LOCK_TYPE_UNLOCKED"), 0);
	
	/**
	 * Represents a lock type of exclusively locked.
	 */
	public final static LockType EXCLUSIVE = new LockType("LOCK_TYPE_EXCLUSIVE", 1);
	
	/**
	 * Represents a lock type of non-exclusively locked.
	 */
	public final static LockType NON_EXCLUSIVE = new LockType("LOCK_TYPE_NON_EXCLUSIVE", 2);

	/**
	 * Represents a lock type of unchanged.
	 */
	public final static LockType UNCHANGED = new LockType("LOCK_TYPE_UNCHANGED", 3);

	// End of lock types
	//--------------------------------------------------------------------------

	public static LockType[] getAll()
	{
		// Listed in ID order 0 to 3.
		return new LockType[]{
			UNLOCKED, EXCLUSIVE, NON_EXCLUSIVE, UNCHANGED
		};
	}
	
	/**
	 * Accepts IDs 0 to 3 only. Any other ID throws IllegalArgumentException.
	 */
	public static LockType fromID(int nLockTypeID)
	{
		switch(nLockTypeID)
		{
			case 0: return UNLOCKED;
			case 1: return EXCLUSIVE;
			case 2: return NON_EXCLUSIVE;
			case 3: return UNCHANGED;
		}
		throw new IllegalArgumentException();
	}	
}
