package com.cylavan;
import com.cylavan.events.ProjectEvent;
import com.cylavan.events.ProjectListener;
import com.cylavan.events.TypeEvent;
import com.cylavan.events.TypeListener;
import com.cylavan.events.ViewEvent;
import com.cylavan.events.ViewListener;
import java.util.EventListener;

public class View extends LiveObject implements ISecurable, ISecurableContainer
{
    //-------------------------------------------------------
    // Event marshaler
    //-------------------------------------------------------

    static final class ViewEvent_Marshaler extends MPXEventMarshalerImpl implements TypeListener
    {
        private Project m_project;
        private View_CacheRefCollection m_views;

        private static final class ProjectAdapterEx extends ProjectAdapter
        {
            private final ViewEvent_Marshaler m_marshaler;

            ProjectAdapterEx(ViewEvent_Marshaler marshaler)
            {
                m_marshaler = marshaler;
            }

            public void projectDeleted(ProjectEvent inPrj)
            {
                m_marshaler.removeAll();
            }
        }

        private String m_PROJECTID;
        private static abstract class ProjectAdapter implements ProjectListener
        {
            public void projectAdded(ProjectEvent e)
            {
            }

            public void projectChanged(ProjectEvent e)
            {
            }
        }

        /**
         * Starts from a copy of the project's current views and clears all registrations once the
         * project is deleted.
         */
        public ViewEvent_Marshaler(Project p)
        {
            super(p.getServer());
            m_project = p;
            m_views = new View_CacheRefCollection(m_project);
            m_views.copy(m_project.getViewCollection());
            m_PROJECTID = "ProjectID";
            m_project.addProjectListener(new ProjectAdapterEx(this));
        }

        /**
         * Matches by object identity only, whatever view the listener was registered for.
         */
        public synchronized boolean hasListener(EventListener p)
        {
            Object[] container = m_listeners.keySet().toArray();
            for (int i = 0; i < container.length; i++)
            {
                MyListener l = (MyListener) container[i];
                if (l.m_listener == p) return true;
            }
            return false;
        }

        /**
         * Adding the same listener object for the same view ID twice is ignored. The first
         * registration hooks this marshaler into the server's view cache, starts the event queue
         * and refreshes the view list. The listener must not be null, since hashing it calls its
         * hashCode.
         */
        public synchronized void addListener(ViewListener theListener, View theView)
        {
            MyListener newListener = new MyListener(theListener, theView);
            Server s = getServer();
            if (!m_listeners.containsKey(newListener))
            {
                m_listeners.put(newListener, newListener);
                if ((m_listeners.size() == 1) && (s != null))
                {
                    View_Cache vc = m_cacheManager.getViewCache(s);
                    vc.addMPXViewEventMarshaler(this);
                    getEventQueue().start();

                    m_views.refreshViews();
                }
            }
        }

        /**
         * Only the first entry matching both the listener object and the view ID is removed. A
         * null view matches only entries registered with ID -1. Removing the last entry stops the
         * event queue and unregisters from the view cache.
         */
        public void removeListener(ViewListener theListener, View theView)
        {
            if (m_listeners.size() == 0) return;

            int t = (theView != null ? theView.getID() : -1);
            Object[] container = m_listeners.keySet().toArray();
            for (int i = 0; i < container.length; i++)
            {
                MyListener l = (MyListener) container[i];
                if ((l != null) && (l.m_listener == theListener) && (l.m_ID == t))
                {
                    m_listeners.remove(l);
                    break;
                }
            }

            Server s = getServer();
            if ((m_listeners.size() == 0) && (s != null))
            {
                MPXEventQueue mpxEQ = getEventQueue();
                if (mpxEQ != null) mpxEQ.stop();

                View_Cache vc = m_cacheManager.getViewCache(s);
                if (vc != null)
                {
                    vc.removeMPXViewEventMarshaler(this);
                }
            }
        }

        private void removeAll()
        {
            m_listeners.clear();
            removeListener(null, null);
        }

        public void typeChanged(TypeEvent e)
        {
        }

        public void typeAdded(TypeEvent e)
        {
        }

        private static final class MyListener
        {
            MyListener(ViewListener l, View theView)
            {
                m_listener = l;
                if (theView != null)
                {
                    this.m_ID = theView.getID();
                }
            }

            public ViewListener m_listener = null;
            public int m_ID = -1;

