package com.caltalix.diff;

/** Basic, default file compare. */
public class BasicCompare implements DiffCompare {

	/**
	 * Internal unification utility. This returns the underlying Diff object used
	 * within this facade and can be useful in library development; although it is
	 * not a general mechanism to use underlying CylaVan objects directly.
	 * 
	 * @return wrapped object. This can be {@code null}.
	 * @see #wrap(com.borland.cylavan.impl.diff.BasicCompare)
	 */
	public com.borland.cylavan.impl.diff.BasicCompare unwrap() {
		return m_wrap; // This may be null.
	}

	/** The wrapped implementation object. */
	protected com.borland.cylavan.impl.diff.BasicCompare m_wrap = null;

	/**
	 * Constructor.
	 */
	private BasicCompare(com.borland.cylavan.impl.diff.BasicCompare value) {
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
	public static BasicCompare wrap(com.borland.cylavan.impl.diff.BasicCompare value) {
		// Null maps to null. A non-null argument always yields a wrapper whose unwrap() is
		// non-null.
		return value == null ? null : new BasicCompare(value);
	}

	/**
	 * Constructor. Allows user to specify comparison flags and custom column masks.
	 * 
	 * @param flags combination of the comparison flags defined in this class
	 * @param mask1 column masks, may be {@code null}
	 * @see ColumnMask
	 * @see com.borland.cylavan.impl.diff.BasicCompare#BasicCompare(int, com.borland.cylavan.impl.diff.BasicColumnMask[])
	 */
	public BasicCompare(int flags, ColumnMask[] mask1) {
		// A null mask array is passed as null. Otherwise every mask is converted to its
		// implementation type. The flags are passed unchanged, and the constants below are bit
		// values meant to be OR-ed together. For example, LEADING_WS_IGNORE | TRAILING_WS_IGNORE =
		// 1 | 16 = 17, which is PVCS_WS.
		m_wrap = new com.borland.cylavan.impl.diff.BasicCompare(flags,
				mask1 == null ? null
						: _PrivateMethods_.unwrapColumnMask(mask1)
		);
	}

	/**
	 * Default constructor.
	 * 
	 * @see com.borland.cylavan.impl.diff.BasicCompare#BasicCompare()
	 */
	public BasicCompare() {
		// The implementation chooses the default flags and masks.
		m_wrap = new com.borland.cylavan.impl.diff.BasicCompare();
	}

	/** Compute a hash for a line object. */
	public int hashObject(Object value) {
		// The cast means any non-null value that is not a CharSequence throws ClassCastException.
		// Null is passed through as null.
		return unwrap().hashObject(value == null ? null
				: _PrivateMethods_.unwrapCharSequence((CharSequence) value)
		);
	}

	/**
	 * Return true if the two line objects are equal. Called internally.
	 */
	public boolean equalObjects(Object obj1, Object obj2) {
		// Each argument is converted on its own, so either one may be null. Both must otherwise be
		// CharSequence instances, or the cast throws.
		return unwrap().equalObjects(
				obj1 == null ? null
						: _PrivateMethods_.unwrapCharSequence((CharSequence) obj1),
				obj2 == null ? null
						: _PrivateMethods_.unwrapCharSequence((CharSequence) obj2)
		);
	}

	/* ======================================== */
	/** @see com.borland.cylavan.impl.diff.BasicCompare#LEADING_WS_IGNORE */
	public static final int LEADING_WS_IGNORE = 1;

	/** @see com.borland.cylavan.impl.diff.BasicCompare#LEADING_WS_EQUIV */
	public static final int LEADING_WS_EQUIV = 2;

	/** @see com.borland.cylavan.impl.diff.BasicCompare#INTERIOR_WS_IGNORE */
	public static final int INTERIOR_WS_IGNORE = 4;

	/** @see com.borland.cylavan.impl.diff.BasicCompare#INTERIOR_WS_EQUIV */
	public static final int INTERIOR_WS_EQUIV = 8;

	/** @see com.borland.cylavan.impl.diff.BasicCompare#TRAILING_WS_IGNORE */
	public static final int TRAILING_WS_IGNORE = 16;

	/** @see com.borland.cylavan.impl.diff.BasicCompare#TRAILING_WS_EQUIV */
	public static final int TRAILING_WS_EQUIV = 32;

	/** @see com.borland.cylavan.impl.diff.BasicCompare#COMPARE_EOL */
	public static final int COMPARE_EOL = 128;

	/** @see com.borland.cylavan.impl.diff.BasicCompare#IGNORE_CASE */
	public static final int IGNORE_CASE = 256;

	/* ======================================== */

	/** Requires PVCS-like comparison. This equals
	 * {@link #LEADING_WS_IGNORE} + {@link #TRAILING_WS_IGNORE} flags. */
	public static final int PVCS_WS = 17;

	/** Requires VSS-like comparison. */
	public static final int VSS_WS = 21;

	/** Diff command '-w'. This equals
	 * {@link #LEADING_WS_IGNORE} + {@link #INTERIOR_WS_IGNORE}
	 * + {@link #TRAILING_WS_IGNORE} flags. */
	public static final int DIFF_W_WS = 21;

	/** Diff command '-b'. This equals
	 * {@link #LEADING_WS_EQUIV} + {@link #INTERIOR_WS_EQUIV}
	 * + {@link #TRAILING_WS_IGNORE} flags. */
	public static final int DIFF_B_WS = 26;

}
