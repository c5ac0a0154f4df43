/*
 * Defines the whiteboard item kind. It has four parts: a nested type that turns server property
 * metadata into typed property objects, a collection that keeps a typed handle for each of those
 * properties, a web-cache proxy, and the item class itself. getProperty matches each metadata
 * entry by internal name to a property subclass, and falls back to the Item base type for names it
 * does not list. The collection then finds each property by that same internal name and casts it.
 * The item's accessors reach values through that collection, while the cache proxy reads through
 * its live whiteboard and writes by internal name.
 */
package com.cylavan;

/**
 * A whiteboard item whose accessors all go through the typed fields of Type.PropertyCollection, so
 * each read or write depends on that collection having found the property.
 */
public class WhiteBoard extends Item
{
	/**
	 * Type descriptor for whiteboards; its NAME is the key under which WebCacheWhiteBoard.create
	 * looks the type up on the server.
	 */
	public static final class Type extends Item.Type
	{
		public static final String NAME = "Whiteboard";

		/**
		 * Integer property for the whiteboard identifier; both the live item and the cache proxy
		 * expose only a getter for it.
		 */
		public static final class WhiteBoardIDProperty extends IntegerProperty
		{
			public static final String NAME = "WhiteboardID";

			WhiteBoardIDProperty(Type type, Property.MetaData md)
			{ super(type, md); }
		}
		/**
		 * Text property holding the whiteboard colour as a string, read and written by getColor
		 * and setColor.
		 */
		public static final class ColorProperty extends TextProperty
		{
			public static final String NAME = "Color";

			ColorProperty(Type type, Property.MetaData md)
			{ super(type, md); }
		}
		
		protected Type(Server server, com.cylavan.Type.MetaData md)
		{ super(server, md); }
		
