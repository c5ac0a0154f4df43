package com.borland.cylavan.impl;

/**
 * Represents an object ID for a row in the sec log.
 */
public final class ObjectACLSecLogID
{
	/**
	 * Both IDs start at -1. The package constructor always overwrites them, so -1 survives only
	 * through the private constructor.
	 */
	private int m_classID = -1;
	private int m_objectID = -1;

	/**
	 * Not allowed.
	 */
	private ObjectACLSecLogID()
	{
		;
	}

	/**
	 * Creates a new id for a given class and object id.
	 * @param classID
	 * @param objectID
	 */
	ObjectACLSecLogID(int classID, int objectID)
	{
		m_classID = classID;
		m_objectID = objectID;
	}

	public int getClassID()
	{
		return m_classID;
	}

	public int getObjectID()
	{
		return m_objectID;
	}

	public String toString()
	{
		return "classID: " + m_classID + ", objectID: " + m_objectID;
	}
}
