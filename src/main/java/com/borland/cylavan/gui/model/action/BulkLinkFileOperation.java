package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ItemContainerComponentHelper;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.File;
import com.cylavan.LocalFileSystemPropertyProvider;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.View;
import com.cylavan.ViewMember;

/**
 * Base class for CylaVan link operations which map to file operations solicited against the file at the
 * other end of the link.
 * <p>
 * Transactions which perform such operations basically create a separate {@link
 * ItemContainerComponentHelper ItemContainerComponentHelper} which encapsulates the actual files the links point to,
 * and then perform the corresponding CylaVan file operation on it.
 * </p>
 */

public abstract class BulkLinkFileOperation extends BulkLinkOperation
{
    /**
     * Holds the helper built by the latest getItemContainerHelper call; each call replaces it.
     */
    private ItemContainerComponentHelper m_container = null;
    protected ItemOperation    m_op;

    /**
     * Returns true if the container is not null and any of the selected links
     * points to a file in the same view.
     */
    protected boolean isEnabled(ILinkContainer container, ErrorHandler h)
    {
        // Only links whose file end lies in the link's own view count, because containsFiles is
        // asked with inView true.
        if(container == null)
            return false;
        //if any one of the selected link componenets is a file,
        //then the operation shall apply.
        return containsFiles(container, true);
    }

    /**
     * No preparation is needed, so the action always proceeds.
     */
    protected boolean actionStarted(ILinkContainer container, LinkWrapper[] selected, ErrorHandler h)
    {
        return true;
    }

    protected void actionEnded(ILinkContainer container, PostItemsOpEvent event, ErrorHandler h)
    {
        //refresh the container, not just its parent (which can encompass a higher level view)
        container.refresh();
    }

    /**
     * Returns the Files at the child end of the selected links
     * of the container.
     */
    private IViewMembers getLinkedFiles(ILinkContainer container)
    {
         // A null container yields null, not an empty list.
         if(container == null) return null;
        //reolve links to the corresponding child CylaVan Items.
        IViewMembers items = getResolvedLinkChildItems(container.getSelectedWrappedLinks());
        //pare down to just the files
        ViewMemberList coll = new ViewMemberList();
        for(int i = 0; i < items.size(); i++)
        {
            ViewMember it = items.getAt(i);
            // Non-file items at the child end are dropped. performFileOpAction compares the
            // resulting count with the number of links to decide whether to warn.
            if(it instanceof File)
                coll.add(it);
        }
        return coll;
    }

    /**
     * Clears the local file system property providers of the given files
     * (and of their tip versions for historical files), since the SDK
     * does not clear them itself.
     */
    private void workAroundSDKNotClearingProperties(ItemContainer container)
    {
        //reset the local file system property providers
        IViewMembers items = container.getSelectedItems();
        for(int i = 0; i < items.size(); i++)
        {
            // The cast relies on the container having been built from getLinkedFiles, which keeps
            // only File instances.
            File file = (File) items.getAt(i);
            LocalFileSystemPropertyProvider fpp = file.getLocalFileSystemPropertyProvider();
            if(fpp != null)
                fpp.clear();
            //if it is a phantom, then get real file from the current view and clear that
            if(file.isFromHistory())
            {
                View v = file.getView();
                // For a historical revision, the current revision in the same view is found by
                // item ID and cleared as well. A null result means it is not in the view, and it
                // is passed over.
                File tip = (File) v.findItem((File.Type)file.getType(), file.getItemID());
                if(tip != null)
                {
                    fpp = tip.getLocalFileSystemPropertyProvider();
                    if(fpp != null)
                        fpp.clear();
                }
            }

        }
    }

    /**
     * Performs the CylaVan file operation on the selection of Files contained within
     * the container of linked items.
     */
    protected boolean performFileOpAction(ILinkContainer link,
                                          Operation op,
                                          ErrorHandler h)
    {
        //wrap the linked items in an item container so we can call the item operation.
        ItemContainer container = getItemContainerHelper(link, h);

        //make sure all the selected links pointed to files
        boolean warn = true;
        // If the option cannot be read, warn stays true and the warnings are shown.
        try
        {
            warn = CylaVanClientOptions.getDefault().getWorkspaceWarnings();
        }
        catch(Exception exc)
        {
            //alright, whatever, we'll go ahead and let the warnings show
        }
        // Fewer files than selected links means some links did not lead to a file in the view. The
        // user may cancel here before anything runs.
        if(warn && container.getSelectedItems().size() < link.getSelectedWrappedLinks().length)
        {
            boolean yes = m_context.yesNoMessage(Res.getString(Res.SELECTED_LINKS_NOT_FILES_FROM_VIEW_WARNING), false, ErrorHandler.WARNING);
            if(!yes)
                return false;
        }

        // The operation runs only when at least one linked file was found. The properties are
        // cleared after it runs, not before.
        if(container.getSelectedItems().size() >= 1)
        {
            //perform the op on the container
            op.performAction(container, h, m_context);
            //clean out the properties from the local file system
            workAroundSDKNotClearingProperties(container);
            //let the encapsulated actions handle it form here.
            return true;
        }
        else
        {
            // With warnings off, an empty result returns false without any message.
            if(warn)
                m_context.showWarning(Res.getString(Res.NO_LINKED_FILES_FROM_VIEW_WARNING));
        }
        return false;
    }

    /**
     * Builds a new helper on every call and keeps it in m_container.
     */
    protected ItemContainer getItemContainerHelper(ILinkContainer container, ErrorHandler h)
    {
        IViewMembers list = getLinkedFiles(container);
        m_container = new ItemContainerComponentHelper(container, list);
        return m_container;
    }

}
