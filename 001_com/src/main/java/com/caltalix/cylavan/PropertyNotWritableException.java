/*
 * Wraps the impl package's PropertyNotWritableException in an unchecked exception of this package.
 * Equality, hash code and message delegate to the wrapped instance, and the property is passed
 * through Property.wrap.
 */
package com.caltalix.cylavan;

public class PropertyNotWritableException
    extends RuntimeException
{
    protected com.borland.cylavan.impl.PropertyNotWritableException m_wrap = null;

    public static PropertyNotWritableException wrap(com.borland.cylavan.impl.PropertyNotWritableException m_wrap)
    {
        // A null argument yields null rather than a wrapper around nothing.
        return m_wrap == null ? null : new PropertyNotWritableException(m_wrap);
    }

    private PropertyNotWritableException(com.borland.cylavan.impl.PropertyNotWritableException m_wrap)
    {
        this.m_wrap = m_wrap;
    }

    public com.borland.cylavan.impl.PropertyNotWritableException unwrap()
    {
        return m_wrap;
    }

    /**
     * Equal only to another wrapper whose wrapped exception equals this one's.
     */
    public boolean equals(Object rhs)
    {
        if (rhs instanceof PropertyNotWritableException)
            return unwrap().equals(((PropertyNotWritableException)rhs).unwrap());
        else
            return false;
    }

    public int hashCode()
    {
        return unwrap().hashCode();
    }

    public String getMessage()
    {
        return unwrap().getMessage();
    }

    public Property getProperty()
    {
        return Property.wrap(unwrap().getProperty());
    }

}
