package com.cylavan;
import com.cylavan.events.GroupListener;
import com.cylavan.events.MPXStatusListener;
import com.cylavan.events.ProjectListener;
import com.cylavan.events.ServerControlListener;
import com.cylavan.events.TypeListener;
import com.cylavan.events.UserListener;
import com.cylavan.exceptions.CommandAbortedException;
import com.cylavan.exceptions.MPXException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.util.GUID;
import com.cylavan.util.MD5;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

//=============================================================================
//
// Server Class
//
//=============================================================================

public class Server
{

   //==============
   // Event Listener
   //==============
   
   /**
    * Pings the server periodically on the calling thread until
    * {@link #interruptHandleEvents} has been called.
    * 
    * @throws IllegalStateException if this method has already been called,
    *             if MPX is not enabled, or if no event handlers are registered.
    */
   public void handleEvents()
   {
      // The thread is captured before locking so the cleanup at the end clears state only if this
      // call still owns it.
      Thread thread = Thread.currentThread();
      long delay;
      synchronized (this)
      {
         if (m_handleEventsThread != null)
         {
            throw new IllegalStateException(Res
                  .getString("HANDLE_EVENTS_ALREADY_CALLED")); //$NON-NLS-1$
         }

         if (!isMPXEnabled()) throw new IllegalStateException(
               Res.getString("ENABLE_MPX_REQUIRED")); //$NON-NLS-1$

         // This throws only when a cache manager exists without an event queue. With no cache
         // manager the check passes.
         if ((m_serverCacheManager != null)
               && (m_serverCacheManager.m_eventQueue == null))
         {
            throw new IllegalStateException(
                  Res.getString("EVANT_HANDLERS_REQUIRED")); //$NON-NLS-1$
         }

         // 5 minutes is used when the timeout is not positive or the configuration can't be read.
         int minutes = 5;

         try
         {
            int timeout = getAdministration().getPublicConfiguration()
                  .getInactivityTimeout();

            if (timeout > 0)
            {
               // Half the raw timeout value rounded up, kept within 1 to 10. For example, 7 gives
               // 4 and 30 gives 15, capped to 10.
               minutes = (timeout + 1) / 2;

               if (minutes < 1)
               {
                  minutes = 1;
               }

               if (minutes > 10)
               {
                  minutes = 10;
               }
            }
         }
         catch (ServerException ex)
         {
         }

         // Minutes become milliseconds, e.g. 10 minutes is 600000 ms, well within int range.
         delay = minutes * 60 * 1000;

         // Recording the thread is what makes a second call throw, and it is the thread
         // interruptHandleEvents interrupts.
         m_handleEventsThread = thread;
         m_bHandleEvents = true;
      }

      for (;;)
      {
         synchronized (this)
         {
            // The flag is read under the lock so a clear made by interruptHandleEvents is seen.
            if (!m_bHandleEvents)
            {
               break;
            }
         }

         // The first ping goes out at once, before the first sleep.
         ping();
         try
         {
            // An interrupt only ends the sleep early. The loop exits only once the flag has been
            // cleared.
            Thread.sleep(delay);
         }
         catch (InterruptedException ex)
         {
         }
      }

      synchronized (this)
      {
         if (m_handleEventsThread == thread)
         {
            m_handleEventsThread = null;
            m_bHandleEvents = false;
         }
      }
   }

   /**
    * Causes the {@link #handleEvents} method call to return by clearing its
    * flag and interrupting its thread.
    */
   public void interruptHandleEvents()
   {
      synchronized (this)
      {
         // Calling this when handleEvents is not running does nothing.
         if (m_bHandleEvents && (m_handleEventsThread != null))
         {
            m_bHandleEvents = false;
            m_handleEventsThread.interrupt();
         }
      }
   }

   /**
    * Add a new {@link MPXStatusListener} to the list of subscribers.
    * 
    * @see #handleEvents
    *  */
   public void addMPXStatusListener(MPXStatusListener listener)
   {
      MPXStatus_Marshaler marshaler = getMPXStatusMarshaler();
      marshaler.addListener(listener);
   }

