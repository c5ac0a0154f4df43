/*
 * Picks the encryption context used by the key exchange, loading the implementation class by
 * reflection from this package. On Win32 it loads the CAPI class; on other platforms it tries
 * JSAFE and falls back to JCE. getContext wraps any Throwable from either path in a
 * RuntimeException whose message adds the Java and OS details.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.util.Platform;

class EncryptFactory {
	private static final String PACKAGE="com.borland.cylavan.impl._private_.vts.comm";
	static final String CAPI_LIBRARY="Borland.CylaVan.Encryption";
	
	public static EncryptContext getContext() {
		EncryptContext retval=null;
		try {
			if(Platform.isWin32()) {
				retval=createCAPI();
			} else {
				retval=getNativeContext();
			}
		} catch(Throwable t) {
			throw new RuntimeException(generateNoEncrytpionMsg(t.getMessage()));
		}
		return retval;
	}
	
	private static EncryptContext getNativeContext() 
		throws IllegalAccessException,
		InstantiationException,
		ClassNotFoundException 
	{
		try {
			// Any Throwable from loading JSAFE, linkage errors included, is swallowed so JCE is
			// tried next; a JCE failure propagates to getContext.
			try {
				return createJSAFE();
			} catch(Throwable t) {
			} //try to load JSAFE
		} catch(Exception e) {
		}
		
		return createJCE();
	}
	
	private static EncryptContext createCAPI() throws ClassNotFoundException,IllegalAccessException,InstantiationException {
		EncryptContext retval=null;
		try {
			retval=(EncryptContext)Class.forName(PACKAGE + ".CAPIEncryptContext").newInstance();
		} catch(LinkageError e) {
			throw new RuntimeException(Res.formatKey(Res.NATIVE_LIBRARY_MISSING_FMT,new Object[] {CAPI_LIBRARY}));
		}
		return retval;
	}
	
	private static EncryptContext createJSAFE() throws IllegalAccessException,InstantiationException,ClassNotFoundException {
		return (EncryptContext)Class.forName(PACKAGE + ".JSAFEEncryptContext").newInstance();
	} 

	private static EncryptContext createJCE() throws IllegalAccessException,InstantiationException,ClassNotFoundException {
		return (EncryptContext)Class.forName(PACKAGE + ".JCEEncryptContext").newInstance();
	}
	
	private static String generateNoEncrytpionMsg(String crypto) {
		String javaVersion=System.getProperty("java.version");
		String javaVendor=System.getProperty("java.vendor");
		String osName=System.getProperty("os.name");
		String osVersion=System.getProperty("os.version");
		
		// System properties that are null are shown as "?".
		return Res.formatKey(Res.ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT,new Object[] {
			javaVersion==null ? "?" : javaVersion,
			javaVendor==null ? "?" : javaVendor,
			osName==null ? "?" : osName,
			osVersion==null ? "?" : osVersion,
			crypto });
	}
}
