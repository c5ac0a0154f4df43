/*
 * Event naming a view and the configuration it should show, both required in the event data. The
 * constructor reads the ViewID integer and the ViewConfig element. parseViewConfig then turns that
 * element's ConfigType attribute and value into a ViewConfiguration.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl.xml.XMLElement;

public class MPXViewConfigEvent extends MPXEvent
{

    MPXViewConfigEvent(Server server, byte eventData[])
        throws MPXException
    {
        super(server, eventData);
        m_nViewID = -1;
        m_config = null;
        m_nViewID = getRequiredInteger(server, m_eventData, "ViewID");
        m_config = parseViewConfig(getRequiredElement(server, m_eventData, "ViewConfig"));
        dump();
    }

    public int getViewID()
    {
        return m_nViewID;
    }

    public ViewConfiguration getViewConfiguration()
    {
        return m_config;
    }

    /**
     * Current, or a null element, gives the tip configuration. Time reads a date-time value, while
     * Label and Promotion read an integer label or promotion state from the element. Any other
     * ConfigType leaves the result null.
     */
    private ViewConfiguration parseViewConfig(XMLElement xmlelement)
        throws MPXException
    {
        ViewConfiguration viewconfig = null;
        if (xmlelement != null)
        {
            String s = getRequiredStringAttribute(m_server, xmlelement, "ConfigType");
            if (s.equals("Current"))
                viewconfig = ViewConfiguration.createTip();
            else
            if (s.equals("Time"))
                viewconfig = ViewConfiguration.createFromTime(getDateTimeValue(xmlelement));
            else
            if (s.equals("Label"))
                viewconfig = ViewConfiguration.createFromLabel(getIntValue(m_server, xmlelement));
            else
            if (s.equals("Promotion"))
                viewconfig = ViewConfiguration.createFromPromotionState(getIntValue(m_server, xmlelement));
        } else
        {
            viewconfig = ViewConfiguration.createTip();
        }
        return viewconfig;
    }

    public String toString()
    {
        return (new StringBuffer()).append(super.toString()).append(" (").append(getViewID()).append(", ").append(getViewConfiguration().toString()).append(")").toString();
    }

    private int m_nViewID;
    private ViewConfiguration m_config;
}
