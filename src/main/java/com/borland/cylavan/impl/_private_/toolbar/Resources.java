/*
 * Supplies the message texts for the ResIDs keys as a ListResourceBundle that Res loads by class
 * name; the native-library message is a MessageFormat pattern whose {0} receives the library name.
 */
package com.borland.cylavan.impl._private_.toolbar;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle
{
    private static final Object[][] m_impl = {

      { ResIDs.CREDENTIAL_CACHING_SERVICE_UNAVAILABLE, "The credential caching service is unavailable. Please verify that the CylaVan Toolbar is properly installed." },
      { ResIDs.CREDENTIALS_NOT_FOUND, "No logon credentials have been cached for this server on this workstation." },
      { ResIDs.NATIVE_LIBRARY_NOT_FOUND_FMT, "The native library \"{0}.dll\" was not found. Please verify that the CylaVan SDK is properly installed." },
      { ResIDs.PORT_NUMBER_CANNOT_BE_ZERO, "The specified port number cannot be zero." },
      { ResIDs.UNKNOWN_ENCRYPTION_ALGORITHM, "An unknown encryption algorithm was specified." },

    };

    /**
     * Returns the shared array itself rather than a copy.
     */
    public Object[][] getContents()
    {
        return m_impl;
    }
}
