/*
 * Stand-in server (stubs/): the type catalogue of the stand-in for the version-control server.
 * It lists the registered classes and their property metadata in the form the SDK's class and
 * property readers take (PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES, PROJ_CMD_REFRESH_CLASS_INFO),
 * with the custom properties that clients add to a type.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds, at construction, a table of classes keyed by class number, each with its properties
 * parsed from a compact "Name:code" spec, where the code letter picks the property type and a
 * trailing star marks the property modifiable. Property IDs are the class number times 1000 plus
 * the property's position, so Project's first property, ID, gets 31001. Enum properties take their
 * value names from enumsFor and booleans get False and True, while an object reference takes the
 * class it points to from its name. writeClassInfo then writes one class onto a Wire.Out. It
 * always writes the catalogue snapshot first and stops there when the client sends the same
 * snapshot. Otherwise it writes the class name, then the filtered properties with their flags,
 * default value, enum entries and translations shaped by the flag.
 */
final class Catalog {

    /** Property types, as the SDK numbers them. */
    static final int P_INT = 1, P_ENUM = 2, P_USER = 3, P_OBJECT = 4, P_FLOAT = 6, P_TIME = 7, P_TEXT = 8,
            P_BINARY = 9, P_IDARRAY = 11, P_BOOL = 12, P_TIMESPAN = 13, P_INT64 = 14, P_LINK = 16;
    static final int SYSTEM_DEFINED = 0x20000, USER_MODIFIABLE = 0x4000000, PRIMARY_DESCRIPTOR = 0x1000000, DESCRIPTOR = 0x2000000,
            SERVER_CALCULATED = 0x500000;

    /** Class numbers; kept apart from the component routing ordinals (0 to 6) that some commands send instead. */
    static final int PROJECT = 31, VIEW = 32, FOLDER = 33, FILE = 34, CHANGE = 35, LABEL = 36, USER = 37, GROUP = 38,
            ITEM_REVISION = 39, ITEM_REFERENCE = 40, CHANGE_PACKAGE = 41, TRACE = 42,
            CHANGE_PACKAGE_CHANGE = 43, TOPIC = 44, REQUIREMENT = 45, TASK = 46, PROMOTION_MODEL = 47,
            PROMOTION_STATE = 48, TASK_DEPENDENCY = 49, WORK_RECORD = 50, SPRINT = 51, STORY = 52;

    static final class Prop {
        final int id, classID, type;
        final String name;
        final boolean modifiable;
        String[] enums;
        /** A custom property's display name and the codes of its values (built-in ones: their names, codes from 0 unless given). */
        String displayName;
        int[] codes;

        Prop(int id, int classID, String name, int type, boolean modifiable, String[] enums) {
            this.id = id;
            this.classID = classID;
            this.name = name;
            this.type = type;
            this.modifiable = modifiable;
            this.enums = enums;
        }

        /** The Variant type that carries a value of this property. */
        int variantType() {
            switch (type) {
                case P_FLOAT: case P_TIMESPAN: return Wire.V_FLOAT64;
                case P_TIME: return Wire.V_TIME;
                case P_TEXT: return Wire.V_TEXT;
                case P_BINARY: return Wire.V_BINARY;
                case P_IDARRAY: return Wire.V_IDARRAY;
                case P_INT64: return Wire.V_LONG;
                case P_LINK: return Wire.V_STRUCT;
                default: return Wire.V_INT32;
            }
        }

        Object defaultValue() {
            switch (type) {
                case P_USER: case P_OBJECT: return -1;
                case P_FLOAT: case P_TIMESPAN: return 0.0;
                case P_TIME: return new Wire.Time(0);
                case P_TEXT: return "";
                case P_BINARY: return new byte[0];
                case P_IDARRAY: return new int[0];
                case P_INT64: return 0L;
                case P_LINK: return new Object[0];
                default: return 0;
            }
        }
    }

    static final class Type {
        final int id;
        final String name;
        final Map<String, Prop> props = new LinkedHashMap<>();

        Type(int id, String name) {
            this.id = id;
            this.name = name;
        }

        Prop prop(String name) {
            return props.get(name);
        }

