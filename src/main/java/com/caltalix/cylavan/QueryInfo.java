package com.caltalix.cylavan;

import com.borland.cylavan.impl.Query;

import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////
// QueryInfo represents the information pertaining to a saved query.
// <p><p>
// Do not instantiate QueryInfo objects directly. To manage queries,
// use Type.
////////////////////////////////////////////////////////////////////////////////
public class QueryInfo extends NamedCacheRef implements ISecurable
{
	////////////////////////////////////////////////////////////////////////
	//
	//  Methods that wrap or unwrap a QueryInfo object
	//
	////////////////////////////////////////////////////////////////////////

	protected com.borland.cylavan.impl.Query m_wrap = null;
	/** return the underlying impl.Query object */
	public com.borland.cylavan.impl.Query unwrap() { return m_wrap; }

	/**
	 * Stores the given impl query as is, with no null or visibility check. The static wrap is the
	 * path that filters out queries that cannot be shown.
	 */
	protected QueryInfo(com.borland.cylavan.impl.Query q) {
		m_wrap = q;
	}


	/**
	 * Returns null when q is null or when any node or part of its tree cannot be wrapped.
	 * Otherwise it builds the wrapper through Server.cloak, using the wrapped server of q. Runtime
	 * exceptions are rethrown through Server.wrap, as in every method of this class.
	 */
	public static QueryInfo wrap(com.borland.cylavan.impl.Query q) {
        try {
            // The visibility check runs before q.getServer(), so a null q never gets dereferenced.
            if (!isVisible(q)) {
                return null;
            }

            return (QueryInfo) Server.cloak( Server.wrap( q.getServer() ), QueryInfo.class, Query.class, q);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

	/**
	 * A null query counts as not visible, so wrap(null) returns null.
	 */
	private static boolean isVisible(com.borland.cylavan.impl.Query wrap) {
		if (wrap == null) {
			return false;
		} else {
			return isVisible(wrap.getQueryNode());
		}
	}

	// A node is visible only if every child node and query part can be wrapped.
	private static boolean isVisible(com.borland.cylavan.impl.QueryNode node) {
		// A query whose tree has no root node is hidden rather than wrapped.
		if (node == null) {
			return false;
		}

		// Child nodes are checked depth first, before this node's own parts. One failing node
		// anywhere in the subtree hides the whole query. The recursion goes as deep as the tree.
		com.borland.cylavan.impl.QueryNode[] childs = node.getQueryNodes();
		for (int i = 0; i < childs.length; i++) {
			if (!isVisible(childs[i])) {
				return false;
			}
		}

		// Each part is wrapped only to see whether it throws, and the wrapper is discarded. Only
		// these two exception types hide the query; any other runtime exception propagates out of
		// wrap.
		com.borland.cylavan.impl.QueryPart[] parts = node.getQueryParts();
		for (int i = 0; i < parts.length; i++) {
			try {
				QueryPart.wrap(parts[i]);
			} catch (NoSuchPropertyException e) {
				return false;
			} catch (ClassCastException e) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Invisible queries are dropped, so the result can be shorter than the input and its indexes
	 * need not match. A null array gives null, and an empty array gives an empty result.
	 */
	static QueryInfo[] wrap(com.borland.cylavan.impl.Query[] array) {
		if (array == null) return null;
		Vector v = new Vector();
		for (int i=0; i<array.length; ++i) {
			QueryInfo requirement = QueryInfo.wrap(array[i]);
			if (requirement != null) {
				v.addElement(requirement);
			}
		}
		QueryInfo[] out = new QueryInfo[v.size()];
		v.copyInto(out);
		return out;
	}

	////////////////////////////////////////////////////////////////////////
	//
	//  Public methods
	//
	////////////////////////////////////////////////////////////////////////

	////////////////////////////////////////////////////////////////////////////
	// Creates a QueryInfo object with the given properties.
	//
	//  @param parentContainer Type this query belongs to.
	//	@param isPublic true to create a public query, false to create a private query
	//  @param name Human-readable name of the query
	//  @param node Represents the query's contents.
	////////////////////////////////////////////////////////////////////////////
	public QueryInfo(Type parentContainer, boolean isPublic, String name, QueryNode node)
	{
		super();

        try {
            // A null parent type or null node is passed to the impl constructor as null. The new
            // query is not stored until update() is called.
            m_wrap = new com.borland.cylavan.impl.Query((parentContainer == null ? null : parentContainer.unwrap()), isPublic, name, (node == null ? null : node.unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Creates and returns a copy of this QueryInfo object. Modifications made
	// to the copy do not affect this QueryInfo object and vice versa.
	////////////////////////////////////////////////////////////////////////////
	public QueryInfo copy()
	{
        try {
            // The copy goes through the filtering wrap, so this returns null if the copied tree
            // cannot be wrapped.
            return QueryInfo.wrap( unwrap().copy() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Returns whether two QueryInfo instances are equal in content.
	//
	//  @param other QueryInfo instance to compare this instance to.
	////////////////////////////////////////////////////////////////////////////

	public boolean isEqualTo( QueryInfo other )
	{
        try {
            // This compares content, unlike equals, which compares the underlying object. A null
            // other is passed through as null.
            return unwrap().isEqualTo((other == null ? null : other.unwrap()));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Tells whether there are local changes in this query that have not been
	// sent back to the server.
	////////////////////////////////////////////////////////////////////////////
	public boolean isDirty()
	{
        try {
            return unwrap().isDirty();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Tells whether this query is public or private.
	////////////////////////////////////////////////////////////////////////////
	public boolean isPublic()
	{
        try {
            return unwrap().isPublic();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Gets this query's object ID.
	////////////////////////////////////////////////////////////////////////////
	public int getID()
	{
        try {
            return unwrap().getID();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Gets the ID of the user who owns this query.
	////////////////////////////////////////////////////////////////////////////
	public int getUserID()
	{
        try {
            return unwrap().getUserID();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Gets the type of items referenced by this query.
	////////////////////////////////////////////////////////////////////////////
	public Type getType()
	{
        try {
            return Type.wrap( unwrap().getType() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Converts this query from private to public.
	////////////////////////////////////////////////////////////////////////////
	public void makePublic( )
	{
        try {
            unwrap().makePublic( );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}



	/**
	 * Gets this query's name.
	 */
	public String getName()
	{
        try {
            return unwrap().getName();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Sets this query's name.
	////////////////////////////////////////////////////////////////////////////
	public void setName(String name)
	{
        try {
            unwrap().setName( name );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Gets the top QueryNode object of this query's tree representation.
	////////////////////////////////////////////////////////////////////////////
	public QueryNode getQueryNode()
	{
        try {
            return QueryNode.wrap( unwrap().getQueryNode() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}

	public void setQueryNode(QueryNode node) {
        try {
            unwrap().setQueryNode( (node == null ? null : node.unwrap()) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}



	////////////////////////////////////////////////////////////////////////////
	// Gets the IDs of the properties used by this query.
	////////////////////////////////////////////////////////////////////////////
	public int[] getPropertyIDs()
	{
        try {
            return unwrap().getPropertyIDs();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Tells whether this query was just created and not yet stored.
	////////////////////////////////////////////////////////////////////////////
	public boolean isNew()
	{
        try {
            return unwrap().isNew();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Tells whether this query has been deleted.
	////////////////////////////////////////////////////////////////////////////
	public boolean isDeleted()
	{
        try {
            return unwrap().isDeleted();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Sends all the current local settings of this query back to the server,
	// overwriting the stored values. This method is also used to save the
	// initial value of a query created by the constructor.
	////////////////////////////////////////////////////////////////////////////
	public void update()
	{
        try {
            unwrap().update();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Deletes this query.
	////////////////////////////////////////////////////////////////////////////
	public void delete( )
	{
        try {
            unwrap().delete( );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Gets the Access Control List (ACL) for this query.
	////////////////////////////////////////////////////////////////////////////
	public AclEntry[] getACL()
	{
        try {
            return AclEntry.wrap( unwrap().getACL() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Updates the Access Control List (ACL) for this query.
	//
	//  @param acl ACL entries
	////////////////////////////////////////////////////////////////////////////
	public void setACL( AclEntry[] acl )
	{
        try {
            unwrap().setACL( (acl == null ? null : AclEntry.unwrap( acl )) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}


	////////////////////////////////////////////////////////////////////////////
	// Tells whether the current user has the specified permissions on this
	// query.
	//
	//  @param permissionFlags permission flags or'ed together
	//
	//  @return true if the user has the specified permissions on this query
	////////////////////////////////////////////////////////////////////////////
	public boolean hasPermission( int permissionFlags )
	{
        try {
            return unwrap().hasPermission( permissionFlags );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}



	////////////////////////////////////////////////////////////////////////////
	// Returns a string representing this query. Do not rely on the format of
	// this string for parsing.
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
	// Evaluates the query with the item provided and returns true or false
	// based on the item being in the result set of the query.
	// @param itm Item to evaluate
	////////////////////////////////////////////////////////////////////////////
	public boolean evaluate( Item itm )
	{
        try {
            // The result of unwrap() is cast to impl.Item. Any other type raises
            // ClassCastException, which is rethrown through Server.wrap.
            com.borland.cylavan.impl.Item implItem = itm == null ? null : (com.borland.cylavan.impl.Item) itm.unwrap();
            return unwrap().evaluate(implItem);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}



    // implement ISecurable interface
    public ISecurableContainer getParentContainer()
    {
        try {
            return _PrivateMethods_.wrapSecurableContainer( unwrap().getParentContainer() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Always returns an empty string, whatever the query's name is. getName is the accessor for
     * the name.
     */
    protected java.lang.String getRefName()
    {
        return "";
    }



    /** return true if the two objects both refer to the same underlying object. */
    public boolean equals( Object rhs )
	{
        try {
            // instanceof is false for null, so equals(null) returns false without calling unwrap.
            if (!(rhs instanceof QueryInfo)) {
                return false;
            }
            // Identity of the underlying query decides equality, so two wrappers of the same impl
            // query are equal. Use isEqualTo to compare content.
            return this.unwrap().equals( ((QueryInfo) rhs).unwrap() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}

	/** create a hashcode compatible with the equals operator */
    public int hashCode()
	{
        try {
            // The hash is taken from the same wrapped object that equals compares, which keeps the
            // two consistent.
            return this.unwrap().hashCode();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
	}

}
