package com.caltalix.cylavan;

/**
 * Unchecked, so callers need not declare it. The name, id and message are all read from the
 * wrapped exception.
 */
public class NoSuchPropertyException extends RuntimeException
{
	private static final long serialVersionUID = -2163150843751585269L;
	protected com.borland.cylavan.impl.NoSuchPropertyException m_wrap = null;
	public com.borland.cylavan.impl.NoSuchPropertyException unwrap() { return m_wrap; }
	/**
	 * Wrap-only constructor; wrap maps null to null.
	 */
	private NoSuchPropertyException(com.borland.cylavan.impl.NoSuchPropertyException wrapee) { m_wrap = wrapee; }
	static public NoSuchPropertyException wrap(com.borland.cylavan.impl.NoSuchPropertyException wrapee)
	{
		return wrapee == null ? null : new NoSuchPropertyException(wrapee);
	}
	/**
	Defines a property not found exception
	@param name	property name which does not exist
	 */
	public NoSuchPropertyException(String name)
	{
		m_wrap = new com.borland.cylavan.impl.NoSuchPropertyException(name);
	}
	/**
	Defines a property not found exception
	@param name	property name which does not exist
	@param origin the source of the property, such as file name.
	 */
	public NoSuchPropertyException(String name, String origin)
	{
		m_wrap = new com.borland.cylavan.impl.NoSuchPropertyException(name, origin);
	}
	
	public NoSuchPropertyException(String name, int id)
	{
		m_wrap = new com.borland.cylavan.impl.NoSuchPropertyException(name, id);
	}
	/** 
	Returns the Property Name of the property.
	@return	the property name of the property trying to be accessed
	 */
	public String		getPropertyName		() { return unwrap().getPropertyName(); }

	/* 
	Returns the Property id of the property.  
	@return	the property ID of the property trying to be accessed
	 */
	public int			getPropertyID		() { return unwrap().getPropertyID(); }
	
    /**
     * There is no try/catch here, unlike most wrappers, so failures from the wrapped object
     * propagate as they are.
     */
    public boolean equals(Object obj)
    {
    	if(!(obj instanceof NoSuchPropertyException))
    		return false;
    	else
    		return unwrap().equals(((NoSuchPropertyException)obj).unwrap());
    }
    
    public int hashCode() { return unwrap().hashCode(); }
    
	/**
	 * Overridden because the message lives in the wrapped exception; the superclass was
	 * constructed without one.
	 */
	public String getMessage()
	{
		return unwrap().getMessage();
	}
	
}