        Prop byID(int pid) {
            for (Prop p : props.values())
                if (p.id == pid)
                    return p;
            return null;
        }
    }

    private static final String ITEM = "ID:O CreatedTime:T CreatedUserID:U ModifiedTime:T EndModifiedTime:T"
            + " ModifiedUserID:U DeletedTime:T DeletedUserID:U RevisionNumber:I CommentID:I Comment:S ShortComment:S"
            + " RootObjectID:O ParentObjectID:O ParentRevision:I PathRevision:I RevisionFlags:I ViewID:O"
            + " DotNotationID:I DotNotation:S ConfigurationTime:T BranchOnChange:Z BranchState:I"
            + " ExclusiveLocker:U NonExclusiveLockers:S MyLock:I ReadOnly:Z ShareState:I Folder:O ItemDeletedTime:T"
            + " ItemDeletedUserID:U FlagUserList:A";
    private static final String TRACKED = "ID:O CreatedTime:T CreatedUserID:U ModifiedTime:T ModifiedUserID:U"
            + " DeletedTime:T DeletedUserID:U";

    final Map<Integer, Type> types = new LinkedHashMap<>();
    /** The time of the catalogue, sent as the snapshot time of every class; a custom property changes it. */
    double snapshot = Wire.Time.now().value;

    Catalog() {
        add(PROJECT, "Project", TRACKED + " Name:S* Description:S* Compaction:I Encryption:I Mail:Z DefaultViewID:O"
                + " ProjectType:I ConfigSource1:S ConfigSource2:S KWFileExt:S* UseKeywords:Z* ForceCheckinReason:Z*"
                + " RequireLockForCheckin:Z* MarkUnlockedFilesReadOnly:Z* ProcessRequired:Z* UseCheckinCP:Z*"
                + " DisplayAltFileEditor:Z* AltFileEditorPath:S* DisplayAltCREditor:Z* AltCREditorPath:S* DisplayAltReqEditor:Z*"
                + " AltReqEditorPath:S* DisplayAltTaskEditor:Z* AltTaskEditorPath:S* DisplayAltTopicEditor:Z* AltTopicEditorPath:S*");
        add(VIEW, "View", TRACKED + " Name:S* Description:S* ProjectID:O ParentViewID:O RootMemberID:O"
                + " WorkingFolder:S* BaseConfigType:I BaseConfigData:T Flags:I ShareFlags:I PromotionID:O DeleteComplete:Z Type:I");
        add(FOLDER, "Folder", ITEM + " Name:S* Description:S* WorkingFolder:S* ExcludeFlags:I* ExcludeSpec:S* CreateProjectID:O");
        add(FILE, "File", ITEM + " Name:S* Description:S* ArchivePath:S Compression:Z* ContentVersion:I EOL:I*"
                + " Charset:E* MD5:B FileSize:L StorageType:I HiveID:I VaultVersion:I Executable:Z* StArchiveName:S KeywordFlag:I*"
                + " Modified:T Type:I");
        add(CHANGE, "Change", ITEM + " ChangeNumber:I Synopsis:S* Type:E* Status:E* Severity:E* Platform:E*"
                + " Category:S* Component:S* ExternalReference:S* AddressedIn:O* AddressedBy:U* EnteredBy:U"
                + " EnteredOn:T LastBuildTested:O* Responsibility:U* Priority:E* Description:S* TestCommand:S*"
                + " WorkAround:S* Fix:S* ClosedOn:T ResolvedOn:T VerifiedOn:T AddressedInView:O* AttachmentCount:I"
                + " AttachmentIDs:A AttachmentNames:S ReadStatus:I ReadStatusUserList:A");
        add(LABEL, "ConfigLabel", TRACKED + " Name:S* Description:S* ViewID:O LabelTime:T Flags:I* ProjectID:O MemberID:O");
        add(USER, "UserObject", TRACKED + " Name:S* Full_Name:S* Email_Address:S* Address:S* Fax:S* Pager:S*"
                + " Phone:S* VoiceMail:S* LoginName:S");
        add(GROUP, "GroupObject", TRACKED + " Name:S* Description:S* ParentID:O Flags:I GroupName:S* GroupDescription:S* PrivilegeMask:I");
        add(ITEM_REVISION, "ItemRevision", ITEM);
        add(CHANGE_PACKAGE, "ChangePackage", ITEM + " Name:S* Description:S* SessionType:E* SourceViewID:O* TargetViewID:O*"
                + " State:E* CommitTime:T CommitUserID:U Responsibility:U* TransactionID:I CommittedInBuild:I* ProcessItem:O*"
                + " PreCommitViewLabel:O* PreCommitRevisionLabel:O* PostCommitViewLabel:O* PostCommitRevisionLabel:O*"
                + " AttachmentCount:I AttachmentIDs:A AttachmentNames:S ReadStatus:I ReadStatusUserList:A");
        add(TRACE, "Trace", ITEM + " Description:S* Source:K* Target:K*");
        add(CHANGE_PACKAGE_CHANGE, "ChangePackageChange", TRACKED + " ChangePackageID:O SourceVersion:I TargetVersion:I"
                + " ItemType:I ViewID:O Flags:I Action:I ChangeType:I Source:K Target:K");
        add(ITEM_REFERENCE, "ItemReference", "ID:O ParentItemID:O ObjectID:O ViewID:O ProjectID:O Item ID:I Item Object ID:I"
                + " View ID:I Project ID:I Project Name:S View Path:S Folder Path:S Item Revision:S Derived Count:I Flags:I"
                + " CreatedTime:T CreatedUserID:U ModifiedTime:T ModifiedUserID:U DeletedTime:T DeletedUserID:U"); // the names a share reads
        add(REQUIREMENT, "Requirement", ITEM + " Name:S* Description:S* ExternalReference:S* RevisedDescription:S*"
                + " AtlasWorkflowStatus:E* ResponsibleCount:I Disabled:Z* ResponsibleNames:S ReviewedByIDs:A* ResponsibleIDs:A*"
                + " HighEffort:I* ExpectedEffort:I* LowEffort:I* RequirementNumber:I Owner:U* Comments:S* Notes:S*"
                + " ParentRequirementID:O AmbiguitiesFound:I* Type:E* Priority:E* Status:E* StreamState:E*"
                + " RequirementOrder:F* Rank:F* ExplicitRank:I* UDAGrouping:E* Tag:E* MoSCoW:E* AttachmentCount:I AttachmentIDs:A"
                + " AttachmentNames:S ReadStatus:I ReadStatusUserList:A");
        add(TASK, "Task", ITEM + " StTaskName:S* StTaskDescription:S* StTaskNumber:I StTaskStatus:E* StTaskPriority:E*"
                + " StTaskPercentComplete:I* StTaskEstimatedHours:H* StTaskActualHours:H* StTaskEstimatedStart:T* StTaskEstimatedFinish:T*"
                + " StTaskActualStart:T* StTaskActualFinish:T* StTaskConstraintDate:T* StTaskConstraintType:E* StTaskResourceIDs:A*"
                + " StTaskResourceCount:I StTaskResourceNames:S StTaskResponsibility:U* StTaskOrigin:E StTaskAttentionNotes:S*"
                + " StTaskNeedsAttention:Z* StTaskNotes:S* StTaskWBSCode:S* StTaskMilestone:Z* StTaskMSProjectFileName:S"
                + " StTaskMSProjectLastUpdate:T StTaskGUID:S StTaskUniqueID:I StTaskType:E* StTaskBlocked:Z* StTaskDuration:H*"
                + " StTaskEstimatedStartVariance:I StTaskEstimatedFinishVariance:I StTaskEstimatedHoursVariance:F StTaskLifecyleType:E"
                + " StTaskProcessUsage:E* StTaskParentID:O StTaskOrder:F* StWorkDependencyLastUpdate:T WorkRecCount:I"
                + " AttachmentCount:I AttachmentIDs:A AttachmentNames:S ReadStatus:I ReadStatusUserList:A");
        add(TASK_DEPENDENCY, "Dependencies", TRACKED + " StDependencyTaskID:I StDependencyPredecessorID:I StDependencyLagTime:I"
                + " StDependencyType:E*");
        add(WORK_RECORD, "WorkRecord", TRACKED + " RevisionNumber:I RevisionFlags:I CommentID:I ShortComment:S StWorkComment:S*"
                + " StWorkDate:T* StWorkHours:H* StWorkRemainingHours:H* StWorkTaskID:I StWorkUserID:U*");
        add(SPRINT, "Sprint", ITEM + " Name:S* Description:S*"); // the agile types, which the reports select from
        add(STORY, "Story", ITEM + " Name:S* Description:S* EstimatedPoints:E*");
        types.get(STORY).prop("EstimatedPoints").codes = new int[] {0, 1, 2, 3, 5, 8, 13, 21, 40, 100}; // a point count is its code
        add(PROMOTION_MODEL, "PromotionModel", TRACKED + " Name:S* Description:S* StateCount:I StateIDs:A");
        add(PROMOTION_STATE, "PromotionState", TRACKED + " Name:S* Description:S* LabelID:O*");
        add(TOPIC, "Topic", ITEM + " Title:S* Description:S* Status:E* TopicNumber:I RecipientIDs:A* RecipientCount:I"
                + " RecipientNames:S Priority:E* ParentTopicID:O ChildrenCount:I AttachmentCount:I AttachmentIDs:A"
                + " AttachmentNames:S ReadStatus:I ReadStatusUserList:A");
    }

