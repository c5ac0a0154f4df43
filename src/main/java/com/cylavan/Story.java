/*
 * Models a backlog story item: its typed property set, typed accessors over those properties, and
 * the small fixed value sets its enumerated properties use. Story.Type builds each property object
 * from server metadata by internal name. Its PropertyCollection then finds those objects again by
 * name into typed fields and adds two properties not built from metadata, IsLeaf and, when
 * supported, Sprint. Story's getters and setters read and write through those fields, converting
 * between the value classes and the EnumeratedValue entries the properties hold. Server feature
 * checks pick between a numeric and an enumerated estimated-points property. The parent sprint and
 * related tasks come from trace links, and WebCacheStory wraps a Story for the web cache, reading
 * mostly through the wrapped story and writing by property name.
 */
package com.cylavan;

import com.cylavan.exceptions.NoSuchPropertyException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A story item in a folder tree whose properties come from Story.Type.PropertyCollection; the
 * Sprint value is answered through getDefaultValue rather than the stored-value path used for
 * every other property.
 */
public class Story extends TreeItem {
    /**
     * Copy constructor: the superclass copies the other story's state first, and only then does
     * setLast run on the new copy.
     */
    public Story(Story other) {
        super(other);
        setLast();
    }

    Story(Server server, View view) {
        // Identifies the item's type by Type.NAME, the string "Story", the same name
        // WebCacheStory.create uses to look the type up on the server.
        super(Type.NAME, server, view);
    }

