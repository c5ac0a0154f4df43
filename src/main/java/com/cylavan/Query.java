/*
 * Models a saved query over the view members of one type, in three layers. A Query holds the
 * record cached by the server and an optional edited copy. Reads prefer the edited copy, and the
 * first edit makes it. update and delete send add, modify or delete commands, then invalidate the
 * type's query cache. WebCacheQuery wraps a Query for a web-cache context and copies it before any
 * edit. It saves through JobRunner and hands out proxies for types, properties, users and
 * projects. Query_Cache loads public then private lists from the server and turns MPX query events
 * into cache invalidation and marshaler callbacks.
 */
package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class Query extends NamedCacheRef implements ISecurable {

    /**
     * Wraps one Query for one context and keeps the wrapped instance unchanged until an edit.
     * m_isWritable is true while m_query is this wrapper's own copy or a new unsaved query, and it
     * is what isDirty reports.
     */
    public static class WebCacheQuery implements ArtifactCacheManager.Securable {

        ArtifactCacheManager.Context m_cntxt;
        Query m_query;
        boolean m_isWritable;

        public Server.WebCacheServer getServer() {
            return m_cntxt.getServer();
        }

        /**
         * Builds a new, unsaved query from proxy arguments and returns null when no type proxy is
         * given. A private query is stamped with the context's user ID, replacing the logged-in
         * user ID that the Query constructor chose. The result starts writable because the query
         * exists only locally until update saves it.
         */
        public static WebCacheQuery create(ArtifactCacheManager.Context cntxt, ViewMember.Type.WebCacheViewMemberType bcType, boolean makePublic, String name, QueryNode.WebCacheQueryNode queryNode) {
            if (bcType == null)
                return null;

            Query result = new Query((ViewMember.Type) bcType.m_type, makePublic, name, queryNode.m_node);

            if (!makePublic)
                result.getData().m_userID = cntxt.getUserID();

            WebCacheQuery eResult = new WebCacheQuery(cntxt, result);
            eResult.m_isWritable = true;
            return eResult;
        }

        WebCacheQuery(ArtifactCacheManager.Context cntxt, Query query) {
            // Both the context and the query are required; the wrapper starts read-only, so the
            // first edit will copy the query.
            if (cntxt == null || query == null)
                Assert.nullArgument("cntxt == null || fltr == null");

            m_cntxt = cntxt;
            m_query = query;
            m_isWritable = false;
        }

        public ArtifactCacheManager.Context getContext() {
            return m_cntxt;
        }

        public boolean isDirty() {
            return m_isWritable;
        }

        public boolean isDeleted() {
            return m_query.isDeleted();
        }

        /**
         * Matches only when the member's type ID equals this query's type ID. Otherwise it returns
         * false without evaluating, so a query is never applied to members of another type. The
         * member's own context supplies the user for the evaluation Context.
         */
        public boolean evaluate(ViewMember.WebCacheViewMember wcVM) {
            if (wcVM == null)
                return false;
            User user = wcVM.m_cntxt.getUserEx();
            if (m_query != null && m_query.getType().getID() == wcVM.getType().getID())
                return m_query.evaluate(new Context(user), (ViewMember) wcVM.m_liveObject);
            else
                return false;
        }

        public String getName() {
            return m_query.getName();
        }

        public void setName(String name) {
            makeWritable();
            m_query.setName(name);
        }

        public boolean isPublic() {
            return m_query.isPublic();
        }

        public void makePublic() {
            makeWritable();
            m_query.makePublic();
        }

        /**
         * Copy-on-write step that every setter here calls first. It replaces m_query with a copy,
         * so edits never reach the Query instance that other holders may share. It copies only
         * once, until update clears the flag again.
         */
        void makeWritable() {
            if (!m_isWritable) {
                m_query = m_query.copy();
                m_isWritable = true;
            }
        }

        public String toCylaVanURL() {
            return m_cntxt.getServerEx().getApplication().toCylaVanURL(m_query);
        }

        /**
         * Does nothing unless an edit or create made the query writable. The saved Query that
         * JobRunner returns replaces the local copy, and the wrapper goes back to read-only, so
         * the next edit copies again.
         */
        public void update() {
            if (!m_isWritable)
                return;
            ArtifactCacheManager manager = m_cntxt.getArtifactCacheManager();

            m_query = (Query) JobRunner.save(m_cntxt.getUserEx(), manager, m_query);
            m_isWritable = false;
        }

        public int getID() {
            return m_query.getID();
        }

        public int getPresentationID() {
            return m_query.getPresentationID();
        }

        public Type.WebCacheType getType() {
            Type type = m_query.getType();
            if (type == null)
                return null;
            else
                return type.getProxy(m_cntxt);
        }

        public Property.WebCacheProperty[] getProperties() {
            // Converts the live property collection to an array and wraps each entry in a proxy
            // for this context, keeping its order and length.
            Property[] liveProps = (Property[]) m_query.getProperties().toArray(new Property[0]);

            Property.WebCacheProperty[] ewProps = new Property.WebCacheProperty[liveProps.length];
            for (int i = 0; i < liveProps.length; i++) {
                ewProps[i] = liveProps[i].getProxy(m_cntxt);
            }
            return ewProps;
        }

        /**
         * Deletes at once through JobRunner and does not depend on m_isWritable or update.
         */
        public void remove() {
            ArtifactCacheManager manager = m_cntxt.getArtifactCacheManager();

            JobRunner.delete(m_cntxt.getUserEx(), manager, m_query);
        }

        public void setRights(ACE.WebCacheACE[] acl) {
            JobRunner.assign(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), m_query, acl);
        }

        public ACE.WebCacheACE[] getRights() {
            return JobRunner.queryRights(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), m_query);
        }

        public QueryNode.WebCacheQueryNode getQueryNode() {
            return new QueryNode.WebCacheQueryNode(m_cntxt, m_query.getQueryNode());
        }

        public void setQueryNode(QueryNode.WebCacheQueryNode nd) {
            makeWritable();
            m_query.setQueryNode(nd.m_node);
        }

        /**
         * Two wrappers are equal when their wrapped queries are equal, and hashCode uses the same
         * query, so the two stay consistent.
         */
        public boolean equals(Object o) {
            if (this == o)
                return true;
            else if (o instanceof WebCacheQuery)
                return ((WebCacheQuery) o).m_query.equals(m_query);
            else
                return false;

        }

        public int hashCode() {
            return m_query.hashCode();
        }

        public DateTime getCreatedTime() {
            return m_query.getCreatedTime();
        }

        public DateTime getModifiedTime() {
            return m_query.getModifiedTime();
        }

        public User.WebCacheUser getModifiedBy() {
            return new User.WebCacheUser(m_cntxt, m_query.getModifiedBy());
        }

        public User.WebCacheUser getCreatedBy() {
            return new User.WebCacheUser(m_cntxt, m_query.getCreatedBy());
        }

        public User.WebCacheUser getOwnedBy() {
            User owner = m_query.getOwnedBy();
            return owner == null ? null : new User.WebCacheUser(m_cntxt, owner);
        }

        /**
         * Maps each project of the query to the server's project proxy by ID and leaves out those
         * the server no longer finds. With project IDs [4, 9] and no proxy for 9, the result holds
         * only project 4.
         */
        public Project.WebCacheProject[] getProjects() {
            Project[] projects = m_query.getProjects();
            java.util.Vector result = new java.util.Vector();

            for (int i = 0; i < projects.length; i++) {
                Project.WebCacheProject webProject = m_cntxt.getServer().findProject(projects[i].getID());
                if (webProject != null)
                    result.add(webProject);
            }
            return (Project.WebCacheProject[]) result.toArray(new Project.WebCacheProject[result.size()]);
        }

        /**
         * A null array clears the projects. Entries whose live project is null are dropped before
         * the copy-on-write step and the assignment.
         */
        public void setProjects(Project.WebCacheProject[] nProjects) {
            java.util.Vector details = new java.util.Vector();
            if (nProjects != null) {
                for (int i = 0; i < nProjects.length; i++) {
                    Project liveProject = nProjects[i].getProject();

                    if (liveProject != null)
                        details.add(liveProject);
                }
            }
            makeWritable();
            m_query.setProjects((Project[]) details.toArray(new Project[details.size()]));
        }

    }

    /**
     * Holds the fields of one query as cached and as sent to the server. m_userID of -1 marks a
     * public query, and any other value is the owning user's ID. A negative m_id marks a record
     * the server has not assigned yet.
     */
    private static final class Query_Data extends NamedCacheable {

        Object copy() {
            // Deep-copies the query node and the project ID array, so edits to the copy's tree or
            // project list leave the original record unchanged.
            Query_Data copy = (Query_Data) super.copy();
            copy.m_node = m_node != null ? m_node.copyQueryNode() : null;

            // Copy Projects
            copy.m_projectIDs = new int[m_projectIDs.length];
            for (int i = 0; i < m_projectIDs.length; i++) {
                copy.m_projectIDs[i] = m_projectIDs[i];
            }
            return copy;
        }

        boolean isPublic() {
            return m_userID == -1;
        }

        int getID() {
            return m_id;
        }

        int getPresentationID() {
            return m_presentationID;
        }

        int[] getProjectIDs() {
            // Returns an empty array when no IDs are set; otherwise it returns the stored array
            // itself, not a copy.
            return m_projectIDs == null ? new int[0] : m_projectIDs;
        }

        void setProjectIDs(int[] value) {
            m_projectIDs = value;
        }

        int getUserID() {
            return m_userID;
        }

        int getCreatedUserID() {
            return m_createdUserID;
        }

        void setCreatedTime(DateTime time) {
            m_createdTime = time;
        }

        void setModifiedTime(DateTime time) {
            m_modifiedTime = time;
        }

        void setCreatedUserID(int id) {
            m_createdUserID = id;
        }

        void setModifiedUserID(int id) {
            m_modifiedUserID = id;
        }

        DateTime getCreatedTime() {
            return m_createdTime;
        }

        DateTime getModifiedTime() {
            return m_modifiedTime;
        }

        int getModifiedBy() {
            return m_modifiedUserID;
        }

        String getName() {
            return m_name;
        }

        void setName(String name) {
            m_name = name;
        }

        QueryNode getQueryNode() {
            return m_node;
        }

        void setQueryNode(QueryNode node) {
            if (node == null)
                Assert.nullArgument("QueryNode");
            m_node = node;
        }

        boolean isNew() {
            // The private constructor starts at -1, and isNew stays true until setID stores a
            // non-negative ID from the server.
            return m_id < 0;
        }

        public String toString() {
            return m_name;
        }

        String getDebugString() {
            StringBuffer buffer = new StringBuffer();
            String eol = Platform.getEOL();

            buffer.append(super.toString() + eol);

            buffer.append("Name   : " + m_name + eol);
            buffer.append(" ID     : " + m_id + eol);
            buffer.append(" UserID : " + m_userID + eol);
            buffer.append(" QueryNode:" + eol);
            buffer.append(m_node.getDebugString());

            buffer.append(eol);

            return buffer.toString();
        }

        void setID(int id) {
            m_id = id;
        }

        void makePublic() {
            m_userID = -1;
        }

        /**
         * Default state for records read from the server. readGuts then overwrites the ID, name
         * and user, so -1 here only matters for fields that older servers do not send.
         */
        private Query_Data() {
            m_id = -1;
            m_name = "";
            m_userID = -1;
            m_node = null;
            m_projectIDs = new int[0];
        }

        /**
         * Name and node are required. The ID comes from CacheRef.getNextID, and isNew is true
         * while that value is negative.
         */
        Query_Data(String name, QueryNode node, int userID) {
            this();
            if (name == null)
                Assert.nullArgument("String");
            if (node == null)
                Assert.nullArgument("QueryNode");
            m_name = name;
            m_node = node;
            m_userID = userID;
            m_id = CacheRef.getNextID();
        }

        static Query_Data read(Command cmd, Type type, PropertyCollection lockedProps) throws IOException {
            Query_Data data = new Query_Data();
            data.readGuts(cmd, type, lockedProps);
            return data;
        }

        /**
         * Field order must match the server's reply: ID, name and user ID come first. Servers at
         * 1.99 or later add created time and user and modified time and user. Servers at 1.135 or
         * later add the presentation ID, sent as a long and narrowed to int, and the project IDs.
         * The node tree comes last. Reading in any other order would shift every later field.
         */
        private void readGuts(Command cmd, Type type, PropertyCollection lockedProps) throws IOException {
            m_id = cmd.readInt();
            m_name = cmd.readString();
            m_userID = cmd.readInt();

            Server server = cmd.getServer();

            if (SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(), (short) 100, "1.99")) {
                m_createdTime = new DateTime(cmd.readTime());
                m_createdUserID = cmd.readInt();
                m_modifiedTime = new DateTime(cmd.readTime());
                m_modifiedUserID = cmd.readInt();
            }
            //ReleaseFourteen OR HIGHER
            if (SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(), (short) 100, "1.135")) {
                m_presentationID = new Long(cmd.readLong()).intValue();
                m_projectIDs = cmd.readIntArray();
            }
            m_node = QueryNode.readQueryNode(cmd, type, lockedProps);
        }

        void writeGuts(Command cmd, Type type, PropertyCollection lockedProps) throws IOException {
            // Any negative ID, such as -5 for an unsaved query, goes on the wire as -1.
            cmd.writeInt(m_id > -1 ? m_id : -1);
            cmd.writeString(m_name);
            cmd.writeInt(m_userID);

            // Writes ID, name and user ID, then the project IDs only for servers at 1.135 or
            // later, then the node tree. Timestamps and the presentation ID are not written.
            Server serverVersion = cmd.getServer();

            //ReleaseFourteen OR HIGHER
            if (SystemRevisionNumbers.equalOrGreater(serverVersion.getRevisionLevel(), serverVersion.getCommandAPIRevisionLevel(), (short) 100, "1.135"))
            {
                cmd.writeIntArray(m_projectIDs);
            }
            m_node.writeGuts(cmd, type, lockedProps);
        }

        /**
         * Compares ID, name, owner, public flag, node tree and project IDs. The project lists must
         * match in order, so [1, 2] and [2, 1] count as different.
         */
        boolean isEqualTo(Cacheable cache) {
            if (this == cache)
                return true;
            else if (cache == null || !(cache instanceof Query_Data))
                return false;
            Query_Data other = (Query_Data) cache;
            return (getID() == other.getID()
                    && getName().equals(other.getName())
                    && getUserID() == other.getUserID() && isPublic() == other.isPublic() && getQueryNode().isEqualTo(other.getQueryNode()) && arePIDSequal(getProjectIDs(), other.getProjectIDs()));
        }

        /**
         * Compares element by element after checking lengths. Both arrays come from getProjectIDs,
         * so neither is null here.
         */
        private static boolean arePIDSequal(int[] aPIDs, int[] anotherPIDs) {
            if (aPIDs.length != anotherPIDs.length)
                return false;

            for (int i = 0; i < aPIDs.length; i++) {
                if (aPIDs[i] != anotherPIDs[i])
                    return false;
            }
            return true;
        }

        private int m_id;

        /**
         * Filled only from servers at 1.135 or later, by readGuts or by the add and modify
         * replies; otherwise it stays 0.
         */
        private int m_presentationID;

        private String m_name;    // Query name

        private int m_userID;     // User ID

        private DateTime m_createdTime;
        private int m_createdUserID = -1;
        private int m_modifiedUserID = -1;
        private DateTime m_modifiedTime;

        private int[] m_projectIDs;

        private QueryNode m_node;    // QueryNode

    }

    /**
     * Carries the user that a query is evaluated for. The constructor rejects a null user.
     */
    public static final class Context {

        private final User m_user;

        public Context(User user) {
            Assert.argNotNull(user, "Context::User");
            m_user = user;
        }

        public User getMe() {
            return m_user;
        }

    }

    /**
     * Drops pending edits and resets the dirty flag. It acts only when there is an edited copy, so
     * a query without pending edits keeps its flags unchanged.
     */
    protected void clearNewData() {
        if (m_newData != null) {
            m_newData = null;
            m_bDirty = false;
        }
    }

    private Query_Data getData() {
        // The pending edited copy, when present, takes precedence over the cached record. Every
        // reader then sees unsaved edits made on this instance.
        return (m_newData == null) ? (Query_Data) getCachedObject() : m_newData;
    }

    /**
     * Requires that the type is set; it is null only before a constructor has finished.
     */
    private Query_Cache getCache() {
        // are we not yet initialized?
        if (m_type == null)
            Assert.internalError("Query.getCache(), type=null");
        return m_type.getQueryCache();
    }

    private Query_Data getNewData() {
        // Makes the edited copy lazily from the current data on first use. Later setters change
        // that copy and leave the cached record shared with the cache untouched.
        if (m_newData == null)
            m_newData = (Query_Data) getData().copy();
        return m_newData;
    }

    String getRefName() {
        return getName();
    }

    public Server getServer() {
        return m_type.getServer();
    }

    /**
     * Resolves stored project IDs through the server and skips IDs it cannot find. The result can
     * therefore be shorter than the stored list.
     */
    public Project[] getProjects() {
        int[] ids = getData().getProjectIDs();
        java.util.Vector details = new java.util.Vector();

        Server server = getServer();
        for (int i = 0; i < ids.length; i++) {
            Project liveProject = server.findProject(ids[i]);

            if (liveProject != null)
                details.add(liveProject);
        }

        return (Project[]) details.toArray(new Project[details.size()]);
    }

    public void setProjects(Project[] nProjects) {
        // Checks the server's feature support before touching any data.
        this.getServer().getSupportedFeatures().verifyIsRelease140Server();

        // Collects IDs in their first-seen order and drops duplicates through Vector.contains on
        // Integer values. For projects with IDs [7, 3, 7] the stored array is [7, 3]. A null array
        // stores an empty list.
        java.util.Vector ids = new java.util.Vector();
        if (nProjects != null) {
            for (int i = 0; i < nProjects.length; i++) {
                Integer projectID = new Integer(nProjects[i].getID());

                if (!ids.contains(projectID))
                    ids.add(projectID);
            }
        }

        int[] pids = new int[ids.size()];

        for (int i = 0; i < pids.length; i++) {
            pids[i] = ((Integer) ids.get(i)).intValue();
        }

        this.getNewData().setProjectIDs(pids);
        m_bDirty = true;
    }

    /**
     * Builds a new, unsaved query. A public query gets user ID -1; a private one is owned by the
     * server's logged-in user. The data is installed as the cached object and not as a pending
     * edit, so the query starts not dirty even though it is new.
     */
    public Query(ViewMember.Type type, boolean makePublic, String name, QueryNode node) {
        super(null);
        if (name == null)
            Assert.nullArgument("String", "name");
        if (node == null)
            Assert.nullArgument("QueryNode");
        if (type == null)
            Assert.nullArgument("Type");
        setCachedObject(
                new Query_Data(
                        name,
                        node,
                        makePublic ? -1 : type.getServer().getLoggedInUser().getID()));
        // Reset internal data
        m_deleted = false;
        m_bDirty = false;
        m_type = type;
    }

    /**
     * Used by the cache to wrap a record fetched from the server.
     */
    Query(Type type, Query_Data data) {
        super(data);
        m_deleted = false;
        m_bDirty = false;
        m_type = type;
    }

    public Query copy() {
        // The copy shares the cached record but gets its own deep copy of any pending edits, so
        // edits through either instance stay separate. The parent container is shared by
        // reference.
        Query copy = new Query(m_type, (Query_Data) getCachedObject());
        if (m_newData != null) {
            copy.m_newData = (Query_Data) m_newData.copy();
        } else {
            copy.m_newData = null;
        }
        copy.m_deleted = m_deleted;
        copy.m_bDirty = m_bDirty;
        copy.m_parent = this.m_parent;
        return copy;
    }

    public boolean isEqualTo(Query rhs) {
        if (this == rhs)
            return true;
        else if (rhs == null)
            return false;
        // Stricter than equals: it also compares the full data, the deleted and dirty flags, the
        // shared parent container and the type's class ID.
        return getData().isEqualTo(rhs.getData())
                && m_deleted == rhs.m_deleted
                && m_bDirty == rhs.m_bDirty
                && m_parent == rhs.m_parent
                && m_type.getClassID() == rhs.m_type.getClassID();
    }

    public boolean isDirty() {
        return m_bDirty;
    }

    public boolean isPublic() {
        return getData().isPublic();
    }

    public int getID() {
        return getData().getID();
    }

    public int getPresentationID() {
        // Older servers send no presentation ID, so the query ID stands in for it there.
        if (getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
            return getData().getPresentationID();
        else
            return getID();
    }

    public User getOwnedBy() {
        // Owner lookup uses the cached users. A public query has user ID -1, so the result depends
        // on what findCachedUser returns for -1.
        int nUserID = getData().getUserID();
        return getServer().findCachedUser(nUserID);
    }

    public User getCreatedBy() {
        int createdUserID = getData().getCreatedUserID();
        return this.getServer().findCachedUser(createdUserID);
    }

    public DateTime getCreatedTime() {
        return getData().getCreatedTime();
    }

    public DateTime getModifiedTime() {
        return getData().getModifiedTime();
    }

    public User getModifiedBy() {
        return getServer().findCachedUser(getData().getModifiedBy());
    }

    public Type getType() {
        return m_type;
    }

    void setType(Type type) {
        m_type = type;
    }

    public void makePublic() {
        // Sets the dirty flag only when the query was private, so making a public query public
        // again makes no edited copy.
        if (!isPublic()) {
            getNewData().makePublic();
            m_bDirty = true;
        }
    }

    public String getName() {
        return getData().getName();
    }

    public void setName(String name) {
        if (name == null)
            Assert.nullArgument("String", "name");
        // Equal names are ignored, so renaming to the same value leaves the query clean.
        if (!getName().equals(name)) {
            getNewData().setName(name);
            m_bDirty = true;
        }
    }

    public QueryNode getQueryNode() {
        // Forces the edited copy first, so the returned node belongs to that copy and not to the
        // shared cached record. Changes made to the tree affect only this instance's pending data.
        getNewData();
        return getData().getQueryNode();
    }

    public void setQueryNode(QueryNode query) {
        if (query == null)
            Assert.nullArgument("QueryNode");
        getNewData().setQueryNode(query);
        m_bDirty = true;
    }

    public PropertyCollection getProperties() {
        // The Hashtable acts as a set of distinct property IDs from the whole node tree. IDs the
        // type no longer defines are skipped. The order of the result follows the Hashtable's key
        // order, not the order of the parts in the query.
        Hashtable propIDs = new Hashtable();
        collectPropIDs(getQueryNode(), propIDs);

        PropertyCollection properties = new PropertyCollection();
        Property prop;
        Object[] objs = propIDs.keySet().toArray();
        int propID;
        for (int i = 0; i < objs.length; i++) {
            propID = ((Integer) objs[i]).intValue();
            prop = m_type.getProperties().find(propID);
            if (prop != null)
                properties.add(prop, false);
        }

        return properties;
    }

    private void collectPropIDs(QueryNode node, Hashtable props) {
        // Walks the tree depth-first and records the property ID of every part at every level.
        QueryPart[] parts = node.getQueryParts();
        Integer propID;
        for (int i = 0; i < parts.length; i++) {
            propID = new Integer(parts[i].getPropertyID());
            props.put(propID, propID);
        }

        QueryNode[] childNodes = node.getQueryNodes();
        for (int i = 0; i < childNodes.length; i++) {
            collectPropIDs(childNodes[i], props);
        }
    }

    public boolean isNew() {
        return getData().isNew();
    }

    public boolean isDeleted() {
        return m_deleted;
    }

    public void update() {
        // Order matters here. Every property used in the tree is checked first, so a bad query
        // fails before anything is sent. The data passed on is the pending copy when one exists,
        // and the command's reply writes the server ID and timestamps back into it. Afterwards the
        // whole query cache is marked dirty and the ref collection's timestamp is reset to 0.
        if (isDeleted())
            throw new IllegalStateException(Res.getString("QUERY_HAS_BEEN_DELETED"));

        verifyNode(getQueryNode());

        Server server = m_type.getServer();

        // A new query is added, and the cache's ID list is marked modified so the next read picks
        // up the new entry. An existing query is modified, and only its own entry is marked dirty.
        if (isNew()) // New piece of internal data
        {
            new CmdQueryAdd(server, m_type, getData()).execute();
            getCache().setIDsModified();
        }
        else { // Modified data
            new CmdQueryModify(server, m_type, getData()).execute();
            getCache().setObjectDirty(this.getID());
        }

        getType().getQueryCache().setAllDirty();
        getType().getQueryCacheRefCollection().setTimestamp(0L);

        // The pending copy is kept; only the dirty flag is cleared.
        m_bDirty = false;
    }

    private void verifyNode(QueryNode node) {
        // Recursive check over the whole node tree. Any part whose property ID the type does not
        // define is reported through thrwNSPE with the type name and that ID. An empty node tree
        // passes.
        if (node == null)
            return;
        QueryPart[] parts = node.getQueryParts();
        int propID;
        for (int i = 0; i < parts.length; i++) {
            propID = parts[i].getPropertyID();
            if (m_type.getProperties().find(propID) == null) {
                new ProtocolException.CommandExceptionEx().thrwNSPE(
                        getType().getName(), propID);
            }
        }

        QueryNode[] childNodes = node.getQueryNodes();
        for (int i = 0; i < childNodes.length; i++) {
            verifyNode(childNodes[i]);
        }
    }

    // Internal commands
    private static final class CmdQueryModify extends CmdMacroComponentServiceCommand {

        /**
         * Sends a modified query and reads back the server's version of its ID, modified time and
         * user, and presentation ID. Which of those are read depends on the server revision, the
         * same way readGuts handles them.
         */
        private Type m_type;
        private Query_Data m_infoData;
        private PropertyCollection m_properties;

        public CmdQueryModify(Server server, Type type, Query_Data infoData) {
            super(server, null, type.getClassID());

            m_type = type;
            m_infoData = infoData;
            m_properties = m_type.getProperties();
        }


        public boolean isRetrySupported() {
            return true;
        }


        public void push(Command cmd) throws IOException {
            m_infoData.writeGuts(cmd, m_type, m_properties);
        }

        public void pop(Command cmd) throws IOException {
            // Changes the data object the caller passed in, which is the Query's current data, so
            // the new values show at once through getData.
            m_infoData.setID(cmd.readInt());

            Server server = cmd.getServer();
            if (SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(), (short) 100, "1.99")) {
                m_infoData.setModifiedTime(new DateTime(cmd.readTime()));
                m_infoData.setModifiedUserID(cmd.readInt());
            }

            //ReleaseFourteen OR HIGHER
            if (SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(), (short) 100, "1.135")) {
                m_infoData.m_presentationID = new Long(cmd.readLong()).intValue();
            }
        }

        private static final CommandRoute m_route = new CommandRoute(16777216, 262144, 1036, "PROJ_CMD_QUERY_MODIFY");

        CommandRoute getCommandRoute() {
            return m_route;
        }

    }

    // Internal commands
    private static final class CmdQueryAdd extends CmdMacroComponentServiceCommand {

        /**
         * Sends a new query to the server. The request starts with the public flag and then the
         * record fields. The reply gives the assigned ID and, on newer servers, creation details
         * and the presentation ID.
         */
        private Type m_type;
        private Query_Data m_infoData;
        private PropertyCollection m_properties;

        public CmdQueryAdd(Server server, Type type, Query_Data infoData) {
            super(server, null, type.getClassID());

            m_type = type;
            m_infoData = infoData;
            m_properties = m_type.getProperties();
        }


        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }


        public void push(Command cmd) throws IOException {
            cmd.writeBoolean(m_infoData.isPublic());
            m_infoData.writeGuts(cmd, m_type, m_properties);

        }

        public void pop(Command cmd) throws IOException {
            // Storing the assigned ID makes isNew false from now on, because the server ID is not
            // negative.
            m_infoData.setID(cmd.readInt());

            Server server = cmd.getServer();
            if (SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(), (short) 100, "1.99")) {
                // On a new record the single server time and user fill both the created and the
                // modified fields.
                DateTime processingTime = new DateTime(cmd.readTime());
                m_infoData.setCreatedTime(processingTime);
                m_infoData.setModifiedTime(processingTime);

                int userID = cmd.readInt();

                m_infoData.setCreatedUserID(userID);
                m_infoData.setModifiedUserID(userID);

            }

            //ReleaseFourteen OR HIGHER
            if (SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(), (short) 100, "1.135")) {
                m_infoData.m_presentationID = new Long(cmd.readLong()).intValue();
            }

        }

        private static final CommandRoute m_route = new CommandRoute(16777216, 262144, 1035, "PROJ_CMD_QUERY_ADD");

        CommandRoute getCommandRoute() {
            return m_route;
        }

    }

    public void delete() {
        // A query that was never saved cannot be deleted. A query already deleted is left alone,
        // so calling delete twice sends only one command.
        if (isNew())
            throw new IllegalStateException(); // New piece of internal data

        if (!isDeleted()) {
            // After the command, the entry is marked dirty and the ID list is marked modified,
            // then the query is flagged deleted. That flag blocks any later update.
            new CmdQueryDelete(m_type.getServer(), m_type.getClassID(), this.getData()).execute();
            getCache().setObjectDirty(this.getID());
            getCache().setIDsModified();

            markDeleted();
            this.getCache().setModified();
        }
    }

    // Internal command
    private static final class CmdQueryDelete extends CmdMacroComponentServiceCommand {

        /**
         * Sends only the query ID; the server's reply carries no data to read.
         */
        private Query_Data m_infoData;

        public CmdQueryDelete(Server server, int classID, Query_Data infoData) {
            super(server, null, classID);

            m_infoData = infoData;
        }


        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }


        public void push(Command cmd) throws IOException {
            cmd.writeInt(m_infoData.getID());
        }

        public void pop(Command cmd) throws IOException {
        }

        private static final CommandRoute m_route = new CommandRoute(16777216, 262144, 1039, "PROJ_CMD_QUERY_DELETE");

        CommandRoute getCommandRoute() {
            return m_route;
        }

    }

    // ======================== ISecurable ==================================

    // Implementation of ISecurable interface
    public ACE[] getRights() {
        // A query the server has not saved has no ACL, so both rights getters return null for it.
        if (isNew())
            return null;

        SecurityAccess.GetACLDetails query = SecurityAccess.getComponentObjectACL(m_type, m_type.getQueryClassID(), new int[]{getID()}, true);
        return SecurityAccess.ACEManager.fromRaw(query.exists(getID()), query.getAceManagers(getID()), this);
    }

    /**
     * Same lookup as getRights except that it passes false as the last argument. It also returns
     * SecurityAccess.ZERO_ACES when no lookup result comes back.
     */
    ACE[] getCachedRights() {
        if (isNew())
            return null;

        SecurityAccess.GetACLDetails query = SecurityAccess.getComponentObjectACL(
                m_type, m_type.getQueryClassID(),
                new int[]{
                    getID()
                },
                false);

        if (query == null)
            return SecurityAccess.ZERO_ACES;

        return SecurityAccess.ACEManager.fromRaw(
                query.exists(getID()),
                query.getAceManagers(getID()), this);
    }

    public void setRights(ACE[] list) {
        // Setting rights on an unsaved query is silently ignored.
        if (!isNew())
            SecurityAccess.setComponentObjectACL(m_type, m_type.getQueryClassID(), getID(), true, list);
    }

    public boolean hasPermissions(PermissionCollection perms) {
        // Returns false for null permissions or an unsaved query. Otherwise it asks the
        // server-side access test about the query's own class and ID.
        return perms == null || isNew()
                ? false
                : SecurityAccess.componentObjectAccessTest(m_type,
                m_type.getQueryClassID(), getID(), perms.getPermissions());
    }

    public String toString() {
        return getName();
    }

    public String getDebugString() {
        StringBuffer buffer = new StringBuffer();
        String eol = Platform.getEOL();

        buffer.append(super.toString() + eol); // This is NamedCacheRef.toString(...)

        buffer.append(" Type: " + m_type.getName() + eol);
        buffer.append(" Deleted: " + m_deleted + eol);
        buffer.append(" Data: " + getData().getDebugString() + eol);

        buffer.append(eol);

        return buffer.toString();
    }

    public boolean evaluate(Context context, ViewMember obj) {
        // A null member never matches. Otherwise the whole node tree decides, read through
        // getQueryNode, which also creates the edited copy.
        if (obj == null)
            return false;

        return getQueryNode().evaluate(context, obj);
    }

    protected void markDeleted() {
        m_deleted = true;
    }

    protected void setID(int id) {
        getNewData().setID(id);
    }

    private ISecurableContainer m_parent;

    public ISecurableContainer getParentContainer() {
        // Made lazily and cached in m_parent, so repeated calls return the same container. Copies
        // share it too.
        if (m_parent == null) {
            m_parent = new SecurableContainerEx(this);
        }

        return m_parent;
    }


    public int hashCode() {
        // Combines the type's class ID with the query ID. For class ID 5 and query ID 3 the hash
        // is 5 + 37 * 3 = 116.
        return this.getType().getClassID() + 37 * this.getID();
    }

    // equal when the IDs match and both belong to the same type in the same repository
    public boolean equals(Object o) {
        // Needs equal query IDs and a positive compare result, so two unsaved queries with the
        // same negative ID can still count as unequal when their servers lack repository IDs.
        if (this == o) {
            return true;
        }
        boolean result = false;
        if (o instanceof Query) {
            result = (getID() == ((Query) o).getID()) && compare(this, (Query) o);
        }
        return result;
    }

    /**
     * Returns true only when both types exist and have the same ID, and both servers report
     * repository IDs that are equal. A server without a repository ID makes the queries unequal
     * even if everything else matches.
     */
    private boolean compare(Query anArtifact, Query anotherArtifact) {
        //check for null; this can't happen and just in case return false.
        Type aContainer = anArtifact.getType();
        Type anotherContainer = anotherArtifact.getType();

        if (aContainer == null || anotherContainer == null) {
            return false;
        }

        //its known that the containers are not null so we can compare the IDs
        if (aContainer.getID() != anotherContainer.getID()) {
            return false;
        }
        //the containers have equal IDs; so get the servers and compare the server repository ID's to see they belong to the same repository
        Server aServer = aContainer.getServer();
        Server anotherServer = anotherContainer.getServer();

        if (aServer != null && anotherServer != null &&
                (aServer.hasRepositoryID() && anotherServer.hasRepositoryID())) {
            if (aServer.getRepositoryID().equals(anotherServer.getRepositoryID())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Container-level security for all queries of one type. Each rights or permission method first
     * requires that the given type's name equals the query's type name and throws
     * IllegalArgumentException otherwise. Its ID is the type's query class ID, it has no parent,
     * and it is never deleted.
     */
    static final class SecurableContainerEx implements ISecurableContainer {

        private final Query m_query;

        SecurableContainerEx(Query query) {
            m_query = query;
        }

        public ISecurableContainer getParentContainer() {
            return null;
        }

        public ACE[] getRights(Type type) {
            if (m_query.getType().getName().equals(type.getName())) {
                return SecurityAccess.getComponentLevelACL(type, type.getQueryClassID(), this, true);
            } else {
                throw new IllegalArgumentException(
                        Res.formatKey("INVALID_CONTAINER_TYPE_FMT", new Object[]{type.getName()}));
            }
        }

        ACE[] getCachedRights(Type type) {
            if (m_query.getType().getName().equals(type.getName())) {
                return SecurityAccess.getComponentLevelACL(type, type.getQueryClassID(), this, false);
            } else {
                throw new IllegalArgumentException(
                        Res.formatKey("INVALID_CONTAINER_TYPE_FMT", new Object[]{type.getName()}));
            }
        }

        public void setRights(Type type, ACE[] acl) {
            if (m_query.getType().getName().equals(type.getName())) {
                SecurityAccess.setComponentLevelACL(type, type.getQueryClassID(), true, acl);
            } else {
                throw new IllegalArgumentException(
                        Res.formatKey("INVALID_CONTAINER_TYPE_FMT", new Object[]{type.getName()}));
            }
        }

        public boolean hasPermissions(PermissionCollection perms, Type type) {
            if (m_query.getType().getName().equals(type.getName())) {
                return m_query.getType().hasPermissions(perms);
            } else {
                throw new IllegalArgumentException(
                        Res.formatKey("INVALID_CONTAINER_TYPE_FMT", new Object[]{type.getName()}));
            }
        }

        public int getID() {
            return m_query.getType().getQueryClassID();
        }

        public Server getServer() {
            return m_query.getType().getServer();
        }

        public boolean isDeleted() {
            return false;
        }
    }

    boolean isEvaluatedInUserContext(int userID) {
        // Reads the stored node directly without forcing an edited copy. isMeQueryNode gets the
        // user ID to check against.
        return getData().getQueryNode().isMeQueryNode(userID);
    }

    /**
     * Cache of query records for one class ID. It fetches lists from the server, reacts to MPX
     * query events, and forwards those events to registered marshalers through the manager's event
     * queues.
     */
    static final class Query_Cache extends SimpleSecureResourceCache {

        Query_Cache(Server_CacheManager parent, int classID) {
            super(parent, classID);
        }

        public synchronized void handleMPXQueryEvent(MPXEvent.MPXQueryEvent event) {

            // "New" and "Delete" both mark the ID list modified, and "Modify" marks only the named
            // object dirty. Any other verb marks the whole cache dirty.
            String verb = event.getEventVerb();
            if (verb.equals("New"))
                this.OnQueryAdded(event);
            else if (verb.equals("Modify"))
                this.OnQueryChanged(event);
            else if (verb.equals("Delete"))
                this.OnQueryDeleted(event);
            else
                setAllDirty();

            // post event to marshalers
            MPXEventQueue[] queues = getEventQueues();
            // One Runnable is posted per queue. When it runs, only the marshalers bound to that
            // same queue receive the event, so each marshaler is called from its own queue.
            for (int i = 0; i < queues.length; i++) {
                final MPXEventQueue queue = queues[i];
                queue.postEvent(new RunnableEx(this, event, queue));
            }
        }

        private void OnQueryAdded(MPXEvent.MPXQueryEvent event) {
            setIDsModified();
        }

        private void OnQueryChanged(MPXEvent.MPXQueryEvent event) {
            int objectID = event.getObjectID();
            setObjectDirty(objectID);
        }

        private void OnQueryDeleted(MPXEvent.MPXQueryEvent event) {
            setIDsModified();
        }

        private MPXEventQueue[] getEventQueues() {
            return ((Server_CacheManager) this.getParent()).getEventQueues();
        }

        private void invokeMPXQueryEventMarshalers(MPXEventQueue eventQueue, MPXEvent.MPXQueryEvent event) {
            // Takes a snapshot of the keys before looping, so marshalers added or removed during
            // delivery do not disturb the loop.
            Object[] marshalers = m_MPXQueryEventMarshalers.keySet().toArray();
            for (int i = 0; i < marshalers.length; i++) {
                Type.QueryEvent_Marshaler eventMarshaler = (Type.QueryEvent_Marshaler) marshalers[i];
                if (eventMarshaler != null && eventMarshaler.getEventQueue() == eventQueue)
                    eventMarshaler.handleMPXQueryEvent(event);
            }
        }

        /**
         * Used as a set: each marshaler is both key and value, so registering the same one twice
         * keeps a single entry.
         */
        Hashtable m_MPXQueryEventMarshalers = new Hashtable();

        public void addMPXQueryEventMarshaler(Type.QueryEvent_Marshaler marshaler) {
            m_MPXQueryEventMarshalers.put(marshaler, marshaler);
        }

        public void removeMPXQueryEventMarshaler(Type.QueryEvent_Marshaler marshaler) {
            m_MPXQueryEventMarshalers.remove(marshaler);
        }

        /**
         * Runs two list commands, public first and then private, and joins the results in that
         * order. With 2 public and 3 private records the result has 5 entries, and the public ones
         * sit at indexes 0 and 1. Any argument other than a Type is an internal error.
         */
        public synchronized Cacheable[] fetchAll(Object publicObject) {
            if (publicObject instanceof Type) {
                Type type = (Type) publicObject;
                Server server = type.getServer();

                CmdQueryGetList cmd = new CmdQueryGetList(server, type, true);
                cmd.execute();

                Query_Data[] publicResults = cmd.getResult();

                CmdQueryGetList cmdPriv = new CmdQueryGetList(server, type, false);
                cmdPriv.execute();

                Query_Data[] privateResults = cmdPriv.getResult();
                Query_Data[] allResults = new Query_Data[publicResults.length + privateResults.length];
                System.arraycopy(publicResults, 0, allResults, 0, publicResults.length);
                System.arraycopy(privateResults, 0, allResults, publicResults.length, privateResults.length);
                return allResults;
            }

            Assert.internalError("Query_Cache.fetchAll(), public class=" + publicObject.getClass().getName());
            // Never get here
            return new Cacheable[0];
        }

        /**
         * Wraps fetched data in a Query bound to the given Type. Anything else is reported as an
         * internal error.
         */
        public CacheRef newCacheRef(Object publicObject, Cacheable data) {
            if (publicObject instanceof Type) {
                Type type = (Type) publicObject;
                return new Query(type, (Query_Data) data);
            }

            Assert.internalError("Query_Cache.fetchAll(), public class=" + publicObject.getClass().getName());
            // Never get here
            return null;
        }

        public void updateInPlace(Object publicObject, Vector publicData, Cacheable[] newData) {
            // After the base class refreshes the records, every Query drops its pending edits, so
            // stale edited copies no longer hide the fresh data.
            super.updateInPlace(publicObject, publicData, newData);
            Object[] queries = publicData.toArray();
            for (int i = 0; i < queries.length; i++) {
                Query query = (Query) queries[i];
                query.clearNewData();
            }
        }

        public synchronized boolean isRefreshAllRequired(Vector publicData, long timestamp) {
            // Any query with unsaved changes forces a full refresh; otherwise the base class
            // decides from the timestamp.
            for (int i = 0; i < publicData.size(); i++) {
                if (((Query) publicData.get(i)).isDirty())
                    return true;
            }
            return super.isRefreshAllRequired(publicData, timestamp);
        }

        private static final class RunnableEx implements Runnable {

            private final MPXEvent.MPXQueryEvent m_event;
            private final MPXEventQueue m_queue;
            private final Query_Cache m_cache;

            private RunnableEx(Query_Cache cache, MPXEvent.MPXQueryEvent event, MPXEventQueue eventQueue) {
                m_event = event;
                m_queue = eventQueue;
                m_cache = cache;
            }

            public void run() {
                m_cache.invokeMPXQueryEventMarshalers(m_queue, m_event);
            }

        }

        // Command to get the list of queries
        private static final class CmdQueryGetList extends CmdMacroComponentServiceCommand {

            /**
             * Null until pop has run, so callers read it only after execute.
             */
            public Query_Data[] getResult() {
                return m_result;
            }

            private Type m_type;
            private boolean m_public;
            private PropertyCollection m_properties;
            private Query_Data[] m_result = null;

            public CmdQueryGetList(Server server, Type type, boolean bPublic) {
                super(server, null, type.getClassID());

                m_type = type;
                m_public = bPublic;

                m_properties = m_type.getProperties();
            }


            public boolean isRetrySupported() {
                return true;
            }


            public void push(Command cmd) throws IOException {
                // servers before 14.0 take a boolean, newer ones a flag word
                if (!cmd.getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures()) {
                    cmd.writeBoolean(m_public);
                } else {
                    // Public lists send 17 and private lists send 16.
                    cmd.writeInt(m_public ? 17 : 16);
                }
            }

            public void pop(Command cmd) throws IOException {
                // The reply is a count followed by that many records, each parsed by
                // Query_Data.read against this type's properties.
                int count = cmd.readInt();
                m_result = new Query_Data[count];
                for (int i = 0; i < count; i++) {
                    m_result[i] = Query_Data.read(cmd, m_type, m_properties);
                }
            }

            private static final CommandRoute m_route = new CommandRoute(16777216, 262144, 1038, "PROJ_CMD_QUERY_GET_LIST");

            CommandRoute getCommandRoute() {
                return m_route;
            }

        }

    }

    /**
     * Type the query belongs to. It supplies the server, the query cache, the property definitions
     * and the class IDs.
     */
    private Type m_type;

    /**
     * Pending edited copy of the cached record. It is null when there are no local edits, and
     * update keeps it after saving.
     */
    private Query_Data m_newData;

    /**
     * Set by delete and checked by update, which refuses to save a deleted query.
     */
    private boolean m_deleted;

    /**
     * True after a setter changes pending data, and false again after update or clearNewData. The
     * cache forces a full refresh while any query has it set.
     */
    private boolean m_bDirty;

}
