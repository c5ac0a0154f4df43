/*
 * Holds the toolbar message texts that ListResourceBundle returns for the es locale, keyed by the
 * same five names as the other toolbar bundles.
 */
package com.borland.cylavan.impl._private_.toolbar;

import java.util.ListResourceBundle;

public class Resources_es extends ListResourceBundle
{
    protected Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * getContents returns this static array directly. Each row pairs a key with its text, and the
     * {0} in the FMT entry takes a library name without its .dll suffix.
     */
    private static final Object[][] m_impl =
    {
        { "CREDENTIAL_CACHING_SERVICE_UNAVAILABLE",
          "The credential caching service is unavailable. Please verify that the CylaVan Toolbar is properly installed." },
        { "CREDENTIALS_NOT_FOUND",
          "No logon credentials have been cached for this server on this workstation." },
        { "NATIVE_LIBRARY_NOT_FOUND_FMT",
          "The native library \"{0}.dll\" was not found. Please verify that the CylaVan SDK is properly installed." },
        { "PORT_NUMBER_CANNOT_BE_ZERO",
          "The specified port number cannot be zero." },
        { "UNKNOWN_ENCRYPTION_ALGORITHM",
          "An unknown encryption algorithm was specified." },
    };
}
