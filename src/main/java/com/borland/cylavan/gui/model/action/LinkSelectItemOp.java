package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ShortcutContainer;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Item;
import com.cylavan.LinkValue;
import com.cylavan.RecycleBin;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Trace;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

/**
 * Selects the item behind one selected link in a view window. Only available when the link
 * container sits inside a ViewComponent.
 */
public class LinkSelectItemOp
    extends BulkLinkOperation
{
    public boolean keepFocus() { return true; }

    protected boolean isEnabled(ILinkContainer container, ErrorHandler h)
    {
        if( container == null )
            return false;
        ViewComponent vc = getViewComponentParent(container);
        if( vc != null )
        {
            LinkWrapper[] lws = container.getSelectedWrappedLinks();
            if (lws.length != 1)
                return false;
            LinkWrapper lw = lws[0];
            // A standard link is always enabled. Any other link is cast to Trace and enabled only
            // when its end opposite the item is a CylaVan link.
            if (lw.isStandardLink())
                return true;           
            Trace trace = (Trace)lw.getLinkObject();
            boolean itemIsSource = lw.isItemSourceOfLink();
            LinkValue lv = LinkSupport.getOppositeLinkValue(trace, itemIsSource);
            return lv.isCylaVanLink();
        }
        return false;
    }

    /**
     * Walks up the component parents and returns the nearest ViewComponent, or null when there is
     * none.
     */
    protected ViewComponent getViewComponentParent(ILinkContainer container)
    {
        Object parent = DialogUtils.getComponentParent(container);
        while( parent != null )
        {
            if( parent instanceof ViewComponent )
                return (ViewComponent)parent;
            parent = DialogUtils.getComponentParent(parent);
        }
        return null;
    }

    protected boolean actionStarted(ILinkContainer container, LinkWrapper[] selected, ErrorHandler h)
    {
        return true;
    }

    protected void actionEnded(ILinkContainer container, PostItemsOpEvent event, ErrorHandler h)
    {
        container.refresh();
    }

    /**
     * Valid means non-null, not disembodied, and not in the Recycle Bin.
     */
    private static boolean isValid(ViewMember vm)
    {
        // can't get a lot of information from beyond a disembodied member (not even a view)
        return (vm != null && !vm.isDisembodied() && !(vm.getView() instanceof RecycleBin));
    }

    /**
     * Returns vm unchanged when it is null or already valid. Otherwise it searches an open view
     * with the same identity, then a view configured just after the modification time. Returns
     * null if the member is still invalid.
     */
    public static ViewMember validItem(ViewMember vm, CylaVanDesktop desktop, DateTime modTime)
    {
        // can't really navigate to view members in the Recycle Bin
        // they don't exist in a folder anywhere
        if (vm != null && !isValid(vm))
        {
            View view = vm.getView();
            if (desktop != null)
            {
                // a disembodied view member contains very little information, except for the view it lives in
                // see if we can find the item in one of the views currently opened in CylaVan
                View[] views = desktop.getViews();
                for (int i = 0; i < views.length; i++)
                {
                    // Only open views that equal the member's view are searched, by member type
                    // and ID. The first valid hit wins.
                    if (view.equals(views[i]))
                    {
                        ViewMember found = views[i].findViewMember((ViewMember.Type)vm.getType(), vm.getID());
                        if (isValid(found))
                        {
                            view = views[i];
                            vm = found;
                            break;
                        }
                    }
                }
            }
            // okay, we are still looking - in order for a view member to have a disembodied view,
            // it must of been a creation in a view configured to filter it out, which was then deleted.
            // if view member is from a history collection, we can always grab this item's parent view
            // and then add a Modified Time of 1 sec beyond this item's Mod Time to an auto-config view
            // to bring into existence the view, and thus the item (hopefully)
            if (!isValid(vm) && (!vm.isDisembodied() || modTime != null))
            { 
                if (modTime == null)
                    modTime = vm.getModifiedTime();
                // One second is added so the configured view includes the change made at modTime.
                // For example, a modification at 10:00:00 gives a view configured at 10:00:01.
                DateTime time = modTime.add(TimeSpan.fromSeconds(1));
                view = new View(
                    vm.getView(),
                    ViewConfiguration.createFrom(time));
                vm = view.findViewMember((ViewMember.Type)vm.getType(), vm.getID());
            }
            if (!isValid(vm))
                vm = null;
        }
        return vm;
    }

    /**
     * Returns true only when the item ends up as the sole selection, or when it was handed to a
     * shortcut.
     */
    public static boolean selectInView(ViewMember vm, CylaVanDesktop desktop, OperationLoggingContext context)
    {
        ViewMember validVM = null;
        if (desktop != null && (validVM = validItem(vm, desktop, null)) != null)
        {
            vm = validVM;
            View view = vm.getView();
            Type type = vm.getType();
            boolean isCP = SDKTypeUtils.isChangePackage(type);
            // Change packages are shown in the "Change" perspective and everything else in
            // "Content".
            String perspectiveID = (isCP ? 
                    "Change" :
                    "Content");
            ViewComponent vc = desktop.getActiveViewComponent();
            // Views are compared by reference. For a different view, an open window for that view
            // is selected. Failing that, a shortcut is tried, and success is reported without
            // checking any selection.
            if (vc == null || view != vc.getView())
            {
                vc = null;
                ViewComponent itemVC = desktop.getViewComponent(view);
                if (itemVC != null)
                    vc = desktop.selectViewComponent(view, perspectiveID);
                if (vc == null)
                {
                    ShortcutContainer sc = OpenURLOp.getShortcut(vm);
                    if (sc != null)
                    {
                        desktop.navigate(sc, false);
                        return true;
                    }
                }
            }
            else if (!perspectiveID.equals(vc.getID()))
            {
                vc = desktop.selectViewComponent(view, perspectiveID);
            }
            if (vc != null)
            {
                if (!isCP)
                {
                    vc.selectComponentTab(type);
                    if (vm instanceof Item)
                    {
                        Item item = (Item)vm;
                        // A disembodied item is looked up again in the view so its parent folder
                        // can become the current folder.
                        if (item.isDisembodied())
                            vm = item = view.findItem((Item.Type)type, item.getID());
                        if (item != null)
                            vc.setCurrentFolder(item.getParentFolder());
                    }
                }
                vc.selectItems(new ViewMemberList(vm));
                // okay, we must have gotten signals to tell us part of the UI may not 
                // of resolved to our desired item, in this case tack on a warning msg
                // but only actually show it if the preference is turned on though!
                IViewMembers selected = vc.getSelectedItems(type);
                if (selected != null)
                {
                    // Success requires exactly this one item to be selected. Any other result only
                    // warns, and only when a context was given.
                    if (selected.size() == 1 && vm.equals(selected.getAt(0)))
                        return true;
                    else if (context != null)
                    {
                        boolean warn = true;
                        try
                        {
                            // If reading the option throws, the warning is still shown.
                            warn = CylaVanClientOptions.getDefault().getWorkspaceWarnings();
                        }
                        catch(Exception exc){}
                        if (warn)
                            context.showWarning(Res.getString(Res.ITEM_SELECTION_MISSING_WARNING_MSG));
                    }
                }
            }
        } 
		else if (vm != null && context != null)
		{
			// Shown when no valid item could be found. It names the original member.
			context.showWarning(Res.formatKey(
				Res.SEARCH_STRING_NOT_FOUND_MESSAGE,
				new Object[] { SDKDisplayNames.getItemPrimaryDisplay(vm) }));
		}
        return false;
    }

    protected int doLinksAction(ILinkContainer container, LinkWrapper[] selected, ErrorHandler h)
    {
        ViewComponent vc = getViewComponentParent(container);
        if (vc != null)
        {
            ViewMemberList select = getResolvedLinkChildItems(container.getSelectedWrappedLinks());
            // Acts only when exactly one item resolves. Returns 0 on a successful selection and 2
            // otherwise.
            if (select.size() == 1)
            {
                ViewMember vm = select.getAt(0);
                if (selectInView(vm, DialogUtils.getDesktop(vc), m_context))
                    return 0;
            }
        }
        return 2;
    }

    public String getID()
    {
        return "cylavan.link.select.item";
    }
}
