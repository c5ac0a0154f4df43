/*
 * Carries out file attribute operations by delegating each one to a private static native method
 * in a shared library. Creating an instance loads that library at most once per class, and a
 * failed load surfaces as an SDKRuntimeException that keeps the link error as its cause.
 * getLastModified treats a zero result as an error. loadFileAttributes checks the whole array
 * before handing it to native code.
 */
package com.cylavan.util;

import com.borland.cylavan.impl.util.Attributes;
import java.io.IOException;

/**
 * Access to various file attributes
 *
 *
 */
public class NativeFileAccess extends FileAccess 
{
    /**
     * System.loadLibrary maps this name to the platform's file name, such as
     * CylaVan.FileAccess.dll on Windows or libCylaVan.FileAccess.so on Unix.
     */
    private final static String LIBRARY = "CylaVan.FileAccess";
    
    /**
     * The native methods are reachable only through instance methods, so constructing an instance
     * is what ensures the library is loaded before any native call.
     */
    public NativeFileAccess()
    {
        init();
    }
    
	/**
	 * Static and shared by all instances. It is set only after a successful load, so a failed load
	 * is tried again on the next construction.
	 */
	private static boolean m_bLoaded = false;
    
	private static void init()
    {
		if( !m_bLoaded) 
        {
			try 
            {
				System.loadLibrary( LIBRARY);
				m_bLoaded = true;
			} 
            catch (UnsatisfiedLinkError e) 
            {
                // The protected factory is reached through Assert.CommandExceptionEx. The same key
                // serves as both the error code and the message format, which receives the library
                // name.
                throw( new Assert.CommandExceptionEx().nwSDKRE( "NATIVE_LIBRARY_NOT_FOUND_FMT", 
                        Res.formatKey( "NATIVE_LIBRARY_NOT_FOUND_FMT", new Object[] { LIBRARY }), e));
			}
		}
	}
    
    /**
     * @see com.borland.cylavan.impl.util.FileAccess#getLastModified(java.lang.String)
     */
    public long getLastModified(String fileName) throws IOException 
    {
        long lastModified = getLastModifiedAsLong( fileName);
        
        // Zero is read as failure, so a file whose timestamp really is zero also produces this
        // IOException.
        if (lastModified == 0L) {
            throw new IOException(Res.formatKey("ERROR_GETTING_MODIFIED_TIME_FMT", new Object[] { fileName }));
        }
        
        return lastModified;
    }
    
    /**
     * @see com.borland.cylavan.impl.util.FileAccess#setLastModified(java.lang.String, long)
     */
    public void setLastModified(String fileName, long modificationDate) throws IOException 
    {
        // Unlike the getter, there is no zero check here; any failure comes only from whatever the
        // native method throws.
        setLastModifiedAsLong( fileName, modificationDate);
    }
    
    /**
     * @see com.borland.cylavan.impl.util.FileAccess#getCanWrite(java.lang.String)
     */
    public boolean getCanWrite(String fileName) 
    {
        return getWritable( fileName);
    }
    
    /**
     * @see com.borland.cylavan.impl.util.FileAccess#setCanWrite(java.lang.String, boolean)
     */
    public void setCanWrite(String fileName, boolean writable) throws IOException 
    {
        setWritable( fileName, writable);
    }
    
    /**
     * @see com.borland.cylavan.impl.util.FileAccess#getIsExecutable(java.lang.String)
     */
    public boolean getIsExecutable(String fileName) throws IOException 
    {
        return getExecutable( fileName);
    }
    
    /**
     * @see com.borland.cylavan.impl.util.FileAccess#setIsExecutable(java.lang.String, boolean)
     */
    public void setIsExecutable(String fileName, boolean executable) throws IOException 
    {
        setExecutable( fileName, executable);
    }
   
    /**
     * @see com.borland.cylavan.impl.util.FileAccess#getFileLength(java.lang.String)
     */
    public long getFileLength(String fileName) throws IOException 
    {
        return getLengthOfFile( fileName);
    }
    
    /**
     * @see com.borland.cylavan.impl.util.FileAccess#isRemoteDrive(java.lang.String)
     */
    public boolean isRemoteDrive(String path) 
    {
       return getIsRemoteDrive( path); 
    }

    /**
     * @see com.borland.cylavan.impl.util.FileAccess#loadFileAttributes(com.borland.cylavan.impl.util.Attributes[])
     */
    public void loadFileAttributes(Attributes[] attributes) 
    {
        // A null array is rejected with the same code and message as a bad element.
        if( attributes == null ) {
            throw( new Assert.CommandExceptionEx().nwSDKRE(
                    "INVALID_FILE_ATTRIBUTES_SPECIFIED", Res.getString("INVALID_FILE_ATTRIBUTES_SPECIFIED")));
        }
        
        // Every element is checked before the native call, so native code never sees a null entry
        // or a null or empty file name. An empty array passes the check and goes straight to
        // loadAttributes.
        for( int i=0; i<attributes.length; i++ ) {
            if( attributes[i] == null || attributes[i].fileName == null || attributes[i].fileName.length() == 0 ) {
                throw( new Assert.CommandExceptionEx().nwSDKRE(
                        "INVALID_FILE_ATTRIBUTES_SPECIFIED", Res.getString("INVALID_FILE_ATTRIBUTES_SPECIFIED")));
            }
        }

        loadAttributes( attributes);
    }

    private static native long getLastModifiedAsLong(String fileName) throws IOException;
    private static native void setLastModifiedAsLong(String fileName, long modificationDate) throws IOException;
    private static native boolean getWritable(String fileName);
    private static native void setWritable(String fileName, boolean writable) throws IOException;
    private static native boolean getExecutable(String fileName);
    private static native void setExecutable(String fileName, boolean executable) throws IOException;
    private static native long getLengthOfFile(String fileName) throws IOException;
    private static native boolean getIsRemoteDrive(String path);
	private static native void loadAttributes(Attributes [] attribs);
}
