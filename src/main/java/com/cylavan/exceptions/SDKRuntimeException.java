package com.cylavan.exceptions;

import com.cylavan.util.Platform;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SDKRuntimeException is a general exception which is thrown when a
 * CylaVan runtime exception occurs in an API that does not allow
 * checked exceptions.
 */
public final class SDKRuntimeException extends RuntimeException {

    /**
     * Compiler generated version ID
     */
	private static final long serialVersionUID = -3834032341902777798L;

	
	private Throwable m_exception;
	private String m_errorCode;
	private boolean m_bSetInternalError;
	private boolean m_bExceptoinInternalError;

	/**
	 * Construct a runtime exception
	 */
	SDKRuntimeException( String sErrorCode, String message) 
	{
		super( message);
		m_errorCode = sErrorCode;
		m_exception = null;
		m_bSetInternalError = false;
		m_bExceptoinInternalError = false;
	}

	/**
	 * Construct a runtime exception
	 */
	SDKRuntimeException(Throwable ex) 
	{
		// ex must be non-null, since its message is read here. The error code is left null.
		this( null, ex.getMessage(), ex);
	}
	
	/**
	 * Construct a runtime exception
	 */
	SDKRuntimeException( String sErrorCode, String message, Throwable ex) 
	{
		this( sErrorCode, message);
		
		// initCause is looked up and called reflectively, and never on .NET. Any failure to attach
		// the cause is swallowed. getException still returns ex even when getCause does not.
		if( !Platform.isDotNET()) 
		{
			Method method = null;
			try 
			{
					method = this.getClass().getMethod("initCause", new Class[] { Throwable.class });
			} 
			catch (NoSuchMethodException e) 
			{
			}

			if(method != null)
			{
		        try 
		        {
		            method.invoke( this, new Object[] { ex });
		        } 
		        catch (IllegalAccessException e) 
		        {
		            // bury the exception
		        } 
		        catch (InvocationTargetException e) 
		        {
		            // bury the exception
		        }
			}
		}
        
		m_exception = ex;
		// Computed once from the cause at construction. Later changes to the cause's own flag are
		// not seen.
		m_bExceptoinInternalError = SDKRuntimeException.isInternalApplicationError( m_exception);
	}
    
	/**
	 * Returns the underlying Java exception that is the root cause
	 * of this exception.
	 * @return the root cause exception
	 */
	public Throwable getException() 
	{
		return m_exception;
	}
    
	/**
	 * Returns the CylaVan specific error code for this exception. 
	 * @return the error code of this exception
	 */
	public String getErrorCode() 
	{
		return m_errorCode;
	}

	/**
     * Returns true if the exception condition represents an
     * internal error in the SDK. This does not apply to exceptions
     * originated from the CylaVan server.
     *
     * @see #isInternalApplicationError(Throwable)
	 */
	public boolean isInternalError() 
	{
		return m_bSetInternalError || m_bExceptoinInternalError;
	}
    
	/**
     * Returns true if the specified exception/error can be caused
     * by an internal error in the SDK, and false otherwise. This 
     * function will return false for all kinds of exceptions, except for
     * SDKRuntimeException.
	 */
	public static boolean isInternalApplicationError( Throwable ex) 
	{
	    // Any non-Exception Throwable, such as an Error, counts as internal. Null counts as not
	    // internal. An SDKRuntimeException answers from its own flags, and every other Exception
	    // answers false.
	    if ((ex instanceof Exception))
	    {
	    	if( ex instanceof SDKRuntimeException) 
	        {
	    		return ((SDKRuntimeException)ex).isInternalError();
	        }

    		return false;
	    }
	    else
	        return ex != null;
	}
    
	/**
	 * Package-private. Code outside this package reaches it through CommandException.setIE.
	 */
	void setInternalError( boolean bInternalError) 
	{
		m_bSetInternalError = bInternalError;
	}
}
