package com.cylavan;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.util.DotNotation;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A versioned object that belongs to a view. Server values live in the replica and pending edits
 * in the new data, and reads and writes go through the view when one is set.
 */
public abstract class ViewMember
    extends VersionedObject
    implements
    LockableObject,
    ISecurable
{
    protected Folder       m_parentFolder;
    protected View         m_view;

    private boolean        m_markForDelete; // set by markForTransactionalDeletion

    @Override
    TypedResource.TypedResource_Data getNewData()
    {
        if (m_newData == null)
        {
            m_newData = new TypedResource.TypedResource_Data(m_type.getTypeData());
        }

        return m_newData;
    }

    @Override
    void initializeCachedProperty(Property p, Object oValue)
    {
        this.initializeReplicaValue(p, oValue);
    }

    /**
     * A name with no cache index (a negative value) is dropped, but the member is still marked as
     * not new.
     */
    void initializeReplicaValue(String key, Object oValue)
    {
        int index = this.indexForName(key);
        if (index >= 0)
        {
            this.getReplica().put(index, oValue);
        }
        this.setNew(false);
    }

    /**
     * Stores a value received from the server in the replica, not in the pending edits, and marks
     * the member as existing on the server.
     */
    void initializeReplicaValue(Property p, Object oValue)
    {
        int index = p.getCacheIndex();
        if (index >= 0)
        {
            this.getReplica().put(index, oValue);
        }

        this.setNew(false);
    }

    void discardCachedValue(int index)
    {
        // With no cached object there is nothing to remove.
        if (this.getCachedObject() != null)
        {
            this.getReplica().remove(index);
        }
    }

    Object getCachedValue(String key)
        throws
        NoSuchPropertyException
    {
        com.cylavan.PropertyCollection pc = this.getType().getProperties();
        Property p = pc.find(key);
        return this.getCachedValue(p);
    }

    @Override
    Object getReplicaValue(Property p)
    {
        int index = p.getCacheIndex();
        TypedResource.TypedResource_Data replica = this.getReplica();

        // A missing value on a new object is filled with the property's generic default and stored
        // in the replica, so later reads skip this branch. Any other object fetches the value from
        // the server.
        if (!replica.hasValue(index))
        {
            if (this.isNew())
            {
                // a new object has nothing on the server, so use the generic default
                replica.put(index, p.getGenericDefaultValue());
            }
            else
            {
                String       sPropertyName = p.getName();
                String sTraceMsg = getType().getName()
                                    + ".get("
                                    + "\"" + sPropertyName + "\")";
                // flag the server that this property access triggers a fetch
                getProject().getServer().setPropertyTriggersServerFetch(sPropertyName);
                try
                {
                    NetMonitor.println(Res.formatKey("FETCH_TRIGGERED_NET_MONITOR_MSG_FMT", new Object[] { sTraceMsg }));                    

                    // if the cacheable data doesn't agree on number of properties then discard it then re populate
                    if (((ViewMember_Data)getCachedObject()).m_typeData.getCacheablePropertyCount()
                            != 
                            p.getType().getCacheablePropertyCount())
                    {
                        this.setCachedObject(null);
                    }
                    
                    this.retrieveReplicatedData(this.getProject().getServer());
                    // The replica is read again because dropping the cached object and retrieving
                    // can replace the instance fetched above.
                    replica = this.getReplica();
                }
                finally
                {
                    // Runs even when the fetch throws, so the server never keeps reporting this
                    // property as the one that triggered a fetch.
                    getProject().getServer().setPropertyTriggersServerFetch(null);
                }
            }
        }

        return replica.get(index);
    }

    @Override
    Object getCachedValue(Property p)
    {
        // When there is a view, the value is read through the view, which calls back into
        // getMyCachedValue.
        if (m_view != null)
        {
            return this.getView().getCachedValue(this, p);
        }

        return this.getMyCachedValue(p);
    }

    Object getMyCachedValue(Property p)
    {
        if (p == null)
        {
            return null;
        }

        int iProperty = p.getCacheIndex();

        // A pending edit takes precedence over the replica value.
        if (this.hasNewValue(iProperty))
        {
            return this.getNewData().get(iProperty);
        }

        return this.getReplicaValue(p);
    }

    Object setCachedValue(String name, Object value)
    {
        com.cylavan.PropertyCollection pc = this.getType().getProperties();
        Property p = pc.find(name);
        return this.setCachedValue(p, value);
    }

    @Override
    Object setCachedValue(Property p, Object valueParam)
    {
        // Workflow authorization runs before the value is stored. Passing false makes setValueEx
        // also apply workflow initialization afterwards.
        authorizeForWorkflow(p, valueParam);
        return setValueEx(p, valueParam, false);
    }

    @Override
    Object setValueEx(Property p, Object valueParam, boolean bValidationAlreadyDone)
    {
        Object oOldValue = null;
        if (this.getView() != null)
        {
            oOldValue = this.getView().setCachedValue(this, p, valueParam);
        }
        else // no view, so set the value on this object directly
        {
            oOldValue = this.setMyCachedValue(p, valueParam);
        }
        // Callers that already validated pass true so workflow initialization is not run twice.
        if (!bValidationAlreadyDone)
        {
            initializeFromWorkflow(p);
        }
        return oOldValue;
    }

    Object setMyCachedValue(Property p, Object valueParam)
    {
        boolean bUnchangedValue = false;
        Object oOldValue = null;

        Object value = null;
        if (valueParam != null)
        {
            value = p.toValue(valueParam);
        }
        else
        {
            // A null argument is stored as the property's null value, not as a Java null.
            value = this.getNullValue(p);
        }

        // Comments are always marked dirty on a set.
        if (!p.getName().equals("Comment"))
        {
            // The new value is compared with the replica value, which can trigger a server fetch.
            // Setting a property back to its replica value therefore clears its dirty flag.
            // Comments skip the comparison, so they stay dirty even when unchanged.
            bUnchangedValue = Property.areValuesEqual(value, this.getReplicaValue(p));
        }

        int index = p.getCacheIndex();
        // The value returned is the previous pending value, not the replica value.
        oOldValue = this.getNewData().put(index, value);

        this.setDirty(index, !bUnchangedValue);

        return oOldValue;
    }

    boolean hasAllValues()
    {
        // Checks cache indices 0 to the cacheable property count minus one. A type with no
        // cacheable properties returns true.
        for (int i = 0; i < this.getType().getCacheablePropertyCount(); i++)
        {
            if (!this.hasValue(i))
            {
                return false;
            }
        }

        return true;
    }

    void retrieveReplicatedData()
    {
        this.retrieveReplicatedData(this.getServer());
    }

    void retrieveReplicatedData(Server s)
    {
        Vector vViewMembers = new Vector();

        // A single-element Vector is used because populateValues works on a list of members.
        vViewMembers.addElement(this);

        PopulateViewMembers pvm = new PopulateViewMembers(s);
        pvm.populateValues(vViewMembers, null, false);
    }

    ////// Traces

    // Records the view of the endpoint and the ID of its type
    private static void cache(Hashtable cache, Link.Endpoint ep)
    {
        if (ep != null)
        {
            Integer viewId = new Integer(ep.getViewID());
            if (!cache.containsKey(viewId) )
            {
                cache.put(viewId, new Hashtable());
                Hashtable oSupportedTypes = (Hashtable) cache.get(viewId);
                com.cylavan.Type link_type = ep.getType();
                if( link_type != null )
                    oSupportedTypes.put( new Integer(link_type.getID()), Boolean.TRUE );
            }
        }
    }

    private static void cache(Hashtable cache, LinkValue linkValue)
    {
        // Only internal links are recorded. A null value or an external link is ignored.
        if( linkValue != null && linkValue.isInternalLink() )
        {
            Integer viewId = new Integer(linkValue.getViewID());
            if( !cache.containsKey(viewId) )
            {
                cache.put(viewId, new Hashtable());
                Hashtable oSupportedTypes = (Hashtable) cache.get(viewId);
                com.cylavan.Type link_type = linkValue.getType();
                if( link_type != null )
                    oSupportedTypes.put( new Integer(link_type.getID()), Boolean.TRUE );
            }
        }
    }

    // Populates the primary descriptor and modified time of the recorded types in each recorded view
    private static void cache(Server feedServer, Hashtable cache)
    {
        // With no server or a lost connection nothing is populated, and the traces are returned
        // unpopulated.
        if (feedServer == null || !feedServer.isConnected())
        {
            return;
        }

        // The keys are copied to an array before the loop runs over them.
        final Integer[] vids = (Integer[])cache.keySet().toArray(new Integer[0]);

        for (int i = 0; i < vids.length; i++)
        {
            View v = feedServer.findView(vids[i]);
            if( v != null )
            {
                Hashtable oSupportedTypes = (Hashtable) cache.get(vids[i]);
                Integer[] tids = (Integer[])oSupportedTypes.keySet().toArray( new Integer[] {} );
                for( int j = 0; j < tids.length; j ++ )
                {
                    com.cylavan.Type t = feedServer.getTypes().findEx( tids[j].intValue() );
                    if( t != null )
                    {
                        Folder rootFolder = v.getRootFolder();
                        com.cylavan.PropertyCollection requestedProperties = new com.cylavan.PropertyCollection();
                        requestedProperties.dontQueryNames();
                        // Only the primary descriptor and ModifiedTime are requested for each
                        // recorded type.
                        requestedProperties.add( t.getPrimaryDescriptor(), false );
                        requestedProperties.add( t.getProperties().find( "ModifiedTime" ) );
                        // Item types are populated through the view's root folder, and other
                        // member types through the view's member cache. A view with no root folder
                        // gets no item population.
                        if( t instanceof Item.Type )
                        {
                            if( rootFolder != null )
                                rootFolder.populate((Item.Type)t, requestedProperties, -1);
                        }
                        else if( t instanceof ViewMember.Type )
                        {
                            v.getViewMembers((ViewMember.Type)t ).getCache().populate(requestedProperties);
                        }
                    }
                }
            }
        }
    }

    public TraceCollection getTraces(boolean populateGhostTraces)
    {
        TraceCollection traces = new TraceCollection();

        // view IDs mapped to the IDs of the types referenced in that view
        Hashtable cache = new Hashtable();

        TraceFinder finder = this.getServer().getApplication().getTraceFinder();
        TraceCollection traceArray = finder.getTraces(this,
                                                      TraceFinder.Direction.ANY,
                                                      TraceFinder.PinType.ANY);

        Trace[] traceArrayInternal = (Trace[]) traceArray.toArray(
                                                                  new Trace[traceArray.size()]);

        for (int i = 0; i < traceArrayInternal.length; i++)
        {
            // A trace with the same ID is looked up in this member's view. Its data is copied only
            // when it belongs to the same view and is fully populated.
            Trace vTrace = (Trace) this.getView().getTraces().find(traceArrayInternal[i]
                                                                                   .getID());
            // a fully populated trace of the same view is copied into the fetched one
            if (vTrace != null
                && vTrace.getView().equals(traceArrayInternal[i].getView())
                && vTrace.hasAllValues())
            {
                vTrace.copyInto(traceArrayInternal[i]);
            }

            // Every fetched trace is added, whether or not data was copied into it.
            traces.add(traceArrayInternal[i]);
            this.cache( cache, traceArrayInternal[i].getSource() );
            this.cache( cache, traceArrayInternal[i].getTarget() );
        }

        Link[] linkArray = null;
        if (populateGhostTraces)
        {
            // populate ghost traces if the flag is set
            linkArray = this.findLinks();

            for (int i = 0; i < linkArray.length; i++)
            {
                this.cache( cache, linkArray[i].getChildEndpoint() );
                this.cache( cache, linkArray[i].getParentEndpoint() );
            }
        }

        // the referenced types are populated before the ghost traces are added
        this.cache( getServer(), cache );

        if (linkArray != null)
        {
            for (int i = 0; i < linkArray.length; i++)
            {
                Trace ghostTrace = new LinkToTraceAdapter(linkArray[i]);
                // added as a persistent object, then marked new again
                ghostTrace.m_bIsNew = false;
                traces.add(ghostTrace);
                ghostTrace.m_bIsNew = true;
            }
        }

        // The collection is made read-only before it is populated and returned.
        traces.setReadOnly(true);
        traces.getCache().populate();

        return traces;
    }

    public Link[] findLinks()
    {
        // Links are looked up on the peer member in the server view. When there is no peer, an
        // empty array is returned, never null.
        ViewMember vm = getView().getPeerViewMemberForServerView(this);

        if (vm == null)
        {
            return new Link[0];
        }

        Server server = this.getServer();

        if (vm instanceof Item && !vm.isDisembodied())
        {
            // populate the folder IDs of the view so the item's parent folder can be resolved
            Folder.Type.PropertyCollection pc = (Folder.Type.PropertyCollection) server.getTypes().FOLDER.getProperties();
            TypedResource.Type.IDProperty id = pc.ID;
            vm.getView().getRootFolder().populate(server.getTypes().FOLDER, new com.cylavan.PropertyCollection(id), -1);
            Folder f = vm.getParentFolder();
            if(f != null)
            {
                f.getObjectID();
            }
        }

        CmdGetLinks clsCommand = new CmdGetLinks(vm);

        // The command runs on the server connection with the session ID, the view session ID of
        // the peer's view, and the project component ID.
        clsCommand.execute(server.useConnection(),
                           server.getSession().getID(),
                           server.getViewSession(vm.getView()).getID(),
                           server.getComponentID(ServerComponentInfo.PROJECT));
        return clsCommand.getLinks();
    }

    static class CmdGetLinks
        extends CommandMacro
    {
        /**
         * One route instance is shared by every command of this class.
         */
        private final static CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE,
                                                                     0,
                                                                     10300,
                                                                     "PROJ_CMD_LINK_GET_INFO");

        @Override
        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        private ViewMember m_vm;
        private Link[]     m_links;

        public CmdGetLinks(ViewMember vm)
        {
            m_vm = vm;
        }

        public Link[] getLinks()
        {
            return m_links;
        }

        @Override
        public boolean isRetrySupported()
        {
            return true;
        }

        @Override
        public void push(Command c)
            throws
            IOException
        {
            if (m_vm == null)
            {
                Assert.internalError("CmdGetLinks.push()");
            }

            pushImpl(c, m_vm);
        }

        /**
         * The request is the member's command VMID followed by a time of 0.0, and it must match
         * what the server expects for this route.
         */
        protected static void pushImpl(Command c, ViewMember vm)
            throws
            IOException
        {
            c.writeInt(vm.getCommandVMID());
            c.writeTime(0.0);
        }

        @Override
        public void pop(Command c)
            throws
            IOException
        {
            if (m_vm == null)
            {
                Assert.internalError("CmdGetLinks.pop()");
            }

            m_links = popImpl(c, m_vm);
        }

        /**
         * The reply is a count followed by that many links. A count of zero gives an empty array.
         */
        protected static Link[] popImpl(Command c, ViewMember vm)
            throws
            IOException
        {
            int iCount = c.readInt();

            Link[] linkArray = new Link[iCount];
            for (int i = 0; i < iCount; i++)
            {
                linkArray[i] = readLink(c, vm);
            }

            return linkArray;
        }

        /**
         * Fields are read in the fixed order the server writes them. Moving, adding or dropping a
         * read shifts every later field and corrupts this link and all that follow.
         */
        private static Link readLink(Command c, ViewMember vm)
            throws
            IOException
        {
            Server server = vm.getServer();
            Link link = new Link(vm, server, vm.getView());
            link.setID(c.readInt());
            link.setCreatedUserID(c.readInt());
            link.setCreatedTime(new DateTime(c.readTime()));

            int iParentEndpointParentViewMemberViewID = c.readInt();
            int iParentEndpointParentViewMemberID = c.readInt();
            String dotNotation = c.readString();

            // if the ViewMember is an Item, get the ParentFolderItemId from the Item to correctly
            // initialize the Link.Endpoint; otherwise parentFolderId stays -1
            int parentFolderId = -1;
            if( vm instanceof Item )
            {
                Item item = (Item)vm;
                if( !item.isDisembodied() )
                {
                    Folder f = item.getParentFolder();
                    if( f != null )
                        parentFolderId = f.getObjectID();
                }
            }
            // The parent endpoint always describes the member the links were requested for. Only
            // its parent IDs and dot notation come from the stream.
            Link.Endpoint parent = new Link.Endpoint(link, vm.getType(), vm.getCommandVMID(),
                                                     iParentEndpointParentViewMemberViewID,
                                                     iParentEndpointParentViewMemberID,
                                                     new DotNotation(dotNotation),
                                                     vm.getView().getViewID(), parentFolderId);

            int iChildEndpointParentViewMemberViewID = c.readInt();

            // This value sits on the wire between the child endpoint's view ID and its folder item
            // ID, so it must be read here.
            link.setParentFolderItemID(c.readInt());

            int iChildEndpointParentFolderItemID = c.readInt();
            int iChildEndpointViewMemberID = c.readInt();

            com.cylavan.Type type = server.getTypes().find(c.readInt());
            int iChildEndpointParentViewMemberID = c.readInt();
            int iChildEndpointParentViewMemberVID = c.readInt();
            // Both strings are read only to keep the stream aligned.
            c.readString(); // name, not used
            c.readString(); // description, not used
            dotNotation = c.readString();

            // The constructor takes the child's values in a different order from the one they were
            // read in.
            Link.Endpoint child = new Link.Endpoint(link, type, iChildEndpointViewMemberID, iChildEndpointParentViewMemberID, iChildEndpointParentViewMemberVID, new DotNotation(dotNotation), iChildEndpointParentViewMemberViewID, iChildEndpointParentFolderItemID);

            String sLinkComment = c.readString();

            link.setComment(sLinkComment);
            link.setParentEndpoint(parent);
            link.setChildEndpoint(child);

            return link;
        }
    }

    ////// Display Value

    public String getDisplayValue(Property p)
    {
        return p.getDisplayValue(this.getDefaultValue(p));
    }

    ////// Internal convenience members

    void discard()
    {
        // With a view, discarding is delegated to the view. Without one, only this object is
        // cleared.
        if (this.getView() == null)
        {
            this.discardMyself();
        }
        else
        {
            this.getView().discard(this);
        }
    }

    @Override
    void validateForPut(String name, Property p, Object value)
    {
        if (!isDisembodied()
            && null != m_parentFolder
            && !m_parentFolder.isDisembodied())
        {
            this.getServer();
        }
        super.validateForPut(name, p, value);
    }
    
    void discardMyself()
    {
        // Only members that are not from history live in the view's member cache, keyed by VMID.
        if (!this.isFromHistory())
        {
            // discard from my view's cache
            this.getView().getViewConfigCacheManager().getViewMemberCacheManager(
                this.getType()).getCache().discard(this.getVMID());
        }
        // A historical member keeps its ID and RevisionNumber across the discard so it can still
        // be identified and populated again. Both are read before the cached object is cleared,
        // because afterwards they are gone.
        if (this.isFromHistory())
        {
            // store ID and RevisionNumber
            Object itemId = this.getCachedValue("ID");
            Object revNum = this.getCachedValue("RevisionNumber");

            // discard old field
            this.setCachedObject(null);

            // put old values back in cache
            this.getReplica().putByName("ID", itemId);
            this.getReplica().putByName("RevisionNumber", revNum);
        }
        else
        {
            this.setCachedObject(null);
        }
        // A discarded member has no pending edits left.
        this.markClean();
    }

    boolean isDiscarded()
    {
        // Data counts as present when the delete flag is known or some value is held. A missing
        // cached object means discarded.
        ViewMember_Data data = (ViewMember_Data) super.getCachedObject();

        if (data != null && (data.isDeleted() != null || !data.isEmpty()))
        {
            return false;
        }

        return true;
    }

    void markForTransactionalDeletion(boolean value)
    {
        m_markForDelete = value;
    }

    boolean isMarkedForDelete()
    {
        return m_markForDelete;
    }

    boolean isDeletedEx()
    {
        // Unlike isDeleted, this never refreshes or fetches. An unknown delete flag counts as not
        // deleted.
        if (this.m_bIsNew || this.m_bIsFromHistory)
        {
            return false;
        }

        Boolean deleted = ((ViewMember_Data) this.getCachedObject()).isDeleted();
        return Boolean.TRUE.equals(deleted);
    }

    public boolean isFloating()
    {
        DateTime pinTime = this.getDateTimeValue(this.getType().getProperties()
                                                                     .find("ConfigurationTime"));
        // An unset ConfigurationTime means the member is floating. Any set time means it is
        // pinned.
        return (DateTimeProperty.VALUE_NOT_SET.equals(pinTime));
    }

    public boolean isPinned()
    {
        return !this.isFloating();
    }


    public boolean isDeleted()
    {
        if (this.isNew() || this.isFromHistory())
        {
            return false;
        }

        // The refresh makes sure cached data exists before the delete flag is read below.
        if (this.isDiscarded())
        {
            this.refresh();
        }

        ViewMember_Data data = (ViewMember_Data) this.getCachedObject();

        // Only fetch the delete flag once...
        if (data.isDeleted() == null)
        {
            this.markDeleted(false, false);
            Integer userId = (Integer) this.getDefaultValue(this.getType().getProperties()
                                                                          .find("ItemDeletedUserID"));
            if (userId != null && userId.intValue() != -1)
            {
                this.markDeleted(true, false);
            }
            // refetch the cached data after marking
            data = (ViewMember_Data) this.getCachedObject();
        }

        return data.isDeleted();
    }

    public DateTime getDeletedTime()
    {
        // Returns VALUE_NOT_SET for a member that is not deleted.
        if (this.isDeleted())
        {
            return this.getDateTimeValue(this.getType().getProperties().find("ItemDeletedTime"));
        }
        else
        {
            return DateTimeProperty.VALUE_NOT_SET;
        }
    }

    public DotNotation getDotNotation()
    {
        String dnStr = this.getStringValue(this.getType().getProperties().find("DotNotation"));
        // A null DotNotation string gives null, not an empty DotNotation.
        if (dnStr == null)
        {
            return null;
        }
        return new DotNotation(dnStr);
    }


    public String getComment()
    {
        return this.getStringValue(this.getType().getProperties().find("Comment"));
    }

    public void setComment(String value)
    {
        this.setStringValue(this.getType().getProperties().find("Comment"), value);
    }

    public String getExternalID()
    {
        return this.getStringValue(this.getType().getProperties().find("ExternalID"));
    }

    public void setExternalID(String value)
    {
        // The server feature check runs before the value is stored.
        this.getProject().getServer().getSupportedFeatures().verifyIsRelease140Server();
        this.setStringValue(this.getType().getProperties().find("ExternalID"), value);
    }

    public String getExternalURL()
    {
        return this.getStringValue(this.getType().getProperties().find("ExternalURL"));
    }

    public void setExternalURL(String value)
    {
        // The server feature check runs before the value is stored.
        this.getProject().getServer().getSupportedFeatures().verifyIsRelease140Server();
        this.setStringValue(this.getType().getProperties().find("ExternalURL"), value);
    }

    public User getDeletedBy()
    {
        if (this.isDeleted())
        {
            return (User) getValue(this.getType().getProperties().find("ItemDeletedUserID"));
        }
        return null;
    }

    void populate()
    {
        // call the polymorphic version
        this.populate((Property[]) null);
    }

    void populate(Property[] properties)
    {
        // make sure the type's properties are loaded before populating
        getType().ensureProperties();

        // Population goes through the view, which decides whether this member is populated alone
        // or with others.
        this.getView().populate(this, properties);
    }

    void populateMyself(Property[] properties)
    {
        String[] asProperties = null;

        if (null != properties)
        {
            asProperties = new String[properties.length];

            for (int i = 0; i < properties.length; i++)
            {
                asProperties[i] = properties[i].getName();
            }
        }

        // package the ViewMember into a Vector as expected by populateValues
        Vector vViewMembers = new Vector();
        vViewMembers.addElement(this);

        // disembodied and historical members are populated without the view's cache
        if (this.isDisembodied() || 
            this.isFromHistory())
        {
            // Disembodied and historical members are populated directly from the server with the
            // flag set to false.
            PopulateViewMembers pvm = new PopulateViewMembers(this.getServer());

            pvm.populateValues(vViewMembers, asProperties, false);
        }
        else if (!this.isNew())
        {
            // keep the data from before populating so a change can be reported afterwards
            Cacheable cachedObject = super.getCachedObject();

            PopulateViewMembers pvm = new PopulateViewMembers(this.getServer());

            // Members that are not new go through the view cache with the flag set to true. A new,
            // embodied member is not populated, since the server holds nothing for it yet.
            pvm.populateValues(vViewMembers, asProperties, true);            

            fireChangedEvent( cachedObject );
        }
    }

    boolean isRefreshRequired()
    {
        return isRefreshRequired((Property[]) null);
    }

    boolean isRefreshRequired(Property[] properties)
    {
        return this.getView().isRefreshPropertiesRequired(this, properties);
    }

    boolean isRefreshMyPropertiesRequired(Property[] properties)
    {
        String[] asProperties = null;

        if (null != properties)
        {
            asProperties = new String[properties.length];

            for (int i = 0; i < properties.length; i++)
            {
                asProperties[i] = properties[i].getName();
            }
        }

        // Disembodied and historical members always need a refresh. For the others, any missing
        // view, cache manager, type or cache means no refresh is reported.
        if (this.isDisembodied() || 
            this.isFromHistory())
        {
            return true;
        }
        else
        {
            // package ViewMember into Vector as expected by isRefreshRequired
            Vector vViewMembers = new Vector();
            vViewMembers.addElement(this);

            View view = getView();

            if (view == null)
            {
                return false;
            }

            ViewConfiguration_CacheManager viewManager = view.getViewConfigCacheManager();

            if (viewManager == null)
            {
                return false;
            }

            com.cylavan.Type type = getType();

            if (type == null)
            {
                return false;
            }

            ViewMember_CacheManager cacheManager = viewManager.getViewMemberCacheManager(type);

            if (cacheManager == null)
            {
                return false;
            }

            ViewMember_Cache cache = cacheManager.getCache();

            if (cache == null)
            {
                return false;
            }

            return cache.isRefreshRequired(vViewMembers.toArray(), asProperties);
        }
    }

    void refresh()
    {
        this.refresh((Property[]) null);
    }

    void refresh(Property[] properties)
    {
        // make sure the type's properties are loaded before refreshing
        getType().ensureProperties();

        this.getView().refresh(this, properties);
    }

    void refreshMyself(Property[] properties)
    {
        String[] asProperties = null;

        if (null != properties)
        {
            asProperties = new String[properties.length];

            for (int i = 0; i < properties.length; i++)
            {
                asProperties[i] = properties[i].getName();
            }
        }

        // Only the requested properties are checked. Nothing happens when they are up to date.
        if (this.isRefreshRequired(properties))
        {
            // disembodied and historical members are discarded and populated again
            if (this.isDisembodied() || 
                this.isFromHistory())
            {
                // The discard comes before the populate so the populate starts from empty data.
                this.discard();
                this.populate(properties);
            }
            else
            {
                // keep the data from before refreshing so a change can be reported afterwards
                Cacheable cachedObject = this.getCachedObject();

                // package the ViewMember into a Vector as expected by refresh
                Vector vViewMembers = new Vector();
                vViewMembers.addElement(this);

                ViewConfiguration_CacheManager viewManager = this.getView().getViewConfigCacheManager();
                ViewMember_CacheManager cacheManager =
                    viewManager.getViewMemberCacheManager(this.getType());

                cacheManager.getCache().refresh(this.getView(), vViewMembers, asProperties, null);

                fireChangedEvent( cachedObject );
            }
        }
    }

    // *******************************
    // *** CACHE SERVICE METHODS *****
    // *******************************
    public CacheService getCache()
    {
        return new CacheServiceEx(this);
    }

    void fireChangedEvent(Cacheable cacheable)
    {
        // The comparison is by identity. An event fires only when populating or refreshing
        // replaced the cached object.
        if (cacheable != this.getCachedObject())
        {
            ViewMemberEventNotifier notifier = this.getView().getViewMemberNotifier(this.getType(), false);
            if (notifier != null)
            {
                // a copy holding the previous data is reported alongside this member
                ViewMember oldMember = this.copyViewMember(1);
                oldMember.setCachedObject(cacheable);
                notifier.onViewMemberChanged(oldMember, this);
            }
        }
    }

    /**
     * Gets the ACL (Access Control List) for this object.
     *
     * @see com.cylavan.ACE
     */
    public ACE[] getRights()
    {
        if (this.getView() == null)
        {
            return this.getMyACL();
        }

        return this.getView().getACL(this);
    }

    ACE[] getMyACL()
    {
        verifyNotDisembodied();

        SecurityAccess.GetACLDetails response = SecurityAccess.getItemACL(getServer(), getView(),
                                                                           new int[]
        {
            this.getVMID()}, new ISecurable[]
        {
            this}, true);


        // Sent with the fetch flag set to true, while getCachedRights sends false.
        return com.cylavan.SecurityAccess.ACEManager.fromRaw((response.exists(getVMID())),
                                                              response.getAceManagers(getVMID()),
                                                              this);
    }

    ACE[] getCachedRights()
    {
        verifyNotDisembodied();

        SecurityAccess.GetACLDetails response = SecurityAccess.getItemACL(getServer(), getView(),
                                                                           new int[]
        {
            this.getVMID()}, new ISecurable[]
        {
            this}, false);
        // A missing response yields an empty ACE array, not null.
        if (response == null)
        {
            return SecurityAccess.ZERO_ACES;
        }
        return com.cylavan.SecurityAccess.ACEManager.fromRaw((response.exists(getVMID())),
                                                              response.getAceManagers(getVMID()),
                                                              this);
    }

    public ISecurableContainer getParentContainer()
    {
        return this.getView();
    }

    public boolean hasPermissions(PermissionCollection permissions)
    {
        // A null collection is treated as lacking the permissions.
        if (null == permissions)
        {
            return false;
        }

        // Without a view, the access check goes straight to the server for this member's VMID.
        if (null == getView())
        {
            return this.hasMyPermission(permissions.getPermissions());
        }

        return this.getView().hasPermission(this, permissions.getPermissions());
    }

    boolean hasMyPermission(int permissions)
    {
        this.verifyNotDisembodied();

        return SecurityAccess.itemAccessTest(getServer(), getView(), this.getVMID(), permissions);
    }
}
