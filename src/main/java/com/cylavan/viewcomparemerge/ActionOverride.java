/*
 * Pairs a merge action with the differences it covers: either a given match state or a difference
 * type. appliesTo picks the test from whether m_state is null.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.util.Assert;

public class ActionOverride
{
    final MatchState   m_state;
    final MergeAction  m_action;
    final DifferenceType m_diffType;

    ActionOverride( MatchState state, MergeAction action )
    {
        if (state == null) Assert.nullArgument("MatchState");
        m_state  = new MatchState(state);
        m_action = action;
        m_diffType = null;
    }

    /**
     * An override for every difference of the type. A prototypical type without a match state
     * is matched by the type itself.
     */
    ActionOverride( DifferenceType diffType, MergeAction action )
    {
        if (diffType == null) Assert.nullArgument("DifferenceType");
        // May be null for a prototypical type, which makes appliesTo compare types instead.
        m_state  = diffType.getMatchState();
        m_action = action;
        m_diffType = diffType;
    }

    boolean appliesTo( MatchState state, DifferenceType diffType )
    {
        // With no stored state only type equality counts; otherwise a null state never matches.
        if (m_state == null)
            return m_diffType.equals(diffType);
        return state != null && state.matches(m_state);
    }

    public DifferenceType getDifferenceType()
    {
        return m_diffType;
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
