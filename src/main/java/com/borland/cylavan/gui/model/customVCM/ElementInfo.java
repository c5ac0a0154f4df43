package com.borland.cylavan.gui.model.customVCM;

import com.borland.cylavan.impl.util.XMLUtils;
import com.borland.cylavan.impl.xml.XMLElement;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Defines an ElementInfo object, which is the data present in within
 * custom VCM provider configuration XML documents, and which defines
 * both the structure of a VCMProvider (using a tree) and the state
 * information associated with that tree (using position & attributes).
 *
 */
public class ElementInfo
{
    //
    // local string constants
    //

    //L10N: Format string used in the case of an invalid element attribute value.
    private static final String INVALID_ATTRIBUTE_FORMAT = "invalid attribute: {0} for element: <{1}>";
    //L10N: Format string used in the case of missing element attribute values.
    private static final String MISSING_ATTRIBUTE_FORMAT = "Missing attributes in element <{0}>";
    //L10N: Format string used in the case of a missing required attribute in an
    //XML element.
    private static final String MISSING_REQUIRED_FORMAT =
        "Element <{0}>: Missing required attribute: {1}";

    private static final String EMPTY = "";
    private static final String OPEN_TAG = "<";
    private static final String CLOSE_TAG = ">";
    private static final String FORWARD_SLASH = "/";
    private static final String SINGLE_SPACE = " ";
    private static final String QUOTE = "\"";
    private static final String EQUAL = "=";
    private static final String END_LINE = "\r\n";

    //instance data
    private ElementType m_type = null; /* element type */
    /**
     * Keys are ElementAttribute objects. Hashtable rejects null values, so an attribute can never
     * be stored as null.
     */
    private Hashtable m_Attributes = new Hashtable(); /* element attributes */
    /**
     * Holds only ElementInfo objects, kept in document order; serializeChildElements writes them
     * in this same order.
     */
    private Vector m_ChildElements = new Vector(); /* ElementInfo objects */
    /**
     * null means there is no text. parseValue turns whitespace-only text into null, which lets
     * serialize write a self-closing tag.
     */
    private String m_value = null; /* text value (inside the start and end tags of this element) */

    //the dictionary associated with this element
    private AttributeDictionary m_dictionary = null;

    /**
     * Ctor
     */
    public ElementInfo(ElementType type, AttributeDictionary dictionary)
    {
        m_type = type;
        m_dictionary = dictionary;
    }

    /**
     * Create an ElementInfo object
     *
     */
    public static ElementInfo create(ElementType type, AttributeDictionary dictionary)
    {
        return(new ElementInfo(type, dictionary));
    }


    /**
     * Get the ElementType of this ElementInfo object.
     *
     */
    public ElementType getType()
    {
        return(m_type);
    }

    /**
     * Get an attribute
     *
     */
    public Object getAttribute(ElementAttribute attrib)
    {
        return(m_Attributes.get(attrib));
    }

    /**
     * Set an attribute.
     * @param attrib The attribute name.
     * @param value The attribute value.
     * @throw java.lang.RuntimeException
     */
    public void setAttribute(ElementAttribute attrib, Object value)
    {
        // Only checks that the dictionary allows this attribute for this element type; the value
        // itself is not checked here.
        if (m_dictionary.validateAttributeByType(m_type, attrib) == false)
        {
            throw(new RuntimeException(
                MessageFormat.format(INVALID_ATTRIBUTE_FORMAT,
                                     new Object[] { attrib.getName(), getType().getName() })));
        }
        // Replaces any earlier value for the same attribute.
        m_Attributes.put(attrib, value);
    }

    /**
     * Get the value of this element (the text inside of the element).
     *
     */
    public String getValue()
    {
        return(m_value);
    }

    /**
     * Set the value of this element.
     *
     */
    public void setValue(String value)
    {
        m_value = value;
    }

    /**
     * Get any ElementInfo children of this element.
     * Returns null if there are no children!
     *
     */
    public ElementInfo[] getChildElements()
    {
        //If there are no children, then return null (not an empty array).
        if (m_ChildElements.size() == 0)
        {
            // serialize tests for null, not for length, to tell whether an element has children.
            return(null);
        }
        // A new array is built on each call, so changing it does not change this element's
        // children.
        ElementInfo[] children = new ElementInfo[m_ChildElements.size()];
        for (int i = 0; i < m_ChildElements.size(); i++)
        {
            children[i] = (ElementInfo)m_ChildElements.elementAt(i);
        }
        return(children);
    }

