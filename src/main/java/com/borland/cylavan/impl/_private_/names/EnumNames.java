/*
 * Turns a stored enumerated property value into display text. getLocalizedEnumName chooses a
 * per-type lookup from the property's type name, or from the type's component GUID for
 * requirements, and that lookup branches on the property name and then on the integer code. Each
 * branch passes enumName the English label expected for that code. enumName returns the localized
 * translations for the resource key only when the caller's string value is exactly that label.
 * Every unmatched type, property name, code or string ends as a Translations built from the
 * caller's string value, and all members are static, sharing only constant labels and one parsed
 * GUID.
 */
package com.borland.cylavan.impl._private_.names;

import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Translations;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.GUID;

/*
 * This class is used to get the localized text that
 * corresponds to an enumerated type.
 */
class EnumNames
{
    /**
     * Wrapped and returned when getLocalizedEnumName receives a null property, so callers get a
     * Translations object rather than null in that case.
     */
    private static final String EMPTY = ""; //NON-NLS
    /**
     * Component GUID, in text form, that marks a type as a requirement; getLocalizedEnumName tests
     * for it only after every type-name check has failed.
     */
    private static final String REQUIREMENT_GUID = "3f650429-d29a-4c7e-b086-4a60d853678d"; //NON-NLS
    /**
     * Parsed once when the class loads, so isRequirement compares GUID objects through equals
     * without parsing the text again on each call.
     */
    private static final GUID s_requirementGUID = new GUID(REQUIREMENT_GUID);

    /**
     * English labels shared by several lookup tables. enumName compares each one with the caller's
     * string value, so its exact spelling, case and spacing decide whether a translation is found;
     * editing one of these changes matching in every table that uses it.
     */
    private static final String NO = "No"; //NON-NLS
    private static final String YES = "Yes"; //NON-NLS
    private static final String NOT_SHARED = "Not Shared"; //NON-NLS
    private static final String ROOT_SHARE = "Root Share"; //NON-NLS
    /**
     * Written without a space, unlike NOT_SHARED and ROOT_SHARE, so ShareState code 3 is
     * translated only when the string value is exactly DerivedShare.
     */
    private static final String DERIVED_SHARE = "DerivedShare"; //NON-NLS
    private static final String PENDING = "Pending"; //NON-NLS
    private static final String IN_PROGRESS = "In Progress"; //NON-NLS
    /**
     * These three lock labels serve every MyLock table in the class, as codes 0, 1 and 2 in that
     * order.
     */
    private static final String NOT_LOCKED_BY_ME = "Not Locked By Me"; //NON-NLS
    private static final String EXCLUSIVELY_LOCKED_BY_ME = "Exclusively Locked By Me"; //NON-NLS
    private static final String NON_EXCLUSIVELY_LOCKED_BY_ME = "Non-exclusively Locked By Me"; //NON-NLS
    private static final String HIGH = "High"; //NON-NLS
    private static final String MEDIUM = "Medium"; //NON-NLS
    private static final String LOW = "Low"; //NON-NLS
    /**
     * Read and Unread are the ReadStatus labels, where code 0 is Read and code 1 is Unread in each
     * table that has that property.
     */
    private static final String READ = "Read"; //NON-NLS
    private static final String UNREAD = "Unread"; //NON-NLS
    private static final String MODIFIED = "Modified"; //NON-NLS
    private static final String BRANCHED = "Branched"; //NON-NLS
    /**
     * The label event texts are reused by getAuditEnumName for two code ranges, 23 to 30 and 49 to
     * 56, which map to the same texts and the same resource keys.
     */
    private static final String LABEL_CREATED = "Label Created"; //NON-NLS
    private static final String LABEL_MODIFIED = "Label Modified"; //NON-NLS
    private static final String LABEL_DELETED = "Label Deleted"; //NON-NLS
    private static final String LABEL_FROZEN = "Label Frozen"; //NON-NLS
    private static final String LABEL_UNFROZEN = "Label Unfrozen"; //NON-NLS
    private static final String LABEL_ATTACHED = "Label Attached"; //NON-NLS
    private static final String LABEL_MOVED = "Label Moved"; //NON-NLS
    private static final String LABEL_DETACHED = "Label Detached"; //NON-NLS
    /**
     * Used for audit codes 31 and 80 alike, both with the same resource key.
     */
    private static final String PROMOTION_MODEL_MODIFIED = "Promotion Model Modified"; //NON-NLS


    /**
     * NOT_BRANCHED and ROOT are BranchState codes 0 and 2 in the File and ChangeRequest tables;
     * code 1 there reuses BRANCHED, which also labels audit code 3.
     */
    private static final String NOT_BRANCHED = "Not Branched"; //NON-NLS
    private static final String ROOT = "Root"; //NON-NLS

    /**
     * Shared by requirement Status code 4 and change-request Status code 8, so both tables expect
     * the same stored text.
     */
    private static final String DEFERRED = "Deferred"; //NON-NLS



    /**
     * Reports whether a type belongs to the requirement component by comparing its component GUID
     * with s_requirementGUID. A null type gives false rather than an exception, and because the
     * constant is on the left of equals, a null component GUID is handed to GUID.equals instead of
     * being dereferenced here.
     */
    private static boolean isRequirement(Type type)
    {
       if (type == null) {
            return false;
        }
        return s_requirementGUID.equals(type.getComponentGUID());
    }

    /**
     * Entry point: returns the display text for one value of property. intValue selects which
     * English label is expected and stringValue must equal that label for a translation to come
     * back. For example, a File property named Status with intValue 5 and stringValue Out of Date
     * yields the translations for Res.FILE_STATUS_OUT_OF_DATE, while the same code with any other
     * string returns that string wrapped instead.
     */
    static Translations getLocalizedEnumName(
        Property property,
        int intValue,
        String stringValue)
    {
        // A null property has no type to dispatch on, so the empty label is returned instead of
        // failing.
        if (property == null)
            return new Translations(EMPTY);
        // Precondition: the property's type and that type's name must be non-null, since getName
        // and equals are called on them before isRequirement is reached.
        Type type = property.getType();
        // Type names are matched exactly and in this order, each through a fresh getName call. The
        // requirement GUID test comes last, so a type whose name equals one of these strings is
        // handled by that table whatever its component GUID.
        if (type.getName().equals("File"))
            return getFileEnumName(property, intValue, stringValue);
        else if (type.getName().equals("ChangeRequest"))
            return getChangeRequestEnumName(property, intValue, stringValue);
        else if (type.getName().equals("Task"))
            return getTaskEnumName(property, intValue, stringValue);
        else if (type.getName().equals("Topic"))
            return getTopicEnumName(property, intValue, stringValue);
        else if (type.getName().equals("Audit"))
            return getAuditEnumName(property, intValue, stringValue);
        else if (type.getName().equals("Folder"))
            return getFolderEnumName(property, intValue, stringValue);
        else if (type.getName().equals("TaskDependency"))
            return getTaskDependencyEnumName(property, intValue, stringValue);
        else if (type.getName().equals("Project"))
            return getProjectEnumName(property, intValue, stringValue);
        else if (isRequirement(type))
            return getRequirementEnumName(property, intValue, stringValue);
        // Types with no table, including those whose component GUID is not the requirement GUID,
        // keep the caller's string unchanged.
        return new Translations(stringValue);
    }

