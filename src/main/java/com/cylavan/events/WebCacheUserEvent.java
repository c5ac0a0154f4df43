/*
 * Holds one user proxy as its source, so getUser's cast always succeeds; a null user makes
 * EventObject throw IllegalArgumentException.
 */
package com.cylavan.events;

import com.cylavan.User;

import java.util.EventObject;

/**
 * Tells a web cache listener that a user was added, changed or removed; the source is its proxy.
 */
public class WebCacheUserEvent extends EventObject
{
    WebCacheUserEvent(User.WebCacheUser source)
    {
        super(source);
    }

    public User.WebCacheUser getUser()
    {
        return (User.WebCacheUser) getSource();
    }
}
