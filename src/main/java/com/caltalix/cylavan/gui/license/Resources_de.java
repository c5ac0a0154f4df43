/*
 * Supplies German texts for the license and evaluation-key screens: column names, labels,
 * confirmations, errors and remaining-time patterns. The rows mix Strings with ActionInfo labels,
 * so callers fetch the ActionInfo values through getObject. Several Strings are MessageFormat
 * patterns whose {0} and {1} arguments the caller provides.
 */
package com.caltalix.cylavan.gui.license;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/** ***********************************************************************************************
 * German localized String resources for CylaVan license users.
 ************************************************************************************************ */

public class Resources_de
	extends ListResourceBundle
{
	public Object[][] getContents()
    { 
        return m_impl;
    }
    
	/**
	 * In the days pattern the choice picks a suffix from {0}: 1 gives "noch 1 Tag", 3 gives "noch
	 * 3 Tage", and 0 or less takes the first branch. In the time pattern {0} is hours: 0 drops the
	 * hour part, 1 gives "1 Stunde, " and 2 gives "2 Stunden, ". The nested {0} gets filled
	 * because MessageFormat re-formats any choice result that contains braces. The evaluation
	 * message uses <html> and <br> so that an HTML-rendering component breaks its lines.
	 */
	final static private Object[][] m_impl =
    {     
		{ ResIDs.ACTIVATION_KEY_COLUMN_NAME,           "Aktivierungsschl\u00FCssel" },
		{ ResIDs.ACTIVATION_KEYS_LABEL,                new ActionInfo( "Aktivierungsschl\u00FCssel:", "" ) },

		{ ResIDs.CALL_FOR_NEW_EVAL_KEY_MESSAGE,        "<html>Wenn Sie mehr Zeit zur Evaluation dieses Produkts ben\u00f6tigen, wenden Sie sich an <br>Example Vendor Inc. unter<br>www.vendor.example/company/contact/where_to_buy.html,<br>um einen erweiterten Evaluationsschl\u00fcssel zu erhalten.</html>" },
		{ ResIDs.CLIENT_ACTIVATION_KEY_LABEL,          new ActionInfo( "Client-Aktivierungsschl\u00FCssel:", "" ) },
		{ ResIDs.CLIENT_ACTIVATION_KEY_TITLE,          "Client-Aktivierungsschl\u00FCssel" },

		{ ResIDs.DELETE_LICENSE_ACTION,                new ActionInfo( "&L\u00F6schen", "" ) },
		{ ResIDs.DELETE_LICENSE_CONFIRMATION,          "Client-Lizenz l\u00F6schen f\u00FCr: {0}?" },

		{ ResIDs.ENTER_EVALUATION_KEY_LABEL,           new ActionInfo( "Evaluationsschl\u00FCssel eingeben:", "" ) },
		{ ResIDs.EXPIRED_LICENSE_TEXT,                 "Abgelaufen!" },
		{ ResIDs.EXTEND_EVALUATION_ACTION,             new ActionInfo( "T&estphase verl\u00E4ngern...", "" ) },
		{ ResIDs.EXTEND_EVALUATION_TITLE,              "Testphase verl\u00E4ngern" },

		{ ResIDs.FEATURE_COLUMN_NAME,                  "Funktion" },

		{ ResIDs.INVALID_ACTIVATION_KEY,               "Ung\u00FCltiger Aktivierungsschl\u00FCssel" },
		{ ResIDs.INVALID_EVALUATION_KEY,               "Ung\u00FCltiger Evaluationsschl\u00FCssel" },
		{ ResIDs.INVALID_LICENSE_FILE_ERR,             "Ung\u00fcltige Lizenzdatei." },

		{ ResIDs.LICENSE_DAYS_REMAINING,               "noch {0} Tag{0,choice,0#s|1#|1<e}" },
		{ ResIDs.LICENSE_TIME_REMAINING,               " noch {0, choice,0#|1#{0} Stunde, |1<{0} Stunden, }{1} Minute{1, choice,1<n}" },
		
		{ ResIDs.PRODUCT_CODE_COLUMN_NAME,             "Produktcode" },

		{ ResIDs.REGISTER_ACTION,                      new ActionInfo( "&Registrieren...", "" ) },
		{ ResIDs.REGISTERED_COLUMN_NAME,               "Registriert" },
		{ ResIDs.REGISTRATION_CLOSE_ACTION,            new ActionInfo( "Schlie\u00dfen", "" ) },
		{ ResIDs.REGISTRATION_DIALOG_TITLE,            "Aktivierungsschl\u00FCssel" },
    };
}
