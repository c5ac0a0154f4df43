package com.cylavan;

import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.util.TimeSpan;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A task item that keeps work records and predecessor and successor links alongside its
 * properties. New and deleted entries are tracked in separate collections.
 */
public class Task extends TreeItem
{
    private Hashtable                  m_records;
    private Vector                     m_newRecords;
    private Hashtable                  m_deletedRecords;

    private Vector                     m_predecessorLinks;
    private Vector                     m_successorLinks;
    private Vector                     m_newPredecessorLinks;
    private Vector                     m_deletedPredecessorLinks;

    /**
     * Flags that record whether dependency links and work records have been cached; copyInto
     * carries them over to copies.
     */
    private boolean                    m_cachedDependencyLinks;

    private boolean                    m_cachedWorkRecords;

    private int                        m_nextNewID;

    /**
     * This is set to true in every constructor.
     */
    boolean                            m_updateLinkedStory;

    public static class Type extends TreeItem.Type
    {
        public static final class OrderProperty extends DoubleProperty
        {
            public final static String NAME = "StTaskOrder";

            OrderProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class WBSCodeProperty extends TextProperty
        {
            public final static String NAME = "StTaskWBSCode";

            WBSCodeProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class UniqueIDProperty extends IntegerProperty
        {
            public final static String NAME = "StTaskUniqueID";

            UniqueIDProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class TaskTypeProperty extends EnumeratedProperty
        {
            public final static String NAME = "StTaskType";

            TaskTypeProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }

            protected EnumeratedValue createInstance(int value)
            {
                return TaskType.fromID(value);
            }

            /**
             * A TaskType is turned into this property's EnumeratedValue by its ID before the base
             * conversion runs. Any other input is passed to the base unchanged.
             */
            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof TaskType)
                    value = fromValue((TaskType)value);

                return super.toEnumeratedValues(value);
            }

            /**
             * A null input gives null. Otherwise the value is looked up by ID among this
             * property's values.
             */
            public EnumeratedValue fromValue(TaskType value)
            {
                if (value == null)
                    return null;

                return findValue(value.getID());
            }
        }

        public static final class MSProjectFileNameProperty extends TextProperty
        {
            public final static String NAME = "StTaskMSProjectFileName";

            MSProjectFileNameProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class MilestoneProperty extends BooleanProperty
        {
            public final static String NAME = "StTaskMilestone";

            MilestoneProperty(Type parent, Property.MetaData def)
            {
                super(parent,fixup(def));
            }
        }

        public static final class GUIDProperty extends TextProperty
        {
            public final static String NAME = "StTaskGUID";

            GUIDProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class ResourceNamesProperty extends TextProperty
        {
            public final static String NAME = "StTaskResourceNames";

            ResourceNamesProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class BlockedProperty extends BooleanProperty
        {
            public final static String NAME = "StTaskBlocked";

            BlockedProperty(Type parent, Property.MetaData def)
            {
                super(parent, fixup(def));
            }
        }

        public static final class MSProjectLastUpdateProperty extends DateTimeProperty
        {
            public final static String NAME = "StTaskMSProjectLastUpdate";

            MSProjectLastUpdateProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class DescriptionProperty extends TextProperty
        {
            public final static String NAME = "StTaskDescription";

            DescriptionProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class DurationProperty extends TimeSpanProperty
        {
            public final static String NAME = "StTaskDuration";

            DurationProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class NotesProperty extends TextProperty
        {
            public final static String NAME = "StTaskNotes";

            NotesProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class EstimatedStartVarianceProperty extends IntegerProperty
        {
            public final static String NAME = "StTaskEstimatedStartVariance";

            EstimatedStartVarianceProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class NeedsAttentionProperty extends BooleanProperty
        {
            public final static String NAME = "StTaskNeedsAttention";

            NeedsAttentionProperty(Type parent, Property.MetaData def)
            {
                super(parent,fixup(def));
            }
        }

        public static final class ProcessUsageProperty extends EnumeratedProperty
        {
            public final static String NAME = "StTaskProcessUsage";

            ProcessUsageProperty(Type parent, Property.MetaData def)
            {
                super(parent, fixup(def));
            }

            protected EnumeratedValue createInstance(int value)
            {
                return ProcessUsage.fromID(value);
            }

            // Forces the metadata to the enumerated type and supplies the usage values
            private static Property.MetaData fixup(Property.MetaData def)
            {
                // Only metadata not already of type 2 is rewritten: it becomes type 2 and gets the
                // five usage values built here. Metadata already of type 2 is returned untouched,
                // keeping whatever values it already has.
                if (def.getType() != 2)
                {
                    def.setType(2);

                    final String BASE = "CylaVan.EnumeratedValues.UsageProperty.";
                    EnumeratedValue[] enums = new EnumeratedValue[] {
                        new EnumeratedValue( ProcessUsage.OTHER.getID(),     NameUtils.getTranslations("TASK_USAGE_OTHER") ),
                        new EnumeratedValue( ProcessUsage.CHECKIN.getID(),   NameUtils.getTranslations("TASK_USAGE_CHECKIN") ),
                        new EnumeratedValue( ProcessUsage.PROMOTE.getID(),   NameUtils.getTranslations("TASK_USAGE_PROMOTE") ),
                        new EnumeratedValue( ProcessUsage.REBASE.getID(),    NameUtils.getTranslations("TASK_USAGE_REBASE") ),
                        new EnumeratedValue( ProcessUsage.REPLICATE.getID(), NameUtils.getTranslations("TASK_USAGE_REPLICATE") )
                    };
                    // The internal names are assigned by array index, so they depend on the order
                    // of the array above. Reordering or inserting an entry means shifting these
                    // indices to match.
                    enums[0].setInternalName(BASE + "Other");
                    enums[1].setInternalName(BASE + "Checkin");
                    enums[2].setInternalName(BASE + "Promote");
                    enums[3].setInternalName(BASE + "Rebase");
                    enums[4].setInternalName(BASE + "Replicate");

                    // The second argument is passed as null; only the five values above are
                    // installed.
                    def.setEnums(enums, null);
                }

                return def;
            }

            public EnumeratedValue fromValue(ProcessUsage value)
            {
                if (value == null)
                    return null;

                return findValue(value.getID());
            }

            /**
             * A ProcessUsage is turned into its EnumeratedValue by ID first; any other input goes
             * to the base as it is.
             */
            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof ProcessUsage)
                    value = fromValue((ProcessUsage)value);

                return super.toEnumeratedValues(value);
            }
        }

        public static final class ActualStartProperty extends DateProperty
        {
            public final static String NAME = "StTaskActualStart";

            ActualStartProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class EstimatedFinishVarianceProperty extends IntegerProperty
        {
            public final static String NAME = "StTaskEstimatedFinishVariance";

            EstimatedFinishVarianceProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class EstimatedHoursVarianceProperty extends DoubleProperty
        {
            public final static String NAME = "StTaskEstimatedHoursVariance";

            EstimatedHoursVarianceProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class LifeCycleTypeProperty extends EnumeratedProperty
        {
            public final static String NAME = "StTaskLifecyleType";

            LifeCycleTypeProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }

            /**
             * Unlike the other enumerated properties here, this one builds a new LifeCycleType for
             * each ID instead of looking one up.
             */
            protected EnumeratedValue createInstance(int value)
            {
                return new LifeCycleType(value);
            }

            /**
             * A LifeCycleType is converted by ID first; any other input goes to the base
             * conversion unchanged.
             */
            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof LifeCycleType)
                    value = fromValue((LifeCycleType)value);

                return super.toEnumeratedValues(value);
            }

            public EnumeratedValue fromValue(LifeCycleType value)
            {
                if (value == null)
                    return null;

                return findValue(value.getID());
            }
        }

        public static final class ConstraintProperty extends EnumeratedProperty
        {
            public final static String NAME = "StTaskConstraintType";

            ConstraintProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }

            protected EnumeratedValue createInstance(int value)
            {
                return Constraint.fromID(value);
            }

            /**
             * A Constraint is converted by ID first; any other input goes to the base conversion
             * unchanged.
             */
            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof Constraint)
                    value = fromValue((Constraint)value);

                return super.toEnumeratedValues(value);
            }

            public EnumeratedValue fromValue(Constraint value)
            {
                if (value == null)
                    return null;

                return findValue(value.getID());
            }
        }

        public static final class ActualFinishProperty extends DateProperty
        {
            public final static String NAME = "StTaskActualFinish";

            ActualFinishProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class ParentTaskIDProperty extends IntegerProperty
        {
            public final static String NAME = "StTaskParentID";

            ParentTaskIDProperty(Type parent, Property.MetaData def)
            {
                super(parent, def);
            }
        }

        public static final class WorkDependencyLastUpdateProperty extends DateTimeProperty
        {
            public final static String NAME = "StWorkDependencyLastUpdate";

            WorkDependencyLastUpdateProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class PriorityProperty extends EnumeratedProperty
        {
            public final static String NAME = "StTaskPriority";

            PriorityProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }

            protected EnumeratedValue createInstance(int value)
            {
                return Priority.fromID(value);
            }

            /**
             * A Priority is converted by ID first; any other input goes to the base conversion
             * unchanged.
             */
            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof Priority)
                    value = fromValue((Priority)value);

                return super.toEnumeratedValues(value);
            }

            public EnumeratedValue fromValue(Priority value)
            {
                if (value == null)
                    return null;

                return findValue(value.getID());
            }
        }

