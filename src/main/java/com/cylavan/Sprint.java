/*
 * Models a sprint item. A live Sprint holds its field values through typed properties. A per-view
 * Sprint_Cache holds capacity tables keyed by sprint item ID and then by user ID. WebCacheSprint
 * is a proxy that forwards most reads to the wrapped live Sprint. Capacity edits first go into a
 * pending table on the sprint; update() saves the item, sends that table with CmdSetCapacities and
 * stores it in the cache, while CmdGetCapacities and server capacity events fill the cache. Both
 * server capacity calls return early unless supportsReleaseFourteenZeroFeatures is true.
 */
package com.cylavan;

import com.borland.cylavan.impl.util.Date;

import java.io.IOException;
import java.util.Hashtable;

public class Sprint
	extends Item
{

	/**
	 * Describes sprint metadata; getProperty turns each property the server reports into a typed
	 * property object.
	 */
	public static final class Type
		extends Item.Type
	{

		public static final String NAME = "Sprint";

		protected Type(Server server, com.cylavan.Type.MetaData md)
		{
			super(server, md);
		}

		/**
		 * Chooses the property class by comparing the metadata's internal name against a chain of
		 * fixed names, and the first match wins. Names not listed fall through to Item.Type's
		 * mapping. Owner, start and end dates, target releases and sprint ID get sprint-specific
		 * classes; the rest reuse shared classes of the parent types.
		 */
		protected Property getProperty(Property.MetaData md)
		{
			String name = md.getInternalName();
			if(name.equals("Name"))
				return new LiveObject.Type.NameProperty(this, md);
			if(name.equals("Description"))
				return new LiveObject.Type.DescriptionProperty(this, md);
			if(name.equals("Owner"))
				return new OwnerProperty(this, md);
			if(name.equals("StartDate"))
				return new StartDateProperty(this, md);
			if(name.equals("EndDate"))
				return new EndDateProperty(this, md);
			if(name.equals("TargetReleases"))
				return new TargetReleasesProperty(this, md);
			if(name.equals("CreatedTime"))
				return new LiveObject.Type.CreatedTimeProperty(this, md);
			if(name.equals("CreatedUserID"))
				return new LiveObject.Type.CreatedByProperty(this, md);
			if(name.equals("DeletedTime"))
				return new LiveObject.Type.DeletedTimeProperty(this, md);
			if(name.equals("DeletedUserID"))
				return new LiveObject.Type.DeletedByProperty(this, md);
			if(name.equals("EndModifiedTime"))
				return new TrackedObject.Type.EndModifiedTimeProperty(this, md);
			if(name.equals("RevisionNumber"))
				return new VersionedObject.Type.RevisionNumberProperty(this, md);
			if(name.equals("RevisionFlags"))
				return new VersionedObject.Type.RevisionFlagsProperty(this, md);
			if(name.equals("ShortComment"))
				return new VersionedObject.Type.ShortCommentProperty(this, md);
			if(name.equals("CommentID"))
				return new VersionedObject.Type.CommentIDProperty(this, md);
			if(name.equals("AttachmentCount"))
				return new ViewMember.Type.AttachmentCountProperty(this, md);
			if(name.equals("AttachmentIDs"))
				return new ViewMember.Type.AttachmentIDsProperty(this, md);
			if(name.equals("AttachmentNames"))
				return new ViewMember.Type.AttachmentNamesProperty(this, md);
			if(name.equals("DotNotation"))
				return new ViewMember.Type.DotNotationProperty(this, md);
			if(name.equals("Comment"))
				return new ViewMember.Type.CommentProperty(this, md);
			if(name.equals("ConfigurationTime"))
				return new ViewMember.Type.ConfigurationTimeProperty(this, md);
			if(name.equals("ReadOnly"))
				return new ViewMember.Type.IsReadOnlyProperty(this, md);
			if(name.equals("ExclusiveLocker"))
				return new ViewMember.Type.ExclusiveLockerProperty(this, md);
			if(name.equals("NonExclusiveLockers"))
				return new ViewMember.Type.NonExclusiveLockersProperty(this, md);
			if(name.equals("BranchOnChange"))
				return new ViewMember.Type.IsBranchOnChangeProperty(this, md);
			if(name.equals("BranchState"))
				return new TypedResource.Type.BranchStateProperty(this, md);
			if(name.equals("ShareState"))
				return new ViewMember.Type.ShareStateProperty(this, md);
			if(name.equals("ItemDeletedTime"))
				return new ViewMember.Type.ItemDeletedTimeProperty(this, md);
			if(name.equals("ItemDeletedUserID"))
				return new ViewMember.Type.ItemDeletedByProperty(this, md);
			if(name.equals("FlagUserList"))
				return new ViewMember.Type.FlaggedByUsersProperty(this, md);
			if(name.equals("ReadStatusUserList"))
				return new ViewMember.Type.UnreadByUsersProperty(this, md);
			if(name.equals("Name"))
				return new LiveObject.Type.NameProperty(this, md);
			if(name.equals("ID"))
				return new TypedResource.Type.IDProperty(this, md);
			if(name.equals("ModifiedTime"))
				return new TrackedObject.Type.ModifiedTimeProperty(this, md);
			if(name.equals("ModifiedUserID"))
				return new TrackedObject.Type.ModifiedByProperty(this, md);
			if(name.equals("Description"))
				return new LiveObject.Type.DescriptionProperty(this, md);
			if(name.equals("ExternalReference"))
				return new Item.Type.ExternalReferenceProperty(this, md);
			if(name.equals("NotificationCount"))
				return new Item.Type.NotificationCountProperty(this, md);
			if(name.equals("NotificationIDs"))
				return new Item.Type.NotificationIDsProperty(this, md);
			if(name.equals("RootObjectID"))
				return new ViewMember.Type.RootObjectIDProperty(this, md);
			if(name.equals("ParentObjectID"))
				return new ViewMember.Type.ParentObjectIDProperty(this, md);
			if(name.equals("ParentRevision"))
				return new ViewMember.Type.ParentBranchRevisionProperty(this, md);
			if(name.equals("PathRevision"))
				return new ViewMember.Type.ParentBranchLengthProperty(this, md);
			if(name.equals("ViewID"))
				return new TypedResource.Type.ViewProperty(this, md);
			if(name.equals("GlobalID"))
				return new LiveObject.Type.GlobalIDProperty(this, md);
			if(name.equals("Team"))
				return new Item.Type.TeamProperty(this, md);
			if(name.equals("SprintID"))
				return new SprintIDProperty(this, md);
			if(name.equals("ExternalID"))
				return new ViewMember.Type.ExternalIDProperty(this, md);
			if(name.equals("ExternalURL"))
				return new ViewMember.Type.ExternalURLProperty(this, md);
			else
				return super.getProperty(md);
		}

		/**
		 * Called by the type machinery to wrap the built properties; returning the sprint-specific
		 * collection is what lets Sprint.getProperties cast its result to Type.PropertyCollection.
		 */
		protected com.cylavan.PropertyCollection newPropertyCollection(Property aproperty[])
		{
			return new PropertyCollection(this, aproperty);
		}

		/**
		 * Typed handles to the sprint's properties, each found once by internal name at
		 * construction so callers can use fields instead of string lookups.
		 */
		public static class PropertyCollection
			extends Item.Type.PropertyCollection
		{

			public final LiveObject.Type.NameProperty NAME;
			public final TypedResource.Type.IDProperty ID;
			public final SprintIDProperty SPRINT_ID;
			public final LiveObject.Type.DescriptionProperty DESCRIPTION;
			public final OwnerProperty OWNER;
			public final StartDateProperty START_DATE;
			public final EndDateProperty END_DATE;
			public final Item.Type.NotificationCountProperty NOTIFICATION_COUNT;
			public final Item.Type.NotificationIDsProperty NOTIFICATION_IDS;
			public final ViewMember.Type.AttachmentCountProperty ATTACHMENT_COUNT;
			public final ViewMember.Type.AttachmentIDsProperty ATTACHMENT_IDS;
			public final ViewMember.Type.AttachmentNamesProperty ATTACHMENT_NAMES;
			public final ViewMember.Type.FlaggedByUsersProperty FLAGGED_BY_USERS;
			public final LiveObject.Type.CreatedTimeProperty CREATED_TIME;
			public final LiveObject.Type.CreatedByProperty CREATED_BY;
			public final LiveObject.Type.DeletedTimeProperty DELETED_TIME;
			public final LiveObject.Type.DeletedByProperty DELETED_BY;
			public final TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME;
			public final TrackedObject.Type.ModifiedByProperty MODIFIED_BY;
			public final TrackedObject.Type.EndModifiedTimeProperty END_MODIFIED_TIME;
			public final VersionedObject.Type.RevisionNumberProperty REVISION_NUMBER;
			public final VersionedObject.Type.RevisionFlagsProperty REVISION_FLAGS;
			public final VersionedObject.Type.ShortCommentProperty SHORT_COMMENT;
			public final VersionedObject.Type.CommentIDProperty COMMENT_ID;
			public final ViewMember.Type.DotNotationProperty DOT_NOTATION;
			public final ViewMember.Type.CommentProperty COMMENT;
			public final ViewMember.Type.ConfigurationTimeProperty CONFIGURATION_TIME;
			public final ViewMember.Type.IsReadOnlyProperty IS_READ_ONLY;
			public final ViewMember.Type.ExclusiveLockerProperty EXCLUSIVE_LOCKER;
			public final ViewMember.Type.NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS;
			public final ViewMember.Type.IsBranchOnChangeProperty IS_BRANCH_ON_CHANGE;
			public final TypedResource.Type.BranchStateProperty BRANCH_STATE;
			public final ViewMember.Type.ShareStateProperty SHARE_STATE;
			public final ViewMember.Type.ItemDeletedTimeProperty ITEM_DELETED_TIME;
			public final ViewMember.Type.ItemDeletedByProperty ITEM_DELETED_BY;
			public final ViewMember.Type.UnreadByUsersProperty UNREAD_BY_USERS;
			public final ViewMember.Type.RootObjectIDProperty ROOT_OBJECT_ID;
			public final ViewMember.Type.ParentObjectIDProperty PARENT_OBJECT_ID;
			public final ViewMember.Type.ParentBranchRevisionProperty PARENT_BRANCH_REVISION;
			public final ViewMember.Type.ParentBranchLengthProperty PARENT_BRANCH_LENGTH;
			public final TypedResource.Type.ViewProperty VIEW;
			public final LiveObject.Type.GlobalIDProperty GLOBAL_ID;
			public final Item.Type.TeamProperty TEAM;
			public final TargetReleasesProperty TARGET_RELEASES;
			public final ViewMember.Type.ExternalIDProperty EXTERNAL_ID;
			public final ViewMember.Type.ExternalURLProperty EXTERNAL_URL;

			protected PropertyCollection(Sprint.Type t, Property aproperty[])
			{
				// The superclass is built first so find can search the given property array; each
				// result is cast to the class getProperty creates for that name, so both mappings
				// must agree or the cast fails.
				super(t, aproperty);
				NAME = (LiveObject.Type.NameProperty)find("Name");
				DESCRIPTION = (LiveObject.Type.DescriptionProperty)find("Description");
				OWNER = (OwnerProperty)find("Owner");
				START_DATE = (StartDateProperty)find("StartDate");
				END_DATE = (EndDateProperty)find("EndDate");
				ATTACHMENT_COUNT = (ViewMember.Type.AttachmentCountProperty)find("AttachmentCount");
				ATTACHMENT_IDS = (ViewMember.Type.AttachmentIDsProperty)find("AttachmentIDs");
				ATTACHMENT_NAMES = (ViewMember.Type.AttachmentNamesProperty)find("AttachmentNames");
				CREATED_TIME = (LiveObject.Type.CreatedTimeProperty)find("CreatedTime");
				// Several fields use other words than their internal names, such as CREATED_BY
				// under CreatedUserID, IS_READ_ONLY under ReadOnly and PARENT_BRANCH_LENGTH under
				// PathRevision; find searches by the string, not the field name.
				CREATED_BY = (LiveObject.Type.CreatedByProperty)find("CreatedUserID");
				DELETED_TIME = (LiveObject.Type.DeletedTimeProperty)find("DeletedTime");
				DELETED_BY = (LiveObject.Type.DeletedByProperty)find("DeletedUserID");
				END_MODIFIED_TIME = (TrackedObject.Type.EndModifiedTimeProperty)find("EndModifiedTime");
				REVISION_NUMBER = (VersionedObject.Type.RevisionNumberProperty)find("RevisionNumber");
				REVISION_FLAGS = (VersionedObject.Type.RevisionFlagsProperty)find("RevisionFlags");
				SHORT_COMMENT = (VersionedObject.Type.ShortCommentProperty)find("ShortComment");
				COMMENT_ID = (VersionedObject.Type.CommentIDProperty)find("CommentID");
				DOT_NOTATION = (ViewMember.Type.DotNotationProperty)find("DotNotation");
				COMMENT = (ViewMember.Type.CommentProperty)find("Comment");
				CONFIGURATION_TIME = (ViewMember.Type.ConfigurationTimeProperty)find("ConfigurationTime");
				IS_READ_ONLY = (ViewMember.Type.IsReadOnlyProperty)find("ReadOnly");
				EXCLUSIVE_LOCKER = (ViewMember.Type.ExclusiveLockerProperty)find("ExclusiveLocker");
				NON_EXCLUSIVE_LOCKERS = (ViewMember.Type.NonExclusiveLockersProperty)find("NonExclusiveLockers");
				IS_BRANCH_ON_CHANGE = (ViewMember.Type.IsBranchOnChangeProperty)find("BranchOnChange");
				BRANCH_STATE = (TypedResource.Type.BranchStateProperty)find("BranchState");
				SHARE_STATE = (ViewMember.Type.ShareStateProperty)find("ShareState");
				ITEM_DELETED_TIME = (ViewMember.Type.ItemDeletedTimeProperty)find("ItemDeletedTime");
				ITEM_DELETED_BY = (ViewMember.Type.ItemDeletedByProperty)find("ItemDeletedUserID");
				FLAGGED_BY_USERS = (ViewMember.Type.FlaggedByUsersProperty)find("FlagUserList");
				ID = (TypedResource.Type.IDProperty)find("ID");
				SPRINT_ID = (SprintIDProperty)find("SprintID");
				MODIFIED_TIME = (TrackedObject.Type.ModifiedTimeProperty)find("ModifiedTime");
				MODIFIED_BY = (TrackedObject.Type.ModifiedByProperty)find("ModifiedUserID");
				UNREAD_BY_USERS = (ViewMember.Type.UnreadByUsersProperty)find("ReadStatusUserList");
				NOTIFICATION_COUNT = (Item.Type.NotificationCountProperty)find("NotificationCount");
				NOTIFICATION_IDS = (Item.Type.NotificationIDsProperty)find("NotificationIDs");
				ROOT_OBJECT_ID = (ViewMember.Type.RootObjectIDProperty)find("RootObjectID");
				PARENT_OBJECT_ID = (ViewMember.Type.ParentObjectIDProperty)find("ParentObjectID");
				PARENT_BRANCH_REVISION = (ViewMember.Type.ParentBranchRevisionProperty)find("ParentRevision");
				PARENT_BRANCH_LENGTH = (ViewMember.Type.ParentBranchLengthProperty)find("PathRevision");
				VIEW = (TypedResource.Type.ViewProperty)find("ViewID");
				GLOBAL_ID = (LiveObject.Type.GlobalIDProperty)find("GlobalID");
				TEAM = (Item.Type.TeamProperty)find("Team");
				TARGET_RELEASES = (TargetReleasesProperty)find("TargetReleases");
				EXTERNAL_ID = (ViewMember.Type.ExternalIDProperty)find("ExternalID");
				EXTERNAL_URL = (ViewMember.Type.ExternalURLProperty)find("ExternalURL");
			}
		}

		/**
		 * setOwner stores a user ID in this property rather than the User object.
		 */
		public static final class OwnerProperty
			extends ObjectProperty
		{

			public static final String NAME = "Owner";

			OwnerProperty(Sprint.Type t, Property.MetaData md)
			{
				super(t, md);
			}
		}

		public static final class StartDateProperty
			extends DateProperty
		{

			public static final String NAME = "StartDate";

			StartDateProperty(Sprint.Type t, Property.MetaData md)
			{
				super(t, md);
			}
		}

		public static final class EndDateProperty
			extends DateProperty
		{

			public static final String NAME = "EndDate";

			EndDateProperty(Sprint.Type t, Property.MetaData md)
			{
				super(t, md);
			}
		}

		/**
		 * getTargetReleases accepts this property's value either as View objects or as Integer
		 * view IDs.
		 */
		public static final class TargetReleasesProperty
			extends ObjectArrayProperty
		{

			public static final String NAME = "TargetReleases";

			TargetReleasesProperty(Sprint.Type t, Property.MetaData md)
			{
				super(t, md);
			}
		}

		public static final class SprintIDProperty
			extends IntegerProperty
		{

			public static final String NAME = "SprintID";

			SprintIDProperty(Sprint.Type t, Property.MetaData md)
			{
				super(t, md);
			}
		}

		public Property getAssignableProperty()
		{
			return null;
		}
	}

	/**
	 * Wraps this sprint in a web-cache proxy bound to the given cache context.
	 */
	LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt)
	{
		return new WebCacheSprint(cntxt, this);
	}

	/**
	 * Reads of name, description, team, sprint ID and capacities forward to the wrapped live
	 * Sprint, while writes go through the generic setValue by internal property name.
	 */
	public static class WebCacheSprint
		extends Item.WebCacheItem
	{

		WebCacheSprint(ArtifactCacheManager.Context cntxt, Sprint t)
		{
			super(cntxt, t);
		}

		/**
		 * Finds the Sprint type by name on the context's server and lets Item.WebCacheItem.create
		 * build the item in the folder; the result is cast to WebCacheSprint.
		 */
		public static WebCacheSprint create(ArtifactCacheManager.Context cntxt, Folder.WebCacheFolder folder)
		{
			Item.Type.WebCacheItemType type = (Item.Type.WebCacheItemType)cntxt.getServer().findType("Sprint");
			return (WebCacheSprint)Item.WebCacheItem.create(cntxt, folder, type);
		}

		Sprint getSprint()
		{
			return (Sprint)m_liveObject;
		}

		public String getName()
		{
			return getSprint().getName();
		}

		public void setName(String name)
		{
			super.setValue("Name", name);
		}

		public String getDescription()
		{
			return getSprint().getDescription();
		}

		public void setDescription(String desc)
		{
			super.setValue("Description", desc);
		}

		/**
		 * Unlike name and description, owner and dates read through the proxy's own getValue, so
		 * the owner comes back in its web cache form.
		 */
		public User.WebCacheUser getOwner()
		{
			return (User.WebCacheUser)getValue("Owner");
		}

		public Date getStartDate()
		{
			return (Date)getValue("StartDate");
		}

		public void setStartDate(Date start)
		{
			setValue("StartDate", start);
		}

		public Date getEndDate()
		{
			return (Date)getValue("EndDate");
		}

		public void setEndDate(Date end)
		{
			setValue("EndDate", end);
		}

		/**
		 * A null owner is written as user ID -1, otherwise the owner's ID, the same encoding
		 * Sprint.setOwner uses.
		 */
		public void setOwner(User.WebCacheUser owner)
		{
			int orig_ownerID = owner != null ? owner.getID() : -1;
			setValue("Owner", new Integer(orig_ownerID));
		}

		/**
		 * A null user yields false; otherwise the live Sprint answers, given the user's underlying
		 * live object.
		 */
		public boolean hasCapacity(User.WebCacheUser user)
		{
			if(user == null)
				return false;
			else
				return getSprint().hasCapacity((User)user.m_liveObject);
		}

		public double getCapacity(User.WebCacheUser user)
		{
			if(user == null)
				return 0.0D;
			else
				return getSprint().getCapacity((User)user.m_liveObject);
		}

		/**
		 * Null users are ignored. makeWritable is called before forwarding, and the live Sprint
		 * only records the value as a pending edit until update.
		 */
		public void setCapacity(User.WebCacheUser user, double capacity)
		{
			if(user == null)
				return;
			makeWritable();
			getSprint().setCapacity((User)user.m_liveObject, capacity);
		}

		public int getSprintID()
		{
			return getSprint().getSprintID();
		}

		public void setTeam(String team)
		{
			super.setValue("Team", team);
		}

		public String getTeam()
		{
			return getSprint().getTeam();
		}

		/**
		 * Maps each live target release to its web cache counterpart: the project is found by ID
		 * on the web cache server, then the view within it. Releases whose project or view is not
		 * found are dropped, so the result can be shorter than the live array.
		 */
		public View.WebCacheView[] getTargetReleases()
		{
			View live_views[] = getSprint().getTargetReleases();
			Server.WebCacheServer server = m_cntxt.getServer();
			java.util.Vector views = new java.util.Vector();
			for(int i = 0; i < live_views.length; i++)
			{
				Project.WebCacheProject project = server.findProject(live_views[i].getProject().getID());
				if(project == null)
					continue;
				View.WebCacheView view = project.findView(live_views[i].getID());
				if(view != null)
					views.add(view);
			}

			return (View.WebCacheView[])views.toArray(new View.WebCacheView[views.size()]);
		}

		public void setTargetReleases(View.WebCacheView views[])
		{
			super.setValue("TargetReleases", views);
		}

		/**
		 * Finds the Story type on the server and hands it, a null argument and the filter to
		 * getTracedResources.
		 */
		public Story.WebCacheStory[] getStories(Filter.WebCacheFilter filter)
		{
			return (Story.WebCacheStory[])getTracedResources((Item.Type.WebCacheItemType)m_cntxt.getServer().findType("Story"), null, filter);
		}
	}

	/**
	 * Per-view capacity store: m_sprintCapacities maps a sprint item ID (Integer) to a Hashtable
	 * from user ID (Integer) to capacity (Double).
	 */
	static class Sprint_Cache
		extends Item.Item_Cache
	{

		/**
		 * Replaced whole by discardAll; entries come from server replies, server events and saved
		 * edits.
		 */
		private Variant.TSHashMap m_sprintCapacities;

		/**
		 * Bulk command that fetches capacity tables for a set of sprints.
		 */
		private static final class CmdGetCapacities
			extends CommandMacro
		{

			CommandRoute getCommandRoute()
			{
				return m_route;
			}

			public boolean isRetrySupported()
			{
				return true;
			}

			/**
			 * Request layout: the sprint count, then each sprint's item ID, all as ints.
			 */
			public void push(Command cmd)
				throws IOException
			{
				int c = m_sprints.length;
				cmd.writeInt(c);
				for(int i = 0; i < c; i++)
					cmd.writeInt(m_sprints[i].getItemID());

			}

			/**
			 * Reply layout: a sprint count; per sprint its item ID, a user count, then that many
			 * pairs of user ID (int) and capacity (double). Example: a reply 1, 42, 2, 7, 3.5, 9,
			 * 1.0 yields ID 42 mapped to {7=3.5, 9=1.0}.
			 */
			public void pop(Command cmd)
				throws IOException
			{
				int c1 = cmd.readInt();
				for(int i1 = 0; i1 < c1; i1++)
				{
					Integer id = Variant.toInteger(cmd.readInt());
					Hashtable capacities = new Hashtable();
					m_capacities.put(id, capacities);
					int c2 = cmd.readInt();
					for(int i2 = 0; i2 < c2; i2++)
					{
						int userID = cmd.readInt();
						double capacity = cmd.readDouble();
						capacities.put(Variant.toInteger(userID), Variant.toDouble(capacity));
					}

				}

			}

			public boolean isBulkCommand()
			{
				return true;
			}

			/**
			 * New and deleted sprints are not sent. Each sprint that is sent is registered under
			 * its item ID with an empty table. pop replaces that entry with the sprint's capacity
			 * table for every ID the reply contains.
			 */
			public CmdGetCapacities(Sprint sprints[])
			{
				m_capacities = new Hashtable();
				java.util.Vector vSprints = new java.util.Vector();
				for(int i = 0; i < sprints.length; i++)
					if(!sprints[i].isNew() && !sprints[i].isDeleted())
					{
						vSprints.add(sprints[i]);
						m_capacities.put(Variant.toInteger(sprints[i].getItemID()), new Hashtable());
					}

				m_sprints = (Sprint[])vSprints.toArray(new Sprint[0]);
			}

			private Sprint m_sprints[];
			private final Hashtable m_capacities;
			/**
			 * Each command carries its own route and name; the set command uses a different one.
			 */
			private static final CommandRoute m_route;

			static 
			{
				m_route = new CommandRoute(0x80000000, 0, 20001, "SPRINT_CMD_GET_CAPACITIES");
			}
		}

		/**
		 * Bulk command that sends each sprint's pending capacity table; nothing in the reply is
		 * read.
		 */
		static final class CmdSetCapacities
			extends CommandMacro
		{

			CommandRoute getCommandRoute()
			{
				return m_route;
			}

			public boolean isRetrySupported()
			{
				return true;
			}

			/**
			 * Per sprint: item ID, entry count, then pairs of user ID (int) and capacity (double)
			 * in the table's key order. A sprint without pending edits is written with count 0 and
			 * no pairs.
			 */
			public void push(Command cmd)
				throws IOException
			{
				int c = m_sprints.length;
				cmd.writeInt(c);
				for(int i = 0; i < c; i++)
				{
					cmd.writeInt(m_sprints[i].getItemID());
					Hashtable table = m_sprints[i].m_dirtyCapacity;
					if(table == null)
						cmd.writeInt(0);
					else
					{
						cmd.writeInt(table.size());
						Integer keys[] = (Integer[])table.keySet().toArray(new Integer[table.size()]);
						for(int j = 0; j < keys.length; j++)
						{
							cmd.writeInt(keys[j].intValue());
							cmd.writeDouble(((Double)table.get(keys[j])).doubleValue());
						}

					}
				}

			}

			public void pop(Command rsp)
				throws IOException
			{
			}

			public boolean isBulkCommand()
			{
				return true;
			}

			/**
			 * Keeps the array as given; unlike the get command, no sprint is filtered out here.
			 */
			public CmdSetCapacities(Server server, Sprint sprints[])
			{
				m_sprints = sprints;
			}

			private Sprint m_sprints[];
			private static final CommandRoute m_route;

			static 
			{
				m_route = new CommandRoute(0x80000000, 0, 20002, "SPRINT_CMD_SET_CAPACITIES");
			}
		}


		/**
		 * Starts with an empty capacity map and calls ensureProperties on the server's Sprint type
		 * so its property collection is in place.
		 */
		Sprint_Cache(ItemType_CacheManager mgr, com.cylavan.Type.MetaData md)
		{
			super(mgr, md);
			m_sprintCapacities = new Variant.TSHashMap();
			Server server = mgr.getServerCacheManager().getServer();
			server.getTypes().SPRINT.ensureProperties();
		}

		/**
		 * Replaces the cached table for the event's sprint with the event's table as a whole, so
		 * users absent from the event lose their entries. Shares the cache lock with discardAll.
		 */
		synchronized void handleMPXSprintCapacityEvent(MPXEvent.MPXSprintCapacityEvent sce)
		{
			int sprintID = sce.m_itemID;
			Hashtable capacities = sce.m_capacities;
			m_sprintCapacities.put(Variant.toInteger(sprintID), capacities);
		}

		/**
		 * Drops every capacity table along with the superclass's cached data by assigning a fresh
		 * map.
		 */
		public synchronized void discardAll()
		{
			super.discardAll();
			m_sprintCapacities = new Variant.TSHashMap();
		}

		/**
		 * Removes only this sprint's capacity table, keyed by its current item ID.
		 */
		void discard(Sprint t)
		{
			Integer ID = new Integer(t.getItemID());
			m_sprintCapacities.remove(ID);
		}

		/**
		 * Static: it writes into the Sprint_Cache of the given view, found through that view's
		 * cache manager. No server call is made when the array is empty, the feature check fails,
		 * or every sprint is new or deleted. The full array still goes to CmdGetCapacities, which
		 * filters again. Each sprint the command sent gets its cached table replaced, by an empty
		 * one if the reply left it out; sprints not sent keep theirs.
		 */
		static void populateCapacities(Server server, View view, Sprint sprints[])
		{
			if(sprints.length == 0)
				return;
			if(!server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
				return;
			java.util.Vector vTmp = new java.util.Vector();
			for(int i = 0; i < sprints.length; i++)
				if(!sprints[i].isNew() && !sprints[i].isDeletedEx())
					vTmp.add(sprints[i]);

			if(vTmp.size() == 0)
				return;
			CmdGetCapacities cmd = new CmdGetCapacities(sprints);
			cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.SPRINT));
			Sprint_Cache cache = (Sprint_Cache)view.getViewConfigCacheManager().getViewMemberCacheManager(server.getTypes().SPRINT.getTypeID(), true).getCache();
			Variant.TSHashMap scc = cache.m_sprintCapacities;
			Hashtable capacities = cmd.m_capacities;
			Object keys[] = capacities.keySet().toArray(new Integer[0]);
			for(int i = 0; i < keys.length; i++)
				scc.put(keys[i], capacities.get(keys[i]));

		}

		/**
		 * Sends the given sprints' pending tables, then stores each table in this cache under the
		 * sprint's item ID, so reads without pending edits see the saved values. On empty input or
		 * a failed feature check nothing is sent or cached.
		 */
		void saveCapacities(Server server, View view, Sprint sprints[])
		{
			if(sprints.length == 0)
				return;
			if(!server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
			{
				return;
			} else
			{
				CmdSetCapacities cmd = new CmdSetCapacities(server, sprints);
				cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.SPRINT));
				for(int i = 0; i < sprints.length; i++)
					m_sprintCapacities.put(Variant.toInteger(sprints[i].getItemID()), sprints[i].m_dirtyCapacity);

				return;
			}
		}

		/**
		 * A sprint with no cached table has no capacities; otherwise only a user with an entry
		 * counts.
		 */
		boolean hasCapacity(Sprint sprint, User user)
		{
			Hashtable td = (Hashtable)m_sprintCapacities.get(new Integer(sprint.getItemID()));
			if(td == null)
				return false;
			else
				return td.containsKey(new Integer(user.getID()));
		}

		/**
		 * The return value tells the cases apart: 0.0 when the sprint has no cached table, -1 when
		 * the table lacks the user, else the stored value. Example: table {7=2.5} gives 2.5 for
		 * user 7 and -1 for user 9.
		 */
		double getCapacity(Sprint sprint, User user)
		{
			Hashtable td = (Hashtable)m_sprintCapacities.get(new Integer(sprint.getItemID()));
			if(td == null)
				return 0.0D;
			Double capacity = (Double)td.get(new Integer(user.getID()));
			if(capacity == null)
				return -1D;
			else
				return capacity.doubleValue();
		}

		/**
		 * Returns a clone, or a new empty table, so Sprint.setCapacity can edit the result as its
		 * pending table without changing the cache.
		 */
		Hashtable getCapacity(Sprint sprint)
		{
			Hashtable td = (Hashtable)m_sprintCapacities.get(new Integer(sprint.getItemID()));
			if(td == null)
				return new Hashtable();
			else
				return (Hashtable)td.clone();
		}

		/**
		 * Writes straight into the cached table, creating it if the sprint has none; unlike
		 * Sprint.setCapacity it stores zero values as entries.
		 */
		void setCapacity(Sprint sprint, User user, double capacity)
		{
			Hashtable td = (Hashtable)m_sprintCapacities.get(new Integer(sprint.getItemID()));
			if(td == null)
			{
				td = new Hashtable();
				m_sprintCapacities.put(Variant.toInteger(sprint.getItemID()), td);
			}
			td.put(Variant.toInteger(user.getID()), Variant.toDouble(capacity));
		}

		/**
		 * After the superclass refreshes the objects, their capacities are fetched again. ctx must
		 * be a ViewMember_Cache.Repository and objs must hold only Sprint instances, or the casts
		 * fail.
		 */
		public void updateInPlace(Object ctx, java.util.Vector objs, Cacheable responseObjs[])
		{
			super.updateInPlace(ctx, objs, responseObjs);
			Sprint sprints[] = (Sprint[])objs.toArray(new Sprint[0]);
			ViewMember.ViewMember_Cache.Repository rep = (ViewMember.ViewMember_Cache.Repository)ctx;
			populateCapacities(rep.getView().getServer(), rep.getView(), sprints);
		}

	}


	Sprint(Server server, View view)
	{
		super("Sprint", server, view);
	}

	/**
	 * Builds the sprint through the Sprint type of the folder's server.
	 */
	public static Sprint create(Folder folder)
	{
		Server server = folder.getServer();
		return (Sprint)server.getTypes().SPRINT.createItem(folder);
	}

	/**
	 * The cast holds because Type.newPropertyCollection builds this class.
	 */
	public Type.PropertyCollection getProperties()
	{
		return (Type.PropertyCollection)getType().getProperties();
	}

	public String getName()
	{
		return getStringValue(getProperties().NAME);
	}

	public void setName(String name)
	{
		setValue(getProperties().NAME, name);
	}

	/**
	 * The server is reached through the sprint's project and must pass verifyIsRelease140Server
	 * before the team value is written.
	 */
	public void setTeam(String team)
	{
		Project project = getProject();
		Server server = project.getServer();
		server.getSupportedFeatures().verifyIsRelease140Server();
		setValue(getProperties().TEAM, team);
	}

	public String getTeam()
	{
		return getStringValue(getProperties().TEAM);
	}

	public String getDescription()
	{
		return getStringValue(getProperties().DESCRIPTION);
	}

	public void setDescription(String desc)
	{
		setValue(getProperties().DESCRIPTION, desc);
	}

	public User getOwner()
	{
		return (User)getValue(getProperties().OWNER);
	}

	public Date getStartDate()
	{
		return (Date)getValue(getProperties().START_DATE);
	}

	public void setStartDate(Date start)
	{
		setValue(getProperties().START_DATE, start);
	}

	public int getSprintID()
	{
		return getIntegerValue(getProperties().SPRINT_ID);
	}

	public Date getEndDate()
	{
		return (Date)getValue(getProperties().END_DATE);
	}

	public void setEndDate(Date end)
	{
		setValue(getProperties().END_DATE, end);
	}

	/**
	 * A null owner is stored as ID -1; otherwise the owner's user ID is stored rather than the
	 * User object.
	 */
	public void setOwner(User owner)
	{
		int orig_ownerID = owner != null ? owner.getID() : -1;
		setValue(getProperties().OWNER, new Integer(orig_ownerID));
	}

	/**
	 * Scans every trace in this view for links between this sprint and a story, in either
	 * direction. Only source and target are populated for the traces, plus deletion fields in a
	 * recycle bin, and names are not queried. Each matching trace adds one entry, in trace order.
	 */
	public Story[] getStories()
	{
		java.util.Vector vStories = new java.util.Vector();
		Trace.Type.PropertyCollection pcol = (Trace.Type.PropertyCollection)getServer().getTypes().TRACE.getProperties();
		TraceCollection traces = getView().getTraces();
		PropertyCollection theProperties = new PropertyCollection();
		theProperties.dontQueryNames();
		theProperties.add(pcol.SOURCE);
		theProperties.add(pcol.TARGET);
		if(getView() instanceof RecycleBin)
		{
			theProperties.add(pcol.DELETED_BY);
			theProperties.add(pcol.DELETED_TIME);
			theProperties.add(pcol.ITEM_DELETED_BY);
			theProperties.add(pcol.ITEM_DELETED_TIME);
		}
		traces.getCache().populate(theProperties);
		Trace traceCache[] = (Trace[])traces.toArray(new Trace[0]);
		for(int i = 0; i < traceCache.length; i++)
		{
			Trace trace = traceCache[i];
			// When this sprint is the source, a story target counts. The target's type is only
			// read for internal links, and otherwise the null fails the instanceof test.
			if(trace.getSource() != null && trace.getSource().getVMID() == getVMID())
			{
				if((trace.getTarget() != null && trace.getTarget().isInternalLink() ? trace.getTarget().getType() : null) instanceof Story.Type)
				{
					Story story = (Story)trace.getTarget().toCylaVanItem();
					// In a recycle bin, a story from this same view is looked up again through the
					// view by its view-member ID, so the returned object is the recycle bin's
					// member.
					if(getView() instanceof RecycleBin && getView().getID() == story.getView().getID())
						story = (Story)getView().findViewMember(getServer().getTypes().STORY, story.getVMID());
					vStories.add(story);
				}
			}
			else
			if(trace.getTarget() != null && trace.getTarget().getVMID() == getVMID()
				&& (trace.getSource() != null && trace.getSource().isInternalLink() ? trace.getSource().getType() : null) instanceof Story.Type)
			{
				Story story = (Story)trace.getSource().toCylaVanItem();
				if(getView() instanceof RecycleBin && getView().getID() == story.getView().getID())
					story = (Story)getView().findViewMember(getServer().getTypes().STORY, story.getVMID());
				vStories.add(story);
			}
		}

		return (Story[])vStories.toArray(new Story[vStories.size()]);
	}

	/**
	 * Null means no target releases. A Hashtable keyed by the view drops duplicates by View
	 * equality; the stored order is the table's key order, not the input order.
	 */
	public void setTargetReleases(View views[])
	{
		Hashtable viewTable;
		int i;
		if(views == null)
			views = new View[0];
		viewTable = new Hashtable();
		for(i = 0; i < views.length; i++)
			viewTable.put(views[i], views[i]);

		setValue(getProperties().TARGET_RELEASES, (View[])viewTable.keySet().toArray(new View[0]));
	}

	/**
	 * The stored value may be resolved View objects or raw Integer view IDs. Each ID is tried in
	 * the sprint's project first, then on the server, and IDs found in neither are dropped. Any
	 * other value, null included, yields an empty array. Example: IDs {3, 8} where only 3 resolves
	 * give a one-element array.
	 */
	public View[] getTargetReleases()
	{
		Object views_obj = getValue(getProperties().TARGET_RELEASES);
		if(views_obj instanceof View[])
			return (View[])views_obj;
		if(views_obj instanceof Integer[])
		{
			Integer ids[] = (Integer[])views_obj;
			Server server = getServer();
			Project project = getProject();
			java.util.Vector vTmp = new java.util.Vector();
			for(int i = 0; i < ids.length; i++)
				if(project != null && project.findView(ids[i].intValue()) != null)
					vTmp.add(project.findView(ids[i].intValue()));
				else
				if(server != null && server.findView(ids[i].intValue()) != null)
					vTmp.add(server.findView(ids[i].intValue()));

			return (View[])vTmp.toArray(new View[0]);
		} else
		{
			return new View[0];
		}
	}

	/**
	 * Pending edits take precedence: once setCapacity has run, only m_dirtyCapacity is consulted
	 * until update clears it.
	 */
	public boolean hasCapacity(User user)
	{
		if(user == null)
			return false;
		if(m_dirtyCapacity != null)
			return m_dirtyCapacity.containsKey(new Integer(user.getID()));
		Sprint_Cache cache = getViewMemberCache();
		return cache.hasCapacity(this, user);
	}

	/**
	 * A user missing from the pending table reads 0.0. On the cache path a user missing from an
	 * existing table reads -1, and a sprint with no table reads 0.0.
	 */
	public double getCapacity(User user)
	{
		if(user == null)
			return 0.0D;
		if(m_dirtyCapacity != null)
		{
			Double capacity = (Double)m_dirtyCapacity.get(new Integer(user.getID()));
			return capacity != null ? capacity.doubleValue() : 0.0D;
		} else
		{
			Sprint_Cache cache = getViewMemberCache();
			return cache.getCapacity(this, user);
		}
	}

	/**
	 * The first edit seeds the pending table with a copy of the cached capacities, so later edits
	 * change only the named users. A capacity of exactly 0.0 removes the user's entry instead of
	 * storing zero. Example: setCapacity(u, 4.0) then setCapacity(u, 0.0) leaves hasCapacity(u)
	 * false.
	 */
	public void setCapacity(User user, double capacity)
	{
		if(user == null)
			return;
		getServer().getSupportedFeatures().verifyIsRelease140Server();
		Sprint_Cache cache = getViewMemberCache();
		if(m_dirtyCapacity == null)
			m_dirtyCapacity = cache.getCapacity(this);
		if(capacity == 0.0D)
			m_dirtyCapacity.remove(Variant.toInteger(user.getID()));
		else
			m_dirtyCapacity.put(Variant.toInteger(user.getID()), Variant.toDouble(capacity));
	}

	/**
	 * Also drops the cached capacity table for this sprint's current item ID.
	 */
	void discardMyself()
	{
		super.discardMyself();
		Sprint_Cache cache = getViewMemberCache();
		cache.discard(this);
	}

	/**
	 * Gives the copy its own clone of the pending table, so edits on one object do not show in the
	 * other.
	 */
	void copyInto(ViewMember _copy, int mask)
	{
		super.copyInto(_copy, mask);
		if(m_dirtyCapacity != null)
			((Sprint)_copy).m_dirtyCapacity = (Hashtable)m_dirtyCapacity.clone();
	}

	/**
	 * The item ID is read before super.update because the update may change it. Without pending
	 * edits nothing more happens. Capacities are saved only after the item itself. The pending
	 * table is cleared last, so reads fall back to the cache that saveCapacities has just filled;
	 * if saveCapacities throws, the edits stay pending.
	 */
	public void update()
	{
		int orig_id = getItemID();
		super.update();
		if(m_dirtyCapacity == null)
			return;
		Sprint_Cache cache = getViewMemberCache();
		// the item may have been given a new ID by the update; carry cached capacities over to it
		if(orig_id != getItemID())
		{
			Hashtable td = (Hashtable)cache.m_sprintCapacities.get(new Integer(orig_id));
			if(td != null)
				cache.m_sprintCapacities.put(Variant.toInteger(getItemID()), td);
		}
		Sprint vmArray[] = {
			this
		};
		cache.saveCapacities(getServer(), getView(), vmArray);
		m_dirtyCapacity = null;
	}

	/**
	 * Finds the Sprint_Cache for this sprint's view by the Sprint type ID.
	 */
	private Sprint_Cache getViewMemberCache()
	{
		Integer typeID = getServer().getTypes().SPRINT.getTypeID();
		return (Sprint_Cache)getView().getViewConfigCacheManager().getViewMemberCacheManager(typeID, true).getCache();
	}

	/**
	 * Pending capacity edits, user ID to Double. Null means none since the last update; any table,
	 * even an empty one, is used by every capacity read instead of the cache.
	 */
	private Hashtable m_dirtyCapacity;
}