    /**
     * Set the children of this element. If <code>elements</code> contains any invalid
     * children (i.e. ElementInfo objects not supported by the attribute dictionary) this
     * method will silently return.
     *
     */
    public void setChildElements(ElementInfo[] elements)
    {
        //Validate the new elements.
        if (validateChildElements(elements) == false)
        {
            // Invalid input leaves the existing children in place.
            return;
        }

        //OK, Update the elements:
        //remove previous elements.
        m_ChildElements.removeAllElements();

        //If we have no elements, simply return.
        if ((elements == null) || (elements.length == 0))
        {
            // The old children are already removed, so null or empty input leaves the element with
            // no children.
            return;
        }
        
        //add all the new elements
        for (int i = 0; i < elements.length; i++)
        {
            m_ChildElements.addElement(elements[i]);
        }
    }

    /**
     * helper method to validate child elements based
     * on type and dictionary.
     *
     */
    protected boolean validateChildElements(ElementInfo[] elements)
    {

        ElementType[] childTypes = m_dictionary.getChildTypes(m_type);

        //If we have no elements to set, then we are valid
        if ((elements == null) || (elements.length == 0))
        {
            // Null or empty input is always valid, even for types that allow no children.
            return(true);
        }

        //Wait a minute! There are supposed to be no children
        //for this type of element.
        if (childTypes.length == 0)
        {
            return(false);
        }

        //Check that the elements are valid element types
        for (int i = 0; i < elements.length; i++)
        {
            ElementType type = elements[i].getType();
            int j;
            for (j = 0; j < childTypes.length; j++)
            {
                // Types are compared by identity, as ElementType.equals also is, so children must
                // use the same ElementType instances the dictionary returns.
                if (type == childTypes[j])
                {
                    break;
                }
            }
            // The inner loop found no match, so this child's type is not allowed here.
            if (j == childTypes.length)
            {
                return(false);
            }
        }
        return(true);
    }

    /**
     * Parses this element and its children from the Element passed in.
     *
     */
    public void parse(XMLElement node)
    {
        // Attributes are parsed first, so a missing required attribute throws before any child is
        // added. Children are appended to any already present, and attributes are overwritten key
        // by key.
        parseAtrributes(node);
        parseValue(node);
        parseChildElements(node);
    }

    /**
     * Retrieves attributes from the XML element.
     * A missing required attribute causes a RuntimeException.
     */
    protected void parseAtrributes(XMLElement node)
    {
        String value;
        // Only the attributes the dictionary lists for this type are read; other XML attributes
        // are ignored.
        ElementAttributeInfo[] attribInfo = m_dictionary.getAttribInfo(m_type);

        for (int i = 0; i < attribInfo.length; i++)
        {
            ElementAttributeInfo eai = attribInfo[i];
            ElementAttribute ea = eai.getAttrib();
            // Attributes not stored as XML attributes are skipped here, and serializeAttributes
            // skips them too.
            if (ea.storeAsElementAttribute())
            {
                String name = ea.getName();
                value = getAttribString(node, ea.getName(), eai.isRequired());
                // An absent optional attribute keeps any earlier value. ea.parse may throw on bad
                // text, for example a number out of range.
                if (value != null)
                {
                    Object o = ea.parse(value);
                    m_Attributes.put(ea, o);
                }
            }
        }


    }

    /**
     * Parse the value of this element and any applicable child
     * elements if present in our dictionary.
     * Parses out all the character data (what's between the start and end tags)
     * of the XML element (including CDATA sections).
     *
     */
    protected void parseValue(XMLElement rootNode)
    {

        //All character data (i.e. child text and CDATA) will be concatenated
        //into this variable (whose value is retrieved by getValue()).
        m_value = rootNode.getText();

        // Whitespace-only text counts as no value.
        if (m_value.trim().equals(EMPTY))
        {
            m_value = null;
        }
    }


