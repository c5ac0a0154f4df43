/*
 * Pairs one difference type with the merge action chosen for it, and caches the type's legal
 * actions and default action when it is built. isActionOverride compares the chosen action's ID
 * with the default's. A viewed flag, true at the start, records whether the pair has been looked
 * at.
 */
package com.borland.cylavan.admintool.model.customVCM;

import com.cylavan.viewcomparemerge.DifferenceType;
import com.cylavan.viewcomparemerge.MergeAction;

public class DifferenceTypeToMergeActionPair
{
	private DifferenceType m_diffType = null;
	private MergeAction m_action      = null;
	private MergeAction[] m_possible  = null;
	private MergeAction m_default     = null;
	private boolean m_hasBeenViewed   = true;

	public DifferenceTypeToMergeActionPair(DifferenceType diffType,
	                                       MergeAction action)
	{
		m_diffType  = diffType;
		m_action    = action;
		m_possible  = m_diffType.getLegalActions();
		m_default   = m_diffType.getDefaultAction();
	}

	public void setAction(MergeAction action)
	{
		m_action = action;
	}

	public MergeAction[] getLegalActions()
	{
		return m_possible;
	}

	public DifferenceType getDifferenceType()
	{
		return m_diffType;
	}

	/**
	 * A null action is never an override; otherwise only IDs are compared, so a different object
	 * with the default's ID is not one.
	 */
	public boolean isActionOverride()
	{
		if(m_action != null)
		{
			return m_action.getID() != m_default.getID();
		}
		else
		{
			return false;
		}
	}

	public MergeAction getAction()
	{
		return m_action;
	}
	public MergeAction getDefaultAction()
	{
		return m_default;
	}

	public void setHasBeenViewed(boolean viewed)
	{
		m_hasBeenViewed = viewed;
	}

	public boolean hasBeenViewed()
	{
		return m_hasBeenViewed;
	}
}
