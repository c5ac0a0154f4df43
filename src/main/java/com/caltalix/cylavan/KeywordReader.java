/*
 * A line processor that hands each line to a wrapped impl KeywordReader. That reader is built
 * either by wrap or by the public constructors from a LineReader and a Keyword array. processLine
 * and endofInput return whatever Reader the impl produces. Runtime failures are rethrown through
 * FileBasedStatusManager.wrap, while IOException passes through uncaught.
 */
package com.caltalix.cylavan;

public class KeywordReader extends com.caltalix.util.LineProcessor
{

// Constructors

  private KeywordReader(com.borland.cylavan.impl.KeywordReader toWrap) { super(toWrap); }

// Methods

  public static KeywordReader wrap(com.borland.cylavan.impl.KeywordReader toWrap)
  {
    try
    {
      return toWrap == null ? null : new KeywordReader(toWrap);
    }
    catch (RuntimeException ex) { throw FileBasedStatusManager.wrap(ex); }
  }

  /**
   * Casts the object stored in the base class's m_wrap back to the impl reader type.
   */
  com.borland.cylavan.impl.KeywordReader unwrapRdr() { return (com.borland.cylavan.impl.KeywordReader) m_wrap; }

  public KeywordReader(com.caltalix.util.LineReader reader, Keyword[] keywords, boolean noMatchPreserve) throws java.io.IOException
  {
    try
    {
      // A null reader or keyword array is passed as null; otherwise both are converted to impl
      // objects before the impl reader is created and stored in m_wrap.
      m_wrap = new com.borland.cylavan.impl.KeywordReader(reader == null ? null : reader.unwrap(), keywords == null ? null : com.caltalix.cylavan._PrivateMethods_.unwrapKeyword(keywords), noMatchPreserve);
    }
    catch (RuntimeException ex) { throw FileBasedStatusManager.wrap(ex); }
  }

  public KeywordReader(com.caltalix.util.LineReader reader, Keyword[] keywords, boolean noMatchPreserve, java.lang.String encoding) throws java.io.IOException
  {
    try
    {
      // Works like the three-argument form but also hands the encoding to the impl constructor.
      m_wrap = new com.borland.cylavan.impl.KeywordReader(reader == null ? null : reader.unwrap(), keywords == null ? null : com.caltalix.cylavan._PrivateMethods_.unwrapKeyword(keywords), noMatchPreserve, encoding);
    }
    catch (RuntimeException ex) { throw FileBasedStatusManager.wrap(ex); }
  }

  public java.io.Reader endofInput() throws java.io.IOException
  {
    try
    {
      return unwrapRdr().endofInput();
    }
    catch (RuntimeException ex) { throw FileBasedStatusManager.wrap(ex); }
  }

  public java.io.Reader processLine(java.lang.String line, int lineNum) throws java.io.IOException
  {
    try
    {
      return unwrapRdr().processLine(line, lineNum);
    }
    catch (RuntimeException ex) { throw FileBasedStatusManager.wrap(ex); }
  }

  public void setEncoding(java.lang.String encoding)
  {
    try
    {
      unwrapRdr().setEncoding(encoding);
    }
    catch (RuntimeException ex) { throw FileBasedStatusManager.wrap(ex); }
  }

  public boolean equals(java.lang.Object obj)
  {
    try
    {
      if (!(obj instanceof KeywordReader)) return false;
      // Equality compares the base class's unwrapped objects, and hashCode uses the same object,
      // so the two agree.
      return unwrap().equals(((KeywordReader) obj).unwrap());
    }
    catch (RuntimeException ex) { throw FileBasedStatusManager.wrap(ex); }
  }

  public int hashCode()
  {
    try
    {
      return unwrap().hashCode();
    }
    catch (RuntimeException ex) { throw FileBasedStatusManager.wrap(ex); }
  }

}
