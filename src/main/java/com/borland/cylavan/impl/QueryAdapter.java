/*
 * No-op QueryListener callbacks, so subclasses override only the events they need.
 */
package com.borland.cylavan.impl;

public abstract class QueryAdapter implements QueryListener {
    public void queryAdded(QueryEvent e) {
    }

    public void queryChanged(QueryEvent e) {
    }

    public void queryDeleted(QueryEvent e) {
    }
}
