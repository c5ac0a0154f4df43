package com.cylavan;


import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DotNotation;

/**
 * Encapsulates those CylaVan object types
 * that are included in version history.
 */
public class VersionedObject extends TrackedObject
{
	//------------------------------------------------------------------------
	protected boolean m_bIsFromHistory;

	protected VersionedObject(com.cylavan.Type theType)
	{
		super(theType);
		// Objects start as not from history; only setFromHistory changes this.
		m_bIsFromHistory = false;
	}

	protected VersionedObject(com.cylavan.Type theType, TypedResource.TypedResource_Data theCachedData)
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
		return getIntegerValue(getType().getProperties().find("RevisionNumber"));
	}

	/**
	 * Gets the <i>comment</i> of this VersionedObject.
	 *
	 * @return the comment of this VersionedObject.
	 */
	public String getComment()
	{
		return getStringValue(getType().getProperties().find("Comment"));
	}

	/**
	 * Assigns a <i>comment</i> to this VersionedObject.
	 *
	 * @param comment the new comment
	 */
	public void setComment(String comment)
	{
		setStringValue(getType().getProperties().find("Comment"), comment);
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
		if ((getType().getProperties().find("RevisionNumber") != null))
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
	public com.borland.cylavan.impl.util.DotNotation getDotNotation()
	{
		String dnStr = getStringValue(getType().getProperties().find("DotNotation"));
		return (dnStr == null) ? null : new com.borland.cylavan.impl.util.DotNotation(dnStr);
	}

	public boolean isFromHistory()
	{
		return m_bIsFromHistory;
	}

	protected void setFromHistory(boolean bFromHistory)
	{
		m_bIsFromHistory = bFromHistory;
	}

	/**
	 * Obtains the <i>view version</i> of a versioned item from a
	 * valid <i>dot notation string</i>.
	 *
	 * @param dotNotation a valid <i>dot notation string</i>.
	 *
	 * @return the view version associated with the dot notation.
	 */
	/**
	 * The view version of a dot notation: see getViewVersionFromDotNotation.
	 */
	public static int getViewVersion(DotNotation dotNotation)
	{
		return getViewVersionFromDotNotation(dotNotation.toString());
	}

	public static int getViewVersionFromDotNotation(String dotNotation)
	{
		// The view version is the history length that DotNotation reports.
		DotNotation notation = new DotNotation(dotNotation);
		return notation.getHistoryLength();
	}

	/**
	 * The branch revision of a dot notation: see getBranchRevisionFromDotNotation.
	 */
	public static int getBranchRevision(DotNotation dotNotation)
	{
		return getBranchRevisionFromDotNotation(dotNotation.toString());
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

	/**
	 * The type of a versioned object, with the properties of its revisions.
	 */
	public static class Type extends TrackedObject.Type
	{
		protected Type(Server server, com.cylavan.Type.MetaData metaData)
		{
			super(server, metaData);
		}

		public final static class RevisionNumberProperty extends IntegerProperty
		{
			public static final String NAME = "RevisionNumber";
			RevisionNumberProperty(com.cylavan.Type p, Property.MetaData metaData)
			{
				super(p, metaData);
			}
		}

		public final static class RevisionFlagsProperty extends IntegerProperty
		{
			public static final String NAME = "RevisionFlags";
			RevisionFlagsProperty(com.cylavan.Type p, Property.MetaData metaData)
			{
				super(p, metaData);
			}
		}

		public final static class ShortCommentProperty extends TextProperty
		{
			public static final String NAME = "ShortComment";
			ShortCommentProperty(com.cylavan.Type p, Property.MetaData metaData)
			{
				super(p, metaData);
			}
		}

		public final static class CommentIDProperty extends IntegerProperty
		{
			public static final String NAME = "CommentID";
			CommentIDProperty(com.cylavan.Type p, Property.MetaData metaData)
			{
				super(p, metaData);
			}
		}
	}

	/**
	 * Web cache proxy of a versioned object.
	 */
	public static class WebCacheVersionedObject extends TrackedObject.WebCacheTrackedObject
	{
		WebCacheVersionedObject(ArtifactCacheManager.Context cntxt, VersionedObject object)
		{
			super(cntxt, object);
		}

		public boolean isFromHistory()
		{
			return ((VersionedObject) m_liveObject).isFromHistory();
		}

		public int getRevisionNumber()
		{
			return ((VersionedObject) m_liveObject).getRevisionNumber();
		}
	}
}

// VersionedObject
