/*
 * Holds one query's ID, name, owner user ID and QueryNode. It reads and writes them on a Command
 * in a fixed order: ID, name, user ID, node. An ID of -1 marks a query not yet stored, and a user
 * ID of -1 marks it public. The public constructor leaves the ID at -1 until setID is called. The
 * private constructor is used only by read, which fills every field from the command.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.QueryNode;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

/**
 * Stores the in-memory data for one Query.
 */
public class Query_Data extends NamedCacheable
{
	/**
	 * Creates a new instance with an invalid ID of -1.
	 * Use setID() to assign an ID.
	 */

	public Query_Data(String name, QueryNode node, int userID)
	{
		// Name and node are required; the user ID may be any value, and -1 makes the query public.
		if (name == null) Assert.nullArgument("String");
		if (node == null) Assert.nullArgument("QueryNode");

		m_name   = name;
		m_node   = node;
		m_userID = userID;
	}

	/**
	 * Overrides super.copy() to copy the QueryNode.
	 */
	public Object copy()
	{
		Query_Data newInstance = (Query_Data)super.copy();

		// The new instance gets the node returned by copyQueryNode instead of sharing this
		// instance's node object.
		newInstance.m_node = m_node.copyQueryNode();
		return newInstance;
	}

	/**
	 * Returns true if this query is public.
	 */
	public boolean isPublic()
	{
		return m_userID == -1;
	}

	/**
	 * Gets the ID for this query.
	 */
	public int getID()
	{
		return m_id;
	}

	/**
	 * Gets the user ID for this query.
	 */
	public int getUserID()
	{
		return m_userID;
	}

	/**
	 * Gets the name of this query.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Sets the name of this query.
	 */
	public void setName(String name)
	{
		m_name = name;
	}

	/**
	 * Returns the QueryNode associated with this instance.
	 * The returned object is a reference, not a copy.
	 * @see QueryNode
	 */
	public QueryNode getQueryNode()
	{
		return m_node;
	}

	/**
	 * Sets the QueryNode associated with this instance.
	 */
	public void setQueryNode(QueryNode node)
	{
		if (node == null) Assert.nullArgument("QueryNode");
		m_node = node;
	}

	/**
	 * Returns true if this query is new.
	 */
	public boolean isNew()
	{
		return m_id == -1;
	}

	public String toString()
	{
		return m_name;
	}

	public String getDebugString()
	{
		StringBuffer result = new StringBuffer();
		String lineSep = System.getProperty("line.separator");
		result.append(super.toString() + lineSep);
		result.append("Name   : " + m_name + lineSep);
		result.append(" ID     : " + m_id + lineSep);
		result.append(" UserID : " + m_userID + lineSep);
		result.append(" QueryNode:" + lineSep);
		result.append(m_node.getDebugString());
		result.append(lineSep);

		return result.toString();
	}

	public void setID(int id)
	{
		m_id = id;
	}

	public void makePublic()
	{
		m_userID = -1;
	}

	private Query_Data()
	{
	}

	static public Query_Data read(Command cmd, Type type) throws IOException
	{
		Query_Data result = new Query_Data();
		result.readGuts(cmd, type);

		return result;
	}

	private void readGuts(Command cmd, Type type) throws IOException
	{
		// The read order must match writeGuts exactly, or every later field is read from the wrong
		// position.
		m_id = cmd.readInt();
		m_name = cmd.readString();
		m_userID = cmd.readInt();
		m_node = readQueryNode(cmd, type);
	}

	public void writeGuts(Command cmd, Type type) throws IOException
	{
		cmd.writeInt(m_id);
		cmd.writeString(m_name);
		cmd.writeInt(m_userID);
		m_node.writeGuts(cmd, type);
	}

	public boolean isEqualTo(Cacheable other) {
		if (other == null || !(other instanceof Query_Data))
			return false;
		Query_Data d = (Query_Data)other;
		// isPublic is derived from the user ID, so that term always agrees once the user IDs
		// match. Node comparison runs last, only when the cheaper fields already agree.
		return getID() == d.getID() &&
			   getName().equals(d.getName()) &&
			   getUserID() == d.getUserID() &&
			   isPublic() == d.isPublic() &&
			   getQueryNode().isEqualTo(d.getQueryNode());
	}

	public static QueryNode readQueryNode(Command cmd, Type type) throws IOException
	{
		// The server supplies an empty node, which then fills itself from the command.
		QueryNode result = cmd.getServer().newQueryNode();
		result.readGuts(cmd, type);
		return result;
	}

	/**
	 * The defaults mean not yet stored, empty name and public.
	 */
	private int m_id = -1;
	private String m_name = "";
	private int m_userID = -1;
	private QueryNode m_node = null;
}
