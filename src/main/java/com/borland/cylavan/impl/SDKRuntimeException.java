package com.borland.cylavan.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final public class SDKRuntimeException extends RuntimeException
{
    private Throwable m_exception = null;
    private boolean m_bSetInternalError = false;
    private boolean m_bExceptoinInternalError = false;
    
    private SDKRuntimeException()
    {
    }
    
    public SDKRuntimeException( String msg )
    {
        super( msg );
    }
    
    public SDKRuntimeException( Throwable t )
    {
        // A null cause throws NullPointerException here, because getMessage is called on it.
        this( t.getMessage(), t );
    }
    
    public SDKRuntimeException( String msg, Throwable t )
    {
        super( msg );        

        // Use reflection to call initCause only where the JVM provides it.

        Method initCause = null;

        try  {
            // The Throwable class is looked up once and cached in the static field; a missing
            // initCause just leaves the cause unset.
            initCause = this.getClass().getMethod( "initCause", throwableClass == null ? throwableClass = classForName( "java.lang.Throwable" ) : throwableClass );
        } catch ( NoSuchMethodException nsme ) {/* no initCause means old JVM */}

        if ( initCause != null )  {
            try  { initCause.invoke( this, t );
            } catch ( IllegalAccessException iae ) {/* wont happen, public scope */} 
            catch ( InvocationTargetException ite ) {/* wont happen, underlying method returns void*/ }
        }
        
        m_exception = t;
        // Computed once from the cause at construction; setInternalError can later only add to it,
        // through the other flag.
        m_bExceptoinInternalError = isInternalApplicationError( m_exception );
    }
        
    public Throwable getException()
    {
        return m_exception;
    }    
    
    public boolean isInternalError()
    {
        // Either flag is enough: an internal cause cannot be overridden to false by
        // setInternalError(false).
        return m_bSetInternalError || m_bExceptoinInternalError;
    }
    
    // Static function can be used to determine if an exception represents
    // an "internal error" or not.  If it is a standard Exception, it should
    // be friendly enough, otherwise it is not.
       
    public static boolean isInternalApplicationError( Throwable t )
    {
        // Errors and other non-Exception throwables count as internal, and so does a null
        // argument, since instanceof is false for null. SDKRuntimeException defers to its own
        // flags.
        if( t instanceof Exception )
        {
            if( t instanceof SDKRuntimeException )
                return ((SDKRuntimeException)t).isInternalError();
            else
                return false;
        }
        return true;
    }

    // Use this method to indicate that the exception did not represent
    // a serious program error.
        
    public void setInternalError( boolean bInternal )
    {
        m_bSetInternalError = bInternal;
    }
    
    static Class throwableClass;
    
    static Class classForName(String fqn)
    {
        try  { return Class.forName( fqn );
        } catch (ClassNotFoundException cnfe) { // something is wrong with the classpath or our packaging
            // A missing core class is rethrown as an Error, so callers need not catch a checked
            // exception.
            throw new NoClassDefFoundError( cnfe.getMessage() );
        }
    }   
}
