/*
 * Holds a custom view compare/merge configuration that is read from and written to an XML file
 * whose root element is custom-vcm: named custom merge types, each based on one of four built-in
 * merge types, and ordered lists of usable merge types kept for the server, for projects by ID and
 * for views by ID. Loading parses the XML into an ElementInfo tree, then walks that tree to fill a
 * name-to-type table and a key-to-list cache, and the editing methods change those two tables
 * directly. Saving writes only the tree, so createCustomInfo must rebuild it from the tables
 * before save for any edit to reach the file. A view's list is looked up through its parent views,
 * then its project, then the server.
 */
package com.borland.cylavan.admintool.model.customVCM;

import com.cylavan.EnumeratedValue;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;
import com.cylavan.viewcomparemerge.DifferenceType;
import com.cylavan.viewcomparemerge.DifferenceTypeProperty;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergeType;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps two views of the same data in step only at load time and at createCustomInfo: the
 * ElementInfo tree in m_customInfo, and the tables m_definedTypes and m_orderedTypeCache derived
 * from it or edited by callers.
 */
public class CustomVCMInfo
{

    /**
     * Used in removeDeletedTypesFromOrderedCache as the name of a list entry that is neither kind
     * of merge type.
     */
    private final static String EMPTY = ""; //$NON-NLS-1$
    /**
     * Cache keys are built by joining a prefix and an ID, so the view with ID 7 is stored under
     * "VIEW7" and the project with ID 3 under "PROJECT3"; the loader and getOrderedHashKey must
     * build keys the same way or lookups miss.
     */
    private final static String VIEW_PREFIX = "VIEW"; //$NON-NLS-1$
    private final static String PROJECT_PREFIX = "PROJECT"; //$NON-NLS-1$
    /**
     * The whole key for the single server entry; no ID is added because the file holds at most one
     * server element.
     */
    private final static String SERVER_ID = "SERVER"; //$NON-NLS-1$
    /**
     * Message patterns for the RuntimeExceptions thrown while loading; a {0} is filled by
     * MessageFormat with an element, attribute or type name.
     */
    private final static String INTERNAL_FORMAT = "internal error: {0}"; //$NON-NLS-1$
    private final static String ELEMENT_FORMAT = "element must be: <{0}>"; //$NON-NLS-1$
    private final static String MUST_BE_ROOT = "root element must be CUSTOM VCM"; //$NON-NLS-1$
    private final static String INVALID_ELEMENT_FORMAT = "invalid element found: {0}"; //$NON-NLS-1$
    private final static String REQUIRED_ATTRIBUTE_NOT_FOUND_FORMAT = "required attribution not found: {0}"; //$NON-NLS-1$
    private final static String PARENT_MERGE_TYPE_NOT_FOUND_FORMAT = "parent merge type not found: {0}"; //$NON-NLS-1$
    private final static String MULTIPLE_SERVER_ELEMENTS = "multiple Server elements found"; //$NON-NLS-1$

    /**
     * Root of the parsed or rebuilt tree; this is what save serializes, and it is null only after
     * setCustomInfo(null).
     */
    private ElementInfo m_customInfo = null;
    /**
     * Document from the last load or save; save replaces it with the document it reparses before
     * writing.
     */
    private XMLDocument m_ruleDoc = null;
    /**
     * Shared by every ElementInfo this class creates or parses, and kept across reloads.
     */
    private CustomVCMAttributeDictionary m_dictionary = new CustomVCMAttributeDictionary();
    /**
     * Maps a custom type's name to its CustomVCMMergeType; one put per name, so a later definition
     * with the same name replaces an earlier one.
     */
    private Hashtable m_definedTypes = new Hashtable();
    /**
     * Maps a "SERVER", "PROJECT<id>" or "VIEW<id>" key to a Vector whose entries are built-in
     * MergeType constants or CustomVCMMergeType objects, in their configured order.
     */
    private Hashtable m_orderedTypeCache = new Hashtable();

    /**
     * Builds the configuration from a file; parse and format errors reach the caller as
     * XMLException, IOException or RuntimeException.
     */
    public CustomVCMInfo(File file) throws XMLException, IOException
    {
        load(file);
    }

