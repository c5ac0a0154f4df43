/*
 * Writes a shortcut file for a ShortcutContainer. Enablement depends only on the container being a
 * ShortcutContainer; the item list is accepted unchanged and kept as one chunk. doBulkOperation
 * proposes a default file name, asks the user for a file, and creates the shortcut there,
 * returning true only when a file was chosen and creation did not throw.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ShortcutContainer;
import com.borland.cylavan.gui.model.ViewMemberList;

import java.io.File;
import java.io.IOException;

public class ItemSaveShortcutOp extends BulkItemsOperation
{
    //------------------------------------------------------------------------
    // Implementation of Operation
    //------------------------------------------------------------------------
    public void performAction( Object src, ErrorHandler h)
    {
        // An ItemContainer goes straight to performItemsAction; any other source does nothing.
        if( src instanceof ItemContainer)
        {
            ItemContainer container = (ItemContainer) src;

            performItemsAction(container, h);
        }
    }
    //------------------------------------------------------------------------
    // Overrides of BulkItemsOperation
    //------------------------------------------------------------------------
    protected IViewMembers getValidItems( IViewMembers list, ViewMemberList skipped)
    {
        return list;
    }
    protected boolean isEnabled( ItemContainer container, ErrorHandler h)
    {
        if ((container instanceof ShortcutContainer))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    protected boolean isEnabled( IViewMembers list)
    {
        return true;
    }
    protected boolean doBulkOperation( ItemContainer container, IViewMembers validItems, ErrorHandler h)
    {
        if (container instanceof ShortcutContainer)
        {
            ShortcutContainer sc = (ShortcutContainer) container;
            // The default name from SDKDisplayNames is offered in the chooser; a null result,
            // meaning no file was chosen, falls through to false.
            String name = SDKDisplayNames.getDefaultShortcutFileName( sc);
            //  ask for shortcut-file name
            File file = m_context.showSaveShortcutFileChooser( name, sc);
            if (file != null)
            {
                try
                {
                    com.borland.cylavan.gui.model.Shortcut.createShortcut ( file, sc);

                    return true;
                }
                catch( IOException ioe)
                {
                    // An IOException while writing is shown to the user and reported as false
                    // instead of being thrown further.
                    m_context.showError(ioe);
                    return false;
                }
            }
        }
        return false;
    }
    protected IViewMembers[] segregate( IViewMembers selection)
    {
        return new IViewMembers[]{ selection};
    }
    public String getID()
    {
        return "cylavan.item.shortcut";
    }
}
