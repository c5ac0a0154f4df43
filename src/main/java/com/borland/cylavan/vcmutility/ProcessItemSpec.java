package com.borland.cylavan.vcmutility;

/**
 * A ProcessItemSpec represents the type and ID of the item to be processed
 * as specified on the command line, optionally qualified by a view name.
 */
class ProcessItemSpec
{
    UtilityOptions.ItemType m_piType;
    int m_piID;
    String m_viewName;

    ProcessItemSpec(UtilityOptions.ItemType piType, int piID, String viewName)
    {
        assert piType != null;
        // Only CR, Requirement and Task items can be processed. The ID may be 0.
        assert (piType == UtilityOptions.ItemType.CR
                    || piType == UtilityOptions.ItemType.Requirement
                    || piType == UtilityOptions.ItemType.Task);
        assert piID >= 0;

        this.m_piType = piType;
        this.m_piID = piID;
        this.m_viewName = viewName;
    }

    @Override
    public String toString()
    {
        // A null view name means the item is not qualified by a view, so no "View" prefix is
        // printed.
        if (this.m_viewName == null)
        {
            return this.m_piType + " " + this.m_piID;
        }
        else
        {
            return "View \"" + this.m_viewName + "\" " + this.m_piType + " " + this.m_piID;
        }
    }
}
