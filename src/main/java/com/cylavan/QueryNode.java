package com.cylavan;

import com.cylavan.util.Assert;
import com.cylavan.util.Platform;

import java.io.IOException;

/** A logical node within a Query. Contains operator and set of query
  * entries for one operation in the Query.
  */
public final class QueryNode
{
    /** Internal constructor for sub-nodes.
      */
    QueryNode()
    {
        // provide the correct initialization for new nodes.
        m_parts = new QueryPart[0];
        m_nodes = new QueryNode[0];
    }
    

    /** Constructor for nodes of Query construction.
      *
      * @param operator the operator to use for combining QueryParts
      *                 and sub-QueryNodes of this QueryNode.
      * @exception IllegalArgumentException <code>null</code> operator passed.
      */
    public QueryNode(Operator operator)
    {
        // Provides the correct initialization for new nodes
        this();
        
        verifyOperator(operator);
        m_operator = operator.getID();
    }

    public QueryNode copyQueryNode()
    {
        QueryNode node = new QueryNode();

        node.m_operator = m_operator;

        QueryPart[] parts = new QueryPart[m_parts.length];
        for (int i = 0; i < parts.length; i++)
            parts[i] = m_parts[i].copyQueryPart();
        node.m_parts = parts;

        QueryNode[] nodes = new QueryNode[m_nodes.length];
        for (int i = 0; i < nodes.length; i++)
            nodes[i] = m_nodes[i].copyQueryNode();
        node.m_nodes = nodes;

        return node;
    }


    /** The operator to use for combining QueryParts and sub-QueryNodes. */
    public Operator
    getOperator()
    { return Operator.fromID(m_operator); }

    /** The operator to use for combining QueryParts and sub-QueryNodes.
      * @exception IllegalArgumentException <code>null</code> operator passed.
      */
    public void
    setOperator(Operator operator)
    {
        verifyOperator(operator);
        m_operator = operator.getID();
    }


    /** The query part expresions for defining this QueryNode. */
    public QueryPart[]
    getQueryParts()
    { return m_parts; }

    /** The query part expresions for defining this QueryNode.
     * @exception IllegalArgumentException <code>null</code> array.
     */
    public void
    setQueryParts(QueryPart[] query_parts)
    {
        if (query_parts == null) Assert.nullArgument("QueryPart[]");
        m_parts = query_parts;
    }

    /** Append the given single query part to the list of parts
      * already commbined in this node. A <i>null</i> value passed
      * is just ignored without error or exception. This
      * is useful when dynamic query construction is required and
      * nodes should not always be added based on optional variables.
      */
    public void
    appendQueryPart(QueryPart part)
    {
        if (part == null) return;

        int	length = m_parts.length;
        QueryPart[] parts = new QueryPart[length+1];
        for (int i = 0; i < length; i++)
            parts[i] = m_parts[i];
        parts[length] = part;
        m_parts = parts;
    }

    /** Clear the currently held query parts of this node. */
    public void
    clearQueryParts()
    { m_parts = new QueryPart[0]; }


    /** The list of sub nodes to this query for combination with
      * other query parts and nodes.
      */
    public QueryNode[]
    getQueryNodes()
    { return m_nodes; }

    /** Set the list of sub nodes to this query for combination with
      * other query parts and nodes. <p><i>An empty or zero-length
      * non-<i>null</i> list is acceptable.</i></p>
      * @exception IllegalArgumentException a null array passed.
      */
    public void
    setQueryNodes(QueryNode[] query_nodes)
    {
        if (query_nodes == null) Assert.nullArgument("QueryNode[]");
        m_nodes = query_nodes;
    }