   /**
    * Remove a {@link MPXStatusListener} from the list of subscribers.
    *  */
   public void removeMPXStatusListener(MPXStatusListener listener)
   {
      if (listener == null) return;
      MPXStatus_Marshaler marshaler = getMPXStatusMarshaler();
      // The getter always returns a marshaler, so this test always passes and a marshaler is
      // created even if none existed.
      if (marshaler != null) marshaler.removeListener(listener);
   }

   private MPXStatus_Marshaler getMPXStatusMarshaler()
   {
      // Double-checked creation. The field is volatile, so a thread that skips the lock still sees
      // a fully built marshaler. The other marshaler getters follow the same pattern.
      if (m_MPXStatusMarshaler == null)
      {
         synchronized (this)
         {
            if (m_MPXStatusMarshaler == null)
            {
               m_MPXStatusMarshaler = new MPXStatus_Marshaler(this);
            }
         }
      }
      return m_MPXStatusMarshaler;
   }

   /**
    * Add a {@link ServerControlListener} to the list of subscribers.
    * 
    * @see #handleEvents
    *  
    */
   public void addServerControlListener(ServerControlListener listener)
   {
      if (listener == null) return;
      ServerControlEvent_Marshaler marshaler = getServerControlEventMarshaler();
      marshaler.addListener(listener);
   }

   /**
    * Remove a {@link ServerControlListener} from the list of subscribers.
    *  
    */
   public void removeServerControlListener(ServerControlListener listener)
   {
      if (listener == null) return;
      ServerControlEvent_Marshaler marshaler = getServerControlEventMarshaler();
      if (marshaler != null) marshaler.removeListener(listener);
   }

   ServerControlEvent_Marshaler getServerControlEventMarshaler()
   {
      if (m_serverControlEventMarshaler == null)
      {
         synchronized (this)
         {
            if (m_serverControlEventMarshaler == null)
            {
               m_serverControlEventMarshaler = new ServerControlEvent_Marshaler(
                     this);
            }
         }
      }
      return m_serverControlEventMarshaler;
   }

   /**
    * Add a type listener to the list of subscribers.
    *  */
   public void addTypeListener(TypeListener listener)
   {
      if (listener == null)
      {
         return;
      }

      getTypeEventMarshaler().addListener(listener, null);
   }

   /**
    * Remove a type listener from the list of subscribers.
    *  
    */
   public void removeTypeListener(TypeListener listener)
   {
      if (listener == null)
      {
         return;
      }

      Type.TypeEvent_Marshaler marshaler = getTypeEventMarshaler();
      if (marshaler != null) marshaler.removeListener(listener, null);
   }

   Type.TypeEvent_Marshaler getTypeEventMarshaler()
   {
      if (m_typeEventMarshaler == null)
      {
         synchronized (this)
         {
            if (m_typeEventMarshaler == null)
            {
               m_typeEventMarshaler = new Type.TypeEvent_Marshaler(this);
            }
         }
      }
      return m_typeEventMarshaler;
   }

   /**
    * Add a {@link UserListener} to the list of subscribers.
    * 
    * @see #handleEvents
    *  */
   public void addUserListener(UserListener listener)
   {
      if (listener == null) return;
      UserEvent_Marshaler marshaler = getUserEventMarshaler();
      marshaler.addListener(listener);
   }

   /**
    * Remove a {@link UserListener} from the list of subscribers.
    *  */
   public void removeUserListener(UserListener listener)
   {
      if (listener == null) return;
      UserEvent_Marshaler marshaler = getUserEventMarshaler();
      if (marshaler != null) marshaler.removeListener(listener);
   }

   UserEvent_Marshaler getUserEventMarshaler()
   {
      if (m_userEventMarshaler == null)
      {
         synchronized (this)
         {
            if (m_userEventMarshaler == null)
            {
               m_userEventMarshaler = new UserEvent_Marshaler(this);
            }
         }
      }
      return m_userEventMarshaler;
   }

   /**
    * Add a {@link ProjectListener} to the list of subscribers.
    * 
    * @see #handleEvents
    *  */
   public void addProjectListener(ProjectListener listener)
   {
      if (listener == null) return;
      Project.ProjectEvent_Marshaler marshaler = getProjectEventMarshaler();
      marshaler.addListener(listener, null);
   }

