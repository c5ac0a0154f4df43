/*
 * Holds one query proxy as its source, so the cast in getQuery always succeeds; a null query makes
 * EventObject throw IllegalArgumentException.
 */
package com.cylavan.events;

import com.cylavan.Query;

import java.util.EventObject;

/**
 * Tells a web cache listener that a query was added, changed or removed; the source is its proxy.
 */
public class WebCacheQueryEvent extends EventObject
{
    WebCacheQueryEvent(Query.WebCacheQuery source)
    {
        super(source);
    }

    public Query.WebCacheQuery getQuery()
    {
        return (Query.WebCacheQuery) getSource();
    }
}
