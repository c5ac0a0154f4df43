/*
 * Adapts an implementation long-integer property to this package's Property base. It reports the
 * fixed type code 1 and hands conversion, equality and hashing to the wrapped object.
 */
package com.caltalix.cylavan;

import com.borland.cylavan.impl.LongIntegerProperty;

class LongIntegerPropertyWrapper extends Property 
{
	public int getTypeCode()
	{
		return 1;
	}

	Object toValue(Object val)
	{
		// Conversion is done by the implementation's integer converter, which is given the wrapped
		// property and the raw value.
		return com.borland.cylavan.impl._private_._PrivateMethods_.toIntegerValue(
			unwrap(), val);
	}
	
	public LongIntegerPropertyWrapper(LongIntegerProperty wrapee)
	{
		super(wrapee);
	}
	
	public boolean equals(Object obj)
	{
		try
		{
			if(!(obj instanceof LongIntegerPropertyWrapper))
				return false;
			return unwrap().equals(
				((LongIntegerPropertyWrapper)obj).unwrap());
		}
		catch(RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch(RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
}
