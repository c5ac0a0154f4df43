/*
 * Records a merge as a pair of revisions, each an object ID with a revision number. Revision
 * compares by value and writes itself to a Command; the pair's setters, which the constructor also
 * goes through, refuse null.
 */
package com.cylavan;

import com.cylavan.util.Assert;

/**
 * A merge recorded between two item revisions: the source revision was merged into the target.
 */
public final class MergePoint
{
	/**
	 * One revision of an item: its object ID and revision number.
	 */
	public static final class Revision
	{
		private final int m_objectID;
		private final int m_revisionNumber;

		public Revision(int objectID, int revisionNumber)
		{
			m_objectID = objectID;
			m_revisionNumber = revisionNumber;
		}

		public int getObjectID()
		{
			return m_objectID;
		}

		public int getRevisionNumber()
		{
			return m_revisionNumber;
		}

		public boolean equals(Object other)
		{
			return (other instanceof Revision) && ((Revision) other).m_objectID == m_objectID
				&& ((Revision) other).m_revisionNumber == m_revisionNumber;
		}

		/**
		 * Equal revisions give equal hashes, so Revision works as a Hashtable key; for example 5.2
		 * hashes to 5*31+2 = 157.
		 */
		public int hashCode()
		{
			return m_objectID * 31 + m_revisionNumber;
		}

		public String toString()
		{
			// Prints as objectID.revisionNumber, so object 5, revision 2 reads 5.2.
			return m_objectID + "." + m_revisionNumber;
		}

		/**
		 * Written as read by CmdMergeHistory.readRevision: object ID, then revision number.
		 */
		void writeGuts(Command cmd) throws java.io.IOException
		{
			cmd.writeInt(m_objectID);
			cmd.writeInt(m_revisionNumber);
		}
	}

	private Revision m_source;
	private Revision m_target;

	MergePoint(Revision source, Revision target)
	{
		// Built through the setters so the null check covers construction too.
		setSource(source);
		setTarget(target);
	}

	public Revision getSource()
	{
		return m_source;
	}

	public void setSource(Revision source)
	{
		// Source and target may never be null. A null is reported through Assert.nullArgument.
		if (source == null)
			Assert.nullArgument("Revision");
		m_source = source;
	}

	public Revision getTarget()
	{
		return m_target;
	}

	public void setTarget(Revision target)
	{
		if (target == null)
			Assert.nullArgument("Revision");
		m_target = target;
	}
}
