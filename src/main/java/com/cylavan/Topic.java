package com.cylavan;

import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.util.Assert;

import java.io.IOException;

public class Topic extends TreeItem
{
	
	public final static class Status extends EnumeratedValue
	{
		/**
		 * Kept fixed so serialized Status values stay readable.
		 */
		private static final long serialVersionUID = -4585261201430027941L;

		private Status( int id )
		{
			m_id = id;
		}

		private final int m_id;

		/**
		 * Returns the identifier of this enumerated value.
		 */
		public int getID()
		{
			return m_id;
		}
		
		/**
		 * Returns the identifier of this enumerated value.
		 * This method overrides EnumeratedValue.getCode().
		 */
		public int getCode()
		{
			// Returns m_id, so a switch on getCode() sees the same number as getID().
			return getID();
		}

		public static final Status ACTIVE = new Status( 0 ); 
		public static final Status INACTIVE = new Status( 1 );  
		
		/**
		 * fromID and fromValue search only this array, and get() switches on the same codes. A new
		 * constant must be added to all three places.
		 */
		public static final Status[] ALL = { ACTIVE, INACTIVE };

		/**
		 * Returns the Status constant corresponding to the code of the given
		 * server/property-specific value.
		 */
		static Status get( EnumeratedValue value )
		{
			// Only codes 0 and 1 are recognised. Any other code reaches Assert.internalError, and
			// null is returned only if that call comes back.
			switch( value.getCode() )
			{
			case 0: return Status.ACTIVE;
			case 1: return Status.INACTIVE;
			}

			Assert.internalError("Status::get");
			return null;
		}
		
		/**
		 * Finds a Status object that is the one that is preferred instead of
		 * the specified EnumeratedValue object. 
		 * 
		 * @param value an EnumeratedValue having the getParentProperty() value
		 * of StatusProperty.
		 * @return a Status having the same identifier and string as the
		 * value parameter. If there is such Status in ALL array then
		 * that is returned and the string of value parameter is copied into 
		 * the string in Status object.
		 */
		public static Status fromValue( EnumeratedValue value )
		{
			if( value != null && value.getParentProperty() instanceof Type.StatusProperty )
			{
				int nLen = Status.ALL.length;
				for (int iValue = 0; iValue < nLen; iValue++)
				{
					// A shared constant is returned only when both the ID and the server match.
					// copyInto then writes the value's data into that shared static constant, so
					// every holder of ACTIVE or INACTIVE sees the most recently copied display
					// string.
					if( Status.ALL[iValue].getID() == value.getCode() && sameServer(Status.ALL[iValue], value) )
					{
						// If the displayed string is different from the one in the Status.ALL[i]
						// then use the one in value.
						value.copyInto( Status.ALL[iValue] );
						return Status.ALL[iValue];
					}
				}
			}
			
			// Reached when no constant matched, for example an ID outside ALL or a value from
			// another server. A fresh Status is built, and it still equals the constant with the
			// same ID, because equals compares only m_id.
			if( value != null && value.getParentProperty() instanceof Type.StatusProperty )
			{
				// There is no stored Status for this state so create a new Status object.
				int id = value.getCode(); 
				Status status = new Status( id );
				value.copyInto( status );
				return status;
			}
			
			// Returns null for a null value or for a value whose parent property is not a
			// StatusProperty.
			return null;
		}
		
		/**
		 * Looks only at the shared constants in ALL, so any ID not listed there returns null.
		 * createInstance in StatusProperty passes that null on unchanged.
		 */
		public static Status fromID( int id )
		{
			int nLen = Status.ALL.length;
			for (int iValue = 0; iValue < nLen; iValue++)
			{
				if( Status.ALL[iValue].getID() == id )
					return Status.ALL[iValue];
			}
			return null;
		}
		
		/**
		 * Equality and hashCode use only m_id. A server-specific copy and the shared constant with
		 * the same ID are therefore interchangeable as keys.
		 */
		public boolean equals( Object obj )
		{
			if (this == obj)
				return true;
			if (obj instanceof Status)
				return m_id == ((Status)obj).m_id;
			return false;
		}

		public int hashCode()
		{
			return m_id;
		}
}
	
	public final static class Priority extends EnumeratedValue
	{
		/**
		 * Kept fixed so serialized Priority values stay readable.
		 */
		private static final long serialVersionUID = 5673520355185488645L;

		private Priority( int id )
		{
			m_id = id;
		}

		private final int m_id;

		/**
		 * Returns the identifier of this enumerated value.
		 */
		public int getID()
		{
			return m_id;
		}
		
		/**
		 * Returns the identifier of this enumerated value.
		 * This method overrides EnumeratedValue.getCode().
		 */
		public int getCode()
		{
			return getID();
		}

		public static final Priority LOW = new Priority( 0 );
		public static final Priority NORMAL = new Priority( 1 );
		public static final Priority HIGH = new Priority( 2 );
		
		public static final Priority[] ALL = { LOW, NORMAL, HIGH };

		/**
		 * Finds a Priority object that is the one that is preferred instead of
		 * the specified EnumeratedValue object. 
		 * 
		 * @param value an EnumeratedValue having the getParentProperty() value
		 * of PriorityProperty.
		 * @return a Priority having the same identifier and string as the
		 * value parameter. If there is such Priority in ALL array then
		 * that is returned and the string of value parameter is copied into 
		 * the string in Priority object.
		 */
		public static Priority fromValue( EnumeratedValue value )
		{
			if( value != null && value.getParentProperty() instanceof Type.PriorityProperty )
			{
				int nLen = Priority.ALL.length;
				for (int iValue = 0; iValue < nLen; iValue++)
				{
					// Same rule as Status.fromValue: a match needs the same ID and the same
					// server. The shared LOW, NORMAL or HIGH constant then takes on the value's
					// copied data.
					if( Priority.ALL[iValue].getID() == value.getCode() && sameServer(Priority.ALL[iValue], value) )
					{
						// If the displayed string is different from the one in the Priority.ALL[i]
						// then use the one in value.
						value.copyInto( Priority.ALL[iValue] );
						return Priority.ALL[iValue];
					}
				}
			}
			
			// A Priority that matches no shared constant is created fresh and keeps the value's
			// data. It equals a constant only if the IDs match.
			if( value != null && value.getParentProperty() instanceof Type.PriorityProperty )
			{
				// There is no stored Priority for this state so create a new Priority object.
				int id = value.getCode(); 
				Priority status = new Priority( id );
				value.copyInto( status );
				return status;
			}
			
			return null;
		}
		
