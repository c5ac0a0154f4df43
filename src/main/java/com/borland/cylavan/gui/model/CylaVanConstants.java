/*
 * Groups plain int codes used across the GUI model: kinds of error-handler message, the two sides
 * a button extension can sit on, desktop layouts and view types.
 */
package com.borland.cylavan.gui.model;

public class CylaVanConstants
{

    /**
     * Consecutive codes 0 to 4, one for each kind of message an error handler can show.
     */
    public static final int ERROR_HANDLER_WARNING = 0;
    public static final int ERROR_HANDLER_ERROR = 1;
    public static final int ERROR_HANDLER_INFORMATION = 2;
    public static final int ERROR_HANDLER_QUESTION = 3;
    public static final int ERROR_HANDLER_PLAIN = 4;

    public static final int BUTTON_EXTENSION_LEFT = 0;
    public static final int BUTTON_EXTENSION_RIGHT = 1;

    /**
     * These have the same values, 0 to 3, as CASCADE through ARRANGE_ICONS on CylaVanDesktop.
     */
    public static final int CYLAVAN_DESKTOP_CASCADE = 0;
    public static final int CYLAVAN_DESKTOP_TILE_HORIZONTALLY = 1;
    public static final int CYLAVAN_DESKTOP_TILE_VERTICALLY = 2;
    public static final int CYLAVAN_DESKTOP_ARRANGE_ICONS = 3;

    public static final int VIEW_TYPE_LIST_VIEW = 0;
    public static final int VIEW_TYPE_TREE_VIEW = 1;
}
