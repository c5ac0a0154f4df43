/*
 * Supplies the German texts for a locale-keyed bundle, named so that ResourceBundle.getBundle
 * picks it for German locales; ListResourceBundle reads the key/value rows from getContents to
 * answer lookups, and keys not listed resolve through the bundle's parent chain.
 */
package com.caltalix.cylavan.gui.basic;

import java.util.ListResourceBundle;

/** ***********************************************************************************************
 * German localized String resources.
 ************************************************************************************************ */

public class Resources_de extends ListResourceBundle
{
    public Object[][] getContents()
    {
        return m_impl;
    }

    final static private Object[][] m_impl =
	{
		{ ResIDs.BETA_EXPIRED_ERR,                     "Die Betaversion dieses CylaVan-Produkts ist abgelaufen." },
        { ResIDs.CANNOT_EDIT_ERR,                      "Editor f\u00FCr Elemente des Typs {0} ist nicht vorhanden." },
        { ResIDs.EXTENDING_KEY_ERR,                    "Problem beim Erweitern des Evaluationsschl\u00FCssels." },        
        { ResIDs.LICENSE_READ_ERR,                     "Problem beim Lesen der CylaVan-Lizenzinformationen." },
        { ResIDs.NO_LICENSE_ERR,                       "Es wurde keine g\u00FCltige CylaVan-Client-Lizenz gefunden." },
        { ResIDs.SERVER_PROPS_DIALOG_TITLE,            "Servereigenschaften" },
    };
}
