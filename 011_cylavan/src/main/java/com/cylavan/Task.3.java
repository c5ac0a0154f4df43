package com.cylavan;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.util.TimeSpan;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

public class Task extends TreeItem
{
	static class Task_Cache extends Item.Item_Cache
	{
		// task to wr table contains all tasks which have wrs, however
		// it in return doesnt mean that it is fully populated, sometimes
		// it is very useful to check whether a particular task has wr or not
		// if so, a entry for it will be found in this table
		private Hashtable m_TaskToWrTable = new Hashtable();

		/**
		 * Keys are task object ids; only the presence of a key is checked in this class.
		 */
		private Hashtable m_TaskToDependenciesTable = new Hashtable();

		private WorkRecord.Type m_wrkRcrdTyp;

		/**
		 * Copies the work record fields present in an MPX event into data for the work record
		 * type; absent fields stay unset. Hour values arrive as doubles and are stored as
		 * TimeSpans, so 1.5 becomes one hour thirty minutes.
		 */
		TypedResource.TypedResource_Data getWorkRecordData(MPXEvent.MPXPropertiesEvent event)
		{
			Integer workRecordID         = (Integer) event.getValue("ID");
			DateTime workRecordDate      = (DateTime) event.getValue("StWorkDate");
			Integer workRecordUserID     = (Integer) event.getValue("StWorkUserID");
			Integer workRecordTaskID     = (Integer) event.getValue("StWorkTaskID");
			Integer workRecordDeletedBy  = (Integer) event.getValue("DeletedUserID");
			Double workRecordRemaingHours = (Double) event.getValue("StWorkRemainingHours");
			String workRecordComment     = (String) event.getValue("StWorkComment");
			Double workRecordHours   = (Double) event.getValue("StWorkHours");
			Double workRecordRemaingTimeInHours = (Double) event.getValue("StWorkRemainingHours");

			TypedResource.TypedResource_Data data = new TypedResource.TypedResource_Data(m_wrkRcrdTyp.getTypeData());
			if(workRecordID != null)          data.putByName("ID", workRecordID);
			if(workRecordTaskID != null)      data.putByName("StWorkTaskID", workRecordTaskID);
			if(workRecordDeletedBy != null)   data.putByName("DeletedUserID", workRecordDeletedBy);
			if(workRecordDate != null)        data.putByName("StWorkDate", workRecordDate);
			if(workRecordRemaingHours != null) data.putByName("StWorkRemainingHours", TimeSpan.fromHours(workRecordRemaingHours.doubleValue()));
			if(workRecordComment != null)     data.putByName("StWorkComment", workRecordComment);
			if(workRecordUserID != null)      data.putByName("StWorkUserID", workRecordUserID);
			if(workRecordHours != null)       data.putByName("StWorkHours", TimeSpan.fromHours(workRecordHours.doubleValue()));
			if(workRecordRemaingTimeInHours != null)  data.putByName("StWorkRemainingHours",TimeSpan.fromHours(workRecordRemaingTimeInHours.doubleValue()));
			return data;
		}

		void discard(Task task )
		{
			// A task with no ID value cannot have entries in either table, so there is nothing to
			// discard.
			if(task.hasValue(((Task.Type.PropertyCollection) task.getType().getProperties()).ID.getCacheIndex()) == false)
				return;
			Integer objectID = new Integer(task.getObjectID());
			m_TaskToWrTable.remove(objectID);
			m_TaskToDependenciesTable.remove(objectID);
		}

		boolean isWorkRecordsRefreshRequired( Task task )
		{
            // No entry means a refresh is needed, but an entry does not mean the set is complete;
            // getWorkRecords also compares its size to the task's count.
            boolean refreshRequired = m_TaskToWrTable.containsKey(task.getMyCachedValue(((Task.Type.PropertyCollection) task.getType().getProperties()).ID)) == false;
	        return refreshRequired;
		}

		boolean isTaskDependencyRefreshRequired(Task task)
		{
            boolean refreshRequired =  m_TaskToDependenciesTable.containsKey(task.getMyCachedValue(((Task.Type.PropertyCollection) task.getType().getProperties()).ID)) == false;
	        return refreshRequired;
		}

