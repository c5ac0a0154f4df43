package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.LinkValue;
import com.cylavan.Trace;
import com.cylavan.exceptions.SDKRuntimeException;

/**
 * Base class for CylaVan link operations that apply to a bulk set of linked items.
 */

public abstract class BulkLinkOperation extends LinkOperation
{

    /**
     * Returns true if the action can proceed.
     * This method gives the operation the opportunity to do whatever is needed
     * to get or set ready for the actual operation transaction.
     *
     * <p>To prematurely quit the action, return false.</p>
     */
    protected abstract boolean actionStarted(ILinkContainer container, LinkWrapper[] selected, ErrorHandler h);

    /**
     * Gives the operation the opportunity to do whatever is needed to
     * transact the results (which are passed in)
     */
    protected abstract void actionEnded(ILinkContainer container, PostItemsOpEvent event, ErrorHandler h);

    /**
     * Performs the action on the selected links and returns its status:
     * 0 for success, 2 for skipped, anything else for failure.
     */
    protected abstract int doLinksAction(ILinkContainer container, LinkWrapper[] selected, ErrorHandler h);

    /**
     * Returns true.
     */
     protected boolean isEnabled(ILinkContainer container, ErrorHandler h)
     {
        // Always enabled at this level; subclasses such as BulkLinkFileOperation narrow it.
        return true;
     }

    /**
     * Does the action specified by the receiver.
     * <p/>
     * Processing on this action is ultimately responsible for all state changes that may occur, and
     * notifies the registered operation listeners before and after.
     */
    protected void performLinksAction(ILinkContainer container, ErrorHandler h)
    {
        // The selection is read once, so actionStarted, the item list and doLinksAction all see
        // the same array.
        LinkWrapper[] wraps = container.getSelectedWrappedLinks();

        if (actionStarted(container, wraps, h))
        {
            OperationListenerManager manager = OperationListenerManager.getManager();
            //preparation of items for processing
            IViewMembers items = getSelectedLinkItems(wraps);
            // With nothing at either end of the selected links, the method returns before any hook
            // fires, and actionEnded is not called.
            if (items == null || items.size() == 0)
                return;
            //notify that action will commence
            manager.preHookItems(new PreItemsOpEvent(container, items, this));
            //action to be performed
            int status = 1;
            // All three start null. Only one is set from the status, so the events carry null for
            // the other two.
            IViewMembers succeeded = null;
            IViewMembers skipped   = null;
            IViewMembers failed    = null;
            // A Throwable from the sub-hook or doLinksAction is shown and reported as a failure of
            // all items. If the throw came before the switch, the final event carries three nulls.
            try
            {
                //perform action
                //notify that pre-action is too occuring
                manager.preSubHookItems(new PreItemsOpEvent(container, items, this));
                //Do it!
                status = doLinksAction(container, wraps, h);
                //assign to lists
                switch(status)
                {
                    // The status applies to the whole selection: 0 puts every item in succeeded, 2
                    // in skipped, and any other value in failed.
                    case 0: //succeeded
                        succeeded = items;
                    break;
                    case 2:
                        skipped = items; //nothing to proceed with
                    break;
                    default:
                        failed = items;  //failed to proceed.
                    break;
                }
                //inform all listeners of what happened
                manager.postSubHookItems(new PostItemsOpEvent(container, succeeded, skipped, failed, this));
            }
            catch (Throwable t)
            {
                //abort the operation and report the error
                m_context.showError(t);
                //let them know that nothing succeeded
                manager.postSubHookItems(new PostItemsOpEvent(container, null, null, items, this));
            }
            //inform all listeners of what happened
            PostItemsOpEvent postevent  = new PostItemsOpEvent(container, succeeded, skipped, failed, this);
            //indicate the end of the action
            actionEnded(container, postevent, h);
            // actionEnded sees the final event before the listeners do.
            manager.postHookItems(postevent);
        }
    }

