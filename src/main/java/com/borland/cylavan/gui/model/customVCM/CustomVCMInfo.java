package com.borland.cylavan.gui.model.customVCM;

import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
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

/**
 * This class represents the CustomVCM.xml rules file.
 * The XMLDocument is stored in memory and modified.
 */
public class CustomVCMInfo
{
    ///////////////////////////////////////////////////////////////////
    ////                  PRIVATE CONSTANTS                        ////
    ///////////////////////////////////////////////////////////////////

    private static final String EMPTY = "";
    /**
     * Cache keys are the prefix plus the numeric ID, so view 12 becomes "VIEW12" and project 3
     * becomes "PROJECT3". Other objects are keyed by toString, so one whose toString returns such
     * a string shares that entry.
     */
    private static final String VIEW_PREFIX = "VIEW";
    private static final String PROJECT_PREFIX = "PROJECT";
    private static final String SERVER_ID = "SERVER";

    private static final String INTERNAL_FORMAT = "internal error: {0}";
    private static final String ELEMENT_FORMAT = "element must be: <{0}>";
    private static final String MUST_BE_ROOT = "root element must be CUSTOM VCM";
    private static final String INVALID_ELEMENT_FORMAT = "invalid element found: {0}";
    private static final String REQUIRED_ATTRIBUTE_NOT_FOUND_FORMAT = "required attribution not found: {0}";
    private static final String PARENT_MERGE_TYPE_NOT_FOUND_FORMAT = "parent merge type not found: {0}";
    private static final String MULTIPLE_SERVER_ELEMENTS = "multiple Server elements found";

    //////////////////////////////////////////////////////////////////
    ////                   INSTANCE DATA                          ////
    //////////////////////////////////////////////////////////////////

    private ElementInfo m_customInfo = null;
    private XMLDocument m_ruleDoc = null;            // (rules file)
    private CustomVCMAttributeDictionary m_dictionary = new CustomVCMAttributeDictionary();
    private ObjectMap m_definedTypes = new ObjectMap();
    /**
     * Maps a hash key to an ObjectList holding MergeType and CustomVCMMergeType entries in their
     * preferred order.
     */
    private ObjectMap m_orderedTypeCache = new ObjectMap();

    /////////////////////////////////////////////////////////////////
    ////                   CONSTRUCTORS                          ////
    /////////////////////////////////////////////////////////////////

    /**
     * Loads a custom vcm rules file. Throws
     * exception if file is invalid.
     */
    public CustomVCMInfo(File file) throws XMLException,IOException
    {
	load(file);
    }

    /**
     * Create an empty CustomVCMInfo.
     */
    public CustomVCMInfo()
    {
	String src = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><custom-vcm version=\"1.0\"/>";

	try
	{
	    // The source is fixed and well formed, so checked exceptions are not expected here and are
	    // rethrown unchecked.
	    loadSource(new ByteArrayInputStream(src.getBytes(Encoding.UTF_8.getPlatformName())));
	}
	catch (com.borland.cylavan.impl.xml.XMLException saxe)
	{
	    //this should never happen
	    throw new RuntimeException(MessageFormat.format(INTERNAL_FORMAT,saxe.toString()));
	}
	catch (java.io.IOException ioe)
	{
	    //this should never happen
	    throw new RuntimeException(MessageFormat.format(INTERNAL_FORMAT,ioe.toString()));
	}
    }

    /////////////////////////////////////////////////////////////////
    ////                        METHODS                          ////
    /////////////////////////////////////////////////////////////////

    /**
     * Loads a custom vcm. Throws
     * exception if file is invalid.
     */
    public void load(File file) throws XMLException,IOException
    {
	BufferedInputStream in = null;

	try
	{
	    in = new BufferedInputStream(new FileInputStream(file));
	    loadSource(in);
	}
	finally
	{
	    // The stream is closed even when loadSource throws.
	    if (in != null)
		in.close();
	}
    }