   /**
    * Remove a {@link ProjectListener} from the list of subscribers.
    *  
    */
   public void removeProjectListener(ProjectListener listener)
   {
      if (listener == null) return;
      Project.ProjectEvent_Marshaler marshaler = getProjectEventMarshaler();
      if (marshaler != null) marshaler.removeListener(listener, null);
   }

   Project.ProjectEvent_Marshaler getProjectEventMarshaler()
   {
      if (m_projectEventMarshaler == null)
      {
         synchronized (this)
         {
            if (m_projectEventMarshaler == null)
            {
               m_projectEventMarshaler = new Project.ProjectEvent_Marshaler(
                     this);
            }
         }
      }
      return m_projectEventMarshaler;
   }

   /**
    * Add a group listener to the list of subscribers.
    * 
    * @see #handleEvents
    * @see GroupListener
    * 
    *  */
   public void addGroupListener(GroupListener listener)
   {
      if (listener == null) return;
      GroupEvent_Marshaler marshaler = getGroupEventMarshaler();
      marshaler.addListener(listener);
   }

   /**
    * Remove a group listener from the list of subscribers.
    *  
    */
   public void removeGroupListener(GroupListener listener)
   {
      if (listener == null) return;
      GroupEvent_Marshaler marshaler = getGroupEventMarshaler();
      if (marshaler != null) marshaler.removeListener(listener);
   }

   GroupEvent_Marshaler getGroupEventMarshaler()
   {
      if (m_groupEventMarshaler == null)
      {
         synchronized (this)
         {
            if (m_groupEventMarshaler == null)
            {
               m_groupEventMarshaler = new Server.GroupEvent_Marshaler(this);
            }
         }
      }
      return m_groupEventMarshaler;
   }

   public boolean hasInactivityTimeout()
   {
      // -1 means the timeout has not been fetched yet. After the first call the value is cached
      // and never fetched again.
      if (m_nInactivityTimeout == -1)
      {
         try
         {
            m_nInactivityTimeout = getAdministration().getPublicConfiguration()
                  .getInactivityTimeout();
            // convert to minutes
            m_nInactivityTimeout = m_nInactivityTimeout / 60;
         }
         catch (ServerException ex)
         {
            // A failed read assumes a 5 minute timeout, so keep-alive is still treated as needed.
            m_nInactivityTimeout = 5;
         }
      }
      return m_nInactivityTimeout > 0;
   }

   /**
    * Returns the ping frequency in minutes.
    * 
    *  
    */
   public int getKeepAliveInterval()
   {
      // An explicit setting of 1 or more wins. Otherwise the interval is derived from the
      // inactivity timeout, with 5 as the default.
      int minutes = m_nKeepAliveMinutes;
      if (minutes < 1)
      {
         minutes = 5;   //default ping is 5 mins.
         try
         {
            if (m_nInactivityTimeout == -1)
            {
               m_nInactivityTimeout = getAdministration()
                     .getPublicConfiguration().getInactivityTimeout();
               // convert to minutes
               m_nInactivityTimeout = m_nInactivityTimeout / 60;
            }

            if (m_nInactivityTimeout > 0)
            {
               // Ping at half the timeout rounded up, kept within 1 to 10 minutes. For example, 15
               // gives 8, 1 gives 1, and 30 gives 15, capped to 10.
               minutes = (m_nInactivityTimeout + 1) / 2;
               if (minutes < 1)
                  minutes = 1;
               if (minutes > 10)
                  minutes = 10;
            }
         }
         catch (ServerException ex)
         {
            // If the configuration can't be read, the cached timeout becomes 5. The interval stays
            // at its 5 minute default.
            m_nInactivityTimeout = 5;
         }
      }

      return minutes;
   }

