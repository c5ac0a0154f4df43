/*
 * Holds one group proxy as its source, so the cast in getGroup always succeeds; a null group makes
 * EventObject throw IllegalArgumentException.
 */
package com.cylavan.events;

import com.cylavan.Group;

import java.util.EventObject;

/**
 * Tells a web cache listener that a group was added, changed or removed; the source is its proxy.
 */
public class WebCacheGroupEvent extends EventObject
{
    WebCacheGroupEvent(Group.WebCacheGroup source)
    {
        super(source);
    }

    public Group.WebCacheGroup getGroup()
    {
        return (Group.WebCacheGroup) getSource();
    }
}