    /**
     * Loads a custom vcm rules file from the given source. Throws
     * exception if source is invalid.
     */
    private void loadSource(InputStream src) throws XMLException,IOException
    {
	// The document is built before any field is reset. If parsing throws, the previous document,
	// types and cache stay unchanged.
	m_ruleDoc = XMLDocument.build(src,true);

	//reset to nulls
	m_customInfo = null;
	// Fresh maps are created so that types and orders from a previous load do not survive a
	// reload.
	m_definedTypes = new ObjectMap();
	m_orderedTypeCache = new ObjectMap();

	XMLElement rootNode = m_ruleDoc.getRootElement();
	XMLElement rootElt = rootNode;

	// The root name is checked before anything else is parsed, and a wrong root throws a
	// RuntimeException rather than an XMLException. When that happens m_ruleDoc already holds the
	// new document while m_customInfo is null and both maps are empty.
	if(!rootNode.getName().equals("custom-vcm"))
	    throw new RuntimeException(MUST_BE_ROOT);

	m_customInfo = new ElementInfo(CustomVCMElements.TYPE_CUSTOM_VCM,m_dictionary);
	m_customInfo.parse(rootNode);

	//post process
	loadCustomVCM();
    }

    /**
     * Post process the CustomVCM tag.
     */
    private void loadCustomVCM()
    {
	if (m_customInfo != null)
	{
	    ElementInfo[] children = m_customInfo.getChildElements();
	    if (children != null)
	    {
		// Children are handled in file order. processOrderedTypes resolves custom names against
		// m_definedTypes, so a custom type only appears in an ordered list if its defining element
		// came earlier in the file; otherwise its name is silently dropped. createCustomInfo
		// always writes the defined types first, so saved files keep that order.
		for(int i=0;i<children.length;i++)
		{
		    ElementInfo child = children[i];
		    if (child.getType() == CustomVCMElements.TYPE_DEFINED_CUSTOM_TYPES)
			loadDefinedTypes(child);
		    else if (child.getType() == CustomVCMElements.TYPE_AVAILABLE_VCM_TYPES)
			loadOrderedCache(child);
		    else
			throw new RuntimeException(MessageFormat.format(INVALID_ELEMENT_FORMAT,child.getType().getName()));
		}
	    }
	}
    }

    /**
     * Post process the DEFINED CUSTOM TYPES tag.
     */
    private void loadDefinedTypes(ElementInfo info)
    {
	ElementInfo[] children = info.getChildElements();
	if (children != null)
	{
	    for(int i=0;i<children.length;i++)
	    {
		ElementInfo child = children[i];
		if (child.getType() == CustomVCMElements.TYPE_CUSTOM_VCM_TYPE)
		    loadCustomVCMType(child);
		else
		    throw new RuntimeException(MessageFormat.format(INVALID_ELEMENT_FORMAT,child.getType().getName()));
	    }
	}
    }

