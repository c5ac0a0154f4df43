package com.caltalix.cylavan.gui.basic;

/**
* This class contains all of the resource keys used by the CylaVan JavaBeans.
* You can use the Res class to access these resources.
*/
public class ResIDs
{
    /**
     * Keys are looked up by string equality, so the separate String instances do not matter. Res
     * inherits these constants.
     */
    public static final String BETA_EXPIRED_ERR = new String( "BETA_EXPIRED_ERR" );

    public static final String CANNOT_EDIT_ERR = new String("CANNOT_EDIT_ERR");

    public static final String EXTENDING_KEY_ERR = new String( "EXTENDING_KEY_ERR" );

    public static final String LICENSE_READ_ERR = new String( "LICENSE_READ_ERR" );

    public static final String NO_LICENSE_ERR = new String( "NO_LICENSE_ERR" );

    public static final String SERVER_PROPS_DIALOG_TITLE = new String( "SERVER_PROPS_DIALOG_TITLE" );
}