   /**
    * Sets the keep-alive ping frequency in minutes.
    * 
    *  
    */
   public void setKeepAliveInterval(int minutes)
   {
      // The new value must be stored before the restart, since setKeepAlive(true) reads it through
      // getKeepAliveInterval.
      m_nKeepAliveMinutes = minutes;
      if (isKeepAliveEnabled())
      {
         synchronized (this)
         {
            if (m_keepAliveThread != null)
            {
               // Restarting re-registers this server. If it was the only one, the shared thread is
               // stopped and a new one created.
               setKeepAlive(false);
               setKeepAlive(true);
            }
            // This registers the minutes exactly as given, not the value derived by
            // getKeepAliveInterval.
            if (m_keepAliveRunner != null)
               m_keepAliveRunner.startKeepAlive(this, m_nKeepAliveMinutes);
         }
      }
   }

   public boolean isKeepAliveEnabled()
   {
      // The thread field is static, so this is true whenever any Server has keep-alive running,
      // not only this one.
      return m_keepAliveThread != null;
   }

   //
   // One static keep alive runner services all com.cylavan.Server objects:
   //  -It looks to all the servers (at 'optimal' interval),
   //      and pings those requiring a ping.
   //
   private final static class KeepAlive implements Runnable
   {
      private final Variant.TSHashMap m_servers;
      private int m_sleepMSecs; //time between server scans
                                                          
      
      KeepAlive()
      {
         m_servers = new Variant.TSHashMap();
         // Sleep time is Integer.MAX_VALUE until the first server registers.
         m_sleepMSecs = Integer.MAX_VALUE;
      }

      public void startKeepAlive(Server s, int minutes)
      {
         // Minutes become milliseconds, e.g. 5 minutes is 300000 ms.
         int rate = minutes * 60 * 1000;
         m_servers.put(s, new Integer(rate));
         // The scan interval only ever shrinks to the smallest rate registered. Stopping a server
         // never raises it again. Each scan pings every eligible server, and the stored rate
         // serves only to lower the interval.
         if (rate < m_sleepMSecs)
            m_sleepMSecs = rate;
      }

      public void stopKeepAlive(Server s)
      {
         m_servers.remove(s);
      }

      public boolean isBusy()
      {
         return (m_servers.size() > 0);
      }

      public void run()
      {
         Thread thisThread = Thread.currentThread();

         for (;;)
         {
            try
            {
               // The shared runner keeps going only while it is still the thread in the static
               // field. Once setKeepAlive(false) clears the field or a new thread replaces it,
               // this one exits at its next check.
               if (thisThread != m_keepAliveThread) return;
               Thread.sleep(m_sleepMSecs);
            }
            catch (InterruptedException e)
            {
               //could have been interrupted when someone ended keep-alive,
               // and none of the other threads noticed.
               return;
            }

            Object[] servers = m_servers.keys();
            for (int i = 0; i < servers.length; i++)
            {
               Server s = (Server) servers[i];

               // Servers whose timeout is 0 have no timeout and are skipped, as are servers inside
               // a transaction. A server still at -1, never fetched, is pinged.
               if ((s.m_nInactivityTimeout != 0) && !s.isInTransaction())
               {
                  s.ping();
               }
            }
         }
      }
   }

   public synchronized void setKeepAlive(boolean bEnable)
   {
      if (bEnable)
      {
         // If the server has no inactivity timeout, enabling does nothing and no thread is
         // started.
         if (hasInactivityTimeout())
         {
            // One daemon thread serves every Server. Being a daemon, it does not keep the JVM
            // alive.
            if (m_keepAliveRunner == null)
            {
               m_keepAliveRunner = new KeepAlive();
               m_keepAliveThread = new Thread(m_keepAliveRunner);
               m_keepAliveThread.setDaemon(true);
               m_keepAliveThread.start();
            }
            m_keepAliveRunner.startKeepAlive(this, getKeepAliveInterval());
         }
      }
      else
      {
         if (m_keepAliveThread != null)
         {
            m_keepAliveRunner.stopKeepAlive(this);
            // Only the last registered server stops the shared thread. The interrupt cuts its
            // sleep short so it returns.
            if (!m_keepAliveRunner.isBusy())
            {
               //end global keep-alive
               m_keepAliveThread.interrupt();
               m_keepAliveThread = null;
               m_keepAliveRunner = null;
            }
         }
      }
   }

