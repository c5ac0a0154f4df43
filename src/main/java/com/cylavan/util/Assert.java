package com.cylavan.util;

import com.cylavan.exceptions.CommandException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.borland.cylavan.impl.util.WorkStationException;

/**
 * Assertion methods: validate that conditions that are expected to be true are true.
 * The Javadoc for each method in this class specifies a condition that is expected
 * to be true.  If the condition fails to be met, a RuntimeException is thrown.
 * This class is not instantiable and provides only static methods.
 *
 *
 * No asserts are generated if the ON flag is set to false
 */
public final class Assert {
  /**
   * Compile-time constant. When true, report prints the stack trace and then throws. When false,
   * isTrue, notNull, argIsTrue and argNotNull return normally on failure.
   */
  private static final boolean ON = true;
  
  private Assert(){}
  
  /**
   * Assert that a condition is true.  If it isn't,
   * throw a RuntimeException with the given message.
   * @param condition -  the condition to assert
   * @param message - Assertion error message describing failure
   */
  public static final void isTrue( boolean condition, String message) {
    if( !condition)
      report( new RuntimeException( message));    
  }
  
  /**
   * Asserts that the given object is not null.  If it is
   * throw a NullPointerException with the given message.
   * @param object - the object expected to be non-null
   * @param message - Assertion error message describing failure
   */
  public static final void notNull(Object object, String message) {
    if( object == null) {
      report( new NullPointerException(message));      
    }
  }  

  
  //Argument asserts - optional - these might prove to be more meaningful than normal
  //public asserts
  
  /**
   * Assert that a condition is true.  If it isn't,
   * assume that the problem arises from an invalid arguements to a function
   * somewhere up the stack and throw an IllegalArgumentException with the given message.
   * @param condition -  the condition to assert
   * @param message - Assertion error message describing failure
   */
  public static final void argIsTrue(boolean condition, String message) {
    if( !condition) {
      report( new IllegalArgumentException( message));      
    }      
  }
  
  /**
   * Asserts that the given object is not null.
   * If it is, assume that the problem arises from an
   * invlaid argument to a function somewhere up the stack
   * and throw an IllegalArgumentException with the given message.
   * @param object - the object expected to be non-null
   * @param message - Assertion error message describing failure
   */
  public static final void argNotNull(Object object, String message) {
    if( object == null) {
      report( new IllegalArgumentException(message));      
    }
  }
  
  /**
   * The stack trace goes to standard error before the throw, so each failed assertion leaves a
   * trace there even if the caller catches the exception.
   */
  private static final void report( RuntimeException e) {
    if( ON) {
      e.printStackTrace();
      throw e;
    }
  }
  
    /**
     * <p>
     * The {@link Assert#internalError(String)} method is called to report an
     * internal software error.
     * </p>
     * 
     * @param message - message describing the cause of the error
     * @throws SDKRuntimeException
     *             which will include the specified message and is flagged as internal error.
     * 
     * @see Assert#argNotNull(Object, String)
     * @see Assert#argIsTrue(boolean, String)
     * @see #nullArgument( String)
     */
    public static void internalError(String message)
    {
        // A throwaway CommandExceptionEx reaches the factory because SDKRuntimeException
        // constructors are package-private. The resource key doubles as the error code.
        SDKRuntimeException ex = (new CommandExceptionEx()).nwSDKRE( "INTERNAL_ERROR_FMT", 
                Res.formatKey("INTERNAL_ERROR_FMT", new Object[]{ message}));
        
        // Flag the SDKRuntimeException as an internal error.
        (new CommandExceptionEx()).setIE( ex, true);
        
        throw ex;
    }
    
