package com.caltalix.cylavan;

/**
 * A server exception that is raised when a command cannot be carried out by the server.
 */
@SuppressWarnings("serial")
public class CommandAbortedException extends ServerException
{
  //----------- Methods for wrapping / unwrapping --------------------------

  /**
   * Converts from the local com.caltalix.cylavan.CommandAbortedException wrapper object 
   * to the wrapped com.borland.cylavan.impl.CommandAbortedException java object.
   */
  public com.borland.cylavan.impl.CommandAbortedException unwrapCAE()
  {
    // The constructors here always store an impl CommandAbortedException in m_wrap, so the cast
    // holds for instances built by this class.
    return (com.borland.cylavan.impl.CommandAbortedException)m_wrap;
  }

  /*
   * Converts from the wrapped com.borland.cylavan.impl.CommandAbortedException
   * object to the local com.caltalix.cylavan.CommandAbortedException wrapper.
   */
  protected CommandAbortedException( com.borland.cylavan.impl.CommandAbortedException exc )
  {
    m_wrap = exc;
  }

  /*
   * Converts from the wrapped com.borland.cylavan.impl.CommandAbortedException
   * object to the local com.caltalix.cylavan.CommandAbortedException wrapper.
   */
  public static CommandAbortedException wrap( com.borland.cylavan.impl.CommandAbortedException exc )
  {
    // A null impl exception maps to null rather than to an empty wrapper.
    return exc == null ? null : new CommandAbortedException( exc );
  }
  //--------------------------------------------------------------------------------------
  //------------ public methods mirroring com.borland.cylavan.impl.CommandAbortedException - 
  //--------------------------------------------------------------------------------------

  public CommandAbortedException( String msg )
  {
    m_wrap = new com.borland.cylavan.impl.CommandAbortedException( msg );
  }

  /**
   * Equality compares the wrapped impl exceptions, not the Throwable objects, and hashCode matches
   * that.
   */
  public boolean equals( Object cae )
  {
    if ( cae instanceof CommandAbortedException )
    {
      return (unwrap()).equals( ((CommandAbortedException) cae).unwrap() );
    }
    return false;
  }

  public int hashCode()
  {
    return unwrap().hashCode();
  }

  /**
   * The message is taken from the wrapped impl exception, not from this Throwable's own state.
   */
  public String getMessage()
  {
    return unwrap().getMessage();
  }

}
