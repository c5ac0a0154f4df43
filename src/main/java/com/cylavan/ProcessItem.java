/*
 * Wraps an item or change package together with a target view, and works out which item revisions
 * it resolves to there, which change packages are attached to it, and whether its status counts as
 * active. resolve() picks a path by kind: change packages delegate to their own resolve, process
 * tasks also replay an attached compare/merge session file, and other members walk traces and
 * pinned File/Folder links. All of these paths pass results through addItemRevision, which keeps
 * only revisions in the target view and keys them by RevKey. Trace handling runs in two passes:
 * the first gathers change-package ends so their history can be fetched in one call, and the
 * second consumes them. Rollup for a sprint or story first collects linked stories and
 * status-bearing items recursively, then resolves each of them.
 */
package com.cylavan;

import com.cylavan.util.Assert;
import com.cylavan.viewcomparemerge.Session;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides information about a process item: the change packages and items
 * linked to it within a target view, and whether it is in an active state.
 *
 */
public final class ProcessItem
{
    /**
     * Constructs an instance with a view member; its own view is the target view.
     *
     * @param vm A non-null view member of type {@link com.cylavan.Item Item} or {@link com.cylavan.ChangePackage ChangePackage}.
     * @throws java.lang.IllegalArgumentException if vm is not one of the types identified above.
     */
    public ProcessItem(ViewMember vm)
    {
        if (vm == null)
        {
            Assert.nullArgument("ViewMember");
        }

        // The link cache is created but left unused, so fetchMyLinks queries the member directly
        // until fetchFromLinkCache(true) is called.
        m_internalLnkCache = new LinkCache();
        m_useLinkCache = false;

        // Only an Item or a ChangePackage is accepted; the target view is then taken from the
        // member itself.
        if (!(vm instanceof Item) && !(vm instanceof ChangePackage))
        {
            throw new IllegalArgumentException(Res.formatKey("ILLEGAL_PROCESS_ITEM_TYPE_FMT", new Object[]{vm.getType().getDisplayName()}));
        }
        m_vm = vm;
        m_target = m_vm.getView();
    }

    /**
     * Throws IllegalArgumentException unless the member's type has a status property and, when the
     * project requires process items, every active state belongs to that status property and every
     * current status value is among the active codes. For example, with active codes {2, 3}, a
     * member whose status code is 3 passes and one with code 5 throws. If the project does not
     * require process items, having a status property is enough.
     */
    void verifyIsEnabled()
    {
        ViewMember.Type type = (ViewMember.Type) m_vm.getType();
        Item.Type itemType = (Item.Type)type;
        Project project = m_target.getProject();
        boolean enabled = true;
        EnumeratedProperty statusProperty = itemType.getStatusProperty();
        if (statusProperty == null)
        {
            enabled = false;
        } else
        if (project.isProcessItemRequired())
        {
            EnumeratedValue activeStates[] = project.getActiveProcessItemStates(itemType);
            // Used as a set of active state codes, keyed by Integer and valued Boolean.TRUE.
            Hashtable activeCodes = new Hashtable();
            for (int i = 0; i < activeStates.length; i++)
            {
                // An active state from any other property fails the whole check at once instead of
                // being skipped.
                if (activeStates[i].getParentProperty().getID() == statusProperty.getID())
                {
                    activeCodes.put(((Object) (new Integer(activeStates[i].getCode()))), Boolean.TRUE);
                } else
                {
                    enabled = false;
                    break;
                }
            }

            // Each status value must be active; a member with no status values passes this loop.
            EnumeratedValue statusValues[] = m_vm.getEnumeratedValues(statusProperty);
            for (int j = 0; j < statusValues.length; j++)
            {
                if (!activeCodes.containsKey(((Object) (new Integer(statusValues[j].getCode())))))
                {
                    enabled = false;
                    break;
                }
            }

        }
        if (!enabled)
        {
            throw new IllegalArgumentException(Res.formatKey("ILLEGAL_PROCESS_ITEM_TYPE_FMT", new Object[]{m_vm.getType().getDisplayName()}));
        } else
        {
            return;
        }
    }

