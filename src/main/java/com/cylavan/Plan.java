/*
 * Models a plan item whose name, dates, weekly capacity and plan ID are read and written through
 * property objects built from its type's metadata. The nested Type turns each property's internal
 * name into a concrete property class in getProperty. Its PropertyCollection looks those
 * properties up by name once, so the accessors on Plan can reach them as typed fields.
 * WebCachePlan wraps a Plan for a cache context: some reads go to the wrapped plan, others to the
 * wrapper's own name-keyed values. getRequirements scans every trace in the plan's view and
 * collects the requirement at the far end of each trace that touches this plan.
 */
package com.cylavan;

import com.borland.cylavan.impl.util.DateTime;

import java.util.Vector;

/**
 * This class encapsulates a CylaVan Plan.  A Plan has
 * the following properties:<br/>
 * <ul>
 *  <li/> Name - the name of the plan
 *  <li/> Description - textual description of the plan
 *  <li/> Start Date - the starting date for this plan
 *  <li/> End Date - the ending date for this plan
 *  <li/> Weekly Capacity - the weekly capacity value for this plan
 * </ul>
 */
public class Plan extends Item
{
    /**
     * Each call builds a new WebCachePlan bound to the given context and this plan, rather than
     * returning a shared wrapper.
     */
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt)
    {
        return new WebCachePlan(cntxt, this);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Type class
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * This class encapsulates the CylaVan Plan type meta-data.
     * It provides a way to programmatically get information about the
     * properties available in this artifact.
     */
    public static final class Type extends Item.Type
    {
        /**
         * Used as the type key in two places: Plan's constructor passes it to Item, and
         * WebCachePlan.create uses it to look the type up on the server.
         */
        public static final String NAME = "Plan";

        /**
         * Integer-valued plan property. Its NAME is the string getProperty matches and the key
         * PropertyCollection passes to find, so all three must agree.
         */
        public static final class PlanIDProperty extends IntegerProperty
        {
            public static final String NAME = "PlanID";
            PlanIDProperty(Plan.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }
        }

        /**
         * Date-time property for the plan's start. getProperty matches its NAME, and
         * PropertyCollection stores it as START_DATE.
         */
        public static final class StartDateProperty extends DateTimeProperty
        {
            public static final String NAME = "StartDate";
            StartDateProperty(Plan.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }
        }

        /**
         * Date-time property for the plan's end, resolved under its NAME and stored as END_DATE.
         */
        public static final class EndDateProperty extends DateTimeProperty
        {
            public static final String NAME = "EndDate";
            EndDateProperty(Plan.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }
        }

        /**
         * Double-valued capacity property. Plan.getWeeklyCapacity reads it as a double through
         * WEEKLY_CAPACITY.
         */
        public static final class WeeklyCapacityProperty extends DoubleProperty
        {
            public static final String NAME = "WeeklyCapacity";
            WeeklyCapacityProperty(Plan.Type type, Property.MetaData metaData)
            {
                super(type, metaData);
            }
        }

        /**
         * Protected, so instances come from the server's type machinery. Server and metadata go
         * straight to Item.Type.
         */
        protected Type(Server server, com.cylavan.Type.MetaData metaData)
        {
            super(server, metaData);
        }

        /**
         * Compares the metadata's internal name against each known name in turn and returns a new
         * property of the class tied to the first match. Any name not listed falls through to
         * Item.Type.getProperty. For example, "StartDate" fails every earlier test and yields a
         * new StartDateProperty bound to this type. propertyName.equals is called directly, so a
         * null internal name throws NullPointerException at the first test.
         */
        protected Property getProperty(Property.MetaData propertyMetaData)
        {
            String propertyName = propertyMetaData.getInternalName();

            if (propertyName.equals("Name"))
            {
                return new LiveObject.Type.NameProperty(this, propertyMetaData);
            }
            if (propertyName.equals("Description"))
            {
                return new LiveObject.Type.DescriptionProperty(this, propertyMetaData);
            }

            if (propertyName.equals("CreatedTime"))
            {
                return new LiveObject.Type.CreatedTimeProperty(this, propertyMetaData);
            }
            if (propertyName.equals("CreatedUserID"))
            {
                return new LiveObject.Type.CreatedByProperty(this, propertyMetaData);
            }
            if (propertyName.equals("DeletedTime"))
            {
                return new LiveObject.Type.DeletedTimeProperty(this, propertyMetaData);
            }
            if (propertyName.equals("DeletedUserID"))
            {
                return new LiveObject.Type.DeletedByProperty(this, propertyMetaData);
            }
            if (propertyName.equals("EndModifiedTime"))
            {
                return new TrackedObject.Type.EndModifiedTimeProperty(this, propertyMetaData);
            }
            if (propertyName.equals("RevisionNumber"))
            {
                return new VersionedObject.Type.RevisionNumberProperty(this, propertyMetaData);
            }
            if (propertyName.equals("RevisionFlags"))
            {
                return new VersionedObject.Type.RevisionFlagsProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ShortComment"))
            {
                return new VersionedObject.Type.ShortCommentProperty(this, propertyMetaData);
            }
            if (propertyName.equals("CommentID"))
            {
                return new VersionedObject.Type.CommentIDProperty(this, propertyMetaData);
            }
            if (propertyName.equals("AttachmentCount"))
            {
                return new ViewMember.Type.AttachmentCountProperty(this, propertyMetaData);
            }
            if (propertyName.equals("AttachmentIDs"))
            {
                return new ViewMember.Type.AttachmentIDsProperty(this, propertyMetaData);
            }
            if (propertyName.equals("AttachmentNames"))
            {
                return new ViewMember.Type.AttachmentNamesProperty(this, propertyMetaData);
            }

            if (propertyName.equals("DotNotation"))
            {
                return new ViewMember.Type.DotNotationProperty(this, propertyMetaData);
            }

            if (propertyName.equals("Comment"))
            {
                return new ViewMember.Type.CommentProperty(this, propertyMetaData);
            }

            if (propertyName.equals("ConfigurationTime"))
            {
                return new ViewMember.Type.ConfigurationTimeProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ReadOnly"))
            {
                // The metadata name here is "ReadOnly", but the class is IsReadOnlyProperty.
                // PropertyCollection must look it up under the same "ReadOnly" string.
                return new ViewMember.Type.IsReadOnlyProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ExclusiveLocker"))
            {
                return new ViewMember.Type.ExclusiveLockerProperty(this, propertyMetaData);
            }
            if (propertyName.equals("NonExclusiveLockers"))
            {
                return new ViewMember.Type.NonExclusiveLockersProperty(this, propertyMetaData);
            }
            if (propertyName.equals("BranchOnChange"))
            {
                return new ViewMember.Type.IsBranchOnChangeProperty(this, propertyMetaData);
            }
            if (propertyName.equals("BranchState"))
            {
                return new TypedResource.Type.BranchStateProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ShareState"))
            {
                return new ViewMember.Type.ShareStateProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ItemDeletedTime"))
            {
                return new ViewMember.Type.ItemDeletedTimeProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ItemDeletedUserID"))
            {
                return new ViewMember.Type.ItemDeletedByProperty(this, propertyMetaData);
            }
            // "FlagUserList" maps to FlaggedByUsersProperty, and "ReadStatusUserList" below maps
            // to UnreadByUsersProperty. The metadata strings differ from the class names, so a
            // lookup must use the strings shown here.
            if (propertyName.equals("FlagUserList"))
            {
                return new ViewMember.Type.FlaggedByUsersProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ReadStatusUserList"))
            {
                return new ViewMember.Type.UnreadByUsersProperty(this, propertyMetaData);
            }

            if (propertyName.equals("Name"))
            {
                return new LiveObject.Type.NameProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ID"))
            {
                return new TypedResource.Type.IDProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ModifiedTime"))
            {
                return new TrackedObject.Type.ModifiedTimeProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ModifiedUserID"))
            {
                return new TrackedObject.Type.ModifiedByProperty(this, propertyMetaData);
            }

            if (propertyName.equals("Description"))
            {
                return new LiveObject.Type.DescriptionProperty(this, propertyMetaData);
            }

            if (propertyName.equals("ExternalReference"))
            {
                return new Item.Type.ExternalReferenceProperty(this, propertyMetaData);
            }
            if (propertyName.equals("NotificationCount"))
            {
                return new Item.Type.NotificationCountProperty(this, propertyMetaData);
            }
            if (propertyName.equals("NotificationIDs"))
            {
                return new Item.Type.NotificationIDsProperty(this, propertyMetaData);
            }
            if (propertyName.equals("RootObjectID"))
            {
                return new ViewMember.Type.RootObjectIDProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ParentObjectID"))
            {
                return new ViewMember.Type.ParentObjectIDProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ParentRevision"))
            {
                // "ParentRevision" yields the parent-branch revision class, while "PathRevision"
                // on the next test yields the parent-branch length class. PropertyCollection uses
                // the same two strings for PARENT_BRANCH_REVISION and PARENT_BRANCH_LENGTH.
                return new ViewMember.Type.ParentBranchRevisionProperty(this, propertyMetaData);
            }
            if (propertyName.equals("PathRevision"))
            {
                return new ViewMember.Type.ParentBranchLengthProperty(this, propertyMetaData);
            }
            if (propertyName.equals("ViewID"))
            {
                return new TypedResource.Type.ViewProperty(this, propertyMetaData);
            }
            if (propertyName.equals("GlobalID"))
            {
                return new LiveObject.Type.GlobalIDProperty(this, propertyMetaData);
            }

            // Plan-specific names are tested after the inherited ones. Because the first match
            // wins, adding a duplicate name earlier in the chain would change which class is
            // built.
            if (propertyName.equals(PlanIDProperty.NAME))
            {
                return new PlanIDProperty(this, propertyMetaData);
            }

            if (propertyName.equals("ExternalID"))
            {
                return new ViewMember.Type.ExternalIDProperty(this, propertyMetaData);
            }

            if (propertyName.equals("ExternalURL"))
            {
                return new ViewMember.Type.ExternalURLProperty(this, propertyMetaData);
            }

            if (propertyName.equals(StartDateProperty.NAME))
            {
                return new StartDateProperty(this, propertyMetaData);
            }

            if (propertyName.equals(EndDateProperty.NAME))
            {
                return new EndDateProperty(this, propertyMetaData);
            }

            if (propertyName.equals(WeeklyCapacityProperty.NAME))
            {
                return new WeeklyCapacityProperty(this, propertyMetaData);
            }

            if (propertyName.equals(PlanIDProperty.NAME))
            {
                return new PlanIDProperty(this, propertyMetaData);
            }
            return super.getProperty(propertyMetaData);
        }

        /**
         * Hook that makes the base type build a Plan.Type.PropertyCollection. Plan.getProperties
         * relies on this when it casts getType().getProperties().
         */
        protected com.cylavan.PropertyCollection newPropertyCollection(Property[] properies)
        {
            return new PropertyCollection(this, properies);
        }

        /////////////////////////////////////////////////////////////////////////////////////////////
        // PropertyCollection implementation
        /////////////////////////////////////////////////////////////////////////////////////////////
        public static class PropertyCollection extends Item.Type.PropertyCollection
        {
            /**
             * Initializers on fields like this one run after super(type, props) returns and before
             * the constructor body, so find already sees the passed properties. Each field is
             * find's result cast to the class getProperty creates for that name. If getProperty
             * built a different class for a name, that cast would throw ClassCastException.
             */
            public final LiveObject.Type.NameProperty NAME = (LiveObject.Type.NameProperty)find("Name");
            public final TypedResource.Type.IDProperty ID;
            public final Item.Type.NotificationCountProperty NOTIFICATION_COUNT;
            public final Item.Type.NotificationIDsProperty NOTIFICATION_IDS;
            public final ViewMember.Type.AttachmentCountProperty ATTACHMENT_COUNT = (ViewMember.Type.AttachmentCountProperty)find("AttachmentCount");
            public final ViewMember.Type.AttachmentIDsProperty ATTACHMENT_IDS = (ViewMember.Type.AttachmentIDsProperty)find("AttachmentIDs");
            public final ViewMember.Type.AttachmentNamesProperty ATTACHMENT_NAMES = (ViewMember.Type.AttachmentNamesProperty)find("AttachmentNames");
            public final ViewMember.Type.FlaggedByUsersProperty FLAGGED_BY_USERS;
            public final LiveObject.Type.CreatedTimeProperty CREATED_TIME = (LiveObject.Type.CreatedTimeProperty)find("CreatedTime");
            public final LiveObject.Type.CreatedByProperty CREATED_BY = (LiveObject.Type.CreatedByProperty)find("CreatedUserID");
            public final LiveObject.Type.DeletedTimeProperty DELETED_TIME = (LiveObject.Type.DeletedTimeProperty)find("DeletedTime");
            public final LiveObject.Type.DeletedByProperty DELETED_BY = (LiveObject.Type.DeletedByProperty)find("DeletedUserID");
            public final TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME;
            public final TrackedObject.Type.ModifiedByProperty MODIFIED_BY;
            public final TrackedObject.Type.EndModifiedTimeProperty END_MODIFIED_TIME = (TrackedObject.Type.EndModifiedTimeProperty)find("EndModifiedTime");
            public final VersionedObject.Type.RevisionNumberProperty REVISION_NUMBER;
            public final VersionedObject.Type.RevisionFlagsProperty REVISION_FLAGS = (VersionedObject.Type.RevisionFlagsProperty)find("RevisionFlags");
            public final VersionedObject.Type.ShortCommentProperty SHORT_COMMENT;
            public final VersionedObject.Type.CommentIDProperty COMMENT_ID ;
            public final ViewMember.Type.DotNotationProperty DOT_NOTATION;
            public final ViewMember.Type.CommentProperty COMMENT ;
            public final ViewMember.Type.ConfigurationTimeProperty CONFIGURATION_TIME ;
            public final ViewMember.Type.IsReadOnlyProperty IS_READ_ONLY ;
            public final ViewMember.Type.ExclusiveLockerProperty EXCLUSIVE_LOCKER ;
            public final ViewMember.Type.NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS ;
            public final ViewMember.Type.IsBranchOnChangeProperty IS_BRANCH_ON_CHANGE;
            public final TypedResource.Type.BranchStateProperty BRANCH_STATE;
            public final ViewMember.Type.ShareStateProperty SHARE_STATE ;
            public final ViewMember.Type.ItemDeletedTimeProperty ITEM_DELETED_TIME ;
            public final ViewMember.Type.ItemDeletedByProperty ITEM_DELETED_BY ;
            public final ViewMember.Type.UnreadByUsersProperty UNREAD_BY_USERS;
            public final ViewMember.Type.RootObjectIDProperty ROOT_OBJECT_ID;
            public final ViewMember.Type.ParentObjectIDProperty PARENT_OBJECT_ID;
            public final ViewMember.Type.ParentBranchRevisionProperty PARENT_BRANCH_REVISION;
            public final ViewMember.Type.ParentBranchLengthProperty PARENT_BRANCH_LENGTH;
            public final TypedResource.Type.ViewProperty VIEW;
            public final LiveObject.Type.GlobalIDProperty GLOBAL_ID;
            public final PlanIDProperty PLAN_ID;
            public final ViewMember.Type.ExternalIDProperty EXTERNAL_ID ;
            public final ViewMember.Type.ExternalURLProperty EXTERNAL_URL ;
            public final StartDateProperty START_DATE;
            public final EndDateProperty END_DATE;
            public final WeeklyCapacityProperty WEEKLY_CAPACITY;


            /**
             * Calls super first so the properties are registered, then assigns each remaining
             * final field by internal name. Every final field without an initializer must be
             * assigned here exactly once, or the class will not compile.
             */
            protected PropertyCollection(Plan.Type type, Property[] props)
            {
                super(type, props);
                REVISION_NUMBER = (VersionedObject.Type.RevisionNumberProperty)find("RevisionNumber");
                SHORT_COMMENT = (VersionedObject.Type.ShortCommentProperty)find("ShortComment");
                COMMENT_ID  = (VersionedObject.Type.CommentIDProperty)find("CommentID");
                DOT_NOTATION  = (ViewMember.Type.DotNotationProperty)find("DotNotation");
                COMMENT  = (ViewMember.Type.CommentProperty)find("Comment");
                CONFIGURATION_TIME  = (ViewMember.Type.ConfigurationTimeProperty)find("ConfigurationTime");
                IS_READ_ONLY  = (ViewMember.Type.IsReadOnlyProperty)find("ReadOnly");
                EXCLUSIVE_LOCKER  = (ViewMember.Type.ExclusiveLockerProperty)find("ExclusiveLocker");
                NON_EXCLUSIVE_LOCKERS  = (ViewMember.Type.NonExclusiveLockersProperty)find("NonExclusiveLockers");
                IS_BRANCH_ON_CHANGE  = (ViewMember.Type.IsBranchOnChangeProperty)find("BranchOnChange");
                BRANCH_STATE = (TypedResource.Type.BranchStateProperty)find("BranchState");
                SHARE_STATE  = (ViewMember.Type.ShareStateProperty)find("ShareState");
                ITEM_DELETED_TIME  = (ViewMember.Type.ItemDeletedTimeProperty)find("ItemDeletedTime");
                ITEM_DELETED_BY  = (ViewMember.Type.ItemDeletedByProperty)find("ItemDeletedUserID");
                FLAGGED_BY_USERS = (ViewMember.Type.FlaggedByUsersProperty)find("FlagUserList");
                ID = (TypedResource.Type.IDProperty)find("ID");
                MODIFIED_TIME = (TrackedObject.Type.ModifiedTimeProperty)find("ModifiedTime");
                MODIFIED_BY = (TrackedObject.Type.ModifiedByProperty)find("ModifiedUserID");
                UNREAD_BY_USERS = (ViewMember.Type.UnreadByUsersProperty)find("ReadStatusUserList");
                NOTIFICATION_COUNT = (Item.Type.NotificationCountProperty)find("NotificationCount");
                NOTIFICATION_IDS = (Item.Type.NotificationIDsProperty)find("NotificationIDs");
                ROOT_OBJECT_ID = (ViewMember.Type.RootObjectIDProperty)find("RootObjectID");
                PARENT_OBJECT_ID = (ViewMember.Type.ParentObjectIDProperty)find("ParentObjectID");
                PARENT_BRANCH_REVISION = (ViewMember.Type.ParentBranchRevisionProperty)find("ParentRevision");
                // The PARENT_BRANCH_LENGTH field is looked up under "PathRevision", matching the
                // name getProperty uses for ParentBranchLengthProperty.
                PARENT_BRANCH_LENGTH = (ViewMember.Type.ParentBranchLengthProperty)find("PathRevision");
                VIEW = (TypedResource.Type.ViewProperty)find("ViewID");
                GLOBAL_ID = (LiveObject.Type.GlobalIDProperty)find("GlobalID");
                // Plan-specific fields use the nested classes' NAME constants, so renaming a
                // constant updates both getProperty and these lookups.
                PLAN_ID = (PlanIDProperty)find(PlanIDProperty.NAME);
                EXTERNAL_ID  = (ViewMember.Type.ExternalIDProperty)find("ExternalID");
                EXTERNAL_URL  = (ViewMember.Type.ExternalURLProperty)find("ExternalURL");
                START_DATE = (StartDateProperty)find(StartDateProperty.NAME);
                END_DATE = (EndDateProperty)find(EndDateProperty.NAME);
                WEEKLY_CAPACITY = (WeeklyCapacityProperty)find(WeeklyCapacityProperty.NAME);
            }
        }

        /////////////////////////////////////////////////////////////////////////////////////////////
        // Type overrides
        /////////////////////////////////////////////////////////////////////////////////////////////

        // There are no assignable properties on the plan artifact type
        public Property getAssignableProperty()
        {
            // Returns null unconditionally, so callers of getAssignableProperty on a plan type
            // must handle null.
            return null;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    //    WebCache class implementation
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static class WebCachePlan extends WebCacheItem
    {
        /**
         * Package-private, so wrappers are normally obtained through Plan.getProxy or create.
         */
        WebCachePlan(ArtifactCacheManager.Context cntxt, Plan liveObject)
        {
            super(cntxt, liveObject);
        }

        /**
         * Resolves the Plan type on the cache context's server by Type.NAME, casts it to the
         * web-cache item type, and delegates creation in the given folder to WebCacheItem.create.
         * Casting the result to WebCachePlan assumes that creation yields this wrapper class for
         * the Plan type.
         */
        public static WebCachePlan create(ArtifactCacheManager.Context cntxt, Folder.WebCacheFolder folder)
        {
            return (WebCachePlan)WebCacheItem.create(cntxt, folder, (Item.Type.WebCacheItemType)cntxt.getServer().findType(Plan.Type.NAME));
        }
        /**
         * Plan ID, name and weekly capacity are read from the wrapped Plan in m_liveObject, not
         * from the wrapper's own value store.
         */
        public int getPlanID()
        {
            return ((Plan)m_liveObject).getPlanID();
        }
        public String getName()
        {
            return ((Plan)m_liveObject).getName();
        }
        /**
         * Writes through the wrapper's setValue under the literal key "Name". getName, by
         * contrast, reads the wrapped plan directly.
         */
        public void setName(String name)
        {
            super.setValue("Name",name);
        }
        /**
         * Start and end dates are read and written through the wrapper's getValue and setValue,
         * keyed by the nested property NAME constants. Reads cast the stored value to DateTime.
         */
        public DateTime getStartDate()
        {
            return (DateTime)getValue(Plan.Type.StartDateProperty.NAME);
        }
        public void setStartDate(DateTime startDate)
        {
            setValue(Plan.Type.StartDateProperty.NAME,startDate);
        }
        public DateTime getEndDate()
        {
            return (DateTime)getValue(Plan.Type.EndDateProperty.NAME);
        }
        public void setEndDate(DateTime endDate)
        {
            setValue(Plan.Type.EndDateProperty.NAME,endDate);
        }
        public double getWeeklyCapacity()
        {
            return ((Plan)m_liveObject).getWeeklyCapacity();
        }
        public void setWeeklyCapacity(double weeklyCapacity)
        {
            // makeWritable is called first, and only then is the wrapped plan's capacity changed.
            // This setter acts on the live plan rather than on the wrapper's value store.
            makeWritable();
            ((Plan)m_liveObject).setWeeklyCapacity(weeklyCapacity);
        }
        public Requirement.WebCacheRequirement[] getRequirements(Filter.WebCacheFilter filter)
        {
            // Looks up the "Requirement" type by name on the context's server and asks
            // getTracedResources for traced items of that type, passing null as the second
            // argument and the caller's filter. The result is cast to a requirement-wrapper array.
            return (Requirement.WebCacheRequirement[])getTracedResources((Item.Type.WebCacheItemType)m_cntxt.getServer().findType("Requirement"), null, filter);
        }

    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Static methods
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Factory method for creating a new plan in the given folder.
     */
    public static Plan create(Folder folder)
    {
        // Uses the server's registered PLAN type to create the item in the folder. The cast
        // assumes that type produces Plan instances.
        return (Plan)folder.getServer().getTypes().PLAN.createItem(folder);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Construction
    /////////////////////////////////////////////////////////////////////////////////////////////////
    Plan(Server server, View view)
    {
        // Passes Type.NAME so the base item is bound to the "Plan" type.
        super(Type.NAME, server, view);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Attributes
    /////////////////////////////////////////////////////////////////////////////////////////////////

    public Type.PropertyCollection getProperties()
    {
        // The cast holds because the Plan type's newPropertyCollection returns
        // Plan.Type.PropertyCollection. Each accessor below calls this on every use rather than
        // caching the collection.
        return (Type.PropertyCollection)getType().getProperties();
    }

    /**
     * Returns the plan ID of this plan.
     */
    public int getPlanID()
    {
        // Reads PLAN_ID through the base integer getter.
        return getIntegerValue(getProperties().PLAN_ID);
    }

    /**
     * Returns the name of this plan.
     */
    public String getName()
    {
        // Reads the inherited Name property as a string through the plan's own collection.
        return getStringValue(getProperties().NAME);
    }
    
    /**
     * Sets the name of this plan.
     */
    public void setName(String newName)
    {
        setValue(getProperties().NAME, newName);
    }
    
    /**
     * Returns the starting date for this plan.
     */
    public DateTime getStartDate()
    {
        // The raw value is cast to DateTime. A value of any other class would throw
        // ClassCastException.
        return (DateTime)getValue(getProperties().START_DATE);
    }
    
    /**
     * Sets the start date for this plan.
     */
    public void setStartDate(DateTime startDate)
    {
        setValue(getProperties().START_DATE, startDate);
    }

    /**
     * Returns the ending date for this plan.
     */
    public DateTime getEndDate()
    {
        // Same shape as getStartDate, using the END_DATE field.
        return (DateTime)getValue(getProperties().END_DATE);
    }
    
    /**
     * Sets the end date for this plan.
     */
    public void setEndDate(DateTime endDate)
    {
        setValue(getProperties().END_DATE, endDate);
    }

    /**
     * Returns the weekly capacity value for this plan.
     */
    public double getWeeklyCapacity()
    {
        // Reads WEEKLY_CAPACITY through the base double getter. The paired setter writes it back
        // through setDoubleValue.
        return getDoubleValue(getProperties().WEEKLY_CAPACITY);
    }
    
    /**
     * Sets the weekly capacity value for this plan.
     */
    public void setWeeklyCapacity(double weeklyCapacity)
    {
        setDoubleValue(getProperties().WEEKLY_CAPACITY, weeklyCapacity);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Relationships and Links
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Gets the requirements associated with this plan through the traces of its view.
     */
    public Requirement[] getRequirements()
    {
        // Collects matches in a Vector and converts them to a typed array at the end. Order
        // follows the trace array; duplicates are kept, so a requirement linked by two traces
        // appears twice.
        Vector temp = new Vector();

        // Property handles for trace source, target and deletion fields come from the server's
        // TRACE type. They are used only to choose which attributes populate requests.
        Trace.Type.PropertyCollection traceProps = (Trace.Type.PropertyCollection)getServer().getTypes().TRACE.getProperties();

        // Takes every trace in this plan's view, not just those tied to this plan. The loop below
        // filters them by VMID, so the work grows with the view's total trace count.
        TraceCollection traces = getView().getTraces();
        
        // Make sure we download the attributes we need for building the relationships
        PropertyCollection attrs = new PropertyCollection();
        attrs.dontQueryNames();
        attrs.add(traceProps.SOURCE);
        attrs.add(traceProps.TARGET);
        // Inside a recycle bin view, the trace deletion fields are added to the same populate
        // request as source and target.
        if (getView() instanceof RecycleBin)
        {
            attrs.add(traceProps.DELETED_BY);
            attrs.add(traceProps.DELETED_TIME);
            attrs.add(traceProps.ITEM_DELETED_BY);
            attrs.add(traceProps.ITEM_DELETED_TIME);
        }
        // Must run before the loop, which reads the source and target of every trace.
        traces.getCache().populate(attrs);

        // Loops over an array copy of the collection rather than the collection itself.
        Trace[] traceArray = ((Trace[])traces.toArray(new Trace[0]));
        for (int i=0; i<traceArray.length; ++i)
        {
            Trace aTrace = traceArray[i];

            // A trace whose source is this plan (matched by VMID) contributes its target. The
            // else-if means a trace with this plan at both ends is handled only on the source
            // side. Traces with a null endpoint on the tested side are skipped.
            if ((aTrace.getSource() != null) && (aTrace.getSource().getVMID() == getVMID()))
            {
                // targetType stays null when the target is missing or not an internal link.
                // instanceof is false for null, so such traces add nothing.
                com.cylavan.Type targetType = (aTrace.getTarget() != null && aTrace.getTarget().isInternalLink()) ? aTrace.getTarget().getType() : null;

                if (targetType instanceof Requirement.Type)
                {
                    Requirement realReq = (Requirement) aTrace.getTarget().toCylaVanItem();

                    // In a recycle bin, a requirement whose view has the same ID as this view is
                    // replaced by the member found in this view by its VMID under the REQUIREMENT
                    // type.
                    if(getView() instanceof RecycleBin && getView().getID() == realReq.getView().getID())
                        realReq  = (Requirement) getView().findViewMember(getServer().getTypes().REQUIREMENT, realReq.getVMID());

                    temp.add(realReq);
                }
            }
            else if ((aTrace.getTarget() != null) && (aTrace.getTarget().getVMID() == getVMID()))
            {
                // Mirror of the source case: when this plan is the target, the source end is
                // checked for an internal link and a requirement type.
                com.cylavan.Type sourceType = (aTrace.getSource() != null && aTrace.getSource().isInternalLink()) ? aTrace.getSource().getType() : null;

                if (sourceType instanceof Requirement.Type)
                {
                    Requirement realReq = (Requirement) aTrace.getSource().toCylaVanItem();

                    // Same recycle-bin substitution as the source branch, applied to the
                    // requirement found at the trace's source.
                    if(getView() instanceof RecycleBin  && getView().getID() == realReq.getView().getID())
                        realReq  = (Requirement) getView().findViewMember(getServer().getTypes().REQUIREMENT, realReq.getVMID());

                    temp.add(realReq);
                }
            }

        }
        // The array is sized to the Vector's count. When no trace matches, the result is an empty
        // array, never null.
        return (Requirement[])temp.toArray(new Requirement[temp.size()]);
    }
}
