/*
 * Wraps an implementation-layer merge preview as a public View, converting single objects and
 * arrays and rethrowing runtime failures from construction through the shared wrapping helper.
 */
package com.caltalix.cylavan.viewcomparemerge;

public final class MergePreview extends com.caltalix.cylavan.View
{
	protected MergePreview(com.borland.cylavan.impl.viewcomparemerge.MergePreview impl)
	{
		m_wrap = impl;
	}
	public static MergePreview wrap(com.borland.cylavan.impl.viewcomparemerge.MergePreview impl)
	{
		try
		{
			return (impl == null) ? null : new MergePreview(impl);
		}
		catch (java.lang.RuntimeException ex)
		{
			throw com.caltalix.cylavan._PrivateMethods_.wrap(ex);
		}
	}
			
	static MergePreview[] wrap(com.borland.cylavan.impl.viewcomparemerge.MergePreview[] impl)
	{
		if (impl == null)
		{
			// A null input array yields an empty array, never null, while null elements stay null.
			return new MergePreview[0];
		}
		MergePreview[] wrapped = new MergePreview[impl.length];
		for (int i = 0; i < impl.length; ++i)
		{
			wrapped[i] = MergePreview.wrap(impl[i]);
		}
		return wrapped;
	}


	protected com.borland.cylavan.impl.View unwrapVw()
	{
		return (com.borland.cylavan.impl.viewcomparemerge.MergePreview)unwrap();
	}
	/**
	 * Gets the Session of the MergePreview.
	 *
	 * @return	Session of the MergePreview.
	 */
	public Session getSession()
	{
		// The held implementation is cast back to its preview type to reach its session.
		return Session.wrap(((com.borland.cylavan.impl.viewcomparemerge.MergePreview)unwrap()).getSession());
	}


}
