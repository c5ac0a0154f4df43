package com.borland.cylavan.impl.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

/**
 * A parser for XML documents.  Creates instances of {@link com.borland.cylavan.impl.xml.XMLDocument}.
 * Uses a JAXP compliant DOM parser.
 */
class DOMBuilder
{
  /**
   * Builds an XML document from the given input stream.
   * <p>
   * @param  strm                     stream containing XML input data
   * @param  stream                   if false, parsed DOM nodes are released
   *                                  during the build, allowing for lower
   *                                  memory overhead.
   * @return XML document
   * @throws java.io.IOException      an I/O failure during access or read
   * @throws com.borland.cylavan.impl.xml.XMLException     unspecified failure during build
   */
  public XMLDocument build( InputStream strm, boolean stream )
    throws IOException, XMLException
  {
    // Catch order matters: SAXParseException and IOException are caught before the general
    // Exception, which would otherwise wrap them in a plain XMLException.
    try
    {
      DocumentBuilderFactory factory;
      factory = DocumentBuilderFactory.newInstance();
      // No DTD validation. The factory stays non-namespace-aware by default, so node names keep
      // their "prefix:" part and XMLElement splits them itself.
      factory.setValidating( false );
      // keep the parser from resolving external entities
      disableFeature( factory, "http://xml.org/sax/features/external-general-entities" );
      disableFeature( factory, "http://xml.org/sax/features/external-parameter-entities" );
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document doc = builder.parse( strm );
      return build( doc, stream );
    }
    catch ( SAXParseException saxpe )
    {
      throw new XMLParseException( saxpe, saxpe.getLineNumber(),
                                   saxpe.getColumnNumber() );
    }
    catch ( IOException ioe ) // rethrow, not log
    {
      throw ioe;
    }
    catch ( Exception ex )
    {
      throw new XMLException( ex );
    }
  }

  /**
   * A parser that does not know a feature throws ParserConfigurationException. It is ignored so
   * the build goes on, with that parser's own entity handling.
   */
  private static void disableFeature( DocumentBuilderFactory factory, String feature )
  {
    try
    {
      factory.setFeature( feature, false );
    }
    catch ( ParserConfigurationException pce )
    {
      // feature not supported by this parser
    }
  }

  /**
   * Builds a document from a DOM document.
   * <p>
   * @param  doc                      XML document
   * @param  stream if false, elements are destroyed to preserve memory
   * @return XMLDocument implementation
   */
  public XMLDocument build( Document doc, boolean stream )
  {
    // Only the root element is converted. Other nodes of the document, such as a leading comment,
    // stay in the DOM, which is kept as the implementation for writing.
    Element root = doc.getDocumentElement();
    XMLElement converted = build( root, stream );
    return new XMLDocument( doc, converted );
  }

  /**
   * Builds an element from a DOM element.
   * <p>
   * @param  elem                     XML element
   * @param  stream if false, elements are destroyed to preserve memory
   * @return XMLElement representation
   */
  public XMLElement build( Element elem, boolean stream )
  {
    String tagname = elem.getNodeName();
    XMLElement newElem = new XMLElement( tagname );
    NamedNodeMap attrs = elem.getAttributes();
    int attrcnt = attrs.getLength();
    for ( int attrnum= 0; attrnum < attrcnt; attrnum++ )
    {
      Node attrnode = attrs.item( attrnum );
      // Skips any non-attribute node the map might hold. Null names or values are not stored.
      if ( attrnode.getNodeType() != Node.ATTRIBUTE_NODE )
        continue;
      Attr attr = (Attr) attrnode;
      String attr_name = attr.getNodeName();
      String attr_value = attr.getValue();
      if ( attr_name != null && attr_value != null )
      {
        newElem.setAttribute( attr_name, attr_value );
      }
    }
    // With stream false each processed child is removed, and the live NodeList shifts the next
    // child to index 0, so elemidx stays 0; with stream true it advances. childcnt is read once,
    // before any removal.
    int elemidx = 0;
    NodeList children = elem.getChildNodes();
    int childcnt = children.getLength();
    for ( int childnum= 0; childnum < childcnt; childnum++ )
    {
      Node child = children.item( elemidx );
      short type = child.getNodeType();
      if ( type == Node.ELEMENT_NODE )
      {
        XMLElement newChild = build( (Element) child, stream );
        newElem.addChild( newChild );
      }
      else if ( type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE )
      {
        // Text and CDATA pieces are joined in document order into one buffer, even when child
        // elements come between them. Comments and other node types add nothing but are still
        // removed when stream is false.
        String str = child.getNodeValue();
        newElem.appendText( str );
      }
      // Removal strips the DOM kept by XMLDocument, so writing such a document afterwards emits
      // the root element and its attributes only.
      if ( !stream )
      {
        elem.removeChild( child );
      }
      else
        elemidx++;
    }
    return newElem;
  }
}
