package com.cylavan;
import com.cylavan.util.GUID;

public class Task extends TreeItem {

	public static class Type extends TreeItem.Type {

		public static final class OriginProperty extends EnumeratedProperty {
			public static final String NAME = "StTaskOrigin";

			OriginProperty(Task.Type type, Property.MetaData dp) {
				super(type, dp);
			}

			/**
			 * Creates the Origin for the given ID
			 * 
			 * @param id The ID of the Enumerated Value to create
			 */
			protected com.cylavan.EnumeratedValue createInstance(int id) {
				// Builds a new Origin for every ID, whereas StatusProperty obtains its value
				// through Status.fromID.
				return new Origin(id);
			}

			/**
			 * Returns the corresponding <link>EnumeratedValue</link> for a given <link>Origin</link>
			 * object
			 * 
			 * @param value the <link>Origin</link> object to convert
			 * @return the corresponding <link>EnumeratedValue</link>
			 */
			public EnumeratedValue fromValue(Origin value) {
				// A null Origin maps to null rather than to a looked-up value.
				if (value == null) {
					return null;
				}
				return this.findValue(value.getID());
			}

			/**
			 * Override to convert from Origin to EnumeratedValue as necessary
			 */
			protected EnumeratedValue[] toEnumeratedValues(Object origIds) {
				// Lets callers pass an Origin directly. It is swapped for the matching
				// EnumeratedValue before the inherited conversion, which never sees the Origin
				// type. Any other argument passes through unchanged.
				if (origIds instanceof Origin) {
					origIds = fromValue((Origin) origIds);
				}
				return super.toEnumeratedValues(origIds);
			}
		}

		public static final class StatusProperty extends EnumeratedProperty {
			public static final String NAME = "StTaskStatus";

			StatusProperty(Task.Type type, Property.MetaData dp) {
				super(type, dp);
			}

			protected com.cylavan.EnumeratedValue createInstance(int id) {
				return Status.fromID(id);
			}

			/**
			 * Returns the corresponding <link>EnumeratedValue</link> for a given <link>Status</link>
			 * object
			 * 
			 * @param status the <link>Status</link> object to convert
			 * @return the corresponding <link>EnumeratedValue</link>
			 */
			public EnumeratedValue fromValue(Status status) {
				// A null Status maps to null rather than to a looked-up value.
				if (status == null) {
					return null;
				}
				return this.findValue(status.getID());
			}

			/**
			 * Convert from Status to EnumeratedValue as necessary
			 */
			protected EnumeratedValue[] toEnumeratedValues(Object status) {
				// Same conversion for Status. A Status object is replaced by its EnumeratedValue,
				// and any other argument is handed on as given.
				if (status instanceof Status) {
					status = fromValue((Status) status);
				}
				return super.toEnumeratedValues(status);
			}

			/**
			 * Special status filtering always applies on servers without 12.0 features; otherwise the
			 * inherited behavior is used
			 */
			public boolean isStatusProperty() {
				// Defaults to true, so servers without 12.0 features always get status filtering
				// whatever the inherited rule says.
				boolean filterStatus = true;

				// Only servers with 12.0 features defer to the inherited behavior.
				if (this.getType().getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
					filterStatus = super.isStatusProperty();
				}

				return filterStatus;
			}
		}

		public static final class ResourcesProperty extends ObjectArrayProperty {
			public static final String NAME = "StTaskResourceIDs";

			ResourcesProperty(Task.Type type, Property.MetaData dp) {
				super(type, dp);
			}
		}

		public static final class EstimatedHoursProperty extends TimeSpanProperty {
			public static final String NAME = "StTaskEstimatedHours";

			EstimatedHoursProperty(Task.Type type, Property.MetaData dp) {
				super(type, dp);
			}
		}

		public static final class ActualHoursProperty extends TimeSpanProperty {
			public static final String NAME = "StTaskActualHours";

			ActualHoursProperty(Task.Type type, Property.MetaData dp) {
				super(type, dp);
			}
		}

		public static final class EstimatedStartProperty extends DateProperty {
			public static final String NAME = "StTaskEstimatedStart";

			EstimatedStartProperty(Task.Type type, Property.MetaData dp) {
				super(type, dp);
			}
		}

