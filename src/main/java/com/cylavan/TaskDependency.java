package com.cylavan;

import com.cylavan.exceptions.NoSuchPropertyException;



/**
 * A TaskDependency represents a task dependency link in CylaVan's
 * project plan tree.
 *
 * @see TypedResource
 */
public final class TaskDependency extends LiveObject {

/*
 * Set when a property is changed through setValue; cleared by markClean.
 */

    private boolean m_isDirty = false;

/*
 * Constructs a TaskDependency.
 */

    TaskDependency(int predecessorID, int successorID, int predecessorType, int lagTime, com.cylavan.Type dependenciesType) {
        super(dependenciesType);

        // Values are written with cacheValue, not setValue, so a newly built link starts clean.
        // Task therefore reports it only as a new link, never as a modified one.
        initNew();

        // The task ID field holds the successor. getID returns the same value, so every link into
        // one task has the same ID.
        cacheValue("StDependencyTaskID", new Integer(successorID));
        cacheValue("StDependencyPredecessorID", new Integer(predecessorID));
        cacheValue("StDependencyLagTime", new Integer(lagTime));
        cacheValue("StDependencyType", new Integer(predecessorType));
    }

/*
 * Wraps a dependency record read from the server.
 */

    TaskDependency(TypedResource.TypedResource_Data data, TaskDependency.Type dependenciesType) {
        super(dependenciesType, data);
    }

    public Type.PropertyCollection getProperties() {
        return (Type.PropertyCollection) getType().getProperties();
    }

/**
 * Returns the ID of the successor task.
 *
 * @return The ID of the task to which the TaskDependency refers.
 */

    public int getTaskID() {
        return getIntegerValue(getType().getProperties().find("StDependencyTaskID"));
    }

/**
 * Returns the ID of the successor task.  This is the same as
 * <code>getTaskID</code>.
 *
 * @return The ID of the successor task.
 */

    public int getID() {
        return getTaskID();
    }


/**
 * Returns the ID of the predecessor task of this TaskDependency.
 *
 * @return The ID of the predecessor task for this TaskDependency.
 * @see TypedResource#getID
 */

    public int getPredecessorID() {
        return getIntegerValue(getType().getProperties().find("StDependencyPredecessorID"));
    }

/**
 * Returns the lag time between the predecessor task and the successor task.
 * <p>
 * @return The lag time.
 */

    public int getLagTime() {
        return getIntegerValue(getType().getProperties().find("StDependencyLagTime"));
    }

/**
 * Returns the logical relationship which must be maintained between the
 * two tasks.
 * <p>
 * The set of possible values can be obtained using
 * <code>getPossiblePredecessorTypeValues</code>.
 * <p>
 * @return An enumerated value indicating the type of predecessor relationship.
 * @see EnumeratedValue
 */

    public int getPredecessorType() {
        return getIntegerValue(getType().getProperties().find("StDependencyType"));
    }

/**
 * Returns the set of possible values of this TaskDependency's predecessor
 * type.
 * <p>
 * @return The possible values of a predecessor's type property.
 * @see EnumeratedValue
 * @see TaskDependency#getPredecessorType
 * @see TaskDependency#getPredecessorTypeDisplayName
 */

    public EnumeratedValue[] getPossiblePredecessorTypeValues() {
        return getPossibleValues(getType().getProperties().find("StDependencyType"));
    }

/**
 * Returns the display name of a possible predecessor type property value.
 * <p>
 * @param enumValue The enumerated value of the property.
 * @return The display name of the predecessor type enumValue.
 * @see TaskDependency#getPredecessorType
 * @see TaskDependency#getPossiblePredecessorTypeValues
 */

    public String getPredecessorTypeDisplayName(int enumValue) {
        return getEnumDisplayName(getType().getProperties().find("StDependencyType"), enumValue);
    }

// javadoc too complicated to inherit
/**
 * Changes the value of the specified property, validating that the new value is type-compatible
 * with the property, and marks this TaskDependency as dirty.
 *
 * @return The value returned by the inherited setValue.
 * @throws NoSuchPropertyException Thrown if the specified property does not
 *          exist in this item's class definition.
 */

    public Object setValue(Property prop, Object valueObj)
            throws NoSuchPropertyException, ClassCastException {
        // The result is discarded. The call raises NullPointerException for a null property before
        // anything is written.
        prop.getName();
        Object retValue = super.setValue(prop, valueObj);

        // The flag is set only after the inherited setValue returns, so a write that throws leaves
        // it as it was. Any successful write marks the link dirty, even if the value did not
        // change.
        m_isDirty = true;
        return retValue;
    }

// javadoc too complicated to inherit
/**
 * Changes the value of the named property, validating that the new value is type-compatible
 * with the property, and marks this TaskDependency as dirty.
 *
 * @return The value returned by the inherited setValue.
 * @throws NoSuchPropertyException Thrown if the specified property does not
 *          exist in this item's class definition.
 */

    public Object setValue(String propertyLabel, Object valueObj) throws NoSuchPropertyException, ClassCastException {
        Property prop = getType().getProperties().find(propertyLabel);
        // The string overload delegates, so both setValue overloads mark the link dirty.
        return setValue(prop, valueObj);
    }

/**
 * Indicates whether a property of the TaskDependency has been changed
 * since it was created or last marked clean.
 * <p>
 * @return True if the item is "dirty"; false otherwise.
 */

    public boolean isDirty() {
        return m_isDirty;
    }

/**
 * Clears the m_isDirty flag.
 */
    protected void markClean() {
        // Only the flag is cleared; property values stay as written.
        m_isDirty = false;
    }

/**
 * Caches the value of the named property.  The value is not validated.
 * <p>
 * @param propName The property name.
 * @param value The new value of the property.
 */

    public void cacheValue(String propName, Object value) {
        // The value is written straight into the cached data by property ID: no type check, no
        // dirty flag, and no old value returned.
        Property prop = getType().getProperties().find(propName);
        ((TypedResource.TypedResource_Data) getCachedObject()).putByPid(prop.getID(), value);
    }

    /**
     * The server-defined type of TaskDependency objects.
     */
    public static final class Type extends LiveObject.Type
    {
        public Type(Server server, com.cylavan.Type.MetaData metaData)
        {
            super(server, metaData);
        }

        protected com.cylavan.PropertyCollection newPropertyCollection(Property[] properties)
        {
            return new PropertyCollection(this, properties);
        }

        /** The two properties that the collection below reads by their own classes. */
        protected Property getProperty(Property.MetaData metaData)
        {
            final String internalName = metaData.getInternalName();
            if (internalName.equals("ID"))
                return new TypedResource.Type.IDProperty(this, metaData);
            else if (internalName.equals("DeletedUserID"))
                return new LiveObject.Type.DeletedByProperty(this, metaData);
            else
                return super.getProperty(metaData);
        }

        public static final class PropertyCollection extends com.cylavan.PropertyCollection
        {
            public final TypedResource.Type.IDProperty ID = (TypedResource.Type.IDProperty) find("ID");
            public final LiveObject.Type.DeletedByProperty DELETED_BY = (LiveObject.Type.DeletedByProperty) find("DeletedUserID");

            protected PropertyCollection(TaskDependency.Type type, Property[] properties)
            {
                super(type, properties);
            }
        }
    }

    /**
     * Web cache proxy of a TaskDependency.
     */
    public static class WebCacheTaskDependency extends LiveObject.WebCacheLiveObject
    {
        WebCacheTaskDependency(ArtifactCacheManager.Context cntxt, TaskDependency object)
        {
            super(cntxt, object);
        }
    }
}
