/*
 * Wraps Content so that, when text is streamed out, its line endings can be converted and its
 * keywords expanded. Each factory builds a plain Content from a file, stream or byte array, and
 * fromContent then copies it into a FileContent that carries the keyword and EOL flags.
 * getInputStream applies those flags only to non-binary content, layering readers over the source
 * stream and turning them back into an InputStream. fromStream without a type guesses text or
 * binary by scanning for zero bytes.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Content;
import com.borland.cylavan.impl.ContentType;
import com.borland.cylavan.impl.KeywordReader;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.EOLReader;
import com.borland.cylavan.impl.util.LineReader;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.StreamUtils;
import com.borland.cylavan.impl.util.TextInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * The FileContent class is a Content class specifically tailored
 * for managing File objects (as opposed to just content).
 */
public class FileContent
  extends Content
{
  /**
   * Used by fromContent, which then fills in the content itself through copyFrom.
   */
  private FileContent( boolean usesKeywords, boolean convertEOL )
  {
    m_bUsesKeywords = usesKeywords;
    m_bConvertEOL = convertEOL;
  }
  
  protected FileContent(Server server, ContentType type, long contentLength, MD5 md5,
                     int writeTime, int revisionNumber)
  {
    super(server, type, contentLength, md5, writeTime, revisionNumber);
  }

  /**
   * Use this method to return an InputStream for transfering the content
   * to a stream. This may add a Reader to this InputStream to do
   * filetype specific processing.
   */
  protected InputStream getInputStream(InputStream srcStream)
  {
    Reader        reader = null;
    
    // Binary content, or content with neither flag set, is returned untouched and gets no reader
    // chain.
    if ( !ContentType.BINARY.match(getContentType())
         && (m_bConvertEOL || m_bUsesKeywords) )
    {
      reader = new IdentityReader(srcStream);
      
      try
      {
        // EOL conversion wraps first, so keyword expansion reads lines that already end in CR LF.
        if (m_bConvertEOL)
          reader =
            new EOLReader(new LineReader(reader), "\r\n");
        if (m_bUsesKeywords)
        {
          reader =
          new KeywordReader(new LineReader(reader),
                                            (new BaseKeywords()).getKeywords(),
                                            false,
                                            null);
          // appendHistory is given the keyword reader, the outermost layer of the chain.
          appendHistory((KeywordReader)reader);
        }
      }
      catch (IOException e)
      {
      }
      
      // TextInputStream turns the character chain back into bytes for the caller.
      return new TextInputStream(reader);
    }
    
    return srcStream;
  }
  
  static Content fromContent(Content content, boolean bUsesKeywords, boolean bConvertEOL)
  {
    FileContent result = new FileContent(bUsesKeywords, bConvertEOL);
    
    result.copyFrom(content);
    return result;
  }
  
  /**
   * Factory method - builds a memory content source from a java.io.file.
   */
  public static Content fromFile(java.io.File file, boolean bUsesKeywords,
                                 boolean bConvertEOL)
    throws java.io.FileNotFoundException, java.io.IOException
  {
    Content content= Content.fromFile(file);
    
    return fromContent(content, bUsesKeywords, bConvertEOL);
  }

  /**
   * Factory method - builds a content from a File and its content type.
   */
  public static Content fromFile(java.io.File file, ContentType type,
                                 boolean bUsesKeywords, boolean bConvertEOL)
    throws java.io.FileNotFoundException, java.io.IOException
  {
    Content content= Content.fromFile(file, type);
    
    return fromContent(content, bUsesKeywords, bConvertEOL);
  }

  /**
   * Factory method - builds a content from an InputStream.
   */
  public static Content fromStream(java.io.InputStream stream,
                                   boolean bBinary,
                                   boolean bUsesKeywords, boolean bConvertEOL)
    throws IOException
  {
    Content             content;
    ContentType         type;

    if (stream == null)
      Assert.nullArgument("InputStream");

    java.io.ByteArrayOutputStream contentBuf= new java.io.ByteArrayOutputStream();
    // The whole stream is read into memory in 8192-byte chunks before the type is chosen.
    StreamUtils.bufferedTransfer(stream, contentBuf, 8192);

    type = null;
    byte[]              buf = contentBuf.toByteArray();

    if (!bBinary)
    {
      boolean           bBlanksFound = false;

      // Any zero byte marks the data binary; for example bytes 41 00 42 give BINARY, while 41 42
      // give PLAIN_TEXT, and an empty stream has no zero, so it counts as text.
      for (int i=0; i < buf.length; i++)
        if ((buf[i] & 0xFF) == 0)
        {
          bBlanksFound = true;
          break;
        }
      type = bBlanksFound ? ContentType.BINARY : ContentType.PLAIN_TEXT;
    }
    else
      type = ContentType.BINARY;
    content = Content.fromBytes(buf, type);
    return fromContent(content, bUsesKeywords, bConvertEOL);
  }

  /**
   * Factory method - builds a content from an InputStream and its content
   * type.
   */
  public static Content fromStream(java.io.InputStream stream,
                                   ContentType type,
                                   boolean bUsesKeywords, boolean bConvertEOL)
    throws IOException
  {
    Content content = Content.fromStream(stream, type);
    return fromContent(content, bUsesKeywords, bConvertEOL);
  }
  
  /**
   * Factory method - builds a content source from a byte array.
   */
  public static Content fromBytes(byte[] buf,
                                  boolean bUsesKeywords, boolean bConvertEOL)
  {
    Content content = Content.fromBytes(buf);
    
    return fromContent(content, bUsesKeywords, bConvertEOL);
  }

  /**
   * Factory method - builds a content source from a byte array and its
   * content type.
   */
  public static Content fromBytes(byte[] buf, ContentType type,
                                  boolean bUsesKeywords, boolean bConvertEOL)
  {
    Content content = Content.fromBytes(buf, type);
    
    return fromContent(content, bUsesKeywords, bConvertEOL);
  }

  /**
   * Read by getInputStream; both stay false for instances made by the protected constructor, so
   * those never convert.
   */
  private boolean              m_bUsesKeywords;
  private boolean              m_bConvertEOL;
}