		public static Priority fromID( int id )
		{
			int nLen = Priority.ALL.length;
			for (int iValue = 0; iValue < nLen; iValue++)
			{
				if( Priority.ALL[iValue].getID() == id )
					return Priority.ALL[iValue];
			}
			return null;
		}
		
		public boolean equals( Object obj )
		{
			if (this == obj)
				return true;
			if (obj instanceof Priority)
				return m_id == ((Priority)obj).m_id;
			return false;
		}

		public int hashCode()
		{
			return m_id;
		}
}
	
	public final static class TopicType extends EnumeratedValue
	{
		/**
		 * Kept fixed so serialized TopicType values stay readable.
		 */
		private static final long serialVersionUID = -6922365828214658636L;

		private TopicType( int id )
		{
			m_id = id;
		}

		private final int m_id;

		/**
		 * Returns the identifier of this enumerated value.
		 */
		public int getID()
		{
			return m_id;
		}
		
		/**
		 * Returns the identifier of this enumerated value.
		 * This method overrides EnumeratedValue.getCode().
		 */
		public int getCode()
		{
			return getID();
		}

		public static final TopicType TOPIC = new TopicType( 0 );
		public static final TopicType RESPONSE = new TopicType( 1 );
		
		public static final TopicType[] ALL = { TOPIC, RESPONSE };

		/**
		 * Returns server-independent TopicType object corresponding to the given
		 * id or null if there is no such object.
		 */
		public static TopicType fromID( int id )
		{
			int nLen = TopicType.ALL.length;
			for (int iValue = 0; iValue < nLen; iValue++)
			{
				if( TopicType.ALL[iValue].getID() == id )
					return TopicType.ALL[iValue];
			}
			return null;
		}
		
		/**
		 * Finds a TopicType object that is the one that is preferred instead of
		 * the specified EnumeratedValue object. 
		 * 
		 * @param value an EnumeratedValue having the getParentProperty() value
		 * of TopicTypeProperty.
		 * @return a TopicType having the same identifier and string as the
		 * value parameter. If there is such TopicType in ALL array then
		 * that is returned and the string of value parameter is copied into 
		 * the string in TopicType object.
		 */
		public static TopicType fromValue( EnumeratedValue value )
		{
			if( value != null && value.getParentProperty() instanceof Type.TopicTypeProperty )
			{
				int nLen = TopicType.ALL.length;
				for (int iValue = 0; iValue < nLen; iValue++)
				{
					// Same rule as Status.fromValue. A match mutates the shared TOPIC or RESPONSE
					// constant through copyInto.
					if( TopicType.ALL[iValue].getID() == value.getCode() && sameServer(TopicType.ALL[iValue], value) )
					{
						// If the displayed string is different from the one in the TopicType.ALL[i]
						// then use the one in value.
						value.copyInto( TopicType.ALL[iValue] );
						return TopicType.ALL[iValue];
					}
				}
			}
			
			// Falls back to a fresh TopicType built from the value's code, so an unknown code
			// still yields a non-null object.
			if( value != null && value.getParentProperty() instanceof Type.TopicTypeProperty )
			{
				// There is no stored TopicType for this state so create a new TopicType object.
				int id = value.getCode(); 
				TopicType status = new TopicType( id );
				value.copyInto( status );
				return status;
			}
			
			return null;
		}
		
		public boolean equals( Object obj )
		{
			if (this == obj)
				return true;
			if (obj instanceof TopicType)
				return m_id == ((TopicType)obj).m_id;
			return false;
		}

		public int hashCode()
		{
			return m_id;
		}
}
	
	/**
	 * <b>The Topic Type.</b>
	 * <p>Supports the following public subset of the properties:
	 * <ul>
	 * <li> "CreatedTime", see {@link LiveObject.Type.CreatedTimeProperty}
	 * <li> "CreatedUserID", see {@link LiveObject.Type.CreatedByProperty}
	 * <li> "DeletedTime", see {@link LiveObject.Type.DeletedTimeProperty}
	 * <li> "DeletedUserID", see {@link LiveObject.Type.DeletedByProperty}
	 * <li> "EndModifiedTime", see {@link TrackedObject.Type.EndModifiedTimeProperty}
	 * <li> "RevisionNumber", see {@link VersionedObject.Type.RevisionNumberProperty}
	 * <li> "RevisionFlags", see {@link VersionedObject.Type.RevisionFlagsProperty}
	 * <li> "ShortComment", see {@link VersionedObject.Type.ShortCommentProperty}
	 * <li> "CommentID", see {@link VersionedObject.Type.CommentIDProperty}
	 * <li> "AttachmentCount", see {@link ViewMember.Type.AttachmentCountProperty}
	 * <li> "AttachmentIDs", see {@link ViewMember.Type.AttachmentIDsProperty}
	 * <li> "AttachmentNames", see {@link ViewMember.Type.AttachmentNamesProperty}
	 * <li> "DotNotation", see {@link ViewMember.Type.DotNotationProperty}
	 * <li> "Comment", see {@link ViewMember.Type.CommentProperty}
	 * <li> "ConfigurationTime", see {@link ViewMember.Type.ConfigurationTimeProperty}
	 * <li> "ReadOnly", see {@link ViewMember.Type.IsReadOnlyProperty}
	 * <li> "ExclusiveLocker", see {@link ViewMember.Type.ExclusiveLockerProperty}
	 * <li> "NonExclusiveLockers", see {@link ViewMember.Type.NonExclusiveLockersProperty}
	 * <li> "ShareState", see {@link ViewMember.Type.ShareStateProperty}
	 * <li> "ItemDeletedTime", see {@link ViewMember.Type.ItemDeletedTimeProperty}
	 * <li> "ItemDeletedUserID", see {@link ViewMember.Type.ItemDeletedByProperty}
	 * <li> "FlagUserList", see {@link ViewMember.Type.FlaggedByUsersProperty}
	 * <li> "ReadStatusUserList", see {@link ViewMember.Type.UnreadByUsersProperty}
	 * <li> "Status", see {@link Topic.Type.StatusProperty}
	 * <li> "ID", see {@link TypedResource.Type.IDProperty}
	 * <li> "ModifiedTime", see {@link TrackedObject.Type.ModifiedTimeProperty}
	 * <li> "ModifiedUserID", see {@link TrackedObject.Type.ModifiedByProperty}
	 * <li> "Description", see {@link LiveObject.Type.DescriptionProperty}
	 * <li> "Title", see {@link Topic.Type.TitleProperty}
	 * <li> "TopicNumber", see {@link Topic.Type.TopicNumberProperty}
	 * <li> "RecipientIDs", see {@link Topic.Type.RecipientsProperty}
	 * <li> "RecipientCount", see {@link Topic.Type.RecipientCountProperty}
	 * <li> "RecipientNames", see {@link Topic.Type.RecipientNamesProperty}
	 * <li> "Priority", see {@link Topic.Type.PriorityProperty}
	 * <li> "ParentTopicID", see {@link Topic.Type.ParentTopicIDProperty}
	 * <li> "ReadStatus", see {@link ViewMember.Type.IsUnreadProperty}
	 * <li> "Bookmark", see {@link ViewMember.Type.IsBookmarkedProperty}
	 * <li> "GlobalID", see {@link LiveObject.Type.GlobalIDProperty}
	 * <li> "ExternalID", see {@link ViewMember.Type.ExternalIDProperty}
	 * <li> "ExternalURL", see {@link ViewMember.Type.ExternalURLProperty}
	 * </ul>
	 * <p>See {@link Type.PropertyCollection PropertyCollection}
	 * for strongly typed access to all supported properties.
	 */   
	public static class Type extends TreeItem.Type
	{
		public static final String NAME = "Topic";

