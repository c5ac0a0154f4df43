/*
 * Models one node of a custom-layout form tree: a type from a fixed set, a map of attribute values
 * keyed by shared attribute constants, and an ordered list of child nodes. parse fills a node from
 * an XMLElement in three steps: attributes the AttributeDictionary lists for the type, then a
 * subclass hook, then child nodes whose tag names match the allowed child types. Each child is
 * built through create, so image and property-list tags get their own subclasses and recurse the
 * same way. Types and attributes compare by identity, so only the static constants work as keys or
 * type checks. setAttribute and setChildElements check AttributeDictionary before they change any
 * state.
 */
package com.borland.cylavan.gui.model.customlayout;

import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.impl.xml.XMLElement;

import java.text.MessageFormat;
import java.util.Vector;

public class ElementInfo
{
	private static final String INVALID_ATTRIBUTE_FORMAT = "invalid attribute: {0} for element: <{1}>";
	private static final String MISSING_ATTRIBUTS_FORMAT = "Missing attributes in element <{0}>";
	private static final String MISSING_REQUIRED_FORMAT  = "Element <{0}>: Missing required attribute: {1}";

	/**
	 * A closed set of element kinds: the private constructor means only these constants exist, and
	 * each name is the exact XML tag that parseChildElements matches against.
	 */
	static public final class ElementType
	{
		String m_typeName = null;

		public static final ElementType FORM           = new ElementType("form");
		public static final ElementType PROPERTYSHEET  = new ElementType("propertySheet");
		public static final ElementType PROPERTYPAGE	= new ElementType("propertyPage");
		public static final ElementType CHECKBOX		= new ElementType("checkbox");
		public static final ElementType CONTROLGROUP	= new ElementType("controlGroup");
		public static final ElementType DATETIME		= new ElementType("dateTime");
		public static final ElementType DATE			= new ElementType("date");
		public static final ElementType DROPLIST		= new ElementType("droplist");
		public static final ElementType EDIT			= new ElementType("edit");
		public static final ElementType IMAGE			= new ElementType("image");
		public static final ElementType LABEL			= new ElementType("label");
		public static final ElementType LISTBOX		= new ElementType("listbox");
		public static final ElementType RADIO			= new ElementType("radio");
		public static final ElementType RADIOSET	   = new ElementType("radioset");
		public static final ElementType STATIC			= new ElementType("static");

		public static final ElementType CONTENT		= new ElementType("content");

		public static final ElementType BROWSEFILEBUTTON	 = new ElementType("browseFileButton");
		public static final ElementType BROWSEFOLDERBUTTON	= new ElementType("browseFolderButton");
		public static final ElementType RUNCOMMANDBUTTON	  = new ElementType("runCommandButton");

		public static final ElementType APPROVALTASKS			= new ElementType("approvalTasks");
		public static final ElementType ATTACHMENTS				= new ElementType("attachments");
		public static final ElementType EOLSETTINGS				= new ElementType("eolSettings");
		public static final ElementType ITEMHISTORY				= new ElementType("itemHistory");
		public static final ElementType ITEMLABELS				= new ElementType("itemLabels");
		public static final ElementType ITEMLINKS				= new ElementType("itemLinks");
		public static final ElementType ITEMREFERENCES			= new ElementType("itemReferences");
		public static final ElementType PATHSETTINGS			= new ElementType("pathSettings");
		public static final ElementType PROPERTYLIST			= new ElementType("propertyList");
		public static final ElementType TASKDEPENDENCIES		= new ElementType("taskDependencies");
		public static final ElementType TASKTIME				= new ElementType("taskTime");
		public static final ElementType TASKWORK				= new ElementType("taskWork");
		public static final ElementType TOBEREVIEWED			= new ElementType("toBeReviewed");
		public static final ElementType USERLIST					= new ElementType("userList");

		private ElementType(String typeName)
		{
			m_typeName = new String(typeName);
		}

		public String toString()
		{
			return m_typeName;
		}
		public String getName()
		{
			return m_typeName;
		}

