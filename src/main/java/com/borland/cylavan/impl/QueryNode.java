/*
 * One node of a boolean query tree: it holds an operator, AND, OR or NOT, a list of leaf
 * QueryParts and a list of child nodes. evaluate checks parts first, then child nodes, stopping
 * early once the AND or OR result is known, and NOT negates a single operand. readGuts and
 * writeGuts use the same field order, operator then part count and parts then node count and
 * nodes, so changing one means changing the other. copyQueryNode copies the tree recursively and
 * isEqualTo compares it position by position.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.QueryNodeImpl;
import com.borland.cylavan.impl._private_.Query_Data;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public final class QueryNode extends QueryNodeImpl {
    public static final int OP_AND = 0;
    public static final int OP_OR = 1;
    public static final int OP_NOT = 2;

    /**
     * Only the public constructor and setOperator validate this; readGuts stores whatever integer
     * it reads.
     */
    private int m_operator;
    /**
     * Both arrays start empty rather than null, so loops need no null checks.
     */
    private QueryPart[] m_parts;
    private QueryNode[] m_nodes;

    public QueryNode(int op) {
        m_parts = new QueryPart[0];
        m_nodes = new QueryNode[0];
        verifyOperator(op);
        m_operator = op;
    }

    /**
     * Uses the package constructor, so the operator is copied as is without validation.
     */
    public QueryNode copyQueryNode() {
        QueryNode r = new QueryNode();
        // copy operator
        r.m_operator = m_operator;
        // clone the m_parts
        QueryPart[] parts = new QueryPart[m_parts.length];
        // Each part is copied with copyQueryPart and each child recursively, so the new tree does
        // not share these arrays with this one.
        for (int i = 0; i < parts.length; ++i) {
            parts[i] = m_parts[i].copyQueryPart();
        }
        r.m_parts = parts;
        // clone the children
        QueryNode[] nodes = new QueryNode[m_nodes.length];
        for (int i = 0; i < nodes.length; ++i) {
            nodes[i] = m_nodes[i].copyQueryNode();
        }
        r.m_nodes = nodes;

        return r;
    }


    public int getOperator() {
        return m_operator;
    }

    public void setOperator(int op) {
        verifyOperator(op);
        m_operator = op;
    }

    /**
     * Returns the internal array itself, so writes into it change this node.
     */
    public QueryPart[] getQueryParts() {
        return m_parts;
    }

    /**
     * Stores the caller's array directly; later changes to it show up in this node.
     */
    public void setQueryParts(QueryPart[] parts) {
        if (parts == null)
            Assert.nullArgument("QueryPart[]");
        m_parts = parts;
    }

    /**
     * Grows by exactly one each call; with 2 parts a length-3 array is built and the new part goes
     * at index 2. A null part is not rejected.
     */
    public void appendQueryPart(QueryPart part) {
        int n = m_parts.length;
        QueryPart[] parts = new QueryPart[n + 1];
        for (int i = 0; i < n; i++)
            parts[i] = m_parts[i];
        parts[n] = part;
        m_parts = parts;
    }

    public void clearQueryParts() {
        m_parts = new QueryPart[0];
    }

    public QueryNode[] getQueryNodes() {
        return m_nodes;
    }

    public void setQueryNodes(QueryNode[] nodes) {
        if (nodes == null)
            Assert.nullArgument("QueryNode[]");
        m_nodes = nodes;
    }

    public void appendQueryNode(QueryNode node) {
        int n = m_nodes.length;
        QueryNode[] nodes = new QueryNode[n + 1];
        for (int i = 0; i < n; i++)
            nodes[i] = m_nodes[i];
        nodes[n] = node;
        m_nodes = nodes;
    }

    public void clearQueryNodes() {
        m_nodes = new QueryNode[0];
    }

    public String toString() {
        return getDebugString();
    }

    public String getDebugString() {
        return toDebugStringDepth(0);
    }

    /**
     * At depth 1 an AND node prints "  (AND", its parts indented four spaces, each child at depth
     * 2, then "  )".
     */
    public String toDebugStringDepth(int depth) {
        StringBuffer sb = new StringBuffer();
        String nl = System.getProperty("line.separator");
        String indent = indent(depth);
        sb.append(indent + "(");
        switch (m_operator) {
            case OP_AND:
                sb.append("AND");
                break;
            case OP_OR:
                sb.append("OR");
                break;
            case OP_NOT:
                sb.append("NOT");
                break;
            // Reachable only when the operator came from readGuts or the package constructor path,
            // since the other setters validate.
            default:
                sb.append("?op=" + m_operator);
                break;
        }
        sb.append(nl);

        String parmIndent = indent(depth + 1);
        for (int i = 0; i < m_parts.length; i++)
            sb.append(parmIndent + m_parts[i].getDebugString() + nl);
        for (int i = 0; i < m_nodes.length; i++) {
            sb.append(m_nodes[i].toDebugStringDepth(depth + 1));
            sb.append(nl);
        }

        sb.append(indent + ")");
        return sb.toString();
    }

    /**
     * NOT with exactly one part negates that part even if child nodes exist; otherwise it needs
     * exactly one child node, and any other shape yields false.
     */
    public boolean evaluate(Item item) {
        /*
         * Special case for NOT, which takes exactly one argument
         */
        if (m_operator == OP_NOT) {
            if (m_parts.length == 1)
                return !m_parts[0].evaluate(item);
            if (m_nodes.length == 1)
                return !m_nodes[0].evaluate(item);
            return false;
        }

        /*
         * The two evaluation paths for AND and OR are very similar. Both iterate
         * through the children to see if an early exit is possible.
         */
        boolean isAnd = (m_operator == OP_AND);
        boolean res;

        for (int i = 0; i < m_parts.length; i++) {
            res = m_parts[i].evaluate(item);
            if (isAnd) {
                // and -- need all true or exit
                if (!res)
                    return false;
            } else {
                // or -- if any element is true, return true
                if (res)
                    return true;
            }
        }

        for (int i = 0; i < m_nodes.length; i++) {
            res = m_nodes[i].evaluate(item);
            if (isAnd) {
                // and -- need all true or exit
                if (!res)
                    return false;
            } else {
                // or -- if any element is true, return true
                if (res)
                    return true;
            }
        }

        // An empty AND node gives true and an empty OR node gives false; with parts true, true
        // under AND the loops finish and true is returned.
        return isAnd; // if all children were evaluated and this was an AND
        // node, no children evaluated false.
    }

    /**
     * Utility method to create a properly indented debug string
     *
     * @param depth the indentation depth
     * @return String which is 2 spaces times the depth provided.
     */
    private String indent(int depth) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < depth; i++)
            sb.append("  ");
        return sb.toString();
    }

    /**
     * Verifies the correctness of the Query Operator
     *
     * @param op one of OP_AND, OP_OR or OP_NOT
     */
    private void verifyOperator(int op) {
        // The message lists the valid names by nesting LIST_FMT twice, first the two binary
        // operators and then OP_NOT.
        if (op != OP_AND && op != OP_OR && op != OP_NOT) {
            String validOperators = Res.formatKey(Res.LIST_FMT, new Object[]
                    {"OP_AND", "OP_OR"});
            validOperators = Res.formatKey(Res.LIST_FMT, new Object[]
                    {validOperators, "OP_NOT"});
            throw new IllegalArgumentException(Res.formatKey(Res.INVALID_QUERY_OPERATOR_FMT, new Object[]
                    {new Integer(op), validOperators}));
        }
    }

    /**
     * Leaves m_operator at its default 0, which is OP_AND, until copyQueryNode or readGuts sets
     * it.
     */
    QueryNode() {
        m_parts = new QueryPart[0];
        m_nodes = new QueryNode[0];
    }

    public void readGuts(Command cmd, Type t) throws IOException {
        // Read without verifyOperator, so an unknown value is stored as is.
        m_operator = cmd.readInt();

        int nParts = cmd.readInt();
        m_parts = new QueryPart[nParts];
        for (int i = 0; i < nParts; i++)
            m_parts[i] = QueryPart.read(cmd, t);

        int nNodes = cmd.readInt();
        m_nodes = new QueryNode[nNodes];
        for (int i = 0; i < nNodes; i++)
            m_nodes[i] = Query_Data.readQueryNode(cmd, t);
    }

    public void writeGuts(Command cmd, Type t) throws IOException {
        cmd.writeInt(m_operator);
        int size = m_parts.length;
        cmd.writeInt(size);
        for (int i = 0; i < size; i++)
            m_parts[i].writeGuts(cmd, t);

        size = m_nodes.length;
        cmd.writeInt(size);
        for (int i = 0; i < size; i++)
            m_nodes[i].writeGuts(cmd, t);
    }

    /**
     * Order matters: the same parts in a different order compare unequal, and counts are checked
     * before any element is compared.
     */
    public boolean isEqualTo(QueryNode qn) {
        if (qn == null || getOperator() != qn.getOperator()) {
            return false;
        }
        QueryNode[] thisQueryNodes = getQueryNodes();
        QueryNode[] newQueryNodes = qn.getQueryNodes();
        if (thisQueryNodes.length != newQueryNodes.length) {
            return false;
        }
        QueryPart[] thisQueryParts = getQueryParts();
        QueryPart[] newQueryParts = qn.getQueryParts();
        if (thisQueryParts.length != newQueryParts.length) {
            return false;
        }

        int size = thisQueryNodes.length;
        for (int i = 0; i < size; i++) {
            if (!thisQueryNodes[i].isEqualTo(newQueryNodes[i])) {
                return false;
            }
        }
        size = thisQueryParts.length;
        for (int i = 0; i < size; i++) {
            if (!thisQueryParts[i].isEqualTo(newQueryParts[i])) {
                return false;
            }
        }
        return true;
    }
}
