/*
 * Adapts an impl CacheAgentEvent into a java.util.EventObject so it can be handed to ordinary
 * event listeners. Every accessor reads from the wrapped event. Type and property values are
 * converted through Type.wrap and Property.wrap.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class CacheAgentEvent extends EventObject
{
    protected com.borland.cylavan.impl.CacheAgentEvent m_wrap = null;
    public com.borland.cylavan.impl.CacheAgentEvent unwrap()
    {
        return m_wrap;
    }
    protected CacheAgentEvent(com.borland.cylavan.impl.CacheAgentEvent value)
    {
        // EventObject rejects a null source with IllegalArgumentException, so a non-null string is
        // passed here. getSource is overridden below and returns the wrapped event's source
        // instead.
        super("");
	this.m_wrap = value;
    }
    public static CacheAgentEvent wrap(com.borland.cylavan.impl.CacheAgentEvent value)
    {
	try {
	    return value == null ? null : new CacheAgentEvent(value);
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    /**
     * These accessors do not catch RuntimeException, so failures from the wrapped event reach the
     * caller unchanged. Only getSource, equals and hashCode route them through Server.wrap.
     */
    public boolean getIsObjectPropertyContent()
    {
        return unwrap().getIsObjectPropertyContent();
    }
    public boolean getIsFileContent()
    {
        return unwrap().getIsFileContent();
    }
    public int getItemID()
    {
        return unwrap().getItemID();
    }
    public Type getType()
    {
        return Type.wrap(unwrap().getType());
    }
    public long getBytesReceived()
    {
        return unwrap().getBytesReceived();
    }
    public int getExecutionTime()
    {
        return unwrap().getExecutionTime();
    }
    public Property[] getMissingProperties()
    {
        return Property.wrap(unwrap().getMissingProperties());
    }
    public String getDebugString()
    {
        return unwrap().getDebugString();
    }
    public Object getSource()
    {
	try {
	    return unwrap().getSource();
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    public String toString()
    {
        return unwrap().toString();
    }
    public boolean equals(Object other)
    {
	try {
	    if (!(other instanceof CacheAgentEvent)) return false;
	    return unwrap().equals(((CacheAgentEvent) other).unwrap());
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    public int hashCode()
    {
	try {
	    return unwrap().hashCode();
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
}