    /**
     * Helper function to get a String from an attribute.
     *
     */
    protected String getAttribString(XMLElement node, String name, boolean required)
    {
        String val = node.getAttributeValue(name);
        // Only a required attribute throws when absent. The message names the XML element and the
        // attribute.
        if (required && (val == null))
        {
            throw new RuntimeException(
                MessageFormat.format(MISSING_REQUIRED_FORMAT,
                                     new Object[] { node.getName(), name }));
        }
        return(val);
    }

    /**
     * Parse out the children of this node.
     *
     */
    protected void parseChildElements(XMLElement rootNode)
    {
        XMLElement[] childNodes;

        ElementType[] childTypes = m_dictionary.getChildTypes(m_type);
        // When the dictionary allows no children, the XML children are not read at all.
        if (childTypes.length == 0)
        {
            //no children by dictionary definition
            return;
        }

        childNodes = rootNode.getChildren();
        if (childNodes == null)
        {
            //no children
            return;
        }


        int childCount = childNodes.length;
        for (int i=0; i < childCount; i++)
        {
            XMLElement node = childNodes[i];
            String name = node.getName();

            //try and find the child type
            for (int j=0; j < childTypes.length; j++)
            {
                // Matches on the type's toString. XML children with unknown names are dropped
                // without error, and only the first matching type is used.
                if (name.equals(childTypes[j].toString()))
                {
                    //this is valid for our document, go ahead and parse it out
                    ElementInfo e = ElementInfo.create(childTypes[j], m_dictionary);
                    // Parsing is recursive, so an exception in any descendant stops the whole
                    // parse.
                    e.parse(node);
                    m_ChildElements.addElement(e);
                    break;
                }
            }
        }
    }

    /**
     * Serialize this ElementInfo object. This does not
     * create a valid XML document as this method is meant
     * to be called recursively.
     *
     */
    public void serialize(StringBuffer buffer)
    {
        // Nothing is written for a null buffer or for an element without a type.
        if ((buffer == null) || (m_type == null))
        {
            return;
        }
        // A space is always written after the name, so an element with no attributes becomes
        // "<name />".
        buffer.append(OPEN_TAG + m_type.getName() + SINGLE_SPACE);

        serializeAttributes(buffer);

        // With no text and no children, the element is a self-closing tag followed by CRLF.
        if ((getValue() == null) && (getChildElements() == null))
        {
            buffer.append(FORWARD_SLASH + CLOSE_TAG);
            buffer.append(END_LINE);
            return;
        }
        //not a simple open and close tag, we have a value and/or children,
        //write the value and children
        buffer.append(CLOSE_TAG);
        // Text is written right after '>', with no line break before it. For example, element "a"
        // with text "x" gives "<a >x</a>\r\n".
        if (m_value != null)
        {
            serializeValue(buffer);
        }
        if (getChildElements() != null)
        {
            // A CRLF ends the open tag before the first child. Each child then ends its own line.
            buffer.append(END_LINE);
            serializeChildElements(buffer);
        }
        //write the close tag
        buffer.append(
            OPEN_TAG +
            FORWARD_SLASH +
            m_type.getName() +
            CLOSE_TAG);
        buffer.append(END_LINE);
    }

    protected void serializeAttributes(StringBuffer buffer)
    {
        if (buffer == null)
        {
            return;
        }

        // Hashtable gives its keys in no set order, so attributes may be written in a different
        // order than they were read.
        Enumeration e = m_Attributes.keys();
        while (e.hasMoreElements())
        {
            ElementAttribute ea = (ElementAttribute)e.nextElement();
            Object value = m_Attributes.get(ea);
            if (ea.storeAsElementAttribute() && (value != null))
            {
                // Each attribute is followed by a space, for example: max="5" .
                buffer.append(ea.getName()
                    + EQUAL
                    + QUOTE
                    + ea.serialize(value)
                    + QUOTE
                    + SINGLE_SPACE);
            }
        }
    }

    protected void serializeValue(StringBuffer buffer)
    {
        if (buffer == null)
        {
            return;
        }

        if (m_value != null)
        {
            XMLUtils.writeEscaped(m_value, buffer);
        }
    }

    protected void serializeChildElements(StringBuffer buffer)
    {
        if (buffer == null)
        {
            return;
        }

        for (int i=0; i < m_ChildElements.size(); i++)
        {
            // Each child writes its own tags and its own closing CRLF.
            ElementInfo child = (ElementInfo)m_ChildElements.elementAt(i);
            child.serialize(buffer);
        }
    }

}
