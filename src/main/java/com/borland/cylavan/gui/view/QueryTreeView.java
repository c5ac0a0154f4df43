/*
 * Labels and types the nodes of a query tree. QueryNode objects show the localized name of their
 * AND, OR or NOT operator and get the matching unselected key. QueryPart objects are rendered by
 * SDKDisplayNames using the type given to setType. Nothing is shown in bold.
 */
package com.borland.cylavan.gui.view;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.cylavan.QueryNode;
import com.cylavan.QueryPart;
import com.cylavan.Type;

/**
 * Tree view for query parts and nodes.
 *
 */
public class QueryTreeView implements TreeNodeView {

    /**
     * Stays null until setType is called, and getText passes it on for every query part it
     * renders, so set it before parts are shown.
     */
    private Type m_type;
    private static final String EMPTY = "";

    //Constants for each state(selected, unselected) of each node(and, or, query parts)
    public static final Object AND_SELECTED = "andselected";
    public static final Object OR_SELECTED = "orselected";
    public static final Object QUERY_PART_SELECTED = "querypartselected";
    public static final Object NOT_SELECTED = "notselected";
    public static final Object AND_UNSELECTED = "andunselected";
    public static final Object OR_UNSELECTED = "orunselected";
    public static final Object QUERY_PART_UNSELECTED = "querypartunselected";
    public static final Object NOT_UNSELECTED = "notunselected";

    public void setType( Type type ) {
        m_type = type;
    }

    /**
     * @see TreeNodeView#getText(Object)
     */
    public String getText(Object obj) {
        if( obj instanceof QueryNode ){
            QueryNode node = (QueryNode)obj;
            String name = EMPTY;
            // Operators are compared by reference; an operator other than AND, OR or NOT leaves
            // the text empty.
            if(node.getOperator() == QueryNode.Operator.AND ){
                name = Res.getString( Res.QUERY_BOOLEAN_AND );
            } else if( node.getOperator() == QueryNode.Operator.OR ){
                name = Res.getString( Res.QUERY_BOOLEAN_OR );
            } else if( node.getOperator() == QueryNode.Operator.NOT ){
                name = Res.getString( Res.QUERY_BOOLEAN_NOT );
            }
            return name;
        } else if( obj instanceof QueryPart ){
            QueryPart part = (QueryPart)obj;
            return SDKDisplayNames.getQueryPartDisplay( m_type, part );
        }
        return obj.toString();
    }

    /**
     * @see TreeNodeView#isBold(Object)
     */
    public boolean isBold(Object obj) {
        return false;
    }

    /**
     * @see TreeNodeView#getNodeType(Object)
     */
    public Object getNodeType(Object obj) {
        // A node whose operator is none of the three, and any other kind of object, falls through
        // to a null type.
        if( obj instanceof QueryNode ){
            QueryNode node = (QueryNode)obj;
            if(node.getOperator() == QueryNode.Operator.AND ){
                return AND_UNSELECTED;
            }
            else if( node.getOperator() == QueryNode.Operator.OR ){
                return OR_UNSELECTED;
            }
            else if( node.getOperator() == QueryNode.Operator.NOT ){
                return NOT_UNSELECTED;
            }
        }
        else if( obj instanceof QueryPart ){
            // getNodeType returns only the unselected keys.
            return QUERY_PART_UNSELECTED;
        }    
        return null;
    }
}
