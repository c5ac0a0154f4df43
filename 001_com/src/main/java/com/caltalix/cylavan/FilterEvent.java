/*
 * Represents a filter event in one of two modes: wrapping an implementation event held in m_wrap,
 * or standing alone with a Filter as its source. Each overridden method checks m_wrap. When it is
 * null the method falls back to the EventObject behaviour; otherwise it delegates and rethrows
 * failures through Server.wrap.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * Facade over com.borland.cylavan.impl.FilterEvent. Its methods delegate to m_wrap and rethrow
 * RuntimeExceptions through Server.wrap.
 */
public class FilterEvent extends EventObject {
    /**
     * Has no initialiser, so it is null for events made from a Filter source and selects local
     * behaviour in every method below.
     */
    protected com.borland.cylavan.impl.FilterEvent m_wrap;

    public com.borland.cylavan.impl.FilterEvent unwrap() {
        return this.m_wrap;
    }

    protected FilterEvent(final com.borland.cylavan.impl.FilterEvent wrap) {
        // EventObject rejects a null source, so a placeholder is passed. getSource is overridden
        // to ask the wrapped event instead.
        super("");
        this.m_wrap = null;
        this.m_wrap = wrap;
    }

    public static FilterEvent wrap(final com.borland.cylavan.impl.FilterEvent filterEvent) {
        try {
            // A null event gives null; each non-null call builds a new facade.
            return (filterEvent == null) ? null : new FilterEvent(filterEvent);
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    public Filter getFilter() {
        if (this.m_wrap == null) {
            // In local mode the source is the Filter given to the package-private constructor, so
            // it is returned directly.
            return (Filter)this.source;
        }
        try {
            return Filter.wrap(this.unwrap().getFilter());
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    @Override
    public Object getSource() {
        if (this.m_wrap == null) {
            return super.getSource();
        }
        try {
            return this.unwrap().getSource();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    @Override
    public String toString() {
        if (this.m_wrap == null) {
            return super.toString();
        }
        try {
            return this.unwrap().toString();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    FilterEvent(final Filter source) {
        // Leaves m_wrap null, so this event answers from the EventObject state built here.
        super(source);
    }

    @Override
    public boolean equals(final Object o) {
        if (this.m_wrap == null) {
            return super.equals(o);
        }
        try {
            return o instanceof FilterEvent && this.unwrap().equals(((FilterEvent)o).unwrap());
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    @Override
    public int hashCode() {
        if (this.m_wrap == null) {
            return super.hashCode();
        }
        try {
            return this.unwrap().hashCode();
        }
        catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }
}
