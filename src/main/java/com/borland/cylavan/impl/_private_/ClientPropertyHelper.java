/*
 * Attaches computed, client-side properties to server-described item types while a Type is being
 * set up. addClientProperties picks a builder from the type's name or from whether it is an item
 * type; each builder asks the type's server to create text, integer, enumerated, boolean-style,
 * date, binary or size properties, binds each to a no-argument getter found by reflection on the
 * matching implementation class, adds it to the type and names the stored fields it relies on
 * through setDependentProperties. Implementation classes are loaded lazily into static fields, and
 * reflected methods are kept in one shared cache keyed by class. Every builder except the Folder
 * one runs addGenericProperties first, so the shared properties are added before the type-specific
 * ones.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.BinaryProperty;
import com.borland.cylavan.impl.DateTimeProperty;
import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.IntegerProperty;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.TextProperty;
import com.borland.cylavan.impl.Translations;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.names.NameUtils;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.viewcomparemerge.DefaultActionProperty;
import com.borland.cylavan.impl.viewcomparemerge.DifferenceTypeProperty;
import com.borland.cylavan.impl.viewcomparemerge.IsActionOverriddenProperty;
import com.borland.cylavan.impl.viewcomparemerge.MergeActionProperty;
import com.borland.cylavan.impl.viewcomparemerge.MergeStatusProperty;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Holds only static members; besides the constants, the only state is the lazily filled
 * implementation-class fields and the reflected-method cache at the end of the class.
 */
public class ClientPropertyHelper
{

    /**
     * Package-private entry point for one Type. Folder, File, ChangeRequest, Task, Topic and Audit
     * are matched by exact name before isItemType is tested, so those six never reach the generic
     * branch. Any other item type gets the generic set, plus read status and flag only when the
     * server type already carries ReadStatusUserList or FlagUserList. A type that is neither one
     * of the six names nor an item type gets nothing added.
     */
    static void addClientProperties(Type type)
    {
        if (type.getName().equals("Folder"))
        {
            // Each branch loads its implementation class the first time it runs and keeps it in
            // the matching static field, so later types with the same name reuse that Class
            // without another Class.forName lookup.
            addFolderProperties(type, folderClass == null ? (folderClass = loadClass("com.borland.cylavan.impl.Folder"))  : folderClass);
        } else if (type.getName().equals("File"))
        {
            addFileProperties(type, fileClass == null ? (fileClass = loadClass("com.borland.cylavan.impl.File")) : fileClass);
        } else if (type.getName().equals("ChangeRequest"))
        {
            addCRProperties(type, changeRequestClass == null ? (changeRequestClass = loadClass("com.borland.cylavan.impl.ChangeRequest")) : changeRequestClass);
        } else
        if (type.getName().equals("Task"))
        {
            addTaskProperties(type, taskClass == null ? (taskClass = loadClass("com.borland.cylavan.impl.Task")) : taskClass);
        } else
        if (type.getName().equals("Topic"))
        {
            addTopicProperties(type, topicClass == null ? (topicClass = loadClass("com.borland.cylavan.impl.Topic")) : topicClass);
        } else
        if (type.getName().equals("Audit"))
        {
            addAuditProperties(type, auditClass == null ? (auditClass = loadClass("com.borland.cylavan.impl.Audit")) : auditClass);
        } else
        if (type.isItemType())
        {
            // The generic call and the two optional calls below share itemClass; repeating the
            // ternary on each call lets the second and third reuse whatever the first one loaded.
            addGenericProperties(type, itemClass == null ? itemClass = loadClass("com.borland.cylavan.impl.Item") : itemClass);
            // This check guards addReadStatusProperty, which looks ReadStatusUserList up by name
            // to fill its dependent list.
            if(type.hasPropertyForName("ReadStatusUserList"))
                addReadStatusProperty(type, itemClass == null ? itemClass = loadClass("com.borland.cylavan.impl.Item") : itemClass);
            // The same guard for FlagUserList, which addFlagProperty uses as the only dependent of
            // Flag.
            if(type.hasPropertyForName("FlagUserList"))
                addFlagProperty(type, itemClass == null ? itemClass = loadClass("com.borland.cylavan.impl.Item") : itemClass);
        }
    }

    /**
     * Adds the properties shared by most item types. Folder Path is always added,
     * NewRevisionComment only when the type has Comment, MyLock only when both lock fields exist,
     * and the five compare/merge properties for every type except Audit; the attachment links come
     * last. Callers are addClientProperties for generic item types and the ChangeRequest, Task,
     * Topic, Audit and File builders, each as its first step.
     */
    private static void addGenericProperties(Type type, Class implClass) {
        // Folder Path starts from STR_EMPTY and records no dependents, unlike most client
        // properties built later in this class.
        TextProperty prop = type.getServer().newTextProperty(
                        type,
                        CLIENTPROPID_FOLDER_PATH,
                        0,
                        CLIENTPROP_FOLDER_PATH,
                        NameUtils.getTranslations(NameUtils.GENERIC_FOLDER_PATH),
                        8,
                        -1,
                        new Variant(STR_EMPTY)
                );
        // findMethod resolves getParentFolderQualifiedName on implClass or one of its
        // superclasses, and the reflected Method is bound to the property.
        prop.setMethod(findMethod(implClass, CLIENTPROP_FOLDER_PATH_method));
        type.addProperty(prop);
        if (type.hasPropertyForName("Comment")) {
            // Unlike every other property built in this class, this one passes 134217728 as its
            // flags argument instead of 0.
            prop = type.getServer().newTextProperty(
                        type,
                        CLIENTPROP_NEW_REVISION_COMMENT_id,
                        134217728,
                        CLIENTPROP_NEW_REVISION_COMMENT_name,
                        NameUtils.getTranslations(NameUtils.GENERIC_NEW_REVISION_COMMENT),
                        8,
                        -1,
                        new Variant(STR_EMPTY)
                    );
            prop.setMethod(findMethod(implClass, CLIENTPROP_NEW_REVISION_COMMENT_method));
            type.addProperty(prop);
        }
        // MyLock needs both lock fields because addMyLockProperty looks up both of them by name
        // for its dependent list.
        if (type.hasPropertyForName("ExclusiveLocker") && type.hasPropertyForName("NonExclusiveLockers"))
            addMyLockProperty(type, implClass);
        // Folder types receive the same five compare/merge properties through addFolderProperties,
        // which never calls this method.
        if (!type.getName().equals("Audit"))
            addVCMProperties(type, implClass);
        // This step does nothing unless AttachmentCount, AttachmentIDs and AttachmentNames are all
        // present on the type.
        setAttachmentDependencies(type);
    }