		/**
		 * <b>The "Title" property.</b>
		 * Property internal name "Title".
		 * @see Topic#getTitle
		 * @see Topic#setTitle
		 */
		public static final class TitleProperty extends TextProperty
		{
			public static final String NAME = "Title";

			TitleProperty( Type owner, MetaData md )
			{
				super(owner, md);
			}
		}

		/**
		 * <b>The "Status" property.</b>
		 * Property internal name "Status".
		 * @see Topic#getStatus
		 * @see Topic#setStatus
		 */
		public static final class StatusProperty extends EnumeratedProperty
		{
			public static final String NAME = "Status"; 

			// The property is constructed using resources contained in the meta data
			StatusProperty( Type owner, MetaData md )
			{
				super(owner, md);
			}

			// We override this method to make our Status class preferred instead of
			// superclass's whoch is EnumeratedValue
			protected EnumeratedValue createInstance( int id )
			{
				return Status.fromID(id);
			}

			/**
			 * Returns this property's enumerated value matching the given Status,
			 * or null if the Status is null.
			 */
			public EnumeratedValue fromValue( Status value )
			{
				// Matches by ID only, through findValue, so the Status object's display string
				// plays no part.
				return value == null ? null : findValue(value.getID());
			}
			
			/**
			 * This method is overridden so setValue() can accept a server-independent object.
			 */
			protected EnumeratedValue[] toEnumeratedValues( Object value )
			{
				// A Status is swapped for this property's own enumerated value with the same ID.
				// If the property defines no such ID, fromValue yields null and that null is
				// passed on. Any other object goes to the base class unchanged.
				if( value instanceof Status )
					value = fromValue( (Status)value );
				return super.toEnumeratedValues(value);
			}
		}

		/**
		 * <b>The "TopicNumber" property.</b> Integer property.
		 * Property internal name "TopicNumber".
		 * @see Topic#getNumber
		 */
		public static final class TopicNumberProperty extends IntegerProperty
		{
			public static final String NAME = "TopicNumber"; 
			
			TopicNumberProperty( Type owner, MetaData md )
			{
				super(owner, md);
			}
		}

		/**
		 * <b>The "RecipientIDs" property.</b> Integer array.
		 * Property internal name "RecipientIDs".
		 * @see Topic#getRecipients
		 * @see Topic#addRecipient
		 * @see Topic#removeRecipient
		 * @see Topic#getRecipientCount
		 */
		public static final class RecipientsProperty extends ObjectArrayProperty
		{
			public static final String NAME = "RecipientIDs";

			RecipientsProperty( Type owner, MetaData md )
			{
				super(owner, md);
			}
		}

		/**
		 * <b>The "RecipientCount" property.</b> Integer array count property.
		 * Property internal name "RecipientCount".
		 * @see Topic#getRecipientCount
		 */
		public static final class RecipientCountProperty extends IntegerProperty
		{
			public static final String NAME = "RecipientCount"; 
			
			RecipientCountProperty( Type owner, MetaData md )
			{
				super(owner, md);
			}
		}

		/**
		 * <b>The "RecipientNames" property.</b> Text property.
		 * Property internal name "RecipientNames".
		 */
		public static final class RecipientNamesProperty extends TextProperty
		{
			public static final String NAME = "RecipientNames"; 
			
			RecipientNamesProperty( Type owner, MetaData md )
			{
				super(owner, md);
			}
		}
		
		/**
		 * <b>The "Priority" property.</b>
		 * Property internal name "Priority".
		 * @see Topic#setPriority
		 * @see Topic#getPriority
		 */
		public static final class PriorityProperty extends EnumeratedProperty
		{
			public static final String NAME = "Priority"; 
			
			// The property is constructed using resources contained in the meta data
			PriorityProperty( Type owner, MetaData md )
			{
				super(owner, md);
			}

			// We override this method to make our Priority class preferred instead of
			// superclass's whoch is EnumeratedValue
			protected EnumeratedValue createInstance( int id )
			{
				return Priority.fromID(id);
			}

			/**
			 * Returns this property's enumerated value matching the given Priority,
			 * or null if the Priority is null.
			 */
			public EnumeratedValue fromValue( Priority value )
			{
				return value == null ? null : findValue(value.getID());
			}
			
			/**
			 * This method is overridden so setValue() can accept a server-independent object.
			 */
			protected EnumeratedValue[] toEnumeratedValues( Object value )
			{
				// Converts a Priority to this property's matching enumerated value before the base
				// conversion, the same way StatusProperty does for Status.
				if( value instanceof Priority )
					value = fromValue( (Priority)value );
				return super.toEnumeratedValues(value);
			}
		}
		
