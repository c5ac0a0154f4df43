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

        m_internalLnkCache = new LinkCache();
        m_useLinkCache = false;

        // Only Items and ChangePackages are accepted. The target view is the member's own view.
        if (!(vm instanceof Item) && !(vm instanceof ChangePackage))
        {
            throw new IllegalArgumentException(Res.formatKey("ILLEGAL_PROCESS_ITEM_TYPE_FMT", new Object[]{vm.getType().getDisplayName()}));
        }
        m_vm = vm;
        m_target = m_vm.getView();
    }

    /**
     * Throws unless the type has a status property and, when the project requires process items,
     * every active state belongs to that property and every current status value is among them.
     */
    void verifyIsEnabled()
    {
        ViewMember.Type type = (ViewMember.Type) m_vm.getType();
        Item.Type type1 = (Item.Type)type;
        Project project = m_target.getProject();
        boolean flag = true;
        EnumeratedProperty statusProperty = type1.getStatusProperty();
        if (statusProperty == null)
        {
            flag = false;
        } else
        if (project.isProcessItemRequired())
        {
            EnumeratedValue aenumeratedvalue[] = project.getActiveProcessItemStates(type1);
            Hashtable hashtable = new Hashtable();
            for (int i = 0; i < aenumeratedvalue.length; i++)
            {
                // One active state from a different property fails the whole type.
                if (aenumeratedvalue[i].getParentProperty().getID() == statusProperty.getID())
                {
                    // Codes are boxed so the lookup below compares by code value.
                    hashtable.put(((Object) (new Integer(aenumeratedvalue[i].getCode()))), Boolean.TRUE);
                } else
                {
                    flag = false;
                    break;
                }
            }

            EnumeratedValue aenumeratedvalue1[] = m_vm.getEnumeratedValues(statusProperty);
            for (int j = 0; j < aenumeratedvalue1.length; j++)
            {
                if (!hashtable.containsKey(((Object) (new Integer(aenumeratedvalue1[j].getCode())))))
                {
                    flag = false;
                    break;
                }
            }

        }
        if (!flag)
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
        // The view and the item must come from the same repository, compared by repository ID.
        if (!target.getServer().getRepositoryID().equals(item.getProject().getServer().getRepositoryID()))
        {
            String s = Res.getString("BAD_VIEW_FOR_PROCESS_ITEM_SCOPE");
            throw new IllegalArgumentException(s);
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
        // Throws when the view member is not an Item.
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
     * @param flag where it is true, linked items are rolled up.
     *             where false, they are not.
     */
    public void setRollup(boolean flag)
    {
        m_rollup = flag;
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
        ChangePackageCollection changepackagecollection = new ChangePackageCollection();
        // A change package yields only itself. Any other item yields change packages linked as
        // children in the target view, plus those reached through traces in either direction.
        if (m_vm instanceof ChangePackage)
        {
            changepackagecollection.add(m_vm, false);
        } else
        {
            Link alink[] = fetchMyLinks();
            for (int i = 0; i < alink.length; i++)
            {
                Link.Endpoint endpoint = alink[i].getChildEndpoint();
                if (endpoint.getViewID() == m_target.getViewID() && (endpoint.getType() instanceof ChangePackage.Type))
                {
                    changepackagecollection.add(endpoint.getDisembodiedViewMember(), false);
                }
            }

            TraceCollection tracecollection = m_vm.getServer().getApplication().getTraceFinder().getTraces(m_vm, TraceFinder.Direction.ANY, TraceFinder.PinType.ANY);
            Vector vector = new Vector();
            for (int k = 0; k < tracecollection.size(); k++)
            {
                Trace trace = (Trace)tracecollection.getAt(k);
                LinkValue linkvalue = trace.getSource();
                LinkValue linkvalue1 = trace.getTarget();
                // Traces with a missing or non-CylaVan end are skipped in both passes.
                if (linkvalue == null || linkvalue1 == null || !linkvalue.isCylaVanLink() || !linkvalue1.isCylaVanLink())
                {
                    continue;
                }
                if (linkvalue.getVMID() == m_vm.getVMID())
                {
                    if (linkvalue1.getClassID() == m_vm.getServer().getTypes().CHANGE_PACKAGE.getClassID())
                    {
                        vector.add(linkvalue1);
                    }
                } else
                if (linkvalue1.getVMID() == m_vm.getVMID() && linkvalue.getClassID() == m_vm.getServer().getTypes().CHANGE_PACKAGE.getClassID())
                {
                    vector.add(linkvalue);
                }
            }

            // The change-package ends are sent to LinkValue.getHistory in one call before the
            // second pass converts them to items.
            if (m_vm.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            {
                LinkValue.getHistory((LinkValue[])vector.toArray(new LinkValue[0]));
            }
            for (int l = 0; l < tracecollection.size(); l++)
            {
                Trace trace1 = (Trace)tracecollection.getAt(l);
                LinkValue linkvalue2 = trace1.getSource();
                LinkValue linkvalue3 = trace1.getTarget();
                if (linkvalue2 == null || linkvalue3 == null || !linkvalue2.isCylaVanLink() || !linkvalue3.isCylaVanLink())
                {
                    continue;
                }
                if (linkvalue2.getVMID() == m_vm.getVMID())
                {
                    if (linkvalue3.getClassID() == m_vm.getServer().getTypes().CHANGE_PACKAGE.getClassID())
                    {
                        changepackagecollection.add(linkvalue3.toCylaVanItem(), false);
                    }
                } else
                if (linkvalue3.getVMID() == m_vm.getVMID() && linkvalue2.getClassID() == m_vm.getServer().getTypes().CHANGE_PACKAGE.getClassID())
                {
                    changepackagecollection.add(linkvalue2.toCylaVanItem(), false);
                }
            }

        }
        return changepackagecollection;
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
        if (m_rollup && (m_vm instanceof Sprint || m_vm instanceof Story))
        {
            ViewMemberCollection viewmembercollection = new ViewMemberCollection();
            // Writable while being filled, then made read-only at the return.
            viewmembercollection.setReadOnly(false);
            // Fills the view's trace cache once before the recursive walk, which reads
            // view.getTraces() at every level.
            m_vm.getView().getTraces().getCache().populate();
            Hashtable hashtable = new Hashtable();
            // The starting Sprint or Story is seeded so the walk never adds it again. It still
            // gets resolved in the loop below if its type has a status property.
            hashtable.put(m_vm, Boolean.TRUE);
            resolve((Item)m_vm, hashtable);
            Item aitem[] = (Item[]) hashtable.keySet().toArray(new  Item[0]);
            for (int i = 0; i < aitem.length; i++)
            {
                if (aitem[i].getType().getStatusProperty() != null)
                {
                    // The new instance has rollup off and uses the item's own view as its target,
                    // so its resolve() takes the non-rollup path and cannot re-enter this branch.
                    ProcessItem processitem = new ProcessItem(aitem[i]);
                    viewmembercollection.addAll(processitem.resolve());
                    viewmembercollection.add(aitem[i]);
                }
            }

            viewmembercollection.setReadOnly(true);
            return viewmembercollection;
        }
        // Keyed by RevKey, so a revision reached by several paths appears once. Distinct revisions
        // of one item are all kept.
        Hashtable hashtable1 = new Hashtable();
        if (m_vm instanceof ChangePackage)
        {
            resolveChangePackage((ChangePackage)m_vm, hashtable1);
        } else if (isProcessTask(m_vm))
        {
            resolveProcessTask((Task)m_vm, hashtable1);
        } else
        {
            resolveOther(m_vm, hashtable1);
        }
        Item aitem1[] = new  Item[hashtable1.size()];
        int j = 0;
        // Copies out the stored items, one per distinct revision.
        Object aobj[] = hashtable1.keySet().toArray();
        for (int l = 0; l < aobj.length; j++)
        {
            Object obj = aobj[j];
            aitem1[j] = (Item)hashtable1.get(obj);
            l++;
        }

        return new ViewMemberCollection(aitem1, true);
    }

    /**
     * Walks traces in both directions within the item's view, and only where both ends lie in that
     * view. A Story collects linked status-bearing items without recursing. A Sprint collects
     * linked Stories and recurses into each. The containsKey checks stop cycles and repeat visits.
     */
    private void resolve(Item item , Hashtable hashtable)
    {
        View view = item.getView();
        Trace atrace[] = (Trace[])view.getTraces().toArray(new Trace[0]);
        for (int i = 0; i < atrace.length; i++)
        {
            Trace trace = atrace[i];
            LinkValue linkvalue = trace.getSource();
            LinkValue linkvalue1 = trace.getTarget();
            if (linkvalue != null && linkvalue1 != null && linkvalue.isCylaVanLink() && linkvalue1.isCylaVanLink())
            {
                if (linkvalue.getClassID() == item.getType().getClassID() && view.equals(linkvalue.getView()) && view.equals(linkvalue1.getView()) && item.getVMID() == linkvalue.getVMID())
                {
                    ViewMember.Type type1 = trace.getTarget().getType();
                    if (( item.getType()  instanceof Story.Type) && type1 instanceof Item.Type && ((Item.Type)type1).getStatusProperty() != null)
                    {
                        ViewMember item1 = trace.getTarget().toCylaVanItem();
                        if (!hashtable.containsKey(item1))
                        {
                            hashtable.put(item1, Boolean.TRUE);
                        }
                    } else if (( item.getType()  instanceof Sprint.Type) && type1 instanceof Story.Type)
                    {
                        ViewMember item2 = trace.getTarget().toCylaVanItem();
                        if (!hashtable.containsKey(item2))
                        {
                            hashtable.put(item2, Boolean.TRUE);
                            resolve((Item)item2, hashtable);
                        }
                    }
                }
                if (linkvalue1.getClassID() == item.getType().getClassID() && view.equals(linkvalue1.getView()) && view.equals(linkvalue.getView()) && item.getVMID() == linkvalue1.getVMID())
                {
                    ViewMember.Type type = trace.getSource().getType();
                    if (( item.getType()  instanceof Story.Type) && type instanceof Item.Type && ((Item.Type)type).getStatusProperty() != null)
                    {
                        ViewMember item3 = trace.getSource().toCylaVanItem();
                        if (!hashtable.containsKey(item3))
                        {
                            hashtable.put(item3, Boolean.TRUE);
                        }
                    } else if (( item.getType()  instanceof Sprint.Type) && type instanceof Story.Type)
                    {
                        ViewMember item4 = trace.getSource().toCylaVanItem();
                        if (!hashtable.containsKey(item4))
                        {
                            hashtable.put(item4, Boolean.TRUE);
                            resolve((Item)item4, hashtable);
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
        // Builds on resolve() and then keeps one revision per VMID, chosen by
        // addItemRevision(ViewMember, Hashtable).
        ViewMemberCollection viewmembercollection = resolve();
        Hashtable hashtable = new Hashtable();
        ViewMember avm[] = (ViewMember[])viewmembercollection.toArray(new ViewMember[0]);
        for (int i = 0; i < avm.length; i++)
        {
            addItemRevision(avm[i], hashtable);
        }

        ViewMember avm1[] = (ViewMember[])hashtable.values().toArray(new  ViewMember[0]);
        return new ViewMemberCollection(avm1, true);
    }

    private static void addItemRevision(ViewMember viewmember, Hashtable hashtable)
    {
        Integer integer = new Integer(viewmember.getVMID());
        ViewMember viewmember1 = (ViewMember)hashtable.get(integer);
        if (viewmember1 != null)
        {
            // Keeps the later revision for each VMID: a higher object ID wins outright, and with
            // the same object ID the higher revision number wins. With (object 5, rev 3) stored,
            // (5, 4) replaces it, (6, 1) replaces it, and (4, 9) does not.
            if (viewmember.getObjectID() == viewmember1.getObjectID() && viewmember.getRevisionNumber() > viewmember1.getRevisionNumber() || viewmember.getObjectID() > viewmember1.getObjectID())
            {
                hashtable.put(integer, viewmember);
            }
        } else
        {
            hashtable.put(integer, viewmember);
        }
    }

    private boolean isProcessTask(ViewMember viewmember)
    {
        if (!(viewmember instanceof Task))
        {
            return false;
        }
        if (!((Task)viewmember).isProcessTask())
        {
            return false;
        } else
        {
            // A process task that is a derived share is not treated as one here and falls to
            // resolveOther.
            return m_vm.getIntegerValue(m_vm.getType().getProperties().find("ShareState")) != ViewMember.ShareState.DERIVED_SHARE.getID();
        }
    }

    private void resolveChangePackage(ChangePackage changepackage, Hashtable hashtable)
    {
        addItemRevisions(hashtable, changepackage.resolve().toArray());
    }

    private void resolveProcessTask(Task task, Hashtable hashtable)
    {
        // Check-in tasks skip the compare/merge session attachment but are still resolved through
        // traces and process links.
        if (!task.getUsage().equals(Task.ProcessUsage.CHECKIN))
        {
            int i = ChangeSession.getAttachmentID(task);
            // -1 means the task carries no session attachment.
            if (i != -1)
            {
                java.io.File file = null;
                try
                {
                    // The session file is written to a temporary file and deleted in the finally
                    // block whether resolution succeeds or not. IOException is rethrown wrapped.
                    file = java.io.File.createTempFile("processitem", ".vcmx");
                    Content content[] = task.getAttachments();
                    for (int j = 0; j < content.length; j++)
                    {
                        if (content[j].getID() != i )
                        {
                            continue;
                        }
                        content[j].toFile(file);
                    }

                    addItemRevisions(hashtable, Session.resolve(m_target, file).toArray());
                }
                catch (IOException ioexception)
                {
                    throw (new ProtocolException.CommandExceptionEx()).nwSDKRE(ioexception);
                }
                finally
                {
                    if (file != null)
                    {
                        file.delete();
                    }
                }
            }
        }
        // False: from a process task, links to other change packages or tasks are not followed.
        resolve(task, hashtable, false);
    }

    private void resolveOther(ViewMember viewmember, Hashtable hashtable)
    {
        resolve(viewmember, hashtable, true);
    }

    /**
     * The flag selects whether links to change packages and process tasks in the target view are
     * followed as well as the traces and process links.
     */
    private void resolve(ViewMember viewmember, Hashtable hashtable, boolean flag)
    {
        TraceCollection tracecollection = viewmember.getServer().getApplication().getTraceFinder().getTraces(viewmember, TraceFinder.Direction.ANY, TraceFinder.PinType.ANY);
        viewmember.getView().getChangePackages();
        // In a reference view, each trace found by the trace finder is replaced by the trace with
        // the same ID from the view's own collection.
        if (viewmember.getView().isReference())
        {
            TraceCollection tracecollection1 = viewmember.getView().getTraces();
            TraceCollection tracecollection2 = new TraceCollection();
            Trace atrace[] = (Trace[])tracecollection.toArray(new Trace[0]);
            for (int i = 0; i < atrace.length; i++)
            {
                tracecollection2.add(tracecollection1.find(atrace[i].getID()));
            }

            tracecollection = tracecollection2;
        }
        // The first pass only gathers the change-package ends of traces touching this member. With
        // 12.0 features they go to LinkValue.getHistory in one call before the second pass turns
        // each into an item.
        Vector vector = new Vector();
        for (int j = 0; j < tracecollection.size(); j++)
        {
            Trace trace = (Trace)tracecollection.getAt(j);
            LinkValue linkvalue = trace.getSource();
            LinkValue linkvalue1 = trace.getTarget();
            if (linkvalue == null || linkvalue1 == null || !linkvalue.isCylaVanLink() || !linkvalue1.isCylaVanLink())
            {
                continue;
            }
            if (linkvalue.getVMID() == viewmember.getVMID())
            {
                if (linkvalue1.getClassID() == viewmember.getServer().getTypes().CHANGE_PACKAGE.getClassID())
                {
                    vector.add(linkvalue1);
                }
                continue;
            }
            if (linkvalue1.getVMID() == viewmember.getVMID() && linkvalue.getClassID() == viewmember.getServer().getTypes().CHANGE_PACKAGE.getClassID())
            {
                vector.add(linkvalue);
            }
        }

        if (m_vm.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
        {
            LinkValue.getHistory((LinkValue[])vector.toArray(new LinkValue[0]));
        }
        for (int k1 = 0; k1 < tracecollection.size(); k1++)
        {
            Trace trace1 = (Trace)tracecollection.getAt(k1);
            LinkValue linkvalue2 = trace1.getSource();
            LinkValue linkvalue3 = trace1.getTarget();
            if (linkvalue2 == null || linkvalue3 == null || !linkvalue2.isCylaVanLink() || !linkvalue3.isCylaVanLink())
            {
                continue;
            }
            // A trace may point either way; the far end is whichever side is not this member. A
            // change package is resolved in full. Any other end is added only if it is internal to
            // the target view, at its target-view revision.
            if (linkvalue2.getVMID() == viewmember.getVMID())
            {
                if (linkvalue3.getClassID() == viewmember.getServer().getTypes().CHANGE_PACKAGE.getClassID())
                {
                    resolveChangePackage((ChangePackage)linkvalue3.toCylaVanItem(), hashtable);
                } else if (linkvalue3.isInternalTo(getTargetView()))
                {
                    addItemRevision(hashtable, (Item)linkvalue3.resolveTo(getTargetView()));
                }
                continue;
            }
            if (linkvalue3.getVMID() != viewmember.getVMID())
            {
                continue;
            }
            if (linkvalue2.getClassID() == viewmember.getServer().getTypes().CHANGE_PACKAGE.getClassID())
            {
                resolveChangePackage((ChangePackage)linkvalue2.toCylaVanItem(), hashtable);
            } else if (linkvalue2.isInternalTo(getTargetView()))
            {
                addItemRevision(hashtable, (Item)linkvalue2.resolveTo(getTargetView()));
            }
        }

        Link alink[] = viewmember.findLinks();
        // One type per child view is kept; a later link in the same view overwrites the type. That
        // member cache is populated per view before findItem is called below.
        Hashtable hashtable1 = new Hashtable();
        for (int l1 = 0; l1 < alink.length; l1++)
        {
            Link.Endpoint endpoint1 = alink[l1].getChildEndpoint();
            if (isProcessLink(alink[l1], viewmember))
            {
                hashtable1.put(((Object) (endpoint1.getView())), ((Object) (endpoint1.getType())) );
            }
        }

        View aview[] = (View[])hashtable1.keySet().toArray(new  View[0]);
        for (int i2 = 0; i2 < aview.length; i2++) {
            View view = aview[i2];
            ViewMember.Type type = (ViewMember.Type)hashtable1.get(((Object) (view)));
            PropertyCollection propertycollection = type.getProperties();
            PropertyCollection propertycollection1 = new PropertyCollection();
            propertycollection1.add(propertycollection.find("ID"));
            propertycollection1.add(propertycollection.find("RevisionNumber"));
            view.getViewMembers(type).getCache().populate(propertycollection);
        }

        ViewMemberCollection viewmembercollection1 = new ViewMemberCollection();
        for (int i3 = 0; i3 < alink.length; i3++)
        {
            Link link = alink[i3];
            if (isProcessLink(link, viewmember))
            {
                Link.Endpoint endpoint2 = link.getChildEndpoint();
                viewmembercollection1.add(endpoint2.getView().findItem((Item.Type)endpoint2.getType(), endpoint2.getVMID()));
            }
        }

        // Order matters here. The history of the current child items is fetched first. The pinned
        // child endpoints are resolved against that history. The history of those revisions is
        // then fetched and used to resolve each endpoint into the target view.
        ViewMemberCollection.HistoryContainer historycontainer = viewmembercollection1.getHistory();
        viewmembercollection1 = new ViewMemberCollection(viewmember);
        for (int j3 = 0; j3 < alink.length; j3++)
        {
            Link link1 = alink[j3];
            if (isProcessLink(link1, viewmember))
            {
                viewmembercollection1.add(link1.getChildEndpoint().resolve(historycontainer), false);
            }
        }

        ViewMemberCollection.HistoryContainer historycontainer1 = viewmembercollection1.getHistory();
        for (int k3 = 0; k3 < alink.length; k3++)
        {
            Link link2 = alink[k3];
            Link.Endpoint endpoint = link2.getChildEndpoint();
            if (isProcessLink(link2, viewmember))
            {
                Item item = (Item)endpoint.resolve(m_target, historycontainer1);
                addItemRevision(hashtable, item);
            } else
            if (flag && endpoint.getViewID() == m_target.getViewID())
            {
                if (endpoint.getType() instanceof ChangePackage.Type)
                {
                    ChangePackage changepackage = (ChangePackage)endpoint.resolve(m_target, historycontainer1);
                    resolveChangePackage(changepackage, hashtable);
                } else
                {
                    Task task = (Task)getEnhancedPI(endpoint);
                    if (task != null)
                    {
                        resolveProcessTask(task, hashtable);
                    }
                }
            }
        }

    }

    /**
     * Returns the endpoint's task only when the type is named "Task", it lies in the target view,
     * it is a process task, and it is not a derived share. Otherwise it returns null.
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
        int i = task.getIntegerValue(task.getProperties().SHARE_STATE);
        if (i == ViewMember.ShareState.DERIVED_SHARE.getID())
        {
            return null;
        } else
        {
            return task;
        }
    }

    private void addItemRevisions(Hashtable hashtable, Object aobj[])
    {
        for (int i = 0; i < aobj.length; i++)
        {
            addItemRevision(hashtable, (Item)aobj[i]);
        }

    }

    private void addItemRevision(Hashtable hashtable, Item item)
    {
        // Null items and items outside the target view are dropped without notice.
        if (item == null)
        {
            return;
        }
        if (!item.getView().equals(getTargetView()))
        {
            return;
        } else
        {
            hashtable.put(((Object) (new RevKey(item))), item);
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
                RevKey revkey = (RevKey)obj;
                return m_itemID == revkey.m_itemID && m_objectID == revkey.m_objectID && m_revisionNumber == revkey.m_revisionNumber;
            }
            return false;
        }

        public int hashCode()
        {
            // Combines the three fields; item 1, object 2, revision 3 gives (1*37+2)*37+3 = 1446.
            // Overflow only wraps the hash.
            return (m_itemID * 37 + m_objectID) * 37 + m_revisionNumber;
        }
    }

    private boolean isProcessLink(Link link, ViewMember viewmember)
    {
        Link.Endpoint endpoint = link.getParentEndpoint();
        Link.Endpoint endpoint1 = link.getChildEndpoint();
        // A process link is pinned at both ends, its parent to this member and its child to the
        // target view, and its child is a File or a Folder. Every other link is handled only
        // through the flag branch of resolve(ViewMember, Hashtable, boolean).
        return isPinnedToMe(endpoint, viewmember) && isPinnedToMyView(endpoint1, m_target) && ((endpoint1.getType() instanceof File.Type) || (endpoint1.getType() instanceof Folder.Type));
    }

    private static boolean isPinnedToMe(Link.Endpoint endpoint, ViewMember viewmember)
    {
        boolean flag = endpoint.isPinned();
        boolean flag1 = endpoint.getVMID() == viewmember.getVMID();
        // An endpoint counts as pinned to this member only at or before this member's revision: a
        // lower object ID, or the same object ID with a revision no higher. For a member at
        // (object 10, rev 4), endpoints (10, 4) and (9, 7) qualify and (10, 5) does not.
        boolean flag2 = endpoint.getObjectID() < viewmember.getObjectID();
        boolean flag3 = endpoint.getObjectID() == viewmember.getObjectID() && endpoint.getRevisionNumber() <= viewmember.getRevisionNumber();
        return flag && flag1 && (flag2 || flag3);
    }

    private static boolean isPinnedToMyView(Link.Endpoint endpoint, View view)
    {
        boolean flag = endpoint.isPinned();
        boolean flag1 = endpoint.getViewID() == view.getViewID();
        return flag && flag1;
    }

    /**
     * When true, fetchMyLinks reads the internal link cache instead of asking the member. Only
     * getChangePackages goes through fetchMyLinks.
     */
    void fetchFromLinkCache(boolean flag)
    {
        m_useLinkCache = flag;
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
        // VMID 2 with target view ID 5 gives 79. Equal instances share the same view member and
        // target ID, so their hashes match.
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
        boolean flag = false;
        if (obj != null && ((obj instanceof ProcessItem)))
        {
            ProcessItem processitem = (ProcessItem)obj;
            // The view member is compared by reference, and the target views only by ID.
            flag = m_vm == processitem.m_vm && m_target.getID() == processitem.m_target.getID();
        }
        return flag;
    }

    /**
     * A process task is active only while IN_PROGRESS, whatever the project settings. When the
     * project does not require process items, every legal type is active. Otherwise only the first
     * status value is checked.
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
            EnumeratedValue enumeratedvalue = getStatus();
            return isActiveProcessItemStateEnabled(project, enumeratedvalue);
        }
    }

    /**
     * Without a status property nothing is legal. Process tasks are always legal once they have
     * one. Other types need enabling only when the project requires process items.
     */
    public boolean isLegalType()
    {
        EnumeratedProperty statusprop = getStatusProperty();
        if (statusprop == null)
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
        // Only the first value is used; returns null when there is none.
        EnumeratedValue aenumeratedvalue[] = m_vm.getEnumeratedValues(getStatusProperty());
        if (aenumeratedvalue != null && aenumeratedvalue.length > 0)
        {
            return aenumeratedvalue[0];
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

    private View m_target;
    private ViewMember m_vm;
    /**
     * False by default, so resolve() does not roll up unless setRollup(true) was called.
     */
    private boolean m_rollup;
    private LinkCache m_internalLnkCache;
    private boolean m_useLinkCache;

}
