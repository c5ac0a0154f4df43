/*
 * Reads string values from the Windows registry through a native method. The static initializer
 * loads the native library when the class initializes and, if it is absent, throws
 * SDKRuntimeException with a message naming the library.
 */
package com.borland.cylavan.impl._private_.toolbar;

import com.borland.cylavan.impl.SDKRuntimeException;

public
class RegistryUtil
{
        // root keys passed to the native registry lookup
        public static final int HKEY_CLASSES_ROOT = 1;
        public static final int HKEY_CURRENT_USER = 2;
        public static final int HKEY_LOCAL_MACHINE = 3;

        private static final String LIBRARY = "Borland.CylaVan.Environment";

        static
        {
                try
                {
                        System.loadLibrary(LIBRARY);
                }
                catch (UnsatisfiedLinkError e)
                {
                        throw new SDKRuntimeException(Res.formatKey(Res.NATIVE_LIBRARY_NOT_FOUND_FMT, new Object[]{LIBRARY}), e);
                }
        }


        public native String getStringKeyValue(int hivenum, String key, String value_name);

        /**
         * The native lookup is an instance method, so a fresh instance is created for each call.
         */
        public static String getStringKey(int hivenum, String key, String value_name)
        {
                RegistryUtil ru=new RegistryUtil();
                return ru.getStringKeyValue(hivenum, key, value_name);
        }
}
