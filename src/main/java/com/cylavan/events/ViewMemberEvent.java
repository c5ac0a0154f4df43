/*
 * Both members are final and set once, and the getters return them as given. Listeners must check
 * for null on the side that an add or remove leaves out.
 */
package com.cylavan.events;

import com.cylavan.ViewMember;

import java.util.EventObject;

/**
 * Tells a ViewMemberListener that a view member was added (no old member), changed or removed
 * (no new member). The source is the new member, or the old one when there is no new one.
 */
public class ViewMemberEvent extends EventObject
{
    private final ViewMember m_oldViewMember;
    private final ViewMember m_newViewMember;

    ViewMemberEvent(ViewMember oldViewMember, ViewMember newViewMember)
    {
        // EventObject rejects a null source, so at least one of the two members must be non-null.
        super(newViewMember != null ? newViewMember : oldViewMember);
        m_oldViewMember = oldViewMember;
        m_newViewMember = newViewMember;
    }

    public ViewMember getOldViewMember()
    {
        return m_oldViewMember;
    }

    public ViewMember getNewViewMember()
    {
        return m_newViewMember;
    }
}
