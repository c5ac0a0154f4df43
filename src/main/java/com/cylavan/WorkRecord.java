package com.cylavan;

import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

import java.io.IOException;

/**
 * Defines an object that represents a work record. A work record is a record of a
 * work being performed by a particular user against a particular task.
 *
 * @see com.cylavan.Task
 */
public final class WorkRecord extends TrackedObject
{
    /**
     * Constructs a work record for the given task from existing resource data.
     */
    WorkRecord(Task task, TypedResource_Data data)
    {
        // Used for records read from the server. The dirty flag stays false because nothing here
        // goes through setValue.
        super(task.getServer().getTypes().WORK_RECORD, data);
        m_task = task;
    }

    /**
     * Constructs a new work record for the given task, initialized with
     * default values.
     */
    WorkRecord(Task task)
    {
        // Builds a blank record for the task; each setter below marks it dirty until the last line
        // resets the flag.
        super(task.getProject().getServer().getTypes().WORK_RECORD);
        m_task = task;
        // -1 is the ID of a record the server has not stored yet, and writeGuts sends it
        // unchanged.
        setID(-1);
        // The initial date comes from DateTime(0.0), copied by getMidnight and stored through
        // setDateWorkedOn.
        setDateWorkedOn(getMidnight(new DateTime(0.0)).toDate());
        setTimeWorked(TimeSpan.ZERO);
        setEstimatedTimeRemaining(TimeSpan.ZERO);
        setNotes("");
        // Links the record to its task by the task's ID. writeGuts takes the task ID from m_task,
        // not from this property.
        setValue(getProperties().PARENT_TASK, new Integer(task.getID()));
        // Must stay last, because the setters above set the flag through setValue and a fresh
        // record has to report clean.
        m_isDirty = false;
    }

    /**
     * Returns the unique identifier of the work record.
     *
     * @return The unique identifier of the work record.
     */
    public int getID()
    {
        return getIntegerValue(getProperties().ID);
    }

    /** Forcibly sets the object ID. */
    protected void setID(int value)
    {
        setValue(getProperties().ID, new Integer(value));
    }

    /**
     * Gets the <code>User</code> who performed the work.
     *
     * @return The <code>User</code> who performed the work.
     */
    public User getWorkPerformedBy()
    {
        return (User) getValue(getProperties().PERFORMED_BY);
    }

    /**
     * Sets the user who performed this work.
     *
     * @param value The user who performed this work.
     */
    public void setWorkPerformedBy(User value)
    {
        // A null user is stored as ID -1. The property holds the user ID, which writeGuts reads
        // back as an Integer.
        int id = value != null ? value.getID() : -1;
        setValue(getProperties().PERFORMED_BY, new Integer(id));
    }

    /**
     * Gets the date on which this work was performed.
     *
     * @return The date value.
     */
    public Date getDateWorkedOn()
    {
        return getDateValue(getProperties().WORKED_ON);
    }

    /**
     * Sets the date on which this work was performed. If a time value is
     * provided with the date, it is ignored.
     *
     * @param value The date value.
     * @throws IllegalArgumentException The parameter <code>value</code> is
     * <code>null</code>.
     */
    public void setDateWorkedOn(Date value)
    {
        if (value == null)
            Assert.nullArgument("Date"); //$NON-NLS-1$
        // The value is converted to DateTime and back to a Date before storing.
        DateTime dat = value.toDateTime();
        setValue(getProperties().WORKED_ON, dat.toDate());
    }

    /**
     * Gets the time worked performing this task within the specified date.
     *
     * @return The time worked.
     */
    public TimeSpan getTimeWorked()
    {
        return getTimeSpanValue(getProperties().TIME_WORKED);
    }

    /**
     * Sets the time worked performing this task within the specified date.
     *
     * @param value A <code>TimeSpan</code> object representing the time
     * worked.
     * @throws IllegalArgumentException If <code>value</code> is
     * <code>null</code>.
     */
    public void setTimeWorked(TimeSpan value)
    {
        if (value == null)
            Assert.nullArgument("TimeSpan"); //$NON-NLS-1$
        setValue(getProperties().TIME_WORKED, value);
    }

    /**
     * Gets the user's estimate of the time remaining until the task is
     * completed.
     *
     * @return The estimated time remaining.
     */
    public TimeSpan getEstimatedTimeRemaining()
    {
        return getTimeSpanValue(getProperties().TIME_REMAINING);
    }

