package com.caltalix.diff;

/** Default binary compare. */
public class BinaryCompare implements DiffCompare {

	/**
	 * Internal unification utility. This returns the underlying Diff object used
	 * within this facade and can be useful in library development; although it is
	 * not a general mechanism to use underlying CylaVan objects directly.
	 * 
	 * @return wrapped object. This can be {@code null}.
	 * @see #wrap(com.borland.cylavan.impl.diff.BinaryCompare)
	 */
	public com.borland.cylavan.impl.diff.BinaryCompare unwrap() {
		return m_wrap; // This may be null.
	}

	/** The wrapped implementation object. */
	protected com.borland.cylavan.impl.diff.BinaryCompare m_wrap = null;

	/**
	 * Constructor.
	 */
	private BinaryCompare(com.borland.cylavan.impl.diff.BinaryCompare value) {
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
	public static BinaryCompare wrap(com.borland.cylavan.impl.diff.BinaryCompare value) {
		return value == null ? null : new BinaryCompare(value);
	}

	/**
	 * Default constructor.
	 * 
	 * @see com.borland.cylavan.impl.diff.BinaryCompare#BinaryCompare()
	 */
	public BinaryCompare() {
		m_wrap = new com.borland.cylavan.impl.diff.BinaryCompare();
	}

	/** Compute a hash for a line object. */
	public int hashObject(Object value) {
		// A public ByteSequence must be adapted to the implementation's own sequence type before
		// hashing. Any other object, including null, is passed through unchanged. A new adapter is
		// built on every call.
		if (value instanceof ByteSequence) {
			final ByteSequenceImpl wrap = new ByteSequenceImpl((ByteSequence) value);
			return unwrap().hashObject(wrap);
		}
		return unwrap().hashObject(value);
	}

	/** Return true if the two line objects are equal. Called internally. */
	public boolean equalObjects(Object obj1, Object obj2) {
		// Both arguments are adapted only when both are ByteSequence instances. If only one is,
		// both go to the implementation unchanged.
		if (obj1 instanceof ByteSequence && obj2 instanceof ByteSequence) {
			final ByteSequenceImpl wrap1 = new ByteSequenceImpl((ByteSequence) obj1);
			final ByteSequenceImpl wrap2 = new ByteSequenceImpl((ByteSequence) obj2);
			return unwrap().equalObjects(wrap1, wrap2);
		}
		return unwrap().equalObjects(obj1, obj2);
	}

}
