/*
 * Supplies French texts for the license and evaluation-key screens under the same keys. Each key
 * has the same String or ActionInfo value type as in the German and Japanese bundles, so a
 * caller's cast holds in each locale.
 */
package com.caltalix.cylavan.gui.license;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/** ***********************************************************************************************
 * French-localized String resources for CylaVan license users.
 ************************************************************************************************ */

public class Resources_fr
	extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this to build its lookup map. Because it returns the static array,
	 * every instance of this bundle shares the same rows and the same ActionInfo objects.
	 */
	public Object[][] getContents()
    { 
        return m_impl;
    }
    
	/**
	 * Days: {0} = 1 gives "1 jour restant(s)" and {0} = 4 gives "4 jours restant(s)", with 0 or
	 * less taking the first branch. Time: an hour count {0} of 0 leaves only the minute part, 1
	 * inserts "1 heure, " and 3 inserts "3 heures, ", since MessageFormat fills the nested {0}.
	 * The delete confirmation inserts the caller's {0} argument before the question mark. The
	 * delete, extend and register labels each carry an & before one letter.
	 */
	final static private Object[][] m_impl =
    {     
		{ ResIDs.ACTIVATION_KEY_COLUMN_NAME,           "Cl\u00E9 d'activation" },
		{ ResIDs.ACTIVATION_KEYS_LABEL,                new ActionInfo("Cl\u00E9s d'activation :", "") },

		{ ResIDs.CALL_FOR_NEW_EVAL_KEY_MESSAGE,        "<html>Si vous souhaitez b\u00E9n\u00E9ficier de plus de temps pour \u00E9valuer ce produit, veuillez contacter<br>Example Vendor Inc. \u00E0 l'adresse<br>www.vendor.example/company/contact/where_to_buy.html<br>pour obtenir une prolongation de cl\u00E9 d'\u00E9valuation.</html>" },
		{ ResIDs.CLIENT_ACTIVATION_KEY_LABEL,          new ActionInfo("Cl\u00E9 d'activation client :", "") },
		{ ResIDs.CLIENT_ACTIVATION_KEY_TITLE,          "Cl\u00E9 d'activation client" },

		{ ResIDs.DELETE_LICENSE_ACTION,                new ActionInfo("&Supprimer", "") },
		{ ResIDs.DELETE_LICENSE_CONFIRMATION,          "Supprimer la licence client pour : {0} ?" },

		{ ResIDs.ENTER_EVALUATION_KEY_LABEL,           new ActionInfo("Entrer la cl\u00E9 d'\u00E9valuation :", "") },
		{ ResIDs.EXPIRED_LICENSE_TEXT,                 "Expir\u00E9" },
		{ ResIDs.EXTEND_EVALUATION_ACTION,             new ActionInfo("&Prolonger l'\u00E9valuation...", "") },
		{ ResIDs.EXTEND_EVALUATION_TITLE,              "Prolongation de l'\u00E9valuation" },

		{ ResIDs.FEATURE_COLUMN_NAME,                  "Fonctionnalit\u00E9" },

		{ ResIDs.INVALID_ACTIVATION_KEY,               "Cl\u00E9 d'activation incorrecte" },
		{ ResIDs.INVALID_EVALUATION_KEY,               "Cl\u00E9 d'\u00E9valuation incorrecte" },
		{ ResIDs.INVALID_LICENSE_FILE_ERR,             "Fichier de licence incorrect." },

		{ ResIDs.LICENSE_DAYS_REMAINING,               "{0} jour{0,choice,0#s|1#|1<s} restant(s)" },
		{ ResIDs.LICENSE_TIME_REMAINING,               " {0, choice,0#|1#{0} heure, |1<{0} heures, }{1} minute{1, choice,1<s} restante(s)" },

		{ ResIDs.PRODUCT_CODE_COLUMN_NAME,             "Code produit" },

		{ ResIDs.REGISTER_ACTION,                      new ActionInfo("En&registrer...", "") },
		{ ResIDs.REGISTERED_COLUMN_NAME,               "Enregistr\u00E9" },
		{ ResIDs.REGISTRATION_CLOSE_ACTION,            new ActionInfo("Fermer", "") },
		{ ResIDs.REGISTRATION_DIALOG_TITLE,            "Cl\u00E9s d'activation" },
	};
}