    /** Append the given sub query node to the end of the list of nodes.
      * A <i>null</i> value passed is just ignored without error
      * or exception. This is useful when dynamic query construction
      * is required and nodes should not always be added based on
      * optional variables.
      */
    public void
    appendQueryNode(QueryNode node)
    {
        if (node == null) return;

        int	length = m_nodes.length;
        QueryNode[] nodes = new QueryNode[length+1];
        for (int i = 0; i < length; i++)
            nodes[i] = m_nodes[i];
        nodes[length] = node;
        m_nodes = nodes;
    }

    /** Clear the currently held query sub nodes of this node. */
    public void
    clearQueryNodes()
    { m_nodes = new QueryNode[0]; }


    /** String suitable for output along the standard lines
      * of Object.toString().
      */
    public String
    toString()
    {
        return getDebugString();
    }

    /** String suitable for output along the standard lines
      * of Object.toString().
      */
    public String
    getDebugString()
    {
        return toDebugStringDepth(0);
    }


    /**
     * Indented rendering of this node, its parts and its sub-nodes,
     * starting at the given nesting depth.
     */
    public String
    toDebugStringDepth(int indent)
    {
        StringBuffer sb= new StringBuffer();
        String eol=Platform.getEOL();
        String preend=indent(indent);
        sb.append(preend+"(");
        QueryNode.Operator op;
        op=Operator.fromID(m_operator);
        if (op == QueryNode.Operator.OR)
        {
          // have a literal operator tag
          sb.append("OR");
        }
        else if (op== QueryNode.Operator.AND)
        {
            // have a literal operator tag
          sb.append("AND");
        }
        else if (op == QueryNode.Operator.NOT)
        {
          sb.append("NOT");
        }
        // unknown operator
        else sb.append("?op="+m_operator);
        sb.append(eol);

        String ind=indent(indent+1);
        for (int i=0;i<m_parts.length;i++)
        {
            sb.append(ind+m_parts[i].getDebugString()+
                eol);
        }
        for (int i=0; i<m_nodes.length;i++)
        {
            sb.append(m_nodes[i].toDebugStringDepth(indent+1));
            sb.append(eol);
        }
        sb.append(preend+")");
        return sb.toString();
    }

    public boolean
    evaluate(Query.Context ctx,
             ViewMember candidate)
    {
        // special case for NOT operator
        if(Operator.fromID(m_operator)==Operator.NOT)
        {
            // boolean not
            if(m_parts.length == 1)
            {
                return !(m_parts[0].evaluate(ctx,
                                            candidate));
            }
            // have a single sub-node
            else if(m_nodes.length == 1)
            {
                return !(m_nodes[0].evaluate(ctx,
                                            candidate));
            }
            // a malformed NOT operator
            else return false;
        }
        // evaluate each of my structures
        boolean and=(Operator.fromID(m_operator))==Operator.AND;
        for (int i=0;i<m_parts.length;i++)
        {
            boolean matches=m_parts[i].evaluate(ctx,candidate);
            if (and)
            {
                // met all requirements so far...
                // keep looking
                if (matches) continue;
                // a condition failed for AND
                else return false;
            }
            // for OR, ok, but keep looking to others
            else
            {
                // only one needs to succeed for OR
                if (matches) return true;
                // keep trying for OR
                else continue;
            }
        }
        // repeat the same meta-logic for nodes as for parts
        for (int i=0;i<m_nodes.length;i++)
        {
            boolean matches=m_nodes[i].evaluate(ctx,candidate);
            if (and)
            {
                if (matches) continue;
                else return false;
            }
            else
            {
                if (matches) return true;
                else continue;
            }
        }
        // by default return the default logic operators
        if (and) return true;
        else return false;
    }

    private
    String indent(int count)
    {
        StringBuffer buffer = new StringBuffer();
        for(int i=0;i<count;i++)
            buffer.append("  ");
        return buffer.toString();
    }

