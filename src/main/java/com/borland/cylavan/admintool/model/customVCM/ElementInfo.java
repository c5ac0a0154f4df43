package com.borland.cylavan.admintool.model.customVCM;

import com.borland.cylavan.impl.util.XMLUtils;
import com.borland.cylavan.impl.xml.XMLElement;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Stores information about an element node and recursively stores information
* for each of its children.
* 
* <pre>
* Example XML:  
*       <VCM>
*          <PropertyGroup uid="username">
*      
* In this example, ElementInfo for root node would store the attribute
*  values and type info for the "VCM" element. It would then have 1 child
*  ElementInfo element for the "PropertyGroup" element.  It would store
*  its attribute and type info.
* </pre>
* 
*/
public class ElementInfo {
	private static final String INVALID_ATTRIBUTE_FORMAT = "invalid attribute: {0} for element: <{1}>"; //$NON-NLS-0$
	private static final String MISSING_ATTRIBUTE_FORMAT = "Missing attributes in element <{0}>"; //$NON-NLS-0$
	private static final String MISSING_REQUIRED_FORMAT = "Element <{0}>: Missing required attribute: {1}"; //$NON-NLS-0$

	private static final String EMPTY = ""; //$NON-NLS-0$
	private static final String OPEN_TAG = "<"; //$NON-NLS-0$
	private static final String CLOSE_TAG = ">"; //$NON-NLS-0$
	private static final String FORWARD_SLASH = "/"; //$NON-NLS-0$
	private static final String SINGLE_SPACE = " "; //$NON-NLS-0$
	private static final String QUOTE = "\""; //$NON-NLS-0$
	private static final String EQUAL = "="; //$NON-NLS-0$
	private static final String END_LINE = "\r\n"; //$NON-NLS-0$

	private ElementType m_type = null;
	private Hashtable m_Attributes = new Hashtable();
	private Vector m_ChildElements = new Vector();
	private String m_value = null;
	private AttributeDictionary m_dictionary = null; // for attrib validation