		/**
		 * Chooses the property class by exact, case-sensitive match on the metadata's internal
		 * name. Several names differ from the class they select: ReadOnly gives
		 * IsReadOnlyProperty, PathRevision gives ParentBranchLengthProperty and ViewID gives
		 * ViewProperty. A new property therefore needs its server-side name here, not its class
		 * name. Any name not listed is handled by the Item base type.
		 */
		@Override
		protected Property getProperty(Property.MetaData md)
		{
			// Names are tested top to bottom and the first matching branch returns, so a later
			// branch for the same name is never reached.
			if (md.getInternalName().equals("Name"))
				return new NameProperty(this, md);
			else if (md.getInternalName().equals("Description"))
				return new DescriptionProperty(this, md);
			else if (md.getInternalName().equals("CreatedTime"))
				return new CreatedTimeProperty(this, md);
			else if (md.getInternalName().equals("CreatedUserID"))
				return new CreatedByProperty(this, md);
			else if (md.getInternalName().equals("DeletedTime"))
				return new DeletedTimeProperty(this, md);
			else if (md.getInternalName().equals("DeletedUserID"))
				return new DeletedByProperty(this, md);
			else if (md.getInternalName().equals("EndModifiedTime"))
				return new EndModifiedTimeProperty(this, md);
			else if (md.getInternalName().equals("RevisionNumber"))
				return new RevisionNumberProperty(this, md);
			else if (md.getInternalName().equals("RevisionFlags"))
				return new RevisionFlagsProperty(this, md);
			else if (md.getInternalName().equals("ShortComment"))
				return new ShortCommentProperty(this, md);
			else if (md.getInternalName().equals("CommentID"))
				return new CommentIDProperty(this, md);
			else if (md.getInternalName().equals("AttachmentCount"))
				return new AttachmentCountProperty(this, md);
			else if (md.getInternalName().equals("AttachmentIDs"))
				return new AttachmentIDsProperty(this, md);
			else if (md.getInternalName().equals("AttachmentNames"))
				return new AttachmentNamesProperty(this, md);
			else if (md.getInternalName().equals("DotNotation"))
				return new DotNotationProperty(this, md);
			else if (md.getInternalName().equals("Comment"))
				return new CommentProperty(this, md);
			else if (md.getInternalName().equals("ConfigurationTime"))
				return new ConfigurationTimeProperty(this, md);
			else if (md.getInternalName().equals("ReadOnly"))
				return new IsReadOnlyProperty(this, md);
			else if (md.getInternalName().equals("ExclusiveLocker"))
				return new ExclusiveLockerProperty(this, md);
			else if (md.getInternalName().equals("NonExclusiveLockers"))
				return new NonExclusiveLockersProperty(this, md);
			else if (md.getInternalName().equals("BranchOnChange"))
				return new IsBranchOnChangeProperty(this, md);
			else if (md.getInternalName().equals("BranchState"))
				return new BranchStateProperty(this, md);
			else if (md.getInternalName().equals("ShareState"))
				return new ShareStateProperty(this, md);
			else if (md.getInternalName().equals("ItemDeletedTime"))
				return new ItemDeletedTimeProperty(this, md);
			else if (md.getInternalName().equals("ItemDeletedUserID"))
				return new ItemDeletedByProperty(this, md);
			else if (md.getInternalName().equals("FlagUserList"))
				return new FlaggedByUsersProperty(this, md);
			else if (md.getInternalName().equals("ReadStatusUserList"))
				return new UnreadByUsersProperty(this, md);
			else if (md.getInternalName().equals("Name"))
				return new NameProperty(this, md);
			else if (md.getInternalName().equals("ID"))
				return new IDProperty(this, md);
			else if (md.getInternalName().equals("ModifiedTime"))
				return new ModifiedTimeProperty(this, md);
			else if (md.getInternalName().equals("ModifiedUserID"))
				return new ModifiedByProperty(this, md);
			else if (md.getInternalName().equals("Description"))
				return new DescriptionProperty(this, md);
			else if (md.getInternalName().equals("ExternalReference"))
				return new ExternalReferenceProperty(this, md);
			else if (md.getInternalName().equals("NotificationCount"))
				return new NotificationCountProperty(this, md);
			else if (md.getInternalName().equals("NotificationIDs"))
				return new NotificationIDsProperty(this, md);
			else if (md.getInternalName().equals("RootObjectID"))
				return new RootObjectIDProperty(this, md);
			else if (md.getInternalName().equals("ParentObjectID"))
				return new ParentObjectIDProperty(this, md);
			else if (md.getInternalName().equals("ParentRevision"))
				return new ParentBranchRevisionProperty(this, md);
			else if (md.getInternalName().equals("PathRevision"))
				return new ParentBranchLengthProperty(this, md);
			else if (md.getInternalName().equals("ViewID"))
				return new ViewProperty(this, md);
			else if (md.getInternalName().equals("GlobalID"))
				return new GlobalIDProperty(this, md);
			else if (md.getInternalName().equals("WhiteboardID"))
				return new WhiteBoardIDProperty(this, md);
			else if (md.getInternalName().equals("Color"))
				return new ColorProperty(this, md);
			else if (md.getInternalName().equals("ExternalID"))
				return new ExternalIDProperty(this, md);
			else if (md.getInternalName().equals("ExternalURL"))
				return new ExternalURLProperty(this, md);
			else if (md.getInternalName().equals("Tag"))
				return new TagProperty(this, md);
			else
				return super.getProperty(md);
		}

		/**
		 * Makes this type build the whiteboard subclass of the collection;
		 * WhiteBoard.getProperties casts the type's collection to that subclass, and the cast only
		 * holds for a collection of this class.
		 */
		protected PropertyCollection newPropertyCollection(Property[] properties)
		{
			return new PropertyCollection(this, properties);
		}
		
		/**
		 * Whiteboards report no assignable property, so callers receive null here rather than a
		 * property.
		 */
		@Override
		public Property getAssignableProperty()
		{ return null; }
		
