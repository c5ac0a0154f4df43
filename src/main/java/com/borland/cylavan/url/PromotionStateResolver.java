/*
 * Resolves a URL segment to a promotion state in a view's promotion model, by exact name or by ID,
 * by giving AbstractResolver's resolve loop the state list and state-specific messages.
 */
package com.borland.cylavan.url;

import com.cylavan.PromotionState;
import com.cylavan.View;

class PromotionStateResolver extends AbstractResolver
{
    public PromotionStateResolver()
    {
        super();
    }

    public Object[] getChoices(Object context)
    {
        // The context must be a View; any other object throws ClassCastException.
        return ((View)context).getPromotionModel().getPromotionStates();
    }

    public boolean sameName(Object choice, Segment segment)
    {
        return ((PromotionState)choice).getName().equals( segment.getSegment() );
    }

    public int getID(Object choice)
    {
        return ((PromotionState)choice).getID();
    }

    public String nameNotFoundMessage()
    {
        return Res.getString(Res.PROMOTION_STATE_NOT_FOUND_MSG);
    }

    public String idNotFoundMessage()
    {
        return Res.getString(Res.PROMOTION_STATE_ID_NOT_FOUND_MSG);
    }
}
