package com.borland.cylavan.impl._private_.names;

import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Translations;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.GUID;

/**
 * Maps server-side type names and property names to localized display names. Every lookup is an
 * exact, case-sensitive string match. Anything not listed falls back to the caller's default name
 * wrapped in a Translations, so a name with different case or spacing silently gets the default.
 */
public class NameUtils extends ResIDs
{
    private static final String EMPTY = "";
    /**
     * Component GUID that marks requirement types. It is parsed once into s_requirementGUID so
     * isRequirement compares GUID objects rather than strings.
     */
    private static final String REQUIREMENT_GUID = "3f650429-d29a-4c7e-b086-4a60d853678d";
    private static final GUID s_requirementGUID = new GUID(REQUIREMENT_GUID);
    /**
     * Property name shared by the Task, File, Requirement, ChangeRequest and Topic maps. All of
     * them send it to the same generic resource key, so the label stays identical across these
     * types.
     */
    private static final String NEW_REVISION_COMMENT = "NewRevisionComment";

    static final String[] ALL_LANGUAGES = new String[] {
        EMPTY,
        "en",
        "es",
        "fr",
        "de",
        "ja",
        "th",
        "zh",
        "ar",
        "sv",
        "pt",
        "sr",
        "sq",
        "mk",
        "pl",
        "sl",
        "da",
        "sk",
        "sh",
        "cs",
        "iw",
        "it",
        "lv",
        "is",
        "lt",
        "ru",
        "fi",
        "ro",
        "ca",
        "uk",
        "et",
        "hu",
        "hr",
        "el",
        "ko",
        "bg",
        "no",
        "tr",
        "be",
        "hi",
        "nl"
    };

    /**
     * Collects the available translations of one resource key, one entry per locale code reported
     * by ResMan.getSupportedLocales. Locales are visited in the order ResMan returns them. An
     * empty locale array yields an empty Translations.
     */
    public static Translations getTranslations(String key)
    {
        Translations trans = new Translations();
        String[] codes = ResMan.getSupportedLocales();
        
        for(int i = 0; i < codes.length; ++i)
        {
            String code = codes[i];
            String val = ResMan.getString(key, code);
            
            // We want to localize names only when there is a real translation available:
            if(val != null)
                trans.setTranslation(code, val);
        }
        // When no supported locale has a string for the key, this returns an empty Translations
        // rather than one built from a default name. A per-type map that matches a property name
        // whose key has no resource strings therefore returns an empty result, and its defaultName
        // is not used. Example: with four supported locales, if only "en" and "de" have a string,
        // the result holds exactly those two entries.
        return trans;
    }
    
    /**
     * A requirement type is recognised by its component GUID, not by its name. In both dispatchers
     * the GUID test comes after some or all of the name tests, so a matching name takes priority.
     * A null type is reported as not a requirement, so getLocalizedTypeName can call this without
     * its own null check.
     */
    private static boolean isRequirement(Type type)
    {
        if(type == null)
            return false;

        // The constant is the receiver of equals. A null component GUID is therefore passed as an
        // argument here rather than dereferenced.
        if(s_requirementGUID.equals(type.getComponentGUID()))
            return true;
        
        return false;
    }

    /**
     * Delegates unchanged to EnumNames.getLocalizedEnumName. property, the index i and defaultName
     * are passed through as given.
     */
    public static Translations getLocalizedEnumName(Property property, int i, String defaultName)
    {
        return EnumNames.getLocalizedEnumName(property, i, defaultName);
    }

    /**
     * Unlike the property helpers, which return a Translations covering every supported locale,
     * this returns a single String. A null type yields the empty string, not defaultName.
     * t.getName() must be non-null because equals is called on it. Built-in names are tried first,
     * then the requirement GUID, and only then defaultName.
     */
    public static String getLocalizedTypeName(Type t, String defaultName)
    {
        if(t == null)
            return EMPTY;
        if(t.getName().equals("File"))
            return Res.getString(Res.TYPE_NAME_FILE);
        if(t.getName().equals("ChangeRequest"))
            return Res.getString(Res.TYPE_NAME_CHANGEREQUEST);
        if(t.getName().equals("Task"))
            return Res.getString(Res.TYPE_NAME_TASK);
        if(t.getName().equals("Topic"))
            return Res.getString(Res.TYPE_NAME_TOPIC);
        if(t.getName().equals("Audit"))
            return Res.getString(Res.TYPE_NAME_AUDIT);
        if(t.getName().equals("Project"))
            return Res.getString(Res.TYPE_NAME_PROJECT);
        if(t.getName().equals("View"))
            return Res.getString(Res.TYPE_NAME_VIEW);
        if(t.getName().equals("Folder"))
            return Res.getString(Res.TYPE_NAME_FOLDER);
        if(t.getName().equals("PromotionState"))
            return Res.getString(Res.TYPE_NAME_PROMOTION_STATE);
        if(t.getName().equals("WorkRecord"))
            return Res.getString(Res.TYPE_NAME_WORKRECORD);
        if(t.getName().equals("User"))
            return Res.getString(Res.TYPE_NAME_USER);
        if(t.getName().equals("ProfileData"))
            return Res.getString(Res.TYPE_NAME_PROFILEDATA);
        if(t.getName().equals("ItemReference"))
             return Res.getString(Res.TYPE_NAME_ITEMREFERENCE);
        if(t.getName().equals("PromotionModel"))
            return Res.getString(Res.TYPE_NAME_PROMOTIONMODEL);
        if(t.getName().equals("Label"))
            return Res.getString(Res.TYPE_NAME_LABEL);
        if(t.getName().equals("TaskDependency"))
            return Res.getString(Res.TYPE_NAME_TASKDEPENDENCY);
        if(t.getName().equals("ProfileType"))
            return Res.getString(Res.TYPE_NAME_PROFILETYPE);
        // Reached only when none of the names above matched. A type that carries the requirement
        // component GUID but is named, say, "Task" is still reported as a task.
        if(isRequirement(t))
            return Res.getString(Res.TYPE_NAME_REQUIREMENT);
        return defaultName;
    }

    /**
     * partial is only the fallback name, passed on as defaultName. A null property gives an empty
     * Translations, so partial is not used at all in that case.
     */
    public static Translations getLocalizedPropertyName(Property property, String partial)
    {
        if(property == null)
            return new Translations();
        return getLocalizedPropertyNameForType(property.getType(), property.getName(), partial);
    }