		/**
		 * Holds one final, typed reference per whiteboard property, so the accessors use fields
		 * instead of looking properties up by name on each call.
		 */
		public static class PropertyCollection extends Item.Type.PropertyCollection
		{	
			public final NameProperty NAME;
			public final IDProperty ID;
			public final DescriptionProperty DESCRIPTION;
			public final NotificationCountProperty NOTIFICATION_COUNT;
			public final NotificationIDsProperty NOTIFICATION_IDS;
			public final AttachmentCountProperty ATTACHMENT_COUNT;
			public final AttachmentIDsProperty ATTACHMENT_IDS;
			public final AttachmentNamesProperty ATTACHMENT_NAMES;
			public final FlaggedByUsersProperty FLAGGED_BY_USERS;

			public final CreatedTimeProperty CREATED_TIME;
			public final CreatedByProperty CREATED_BY;
			public final DeletedTimeProperty DELETED_TIME;
			public final DeletedByProperty DELETED_BY;
			public final ModifiedTimeProperty MODIFIED_TIME;
			public final ModifiedByProperty MODIFIED_BY;
			public final EndModifiedTimeProperty END_MODIFIED_TIME;
			
			public final RevisionNumberProperty REVISION_NUMBER;
			public final RevisionFlagsProperty REVISION_FLAGS;
			public final ShortCommentProperty SHORT_COMMENT;
			public final CommentIDProperty COMMENT_ID;
			
			public final DotNotationProperty DOT_NOTATION;
			public final CommentProperty COMMENT;
			public final ConfigurationTimeProperty CONFIGURATION_TIME;
			public final IsReadOnlyProperty IS_READ_ONLY;
			public final ExclusiveLockerProperty EXCLUSIVE_LOCKER;
			public final NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS;
			public final IsBranchOnChangeProperty IS_BRANCH_ON_CHANGE;
			public final BranchStateProperty BRANCH_STATE;
			public final ShareStateProperty SHARE_STATE;
			public final ItemDeletedTimeProperty ITEM_DELETED_TIME;
			public final ItemDeletedByProperty ITEM_DELETED_BY;
			public final UnreadByUsersProperty UNREAD_BY_USERS;

			public final RootObjectIDProperty ROOT_OBJECT_ID;
			public final ParentObjectIDProperty PARENT_OBJECT_ID;
			public final ParentBranchRevisionProperty PARENT_BRANCH_REVISION;
			public final ParentBranchLengthProperty PARENT_BRANCH_LENGTH;
			public final ViewProperty VIEW;

			public final GlobalIDProperty GLOBAL_ID;
			public final WhiteBoardIDProperty WHITE_BOARD_ID;
			public final ColorProperty COLOR;

			public final ExternalIDProperty EXTERNAL_ID;
			public final ExternalURLProperty EXTERNAL_URL;
			public final TagProperty TAG;

