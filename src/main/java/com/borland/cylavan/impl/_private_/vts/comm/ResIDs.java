/*
 * Holds the keys used with Res to look up messages; each constant's value is its own name, which
 * must match a key in the Resources bundle.
 */
package com.borland.cylavan.impl._private_.vts.comm;

/**
 * Res extends this class, so callers such as ProtocolException write Res.INVALID_PACKET and
 * similar.
 */
class ResIDs
{
    public static final String
        BAD_PUBLIC_RSA_FROM_SERVER_FMT =
            new String( "BAD_PUBLIC_RSA_FROM_SERVER_FMT" );
    /**
     * Message for the IOException thrown by ReceiveCommandFile.readRawData when the stream ends
     * before the expected bytes arrive.
     */
    public static final String
        CANNOT_READ_FROM_SOCKET =
            new String( "CANNOT_READ_FROM_SOCKET" );
    /**
     * Text for ProtocolException.TOO_MUCH_RECEIVE_DATA.
     */
    public static final String
        CLIENT_RECEIVED_MORE =
            new String( "CLIENT_RECEIVED_MORE" );
    /**
     * Text for ProtocolException.NOT_ENOUGH_RECEIVE_DATA.
     */
    public static final String
        CLIENT_WAS_EXPECTING_MORE =
            new String( "CLIENT_WAS_EXPECTING_MORE" );
    public static final String
        CONNECT_REQUIRED =
            new String( "CONNECT_REQUIRED" );
    public static final String
        DATAFORMATEXCEPTION_OCCURRED =
            new String( "DATAFORMATEXCEPTION_OCCURRED" );
    public static final String
        ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT =
            new String( "ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT" );
    public static final String
        FOREIGN_PW_REQUIRED_FMT =
            new String( "FOREIGN_PW_REQUIRED_FMT" );
    public static final String
        INCOMPATIBLE_CLIENT =
            new String( "INCOMPATIBLE_CLIENT" );
    public static final String
        INCOMPATIBLE_SDK_FMT =
            new String( "INCOMPATIBLE_SDK_FMT" );
    /**
     * Text for ProtocolException.BAD_PACKET, raised on a wrong signature or an oversized packet.
     */
    public static final String
        INVALID_PACKET =
            new String( "INVALID_PACKET" );
    public static final String
        INVALID_PROTOCOL_TYPE_FMT =
            new String( "INVALID_PROTOCOL_TYPE_FMT" );
    public static final String
        NATIVE_LIBRARY_MISSING_FMT =
            new String( "NATIVE_LIBRARY_MISSING_FMT" );
    public static final String
        NATIVE_LIBRARY_NOT_FOUND_FMT =
            new String( "NATIVE_LIBRARY_NOT_FOUND_FMT" );
    public static final String
        NONSUPPORTED_ALGORITHM_FMT =
            new String( "NONSUPPORTED_ALGORITHM_FMT" );
    public static final String
        NULL_ENCRYPTIONALGORITHM =
            new String( "NULL_ENCRYPTIONALGORITHM" );
    public static final String
        ONLY_40_BIT_KEYS_SUPPORTED =
            new String( "ONLY_40_BIT_KEYS_SUPPORTED" );
    public static final String
        PROBLEM_FLUSHING_INPUT =
            new String( "PROBLEM_FLUSHING_INPUT" );
    /**
     * Fallback text for any ProtocolException cause code outside the three known ones.
     */
    public static final String
        UNDEFINED_PROTOCOL =
            new String( "UNDEFINED_PROTOCOL" );
}
