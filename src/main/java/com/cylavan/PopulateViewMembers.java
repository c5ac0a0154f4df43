/*
 * Fills in property values of view members by picking, for each member, one of several sources:
 * values a peer member already holds, a cache agent, a per-type cache manager, a get-versions
 * server command, or a history lookup. populateValues splits the input by type. populateByType
 * groups peer members per view and tries fetchFromCache before falling back to execute. execute
 * routes each member to one of three fetch paths. fetchFromCache calls back into execute for
 * members and properties the agent did not supply. The instance keeps the refresh flag, a lazily
 * obtained agent client and a reusable 36-byte hash buffer. The server's missed-property table
 * outlives every instance and narrows what later calls ask the agent for.
 */
package com.cylavan;

import com.cylavan.CylaVanCollection.IdentityKey;
import com.cylavan.events.ItemUpdateListener;
import com.cylavan.exceptions.MPXException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.MD5;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * @exclude
 */
final class PopulateViewMembers
{
    public PopulateViewMembers(Server server)
    {
        // Without the flag the instance populates instead of refreshing; the flag decides whether
        // execute and fetchUncachedProperties call refresh or populate and whether
        // already-populated members are skipped.
        this(server, false);
    }

    public PopulateViewMembers(Server server, boolean refresh)
    {
        m_server = server;
        m_isForRefresh = refresh;
        // Sized for the hash layout written by computeVMMD5: 16 bytes of repository ID at offset
        // 0, three 4-byte ints at offsets 16, 20 and 24, and an 8-byte double at 28, giving 28 + 8
        // = 36.
        m_vmMD5Buffer = new byte[36];
    }

    /**
     * bulk population with Cache Agent priority. 
     */    
    public void populateValues(Vector vms, String[] pdNames, boolean notify)
    {
        // Groups the members by their Type, because every later step asks one type for property
        // definitions and one cache manager per type. Every element must be a ViewMember, since
        // each is cast and asked for its type. Hashtable key order is unspecified, so the order in
        // which types are processed is not fixed.
        Hashtable buckets = new Hashtable();             
        Object[] objs = vms.toArray();
        for(int i = 0; i < objs.length; i++)
        {
            ViewMember vm = (ViewMember)objs[i];
            Type type = vm.getType();
            if(!buckets.containsKey(type))
                buckets.put(type, new Vector());
            ((Vector)buckets.get(type)).addElement(vm);
        }

        objs = buckets.keySet().toArray();
        for(int i = 0; i < objs.length; i++)
        {
            Type type = (Type)objs[i];
            populateByType(type, (Vector)buckets.get(type), pdNames, notify);
        }
    }

