/*
 * Holds a source and target revision pair. Both setters, including the calls from the constructor,
 * report a null argument through Assert.nullArgument before assigning.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.Assert;

public final class MergePoint
{
	private RevisionID m_source;
	private RevisionID m_target;

	MergePoint(RevisionID source, RevisionID target)
	{
		setSource(source);
		setTarget(target);
	}


	public RevisionID getSource()
	{
		return m_source;
	}

	public void setSource(RevisionID source)
	{
		if (source == null)
			Assert.nullArgument("RevisionID");
		m_source = source;
	}

	public RevisionID getTarget()
	{
		return m_target;
	}

	public void setTarget(RevisionID target)
	{
		if (target == null)
			Assert.nullArgument("RevisionID");
		m_target = target;
	}
}
