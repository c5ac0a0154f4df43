package com.cylavan;
import java.util.Vector;

public class Task extends TreeItem
{
	public final static class LifeCycleType extends EnumeratedValue
	{
		private static final long serialVersionUID = -2044336123226323961L;

		private LifeCycleType(int id)
		{
			this.m_id = id;
		}

		public int getID()
		{
			return this.m_id;
		}

		public int getCode()
		{
			return getID();
		}

		/**
		 * The ID of each constant is also its code, so getCode and getID always agree.
		 */
		public final static LifeCycleType UNKNOWN = new LifeCycleType(0);

		public final static LifeCycleType DEVELOPMENT = new LifeCycleType(1);

		public final static LifeCycleType QA = new LifeCycleType(2);

		public final static LifeCycleType DOCUMENTATION = new LifeCycleType(3);

		public final static LifeCycleType[] ALL = { UNKNOWN, DEVELOPMENT, QA,
			DOCUMENTATION };

		/**
		 * Maps a server value to a LifeCycleType only when it belongs to
		 * Task.Type.LifeCycleTypeProperty; any other parent property, or null, yields null. A
		 * predefined constant is returned only when both its ID and its server match. Otherwise a
		 * fresh instance is built with the value's code, so codes beyond 0..3 still round-trip.
		 */
		public static LifeCycleType fromValue(EnumeratedValue value)
		{
			if (null != value && value.getParentProperty() instanceof Task.Type.LifeCycleTypeProperty)
			{
				for (int i = 0; i < ALL.length; i++)
				{
					if (ALL[i].getID() == value.getCode() && EnumeratedValue.sameServer(ALL[i], value))
					{
						// The shared static constant is overwritten in place with the value's
						// data. Every holder of ALL[i] therefore sees the most recent copy.
						value.copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}

			// Reached when no constant matched, either because the code is unknown or because the
			// server differs. The caller gets a private instance, so the shared constants stay
			// untouched in that case.
			if (null != value && value.getParentProperty() instanceof Task.Type.LifeCycleTypeProperty)
			{
				LifeCycleType lctype = new LifeCycleType(value.getCode());
				value.copyInto(lctype);
				return lctype;
			}

			return null;
		}

		/**
		 * Equality and hashCode use only m_id and ignore the server. Two instances from different
		 * servers with the same ID therefore compare equal and hash alike.
		 */
		public boolean equals(Object value)
		{
			if (this == value)
				return true;
			if (value instanceof LifeCycleType)
				return m_id == ((LifeCycleType) value).m_id;
			return false;
		}

		/**
		 * Only IDs 0 to 3 resolve. Any other ID returns null rather than a new instance, unlike
		 * fromValue.
		 */
		public static LifeCycleType fromID(int id)
		{
			for (int i = 0; i < ALL.length; i++)
			{
				if (ALL[i].getID() == id)
					return ALL[i];
			}

			return null;
		}

		public int hashCode()
		{
			return m_id;
		}

		private final int m_id;
	}

	public static class Type extends com.cylavan.TreeItem.Type
	{
		public static final class EstimatedFinishProperty extends DateProperty
		{
			public static final String NAME = "StTaskEstimatedFinish";

			EstimatedFinishProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class PercentCompleteProperty extends IntegerProperty
		{
			public static final String NAME = "StTaskPercentComplete";

			PercentCompleteProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class EstimatedHoursProperty extends TimeSpanProperty
		{
			public static final String NAME = "StTaskEstimatedHours";

			EstimatedHoursProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class StatusProperty extends EnumeratedProperty
		{
			public static final String NAME = "StTaskStatus";

			StatusProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}

			protected EnumeratedValue createInstance(int code)
			{
				return Status.fromID(code);
			}

			/**
			 * Resolves a Status to this property's own enumerated value by ID, so the returned
			 * object belongs to this server's property. A null Status gives null.
			 */
			public EnumeratedValue fromValue(Status value)
			{
				if (value == null)
					return null;

				return findValue(value.getID());
			}

			/**
			 * Status arguments are converted to this property's values before the base conversion
			 * runs. Other objects pass through unchanged.
			 */
			protected EnumeratedValue[] toEnumeratedValues(Object val)
			{
				if (val instanceof Status)
					val = fromValue((Status) val);

				return super.toEnumeratedValues(val);
			}

			/**
			 * Before 12.0 this property always acts as the status property. On later servers the
			 * base class decides.
			 */
			public boolean isStatusProperty()
			{
				if (!getType().getServer().getSupportedFeatures()
					.supportsReleaseTwelveZeroFeatures())
				{
					return true;
				}

				return super.isStatusProperty();
			}
		}

		public static final class ResourcesProperty extends ObjectArrayProperty
		{
			public static final String NAME = "StTaskResourceIDs";

			ResourcesProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class NameProperty extends TextProperty
		{
			public static final String NAME = "StTaskName";

			NameProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class OriginProperty extends EnumeratedProperty
		{
			public static final String NAME = "StTaskOrigin";

			OriginProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}

			/**
			 * Unlike Status, each code gets a new Origin instance, so any code the server sends
			 * can be represented.
			 */
			protected EnumeratedValue createInstance(int code)
			{
				return new Task.Origin(code);
			}

			/**
			 * Same mapping as for Status: an Origin is looked up by ID among this property's
			 * values, and null stays null.
			 */
			public EnumeratedValue fromValue(Origin value)
			{
				if (value == null)
					return null;

				return findValue(value.getID());
			}

			protected EnumeratedValue[] toEnumeratedValues(Object val)
			{
				if (val instanceof Origin)
					val = fromValue((Origin) val);

				return super.toEnumeratedValues(val);
			}
		}

		public static final class ActualHoursProperty extends TimeSpanProperty
		{
			public static final String NAME = "StTaskActualHours";

			ActualHoursProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class EstimatedStartProperty extends DateProperty
		{
			public static final String NAME = "StTaskEstimatedStart";

			EstimatedStartProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class ConstraintDateProperty extends DateTimeProperty
		{
			public static final String NAME = "StTaskConstraintDate";

			ConstraintDateProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class NumberProperty extends IntegerProperty
		{
			public static final String NAME = "StTaskNumber";

			NumberProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class AttentionNotesProperty extends TextProperty
		{
			public static final String NAME = "StTaskAttentionNotes";

			AttentionNotesProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class WBSCodeProperty extends TextProperty
		{
			public static final String NAME = "StTaskWBSCode";

			WBSCodeProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class MilestoneProperty extends BooleanProperty
		{
			public static final String NAME = "StTaskMilestone";

			MilestoneProperty(Task.Type parent, Property.MetaData metaData)
			{
				// The metadata goes through fixup before the base constructor, unlike the sibling
				// property classes.
				super(parent, fixup(metaData));
			}
		}

		public static final class MSProjectFileNameProperty extends TextProperty
		{
			public static final String NAME = "StTaskMSProjectFileName";

			MSProjectFileNameProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class ResponsibilityProperty extends ObjectProperty
		{
			public static final String NAME = "StTaskResponsibility";

			ResponsibilityProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class NotesProperty extends TextProperty
		{
			public static final String NAME = "StTaskNotes";

			NotesProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		static public final String NAME = "Task";

		/**
		 * Responsibility is the property used for assignment.
		 */
		public Property getAssignableProperty()
		{
			return super.getProperties().find(ResponsibilityProperty.NAME);
		}

		/**
		 * On 12.0 and later servers the base type supplies the status property, not StTaskStatus.
		 */
		public EnumeratedProperty getStatusProperty()
		{
			if (!getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
			{
				// Servers before 12.0 represent the status by StTaskStatus
				Property property = (Property) super.getProperties().find(StatusProperty.NAME);
				return (EnumeratedProperty) property;
			}

			return super.getStatusProperty();
		}

		/**
		 * The literal name must match the "StTaskPriority" entry in getProperty.
		 */
		public Property getPriorityProperty()
		{
			return super.getProperties().find("StTaskPriority");
		}

		/**
		 * The literal name must match the "StTaskType" entry in getProperty.
		 */
		public Property getSubTypeProperty()
		{
			return super.getProperties().find("StTaskType");
		}

		/**
		 * The description maps to StTaskNotes, not StTaskDescription.
		 */
		public TextProperty getDescriptionProperty()
		{
			return (TextProperty) super.getProperties().find(NotesProperty.NAME);
		}

		/**
		 * The summary maps to StTaskName.
		 */
		public TextProperty getSummaryProperty()
		{
			return (TextProperty) super.getProperties().find(NameProperty.NAME);
		}

		protected Type(Server server, com.cylavan.Type.MetaData metaData)
		{
			super(server, metaData);
		}

		/**
		 * The collection is bound to this type, so lookups through getProperties use Task's
		 * property set.
		 */
		protected com.cylavan.PropertyCollection newPropertyCollection(Property[] them)
		{
			return new Task.Type.PropertyCollection(this, them);
		}

		/**
		 * Maps a server internal name to its typed property class. Each string must match the
		 * server name exactly, including "StTaskLifecyleType". A name not listed here falls
		 * through to the base type, so it is still created, just without a Task-specific class.
		 */
		protected Property getProperty(Property.MetaData metaData)
		{
			String name = metaData.getInternalName();
			if (name.equals("CreatedTime"))
				return new com.cylavan.LiveObject.Type.CreatedTimeProperty(this, metaData);
			if (name.equals("CreatedUserID"))
				return new com.cylavan.LiveObject.Type.CreatedByProperty(this, metaData);
			if (name.equals("DeletedTime"))
				return new com.cylavan.LiveObject.Type.DeletedTimeProperty(this, metaData);
			if (name.equals("DeletedUserID"))
				return new com.cylavan.LiveObject.Type.DeletedByProperty(this, metaData);
			if (name.equals("EndModifiedTime"))
				return new com.cylavan.TrackedObject.Type.EndModifiedTimeProperty(this, metaData);
			if (name.equals("RevisionNumber"))
				return new com.cylavan.VersionedObject.Type.RevisionNumberProperty(this,
					metaData);
			if (name.equals("RevisionFlags"))
				return new com.cylavan.VersionedObject.Type.RevisionFlagsProperty(this, metaData);
			if (name.equals("ShortComment"))
				return new com.cylavan.VersionedObject.Type.ShortCommentProperty(this, metaData);
			if (name.equals("CommentID"))
				return new com.cylavan.VersionedObject.Type.CommentIDProperty(this, metaData);
			if (name.equals("AttachmentCount"))
				return new com.cylavan.ViewMember.Type.AttachmentCountProperty(this, metaData);
			if (name.equals("AttachmentIDs"))
				return new com.cylavan.ViewMember.Type.AttachmentIDsProperty(this, metaData);
			if (name.equals("AttachmentNames"))
				return new com.cylavan.ViewMember.Type.AttachmentNamesProperty(this, metaData);
			if (name.equals("DotNotation"))
				return new com.cylavan.ViewMember.Type.DotNotationProperty(this, metaData);
			if (name.equals("Comment"))
				return new com.cylavan.ViewMember.Type.CommentProperty(this, metaData);
			if (name.equals("ConfigurationTime"))
				return new com.cylavan.ViewMember.Type.ConfigurationTimeProperty(this, metaData);
			if (name.equals("ReadOnly"))
				return new com.cylavan.ViewMember.Type.IsReadOnlyProperty(this, metaData);
			if (name.equals("ExclusiveLocker"))
				return new com.cylavan.ViewMember.Type.ExclusiveLockerProperty(this, metaData);
			if (name.equals("NonExclusiveLockers"))
				return new com.cylavan.ViewMember.Type.NonExclusiveLockersProperty(this, metaData);
			if (name.equals("ShareState"))
				return new com.cylavan.ViewMember.Type.ShareStateProperty(this, metaData);
			if (name.equals("ItemDeletedTime"))
				return new com.cylavan.ViewMember.Type.ItemDeletedTimeProperty(this, metaData);
			if (name.equals("ItemDeletedUserID"))
				return new com.cylavan.ViewMember.Type.ItemDeletedByProperty(this, metaData);
			if (name.equals("FlagUserList"))
				return new com.cylavan.ViewMember.Type.FlaggedByUsersProperty(this, metaData);
			if (name.equals("ReadStatusUserList"))
				return new com.cylavan.ViewMember.Type.UnreadByUsersProperty(this, metaData);
			if (name.equals(EstimatedFinishProperty.NAME))
				return new EstimatedFinishProperty(this, metaData);
			if (name.equals(PercentCompleteProperty.NAME))
				return new PercentCompleteProperty(this, metaData);
			if (name.equals(EstimatedHoursProperty.NAME))
				return new EstimatedHoursProperty(this, metaData);
			if (name.equals(StatusProperty.NAME))
				return new StatusProperty(this, metaData);
			if (name.equals(ResourcesProperty.NAME))
				return new ResourcesProperty(this, metaData);
			if (name.equals(NameProperty.NAME))
				return new NameProperty(this, metaData);
			if (name.equals(OriginProperty.NAME))
				return new OriginProperty(this, metaData);
			if (name.equals(ActualHoursProperty.NAME))
				return new ActualHoursProperty(this, metaData);
			if (name.equals(EstimatedStartProperty.NAME))
				return new EstimatedStartProperty(this, metaData);
			if (name.equals(NotesProperty.NAME))
				return new NotesProperty(this, metaData);
			if (name.equals(ConstraintDateProperty.NAME))
				return new ConstraintDateProperty(this, metaData);
			if (name.equals(NumberProperty.NAME))
				return new NumberProperty(this, metaData);
			if (name.equals(AttentionNotesProperty.NAME))
				return new AttentionNotesProperty(this, metaData);
			if (name.equals(WBSCodeProperty.NAME))
				return new WBSCodeProperty(this, metaData);
			if (name.equals(MilestoneProperty.NAME))
				return new MilestoneProperty(this, metaData);
			if (name.equals(MSProjectFileNameProperty.NAME))
				return new MSProjectFileNameProperty(this, metaData);
			if (name.equals(ResponsibilityProperty.NAME))
				return new ResponsibilityProperty(this, metaData);
			if (name.equals("StTaskConstraintType"))
				return new ConstraintProperty(this, metaData);
			if (name.equals("StTaskEstimatedHoursVariance"))
				return new EstimatedHoursVarianceProperty(this, metaData);
			if (name.equals("StTaskProcessUsage"))
				return new ProcessUsageProperty(this, metaData);
			if (name.equals("StTaskType"))
				return new TaskTypeProperty(this, metaData);
			if (name.equals("StTaskEstimatedStartVariance"))
				return new EstimatedStartVarianceProperty(this, metaData);
			if (name.equals("StTaskActualStart"))
				return new ActualStartProperty(this, metaData);
			if (name.equals("StTaskGUID"))
				return new GUIDProperty(this, metaData);
			if (name.equals("StTaskNeedsAttention"))
				return new NeedsAttentionProperty(this, metaData);
			if (name.equals("StTaskActualFinish"))
				return new ActualFinishProperty(this, metaData);
			if (name.equals("StWorkDependencyLastUpdate"))
				return new WorkDependencyLastUpdateProperty(this, metaData);
			if (name.equals("WorkRecCount"))
				return new WorkRecordCountProperty(this, metaData);
			if (name.equals("StTaskResourceCount"))
				return new ResourceCountProperty(this, metaData);
			if (name.equals("StTaskPriority"))
				return new PriorityProperty(this, metaData);
			if (name.equals("StTaskParentID"))
				return new ParentTaskIDProperty(this, metaData);
			if (name.equals("StTaskMSProjectLastUpdate"))
				return new MSProjectLastUpdateProperty(this, metaData);
			if (name.equals("StTaskEstimatedFinishVariance"))
				return new EstimatedFinishVarianceProperty(this, metaData);
			if (name.equals("StTaskUniqueID"))
				return new UniqueIDProperty(this, metaData);
			if (name.equals("StTaskResourceNames"))
				return new ResourceNamesProperty(this, metaData);
			if (name.equals("StTaskDuration"))
				return new DurationProperty(this, metaData);
			if (name.equals("ID"))
				return new com.cylavan.TypedResource.Type.IDProperty(this, metaData);
			if (name.equals("ModifiedTime"))
				return new com.cylavan.TrackedObject.Type.ModifiedTimeProperty(this, metaData);
			if (name.equals("ModifiedUserID"))
				return new com.cylavan.TrackedObject.Type.ModifiedByProperty(this, metaData);
			if (name.equals("StTaskBlocked"))
				return new BlockedProperty(this, metaData);
			if (name.equals("StTaskDescription"))
				return new DescriptionProperty(this, metaData);
			if (name.equals("StTaskOrder"))
				return new OrderProperty(this, metaData);
			if (name.equals("StTaskLifecyleType"))
				return new LifeCycleTypeProperty(this, metaData);
			if (name.equals("RichDescription"))
				return new com.cylavan.TreeItem.Type.RichDescriptionProperty(this, metaData);
			if (name.equals("GlobalID"))
				return new com.cylavan.LiveObject.Type.GlobalIDProperty(this, metaData);
			if (name.equals("Team"))
				return new com.cylavan.Item.Type.TeamProperty(this, metaData);
			if (name.equals("ExternalID"))
				return new com.cylavan.ViewMember.Type.ExternalIDProperty(this, metaData);
			if (name.equals("ExternalURL"))
				return new com.cylavan.ViewMember.Type.ExternalURLProperty(this, metaData);

			// otherwise let the base type create the property
			return super.getProperty(metaData);
		}

		/**
		 * Unlike populate, refresh always reloads dependencies and work records after the base
		 * refresh, whatever property names were asked for.
		 */
		void refresh(Folder folder, final String[] propertyNames, final int typeFlags,
			boolean keepHistory)
		{
			super.refresh(folder, propertyNames, typeFlags, keepHistory);
			Task[] tasks = gather(folder, propertyNames, typeFlags);
			populateTaskDependencies(tasks);
			populateWorkRecords(tasks);
		}

		/**
		 * Dependencies and work records are loaded only for a full populate. That means
		 * propertyNames is null, or it names both "ModifiedTime" and "WorkRecCount". A list naming
		 * just one of them skips the extra loading.
		 */
		void populate(Folder folder, final String[] propertyNames, final int typeFlags)
		{
			super.populate(folder, propertyNames, typeFlags);
			boolean basePropsPopulated = false;
			boolean allPropsPopulated = false;
			if (propertyNames != null)
			{
				for (int i = 0; i < propertyNames.length; i++)
				{
					if ("ModifiedTime".equals(propertyNames[i]))
						basePropsPopulated = true;

					if ("WorkRecCount".equals(propertyNames[i]))
						allPropsPopulated = true;
				}
			}
			else
			{
				basePropsPopulated = true;
				allPropsPopulated = true;
			}

			if (basePropsPopulated && allPropsPopulated)
			{
				Task[] tasks = gather(folder, propertyNames, typeFlags);
				populateTaskDependencies(tasks);
				populateWorkRecords(tasks);
			}
		}

		/**
		 * Flattens the refs of every Task item collection in the folder into one array. On servers
		 * before 12.0 it returns an empty array, so the populate steps that follow receive no
		 * tasks.
		 */
		private Task[] gather(final Folder folder, final String[] propertyNames,
			final int typeFlags)
		{
			// Only supported for 12.0 and higher servers
			if (!folder.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
				return new Task[0];

			Vector collections = folder.getItemCollections(Task.Type.NAME, typeFlags);
			Vector results = new Vector();
			Object[] array = collections.toArray();

			for (int i = 0; i < array.length; i++)
			{
				// Each collection returned for Task.Type.NAME is expected to be an
				// Item_CacheRefCollection; any other type fails this cast.
				Item_CacheRefCollection itemCollection = (Item_CacheRefCollection) array[i];
				Object[] refs = itemCollection.getRefs();

				for (int j = 0; j < refs.length; j++)
					results.addElement(refs[j]);
			}

			// Every ref must be a Task. Copying into a Task[] throws ArrayStoreException for any
			// other element.
			return (Task[]) results.toArray(new Task[results.size()]);
		}
	}
}