   // While a transaction is open the keep-alive runner does not ping this server.
   synchronized void beginTransaction()
   {
      if (m_interlockedIncrement == 0)
      {
         Connection conn = useConnection();
         CmdTransactionBegin cmd = null;
         Throwable x = null;
         try
         {
            // lock while getting transaction ID
            conn.lock();     
            cmd = new CmdTransactionBegin(this);
            cmd.execute();
            m_nTransactionID = cmd.getTransactionID();
         }
         catch (CommandAbortedException ex)
         {
            x = ex;
            // An aborted begin may still have got an ID from the server. The command starts at -1,
            // so any other value means a server-side transaction exists. The ID is stored first
            // because rollbackTransaction sends whatever m_nTransactionID holds.
            m_nTransactionID = cmd.getTransactionID();
            if (m_nTransactionID != -1)
            {
               //server still thinks there is an active transaction
               rollbackTransaction();
            }
            else
            {
               //no transaction was started
               conn.unlock();
            }
            m_nTransactionID = 0;
         }
         catch (Throwable ex)
         {
            x = ex;
            m_nTransactionID = 0;
            conn.unlock();
         }

         // Aborts are rethrown unchanged. Any other failure is wrapped, keeping its message and
         // cause.
         if (x instanceof CommandAbortedException)
         {
            throw (CommandAbortedException) x;
         }
         else
         {
            if (x != null)
               throw new ProtocolException.CommandExceptionEx().nwSDKRE(null,
                     x.getMessage(), x);
         }
      }
      // The depth is raised only after a successful begin, because every failure above ends in a
      // throw. A failed outer begin leaves the depth at 0.
      m_interlockedIncrement++;
   }

   private static final class CmdTransactionBegin extends
         CmdMacroSecureServerCommand
   {
      public CmdTransactionBegin(Server server)
      {
         super(server, true);
         // -1 is the "no ID received" marker that beginTransaction checks after an abort. Only pop
         // replaces it.
         m_nTransactionID = -1;
      }

      public int getTransactionID()
      {
         return m_nTransactionID;
      }

      public boolean isRetrySupported()
      {
         return false;
      }

      public void push(Command cmd) throws IOException
      {
         cmd.writeTime(cmd.getServer().useConnection().getCommandTime());
         cmd.writeInt(0);
         cmd.writeInt(0);
      }

      public void pop(Command cmd) throws IOException
      {
         m_nTransactionID = cmd.readInt();
      }

      private static final CommandRoute m_route = new CommandRoute(
            1073741824, 0, 20,
            "SRVR_CMD_TRANSACTION_BEGIN"); //$NON-NLS-1$

      CommandRoute getCommandRoute()
      {
         return m_route;
      }

      private int m_nTransactionID;
   }

   synchronized int commitTransaction()
   {
      int id = m_nTransactionID;
      if (m_nTransactionID == 0) throw new IllegalStateException(
            Res.getString("NOT_CURRENTLY_IN_TRANSACTION")); //$NON-NLS-1$

      // Inner commits only lower the nesting depth and return the outer transaction's ID. Only the
      // outermost commit sends the command and releases the connection lock.
      m_interlockedIncrement--;
      if (m_interlockedIncrement == 0)
      {
         boolean b_rolledback = false;
         try
         {
            new CmdTransactionCommit(this, m_nTransactionID).execute();
         }
         catch (Throwable ex)
         {
            // A failed commit falls back to rollback, which already unlocks the connection.
            // b_rolledback stops a second unlock in the finally block.
            rollbackTransaction();
            b_rolledback = true;
         }
         finally
         {
            m_nTransactionID = 0;
            if (!b_rolledback)
            {
               useConnection().unlock();
            }
         }
      }
      return id;
   }

   private static final class CmdTransactionCommit extends
         CmdMacroSecureServerCommand
   {
      public CmdTransactionCommit(Server server, int transactionID)
      {
         super(server, true);
         m_nTransactionID = transactionID;
      }

      public boolean isRetrySupported()
      {
         return false;
      }

      public void push(Command cmd) throws IOException
      {
         cmd.writeInt(m_nTransactionID);
      }

      public void pop(Command cmd) throws IOException
      {
         // nothing to read
      }

      private static final CommandRoute m_route = new CommandRoute(
            1073741824, 0, 21,
            "SRVR_CMD_TRANSACTION_COMMIT"); //$NON-NLS-1$

      CommandRoute getCommandRoute()
      {
         return m_route;
      }

      private int m_nTransactionID;
   }