    /**
     * Returns true if all the selected links are traces whose source and
     * target are both of restricted types.
     */
    protected boolean allTracesToRestrictedComponents(LinkWrapper[] wraps)
    {
        // An empty selection counts as all traces, and the second loop then also passes, so the
        // method returns true.
        boolean allTraces = true;
        //any standard link means not all are traces
        for (int i = 0; i < wraps.length; i++)
        {
            if (wraps[i].isStandardLink())
            {
                allTraces = false;
                break;
            }
        }

        if(allTraces)
        {
            boolean allReadOnlyTypes = true;
            for(int i = 0; i < wraps.length; i++)
            {
                // The cast relies on every non-standard wrapper holding a Trace.
                Trace t = (Trace) wraps[i].getLinkObject();
                if (!(SDKTypeUtils.isRestrictedType(t.getSource()) && SDKTypeUtils.isRestrictedType(t.getTarget())))
                {
                    allReadOnlyTypes = false;
                    break;
                }
            }
            if (allReadOnlyTypes)
                return true;
            return false;
        }
        return false;
    }


    /**
     * Returns the items at both ends of the selected links.
     *
     * @return the collection of linked items.
     */
    public ViewMemberList getSelectedLinkItems(LinkWrapper[] selected)
    {
        //the selected items
        ViewMemberList vil = new ViewMemberList();

        // Both ends of each link are offered, so one selection can give up to twice as many items
        // as links.
        for (int i = 0; i < selected.length; i++)
        {
            LinkWrapper wrapper = selected[i];
            //first try to get a standard link
            if (wrapper.isStandardLink())
            {
                Link link = (Link) wrapper.getLinkObject();
                vil.addValid(link.getDisembodiedChild());
                vil.addValid(link.getDisembodiedParent());
            }
            //try and get a Trace object
            else if (wrapper.isTrace())
            {
                Trace trace = (Trace) wrapper.getLinkObject();
                //get the values representing the feature
                try
                {
                    LinkValue targetLV = trace.getTarget();
                    Object tgt = null;
                    // Only CylaVan-internal link values are resolved. An external end leaves tgt
                    // or src null, and that trace adds nothing.
                    if (targetLV != null)
                    {
                        if (targetLV.isCylaVanLink())
                            tgt = resolve(targetLV.getURL());
                    }
                    LinkValue sourceLV = trace.getSource();
                    Object src = null;
                    if (sourceLV != null)
                    {
                        if (sourceLV.isCylaVanLink())
                            src = resolve(sourceLV.getURL());
                    }
                    //if the link exists, then the items shall too, but just in case
                    if ((tgt != null) && (src != null))
                    {
                        // The end opposite the selected item is added first, as with standard
                        // links, where the child precedes the parent.
                        if (wrapper.isItemSourceOfLink())
                        {
                            vil.addValid(tgt);
                            vil.addValid(src);
                        }
                        else
                        {
                            vil.addValid(src);
                            vil.addValid(tgt);
                        }
                    }
                }
                catch (SDKRuntimeException ioe)
                {
                    // An SDK error on one trace is shown, and the loop moves on to the next link.
                    m_context.showError(ioe);
                }
            }
        }
        return vil;
    }

    /**
     * Returns the child items that are implied by the links
     *
     * @param selected the linkwrappers to be resolved.
     * @return the collection of resolved items.
     */
    protected ViewMemberList getResolvedLinkChildItems(LinkWrapper[] selected)
    {
        ViewMemberList vil = new ViewMemberList();

        for (int j = 0; j < selected.length; j++)
        {
            LinkWrapper lw = selected[j];
            if(lw.isStandardLink())
            {
                // Only the child end is taken for standard links; for traces, the end opposite the
                // item is used.
                Link.Endpoint child = ((Link) lw.getLinkObject()).getChildEndpoint();
                vil.addValid(child.resolve());
            }
            else if (lw.isTrace())
            {
                Trace t = (Trace) lw.getLinkObject();
                try
                {
                    // Picks the end opposite the item the link is shown from.
                    LinkValue lv = (lw.isItemSourceOfLink()) ? t.getTarget() : t.getSource();
                    vil.addValid(resolve( lv.getURL()));
                }
                catch (SDKRuntimeException ioe)
                {
                    m_context.showError(ioe);
                }

            }
        }
        return vil;
    }


