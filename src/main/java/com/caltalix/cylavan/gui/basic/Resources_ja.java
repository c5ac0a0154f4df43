/*
 * Supplies the Japanese texts for the same keys, selected by ResourceBundle.getBundle for Japanese
 * locales and loaded by ListResourceBundle from the rows getContents returns.
 */
package com.caltalix.cylavan.gui.basic;

import java.util.ListResourceBundle;

/** ***********************************************************************************************
 * Japanese-localized String resources.
 ************************************************************************************************ */

public class Resources_ja extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this when it first needs a value and copies the rows into its own
     * map, so the shared static array is read once per bundle instance.
     */
    public Object[][] getContents()
    {
        return m_impl;
    }

    final static private Object[][] m_impl =
	{
		{ ResIDs.BETA_EXPIRED_ERR,						"\u3053\u306E CylaVan \u88FD\u54C1\u306E\u30D9\u30FC\u30BF\u30D0\u30FC\u30B8\u30E7\u30F3\u306F\u671F\u9650\u304C\u5207\u308C\u307E\u3057\u305F\u3002" },
        { ResIDs.CANNOT_EDIT_ERR,                      "{0}\u30BF\u30A4\u30D7\u306E\u30A2\u30A4\u30C6\u30E0\u7528\u306E\u30A8\u30C7\u30A3\u30BF\u306F\u5B58\u5728\u3057\u307E\u305B\u3093\u3002" },
        { ResIDs.EXTENDING_KEY_ERR,                    "\u8A55\u4FA1\u30AD\u30FC\u306E\u5EF6\u9577\u3067\u554F\u984C\u304C\u767A\u751F\u3057\u307E\u3057\u305F\u3002" },
        { ResIDs.LICENSE_READ_ERR,                     "CylaVan \u30E9\u30A4\u30BB\u30F3\u30B9\u60C5\u5831\u306E\u8AAD\u307F\u53D6\u308A\u3067\u554F\u984C\u304C\u767A\u751F\u3057\u307E\u3057\u305F\u3002" },	
        { ResIDs.NO_LICENSE_ERR,                       "CylaVan \u306E\u6709\u52B9\u306A\u30AF\u30E9\u30A4\u30A2\u30F3\u30C8 \u30E9\u30A4\u30BB\u30F3\u30B9\u304C\u898B\u3064\u304B\u308A\u307E\u305B\u3093\u3002" },
        { ResIDs.SERVER_PROPS_DIALOG_TITLE,            "\u30B5\u30FC\u30D0\u30FC\u306E\u30D7\u30ED\u30D1\u30C6\u30A3" },		
    };
}
