package com.cylavan;

import com.cylavan.exceptions.TypeNotFoundException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Vector;

/**
 * The TypeCollection represents the set of logical CylaVan server types, both
 * the built-in types and custom item types.
 * Both the canonical names and the class IDs of the types can be used to locate
 * them with the find methods.
 */
public final class TypeCollection extends CylaVanCollection {
    /**
     * A map that provides a lookup for ServerComponentInfo objects using a GUID ID.
     * Keyed on the GUID of the item type component.
     */
    private Variant.TSHashMap m_componentInfo = new Variant.TSHashMap();

    /**
     * This is null for collections built without a server. Refresh, component lookup and supports
     * all branch on it.
     */
    private NamedCacheRefCollection m_types;
    /**
     * A lookup for Type objects keyed by name and by class ID.
     */
    private Variant.TSHashMap m_typesByKey = new Variant.TSHashMap();

    /**
     * This is built lazily. Null means it must be rebuilt from the current members.
     */
    private ViewMember.Type[] m_vmTypes;


    /**
     * The predefined project type.
     */

    public final Project.Type PROJECT;
    /**
     * The predefined view type.
     */
    public final View.Type VIEW;
    /**
     * The predefined user type.
     */
    public final User.Type USER;
    /**
     * The predefined group type.
     */
    public final Group.Type GROUP;
    /**
     * The predefined trace type.
     */
    public final Trace.Type TRACE;
    /**
     * The predefined change package type.
     */
    public final ChangePackage.Type CHANGE_PACKAGE;
    /**
     * The predefined change type.
     */
    public final Change.Type CHANGE;
    /**
     * The predefined label type.
     */
    public final Label.Type LABEL;
    /**
     * The predefined audit type.
     */
    public final Audit.Type AUDIT;
    /**
     * The predefined folder type.
     */
    public final Folder.Type FOLDER;
    /**
     * The predefined change request type.
     */
    public final ChangeRequest.Type CHANGE_REQUEST;
    /**
     * The predefined file type.
     */
    public final File.Type FILE;
    /**
     * The predefined topic type.
     */
    public final Topic.Type TOPIC;
    /**
     * The predefined Requirement type.
     */
    public final Requirement.Type REQUIREMENT;
    /**
     * The predefined Task type.
     */
    public final Task.Type TASK;

    /**
     * The predefined TaskDependency type.
     */
    public final TaskDependency.Type TASK_DEPENDENCY;

    /**
     * The predefined WorkRecord type.
     */
    public final WorkRecord.Type WORK_RECORD;

    /**
     * The predefined Share type.
     */
    public final Share.Type SHARE;


    /**
     * The predefined ViewMemberRevision type.
     */
    public final ViewMemberRevision.Type VIEW_MEMBER_REVISION;

    /**
     * The predefined PromotionModel type.
     */
    public final PromotionModel.Type PROMOTION_MODEL;

    /**
     * The predefined PromotionState type.
     */
    public final PromotionState.Type PROMOTION_STATE;
    /**
     * The predefined Sprint type.
     */
    public final Sprint.Type SPRINT;
    /**
     * The predefined Story type.
     */
    public final Story.Type STORY;
    /**
     * The predefined Concept type.
     */
    public final Concept.Type CONCEPT;
    /**
     * The predefined WhiteBoard type.
     */
    public final WhiteBoard.Type WHITE_BOARD;
    /**
     * The predefined Plan type.
     */
    public final Plan.Type PLAN;