    /**
     * Picks a per-type map from the type name, then lets that map translate propName. type and
     * type.getName() must be non-null because equals is called on the name. propName must also be
     * non-null once a map is chosen, because every map calls equals on it. A type matching no
     * branch gets Translations(defaultName) without any resource lookup.
     */
    public static Translations getLocalizedPropertyNameForType(Type type, String propName, String defaultName)
    {
        if(type.getName().equals("File"))
            return getLocalizedFilePropertyName(type, propName, defaultName);
        if(type.getName().equals("ChangeRequest"))
            return getLocalizedChangeRequestPropertyName(type, propName, defaultName);
        if(type.getName().equals("Task"))
            return getLocalizedTaskPropertyName(type, propName, defaultName);
        if(type.getName().equals("Topic"))
            return getLocalizedTopicPropertyName(type, propName, defaultName);
        if(type.getName().equals("Audit"))
            return getLocalizedAuditPropertyName(type, propName, defaultName);
        if(type.getName().equals("Project"))
            return getLocalizedProjectPropertyName(type, propName, defaultName);
        if(type.getName().equals("Folder"))
            return getLocalizedFolderPropertyName(type, propName, defaultName);
        // The requirement test sits in the middle of the name checks. A type named File,
        // ChangeRequest, Task, Topic, Audit, Project or Folder takes that branch even if its
        // component GUID is the requirement GUID. A requirement type named WorkRecord, User or any
        // later name is sent to the requirement map instead.
        if(isRequirement(type))
            return getLocalizedRequirementPropertyName(type, propName, defaultName);
        if(type.getName().equals("WorkRecord"))
            return getWorkRecord(type, propName, defaultName);
        if(type.getName().equals("User"))
            return getUser(type, propName, defaultName);
        if(type.getName().equals("ProfileData"))
            return getProfileData(type, propName, defaultName);
        if(type.getName().equals("PromotionModel"))
            return getPromotionModel(type, propName, defaultName);
        if(type.getName().equals("PromotionState"))
            return getPromotionState(type, propName, defaultName);
        if(type.getName().equals("Label"))
            return getLabel(type, propName, defaultName);
        if(type.getName().equals("View"))
            return getView(type, propName, defaultName);
        if(type.getName().equals("TaskDependency"))
            return getTaskDependency(type, propName, defaultName);
        if(type.getName().equals("ProfileType"))
            return getProfileType(type, propName, defaultName);
        if(type.getName().equals("ItemReference"))
            return getItemReference(type, propName, defaultName);
        // An unknown type is not an error. The default name is wrapped so callers always get a
        // Translations back, never null.
        return new Translations(defaultName);
    }