    /**
     * Makes AttachmentCount, AttachmentIDs and AttachmentNames each list the other two as
     * dependents, forming a closed group of three. If any one of the three is missing, none of
     * them is changed.
     */
    private static void setAttachmentDependencies(Type type) {
        if (type.hasPropertyForName("AttachmentCount") && type.hasPropertyForName("AttachmentIDs") && type.hasPropertyForName("AttachmentNames"))
        {
            Property attachmentCount = type.propertyForName("AttachmentCount");
            Property attachmentIDs = type.propertyForName("AttachmentIDs");
            Property attachmentNames = type.propertyForName("AttachmentNames");
            attachmentCount.setDependentProperties(new Property[] { attachmentIDs, attachmentNames});
            attachmentIDs.setDependentProperties(new Property[] { attachmentCount, attachmentNames});
            attachmentNames.setDependentProperties(new Property[] { attachmentIDs, attachmentCount});
        }
    }

    /**
     * Builds the three-valued MyLock enumeration: 0 not locked by me, 1 exclusively locked by me,
     * 2 non-exclusively locked by me, with default 0, read through getMyLock. Callers must first
     * check that ExclusiveLocker and NonExclusiveLockers exist, as addGenericProperties does.
     */
    private static void addMyLockProperty(Type type, Class implClass) {
        EnumeratedProperty myLockProperty = type.getServer().newEnumeratedProperty(
                type,
                CLIENTPROP_USER_LOCK_STATE_id,
                0,
                CLIENTPROP_USER_LOCK_STATE_name,
                NameUtils.getTranslations(NameUtils.GENERIC_MY_LOCK),
                2,
                -1,
                new Variant(0),
                new EnumeratedValue[] { new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.MY_LOCK_NOT_LOCKED_BY_ME)), new EnumeratedValue(1, NameUtils.getTranslations(NameUtils.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME)), new EnumeratedValue(2, NameUtils.getTranslations(NameUtils.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME))
                }
            );
        myLockProperty.setMethod(findMethod(implClass, CLIENTPROP_USER_LOCK_STATE_method));
        type.addProperty(myLockProperty);
        // Dependents are set after the property has been added; the two looked-up fields are
        // guaranteed to exist only by the check in addGenericProperties.
        myLockProperty.setDependentProperties(new Property[] { type.propertyForName("ExclusiveLocker"), type.propertyForName("NonExclusiveLockers")});
    }

    /**
     * Builds ReadStatus through newBooleanProperty, with 0 for read and 1 for unread and default 0
     * (read), and links it to ReadStatusUserList. The generic branch calls it only when that field
     * exists, while the ChangeRequest, Task and Topic builders call it without that check.
     */
    private static void addReadStatusProperty(Type type, Class implClass) {
        EnumeratedProperty readStatusListProperty = newBooleanProperty(type,
                CLIENTPROP_READ_STATUS_id,
                0,
                CLIENTPROP_READ_STATUS_name,
                NameUtils.getTranslations(NameUtils.CHANGEREQUEST_READ_STATUS),
                -1,
                new Variant(0),
                new EnumeratedValue[] { new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.READ_STATUS_READ)), new EnumeratedValue(1, NameUtils.getTranslations(NameUtils.READ_STATUS_UNREAD))
                }
            );
        readStatusListProperty.setMethod(findMethod(implClass, CLIENTPROP_READ_STATUS_method));
        type.addProperty(readStatusListProperty);
        readStatusListProperty.setDependentProperties(new Property[] { type.propertyForName("ReadStatusUserList")});
    }

        /**
         * Follows the ReadStatus pattern: Flag has 0 for no and 1 for yes, default 0, read via
         * getFlag and dependent on FlagUserList. The File, ChangeRequest, Task and Topic builders
         * call it without checking for FlagUserList.
         */
        private static void addFlagProperty(Type type, Class implClass) {
        EnumeratedProperty flagProperty = newBooleanProperty(type,
                CLIENTPROP_FLAG_id,
                0,
                CLIENTPROP_FLAG_name,
                NameUtils.getTranslations(NameUtils.GENERIC_FLAG),
                -1,
                new Variant(0),
                new EnumeratedValue[] { new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.FLAG_NO)), new EnumeratedValue(1, NameUtils.getTranslations(NameUtils.FLAG_YES))
                }
            );
        flagProperty.setMethod(findMethod(implClass, CLIENTPROP_FLAG_method));
        type.addProperty(flagProperty);
        flagProperty.setDependentProperties(new Property[] { type.propertyForName("FlagUserList")});
    }

        /**
         * Adds ChildrenCount for tasks: an integer starting at 0, read through getChildrenCount
         * and depending on ID and StTaskParentID. It shares id, name and getter with the Topic
         * version; only the label translation and the parent field differ.
         */
        private static void addTaskChildrenCountProperty(Type type, Class implClass)
        {
          IntegerProperty childrenCountProp =  type.getServer().newIntegerProperty(
                type,
                CLIENTPROP_CHILDREN_COUNT_id,
                0,
                CLIENTPROP_CHILDREN_COUNT_name,
                NameUtils.getTranslations(NameUtils.TASK_CHILDREN_COUNT),
                1,
                -1,
                new Variant(0)
            );
           childrenCountProp.setMethod(findMethod(implClass, CLIENTPROP_CHILDREN_COUNT_method));
           type.addProperty(childrenCountProp);
           childrenCountProp.setDependentProperties(new Property[] {type.propertyForName("ID"), type.propertyForName("StTaskParentID")});
        }

        /**
         * Topic counterpart of the task children count, with ParentTopicID in place of
         * StTaskParentID as the parent link.
         */
        private static void addTopicChildrenCountProperty(Type type, Class implClass)
        {
          IntegerProperty childrenCountProp =  type.getServer().newIntegerProperty(
                type,
                CLIENTPROP_CHILDREN_COUNT_id,
                0,
                CLIENTPROP_CHILDREN_COUNT_name,
                NameUtils.getTranslations(NameUtils.TOPIC_CHILDREN_COUNT),
                1,
                -1,
                new Variant(0)
            );
           childrenCountProp.setMethod(findMethod(implClass, CLIENTPROP_CHILDREN_COUNT_method));
           type.addProperty(childrenCountProp);
           childrenCountProp.setDependentProperties(new Property[] {type.propertyForName("ID"), type.propertyForName("ParentTopicID")});
        }

    /**
     * ChangeRequest builder: the generic set, read status and flag, then a Folder text property
     * read through getParentFolderName, the same getter used by the File and Audit folder
     * properties. CT_FOLDER_ID has the same value as the first id of the Task, Audit and File
     * blocks, so these ids are only distinct within one type.
     */
    private static void addCRProperties(Type type, Class implClass) {
        addGenericProperties(type, implClass);
        addReadStatusProperty(type, implClass);
        addFlagProperty(type, implClass);
        TextProperty prop = type.getServer().newTextProperty(
                        type,
                        CT_FOLDER_ID,
                        0,
                        CT_FOLDER,
                        NameUtils.getTranslations(NameUtils.CHANGEREQUEST_FOLDER),
                        8,
                        -1,
                        new Variant(STR_EMPTY)
                );
        prop.setMethod(findMethod(implClass, FOLDER_method));
        type.addProperty(prop);
    }

    /**
     * Task builder. The order is the generic set, read status, flag, children count, then Is
     * Replicated and StTaskIsMyTask.
     */
    private static void addTaskProperties(Type type, Class implClass) {
        addGenericProperties(type, implClass);
        addReadStatusProperty(type, implClass);
        addFlagProperty(type, implClass);
        addTaskChildrenCountProperty(type, implClass);

        // Is Replicated is built as a plain integer property rather than a boolean-style one, with
        // default 0, read through isReplicated and tied to StTaskOrigin.
        IntegerProperty isReplicatedProperty = type.getServer().newIntegerProperty(
                type,
                TASK_IS_REPLICATED_ID,
                0,
                TASK_IS_REPLICATED,
                NameUtils.getTranslations(NameUtils.TASK_IS_REPLICATED),
                1,
                -1,
                new Variant(0)
            );
        isReplicatedProperty.setMethod(findMethod(implClass, TASK_IS_REPLICATED_method));
        type.addProperty(isReplicatedProperty);
        isReplicatedProperty.setDependentProperties(new Property[] { type.propertyForName("StTaskOrigin") });
        // StTaskIsMyTask goes through newBooleanProperty, so whether it is a BooleanProperty or an
        // enumerated one depends on the server's feature set; its dependents are
        // StTaskResourceCount and StTaskResourceIDs.
        EnumeratedProperty isMyTaskProperty = newBooleanProperty(type,
                TASK_IS_MY_TASK_id,
                0,
                TASK_IS_MY_TASK_name,
                NameUtils.getTranslations(NameUtils.TASK_IS_MY_TASK),
                -1,
                new Variant(0),
                new EnumeratedValue[] { new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.TASK_IS_MY_TASK_NO)), new EnumeratedValue(1, NameUtils.getTranslations(NameUtils.TASK_IS_MY_TASK_YES))
                }
            );
        isMyTaskProperty.setMethod(findMethod(implClass, TASK_IS_MY_TASK_method));
        type.addProperty(isMyTaskProperty);
        isMyTaskProperty.setDependentProperties(new Property[] { type.propertyForName("StTaskResourceCount"), type.propertyForName("StTaskResourceIDs")});
    }

    /**
     * Topic builder. The order is the generic set, read status, flag, children count, then Type
     * and AmIRecipient.
     */
    private static void addTopicProperties(Type type, Class implClass) {
        addGenericProperties(type, implClass);
        addReadStatusProperty(type, implClass);
        addFlagProperty(type, implClass);
        addTopicChildrenCountProperty( type, implClass);
        // Type is a plain enumerated property, never boolean-style, with 0 for a topic and 1 for a
        // response, and it depends on ParentTopicID. TOPIC_TYPE_ID has the same value as
        // TASK_IS_MY_TASK_id, but the two are added to different types.
        EnumeratedProperty isTopicRecipientListProperty = type.getServer().newEnumeratedProperty(
                type,
                TOPIC_TYPE_ID,
                0,
                TOPIC_TYPE_name,
                NameUtils.getTranslations(NameUtils.TOPIC_TYPE),
                2,
                -1,
                new Variant(0),
                new EnumeratedValue[] { new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.TOPIC_TYPE_TOPIC)), new EnumeratedValue(1, NameUtils.getTranslations(NameUtils.TOPIC_TYPE_RESPONSE))
                }
            );
        isTopicRecipientListProperty.setMethod(findMethod(implClass, TOPIC_TYPE_method));
        type.addProperty(isTopicRecipientListProperty);
        isTopicRecipientListProperty.setDependentProperties(new Property[] { type.propertyForName("ParentTopicID")});
        // AmIRecipient is boolean-style, with 0 for no and 1 for yes, and depends on
        // RecipientCount and RecipientIDs.
        EnumeratedProperty amIRecipientProperty = newBooleanProperty(type,
                TOPIC_AM_I_RECIPIENT_id,
                0,
                TOPIC_AM_I_RECIPIENT_name,
                NameUtils.getTranslations(NameUtils.TOPIC_AM_I_RECIPIENT),
                -1,
                new Variant(0),
                new EnumeratedValue[] { new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.AM_I_RECIPIENT_NO)), new EnumeratedValue(1, NameUtils.getTranslations(NameUtils.AM_I_RECIPIENT_YES))
                }
            );
        amIRecipientProperty.setMethod(findMethod(implClass, TOPIC_AM_I_RECIPIENT_method));
        type.addProperty(amIRecipientProperty);
        amIRecipientProperty.setDependentProperties(new Property[] { type.propertyForName("RecipientCount"), type.propertyForName("RecipientIDs")});
    }

    /**
     * Audit builder. addGenericProperties supplies Folder Path and the optional comment, lock and
     * attachment pieces, but for Audit no compare/merge properties. Folder, Item and Class Name
     * follow. When the server reports new audit properties, Item 2, Class Name 2, Item 3 and Class
     * Name 3 are added as well, each tied to the ClassID and ObjectID fields with the matching
     * suffix.
     */
    private static void addAuditProperties(Type type, Class implClass)
    {
        TextProperty prop;
        // Queried once here to choose the Item and Class Name labels; the block further down asks
        // the server the same question again.
        boolean haveNewProps = type.getServer().getSupportedFeatures().hasNewAuditProperties();
        addGenericProperties(type, implClass);

        // Audit Folder reads through the same getParentFolderName getter as the File and
        // ChangeRequest folder properties, and it records no dependents.
        prop = type.getServer().newTextProperty(
            type,
            AUDIT_FOLDER_ID,
            0,
            AUDIT_FOLDER,
            NameUtils.getTranslations(NameUtils.AUDIT_FOLDER),
            8,
            -1,
            new Variant(STR_EMPTY)
        );
        prop.setMethod(findMethod(implClass,  FOLDER_method));
        type.addProperty(prop);

        // With new audit properties the first descriptor takes the label AUDIT_ITEM_1, otherwise
        // AUDIT_ITEM; the name, id and getter stay the same in both cases.
        prop = type.getServer().newTextProperty(
            type,
            AUDIT_DESCRIPTOR_ID,
            0,
            AUDIT_DESCRIPTOR_name,
            haveNewProps ? NameUtils.getTranslations(NameUtils.AUDIT_ITEM_1) : NameUtils.getTranslations(NameUtils.AUDIT_ITEM),
            8,
            -1,
            new Variant(STR_EMPTY)
        );
        prop.setMethod(findMethod(implClass,  AUDIT_DESCRIPTOR_method));
        type.addProperty(prop);
        // The Item descriptor depends on both ClassID and ObjectID, while Class Name below depends
        // on ClassID alone.
        prop.setDependentProperties(new Property[] { type.propertyForName("ClassID"), type.propertyForName("ObjectID")});

        prop = type.getServer().newTextProperty(
            type,
            AUDIT_CLASS_NAME_ID,
            0,
            AUDIT_CLASS_NAME_name,
            haveNewProps ? NameUtils.getTranslations(NameUtils.AUDIT_CLASS_NAME_1) : NameUtils.getTranslations(NameUtils.AUDIT_CLASS_NAME),
            8,
            -1,
            new Variant(STR_EMPTY)
        );
        prop.setMethod(findMethod(implClass,  AUDIT_CLASS_NAME_method));
        type.addProperty(prop);
        prop.setDependentProperties(new Property[] { type.propertyForName("ClassID")});

        // The second and third descriptor and class-name pairs exist only on servers with this
        // feature, and they read ClassID2 and ObjectID2 or ClassID3 and ObjectID3 respectively.
        if (type.getServer().getSupportedFeatures().hasNewAuditProperties())
        {
            prop = type.getServer().newTextProperty(
                type,
                AUDIT_DESCRIPTOR2_ID,
                0,
                AUDIT_DESCRIPTOR2_name,
                NameUtils.getTranslations(NameUtils.AUDIT_ITEM_2),
                8,
                -1,
                new Variant(STR_EMPTY)
            );
            prop.setMethod(findMethod(implClass,  AUDIT_DESCRIPTOR2_method));
            type.addProperty(prop);
            prop.setDependentProperties(new Property[] { type.propertyForName("ClassID2"), type.propertyForName("ObjectID2")});

            prop = type.getServer().newTextProperty(
                type,
                AUDIT_CLASS2_NAME_ID,
                0,
                AUDIT_CLASS2_NAME_name,
                NameUtils.getTranslations(NameUtils.AUDIT_CLASS_NAME_2),
                8,
                -1,
                new Variant(STR_EMPTY)
            );
            prop.setMethod(findMethod(implClass,  AUDIT_CLASS2_NAME_method));
            type.addProperty(prop);
            prop.setDependentProperties(new Property[] { type.propertyForName("ClassID2")});

            prop = type.getServer().newTextProperty(
                type,
                AUDIT_DESCRIPTOR3_ID,
                0,
                AUDIT_DESCRIPTOR3_name,
                NameUtils.getTranslations(NameUtils.AUDIT_ITEM_3),
                8,
                -1,
                new Variant(STR_EMPTY)
            );
            prop.setMethod(findMethod(implClass,  AUDIT_DESCRIPTOR3_method));
            type.addProperty(prop);
            prop.setDependentProperties(new Property[] { type.propertyForName("ClassID3"), type.propertyForName("ObjectID3")});

            prop = type.getServer().newTextProperty(
                type,
                AUDIT_CLASS3_NAME_ID,
                0,
                AUDIT_CLASS3_NAME_name,
                NameUtils.getTranslations(NameUtils.AUDIT_CLASS_NAME_3),
                8,
                -1,
                new Variant(STR_EMPTY)
            );
            prop.setMethod(findMethod(implClass,  AUDIT_CLASS3_NAME_method));
            type.addProperty(prop);
            prop.setDependentProperties(new Property[] { type.propertyForName("ClassID3")});
        }
    }

    /**
     * File builder: the generic set and Flag, with no read status, then the extension, folder and
     * path, working and sync sizes, view and sync versions, timestamps, MD5, yes/no states,
     * status, executable bit, local name and local path. Almost every one depends on Name alone.
     * Folder and Path have no dependents, ViewVersion follows PathRevision and RevisionNumber, and
     * Status lists six fields.
     */
    private static void addFileProperties(Type type, Class implClass) {
        TextProperty prop;
        Property sizeProp;
        IntegerProperty iprop;
        DateTimeProperty dprop;
        EnumeratedProperty bprop;

        addGenericProperties(type, implClass);

        addFlagProperty(type, implClass);

        prop = type.getServer().newTextProperty(
            type,
            FT_EXTENSION_ID,
            0,
            FT_EXTENSION,
            NameUtils.getTranslations(NameUtils.FILE_EXTENSION),
            8,
            -1,
            new Variant(STR_EMPTY)
        );
        prop.setMethod(findMethod(implClass,  EXTENSION_method));
        type.addProperty(prop);
        prop.setDependentProperties(new Property[] { type.propertyForName("Name")});

        prop = type.getServer().newTextProperty(
            type,
            FT_FOLDER_ID,
            0,
            FT_FOLDER,
            NameUtils.getTranslations(NameUtils.FILE_FOLDER),
            8,
            -1,
            new Variant(STR_EMPTY)
        );
        prop.setMethod(findMethod(implClass,  FOLDER_method));
        type.addProperty(prop);

        prop = type.getServer().newTextProperty(
            type,
            FT_PATH_ID,
            0,
            FT_PATH,
            NameUtils.getTranslations(NameUtils.FILE_PATH),
            8,
            -1,
            new Variant(STR_EMPTY)
        );
        prop.setMethod(findMethod(implClass,  PATH_method));
        type.addProperty(prop);

        // newFileSizeProperty chooses long or int storage from the server features, so sizeProp is
        // typed as Property and only Property methods are called on it.
        sizeProp = newFileSizeProperty(type,
            FT_LOCAL_SIZE_ID,
            0,
            FT_LOCAL_SIZE,
            NameUtils.getTranslations(NameUtils.FILE_WORKING_FILE_SIZE));
        sizeProp.setMethod(findMethod(implClass,  LOCAL_SIZE_method));
        type.addProperty(sizeProp);
        sizeProp.setDependentProperties(new Property[] { type.propertyForName("Name")});

        // Version integers start at -1, whereas the children-count and Is Replicated integers
        // start at 0.
        iprop = type.getServer().newIntegerProperty(
            type,
            FT_VIEW_VER_ID,
            0,
            FT_VIEW_VER,
            NameUtils.getTranslations(NameUtils.FILE_REVISION),
            1,
            -1,
            new Variant(-1)
        );
        iprop.setMethod(findMethod(implClass,  VIEW_VER_method));
        type.addProperty(iprop);
        iprop.setDependentProperties(new Property[] { type.propertyForName("PathRevision"), type.propertyForName("RevisionNumber")});


        // The property named SyncObjectVersion reads through getSyncBranchVersion, so its getter
        // name does not follow the property name.
        iprop = type.getServer().newIntegerProperty(
            type,
            FT_SYNC_OBJECT_VER_ID,
            0,
            FT_SYNC_OBJECT_VER,
            NameUtils.getTranslations(NameUtils.FILE_SYNC_BRANCH_VERSION),
            1,
            -1,
            new Variant(-1)
        );
        iprop.setMethod(findMethod(implClass,  SYNC_OBJECT_VER_method));
        type.addProperty(iprop);
        iprop.setDependentProperties(new Property[] { type.propertyForName("Name")});

        iprop = type.getServer().newIntegerProperty(
            type,
            FT_SYNC_CONTENT_VER_ID,
            0,
            FT_SYNC_CONTENT_VER,
            NameUtils.getTranslations(NameUtils.FILE_SYNC_CONTENT_VERSION),
            1,
            -1,
            new Variant(-1)
        );
        iprop.setMethod(findMethod(implClass,  SYNC_CONTENT_VER_method));
        type.addProperty(iprop);
        iprop.setDependentProperties(new Property[] { type.propertyForName("Name")});

        iprop = type.getServer().newIntegerProperty(
            type,
            FT_SYNC_PATH_VER_ID,
            0,
            FT_SYNC_PATH_VER,
            NameUtils.getTranslations(NameUtils.FILE_REVISION_ON_DISK),
            1,
            -1,
            new Variant(-1)
        );
        iprop.setMethod(findMethod(implClass,  SYNC_PATH_VER_method));
        type.addProperty(iprop);
        iprop.setDependentProperties(new Property[] { type.propertyForName("Name")});

        sizeProp = newFileSizeProperty(type,
            FT_SYNC_SIZE_ID,
            0,
            FT_SYNC_SIZE,
            NameUtils.getTranslations(NameUtils.FILE_SYNC_LOCAL_SIZE));
        // The sync size reads through getSyncLocalSize and, like the working-file size, depends
        // only on Name.
        sizeProp.setMethod(findMethod(implClass,  SYNC_SIZE_method));
        type.addProperty(sizeProp);
        sizeProp.setDependentProperties(new Property[] { type.propertyForName("Name")});

        // Date properties start from DateTime(0d).
        dprop = type.getServer().newDateTimeProperty(
            type,
            FT_SYNC_TIME_ID,
            0,
            FT_SYNC_TIME,
            NameUtils.getTranslations(NameUtils.FILE_SYNC_LOCAL_TIME_STAMP),
            7,
            -1,
            new Variant(new DateTime(0d))
        );
        dprop.setMethod(findMethod(implClass,  SYNC_TIME_method));
        type.addProperty(dprop);
        dprop.setDependentProperties(new Property[] { type.propertyForName("Name")});

        // SyncMD5 is a binary property whose initial value is an empty byte array.
        BinaryProperty binprop = type.getServer().newBinaryProperty(
            type,
            FT_SYNC_MD5_ID,
            0,
            FT_SYNC_MD5,
            NameUtils.getTranslations(NameUtils.FILE_SYNC_MD5),
            9,
            -1,
            new Variant(new byte[0])
        );
        binprop.setMethod(findMethod(implClass,  SYNC_MD5_method));
        type.addProperty(binprop);
        binprop.setDependentProperties(new Property[] { type.propertyForName("Name")});

        dprop = type.getServer().newDateTimeProperty(
            type,
            FT_LOCAL_TIMESTAMP_ID,
            0,
            FT_LOCAL_TIMESTAMP,
            NameUtils.getTranslations(NameUtils.FILE_WORKING_FILE_TIME_STAMP),
            7,
            -1,
            new Variant(new DateTime(0d))
        );
        dprop.setMethod(findMethod(implClass,  LOCAL_TIMESTAMP_method));
        type.addProperty(dprop);
        dprop.setDependentProperties(new Property[] { type.propertyForName("Name")});

        // SyncKnown reads through getStatusKnown rather than through a getter named after the
        // property.
        bprop = newBooleanProperty(type,
            FT_SYNC_KNOWN_ID,
            0,
            FT_SYNC_KNOWN,
            NameUtils.getTranslations(NameUtils.FILE_SYNC_KNOWN),
            -1,
            new Variant(0),
            new EnumeratedValue[] {
                        new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.FILE_SYNC_KNOWN_NO)),
                        new EnumeratedValue(1, NameUtils.getTranslations(NameUtils.FILE_SYNC_KNOWN_YES))
                }
            );
        bprop.setMethod(findMethod(implClass,  SYNC_KNOWN_method));
        type.addProperty(bprop);
        bprop.setDependentProperties(new Property[] { type.propertyForName("Name")});

        bprop = newBooleanProperty(type,
            FT_SYNC_ON_ROOT_PATH_ID,
            0,
            FT_SYNC_ON_ROOT_PATH,
            NameUtils.getTranslations(NameUtils.FILE_SYNC_ON_PATH_TO_ROOT),
            -1,
            new Variant(0),
            new EnumeratedValue[] {
                        new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.FILE_SYNC_ON_ROOT_PATH_NO)),
                        new EnumeratedValue(1, NameUtils.getTranslations(NameUtils.FILE_SYNC_ON_ROOT_PATH_YES))
                }
            );
        bprop.setMethod(findMethod(implClass,  SYNC_ON_ROOT_PATH_method));
        type.addProperty(bprop);
        bprop.setDependentProperties(new Property[] { type.propertyForName("Name")});

        bprop = newBooleanProperty(type,
            FT_LOCAL_FILE_EXISTS_ID,
            0,
            FT_LOCAL_FILE_EXISTS,
            NameUtils.getTranslations(NameUtils.FILE_WORKING_FILE_EXISTS),
            -1,
            new Variant(0),
            new EnumeratedValue[] {
                        new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.FILE_LOCAL_FILE_EXISTS_NO)),
                        new EnumeratedValue(1, NameUtils.getTranslations(NameUtils.FILE_LOCAL_FILE_EXISTS_YES))
                }
            );
        bprop.setMethod(findMethod(implClass,  LOCAL_FILE_EXISTS_method));
        type.addProperty(bprop);
        bprop.setDependentProperties(new Property[] { type.propertyForName("Name")});

        // Array position, not the numeric code, becomes the sort order. The loop gives Current 0,
        // Modified 1, Out Of Date 2, Merge 3, Unknown 4, Not In View 5 and Missing 6, so Merge
        // (code 1) sorts after Out Of Date (code 5).
        EnumeratedValue[] vals =
        {
                new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.FILE_STATUS_CURRENT)),
                new EnumeratedValue(3, NameUtils.getTranslations(NameUtils.FILE_STATUS_MODIFIED)),
                new EnumeratedValue(5, NameUtils.getTranslations(NameUtils.FILE_STATUS_OUT_OF_DATE)),
                new EnumeratedValue(1, NameUtils.getTranslations(NameUtils.FILE_STATUS_MERGE)),
                new EnumeratedValue(6, NameUtils.getTranslations(NameUtils.FILE_STATUS_UNKNOWN)),
                new EnumeratedValue(4, NameUtils.getTranslations(NameUtils.FILE_STATUS_NOT_IN_VIEW)),
                new EnumeratedValue(2, NameUtils.getTranslations(NameUtils.FILE_STATUS_MISSING))
        };
        for (int i = 0; i < vals.length; i++)
            vals[i].setSortOrder(i);

        // File status is a plain enumerated property built directly through the server, with
        // default 0, which is the Current code.
        EnumeratedProperty eprop = type.getServer().newEnumeratedProperty(type,
            FT_STATUS_ID,
            0,
            FT_STATUS,
            NameUtils.getTranslations(NameUtils.FILE_STATUS),
            2,
            -1,
            new Variant(0),
            vals);
        eprop.setMethod(findMethod(implClass,  STATUS_method));
        type.addProperty(eprop);
        // Status is the only file property with several dependents: Name, RootObjectID, ID,
        // RevisionNumber, ContentVersion and DotNotation.
        eprop.setDependentProperties(new Property[] { type.propertyForName("Name"), type.propertyForName("RootObjectID"), type.propertyForName("ID"), type.propertyForName("RevisionNumber"), type.propertyForName("ContentVersion"), type.propertyForName("DotNotation")});

        EnumeratedProperty exeprop = newBooleanProperty(type,
            FT_LOCAL_EXECUTABLE_ID,
            0,
            FT_LOCAL_EXECUTABLE,
            NameUtils.getTranslations(NameUtils.FILE_LOCAL_EXECUTABLE),
            -1,
            new Variant(0),
            new EnumeratedValue[] {
                        new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.FILE_WORKINGFILEEXECUTABLE_NO)),
                        new EnumeratedValue(1, NameUtils.getTranslations(NameUtils.FILE_WORKINGFILEEXECUTABLE_YES))
                }
            );
        exeprop.setMethod(findMethod(implClass,  LOCAL_EXECUTABLE_method));
        type.addProperty(exeprop);
        exeprop.setDependentProperties(new Property[] { type.propertyForName("Name")});

        prop = type.getServer().newTextProperty(
            type,
            FT_LOCAL_NAME_ID,
            0,
            FT_LOCAL_NAME,
            NameUtils.getTranslations(NameUtils.FILE_LOCAL_NAME),
            8,
            -1,
            new Variant(STR_EMPTY)
        );
        prop.setMethod(findMethod(implClass,  LOCAL_NAME_method));
        type.addProperty(prop);
        prop.setDependentProperties(new Property[] { type.propertyForName("Name")});

        prop = type.getServer().newTextProperty(
            type,
            FT_LOCAL_PATH_ID,
            0,
            FT_LOCAL_PATH,
            NameUtils.getTranslations(NameUtils.FILE_LOCAL_PATH),
            8,
            -1,
            new Variant(STR_EMPTY)
        );
        prop.setMethod(findMethod(implClass,  LOCAL_PATH_method));
        type.addProperty(prop);
        prop.setDependentProperties(new Property[] { type.propertyForName("Name")});
    }

    /**
     * Folder builder, which does not call addGenericProperties. It adds its own Folder Path with
     * the generic id, name and getter, then LocalPath and Status tied to WorkingFolder, then the
     * compare/merge set. Folder types therefore get no NewRevisionComment, MyLock, Flag or
     * attachment links from this class.
     */
    private static void addFolderProperties(Type type, Class implClass) {
        TextProperty prop;
        EnumeratedProperty eprop;

        prop = type.getServer().newTextProperty(
            type,
            CLIENTPROPID_FOLDER_PATH,
            0,
            CLIENTPROP_FOLDER_PATH,
            NameUtils.getTranslations(NameUtils.GENERIC_FOLDER_PATH),
            8,
            -1,
            new Variant(STR_EMPTY)
        );
        prop.setMethod(findMethod(implClass,  CLIENTPROP_FOLDER_PATH_method));
        type.addProperty(prop);

        // Folder LocalPath reuses the file local-path label and the name LocalPath, but it reads
        // through getPath and uses FOLDER_LOCAL_PATH_ID instead of FT_LOCAL_PATH_ID.
        prop = type.getServer().newTextProperty(
            type,
            FOLDER_LOCAL_PATH_ID,
            0,
            FOLDER_LOCAL_PATH,
            NameUtils.getTranslations(NameUtils.FILE_LOCAL_PATH),
            8,
            -1,
            new Variant(STR_EMPTY)
        );
        prop.setMethod(findMethod(implClass,  FOLDER_LOCAL_PATH_method));
        type.addProperty(prop);
        prop.setDependentProperties(new Property[] { type.propertyForName("WorkingFolder")});

        // Folder status offers only codes 0, 4 and 2 from the file status set, and no sort order
        // is set here, unlike the file status list.
        eprop = type.getServer().newEnumeratedProperty(type,
            FOLDER_STATUS_ID,
            0,
            FOLDER_STATUS,
            NameUtils.getTranslations(NameUtils.FILE_STATUS),
            2,
            -1,
            new Variant(0),
            new EnumeratedValue[] {
                        new EnumeratedValue(0, NameUtils.getTranslations(NameUtils.FILE_STATUS_CURRENT)),
                        new EnumeratedValue(4, NameUtils.getTranslations(NameUtils.FILE_STATUS_NOT_IN_VIEW)),
                        new EnumeratedValue(2, NameUtils.getTranslations(NameUtils.FILE_STATUS_MISSING))
                }
            );
        eprop.setMethod(findMethod(implClass,  FOLDER_STATUS_method));
        type.addProperty(eprop);
        eprop.setDependentProperties(new Property[] { type.propertyForName("WorkingFolder")});

        addVCMProperties(type, implClass);
    }

    /**
     * Constructs the five compare/merge properties itself, passing only the type to each
     * constructor, instead of going through the server factory and findMethod like the other
     * properties in this class.
     */
    private static void addVCMProperties(Type type, Class implClass)
    {
        type.addProperty(new MergeStatusProperty(type));
        type.addProperty(new DifferenceTypeProperty(type));
        type.addProperty(new MergeActionProperty(type));
        type.addProperty(new DefaultActionProperty(type));
        type.addProperty(new IsActionOverriddenProperty(type));
    }

    /**
     * Returns the no-argument method named methodName from implClass or from the nearest
     * superclass that declares it. Because getDeclaredMethod sees methods of any access level but
     * not inherited ones, each class is tried in turn; interfaces are not searched. Hits are
     * cached under implClass, so a method found on a superclass is cached again for each subclass.
     * Misses are not cached and are reported through Assert.internalError; if that call returns,
     * the result is null.
     */
    static Method findMethod(Class implClass, String methodName) {
        // The per-class table is created on the first lookup for that class and then stays in the
        // static cache.
        if (!classes.containsKey(implClass))
            classes.put(implClass, new Hashtable());
            
        // A cache hit returns without any reflection; the cast is needed because the raw Hashtable
        // holds plain Objects.
        Hashtable methods = (Hashtable)classes.get(implClass);
        if(methods.containsKey(methodName))
            return (java.lang.reflect.Method)methods.get(methodName);
            
        // Walk up the class hierarchy looking for a declared no-argument method
        Class args[] = new Class[0];
        // Example: if getParentFolderQualifiedName is declared only on a superclass of the File
        // implementation, the first pass misses, the next pass one level up finds it, and it is
        // cached under the File class.
        for(Class cls = implClass; cls != null; cls = cls.getSuperclass())
        {
            Method method = null;
            try
            {
                // Finding no method at this level is expected; the catch below swallows the
                // exception and the loop moves to the superclass.
                method = cls.getDeclaredMethod(methodName, args);
            }
            catch(NoSuchMethodException _ex) { }
            if(method != null)
            {
                // Only successful lookups are stored, keyed by name alone, which is enough because
                // the parameter list is always empty.
                methods.put(methodName, method);
                return method;
            }
        }

        Assert.internalError((new StringBuffer()).append("ClientPropertyHelper.findMethod(), public class=").append(implClass).append(", method=").append(methodName).toString());
        return null;
    }

    /**
     * Builds a yes/no property: a BooleanProperty when the server lists that property type,
     * otherwise an EnumeratedProperty with the same values, so callers hold an EnumeratedProperty
     * in both cases. The boolean path passes 12 and the enumerated path passes 2 in the slot where
     * text properties take 8 and integers take 1; the alignment argument fills the slot after it,
     * and every caller here passes -1.
     */
    static EnumeratedProperty newBooleanProperty(Type type,
                                          int propId,
                                          int flags,
                                          String displayName,
                                          Translations xlations,
                                          int alignment,
                                          Variant initialValue,
                                          EnumeratedValue[] values)
    {
        EnumeratedProperty bprop = null;

        // The feature check runs on each call, so every yes/no property asks the server
        // separately.
        if(type.getServer().getSupportedFeatures().hasPropertyType(com.borland.cylavan.impl.BooleanProperty.class)){
            bprop = type.getServer().newBooleanProperty(type,
                                                propId,
                                                flags,
                                                displayName,
                                                xlations,
                                                12,
                                                alignment,
                                                initialValue,
                                                values);
        }else{
            bprop = type.getServer().newEnumeratedProperty(type,
                                                propId,
                                                flags,
                                                displayName,
                                                xlations,
                                                2,
                                                alignment,
                                                initialValue,
                                                values
                                                );
        }
        return bprop;
    }

   /**
    * Creates a long or plain integer size property depending on whether the server supports long file sizes.
    */
   static Property newFileSizeProperty(Type type,
                                               int propId,
                                               int flags,
                                               String displayName,
                                               Translations xlations)
   {
      Property sizeProp;
      // Servers with long file sizes get a long property starting at 0L, and others get an integer
      // property starting at 0; both pass -1 after the kind code, like most properties in this
      // class.
      if(type.getServer().getSupportedFeatures().hasLongFileSizes()){
          sizeProp = type.getServer().newLongIntegerProperty(type, propId, flags, displayName, xlations, 14, -1, new Variant(0L));
      }else{
          sizeProp = type.getServer().newIntegerProperty(type, propId, flags, displayName, xlations, 1, -1, new Variant(0));
      }
      return sizeProp;
   }
   
   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message,
    * so the builders need no throws clause and a missing implementation class surfaces as an Error
    * during type setup.
    */
   static Class loadClass(String className) {
       try
       {
            // Class.forName with one argument uses this class's defining loader and initializes
            // the loaded class.
            return Class.forName(className);
       }
       catch(ClassNotFoundException ex)
       {
           throw new NoClassDefFoundError(ex.getMessage());
       }
   }

    /**
     * Client-side property ids, names and accessor method names.
     */

    public final static int CLIENTPROP_MIN_ID = 61440; // Hex: f0 00
    public final static int CLIENTPROP_MAX_ID = 65535; // Hex: ff ff

    /**
     * The shared initial value of every text property created in this class.
     */
    public final static String STR_EMPTY      = "";

    /**
     * Folder Path is added under this name by both addGenericProperties and addFolderProperties.
     */
    public final static String CLIENTPROP_FOLDER_PATH = "Folder Path";
    /**
     * The ids in this client block run from 3207168 to 3207173, one per property.
     */
    public final static int CLIENTPROPID_FOLDER_PATH = 3207168;
    public final static String CLIENTPROP_FOLDER_PATH_method = "getParentFolderQualifiedName";

    public final static String CLIENTPROP_NEW_REVISION_COMMENT_name = "NewRevisionComment";
    public final static int CLIENTPROP_NEW_REVISION_COMMENT_id = 3207169;
    public final static String CLIENTPROP_NEW_REVISION_COMMENT_method = "getNewRevisionComment";

    public final static String CLIENTPROP_USER_LOCK_STATE_name = "MyLock"; // user lock state
    public final static int CLIENTPROP_USER_LOCK_STATE_id = 3207170;
    public final static String CLIENTPROP_USER_LOCK_STATE_method = "getMyLock";

    public final static String CLIENTPROP_READ_STATUS_name = "ReadStatus"; // read status state
    public final static int CLIENTPROP_READ_STATUS_id = 3207171;
    public final static String CLIENTPROP_READ_STATUS_method = "getReadStatus";

    public final static String CLIENTPROP_FLAG_name = "Flag"; // flag state
    public final static int CLIENTPROP_FLAG_id = 3207172;
    public final static String CLIENTPROP_FLAG_method = "getFlag";

    public final static String CLIENTPROP_CHILDREN_COUNT_name = "ChildrenCount"; // children count
    public final static int CLIENTPROP_CHILDREN_COUNT_id = 3207173;
    public final static String CLIENTPROP_CHILDREN_COUNT_method = "getChildrenCount";

    /**
    * Public properties for Tasks
    */
   public final static int TASK_IS_REPLICATED_ID = 3145728;
   public final static String TASK_IS_REPLICATED = "Is Replicated";
   public final static String TASK_IS_REPLICATED_method = "isReplicated";

   /**
    * This id has the same value as TOPIC_TYPE_ID; the two properties are only added to different
    * types.
    */
   public final static int TASK_IS_MY_TASK_id = 3145729;
   public final static String TASK_IS_MY_TASK_name = "StTaskIsMyTask";
   public final static String TASK_IS_MY_TASK_method = "getIsMyTask";

  /**
   * Public properties for Topics
   */
   public final static int TOPIC_TYPE_ID = 3145729;
   public final static String TOPIC_TYPE_name = "Type";
   public final static String TOPIC_TYPE_method = "getTopicType";

   public final static int TOPIC_AM_I_RECIPIENT_id = 3145730;
   public final static String TOPIC_AM_I_RECIPIENT_name = "AmIRecipient";
   public final static String TOPIC_AM_I_RECIPIENT_method = "getAmIRecipient";

   /**
     * Public properties for ChangeRequests
     */
    public final static int CT_FOLDER_ID = 3145728;
    /**
     * The ChangeRequest folder property has no getter constant of its own and uses FOLDER_method
     * from the file block.
     */
    public final static String CT_FOLDER = "Folder"; // string


     /**
     * Public properties for Audits
     */
    public final static int AUDIT_DESCRIPTOR_ID = 3145728;
    public final static String AUDIT_DESCRIPTOR_name = "Item";
    public final static String AUDIT_DESCRIPTOR_method = "getItemDescriptor";

    public final static int AUDIT_CLASS_NAME_ID = 3145729;
    public final static String AUDIT_CLASS_NAME_name = "Class Name";
    public final static String AUDIT_CLASS_NAME_method = "getItemClassName";

    /**
     * AUDIT_FOLDER_ID is third in the numbering, although addAuditProperties adds the folder
     * property before Item and Class Name.
     */
    public final static int AUDIT_FOLDER_ID = 3145730;
    public final static String AUDIT_FOLDER = "Folder";

    public final static int AUDIT_DESCRIPTOR2_ID = 3145731;
    public final static String AUDIT_DESCRIPTOR2_name = "Item 2";
    public final static String AUDIT_DESCRIPTOR2_method = "getItemDescriptor2";

    public final static int AUDIT_CLASS2_NAME_ID = 3145732;
    public final static String AUDIT_CLASS2_NAME_name = "Class Name 2";
    public final static String AUDIT_CLASS2_NAME_method = "getItemClass2Name";

    public final static int AUDIT_DESCRIPTOR3_ID = 3145733;
    public final static String AUDIT_DESCRIPTOR3_name = "Item 3";
    public final static String AUDIT_DESCRIPTOR3_method = "getItemDescriptor3";

    public final static int AUDIT_CLASS3_NAME_ID = 3145734;
    public final static String AUDIT_CLASS3_NAME_name = "Class Name 3";
    public final static String AUDIT_CLASS3_NAME_method = "getItemClass3Name";


    /**
     * Public properties for Files
     */
    public final static int FT_EXTENSION_ID = 3145728;
    /**
     * File ids run consecutively from FT_EXTENSION_ID up to FT_LOCAL_PATH_ID at 3145746, and their
     * numeric order does not match the order in which addFileProperties adds the properties.
     */
    public final static String FT_EXTENSION = "Extension"; // string
    public final static String EXTENSION_method = "getExtension"; //string

    public final static int FT_LOCAL_SIZE_ID = 3145729;
    public final static String FT_LOCAL_SIZE = "LocalSize"; // local size
    public final static String LOCAL_SIZE_method = "getLocalSize";

    public final static int FT_LOCAL_TIMESTAMP_ID = 3145730;
    public final static String FT_LOCAL_TIMESTAMP = "LocalTimeStamp"; // datetime local timestamp
    public final static String LOCAL_TIMESTAMP_method = "getLocalTimeStamp";

    public final static int FT_FOLDER_ID = 3145731;    // folder
    public final static String FT_FOLDER = "Folder"; // string
    public final static String FOLDER_method = "getParentFolderName";

    public final static int FT_PATH_ID = 3145732;
    public final static String FT_PATH = "Path";   // string
    public final static String PATH_method = "getParentFolderPath";

    public final static int FT_STATUS_ID = 3145733;
    public final static String FT_STATUS = "Status"; // enum - status
    public final static String STATUS_method = "getStatus";

    public final static int FT_LOCAL_FILE_EXISTS_ID =  3145734;
    public final static String FT_LOCAL_FILE_EXISTS   = "LocalFileExists";
    public final static String LOCAL_FILE_EXISTS_method = "getLocalFileExists";

    public final static int FT_VIEW_VER_ID =  3145735;
    public final static String FT_VIEW_VER  = "ViewVersion"; // view version
    public final static String VIEW_VER_method = "getViewVersion";

    public final static int FT_SYNC_PATH_VER_ID =  3145736;
    public final static String FT_SYNC_PATH_VER = "SyncPathVersion"; // sync path version
    public final static String SYNC_PATH_VER_method = "getSyncPathVersion";
    
    public final static int FT_SYNC_TIME_ID = 3145737;
    public final static String FT_SYNC_TIME = "SyncTime"; // datetime - sync time
    public final static String SYNC_TIME_method = "getSyncTime";
    
    public final static int FT_SYNC_SIZE_ID = 3145738;
    public final static String FT_SYNC_SIZE = "SyncSize"; // sync size
    public final static String SYNC_SIZE_method = "getSyncLocalSize";
    
    public final static int FT_SYNC_MD5_ID = 3145739;
    public final static String FT_SYNC_MD5 = "SyncMD5"; // bin - md5 value
    public final static String SYNC_MD5_method = "getSyncMD5";

    public final static int FT_SYNC_ON_ROOT_PATH_ID = 3145740;
    public final static String FT_SYNC_ON_ROOT_PATH = "SyncOnPathToRoot"; // bool
    public final static String SYNC_ON_ROOT_PATH_method = "getSyncOnPathToRoot";

    public final static int FT_SYNC_CONTENT_VER_ID = 3145741;
    public final static String FT_SYNC_CONTENT_VER = "SyncContentVersion";
    public final static String SYNC_CONTENT_VER_method = "getSyncContentVersion";

    public final static int FT_SYNC_OBJECT_VER_ID = 3145742;
    public final static String FT_SYNC_OBJECT_VER = "SyncObjectVersion";
    public final static String SYNC_OBJECT_VER_method = "getSyncBranchVersion";

    public final static int FT_SYNC_KNOWN_ID = 3145743;
    public final static String FT_SYNC_KNOWN = "SyncKnown"; // bool
    public final static String SYNC_KNOWN_method = "getStatusKnown";

    public final static int FT_LOCAL_EXECUTABLE_ID = 3145744;
    public final static String FT_LOCAL_EXECUTABLE   = "WorkingFileExecutable"; // bool
    public final static String LOCAL_EXECUTABLE_method = "isWorkingFileExecutable";

    public final static int FT_LOCAL_NAME_ID = 3145745;
    public final static String FT_LOCAL_NAME   = "LocalName"; // string
    public final static String LOCAL_NAME_method = "getLocalName";

    public final static int FT_LOCAL_PATH_ID = 3145746;
    public final static String FT_LOCAL_PATH = "LocalPath"; // string
    public final static String LOCAL_PATH_method = "getLocalPath";

    /**
     * Public properties for Folders
     */
    public final static int FOLDER_LOCAL_PATH_ID = 3145729;
    /**
     * Has the same name as FT_LOCAL_PATH but a different id and getter, since each belongs to a
     * different type.
     */
    public final static String FOLDER_LOCAL_PATH   = "LocalPath"; // string
    public final static String FOLDER_LOCAL_PATH_method = "getPath";

    public final static int FOLDER_STATUS_ID = 3145730;
    public final static String FOLDER_STATUS = "Status"; // enum - status
    /**
     * Folder and File status share the getter name getStatus, and findMethod resolves it
     * separately on each implementation class.
     */
    public final static String FOLDER_STATUS_method = "getStatus";
    
    /**
     * Public properties for VCM
     */
    public final static int VCM_MERGESTATUS_ID = 3207425;
    /**
     * The compare/merge ids run consecutively from 3207425 to 3207429, while addVCMProperties
     * builds those properties through their own constructors.
     */
    public final static int VCM_DIFFERENCETYPE_ID = 3207426;
    public final static int VCM_ACTION_ID = 3207427;
    public final static int VCM_DEFAULT_ACTION_ID = 3207428;
    public final static int VCM_ACTION_OVERRIDE_ID = 3207429;
    
    /**
     * Cache of reflected accessor methods, keyed by class and then by method name.
     */
    private static Hashtable classes = new Hashtable();

    /**
     * Each of these fields stays null until its branch in addClientProperties first runs, and then
     * holds the loaded Class for reuse.
     */
    static Class folderClass;
    static Class fileClass;
    static Class changeRequestClass;
    static Class taskClass;
    static Class topicClass;
    static Class auditClass;
    /**
     * itemClass serves every item type that is not one of the six named types.
     */
    static Class itemClass;
       
}