		public static final class EstimatedFinishProperty extends DateProperty {
			public static final String NAME = "StTaskEstimatedFinish";

			EstimatedFinishProperty(Task.Type type, Property.MetaData dp) {
				super(type, dp);
			}
		}

		public static final class AttentionNotesProperty extends TextProperty {
			public static final String NAME = "StTaskAttentionNotes";

			AttentionNotesProperty(Task.Type type, Property.MetaData dp) {
				super(type, dp);
			}
		}

		public static final class ConstraintDateProperty extends DateTimeProperty {
			public static final String NAME = "StTaskConstraintDate";

			ConstraintDateProperty(Task.Type type, Property.MetaData dp) {
				super(type, dp);
			}
		}

		public static final class NumberProperty extends IntegerProperty {
			public static final String NAME = "StTaskNumber";

			NumberProperty(Task.Type type, Property.MetaData dp) {
				super(type, dp);
			}
		}

		public static final class PercentCompleteProperty extends IntegerProperty {
			public static final String NAME = "StTaskPercentComplete";

			PercentCompleteProperty(Task.Type type, Property.MetaData dp) {
				super(type, dp);
			}
		}

		public static final class IsMyTaskProperty extends BooleanProperty {
			/**
			 * Fixed ID given to the constructor for this computed property. StoryProperty uses the
			 * next value, 3145730.
			 */
			private static final int ID = 3145729;
			public static final String NAME = "StTaskIsMyTask";

			IsMyTaskProperty(Task.Type type) {
				// Boolean property with default 0. Value 0 is the "no" entry and 1 is the "yes"
				// entry, matching the enumerated values below.
				super(type, ID, 0, NAME, NameUtils.getTranslations("TASK_IS_MY_TASK"), 12, -1, new Variant(
						0), new EnumeratedValue[] {
						new EnumeratedValue(0, NameUtils.getTranslations("TASK_IS_MY_TASK_NO")),
						new EnumeratedValue(1, NameUtils.getTranslations("TASK_IS_MY_TASK_YES")), });
				// Declares the task name and resource list as the properties this computed value
				// depends on.
				setDependentProperties(new Property[] { type.getProperties().find(NameProperty.NAME),
						type.getProperties().find(ResourcesProperty.NAME) });
			}

			protected Object calculate(TypedResource tr) {
				// Computed from the task itself through isMyTask, not read from stored data. The
				// boolean is boxed and passed through toValue.
				return toValue(new Boolean(((Task) tr).isMyTask()));
			}
		}

		public static final class StoryProperty extends ObjectProperty {
			private static final int CLIENTPROP_STORY_id = 3145730;

			public static final String NAME = "Story";

			private static final String CLIENTPROP_STORY_method = "getParentStory";

			StoryProperty(com.cylavan.Type type) {
				// The class ID of the server's STORY type is read here, so that type must exist.
				// The PropertyCollection constructor checks this before creating this property.
				super(type, CLIENTPROP_STORY_id, 0, NAME, NameUtils.getTranslations("STORY"), 4, type
						.getServer().getTypes().STORY.getClassID(), new Variant(0));

				// Registers the accessor name getParentStory for this property.
				setMethod(CLIENTPROP_STORY_method);
			}

			protected Object toValue(Object obj) {
				// Returns the object as given, null included, so no inherited conversion is
				// applied to the story value.
				return (obj == null ? null : obj);
			}
		}

		public static final class NameProperty extends TextProperty {
			public static final String NAME = "StTaskName";

			NameProperty(Task.Type type, Property.MetaData dp) {
				super(type, dp);
			}
		}

		/**
		 * Fields with no initializer (FOLDER_PATH, NEW_REVISION_COMMENT, STORY, IS_MY_TASK,
		 * IS_REPLICATED, CHILDREN_COUNT, IS_LEAF) are properties created on the client and are
		 * assigned in the constructor.
		 */
		public static class PropertyCollection extends Item.Type.PropertyCollection {

			// CylavanServer Properties
			public final TypedResource.Type.IDProperty ID = (TypedResource.Type.IDProperty) find("ID");

			public final LiveObject.Type.CreatedTimeProperty CREATED_TIME = (LiveObject.Type.CreatedTimeProperty) find("CreatedTime");