    /**
     * <p>
     * The {@link Assert#internalError(String, Exception)} method is similar to
     * the {@link Assert#internalError(String)} method, but attaches the original
     * cause Exception object to the SDKRuntimeException.
     * </p>
     * 
     * @param message -
     *            message describing the cause of the error
     * @param ex - the original cause
     * @throws SDKRuntimeException
     *             which will include the specified message and is flagged as internal error.
     * 
     * @see Assert#argNotNull(Object, String)
     * @see Assert#argIsTrue(boolean, String)
     * @see #nullArgument( String)
     */
    public static void internalError(String message, Exception ex)
    {
        // The cause is attached and also feeds the internal flag. setIE below still forces the
        // flag to true whatever the cause reports.
        SDKRuntimeException result = (new CommandExceptionEx()).nwSDKRE( 
                "INTERNAL_ERROR_FMT", 
                Res.formatKey("INTERNAL_ERROR_FMT", new Object[]{ message}),
                ex);
        // Flag the SDKRuntimeException as an internal error.
        (new CommandExceptionEx()).setIE( result, true);
        
        throw result;
    }

    /**
     * <p>
     * The {@link Assert#nullArgument} method is called to report an API programmers
     * error. This is always a coding error made by the caller, who has passed
     * a null object reference for a parameter that does not allow nulls. It
     * should be corrected by fixing the calling code, and regenerating the
     * application. The accompanying text message is expected to describe the
     * error for developer information only and should be in the language of the
     * programmers choice, typically English.
     * 
     * 
     * @param name - name of the parameter, typically the Java field name
     * @throws java.lang.IllegalArgumentException which will include the specified message.
     * 
     * @see Assert#argNotNull(Object, String)
     * @see Assert#argIsTrue(boolean, String)
     * @see #internalError(String)
     */
    public static void nullArgument (String name)
    {     
        // Thrown directly rather than through report, so it does not depend on ON and prints no
        // stack trace. It never returns normally.
        throw new IllegalArgumentException(
                Res.formatKey("NULL_ARGUMENT_FMT", new Object[]{ name}));
    }
    
    /**
     * <p>
     * The {@link Assert#nullArgument} method is called to report an API programmers
     * error. This is always a coding error made by the caller, who has passed
     * a null object reference for a parameter that does not allow nulls. It
     * should be corrected by fixing the calling code, and regenerating the application. The accompanying text message is expected to describe 
     * error for developer information only and should be in the language of the
     * programmers choice, typically English.
     * 
     * @param kind the kind of the parameter, e.g. 'FolderID'
     * @param name the name of the parameter, e.g. 'ParentID'
     * @throws java.lang.IllegalArgumentException which will include the specified message.
     * 
     * @see #nullArgument( String)
     * @see Assert#argNotNull(Object, String)
     * @see Assert#argIsTrue(boolean, String)
     * @see #internalError(String)
     */
    public static void nullArgument (String kind, String name)
    {
        // A null or empty name falls back to the one-argument form, with kind used as the
        // parameter name.
        if( name == null || name.length() <= 0) {
            nullArgument( kind);
        }
        else {
            throw new IllegalArgumentException(
                    Res.formatKey("NULL_NAMED_ARGUMENT_FMT", new Object[]{ kind, name}));
        }
    }
  
  /**
   * Gives this package access to the protected exception factory methods
   */
  static final class CommandExceptionEx extends CommandException {
    private static final long serialVersionUID = 2292500354049516911L;

    /**
     * Built with no IOException and no server. The shown callers use instances only as a handle to
     * the factory methods.
     */
    protected CommandExceptionEx() { super( null, null);}
      
      /**
       * Redeclaring these in a class of com.cylavan.util makes them callable from anywhere in
       * this package, which Assert, NativeFileAccess and OSEnvironment rely on.
       */
      protected SDKRuntimeException nwSDKRE(String errorCode, String message) {
          return super.nwSDKRE( errorCode, message);
      }
      protected SDKRuntimeException nwSDKRE(Throwable cause) {
          return super.nwSDKRE( cause); 
      }    
      protected SDKRuntimeException nwSDKRE(String errorCode, String message, Throwable cause) {
          return super.nwSDKRE( errorCode, message, cause);
      }        
      protected void  setIE( SDKRuntimeException ex, boolean internalError) {
          super.setIE( ex, internalError);
      }
      protected WorkStationException nwWrkStnE(String message) {
          return super.nwWrkStnE( message);
      }  
  }
}
