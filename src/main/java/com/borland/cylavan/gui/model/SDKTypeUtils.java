/*
 * Static helpers that classify repository types, properties and views, parse server and view
 * links, create new items, and build the default filters a component type is shown with. Most type
 * tests are instanceof checks on type objects or checks that a named property exists, and the
 * broader predicates such as isTabbedComponent, isCustomComponent and getSupportedTypeComponents
 * combine them. The URL helpers first choose a prefix, then cut out the server GUID or address and
 * port, the view ID or the type name; isSameServer and isSameView chain these steps. Default
 * filters come from the static definedFilterSpecs table, where each matching entry applies its
 * column specs to a new Filter, and a single generated filter is the fallback.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.Audit;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeRequest;
import com.cylavan.Concept;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Group;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.LinkValue;
import com.cylavan.ObjectArrayProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Plan;
import com.cylavan.Project;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.RecycleBin;
import com.cylavan.Requirement;
import com.cylavan.Server;
import com.cylavan.Sprint;
import com.cylavan.Story;
import com.cylavan.Task;
import com.cylavan.TextProperty;
import com.cylavan.Topic;
import com.cylavan.Trace;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.WhiteBoard;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;

public class SDKTypeUtils {
    /**
     * Fallback parent property name used by getParentIDProperyName for types that are not Topic,
     * Task or Requirement but declare this property.
     */
    public static final String DEFAULT_PARENT_ID = "ParentID";
    public static final String NOTIFICATIONIDS_PROPERTY_NAME = "NotificationIDs";
    /**
     * Returns true as soon as the server lists a tabbed component type that is not a folder. Any
     * Throwable raised while reading the types, including errors, gives false instead of
     * propagating.
     */
    public static boolean hasLicenseForDefaultComponents(Server server) {
        try {
            TypeCollection types = server.getTypes();
            for (int i = 0; i < types.size(); i++) {
                Type type = (Type) types.get(i);
                if (isTabbedComponent(type) && !isFolder(type))
                    return true;
            }
            return false;
        }
        catch (Throwable t) {
            return false;
        }
    }

    /**
     * Output keeps input order, so ret[i] is the ID of users[i]; an empty array gives an empty
     * array.
     */
    public static int[] getIdsFromUsers(User[] users) {
        int[] ret = new int[users.length];
        for (int i = 0; i < users.length; i++) {
            ret[i] = users[i].getID();
        }
        return ret;
    }

    /**
     * Looks up each name in the type's full property set and adds the results in the order the
     * names are given. Duplicate names add the same property again.
     */
    public static PropertyCollection getProperties(Type type, String[] names) {
        PropertyCollection pc = new PropertyCollection();
        PropertyCollection all = type.getProperties();
        for (int i = 0; i < names.length; i++) {
            pc.add(all.find(names[i]));
        }
        return pc;
    }

    /**
     * A recycle bin view is always read-only. Any other view is read-only when flagged so, or when
     * its configuration is not the tip, for example a view pinned to an earlier configuration.
     */
    public static boolean isViewRO(View view) {
        if (view instanceof RecycleBin)
            return true;
        return view.isReadOnly() || !view.getConfiguration().isTip();
    }

    /**
     * Converts a link to its target member and turns an SDKRuntimeException from the conversion
     * into null, so callers test for null instead of catching.
     */
    public static ViewMember toCylaVanItemOrNull(LinkValue lv) {
        try {
            return lv.toCylaVanItem();
        }
        catch (SDKRuntimeException e) {
            return null;
        }
    }

    /**
     * Name a folder must carry for isRegistryFolder; REGISTRY_TYPE_NAME is matched separately
     * against type names by isRegistryType.
     */
    private static final String SDK_Registry = "__Registry__";
    private static final String REGISTRY_TYPE_NAME = "Registry";

    /**
     * True only for a folder named __Registry__ whose parent is the root, that is, the parent has
     * no parent of its own. A root folder (no parent) or a deeper folder with the same name gives
     * false.
     */
    public static boolean isRegistryFolder(Folder folder) {
        Folder parent = folder.getParentFolder();
        if (parent == null) {
            return false;
        }
        if (parent.getParentFolder() != null) {
            return false;
        }
        return folder.getName().equals(SDK_Registry);
    }

    private static final String SDK_System = "__System__";

    /**
     * Exact, case-sensitive name comparison against __System__.
     */
    public static boolean isSDKSystemProject(Project p) {
        return p.getName().equals(SDK_System);
    }

    /**
     * Maps each code to the property's value with that code, in the same order. A code the
     * property lacks leaves whatever findValue returns in that slot.
     */
    public static EnumeratedValue[] getEnumeratedValues(EnumeratedProperty p, int[] codes) {
        EnumeratedValue[] enumValues = new EnumeratedValue[codes.length];
        for (int i = 0; i < codes.length; i++) {
            enumValues[i] = p.findValue(codes[i]);
        }
        return enumValues;
    }

    /**
     * Inverse of getEnumeratedValues: one code per value, order preserved.
     */
    public static int[] getCodes(EnumeratedValue[] values) {
        int[] codes = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            codes[i] = values[i].getCode();
        }
        return codes;
    }

    /**
     * Returns one integer key for a member's value of a user or enumerated property, and -1 when
     * there is none. User properties are tested first and give the user's ID, or -1 if no user is
     * set. Enumerated properties give the code of the first selected value only, so a multi-select
     * value [3, 7] yields 3, and an empty selection yields -1. Any other property kind yields -1.
     */
    public static int getCodeForEnumOrUserProp(ViewMember vm, Property p) {
        int ret = -1;
        if (isUserProperty(p)) {
            User user = (User) vm.getValue(p);
            if (user != null) {
                ret = user.getID();
            }
        }
        else if (p instanceof EnumeratedProperty) {
            EnumeratedValue[] evs = (EnumeratedValue[]) vm.getValue(p);
            if (evs.length > 0)
                ret = evs[0].getCode();
        }
        return ret;
    }

    /**
     * Same mapping as getIdsFromUsers; kept as a getCodes overload next to the enumerated and
     * group versions.
     */
    public static int[] getCodes(User[] values) {
        int[] res = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            res[i] = values[i].getID();
        }
        return res;
    }

    public static int[] getCodes(Group[] values) {
        int[] res = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            res[i] = values[i].getID();
        }
        return res;
    }

    /**
     * A null type is not restricted; otherwise Story, Sprint, WhiteBoard, Plan and Concept types
     * are restricted.
     */
    public static boolean isRestrictedType(Type type) {
        if (type == null)
            return false;
        return isStory(type) || isSprint(type) || isWhiteBoard(type) || isPlan(type) || isConcept(type);
    }

    /**
     * String form of the Type check, matched by exact name; note the type name is spelled
     * "Whiteboard" here.
     */
    public static boolean isRestrictedType(String typeName) {
        return typeName.equals("Sprint") || typeName.equals("Story") || typeName.equals("Whiteboard") || typeName.equals("Plan") || typeName.equals("Concept");
    }

    /**
     * Only internal CylaVan links are checked by type. External and non-CylaVan links return
     * false first.
     */
    public static boolean isRestrictedType(LinkValue lv) {
        if (!lv.isCylaVanLink())
            return false;
        lv.getURL();
        if (!lv.isInternalLink())
            return false;
        // Delegates to the Type overload, which also handles a null type by returning false.
        return isRestrictedType(lv.getType());
    }


    /**
     * Matched case-insensitively by getViewID, which lowercases the URL before searching for it.
     */
    private static String ALMViewSuffix = "ns=view";
    private static String ALMUriPrefix = "alm://cylavan!";
    private static String CylaVanUriPrefix = "cylavan://";


    /**
     * ALM prefix is tested first; returns null for null or any URL with neither prefix, which the
     * address, port and GUID parsers treat as "not parseable".
     */
    public static String getALMorCylaVanUrlPrefix(String url){
        if(isALMUri(url))
            return ALMUriPrefix;
        else if(isCylaVanUri(url))
            return CylaVanUriPrefix;
        else
            return null;
    }

    /**
     * Null-safe prefix test; a null URI gives false rather than an exception.
     */
    public static boolean isALMUri(String uri) {
        return null==uri ? false : uri.startsWith(ALMUriPrefix);
    }

    public static boolean isCylaVanUri(String uri)
    {
        return null==uri ? false : uri.startsWith(CylaVanUriPrefix);
    }
    public static String getTypeName(String url) {
        if(isALMUri(url) || isCylaVanUri(url)) {
            int end = url.lastIndexOf("?dot=");
            if(end==-1)
                end = url.length();
            int start = url.lastIndexOf(";ns=", end);
            if(start>=0)
            {
                end = url.indexOf(";", start+4);
                if(end==-1)
                    return url.substring(start + 4);
                else
                    return url.substring(start+4, end);

            }

        }
        return null;
    }
    public static String[] getServerAddressPort(String url) {
        String prefix = getALMorCylaVanUrlPrefix(url);
        if(prefix == null)
            return null;
        if(url.length()<prefix.length()+1)
            return null;
        String afterALM = url.substring(prefix.length());

        int slash = afterALM.indexOf("/");
        if(slash != -1)
        {
            afterALM = afterALM.substring(0, slash);
        }
        int question = afterALM.indexOf("?");
        if(question != -1)
        {
            afterALM = afterALM.substring(0, question);
        }

        int colon = afterALM.indexOf(":");
        if(colon == -1)
        {
            return null;
        }
        String address = afterALM.substring(0, colon);
        String port = afterALM.substring(colon+1);
        return new String[]{address, port};
    }

    /**
     * Cuts the host part the same way as getServerAddressPort, then tries to read its first 36
     * characters, the length of a hyphenated GUID string, as a GUID. A shorter host part, or text
     * the GUID constructor rejects with any Exception, gives null, which isSameServer takes as the
     * cue to compare by address and port instead.
     */
    public static GUID getServerGUID(String url) {
        String prefix = getALMorCylaVanUrlPrefix(url);
        if(prefix == null)
            return null;
        if(url.length()<prefix.length()+1)
            return null;
        String afterALM = url.substring(prefix.length());

        int slash = afterALM.indexOf("/");
        if(slash != -1)
        {
            afterALM = afterALM.substring(0, slash);
        }
        int question = afterALM.indexOf("?");
        if(question != -1)
        {
            afterALM = afterALM.substring(0, question);
        }

        int guidLen = 36;
        if(afterALM.length() < guidLen)
        {
            return null;
        }
        try
        {
            return new GUID(afterALM.substring(0, guidLen));
        }
        catch (Exception e)
        {
            return null;
        }
    }


    public static int getViewID(String url) {
        int viewSuffix = url.toLowerCase().indexOf(ALMViewSuffix);
        if(viewSuffix==-1)
            return -1;
        int viewIDEnd = viewSuffix-1;
        int viewIDStart = viewSuffix-1;
        while(url.charAt(viewIDStart-1)!='/')
        {
            viewIDStart--;
        }
        String viewIDs = url.substring(viewIDStart, viewIDEnd);
        return Integer.parseInt(viewIDs);
    }

    /**
     * A URL that carries a server GUID is matched only by repository ID and never falls back to
     * address and port. Otherwise address equality and numeric port equality decide, and a
     * non-numeric port makes parseInt throw. URLs with neither form give false.
     */
    public static boolean isSameServer(Server server, String url)
    {
        GUID serverGUID = getServerGUID(url);
        if(serverGUID != null)
        {
            return serverGUID.equals(server.getRepositoryID());
        }
        String[] addressPort = getServerAddressPort(url);
        if(addressPort != null)
        {
            return server.getAddress().equals(addressPort[0]) && server.getPort()==(Integer.parseInt(addressPort[1]));
        }
        return false;
    }


    /**
     * Both the server and the view ID must match; a URL without "ns=view" gives -1, which is
     * compared with the view's ID like any other value.
     */
    public static boolean isSameView(View view, String url) {
        if(isSameServer(view.getServer(), url) == false)
            return false;
        int viewID = getViewID(url);
        return viewID == view.getID();

    }

    /**
     * Keeps component types that are not restricted and not project, folder, audit, change
     * package, trace or registry types. A type whose name the server's type collection cannot find
     * again is skipped. With sort set, the result is ordered by display name through L10N.sort,
     * which uses the StringView to read each element's text.
     */
    public static Type[] getSupportedTypeComponents(Server server, boolean sort)
    {
        ObjectList validTypesList = new ObjectList();
        TypeCollection types = server.getTypes();
        for (int i = 0; i < types.size(); i++) {
            Type type = (Type) types.get(i);
            if (!isRestrictedType(type) && type.isComponentType() && !(type instanceof Project.Type)
                    && !(type instanceof Folder.Type) && !(type instanceof Audit.Type)
                    && !(type instanceof ChangePackage.Type) && !(type instanceof Trace.Type)
                    && !isRegistryType(type))
            {
                if (server.getTypes().find(type.getName()) == null)
                    continue;
                validTypesList.add(type);
            }
        }
        Type[] validTypes = new Type[validTypesList.size()];
        validTypesList.toArray(validTypes);
        if (sort) {
            L10N.sort(validTypes, new StringView() {
                public String getText(Object o) {
                    if (o != null && o instanceof Type)
                        return ((Type) o).getDisplayName();
                    return null;
                }
            });
        }
        return validTypes;
    }

    /**
     * A custom component is a tabbed component that is none of the built-in kinds tested here;
     * folders are tabbed but excluded explicitly.
     */
    public static boolean isCustomComponent(Type type) {
        return isTabbedComponent(type) && !isFolder(type) && !isAudit(type)
                && !isFile(type) && !isChangeRequest(type) && !isTask(type)
                && !isTopic(type) && !isRequirement(type) && !isStory(type)
                && !isSprint(type) && !isWhiteBoard(type) && !isPlan(type)
                && !isConcept(type);
    }

    public static boolean isRegistryType(Type type) {
        return type != null && type.getName().equals(REGISTRY_TYPE_NAME);
    }

    /**
     * Folders always count. Any other type must be a component type and must not be a project,
     * change package, trace or registry type. Null is false. Audit types are not excluded here,
     * which is why isCustomComponent and hasLicenseForDefaultComponents test them separately where
     * needed.
     */
    public static boolean isTabbedComponent(Type type) {
        return isFolder(type) || ((type != null) && type.isComponentType() &&
                !(type instanceof Project.Type) &&
                !isChangePackage(type) && !(type instanceof Trace.Type) && !isRegistryType(type));

    }

    /**
     * Folders are accepted before the component check; other types need to be component types that
     * are not projects. Null gives false.
     */
    public static boolean supportsFiltersAndQueries(Type t)
    {
        if (t == null)
            return false;
        if (isFolder(t))
            return true;
        if(!t.isComponentType())
            return false;
        if( t instanceof Project.Type)
            return false;
        return true;
    }

    /**
     * Each isX helper below maps null to false and otherwise tests the matching SDK Type subclass
     * with instanceof.
     */
    public static boolean isFile(Type t) {
        if (t == null)
            return false;
        return (t instanceof File.Type);
    }

    public static boolean isAudit(Type t) {
        if (t == null)
            return false;
        return (t instanceof Audit.Type);
    }

    public static boolean isFolder(Type t) {
        if (t == null)
            return false;
        return (t instanceof Folder.Type);
    }

    public static boolean isChangeRequest(Type t) {
        if (t == null)
            return false;
        return (t instanceof ChangeRequest.Type);
    }

    public static boolean isTopic(Type t) {
        if (t == null)
            return false;
        return (t instanceof Topic.Type);
    }

    public static boolean isTask(Type t) {
        if (t == null)
            return false;
        return (t instanceof Task.Type);
    }

    public static boolean isChangePackage(Type t) {
        return (t != null) && t instanceof ChangePackage.Type;
    }

    public static boolean isRequirement(Type t) {
        if (t == null)
            return false;
        return (t instanceof Requirement.Type);
    }

    public static boolean isStory(Type t) {
        if (t == null)
            return false;
        return (t instanceof Story.Type);
    }

    public static boolean isSprint(Type t) {
        if (t == null)
            return false;
        return (t instanceof Sprint.Type);
    }

    public static boolean isWhiteBoard(Type t) {
        if (t == null)
            return false;
        return (t instanceof WhiteBoard.Type);
    }

    public static boolean isConcept(Type t) {
        if (t == null)
            return false;
        return (t instanceof Concept.Type);
    }

    public static boolean isPlan(Type t) {
        if (t == null)
            return false;
        return (t instanceof Plan.Type);
    }

    /**
     * These capability checks look only at whether the type declares the named property, never at
     * its value.
     */
    public static boolean hasFlagProperty(Type type) {
        if (type == null)
            return false;
        return type.getProperties().find("Bookmark") != null;
    }

    public static boolean hasReadProperty(Type type) {
        if (type == null)
            return false;
        return type.getProperties().find("ReadStatus") != null;
    }

    public static boolean hasLock(Type type) {
        if (type == null)
            return false;
        return type.getProperties().find("ExclusiveLocker") != null;
    }

    /**
     * Only file and folder types return true; every other type, and null, returns false.
     */
    public static boolean canHaveLocalItems(Type type) {
        if (type == null)
            return false;
        if (isFile(type))
            return true;
        if (isFolder(type))
            return true;
        return false;
    }

    /**
     * Single-valued object properties are classified by the type of their value; array properties
     * are handled by the list variants further down and return false here.
     */
    public static boolean isUserProperty(Property prop) {
        if (prop instanceof ObjectProperty) {
            ObjectProperty op = (ObjectProperty) prop;
            return op.getTypeOfValue() instanceof User.Type;
        }
        return false;
    }

    public static boolean isGroupProperty(Property prop) {
        if (prop instanceof ObjectProperty) {
            ObjectProperty op = (ObjectProperty) prop;
            return op.getTypeOfValue() instanceof Group.Type;
        }
        return false;
    }

    public static boolean isLabelProperty(Property prop) {
        if (prop instanceof ObjectProperty) {
            ObjectProperty op = (ObjectProperty) prop;
            return op.getTypeOfValue() instanceof Label.Type;
        }
        return false;
    }

    /**
     * Array properties are classified by the type of their members, so a single User property
     * returns false here.
     */
    public static boolean isUserListProperty(Property prop) {
        if (prop instanceof ObjectArrayProperty) {
            ObjectArrayProperty oap = (ObjectArrayProperty) prop;
            return oap.getTypeOfMembers() instanceof User.Type;
        }
        return false;
    }

    public static boolean isGroupListProperty(Property prop) {
        if (prop instanceof ObjectArrayProperty) {
            ObjectArrayProperty oap = (ObjectArrayProperty) prop;
            return oap.getTypeOfMembers() instanceof Group.Type;
        }
        return false;
    }

    /**
     * A type is a tree type exactly when getParentIDProperyName finds a parent-link property for
     * it.
     */
    public static boolean isTreeType(Type type) {
        return getParentIDProperyName(type) != null;
    }

    /**
     * Topic, Task and Requirement types use their own fixed parent property names, returned
     * without checking that the property exists. Any other type uses "ParentID" only if it
     * declares that property, otherwise null.
     */
    public static String getParentIDProperyName(Type t) {
        if (t == null)
            return null;
        if (isTopic(t)) {
            return "ParentTopicID";
        } else if (isTask(t)) {
            return "StTaskParentID";
        } else if (isRequirement(t)) {
            return "ParentRequirementID";
        } else if (t.getProperties().find(DEFAULT_PARENT_ID) != null) {
            return DEFAULT_PARENT_ID;
        }
        return null;
    }


    /**
     * Creates an item of the given type in the parent folder, returning null for a null folder or
     * type or when creation yields null. The cast requires an Item.Type; any other type throws
     * ClassCastException. New tasks get estimated start and finish both set to the current time,
     * so the two dates start equal.
     */
    public static Item createNewItem(Folder parent, Type type) {
        if (parent == null)
            return null;
        if (type == null)
            return null;
        Item result = ((Item.Type) type).createItem(parent);
        if (result == null)
            return null;
        if (isTask(type))
        {
            DateTime now = new DateTime();
            PropertyCollection pc = type.getProperties();
            result.setDateTimeValue(pc.find("StTaskEstimatedStart"), now);
            result.setDateTimeValue(pc.find("StTaskEstimatedFinish"), now);
        }
        return result;
    }

    /**
     * Builds a new child of an item, or returns null for null input or a type without a
     * parent-link property. Tasks and topics use their SDK constructors that take the parent. A
     * new task gets both estimate dates set to now, and a new topic copies the parent's recipients
     * one by one. Other tree types create a plain item in the parent's folder and store the
     * parent's item ID in the parent-link property, which is how the hierarchy is recorded.
     */
    public static Item createNewChildItem(Item it) {
        if (it == null)
            return null;
        Item result = null;
        Item.Type type = it.getType();

        if (!isTreeType(type))
            return null;

        PropertyCollection pc = type.getProperties();

        ViewMember member;
        if (isTask(type)) {
            member = new Task((Task) it);
            DateTime now = new DateTime();
            ((Item) member).setDateTimeValue(pc.find("StTaskEstimatedStart"), now);
            ((Item) member).setDateTimeValue(pc.find("StTaskEstimatedFinish"), now);
        } else if (isTopic(type)) {
            member = new Topic((Topic) it);
            User[] recs = ((Topic) it).getRecipients();
            for (int i = 0; i < recs.length; i++) {
                ((Topic) member).addRecipient(recs[i]);
            }
        } else {
            String parentID = SDKTypeUtils.getParentIDProperyName(type);
            member = type.createItem(it.getParentFolder());
            ((Item) member).setIntegerValue(pc.find(parentID), it.getItemID());
        }
        return (Item) member;
    }

    /**
     * VCM merge mode takes precedence over the folder check; only the resource key differs, and
     * the text comes from Res.
     */
    public static String getTemporaryFilterName(Type type, boolean isVCMMerge) {
        String key;
        if (isVCMMerge)
            key = Res.VCM_FILTER_MERGE_STATUS_ITEMS;
        else
            key =
                    isFolder(type) ? Res.TEMPORARY_FOLDER_FILTER_NAME : Res.TEMPORARY_FILTER_NAME;
        return Res.getString(key);
    }

    public static String getStoryDisplayName() {
        return Res.getString(Res.STORY_DISPLAY_NAME);
    }

    public static String getSprintDisplayName() {
        return Res.getString(Res.SPRINT_DISPLAY_NAME);
    }

    /**
     * One column directive for a Filter. A null name stands for the type's primary descriptor,
     * resolved per type when the directive is applied, so one table entry serves every component
     * type.
     */
    private static class FiltColumn {
        String m_name;

        FiltColumn(String name) {
            m_name = name;
        }

        /**
         * Returns the primary descriptor's name for a null name, otherwise the stored name only if
         * this type declares it. A null result tells applyTo to skip the column, so a spec may
         * list properties that some types lack.
         */
        String getName(Type componentType) {
            if (m_name == null)
                return componentType.getPrimaryDescriptor().getName();
            return componentType.getProperties().find(m_name) != null ? m_name : null;
        }

        void applyTo(Filter f) {
        }

    }

    /**
     * Adds a display column of a given width.
     */
    private static class FiltColumnSpec extends FiltColumn {
        int m_width;

        FiltColumnSpec(String name, int width) {
            super(name);
            m_width = width;
        }

        void applyTo(Filter f) {
            String name = getName(f.getType());
            if (name == null)
                return;
            int width = m_width;
            Type type = f.getType();
            // The width doubles for the primary-descriptor column of File types and for any column
            // of a Folder type; for example, a Folder "ExclusiveLocker" entry of 80 becomes 160.
            if ((m_name == null) && type instanceof File.Type || type instanceof Folder.Type) {
                width *= 2;
            }
            PropertyCollection pc = f.getType().getProperties();
            f.appendColumn(pc.find(name), width);
        }
    }

    /**
     * Adds a grouping entry instead of a display column, passing the stored group flag to
     * Filter.appendGrouping.
     */
    private static class FiltColumnGroupSort extends FiltColumn {
        boolean m_ascending;
        boolean m_group;

        FiltColumnGroupSort(String name, boolean group, boolean ascending) {
            super(name);
            m_ascending = ascending;
            m_group = group;
        }

        void applyTo(Filter f) {
            String name = getName(f.getType());
            if (name == null)
                return;
            boolean ascending = m_ascending;
            if (m_name == null && !(f.getType().getPrimaryDescriptor() instanceof com.cylavan.TextProperty)) {
                ascending = false;
            }
            PropertyCollection pc = f.getType().getProperties();

            f.appendGrouping(pc.find(name), m_group);
        }
    }

    /**
     * One predefined filter: a type name (null matches any type), the VCM merge mode it belongs
     * to, the display name, and the ordered column directives.
     */
    private static class FilterSpec {
        String m_typeMame;
        boolean m_vcmMerge;
        String m_filterName;
        FiltColumn[] m_colSpecs;

        FilterSpec(String typeMame, boolean isVCMMerge,
                   String filterName, FiltColumn[] colSpecs) {
            m_typeMame = typeMame;
            m_vcmMerge = isVCMMerge;
            m_colSpecs = colSpecs;
            m_filterName = filterName;
        }

        /**
         * Returns null unless both the type name and the merge flag match. On a match it builds a
         * server-context filter and applies each directive in array order, so columns and
         * groupings are appended in the order they are listed.
         */
        Filter getDefinedFilter(Type componentType, boolean isVCMMerge) {
            Filter filt = null;
            if ((m_typeMame == null || componentType.getName().equals(m_typeMame)) &&
                    isVCMMerge == m_vcmMerge) {
                filt = new Filter((ViewMember.Type) componentType,
                        m_filterName, Filter.Context.SERVER, false);
                for (int i = 0; i < m_colSpecs.length; i++) {
                    m_colSpecs[i].applyTo(filt);
                }
            }
            return filt;
        }
    }

    /**
     * Shared directive list, used by both the File and the Folder merge-action specs below.
     */
    private static FiltColumn[] FileFolderFilterColumns = {
            new FiltColumnSpec(null, 60),
            new FiltColumnSpec("VCMMergeStatus", 100),
            new FiltColumnSpec("VCMMergeAction", 80),
            new FiltColumnSpec("ExclusiveLocker", 80),
            new FiltColumnGroupSort("VCMMergeStatus", true, true),
            new FiltColumnGroupSort("VCMMergeAction", true, true),
            new FiltColumnGroupSort(null, false, true)
    };

    /**
     * Built when the class initialises, so the filter names are resolved from Res at that moment.
     * Every entry has the merge flag set, so outside merge mode nothing matches and
     * createDefaultFilters falls back. In merge mode a File type matches three entries (the File
     * status spec, the any-type property spec and the File action spec), and a type named nowhere,
     * such as Story, matches only the any-type spec.
     */
    static FilterSpec[] definedFilterSpecs = {
            // Files to be merged by merge status
            new FilterSpec("File", true,
                    Res.getString(Res.VCM_FILTER_MERGE_STATUS_FILES),
                    new FiltColumn[]{
                            new FiltColumnSpec(null, 60),
                            new FiltColumnSpec("VCMMergeStatus", 100),
                            new FiltColumnSpec("VCMDifferenceType", 150),
                            new FiltColumnSpec("ExclusiveLocker", 60),
                            new FiltColumnSpec("DotNotation", 50),
                            new FiltColumnSpec("Modified", 80),
                            new FiltColumnSpec("FileSize", 50),
                            new FiltColumnSpec("Description", 100),
                            new FiltColumnGroupSort("VCMMergeStatus", true, true),
                            new FiltColumnGroupSort(null, false, true)
                    }),

            // CustomFilter for Change Requests
            new FilterSpec("ChangeRequest", true,
                    Res.getString(Res.VCM_FILTER_MERGE_STATUS_CRS),
                    new FiltColumn[]{
                            new FiltColumnSpec(null, 60),
                            new FiltColumnSpec("VCMMergeStatus", 100),
                            new FiltColumnSpec("VCMDifferenceType", 150),
                            new FiltColumnSpec("Status", 70),
                            new FiltColumnSpec("Synopsis", 300),
                            new FiltColumnGroupSort("VCMMergeStatus", true, true),
                            new FiltColumnGroupSort(null, false, false)
                    }),

            // Custom filter for merging properties
            new FilterSpec(null, true,
                    Res.getString(Res.VCM_FILTER_MERGE_PROPERTIES),
                    new FiltColumn[]{
                            new FiltColumnSpec(null, 60),
                            new FiltColumnSpec("VCMDifferenceType", 150),
                            new FiltColumnSpec("VCMMergeStatus", 100),
                            new FiltColumnSpec("VCMMergeAction", 80),
                            new FiltColumnSpec("VCMDefaultAction", 80),
                            new FiltColumnSpec("VCMIsActionOverridden", 80),
                            new FiltColumnGroupSort("VCMMergeStatus", true, true),
                            new FiltColumnGroupSort(null, false, true)
                    }),

            // Custom filter for merging items
            new FilterSpec("File", true,
                    Res.getString(Res.VCM_FILTER_MERGE_STATUS_ACTION),
                    FileFolderFilterColumns),
            new FilterSpec("Folder", true,
                    Res.getString(Res.VCM_FILTER_MERGE_STATUS_ACTION),
                    FileFolderFilterColumns),
            new FilterSpec("ChangeRequest", true,
                    Res.getString(Res.VCM_FILTER_MERGE_STATUS_ACTION),
                    new FiltColumn[]{
                            new FiltColumnSpec(null, 60),
                            new FiltColumnSpec("Synopsis", 100),
                            new FiltColumnSpec("VCMMergeStatus", 100),
                            new FiltColumnSpec("VCMMergeAction", 80),
                            new FiltColumnSpec("ExclusiveLocker",80),
                            new FiltColumnGroupSort("VCMMergeStatus", true, true),
                            new FiltColumnGroupSort("VCMMergeAction", true, true),
                            new FiltColumnGroupSort(null, false, false)
                    }),
            new FilterSpec("Task", true,
                    Res.getString(Res.VCM_FILTER_MERGE_STATUS_ACTION),
                    new FiltColumn[]{
                            new FiltColumnSpec(null, 60),
                            new FiltColumnSpec("StTaskName", 100),
                            new FiltColumnSpec("VCMMergeStatus", 100),
                            new FiltColumnSpec("VCMMergeAction", 80),
                            new FiltColumnSpec("ExclusiveLocker",80),
                            new FiltColumnGroupSort("VCMMergeStatus", true, true),
                            new FiltColumnGroupSort("VCMMergeAction", true, true),
                            new FiltColumnGroupSort(null, false, false)
                    }),
            new FilterSpec("Requirement", true,
                    Res.getString(Res.VCM_FILTER_MERGE_STATUS_ACTION),
                    new FiltColumn[]{
                            new FiltColumnSpec(null, 60),
                            new FiltColumnSpec("Name", 100),
                            new FiltColumnSpec("VCMMergeStatus", 100),
                            new FiltColumnSpec("VCMMergeAction", 80),
                            new FiltColumnSpec("ExclusiveLocker",80),
                            new FiltColumnGroupSort("VCMMergeStatus", true, true),
                            new FiltColumnGroupSort("VCMMergeAction", true, true),
                            new FiltColumnGroupSort(null, false, false)
                    }),
            new FilterSpec("Topic", true,
                    Res.getString(Res.VCM_FILTER_MERGE_STATUS_ACTION),
                    new FiltColumn[]{
                            new FiltColumnSpec(null, 60),
                            new FiltColumnSpec("Title", 100),
                            new FiltColumnSpec("VCMMergeStatus", 100),
                            new FiltColumnSpec("VCMMergeAction", 80),
                            new FiltColumnSpec("ExclusiveLocker",80),
                            new FiltColumnGroupSort("VCMMergeStatus", true, true),
                            new FiltColumnGroupSort("VCMMergeAction", true, true),
                            new FiltColumnGroupSort(null, false, false)
                    })
    };

    /**
     * Collects the matching predefined filters in table order. When none match, it builds one
     * filter named by getTemporaryFilterName with context BOTH instead. The result is therefore
     * never empty.
     */
    public static Filter[] createDefaultFilters(Type componentType, boolean isVCMMerge)
    {
        ObjectList v = new ObjectList();
        for (int i=0; i<definedFilterSpecs.length; i++) {
            Filter f = definedFilterSpecs[i].getDefinedFilter(componentType, isVCMMerge);
            if (f != null) {
                v.add(f);
            }
        }
        Filter[] filts;
        if (v.size() > 0) {
            filts = new Filter[v.size()];
            v.toArray(filts);
        }
        else
        {
            String name = getTemporaryFilterName(componentType, isVCMMerge);
            Filter f = new Filter((ViewMember.Type) componentType, name, Filter.Context.BOTH, false);

            // The primary descriptor column comes first when the type has one; types without one
            // get no title column.
            Property primaryDescriptor = componentType.getPrimaryDescriptor();
            if (primaryDescriptor != null)
                f.appendColumn(primaryDescriptor, 80);

            if (isVCMMerge)
            {
                // If a merge property lookup throws NoSuchPropertyException, the remaining merge
                // columns and groupings are skipped, and the filter keeps what was appended before
                // the failure.
                try
                {
                    PropertyCollection pc = componentType.getProperties();
                    f.appendColumn(pc.find("VCMMergeStatus"), 80);
                    if (componentType.getProperties().find("ExclusiveLocker") != null)
                        f.appendColumn(pc.find("ExclusiveLocker"), 30);
                    if (componentType.getProperties().find("DotNotation") != null)
                        f.appendColumn(pc.find("DotNotation"), 40);

                    f.appendGrouping(pc.find("VCMMergeStatus"), true);
                    if (primaryDescriptor != null)
                        f.appendGrouping(primaryDescriptor, false);
                }
                catch (NoSuchPropertyException ex)
                {
                    // Intentionally do nothing
                }
            }

            // Folder types get optional Status, path and local path columns after any merge
            // columns, each added only if the type declares it.
            if (isFolder(componentType))
            {
                PropertyCollection pc = componentType.getProperties();
                if (componentType.getProperties().find("Status") != null)
                    f.appendColumn(pc.find("Status"), 80);
                if (componentType.getProperties().find("Folder Path") != null)
                    f.appendColumn(pc.find("Folder Path"), 80);
                if (componentType.getProperties().find("LocalPath") != null)
                    f.appendColumn(pc.find("LocalPath"), 80);
            }
            filts = new Filter[]{f};
        }
        return filts;
    }

    /**
     * Returns the first filter in table order, or the generated fallback; it relies on
     * createDefaultFilters never returning an empty array.
     */
    public static Filter createDefaultFilter(Type componentType, boolean isVCMMerge)
    {
        return createDefaultFilters(componentType, isVCMMerge)[0];
    }



}