    /**
     * Wraps this story for use with the web cache.
     */
    @Override
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context context) {
        // Each call builds a new WebCacheStory around this story and the given context, so the
        // proxy's getters read through to this live object.
        return new WebCacheStory(context, this);
    }

    /**
     * Resolves the "getParentSprint" method used by the client-side Sprint property.
     */
    protected Object invoke(String method) throws IOException {
        // The string compared here is the one SprintProperty registers with setMethod, so the
        // client-side Sprint property resolves to getParentSprint; any other method name falls
        // through to the superclass unchanged.
        if ("getParentSprint".equals(method))
            return getParentSprint();
        return super.invoke(method);
    }

    /**
     * Overriding the super so we can implement client-side property "Sprint".
     */
    public Object getValue(Property p) throws NoSuchPropertyException {
        // SPRINT is null when the server lacks release 13 features or has no sprint type, so the
        // null test keeps equals from being called on null; for the Sprint property the value
        // comes from getDefaultValue, and every other property goes to the superclass.
        if (getProperties().SPRINT != null && getProperties().SPRINT.equals(p))
            return getDefaultValue(p);
        return super.getValue(p);
    }

    /**
     * Retrieves the sprint (if any) that this story is required to be a part of.
     *
     * @return The sprint that this story is required to be part of. null if none.
     */
    public Sprint getParentSprint() {
        // New items skip both lookups below and report no sprint.
        if (isNew())
            return null;
        if (m_cache != null) {
            // With the cache field set, asks it for the sprint-type trace end points of this story
            // as seen by the logged-in user; exactly one end point is returned as the sprint,
            // while zero or several give null, so a story traced to two sprints reports none.
            ViewMember[] vms = m_cache.getTraceEndPoints(getServer().getLoggedInUser(), this, getServer().getTypes().SPRINT, null);
            return vms.length == 1 ? (Sprint) vms[0] : null;
        } else {
            // Without a cache, falls back to scanning the traces of this story's view, which
            // returns the first sprint found instead of requiring exactly one.
            return getSprint(getView(), this);
        }
    }

    /**
     * Scans the view's traces for the first one that links the story to a sprint, checking the
     * story as either end of the trace.
     */
    private static Sprint getSprint(View view, Story story) {
        // No view means there are no traces to scan.
        if (view == null)
            return null;

        Trace.Type.PropertyCollection props = (Trace.Type.PropertyCollection) view.getServer().getTypes().TRACE.getProperties();
        TraceCollection tc = view.getTraces();
        PropertyCollection pc = new PropertyCollection();
        pc.dontQueryNames();
        // Only SOURCE and TARGET are added, so the populate call below asks the cache for just the
        // two trace ends the loop compares.
        pc.add(props.SOURCE);
        pc.add(props.TARGET);
        // Population happens before the traces are copied to an array and read in the loop.
        tc.getCache().populate(pc);
        Trace[] traces = (Trace[]) tc.toArray(new Trace[0]);
        // The first matching trace in array order wins; a story linked to two sprints gets
        // whichever trace comes first.
        for (int i = 0; i < traces.length; i++) {
            Trace trace = traces[i];
            // Story is the source; the target may be a sprint.
            if (trace.getSource() != null && trace.getSource().getVMID() == story.getVMID()) {
                // A target that is missing or not an internal link yields null from the
                // conditional, and null is never an instance of any type, so such traces are
                // skipped without calling getType on them.
                if ((trace.getTarget() != null && trace.getTarget().isInternalLink() ? trace.getTarget().getType() : null) instanceof Sprint.Type)
                    return (Sprint) trace.getTarget().toCylaVanItem();
            }
            // Story is the target; the source may be a sprint.
            else if (trace.getTarget() != null && trace.getTarget().getVMID() == story.getVMID()) {
                if ((trace.getSource() != null && trace.getSource().isInternalLink() ? trace.getSource().getType() : null) instanceof Sprint.Type)
                    return (Sprint) trace.getSource().toCylaVanItem();
            }
        }
        // No trace links this story to a sprint.
        return null;
    }

    /**
     * Used to get the story properties from the story type.
     *
     * @return property collection for Story.
     */
    public Type.PropertyCollection getProperties() {
        // The cast holds because Type.newPropertyCollection builds a Story.Type.PropertyCollection
        // for this type.
        return (Type.PropertyCollection) getType().getProperties();
    }

    public static Story create(Folder parent) {
        // Looks the Story type up on the parent's server and lets it create the item under the
        // parent; the cast relies on that type producing Story instances.
        return (Story) parent.getServer().getTypes().STORY.createItem(parent);
    }

    /**
     * Server-side description of the Story type: maps metadata names to property classes, builds
     * the typed property collection, and names which properties play the assignable, sub-type,
     * description and summary roles.
     */
    public static final class Type extends TreeItem.Type {

        public static final String NAME = "Story";

        /**
         * The sponsor is the assignable property of a story.
         */
        public Property getAssignableProperty() {
            // Looked up by internal name on each call rather than through the typed SPONSOR field
            // of the collection.
            return super.getProperties().find("Sponsor");
        }

        /**
         * The story type is the sub-type property of a story.
         */
        public Property getSubTypeProperty() {
            return super.getProperties().find("StoryType");
        }

        /**
         * The description property of a story.
         */
        public TextProperty getDescriptionProperty() {
            return (TextProperty) super.getProperties().find("Description");
        }

        /**
         * The name of a story serves as its summary.
         */
        public TextProperty getSummaryProperty() {
            return (TextProperty) super.getProperties().find("Name");
        }

        protected Type(Server server, com.cylavan.Type.MetaData data) {
            super(server, data);
        }

        protected com.cylavan.PropertyCollection newPropertyCollection(Property[] properties) {
            // Overrides the collection factory so the type's properties arrive as a
            // Story.Type.PropertyCollection, which the cast in Story.getProperties depends on.
            return new PropertyCollection(this, properties);
        }

        protected Property getProperty(Property.MetaData metaData) {
            // Chooses the property class from the metadata's internal name; branches are tested
            // top to bottom and the first equal name wins. Note that StatusProperty.NAME is
            // "StoryStatus", while a separate branch matches the literal "Status".
            String name = metaData.getInternalName();
            if (name.equals("Name")) {
                return new NameProperty(this, metaData);
            } else if (name.equals("Description")) {
                return new DescriptionProperty(this, metaData);
            } else if (name.equals(StoryTypeProperty.NAME)) {
                return new StoryTypeProperty(this, metaData);
            } else if (name.equals(RiskProperty.NAME)) {
                return new RiskProperty(this, metaData);
            } else if (name.equals(StoryValueProperty.NAME)) {
                return new StoryValueProperty(this, metaData);
            } else if (name.equals(StoryOrderProperty.NAME)) {
                return new StoryOrderProperty(this, metaData);
            } else if (name.equals(RankProperty.NAME)) {
                return new RankProperty(this, metaData);
            } else if (name.equals(AcceptanceCriteriaProperty.NAME)) {
                return new AcceptanceCriteriaProperty(this, metaData);
            } else if (name.equals(NotesProperty.NAME)) {
                return new NotesProperty(this, metaData);
            } else if (name.equals(SponsorProperty.NAME)) {
                return new SponsorProperty(this, metaData);
            } else if (name.equals("Tag")) {
                return new TagProperty(this, metaData);
            } else if (name.equals(StatusProperty.NAME)) {
                return new StatusProperty(this, metaData);
            } else if (name.equals(StreamStateProperty.NAME)) {
                return new StreamStateProperty(this, metaData);
            } else if (name.equals("RichDescription")) {
                return new RichDescriptionProperty(this, metaData);
            } else if (name.equals(IncomingStreamProperty.NAME)) {
                return new IncomingStreamProperty(this, metaData);
            } else if (name.equals(StreamStateProperty.NAME)) {
                return new StreamStateProperty(this, metaData);
            } else if (name.equals(TargetReleasesProperty.NAME)) {
                return new TargetReleasesProperty(this, metaData);
            } else if (name.equals("CreatedTime")) {
                return new CreatedTimeProperty(this, metaData);
            } else if (name.equals("CreatedUserID")) {
                return new CreatedByProperty(this, metaData);
            } else if (name.equals("DeletedTime")) {
                return new DeletedTimeProperty(this, metaData);
            } else if (name.equals("DeletedUserID")) {
                return new DeletedByProperty(this, metaData);
            } else if (name.equals("EndModifiedTime")) {
                return new EndModifiedTimeProperty(this, metaData);
            } else if (name.equals("RevisionNumber")) {
                return new RevisionNumberProperty(this, metaData);
            } else if (name.equals("RevisionFlags")) {
                return new RevisionFlagsProperty(this, metaData);
            } else if (name.equals("ShortComment")) {
                return new ShortCommentProperty(this, metaData);
            } else if (name.equals("CommentID")) {
                return new CommentIDProperty(this, metaData);
            } else if (name.equals("AttachmentCount")) {
                return new AttachmentCountProperty(this, metaData);
            } else if (name.equals("AttachmentIDs")) {
                return new AttachmentIDsProperty(this, metaData);
            } else if (name.equals("AttachmentNames")) {
                return new AttachmentNamesProperty(this, metaData);
            } else if (name.equals("DotNotation")) {
                return new DotNotationProperty(this, metaData);
            } else if (name.equals("Comment")) {
                return new CommentProperty(this, metaData);
            } else if (name.equals("ConfigurationTime")) {
                return new ConfigurationTimeProperty(this, metaData);
            } else if (name.equals("ReadOnly")) {
                return new IsReadOnlyProperty(this, metaData);
            } else if (name.equals("ExclusiveLocker")) {
                return new ExclusiveLockerProperty(this, metaData);
            } else if (name.equals("NonExclusiveLockers")) {
                return new NonExclusiveLockersProperty(this, metaData);
            } else if (name.equals("ShareState")) {
                return new ShareStateProperty(this, metaData);
            } else if (name.equals("ItemDeletedTime")) {
                return new ItemDeletedTimeProperty(this, metaData);
            } else if (name.equals("ItemDeletedUserID")) {
                return new ItemDeletedByProperty(this, metaData);
            } else if (name.equals("FlagUserList")) {
                return new FlaggedByUsersProperty(this, metaData);
            } else if (name.equals("ReadStatusUserList")) {
                return new UnreadByUsersProperty(this, metaData);
            } else if (name.equals("Status")) {
                return new StatusProperty(this, metaData);
            } else if (name.equals("Name")) {
                return new NameProperty(this, metaData);
            } else if (name.equals("ID")) {
                return new IDProperty(this, metaData);
            } else if (name.equals("ModifiedTime")) {
                return new ModifiedTimeProperty(this, metaData);
            } else if (name.equals("ModifiedUserID")) {
                return new ModifiedByProperty(this, metaData);
            } else if (name.equals("Description")) {
                return new DescriptionProperty(this, metaData);
            } else if (name.equals(NotesProperty.NAME)) {
                return new NotesProperty(this, metaData);
            } else if (name.equals("ExternalReference")) {
                return new ExternalReferenceProperty(this, metaData);
            } else if (name.equals("ParentID")) {
                return new ParentIDProperty(this, metaData);
            } else if (name.equals("NotificationCount")) {
                return new NotificationCountProperty(this, metaData);
            } else if (name.equals("NotificationIDs")) {
                return new NotificationIDsProperty(this, metaData);
            } else if (name.equals("GlobalID")) {
                return new GlobalIDProperty(this, metaData);
            } else if (name.equals("Team")) {
                return new TeamProperty(this, metaData);
            } else if (name.equals(StoryIDProperty.NAME)) {
                return new StoryIDProperty(this, metaData);
            } else if (name.equals("ExternalID")) {
                return new ExternalIDProperty(this, metaData);
            } else if (name.equals("ExternalURL")) {
                return new ExternalURLProperty(this, metaData);
            } else if (name.equals("MoSCoW")) {
                return new MoSCoWProperty(this, metaData);
            } else if (name.equals(EstimatedPointsProperty.NAME)) {
                // Release 14 servers get the numeric DoubleProperty and older servers the
                // enumerated variant; PropertyCollection makes the same test when it casts its
                // points field, so the two tests must stay in step or that cast fails.
                if (getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
                    return new EstimatedPointsProperty(this, metaData);
                else
                    return new EstimatedPointsPropertyEx(this, metaData);
            } else {
                // Any name not listed, such as "Responsibility" used by
                // getDefaultDisplayableProperties, falls back to the superclass's generic
                // property.
                return super.getProperty(metaData);
            }
        }

        /**
         * Typed view of the Story properties: each public field holds the property object found by
         * name in the array handed to the superclass, and two client-side properties are appended
         * in the constructor.
         */
        public static final class PropertyCollection extends Item.Type.PropertyCollection {
            /**
             * Field initializers like this one run after super(type, properties) returns and
             * before the constructor body, so find already sees the full property array.
             */
            public final NameProperty NAME = (NameProperty) find("Name");
            public final IDProperty ID;
            public final DescriptionProperty DESCRIPTION = (DescriptionProperty) find("Description");
            public final StoryTypeProperty STORY_TYPE = (StoryTypeProperty) find(StoryTypeProperty.NAME);
            public final RiskProperty RISK = (RiskProperty) find(RiskProperty.NAME);
            public final StoryValueProperty STORY_VALUE = (StoryValueProperty) find(StoryValueProperty.NAME);
            /**
             * Exactly one of ESTIMATED_POINTS and ESTIMATED_POINTS_EX is set per server, chosen in
             * the constructor; the other stays null, and Story's points accessors test the same
             * feature flag before picking one.
             */
            public final EstimatedPointsProperty ESTIMATED_POINTS;
            /**
             * Private because its value class, EstimatedPoints, is private to Story; only Story's
             * points accessors read this field.
             */
            private final EstimatedPointsPropertyEx ESTIMATED_POINTS_EX;
            public final StoryOrderProperty STORY_ORDER = (StoryOrderProperty) find(StoryOrderProperty.NAME);
            public final RankProperty RANK;
            public final AcceptanceCriteriaProperty ACCEPTANCE_CRITERIA;
            public final NotesProperty NOTES;
            public final SponsorProperty SPONSOR;
            public final StatusProperty STATUS;
            public final TagProperty TAG;
            public final StreamStateProperty STREAM_STATE;
            public final RichDescriptionProperty RICH_DESCRIPTION;
            public final AttachmentCountProperty ATTACHMENT_COUNT;
            public final NotificationCountProperty NOTIFICATION_COUNT;
            public final NotificationIDsProperty NOTIFICATION_IDS;
            public final AttachmentIDsProperty ATTACHMENT_IDS;
            public final AttachmentNamesProperty ATTACHMENT_NAMES;
            public final FlaggedByUsersProperty FLAGGED_BY_USERS;
            public final ParentIDProperty PARENT_ID;

            public final IncomingStreamProperty INCOMING_STREAM;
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
            public final StoryIDProperty STORY_ID = (StoryIDProperty) find(StoryIDProperty.NAME);
            public final NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS;
            public final ShareStateProperty SHARE_STATE;
            public final ItemDeletedTimeProperty ITEM_DELETED_TIME;
            public final ItemDeletedByProperty ITEM_DELETED_BY;
            public final UnreadByUsersProperty UNREAD_BY_USERS;
            public final TargetReleasesProperty TARGET_RELEASES;
            public final GlobalIDProperty GLOBAL_ID;
            public final TeamProperty TEAM;
            /**
             * Null unless the server supports release 13 features and has a sprint type, so
             * callers such as Story.getValue test it before use.
             */
            public final SprintProperty SPRINT;
            public final ExternalIDProperty EXTERNAL_ID;
            public final ExternalURLProperty EXTERNAL_URL;
            public final MoSCoWProperty MOSCOW;
            /**
             * Set on every successful construction, unlike SPRINT.
             */
            public final IsLeafProperty IS_LEAF;

            protected PropertyCollection(Type type, Property[] properties) {
                super(type, properties);
                RANK = (RankProperty) find(RankProperty.NAME);
                ACCEPTANCE_CRITERIA = (AcceptanceCriteriaProperty) find(AcceptanceCriteriaProperty.NAME);
                NOTES = (NotesProperty) find(NotesProperty.NAME);
                SPONSOR = (SponsorProperty) find(SponsorProperty.NAME);
                TAG = (TagProperty) find("Tag");
                STATUS = (StatusProperty) find(StatusProperty.NAME);
                STREAM_STATE = (StreamStateProperty) find(StreamStateProperty.NAME);
                RICH_DESCRIPTION = (RichDescriptionProperty) find("RichDescription");
                INCOMING_STREAM = (IncomingStreamProperty) find(IncomingStreamProperty.NAME);
                TARGET_RELEASES = (TargetReleasesProperty) find(TargetReleasesProperty.NAME);
                ATTACHMENT_COUNT = (AttachmentCountProperty) find("AttachmentCount");
                ATTACHMENT_IDS = (AttachmentIDsProperty) find("AttachmentIDs");
                ATTACHMENT_NAMES = (AttachmentNamesProperty) find("AttachmentNames");
                CREATED_TIME = (CreatedTimeProperty) find("CreatedTime");
                CREATED_BY = (CreatedByProperty) find("CreatedUserID");
                DELETED_TIME = (DeletedTimeProperty) find("DeletedTime");
                DELETED_BY = (DeletedByProperty) find("DeletedUserID");
                END_MODIFIED_TIME = (EndModifiedTimeProperty) find("EndModifiedTime");
                REVISION_FLAGS = (RevisionFlagsProperty) find("RevisionFlags");
                REVISION_NUMBER = (RevisionNumberProperty) find("RevisionNumber");
                SHORT_COMMENT = (ShortCommentProperty) find("ShortComment");
                COMMENT_ID = (CommentIDProperty) find("CommentID");
                DOT_NOTATION = (DotNotationProperty) find("DotNotation");
                COMMENT = (CommentProperty) find("Comment");
                CONFIGURATION_TIME = (ConfigurationTimeProperty) find("ConfigurationTime");
                IS_READ_ONLY = (IsReadOnlyProperty) find("ReadOnly");
                EXCLUSIVE_LOCKER = (ExclusiveLockerProperty) find("ExclusiveLocker");
                NON_EXCLUSIVE_LOCKERS = (NonExclusiveLockersProperty) find("NonExclusiveLockers");
                SHARE_STATE = (ShareStateProperty) find("ShareState");
                ITEM_DELETED_TIME = (ItemDeletedTimeProperty) find("ItemDeletedTime");
                ITEM_DELETED_BY = (ItemDeletedByProperty) find("ItemDeletedUserID");
                FLAGGED_BY_USERS = (FlaggedByUsersProperty) find("FlagUserList");
                ID = (IDProperty) find("ID");
                MODIFIED_TIME = (ModifiedTimeProperty) find("ModifiedTime");
                MODIFIED_BY = (ModifiedByProperty) find("ModifiedUserID");
                UNREAD_BY_USERS = (UnreadByUsersProperty) find("ReadStatusUserList");
                PARENT_ID = (ParentIDProperty) find("ParentID");
                NOTIFICATION_COUNT = (NotificationCountProperty) find("NotificationCount");
                NOTIFICATION_IDS = (NotificationIDsProperty) find("NotificationIDs");
                GLOBAL_ID = (GlobalIDProperty) find("GlobalID");
                TEAM = (TeamProperty) find("Team");
                EXTERNAL_ID = (ExternalIDProperty) find("ExternalID");
                EXTERNAL_URL = (ExternalURLProperty) find("ExternalURL");
                MOSCOW = (MoSCoWProperty) find("MoSCoW");
                // Mirrors the branch in Type.getProperty: on release 14 servers the metadata
                // produced an EstimatedPointsProperty, otherwise an EstimatedPointsPropertyEx, so
                // each cast matches the object that was built.
                if (type.getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures()) {
                    ESTIMATED_POINTS = (EstimatedPointsProperty) find(EstimatedPointsProperty.NAME);
                    ESTIMATED_POINTS_EX = null;
                } else {
                    ESTIMATED_POINTS = null;
                    ESTIMATED_POINTS_EX = (EstimatedPointsPropertyEx) find(EstimatedPointsProperty.NAME);
                }
                // Unlocks the collection so the two client-side properties can be appended; the
                // finally block relocks it even if building either property throws.
                setReadOnly(false);
                try {
                    IS_LEAF = new IsLeafProperty(type);
                    add(IS_LEAF, false);
                    // Building SprintProperty reads the server's SPRINT type for its class ID, so
                    // the sprint-type null check has to come before construction.
                    if (type.getServer().getSupportedFeatures().supportsReleaseThirteenZeroFeatures() && type.getServer().getTypes().SPRINT != null) {
                        SPRINT = new SprintProperty(type);
                        add(SPRINT, false);
                    } else {
                        SPRINT = null;
                    }
                } finally {
                    setReadOnly(true);
                }
            }
        }

        /**
         * Enumerated property whose entries map to Status values; its internal name is
         * "StoryStatus".
         */
        public static final class StatusProperty extends EnumeratedProperty {
            public static final String NAME = "StoryStatus";

            protected EnumeratedValue createInstance(int id) {
                // Turns a raw code from the server into the shared Status constant, or null when
                // the code is not one of the six defined.
                return Status.fromID(id);
            }

            protected StatusProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }

            public EnumeratedValue fromValue(Status status) {
                // Maps a Status to this property's own entry with the same code, so callers get
                // the property's value object rather than the static constant; null maps to null.
                return status == null ? null : findValue(status.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                // Lets Story.setStatus pass a Status directly: it is swapped for the matching
                // entry before the superclass conversion runs, and any other value type reaches
                // the superclass unchanged.
                if (value instanceof Status)
                    value = fromValue((Status) value);
                return super.toEnumeratedValues(value);
            }
        }

        /**
         * Enumerated property with no typed value class; Story reads and writes it as raw
         * EnumeratedValue arrays.
         */
        public static final class IncomingStreamProperty extends EnumeratedProperty {
            public static final String NAME = "IncomingStream";

            protected IncomingStreamProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * Same pattern as StatusProperty, for StoryType codes 100 to 104.
         */
        public static final class StoryTypeProperty extends EnumeratedProperty {
            public static final String NAME = "StoryType";

            /* package */ StoryTypeProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }

            protected EnumeratedValue createInstance(int id) {
                return StoryType.fromID(id);
            }

            public EnumeratedValue fromValue(StoryType storyType) {
                return storyType == null ? null : findValue(storyType.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                if (value instanceof StoryType)
                    value = fromValue((StoryType) value);
                return super.toEnumeratedValues(value);
            }
        }

        /**
         * Same pattern as StatusProperty, for Risk codes 100 to 102.
         */
        public static final class RiskProperty extends EnumeratedProperty {
            public static final String NAME = "Risk";

            /* package */ RiskProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }

            protected EnumeratedValue createInstance(int id) {
                return Risk.fromID(id);
            }

            public EnumeratedValue fromValue(Risk risk) {
                return risk == null ? null : findValue(risk.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                if (value instanceof Risk)
                    value = fromValue((Risk) value);
                return super.toEnumeratedValues(value);
            }
        }

        /**
         * Same pattern as StatusProperty, for StoryValue codes 100 to 102.
         */
        public static final class StoryValueProperty extends EnumeratedProperty {
            public static final String NAME = "StoryValue";

            /* package */ StoryValueProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }

            protected EnumeratedValue createInstance(int id) {
                return StoryValue.fromID(id);
            }

            public EnumeratedValue fromValue(StoryValue storyValue) {
                return storyValue == null ? null : findValue(storyValue.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                if (value instanceof StoryValue)
                    value = fromValue((StoryValue) value);
                return super.toEnumeratedValues(value);
            }
        }

        /**
         * Same pattern as StatusProperty, for StreamState codes 0 to 3.
         */
        public static final class StreamStateProperty extends EnumeratedProperty {
            public static final String NAME = "StreamState";

            /* package */ StreamStateProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }

            protected EnumeratedValue createInstance(int id) {
                return StreamState.fromID(id);
            }

            public EnumeratedValue fromValue(StreamState streamState) {
                return streamState == null ? null : findValue(streamState.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                if (value instanceof StreamState)
                    value = fromValue((StreamState) value);
                return super.toEnumeratedValues(value);
            }
        }

        /**
         * Numeric points property, built only for servers with release 14 features.
         */
        public static final class EstimatedPointsProperty extends DoubleProperty {
            public static final String NAME = "EstimatedPoints";

            /* package */ EstimatedPointsProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }
        }

        /* package */ static final class EstimatedPointsPropertyEx extends EnumeratedProperty {
            /**
             * Same string as EstimatedPointsProperty.NAME, so both classes answer to the one
             * server property and WebCacheStory can write either by that name.
             */
            public static final String NAME = "EstimatedPoints";

            /* package */ EstimatedPointsPropertyEx(Type type, MetaData metaData) {
                super(type, metaData);
            }

            protected EnumeratedValue createInstance(int id) {
                // Codes outside the ten defined point values give null.
                return EstimatedPoints.fromID(id);
            }

            public EnumeratedValue fromValue(EstimatedPoints points) {
                return points == null ? null : findValue(points.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                if (value instanceof EstimatedPoints)
                    value = fromValue((EstimatedPoints) value);
                return super.toEnumeratedValues(value);
            }
        }

        /**
         * Integer-valued; Story exposes it only through getStoryID, with no setter.
         */
        public static final class StoryIDProperty extends IntegerProperty {
            public static final String NAME = "StoryID";

            /* package */ StoryIDProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * Backs Story.getOrder, setOrder and getOrderProperty.
         */
        public static final class StoryOrderProperty extends DoubleProperty {
            public static final String NAME = "StoryOrder";

            /* package */ StoryOrderProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * Backs Story.getRank and setRank, separate from the StoryOrder property.
         */
        public static final class RankProperty extends DoubleProperty {
            public static final String NAME = "Rank";

            /* package */ RankProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }
        }

        public static final class AcceptanceCriteriaProperty extends TextProperty {
            public static final String NAME = "AcceptanceCriteria";

            /* package */ AcceptanceCriteriaProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }
        }

        public static final class NotesProperty extends TextProperty {
            public static final String NAME = "Notes";

            /* package */ NotesProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * Object-valued; Story.setSponsor writes it as an integer user ID, while getSponsor reads
         * it back cast to User.
         */
        public static final class SponsorProperty extends ObjectProperty {
            public static final String NAME = "Sponsor";

            /* package */ SponsorProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * Holds an array of target views; Story.setTargetReleases removes duplicates before
         * writing.
         */
        public static final class TargetReleasesProperty extends ObjectArrayProperty {
            public static final String NAME = "TargetReleases";

            /* package */ TargetReleasesProperty(Type type, MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * Client-side property that is not in the server metadata: PropertyCollection builds it
         * directly, and it names getParentSprint as the method that supplies its value.
         */
        public static final class SprintProperty extends ObjectProperty {
            public static final String NAME = "Sprint";

            /**
             * Fixed property ID passed to the superclass constructor for this client-side
             * property.
             */
            private final static int CLIENTPROP_SPRINT_id = 3145729;
            /**
             * Must equal the string Story.invoke tests for, or the Sprint value will not resolve
             * to getParentSprint.
             */
            private final static String CLIENTPROP_SPRINT_method = "getParentSprint";

            /* package */ SprintProperty(com.cylavan.Type type) {
                // Takes its translated display names from the "SPRINT" key and its class ID from
                // the server's sprint type, so construction needs that type to exist;
                // PropertyCollection checks for it first.
                super(type, CLIENTPROP_SPRINT_id, 0, NAME, NameUtils.getTranslations("SPRINT"), 4, type.getServer().getTypes().SPRINT.getClassID(), new Variant(0));
                setMethod(CLIENTPROP_SPRINT_method);
            }

            protected Object toValue(Object value) {
                // Returns the value unchanged, so the Sprint produced by getParentSprint passes
                // through without conversion.
                return value;
            }
        }

        /**
         * Builds a new collection holding a chosen subset of the inherited defaults in a fixed
         * order, from Name to StoryValue, looked up by name in the superclass list.
         */
        com.cylavan.PropertyCollection getDefaultDisplayableProperties() {
            com.cylavan.PropertyCollection list = super.getDefaultDisplayableProperties();
            com.cylavan.PropertyCollection answer = new com.cylavan.PropertyCollection();
            answer.add(list.find("Name"));
            answer.add(list.find("Responsibility"));
            answer.add(list.find(StatusProperty.NAME));
            answer.add(list.find(NotesProperty.NAME));
            answer.add(list.find("Comment"));
            answer.add(list.find(RiskProperty.NAME));
            answer.add(list.find(AcceptanceCriteriaProperty.NAME));
            answer.add(list.find(SponsorProperty.NAME));
            answer.add(list.find(StoryOrderProperty.NAME));
            answer.add(list.find(StoryTypeProperty.NAME));
            answer.add(list.find(StoryValueProperty.NAME));
            // Locked before return so callers cannot add to or remove from the default display
            // list.
            answer.setReadOnly(true);
            return answer;
        }
    }

    public String getName() {
        return getStringValue(getProperties().NAME);
    }

    public void setName(String name) {
        setValue(getProperties().NAME, name);
    }

    public String getDescription() {
        return getStringValue(getProperties().DESCRIPTION);
    }

    public void setDescription(String description) {
        setStringValue(getProperties().DESCRIPTION, description);
    }

    public StoryType getStoryType() {
        // Takes the code of the first enumerated value and maps it back to a shared StoryType; the
        // property has to hold at least one value, since indexing an empty array throws, and an
        // unknown code gives null.
        return StoryType.fromID(getEnumeratedValues(getProperties().STORY_TYPE)[0].getCode());
    }

    public void setStoryType(StoryType type) {
        // Passes the StoryType itself; StoryTypeProperty.toEnumeratedValues accepts a StoryType
        // and swaps it for the property's matching entry.
        setValue(getProperties().STORY_TYPE, type);
    }

    public StreamState getStreamState() {
        // Same first-value rule as getStoryType: code 2 maps to StreamState.ACCEPTED.
        return StreamState.fromID(getEnumeratedValues(getProperties().STREAM_STATE)[0].getCode());
    }

    public void setStreamState(StreamState state) {
        setValue(getProperties().STREAM_STATE, state);
    }

    public Content getRichDescription() {
        // The stored value is cast to Content; a missing rich description comes back as null.
        return (Content) getValue(getProperties().RICH_DESCRIPTION);
    }

    public void setRichDescription(Content content) {
        setValue(getProperties().RICH_DESCRIPTION, content);
    }

    public MoSCoW getMoSCoW() {
        // Unlike getStoryType, an empty value array is handled here by passing null to
        // MoSCoW.fromValue.
        EnumeratedValue[] evs = getEnumeratedValues(getProperties().MOSCOW);
        return MoSCoW.fromValue(evs.length == 0 ? null : evs[0]);
    }

    public void setMoSCoW(MoSCoW moscow) {
        // Runs the server's release 14.0 check before the value is written.
        getServer().getSupportedFeatures().verifyIsRelease140Server();
        setValue(getProperties().MOSCOW, moscow);
    }

    public void setTeam(String name) {
        // Same release check as setMoSCoW, reached through the project's server.
        getProject().getServer().getSupportedFeatures().verifyIsRelease140Server();
        setValue(getProperties().TEAM, name);
    }

    public String getTeam() {
        return getStringValue(getProperties().TEAM);
    }

    public void setTargetReleases(View[] views) {
        // A null array is treated as an empty one, which clears the target releases.
        if (views == null)
            views = new View[0];
        // Each view is stored as both key and value, so views equal under View.equals collapse
        // into one entry; Hashtable rejects null keys, so every element has to be non-null.
        Hashtable table = new Hashtable();
        for (int i = 0; i < views.length; i++)
            table.put(views[i], views[i]);
        // The written array follows Hashtable key order, not the caller's order; for [A, B, A] it
        // holds A and B once each, in either order.
        views = (View[]) table.keySet().toArray(new View[0]);
        setValue(getProperties().TARGET_RELEASES, views);
    }

    public View[] getTargetReleases() {
        // Casts the stored value to a View array; WebCacheStory.getTargetReleases converts these
        // to web cache views.
        return (View[]) getValue(getProperties().TARGET_RELEASES);
    }

    public Risk getRisk() {
        // Same first-value rule as getStoryType: code 101 maps to Risk.MEDIUM.
        return Risk.fromID(getEnumeratedValues(getProperties().RISK)[0].getCode());
    }

    public void setRisk(Risk risk) {
        setValue(getProperties().RISK, risk);
    }

    public StoryValue getStoryValue() {
        // Same first-value rule: code 102 maps to StoryValue.HIGH.
        return StoryValue.fromID(getEnumeratedValues(getProperties().STORY_VALUE)[0].getCode());
    }

    public void setStoryValue(StoryValue value) {
        setValue(getProperties().STORY_VALUE, value);
    }

    public double getEstimatedPoints() {
        // On release 14 servers reads the double directly; otherwise the enumerated code is the
        // point count itself, so code 8 returns 8.0, and the property has to hold at least one
        // value.
        if (getType().getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
            return getDoubleValue(getProperties().ESTIMATED_POINTS);
        else
            return (double) getEnumeratedValues(getProperties().ESTIMATED_POINTS_EX)[0].getCode();
    }

    public void setEstimatedPoints(double estimatedPoints) {
        // On older servers the double is truncated to int before the lookup: 3.7 becomes 3 and
        // maps to EstimatedPoints.THREE, while 4.0 becomes 4, which is not a defined code, so
        // fromID returns null and null is written.
        if (getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
            setValue(getProperties().ESTIMATED_POINTS, new Double(estimatedPoints));
        else
            setValue(getProperties().ESTIMATED_POINTS_EX, EstimatedPoints.fromID((int) estimatedPoints));
    }

    public int getStoryID() {
        return getIntegerValue(getProperties().STORY_ID);
    }

    public double getOrder() {
        return getDoubleValue(getProperties().STORY_ORDER);
    }

    public double getRank() {
        return getDoubleValue(getProperties().RANK);
    }

    /**
     * Gets the property used as the reference for the order of this item.
     *
     * @return The property
     */
    public DoubleProperty getOrderProperty() {
        // Returns the STORY_ORDER property object itself, the same one getOrder reads and setOrder
        // writes.
        return getProperties().STORY_ORDER;
    }

    public void setOrder(double order) {
        setValue(getProperties().STORY_ORDER, new Double(order));
    }

    public void setRank(double newValue) {
        setValue(getProperties().RANK, new Double(newValue));
    }

    public String getAcceptanceCriteria() {
        return getStringValue(getProperties().ACCEPTANCE_CRITERIA);
    }

    public void setAcceptanceCriteria(String criteria) {
        setValue(getProperties().ACCEPTANCE_CRITERIA, criteria);
    }

    public String getNotes() {
        return getStringValue(getProperties().NOTES);
    }

    public void setNotes(String notes) {
        setValue(getProperties().NOTES, notes);
    }

    public EnumeratedValue[] getTags() {
        // Tags have no typed value class and are handled as raw EnumeratedValue arrays.
        return (EnumeratedValue[]) getValue(getProperties().TAG);
    }

    public void setTags(EnumeratedValue[] tags) {
        setValue(getProperties().TAG, tags);
    }

    public EnumeratedValue[] getIncomingStreams() {
        return (EnumeratedValue[]) getValue(getProperties().INCOMING_STREAM);
    }

    public void setIncomingStreams(EnumeratedValue[] vals) {
        setValue(getProperties().INCOMING_STREAM, vals);
    }

    public User getSponsor() {
        // The stored value is cast to User, though setSponsor writes only the ID.
        return (User) getValue(getProperties().SPONSOR);
    }

    public void setSponsor(User user) {
        // A null user is stored as ID -1 and any other user as its getID value, so a user with ID
        // 42 is written as 42.
        int userID = user != null ? user.getID() : -1;
        setIntegerValue(getProperties().SPONSOR, userID);
    }

    /**
     * Obtains the tasks related to the story.
     *
     * @return an array of tasks related to the story
     */
    public Task[] getTasks() {
        // Collects tasks linked to this story by a trace in either direction, in the order the
        // traces appear in the collection.
        Vector vTasks = new Vector();
        //Creates an array of traces.
        Trace.Type.PropertyCollection props = (Trace.Type.PropertyCollection) getServer().getTypes().TRACE.getProperties();
        TraceCollection tc = getView().getTraces();
        PropertyCollection pc = new PropertyCollection();
        pc.dontQueryNames();
        pc.add(props.SOURCE);
        pc.add(props.TARGET);
        // In the recycle bin the deletion properties are loaded too, alongside source and target.
        if (getView() instanceof RecycleBin) {
            pc.add(props.DELETED_BY);
            pc.add(props.DELETED_TIME);
            pc.add(props.ITEM_DELETED_BY);
            pc.add(props.ITEM_DELETED_TIME);
        }
        // Populates the trace cache with the chosen properties before the traces are copied into
        // an array.
        tc.getCache().populate(pc);
        Trace[] traces = (Trace[]) tc.toArray(new Trace[0]);
        for (int i = 0; i < traces.length; i++) {
            Task task = null;
            Trace trace = traces[i];
            // Story is the source; the target may be a task.
            if (trace.getSource() != null && trace.getSource().getVMID() == getVMID()) {
                // Null for a missing or external target, so the instanceof test below fails and
                // the trace is skipped.
                Object type = (trace.getTarget() != null && trace.getTarget().isInternalLink() ? trace.getTarget().getType() : null);
                if (type instanceof Task.Type) {
                    task = (Task) trace.getTarget().toCylaVanItem();
                    // When the story's view is the recycle bin and the task belongs to that same
                    // view, the task is looked up again in that view by type and VMID, so the
                    // view's own member is returned instead of the one reached through the trace.
                    if (getView() instanceof RecycleBin && getView().getID() == task.getView().getID())
                        task = (Task) getView().findViewMember(getServer().getTypes().TASK, task.getVMID());
                    vTasks.add(task);
                }
            } else if (trace.getTarget() != null && trace.getTarget().getVMID() == getVMID()) {
                Object type = (trace.getSource() != null && trace.getSource().isInternalLink() ? trace.getSource().getType() : null);
                if (type instanceof Task.Type) {
                    task = (Task) trace.getSource().toCylaVanItem();
                    if (getView() instanceof RecycleBin && getView().getID() == task.getView().getID())
                        task = (Task) getView().findViewMember(getServer().getTypes().TASK, task.getVMID());
                    vTasks.add(task);
                }
            }
        }
        // Sized to the collected count so toArray fills and returns that array; a story with no
        // linked tasks gets an empty array.
        return (Task[]) vTasks.toArray(new Task[vTasks.size()]);
    }

    public Status getStatus() {
        EnumeratedValue[] values = getEnumeratedValues(getProperties().STATUS);
        // An empty value array is replaced by Status.NOT_STARTED before conversion; fromValue
        // accepts only values whose parent property is a StatusProperty and returns null for
        // anything else.
        return Status.fromValue(values.length == 0 ? Status.NOT_STARTED : values[0]);
    }

    public void setStatus(Status status) {
        // Passes the Status itself; StatusProperty.toEnumeratedValues accepts a Status and swaps
        // it for the property's matching entry.
        setValue(getProperties().STATUS, status);
    }

    /**
     * Typed value for the StoryType property: a fixed set of shared constants identified by an
     * integer code, with equality and hashing on that code alone.
     */
    public static final class StoryType extends EnumeratedValue {
        private final int m_id;

        private StoryType(int code) {
            m_id = code;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        /**
         * Two StoryType objects are equal when their codes match, so a fresh instance built by
         * fromValue equals the shared constant with the same code.
         */
        public boolean equals(Object o) {
            if (this == o)
                return true;
            else if (o instanceof StoryType)
                return m_id == ((StoryType) o).m_id;
            else
                return false;
        }

        /**
         * The hash is the code itself, which keeps it consistent with equals.
         */
        public int hashCode() {
            return m_id;
        }

        private static final long serialVersionUID = 2080169536405554094L;

        public static final StoryType USER_STORY = new StoryType(100);
        public static final StoryType TECHNICAL_TODO = new StoryType(101);
        public static final StoryType EPIC = new StoryType(102);
        public static final StoryType THEME = new StoryType(103);
        public static final StoryType DEFECT = new StoryType(104);


        /**
         * Lookup table for fromID and fromValue; a constant missing from this array will not
         * resolve from its code.
         */
        public static final StoryType[] ALL = {
                StoryType.USER_STORY,
                StoryType.TECHNICAL_TODO,
                StoryType.EPIC,
                StoryType.THEME,
                StoryType.DEFECT};


        /**
         * Linear search of ALL: fromID(102) returns EPIC, and an unlisted code such as 105 returns
         * null.
         */
        public static StoryType fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id)
                    return ALL[i];
            }
            return null;
        }

        /**
         * Accepts only values owned by a StoryTypeProperty; null, or a value of another property,
         * gives null.
         */
        public static StoryType fromValue(EnumeratedValue v) {
            if (v != null && v.getParentProperty() instanceof Type.StoryTypeProperty) {
                for (int i = 0; i < ALL.length; i++) {
                    // The shared constant is reused only when the codes match and
                    // EnumeratedValue.sameServer holds; copyInto then writes v's data into that
                    // shared static object, so the constant holds whatever was last copied into
                    // it.
                    if (ALL[i].getID() == v.getCode() && EnumeratedValue.sameServer(ALL[i], v)) {
                        v.copyInto(ALL[i]); // Cache values if available.
                        return ALL[i];
                    }
                }
            }
            // Reached for a code not in ALL or a value from another server: a new StoryType is
            // built with that code and filled from v, and it still equals any constant with the
            // same code.
            if (v != null && v.getParentProperty() instanceof Type.StoryTypeProperty) {
                StoryType answer = new StoryType(v.getCode());
                v.copyInto(answer);
                return answer;
            }
            return null;
        }
    }

    /**
     * Same structure as StoryType, for the Risk property.
     */
    public static final class Risk extends EnumeratedValue {
        private final int m_id;

        private Risk(int code) {
            m_id = code;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        public boolean equals(Object o) {
            if (this == o)
                return true;
            else if (o instanceof Risk)
                return m_id == ((Risk) o).m_id;
            else
                return false;
        }

        public int hashCode() {
            return m_id;
        }

        private static final long serialVersionUID = 8837764310095687250L;

        /**
         * Declared from high to low while ALL lists them from low to high; lookups search ALL by
         * code, so the declaration order does not affect them.
         */
        public static final Risk HIGH = new Risk(102);
        public static final Risk MEDIUM = new Risk(101);
        public static final Risk LOW = new Risk(100);


        public static final Risk[] ALL = {
                Risk.LOW,
                Risk.MEDIUM,
                Risk.HIGH};


        public static Risk fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id)
                    return ALL[i];
            }
            return null;
        }

        /**
         * Example: a value from a RiskProperty with code 100 on the same server returns the shared
         * LOW constant after copying its data in.
         */
        public static Risk fromValue(EnumeratedValue v) {
            if (v != null && v.getParentProperty() instanceof Type.RiskProperty) {
                for (int i = 0; i < ALL.length; i++) {
                    if (ALL[i].getID() == v.getCode() && EnumeratedValue.sameServer(ALL[i], v)) {
                        v.copyInto(ALL[i]); // Cache values if available.
                        return ALL[i];
                    }
                }
            }
            if (v != null && v.getParentProperty() instanceof Type.RiskProperty) {
                Risk answer = new Risk(v.getCode());
                v.copyInto(answer);
                return answer;
            }
            return null;
        }
    }

    /**
     * Same structure as Risk with the same codes, but equals checks the class, so a StoryValue
     * never equals a Risk with the same code.
     */
    public static final class StoryValue extends EnumeratedValue {
        private final int m_id;

        private StoryValue(int code) {
            m_id = code;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        public boolean equals(Object o) {
            if (this == o)
                return true;
            else if (o instanceof StoryValue)
                return m_id == ((StoryValue) o).m_id;
            else
                return false;
        }

        public int hashCode() {
            return m_id;
        }

        private static final long serialVersionUID = 8837764310095687250L;

        public static final StoryValue HIGH = new StoryValue(102);
        public static final StoryValue MEDIUM = new StoryValue(101);
        public static final StoryValue LOW = new StoryValue(100);


        public static final StoryValue[] ALL = {
                StoryValue.LOW,
                StoryValue.MEDIUM,
                StoryValue.HIGH};


        public static StoryValue fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id)
                    return ALL[i];
            }
            return null;
        }

        /**
         * Same owner and server checks as Risk.fromValue, against StoryValueProperty.
         */
        public static StoryValue fromValue(EnumeratedValue v) {
            if (v != null && v.getParentProperty() instanceof Type.StoryValueProperty) {
                for (int i = 0; i < ALL.length; i++) {
                    if (ALL[i].getID() == v.getCode() && EnumeratedValue.sameServer(ALL[i], v)) {
                        v.copyInto(ALL[i]); // Cache values if available.
                        return ALL[i];
                    }
                }
            }
            if (v != null && v.getParentProperty() instanceof Type.StoryValueProperty) {
                StoryValue answer = new StoryValue(v.getCode());
                v.copyInto(answer);
                return answer;
            }
            return null;
        }
    }

    /**
     * Same structure as StoryType, but its codes start at 0 rather than 100.
     */
    public static final class StreamState extends EnumeratedValue {
        private final int m_id;

        private StreamState(int code) {
            m_id = code;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        public boolean equals(Object o) {
            if (this == o)
                return true;
            else if (o instanceof StreamState)
                return m_id == ((StreamState) o).m_id;
            else
                return false;
        }

        public int hashCode() {
            return m_id;
        }

        private static final long serialVersionUID = -5867807772999881343L;

        public static final StreamState NOT_STREAMED = new StreamState(0);
        public static final StreamState PENDING = new StreamState(1);
        public static final StreamState ACCEPTED = new StreamState(2);
        public static final StreamState REJECTED = new StreamState(3);


        public static final StreamState[] ALL = {
                StreamState.NOT_STREAMED,
                StreamState.PENDING,
                StreamState.ACCEPTED,
                StreamState.REJECTED};


        public static StreamState fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id)
                    return ALL[i];
            }
            return null;
        }

        /**
         * Same owner and server checks as the other value classes, against StreamStateProperty.
         */
        public static StreamState fromValue(EnumeratedValue v) {
            if (v != null && v.getParentProperty() instanceof Type.StreamStateProperty) {
                for (int i = 0; i < ALL.length; i++) {
                    if (ALL[i].getID() == v.getCode() && EnumeratedValue.sameServer(ALL[i], v)) {
                        v.copyInto(ALL[i]); // Cache values if available.
                        return ALL[i];
                    }
                }
            }
            if (v != null && v.getParentProperty() instanceof Type.StreamStateProperty) {
                StreamState answer = new StreamState(v.getCode());
                v.copyInto(answer);
                return answer;
            }
            return null;
        }
    }

    /**
     * Six status codes from 100 to 105; Story.getStatus falls back to NOT_STARTED when no value is
     * stored.
     */
    public static final class Status extends EnumeratedValue {
        private final int m_id;

        private Status(int code) {
            m_id = code;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        public boolean equals(Object o) {
            if (this == o)
                return true;
            else if (o instanceof Status)
                return m_id == ((Status) o).m_id;
            else
                return false;
        }

        public int hashCode() {
            return m_id;
        }

        private static final long serialVersionUID = 1101067554773067911L;

        public static final Status NOT_STARTED = new Status(100);
        public static final Status STARTED = new Status(101);
        public static final Status COMPLETED = new Status(102);
        public static final Status ACCEPTED = new Status(103);
        public static final Status REJECTED = new Status(104);
        public static final Status IN_REVIEW = new Status(105);


        public static final Status[] ALL = {
                Status.NOT_STARTED,
                Status.STARTED,
                Status.COMPLETED,
                Status.ACCEPTED,
                Status.REJECTED,
                Status.IN_REVIEW};


        /**
         * Same owner and server checks as the other value classes, against StatusProperty.
         */
        public static Status fromValue(EnumeratedValue v) {
            if (v != null && v.getParentProperty() instanceof Type.StatusProperty) {
                for (int i = 0; i < ALL.length; i++) {
                    if (ALL[i].getID() == v.getCode() && EnumeratedValue.sameServer(ALL[i], v)) {
                        v.copyInto(ALL[i]); // Cache values if available.
                        return ALL[i];
                    }
                }
            }
            if (v != null && v.getParentProperty() instanceof Type.StatusProperty) {
                Status answer = new Status(v.getCode());
                v.copyInto(answer);
                return answer;
            }
            return null;
        }

        public static Status fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id)
                    return ALL[i];
            }
            return null;
        }
    }

    /**
     * Private to Story and used only on older servers where points are enumerated; each code is
     * the point count itself.
     */
    private static final class EstimatedPoints extends EnumeratedValue {
        private final int m_id;

        private EstimatedPoints(int code) {
            m_id = code;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        public boolean equals(Object o) {
            if (this == o)
                return true;
            else if (o instanceof EstimatedPoints)
                return m_id == ((EstimatedPoints) o).m_id;
            else
                return false;
        }

        public int hashCode() {
            return m_id;
        }

        private static final long serialVersionUID = 7966072048532311866L;

        public static final EstimatedPoints ZERO = new EstimatedPoints(0);
        public static final EstimatedPoints ONE = new EstimatedPoints(1);
        public static final EstimatedPoints TWO = new EstimatedPoints(2);
        public static final EstimatedPoints THREE = new EstimatedPoints(3);
        public static final EstimatedPoints FIVE = new EstimatedPoints(5);
        public static final EstimatedPoints EIGHT = new EstimatedPoints(8);
        public static final EstimatedPoints THIRTEEN = new EstimatedPoints(13);
        public static final EstimatedPoints TWENTY_ONE = new EstimatedPoints(21);
        public static final EstimatedPoints FORTY = new EstimatedPoints(40);
        public static final EstimatedPoints ONE_HUNDRED = new EstimatedPoints(100);


        /**
         * Only these ten codes resolve; any other integer makes fromID return null.
         */
        public static final EstimatedPoints[] ALL = {
                EstimatedPoints.ZERO,
                EstimatedPoints.ONE,
                EstimatedPoints.TWO,
                EstimatedPoints.THREE,
                EstimatedPoints.FIVE,
                EstimatedPoints.EIGHT,
                EstimatedPoints.THIRTEEN,
                EstimatedPoints.TWENTY_ONE,
                EstimatedPoints.FORTY,
                EstimatedPoints.ONE_HUNDRED};

        /**
         * fromID(13) returns THIRTEEN and fromID(4) returns null. Unlike the other value classes,
         * this one has no fromValue.
         */
        public static EstimatedPoints fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id)
                    return ALL[i];
            }
            return null;
        }
    }

    /**
     * Web cache wrapper around a Story: most getters read through the wrapped live story, setters
     * write by property name through the superclass setValue, and related sprints and tasks come
     * from the cache context.
     */
    public static class WebCacheStory extends TreeItem.WebCacheTreeItem {
        /* package */
        WebCacheStory(ArtifactCacheManager.Context context, Story item) {
            super(context, item);
        }

        public static WebCacheStory create(ArtifactCacheManager.Context context, Folder.WebCacheFolder parent) {
            // Finds the Story type on the context's server by Type.NAME and asks the superclass to
            // create a child under the folder; the cast relies on that creation producing a
            // WebCacheStory.
            return (WebCacheStory) TreeItem.WebCacheTreeItem.create(context, parent, (TreeItem.Type.WebCacheTreeItemType) context.getServer().findType(Type.NAME));
        }

        public static WebCacheStory create(ArtifactCacheManager.Context context, WebCacheStory parent) {
            // Overload for creating a story beneath another story, with the type left to the
            // superclass.
            return (WebCacheStory) TreeItem.WebCacheTreeItem.create(context, parent);
        }

        /* package */ Story getStory() {
            // The wrapped live object is cast to Story, which most getters below read through.
            return (Story) m_liveObject;
        }

        /**
         * Gets the name of an item.
         *
         * @return the name of an item
         */
        public String getName() {
            return getStory().getName();
        }

        /**
         * Sets the name of an item.
         *
         * @param name The new name.
         */
        public void setName(String name) {
            // Writes by the literal internal name "Name", the name Type.getProperty matches for
            // NameProperty.
            setValue("Name", name);
        }

        /**
         * Gets the description of an item (a fairly wordy bit of text).
         *
         * @return the description of an item
         */
        public String getDescription() {
            return getStory().getDescription();
        }

        /**
         * Sets the description of an item (a fairly wordy bit of text).
         *
         * @param description The new description as a String.
         */
        public void setDescription(String description) {
            setValue("Description", description);
        }

        /**
         * Sets the Team for the story
         *
         * @param team : the name of team to set
         */
        public void setTeam(String team) {
            // Writes the "Team" property by name through the superclass.
            super.setValue("Team", team);
        }

        /**
         * Gets the Team set for the story
         *
         * @return String value of team name for the story
         */
        public String getTeam() {
            return getStory().getTeam();
        }

        /**
         * Gets a rich description of the story.
         *
         * @return the description of an item
         */
        public Content.WebCacheContent getRichDescription() {
            Content c = getStory().getRichDescription();
            // A missing rich description stays null; otherwise each call makes a new wrapper
            // around the live content.
            return c == null ? null : new Content.WebCacheContent(m_cntxt, c);
        }

        /**
         * Sets the description of the story.
         *
         * @param content The new description as a ContentObject.
         */
        public void setRichDescription(Content.WebCacheContent content) {
            // Unwraps the web cache content so the live Content is written; a null argument writes
            // null.
            Content value = null;
            if (content != null)
                value = content.getContent();
            setValue("RichDescription", value);
        }

        /**
         * Gets the acceptance criteria of a story.
         *
         * @return the acceptance criteria of a story
         */
        public String getAcceptanceCriteria() {
            return getStory().getAcceptanceCriteria();
        }

        /**
         * Sets the acceptance criteria of a story
         *
         * @param criteria The new acceptance criteria as a String.
         */
        public void setAcceptanceCriteria(String criteria) {
            setValue(Type.AcceptanceCriteriaProperty.NAME, criteria);
        }

        /**
         * Gets the estimated effort required for a story.
         *
         * @return the estimated effort required for a story
         */
        public double getEstimatedPoints() {
            return getStory().getEstimatedPoints();
        }

        /**
         * Sets the estimated effort required for a story.
         *
         * @param estimatedPoints The new estimated effort required for a story.
         */
        public void setEstimatedPoints(double estimatedPoints) {
            // Repeats Story.setEstimatedPoints's feature test: a Double on release 14 servers,
            // otherwise the truncated integer mapped to an EstimatedPoints constant, so 5.9 writes
            // FIVE.
            if (m_liveObject.getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
                setValue(Type.EstimatedPointsProperty.NAME, new Double(estimatedPoints));
            else
                setValue(Type.EstimatedPointsPropertyEx.NAME, Story.EstimatedPoints.fromID((int) estimatedPoints));
        }

        /**
         * Gets the notes for a story
         *
         * @return the notes for an item
         */
        public String getNotes() {
            return getStory().getNotes();
        }

        /**
         * Sets the notes for an item
         *
         * @param notes The new notes.
         */
        public void setNotes(String notes) {
            setValue(Type.NotesProperty.NAME, notes);
        }

        /**
         * Gets the risk factor for a story
         *
         * @return the risk factor for a story
         */
        public Story.Risk getRisk() {
            return getStory().getRisk();
        }

        /**
         * Sets the risk factor for a story
         *
         * @param risk The new risk factor for a story.
         */
        public void setRisk(Story.Risk risk) {
            setValue(Type.RiskProperty.NAME, risk);
        }

        /**
         * Gets the unique identifier for a story.
         *
         * @return the unique identifier for a story
         */
        public int getStoryID() {
            return getStory().getStoryID();
        }

        /**
         * Gets the type of story
         *
         * @return the type of story
         */
        public Story.StoryType getStoryType() {
            return getStory().getStoryType();
        }

        /**
         * Sets the type of story
         *
         * @param type The new type of story.
         */
        public void setStoryType(Story.StoryType type) {
            setValue(Type.StoryTypeProperty.NAME, type);
        }

        /**
         * Gets the value or benefit factor for a story
         *
         * @return the value or benefit factor for a story
         */
        public Story.StoryValue getStoryValue() {
            return getStory().getStoryValue();
        }

        /**
         * Sets the value or benefit factor for a story
         *
         * @param value The new value or benefit factor for a story
         */
        public void setStoryValue(Story.StoryValue value) {
            setValue(Type.StoryValueProperty.NAME, value);
        }

        /**
         * Gets the stream state for a story
         *
         * @return the stream state for a story
         */
        public Story.StreamState getStreamState() {
            return getStory().getStreamState();
        }

        /**
         * Sets the stream state for a story
         *
         * @param state The new stream state.
         */
        public void setStreamState(Story.StreamState state) {
            setValue(Type.StreamStateProperty.NAME, state);
        }

        /**
         * Gets the display order of a story in the backlog
         *
         * @return the display order of a story in the backlog
         */
        public double getOrder() {
            return getStory().getOrder();
        }

        /**
         * Gets the rank value of a story.
         *
         * @return the rank value of a story
         */
        public double getRank() {
            return getStory().getRank();
        }

        /**
         * Sets a Rank Value for a story.
         *
         * @param newValue The new rank value for a story.
         */
        public void setRank(double newValue) {
            setValue(Type.RankProperty.NAME, new Double(newValue));
        }

        /**
         * Sets the display order of a story in the backlog
         *
         * @param order The new display order of a story in the backlog
         */
        public void setOrder(double order) {
            setValue(Type.StoryOrderProperty.NAME, new Double(order));
        }

        /**
         * Gets the sponsor (owner) of a story.
         *
         * @return the sponsor (owner) of a story
         */
        public User.WebCacheUser getSponsor() {
            // Reads through the superclass by property name rather than through the live story,
            // and casts the result to a web cache user.
            return (User.WebCacheUser) super.getValue(Type.SponsorProperty.NAME);
        }

        /**
         * Sets the sponsor of a story.
         *
         * @param sponsor The new sponsor of a story.
         */
        public void setSponsor(User.WebCacheUser sponsor) {
            // Unwraps the web cache user to its live object before writing; null writes null,
            // unlike Story.setSponsor, which writes -1.
            setValue(Type.SponsorProperty.NAME, sponsor != null ? sponsor.m_liveObject : null);
        }

        /**
         * Gets a list of any tags on an item.
         *
         * @return a list of any tags on an item.
         */
        public EnumeratedValue[] getTags() {
            // Read by name through the superclass, as raw EnumeratedValue entries.
            return (EnumeratedValue[]) super.getValue("Tag");
        }

        /**
         * Sets the list tags on an item.
         *
         * @param tags the list of tags.
         */
        public void setTags(EnumeratedValue[] tags) {
            setValue("Tag", tags);
        }

        /**
         * Gets a list of any incoming stream for the item.
         *
         * @return a list of any incoming streams for the item.
         */
        public EnumeratedValue[] getIncomingStreams() {
            return (EnumeratedValue[]) super.getValue(Type.IncomingStreamProperty.NAME);
        }

        /**
         * Sets the list incoming streams for the item
         *
         * @param streams The list of incoming streams
         */
        public void setIncomingStreams(EnumeratedValue[] streams) {
            setValue(Type.IncomingStreamProperty.NAME, streams);
        }

        /**
         * Gets the status for a story
         *
         * @return the status
         */
        public Story.Status getStatus() {
            return getStory().getStatus();
        }

        /**
         * Sets the status for a story
         *
         * @param status The new status.
         */
        public void setStatus(Story.Status status) {
            // Passes the Status by property name; StatusProperty handles the conversion to its
            // entry.
            super.setValue(Type.StatusProperty.NAME, status);
        }

        /**
         * Gets the target release for an item. The item may target multiple releases depending on the
         * server configuration. The view returned should be interrogated for the associated application
         * and release.
         *
         * @return an array of Views indicating the target release (usually one)
         */
        public View.WebCacheView[] getTargetReleases() {
            // Converts each live target view to its web cache counterpart by finding the project
            // by ID on the context's server and then the view by ID within that project.
            Story story = getStory();
            View[] views = story.getTargetReleases();
            Server.WebCacheServer server = m_cntxt.getServer();
            Vector v = new Vector();
            for (int i = 0; i < views.length; i++) {
                Project.WebCacheProject project = server.findProject(views[i].getProject().getID());
                // Views whose project or view is not found in the cache are dropped, so the result
                // can be shorter than the live array.
                if (project != null) {
                    View.WebCacheView view = project.findView(views[i].getID());
                    if (view != null)
                        v.add(view);
                }
            }
            // Sized to the kept views; with no matches the result is empty.
            return (View.WebCacheView[]) v.toArray(new View.WebCacheView[v.size()]);
        }

        /**
         * Sets the target release of a work item.
         *
         * @param targetReleases An array of views to target.
         */
        public void setTargetReleases(View.WebCacheView[] targetReleases) {
            // Passes the web cache views straight to the superclass by property name.
            super.setValue(Type.TargetReleasesProperty.NAME, targetReleases);
        }

        /**
         * Gets the sprint this story is traced to.
         *
         * @return the sprint, or null unless exactly one sprint is traced
         */
        public Sprint.WebCacheSprint getParentSprint() {
            // Uses the context's artifact cache and user rather than the story's own cache field,
            // filtered to the sprint type.
            ViewMember[] sprints = m_cntxt.getArtifactCache().getTraceEndPoints(m_cntxt.getUserEx(),
                    (ViewMember) m_liveObject, m_cntxt.getServerEx().getTypes().SPRINT, null);
            Sprint sprint = null;
            // A single end point is wrapped in a new WebCacheSprint bound to this context,
            // matching the rule of Story.getParentSprint's cache path.
            if (sprints.length == 1)
                sprint = (Sprint) sprints[0];
            if (sprint != null)
                return new Sprint.WebCacheSprint(m_cntxt, sprint);
            return null;
        }

        /**
         * Gets the MoSCoW priority for a view member.
         *
         * @return the MoSCoW
         * @see MoSCoW
         */
        public MoSCoW getMoSCoW() {
            return getStory().getMoSCoW();
        }

        /**
         * Sets the MoSCoW priority for a view member.
         *
         * @param moscow the MoSCoW (may be null).
         * @see MoSCoW
         */
        public void setMoSCoW(MoSCoW moscow) {
            super.setValue("MoSCoW", moscow);
        }

        /**<P>
         * Gets task items which are traced from this story.
         * 
         * @return the traced task items.
         * @param filter -optional. Filter used when performing 
         * the cache populate.
         */
        public Task.WebCacheTask[] getTasks(Filter.WebCacheFilter filter) {
            // Looks the Task type up by name and delegates to getTracedResources with a null
            // second argument and the caller's filter, which may be null.
            return (Task.WebCacheTask[]) getTracedResources((Item.Type.WebCacheItemType) m_cntxt.getServer().findType("Task"), null, filter);
        }
    }
}