		/**
		 * The ParentTopicID property.
		 * 
		 * @see Topic#getParentTopic
		 */
		public static final class ParentTopicIDProperty extends IntegerProperty
		{
			public static final String NAME = "ParentTopicID";

			ParentTopicIDProperty( Type owner, MetaData md )
			{
				super(owner, md);
			}
		}
		
		/**
		 * The ChildrenCount property shows how many children the topic has.
		 * The value is calculated from the topic's children.
		 * @see Topic#getChildren
		 */
		public static final class ChildrenCountProperty extends IntegerProperty
		{
			private static final int ID = 0x30F005;  // (3<<20) + 0xF005
			
			public static final String NAME = "ChildrenCount"; 
			
			ChildrenCountProperty( Type owner )
			{
				super(owner, ID, 0, NAME, NameUtils.getTranslations("TOPIC_CHILDREN_COUNT"), 1, -1, new Variant(0));
				// The count comes from getChildren(), and it is declared dependent on
				// ParentTopicID and ID. Both are looked up by internal name, so those properties
				// must be known to the owner before this runs.
				setDependentProperties( new Property[] { owner.getProperties().find("ParentTopicID"), owner.getProperties().find("ID") });
			}

			protected Object calculate( TypedResource item )
			{
				return toValue(new Integer(((Topic)item).getChildren().length));
			}
		}
		
		/**
		 * The AmIRecipient property tells if the current user is among
		 * the recipients. A topic without recipients counts as addressed
		 * to everyone.
		 * 
		 * @see Topic#amIRecipient
		 */
		public static final class AmIRecipientProperty extends BooleanProperty
		{
			private static final int ID = 0x300002;  // (3<<20) + 2   
			
			public static final String NAME = "AmIRecipient"; 
			
			private static final String TOPIC_AM_I_RECIPIENT_method = "amIRecipient";

			AmIRecipientProperty( Type owner )
			{
				super(owner, ID, 0, NAME, NameUtils.getTranslations("TOPIC_AM_I_RECIPIENT"), 12, -1,
						new Variant(0),
						new EnumeratedValue[]
							{ new EnumeratedValue(0, NameUtils.getTranslations("AM_I_RECIPIENT_NO")),
					 		  new EnumeratedValue(1, NameUtils.getTranslations("AM_I_RECIPIENT_YES"))}
				);
				// The method name registered here must equal the string that Topic.invoke compares
				// against, or the property value is never produced by this class.
				setMethod(TOPIC_AM_I_RECIPIENT_method);
				setDependentProperties(new Property[]{owner.getProperties().find("RecipientCount"), owner.getProperties().find("RecipientIDs")});
			}
		}
		
		/**
		 * The "Type" property: tells whether the item is a topic or a response.
		 */
		public final static class TopicTypeProperty extends EnumeratedProperty
		{
			private static final int ID = 0x300001;  // (3<<20) + 1   
			
			public static final String NAME = "Type"; 

			private static final String TOPIC_TYPE_method = "getTopicType";

			TopicTypeProperty( Type owner )
			{
				super(owner, ID, 0,
						NAME,
						NameUtils.getTranslations( "TOPIC_TYPE" ),
						2,
						-1,
						new Variant( 0 ),
						new EnumeratedValue[] {
								new EnumeratedValue( 0, NameUtils.getTranslations( "TOPIC_TYPE_TOPIC" ) ),
								new EnumeratedValue( 1, NameUtils.getTranslations( "TOPIC_TYPE_RESPONSE" ) ),
						}
				);
				
				// The value is computed by getTopicType, which looks only at the parent topic ID.
				// That is why ParentTopicID is the sole dependency.
				setMethod( TOPIC_TYPE_method );
				setDependentProperties( new Property[] { owner.getProperties().find("ParentTopicID") } );
			}

			// We override this method to make our TopicType class preferred instead of
			// superclass's whoch is EnumeratedValue
			protected EnumeratedValue createInstance( int id )
			{
				return TopicType.fromID(id);
			}

			/**
			 * Returns this property's enumerated value matching the given TopicType,
			 * or null if the TopicType is null.
			 */
			public EnumeratedValue fromValue( TopicType value )
			{
				return value == null ? null : findValue(value.getID());
			}
			
			/**
			 * This method is overridden so setValue() can accept a server-independent object.
			 */
			protected EnumeratedValue[] toEnumeratedValues( Object value )
			{
				// Converts a TopicType to this property's matching enumerated value, so setValue
				// can accept the shared constants.
				if( value instanceof TopicType )
					value = fromValue( (TopicType)value );
				return super.toEnumeratedValues(value);
			}
		}
		

