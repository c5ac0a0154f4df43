/*
 * Exception wrapper around com.borland.cylavan.impl.CommandAbortedException, kept in the m_wrap
 * field it inherits from ServerException. Unlike the other wrappers, its members do not route
 * RuntimeException through Server.wrap.
 */
package com.caltalix.cylavan;

public class CommandAbortedException
    extends ServerException
{


  public CommandAbortedException( String reason )
  {
    m_wrap = new com.borland.cylavan.impl.CommandAbortedException(reason);
  }

  private static final long serialVersionUID = 664790427254345332L;
  
  public com.borland.cylavan.impl.CommandAbortedException unwrapCAE() 
  { 
    // The cast holds because both constructors store this delegate type in m_wrap.
    return (com.borland.cylavan.impl.CommandAbortedException)this.m_wrap; 
  }
  
  protected CommandAbortedException(com.borland.cylavan.impl.CommandAbortedException delegate)
  { this.m_wrap = delegate; }
  
  public static CommandAbortedException wrap(com.borland.cylavan.impl.CommandAbortedException delegate) 
  {
    // A null delegate gives null, not an exception wrapping null.
    if(delegate==null) return null;
    return new CommandAbortedException(delegate);
  }
  public boolean equals(Object other)
  {
    if ( other instanceof CommandAbortedException )
      return this.unwrap().equals( ((CommandAbortedException)other).unwrap() );
    return false;
  }
  public int hashCode(){ return this.unwrap().hashCode();}
  /**
   * The message comes from the delegate, not from anything this exception passed to its
   * superclass.
   */
  public String getMessage(){ return this.unwrap().getMessage();}

}
