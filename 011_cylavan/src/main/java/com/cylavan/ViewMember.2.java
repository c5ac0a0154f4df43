package com.cylavan;

import com.cylavan.exceptions.ServerException;

import java.io.IOException;
import java.util.BitSet;

/**
 * A versioned object that lives in a view and carries a view member ID (VMID), along with its
 * content and a pending-delete mark.
 */
public abstract class ViewMember
extends VersionedObject
implements LockableObject, ISecurable
{
	public static class Type extends VersionedObject.Type
	{
		public static final String NAME = "ViewMember";

		/**
		 * Wraps this type for use with the artifact cache in the given context.
		 */
		com.cylavan.Type.WebCacheType getProxy(ArtifactCacheManager.Context context)
		{
			return new WebCacheViewMemberType(context, this);
		}

		/**
		 * Creates the web-cache variant of each property kind, bound to the cache context and this
		 * type.
		 */
		public static class WebCacheViewMemberType
		extends com.cylavan.Type.WebCacheType
		{
			WebCacheViewMemberType(ArtifactCacheManager.Context context,
				ViewMember.Type type)
			{
				super(context,
					type);
			}

			public BooleanProperty.WebCacheBooleanProperty newBooleanProperty(String name)
			{
				return BooleanProperty.WebCacheBooleanProperty.create(m_cntxt, this, name);
			}

			public ContentProperty.WebCacheContentProperty newContentProperty(String name)
			{
				return ContentProperty.WebCacheContentProperty.create(m_cntxt, this, name);
			}

			public DateProperty.WebCacheDateProperty newDateProperty(String name)
			{
				return DateProperty.WebCacheDateProperty.create(m_cntxt, this, name);
			}

			public DateTimeProperty.WebCacheDateTimeProperty newDateTimeProperty(String name)
			{
				return DateTimeProperty.WebCacheDateTimeProperty.create(m_cntxt, this, name);
			}

			public DoubleProperty.WebCacheDoubleProperty newDoubleProperty(String name)
			{
				return DoubleProperty.WebCacheDoubleProperty.create(m_cntxt, this, name);
			}

			public EnumeratedProperty.WebCacheEnumeratedProperty newEnumeratedProperty(String name)
			{
				return EnumeratedProperty.WebCacheEnumeratedProperty.create(m_cntxt, this, name);
			}

			public IntegerProperty.WebCacheIntegerProperty newIntegerProperty(String name)
			{
				return IntegerProperty.WebCacheIntegerProperty.create(m_cntxt, this, name);
			}

			public LongIntegerProperty.WebCacheLongIntegerProperty newLongIntegerProperty(String name)
			{
				return LongIntegerProperty.WebCacheLongIntegerProperty.create(m_cntxt, this, name);
			}

			public MapProperty.WebCacheMapProperty newMapProperty(String name)
			{
				return MapProperty.WebCacheMapProperty.create(m_cntxt, this, name);
			}

			public ObjectArrayProperty.WebCacheObjectArrayProperty newUserArrayProperty(String name)
			{
				return ObjectArrayProperty.WebCacheObjectArrayProperty.createUserArrayProperty(m_cntxt, this, name);
			}

			public ObjectArrayProperty.WebCacheObjectArrayProperty newGroupArrayProperty(String name)
			{
				return ObjectArrayProperty.WebCacheObjectArrayProperty.createGroupArrayProperty(m_cntxt, this, name);
			}

			public ObjectProperty.WebCacheObjectProperty newUserProperty(String name)
			{
				return ObjectProperty.WebCacheObjectProperty.createUserProperty(m_cntxt, this, name);
			}

			public ObjectProperty.WebCacheObjectProperty newGroupProperty(String name)
			{
				return ObjectProperty.WebCacheObjectProperty.createGroupProperty(m_cntxt, this, name);
			}

			public TextProperty.WebCacheTextProperty newTextProperty(String name)
			{
				return TextProperty.WebCacheTextProperty.create(m_cntxt, this, name);
			}

			public TimeSpanProperty.WebCacheTimeSpanProperty newTimeSpanProperty(String name)
			{
				return TimeSpanProperty.WebCacheTimeSpanProperty.create(m_cntxt, this, name);
			}
		}

		public static final class IsBranchOnChangeProperty
		extends BooleanProperty
		{
			public static final String NAME = "BranchOnChange";
	
			protected IsBranchOnChangeProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					fixup(md));
			}
		}

		public static final class ParentBranchRevisionProperty
		extends IntegerProperty
		{
			public static final String NAME = "ParentRevision";
	
			protected ParentBranchRevisionProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public static final class ParentObjectIDProperty
		extends IntegerProperty
		{
			public static final String NAME = "ParentObjectID";

			ParentObjectIDProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public static final class ParentBranchLengthProperty
		extends IntegerProperty
		{
			/**
			 * Looked up by this name, not by the class name, in getParentRevision below, which
			 * reads it as the parent revision.
			 */
			public static final String NAME = "PathRevision";

			ParentBranchLengthProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public static final class RootObjectIDProperty
		extends IntegerProperty
		{
			public static final String NAME = "RootObjectID";

			protected RootObjectIDProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public static final class DotNotationProperty
		extends TextProperty
		{
			public static final String NAME = "DotNotation";

			protected DotNotationProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public static final class ItemDeletedByProperty
		extends ObjectProperty
		{
			public final static String NAME = "ItemDeletedUserID";

			ItemDeletedByProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		public static final class ItemDeletedTimeProperty
		extends DateTimeProperty
		{
			public final static String NAME = "ItemDeletedTime";

			ItemDeletedTimeProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		/**
		 * The view member ID is worked out on the client from getVMID(). It is never
		 * server-calculated, and users cannot modify it.
		 */
		public final static class ViewMemberIDProperty
		extends IntegerProperty
		{
			public final static String NAME = "ViewMemberID";
			private final static int ID = 3207174;

			ViewMemberIDProperty(ViewMember.Type type)
			{
				super(type,
					ID,
					0,
					NAME,
					NameUtils.getTranslations("VMID"),
					1,
					-1,
					new Variant(0));
			}

			public boolean isStored()
			{
				return true;
			}

			public final boolean isCalculated()
			{
				return true;
			}

			public final boolean isHeader()
			{
				return false;
			}

			public final boolean isSysDefined()
			{
				return true;
			}

			public final boolean isUserDefined()
			{
				return false;
			}

			public final boolean isClientCalculated()
			{
				return true;
			}

			public final boolean isServerCalculated()
			{
				return false;
			}

			public final boolean isGenericCalculated()
			{
				return false;
			}

			public final boolean isPrimaryDescriptor()
			{
				return false;
			}

			public final boolean isDescriptor()
			{
				return false;
			}

			public final boolean isUserModifiable()
			{
				return false;
			}

			public final boolean isAdvanced()
			{
				return false;
			}

			public final boolean isDisabled()
			{
				return false;
			}

			public final boolean isEnabled()
			{
				return true;
			}

			public final boolean isViewSpecific()
			{
				return false;
			}

			public final boolean isRevisionIndependent()
			{
				return false;
			}

			public final boolean isItemProperty()
			{
				return false;
			}

			/**
			 * Only view members are expected here, because the cast fails for any other resource.
			 */
			protected Object calculate(TypedResource o)
			{
				ViewMember obj = (ViewMember)o;
				return toValue(
					new Integer(
						obj.getVMID()));
			}
		}

		public final static class MyLockProperty
		extends EnumeratedProperty
		{
			public final static String NAME = "MyLock";
			private final static int CLIENTPROP_USER_LOCK_STATE_id = 3207170;
			private final static String CLIENTPROP_USER_LOCK_STATE_name = "MyLock";
			final static String CLIENTPROP_MY_LOCK_method = "getMyLockType";

			protected MyLockProperty(ViewMember.Type type)
			{
				super(type,
					CLIENTPROP_USER_LOCK_STATE_id,
					0,
					NAME,
					NameUtils.getTranslations("GENERIC_MY_LOCK"),
					2,
					-1,
					new Variant(0),
					new EnumeratedValue[]
					{
						new EnumeratedValue(
							0,
							NameUtils.getTranslations("MY_LOCK_NOT_LOCKED_BY_ME")),
						new EnumeratedValue(
							1,
							NameUtils.getTranslations("MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME")),
						new EnumeratedValue(
							2,
							NameUtils.getTranslations("MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME"))
					});
				// The lock state is recalculated from the exclusive and non-exclusive locker
				// properties, so both are listed as dependents.
				setDependentProperties(
					new Property[] {
					type.getProperties().find(ExclusiveLockerProperty.NAME),
					type.getProperties().find(NonExclusiveLockersProperty.NAME)});
				// ViewMember.invoke compares against this same constant to return getMyLockType().
				setMethod(CLIENTPROP_MY_LOCK_method);
			}

			/**
			 * Keys that MyLock does not recognise yield null rather than an enumerated value.
			 */
			protected EnumeratedValue createInstance(int key)
			{
				if(MyLock.fromID(key) != null)
				{
					return new MyLock(key);
				}
				return null;
			}

			public EnumeratedValue fromValue(MyLock value)
			{
				if(value == null)
					return null;
				return findValue(value.getID());
			}

			/**
			 * A MyLock is first mapped to this property's own value with the same ID, so the
			 * superclass only sees its own value type.
			 */
			protected EnumeratedValue[] toEnumeratedValues(Object o)
			{
				if(o instanceof MyLock)
					o = fromValue((MyLock)o);
				return super.toEnumeratedValues(o);
			}

			/**
			 * A view member reports its lock type ID. Any other resource gets the first default
			 * value, or null when there are no defaults.
			 */
			protected Object calculate(TypedResource o)
			{
				if(o instanceof ViewMember)
				{
					return new Integer(
						((ViewMember)o).getMyLockType().getID());
				}
				else
				{
					EnumeratedValue[] values = getDefaultValues();
					return values.length > 0 ?
						values[0] :
						null;
				}
			}
		}

		public final static class ConfigurationTimeProperty
		extends DateTimeProperty
		{
			public final static String NAME = "ConfigurationTime";

			protected ConfigurationTimeProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		public final static class ExternalIDProperty
		extends TextProperty
		{
			public final static String NAME = "ExternalID";

			protected ExternalIDProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		public final static class ExternalURLProperty
		extends TextProperty
		{
			public final static String NAME = "ExternalURL";

			protected ExternalURLProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		public final static class ResponsibilityProperty
		extends ObjectProperty
		{
			public final static String NAME = "Responsibility";

			ResponsibilityProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		public final static class NonExclusiveLockersProperty
		extends TextProperty
		{
			public final static String NAME = "NonExclusiveLockers";

			protected NonExclusiveLockersProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public final static class IsUnreadProperty
		extends BooleanProperty
		{
			public final static String NAME = "ReadStatus";
			private final static int CLIENTPROP_READ_STATUS_id = 3207171;
			private final static String CLIENTPROP_READ_STATUS_method = "isUnread";

			IsUnreadProperty(com.cylavan.Type type)
			{
				super(type,
					CLIENTPROP_READ_STATUS_id,
					0,
					NAME,
					NameUtils.getTranslations("CHANGEREQUEST_READ_STATUS"),
					12,
					-1,
					new Variant(0),
					new EnumeratedValue[]
					{
						new EnumeratedValue(0, NameUtils.getTranslations(
							"READ_STATUS_READ")),
						new EnumeratedValue(1, NameUtils.getTranslations(
							"READ_STATUS_UNREAD"))
					});

				// This method name must match the literal tested in ViewMember.invoke. Otherwise
				// the calculated value is never dispatched.
				setMethod(CLIENTPROP_READ_STATUS_method);
				setDependentProperties(new Property[]
				{
					type.getProperties().find(UnreadByUsersProperty.NAME)
				});
			}
		}

		public final static class IsBookmarkedProperty
		extends BooleanProperty
		{
			public final static String NAME = "Bookmark";
			private final static int CLIENTPROP_FLAG_id = 3207172;
			private final static String CLIENTPROP_FLAG_method = "isBookmarked";

			IsBookmarkedProperty(com.cylavan.Type type)
			{
				super(type,
					CLIENTPROP_FLAG_id,
					0,
					NAME,
					NameUtils.getTranslations("GENERIC_FLAG"),
					12,
					-1,
					new Variant(0),
					new EnumeratedValue[]
					{
						new EnumeratedValue(0,
							NameUtils.getTranslations("FLAG_NO")),
						new EnumeratedValue(1,
							NameUtils.getTranslations("FLAG_YES"))
					});

				// Must match the "isBookmarked" literal in ViewMember.invoke.
				setMethod(CLIENTPROP_FLAG_method);
				setDependentProperties(new Property[]
				{
					type.getProperties().find(FlaggedByUsersProperty.NAME)
				});
			}
		}

		public final static class ExclusiveLockerProperty
		extends ObjectProperty
		{
			public final static String NAME = "ExclusiveLocker";

			protected ExclusiveLockerProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public final static class AttachmentCountProperty
		extends IntegerProperty
		{
			public final static String NAME = "AttachmentCount";

			protected AttachmentCountProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public final static class AttachmentIDsProperty
		extends ObjectArrayProperty
		{
			public final static String NAME = "AttachmentIDs";

			protected AttachmentIDsProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public final static class AttachmentNamesProperty
		extends TextProperty
		{
			public final static String NAME = "AttachmentNames";

			protected AttachmentNamesProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public final static class CommentProperty
		extends TextProperty
		{
			public final static String NAME = "Comment";

			protected CommentProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}
		}

		public static final class ShareStateProperty
		extends EnumeratedProperty
		{
			public final static String NAME = "ShareState";

			protected ShareStateProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type,
					md);
			}

			protected EnumeratedValue createInstance(int key)
			{
				if(ShareState.fromID(key) != null)
					return new ShareState(key);
				return null;
			}

			public EnumeratedValue fromValue(ShareState value)
			{
				return value==null ?
					null :
					findValue(value.getID());
			}

			protected EnumeratedValue[] toEnumeratedValues(Object o)
			{
				if(o instanceof ShareState)
					o = fromValue((ShareState)o);
				return super.toEnumeratedValues(o);
			}
		}

		public final static class FlaggedByUsersProperty
		extends ObjectArrayProperty
		{
			public final static String NAME = "FlagUserList";

			protected FlaggedByUsersProperty(ViewMember.Type type, MetaData md)
			{
				super(type, md);
			}
		}

		public final static class UnreadByUsersProperty
		extends ObjectArrayProperty
		{
			public final static String NAME = "ReadStatusUserList";

			protected UnreadByUsersProperty(ViewMember.Type type,
				MetaData md)
			{
				super(type, md);
			}
		}

		public static class PropertyCollection
		extends com.cylavan.PropertyCollection
		{
			public final MyLockProperty MY_LOCK;
			public final ViewMemberIDProperty VIEWMEMBER_ID;

			protected PropertyCollection(ViewMember.Type type,
				Property[] p)
			{
				super(type,
					p);

				// The collection is reopened only to add the client-calculated properties. The
				// finally block restores read-only even if one of the adds throws.
				setReadOnly(false);
				try
				{
					add(VIEWMEMBER_ID = new ViewMemberIDProperty(type),
						false);
					add(MY_LOCK = new MyLockProperty(type),
						false);
					// Read status is offered only when the server type has the user list it is
					// calculated from. The flag check below follows the same rule.
					if(find(UnreadByUsersProperty.NAME) != null)
						add(new IsUnreadProperty(type),
							false);
					if(find(FlaggedByUsersProperty.NAME) != null)
						add(new IsBookmarkedProperty(type),
							false);
				}
				finally
				{
					setReadOnly(true);
				}
			}
		}

		protected Type(Server svr,
			MetaData md)
		{
			super(svr,
				md);
		}

		protected com.cylavan.PropertyCollection newPropertyCollection(
			Property[] properties)
		{
			return new Type.PropertyCollection(this, properties);
		}

		/**
		 * Ties the attachment count, IDs and names together so that each lists the other two as
		 * dependents. With all three present, count depends on IDs and names, IDs on count and
		 * names, and names on count and IDs.
		 */
		MetaData refreshPropertyMaps(MetaData newMD,
			MetaData oldMD)
		{
			MetaData overwritten = super.refreshPropertyMaps(newMD, oldMD);

			// after initializing properties and things, save off the dependency info.
			Property countProp = getProperties().find(
				AttachmentCountProperty.NAME),
				idsProp = getProperties().find(
					AttachmentIDsProperty.NAME),
				namesProp = getProperties().find(
					AttachmentNamesProperty.NAME);

			if(countProp != null)
			{
				com.cylavan.PropertyCollection pc = new com.cylavan.PropertyCollection();
				pc.add(idsProp);
				pc.add(namesProp);
				countProp.setDependentProperties(
					(Property[])pc.toArray(new Property[0]));
			}
			if(idsProp != null)
			{
				com.cylavan.PropertyCollection pc = new com.cylavan.PropertyCollection();
				pc.add(countProp);
				pc.add(namesProp);
				idsProp.setDependentProperties(
					(Property[])pc.toArray(new Property[0]));
			}
			if(namesProp != null)
			{
				com.cylavan.PropertyCollection pc = new com.cylavan.PropertyCollection();
				pc.add(countProp);
				pc.add(idsProp);
				namesProp.setDependentProperties(
					(Property[])pc.toArray(new Property[0]));
			}

			return overwritten;
		}

		Workflow getWorkflow()
		{
			return super.getWorkflow();
		}
	}

	protected boolean m_disembodied = false;
	protected View m_view;

	private int m_VMID;
	private Content[] m_content;
	private boolean m_markForDelete;

	protected ViewMember(
		com.cylavan.Type type)
	{
		super(type);
	}

	protected ViewMember(
		com.cylavan.Type type,
		TypedResource.TypedResource_Data data)
	{
		super(type,
			data);
	}

	/**
	 * With no server the type resolves to null.
	 */
	protected ViewMember(
		String typeName,
		Server svr,
		View parentView)
	{
		this(
			(Type)(svr != null ?
				svr.getTypes().typeForName(typeName) :
				null),
			svr,
			parentView);
	}

	/**
	 * Each new member takes the next ID from getNextID() as its VMID.
	 */
	protected ViewMember(
		com.cylavan.Type type,
		Server svr,
		View parentView)
	{
		super(type);
		initialize(type,
			parentView,
			svr,
			getNextID());
	}

	/**
	 * parentView must be non-null, since the server is taken from its project.
	 */
	protected ViewMember(
		com.cylavan.Type type,
		View parentView)
	{
		this(type,
			parentView.getProject().getServer(),
			parentView);
	}

	/**
	 * Dispatches the method names registered with setMethod on the client-calculated properties.
	 * Any other name goes to the superclass.
	 */
	protected Object invoke(String method)
	throws IOException
	{
		if ("isUnread".equals(method))
		{
			return new Boolean(isUnread());
		}
		else if ("isBookmarked".equals(method))
		{
			return new Boolean(isBookmarked());
		}
		else if (Type.MyLockProperty.CLIENTPROP_MY_LOCK_method.equals(method))
		{
			return getMyLockType();
		}

		return super.invoke(method);
	}

	/**
	 * Throws a type-not-found error when the server does not know this type. The check is skipped
	 * when there is no server.
	 */
	void initialize(com.cylavan.Type type,
		View parentView,
		Server svr,
		int vmid)
	{
		if(svr != null &&
			svr.getTypes().find(type.getName()) == null)
			new ProtocolException.CommandExceptionEx().thrwTNFE(
				type.getName(), svr);

		setVMID(vmid);
		setView(parentView);

		// Runs after the VMID and view are set, so the new object starts out with no pending
		// changes.
		markClean();
	}

	public ViewMember copy()
	{
		return copyViewMember(0);
	}

	/**
	 * Creates a member of the same type in the same view, then copies state according to flags.
	 */
	ViewMember copyViewMember(int flags)
	{
		ViewMember newObj = (ViewMember)
			getProject().getServer().newViewMember(
				getType(), getView());
		copyInto(newObj, flags);
		return newObj;
	}
	/**
	 * flags bit 1 clear means populate first, so the copy carries loaded property values.
	 */
	void copyInto(ViewMember dst,
		int flags)
	{
		// bit 1 set: copy without populating first
		if((flags & 1) == 0)
		{
			try
			{
				populate();
			}
			catch(ServerException ex)
			{
				// outside a transaction a failed populate is ignored
				if(getServer().isInTransaction())
					throw ex;
			}
		}
		super.copyInto(
			dst);
		dst.m_VMID = m_VMID;
		dst.m_bIsNew = m_bIsNew;
		dst.m_disembodied = m_disembodied;
		// The dirty bits are cloned, so later edits to either object do not mark the other dirty.
		dst.m_dirtyProperties = (BitSet)m_dirtyProperties.clone();
		dst.m_bIsFromHistory = m_bIsFromHistory;
		dst.m_markForDelete = m_markForDelete;
		// The content array is shared with the source, not copied.
		dst.m_content = m_content;
	}

	/**
	 * Equal IDs are not enough. Both members must also have the same type ID and come from servers
	 * reporting the same repository ID.
	 */
	public boolean equals(
		Object o)
	{
		if(this == o)
			return true;

		boolean ret = false;
		if(o instanceof ViewMember)
		{
			ret = getID() == ((ViewMember)o).getID();
			if(ret)
			{
				// Disallow equality for items from disparate repositories
				ret = compare(this, (ViewMember)o);
			}
		}
		return ret;
	}

	private boolean compare(ViewMember me, ViewMember them)
	{
		Type myType = (Type)me.getType();
		Type theirType = (Type)them.getType();
		if (myType == null || theirType == null)
		{
			return false;
		}
		if (myType.getID() != theirType.getID())
		{
			return false;
		}
		Server selfServer = myType.getServer();
		Server otherServer = theirType.getServer();
		if (selfServer == null || otherServer == null)
		{
			return false;
		}
		// A server without a repository ID never matches, so such a member equals only itself.
		if (!selfServer.hasRepositoryID() || !otherServer.hasRepositoryID())
		{
			return false;
		}

		return selfServer.getRepositoryID().equals(otherServer.getRepositoryID());
	}

	public int hashCode()
	{
		return m_VMID;
	}

	/**
	 * The fields are compared first. Both m_view values must be non-null. m_content is compared by
	 * reference, so copies made by copyInto match here.
	 */
	public boolean isEqualTo(
		ViewMember other)
	{
		if(this == other)
			return true;

		if(other != null &&
			other.m_VMID == m_VMID &&
			other.m_view.getID() == m_view.getID() &&
			other.m_bIsNew == m_bIsNew &&
			other.m_disembodied == m_disembodied &&
			other.m_markForDelete == m_markForDelete &&
			other.m_content == m_content &&
			other.m_bIsFromHistory == m_bIsFromHistory)
		{
			// Both members are populated through one collection cache before their property values
			// are compared.
			ViewMemberCollection vmc = new ViewMemberCollection(true);
			vmc.add(this, false);
			vmc.add(other, false);
			vmc.getCache().populate();
			return super.isEqualTo(
				other);
		}

		return false;
	}

	/**
	 * Holds the methods for dealing with branchable objects.
	 */
	private static final class BranchableObjectImpl
	{
        private final ViewMember m_impl;

		public BranchableObjectImpl(
            ViewMember mem)
        {
            m_impl = mem;
        }

		public int getRootObjectID()
		{
			return getRootObjectID(
                m_impl);
		}

		static int getRootObjectID(
			ViewMember mem)
		{
			Property rootIDProp = mem.getType().getProperties().find(Type.RootObjectIDProperty.NAME);
			return mem.getIntegerValue(rootIDProp);
		}

		public int getViewVersion()
		{
			return getViewVersion(
                m_impl);
		}

		/**
		 * Example: parent revision 3 and revision number 2 give 6. A type without a RevisionNumber
		 * property counts it as 0, giving 4.
		 */
		static int getViewVersion(
            ViewMember mem)
		{
			return mem.getParentRevision() +
				(mem.getType().getProperties().find("RevisionNumber") != null ?
						mem.getRevisionNumber() :
						0) +
				1;
		}

		public int getParentRevision()
		{
			return getParentRevision(
                m_impl);
		}

		static int getParentRevision(ViewMember mem)
		{
			Property parentRevProp = mem.getType().getProperties().find(
                Type.ParentBranchLengthProperty.NAME);
			Object obj = mem.getDefaultValue(parentRevProp);
			// A missing default value counts as revision 0.
			return obj != null ? ((Integer)obj).intValue() : 0;
		}
    }
}