    /**
     * Post process the CUSTOM VCM TYPE ELEMENT.
     */
    private void loadCustomVCMType(ElementInfo info)
    {
	Object name = info.getAttribute(CustomVCMElements.ATTRIBUTE_NAME);
	Object parent = info.getAttribute(CustomVCMElements.ATTRIBUTE_PARENT);

	//check attributes for NAME and PARENT
	if (name == null)
	    throw new RuntimeException(MessageFormat.format(REQUIRED_ATTRIBUTE_NOT_FOUND_FORMAT,CustomVCMElements.ATTRIBUTE_NAME.getName()));
	if (parent == null)
	    throw new RuntimeException(MessageFormat.format(REQUIRED_ATTRIBUTE_NOT_FOUND_FORMAT,CustomVCMElements.ATTRIBUTE_PARENT.getName()));

	String customName = (String)CustomVCMElements.ATTRIBUTE_NAME.parse(name.toString());
	Integer customParent = (Integer)CustomVCMElements.ATTRIBUTE_PARENT.parse(parent.toString());

	//find parent merge type
	MergeType parentType = findMergeType(customParent);
	if (parentType == null)
	    throw new RuntimeException(MessageFormat.format(PARENT_MERGE_TYPE_NOT_FOUND_FORMAT,customName));

	//create new custom vcm type
	CustomVCMMergeType cmType = new CustomVCMMergeType(customName,parentType);

	//parse children
	ElementInfo[] children = info.getChildElements();
	if (children != null)
	{
	    for(int i=0;i<children.length;i++)
	    {
		ElementInfo child = children[i];
		if (child.getType() == CustomVCMElements.TYPE_DESCRIPTION)
		{
		    if (child.getValue() != null)
			cmType.setDescription(child.getValue());
		}
		else if (child.getType() == CustomVCMElements.TYPE_ALL_DIFFERENCE_TYPES)
		{
		    //process all difference types
		    ElementInfo[] diffTypes = child.getChildElements();
		    if (diffTypes != null)
		    {
			for(int j=0;j<diffTypes.length;j++)
			{
			    ElementInfo diff = diffTypes[j];
			    if (diff.getType() == CustomVCMElements.TYPE_DIFFERENCE_TYPE)
			    {
				Object diffID = diff.getAttribute(CustomVCMElements.ATTRIBUTE_ID);
				Object actionID = diff.getAttribute(CustomVCMElements.ATTRIBUTE_MERGE_ACTION_ID);

				//if no diffID attribute then skip
				if (diffID != null)
				{
				    //diffID is required and actionID is optional
				    Integer actionIDInt = null;
				    if (actionID != null)
					actionIDInt = (Integer)CustomVCMElements.ATTRIBUTE_MERGE_ACTION_ID.parse(actionID.toString());
				    Integer diffIDInt = (Integer)CustomVCMElements.ATTRIBUTE_ID.parse(diffID.toString());

				    // The empty name is used only to build a lookup value; the difference type is
				    // resolved by ID alone.
				    DifferenceType dt = DifferenceTypeProperty.toDifferenceType(
							new EnumeratedValue(diffIDInt.intValue(),EMPTY));
				    if (dt != null)
				    {
					MergeAction ma = null;
					//create action type from actionID if it is specified
					if (actionIDInt != null)
					    ma = MergeAction.fromID(actionIDInt);

					//only want to set override if a MergeAction is passed.
					if (ma != null)
					    cmType.addDifferenceTypeActionOverride(dt,ma);
				    }
				}
			    }
			}
		    }
		}
		else if (child.getType() == CustomVCMElements.TYPE_INCLUDED_ITEM_TYPES)
		{
		    //process all item types
		    ElementInfo[] incTypes = child.getChildElements();
		    if (incTypes != null)
		    {
			for(int j=0;j<incTypes.length;j++)
			{
			    ElementInfo incType = incTypes[j];
			    if (incType.getType() == CustomVCMElements.TYPE_ITEM_TYPE)
			    {
				String typeName = incType.getValue();

				//only set type name if non-null value
				if (typeName != null)
				    cmType.addIncludedItemTypeName(typeName);
			    }
			}
		    }
		}
		else if (child.getType() == CustomVCMElements.TYPE_VCM_OPTIONS)
		{
		    //process all options
		    ElementInfo[] allOptions = child.getChildElements();
		    if (allOptions != null)
		    {
			for(int j=0;j<allOptions.length;j++)
			{
			    ElementInfo option = allOptions[j];
			    // Option children are not checked for type. Any child that has both a name and a
			    // value attribute becomes an option.
			    Object nameObj = option.getAttribute(CustomVCMElements.ATTRIBUTE_NAME);
			    Object valueObj = option.getAttribute(CustomVCMElements.ATTRIBUTE_VALUE);

			    //options without name or value are skipped
			    if (nameObj != null && valueObj != null)
			    {
				String optionName = (String)CustomVCMElements.ATTRIBUTE_NAME.parse(nameObj.toString());
				Boolean optionValue = (Boolean)CustomVCMElements.ATTRIBUTE_VALUE.parse(valueObj.toString());

				cmType.addOption(optionName,optionValue);
			    }
			}
		    }
		}
	    }
	}

	// Types are keyed by name, so a later definition with the same name replaces an earlier one.
	m_definedTypes.put(cmType.getName(),cmType);
     }