    /**
     * Constructs an instance with an item and a view.
     *
     * @param item   A non-null item.
     * @param target A non-null view belonging to the same repository as the item.
     * @throws java.lang.IllegalArgumentException
     *                             if target (view) is not in the same repository as item.
     */
    public ProcessItem(Item item, View target)
    {
        // Unlike the single-argument constructor, the target view here can be any view in the
        // item's repository, not just the item's own view.
        m_internalLnkCache = new LinkCache();
        m_useLinkCache = false;
        if (item == null)
        {
            Assert.nullArgument("Item");
        }
        if (target == null)
        {
            Assert.nullArgument("View");
        }
        // Repository IDs are compared as objects through equals, taking the view's server on one
        // side and the item's project server on the other.
        if (!target.getServer().getRepositoryID().equals(item.getProject().getServer().getRepositoryID()))
        {
            String message = Res.getString("BAD_VIEW_FOR_PROCESS_ITEM_SCOPE");
            throw new IllegalArgumentException(message);
        } else {
            m_vm = item;
            m_target = target;
            return;
        }
    }

    /**
     * Returns an {@link com.cylavan.Item Item}.
     *
     * @return an {@link com.cylavan.Item Item}.
     * @throws IllegalStateException if this is not an item.
     */
    public Item getItem()
    {
        // A wrapper built around a ChangePackage throws here instead of returning null.
        if (m_vm instanceof Item)
        {
            return (Item)m_vm;
        } else
        {
            throw new IllegalStateException();
        }
    }

    /**
     * Sets whether {@link #resolve()} rolls up the items linked to a sprint or story.
     *
     * @param rollup where it is true, linked items are rolled up.
     *             where false, they are not.
     */
    public void setRollup(boolean rollup)
    {
        // The flag only affects resolve() when the wrapped member is a Sprint or Story; it
        // defaults to false.
        m_rollup = rollup;
    }

    /**
     * Indicates whether {@link #resolve()} rolls up the items linked to a sprint or story.
     *
     * @return true if linked items are rolled up, false otherwise.
     */
    public boolean getRollup()
    {
        return m_rollup;
    }

    /**
     * Returns the target {@link com.cylavan.View View}.
     *
     * @return the target {@link com.cylavan.View View}.
     */
    public View getTargetView()
    {
        return m_target;
    }