			public final LiveObject.Type.CreatedByProperty CREATED_BY = (LiveObject.Type.CreatedByProperty) find("CreatedUserID");

			public final LiveObject.Type.DeletedTimeProperty DELETED_TIME = (LiveObject.Type.DeletedTimeProperty) find("DeletedTime");

			public final LiveObject.Type.DeletedByProperty DELETED_BY = (LiveObject.Type.DeletedByProperty) find("DeletedUserID");

			public final TrackedObject.Type.EndModifiedTimeProperty END_MODIFIED_TIME = (TrackedObject.Type.EndModifiedTimeProperty) find("EndModifiedTime");

			public final VersionedObject.Type.RevisionNumberProperty REVISION_NUMBER = (VersionedObject.Type.RevisionNumberProperty) find("RevisionNumber");

			public final VersionedObject.Type.RevisionFlagsProperty REVISION_FLAGS = (VersionedObject.Type.RevisionFlagsProperty) find("RevisionFlags");

			public final VersionedObject.Type.ShortCommentProperty SHORT_COMMENT = (VersionedObject.Type.ShortCommentProperty) find("ShortComment");

			public final VersionedObject.Type.CommentIDProperty COMMENT_ID = (VersionedObject.Type.CommentIDProperty) find("CommentID");

			public final ViewMember.Type.AttachmentCountProperty ATTACHMENT_COUNT = (ViewMember.Type.AttachmentCountProperty) find("AttachmentCount");

			public final ViewMember.Type.AttachmentIDsProperty ATTACHMENT_IDS = (ViewMember.Type.AttachmentIDsProperty) find("AttachmentIDs");

			public final ViewMember.Type.AttachmentNamesProperty ATTACHMENT_NAMES = (ViewMember.Type.AttachmentNamesProperty) find("AttachmentNames");

			public final ViewMember.Type.DotNotationProperty DOT_NOTATION = (ViewMember.Type.DotNotationProperty) find("DotNotation");

			public final ViewMember.Type.CommentProperty COMMENT = (ViewMember.Type.CommentProperty) find("Comment");

			public final TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME = (TrackedObject.Type.ModifiedTimeProperty) find("ModifiedTime");

			public final TrackedObject.Type.ModifiedByProperty MODIFIED_USER_ID = (TrackedObject.Type.ModifiedByProperty) find("ModifiedUserID");

			public final TrackedObject.Type.FolderPathProperty FOLDER_PATH;

			public final ViewMember.Type.ConfigurationTimeProperty CONFIGURATION_TIME = (ViewMember.Type.ConfigurationTimeProperty) find("ConfigurationTime");

			public final ViewMember.Type.IsReadOnlyProperty IS_READ_ONLY = (ViewMember.Type.IsReadOnlyProperty) find("ReadOnly");

			public final ViewMember.Type.ExclusiveLockerProperty EXCLUSIVE_LOCKER = (ViewMember.Type.ExclusiveLockerProperty) find("ExclusiveLocker");

			public final ViewMember.Type.NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS = (ViewMember.Type.NonExclusiveLockersProperty) find("NonExclusiveLockers");

			public final ViewMember.Type.ShareStateProperty SHARE_STATE = (ViewMember.Type.ShareStateProperty) find("ShareState");

			public final ViewMember.Type.ItemDeletedTimeProperty ITEM_DELETED_TIME = (ViewMember.Type.ItemDeletedTimeProperty) find("ItemDeletedTime");

			public final ViewMember.Type.ItemDeletedByProperty ITEM_DELETED_BY = (ViewMember.Type.ItemDeletedByProperty) find("ItemDeletedUserID");

			public final ViewMember.Type.UnreadByUsersProperty UNREAD_BY_USERS = (ViewMember.Type.UnreadByUsersProperty) find("ReadStatusUserList");

			public final ViewMember.Type.FlaggedByUsersProperty FLAGGED_BY_USERS = (ViewMember.Type.FlaggedByUsersProperty) find("FlagUserList");

			public final ViewMember.Type.IsUnreadProperty IS_UNREAD = (ViewMember.Type.IsUnreadProperty) find("ReadStatus");

			public final ViewMember.Type.IsBookmarkedProperty IS_BOOKMARKED = (ViewMember.Type.IsBookmarkedProperty) find("Bookmark");

