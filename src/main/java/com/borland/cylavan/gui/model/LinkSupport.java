package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.ChangePackage;
import com.cylavan.Link;
import com.cylavan.LinkValue;
import com.cylavan.Server;
import com.cylavan.Trace;
import com.cylavan.TraceCollection;
import com.cylavan.TraceFinder;
import com.cylavan.View;
import com.cylavan.ViewMember;

/**
 * Generic support for creating links and traces between view members,
 * including the start/complete/cancel state of a linking operation.
 */
public class LinkSupport
{
    /**
     * Singleton instance
     */
    private static LinkSupport singleton = new LinkSupport();

    /**
     * List of current non-new ViewMember-derived objects
     * that will be the the start for a linking operation.
     */
    private ViewMemberList startLinks = new ViewMemberList();

    /**
     * List of listeners for link events, e.g., begin, complete, cancel
     */
    private ObjectList listeners = new ObjectList();

    /**
     * Return the singleton instance of the LinkSupport.
     */
    public static LinkSupport getDefaultLinkSupport()
    {
        // All callers share this one instance, so the started-link list and the listeners are
        // global to the process.
        return singleton;
    }

    /**
     * Traces can be created only when the server's type set includes a TRACE entry.
     */
    public static boolean supportsTraces(Server server)
    {
        return server.getTypes().TRACE != null;
    }

    /**
     * Return the opposite link value for a trace.
     * Given the source of a trace, the opposite is the target.
     *
     * @param t             the trace
     * @param itemIsSource  if true, the link value of the source of the trace -- reverse if the trace's item is actually the target
     */
    public static LinkValue getOppositeLinkValue(Trace t, boolean itemIsSource)
    {
        // Returns null when t is null. When itemIsSource is true this is the trace's target,
        // otherwise its source.
        LinkValue lv = null;
        if (t != null)
            lv = (itemIsSource) ? t.getTarget() : t.getSource();
        return lv;
    }

    /**
     * Return the source link value for a trace.
     *
     * @param t             the trace
     * @param itemIsSource  if true, the link value of the source of the trace -- reverse if the trace's item is actually the target
     */
    public static LinkValue getSourceLinkValue(Trace t, boolean itemIsSource)
    {
        // Returns null when t is null. When itemIsSource is false the roles swap, so the trace's
        // target is returned.
        LinkValue lv = null;
        if (t != null)
            lv = itemIsSource ? t.getSource() : t.getTarget();
        return lv;
    }

    /**
     * Get all traces to and from a given ViewMember.
     *
     * @param item      the item
     * @param tf        the trace finder used to look up the traces
     */
    public static LinkWrapper[] getTraces(ViewMember item, TraceFinder tf)
    {
        LinkWrapper[] retValue;

        // A new item has no server ID and so no traces. An empty array is returned rather than
        // null so callers can always iterate.
        if (item == null || item.isNew())
        {
            retValue = new LinkWrapper[0];
        }
        else
        {
            // All traces are fetched once, in any direction and with any pin type, and then split
            // into traces to and from the item.
            TraceCollection tc = tf.getTraces(item,
                    TraceFinder.Direction.ANY, TraceFinder.PinType.ANY);
            
            TraceCollection tracesTo = tc.getTracesTo(item);
            // Loads the collection's data in one batch before the loop below reads each element.
            // The call is skipped when the collection is empty.
            if (tracesTo.size() > 0)
                tracesTo.getCache().populate();
            
            TraceCollection tracesFrom = tc.getTracesFrom(item);
            if (tracesFrom.size() > 0)
                tracesFrom.getCache().populate();

            int id = item.getID();
            // Traces to the item come first and are flagged itemIsSource=false, then traces from
            // it flagged true. For example, 2 to and 3 from give 5 entries: indices 0-1 and 2-4.
            retValue = new LinkWrapper[tracesTo.size() + tracesFrom.size()];
            int index = 0;
            for (int i = 0; i < tracesTo.size(); i++)
                retValue[index++] = new LinkWrapper(id, tracesTo.getAt(i), false);

            for (int i = 0; i < tracesFrom.size(); i++)
                retValue[index++] = new LinkWrapper(id, tracesFrom.getAt(i), true);
        }
        return retValue;
    }

