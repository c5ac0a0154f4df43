/*
 * Wraps a com.borland.cylavan.impl.ColumnInfo that pairs a property ID with a pixel width, and
 * forwards each accessor to it. Besides the single-object wrap, two package-level helpers convert
 * whole arrays between wrapper and delegate form. Single-object members route RuntimeException
 * through Server.wrap, but the array helpers do not.
 */
package com.caltalix.cylavan;

/**
* dumb model of column info
*/
public class ColumnInfo
{

  protected com.borland.cylavan.impl.ColumnInfo m_wrap = null;
  
  public com.borland.cylavan.impl.ColumnInfo unwrap()
  { return m_wrap; }

  private ColumnInfo(com.borland.cylavan.impl.ColumnInfo delegate)
  { m_wrap = delegate; }

  /**
   * A null array gives an empty array rather than null, and a null element stays null through the
   * single-object wrap. For example, [a, null] becomes [wrapper of a, null].
   */
  static ColumnInfo[] wrap(com.borland.cylavan.impl.ColumnInfo[] delegates)
  {
    if ( delegates == null ) return new ColumnInfo[0];
    ColumnInfo[] wraps = new ColumnInfo[delegates.length];
    for ( int i = 0; i < delegates.length; i++ )
      wraps[i] = wrap(delegates[i]);
    return wraps;
  }
  
  /**
   * Neither the array nor any element may be null: a null array fails on wraps.length, and a null
   * element fails on unwrap(). Either NullPointerException leaves the method unwrapped, because no
   * Server.wrap handler is present here.
   */
  static com.borland.cylavan.impl.ColumnInfo[] unwrap(ColumnInfo[] wraps)
  {
    com.borland.cylavan.impl.ColumnInfo[] delegates = new com.borland.cylavan.impl.ColumnInfo[wraps.length];
    for ( int i = 0; i < wraps.length; i++ )
      delegates[i] = wraps[i].unwrap();
    return delegates;
  }
  
  public static ColumnInfo wrap(com.borland.cylavan.impl.ColumnInfo delegate)
  {
    try
    {
      return delegate == null ? null : new ColumnInfo(delegate);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }


  public ColumnInfo(int iPropertyIDIn, int iPixelWidthIn)
  {
    try
    {
      // Both values are handed to the delegate unchanged, and this wrapper checks no range on
      // them.
      m_wrap = new com.borland.cylavan.impl.ColumnInfo(iPropertyIDIn, iPixelWidthIn);
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }
  
    public int getPropertyID() 
    { 
        try
        {
            return this.unwrap().getPropertyID(); 
        }
        catch ( RuntimeException e )
        {
            throw Server.wrap(e);
        }
    }
    
    
    
    public void setPropertyID( int iPropertyIDIn ) 
    { 
        try
        {
            this.unwrap().setPropertyID(iPropertyIDIn);
        }
        catch ( RuntimeException e )
        {
            throw Server.wrap(e);
        }
    }
    
    
    
    
    public int getPixelWidth() 
    { 
        try
        {
            return this.unwrap().getPixelWidth();
        }
        catch ( RuntimeException e )
        {
            throw Server.wrap(e);
        }
    }
    
    
    
    
    public void setPixelWidth( int iPixelWidthIn) 
    { 
        try
        {
            this.unwrap().setPixelWidth(iPixelWidthIn);
        }
        catch ( RuntimeException e )
        {
            throw Server.wrap(e);
        }
    }
    
  

  public String toString()
  {
    try
    {
      return this.unwrap().toString();
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }




  public String toDebugString()
  {
    try
    {
      // This uses the delegate's getDebugString, not its toString, so the output can differ from
      // toString above.
      return  this.unwrap().getDebugString();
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
      if ( !(other instanceof ColumnInfo) ) return false;
      // Equality and the hash code both come from the delegate, so wrappers around equal delegates
      // compare equal.
      return this.unwrap().equals( ((ColumnInfo)other).unwrap() );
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
