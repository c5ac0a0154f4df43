/*
 * Supplies an option page with a fixed id and a localized name, shown as "General" by default,
 * whose content is an empty BorderLayout panel.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;

public class GeneralOptionPage
     extends OptionPageCommonClass
{
    /**
     * The id is a literal rather than a class name.
     */
    public static String	PAGE_ID = "GeneralOptionPage";

    /**
     * @see com.borland.dspspb.merger.options.optionPages.OptionPage#getId()
     */
    public String getId()
    {
        return PAGE_ID;
    }


    public String getName()
    {
        return ResourceHelper.getString("ui_i18n", "generalPreferences.optionPageNameId", "General");
    }

    /**
     * Constructor for the GeneralOptionPage object
     */
    public GeneralOptionPage()
    {
        setLayout(new BorderLayout());

    }
}
