package com.borland.cylavan.gui;

import java.util.ResourceBundle;

/**
 * This class provides version information for
 * this product.
 */
public class Build
  {
    //------ Constants
    //The bundle name
    private static final String BUILD_INFO_RESOURCE = "com.caltalix.cylavan.gui.Build";//NON-NLS Do Not Translate this String It's a Resource
    //If we can't read the build number, this is the default
    private static final String UNKNOWN_BUILD = "?";
    //The release NAme
    private static final String RELEASE_PROP = "release";//NON-NLS Do Not Translate this String It's a Resource
    //If we can't read the release number, this is the default
    private static final String UNKNOWN_RELEASE = "?.?.?";
    //The build number
    private static final String BUILD_PROP = "build";//NON-NLS Do Not Translate this String It's a Resource

  //------- Static Class Members
    private static String RELEASE = null;
    /**
     * Neither value is ever null after the static block; each falls back to its "?" default on its
     * own.
     */
    private static String BUILD_VERSION = null;

  //---------- Static Block
  //Attempt to read the build version
    static
    {
      try
      {
        // A missing bundle or key throws and is swallowed. If the release reads but the build does
        // not, the read release is kept.
        ResourceBundle rb = ResourceBundle.getBundle( BUILD_INFO_RESOURCE );
        RELEASE = rb.getString( RELEASE_PROP );
        BUILD_VERSION = rb.getString( BUILD_PROP );
      }
      catch( Exception e )
      {
        //Just ignore this. We'll set up some defaults below
        //$JL-EXC$
      }
      //Default if we don't have it
      if( RELEASE == null )
      {
          RELEASE = UNKNOWN_RELEASE;
      }
      //Default if we don't have it
      if( BUILD_VERSION == null )
      {
          BUILD_VERSION = UNKNOWN_BUILD;
      }
    }

    /**
     * Get the release and build number joined by a dash.
     *
     * @return The version string.
     */
    public static String fullName()
    {
        // With nothing read, this gives "?.?.?-?". The trailing empty string does not change the
        // result.
        return RELEASE + "-" + BUILD_VERSION + ""; //NON-NLS Build ID
    }
    /**
     * Get the release number.
     *
     * @return The release number.
     */
    public static String getReleaseNumber()
    {
        return RELEASE;
    }
    /**
     * Get the build string.
     *
     * @return The build version.
     */
    public static String getBuildVersion()
    {
        return BUILD_VERSION;
    }
  }
