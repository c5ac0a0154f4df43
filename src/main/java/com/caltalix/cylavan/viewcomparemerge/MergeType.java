package com.caltalix.cylavan.viewcomparemerge;

/**
 * Public facade. The constants below wrap the impl constants once, during class initialisation.
 */
public final class MergeType
{
	public com.borland.cylavan.impl.viewcomparemerge.MergeType unwrap()
	{
		return m_wrap;
	}
	private com.borland.cylavan.impl.viewcomparemerge.MergeType m_wrap = null;
	protected MergeType(com.borland.cylavan.impl.viewcomparemerge.MergeType impl)
	{
		m_wrap = impl;
	}
	public static MergeType wrap(com.borland.cylavan.impl.viewcomparemerge.MergeType impl)
	{
		try
		{
			return (impl == null) ? null : new MergeType(impl);
		}
		catch (java.lang.RuntimeException ex)
		{
			throw com.caltalix.cylavan._PrivateMethods_.wrap(ex);
		}
	}
			
	static MergeType[] wrap(com.borland.cylavan.impl.viewcomparemerge.MergeType[] impl)
	{
		if (impl == null)
		{
			return new MergeType[0];
		}
		MergeType[] wrapped = new MergeType[impl.length];
		for (int i = 0; i < impl.length; ++i)
		{
			wrapped[i] = MergeType.wrap(impl[i]);
		}
		return wrapped;
	}


	/**
	 * wrap always creates a new object, so MergeType values returned elsewhere are never == to
	 * these constants. Use equals.
	 */
	public static final MergeType REPLICATE = MergeType.wrap(com.borland.cylavan.impl.viewcomparemerge.MergeType.REPLICATE);
	public static final MergeType REBASE = MergeType.wrap(com.borland.cylavan.impl.viewcomparemerge.MergeType.REBASE);
	public static final MergeType PROMOTE = MergeType.wrap(com.borland.cylavan.impl.viewcomparemerge.MergeType.PROMOTE);
	public static final MergeType COMPARE = MergeType.wrap(com.borland.cylavan.impl.viewcomparemerge.MergeType.COMPARE);
	/**
	 * Returns a descriptive name for this type.
	 *
	 * @return	Descriptive string naming this MergeType.
	 */
	public java.lang.String getName()
	{
		return unwrap().getName();
	}
	/**
	 * Returns string representation of MergeType.
	 *
	 * @return	Descriptive string naming this MergeType.
	 */
	public java.lang.String toString()
	{
		return unwrap().toString();
	}
	/**
	 * Compares the wrapped impl objects, so separate wrappers of one impl type are equal.
	 */
	public boolean equals(java.lang.Object that)
	{
		java.lang.Object unwrapped = that;
		if (that != null && that instanceof MergeType)
		{
			unwrapped = ((MergeType)that).unwrap();
		}
		return unwrap().equals(unwrapped);
	}

	public int hashCode()
	{
		return unwrap().hashCode();
	}
	/**
	 * Returns integer value for this type.
	 *
	 * @return	Integer value for this type.
	 */
	public int intValue()
	{
		// Forwards to the impl toInt. The number is whatever the impl assigns.
		return unwrap().toInt();
	}
	/**
	 * Returns an array containing all of the MergeType
	 * constants.
	 *
	 * @return	All MergeType constants.
	 */
	public MergeType[] getAllMergeTypes()
	{
		// This is an instance method, so it needs an instance such as MergeType.COMPARE. The
		// elements are new wrappers, not these constants. A null impl result gives an empty array.
		return MergeType.wrap(unwrap().getAllMergeTypes());
	}


}
