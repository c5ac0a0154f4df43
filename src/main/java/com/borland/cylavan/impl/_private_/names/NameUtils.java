/*
 * Turns internal type, property and enum names into display names. getLocalizedPropertyName and
 * getLocalizedPropertyNameForType pick one per-type map from the type name, or from the
 * requirement component GUID. That map turns the property name into a Res resource key, and
 * getTranslations collects that key's string from ResMan for each supported locale.
 * getLocalizedTypeName instead returns one String through Res.getString, and enum names go
 * straight to EnumNames. The class holds only static constants and keeps no mutable state, so
 * calls need no particular order and share nothing between them.
 */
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
    /**
     * Returned by getLocalizedTypeName when the type is null, and used as the first entry of
     * ALL_LANGUAGES, so both places share the same constant.
     */
    private static final String EMPTY = "";
    /**
     * Component GUID that marks requirement types. It is parsed once into s_requirementGUID so
     * isRequirement compares GUID objects rather than strings.
     */
    private static final String REQUIREMENT_GUID = "3f650429-d29a-4c7e-b086-4a60d853678d";
    /**
     * Built once, when the class is initialised, and shared by every call to isRequirement. No
     * lookup creates a GUID of its own.
     */
    private static final GUID s_requirementGUID = new GUID(REQUIREMENT_GUID);
    /**
     * Property name shared by the Task, File, Requirement, ChangeRequest and Topic maps. All of
     * them send it to the same generic resource key, so the label stays identical across these
     * types.
     */
    private static final String NEW_REVISION_COMMENT = "NewRevisionComment";

    /**
     * A package-private table of 41 locale codes, with EMPTY in the first slot. getTranslations
     * does not read it: the locales it visits come from ResMan.getSupportedLocales, so editing
     * this array does not change which translations a property lookup returns.
     */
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
        // Created before the loop and returned as is, so a key with no strings in any locale still
        // gives a non-null, empty Translations.
        Translations trans = new Translations();
        // The array must not be null, because the loop reads codes.length straight away. A
        // zero-length array skips the loop entirely.
        String[] codes = ResMan.getSupportedLocales();
        
        // One getString call is made per supported locale and per lookup. Nothing is memoised, so
        // asking for the same property twice queries ResMan twice.
        for(int i = 0; i < codes.length; ++i)
        {
            // The code is used both as the ResMan lookup locale and as the key stored in trans, so
            // each entry is labelled with the code it was found under.
            String code = codes[i];
            // A null result means this locale has no string for the key, and that locale is then
            // left out rather than filled in with some other language.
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
        // Keeps a null type off the getComponentGUID call below. In
        // getLocalizedPropertyNameForType a null type has already failed on getName before this
        // point is reached.
        if(type == null)
            return false;

        // The constant is the receiver of equals. A null component GUID is therefore passed as an
        // argument here rather than dereferenced.
        if(s_requirementGUID.equals(type.getComponentGUID()))
            return true;
        
        // Reached for any type whose component GUID differs from the requirement GUID, including a
        // type whose component GUID is null.
        return false;
    }

    /**
     * Delegates unchanged to EnumNames.getLocalizedEnumName. property, the index i and defaultName
     * are passed through as given.
     */
    public static Translations getLocalizedEnumName(Property property, int i, String defaultName)
    {
        // Unlike the property helpers, this one does no dispatching in this class, so any null
        // handling or fallback to defaultName happens inside EnumNames.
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
        // Checked before any getName call, so a null type never throws here. A type whose
        // getName() returns null still throws on the first equals below.
        if(t == null)
            return EMPTY;
        // getName() is called again for each test, so a name that matches none of the 17 listed
        // names is fetched 17 times before the GUID check. Only the first exact match counts.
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
        // Here "View" is tested right after "Project". In the property dispatcher it comes near
        // the end. Because the tested names are all different strings, the order changes only the
        // number of comparisons, not the result.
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
        // Each branch hands a single key to Res.getString and returns the result directly. No
        // per-locale collection takes place, unlike in getTranslations.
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
        // Returned unchanged, so a null defaultName gives a null result here, whereas the property
        // dispatcher wraps its default in a Translations.
        return defaultName;
    }

    /**
     * partial is only the fallback name, passed on as defaultName. A null property gives an empty
     * Translations, so partial is not used at all in that case.
     */
    public static Translations getLocalizedPropertyName(Property property, String partial)
    {
        // An empty Translations, not Translations(partial), so a caller that needs a visible label
        // for a null property must supply its own.
        if(property == null)
            return new Translations();
        // property.getType() must not be null here, because the dispatcher calls getName() on it
        // without a check. For example, a property with name "Flag" on a Task type goes to the
        // Task map and gets GENERIC_FLAG.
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
        // Each test compares the type name exactly. "file" or "Files" matches no branch and,
        // unless the type carries the requirement GUID, ends at Translations(defaultName).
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
        // Folder is the last name tested before the requirement GUID. Adding a new name above the
        // GUID check lets it win over a requirement type that has that name.
        if(type.getName().equals("Folder"))
            return getLocalizedFolderPropertyName(type, propName, defaultName);
        // The requirement test sits in the middle of the name checks. A type named File,
        // ChangeRequest, Task, Topic, Audit, Project or Folder takes that branch even if its
        // component GUID is the requirement GUID. A requirement type named WorkRecord, User or any
        // later name is sent to the requirement map instead.
        if(isRequirement(type))
            return getLocalizedRequirementPropertyName(type, propName, defaultName);
        // This and all later name tests run only for types without the requirement GUID. A
        // requirement type has already returned from the branch above.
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
        // The View map is reached only by the name "View". A View type with the requirement GUID
        // goes to the requirement map instead.
        if(type.getName().equals("View"))
            return getView(type, propName, defaultName);
        if(type.getName().equals("TaskDependency"))
            return getTaskDependency(type, propName, defaultName);
        if(type.getName().equals("ProfileType"))
            return getProfileType(type, propName, defaultName);
        // This is the last named branch. Any type name not listed, such as a custom type without
        // the requirement GUID, goes to the fallback after it.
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
    private static Translations getLocalizedTaskPropertyName(Type type, String propName, String defaultName)
    {
        // Every map follows the same pattern: compare propName with each listed name in turn and
        // return at the first match. If a name were listed twice, only its first test could ever
        // be reached.
        if(propName.equals("StTaskWBSCode"))
            return getTranslations(Res.TASK_MS_WBS_CODE);
        if(propName.equals("StTaskAttentionNotes"))
            return getTranslations(Res.TASK_ATTENTION_NOTES);
        if(propName.equals("StTaskEstimatedStart"))
            return getTranslations(Res.TASK_ESTIMATED_START);
        // "MyLock" and the other GENERIC_ keys in this map appear in several maps, so changing
        // what one of those keys reads changes the label for every type that lists the property.
        if(propName.equals("MyLock"))
            return getTranslations(Res.GENERIC_MY_LOCK);
        // Property names may contain spaces. "Folder Path" must match exactly, space included, or
        // it falls through to defaultName.
        if(propName.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(propName.equals("StTaskEstimatedHoursVariance"))
            return getTranslations(Res.TASK_ESTIMATED_HOURS_VARIANCE);
        if (propName.equals("StTaskDuration"))
            return getTranslations(Res.TASK_TASK_DURATION);
        // "RevisionNumber" gets GENERIC_VERSION, not a key named after revisions, so a search for
        // a revision key will not find this property.
        if(propName.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(propName.equals("StTaskResourceIDs"))
            return getTranslations(Res.TASK_RESOURCE_IDS);
        if(propName.equals("Flag"))
            return getTranslations(Res.GENERIC_FLAG);
        if(propName.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        // The *UserID audit properties get "by" keys. For example, "CreatedUserID" gets
        // GENERIC_CREATED_BY, and "ModifiedUserID" further down gets GENERIC_MODIFIED_BY.
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("StTaskResponsibility"))
            return getTranslations(Res.TASK_RESPONSIBILITY);
        if(propName.equals("StTaskConstraintDate"))
            return getTranslations(Res.TASK_CONSTRAINT_DATE);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("ShareState"))
            return getTranslations(Res.GENERIC_SHARE_STATE);
        // "ExclusiveLocker" gets GENERIC_LOCKED_BY. "NonExclusiveLockers", below, has its own
        // generic key, so the two lock properties never share a label.
        if(propName.equals("ExclusiveLocker"))
            return getTranslations(Res.GENERIC_LOCKED_BY);
        if(propName.equals("StTaskPriority"))
            return getTranslations(Res.TASK_PRIORITY);
        if(propName.equals("StTaskResourceCount"))
            return getTranslations(Res.TASK_RESOURCE_COUNT);
        if(propName.equals("StTaskEstimatedFinish"))
            return getTranslations(Res.TASK_ESTIMATED_FINISH);
        if(propName.equals("StTaskActualStart"))
            return getTranslations(Res.TASK_ACTUAL_START);
        if(propName.equals("StTaskActualFinish"))
            return getTranslations(Res.TASK_ACTUAL_FINISH);
        if(propName.equals("StTaskEstimatedHours"))
            return getTranslations(Res.TASK_ESTIMATED_HOURS);
        if(propName.equals("StTaskIsMyTask"))
            return getTranslations(Res.TASK_IS_MY_TASK);
        if(propName.equals("AttachmentIDs"))
            return getTranslations(Res.TASK_ATTACHMENT_IDS);
        if(propName.equals("StTaskEstimatedStartVariance"))
            return getTranslations(Res.TASK_ESTIMATED_START_VARIANCE);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("DotNotation"))
            return getTranslations(Res.GENERIC_DOT_NOTATION);
        // The parent task gets its own key here. "ChildrenCount" further down also uses a Task
        // key, TASK_CHILDREN_COUNT, rather than a generic one.
        if(propName.equals("StTaskParentID"))
            return getTranslations(Res.TASK_PARENT_TASK_ID);
        if(propName.equals("StTaskUniqueID"))
            return getTranslations(Res.TASK_MS_TASK_UNIQUE_ID);
        if(propName.equals("StTaskStatus"))
            return getTranslations(Res.TASK_STATUS);
        if(propName.equals("StTaskNotes"))
            return getTranslations(Res.TASK_NOTES);
        // "ReadStatus" and "ReadStatusUserList" are two exact names with two different keys. The
        // user-list variant is not matched by this test, because equals has no prefix matching.
        if(propName.equals("ReadStatus"))
            return getTranslations(Res.TASK_READ_STATUS);
        if(propName.equals("ChildrenCount"))
            return getTranslations(Res.TASK_CHILDREN_COUNT);
        if(propName.equals("StTaskConstraintType"))
            return getTranslations(Res.TASK_CONSTRAINT_TYPE);
        if(propName.equals("StWorkDependencyLastUpdate"))
            return getTranslations(Res.TASK_LAST_WORK_DEPENDENCY_UPDATE);
        if(propName.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        // Compared through the shared constant rather than a literal. Renaming the property in the
        // constant therefore changes it in all five maps at once.
        if(propName.equals(NEW_REVISION_COMMENT))
            return getTranslations(Res.GENERIC_NEW_REVISION_COMMENT);
        if(propName.equals("NonExclusiveLockers"))
            return getTranslations(Res.GENERIC_NON_EXCLUSIVE_LOCKERS);
        if(propName.equals("StTaskResourceNames"))
            return getTranslations(Res.TASK_RESOURCE_NAMES);
        if(propName.equals("ReadStatusUserList"))
            return getTranslations(Res.TASK_READ_STATUS_USER_LIST);
        if(propName.equals("StTaskType"))
            return getTranslations(Res.TASK_TASK_TYPE);
        if(propName.equals("StTaskEstimatedFinishVariance"))
            return getTranslations(Res.TASK_ESTIMATED_FINISH_VARIANCE);
        if(propName.equals("StTaskActualHours"))
            return getTranslations(Res.TASK_ACTUAL_HOURS);
        if(propName.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(propName.equals("StTaskPercentComplete"))
            return getTranslations(Res.TASK_PERCENT_COMPLETE);
        if(propName.equals("StTaskName"))
            return getTranslations(Res.TASK_TASK_NAME);
        if(propName.equals("AttachmentCount"))
            return getTranslations(Res.TASK_ATTACHMENT_COUNT);
        if(propName.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        // As with "Folder Path", the space is part of the property name "Is Replicated".
        if(propName.equals("Is Replicated"))
            return getTranslations(Res.TASK_IS_REPLICATED);
        if(propName.equals("FlagUserList"))
            return getTranslations(Res.GENERIC_FLAG_USER_LIST);
        // "ID" gets GENERIC_OBJECT_ID, the key used for "ID" in all 17 per-type maps.
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("StTaskOrigin"))
            return getTranslations(Res.TASK_TASK_ORIGIN);
        if(propName.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(propName.equals("StTaskMSProjectFileName"))
            return getTranslations(Res.TASK_MS_PROJECT_FILE_NAME);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("StTaskMilestone"))
            return getTranslations(Res.TASK_MILESTONE);
        if(propName.equals("WorkRecCount"))
            return getTranslations(Res.TASK_WORK_RECORD_COUNT);
        // "ConfigurationTime" and "EndModifiedTime" use generic keys here and in the other
        // revisioned maps. Several maps that are not revisioned, such as User and Label, do not
        // list them and return defaultName for them.
        if(propName.equals("ConfigurationTime"))
            return getTranslations(Res.GENERIC_CONFIGURATION_TIME);
        if(propName.equals("StTaskMSProjectLastUpdate"))
            return getTranslations(Res.TASK_LAST_MS_PROJECT_UPDATE);
        if(propName.equals("StTaskGUID"))
            return getTranslations(Res.TASK_MS_TASK_GUID);
        if(propName.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(propName.equals("StTaskNumber"))
            return getTranslations(Res.TASK_TASK_NUMBER);
        if(propName.equals("StTaskNeedsAttention"))
            return getTranslations(Res.TASK_NEEDS_ATTENTION);
        if(propName.equals("AttachmentNames"))
            return getTranslations(Res.TASK_ATTACHMENT_NAMES);
        // "Comment", "ShortComment" and "CommentID" are three distinct properties with three
        // generic keys. Only an exact name picks each one.
        if(propName.equals("Comment"))
            return getTranslations(Res.GENERIC_COMMENT);
        if(propName.equals("ReadOnly"))
            return getTranslations(Res.GENERIC_READ_ONLY);
        // Reached by any Task property not listed above, including custom properties, which then
        // show the caller's default name in every locale.
        return new Translations(defaultName);
    }

    /**
     * Translates Audit property names. This is the only map that reads the type parameter. It asks
     * the server for its feature set before testing any name, so type.getServer() and
     * getSupportedFeatures() must return non-null objects even when propName matches nothing. The feature
     * flag changes only the labels for the unnumbered "Item" and "Class Name". Numbered variants
     * such as "Item 2" and "Class Name 3" always use their own keys.
     */
    private static Translations getLocalizedAuditPropertyName(Type type, String propName, String defaultName)
    {
        // Computed into a local on every call and never stored, so no audit label depends on an
        // earlier lookup. The flag is read only in the "Item" and "Class Name" branches.
        boolean newProperties = type.getServer().getSupportedFeatures().hasNewAuditProperties();

        // The remaining audit names mostly come in numbered sets. The unnumbered name is target 1,
        // for example "ObjectID" gets AUDIT_TARGET_1_OBJECT_ID and "ObjectID2" gets
        // AUDIT_TARGET_2_OBJECT_ID.
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        // "Info" always gets the item-1 info key, whichever set of audit properties the server
        // has. Only "Item" and "Class Name" consult the flag.
        if(propName.equals("Info"))
            return getTranslations(Res.AUDIT_ITEM_1_INFO);
        // With the new audit properties, the unnumbered "Item" gets the item-1 label, in line with
        // "Item 2" and "Item 3" below. Otherwise it gets the plain item label.
        if(propName.equals("Item"))
            return newProperties ? getTranslations(Res.AUDIT_ITEM_1) : getTranslations(Res.AUDIT_ITEM);
        // The unnumbered "RevisionTime" takes the target-1 key whatever the feature flag says. So
        // does "ObjectID", unlike "Item".
        if(propName.equals("RevisionTime"))
            return getTranslations(Res.AUDIT_TARGET_1_REVISION_TIME);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        // Set 3 is tested before set 2 here. Because matching is exact, "ObjectID3" can never
        // match "ObjectID" or "ObjectID2", so the order does not change any result.
        if(propName.equals("ObjectID3"))
            return getTranslations(Res.AUDIT_TARGET_3_OBJECT_ID);
        if(propName.equals("ObjectID2"))
            return getTranslations(Res.AUDIT_TARGET_2_OBJECT_ID);
        if(propName.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        // Audit's "ProjectID" gets AUDIT_PROJECT, while the same property name on a File gets
        // FILE_PROJECT_ID. The key depends on the type, not only on the name.
        if(propName.equals("ProjectID"))
            return getTranslations(Res.AUDIT_PROJECT);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("Class Name 3"))
            return getTranslations(Res.AUDIT_CLASS_NAME_3);
        if(propName.equals("Item 3"))
            return getTranslations(Res.AUDIT_ITEM_3);
        // Same switch as "Item". Only the unnumbered class name depends on the server feature,
        // while "Class Name 2" and "Class Name 3" never change.
        if(propName.equals("Class Name"))
            return newProperties ? getTranslations(Res.AUDIT_CLASS_NAME_1) : getTranslations(Res.AUDIT_CLASS_NAME);
        // "ViewID" gets AUDIT_VIEW here. Other types that list the same property name map it to
        // their own keys, such as FILE_VIEW or LABEL_VIEW.
        if(propName.equals("ViewID"))
            return getTranslations(Res.AUDIT_VIEW);
        if(propName.equals("Class Name 2"))
            return getTranslations(Res.AUDIT_CLASS_NAME_2);
        if(propName.equals("Item 2"))
            return getTranslations(Res.AUDIT_ITEM_2);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("Info3"))
            return getTranslations(Res.AUDIT_ITEM_3_INFO);
        if(propName.equals("RevisionTime3"))
            return getTranslations(Res.AUDIT_TARGET_3_REVISION_TIME);
        if(propName.equals("Info2"))
            return getTranslations(Res.AUDIT_ITEM_2_INFO);
        if(propName.equals("RevisionTime2"))
            return getTranslations(Res.AUDIT_TARGET_2_REVISION_TIME);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        // Audit has both "Folder Path" and "Folder". The first gets the generic path key and the
        // second gets AUDIT_FOLDER at the folder test below.
        if(propName.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(propName.equals("ObjectID"))
            return getTranslations(Res.AUDIT_TARGET_1_OBJECT_ID);
        if(propName.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        // "UserID" gets AUDIT_USER. It is separate from "CreatedUserID" and "ModifiedUserID",
        // which keep their generic "by" keys.
        if(propName.equals("UserID"))
            return getTranslations(Res.AUDIT_USER);
        if(propName.equals("Folder"))
            return getTranslations(Res.AUDIT_FOLDER);
        if(propName.equals("EventID"))
            return getTranslations(Res.AUDIT_EVENT);
        if(propName.equals("ClassID3"))
            return getTranslations(Res.AUDIT_TARGET_3_CLASS_ID);
        if(propName.equals("ClassID2"))
            return getTranslations(Res.AUDIT_TARGET_2_CLASS_ID);
        if(propName.equals("ClassID"))
            return getTranslations(Res.AUDIT_TARGET_1_CLASS_ID);
        // "FolderVMID" is the last audit name. Anything after it in the chain, including numbered
        // names beyond 3 such as "Item 4", gets defaultName.
        if(propName.equals("FolderVMID"))
            return getTranslations(Res.AUDIT_FOLDER_VMID);
        // Reached for any audit property not listed, after the feature flag has already been read.
        return new Translations(defaultName);
    }

    /**
     * Translates File property names. Property names and resource key names often differ, so
     * search by the quoted property name, not by the key. For example, "Charset" gets
     * FILE_FILE_TYPE, "Type" gets FILE_ARCHIVE_TYPE, and "ViewVersion" gets FILE_REVISION.
     */
    private static Translations getLocalizedFilePropertyName(Type type, String propName, String defaultName)
    {
        // In the File map several names differ only slightly, so each has its own key. Lookups
        // must use the exact server name, with the case and spacing the server uses.
        if(propName.equals("MyLock"))
            return getTranslations(Res.GENERIC_MY_LOCK);
        // Three size properties stay apart: "LocalSize" gets FILE_WORKING_FILE_SIZE, "SyncSize"
        // gets FILE_SYNC_LOCAL_SIZE and "FileSize" gets FILE_SIZE.
        if(propName.equals("LocalSize"))
            return getTranslations(Res.FILE_WORKING_FILE_SIZE);
        if(propName.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        // "PVCSRev" is listed only in the File map, so on any other type it gets defaultName.
        if(propName.equals("PVCSRev"))
            return getTranslations(Res.FILE_PVCS_REVISION);
        if(propName.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(propName.equals("RootObjectID"))
            return getTranslations(Res.FILE_ROOT_OBJECT_ID);
        if(propName.equals("DotNotationID"))
            return getTranslations(Res.FILE_DOT_NOTATION_ID);
        if(propName.equals("ProjectID"))
            return getTranslations(Res.FILE_PROJECT_ID);
        if(propName.equals("BranchOnChange"))
            return getTranslations(Res.FILE_BRANCH_ON_CHANGE);
        if(propName.equals("Flag"))
            return getTranslations(Res.GENERIC_FLAG);
        if(propName.equals("ArchivePath"))
            return getTranslations(Res.FILE_ARCHIVE_PATH);
        if(propName.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("SyncSize"))
            return getTranslations(Res.FILE_SYNC_LOCAL_SIZE);
        if(propName.equals("SyncMD5"))
            return getTranslations(Res.FILE_SYNC_MD5);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        // "MD5" gets FILE_MD5_CHECKSUM, and "SyncMD5" gets FILE_SYNC_MD5. The sync-prefixed names
        // form a parallel group with their own keys.
        if(propName.equals("MD5"))
            return getTranslations(Res.FILE_MD5_CHECKSUM);
        if(propName.equals("ShareState"))
            return getTranslations(Res.GENERIC_SHARE_STATE);
        if(propName.equals("ParentObjectID"))
            return getTranslations(Res.FILE_PARENT_ID);
        if(propName.equals("ExclusiveLocker"))
            return getTranslations(Res.GENERIC_LOCKED_BY);
        if(propName.equals("ViewID"))
            return getTranslations(Res.FILE_VIEW);
        if(propName.equals("FileSize"))
            return getTranslations(Res.FILE_SIZE);
        if(propName.equals("Charset"))
            return getTranslations(Res.FILE_FILE_TYPE);
        // "LocalTimeStamp" gets the working-file time stamp key and "SyncTime" the sync time stamp
        // key, and "Modified" gets the check-in time stamp key. None of them matches
        // "ModifiedTime".
        if(propName.equals("LocalTimeStamp"))
            return getTranslations(Res.FILE_WORKING_FILE_TIME_STAMP);
        if(propName.equals("ContentVersion"))
            return getTranslations(Res.FILE_CONTENT_REVISION);
        if(propName.equals("Status"))
            return getTranslations(Res.FILE_STATUS);
        if(propName.equals("SyncTime"))
            return getTranslations(Res.FILE_SYNC_LOCAL_TIME_STAMP);
        if(propName.equals("Compression"))
            return getTranslations(Res.FILE_COMPRESSION_LEVEL);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("SyncContentVersion"))
            return getTranslations(Res.FILE_SYNC_CONTENT_VERSION);
        if(propName.equals("SyncOnPathToRoot"))
            return getTranslations(Res.FILE_SYNC_ON_PATH_TO_ROOT);
        if(propName.equals("DotNotation"))
            return getTranslations(Res.GENERIC_DOT_NOTATION);
        // "Modified" and "ModifiedTime" are separate properties. The first gets
        // FILE_FILE_TIME_STAMP_AT_CHECK_IN, and the second gets GENERIC_MODIFIED_TIME further
        // down.
        if(propName.equals("Modified"))
            return getTranslations(Res.FILE_FILE_TIME_STAMP_AT_CHECK_IN);
        if(propName.equals("ViewVersion"))
            return getTranslations(Res.FILE_REVISION);
        if(propName.equals("LocalFileExists"))
            return getTranslations(Res.FILE_WORKING_FILE_EXISTS);
        if(propName.equals("PathRevision"))
            return getTranslations(Res.FILE_PARENT_REVISION);
        if(propName.equals("Description"))
            return getTranslations(Res.FILE_DESCRIPTION);
        if(propName.equals("SyncObjectVersion"))
            return getTranslations(Res.FILE_SYNC_BRANCH_VERSION);
        if(propName.equals("SyncKnown"))
            return getTranslations(Res.FILE_SYNC_KNOWN);
        // The version-like names map one to one: "VaultVersion" gets FILE_VAULT_BRANCH_VERSION,
        // "SyncObjectVersion" gets FILE_SYNC_BRANCH_VERSION, "ContentVersion" gets
        // FILE_CONTENT_REVISION and "ViewVersion" gets FILE_REVISION.
        if(propName.equals("VaultVersion"))
            return getTranslations(Res.FILE_VAULT_BRANCH_VERSION);
        if(propName.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(propName.equals(NEW_REVISION_COMMENT))
            return getTranslations(Res.GENERIC_NEW_REVISION_COMMENT);
        if(propName.equals("NonExclusiveLockers"))
            return getTranslations(Res.GENERIC_NON_EXCLUSIVE_LOCKERS);
        if(propName.equals("ParentRevision"))
            return getTranslations(Res.FILE_PARENT_BRANCH_REVISION);
        if(propName.equals("EOL"))
            return getTranslations(Res.FILE_EOL_CHARACTER);
        // "Path", "ArchivePath", "LocalPath" and "Folder Path" are four separate properties with
        // four keys. Only "Folder Path" uses a generic key.
        if(propName.equals("Path"))
            return getTranslations(Res.FILE_PATH);
        if(propName.equals("BranchState"))
            return getTranslations(Res.FILE_BRANCH_STATE);
        if(propName.equals("Type"))
            return getTranslations(Res.FILE_ARCHIVE_TYPE);
        if(propName.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(propName.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        if(propName.equals("FlagUserList"))
            return getTranslations(Res.GENERIC_FLAG_USER_LIST);
        if(propName.equals("StorageType"))
            return getTranslations(Res.FILE_STORAGE_TYPE);
        // On a File, "Folder" gets FILE_FOLDER. The Folder type's own map has no "Folder" entry.
        if(propName.equals("Folder"))
            return getTranslations(Res.FILE_FOLDER);
        // "Name" gets FILE_NAME, and "LocalName" below gets FILE_LOCAL_NAME, so the server-side
        // and working-copy names have different labels.
        if(propName.equals("Name"))
            return getTranslations(Res.FILE_NAME);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("Extension"))
            return getTranslations(Res.FILE_EXTENSION);
        if(propName.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("ConfigurationTime"))
            return getTranslations(Res.GENERIC_CONFIGURATION_TIME);
        if(propName.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(propName.equals("Executable"))
            return getTranslations(Res.FILE_EXECUTABLE);
        // "SyncPathVersion" gets the revision-on-disk label. "PathRevision" above gets the parent
        // revision label, and "ParentRevision" gets the parent branch revision label; these are
        // three separate properties.
        if(propName.equals("SyncPathVersion"))
            return getTranslations(Res.FILE_REVISION_ON_DISK);
        if(propName.equals("Comment"))
            return getTranslations(Res.GENERIC_COMMENT);
        if(propName.equals("ReadOnly"))
            return getTranslations(Res.GENERIC_READ_ONLY);
        // "WorkingFileExecutable" gets FILE_LOCAL_EXECUTABLE and "Executable" gets
        // FILE_EXECUTABLE. The two executable flags stay apart.
        if(propName.equals("WorkingFileExecutable"))
            return getTranslations(Res.FILE_LOCAL_EXECUTABLE);
        if(propName.equals("LocalName"))
            return getTranslations(Res.FILE_LOCAL_NAME);
        if(propName.equals("LocalPath"))
            return getTranslations(Res.FILE_LOCAL_PATH);
        // Reached for any File property not listed. The caller's defaultName is wrapped as it is,
        // null included.
        return new Translations(defaultName);
    }

    /**
     * Translates requirement property names. It is reached through the component GUID test, not by
     * type name, so it applies to any type carrying that GUID that no earlier name branch claimed.
     */
    private static Translations getLocalizedRequirementPropertyName(Type type, String propName, String defaultName)
    {
        // "RevisedDescription" and "Description" are separate properties with separate requirement
        // keys. Neither is a prefix match for the other.
        if(propName.equals("RevisedDescription"))
            return getTranslations(Res.REQUIREMENT_REVISED_DESCRIPTION);
        if(propName.equals("ChildType"))
            return getTranslations(Res.REQUIREMENT_CHILD_TYPE);
        if(propName.equals("ResponsibleCount"))
            return getTranslations(Res.REQUIREMENT_RESPONSIBLECOUNT);
        if(propName.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(propName.equals("FlagUserList"))
            return getTranslations(Res.GENERIC_FLAG_USER_LIST);
        // The requirement "Status" gets REQUIREMENT_STATUS. ChangeRequest, Topic and File each map
        // "Status" to their own keys, so the same name shows different labels by type.
        if(propName.equals("Status"))
            return getTranslations(Res.REQUIREMENT_STATUS);
        if(propName.equals("Disabled"))
            return getTranslations(Res.REQUIREMENT_DISABLED);
        if(propName.equals("ReadStatusUserList"))
            return getTranslations(Res.REQUIREMENT_READ_STATUS_USER_LIST);
        if(propName.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(propName.equals("Name"))
            return getTranslations(Res.REQUIREMENT_NAME);
        if(propName.equals("ResponsibleNames"))
            return getTranslations(Res.REQUIREMENT_RESPONSIBLE_NAMES);
        if(propName.equals("ReviewedByIDs"))
            return getTranslations(Res.REQUIREMENT_REVIEWED_BY);
        if(propName.equals("AttachmentIDs"))
            return getTranslations(Res.REQUIREMENT_ATTACHMENT_IDS);
        if(propName.equals("ResponsibleIDs"))
            return getTranslations(Res.REQUIREMENT_RESPONSIBLEIDS);
        // Three effort properties exist: "LowEffort", "ExpectedEffort" and "HighEffort". Each has
        // its own key, and none of them falls back to another.
        if(propName.equals("HighEffort"))
            return getTranslations(Res.REQUIREMENT_HIGH_EFFORT);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("Description"))
            return getTranslations(Res.REQUIREMENT_DESCRIPTION);
        // "RequirementNumber" plays the part that "ChangeNumber" and "TopicNumber" play in their
        // maps, each with its own key.
        if(propName.equals("RequirementNumber"))
            return getTranslations(Res.REQUIREMENT_NUMBER);
        if(propName.equals("ShareState"))
            return getTranslations(Res.GENERIC_SHARE_STATE);
        if(propName.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        if(propName.equals("ExpectedEffort"))
            return getTranslations(Res.REQUIREMENT_EXPECTED_EFFORT);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        // "Owner" is separate from the "Responsible*" properties. It has one key here and appears
        // in no other map.
        if(propName.equals("Owner"))
            return getTranslations(Res.REQUIREMENT_OWNER);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("ChildrenCount"))
            return getTranslations(Res.REQUIREMENT_CHILDREN_COUNT);
        if(propName.equals("NonExclusiveLockers"))
            return getTranslations(Res.GENERIC_NON_EXCLUSIVE_LOCKERS);
        if(propName.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(propName.equals("ExclusiveLocker"))
            return getTranslations(Res.GENERIC_LOCKED_BY);
        if(propName.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("Flag"))
            return getTranslations(Res.GENERIC_FLAG);
        if(propName.equals("ReadOnly"))
            return getTranslations(Res.GENERIC_READ_ONLY);
        if(propName.equals("MyLock"))
            return getTranslations(Res.GENERIC_MY_LOCK);
        if(propName.equals("ConfigurationTime"))
            return getTranslations(Res.GENERIC_CONFIGURATION_TIME);
        if(propName.equals("Comment"))
            return getTranslations(Res.GENERIC_COMMENT);
        // "Comments" is a separate property from "Comment" above. The plural gets the
        // requirement-specific key, and the singular gets the generic comment key.
        if(propName.equals("Comments"))
            return getTranslations(Res.REQUIREMENT_COMMENTS);
        if(propName.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(propName.equals("Notes"))
            return getTranslations(Res.REQUIREMENT_NOTES);
        if(propName.equals("LowEffort"))
            return getTranslations(Res.REQUIREMENT_LOW_EFFORT);
        if(propName.equals("ExternalReference"))
            return getTranslations(Res.REQUIREMENT_EXTERNAL_REFERENCE);
        if(propName.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(propName.equals("AmIResponsible"))
            return getTranslations(Res.REQUIREMENT_AM_I_RESPONSIBLE);
        // "ParentRequirementID" is the requirement counterpart of "StTaskParentID" and
        // "ParentTopicID", and it uses a requirement key.
        if(propName.equals("ParentRequirementID"))
            return getTranslations(Res.REQUIREMENT_PARENT_REQUIREMENT_ID);
        if(propName.equals(NEW_REVISION_COMMENT))
            return getTranslations(Res.GENERIC_NEW_REVISION_COMMENT);
        if(propName.equals("AmbiguitiesFound"))
            return getTranslations(Res.REQUIREMENT_AMBIGUITIES_FOUND);
        if(propName.equals("AttachmentCount"))
            return getTranslations(Res.REQUIREMENT_ATTACHMENT_COUNT);
        // "Type" gets REQUIREMENT_TYPE here. The same property name gets FILE_ARCHIVE_TYPE on a
        // File and CHANGEREQUEST_TYPE on a change request.
        if(propName.equals("Type"))
            return getTranslations(Res.REQUIREMENT_TYPE);
        if(propName.equals("Priority"))
            return getTranslations(Res.REQUIREMENT_PRIORITY);
        if(propName.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("AttachmentNames"))
            return getTranslations(Res.REQUIREMENT_ATTACHMENT_NAMES);
        if(propName.equals("DotNotation"))
            return getTranslations(Res.GENERIC_DOT_NOTATION);
        if(propName.equals("ReadStatus"))
            return getTranslations(Res.REQUIREMENT_READ_STATUS);
        // Reached for any unlisted name on a type that carries the requirement GUID, whatever that
        // type is called.
        return new Translations(defaultName);
    }

    /**
     * Translates ChangeRequest property names. Matching is exact, so a differently cased name such
     * as "fix" falls through to defaultName instead of matching "Fix".
     */
    private static Translations getLocalizedChangeRequestPropertyName(Type type, String propName, String defaultName)
    {
        // Change-request names are matched exactly like the others. The generic revision and lock
        // properties share the keys used by the File map.
        if(propName.equals("Category"))
            return getTranslations(Res.CHANGEREQUEST_CATEGORY);
        if(propName.equals("MyLock"))
            return getTranslations(Res.GENERIC_MY_LOCK);
        if(propName.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(propName.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(propName.equals("Synopsis"))
            return getTranslations(Res.CHANGEREQUEST_SYNOPSIS);
        if(propName.equals("RootObjectID"))
            return getTranslations(Res.CHANGEREQUEST_ROOT_OBJECT_ID);
        // "Fix" and "WorkAround" are two properties, and each gets its own change-request key.
        if(propName.equals("Fix"))
            return getTranslations(Res.CHANGEREQUEST_FIX);
        if(propName.equals("DotNotationID"))
            return getTranslations(Res.CHANGEREQUEST_DOT_NOTATION_ID);
        if(propName.equals("BranchOnChange"))
            return getTranslations(Res.CHANGEREQUEST_BRANCH_ON_CHANGE);
        if(propName.equals("Flag"))
            return getTranslations(Res.GENERIC_FLAG);
        if(propName.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(propName.equals("LastBuildTested"))
            return getTranslations(Res.CHANGEREQUEST_LAST_BUILD_TESTED);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        // The date properties "EnteredOn", "ResolvedOn", "VerifiedOn" and "ClosedOn" each have a
        // key of their own, so a new date property needs its own branch.
        if(propName.equals("ResolvedOn"))
            return getTranslations(Res.CHANGEREQUEST_RESOLVED_ON);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("ShareState"))
            return getTranslations(Res.GENERIC_SHARE_STATE);
        if(propName.equals("ParentObjectID"))
            return getTranslations(Res.CHANGEREQUEST_PARENT_ID);
        if(propName.equals("ExclusiveLocker"))
            return getTranslations(Res.GENERIC_LOCKED_BY);
        if(propName.equals("ViewID"))
            return getTranslations(Res.CHANGEREQUEST_VIEW);
        if(propName.equals("Severity"))
            return getTranslations(Res.CHANGEREQUEST_SEVERITY);
        if(propName.equals("EnteredOn"))
            return getTranslations(Res.CHANGEREQUEST_ENTERED_ON);
        if(propName.equals("AttachmentIDs"))
            return getTranslations(Res.CHANGEREQUEST_ATTACHMENT_IDS);
        if(propName.equals("Status"))
            return getTranslations(Res.CHANGEREQUEST_STATUS);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("EnteredBy"))
            return getTranslations(Res.CHANGEREQUEST_ENTERED_BY);
        if(propName.equals("DotNotation"))
            return getTranslations(Res.GENERIC_DOT_NOTATION);
        // As in the File map, "PathRevision" gets the parent revision key and "ParentRevision"
        // gets the parent branch revision key, but here both are change-request keys.
        if(propName.equals("PathRevision"))
            return getTranslations(Res.CHANGEREQUEST_PARENT_REVISION);
        if(propName.equals("Platform"))
            return getTranslations(Res.CHANGEREQUEST_PLATFORM);
        if(propName.equals("Description"))
            return getTranslations(Res.CHANGEREQUEST_DESCRIPTION);
        if(propName.equals("VerifiedOn"))
            return getTranslations(Res.CHANGEREQUEST_VERIFIED_ON);
        if(propName.equals("Component"))
            return getTranslations(Res.CHANGEREQUEST_COMPONENT);
        if(propName.equals("ReadStatus"))
            return getTranslations(Res.CHANGEREQUEST_READ_STATUS);
        if(propName.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(propName.equals(NEW_REVISION_COMMENT))
            return getTranslations(Res.GENERIC_NEW_REVISION_COMMENT);
        if(propName.equals("NonExclusiveLockers"))
            return getTranslations(Res.GENERIC_NON_EXCLUSIVE_LOCKERS);
        if(propName.equals("ReadStatusUserList"))
            return getTranslations(Res.CHANGEREQUEST_READ_STATUS_USER_LIST);
        if(propName.equals("ParentRevision"))
            return getTranslations(Res.CHANGEREQUEST_PARENT_BRANCH_REVISION);
        if(propName.equals("WorkAround"))
            return getTranslations(Res.CHANGEREQUEST_WORK_AROUND);
        // "AddressedInView", "AddressedIn" and "AddressedBy" are distinct exact names. An equals
        // test on one never matches the others.
        if(propName.equals("AddressedInView"))
            return getTranslations(Res.CHANGEREQUEST_ADDRESSED_IN_VIEW);
        if(propName.equals("Priority"))
            return getTranslations(Res.CHANGEREQUEST_PRIORITY);
        if(propName.equals("ExternalReference"))
            return getTranslations(Res.CHANGEREQUEST_EXTERNAL_REFERENCE);
        if(propName.equals("BranchState"))
            return getTranslations(Res.CHANGEREQUEST_BRANCH_STATE);
        if(propName.equals("Type"))
            return getTranslations(Res.CHANGEREQUEST_TYPE);
        if(propName.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(propName.equals("AttachmentCount"))
            return getTranslations(Res.CHANGEREQUEST_ATTACHMENT_COUNT);
        if(propName.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        if(propName.equals("Responsibility"))
            return getTranslations(Res.CHANGEREQUEST_RESPONSIBILITY);
        if(propName.equals("ClosedOn"))
            return getTranslations(Res.CHANGEREQUEST_CLOSED_ON);
        if(propName.equals("FlagUserList"))
            return getTranslations(Res.GENERIC_FLAG_USER_LIST);
        if(propName.equals("Folder"))
            return getTranslations(Res.CHANGEREQUEST_FOLDER);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("TestCommand"))
            return getTranslations(Res.CHANGEREQUEST_TEST_COMMAND);
        if(propName.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("AddressedIn"))
            return getTranslations(Res.CHANGEREQUEST_ADDRESSED_IN);
        if(propName.equals("ConfigurationTime"))
            return getTranslations(Res.GENERIC_CONFIGURATION_TIME);
        if(propName.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        // "ChangeNumber" gets CHANGEREQUEST_CR_NUMBER, so the property name and the key name
        // differ.
        if(propName.equals("ChangeNumber"))
            return getTranslations(Res.CHANGEREQUEST_CR_NUMBER);
        if(propName.equals("AddressedBy"))
            return getTranslations(Res.CHANGEREQUEST_ADDRESSED_BY);
        if(propName.equals("AttachmentNames"))
            return getTranslations(Res.CHANGEREQUEST_ATTACHMENT_NAMES);
        if(propName.equals("Comment"))
            return getTranslations(Res.GENERIC_COMMENT);
        if(propName.equals("ReadOnly"))
            return getTranslations(Res.GENERIC_READ_ONLY);
        // Reached for any change-request property not listed, including custom fields.
        return new Translations(defaultName);
    }

    /**
     * Translates Project property names. Of the generic keys, only the creation, deletion and ID
     * properties appear here. A property such as "ModifiedTime" on a project therefore gets
     * defaultName.
     */
    private static Translations getLocalizedProjectPropertyName(Type type, String propName, String defaultName)
    {
        // Most Project keys carry the PROJECT_ prefix, with key names that often differ from the
        // property name, for example "Compaction" gets PROJECT_COMPACT_DATA.
        if(propName.equals("Compaction"))
            return getTranslations(Res.PROJECT_COMPACT_DATA);
        if(propName.equals("ProcessRequired"))
            return getTranslations(Res.PROJECT_PROCESS_REQUIRED);
        if(propName.equals("ProcessShowCRInProgress"))
            return getTranslations(Res.PROJECT_PROCESS_CR_INPROGRESS);
        if(propName.equals("Encryption"))
            return getTranslations(Res.PROJECT_ENCRYPTION_METHOD);
        // "ConfigSource2" is tested before "ConfigSource1". The exact match keeps them apart, so
        // each gets its own numbered key.
        if(propName.equals("ConfigSource2"))
            return getTranslations(Res.PROJECT_CONFIG_SOURCE_2);
        if(propName.equals("ConfigSource1"))
            return getTranslations(Res.PROJECT_CONFIG_SOURCE_1);
        if(propName.equals("MarkUnlockedFilesReadOnly"))
            return getTranslations(Res.PROJECT_MARK_UNLOCKED_FILES_READONLY);
        // "DefaultViewID" uses a project key, so it is labelled differently from the "ViewID"
        // properties of other types.
        if(propName.equals("DefaultViewID"))
            return getTranslations(Res.PROJECT_DEFAULT_VIEW_ID);
        if(propName.equals("Name"))
            return getTranslations(Res.PROJECT_NAME);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("Description"))
            return getTranslations(Res.PROJECT_DESCRIPTION);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("ForceCheckinReason"))
            return getTranslations(Res.PROJECT_FORCE_CHECKIN_REASON);
        if(propName.equals("ProcessSelectCR"))
            return getTranslations(Res.PROJECT_PROCESS_SELECTCR);
        if(propName.equals("RequireLockForCheckin"))
            return getTranslations(Res.PROJECT_REQUIRE_CHECKIN_LOCK);
        if(propName.equals("UseKeywords"))
            return getTranslations(Res.PROJECT_USE_KEYWORDS);
        if(propName.equals("ProcessSelectTask"))
            return getTranslations(Res.PROJECT_PROCESS_SELECT_TASK);
        if(propName.equals("KWFileExt"))
            return getTranslations(Res.PROJECT_KEYWORDS_FILE_EXTENSIONS);
        if(propName.equals("ProjectType"))
            return getTranslations(Res.PROJECT_PROJECT_TYPE);
        if(propName.equals("ProcessShowTaskInProgress"))
            return getTranslations(Res.PROJECT_PROCESS_TASK_INPROGRESS);
        if(propName.equals("ProcessShowCROpen"))
            return getTranslations(Res.PROJECT_PROCESS_CR_OPEN);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        // "Mail" gets PROJECT_ENABLE_MAIL, so the label names the setting while the property name
        // is shorter.
        if(propName.equals("Mail"))
            return getTranslations(Res.PROJECT_ENABLE_MAIL);
        if(propName.equals("ProcessShowTaskReady"))
            return getTranslations(Res.PROJECT_PROCESS_TASK_READY);
        // Reached for any project property not listed, including all the modification properties.
        return new Translations(defaultName);
    }

    /**
     * Translates Topic property names. "Description" is labelled as the topic content rather than
     * with a description key.
     */
    private static Translations getLocalizedTopicPropertyName(Type type, String propName, String defaultName)
    {
        // Topic shares most generic keys with Task and ChangeRequest. Its own keys cover status,
        // titles, recipients and attachments.
        if(propName.equals("FlagUserList"))
            return getTranslations(Res.GENERIC_FLAG_USER_LIST);
        if(propName.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(propName.equals("Status"))
            return getTranslations(Res.TOPIC_STATUS);
        if(propName.equals("ReadStatusUserList"))
            return getTranslations(Res.TOPIC_READ_STATUS_USER_LIST);
        if(propName.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(propName.equals("AttachmentIDs"))
            return getTranslations(Res.TOPIC_ATTACHMENT_IDS);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("Description"))
            return getTranslations(Res.TOPIC_CONTENT);
        if(propName.equals("ShareState"))
            return getTranslations(Res.GENERIC_SHARE_STATE);
        if(propName.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("ChildrenCount"))
            return getTranslations(Res.TOPIC_CHILDREN_COUNT);
        if(propName.equals("Title"))
            return getTranslations(Res.TOPIC_TITLE);
        if(propName.equals("NonExclusiveLockers"))
            return getTranslations(Res.GENERIC_NON_EXCLUSIVE_LOCKERS);
        if(propName.equals("TopicNumber"))
            return getTranslations(Res.TOPIC_TOPIC_NUMBER);
        // "RecipientIDs", "RecipientCount" and "RecipientNames" each get their own topic key, much
        // as the requirement map gives each "Responsible*" name its own key.
        if(propName.equals("RecipientIDs"))
            return getTranslations(Res.TOPIC_RECIPIENT_IDS);
        if(propName.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(propName.equals("RecipientCount"))
            return getTranslations(Res.TOPIC_RECIPIENT_COUNT);
        if(propName.equals("ExclusiveLocker"))
            return getTranslations(Res.GENERIC_LOCKED_BY);
        if(propName.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("Flag"))
            return getTranslations(Res.GENERIC_FLAG);
        if(propName.equals("RecipientNames"))
            return getTranslations(Res.TOPIC_RECIPIENT_NAMES);
        if(propName.equals("ReadOnly"))
            return getTranslations(Res.GENERIC_READ_ONLY);
        if(propName.equals("MyLock"))
            return getTranslations(Res.GENERIC_MY_LOCK);
        if(propName.equals("ConfigurationTime"))
            return getTranslations(Res.GENERIC_CONFIGURATION_TIME);
        if(propName.equals("Comment"))
            return getTranslations(Res.GENERIC_COMMENT);
        if(propName.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(propName.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        // "AmIRecipient" is the topic counterpart of the requirement's "AmIResponsible", each with
        // its own key.
        if(propName.equals("AmIRecipient"))
            return getTranslations(Res.TOPIC_AM_I_RECIPIENT);
        if(propName.equals(NEW_REVISION_COMMENT))
            return getTranslations(Res.GENERIC_NEW_REVISION_COMMENT);
        if(propName.equals("AttachmentCount"))
            return getTranslations(Res.TOPIC_ATTACHMENT_COUNT);
        if(propName.equals("Type"))
            return getTranslations(Res.TOPIC_TYPE);
        if(propName.equals("Priority"))
            return getTranslations(Res.TOPIC_PRIORITY);
        if(propName.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("AttachmentNames"))
            return getTranslations(Res.TOPIC_ATTACHMENT_NAMES);
        if(propName.equals("DotNotation"))
            return getTranslations(Res.GENERIC_DOT_NOTATION);
        if(propName.equals("ReadStatus"))
            return getTranslations(Res.TOPIC_READ_STATUS);
        // "ParentTopicID" is the last topic entry, so anything tested after it falls to
        // defaultName.
        if(propName.equals("ParentTopicID"))
            return getTranslations(Res.TOPIC_PARENT_TOPIC_ID);
        // Reached for any topic property not listed.
        return new Translations(defaultName);
    }

    /**
     * Translates Folder property names. This map has no "Folder Path" entry, so that name on a
     * folder falls through to defaultName.
     */
    private static Translations getLocalizedFolderPropertyName(Type type, String propName, String defaultName)
    {
       // Folder names get the generic keys for revision and audit properties and FOLDER_ keys for
       // the folder's own properties.
       if(propName.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(propName.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(propName.equals("DotNotation"))
            return getTranslations(Res.GENERIC_DOT_NOTATION);
        if(propName.equals("Comment"))
            return getTranslations(Res.GENERIC_COMMENT);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(propName.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        // "ParentRevision" gets FOLDER_PARENT_BRANCH_REVISION and "PathRevision" below gets
        // FOLDER_PARENT_REVISION. This is the same pairing as in the File and ChangeRequest maps.
        if(propName.equals("ParentRevision"))
            return getTranslations(Res.FOLDER_PARENT_BRANCH_REVISION);
        if(propName.equals("DotNotationID"))
            return getTranslations(Res.FOLDER_DOT_NOTATION_ID);
        if(propName.equals("Name"))
            return getTranslations(Res.FOLDER_NAME);
        if(propName.equals("ExcludeFlags"))
            return getTranslations(Res.FOLDER_EXCLUDE_FLAGS);
        if(propName.equals("RootObjectID"))
            return getTranslations(Res.FOLDER_ROOT_OBJECT_ID);
        if(propName.equals("PathRevision"))
            return getTranslations(Res.FOLDER_PARENT_REVISION);
        if(propName.equals("ViewID"))
            return getTranslations(Res.FOLDER_VIEW);
        // "WorkingFolder" is also listed in the View map, where it gets VIEW_WORKING_FOLDER, so
        // the label depends on the owning type.
        if(propName.equals("WorkingFolder"))
            return getTranslations(Res.FOLDER_WORKING_FOLDER);
        if(propName.equals("CreateProjectID"))
            return getTranslations(Res.FOLDER_CREATING_PROJECT);
        if(propName.equals("ExcludeSpec"))
            return getTranslations(Res.FOLDER_EXCLUDE_SPEC);
        if(propName.equals("ParentObjectID"))
            return getTranslations(Res.FOLDER_PARENT_ID);
        // Folder's "Description" gets FOLDER_DESCRIPTION. Each map that lists "Description" uses a
        // key for its own type.
        if(propName.equals("Description"))
            return getTranslations(Res.FOLDER_DESCRIPTION);
        // Reached for any folder property not listed, "Folder Path" included.
        return new Translations(defaultName);
    }

    /**
     * Translates WorkRecord property names. Apart from the generic revision and audit-trail
     * properties, every work-record property carries the "StWork" prefix.
     */
    private static Translations getWorkRecord(Type type, String propName, String defaultName)
    {
       // The first twelve entries are generic revision and audit properties. The "StWork" entries
       // that follow carry work-record keys.
       if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(propName.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(propName.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(propName.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        // "StWorkHours" and "StWorkRemainingHours" are separate keys. The first does not match the
        // second, because equals needs the full name.
        if(propName.equals("StWorkHours"))
            return getTranslations(Res.WORKRECORD_HOURS);
        if(propName.equals("StWorkDate"))
            return getTranslations(Res.WORKRECORD_WORK_DATE);
        if(propName.equals("StWorkTaskID"))
            return getTranslations(Res.WORKRECORD_TASK_ID);
        // On a work record, only "StWorkComment" gets a comment key of its own. A plain "Comment"
        // is not listed here and gets defaultName.
        if(propName.equals("StWorkComment"))
            return getTranslations(Res.WORKRECORD_COMMENT);
        if(propName.equals("StWorkUserID"))
            return getTranslations(Res.WORKRECORD_USER_ID);
        if(propName.equals("StWorkRemainingHours"))
            return getTranslations(Res.WORKRECORD_REMAINING_HOURS);
        // Reached for any work-record property not listed.
        return new Translations(defaultName);
    }

    /**
     * Translates User property names. "Address" and "Email_Address" both get the e-mail address
     * label, so either property shows the same caption.
     */
    private static Translations getUser(Type type, String propName, String defaultName)
    {
       // User has no revision properties, so only creation, modification, deletion and ID use
       // generic keys before the contact fields.
       if(propName.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("Pager"))
            return getTranslations(Res.USER_PAGER);
        if(propName.equals("Fax"))
            return getTranslations(Res.USER_FAX);
        // The name has an underscore, "Full_Name", so "FullName" or "Full Name" falls through to
        // defaultName.
        if(propName.equals("Full_Name"))
            return getTranslations(Res.USER_FULL_NAME);
        if(propName.equals("Phone"))
            return getTranslations(Res.USER_PHONE);
        if(propName.equals("Address"))
            return getTranslations(Res.USER_E_MAIL_ADDRESS);
        if(propName.equals("VoiceMail"))
            return getTranslations(Res.USER_VOICEMAIL);
        if(propName.equals("Email_Address"))
            return getTranslations(Res.USER_E_MAIL_ADDRESS);
        // Reached for any user property outside these 14 names.
        return new Translations(defaultName);
    }

    /**
     * Translates ProfileData property names. Only creation, modification, deletion and ID
     * properties use generic keys. Every other listed name has a profile-data key.
     */
    private static Translations getProfileData(Type type, String propName, String defaultName)
    {
       // ProfileData lists 15 names. It has no comment or revision entries, so those names get
       // defaultName.
       if(propName.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        // The "ViewID", "ProjectID" and "UserID" properties here use profile-data keys rather than
        // the audit or file keys that other maps use for the same names.
        if(propName.equals("ViewID"))
            return getTranslations(Res.PROFILEDATA_VIEW_ID);
        if(propName.equals("ProjectID"))
            return getTranslations(Res.PROFILEDATA_PROJECT_ID);
        if(propName.equals("UserID"))
            return getTranslations(Res.PROFILEDATA_USER_ID);
        if(propName.equals("GroupID"))
            return getTranslations(Res.PROFILEDATA_GROUP_ID);
        if(propName.equals("ProfileClass"))
            return getTranslations(Res.PROFILEDATA_PROFILE_CLASS);
        // "Priority" gets PROFILEDATA_PRIORITY. Requirement, ChangeRequest and Topic each map
        // "Priority" to their own keys.
        if(propName.equals("Priority"))
            return getTranslations(Res.PROFILEDATA_PRIORITY);
        if(propName.equals("ProfileTypeID"))
            return getTranslations(Res.PROFILEDATA_PROFILE_TYPE_ID);
        if(propName.equals("FolderItemID"))
            return getTranslations(Res.PROFILEDATA_FOLDER_ITEM_ID);

        // Reached for any profile-data property not listed.
        return new Translations(defaultName);
    }

    /**
     * Translates PromotionModel property names. There are no modification-time entries, so
     * "ModifiedTime" gets defaultName.
     */
    private static Translations getPromotionModel(Type type, String propName, String defaultName)
    {
        // PromotionModel lists 9 names: five generic creation, deletion and ID entries, then four
        // model keys.
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("Description"))
            return getTranslations(Res.PROMOTIONMODEL_DESCRIPTION);
        // "StateCount" and "StateIDs" are listed here, and the TaskDependency map also lists them
        // with the same PROMOTIONMODEL_ keys.
        if(propName.equals("StateCount"))
            return getTranslations(Res.PROMOTIONMODEL_STATE_COUNT);
        if(propName.equals("Name"))
            return getTranslations(Res.PROMOTIONMODEL_NAME);
        if(propName.equals("StateIDs"))
            return getTranslations(Res.PROMOTIONMODEL_STATE_IDS);
        // Reached for any promotion-model property not listed.
        return new Translations(defaultName);
    }

    /**
     * Translates Label property names. "Flags" here uses the label-specific key, which is distinct
     * from the keys the View and ItemReference maps use for their own "Flags" properties.
     */
    private static Translations getLabel(Type type, String propName, String defaultName)
    {
        // Label lists 12 names. Like View and PromotionModel it has no modification-time entries.
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("Description"))
            return getTranslations(Res.LABEL_DESCRIPTION);
        if(propName.equals("ProjectID"))
            return getTranslations(Res.LABEL_PROJECT);
        if(propName.equals("Name"))
            return getTranslations(Res.LABEL_NAME);
        if(propName.equals("ViewID"))
            return getTranslations(Res.LABEL_VIEW);
        // "LabelTime" is listed only in this map.
        if(propName.equals("LabelTime"))
            return getTranslations(Res.LABEL_LABEL_TIME);
        if(propName.equals("MemberID"))
            return getTranslations(Res.LABEL_MEMBER_ID);
        if(propName.equals("Flags"))
            return getTranslations(Res.LABEL_FLAGS);
        // Reached for any label property not listed.
        return new Translations(defaultName);
    }

    /**
     * Translates View property names. Like the label map, it uses view-specific keys for "Name",
     * "Description" and "Flags".
     */
    private static Translations getView(Type type, String propName, String defaultName)
    {
        // View lists 17 names. The ID-like properties "ProjectID", "RootMemberID", "ParentViewID"
        // and "PromotionID" each get a view key.
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("Description"))
            return getTranslations(Res.VIEW_DESCRIPTION);
        if(propName.equals("ProjectID"))
            return getTranslations(Res.VIEW_PROJECT_ID);
        if(propName.equals("RootMemberID"))
            return getTranslations(Res.VIEW_ROOT_MEMBER_ID);
        if(propName.equals("BaseConfigType"))
            return getTranslations(Res.VIEW_BASE_CONFIG_TYPE);
        if(propName.equals("DeleteComplete"))
            return getTranslations(Res.VIEW_DELETECOMPLETE);
        if(propName.equals("Name"))
            return getTranslations(Res.VIEW_NAME);
        // "ParentViewID" is separate from "ProjectID" and the other ID properties. Each exact name
        // has one key.
        if(propName.equals("ParentViewID"))
            return getTranslations(Res.VIEW_PARENT_VIEW_ID);
        // "ShareFlags" and "Flags" are separate properties. "ShareFlags" gets VIEW_SHARE_FLAGS,
        // and "Flags" gets VIEW_FLAGS at the end of this map.
        if(propName.equals("ShareFlags"))
            return getTranslations(Res.VIEW_SHARE_FLAGS);
        if(propName.equals("PromotionID"))
            return getTranslations(Res.VIEW_PROMOTIONID);
        if(propName.equals("WorkingFolder"))
            return getTranslations(Res.VIEW_WORKING_FOLDER);
        if(propName.equals("BaseConfigData"))
            return getTranslations(Res.VIEW_BASE_CONFIG_DATA);
        if(propName.equals("Flags"))
            return getTranslations(Res.VIEW_FLAGS);
        // Reached for any view property not listed.
        return new Translations(defaultName);
    }

    /**
     * Translates TaskDependency property names. The dependency-specific properties carry the
     * "StDependency" prefix.
     */
    private static Translations getTaskDependency(Type type, String propName, String defaultName)
    {
        // TaskDependency lists 20 names. The generic revision and audit entries come first, and
        // the "StDependency" entries last.
        if(propName.equals("CommentID"))
            return getTranslations(Res.GENERIC_COMMENTID);
        if(propName.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("ShortComment"))
            return getTranslations(Res.GENERIC_SHORT_COMMENT);
        if(propName.equals("RevisionNumber"))
            return getTranslations(Res.GENERIC_VERSION);
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("RevisionFlags"))
            return getTranslations(Res.GENERIC_REVISION_FLAGS);
        if(propName.equals("Description"))
            return getTranslations(Res.PROMOTIONMODEL_DESCRIPTION);
        if(propName.equals("StateCount"))
            return getTranslations(Res.PROMOTIONMODEL_STATE_COUNT);
        if(propName.equals("Name"))
            return getTranslations(Res.PROMOTIONMODEL_NAME);
        if(propName.equals("StateIDs"))
            return getTranslations(Res.PROMOTIONMODEL_STATE_IDS);
        // The four "StDependency" names are listed only in this map, so on a Task they get the
        // Task map's default name.
        if(propName.equals("StDependencyLagTime"))
            return getTranslations(Res.TASKDEPENDENCY_LAG_TIME);
        if(propName.equals("StDependencyType"))
            return getTranslations(Res.TASKDEPENDENCY_PREDECESSOR_TYPE);
        if(propName.equals("StDependencyTaskID"))
            return getTranslations(Res.TASKDEPENDENCY_TASK_ID);
        if(propName.equals("StDependencyPredecessorID"))
            return getTranslations(Res.TASKDEPENDENCY_PREDECESSOR_ID);
        // Reached for any task-dependency property not listed.
        return new Translations(defaultName);
    }

    /**
     * Translates PromotionState property names. There are no modification-time entries, so
     * "ModifiedTime" gets defaultName.
     */
    private static Translations getPromotionState(Type type, String propName, String defaultName)
    {
        // PromotionState lists 8 names. Its own keys cover only "Name", "LabelID" and
        // "Description".
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("Name"))
            return getTranslations(Res.PROMOTIONSTATE_NAME);
        // "LabelID" gets a promotion-state key, not one of the Label map's keys.
        if(propName.equals("LabelID"))
            return getTranslations(Res.PROMOTIONSTATE_LABEL_ID);
        if(propName.equals("Description"))
            return getTranslations(Res.PROMOTIONSTATE_DESCRIPTION);
        // Reached for any promotion-state property not listed.
        return new Translations(defaultName);
    }

    /**
     * Translates ProfileType property names. Only four names are listed, so even creation and
     * deletion properties get defaultName for this type.
     */
    private static Translations getProfileType(Type type, String propName, String defaultName)
    {
        // With 4 entries this is the shortest map. "ID" is the only one that uses a generic key.
        if(propName.equals("ID"))
            return getTranslations(Res.GENERIC_OBJECT_ID);
        if(propName.equals("Name"))
            return getTranslations(Res.PROFILETYPE_NAME);
        if(propName.equals("Description"))
            return getTranslations(Res.PROFILETYPE_DESCRIPTION);
        if(propName.equals("Security"))
            return getTranslations(Res.PROFILETYPE_SECURITY);
        // Reached for every ProfileType property except the four listed.
        return new Translations(defaultName);
    }

    /**
     * Translates ItemReference property names. Several names contain spaces and differ from
     * similar properties of other types. "View ID" is matched here, but "ViewID" on an item
     * reference falls through to defaultName.
     */
    private static Translations getItemReference(Type type, String propName, String defaultName)
    {
        // Of the 18 ItemReference names, the first eight use generic keys. The spaced names that
        // follow use ITEMREFERENCE_ keys.
        if(propName.equals("CreatedTime"))
            return getTranslations(Res.GENERIC_CREATED_TIME);
        if(propName.equals("DeletedTime"))
            return getTranslations(Res.GENERIC_DELETED_TIME);
        if(propName.equals("EndModifiedTime"))
            return getTranslations(Res.GENERIC_END_MODIFIED_TIME);
        if(propName.equals("ModifiedTime"))
            return getTranslations(Res.GENERIC_MODIFIED_TIME);
        if(propName.equals("Folder Path"))
            return getTranslations(Res.GENERIC_FOLDER_PATH);
        if(propName.equals("ModifiedUserID"))
            return getTranslations(Res.GENERIC_MODIFIED_BY);
        if(propName.equals("DeletedUserID"))
            return getTranslations(Res.GENERIC_DELETED_BY);
        if(propName.equals("CreatedUserID"))
            return getTranslations(Res.GENERIC_CREATED_BY);
        // "Item ID", "Item Object ID", "Folder Item ID" and "Item Revision" are four exact names,
        // and each gets its own key.
        if(propName.equals("Item ID"))
            return getTranslations(Res.ITEMREFERENCE_ITEM_ID);
        if(propName.equals("Folder Item ID"))
            return getTranslations(Res.ITEMREFERENCE_FOLDER_ITEM_ID);
        if(propName.equals("View Path"))
            return getTranslations(Res.ITEMREFERENCE_VIEW_PATH);
        if(propName.equals("Flags"))
            return getTranslations(Res.ITEMREFERENCE_FLAGS);
        if(propName.equals("Derived Count"))
            return getTranslations(Res.ITEMREFERENCE_DERIVED_COUNT);
        if(propName.equals("Item Revision"))
            return getTranslations(Res.ITEMREFERENCE_ITEM_REVISION);
        if(propName.equals("Project Name"))
            return getTranslations(Res.ITEMREFERENCE_PROJECT_NAME);
        // "Project ID" has a space here, whereas the Audit, File and ProfileData maps list
        // "ProjectID". Each spelling is found only in its own type's map.
        if(propName.equals("Project ID"))
            return getTranslations(Res.ITEMREFERENCE_PROJECT_ID);
        if(propName.equals("View ID"))
            return getTranslations(Res.ITEMREFERENCE_VIEW_ID);
        if(propName.equals("Item Object ID"))
            return getTranslations(Res.ITEMREFERENCE_ITEM_OBJECT_ID);
        // Reached for any item-reference property not listed, including the unspaced spellings of
        // the names above.
        return new Translations(defaultName);
    }
}