    private void
    verifyOperator(Operator op)
    {
        if (op == null)
        {
            String andStr = Res.formatKey("LIST_FMT", new Object[] { "OP_AND", "OP_OR" });
            String orStr = Res.formatKey("LIST_FMT", new Object[] { andStr, "OP_NOT" });
            throw new IllegalArgumentException(Res.formatKey("INVALID_QUERY_OPERATOR_FMT",
                                                             new Object[] { new Integer(-1), orStr }));
        }
    }


    protected void
    readGuts(Command cmd, Type type, PropertyCollection props)
        throws IOException
    {
        m_operator = cmd.readInt();

        // parts
        int count = cmd.readInt();
        m_parts = new QueryPart[count];
        for (int i = 0; i < count; i++)
            m_parts[i] = QueryPart.read(cmd, type, props);

        // nodes
        count = cmd.readInt();
        m_nodes = new QueryNode[count];
        for (int i = 0; i < count; i++)
            m_nodes[i] = QueryNode.readQueryNode(cmd, type, props);
    }

    static QueryNode
    readQueryNode(Command cmd, Type type, PropertyCollection props)
        throws IOException
    {
        QueryNode node = new QueryNode();
        node.readGuts(cmd, type, props);
        return node;
    }

    protected void
    writeGuts(Command cmd, Type type, PropertyCollection props)
        throws IOException
    {
        cmd.writeInt(m_operator);

        // parts
        int count = m_parts.length;
        cmd.writeInt(count);
        for (int i = 0; i < count; i++)
            m_parts[i].writeGuts(cmd, type, props);

        // nodes
        count = m_nodes.length;
        cmd.writeInt(count);
        for (int i = 0; i < count; i++)
            m_nodes[i].writeGuts(cmd, type, props);
    }


    /** Comparator for local comparisons. Compares operators, then
      * sub-nodes and parts position by position. <p>Like the
      * recursive construction, this is also recursive.</p>
      */
    protected boolean
    isEqualTo(QueryNode second)
    {
        if (this == second)
            return true;
        else if ((second == null) ||
                 (this.getOperator() != second.getOperator()))
            return false;
        else
        {
            QueryNode[] as = this.getQueryNodes();
            QueryNode[] bs = second.getQueryNodes();
            if (as.length != bs.length) return false;

            QueryPart[] ap = this.getQueryParts();
            QueryPart[] bp = second.getQueryParts();
            if (ap.length != bp.length) return false;

            int i = 0;
            for (i = 0; i < as.length; i++)
                if (!as[i].isEqualTo(bs[i])) return false;

            for (i = 0; i < ap.length; i++)
                if (!ap[i].isEqualTo(bp[i])) return false;

            return true;
        }
    }

