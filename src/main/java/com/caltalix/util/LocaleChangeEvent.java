package com.caltalix.util;

import java.util.EventObject;
import java.util.Locale;

/**
 * Supports events that convey information when a locale has changed.
 */

public class LocaleChangeEvent extends EventObject
{
	/*
	 * ------------------------------------------------------------------
	 * D A T A M E M B E R S
	 * ------------------------------------------------------------------
	 */

	private static final long serialVersionUID = - 7700548899275116921L;

	/**
	 * Set by every constructor; all accessors here forward to it.
	 */
	protected com.borland.cylavan.impl.util.LocaleChangeEvent m_wrap = null;

	public com.borland.cylavan.impl.util.LocaleChangeEvent unwrap()
	{
		return m_wrap;
	}

	/**
	 * Used by wrap() to adopt an existing implementation event without copying it.
	 */
	protected LocaleChangeEvent(com.borland.cylavan.impl.util.LocaleChangeEvent o)
	{
		// The inherited source field is not consulted; getSource reports the wrapped event's
		// source instead.
		super("");
		m_wrap = o;
	}

	public static LocaleChangeEvent wrap(com.borland.cylavan.impl.util.LocaleChangeEvent o)
	{
		// A null implementation event maps to a null wrapper.
		return o == null ? null : new LocaleChangeEvent(o);
	}

	/**
	 * Returns the new locale object.
	 * 
	 * @return The new locale.
	 */

	public Locale getLocale()
	{
		return this.unwrap().getLocale();
	}

	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Constructs the locale event object with the given source object.
	 */

	public LocaleChangeEvent(Object source)
	{
		super("");
		m_wrap = new com.borland.cylavan.impl.util.LocaleChangeEvent(source);
	}

	/**
	 * Constructs the locale event object with the given source object and the
	 * specified locale.
	 */

	public LocaleChangeEvent(Object source, Locale newLocale)
	{
		super("");
		m_wrap = new com.borland.cylavan.impl.util.LocaleChangeEvent(source, newLocale);
	}

	/**
	 * Returns the source of the wrapped event.
	 */

	public Object getSource()
	{
		// Overrides EventObject.getSource so the value comes from the wrapped event, not the
		// superclass field.
		return this.unwrap().getSource();
	}

	/**
	 * @return The string representation.
	 */

	public String toString()
	{
		return this.unwrap().toString();
	}

	/**
	 * @return Whether the passed object is equal to this object.
	 */

	public boolean equals(Object obj)
	{
		if (obj instanceof LocaleChangeEvent)
			return this.unwrap().equals(((LocaleChangeEvent) obj).unwrap());
		else
			return false;
	}

	/**
	 * Follows equals by hashing the wrapped event.
	 */
	public int hashCode()
	{
		return this.unwrap().hashCode();
	}

}
