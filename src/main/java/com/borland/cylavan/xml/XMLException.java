package com.borland.cylavan.xml;

/**
 * This exists to wrap XMLException instances for binary compatibility.
 */
public class XMLException extends Exception {

    /**
     * Return the unwrapped instance of this XMLException.
     */
    public com.borland.cylavan.impl.xml.XMLException unwrap() {
        // This is null for instances made with the Exception constructor, and getMessage() and
        // getException() then fall back to the cause.
        return m_wrap;
    }
    
    /**
     * Protected wrapped instance.
     */
    protected com.borland.cylavan.impl.xml.XMLException m_wrap = null;

    /**
     * Used internally by the API.
     */
    protected XMLException(com.borland.cylavan.impl.xml.XMLException theWrappedXMLException) {
        // Nothing is passed to super, so Throwable's own cause stays null and the stack trace
        // records where this wrapper was made.
        m_wrap = theWrappedXMLException;
    }

    /**
     * Used internally by the API to get a wrapper for an XMLException instance.
     * @return null if and only if it's given null, but an instance otherwise.
     */
    public static XMLException wrap(com.borland.cylavan.impl.xml.XMLException theWrappedXMLException) {
        // Each call makes a new wrapper around the same impl exception.
        return theWrappedXMLException == null ? null : new XMLException(theWrappedXMLException);
    }

    /**
     * Constructor that wraps nothing; the given exception is kept as the cause.
     */
    XMLException(Exception e) {
        super(e);
    }
    
    /**
     * Instance-specific.
     */
    public String getMessage() { return m_wrap == null ? super.getMessage() : unwrap().getMessage(); }

    /**
     * Instance-specific.
     */
    public Throwable getException() { return m_wrap == null ? getCause() : unwrap().getException(); }
}
