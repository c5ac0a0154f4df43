package com.borland.cylavan.impl.xml;

import com.borland.cylavan.impl.util.Assert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An XML document. Use one of the {@link #build build} methods to create an instance.
 */
public final class XMLDocument
{
  /**
   * Builds an XML document from a local file.
   * <p>
   * @param  path                     XML file
   * @return XML document
   * @throws java.io.FileNotFoundException the file could not be found
   * @throws java.io.IOException      an I/O failure during access or read
   * @throws com.borland.cylavan.impl.xml.XMLException     unspecified failure during build
   */
  public static XMLDocument build( File path )
    throws FileNotFoundException, IOException, XMLException
  {
    // Defaults to stream true, which leaves the parsed DOM intact so the document can still be
    // written back.
    return build( path, true );
  }

  /**
   * Builds an XML document from a local file.
   * <p>
   * @param  path                     XML file
   * @param  stream if false, parsed DOM nodes are released during the build,
   *                                  allowing for lower memory overhead.
   * @return XML document
   * @throws java.io.FileNotFoundException the file could not be found
   * @throws java.io.IOException      an I/O failure during access or read
   * @throws com.borland.cylavan.impl.xml.XMLException     unspecified failure during build
   */
  public static XMLDocument build( File path, boolean stream )
    throws FileNotFoundException, IOException, XMLException
  {
    // A build failure propagates after the finally block has closed the input; element is returned
    // only on success.
    XMLDocument    element   = null;
    InputStream    input     = null;
    try
    {
      // Buffering batches reads of the file. The finally block closes it whether the parse
      // succeeds or throws.
      input = new BufferedInputStream( new FileInputStream( path  ) );
      element = build( input, stream );
    }
    finally
    {
      // input stays null when the file could not be opened, so there is then nothing to close.
      if ( input != null )
      {
        input.close();
      }
    }
    return element;
  }

  /**
   * Builds an XML document from a byte array.
   * <p>
   * @param  data                     byte array containing XML data
   * @return XML document
   * @throws java.io.IOException      an I/O failure during access or read
   * @throws com.borland.cylavan.impl.xml.XMLException     unspecified failure during build
   */
  public static XMLDocument build( byte[] data )
    throws IOException, XMLException
  {
    return build( data, true );
  }

  /**
   * Builds an XML document from a byte array.
   * <p>
   * @param  data                     byte array containing XML data
   * @param  stream if false, parsed DOM nodes are released during the build,
   *                                  allowing for lower memory overhead.
   * @return XML document
   * @throws java.io.IOException      an I/O failure during access or read
   * @throws com.borland.cylavan.impl.xml.XMLException     unspecified failure during build
   */
  public static XMLDocument build( byte[] data, boolean stream )
    throws IOException, XMLException
  {
    XMLDocument    element   = null;
    InputStream    input     = null;
    try
    {
      // A null array fails here in the ByteArrayInputStream constructor, before any parsing.
      input = new ByteArrayInputStream( data );
      element = build( input, stream );
    }
    finally
    {
      if ( input != null )
      {
        input.close();
      }
    }
    return element;
  }

  /**
   * Builds an XML document from the given input stream.
   * <p>
   * @param  strm                     stream containing XML input data
   * @return XML document
   * @throws java.io.IOException      an I/O failure during access or read
   * @throws com.borland.cylavan.impl.xml.XMLException     unspecified failure during build
   */
  public static XMLDocument build( InputStream strm )
    throws IOException, XMLException
  {
    // Defaults to stream true. This method does not close the stream itself; the caller owns it.
    return build( strm, true );
  }

  /**
   * Builds an XML document from the given input stream.
   * <p>
   * @param  strm                     stream containing XML input data
   * @param  stream if false, parsed DOM nodes are released during the build,
   *                                  allowing for lower memory overhead.
   * @return XML document
   * @throws java.io.IOException      an I/O failure during access or read
   * @throws com.borland.cylavan.impl.xml.XMLException     unspecified failure during build
   */
  public static XMLDocument build( InputStream strm, boolean stream )
    throws IOException, XMLException
  {
    return Builder.build( strm,  stream );
  }

  /**
   * Writes an XML document to a local file.
   * <p>
   * @param  path                 output XML file
   * @throws java.io.FileNotFoundException the file exists but is a directory rather
   *                              than a regular file, or cannot be openned for any
   *                              other reason
   * @throws java.io.IOException  I/O failure during write
   * @throws com.borland.cylavan.impl.xml.XMLException    unspecified failure during serialization
   */
  public void write( File path )
    throws FileNotFoundException, IOException, XMLException
  {
    OutputStream output = null;
    try
    {
      // Closing in the finally block also flushes the buffered output; without it the tail of the
      // document could stay unwritten. An existing file is overwritten.
      output = new BufferedOutputStream( new FileOutputStream( path ) );
      Writer.write( this, output );
    }
    finally
    {
      if ( output != null )
      {
        output.close();
      }
    }
  }

  /**
   * Writes an XML document to the specified output stream.
   * <p>
   * @param  output               stream for writing
   * @throws java.io.IOException  I/O failure during write
   * @throws com.borland.cylavan.impl.xml.XMLException    unspecified failure during serialization
   */
  public void write( OutputStream output )
    throws IOException, XMLException
  {
    // This method does not close the stream; the caller owns it.
    Writer.write( this, output );
  }

  /**
   * Returns the root element of this XML document.
   * <p>
   * @return root element
   */
  public XMLElement getRootElement()
  {
    return m_root;
  }

  /**
   * Constructor for XMLDocument.
   * <p>
   * @param  impl        underlying document implementation
   * @param  root        root element
   */
  XMLDocument( Object impl, XMLElement root )
  {
    // The root must not be null. impl is not checked; write relies on it being a DOM Document.
    if ( root == null )
    {
      Assert.nullArgument( "Element" );
    }
    m_root = root;
    m_impl = impl;
  }

  /**
   * Package-private so the DOM stays out of the public API. Writer uses it for serialization.
   */
  Object getImplementation()
  {
    return m_impl;
  }

  private XMLElement m_root = null;
  private Object     m_impl = null;
};
