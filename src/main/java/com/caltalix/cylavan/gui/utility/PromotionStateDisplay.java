package com.caltalix.cylavan.gui.utility;

import com.cylavan.PromotionState;

/**
 * Wraps a PromotionState so lists and combo boxes show its name.
 */
public class PromotionStateDisplay
{
    private PromotionState m_state;

    public PromotionStateDisplay(PromotionState state)
    {
        m_state = state;
    }

    /// returns the PromotionState that was set.  This may return null.
    public PromotionState getState()
    {
        return m_state;
    }

    public String toString()
    {
        // A null state shows as an empty entry.
        return m_state == null ? "" : m_state.getName();
    }
}