    private void populateByType(Type type, Vector vms, String[] pdNames, boolean notify)
    {
        // cachedVMs maps each server-view peer to the member that must receive its values once
        // they are fetched. discardCacheInfo records whether that peer already had cached
        // properties before this call.
        Hashtable cachedVMs = new Hashtable();
        Hashtable discardCacheInfo = new Hashtable();
        String[] requestedPropertyNames = null;
        Property[] requestedProperties = null;
        PropertyCollection requestedPropertyCollection = null;
        // With no names given, every property of the type is requested and the type's own
        // collection is reused. Later loops read pdNames[j] as the name of requestedProperties[j],
        // so both arrays must list properties in the same order.
        if(pdNames == null)
        {
            pdNames = type.getProperties().getPropertyNames();
            requestedPropertyCollection = type.getProperties();
            requestedProperties = (Property[])requestedPropertyCollection.toArray(new Property[0]);
        }
        else
        {
            requestedPropertyCollection = new PropertyCollection();
            requestedPropertyCollection.dontQueryNames();
            requestedProperties = type.propertiesForNames(pdNames);
            requestedPropertyCollection.addAll(requestedProperties);
        }

        ViewMember vm = null, vmFromView = null;
        Hashtable views = new Hashtable();
        for(int i = 0; i < vms.size(); i++)
        {
            boolean cacheOK = false;
            vm = (ViewMember)vms.get(i);
            vmFromView = null;
            // The peer is the member of the view's server-side view that corresponds to vm. When
            // there is no view or no peer, vm is dropped from this pass and receives no values.
            if(vm != null && vm.getView() != null)
                vmFromView = vm.getView().getPeerViewMemberForServerView(vm);

            if(vmFromView != null)
            {
                // A distinct peer lends the values it already holds straight into vm's cached
                // data. Any value the peer also lacks marks the pair for a deferred copy and
                // queues the peer itself for fetching.
                if(vm != vmFromView)
                {
                    ViewMember.ViewMember_Data data = (ViewMember.ViewMember_Data)vm.getCachedObject();
                    for(int j = 0; j < requestedProperties.length; j++)
                    {
                        if(!vm.hasValue(requestedProperties[j]))
                        {
                            if(vmFromView.hasValue(requestedProperties[j]))
                                data.putByName(pdNames[j], vmFromView.getCachedValue(requestedProperties[j]));
                            else
                            {
                                cachedVMs.put(vmFromView, vm);
                                discardCacheInfo.put(vmFromView, Variant.toBoolean(vmFromView.hasCachedProperties()));
                                cacheOK = true;
                            }
                        }
                    }
                }
                else
                    cacheOK = true;

                // Keyed by the view's identity rather than by equals, so members are grouped per
                // view instance. A view entry is created even when nothing is queued, and its
                // empty vector is later passed through as a no-op.
                IdentityKey key = new IdentityKey(vmFromView.getView());
                if(!views.containsKey(key))
                    views.put(key, new Vector());
                Vector vmVector = (Vector)views.get(key);
                if(cacheOK)
                    vmVector.add(vmFromView);
            }
        }

        // The reference comparison reuses the type's full collection when all properties were
        // requested; otherwise a collection of just the requested properties is built.
        PropertyCollection vmAllProperties =
            requestedPropertyCollection == type.getProperties() ?
            requestedPropertyCollection :
            new PropertyCollection(requestedProperties);

        Object[] viewVMs = views.keySet().toArray();
        for(int i = 0; i < viewVMs.length; i++)
        {
            Vector vmVector = (Vector)views.get(viewVMs[i]);
            Vector vmCmd = new Vector();
            Object[] objVMs = vmVector.toArray();
            for(int j = 0; j < objVMs.length; j++)
            {
                ViewMember vmtest = (ViewMember)objVMs[j];
                // New members and members already populated for every requested property are left
                // out, so only members that still need a fetch reach the cache agent or the
                // server.
                if(!vmtest.isNew() && !vmtest.getCache().isPopulated(vmAllProperties))
                    vmCmd.add(vmtest);
            }

            // execute runs only when fetchFromCache reports that it did not handle this view's
            // batch.
            if(!fetchFromCache(vmCmd, pdNames, notify))
                execute(vmCmd, pdNames, notify);
        }

        Object[] cs = cachedVMs.keySet().toArray();
        for(int i = 0; i < cs.length; i++)
        {
            vmFromView = (ViewMember)cs[i];
            vm = (ViewMember)cachedVMs.get(vmFromView);
            ViewMember.ViewMember_Data data = (ViewMember.ViewMember_Data)vm.getCachedObject();
            // Copies each value vm still lacks from its peer, now that the peer has been fetched.
            // Client-calculated properties are skipped, because the peer does not fetch them.
            for(int j = 0; j < requestedProperties.length; j++)
            {
                if(!vm.hasValue(requestedProperties[j]) &&
                        !requestedProperties[j].isClientCalculated())
                    data.putByName(pdNames[j], vmFromView.getCachedValue(requestedProperties[j]));
            }

            // If the peer had no cached properties before this call, its cache is discarded.
            // Borrowing its values then leaves it as empty as it was.
            if(!((Boolean)discardCacheInfo.get(vmFromView)).booleanValue())
                vmFromView.getCache().discard();
        }
    }

