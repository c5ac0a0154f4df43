/*
 * Describes a query as a kind plus a table of named parameters, built only through the static
 * factories, since the constructor and putParameter are private. Each factory fixes the kind and
 * stores the parameters that kind needs. For example, newQueryForID("X", 7) stores kind ForID,
 * Type "X" and ID Integer 7. Readers get the kind with getType and fetch values with getParameter,
 * passing the ParameterKeys constants.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Describes a query by its kind and a set of named parameters.
 */
public class QueryManager
{
	public static final QueryManager newQueryContainedBy(String typeName, Object containedBy)
	{
		QueryManager result = new QueryManager(Types.CONTAINED_BY);
		result.putParameter(ParameterKeys.TYPE, typeName);
		result.putParameter(ParameterKeys.CONTAINER, containedBy);

		return result;
	}

	public static final QueryManager newBulkQueryContainedBy(String typeName, Vector containerList)
	{
		// Argument Checking.
		{
			// Both a null list and an empty list are reported through Assert.internalError.
			if (containerList == null)
			{
				Assert.internalError("QueryManager.newBulkQueryContainedBy(), containers=null");
			}
			if (containerList.isEmpty())
			{
				Assert.internalError("QueryManager.newBulkQueryContainedBy(), containers.isEmpty()");
			}
		}

			QueryManager result = new QueryManager(Types.BULK_CONTAINED_BY);
			result.putParameter(ParameterKeys.TYPE, typeName);
			result.putParameter(ParameterKeys.CONTAINER_LIST, containerList);

		return result;
	}

	public static final QueryManager newQueryForID(String typeName, int id)
	{
		QueryManager result = new QueryManager(Types.FOR_ID);
		result.putParameter(ParameterKeys.TYPE, typeName);
		result.putParameter(ParameterKeys.ID, new Integer(id));

		return result;
	}

	public static final QueryManager newQueryAllOfType(String typeName)
	{
		QueryManager result = new QueryManager(Types.ALL_OF_TYPE);
		result.putParameter(ParameterKeys.TYPE, typeName);

		return result;
	}

	public static final QueryManager newQueryVersionsOf(Item i)
	{
		QueryManager result = new QueryManager(Types.VERSIONS_OF);
		result.putParameter(ParameterKeys.VERSIONED_OBJECT, i);

		return result;
	}

	private QueryManager(Type type)
	{
		m_type = type;
	}

	public Type getType()
	{
		return m_type;
	}

	private void putParameter(Key key, Object value)
	{
		// The table is a Hashtable, so a null value, such as a null type name, makes put throw
		// NullPointerException. A second put under the same key replaces the first value.
		m_params.put(key, value);
	}

	public Object getParameter(Key key)
	{
		// Returns null for a key that this query's factory never stored.
		return m_params.get(key);
	}

	public String getDebugString()
	{
		StringBuffer result = new StringBuffer(300);
		String lineSep = System.getProperty("line.separator");
		result.append(super.toString() + lineSep);
		result.append(" Type: " + m_type + lineSep);
		// Keys and values come from two separate enumerations; the loop relies on both walking the
		// table in the same order so that each key prints beside its own value.
		for (Enumeration keys = m_params.keys(), vals = m_params.elements();
			 keys.hasMoreElements();)
		{
			result.append(" " + keys.nextElement()
					+ " = " + vals.nextElement() + lineSep);
		}

		return result.toString();
	}

	private Type m_type;
	private Hashtable m_params = new Hashtable();

	/**
	 * The query kinds that the factories assign; a kind's name is what getDebugString prints.
	 */
	static interface Types
	{
		Type BULK_CONTAINED_BY  = new Type("BulkContainedBy");
		Type CONTAINED_BY = new Type("ContainedBy");
		Type FOR_ID = new Type("ForID");
		Type ALL_OF_TYPE = new Type("AllOfType");
		Type VERSIONS_OF = new Type("VersionsOf");
	}

	/**
	 * The names under which the factories store parameters; read them back with these same
	 * constants.
	 */
	static interface ParameterKeys
	{
		Key TYPE	= new Key("Type");
		Key CONTAINER	= new Key("Container");
		Key CONTAINER_LIST   = new Key("ContainerList");
		Key ID = new Key("ID");
		Key ID_LIST = new Key("IDList");
		Key VERSIONED_OBJECT = new Key("VersionedObject");
	}

	static class Type
	{
		Type(String name)
		{
			m_name = name;
		}

		/**
		 * Two kinds are equal when their names match, even if they are different instances.
		 */
		public boolean equals(Object other)
		{
			return other != null && other instanceof Type
				&& m_name.equals(((Type)other).m_name);
		}

		public String toString()
		{
			return m_name;
		}

		private String m_name;
	}

	static class Key
	{
		Key(String name)
		{
			m_name = name;
		}

		public boolean equals(Object other)
		{
			// Keys compare by name, in the same way as Type.
			return other != null && other instanceof Key
				&& m_name.equals(((Key)other).m_name);
		}

		public String toString()
		{
			return m_name;
		}

		private String m_name;
	}
}
