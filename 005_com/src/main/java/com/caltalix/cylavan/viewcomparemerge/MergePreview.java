package com.caltalix.cylavan.viewcomparemerge;

/**
 * A View subclass. It stores the impl preview in the inherited m_wrap, so the View methods act on
 * the preview.
 */
public final class MergePreview extends com.caltalix.cylavan.View
{
	protected MergePreview(com.borland.cylavan.impl.viewcomparemerge.MergePreview impl)
	{
		m_wrap = impl;
	}
	public static com.caltalix.cylavan.viewcomparemerge.MergePreview wrap(com.borland.cylavan.impl.viewcomparemerge.MergePreview impl)
	{
		try
		{
			return (impl == null) ? null : new com.caltalix.cylavan.viewcomparemerge.MergePreview(impl);
		}
		catch (java.lang.RuntimeException ex)
		{
			throw com.caltalix.cylavan._PrivateMethods_.wrap(ex);
		}
	}
			
	static com.caltalix.cylavan.viewcomparemerge.MergePreview[] wrap(com.borland.cylavan.impl.viewcomparemerge.MergePreview[] impl)
	{
		if (impl == null)
		{
			return new com.caltalix.cylavan.viewcomparemerge.MergePreview[0];
		}
		com.caltalix.cylavan.viewcomparemerge.MergePreview[] wrapped = new com.caltalix.cylavan.viewcomparemerge.MergePreview[impl.length];
		for (int i = 0; i < impl.length; ++i)
		{
			wrapped[i] = com.caltalix.cylavan.viewcomparemerge.MergePreview.wrap(impl[i]);
		}
		return wrapped;
	}


	/**
	 * Gives View the impl object. The cast holds because the constructor here only stores an impl
	 * MergePreview.
	 */
	protected com.borland.cylavan.impl.View unwrapVw()
	{
		return (com.borland.cylavan.impl.viewcomparemerge.MergePreview)unwrap();
	}
	/**
	 * Gets the Session of the MergePreview.
	 *
	 * @return	Session of the MergePreview.
	 */
	public com.caltalix.cylavan.viewcomparemerge.Session getSession()
	{
		// Returns a new Session wrapper on each call.
		return com.caltalix.cylavan.viewcomparemerge.Session.wrap(((com.borland.cylavan.impl.viewcomparemerge.MergePreview)unwrap()).getSession());
	}


}
