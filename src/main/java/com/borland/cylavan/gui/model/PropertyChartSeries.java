package com.borland.cylavan.gui.model;

import com.cylavan.Property;
import com.cylavan.ViewMember;

/**
 * A chart series backed by one property. A null property gives an empty name and null values.
 */
public class PropertyChartSeries implements IChartSeries
{
    private final static String EMPTY = "";
    private Property m_prop = null;

    public PropertyChartSeries(Property prop)
    {
        m_prop = prop;
    }

    /**
     * Get the display name of the property
     */
    public String getDisplayName()
    {
        if(m_prop!=null)
        {
            return m_prop.getDisplayName();
        }
        return EMPTY;
    }

    /**
     * Get the value of the property for the given item.
     * @param context an object of type ViewMember.
     */
    public Object getValue(Object context)
    {
        // Any context that is not a ViewMember yields null.
        if ((context!=null)&&(context instanceof com.cylavan.ViewMember)&& (m_prop!=null))
        {
          ViewMember vMember = (ViewMember)context;
          return vMember.getValue(m_prop);
        }
        return null;
    }

    public String toString()
    {
        return getDisplayName();
    }
}