		public static class PropertyCollection extends Item.Type.PropertyCollection
		{
			// The following constants provide all currently defined property references
			public final LiveObject.Type.CreatedTimeProperty CREATED_TIME = (LiveObject.Type.CreatedTimeProperty)find("CreatedTime");
			public final LiveObject.Type.CreatedByProperty CREATED_BY = (LiveObject.Type.CreatedByProperty)find("CreatedUserID");
			public final LiveObject.Type.DeletedTimeProperty DELETED_TIME = (LiveObject.Type.DeletedTimeProperty)find("DeletedTime");
			public final LiveObject.Type.DeletedByProperty DELETED_BY = (LiveObject.Type.DeletedByProperty)find("DeletedUserID");
			public final TrackedObject.Type.EndModifiedTimeProperty END_MODIFIED_TIME = (TrackedObject.Type.EndModifiedTimeProperty)find("EndModifiedTime");
			public final VersionedObject.Type.RevisionNumberProperty REVISION_NUMBER = (VersionedObject.Type.RevisionNumberProperty)find("RevisionNumber");
			public final VersionedObject.Type.RevisionFlagsProperty REVISION_FLAGS = (VersionedObject.Type.RevisionFlagsProperty)find("RevisionFlags");
			public final VersionedObject.Type.ShortCommentProperty SHORT_COMMENT = (VersionedObject.Type.ShortCommentProperty)find("ShortComment");
			public final VersionedObject.Type.CommentIDProperty COMMENT_ID = (VersionedObject.Type.CommentIDProperty)find("CommentID");
			public final ViewMember.Type.AttachmentCountProperty ATTACHMENT_COUNT = (ViewMember.Type.AttachmentCountProperty)find("AttachmentCount");
			public final ViewMember.Type.AttachmentIDsProperty ATTACHMENT_IDS = (ViewMember.Type.AttachmentIDsProperty)find("AttachmentIDs");
			public final ViewMember.Type.AttachmentNamesProperty ATTACHMENT_NAMES = (ViewMember.Type.AttachmentNamesProperty)find("AttachmentNames");
			public final ViewMember.Type.DotNotationProperty DOT_NOTATION = (ViewMember.Type.DotNotationProperty)find("DotNotation");
			public final ViewMember.Type.CommentProperty COMMENT = (ViewMember.Type.CommentProperty)find("Comment");
			public final ViewMember.Type.ConfigurationTimeProperty CONFIGURATION_TIME = (ViewMember.Type.ConfigurationTimeProperty)find("ConfigurationTime");
			public final ViewMember.Type.IsReadOnlyProperty IS_READ_ONLY = (ViewMember.Type.IsReadOnlyProperty)find("ReadOnly");
			public final ViewMember.Type.ExclusiveLockerProperty EXCLUSIVE_LOCKER = (ViewMember.Type.ExclusiveLockerProperty)find("ExclusiveLocker");
			public final ViewMember.Type.NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS = (ViewMember.Type.NonExclusiveLockersProperty)find("NonExclusiveLockers");
			public final ViewMember.Type.ShareStateProperty SHARE_STATE = (ViewMember.Type.ShareStateProperty)find("ShareState");
			public final ViewMember.Type.ItemDeletedTimeProperty ITEM_DELETED_TIME = (ViewMember.Type.ItemDeletedTimeProperty)find("ItemDeletedTime");
			public final ViewMember.Type.ItemDeletedByProperty ITEM_DELETED_BY = (ViewMember.Type.ItemDeletedByProperty)find("ItemDeletedUserID");
			public final ViewMember.Type.FlaggedByUsersProperty FLAGGED_BY_USERS = (ViewMember.Type.FlaggedByUsersProperty)find("FlagUserList");
			public final StatusProperty STATUS = (StatusProperty)find("Status");
			public final TypedResource.Type.IDProperty ID = (TypedResource.Type.IDProperty)find("ID");
			public final TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME = (TrackedObject.Type.ModifiedTimeProperty)find("ModifiedTime");
			public final TrackedObject.Type.ModifiedByProperty MODIFIED_USER_ID = (TrackedObject.Type.ModifiedByProperty)find("ModifiedUserID");
			public final TrackedObject.Type.FolderPathProperty FOLDER_PATH;
			public final Item.Type.NewRevisionCommentProperty NEW_REVISION_COMMENT;
			public final ViewMember.Type.UnreadByUsersProperty UNREAD_BY_USERS = (ViewMember.Type.UnreadByUsersProperty)find("ReadStatusUserList");
			public final LiveObject.Type.DescriptionProperty DESCRIPTION = (LiveObject.Type.DescriptionProperty)find("Description");
			public final TitleProperty TITLE = (TitleProperty)find("Title");
			public final TopicNumberProperty TOPIC_NUMBER = (TopicNumberProperty)find("TopicNumber");
			public final RecipientsProperty RECIPIENTS = (RecipientsProperty)find("RecipientIDs");
			public final RecipientCountProperty RECIPIENT_COUNT = (RecipientCountProperty)find("RecipientCount");
			public final RecipientNamesProperty RECIPIENT_NAMES = (RecipientNamesProperty)find("RecipientNames");
			public final PriorityProperty PRIORITY = (PriorityProperty)find("Priority");
			public final ParentTopicIDProperty PARENT_TOPIC_ID = (ParentTopicIDProperty)find("ParentTopicID");
			public final ChildrenCountProperty CHILDREN_COUNT;
			public final AmIRecipientProperty AM_I_RECIPIENT;
			public final TopicTypeProperty TOPIC_TYPE;
			public final ViewMember.Type.IsUnreadProperty IS_UNREAD = (ViewMember.Type.IsUnreadProperty)find("ReadStatus");
			public final ViewMember.Type.IsBookmarkedProperty IS_BOOKMARKED = (ViewMember.Type.IsBookmarkedProperty)find("Bookmark");
			public final LiveObject.Type.GlobalIDProperty GLOBAL_ID = (LiveObject.Type.GlobalIDProperty)find("GlobalID");
			public final ViewMember.Type.ExternalIDProperty EXTERNAL_ID = (ViewMember.Type.ExternalIDProperty)find("ExternalID");
			public final ViewMember.Type.ExternalURLProperty EXTERNAL_URL = (ViewMember.Type.ExternalURLProperty)find("ExternalURL");
			public final TreeItem.Type.IsLeafProperty IS_LEAF;

			/**
			 * Java runs the field initializers that call find() right after super(owner,
			 * properties) returns and before the try block below. So those fields resolve only
			 * against the server-delivered properties, and each cast relies on getProperty having
			 * built that exact class for the name. A mismatch throws ClassCastException while the
			 * collection is being built.
			 */
			protected PropertyCollection( Type owner, Property[] properties )
			{
				// The collection is opened for add() only while the client-side properties are
				// appended. The finally block restores read-only even if one of their constructors
				// throws.
				super(owner, properties);
				setReadOnly(false);
				try
				{
					// client-side properties not delivered by the server
					FOLDER_PATH = new TrackedObject.Type.FolderPathProperty(owner);
					add(FOLDER_PATH, false);
					CHILDREN_COUNT = new ChildrenCountProperty(owner);
					add(CHILDREN_COUNT, false);
					AM_I_RECIPIENT = new AmIRecipientProperty(owner);
					add(AM_I_RECIPIENT, false);
					TOPIC_TYPE = new TopicTypeProperty(owner);
					add(TOPIC_TYPE, false);
					NEW_REVISION_COMMENT = new Item.Type.NewRevisionCommentProperty(owner);
					add(NEW_REVISION_COMMENT, false);
					IS_LEAF = new TreeItem.Type.IsLeafProperty(owner);
					add(IS_LEAF, false);
				}
				finally
				{
					setReadOnly(true);
				}
			}
		}
		