        public static final class WorkRecordCountProperty extends IntegerProperty
        {
            public final static String NAME = "WorkRecCount";

            WorkRecordCountProperty(Type parent, Property.MetaData def)
            {
                super(parent, def);
            }
        }

        public static final class ResponsibilityProperty extends ObjectProperty
        {
            public final static String NAME = "StTaskResponsibility";

            ResponsibilityProperty(Type parent, Property.MetaData def)
            {
                super(parent, def);
            }
        }

        public static final class ResourceCountProperty extends IntegerProperty
        {
            public final static String NAME = "StTaskResourceCount";

            ResourceCountProperty(Type parent, Property.MetaData def)
            {
                super(parent, def);
            }
        }

        // Calculated properties

        /**
         * Calculated property: 1 when the task is replicated, 0 otherwise.
         */
        public final static class IsReplicatedProperty extends IntegerProperty
        {
            public final static String NAME = "Is Replicated";

            private final static int   ID   = 3145728;

            IsReplicatedProperty(Type type, int id, int flags, String fname,
                                 Translations displayNameTranslations,
                                 int displayType, int displayScale,
                                 Variant defaultValue)
            {
                super(type, id, flags, fname, displayNameTranslations, displayType,
                      displayScale, defaultValue);
            }

            IsReplicatedProperty(Type type)
            {
                super( type,
                       ID,
                       0 /* flags */,
                       NAME,
                       NameUtils.getTranslations("TASK_IS_REPLICATED"), // translations for display name
                       1,
                       -1 /* scale */,
                       new Variant(0) );
                // The value is declared to depend on StTaskOrigin, the property behind the origin
                // and replication setters.
                setDependentProperties(new Property[] { type.getProperties().find("StTaskOrigin") });
            }

            /**
             * The boolean from isReplicated is handed to toValue, which gives 1 for true and 0 for
             * false.
             */
            protected Object calculate(TypedResource item)
            {
                Task task = (Task)item;
                // Boolean -> converted to Integer
                Object value = new Boolean( task.isReplicated() );
                return toValue(value);
            }
        }

        /**
         * The implementation of Task's "Children Count" calculated field
         */
        public static final class ChildrenCountProperty extends IntegerProperty
        {
            public final static String NAME = "ChildrenCount";

            private final static int CLIENTPROP_MIN_ID = 61440;
            private final static int ID                = 3207173;

            ChildrenCountProperty(Type parent)
            {
                super( parent,
                       ID,
                       0 /* flags */,
                       NAME,
                       NameUtils.getTranslations("TASK_CHILDREN_COUNT"), // translations for display name
                       1,
                       -1 /* scale */,
                       new Variant(0) );
                // dependencies
                Property[] depends = new Property[] {
                        parent.getProperties().find("ID"),
                        parent.getProperties().find("StTaskName")
                };
                setDependentProperties(depends);
            }

            /**
             * The value is the length of the getChildren array; for example, two children give 2.
             */
            protected Object calculate( TypedResource item )
            {
                Task task = (Task)item;
                Object[] children = task.getChildren();
                Object value = new Integer(children.length);
                return toValue(value);
            }
        }

        /**
         * The defaults are picked by name from the superclass set, in the order listed here. The
         * result is made read-only before it is returned, so callers get a fixed list.
         */
        com.cylavan.PropertyCollection getDefaultDisplayableProperties()
        {
            com.cylavan.PropertyCollection defaults = super.getDefaultDisplayableProperties();
            com.cylavan.PropertyCollection collection = new com.cylavan.PropertyCollection();
            collection.add(defaults.find(NeedsAttentionProperty.NAME));
            collection.add(defaults.find("StTaskAttentionNotes"));
            collection.add(defaults.find("StTaskName"));
            collection.add(defaults.find(ResponsibilityProperty.NAME));
            collection.add(defaults.find("StTaskStatus"));
            collection.add(defaults.find(DurationProperty.NAME));
            collection.add(defaults.find(MilestoneProperty.NAME));
            collection.add(defaults.find(PriorityProperty.NAME));
            collection.add(defaults.find("StTaskPercentComplete"));
            collection.add(defaults.find("StTaskResourceIDs"));
            collection.add(defaults.find(NotesProperty.NAME));
            collection.add(defaults.find("Comment"));
            collection.setReadOnly(true);
            return collection;
        }
    }

