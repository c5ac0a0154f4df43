package com.caltalix.util;

import com.borland.cylavan.impl._private_.util.DateTimeFormatNative;
import com.borland.cylavan.impl.util.DateTimeFormat;

/**
 * `OLEDateFormat` converts unformatted OLE date encapsulations into
 * human-friendly strings.
 * This class serves as a short-cut for the `DateTimeFormat` class.
 */

public abstract class OLEDateFormat
{
	/*
	 * ------------------------------------------------------------------
	 * D A T A M E M B E R S
	 * ------------------------------------------------------------------
	 */

	protected DateTimeFormat m_wrap = null;

	/**
	 * Subclasses set m_wrap in their constructors; it is null until then.
	 */
	public DateTimeFormat unwrap()
	{
		return m_wrap;
	}

	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Hide superclass ctor.
	 */
	protected OLEDateFormat()
	{
		// Does not set m_wrap; OLEDateFormatJava and OLEDateFormatNative assign it right after
		// super().
		return;
	}

	/*
	 * ------------------------------------------------------------------
	 * M E T H O D S
	 * ------------------------------------------------------------------
	 */

	public final static int SHORT = 3;
	/**
	 * SHORT and LONG have the same values as java.text.DateFormat.SHORT and LONG, and are passed
	 * through unchanged.
	 */
	public final static int LONG = 1;

	/**
	 * Returns an OLEDateFormat that formats date and time according to the
	 * default locale of the current context.
	 * @return OLEDateFormat.
	 */

	public static OLEDateFormat getLocalDateTimeInstance()
	{
		DateTimeFormat myWrap = DateTimeFormat.getLocalDateTimeInstance();
		// The subclass is chosen by implementation type: a DateTimeFormatNative gets
		// OLEDateFormatNative and anything else gets OLEDateFormatJava. Both forward format to the
		// wrapped object.
		return (myWrap instanceof DateTimeFormatNative) ? ((OLEDateFormat) new OLEDateFormatNative(myWrap))
				: ((OLEDateFormat) new OLEDateFormatJava(myWrap));
	}

	/**
	 * Returns an OLEDateFormat that formats date according to the default
	 * locale of the current context.
	 * @return OLEDateFormat.
	 */

	public static OLEDateFormat getLocalDateInstance()
	{
		DateTimeFormat myWrap = DateTimeFormat.getLocalDateInstance();
		// Same subclass choice as getLocalDateTimeInstance.
		return (myWrap instanceof DateTimeFormatNative) ? ((OLEDateFormat) new OLEDateFormatNative(myWrap))
				: ((OLEDateFormat) new OLEDateFormatJava(myWrap));
	}

	/**
	 * Returns an OLEDateFormat that formats time only according to the
	 * style supplied.
	 * @return OLEDateFormat.
	 * @see com.caltalix.util.OLEDateFormat#SHORT
	 * @see com.caltalix.util.OLEDateFormat#LONG
	 */

	public static OLEDateFormat getTimeInstance(int style)
	{
		// style is passed straight to DateTimeFormat; use SHORT or LONG.
		DateTimeFormat myWrap = DateTimeFormat.getTimeInstance(style);
		return (myWrap instanceof DateTimeFormatNative) ? ((OLEDateFormat) new OLEDateFormatNative(myWrap))
				: ((OLEDateFormat) new OLEDateFormatJava(myWrap));
	}

	/**
	 * Returns an OLEDateFormat that formats date only according to the
	 * style supplied.
	 * @return OLEDateFormat.
	 * @see com.caltalix.util.OLEDateFormat#SHORT
	 * @see com.caltalix.util.OLEDateFormat#LONG
	 */

	public static OLEDateFormat getDateInstance(int style)
	{
		DateTimeFormat myWrap = DateTimeFormat.getDateInstance(style);
		return (myWrap instanceof DateTimeFormatNative) ? ((OLEDateFormat) new OLEDateFormatNative(myWrap))
				: ((OLEDateFormat) new OLEDateFormatJava(myWrap));
	}

	/**
	 * Returns an OLEDateFormat that formats date and time according to the two
	 * styles supplied.
	 * @return OLEDateFormat.
	 * @see com.caltalix.util.OLEDateFormat#SHORT
	 * @see com.caltalix.util.OLEDateFormat#LONG
	 */

	public static OLEDateFormat getDateTimeInstance(int dateStyle,
													int timeStyle)
	{
		// Each style is passed through unchanged, so date and time can differ in detail.
		DateTimeFormat myWrap = DateTimeFormat.getDateTimeInstance(dateStyle, timeStyle);
		return (myWrap instanceof DateTimeFormatNative) ? ((OLEDateFormat) new OLEDateFormatNative(myWrap))
				: ((OLEDateFormat) new OLEDateFormatJava(myWrap));
	}

	/**
	 * Formats the given OLE date object.
	 * @param source
	 * @return the formatted string.
	 */

	public abstract String format(OLEDate source);

	/*
	 * ------------------------------------------------------------------
	 * C O M M O N   M E T H O D S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Tests for object equality.
	 */

	public boolean equals(Object obj)
	{
		// Subclasses override this with a narrower type check, so an OLEDateFormatJava never
		// equals an OLEDateFormatNative.
		if (obj instanceof OLEDateFormat)
			return this.unwrap().equals(((OLEDateFormat) obj).unwrap());
		else
			return false;
	}

	public int hashCode()
	{
		return this.unwrap().hashCode();
	}
}
