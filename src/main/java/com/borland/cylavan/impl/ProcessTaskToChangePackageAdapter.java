/*
 * Presents the Task items of a view as a read-only collection of change packages. The adapter's
 * cache service populates or refreshes Task items across the root folder, translating
 * change-package property names to Task names first. Then init walks the folder tree: it keeps the
 * existing wrapper for each task whose usage maps to a session type, adds wrappers for new ones,
 * and removes wrappers whose task was not found. Each MyChangePackage answers change-package
 * property reads from its task, and on request builds a MyChangeCollection that opens a session on
 * the package and copies its item differences. Collection changes are made inside
 * setReadOnly(false)/setReadOnly(true) try/finally brackets, and population work synchronizes on
 * the collection's sync root.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.viewcomparemerge.DifferenceIterator;
import com.borland.cylavan.impl.viewcomparemerge.ItemDifference;
import com.borland.cylavan.impl.viewcomparemerge.Session;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ProcessTaskToChangePackageAdapter extends ChangePackageCollection
{
    /**
     * m_view must be assigned before getCache() runs, because the service copies m_view when it is
     * created; populating with an empty property array loads the view's tasks during construction.
     */
    public ProcessTaskToChangePackageAdapter(View view)
    {
        m_view = view;
        getCache().populate(new Property[0]);
    }
    
    // cache "coordination"
    
    public CacheService getCache()
    {
        // Each call returns a new service object whose only state is the captured view, so the
        // populated flag and the elements themselves live in the adapter.
        return new CacheService()
        {
            private View view = m_view;
            
            public void populate(Property[] stateProperties)
            {
                // When areElementsPopulated reports true (m_isPopulated), no folder call is made
                // at all.
                if (!areElementsPopulated())
                {
                    synchronized(getSyncRoot())
                    {
                        // Change-package names are translated to Task names, for example
                        // CommitTime becomes ModifiedTime; names that Task lacks are dropped.
                        Property[] pp = toTaskProperties(stateProperties);
                        
                        Server s    = view.getServer();
                        Type   type = s.typeForName("Task");
                        view.getRootFolder().populate(type, pp, -1);
                        // Rebuilds the wrappers from the Task items now held by the folders.
                        init(type);
                    }
                }
            }
            
            public boolean areElementsPopulated()
            {
                return m_isPopulated;
            }
            
            public boolean isPopulated(Property[] propertyList)
            {
                return false;
            }
            
            public boolean isRefreshRequired(Property[] stateProperties)
            {
                // Uses the same translation and arguments as refresh, so the answer matches what
                // refresh would decide.
                Property[] pp   = toTaskProperties(stateProperties);
                Server     s    = view.getServer();
                Type       type = s.typeForName("Task");
                return view.getRootFolder().isRefreshItemsRequired(type, pp, -1);
            }
            
            public void refresh(Property[] stateProperties)
            {
                synchronized(getSyncRoot())
                {
                    Property[] pp   = toTaskProperties(stateProperties);
                    Server     s    = view.getServer();
                    Type       type = s.typeForName("Task");
                    // The folders reload and init reruns only when a refresh is required, so
                    // unchanged wrappers are left alone.
                    if (view.getRootFolder().isRefreshItemsRequired(type, pp, -1))
                    {
                        view.getRootFolder().refreshItems(type, pp, -1);
                        init(type);
                    }
                }
            }
            
            public boolean isDiscarded()
            {
                // Discarded is judged by emptiness, so an adapter whose view has no tasks with a
                // session type also reports discarded.
                return isEmpty();
            }
            
            public void discard()
            {
                synchronized(getSyncRoot())
                {
                    Server s    = view.getServer();
                    Type   type = s.typeForName("Task");
                    // Drops the folders' Task items before emptying the collection; finally
                    // restores read-only even if clear throws.
                    view.getRootFolder().discardItems(type, -1);
                    try
                    {
                        setReadOnly(false);
                        clear();
                    }
                    finally
                    {
                        setReadOnly(true);
                    }
                }
            }
            
            public boolean isPopulated()
            {
                // The one-argument version ignores its argument, so null is harmless here.
                return isPopulated(null);
            }
            
            public boolean isRefreshRequired()
            {
                // An empty array asks about the tasks with no extra properties.
                return isRefreshRequired(new Property[0]);
            }
            
            public void populate()
            {
                populate(new Property[0]);
            }
            
            public void refresh()
            {
                refresh(new Property[0]);
            }
        };
    }
    
    // implementation
    
    private void init(Type type)
    {
        // Add a MyChangePackage object for each task and remove all that
        // don't correspond to a task (aren't on the server).
        
        Hashtable old = new Hashtable();
        
        // Indexes current wrappers by task item ID. Example: wrappers exist for IDs 5 and 7 and
        // the folders now hold 7 and 9; the recursive init removes 7 from this map and adds a
        // wrapper for 9, leaving 5 to be removed below. The wrapper for 7 keeps its identity and
        // its cached changes.
        Iterator it = iterator();
        while (it.hasNext())
        {
            MyChangePackage cp = (MyChangePackage) it.next();
            int             id = cp.m_impl.getItemID();
            // Hashtable compares keys with equals, so the fresh Integer built for the lookup in
            // the recursive init still finds this entry.
            old.put(new Integer(id), cp);
        }
        
        try
        {
            setReadOnly(false);
            
            init(type, m_view.getRootFolder(), old);
            
            // Anything still in the map was not found in any folder, or its task no longer has a
            // session type, so its wrapper is dropped.
            Enumeration e = old.elements();
            while (e.hasMoreElements())
            {
                Object o = e.nextElement();
                remove(o);
            }
        }
        finally
        {
            setReadOnly(true);
        }
    }
    
    private void init(Type type, Folder rootFolder, Hashtable old)
    {
        // Tasks whose usage gives -1 get no wrapper; if one was wrapped before, its entry stays in
        // the map and is removed by the caller.
        Item[] tasks = rootFolder.getItems(type);
        for (int i = 0; i < tasks.length; ++i)
        {
            Task task   = (Task) tasks[i];
            int  sessID = getSessionTypeID(task);
            if (sessID != -1)
            {
                Integer ID     = new Integer(task.getItemID());
                Object  exists = old.get(ID);
                if (exists != null)
		{
                    // Removing the entry marks the task as still present so the caller keeps its
                    // wrapper.
                    old.remove(ID);
		}
                else
                {
                    add(new MyChangePackage(task));
                }
            }
        }
        
        // Recurses depth-first so tasks in every nested folder are collected under the same map.
        Folder subFolders[] = rootFolder.getSubFolders();
        for(int i = 0; i < subFolders.length; ++i)
	{
            Folder folder = (Folder)subFolders[i];
            init(type, folder, old);
        }
    }
    
    // static helpers
    
    // Maps a task's usage to a change session type, or -1 if it has none.
    private static int getSessionTypeID(Task task)
    {
        ProcessItem.Usage usage = task.getUsage();
        // Codes are PROMOTE 1, REBASE 0, REPLICATE 2; MyChangePackage reports them as its
        // SessionType value.
        if (usage.equals(ProcessItem.Usage.PROMOTE))
	{
            return 1;
	}
        if (usage.equals(ProcessItem.Usage.REBASE))
	{
            return 0;
	}
        if (usage.equals(ProcessItem.Usage.REPLICATE))
	{
            return 2;
	}
        return -1;
    }
    
    /**
     * Five change-package names are renamed to Task properties; any other name is looked up
     * directly on the Task type of the property's own server, and null is returned when Task has
     * no such property. Example: Description maps to StTaskNotes.
     */
    private static Property toTaskProperty(Property p)
    {
        String name = p.getName();
        Type   type = p.getServer().typeForName("Task");
        if (name.equals("CommitTime"))
	{
            return type.propertyForName("ModifiedTime");
	}
        if (name.equals("CommitUserID"))
	{
            return type.propertyForName("ModifiedUserID");
	}
        if (name.equals("Description"))
	{
            return type.propertyForName("StTaskNotes");
	}
        if (name.equals("Name"))
	{
            return type.propertyForName("StTaskName");
	}
        if (name.equals("Responsibility"))
	{
            return type.propertyForName("StTaskResponsibility");
	}
        try
        {
            return type.propertyForName(name);
        }
        catch(NoSuchPropertyException ex)
        {
        }
        return null;
    }
    
    /**
     * Keeps the input order and drops names with no Task counterpart; for example, if Task has no
     * property Foo, [Name, Foo] becomes [StTaskName], and an empty array gives an empty array.
     */
    private static Property[] toTaskProperties(Property[] propertyList)
    {
        Vector tps = new Vector();
        for(int i = 0; i < propertyList.length; ++i)
	{
            Property tp = toTaskProperty(propertyList[i]);
            if (tp != null)
	    {
                tps.addElement(tp);
	    }
        }
        Property[] pp = new Property[tps.size()];
        tps.copyInto(pp);
        return pp;
    }
    
    // Member data
    
    private final transient View m_view;
    /**
     * Read by areElementsPopulated; while false, populate goes to the folders.
     */
    private boolean              m_isPopulated = false;
    
    // Tasks support three kinds of change sessions: promote, replicate and rebase.
    // The following classes adapt a task to a change package.
    
    private static class MyChangeCollection extends ChangeCollection
    {
        /**
         * Populating in the constructor opens a session right away, so the differences are read
         * when the collection is first built; null is passed because the list is ignored.
         */
        public MyChangeCollection(MyChangePackage cp)
        {
            m_cp = cp;
            getCache().populate((Property[])null);
        }
        
        // cache "coordination"
        
        public CacheService getCache()
        {
            return new CacheService()
            {
                private final MyChangeCollection changes;
                {
                    // Instance initializer that binds the enclosing collection, whose fields the
                    // service reads and writes.
                    changes = MyChangeCollection.this;
                }
                public void populate(Property[] propertyList)
                {
                    if (!areElementsPopulated())
                    {
                        refresh(propertyList);
                    }
                }
                public boolean areElementsPopulated()
                {
                    return changes.m_isPopulated;
                }
                public boolean isPopulated(Property[] propertyList)
                {
                    return false;
                }
                public boolean isRefreshRequired(Property[] propertyList)
                {
                    // Refresh is needed only while unpopulated, so after one load refresh does
                    // nothing until discard resets the flag.
                    return !areElementsPopulated();
                }
                public void refresh(Property[] propertyList)
                {
                    if (isRefreshRequired(propertyList))
                    {
                        synchronized(changes.getSyncRoot())
                        {
                            try
                            {
                                changes.setReadOnly(false);
                                init();
                                // Set only after init returns; if init throws, the flag stays
                                // false and the next populate tries again. A session that fails to
                                // open gives no differences, yet the flag is still set.
                                changes.m_isPopulated = true;
                            }
                            finally
                            {
                                changes.setReadOnly(true);
                            }
                        }
                    }
                }
                public boolean isDiscarded()
                {
                    return changes.isEmpty();
                }
                public void discard()
                {
                    synchronized(changes.getSyncRoot())
                    {
                        try
                        {
                            changes.setReadOnly(false);
                            changes.clear();
                            // Resetting the flag lets the next populate open a new session and
                            // reload.
                            changes.m_isPopulated = false;
                        }
                        finally
                        {
                            changes.setReadOnly(true);
                        }
                    }
                }
                public boolean isPopulated()
                {
                    return isPopulated((Property[])null);
                }
                public boolean isRefreshRequired()
                {
                    return isRefreshRequired((Property[])null);
                }
                public void populate()
                {
                    populate((Property[])null);
                }
                public void refresh()
                {
                    refresh((Property[])null);
                }
                private Session openSession()
                {
                    // A RuntimeException while opening yields null, which init treats as a package
                    // with no differences; a result that is not a Session is reported through
                    // Assert.internalError.
                    try
                    {
                        ChangeSession session = changes.m_cp.open(true);
                        if (!(session instanceof Session))
			{
                            Assert.internalError("ProcessTaskToChangePackageAdapter.openSession()");
			}
                        return (Session)session;
                    }
                    catch (RuntimeException e)
                    {
                        return null;
                    }
                }
                private void init()
                {
                    Session session = openSession();
                    if (session != null)
                    {
                        try
                        {
                            DifferenceIterator di = session.getDifferences();
                            while (di.hasMoreDifferences())
                            {
                                ItemDifference id = di.nextDifference();
                                // Each item difference is recorded against the owning package; the
                                // finally block closes the session even if iteration throws.
                                changes.addChange(changes.m_cp, id);
                            }
                        }
                        finally
                        {
                            session.close();
                        }
                    }
                }
            };
        }
        
        // Member data
        
        final MyChangePackage m_cp;
        boolean               m_isPopulated = false;
    }
    
    /**
     * Wraps one Task as a change package; the outer init matches wrappers to tasks by the task's
     * item ID.
     */
    private class MyChangePackage extends ChangePackage
    {
        public MyChangePackage(Task impl)
        {
            super(impl.getView());
            m_impl = impl;
        }
        
        public boolean isNew()
        {
            // A wrapper always stands for an existing task, never one being created.
            return false;
        }
        
        public ViewMemberCollection getViewMemberHistory()
        {
            // Each history entry is cast to Task and wrapped in its own new package.
            Item[]               history = m_impl.getHistory();
            ViewMemberCollection vmc     = new ViewMemberCollection();
            
            for (int i = 0; i < history.length; ++i)
            {
                vmc.add(new MyChangePackage((Task) history[i]));
            }
            
            return vmc;
        }
        
        public int getViewVersion()
        {
            return m_impl.getViewVersion();
        }
        
        public CacheService getCache()
        {
            // Every call goes to the task's own cache; property lists are first passed through
            // cullProperties, while the no-argument forms go straight through.
            return new CacheService()
            {
                private final Task t;
                private final MyChangePackage changePackage;
                {
                    changePackage = MyChangePackage.this;
                    t             = changePackage.m_impl;
                }
                public boolean areElementsPopulated()
                {
                    return t.getCache().areElementsPopulated();
                }
                public void populate()
                {
                    t.getCache().populate();
                }
                public void populate(Property[] propertyList)
                {
                    t.getCache().populate(cullProperties(propertyList));
                }
                public boolean isPopulated()
                {
                    return t.getCache().isPopulated();
                }
                public boolean isPopulated(Property[] propertyList)
                {
                    return t.getCache().isPopulated(cullProperties(propertyList));
                }
                public boolean isRefreshRequired()
                {
                    return t.getCache().isRefreshRequired();
                }
                public boolean isRefreshRequired(Property[] propertyList)
                {
                    return t.getCache().isRefreshRequired(cullProperties(propertyList));
                }
                public void refresh()
                {
                    t.getCache().refresh();
                }
                public void refresh(Property[] propertyList)
                {
                    t.getCache().refresh(cullProperties(propertyList));
                }
                public boolean isDiscarded()
                {
                    return t.getCache().isDiscarded();
                }
                public void discard()
                {
                    t.getCache().discard();
                }
                // Translated properties replace the originals; untranslatable ones are dropped if
                // they are among the names listed below, and are otherwise passed on unchanged.
                // Example: if Task has no State or Foo, [Name, State, Foo] becomes [StTaskName,
                // Foo].
                private Property[] cullProperties(Property[] propertyList)
                {
                    Vector vp = new Vector();
                    for (int i = 0; i < propertyList.length; ++i)
                    {
                        Property tp = toTaskProperty(propertyList[i]);
                        if (tp != null)
                        {
                            vp.addElement(tp);
                        }
                        else
                        {
                            String name = propertyList[i].getName();
                            if (!(name.equals("SessionType")
                                || name.equals("SourceViewID")
                                || name.equals("State")
                                || name.equals("TargetViewID")
                                || name.equals("TransactionID")
                                || name.equals("CommitUserID")
                                || name.equals("CommittedInBuild")
                                || name.equals("PostCommitViewLabel")
                                || name.equals("PostCommitRevisionLabel")
                                || name.equals("PreCommitRevisionLabel")
                                || name.equals("PreCommitViewLabel")
                                || name.equals("CommitTime")))
                            {
                                vp.addElement(propertyList[i]);
                            }
                        }
                    }
                    Property[] pp = new Property[vp.size()];
                    vp.copyInto(pp);
                    return pp;
                }
            };
        }
        
        protected Object getMyCachedValue(Property p)
        {
            // Five names are computed here and checked before translation, so a Task property with
            // one of these names is never read; other names come from the task's replica value,
            // and names Task lacks give the generic default. Example: TransactionID yields
            // Integer.MAX_VALUE converted by p.toValue.
            String name = p.getName();
            if (name.equals("SessionType"))
	    {
                return p.toValue(new Integer(getSessionTypeID()));
	    }
            if (name.equals("SourceViewID"))
	    {
                return p.toValue(new Integer(getSourceViewID()));
	    }
            if (name.equals("State"))
	    {
                return p.toValue(new Integer(getStateID()));
	    }
            if (name.equals("TargetViewID"))
	    {
                return p.toValue(new Integer(getTargetViewID()));
	    }
            if (name.equals("TransactionID"))
	    {
                return p.toValue(new Integer(getCommitTransactionID()));
	    }
            Property tp = toTaskProperty(p);
            if (tp != null)
	    {
                return m_impl.getReplicaValue(tp);
	    }
            return p.getGenericDefaultValue();
        }
        
        private int getSessionTypeID()
        {
            // Same mapping as the outer collection uses to decide which tasks get wrappers, so
            // this is never -1 for a wrapper built by init.
            return ProcessTaskToChangePackageAdapter.getSessionTypeID(m_impl);
        }
        
        private int getSourceViewID()
        {
            return -1;
        }
        
        private int getStateID()
        {
            return -1;
        }

        private int getTargetViewID()
        {
            // The target view is the view the task belongs to.
            View v = m_impl.getView();
            return v.getViewID();
        }
        
        private int getCommitTransactionID()
        {
            return Integer.MAX_VALUE;
        }
        
        public Object setValue(Property p, Object value)
        {
            // Only translatable properties can be written; computed ones such as SessionType throw
            // UnsupportedOperationException.
            Property tp = toTaskProperty(p);
            if (tp != null)
	    {
                return m_impl.setValue(tp, value);
	    }
            else
	    {
                throw new UnsupportedOperationException();
	    }
        }
        
        public ChangeCollection getChanges()
        {
            // Built once per package; construction opens a session and loads the differences, so
            // later calls reuse that collection.
            if (m_changes == null)
	    {
                m_changes = new MyChangeCollection(this);
	    }
            return m_changes;
        }
        
        protected ViewMember getSourceForChangeSession()
        {
            // The wrapped task is the item used as the source when a change session is opened for
            // this package.
            return m_impl;
        }
        
        // Member data
        
        private final transient Task m_impl;
        /**
         * Stays null until getChanges is first called.
         */
        private MyChangeCollection   m_changes = null;
    }
}