    /**
     * Constructs the type collection backed by the server's type cache.
     */
    TypeCollection(Server server) {
        super(Type.class);
        // The server type cache must be attached before anything else. Every lookup and reload
        // below goes through m_types.
        this.m_types = new NamedCacheRefCollection(server.getServerCacheManager().getTypeCache(), server);
        m_types.populate();
        initComponentInfo();
        // Types are added before read-only is set, because add rejects changes afterwards. The add
        // override also indexes each type by name and class ID.
        addAll(getInternalTypes(), false);
        setReadOnly(true);
        // Initialize the handles to these important types...
        PROJECT = (Project.Type) find(Type.MetaData.getCanonicalName("Project"));
        // A handle is null if the server reports no type with that canonical name, because
        // find(String) returns null rather than throwing.
        VIEW = (View.Type) find(Type.MetaData.getCanonicalName("View"));
        USER = (User.Type) find(Type.MetaData.getCanonicalName("UserObject"));
        GROUP = (Group.Type) find(Type.MetaData.getCanonicalName("GroupObject"));
        TRACE = (Trace.Type) find(Type.MetaData.getCanonicalName("Trace"));
        CHANGE_PACKAGE = (ChangePackage.Type) find(Type.MetaData.getCanonicalName("ChangePackage"));
        // The canonical name "ChangePackageChange" maps to Change.Type, while "Change" maps to
        // ChangeRequest.Type, as in newCacheRef.
        CHANGE = (Change.Type) find(Type.MetaData.getCanonicalName("ChangePackageChange"));
        LABEL = (Label.Type) find(Type.MetaData.getCanonicalName("ConfigLabel"));
        AUDIT = (Audit.Type) find(Type.MetaData.getCanonicalName("Audits"));
        FOLDER = (Folder.Type) find(Type.MetaData.getCanonicalName("Folder"));
        CHANGE_REQUEST = (ChangeRequest.Type) find(Type.MetaData.getCanonicalName("Change"));
        FILE = (File.Type) find(Type.MetaData.getCanonicalName("File"));
        TOPIC = (Topic.Type) find(Type.MetaData.getCanonicalName("Topic"));
        REQUIREMENT = (Requirement.Type) find(Type.MetaData.getCanonicalName("Requirement"));
        TASK = (Task.Type) find(Type.MetaData.getCanonicalName("Task"));
        TASK_DEPENDENCY = (TaskDependency.Type) find(Type.MetaData.getCanonicalName("Dependencies"));
        WORK_RECORD = (WorkRecord.Type) find(Type.MetaData.getCanonicalName("WorkRecord"));
        SHARE = (Share.Type) find(Type.MetaData.getCanonicalName("ItemReference"));
        VIEW_MEMBER_REVISION = (ViewMemberRevision.Type) find(Type.MetaData.getCanonicalName("ItemRevision"));
        PROMOTION_MODEL = (PromotionModel.Type) find(Type.MetaData.getCanonicalName("PromotionModel"));
        PROMOTION_STATE = (PromotionState.Type) find(Type.MetaData.getCanonicalName("PromotionState"));
        SPRINT = (Sprint.Type) find(Type.MetaData.getCanonicalName("Sprint"));
        STORY = (Story.Type) find(Type.MetaData.getCanonicalName("Story"));
        CONCEPT = (Concept.Type) find(Type.MetaData.getCanonicalName("Concept"));
        WHITE_BOARD = (WhiteBoard.Type) find(Type.MetaData.getCanonicalName("Whiteboard"));
        PLAN = (Plan.Type) find(Type.MetaData.getCanonicalName("Plan"));
    }

    /**
     * A list of all the ViewMember.Type instances that we know about.
     */
    ViewMember.Type[] getViewMemberTypes() {
        // The list is built once and reused until add, removeElementAt, clear or refresh resets it
        // to null.
        if (m_vmTypes == null) {
            Variant.TSHashMap vmTypes = new Variant.TSHashMap();
            Type[] types = (Type[]) toArray(new Type[0]);
            for (int i = 0; i < types.length; i++) {
                if (types[i] instanceof ViewMember.Type) {
                    // Each type is used as both key and value, so it appears once in the result.
                    vmTypes.put(types[i], types[i]);
                }
            }
            m_vmTypes = (ViewMember.Type[]) vmTypes.keys(new ViewMember.Type[0]);
        }
        return m_vmTypes;
    }

