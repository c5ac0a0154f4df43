/*
 * Gathers the items at the far end of the selected links in a link container and passes them, with
 * the items selected in the other type viewers, to the wizard from m_context.showVCMWizard, which
 * decides whether DialogUtils.createVCMView runs. The target view is the one given to the
 * constructor or, failing that, the view of the nearest ViewComponent above the container.
 * isEnabled and doLinksAction share isValidLink, so the action only uses links that could also
 * enable it, and actionEnded refreshes the container afterwards.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.LinkValue;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.Trace;
import com.cylavan.View;
import com.cylavan.ViewMember;

public class LinkVCMOp extends BulkLinkOperation
{
    /**
     * Fixed target view; while null, each call finds the view in the container's component
     * hierarchy instead.
     */
    private View m_view = null;

    /**
     * Leaves m_view null, so the view always comes from the enclosing ViewComponent.
     */
    public LinkVCMOp(){}
    public LinkVCMOp(View view)
    {
        super();
        m_view = view;
    }

    /**
     * Enabled once any selected link passes isValidLink against the resolved view; with no
     * container, view, selection or valid link it stays disabled.
     */
    protected boolean isEnabled(ILinkContainer container, ErrorHandler h)
    {
        if(container == null)
            return false;
        View view = m_view;
        if(view == null)
        {
            ViewComponent vc = getViewComponentParent(container);
            if(vc != null)
                view = vc.getView();
        }
        if(view != null)
        {
            LinkWrapper[] wraps = container.getSelectedWrappedLinks();
            if(wraps != null)
            {
                for(int i = 0; i < wraps.length; i++)
                {
                    if(isValidLink(wraps[i], view))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Accepts a Link whose disembodied child, or a Trace whose internal target, is an Item of a
     * process item type that lives in the given view or resolves to at least one item there. A
     * Trace whose target is internal to the trace's own view passes at once, without the type
     * check.
     */
    private boolean isValidLink(LinkWrapper wrap, View view)
    {
        if(wrap != null && view != null)
        {
            Object o = wrap.getLinkObject();
            ViewMember vm = null;
            if(o instanceof Link)
            {
                Link link = (Link)o;
                vm = link.getDisembodiedChild();
            }
            else
            if(o instanceof Trace)
            {
                Trace trace = (Trace)o;
                LinkValue lv = trace.getTarget();
                if(lv.isInternalTo(trace.getView()))
                    return true;
                // Only internal links can become an item here; any other target rejects the trace.
                if(!lv.isCylaVanLink() || !lv.isInternalLink())
                    return false;
                vm = SDKTypeUtils.toCylaVanItemOrNull(lv);
            }
            // Also catches an unrecognised link object type, for which vm stays null.
            if(vm == null || !(vm instanceof Item))
                return false;
            Item linked = (Item)vm;
            if(ProcessItem.isProcessItemType(view.getProject(), linked.getType()))
            {
                if(linked.getView().equals(view))
                    return true;
                // An item from another view counts only if resolving it as a process item against
                // the target view yields at least one item.
                com.cylavan.ProcessItem pi = new com.cylavan.ProcessItem(linked, view);
                Item itemsInView[] = (Item[])pi.resolve().toArray(new Item[0]);
                if(itemsInView != null && itemsInView.length > 0)
                    return true;
            }
            return false;
        } else
        {
            return false;
        }
    }

    /**
     * Climbs the parents given by DialogUtils.getComponentParent and returns null once the chain
     * ends without a ViewComponent.
     */
    protected ViewComponent getViewComponentParent(ILinkContainer container)
    {
        Object parent = DialogUtils.getComponentParent(container);
        while(parent != null) 
        {
            if(parent instanceof ViewComponent)
                return (ViewComponent)parent;
            parent = DialogUtils.getComponentParent(parent);
        }
        return null;
    }

    protected boolean actionStarted(ILinkContainer container, LinkWrapper selected[], ErrorHandler h)
    {
        return true;
    }

    protected void actionEnded(ILinkContainer container, PostItemsOpEvent event, ErrorHandler h)
    {
        container.refresh();
    }

    /**
     * Returns 2 only when selected is null; every other path, including a missing view, no valid
     * links or a declined wizard, returns 0.
     */
    protected int doLinksAction(ILinkContainer container, LinkWrapper selected[], ErrorHandler h)
    {
        if(selected != null)
        {
            View view = m_view;
            if(view == null)
            {
                ViewComponent vc = getViewComponentParent(container);
                if(vc != null)
                    view = vc.getView();
            }
            if(view != null)
            {
                ViewMemberList valid = new ViewMemberList();
                for(int i = 0; i < selected.length; i++)
                {
                    // Same filter as isEnabled, so links that could not enable the action are
                    // skipped silently.
                    if(!isValidLink(selected[i], view))
                        continue;
                    Object o = selected[i].getLinkObject();
                    ViewMember child = null;
                    if(o instanceof Link)
                    {
                        Link link = (Link)selected[i].getLinkObject();
                        Link.Endpoint childEndpoint = link.getChildEndpoint();
                        // The child may sit in another view, so that view is found by ID across
                        // the server's projects before the item is looked up.
                        View childView = findView(view.getServer(), childEndpoint.getViewID());
                        if(childView != null)
                            child = childView.findItem((Item.Type)(Object)childEndpoint.getType(), childEndpoint.getVMID());
                    } else
                    {
                        Trace trace = (Trace)o;
                        LinkValue lv = trace.getTarget();
                        child = SDKTypeUtils.toCylaVanItemOrNull(lv);
                    }
                    if(child == null)
                        continue;
                    valid.add(child);
                }

                if(valid.size() > 0)
                {
                    CylaVanDesktop desktop = DialogUtils.getDesktop(container);
                    if(desktop != null)
                    {
                        ObjectList selTypes = new ObjectList();
                        ViewComponent vc = desktop.getActiveViewComponent();
                        // Collects, from each initialised non-folder type viewer of the active
                        // view component other than this container, its current selection when it
                        // is not empty.
                        ItemContainer ips[] = vc.getAllTypeViewers();
                        for(int i = 0; i < ips.length; i++)
                        {
                            if(ips[i] == container)
                                continue;
                            if(!ips[i].isInitialized())
                                continue;
                            ItemContainer ic = ips[i];
                            if(SDKTypeUtils.isFolder(ic.getItemType()))
                                continue;
                            IViewMembers vms = ic.getSelectedItems();
                            if(vms.size() > 0)
                                selTypes.add(vms);
                        }

                        IViewMembers selectedItemsByType[] = new IViewMembers[selTypes.size()];
                        selTypes.toArray(selectedItemsByType);
                        VCMOptions options = new VCMOptions(view.getServer(), valid, selectedItemsByType);
                        // The view is created only when the wizard returns true.
                        if(m_context.showVCMWizard(desktop, view, options))
                            DialogUtils.createVCMView(options, desktop, h);
                    }
                }
            }
            return 0;
        } else
        {
            return 2;
        }
    }

    /**
     * Checks the server's refreshed projects in order and returns the first view with the ID found
     * under a project's default view, or null.
     */
    private View findView(Server server, int viewID)
    {
        Project[] projects = SDKTypedResourceUtils.getRefreshedProjects(server);
        if(projects != null && projects.length > 0)
        {
            for(int i = 0; i < projects.length; i++)
            {
                View view = findInView(SDKTypedResourceUtils.getRefreshedDefaultView(projects[i]), viewID);
                if(view != null)
                    return view;
            }
        }
        return null;
    }

    /**
     * Depth-first search in which root is tested before its derived views, so the first match
     * along that order wins.
     */
    private View findInView(View root, int viewID)
    {
        if(root.getID() == viewID)
            return root;
        View subViews[] = root.getDerivedViews();
        if(subViews != null && subViews.length > 0)
        {
            for(int i = 0; i < subViews.length; i++)
            {
                View foundView = findInView(subViews[i], viewID);
                if(foundView != null)
                    return foundView;
            }

        }
        return null;
    }

    public String getID()
    {
        return "cylavan.link.vcm";
    }
}
