package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * Event about a view, wrapping the underlying implementation event.
 */
public class ViewEvent extends EventObject
{
	protected com.borland.cylavan.impl.ViewEvent m_wrap = null;
	public com.borland.cylavan.impl.ViewEvent unwrap() { return m_wrap; }
	/**
	 * EventObject rejects a null source, so a placeholder is passed. getSource returns the wrapped
	 * event's source instead.
	 */
	protected ViewEvent(com.borland.cylavan.impl.ViewEvent wrap) { super(""); m_wrap = wrap; }
	public static ViewEvent wrap(com.borland.cylavan.impl.ViewEvent wrap)
	{
		// Null in gives null out, never a wrapper around null.
		try { return wrap == null ? null : new ViewEvent(wrap); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Get the View this event is about.<p>
	 * @return View
	 */
	public View getView()
	{
		try
		{
			return View.wrap(unwrap().getView());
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
	 * Overrides EventObject.getSource so callers see the wrapped event's source, not the
	 * constructor's placeholder.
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
	 * Test this ViewEvent for equality with another ViewEvent.<p>
	 * 
	 * @param obj java.lang.Object Any object to compare with.
	 * 
	 * @return boolean true if and only if the argument is also a
	 *     ViewEvent instance whose underlying event equals this one,
	 *     false otherwise.
	 */
	public boolean equals(Object obj)
	{
		try
		{
			if( !(obj instanceof ViewEvent) )
				return false;

			// Equality and hashCode defer to the wrapped event.
			return unwrap().equals(((ViewEvent)obj).unwrap());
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