    /**
     * Builds an empty configuration by parsing a fixed document whose custom-vcm root has only a
     * version attribute, so both tables start empty and the tree has a root to add children to.
     */
    public CustomVCMInfo()
    {
        String src = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><custom-vcm version=\"1.0\"/>"; //$NON-NLS-1$
        // The source text is fixed, so a checked exception here can only mean an internal fault;
        // it is wrapped in an unchecked RuntimeException so that this constructor declares no
        // exceptions.
        try
        {
            loadSource(new ByteArrayInputStream(src
                    .getBytes(Encoding.UTF_8.getPlatformName())));
        }
        catch(XMLException saxe)
        {
            throw new RuntimeException(MessageFormat.format(INTERNAL_FORMAT,
                                                            new Object[]
                                                            { saxe.toString() }));
        }
        catch(IOException ioe)
        {
            throw new RuntimeException(MessageFormat.format(INTERNAL_FORMAT,
                                                            new Object[]
                                                            { ioe.toString() }));
        }
    }

    /**
     * Replaces the whole configuration with the contents of the file; the finally block closes the
     * stream whether or not parsing throws.
     */
    public void load(File file) throws XMLException, IOException
    {
        BufferedInputStream in = null;
        try
        {
            in = new BufferedInputStream(new FileInputStream(file));
            loadSource(in);
        }
        finally
        {
            if(in != null)
            {
                in.close();
            }
        }
    }

    /**
     * Reads the document, checks that the root is custom-vcm, parses it into a new ElementInfo
     * tree and then derives the two tables from that tree.
     */
    private void loadSource(InputStream src) throws XMLException, IOException
    {
        m_ruleDoc = XMLDocument.build(src, true);
        m_customInfo = null;
        // Both tables are replaced before anything is derived, so entries from an earlier load
        // never survive a reload.
        m_definedTypes = new Hashtable();
        m_orderedTypeCache = new Hashtable();
        XMLElement rootElt = null;

        XMLElement rootNode = m_ruleDoc.getRootElement();

        // The root name is checked before the tree is parsed, so a document with any other root
        // fails at once with MUST_BE_ROOT.
        if(!rootNode.getName().equals("custom-vcm")) //$NON-NLS-1$
        {
            throw new RuntimeException(MUST_BE_ROOT);
        }
        m_customInfo = new ElementInfo(CustomVCMElements.TYPE_CUSTOM_VCM,
                                       m_dictionary);
        m_customInfo.parse(rootNode);
        loadCustomVCM();
    }

    /*
     * Loads custom VCM information
     */
    private void loadCustomVCM()
    {
        ElementInfo child = null;
        if(m_customInfo != null)
        {
            ElementInfo[] children = m_customInfo.getChildElements();
            if(children != null)
            {
                for(int i = 0; i < children.length; i++)
                {
                    child = children[i];
                    if(child.getType() == CustomVCMElements.TYPE_DEFINED_CUSTOM_TYPES)
                    {
                        loadDefinedTypes(child);
                    }
                    else if(child.getType() == CustomVCMElements.TYPE_AVAILABLE_VCM_TYPES)
                    {
                        loadOrderedCache(child);
                    }
                    else
                    {
                        throw new RuntimeException(MessageFormat.format(INVALID_ELEMENT_FORMAT,
                                                                        new Object[]
                                                                        { child
                                                                                .getType()
                                                                                .getName() }));
                    }
                }
            }
        }
    }

    /*
     * Loads custom VCM type information based on the parent node of the defined types tree.
     * @param info parent node of defined types tree
     */
    private void loadDefinedTypes(ElementInfo info)
    {
        ElementInfo child = null;
        ElementInfo[] children = info.getChildElements();
        if(children != null)
        {
            for(int i = 0; i < children.length; i++)
            {
                child = children[i];
                if(child.getType() != CustomVCMElements.TYPE_CUSTOM_VCM_TYPE)
                {
                    throw new RuntimeException(MessageFormat.format(INVALID_ELEMENT_FORMAT,
                                                                    new Object[]
                                                                    { child
                                                                            .getType()
                                                                            .getName() }));
                }
                loadCustomVCMType(child);
            }
        }
    }

