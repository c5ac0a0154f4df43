/*
 * Wraps an impl-side filter event so client code sees public types: getFilter rewraps the impl
 * filter, and getSource, toString, equals and hashCode forward to the wrapped event. Every method
 * catches any RuntimeException and throws what Server.wrap returns for it. Events made by the
 * package-private Filter constructor hold no wrapped event, so those four methods fall back to
 * plain EventObject behavior.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class FilterEvent extends EventObject
{
	private static final long serialVersionUID = 7709550381415723835L;
	
	// We implement the "cloaked twin" pattern with this class:
	protected com.borland.cylavan.impl.FilterEvent m_wrap = null;
	
	public com.borland.cylavan.impl.FilterEvent unwrap()
		{
		return m_wrap;
		}
	
	protected FilterEvent(com.borland.cylavan.impl.FilterEvent wrap)
		{
		// EventObject rejects a null source, so an empty string is passed here; getSource answers
		// from the wrapped event whenever one is set.
		super("");
		m_wrap = wrap;
		}
	
	public static FilterEvent wrap(com.borland.cylavan.impl.FilterEvent wrap)
		{
		try
			{
			if (wrap == null)
				return null;
			
			return new FilterEvent(wrap);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public Filter getFilter()
		{
		try
			{
			return Filter.wrap(unwrap().getFilter());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public Object getSource()
		{
		try
			{
			if (m_wrap == null)
				return super.getSource();
			return unwrap().getSource();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public String toString()
		{
		try
			{
			if (m_wrap == null)
				return super.toString();
			return unwrap().toString();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	
	// Cloaked "protected" methods:
	FilterEvent(Filter source)
		{
		super(source);
		}
	
	
	public boolean equals(Object o)
		{
		try
			{
			if (!(o instanceof FilterEvent))
				return false;
			// Without a wrapped event, equality is EventObject's identity check.
			if (m_wrap == null)
				return super.equals(o);
			
			return unwrap().equals(((FilterEvent)o).unwrap());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public int hashCode()
		{
		try
			{
			if (m_wrap == null)
				return super.hashCode();
			return unwrap().hashCode();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	} // class