    private void add(int id, String name, String spec) {
        Type t = new Type(id, name);
        int n = 0;
        for (String s : spec.trim().split("(?<=:[A-Z]\\*?)\\s+")) { // a name may hold spaces
            String[] p = s.split(":");
            boolean mod = p[1].endsWith("*");
            int type;
            switch (p[1].charAt(0)) {
                case 'O': type = P_OBJECT; break;
                case 'U': type = P_OBJECT; break; // user references: the clients map no type code 3
                case 'T': type = P_TIME; break;
                case 'S': type = P_TEXT; break;
                case 'Z': type = P_BOOL; break;
                case 'A': type = P_IDARRAY; break;
                case 'B': type = P_BINARY; break;
                case 'L': type = P_INT64; break;
                case 'E': type = P_ENUM; break;
                case 'K': type = P_LINK; break;
                case 'F': type = P_FLOAT; break;
                case 'H': type = P_TIMESPAN; break;
                default: type = P_INT;
            }
            String[] enums = type == P_ENUM ? enumsFor(name, p[0]) : type == P_BOOL ? new String[] {"False", "True"} : null;
            if (!t.props.containsKey(p[0]))
                t.props.put(p[0], new Prop(id * 1000 + ++n, p[1].charAt(0) == 'U' ? USER : p[0].endsWith("ViewID") ? VIEW
                        : p[0].endsWith("ProjectID") ? PROJECT : p[0].matches("LabelID|AddressedIn|LastBuildTested") ? LABEL : id, p[0], type, mod, enums)); // the class of an object reference
        }
        types.put(id, t);
    }

