/*
 * Declares a static native string-to-string method; this class loads no library itself.
 */
package com.borland.cylavan.configtools;

public class ServerSessionConfig
{
    public static native String decryptPassword(String encodedPassword);

}
