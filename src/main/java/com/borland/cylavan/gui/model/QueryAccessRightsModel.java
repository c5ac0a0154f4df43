package com.borland.cylavan.gui.model;

import com.cylavan.ACE;
import com.cylavan.Query;
import com.cylavan.Server;

/**
 * An AccessRightsModel implementation for handling operations on Queries.
 * This can operate on both a container object or a particular query object.
 */
public class QueryAccessRightsModel extends AccessRightsModel
{
	private static final String SET_ACL_ERR = "Cannot update ACL entries on a container object";
	private static final String GET_ACL_ERR = "Cannot retreive ACL entries from a container object";
	private static final String CONTAINER_ACL_ERR = "Queries do not have container rights";
	public static final String QUERY_TYPE_NAME = "Query";
	private Query m_query = null;
	private Server m_server;

	
	/**
	 * Create a query access rights model for the specified query.
	 * @param query the query
	 */
	public QueryAccessRightsModel(Query query)
	{
		// The query must be non-null. The server is taken from its type.
		m_query = query;
		m_server = m_query.getType().getServer();
		// This key must match the single group name returned by getGroups.
		m_names.put("GenericObjectRights", Res.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME);
		m_permissions.put("GenericObjectRights",  getGenericObjectRights(m_server));
	}
	
	/**
	 * Create a query access rights model for new queries
	 * @param server the server for this query access rights model
	 */
	public QueryAccessRightsModel(Server server)
	{
		// With this constructor m_query stays null, since nothing else in this class assigns it.
		// getACL and setACL therefore always throw.
		m_server = server;
		m_names.put("GenericObjectRights", Res.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME);
		m_permissions.put("GenericObjectRights",  getGenericObjectRights(m_server));
	}

    /**
	 * @see com.borland.cylavan.gui.model.AccessRightsModel#getGroups
     */
	public String[] getGroups()
	{
		// There is a single group. Its key is the same one the constructors put into m_names and
		// m_permissions.
		return new String[]{"GenericObjectRights"};
	}

    public String getTypeName()
    {
        return QUERY_TYPE_NAME;
    }

    /**
     * Get method for the query. May be null.
     * @return the Query associated to the current object.
     */
    public Query getQuery()
    {
        return m_query;
    }
    
    /**
     * return the localized display name for queries
     */
    public String getDisplayName()
    {
    	return Res.getString(Res.ACCESS_RIGHTS_MODEL_QUERY_DISPLAY_NAME);
    }

	/**
	 * Retrieve all ACL entries except for those that are container
	 * level entries.
	 * 
	 * @return the ACL entries
	 * @throws IllegalArgumentException if there is no query
	 */
    public ACE[] getACL()
    {
    	// Only a model built from an existing query has an ACL.
    	if (m_query == null)
    	{
    		throw new IllegalArgumentException(GET_ACL_ERR);
    	}
    	
        return m_query.getRights();
    }

	/**
	 * Queries have no container-level rights; this always throws.
	 * 
	 * @param type the type of the container entries
	 * @return never returns normally
	 * @throws IllegalArgumentException always
	 */
    public ACE[] getContainerLevelACL(String type)
    {
    	throw new IllegalArgumentException(CONTAINER_ACL_ERR);
    }

	/**
	 * Set the ACL for non-container level entries
	 * 
	 * @param entry the ACL
	 * @throws IllegalArgumentException if there is no query
	 */
    public void setACL(ACE[] entry)
    {
    	if (m_query == null)
    	{
    		throw new IllegalArgumentException(SET_ACL_ERR);
    	}
    	
    	m_query.setRights(entry);
    }

	/**
	 * Queries have no container-level rights; this always throws.
	 * 
	 * @param entry the ACL
	 * @param type the type of container entries
	 * @throws IllegalArgumentException always
	 */
    public void setContainerLevelACL(ACE[] entry, String type)
    {
    	throw new IllegalArgumentException(CONTAINER_ACL_ERR);
    }
}