    private void execute(Vector vms, String[] propertyDefinitionNames, boolean bNotify)
    {
        // Zero members means no work. The early return also protects the elementAt(0) below, which
        // supplies the view and type for the whole batch.
        if(vms.size() <= 0)
            return;

        Vector vmCacheManagerPopulate = new Vector();
        Vector vmGetVersionData = new Vector();
        Hashtable vmGetHistoryData = new Hashtable();
        ViewMember vm0 = (ViewMember)vms.elementAt(0);
        View view = vm0.getView();
        Type type = vm0.getType();
        // All members are treated as sharing vm0's view and type: its view configuration, cache
        // manager and class ID are used for the whole batch.
        boolean bServerSupportsDeletedVM = view.getConfiguration().supportsDeletedItems();
        String IDPName = "ID";
        String RevNumPname = "RevisionNumber";
        String[] idDefs = new String[] { IDPName, RevNumPname };
        boolean bTypeHasRevNum = type.getProperties().find(RevNumPname) != null;
        ViewMember vm = null;

        Object[] vvms = vms.toArray(new ViewMember[0]);
        boolean bFullItemCache = false;
        for(int i = 0; i < vvms.length; ++i)
        {
            bFullItemCache = false;

            vm = (ViewMember)vvms[i];

            ViewMember.ViewMember_Data data = (ViewMember.ViewMember_Data)vm.getCachedObject();

            // A member needs a full cache fetch when this instance refreshes, or when it is marked
            // deleted on a server that cannot serve deleted items through the version command.
            bFullItemCache = m_isForRefresh || (!bServerSupportsDeletedVM && isTrue.equals(data.isDeleted()));
            Hashtable vmcpHash = new Hashtable();
            // vmcpHash is created anew on each iteration. The ID and RevisionNumber collection is
            // therefore built for every member, and the later get with the same type name always
            // finds it.
            if (!vmcpHash.containsKey(vm.getType().getName()))
            {
                 PropertyCollection vmcp = new PropertyCollection();
                 vmcp.dontQueryNames();
                 vmcp.addAll(vm.getType().propertiesForNames(idDefs));
                 vmcpHash.put(vm.getType().getName(), vmcp);
            }

            // Routing rules: types without RevisionNumber and members needing a full fetch go to
            // history if disembodied, otherwise to the cache manager. Members whose ID and
            // revision are already cached go to the version command, unless the view is time based
            // and the member is embodied and not from history. Any remaining member goes to
            // history if disembodied, otherwise to the cache manager.
            if(!bTypeHasRevNum || bFullItemCache)
            {
                // History results are matched back by command VM ID. Two disembodied members with
                // the same ID leave only the later one in this table.
                if (vm.isDisembodied())
                    vmGetHistoryData.put(new Integer(vm.getCommandVMID()), vm);
                else
                    vmCacheManagerPopulate.addElement(vm);
            }
            else
            {
                if(bTypeHasRevNum && vm.getCache().isPopulated((PropertyCollection)vmcpHash.get(vm.getType().getName())))
                {
                    if(view.getConfiguration().isTimeBased() && !vm.isDisembodied() && !vm.isFromHistory())
                        vmCacheManagerPopulate.addElement(vm);
                    else
                        vmGetVersionData.addElement(vm);
                }
                else if (vm.isDisembodied())
                    vmGetHistoryData.put(new Integer(vm.getCommandVMID()), vm);
                else
                    vmCacheManagerPopulate.addElement(vm);
            }
        }

        if(vmCacheManagerPopulate.size() != 0)
        {
            ViewConfiguration_CacheManager cacheManager = view.getViewConfigCacheManager();
            // The first member's class picks the cache manager for the whole batch: the item-type
            // cache for Items, the generic view-member cache otherwise.
            if((vmCacheManagerPopulate.get(0)) instanceof Item)
            {
                ItemType_CacheManager itCacheMgr = cacheManager.getItemTypeCacheManager(type);
                // Without a cache manager these members are skipped; the version-data and history
                // fetches below still run.
                if(itCacheMgr != null)
                {
                    Item.Item_Cache vmc = itCacheMgr.getItemCache();
                    ItemUpdateListener notifier = type.getNotifier(view);
                    // An Item populate receives the type's update notifier only when the caller
                    // asked for notification. The generic view-member path never gets a notifier.
                    if(!bNotify)
                        notifier = null;
                    if(m_isForRefresh)
                        vmc.refresh(view, vmCacheManagerPopulate, propertyDefinitionNames, notifier);
                    else
                        vmc.populate(view, vmCacheManagerPopulate, propertyDefinitionNames, notifier);
                }
            }
            else
            {
                ViewMember_CacheManager vmCacheMgr = cacheManager.getViewMemberCacheManager(type);
                if(vmCacheMgr != null)
                {
                    ViewMember.ViewMember_Cache vmc = vmCacheMgr.getCache();
                    if(m_isForRefresh)
                        vmc.refresh(view, vmCacheManagerPopulate, propertyDefinitionNames, null);
                    else
                        vmc.populate(view, vmCacheManagerPopulate, propertyDefinitionNames, null);
                }
            }
        }

        if(vmGetVersionData.size() != 0)
        {
            // Only server-side properties, including dependencies of the named ones, are
            // requested. Client-calculated properties are computed locally.
            Hashtable tsePIDs = getPIDsToProperties(type, propertyDefinitionNames);
            TypedResource_Marshaler dtm = new TypedResource_Marshaler();
            CmdGetVersionData cmd = new CmdGetVersionData(
                    vmGetVersionData,
                    tsePIDs, dtm,
                    bServerSupportsDeletedVM);
            // The command is bound to the server's connection, its session, this view's view
            // session and the type's class ID.
            cmd.execute(m_server.useConnection(),
                         m_server.getSession().getID(),
                         m_server.getViewSession(view).getID(),
                         vm0.getType().getClassID());

        }

        if (vmGetHistoryData.size() != 0)
        {
            // Disembodied members are fetched as one collection. Each returned member's cached
            // data is then moved onto the waiting member with the same command VM ID.
            Object[] objToFetch = vmGetHistoryData.values().toArray();
            ViewMemberCollection vmcToFetch = new ViewMemberCollection(true);
            vmcToFetch.addAll(objToFetch, false);
            ViewMemberConfig vmcc = new ViewMemberConfig();

            Object[] ret = vmcToFetch.getFromHistory(vmcc).toArray();
            for (int i = 0; i < ret.length; i++)
            {
                ViewMember tempVM = (ViewMember)vmGetHistoryData.get(new Integer(((ViewMember)ret[i]).getCommandVMID()));
                tempVM.setCachedObject(((ViewMember)ret[i]).getCachedObject());
            }
        }
    }

