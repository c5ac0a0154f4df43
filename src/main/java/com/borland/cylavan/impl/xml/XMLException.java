package com.borland.cylavan.impl.xml;

import com.borland.cylavan.impl.util.Assert;

/**
 * Generic exception for XML problems.
 */
public class XMLException extends Exception
{
  /**
   * Constructor for XMLException.
   * <p>
   * @param  ex                     chained exception
   */
  XMLException( Exception ex )
  {
    if ( ex == null )
    {
      Assert.nullArgument( "Exception" );
    }
    // The wrapped exception is not passed to the superclass, so getCause() stays null. Use
    // getException() to reach it.
    m_exception = ex;
  }

  /**
   * Returns the message for this exception.
   * <p>
   * @return description
   */
  public String getMessage()
  {
    // The message comes entirely from the wrapped exception and may be null.
    return m_exception.getMessage();
  }

  /**
   * Returns the underlying exception that generated this one.
   * <p>
   * @return exception
   */
  public Throwable getException()
  {
    return m_exception;
  }

  private Exception m_exception = null;
};
