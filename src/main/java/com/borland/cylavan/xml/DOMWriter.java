package com.borland.cylavan.xml;

import java.io.OutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Used by the API to write DOM to an OutputStream.
 */
class DOMWriter {

    /**
     * Used by the API to write DOM to an OutputStream.
     */
    public void write(Document theDocument, OutputStream theOutputStream) throws XMLException {
        try {
            Source source = new DOMSource(theDocument);
            Result result = new StreamResult(theOutputStream);
            TransformerFactory factory = TransformerFactory.newInstance();
            // A transformer made without a stylesheet is the identity transform. The stream is not
            // closed here, so the caller keeps ownership of it.
            Transformer transformer = factory.newTransformer();
            transformer.transform(source, result);
        } catch (Exception e) {
            // Any failure, unchecked exceptions included, is turned into XMLException.
            throw new XMLException(e);
        }
    }
}