   synchronized void rollbackTransaction()
   {
      // Rollback drops the whole nesting depth, not one level, so every enclosing begin is
      // abandoned. Failures are swallowed so the unlock in finally is always attempted.
      m_interlockedIncrement = 0;
      try
      {
         new CmdTransactionRollback(this, m_nTransactionID).execute();
      }
      catch (RuntimeException e)
      {
      }
      catch (Exception e)
      {
      }
      finally
      {
         m_nTransactionID = 0;
         try
         {
            useConnection().unlock(); //always on finally
         }
         catch (RuntimeException e)
         {
         }
         catch (Exception e)
         {
         }
      }
   }

   private static final class CmdTransactionRollback extends
         CmdMacroSecureServerCommand
   {
      public CmdTransactionRollback(Server server, int transactionID)
      {
         super(server, true);
         m_nTransactionID = transactionID;
      }

      public boolean isRetrySupported()
      {
         return false;
      }

      public void push(Command cmd) throws IOException
      {
         cmd.writeInt(m_nTransactionID);
      }

      public void pop(Command cmd) throws IOException
      {
         // nothing to read
      }

      private static final CommandRoute m_route = new CommandRoute(
            1073741824, 0, 22,
            "SRVR_CMD_TRANSACTION_ROLLBACK"); //$NON-NLS-1$

      CommandRoute getCommandRoute()
      {
         return m_route;
      }

      private int m_nTransactionID;
   }

   boolean isInTransaction()
   {
      return (m_nTransactionID != 0);
   }

   void folderAddItem(Folder folder, Item item)
   {
      if (!folder.findItem(item))
         folder.addItem(item);
   }

   void setPropertyTriggersServerFetch(String propName)
   {
      m_serverFetchPropertyName = propName;
   }

   String getPropertyTriggersServerFetch()
   {
      return m_serverFetchPropertyName;
   }

   CacheRef newCacheRef(Type.MetaData metadata)
   {
      return TypeCollection.newCacheRef(this, metadata);
   }

   GUID getComponentGUID(Type type)
   {
      return m_types.getComponentGUID(type);
   }

   int getComponentID(GUID guid)
   {
      return m_types.getComponentID(guid);
   }

   // command progress support
   void initCommandProgress(int nExpected)
   {
      m_nProgressSoFar = 0;
      m_nProgressExpected = nExpected;
   }

   // command progress support
   int incrementCommandProgress(int nIncrement)
   {
      m_nProgressSoFar += nIncrement;
      // Expected grows to match if exceeded, so so-far never passes expected. For example,
      // expected 10 with 8 done plus 5 makes both 13.
      if (m_nProgressSoFar > m_nProgressExpected)
      {
         m_nProgressExpected = m_nProgressSoFar;
      }

      return m_nProgressSoFar;
   }

   // command progress support
   int getCommandProgressSoFar()
   {
      return m_nProgressSoFar;
   }

   // command progress support
   int getCommandProgressExpected()
   {
      return m_nProgressExpected;
   }

   void setReadOnly(CylaVanCollection collection, boolean readOnly)
   {
      collection.setReadOnly(readOnly);
   }

   boolean save(CheckinManager checkinManager)
   {
      return Content.save(this, checkinManager);
   }

   boolean save(CheckinManager checkinManager, Content[] contents)
   {
      return Content.save(this, checkinManager, checkinManager == null ? null
            : checkinManager.getCheckinRequestList().getRequestArray(), contents);
   }

   int getStatus(File file, FileWrapper fileWrapper) throws IOException
   {
      return file.getStatus(fileWrapper);
   }

   int getStatus(File file, MD5 md5)
   {
      return file.getStatus(md5).getID();
   }

   int getStatus(File file, long fileSize, DateTime date)
   {
      return file.getStatus(fileSize, date).getID();
   }

   static private Boolean isFalse = Variant.toBoolean(false);

