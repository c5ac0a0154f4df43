/*
 * Keys that Res looks up in the Resources bundle; each value spells its own constant name, and
 * Resources pairs every key with its message text.
 */
package com.borland.cylavan.impl._private_.toolbar;

class ResIDs
{
    public static final String CREDENTIAL_CACHING_SERVICE_UNAVAILABLE = new String("CREDENTIAL_CACHING_SERVICE_UNAVAILABLE");
    public static final String CREDENTIALS_NOT_FOUND = new String("CREDENTIALS_NOT_FOUND");
    public static final String NATIVE_LIBRARY_NOT_FOUND_FMT = new String("NATIVE_LIBRARY_NOT_FOUND_FMT");
    public static final String PORT_NUMBER_CANNOT_BE_ZERO = new String("PORT_NUMBER_CANNOT_BE_ZERO");
    public static final String UNKNOWN_ENCRYPTION_ALGORITHM = new String("UNKNOWN_ENCRYPTION_ALGORITHM");
}
