package com.caltalix.util;

/**
 * Defines an <CODE>Exception<CODE> object to be
 * thrown when the file system is accessed
 */
public class WorkStationException
	extends java.lang.RuntimeException
{
	//wrapper related

	protected com.borland.cylavan.impl.util.WorkStationException m_wrap = null;

	public com.borland.cylavan.impl.util.WorkStationException unwrap()
	{ return m_wrap; }

	private WorkStationException( com.borland.cylavan.impl.util.WorkStationException wrap )
	{ m_wrap = wrap; }

	/**
	 * WintelOptions uses this to rethrow implementation exceptions. A null argument maps to null.
	 */
	public static WorkStationException wrap( com.borland.cylavan.impl.util.WorkStationException wrap )
	{ return (wrap == null) ? null : new WorkStationException( wrap ); }

	/**
	 * Serialization version. Changing it stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = -7222094463538379992L;

/**
 * Creates an exception with the given message.
 *
 * @param message Exception Message.
 */
public WorkStationException( String message )
{ super( message ); m_wrap = new com.borland.cylavan.impl.util.WorkStationException( message ); }

	/**
	 * Equality and hashCode follow the wrapped implementation exception, not the message or stack
	 * trace.
	 */
	public boolean equals(Object obj)
	{
		if( obj instanceof WorkStationException )
		{
			WorkStationException other = (WorkStationException)obj;			
			return unwrap().equals( other.unwrap() );
		}
		return false;
	}
	
	public int hashCode()
	{
		return unwrap().hashCode();
	}	
}
