package com.caltalix.cylavan.gui.license;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/** ***********************************************************************************************
 * Japanese-localized String resources for CylaVan license users.
 ************************************************************************************************ */

public class Resources_ja
	extends ListResourceBundle
{
	/**
	 * Hands ListResourceBundle the static rows, which it copies into a map on the first lookup. A
	 * null key or value among them would raise NullPointerException at that point.
	 */
	public Object[][] getContents()
    { 
        return m_impl;
    }
    
	/**
	 * The days pattern places {0} with no choice, so its wording is the same for every count. In
	 * the time pattern the 1# and 1< branches hold identical text, so only an hour count of zero
	 * or lower changes the output, dropping the hour part entirely. The evaluation message's \n
	 * characters are plain whitespace inside HTML, so its line breaks come only from the <br>
	 * tags. The action labels put the & inside parentheses after the text rather than before a
	 * letter.
	 */
	final static private Object[][] m_impl =
    {     
		{ ResIDs.ACTIVATION_KEY_COLUMN_NAME,           "\u30A2\u30AF\u30C6\u30A3\u30D9\u30FC\u30B7\u30E7\u30F3 \u30AD\u30FC" },
		{ ResIDs.ACTIVATION_KEYS_LABEL,                new ActionInfo("\u30A2\u30AF\u30C6\u30A3\u30D9\u30FC\u30B7\u30E7\u30F3 \u30AD\u30FC:", "") },

		{ ResIDs.CALL_FOR_NEW_EVAL_KEY_MESSAGE,        "<html>\u672C\u88FD\u54C1\u306E\u8A55\u4FA1\u671F\u9593\u306E\u5EF6\u9577\u304C\u5FC5\u8981\u306A\u5834\u5408\u306B\u306F\u3001\u5F0A\u793E\u55B6\u696D\u672C\u90E8<br>\n\n\uFF08TEL\uFF1A00-0000-0000 / E-mail\uFF1Asales@vendor.example\uFF09<br>\n\n\u307E\u3067\u304A\u554F\u3044\u5408\u308F\u305B\u304F\u3060\u3055\u3044\u3002\n</html>" },
		{ ResIDs.CLIENT_ACTIVATION_KEY_LABEL,          new ActionInfo("\u30AF\u30E9\u30A4\u30A2\u30F3\u30C8 \u30A2\u30AF\u30C6\u30A3\u30D9\u30FC\u30B7\u30E7\u30F3 \u30AD\u30FC:", "") },
		{ ResIDs.CLIENT_ACTIVATION_KEY_TITLE,          "\u30AF\u30E9\u30A4\u30A2\u30F3\u30C8 \u30A2\u30AF\u30C6\u30A3\u30D9\u30FC\u30B7\u30E7\u30F3 \u30AD\u30FC" },

		{ ResIDs.DELETE_LICENSE_ACTION,                new ActionInfo("\u524A\u9664(&D)", "") },
		{ ResIDs.DELETE_LICENSE_CONFIRMATION,          "{0} \u306E\u30AF\u30E9\u30A4\u30A2\u30F3\u30C8 \u30E9\u30A4\u30BB\u30F3\u30B9\u3092\u524A\u9664\u3057\u3066\u3088\u308D\u3057\u3044\u3067\u3059\u304B?" },

		{ ResIDs.ENTER_EVALUATION_KEY_LABEL,           new ActionInfo("\u8A55\u4FA1\u30AD\u30FC\u3092\u5165\u529B\u3057\u3066\u304F\u3060\u3055\u3044:", "") },
		{ ResIDs.EXPIRED_LICENSE_TEXT,                 "!\u671F\u9650\u5207\u308C!" },
		{ ResIDs.EXTEND_EVALUATION_ACTION,             new ActionInfo("\u8A55\u4FA1\u671F\u9593\u306E\u5EF6\u9577(&E)...", "") },
		{ ResIDs.EXTEND_EVALUATION_TITLE,              "\u8A55\u4FA1\u671F\u9593\u306E\u5EF6\u9577" },

		{ ResIDs.FEATURE_COLUMN_NAME,                  "\u6A5F\u80FD" },

		{ ResIDs.INVALID_ACTIVATION_KEY,               "\u4E0D\u6B63\u306A\u30A2\u30AF\u30C6\u30A3\u30D9\u30FC\u30B7\u30E7\u30F3 \u30AD\u30FC\u3067\u3059\u3002" },
		{ ResIDs.INVALID_EVALUATION_KEY,               "\u4E0D\u6B63\u306A\u8A55\u4FA1\u30AD\u30FC\u3067\u3059\u3002" },
		{ ResIDs.INVALID_LICENSE_FILE_ERR,             "\u4E0D\u6B63\u306A\u30E9\u30A4\u30BB\u30F3\u30B9 \u30D5\u30A1\u30A4\u30EB\u3067\u3059\u3002" },

		{ ResIDs.LICENSE_DAYS_REMAINING,               "\u6B8B\u308A{0}\u65E5" },
		{ ResIDs.LICENSE_TIME_REMAINING,               " \u6B8B\u308A{0, choice,0#|1#{0}\u6642\u9593\u3001|1<{0}\u6642\u9593\u3001}{1}\u5206" },

		{ ResIDs.PRODUCT_CODE_COLUMN_NAME,             "\u88FD\u54C1\u30B3\u30FC\u30C9" },

		{ ResIDs.REGISTER_ACTION,                      new ActionInfo("\u767B\u9332(&R)...", "") },
		{ ResIDs.REGISTERED_COLUMN_NAME,               "\u767B\u9332\u6E08\u307F" },
		{ ResIDs.REGISTRATION_CLOSE_ACTION,            new ActionInfo("\u9589\u3058\u308B", "") },
		{ ResIDs.REGISTRATION_DIALOG_TITLE,            "\u30A2\u30AF\u30C6\u30A3\u30D9\u30FC\u30B7\u30E7\u30F3 \u30AD\u30FC" },
	};
}