    /**
     * Post process the AVAILABLE VCM TYPES tag.
     * Create a hash table of ordered objects for views.
     * This hash table will have the following keys
     * (where x is a numeric value):
     * VIEWx
     * PROJECTx
     * SERVER
     * If a view is the key then the ordered list will
     * have entries for the view, parent of view, project,
     * and server. If a project is the key then the
     * ordered list will have entries for the project and
     * server (a project does not have a parent view unlike
     * a view which must be associated with a project).
     * If an item is being queried and not a view or project
     * then it does not have a parent view, project, or
     * server (unlike a project to a server) so the key
     * will be the string value of the item.
     */
    private void loadOrderedCache(ElementInfo info)
    {
	ElementInfo[] children = info.getChildElements();
	if (children == null)
	    return;

	//there should be only one SERVER tag below VCM types
	if (children.length > 1)
	    throw new RuntimeException(MULTIPLE_SERVER_ELEMENTS);

	for (int i=0;i<children.length;i++)
	{
	    ElementInfo server = children[i];
	    if (server.getType() == CustomVCMElements.TYPE_SERVER)
	    {
		ElementInfo[] serverChildren = server.getChildElements();
		if (serverChildren != null)
		{
		    for(int j=0;j<serverChildren.length;j++)
		    {
			ElementInfo serverChild = serverChildren[j];
			if (serverChild.getType() == CustomVCMElements.TYPE_PROJECT)
			{
			    Object projectIDObj = serverChild.getAttribute(CustomVCMElements.ATTRIBUTE_ID);
			    // A project without an ID is skipped together with all of its views.
			    if (projectIDObj != null)
			    {
				Integer projectID = (Integer)CustomVCMElements.ATTRIBUTE_ID.parse(projectIDObj.toString());
				ElementInfo[] projectChildren = serverChild.getChildElements();
				if (projectChildren != null)
				{
				    for(int k=0;k<projectChildren.length;k++)
				    {
					ElementInfo projectChild = projectChildren[k];
					if (projectChild.getType() == CustomVCMElements.TYPE_VIEW)
					{
					    Object viewIDObj = projectChild.getAttribute(CustomVCMElements.ATTRIBUTE_ID);
					    if (viewIDObj != null)
					    {
						Integer viewID = (Integer)CustomVCMElements.ATTRIBUTE_ID.parse(viewIDObj.toString());
						ElementInfo[] viewChildren = projectChild.getChildElements();
						if (viewChildren != null)
						{
						    for(int l=0;l<viewChildren.length;l++)
						    {
							ElementInfo viewChild = viewChildren[l];
							if (viewChild.getType() == CustomVCMElements.TYPE_ORDERED_VCM_TYPES)
							{
							    //process all ordered types for a view
							    processOrderedTypes(viewChild, VIEW_PREFIX + viewID.intValue());
							}
						    }
						}
					    }
					}
					else if (projectChild.getType() == CustomVCMElements.TYPE_ORDERED_VCM_TYPES)
					{
					    //process all ordered types for a project
					    processOrderedTypes(projectChild, PROJECT_PREFIX +
								projectID.intValue());
					}
				    }
				}
			    }
			}
			else if(serverChild.getType() == CustomVCMElements.TYPE_ORDERED_VCM_TYPES)
			{
			    //process all ordered types for a server
			    processOrderedTypes(serverChild, SERVER_ID);
			}
		    }
		}
	    }
	}
    }

    /**
     * Process the ordered types for this hash key.
     * Create a new list for each key and insert
     * each ordered vcm into the list.
     */
    private void processOrderedTypes(ElementInfo info, String hashID)
    {
	ElementInfo[] orderedTypes = info.getChildElements();

	ObjectList v = new ObjectList();
	if (orderedTypes != null)
	{
	    for (int k=0;k<orderedTypes.length;k++)
	    {
		ElementInfo type = orderedTypes[k];
		if (type.getType() == CustomVCMElements.TYPE_VCM_TYPE)
		{
		    String value = type.getValue();

		    //need to verify that value is set
		    if (value != null)
		    {
			// Any value that parses as an integer is treated as a built-in MergeType ID and is
			// never looked up by name. A custom type named "5" therefore cannot be restored from
			// this element, and an integer matching no built-in type is dropped.
			if (isInteger(value))
			{
			    MergeType mt = findMergeType(Integer.parseInt(value));
			    if (mt != null)
				v.add(mt);
			}
			else
			{
			    Object custom = m_definedTypes.get(value);
			    if (custom != null)
				v.add(custom);
			}
		    }
		}
	    }
	}

	// The list is stored even when it is empty or nothing in it resolved. An empty entry still
	// counts as found in getOrderedVCMMergeTypes and stops the walk up the hierarchy. A repeated
	// key replaces the earlier list.
	m_orderedTypeCache.put(hashID,v);
    }