    /**
     * PROJ_CMD_GET_ITEMS_VERSIONS
     */
    private static final class CmdGetVersionData extends CommandMacro
    {
        /**
         * This class combines command VM IDs, object IDs and version numbers into one hash key.
         */
        private static final class MultiKey
        {
            /**
             * Together these three identify one requested object version: the member's command VM
             * ID, its ID value and its RevisionNumber value.
             */
            private int m_vmid;
            private int m_objid;
            private int m_rev;

            public MultiKey(int vmid, int objid, int rev)
            {
                m_vmid = vmid;
                m_objid = objid;
                m_rev = rev;
            }
            public int hashCode()
            {
                // Standard 37-multiplier mix. For example, vmid 1, objid 2 and rev 3 give
                // ((0*37+1)*37+2)*37+3 = 1446.
                int result = 0;
                result = 37 * result + m_vmid;
                result = 37 * result + m_objid;    
                result = 37 * result + m_rev;
                return result;
            }
            public boolean equals(Object obj)
            {
                if (this == obj)
                    return true;
                // Two keys are equal only when all three ints match, which keeps equals consistent
                // with hashCode.
                if (obj == null || !(obj instanceof MultiKey))
                    return false;
                MultiKey o = (MultiKey)obj;
                return (m_vmid == o.m_vmid &&
                        m_objid == o.m_objid &&
                        m_rev == o.m_rev);
            }

        }
        private ViewMember[] m_viewMembers;
        private boolean m_bDeletedViewMembersOK;
        private Hashtable m_PIDsToProperties;
        // MultiKey -> Vector<ViewMember>
        private Hashtable m_IDsToViewMembers = new Hashtable();

        private TypedResource_Marshaler m_marshaler;
        private int[] m_commandVMIDs;
        private int[] m_objectIDs;
        private int[] m_revisionIDs;

        public CmdGetVersionData(
          Vector viewMembersVector,
          Hashtable PIDsToProperties,
          TypedResource_Marshaler dtm,
          boolean bDeletedViewMembersOK)
        {
            // The IDs and revisions are read once here, from each member's default values for ID
            // and RevisionNumber. push then writes exactly these snapshots.
            m_viewMembers =
                (ViewMember[])viewMembersVector.toArray(new ViewMember[0]);
            m_PIDsToProperties = PIDsToProperties;
            m_marshaler = dtm;
            m_bDeletedViewMembersOK = bDeletedViewMembersOK;

            int nViewMembers = m_viewMembers.length;
            m_commandVMIDs = new int[nViewMembers];
            m_objectIDs = new int[nViewMembers];
            m_revisionIDs = new int[nViewMembers];

            for (int i = 0; i < m_viewMembers.length; ++i)
            {
                ViewMember vm = m_viewMembers[i];
                m_commandVMIDs[i] = vm.getCommandVMID();
                m_objectIDs[i] = (Integer)vm.getDefaultValue(
                    vm.getType().getProperties().find("ID"));
                m_revisionIDs[i] = (Integer)vm.getDefaultValue(
                    vm.getType().getProperties().find("RevisionNumber"));
            }
        }

