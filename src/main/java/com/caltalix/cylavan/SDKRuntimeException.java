package com.caltalix.cylavan;

/**
 * Unchecked exception thrown by CylaVan classes; wraps the implementation
 * exception.
 */
public class SDKRuntimeException extends RuntimeException
{
	/**
	 * The implementation object.
	 */
	protected com.borland.cylavan.impl.SDKRuntimeException m_wrap = null;
	/**
	 * Non-null for every instance, because wrap returns null rather than wrapping null.
	 */
	public com.borland.cylavan.impl.SDKRuntimeException unwrap() { return m_wrap; }

	/**
	 * Hidden constructor.
	 */
	private SDKRuntimeException( com.borland.cylavan.impl.SDKRuntimeException arg )
	{
		m_wrap = arg;
	}

	/**
	 * Wrapping factory method.
	 */
	public static SDKRuntimeException wrap( com.borland.cylavan.impl.SDKRuntimeException arg )
	{
		return arg == null ? null : new SDKRuntimeException(arg);
	}
	
	//
	// End of wrapper plumbing
	//

	public SDKRuntimeException( String message )
	{
		// super() leaves this Throwable's own message and cause unset, so getCause() returns null.
		// The message and underlying exception live only in the wrapped object and are read
		// through the overrides below.
		super();
		m_wrap = new com.borland.cylavan.impl.SDKRuntimeException(message);
	}
	
	public SDKRuntimeException( Throwable cause )
	{
		super();
		m_wrap = new com.borland.cylavan.impl.SDKRuntimeException(cause);
	}
	
	public SDKRuntimeException( String message, Throwable cause )
	{
		super();
		m_wrap = new com.borland.cylavan.impl.SDKRuntimeException(message, cause);
	}
	
	/**
	 * Use this rather than getCause() to reach the underlying exception.
	 */
	public Throwable getException()
	{
		return unwrap().getException();
	}

	public String getMessage()
	{
		return unwrap().getMessage();
	}

	/**
	 * A null or foreign argument fails the instanceof test and gives false. Otherwise the wrapped
	 * objects decide equality, matching hashCode.
	 */
	public boolean equals( Object obj )
	{
		boolean ret = false;
		if( obj instanceof SDKRuntimeException )
		{
			ret = unwrap().equals(((SDKRuntimeException) obj).unwrap());
		}
		return ret;
	}

	public int hashCode()
	{
		return unwrap().hashCode();
	}
	
	/**
	 * @return
	 *         True if this exception wraps an exception that is not really
	 *         part of the logic of CylaVan or this application -- things you
	 *         might not have expected to catch at runtime.
	 */
	public boolean isInternalError()
	{
		return unwrap().isInternalError();
	}
	
	/**
	 * @return
	 *         True if the specified exception is not really part of the logic
	 *         of CylaVan or this application -- things you might not have
	 *         expected to catch at runtime.
	 */
	public static boolean isInternalApplicationError( Throwable e )
	{
		return com.borland.cylavan.impl.SDKRuntimeException.isInternalApplicationError(e);
	}
	
	/**
	 * A fixed value keeps serialized instances readable after this class is recompiled.
	 */
	private static final long serialVersionUID = -8069545439945072640L;
}