    /**
     * Returns a collection of {@link com.cylavan.ChangePackage ChangePackage}s that are attached to the item.
     *
     * @return a collection of {@link com.cylavan.ChangePackage ChangePackage}s that are attached to the item.
     */
    public ChangePackageCollection getChangePackages()
    {
        // A change package reports itself. For any other member the result combines two sources:
        // change-package children of its links in the target view, and change packages at either
        // end of its traces. The trace sources are not filtered by view.
        ChangePackageCollection changePackages = new ChangePackageCollection();
        if (m_vm instanceof ChangePackage)
        {
            changePackages.add(m_vm, false);
        } else
        {
            // Honours the link cache flag set by fetchFromLinkCache.
            Link links[] = fetchMyLinks();
            for (int i = 0; i < links.length; i++)
            {
                Link.Endpoint endpoint = links[i].getChildEndpoint();
                // Only the child endpoint is checked, so links where this member is the child
                // contribute nothing here.
                if (endpoint.getViewID() == m_target.getViewID() && (endpoint.getType() instanceof ChangePackage.Type))
                {
                    changePackages.add(endpoint.getDisembodiedViewMember(), false);
                }
            }

            // Traces are fetched in both directions and for any pin type.
            TraceCollection traces = m_vm.getServer().getApplication().getTraceFinder().getTraces(m_vm, TraceFinder.Direction.ANY, TraceFinder.PinType.ANY);
            // First pass: gather the change-package ends so their history can be fetched together
            // before the second pass converts them.
            Vector changePackageEnds = new Vector();
            for (int i = 0; i < traces.size(); i++)
            {
                Trace trace = (Trace)traces.getAt(i);
                LinkValue source = trace.getSource();
                LinkValue target = trace.getTarget();
                // Traces with a missing or non-CylaVan end are skipped in both passes.
                if (source == null || target == null || !source.isCylaVanLink() || !target.isCylaVanLink())
                {
                    continue;
                }
                // If this member is the source, the target end is examined; otherwise the source
                // end is examined, but only when the target is this member. Traces that touch this
                // member at neither end are ignored.
                if (source.getVMID() == m_vm.getVMID())
                {
                    if (target.getClassID() == m_vm.getServer().getTypes().CHANGE_PACKAGE.getClassID())
                    {
                        changePackageEnds.add(target);
                    }
                } else
                if (target.getVMID() == m_vm.getVMID() && source.getClassID() == m_vm.getServer().getTypes().CHANGE_PACKAGE.getClassID())
                {
                    changePackageEnds.add(source);
                }
            }

            // The history of all collected ends is fetched in one call, only on servers that
            // report the feature; on other servers the second pass runs without it.
            if (m_vm.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            {
                LinkValue.getHistory((LinkValue[])changePackageEnds.toArray(new LinkValue[0]));
            }
            // Second pass, using the same filters as the first: each change-package end is
            // converted to an item and added to the collection.
            for (int i = 0; i < traces.size(); i++)
            {
                Trace trace = (Trace)traces.getAt(i);
                LinkValue source = trace.getSource();
                LinkValue target = trace.getTarget();
                if (source == null || target == null || !source.isCylaVanLink() || !target.isCylaVanLink())
                {
                    continue;
                }
                if (source.getVMID() == m_vm.getVMID())
                {
                    if (target.getClassID() == m_vm.getServer().getTypes().CHANGE_PACKAGE.getClassID())
                    {
                        changePackages.add(target.toCylaVanItem(), false);
                    }
                } else
                if (target.getVMID() == m_vm.getVMID() && source.getClassID() == m_vm.getServer().getTypes().CHANGE_PACKAGE.getClassID())
                {
                    changePackages.add(source.toCylaVanItem(), false);
                }
            }

        }
        return changePackages;
    }

    /**
     * Returns the items this process item resolves to in the target {@link com.cylavan.View View}:
     * <ul>
     * <li>For a {@link com.cylavan.ChangePackage ChangePackage}, the items it resolves to.</li>
     * <li>For a process {@link com.cylavan.Task Task}, the items of its attached compare/merge
     * session together with the items reached through its traces and pinned links.</li>
     * <li>Otherwise, the items reached through its traces and pinned links, including those of
     * linked change packages and process tasks.</li>
     * <li>With rollup enabled for a {@link com.cylavan.Sprint Sprint} or {@link com.cylavan.Story Story},
     * the linked stories and status-bearing items together with the items they resolve to.</li>
     * </ul>
     *
     * @return a read-only collection of the resolved items.
     */
    public ViewMemberCollection resolve()
    {
        // Rollup path. The result is made writable while it is being filled, and the trace cache
        // of the member's view is populated before the recursive walk over that view's traces.
        // Seeding linked with the member itself stops the walk from adding it again.
        if (m_rollup && (m_vm instanceof Sprint || m_vm instanceof Story))
        {
            ViewMemberCollection result = new ViewMemberCollection();
            result.setReadOnly(false);
            m_vm.getView().getTraces().getCache().populate();
            Hashtable linked = new Hashtable();
            linked.put(m_vm, Boolean.TRUE);
            resolve((Item)m_vm, linked);
            // Each collected item that has a status property contributes its own resolved items
            // and itself. The item is resolved through a fresh ProcessItem whose rollup is off, so
            // the non-rollup path is used. For example, sprint S → stories A, B → bug X gives
            // linked {S, A, B, X}, and each status-bearing member among them is resolved in turn.
            Item linkedItems[] = (Item[]) linked.keySet().toArray(new  Item[0]);
            for (int i = 0; i < linkedItems.length; i++)
            {
                if (linkedItems[i].getType().getStatusProperty() != null)
                {
                    ProcessItem processItem = new ProcessItem(linkedItems[i]);
                    result.addAll(processItem.resolve());
                    result.add(linkedItems[i]);
                }
            }

            result.setReadOnly(true);
            return result;
        }
        // Keyed by RevKey, so the same revision reached along several paths is stored once, while
        // different revisions of one item are all kept.
        Hashtable revisions = new Hashtable();
        if (m_vm instanceof ChangePackage)
        {
            resolveChangePackage((ChangePackage)m_vm, revisions);
        } else if (isProcessTask(m_vm))
        {
            resolveProcessTask((Task)m_vm, revisions);
        } else
        {
            resolveOther(m_vm, revisions);
        }
        // The revisions are copied into an array and wrapped in a read-only collection.
        Item items[] = new  Item[revisions.size()];
        int j = 0;
        Object keys[] = revisions.keySet().toArray();
        for (int l = 0; l < keys.length; j++)
        {
            Object key = keys[j];
            items[j] = (Item)revisions.get(key);
            l++;
        }

        return new ViewMemberCollection(items, true);
    }

    /**
     * Walks every trace in the item's view, keeping only traces whose two ends are both in that
     * view and one of which is this item, matched by class ID and VMID. From a story it adds
     * status-bearing linked items without recursing. From a sprint it adds linked stories and
     * recurses into each newly added one, so the containsKey checks stop cycles and repeated
     * visits.
     */
    private void resolve(Item item , Hashtable linked)
    {
        View view = item.getView();
        Trace traces[] = (Trace[])view.getTraces().toArray(new Trace[0]);
        for (int i = 0; i < traces.length; i++)
        {
            Trace trace = traces[i];
            LinkValue source = trace.getSource();
            LinkValue target = trace.getTarget();
            if (source != null && target != null && source.isCylaVanLink() && target.isCylaVanLink())
            {
                // Case where this item is the trace source; the block at the next check handles
                // the mirror case where it is the target.
                if (source.getClassID() == item.getType().getClassID() && view.equals(source.getView()) && view.equals(target.getView()) && item.getVMID() == source.getVMID())
                {
                    ViewMember.Type targetType = trace.getTarget().getType();
                    if (( item.getType()  instanceof Story.Type) && targetType instanceof Item.Type && ((Item.Type)targetType).getStatusProperty() != null)
                    {
                        ViewMember linkedItem = trace.getTarget().toCylaVanItem();
                        if (!linked.containsKey(linkedItem))
                        {
                            linked.put(linkedItem, Boolean.TRUE);
                        }
                    } else if (( item.getType()  instanceof Sprint.Type) && targetType instanceof Story.Type)
                    {
                        ViewMember story = trace.getTarget().toCylaVanItem();
                        if (!linked.containsKey(story))
                        {
                            linked.put(story, Boolean.TRUE);
                            resolve((Item)story, linked);
                        }
                    }
                }
                if (target.getClassID() == item.getType().getClassID() && view.equals(target.getView()) && view.equals(source.getView()) && item.getVMID() == target.getVMID())
                {
                    ViewMember.Type sourceType = trace.getSource().getType();
                    if (( item.getType()  instanceof Story.Type) && sourceType instanceof Item.Type && ((Item.Type)sourceType).getStatusProperty() != null)
                    {
                        ViewMember linkedItem = trace.getSource().toCylaVanItem();
                        if (!linked.containsKey(linkedItem))
                        {
                            linked.put(linkedItem, Boolean.TRUE);
                        }
                    } else if (( item.getType()  instanceof Sprint.Type) && sourceType instanceof Story.Type)
                    {
                        ViewMember story = trace.getSource().toCylaVanItem();
                        if (!linked.containsKey(story))
                        {
                            linked.put(story, Boolean.TRUE);
                            resolve((Item)story, linked);
                        }
                    }
                }
            }
        }

    }

    /**
     * Resolves all items in the same manner as {@link #resolve()}, keeping only
     * the latest revision of each view member.
     *
     * @return a collection containing the resolved items.
     */
    public ViewMemberCollection resolveEx()
    {
        // Every revision returned by resolve() is reduced to one member per VMID.
        ViewMemberCollection resolved = resolve();
        Hashtable latest = new Hashtable();
        ViewMember members[] = (ViewMember[])resolved.toArray(new ViewMember[0]);
        for (int i = 0; i < members.length; i++)
        {
            addItemRevision(members[i], latest);
        }

        ViewMember latestMembers[] = (ViewMember[])latest.values().toArray(new  ViewMember[0]);
        return new ViewMemberCollection(latestMembers, true);
    }

    /**
     * Keeps the member with the higher object ID, or the higher revision when object IDs are
     * equal; && binds tighter than ||, so the two cases are alternatives. For example, with stored
     * (object 10, rev 3), a member (10, 5) replaces it, while a member (9, 8) does not.
     */
    private static void addItemRevision(ViewMember member, Hashtable latest)
    {
        Integer integer = new Integer(member.getVMID());
        ViewMember stored = (ViewMember)latest.get(integer);
        if (stored != null)
        {
            if (member.getObjectID() == stored.getObjectID() && member.getRevisionNumber() > stored.getRevisionNumber() || member.getObjectID() > stored.getObjectID())
            {
                latest.put(integer, member);
            }
        } else
        {
            latest.put(integer, member);
        }
    }

    /**
     * True only for a Task that reports itself as a process task and whose ShareState, looked up
     * by property name, is not a derived share.
     */
    private boolean isProcessTask(ViewMember member)
    {
        if (!(member instanceof Task))
        {
            return false;
        }
        if (!((Task)member).isProcessTask())
        {
            return false;
        } else
        {
            return m_vm.getIntegerValue(m_vm.getType().getProperties().find("ShareState")) != ViewMember.ShareState.DERIVED_SHARE.getID();
        }
    }

    /**
     * The change package resolves itself; addItemRevision then drops anything outside the target
     * view.
     */
    private void resolveChangePackage(ChangePackage changePackage, Hashtable revisions)
    {
        addItemRevisions(revisions, changePackage.resolve().toArray());
    }

    /**
     * For a task that is not used for check-in and has a session attachment (-1 means none), the
     * attachment is written to a temporary file and replayed with Session.resolve against the
     * target view. The file is deleted in finally even when writing fails, and an IOException is
     * rethrown as a protocol command exception. Traces and links are resolved afterwards in every
     * case, with followOtherLinks false.
     */
    private void resolveProcessTask(Task task, Hashtable revisions)
    {
        if (!task.getUsage().equals(Task.ProcessUsage.CHECKIN))
        {
            int attachmentID = ChangeSession.getAttachmentID(task);
            if (attachmentID != -1)
            {
                java.io.File sessionFile = null;
                try
                {
                    sessionFile = java.io.File.createTempFile("processitem", ".vcmx");
                    Content attachments[] = task.getAttachments();
                    for (int j = 0; j < attachments.length; j++)
                    {
                        if (attachments[j].getID() != attachmentID )
                        {
                            continue;
                        }
                        attachments[j].toFile(sessionFile);
                    }

                    addItemRevisions(revisions, Session.resolve(m_target, sessionFile).toArray());
                }
                catch (IOException e)
                {
                    throw (new ProtocolException.CommandExceptionEx()).nwSDKRE(e);
                }
                finally
                {
                    if (sessionFile != null)
                    {
                        sessionFile.delete();
                    }
                }
            }
        }
        resolve(task, revisions, false);
    }

    /**
     * Non-task members also follow links to change packages and process tasks.
     */
    private void resolveOther(ViewMember member, Hashtable revisions)
    {
        resolve(member, revisions, true);
    }

    /**
     * The followOtherLinks flag selects whether links to change packages and process tasks in the target view are
     * followed as well as the traces and process links.
     */
    private void resolve(ViewMember member, Hashtable revisions, boolean followOtherLinks)
    {
        // Trace and link counterpart of resolve(). Passing false, as resolveProcessTask does,
        // stops the recursion into linked tasks after one level.
        TraceCollection traces = member.getServer().getApplication().getTraceFinder().getTraces(member, TraceFinder.Direction.ANY, TraceFinder.PinType.ANY);
        member.getView().getChangePackages();
        // In a reference view, each found trace is replaced by the view's own trace with the same
        // ID.
        if (member.getView().isReference())
        {
            TraceCollection viewTraces = member.getView().getTraces();
            TraceCollection ownTraces = new TraceCollection();
            Trace found[] = (Trace[])traces.toArray(new Trace[0]);
            for (int i = 0; i < found.length; i++)
            {
                ownTraces.add(viewTraces.find(found[i].getID()));
            }

            traces = ownTraces;
        }
        // The first pass mirrors the one in getChangePackages: it collects change-package ends so
        // their history can be fetched together.
        Vector changePackageEnds = new Vector();
        for (int j = 0; j < traces.size(); j++)
        {
            Trace trace = (Trace)traces.getAt(j);
            LinkValue source = trace.getSource();
            LinkValue target = trace.getTarget();
            if (source == null || target == null || !source.isCylaVanLink() || !target.isCylaVanLink())
            {
                continue;
            }
            if (source.getVMID() == member.getVMID())
            {
                if (target.getClassID() == member.getServer().getTypes().CHANGE_PACKAGE.getClassID())
                {
                    changePackageEnds.add(target);
                }
                continue;
            }
            if (target.getVMID() == member.getVMID() && source.getClassID() == member.getServer().getTypes().CHANGE_PACKAGE.getClassID())
            {
                changePackageEnds.add(source);
            }
        }

        if (m_vm.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
        {
            LinkValue.getHistory((LinkValue[])changePackageEnds.toArray(new LinkValue[0]));
        }
        // Change-package ends are resolved through their packages. Any other end counts only if it
        // is internal to the target view, and it is then resolved to the revision in that view.
        for (int i = 0; i < traces.size(); i++)
        {
            Trace trace = (Trace)traces.getAt(i);
            LinkValue source = trace.getSource();
            LinkValue target = trace.getTarget();
            if (source == null || target == null || !source.isCylaVanLink() || !target.isCylaVanLink())
            {
                continue;
            }
            if (source.getVMID() == member.getVMID())
            {
                if (target.getClassID() == member.getServer().getTypes().CHANGE_PACKAGE.getClassID())
                {
                    resolveChangePackage((ChangePackage)target.toCylaVanItem(), revisions);
                } else if (target.isInternalTo(getTargetView()))
                {
                    addItemRevision(revisions, (Item)target.resolveTo(getTargetView()));
                }
                continue;
            }
            if (target.getVMID() != member.getVMID())
            {
                continue;
            }
            if (source.getClassID() == member.getServer().getTypes().CHANGE_PACKAGE.getClassID())
            {
                resolveChangePackage((ChangePackage)source.toCylaVanItem(), revisions);
            } else if (source.isInternalTo(getTargetView()))
            {
                addItemRevision(revisions, (Item)source.resolveTo(getTargetView()));
            }
        }

        // Process links are grouped by child view, recording one child type per view; a later link
        // into the same view overwrites the earlier type. Each view's members of that type are
        // then cached with all of the type's properties before lookup.
        Link links[] = member.findLinks();
        Hashtable childTypes = new Hashtable();
        for (int i = 0; i < links.length; i++)
        {
            Link.Endpoint child = links[i].getChildEndpoint();
            if (isProcessLink(links[i], member))
            {
                childTypes.put(((Object) (child.getView())), ((Object) (child.getType())) );
            }
        }

        View views[] = (View[])childTypes.keySet().toArray(new  View[0]);
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            ViewMember.Type type = (ViewMember.Type)childTypes.get(((Object) (view)));
            PropertyCollection properties = type.getProperties();
            PropertyCollection revisionProperties = new PropertyCollection();
            revisionProperties.add(properties.find("ID"));
            revisionProperties.add(properties.find("RevisionNumber"));
            view.getViewMembers(type).getCache().populate(properties);
        }

        // The process-link children are found in their own views so their history can be fetched
        // in bulk.
        ViewMemberCollection children = new ViewMemberCollection();
        for (int i = 0; i < links.length; i++)
        {
            Link link = links[i];
            if (isProcessLink(link, member))
            {
                Link.Endpoint child = link.getChildEndpoint();
                children.add(child.getView().findItem((Item.Type)child.getType(), child.getVMID()));
            }
        }

        ViewMemberCollection.HistoryContainer childHistory = children.getHistory();
        // The endpoints are then resolved against that history, and the history of these resolved
        // members drives the final resolution into the target view.
        children = new ViewMemberCollection(member);
        for (int i = 0; i < links.length; i++)
        {
            Link link = links[i];
            if (isProcessLink(link, member))
            {
                children.add(link.getChildEndpoint().resolve(childHistory), false);
            }
        }

        ViewMemberCollection.HistoryContainer resolvedHistory = children.getHistory();
        for (int i = 0; i < links.length; i++)
        {
            Link link = links[i];
            Link.Endpoint endpoint = link.getChildEndpoint();
            if (isProcessLink(link, member))
            {
                // Process-link children are always added. Other links are followed only when
                // followOtherLinks is set and their child lies in the target view.
                Item item = (Item)endpoint.resolve(m_target, resolvedHistory);
                addItemRevision(revisions, item);
            } else
            if (followOtherLinks && endpoint.getViewID() == m_target.getViewID())
            {
                if (endpoint.getType() instanceof ChangePackage.Type)
                {
                    ChangePackage changePackage = (ChangePackage)endpoint.resolve(m_target, resolvedHistory);
                    resolveChangePackage(changePackage, revisions);
                } else
                {
                    // Only a non-derived process task named exactly "Task" in the target view
                    // qualifies; anything else yields null and is skipped.
                    Task task = (Task)getEnhancedPI(endpoint);
                    if (task != null)
                    {
                        resolveProcessTask(task, revisions);
                    }
                }
            }
        }

    }

    /**
     * Returns the disembodied revision of the endpoint's task, but only if all the type, view,
     * name, process-task and share-state checks pass; otherwise returns null.
     */
    private Item getEnhancedPI(Link.Endpoint endpoint)
    {
        if (!(endpoint.getType()  instanceof Task.Type))
        {
            return null;
        }
        if (endpoint.getViewID() != m_target.getViewID())
        {
            return null;
        }
        if (!"Task".equals(endpoint.getType().getName()))
        {
            return null;
        }
        Task task = (Task)endpoint.resolveToDisembodiedRevision();
        if (!task.isProcessTask())
        {
            return null;
        }
        int shareState = task.getIntegerValue(task.getProperties().SHARE_STATE);
        if (shareState == ViewMember.ShareState.DERIVED_SHARE.getID())
        {
            return null;
        } else
        {
            return task;
        }
    }

    /**
     * Each element is cast to Item, so the array must hold only items.
     */
    private void addItemRevisions(Hashtable revisions, Object items[])
    {
        for (int i = 0; i < items.length; i++)
        {
            addItemRevision(revisions, (Item)items[i]);
        }

    }

    /**
     * Null items and items outside the target view are dropped. An item with an equal RevKey
     * replaces the earlier entry, so each revision appears once.
     */
    private void addItemRevision(Hashtable revisions, Item item)
    {
        if (item == null)
        {
            return;
        }
        if (!item.getView().equals(getTargetView()))
        {
            return;
        } else
        {
            revisions.put(((Object) (new RevKey(item))), item);
            return;
        }
    }

    /**
     * Identifies an item revision by item ID, object ID and revision number.
     */
    private static final class RevKey
    {
        private final int m_itemID;
        private final int m_objectID;
        private final int m_revisionNumber;

        public RevKey(Item item)
        {
            m_itemID = item.getItemID();
            m_objectID = item.getObjectID();
            m_revisionNumber = item.getRevisionNumber();
        }

        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (obj instanceof RevKey)
            {
                RevKey other = (RevKey)obj;
                return m_itemID == other.m_itemID && m_objectID == other.m_objectID && m_revisionNumber == other.m_revisionNumber;
            }
            return false;
        }

        public int hashCode()
        {
            // For example, item 4, object 10, revision 2 gives (4*37+10)*37+2 = 5848. Large IDs
            // wrap on overflow, which only affects hash spread because equals compares the fields.
            return (m_itemID * 37 + m_objectID) * 37 + m_revisionNumber;
        }
    }

