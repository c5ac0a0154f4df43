package com.caltalix.cylavan.viewcomparemerge;

/**
 * Public facade with a fixed set of shared constants. Because wrap maps known impl values back to
 * these constants, == works for them.
 */
public class MergeAction
{
	public com.borland.cylavan.impl.viewcomparemerge.MergeAction unwrap()
	{
		return m_wrap;
	}
	protected com.borland.cylavan.impl.viewcomparemerge.MergeAction m_wrap = null;
	protected MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction impl)
	{
		m_wrap = impl;
	}
	public static MergeAction wrap(com.borland.cylavan.impl.viewcomparemerge.MergeAction impl)
	{
		try
		{
			// Each known impl value maps to its shared constant. An unknown non-null impl value
			// yields null, not a new wrapper. A new impl action therefore needs both a static
			// field and a branch here. Otherwise fromID and getAllActions give null for it. FAIL
			// needs no branch because it is the same object as NEEDS_REVIEW.
			return (impl == null) ? null
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.IGNORE) ? IGNORE
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.RE_PIN) ? RE_PIN
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.MOVE) ? MOVE
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.MERGE) ? MERGE
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.DELETE) ? DELETE
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.SHARE) ? SHARE
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.REVERSE_SHARE) ? REVERSE_SHARE
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.OVERWRITE) ? OVERWRITE
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.NEEDS_REVIEW) ? NEEDS_REVIEW
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.MARK_RESOLVED) ? MARK_RESOLVED
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.MOVE_AND_MERGE) ? MOVE_AND_MERGE
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.MOVE_AND_OVERWRITE) ? MOVE_AND_OVERWRITE
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.MOVE_AND_RE_PIN) ? MOVE_AND_RE_PIN
				: impl.equals(com.borland.cylavan.impl.viewcomparemerge.MergeAction.DELETE_AND_REVERSE_SHARE) ? DELETE_AND_REVERSE_SHARE
				: null;
		}
		catch (java.lang.RuntimeException ex)
		{
			throw com.caltalix.cylavan._PrivateMethods_.wrap(ex);
		}
	}
			
	/**
	 * A null array yields an empty array. Elements that have no branch in the single-object wrap
	 * become null entries.
	 */
	static MergeAction[] wrap(com.borland.cylavan.impl.viewcomparemerge.MergeAction[] impl)
	{
		if (impl == null)
		{
			return new MergeAction[0];
		}
		MergeAction[] wrapped = new MergeAction[impl.length];
		for (int i = 0; i < impl.length; ++i)
		{
			wrapped[i] = MergeAction.wrap(impl[i]);
		}
		return wrapped;
	}


	/**
	 * Specifies no action in the target view for the item.
	 */
	public static final MergeAction IGNORE = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.IGNORE);
	/**
	 * Specifies that the target item should be re-pinned to
	 * the source view.
	 */
	public static final MergeAction RE_PIN = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.RE_PIN);
	/**
	 * Specifies that the target item should be moved in the
	 * target view.
	 */
	public static final MergeAction MOVE = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.MOVE);
	/**
	 * Specifies that the changed file should be merged into the
	 * target view.
	 */
	public static final MergeAction MERGE = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.MERGE);
	/**
	 * Specifies that the target item in the target view should
	 * be deleted.
	 */
	public static final MergeAction DELETE = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.DELETE);
	/**
	 * Specifies that the source item should be shared to the
	 * target view.
	 */
	public static final MergeAction SHARE = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.SHARE);
	/**
	 * Specifies that the target item should be shared to the
	 * source view.
	 */
	public static final MergeAction REVERSE_SHARE = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.REVERSE_SHARE);
	/**
	 * Specifies that the changed file should be copied over the
	 * target file.
	 */
	public static final MergeAction OVERWRITE = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.OVERWRITE);
	/**
	 * Specifies that the action of an item should be refused
	 * until it is reviewed.
	 */
	public static final MergeAction NEEDS_REVIEW = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.NEEDS_REVIEW);
	/**
	 * Same as NEEDS_REVIEW.
	 */
	public static final MergeAction FAIL = MergeAction.NEEDS_REVIEW;
	/**
	 * Specifies that no automated action should be
	 * performed and the merge is accepted as is.
	 */
	public static final MergeAction MARK_RESOLVED = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.MARK_RESOLVED);
	/**
	 * These four have no documentation here. Which actions count as primitive, and what includes
	 * answers, is decided by the impl.
	 */
	public static final MergeAction MOVE_AND_MERGE = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.MOVE_AND_MERGE);
	public static final MergeAction MOVE_AND_OVERWRITE = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.MOVE_AND_OVERWRITE);
	public static final MergeAction MOVE_AND_RE_PIN = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.MOVE_AND_RE_PIN);
	public static final MergeAction DELETE_AND_REVERSE_SHARE = new MergeAction(com.borland.cylavan.impl.viewcomparemerge.MergeAction.DELETE_AND_REVERSE_SHARE);
	/**
	 * Gets all MergeActions.
	 *
	 * @return	All MergeActions.
	 */
	public static MergeAction[] getAllActions()
	{
		return MergeAction.wrap(com.borland.cylavan.impl.viewcomparemerge.MergeAction.getAllActions());
	}
	/**
	 * Gets all primitive MergeActions.
	 *
	 * @return	All primitive MergeActions.
	 */
	public static MergeAction[] getAllPrimitiveActions()
	{
		return MergeAction.wrap(com.borland.cylavan.impl.viewcomparemerge.MergeAction.getAllPrimitiveActions());
	}
	/**
	 * action must be non-null, since it is dereferenced directly.
	 */
	public boolean includes(MergeAction action)
	{
		return unwrap().includes(action.unwrap());
	}
	/**
	 * Gets the description of the MergeAction.
	 *
	 * @return	String description of the MergeAction.
	 */
	public java.lang.String getName()
	{
		return unwrap().getName();
	}
	/**
	 * Gets the ID of the MergeAction.
	 *
	 * @return	The ID of the MergeAction.
	 */
	public int getID()
	{
		return unwrap().getID();
	}
	/**
	 * Gets the MergeAction corresponding to the ID.
	 *
	 * @param	id		The ID code for the MergeAction.
	 * @return	The MergeAction for the ID code.
	 */
	public static MergeAction fromID(int id)
	{
		// An ID with no impl action, or an impl action with no branch in wrap, gives null.
		return MergeAction.wrap(com.borland.cylavan.impl.viewcomparemerge.MergeAction.fromInt(id));
	}
	/**
	 * Gets a string description of the MergeAction.
	 *
	 * @return	String description of the MergeAction.
	 */
	public java.lang.String toString()
	{
		return unwrap().toString();
	}
	/**
	 * Wrappers are compared by their impl objects. Any other object, including a raw impl
	 * MergeAction, is passed to the impl equals as is.
	 */
	public boolean equals(java.lang.Object o)
	{
		java.lang.Object unwrapped = o;
		if (o != null && o instanceof MergeAction)
		{
			unwrapped = ((MergeAction)o).unwrap();
		}
		return unwrap().equals(unwrapped);
	}
	/**
	 * Delegates to the same impl object as equals, so equal wrappers share a hash code.
	 */
	public int hashCode()
	{
		return unwrap().hashCode();
	}


}