   private final static int eSettings_TaskStoryStatusMap = 2;

   private final static int eSettings_StoryPivot = 3;

   private final static int eSettings_RequirementTypeUdaGroupingMap = 4;

   private Vector m_settings;

   private void stopCacheAgentThreads()
   {
      if (m_serverCacheManager == null) return;
      Server_CacheManager cacheManager = m_serverCacheManager;

      //only stop agent threads if this is the last connection to the svr
      int liveServers = 0;
      Server[] servers = cacheManager.getServers();
      for (int i = 0; i < servers.length; i++)
         if (servers[i].isConnected())
            liveServers++;
      if (liveServers > 1)
         return;

      // Keys are copied to an array before the loop, and each agent failure is ignored so every
      // agent gets a stop attempt.
      Object[] cc_keys = cacheManager.m_cacheClients.keySet().toArray();
      for (int i = 0; i < cc_keys.length; i++)
      {
         Object cc_val = cacheManager.m_cacheClients.get(cc_keys[i]);
         if (cc_val instanceof CacheAgentClient)
         {
            try
            {
               ((CacheAgentClient) cc_val).stopThreads();
            }
            catch (Throwable e)
            {
            }
         }
      }
      // After stopping, the manager starts again with an empty client table.
      cacheManager.m_cacheClients = new Hashtable();
   }

   CacheAgentClient getLiveCacheClient(boolean validate, Type type,
         Project project) throws MPXException
   {
      // With validation, both type and project are required, and the agent must cache both.
      // Without it, the agent need only hold file content.
      if (validate)
      {
         Assert.argNotNull(type, "Server::getLiveCacheClient"); //$NON-NLS-1$
         Assert.argNotNull(project, "Server::getLiveCacheClient"); //$NON-NLS-1$
      }

      ServerInfo si = getServerInfo();
      CacheAgentClient agent_client = null;
      if (si.getAutoLocateCacheAgent())
         agent_client = findMyCacheAgent();
      else
         agent_client = locateMyCacheAgent(si.getMPXCacheAgentAddress(), si
               .getMPXCacheAgentPort());

      if (agent_client == null)
         return null;
      if (!agent_client.isAvailable())
         return null;

      if (validate)
      {
         if (!(type instanceof Item.Type))
            return null;
         CacheAgent ca = agent_client.getCacheAgent();
         if (ca == null || !ca.cachesType((Item.Type) type) || !ca.cachesProject(project))
         {
            return null;
         }
      }
      else if (!agent_client.hasFileContent())
      {
         return null;
      }

      // Liveness is checked last. A dead agent is marked unavailable before null is returned.
      if (!agent_client.isAlive())
      {
         agent_client.setUnavailable();
         return null;
      }
      return agent_client;
   }

   private volatile Server_CacheManager m_serverCacheManager;

   private TypeCollection m_types;

   private Thread m_handleEventsThread;

   private boolean m_bHandleEvents;

   private volatile MPXStatus_Marshaler m_MPXStatusMarshaler;

   private volatile ServerControlEvent_Marshaler m_serverControlEventMarshaler;

   private volatile Type.TypeEvent_Marshaler m_typeEventMarshaler;

   private volatile UserEvent_Marshaler m_userEventMarshaler;

   private volatile Project.ProjectEvent_Marshaler m_projectEventMarshaler;

   private volatile GroupEvent_Marshaler m_groupEventMarshaler;

   /**
    * Static, so shared by every Server, together with the runner below.
    */
   private static Thread m_keepAliveThread;

   private static KeepAlive m_keepAliveRunner;

   private int m_nKeepAliveMinutes; //minutes

   /**
    * -1 means not fetched and 0 means no timeout. Only a positive value enables keep-alive.
    */
   int m_nInactivityTimeout; //in minutes, -1 is 'invalid'

   /**
    * 0 means no open transaction.
    */
   private int m_nTransactionID;

   /**
    * Nesting depth of beginTransaction calls. Only the 0 to 1 step opens a server transaction.
    */
   private int m_interlockedIncrement;

   private String m_serverFetchPropertyName;

   private int m_nProgressSoFar;

   private int m_nProgressExpected;



}
