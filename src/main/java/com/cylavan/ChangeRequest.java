/*
 * Models a change-request item for a version-control server. The outer class reads and writes its
 * fields through the shared property collection of its type. The nested Type maps each
 * server-supplied property name to a typed Property subclass, and small value classes stand for
 * the fixed codes of the enumerated fields. Data flows from server metadata through
 * Type.getProperty, which picks the class of each property, into Type.PropertyCollection, whose
 * public fields find those properties by name and cast them, so the two must agree on names and
 * classes. Status handling varies with the server's release, checked per call through its
 * supported-feature flags, and WebCacheChangeRequest is a proxy that reads through the live object
 * and writes by internal property name.
 */
package com.cylavan;

import com.borland.cylavan.impl.util.DateTime;

/**
 * This object models a ChangeRequest object on the CylaVan server.
 */
public class ChangeRequest extends Item {

    /**
     * Hands this object and the given cache context to the WebCacheChangeRequest constructor; that
     * proxy's getters later cast its live object to ChangeRequest, so only a ChangeRequest may be
     * wrapped this way.
     */
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context context) {
        return new WebCacheChangeRequest(context, this);
    }

    /**
     * This class models the ChangeRequest type on the CylaVan server. The
     * ChangeRequest type supports a number of properties: <b>AddressedBy</b>,
     * <b>AddressedIn</b>,<b>AddressedInView</b>, <b>Category</b>,
     * <b>ChangeNumber</b>, <b>ClosedOn</b>, <b>Component</b>, <b>Description</b>,
     * <b>EnteredBy</b>, <b>EnteredOn</b>,<b>ExternalReference</b>, <b>Fix</b>,
     * <b>LastBuildTested</b>, <b>Platform</b>, <b>Priority</b>, <b>Type(Change Request
     * Type)</b>, <b>ResolvedOn</b>, <b>Responsibility</b>, <b>Severity</b>,
     * <b>Status</b>, <b>Synopsis</b>, <b>TestCommand</b>, <b>VerifiedOn</b>,
     * <b>WorkAround</b>
     *
     * @see PropertyCollection
     * @see Item
     * @see LiveObject
     */
    public static class Type extends Item.Type {

        /**
         * Equal to the type-name literal that both ChangeRequest constructors and
         * WebCacheChangeRequest.create pass, so the three must stay in step if the name ever
         * changes.
         */
        public final static String NAME = "ChangeRequest";

        /**
         * Maps the generic summary role onto the Synopsis field; the cast to TextProperty holds
         * because getProperty builds a SynopsisProperty, a TextProperty subclass, for that
         * internal name.
         */
        public TextProperty getSummaryProperty() {
            return (TextProperty)super.getProperties()
                   .find("Synopsis");
        }

        /**
         * The description role uses the entry stored under "Description", which getProperty builds
         * as LiveObject's DescriptionProperty and which this method then casts to TextProperty.
         */
        public TextProperty getDescriptionProperty() {
            return (TextProperty)super.getProperties()
                   .find("Description");
        }

        /**
         * The generic sub-type role is the field whose internal name is "Type", which getProperty
         * builds as a ChangeRequestTypeProperty holding DEFECT or SUGGESTION codes.
         */
        public Property getSubTypeProperty() {
            return super.getProperties()
                   .find("Type");
        }

        /**
         * Returns the entry stored under "Priority", built by getProperty as a PriorityProperty
         * whose codes are the Priority constants 0, 1 and 100 to 104.
         */
        public Property getPriorityProperty() {
            return super.getProperties()
                   .find("Priority");
        }

        /**
         * The release check runs on every call, so the result follows the server's reported
         * features. On a server without release 12.0 features the Status entry is found by name
         * and cast to EnumeratedProperty, which works because getProperty builds a StatusProperty
         * for it; on newer servers the choice is left to Item.Type.
         */
        public EnumeratedProperty getStatusProperty() {
            // Servers prior to 12.0 use the standard Status property.
            if (!getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                return (EnumeratedProperty)super.getProperties()
                       .find("Status");
            }
            else {
                return super.getStatusProperty();
            }
        }

        /**
         * The assignable role maps onto Responsibility, which getProperty builds with ViewMember's
         * ResponsibilityProperty class, the same class the RESPONSIBILITY field below is cast to.
         */
        public Property getAssignableProperty() {
            return super.getProperties()
                   .find("Responsibility");
        }

        /**
         * Passes the server and type metadata straight to Item.Type; this class adds only the
         * name-to-class mapping in getProperty and the typed collection from
         * newPropertyCollection.
         */
        protected Type(Server server, com.cylavan.Type.MetaData metaData) {
            super(server, metaData);
        }

        /**
         * This property represents the AddressedBy property on a Change Request
         * type.
         */
        public final static class AddressedByProperty extends ObjectProperty {

            /**
             * ChangeRequest.getAddressedBy casts this field's value to User, and setAddressedBy
             * writes a user ID, or -1 for none.
             */
            public final static String NAME = "AddressedBy";

            AddressedByProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the AddressedIn property on a Change Request type.
         */
        public final static class AddressedInProperty extends ObjectProperty {

            public final static String NAME = "AddressedIn";

            /**
             * Holds a label reference: getAddressedIn casts the value to Label and setAddressedIn
             * writes the label's ID, or -1 for none.
             */
            AddressedInProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the AddressedInView property on a Change Request type.
         */
        public final static class AddressedInViewProperty extends ObjectProperty {

            public final static String NAME = "AddressedInView";

            /**
             * Holds a view reference: getAddressedInView casts the value to View and
             * setAddressedInView writes the view's ID, or -1 for none.
             */
            AddressedInViewProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the Category property on a Change Request type.
         */
        public final static class CategoryProperty extends TextProperty {

            public final static String NAME = "Category";

            CategoryProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the ChangeNumber property on a Change Request type.
         *
         */
        public final static class ChangeNumberProperty extends IntegerProperty {

            /**
             * Internal name of the integer field that getNumber reads and that toString prints as
             * the item's text form.
             */
            public final static String NAME = "ChangeNumber";

            ChangeNumberProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the ClosedOn property on a ChangeRequest type.
         */
        public final static class ClosedOnProperty extends DateTimeProperty {

            /**
             * Only read by ChangeRequest.getClosedOn; no setter in this class writes it, and the
             * same holds for EnteredOn, ResolvedOn and VerifiedOn.
             */
            public final static String NAME = "ClosedOn";

            ClosedOnProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the Component property on a ChangeRequest type.
         */
        public final static class ComponentProperty extends TextProperty {

            public final static String NAME = "Component";

            ComponentProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the EnteredBy property on a ChangeRequest type.
         */
        public final static class EnteredByProperty extends ObjectProperty {

            public final static String NAME = "EnteredBy";

            /**
             * Holds a user reference: getEnteredBy casts the value to User, and setEnteredBy
             * writes the user's ID boxed as an Integer, or -1 for none.
             */
            EnteredByProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the EnteredOn property on a ChangeRequest type.
         */
        public final static class EnteredOnProperty extends DateTimeProperty {

            public final static String NAME = "EnteredOn";

            EnteredOnProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the Fix property on a ChangeRequest type.
         */
        public final static class FixProperty extends TextProperty {

            public final static String NAME = "Fix";

            FixProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the LastBuildTested property on a ChangeRequest type.
         */
        public final static class LastBuildTestedProperty extends ObjectProperty {

            public final static String NAME = "LastBuildTested";

            /**
             * Holds a label reference like AddressedIn; getLastBuildTested casts the value to
             * Label and setLastBuildTested writes its ID, or -1 for none.
             */
            LastBuildTestedProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the ResolvedOn property on a ChangeRequest type.
         */
        public final static class ResolvedOnProperty extends DateTimeProperty {

            public final static String NAME = "ResolvedOn";

            ResolvedOnProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the Synopsis property on a ChangeRequest type.
         */
        public final static class SynopsisProperty extends TextProperty {

            public final static String NAME = "Synopsis";

            SynopsisProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the TestCommand property on a ChangeRequest type.
         */
        public final static class TestCommandProperty extends TextProperty {

            public final static String NAME = "TestCommand";

            TestCommandProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the VerifiedOn property on a ChangeRequest type.
         */
        public final static class VerifiedOnProperty extends DateTimeProperty {

            public final static String NAME = "VerifiedOn";

            VerifiedOnProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the WorkAround property on a ChangeRequest type.
         */
        public final static class WorkAroundProperty extends TextProperty {

            public final static String NAME = "WorkAround";

            WorkAroundProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * This property represents the ChangeRequestType property on a
         * ChangeRequest type.
         */
        public final static class ChangeRequestTypeProperty extends EnumeratedProperty {

            /**
             * The server's internal name is "Type", not the class name, and it is the key that
             * getProperty, PropertyCollection.CHANGE_REQUEST_TYPE and
             * WebCacheChangeRequest.setRequestType all use.
             */
            public final static String NAME = "Type";

            ChangeRequestTypeProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }

            /**
             * Turns a raw code into the shared ChangeRequestType constant; since fromID knows only
             * 0 and 1, any other code yields null.
             */
            protected EnumeratedValue createInstance(int code) {
                return ChangeRequestType.fromID(code);
            }

            /**
             * If multiple values exist in this property with the same id code, it is the
             * caller's responsibility to disambiguate them.
             */
            public EnumeratedValue fromValue(ChangeRequestType value) {
                // A null constant gives null with no lookup; otherwise the constant's id picks
                // this property's own value through findValue, so a constant shared by all servers
                // is exchanged for the value object owned by this property.
                if (value == null) {
                    return null;
                }
                return findValue(value.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                // Lets callers pass a ChangeRequestType constant where the base conversion expects
                // this property's own values: the constant is first replaced by findValue's result
                // for its id, while any other object goes to the base class unchanged. Example:
                // SUGGESTION has id 1, so it becomes whatever findValue(1) returns before the base
                // conversion runs.
                if (value instanceof ChangeRequestType) {
                    value = fromValue((ChangeRequestType)value);
                }
                return super.toEnumeratedValues(value);
            }
        }

        /**
         * This property represents the Platform property on a ChangeRequest type.
         */
        public final static class PlatformProperty extends EnumeratedProperty {

            public final static String NAME = "Platform";

            PlatformProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }

            protected EnumeratedValue createInstance(int code) {
                // Maps codes 0 to 11 onto the Platform constants, from ALL_PLATFORMS at 0 to
                // WINDOWS_2008 at 11; any other code gives null.
                return Platform.fromID(code);
            }

            /**
             * If multiple values exist in this property with the same id code, it is the
             * caller's responsibility to disambiguate them.
             */
            public EnumeratedValue fromValue(Platform value) {
                if (value == null) {
                    return null;
                }
                // Same exchange as the other enumerated properties: the constant's id selects this
                // property's own value, so WINDOWS_XP looks up id 8.
                return findValue(value.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                // Platform constants are swapped for this property's value with the same id before
                // the base conversion; other inputs pass through untouched.
                if (value instanceof Platform) {
                    value = fromValue((Platform)value);
                }
                return super.toEnumeratedValues(value);
            }
        }

        /**
         * This property represents the Priority property on a ChangeRequest type.
         */
        public final static class PriorityProperty extends EnumeratedProperty {

            public final static String NAME = "Priority";

            PriorityProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }

            protected EnumeratedValue createInstance(int code) {
                // Priority codes are not contiguous, so a raw code of 2 gives null here while 100
                // gives PRIORITY_TWO and 104 gives PRIORITY_SIX.
                return Priority.fromID(code);
            }

            /**
             * If multiple values exist in this property with the same id code, it is the
             * caller's responsibility to disambiguate them.
             */
            public EnumeratedValue fromValue(Priority value) {
                if (value == null) {
                    return null;
                }
                // The lookup uses the constant's id, so PRIORITY_THREE searches this property's
                // values for id 101, not for 3.
                return findValue(value.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                // Priority constants are replaced by this property's own value with the same id
                // before conversion, so callers can pass the shared constants directly.
                if (value instanceof Priority) {
                    value = fromValue((Priority)value);
                }
                return super.toEnumeratedValues(value);
            }
        }

        /**
         * This property represents the Severity property on a ChangeRequest type.
         */
        public final static class SeverityProperty extends EnumeratedProperty {

            public final static String NAME = "Severity";

            SeverityProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }

            protected EnumeratedValue createInstance(int code) {
                // Maps 0, 1 and 2 onto LOW, MEDIUM and HIGH; any other code gives null.
                return Severity.fromID(code);
            }

            /**
             * If multiple values exist in this property with the same id code, it is the
             * caller's responsibility to disambiguate them.
             */
            public EnumeratedValue fromValue(Severity value) {
                if (value == null) {
                    return null;
                }
                return findValue(value.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                // Severity constants are swapped for this property's value with the matching id;
                // anything else reaches the base conversion as given.
                if (value instanceof Severity) {
                    value = fromValue((Severity)value);
                }
                return super.toEnumeratedValues(value);
            }
        }

        /**
         * This property represents the Status property on a ChangeRequest type.
         */
        public final static class StatusProperty extends EnumeratedProperty {

            public final static String NAME = "Status";

            StatusProperty(ChangeRequest.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }

            protected EnumeratedValue createInstance(int code) {
                // Maps codes 0 to 20 onto the Status constants; a code outside that range gives
                // null.
                return Status.fromID(code);
            }

            /**
             * If multiple values exist in this property with the same id code, it is the
             * caller's responsibility to disambiguate them.
             *
             */
            public EnumeratedValue fromValue(Status value) {
                if (value == null) {
                    return null;
                }
                // Example: Status.CLOSED_FIXED has id 17, so this returns this property's own
                // value whose id is 17, if findValue has one.
                return findValue(value.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value) {
                // Status constants are swapped for this property's value with the same id before
                // the base conversion runs.
                if (value instanceof Status) {
                    value = fromValue((Status)value);
                }
                return super.toEnumeratedValues(value);
            }

            // Servers prior to 12.0 always treat this as the status property.
            public boolean isStatusProperty() {
                // The release is read through the owning type's server on each call. This pairs
                // with Type.getStatusProperty, which also selects this entry by name when the
                // server lacks 12.0 features.
                if (getType().getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                    return super.isStatusProperty();
                }
                else {
                    return true;
                }
            }
        }
        
        /**
         * This property represents the StreamState property on a Change Request type.
         * This is only supported on 13 servers and higher.
         */
        public final static class StreamStateProperty extends EnumeratedProperty {

            /**
             * Internal name used by getProperty, the STREAM_STATE field and
             * WebCacheChangeRequest.setStreamState.
             */
            public final static String NAME = "StreamState";
            
            StreamStateProperty (ChangeRequest.Type type, Property.MetaData metaData) {
                super (type, metaData);
            }
            
            protected EnumeratedValue createInstance (int code) {
                // Maps 0, 1 and 2 onto PENDING, ACCEPTED and REJECTED; any other code gives null.
                return StreamState.fromID (code);
            }
            
            public EnumeratedValue fromValue (StreamState value) {
                // Null gives null; otherwise the constant's id selects this property's own value,
                // as in the other enumerated properties.
                if (value == null) {
                    return null;
                }
                return findValue (value.getID());
            }
            
            protected EnumeratedValue [] toEnumeratedValues(Object value) {
                // StreamState constants are replaced by this property's value with the same id;
                // other inputs go to the base conversion unchanged.
                if (value instanceof StreamState) {
                    value = fromValue ((StreamState)value);
                }
                return super.toEnumeratedValues(value);
            }

        }

        /**
         * A typed view of a change request's properties: each public field is fetched by internal
         * name with find and cast to the class that getProperty creates for that name, so a
         * mismatch between the two throws ClassCastException while the collection is being built.
         * Java runs these field initializers after the super constructor returns, which is why
         * find can already see the properties passed in. Three fields have no initializer and are
         * set in the constructor body instead.
         */
        public static class PropertyCollection extends Item.Type.PropertyCollection {

            public final TypedResource.Type.IDProperty ID =
                (TypedResource.Type.IDProperty)find("ID");
            
            public final LiveObject.Type.CreatedTimeProperty CREATED_TIME =
                (LiveObject.Type.CreatedTimeProperty)find("CreatedTime");
            
            /**
             * Several fields are keyed by names that differ from the field name: CREATED_BY and
             * DELETED_BY use the *UserID internal names that getProperty maps to the same classes.
             */
            public final LiveObject.Type.CreatedByProperty CREATED_BY =
                (LiveObject.Type.CreatedByProperty)find("CreatedUserID");
            
            public final LiveObject.Type.DeletedTimeProperty DELETED_TIME =
                (LiveObject.Type.DeletedTimeProperty)find("DeletedTime");
            
            public final LiveObject.Type.DeletedByProperty DELETED_BY =
                (LiveObject.Type.DeletedByProperty)find("DeletedUserID");
            
            public final TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME =
                (TrackedObject.Type.ModifiedTimeProperty)find("ModifiedTime");
            
            public final TrackedObject.Type.ModifiedByProperty MODIFIED_BY =
                (TrackedObject.Type.ModifiedByProperty)find("ModifiedUserID");
            
            public final TrackedObject.Type.EndModifiedTimeProperty END_MODIFIED_TIME =
                (TrackedObject.Type.EndModifiedTimeProperty)find("EndModifiedTime");
            
            public final VersionedObject.Type.RevisionNumberProperty REVISION_NUMBER =
                (VersionedObject.Type.RevisionNumberProperty)find("RevisionNumber");

            public final VersionedObject.Type.RevisionFlagsProperty REVISION_FLAGS =
                (VersionedObject.Type.RevisionFlagsProperty)find("RevisionFlags");

            public final VersionedObject.Type.ShortCommentProperty SHORT_COMMENT =
                (VersionedObject.Type.ShortCommentProperty)find("ShortComment");
            
            public final ViewMember.Type.RootObjectIDProperty ROOT_OBJECT_ID =
                (ViewMember.Type.RootObjectIDProperty)find("RootObjectID");
            
            public final ViewMember.Type.ParentObjectIDProperty PARENT_OBJECT_ID =
                (ViewMember.Type.ParentObjectIDProperty)find("ParentObjectID");
            
            /**
             * PARENT_BRANCH_REVISION is stored under "ParentRevision" and PARENT_BRANCH_LENGTH
             * under "PathRevision"; getProperty uses exactly these strings, so renaming one side
             * alone breaks the cast or leaves the field empty.
             */
            public final ViewMember.Type.ParentBranchRevisionProperty PARENT_BRANCH_REVISION =
                (ViewMember.Type.ParentBranchRevisionProperty)find("ParentRevision");
            
            public final ViewMember.Type.ParentBranchLengthProperty PARENT_BRANCH_LENGTH =
                (ViewMember.Type.ParentBranchLengthProperty)find("PathRevision");
            
            /**
             * VIEW is keyed by "ViewID", and IS_READ_ONLY and IS_BRANCH_ON_CHANGE further down by
             * "ReadOnly" and "BranchOnChange", matching the getProperty branches.
             */
            public final TypedResource.Type.ViewProperty VIEW =
                (TypedResource.Type.ViewProperty)find("ViewID");
            
            public final ViewMember.Type.DotNotationProperty DOT_NOTATION =
                (ViewMember.Type.DotNotationProperty)find("DotNotation");
            
            public final VersionedObject.Type.CommentIDProperty COMMENT_ID =
                (VersionedObject.Type.CommentIDProperty)find("CommentID");
            
            public final ViewMember.Type.CommentProperty COMMENT =
                (ViewMember.Type.CommentProperty)find("Comment");
            
            public final ViewMember.Type.ConfigurationTimeProperty CONFIGURATION_TIME =
                (ViewMember.Type.ConfigurationTimeProperty)find("ConfigurationTime");
            
            public final ViewMember.Type.IsReadOnlyProperty IS_READ_ONLY =
                (ViewMember.Type.IsReadOnlyProperty)find("ReadOnly");
            
            public final ViewMember.Type.ExclusiveLockerProperty EXCLUSIVE_LOCKER =
                (ViewMember.Type.ExclusiveLockerProperty)find("ExclusiveLocker");
            
            public final ViewMember.Type.NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS =
                (ViewMember.Type.NonExclusiveLockersProperty)find("NonExclusiveLockers");
            
            public final ViewMember.Type.IsBranchOnChangeProperty IS_BRANCH_ON_CHANGE =
                (ViewMember.Type.IsBranchOnChangeProperty)find("BranchOnChange");
            
            public final TypedResource.Type.BranchStateProperty BRANCH_STATE =
                (TypedResource.Type.BranchStateProperty)find("BranchState");
            
            public final ViewMember.Type.ShareStateProperty SHARE_STATE =
                (ViewMember.Type.ShareStateProperty)find("ShareState");
            
            public final ViewMember.Type.ItemDeletedTimeProperty ITEM_DELETED_TIME =
                (ViewMember.Type.ItemDeletedTimeProperty)find("ItemDeletedTime");
            
            public final ViewMember.Type.ItemDeletedByProperty ITEM_DELETED_BY =
                (ViewMember.Type.ItemDeletedByProperty)find("ItemDeletedUserID");
            
            /**
             * FLAGGED_BY_USERS is keyed by "FlagUserList", the name getProperty turns into a
             * FlaggedByUsersProperty.
             */
            public final ViewMember.Type.FlaggedByUsersProperty FLAGGED_BY_USERS =
                (ViewMember.Type.FlaggedByUsersProperty)find("FlagUserList");
            
            public final ViewMember.Type.AttachmentCountProperty ATTACHMENT_COUNT =
                (ViewMember.Type.AttachmentCountProperty)find("AttachmentCount");
            
            public final ViewMember.Type.AttachmentIDsProperty ATTACHMENT_IDS =
                (ViewMember.Type.AttachmentIDsProperty)find("AttachmentIDs");
            
            public final ViewMember.Type.AttachmentNamesProperty ATTACHMENT_NAMES =
                (ViewMember.Type.AttachmentNamesProperty)find("AttachmentNames");
            
            public final ChangeRequest.Type.AddressedByProperty ADDRESSED_BY =
                (ChangeRequest.Type.AddressedByProperty)find("AddressedBy");
            
            public final ChangeRequest.Type.AddressedInProperty ADDRESSED_IN =
                (ChangeRequest.Type.AddressedInProperty)find("AddressedIn");
            
            public final ChangeRequest.Type.AddressedInViewProperty ADDRESSED_IN_VIEW =
                (ChangeRequest.Type.AddressedInViewProperty)find("AddressedInView");
            
            public final ChangeRequest.Type.CategoryProperty CATEGORY =
                (ChangeRequest.Type.CategoryProperty)find("Category");
            
            public final ChangeRequest.Type.ChangeNumberProperty CHANGE_NUMBER =
                (ChangeRequest.Type.ChangeNumberProperty)find("ChangeNumber");
            
            public final ChangeRequest.Type.ClosedOnProperty CLOSED_ON =
                (ChangeRequest.Type.ClosedOnProperty)find("ClosedOn");
            
            public final ChangeRequest.Type.ComponentProperty COMPONENT =
                (ChangeRequest.Type.ComponentProperty)find("Component");
            
            /**
             * Description uses LiveObject's class rather than a ChangeRequest one; getProperty
             * builds that same class, and Type.getDescriptionProperty reads this same entry.
             */
            public final LiveObject.Type.DescriptionProperty DESCRIPTION =
                (LiveObject.Type.DescriptionProperty)find("Description");
            
            public final ChangeRequest.Type.EnteredByProperty ENTERED_BY =
                (ChangeRequest.Type.EnteredByProperty)find("EnteredBy");
            
            public final ChangeRequest.Type.EnteredOnProperty ENTERED_ON =
                (ChangeRequest.Type.EnteredOnProperty)find("EnteredOn");
            
            public final Item.Type.ExternalReferenceProperty EXTERNAL_REFERENCE =
                (Item.Type.ExternalReferenceProperty)find("ExternalReference");
            
            public final ChangeRequest.Type.FixProperty FIX =
                (ChangeRequest.Type.FixProperty)find("Fix");
            
            /**
             * Blank final, assigned in the constructor body rather than through find, together
             * with FOLDER_PATH and NEW_REVISION_COMMENT.
             */
            public final TrackedObject.Type.ParentFolderNameProperty PARENT_FOLDER_NAME;
            
            public final ChangeRequest.Type.LastBuildTestedProperty LAST_BUILD_TESTED =
                (ChangeRequest.Type.LastBuildTestedProperty)find("LastBuildTested");
            
            public final ChangeRequest.Type.PlatformProperty PLATFORM =
                (ChangeRequest.Type.PlatformProperty)find("Platform");
            
            public final ChangeRequest.Type.PriorityProperty PRIORITY =
                (ChangeRequest.Type.PriorityProperty)find("Priority");
            
            /**
             * Keyed by "Type", the field's internal name, not by the class name.
             */
            public final ChangeRequest.Type.ChangeRequestTypeProperty CHANGE_REQUEST_TYPE =
                (ChangeRequest.Type.ChangeRequestTypeProperty)find("Type");
            
            public final ChangeRequest.Type.ResolvedOnProperty RESOLVED_ON =
                (ChangeRequest.Type.ResolvedOnProperty)find("ResolvedOn");
            
            /**
             * Uses ViewMember's ResponsibilityProperty; this is the entry
             * Type.getAssignableProperty returns.
             */
            public final ViewMember.Type.ResponsibilityProperty RESPONSIBILITY =
                (ViewMember.Type.ResponsibilityProperty)find("Responsibility");
            
            public final ChangeRequest.Type.SeverityProperty SEVERITY =
                (ChangeRequest.Type.SeverityProperty)find("Severity");
            
            public final ChangeRequest.Type.SynopsisProperty SYNOPSIS =
                (ChangeRequest.Type.SynopsisProperty)find("Synopsis");
            
            /**
             * Cast to ChangeRequest's StatusProperty, whose isStatusProperty answers true on
             * servers without 12.0 features.
             */
            public final ChangeRequest.Type.StatusProperty STATUS =
                (ChangeRequest.Type.StatusProperty)find("Status");
            
            public final ChangeRequest.Type.TestCommandProperty TEST_COMMAND =
                (ChangeRequest.Type.TestCommandProperty)find("TestCommand");
            
            public final ChangeRequest.Type.VerifiedOnProperty VERIFIED_ON =
                (ChangeRequest.Type.VerifiedOnProperty)find("VerifiedOn");
            
            public final ChangeRequest.Type.WorkAroundProperty WORK_AROUND =
                (ChangeRequest.Type.WorkAroundProperty)find("WorkAround");
            
            public final TrackedObject.Type.FolderPathProperty FOLDER_PATH;
            
            public final Item.Type.NewRevisionCommentProperty NEW_REVISION_COMMENT;

            /**
             * UNREAD_BY_USERS matches the "ReadStatusUserList" branch in getProperty; the
             * "ReadStatus" and "Bookmark" names have no branch there and so come from Item.Type's
             * getProperty.
             */
            public final ViewMember.Type.UnreadByUsersProperty UNREAD_BY_USERS = 
                (ViewMember.Type.UnreadByUsersProperty) find ("ReadStatusUserList");
            public final ViewMember.Type.IsUnreadProperty IS_UNREAD = 
                (ViewMember.Type.IsUnreadProperty) find ("ReadStatus");
            public final ViewMember.Type.IsBookmarkedProperty IS_BOOKMARKED = 
                (ViewMember.Type.IsBookmarkedProperty) find ("Bookmark");
            
            /**
             * The short name StreamStateProperty in the cast is the same nested class as the
             * declared field type.
             */
            public final ChangeRequest.Type.StreamStateProperty STREAM_STATE =
                (StreamStateProperty) find("StreamState");
            
            /**
             * GlobalID, ExternalID and ExternalURL each have a matching branch in getProperty that
             * builds the class cast here.
             */
            public final LiveObject.Type.GlobalIDProperty GLOBAL_ID = (LiveObject.Type.GlobalIDProperty)find("GlobalID");
            
            public final ViewMember.Type.ExternalIDProperty EXTERNAL_ID = 
                    (ViewMember.Type.ExternalIDProperty)find("ExternalID");
            public final ViewMember.Type.ExternalURLProperty EXTERNAL_URL = 
                    (ViewMember.Type.ExternalURLProperty)find("ExternalURL");
            
            /**
             * All find-based fields have already been initialised when this body starts, so they
             * see only the properties passed in, not the three added here. The collection is
             * writable only while those three are added, and the finally block locks it again even
             * if creating or adding one of them throws.
             */
            protected PropertyCollection(ChangeRequest.Type type, Property[]properties) {
                super(type, properties);
                setReadOnly(false);
                try {
                    // Locally defined properties, added on top of those supplied by the server
                    PARENT_FOLDER_NAME = new TrackedObject.Type.ParentFolderNameProperty
                            (type, 3145728, "CHANGEREQUEST_FOLDER");
                    // The parent-folder-name property is built from the owning type plus a fixed
                    // numeric code and key string, then added like the other two with false as the
                    // second argument.
                    add(PARENT_FOLDER_NAME, false);
                    
                    // FOLDER_PATH and NEW_REVISION_COMMENT need only the owning type; each field
                    // is assigned before add receives it, so the fields and the collection hold
                    // the same objects.
                    FOLDER_PATH = new TrackedObject.Type.FolderPathProperty(type);
                    add(FOLDER_PATH, false);
                    
                    NEW_REVISION_COMMENT = new Item.Type.NewRevisionCommentProperty(type);
                    add(NEW_REVISION_COMMENT, false);
                }
                finally {
                    // Runs on success or failure, so a caller never receives this collection in a
                    // writable state.
                    setReadOnly(true);
                }
            }
        }

        /**
         * Factory called with a property's metadata: the internal name is compared
         * case-sensitively against a fixed list and the matching typed class is built, with any
         * other name going to Item.Type's mapping. Each call makes a new object. A null internal
         * name throws NullPointerException at the first equals. Adding a typed field means adding
         * a branch here and a PropertyCollection field cast to the same class. Example: metadata
         * named "PathRevision" yields a ParentBranchLengthProperty, which is what
         * PARENT_BRANCH_LENGTH is cast to.
         */
        protected Property getProperty(Property.MetaData p) {
            String propName = p.getInternalName();
            if (propName.equals("ID")) {
                return new TypedResource.Type.IDProperty(this, p);
            }
            else if (propName.equals("CreatedTime")) {
                return new LiveObject.Type.CreatedTimeProperty(this, p);
            }
            else if (propName.equals("CreatedUserID")) {
                return new LiveObject.Type.CreatedByProperty(this, p);
            }
            else if (propName.equals("DeletedTime")) {
                return new LiveObject.Type.DeletedTimeProperty(this, p);
            }
            else if (propName.equals("DeletedUserID")) {
                return new LiveObject.Type.DeletedByProperty(this, p);
            }
            else if (propName.equals("ModifiedTime")) {
                return new TrackedObject.Type.ModifiedTimeProperty(this, p);
            }
            else if (propName.equals("ModifiedUserID")) {
                return new TrackedObject.Type.ModifiedByProperty(this, p);
            }
            else if (propName.equals("EndModifiedTime")) {
                return new TrackedObject.Type.EndModifiedTimeProperty(this, p);
            }
            else if (propName.equals("RevisionNumber")) {
                return new VersionedObject.Type.RevisionNumberProperty(this, p);
            }
            else if (propName.equals("RevisionFlags")) {
                return new VersionedObject.Type.RevisionFlagsProperty(this, p);
            }
            else if (propName.equals("ShortComment")) {
                return new VersionedObject.Type.ShortCommentProperty(this, p);
            }
            else if (propName.equals("RootObjectID")) {
                return new ViewMember.Type.RootObjectIDProperty(this, p);
            }
            else if (propName.equals("ParentObjectID")) {
                return new ViewMember.Type.ParentObjectIDProperty(this, p);
            }
            else if (propName.equals("ParentRevision")) {
                // The two parent-branch entries are keyed by "ParentRevision" and "PathRevision",
                // the same strings PropertyCollection passes to find.
                return new ViewMember.Type.ParentBranchRevisionProperty(this, p);
            }
            else if (propName.equals("PathRevision")) {
                return new ViewMember.Type.ParentBranchLengthProperty(this, p);
            }
            else if (propName.equals("ViewID")) {
                return new TypedResource.Type.ViewProperty(this, p);
            }
            else if (propName.equals("DotNotation")) {
                return new ViewMember.Type.DotNotationProperty(this, p);
            }
            else if (propName.equals("CommentID")) {
                return new VersionedObject.Type.CommentIDProperty(this, p);
            }
            else if (propName.equals("Comment")) {
                return new ViewMember.Type.CommentProperty(this, p);
            }
            else if (propName.equals("ConfigurationTime")) {
                return new ViewMember.Type.ConfigurationTimeProperty(this, p);
            }
            else if (propName.equals("ReadOnly")) {
                return new ViewMember.Type.IsReadOnlyProperty(this, p);
            }
            else if (propName.equals("ExclusiveLocker")) {
                return new ViewMember.Type.ExclusiveLockerProperty(this, p);
            }
            else if (propName.equals("NonExclusiveLockers")) {
                return new ViewMember.Type.NonExclusiveLockersProperty(this, p);
            }
            else if (propName.equals("BranchOnChange")) {
                return new ViewMember.Type.IsBranchOnChangeProperty(this, p);
            }
            else if (propName.equals("BranchState")) {
                return new TypedResource.Type.BranchStateProperty(this, p);
            }
            else if (propName.equals("ShareState")) {
                return new ViewMember.Type.ShareStateProperty(this, p);
            }
            else if (propName.equals("ItemDeletedTime")) {
                return new ViewMember.Type.ItemDeletedTimeProperty(this, p);
            }
            else if (propName.equals("ItemDeletedUserID")) {
                return new ViewMember.Type.ItemDeletedByProperty(this, p);
            }
            else if (propName.equals("FlagUserList")) {
                return new ViewMember.Type.FlaggedByUsersProperty(this, p);
            }
            else if (propName.equals("AttachmentCount")) {
                return new ViewMember.Type.AttachmentCountProperty(this, p);
            }
            else if (propName.equals("AttachmentIDs")) {
                return new ViewMember.Type.AttachmentIDsProperty(this, p);
            }
            else if (propName.equals("AttachmentNames")) {
                return new ViewMember.Type.AttachmentNamesProperty(this, p);
            }
            else if (propName.equals("AddressedBy")) {
                return new ChangeRequest.Type.AddressedByProperty(this, p);
            }
            else if (propName.equals("AddressedIn")) {
                return new ChangeRequest.Type.AddressedInProperty(this, p);
            }
            else if (propName.equals("AddressedInView")) {
                return new ChangeRequest.Type.AddressedInViewProperty(this, p);
            }
            else if (propName.equals("Category")) {
                return new ChangeRequest.Type.CategoryProperty(this, p);
            }
            else if (propName.equals("ChangeNumber")) {
                return new ChangeRequest.Type.ChangeNumberProperty(this, p);
            }
            else if (propName.equals("ClosedOn")) {
                return new ChangeRequest.Type.ClosedOnProperty(this, p);
            }
            else if (propName.equals("Component")) {
                return new ChangeRequest.Type.ComponentProperty(this, p);
            }
            else if (propName.equals("Description")) {
                // Description is built with LiveObject's class, the one
                // PropertyCollection.DESCRIPTION expects.
                return new LiveObject.Type.DescriptionProperty(this, p);
            }
            else if (propName.equals("EnteredBy")) {
                return new ChangeRequest.Type.EnteredByProperty(this, p);
            }
            else if (propName.equals("EnteredOn")) {
                return new ChangeRequest.Type.EnteredOnProperty(this, p);
            }
            else if (propName.equals("ExternalReference")) {
                return new Item.Type.ExternalReferenceProperty(this, p);
            }
            else if (propName.equals("Fix")) {
                return new ChangeRequest.Type.FixProperty(this, p);
            }
            else if (propName.equals("LastBuildTested")) {
                return new ChangeRequest.Type.LastBuildTestedProperty(this, p);
            }
            else if (propName.equals("Platform")) {
                return new ChangeRequest.Type.PlatformProperty(this, p);
            }
            else if (propName.equals("Priority")) {
                return new ChangeRequest.Type.PriorityProperty(this, p);
            }
            else if (propName.equals("Type")) {
                // The server field "Type" becomes the change-request type property, not a generic
                // type reference.
                return new ChangeRequest.Type.ChangeRequestTypeProperty(this, p);
            }
            else if (propName.equals("ResolvedOn")) {
                return new ChangeRequest.Type.ResolvedOnProperty(this, p);
            }
            else if (propName.equals("Responsibility")) {
                return new ViewMember.Type.ResponsibilityProperty(this, p);
            }
            else if (propName.equals("Severity")) {
                return new ChangeRequest.Type.SeverityProperty(this, p);
            }
            else if (propName.equals("Status")) {
                // Always built as ChangeRequest's StatusProperty, whatever the server release; the
                // release only affects how that property reports itself and how getStatusProperty
                // finds it.
                return new ChangeRequest.Type.StatusProperty(this, p);
            }
            else if (propName.equals("Synopsis")) {
                return new ChangeRequest.Type.SynopsisProperty(this, p);
            }
            else if (propName.equals("TestCommand")) {
                return new ChangeRequest.Type.TestCommandProperty(this, p);
            }
            else if (propName.equals("VerifiedOn")) {
                return new ChangeRequest.Type.VerifiedOnProperty(this, p);
            }
            else if (propName.equals("WorkAround")) {
                return new ChangeRequest.Type.WorkAroundProperty(this, p);
            }
            else if (propName.equals("ReadStatusUserList")) {
                // Only the read-status user list is typed here; the related "ReadStatus" and
                // "Bookmark" names reach the fallback below.
                return new ViewMember.Type.UnreadByUsersProperty(this, p);
            }
            else if (propName.equals("StreamState")) {
                return new ChangeRequest.Type.StreamStateProperty(this, p);
            }
            else if (propName.equals("GlobalID")) {
                return new LiveObject.Type.GlobalIDProperty(this, p);
            }
            else if (propName.equals("ExternalID")) {
                return new ViewMember.Type.ExternalIDProperty(this, p);
            }
            else if (propName.equals("ExternalURL")) {
                return new ViewMember.Type.ExternalURLProperty(this, p);
            }

            // Names not listed above, such as "Name", get whatever class Item.Type assigns.
            return super.getProperty(p);
        }
        
        /**
         * Makes the type's collection the typed ChangeRequest.Type.PropertyCollection;
         * ChangeRequest.getProperties casts the type's collection to that class, so the two must
         * stay in step.
         */
        protected com.cylavan.PropertyCollection newPropertyCollection
                (Property [] properties) {
            return new PropertyCollection(this, properties);
        }
        
        /**
        * This method returns a read-only PropertyCollection object to be used
        * when displaying ChangeRequest objects. This method accepts no arguments.
        *
        * @return PropertyCollection
        */
       com.cylavan.PropertyCollection getDefaultDisplayableProperties () {
           // Starts from the base type's displayable set and copies a fixed subset out of it by
           // name, in the order listed, into a fresh collection; entries of the base set not named
           // here are left out.
           com.cylavan.PropertyCollection pc = super.getDefaultDisplayableProperties();
           com.cylavan.PropertyCollection result = new com.cylavan.PropertyCollection();

           // Lookups go by internal name, so the request type is taken as "Type" and the summary
           // as "Synopsis", the same keys used by getProperty.
           result.add (pc.find("Name"));
           result.add (pc.find("Responsibility"));
           result.add (pc.find("Status"));
           result.add (pc.find("Comment"));
           result.add (pc.find("EnteredOn"));
           result.add (pc.find("EnteredBy"));
           result.add (pc.find("ModifiedTime"));
           result.add (pc.find("AddressedIn"));
           result.add (pc.find("AddressedBy"));
           result.add (pc.find("LastBuildTested"));
           result.add (pc.find("Priority"));
           result.add (pc.find("Type"));
           result.add (pc.find("Synopsis"));
           result.add (pc.find("Category"));
           result.add (pc.find("ExternalReference"));
           result.add (pc.find("Severity"));
           result.add (pc.find("Platform"));
           result.add (pc.find("Component"));
           result.add (pc.find("TestCommand"));
           result.add (pc.find("Description"));
           result.add (pc.find("WorkAround"));
           result.add (pc.find("Fix"));
           
           // Each call builds a new collection, which is locked before it is returned so callers
           // cannot add or remove entries.
           result.setReadOnly(true);
           return (result);
       }

 
    }

    /**
     * Value class for the Status field, compared by integer code alone. Codes 0 to 2 are NEW, OPEN
     * and IN_PROGRESS; 3 to 8 are six resolutions; 9 to 14 are their VERIFIED_ forms and 15 to 20
     * their CLOSED_ forms in the same order, so resolution code n has verified form n + 6 and
     * closed form n + 12. Example: FIXED is 5, VERIFIED_FIXED 11 and CLOSED_FIXED 17.
     */
    public final static class Status extends EnumeratedValue {
        private static final long serialVersionUID = 8466241762162469697L;
        /**
         * The server code; getID and getCode both return it, and equals and hashCode use nothing
         * else.
         */
        private final int m_id;

        private Status(int id) {
            m_id = id;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        public final static Status NEW = new Status(0);
        public final static Status OPEN = new Status(1);
        public final static Status IN_PROGRESS = new Status(2);
        public final static Status CANNOT_REPRODUCE = new Status(3);
        public final static Status AS_DESIGNED = new Status(4);
        public final static Status FIXED = new Status(5);
        public final static Status DOCUMENTED = new Status(6);
        public final static Status IS_DUPLICATE = new Status(7);
        public final static Status DEFERRED = new Status(8);
        public final static Status VERIFIED_CANNOT_REPRODUCE = new Status(9);
        public final static Status VERIFIED_AS_DESIGNED = new Status(10);
        public final static Status VERIFIED_FIXED = new Status(11);
        public final static Status VERIFIED_DOCUMENTED = new Status(12);
        public final static Status VERIFIED_IS_DUPLICATE = new Status(13);
        public final static Status VERIFIED_DEFERRED = new Status(14);
        public final static Status CLOSED_CANNOT_REPRODUCE = new Status(15);
        public final static Status CLOSED_AS_DESIGNED = new Status(16);
        public final static Status CLOSED_FIXED = new Status(17);
        public final static Status CLOSED_DOCUMENTED = new Status(18);
        public final static Status CLOSED_IS_DUPLICATE = new Status(19);
        public final static Status CLOSED_DEFERRED = new Status(20);

        /**
         * Table searched by fromID and fromValue; lookups compare ids rather than positions, but a
         * constant left out of this array can never be found by either method.
         */
        public final static Status[] ALL = new Status[]{
            NEW, OPEN, IN_PROGRESS, CANNOT_REPRODUCE,
            AS_DESIGNED, FIXED, DOCUMENTED, IS_DUPLICATE,
            DEFERRED, VERIFIED_CANNOT_REPRODUCE, VERIFIED_AS_DESIGNED,
            VERIFIED_FIXED, VERIFIED_DOCUMENTED, VERIFIED_IS_DUPLICATE,
            VERIFIED_DEFERRED, CLOSED_CANNOT_REPRODUCE, CLOSED_AS_DESIGNED,
            CLOSED_FIXED, CLOSED_DOCUMENTED, CLOSED_IS_DUPLICATE,
            CLOSED_DEFERRED,
        };

        /**
         * Linear scan of ALL returning the shared constant. Example: fromID(17) returns
         * CLOSED_FIXED, while fromID(21) or fromID(-1) returns null.
         */
        public static Status fromID(int id) {
            for (int i = 0; i < ALL.length; ++i) {
                if (ALL[i].getID() == id) {
                    return ALL[i];
                }
            }
            return null;
        }

        /**
         * If multiple values exist in the enumeration with the same id code,
         * it is the caller's responsibility to disambiguate them.
         */
        public static Status fromValue(EnumeratedValue value) {
            // A null value, or one whose parent property is not ChangeRequest's StatusProperty,
            // ends in null. Otherwise the first constant with the same code that sameServer
            // accepts has the value's details copied into it with copyInto and is returned.
            if (value != null
                    && value.getParentProperty()
                    instanceof ChangeRequest.Type.StatusProperty) {
                for (int i = 0; i < ALL.length; ++i) {
                    if (ALL[i].getID() == value.getCode()
                            && sameServer(ALL[i], value)) {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            // Reached only when the loop found no constant, either because the code is unknown or
            // because sameServer rejected the match. A new Status with that code is then filled by
            // copyInto and returned, and by equals it still matches any constant with that code.
            // Repeating the first condition lets null and foreign values fall through to null.
            if (value != null
                    && value.getParentProperty()
                    instanceof ChangeRequest.Type.StatusProperty) {
                Status representative = new Status(value.getCode());
                value.copyInto(representative);
                return representative;
            }
            return null;
        }

        /**
         * Compares only the code and only against other Status objects, so a constant and a
         * representative built by fromValue with the same code are equal, even when they come from
         * different servers.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof Status) {
                return m_id == ((Status)other).m_id;
            }
            return false;
        }

        /**
         * The code itself, consistent with equals: equal codes give equal hashes.
         */
        public int hashCode() {
            return m_id;
        }

        /**
         * This method is resolved according to the current status of the
         * release of the server this Status belongs to.
         */
        public boolean isClosedState() {
            // FIXED counts as closed only when the value has a parent property, that property has
            // a server, the server is connected, and it lacks 12.0 features. Every other case,
            // including any other code or a detached value, uses EnumeratedValue's answer.
            // Example: FIXED (5) on a connected server without 12.0 features returns true, while
            // VERIFIED_FIXED (11) on the same server goes to the base check.
            Property parent = getParentProperty();
            Server server = parent == null ? null : parent.getServer();
            if (m_id == FIXED.m_id && server != null && server.isConnected() && !server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                // Pre-12.0 servers treat FIXED as a closed state
                return true;
            }
            return super.isClosedState();
        }
    }

    /**
     * This class models the state of the stream event record on the CylaVan server.
     * This state is specific to servers with version of 13.0 and above.  The StreamState
     * specifies the state of the given entry in the audit and it can be one of 3 possible
     * states: PENDING, ACCEPTED, or REJECTED.
     */
    public final static class StreamState extends EnumeratedValue {
        private static final long serialVersionUID = -5259554875531460288L;
        /**
         * The code 0, 1 or 2; equality and hashing rely only on it.
         */
        private final int m_id;

        private StreamState (int id) {
            m_id = id;
        }

        public int getID () {
            return m_id;
        }

        public int getCode () {
            return getID();
        }
        
        public final static StreamState PENDING = new StreamState(0);
        public final static StreamState ACCEPTED = new StreamState(1);
        public final static StreamState REJECTED = new StreamState(2);

        /**
         * Three constants with codes 0 to 2; lookups scan this array.
         */
        public final static StreamState [] ALL = new StreamState[]{
            PENDING, ACCEPTED, REJECTED
        };

        /**
         * Example: fromID(2) returns REJECTED and fromID(3) returns null.
         */
        public static StreamState fromID (int id) {
            for (int i = 0; i < ALL.length; ++i) {
                if (ALL[i].getID() == id) {
                    return ALL[i];
                }
            }
            return null;
        }
        
        /**
         * If multiple values exist in the enumeration with the same
         * id code, it is the caller's responsibility to disambiguate
         * them.
         */
        public static StreamState fromValue(EnumeratedValue value) {
            // Same scheme as Status.fromValue, except that the parent property must be a
            // StreamStateProperty; a match that sameServer accepts gets the value's details copied
            // in and is returned.
            if (value != null && value.getParentProperty() instanceof ChangeRequest.Type.StreamStateProperty) {
                for (int i = 0; i < ALL.length; ++i) {
                    if (ALL[i].getID() == value.getCode() && sameServer(ALL[i], value)) {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            // With no matching constant a fresh StreamState with the raw code is built and filled;
            // null or foreign values still give null.
            if (value != null && value.getParentProperty() instanceof ChangeRequest.Type.StreamStateProperty) {
                StreamState representative = new StreamState(value.getCode());
                value.copyInto(representative);
                return representative;
            }
            return null;
        }

        /**
         * Equality by code only, so a freshly built representative with code 1 equals ACCEPTED.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof StreamState) {
                return this.m_id == ((StreamState)other).m_id;
            }
            return false;
        }

        public int hashCode() {
            return m_id;
        }
    }
    
    /**
     * Value class for the Severity field with codes 0 (LOW), 1 (MEDIUM) and 2 (HIGH); lookups,
     * representatives and equality work as in Status.
     */
    public final static class Severity extends EnumeratedValue {
        private static final long serialVersionUID = -3950817853582981158L;
        private final int m_id;

        private Severity(int id) {
            m_id = id;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        public final static Severity LOW = new Severity(0);
        public final static Severity MEDIUM = new Severity(1);
        public final static Severity HIGH = new Severity(2);

        public final static Severity[] ALL = new Severity[]{
            LOW, MEDIUM, HIGH,
        };

        /**
         * Scans ALL for the code; fromID(2) returns HIGH and any code outside 0 to 2 gives null.
         */
        public static Severity fromID(int id) {
            for (int i = 0; i < ALL.length; ++i) {
                if (ALL[i].getID() == id) {
                    return ALL[i];
                }
            }
            return null;
        }

        /**
         * If multiple values exist in the enumeration with the same id code,
         * it is the caller's responsibility to disambiguate them.
         */
        public static Severity fromValue(EnumeratedValue value) {
            // Needs a value whose parent is a SeverityProperty; a same-code constant accepted by
            // sameServer receives the value's details and is returned, otherwise a new
            // representative with that code is built.
            if (value != null
                    && value.getParentProperty()
                    instanceof ChangeRequest.Type.SeverityProperty) {
                for (int i = 0; i < ALL.length; ++i) {
                    if (ALL[i].getID() == value.getCode()
                            && sameServer(ALL[i], value)) {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            if (value != null
                    && value.getParentProperty()
                    instanceof ChangeRequest.Type.SeverityProperty) {
                Severity representative = new Severity(value.getCode());
                value.copyInto(representative);
                return representative;
            }
            return null;
        }

        /**
         * Compares code only, so representatives and constants with the same code are equal.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof Severity) {
                return m_id == ((Severity)other).m_id;
            }
            return false;
        }

        public int hashCode() {
            return m_id;
        }
    }

    /**
     * Value class for the change request's "Type" field, with codes 0 (DEFECT) and 1 (SUGGESTION).
     */
    public final static class ChangeRequestType extends EnumeratedValue {
        private static final long serialVersionUID = 1848746494579707155L;
        private final int m_id;

        private ChangeRequestType(int id) {
            m_id = id;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        public final static ChangeRequestType DEFECT = new ChangeRequestType(0);
        public final static ChangeRequestType SUGGESTION = new ChangeRequestType(1);

        public final static ChangeRequestType[] ALL = new ChangeRequestType[]{
            DEFECT, SUGGESTION,
        };

        /**
         * Only 0 and 1 are known; fromID(1) returns SUGGESTION and any other code gives null.
         */
        public static ChangeRequestType fromID(int id) {
            for (int i = 0; i < ALL.length; ++i) {
                if (ALL[i].getID() == id) {
                    return ALL[i];
                }
            }
            return null;
        }

        /**
         * If multiple values exist in the enumeration with the same id code,
         * it is the caller's responsibility to disambiguate them.
         */
        public static ChangeRequestType fromValue(EnumeratedValue value) {
            // Needs a value whose parent is a ChangeRequestTypeProperty; a matching constant
            // accepted by sameServer is filled from the value and returned, otherwise a new
            // representative carrying the code is built.
            if (value != null
                    && value.getParentProperty()
                    instanceof ChangeRequest.Type.ChangeRequestTypeProperty) {
                for (int i = 0; i < ALL.length; ++i) {
                    if (ALL[i].getID() == value.getCode()
                            && sameServer(ALL[i], value)) {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            if (value != null
                    && value.getParentProperty()
                    instanceof ChangeRequest.Type.ChangeRequestTypeProperty) {
                ChangeRequestType representative =
                        new ChangeRequestType(value.getCode());
                value.copyInto(representative);
                return representative;
            }
            return null;
        }

        /**
         * Equality by code only, regardless of server or of whether the object is a shared
         * constant.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof ChangeRequestType) {
                return m_id == ((ChangeRequestType)other).m_id;
            }
            return false;
        }

        public int hashCode() {
            return m_id;
        }
    }

    /**
     * Value class for the Platform field with codes 0 to 11, ALL_PLATFORMS being 0 and
     * WINDOWS_2008 11; fromValue and fromID follow the Status scheme.
     */
    public final static class Platform extends EnumeratedValue {
        private static final long serialVersionUID = 8187923886743525544L;
        private final int m_id;

        private Platform(int id) {
            m_id = id;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        public final static Platform ALL_PLATFORMS = new Platform(0);
        public final static Platform WINDOWS_95 = new Platform(1);
        public final static Platform WINDOWS_98 = new Platform(2);
        public final static Platform WINDOWS_NT = new Platform(3);
        public final static Platform MAC_OS = new Platform(4);
        public final static Platform UNIX = new Platform(5);
        public final static Platform OTHER = new Platform(6);
        public final static Platform WINDOWS_2000 = new Platform(7);
        public final static Platform WINDOWS_XP = new Platform(8);
        public final static Platform WINDOWS_2003 = new Platform(9);
        public final static Platform WINDOWS_VISTA = new Platform(10);
        public final static Platform WINDOWS_2008 = new Platform(11);


        public final static Platform[] ALL = new Platform[]{
            ALL_PLATFORMS, WINDOWS_95, WINDOWS_98,
            WINDOWS_NT, MAC_OS, UNIX,
            OTHER, WINDOWS_2000, WINDOWS_XP,
            WINDOWS_2003, WINDOWS_VISTA, WINDOWS_2008,
        };

        /**
         * If multiple values exist in the enumeration with the same id code,
         * it is the caller's responsibility to disambiguate them.
         */
        public static Platform fromValue(EnumeratedValue value) {
            // Needs a value whose parent is a PlatformProperty; a same-code constant accepted by
            // sameServer is filled by copyInto and returned, otherwise a new Platform with the raw
            // code is built.
            if (value != null
                    && value.getParentProperty()
                    instanceof ChangeRequest.Type.PlatformProperty) {
                for (int i = 0; i < ALL.length; ++i) {
                    if (ALL[i].getID() == value.getCode()
                            && sameServer(ALL[i], value)) {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            if (value != null
                    && value.getParentProperty()
                    instanceof ChangeRequest.Type.PlatformProperty) {
                Platform representative = new Platform(value.getCode());
                value.copyInto(representative);
                return representative;
            }
            return null;
        }

        /**
         * Linear scan of ALL; fromID(4) returns MAC_OS and fromID(12) returns null.
         */
        public static Platform fromID(int id) {
            for (int i = 0; i < ALL.length; ++i) {
                if (ALL[i].getID() == id) {
                    return ALL[i];
                }
            }
            return null;
        }

        /**
         * Code-only equality, so a representative with code 0 equals ALL_PLATFORMS.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof Platform) {
                return m_id == ((Platform)other).m_id;
            }
            return false;
        }

        public int hashCode() {
            return m_id;
        }
    }

    /**
     * Value class for the Priority field. Codes are not contiguous: NOT_PRIORITIZED is 0,
     * PRIORITY_ONE 1, then PRIORITY_TWO to PRIORITY_SIX are 100 to 104, so the constant's ordinal
     * name and its code differ.
     */
    public final static class Priority extends EnumeratedValue {
        private static final long serialVersionUID = -2909442497186341920L;
        private final int m_id;

        private Priority(int id) {
            m_id = id;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        public final static Priority NOT_PRIORITIZED = new Priority(0);
        public final static Priority PRIORITY_ONE = new Priority(1);
        public final static Priority PRIORITY_TWO = new Priority(100);
        public final static Priority PRIORITY_THREE = new Priority(101);
        public final static Priority PRIORITY_FOUR = new Priority(102);
        public final static Priority PRIORITY_FIVE = new Priority(103);
        public final static Priority PRIORITY_SIX = new Priority(104);

        public final static Priority[] ALL = new Priority[]{
            NOT_PRIORITIZED, PRIORITY_ONE, PRIORITY_TWO,
            PRIORITY_THREE, PRIORITY_FOUR, PRIORITY_FIVE,
            PRIORITY_SIX,
        };

        /**
         * Example: fromID(102) returns PRIORITY_FOUR, while fromID(2) or fromID(4) returns null
         * because no constant carries those codes.
         */
        public static Priority fromID(int id) {
            for (int i = 0; i < ALL.length; ++i) {
                if (ALL[i].getID() == id) {
                    return ALL[i];
                }
            }
            return null;
        }

        /**
         * If multiple values exist in the enumeration with the same id code,
         * it is the caller's responsibility to disambiguate them.
         */
        public static Priority fromValue(EnumeratedValue value) {
            // Needs a value whose parent is a PriorityProperty; a server code not in ALL, such as
            // 105, still yields a Priority here through the representative branch, whereas fromID
            // would return null.
            if (value != null
                    && value.getParentProperty()
                    instanceof ChangeRequest.Type.PriorityProperty) {
                for (int i = 0; i < ALL.length; ++i) {
                    if (ALL[i].getID() == value.getCode()
                            && sameServer(ALL[i], value)) {
                        value.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            if (value != null
                    && value.getParentProperty()
                    instanceof ChangeRequest.Type.PriorityProperty) {
                Priority representative = new Priority(value.getCode());
                value.copyInto(representative);
                return representative;
            }
            return null;
        }

        /**
         * Code-only equality, so any two Priority objects with code 100 are equal.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof Priority) {
                return m_id == ((Priority)other).m_id;
            }
            return false;
        }

        public int hashCode() {
            return m_id;
        }
    }

    /**
     * Creates a new change request in the folder through its server's ChangeRequest type; the cast
     * assumes that type's createItem returns a ChangeRequest, and a null folder throws
     * NullPointerException at getServer.
     */
    public static ChangeRequest create(Folder folder) {
        return (ChangeRequest)(folder.getServer().getTypes().CHANGE_REQUEST.createItem(folder));
    }

    /**
     * Both constructors pass the literal type name, equal to Type.NAME, so Item can resolve the
     * ChangeRequest type.
     */
    ChangeRequest(Server server, View view) {
        super("ChangeRequest", server, view);
    }

    ChangeRequest(Folder folder) {
        super("ChangeRequest", folder);
    }

    /**
     * Every getter and setter below fetches its property field through this cast of the type's
     * collection, made on each call with no caching here.
     */
    public ChangeRequest.Type.PropertyCollection getProperties() {
        return (ChangeRequest.Type.PropertyCollection)getType().getProperties();
    }

    public String getExternalReference() {
        return getStringValue(getProperties().EXTERNAL_REFERENCE);
    }

    public void setExternalReference(String value) {
        setStringValue(getProperties().EXTERNAL_REFERENCE, value);
    }

    /**
     * Reads the integer ChangeNumber field; toString relies on this value.
     */
    public int getNumber() {
        return getIntegerValue(getProperties().CHANGE_NUMBER);
    }

    /**
     * Parses the text with new Integer(String), so non-numeric text throws NumberFormatException
     * before anything is written.
     */
    void setNumber(String value) {
        setValue(getProperties().CHANGE_NUMBER, new Integer(value));
    }

    public String getSynopsis() {
        return getStringValue(getProperties().SYNOPSIS);
    }

    public void setSynopsis(String value) {
        setStringValue(getProperties().SYNOPSIS, value);
    }

    public ChangeRequestType getRequestType() {
        // Takes only the first enumerated value; an empty array becomes null, which fromValue maps
        // to null. A code with no constant still comes back as a representative object rather than
        // null.
        EnumeratedValue[] values = getEnumeratedValues(getProperties().CHANGE_REQUEST_TYPE);
        return ChangeRequestType.fromValue(values.length == 0 ? null : values[0]);
    }

    /**
     * The shared constant is passed as is; ChangeRequestTypeProperty.toEnumeratedValues is the
     * step that can turn such a constant into the property's own value by id.
     */
    public void setRequestType(ChangeRequestType value) {
        setValue(getProperties().CHANGE_REQUEST_TYPE, value);
    }

    public Status getStatus() {
        // The first value, if any, goes through Status.fromValue, which copies that value's
        // details into the matching shared constant before returning it.
        EnumeratedValue[] values = getEnumeratedValues(getProperties().STATUS);
        return Status.fromValue(values.length==0 ? null:values[0]);
    }

    /**
     * Writes the Status constant directly, with no release check; the server release only affects
     * how status is interpreted elsewhere.
     */
    public void setStatus(Status value) {
        setValue(getProperties().STATUS, value);
    }
    
    public StreamState getStreamState() {
        EnumeratedValue[] values = getEnumeratedValues(getProperties().STREAM_STATE);
        // Unlike the other enumerated getters this uses fromID on the raw code, so an unknown code
        // gives null and no details are copied into a constant; no values at all also gives null.
        return values.length == 0 ? null : StreamState.fromID(values[0].getCode());
    }
    
    public void setStreamState (StreamState streamState) {
        // The release check runs first, reached through the project's server, so if it throws the
        // stream state is not written.
        getProject().getServer().getSupportedFeatures().verifyIsRelease130Server();
        setValue(getProperties().STREAM_STATE, streamState);
    }

    public Severity getSeverity() {
        EnumeratedValue[] values = getEnumeratedValues(getProperties().SEVERITY);
        // First value only, converted through Severity.fromValue; no value gives null.
        return Severity.fromValue(values.length == 0 ? null : values[0]);
    }

    public void setSeverity(Severity value) {
        setValue(getProperties().SEVERITY, value);
    }

    public Label getAddressedIn() {
        // The field's value is cast to Label, so the object stored for AddressedIn must be a Label
        // or null.
        return (Label)getValue(getProperties().ADDRESSED_IN);
    }

    public void setAddressedIn(Label value) {
        // A null label is written as -1 through setIntegerValue; otherwise the label's ID is
        // stored.
        int id = value == null ? -1 : value.getID();
        setIntegerValue(getProperties().ADDRESSED_IN, id);
    }

    public User getEnteredBy() {
        return (User)getValue(getProperties().ENTERED_BY);
    }

    public void setEnteredBy(User value) {
        // A null user becomes -1; the ID is boxed and sent through setValue, unlike the label and
        // view setters that use setIntegerValue.
        int id = value != null ? value.getID() : -1;
        setValue(getProperties().ENTERED_BY, new Integer(id));
    }

    public User getAddressedBy() {
        return (User)getValue(getProperties().ADDRESSED_BY);
    }

    public void setAddressedBy(User value) {
        // Same null-to-minus-one rule as setEnteredBy, applied to AddressedBy.
        int id = value != null ? value.getID() : -1;
        setValue(getProperties().ADDRESSED_BY, new Integer(id));
    }

    public View getAddressedInView() {
        return (View)getValue(getProperties().ADDRESSED_IN_VIEW);
    }

    public void setAddressedInView(View value) {
        // A null view is written as -1; otherwise the view's ID goes through setIntegerValue.
        int id = value == null ? -1 : value.getID();
        setIntegerValue(getProperties().ADDRESSED_IN_VIEW, id);
    }

    public Label getLastBuildTested() {
        return (Label)getValue(getProperties().LAST_BUILD_TESTED);
    }

    public void setLastBuildTested(Label value) {
        // Same rule as setAddressedIn: -1 for a null label, the label's ID otherwise.
        int id = value == null ? -1 : value.getID();
        setIntegerValue(getProperties().LAST_BUILD_TESTED, id);
    }

    public User getResponsibility() {
        return (User)getValue(getProperties().RESPONSIBILITY);
    }

    public void setResponsibility(User value) {
        // Writes the boxed user ID, or -1 for none, into the Responsibility field that
        // Type.getAssignableProperty exposes.
        int id = value != null ? value.getID() : -1;
        setValue(getProperties().RESPONSIBILITY, new Integer(id));
    }

    public Priority getPriority() {
        // First value only, converted through Priority.fromValue; no value gives null.
        EnumeratedValue[] values = getEnumeratedValues(getProperties().PRIORITY);
        return Priority.fromValue(values.length == 0 ? null : values[0]);
    }

    public void setPriority(Priority value) {
        setValue(getProperties().PRIORITY, value);
    }

    public String getDescription() {
        return getStringValue(getProperties().DESCRIPTION);
    }

    public void setDescription(String value) {
        setStringValue(getProperties().DESCRIPTION, value);
    }

    public Platform getPlatform() {
        EnumeratedValue[] values =
            getEnumeratedValues(getProperties().PLATFORM);
        // First value only, converted through Platform.fromValue; an empty array gives null.
        return Platform.fromValue(values.length == 0 ? null : values[0]);
    }

    public void setPlatform(Platform value) {
        setValue(getProperties().PLATFORM, value);
    }

    public String getCategory() {
        return getStringValue(getProperties().CATEGORY);
    }

    public void setCategory(String value) {
        setStringValue(getProperties().CATEGORY, value);
    }

    public String getComponent() {
        return getStringValue(getProperties().COMPONENT);
    }

    public void setComponent(String value) {
        setStringValue(getProperties().COMPONENT, value);
    }

    public String getTestCommand() {
        return getStringValue(getProperties().TEST_COMMAND);
    }

    public void setTestCommand(String value) {
        setStringValue(getProperties().TEST_COMMAND, value);
    }

    public String getWorkAround() {
        return getStringValue(getProperties().WORK_AROUND);
    }

    public void setWorkAround(String value) {
        setStringValue(getProperties().WORK_AROUND, value);
    }

    public String getFix() {
        return getStringValue(getProperties().FIX);
    }

    public void setFix(String value) {
        setStringValue(getProperties().FIX, value);
    }

    public DateTime getClosedOn() {
        // The four date fields are read-only here: ClosedOn, EnteredOn, VerifiedOn and ResolvedOn
        // have getters but no setters in this class.
        return getDateTimeValue(getProperties().CLOSED_ON);
    }

    public DateTime getEnteredOn() {
        return getDateTimeValue(getProperties().ENTERED_ON);
    }

    public DateTime getVerifiedOn() {
        return getDateTimeValue(getProperties().VERIFIED_ON);
    }

    public DateTime getResolvedOn() {
        return getDateTimeValue(getProperties().RESOLVED_ON);
    }

    public String toString() {
        // Returns the change number as decimal text, re-read on each call; a number of 42 gives
        // "42".
        return Integer.toString(getNumber());
    }
    
    /**
     * Proxy bound to a cache context. Getters read through the wrapped ChangeRequest, and those
     * that return users, labels or views wrap non-null results in their own proxies for the same
     * context. Setters write through setValue by internal property name, so each string must equal
     * a name getProperty maps, such as "Type" for the request type and "ChangeNumber" for the
     * number.
     */
    public static class WebCacheChangeRequest extends Item.WebCacheItem {
        
        WebCacheChangeRequest(ArtifactCacheManager.Context context, ChangeRequest changeRequest) {
            super(context, changeRequest);
        }
        
        public static WebCacheChangeRequest create(ArtifactCacheManager.Context cntxt, Folder.WebCacheFolder folder) {
            // Looks up the type by the name "ChangeRequest" on the context's server; both casts
            // assume that type is a web-cache item type whose create returns a
            // WebCacheChangeRequest.
            return (WebCacheChangeRequest) Item.WebCacheItem.create(cntxt, folder, (Item.Type.WebCacheItemType)
                    cntxt.getServer().findType("ChangeRequest"));
        }
        
        public void setSynopsis(String synopsys) {
            // Writes by the internal name "Synopsis" rather than through
            // ChangeRequest.setSynopsis.
            setValue("Synopsis", synopsys);
        }
        
        public String getSynopsis() {
            // Reads from the wrapped live object, not from values queued by this proxy's setters.
            return ((ChangeRequest) m_liveObject).getSynopsis();
        }
        
        public String getDescription() {
            return ((ChangeRequest) m_liveObject).getDescription();
        }
        
        public void setDescription(String description) {
            setValue("Description", description);
        }
        
        public String getExternalReference() {
            return ((ChangeRequest) m_liveObject).getExternalReference();
        }
        
        public void setExternalReference(String extRef) {
            setValue("ExternalReference", extRef);
        }
        
        public int getNumber() {
            return ((ChangeRequest) m_liveObject).getNumber();
        }
        
        void setNumber(String number) {
            // Passes the text through unparsed, unlike ChangeRequest.setNumber, which converts it
            // with new Integer first.
            setValue("ChangeNumber", number);
        }
        
        public ChangeRequestType getRequestType() {
            return ((ChangeRequest) m_liveObject).getRequestType();
        }
        
        public void setRequestType(ChangeRequestType requestType) {
            // The key is "Type", the internal name of the request-type field, not
            // "ChangeRequestType".
            setValue("Type", requestType);
        }
        
        public Status getStatus() {
            return ((ChangeRequest) m_liveObject).getStatus();
        }
        
        public void setStatus(Status status) {
            setValue("Status", status);
        }
        
        public ChangeRequest.StreamState getStreamState() {
            return ((ChangeRequest) m_liveObject).getStreamState();
        }
        
        public void setStreamState(ChangeRequest.StreamState streamState) {
            // Unlike ChangeRequest.setStreamState, this method makes no release check before
            // writing.
            setValue("StreamState", streamState);
        }
        
        public Severity getSeverity() {
            return ((ChangeRequest) m_liveObject).getSeverity();
        }
        
        public void setSeverity(Severity severity) {
            setValue("Severity", severity);
        }
        
        public Label.WebCacheLabel getAddressedIn() {
            Label label = ((ChangeRequest) m_liveObject).getAddressedIn();
            // A null label stays null; otherwise it is wrapped with this proxy's context through
            // getProxy and cast to the label proxy.
            return label == null ? null : (Label.WebCacheLabel) label.getProxy(m_cntxt);
        }
        
        public void setAddressedIn(Label.WebCacheLabel label) {
            // Takes the label proxy, not the Label itself; any conversion to an ID is left to
            // setValue.
            setValue("AddressedIn", label);
        }
        
        public User.WebCacheUser getEnteredBy() {
            User user = ((ChangeRequest) m_liveObject).getEnteredBy();
            // Null stays null; a user is wrapped for this proxy's context and cast to the user
            // proxy, as in the other user getters below.
            return user == null ? null : (User.WebCacheUser) user.getProxy(m_cntxt);
        }
        
        public void setEnteredBy(User.WebCacheUser user) {
            setValue("EnteredBy", user);
        }
        
        public User.WebCacheUser getAddressedBy() {
            User user = ((ChangeRequest) m_liveObject).getAddressedBy();
            return user == null ? null : (User.WebCacheUser) user.getProxy(m_cntxt);
        }
        
        public void setAddressedBy(User.WebCacheUser user) {
            setValue("AddressedBy", user);
        }
        
        public View.WebCacheView getAddressedInView() {
            View view = ((ChangeRequest) m_liveObject).getAddressedInView();
            // Null stays null; a view is wrapped with getProxy for this proxy's context and cast
            // to View.WebCacheView.
            return view == null ? null : (View.WebCacheView) view.getProxy(m_cntxt);
        }
        
        public void setAddressedInView(View.WebCacheView view) {
            setValue("AddressedInView", view);
        }
        
        public Label.WebCacheLabel getLastBuildTested() {
            Label label = ((ChangeRequest) m_liveObject).getLastBuildTested();
            return label == null ? null : (Label.WebCacheLabel) label.getProxy(m_cntxt);
        }
        
        public void setLastBuildTested(Label.WebCacheLabel label) {
            setValue("LastBuildTested", label);
        }
        
        public User.WebCacheUser getResponsibility() {
            User user = ((ChangeRequest) m_liveObject).getResponsibility();
            return user == null ? null : (User.WebCacheUser) user.getProxy(m_cntxt);
        }
        
        public void setResponsibility(User.WebCacheUser user) {
            setValue("Responsibility", user);
        }
        
        public Priority getPriority() {
            // Returns the constant from ChangeRequest.getPriority, including its fromValue
            // handling of unknown codes.
            return ((ChangeRequest) m_liveObject).getPriority();
        }
        
        public void setPriority(Priority priority) {
            setValue("Priority", priority);
        }
        
        public Platform getPlatform() {
            return ((ChangeRequest) m_liveObject).getPlatform();
        }
        
        public void setPlatform(Platform platform) {
            setValue("Platform", platform);
        }
        
        public String getCategory() {
            return ((ChangeRequest) m_liveObject).getCategory();
        }
        
        public void setCategory(String category) {
            setValue("Category", category);
        }
        
        public String getComponent() {
            return ((ChangeRequest) m_liveObject).getComponent();
        }
        
        public void setComponent(String component) {
            setValue("Component", component);
        }
        
        public String getTestCommand() {
            return ((ChangeRequest) m_liveObject).getTestCommand();
        }
        
        public void setTestCommand(String testCommand) {
            setValue("TestCommand", testCommand);
        }
        
        public String getWorkAround() {
            return ((ChangeRequest) m_liveObject).getWorkAround();
        }
        
        public void setWorkAround(String workAround) {
            setValue("WorkAround", workAround);
        }
        
        public String getFix() {
            return ((ChangeRequest) m_liveObject).getFix();
        }
        
        public void setFix(String fix) {
            setValue("Fix", fix);
        }

        public DateTime getClosedOn() {
            // The date getters read through the live object, and like ChangeRequest this proxy
            // offers no setters for them.
            return ((ChangeRequest) m_liveObject).getClosedOn();
        }
        
        public DateTime getEnteredOn() {
            return ((ChangeRequest) m_liveObject).getEnteredOn();
        }

        public DateTime getVerifiedOn() {
            return ((ChangeRequest) m_liveObject).getVerifiedOn();
        }

        public DateTime getResolvedOn() {
            return ((ChangeRequest) m_liveObject).getResolvedOn();
        }
    }
}
