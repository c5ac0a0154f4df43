package com.caltalix.util;

import com.borland.cylavan.impl.util.DateTimeFormat;

/**
 * A class for converting CylaVan OLEDate instances to
 * Strings in a locale-sensitive manner.
 */
class OLEDateFormatNative extends OLEDateFormat
{
	// ================================================================
	// Standard and Private Methods
	// ================================================================

	OLEDateFormatNative( DateTimeFormat pWrap ) {m_wrap = pWrap;}

	private OLEDateFormatNative() {}

	// ================================================================
	// Standard Methods
	// ================================================================

	public String format( OLEDate pDate )
	{
		// A null date is passed as null, not replaced by a default time.
		return this.unwrap().format( (pDate == null ? null : pDate.unwrap()) );
	}

	public boolean equals( Object pObject )
	{
		// Only equal to another OLEDateFormatNative, even when an OLEDateFormatJava wraps an equal
		// formatter.
		if (pObject instanceof OLEDateFormatNative)
			return this.unwrap().equals( ((OLEDateFormatNative)pObject).unwrap() );
 		else
			return false;
	}
	
	public int hashCode()
	{
		return unwrap().hashCode();
	}
	
}
