/*
 * Looks up a string by base constant, key path and key name through a native method whose library
 * is loaded when the class loads. The static wrapper turns any failure into a null result.
 */
package com.borland.cylavan.gui.util;

public class RegistryUtil
{
	static
	{
		try
		{
			// A missing library is ignored here; the later native call then throws, and
			// getStringKey catches that and returns null.
			System.loadLibrary("SBTBJavaUtils_01"); //$NON-NLS-0$
		}
		catch (UnsatisfiedLinkError u) {}		
	}

    public final static int HKEY_CLASSES_ROOT = 1;
    public final static int HKEY_CURRENT_USER = 2;
    public final static int HKEY_LOCAL_MACHINE = 3;

    public static String getStringKey(int regBase, String keyPath, String keyName)
    {            
        try
        {
            return (new RegistryUtil().getStringKeyImpl(regBase, keyPath, keyName));                    
        }
        catch (Throwable e) {}
                
        return null;
    }    
    
    public native String getStringKeyImpl(int regBase, String keyPath, String keyName);
}
