package com.caltalix.util;

import com.borland.cylavan.impl.util.DateTimeFormat;

/**
 * A class for converting CylaVan OLEDate instances to
 * Strings in a locale-sensitive manner.
 */
class OLEDateFormatJava extends OLEDateFormat
{
	// ================================================================
	// Standard and Private Methods
	// ================================================================

	OLEDateFormatJava( DateTimeFormat pWrap ) {m_wrap = pWrap;}

	private OLEDateFormatJava() {}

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
		// Only equal to another OLEDateFormatJava, even when an OLEDateFormatNative wraps an equal
		// formatter.
		if (pObject instanceof OLEDateFormatJava)
			return this.unwrap().equals( ((OLEDateFormatJava)pObject).unwrap() );
 		else
			return false;
	}
	
	public int hashCode()
	{
		return unwrap().hashCode();
	}
	
}
