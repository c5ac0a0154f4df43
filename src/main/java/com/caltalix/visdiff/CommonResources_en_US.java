package com.caltalix.visdiff;

/**
 * Resource class to replace messages and other resources for the local country
 */
public class CommonResources_en_US extends CommonResources_en
{
    /**
     * Replacement resource strings
     */
    private Object[][] m_contents = {
        // LOCALIZE THIS
        {
            "--msjava-bug-workaround--", ""
        }
        // END OF MATERIAL TO LOCALIZE
    };

    /**
     * Required method for ListResourceBundle derived classes
     *
     * @see ListResourceBundle
     */
    public Object[][] getContents()
    {
        // Same single entry as CommonResources_en, so every real key falls through to
        // CommonResources_en and then CommonResources.
        return m_contents;
    }
}