    /**
     * Translates Task property names. Each name maps to exactly one resource key. The GENERIC_
     * keys are shared with the other maps, so a property such as "CreatedTime" carries the same
     * label in every type. Task-specific properties mostly carry the "StTask" prefix.
     */
    private static Translations getLocalizedTaskPropertyName(Type type, String s, String defaultName)
    {
        if(s.equals("StTaskWBSCode"))
            return getTranslations(Res.TASK_MS_WBS_CODE);
        if(s.equals("StTaskAttentionNotes"))
            return getTranslations(Res.TASK_ATTENTION_NOTES);
        if(s.equals("StTaskEstimatedStart"))
            return getTranslations(Res.TASK_ESTIMATED_START);
        if(s.equals("MyLock"))
            return getTranslations(Res.GENERIC_MY_LOCK);
        // Property names may contain spaces. "Folder Path" must match exactly, space included, or
        // it falls through to defaultName.
        if(s.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(s.equals("StTaskEstimatedHoursVariance"))
            return getTranslations(Res.TASK_ESTIMATED_HOURS_VARIANCE);
        if (s.equals("StTaskDuration"))
            return getTranslations(Res.TASK_TASK_DURATION);
        if(s.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(s.equals("StTaskResourceIDs"))
            return getTranslations(Res.TASK_RESOURCE_IDS);
        if(s.equals("Flag"))
            return getTranslations(Res.GENERIC_FLAG);
        if(s.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("StTaskResponsibility"))
            return getTranslations(Res.TASK_RESPONSIBILITY);
        if(s.equals("StTaskConstraintDate"))
            return getTranslations(Res.TASK_CONSTRAINT_DATE);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("ShareState"))
            return getTranslations(Res.GENERIC_SHARE_STATE);
        if(s.equals("ExclusiveLocker"))
            return getTranslations(Res.GENERIC_LOCKED_BY);
        if(s.equals("StTaskPriority"))
            return getTranslations(Res.TASK_PRIORITY);
        if(s.equals("StTaskResourceCount"))
            return getTranslations(Res.TASK_RESOURCE_COUNT);
        if(s.equals("StTaskEstimatedFinish"))
            return getTranslations(Res.TASK_ESTIMATED_FINISH);
        if(s.equals("StTaskActualStart"))
            return getTranslations(Res.TASK_ACTUAL_START);
        if(s.equals("StTaskActualFinish"))
            return getTranslations(Res.TASK_ACTUAL_FINISH);
        if(s.equals("StTaskEstimatedHours"))
            return getTranslations(Res.TASK_ESTIMATED_HOURS);
        if(s.equals("StTaskIsMyTask"))
            return getTranslations(Res.TASK_IS_MY_TASK);
        if(s.equals("AttachmentIDs"))
            return getTranslations(Res.TASK_ATTACHMENT_IDS);
        if(s.equals("StTaskEstimatedStartVariance"))
            return getTranslations(Res.TASK_ESTIMATED_START_VARIANCE);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("DotNotation"))
            return getTranslations(Res.GENERIC_DOT_NOTATION);
        if(s.equals("StTaskParentID"))
            return getTranslations(Res.TASK_PARENT_TASK_ID);
        if(s.equals("StTaskUniqueID"))
            return getTranslations(Res.TASK_MS_TASK_UNIQUE_ID);
        if(s.equals("StTaskStatus"))
            return getTranslations(Res.TASK_STATUS);
        if(s.equals("StTaskNotes"))
            return getTranslations(Res.TASK_NOTES);
        if(s.equals("ReadStatus"))
            return getTranslations(Res.TASK_READ_STATUS);
        if(s.equals("ChildrenCount"))
            return getTranslations(Res.TASK_CHILDREN_COUNT);
        if(s.equals("StTaskConstraintType"))
            return getTranslations(Res.TASK_CONSTRAINT_TYPE);
        if(s.equals("StWorkDependencyLastUpdate"))
            return getTranslations(Res.TASK_LAST_WORK_DEPENDENCY_UPDATE);
        if(s.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(s.equals(NEW_REVISION_COMMENT))
            return getTranslations(Res.GENERIC_NEW_REVISION_COMMENT);
        if(s.equals("NonExclusiveLockers"))
            return getTranslations(Res.GENERIC_NON_EXCLUSIVE_LOCKERS);
        if(s.equals("StTaskResourceNames"))
            return getTranslations(Res.TASK_RESOURCE_NAMES);
        if(s.equals("ReadStatusUserList"))
            return getTranslations(Res.TASK_READ_STATUS_USER_LIST);
        if(s.equals("StTaskType"))
            return getTranslations(Res.TASK_TASK_TYPE);
        if(s.equals("StTaskEstimatedFinishVariance"))
            return getTranslations(Res.TASK_ESTIMATED_FINISH_VARIANCE);
        if(s.equals("StTaskActualHours"))
            return getTranslations(Res.TASK_ACTUAL_HOURS);
        if(s.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(s.equals("StTaskPercentComplete"))
            return getTranslations(Res.TASK_PERCENT_COMPLETE);
        if(s.equals("StTaskName"))
            return getTranslations(Res.TASK_TASK_NAME);
        if(s.equals("AttachmentCount"))
            return getTranslations(Res.TASK_ATTACHMENT_COUNT);
        if(s.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        // As with "Folder Path", the space is part of the property name "Is Replicated".
        if(s.equals("Is Replicated"))
            return getTranslations(Res.TASK_IS_REPLICATED);
        if(s.equals("FlagUserList"))
            return getTranslations(Res.GENERIC_FLAG_USER_LIST);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("StTaskOrigin"))
            return getTranslations(Res.TASK_TASK_ORIGIN);
        if(s.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(s.equals("StTaskMSProjectFileName"))
            return getTranslations(Res.TASK_MS_PROJECT_FILE_NAME);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("StTaskMilestone"))
            return getTranslations(Res.TASK_MILESTONE);
        if(s.equals("WorkRecCount"))
            return getTranslations(Res.TASK_WORK_RECORD_COUNT);
        if(s.equals("ConfigurationTime"))
            return getTranslations(Res.GENERIC_CONFIGURATION_TIME);
        if(s.equals("StTaskMSProjectLastUpdate"))
            return getTranslations(Res.TASK_LAST_MS_PROJECT_UPDATE);
        if(s.equals("StTaskGUID"))
            return getTranslations(Res.TASK_MS_TASK_GUID);
        if(s.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(s.equals("StTaskNumber"))
            return getTranslations(Res.TASK_TASK_NUMBER);
        if(s.equals("StTaskNeedsAttention"))
            return getTranslations(Res.TASK_NEEDS_ATTENTION);
        if(s.equals("AttachmentNames"))
            return getTranslations(Res.TASK_ATTACHMENT_NAMES);
        if(s.equals("Comment"))
            return getTranslations(Res.GENERIC_COMMENT);
        if(s.equals("ReadOnly"))
            return getTranslations(Res.GENERIC_READ_ONLY);
        return new Translations(defaultName);
    }

    /**
     * Translates Audit property names. This is the only map that reads the type parameter. It asks
     * the server for its feature set before testing any name, so type.getServer() and
     * getSupportedFeatures() must return non-null objects even when s matches nothing. The feature
     * flag changes only the labels for the unnumbered "Item" and "Class Name". Numbered variants
     * such as "Item 2" and "Class Name 3" always use their own keys.
     */
    private static Translations getLocalizedAuditPropertyName(Type type, String s, String defaultName)
    {
        boolean newProperties = type.getServer().getSupportedFeatures().hasNewAuditProperties();

        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        // "Info" always gets the item-1 info key, whichever set of audit properties the server
        // has. Only "Item" and "Class Name" consult the flag.
        if(s.equals("Info"))
            return getTranslations(Res.AUDIT_ITEM_1_INFO);
        // With the new audit properties, the unnumbered "Item" gets the item-1 label, in line with
        // "Item 2" and "Item 3" below. Otherwise it gets the plain item label.
        if(s.equals("Item"))
            return newProperties ? getTranslations(Res.AUDIT_ITEM_1) : getTranslations(Res.AUDIT_ITEM);
        if(s.equals("RevisionTime"))
            return getTranslations(Res.AUDIT_TARGET_1_REVISION_TIME);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("ObjectID3"))
            return getTranslations(Res.AUDIT_TARGET_3_OBJECT_ID);
        if(s.equals("ObjectID2"))
            return getTranslations(Res.AUDIT_TARGET_2_OBJECT_ID);
        if(s.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(s.equals("ProjectID"))
            return getTranslations(Res.AUDIT_PROJECT);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("Class Name 3"))
            return getTranslations(Res.AUDIT_CLASS_NAME_3);
        if(s.equals("Item 3"))
            return getTranslations(Res.AUDIT_ITEM_3);
        // Same switch as "Item". Only the unnumbered class name depends on the server feature,
        // while "Class Name 2" and "Class Name 3" never change.
        if(s.equals("Class Name"))
            return newProperties ? getTranslations(Res.AUDIT_CLASS_NAME_1) : getTranslations(Res.AUDIT_CLASS_NAME);
        if(s.equals("ViewID"))
            return getTranslations(Res.AUDIT_VIEW);
        if(s.equals("Class Name 2"))
            return getTranslations(Res.AUDIT_CLASS_NAME_2);
        if(s.equals("Item 2"))
            return getTranslations(Res.AUDIT_ITEM_2);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("Info3"))
            return getTranslations(Res.AUDIT_ITEM_3_INFO);
        if(s.equals("RevisionTime3"))
            return getTranslations(Res.AUDIT_TARGET_3_REVISION_TIME);
        if(s.equals("Info2"))
            return getTranslations(Res.AUDIT_ITEM_2_INFO);
        if(s.equals("RevisionTime2"))
            return getTranslations(Res.AUDIT_TARGET_2_REVISION_TIME);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(s.equals("ObjectID"))
            return getTranslations(Res.AUDIT_TARGET_1_OBJECT_ID);
        if(s.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(s.equals("UserID"))
            return getTranslations(Res.AUDIT_USER);
        if(s.equals("Folder"))
            return getTranslations(Res.AUDIT_FOLDER);
        if(s.equals("EventID"))
            return getTranslations(Res.AUDIT_EVENT);
        if(s.equals("ClassID3"))
            return getTranslations(Res.AUDIT_TARGET_3_CLASS_ID);
        if(s.equals("ClassID2"))
            return getTranslations(Res.AUDIT_TARGET_2_CLASS_ID);
        if(s.equals("ClassID"))
            return getTranslations(Res.AUDIT_TARGET_1_CLASS_ID);
        if(s.equals("FolderVMID"))
            return getTranslations(Res.AUDIT_FOLDER_VMID);
        return new Translations(defaultName);
    }

    /**
     * Translates File property names. Property names and resource key names often differ, so
     * search by the quoted property name, not by the key. For example, "Charset" gets
     * FILE_FILE_TYPE, "Type" gets FILE_ARCHIVE_TYPE, and "ViewVersion" gets FILE_REVISION.
     */
    private static Translations getLocalizedFilePropertyName(Type type, String s, String defaultName)
    {
        if(s.equals("MyLock"))
            return getTranslations(Res.GENERIC_MY_LOCK);
        if(s.equals("LocalSize"))
            return getTranslations(Res.FILE_WORKING_FILE_SIZE);
        if(s.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(s.equals("PVCSRev"))
            return getTranslations(Res.FILE_PVCS_REVISION);
        if(s.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(s.equals("RootObjectID"))
            return getTranslations(Res.FILE_ROOT_OBJECT_ID);
        if(s.equals("DotNotationID"))
            return getTranslations(Res.FILE_DOT_NOTATION_ID);
        if(s.equals("ProjectID"))
            return getTranslations(Res.FILE_PROJECT_ID);
        if(s.equals("BranchOnChange"))
            return getTranslations(Res.FILE_BRANCH_ON_CHANGE);
        if(s.equals("Flag"))
            return getTranslations(Res.GENERIC_FLAG);
        if(s.equals("ArchivePath"))
            return getTranslations(Res.FILE_ARCHIVE_PATH);
        if(s.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("SyncSize"))
            return getTranslations(Res.FILE_SYNC_LOCAL_SIZE);
        if(s.equals("SyncMD5"))
            return getTranslations(Res.FILE_SYNC_MD5);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("MD5"))
            return getTranslations(Res.FILE_MD5_CHECKSUM);
        if(s.equals("ShareState"))
            return getTranslations(Res.GENERIC_SHARE_STATE);
        if(s.equals("ParentObjectID"))
            return getTranslations(Res.FILE_PARENT_ID);
        if(s.equals("ExclusiveLocker"))
            return getTranslations(Res.GENERIC_LOCKED_BY);
        if(s.equals("ViewID"))
            return getTranslations(Res.FILE_VIEW);
        if(s.equals("FileSize"))
            return getTranslations(Res.FILE_SIZE);
        if(s.equals("Charset"))
            return getTranslations(Res.FILE_FILE_TYPE);
        if(s.equals("LocalTimeStamp"))
            return getTranslations(Res.FILE_WORKING_FILE_TIME_STAMP);
        if(s.equals("ContentVersion"))
            return getTranslations(Res.FILE_CONTENT_REVISION);
        if(s.equals("Status"))
            return getTranslations(Res.FILE_STATUS);
        if(s.equals("SyncTime"))
            return getTranslations(Res.FILE_SYNC_LOCAL_TIME_STAMP);
        if(s.equals("Compression"))
            return getTranslations(Res.FILE_COMPRESSION_LEVEL);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("SyncContentVersion"))
            return getTranslations(Res.FILE_SYNC_CONTENT_VERSION);
        if(s.equals("SyncOnPathToRoot"))
            return getTranslations(Res.FILE_SYNC_ON_PATH_TO_ROOT);
        if(s.equals("DotNotation"))
            return getTranslations(Res.GENERIC_DOT_NOTATION);
        if(s.equals("Modified"))
            return getTranslations(Res.FILE_FILE_TIME_STAMP_AT_CHECK_IN);
        if(s.equals("ViewVersion"))
            return getTranslations(Res.FILE_REVISION);
        if(s.equals("LocalFileExists"))
            return getTranslations(Res.FILE_WORKING_FILE_EXISTS);
        if(s.equals("PathRevision"))
            return getTranslations(Res.FILE_PARENT_REVISION);
        if(s.equals("Description"))
            return getTranslations(Res.FILE_DESCRIPTION);
        if(s.equals("SyncObjectVersion"))
            return getTranslations(Res.FILE_SYNC_BRANCH_VERSION);
        if(s.equals("SyncKnown"))
            return getTranslations(Res.FILE_SYNC_KNOWN);
        if(s.equals("VaultVersion"))
            return getTranslations(Res.FILE_VAULT_BRANCH_VERSION);
        if(s.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(s.equals(NEW_REVISION_COMMENT))
            return getTranslations(Res.GENERIC_NEW_REVISION_COMMENT);
        if(s.equals("NonExclusiveLockers"))
            return getTranslations(Res.GENERIC_NON_EXCLUSIVE_LOCKERS);
        if(s.equals("ParentRevision"))
            return getTranslations(Res.FILE_PARENT_BRANCH_REVISION);
        if(s.equals("EOL"))
            return getTranslations(Res.FILE_EOL_CHARACTER);
        if(s.equals("Path"))
            return getTranslations(Res.FILE_PATH);
        if(s.equals("BranchState"))
            return getTranslations(Res.FILE_BRANCH_STATE);
        if(s.equals("Type"))
            return getTranslations(Res.FILE_ARCHIVE_TYPE);
        if(s.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(s.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        if(s.equals("FlagUserList"))
            return getTranslations(Res.GENERIC_FLAG_USER_LIST);
        if(s.equals("StorageType"))
            return getTranslations(Res.FILE_STORAGE_TYPE);
        if(s.equals("Folder"))
            return getTranslations(Res.FILE_FOLDER);
        if(s.equals("Name"))
            return getTranslations(Res.FILE_NAME);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("Extension"))
            return getTranslations(Res.FILE_EXTENSION);
        if(s.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("ConfigurationTime"))
            return getTranslations(Res.GENERIC_CONFIGURATION_TIME);
        if(s.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(s.equals("Executable"))
            return getTranslations(Res.FILE_EXECUTABLE);
        // "SyncPathVersion" gets the revision-on-disk label. "PathRevision" above gets the parent
        // revision label, and "ParentRevision" gets the parent branch revision label; these are
        // three separate properties.
        if(s.equals("SyncPathVersion"))
            return getTranslations(Res.FILE_REVISION_ON_DISK);
        if(s.equals("Comment"))
            return getTranslations(Res.GENERIC_COMMENT);
        if(s.equals("ReadOnly"))
            return getTranslations(Res.GENERIC_READ_ONLY);
        if(s.equals("WorkingFileExecutable"))
            return getTranslations(Res.FILE_LOCAL_EXECUTABLE);
        if(s.equals("LocalName"))
            return getTranslations(Res.FILE_LOCAL_NAME);
        if(s.equals("LocalPath"))
            return getTranslations(Res.FILE_LOCAL_PATH);
        return new Translations(defaultName);
    }

    /**
     * Translates requirement property names. It is reached through the component GUID test, not by
     * type name, so it applies to any type carrying that GUID that no earlier name branch claimed.
     */
    private static Translations getLocalizedRequirementPropertyName(Type type, String s, String defaultName)
    {
        if(s.equals("RevisedDescription"))
            return getTranslations(Res.REQUIREMENT_REVISED_DESCRIPTION);
        if(s.equals("ChildType"))
            return getTranslations(Res.REQUIREMENT_CHILD_TYPE);
        if(s.equals("ResponsibleCount"))
            return getTranslations(Res.REQUIREMENT_RESPONSIBLECOUNT);
        if(s.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(s.equals("FlagUserList"))
            return getTranslations(Res.GENERIC_FLAG_USER_LIST);
        if(s.equals("Status"))
            return getTranslations(Res.REQUIREMENT_STATUS);
        if(s.equals("Disabled"))
            return getTranslations(Res.REQUIREMENT_DISABLED);
        if(s.equals("ReadStatusUserList"))
            return getTranslations(Res.REQUIREMENT_READ_STATUS_USER_LIST);
        if(s.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(s.equals("Name"))
            return getTranslations(Res.REQUIREMENT_NAME);
        if(s.equals("ResponsibleNames"))
            return getTranslations(Res.REQUIREMENT_RESPONSIBLE_NAMES);
        if(s.equals("ReviewedByIDs"))
            return getTranslations(Res.REQUIREMENT_REVIEWED_BY);
        if(s.equals("AttachmentIDs"))
            return getTranslations(Res.REQUIREMENT_ATTACHMENT_IDS);
        if(s.equals("ResponsibleIDs"))
            return getTranslations(Res.REQUIREMENT_RESPONSIBLEIDS);
        if(s.equals("HighEffort"))
            return getTranslations(Res.REQUIREMENT_HIGH_EFFORT);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("Description"))
            return getTranslations(Res.REQUIREMENT_DESCRIPTION);
        if(s.equals("RequirementNumber"))
            return getTranslations(Res.REQUIREMENT_NUMBER);
        if(s.equals("ShareState"))
            return getTranslations(Res.GENERIC_SHARE_STATE);
        if(s.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        if(s.equals("ExpectedEffort"))
            return getTranslations(Res.REQUIREMENT_EXPECTED_EFFORT);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("Owner"))
            return getTranslations(Res.REQUIREMENT_OWNER);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("ChildrenCount"))
            return getTranslations(Res.REQUIREMENT_CHILDREN_COUNT);
        if(s.equals("NonExclusiveLockers"))
            return getTranslations(Res.GENERIC_NON_EXCLUSIVE_LOCKERS);
        if(s.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(s.equals("ExclusiveLocker"))
            return getTranslations(Res.GENERIC_LOCKED_BY);
        if(s.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("Flag"))
            return getTranslations(Res.GENERIC_FLAG);
        if(s.equals("ReadOnly"))
            return getTranslations(Res.GENERIC_READ_ONLY);
        if(s.equals("MyLock"))
            return getTranslations(Res.GENERIC_MY_LOCK);
        if(s.equals("ConfigurationTime"))
            return getTranslations(Res.GENERIC_CONFIGURATION_TIME);
        if(s.equals("Comment"))
            return getTranslations(Res.GENERIC_COMMENT);
        // "Comments" is a separate property from "Comment" above. The plural gets the
        // requirement-specific key, and the singular gets the generic comment key.
        if(s.equals("Comments"))
            return getTranslations(Res.REQUIREMENT_COMMENTS);
        if(s.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(s.equals("Notes"))
            return getTranslations(Res.REQUIREMENT_NOTES);
        if(s.equals("LowEffort"))
            return getTranslations(Res.REQUIREMENT_LOW_EFFORT);
        if(s.equals("ExternalReference"))
            return getTranslations(Res.REQUIREMENT_EXTERNAL_REFERENCE);
        if(s.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(s.equals("AmIResponsible"))
            return getTranslations(Res.REQUIREMENT_AM_I_RESPONSIBLE);
        if(s.equals("ParentRequirementID"))
            return getTranslations(Res.REQUIREMENT_PARENT_REQUIREMENT_ID);
        if(s.equals(NEW_REVISION_COMMENT))
            return getTranslations(Res.GENERIC_NEW_REVISION_COMMENT);
        if(s.equals("AmbiguitiesFound"))
            return getTranslations(Res.REQUIREMENT_AMBIGUITIES_FOUND);
        if(s.equals("AttachmentCount"))
            return getTranslations(Res.REQUIREMENT_ATTACHMENT_COUNT);
        if(s.equals("Type"))
            return getTranslations(Res.REQUIREMENT_TYPE);
        if(s.equals("Priority"))
            return getTranslations(Res.REQUIREMENT_PRIORITY);
        if(s.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("AttachmentNames"))
            return getTranslations(Res.REQUIREMENT_ATTACHMENT_NAMES);
        if(s.equals("DotNotation"))
            return getTranslations(Res.GENERIC_DOT_NOTATION);
        if(s.equals("ReadStatus"))
            return getTranslations(Res.REQUIREMENT_READ_STATUS);
        return new Translations(defaultName);
    }

    /**
     * Translates ChangeRequest property names. Matching is exact, so a differently cased name such
     * as "fix" falls through to defaultName instead of matching "Fix".
     */
    private static Translations getLocalizedChangeRequestPropertyName(Type type, String s, String defaultName)
    {
        if(s.equals("Category"))
            return getTranslations(Res.CHANGEREQUEST_CATEGORY);
        if(s.equals("MyLock"))
            return getTranslations(Res.GENERIC_MY_LOCK);
        if(s.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(s.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(s.equals("Synopsis"))
            return getTranslations(Res.CHANGEREQUEST_SYNOPSIS);
        if(s.equals("RootObjectID"))
            return getTranslations(Res.CHANGEREQUEST_ROOT_OBJECT_ID);
        if(s.equals("Fix"))
            return getTranslations(Res.CHANGEREQUEST_FIX);
        if(s.equals("DotNotationID"))
            return getTranslations(Res.CHANGEREQUEST_DOT_NOTATION_ID);
        if(s.equals("BranchOnChange"))
            return getTranslations(Res.CHANGEREQUEST_BRANCH_ON_CHANGE);
        if(s.equals("Flag"))
            return getTranslations(Res.GENERIC_FLAG);
        if(s.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(s.equals("LastBuildTested"))
            return getTranslations(Res.CHANGEREQUEST_LAST_BUILD_TESTED);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("ResolvedOn"))
            return getTranslations(Res.CHANGEREQUEST_RESOLVED_ON);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("ShareState"))
            return getTranslations(Res.GENERIC_SHARE_STATE);
        if(s.equals("ParentObjectID"))
            return getTranslations(Res.CHANGEREQUEST_PARENT_ID);
        if(s.equals("ExclusiveLocker"))
            return getTranslations(Res.GENERIC_LOCKED_BY);
        if(s.equals("ViewID"))
            return getTranslations(Res.CHANGEREQUEST_VIEW);
        if(s.equals("Severity"))
            return getTranslations(Res.CHANGEREQUEST_SEVERITY);
        if(s.equals("EnteredOn"))
            return getTranslations(Res.CHANGEREQUEST_ENTERED_ON);
        if(s.equals("AttachmentIDs"))
            return getTranslations(Res.CHANGEREQUEST_ATTACHMENT_IDS);
        if(s.equals("Status"))
            return getTranslations(Res.CHANGEREQUEST_STATUS);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("EnteredBy"))
            return getTranslations(Res.CHANGEREQUEST_ENTERED_BY);
        if(s.equals("DotNotation"))
            return getTranslations(Res.GENERIC_DOT_NOTATION);
        if(s.equals("PathRevision"))
            return getTranslations(Res.CHANGEREQUEST_PARENT_REVISION);
        if(s.equals("Platform"))
            return getTranslations(Res.CHANGEREQUEST_PLATFORM);
        if(s.equals("Description"))
            return getTranslations(Res.CHANGEREQUEST_DESCRIPTION);
        if(s.equals("VerifiedOn"))
            return getTranslations(Res.CHANGEREQUEST_VERIFIED_ON);
        if(s.equals("Component"))
            return getTranslations(Res.CHANGEREQUEST_COMPONENT);
        if(s.equals("ReadStatus"))
            return getTranslations(Res.CHANGEREQUEST_READ_STATUS);
        if(s.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(s.equals(NEW_REVISION_COMMENT))
            return getTranslations(Res.GENERIC_NEW_REVISION_COMMENT);
        if(s.equals("NonExclusiveLockers"))
            return getTranslations(Res.GENERIC_NON_EXCLUSIVE_LOCKERS);
        if(s.equals("ReadStatusUserList"))
            return getTranslations(Res.CHANGEREQUEST_READ_STATUS_USER_LIST);
        if(s.equals("ParentRevision"))
            return getTranslations(Res.CHANGEREQUEST_PARENT_BRANCH_REVISION);
        if(s.equals("WorkAround"))
            return getTranslations(Res.CHANGEREQUEST_WORK_AROUND);
        if(s.equals("AddressedInView"))
            return getTranslations(Res.CHANGEREQUEST_ADDRESSED_IN_VIEW);
        if(s.equals("Priority"))
            return getTranslations(Res.CHANGEREQUEST_PRIORITY);
        if(s.equals("ExternalReference"))
            return getTranslations(Res.CHANGEREQUEST_EXTERNAL_REFERENCE);
        if(s.equals("BranchState"))
            return getTranslations(Res.CHANGEREQUEST_BRANCH_STATE);
        if(s.equals("Type"))
            return getTranslations(Res.CHANGEREQUEST_TYPE);
        if(s.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(s.equals("AttachmentCount"))
            return getTranslations(Res.CHANGEREQUEST_ATTACHMENT_COUNT);
        if(s.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        if(s.equals("Responsibility"))
            return getTranslations(Res.CHANGEREQUEST_RESPONSIBILITY);
        if(s.equals("ClosedOn"))
            return getTranslations(Res.CHANGEREQUEST_CLOSED_ON);
        if(s.equals("FlagUserList"))
            return getTranslations(Res.GENERIC_FLAG_USER_LIST);
        if(s.equals("Folder"))
            return getTranslations(Res.CHANGEREQUEST_FOLDER);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("TestCommand"))
            return getTranslations(Res.CHANGEREQUEST_TEST_COMMAND);
        if(s.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("AddressedIn"))
            return getTranslations(Res.CHANGEREQUEST_ADDRESSED_IN);
        if(s.equals("ConfigurationTime"))
            return getTranslations(Res.GENERIC_CONFIGURATION_TIME);
        if(s.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(s.equals("ChangeNumber"))
            return getTranslations(Res.CHANGEREQUEST_CR_NUMBER);
        if(s.equals("AddressedBy"))
            return getTranslations(Res.CHANGEREQUEST_ADDRESSED_BY);
        if(s.equals("AttachmentNames"))
            return getTranslations(Res.CHANGEREQUEST_ATTACHMENT_NAMES);
        if(s.equals("Comment"))
            return getTranslations(Res.GENERIC_COMMENT);
        if(s.equals("ReadOnly"))
            return getTranslations(Res.GENERIC_READ_ONLY);
        return new Translations(defaultName);
    }

    /**
     * Translates Project property names. Of the generic keys, only the creation, deletion and ID
     * properties appear here. A property such as "ModifiedTime" on a project therefore gets
     * defaultName.
     */
    private static Translations getLocalizedProjectPropertyName(Type type, String s, String defaultName)
    {
        if(s.equals("Compaction"))
            return getTranslations(Res.PROJECT_COMPACT_DATA);
        if(s.equals("ProcessRequired"))
            return getTranslations(Res.PROJECT_PROCESS_REQUIRED);
        if(s.equals("ProcessShowCRInProgress"))
            return getTranslations(Res.PROJECT_PROCESS_CR_INPROGRESS);
        if(s.equals("Encryption"))
            return getTranslations(Res.PROJECT_ENCRYPTION_METHOD);
        if(s.equals("ConfigSource2"))
            return getTranslations(Res.PROJECT_CONFIG_SOURCE_2);
        if(s.equals("ConfigSource1"))
            return getTranslations(Res.PROJECT_CONFIG_SOURCE_1);
        if(s.equals("MarkUnlockedFilesReadOnly"))
            return getTranslations(Res.PROJECT_MARK_UNLOCKED_FILES_READONLY);
        if(s.equals("DefaultViewID"))
            return getTranslations(Res.PROJECT_DEFAULT_VIEW_ID);
        if(s.equals("Name"))
            return getTranslations(Res.PROJECT_NAME);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("Description"))
            return getTranslations(Res.PROJECT_DESCRIPTION);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("ForceCheckinReason"))
            return getTranslations(Res.PROJECT_FORCE_CHECKIN_REASON);
        if(s.equals("ProcessSelectCR"))
            return getTranslations(Res.PROJECT_PROCESS_SELECTCR);
        if(s.equals("RequireLockForCheckin"))
            return getTranslations(Res.PROJECT_REQUIRE_CHECKIN_LOCK);
        if(s.equals("UseKeywords"))
            return getTranslations(Res.PROJECT_USE_KEYWORDS);
        if(s.equals("ProcessSelectTask"))
            return getTranslations(Res.PROJECT_PROCESS_SELECT_TASK);
        if(s.equals("KWFileExt"))
            return getTranslations(Res.PROJECT_KEYWORDS_FILE_EXTENSIONS);
        if(s.equals("ProjectType"))
            return getTranslations(Res.PROJECT_PROJECT_TYPE);
        if(s.equals("ProcessShowTaskInProgress"))
            return getTranslations(Res.PROJECT_PROCESS_TASK_INPROGRESS);
        if(s.equals("ProcessShowCROpen"))
            return getTranslations(Res.PROJECT_PROCESS_CR_OPEN);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("Mail"))
            return getTranslations(Res.PROJECT_ENABLE_MAIL);
        if(s.equals("ProcessShowTaskReady"))
            return getTranslations(Res.PROJECT_PROCESS_TASK_READY);
        return new Translations(defaultName);
    }

    /**
     * Translates Topic property names. "Description" is labelled as the topic content rather than
     * with a description key.
     */
    private static Translations getLocalizedTopicPropertyName(Type type, String s, String defaultName)
    {
        if(s.equals("FlagUserList"))
            return getTranslations(Res.GENERIC_FLAG_USER_LIST);
        if(s.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(s.equals("Status"))
            return getTranslations(Res.TOPIC_STATUS);
        if(s.equals("ReadStatusUserList"))
            return getTranslations(Res.TOPIC_READ_STATUS_USER_LIST);
        if(s.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(s.equals("AttachmentIDs"))
            return getTranslations(Res.TOPIC_ATTACHMENT_IDS);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("Description"))
            return getTranslations(Res.TOPIC_CONTENT);
        if(s.equals("ShareState"))
            return getTranslations(Res.GENERIC_SHARE_STATE);
        if(s.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("ChildrenCount"))
            return getTranslations(Res.TOPIC_CHILDREN_COUNT);
        if(s.equals("Title"))
            return getTranslations(Res.TOPIC_TITLE);
        if(s.equals("NonExclusiveLockers"))
            return getTranslations(Res.GENERIC_NON_EXCLUSIVE_LOCKERS);
        if(s.equals("TopicNumber"))
            return getTranslations(Res.TOPIC_TOPIC_NUMBER);
        if(s.equals("RecipientIDs"))
            return getTranslations(Res.TOPIC_RECIPIENT_IDS);
        if(s.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(s.equals("RecipientCount"))
            return getTranslations(Res.TOPIC_RECIPIENT_COUNT);
        if(s.equals("ExclusiveLocker"))
            return getTranslations(Res.GENERIC_LOCKED_BY);
        if(s.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("Flag"))
            return getTranslations(Res.GENERIC_FLAG);
        if(s.equals("RecipientNames"))
            return getTranslations(Res.TOPIC_RECIPIENT_NAMES);
        if(s.equals("ReadOnly"))
            return getTranslations(Res.GENERIC_READ_ONLY);
        if(s.equals("MyLock"))
            return getTranslations(Res.GENERIC_MY_LOCK);
        if(s.equals("ConfigurationTime"))
            return getTranslations(Res.GENERIC_CONFIGURATION_TIME);
        if(s.equals("Comment"))
            return getTranslations(Res.GENERIC_COMMENT);
        if(s.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(s.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(s.equals("AmIRecipient"))
            return getTranslations(Res.TOPIC_AM_I_RECIPIENT);
        if(s.equals(NEW_REVISION_COMMENT))
            return getTranslations(Res.GENERIC_NEW_REVISION_COMMENT);
        if(s.equals("AttachmentCount"))
            return getTranslations(Res.TOPIC_ATTACHMENT_COUNT);
        if(s.equals("Type"))
            return getTranslations(Res.TOPIC_TYPE);
        if(s.equals("Priority"))
            return getTranslations(Res.TOPIC_PRIORITY);
        if(s.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("AttachmentNames"))
            return getTranslations(Res.TOPIC_ATTACHMENT_NAMES);
        if(s.equals("DotNotation"))
            return getTranslations(Res.GENERIC_DOT_NOTATION);
        if(s.equals("ReadStatus"))
            return getTranslations(Res.TOPIC_READ_STATUS);
        if(s.equals("ParentTopicID"))
            return getTranslations(Res.TOPIC_PARENT_TOPIC_ID);
        return new Translations(defaultName);
    }

    /**
     * Translates Folder property names. This map has no "Folder Path" entry, so that name on a
     * folder falls through to defaultName.
     */
    private static Translations getLocalizedFolderPropertyName(Type type, String s, String defaultName)
    {
       if(s.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(s.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(s.equals("DotNotation"))
            return getTranslations(Res.GENERIC_DOT_NOTATION);
        if(s.equals("Comment"))
            return getTranslations(Res.GENERIC_COMMENT);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(s.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        if(s.equals("ParentRevision"))
            return getTranslations(Res.FOLDER_PARENT_BRANCH_REVISION);
        if(s.equals("DotNotationID"))
            return getTranslations(Res.FOLDER_DOT_NOTATION_ID);
        if(s.equals("Name"))
            return getTranslations(Res.FOLDER_NAME);
        if(s.equals("ExcludeFlags"))
            return getTranslations(Res.FOLDER_EXCLUDE_FLAGS);
        if(s.equals("RootObjectID"))
            return getTranslations(Res.FOLDER_ROOT_OBJECT_ID);
        if(s.equals("PathRevision"))
            return getTranslations(Res.FOLDER_PARENT_REVISION);
        if(s.equals("ViewID"))
            return getTranslations(Res.FOLDER_VIEW);
        if(s.equals("WorkingFolder"))
            return getTranslations(Res.FOLDER_WORKING_FOLDER);
        if(s.equals("CreateProjectID"))
            return getTranslations(Res.FOLDER_CREATING_PROJECT);
        if(s.equals("ExcludeSpec"))
            return getTranslations(Res.FOLDER_EXCLUDE_SPEC);
        if(s.equals("ParentObjectID"))
            return getTranslations(Res.FOLDER_PARENT_ID);
        if(s.equals("Description"))
            return getTranslations(Res.FOLDER_DESCRIPTION);
        return new Translations(defaultName);
    }

    /**
     * Translates WorkRecord property names. Apart from the generic revision and audit-trail
     * properties, every work-record property carries the "StWork" prefix.
     */
    private static Translations getWorkRecord(Type type, String s, String defaultName)
    {
       if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(s.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(s.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(s.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        if(s.equals("StWorkHours"))
            return getTranslations(Res.WORKRECORD_HOURS);
        if(s.equals("StWorkDate"))
            return getTranslations(Res.WORKRECORD_WORK_DATE);
        if(s.equals("StWorkTaskID"))
            return getTranslations(Res.WORKRECORD_TASK_ID);
        if(s.equals("StWorkComment"))
            return getTranslations(Res.WORKRECORD_COMMENT);
        if(s.equals("StWorkUserID"))
            return getTranslations(Res.WORKRECORD_USER_ID);
        if(s.equals("StWorkRemainingHours"))
            return getTranslations(Res.WORKRECORD_REMAINING_HOURS);
        return new Translations(defaultName);
    }

    /**
     * Translates User property names. "Address" and "Email_Address" both get the e-mail address
     * label, so either property shows the same caption.
     */
    private static Translations getUser(Type type, String s, String defaultName)
    {
       if(s.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("Pager"))
            return getTranslations(Res.USER_PAGER);
        if(s.equals("Fax"))
            return getTranslations(Res.USER_FAX);
        if(s.equals("Full_Name"))
            return getTranslations(Res.USER_FULL_NAME);
        if(s.equals("Phone"))
            return getTranslations(Res.USER_PHONE);
        if(s.equals("Address"))
            return getTranslations(Res.USER_E_MAIL_ADDRESS);
        if(s.equals("VoiceMail"))
            return getTranslations(Res.USER_VOICEMAIL);
        if(s.equals("Email_Address"))
            return getTranslations(Res.USER_E_MAIL_ADDRESS);
        return new Translations(defaultName);
    }

    /**
     * Translates ProfileData property names. Only creation, modification, deletion and ID
     * properties use generic keys. Every other listed name has a profile-data key.
     */
    private static Translations getProfileData(Type type, String s, String defaultName)
    {
       if(s.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("ViewID"))
            return getTranslations(Res.PROFILEDATA_VIEW_ID);
        if(s.equals("ProjectID"))
            return getTranslations(Res.PROFILEDATA_PROJECT_ID);
        if(s.equals("UserID"))
            return getTranslations(Res.PROFILEDATA_USER_ID);
        if(s.equals("GroupID"))
            return getTranslations(Res.PROFILEDATA_GROUP_ID);
        if(s.equals("ProfileClass"))
            return getTranslations(Res.PROFILEDATA_PROFILE_CLASS);
        if(s.equals("Priority"))
            return getTranslations(Res.PROFILEDATA_PRIORITY);
        if(s.equals("ProfileTypeID"))
            return getTranslations(Res.PROFILEDATA_PROFILE_TYPE_ID);
        if(s.equals("FolderItemID"))
            return getTranslations(Res.PROFILEDATA_FOLDER_ITEM_ID);

        return new Translations(defaultName);
    }

    /**
     * Translates PromotionModel property names. There are no modification-time entries, so
     * "ModifiedTime" gets defaultName.
     */
    private static Translations getPromotionModel(Type type, String s, String defaultName)
    {
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("Description"))
            return getTranslations(Res.PROMOTIONMODEL_DESCRIPTION);
        if(s.equals("StateCount"))
            return getTranslations(Res.PROMOTIONMODEL_STATE_COUNT);
        if(s.equals("Name"))
            return getTranslations(Res.PROMOTIONMODEL_NAME);
        if(s.equals("StateIDs"))
            return getTranslations(Res.PROMOTIONMODEL_STATE_IDS);
        return new Translations(defaultName);
    }

    /**
     * Translates Label property names. "Flags" here uses the label-specific key, which is distinct
     * from the keys the View and ItemReference maps use for their own "Flags" properties.
     */
    private static Translations getLabel(Type type, String s, String defaultName)
    {
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("Description"))
            return getTranslations(Res.LABEL_DESCRIPTION);
        if(s.equals("ProjectID"))
            return getTranslations(Res.LABEL_PROJECT);
        if(s.equals("Name"))
            return getTranslations(Res.LABEL_NAME);
        if(s.equals("ViewID"))
            return getTranslations(Res.LABEL_VIEW);
        if(s.equals("LabelTime"))
            return getTranslations(Res.LABEL_LABEL_TIME);
        if(s.equals("MemberID"))
            return getTranslations(Res.LABEL_MEMBER_ID);
        if(s.equals("Flags"))
            return getTranslations(Res.LABEL_FLAGS);
        return new Translations(defaultName);
    }

    /**
     * Translates View property names. Like the label map, it uses view-specific keys for "Name",
     * "Description" and "Flags".
     */
    private static Translations getView(Type type, String s, String defaultName)
    {
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("Description"))
            return getTranslations(Res.VIEW_DESCRIPTION);
        if(s.equals("ProjectID"))
            return getTranslations(Res.VIEW_PROJECT_ID);
        if(s.equals("RootMemberID"))
            return getTranslations(Res.VIEW_ROOT_MEMBER_ID);
        if(s.equals("BaseConfigType"))
            return getTranslations(Res.VIEW_BASE_CONFIG_TYPE);
        if(s.equals("DeleteComplete"))
            return getTranslations(Res.VIEW_DELETECOMPLETE);
        if(s.equals("Name"))
            return getTranslations(Res.VIEW_NAME);
        if(s.equals("ParentViewID"))
            return getTranslations(Res.VIEW_PARENT_VIEW_ID);
        if(s.equals("ShareFlags"))
            return getTranslations(Res.VIEW_SHARE_FLAGS);
        if(s.equals("PromotionID"))
            return getTranslations(Res.VIEW_PROMOTIONID);
        if(s.equals("WorkingFolder"))
            return getTranslations(Res.VIEW_WORKING_FOLDER);
        if(s.equals("BaseConfigData"))
            return getTranslations(Res.VIEW_BASE_CONFIG_DATA);
        if(s.equals("Flags"))
            return getTranslations(Res.VIEW_FLAGS);
        return new Translations(defaultName);
    }

    /**
     * Translates TaskDependency property names. The dependency-specific properties carry the
     * "StDependency" prefix.
     */
    private static Translations getTaskDependency(Type type, String s, String defaultName)
    {
        if(s.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        if(s.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(s.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(s.equals("Description"))
            return getTranslations(Res.PROMOTIONMODEL_DESCRIPTION);
        if(s.equals("StateCount"))
            return getTranslations(Res.PROMOTIONMODEL_STATE_COUNT);
        if(s.equals("Name"))
            return getTranslations(Res.PROMOTIONMODEL_NAME);
        if(s.equals("StateIDs"))
            return getTranslations(Res.PROMOTIONMODEL_STATE_IDS);
        if(s.equals("StDependencyLagTime"))
            return getTranslations(Res.TASKDEPENDENCY_LAG_TIME);
        if(s.equals("StDependencyType"))
            return getTranslations(Res.TASKDEPENDENCY_PREDECESSOR_TYPE);
        if(s.equals("StDependencyTaskID"))
            return getTranslations(Res.TASKDEPENDENCY_TASK_ID);
        if(s.equals("StDependencyPredecessorID"))
            return getTranslations(Res.TASKDEPENDENCY_PREDECESSOR_ID);
        return new Translations(defaultName);
    }

    /**
     * Translates PromotionState property names. There are no modification-time entries, so
     * "ModifiedTime" gets defaultName.
     */
    private static Translations getPromotionState(Type type, String s, String defaultName)
    {
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("Name"))
            return getTranslations(Res.PROMOTIONSTATE_NAME);
        if(s.equals("LabelID"))
            return getTranslations(Res.PROMOTIONSTATE_LABEL_ID);
        if(s.equals("Description"))
            return getTranslations(Res.PROMOTIONSTATE_DESCRIPTION);
        return new Translations(defaultName);
    }

    /**
     * Translates ProfileType property names. Only four names are listed, so even creation and
     * deletion properties get defaultName for this type.
     */
    private static Translations getProfileType(Type type, String s, String defaultName)
    {
        if(s.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(s.equals("Name"))
            return getTranslations(Res.PROFILETYPE_NAME);
        if(s.equals("Description"))
            return getTranslations(Res.PROFILETYPE_DESCRIPTION);
        if(s.equals("Security"))
            return getTranslations(Res.PROFILETYPE_SECURITY);
        return new Translations(defaultName);
    }

    /**
     * Translates ItemReference property names. Several names contain spaces and differ from
     * similar properties of other types. "View ID" is matched here, but "ViewID" on an item
     * reference falls through to defaultName.
     */
    private static Translations getItemReference(Type type, String s, String defaultName)
    {
        if(s.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(s.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(s.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(s.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(s.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(s.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(s.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(s.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(s.equals("Item ID"))
            return getTranslations(Res.ITEMREFERENCE_ITEM_ID);
        if(s.equals("Folder Item ID"))
            return getTranslations(Res.ITEMREFERENCE_FOLDER_ITEM_ID);
        if(s.equals("View Path"))
            return getTranslations(Res.ITEMREFERENCE_VIEW_PATH);
        if(s.equals("Flags"))
            return getTranslations(Res.ITEMREFERENCE_FLAGS);
        if(s.equals("Derived Count"))
            return getTranslations(Res.ITEMREFERENCE_DERIVED_COUNT);
        if(s.equals("Item Revision"))
            return getTranslations(Res.ITEMREFERENCE_ITEM_REVISION);
        if(s.equals("Project Name"))
            return getTranslations(Res.ITEMREFERENCE_PROJECT_NAME);
        if(s.equals("Project ID"))
            return getTranslations(Res.ITEMREFERENCE_PROJECT_ID);
        if(s.equals("View ID"))
            return getTranslations(Res.ITEMREFERENCE_VIEW_ID);
        if(s.equals("Item Object ID"))
            return getTranslations(Res.ITEMREFERENCE_ITEM_OBJECT_ID);
        return new Translations(defaultName);
    }
}