			/**
			 * Each field is filled by find with the internal name that getProperty matched, then
			 * cast to the class getProperty built for that name. If that name were instead served
			 * by the base type's getProperty, find would return an object of another class and the
			 * cast would throw ClassCastException.
			 */
			protected PropertyCollection(Type type, Property[] properties)
			{
				super(type, properties);
				NAME = (NameProperty)find("Name");
				REVISION_NUMBER = (RevisionNumberProperty)find("RevisionNumber");
				REVISION_FLAGS = (RevisionFlagsProperty)find("RevisionFlags");
				SHORT_COMMENT = (ShortCommentProperty)find("ShortComment");
				COMMENT_ID = (CommentIDProperty)find("CommentID");
				DESCRIPTION = (DescriptionProperty)find("Description");
				ATTACHMENT_COUNT = (AttachmentCountProperty)find("AttachmentCount");
				ATTACHMENT_IDS = (AttachmentIDsProperty)find("AttachmentIDs");
				ATTACHMENT_NAMES = (AttachmentNamesProperty)find("AttachmentNames");
				DOT_NOTATION = (DotNotationProperty)find("DotNotation");
				COMMENT = (CommentProperty)find("Comment");
				CONFIGURATION_TIME = (ConfigurationTimeProperty)find("ConfigurationTime");
				// Field names and lookup keys do not always agree: IS_READ_ONLY uses ReadOnly,
				// ITEM_DELETED_BY uses ItemDeletedUserID and FLAGGED_BY_USERS uses FlagUserList,
				// so edits should copy the key from getProperty.
				IS_READ_ONLY = (IsReadOnlyProperty)find("ReadOnly");
				EXCLUSIVE_LOCKER = (ExclusiveLockerProperty)find("ExclusiveLocker");
				NON_EXCLUSIVE_LOCKERS = (NonExclusiveLockersProperty)find("NonExclusiveLockers");
				IS_BRANCH_ON_CHANGE = (IsBranchOnChangeProperty)find("BranchOnChange");
				BRANCH_STATE = (BranchStateProperty)find("BranchState");
				SHARE_STATE = (ShareStateProperty)find("ShareState");
				ITEM_DELETED_TIME = (ItemDeletedTimeProperty)find("ItemDeletedTime");
				ITEM_DELETED_BY = (ItemDeletedByProperty)find("ItemDeletedUserID");
				FLAGGED_BY_USERS = (FlaggedByUsersProperty)find("FlagUserList");
				ID = (IDProperty)find("ID");
				MODIFIED_TIME = (ModifiedTimeProperty)find("ModifiedTime");
				MODIFIED_BY = (ModifiedByProperty)find("ModifiedUserID");
				UNREAD_BY_USERS = (UnreadByUsersProperty)find("ReadStatusUserList");
				NOTIFICATION_COUNT = (NotificationCountProperty)find("NotificationCount");
				NOTIFICATION_IDS = (NotificationIDsProperty)find("NotificationIDs");
				ROOT_OBJECT_ID = (RootObjectIDProperty)find("RootObjectID");
				PARENT_OBJECT_ID = (ParentObjectIDProperty)find("ParentObjectID");
				PARENT_BRANCH_REVISION = (ParentBranchRevisionProperty)find("ParentRevision");
				// PARENT_BRANCH_LENGTH is keyed by PathRevision, matching the branch in
				// getProperty that builds ParentBranchLengthProperty for that name.
				PARENT_BRANCH_LENGTH = (ParentBranchLengthProperty)find("PathRevision");
				VIEW = (ViewProperty)find("ViewID");
				GLOBAL_ID = (GlobalIDProperty)find("GlobalID");
				WHITE_BOARD_ID = (WhiteBoardIDProperty)find("WhiteboardID");
				COLOR = (ColorProperty)find("Color");
				EXTERNAL_ID = (ExternalIDProperty)find("ExternalID");
				EXTERNAL_URL = (ExternalURLProperty)find("ExternalURL");
				TAG = (TagProperty)find("Tag");
				END_MODIFIED_TIME = (EndModifiedTimeProperty)find("EndModifiedTime");
				CREATED_TIME = (CreatedTimeProperty)find("CreatedTime");
				CREATED_BY = (CreatedByProperty)find("CreatedUserID");
				DELETED_TIME = (DeletedTimeProperty)find("DeletedTime");
				DELETED_BY = (DeletedByProperty)find("DeletedUserID");
			}
		}
		
	}
	
	/**
	 * Cache-side proxy for a whiteboard: its getters read from the wrapped live WhiteBoard, while
	 * its setters store values through the cache item by internal property name.
	 */
	public static class WebCacheWhiteBoard extends WebCacheItem
	{
		/**
		 * Package-private; wraps the given live whiteboard, and getProxy below is one caller.
		 */
		WebCacheWhiteBoard(ArtifactCacheManager.Context context, WhiteBoard liveObject)
		{ super(context, liveObject); }
		