		/**
		 * Identity equality, with Object's hashCode left in place, so the two stay consistent when
		 * types are used as keys or compared with ==.
		 */
		public boolean equals(Object o)
		{
			return o == this;
		}
	}

	/**
	 * Each constant pairs an XML attribute name with a subclass that decides how its string value
	 * is validated, parsed and serialized. EnumAttribute constants carry their allowed words, e.g.
	 * border accepts only none, solid or etched, in any letter case.
	 */
	public abstract static class ElementAttribute
	{
		String m_attribName = null;
		public static final ElementAttribute AUTO_MOVE   = new EnumAttribute   ("auto-move",	new String[] { "none", "horizontal", "vertical", "both" });
		public static final ElementAttribute AUTO_SIZE   = new EnumAttribute   ("auto-size",	new String[] { "none", "horizontal", "vertical", "both" });
		public static final ElementAttribute ACCESSKEY   = new TextAttribute ("accesskey");
		public static final ElementAttribute BORDER      = new EnumAttribute   ("border",		new String[] { "none", "solid", "etched" });
		public static final ElementAttribute CAPTION     = new TextAttribute  ("caption");
		public static final ElementAttribute CHECKED     = new TextAttribute ("checked");
		public static final ElementAttribute COLUMNS     = new NumberAttribute ("columns", 1, Integer.MAX_VALUE);
		public static final ElementAttribute CONTROL     = new TextAttribute ("control");
		public static final ElementAttribute H_ALIGN     = new EnumAttribute   ("h-align", new String[] { "left", "center", "right" });
		public static final ElementAttribute HEIGHT      = new NumberAttribute ("height", 0, Integer.MAX_VALUE);
		public static final ElementAttribute HEIGHTEX    = new NumberAttribute ("heightEx", 0, Integer.MAX_VALUE);
		public static final ElementAttribute LEFT        = new NumberAttribute ("left", Integer.MIN_VALUE, Integer.MAX_VALUE);
		public static final ElementAttribute LENGTHPROPERTY = new TextAttribute ("lengthProperty");
		public static final ElementAttribute MULTI_LINE  = new EnumAttribute   ("multi-line",	new String[] { "no", "yes" });
		public static final ElementAttribute NAME        = new TextAttribute  ("name");
		public static final ElementAttribute POSITION    = new EnumAttribute   ("position",		new String[] { "above", "below", "left", "right", "top" });
		public static final ElementAttribute PROPERTY    = new TextAttribute  ("property");
		public static final ElementAttribute ROWS        = new NumberAttribute ("rows", 1, Integer.MAX_VALUE);
		public static final ElementAttribute SIZABLE     = new EnumAttribute ("sizable",			new String[] { "no", "yes" });
		public static final ElementAttribute SORT        = new EnumAttribute ("sort",				new String[] { "no", "yes" });
		public static final ElementAttribute TABINDEX    = new NumberAttribute ("tabindex", 0, 0x7FFF);
		public static final ElementAttribute TEXT_ALIGN  = new EnumAttribute  ("text-align",		new String[] { "left", "right" });
		public static final ElementAttribute TOOLTIP     = new TextAttribute  ("tooltip");
		public static final ElementAttribute TOP         = new NumberAttribute ("top", Integer.MIN_VALUE, Integer.MAX_VALUE);
		public static final ElementAttribute UNCHECKED   = new TextAttribute  ("unchecked");
		public static final ElementAttribute VALUE       = new TextAttribute  ("value");
		public static final ElementAttribute V_ALIGN     = new EnumAttribute  ("v-align",		new String[] { "above", "top", "middle", "bottom" });
		public static final ElementAttribute WIDTH       = new NumberAttribute ("width", 0, Integer.MAX_VALUE);
		public static final ElementAttribute CONTENT_TYPE = new EnumAttribute 	 ("content-type",     new String[] {"image/gif", "image/jpeg"});

