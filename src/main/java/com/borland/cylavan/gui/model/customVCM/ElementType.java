package com.borland.cylavan.gui.model.customVCM;

/**
 * Defines an element type.
 *
 */
public class ElementType
{
    private String m_typeName = null;

    /**
     * Create a new ElementType instance.
     *
     */
    public ElementType(String typeName)
    {
        // The name is copied; a null name throws NullPointerException.
        m_typeName = new String(typeName);
    }

    /*
     * @overrides Object
     *
     */
    public String toString()
    {
        return(m_typeName);
    }

    /**
     * Gets the name of this element type.
     *
     */
    public String getName()
    {
        return(m_typeName);
    }

    /**
     * Equality is identity, so two instances with the same name are never equal.
     */
    public boolean equals(Object o)
    {
        return(o == this);
    }
};
