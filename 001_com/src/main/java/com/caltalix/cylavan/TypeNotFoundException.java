package com.caltalix.cylavan;

/**
*   Indicates that a given type was referenced by name or id, but the 
* type didn't exist in the system catalog.
*/
public class TypeNotFoundException extends RuntimeException
{

    // =========================================================================
    //
    //     Ivars
    //
    // =========================================================================

    protected com.borland.cylavan.impl.TypeNotFoundException m_wrap = null;

    /**
     * @return com.borland.cylavan.impl.TypeNotFoundException
     */
    public com.borland.cylavan.impl.TypeNotFoundException unwrap()
    {
        return m_wrap;
    }

    // =========================================================================
    //
    //   Ctor(s)
    //
    // =========================================================================

    private TypeNotFoundException(
        com.borland.cylavan.impl.TypeNotFoundException storedType)
    {
        // super() sets no message. getMessage below reads it from the stored exception instead.
        super();
        m_wrap = storedType;
    }

    public static TypeNotFoundException wrap(
        com.borland.cylavan.impl.TypeNotFoundException storedType)
    {
        // Null maps to null; otherwise a fresh wrapper is created around the stored exception.
        return (storedType == null) ? null : new TypeNotFoundException(storedType);
    }

    //======================================================================
    //  Ctor -- Takes a type name.
    //======================================================================

    public TypeNotFoundException(String typeName)
    {
        // The public constructors build their own stored exception. getTypeName, getTypeID and
        // getMessage all read from it, so it must be set in every constructor.
        m_wrap = new com.borland.cylavan.impl.TypeNotFoundException(typeName);
    }

    //======================================================================
    //  Ctor -- Takes a type ID.
    //======================================================================

    public TypeNotFoundException(int typeID)
    {
        m_wrap = new com.borland.cylavan.impl.TypeNotFoundException(typeID);
    }

    // =========================================================================
    //
    //   Public Methods
    //
    // =========================================================================

    /**
     *   Gets the name of the type that couldn't be found.
     */
    public String getTypeName()
    {
        // Unlike the other wrappers here, these accessors call the stored exception directly
        // without Server.wrap.
        return unwrap().getTypeName();
    }

    /**
     *   Gets the id of the type that couldn't be found.
     */
    public int getTypeID()
    {
        return unwrap().getTypeID();
    }

    public boolean equals(Object o)
    {
        // A null or foreign argument returns false. Otherwise equality, like hashCode, depends
        // only on the stored exception.
        if (o instanceof TypeNotFoundException)
        {
            return unwrap().equals(((TypeNotFoundException) o).unwrap());
        }
        return false;
    }

    public int hashCode()
    {
        return unwrap().hashCode();
    }

    /**
     * @see Throwable#getMessage()
     */
    public String getMessage()
    {
        return unwrap().getMessage();
    }
}
