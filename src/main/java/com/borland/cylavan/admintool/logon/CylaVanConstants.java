package com.borland.cylavan.admintool.logon;

/**
 *  CylaVan-specific constants.
 */
public class CylaVanConstants
{
    /**
     * Message-type codes passed as the last argument of handleMessage and handleError. Callers
     * pass them as plain ints, so each value must stay distinct.
     */
    public static final int ERROR_HANDLER_WARNING = 0;
    public static final int ERROR_HANDLER_ERROR = 1;
    public static final int ERROR_HANDLER_INFORMATION = 2;
    public static final int ERROR_HANDLER_QUESTION = 3;
    public static final int ERROR_HANDLER_PLAIN = 4;

    ////
    // BUTTON_EXTENSION
    //
    // Values to place an extension button on the left or right side
    // of the button row of the OK|Cancel dialog.
    public static final int BUTTON_EXTENSION_LEFT = 0;
    /**
     * UserInput passes these as the button-placement argument. The yes/no prompts and the
     * non-final error prompt use the right side.
     */
    public static final int BUTTON_EXTENSION_RIGHT = 1;

    ////
    // CYLAVAN_DESKTOP_COMMANDS - Desktop Actions
    //
    // These constants define the supported layout actions for the
    // CylaVan Desktop.
    //
    public static final int CYLAVAN_DESKTOP_CASCADE = 0;
    public static final int CYLAVAN_DESKTOP_TILE_HORIZONTALLY = 1;
    public static final int CYLAVAN_DESKTOP_TILE_VERTICALLY = 2;
    public static final int CYLAVAN_DESKTOP_ARRANGE_ICONS = 3;

    /**
     * View types.
     */
    public static final int VIEW_TYPE_LIST_VIEW = 0;
    public static final int VIEW_TYPE_TREE_VIEW = 1;
}
