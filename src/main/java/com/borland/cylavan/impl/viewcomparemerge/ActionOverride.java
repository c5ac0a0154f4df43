/*
 * Pairs a match state with the merge action chosen for it. The difference type is not stored; it
 * is looked up from the state on each call.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.util.Assert;

public class ActionOverride
{
    final MatchState   m_state;
    final MergeAction  m_action;

    ActionOverride( MatchState state, MergeAction action )
    {
        if (state == null) Assert.nullArgument("MatchState");
        m_state  = new MatchState(state);
        // Only the state is null-checked, so the action may be null.
        m_action = action;
    }
    /**
     * The difference type whose match state this override matches.
     */
    public DifferenceType getDifferenceType()
    {
        return DifferenceType.lookup(m_state);
    }
    public MatchState getMatchState()
    {
        return m_state;
    }
    public MergeAction getMergeAction()
    {
        return m_action;
    }
}
