/*
 * Supplies the English message text that Res loads by this class name; each key is a ResIDs
 * constant.
 */
package com.borland.cylavan.gui.util;

import java.util.ListResourceBundle;

/**
 * This is the default resource bundle for English locales
 */
public class Resources extends ListResourceBundle
{
    /**
     * ListResourceBundle builds its key lookup from the array returned here.
     */
    public Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * Each row pairs a key with its text. The placeholders are filled in order by Res.formatKey,
     * so error 2 for command "ls" renders as "Error [2] executing: ls" plus the error output.
     */
    private static final Object[][] m_impl =
            {
                {ResIDs.CALL_INTERRUPTED_WARNING_MSG, "Call interrupted: {0}"},
                {ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG, "Can not execute the specified editor."},
                {ResIDs.CANNOT_EXECUTE_CMD_ERROR_MSG, "Can not execute {0}."},
                {ResIDs.ERROR_EXECUTING_CMD_ERROR_MSG, "Error [{0,number}] executing: {1} {2}"},
                {ResIDs.LAUNCH_PATH_EMPTY_ERROR_MSG, "\"Open with\" path in Personal Options is empty."},
                {ResIDs.LAUNCH_PATH_REQUIRED_INFO_MSG, "Please enter the path to your default browser in the \"Open with\" setting under Personal Options."},
                {ResIDs.SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG, "The specified file does not have an extension and cannot be opened."},
                {ResIDs.SPECIFIED_FILE_DOES_NOT_EXIST_ERROR_MSG, "The specified file does not exist on disk."},
            };
}