    static ViewMember.WebCacheViewMember[] toArray(ViewMember.Type.WebCacheViewMemberType wcvmt, int size) {
        ViewMember.WebCacheViewMember [] wcvmArray = null;
        // The first matching check wins. The specific types are tested before TreeItem.Type and
        // Item.Type, and ViewMember.WebCacheViewMember is the fallback. The array's runtime class
        // is what lets callers cast it to the narrower array type.
        if (wcvmt.m_type instanceof Trace.Type) {
            wcvmArray = new Trace.WebCacheTrace[size];
        } else if (wcvmt.m_type instanceof ChangePackage.Type) {
            wcvmArray = new ChangePackage.WebCacheChangePackage[size];
        } else if (wcvmt.m_type instanceof File.Type) {
            wcvmArray = new File.WebCacheFile[size];
        } else if (wcvmt.m_type instanceof Folder.Type) {
            wcvmArray = new Folder.WebCacheFolder[size];
        } else if (wcvmt.m_type instanceof ChangeRequest.Type) {
            wcvmArray = new ChangeRequest.WebCacheChangeRequest[size];
        } else if (wcvmt.m_type instanceof Requirement.Type) {
            wcvmArray = new Requirement.WebCacheRequirement[size];
        } else if (wcvmt.m_type instanceof Task.Type) {
            wcvmArray = new Task.WebCacheTask[size];
        } else if (wcvmt.m_type instanceof Topic.Type) {
            wcvmArray = new Topic.WebCacheTopic[size];
        } else if (wcvmt.m_type instanceof Sprint.Type) {
            wcvmArray = new Sprint.WebCacheSprint[size];
        } else if (wcvmt.m_type instanceof Story.Type) {
            wcvmArray = new Story.WebCacheStory[size];
        } else if (wcvmt.m_type instanceof Concept.Type) {
            wcvmArray = new Concept.WebCacheConcept[size];
        } else if (wcvmt.m_type instanceof WhiteBoard.Type) {
            wcvmArray = new WhiteBoard.WebCacheWhiteBoard[size];
        } else if (wcvmt.m_type instanceof Plan.Type) {
            wcvmArray = new Plan.WebCachePlan[size];
        } else if (wcvmt.m_type instanceof TreeItem.Type) {
            wcvmArray = new TreeItem.WebCacheTreeItem[size];
        }
        else if (wcvmt.m_type instanceof Item.Type) {
            wcvmArray = new Item.WebCacheItem [size];
        }
        else {
            wcvmArray = new ViewMember.WebCacheViewMember[size];
        }
        return wcvmArray;
    }

    /**
     * Constructs a TypeCollection object with an array of server types.
     */
    public TypeCollection(Type[] types) {
        super(Type.class);
        if (types != null) {
            addAll(types);
        }
        // Here m_types is null, so each handle is set only when the supplied array holds a type
        // under that canonical name, and is null otherwise.
        PROJECT = (Project.Type) find(Type.MetaData.getCanonicalName("Project"));
        VIEW = (View.Type) find(Type.MetaData.getCanonicalName("View"));
        USER = (User.Type) find(Type.MetaData.getCanonicalName("UserObject"));
        GROUP = (Group.Type) find(Type.MetaData.getCanonicalName("GroupObject"));
        TRACE = (Trace.Type) find(Type.MetaData.getCanonicalName("Trace"));
        CHANGE_PACKAGE = (ChangePackage.Type) find(Type.MetaData.getCanonicalName("ChangePackage"));
        CHANGE = (Change.Type) find(Type.MetaData.getCanonicalName("ChangePackageChange"));
        LABEL = (Label.Type) find(Type.MetaData.getCanonicalName("ConfigLabel"));
        AUDIT = (Audit.Type) find(Type.MetaData.getCanonicalName("Audits"));
        FOLDER = (Folder.Type) find(Type.MetaData.getCanonicalName("Folder"));
        CHANGE_REQUEST = (ChangeRequest.Type) find(Type.MetaData.getCanonicalName("Change"));
        FILE = (File.Type) find(Type.MetaData.getCanonicalName("File"));
        TOPIC = (Topic.Type) find(Type.MetaData.getCanonicalName("Topic"));
        REQUIREMENT = (Requirement.Type) find(Type.MetaData.getCanonicalName("Requirement"));
        TASK = (Task.Type) find(Type.MetaData.getCanonicalName("Task"));
        TASK_DEPENDENCY = (TaskDependency.Type) find(Type.MetaData.getCanonicalName("Dependencies"));
        WORK_RECORD = (WorkRecord.Type) find(Type.MetaData.getCanonicalName("WorkRecord"));
        SHARE = (Share.Type) find(Type.MetaData.getCanonicalName("ItemReference"));
        VIEW_MEMBER_REVISION = (ViewMemberRevision.Type) find(Type.MetaData.getCanonicalName("ItemRevision"));
        PROMOTION_MODEL = (PromotionModel.Type) find(Type.MetaData.getCanonicalName("PromotionModel"));
        PROMOTION_STATE = (PromotionState.Type) find(Type.MetaData.getCanonicalName("PromotionState"));
        SPRINT = (Sprint.Type) find(Type.MetaData.getCanonicalName("Sprint"));
        STORY = (Story.Type) find(Type.MetaData.getCanonicalName("Story"));
        CONCEPT = (Concept.Type) find(Type.MetaData.getCanonicalName("Concept"));
        WHITE_BOARD = (WhiteBoard.Type) find(Type.MetaData.getCanonicalName("Whiteboard"));
        PLAN = (Plan.Type) find(Type.MetaData.getCanonicalName("Plan"));
    }

