/*
 * Keeps a global cache of Label_Data built from MPX label events and fills it on demand through
 * LabelMethods. handleMPXLabelEvent turns each event into a Label_Data, updates the cache
 * according to the event verb, and then posts one task to each event queue of the parent cache
 * manager. Each task passes the event to the registered marshalers that belong to that queue. A
 * single lock on the marshaler list covers registration, removal and dispatch, so the list cannot
 * change during a dispatch pass. newCacheRef wraps cached data as Label objects bound to the
 * repository's view.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Global cache of labels, updated from MPX label events which are also
 * forwarded to the registered label event marshalers.
 **/

public class Label_Cache
   extends SimpleGlobalCache
   implements MPXLabelEvent_Source
{
   /**
    * Bit masks tested against an event's Flags value; for example, flags 0x10000001 gives a build
    * label that is also a revision label and is not locked.
    */
   private final int LABEL_REVISION = 1;
   private final int LABEL_WORKFLOW = 0x10000000;
   private final int LABEL_LOCKED   = 0x20000000;

   /**
    * Property keys used to read values out of an MPXObjectEvent.
    */
   private String
      m_PROJECT_ID = "ProjectID",
      m_VIEW_ID = "ViewID",
      m_NAME = "Name",
      m_DESCRIPTION = "Description",
      m_MEMBER_ID = "MemberID",
      m_LABEL_TIME = "LabelTime",
      m_FLAGS = "Flags",
      m_DELETED_USER_ID = "DeletedUserID";

   private boolean DEBUGGING_ONLY = false;

   /**
    * Guarded by its own monitor, not the cache's, so dispatch on an event queue does not hold the
    * cache lock.
    */
   Vector m_MPXLabelEventMarshalers = new Vector();

   //----------------------------------------------------------------------------------
   // constructor
   //----------------------------------------------------------------------------------

   Label_Cache(Server_CacheManager mgr, int cacheType)
   {
      super(mgr,cacheType);


   } // Label_Cache(Server_CacheManager mgr, int cacheType)


   /**
    * Builds a complete Label_Data from the event's properties; the label time is used as both the
    * label time and the revision time.
    */
   private Label_Data getLabelData(MPXObjectEvent e)
   {
      Label_Data ld = new Label_Data();
      ld.setID(e.getObjectID());
      ld.setName((String)e.getValue(m_NAME));
      ld.setDescription((String)e.getValue(m_DESCRIPTION));
      DateTime dt = (DateTime)e.getValue(m_LABEL_TIME);
      ld.setTime(dt);
      ld.setRevisionTime(dt);
      int flags = ((Integer)e.getValue(m_FLAGS)).intValue();
      ld.setBuildLabel ((flags & LABEL_WORKFLOW) != 0);
      ld.setRevisionLabel((flags & LABEL_REVISION) != 0);
      ld.setLocked((flags & LABEL_LOCKED) != 0);

      Integer deletedUserID = (Integer)e.getValue(m_DELETED_USER_ID);
      // A DeletedUserID other than -1 marks the label deleted; a "Delete" verb marks it deleted
      // regardless of that value.
      boolean deleted = deletedUserID.intValue() != -1;
      String verb = e.getEventVerb();
      if(verb.equals("Delete"))
         deleted = true;
      ld.setDeleted(deleted);

      // Creation time and creating user are read only from "New" events.
      if(verb.equals("New"))
      {
         ld.setCreatedTime((DateTime)e.getValue("CreatedTime"));
         ld.setCreatedUserID((Integer)e.getValue("CreatedUserID"));
      }

      // Reset after all the setters so the new object starts with no fields marked as modified.
      ld.clearModifiedMask();

      return ld;
   }


   public synchronized void handleMPXLabelEvent(final MPXObjectEvent e)
   {
      final String verb = e.getEventVerb();
      final Label_Data ld = getLabelData(e);

      // Any verb other than New, Modify or Delete marks the whole cache dirty, because the change
      // cannot be applied entry by entry.
      if(verb.equals("New"))
         OnLabelAdded(e, ld);
      else
      if(verb.equals("Modify"))
         OnLabelChanged(e, ld);
      else
      if(verb.equals("Delete"))
         OnLabelDeleted(e, ld);
      else
         setAllDirty();

      // Marshalers run later, on their own queues, not on the thread that handled the event; every
      // queue receives its own task.
      MPXEventQueue[] eventQueues = getEventQueues();
      for(int i=0; i<eventQueues.length; i++)
      {
         final MPXEventQueue queue = eventQueues[i];
         queue.postEvent(new Runnable()
         {
            public void run()
            {
               invokeMPXLabelEventMarshalers(queue, e, ld);
            }
         });
      }

   } // public void handleMPXLabelEvent(MPXObjectEvent e)

   private void OnLabelAdded(MPXObjectEvent e, Label_Data ld)
   {
      set(ld);

   } // private void OnLabelAdded(MPXObjectEvent e, Label_Data ld)

   /**
    * A Modify event for a label that is not cached is dropped rather than added.
    */
   private void OnLabelChanged(final MPXObjectEvent e, final Label_Data ld)
   {
      Label_Data cached_data = (Label_Data)getCached(e.getObjectID());
      if (cached_data != null)
      {
         set(ld);

      } // if (cached_data != null)

   } // private void OnLabelChanged(MPXObjectEvent e, final Label_Data ld)

   private void OnLabelDeleted(MPXObjectEvent e, final Label_Data ld)
   {
      Label_Data cached_data = (Label_Data)getCached(e.getObjectID());
      if (cached_data != null)
         discard(e.getObjectID());

   } // private void OnLabelDeleted(MPXObjectEvent e, final Label_Data ld)

   //----------------------------------------------------------------------------------

   private MPXEventQueue[] getEventQueues()
   {
      return ((Server_CacheManager)getParent()).getEventQueues();

   } // private MPXEventQueue[] getEventQueues()

   //----------------------------------------------------------------------------------

   private void invokeMPXLabelEventMarshalers(MPXEventQueue queue, MPXObjectEvent e, Label_Data ld)
   {
      synchronized(m_MPXLabelEventMarshalers)
      {
         Enumeration enumeration = m_MPXLabelEventMarshalers.elements();
         while(enumeration.hasMoreElements())
         {
            MPXLabelEvent_Marshaler marshaler = (MPXLabelEvent_Marshaler)enumeration.nextElement();
            // A marshaler is called only from the queue it is registered with, so each marshaler
            // receives each event once.
            if(marshaler.getEventQueue() == queue)
               marshaler.handleMPXLabelEvent(e, ld);
         }
      }
   }

   //----------------------------------------------------------------------------------

   public void addMPXLabelEventMarshaler(MPXLabelEvent_Marshaler marshaler)
   {
      synchronized(m_MPXLabelEventMarshalers)
         {m_MPXLabelEventMarshalers.addElement(marshaler);}
   }
   public void removeMPXLabelEventMarshaler(MPXLabelEvent_Marshaler marshaler)
   {
      synchronized(m_MPXLabelEventMarshalers)
         {m_MPXLabelEventMarshalers.removeElement(marshaler);}
   }

   //------------------------------------------------------------------------------------------------------------------

   public Cacheable[] fetchAll(Object parent)
   {
      // Only a Label_Repository parent is accepted; any other type is reported and null is
      // returned.
      if(parent == null)
         Assert.internalError("Label_Cache.fetchAll(), repository=null");

      if(parent instanceof Label_Repository)
      {
         Label_Repository labRepos = (Label_Repository)parent;
         View v = labRepos.getView();
         int projectID = v.getProject().getID();
         int viewID = v.getID();
         // Item -1 with parent and latest labels included fetches every label of the repository's
         // view; deleted labels are included only if the repository asks for them.
         return new LabelMethods(v).getLabelsData(projectID, viewID, -1, true, true, labRepos.includeDeleted());
      }
      else
      {
         Assert.internalError("Label_Cache.fetchAll(), repository.getClass().getName()="+parent.getClass().getName());
         return null;
      }

   } // public Cacheable[] fetchAll(Object parent)

   public CacheRef newCacheRef(Object parent, Cacheable node)
   {
      Label_Repository repository = (Label_Repository)parent;
      return repository.getView().getServer().newLabel(repository.getView(), (Label_Data)node);

   } // public CacheRef newCacheRef(Object parent, Cacheable node)

} // public class Label_Cache ...