		/**
		 * add  WorkRecord in cache also checks the cache and if found return
		 * otherwise add to cache and return
		 */
		WorkRecord[] getWorkRecords( Task task )
		{
			int completeCount;
			completeCount = task.getWorkRecordCount();

			//array Hashtable is maintained to store ids of already visited data. When called for second time reads from cache/Hashtable.
			boolean alreadyExists = m_TaskToWrTable.containsKey(new Integer(task.getObjectID()));
			Set currentData = (Set)m_TaskToWrTable.get(new Integer(task.getObjectID()));
			boolean fullyLoaded = false;
			if ((currentData!=null)&&(currentData.size()==completeCount))
				fullyLoaded = true;
			// The cached id set is trusted only when it exists and its size equals the task's work
			// record count; a missing or partial set is dropped and reloaded from the view.
			if (alreadyExists && fullyLoaded)
        		{

			}
			else{
				m_TaskToWrTable.remove(new Integer(task.getObjectID()));
				task.getView().populateWorkRecords(new Task[]{ task});
			}
			// Now read from Hashtable id added
			Integer[] iDs = (Integer[])((Set)m_TaskToWrTable.get(new Integer(task.getObjectID()))).toArray(new Integer[0]);
			Vector WrkRecVector = new Vector();
			// Deleted records stay in the cached id set and are filtered out here, so the returned
			// array can be shorter than getWorkRecordCount().
			for (int i=0; i<iDs.length;i++)
			{
				WorkRecord result = (WorkRecord)getWorkRecCacheRefCollection(new Task[]{ task}).getByID(iDs[i]);
				Integer deletedBy = (Integer)result.getCachedValue(result.getProperties().DELETED_BY);
				int deleteUserID=-1;
				if (deletedBy!= null)
					deleteUserID = deletedBy.intValue();
				boolean deleted=false;
				// A null DELETED_BY counts as -1, meaning not deleted; any other user id, such as
				// 17, excludes the record.
				if (deleteUserID!=-1)
					deleted=true;
				if (deleted==false)
					WrkRecVector.add(result);
			}
			WorkRecord[] WorkRecordArray = (WorkRecord[])WrkRecVector.toArray(new WorkRecord[0]);
			return WorkRecordArray;
		}

		/** Override for the Task cache so that it can clear the
		    task to work record cache during refreshes. */
        @Override
        public void internalRefresh(Object p_object, Vector p_v)
        {
            //  We will remove the cached items that are being refreshed
            //  so that the next time that a query is made for a work record
            //  it will be forced back to the server for an update.
	        if (p_v.size() > 0)
		    {
	            // The server of the first item decides for the whole batch, so all items in the
	            // vector are taken to share one server.
	            Server s = ((com.cylavan.Item) p_v.get(0)).getProject().getServer();
			    boolean isMPX = s.isMPXEnabled();
		        // Work record entries are dropped only when the server lacks release 12.0 features
		        // or MPX is off, so the next getWorkRecords goes back to the server; dependency
		        // entries are left in place.
		        if ((!s.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) || (!isMPX))
				{
					Item[] items = (Item[]) p_v.toArray(new Item[0]);
					for (int i=0; i< items.length; i++)
					{
						// Items without an ID value have no table entry to remove.
						if (items[i].hasValue("ID"))
							m_TaskToWrTable.remove(new Integer(items[i].getObjectID()));
					}
				}
	            super.internalRefresh( p_object,  p_v);
		    }
        }
	}

