package com.caltalix.cylavan;

////////////////////////////////////////////////////////////////////////////////
// QueryNode represents a node in a query's tree structure. A query is stored
// as a tree composed of QueryPart objects and their parent QueryNode objects.
////////////////////////////////////////////////////////////////////////////////
public class QueryNode
{
    protected com.borland.cylavan.impl.QueryNode m_wrap = null;
    /** Return the underlying impl.QueryNode object. */
    public com.borland.cylavan.impl.QueryNode unwrap() { return m_wrap; }
    /**
     * Private, so outside code gets a wrapper for an impl node only through wrap.
     */
    private QueryNode ( com.borland.cylavan.impl.QueryNode node) {
        m_wrap = node;
    }

    /**
     * Null maps to null. Unlike QueryInfo.wrap, this does no visibility check and always creates a
     * new wrapper. Repeated wraps of one node are different objects but compare equal.
     */
    static public QueryNode wrap( com.borland.cylavan.impl.QueryNode node) {
        try {
            if (node == null) {
                return null;
            }
            return new QueryNode(node);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Length and positions are kept. A null element stays null, because wrap(null) returns null. A
     * null array gives null.
     */
    static QueryNode[] wrap( com.borland.cylavan.impl.QueryNode[] array) {
        if (array == null) return null;
        QueryNode[] out = new QueryNode[array.length];
        for (int i=0; i<array.length; ++i) {
            out[i] = wrap(array[i]);
        }
        return out;
    }

    /**
     * There is no null check on the array or its elements, and either would throw
     * NullPointerException. setQueryNodes checks the array for null before calling this.
     */
    static com.borland.cylavan.impl.QueryNode[] unwrap( QueryNode[] array) {
        com.borland.cylavan.impl.QueryNode[] out = new com.borland.cylavan.impl.QueryNode[array.length];
        for (int i=0;i<array.length;++i) {
            out[i] = array[i].unwrap();
        }
        return out;
    }


    /**
     * This node is AND'd with the other (AND) nodes (default)
     */
    public final static int OP_AND = 0;

    /**
     * This node is OR'd with the other (OR) nodes
     */
    public final static int OP_OR = 1;

    /**
     * This node is NOT'd with the other (NOT) nodes
     */
    public final static int OP_NOT = 2;

    ////////////////////////////////////////////////////////////////////////////
    // Creates a QueryNode object with the given operator.
    //
    //  @param operator Operator used to link the parts and nodes in this
    // node.  Legal values: AND, OR, and NOT.
    //
    //  @category CylaVan SDK: QueryNode
    ////////////////////////////////////////////////////////////////////////////

    public QueryNode( int operator )
    {
        try {
            // The operator is passed through unchecked. The defined values are OP_AND 0, OP_OR 1
            // and OP_NOT 2.
            m_wrap = new com.borland.cylavan.impl.QueryNode(operator);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Makes and returns a copy of this QueryNode object.
    //
    //  @category CylaVan SDK: QueryNode
    //
    // @return Copy of this QueryNode object
    ////////////////////////////////////////////////////////////////////////////

    public QueryNode copyQueryNode() {
        try {
            // The copy gets a new wrapper, and a null copy from the impl gives null.
            return QueryNode.wrap( unwrap().copyQueryNode() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Gets the logical operator used to link the parts and nodes in this node.
    //
    //  @return one of the following:
    //  <table cellpadding="0" cellspacing="0" border="0" width="75%">
    //	<tr><td class="tablecaption">QueryNode.HTML_OP_VALUES</td></tr>
    //	<tr>
    //	    <td>OP_AND</td></td>
    //	</tr>
    //	<tr>
    //	    <td>OP_OR</td></td>
    //	</tr>
    //	<tr>
    //	    <td>OP_NOT</td></td>
    //	</tr>
    //	</table>
    ////////////////////////////////////////////////////////////////////////////

    public int getOperator( )
    {
        try {
            return unwrap().getOperator();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Sets the logical operator used to link the parts and nodes in this node.
    //
    //  @param operator Operator; one of the following:
    //  <table cellpadding="0" cellspacing="0" border="0" width="75%">
    //	<tr><td class="tablecaption">QueryNode.HTML_OP_VALUES</td></tr>
    //	<tr>
    //	    <td>OP_AND</td></td>
    //	</tr>
    //	<tr>
    //	    <td>OP_OR</td></td>
    //	</tr>
    //	<tr>
    //	    <td>OP_NOT</td></td>
    //	</tr>
    //	</table>
    //
    //	@category CylaVan SDK: QueryNode
    ////////////////////////////////////////////////////////////////////////////

    public void setOperator( int operator )
    {
        try {
            unwrap().setOperator( operator );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Gets a list of the QueryPart objects that are immediate children of this
    // node.
    //
    //  @category CylaVan SDK: QueryNode
    ////////////////////////////////////////////////////////////////////////////

    public QueryPart[] getQueryParts( )
    {
        try {
            // QueryPart's array wrap drops null parts and throws when a part's property cannot be
            // wrapped. The result can therefore be shorter than the node's list.
            return QueryPart.wrap( unwrap().getQueryParts() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Sets the QueryPart objects that are immediate children of this node.
    //
    //  @param queryParts Immediate children of this node.
    //
    //	@category CylaVan SDK: QueryNode
    ////////////////////////////////////////////////////////////////////////////

    public void setQueryParts(QueryPart[] queryParts ) {
        try {
            // A null array is passed through as null. Otherwise parts are unwrapped position by
            // position, and a null element throws.
            unwrap().setQueryParts( (queryParts == null ? null : QueryPart.unwrap( queryParts )) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Appends a QueryPart object to this node as an immediate child.
    //
    //  @param queryPart QueryPart object to append
    //
    //  @category CylaVan SDK: QueryNode
    ////////////////////////////////////////////////////////////////////////////

    public void appendQueryPart( QueryPart queryPart)
    {
        try {
            unwrap().appendQueryPart((queryPart == null ? null : queryPart.unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Clears the QueryPart objects that are immediate children of this node.
    //
    //  @category CylaVan SDK: QueryNode
    ////////////////////////////////////////////////////////////////////////////

    public void clearQueryParts( )
    {
        try {
            unwrap().clearQueryParts( );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Gets a list of the QueryNode objects that are immediate children of this
    // node.
    //
    //  @category CylaVan SDK: QueryNode
    ////////////////////////////////////////////////////////////////////////////

    public QueryNode[] getQueryNodes( )
    {
        try {
            // With an array argument this calls the static array overload of wrap, which keeps
            // positions.
            return wrap( unwrap().getQueryNodes() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Sets the QueryNode objects that are immediate children of this node.
    //
    //  @param queryNodes QueryNode objects
    //
    //  @category CylaVan SDK: QueryNode
    ////////////////////////////////////////////////////////////////////////////

    public void setQueryNodes(QueryNode[] queryNodes)
    {
        try {
            // With an argument this is the static array unwrap, not the instance unwrap(). A null
            // array is sent as null.
            unwrap().setQueryNodes( (queryNodes == null ? null : unwrap( queryNodes )) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Appends a QueryNode object to this node as an immediate child.
    //
    //  @param queryNode QueryNode object to append
    //
    //  @category CylaVan SDK: QueryNode
    ////////////////////////////////////////////////////////////////////////////

    public void appendQueryNode(QueryNode queryNode)
    {
        try {
            unwrap().appendQueryNode( (queryNode == null ? null : queryNode.unwrap()) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Clears the QueryNode objects that are immediate children of this node.
    //
    //  @category CylaVan SDK: QueryNode
    ////////////////////////////////////////////////////////////////////////////
    public void clearQueryNodes( )
    {
        try {
            unwrap().clearQueryNodes( );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // Returns a string representing this query node. Do not rely on the format
    // of this string for parsing.
    ////////////////////////////////////////////////////////////////////////////
    public String toString()
    {
        try {
            return unwrap().toString();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Returns a string representation for debugging purpose only.
    ////////////////////////////////////////////////////////////////////////////
    public String toDebugString()
    {
        try {
            return unwrap().getDebugString();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Returns a string representation, down to the given depth, for
    //  debugging purpose only.
    ////////////////////////////////////////////////////////////////////////////
    public String toDebugStringDepth(int depth)
    {
        try {
            return unwrap().toDebugStringDepth(depth);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }



    ////////////////////////////////////////////////////////////////////////////
    // Evaluates the query with the item provided and returns true or false
    // based on the item being in the result set of the query.
    // @param itm Item to evaluate
    ////////////////////////////////////////////////////////////////////////////
    public boolean evaluate( Item itm )
    {
        try {
            // A null item is passed to the impl as null.
            return unwrap().evaluate( itm == null ? null : itm.unwrapItm() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }



    /** return true iff the two objects both refer to the same underlying object. */
    public boolean equals( Object rhs )
    {
        try {
            // instanceof is false for null, so equals(null) returns false.
            if (!(rhs instanceof QueryNode)) {
                return false;
            }
            // This compares the underlying node objects, not tree content.
            return this.unwrap().equals( ((QueryNode) rhs).unwrap() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /** create a hashcode compatible with the equals operator */
    public int hashCode()
    {
        try {
            // Consistent with equals because both use the wrapped node.
            return this.unwrap().hashCode();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


}