		/**
		 * Looks up the whiteboard type on the context's server under Type.NAME and hands it to the
		 * generic WebCacheItem.create together with the target folder. The result is cast back, so
		 * it holds only if that type produces WebCacheWhiteBoard instances.
		 */
		public static WebCacheWhiteBoard create(ArtifactCacheManager.Context context, Folder.WebCacheFolder folder)
		{
			return (WebCacheWhiteBoard)WebCacheItem.create(
				context, folder, (Item.Type.WebCacheItemType)context.getServer().findType(Type.NAME)
				);
		}
		
		/**
		 * Reads through the live whiteboard, whereas setName writes under the literal key Name
		 * through the cache item's setValue.
		 */
		public String getName() { return ((WhiteBoard)m_liveObject).getName(); }
		public void setName(String value) { super.setValue("Name",  value); }

		/**
		 * Read-only here as on the live item; there is no setter for the whiteboard ID.
		 */
		public int getWhiteBoardID() { return ((WhiteBoard)m_liveObject).getWhiteBoardID(); }
		
		public String getColor() { return ((WhiteBoard)m_liveObject).getColor(); }
		/**
		 * Uses the ColorProperty.NAME constant as the key, which equals the internal name Color
		 * that getProperty matches.
		 */
		public void setColor(String value) { super.setValue(Type.ColorProperty.NAME,  value); }
		
		public String getDescription() {return ((WhiteBoard)m_liveObject).getDescription(); }
		public void setDescription(String value) { super.setValue("Description",  value); }
		
		/**
		 * Unlike the other getters, tags come from the cache item's own getValue under Tag, cast
		 * to an EnumeratedValue array.
		 */
		public EnumeratedValue[] getTags() { return (EnumeratedValue[])super.getValue("Tag"); }
		public void setTags(EnumeratedValue[] value) { setValue("Tag", value); }
	}
	
	/**
	 * Creates a whiteboard under the given folder through the server's registered WHITE_BOARD
	 * type, casting the created item back to WhiteBoard.
	 */
	public static WhiteBoard create(Folder parent)
	{ return (WhiteBoard)parent.getServer().getTypes().WHITE_BOARD.createItem(parent); }

	/**
	 * Package-private; binds the item to the whiteboard type by its NAME, along with its server
	 * and view.
	 */
	WhiteBoard(Server server, View view)
	{ super(Type.NAME, server, view); }

	/**
	 * Builds a fresh cache proxy around this item on each call.
	 */
	@Override
	WebCacheLiveObject getProxy(ArtifactCacheManager.Context context)
	{ return new WebCacheWhiteBoard(context, this);	}

	/**
	 * Casts the type's shared collection to the whiteboard subclass so its typed fields are
	 * reachable; every accessor below goes through this method.
	 */
	public Type.PropertyCollection getProperties()
	{ return (Type.PropertyCollection)getType().getProperties();	}

	public String getName()
	{ return getStringValue(getProperties().NAME); }
	
	/**
	 * Returns the identifier as an int through the integer value accessor.
	 */
	public int getWhiteBoardID()
	{ return getIntegerValue(getProperties().WHITE_BOARD_ID); }
	
	public void setName(String value)
	{ setValue(getProperties().NAME, value); }
		
	public String getColor()
	{ return getStringValue(getProperties().COLOR); }
	
	public void setColor(String value)
	{ setValue(getProperties().COLOR, value); }
	
	public String getDescription()
	{ return getStringValue(getProperties().DESCRIPTION); }
	
	public void setDescription(String value)
	{ setValue(getProperties().DESCRIPTION, value); }
	
	/**
	 * Reads the raw value of the Tag property through the base class and casts it to an
	 * EnumeratedValue array; setTags writes the array back through the same property.
	 */
	public EnumeratedValue[] getTags()
	{ return (EnumeratedValue[])super.getValue(getProperties().TAG); }
	
	public void setTags(EnumeratedValue[] value)
	{ setValue(getProperties().TAG, value); }
}