    /**
     * Constructs an empty TypeCollection object.
     */
    public TypeCollection() {
        // The cast selects the single-type constructor. A bare null would be ambiguous between
        // Type and Type[].
        this((Type) null);
    }

    /**
     * Constructs a TypeCollection object for a single type.
     */
    public TypeCollection(Type type) {
        super(Type.class);
        if (type != null) {
            add(type, false);
        }
        // At most one handle is non-null here: the one matching the single type passed in, if any.
        PROJECT = (Project.Type) find(Type.MetaData.getCanonicalName("Project"));
        VIEW = (View.Type) find(Type.MetaData.getCanonicalName("View"));
        USER = (User.Type) find(Type.MetaData.getCanonicalName("UserObject"));
        GROUP = (Group.Type) find(Type.MetaData.getCanonicalName("GroupObject"));
        TRACE = (Trace.Type) find(Type.MetaData.getCanonicalName("Trace"));
        CHANGE_PACKAGE = (ChangePackage.Type) find(Type.MetaData.getCanonicalName("ChangePackage"));
        CHANGE = (Change.Type) find(Type.MetaData.getCanonicalName("ChangePackageChange"));
        LABEL = (Label.Type) find(Type.MetaData.getCanonicalName("ConfigLabel"));
        AUDIT = (Audit.Type) find(Type.MetaData.getCanonicalName("Audits"));
        FOLDER = (Folder.Type) find(Type.MetaData.getCanonicalName("Folder"));
        CHANGE_REQUEST = (ChangeRequest.Type) find(Type.MetaData.getCanonicalName("Change"));
        FILE = (File.Type) find(Type.MetaData.getCanonicalName("File"));
        TOPIC = (Topic.Type) find(Type.MetaData.getCanonicalName("Topic"));
        REQUIREMENT = (Requirement.Type) find(Type.MetaData.getCanonicalName("Requirement"));
        TASK = (Task.Type) find(Type.MetaData.getCanonicalName("Task"));
        TASK_DEPENDENCY = (TaskDependency.Type) find(Type.MetaData.getCanonicalName("Dependencies"));
        WORK_RECORD = (WorkRecord.Type) find(Type.MetaData.getCanonicalName("WorkRecord"));
        SHARE = (Share.Type) find(Type.MetaData.getCanonicalName("ItemReference"));
        VIEW_MEMBER_REVISION = (ViewMemberRevision.Type) find(Type.MetaData.getCanonicalName("ItemRevision"));
        PROMOTION_MODEL = (PromotionModel.Type) find(Type.MetaData.getCanonicalName("PromotionModel"));
        PROMOTION_STATE = (PromotionState.Type) find(Type.MetaData.getCanonicalName("PromotionState"));
        SPRINT = (Sprint.Type) find(Type.MetaData.getCanonicalName("Sprint"));
        STORY = (Story.Type) find(Type.MetaData.getCanonicalName("Story"));
        CONCEPT = (Concept.Type) find(Type.MetaData.getCanonicalName("Concept"));
        WHITE_BOARD = (WhiteBoard.Type) find(Type.MetaData.getCanonicalName("Whiteboard"));
        PLAN = (Plan.Type) find(Type.MetaData.getCanonicalName("Plan"));
    }

    /**
     * Returns true if this collection of types is stale.
     */

    public boolean isRefreshRequired() {
        // A collection without a server never needs a refresh.
        if (m_types == null) {
            return false;
        } else {
            return m_types.isRefreshRequired();
        }
    }

    void resetTimestamp() {
        if (m_types != null) {
            m_types.setTimestamp(0L);
        }
    }

