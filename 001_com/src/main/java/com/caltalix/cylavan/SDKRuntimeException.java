package com.caltalix.cylavan;

/**
* The base class for CylaVan SDK runtime, or unchecked, exceptions.  The
* CylaVan SDK is primarily made up of checked exceptions derived from
* the {@link SDKException} class, but where it made sense to do so, we
* have used unchecked exceptions derived from this class. 
* In particular we use this class for System Exceptions in cases where
* it would both be unreasonable and impractical for the caller to 
* recover from the exception condition. 
* <P>
* We also use this class as a convenient means for wrapping other exception
* types that the SDK client might not handle explicitly.   A CylaVan SDK
* operation must declare either that it throws a particular checked
* exception (one derived from {@link SDKException}), or that it throws
* the top level {@link SDKException} which is a checked exception.  On the
* other hand the SDK operation may allow an unchecked exception to propagate 
* to the client.  In such cases the unchecked exception is wrapped with 
* an instance of this class, to distinguish it from other Java system
* exceptions (<i>OutOfMemory</i>, <i>NullPointer</i>, etc) encountered
* while executing the operation.
* <P> 
* Both the generic SDK client code and more specialized
* integrations may use isInternalApplicationError() to detect
* situations where some unexpected internal application error has occurred.
*/
public class SDKRuntimeException extends RuntimeException
{
  /**
  * The internal instance of the corresponding class from the
  * impl package.
  */
  protected com.borland.cylavan.impl.SDKRuntimeException m_wrap = null;

  /**
  * Get the internal instance of the corresponding class from the
  * impl package.
  */
  public com.borland.cylavan.impl.SDKRuntimeException unwrap() { return m_wrap; }

  /**
  * Enforce wrap usage from the constructor.
  */
  private SDKRuntimeException(com.borland.cylavan.impl.SDKRuntimeException object) { m_wrap = object; }

  /**
  * Static constructor method to create object wrappers for objects 
  * usually created by other objects or by native code.
  */
  public static SDKRuntimeException wrap(com.borland.cylavan.impl.SDKRuntimeException object) { return object == null ? null : new SDKRuntimeException(object); }

  /**
  * Parameterized exception object constructor.  This constructor may
  * be called by the SDK or by a client application to explicitly
  * instantiate an SDKRuntimeException.
  * @param message the exception message
  */
  public SDKRuntimeException(String message)
  {
    // The message and cause go only into the impl object. The RuntimeException superclass gets
    // neither, so getMessage() and getException() read them back from m_wrap.
    m_wrap = new com.borland.cylavan.impl.SDKRuntimeException(message);
  }

  /**
  * Parameterized exception object constructor.  This constructor may
  * be called by the SDK or by a client application to explicitly
  * instantiate an SDKRuntimeException.
  * @param exception the internal exception that caused the SDK
  * exception and which should be treated as the cause.
  */
  public SDKRuntimeException(Throwable exception)
  {
    // No cause is passed to the superclass here, so getCause() on this wrapper stays null unless
    // initCause is called. Use getException() to reach the cause.
    m_wrap = new com.borland.cylavan.impl.SDKRuntimeException(exception);
  }

  /**
  * Parameterized exception object constructor.  This constructor may
  * be called by the SDK or by a client application to explicitly
  * instantiate an SDKRuntimeException.
  * @param message the exception message
  * @param exception the internal exception that caused the SDK
  * exception and which should be treated as the cause.
  */
  public SDKRuntimeException(String message,Throwable exception)
  {
    // Message and cause both live in the impl object, as in the single-argument constructors.
    m_wrap = new com.borland.cylavan.impl.SDKRuntimeException(message,exception);
  }

  /**
  * Get the internal exception that caused the SDK
  * exception and which should be treated as the cause.
  */
  public java.lang.Throwable getException()
  {
    // Every public constructor sets m_wrap, and wrap(null) yields no instance, so unwrap() is
    // non-null for objects built through those paths.
    return unwrap().getException();
  }

  /**
  * Get the exception message.
  */
  public java.lang.String getMessage()
  {
    // This override is needed because the superclass was constructed without a message. Without
    // it, getMessage() would return null.
    return unwrap().getMessage();
  }

  /**
  * Hidden default constructor.
  */
  private SDKRuntimeException() { }

  /**
  * Indicates whether some other object is "equal to" this one.
  * @param o the reference object with which to compare.
  * @return <code>true</code> if this object is the same as the o argument; <code>false</code> otherwise.
  */
  public boolean equals(Object o)
  {
     // Equality is that of the wrapped impl objects, so two wrappers around the same impl instance
     // compare equal. instanceof is false for null, so equals(null) returns false.
     if(o instanceof SDKRuntimeException)
      return unwrap().equals(((SDKRuntimeException)o).unwrap());
    else
      return false;
  }

  /**
  * Returns a hash code value for the object.
  * 
  * @return Returns a hash code value for the object.
  */
  public int hashCode()
  {
    // This delegates to the same impl object as equals, so equal wrappers keep equal hash codes.
    return unwrap().hashCode();
  }

  /**
  * Determine if this exception was created for a condition that
  * typically indicates an internal implementation error or unexpected 
  * system exception.  This is appropriate throughout the SDK Client code 
  * as an indication that an application error, and not user input 
  * validation error, has occurred.  For example, it may indicate that 
  * SDK code violates some assumption or that it potentially performed 
  * an illegal operation.
  */
  public boolean isInternalError()
  {
    return unwrap().isInternalError();
  }

  /**
  * Convenience utility for SDK clients that want to detect if an unexpected
  * exception condition has been triggered by gui or user handling code. 
  * @param exception the exception to be tested
  *
  */
  public static boolean isInternalApplicationError(Throwable exception)
  {
    // This static check takes any Throwable, not only SDK exceptions, and leaves the decision
    // entirely to the impl class.
    return com.borland.cylavan.impl.SDKRuntimeException.isInternalApplicationError(exception);
  }

}
