/*
 * One callback per query change, each given a QueryEvent; it shares the IFilterQueryListener
 * parent with FilterListener.
 */
package com.cylavan.events;

/**
 * Receives notice when a query is added, changed or deleted.
 */
public interface QueryListener extends IFilterQueryListener {
    public void queryAdded(QueryEvent e);

    public void queryChanged(QueryEvent e);

    public void queryDeleted(QueryEvent e);

}