		/* default displayable fields */
		com.cylavan.PropertyCollection getDefaultDisplayableProperties( )
		{
			// Only these eleven properties are shown by default, in this order, all taken from the
			// superset by name. The subset is returned read-only.
			com.cylavan.PropertyCollection superset = super.getDefaultDisplayableProperties();
			com.cylavan.PropertyCollection subset = new com.cylavan.PropertyCollection();
			subset.add(superset.find("Title"));
			subset.add(superset.find("CreatedUserID"));
			subset.add(superset.find("CreatedTime"));
			subset.add(superset.find("AttachmentCount"));
			subset.add(superset.find("ModifiedUserID"));
			subset.add(superset.find("ModifiedTime"));
			subset.add(superset.find("Description"));
			subset.add(superset.find("Priority"));
			subset.add(superset.find("Status"));
			subset.add(superset.find("RecipientIDs"));
			subset.add(superset.find("Comment"));
			subset.setReadOnly(true);
			return subset;
		}
		
		/**
		 * Topics have no assignable property.
		 */
		public Property getAssignableProperty()
		{
			return null;
		}
		
		protected Type( Server server, com.cylavan.Type.MetaData typeMetaData )
		{
			super(server, typeMetaData);
		}

		/**
		 * Returns a property instance appropriate for the given property meta data.
		 *
		 * @param propertyMetaData The meta data for which to create a property
		 * instance.
		 */
		protected Property getProperty( Property.MetaData propertyMetaData )
		{
			String propertyName = propertyMetaData.getInternalName();
			if( propertyName.equals( "CreatedTime" ) )
				return new LiveObject.Type.CreatedTimeProperty( this, propertyMetaData );
			if( propertyName.equals( "CreatedUserID" ) )
				return new LiveObject.Type.CreatedByProperty( this, propertyMetaData );
			if( propertyName.equals( "DeletedTime" ) )
				return new LiveObject.Type.DeletedTimeProperty( this, propertyMetaData );
			if( propertyName.equals( "DeletedUserID" ) )
				return new LiveObject.Type.DeletedByProperty( this, propertyMetaData );
			if( propertyName.equals( "EndModifiedTime" ) )
				return new TrackedObject.Type.EndModifiedTimeProperty( this, propertyMetaData );
			if( propertyName.equals( "RevisionNumber" ) )
				return new VersionedObject.Type.RevisionNumberProperty( this, propertyMetaData );
			if( propertyName.equals( "RevisionFlags" ) )
				return new VersionedObject.Type.RevisionFlagsProperty( this, propertyMetaData );
			if( propertyName.equals( "ShortComment" ) )
				return new VersionedObject.Type.ShortCommentProperty( this, propertyMetaData );
			if( propertyName.equals( "CommentID" ) )
				return new VersionedObject.Type.CommentIDProperty( this, propertyMetaData );
			if( propertyName.equals( "AttachmentCount" ) )
				return new ViewMember.Type.AttachmentCountProperty( this, propertyMetaData );
			if( propertyName.equals( "AttachmentIDs" ) )
				return new ViewMember.Type.AttachmentIDsProperty( this, propertyMetaData );
			if( propertyName.equals( "AttachmentNames" ) )
				return new ViewMember.Type.AttachmentNamesProperty( this, propertyMetaData );
			if( propertyName.equals( "DotNotation" ) )
				return new ViewMember.Type.DotNotationProperty( this, propertyMetaData );
			if( propertyName.equals( "Comment" ) )
				return new ViewMember.Type.CommentProperty( this, propertyMetaData );
			if( propertyName.equals( "ConfigurationTime" ) )
				return new ViewMember.Type.ConfigurationTimeProperty( this, propertyMetaData );
			if( propertyName.equals( "ReadOnly" ) )
				return new ViewMember.Type.IsReadOnlyProperty( this, propertyMetaData );
			if( propertyName.equals( "ExclusiveLocker" ) )
				return new ViewMember.Type.ExclusiveLockerProperty( this, propertyMetaData );
			if( propertyName.equals( "NonExclusiveLockers" ) )
				return new ViewMember.Type.NonExclusiveLockersProperty( this, propertyMetaData );
			if( propertyName.equals( "ShareState" ) )
				return new ViewMember.Type.ShareStateProperty( this, propertyMetaData );
			if( propertyName.equals( "ItemDeletedTime" ) )
				return new ViewMember.Type.ItemDeletedTimeProperty( this, propertyMetaData );
			if( propertyName.equals( "ItemDeletedUserID" ) )
				return new ViewMember.Type.ItemDeletedByProperty( this, propertyMetaData );
			if( propertyName.equals( "FlagUserList" ) )
				return new ViewMember.Type.FlaggedByUsersProperty( this, propertyMetaData );
			if( propertyName.equals( "ReadStatusUserList" ) )
				return new ViewMember.Type.UnreadByUsersProperty( this, propertyMetaData );
			if( propertyName.equals( StatusProperty.NAME ) )
				return new StatusProperty( this, propertyMetaData );
			if( propertyName.equals( "ID" ) )
				return new TypedResource.Type.IDProperty( this, propertyMetaData );
			if( propertyName.equals( "ModifiedTime" ) )
				return new TrackedObject.Type.ModifiedTimeProperty( this, propertyMetaData );
			if( propertyName.equals( "ModifiedUserID" ) )
				return new TrackedObject.Type.ModifiedByProperty( this, propertyMetaData );
			if( propertyName.equals( "Description" ) )
				return new LiveObject.Type.DescriptionProperty( this, propertyMetaData );
			if( propertyName.equals( TitleProperty.NAME ) )
				return new TitleProperty( this, propertyMetaData );
			if( propertyName.equals( TopicNumberProperty.NAME ) )
				return new TopicNumberProperty( this, propertyMetaData );
			if( propertyName.equals( RecipientsProperty.NAME ) )
				return new RecipientsProperty( this, propertyMetaData );
			if( propertyName.equals( RecipientCountProperty.NAME ) )
				return new RecipientCountProperty( this, propertyMetaData );
			if( propertyName.equals( RecipientNamesProperty.NAME ) )
				return new RecipientNamesProperty( this, propertyMetaData );
			if( propertyName.equals( PriorityProperty.NAME ) )
				return new PriorityProperty( this, propertyMetaData );
			if( propertyName.equals( ParentTopicIDProperty.NAME ) )
				return new ParentTopicIDProperty( this, propertyMetaData );
			if( propertyName.equals( "GlobalID" ) )
				return new LiveObject.Type.GlobalIDProperty( this, propertyMetaData );
			if( propertyName.equals( "ExternalID" ) )
				return new ViewMember.Type.ExternalIDProperty( this, propertyMetaData );
			if( propertyName.equals( "ExternalURL" ) )
				return new ViewMember.Type.ExternalURLProperty( this, propertyMetaData );
			return super.getProperty( propertyMetaData );
		}


