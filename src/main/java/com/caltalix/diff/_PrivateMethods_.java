package com.caltalix.diff;

import com.caltalix.util.Assert;

/**
 * Package-private.
 * This class is not intended to be instantiated externally.
 */
class _PrivateMethods_
{
	/**
	 * Unwrap a Sequence object.
	 * @param seq the Sequence wrapper to unwrap
	 * @return com.borland.cylavan.impl.diff.Sequence
	 */
	static com.borland.cylavan.impl.diff.Sequence unwrapSequence(Sequence seq) {
		// Only the two listed wrapper classes are handled; any other Sequence reaches the internal
		// error below. Null fails both instanceof tests too, and then getClass() throws
		// NullPointerException.
		if (seq instanceof IntralineSequence)
			return((IntralineSequence)seq).unwrap();
		else if (seq instanceof ParsedCharSequence)
			return((ParsedCharSequence)seq).unwrap();
		else {
			Assert.internalError("_PrivateMethods_.unwrapSequence(" +  seq.getClass().getName() +  ")");
			// Reached only if Assert.internalError returns; callers then receive null.
			return null;
		}
	}

	/**
	 * Unwrap a CharSequence object.
	 * @param seq the CharSequence wrapper to unwrap
	 * @return com.borland.cylavan.impl.diff.CharSequence
	 */
	static com.borland.cylavan.impl.diff.CharSequence unwrapCharSequence(CharSequence seq) {
		// Same dispatch as unwrapSequence, for the SharedCharSequence and StringCharSequence
		// wrappers only.
		if (seq instanceof SharedCharSequence)
			return((SharedCharSequence)seq).unwrap();
		else if (seq instanceof StringCharSequence)
			return((StringCharSequence)seq).unwrap();
		else {
			Assert.internalError("_PrivateMethods_.unwrapCharSequence(" +  seq.getClass().getName() +  ")");
			return null;
		}
	}

	/**
	 * Wrap a CharSequence object.
	 * @param seq the CharSequence to wrap
	 * @return diff.CharSequence
	 */
	static CharSequence wrapCharSequence(com.borland.cylavan.impl.diff.CharSequence seq) {
		// Inverse of unwrapCharSequence: each supported implementation type maps to its matching
		// wrapper.
		if (seq instanceof com.borland.cylavan.impl.diff.SharedCharSequence)
			return(SharedCharSequence.wrap((com.borland.cylavan.impl.diff.SharedCharSequence)seq));
		else if (seq instanceof com.borland.cylavan.impl.diff.StringCharSequence)
			return(StringCharSequence.wrap((com.borland.cylavan.impl.diff.StringCharSequence)seq));
		else {
			Assert.internalError("_PrivateMethods_.wrapCharSequence(" +  seq.getClass().getName() +  ")");
			return null;
		}
	}

	/**
	 * Unwrap a DiffCompare object.
	 * @param dcx the DiffCompare wrapper to unwrap
	 * @return com.borland.cylavan.impl.diff.DiffCompare
	 */
	static com.borland.cylavan.impl.diff.DiffCompare unwrapDiffCompare(DiffCompare dcx) {
		// BasicCompare, BinaryCompare and IntralineDiffCompare are the only DiffCompare wrappers
		// handled here.
		if (dcx instanceof BasicCompare)
			return((BasicCompare)dcx).unwrap();
		else if (dcx instanceof BinaryCompare)
			return((BinaryCompare)dcx).unwrap();
		else if (dcx instanceof IntralineDiffCompare)
			return((IntralineDiffCompare)dcx).unwrap();
		else
		{
			Assert.internalError("_PrivateMethods_.unwrapDiffCompare(" +  dcx.getClass().getName() +  ")");
			return null;
		}
	}

	/**
	 * Unwrap a ColumnMask object.
	 * @param mask the ColumnMask wrapper to unwrap
	 * @return com.borland.cylavan.impl.diff.ColumnMask
	 */
	static com.borland.cylavan.impl.diff.ColumnMask unwrapColumnMask(ColumnMask mask) {
		if (mask instanceof BasicColumnMask)
			return((BasicColumnMask)mask).unwrap();
		else
		{
			Assert.internalError("_PrivateMethods_.unwrapColumnMask(" +  mask.getClass().getName() +  ")");
			return null;
		}
	}

	/**
	 * Unwrap an array of ColumnMask objects.
	 * @param masks the array of ColumnMask wrappers to unwrap
	 * @return com.borland.cylavan.impl.diff.ColumnMask[]
	 */
	static com.borland.cylavan.impl.diff.ColumnMask [] unwrapColumnMask(ColumnMask[] masks) {
		// The result keeps input order and length. A null array throws NullPointerException, and
		// each element goes through the single-mask overload.
		com.borland.cylavan.impl.diff.ColumnMask[] raw = new com.borland.cylavan.impl.diff.ColumnMask[masks.length];
		for (int i=0; i < masks.length; i++)
			raw[i] = _PrivateMethods_.unwrapColumnMask(masks[i]);
		return raw;
	}
}
