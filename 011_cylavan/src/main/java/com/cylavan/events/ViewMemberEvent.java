package com.cylavan.events;

import com.cylavan.ViewMember;

import java.util.EventObject;

/**
 * Tells a ViewMemberListener that a view member was added, changed or removed. The source is the
 * object the listener was registered with; the view member is the one concerned.
 */
public class ViewMemberEvent extends EventObject
{
    private final ViewMember m_viewMember;

    ViewMemberEvent(ViewMember source, ViewMember viewMember)
    {
        super(source);
        m_viewMember = viewMember;
    }

    public ViewMember getViewMember()
    {
        return m_viewMember;
    }
}
