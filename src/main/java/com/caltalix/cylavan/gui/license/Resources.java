/*
 * Supplies the English text and ActionInfo objects for the license screens as a
 * ListResourceBundle, keyed by the ResIDs constants of the same package. Each row of the static
 * m_impl table pairs one key with its value. Values are either plain Strings, some of them
 * MessageFormat patterns with {0} or {1} slots and choice clauses, or ActionInfo objects built
 * from a label and an empty second string. A caller must read each entry back as the type stored
 * under it.
 */
package com.caltalix.cylavan.gui.license;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * The English resources
 */
public class Resources extends ListResourceBundle
{
	/**
	 * Retrieves the content from the m_impl Object information.
	 * @return English localized Object information.
	 */
    @Override
	public Object[][] getContents()
    {
        // Hands back the static table itself, not a copy; ListResourceBundle reads it to build its
        // key lookup. Example for LICENSE_DAYS_REMAINING: argument 1 selects the empty choice and
        // gives "1 day remaining", while 0 or 3 select "s" and give "0 days remaining" or "3 days
        // remaining".
        return m_impl;
    }
    //---------------------------------------------------------------------------------------------
    /**
     * The Object contents of the resource.
     */
    private static final Object[][] m_impl =
    {
        { ResIDs.ACTIVATION_KEY_COLUMN_NAME, "Activation Key" },
        { ResIDs.ACTIVATION_KEYS_LABEL, new ActionInfo("Activation keys:", "") },
        { ResIDs.CALL_FOR_NEW_EVAL_KEY_MESSAGE, "<html>If you need more time to evaluate this product please contact<br>" + "\n"
                                        + "Northwind Labs at<br>" + "\n"
                                        + "www.northwind.example/company/contact/where_to_buy.html<br>" + "\n"
                                        + "for an evaluation extender key.</html>" },
        { ResIDs.CLIENT_ACTIVATION_KEY_LABEL, new ActionInfo("Client activation key:", "") },
        { ResIDs.CLIENT_ACTIVATION_KEY_TITLE, "Client Activation Key" },
        { ResIDs.DELETE_LICENSE_ACTION, new ActionInfo("&Delete", "") },
        { ResIDs.DELETE_LICENSE_CONFIRMATION, "Delete Client License for: {0}?" },
        { ResIDs.ENTER_EVALUATION_KEY_LABEL, new ActionInfo("Enter evaluation key:", "") },
        { ResIDs.EXPIRED_LICENSE_TEXT, "!Expired!" },
        { ResIDs.EXTEND_EVALUATION_ACTION, new ActionInfo("&Extend Evaluation...", "") },
        { ResIDs.EXTEND_EVALUATION_TITLE, "Extend Evaluation" },
        { ResIDs.FEATURE_COLUMN_NAME, "Feature" },
        { ResIDs.INVALID_ACTIVATION_KEY, "Invalid Activation Key" },
        { ResIDs.INVALID_EVALUATION_KEY, "Invalid Evaluation Key" },
        { ResIDs.INVALID_LICENSE_FILE_ERR, "Invalid license file." },
        { ResIDs.LICENSE_DAYS_REMAINING, "{0} day{0,choice,0#s|1#|1<s} remaining" },
        { ResIDs.LICENSE_TIME_REMAINING, " {0, choice,0#|1#{0} hour, |1<{0} hours, }"
                                  + "{1} minute{1, choice,1<s} remaining" },
        { ResIDs.PRODUCT_CODE_COLUMN_NAME, "Product Code" },
        { ResIDs.REGISTER_ACTION, new ActionInfo("&Register...", "") },
        { ResIDs.REGISTERED_COLUMN_NAME, "Registered" },
        { ResIDs.REGISTRATION_CLOSE_ACTION, new ActionInfo("Close", "") },
        { ResIDs.REGISTRATION_DIALOG_TITLE, "Activation Keys" },
    };
}