    /**
     * Sets a user's estimate of the time remaining until the task is
     * completed.
     *
     * @param value A <code>TimeSpan</code> object representing the estimated
     * time remaining.
     * @throws IllegalArgumentException If <code>value</code> is
     * <code>null</code>.
     */
    public void setEstimatedTimeRemaining(TimeSpan value)
    {
        if (value == null)
            Assert.nullArgument("TimeSpan"); //$NON-NLS-1$
        setValue(getProperties().TIME_REMAINING, value);
    }

    /**
     * Gets notes or comments.
     *
     * @return The notes.
     */
    public String getNotes()
    {
        return getStringValue(getProperties().COMMENT);
    }

    /**
     * Sets notes or comments from the user regarding this work being
     * performed.
     *
     * @param value The notes for this work record.
     * @throws IllegalArgumentException If <code>value</code> is
     * <code>null</code>.
     */
    public void setNotes(String value)
    {
        if (value == null)
            Assert.nullArgument("String"); //$NON-NLS-1$
        setValue(getProperties().COMMENT, value);
    }

    /** Overidden to track changes */
    public Object setValue(Property p, Object value) throws NoSuchPropertyException, ClassCastException
    {
        // Every change marks the record dirty, even when the new value equals the old one. Only
        // the blank-record constructor clears the flag.
        Object ret = super.setValue(p, value);
        m_isDirty = true;
        return ret;
    }

    /**
     * Returns the property collection of the work record type.
     */
    public Type.PropertyCollection getProperties()
    {
        // This is looked up through the task on every call, so m_task must be set before any
        // property access.
        return (Type.PropertyCollection) m_task.getProject().getServer().getTypes().WORK_RECORD.getProperties();
    }

