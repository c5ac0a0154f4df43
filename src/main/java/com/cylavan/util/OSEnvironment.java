package com.cylavan.util;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Get environment information from the OS
 *
 *
 */
public final class OSEnvironment {

	/*
	 * Don't instantiate this class
	 */
	private OSEnvironment()
    {
    }

	// class fields
	private static boolean m_isComMsGood = false;
	private static boolean m_isNativeGood = false;
	
	// fields used to get an environment variable from Microsoft Java
	private static final String MS_CLASS = "com.ms.win32.Kernel32";
	private static final String MS_METHOD_NAME = "GetEnvironmentVariable";
	private static Class m_kernelClass = null;
	private static Method m_GetEnvironmentVariable = null;

	/**
	 * Set before any loading is attempted, so initialization runs at most once. If the native load
	 * throws, later calls return with both sources unavailable.
	 */
	private static boolean m_init = false;
	
	private static void initialize()
    {
		if( m_init)
			return;
		
		/*
		 * First, try to use the classes from Microsoft
		 */
		m_init = true;
		try 
         {
			// Microsoft's classes are preferred. The native library is tried only when they are
			// absent, the runtime is not .NET, and the loadNativeDLLs system property is set to
			// any value.
			m_kernelClass = Class.forName(MS_CLASS);
			Class [] parms = new Class[] { String.class, StringBuffer.class, int.class };
			m_GetEnvironmentVariable = m_kernelClass.getMethod( MS_METHOD_NAME, parms);			
			m_isComMsGood = true;
		} 
		catch (ClassNotFoundException e) 
		{
			m_kernelClass = null;
			m_isComMsGood = false;
		} 
		catch (NoSuchMethodException e) 
		{
			m_kernelClass = null;
			m_GetEnvironmentVariable = null;
			m_isComMsGood = false;
		}
		/*
		 * Never load native methods from .NET
		 * Only attempt to load native libraries when a '-DloadNativeDLLs' flag
		 * is found on startup
		 */
		if (!m_isComMsGood && Platform.isDotNET() == false)
        {
            if (System.getProperty("loadNativeDLLs") != null)
            {
                try 
                {
                	System.loadLibrary( NATIVE_LIB_NAME);
                	m_isNativeGood = true;
                } 
                catch( UnsatisfiedLinkError e) 
                {
                    throw new Assert.CommandExceptionEx().nwSDKRE( "NATIVE_LIBRARY_NOT_FOUND_FMT", 
                            Res.formatKey( "NATIVE_LIBRARY_NOT_FOUND_FMT", new Object[] { NATIVE_LIB_NAME }), e);
                }
            }
        }
	}

	/**
	 * Return true if this class is available and can access
	 * environment variables. Otherwise, return false
	 */
	public static boolean isAvailable()
    {
		initialize();
		// Non-short-circuit OR. The result is the same as with ||, since initialize has already
		// run.
		return m_isComMsGood | m_isNativeGood;
	}

	/**
	 * Returns the value of an environment variable
	 * If the variable is not found, returns null
	 */
	public static String getEnvironmentVariable( String name) throws IOException {
		String result;
		
		initialize();
		
		// When both sources are available, the Microsoft one is used.
		if( m_isComMsGood)
			result = getEnvViaComMs( name);
		else if( m_isNativeGood)
			result = getEnvViaNative( name);
		else
			result = null;
		
		return result;
	}
	
	/**
	 * Use the Microsoft version of JVMCOM to get the env var
	 */
	private static String getEnvViaComMs( String name)
    {
		// Two passes: the first call uses a size-0 buffer and returns the length needed, and the
		// second call fills a buffer of that size. For example, a first return of 12 sets size to
		// 12, and a second return of 12 or less reads the value from the buffer. If the length
		// grows again, the two attempts run out and null is returned.
		String result = null;
		StringBuffer buff = null;
		int size = 0;
		int attempt = 0;
		int len;
		int maxAttempts = 2;
		
		if( m_isComMsGood)
        {
			while( attempt < maxAttempts && result == null)
            {
				attempt++;
				buff = new StringBuffer( size);
				Object [] parms = new Object[] { name, buff, new Integer(size) };
				Object rc;
				try 
                {
					rc = m_GetEnvironmentVariable.invoke( null, parms);
				} 
                catch (IllegalAccessException e) 
                {
					// Reflection failures are reported as a missing variable, not as an exception.
					return null;
				} 
                catch (InvocationTargetException e) 
                {
					return null;
				}
				len = ((Integer)rc).intValue();
				if( len > size)
                {
					size = len;
				}
				else
                {
					// A return below 1 ends the loop with null, so an empty variable looks the
					// same as a missing one.
					if( len < 1)
						break;
					
					result = buff.toString(); 
				}
			}
		}
		return result;
	}
	
	// class fields used for the native method
    private static final String NATIVE_LIB_NAME = "CylaVan.Environment";
	
	/**
	 * Use the native method to get an environment variable
	 * This will be called if Windows com.ms.win32 classes did not load.
	 */
	private static String getEnvViaNative( String name) throws IOException {
		String result = null;
		
		if( m_isNativeGood)
			result = getWin32Env( name);
		
		return result;
	}
	
	/*
	 * Native method to get environment variable
	 */
	private native static String getWin32Env( String key) throws IOException;
}