		// Not serialized as element attributes
		public static final ElementAttribute PROPERTYLIST  = new PropertyListAttribute ("::propertylist");
		/**
		 * The "::" names are never read from XML: storeAsElementAttribute returns false for
		 * IMAGEDATA, so parseAtrributes skips it and ImageControl.parseSpecial supplies the value
		 * instead.
		 */
		public static final ElementAttribute IMAGEDATA   = new ImageDataAttribute   ("::imagedata");

		protected ElementAttribute(String attribName)
		{
			m_attribName = new String(attribName);
		}

		public String toString()
		{
			return m_attribName;
		}
		public String getName()
		{
			return m_attribName;
		}

		public boolean equals(Object o)
		{
			return o == this;
		}

		/**
		 * storeAsElementAttribute decides whether parseAtrributes reads the value from the node's
		 * XML attributes; parse turns that string into the stored object.
		 */
		abstract boolean storeAsElementAttribute();
		abstract void validateValue(Object value);
		abstract Object parse(String value);
		abstract String serialize(Object value);
	}

	/**
	 * Fixed at construction; it selects the allowed attributes and child types from
	 * AttributeDictionary.
	 */
	ElementType  m_type = null;
	/**
	 * Maps ElementAttribute constants to parsed values; an optional attribute absent from the XML
	 * gets no entry.
	 */
	Hashtable    m_Attributes = new Hashtable();
	/**
	 * Holds ElementInfo objects in document order, appended by parseChildElements or replaced by
	 * setChildElements.
	 */
	Vector       m_ChildElements = new Vector();

	ElementInfo(ElementType type)
	{
		m_type = type;
	}

	/**
	 * Chooses the subclass by identity with the type constants, e.g. ElementType.IMAGE yields an
	 * ImageControl, whose parseSpecial decodes the node text; all other types get a plain
	 * ElementInfo.
	 */
	public static ElementInfo create(ElementType type)
	{
		if (type == ElementType.PROPERTYLIST)
			return new PropertyListControl(type);
		if (type == ElementType.IMAGE)
			return new ImageControl(type);
		return new ElementInfo(type);
	}

	public ElementType getType()
	{
		return m_type;
	}

	public Object getAttribute(ElementAttribute attrib)
	{
		return m_Attributes.get(attrib);
	}

	/**
	 * Only the attribute's permission for this type is checked here, not the value itself; a
	 * disallowed attribute throws a RuntimeException naming the attribute and element, and the map
	 * is left unchanged.
	 */
	public void setAttribute(ElementAttribute attrib, Object value)
	{
		if (AttributeDictionary.validateAttributeByType(m_type, attrib))
			m_Attributes.put(attrib, value);
		else
			throw new RuntimeException(MessageFormat.format(INVALID_ATTRIBUTE_FORMAT, new Object[] { attrib.getName(), getType().getName() }));
	}

	/**
	 * Returns null, not an empty array, when there are no children, so callers must check for
	 * null. The array is newly built, so changing it does not change this node's list.
	 */
	public ElementInfo[] getChildElements()
	{
		if (m_ChildElements.size() == 0)
			return null;

		ElementInfo[] children = new ElementInfo[m_ChildElements.size()];
		for (int i = 0; i < m_ChildElements.size(); i++)
			children[i] = (ElementInfo)m_ChildElements.elementAt(i);

		return children;
	}

	/**
	 * If validation fails the call returns silently and the old children stay. A null or empty
	 * array passes validation and clears the list.
	 */
	public void setChildElements(ElementInfo[] elements)
	{
		if (!validateChildElements(elements))
			return;

		m_ChildElements.removeAllElements();
		if (elements == null || elements.length == 0)
			return;

		for (int i = 0; i < elements.length; i++)
			m_ChildElements.addElement(elements[i]);
	}

