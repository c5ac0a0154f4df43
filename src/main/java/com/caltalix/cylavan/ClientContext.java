/*
 * Wraps a com.borland.cylavan.impl.ClientContext kept in m_wrap and forwards every getter and
 * setter to it, so this class holds no context state of its own. The end-of-line setting is the
 * one value that changes form on the way through: constructors and setEOL turn the string into an
 * integer with toIntegerEOLConstant, and getEOL turns the stored integer back into a string with
 * the delegate class's toEOL. Each member catches RuntimeException and throws whatever Server.wrap
 * returns for it instead.
 */
package com.caltalix.cylavan;

import com.caltalix.util.GUID;

public class ClientContext
{

  protected com.borland.cylavan.impl.ClientContext m_wrap = null;
  
  public com.borland.cylavan.impl.ClientContext unwrap()
  { return m_wrap; }

  private ClientContext(com.borland.cylavan.impl.ClientContext delegate)
  { m_wrap = delegate; }

  public static ClientContext wrap(com.borland.cylavan.impl.ClientContext delegate)
  {
    try
    {
      // A null delegate gives a null wrapper rather than a wrapper around null, so callers can
      // pass an absent context straight through.
      return delegate == null ? null : new ClientContext(delegate);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }


  /**
   * default ctor, using defaults
   */
  public ClientContext() 
  {
    try 
    {
      m_wrap = new com.borland.cylavan.impl.ClientContext();
    }
    catch ( RuntimeException e )
    {    
      throw Server.wrap(e);
    }
  } 




  /**
   * create from GUID, using defaults
   */
  public ClientContext(com.caltalix.util.GUID guidClientIn)
  {
    try 
    {
      // A null GUID is passed on to the delegate as null; what the delegate does with a null GUID
      // is decided there.
      m_wrap = new com.borland.cylavan.impl.ClientContext( 
                                                guidClientIn == null 
                                                 ? null
                                                 : guidClientIn.unwrap() );
    }
    catch ( RuntimeException e )
    {    
      throw Server.wrap(e);
    }
  }




  public ClientContext(com.caltalix.util.GUID guidClientIn ,
                       String sHostName ,
                       String sEOL ,
                       boolean bCaseSensitiveFileNames ,
                       String sFilePathDelimiter ,
                       DirectoryOverrides overrides)
  {
    try
    {
      // The EOL string is converted before it reaches the delegate, so a null sEOL fails inside
      // toIntegerEOLConstant with a NullPointerException, which reaches the caller as whatever
      // Server.wrap returns.
      m_wrap = new com.borland.cylavan.impl.ClientContext(
                                                guidClientIn == null 
                                                 ? null
                                                 : guidClientIn.unwrap(),
                                                sHostName,
                                                toIntegerEOLConstant(sEOL),
                                                bCaseSensitiveFileNames,
                                                sFilePathDelimiter,
                                                overrides == null ? null : overrides.unwrap()
                                             );
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  } 


  
  public static final String EOL_CRLF   = "\r\n";




  public static final String EOL_LF     = "\n";




  public static final String EOL_CR     = "\r";




  /**
   * EOL_WINDOWS, EOL_UNIX and EOL_MAC hold the same strings as EOL_CRLF, EOL_LF and EOL_CR, and
   * toIntegerEOLConstant compares with equals, so EOL_WINDOWS maps to 2 just as EOL_CRLF does.
   */
  public static final String EOL_WINDOWS = "\r\n";




  public static final String EOL_UNIX   = "\n";




  public static final String EOL_MAC    = "\r";
  
  public com.caltalix.util.GUID getWorkStationID( )
  {
    try
    {
      return GUID.wrap(this.unwrap().getWorkStationID());
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }




  public String getHostName( )
  {
    try
    {
      return this.unwrap().getHostName();
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }




  public String getEOL( )
  {
    try
    {
      // The delegate stores only the integer form, so the string returned here is rebuilt from
      // that integer rather than being the string object that was passed in.
      return com.borland.cylavan.impl.ClientContext.toEOL(this.unwrap().getEOL());
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }




  public void setEOL( String sEOLIn )
  {
    try
    {
      // An unrecognised string, for example "\n\r", reaches the delegate as -1.
      this.unwrap().setEOL(toIntegerEOLConstant(sEOLIn));
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }




  /** Converts EOL string constants
   * to the integer-constant form used by the com.borland.cylavan layer: 
   * 0 for CR, 1 for LF, 2 for CRLF, and -1 if not recognized. 
   */
  static int toIntegerEOLConstant( String sEOLIn )
  {
    try 
    {
      // Each check compares the whole string, so the order of the three checks does not matter:
      // "\r\n" fails the LF test, matches the CRLF test and gives 2, while "\n\n" matches none of
      // them and gives -1.
      if ( sEOLIn.equals( EOL_LF ))   return 1;
      if ( sEOLIn.equals( EOL_CRLF )) return 2;
      if ( sEOLIn.equals( EOL_CR ))   return 0;
      return -1;
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }




  public boolean getCaseSensitiveFileNames( )
  {
    try
    {
      return this.unwrap().getCaseSensitiveFileNames();
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }




  public void setCaseSensitiveFileNames( boolean bCaseSensitiveIn )
  {
    try
    {
      this.unwrap().setCaseSensitiveFileNames(bCaseSensitiveIn);
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }




  public String getFilePathDelimiter( )
  {
    try
    {
      return this.unwrap().getFilePathDelimiter();
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }




  public void setFilePathDelimiter( String sDelimIn )
  {
    try
    {
      this.unwrap().setFilePathDelimiter(sDelimIn);
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }




  public DirectoryOverrides getDirectoryOverrides( )
  {
    try
    {
      return DirectoryOverrides.wrap(this.unwrap().getDirectoryOverrides());
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }




  public void setDirectoryOverrides( DirectoryOverrides overridesIn )
  {
    try
    {
      // A null overrides argument clears the delegate's overrides by passing null on.
      this.unwrap().setDirectoryOverrides(
                           overridesIn == null ? null : overridesIn.unwrap());
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }

  
  
  public boolean equals(Object other)
  {
    try
    {
      if ( !(other instanceof ClientContext) ) return false;
      // Two wrappers are equal exactly when their delegates are equal, and hashCode also comes
      // from the delegate, so the two stay consistent.
      return this.unwrap().equals( ((ClientContext)other).unwrap() );
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }
  
  public int hashCode()
  {
    try { return this.unwrap().hashCode(); }
    catch ( RuntimeException e )
    { throw Server.wrap(e); }
  }

}