	public static final class ProcessUsage extends EnumeratedValue
	{
		private static final long serialVersionUID = 2797292932287155231L;
		private final int m_id;
		private String m_name;
		private ProcessUsage(int id, String name)
		{
			super();
			this.m_id = id;
			this.m_name = name;
		}
		public int getID() { return m_id; }
		public int getCode() { return getID(); }
		public String getName() { return m_name; }
		public String getDisplayName() { return m_name; }
		public static final ProcessUsage OTHER = new ProcessUsage(0, Res.getString("TASK_USAGE_OTHER"));
		public static final ProcessUsage CHECKIN = new ProcessUsage(1, Res.getString("TASK_USAGE_CHECKIN"));
		public static final ProcessUsage PROMOTE = new ProcessUsage(2, Res.getString("TASK_USAGE_PROMOTE"));
		public static final ProcessUsage REBASE = new ProcessUsage(3, Res.getString("TASK_USAGE_REBASE"));
		public static final ProcessUsage REPLICATE = new ProcessUsage(4, Res.getString("TASK_USAGE_REPLICATE"));
		public static final ProcessUsage[] ALL = new ProcessUsage[]
			{
				OTHER,
				CHECKIN,
				PROMOTE,
				REBASE,
				REPLICATE,
			};
		public static ProcessUsage fromValue(EnumeratedValue value)
		{
			// The first pass returns the shared constant only when it belongs to the same server,
			// after copying the value's state into that constant.
			if( value != null && value.getParentProperty() instanceof Task.Type.ProcessUsageProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode()
						&& EnumeratedValue.sameServer(ALL[i], value)
					)
					{
						(value).copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}
			// Otherwise a new instance with the same id and display name is built for this value's
			// server; a code outside 0 to 4 gives null.
			if( value != null && value.getParentProperty() instanceof Task.Type.ProcessUsageProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode())
					{
					    ProcessUsage ret = new ProcessUsage( (value).getCode(), ALL[i].m_name  );
						(value).copyInto(ret);
						return ret;
					}
				}
			}
			return null;
		}
		public static ProcessUsage fromID(int id)
		{
			for(int i=0; i< ALL.length; ++i)
			{
				if(ALL[i].getID() == id)
				{
					return ALL[i];
				}
			}
			return null;
		}
		/**
		 * Equality and hash use only the id, so an instance built by fromValue equals the shared
		 * constant with that id, whatever its server.
		 */
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o instanceof ProcessUsage)
			{
				return this.m_id == ((ProcessUsage) o).m_id;
			}
			return false;
		}
		public int hashCode()
		{
			return this.m_id;
		}

		/**
		 * Only codes 0 to 4 are valid; any other code raises an internal error, and null is
		 * returned if that call returns.
		 */
		static ProcessUsage get(EnumeratedValue p_val)
		{
			switch (p_val.getCode())
			{
			case 0:
				return OTHER;
			case 1:
				return CHECKIN;
			case 2:
				return PROMOTE;
			case 3:
				return REBASE;
			case 4:
				return REPLICATE;
			default:
				Assert.internalError("Usage::get");
				return null;
			}
		}
	}

	public static final class Status extends EnumeratedValue
	{
		private static final long serialVersionUID = 6989664019925489012L;
		private final int m_id;
		private Status(int id) { super(); this.m_id = id; }
		public int getID() { return m_id; }

	    /**
	     * FINISHED counts as closed only against a connected server without release 12.0 features;
	     * with no parent property or any other state the base rule decides.
	     */
	    public boolean isClosedState()
	    {
	        Property p = getParentProperty();
	        Server server = p == null ? null : p.getServer();
	        if (this.m_id == FINISHED.m_id &&
		        (server != null &&
		         server.isConnected() &&
		         !server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
			   )
	            return true;
	        return super.isClosedState();
	    }


		public int getCode() { return getID(); }
		public static final Status PENDING = new Status(0);
		public static final Status READY_TO_START = new Status(1);
		public static final Status IN_PROGRESS = new Status(2);
		public static final Status FINISHED = new Status(3);
		public static final Status CLOSED = new Status(4);
		public static final Status HOLD = new Status(5);
		public static final Status[] ALL = new Status[]
			{
				PENDING,
				READY_TO_START,
				IN_PROGRESS,
				FINISHED,
				CLOSED,
				HOLD,
			};
		public static Status fromValue(EnumeratedValue value)
		{
			if( value != null && value.getParentProperty() instanceof Task.Type.StatusProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode()
						&& EnumeratedValue.sameServer(ALL[i], value)
					)
					{
						(value).copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}
			// Unlike ProcessUsage, this fallback builds an instance for any code, even one not in
			// ALL, as long as the parent property is a status property.
			if( value != null && value.getParentProperty() instanceof Task.Type.StatusProperty )
			{
				Status ret = new Status( (value).getCode() );
				(value).copyInto(ret);
				return ret;
			}
			return null;
		}
		public static Status fromID(int id)
		{
			for(int i=0; i< ALL.length; ++i)
			{
				if(ALL[i].getID() == id)
				{
					return ALL[i];
				}
			}
			return null;
		}
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o instanceof Status)
			{
				return this.m_id == ((Status) o).m_id;
			}
			return false;
		}
		public int hashCode()
		{
			return this.m_id;
		}
	}

	public static final class Origin extends EnumeratedValue
	{
		private static final long serialVersionUID = -2044336123226323961L;
		private final int m_id;
		private Origin(int id) { super(); this.m_id = id; }
		public int getID() { return m_id; }
		public int getCode() { return getID(); }
		public static final Origin CYLAVAN = new Origin(0);
		public static final Origin MSPROJECT = new Origin(1);
		public static final Origin[] ALL = new Origin[]
			{
				CYLAVAN,
				MSPROJECT,
			};
		public static Origin fromValue(EnumeratedValue value)
		{
			if( value != null && value.getParentProperty() instanceof Task.Type.OriginProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode()
						&& EnumeratedValue.sameServer(ALL[i], value)
					)
					{
						(value).copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}
			if( value != null && value.getParentProperty() instanceof Task.Type.OriginProperty )
			{
				Origin ret = new Origin( (value).getCode() );
				(value).copyInto(ret);
				return ret;
			}
			return null;
		}

		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o instanceof Origin)
			{
				return this.m_id == ((Origin) o).m_id;
			}
			return false;
		}


		public static Origin fromID(int id)
		{
			for(int i=0; i< ALL.length; ++i)
			{
				if(ALL[i].getID() == id)
				{
					return ALL[i];
				}
			}
			return null;
		}
		public int hashCode()
		{
			return this.m_id;
		}
	}

	public static final class Constraint extends EnumeratedValue
	{
		private static final long serialVersionUID = -3875898385524469171L;
		private final int m_id;
		private Constraint(int id) { super(); this.m_id = id; }
		public int getID() { return m_id; }
		public int getCode() { return getID(); }
		/**
		 * Constraint ids start at 1, so fromID(0) returns null.
		 */
		public static final Constraint AS_LATE_AS_POSSIBLE = new Constraint(1);
		public static final Constraint AS_SOON_AS_POSSIBLE = new Constraint(2);
		public static final Constraint FINISH_NO_EARLIER_THAN = new Constraint(3);
		public static final Constraint FINISH_NO_LATER_THAN = new Constraint(4);
		public static final Constraint MUST_FINISH_ON = new Constraint(5);
		public static final Constraint MUST_START_ON = new Constraint(6);
		public static final Constraint START_NO_EARLIER_THAN = new Constraint(7);
		public static final Constraint START_NO_LATER_THAN = new Constraint(8);
		public static final Constraint[] ALL = new Constraint[]
			{
				AS_LATE_AS_POSSIBLE,
				AS_SOON_AS_POSSIBLE,
				FINISH_NO_EARLIER_THAN,
				FINISH_NO_LATER_THAN,
				MUST_FINISH_ON,
				MUST_START_ON,
				START_NO_EARLIER_THAN,
				START_NO_LATER_THAN,
			};
		public static Constraint fromID(int id)
		{
			for(int i=0; i< ALL.length; ++i)
			{
				if(ALL[i].getID() == id)
				{
					return ALL[i];
				}
			}
			return null;
		}
		public static Constraint fromValue(EnumeratedValue value)
		{
			if( value != null && value.getParentProperty() instanceof Task.Type.ConstraintProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode()
						&& EnumeratedValue.sameServer(ALL[i], value)
					)
					{
						(value).copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}
			if( value != null && value.getParentProperty() instanceof Task.Type.ConstraintProperty )
			{
				Constraint ret = new Constraint( (value).getCode() );
				(value).copyInto(ret);
				return ret;
			}
			return null;
		}
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o instanceof Constraint)
			{
				return this.m_id == ((Constraint) o).m_id;
			}
			return false;
		}
		public int hashCode()
		{
			return this.m_id;
		}
	}

	public static final class TaskType extends EnumeratedValue
	{
		private static final long serialVersionUID = 1275980873731135731L;
		private final int m_id;
		private TaskType(int id) { super(); this.m_id = id; }
		public int getID() { return m_id; }
		public int getCode() { return getID(); }
		public static final TaskType FIXED_DURATION = new TaskType(0);
		public static final TaskType FIXED_UNITS = new TaskType(1);
		public static final TaskType FIXED_WORK = new TaskType(2);
		public static final TaskType[] ALL = new TaskType[]
			{
				FIXED_DURATION,
				FIXED_UNITS,
				FIXED_WORK,
			};
		public static TaskType fromValue(EnumeratedValue value)
		{
			if( value != null && value.getParentProperty() instanceof Task.Type.TaskTypeProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode()
						&& EnumeratedValue.sameServer(ALL[i], value)
					)
					{
						value.copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}
			if( value != null && value.getParentProperty() instanceof Task.Type.TaskTypeProperty )
			{
				TaskType ret = new TaskType( (value).getCode() );
				(value).copyInto(ret);
				return ret;
			}
			return null;
		}
		public static TaskType fromID(int id)
		{
			for(int i=0; i< ALL.length; ++i)
			{
				if(ALL[i].getID() == id)
				{
					return ALL[i];
				}
			}
			return null;
		}

		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o instanceof TaskType)
			{
				return this.m_id == ((TaskType) o).m_id;
			}
			return false;
		}
		public int hashCode()
		{
			return this.m_id;
		}
	}

	public static final class Priority extends EnumeratedValue
	{
		private static final long serialVersionUID = 8837764310095687250L;
		private final int m_id;
		private Priority(int id) { super(); this.m_id = id; }
		public int getID() { return m_id; }
		public int getCode() { return getID(); }
		/**
		 * Priority ids run from 0 for DO_NOT_LEVEL to 9 for LOWEST; any other id makes fromID
		 * return null.
		 */
		public static final Priority DO_NOT_LEVEL = new Priority(0);
		public static final Priority HIGHEST = new Priority(1);
		public static final Priority VERY_HIGH = new Priority(2);
		public static final Priority HIGHER = new Priority(3);
		public static final Priority HIGH = new Priority(4);
		public static final Priority MEDIUM = new Priority(5);
		public static final Priority LOW = new Priority(6);
		public static final Priority LOWER = new Priority(7);
		public static final Priority VERY_LOW = new Priority(8);
		public static final Priority LOWEST = new Priority(9);
		public static final Priority[] ALL = new Priority[]
		{
			DO_NOT_LEVEL,
			HIGHEST,
			VERY_HIGH,
			HIGHER,
			HIGH,
			MEDIUM,
			LOW,
			LOWER,
			VERY_LOW,
			LOWEST,
		};
		public static Priority fromID(int id)
		{
			for(int i=0; i< ALL.length; ++i)
			{
				if(ALL[i].getID() == id)
				{
					return ALL[i];
				}
			}
			return null;
		}
		public static Priority fromValue(EnumeratedValue value)
		{
			if( value != null && value.getParentProperty() instanceof Task.Type.PriorityProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode()
						&& EnumeratedValue.sameServer(ALL[i], value)
					)
					{
						(value).copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}
			if( value != null && value.getParentProperty() instanceof Task.Type.PriorityProperty )
			{
				Priority ret = new Priority( (value).getCode() );
				(value).copyInto(ret);
				return ret;
			}
			return null;
		}
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o instanceof Priority)
			{
				return this.m_id == ((Priority) o).m_id;
			}
			return false;
		}
		public int hashCode()
		{
			return this.m_id;
		}
	}

}