			public final ViewMember.Type.ExternalIDProperty EXTERNAL_ID = (ViewMember.Type.ExternalIDProperty) find("ExternalID");

			public final ViewMember.Type.ExternalURLProperty EXTERNAL_URL = (ViewMember.Type.ExternalURLProperty) find("ExternalURL");

			// Item Properties
			public final LiveObject.Type.GlobalIDProperty GLOBAL_ID = (LiveObject.Type.GlobalIDProperty) find("GlobalID");

			public final Item.Type.TeamProperty TEAM = (Item.Type.TeamProperty) find("Team");

			public final Item.Type.NewRevisionCommentProperty NEW_REVISION_COMMENT;

			// My custom properties
			public final Task.Type.NameProperty NAME = (Task.Type.NameProperty) find("StTaskName");

			public final Task.Type.DescriptionProperty DESCRIPTION = (Task.Type.DescriptionProperty) find("StTaskDescription");

			public final TreeItem.Type.RichDescriptionProperty RICH_DESCRIPTION = (TreeItem.Type.RichDescriptionProperty) find("RichDescription");

			public final OrderProperty ORDER = (OrderProperty) find("StTaskOrder");

			public final Task.Type.OriginProperty ORIGIN = (Task.Type.OriginProperty) find("StTaskOrigin");

			public final PriorityProperty PRIORITY = (PriorityProperty) find("StTaskPriority");

			/**
			 * Looked up through StatusProperty.NAME rather than a literal, so the field and the
			 * nested class share one name.
			 */
			public final Task.Type.StatusProperty STATUS = (Task.Type.StatusProperty) find(StatusProperty.NAME);

			public final Task.Type.ResourcesProperty RESOURCES = (Task.Type.ResourcesProperty) find("StTaskResourceIDs");

			public final ResourceCountProperty RESOURCE_COUNT = (ResourceCountProperty) find("StTaskResourceCount");

			public final Task.Type.EstimatedHoursProperty ESTIMATED_HOURS = (Task.Type.EstimatedHoursProperty) find(EstimatedHoursProperty.NAME);

			public final Task.Type.ActualHoursProperty ACTUAL_HOURS = (Task.Type.ActualHoursProperty) find("StTaskActualHours");

			public final Task.Type.EstimatedStartProperty ESTIMATED_START = (Task.Type.EstimatedStartProperty) find("StTaskEstimatedStart");

			public final Task.Type.EstimatedFinishProperty ESTIMATED_FINISH = (Task.Type.EstimatedFinishProperty) find("StTaskEstimatedFinish");

			public final ActualStartProperty ACTUAL_START = (ActualStartProperty) find("StTaskActualStart");

			public final ActualFinishProperty ACTUAL_FINISH = (ActualFinishProperty) find("StTaskActualFinish");

			public final Task.Type.AttentionNotesProperty ATTENTION_NOTES = (Task.Type.AttentionNotesProperty) find("StTaskAttentionNotes");

			public final Task.Type.ConstraintDateProperty CONSTRAINT_DATE = (Task.Type.ConstraintDateProperty) find("StTaskConstraintDate");

			public final Task.Type.NumberProperty NUMBER = (Task.Type.NumberProperty) find("StTaskNumber");

			public final WBSCodeProperty WBS_CODE = (WBSCodeProperty) find("StTaskWBSCode");

			public final Task.Type.PercentCompleteProperty PERCENT_COMPLETE = (Task.Type.PercentCompleteProperty) find("StTaskPercentComplete");

			public final MilestoneProperty MILESTONE = (MilestoneProperty) find("StTaskMilestone");

			public final Task.Type.StoryProperty STORY;

			public final Task.Type.ResponsibilityProperty RESPONSIBILITY = (Task.Type.ResponsibilityProperty) find("StTaskResponsibility");

			public final LifeCycleTypeProperty LIFECYCLETYPE = (LifeCycleTypeProperty) find("StTaskLifecyleType");

			public final ProcessUsageProperty PROCESS_USAGE = (ProcessUsageProperty) find("StTaskProcessUsage");

			public final ConstraintProperty CONSTRAINT = (ConstraintProperty) find("StTaskConstraintType");

			public final MSProjectFileNameProperty MSPROJECT_FILENAME = (MSProjectFileNameProperty) find("StTaskMSProjectFileName");

