/*
 * Opens an item editor for the item at the far end of the single selected link. For a trace,
 * internal links that are not change packages are looked up as the view's disembodied item, and
 * all other trace ends are resolved from their URL through the application. For a standard link
 * the child endpoint is used. When the end is pinned, the item's history is searched for the
 * pinned revision. Items whose creator is null are refused with a warning, and a disembodied task
 * in the selected link's own view is resolved before it is edited.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Application;
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.LinkValue;
import com.cylavan.Trace;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DotNotation;

/**
 * Implements the operation to show properties a open-editor for one of the selected link items.
 */
public class LinkItemPropertiesOp extends BulkLinkOperation
{
    /**
     * Enabled only when exactly one link is selected. For a trace, the end opposite the selected
     * item must be a CylaVan link.
     */
    protected boolean isEnabled(ILinkContainer container, ErrorHandler h)
    {
        if( container == null )
            return false;
        LinkWrapper[] wraps = container.getSelectedWrappedLinks();
        if( wraps == null )
            return false;
        //Currently only one item edit may be invoked at a time.
        if( wraps.length != 1 )
            return false;

        LinkWrapper lw = wraps[0];
        Object linkObject = lw.getLinkObject();
        // Non-trace links skip the check below and stay enabled for a single selection.
        if( linkObject instanceof Trace )
        {
            Trace trace = (Trace)linkObject;
            LinkValue lv = trace.getTarget();
            boolean itemIsSource = lw.isItemSourceOfLink();
            //Open editor is not enabled when link is not to a CylaVan item
            if( !itemIsSource )
                lv = trace.getSource();
            if( !lv.isCylaVanLink() )
                return false;
        }
        return true;
    }

    protected boolean actionStarted(ILinkContainer container, LinkWrapper[] selected, ErrorHandler h)
    {
        return true;
    }

    protected void actionEnded(ILinkContainer container, PostItemsOpEvent event, ErrorHandler h)
    {
        container.refresh();
    }

    protected int doLinksAction(ILinkContainer container, LinkWrapper[] selected, ErrorHandler h)
    {
        // Returns 1 without acting unless exactly one link is selected.
        if( selected.length != 1 )
            return 1;
        ViewMember disembodiedItem = null;

        LinkWrapper wrapper = selected[0];
        View v = wrapper.getView();

        if( wrapper.isTrace() )
        {
            Trace t = (Trace)wrapper.getLinkObject();
            LinkValue lv = LinkSupport.getOppositeLinkValue(t, wrapper.isItemSourceOfLink());
            // Internal links that are not change packages are found by type and VMID in the
            // wrapper's view; change packages and non-internal links take the URL path in the else
            // branch.
            if (lv.isInternalLink() && !SDKTypeUtils.isChangePackage(lv.getType()))
            {
                disembodiedItem = v.getDisembodiedItem((Item.Type)lv.getType(), lv.getVMID());
                // For a pinned end, the history entry whose dot notation equals the link value's
                // replaces the tip; with no match the disembodied item is kept.
                if (lv.isPinned())
                {
                    Item[] history = (Item[])disembodiedItem.getHistory().toArray(new Item[0]);
                    DotNotation dot = lv.getDotNotation();
                    for (int i = 0; i < history.length; i++)
                    {
                        Item tmp = history[i];
                        if (dot.equals(tmp.getDotNotation()))
                        {
                            disembodiedItem = tmp;
                            break;
                        }
                    }
                }
            }
            else
            {
                Application app = ServerConnectionsModel.getDefault().getApplication();
                // Resolves through the default connection's application; the cast expects the URL
                // to name a view member.
                ViewMember vm = (ViewMember)app.resolve(lv.getURL());
                disembodiedItem = vm;
            }
        }
        else if( wrapper.isStandardLink() )
        {
            Link link = (Link)wrapper.getLinkObject();
            Link.Endpoint child = link.getChildEndpoint();
            disembodiedItem = v.getDisembodiedItem((Item.Type)child.getType(), child.getVMID());

            // A pinned child is matched on both object ID and revision number; with no match the
            // disembodied item is kept.
            if( child.isPinned() )
            {
                Item[] history = (Item[])disembodiedItem.getHistory().toArray(new Item[0]);
                for( int i = 0; i < history.length; i++ )
                {
                    Item tmp = history[i];
                    if (child.getObjectID() == tmp.getObjectID() &&
                        child.getRevisionNumber() == tmp.getRevisionNumber())
                    {
                        disembodiedItem = tmp;
                        break;
                    }
                }
            }
        }
        // A null creator is treated as missing access rights: a warning is shown and 1 is returned
        // before any editor opens.
        if( disembodiedItem != null )
        {
            Object o = disembodiedItem.getCreatedBy();
            if( o == null )
            {
                m_context.showWarning(Res.getString(Res.NO_ACCESS_RIGHTS_ERROR_MSG));
                return 1;
            }
        }
        if( disembodiedItem != null )
        {
            // Views are compared by ID, so two different View objects for the same view still
            // count as the same view.
            boolean sameView = wrapper.getView().getID() == disembodiedItem.getView().getID();
            // Only a disembodied task from the selected link's own view is swapped for its
            // resolved Item; other items are edited as found.
            if (sameView && disembodiedItem.isDisembodied() && SDKTypeUtils.isTask(disembodiedItem.getType()))
            {
                disembodiedItem = ((Item)disembodiedItem).resolve();
            }
            ViewMemberList list = new ViewMemberList();
            list.add(disembodiedItem);
            boolean forceReadOnly = false;
            m_context.editItems(container, list, 0, true, forceReadOnly);
        }
        // Also returns 0 when no item was found, because the editor step is simply skipped.
        return 0;
    }

    public String getID()
    {
        return "cylavan.link.itemprops";
    }
}
