package com.caltalix.diff;

/** This class is intended to be used as a base class for implementing
 * advanced comparison classes.  It provides default comparison, hashcode,
 * and ignore flag functionality so new implementations only have to override
 * the specific differences they introduce.
 */
public class BasicCompare implements com.caltalix.diff.DiffCompare
{
	public com.borland.cylavan.impl.diff.BasicCompare unwrap()
	{
		return m_wrap;
	}

	private BasicCompare( com.borland.cylavan.impl.diff.BasicCompare wrapped )
	{
		m_wrap = wrapped;
	}

	/**
	 * Null in gives null out. Each call builds a new wrapper, so wrapping the same object twice
	 * gives two distinct instances around one wrapped comparer.
	 */
	public static BasicCompare wrap( com.borland.cylavan.impl.diff.BasicCompare wrapped )
	{
		return ( wrapped == null )
				? null
				: new BasicCompare(wrapped);
	}

	protected com.borland.cylavan.impl.diff.BasicCompare m_wrap = null;
	public static final int LEADING_WS_IGNORE = 1;
	public static final int LEADING_WS_EQUIV = 2;
	/**
	 * Has the value 4, a bit distinct from LEADING_WS_IGNORE, so an options word can tell the two
	 * flags apart.
	 */
	public static final int INTERIOR_WS_IGNORE = 4;
	public static final int INTERIOR_WS_EQUIV = 8;
	public static final int TRAILING_WS_IGNORE = 16;
	public static final int TRAILING_WS_EQUIV = 32;
	public static final int COMPARE_EOL = 128;
	public static final int IGNORE_CASE = 256;
	public static final int PVCS_WS = 17;
	public static final int VSS_WS = 21;
	/**
	 * Has the same value, 21, as VSS_WS, so the two presets behave identically.
	 */
	public static final int DIFF_W_WS = 21;
	/**
	 * 26 is TRAILING_WS_IGNORE | INTERIOR_WS_EQUIV | LEADING_WS_EQUIV (16 + 8 + 2).
	 */
	public static final int DIFF_B_WS = 26;

	public BasicCompare( int options, ColumnMask[] masks)
	{
		m_wrap = new com.borland.cylavan.impl.diff.BasicCompare(options, (masks==null) ? null : _PrivateMethods_.unwrapColumnMask(masks));
	}

	public BasicCompare()
	{
		m_wrap = new com.borland.cylavan.impl.diff.BasicCompare();
	}

	public int hashObject( Object object )
	{
		// A non-null argument must be a CharSequence or the cast throws ClassCastException. Null
		// is forwarded as null.
		return unwrap().hashObject(object == null ? null : _PrivateMethods_.unwrapCharSequence((CharSequence)object));
	}

	public boolean equalObjects( Object object1, Object object2 )
	{
		return unwrap().equalObjects(object1 == null ? null : _PrivateMethods_.unwrapCharSequence((CharSequence)object1), object2 == null ? null : _PrivateMethods_.unwrapCharSequence((CharSequence)object2));
	}

}
