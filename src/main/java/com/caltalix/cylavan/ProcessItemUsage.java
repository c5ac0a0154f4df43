package com.caltalix.cylavan;

/**
 * Represents a Process Item usage context
 */ 
public class ProcessItemUsage extends EnumeratedValue
{
	/**
	 * An action for which other usage isn't defined.
	 */
	public static final ProcessItemUsage OTHER
		= new ProcessItemUsage(com.borland.cylavan.impl.ProcessItem.Usage.OTHER);

	/**
	 * An action for checking in to a view.
	 */
	public static final ProcessItemUsage CHECKIN
		= new ProcessItemUsage(com.borland.cylavan.impl.ProcessItem.Usage.CHECKIN);

	/**
	 * An action for promoting to a view.
	 */
	public static final ProcessItemUsage PROMOTE
		= new ProcessItemUsage(com.borland.cylavan.impl.ProcessItem.Usage.PROMOTE);

	/**
	 * An action for rebasing to a view.
	 */
	public static final ProcessItemUsage REBASE
		= new ProcessItemUsage(com.borland.cylavan.impl.ProcessItem.Usage.REBASE);

	/**
	 * An action for replicating to a view.
	 */
	public static final ProcessItemUsage REPLICATE
		= new ProcessItemUsage(com.borland.cylavan.impl.ProcessItem.Usage.REPLICATE);

	/**
	 * Private, so these five constants are the only instances, and wrap can hand back the shared
	 * ones.
	 */
	private ProcessItemUsage(com.borland.cylavan.impl.ProcessItem.Usage v)
	{
		super(v);
	}

	/**
	 * @exclude
	 */
	static com.borland.cylavan.impl.ProcessItem.Usage unwrap(ProcessItemUsage v)
	{
		// Null maps to null.
		return (com.borland.cylavan.impl.ProcessItem.Usage)(v != null ? v.unwrap() : null);
	}

	/**
	 * @exclude
	 */
	static ProcessItemUsage wrap(com.borland.cylavan.impl.ProcessItem.Usage v)
	{
		// Returns the shared constant, so results can be compared with ==. A null or unlisted impl
		// value yields null. Comparing as constant.equals(v) avoids calling equals on a null v. A
		// new Usage needs both a constant and a branch here.
		return com.borland.cylavan.impl.ProcessItem.Usage.OTHER.equals(v) ? OTHER
				: com.borland.cylavan.impl.ProcessItem.Usage.CHECKIN.equals(v) ? CHECKIN
				: com.borland.cylavan.impl.ProcessItem.Usage.PROMOTE.equals(v) ? PROMOTE
				: com.borland.cylavan.impl.ProcessItem.Usage.REBASE.equals(v) ? REBASE
				: com.borland.cylavan.impl.ProcessItem.Usage.REPLICATE.equals(v) ? REPLICATE
				: null;
	}
}
