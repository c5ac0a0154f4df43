package com.cylavan;

import com.cylavan.events.ViewMemberUpdateEvent;
import com.cylavan.events.ViewMemberUpdateListener;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import java.util.BitSet;
import java.util.EventListener;
import java.util.Hashtable;

public abstract class ViewMember
   extends VersionedObject implements LockableObject, ISecurable
{
   static class ViewMember_Cache extends TypedResource_Cache
   {

      String               REVISION_NUMBER  ;

      ViewMember_CacheManager m_mgr         ;
      int                  m_nCacheableProperties;

      int                  OBJECT_ID_INDEX         ;
      int                  REVISION_NUMBER_INDEX   ;
      int                  CONFIGURATION_TIME_INDEX;

      Hashtable            m_ObjectIDsToViewMemberIDs;
      Hashtable            m_PropertyNamesToBitSets  ;
      Hashtable            m_PidToIsRevisionIndependent;

      private boolean      m_supportsLockItemsAtViewTipConfiguration;

      protected Hashtable  m_MPXViewMemberEventMarshalers = new Hashtable();

      private static final class RunnableEx
         implements Runnable
      {
         private final MPXEventQueue   q;
         private final int             vmID;
         private final ViewMember_Data data;
         private final ViewMember_Cache m_cache;

         private RunnableEx(
            ViewMember_Cache m_cache,
            MPXEventQueue   q,
            int             vmID,
            ViewMember_Data data
            )
         {
            // The data reference is captured when the event is posted and delivered unchanged when
            // the queue runs it.
            this.q    = q;
            this.vmID = vmID;
            this.data = data;
            this.m_cache = m_cache;
         }

         public void run()
         {
            m_cache.invokeMPXViewMemberEventMarshalers(q,vmID,data);
         }
      }

      ///////////////////////////////////////////////////////////////////////
      //
      // EventNotifier
      //
      ///////////////////////////////////////////////////////////////////////
      protected void onChanged(ViewMember Old, ViewMember New, EventListener listener)
      {
         // Listeners that are not ViewMemberUpdateListener are ignored.
         if (listener instanceof ViewMemberUpdateListener)
         {
            ViewMemberUpdateEvent e = new ViewMemberUpdateEvent(Old, New);
            ((ViewMemberUpdateListener)listener).changed(e);
         }
      }

      ///////////////////////////////////////////////////////////////////////
      //
      // ClientCache
      //
      ///////////////////////////////////////////////////////////////////////
      public void discard(int id)
      {
         ViewMember_Data vmdata = (ViewMember_Data)getCached(id);
         if (vmdata != null)
         {
            // The mapping is updated from the data read before super.discard, while that data is
            // still at hand; IDs that are not cached leave both the cache and the mapping
            // untouched.
            removeViewMemberIDForObjectID(vmdata);
            super.discard(id);
         }
      }
      
      public void discardAll()
      {
         super.discardAll();
         
         // With every entry gone, the object-to-view-member map is replaced rather than cleared
         // entry by entry.
         m_ObjectIDsToViewMemberIDs = new Hashtable();
      }

      //------------------------------------------------------------------------
      //
      // Cacheable properties and property-name/bit-set mapping
      //
      //------------------------------------------------------------------------
      BitSet getBitsForPropertyNames(com.cylavan.Type type, String[] propertyNames)
      {
         refreshTypeInfo( type );
         return getBitsForPropertyNames(propertyNames);
      }

      private void refreshTypeInfo(com.cylavan.Type type)
      {
         BitSet bits;

         int typeClassID = type.getClassID();
         if (typeClassID != getTypeData().getID())
            Assert.internalError("ViewMember_Cache.refreshTypeInfo(), typeClassID="+typeClassID+", getTypeData().getID()="+getTypeData().getID());


         int nCacheableProperties = type.getCacheablePropertyCount();
         int ID_INDEX = type.indexForName( "ID" );

         // -1 marks a cache whose type info has not been read yet.
         if ( m_nCacheableProperties == -1 || ( m_nCacheableProperties < nCacheableProperties && ID_INDEX > -1 ) )
         {
            
            m_nCacheableProperties = nCacheableProperties;

            // Runs on the first call, or again when the type reports more cacheable properties
            // than before and has an "ID" property; otherwise the maps built last time are kept as
            // they are.
            Property[] properties = (Property[]) type.getProperties().toArray( new Property[0] );

            for ( int i = 0; i < properties.length; i++ )
            {
               Property property = properties[ i ];
               // Records per property id whether it is revision independent; OnObjectChanged uses
               // this to filter incoming values.
               m_PidToIsRevisionIndependent.put(Variant.toInteger(property.getID()),Variant.toBoolean(property.isRevisionIndependent()));
               bits = new BitSet( m_nCacheableProperties );
               setBitsForProperty( bits, property );
               // Each property name maps to the cache slots needed to hold it, so a name list can
               // be turned into one bit set by OR-ing these.
               m_PropertyNamesToBitSets.put( Variant.toString( property.getName() ), bits );
            }

            REVISION_NUMBER          = "RevisionNumber";
            OBJECT_ID_INDEX          = ( ID_INDEX != -1 ) ? ID_INDEX : type.indexForName( "ID" );
            REVISION_NUMBER_INDEX    = type.indexForName( "RevisionNumber"    );
            CONFIGURATION_TIME_INDEX = type.indexForName( "ConfigurationTime" );
         }
      }

      private BitSet getBitsForPropertyNames(String[] propertyNames)
      {
         // Returns null until type info is loaded or when the type has no object ID slot, since no
         // usable bit set can be built then.
         if (m_nCacheableProperties == -1 || OBJECT_ID_INDEX == -1)
            return null;

         BitSet bits = new BitSet( m_nCacheableProperties );

         // An empty name array is treated like null, meaning all cacheable properties.
         if ( propertyNames != null && propertyNames.length == 0 )
            propertyNames = null;

         if ( propertyNames != null )
         {
            for ( int i = 0; i < propertyNames.length; i++ )
            {
               // Names with no mapping are skipped rather than rejected.
               BitSet pbits = (BitSet) m_PropertyNamesToBitSets.get( propertyNames[ i ] );
               if ( pbits != null )
                  bits.or( pbits );
            }
            // The ID, revision number and configuration time slots are always requested, because
            // getObjectID, getRevisionNumber and getConfigurationTime read them to match incoming
            // events to cached entries.
            bits.set( OBJECT_ID_INDEX );
            if ( REVISION_NUMBER_INDEX >= 0 )
               bits.set( REVISION_NUMBER_INDEX );
            if( CONFIGURATION_TIME_INDEX >= 0)
               bits.set (CONFIGURATION_TIME_INDEX);

         }
         else // request for all properties has been specified
            for ( int i = 0; i < m_nCacheableProperties; i++ )
               bits.set( i );

         return bits;
      }

      /**
       * Sets the cache slot of a stored property, or for a client-calculated property the slots of
       * all its dependents, recursively; a negative cache index means the property has no slot.
       */
      private void setBitsForProperty(BitSet bits, Property property)
      {
         if ( !property.isClientCalculated() )
         {
            int cacheIndex = property.getCacheIndex();
            if ( cacheIndex >= 0 )
               bits.set( cacheIndex );
         }
         else
         {
            Property[] dependents = property.getMyDependents();
            for ( int i = 0; i < dependents.length; i++ )
               setBitsForProperty( bits, dependents[ i ] );
         }
      }

      /**
       * Only the first m_nCacheableProperties bits are compared. A null B counts as "everything",
       * so only a null A is its subset.
       */
      boolean isSubsetOf(BitSet A, BitSet B)
      {
         if (B != null)
         {
            for (int i = 0; i < m_nCacheableProperties; i++)
               if (A.get(i) && !B.get(i))
                  return false;
            return true;
         }
         else
            return (A == null);
      }

      //------------------------------------------------------------------------
      //
      // ObjectID to ViewMemberID mapping
      //
      //------------------------------------------------------------------------
      public int[] getViewMemberIDsForObjectID(int objectID)
      {
         // Returns null when the object has no cached view members. The array is shared with the
         // map and must not be modified by callers.
         return (int[]) m_ObjectIDsToViewMemberIDs.get( new Integer( objectID ) );
      }

      private void addViewMemberIDForObjectID(ViewMember_Data vmdata)
      {
         if ( vmdata != null )
            addViewMemberIDForObjectID( getViewMemberID( vmdata ), getObjectID( vmdata ) );
      }

      /**
       * An objectID of -1 means the data carried no ID, so it is not mapped. A view member already
       * in the list is not added twice.
       */
      private void addViewMemberIDForObjectID(int viewMemberID, int objectID)
      {
         if ( objectID != -1 )
         {
            int[] viewMemberIDs = getViewMemberIDsForObjectID( objectID );
            int index = findViewMemberID( viewMemberID, viewMemberIDs );
            if ( index < 0 )
            {
               if ( viewMemberIDs != null )
               {
                  // A new array is built and put back instead of growing the old one, so arrays
                  // already handed out by getViewMemberIDsForObjectID never change under a caller.
                  int[] tmp = new int[ viewMemberIDs.length + 1 ];
                  System.arraycopy( viewMemberIDs, 0, tmp, 0, viewMemberIDs.length );
                  tmp[ viewMemberIDs.length ] = viewMemberID;
                  viewMemberIDs = tmp;
               }
               else
               {
                  viewMemberIDs = new int[ 1 ];
                  viewMemberIDs[ 0 ] = viewMemberID;
               }
               m_ObjectIDsToViewMemberIDs.put( Variant.toInteger( objectID ), viewMemberIDs );
            }
         }
      }

      private void removeViewMemberIDForObjectID(ViewMember_Data vmdata)
      {
         if ( vmdata != null )
            removeViewMemberIDForObjectID( getViewMemberID( vmdata ), getObjectID( vmdata ) );
      }

      /**
       * Copy-on-write like the add path: removing 7 at index 1 from {5, 7, 9} copies {5} and then
       * {9}, giving {5, 9}. The last remaining ID removes the whole key.
       */
      private void removeViewMemberIDForObjectID(int viewMemberID, int objectID)
      {
         int[] viewMemberIDs = getViewMemberIDsForObjectID( objectID );
         int index = findViewMemberID( viewMemberID, viewMemberIDs );
         if ( index >= 0 )
         {
            if ( viewMemberIDs.length > 1 )
            {
               int[] tmp = new int[ viewMemberIDs.length - 1 ];
               System.arraycopy( viewMemberIDs, 0, tmp, 0, index );
               System.arraycopy( viewMemberIDs, index + 1, tmp, index, viewMemberIDs.length - index - 1 );
               viewMemberIDs = tmp;
               m_ObjectIDsToViewMemberIDs.put( Variant.toInteger( objectID ), viewMemberIDs );
            }
            else
               m_ObjectIDsToViewMemberIDs.remove( new Integer( objectID ) );
         }
      }

      private static int findViewMemberID(int viewMemberID, int[] viewMemberIDs)
      {
         if ( viewMemberIDs != null )
         {
            for ( int i = 0; i < viewMemberIDs.length; i++ )
               if ( viewMemberIDs[ i ] == viewMemberID )
                  return i;
         }
         return -1;
      }

      //------------------------------------------------------------------------
      //
      // ViewMember_Data info
      //
      //------------------------------------------------------------------------
      int getViewMemberID(ViewMember_Data vmdata)
      {
         return vmdata.getID();
      }

      int getObjectID(ViewMember_Data vmdata)
      {
         // Returns -1 when the ID slot is empty, matching the "no object" value checked in
         // addViewMemberIDForObjectID.
         Integer objID = (Integer) vmdata.get( OBJECT_ID_INDEX );
         if (objID == null)
            objID = -1;
         
         return objID.intValue();
      }

      DateTime getConfigurationTime(ViewMember_Data vmdata)
      {
         if ( CONFIGURATION_TIME_INDEX < 0 )
            Assert.internalError("ViewMember_Cache.getConfigurationTime(), CONFIGURATION_TIME_INDE="+CONFIGURATION_TIME_INDEX);

         // May return null when the slot is empty; callers must check.
         DateTime objConfigTime = (DateTime) vmdata.get( CONFIGURATION_TIME_INDEX );

         return objConfigTime;
      }

      int getRevisionNumber(ViewMember_Data vmdata)
      {
         Integer revNum = (Integer) vmdata.get( REVISION_NUMBER_INDEX );
         if (revNum == null)
            revNum = -1;
         return revNum.intValue();
      }

      int getRevisionNumber(MPXEvent.MPXPropertiesEvent pe)
      {
         Integer revNum = (Integer) pe.getValue( REVISION_NUMBER );
         if (revNum == null)
            revNum = -1;
         return revNum.intValue();
      }

      ///////////////////////////////////////////////////////////////////////
      //
      // Code to handle MPX events
      //
      ///////////////////////////////////////////////////////////////////////
      public int[] fetchAllIDs(Object connection)
      {
         // should not get called...
         Assert.internalError("ViewMember_Cache.fetchAllIDs()");
         return new int[0];
      }

      public CacheRef newCacheRef(Object conection, Cacheable c)
      {
         // should not get called...
         Assert.internalError("ViewMember_Cache.newCacheRef()");
         return null;
      }
      
      synchronized void handleMPXObjectEvent(MPXEvent.MPXObjectEvent oe)
      {
         String eventVerb = oe.getEventVerb();

         // Any verb other than these three only marks the object dirty.
         if( eventVerb.equals("New") )
            OnObjectAdded( oe );
         else if( eventVerb.equals("Modify") )
            OnObjectChanged( oe );
         else if( eventVerb.equals("ModifyRevision") )
            OnObjectRevisionChanged( oe );
         else
         {
            int objID = oe.getObjectID();
            setObjectDirty(objID);
         }
      }

      synchronized void handleMPXSprintCapacityEvent(MPXEvent.MPXSprintCapacityEvent sce)
      {
         // Sprint capacity events are not accepted by this cache; the argument check always fails.
         Assert.argIsTrue( false, "" );
      }

      public void OnObjectAdded(MPXEvent.MPXObjectEvent oe)
      {
         // Nothing to do here
      }

      public void OnObjectChanged(MPXEvent.MPXObjectEvent oe)
      {
         int objectID = oe.getObjectID();

         // NOTE: if type does not support ConfigurationTime property, we cannot determine if the
         //       ViewMember_Data object derived for the "ViewMembers" of the specified item is
         //       still valid after these properties have been changed.
         //       Hence we need to set all these "ViewMembers" dirty.
         //
         if ( CONFIGURATION_TIME_INDEX < 0 )
         {
            setAllViewMembersDirty( objectID );
            return;
         }

         try
         {
            try
            {
               //
               // update cached properties on view-members (if any)
               //
               int viewMemberIDs[] = getViewMemberIDsForObjectID( objectID );
               if ( viewMemberIDs != null && viewMemberIDs.length > 0 )
               {
                  for ( int i = 0; i < viewMemberIDs.length; i++ )
                  {
                     int viewMemberID = viewMemberIDs[ i ];
                     // Inner catches make a failure on one view member mark only that entry dirty;
                     // the outer ones in this method mark every view member of the object dirty.
                     try
                     {
                        try
                        {
                           // get cached view-member item, if any...
                           //
                           ViewMember_Data vmdata = (ViewMember_Data) getCached( viewMemberID );

                           // The object ID is compared again because the mapping can hold a view
                           // member whose cached data now points at another object.
                           if ( vmdata != null && getObjectID( vmdata ) == objectID )
                           {
                              // determine whether or not to just update the revision-independent properties
                              //
                              DateTime objConfigTime = getConfigurationTime( vmdata );
                              // A configuration time that is set and not zero makes only
                              // revision-independent properties be taken from the event.
                              boolean b = objConfigTime != null && objConfigTime.toOATime() != 0;
                              boolean revisionIndependentOnly = b;

                              updateCachedProperties( viewMemberID, oe, revisionIndependentOnly );
                           }
                        }
                        catch ( RuntimeException e )
                        {
                           setViewMemberDirty( viewMemberID );
                        }
                     }
                     catch ( Exception e )
                     {
                        setViewMemberDirty( viewMemberID );
                     }
                  }
               }
            }
            catch ( RuntimeException e )
            {
               setAllViewMembersDirty( objectID );
            }
         }
         catch ( Exception e )
         {
            setAllViewMembersDirty( objectID );
         }
      }

      public void OnObjectRevisionChanged(MPXEvent.MPXObjectEvent oe)
      {
         int objectID = oe.getObjectID();

         try
         {
            try
            {
               //
               // update cached properties on view-members (if any)
               //
               int viewMemberIDs[] = getViewMemberIDsForObjectID( objectID );
               if ( viewMemberIDs != null && viewMemberIDs.length > 0 )
               {
                  // Only view members cached at this same revision take the event's values; others
                  // are left as they are.
                  int revIndex = getRevisionNumber( oe );

                  for ( int i = 0; i < viewMemberIDs.length; i++ )
                  {
                     int viewMemberID = viewMemberIDs[ i ];
                     try
                     {
                        try
                        {
                           // get cached view-member item, if any...
                           //
                           ViewMember_Data vmdata = (ViewMember_Data) getCached( viewMemberID );
                           if ( vmdata != null )
                           {

                              int vmObjectID = getObjectID( vmdata   );
                              int vmRevIndex = getRevisionNumber( vmdata );

                              if ( vmObjectID == objectID && vmRevIndex == revIndex )
                                 updateCachedProperties( viewMemberID, oe, false );
                           }
                        }
                        catch ( RuntimeException e )
                        {
                           setViewMemberDirty( viewMemberID );
                        }
                     }
                     catch ( Exception e )
                     {
                        setViewMemberDirty( viewMemberID );
                     }
                  }
               }
            }
            catch ( RuntimeException e )
            {
               setAllViewMembersDirty( objectID );
            }
         }
         catch ( Exception e )
         {
            setAllViewMembersDirty( objectID );
         }
      }

      void setAllViewMembersDirty(int objectID)
      {
         // set all view-member entries for the specified objectID dirty...
         //
         int viewMemberIDs[] = getViewMemberIDsForObjectID( objectID );
         if ( viewMemberIDs != null )
         {
            for ( int i = 0; i < viewMemberIDs.length; i++ )
            {
               int viewMemberID = viewMemberIDs[ i ];
               setViewMemberDirty( viewMemberID );
               // A null data argument tells marshalers the entry is dirty rather than carrying new
               // values.
               onViewMemberEvent( viewMemberID, null );
            }
         }
      }

      public void updateCachedProperties(int viewMemberID,
                                         MPXEvent.MPXPropertiesEvent pe,
                                         boolean revisionIndependentOnly)
      {
         //
         // Create new ViewMember_Data object for this view-member ID
         //
         com.cylavan.Type.MetaData typeData = getTypeData();
         // The new entry holds only the properties present in the event that pass the filters
         // below.
         ViewMember_Data vmdata = new ViewMember_Data( viewMemberID, typeData );

         Integer[] keys = pe.getPropertyIDs();

         Type_CacheManager mgr = getServerCacheManager().getTypeCacheManager(typeData.getID());

         for (int i = 0; i < keys.length; i++)
         {
            Integer pid = keys[i];
            
            int nPid = pid.intValue();

            if (!revisionIndependentOnly || isRevisionIndependent(pid))
            {
               Object oValue = pe.getValue(pid);
   
               Property prop = mgr.propertyForPID(pid);
               if (prop != null)
                  oValue = prop.toValue(oValue);
      
               // Property IDs with no slot in this type are dropped.
               int nIndex = typeData.indexForPid(nPid);
               if (nIndex >= 0)
               {
                  // skip the ConfigurationTime property unless items can be
                  // locked at the view tip configuration
                  //
                  if (m_supportsLockItemsAtViewTipConfiguration || !prop.getName().equals("ConfigurationTime"))
                     vmdata.put( nIndex, oValue );
               }
            }
         }
         
         ViewMember_Data oldData = (ViewMember_Data) m_contents.get( new Integer(vmdata.getID()) );
         boolean oldDataIsDirty  = (oldData == null) ? false : oldData.isDirty();
         
         // dirty flag is not set on incoming data, so don't overwrite the old value
         ViewMember_Data newData = (ViewMember_Data) set( vmdata );
         
         // set() may return the existing instance; when it does, the dirty state read beforehand
         // is put back.
         if ( (oldData == newData) && (oldData != null) )
           newData.setDirty( oldDataIsDirty );
         
         // Listeners get the data built from the event, not the instance returned by set().
         onViewMemberEvent( viewMemberID, vmdata );
      }

      private boolean isRevisionIndependent(Integer pid)
      {
         Boolean b = (Boolean) m_PidToIsRevisionIndependent.get( pid );
         return b == null ? false : b.booleanValue();
      }

      public void setViewMemberDirty(int viewMemberID)
      {
         ViewMember_Data vmdata = (ViewMember_Data) getCached( viewMemberID );
         if ( vmdata != null )
            vmdata.setDirty( true );
      }

      /**
       * One task is posted per server event queue; each task later reaches only the marshalers
       * bound to that queue.
       */
      private void onViewMemberEvent(int viewMemberID, ViewMember_Data vmdata)
      {
         MPXEventQueue queues[] = getEventQueues();
         for(int i=0; i < queues.length; i++)
         {
            final MPXEventQueue queue = queues[i];
            queue.postEvent(new RunnableEx(this,queue, viewMemberID, vmdata));
         }
      }

      private MPXEventQueue[] getEventQueues()
      {
         return m_mgr.getServerCacheManager().getEventQueues();
      }

      protected void invokeMPXViewMemberEventMarshalers(MPXEventQueue queue, int viewMemberID, ViewMember_Data vmdata)
      {
         // Keys are copied to an array first, so marshalers added or removed while dispatching do
         // not disturb this loop.
         Object[] marshalers = m_MPXViewMemberEventMarshalers.keySet().toArray();
         for(int i=0; i < marshalers.length; i++)
         {
            MPXViewMemberEvent_Marshaler marshaler = (MPXViewMemberEvent_Marshaler)marshalers[i];
            if(marshaler != null)
            {
               if(marshaler.getEventQueue() == queue)
                  marshaler.handleMPXViewMemberEvent(viewMemberID, vmdata);
            }
         }
      }

      void addMPXViewMemberEventMarshaler(MPXViewMemberEvent_Marshaler marshaler)
      {
         // The table is used as a set: each marshaler is both key and value.
         m_MPXViewMemberEventMarshalers.put(marshaler, marshaler);
      }
      
      void removeMPXViewMemberEventMarshaler(MPXViewMemberEvent_Marshaler marshaler)
      {
         m_MPXViewMemberEventMarshalers.remove(marshaler);
      }
      
      public void dump()
      {
         System.out.println("----------------------------------------------------");
         System.out.println(getTypeData().getName() + " " + "ViewMember_Cache" + " #" + System.identityHashCode(this) + ":");
         super.dump();
         System.out.println("----------------------------------------------------");
      }
   }
}
