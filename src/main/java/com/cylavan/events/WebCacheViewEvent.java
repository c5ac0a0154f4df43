/*
 * Stores one view proxy as the event source; getView's cast always succeeds because the
 * constructor accepts only that type.
 */
package com.cylavan.events;

import com.cylavan.View;

import java.util.EventObject;

/**
 * Tells a web cache listener that a view was added, changed or removed; the source is its proxy.
 */
public class WebCacheViewEvent extends EventObject
{
    WebCacheViewEvent(View.WebCacheView source)
    {
        super(source);
    }

    public View.WebCacheView getView()
    {
        return (View.WebCacheView) getSource();
    }
}
