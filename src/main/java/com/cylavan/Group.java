package com.cylavan;

import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.QuickSort;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Group in the CylaVan Access Control List (ACL).
 */
public final class Group extends Principal
{
    /**
     * New groups get a fresh proxy. Saved groups are looked up by ID on the web-cache server, and
     * null is returned when the context has none.
     */
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt)
    {
        if (isNew())
        {
            return new WebCacheGroup(cntxt, this);
        }
        else
        {
            Server.WebCacheServer server = cntxt.getServer();
            if (server == null)
                return null;
            return server.findGroup(getID());
        }
    }

    /**
     * Web/Cache proxy class for Group
     */
    public static class WebCacheGroup extends WebCachePrincipal
    {
        WebCacheGroup(ArtifactCacheManager.Context cntxt, Group impl)
        {
            super(cntxt, impl);
        }

        /**
         * Creates a new WebCacheGroup object
         *
         * @param cntxt
         * @return returns a WebCacheGroup object
         */
        public static WebCacheGroup create(ArtifactCacheManager.Context cntxt)
        {
            // Only tip configurations accept new groups.
            if (false == cntxt.isTip())
            {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_READ_ONLY_CONFIGURATION", Res
                        .getString("ERROR_READ_ONLY_CONFIGURATION"));
            }
            else
            {
                Group impl = new Group(cntxt.getArtifactCacheManager().getCache(cntxt).getServer());
                WebCacheGroup proxy = new WebCacheGroup(cntxt, impl);
                proxy.m_isWritable = true;
                return proxy;
            }
        }

        /**
         * Specifies whether other Group objects are parents of this Group.
         *
         * @param parent A parent group, or null if this group is the root Group.
         */
        public void setParent(WebCacheGroup parent)
        {
            ArtifactCacheManager acm = m_cntxt.getArtifactCacheManager();
            WebCacheGroup myParent = getParent();
            if ((myParent == null) && (parent == null))
            {

                return;

            }
            // Setting the same parent again, compared by ID, is a no-op, as is replacing no parent
            // with none.
            if ((myParent != null) && (parent != null) && (myParent.getID() == parent.getID()))
            {

                return;
            }
            makeWritable();
            {
                // The parent proxy is resolved to its live object for the context's user before it
                // is attached.
                Group newParent = (parent == null) ? null
                        : (Group) acm.select(m_cntxt.getUserEx(), parent.m_liveObject);
                ((Group) m_liveObject).setParent(newParent);
            }
        }

        /**
         * Returns the parent of this group.
         *
         * @return the parent Group object.
         */
        public WebCacheGroup getParent()
        {
            Group parent = ((Group) m_liveObject).getParent();
            if (parent == null)
                return null;
            // Each call wraps the parent in a new proxy, so two results are never the same object.
            return new WebCacheGroup(m_cntxt, parent);
        }

        /**
         * Retrieves the members of this group.
         *
         * @return an array of User objects.
         */
        public User.WebCacheUser[] getUsers()
        {
            User[] users = ((Group) m_liveObject).getUsers();
            User.WebCacheUser[] proxy = new User.WebCacheUser[users.length];
            for (int i = 0; i < users.length; i++)
            {
                proxy[i] = new User.WebCacheUser(m_cntxt, users[i]);
            }
            return proxy;
        }

        /**
         * Returns the first direct member whose logon name matches exactly, or null if none does.
         */
        public User.WebCacheUser findUser(String name)
        {
            User[] users = ((Group) m_liveObject).getUsers();
            for (int i = 0; i < users.length; i++)
            {
                if (users[i].getLogOnName().equals(name))
                {
                    return new User.WebCacheUser(m_cntxt, users[i]);
                }
            }
            return null;
        }

        /**
         * Returns an array of the groups in this group.
         *
         * @return array of Group objects in this group.
         */
        public WebCacheGroup[] getSubGroups()
        {
            Group[] subgroups = ((Group) m_liveObject).getSubGroups();
            WebCacheGroup[] proxy = new WebCacheGroup[subgroups.length];
            for (int i = 0; i < subgroups.length; i++)
            {
                proxy[i] = new WebCacheGroup(m_cntxt, subgroups[i]);
            }
            return proxy;
        }

        /**
         * Returns the first direct subgroup whose name matches exactly, or null if none does.
         */
        public WebCacheGroup findSubGroup(String name)
        {
            Group[] subGroups = ((Group) m_liveObject).getSubGroups();
            for (int i = 0; i < subGroups.length; i++)
            {
                if (subGroups[i].getName().equals(name))
                {
                    return new WebCacheGroup(m_cntxt, subGroups[i]);
                }
            }
            return null;
        }

        /**
         * Returns true if this group includes the specified User.
         *
         * @param user a User object.
         * @return true if user is a member of this Group.
         */
        public boolean isMember(User.WebCacheUser user)
        {
            if (user != null)
                return ((Group) m_liveObject).isMember((User) user.m_liveObject);
            else
                return false;
        }

        public String getName()
        {
            return ((Group) m_liveObject).getName();
        }

        public int getPresentationID()
        {
            return ((Group) m_liveObject).getPresentationID();
        }

        public String getFullName()
        {
            return ((Group) m_liveObject).getFullName();
        }

        public void setName(String name)
        {
            super.setValue(Group.Type.NameProperty.NAME, name);
        }

        public String getDescription()
        {
            return ((Group) m_liveObject).getDescription();
        }

        public void setDescription(String descr)
        {
            super.setValue(Group.Type.DescriptionProperty.NAME, descr);
        }

        public GroupType getGroupType()
        {
            return ((Group) m_liveObject).getGroupType();
        }

        public void setGroupType(GroupType type)
        {
            super.setValue(Group.Type.TypeProperty.NAME, type);
        }

        public boolean isRoot()
        {
            return ((Group) m_liveObject).isRoot();
        }

        public boolean isBuiltin()
        {
            return ((Group) m_liveObject).isBuiltin();
        }

        public boolean isAdministrator()
        {
            return ((Group) m_liveObject).isAdministrator();
        }

    }

    /**
     * A pseudo-group representing all users in this system.
     */
    public final static Group ALL_USERS = new Group(null, new Group_Data(Integer.MIN_VALUE, "All Users", true, null));

    /**
     * This group is permitted to perform any action on the server.
     */
    public final static Group ADMINISTRATORS = new Group(null, new Group_Data(0x80000001, "Administrators", true, null));

    /**
     * Creates empty member and subgroup maps. Parent and member IDs are loaded later, on demand.
     */
    void initialize()
    {
        m_parent = null;
        m_memberUserIDs = null;
        m_subgroups = new Variant.TSHashMap();
        m_users = new Variant.TSHashMap();
    }

    /**
     * Used by server code to create a new Group object.
     */
    Group(Server server, Group_Data data)
    {
        // The type is resolved only for a live, unlocked, logged-on server. Otherwise m_type stays
        // null, and getServer() falls back to m_server stored below.
        super((server != null && !server.isLocked() && server.isLoggedOn()) ? getType(server) : null, data);
        initialize();
        if (server != null)
        {
            if (!server.isLocked())
            {
                // Populate properties only when type data is available.
                if (data.m_typeData != null)
                {
                    // With no type data there is no property map to fill, so the fields from data
                    // are used as they are.
                    setProperties(data);
                }
            }
        }
        m_server = server;
    }

    /**
     * The parent reference and all three maps are shared with proxy, not duplicated. Changes
     * through either object are visible in both.
     */
    Group(Server server, Group proxy)
    {
        this(server, proxy.getData());
        m_parent = proxy.m_parent;
        m_memberUserIDs = proxy.m_memberUserIDs;
        m_subgroups = proxy.m_subgroups;
        m_users = proxy.m_users;
    }

    /**
     * Copies the server-supplied fields into a pending copy and makes that copy the cached object
     * as well. After this, m_newData is set, so isDirty() reports true.
     */
    private void setProperties(Group_Data fromData)
    {
        Group_Data data = getNewGroupData();
        // initialize m_data w/ the data from the parameter.
        setCachedObject(data);

        data.setDescription(fromData.getDescription());
        data.setParentID(fromData.getParentID());
        data.setName(fromData.getName());
        data.setPermissionFlags(fromData.getPermissionsFlags());
    }

    /**
     * The type of the group.
     */
    public static final class GroupType extends EnumeratedValue
    {
        /**
         * Constructor for GroupType class.
         * 
         * @param id
         *            The ID of the group.
         */
        private GroupType(int id)
        {
            m_id = id;
        }

        /**
         * This method will allow you to obtain the id of the GroupType being referenced.
         * 
         * @return returns an integer, the id of the GroupType being referenced.
         */
        public int getID()
        {
            return m_id;
        }

        /**
         * Code of this enumerated value.
         */
        public int getCode()
        {
            return getID();
        }

        private final int m_id;

        /** No specified type. */
        public static final GroupType UNKNOWN = new GroupType(0);

        /** CylaVan team. */
        public static final GroupType TEAM = new GroupType(1);

        /** User group. */
        public static final GroupType USER = new GroupType(2);

        /**
         * All values of this enumeration.
         */
        public static final GroupType[] ALL = new GroupType[] { UNKNOWN, TEAM, USER };

        /**
         * This method will allow you to set the GroupType being referenced.
         * 
         * @param ev
         *            the GroupType to be referenced
         * @return returns the GroupType
         */
        public static GroupType fromValue(EnumeratedValue ev)
        {
            // For a value of the TYPE property, the matching constant is returned, with ev's data
            // copied into that shared instance.
            if ((ev != null) && (ev.getParentProperty() instanceof Group.Type.TypeProperty))
            {
                for (int i = 0; i < ALL.length; ++i)
                {
                    if (ALL[i].getID() == ev.getCode() && EnumeratedValue.sameServer(ALL[i], ev))
                    {
                        ev.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            // No shared constant matched on code and server, so a fresh instance carries the code.
            if ((ev != null) && (ev.getParentProperty() instanceof Group.Type.TypeProperty))
            {
                GroupType result = new GroupType(ev.getCode());
                ev.copyInto(result);
                return result;
            }
            return null;
        }

        /**
         * This method will allow you to set the GroupType being referenced.
         * 
         * @param id
         *            the GroupType to be referenced
         * @return returns the GroupType
         */
        public static GroupType fromID(int id)
        {
            // Returns null for codes outside UNKNOWN, TEAM and USER.
            for (int i = 0; i < ALL.length; ++i)
            {
                if (ALL[i].getID() == id)
                {
                    return ALL[i];
                }
            }
            return null;
        }

        /**
         * Tests values for equality.
         * 
         * @return true if the specified EnumeratedValue of this property is equal to the comparison, otherwise false.
         */
        // override
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;

            if (obj instanceof GroupType)
            {
                // Equality and hash code depend only on the ID, so a fresh instance equals the
                // constant with the same code.
                return m_id == ((GroupType) obj).m_id;
            }
            return false;
        }

        /**
         * Returns the hash code for this instance.
         * 
         * @return A 32-bit signed integer hash code.
         */
        public int hashCode()
        {
            return m_id;
        }

        private static final long serialVersionUID = -9002218511208119716L;
    }

    public static final class Type extends Principal.Type
    {
        protected Type(Server server, com.cylavan.Type.MetaData metaData)
        {
            super(server, metaData);
        }

        protected Property getProperty(Property.MetaData metaData)
        {
            // Maps each known internal name to its typed property class. Any other name is handled
            // by Principal.Type.
            String name = metaData.getInternalName();
            if (name.equals("CreatedUserID"))
                return new LiveObject.Type.CreatedByProperty(this, metaData);
            if (name.equals("CreatedTime"))
                return new LiveObject.Type.CreatedTimeProperty(this, metaData);
            if (name.equals("ModifiedUserID"))
                return new TrackedObject.Type.ModifiedByProperty(this, metaData);
            if (name.equals("ModifiedTime"))
                return new TrackedObject.Type.ModifiedTimeProperty(this, metaData);
            if (name.equals("DeletedUserID"))
                return new LiveObject.Type.DeletedByProperty(this, metaData);
            if (name.equals("DeletedTime"))
                return new LiveObject.Type.DeletedTimeProperty(this, metaData);
            if (name.equals(NameProperty.NAME))
                return new NameProperty(this, metaData);
            if (name.equals(DescriptionProperty.NAME))
                return new DescriptionProperty(this, metaData);
            if (name.equals("ID"))
                return new TypedResource.Type.IDProperty(this, metaData);
            if (name.equals(PrivilegeMaskProperty.NAME))
                return new PrivilegeMaskProperty(this, metaData);
            if (name.equals(ParentProperty.NAME))
                return new ParentProperty(this, metaData);
            if (name.equals("Flags"))
                return new LiveObject.Type.FlagsProperty(this, metaData);
            if (name.equals(TypeProperty.NAME))
                return new TypeProperty(this, metaData);
            if (name.equals(TenantProperty.NAME))
                return new TenantProperty(this, metaData);
            if (name.equals("GlobalID"))
                return new LiveObject.Type.GlobalIDProperty(this, metaData);

            return super.getProperty(metaData);
        }

        protected PropertyCollection newPropertyCollection(Property[] property)
        {
            return new PropertyCollection(this, property);
        }

        public static final class PropertyCollection extends com.cylavan.PropertyCollection
        {
            protected PropertyCollection(Type type, Property[] properties)
            {
                super(type, properties);
            }

            /**
             * Field initializers run after the super constructor has stored the properties, so
             * find can resolve them.
             */
            public final LiveObject.Type.CreatedByProperty CREATED_BY = (LiveObject.Type.CreatedByProperty) find("CreatedUserID");
            public final LiveObject.Type.CreatedTimeProperty CREATED_TIME = (LiveObject.Type.CreatedTimeProperty) find("CreatedTime");
            public final TrackedObject.Type.ModifiedByProperty MODIFIED_BY = (TrackedObject.Type.ModifiedByProperty) find("ModifiedUserID");
            public final TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME = (TrackedObject.Type.ModifiedTimeProperty) find("ModifiedTime");
            public final LiveObject.Type.DeletedByProperty DELETED_BY = (LiveObject.Type.DeletedByProperty) find("DeletedUserID");
            public final LiveObject.Type.DeletedTimeProperty DELETED_TIME = (LiveObject.Type.DeletedTimeProperty) find("DeletedTime");
            public final NameProperty NAME = (NameProperty) find(NameProperty.NAME);
            public final DescriptionProperty DESCRIPTION = (DescriptionProperty) find(DescriptionProperty.NAME);
            public final TypedResource.Type.IDProperty ID = (TypedResource.Type.IDProperty) find("ID");
            public final PrivilegeMaskProperty PRIVILEGE_MASK = (PrivilegeMaskProperty) find(PrivilegeMaskProperty.NAME);
            public final ParentProperty PARENT = (ParentProperty) find(ParentProperty.NAME);
            public final LiveObject.Type.FlagsProperty FLAGS = (LiveObject.Type.FlagsProperty) find("Flags");
            public final TypeProperty TYPE = (TypeProperty) find(TypeProperty.NAME);
            public final TenantProperty TENANT = (TenantProperty) find(TenantProperty.NAME);
            public final LiveObject.Type.GlobalIDProperty GLOBAL_ID = (LiveObject.Type.GlobalIDProperty) find("GlobalID");

        }

        public static final String NAME = "Group";

        // Group specific properties
        public static final class NameProperty extends TextProperty
        {
            NameProperty(Group.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }

            public static final String NAME = "GroupName";
        }

        public static final class DescriptionProperty extends TextProperty
        {
            DescriptionProperty(Group.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }

            public static final String NAME = "GroupDescription";
        }

        public static final class PrivilegeMaskProperty extends IntegerProperty
        {
            PrivilegeMaskProperty(Group.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }

            public static final String NAME = "PrivilegeMask";
        }

        public static final class ParentProperty extends ObjectProperty
        {
            ParentProperty(Group.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }

            public static final String NAME = "ParentID";
        }

        public static final class TypeProperty extends EnumeratedProperty
        {
            TypeProperty(Group.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }

            public static final String NAME = "Type";

            /**
             * Codes with no GroupType constant yield null.
             */
            protected EnumeratedValue createInstance(int code)
            {
                return GroupType.fromID(code);
            }

            public EnumeratedValue fromValue(Group.Type type)
            {
                if (type == null)
                    return null;
                return findValue(type.getID());
            }

            // override
            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof Group.Type)
                {
                    value = fromValue((Group.Type) value);
                }
                return super.toEnumeratedValues(value);
            }

        }

        public static final class TenantProperty extends IntegerProperty
        {
            TenantProperty(Group.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }

            public static final String NAME = "TenantID";
        }

    }

    public Type.PropertyCollection getProperties()
    {
        Server server = getServer();
        // Type metadata cannot be read from a locked server.
        if (server.isLocked())
            throw new IllegalStateException(Res.getString("SERVER_LOCK_STATUS_LOCKED"));
        return (Type.PropertyCollection) server.getTypes().GROUP.getProperties();
    }

    /**
     * Package accessor for our Data object.
     */
    Group_Data getData()
    {
        // Pending edits take precedence over the cached server data.
        if (m_newData == null)
        {
            return (Group_Data) getCachedObject();
        }
        else
        {
            return (Group_Data) m_newData;
        }
    }

    /**
     * Used internally to get the saved data for writing
     */
    private Group_Data getNewGroupData()
    {
        // Copy-on-write. The first call snapshots the current data, and every later edit goes to
        // that snapshot until update() or clearNewData() drops it. getData() returns the snapshot
        // while it exists.
        if (m_newData == null)
        {
            m_newData = (Group_Data) getData().copy();
        }
        return (Group_Data) m_newData;
    }

    /**
     * Returns true if this group has been changed since it was last created, retrieved, or updated.
     *
     * @return true if this group is dirty, false otherwise.
     */
    public boolean isDirty()
    {
        // A group counts as dirty until it has been saved, or while it holds pending edits.
        return (isNew() || (m_newData != null));
    }

    /**
     * Returns a group account for this group.
     */
    Group getGroupAccount()
    {
        return getServer().getAdministration().findGroup(getID());
    }

    /**
     * Returns the users who are members of this group.
     * 
     * @return the users in this group.
     */
    public User[] fetchMembers(boolean recursive)
    {
        // Deleted groups, and groups the administration no longer lists, have no members.
        if (isDeleted())
            return new User[0];
        Group groupAccount = getGroupAccount();
        if ((groupAccount == null) || groupAccount.isDeleted())
        {
            return new User[0];
        }
        else
        {
            try
            {
                Server server = m_type == null ? null : getServer();
                User user;
                int ids[] = groupAccount.fetchMemberUserIDs(recursive);
                Vector lst = new Vector();
                for (int i = 0; i < ids.length; i++)
                {
                    // IDs whose user is not in the server's user cache are skipped.
                    user = server.findCachedUser(ids[i]);
                    if (user != null)
                        lst.add(user);
                }
                return (User[]) lst.toArray(new User[lst.size()]);
            }
            catch (ServerException ex)
            {
                if (!isUserGroupNotFoundException(ex))
                    throw ex;
                // On a user-or-group-not-found error, the administration data is refreshed and the
                // whole fetch runs again.
                getServer().getAdministration().refresh();
                return fetchMembers(recursive);
            }

        }
    }

    /**
     * Returns true if the exception is the security exception reporting that a user or group was not found.
     */
    static boolean isUserGroupNotFoundException(ServerException ex)
    {
        // Matches the user-or-group-not-found security error by class name and error code.
        String sErrorClassName = ex.getClassName();
        int nErroCode = ex.getErrorCode();
        return (sErrorClassName.equals("CStSecurityException") && (nErroCode == 7));
    }

    /**
     * Returns a copy of this group.
     *
     * @return a copy of this Group.
     * @see Group#setID(int)
     * @see Group#update()
     */
    public Group copy()
    {
        Server server = getServer();
        Group clone = new Group(server, (Group_Data) getData().copy());
        clone.m_newData = null;

        // The clone shares the parent reference and member maps with this group. Its pending data
        // is cleared, so it is dirty only if its copied data has no ID.
        clone.m_parent = m_parent;
        clone.m_subgroups = m_subgroups;
        clone.m_users = m_users;
        clone.m_memberUserIDs = m_memberUserIDs;

        return clone;
    }

    /**
     * Creates a new, empty, transient group attached to the specified server.
     *
     * @param server specifies the Server on which the new Group will be stored.
     */
    public Group(Server server)
    {
        this(server, newData(server));
        // initialize() runs a second time here, replacing the maps set up by the delegated
        // constructor with fresh empty ones.
        initialize();
    }

    private static Group_Data newData(Server server)
    {
        // A non-null server is required here, because the type comes from server.getTypes().
        com.cylavan.Type type = getType(server);
        type.ensureProperties();

        return new Group_Data(type.getTypeData());
    }

    private static com.cylavan.Type getType(Server server)
    {
        return server.getTypes().GROUP;
    }

    public boolean isNew()
    {
        return getData().isNew();
    }

    public boolean isDeleted()
    {
        return getData().isDeleted();
    }

    // override
    public String toString()
    {
        return getName();
    }

    String getDebugString()
    {
        return "Group: " + getName() + " (id: 0x" + Integer.toHexString(getID()) + (isDeleted() ? " deleted)" : ")");
    }

    void setDeleted(boolean toDelete)
    {
        getNewGroupData().setDeleted(toDelete);
    }

    /**
     * Returns the integer identifier that CylaVan assigned to this group when it was created.
     *
     * @return an integer value representing the server ID for this Group.
     */
    public int getID()
    {
        return getData().getID();
    }

    public int getPresentationID()
    {
        // Older servers have no separate presentation ID, so the group ID is used instead.
        if (getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
        {
            return getData().getPresentationID();
        }
        else
        {
            return getID();
        }
    }

    /**
     * Sets the identifier for this group. Use setID to set the ID when copying groups or when performing other
     * operations that clone existing groups.
     *
     * @param id an integer value representing the ID for this group.
     * @see Group#copy()
     * @see ServerAdministration#findGroup(int)
     */
    protected void setID(int id)
    {
        getNewGroupData().setID(id);
    }

    /**
     * Returns the name of this group.
     *
     * @return a String that contains the name of this group.
     */
    public String getDisplayName()
    {
        return getName();
    }

    /**
     * Returns the name of this group.
     *
     * @return a String that contains the name of this group.
     */
    public String getName()
    {
        return getData().getName();
    }

    /**
     * Sets the name of this group.
     *
     * @param name a String that represents name of this group.
     */
    public void setName(String name)
    {
        // Null is stored as an empty string.
        if (name == null)
        {
            name = "";
        }
        getNewGroupData().setName(name);
        setValue(getProperties().NAME, name);
    }

    /**
     * Returns the full name of this group. The full name for this group includes the name of this group and the names
     * of its parent groups below the root group, separated by backslashes. If the parent is the root group or there is
     * no parent, the full name is the same as getName.
     *
     * @return a String that contains the full name of this group.
     * @see Group#getName()
     */
    public String getFullName()
    {
        // Ancestor names are prefixed up to, but not including, the root. For example, QA under
        // Eng under the root gives Eng\QA.
        String fullName = getName();
        Group parent = getParent();
        if ((parent != null) && !parent.isRoot())
            fullName = parent.getFullName() + "\\" + fullName;
        return fullName;
    }

    /**
     * Returns this group's description.
     *
     * @return a String that contains the description of this group.
     */
    public String getDescription()
    {
        /*
         * IF the data is dirty, then we do not need to load AccountInfo IF the
         * data has loaded account info, we do not need to reload.
         */
        if (!isDirty() && !getData().hasAccountInfoLoaded())
        {
            getMyGroupAccountInfo();
        }
        return getData().getDescription();
    }

    /**
     * Sets the description of this group.
     *
     * @param description a String that represents the new description.
     */
    public void setDescription(String description)
    {
        getNewGroupData().setDescription(description);
        setStringValue(getProperties().DESCRIPTION, description);
    }

    /**
     * Returns true if the group does not exist in any other Group.
     *
     * @return true if this group is the root of a tree of nested groups.
     */
    public boolean isRoot()
    {
        return getParent() == null;
    }

    /**
     * Returns the parent of this group.
     *
     * @return the parent Group object.
     */
    public Group getParent()
    {

        /*
         * IF we have not been updated, then we must read parent info.
         */
        if (!isNew() && !getData().hasAccountInfoLoaded())
        {
            getMyGroupAccountInfo();
        }
        return m_parent;
    }

    /**
     * Adopts the administration's copy of this group: its parent, maps and data object are taken
     * by reference. Whether later calls load again depends on the account-info flag of the adopted
     * data. When no server is set, or the administration no longer lists this ID, the current
     * state is kept.
     */
    private void getMyGroupAccountInfo()
    {
        // Without a server there is nothing to load; keep the current data.
        if (getServer() == null)
        {
            return;
        }
        Group group = getServer().getAdministration().findGroup(getID());
        // case where the group has been deleted
        if (group == null)
            return;

        m_parent = group.m_parent; // may be null, no biggie
        m_subgroups = group.m_subgroups; // may be empty, no biggie
        m_users = group.m_users; // may be empty, no biggie
        m_memberUserIDs = group.m_memberUserIDs;
        setCachedObject(group.getData());
    }

    int getParentID()
    {
        return getData().getParentID();
    }

    /**
     * Specifies whether other Group objects are parents of this Group.
     *
     * @param parent A parent group, or null if this group is the root Group.
     */
    public void setParent(Group parent)
    {
        // Parents are compared by reference, not by ID. The group leaves the old parent's subgroup
        // map before joining the new one, so it is listed under one parent at a time.
        if (parent != m_parent)
        {
            if (m_parent != null)
                m_parent.removeGroupAccount(this);
            m_parent = parent;
            if (m_parent != null)
            {
                m_parent.addGroupAccount(this);
                // setParentID also writes the property map when type data exists, so no separate
                // setValue is needed here.
                if (getParentID() != m_parent.getID())
                    getNewGroupData().setParentID(m_parent.getID());
            }
            else
            {
                // -1 is the parent ID of a root group. The PARENT property is set as well, so the
                // stored value matches the field.
                if (getParentID() != -1)
                {
                    getNewGroupData().setParentID(-1);
                    setValue(getProperties().PARENT, new Integer(-1));
                }
            }
        }
    }

    int getPermissionFlags()
    {
        /*
         * IF we have not been updated, then we must read properties info.
         */
        if (!isNew() && !getData().hasAccountInfoLoaded())
        {
            getMyGroupAccountInfo();
        }
        return getData().getPermissionsFlags();
    }

    /**
     * Return read only permissions of the group.
     *
     * @return a collection of permissions that are set for this group.
     */
    public PermissionCollection getPermissions()
    {
        /*
         * IF we have not been updated, then we must read properties info.
         */
        if (!isNew() && !getData().hasAccountInfoLoaded())
        {

            getMyGroupAccountInfo();
        }
        PermissionCollection pc = PermissionCollection.getPermissions(getData().getPermissionsFlags(), getServer());
        pc.setReadOnly(true);
        return pc;
    }

    /**
     * Returns true if this item has the specified permission. If the group has all permissions then this method will
     * always return true.
     *
     * @see Permission#ALL_PERMISSIONS
     * @return true if the group represented by this object has the specified permission setting.
     */
    public boolean hasPermission(Permission permission)
    {
        /*
         * IF we have not been updated, then we must read properties info.
         */
        if (!isNew() && !getData().hasAccountInfoLoaded())
        {

            getMyGroupAccountInfo();
        }
        if (permission == null)
            return false;
        // A group holding ALL_PERMISSIONS reports every permission, whatever individual bits are
        // set.
        if (getPermissions().contains(Permission.ALL_PERMISSIONS))
            return true;
        return getData().hasPermission(permission.getID());
    }

    /**
     * Adds a permission to this group. If the permission is already present this method is a no-op.
     *
     * @param permission A permission value to add to this group.
     */
    public void addPermission(Permission permission)
    {
        if (permission != null)
        {
            if (!hasPermission(permission))

            {

                getNewGroupData().addPermission(permission.getID());
                // The data is changed first so that getPermissionFlags() returns the updated mask.
                // The whole mask is then written to PRIVILEGE_MASK.
                setIntegerValue(getProperties().PRIVILEGE_MASK, getPermissionFlags());
            }
        }
    }

    /**
     * Removes a permission from this group. If the permission is not present this method is a no-op.
     *
     * @param permission A permission to remove from this group.
     */
    public void removePermission(Permission permission)
    {
        if (permission != null)
        {
            if (hasPermission(permission))

            {

                getNewGroupData().removePermission(permission.getID());
                setIntegerValue(getProperties().PRIVILEGE_MASK, getPermissionFlags());
            }
        }
    }

    // override
    public Server getServer()
    {
        // Groups without a type, such as the serverless constants, answer with the server given at
        // construction. Otherwise the type's server is used while it is connected, and the cache's
        // server when it is not.
        if (m_type == null)
            return m_server;

        if (m_type.getServer().isConnected())
            return m_type.getServer();
        return m_type.getCache().getServer();
    }

    /**
     * Sets the type for this Group.
     * 
     * @param type
     *            One of GroupType.TEAM, GroupType.USER to set the type
     */
    public void setGroupType(GroupType type)
    {
        // The server check runs before the null check, so an older server fails first even when
        // type is null.
        m_type.getServer().getSupportedFeatures().verifyIsRelease120Server();
        if (type == null)
        {
            Assert.nullArgument("Group.GroupType");
        }
        getNewGroupData().setType(type.getCode());
        setValue(getProperties().TYPE, type);
    }

    /**
     * Gets the type of this group. It throws an SDK exception if not connected to a 12.0.0 or later server.
     * 
     * @return One of GroupType.TEAM, GroupType.USER to return the type of this group
     */
    public GroupType getGroupType()
    {
        m_type.getServer().getSupportedFeatures().verifyIsRelease120Server();
        if (!isDirty())
        {
            if (!getData().hasAccountInfoLoaded())
            {
                getMyGroupAccountInfo();
            }
        }
        return GroupType.fromID(getData().getType());
    }

    /**
     * Returns an array of the groups in this group.
     *
     * @return array of Group objects in this group.
     */
    public Group[] getSubGroups()
    {
        /*
         * IF we have not been updated, then we must read subgroup info. This
         * information is loaded from the user group (SERVER AS)
         */
        if (!isNew() && !getData().hasAccountInfoLoaded())
        {
            getMyGroupAccountInfo();
        }
        // The array is a snapshot, so later changes to the map do not affect it.
        Group[] subs = new Group[m_subgroups.size()];

        int i = 0;
        Object groups[] = m_subgroups.keys();
        Group grp;
        for (int idx = 0; idx < groups.length; ++idx)
        {

            grp = (Group) m_subgroups.get(groups[idx]);
            subs[i++] = grp;
        }
        return subs;
    }

    void setSubGroups(Variant.TSHashMap subgroups)
    {
        m_subgroups = subgroups;
    }

    /**
     * Retrieves the members of this group.
     *
     * @return an array of User objects.
     */
    public User[] getUsers()
    {
        // For saved groups, m_users is reconciled against every server user: explicit members are
        // added and all others removed. This costs one membership test per user. New groups return
        // only what was added locally.
        if (!isNew())
        {
            // this list is generated by getting the full list of users and
            // checking which of them are explicit members of this group

            Server server = (m_type == null ? null : getServer());
            if (server != null)
            {
                User[] users = server.getAdministration().getUsers();
                for (int i = 0; i < users.length; i++)
                {
                    if (users[i].isExplicitMemberOf(this))
                        m_users.put(new Integer(users[i].getID()), users[i]);
                    else
                        m_users.remove(new Integer(users[i].getID()));
                }
            }

        }

        User[] users = new User[m_users.size()];

        int i = 0;
        Object usersObjs[] = m_users.keys();
        User usr;
        for (int idx = 0; idx < usersObjs.length; ++idx)
        {
            usr = (User) m_users.get(usersObjs[idx]);
            users[i++] = usr;
        }
        return users;
    }

    /**
     * Returns true if this group includes the specified User.
     *
     * @param user a User object.
     * @return true if user is a member of this Group.
     */
    public boolean isMember(User user)
    {
        Server server = (m_type == null ? null : getServer());
        int userid = (user != null) ? user.getID() : -1;
        // A null user is represented as ID -1. The logged-in user is answered from that user's own
        // group list rather than the member IDs below.
        if (userid == server.getLoggedInUser().getID())
        {
            // for the logged-in user, ask the user object directly
            return server.getLoggedInUser().isMemberOf(this);
        }
        // a deleted group has no members
        if (isDeleted())
            return false;
        // refresh member IDs and subgroups from the administration's group list
        Group[] gaGroups = server.getAdministration().getGroups();
        int nCount = gaGroups.length;
        for (int i = 0; i < nCount; ++i)
        {

            if (getID() == gaGroups[i].getID())
            {
                // Member IDs and subgroups are reloaded from the administration's current list on
                // every call, so the answer reflects that list rather than earlier local state.
                setUserIDs(gaGroups[i].getUserIDs());
                Group[] gaSubGroups = gaGroups[i].getSubGroups();
                m_subgroups = new Variant.TSHashMap();
                for (int j = 0; j < gaSubGroups.length; ++j)
                {
                    m_subgroups.put(new Integer(gaSubGroups[j].getID()), gaSubGroups[j]);
                }
            }
        }

        // see if user is a direct member of this group
        if (getMemberUserIDs().containsKey(new Integer(userid)))
        {
            return true;
        }

        // if not, see if they're a member of a subgroup
        Object subgrs[] = m_subgroups.keys();
        Group subgr;
        for (int idx = 0; idx < subgrs.length; ++idx)
        {
            subgr = (Group) m_subgroups.get(subgrs[idx]);
            // Membership is inherited: a user in any nested subgroup counts as a member of this
            // group.
            if (subgr.isMember(user))
                return true;
        }
        return false;
    }

    /**
     * Saves the changes made to this group. You must call update after creating a transient group (isNew() == true) or
     * after changing properties of an existing group (isDirty() == true).
     *
     * @see Group#isNew()
     * @see Group#isDirty()
     */
    public void update() throws IllegalStateException
    {
        // The server given at construction is preferred over the type's server.
        Server server = m_server;
        if (server == null)
            server = getServer();
        if (this == ALL_USERS)
            throw new IllegalStateException();
        if (!isDirty())
            return;
        if (isNew())
        {
            // A new group must have a parent before it can be created. The root group is never
            // added this way.
            if (isRoot())
            {
                throw new IllegalStateException(Res.getString("NULL_PARENT_GROUP"));
            }
            else
            {
                // Issue CmdAddGroup
                (new CmdAddGroup(server, this)).execute();
                // Re-register with the parent under the newly assigned ID,
                // replacing the entry added while the ID was still -1.
                Group parent = m_parent;
                // A new group is registered in its parent's subgroup map under key -1 until the
                // server assigns an ID. This removes that placeholder and re-adds the group under
                // its real ID. Because of the shared key, a parent holds at most one unsaved child
                // at a time.
                parent.removeGroupAccountByID(-1);
                parent.addGroupAccount(this);
            }
        }
        else
        {
            // Issue CmdModifyGroup
            (new CmdModifyGroup(server, this)).execute();

        }

        // mark the caches dirty
        getType().getCache().getGroupCache(server).setAllDirty();

        getType().getCache().getGroupAccountCache(server).setAllDirty();

        /*
         * from now on, we know that the group has Account information
         */
        getData().setAccountInfoLoaded(true);
        // getData() still returns the pending copy at this point. Making it the cached object
        // before m_newData is cleared keeps the edits. If the order were reversed, getData() would
        // fall back to the old cached data and the edits would be lost.
        setCachedObject(getData());
        m_newData = null;
    }

    private final static class CmdModifyGroup extends CmdMacroSecureServerCommand
    {
        private Group m_group;

        public CmdModifyGroup(Server server, Group group)
        {
            super(server, true);
            m_group = group;
        }

        // override
        public boolean isRetrySupported()
        {
            return true;
        }

        // override
        public void push(Command cmd) throws IOException
        {
            // Shares its route with CmdAddGroup; the leading flags value, 2 here and 1 there, is
            // the only difference in what is written.
            cmd.writeInt(2); // flags
            writeGroupAccount(cmd, m_group);
        }

        // override
        public void pop(Command cmd) throws IOException
        {
            // The reply repeats the group ID, plus a presentation ID when the command API is
            // recent enough. A different ID is reported as an internal error.
            int gid = cmd.readInt();
            if (cmd.supports((short) 100, "1.135"))
            {
                m_group.getData().m_presentationID = new Long(cmd.readLong()).intValue();
            }
            if (gid != m_group.getID())
            {
                Assert.internalError("CmdModifyGroup.pop(), gid=" + gid + ", m_group.getID()=" + m_group.getID() + ".");
            }
        }

        /**
         * CmdAddGroup uses this same route and command name.
         */
        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2022,
                /* command name */
                "SRVR_CMD_ADD_EDIT_GROUP_INFO");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    private final static class CmdAddGroup extends CmdMacroSecureServerCommand
    {
        private Group m_group;

        public CmdAddGroup(Server server, Group group)
        {
            super(server, true);
            m_group = group;
        }

        public boolean isRetrySupported()
        {
            // Retry follows the rule shared by edit commands, unlike CmdModifyGroup, which always
            // allows it.
            return isRetrySupportedForEditCommand();
        }

        // override
        public void push(Command cmd) throws IOException
        {
            cmd.writeInt(1); // flags
            writeGroupAccount(cmd, m_group);
        }

        // override
        public void pop(Command cmd) throws IOException
        {
            // setID goes through getNewGroupData, so the new ID sits in the pending copy until
            // update() promotes it. The group is then registered with the administration under
            // that ID.
            m_group.setID(cmd.readInt());
            if (cmd.supports((short) 100, "1.135"))
            {
                m_group.getData().m_presentationID = new Long(cmd.readLong()).intValue();
            }
            m_group.getServer().getAdministration().addGroupAccount(m_group);
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2022,
                /* command name */
                "SRVR_CMD_ADD_EDIT_GROUP_INFO");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }

    }

    /**
     * Removes this group and its subgroups, first removing their users from them.
     */
    void removeTree()
    {
        // Hashtable keys use Group and User equality, so each affected object appears once however
        // many subgroups lead to it.
        Hashtable dUserGroup = new Hashtable();
        Hashtable arrGroup = new Hashtable();
        ServerAdministration sa = getServer().getAdministration();
        sa.refresh();
        gatherUserGroups(sa, this, dUserGroup, arrGroup);
        /*
         * do all the extra things first, like unhooking user objects to avoid
         * dealing with the same work on each subgroup.
         */
        User[] rgUsersOut = (User[]) dUserGroup.keySet().toArray(new User[0]);
        // Users are updated before any group changes, so their memberships no longer name the
        // groups that are about to be detached and removed.
        for (int i = 0; i < rgUsersOut.length; i++)
        {
            rgUsersOut[i].update();
        }

        Group[] rgGroupsOut = (Group[]) arrGroup.keySet().toArray(new Group[0]);
        for (int i = 0; i < rgGroupsOut.length; i++)
        {
            // Each group is detached and saved before the removal pass below begins.
            rgGroupsOut[i].setParent(null);
            rgGroupsOut[i].update();
        }

        for (int i = 0; i < rgGroupsOut.length; i++)
        {
            rgGroupsOut[i].remove();
        }

        return;
    }

    // gathering extra objects, delaying update calls
    private void gatherUserGroups(ServerAdministration sa, Group grp, Hashtable usersEffecteds, Hashtable groupsDeled)
    {
        // A deleted group is skipped together with everything below it.
        if (grp.isDeleted())
            return; // may happen for everyone
        User[] rgUsers = sa.getUsers();
        Group[] rgGroups = grp.getSubGroups();
        for (int i = 0; i < rgUsers.length; ++i)
        {
            /*
             * update the object if this group is part of its member list. This
             * will happen for all users as they progress from group to group.
             */
            rgUsers[i].removeFrom(grp);
            // removeFrom is called on every server user. Only users it actually changed are
            // collected, and their update is deferred to removeTree.
            if (rgUsers[i].isDirty())
            {
                usersEffecteds.put(rgUsers[i], Boolean.TRUE);
            }
        }
        for (int i = 0; i < rgGroups.length; i++)
        {
            gatherUserGroups(sa, rgGroups[i], usersEffecteds, groupsDeled);
        }
        groupsDeled.put(grp, Boolean.TRUE);

    }

    /**
     * Removes this group while not effecting the configuration. This method affects all descendants of this group as
     * well. If this group is a descendant of another group, this method will remove the group from this group's parent.
     * The removed groups are also removed from all user accounts that are members of them.
     *
     * @see User#update()
     * @see User#removeFrom(Group)
     */
    public void remove() throws IllegalStateException
    {
        Server server = m_server;
        if (server == null)
            server = getServer();
        if (this == ALL_USERS)
        {
            throw new IllegalStateException();

        }
        if (isNew())
            throw new IllegalStateException(Res.getString("GROUP_IS_NEW"));
        // Built-in groups, and groups whose removal would leave a member in no group, are refused
        // before anything is sent.
        if (!getCanRemove())
        {
            if (isBuiltin())
                throw new IllegalStateException(Res.getString("GROUP_NO_REMOVE_BUILT_IN"));
            else
                throw new IllegalStateException(Res.getString("GROUP_NO_GROUP_MEMBERSHIP"));
        }
        // gather this group and all of its subgroups
        Hashtable arrGroups = new Hashtable();
        // The set holds this group and every group nested below it. Each one is dropped
        // individually.
        findAllGroups(arrGroups);
        Group[] rgGroupstoRemove = (Group[]) arrGroups.keySet().toArray(new Group[0]);
        for (int i = 0; i < rgGroupstoRemove.length; i++)
        {
            // Drop the group
            Group g = rgGroupstoRemove[i];
            (new CmdRemoveGroup(g.getID())).execute(server.useConnection(), server.getSession().getID(), 0, 0);
            // The local object is marked deleted only after the drop command has executed.
            g.setDeleted(true);
            // this may be bogus, since no other group objects will have an
            // update
            if (g.m_parent != null)
            {
                g.m_parent.removeGroupAccount(g);
            }
            // Also resets the pending parent ID to -1 when one was set.
            g.setParent(null); // might not have had a parent, no matter
            // getUsers() still queries the server here because the group keeps its ID. Each
            // immediate member loses the group and is saved at once.
            User[] rgusersEffected = g.getUsers(); // immediate members
            for (int j = 0; j < rgusersEffected.length; j++)
            {
                User u = rgusersEffected[j];
                u.removeFrom(g);
                u.update();
            }

        }
        // mark the caches dirty
        getType().getCache().getGroupCache(server).setAllDirty();

        getType().getCache().getGroupAccountCache(server).setAllDirty();

        // Only this group's ID is discarded from the account cache. Entries for its subgroups are
        // just marked dirty.
        getType().getCache().getGroupAccountCache(server).discard(getID());

    }

    private final static class CmdRemoveGroup extends CommandMacro
    {
        private int m_gid;

        public CmdRemoveGroup(int gid)
        {
            m_gid = gid;
        }

        // override
        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        // override
        public void push(Command cmd) throws IOException
        {
            // Only the group ID is sent. The reply carries no data to read.
            cmd.writeInt(m_gid);
        }

        // override
        public void pop(Command cmd) throws IOException
        {
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2023, /* command name */
                "SRVR_CMD_DROP_GROUP");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    /**
     * Indicates whether or not you can remove a Group. A Group can be removed if it is not built in and if removal
     * does not leave a member user without any group.
     *
     * @return boolean true if this Group can be removed, false if not.
     */
    public boolean getCanRemove()
    {
        // built-in groups cannot be removed
        if (isBuiltin())
            return false;
        // cannot remove if orphans result

        Hashtable arrGroups = new Hashtable();
        Hashtable arrUsers = new Hashtable();
        // Collects the immediate members of this group and of every nested group.
        findAllGroupsAndUsers(arrGroups, arrUsers);
        User[] rgUsers = (User[]) arrUsers.keySet().toArray(new User[0]);
        for (int i = 0; i < rgUsers.length; i++)
        {
            // One orphaned member is enough to block removal. For example, a user in this group
            // and in a group outside the tree is fine, but a user only in this group and its child
            // blocks it.
            if (wouldOrphanUser(rgUsers[i], arrGroups))
                return false;
        }
        return true;
    }

    /**
     * Indicates whether or not this group is an administrators group.
     *
     * @return boolean true if this Group is administrator, false if not.
     */
    public boolean isAdministrator()
    {
        /*
         * IF we have not been updated, then we must read properties info.
         */
        if (!isNew() && !getData().hasAccountInfoLoaded())
        {
            getMyGroupAccountInfo();
        }
        // this group is the Administrators group
        if (getID() == ADMINISTRATORS.getID())
            return true;

        // Besides the fixed Administrators ID, the tenant-administrator flag read from newer
        // servers also qualifies.
        return getData().isAdministrator();
    }

    /**
     * Indicates whether or not a group is builtin. Builtin groups cannot be removed.
     *
     * @return boolean true if this Group is builtin, false if not.
     */
    public boolean isBuiltin()
    {
        /*
         * IF we have not been updated, then we must read properties info.
         */
        if (!isNew() && !getData().hasAccountInfoLoaded())
        {
            getMyGroupAccountInfo();
        }
        return getData().isBuiltin();
    }

    private void findAllGroupsAndUsers(Hashtable arrGroups, Hashtable arrUsers)
    {
        if (!(arrGroups.containsKey(this)))
        {
            arrGroups.put(this, this);
        }
        User[] rgUsers = getUsers(); // immediate members
        for (int i = 0; i < rgUsers.length; ++i)
        {
            User u = rgUsers[i];
            if (!arrUsers.containsKey(u))
            {
                arrUsers.put(u, u);
            }
        }

        Object arrGrps[] = m_subgroups.keys();
        Group g;
        for (int j = 0; j < arrGrps.length; j++)
        {
            g = (Group) m_subgroups.get(arrGrps[j]);
            g.findAllGroupsAndUsers(arrGroups, arrUsers);
        }
    }

    private void findAllGroups(Hashtable arrGroups)
    {
        if (!(arrGroups.containsKey(this)))
        {
            arrGroups.put(this, this);
        }

        Object arrGrps[] = m_subgroups.keys();
        Group g;
        for (int j = 0; j < arrGrps.length; j++)
        {
            g = (Group) m_subgroups.get(arrGrps[j]);
            g.findAllGroups(arrGroups);
        }
    }

    private boolean wouldOrphanUser(User u, Hashtable arrGroups)
    {
        Group[] rgGroups = u.getGroups();
        for (int i = 0; i < rgGroups.length; ++i)
        {
            // The first group outside the removal set proves the user keeps a membership.
            if (!arrGroups.containsKey(rgGroups[i]))
            {
                return false;
            }
        }
        // Also true when u.getGroups() is empty.
        return true;
    }

    // Cacheable implementation

    /**
     * This implementation reads the attributes of a Group from the supplied Command.
     */
    protected void readGuts(Command cmd) throws IOException
    {
        getData().read(cmd);

    }

    /**
     * This implementation writes the attributes of a Group to the supplied Command.
     */
    protected void writeGuts(Command cmd) throws IOException
    {
        getData().write(cmd);
    }

    void addGroupAccount(Group grp)
    {

        Integer gid = new Integer(grp.getID());
        m_subgroups.put(gid, grp);
    }

    private void removeGroupAccount(Group grp)
    {
        removeGroupAccountByID(grp.getID());
    }

    void removeGroupAccountByID(int gid)
    {
        m_subgroups.remove(new Integer(gid));
    }

    void addUserAccount(User u)
    {
        // user is an immediate member
        Integer uid = new Integer(u.getID());
        m_users.put(uid, u);
        // getMemberUserIDs may fetch the list from the server first, so the new ID is added to a
        // loaded set.
        getMemberUserIDs().put(uid, uid);
    }

    void removeUserAccount(User u)
    {
        removeUserAccountByID(u.getID());
    }

    private void removeUserAccountByID(int uid)
    {
        Integer id = new Integer(uid);
        // user is no longer an immediate member
        m_users.remove(id);
        // When the ID set was never loaded, it is left unloaded rather than fetched just to remove
        // one entry.
        if (m_memberUserIDs != null)
        {
            getMemberUserIDs().remove(id);
        }
    }

    /**
     * Returns the IDs of the direct members of this group, fetching them from the server on first use.
     *
     * @return a hashmap with the member user IDs as both keys and values
     */
    private Variant.TSHashMap getMemberUserIDs()
    {
        // Loaded on first use with a non-recursive fetch, so the set holds direct members only.
        if (m_memberUserIDs == null)
            setUserIDs(fetchMemberUserIDs(false));
        return m_memberUserIDs;
    }

    private void setUserIDs(int uids[])
    {
        // A fresh map replaces the old one, so a holder of the previous map never sees these IDs.
        // Duplicate IDs collapse to one entry.
        Variant.TSHashMap ids = new Variant.TSHashMap();
        for (int i = 0; i < uids.length; i++)
        {
            Integer id = new Integer(uids[i]);

            ids.put(id, id);
        }

        // So replace with new collection always.
        m_memberUserIDs = ids;

    }

    int[] getUserIDs()
    {
        Integer[] ids = (Integer[]) getMemberUserIDs().keys(new Integer[0]);
        int[] rgUserIDs = new int[ids.length];
        for (int i = 0; i < rgUserIDs.length; i++)
        {
            rgUserIDs[i] = ids[i].intValue();
        }
        return rgUserIDs;
    }

    private int[] getIntArray(Hashtable hash)
    {
        int count = hash.size();
        Object[] o = hash.keySet().toArray();
        int[] res = new int[count];
        for (int i = 0; i < o.length; i++)
        {
            // Fills from the last slot down. For example, three keys land at indexes 2, 1 and 0,
            // so the result has no defined order.
            res[--count] = ((Integer) hash.get(o[i])).intValue();
        }
        return res;
    }

    private void getUserIDsFromAccounts(boolean recursive, Hashtable ids)
    {

        // Subgroups are visited whatever the flag is. Only the public overload below checks
        // recursive.
        int[] directids = getUserIDsFromAccounts(false);
        for (int i = 0; i < directids.length; i++)
        {
            Integer id = new Integer(directids[i]);
            ids.put(id, id);
        }
        Group[] subs = getSubGroups();
        for (int i = 0; i < subs.length; i++)
        {
            subs[i].getUserIDsFromAccounts(recursive, ids);
        }
    }

    int[] getUserIDsFromAccounts(boolean recursive)
    {
        int[] result;
        if (recursive)
        {
            Hashtable ids = new Hashtable();
            getUserIDsFromAccounts(recursive, ids);
            result = getIntArray(ids);
        }
        else
        {
            User[] users = getUsers();
            result = new int[users.length];
            for (int i = 0; i < users.length; i++)
            {
                result[i] = users[i].getID();
            }
        }
        return result;
    }

    // for all keys in b get and set the values in a
    private void hashtablePutAll(Hashtable b, Hashtable a)
    {
        Object[] o = b.keySet().toArray();
        for (int i = 0; i < o.length; i++)
        {
            Object v = b.get(o[i]);
            // Stores each value as both key and value. For member ID tables the keys already equal
            // their values.
            a.put(v, v);
        }
    }

    private void getUserIDsFromFetchedHahstables(boolean recurse, Hashtable userIds, Hashtable fetchedGroups)
    {
        Hashtable mine = (Hashtable) fetchedGroups.get(new Integer(getID()));
        hashtablePutAll(mine, userIds);
        if (recurse)
        {
            Group[] subs = getSubGroups();
            for (int i = 0; i < subs.length; i++)
            {
                subs[i].getUserIDsFromFetchedHahstables(recurse, userIds, fetchedGroups);
            }
        }

    }

    // will work even when groups arrays are not identical
    // if it is safe to assume the group objects are in the same order as
    // ServerCache then just use the arrays
    static void fetchAllMemberUserIDs(Server server, Group[] groups)
    {

        Hashtable allGroups = new Hashtable();
        for (int i = 0; i < groups.length; i++)
        {
            allGroups.put(new Integer(groups[i].getID()), groups[i]);
        }

        for (int i = 0; i < groups.length; i++)
        {
            // After the first bulk fetch, every listed group the reply covered has its IDs set. A
            // later iteration fetches again only for groups the reply left out.
            if (groups[i].m_memberUserIDs == null)
            {
                // Get member ids of all groups with one command
                CmdGetGroupMemberIDs cmdGetGroupMemeberIDs = new CmdGetGroupMemberIDs(server, -1);

                cmdGetGroupMemeberIDs.execute();

                int[] ids = cmdGetGroupMemeberIDs.getIDs();
                int[][] memberIDs = cmdGetGroupMemeberIDs.getMemberIDs();
                for (int k = 0; k < ids.length; k++)
                {
                    Group group = (Group) allGroups.get(new Integer(ids[k]));
                    // Groups present on the server but absent from the given array are skipped.
                    if (group != null) // skip group IDs not in the given array
                    {
                        group.setUserIDs(memberIDs[k]);
                    }
                }
            }
        }
    }

    int[] fetchMemberUserIDs(boolean recursive)
    {
        if (recursive)
        {
            int allIds[] = null;
            int ids[][] = null;

            try
            {
                // Retrieves the members of all groups
                {
                    // Group ID -1 asks the server for the members of every group in one round
                    // trip.
                    CmdGetGroupMemberIDs cmd = new CmdGetGroupMemberIDs(getServer(), -1);
                    cmd.execute();
                    ids = cmd.getMemberIDs();
                    allIds = cmd.getIDs();
                }

            }
            catch (ServerException ex)
            {
                // Only the user-or-group-not-found security error triggers the fallback. Any other
                // server error propagates.
                if (!isUserGroupNotFoundException(ex))
                {
                    throw ex;
                }
                // Fall back to fetching the members group by group
                Group[] allGroups = getServer().getAdministration().getGroups();
                ids = new int[allGroups.length][];
                allIds = new int[allGroups.length];
                for (int i = 0; i < allGroups.length; i++)
                {
                    CmdGetGroupMemberIDs cmd = new CmdGetGroupMemberIDs(getServer(), allGroups[i].getID());
                    cmd.execute();
                    // A single-group reply always has exactly one row.
                    ids[i] = cmd.getMemberIDs()[0];
                    allIds[i] = allGroups[i].getID();
                }

            }
            Hashtable allGroupsAndUsers = new Hashtable(); // Group IDs -->
            // Hashtable(userIDs)
            for (int i = 0; i < ids.length; i++)
            {
                Hashtable userIds = new Hashtable(); // UserIds
                int[] values = ids[i];
                for (int j = 0; j < values.length; j++)
                {
                    Integer userID = new Integer(values[j]);
                    userIds.put(userID, userID);
                }
                allGroupsAndUsers.put(new Integer(allIds[i]), userIds);
            }
            Hashtable resultIds = new Hashtable();
            // Unions the direct members of this group and, when recurse is set, of every nested
            // subgroup. Duplicate IDs collapse.
            getUserIDsFromFetchedHahstables(recursive, resultIds, allGroupsAndUsers);
            return getIntArray(resultIds);
        }
        else
        {
            CmdGetGroupMemberIDs cmd = new CmdGetGroupMemberIDs(getServer(), getID());
            cmd.execute();
            // The non-recursive form returns only this group's direct members.
            return cmd.getMemberIDs()[0];
        }

    }

    /**
     * Retrieves the IDs of users who are members of a group.
     *
     * NOTE: -1 means retrieve the members of all groups
     *
     */
    private final static class CmdGetGroupMemberIDs extends CmdMacroSecureServerCommand
    {
        private int m_groupID = -1;

        private int[] m_IDs;
        private int[] m_parentIDs;
        private int[][] m_memberIDs;
        private int m_nSize = -1;

        public CmdGetGroupMemberIDs(Server server)
        {
            super(server, true /* synchronous */);
        }

        /**
         * A convenience constructor used when a reference to the server exists.
         */
        public CmdGetGroupMemberIDs(Server server, int groupID)
        {
            this(server);
            m_groupID = groupID;
        }

        // override
        public boolean isRetrySupported()
        {
            return true;
        }

        public int[] getIDs()
        {
            return m_IDs;
        }

        public int[][] getMemberIDs()
        {
            return m_memberIDs;
        }

        private void initializeIDArrays()
        {
            m_IDs = new int[m_nSize];
            m_parentIDs = new int[m_nSize];
            m_memberIDs = new int[m_nSize][];
        }

        private void popByIndex(Command cmd, int iIndex) throws IOException
        {
            m_IDs[iIndex] = cmd.readInt();
            m_parentIDs[iIndex] = cmd.readInt();
            m_memberIDs[iIndex] = cmd.readIntArray();
        }

        // override
        public void push(Command cmd) throws IOException
        {
            cmd.writeInt(m_groupID);
        }

        // override
        public void pop(Command cmd) throws IOException
        {
            // For -1 the reply starts with a count followed by that many rows of group ID, parent
            // ID and member array. A single-group reply carries one row with no count.
            if (m_groupID == -1)
            {
                m_nSize = cmd.readInt();
                initializeIDArrays();
                for (int i = 0; i < m_nSize; ++i)
                {
                    popByIndex(cmd, i);
                }
            }
            else
            {
                m_nSize = 1;
                initializeIDArrays();
                popByIndex(cmd, 0);
            }
        }

        private final static CommandRoute m_route = new CommandRoute(1073741824, 0,
                2060, /* command name */
                "SRVR_CMD_GET_GROUP_MEMBERS");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }

    }

    /**
     * Returns the TenantID.
     */
    // override
    int getTenant()
    {
        if (!isNew() && !getData().hasAccountInfoLoaded())
        {
            getMyGroupAccountInfo();
        }
        return new Integer(getData().getTenant()).intValue();
    }

    // ------------------------------------------------------------------------------
    /**
     * Returns an array of the values for the specified property of this artifact.
     *
     * @throws NoSuchPropertyException
     *             The property having the specified ID did not exist.
     */
    // override
    public Object getValue(Property property) throws NoSuchPropertyException
    {
        // Object-valued properties are stored as integer IDs and are turned into objects for
        // callers.
        Object value = getDefaultValue(property);
        if (property instanceof ObjectProperty)
        {
            value = transformTRV((ObjectProperty) property, getServer(), (Integer) value);
        }
        else if (property instanceof ObjectArrayProperty)
        {
            value = transform((ObjectArrayProperty) property, getServer(), (int[]) value);
        }
        return value;
    }

    // override
    Object getDefaultValue(Property property)
    {

        if (property == null)
        {
            return null;
        }
        int pid = property.getID();
        // Reading a value does not create a pending copy. Pending values are used only for pids
        // they actually hold; anything else comes from the cached data.
        Group_Data myData = (Group_Data) m_newData;
        if ((myData == null) || (!myData.hasValueForPid(pid)))
        {
            myData = (Group_Data) getCachedObject();
        }

        String propertyName = property.getName();
        Object value = null;
        if (propertyName.equals(Type.NameProperty.NAME))
        {
            value = myData.getName();
        }
        else if (propertyName.equals(Type.DescriptionProperty.NAME))
        {
            value = myData.getDescription();
        }
        else if (propertyName.equals(Type.TypeProperty.NAME))
        {
            // The type is stored as an int and converted to the property's enumerated value here.
            value = property.toValue(new Integer(myData.getType()));
        }
        else
        {
            value = myData.getByName(propertyName);
        }

        return value;
    }

    Cacheable getCachedObject()
    {
        Cacheable cacheable = super.getCachedObject();
        if (cacheable == null)
        {
            // Data is created lazily from the type data so that callers always receive a non-null
            // object.
            cacheable = new Group.Group_Data(getTypeData());
            setCachedObject(cacheable);
        }
        return cacheable;
    }

    protected void clearNewData()
    {
        if (m_newData != null)
            m_newData = null;
    }

    // override
    boolean hasValue(String name)
    {
        // Goes through getNewGroupData, so this query also creates the pending copy when it is
        // absent.
        return getNewGroupData().hasValueForName(name);
    }

    // ------------------------------------------------------------------------------
    /**
     * Sets the value of the given property.
     *
     * @throws NoSuchPropertyException
     *             The property having the specified ID did not exist.
     * @throws ClassCastException
     *             If the value is of incompatible type.
     */
    public Object setValue(Property property, Object value) throws NoSuchPropertyException, ClassCastException
    {
        if (property == null)
        {
            throw new IllegalArgumentException();
        }

        Group_Data myData = getNewGroupData();

        // The pending copy becomes the cached object too, so getCachedObject() and getData() see
        // the same instance from here on.
        setCachedObject(myData);
        String propertyName = property.getName();
        Property p = ensureProperty(propertyName);
        // The value is converted through the property first, so a value of the wrong type fails
        // before anything is stored.
        Object old_value = p.toValue(value);

        String name = p.getName();
        if (name.equals(Type.NameProperty.NAME))
        {
            myData.setName((String) value);
        }
        else if (name.equals(Type.DescriptionProperty.NAME))
        {
            myData.setDescription((String) value);
        }
        else if (name.equals(Type.TypeProperty.NAME))
        {
            // Only name, description and type are mirrored into the typed fields that write()
            // sends. Other properties live only in the property map. The type value must be a
            // GroupType, or this cast throws ClassCastException.
            myData.setType(((GroupType) value).getCode());
        }

        return myData.putByName(propertyName, old_value);
    }

    /**
     * Returns true if the data and the members of two Group objects are equal.
     *
     * @param group the Group with which to compare this Group for equality.
     */

    public boolean isEqualTo(Group group)
    {
        boolean isEqual = true;
        if (this == group)
            return true;
        if (group == null)
            return false;
        if (getData().isEqualTo(group.getData()))
        {
            // fetchMembers drops users missing from the server's user cache, so only cached
            // members are compared.
            User[] usersA = fetchMembers(false);
            User[] usersB = group.fetchMembers(false);
            if (usersA.length != usersB.length)
                isEqual = false;
            else
            {
                isEqual = true;
                int counter = usersA.length;
                int i;
                for (i = 0; i < counter; i++)
                    if (!(usersA[i].equals(usersB[i])))
                    {
                        isEqual = false;
                        break;
                    }
                if (!isEqual)
                {
                    int[] uidsA = new int[usersA.length];
                    for (i = 0; i < usersA.length; i++)
                        uidsA[i] = usersA[i].getID();
                    int[] uidsB = new int[usersB.length];
                    for (i = 0; i < usersB.length; i++)
                        uidsB[i] = usersB[i].getID();
                    // A first pass compares by position. When that fails, the sorted IDs are
                    // compared, so members [5,3] and [3,5] count as equal.
                    QuickSort.sortInts(uidsA);
                    QuickSort.sortInts(uidsB);
                    for (i = 0; i < counter; i++)
                    {
                        if (uidsA[i] != uidsB[i])
                            return false;
                    }
                    // same members in a different order
                    isEqual = true;
                }
            }
        }
        else
            isEqual = false;
        return isEqual;
    }

    /**
     * Determines whether this instance of Group and a specified object, which must also be a Group object, have the
     * same value.
     */
    public boolean equals(Object group)
    {
        if (this == group)
            return true;
        // ALL_USERS is never equal to any other object
        if (this == ALL_USERS || group == ALL_USERS)
            return false;
        // Same ID on the same repository.
        boolean isEqual = false;
        // Equal means the same ID on the same repository. ALL_USERS is equal only to itself.
        if (group != null && group instanceof Group)
            isEqual = getID() == ((Group) group).getID() && verifyServer(this, (Group) group);
        return isEqual;
    }

    private boolean verifyServer(Group first, Group second)
    {
        boolean isSame = false;
        Server firstServer = first.getServer();
        Server secondServer = second.getServer();

        // A group without a server never equals a group from another object.
        if (firstServer != null && secondServer != null)
            isSame = firstServer.getRepositoryID().equals(secondServer.getRepositoryID());

        return isSame;
    }

    // writes the group's data to the command
    private static void writeGroupAccount(Command cmd, Group grp) throws IOException
    {
        grp.writeGuts(cmd);
    }

    public int hashCode()
    {
        if (this == ALL_USERS)
            return getID();
        // For example, ID 5 hashes to the class ID plus 185. Groups equal by ID share the same ID
        // term.
        if (getType() != null)
            return getType().getClassID() + 37 * getID();
        else
            return getID();
    }

    // ---------------------------------------------------------------------------------------

    private Server m_server;

    /**
     * Null for a root group, or until account information is loaded.
     */
    private Group m_parent;

    /**
     * Null until first needed. Maps each direct member's user ID to itself.
     */
    private Variant.TSHashMap m_memberUserIDs;

    /**
     * Subgroups keyed by group ID. An unsaved child sits under key -1.
     */
    private Variant.TSHashMap m_subgroups;

    /**
     * Direct member users keyed by user ID.
     */
    private Variant.TSHashMap m_users;

    // ----------------------------------------------------------------------------------------

    /**
     * A Data object for Groups.
     */
    static final class Group_Data extends TypedResource.TypedResource_Data
    {
        /**
         * Creates empty group data for the given type data.
         */
        Group_Data(com.cylavan.Type.MetaData metaData)
        {
            super(metaData);
            // Defaults for new data: ID -1 (not stored), parent -1 (root), no rights, active, type
            // UNKNOWN.
            m_id = -1;
            m_rights = 0;
            m_name = "";
            m_description = "";
            m_parentID = -1;
            m_isBuiltIn = false;
            m_isAdministrator = false;
            m_active = true;
            m_hasAccountInfo = false;
            m_type = Group.GroupType.UNKNOWN.getID();
        }

        /**
         * Creates group data with the specified ID, name, and active setting.
         */
        Group_Data(int id, String name, boolean active, com.cylavan.Type.MetaData metaData)
        {
            this(metaData);
            m_id = id;
            m_name = name;
            m_active = active;
            m_hasAccountInfo = false;
        }

        boolean isNew()
        {
            // An ID of -1 marks data not yet stored on the server. CmdAddGroup.pop replaces it
            // with the server-assigned ID.
            return m_id == -1;
        }

        boolean isDeleted()
        {
            return !m_active;
        }

        void setDeleted(boolean toDelete)
        {
            m_active = !toDelete;
        }

        int getID()
        {
            return m_id;
        }

        int getPresentationID()
        {
            return m_presentationID;
        }

        void setID(int id)
        {
            // The ID is mirrored into the property map only when type data is present. Serverless
            // data keeps just the field.
            this.m_id = id;
            if (m_typeData != null)
                putByName("ID", Variant.toInteger(id));
        }

        void setPresentationID(int presentationID)
        {
            this.m_presentationID = presentationID;
        }

        int getTenant()
        {
            return m_tenant;
        }

        void setTenant(int tenant)
        {
            m_tenant = tenant;
        }

        String getName()
        {
            return m_name;
        }

        void setName(String name)
        {
            m_name = name;
            if (m_typeData != null)
                putByName(Group.Type.NameProperty.NAME, name);
        }

        String getDescription()
        {
            return m_description;
        }

        void setDescription(String description)
        {
            m_description = description;
            if (m_typeData != null)
                putByName(Group.Type.DescriptionProperty.NAME, description);
        }

        void setType(int type)
        {
            m_type = type;
        }

        int getType()
        {
            return m_type;
        }

        int getParentID()
        {
            return m_parentID;
        }

        void setParentID(int id)
        {
            m_parentID = id;
            if (m_typeData != null)
                putByName(Group.Type.ParentProperty.NAME, Variant.toInteger(id));
        }

        int getPermissionsFlags()
        {
            return m_rights;
        }

        void setPermissionFlags(int flags)
        {
            m_rights = flags;
            if (m_typeData != null)
                putByName(Group.Type.PrivilegeMaskProperty.NAME, Variant.toInteger(flags));
        }

        /**
         * ALL_PERMISSIONS matches only when the whole mask equals it. Any other ID matches if any
         * bit is shared: with mask 0x2, permission 0x6 returns true.
         */
        boolean hasPermission(int permission)
        {
            if (permission == Permission.ALL_PERMISSIONS.getID())
                return m_rights == permission;
            return (m_rights & permission) != 0;
        }

        void addPermission(int permission)
        {
            // Bitwise OR, so adding twice has no further effect. For example, 0x5 with 0x2 added
            // becomes 0x7.
            m_rights |= permission;
        }

        void removePermission(int permission)
        {
            // Clears exactly the bits of permission. For example, 0x7 with 0x4 removed becomes
            // 0x3.
            m_rights &= ~permission;
        }

        boolean isBuiltin()
        {
            return m_isBuiltIn;
        }

        boolean isAdministrator()
        {
            return m_isAdministrator;
        }

        Object copy()
        {
            Group_Data clone = null;
            try
            {
                clone = (Group_Data) super.clone();
            }
            catch (CloneNotSupportedException ex)
            {
                // When cloning fails, the trace is printed and null is returned.
                ex.printStackTrace();
            }
            return clone;
        }

        /**
         * The read order is fixed by the server reply and must match it field for field. Older
         * servers send a single builtin boolean. Servers with 14.0 features send a flag word
         * instead, for example state 0x11 gives both builtin and administrator true.
         */
        void read(Command cmd) throws IOException
        {
            m_id = cmd.readInt();
            m_parentID = cmd.readInt();
            m_rights = cmd.readInt();
            m_name = cmd.readString();
            m_description = cmd.readString();
            if (!cmd.getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
            {
                m_isBuiltIn = cmd.readBoolean();

            }
            else
            {
                int state = cmd.readInt();
                m_isBuiltIn = (state & FLAG_BuiltIn) != 0;
                m_isAdministrator = (state & FLAG_TenantAdmin) != 0;
            }
            if (isServerSupportingGroupTypeEnums(cmd.getServer()))
            {
                m_type = cmd.readInt();
            }
            if (cmd.supports((short) 100, "1.135"))
            {
                m_tenant = cmd.readInt();
                // The long is narrowed with intValue(), so only its low 32 bits are kept.
                m_presentationID = new Long(cmd.readLong()).intValue();
            }
        }

        /**
         * Writes fewer fields than read() consumes: no builtin, administrator, tenant or
         * presentation fields. The order id, parent, rights, name, description, optional type must
         * stay as it is.
         */
        void write(Command cmd) throws IOException
        {
            cmd.writeInt(m_id);
            cmd.writeInt(m_parentID);
            cmd.writeInt(m_rights);
            cmd.writeString(m_name);
            cmd.writeString(m_description);
            if (isServerSupportingGroupTypeEnums(cmd.getServer()))
            {
                cmd.writeInt(m_type);
            }
        }

        boolean isServerSupportingGroupTypeEnums(Server server)
        {
            // Decides whether the type field is present in both read() and write(). Both must use
            // the same test so the field order stays aligned.
            return SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(),
                    (short) 100, "1.93");
        }

        boolean isEqualTo(Cacheable cacheable)
        {
            if (this == cacheable)
                return true;
            if (cacheable == null || !(cacheable instanceof Group.Group_Data))
                return false;
            Group.Group_Data data = (Group.Group_Data) cacheable;
            // Compares only the fields that write() sends plus the deleted state. Builtin,
            // administrator, tenant and presentation ID are ignored.
            return (getID() == data.getID() && getName().equals(data.getName()) && isDeleted() == data.isDeleted()
                    && getDescription().equals(data.getDescription()) && getType() == data.getType()
                    && getParentID() == data.getParentID() && (getPermissionsFlags() == data.getPermissionsFlags()));
        }

        boolean hasAccountInfoLoaded()
        {
            return m_hasAccountInfo;
        }

        void setAccountInfoLoaded(boolean v)
        {
            m_hasAccountInfo = v;
        }

        // ----------------------------------------------------------------------------------------
        // Group's data
        private int m_id;

        private int m_presentationID;

        private int m_rights;

        private String m_name;

        private String m_description;

        private int m_parentID;

        private boolean m_isBuiltIn;

        private boolean m_isAdministrator;

        private boolean m_active;

        private boolean m_hasAccountInfo;

        private int m_type;

        /**
         * Stays -2 until read() sees a reply that carries a tenant.
         */
        private int m_tenant = -2;

        /**
         * Bits tested in the 14.0-style state word read by read().
         */
        private final static int FLAG_BuiltIn = 0x1;

        private final static int FLAG_TenantAdmin = 0x10;

        // ----------------------------------------------------------------------------------------
    }
}