    /*
     * Loads custom VCM type information for a specific type of custom VCM
     * @param info ElementInfo for a custom VCM type node
     */
    private void loadCustomVCMType(ElementInfo info)
    {
        ElementInfo child = null;
        Object name = info.getAttribute(CustomVCMElements.ATTRIBUTE_NAME);
        Object parent = info.getAttribute(CustomVCMElements.ATTRIBUTE_PARENT);
        if(name == null)
        {
            throw new RuntimeException(MessageFormat.format(REQUIRED_ATTRIBUTE_NOT_FOUND_FORMAT,
                                                            new Object[]
                                                            { CustomVCMElements.ATTRIBUTE_NAME
                                                                    .getName() }));
        }
        if(parent == null)
        {
            throw new RuntimeException(MessageFormat.format(REQUIRED_ATTRIBUTE_NOT_FOUND_FORMAT,
                                                            new Object[]
                                                            { CustomVCMElements.ATTRIBUTE_PARENT
                                                                    .getName() }));
        }
        // The raw attribute values are passed through the dictionary's parse methods, which give a
        // String for the name and an Integer for the parent ID.
        String customName = (String)CustomVCMElements.ATTRIBUTE_NAME
                .parse(name.toString());
        Integer customParent = (Integer)CustomVCMElements.ATTRIBUTE_PARENT
                .parse(parent.toString());
        // Only the four built-in types can be parents; a parent ID naming another custom type, or
        // any other number, gets null here and raises PARENT_MERGE_TYPE_NOT_FOUND_FORMAT.
        MergeType parentType = findMergeType(customParent.intValue());
        if(parentType == null)
        {
            throw new RuntimeException(MessageFormat.format(PARENT_MERGE_TYPE_NOT_FOUND_FORMAT,
                                                            new Object[]
                                                            { customName }));
        }
        CustomVCMMergeType cmType = new CustomVCMMergeType(customName,
                                                           parentType);
        ElementInfo[] children = info.getChildElements();
        if(children != null)
        {
            for(int i = 0; i < children.length; i++)
            {
                child = children[i];
                if(child.getType() == CustomVCMElements.TYPE_DESCRIPTION)
                {
                    if(child.getValue() != null)
                    {
                        cmType.setDescription(child.getValue());
                    }
                }
                else if(child.getType() == CustomVCMElements.TYPE_ALL_DIFFERENCE_TYPES)
                {
                    ElementInfo diff = null;
                    ElementInfo[] diffTypes = child.getChildElements();
                    if(diffTypes != null)
                    {
                        for(int j = 0; j < diffTypes.length; j++)
                        {
                            diff = diffTypes[j];
                            if(diff.getType() == CustomVCMElements.TYPE_DIFFERENCE_TYPE)
                            {
                                Object diffID = diff
                                        .getAttribute(CustomVCMElements.ATTRIBUTE_ID);
                                Object actionID = diff
                                        .getAttribute(CustomVCMElements.ATTRIBUTE_MERGE_ACTION_ID);
                                if(diffID != null)
                                {
                                    Integer actionIDInt = null;
                                    if(actionID != null)
                                    {
                                        actionIDInt = (Integer)CustomVCMElements.ATTRIBUTE_MERGE_ACTION_ID
                                                .parse(actionID.toString());
                                    }
                                    Integer diffIDInt = (Integer)CustomVCMElements.ATTRIBUTE_ID
                                            .parse(diffID.toString());
                                    // The EnumeratedValue is made only to carry the numeric ID
                                    // into toDifferenceType; its display text is left empty.
                                    DifferenceType dt = DifferenceTypeProperty
                                            .toDifferenceType(new EnumeratedValue(diffIDInt
                                                                                          .intValue(),
                                                                                  EMPTY));
                                    if(dt != null)
                                    {
                                        MergeAction ma = null;
                                        if(actionIDInt != null)
                                        {
                                            ma = MergeAction
                                                    .fromID(actionIDInt);
                                        }
                                        if(ma != null)
                                        {
                                            cmType.addDifferenceTypeActionOverride(dt,
                                                                                   ma);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else if(child.getType() == CustomVCMElements.TYPE_INCLUDED_ITEM_TYPES)
                {
                    ElementInfo incType = null;
                    ElementInfo[] incTypes = child.getChildElements();
                    if(incTypes != null)
                    {
                        for(int j = 0; j < incTypes.length; j++)
                        {
                            incType = incTypes[j];
                            if(incType.getType() == CustomVCMElements.TYPE_ITEM_TYPE)
                            {
                                String typeName = incType.getValue();
                                if(typeName != null)
                                {
                                    cmType.addIncludedItemTypeName(typeName);
                                }
                            }
                        }
                    }
                }
                else if(child.getType() == CustomVCMElements.TYPE_VCM_OPTIONS)
                {
                    ElementInfo option = null;
                    ElementInfo[] allOptions = child.getChildElements();
                    if(allOptions != null)
                    {
                        for(int j = 0; j < allOptions.length; j++)
                        {
                            option = allOptions[j];
                            Object nameObj = option
                                    .getAttribute(CustomVCMElements.ATTRIBUTE_NAME);
                            Object valueObj = option
                                    .getAttribute(CustomVCMElements.ATTRIBUTE_VALUE);
                            if(nameObj != null && valueObj != null)
                            {
                                String optionName = (String)CustomVCMElements.ATTRIBUTE_NAME
                                        .parse(nameObj.toString());
                                Boolean optionValue = (Boolean)CustomVCMElements.ATTRIBUTE_VALUE
                                        .parse(valueObj.toString());
                                cmType.addOption(optionName, optionValue);
                            }
                        }
                    }
                }
            }
        }
        // Registered only after all children are read, under the parsed name, replacing any
        // earlier type with that name.
        m_definedTypes.put(cmType.getName(), cmType);
    }

    /*
     * Loads ordered cache based on the parent node of the available types tree.
     * @param info parent node of available types tree
     */
    private void loadOrderedCache(ElementInfo info)
    {
        ElementInfo server = null;
        ElementInfo serverChild = null;
        ElementInfo projectChild = null;
        ElementInfo viewChild = null;

        ElementInfo[] children = info.getChildElements();
        // A null child array means no server is configured, and the cache is left empty.
        if(children == null)
            return;
        // The cache has a single server key, so a second server element is rejected rather than
        // letting one server's list overwrite the other's.
        if(children.length > 1)
        {
            throw new RuntimeException(MULTIPLE_SERVER_ELEMENTS);
        }
        for(int i = 0; i < children.length; i++)
        {
            server = children[i];
            if(server.getType() == CustomVCMElements.TYPE_SERVER)
            {
                ElementInfo[] serverChildren = server.getChildElements();
                if(serverChildren != null)
                {
                    for(int j = 0; j < serverChildren.length; j++)
                    {
                        serverChild = serverChildren[j];
                        if(serverChild.getType() == CustomVCMElements.TYPE_PROJECT)
                        {
                            Object projectIDObj = serverChild
                                    .getAttribute(CustomVCMElements.ATTRIBUTE_ID);
                            // A project without an ID attribute is skipped along with all its
                            // lists and views, since no key could be built for it.
                            if(projectIDObj != null)
                            {
                                Integer projectID = (Integer)CustomVCMElements.ATTRIBUTE_ID
                                        .parse(projectIDObj.toString());
                                ElementInfo[] projectChildren = serverChild
                                        .getChildElements();
                                if(projectChildren != null)
                                {
                                    for(int k = 0; k < projectChildren.length; k++)
                                    {
                                        projectChild = projectChildren[k];
                                        if(projectChild.getType() == CustomVCMElements.TYPE_VIEW)
                                        {
                                            Object viewIDObj = projectChild
                                                    .getAttribute(CustomVCMElements.ATTRIBUTE_ID);
                                            // Likewise, a view without an ID is skipped with any
                                            // lists it holds.
                                            if(viewIDObj != null)
                                            {
                                                Integer viewID = (Integer)CustomVCMElements.ATTRIBUTE_ID
                                                        .parse(viewIDObj
                                                                .toString());
                                                ElementInfo[] viewChildren = projectChild
                                                        .getChildElements();
                                                if(viewChildren != null)
                                                {
                                                    for(int l = 0; l < viewChildren.length; l++)
                                                    {
                                                        viewChild = viewChildren[l];

                                                        // Progress lines go to standard output for each
                                                        // child of a view, whatever its element type.
                                                        System.out
                                                                .println("processing view with ID " + viewID.intValue()); //$NON-NLS-1$
                                                        if(viewChild.getType() == CustomVCMElements.TYPE_ORDERED_VCM_TYPES)
                                                        {
                                                            System.out
                                                                    .println("it has ordered types"); //$NON-NLS-1$
                                                            processOrderedTypes(viewChild,
                                                                                VIEW_PREFIX
                                                                                        + viewID
                                                                                                .intValue());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        else if(projectChild.getType() == CustomVCMElements.TYPE_ORDERED_VCM_TYPES)
                                        {
                                            processOrderedTypes(projectChild,
                                                                PROJECT_PREFIX
                                                                        + projectID
                                                                                .intValue());
                                        }
                                    }
                                }
                            }
                        }
                        else if(serverChild.getType() == CustomVCMElements.TYPE_ORDERED_VCM_TYPES)
                        {
                            processOrderedTypes(serverChild, SERVER_ID);
                        }
                    }
                }
            }
        }

        // Prints every key now in the cache to standard output.
        Enumeration keys = m_orderedTypeCache.keys();
        while(keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            System.out.println("Key in hash is " + key.toString()); //$NON-NLS-1$
        }
    }

    /*
     * Processes an ordered types node and puts the list in the hashtable
     */
    private void processOrderedTypes(ElementInfo info, String hashID)
    {
        ElementInfo orderedTypes[] = info.getChildElements();
        ElementInfo type = null;
        MergeType mt = null;
        Vector v = new Vector();
        if(orderedTypes != null)
        {
            System.out
                    .println("process ordered types of size " + orderedTypes.length); //$NON-NLS-1$
            for(int k = 0; k < orderedTypes.length; k++)
            {
                type = orderedTypes[k];
                if(type.getType() == CustomVCMElements.TYPE_VCM_TYPE)
                {
                    System.out.println("type is a VCM Type"); //$NON-NLS-1$
                    String value = type.getValue();
                    if(value != null)
                    {
                        // An entry whose text parses as an integer is taken as a built-in merge
                        // type ID and any other text as a custom type name. A custom type whose
                        // name parses as an integer, such as "42", therefore never resolves here.
                        if(isInteger(value))
                        {
                            mt = findMergeType(Integer.parseInt(value));
                            if(mt != null)
                            {
                                System.out.println("adding merge type"); //$NON-NLS-1$
                                v.add(mt);
                            }
                        }
                        else
                        {
                            // Custom names are looked up in the table as it stands now, so a type
                            // defined later in the file is not found.
                            Object custom = m_definedTypes.get(value);
                            if(custom != null)
                            {
                                System.out.println("adding custom"); //$NON-NLS-1$
                                v.add(custom);
                            }
                        }
                    }
                }
            }
        }
        // An empty Vector stored here still counts as a list in getOrderedVCMMergeTypes, so it
        // stops the fallback to the project and server lists.
        m_orderedTypeCache.put(hashID, v);
    }

    /*
     * Public method to replace the value in the ordered type cache
     * @param obj view, project or server whose ordered types are replaced
     * @param v replacement ordered types list
     */
    public void putOrderedTypes(Object obj, Vector v)
    {
        String key = getOrderedHashKey(obj);
        m_orderedTypeCache.put(key, v);

    }

    /*
     * Public method to remove the value in the ordered type cache
     * @param obj view, project or server whose ordered types are removed
     */
    public void removeOrderedTypes(Object obj)
    {
        String key = getOrderedHashKey(obj);
        m_orderedTypeCache.remove(key);

    }

    /*
     * Finds a builtin merge type based on a select ID.
     * @param id ID of merge type to find
     */
    private MergeType findMergeType(int id)
    {
        MergeType type = null;
        if(id == MergeType.PROMOTE.toInt())
        {
            type = MergeType.PROMOTE;
        }
        else if(id == MergeType.REBASE.toInt())
        {
            type = MergeType.REBASE;
        }
        else if(id == MergeType.REPLICATE.toInt())
        {
            type = MergeType.REPLICATE;
        }
        else if(id == MergeType.COMPARE.toInt())
        {
            type = MergeType.COMPARE;
        }
        return type;
    }

    /**
     * True when Integer.parseInt accepts the whole string, signed forms included; "12" and "-3"
     * pass, while "12a", an empty string and values beyond the int range fail.
     */
    private boolean isInteger(String value)
    {
        try
        {
            Integer.parseInt(value);
        }
        catch(Exception exc)
        {
            return false;
        }
        return true;
    }

    /**
     * Serializes the current tree, reparses the text and writes the reparsed document, so text
     * that does not parse fails before the file is written. Edits made only to the tables are lost
     * unless createCustomInfo ran first.
     */
    public void save(File file) throws XMLException, IOException
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"); //$NON-NLS-1$
        if(m_customInfo != null)
        {
            m_customInfo.serialize(buffer);
        }
        // The text is encoded as UTF-8 to match the encoding named in the XML declaration appended
        // above.
        ByteArrayInputStream stream = new ByteArrayInputStream(buffer
                .toString().getBytes(Encoding.UTF_8.getPlatformName()));
        m_ruleDoc = XMLDocument.build(stream, true);
        m_ruleDoc.write(file);
    }

    public ElementInfo getCustomInfo()
    {
        return m_customInfo;
    }

    /**
     * Accepts null or a custom-vcm root. Only the tree is replaced: the two tables are not rebuilt
     * from it, so save writes this tree while the lookup methods keep answering from the earlier
     * state.
     */
    public void setCustomInfo(ElementInfo info)
    {
        if(info != null
                && info.getType() != CustomVCMElements.TYPE_CUSTOM_VCM)
        {
            throw new RuntimeException(MUST_BE_ROOT);
        }
        m_customInfo = info;
    }

    /**
     * Rebuilds the tree from the current tables: child 0 always holds the defined custom types,
     * and child 1, present only when includeAvailable is true, holds the ordered lists for the
     * given server. The previous tree is discarded, along with any of its content not kept in the
     * tables.
     */
    public void createCustomInfo(Server server, boolean includeAvailable)
    {
        m_customInfo = ElementInfo.create(CustomVCMElements.TYPE_CUSTOM_VCM,
                                          m_dictionary);
        m_customInfo.setAttribute(CustomVCMElements.ATTRIBUTE_VERSION, "1.0"); //$NON-NLS-1$

        int elements = 1;
        if(includeAvailable)
        {
            elements += 1;
        }
        ElementInfo[] children = new ElementInfo[elements];
        children[0] = createDefinedCustomTypesInfo();
        if(includeAvailable)
        {
            children[1] = createAvailableTypesInfo(server);
        }
        m_customInfo.setChildElements(children);
    }

    /**
     * Writes one element per defined custom type, each built by the type itself; the order follows
     * Hashtable key enumeration, which is not specified.
     */
    private ElementInfo createDefinedCustomTypesInfo()
    {
        ElementInfo def = ElementInfo.create(CustomVCMElements.TYPE_DEFINED_CUSTOM_TYPES,
                                             m_dictionary);
        Enumeration keys = m_definedTypes.keys();
        Vector v = new Vector();
        Object key = null;
        Object value = null;
        ElementInfo typeInfo = null;
        ElementInfo[] children = null;

        while(keys.hasMoreElements())
        {
            key = keys.nextElement();
            value = m_definedTypes.get(key);
            if(value instanceof CustomVCMMergeType)
            {
                typeInfo = ((CustomVCMMergeType)value)
                        .getElementInfo(m_dictionary);
                v.add(typeInfo);
            }
        }

        children = new ElementInfo[v.size()];
        v.toArray(children);
        def.setChildElements(children);
        return def;
    }

    /**
     * Builds the server, project and view nesting that loadOrderedCache reads, visiting the
     * server's current projects and their views and writing a list only where the cache holds one
     * for that object's key. Cached lists for projects or views the server no longer reports are
     * not written, and a null server gives an available-types element with no children.
     */
    private ElementInfo createAvailableTypesInfo(Server server)
    {

        ElementInfo avail = ElementInfo
                .create(CustomVCMElements.TYPE_AVAILABLE_VCM_TYPES,
                        m_dictionary);
        if(server != null)
        {
            ElementInfo sInfo = ElementInfo.create(CustomVCMElements.TYPE_SERVER,
                                                   m_dictionary);
            Vector sChildren = new Vector();
            ElementInfo sOrderedInfo = null;

            String sKey = getOrderedHashKey(server);
            sOrderedInfo = getOrderedMergeTypeInfo(sKey);
            if(sOrderedInfo != null)
            {
                sChildren.add(sOrderedInfo);
            }

            Project[] projects = server.getProjects();
            for(int i = 0; i < projects.length; i++)
            {
                Project p = projects[i];
                ElementInfo pInfo = ElementInfo.create(CustomVCMElements.TYPE_PROJECT,
                                                       m_dictionary);
                // The ID is stored as an attribute so that the loader can rebuild the same
                // "PROJECT<id>" key.
                pInfo.setAttribute(CustomVCMElements.ATTRIBUTE_ID, p.getID());
                Vector pChildren = new Vector();
                ElementInfo pOrderedInfo = null;

                String pKey = getOrderedHashKey(p);
                pOrderedInfo = getOrderedMergeTypeInfo(pKey);
                if(pOrderedInfo != null)
                {
                    pChildren.add(pOrderedInfo);
                }

                View[] views = p.getViews();
                for(int j = 0; j < views.length; j++)
                {
                    View v = views[j];
                    ElementInfo vInfo = ElementInfo.create(CustomVCMElements.TYPE_VIEW,
                                                           m_dictionary);
                    vInfo.setAttribute(CustomVCMElements.ATTRIBUTE_ID, v.getID());

                    Vector vChildren = new Vector();
                    ElementInfo vOrderedInfo = null;

                    String vKey = getOrderedHashKey(v);
                    vOrderedInfo = getOrderedMergeTypeInfo(vKey);
                    if(vOrderedInfo != null)
                    {
                        vChildren.add(vOrderedInfo);
                    }

                    ElementInfo[] vChildElements = new ElementInfo[vChildren
                            .size()];
                    vChildren.toArray(vChildElements);

                    vInfo.setChildElements(vChildElements);
                    pChildren.add(vInfo);
                }
                ElementInfo[] pChildElements = new ElementInfo[pChildren.size()];
                pChildren.toArray(pChildElements);
                pInfo.setChildElements(pChildElements);
                sChildren.add(pInfo);
            }

            ElementInfo[] sChildElements = new ElementInfo[sChildren.size()];
            sChildren.toArray(sChildElements);
            sInfo.setChildElements(sChildElements);

            // Exactly one server element is written, matching the single-server check in
            // loadOrderedCache.
            avail.setChildElements(new ElementInfo[] {sInfo});
        }
        return avail;
    }

    /**
     * Returns null when the key has no list, so owners without their own list get no ordered-types
     * element. A stored empty list still yields an element, which reloads as an empty list and
     * keeps its effect on the fallback.
     */
    private ElementInfo getOrderedMergeTypeInfo(String key)
    {
        Object value = m_orderedTypeCache.get(key);
        Object typeObj = null;
        if(value != null && value instanceof Vector)
        {
            Vector types = (Vector)value;
            ElementInfo orderedInfo = ElementInfo.create(CustomVCMElements.TYPE_ORDERED_VCM_TYPES,
                                                         m_dictionary);
            if(types.size() > 0)
            {
                ElementInfo[] typesInfo = new ElementInfo[types.size()];
                for(int i = 0; i < types.size(); i++)
                {
                    typeObj = types.get(i);
                    typesInfo[i] = ElementInfo.create(CustomVCMElements.TYPE_VCM_TYPE,
                                                      m_dictionary);
                    // Built-in types are written as their integer ID and custom types as their
                    // name, the two forms processOrderedTypes tells apart with isInteger; an entry
                    // of any other class gets an element with no value.
                    if(typeObj instanceof MergeType)
                    {
                        typesInfo[i].setValue(Integer
                                .toString(((MergeType)typeObj).toInt()));
                    }
                    else if(typeObj instanceof CustomVCMMergeType)
                    {
                        typesInfo[i].setValue(((CustomVCMMergeType)typeObj)
                                .getName());
                    }
                }
                orderedInfo.setChildElements(typesInfo);
            }
            return orderedInfo;
        }
        return null;
    }

    /**
     * Returns the first list found along the chain: the view itself, each parent view from nearest
     * upward, then the view's project, then the server. For a view whose parent has a list while
     * the project also has one, the parent's list is returned; null comes back when nothing on the
     * chain has a list.
     */
    public Vector getOrderedVCMMergeTypes(View view)
    {
        if(view == null)
        {
            return null;
        }

        String key = getOrderedHashKey(view);
        Object result = m_orderedTypeCache.get(key);

        if(result != null && result instanceof Vector)
        {
            return (Vector)result;
        }
        else
        {
            View v = view;
            while(v.getParentView() != null)
            {
                v = v.getParentView();
                key = getOrderedHashKey(v);
                result = m_orderedTypeCache.get(key);
                if(result != null && result instanceof Vector)
                {
                    return (Vector)result;
                }
            }
        }

        Project p = view.getProject();
        key = getOrderedHashKey(p);
        result = m_orderedTypeCache.get(key);
        if(result != null && result instanceof Vector)
        {
            return (Vector)result;
        }

        Server s = view.getServer();
        key = getOrderedHashKey(s);
        result = m_orderedTypeCache.get(key);
        if(result != null && result instanceof Vector)
        {
            return (Vector)result;
        }
        return null;

    }

    /**
     * Looks only at the object's own key with no fallback, so a view without its own list gets
     * null even if its project or server has one.
     */
    public Vector getNonHiearchyOrderedVCMMergeTypes(Object obj)
    {
        String key = getOrderedHashKey(obj);
        System.out.println("trying to get key " + key); //$NON-NLS-1$
        Object result = m_orderedTypeCache.get(key);
        if(result != null && result instanceof Vector)
        {
            return (Vector)result;
        }
        return null;
    }

    /**
     * The four built-in types come first in a fixed order, followed by the custom types sorted by
     * name.
     */
    public Vector getAllMergeTypes()
    {
        Vector v = new Vector();
        v.add(MergeType.PROMOTE);
        v.add(MergeType.REBASE);
        v.add(MergeType.REPLICATE);
        v.add(MergeType.COMPARE);

        Vector custom = getAllDefinedCustomTypes();
        for(int i = 0; i < custom.size(); i++)
        {
            v.add(custom.get(i));
        }
        return v;
    }

    /**
     * Collects every custom type from the table and sorts it in place through a Sortable adapter
     * that reads and writes the same Vector.
     */
    private Vector getAllDefinedCustomTypes()
    {
        final Vector v = new Vector();
        if(m_definedTypes != null)
        {
            Enumeration enums = m_definedTypes.keys();
            Object key = null;
            Object value = null;

            while(enums.hasMoreElements())
            {
                key = enums.nextElement();
                value = m_definedTypes.get(key);
                if(value instanceof CustomVCMMergeType)
                {
                    v.add(value);
                }
            }
        }

        QuickSort.sort(new Sortable()
        {
            public int compare(Object first, Object second)
            {
                CustomVCMMergeType a = (CustomVCMMergeType)first;
                CustomVCMMergeType b = (CustomVCMMergeType)second;
                String nameA = a.getName();
                String nameB = b.getName();
                // String.compareTo orders by character code, so the sort is case-sensitive: "Zeta"
                // comes before "alpha".
                return nameA.compareTo(nameB);
            }

            public Object get(int index)
            {
                return v.get(index);
            }

            public void set(int index, Object element)
            {
                v.setElementAt(element, index);
            }

            public int getSize()
            {
                return v.size();
            }
        });
        return v;
    }

    /**
     * Builds the cache key for a view, project or server. Any other object is keyed by its
     * toString, which lets callers pass a key string directly; a null argument reaches
     * obj.toString() and throws NullPointerException.
     */
    private String getOrderedHashKey(Object obj)
    {
        if(obj instanceof View)
        {
            View v = (View)obj;
            return VIEW_PREFIX + v.getID();
        }
        else if(obj instanceof Project)
        {
            Project p = (Project)obj;
            return PROJECT_PREFIX + p.getID();
        }
        else if(obj instanceof Server)
        {
            return SERVER_ID;
        }
        return obj.toString();
    }

    /**
     * Keyed by name, so adding a type whose name is already present replaces the earlier type.
     */
    public void addCustomMergeType(CustomVCMMergeType type)
    {
        m_definedTypes.put(type.getName(), type);
    }

    /**
     * Removes the definition only; ordered lists that hold the type keep it until
     * removeDeletedTypesFromOrderedCache is called.
     */
    public void removeCustomMergeType(CustomVCMMergeType type)
    {
        m_definedTypes.remove(type.getName());
    }

    public void removeCustomMergeType(String typeName)
    {
        m_definedTypes.remove(typeName);
    }

    /**
     * Updates the ordered types list if a custom VCM type's name is changed.
     * @param origName original name of custom VCM merge type
     * @param newType new description of custom VCM merge type
     * @return true if an ordered types list with the original name was found and changed.
     */
    public boolean updateOrderedTypesWithNewName(String origName,
            CustomVCMMergeType newType)
    {
        // Every list in the cache is scanned, but within a list only the first entry with the old
        // name is replaced, because of the break below.
        Enumeration keys = m_orderedTypeCache.keys();
        boolean changed = false;
        while(keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            Object value = m_orderedTypeCache.get(key);
            if(value instanceof Vector)
            {
                Vector v = (Vector)value;
                for(int i = 0; i < v.size(); i++)
                {
                    Object obj = v.get(i);
                    if(obj instanceof CustomVCMMergeType
                            && origName.equals(((CustomVCMMergeType)obj).getName()))
                    {
                        v.setElementAt(newType, i);
                        changed = true;
                        break;
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Deletes every entry whose name equals the name of any type in deleted, in every list, and
     * returns true if at least one was removed. Built-in types are compared by name too, so a
     * deleted custom type that shares a built-in type's name also takes that built-in type out of
     * the lists. For [PROMOTE, A, B] with A deleted, A goes and B is checked next.
     */
    public boolean removeDeletedTypesFromOrderedCache(CustomVCMMergeType[] deleted)
    {
        Enumeration keys = m_orderedTypeCache.keys();
        boolean changed = false;
        while(keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            Object value = m_orderedTypeCache.get(key);
            if(value instanceof Vector)
            {
                Vector v = (Vector)value;
                for(int i = 0; i < v.size(); i++)
                {
                    Object obj = v.get(i);
                    String name = EMPTY;
                    if(obj instanceof MergeType)
                    {
                        name = ((MergeType)obj).getName();
                    }
                    else if(obj instanceof CustomVCMMergeType)
                    {
                        name = ((CustomVCMMergeType)obj).getName();
                    }
                    for(int j = 0; j < deleted.length; j++)
                    {
                        if(deleted[j].getName().equals(name))
                        {
                            v.remove(i);
                            changed = true;
                            // revisit the element that moved into slot i
                            i--;
                            break;
                        }
                    }
                }
            }
        }
        return changed;
    }
}
