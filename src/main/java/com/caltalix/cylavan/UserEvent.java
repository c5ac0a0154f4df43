package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * Wraps an impl-layer user event. Every accessor delegates to the wrapped event and rethrows
 * runtime failures through Server.wrap.
 */
public class UserEvent extends EventObject {

	private static final long serialVersionUID = -4155289630082228560L;

	protected com.borland.cylavan.impl.UserEvent m_wrap = null;


	public com.borland.cylavan.impl.UserEvent unwrap()
	{
		return m_wrap;
	}


	/**
	 * EventObject throws on a null source, which is why a non-null placeholder is passed below.
	 */
	protected UserEvent(com.borland.cylavan.impl.UserEvent wobj)
	{
		// Here we're forced to synthesize an argument for the superclass
		// constructor; getSource() delegates to the wrapped object.

		super("");

		m_wrap = wobj;
	}


	public static UserEvent wrap(com.borland.cylavan.impl.UserEvent wobj)
	{
		// Basically, we'll construct a new object out of the given one if
		// it's not null; if it is null, we'll return null.

		try {
			return wobj == null ? null : new UserEvent(wobj);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public User getUser()
	{
		try {
			return User.wrap(unwrap().getUser());
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public Object getSource()
	{
		try {
			return unwrap().getSource();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public String toString()
	{
		try {
			return unwrap().toString();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public boolean equals(Object obj)
	{
		try {
			if(!(obj instanceof UserEvent))
				return false;

			// Equality and hashCode both defer to the wrapped event, which keeps the two
			// consistent.
			return unwrap().equals(((UserEvent)obj).unwrap());
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public int hashCode()
	{
		try {
			return unwrap().hashCode();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}
}