    /**
     * Returns true at the first link whose other end is a file. With inView true, ends in another
     * view are ignored.
     */
    protected boolean containsFiles(ILinkContainer container, boolean inView)
    {
         if(container == null) return false;
         //ok look for files...
         LinkWrapper[] wraps = container.getSelectedWrappedLinks();
         for (int j = 0; j < wraps.length; j++)
         {
            LinkWrapper lw = wraps[j];
            if(lw.isStandardLink())
            {
                Link link = (Link) lw.getLinkObject();
                if(isChildFile(link, inView))
                    return true;
            }
            else if (lw.isTrace())
            {
                Trace t = (Trace) lw.getLinkObject();
                if(isTracedFile(t, lw.isItemSourceOfLink(), inView))
                    return true;
            }
         }
         return false;
    }

    protected boolean isChildFile(Link l, boolean inView)
    {
        if(l != null)
        {
            //view endpoint matches view of link
            if(!inView || l.getChildEndpoint().getViewID() == l.getParentEndpoint().getViewID())
            {
                Link.Endpoint child = l.getChildEndpoint();
                if(SDKTypeUtils.isFile(child.getType()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isTracedFile(Trace t, boolean itemIsSource, boolean inView)
    {
        if(t != null)
        {
            //the cv association shall always be in the other direction
            LinkValue lv = LinkSupport.getOppositeLinkValue(t, itemIsSource);
            if (lv != null)
            {
                if (lv.isCylaVanLink())
                {
                    // With inView true, the file end must be internal to the trace's own view.
                    if(!inView || lv.isInternalTo(t.getView()))
                        return LinkWrapper.isFileType(lv);
                }
            }
        }
        return false;
    }

    /**
     * Returns the actual file selected by the Trace.
     */
    protected File getTracedFile(Trace t, boolean itemIsSource, boolean inView)
    {
        if(t != null)
        {
            //the cv association shall always be in the other direction
            LinkValue lv = LinkSupport.getOppositeLinkValue(t, itemIsSource);
            if (lv != null)
            {
                if(!inView || lv.isInternalTo(t.getView()))
                {
                    //may have to get a phantom
                    String url = lv.getURL();
                    // An end on a server that is not connected gives null without trying to
                    // resolve it.
                    if (ServerConnectionsModel.getDefault().isServerConnected(url) == false)
                        return null;
                    //get him
                    Object resolved = resolve(lv.getURL());
                    //determine if file
                    if(resolved instanceof Item)
                    {
                        Item it = (Item) resolved;
                        // A resolved object that is not an Item, or an item not of file type,
                        // gives null.
                        if (SDKTypeUtils.isFile(it.getType()))
                            return (File) it;
                    }
                }
            }
        }
        return null;
    }

    /**
     * This method retrieves whether the selected link has a corresponding file that exists.
     */
    protected boolean containsExistingWorkingFile(ILinkContainer container, boolean inView)
    {
        if (container == null) return false;
        //ok look for files...
        LinkWrapper[] wraps = container.getSelectedWrappedLinks();
        // Only a single selected link is considered; zero or several give false.
        if (wraps.length != 1)
            return false;
        LinkWrapper lw = wraps[0];

        if (lw.isStandardLink())
        {
            Link l = (Link) lw.getLinkObject();
            if (isChildFile(l, inView))
            {
                Link.Endpoint child = l.getChildEndpoint();
                // The item is looked up by the child's VMID in the link's view; a missing item
                // gives false.
                Item item = l.getView().findItem((Item.Type) (Object) child.getType(), child.getVMID());
                if (item != null)
                {
                    File stFile = (File) item;
                    // Only the existence of the working path is checked.
                    java.io.File jfile = new java.io.File(stFile.getFullName());
                    if (jfile.exists())
                        return true;
                }
            }
        }
        else if (lw.isTrace())
        {
            Trace t = (Trace) lw.getLinkObject();
            boolean itemIsSource = lw.isItemSourceOfLink();
            //the cv association shall always be in the other direction
            LinkValue lv = LinkSupport.getOppositeLinkValue(t, itemIsSource);
            if (lv != null)
            {
                // Any exception while resolving the file or reading its path counts as no working
                // file.
                try
                {
                    File file = getTracedFile(t, itemIsSource, inView);
                    if (file == null) return false;
                    //boost performance using java.io.File
                    java.io.File working = new java.io.File(file.getFullName());
                    return working.exists();
                }
                catch (Exception e)
                {
                     //not found, etc.  Ignore
                }
            }
        }
        return false;
    }

}