    private boolean isProcessLink(Link link, ViewMember member)
    {
        Link.Endpoint parent = link.getParentEndpoint();
        Link.Endpoint child = link.getChildEndpoint();
        // A process link is pinned at both ends, its parent to this member and its child to the
        // target view, and its child is a File or a Folder. Every other link is handled only
        // through the followOtherLinks branch of resolve(ViewMember, Hashtable, boolean).
        return isPinnedToMe(parent, member) && isPinnedToMyView(child, m_target) && ((child.getType() instanceof File.Type) || (child.getType() instanceof Folder.Type));
    }

    /**
     * True when the endpoint is pinned to this member at a revision no later than the member's:
     * either an older object ID, or the same object with a revision at most the member's. With the
     * member at object 10 rev 4, an endpoint at (10, 4) or (9, 20) qualifies and one at (10, 5)
     * does not.
     */
    private static boolean isPinnedToMe(Link.Endpoint endpoint, ViewMember member)
    {
        boolean pinned = endpoint.isPinned();
        boolean sameMember = endpoint.getVMID() == member.getVMID();
        boolean olderObject = endpoint.getObjectID() < member.getObjectID();
        boolean sameObjectNoLaterRevision = endpoint.getObjectID() == member.getObjectID() && endpoint.getRevisionNumber() <= member.getRevisionNumber();
        return pinned && sameMember && (olderObject || sameObjectNoLaterRevision);
    }

