package com.borland.cylavan.gui.util;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;

/**
 * A Java interface to some of our lower-level access to the Windows registry.
 */
public class RegistryUtil
{
    // Logger object for this class.

    private static Log m_logger = LogFactory.getLogger(RegistryUtil.class);

    // The base key in the registry to access.
    public static final int HKEY_CLASSES_ROOT   = 1;
    public static final int HKEY_CURRENT_USER   = 2;
    public static final int HKEY_LOCAL_MACHINE  = 3;

    static
    {
        try
        {
            System.loadLibrary("SBTBJavaUtils_01");
        }
        catch (java.lang.UnsatisfiedLinkError jule)
        {
            // The native library is optional; lookups then fail and return null.
            m_logger.debug("Library not loaded: ", jule);
        }
    }

    /**
     * regBase is one of the HKEY constants. Returns null on any failure, including a native
     * library that did not load.
     */
    public static String getStringKey(int regBase, String keyPath, String keyName)
    {
        try
        {
            // The native method is an instance method, so each call creates a throwaway instance.
            return new RegistryUtil().getStringKeyImpl(regBase, keyPath, keyName);
        }
        catch (Throwable t)
        {
            m_logger.debug("Error getting registry key: ", t);
        }
        return null;
    }

    // A native method that gets a given registry string value from under the base key
    // selected by the regBase parameter.

    public native String getStringKeyImpl(int regBase, String keyPath, String keyName);
}