	/**
	 * Create from <code>ElementType</code> and the master attribute dictionary.
	 * Note: this does NOT do validation
	 */
	public ElementInfo(ElementType type, AttributeDictionary dictionary)
	{
		m_type = type;
		m_dictionary = dictionary;
	}
	/**
	 * Provide a factory for creating an ElementInfo object.
	 * The dictionary is required prior to creation because it specifies specific
	 * attributes and rules for each element type.
	 * @param type The element type requested to create.
	 * @param dictionary The master attribute dictionary
	 */
	public static ElementInfo create(ElementType type, AttributeDictionary dictionary)
	{
		return new ElementInfo(type, dictionary);
	}
	/** Get the element type */
	public ElementType getType()
	{
		return m_type;
	}
	/** Get the specified attribute value.  returns null if not set */
	public Object getAttribute(ElementAttribute attrib)
	{
		return m_Attributes.get(attrib);
	}
	/** Set an attribute value.  Not designed for use with deserialization  */
	public void setAttribute(ElementAttribute attrib, Object value)
	{
		// Throws when the dictionary does not allow this attribute for this element type. The
		// dictionary given at construction must not be null.
		if (m_dictionary.validateAttributeByType(m_type, attrib))
		{
			m_Attributes.put(attrib, value);
		}
		else
		{
			throw new RuntimeException(MessageFormat.format(INVALID_ATTRIBUTE_FORMAT, attrib.getName(), getType().getName()));
		}
	}
	/** This applies to the value BETWEEN the tags.
	 * ex: <tag>This value</tag> */
	public String getValue() 
	{
		return m_value;
	}
	/** Set the specific value between the tags.
	 * <tag> This value </tag> <br>
	 * Note: This is for convenience. */
	public void setValue(String value) 
	{
		m_value = value;
	}
	/** Get the children elements of this object */
	public ElementInfo[] getChildElements()
	{
		// Returns null rather than an empty array when there are no children. serialize relies on
		// this to choose a self-closing tag.
		if (m_ChildElements.size() == 0)
			return null;
		ElementInfo [] children = new ElementInfo[m_ChildElements.size()];
		for (int i = 0; i < m_ChildElements.size(); i++)
		{
			children[i] = (ElementInfo)m_ChildElements.elementAt(i);
		}
	
		return children;
	}
	/** set the children elements of this object
	 * This associates the element in this instance.
	 * It makes use of the master attribute dictionary to provide validation.
	*/
	public void setChildElements(ElementInfo[] elements)
	{
		// do some validation
		if (!validateChildElements(elements))
			return;
		
		// The list is cleared only after validation passes, so rejected input leaves the old
		// children in place. Null or empty input clears them all.
		m_ChildElements.removeAllElements();
		
		if (elements == null || elements.length == 0)
		{
			return;
		}
		for (int i = 0; i < elements.length; i++)
		{
			m_ChildElements.addElement(elements[i]);
		}
	}
	/** 
	 * Use the dictionary to do some validation on the specified elements.
	 */
	protected boolean validateChildElements(ElementInfo[] elements)
	{
		// Types are compared with ==, which matches ElementType.equals. A child of the same name
		// but a different ElementType instance is rejected.
		ElementType[] childTypes = m_dictionary.getChildTypes(m_type);
		if (elements == null || elements.length == 0)
		{
			return true;
		}
		if (childTypes.length == 0) // no children allowed, but some given
		{
			return false;
		}
		for (int i = 0; i < elements.length; i++)
		{
			ElementType type = elements[i].getType();
			int j = 0;
			for (j = 0; j < childTypes.length; j++)
			{
				if (type == childTypes[j])
					break;
			}
			if (j == childTypes.length) // not found, fail
				return false;
		}
		return true;
	}
	/**
	 * Populate this object with data from the specified XML.
	 * This method is responsible for reading its attributes and storing them into
	 * a table.  It will also parse the xml tree for this element in order to 
	 * construct child ElementInfo objects.
	 */
	public void parse(XMLElement node)
	{
		// Children are appended, never cleared, so calling parse twice on one instance doubles
		// them.
		parseAtrributes(node);
		parseValue(node);
		parseChildElements(node);
	}
	/**
	 * Read from the XML Node and set up the attributes
	 */
	protected void parseAtrributes(XMLElement node)
	{
		ElementAttributeInfo[] attribInfo = m_dictionary.getAttribInfo(m_type);
		// loop through the attributes
		for (int i = 0; i < attribInfo.length; i++)
		{
			ElementAttributeInfo eai = attribInfo[i];
			ElementAttribute ea = eai.getAttrib();
			// Attributes that are not stored on the element are skipped and keep no entry.
			if (ea.storeAsElementAttribute())
			{
				String name = ea.getName();
				// A missing required attribute throws here, before any parsing of its value. A
				// missing optional one is simply left unset.
				String value = getAttribString(node, ea.getName(), eai.isRequired());
				if (value != null)
				{
					Object parsedValue = ea.parse(value);
					m_Attributes.put(ea, parsedValue);
				}
			}
		}
	}
	/**
	 * Parse the value in between our element tags
	 */
	protected void parseValue(XMLElement rootNode)
	{
		m_value = rootNode.getText();
		// Whitespace-only text counts as no value, so serialize later writes a self-closing tag
		// for it.
		if (m_value.trim().equals(EMPTY))
			m_value = null;
	}
	/**
	 * Get the attribute value from the node.
	 * If the value is not there and it is required, report it
	 */
	protected String getAttribString(XMLElement node, String name, boolean required)
	{
		String val = node.getAttributeValue(name);
		if (required && val == null)
		{
			throw new RuntimeException(MessageFormat.format(MISSING_REQUIRED_FORMAT, node.getName(), name));
		}
		return val;
	}
	/**
	 * Parse each child and create new elementinfos.
	 */
	protected void parseChildElements(XMLElement rootNode)
	{
		ElementType[] childTypes = m_dictionary.getChildTypes(m_type);
		// Recursion stops at types that allow no children. Any XML children under such an element
		// are ignored.
		if (childTypes.length == 0) // terminator for recursion
			return;
		XMLElement[] childNodes = rootNode.getChildren();
		if (childNodes == null)
			return;

		int childCount = childNodes.length;
		for (int i = 0; i < childCount; i++)
		{
			XMLElement node = childNodes[i];
			String name = node.getName();
			// look for it in the list
			// if found, parse it /store it
			for (int j = 0; j < childTypes.length; j++)
			{
				// Tag names are matched against the type names. Unknown tags are skipped silently,
				// and the first matching type wins.
				if (name.equals(childTypes[j].toString()))
				{
					// create child
					ElementInfo child = create(childTypes[j], m_dictionary);
					child.parse(node);
					m_ChildElements.addElement(child);
					break;
				}
			}
		}
	}
	/**
	 * Create XML data from this object and any of its children.
	 * NOTE: this does not validate against the dictionary.
	 * Serializes to the XML buffer
	 */
	public void serialize(StringBuffer buffer)
	{
		// A null type writes nothing at all.
		if (buffer == null || m_type == null)
			return;
		// <TYPE
		buffer.append(OPEN_TAG + m_type.getName() + SINGLE_SPACE); //$NON-NLS-0$
		// ATTRIBS....
		serializeAttributes(buffer);

		// Empty elements close with "/>" and are never given an end tag.
		if (getValue() == null && getChildElements() == null)
		{
			// />
			buffer.append(FORWARD_SLASH + CLOSE_TAG);
			buffer.append(END_LINE);
			return;
		}
		// >
		buffer.append(CLOSE_TAG);
		// value
		if (m_value != null)
		{
			serializeValue(buffer);
		}
		// CHILD ELEMENTS
		if (getChildElements() != null)
		{
			// A line break is written only before children, so a text value stays on the same line
			// as '>'.
			buffer.append(END_LINE);
			serializeChildElements(buffer);
		}
		
		// </TYPE>
		buffer.append("</" + m_type.getName() + CLOSE_TAG); //$NON-NLS-0$
		buffer.append(END_LINE);
	}
	/** 
	 * Serialize the key/value pairs of the attributes to
	 * the specified buffer
	 */
	protected void serializeAttributes(StringBuffer buffer)
	{
		if (buffer == null)
			return;
		// Hashtable enumeration order is not defined, so the order of attributes in the output may
		// change between runs.
		Enumeration keys = m_Attributes.keys();
		while (keys.hasMoreElements())
		{
			ElementAttribute ea = (ElementAttribute)keys.nextElement();
			Object value = m_Attributes.get(ea);
			if (ea.storeAsElementAttribute() && value != null)
			{
				buffer.append(ea.getName() + EQUAL + QUOTE + ea.serialize(value) + QUOTE + SINGLE_SPACE); //$NON-NLS-0$
			}
		}
	}
	/** 
	 * Serialize the value between the element tags.
	 */
	protected void serializeValue(StringBuffer buffer)
	{
		if (buffer == null)
			return;

		if (m_value != null)
		{
			XMLUtils.writeEscaped(m_value, buffer);
		}

	}
	/** 
	 * Use each child's serialize method to convert
	 * the children to XML.
	 */
	protected void serializeChildElements(StringBuffer buffer)
	{
		if (buffer == null)
			return;

		for (int i = 0; i < m_ChildElements.size(); i++)
		{
			ElementInfo child = (ElementInfo)m_ChildElements.elementAt(i);
			child.serialize(buffer);
		}
	}

}