    boolean
    isMeQueryNode(int classId)
    {
        QueryPart[] qps = this.getQueryParts();
        for (int i = 0; i < qps.length; i++)
        {
            QueryPart qp = qps[i];
            Property prop = qp.getProperty();

            if (prop != null)
            {
                if ((prop instanceof ObjectProperty) &&
                    (((ObjectProperty)prop).getClassIDOfValue() == classId))
                {
                    Object val = qp.getValue();
                    if ((val != null) &&
                        (val instanceof Integer))
                    {
                        if (((Integer)val).intValue() == User.LOGGED_IN_USER.getID())
                        {
                            return true;
                        }
                    }
                }
                if ((prop instanceof ObjectArrayProperty) &&
                         (((ObjectArrayProperty)prop).getClassID() == classId))
                {
                    Object val = qp.getValue();
                    if ((val != null) &&
                        (val instanceof int[]) &&
                        (((int[])val).length == 1))
                    {
                        if (((int[])val)[0] == User.LOGGED_IN_USER.getID())
                        {
                            return true;
                        }
                    }
                }
            }
        }
        QueryNode[] nodes = this.getQueryNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i].isMeQueryNode(classId))
            {
                return true;
            }
        }
        return false;
    }


    
    
    public final static class Operator
    {
        private int m_id;

        private Operator(int id)
        { m_id = id; }

        public int
        getID()
        { return m_id; }

        
        public boolean
        equals(Object object)
        {
             if(this == object) return true;
              if (object instanceof Operator)
                  return ( ((Operator)object).getID() == m_id);

              return false;
        }

        
        public int
        hashCode()
        { return m_id; }

        public
        static Operator
        fromID(int id)
        {
            for(int i = 0; i < ALL.length; i++)
                 if(ALL[i].getID() == id) return ALL[i];
            return null;
        }

        
        public static final Operator AND =
           new Operator(0);
        public static final Operator OR =
           new Operator(1);
        public static final Operator NOT =
            new Operator(2);
        
        public static final Operator[] ALL =
             new Operator[]{ Operator.AND, Operator.OR, Operator.NOT };
    }

     private int m_operator;
    private QueryPart[] m_parts; // QueryPart elements combined for this node.
    private QueryNode[] m_nodes; // ibid for sub-QueryNode.



    public static class WebCacheQueryNode
    {
        QueryNode m_node;
        private ArtifactCacheManager.Context m_cntxt;

        public 
        WebCacheQueryNode(ArtifactCacheManager.Context cntxt,
                          Operator operator)
        {
            m_cntxt = cntxt;
            m_node = new QueryNode(operator);
        }

        WebCacheQueryNode(ArtifactCacheManager.Context cntxt,
                          QueryNode queryNode)
        {
            m_cntxt = cntxt;
            m_node = queryNode;
        }

        public void
        appendQueryNode(QueryNode.WebCacheQueryNode queryNode)
        {
            m_node.appendQueryNode(queryNode.m_node);
        }

        public void
        appendQueryPart(QueryPart.WebCacheQueryPart queryPart)
        {
            m_node.appendQueryPart(queryPart.m_part);
        }

        public WebCacheQueryNode[]
        getQueryNodes()
        {
            QueryNode[] queryNodes = m_node.getQueryNodes();
            WebCacheQueryNode[] nodes = new WebCacheQueryNode[queryNodes.length];
            for (int i = 0; i < nodes.length; i++)
                nodes[i] = new WebCacheQueryNode(m_cntxt, queryNodes[i]);
            return nodes;
        }

        public void
        setQueryNodes(WebCacheQueryNode[] nodes)
        {
            QueryNode[] queryNodes = new QueryNode[nodes.length];
            for (int i = 0; i < queryNodes.length; i++)
                queryNodes[i] = nodes[i].m_node;
            m_node.setQueryNodes(queryNodes);
        }

        public void
        clearQueryNodes()
        {
            m_node.clearQueryNodes();
        }

        public void
        clearQueryParts()
        {
            m_node.clearQueryParts();
        }

        public void
        setQueryParts(QueryPart.WebCacheQueryPart[] parts)
        {
            QueryPart[] queryParts = new QueryPart[parts.length];
            for (int i = 0; i < queryParts.length; i++)
                queryParts[i] = parts[i].m_part;
            m_node.setQueryParts(queryParts);
        }

        public QueryPart.WebCacheQueryPart[]
        getQueryParts()
        {
            QueryPart[] queryParts = m_node.getQueryParts();
            QueryPart.WebCacheQueryPart[] parts =
                        new QueryPart.WebCacheQueryPart[queryParts.length];
            for (int i = 0; i < parts.length; i++)
                parts[i] = new QueryPart.WebCacheQueryPart(m_cntxt, queryParts[i]);
            return parts;
        }

        public Operator
        getOperator()
        {
            return m_node.getOperator();
        }

        public void
        setOperator(Operator operator)
        {
            m_node.setOperator(operator);
        }

        public boolean
        equals(Object object)
        {
            if (this == object)
                return true;

            if (object instanceof WebCacheQueryNode)
                return ((WebCacheQueryNode)object).m_node.equals(m_node);
            return false;
        }

        
        public int
        hashCode()
        { return m_node.hashCode(); }
    }
}
