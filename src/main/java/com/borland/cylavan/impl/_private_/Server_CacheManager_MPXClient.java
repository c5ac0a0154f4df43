/*
 * Receives multiplexed network messages for one server and routes them into that server's
 * Server_CacheManager. The constructor subscribes through the base client and builds a chain of
 * three event filters that ends in this object. addMPXMessageCbs registers one binary callback per
 * message subject; each decodes the bytes into a typed event bound to m_server and hands it to the
 * filter chain. dispatchMPXEvent, reached at the end of the chain, picks the manager method by
 * event type. Server-control events and MPX exceptions go to the base client first and then to the
 * manager.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.EventHandlerProfile;
import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;

/**
 * Acts both as the network client and as the last dispatcher in its own filter chain, which is why
 * it implements MPXEventDispatcher.
 */
class Server_CacheManager_MPXClient extends MPXClient
      implements MPXEventDispatcher
{
   /**
    * Receives every decoded event, plus any exception the base client does not handle; assigned
    * once in the constructor.
    */
   private Server_CacheManager  m_serverCacheManager = null;
   /**
    * Head of the filter chain: events pass the delete-view, new-view and new-project filters
    * before reaching this object's dispatchMPXEvent.
    */
   private MPXEventDispatcher   m_filter             = null;
   /**
    * Passed into every event constructor in the callbacks and to MPXEvent.internalError.
    */
   private Server               m_server;


   /*
    * -- Constructor
    */

   /**
    *
    * This class is responsible for obtaining and dispatching
    * all the MultiplexingNetworkProtocol messages received
    * from/for the Server, to its cache.
    */
   public Server_CacheManager_MPXClient(
         Server_CacheManager  serverCacheManager,
         Server            server,
         EventHandlerProfile profile)
      throws MPXException
   {
      // The subject is worked out from the server before any field is set, because Java requires
      // super to run first.
      super(getSubjectForRepository(server), server, profile);
      m_serverCacheManager = serverCacheManager;
      m_server = server; // used when creating event objects in the callbacks
      // Built innermost first, so MPXDeleteViewEventFilter sees each event first and this object
      // sees it last; each filter also gets the cache manager.
      m_filter = new MPXDeleteViewEventFilter(
                     m_serverCacheManager,
                     new MPXNewViewEventFilter(
                        m_serverCacheManager,
                        new MPXNewProjectEventFilter(
                           m_serverCacheManager,
                           this
                        )));
   }


   /*
    * -- Helper
    */

   public void addMPXMessageCbs()
   {
      // The base client's own callbacks are registered before the cache subjects below.
      super.addMPXMessageCbs();
      /*
       * Subjects we are subscribing to
       */
      addMPXMessageCb(
            new MPXBinaryMessageCb()
            {
               public void handle(byte[] data)
               {
                  // A decode failure does not escape the callback; it is routed to
                  // handleMPXException.
                  try {
                     MPXClassEvent ev = new MPXClassEvent(m_server, data);
                     handleMPXEvent(ev);
                  }
                  catch (MPXException e) {
                     handleMPXException(e);
                  }
               }
            }
         , "Class");
      // Same pattern as the Class callback: decode with m_server, send through the filter chain,
      // and route any MPXException to handleMPXException.
      addMPXMessageCb(
            new MPXBinaryMessageCb()
            {
               public void handle(byte[] data)
               {
                  try {
                     MPXViewConfigEvent ev = new MPXViewConfigEvent(m_server, data);
                     handleMPXEvent(ev);
                  }
                  catch (MPXException e) {
                     handleMPXException(e);
                  }
               }
            }
         , "View/Config");
      // Folder hierarchy and folder content are separate subjects, each decoded into its own event
      // type.
      addMPXMessageCb(
            new MPXBinaryMessageCb()
            {
               public void handle(byte[] data)
               {
                  try {
                     MPXFolderHierarchyEvent ev = new MPXFolderHierarchyEvent(m_server, data);
                     handleMPXEvent(ev);
                  }
                  catch (MPXException e) {
                     handleMPXException(e);
                  }
               }
            }
         , "Folder/Hierarchy");
      addMPXMessageCb(
            new MPXBinaryMessageCb()
            {
               public void handle(byte[] data)
               {
                  try {
                     MPXFolderContentEvent ev = new MPXFolderContentEvent(m_server, data);
                     handleMPXEvent(ev);
                  }
                  catch (MPXException e) {
                     handleMPXException(e);
                  }
               }
            }
         , "Folder/Content");
      addMPXMessageCb(
            new MPXBinaryMessageCb()
            {
               public void handle(byte[] data)
               {
                  try {
                     MPXObjectEvent ev = new MPXObjectEvent(m_server, data);
                     handleMPXEvent(ev);
                  }
                  catch (MPXException e) {
                     handleMPXException(e);
                  }
               }
            }
         , "Object");
      addMPXMessageCb(
            new MPXBinaryMessageCb()
            {
               public void handle(byte[] data)
               {
                  try {
                     MPXItemEvent ev = new MPXItemEvent(m_server, data);
                     handleMPXEvent(ev);
                  }
                  catch (MPXException e) {
                     handleMPXException(e);
                  }
               }
            }
         , "Item");
      addMPXMessageCb(
            new MPXBinaryMessageCb()
            {
               public void handle(byte[] data)
               {
                  try {
                     MPXFilterEvent ev = new MPXFilterEvent(m_server, data);
                     handleMPXEvent(ev);
                  }
                  catch (MPXException e) {
                     handleMPXException(e);
                  }
               }
            }
         , "Filter");
      addMPXMessageCb(
            new MPXBinaryMessageCb()
            {
               public void handle(byte[] data)
               {
                  try {
                     MPXQueryEvent ev = new MPXQueryEvent(m_server, data);
                     handleMPXEvent(ev);
                  }
                  catch (MPXException e) {
                     handleMPXException(e);
                  }
               }
            }
         , "Query");
      addMPXMessageCb(
            new MPXBinaryMessageCb()
            {
               public void handle(byte[] data)
               {
                  try {
                     MPXNotifyEvent ev = new MPXNotifyEvent(m_server, data);
                     handleMPXEvent(ev);
                  }
                  catch (MPXException e) {
                     handleMPXException(e);
                  }
               }
            }
         , "Notify");
   }


   /**
    * The base client handles the event first, and then the cache manager sees the same event.
    */
   public void handleMPXServerControlEvent(MPXServerControlEvent scEvent)
   {
      super.handleMPXServerControlEvent(scEvent);
      m_serverCacheManager.handleMPXServerControlEvent(scEvent);
   }


   /**
    * The manager is asked only when the base client returns false, so the result is true if either
    * side handled the exception.
    */
   public boolean handleMPXException(MPXException e)
   {
      if (!super.handleMPXException(e))
         return m_serverCacheManager.handleMPXException(e);
      return true;
   }


   /**
    * Returned by getSubjects; it holds top-level names, while the callbacks register finer names
    * such as Folder/Content and View/Config.
    */
   private static final String[] SUBJECTS =
   { "Class"
   , "Filter"
   , "Folder"
   , "Item"
   , "Notify"
   , "Object"
   , "Query"
   , "ServerControl"
   , "View"
   };

   /**
    * Returns the shared static array itself on every call, so a caller that changed it would
    * change it for all instances.
    */
   protected String[] getSubjects()
   {
      return SUBJECTS;
   }


   private void handleMPXEvent(MPXEvent event)
   {
      // The constructor always assigns m_filter, so the direct call to this object runs only if an
      // event arrives before that assignment.
      if (m_filter != null)
         m_filter.dispatchMPXEvent(event);
      else
         this.dispatchMPXEvent(event);
   }


   /**
    * Dispatches each kind of event explicitly to the ServerCacheManager.
    */
   public void dispatchMPXEvent(MPXEvent event)
   {
      // Tests one concrete type at a time and stops at the first match; an event of none of these
      // nine types is reported as an internal error.
      if (event instanceof MPXObjectEvent)
         dispatchMPXObjectEvent((MPXObjectEvent)event);
      else
      if (event instanceof MPXFolderContentEvent)
         dispatchMPXFolderContentEvent((MPXFolderContentEvent)event);
      else
      if (event instanceof MPXFolderHierarchyEvent)
         dispatchMPXFolderHierarchyEvent((MPXFolderHierarchyEvent)event);
      else
      if (event instanceof MPXItemEvent)
         dispatchMPXItemEvent((MPXItemEvent)event);
      else
      if (event instanceof MPXNotifyEvent)
         dispatchMPXNotifyEvent((MPXNotifyEvent)event);
      else
      if (event instanceof MPXFilterEvent)
         dispatchMPXFilterEvent((MPXFilterEvent)event);
      else
      if (event instanceof MPXQueryEvent)
         dispatchMPXQueryEvent((MPXQueryEvent)event);
      else
      if (event instanceof MPXViewConfigEvent)
         dispatchMPXViewConfigEvent((MPXViewConfigEvent)event);
      else
      if (event instanceof MPXClassEvent)
         dispatchMPXClassEvent((MPXClassEvent)event);
      else {
         // internalError can throw MPXException, which is handled the same way as a decode
         // failure.
         try {
            /* Internal error */
            MPXEvent.internalError(
                  m_server,
                  "Server_CacheManager_MPXClient.dispatchMPXEvent(), event=" + event
               );
         }
         catch (MPXException e) {
            handleMPXException(e);
         }
      }
   }


   /**
    * Object events are the only kind passed to a dispatch method of the manager; the other eight
    * go to its handle methods.
    */
   private void dispatchMPXObjectEvent(MPXObjectEvent event)
   {
      m_serverCacheManager.dispatchMPXObjectEvent(event);
   }


   private void dispatchMPXClassEvent(MPXClassEvent event)
   {
      m_serverCacheManager.handleMPXClassEvent(event);
   }


   private void dispatchMPXViewConfigEvent(MPXViewConfigEvent event)
   {
      m_serverCacheManager.handleMPXViewConfigEvent(event);
   }


   private void dispatchMPXFolderHierarchyEvent(MPXFolderHierarchyEvent event)
   {
      m_serverCacheManager.handleMPXFolderHierarchyEvent(event);
   }


   private void dispatchMPXFolderContentEvent(MPXFolderContentEvent event)
   {
      m_serverCacheManager.handleMPXFolderContentEvent(event);
   }


   private void dispatchMPXItemEvent(MPXItemEvent event)
   {
      m_serverCacheManager.handleMPXItemEvent(event);
   }


   private void dispatchMPXFilterEvent(MPXFilterEvent event)
   {
      m_serverCacheManager.handleMPXFilterEvent(event);
   }


   private void dispatchMPXQueryEvent(MPXQueryEvent event)
   {
      m_serverCacheManager.handleMPXQueryEvent(event);
   }


   private void dispatchMPXNotifyEvent(MPXNotifyEvent event)
   {
      m_serverCacheManager.handleMPXNotifyEvent(event);
   }

}
