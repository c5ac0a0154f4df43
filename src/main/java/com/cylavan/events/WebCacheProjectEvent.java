/*
 * Stores one project proxy as the event source; getProject's cast always succeeds because the
 * constructor accepts only that type.
 */
package com.cylavan.events;

import com.cylavan.Project;

import java.util.EventObject;

/**
 * Tells a web cache listener that a project was added, changed or removed; the source is its proxy.
 */
public class WebCacheProjectEvent extends EventObject
{
    WebCacheProjectEvent(Project.WebCacheProject source)
    {
        super(source);
    }

    public Project.WebCacheProject getProject()
    {
        return (Project.WebCacheProject) getSource();
    }
}
