/*
 * Maps the implementation layer's character-set constants onto three shared wrapper constants, so
 * callers only ever hold these wrapper instances. The array form wraps each element in turn, and
 * any runtime failure, including an unrecognised value, leaves through Server.wrap.
 */
package com.caltalix.cylavan;

public class CharacterSet extends EnumeratedValue
{
	protected CharacterSet(com.borland.cylavan.impl.CharacterSet wrap)
	{
		super(wrap);
	} 

	static CharacterSet[] wrap(com.borland.cylavan.impl.CharacterSet[] rsrvd)
	{
		// A null array gives an empty array rather than null.
		if (rsrvd == null)
		{
			return new CharacterSet[0];
		}
		CharacterSet[] ret = new CharacterSet[rsrvd.length];
		for (int i = 0; i < rsrvd.length; i++)
		{
			ret[i] = wrap(rsrvd[i]);
		}
		return ret;
	}

	public static CharacterSet wrap(com.borland.cylavan.impl.CharacterSet wrap)
	{
		try 
		{
			if (wrap == null)
			{
				return null;
			}
			// A known value returns the shared constant instead of a new object, so results can be
			// compared by identity.
			if (com.borland.cylavan.impl.CharacterSet.ASCII.equals(wrap))
			{
				return ASCII;
			} 
			else if (com.borland.cylavan.impl.CharacterSet.BINARY.equals(wrap))
			{
				return BINARY;
			}
			else if (com.borland.cylavan.impl.CharacterSet.UNICODE.equals(wrap))
			{
				return UNICODE;
			}
			else 
			{
				// This is caught just below, so callers see it only in the form Server.wrap gives
				// it.
				throw new IllegalArgumentException("CharacterSet");
			}
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd);
		}
	}

	public static final CharacterSet ASCII = new CharacterSet(com.borland.cylavan.impl.CharacterSet.ASCII);
	public static final CharacterSet BINARY  = new CharacterSet(com.borland.cylavan.impl.CharacterSet.BINARY);
	public static final CharacterSet UNICODE  = new CharacterSet(com.borland.cylavan.impl.CharacterSet.UNICODE);

	public static final CharacterSet [] ALL = new CharacterSet [] 
	{
		ASCII,
		BINARY,
		UNICODE,
	};
}
