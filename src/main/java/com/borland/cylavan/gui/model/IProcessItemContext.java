package com.borland.cylavan.gui.model;

import com.cylavan.View;

public interface IProcessItemContext
{
    /**
     * Get a set of views that are "related" to the view passed in.
     */
    public View[] getRelatedActiveViews(View v);

}