    /**
     * Add a default ordered type for a view,project,...
     * If the order cache already has a type entry
     * for obj then it will be replaced
     * else a new entry will be created.
     */
    public void putOrderedTypes(Object obj, ObjectList v)
    {
	String key = getOrderedHashKey(obj);
	m_orderedTypeCache.put(key,v);
    }

    /**
     * Remove a default ordered type for a view,project,..
     */
    public void removeOrderedTypes(Object obj)
    {
	String key = getOrderedHashKey(obj);
	m_orderedTypeCache.remove(key);
    }

    /**
     * Find a MergeType object from the given id.
     */
    private MergeType findMergeType(int id)
    {
	MergeType type = null;

	if (id == MergeType.PROMOTE.toInt())
	    type = MergeType.PROMOTE;
	else if (id == MergeType.REBASE.toInt())
	    type = MergeType.REBASE;
	else if (id == MergeType.REPLICATE.toInt())
	    type = MergeType.REPLICATE;
	else if (id == MergeType.COMPARE.toInt())
	    type = MergeType.COMPARE;

	return type;
    }

    /**
     * Check if the given String value is an integer.
     */
    private boolean isInteger(String value)
    {
	// A null value makes parseInt throw as well, so null yields false.
	try
	{
	    Integer.parseInt(value);
	    return true;
	}
	catch (Exception exc)
	{
	    return false;
	}
    }

    /**
     * Save rules to a file from the XMLElement.
     * Any modifications to the XMLELement are
     * reflected in the output.
     */
    public void save(File file) throws XMLException, IOException
    {
	// Output comes only from m_customInfo. Changes made through addCustomMergeType or
	// putOrderedTypes are not written until createCustomInfo or setCustomInfo rebuilds it.
	StringBuffer buffer = new StringBuffer();
	buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");

	if (m_customInfo != null)
	    m_customInfo.serialize(buffer);

	//creation of document will validate file
	ByteArrayInputStream stream = new ByteArrayInputStream(buffer.toString().getBytes(Encoding.UTF_8.getPlatformName()));
	// Re-parsing the serialized text validates it before anything is written. If it throws, the
	// file is not touched and m_ruleDoc keeps its previous value.
	m_ruleDoc = XMLDocument.build(stream,true);

	//write XMLDocument
	m_ruleDoc.write(file);
    }

    public ElementInfo getCustomInfo()
    {
	return m_customInfo;
    }

    public void setCustomInfo(ElementInfo info)
    {
	// Null is accepted and clears the info. In that case save writes only the XML declaration
	// through the validation step.
	if (info == null || info.getType() == CustomVCMElements.TYPE_CUSTOM_VCM)
	    m_customInfo = info;
	else
	    throw new RuntimeException(MUST_BE_ROOT);
    }

    /**
     * Create the custom information for this data.
     * Should be called before serialization. Defined
     * custom types must be in memory (must read
     * Custom VCM file first or use blank).
     */
    public void createCustomInfo(Server server,boolean includeAvailable)
    {
	m_customInfo = ElementInfo.create(CustomVCMElements.TYPE_CUSTOM_VCM,m_dictionary);
	m_customInfo.setAttribute(CustomVCMElements.ATTRIBUTE_VERSION,"1.0");

	// The array holds one slot, or two when includeAvailable is set. Defined types always take
	// slot 0, matching the order loadCustomVCM depends on.
	int elements = 1;

	if (includeAvailable)
	    elements = 2;

	ElementInfo[] children = new ElementInfo[elements];
	children[0] = createDefinedCustomTypesInfo();

	if (includeAvailable)
	    children[1] = createAvailableTypesInfo(server);

	m_customInfo.setChildElements(children);
    }