    /**
     * Every constructor calls this, so all collections are non-null as soon as a Task is built.
     */
    private void initialize()
    {
        m_records = new Hashtable();
        m_newRecords = new Vector();
        m_deletedRecords = new Hashtable();

        m_predecessorLinks = new Vector();
        m_successorLinks   = new Vector();

        m_newPredecessorLinks = new Vector();
        m_deletedPredecessorLinks = new Vector();

        resetCache();

        // The counter for new IDs always starts at -1 in every constructor.
        m_nextNewID = -1;

        m_updateLinkedStory = true;
    }

    /**
     * The result has the same length as userIDs, and position i holds the cached lookup for
     * userIDs[i]. An empty input gives an empty array.
     */
    private User[] toUserArray(int[] userIDs)
    {
        User[] users = new User[userIDs.length];

        for (int i = 0; i < userIDs.length; i++)
            users[i] = getProject().getServer().findCachedUser(userIDs[i]);

        return users;
    }

    Task(Server server, View view)
    {
        super("Task", server, view);
        initialize();
    }

    Task(Server server, View view, int id)
    {
        super("Task", server, view, id);
        initialize();
    }

    /*
     * See {@link #create(Folder)}
     */
    Task(Folder parent)
    {
        super("Task", parent.getProject().getServer(), parent.getView());
        initialize();

        setParentFolder(parent);
    }

    /**
     * Creates a new task in the specified parent folder.
     * @param parent The folder the task will be created in.
     */
    public static Task create(Folder parent)
    {
        // Creation goes through the server's TASK type rather than calling a constructor directly.
        return (Task)(parent.getServer().getTypes().TASK.createItem(parent));
    }

    /**
     * This constructor is used to clone item
     */
    public Task(Task template)
    {
        super(template);
        initialize();

        setLast();
    }

    /**
     * The flags and the next ID are copied as they are. Every collection is cloned so that adds or
     * removes on the copy leave this task's containers alone. The clones are shallow, so the
     * records and links inside them are shared.
     */
    void copyInto(ViewMember localItem, int copyDepth)
    {
        super.copyInto(localItem, copyDepth);
        Task thisItem = (Task)localItem;
        thisItem.m_cachedDependencyLinks = m_cachedDependencyLinks;
        thisItem.m_cachedWorkRecords = m_cachedWorkRecords;
        thisItem.m_nextNewID = m_nextNewID;
        thisItem.m_deletedPredecessorLinks = (Vector) m_deletedPredecessorLinks.clone();
        thisItem.m_deletedRecords = (Hashtable) m_deletedRecords.clone();
        thisItem.m_newPredecessorLinks = (Vector) m_newPredecessorLinks.clone();
        thisItem.m_newRecords = (Vector) m_newRecords.clone();
        thisItem.m_predecessorLinks = (Vector) m_predecessorLinks.clone();
        thisItem.m_records = (Hashtable) m_records.clone();
        thisItem.m_successorLinks = (Vector) m_successorLinks.clone();
    }

    /**
     * Only "getParentStory" is handled here; any other name is passed to the superclass.
     */
    protected Object invoke(String methodName) throws IOException
    {
        if ( "getParentStory".equals(methodName) )
             return getParentStory();

        return super.invoke(methodName);
    }

    public Object getValue(Property attribute)
        throws NoSuchPropertyException
    {
        Type.PropertyCollection properties = getProperties();
        // Special case, the Story property always reads as its default value
        if ( properties.STORY != null && properties.STORY.equals(attribute))
            return getDefaultValue(attribute);
        return super.getValue(attribute);
    }