            public boolean isListener(int objectID)
            {
                return ((m_ID == -1) || (m_ID == objectID));
            }

            public boolean equals(Object obj)
            {
                if (obj instanceof MyListener)
                {
                    MyListener to = (MyListener) obj;
                    return (to.m_ID == m_ID && to.m_listener == m_listener);
                }
                return false;
            }

            /**
             * For example, m_ID 5 gives 185 plus the listener's own hash. Equal entries share the
             * listener object and ID, so they hash alike.
             */
            public int hashCode()
            {
                return m_ID * 37 + m_listener.hashCode();
            }
        }

        /**
         * Linear search by view ID; returns null when no reference has that ID.
         */
        private View findView(View_CacheRefCollection allReferences, int inID)
        {
            Object[] arrVm = allReferences.getRefs().toArray();
            for (int i = 0; i < arrVm.length; i++)
            {
                View v = (View) arrVm[i];
                if (v.getID() == inID) return v;
            }
            return null;
        }

        /**
         * Events whose "ProjectID" value is missing or not an Integer leave the ID at -1 and are
         * dropped unless the project ID is itself -1. A listener registered without a view (ID -1)
         * matches every view. Verbs other than "New", "Modify" and "Delete" build the event but
         * reach no listener.
         */
        synchronized void handleMPXViewEvent(MPXEvent.MPXObjectEvent e, TypedResource.TypedResource_Data outResult)
        {
            if ((0 == m_listeners.size()) || (null == getServer()) ||
                    (null == m_project) || (!m_project.getServer().isConnected())) return;

            int objectID = -1;
            {                         // only events of this marshaler's project are handled
                java.lang.Object objPrjID = e.getValue(m_PROJECTID);
                if (objPrjID != null && objPrjID instanceof Integer)
                    objectID = ((Integer) objPrjID).intValue();
            }
            if (objectID != m_project.getID()) return;
            boolean found = false;
            objectID = e.getObjectID();

            Object[] container = m_listeners.keySet().toArray();
            for (int i = 0; i < container.length; i++)
            {
                if (((MyListener) container[i]).isListener(objectID))
                {
                    found = true;
                    break;
                }
            }

            String eventType = e.getEventVerb();
            if (found == false) return;
            // Views are not refreshed on "Delete", so the deleted view stays in the cached
            // references and findView can still locate it.
            if (!eventType.equals("Delete")) m_views.refreshViews();

            View v = findView(m_views, objectID);
            if ((v == null) || (!v.isAccessible())) return;

            View rzlt = new View(m_project.getServer(), m_project, outResult);
            // The view is marked deleted before any listener sees it.
            if (eventType.equals("Delete")) rzlt.markDeleted(true, false);

            ViewEvent ev = new NetMonitor.CommandProcessorPasswordEventEx().nwVwE(rzlt);

            container = m_listeners.keySet().toArray();
            for (int i = 0; i < container.length; i++)
            {
                MyListener l = (MyListener) container[i];
                if (l.isListener(objectID))
                {
                    ViewListener lst = l.m_listener;
                    if (eventType.equals("New"))
                    {
                        lst.viewAdded(ev);
                    } else if (eventType.equals("Modify"))
                    {
                        lst.viewChanged(ev);
                    } else if (eventType.equals("Delete"))
                    {
                        lst.viewDeleted(ev);
                    }
                }
            }
        }

    }

    private Variant.TSHashMap m_ItemIDsByType;
    protected java.util.Hashtable m_vmCollections;

    protected void discardViewConfigCacheManager(View_CacheManager cacheMgr, ViewConfiguration configuration)
    {
        cacheMgr.discardViewConfigCacheManager(configuration);
    }

    private Project m_project;

    /**
     * A non-reference view yields its parent's ID, or -1 without a parent. A reference view climbs
     * until it reaches an ancestor that is not a reference or has no parent, and yields that
     * ancestor's ID. With no parent at all, or on ServerException, the view's own ID is returned.
     */
    int resolveReferenceViewParentID()
    {
        try
        {
            if (!isReference())
            {
                View v = getParentView();
                return (v != null ? v.getID() : -1);
            }
            int outParentID = getID();
            View p = getParentView();
            while (p != null)
            {
                if (p.getParentView() == null || !p.isReference())
                    return p.getID();
                p = p.getParentView();
            }
            return outParentID;
        } catch (com.cylavan.exceptions.ServerException e)
        {
        }
        return getID();
    }