    /**
     * Create the element information of the defined custom
     * types information.
     */
    private ElementInfo createDefinedCustomTypesInfo()
    {
	ElementInfo def = ElementInfo.create(CustomVCMElements.TYPE_DEFINED_CUSTOM_TYPES,m_dictionary);
	ObjectIterator keys = m_definedTypes.keys();

	ObjectList v = new ObjectList();
	while(keys.hasNext())
	{
	    Object key = keys.next();
	    Object value = m_definedTypes.get(key);
	    if (value instanceof CustomVCMMergeType)
	    {
		ElementInfo typeInfo = ((CustomVCMMergeType)value).getElementInfo(m_dictionary);
		v.add(typeInfo);
	    }
	}

	ElementInfo[] children = new ElementInfo[v.size()];
	v.toArray(children);
	def.setChildElements(children);

	return def;
    }

    /**
     * Create the element information of the available
     * types to associate with server, project, view.
     */
    private ElementInfo createAvailableTypesInfo(Server server)
    {
	ElementInfo avail = ElementInfo.create(CustomVCMElements.TYPE_AVAILABLE_VCM_TYPES,m_dictionary);

	// A null server yields an available-types element with no children, which loadOrderedCache
	// accepts.
	if (server != null)
	{
	    ElementInfo sInfo = ElementInfo.create(CustomVCMElements.TYPE_SERVER,m_dictionary);
	    ObjectList sChildren = new ObjectList();

	    //add defaults for server
	    String sKey = getOrderedHashKey(server);
	    ElementInfo sOrderedInfo = getOrderedMergeTypeInfo(sKey);
	    if (sOrderedInfo != null)
		sChildren.add(sOrderedInfo);

	    //get all projects in server
	    Project[] projects = SDKTypedResourceUtils.getRefreshedProjects(server);

	    for (int i=0;i<projects.length;i++)
	    {
		Project p = projects[i];

		ElementInfo pInfo = ElementInfo.create(CustomVCMElements.TYPE_PROJECT,m_dictionary);
		pInfo.setAttribute(CustomVCMElements.ATTRIBUTE_ID,new Integer(p.getID()));

		ObjectList pChildren = new ObjectList();
		//add defaults for project
		String pKey = getOrderedHashKey(p);
		ElementInfo pOrderedInfo = getOrderedMergeTypeInfo(pKey);
		if (pOrderedInfo != null)
		    pChildren.add(pOrderedInfo);

		//get all views in project
		View[] views= SDKTypedResourceUtils.getRefreshedViews(p);
		for(int j=0;j<views.length;j++)
		{
		    View v = views[j];

		    ElementInfo vInfo = ElementInfo.create(CustomVCMElements.TYPE_VIEW,m_dictionary);
		    vInfo.setAttribute(CustomVCMElements.ATTRIBUTE_ID,new Integer(v.getID()));

		    ObjectList vChildren = new ObjectList();
		    //add defaults for view
		    String vKey = getOrderedHashKey(v);
		    ElementInfo vOrderedInfo = getOrderedMergeTypeInfo(vKey);
		    if (vOrderedInfo != null)
			vChildren.add(vOrderedInfo);

		    ElementInfo[] vChildElements = new ElementInfo[vChildren.size()];
		    vChildren.toArray(vChildElements);
		    vInfo.setChildElements(vChildElements);

		    //add view to view list
		    pChildren.add(vInfo);
		}

		ElementInfo[] pChildElements = new ElementInfo[pChildren.size()];
		pChildren.toArray(pChildElements);
		pInfo.setChildElements(pChildElements);

		//add project to project list
		sChildren.add(pInfo);
	    }

	    ElementInfo[] sChildElements = new ElementInfo[sChildren.size()];
	    sChildren.toArray(sChildElements);
	    sInfo.setChildElements(sChildElements);

	    avail.setChildElements(new ElementInfo[]{sInfo});
	}

	return avail;
    }

    /**
     * Create the element information for the given type
     */
    private ElementInfo getOrderedMergeTypeInfo(String key)
    {
	Object value = m_orderedTypeCache.get(key);
	// Returns null when no entry exists. An empty list still produces an empty ordered element, so
	// the entry survives a save and reload.
	if (value instanceof ObjectList)
	{
	    ObjectList types = (ObjectList)value;

	    ElementInfo orderedInfo = ElementInfo.create(CustomVCMElements.TYPE_ORDERED_VCM_TYPES,m_dictionary);
	    if (types.size() > 0)
	    {
		ElementInfo[] typesInfo = new ElementInfo[types.size()];
		for(int i=0;i<types.size();i++)
		{
		    Object typeObj = types.get(i);
		    typesInfo[i] = ElementInfo.create(CustomVCMElements.TYPE_VCM_TYPE,m_dictionary);

		    // Entries of any other type produce a VCM type element with no value, and loading
		    // skips such elements.
		    if (typeObj instanceof MergeType)
			typesInfo[i].setValue(Integer.toString(((MergeType)typeObj).toInt()));
		    else if (typeObj instanceof CustomVCMMergeType)
			typesInfo[i].setValue(((CustomVCMMergeType)typeObj).getName());
		}

		orderedInfo.setChildElements(typesInfo);
	    }

	    return orderedInfo;
	}
	else
	    return null;
    }

