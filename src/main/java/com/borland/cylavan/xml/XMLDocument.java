package com.borland.cylavan.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This exists to wrap XMLDocument instances for binary compatibility.
 */
public class XMLDocument {

    /**
     * Return the unwrapped instance of this XMLDocument.
     */
    public com.borland.cylavan.impl.xml.XMLDocument unwrap() {
        // The getters and write methods call methods on this value, so they need an instance made
        // by wrap(); the two-argument constructor leaves it null.
        return m_wrap;
    }
    
    /**
     * Wrapped instance.
     */
    protected com.borland.cylavan.impl.xml.XMLDocument m_wrap = null;

    /**
     * Used internally by the API.
     */
    private XMLDocument(com.borland.cylavan.impl.xml.XMLDocument theWrappedXMLDocument) {
        m_wrap = theWrappedXMLDocument;
    }

    /**
     * Used internally by the API to get a wrapper for an XMLDocument instance.
     * @return null if and only if it's given null, but an instance otherwise.
     */
    public static XMLDocument wrap(com.borland.cylavan.impl.xml.XMLDocument theWrappedXMLDocument) {
        return theWrappedXMLDocument == null ? null : new XMLDocument(theWrappedXMLDocument);
    }

    /**
     * Build XMLDocument from File, throws exception if unable to comply.
     */
    public static XMLDocument build(File input) throws FileNotFoundException, IOException, XMLException {
        try {
            // Only the impl XMLException is turned into the public wrapper; FileNotFoundException
            // and other IOExceptions propagate unchanged.
            return wrap(com.borland.cylavan.impl.xml.XMLDocument.build(input, true));
        } catch (com.borland.cylavan.impl.xml.XMLException e) {
            // The declared type of e selects XMLException.wrap, so the result is a plain
            // XMLException even if e is an impl XMLParseException.
            throw XMLException.wrap(e);
        }
    }

    /**
     * Build XMLDocument from bytes, throws exception if unable to comply.
     */
    public static XMLDocument build(byte[] bytes) throws IOException, XMLException {
        try {
            return wrap(com.borland.cylavan.impl.xml.XMLDocument.build(bytes, true));
        } catch (com.borland.cylavan.impl.xml.XMLException e) {
            throw XMLException.wrap(e);
        }
    }

    /**
     * Build XMLDocument from InputStream, throws exception if unable to comply.
     */
    @SuppressWarnings("resource")
	public static XMLDocument build(InputStream theInputStream) throws IOException, XMLException {
        try {
            // The stream is handed on and is not closed in this method, which is what the
            // suppressed resource warning refers to.
            return wrap(com.borland.cylavan.impl.xml.XMLDocument.build(theInputStream, true));
        } catch (com.borland.cylavan.impl.xml.XMLException e) {
            throw XMLException.wrap(e);
        }
    }

    /**
     * Constructor that wraps nothing; its arguments are ignored.
     */
    XMLDocument(Object theImplementation, XMLElement theRootElement) {
    }

    /**
     * Always answers null.
     */
    Object getImplementation() { return null; }

    /**
     * Write XMLDocument to File, throws exception if unable to comply.
     */
    public void write(File theFile) throws FileNotFoundException, IOException, XMLException {
        try {
            // This uses the same translation as build: only the impl XMLException is wrapped, and
            // I/O exceptions pass through.
            unwrap().write(theFile);
        } catch (com.borland.cylavan.impl.xml.XMLException e) {
            throw XMLException.wrap(e);
        }
    }

    /**
     * Write XMLDocument to OutputStream, throws exception if unable to comply.
     */
    public void write(OutputStream theOutputStream) throws IOException, XMLException {
        try {
            unwrap().write(theOutputStream);
        } catch (com.borland.cylavan.impl.xml.XMLException e) {
            throw XMLException.wrap(e);
        }
    }
    
    /**
    * Return root element of document.
    */
    public XMLElement getRootElement() { return XMLElement.wrap(unwrap().getRootElement()); }
}