    private static String[] enumsFor(String type, String name) {
        switch (type + "." + name) { // the codes of the client's value classes, in order from 0
            case "Topic.Status": return new String[] {"Active", "Inactive"};
            case "Topic.Priority": return new String[] {"Low", "Normal", "High"};
            case "Requirement.Status": return new String[] {"Submitted", "Pending", "Accepted", "Draft", "Deferred", "Review",
                    "Complete", "Ready", "Rejected", "Approved"};
            case "Requirement.Priority": return new String[] {"Unassigned", "Essential", "Useful", "Desirable"};
            case "Requirement.Type": return new String[] {"Business Requirement", "Business Specification", "Hardware Requirement",
                    "Hardware Specification", "Human Resources", "Information Technology", "Software Requirement", "Software Specification"};
            case "Requirement.MoSCoW": return new String[] {"Must Have", "Should Have", "Could Have", "Won't Have"};
            case "Task.StTaskStatus": return new String[] {"Pending", "Ready To Start", "In Progress", "Finished", "Closed", "Hold"};
            case "Task.StTaskProcessUsage": return new String[] {"Other", "Check-in", "Promote", "Rebase", "Replicate"};
            case "ChangePackage.SessionType": return new String[] {"Rebase", "Promote", "Replicate", "Check-in"};
            case "ChangePackage.State": return new String[] {"New", "Compared", "Active", "Committed"};
            case "Story.EstimatedPoints": return new String[] {"0", "1", "2", "3", "5", "8", "13", "21", "40", "100"};
            default: break;
        }
        switch (name) {
            case "Status": return new String[] {"New", "Open", "In Progress", "Resolved", "Verified", "Closed"};
            case "Type": return new String[] {"Defect", "Suggestion"};
            case "Priority": return new String[] {"None", "Low", "Medium", "High"};
            case "Severity": return new String[] {"Low", "Medium", "High"};
            case "Charset": return new String[] {"Binary", "ASCII", "Unicode"}; // the codes of File.CharacterSet
            default: return new String[] {"All", "Other"};
        }
    }

