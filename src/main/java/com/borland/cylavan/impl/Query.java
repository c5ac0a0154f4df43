/*
 * Holds one saved query of a Type with copy-on-write editing: reads go through getData, which
 * returns the pending edit copy if there is one and the shared cached data otherwise, and the
 * first mutation makes that private copy through getNewData and usually sets the dirty flag.
 * update sends the current data to the server as an add or a modify command, chosen by isNew,
 * after invalidating part of the type's query cache. delete invalidates the cache, sends a delete
 * command and sets the deleted flag. The query tree is checked for NOT operators the server may
 * lack when constructed, updated or replaced, and ACL calls delegate to SecurityAccess keyed by
 * type, query class ID and this query's ID.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdQueryAdd;
import com.borland.cylavan.impl._private_.CmdQueryDelete;
import com.borland.cylavan.impl._private_.CmdQueryModify;
import com.borland.cylavan.impl._private_.QueryImpl;
import com.borland.cylavan.impl._private_.Query_Cache;
import com.borland.cylavan.impl._private_.Query_Data;
import com.borland.cylavan.impl._private_.SecurityAccess;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;

public final class Query extends QueryImpl implements ISecurable {
    /**
     * Null means no pending edits, so reads fall through to the cached object.
     */
    private Query_Data m_newData;
    private Type m_type;
    /**
     * Set only by markDeleted; update refuses a deleted query and delete skips one.
     */
    private boolean m_deleted = false;
    /**
     * Set by makePublic, setName and setQueryNode; cleared by update and clearNewData, while setID
     * edits the copy without setting it.
     */
    private boolean m_bDirty = false;

    private Query_Data getData()
    {
        return (m_newData == null) ? (Query_Data) getCachedObject() : m_newData;
    }

    public void clearNewData()
    {
        // Drops pending edits so reads return to the cached data; does nothing when there are
        // none.
        if( m_newData != null )
        {
            m_newData = null;
            m_bDirty = false;
        }
    }

    private Query_Cache getCache() {
        if (m_type == null)
            Assert.internalError("Query.getCache(), type=null");
        return m_type.getQueryCache();
    }

    private Query_Data getNewData() {
        // Only the first call copies; later calls return the same copy until clearNewData drops
        // it.
        if (m_newData == null)
            m_newData = (Query_Data) getData().copy();
        return m_newData;
    }

    protected String getRefName() {
        return getName();
    }

    public Server getServer() {
        return m_type.getServer();
    }

    /**
     * A public query is stored with user ID -1, a private one with the logged-in user's ID.
     */
    public Query(Type type, boolean bPublic, String name, QueryNode query) {
        super(null);
        if (name == null)
            Assert.nullArgument("String", "name");
        if (query == null)
            Assert.nullArgument("QueryNode");
        if (type == null)
            Assert.nullArgument("Type");
        Query_Data nd = new Query_Data(name, query, (bPublic ? -1 : type.getServer().getLoggedInUserID()));
        setCachedObject(nd);
        m_type = type;
        m_newData = null;
        // Runs after m_type is assigned, because verifyNOTOperator skips the check while the type
        // is null.
        verifyNOTOperator(query);
    }

    /**
     * Wraps data already read from the cache; no argument or NOT checks are made here.
     */
    Query(Type type, Query_Data obj) {
        super(obj);
        m_type = type;
    }

    /**
     * The copy shares the cached object but gets its own copy of pending edits; the dirty flag is
     * not carried over, so it starts false.
     */
    public Query copy() {
        Query q = new Query(m_type, (Query_Data) getCachedObject());
        if (m_newData != null) {
            q.m_newData = (Query_Data) m_newData.copy();
        } else {
            q.m_newData = null;
        }

        q.m_deleted = m_deleted;
        return q;
    }

    public boolean isEqualTo(Query q) {
        if (q == null) {
            return false;
        }

        // Compares the effective data (pending edits if present), the deleted flag and the type's
        // class ID; dirtiness is ignored.
        return getData().isEqualTo(q.getData()) && (isDeleted() == q.isDeleted())
                && (m_type.getClassID() == q.m_type.getClassID());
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

    public int getUserID() {
        return getData().getUserID();
    }

    public Type getType() {
        return m_type;
    }

    public void makePublic() {
        if (isPublic() == false) {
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
        // Equal names (case-sensitive) cause no copy and leave the dirty flag untouched.
        if (getName().equals(name) == false) {
            getNewData().setName(name);
            m_bDirty = true;
        }
    }

    public QueryNode getQueryNode() {
        QueryNode qn;
        // Forces a pending copy, so the node is read from it and in-place changes to the returned
        // node alter the pending data without setting the dirty flag.
        getNewData();
        qn = getData().getQueryNode();
        return qn;
    }

    public void setQueryNode(QueryNode qn) {
        if (qn == null)
            Assert.nullArgument("QueryNode");
        verifyNOTOperator(qn);
        getNewData().setQueryNode(qn);
        m_bDirty = true;
    }

    /**
     * Returns each distinct property ID once, in hash enumeration order rather than tree order;
     * parts with IDs 5, 7, 5 give a two-element array holding 5 and 7.
     */
    public int[] getPropertyIDs() {
        Hashtable hPropIDs = new Hashtable();
        collectPropIDs(getQueryNode(), hPropIDs);
        int[] res = new int[hPropIDs.size()];
        Enumeration e = hPropIDs.keys();
        for (int i = 0; e.hasMoreElements(); ++i) {
            Integer intObj = (Integer) e.nextElement();
            res[i] = intObj.intValue();
        }
        return res;
    }

    /**
     * Depth-first walk using the Hashtable as a set; a node with no parts and no children adds
     * nothing.
     */
    private void collectPropIDs(QueryNode qn, Hashtable hPropIDs) {
        QueryPart[] parts = qn.getQueryParts();
        for (int i = 0; i < parts.length; ++i) {
            QueryPart qp = parts[i];
            Integer propID = new Integer(qp.getPropertyID());
            hPropIDs.put(propID, propID);
        }
        QueryNode nodes[] = qn.getQueryNodes();
        for (int i = 0; i < nodes.length; ++i) {
            collectPropIDs(nodes[i], hPropIDs);
        }
    }

    public boolean isNew() {
        return getData().isNew();
    }

    public boolean isDeleted() {
        return m_deleted;
    }

    public void update() {
        if (isDeleted()) {
            throw new IllegalStateException(Res.getString(Res.QUERY_HAS_BEEN_DELETED));
        }
        // Checks the data about to be sent, since the server's support may be checked after the
        // node was set.
        verifyNOTOperator(getData().getQueryNode());
        Server server = m_type.getServer();
        CmdQueryAdd add;
        CmdQueryModify modify;
        if (isNew()) {
            // invalidate ids
            getCache().setIDsModified();

            add = new CmdQueryAdd(server, m_type.getClassID(), getData());
            add.execute();
        } else {
            // invalidate the cache for this object
            getCache().setObjectDirty(getID());
            modify = new CmdQueryModify(server, m_type.getClassID(), getData());
            modify.execute();
        }
        // Pending data is kept after sending; only the dirty flag is reset.
        m_bDirty = false;
    }

    public void delete() {
        // A second call on a deleted query does nothing and sends no command.
        if (isDeleted() == false) {
            // invalidate the cache for this object
            getCache().setObjectDirty(getID());
            getCache().setIDsModified();
            CmdQueryDelete delete = new CmdQueryDelete(m_type.getServer(), m_type.getClassID(), getData());
            delete.execute();
            // Only reached once execute has returned normally.
            markDeleted();
        }
    }

    public ACE[] getACL() {
        return SecurityAccess.getComponentObjectACL(m_type, m_type.getQueryClassID(), getID());
    }

    public void setACL(ACE[] acl) {
        SecurityAccess.setComponentObjectACL(m_type, m_type.getQueryClassID(), getID(), true, acl);
    }

    public boolean hasPermission(int nPermission) {
        return SecurityAccess.componentObjectAccessTest(m_type, m_type
                .getQueryClassID(), getID(), nPermission);
    }

    public String toString() {
        return getName();
    }

    public String getDebugString() {
        StringBuffer sb = new StringBuffer();
        String nl = System.getProperty("line.separator");
        sb.append(super.toString() + nl);
        sb.append(" Type: " + m_type.getName() + nl);
        sb.append(" Deleted: " + m_deleted + nl);
        sb.append(" Data: " + getData().getDebugString() + nl);
        sb.append(nl);
        return sb.toString();
    }

    /**
     * Goes through getQueryNode, so evaluating also creates a pending copy if none exists.
     */
    public boolean evaluate(Item item) {
        QueryNode qn = getQueryNode();
        return qn.evaluate(item);
    }

    public void markDeleted() {
        m_deleted = true;
    }

    /**
     * Writes into the pending copy, so a copy is made if none exists.
     */
    protected void setID(int id) {
        getNewData().setID(id);
    }

    /**
     * This method will verify the use of the NOT operator If the NOT Operator is
     * not supported, then this method will raise an exception.
     */
    private void verifyNOTOperator(QueryNode qn) {
        // With no type there is no server to ask, so no check is made.
        if (m_type != null) {
            SupportedFeatures sf = m_type.getServer().getSupportedFeatures();
            if (sf.hasNOTQueryOperator() == false) {
                // Then make sure this Query doesn't use it.
                boolean hasNOT = hasNOT(qn);
                if (hasNOT) {
                    sf.verifyHasNOTQueryOperator(); // this should throw
                }
            }
        }
    }

    /**
     * Walk the Query to determine if the query uses a NOT operator.
     *
     * @return true if this query contains a NOT operator.
     */
    private boolean hasNOT(QueryNode qn) {

        if (qn == null) {
            return false;
        }

        // Only operators are inspected; a NOT at the root or at any depth makes the result true.
        if (qn.getOperator() == QueryNode.OP_NOT) {
            return true;
        }
        QueryNode[] ql = qn.getQueryNodes();
        //check child objects.
        if (ql != null) {
            for (int i = 0; i < ql.length; i++) {
                if (hasNOT(ql[i])) {
                    return true;
                }
            }
            return false; // parent and all children have no NOT, so we're done.
        }
        // if qn has no children and isn't a NOT, then we're done.
        return false;
    }

    /**
     * The securable parent of a query is the Type that owns it.
     */
    public ISecurableContainer getParentContainer() {
        return getType();
    }
}
