/*
 * Resolves a URL segment to one of a type's queries, by exact name or by ID, by giving
 * AbstractResolver the query list and query-specific not-found messages.
 */
package com.borland.cylavan.url;

import com.cylavan.Query;
import com.cylavan.Type;

class QueryResolver extends AbstractResolver
{

    public QueryResolver()
    {
        super();
    }

    public Object[] getChoices(Object context)
    {
        // The context must be a Type. The base loop scans these queries in array order and returns
        // the first match.
        return ((Type)context).getQueries();
    }

    public boolean sameName(Object choice, Segment segment)
    {
        return ((Query)choice).getName().equals( segment.getSegment() );
    }

    public int getID(Object choice)
    {
        return ((Query)choice).getID();
    }

    public String nameNotFoundMessage()
    {
        return Res.getString(Res.QUERY_NOT_FOUND_MSG);
    }

    public String idNotFoundMessage()
    {
        return Res.getString(Res.QUERY_ID_NOT_FOUND_MSG);
    }

}
