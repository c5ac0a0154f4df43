/*
 * Resolves a URL segment to one of a view's labels, by exact name or by ID, by giving
 * AbstractResolver the view's label list and label-specific not-found messages.
 */
package com.borland.cylavan.url;

import com.cylavan.Label;
import com.cylavan.View;

class LabelResolver extends AbstractResolver
{
    public LabelResolver()
    {
        super();
    }

    @Override
    public Object[] getChoices(Object context)
    {
        // The context must be a View; any other object throws ClassCastException.
        return ((View)context).getLabels();
    }

    @Override
    public boolean sameName(Object choice, Segment segment)
    {
        return ((Label)choice).getName().equals( segment.getSegment() );
    }

    @Override
    public int getID(Object choice)
    {
        return ((Label)choice).getID();
    }

    @Override
    public String nameNotFoundMessage()
    {
        return Res.getString(Res.LABEL_NOT_FOUND_MSG);
    }

    @Override
    public String idNotFoundMessage()
    {
        return Res.getString(Res.LABEL_ID_NOT_FOUND_MSG);
    }
}
