package com.caltalix.cylavan.gui.dialogs;

/**
 * Utility for string formation used by dialog box code.
 */
public class DialogUtility
{

    /**
     * Returns a standard string for delete confirmation.
     */
    public static String createDeleteString(String item)
    {
        String res =
                Res.formatKey(Res.DELETE_ITEM_CONFIRMATION_MSG, new Object[]
                {item});
        return res;
    }

    /**
     * Returns a standard working folder error string.
     * 
     * @param path
     *            Offending path.
     * @param isDirectory
     *            True if a working folder is being specified.
     */
    public static String createWorkingFoldersErrorString(String path,
            boolean isDirectory)
    {
        // The exists message is built first and kept only for directories.
        String res =
                Res
                        .formatKey(Res.WORKING_FOLDER_EXISTS_ERROR_MSG,
                                new Object[]
                                {path});

        // For any path that is not a directory, the too-long message replaces the exists message.
        if (!isDirectory)
        {
            res =
                    Res.formatKey(Res.WORKING_FOLDER_TOO_LONG_ERROR_MSG,
                            new Object[]
                            {path});
        }

        return res;
    }

}
