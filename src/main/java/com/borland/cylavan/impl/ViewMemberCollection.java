/*
 * A list of view members with two modes. The view-and-type constructor builds a live mode that is
 * backed by a cache reference collection and left read-only. The public constructors build a
 * detached mode from the members they are given. getCache returns a CacheService: in live mode it
 * delegates to the cache collection, and in detached mode it groups the current members by server
 * or by per-view cache key and acts once per group. Locking groups members by server, populates
 * their lock properties, checks exclusive lockers, and then issues one lock command per server.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdLockViewMember;
import com.borland.cylavan.impl._private_.PopulateViewMembers;
import com.borland.cylavan.impl._private_.ViewMember_Cache;
import com.borland.cylavan.impl._private_.ViewMember_CacheRefCollection;
import com.borland.cylavan.impl._private_.ViewMember_Data;
import com.borland.cylavan.impl._private_.notify.ViewMemberEventNotifier;
import com.borland.cylavan.impl.util.SortCompare;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A collection of ViewMember objects.
 */
public class ViewMemberCollection extends CylaVanCollection implements Lockable
{
  /**
   * Set only by the view-and-type constructor. When it is non-null, getCache delegates to it, and
   * addViewMember and removeViewMember mirror their changes into its reference list.
   */
  private ViewMember_CacheRefCollection m_liveImpl = null;
  ////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////
  //
  // constructors/finalizers

  ViewMemberCollection(View view, Type type, Class collClass)
  {
    this(collClass);
    type.ensureProperties();
    m_liveImpl = new ViewMember_CacheRefCollection(view, type);
    // m_liveImpl is already set at this point, so this goes through the live CacheService. The
    // empty array becomes an empty name array, not null.
    getCache().populate(new Property[0]);
    // Copies the live references into this list before the list is made read-only.
    addAll(m_liveImpl.getRefs());
    setReadOnly(true); // collection stays in sync with underlying v_m_cache
  }

  ViewMemberCollection(View view, Type type)
  {
    this(view, type, ViewMember.class);
  }

  /**
   * Constructs an empty view member collection.
   */
  public ViewMemberCollection()
  {
    this(ViewMember.class);
  }

  /**
   * Constructs a view member collection whose initial contents
   * consist of a single view member.
   *
   * @param someViewMember A view member.
   */
  public ViewMemberCollection(ViewMember someViewMember)
  {
    this();
    add(someViewMember);
  }

  /**
   * Constructs a view member collection whose initial contents
   * are an array of view member objects.
   *
   * @param someViewMembers An array of view member objects.
   */
  public ViewMemberCollection(ViewMember someViewMembers[])
  {
    this();
    addAll(someViewMembers);
  }

  /**
   * Constructs a view member collection whose initial contents
   * are the contents of another view member collection.  The new
   * collection is not connected to the original, so modifications
   * made to one do not affect the other.
   *
   * @param someViewMembers Another collection of view members.
   */
  public ViewMemberCollection(ViewMemberCollection someViewMembers)
  {
    this();
    addAll(someViewMembers);
  }

  /**
   * Every public constructor chains here, which leaves m_liveImpl null and puts the collection in
   * detached mode.
   */
  protected ViewMemberCollection(Class collClass)
  {
    super(collClass);
  }

  ////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////
  //
  // public methods

  /**
   * Returns the ViewMember at the specified collection index position.
   */
  public ViewMember getAt(int index)
  {
    return (ViewMember)get(index);
  }

  ////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////
  //
  /// package methods

  void addViewMember(ViewMember vm)
  {
    // Read-only is lifted only around the add. The finally block leaves the collection read-only
    // even if add throws, whatever its state was on entry.
    setReadOnly(false);
    try
    {
      add(vm);
      // The live reference list gets the member only if it is absent, so repeated adds put it
      // there once. The add to this list just above is not guarded by a contains check.
      if (m_liveImpl != null && m_liveImpl.getRefs() != null && !m_liveImpl.getRefs().contains(vm))
        m_liveImpl.getRefs().add(vm);
    } finally
    {
      setReadOnly(true);
    }
  }

  void removeViewMember(ViewMember vm)
  {
    setReadOnly(false);
    try
    {
      remove(vm);
      // Mirrors addViewMember: the live reference list loses the member only if it holds it.
      if (m_liveImpl != null && m_liveImpl.getRefs() != null && m_liveImpl.getRefs().contains(vm))
        m_liveImpl.getRefs().remove(vm);
    } finally
    {
      setReadOnly(true);
    }
  }

  ////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////
  //
  // Cache interface

