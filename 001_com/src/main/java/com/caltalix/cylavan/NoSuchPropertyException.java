package com.caltalix.cylavan;

public class NoSuchPropertyException extends RuntimeException
{
    protected com.borland.cylavan.impl.NoSuchPropertyException m_wrap = null;

    public com.borland.cylavan.impl.NoSuchPropertyException unwrap()
    {   
        return m_wrap;
    }

    /**
     * The Throwable message is never set by these constructors. Message and property data live
     * only in the wrapped exception.
     */
    private NoSuchPropertyException(com.borland.cylavan.impl.NoSuchPropertyException w)
    {
        m_wrap = w;
    }

    public static NoSuchPropertyException wrap(com.borland.cylavan.impl.NoSuchPropertyException obj)
    {
        // A null argument gives null, and no Server.wrap conversion is applied here.
        return (obj == null) ? null : new NoSuchPropertyException(obj);
    }

    public NoSuchPropertyException(String message)
    {
        m_wrap = new com.borland.cylavan.impl.NoSuchPropertyException(message);
    }

    /**
     * Creates a NoSuchPropertyException with the specified message and property name
     *
     * @param  message   the message of this exception
     * @param  sPropertyName  the name of the property
     */
    public NoSuchPropertyException(String message, String sPropertyName)
    {
        m_wrap = new com.borland.cylavan.impl.NoSuchPropertyException(message, sPropertyName);
    }

    /**
     * Creates a NoSuchPropertyException with the specified message and property ID
     *
     * @param  message   the message of this exception
     * @param  nPropertyID the ID of the property
     */
    public NoSuchPropertyException(String message, int nPropertyID)
    {
        m_wrap = new com.borland.cylavan.impl.NoSuchPropertyException(message, nPropertyID);
    }

    /**
     * Gets the property name associated with this exception.
     */
    public String getPropertyName()
    {
        return unwrap().getPropertyName();
    }

    /**
     * Gets the property ID associated with this exception.
     */
    public int getPropertyID()
    {
        return unwrap().getPropertyID();
    }

    /**
     * Equality and hashCode follow the wrapped exception, not Throwable identity.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof NoSuchPropertyException) return unwrap().equals(((NoSuchPropertyException)obj).unwrap());
        return false;
    }

    public int hashCode()
    {
        return unwrap().hashCode();
    }
    
    /**
     * Overridden because the Throwable's own message is never set. Throwable.toString reads
     * through this method, so it shows the wrapped message too.
     */
    public String getMessage()
    {
        return unwrap().getMessage();
    }
}
