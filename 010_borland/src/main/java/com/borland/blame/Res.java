/*
 * Looks up blame strings in the com.borland.blame.Resources bundle and fills their MessageFormat
 * patterns.
 */
package com.borland.blame;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Access to the blame resources (com.borland.blame.Resources and its translations).
 */
public class Res extends ResIDs
{
    private Res()
    {
    }

    public static String getString(String id)
    {
        // The bundle is resolved for the default locale on each call; an unknown id throws
        // MissingResourceException.
        return ResourceBundle.getBundle("com.borland.blame.Resources").getString(id);
    }

    public static String formatKey(String key, Object[] args)
    {
        // For example, a "{0}: {1}" pattern with args "Name" and "x" gives "Name: x".
        return MessageFormat.format(getString(key), args);
    }
}
