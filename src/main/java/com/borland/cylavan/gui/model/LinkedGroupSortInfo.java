/*
 * Extends Filter.Grouping with a stored Property, which getProperty returns. The constructor
 * passes the property and group flag to the superclass, then applies the ascending setting.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Filter;
import com.cylavan.Property;

public class LinkedGroupSortInfo extends Filter.Grouping
{
    Property m_property;

    public LinkedGroupSortInfo(boolean group, int propertyID, boolean ascending, Property property)
    {
        super(property, group);
        m_property = property;
        setAscending(ascending);
    }

    public Property getProperty()
    {
        return m_property;
    }

    public void setProperty(Property property)
    {
        m_property = property;
    }
}