        public boolean isRetrySupported()
        {
            // Reports that the command may be sent again after a failure.
            return true;
        }

        /**
         * Wire layout: member count; each command VM ID; member count again; each (object ID,
         * revision) pair; property count; each property ID; then the deleted-items flag. The key
         * table that pop needs is filled during this pass, so push must run before pop.
         */
        public void push(Command cmd) throws IOException
        {
            int nViewMembers = m_viewMembers.length;
            int[] objIDs = new int[nViewMembers];
            int[] revIDs = new int[nViewMembers];
            ViewMember vm;

            cmd.writeInt(nViewMembers);
            for (int i = 0; i < nViewMembers; ++i)
            {
                vm = m_viewMembers[i];
                cmd.writeInt(m_commandVMIDs[i]);
                objIDs[i] = m_objectIDs[i];
                revIDs[i] = m_revisionIDs[i];
                MultiKey key = new MultiKey(vm.getCommandVMID(), objIDs[i], revIDs[i]);
                if (!m_IDsToViewMembers.containsKey(key))
                {
                    m_IDsToViewMembers.put(key, new Vector());
                }
                ((Vector)m_IDsToViewMembers.get(key)).add(vm);
            }

            cmd.writeInt(nViewMembers);
            for (int i = 0; i < nViewMembers; ++i)
            {
                cmd.writeInt(objIDs[i]);
                cmd.writeInt(revIDs[i]);
            }
            int nProperties = m_PIDsToProperties.size();
            cmd.writeInt(nProperties);

            // Property IDs come out in the Hashtable's unspecified order. pop reads back the order
            // the reply uses, so the two never have to match.
            Object[] props = m_PIDsToProperties.keySet().toArray();

            for (int i = 0; i < props.length; i++)
            {
                cmd.writeInt(((Integer) props[i]).intValue());
            }

            cmd.writeBoolean(m_bDeletedViewMembersOK);
        }

        public void pop(Command cmd) throws IOException
        {
            // The reply first lists the property IDs whose values follow for every object. A
            // returned ID with no entry in the map leaves a null slot in props.
            int nProperties = cmd.readInt();
            Property[] props = new Property[nProperties];
            for (int i = 0; i < nProperties; ++i)
            {
                Integer PID = new Integer(cmd.readInt());
                props[i] = (Property)m_PIDsToProperties.get(PID);
            }

            int nObjects = cmd.readInt();
            // Each object row starts with its command VM ID, ID and revision. These find the
            // waiting members, and the first one still queued under that key receives the row's
            // property values.
            for (int i = 0; i < nObjects; ++i)
            {
                int vmcmid = cmd.readInt();
                int objectID = cmd.readInt(); // ID
                int objectVersion = cmd.readInt(); //RevisionNumber
                MultiKey key = new MultiKey(vmcmid, objectID, objectVersion);
                Vector v = (Vector)m_IDsToViewMembers.get(key);
                ViewMember item;

                if (v.isEmpty())
                {
                    Assert.internalError("CmdGetVersionData.pop(), item = null");
                }

                item = (ViewMember)v.remove(0);
                if (item == null)
                    Assert.internalError("CmdGetVersionData.pop(), item = null");

                m_marshaler.readTypedResourceProperties(item, cmd, props);
            }
        }

        /**
         * Fixed route values identifying the get-items-versions command on the server.
         */
        private static final CommandRoute m_route = new CommandRoute(
            0x80000000,
            0x00080000,
            0x1389,
            "PROJ_CMD_GET_ITEMS_VERSIONS");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    private static Hashtable getPIDsToProperties(Type type, String[] pdNames)
    {
        // Maps Integer property ID to Property. Both branches leave out client-calculated
        // properties, since the server does not supply them.
        Hashtable tsePIDs =
            new Hashtable(type.getProperties().size() + 1);
        {
            // Named properties are expanded with everything they depend on, so that dependent
            // values arrive in the same reply. Null or empty names select every property of the
            // type.
            if ((pdNames != null) && (pdNames.length > 0))
            {
                Property[] pds = type.propertiesForNames(pdNames);
                pds = Property.resolveAllDependencies(pds);
                for (int i = 0; i < pds.length; i++)
                {
                    if (!pds[i].isClientCalculated())
                    {
                        tsePIDs.put(
                            new Integer(pds[i].getID()),
                            pds[i]);
                    }
                }
            }
            else
            {
                Property[] pds =
                    (Property[])type.getProperties().toArray(new Property[0]);
                for (int i = 0; i < pds.length; i++)
                {
                    Property pd = pds[i];
                    if (!pd.isClientCalculated())
                    {
                        tsePIDs.put(
                            new Integer(pd.getID()),
                            pd);
                    }
                }
            }
        }
        return tsePIDs;
    }

