package com.caltalix.diff;

/**
 * Simple class to represent character-column masks.
 */
public class BasicColumnMask implements ColumnMask {

	/**
	 * Internal unification utility. This returns the underlying Diff object used
	 * within this facade and can be useful in library development; although it is
	 * not a general mechanism to use underlying CylaVan objects directly.
	 * 
	 * @return wrapped object. This can be {@code null}.
	 * @see #wrap(com.borland.cylavan.impl.diff.BasicColumnMask)
	 */
	public com.borland.cylavan.impl.diff.BasicColumnMask unwrap() {
		return m_wrap; // This may be null.
	}

	/** The wrapped implementation object. */
	protected com.borland.cylavan.impl.diff.BasicColumnMask m_wrap = null;

	/**
	 * Constructor wrapping an existing implementation object.
	 */
	private BasicColumnMask(com.borland.cylavan.impl.diff.BasicColumnMask value) {
		m_wrap = value;
	}

	/**
	 * Returns a wrapper wrapping the given thing, or {@code null} if given
	 * {@code null}.
	 * 
	 * @param value the wrapped thing to be wrapped in the new wrapper.
	 * @return the new wrapper.
	 * @see #unwrap()
	 */
	public static BasicColumnMask wrap(com.borland.cylavan.impl.diff.BasicColumnMask value) {
		// Null maps to null, so a possibly absent implementation object can be wrapped without a
		// check. Every instance built here holds a non-null object.
		return value == null ? null : new BasicColumnMask(value);
	}

	/**
	 * Constructor. Block is defined by start column, end column, and whether
	 * applied characters will be kept (true) or ignored (false).
	 * 
	 * @param start Beginning range column offset.
	 * @param end   Ending range column offset.
	 * @param keep  When true, keep the value with this mask; otherwise, ignore it
	 */
	public BasicColumnMask(int start, int end, boolean keep) {
		// All three arguments go unchanged to the implementation object. This facade keeps no
		// state of its own beyond it.
		m_wrap = new com.borland.cylavan.impl.diff.BasicColumnMask(start, end, keep);
	}

	/**
	 * Returns the number of places to look ahead, assuming 'value' is the source.
	 * 
	 * @param value     Source char sequence.
	 * @param actualPos Current location in 'value'.
	 * @return The number of places to look ahead.
	 */
	public int skipBy(int actualPos, CharSequence value) {
		// A null sequence is passed on as null. Any other sequence is converted to the
		// implementation's sequence type before the call is delegated.
		return unwrap().skipBy(actualPos, value == null ? null
				: _PrivateMethods_.unwrapCharSequence(value));
	}

	/**
	 * Dumps information about the actual mask to the returned string.
	 * @return The text of information.
	 */
	public String debugDump() {
		// The text comes entirely from the wrapped mask.
		return unwrap().getDebugString();
	}

}
