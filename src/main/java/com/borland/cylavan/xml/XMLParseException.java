package com.borland.cylavan.xml;

/**
 * This exists to wrap XMLParseException instances for binary compatibility.
 */
public class XMLParseException extends XMLException {

    /**
     * Used internally by the API.
     */
    protected XMLParseException(com.borland.cylavan.impl.xml.XMLParseException theWrappedXMLParseException) {
        super(theWrappedXMLParseException);
    }

    /**
     * Used internally by the API to get the unwrapped instance of this XMLParseException.
     */
    com.borland.cylavan.impl.xml.XMLParseException unwrapPrsXcptn() {
        // The constructors here either store an impl XMLParseException through super or leave this
        // null, so the cast does not fail, and null casts to null.
        return (com.borland.cylavan.impl.xml.XMLParseException)m_wrap;
    }
    
    /**
     * Used internally by the API to get a wrapper for an XMLParseException instance.
     * @return null if and only if it's given null, but an instance otherwise.
     */
    public static XMLParseException wrap(com.borland.cylavan.impl.xml.XMLParseException theWrappedXMLParseException) {
        // This overload is chosen over XMLException.wrap only when the argument's declared type is
        // the impl XMLParseException.
        return theWrappedXMLParseException == null ? null : new XMLParseException(theWrappedXMLParseException);
    }

    /**
     * Constructor that wraps nothing; its arguments are ignored.
     */
    XMLParseException(Exception e, int theLineNumber, int theColumnNumber) {
        super(e);
    }

    /**
     * Instance-specific.
     */
    public int getLineNumber() { return unwrapPrsXcptn().getLineNumber(); }
    
    /**
     * Instance-specific.
     */
    public int getColumnNumber() { return unwrapPrsXcptn().getColumnNumber(); }
}
