/*
 * Holds one view member proxy as its source, so getViewMember's cast always succeeds; a null
 * member makes EventObject throw IllegalArgumentException.
 */
package com.cylavan.events;

import com.cylavan.ViewMember;

import java.util.EventObject;

/**
 * Tells a web cache listener that a view member was added, changed or removed; the source is its proxy.
 */
public class WebCacheViewMemberEvent extends EventObject
{
    WebCacheViewMemberEvent(ViewMember.WebCacheViewMember source)
    {
        super(source);
    }

    public ViewMember.WebCacheViewMember getViewMember()
    {
        return (ViewMember.WebCacheViewMember) getSource();
    }
}
