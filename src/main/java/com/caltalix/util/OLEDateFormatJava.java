package com.caltalix.util;

import com.borland.cylavan.impl.util.DateTimeFormat;

/**  
 * This class provides all the abstract services of an OLE
 * date formatter with days, time units, etc. able to format properly in the
 * context of the current locale.
 * <p>This class contains internal fields and methods that are subject to
 * change. <b>Customer use of this class will result in programs that stop
 * working with future releases of CylaVan.</b>
 */

class OLEDateFormatJava extends OLEDateFormat
{
	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */
	OLEDateFormatJava(DateTimeFormat wrap)
	{
		super();
		// Set right after super() because the base constructor leaves m_wrap null.
		m_wrap = wrap;
		return;
	}

	/*
	 * ------------------------------------------------------------------
	 * C O M M O N   M E T H O D S
	 * ------------------------------------------------------------------
	 */
	public String format(OLEDate source)
	{
		// A null source is passed on as null rather than rejected here.
		return this.unwrap().format((source == null) ? null : source.unwrap());
	}
	/**
	 * Content equality.
	 */
	public boolean equals(Object obj)
	{
		// Only another OLEDateFormatJava can be equal, even if an OLEDateFormatNative wraps the
		// same formatter.
		if (obj instanceof OLEDateFormatJava)
			return this.unwrap().equals(((OLEDateFormatJava) obj).unwrap());
		else
			return false;
	}
	/**
	 * Returns a hashcode.
	 */ 
	public int hashCode()
	{
		return this.unwrap().hashCode();
	}
}