	/**
	 * getChildTypes must return a non-null array, since its length is read here. A null entry in
	 * elements throws NullPointerException when its type is read.
	 */
	protected boolean validateChildElements(ElementInfo[] elements)
	{
		ElementType[] childTypes = AttributeDictionary.getChildTypes(m_type);

		// Whether or not we have allowable child types, it's okay
		// to not have any child elements.
		if (elements == null || elements.length == 0)
			return true;

		// This element does not support child elements, so we have a problem.
		if (childTypes.length == 0)
			return false;

		// Iterate over all the children and validate each one.
		// If an element is seen that is not a valid child type, we fail.
		for (int i = 0; i < elements.length; i++)
		{
			ElementInfo.ElementType type = elements[i].getType();
			int j;
			// Linear scan comparing by identity; j reaches childTypes.length only when no allowed
			// type matched.
			for (j = 0; j < childTypes.length && type != childTypes[j]; j++)
				;	// NULL ITERATION.
			if (j == childTypes.length)
				return false;
		}

		return true;
	}

	/*
	 * Parsing from the metadata into ElementInfo.
	 */

	public void parse(XMLElement node)
	{
		// Attributes are parsed before the special hook, and both before the children, so a
		// subclass hook that calls setAttribute adds to a map that already holds the XML
		// attributes.
		parseAtrributes(node);
		parseSpecial(node);
		parseChildElements(node);
	}

	protected void parseAtrributes(XMLElement node)
	{
		// For each attribute the dictionary allows: a missing required one throws, a missing
		// optional one is skipped, and a present one is parsed and stored.
		ElementAttributeInfo[] attribInfo = AttributeDictionary.getAttribInfo(m_type);
		for (int i = 0; i < attribInfo.length; i++)
		{
			ElementAttributeInfo eai = attribInfo[i];
			ElementAttribute ea = eai.getAttrib();
			if (ea.storeAsElementAttribute())
			{
				String attrName = ea.getName();
				String value = getAttribString(node, ea.getName(), eai.isRequired());
				if (value != null)
				{
					// For an EnumAttribute this validates and lowercases, e.g. "Both" becomes
					// "both"; a word outside the allowed list throws and stops the whole parse.
					Object o = ea.parse(value);
					m_Attributes.put(ea, o);
				}
			}
		}
	}

	protected void parseSpecial(XMLElement rootNode)
	{
	}

	/**
	 * Returns null for an absent optional attribute; an absent required one throws a
	 * RuntimeException naming the element tag and the attribute.
	 */
	protected String getAttribString(XMLElement node, String name, boolean required)
	{
		String val = node.getAttributeValue(name);
		if (required && val == null)
			throw new RuntimeException(MessageFormat.format(MISSING_REQUIRED_FORMAT, new Object[] {node.getName(), name}));
		return val;
	}

	/**
	 * Children are appended, not replacing existing ones. Tags are matched with case-sensitive
	 * equals, so "checkbox" becomes a CHECKBOX child but "CheckBox" or any unlisted tag is skipped
	 * without error.
	 */
	protected void parseChildElements(XMLElement rootNode)
	{
		ElementType[] childTypes = AttributeDictionary.getChildTypes(m_type);
		if (childTypes.length == 0)
			return; // Not a parent.

		XMLElement[] childNodes = rootNode.getChildren();
		if (childNodes == null)
			return;

		for (int i = 0, childCount = childNodes.length; i < childCount; i++)
		{
			XMLElement node = childNodes[i];
			String name = node.getName();
			for (int j = 0; j < childTypes.length; j++)
			{
				if (name.equals(childTypes[j].toString()))
				{
					// Going through create lets nested image or property-list tags get their
					// subclass before their own parse runs.
					ElementInfo e = create(childTypes[j]);
					e.parse(node);
					m_ChildElements.addElement(e);
					break;
				}
			}
		}
	}

	/*
	 *  Serialization.
	 */

	public void serialize(XMLElement parentNode)
	{
	}
	protected void serializeAttributes(XMLElement thisNode)
	{
	}
	protected void serializeSpecial(XMLElement thisNode)
	{
	}
	protected void serializeChildElements(XMLElement thisNode)
	{
	}
}
