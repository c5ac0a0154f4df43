/*
 * Stores one label proxy as the event source; getLabel's cast always succeeds because the
 * constructor takes nothing else.
 */
package com.cylavan.events;

import com.cylavan.Label;

import java.util.EventObject;

/**
 * Tells a web cache listener that a label was added, changed or removed; the source is its proxy.
 */
public class WebCacheLabelEvent extends EventObject
{
    WebCacheLabelEvent(Label.WebCacheLabel source)
    {
        super(source);
    }

    public Label.WebCacheLabel getLabel()
    {
        return (Label.WebCacheLabel) getSource();
    }
}
