package com.borland.cylavan.xml;

/**
 * This exists to wrap XMLAttribute instances for binary compatibility.
 */
public class XMLAttribute {

    /**
     * Return the unwrapped instance of this XMLAttribute.
     */
    public com.borland.cylavan.impl.xml.XMLAttribute unwrap() {
        // The getters below call methods on this value, so they need an instance made by wrap();
        // the three-argument constructor leaves it null.
        return m_wrap;
    }

    /**
     * Wrapped instance.
     */
    protected com.borland.cylavan.impl.xml.XMLAttribute m_wrap = null;

    /**
     * Used internally by the API.
     */
    private XMLAttribute(com.borland.cylavan.impl.xml.XMLAttribute theWrappedXMLAttribute) {
        m_wrap = theWrappedXMLAttribute;
    }

    /**
     * Used internally by the API to get a wrapper for an array of XMLAttribute instances.
     * @return null if and only if it's given null, but an array of wrappers otherwise.
     */
    static XMLAttribute[] wrap(com.borland.cylavan.impl.xml.XMLAttribute[] theWrappedXMLAttributes) {
        // A null array gives null; otherwise the result keeps the same length and order, with null
        // elements staying null.
        if (theWrappedXMLAttributes == null)
            return null;

        XMLAttribute[] result = new XMLAttribute[theWrappedXMLAttributes.length];
        for (int i = 0; i < theWrappedXMLAttributes.length; i++) {
            result[i] = wrap(theWrappedXMLAttributes[i]);
        }
        return result;
    }

    /**
     * Used internally by the API to get a wrapper for an XMLAttribute instance.
     * @return null if and only if it's given null, but an instance otherwise.
     */
    public static XMLAttribute wrap(com.borland.cylavan.impl.xml.XMLAttribute theWrappedXMLAttribute) {
        // Each call makes a new wrapper, and equals() is not overridden, so wrappers of the same
        // attribute compare unequal.
        return theWrappedXMLAttribute == null ? null : new XMLAttribute(theWrappedXMLAttribute);
    }

    /**
     * Constructor that wraps nothing; its arguments are ignored.
     */
    XMLAttribute(XMLElement theParent, String theName, String theValue) {
    }

    /**
     * Answer parent Element for which this XMLAttribute exists.
     */
    public XMLElement getParent() { return XMLElement.wrap(unwrap().getParent()); }

    /**
     * Answer Nodes name.
     */
    public String getName() { return unwrap().getName(); }

    /**
     * Answer Nodes qualified name (example: prefix:value).
     */
    public String getQualifiedName() { return unwrap().getQualifiedName(); }

    /**
     * Answer value for this XML Attribute.
     */
    public String getValue() { return unwrap().getValue(); }
}
