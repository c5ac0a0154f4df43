/*
 * Supplies the English message text for the communication layer as a ListResourceBundle, keyed by
 * ResIDs constants. Callers such as TcpIpConnection look entries up through Res.getString, or
 * through Res.formatKey for keys ending in _FMT, whose {n} placeholders are filled from an
 * argument array.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this to build its key lookup, reading each row as a {key, text}
     * pair; adding a message means adding a row here and its ID in ResIDs.
     */
    public Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * Format entries need as many arguments as their highest placeholder:
     * ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT uses {0} through {4}, so it needs five values, while
     * every other entry with a placeholder uses only {0}.
     */
    private static final Object[][] m_impl =
    {
        { ResIDs.BAD_PUBLIC_RSA_FROM_SERVER_FMT, "Server sent a bad public RSA key: {0}." },
        { ResIDs.CANNOT_READ_FROM_SOCKET, "Unable to read data from the network: the connection to the CylaVan server has been lost." },
        { ResIDs.CLIENT_RECEIVED_MORE, "Client received more data from server than expected." },
        { ResIDs.CLIENT_WAS_EXPECTING_MORE, "Client was expecting more data from server than was sent." },
        { ResIDs.CONNECT_REQUIRED, "You must be connected to the server to perform this operation." },
        { ResIDs.DATAFORMATEXCEPTION_OCCURRED, "The data stream was not properly compressed." },
        { ResIDs.ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT, "Encryption support is not available: {4}. Please see installation information for your platform and Java version. You are currently running Java version {0} from {1} on {2} version {3}." },
        { ResIDs.FOREIGN_PW_REQUIRED_FMT, "The foreign project located at \"{0}\" requires a password. If your foreign password is the same as your CylaVan password, retry this operation." },
        { ResIDs.INCOMPATIBLE_CLIENT, "You are using a client version which is incompatible with this server." },
        { ResIDs.INCOMPATIBLE_SDK_FMT, "This version of the SDK is unable to work with server build: {0}." },
        { ResIDs.INVALID_PACKET, "Invalid packet." },
        { ResIDs.INVALID_PROTOCOL_TYPE_FMT, "Invalid protocol: {0}." },
        { ResIDs.NATIVE_LIBRARY_MISSING_FMT, "The native library \"{0}.dll\" was not found" },
        { ResIDs.NATIVE_LIBRARY_NOT_FOUND_FMT, "The native library \"{0}.dll\" was not found. Please verify that the CylaVan SDK is properly installed." },
        { ResIDs.NONSUPPORTED_ALGORITHM_FMT, "Encryption algorithm not supported: {0}." },
        { ResIDs.NULL_ENCRYPTIONALGORITHM, "No-encrypt" },
        { ResIDs.ONLY_40_BIT_KEYS_SUPPORTED, "Only 40-bit encryption keys are supported." },
        { ResIDs.PROBLEM_FLUSHING_INPUT, "Problem flushing command input stream." },
        { ResIDs.UNDEFINED_PROTOCOL, "An unknown protocol error was encountered." },
    };
}