    private boolean fetchFromCache(Vector vms, String[] pdNames, boolean bNotify)
    {
        // Returns false whenever the agent path does not apply: agent use disabled on the server,
        // empty input, no embodied member of a type with RevisionNumber, no requested property the
        // agent caches, or no client obtained. The caller then falls back to execute.
        if(!m_server.getServerInfo().getEnableCacheAgentForObjectProperties())
            return false;

        if(vms.size() == 0)
            return false;

        ViewMember vm0 = (ViewMember)vms.get(0);
        Type type = vm0.getType();
        Vector vmCacheAgent = new Vector();
        Vector vmNonCacheAgent = new Vector();
        boolean bTypeHasRevNum = type.getProperties().find("RevisionNumber") != null;

        ViewMember[] vms2 = (ViewMember[])vms.toArray(new ViewMember[0]);
        for(int i = 0; i < vms2.length; i++)
        {
            ViewMember vm = vms2[i];

            // Disembodied members and types without RevisionNumber cannot be identified by the
            // version hash, so they go straight to the server path.
            if(vm.isDisembodied())
            {
                vmNonCacheAgent.addElement(vm);
                continue;
            }

            if(bTypeHasRevNum)
                vmCacheAgent.addElement(vm);
            else
                vmNonCacheAgent.addElement(vm);
        }

        if(vmCacheAgent.size() == 0)
            return false;
        Property properties[] = type.propertiesForNames(pdNames);
        boolean bTest = false;
        for(int i = 0; i < properties.length; i++)
        {
            if(isCACachedProperty(properties[i]))
            {
                bTest = true;
                break;
            }
        }

        if(!bTest)
            return false;
        // The client is obtained once and kept. If getting it throws, the failure is ignored and
        // m_client stays null, so the next call tries again.
        if(m_client == null)
        {
            try
            {
                m_client = m_server.getLiveCacheClient(true, type, vm0.getView().getProject());
            }
            catch(MPXException ce)
            {
            }
        }

        if(m_client == null)
            return false;

        // Members the agent cannot serve are fetched here, with notification on, before the agent
        // batch runs.
        if(vmNonCacheAgent.size() != 0)
            execute(vmNonCacheAgent, pdNames, true);

        Hashtable oldValues = new Hashtable();
        if(bNotify)
        {
            for(int i = 0; i < vmCacheAgent.size(); i++)
            {
                ViewMember vm = (ViewMember)vmCacheAgent.get(i);
                // Snapshots taken before any value changes supply the old side of the change
                // events sent at the end.
                oldValues.put(vm, vm.copyViewMember(1));
            }

        }

        Vector vTest = new Vector();
        // ID, ModifiedTime and RevisionNumber are fetched from the server first because
        // computeVMMD5 hashes them. Requested properties the agent does not cache join that same
        // fetch, and the rest go to the agent.
        Hashtable mandatoryProperties = new Hashtable();
        mandatoryProperties.put("ID", isTrue);
        mandatoryProperties.put("ModifiedTime", isTrue);
        if(type.getProperties().find("RevisionNumber") != null)
            mandatoryProperties.put("RevisionNumber", isTrue);
        for(int i = 0; i < properties.length; i++)
        {
            Property property = properties[i];
            if(!isCACachedProperty(property))
                mandatoryProperties.put(property.getName(), isTrue);
            else
                vTest.add(property);
        }

        fetchUncachedProperties(vmCacheAgent, (String[])mandatoryProperties.keySet().toArray(new String[mandatoryProperties.size()]));

        Hashtable t = new Hashtable();
        Hashtable table = new Hashtable();
        // Members with identical repository, class, object, revision and modification time hash
        // alike. Only the first of each group is sent to the agent, and t maps every later member
        // to that representative.
        for(int i = 0; i < vmCacheAgent.size(); i++)
        {
            ViewMember vm = (ViewMember)vmCacheAgent.get(i);
            MD5 md5 = computeVMMD5(vm);
            if(!table.containsKey(md5))
                table.put(md5, vm);
            else
                t.put(vm, table.get(md5));
        }

        Property cachedProperties[] = new Property[vTest.size()];
        {
            for(int i = 0; i < cachedProperties.length; i++)
                cachedProperties[i] = (Property)vTest.get(i);
        }
        CacheAgentCheckoutRequestList checkoutRequest = new CacheAgentCheckoutRequestList(table, cachedProperties);
        // The agent request covers only the representatives in table and only the agent-cached
        // properties.
        m_client.fetchRequestList(checkoutRequest, false);
        checkoutRequest.notifyMissed(true);

        // Duplicates receive their values from their representative after the agent fetch.
        for(int i = 0; i < vmCacheAgent.size(); i++)
        {
            ViewMember vm = (ViewMember)vmCacheAgent.get(i);
            if(t.containsKey(vm))
            {
                ViewMember vm2 = (ViewMember)t.get(vm);
                vm2.copyInto(vm, 1);
            }
        }

        Vector vNonCached = new Vector();
        for(int i = 0; i < vmCacheAgent.size(); i++)
        {
            ViewMember vm = (ViewMember)vmCacheAgent.get(i);
            boolean bAdded = false;
            for(int j = 0; j < properties.length; j++)
            {
                Property property = properties[j];
                // A property still missing after the agent fetch, and not computed on the client,
                // is recorded in the server's missed table under its type name. isCACachedProperty
                // then stops asking the agent for it on later calls.
                if(!vm.hasValue(property) &&
                        !property.isClientCalculated())
                {
                    if(!bAdded)
                    {
                        vNonCached.add(vm);
                        bAdded = true;
                    }
                    if(!m_server.m_cacheMissedProperties
                            .containsKey(vm.getType().getName()))
                        m_server.m_cacheMissedProperties
                                .put(vm.getType().getName(), new Hashtable());
                    ((Hashtable)m_server.m_cacheMissedProperties
                            .get(vm.getType().getName())).put(property
                            .getName(), isTrue);
                }
            }
        }

        // Members with any gap are fetched again from the server for all properties (null names),
        // without notification.
        execute(vNonCached, null, false);
        if(bNotify)
        {
            // A folder notifier is preferred for folders and an item notifier for items, with the
            // view-member notifier as fallback. The concrete notifier class then decides which
            // change event each snapshot pair is sent through.
            Object notifier = null;
            if(vm0 instanceof Folder)
                notifier = vm0.getView().getFolderNotifier(false);
            if(notifier == null && (vm0 instanceof Item))
                notifier = vm0.getView().getItemNotifier(type, false);
            if(notifier == null)
                notifier = vm0.getView().getViewMemberNotifier(type, false);
            if(notifier != null)
            {
                Object objArray[] = oldValues.keySet().toArray();
                for(int i = 0; i < objArray.length; i++)
                {
                    ViewMember newValue = (ViewMember)objArray[i];
                    ViewMember oldValue = (ViewMember)oldValues.get(newValue);
                    if(notifier instanceof FolderEventNotifier)
                        ((FolderEventNotifier)notifier).onFolderChanged((Folder)oldValue, (Folder)newValue);
                    else
                    if(notifier instanceof ItemEventNotifier)
                        ((ItemEventNotifier)notifier).onItemChanged((Item)oldValue, (Item)newValue);
                    else
                        ((ViewMemberEventNotifier)notifier).onViewMemberChanged(oldValue, newValue);
                }

            }
        }
        // true tells populateByType that this batch is handled and execute must not run for it.
        return true;
    }

