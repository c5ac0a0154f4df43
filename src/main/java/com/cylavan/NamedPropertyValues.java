/*
 * Pairs a name and description with a PropertyValues holder, passing property get, put and remove
 * straight to it. copyInto and isEqualTo work field by field.
 */
package com.cylavan;

/**
 * Name and description plus a PropertyValues holder. The holder is null until setPropertyValues,
 * and property access, copyInto, isEqualTo and toString all dereference it.
 */
public class NamedPropertyValues
{

    public NamedPropertyValues(String name, String description)
    {
        m_propertyValues = null;
        m_name = null;
        m_description = null;
        m_name = name;
        m_description = description;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        m_description = description;
    }

    public String[] getPropertyNames()
    {
        return m_propertyValues.getPropertyNames();
    }

    public Object getProperty(String childElementName)
    {
        // Null both when the name is absent and when its stored data is null, since the holder
        // unwraps the Variant.
        return m_propertyValues.get(childElementName);
    }

    public Object putProperty(String childElementName, Object newValue)
    {
        // Returns the data previously stored under that name, or null.
        return m_propertyValues.put(childElementName, newValue);
    }

    public Object removeProperty(String childElementName)
    {
        return m_propertyValues.remove(childElementName);
    }

    public PropertyValues getPropertyValues()
    {
        return m_propertyValues;
    }

    public void setPropertyValues(PropertyValues obj)
    {
        // The holder is stored as given, not copied: changes made through it show up here.
        m_propertyValues = obj;
    }

    /**
     * Writes into npv's existing holder rather than replacing it, so npv must already have one.
     */
    public void copyInto(NamedPropertyValues npv)
    {
        npv.setName(getName());
        npv.setDescription(getDescription());
        // PropertyValues.copyInto only puts, so names already in npv's holder that this one lacks
        // are kept.
        getPropertyValues().copyInto(npv.getPropertyValues());
    }

    /**
     * Null name or description matches only null. Property values are compared only once both name
     * and description match, and only this side's holder must be non-null.
     */
    public boolean isEqualTo(NamedPropertyValues npv)
    {
        boolean isEqualTo = true;
        // A null argument is simply unequal.
        if (npv == null)
        {
            isEqualTo = false;
        } else
        {
            if (m_name != null)
            {
                // For example, names "A" and "a" differ here, since equals is case-sensitive.
                if (!m_name.equals(npv.m_name))
                    isEqualTo = false;
            } else
            if (npv.m_name != null)
                isEqualTo = false;
            if (isEqualTo)
            {
                if (m_description != null)
                {
                    if (!m_description.equals(npv.m_description))
                        isEqualTo = false;
                } else
                if (npv.m_description != null)
                    isEqualTo = false;
                // A null holder in npv gives false, because PropertyValues.isEqualTo returns false
                // for null.
                if (isEqualTo && !m_propertyValues.isEqualTo(npv.m_propertyValues))
                    isEqualTo = false;
            }
        }
        return isEqualTo;
    }

    /**
     * A null name or description prints as "null".
     */
    public String toString()
    {
        String retstr = (new StringBuffer()).append("Name: ").append(getName()).toString();
        retstr = (new StringBuffer()).append(retstr).append(", Description: ").append(getDescription()).toString();
        // The holder's own toString lists one key and value per line.
        retstr = (new StringBuffer()).append(retstr).append(", PropertyValues: ").append(m_propertyValues.toString()).toString();
        return retstr;
    }

    /**
     * Package-private, so isEqualTo reads npv's fields directly and other classes in the package
     * may too.
     */
    PropertyValues m_propertyValues;
    String m_name;
    String m_description;
}