		/**
		 * Makes the type's collection the strongly typed one, which getProperties() casts to.
		 */
		protected com.cylavan.PropertyCollection newPropertyCollection( Property[] properties )
		{
			return new PropertyCollection( this, properties );
		}
	}

	/**
	 * Returns the strongly typed property collection of the topic type.
	 */
	public Type.PropertyCollection getProperties()
	{
		// The cast holds because newPropertyCollection always builds a Type.PropertyCollection.
		return (Type.PropertyCollection)getType().getProperties();
	}

	/**
	 * Constructs an empty topic in the given view.
	 * @param server an owner of the object.
	 * @param view the view of the object.
	 */
	Topic( Server server, View view )
	{
		super(Topic.Type.NAME, server, view); 
	}
	
	/**
	 * Constructs a topic with the given identifier.
	 * @param server an owner of the object.
	 * @param view the view of the object.
	 * @param id the resource identifier.
	 */
	Topic( Server server, View view, int id )
	{
		super(Topic.Type.NAME, server, view, id);
	}
	
	protected Object invoke( String methodName ) throws IOException
	{
		// Dispatches the computed properties by their registered method names and boxes the
		// results. Any other name goes to the base class.
		if( Topic.Type.TopicTypeProperty.TOPIC_TYPE_method.equals( methodName ) )
			return new Integer( getTopicType() );		
		if( Topic.Type.AmIRecipientProperty.TOPIC_AM_I_RECIPIENT_method.equals( methodName ) )
			return new Boolean( amIRecipient() );
		
		return super.invoke( methodName );
	}

	public static Topic create( Folder parentFolder )
	{
		// The item is built through the server's Topic type, and the result is cast to Topic.
		return (Topic)parentFolder.getServer().getTypes().TOPIC.createItem( parentFolder );
	}
	
	/**
	 * Transforms user identifiers into User objects by looking them up
	 * in the server's user cache.
 	 */
	private User[] toUserObjectArray( int[] values )
	{
		// The result has the same length and order as the IDs.
		User[] array = new User[values.length];
		for( int iItem = 0; iItem < values.length; iItem++ )
			array[iItem] = getProject().getServer().findCachedUser(values[iItem]);

		return array;
	}

	/**
	 * Constructs a new top-level topic in the given folder.
 	 */
	Topic( Folder folder )
	{
		super(Topic.Type.NAME, folder.getProject().getServer(), folder.getView());
		setParentFolder( folder );
		// A parent ID of -1 marks a top-level topic, so getTopicType reports TOPIC for it.
		setParentID(-1);
	}
	
	/** 
	 * Copy constructor.
 	 */
 	public Topic( Topic object )
 	{
 		super(object);
 	}
 	
	/**
	 * Gets the item ID of the parent topic.
	 * @return the parent topic or -1 if this topic is not a Response.
	 * @see TreeItem#getParentID
	 */
	public int getParentTopic()
	{
		return super.getParentID();
	}
	
	/**
	 * Override to use our own property to store parent ID.
	 */
	Property getObjectIDProperty()
	{
		return getProperties().PARENT_TOPIC_ID;
	}
	
	/**
	 * Gets the title of the topic.
	 */
	public String getTitle()
	{
		return (String)getCachedValue( Type.TitleProperty.NAME );
	}
	
	/**
	 * Sets the title of the topic.
	 */
	public void setTitle( String value )
	{
		setValue( getProperties().TITLE, value );
	}
	
	/**
	 * Gets the text of the topic.
	 */
	public String getText()
	{
		return (String)getCachedValue( "Description" );
	}
	
	/**
	 * Sets the text of the topic.
	 */
	public void setText( String value )
	{
		setValue( getProperties().DESCRIPTION, value );
	}
	
	/**
	 * Gets the number for the topic.
	 */
	public int getNumber()
	{
		return getIntegerValue( getProperties().TOPIC_NUMBER );
	}

	/**
	 * Get the priority of the topic.
	 */
	public Priority getPriority()
	{
		// With no stored value, fromValue receives null and this method returns null.
		EnumeratedValue[] values = getEnumeratedValues( getProperties().PRIORITY );
		return Priority.fromValue( values.length == 0 ? null : values[0] );
	}
	
	/**
	 * Sets the priority of the topic.
	 */
	public void setPriority( Priority priority )
	{
		// The Priority is passed as is; PriorityProperty.toEnumeratedValues maps it to the
		// property's own value by ID.
		setValue( getProperties().PRIORITY, priority );
	}

	/**
	 * Gets the status of the topic.
	 */
	public Status getStatus()
	{
		// With no stored value, this returns null rather than a default Status.
		EnumeratedValue[] values = getEnumeratedValues( getProperties().STATUS );
		return Status.fromValue( values.length == 0 ? null : values[0] );
	}

	/**
	 * Sets the status of the topic.
	 */
	public void setStatus( Status value )
	{
		setValue( getProperties().STATUS, value );
	}
	
	/**
	 * Overrides base method to keep Recipients and RecipientCount in synchronize.
	 */
	public Object setValue( Property property, Object value ) throws NoSuchPropertyException, ClassCastException
	{
		// A null property is rejected before anything is written.
		if( property == null )
			throw new IllegalArgumentException();
		
		// If we change recipients then we need to update the count as well.
		if( property instanceof Type.RecipientsProperty )
		{
			if( value != null )
			{
				if( value instanceof int[] )
					super.setValue( getProperties().RECIPIENT_COUNT, new Integer(((int[])value).length) );
				else if( value instanceof Object[] )
					super.setValue( getProperties().RECIPIENT_COUNT, new Integer(((Object[])value).length) );
			}
			return super.setValue( property, value );
		}
		
		return super.setValue( property, value );
	}

	/**
	 * Gets the number of recipients of the topic.
	 * An empty user list (no recipients) implies everyone within the parent view.
	 */
	public int getRecipientCount()
	{
		return getIntegerValue( getProperties().RECIPIENT_COUNT );
	}