    private void fetchUncachedProperties(Vector vm, String[] strings)
    {
        if(vm.size() > 0)
        {
            // Outside refresh mode, members already populated with all the given properties are
            // skipped. In refresh mode every member is fetched again.
            if(!m_isForRefresh)
            {
                PropertyCollection type = new PropertyCollection();
                type.dontQueryNames();
                type.addAll(((ViewMember)vm.get(0)).getType().propertiesForNames(strings));
                Vector unpopulated = new Vector();
                Object objs[] = vm.toArray();
                for(int i = 0; i < objs.length; i++)
                {
                    ViewMember member = (ViewMember)objs[i];
                    if(!member.getCache().isPopulated(type))
                        unpopulated.add(member);
                }

                vm = unpopulated;
            }
            // Runs without notification. An empty filtered list is a no-op, because execute
            // returns on zero members.
            execute(vm, strings, false);
        }
    }

    static boolean isCACachedProperty(Property property)
    {
        // The agent is asked only for stored, revision-dependent, non-item properties that are not
        // identity, time or comment fields. Properties already recorded as missed for their type
        // are also excluded.
        String name = property.getName();
        if(name.equals("ID"))
            return false;
        if(name.equals("ModifiedTime"))
            return false;
        if(name.equals("EndModifiedTime"))
            return false;
        if(name.equals("Comment"))
            return false;
        if(name.equals("ShortComment"))
            return false;
        if(name.equals("CommentID"))
            return false;
        if(name.equals("RevisionNumber"))
            return false;
        if(property.isViewSpecific())
            return false;
        if(property.isRevisionIndependent())
            return false;
        if(property.isClientCalculated())
            return false;
        if(property.isServerCalculated())
            return false;
        if(property.isItemProperty())
            return false;
        if(property.getServer().m_cacheMissedProperties
                .containsKey(property.getType().getName()))
        {
            Hashtable t = (Hashtable)property.getServer().m_cacheMissedProperties
                    .get(property.getType().getName());
            if(t.containsKey(name))
                return false;
        }
        return true;
    }

