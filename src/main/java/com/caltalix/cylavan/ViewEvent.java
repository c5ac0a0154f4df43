package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * Wraps an impl-layer view event. Accessors delegate to the wrapped event and rethrow runtime
 * failures through Server.wrap.
 */
public class ViewEvent extends EventObject {

	private static final long serialVersionUID = 7413709183954737501L;

	protected com.borland.cylavan.impl.ViewEvent m_wrap = null;


	public com.borland.cylavan.impl.ViewEvent unwrap()
	{
		return m_wrap;
	}


	/**
	 * EventObject throws on a null source, which is why a non-null placeholder is passed below.
	 */
	protected ViewEvent(com.borland.cylavan.impl.ViewEvent wobj)
	{
		// Here we're forced to synthesize an argument for the superclass
		// constructor; getSource() delegates to the wrapped object.

		super("");

		m_wrap = wobj;
	}


	public static ViewEvent wrap(com.borland.cylavan.impl.ViewEvent wobj)
	{
		// Basically, we'll construct a new object out of the given one if
		// it's not null; if it is null, we'll return null.

		try {
			return wobj == null ? null : new ViewEvent(wobj);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public View getView()
	{
		try {
			return View.wrap(unwrap().getView());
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


	public Object getSource()
	{
		try {
			return unwrap().getSource();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public boolean equals(Object obj)
	{
		try {
			if(!(obj instanceof ViewEvent))
				return false;

			// Equality and hashCode both defer to the wrapped event, which keeps the two
			// consistent.
			return unwrap().equals(((ViewEvent)obj).unwrap());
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