    /**
     * Scans every trace in the item's view and keeps PROCESS_ITEM traces with the item at either
     * end. The cost grows with the view's trace count. The item must not be null.
     */
    public static Trace[] getEnhancedTraces(ViewMember item)
    {
        View view = item.getView();
        TraceCollection tc = view.getTraces();
        ObjectList piTraces = new ObjectList();
        for (int i = 0; i < tc.size(); i++)
        {
            Trace trace = (Trace)tc.get(i);
            if (trace.getTraceType() == Trace.TraceType.PROCESS_ITEM
                    && (trace.getSource().getVMID() == item.getID()
                        || trace.getTarget().getVMID() == item.getID()))
            {
                piTraces.add(trace);
            }
        }
        Trace[] ret = new Trace[piTraces.size()];
        piTraces.toArray(ret);
        return ret;
    }

    /**
     * Get all links from a given ViewMember.
     * @param item      the item
     */
    public static LinkWrapper[] getLinks(ViewMember item)
    {
        LinkWrapper[] retValue;
        
        if (item == null || item.isNew())
        {
            retValue = new LinkWrapper[0];
        }
        else
        {
            int id = item.getID();
            Link[] links = item.findLinks();
            
            retValue = new LinkWrapper[links.length];
            for (int i = 0; i < links.length; i++)
            {
                // Links are always wrapped with the item marked as not the source.
                retValue[i] = new LinkWrapper(id, links[i], false);
            }
        }
        return retValue;
    }

    /**
     * Flush the link and trace caches for the given View.
     */
    public static void flushLinkAndTraceCaches(View view)
    {
        LinkCacheManager.clearCache(view);
        TraceCacheManager.clearCache(view);
    }

    /**
     * Add a LinkSupportListener.
     * @param l     the new listener
     */
    public void addLinkSupportListener(LinkSupportListener l)
    {
        // A listener added twice is stored and notified only once.
        if (!listeners.contains(l))
            listeners.add(l);
    }

    /**
     * Remove a LinkSupportListener.
     * @param l     the listener to remove
     */
    public void removeLinkSupportListener(LinkSupportListener l)
    {
        if (listeners.contains(l))
            listeners.remove(l);
    }

    /**
     * Start any links that can be started with or from the given selection
     */
    public void setStartLinks(IViewMembers selection)
    {
        startLinks(selection);
    }

    /**
     * Get the list of live items that must/may be used to start
     * any links, when earlier selected and called via startLinks()
     * @return live and non-null list of live items
     */
    public ViewMemberList getStartLinks()
    {
        // Returns the live list, not a copy. Start, cancel and complete replace the list rather
        // than clearing it, so a caller holding an earlier reference keeps the old contents.
        synchronized (this)
        {
            return this.startLinks;
        }
    }

    /**
     * Primary implementation of startLinks()
     * Only start links with persistent objects.
     */
    private void startLinks(IViewMembers selection)
    {
        synchronized (this)
        {
            if (selection == null)
            {
                // A null selection ends the operation exactly like cancelLinks, including the
                // canceled event.
                cancelLinks();
            }
            else
            {
                ViewMemberList old = this.startLinks;

                // A fresh list is built so the previous one can be handed to listeners unchanged.
                this.startLinks = new ViewMemberList();
                int len = selection.size();
                for (int i = 0; i < len; i++)
                {
                    ViewMember item = selection.getAt(i);
                    // New items are dropped. If every selected item is new, the list ends up empty
                    // and isLinkStarted is false, yet listeners still get a started event.
                    if (!item.isNew())
                    {
                        startLinks.add(item);
                    }
                }
                fireStarted(old, this.startLinks);
            }
        }
    }

    /**
     * Return true if at least one link was started,
     * and hasn't been completed or canceled yet.
     */
    public boolean isLinkStarted()
    {
        return this.startLinks.size() != 0;
    }

    /**
     * Cancel any links started.
     */
    public void cancelLinks()
    {
        synchronized (this)
        {
            // Listeners are told of the cancel even when nothing was started.
            this.startLinks = new ViewMemberList();
            fireCanceled();
        }
    }

