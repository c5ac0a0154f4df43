package com.caltalix.visdiff;

/**
 * Resource class to replace messages and other resources for the local country
 */
public class CommonResources_en extends CommonResources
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
        // Holds only one key mapped to an empty string, so every real key resolves from the parent
        // CommonResources bundle.
        return m_contents;
    }
}