    private MD5 computeVMMD5(ViewMember member)
    {
        // Each call overwrites the shared buffer, so the digest must be computed before the buffer
        // is reused. The layout reserves 16 bytes for the repository ID before the class ID at
        // offset 16.
        copyBytes(m_vmMD5Buffer, 0, member.getServer().getRepositoryID().getData());
        writeInt(m_vmMD5Buffer, 16, member.getType().getClassID());
        writeInt(m_vmMD5Buffer, 20, member.getObjectID());
        writeInt(m_vmMD5Buffer, 24, member.getRevisionNumber());
        // The modification time is stored as its OA-time double, converted to IEEE 754 bits by
        // writeDouble.
        writeDouble(m_vmMD5Buffer, 28, member.getModifiedTime().toOATime());
        MD5 md5 = new MD5();
        md5.computeBufferMD5(m_vmMD5Buffer);
        return md5;
    }

    private void copyBytes(byte target[], int startIndex, byte data[])
    {
        // Copies the whole source array starting at startIndex. The target must have room for
        // data.length bytes.
        for(int i = 0; i < data.length; i++)
            target[startIndex++] = data[i];

    }

    private void writeDouble(byte cs[], int i, double d)
    {
        // Stores the IEEE 754 bit pattern of the double, so equal doubles always produce equal
        // bytes.
        writeLong(cs, i, java.lang.Double.doubleToLongBits(d));
    }

    private void writeLong(byte af[], int i, long l)
    {
        // Little-endian: the lowest byte goes first, and i advances by eight in total.
        af[i++] = (byte)(int)(l >>> 0);
        af[i++] = (byte)(int)(l >>> 8);
        af[i++] = (byte)(int)(l >>> 16);
        af[i++] = (byte)(int)(l >>> 24);
        af[i++] = (byte)(int)(l >>> 32);
        af[i++] = (byte)(int)(l >>> 40);
        af[i++] = (byte)(int)(l >>> 48);
        af[i++] = (byte)(int)(l >>> 56);
    }

    private void writeInt(byte af[], int i, int k)
    {
        // Little-endian: 0x01020304 is written as 04, 03, 02, 01 at offsets i to i+3.
        af[i++] = (byte)(k >>> 0);
        af[i++] = (byte)(k >>> 8);
        af[i++] = (byte)(k >>> 16);
        af[i++] = (byte)(k >>> 24);
    }

    private Server m_server;
    private boolean m_isForRefresh;
    private byte[] m_vmMD5Buffer;
    /**
     * Used as the value in tables that act as sets, such as the mandatory-property and
     * missed-property tables, and for comparison with a member's deleted flag.
     */
    private static Boolean isTrue;
    /**
     * Stays null until getLiveCacheClient succeeds, and is then reused for every later agent fetch
     * by this instance.
     */
    private CacheAgentClient m_client;

    static 
    {
        isTrue = Variant.toBoolean(true);
    }
}