  /**
   * Gets an interface for manipulating the properties of elements in this
   * collection that are cached.
   */
  public CacheService getCache()
  {
    // A new anonymous CacheService is built on each call, and it reads the members at call time
    // rather than at creation.
    if (m_liveImpl != null)
    {
      return new CacheService()
      {
        public void populate(final Property[] properties)
        {
            // The view's member notifier for the collection's type is passed to the cache
            // collection along with the property names.
            ViewMemberEventNotifier vmNotifier = m_liveImpl.getView().getViewMemberNotifier(m_liveImpl.getType(),false);
            m_liveImpl.populate(toPropertyNames(properties), vmNotifier);
        }

        public boolean areElementsPopulated()
        {
          return m_liveImpl.isPopulated();
        }

        public boolean isPopulated(final Property[] properties)
        {
          return m_liveImpl.isPopulated(properties);
        }

        public boolean isRefreshRequired(final Property[] properties)
        {
          return m_liveImpl.isRefreshRequired(toPropertyNames(properties));
        }

        public void refresh(final Property[] properties)
        {
            ViewMemberEventNotifier vmNotifier = m_liveImpl.getView().getViewMemberNotifier(m_liveImpl.getType(),false);
            m_liveImpl.refresh(toPropertyNames(properties), vmNotifier);
            // addAll appends refs that are new to this list, and retainAll then drops members the
            // refresh no longer reports. For example, if this list holds A,B and the refs are now
            // B,C, then C is appended and A is dropped.
            setReadOnly(false); // this is too hard to simulate properly, just re-add them back...
            addAll(m_liveImpl.getRefs());
            retainAll(m_liveImpl.getRefs());
            setReadOnly(true);
        }

        public boolean isDiscarded()
        {
          // In live mode, "discarded" means the cache reference collection is empty.
          return m_liveImpl.isEmpty();
        }

        public void discard()
        {
        	m_liveImpl.discard();
        }

        // Each no-argument form passes null, and toPropertyNames keeps null as null rather than
        // turning it into an empty array.
        public boolean isPopulated() { return isPopulated(null); }
        public boolean isRefreshRequired() { return isRefreshRequired(null); }
        public void populate() { populate(null); }
        public void refresh() { refresh(null); }
      };
    }

    return new CacheService()
    {
      public void populate(final Property[] properties)
      {
        // Members are grouped by their Server, so each server gets a single PopulateViewMembers
        // call covering all of its members.
        Hashtable vmByServer = new Hashtable();
        Iterator i = ViewMemberCollection.this.iterator();
        while (i.hasNext())
        {
          ViewMember vm = (ViewMember)i.next();
          Server server = vm.getServer();
          if (!vmByServer.containsKey(server))
            vmByServer.put(server, new Vector());
          Vector vec = (Vector)vmByServer.get(server);
          vec.addElement(vm);
        }

        final String names[] = toPropertyNames(properties);
        Enumeration keys = vmByServer.keys();
        while (keys.hasMoreElements())
        {
          Server server = (Server)keys.nextElement();
          new PopulateViewMembers(server).populateValues( (Vector)vmByServer.get(server), names, true );
        }
      }

      public boolean areElementsPopulated()
      {
        // Elements count as populated whenever the collection is non-empty; no member's cache is
        // consulted.
        return ViewMemberCollection.this.size() > 0;
      }

      public boolean isPopulated(final Property[] properties)
      {
        // An empty collection returns true, because no member can fail the check.
        Iterator i = ViewMemberCollection.this.iterator();
        while (i.hasNext())
        {
          if (!((ViewMember)i.next()).isPopulated(properties))
            return false;
        }
        return true;
      }

      public boolean isRefreshRequired(final Property[] properties)
      {
        final String names[] = toPropertyNames(properties);
        // Each group shares one cache key, made of project, view, configuration and type. The
        // first member of a group is therefore used to look up the cache for the whole group, and
        // each cache is queried once.
        Vector vmArray[] = getViewMembersByViewMemberCache();
        for (int i = 0; i < vmArray.length; ++i)
        {
          Vector vmv = vmArray[i];
          if (vmv.size() > 0)
          {
            ViewMember vm = (ViewMember)vmv.elementAt(0);
            ViewMember_Cache vmc = getViewMemberCache(vm);
            if (vmc.isRefreshRequired(vmv, names))
              return true;
          }
        }
        return false;
      }

      public void refresh(final Property[] properties)
      {
        Vector vmArray[] = getViewMembersByViewMemberCache();
        final String names[] = toPropertyNames(properties);
        for (int i = 0; i < vmArray.length; ++i)
        {
          final Vector vmv = vmArray[i];
          if (vmv.size() > 0)
          {
            // Get the existing values (and remember them).
            final Hashtable valueByViewMember = new Hashtable();
            for(int j=0; j<vmv.size(); ++j)
              valueByViewMember.put(vmv.get(j), ((ViewMember)vmv.get(j)).getCachedObject());
            // Get the new values (and propogate changes as they happen).
            ViewMember vm = (ViewMember)vmv.elementAt(0);
            ViewMember_Cache vmc = getViewMemberCache(vm);
            vm.getView().refreshCache(vmc, vmv, names, null);
            Enumeration kE = valueByViewMember.keys();
            while (kE.hasMoreElements())
            {
              ViewMember cvm = (ViewMember)kE.nextElement();
              cvm.fireChangedEvent((ViewMember_Data)valueByViewMember.get(cvm));
            }
          }
        }
      }

      public boolean isDiscarded()
      {
        // An empty collection counts as discarded.
        Iterator i = ViewMemberCollection.this.iterator();
        while (i.hasNext())
        {
          if (!((ViewMember)i.next()).isDiscarded())
            return false;
        }
        return true;
      }

      public void discard()
      {
        Iterator i = ViewMemberCollection.this.iterator();
        while (i.hasNext())
        {
          ((ViewMember)i.next()).discard();
        }
      }

      public boolean isPopulated() { return isPopulated(null); }
      public boolean isRefreshRequired() { return isRefreshRequired(null); }
      public void populate() { populate(null); }
      public void refresh() { refresh(null); }
    };
  }

