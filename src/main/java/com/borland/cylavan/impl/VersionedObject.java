package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;

/**
 * Encapsulates those CylaVan object types
 * that are included in version history.
 */
public class VersionedObject extends TrackedObject
{
	//------------------------------------------------------------------------
	protected boolean m_bIsFromHistory;

	protected VersionedObject(Type theType)
	{
		super(theType);
		// Objects start as not from history; only setFromHistory changes this.
		m_bIsFromHistory = false;
	}

	protected VersionedObject(Type theType, TypedResource_Data theCachedData)
	{
		super(theType, theCachedData);
		m_bIsFromHistory = false;
	}

	/**
	 * Gets the <i>revision number</i> of this VersionedObject.
	 *
	 * @return the revision number of this VersionedObject.
	 */
	public int getRevisionNumber()
	{
		// Read by the property name "RevisionNumber". getViewVersion checks that the type has this
		// property before calling it.
		return getIntegerValue("RevisionNumber");
	}

	/**
	 * Gets the <i>comment</i> of this VersionedObject.
	 *
	 * @return the comment of this VersionedObject.
	 */
	public String getComment()
	{
		return getStringValue("Comment");
	}

	/**
	 * Assigns a <i>comment</i> to this VersionedObject.
	 *
	 * @param comment the new comment
	 */
	public void setComment(String comment)
	{
		setStringValue("Comment", comment);
	}

	/**
	 * Gets the view version of this object: one more than its revision
	 * number, or 1 if the type has no revision number property.
	 * Branchable types report an internal error and get -1.
	 *
	 * @return the view version of this object.
	 */
	public int getViewVersion()
	{
		// Branchable types are rejected. The -1 is returned only if internalError returns.
		if (getType().isBranchable())
		{
			Assert.internalError("VersionedObject.getViewVersion() on branchable object.");
			return -1; // reached only if internalError returns
		}

		// Types without a revision number count as revision 0. Examples: revision 0 gives view
		// version 1, revision 4 gives 5, and a type with no revision property gives 1.
		int rev = 0;
		if (getType().hasPropertyForName("RevisionNumber"))
			rev = getRevisionNumber();

		return (rev + 1);
	}

	/**
	 * Obtains the root object ID of this item.
	 *
	 * @return The ID of the root object.
	 */
	public int getRootObjectID()
	{
		// Here the root object ID is the object's own ID.
		return getObjectID();
	}

	/**
	 * Gets the dot notation of the item.
	 *
	 * @return The object's dot notation.
	 */
	public String getDotNotation()
	{
		return getStringValue("DotNotation");
	}

	public boolean isFromHistory()
	{
		return m_bIsFromHistory;
	}

	protected void setFromHistory(boolean bFromHistory)
	{
		m_bIsFromHistory = bFromHistory;
	}

	public VersionedObject[] getObjectHistory()
	{
		// Always an empty array, never null.
		return new VersionedObject[0];
	}

	/**
	 * Gets an object at a given revision number.
	 *
	 * @param revisionNumber The revision number of the desired object.
	 *
	 * @return null; not supported by this class.
	 */
	public VersionedObject getObjectRevision(int revisionNumber)
	{
		// Always null here.
		return null;
	}

	/**
	 * Gets an object that was valid at a given point in time.
	 *
	 * @param dateTime The specific date and time of the desired object.
	 *
	 * @return null; not supported by this class.
	 */
	public VersionedObject getObjectRevision(DateTime dateTime)
	{
		return null;
	}

	/**
	 * Obtains the <i>view version</i> of a versioned item from a
	 * valid <i>dot notation string</i>.
	 *
	 * @param dotNotation a valid <i>dot notation string</i>.
	 *
	 * @return the view version associated with the dot notation.
	 */
	public static int getViewVersionFromDotNotation(String dotNotation)
	{
		// The view version is the history length that DotNotation reports.
		DotNotation notation = new DotNotation(dotNotation);
		return notation.getHistoryLength();
	}

	/**
	 * Obtains the branch revision number of a versioned item
	 * from a valid <i>dot notation string</i>.
	 *
	 * @param dotNotation a valid <i>dot notation string</i>.
	 *
	 * @return the number after the last dot of
	 *         <code>dotNotation</code>.
	 */
	public static int getBranchRevisionFromDotNotation(String dotNotation)
	{
		// Example: "1.2.7" gives 7. A string with no dot, or one ending in a dot such as "1.",
		// throws IllegalArgumentException. A non-numeric tail such as "1.x" throws
		// NumberFormatException from parseInt.
		int idx = dotNotation.lastIndexOf(".");
		int len = dotNotation.length();

		if ((idx == -1) || (idx == len - 1))
			throw new IllegalArgumentException(Res.getString("INVALID_DOT_NOTATION"));

		return Integer.parseInt(dotNotation.substring(idx + 1));
	}
}

// VersionedObject