    /**
     * Attempts to refresh this collection of types if it is stale.
     */
    public void refresh() {
        if (isRefreshRequired()) {
            // The refs are copied into an array first, so clearing members does not iterate the
            // live collection.
            Object[] values = m_types.getRefs().toArray();
            for (int i = 0; i < values.length; i++) {
                ((Type) values[i]).clearMembers();
            }

            int cnt = m_types.getRefs().size();

            m_types.refresh();

            // Component info is reloaded and types re-added only when the server cache grew. For
            // example, 30 refs before and 32 after triggers a reload; an unchanged count does not.
            if (m_types.getRefs().size() > cnt) {
                initComponentInfo();
                setReadOnly(false);
                addAll(getInternalTypes(), false);
                setReadOnly(true);
            }
            // The view member list may have changed even without new types, so it is always
            // rebuilt on next use.
            m_vmTypes = null;
        }
    }

    /**
     * Removes all the cached items in this type collection.
     */
    public void discard() {
        clear();
        if (m_types != null) {
            // The cast requires the type cache to be a Type.Type_Cache. Its IDs are marked dirty
            // after the refs are discarded.
            m_types.discard();
            ((Type.Type_Cache) m_types.m_cache).setIDsDirty();
        }
    }

    /**
     * Loads the ServerComponentInfo objects for the project and all of the item type
     * components known by the server.
     */
    private void initComponentInfo() {
        int[] ids;
        // The cache is populated before any lookup so that the find and findEx calls below see it
        // as already populated and do not call back into this method.
        m_types.populate();
        CmdGetComponentList cmd = new CmdGetComponentList();
        Server server = m_types.m_cache.getParent().getServer();
        cmd.execute(server.useConnection(), server.getSession().getID(), 0, 0);
        GUID[] componentGuids = cmd.getComponentGuids();
        ids = cmd.getPrimaryClassIDs();

        Vector infoObjs = new Vector();
        Type t = find(Type.MetaData.getCanonicalName("Project"));
        if (t != null) {
            infoObjs.addElement(new ServerComponentInfo(ServerComponentInfo.PROJECT, 0, t));
        }
        for (int i = 0; i < componentGuids.length; i++) {
            Type pt = null;
            // GUIDs and class IDs are paired by position, so the two arrays from the command must
            // be the same length and in the same order.
            pt = findEx(ids[i]);
            if (pt != null)
                infoObjs.addElement(new ServerComponentInfo(componentGuids[i], i + 1, pt));
        }

        // Entries are only added or overwritten. An empty list leaves m_componentInfo as it was,
        // and componentForID reloads everything while it stays empty.
        if (infoObjs.size() > 0)
            setComponentInfo(infoObjs);
    }

    /**
     * This is an internal command that returns a list of guids and primary class ids
     * for the known item type components.
     */
    static final private class CmdGetComponentList extends CommandMacro {
        /**
         * The GUIDs of the item type components.
         */
        GUID[] m_ComponentGuids;
        /**
         * Primary class IDs, at the same index as the GUID they belong to.
         */
        int[] m_ClassIDs;

        /**
         * Returns the array of item type component GUIDs.
         */
        public GUID[] getComponentGuids() {
            return m_ComponentGuids;
        }

        public int[] getPrimaryClassIDs() {
            return m_ClassIDs;
        }

        /**
         * Constructs the command macro used to request the component list.
         */
        public CmdGetComponentList() {
        }

        /**
         * Returns true if this macro command supports command re-executions.
         */
        public boolean isRetrySupported() {
            // The command only reads the component list, so it may be re-executed.
            return true;
        }

        /**
         * The request carries no payload.
         */
        public void push(Command cmd) throws IOException {
        }

        /**
         * Reads the component GUIDs and their primary class IDs from the command.
         */
        public void pop(Command cmd) throws IOException {
            int cnt = 0;
            cnt = cmd.readInt();
            // Both arrays are sized by the first count. The class IDs follow as a second
            // count-prefixed list and must line up index for index with the GUIDs.
            m_ComponentGuids = new GUID[cnt];
            m_ClassIDs = new int[cnt];
            for (int i = 0; i < cnt; i++) {
                m_ComponentGuids[i] = cmd.readGUID();
            }
            cnt = cmd.readInt();
            for (int i = 0; i < cnt; i++) {
                m_ClassIDs[i] = cmd.readInt();
            }
        }

