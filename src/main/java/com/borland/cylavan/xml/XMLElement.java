package com.borland.cylavan.xml;

/**
 * This exists to wrap XMLElement instances for binary compatibility.
 */
public class XMLElement {

    /**
     * Return the unwrapped instance of this XMLElement.
     */
    public com.borland.cylavan.impl.xml.XMLElement unwrap() {
        // The getters below call methods on this value, so they need an instance made by wrap();
        // the builder-only String constructor leaves it null.
        return m_wrap;
    }

    /**
     * Wrapped instance.
     */
    protected com.borland.cylavan.impl.xml.XMLElement m_wrap = null;
    
    /**
     * Used internally by the API.
     */
    private XMLElement(com.borland.cylavan.impl.xml.XMLElement theWrappedXMLElement) {
        m_wrap = theWrappedXMLElement;
    }

    /**
     * Used internally by the API to get a wrapper for an XMLElement instance.
     * @return null if and only if it's given null, but an instance otherwise.
     */
    public static XMLElement wrap(com.borland.cylavan.impl.xml.XMLElement theWrappedXMLElement) {
        // Each call makes a new wrapper, so getChild() called twice for one child answers two
        // distinct, unequal objects.
        return theWrappedXMLElement == null ? null : new XMLElement(theWrappedXMLElement);
    }

    /**
     * Used internally by the API to get a wrapper for an array of XMLElement instances.
     * @return null if and only if it's given null, but an array of wrappers otherwise.
     */
    static XMLElement[] wrap(com.borland.cylavan.impl.xml.XMLElement[] theWrappedXMLElements) {
        // A null array gives null, so getChildren() answers null, not an empty array, when the
        // impl does; null elements stay null.
        if (theWrappedXMLElements == null)
            return null;

        XMLElement[] result = new XMLElement[theWrappedXMLElements.length];
        for (int i = 0; i < theWrappedXMLElements.length; i++) {
            result[i] = wrap(theWrappedXMLElements[i]);
        }
        return result;
    }

    /**
     * Used by XML Builders only; wraps nothing.
     */
    XMLElement(String theName) {
    }

    /**
     * Internal helper method; does nothing.
     */
    void appendText(String theData) {
    }

    /**
     * Internal helper method; does nothing.
     */
    void addChild(XMLElement theXMLElement) {
    }

    /**
     * Internal helper method; does nothing.
     */
    void setAttribute(String theName, String theValue) {
    }

    /**
     * Answer Nodes name.
     */
    public String getName() { return unwrap().getName(); }

    /**
     * Answer Nodes qualified name (example: prefix:value).
     */
    public String getQualifiedName() { return unwrap().getQualifiedName(); }

    /**
     * Return an Array of XMLElement children.
     */
    public XMLElement[] getChildren() { return wrap(unwrap().getChildren()); }

    /**
     * Return the children whose name is given.
     */
    public XMLElement[] getChildren(String theName) { return wrap(unwrap().getChildren(theName)); }

    /**
     * Return first child whose name is given.
     */
    public XMLElement getChild(String theName) { return wrap(unwrap().getChild(theName)); }

    /**
     * Return the value of the Attribute with the given name.
     */
    public String getAttributeValue(String theName) { return unwrap().getAttributeValue(theName); }

    /**
     * Answer Attributes for this Element.
     */
    public XMLAttribute[] getAttributes() { return XMLAttribute.wrap(unwrap().getAttributes()); }

    /**
     * Answer Nodes text value.
     */
    public String getText() { return unwrap().getText(); }
}