	/**
	 * Gets the recipients of the topic.
	 * An empty user list (no recipients) implies everyone within the parent view.
	 */
	public User[] getRecipients()
	{
	    // The count and the ID array are read together. toUserObjectArray then maps each ID
	    // through the server's user cache in the same order.
	    return toUserObjectArray( getIntegerArrayValue( getProperties().RECIPIENT_COUNT, getProperties().RECIPIENTS ) );
	}
	
	/**
	 * Adds a recipient of the topic.
	 */
	public void addRecipient( User user )
	{
		// A null user is passed on as ID -1.
		int userID = (user == null) ? -1 : user.getID();
		addToIntegerArray( getProperties().RECIPIENT_COUNT, getProperties().RECIPIENTS, userID );
	}

	/**
	 * Removes a recipient of the topic.
	 */
	public void removeRecipient( User user )
	{
		// A null user is passed on as ID -1, the same as in addRecipient.
		int userID = (user == null) ? -1 : user.getID();
		removeFromIntegerArray( getProperties().RECIPIENT_COUNT, getProperties().RECIPIENTS, userID );
	}
	
	int getTopicType()
	{
		// A parent ID of -1 means a top-level topic, which gives code 0. Any other parent gives
		// RESPONSE, code 1.
		return ((getParentTopic() == -1) ? TopicType.TOPIC : TopicType.RESPONSE).getCode();
	}
	
	/**
	 * Tells if the current user is among the recipients.
	 * A topic without recipients counts as addressed to everyone.
	 */
	public boolean amIRecipient()
	{
		User[] recipients = getRecipients();
		// An empty recipient list means the topic is for everyone, so the current user is never
		// looked up.
		if( recipients.length == 0 )
			return true;	// no recipients -> for everyone

		// Recipients are compared with the session user by numeric ID only.
		int iUserID = getProject().getServer().getSession().getUserID();
		for( int iUser = 0; iUser < recipients.length; iUser++ )
		{
			if( recipients[iUser].getID() == iUserID )
				return true;
		}
		return false;
	}

	
	/**
	 * Returns the topic title string.
	 */
	public String toString() { return getTitle(); }
	
	/******************************************** WebCacheTopic ******************************************/
	
	
	/**
	 * Web-cache proxy of a topic.
	 */
	public static class WebCacheTopic extends TreeItem.WebCacheTreeItem
	{
		/* constructor to base this wrapper on the live object */
		WebCacheTopic( ArtifactCacheManager.Context context, Topic typedResource )
		{
			super(context, typedResource);
		}
		
		/**
		 * @see com.cylavan.TreeItem.WebCacheTreeItem#create(com.cylavan.ArtifactCacheManager.Context, com.cylavan.Folder.WebCacheFolder, com.cylavan.TreeItem.Type.WebCacheTreeItemType)
		 */
		static public WebCacheTopic create( ArtifactCacheManager.Context ctx, Folder.WebCacheFolder parent )
		{
			// The Topic type is found by its NAME and must be a WebCacheTreeItemType, or the cast
			// fails.
			TreeItem.Type.WebCacheTreeItemType topicType = (TreeItem.Type.WebCacheTreeItemType)ctx.getServer().findType( Topic.Type.NAME );
			return (WebCacheTopic)TreeItem.WebCacheTreeItem.create( ctx, parent, topicType );
		}
		
		static public WebCacheTopic create( ArtifactCacheManager.Context ctx, WebCacheTopic clone )
		{
			return (WebCacheTopic)TreeItem.WebCacheTreeItem.create( ctx, clone );
		}
		
		/** Gets the title of the topic. */
		public String getTitle() { return ((Topic)m_liveObject).getTitle(); }
		
		/** Sets the title of the topic. */
		public void setTitle( String value ) { super.setValue( Topic.Type.TitleProperty.NAME, value ); }
		
		/** Gets the text of the topic. */
		public String getText() { return ((Topic)m_liveObject).getText(); }
		
		/** Sets the text of the topic. */
		public void setText( String value ) { super.setValue( "Description", value ); }
		
		/** Gets the number for the topic. */
		public int getNumber() { return ((Topic)m_liveObject).getNumber(); }

		/** Get the priority of the topic. */
		public Priority getPriority() { return ((Topic)m_liveObject).getPriority(); }
		
		/** Sets the priority of the topic. */
		public void setPriority( Priority priority ) { super.setValue( Topic.Type.PriorityProperty.NAME, priority ); }
		
		/** Gets the status of the topic. */
		public Status getStatus() { return ((Topic)m_liveObject).getStatus(); }
		
		/** Sets the status of the topic. */
		public void setStatus( Status value ) { super.setValue( Topic.Type.StatusProperty.NAME, value ); }
		
		/**
		 * Gets the recipients of the topic.
		 * An empty user list (no recipients) implies everyone within the parent view.
		 */
		public User.WebCacheUser[] getRecipients()
		{
			// get the live version of the recipient list
		    User[] recipients = ((Topic)m_liveObject).getRecipients();
		    // generate list of web-cache versions of those users
		    User.WebCacheUser[] result = new User.WebCacheUser[recipients.length];
		    // Each live user is turned into a proxy in the same context, and the result keeps the
		    // recipients' order.
		    for( int iItem = 0; iItem < recipients.length; iItem++ )
		    	result[iItem] = (User.WebCacheUser)recipients[iItem].getProxy( m_cntxt );
		    return result;
		}
		
		/**
		 * Adds a recipient of the topic.
		 */
		public void addRecipient( User.WebCacheUser value )
		{
			// A null user is ignored. Otherwise the proxy is made writable before the live topic
			// changes.
			if( value != null )
			{
				makeWritable();
				((Topic)m_liveObject).addRecipient( (User)value.m_liveObject );
			}
		}
	
		/**
		 * Removes a recipient of the topic.
		 */
		public void removeRecipient( User.WebCacheUser value )
		{
			// A null user is ignored, as in addRecipient. makeWritable runs before the live topic
			// is changed.
			if( value != null )
			{
				makeWritable();
				((Topic)m_liveObject).removeRecipient( (User)value.m_liveObject );
			}
		}
	}
	
	/* return the client-side access proxy for this object type */
	LiveObject.WebCacheLiveObject getProxy( ArtifactCacheManager.Context ctx ) { return new WebCacheTopic( ctx, this ); }
	
}
