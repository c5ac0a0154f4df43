/*
 * Pairs a view with a flag for including deleted items; both are set once in the constructor and
 * only read afterwards.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.View;

public class Label_Repository
{
    private View m_view = null;
    private boolean m_bIncludeDeleted = false;

    public Label_Repository(View aView, boolean aShowDeletionItems)
    {
        this.m_view = aView;
        this.m_bIncludeDeleted = aShowDeletionItems;
    }

    public View getView()
    {
        return m_view;
    }

    public boolean includeDeleted()
    {
        return m_bIncludeDeleted;
    }
}
