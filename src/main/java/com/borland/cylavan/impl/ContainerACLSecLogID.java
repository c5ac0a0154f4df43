/*
 * Read-only triple of container, class and object IDs, built only inside this package and printed
 * as labelled decimal fields.
 */
package com.borland.cylavan.impl;

public final class ContainerACLSecLogID
{
	private int m_containerID = -1;
	private int m_classID = -1;
	private int m_objectID = -1;

	/**
	 * Private, so no code outside this class can build an instance left at the -1 defaults.
	 */
	private ContainerACLSecLogID()
	{
	}

	ContainerACLSecLogID(int containerID, int classID, int objectID)
	{
		m_containerID = containerID;
		m_classID = classID;
		m_objectID = objectID;
	}

	public int getContainerID()
	{
		return m_containerID;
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
		// IDs 1, 2 and 3 print as "containerID: 1, classID: 2, objectID: 3".
		return new StringBuffer().
				append("containerID: ").
				append(m_containerID).
				append(", classID: ").
				append(m_classID).
				append(", objectID: ").
				append(m_objectID).
				toString();

	}
}