    /**
     * True only for a reference view whose ancestor chain includes the given ID; non-reference
     * views always give false.
     */
    boolean isReferentView(int inViewID)
    {
        if (!isReference())
            return false;
        View p = getParentView();
        while (p != null)
        {
            if (p.getID() == inViewID) return true;
            p = p.getParentView();
        }
        return false;
    }

    int getTenant()
    {
        return (Integer) getValue(getProperties().TENANT);
    }

    /**
     * Folders are never pruned. Item types are looked up by type name in m_ItemIDsByType, other
     * member types in m_vmCollections; a type with no entry is skipped.
     */
    private void discardItms(ViewMember.Type vmType, com.cylavan.util.DateTime modifiedTimeLimit)
    {
        if (vmType instanceof Folder.Type)
        {
            // folders are not pruned
        } else if (vmType instanceof Item.Type)
        {
            {
                java.util.Hashtable tsHash = (java.util.Hashtable) m_ItemIDsByType.get(vmType.getName());
                if (tsHash != null)
                {
                    Property[] propertys = (Property[]) vmType.getProperties().toArray(new Property[0]);
                    ViewMember[] itms = (ViewMember[]) tsHash.values().toArray(new ViewMember[0]);
                    prune(propertys, itms, modifiedTimeLimit, vmType);
                    propertys = null;
                    itms = null;
                }
                tsHash = null;
            }
        } else
        {
            {
                ViewMemberCollection vmc = (ViewMemberCollection) m_vmCollections.get(vmType.getName());
                if (vmc != null)
                {
                    Property[] propertys = (Property[]) vmType.getProperties().toArray(new Property[0]);
                    ViewMember[] vmArr = (ViewMember[]) vmc.toArray(new ViewMember[0]);
                    prune(propertys, vmArr, modifiedTimeLimit, vmType);
                    propertys = null;
                    vmArr = null;
                }
            }
        }
    }

    /**
     * Only members modified strictly before the limit are pruned. They keep ID, RootObjectID,
     * RevisionNumber, ModifiedTime, ConfigurationTime and, for item types, the status property;
     * every other cached property is dropped. For non-item types the status name stays null, and
     * equals(null) is false, so nothing extra is kept.
     */
    private void prune(Property[] propertys, ViewMember[] vm, com.cylavan.util.DateTime modifiedTimeLimit,
                       ViewMember.Type vmType)
    {
        String sStatusPropertyName = null;
        if (vmType instanceof Item.Type)
        {
            Property pt = ((Item.Type) vmType).getStatusProperty();
            if (pt != null) sStatusPropertyName = pt.getName();
            pt = null;
        }

        for (int j = 0; j < vm.length; j++)
        {
            ViewMember vmRef = vm[j];
            if (vmRef.getModifiedTime().isBefore(modifiedTimeLimit))
            {
                if (vmRef instanceof ChangePackage)
                    ((ChangePackage) vmRef).m_changes = null;
                else if (vmRef instanceof Task) ((Task) vmRef).discardCachedMembers();
                ViewMember.ViewMember_Data cacheData = (ViewMember.ViewMember_Data) vmRef.getCacheData();
                for (int i = 0; i < propertys.length; i++)
                {
                    if (cacheData.hasIndexForPid(propertys[i].getID()))
                    {
                        String name = propertys[i].getName();
                        if (name.equals("ID") || name.equals("RootObjectID") ||
                                name.equals("RevisionNumber") || name.equals("ModifiedTime") ||
                                name.equals("ConfigurationTime") || name.equals(sStatusPropertyName))
                            continue;
                        else
                            cacheData.remove(propertys[i].getID());
                    }
                }
                cacheData = null;
            }
            vmRef = null;
        }
    }

    /**
     * Walks every type the server knows and prunes only the view-member types.
     */
    void discard(com.cylavan.util.DateTime modifiedTimeLimit)
    {
        com.cylavan.Type[] vmtArr = (com.cylavan.Type[]) getServer().getTypes().toArray(new com.cylavan.Type[0]);
        for (int j = 0; j < vmtArr.length; j++)
        {
            com.cylavan.Type vmRef = vmtArr[j];
            if (vmRef instanceof ViewMember.Type)
                discardItms((ViewMember.Type) vmRef, modifiedTimeLimit);
            vmRef = null;
        }
    }

}
