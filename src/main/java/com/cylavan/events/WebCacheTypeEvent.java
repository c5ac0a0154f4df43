/*
 * Stores one type proxy as the event source; getType's cast always succeeds because the
 * constructor takes nothing else.
 */
package com.cylavan.events;

import com.cylavan.Type;

import java.util.EventObject;

/**
 * Tells a web cache listener that a type was added, changed or removed; the source is its proxy.
 */
public class WebCacheTypeEvent extends EventObject
{
    WebCacheTypeEvent(Type.WebCacheType source)
    {
        super(source);
    }

    public Type.WebCacheType getType()
    {
        return (Type.WebCacheType) getSource();
    }
}
