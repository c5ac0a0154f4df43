package com.borland.cylavan.impl;

/**
	The AccessCheckSecLogID class is used to identify the parent class and
	object ID for a CheckSecLog item.  The object ID identifies the object
	for which access rights must be checked.  The class ID indicates the
	class of that object.
*/
public final class AccessCheckSecLogID
{
	/**
	 * Both IDs stay -1 only when the private constructor is used.
	 */
	int m_classID = -1;
	int m_objectID = -1;

	/**
	 * Private, so outside code must use the two-argument constructor.
	 */
	private AccessCheckSecLogID()
	{
	}

	/**
		Constructor for class-scoped security items.
	*/
	AccessCheckSecLogID(int classID, int objectID)
	{
		m_classID = classID;
		m_objectID = objectID;
	}

	/**
		Gets the integer class ID of the parent class for an audit record.
	*/
	public int getClassID()
	{
		return m_classID;
	}

	/**
		Gets the integer object ID of the object for an audit record.
	*/
	public int getObjectID()
	{
		return m_objectID;
	}

	/**
		Gets a string representation of this object.
	*/
	public String toString()
	{
		// e.g. class 5 and object 12 give "classID: 5, objectID: 12".
		return new StringBuffer("classID: ").append(m_classID).append(", objectID: ").append(m_objectID).toString();
	}
}