        private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2050, "SRVR_CMD_GET_COMPONENT_LIST");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Initializes the HashMap m_componentInfo, which is keyed by the GUID ID
     * of a ServerComponentInfo object.
     */
    private void setComponentInfo(java.util.Vector componentInfo) {

        ServerComponentInfo[] infos = (ServerComponentInfo[]) componentInfo.toArray(new ServerComponentInfo[0]);
        for (int i = 0; i < infos.length; i++) {
            ServerComponentInfo info = infos[i];
            m_componentInfo.put(info.getID(), info);
        }
    }

    /**
     * Returns the ServerComponentInfo object for a given GUID ID.
     */
    ServerComponentInfo componentForID(GUID componentID) {
        if (componentID == null) {
            Assert.internalError("Server.componentForID(), guid=null");
        }
        if (m_componentInfo.size() == 0) {
            // No component info loaded yet; reload the types from the server.
            clear();
            initComponentInfo();
            setReadOnly(false);
            addAll(getInternalTypes(), false);
            setReadOnly(true);
        }
        ServerComponentInfo info = (ServerComponentInfo) (m_componentInfo.get(componentID));
        if (info == null) {
            Assert.internalError("Server.componentForID(), info=null, guid=" + componentID);
        }
        return info;
    }


    /**
     * Returns an array of the types held by the server type cache.
     */
    private Type[] getInternalTypes() {
        // The cache is populated so an untouched cache still yields its types.
        m_types.populate();
        return (Type[]) m_types.getRefs().toArray(new Type[0]);
    }

    protected int getComponentID(GUID guid) {
        ServerComponentInfo info = componentForID(guid);
        // The ordinal is the one assigned in initComponentInfo: 0 for the project, the server
        // index plus one for the others.
        return info.getRoutingOrdinal();
    }

    protected GUID getComponentGUID(Type type) {
        // This is a linear scan matching on the primary type's class ID. It returns null when no
        // loaded component has this as its primary type.
        Object [] componentKeys = m_componentInfo.keys();
        for (int i = 0; i < componentKeys.length; i++) {
            ServerComponentInfo cInfo = (ServerComponentInfo)m_componentInfo.get(componentKeys[i]);
            if (cInfo.getPrimaryType().getClassID() == type.getClassID()) {
                return cInfo.getID();
            }
        }
        return null;
    }

