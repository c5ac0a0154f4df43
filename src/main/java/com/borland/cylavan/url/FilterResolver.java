/*
 * Resolves a URL segment to one of a type's filters, by exact name or by ID, by giving
 * AbstractResolver's resolve loop the filter list, the comparisons and filter-specific not-found
 * messages.
 */
package com.borland.cylavan.url;

import com.cylavan.Filter;
import com.cylavan.Type;

class FilterResolver extends AbstractResolver
{

    // ======================================================================
    //  CTOR
    // ======================================================================
    public FilterResolver()
    {
        super();
    }

    @Override
    public Object[] getChoices(Object context)
    {
        // The context must be a Type; any other object fails with ClassCastException.
        return ((Type)context).getFilters();
    }

    @Override
    public boolean sameName(Object choice, Segment segment)
    {
        // Exact, case-sensitive String comparison against the segment text.
        return ((Filter)choice).getName().equals( segment.getSegment() );
    }

    @Override
    public int getID(Object choice)
    {
        return ((Filter)choice).getID();
    }

    @Override
    public String nameNotFoundMessage()
    {
        return Res.getString(Res.FILTER_NOT_FOUND_MSG);
    }

    @Override
    public String idNotFoundMessage()
    {
        return Res.getString(Res.FILTER_ID_NOT_FOUND_MSG);
    }
}
