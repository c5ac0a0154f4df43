/*
 * Ordered, typed list of Property objects with two lookup tables, by name and by ID, that add,
 * removeElementAt and clear keep in step with the list. Constructors that take properties fill the
 * list and then make it read-only; the no-argument one leaves it writable.
 */
package com.cylavan;

import java.util.Hashtable;

/**
 * A collection of the properties of a Type, in the order they were added. Each Type subclass
 * has a nested PropertyCollection that names its well-known properties as fields. A collection
 * built from a type or an array is read-only; one built empty can be filled and then locked.
 */
public class PropertyCollection extends CylaVanCollection
{
    /**
     * The type the properties belong to, or null for a free-standing collection.
     */
    private Type m_type;

    /**
     * By-name and by-ID indexes of the members. The by-ID table (Integer ID to Property) is handed
     * to the type cache manager, so it is kept up to date on every change.
     */
    private Hashtable m_propertiesByName = new Hashtable();
    Hashtable m_propertiesByID = new Hashtable();

    /**
     * Cleared by dontQueryNames: the collection is only handed to a populate call, which asks the
     * server for the member values but not for their names.
     */
    private boolean m_queryNames = true;

    /**
     * An empty, writable collection.
     */
    public PropertyCollection()
    {
        // Not made read-only, so properties can be added until setReadOnly(true) is called.
        super(Property.class);
    }

    /**
     * A read-only collection of the given properties; null gives an empty one.
     */
    public PropertyCollection(Property[] properties)
    {
        this(null, properties);
    }

    /**
     * A read-only collection of the one property.
     */
    public PropertyCollection(Property property)
    {
        this(null, new Property[] { property });
    }

    /**
     * A read-only copy of the given collection.
     */
    public PropertyCollection(PropertyCollection properties)
    {
        // A null argument gives an empty, read-only collection with no type.
        this(properties == null ? null : properties.m_type,
             properties == null ? null : (Property[]) properties.toArray(new Property[0]));
    }

    protected PropertyCollection(Type type, Property[] properties)
    {
        super(Property.class);
        m_type = type;
        // The members go in while the collection is still writable; setReadOnly follows.
        if (properties != null)
            addAll(properties);
        setReadOnly(true);
    }

    protected PropertyCollection(Type type, Property property)
    {
        this(type, new Property[] { property });
    }

    /**
     * The type whose properties these are, or null.
     */
    public Type getType()
    {
        return m_type;
    }

    protected boolean add(Object element, boolean performCheck)
    {
        // The indexes are updated only when the list accepted the element.
        if (!super.add(element, performCheck))
            return false;
        Property p = (Property) element;
        // A later property with the same name or ID replaces the earlier one in the index, though
        // both stay in the list; find then returns the later one.
        m_propertiesByName.put(p.getName(), p);
        m_propertiesByID.put(Integer.valueOf(p.getID()), p);
        return true;
    }

    protected Object removeElementAt(int index)
    {
        Property p = (Property) super.removeElementAt(index);
        // The name entry is dropped only if it points at this very object, so a same-named
        // property added later stays findable.
        if (m_propertiesByName.get(p.getName()) == p)
            m_propertiesByName.remove(p.getName());
        // by identity: a new property is indexed under -1 until it is saved and given its ID
        m_propertiesByID.values().removeIf(v -> v == p);
        return p;
    }

    public void clear()
    {
        super.clear();
        m_propertiesByName.clear();
        m_propertiesByID.clear();
    }

    /**
     * Returns the property of the given name, or null if there is none.
     */
    public Property find(String name)
    {
        if (name == null)
            return null;
        // Null is checked first because Hashtable.get throws on a null key.
        return (Property) m_propertiesByName.get(name);
    }

    /**
     * Returns the property of the given ID, or null if there is none.
     */
    public Property find(int id)
    {
        // Unsaved properties share ID -1, so find(-1) returns the last one indexed under it.
        return (Property) m_propertiesByID.get(Integer.valueOf(id));
    }

    /**
     * The names of the members, in order.
     */
    public String[] getPropertyNames()
    {
        // List order, unlike PropertyValues.getPropertyNames, which follows Hashtable order.
        String[] names = new String[size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((Property) get(i)).getName();
        return names;
    }

    public void setReadOnly(boolean readOnly)
    {
        super.setReadOnly(readOnly);
    }

    /**
     * Marks the collection as a list of values to fetch, whose names need not be queried.
     */
    public void dontQueryNames()
    {
        m_queryNames = false;
    }

    /**
     * Package-private read of the flag that dontQueryNames clears; nothing here sets it back to
     * true.
     */
    boolean isQueryNames()
    {
        return m_queryNames;
    }
}