    /**
     * Return true if any of the allowable links that were started
     * can be moved to the selection.
     * @param selection the potential targets
     * @return true if can link to any of them.
     */
    public boolean canComplete(IViewMembers selection)
    {
        synchronized (this)
        {
            if (!this.isLinkStarted())
                return false;
            int slen = selection.size();
            if (slen == 0)
                return false;

            int len = this.startLinks.size();
            for (int j = 0; j < len; j++)
            {
                ViewMember source = this.startLinks.getAt(j);
                for (int i = 0; i < slen; i++)
                {
                    ViewMember child = selection.getAt(i);
                    // Pairs are tried in order. A change-package pair met before any linkable pair
                    // makes the answer false, while a linkable pair met first makes it true.
                    if (source instanceof ChangePackage && child instanceof ChangePackage)
                    {
                        // change packages cannot be linked to each other
                        return false;
                    }
                    if (canLink(source, child) || canLinkWithTrace(source, child))
                    {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Complete any links started.
     * Called when selected object is 'moved' to.
     */
    public void completeLinks(IViewMembers selection, ErrorHandler handler)
    {
        synchronized (this)
        {
            // Each start item is linked to every selected target. The loop stops at the first item
            // whose same-item warning the user cancels.
            int len = startLinks.size();
            for (int j = 0; j < len; j++)
            {
                ViewMember source = startLinks.getAt(j);
                boolean linkedSuccessfully = linkSourceToSelectedTargets(source, selection, handler);

                if (!linkedSuccessfully)
                {
                    break;
                }
            }
            // The start list is reset and completion is fired even when the loop stopped early.
            this.startLinks = new ViewMemberList();
            this.fireCompleted();
        }
    }

    /**
     * Link the source to each of the targets.
     * @return boolean indicating whether the link was created successfully
     */
    boolean linkSourceToSelectedTargets(ViewMember source, IViewMembers targets, ErrorHandler handler)
    {
        int numberOfTargets = targets.size();

        boolean linkCreatedSuccessfully = true;
        // Branch order decides the kind of link. A plain link wins when the server cannot create
        // check-in change packages; otherwise a trace is preferred over a link. Targets matching
        // no branch are skipped without notice.
        for (int i = 0; i < numberOfTargets; i++)
        {
            ViewMember target = targets.getAt(i);
            if (canLink(source, target) && !source.getServer().canCreateCheckinChangePackages())
            {
                createFloatingLink(source, target);
            }
            else if (canLinkWithTrace(source, target))
            {
                createFloatingTrace(source, target);
            }
            else if (canLink(source, target))
            {
                createFloatingLink(source, target);
            }
            else if (isSameItem(source, target))
            {
                // OK moves on to the next target, while Cancel stops the rest and returns false.
                boolean okButtonPushed = UserInput.okCancelWarn(
                        handler, Res.getString(Res.LINK_TO_SAME_ITEM_WARNING_MSG));
                if (!okButtonPushed)
                {
                    linkCreatedSuccessfully = false;
                    break;
                }
            }
        }

        return linkCreatedSuccessfully;
    }

    /**
     * Return true if a Trace can be made between a and b.
     * @param a     ViewMember a
     * @param b     ViewMember b
     */
    public boolean canLinkWithTrace(ViewMember a, ViewMember b)
    {
        if (a.isNew() || b.isNew())
        {
            return false;
        }

        if (!(a instanceof ViewMember && b instanceof ViewMember))
        {
            return false;
        }

        // Items count as being on the same server when their repository IDs are equal, not when
        // their server objects are the same.
        boolean sameServer = a.getServer().getRepositoryID().equals(b.getServer().getRepositoryID());

        // Across repositories a trace is allowed whenever the source's server supports traces,
        // whatever the item IDs are.
        if (!sameServer)
        {
            return supportsTraces(a.getServer());
        }

        boolean supportsTraceAccessRights =
                a.getServer().getSupportedFeatures().supportsReleaseThirteenZeroFeatures();
        if (!supportsTraceAccessRights)
        {
            return false;
        }

        // same server, and both persistent: the items must differ
        return a.getID() != b.getID();
    }

    /**
     * Create an unpinned trace from source to target.
     */
    Trace createFloatingTrace(ViewMember source, ViewMember target)
    {
        // createTrace has already saved the trace, so unpinning both ends needs a second update.
        // Each floating trace is therefore saved twice.
        Trace floatingTrace = createTrace(Trace.TraceType.MANUAL, source, target);
        floatingTrace.unpinSource();
        floatingTrace.unpinTarget();
        // save the trace
        floatingTrace.update();
        return floatingTrace;
    }

    /**
     * Create and save a trace from source to target.
     * @param type TraceType for the new Trace
     * @param source Trace source
     * @param target Trace target
     */
    public Trace createTrace(Trace.TraceType type,
                             ViewMember source,
                             ViewMember target)
    {
        // The trace belongs to the source's view.
        Trace trace = new Trace(source.getView());
        trace.setSource(source);
        trace.setTarget(target);
        trace.setTraceType(type);
        trace.update();
        return trace;
    }

    /**
     * Static form with the type last. It delegates to the singleton.
     */
    public static Trace createTrace(ViewMember source,
                                    ViewMember target,
                                    Trace.TraceType type)
    {
        return singleton.createTrace(type, source, target);
    }

    /**
     * Return true if a Link can be made between a and b.
     * @param a     ViewMember a
     * @param b     ViewMember b
     */
    public boolean canLink(ViewMember a, ViewMember b)
    {
        if (a.isNew() || b.isNew())
            return false;
        else
        {
            // A link needs both items in the same repository with different IDs.
            return a.getServer().getRepositoryID().equals(b.getServer().getRepositoryID())
                    && a.getID() != b.getID();
        }
    }


    /**
     *
     * @param source link source item
     * @param target link target item
     * @return newly created unpinned Link
     */
    Link createFloatingLink(ViewMember source, ViewMember target)
    {
        // createLink has already saved the link, so the unpinned ends are saved by a second
        // update.
        Link link = createLink(source, target);
        link.unpinParent();
        link.unpinChild();
        link.update();
        return link;
    }

    /**
     *
     * @param source link source item
     * @param target link target item
     * @return newly created link
     */
    Link createLink(ViewMember source, ViewMember target)
    {
        Link link = new Link(source, target);
        link.update();
        return link;
    }

    boolean isSameItem(ViewMember source, ViewMember target)
    {
        // Same repository and same ID. This is the case canLink rejects, used to warn about
        // linking an item to itself.
        return source.getServer().getRepositoryID().equals(target.getServer().getRepositoryID()) &&
               source.getID() == target.getID();
    }

    private void fireStarted(IViewMembers old, IViewMembers items)
    {
        int i;
        int len = this.listeners.size();
        LinkSupportListener listener;

        // The count is read once before the loop. An exception from one listener is swallowed so
        // the remaining listeners are still notified.
        for (i = 0; i < len; i++)
        {
            try
            {
                listener = (LinkSupportListener)this.listeners.get(i);
                listener.linksStarted(old, items);
            }
            catch (Throwable t)
            {
                // never fail because some notification failed
            }
        }
    }

    private void fireCanceled()
    {
        int i;
        int len = this.listeners.size();
        LinkSupportListener listener;

        for (i = 0; i < len; i++)
        {
            try
            {
                listener = (LinkSupportListener)this.listeners.get(i);
                listener.linksCanceled();
            }
            catch (Throwable t)
            {
                // never fail because some notification failed
            }
        }
    }

    private void fireCompleted()
    {
        int i;
        int len = this.listeners.size();
        LinkSupportListener listener;

        for (i = 0; i < len; i++)
        {
            try
            {
                listener = (LinkSupportListener)this.listeners.get(i);
                listener.linksCompleted();
            }
            catch (Throwable t)
            {
                // never fail because some notification failed
            }
        }
    }

    /**
     * Replaces the list without locking and without notifying listeners.
     */
    void setStartLinks(ViewMemberList startLinks)
    {
        this.startLinks = startLinks;
    }
}
