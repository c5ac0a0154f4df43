package com.borland.cylavan.impl.xml;

import java.io.IOException;
import java.io.InputStream;

/**
 * A builder for XML documents.  Delegates to a JAXP compliant DOM parser.
 */
class Builder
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
  static XMLDocument build( InputStream strm, boolean stream )
    throws IOException, XMLException
  {
    // A new DOMBuilder, and with it a new parser factory, is made on every call, so no parser
    // state carries over from one build to the next.
    return new DOMBuilder().build( strm, stream );
  }
}
