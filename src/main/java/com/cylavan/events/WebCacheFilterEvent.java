/*
 * Wraps a single filter proxy as the event source; getFilter casts it back, which always holds
 * because the constructor accepts only that type.
 */
package com.cylavan.events;

import com.cylavan.Filter;

import java.util.EventObject;

/**
 * Tells a web cache listener that a filter was added, changed or removed; the source is its proxy.
 */
public class WebCacheFilterEvent extends EventObject
{
    WebCacheFilterEvent(Filter.WebCacheFilter source)
    {
        super(source);
    }

    public Filter.WebCacheFilter getFilter()
    {
        return (Filter.WebCacheFilter) getSource();
    }
}
