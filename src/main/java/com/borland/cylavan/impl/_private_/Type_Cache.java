package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Global cache of type data keyed by class id, and the source of class events. fetchAllIDs lists
 * the known types, or else loads the registered classes from the server, drops hidden ones and
 * caches new entries marked dirty. fetch rebuilds the data for each id, except fixed types, which
 * reuse their cached entry. newCacheRef picks the reference class from the type name. A class
 * event dirties one entry or all of them, then is posted to every event queue, where only the
 * marshalers bound to that queue handle it.
 */
public class Type_Cache extends IndexedGlobalCache implements MPXClassEvent_Source
{
    Type_Cache(Server_CacheManager parent, int cacheID)
    {
        super(parent, cacheID);
    }

    public int[] fetchAllIDs(Object data, Vector existingTypes)
    {
        int len = existingTypes.size();
        int[] currentIDs;

        // When types are already known, their class ids are returned in the same order and the
        // server is not asked.
        if (len > 0)
        {
            currentIDs = new int[len];
            for (int i = 0; i < len; i++)
            {
                Type td = (Type)existingTypes.elementAt(i);
                currentIDs[i] = td.getClassID();
            }

            return currentIDs;
        }

        Server server = (Server)data;

        CmdLoadRegisteredClasses cmd = new CmdLoadRegisteredClasses();
        cmd.execute(server.useConnection(), server.getSession().getID(), 0, 0xFFFF);

        String[] rawNames   = cmd.getClassNames();
        int      namesLen   = rawNames.length;

        int[]    tempIDs    = cmd.getClassNumbers();
        int      tempIDsLen = tempIDs.length;

        // Names and class numbers are paired by index; a length mismatch is reported as an
        // internal error.
        if (namesLen != tempIDsLen)
        {
            Assert.internalError("Type_Cache.fetchAllIDs(), names="+namesLen+", ids="+tempIDsLen);
        }

        int       hiddenCount = 0;

        for (int i = 0; i < namesLen; i++)
        {
            String dbName = rawNames[i];
            String cName  = Type_Data.getCanonicalName(dbName);

            // Hidden types are marked -1 so the compaction below drops them.
            if (isHiddenType(cName))
            {
                tempIDs[i] = -1;
                hiddenCount++;
                continue;
            }

            Type_Data td = null;

            // Only fixed types may reuse a cached entry. Every other class gets a new Type_Data,
            // stored and marked dirty so it is reloaded.
            if (Type_Data.isFixedType(dbName))
            {
                td = (Type_Data)getCached(tempIDs[i]);
            }

            if (td == null)
            {
                td = new Type_Data(tempIDs[i], dbName, cName);
                set(td);
                td.setDirty(true);
            }
        }

        // Compaction keeps server order. For example, 5 classes with 1 hidden give a 4-element
        // array with the -1 slot left out.
        if (hiddenCount > 0)
        {
            currentIDs = new int[namesLen - hiddenCount];

            int insertPos = 0, i;

            for (i = 0; i < namesLen; i++)
            {
                if (tempIDs[i] != -1)
                    currentIDs[insertPos++] = tempIDs[i];
            }
        }
        else
        {
            // With nothing hidden, the server's array is returned as is.
            currentIDs = tempIDs;
        }

        return currentIDs;
    }

    static private boolean isHiddenType(String cName)
    {
        return cName.equals("ProfileType") || cName.equals("ProfileData");
    }

    public Cacheable[] fetch(Object data, int[] ids)
    {
        int len = ids.length;
        Type_Data[] ans = new Type_Data[len];

        Server server = (Server)data;

        for (int i = 0; i < len; i++)
        {
            int classID = ids[i];
            // Every id must already be in the cache, because the result is used without a null
            // check.
            Type_Data td = (Type_Data)getCached(classID);

            if (td.isFixedType())
            {
                ans[i] = td;
                continue;
            }

            String dbName = td.getDBTableName();
            String cName  = td.getCanonicalName();

            // Non-fixed types are replaced by fresh data that carries over only the id, the
            // database name and the canonical name.
            ans[i] = new Type_Data(classID, dbName, cName);

        }

        return ans;
    }

    public CacheRef newCacheRef(Object data, Cacheable c)
    {
        Server      server = (Server)data;
        Type_Data   td = (Type_Data)c;
        String      k = td.getName();
        CacheRef    ref = null;

        // "File" and "Folder" get their own reference classes; all other names are built by the
        // server.
        if (k.equals("File"))
        {
            ref = new File_Type(server, td);
        }
        else if (k.equals("Folder"))
        {
            ref = new Folder_Type(server, td);
        }
        else
        {
            ref = server.newType(server, td);
        }

        return ref;
    }

    public synchronized Cacheable set(Cacheable c)
    {
        long lastModified = getLastModified();
        Cacheable ans = super.set(c);
        long newLastModified = getLastModified();

        // The cached time is stamped only when super.set changed the cache's last-modified value.
        if (newLastModified != lastModified)
        {
            ((Type_Data)c).setLastCached(newLastModified);
        }

        return ans;
    }

    public synchronized void handleMPXClassEvent(MPXClassEvent event)
    {
        // "Modify" dirties only the named class; any other verb dirties every entry.
        if (event.getEventVerb().equals("Modify"))
        {
            OnTypeChanged(event);
        }
        else
        {
            setAllDirty();
        }

        MPXEventQueue[] queues = getEventQueues();

        for (int i = 0; i < queues.length; i++)
        {
            final MPXEventQueue queue = queues[i];

            // Delivery is deferred to each queue instead of running inside this synchronized
            // method.
            queue.postEvent(new Runnable()
            {
                public void run()
                {
                    invokeMPXClassEventMarshalers(queue, event);
                }
            });
        }
    }

    private void OnTypeChanged(MPXClassEvent event)
    {
        setObjectDirty(event.getClassID());
    }

    private MPXEventQueue[] getEventQueues()
    {
        Server_CacheManager parent = (Server_CacheManager)getParent();

        return parent.getEventQueues();
    }

    // MPX Events
    Vector m_MPXClassEventMarshalers = new Vector();

    private void invokeMPXClassEventMarshalers(MPXEventQueue queue, MPXClassEvent event)
    {
        synchronized(m_MPXClassEventMarshalers)
        {
            Enumeration items = m_MPXClassEventMarshalers.elements();
            while(items.hasMoreElements())
            {
                MPXClassEvent_Marshaler marshaler = (MPXClassEvent_Marshaler)items.nextElement();
                // Each marshaler is called only from its own queue's posting, so it sees each
                // event once even though the event is posted to every queue.
                if (marshaler.getEventQueue() == queue)
                {
                    marshaler.handleMPXClassEvent(event);
                }
            }
        }
    }

    /**
     * Adding and removing lock the same vector as dispatch, so they wait until a dispatch in
     * progress finishes.
     */
    public void addMPXClassEventMarshaler(MPXClassEvent_Marshaler marshaler)
    {
        synchronized(m_MPXClassEventMarshalers)
        {
            m_MPXClassEventMarshalers.addElement(marshaler);
        }
    }

    public void removeMPXClassEventMarshaler(MPXClassEvent_Marshaler marshaler)
    {
        synchronized(m_MPXClassEventMarshalers)
        {
            m_MPXClassEventMarshalers.removeElement(marshaler);
        }
    }
}