    public Object setValue(Property property, Object value)
            throws NoSuchPropertyException, ClassCastException
    {
        // A null property is rejected up front, before any special case can dereference it.
        if ( property == null) throw new IllegalArgumentException();

        final String attributeName = property.getName();

        // For resources, RESOURCE_COUNT is written first from the array length; for example, an
        // int[] of three IDs stores a count of 3. A null value, or a value that is neither an
        // int[] nor an Object[], leaves the count unchanged. The returned value comes from setting
        // the resources themselves.
        if ( property instanceof Type.ResourcesProperty )
        {
            if (value != null)
            {
                if      (value instanceof int[])
                {
                    super.setValue(getProperties().RESOURCE_COUNT, new Integer(((int[]) value).length));
                }
                else if (value instanceof Object[])
                {
                    super.setValue(getProperties().RESOURCE_COUNT, new Integer(((Object[]) value).length));
                }
            }

            return super.setValue(property, value);
        }

        // Replication is not stored through the base setValue. The value is converted to an
        // integer, any non-zero result means replicated, and the previous state is returned as 1
        // or 0.
        if ( property instanceof Type.IsReplicatedProperty )
        {
            boolean oldVal = isReplicated();
            // The property is looked up again by its name so that the value is converted by this
            // type's own IsReplicated property.
            int newIntVal = getProperties().find(attributeName).toIntegerValue(value).intValue();
            boolean newVal = newIntVal != 0;
            setReplicated(newVal);
            return new Integer(oldVal ? 1 : 0);
        }

        // Origin goes through setOrigin rather than the base setValue. An empty enumerated result
        // is passed on as null, and the previous origin's ID is returned.
        if ( property instanceof Type.OriginProperty )
        {
            Origin oldVal = getOrigin();
            EnumeratedValue[] values = getProperties().find(attributeName).toEnumeratedValues(value);
            setOrigin( Origin.fromValue(values.length == 0 ? null : values[0]) );
            return new Integer(oldVal.getID());
        }

        return super.setValue(property, value);
    }

    void validateForPut(String attrib, Property attribDescr, Object newValue)
            throws ClassCastException, NoSuchPropertyException
    {
        // Only StTaskOrigin bypasses the base validation; every other attribute is still checked
        // by the superclass.
        if ( attrib.equals("StTaskOrigin") )
            ;  // skip standard validation
        else
            super.validateForPut(attrib, attribDescr, newValue);
    }

    /**
     * Returns the property collection of this task's type.
     */
    public Type.PropertyCollection getProperties()
    {
        return (Type.PropertyCollection)getType().getProperties();
    }

    /**
     * Returns the estimated hours variance.
     */
    public TimeSpan getEstimatedHoursVariance()
    {
        // The stored double counts hours; for example, 1.5 gives a span of 1 hour 30 minutes.
        return TimeSpan.fromHours(getDoubleValue(getProperties().ESTIMATED_HOURS_VARIANCE));
    }

    /**
     * Returns the estimated start variance.
     */
    public int getEstimatedStartVariance()
    {
        return getIntegerValue(getProperties().ESTIMATED_START_VARIANCE);
    }

    /**
     * Returns the estimated finish variance.
     */
    public int getEstimatedFinishVariance()
    {
        return getIntegerValue(getProperties().ESTIMATED_FINISH_VARIANCE);
    }

    /**
     * For tasks, the object ID is read from PARENT_TASK_ID.
     */
    Property getObjectIDProperty()
    {
        return getProperties().PARENT_TASK_ID;
    }

    /**
     * Returns the scheduled calendar time associated with this task. This
     * represents the value of the Duration property.
     */
    public TimeSpan getScheduledCalendarTime()
    {
        // The scheduled calendar time is read from the DURATION property; the setter below writes
        // that same property.
        return getTimeSpanValue(getProperties().DURATION);
    }

    /**
     * Set the scheduled calendar time for this task. This represents the value
     * of the Duration property.
     *
     * @param calendarTime The scheduled calendar time.
     */
    public void setScheduledCalendarTime(TimeSpan calendarTime)
    {
        setTimeSpanValue(getProperties().DURATION, calendarTime);
    }

    /**
     * Returns the task number.
     */
    public int getNumber()
    {
        return getIntegerValue(getProperties().NUMBER);
    }

    /**
     * Returns true if this task is flagged as needing attention.
     */
    public boolean isAttentionRequired()
    {
        return getBooleanValue(getProperties().NEEDS_ATTENTION);
    }

    /**
     * Sets whether this task is flagged as needing attention.
     */
    public void setAttentionRequired(boolean required)
    {
        setBooleanValue(getProperties().NEEDS_ATTENTION, required);
    }

    /**
     * Returns the name of this task.
     */
    public String getName()
    {
        return getStringValue(getProperties().NAME);
    }

    /**
     * Set the name of this task.
     * @param name The new name for this task.
     */
    public void setName(String name)
    {
        setValue(getProperties().NAME, name);
    }

    /**
     * Return the current attention notes for this task.
     */
    public String getAttentionNotes()
    {
        return getStringValue(getProperties().ATTENTION_NOTES);
    }

    /**
     * Set the attention notes for this task.
     */
    public void setAttentionNotes(String notes)
    {
        setValue(getProperties().ATTENTION_NOTES, notes);
    }

}
