package com.caltalix.util;

import com.borland.cylavan.impl.util.DateTimeFormat;

/**  
 * This class provides all the abstract services of an OLE
 * date formatter with days, time units, etc. able to format properly in the
 * context of the current locale. OLEDateFormatNative wraps a
 * DateTimeFormatNative, which uses OS-Native date formatting.
 * <p>This class contains internal fields and methods that are subject to
 * change. <b>Customer use of this class will result in programs that stop
 * working with future releases of CylaVan.</b>
 */

class OLEDateFormatNative extends OLEDateFormat
{
	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */
	OLEDateFormatNative(DateTimeFormat wrap)
	{
		super();
		// The factories pass only DateTimeFormatNative objects here, though the parameter type
		// accepts any DateTimeFormat.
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
		// A null source is passed on as null; formatting is left to the OS-native implementation.
		return this.unwrap().format(source==null?null:source.unwrap());
	}
	/**
	 * Tests for object equality.
	 */
	public boolean equals(Object obj)
	{
		// Only another OLEDateFormatNative can be equal, so equality never crosses to
		// OLEDateFormatJava.
		if (obj instanceof OLEDateFormatNative)
			return this.unwrap().equals(((OLEDateFormatNative) obj).unwrap());
		else
			return false;
	}
	/** Returns a hash code */
	public int hashCode()
	{
		return this.unwrap().hashCode();
	}
}
