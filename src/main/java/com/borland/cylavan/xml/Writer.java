package com.borland.cylavan.xml;

import com.caltalix.util.Assert;

import java.io.OutputStream;

import org.w3c.dom.Document;

/**
 * Used by the API to write various things to an OutputStream.
 */
class Writer {

    /**
     * Used by the API to write an XMLDocument to an OutputStream.
     */
    public static void write(XMLDocument theXMLDocument, OutputStream theOutputStream) throws XMLException {

        Object tmp = theXMLDocument.getImplementation();

        // Only a DOM Document can be written; any other implementation type goes to
        // Assert.internalError along with its class name.
        if (tmp instanceof Document)
            new DOMWriter().write((Document) tmp, theOutputStream);
        else
            Assert.internalError("com.borland.cylavan.xml.Writer.write(), type=" + tmp.getClass().getName());
    }
}