			public final NotesProperty NOTES = (NotesProperty) find("StTaskNotes");

			public final DurationProperty DURATION = (DurationProperty) find("StTaskDuration");

			public final EstimatedStartVarianceProperty ESTIMATED_START_VARIANCE = (EstimatedStartVarianceProperty) find("StTaskEstimatedStartVariance");

			public final EstimatedFinishVarianceProperty ESTIMATED_FINISH_VARIANCE = (EstimatedFinishVarianceProperty) find("StTaskEstimatedFinishVariance");

			public final EstimatedHoursVarianceProperty ESTIMATED_HOURS_VARIANCE = (EstimatedHoursVarianceProperty) find("StTaskEstimatedHoursVariance");

			public final UniqueIDProperty UNIQUE_ID = (UniqueIDProperty) find("StTaskUniqueID");

			public final GUIDProperty GUID = (GUIDProperty) find("StTaskGUID");

			public final TaskTypeProperty TASK_TYPE = (TaskTypeProperty) find("StTaskType");

			public final ParentTaskIDProperty PARENT_TASK_ID = (ParentTaskIDProperty) find("StTaskParentID");

			//Task Properties
			public final IsMyTaskProperty IS_MY_TASK;

			public final WorkDependencyLastUpdateProperty WORK_DEPENDENCY_LAST_UPDATE = (WorkDependencyLastUpdateProperty) find("StWorkDependencyLastUpdate");

			public final WorkRecordCountProperty WORK_RECORD_COUNT = (WorkRecordCountProperty) find("WorkRecCount");

			public final NeedsAttentionProperty NEEDS_ATTENTION = (NeedsAttentionProperty) find("StTaskNeedsAttention");

			public final MSProjectLastUpdateProperty MSPROJECT_LAST_UPDATE = (MSProjectLastUpdateProperty) find("StTaskMSProjectLastUpdate");

			public final ResourceNamesProperty RESOURCE_NAMES = (ResourceNamesProperty) find("StTaskResourceNames");

			public final IsReplicatedProperty IS_REPLICATED;

			public final BlockedProperty BLOCKED = (BlockedProperty) find("StTaskBlocked");

			public final ChildrenCountProperty CHILDREN_COUNT;

			//TreeItem Properties
			public final TreeItem.Type.IsLeafProperty IS_LEAF;

			/**
			 * Server-side properties are already in place when the body starts: field initializers
			 * such as ID run right after the super call, so each find sees only the properties
			 * passed in. A name the server did not supply leaves its field null. A property of
			 * another class fails the cast with ClassCastException.
			 */
			protected PropertyCollection(Task.Type type, Property[] properties) {
				super(type, properties);

				// The collection is read-only from here on, so it is unlocked only while the
				// client-side properties are added.
				this.setReadOnly(false);

				try {

					this.add(CHILDREN_COUNT = new ChildrenCountProperty(type), false);
					// IsMyTaskProperty looks up the name and resources properties through the type
					// during construction, so those must be findable by this point.
					this.add(IS_MY_TASK = new IsMyTaskProperty(type), false);
					this.add(IS_REPLICATED = new IsReplicatedProperty(type), false);
					this.add(FOLDER_PATH = new TrackedObject.Type.FolderPathProperty(type), false);
					this.add(NEW_REVISION_COMMENT = new Item.Type.NewRevisionCommentProperty(type), false);
					this.add(IS_LEAF = new TreeItem.Type.IsLeafProperty(type), false);
					// STORY is final and must be assigned on every path. It stays null unless the
					// server has 13.0 features and defines a STORY type. StoryProperty reads that
					// type's class ID, so it must not be built without it.
					if (type.getServer().getSupportedFeatures().supportsReleaseThirteenZeroFeatures()) {
						if (type.getServer().getTypes().STORY != null) {
							this.add(STORY = new StoryProperty(type), false);
						}
						else {
							// Both else branches are needed so the final field is definitely
							// assigned.
							STORY = null;
						}
					}
					else {
						STORY = null;
					}
				}
				finally {
					// Relocks the collection on every path, including when a property constructor
					// throws part-way through the adds.
					this.setReadOnly(true);
				}
			}
		}
	}
}