    /** The property that names an object of a type (a change request's synopsis, a topic's title, a task's name). */
    static String descriptor(Type t) {
        for (String n : new String[] {"Synopsis", "Title", "StTaskName"})
            if (t.prop(n) != null)
                return n;
        return "Name";
    }

    Type type(int classID) {
        return types.get(classID);
    }

    /** A translation cache in the form the flag selects (0 fallback, 1 client, 2 both, 3 all). */
    static void writeTranslations(Wire.Out o, String text, int flag) {
        switch (flag) {
            case 1: o.writeLocale(Locale.getDefault()).writeString(text); break;
            case 2: o.writeString(text).writeLocale(Locale.getDefault()).writeString(text); break;
            case 3: o.writeString(text).writeInt(0); break;
            default: o.writeString(text);
        }
    }

    /** The reply of PROJ_CMD_REFRESH_CLASS_INFO for one class. */
    void writeClassInfo(Wire.Out o, Type t, double clientSnapshot, int flag, boolean twelveOrLater, boolean parentCodes) {
        o.writeDouble(snapshot);
        if (clientSnapshot == snapshot)
            return;
        o.writeString(t.name);
        writeTranslations(o, t.name, flag);
        // the older layer (below 1.74) calculates MyLock, Folder, an item's read status and a tree item's child count
        // itself and refuses them from the server, the newer one calculates MyLock and an item's Folder itself too
        // (its type refresh meets them by name) and reads the archive Type of a file, which the client's file list fetches
        List<Prop> props = new ArrayList<>();
        for (Prop p : t.props.values())
            if (parentCodes ? !List.of("MyLock", "Folder").contains(p.name) : !List.of("MyLock", "Folder", "ReadStatus", "ChildrenCount").contains(p.name))
                props.add(p);
        o.writeInt(props.size());
        for (Prop p : props) {
            o.writeInt(p.id);
            o.writeInt(p.id);
            writeTranslations(o, p.displayName != null ? p.displayName : p.name, flag);
            o.writeString(p.name).writeInt(p.type == P_OBJECT ? p.classID : t.id).writeInt(p.type);
            o.writeInt(0).writeInt(p.type == P_TEXT ? 32000 : 0);
            o.writeInt(SYSTEM_DEFINED | (p.modifiable ? USER_MODIFIABLE : 0) // a name (a change request's synopsis) describes its object
                    | (p.name.equals(descriptor(t)) ? PRIMARY_DESCRIPTOR | DESCRIPTOR : 0)
                    // the lockers are server-calculated: the older layer drops them from its cache after a locking check-out
                    | (!parentCodes && (p.name.equals("ExclusiveLocker") || p.name.equals("NonExclusiveLockers")) ? SERVER_CALCULATED : 0));
            o.writeVariant(null).writeVariant(null).writeVariant(p.defaultValue());
            o.writeDouble(0).writeString("").writeString("");
            List<String> e = p.enums == null ? new ArrayList<>() : List.of(p.enums);
            o.writeInt(e.size());
            for (int i = 0; i < e.size(); i++) {
                o.writeInt(p.id * 100 + i).writeInt(p.codes != null ? p.codes[i] : i).writeString(e.get(i));
                writeTranslations(o, e.get(i), flag);
                // a boolean's values carry the false (0x100000) and true (0x200000) designations the client reads
                o.writeInt(i).writeInt(p.type == P_BOOL ? 0x100000 << i : 0).writeInt(parentCodes ? -1 : 0);
            }
        }
        if (twelveOrLater)
            o.writeString("").writeInt(0);
    }
}
