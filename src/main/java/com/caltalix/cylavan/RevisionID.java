package com.caltalix.cylavan;

/**
 * A {@link RevisionID} identifies a specific revision of an item by its
 * object ID and revision number.
 */
public class RevisionID
{
	/**
	 * The implementation object.
	 */
	protected com.borland.cylavan.impl.RevisionID m_wrap = null;
	/**
	 * Non-null for every instance built here, because wrap returns null instead of wrapping a null
	 * object.
	 */
	public com.borland.cylavan.impl.RevisionID unwrap() { return m_wrap; }

	/**
	 * Hidden constructor.
	 */
	private RevisionID( com.borland.cylavan.impl.RevisionID arg )
	{
		m_wrap = arg;
	}

	/**
	 * Wrapping factory method.
	 */
	public static RevisionID wrap( com.borland.cylavan.impl.RevisionID arg )
	{
		try
		{
			// A null implementation object yields null, not an empty wrapper.
			return arg == null ? null : new RevisionID(arg);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Creates a revision identifier for the item having the specified object ID and revision number.
	 */
	public RevisionID( int objectID, int revision )
	{
		try
		{
			// Any RuntimeException from building the implementation object reaches the caller
			// through Server.wrap.
			m_wrap = new com.borland.cylavan.impl.RevisionID(objectID, revision);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * @return The object ID of the referenced item.
	 */
	public int getObjectID()
	{
		try
		{
			return unwrap().getObjectID();
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * Sets the object ID.
	 */
	public void setObjectID( int arg )
	{
		try
		{
			// Setters change the wrapped object that equals and hashCode read from. A RevisionID
			// held as a map key or set element must not be changed afterwards.
			unwrap().setObjectID(arg);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * @return The revision number of this referenced item.
	 */
	public int getRevision()
	{
		try
		{
			return unwrap().getRevision();
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * Sets the revision number of the referenced item.
	 */
	public void setRevision( int arg )
	{
		try
		{
			unwrap().setRevision(arg);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * @return True if the revision number is set to the tip (newest). False if locked to
	 * a particular revision.
	 */
	public boolean isTip()
	{
		try
		{
			// Reports the wrapped object's state, so it can change after setRevision.
			return unwrap().isTip();
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * @return A string representation of this item.
	 */
	public String toString()
	{
		try
		{
			return unwrap().toString();
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * @return True if the specified object is a RevisionID whose implementation
	 * object equals this one's.
	 */
	public boolean equals( Object obj )
	{
		try
		{
			// Equality and hash both delegate to the wrapped objects, so two wrappers around equal
			// implementation objects compare equal and hash alike.
			if( obj == null || !(obj instanceof RevisionID) )
				return false;
			return unwrap().equals(((RevisionID) obj).unwrap());
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * @return A hashcode value for this object suitable for use in maps.
	 */
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}
}
