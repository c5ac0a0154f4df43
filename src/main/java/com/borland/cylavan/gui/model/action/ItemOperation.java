package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.cylavan.View;

/**
 * Operation performed on an ItemContainer.
 *
 */
public abstract class ItemOperation extends Operation
{
    /**
     * Method to access internal and protected to the model members of the ItemContainer.
     */
    protected abstract boolean isEnabled( ItemContainer container, ErrorHandler h);
    protected abstract void cleanup();

    /**
     * Method to access internal and protected to the model members of the ItemContainer.
     */
    protected abstract void performItemsAction( ItemContainer container, ErrorHandler h);

    /**
     * Sources that are not an ItemContainer are never enabled; an ItemContainer is passed to the
     * subclass check.
     */
    public boolean isEnabled( Object src, ErrorHandler h)
    {
        if( src instanceof ItemContainer)
            return isEnabled( (ItemContainer) src, h);
        else
            return false;
    }

    /**
     * Perform the action on the ItemContainer.
     */
    public void performAction( Object src, ErrorHandler h)
    {
        // cleanup runs in the finally block, so it runs even for a source that is not an
        // ItemContainer and when performItemsAction throws.
        try
        {
            if( src instanceof ItemContainer)
            {
                ItemContainer container = (ItemContainer) src;

                performItemsAction( container, h);
            }
        }
        finally
        {
            cleanup();
        }
    }

    protected boolean isViewRO( View view)
    {
        return getIsViewRO(view);
    }

    /**
     * A null view counts as read-only, so any caller that gates edits on this refuses them when no
     * view is known.
     */
    public static boolean getIsViewRO( View view)
    {
        if (view == null)
        {
            return true;
        }
        else
        {
            // returns true if this view is read-only, based on type
            return SDKTypeUtils.isViewRO(view);
        }
    }

}
