package com.borland.cylavan.impl.xml;

import java.io.OutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Delegates writing of a document to a JAXP compliant DOM implementation.
 */
class DOMWriter
{
  /**
   * Writes a document to the specified output stream.
   * <p>
   * @param  doc                  document
   * @param  output               stream for writing
   * @throws com.borland.cylavan.impl.xml.XMLException    unspecified failure during serialization
   */
  public void write( Document doc, OutputStream output )
    throws XMLException
  {
    try
    {
      Transformer xformer;
      TransformerFactory factory;
      factory = TransformerFactory.newInstance();
      // newTransformer() with no stylesheet is the identity transform, so the DOM is serialized
      // unchanged. The output stream is not closed here; the caller owns it.
      xformer = factory.newTransformer();
      Source source = new DOMSource( doc );
      Result sink = new StreamResult( output );
      xformer.transform( source, sink );
    }
    catch ( Exception ex )
    {
      // Every failure, including factory configuration and transform errors, reaches the caller as
      // XMLException.
      throw new XMLException( ex );
    }
  }
}
