/*
 * Supplies the French texts for the same keys, which ResourceBundle.getBundle selects for French
 * locales and ListResourceBundle loads from the rows getContents returns.
 */
package com.caltalix.cylavan.gui.basic;

import java.util.ListResourceBundle;

/** ***********************************************************************************************
 * French-localized String resources.
 ************************************************************************************************ */

public class Resources_fr extends ListResourceBundle
{
    public Object[][] getContents()
    {
        return m_impl;
    }

    final static private Object[][] m_impl =
	{
		{ ResIDs.BETA_EXPIRED_ERR,						"La version b\u00EAta de ce produit CylaVan est arriv\u00E9e \u00E0 expiration." },
        { ResIDs.CANNOT_EDIT_ERR,                      "Il n''existe aucune \u00E9diteur pour les \u00E9l\u00E9ments de type {0}." },
        { ResIDs.EXTENDING_KEY_ERR,                    "Probl\u00E8me de prolongation de la cl\u00E9 d'\u00E9valuation." },		
        { ResIDs.LICENSE_READ_ERR,                     "Probl\u00E8me de lecture des informations de licence CylaVan." },
        { ResIDs.NO_LICENSE_ERR,                       "Aucune licence valide de client CylaVan trouv\u00E9e." },
        { ResIDs.SERVER_PROPS_DIALOG_TITLE,            "Propri\u00E9t\u00E9s du serveur" },
    };
}