    /**
     * Task lookup: reuses the ShareState, Flag, ReadOnly, MyLock and ReadStatus codes found in the
     * other types and adds scheduling enumerations such as status, task type, constraint and
     * priority. Only the listed codes are translated; any other property or code drops to the
     * final return.
     */
    private static Translations getTaskEnumName(
        Property property,
        int intValue,
        String stringValue)
    {
        // Read once so every branch tests the same name; property names are compared
        // case-sensitively, so a name differing only in case is not matched.
        String propname = property.getName();
        if (propname.equals("StTaskIsMyTask")) {
            // Every Yes/No property in this class uses 0 for No and 1 for Yes, each with its own
            // resource key so the wording can differ per property.
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.TASK_IS_MY_TASK_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.TASK_IS_MY_TASK_YES);
        } else if (propname.equals("ShareState")) {
            // ShareState codes start at 1, so code 0 or anything above 3 is not mapped and falls
            // through to the raw string. Codes 1 and 2 use the shared keys, while code 3 uses a
            // task-specific key.
            if (intValue == 1)
                return enumName(property, stringValue, NOT_SHARED, Res.SHARE_STATE_NOT_SHARED);
            else if (intValue == 2)
                return enumName(property, stringValue, ROOT_SHARE, Res.SHARE_STATE_ROOT_SHARE);
            else if (intValue == 3)
                return enumName(property, stringValue, DERIVED_SHARE, Res.TASK_SHARESTATE_DERIVEDSHARE);
        } else if (propname.equals("StTaskType")) {
            // Task type codes 0 to 2 only; a code of 3 or more returns the raw string.
            if (intValue == 0)
                return enumName(property, stringValue, "Fixed Duration", Res.TASK_TYPE_FIXED_DURATION);
            else if (intValue == 1)
                return enumName(property, stringValue, "Fixed Units", Res.TASK_TYPE_FIXED_UNITS);
            else if (intValue == 2)
                return enumName(property, stringValue, "Fixed Work", Res.TASK_TYPE_FIXED_WORK);
        } else if (propname.equals("StTaskConstraintType")) {
            // Constraint codes run from 1 to 8 with no entry for 0, so a constraint value of 0 is
            // returned as the raw string.
            if (intValue == 1)
                return enumName(property, stringValue, "As Late As Possible", Res.TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE);
            else if (intValue == 2)
                return enumName(property, stringValue, "As Soon As Possible", Res.TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE);
            else if (intValue == 3)
                return enumName(property, stringValue, "Finish No Earlier Than", Res.TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN);
            else if (intValue == 4)
                return enumName(property, stringValue, "Finish No Later Than", Res.TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN);
            else if (intValue == 5)
                return enumName(property, stringValue, "Must Finish On", Res.TASK_CONSTRAINT_TYPE_MUST_FINISH_ON);
            else if (intValue == 6)
                return enumName(property, stringValue, "Must Start On", Res.TASK_CONSTRAINT_TYPE_MUST_START_ON);
            else if (intValue == 7)
                return enumName(property, stringValue, "Start No Earlier Than", Res.TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN);
            else if (intValue == 8)
                return enumName(property, stringValue, "Start No Later Than", Res.TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN);
        } else if (propname.equals("Flag")) {
            // Flag uses FLAG_NO and FLAG_YES in every table that has it.
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.FLAG_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.FLAG_YES);
        } else if (propname.equals("StTaskStatus")) {
            // Status codes 0 to 5. PENDING is also requirement status 1 and IN_PROGRESS is also
            // change-request status 2, so their text must match what those tables expect as well.
            if (intValue == 0)
                return enumName(property, stringValue, PENDING, Res.TASK_STATUS_PENDING);
            else if (intValue == 1)
                return enumName(property, stringValue, "Ready To Start", Res.TASK_STATUS_READY_TO_START);
            else if (intValue == 2)
                return enumName(property, stringValue, IN_PROGRESS, Res.TASK_STATUS_IN_PROGRESS);
            else if (intValue == 3)
                return enumName(property, stringValue, "Finished", Res.TASK_STATUS_FINISHED);
            else if (intValue == 4)
                return enumName(property, stringValue, "Closed", Res.TASK_STATUS_CLOSED);
            else if (intValue == 5)
                return enumName(property, stringValue, "Hold", Res.TASK_STATUS_HOLD);
        } else if (propname.equals("ReadOnly")) {
            // ReadOnly maps to READ_ONLY_NO and READ_ONLY_YES here and in each other table that
            // has it.
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.READ_ONLY_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.READ_ONLY_YES);
        } else if (propname.equals("MyLock")) {
            // Lock state: 0 means not locked by the caller, 1 exclusive, 2 non-exclusive; every
            // MyLock table uses this mapping and the same keys.
            if (intValue == 0)
                return enumName(property, stringValue, NOT_LOCKED_BY_ME, Res.MY_LOCK_NOT_LOCKED_BY_ME);
            else if (intValue == 1)
                return enumName(property, stringValue, EXCLUSIVELY_LOCKED_BY_ME, Res.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
            else if (intValue == 2)
                return enumName(property, stringValue, NON_EXCLUSIVELY_LOCKED_BY_ME, Res.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
        } else if (propname.equals("StTaskMilestone")) {
            // Milestone and needs-attention flags both map 0 and 1 to NO and YES, each with its
            // own task keys.
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.TASK_MILESTONE_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.TASK_MILESTONE_YES);
        } else if (propname.equals("StTaskNeedsAttention")) {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.TASK_NEEDS_ATTENTION_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.TASK_NEEDS_ATTENTION_YES);
        } else if (propname.equals("StTaskOrigin")) {
            // Origin codes 0 and 1 name where the task came from; as in every branch, the string
            // value must match the label exactly.
            if (intValue == 0)
                return enumName(property, stringValue, "CylaVan", Res.TASK_ORIGIN_CYLAVAN);
            else if (intValue == 1)
                return enumName(property, stringValue, "MSProject", Res.TASK_ORIGIN_MSPROJECT);
        } else if (propname.equals("StTaskPriority")) {
            // Ten priority levels, codes 0 to 9, from Do Not Level through Lowest, so a lower code
            // from 1 upward means a higher priority. Codes 4 to 6 reuse HIGH, MEDIUM and LOW,
            // which also label change-request severity.
            if (intValue == 0)
                return enumName(property, stringValue, "Do Not Level", Res.TASK_PRIORITY_DO_NOT_LEVEL);
            else if (intValue == 1)
                return enumName(property, stringValue, "Highest", Res.TASK_PRIORITY_HIGHEST);
            else if (intValue == 2)
                return enumName(property, stringValue, "Very High", Res.TASK_PRIORITY_VERY_HIGH);
            else if (intValue == 3)
                return enumName(property, stringValue, "Higher", Res.TASK_PRIORITY_HIGHER);
            else if (intValue == 4)
                return enumName(property, stringValue, HIGH, Res.TASK_PRIORITY_HIGH);
            else if (intValue == 5)
                return enumName(property, stringValue, MEDIUM, Res.TASK_PRIORITY_MEDIUM);
            else if (intValue == 6)
                return enumName(property, stringValue, LOW, Res.TASK_PRIORITY_LOW);
            else if (intValue == 7)
                return enumName(property, stringValue, "Lower", Res.TASK_PRIORITY_LOWER);
            else if (intValue == 8)
                return enumName(property, stringValue, "Very Low", Res.TASK_PRIORITY_VERY_LOW);
            else if (intValue == 9)
                return enumName(property, stringValue, "Lowest", Res.TASK_PRIORITY_LOWEST);
        } else if (propname.equals("ReadStatus")) {
            // ReadStatus does not follow the No and Yes order: 0 is Read and 1 is Unread.
            if (intValue == 0)
                return enumName(property, stringValue, READ, Res.READ_STATUS_READ);
            else if (intValue == 1)
                return enumName(property, stringValue, UNREAD, Res.READ_STATUS_UNREAD);
        }
        // Reached for an unknown property name, and for a listed property whose code has no
        // branch.
        return new Translations(stringValue);
    }

    /**
     * Core matcher: returns NameUtils.getTranslations(resourceKey) only when s equals nls exactly,
     * and wraps s itself otherwise. The integer code chooses nls, so a code and string that
     * disagree, such as code 0 with the string Yes on a Yes/No property, yield Yes untranslated
     * rather than the No translation.
     */
    private static Translations enumName(Property property, String s, String nls, String resourceKey)
    {
        String logicalValue = s;
        // A null string skips the comparison and is wrapped as it is, so equals is never called on
        // null.
        if (logicalValue != null) {
            // The comparison is case- and space-sensitive; for example Out of date would not match
            // the File status label Out of Date.
            if (logicalValue.equals(nls)) {
                return NameUtils.getTranslations(resourceKey);
            }
        }
        // On a mismatch the caller's text is kept, so the display falls back to the stored string.
        return new Translations(logicalValue);
    }

    /**
     * Audit lookup: only the EventID property is handled, and its codes are sparse. Codes 1 to 9
     * and 16 to 22 are item events, 23 to 30 label events, 31 a promotion change, 49 to 56 repeat
     * the label events with the same keys, and 80 and 81 are promotion changes. Codes 10 to 15, 32
     * to 48 and 57 to 79 fall through to the raw string.
     */
    private static Translations getAuditEnumName(
        Property property,
        int intValue,
        String stringValue)
    {
        // Any other audit property name is returned unchanged.
        if (property.getName().equals("EventID")) {
            // Branch order does not affect the result, because each test compares with a distinct
            // code; code 81 sits between 31 and 49 yet matches only itself.
            if (intValue == 1)
                return enumName(property, stringValue, "Created", Res.AUDIT_EVENT_ID_CREATED);
            else if (intValue == 2)
                return enumName(property, stringValue, MODIFIED, Res.AUDIT_EVENT_ID_MODIFIED);
            else if (intValue == 3)
                return enumName(property, stringValue, BRANCHED, Res.AUDIT_EVENT_ID_BRANCHED);
            else if (intValue == 4)
                return enumName(property, stringValue, "Deleted", Res.AUDIT_EVENT_ID_DELETED);
            else if (intValue == 5)
                return enumName(property, stringValue, "Moved From", Res.AUDIT_EVENT_ID_MOVED_FROM);
            else if (intValue == 6)
                return enumName(property, stringValue, "Moved To", Res.AUDIT_EVENT_ID_MOVED_TO);
            else if (intValue == 7)
                return enumName(property, stringValue, "Shared", Res.AUDIT_EVENT_ID_SHARED);
            else if (intValue == 8)
                return enumName(property, stringValue, "Added", Res.AUDIT_EVENT_ID_ADDED);
            else if (intValue == 9)
                return enumName(property, stringValue, "Checked In", Res.AUDIT_EVENT_ID_CHECKED_IN);
            else if (intValue == 16)
                return enumName(property, stringValue, "Checked Out", Res.AUDIT_EVENT_ID_CHECKED_OUT);
            else if (intValue == 17)
                return enumName(property, stringValue, "Locked", Res.AUDIT_EVENT_ID_LOCKED);
            else if (intValue == 18)
                return enumName(property, stringValue, "Unlocked", Res.AUDIT_EVENT_ID_UNLOCKED);
            else if (intValue == 19)
                return enumName(property, stringValue, "Lock Broken", Res.AUDIT_EVENT_ID_LOCK_BROKEN);
            else if (intValue == 20)
                return enumName(property, stringValue, "Vault Converted", Res.AUDIT_EVENT_ID_VAULT_CONVERTED);
            else if (intValue == 21)
                return enumName(property, stringValue, "Item Overwritten", Res.AUDIT_EVENT_ID_ITEM_OVERWRITTEN);
            else if (intValue == 22)
                return enumName(property, stringValue, "Comment Edited", Res.AUDIT_EVENT_ID_COMMENT_EDITED);
            else if (intValue == 23)
                return enumName(property, stringValue, LABEL_CREATED,Res.AUDIT_EVENTID_LABEL_CREATED); //NON-NLS
            else if (intValue == 24)
                return enumName(property, stringValue, LABEL_MODIFIED,Res.AUDIT_EVENTID_LABEL_MODIFIED); // NON-NLS
            else if (intValue == 25)
                return  enumName(property, stringValue, LABEL_DELETED,Res.AUDIT_EVENTID_LABEL_DELETED); //NON-NLS
            else if (intValue == 26)
                return enumName(property, stringValue, LABEL_FROZEN,Res.AUDIT_EVENTID_LABEL_FROZEN); //NON-NLS
            else if (intValue == 27)
                return enumName(property, stringValue, LABEL_UNFROZEN,Res.AUDIT_EVENTID_LABEL_UNFROZEN); // NON-NLS
            else if (intValue == 28)
                return enumName(property, stringValue, LABEL_ATTACHED,Res.AUDIT_EVENTID_LABEL_ATTACHED); // NON-NLS
            else if (intValue == 29)
                return  enumName(property, stringValue, LABEL_MOVED,Res.AUDIT_EVENTID_LABEL_MOVED); // NON-NLS
            else if (intValue == 30)
                return  enumName(property, stringValue, LABEL_DETACHED,Res.AUDIT_EVENTID_LABEL_DETACHED); // NON-NLS
            else if (intValue == 31)
                return enumName(property, stringValue, PROMOTION_MODEL_MODIFIED,Res.AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED); // NON-NLS
            else if (intValue == 81)
                return enumName(property, stringValue, "Promotion Status Modified",Res.AUDIT_EVENTID_PROMOTION_STATUS_MODIFIED); // NON-NLS
            else if (intValue == 49)
                return enumName(property, stringValue, LABEL_CREATED,Res.AUDIT_EVENTID_LABEL_CREATED); //NON-NLS
            else if (intValue == 50)
                return enumName(property, stringValue, LABEL_MODIFIED,Res.AUDIT_EVENTID_LABEL_MODIFIED); //NON-NLS
            else if (intValue == 51)
                return enumName(property, stringValue, LABEL_DELETED,Res.AUDIT_EVENTID_LABEL_DELETED); //NON-NLS
            else if (intValue == 52)
                return enumName(property, stringValue, LABEL_FROZEN,Res.AUDIT_EVENTID_LABEL_FROZEN); //NON-NLS
            else if (intValue == 53)
                return enumName(property, stringValue, LABEL_UNFROZEN,Res.AUDIT_EVENTID_LABEL_UNFROZEN); //NON-NLS
            else if (intValue == 54)
                return enumName(property, stringValue, LABEL_ATTACHED,Res.AUDIT_EVENTID_LABEL_ATTACHED); //NON-NLS
            else if (intValue == 55)
                return enumName(property, stringValue, LABEL_MOVED,Res.AUDIT_EVENTID_LABEL_MOVED); //NON-NLS
            else if (intValue == 56)
                return enumName(property, stringValue, LABEL_DETACHED,Res.AUDIT_EVENTID_LABEL_DETACHED); //NON-NLS
            else if (intValue == 80)
                return enumName(property, stringValue, PROMOTION_MODEL_MODIFIED,Res.AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED); // NON-NLS
        }
        // Also the result for an EventID code with no branch, for example 12.
        return new Translations(stringValue);
    }

    /**
     * File lookup: covers status, branching, compression, storage, encoding and archive type, plus
     * the Yes/No file properties, each chosen by property name and then by code. ShareState, Flag,
     * ReadOnly and MyLock use the same codes as the other types, with ShareState code 3 taking its
     * own file key.
     */
    private static Translations getFileEnumName(
        Property property,
        int intValue,
        String stringValue)
    {
        String propname = property.getName();
        if (propname.equals("WorkingFileExecutable"))
        {
            // Working-file executability: 0 No, 1 Yes, with keys specific to this property.
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.FILE_WORKINGFILEEXECUTABLE_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.FILE_WORKINGFILEEXECUTABLE_YES);
        }
        else if (propname.equals("Status"))
        {
            // Status codes 0 to 6 are tested out of numeric order. Each test is an exact match, so
            // the order has no effect, and every code in that range has a label.
            if (intValue == 0)
                return enumName(property, stringValue, "Current", Res.FILE_STATUS_CURRENT);
            else if (intValue == 3)
                return enumName(property, stringValue, MODIFIED, Res.FILE_STATUS_MODIFIED);
            else if (intValue == 5)
                return enumName(property, stringValue, "Out of Date", Res.FILE_STATUS_OUT_OF_DATE);
            else if (intValue == 1)
                return enumName(property, stringValue, "Merge", Res.FILE_STATUS_MERGE);
            else if (intValue == 6)
                return enumName(property, stringValue, "Unknown", Res.FILE_STATUS_UNKNOWN);
            else if (intValue == 4)
                return enumName(property, stringValue, "Not in View", Res.FILE_STATUS_NOT_IN_VIEW);
            else if (intValue == 2)
                return enumName(property, stringValue, "Missing", Res.FILE_STATUS_MISSING);
        }
        else if (propname.equals("BranchState"))
        {
            // The same three codes and keys as the change-request BranchState table.
            if (intValue == 0)
                return enumName(property, stringValue, NOT_BRANCHED, Res.BRANCH_STATE_NOT_BRANCHED);
            else if (intValue == 1)
                return enumName(property, stringValue, BRANCHED, Res.BRANCH_STATE_BRANCHED);
            else if (intValue == 2)
                return enumName(property, stringValue, ROOT, Res.BRANCH_STATE_ROOT);
        }
        else if (propname.equals("Compression"))
        {
            // Only levels 0, 1, 6 and 9 have labels; any other level, for example 5, is shown as
            // the raw string.
            if (intValue == 0)
                return enumName(property, stringValue, "None", Res.FILE_COMPRESSION_LEVEL_NONE);
            else if (intValue == 1)
                return enumName(property, stringValue, "Maximize Speed", Res.FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED);
            else if (intValue == 6)
                return enumName(property, stringValue, "Default", Res.FILE_COMPRESSION_LEVEL_DEFAULT);
            else if (intValue == 9)
                return enumName(property, stringValue, "Maximize Compression", Res.FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION);
        }
        else if (propname.equals("StorageType"))
        {
            // Storage type: 0 full versions, 1 delta; other codes keep the raw string.
            if (intValue == 0)
                return enumName(property, stringValue, "Full Versions", Res.FILE_STORAGE_TYPE_FULL_VERSIONS);
            else if (intValue == 1)
                return enumName(property, stringValue, "Delta", Res.FILE_STORAGE_TYPE_DELTA);
        }
        else if (propname.equals("BranchOnChange"))
        {
            // BranchOnChange shares its keys with the change-request table.
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.BRANCH_ON_CHANGE_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.BRANCH_ON_CHANGE_YES);
        }
        else if (propname.equals("ShareState"))
        {
            // Codes 1 to 3 only; 0 stays the raw string here, as in every ShareState table.
            if (intValue == 1)
                return enumName(property, stringValue, NOT_SHARED, Res.SHARE_STATE_NOT_SHARED);
            else if (intValue == 2)
                return enumName(property, stringValue, ROOT_SHARE, Res.SHARE_STATE_ROOT_SHARE);
            else if (intValue == 3)
                return enumName(property, stringValue, DERIVED_SHARE, Res.FILE_SHARESTATE_DERIVEDSHARE);
        }
        else if (propname.equals("Executable"))
        {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.FILE_EXECUTABLE_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.FILE_EXECUTABLE_YES);
        }
        else if (propname.equals("Flag"))
        {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.FLAG_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.FLAG_YES);
        }
        else if (propname.equals("ReadOnly"))
        {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.READ_ONLY_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.READ_ONLY_YES);
        }
        else if (propname.equals("MyLock"))
        {
            if (intValue == 0)
                return enumName(property, stringValue, NOT_LOCKED_BY_ME, Res.MY_LOCK_NOT_LOCKED_BY_ME);
            else if (intValue == 1)
                return enumName(property, stringValue, EXCLUSIVELY_LOCKED_BY_ME, Res.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
            else if (intValue == 2)
                return enumName(property, stringValue, NON_EXCLUSIVELY_LOCKED_BY_ME, Res.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
        }
        else if (propname.equals("SyncOnPathToRoot"))
        {
            // Mapped like the other Yes/No properties, with file-specific keys.
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.FILE_SYNC_ON_ROOT_PATH_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.FILE_SYNC_ON_ROOT_PATH_YES);
        }
        else if (propname.equals("Charset"))
        {
            // Charset codes 0 to 2 map to Binary, ASCII and Unicode; the string value must use the
            // same capitals.
            if (intValue == 0)
                return enumName(property, stringValue, "Binary", Res.FILE_ENCODING_BINARY);
            else if (intValue == 1)
                return enumName(property, stringValue, "ASCII", Res.FILE_ENCODING_ASCII);
            else if (intValue == 2)
                return enumName(property, stringValue, "Unicode", Res.FILE_ENCODING_UNICODE);
        }
        else if (propname.equals("LocalFileExists"))
        {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.FILE_LOCAL_FILE_EXISTS_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.FILE_LOCAL_FILE_EXISTS_YES);
        }
        else if (propname.equals("Type"))
        {
            // Archive type codes 0 to 2, compared exactly as written.
            if (intValue == 0)
                return enumName(property, stringValue, "Native", Res.FILE_ARCHIVE_TYPE_NATIVE);
            else if (intValue == 1)
                return enumName(property, stringValue, "PVCS", Res.FILE_ARCHIVE_TYPE_PVCS);
            else if (intValue == 2)
                return enumName(property, stringValue, "VSS", Res.FILE_ARCHIVE_TYPE_VSS);
        }
        else if (propname.equals("SyncKnown"))
        {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.FILE_SYNC_KNOWN_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.FILE_SYNC_KNOWN_YES);
        }
        // Unmatched file property or code.
        return new Translations(stringValue);
    }

    /**
     * Requirement lookup, reached only through the component GUID test in getLocalizedEnumName,
     * not through a type name. Status has ten codes, 0 to 9, and Type, Priority and ChildType are
     * requirement-specific; the other properties reuse the shared labels and keys.
     */
    private static Translations getRequirementEnumName(
        Property property,
        int intValue,
        String stringValue)
    {
        String propname = property.getName();
        if (propname.equals("Status")) {
            // Status 1 reuses PENDING and status 4 reuses DEFERRED, so both texts must stay equal
            // to what the task and change-request tables expect.
            if (intValue == 0)
                return enumName(property, stringValue, "Submitted", Res.REQUIREMENT_STATUS_SUBMITTED);
            else if (intValue == 1)
                return enumName(property, stringValue, PENDING, Res.REQUIREMENT_STATUS_PENDING);
            else if (intValue == 2)
                return enumName(property, stringValue, "Accepted", Res.REQUIREMENT_STATUS_ACCEPTED);
            else if (intValue == 3)
                return enumName(property, stringValue, "Draft", Res.REQUIREMENT_STATUS_DRAFT);
            else if (intValue == 4)
                return enumName(property, stringValue, DEFERRED, Res.REQUIREMENT_STATUS_DEFERRED);
            else if (intValue == 5)
                return enumName(property, stringValue, "Review", Res.REQUIREMENT_STATUS_REVIEW);
            else if (intValue == 6)
                return enumName(property, stringValue, "Complete", Res.REQUIREMENT_STATUS_COMPLETE);
            else if (intValue == 7)
                return enumName(property, stringValue, "ReadyForCCB", Res.REQUIREMENT_STATUS_READYFORCCB);
            else if (intValue == 8)
                return enumName(property, stringValue, "Rejected", Res.REQUIREMENT_STATUS_REJECTED);
            else if (intValue == 9)
                return enumName(property, stringValue, "Approved", Res.REQUIREMENT_STATUS_APPROVED);
        } else if (propname.equals("Disabled")) {
            // Tests 1 before 0; the order is immaterial because each branch matches one exact
            // code.
            if (intValue == 1)
                return enumName(property, stringValue, YES, Res.REQUIREMENT_DISABLED_YES);
            else if (intValue == 0)
                return enumName(property, stringValue, NO, Res.REQUIREMENT_DISABLED_NO);
        } else if (propname.equals("ShareState")) {
            // ShareState 1 and 2 use the shared keys; code 3 has a requirement-specific key.
            if (intValue == 1)
                return enumName(property, stringValue, NOT_SHARED, Res.SHARE_STATE_NOT_SHARED);
            else if (intValue == 2)
                return enumName(property, stringValue, ROOT_SHARE, Res.SHARE_STATE_ROOT_SHARE);
            else if (intValue == 3)
                return enumName(property, stringValue, DERIVED_SHARE, Res.REQUIREMENT_SHARESTATE_DERIVEDSHARE);
        } else if (propname.equals("Flag")) {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.FLAG_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.FLAG_YES);
        } else if (propname.equals("ReadOnly")) {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.READ_ONLY_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.READ_ONLY_YES);
        } else if (propname.equals("MyLock")) {
            if (intValue == 0)
                return enumName(property, stringValue, NOT_LOCKED_BY_ME, Res.MY_LOCK_NOT_LOCKED_BY_ME);
            else if (intValue == 1)
                return enumName(property, stringValue, EXCLUSIVELY_LOCKED_BY_ME, Res.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
            else if (intValue == 2)
                return enumName(property, stringValue, NON_EXCLUSIVELY_LOCKED_BY_ME, Res.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
        } else if (propname.equals("AmIResponsible")) {
            // AmIResponsible is another Yes/No property with requirement-specific keys.
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.REQUIREMENT_AMIRESPONSIBLE_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.REQUIREMENT_AMIRESPONSIBLE_YES);
        } else if (propname.equals("Type")) {
            // Type codes 0 to 7; each label is matched literally, so a stored value with different
            // spacing is not translated.
            if (intValue == 0)
                return enumName(property, stringValue, "Business Requirement", Res.REQUIREMENT_TYPE_BUSINESS_REQUIREMENT);
            else if (intValue == 1)
                return enumName(property, stringValue, "Business Specification", Res.REQUIREMENT_TYPE_BUSINESS_SPECIFICATION);
            else if (intValue == 2)
                return enumName(property, stringValue, "Hardware Requirement", Res.REQUIREMENT_TYPE_HARDWARE_REQUIREMENT);
            else if (intValue == 3)
                return enumName(property, stringValue, "Hardware Specification", Res.REQUIREMENT_TYPE_HARDWARE_SPECIFICATION);
            else if (intValue == 4)
                return enumName(property, stringValue, "Human Resources", Res.REQUIREMENT_TYPE_HUMAN_RESOURCES);
            else if (intValue == 5)
                return enumName(property, stringValue, "Information Technology", Res.REQUIREMENT_TYPE_INFORMATION_TECHNOLOGY);
            else if (intValue == 6)
                return enumName(property, stringValue, "Software Requirement", Res.REQUIREMENT_TYPE_SOFTWARE_REQUIREMENT);
            else if (intValue == 7)
                return enumName(property, stringValue, "Software Specification", Res.REQUIREMENT_TYPE_SOFTWARE_SPECIFICATION);
        } else if (propname.equals("Priority")) {
            // Requirement priority has four levels, 0 Unassigned through 3 Desirable, unlike the
            // task, change-request and topic priorities.
            if (intValue == 0)
                return enumName(property, stringValue, "Unassigned", Res.REQUIREMENT_PRIORITY_UNASSIGNED);
            else if (intValue == 1)
                return enumName(property, stringValue, "Essential", Res.REQUIREMENT_PRIORITY_ESSENTIAL);
            else if (intValue == 2)
                return enumName(property, stringValue, "Useful", Res.REQUIREMENT_PRIORITY_USEFUL);
            else if (intValue == 3)
                return enumName(property, stringValue, "Desirable", Res.REQUIREMENT_PRIORITY_DESIRABLE);
        } else if (propname.equals("ChildType")) {
            // ChildType: 0 maps to Requirement and 1 to Child Requirement.
            if (intValue == 0)
                return enumName(property, stringValue, "Requirement", Res.REQUIREMENT_CHILD_TYPE_REQUIREMENT);
            else if (intValue == 1)
                return enumName(property, stringValue, "Child Requirement", Res.REQUIREMENT_CHILD_TYPE_CHILD_REQUIREMENT);
        } else if (propname.equals("ReadStatus")) {
            if (intValue == 0)
                return enumName(property, stringValue, READ, Res.READ_STATUS_READ);
            else if (intValue == 1)
                return enumName(property, stringValue, UNREAD, Res.READ_STATUS_UNREAD);
        }
        // Unmatched requirement property or code.
        return new Translations(stringValue);
    }

    /**
     * Change-request lookup. Status has 21 codes, 0 to 20: six resolutions sit at 3 to 8, their
     * verified forms at the resolution code plus 6 and their closed forms at the code plus 12. For
     * example Fixed is 5, Verified Fixed 11 and Closed Fixed 17.
     */
    private static Translations getChangeRequestEnumName(
        Property property,
        int intValue,
        String stringValue)
    {
        String propname = property.getName();
        if (propname.equals("Status")) {
            // Codes 0 to 2 are the open states; IN_PROGRESS at 2 and DEFERRED at 8 are shared
            // constants, so editing them also changes the task and requirement tables.
            if (intValue == 0)
                return enumName(property, stringValue, "New", Res.CR_STATUS_NEW);
            else if (intValue == 1)
                return enumName(property, stringValue, "Open", Res.CR_STATUS_OPEN);
            else if (intValue == 2)
                return enumName(property, stringValue, IN_PROGRESS, Res.CR_STATUS_IN_PROGRESS);
            else if (intValue == 3)
                return enumName(property, stringValue, "Cannot Reproduce", Res.CR_STATUS_CANNOT_REPRODUCE);
            else if (intValue == 4)
                return enumName(property, stringValue, "As Designed", Res.CR_STATUS_AS_DESIGNED);
            else if (intValue == 5)
                return enumName(property, stringValue, "Fixed", Res.CR_STATUS_FIXED);
            else if (intValue == 6)
                return enumName(property, stringValue, "Documented", Res.CR_STATUS_DOCUMENTED);
            else if (intValue == 7)
                return enumName(property, stringValue, "Is Duplicate", Res.CR_STATUS_IS_DUPLICATE);
            else if (intValue == 8)
                return enumName(property, stringValue, DEFERRED, Res.CR_STATUS_DEFERRED);
            else if (intValue == 9)
                return enumName(property, stringValue, "Verified Cannot Reproduce", Res.CR_STATUS_VERIFIED_CANNOT_REPRODUCE);
            else if (intValue == 10)
                return enumName(property, stringValue, "Verified As Designed", Res.CR_STATUS_VERIFIED_AS_DESIGNED);
            else if (intValue == 11)
                return enumName(property, stringValue, "Verified Fixed", Res.CR_STATUS_VERIFIED_FIXED);
            else if (intValue == 12)
                return enumName(property, stringValue, "Verified Documented", Res.CR_STATUS_VERIFIED_DOCUMENTED);
            else if (intValue == 13)
                return enumName(property, stringValue, "Verified Is Duplicate", Res.CR_STATUS_VERIFIED_IS_DUPLICATE);
            else if (intValue == 14)
                return enumName(property, stringValue, "Verified Deferred", Res.CR_STATUS_VERIFIED_DEFERRED);
            else if (intValue == 15)
                return enumName(property, stringValue, "Closed Cannot Reproduce", Res.CR_STATUS_CLOSED_CANNOT_REPRODUCE);
            else if (intValue == 16)
                return enumName(property, stringValue, "Closed As Designed", Res.CR_STATUS_CLOSED_AS_DESIGNED);
            else if (intValue == 17)
                return enumName(property, stringValue, "Closed Fixed", Res.CR_STATUS_CLOSED_FIXED);
            else if (intValue == 18)
                return enumName(property, stringValue, "Closed Documented", Res.CR_STATUS_CLOSED_DOCUMENTED);
            else if (intValue == 19)
                return enumName(property, stringValue, "Closed Is Duplicate", Res.CR_STATUS_CLOSED_IS_DUPLICATE);
            else if (intValue == 20)
                return enumName(property, stringValue, "Closed Deferred", Res.CR_STATUS_CLOSED_DEFERRED);
        } else if (propname.equals("BranchState")) {
            if (intValue == 0)
                return enumName(property, stringValue, NOT_BRANCHED, Res.BRANCH_STATE_NOT_BRANCHED);
            else if (intValue == 1)
                return enumName(property, stringValue, BRANCHED, Res.BRANCH_STATE_BRANCHED);
            else if (intValue == 2)
                return enumName(property, stringValue, ROOT, Res.BRANCH_STATE_ROOT);
        } else if (propname.equals("BranchOnChange")) {
            // BranchOnChange uses the same keys as the File table.
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.BRANCH_ON_CHANGE_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.BRANCH_ON_CHANGE_YES);
        } else if (propname.equals("ShareState")) {
            // ShareState 3 has a change-request-specific key; 0 is not mapped.
            if (intValue == 1)
                return enumName(property, stringValue, NOT_SHARED, Res.SHARE_STATE_NOT_SHARED);
            else if (intValue == 2)
                return enumName(property, stringValue, ROOT_SHARE, Res.SHARE_STATE_ROOT_SHARE);
            else if (intValue == 3)
                return enumName(property, stringValue, DERIVED_SHARE, Res.CHANGEREQUEST_SHARESTATE_DERIVEDSHARE);
        } else if (propname.equals("Flag")) {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.FLAG_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.FLAG_YES);
        } else if (propname.equals("Platform")) {
            // Platform codes 0 to 8 are not in release order: Windows 2000 and Windows XP come
            // after Other, at 7 and 8, so new entries cannot be assumed to follow a sequence.
            if (intValue == 0)
                return enumName(property, stringValue, "All", Res.CR_PLATFORM_ALL);
            else if (intValue == 1)
                return enumName(property, stringValue, "Windows 95", Res.CHANGEREQUEST_PLATFORM_WINDOWS_95);
            else if (intValue == 2)
                return enumName(property, stringValue, "Windows 98", Res.CHANGEREQUEST_PLATFORM_WINDOWS_98);
            else if (intValue == 3)
                return enumName(property, stringValue, "Windows NT", Res.CR_PLATFORM_WINDOWS_NT);
            else if (intValue == 4)
                return enumName(property, stringValue, "MacOS", Res.CR_PLATFORM_MACOS);
            else if (intValue == 5)
                return enumName(property, stringValue, "Unix", Res.CR_PLATFORM_UNIX);
            else if (intValue == 6)
                return enumName(property, stringValue, "Other", Res.CR_PLATFORM_OTHER);
            else if (intValue == 7)
                return enumName(property, stringValue, "Windows 2000", Res.CHANGEREQUEST_PLATFORM_WINDOWS_2000);
            else if (intValue == 8)
                return enumName(property, stringValue, "Windows XP", Res.CHANGEREQUEST_PLATFORM_WINDOWS_XP);
        } else if (propname.equals("Severity")) {
            // Severity runs 0 Low to 2 High, the opposite direction to task priority, where a
            // lower code from 1 upward is a higher level.
            if (intValue == 0)
                return enumName(property, stringValue, LOW, Res.CR_SEVERITY_LOW);
            else if (intValue == 1)
                return enumName(property, stringValue, MEDIUM, Res.CR_SEVERITY_MEDIUM);
            else if (intValue == 2)
                return enumName(property, stringValue, HIGH, Res.CR_SEVERITY_HIGH);
        } else if (propname.equals("ReadOnly")) {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.READ_ONLY_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.READ_ONLY_YES);
        } else if (propname.equals("MyLock")) {
            if (intValue == 0)
                return enumName(property, stringValue, NOT_LOCKED_BY_ME, Res.MY_LOCK_NOT_LOCKED_BY_ME);
            else if (intValue == 1)
                return enumName(property, stringValue, EXCLUSIVELY_LOCKED_BY_ME, Res.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
            else if (intValue == 2)
                return enumName(property, stringValue, NON_EXCLUSIVELY_LOCKED_BY_ME, Res.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
        } else if (propname.equals("Type")) {
            // Type 0 is Defect and 1 is Suggestion; other codes keep the raw string.
            if (intValue == 0)
                return enumName(property, stringValue, "Defect", Res.CR_TYPE_DEFECT);
            else if (intValue == 1)
                return enumName(property, stringValue, "Suggestion", Res.CR_TYPE_SUGGESTION);
        } else if (propname.equals("Priority")) {
            // Change-request Priority is a Yes/No value, 0 No and 1 Yes, with its own keys.
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.CR_PRIORITY_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.CR_PRIORITY_YES);
        } else if (propname.equals("ReadStatus")) {
            if (intValue == 0)
                return enumName(property, stringValue, READ, Res.READ_STATUS_READ);
            else if (intValue == 1)
                return enumName(property, stringValue, UNREAD, Res.READ_STATUS_UNREAD);
        }
        // Unmatched change-request property or code.
        return new Translations(stringValue);
    }

    /**
     * Topic lookup: Status, Type and Priority are topic-specific, AmIRecipient is a Yes/No
     * property, and the rest reuse the shared labels and keys.
     */
    private static Translations getTopicEnumName(
        Property property,
        int intValue,
        String stringValue)
    {
        String propname = property.getName();
        if (propname.equals("Status")) {
            // Status 0 is Active and 1 Inactive.
            if (intValue == 0)
                return enumName(property, stringValue, "Active", Res.TOPIC_STATUS_ACTIVE);
            else if (intValue == 1)
                return enumName(property, stringValue, "Inactive", Res.TOPIC_STATUS_INACTIVE);
        } else if (propname.equals("ShareState")) {
            if (intValue == 1)
                return enumName(property, stringValue, NOT_SHARED, Res.SHARE_STATE_NOT_SHARED);
            else if (intValue == 2)
                return enumName(property, stringValue, ROOT_SHARE, Res.SHARE_STATE_ROOT_SHARE);
            else if (intValue == 3)
                return enumName(property, stringValue, DERIVED_SHARE, Res.TOPIC_SHARESTATE_DERIVEDSHARE);
        } else if (propname.equals("Flag")) {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.FLAG_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.FLAG_YES);
        } else if (propname.equals("ReadOnly")) {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.READ_ONLY_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.READ_ONLY_YES);
        } else if (propname.equals("MyLock")) {
            if (intValue == 0)
                return enumName(property, stringValue, NOT_LOCKED_BY_ME, Res.MY_LOCK_NOT_LOCKED_BY_ME);
            else if (intValue == 1)
                return enumName(property, stringValue, EXCLUSIVELY_LOCKED_BY_ME, Res.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
            else if (intValue == 2)
                return enumName(property, stringValue, NON_EXCLUSIVELY_LOCKED_BY_ME, Res.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
        } else if (propname.equals("AmIRecipient")) {
            if (intValue == 0)
                return enumName(property, stringValue, NO, Res.AM_I_RECIPIENT_NO);
            else if (intValue == 1)
                return enumName(property, stringValue, YES, Res.AM_I_RECIPIENT_YES);
        } else if (propname.equals("Type")) {
            // Type 0 is Topic and 1 Response.
            if (intValue == 0)
                return enumName(property, stringValue, "Topic", Res.TOPIC_TYPE_TOPIC);
            else if (intValue == 1)
                return enumName(property, stringValue, "Response", Res.TOPIC_TYPE_RESPONSE);
        } else if (propname.equals("Priority")) {
            // Three levels: 0 Low, 1 Normal, 2 High. The inline High literal holds the same text
            // as HIGH, so either form matches the same string value.
            if (intValue == 0)
                return enumName(property, stringValue, LOW, Res.TOPIC_PRIORITY_LOW);
            else if (intValue == 1)
                return enumName(property, stringValue, "Normal", Res.TOPIC_PRIORITY_NORMAL);
            else if (intValue == 2)
                return enumName(property, stringValue, "High", Res.TOPIC_PRIORITY_HIGH);
        } else if (propname.equals("ReadStatus")) {
            if (intValue == 0)
                return enumName(property, stringValue, READ, Res.READ_STATUS_READ);
            else if (intValue == 1)
                return enumName(property, stringValue, UNREAD, Res.READ_STATUS_UNREAD);
        }
        // Unmatched topic property or code.
        return new Translations(stringValue);
    }

    /**
     * Folder lookup: only ExcludeFlags is mapped, codes 0 to 2; any other folder property or code
     * returns the raw string.
     */
    private static Translations getFolderEnumName(
        Property property,
        int intValue,
        String stringValue)
    {
        if (property.getName().equals("ExcludeFlags")) {
            if (intValue == 0)
                return enumName(property, stringValue, "No Exclude List", Res.FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST);
            else if (intValue == 1)
                return enumName(property, stringValue, "Local Exclude List", Res.FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST);
            else if (intValue == 2)
                return enumName(property, stringValue, "Inherit and Local Exclude List", Res.FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST);
        }
        return new Translations(stringValue);
    }

    /**
     * Task-dependency lookup: StDependencyType codes 0 to 3 map to the short labels FS, SS, FF and
     * SF, which the string value must match exactly.
     */
    private static Translations getTaskDependencyEnumName(
        Property property,
        int intValue,
        String stringValue)
    {
        if (property.getName().equals("StDependencyType")) {
            if (intValue == 0)
                return enumName(property, stringValue, "FS", Res.TASKDEPENDENCY_TYPE_FS);
            else if (intValue == 1)
                return enumName(property, stringValue, "SS", Res.TASKDEPENDENCY_TYPE_SS);
            else if (intValue == 2)
                return enumName(property, stringValue, "FF", Res.TASKDEPENDENCY_TYPE_FF);
            else if (intValue == 3)
                return enumName(property, stringValue, "SF", Res.TASKDEPENDENCY_TYPE_SF);
        }
        // Unmatched dependency property or code.
        return new Translations(stringValue);
    }

    /**
     * Project lookup: Encryption codes 0 to 4 and ProjectType codes 0 to 2. Every label is
     * compared literally, so the long encryption texts must match the stored string to the
     * character before a translation is returned.
     */
    private static Translations getProjectEnumName(
        Property property,
        int intValue,
        String stringValue)
    {
        String propname = property.getName();
        if (propname.equals("Encryption")) {
            // Code 0 is no encryption and each other code has its own key; for example code 3 with
            // its exact label yields the translations for Res.PROJECT_ENCRYPTION_RC2_CBC.
            if (intValue == 0)
                return enumName(property, stringValue, "None", Res.PROJECT_ENCRYPTION_NONE);
            else if (intValue == 1)
                return enumName(property, stringValue, "RSA R4 Stream Cipher (Fast)", Res.PROJECT_ENCRYPTION_RC4);
            else if (intValue == 2)
                return enumName(property, stringValue, "RSA R2 Block Cipher (Electronic Codebook)", Res.PROJECT_ENCRYPTION_RC2_ECB);
            else if (intValue == 3)
                return enumName(property, stringValue, "RSA R2 Block Cipher (Cipher Block Chaining)", Res.PROJECT_ENCRYPTION_RC2_CBC);
            else if (intValue == 4)
                return enumName(property, stringValue, "RSA R2 Block Cipher (Cipher Feedback)", Res.PROJECT_ENCRYPTION_RC2_CFB);
        } else if (propname.equals("ProjectType")) {
            // Project type labels reuse texts seen elsewhere, CylaVan for task origin and PVCS for
            // file archive type, but each table passes its own resource key.
            if (intValue == 0)
                return enumName(property, stringValue, "CylaVan", Res.PROJECT_TYPE_CYLAVAN);
            else if (intValue == 1)
                return enumName(property, stringValue, "PVCS", Res.PROJECT_TYPE_PVCS);
            else if (intValue == 2)
                return enumName(property, stringValue, "Visual SourceSafe", Res.PROJECT_TYPE_VISUAL_SOURCESAFE);
        }
        // Unmatched project property or code.
        return new Translations(stringValue);
    }

}