  private ViewMember_Cache getViewMemberCache(ViewMember vm)
  {
    return vm.getView().getViewConfigCacheManager().getViewMemberCacheManager(vm.getType()).getCache();
  }

  /**
   * Each member is swapped for its peer in the server view before keying, so groups and caches
   * refer to server-view members. The order of the returned array follows Hashtable enumeration,
   * not the order of the collection.
   */
  private Vector[] getViewMembersByViewMemberCache()
  {
    // Map each VMCache to a vector of its associated ViewMembers.
    // Assume the ViewMembers belong to the same server.
    Hashtable membersByKey = new Hashtable();
    Iterator i = iterator();
    while (i.hasNext())
    {
      ViewMember vm = (ViewMember)i.next();
      vm = vm.getView().getPeerViewMemberForServerView(vm);
      Object key = getKeyForItem(vm);
      Vector bySomeType = (Vector)membersByKey.get(key);
      if (bySomeType == null)
      {
        bySomeType = new Vector();
        membersByKey.put(key, bySomeType);
      }
      bySomeType.addElement(vm);
    }
    Vector result[] = new Vector[membersByKey.size()];
    Enumeration vE = membersByKey.keys();
    for (int j = 0; vE.hasMoreElements(); ++j)
    {
      Vector vec = (Vector)membersByKey.get(vE.nextElement());
      result[j] = vec;
    }
    return result;
  }

  private java.lang.Object getKeyForItem(ViewMember view_member)
  {
    View vw = view_member.getView();
    // For project 5, view 12 and type File, the key is "|Project5|View12|" plus the
    // configuration's string form plus "|File|".
    return new StringBuffer()
    .append("|Project")
    .append(vw.getProject().getID())
    .append("|View")
    .append(vw.getID())
    .append("|")
    .append(vw.getConfiguration())
    .append("|")
    .append(view_member.getType().getName())
    .append("|")
    .toString();
  }

  /**
   * A null input yields null, and an empty array yields an empty array. The no-argument
   * CacheService forms rely on this to pass null names through.
   */
  private static String[] toPropertyNames(Property propertys[])
  {
    if (propertys != null)
    {
      final int cnt = propertys.length;
      final String names[] = new String[cnt];
      for (int i=0; i<cnt; ++i)
        names[i] = propertys[i].getName();
      return names;
    }
    return null;
  }

  ////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////
  //
  // Lockable properties
  public void lockExclusive()
  {
      lockExclusive(false);
  }

  /**
   * force both skips the pre-check on another user's exclusive lock and is passed on to the lock
   * command.
   */
  public void lockExclusive(boolean force)
  {
      acquireLocks(LockType.EXCLUSIVE, force);
  }
  
  public void lockNonExclusive()
  {
    acquireLocks(LockType.NON_EXCLUSIVE, false);
  }

  public void unlock()
  {
    acquireLocks(LockType.UNLOCKED, false);
  }