    /**
     * Get a list of ordered merge types for a particular
     * view. If a view does not exist in the hash table
     * then crawl up parent views, parent projects, and
     * then parent servers. If none of the keys by
     * which this object can be found in the table
     * then null will be returned.
     *<P>
     * The entry for the lowest level of the hierarchy
     * overrides any entries up the hierarchy. For example,
     * a view will override an entry for its project and server.
     */
    public ObjectList getOrderedVCMMergeTypes(View view)
    {
	if (view == null)
	    return null;

	//check the view entry first
	String key = getOrderedHashKey(view);
	// The lookup order is this view, its parent views nearest first, the project, then the server.
	// The first key holding an ObjectList wins, even if that list is empty.
	Object result = m_orderedTypeCache.get(key);
	if (result instanceof ObjectList)
	    return (ObjectList)result;

	//crawl up view hierarchy
	View v = view;
	while(v.getParentView() != null)
	{
	    v = v.getParentView();
	    key = getOrderedHashKey(v);
	    result = m_orderedTypeCache.get(key);
	    if (result instanceof ObjectList)
		return (ObjectList)result;
	}

	//now check for project entry
	Project p = view.getProject();
	key = getOrderedHashKey(p);
	result = m_orderedTypeCache.get(key);
	if (result instanceof ObjectList)
	    return (ObjectList)result;

	//finally check for server entry
	Server s = view.getServer();
	key = getOrderedHashKey(s);
	result = m_orderedTypeCache.get(key);
	if (result instanceof ObjectList)
	    return (ObjectList)result;

	//no entries found to return null
	return null;
    }

    /**
     * Gets the ordered types for an object that is
     * not part of the view, project, server hierarchy.
     * Non-hierarchial objects can be found by calling
     * toString.
     */
    public ObjectList getNonHiearchyOrderedVCMMergeTypes(Object obj)
    {
	String key = getOrderedHashKey(obj);
	Object result = m_orderedTypeCache.get(key);
	if (result instanceof ObjectList)
	    return (ObjectList)result;

	return null;
    }

    /**
     * Gets all possible MergeTypes to apply as
     * VCM for elements.
     */
    public ObjectList getAllMergeTypes()
    {
	// Built-in types always come first in this fixed order, followed by the custom types sorted by
	// name.
	ObjectList v = new ObjectList();
	v.add(MergeType.PROMOTE);
	v.add(MergeType.REBASE);
	v.add(MergeType.REPLICATE);
	v.add(MergeType.COMPARE);

	ObjectList custom = getAllDefinedCustomTypes();
	for(int i=0;i<custom.size();i++)
	    v.add(custom.get(i));

	return v;
    }

    /**
     * Gets all the defined custom types and sort
     * by name.
     */
    private ObjectList getAllDefinedCustomTypes()
    {
	ObjectList v = new ObjectList();

	if (m_definedTypes != null)
	{
	    ObjectIterator enums = m_definedTypes.keys();
	    while (enums.hasNext())
	    {
		Object key = enums.next();
		Object value = m_definedTypes.get(key);
		if (value instanceof CustomVCMMergeType)
		    v.add(value);
	    }
	}

	//sort before returning
	QuickSort.sort(new Sortable()
	{
	    public int compare(Object first, Object second)
	    {
		CustomVCMMergeType firstType = (CustomVCMMergeType)first;
		CustomVCMMergeType secondType = (CustomVCMMergeType)second;

		String nameA = firstType.getName();
		String nameB = secondType.getName();

		// This comparison is case sensitive, and a null name throws a NullPointerException.
		return nameA.compareTo(nameB);
	    }

	    public Object get(int index)
	    {
		return v.get(index);
	    }

	    public void set(int index,Object element)
	    {
		// ObjectList.set takes the element first and the index second, the same as in
		// updateOrderedTypesWithNewName.
		v.set(element,index);
	    }

	    public int getSize()
	    {
		return v.size();
	    }
	});

	return v;
    }

