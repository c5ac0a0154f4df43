package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * Event about a user, wrapping the underlying implementation event.<p>
 */
public class UserEvent extends EventObject
{
	protected com.borland.cylavan.impl.UserEvent m_wrap = null;
	public com.borland.cylavan.impl.UserEvent unwrap() { return m_wrap; }
	/**
	 * EventObject rejects a null source, so an empty string is passed to satisfy it. getSource
	 * below returns the wrapped event's source, not this placeholder.
	 */
	protected UserEvent(com.borland.cylavan.impl.UserEvent wrap) { super(""); m_wrap = wrap; }
	public static UserEvent wrap(com.borland.cylavan.impl.UserEvent wrap)
	{
		// A null implementation event yields null rather than a wrapper holding null.
		try { return wrap == null ? null : new UserEvent(wrap); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Get the User this event is about.<p>
	 * @return User
	 */
	public User getUser() 
	{
		try 
		{
			return User.wrap(unwrap().getUser());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * The object that is the source of the event.<p>
	 * @return Object
	 */
	public Object getSource() 
	{
		try 
		{
			return unwrap().getSource();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Get the String representation of the object.
	 * @return java.lang.String
	 */
	public String toString() 
	{
		try 
		{
			return unwrap().toString();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Test this UserEvent for equality with another UserEvent.<p>
	 * 
	 * @param obj java.lang.Object Any object to compare with.
	 * 
	 * @return boolean true if and only if the argument is also a
	 *     UserEvent instance whose underlying event equals this one,
	 *     false otherwise.
	 */
	public boolean equals(Object obj) 
	{
		try
		{
			if( !(obj instanceof UserEvent) )
				return false;

			// Equality and hashCode both defer to the wrapped event, so two wrappers around equal
			// events are equal and hash alike.
			return unwrap().equals(((UserEvent)obj).unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Returns the hashcode of the underlying event.
	 * @return int
	 */
	public int hashCode() 
	{
		try 
		{
			return unwrap().hashCode();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
}