    /**
     * Requires a pinned endpoint whose view ID matches the given view.
     */
    private static boolean isPinnedToMyView(Link.Endpoint endpoint, View view)
    {
        boolean pinned = endpoint.isPinned();
        boolean sameView = endpoint.getViewID() == view.getViewID();
        return pinned && sameView;
    }

    /**
     * Switches fetchMyLinks between the internal link cache and a direct findLinks query; this
     * only affects getChangePackages.
     */
    void fetchFromLinkCache(boolean useCache)
    {
        m_useLinkCache = useCache;
    }

    Link[] fetchMyLinks()
    {
        if (m_useLinkCache)
        {
            return m_internalLnkCache.getLinks(m_vm);
        } else
        {
            return m_vm.findLinks();
        }
    }

    /**
     * Combines the view member's VMID and the target view's ID.
     */
    public int hashCode()
    {
        // Consistent with equals: equal instances share the same member object, and so the same
        // VMID and target ID.
        return m_vm.getVMID() * 37 + m_target.getID();
    }

    /**
     * Two instances are equal if they share the same view member and a target view with the same ID.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        boolean equal = false;
        if (obj != null && ((obj instanceof ProcessItem)))
        {
            ProcessItem other = (ProcessItem)obj;
            // Members are compared by reference, so two wrappers around distinct but equal member
            // objects are not equal.
            equal = m_vm == other.m_vm && m_target.getID() == other.m_target.getID();
        }
        return equal;
    }

    /**
     * Requires a legal type first. A process task is active only while IN_PROGRESS. Otherwise, a
     * project that does not require process items treats any status as active, and one that does
     * asks the project about the first status value, which may be null.
     */
    public boolean isActiveState()
    {
        if (!isLegalType())
        {
            return false;
        }
        if (m_vm instanceof Task)
        {
            Task task = (Task)m_vm;
            if (task.isProcessTask())
            {
                return Task.Status.IN_PROGRESS.equals(task.getStatus());
            }
        }
        Project project = m_target.getProject();
        if (!project.isProcessItemRequired())
        {
            return true;
        } else
        {
            EnumeratedValue status = getStatus();
            return isActiveProcessItemStateEnabled(project, status);
        }
    }