    /**
     * Get a hash entry key for view, project,...
     */
    private String getOrderedHashKey(Object obj)
    {
	// A null obj throws a NullPointerException at toString.
	if (obj instanceof View)
	{
	    View v = (View)obj;
	    return VIEW_PREFIX +v.getID();
	}
	else if (obj instanceof Project)
	{
	    Project p = (Project)obj;
	    return PROJECT_PREFIX +p.getID();
	}
	else if (obj instanceof Server)
	{
	    return SERVER_ID;
	}

	//if neither is view,project,or server then return
	//string format of object -- this object should
	//have implemented the toString() method to return
	//something meaningful.
	return obj.toString();
    }

    /**
     * Add the type to the list of defined custom types.
     * If a type with the name exists then it will be replaced.
     */
    public void addCustomMergeType(CustomVCMMergeType type)
    {
	// Only the definitions are changed here. Ordered lists in the cache still hold the old
	// instance until updateOrderedTypesWithNewName or removeDeletedTypesFromOrderedCache is
	// called.
	m_definedTypes.put(type.getName(),type);
    }

    /**
     * Remove the obj instance from the list of defined
     * custom types.
     */
    public void removeCustomMergeType(CustomVCMMergeType type)
    {
	m_definedTypes.remove(type.getName());
    }

    /**
     * Remove the custom type with the given name
     * from the list of defined types.
     */
    public void removeCustomMergeType(String typeName)
    {
	m_definedTypes.remove(typeName);
    }

    /**
     * Replace the first entry of the custom type origName
     * in each ordered type list of the cache with the
     * new CustomVCMType.
     */
    public boolean updateOrderedTypesWithNewName(String origName, CustomVCMMergeType newType)
    {
	// Within each list only the first matching entry is replaced, because of the break below.
	ObjectIterator keys = m_orderedTypeCache.keys();

	boolean changed = false;

	while (keys.hasNext())
	{
	    Object key = keys.next();
	    Object value = m_orderedTypeCache.get(key);
	    if (value instanceof ObjectList)
	    {
		ObjectList v = (ObjectList)value;

		for(int i=0;i<v.size();i++)
		{
		    Object entry = v.get(i);
		    if (entry instanceof CustomVCMMergeType && origName.equals(((CustomVCMMergeType)entry).getName()))
		    {
			v.set(newType,i);
			changed = true;
			break;
		    }
		}
	    }
	}

	return changed;
    }

    /**
     * Search through all ordered type lists in the order cache
     * and remove the types list found in deleted types array.
     */
    public boolean removeDeletedTypesFromOrderedCache(CustomVCMMergeType[] deleted)
    {
	ObjectIterator keys = m_orderedTypeCache.keys();

	boolean changed = false;

	while (keys.hasNext())
	{
	    Object key = keys.next();
	    Object value = m_orderedTypeCache.get(key);
	    if (value instanceof ObjectList)
	    {
		ObjectList v = (ObjectList)value;

		for(int i=0;i<v.size();i++)
		{
		    Object entry = v.get(i);
		    //predefined types must have MergeType instances
		    String name = EMPTY;
		    // Built-in types are matched by getName too, so a deleted entry whose name equals a
		    // built-in name also removes that built-in from the lists.
		    if (entry instanceof MergeType)
			name = ((MergeType)entry).getName();
		    else if (entry instanceof CustomVCMMergeType)
			name = ((CustomVCMMergeType)entry).getName();

		    //search through deleted types and remove if found
		    for(int j=0;j<deleted.length;j++)
		    {
			if (deleted[j].getName().equals(name))
			{
			    // After removeAt the next element shifts into index i. The decrement makes the
			    // loop examine it instead of skipping it.
			    v.removeAt(i);
			    i--;
			    changed = true;
			    break;
			}
		    }
		}
	    }
	}

	return changed;
    }
}
