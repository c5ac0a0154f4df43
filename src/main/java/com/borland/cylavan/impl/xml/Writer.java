package com.borland.cylavan.impl.xml;

import com.borland.cylavan.impl.util.Assert;

import java.io.OutputStream;

import org.w3c.dom.Document;

/**
 * Delegates writing of a document to a JAXP compliant XML implementation.
 */
class Writer
{
  /**
   * Writes an XML document to the specified output stream.
   * <p>
   * @param  doc                  XML document
   * @param  output               stream for writing
   * @throws com.borland.cylavan.impl.xml.XMLException    unspecified failure during serialization
   */
  public static void write( XMLDocument doc, OutputStream output )
    throws XMLException
  {
    Object impl = doc.getImplementation();
    // Documents built by DOMBuilder carry a DOM Document. Any other implementation type is
    // reported as an internal error and nothing is written.
    if ( impl instanceof Document )
    {
      new DOMWriter().write( (Document) impl, output );
    }
    else
    {
      Assert.internalError( "com.borland.cylavan.impl.xml.Writer.write(), type=" + impl.getClass().getName() );
    }
  }
}