    /** Compares two <code>WorkRecord</code> objects for equality.*/
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if ((obj == null) || !(obj instanceof WorkRecord))
            return false;
        WorkRecord otherWorkRecord = (WorkRecord) obj;
        // Equal records always share an ID, which keeps hashCode consistent with this method.
        return getID() == otherWorkRecord.getID()
            && (getWorkPerformedBy() == null ? otherWorkRecord.getWorkPerformedBy() == null
                : getWorkPerformedBy().equals(otherWorkRecord.getWorkPerformedBy()))
            && getTimeWorked().equals(otherWorkRecord.getTimeWorked())
            && getEstimatedTimeRemaining().equals(otherWorkRecord.getEstimatedTimeRemaining())
            && getDateWorkedOn().equals(otherWorkRecord.getDateWorkedOn())
            && getNotes().equals(otherWorkRecord.getNotes());
    }

    public int hashCode()
    {
        // The hash depends only on the ID, so it changes if setID is called while the record sits
        // in a hash-based collection. All unsaved records hash to -1.
        return getID();
    }

    /**
     * Reads the given <code>WorkRecord</code> object from the input
     * <code>Command</code>.
     *
     * @param is The <code>Command</code> object containing the work record
     * from a stream.
     * @param rtd The resource object in which to store the deserialized work
     * record data.
     * @throws IOException If something goes wrong.
     */
    protected static void readGuts(Command is, TypedResource_Data rtd) throws IOException
    {
        {
            // Field order is the wire format and must match writeGuts: user ID, date, hours
            // worked, hours remaining, task ID, comment, ID.
            rtd.putByName("StWorkUserID", Variant.toInteger(is.readInt())); //$NON-NLS-1$
            // The date arrives as the double that writeGuts produces with toOATime.
            rtd.putByName("StWorkDate", Variant.toDate(new DateTime(is.readTime()).toDate())); //$NON-NLS-1$
            // Time spans travel as hours in a double, so 1.5 becomes one hour thirty minutes.
            rtd.putByName("StWorkHours", Variant.toTimeSpan(TimeSpan.fromHours(is.readTime()))); //$NON-NLS-1$
            rtd.putByName("StWorkRemainingHours", Variant.toTimeSpan(TimeSpan.fromHours(is.readTime()))); //$NON-NLS-1$
            rtd.putByName("StWorkTaskID", Variant.toInteger(is.readInt())); //$NON-NLS-1$
            rtd.putByName("StWorkComment", Variant.toString(is.readString())); //$NON-NLS-1$
            rtd.putByName("ID", Variant.toInteger(is.readInt())); //$NON-NLS-1$
        }
        {
            // since 12.0
            if (is.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            {
                // These four fields are present only when the server supports 12.0 features;
                // reading them otherwise would misalign the stream. writeGuts sends none of them.
                rtd.putByName("CreatedUserID", Variant.toInteger(is.readInt())); //$NON-NLS-1$
                rtd.putByName("CreatedTime", Variant.toDateTime(new DateTime(is.readTime()))); //$NON-NLS-1$
                rtd.putByName("ModifiedUserID", Variant.toInteger(is.readInt())); //$NON-NLS-1$
                rtd.putByName("ModifiedTime", Variant.toDateTime(new DateTime(is.readTime()))); //$NON-NLS-1$
            }
        }
    }

    /**
     * Writes the data for this work record to the given output stream.
     *
     * @param oob The output <code>Command</code> that will contain the data
     * for the work record when complete.
     * @param pc The property collection used to look up the task ID property.
     * @throws IOException If something goes wrong.
     */
    protected void writeGuts(Command oob, PropertyCollection pc) throws IOException
    {
        {
            {
                // The cached PERFORMED_BY value is the raw Integer user ID stored by
                // setWorkPerformedBy, not a User.
                oob.writeInt(((Integer) getCachedValue(getProperties().PERFORMED_BY)).intValue());
                oob.writeTime(getDateWorkedOn().toDateTime().toOATime());
                // A 90-minute span is written as 1.5.
                oob.writeTime(getTimeWorked().toHours());
                oob.writeTime(getEstimatedTimeRemaining().toHours());
                // A task not yet saved has no server ID, so -1 is sent in its place.
                if (!m_task.isNew())
                    oob.writeInt(m_task.getIntegerValue(pc.find("ID"))); //$NON-NLS-1$
                else
                    oob.writeInt(-1);
                oob.writeString(getNotes());
                // The ID goes last, mirroring the order in readGuts.
                oob.writeInt(getID());
            }
        }
    }

    /**
     * Gets a value indicating whether the object state is dirty.
     */
    public boolean isDirty()
    {
        return m_isDirty;
    }

    /**
     * Returns a copy of the provided <code>DateTime</code>.
     */
    private DateTime getMidnight(DateTime dt)
    {
        // The result holds the same millisecond instant as dt, built on a new java.util.Date.
        java.util.Date value = dt.toJavaDate();
        value = new java.util.Date(value.getTime());
        return new DateTime(value);
    }

    /** Returns the notes of this work record. */
    public String toString()
    {
        // A new record has notes set to "", so this is empty until notes are changed.
        return getNotes();
    }

    /**
     * The copy wraps a copy of the resource data for the same task and starts with the dirty flag
     * false.
     */
    public WorkRecord copy()
    {
        WorkRecord result = new WorkRecord(m_task,
            (TypedResource_Data) getTypedResourceData().copy());
        result.m_newData = null; // ensure no modified settings
        return result;
    }

    // ////////////////////////////////////////////////////////////////////////////
    // WEBCACHE SUPPORT
    // ////////////////////////////////////////////////////////////////////////////
    public static class WebCacheWorkRecord extends TrackedObject.WebCacheTrackedObject
    {
        /**
         * This is a proxy for the web cache. Every accessor forwards to the live WorkRecord, so
         * changes made here mark that record dirty.
         */
        WebCacheWorkRecord(ArtifactCacheManager.Context cntxt, WorkRecord hostObject)
        {
            super(cntxt, hostObject);
        }

        public User.WebCacheUser getWorkPerformedBy()
        {
            // A record with no performer yields null rather than a proxy.
            User user = ((WorkRecord) m_liveObject).getWorkPerformedBy();
            if (user == null)
                return null;
            return (User.WebCacheUser) user.getProxy(m_cntxt);
        }

        public void setWorkPerformedBy(User.WebCacheUser user)
        {
            ((WorkRecord) m_liveObject).setWorkPerformedBy(user == null ? null : (User) user.m_liveObject);
        }

        public Date getDateWorkedOn()
        {
            return ((WorkRecord) m_liveObject).getDateWorkedOn();
        }

        public void setDateWorkedOn(Date value)
        {
            ((WorkRecord) m_liveObject).setDateWorkedOn(value);
        }

        public TimeSpan getTimeWorked()
        {
            return ((WorkRecord) m_liveObject).getTimeWorked();
        }

        public void setTimeWorked(TimeSpan value)
        {
            ((WorkRecord) m_liveObject).setTimeWorked(value);
        }

        public TimeSpan getEstimatedTimeRemaining()
        {
            return ((WorkRecord) m_liveObject).getEstimatedTimeRemaining();
        }

        public void setEstimatedTimeRemaining(TimeSpan value)
        {
            ((WorkRecord) m_liveObject).setEstimatedTimeRemaining(value);
        }

        public String getNotes()
        {
            return ((WorkRecord) m_liveObject).getNotes();
        }

        public boolean isDirty()
        {
            return ((WorkRecord) m_liveObject).isDirty();
        }

        public void setNotes(String value)
        {
            ((WorkRecord) m_liveObject).setNotes(value);
        }
    }

    // ////////////////////////////////////////////////////////////////////////////
    // PRIVATE INSTANCE STATE
    // ////////////////////////////////////////////////////////////////////////////
    /**
     * The task to which this work record belongs.
     */
    private Task m_task;

    /**
     * Field initializers run after the superclass constructor returns, so the flag starts false
     * whatever that constructor does.
     */
    private boolean m_isDirty = false;

    // //////////////////////////////////////////////////////////////////////
    // TYPE
    // //////////////////////////////////////////////////////////////////////
    public static final class Type extends VersionedObject.Type
    {
        public static final String NAME = "WorkRecord";

        /**
         * Creates a part of an object that describes a type of object.
         *
         * @param svr The server where this type definition exists.
         * @param mdp The meta-data part of an object that describes the members
         * of the type that it describes.
         */
        protected Type(Server svr, com.cylavan.Type.MetaData mdp)
        {
            super(svr, mdp);
        }

        /**
         * Constructs a property object from a property type meta-data part.
         *
         * @param mdp The meta-data part of an object that describes an instance of
         * this type of object.
         * @return A property object constructed from the meta-data part prototype
         * object.
         */
        protected Property getProperty(Property.MetaData mdp)
        {
            // Maps each internal property name to its typed property class. The casts in
            // PropertyCollection rely on this mapping, so a name dropped here makes its field
            // initializer fail with ClassCastException.
            String p_name = mdp.getInternalName();
            if (p_name.equals("CommentID"))
                return new CommentIDProperty(this, mdp);
            else if (p_name.equals("CreatedTime"))
                return new CreatedTimeProperty(this, mdp);
            else if (p_name.equals("CreatedUserID"))
                return new CreatedByProperty(this, mdp);
            else if (p_name.equals("DeletedTime"))
                return new DeletedTimeProperty(this, mdp);
            else if (p_name.equals("DeletedUserID"))
                return new DeletedByProperty(this, mdp);
            else if (p_name.equals("EndModifiedTime"))
                return new EndModifiedTimeProperty(this, mdp);
            else if (p_name.equals("ID"))
                return new IDProperty(this, mdp);
            else if (p_name.equals("ModifiedTime"))
                return new ModifiedTimeProperty(this, mdp);
            else if (p_name.equals("ModifiedUserID"))
                return new ModifiedByProperty(this, mdp);
            else if (p_name.equals("RevisionFlags"))
                return new RevisionFlagsProperty(this, mdp);
            else if (p_name.equals("RevisionNumber"))
                return new RevisionNumberProperty(this, mdp);
            else if (p_name.equals("ShortComment"))
                return new ShortCommentProperty(this, mdp);
            else if (p_name.equals(CommentProperty.NAME))
                return new CommentProperty(this, mdp);
            else if (p_name.equals(WorkedOnProperty.NAME))
                return new WorkedOnProperty(this, mdp);
            else if (p_name.equals(TimeWorkedProperty.NAME))
                return new TimeWorkedProperty(this, mdp);
            else if (p_name.equals(TimeRemainingProperty.NAME))
                return new TimeRemainingProperty(this, mdp);
            else if (p_name.equals(ParentTaskProperty.NAME))
                return new ParentTaskProperty(this, mdp);
            else if (p_name.equals(PerformedByProperty.NAME))
                return new PerformedByProperty(this, mdp);
            else
                return super.getProperty(mdp);
        }

        /**
         * Returns the subclass so that getProperties() can cast to Type.PropertyCollection.
         */
        protected com.cylavan.PropertyCollection newPropertyCollection(Property[] primeproperties)
        {
            return new PropertyCollection(this, primeproperties);
        }

        public static final class PropertyCollection extends
            com.cylavan.PropertyCollection
        {
            // common properties to every type, accelerated access
            public final CommentIDProperty COMMENT_ID = (CommentIDProperty) find("CommentID");
            /**
             * These initializers run after super(t, propertys) returns, so find sees the full
             * property set.
             */
            public final CreatedTimeProperty CREATED_TIME = (CreatedTimeProperty) find("CreatedTime");
            public final CreatedByProperty CREATED_BY = (CreatedByProperty) find("CreatedUserID");
            public final DeletedTimeProperty DELETED_TIME = (DeletedTimeProperty) find("DeletedTime");
            public final DeletedByProperty DELETED_BY = (DeletedByProperty) find("DeletedUserID");
            public final EndModifiedTimeProperty END_MODIFIED_TIME = (EndModifiedTimeProperty) find("EndModifiedTime");
            public final IDProperty ID = (IDProperty) find("ID");
            public final ModifiedTimeProperty MODIFIED_TIME = (ModifiedTimeProperty) find("ModifiedTime");
            public final ModifiedByProperty MODIFIED_BY = (ModifiedByProperty) find("ModifiedUserID");
            public final RevisionFlagsProperty REVISION_FLAGS = (RevisionFlagsProperty) find("RevisionFlags");
            public final RevisionNumberProperty REVISION_NUMBER = (RevisionNumberProperty) find("RevisionNumber");
            public final ShortCommentProperty SHORT_COMMENT = (ShortCommentProperty) find("ShortComment");
            // properties specifically to this type, accelerated access
            public final CommentProperty COMMENT = (CommentProperty) find(CommentProperty.NAME);
            /**
             * The NAME constants are the same strings readGuts passes to putByName, and the two
             * must change together.
             */
            public final WorkedOnProperty WORKED_ON = (WorkedOnProperty) find(WorkedOnProperty.NAME);
            public final TimeWorkedProperty TIME_WORKED = (TimeWorkedProperty) find(TimeWorkedProperty.NAME);
            public final TimeRemainingProperty TIME_REMAINING = (TimeRemainingProperty) find(TimeRemainingProperty.NAME);
            public final ParentTaskProperty PARENT_TASK = (ParentTaskProperty) find(ParentTaskProperty.NAME);
            public final PerformedByProperty PERFORMED_BY = (PerformedByProperty) find(PerformedByProperty.NAME);

            protected PropertyCollection(Type t, Property[] propertys)
            {
                super(t, propertys);
            }
        }

        /**
         * The single instance property class.
         */
        public static final class CommentProperty extends TextProperty
        {
            public static final String NAME = "StWorkComment";

            CommentProperty(Type t, Property.MetaData mdp)
            {
                super(t, mdp);
            }
        }

        /**
         * The single instance property class.
         */
        public static final class WorkedOnProperty extends DateProperty
        {
            public static final String NAME = "StWorkDate";

            WorkedOnProperty(Type t, Property.MetaData mdp)
            {
                super(t, mdp);
            }
        }

        /**
         * The single instance property class.
         */
        public static final class TimeWorkedProperty extends TimeSpanProperty
        {
            public static final String NAME = "StWorkHours";

            TimeWorkedProperty(Type t, Property.MetaData mdp)
            {
                super(t, mdp);
            }
        }

        /**
         * The single instance property class.
         */
        public static final class TimeRemainingProperty extends TimeSpanProperty
        {
            public static final String NAME = "StWorkRemainingHours";

            TimeRemainingProperty(Type t, Property.MetaData mdp)
            {
                super(t, mdp);
            }
        }

        /**
         * The single instance property class.
         */
        public static final class ParentTaskProperty extends IntegerProperty
        {
            public static final String NAME = "StWorkTaskID";

            ParentTaskProperty(Type t, Property.MetaData mdp)
            {
                super(t, mdp);
            }
        }

        /**
         * The single instance property class.
         */
        public static final class PerformedByProperty extends ObjectProperty
        {
            public static final String NAME = "StWorkUserID";

            PerformedByProperty(Type t, Property.MetaData mdp)
            {
                super(t, mdp);
            }
        }
    }
}
