package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.NetMonitor;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.PropertyNames;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerCommandEvent;
import com.borland.cylavan.impl.ServerCommandListener;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl.ViewMemberUpdateEvent;
import com.borland.cylavan.impl.ViewMemberUpdateListener;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A set of view members for a given type ID.
 **/

public class ViewMember_Cache extends TypedResource_Cache
                              implements MPXViewMemberEvent_Source, ServerCommandListener
{
  /**
   * Passed to copyViewMember in updateCachedObject when copying the old contents for listeners.
   */
  public final static int COPY_NO_POPULATE = 1;

  public ViewMember_CacheManager      m_mgr                   = null;
  public PropertyNames                m_propertyNames         = null;
  /**
   * Starts at -1 so the first refreshTypeInfo call builds the tables. The index fields below stay
   * -1 until then, and -1 also means the type lacks that property.
   */
  public int                          m_nCacheableProperties  = -1;
  public String                       REVISION_NUMBER              = null;
  public int                          OBJECT_ID_INDEX         = -1;
  public int                          REVISION_NUMBER_INDEX   = -1;
  public int                          CONFIGURATION_TIME_INDEX = -1;

  /*
  * This hashtable is used to improve performance on MPX events.
  *
  * The key to the hash is the object id of an item, including folder.
  * The hash table value is an array of view member ids corresponding to this
  * item for all views.
  */
  public Hashtable                    m_ObjectIDsToViewMemberIDs        = new Hashtable();


  /**
  * this hashmap holds BitSet equivalents of string property names,
  * so that we don't have to build them more often than we need to.
  **/
  public Hashtable m_PropertyNamesToBitSets = new Hashtable();
  /**
   * Filled by refreshTypeInfo. A property ID that is not found counts as revision dependent.
   */
  public Hashtable m_PidToIsRevisionIndependent = new Hashtable();

  private boolean m_supportsLockItemsAtViewTipConfiguration = false;

  protected Vector m_MPXViewMemberEventMarshalers = new Vector();

  public ViewMember_Cache(ViewMember_CacheManager mgr, Type_Data typeData)
  {
    super(mgr.getServerCacheManager(), typeData);
    m_mgr = mgr;

    Server server = m_parent.getServer();
    if(server != null)
    {
      try
      {
        // If the feature query throws, the flag stays false and ConfigurationTime values from MPX
        // events are not cached.
        m_supportsLockItemsAtViewTipConfiguration = _PrivateMethods_.supports(server.getSupportedFeatures(), "1.57");
      }
      catch(RuntimeException err)
      {
        // Feature support unknown; keep the default.
      }
    }
  }

  /**
  * Populate this cache with the given view members using the given properties.
  **/

  public synchronized void populate(View view, Vector viewMembers, BitSet bBits, EventListener listener)
  {
    Vector refreshList = new Vector(); // List of cache refs
    for (Enumeration e = viewMembers.elements(); e.hasMoreElements();)
    {
      ViewMember vm = (ViewMember)e.nextElement();
      // New view members are skipped. Of the rest, only members missing a requested property are
      // fetched.
      if(!vm.isNew())
      {
        ViewMember_Data vmd = (ViewMember_Data)vm.getCachedObject();
        if (!vmd.hasValues(bBits))
          refreshList.addElement(vm);
      }
    }
    // With bRefresh false, isFetchRequired answers true for every member in the list.
    if (refreshList.size() > 0)
      internalRefresh(new Repository(view, bBits, false, listener), refreshList);
  }

  public void populate(View view, Vector viewMembers, String[] aPropertyNames, EventListener listener)
  {
    if (viewMembers.size()>0)
    {
      // All members are assumed to share the first member's type. An empty vector does nothing.
      ViewMember vmTemp = (ViewMember)viewMembers.elementAt(0);
      populate(view, viewMembers, getBitsForPropertyNames(vmTemp.getType(), aPropertyNames), listener);
    }
  }

  /**
  * Return TRUE if refresh required for specified property names.
  **/

  public synchronized boolean isRefreshRequired(Vector viewMembers, BitSet bits)
  {
    /*
     * If SPX manager, always refresh!
     * Otherwise value not up-to-date when updated
     * event comes in.
     */
    if (!isMPXAvailable())
      return true;
    return checkRefresh(viewMembers, bits, null);
  }

  public boolean isRefreshRequired(Vector viewMembers, String[] aPropertyNames)
  {
    if (viewMembers.size()>0)
    {
      // An empty vector never requires a refresh.
      ViewMember vmTemp = (ViewMember)viewMembers.elementAt(0);
      return isRefreshRequired(viewMembers, getBitsForPropertyNames(vmTemp.getType(), aPropertyNames));
    }
    else
      return false;
  }

  /**
  * Refresh cache with specified vector of view members using given properties
  **/

  public synchronized void refresh(View view, Vector viewMembers, BitSet bits, EventListener listener)
  {
    Vector refreshList = null;
    /*
     * If SPX manager, always refresh!
     * Otherwise not up-to-date cached value when update event comes in.
     */
    if (!isMPXAvailable())
      refreshList = viewMembers;
    else
    {
      refreshList = new Vector(); // List of cache refs
      if (!checkRefresh(viewMembers, bits, refreshList))
        return;
    }
    internalRefresh(new Repository(view, bits, true, listener), refreshList);
  }

  public void refresh(View view, Vector viewMembers, String[] aPropertyNames, EventListener listener)
  {
    if (viewMembers.size()>0)
    {
      ViewMember vmTemp = (ViewMember)viewMembers.elementAt(0);
      refresh(view, viewMembers, getBitsForPropertyNames(vmTemp.getType(), aPropertyNames), listener);
    }
  }

  public Server_CacheManager getServerCacheManager()
  {
    return m_mgr.getServerCacheManager();
  }

  public ViewConfiguration_CacheManager getViewConfigCacheManager()
  {
    return m_mgr.getViewConfigCacheManager();
  }

  public boolean checkRefresh(Vector caches, BitSet bits, Vector refreshList)
  {
    for (Enumeration e = caches.elements(); e.hasMoreElements();)
    {
      CacheRef cacheRef = (CacheRef)e.nextElement();
      ViewMember_Data vmd = (ViewMember_Data)cacheRef.getCachedObject();
      if (vmd.isDirty() || !vmd.hasValues(bits))
      {
        // A null refreshList asks only for yes or no, so the first member that is dirty or missing
        // a bit returns true. Otherwise every such member is collected.
        if (refreshList == null)
        {
          // This is only so isRefreshRequired() caller can do quick check.
          return true;
        }
        else
          // Otherwise, need as fast an insertion as possible
          refreshList.addElement(cacheRef);
      }
    }
    // They only wanted a yes or no response ... and this is a yes.
    if ((refreshList != null) && (refreshList.size()>0))
      return true;
    return false;
  }

  public boolean isFetchRequired(Cacheable cache, Object context)
  {
    Repository rep = (Repository)context;
    // Populate contexts always fetch. Refresh contexts fetch when the superclass requires it or a
    // requested bit is missing.
    if (!rep.isRefresh())
      return true;

    if(super.isFetchRequired(cache, context))
      return true;

    BitSet bits = rep.getBits();
    ViewMember_Data vmd = (ViewMember_Data)cache;
    return !vmd.hasValues(bits);
  }

  public synchronized Cacheable set(Cacheable cached)
  {
    ViewMember_Data vmdNew = (ViewMember_Data)cached;
    ViewMember_Data vmdCurrent = null;
    // A null argument returns null and leaves the cache unchanged.
    if (cached != null)
    {
      Integer key = new Integer(vmdNew.getID());
      vmdCurrent = (ViewMember_Data)m_contents.get(key);
      boolean bStore = false;
      boolean bDirty = false;
      if (vmdCurrent != null)
      {
        int nSize = vmdNew.size();
        boolean bMPXAvailable = isMPXAvailable();
        boolean bHasRevisionNumberIndex = vmdNew.hasIndexForName("RevisionNumber");
        boolean bHasIdIndex = vmdNew.hasIndexForName("ID");
        Object vRevisionNew = bHasRevisionNumberIndex ? vmdNew.getByName("RevisionNumber") : null;
        Object vRevisionCurrent = bHasRevisionNumberIndex ? vmdCurrent.getByName("RevisionNumber") : null;
        // If revision number index is available only store changes
        // if revision number is newer.
        boolean bRevisionNumberIsGreater =
          (vRevisionNew != null) && (vRevisionCurrent != null)
          ? ((Integer)vRevisionNew).intValue() > ((Integer)vRevisionCurrent).intValue()
          : true;
        // Same as above except with object ID and it's not present in all setups
        Object vIdNew = bHasIdIndex ? vmdNew.getByName("ID") : null;
        Object vIdCurrent = bHasIdIndex ? vmdCurrent.getByName("ID") : null;
        boolean bIdIsGreater =
          (vIdNew != null) && (vIdCurrent != null)
          ? (((Integer)vIdNew).intValue() > ((Integer)vIdCurrent).intValue())
          : true;
        boolean idIsEqual =
          (vIdNew != null) && (vIdCurrent != null)
          ? (((Integer)vIdNew).intValue() == ((Integer)vIdCurrent).intValue())
          : true;

        /*
        * if( The id is newer, or it's the same but the revision is newer)
        *   take the new value
        * else
        *   keep the old one
        */
        for (int ii=0; ii<nSize; ++ii)
        {
          if (vmdNew.hasValue(ii))
          {
            if (vmdCurrent.hasValue(ii))
            {
              // A changed value stores and marks dirty whether or not MPX is available.
              if (!Property.areValuesEqual(vmdNew.get(ii), vmdCurrent.get(ii)))
              {
                bStore = true;
                bDirty = true;
              }
            }
            else
            {
              bStore = true;
              // A property cached for the first time is always stored, but it marks the entry
              // dirty only when MPX is not available.
              if (!bMPXAvailable)
                bDirty = true;
            }
          }
          else if (vmdCurrent.hasValue(ii))
          {
            if(bMPXAvailable)
            {
              // Under MPX, a value the new data lacks is copied over from the cached copy only
              // when the new data has a greater ID, or the same ID and a greater revision number.
              // Otherwise the new data is stored without it. A missing ID or revision value on
              // either side counts as both greater and equal, so in that case the value is copied
              // over.
              if(bIdIsGreater || (idIsEqual && bRevisionNumberIsGreater))
                vmdNew.put(ii, vmdCurrent.get(ii));
            }
            else
            {
              bStore = true;
              bDirty = true;
            }
          }
        }
      }
      else
        bStore = true;

      // bDirty is only ever set when a cached copy exists. The old copy is marked dirty and its
      // object-ID mapping is dropped before replacement, since its object ID may differ from the
      // new data's. Line 308 then adds the mapping for the new data.
      if (bDirty)
      {
        vmdCurrent.setDirty(true); // So set in Super does actual overwrite.
        removeViewMemberIDForObjectID(vmdCurrent);
      }
      if (bStore)
      {
        if ((vmdCurrent != null) && !bDirty)
          vmdCurrent.setDirty(true); // So set in Super does actual overwrite.
        m_contents.put(key, vmdNew);
        setModified(); // Notify consumers that we changed.
        vmdNew.setDirty(false); // This was not dirty we just stored it.
        addViewMemberIDForObjectID(vmdNew);
        vmdCurrent = vmdNew;
      }
      else if (vmdCurrent != null)
        vmdCurrent.setDirty(false); // Since we didn't store vmdNew, we noticed that this cached version was not dirty.
    }
    return vmdCurrent; // Return what user actually wants
  }

  public Cacheable[] fetch(Object context, int[] fetchIDs)
  {
    Repository rep = (Repository)context;
    View view = rep.getView();
    Type typeObj= view.getServer().typeForName(getTypeName());
    BitSet bits = rep.getBits();
    // The listener is registered only for this fetch so end() can record its throughput. The
    // finally block removes it even when the fetch throws.
    NetMonitor.addServerCommandListener(this);
    try
    {
      return ViewMember_Cmd_GetData.fetch(view, typeObj, fetchIDs, bits);
    }
    finally
    {
      NetMonitor.removeServerCommandListener(this);
    }
  }

  public void start(ServerCommandEvent event)
  {
  }

  public void end(ServerCommandEvent event)
  {
    // Only command ID 2002 with a known server is tracked.
    if ((event.getServer() != null) && (event.getCommandID() == 2002))
    {
      event.getServer().getThroughputTracker().track("fetch", event.getBytesReceived(), event.getCommandTime());
    }
  }

  public void error(ServerCommandEvent event)
  {
  }

  public void updateCachedObject(Object context, CacheRef cacheRef, Cacheable newContents)
  {
    // At this point the cache ref has the old properties and does NOT contain
    // new properties in the cached contents. Cloned object is used to
    // supply old properties to the listener.

    EventListener listener = ((Repository)context).getListener();
    ViewMember vmCacheRef = (ViewMember)cacheRef;
    ViewMember vmOldContents = null;

    // The copy must be taken before super.updateCachedObject overwrites the cached properties. It
    // is made only when there is a listener to receive it.
    if (listener != null)
      vmOldContents = vmCacheRef.copyViewMember(COPY_NO_POPULATE);

    super.updateCachedObject(context, cacheRef, newContents);

    // At this point cached view member has been updated from fetch to
    // match contents of newContents

    if (listener != null)
      onChanged(vmOldContents, vmCacheRef, listener);
  }

  protected void onChanged(ViewMember vmOldContents, ViewMember vmCacheRef, EventListener listener)
  {
    // Listeners of any other type receive nothing.
    if(listener instanceof ViewMemberUpdateListener)
    {
      ViewMemberUpdateEvent event = new ViewMemberUpdateEvent(vmOldContents, vmCacheRef);
      ((ViewMemberUpdateListener)listener).changed(event);
    }
  }

  public synchronized void discard(int id)
  {
    /*
    * The discard method should work even if the underlying property of the
    * object changes, but just in case, first remove it from the hash.
    * We have this fix for ViewMember only, we do not expect this in other
    * cases since we do not expect objectID changes, unlike in ViewMember,
    * where it actually happens for example when the item is checkedIn to a different
    * folder.
    */
    ViewMember_Data vmd = (ViewMember_Data)getCached(id);
    // The mapping is removed using the object ID still held in the cached data. An ID that is not
    // cached does nothing.
    if(vmd != null)
    {
      removeViewMemberIDForObjectID(vmd);
      super.discard(id);
    }
  }

  public synchronized void discardAll()
  {
    super.discardAll();
    // Cleared together with the contents so the table lists no view member that is no longer
    // cached.
    m_ObjectIDsToViewMemberIDs.clear();
  }

  synchronized BitSet getBitsForPropertyNames(Type typeObj, String[] aPropertyNames)
  {
    refreshTypeInfo(typeObj);
    return getBitsForPropertyNames(aPropertyNames);
  }

  private void refreshTypeInfo(Type typeObj)
  {
    int nClassID = typeObj.getClassID();
    // This cache serves one type class, and a Type with another class ID is an internal error.
    if (nClassID != getTypeData().getID())
      Assert.internalError("ViewMember_Cache.refreshTypeInfo(), typeClassID=" + nClassID + ", getTypeData().getID()=" + getTypeData().getID());
    int nCacheableProperties = typeObj.getCacheablePropertyCount();
    // The cacheable property count is the only change signal. The tables are rebuilt only when it
    // differs from the last count seen, which starts at -1.
    if (m_nCacheableProperties != nCacheableProperties)
    {
      m_nCacheableProperties = nCacheableProperties;
      Property[] aProperties = typeObj.getProperties();
      for (int ii=0; ii<aProperties.length; ++ii)
      {
        Property p = aProperties[ii];
        m_PidToIsRevisionIndependent.put(new Integer(p.getID()), new Boolean(p.isRevisionIndependent()));
        BitSet bits = new BitSet( m_nCacheableProperties);
        setBitsForProperty(bits, p);
        m_PropertyNamesToBitSets.put( p.getName(), bits);
      }
      REVISION_NUMBER = "RevisionNumber";
      OBJECT_ID_INDEX = typeObj.indexForName( "ID");
      REVISION_NUMBER_INDEX = typeObj.indexForName( REVISION_NUMBER);
      CONFIGURATION_TIME_INDEX = typeObj.indexForName( "ConfigurationTime");
    }
  }

  private BitSet getBitsForPropertyNames(String[] aPropertyNames)
  {
    BitSet bits = new BitSet( m_nCacheableProperties);
    // An empty name array means the same as null: bits 0 to m_nCacheableProperties-1 are all set.
    if ((aPropertyNames != null) && (aPropertyNames.length == 0))
      aPropertyNames = null;
    if (aPropertyNames != null)
    {
      // Names with no stored bit set are ignored. ID is always added, and RevisionNumber and
      // ConfigurationTime are added when the type has them, since set() and the MPX handlers read
      // these. OBJECT_ID_INDEX must not be -1 here, because BitSet.set throws on a negative index.
      // Example: names mapping to bit 5, with ID at 0 and RevisionNumber at 2, give {0, 2, 5}.
      for (int ii=0; ii<aPropertyNames.length; ++ii)
      {
        BitSet bitsTmp = (BitSet)m_PropertyNamesToBitSets.get(aPropertyNames[ii]);
        if (bitsTmp != null)
          bits.or(bitsTmp);
      }
      // The following are required properties
      bits.set( OBJECT_ID_INDEX);
      if (REVISION_NUMBER_INDEX >= 0)
        bits.set( REVISION_NUMBER_INDEX);
      if (CONFIGURATION_TIME_INDEX >= 0)
        bits.set( CONFIGURATION_TIME_INDEX);
    }
    else
    {
      for (int ii=0; ii<m_nCacheableProperties; ++ii)
        bits.set( ii);
    }

    return bits;
  }

  private void setBitsForProperty(BitSet bits, Property property)
  {
    // A client-calculated property maps to the union of its dependents' bits, found recursively,
    // rather than to its own cache index. For dependents at cache indexes 3 and 7 the result is
    // {3, 7}. A property with a negative cache index adds nothing.
    if (property.isClientCalculated())
    {
      Property[] aDependents = property.getDependentProperties();
      for (int ii=0; ii<aDependents.length; ++ii)
        setBitsForProperty(bits, aDependents[ii]);
    }
    else
    {
      int nIndex = property.getCacheIndex();
      if (nIndex >= 0)
        bits.set(nIndex);
    }
  }

  /**
   * True when every bit of bits below m_nCacheableProperties is also set in bitsAnother. A null
   * bitsAnother gives true only for a null bits.
   */
  boolean isSubsetOf(BitSet bits, BitSet bitsAnother)
  {
    if (bitsAnother != null)
    {
      for (int ii=0; ii<m_nCacheableProperties; ++ii)
      {
        if (bits.get(ii) && !bitsAnother.get(ii))
          return false;
      }
      return true;
    }
    else
      return bits == null;
  }

  /**
   * Returns null when no view member of the object is indexed.
   */
  public int[] getViewMemberIDsForObjectID(int objectID)
  {
    return (int[])m_ObjectIDsToViewMemberIDs.get(new Integer(objectID));
  }

  private void addViewMemberIDForObjectID(ViewMember_Data vmd)
  {
    if (vmd != null)
    {
      int viewMemberID = getViewMemberID(vmd);
      int objectID = getObjectID(vmd);
      addViewMemberIDForObjectID(viewMemberID, objectID);
    }
  }

  private synchronized void addViewMemberIDForObjectID(int viewMemberID, int objectID)
  {
    // -1 means the data has no cached object ID, so it is not indexed. A view member ID already
    // listed is not added twice.
    if (objectID != -1)
    {
      int[] ids = getViewMemberIDsForObjectID(objectID);
      int idx = findViewMemberID(viewMemberID, ids);
      if (idx < 0)
      {
        // This class never changes an ID array in place; it always builds a new one. For example,
        // [10, 11] plus 12 becomes a new [10, 11, 12], so an array a caller is looping over stays
        // intact.
        int[] tmpIDs = null;
        if (ids != null)
        {
          tmpIDs = new int[ids.length + 1];
          System.arraycopy(ids, 0, tmpIDs, 0, ids.length);
          tmpIDs[ids.length] = viewMemberID;
        }
        else
          // No array, so allocate one
          tmpIDs = new int[]{viewMemberID};
        m_ObjectIDsToViewMemberIDs.put(new Integer(objectID), tmpIDs);
      }
    }
  }

  private void removeViewMemberIDForObjectID(ViewMember_Data vmd)
  {
    if (vmd != null)
    {
      int viewMemberID = getViewMemberID(vmd);
      int objectID = getObjectID(vmd);
      removeViewMemberIDForObjectID(viewMemberID, objectID);
    }
  }

  private synchronized void removeViewMemberIDForObjectID(int viewMemberID, int objectID)
  {
    int[] ids = getViewMemberIDsForObjectID(objectID);
    int idx = findViewMemberID(viewMemberID, ids);
    // A pair that is not listed is ignored. Removing 11 from [10, 11, 12] stores a new [10, 12].
    // Removing the last ID removes the object's key.
    if (idx >= 0)
    {
      // If there are more view members for this object,
      // then shrink the value array
      if (ids.length > 1)
      {
        int[] tmpIDs = new int[ids.length-1];
        System.arraycopy(ids, 0, tmpIDs, 0, idx);
        System.arraycopy(ids, idx + 1, tmpIDs, idx, ids.length - idx - 1);
        m_ObjectIDsToViewMemberIDs.put(new Integer(objectID), tmpIDs);
      }
      else
      {
        // No more view members for this object, so remove it's entry from
        // the hash table.
        m_ObjectIDsToViewMemberIDs.remove(new Integer(objectID));
      }
    }
  }

  private static int findViewMemberID(int viewMemberID, int[] ids)
  {
    if (ids != null)
    {
      for (int ii=0; ii<ids.length; ++ii)
      {
        if (ids[ii] == viewMemberID)
          return ii;
      }
      return -1;
    }
    else
      return -1;
  }

  int getViewMemberID(ViewMember_Data vmd)
  {
    return vmd.getID();
  }

  int getObjectID(ViewMember_Data vmd)
  {
    Integer I = (Integer)vmd.get(OBJECT_ID_INDEX);
    if (I != null)
      return I.intValue();
    else
      return -1;
  }

  /**
  * This is valid only when the CONFIGURATION_TIME is part of this type.
  **/
  DateTime getConfigurationTime(ViewMember_Data vmd)
  {
    if (CONFIGURATION_TIME_INDEX < 0)
      Assert.internalError("ViewMember_Cache.getConfigurationTime(), CONFIGURATION_TIME_INDE=" + CONFIGURATION_TIME_INDEX);
    return (DateTime)vmd.get(CONFIGURATION_TIME_INDEX);
  }

  int getRevisionNumber(ViewMember_Data vmd)
  {
    Integer I = (Integer)vmd.get(REVISION_NUMBER_INDEX);
    if (I != null)
      return I.intValue();
    else
      return -1;
  }

  int getRevisionNumber(MPXPropertiesEvent event)
  {
    // REVISION_NUMBER stays null until refreshTypeInfo has run.
    Integer I = (Integer)event.getValue(REVISION_NUMBER);
    if (I != null)
      return I.intValue();
    else
      return -1;
  }

  // Not used. We don't want to fetchAll for view members, just populate
  public int[] fetchAllIDs(Object cx)
  {
    Assert.internalError("ViewMember_Cache.fetchAllIDs()");
    return new int[0];
  }

  public CacheRef newCacheRef(Object cx, Cacheable contents)
  {
    Assert.internalError("ViewMember_Cache.newCacheRef()");
    return null;
  }

  /*
  * Dispatch an MPX object event by its verb; any other verb marks the object dirty.
  */

  synchronized void handleMPXObjectEvent(MPXObjectEvent e)
  {
    String verb = e.getEventVerb();
    // "New" is accepted but changes nothing. Any verb other than the three listed marks the object
    // dirty.
    if( verb.equals( "New"))
      OnObjectAdded( e);
    else if( verb.equals( "Modify"))
      OnObjectChanged( e);
    else if( verb.equals( "ModifyRevision"))
      OnObjectRevisionChanged( e);
    else
    {
      int objectID = e.getObjectID();
      //  *** SOME THINGS TO LOOK INTO
      /*
      * Consider supporting the following old-MPX events:
      *
      * ARCHIVE
      * CREATE_FOLDER
      * CREATE_ITEM
      * FORCE_DELETE
      * MODIFY_NOTIFY
      * MODIFY_NOTIFIED
      * MODIFY_PROMOTION
      * PURGE
      */
      setObjectDirty( objectID);
    }
  }

  public void OnObjectAdded(MPXObjectEvent e)
  {

  }

  public void OnObjectChanged(MPXObjectEvent e)
  {
    // Here I have:
    //    Objects id
    //
    int objectID = e.getObjectID();
    // Without a ConfigurationTime property the rule below cannot be applied, so every view member
    // of the object is marked dirty and marshalers are sent null data.
    if (CONFIGURATION_TIME_INDEX < 0)
    {
      setAllViewMembersDirty(objectID);
      return;
    }
    try
    {
      int[] viewMemberIDs = getViewMemberIDsForObjectID( objectID);
      if ((viewMemberIDs == null) || (viewMemberIDs.length<=0))
        return;

      for (int ii=0; ii<viewMemberIDs.length; ++ii)
      {
        int viewMemberID = viewMemberIDs[ii];

        /*
        * Runtime problems from the property query only mark this view member dirty.
        */
        try
        {
          ViewMember_Data vmd = (ViewMember_Data)getCached( viewMemberID);
          if( vmd != null)
          {
            // The object-ID table can lag behind the cache, so the cached entry's own object ID is
            // checked again.
            if( getObjectID( vmd) == objectID)
            {
              DateTime configTime = getConfigurationTime( vmd);
              // A null or zero configuration time lets the event update every property. Any other
              // configuration time limits the update to revision-independent properties.
              boolean bRevisionIndependent = (configTime == null) || (configTime.toOATime() == 0);
              updateCachedProperties( viewMemberID, e, !bRevisionIndependent);
            }
          }
        }
        catch (RuntimeException ex)
        {
          // A failure for one view member only marks that member dirty. A failure outside the loop
          // marks every member of the object dirty.
          setViewMemberDirty(viewMemberID);
        }
        catch (Exception ex2)
        {
          setViewMemberDirty(viewMemberID);
        }
      }
    }
    catch (RuntimeException ex)
    {
      setAllViewMembersDirty(objectID);
    }
    catch (Exception ex2)
    {
      setAllViewMembersDirty(objectID);
    }
  }

  public void OnObjectRevisionChanged(MPXObjectEvent e)
  {
    // Here I have:
    //    Objects id
    //    Revision Number
    //
    int objectID = e.getObjectID();
    try
    {
      int[] viewMemberIDs = getViewMemberIDsForObjectID( objectID);
      if ((viewMemberIDs == null) || (viewMemberIDs.length<=0))
        return;

      int revisionNumber = getRevisionNumber( e);
      for (int ii=0; ii<viewMemberIDs.length; ++ii)
      {
        int viewMemberID = viewMemberIDs[ii];

        /*
        * Runtime problems from property can mess us up.
        */
        try
        {
          ViewMember_Data vmd = (ViewMember_Data)getCached( viewMemberID);

          if (vmd != null)
          {
            int viewMemberObjectID = getObjectID( vmd);
            int viewMemberRevNum = getRevisionNumber( vmd);

            // Only view members at exactly the event's revision take its properties. -1 stands for
            // a missing revision number, so two missing values also match.
            if( (viewMemberObjectID == objectID) && (viewMemberRevNum == revisionNumber))
            {
              // This view member is relevant to the MPX event.
              updateCachedProperties( viewMemberID, e, false);
            }
          }
        }
        catch (RuntimeException ex)
        {
          setViewMemberDirty(viewMemberID);
        }
        catch (Exception ex2)
        {
          setViewMemberDirty(viewMemberID);
        }
      }
    }
    catch (RuntimeException ex)
    {
      setAllViewMembersDirty(objectID);
    }
    catch (Exception ex2)
    {
      setAllViewMembersDirty(objectID);
    }
  }

  void setAllViewMembersDirty(int objectID)
  {
    int[] viewMemberIDs = getViewMemberIDsForObjectID( objectID);
    if( viewMemberIDs != null)
    {
      for (int ii=0; ii<viewMemberIDs.length; ++ii)
      {
        int id = viewMemberIDs[ii];
        setViewMemberDirty( id);
        // Marshalers receive null data for members that were only marked dirty.
        onViewMemberEvent( id, null);
      }
    }
  }

  public void updateCachedProperties(int viewMemberID, MPXPropertiesEvent e, boolean bRevisionIndependentOnly)
  {
    //
    // Need to construct the ViewMember_Data based on old one and what is
    // in the event. However, the old one could be dirty. And, the event
    // could contain properties for revision independent properties that
    // should not be stored.
    //
    // We can just create a new ViewMember_Data because nothing should
    // be in it at this point, store the properties from the event, then
    // merge in the old one if it is not dirty, then put it in the cache.
    // This way, the old object if it's not dirty really wins for all properties.
    //
    Type_Data typeData = getTypeData();
    ViewMember_Data vmd = new ViewMember_Data(viewMemberID, typeData);
    Enumeration eProperties = e.getPropertyIDs();

    Type_CacheManager typeMgr = getServerCacheManager().getTypeCacheManager(typeData.getID());
    while (eProperties.hasMoreElements())
    {
      Integer pid = (Integer)eProperties.nextElement();

      // There are cases where we have NOT fetched revision dependent properties, but we still get MPX
      // events about the revision dependent properties.  In this case, the event should be ignored.
      if (bRevisionIndependentOnly && !isRevisionIndependent(pid))
        continue;

      int pid_i = pid.intValue();
      Object oValue = e.getValue(pid);
      Property prop = typeMgr.propertyForPID(pid_i);

      // For multi-enumeration, oValue is s String! The Property.toValue
      // will handle this for us. Note: In order for toValue to work, it
      // must have the property value types set. The Type_Data returned from
      // getTypeData will have the property value types after the server
      // commands have been executed, so just make sure that you do not
      // call getTypeData before a valid server exists.
      if (prop != null )
        oValue = prop.toValue(oValue);

      int nIndex = typeData.indexForPid(pid_i);
      if (nIndex >= 0)
      {
        // Only cache if the event belongs to the type of object in our cache.
        // Here, the name check is to prevent calling of Property.getCacheIndex().  It's
        // a longish operation that doesn't cache the results, and this method is called
        // a lot!
        if (m_supportsLockItemsAtViewTipConfiguration || !prop.getName().equals("ConfigurationTime"))
          vmd.put( nIndex, oValue);
      }
    }
    // The dirty flag is read before set(), because set() clears the dirty flag on whichever copy
    // it keeps. Line 865 restores the flag only when set() kept the cached copy instead of storing
    // vmd.
    ViewMember_Data dupVMD = (ViewMember_Data)m_contents.get(new Integer(vmd.getID()));
    boolean bDirtyFlag = dupVMD == null ? false : dupVMD.isDirty();

    // Put in cache and get back what user actually wants. They may
    // have a different read only vs readwrite version of the view member.
    //
    // Note, after we set. We could let dirty if was set, but might as well
    // clear all non-altered ones that match exactly - Contents will still be dirty.
    // This will stop user from doing unnecessary getup commands.
    ViewMember_Data storedVMD =  (ViewMember_Data)set(vmd);
    if ((dupVMD != null)&& ( dupVMD == storedVMD))
      storedVMD.setDirty(bDirtyFlag);
    onViewMemberEvent( viewMemberID, vmd);
  }

  /**
  * RevisionIndependent is a property value that is cached, and doesn't ever change, so we can use this as a cache!
  **/
  private boolean isRevisionIndependent(Integer nPropertyID)
  {
    Boolean b = (Boolean)m_PidToIsRevisionIndependent.get(nPropertyID);
    if (b == null)
      return false;
    return b.booleanValue();
  }

  public void setViewMemberDirty(int id)
  {
    ViewMember_Data vmd = (ViewMember_Data)getCached(id);
    if (vmd != null)
      vmd.setDirty( true);
  }

  private void onViewMemberEvent(final int vmID, final ViewMember_Data vmd)
  {
    final MPXEventQueue[] eventQueues = getEventQueues();
    for (int ii=0; ii<eventQueues.length; ++ii)
    {
      final MPXEventQueue queue = eventQueues[ii];
      // One runnable is posted per queue, and each delivers only to the marshalers bound to that
      // queue.
      queue.postEvent(new Runnable()
      {
        public void run()
        {
          invokeMPXViewMemberEventMarshalers(queue, vmID, vmd);
        }
      });
    }
  }

  private MPXEventQueue[] getEventQueues()
  {
    return m_mgr.getServerCacheManager().getEventQueues();
  }

  protected void invokeMPXViewMemberEventMarshalers(MPXEventQueue queue, int vmID, ViewMember_Data vmd)
  {
    // Dispatch holds the same lock as add and remove, so the marshaler list cannot change during
    // iteration.
    synchronized (m_MPXViewMemberEventMarshalers)
    {
      Enumeration e = m_MPXViewMemberEventMarshalers.elements();
      while (e.hasMoreElements())
      {
        MPXViewMemberEvent_Marshaler marshaler = (MPXViewMemberEvent_Marshaler)e.nextElement();
        if (marshaler.getEventQueue() == queue)
        {
          marshaler.handleMPXViewMemberEvent(vmID, vmd );
        }
      }
    }
  }

  public void addMPXViewMemberEventMarshaler(MPXViewMemberEvent_Marshaler marshaler)
  {
    synchronized (m_MPXViewMemberEventMarshalers)
    {
      m_MPXViewMemberEventMarshalers.addElement(marshaler);
    }
  }

  public void removeMPXViewMemberEventMarshaler(MPXViewMemberEvent_Marshaler marshaler)
  {
    synchronized (m_MPXViewMemberEventMarshalers)
    {
      m_MPXViewMemberEventMarshalers.removeElement(marshaler);
    }
  }

  public void dump()
  {
    System.out.println("----------------------------------------------------");
    System.out.println( getTypeData().getName() + " ViewMember_Cache #" + System.identityHashCode(this) + ":");
    super.dump();
    System.out.println("----------------------------------------------------");
  }

  static class Repository
  {
    private View          m_view      = null;
    private BitSet        m_bits      = null;
    private boolean       m_bRefresh  = false;
    private EventListener m_listener  = null;

    public Repository(View view, BitSet bits, boolean bRefresh, EventListener listener)
    {
      m_view      = view;
      m_bits      = bits;
      m_bRefresh  = bRefresh;
      m_listener  = listener;
    }

    public View getView()
    {
      return m_view;
    }

    public BitSet getBits()
    {
      return m_bits;
    }

    public boolean isRefresh()
    {
      return m_bRefresh;
    }

    public EventListener getListener()
    {
      return m_listener;
    }
  }

}
