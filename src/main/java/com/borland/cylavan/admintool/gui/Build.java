/*
 * Loads the release and build strings once, in a static initializer, from the resource bundle
 * com.borland.cylavan.admintool.Build and hands them out through static getters.
 */
package com.borland.cylavan.admintool.gui;

import java.util.ResourceBundle;

/**
 * Encapsulates the details of this build.
 */
public class Build
{
    private static final String EMPTY_STRING = "";
    private static String RELEASE = null;
    private static String BUILD_VERSION = null;

    /**
     * A missing bundle or key throws here and is swallowed; an unset release then becomes the
     * literal "??.??" and an unset build the empty string, so no getter returns null.
     */
    static
    {
        try
        {
            ResourceBundle rb = ResourceBundle.getBundle("com.borland.cylavan.admintool.Build");
            RELEASE = rb.getString("release");
            BUILD_VERSION = rb.getString("build");
        }
        catch (Exception ignored)
        {
        }

        if (RELEASE == null)
            RELEASE = "??.??";

        if (BUILD_VERSION == null)
            BUILD_VERSION = EMPTY_STRING;
    }

    public static String fullName()
    {
        // For example, release "4.2" and build "17" give "4.2.17"; with no build value the result
        // ends in a trailing dot, "4.2.".
        return RELEASE + '.' + BUILD_VERSION + EMPTY_STRING;
    }

    public static String getReleaseNumber()
    {
        return RELEASE;
    }

    public static String getBuildVersion()
    {
        return BUILD_VERSION;
    }

}