    /**
     * A status property is required. After that, process tasks are always legal, and other types
     * are legal when the project does not require process items or has enabled that item type.
     */
    public boolean isLegalType()
    {
        EnumeratedProperty statusProperty = getStatusProperty();
        if (statusProperty == null)
        {
            return false;
        }
        if ((m_vm instanceof Task) && ((Task)m_vm).isProcessTask())
        {
            return true;
        }
        if (!m_target.getProject().isProcessItemRequired())
        {
            return true;
        } else
        {
            return isProcessItemTypeEnabled(m_target, (Item.Type)m_vm.getType());
        }
    }

    private EnumeratedProperty getStatusProperty()
    {
        return ((Item.Type)m_vm.getType()).getStatusProperty();
    }

    private EnumeratedValue getStatus()
    {
        // Only the first status value is used; a missing or empty array gives null.
        EnumeratedValue values[] = m_vm.getEnumeratedValues(getStatusProperty());
        if (values != null && values.length > 0)
        {
            return values[0];
        } else
        {
            return null;
        }
    }

    private static boolean isProcessItemTypeEnabled(View targetView, Item.Type type)
    {
        return targetView.getProject().isProcessItemTypeEnabled(type);
    }

    private static boolean isActiveProcessItemStateEnabled(Project project, EnumeratedValue status)
    {
        return project.isActiveProcessItemStateEnabled(status);
    }

    /**
     * The view the member is resolved into; it is fixed at construction.
     */
    private View m_target;
    /**
     * The wrapped member, either an Item or a ChangePackage.
     */
    private ViewMember m_vm;
    /**
     * Rollup flag read by resolve(); it is false unless setRollup is called.
     */
    private boolean m_rollup;
    private LinkCache m_internalLnkCache;
    private boolean m_useLinkCache;

}