  /**
   * Locks are requested per server. First the lock properties of the qualifying members are
   * populated, then the exclusive lock is checked, and only then are commands sent, so a failed
   * check sends nothing.
   */
  private void acquireLocks(LockType newLock, boolean force)
  {
    Iterator iter = iterator();
    Hashtable vmsToLockByServer = new Hashtable();
    Property fields[] = null;
    // Holds only the members that have lock properties. As a detached collection, its getCache
    // takes the per-server populate path.
    ViewMemberCollection vms = new ViewMemberCollection();
    while(iter.hasNext())
    {
      ViewMember vm = (ViewMember)iter.next();
      Server server = vm.getServer();
      // The server entry is created before the property check, so a server whose members all lack
      // lock properties still receives a call with an empty map.
      if (!vmsToLockByServer.containsKey(server))
        vmsToLockByServer.put(server, new Hashtable());
      Hashtable vmMap = (Hashtable)vmsToLockByServer.get(server);

      // Only items whose type has lock properties are sent to the server;
      // their lock properties are populated first.
      if (vm.getType().hasPropertyForName("ExclusiveLocker")
          && vm.getType().hasPropertyForName("NonExclusiveLockers"))
      {
        vmMap.put(vm, vm);
        vms.add(vm);
        // The property list comes from the first qualifying member's type and is reused for all of
        // them. When nothing qualifies, vms is empty and the populate below does nothing.
        if (fields == null)
          fields = vm.getType().propertiesForNames(new String[] {"ExclusiveLocker", "NonExclusiveLockers"});
      }
    }

    vms.getCache().populate(fields);

    Enumeration iE = vmsToLockByServer.keys();
    while (iE.hasMoreElements())
    {
      Server s = (Server)iE.nextElement();
      // Fail early if another user already holds an exclusive lock.
      if(newLock.equals(LockType.EXCLUSIVE) && force == false)
      {
          int currUser = s.getSession().getUserID();

          iter = vms.iterator();
          while(iter.hasNext())
          {
              ViewMember vm = (ViewMember)iter.next();
              int lockerId = vm.getIntegerValue(vm.getType().propertyForName("ExclusiveLocker"));
              if(lockerId != -1 && lockerId != currUser)
                  throw new SDKRuntimeException(Res.formatKey("FAILED_TO_LOCK_ITEM", new String[] {vm.getDisplayName()}));
          }
      }
    }
    // Enumerate the servers ...
    iE = vmsToLockByServer.keys();
    while (iE.hasMoreElements())
    {
      Server s = (Server)iE.nextElement();
      // Do the work for each server ...
      CmdLockViewMember.setViewMemberLocks(s, (Hashtable)vmsToLockByServer.get(s), newLock, force, false);
    }
  }

  ////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////
  //
  // overridden default methods

  public ViewMemberCollection reverse()
  {
    // An empty ViewMemberCollection is passed in as the target, so the cast to this type holds for
    // the result.
    return (ViewMemberCollection)super.reverse(new ViewMemberCollection());
  }

  public ViewMemberCollection sort(SortCompare compare)
  {
    return (ViewMemberCollection)super.sort(compare, new ViewMemberCollection());
  }

    public ViewMember getViewMember(String name)
    {
      // This lookup is always case-insensitive, and it returns null when no display name matches.
      return (ViewMember)find(name, true);
    }

    public ViewMember getViewMember(int memberId)
    {
      return find(memberId);
    }
  
    /**
     * Returns the first match in iteration order, or null if there is none. With caseInsensitive
     * true, an exact match also qualifies through the second test.
     */
    public ViewMember find(String name, boolean caseInsensitive)
    {
        if(name == null)
            throw new IllegalArgumentException();

        ViewMember _vm;
        for(Iterator iter = iterator();iter.hasNext();)
        {
          _vm = (ViewMember)iter.next();
          if(((caseInsensitive && _vm.getDisplayName().equalsIgnoreCase(name)) || _vm.getDisplayName().equals(name)))
            return _vm;
        }
    
        return null;
      }

      /**
       * A linear scan by getID that returns the first member with that ID, or null if none has it.
       */
      public ViewMember find(int itemId)
      {
        ViewMember vm;
        for(Iterator iter = iterator();iter.hasNext();)
        {
          vm = (ViewMember)iter.next();
          if(vm.getID() == itemId)
            return vm;
        }
    
        return null;
      }

      public ViewMemberCollection sort(final boolean ignoreCase)
      {
        // Orders members by display name using String comparison, ignoring case only when
        // ignoreCase is set, and returns the new collection produced by sort.
        return (ViewMemberCollection)sort(new SortCompare()
        {
          public int compare(Object o1, Object o2)
          {
            if(ignoreCase)
              return ((ViewMember)o1).getDisplayName().compareToIgnoreCase(((ViewMember)o2).getDisplayName());
            else
              return ((ViewMember)o1).getDisplayName().compareTo(((ViewMember)o2).getDisplayName());
          }
        });
      }
}
