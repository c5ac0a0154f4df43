package com.caltalix.cylavan;

/**
 * Wraps an implementation MergePoint that pairs a source and a target RevisionID. Getters wrap
 * whatever the implementation returns.
 */
public class MergePoint
{
	protected com.borland.cylavan.impl.MergePoint m_wrap = null;
	public com.borland.cylavan.impl.MergePoint unwrap() { return m_wrap; }
	private MergePoint(com.borland.cylavan.impl.MergePoint wrapee) { m_wrap = wrapee; }
	public static MergePoint wrap(com.borland.cylavan.impl.MergePoint wrapee)
	{
    	try
    	{
    		return wrapee == null ? null : new MergePoint(wrapee);
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	/**
	 * Null input yields an empty array, never null. Null elements map to null at the same index.
	 */
	static MergePoint[] wrap(com.borland.cylavan.impl.MergePoint[] wrapee)
	{
		if(wrapee == null)
			return new MergePoint[0];
		MergePoint[] rv = new MergePoint[wrapee.length];
		for(int i = 0; i < wrapee.length; i++)
			rv[i] = wrap(wrapee[i]);
		return rv;
	}

	/**
	 * Creates a new MergePoint from the given source and target revisions.
	 **/
	public MergePoint(RevisionID source, RevisionID target) 
	{
    	try
    	{
    		// Null revisions are passed through as null; whether they are accepted is left to the
    		// implementation factory.
    		m_wrap = com.borland.cylavan.impl._private_._PrivateMethods_.newMergePoint(
    			source == null ? null : source.unwrap(),
    			target == null ? null : target.unwrap());
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	/**
	 * Returns the RevisionID of the source revision of this MergePoint.
	 * @see RevisionID
	 **/
	public RevisionID getSource()
	{ 
    	try
    	{
    		return RevisionID.wrap(unwrap().getSource()); 
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	/**
	 * Sets the RevisionID of the source revision of this MergePoint.
	 * @see RevisionID
	 **/
	public void setSource(RevisionID source)
	{ 
    	try
    	{
    		// The change is made on the wrapped object; this wrapper keeps no copy of the
    		// revision.
    		unwrap().setSource(source == null ? null : source.unwrap()); 
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	} 

	/**
	 * Returns the RevisionID of the target revision of this MergePoint.
	 * @see RevisionID
	 **/
	public RevisionID getTarget()
	{ 
    	try
    	{
    		return RevisionID.wrap(unwrap().getTarget()); 
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	} 

	/**
	 * Sets the RevisionID of the target revision of this MergePoint.
	 * @see RevisionID
	 **/
	public void setTarget(RevisionID target)
	{ 
    	try
    	{
    		unwrap().setTarget(target == null ? null : target.unwrap()); 
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	/**
	 * Equality and hash both defer to the wrapped object, which keeps them consistent with each
	 * other.
	 */
	public boolean equals(Object obj)
	{
		try
		{
			if(!(obj instanceof MergePoint))
				return false;
			return unwrap().equals(((MergePoint)obj).unwrap());
		}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}
	
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}
}
