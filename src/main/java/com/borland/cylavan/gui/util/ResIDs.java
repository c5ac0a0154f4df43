package com.borland.cylavan.gui.util;

/**
 * Class that contains ResourceBundle message keys.
 * These strings are the same as the key strings in the ResourceBundle; the
 * purpose of these strings is to provide compile level type safety via
 * the JAVAC compiler which won't catch typos in runtime lookup string literals.
 */
public class ResIDs
{

    ////////////////////////////////////////////////////////////////////////
    // Constant definitions
    public static final String CALL_INTERRUPTED_WARNING_MSG = new String("CALL_INTERRUPTED_WARNING_MSG");
    /**
     * Each value must equal its constant's name and match a row in Resources. Because new String
     * makes a distinct instance, keys must be compared with equals, not ==.
     */
    public static final String CAN_NOT_EXECUTE_EDITOR_ERROR_MSG = new String("CAN_NOT_EXECUTE_EDITOR_ERROR_MSG");
    public static final String CANNOT_EXECUTE_CMD_ERROR_MSG = new String("CANNOT_EXECUTE_CMD_ERROR_MSG");
    public static final String ERROR_EXECUTING_CMD_ERROR_MSG = new String("ERROR_EXECUTING_CMD_ERROR_MSG");
    public static final String LAUNCH_PATH_EMPTY_ERROR_MSG = new String("LAUNCH_PATH_EMPTY_ERROR_MSG");
    public static final String LAUNCH_PATH_REQUIRED_INFO_MSG = new String("LAUNCH_PATH_REQUIRED_INFO_MSG");
    public static final String SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG = new String("SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG");
    /**
     * Adding a constant here without a matching Resources row makes Res throw
     * MissingResourceException at lookup time.
     */
    public static final String SPECIFIED_FILE_DOES_NOT_EXIST_ERROR_MSG = new String("SPECIFIED_FILE_DOES_NOT_EXIST_ERROR_MSG");

}//EOF ResIDs