    protected static CacheRef newCacheRef(Server server, Type.MetaData metaData) {
        String name = metaData.getName();
        CacheRef ref = null;

        // Initialize the handle to the CylaVan defined change type.
        if (name.equals(Type.MetaData.getCanonicalName("Change"))) {
            ref = new ChangeRequest.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined requirement type.
        else if (name.equals(Type.MetaData.getCanonicalName("Requirement"))) {
            ref = new Requirement.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined task type.
        else if (name.equals(Type.MetaData.getCanonicalName("Task"))) {
            ref = new Task.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined topic type.
        else if (name.equals(Type.MetaData.getCanonicalName("Topic"))) {
            ref = new Topic.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined sprint type.
        else if (name.equals(Type.MetaData.getCanonicalName("Sprint"))) {
            ref = new Sprint.Type(server, metaData);
        }
        // Initialize the handle to the CylaVan defined story type.
        else if (name.equals(Type.MetaData.getCanonicalName("Story"))) {
            ref = new Story.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined concept type.
        else if (name.equals(Type.MetaData.getCanonicalName("Concept"))) {
            ref = new Concept.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined Whiteboard type.
        else if (name.equals(Type.MetaData.getCanonicalName("Whiteboard"))) {
            ref = new WhiteBoard.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined file type.
        else if (name.equals(Type.MetaData.getCanonicalName("File"))) {
            ref = new File.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined folder type.
        else if (name.equals(Type.MetaData.getCanonicalName("Folder"))) {
            ref = new Folder.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined change package type.
        else if (name.equals(Type.MetaData.getCanonicalName("ChangePackage"))) {
            ref = new ChangePackage.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined change package change type.
        else if (name.equals(Type.MetaData.getCanonicalName("ChangePackageChange"))) {
            ref = new Change.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined trace type.
        else if (name.equals(Type.MetaData.getCanonicalName("Trace"))) {
            ref = new Trace.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined audit type.
        else if (name.equals(Type.MetaData.getCanonicalName("Audits"))) {
            ref = new Audit.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined group type.
        else if (name.equals(Type.MetaData.getCanonicalName("GroupObject"))) {
            ref = new Group.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined share type.
        else if (name.equals(Type.MetaData.getCanonicalName("ItemReference"))) {
            ref = new Share.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined view member revision type.
        else if (name.equals(Type.MetaData.getCanonicalName("ItemRevision"))) {
            ref = new ViewMemberRevision.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined label type.
        else if (name.equals(Type.MetaData.getCanonicalName("ConfigLabel"))) {
            ref = new Label.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined project type.
        else if (name.equals(Type.MetaData.getCanonicalName("Project"))) {
            ref = new Project.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined PromotionModel type.
        else if (name.equals(Type.MetaData.getCanonicalName("PromotionModel"))) {
            ref = new PromotionModel.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined PromotionState type.
        else if (name.equals(Type.MetaData.getCanonicalName("PromotionState"))) {
            ref = new PromotionState.Type(server, metaData);
        }

        // Initialize the handle to the TaskDependency type.
        else if (name.equals(Type.MetaData.getCanonicalName("Dependencies"))) {
            ref = new TaskDependency.Type(server, metaData);
        }

        // Initialize the handle to the WorkRecord type.
        else if (name.equals(Type.MetaData.getCanonicalName("WorkRecord"))) {
            ref = new WorkRecord.Type(server, metaData);
        }


        // Initialize the handle to the CylaVan defined user type.
        else if (name.equals(Type.MetaData.getCanonicalName("UserObject"))) {
            ref = new User.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan defined view type.
        else if (name.equals(Type.MetaData.getCanonicalName("View"))) {
            ref = new View.Type(server, metaData);
        }

        // Initialize the handle to the CylaVan plan meta type.
        else if (name.equals(Type.MetaData.getCanonicalName("Plan"))) {
            ref = new Plan.Type(server, metaData);
        }

        // If we reach here, this is a custom type that we do not yet know about.  However, if this
        // is one of the reserved type names (which are not enumerated) then we have a problem...
        else if (Type.MetaData.m_map.containsValue(name)) {
            new ProtocolException.CommandExceptionEx().thrwTNFE(name, server);
        } else {
            // Qualify this custom type as a tree or non-tree item type and then create
            // a custom type reference for this item type.  If a specific POJO class has been
            // registered for this component then we'll use it...
            metaData.ensureProperties(server, null);
            ref = createCustomType(name, server, metaData, metaData.indexForName("ParentID") != -1);
        }
        return ref;
    }

    private static CacheRef createCustomType(String name, Server server, Type.MetaData metaData, boolean hierarchical) {
        Class classElement = Server.lookUpRegisteredComponent(name);
        if (classElement != null) {
            Class [] c = classElement.getClasses();
            Constructor ctor = null;
            for (int i=0; i<c.length; i++) {
                // A registered class is used only through a nested class named Outer$Type that has
                // a public (Server, Type.MetaData) constructor. If lookup fails for security or
                // missing-method reasons, the default Item or TreeItem type is used instead.
                String cn = classElement.getName() + "$Type";
                if (c[i].getName().equals(cn)) {
                    Class [] parms = {Server.class, Type.MetaData.class};
                    try {
                        ctor = c[i].getConstructor(parms);
                    }
                    catch (SecurityException x1) {
                    }
                    catch (NoSuchMethodException x1) {
                    }
                }
                if (ctor != null) {
                    try {
                        return (CacheRef)ctor.newInstance(server, metaData);
                    }
                    catch (Throwable x1) {
                        // If internalError returns, the loop goes on to the remaining nested
                        // classes and may end in the default type.
                        Assert.internalError (x1.getMessage());
                    }
                }
            }
        }
        // This is the default for custom types: TreeItem.Type when a ParentID property exists,
        // otherwise Item.Type.
        return hierarchical ? (CacheRef)new TreeItem.Type(server, metaData) : (CacheRef)new Item.Type(server, metaData);
    }

    /**
     * Returns the Type with the given classID.
     * <br>For a server-backed collection, an unknown classID raises a TypeNotFoundException;
     * otherwise null is returned.
     */
    public Type find(int classID) throws TypeNotFoundException {
        Type ref = findEx(classID);
        // Only a server-backed collection reports an unknown class ID through thrwTNFE. Otherwise
        // null is returned.
        if (ref == null && m_types != null)
            new ProtocolException.CommandExceptionEx().thrwTNFE(classID, m_types.m_cache.getParent().getServer());
        return ref;
    }

    Type findEx(int classID) {
        Type ref = null;
        if (m_types != null) {
            // On first use the cache is loaded lazily. The same reload sequence as the server
            // constructor then runs, so both the component info and the key map are filled.
            boolean unpopulated = !m_types.isPopulated();
            m_types.populate();
            if (unpopulated) {
                initComponentInfo();
                setReadOnly(false);
                addAll(getInternalTypes(), false);
                setReadOnly(true);
            }
            ref = (Type) m_types.getByID(classID);
        }
        if (ref == null) {
            // This is the fallback for collections without a server, and for types added directly.
            // The Integer key matches the one stored by add through equals.
            ref = (Type) m_typesByKey.get(new Integer(classID));
        }
        return ref;
    }

    protected boolean add(Object obj, boolean verify) {
        boolean added = super.add(obj, verify);
        if (added) {
            Type cand = (Type) obj;
            // Names (String) and class IDs (Integer) share one map. Their key types never compare
            // equal, so the two kinds of entry do not collide.
            m_typesByKey.put(cand.getName(), cand);
            m_typesByKey.put(new Integer(cand.getClassID()), cand);
            // The cached view member list is invalidated whenever membership changes.
            m_vmTypes = null;
        }
        return added;
    }

    protected Object removeElementAt(int index) {
        Object removed = super.removeElementAt(index);
        if (removed != null) {
            Type cand = (Type) removed;
            m_typesByKey.remove(cand.getName());
            m_typesByKey.remove(new Integer(cand.getClassID()));
            m_vmTypes = null;
        }
        return removed;
    }

    /**
     * Returns the type with the given name.
     * <br>If no such type is found, a TypeNotFoundException is raised.
     */
    Type typeForName(String typeName) {
        Type ref = find(typeName);
        // Lookup falls back to m_typesByKey before this reports the name as not found.
        if (ref == null)
            new ProtocolException.CommandExceptionEx().thrwTNFE(typeName, m_types.m_cache.getParent().getServer());
        return ref;
    }

    /**
     * Returns the type with the given name, or null.
     */
    public Type find(String typeName) throws IllegalArgumentException {
        if (typeName == null) {
            // A null name is rejected before any server lookup.
            Assert.nullArgument("String", "typeName");
        }

        Type ref = null;
        if (m_types != null) {
            boolean unpopulated = !m_types.isPopulated();
            m_types.populate();
            if (unpopulated) {
                initComponentInfo();
                setReadOnly(false);
                addAll(getInternalTypes(), false);
                setReadOnly(true);
            }
            // The server cache is searched ignoring case. The fallback map is looked up with the
            // name exactly as given.
            ref = (Type) m_types.getByNameIgnoreCase(typeName);
        }
        if (ref == null) {
            ref = (Type) m_typesByKey.get(typeName);
        }
        return ref;
    }

    /**
     * Returns true if the described type is supported by this collection.
     */
    boolean supports(int typeID) {
        if (m_types == null) {
            return false;
        } else {
            // Only the server cache's ID map is consulted. A collection built from an array or a
            // single type always answers false, even for a type it holds.
            return m_types.m_idHashedRefs.containsKey(new Integer(typeID));
        }
    }

    public void clear() {
        // Read-only is lifted just for the clear and then restored to its previous state. This
        // lets the read-only server collection be emptied.
        boolean readOnly = isReadOnly();
        setReadOnly(false);
        super.clear();
        if (m_types != null) {
            // The server cache's refs are cleared too, so the next lookup sees it as unpopulated
            // and reloads from the server.
            m_types.clear();
        }
        m_typesByKey.clear();
        m_vmTypes = null;
        setReadOnly(readOnly);
    }

    /**
     * Returns true if this collection contains the specified element.
     * <br>A String is treated as a type name and an Integer as a type ID.
     * <br>Looking up a type name may populate the collection from the server.
     */
    public boolean contains(Object object) {
        if (object instanceof String) {
            return find((String) object) != null;
        } else if (object instanceof Integer) {
            // Integer lookups go through supports, so they ignore types held only locally.
            return supports((Integer) object);
        } else {
            return super.contains(object);
        }
    }
}
