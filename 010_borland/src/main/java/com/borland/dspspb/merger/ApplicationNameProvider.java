/*
 * Holds the application name in one public, non-final static field.
 */
package com.borland.dspspb.merger;

public class ApplicationNameProvider
{
    public static String APPLICATION_NAME = "deltaII";
}
