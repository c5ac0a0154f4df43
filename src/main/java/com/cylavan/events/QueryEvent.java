/*
 * Event whose source is a Query; toString prints the query type's display name and the quoted
 * query name.
 */
package com.cylavan.events;

import com.cylavan.Query;
import com.cylavan.Type;

import java.util.EventObject;

public final class QueryEvent extends EventObject {
    QueryEvent(Query query) {
        super(query);
    }

    public Query getQuery() {
        // The cast holds because the constructor accepts only a Query.
        return (Query) source;
    }

    public String toString() {
        Query q = getQuery();
        Type type = q.getType();
        return "QueryEvent(" + type.getDisplayName() + ", \"" + q.getName() + "\")";
    }
}
