/*
 * Parses an XML stream into a DOM tree and converts it into the package's XMLDocument and
 * XMLElement types. The stream overload configures a non-validating parser, parses, and hands the
 * DOM Document to the Document overload, which converts the root element. The Element overload
 * recurses depth-first, copying attributes and then visiting child nodes in document order. Parse
 * failures become XMLParseException carrying line and column, I/O failures pass through unchanged,
 * and any other failure is wrapped in XMLException.
 */
package com.borland.cylavan.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

/**
 * Used by the API to build from DOM.
 */
class DOMBuilder {

    /**
     * Used by the API to build XML documents, via DOM, from an InputStream.
     */
    public XMLDocument build(InputStream theInputStream) throws IOException, XMLException {
        try {
            DocumentBuilderFactory sFactory = DocumentBuilderFactory.newInstance();
            sFactory.setValidating(false);
            // Keep external entities and DTDs from being resolved.
            sFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // If the parser does not recognize a feature, setFeature throws
            // ParserConfigurationException, which the generic catch below wraps as XMLException.
            sFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return build(sFactory.newDocumentBuilder().parse(theInputStream));
        } catch (SAXParseException e) {
            throw new XMLParseException(e, e.getLineNumber(), e.getColumnNumber());
        } catch (IOException e) {
            // Rethrown as is so that callers see the original IOException rather than an
            // XMLException.
            throw e;
        } catch (Exception e) {
            throw new XMLException(e);
        }
    }

    /**
     * Used by the API to build XML documents, via DOM, from DOM Document.
     */
    public XMLDocument build(Document theDocument) {
        return new XMLDocument(theDocument, build(theDocument.getDocumentElement()));
    }

    /**
     * Used by the API to build XMLElements, via DOM, from DOM Elements.
     */
    public XMLElement build(Element theElement) {
        XMLElement result = new XMLElement((theElement.getNodeName()));

        {
            NamedNodeMap attrs = theElement.getAttributes();
            int nr = attrs.getLength();
            for (int i = 0; i < nr; i++) {
                Node tmp = attrs.item(i);
                if (tmp.getNodeType() == Node.ATTRIBUTE_NODE) {
                    Attr attr = (Attr) tmp;
                    String nam = attr.getNodeName();
                    String val = attr.getValue();
                    // Attributes lacking a name or a value are skipped rather than stored.
                    if ((nam != null) && (val != null))
                        result.setAttribute(nam, val);
                }
            }
        }

        {
            NodeList nl = theElement.getChildNodes();
            int nr = nl.getLength();
            for (int i = 0; i < nr; i++) {
                Node tmp = nl.item(i);
                short type = tmp.getNodeType();

                // Element children recurse; text and CDATA are appended in order, while comments,
                // processing instructions and other node types are dropped.
                if (type == Node.ELEMENT_NODE) {
                    result.addChild(build((Element) tmp));
                } else if ((type == Node.TEXT_NODE) || (type == Node.CDATA_SECTION_NODE))
                    result.appendText(tmp.getNodeValue());
            }
        }

        return result;
    }
}
