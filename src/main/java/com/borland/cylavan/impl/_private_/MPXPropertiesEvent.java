/*
 * Holds the typed properties carried by an event, parsed from Property children of an XML element,
 * and looks their values up by numeric ID or by name. parseProperties hands each child to
 * parseProperty. parseProperty reads the Type, Name and PropertyID attributes, converts the
 * element's value according to Type, and appends a Prop to m_properties in document order.
 * getValue builds an ID table or a name table from that list on first use and answers later
 * lookups from it. setProperties makes this event share another event's list and tables rather
 * than copying them.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.xml.XMLElement;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class MPXPropertiesEvent extends MPXEvent
{
    MPXPropertiesEvent(Server server, byte[] eventData) throws MPXException
    {
        super(server, eventData);
    }

    /**
     * Returns the IDs boxed as Integer in list order, and a repeated ID appears once for each Prop
     * that carries it.
     */
    public Enumeration getPropertyIDs()
    {
        final Enumeration enumeration = m_properties.elements();
        return new Enumeration()
        {
            public boolean hasMoreElements()
            {
                return enumeration.hasMoreElements();
            }

            public Object nextElement()
            {
                Prop prop = (Prop)enumeration.nextElement();
                return new Integer(prop.id);
            }
        };
    }

    public Enumeration getPropertyNames()
    {
        final Enumeration enumeration = m_properties.elements();
        return new Enumeration()
        {
            public boolean hasMoreElements()
            {
                return enumeration.hasMoreElements();
            }

            public Object nextElement()
            {
                Prop prop = (Prop)enumeration.nextElement();
                return prop.name;
            }
        };
    }

    public Object getValue(int nPropID)
    {
        return getValue(new Integer(nPropID));
    }

    /**
     * The table is filled once, on the first call, from the properties held at that moment, so
     * Props that parseProperty appends afterwards are not seen here. For a repeated ID the later
     * Prop's value replaces the earlier one: IDs 5 with "a" and then 5 with "b" yield "b". An ID
     * that is not in the table gives null.
     */
    public Object getValue(Integer nPropID)
    {
        if (m_byID == null)
        {
            m_byID = new Hashtable();
            for (Enumeration enumeration = m_properties.elements(); enumeration.hasMoreElements();)
            {
                Prop prop = (Prop)enumeration.nextElement();
                m_byID.put(new Integer(prop.id), prop.value);
            }

        }
        return m_byID.get(nPropID);
    }

    /**
     * Uses the same build-once table as getValue(Integer), keyed by property name instead of ID.
     */
    public Object getValue(String sPropName)
    {
        if (m_byName == null)
        {
            m_byName = new Hashtable();
            for (Enumeration enumeration = m_properties.elements(); enumeration.hasMoreElements();)
            {
                Prop prop = (Prop)enumeration.nextElement();
                m_byName.put(prop.name, prop.value);
            }

        }
        return m_byName.get(sPropName);
    }

    /**
     * Assigns references only, so both events then read from and append to the same Vector and the
     * same cached tables.
     */
    public void setProperties(MPXPropertiesEvent mpxpropertiesevent)
    {
        m_properties = mpxpropertiesevent.m_properties;
        m_byName = mpxpropertiesevent.m_byName;
        m_byID = mpxpropertiesevent.m_byID;
    }

    public void parseProperties(XMLElement xmlelement)
        throws MPXException
    {
        if (xmlelement != null)
        {
            XMLElement xmlelements[] = xmlelement.getChildren("Property");
            for (int i = 0; i < xmlelements.length; i++)
                parseProperty(xmlelements[i]);
        }
    }

    public void parseProperty(XMLElement xmlelement)
        throws MPXException
    {
        String type = getRequiredStringAttribute(m_server, xmlelement, "Type");
        String name = getRequiredStringAttribute(m_server, xmlelement, "Name");
        int propertyID = getRequiredIntAttribute(m_server, xmlelement, "PropertyID");
        Object value = null;
        // Maps the Type attribute to a value. string, long, stbinary, sttime, stfloat64 and
        // stidlist each go through their own reader, and stint64 is wrapped as a Long. Any other
        // type goes to throwParseException with the type in the message.
        if (type.equals("string"))
            value = getStringValue(xmlelement);
        else
        if (type.equals("long"))
            value = getIntegerValue(m_server, xmlelement);
        else
        if (type.equals("stint64"))
            value = new Long(getLongValue(m_server, xmlelement));
        else
        if (type.equals("stbinary"))
            value = getBinaryValue(xmlelement);
        else
        if (type.equals("sttime"))
            value = getDateTimeValue(xmlelement);
        else
        if (type.equals("stfloat64"))
            value = getDoubleValue(xmlelement);
        else
        if (type.equals("stidlist"))
            value = getIDArrayValue(m_server, xmlelement);
        else
            throwParseException(m_server, (new StringBuffer()).append("MPXPropertiesEvent.parseProperty(), type=\"").append(type).append("\".").toString());
        m_properties.addElement(new Prop(propertyID, name, value));
    }

    Vector m_properties = new Vector();
    Hashtable m_byName;
    Hashtable m_byID;

    private class Prop
    {

        int id;
        String name;
        Object value;

        Prop(int nPropID, String sPropName, Object obj)
        {
            super();
            id = nPropID;
            name = sPropName;
            value = obj;
        }
    }
}
