package com.caltalix.cylavan;

import com.borland.cylavan.impl.DateProperty;
import com.borland.cylavan.impl.EnumeratedProperty;
import com.caltalix.util.Assert;
import com.caltalix.util.ByteOrder;
import com.caltalix.util.OLEDate;

import java.util.Date;
import java.util.Vector;

/**
 * Property objects represent the various fields associated with objects
 * (views, folders, files, etc) in a CylaVan repository.
 */
public class Property extends CacheRef
{
    /**
     * The wrapped impl object.
     * @see #unwrap
     */
    protected com.borland.cylavan.impl.Property m_wrap = null;

    /**
     * Internal constructor; do not use directly.
     */
    protected Property(com.borland.cylavan.impl.Property underlyingObject)
    {
        super( null );
        m_wrap = underlyingObject;
    }

    /**
     * If the wrapped implementation object is available, return it.
     *
     * @return the wrapped implementation object or null if there is none.
     */
    public com.borland.cylavan.impl.Property unwrap()
    {
        return( m_wrap );
    }

    /**
     * Return a wrapper object for a given implementation object.
     * Long integer properties are only wrapped for the size properties
     * of the "File" type, and content properties are never wrapped.
     *
     * @return a wrapper for the given implementation object, or null
     * if the implementation is null or cannot be wrapped.
     */
    public static Property wrap( com.borland.cylavan.impl.Property impl )
    {
        // Any RuntimeException from the implementation layer is passed through Server.wrap before
        // it leaves; the methods below follow the same pattern.
        try {
            if ( impl == null )
            {
                return( null );
            }
            else if (impl instanceof com.borland.cylavan.impl.LongIntegerProperty)
            {
                // Long integer properties are wrapped only for the three size properties of the
                // "File" type. Every other long integer property falls through to the null below,
                // and so is dropped by the array form of wrap.
                if (impl.getType().getName().equals("File"))
                {
                    String n = impl.getName();
                    if (n.equals("FileSize") || n.equals("LocalSize") || n.equals("SyncSize"))
                        return (LongIntegerPropertyWrapper) Server.cloak(
                            Server.wrap(impl.getServer()),
                            Property.longIntegerPropertyWrapperClass == null ?
                                    (Property.longIntegerPropertyWrapperClass = classForName("com.caltalix.cylavan.LongIntegerPropertyWrapper")) :
                                    Property.longIntegerPropertyWrapperClass,
                            Property.longIntegerPropertyClass == null ?
                                    (Property.longIntegerPropertyClass = classForName("com.borland.cylavan.impl.LongIntegerProperty")) :
                                    Property.longIntegerPropertyClass,
                            impl
                        );
                }
                return null;
            }
            else if (impl instanceof com.borland.cylavan.impl.ContentProperty)
            {
                return null;
            }
            else if (impl instanceof com.borland.cylavan.impl.BooleanProperty)
            {
                return (BooleanPropertyWrapper) Server.cloak(
                    Server.wrap(impl.getServer()),
                    Property.booleanPropertyWrapperClass == null ?
                            (Property.booleanPropertyWrapperClass = classForName("com.caltalix.cylavan.BooleanPropertyWrapper")) :
                            Property.booleanPropertyWrapperClass,
                    Property.booleanPropertyClass == null ?
                            (Property.booleanPropertyClass = classForName("com.borland.cylavan.impl.BooleanProperty")) :
                            Property.booleanPropertyClass,
                    impl
                );
            }
            else if (impl instanceof com.borland.cylavan.impl.TimeSpanProperty)
            {
                return (TimeSpanPropertyWrapper) Server.cloak(
                    Server.wrap(impl.getServer()),
                    Property.timeSpanPropertyWrapperClass == null ?
                            (Property.timeSpanPropertyWrapperClass = classForName("com.caltalix.cylavan.TimeSpanPropertyWrapper")) :
                            Property.timeSpanPropertyWrapperClass,
                    Property.timeSpanPropertyClass == null ?
                            (Property.timeSpanPropertyClass = classForName("com.borland.cylavan.impl.TimeSpanProperty")) :
                            Property.timeSpanPropertyClass,
                    impl
                );
            }
            // Fallback for every other property kind. The specialized checks above must stay
            // before it, or booleans, time spans and the excluded kinds would get the plain
            // Property wrapper.
            return (Property) Server.cloak(
                Server.wrap(impl.getServer()),
                Property.propertyClass == null ?
                        (Property.propertyClass = classForName("com.caltalix.cylavan.Property")) :
                        Property.propertyClass,
                Property.implPropertyClass == null ?
                        (Property.implPropertyClass = classForName("com.borland.cylavan.impl.Property")) :
                        Property.implPropertyClass,
                impl
            );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    static Property[] wrap( com.borland.cylavan.impl.Property impl[] )
    {
        if ( impl == null )
        {
            // A null input yields null, whereas an input whose elements all fail to wrap yields an
            // empty array.
            return( null );
        }
        else
        {
            // elements that cannot be wrapped are left out of the result
            Vector array = new Vector();
            Property element;
            for (int i = 0; i < impl.length; i++)
            {
                element = wrap(impl[i]);
                if ( element != null )
                {
                    array.addElement(element);
                }
            }
            // The result may be shorter than the input, so its indices do not line up with those
            // of impl.
            Property wrarray[] = new Property[array.size()];
            array.copyInto(wrarray);
            return( wrarray );
        }
    }

    static com.borland.cylavan.impl.Property[] unwrap( Property[] wrap )
    {
        // The array and each of its elements must be non-null. A null array fails on wrap.length
        // and a null element fails on unwrap(); resolveAllDependencies checks the array for null
        // before calling this.
        com.borland.cylavan.impl.Property retVal[] = new com.borland.cylavan.impl.Property[wrap.length];
        for ( int i = 0; i < wrap.length; ++i )
            retVal[i] = wrap[i].unwrap();
        return( retVal );
    }

    /**
     * Returns the Type that defines this Property.
     *
     * @return the owning Type.
     */
    public Type getType()
    {
        try {
            return( Type.wrap(unwrap().getType()) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the display name for the specified enumeration value of this
     * enumerated property.
     *
     * @param value the enumeration value to find.
     * @return the display name for the value.
     * @exception IllegalArgumentException if this is not an enumerated property.
     */
    public String getEnumDisplayName(int value)
    {
        try {
            // The IllegalArgumentException thrown below is itself a RuntimeException, so it also
            // leaves through Server.wrap.
            if ( ! (m_wrap instanceof com.borland.cylavan.impl.EnumeratedProperty) )
            {
                throw new IllegalArgumentException(Res.formatKey(Res.INVALID_ENUM_CODE_FMT, new Object[] {new Integer(value), getName()}));
            }

            return( ((com.borland.cylavan.impl.EnumeratedProperty)unwrap()).getEnumDisplayName(value) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the Translations object for the display name of an enumeration
     * value of this enumerated property.
     *
     * @param code an enumeration code from this property.
     * @return a Translations object for the value, or null if the value is not found.
     * @exception IllegalArgumentException if this is not an enumerated property.
     */
    public Translations getEnumTranslations(int code)
    {
        try {
            if ( ! (m_wrap instanceof com.borland.cylavan.impl.EnumeratedProperty) )
            {
                throw new IllegalArgumentException(Res.formatKey(Res.INVALID_ENUM_CODE_FMT, new Object[] {new Integer(code), getName()}));
            }

            com.borland.cylavan.impl.EnumeratedValue value =
                ((com.borland.cylavan.impl.EnumeratedProperty)unwrap()).findValue(code);

            // An unknown code gives null here, whereas getEnumDisabled throws in the same case.
            if ( value == null )
            {
                return( null );
            }
            return( Translations.wrap(value.getDisplayNameTranslations()) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is the specified enumeration value of this enumerated property disabled?
     *
     * @param value the enumeration value to find.
     * @return the disabled flag of the value.
     * @exception IllegalArgumentException if this is not an enumerated property
     * or the value cannot be found.
     */
    public boolean getEnumDisabled(int value)
    {
        try {
            if (m_wrap instanceof EnumeratedProperty)
            {
                com.borland.cylavan.impl.EnumeratedValue ev = ((EnumeratedProperty) unwrap()).findValue(value);
                if (ev != null)
                    return ev.isDisabled();
            }
            // Reached both when the property is not enumerated and when the code is not one of its
            // values; both cases throw the same IllegalArgumentException.
            throw new IllegalArgumentException(Res.formatKey(Res.INVALID_ENUM_CODE_FMT, new Object[] {new Integer(value), getName()}));
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int[] getEnumValues()
    {
        try {
            if ( ! (m_wrap instanceof EnumeratedProperty) )
            {
                // Unlike the single-value lookups above, a non-enumerated property raises a plain
                // RuntimeException with a different message key. getEnumeratedValues does the
                // same.
                throw new RuntimeException(Res.formatKey(Res.INVALID_ENUM_PROPERTY_FMT, new Object[] {getName()}));
            }
            EnumeratedValue[] values =
                EnumeratedValue.wrap(((EnumeratedProperty) unwrap()).getAllValues());
            // Codes come out in the order getAllValues returns them; a property with no values
            // gives an empty array.
            int retVal[] = new int[values.length];
            for ( int i = 0; i < retVal.length; ++i )
            {
                retVal[i] = values[i].getCode();
            }
            return( retVal );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public EnumeratedValue[] getEnumeratedValues()
    {
        try {
            if ( ! (m_wrap instanceof EnumeratedProperty) )
            {
                throw new RuntimeException(Res.formatKey(Res.INVALID_ENUM_PROPERTY_FMT, new Object[] {getName()}));
            }

            return( EnumeratedValue.wrap(((EnumeratedProperty) unwrap()).getAllValues()) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int getID()
    {
        try {
            return( unwrap().getID() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * The technical name for the Property.
     *
     * @return the name of the property.
     * @see #getDisplayName
     */
    public String getName()
    {
        try {
            return( unwrap().getName() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * The displayable name for this Property.
     *
     * @return the display name of the property.
     * @see #getName
     */
    public String getDisplayName()
    {
        try {
            return( unwrap().getDisplayName() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the Translations object for the display name of this property.
     *
     * @return a Translations object for the display name.
     */
    public Translations getTranslations()
    {
        try {
            return( Translations.wrap(unwrap().getDisplayNameTranslations()) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * The Types interface defines constants that can be returned from this object's getTypeCode()
     * method. There are a large number of individual Properties that this can represent,
     * but they can be collected into a set of "meta" types.
     * <P>
     * The values are these:
     * @see #getTypeCode
     */
    public interface Types
    {
        /**
         * getTypeCode returns only some of these codes; see it for which.
         */
        public static final int UNKNOWN     = 0;
        public static final int INT32       = 1;
        public static final int ENUMERATED  = 2;
        public static final int USER_ID     = 3;
        public static final int OBJECT_ID   = 4;
        public static final int COMMENT_ID  = 5;
        public static final int FLOAT64     = 6;
        public static final int TIME        = 7;
        public static final int TEXT        = 8;
        public static final int BINARY      = 9;
        public static final int VIEW_ID     = 10;
        public static final int IDARRAY     = 11;
    }

    /**
     * Returns an integer which represents this object's type where this integer can be matched
     * up with the Types interface.
     * @see com.caltalix.cylavan.Property.Types
     */
    public int getTypeCode()
    {
        try {
            com.borland.cylavan.impl.Property prop = unwrap();
            // The first matching instanceof test decides the code. Only TEXT, INT32, TIME,
            // OBJECT_ID, FLOAT64, ENUMERATED, BINARY, IDARRAY and UNKNOWN are returned here;
            // USER_ID, COMMENT_ID and VIEW_ID never are.
            if (prop instanceof com.borland.cylavan.impl.TextProperty )
            {
                return ( Types.TEXT );
            }
            else if ( prop instanceof com.borland.cylavan.impl.IntegerProperty )
            {
                return ( Types.INT32 );
            }
            else if ( prop instanceof com.borland.cylavan.impl.DateTimeProperty )
            {
                // Date-time and date-only properties both map to TIME; isTimeTruncated tells them
                // apart.
                return ( Types.TIME );
            }
            else if ( prop instanceof com.borland.cylavan.impl.DateProperty )
            {
                return ( Types.TIME );
            }
            else if ( prop instanceof com.borland.cylavan.impl.ObjectProperty )
            {
                return ( Types.OBJECT_ID );
            }
            else if ( prop instanceof com.borland.cylavan.impl.DoubleProperty )
            {
                return ( Types.FLOAT64 );
            }
            else if ( prop instanceof com.borland.cylavan.impl.EnumeratedProperty )
            {
                return ( Types.ENUMERATED );
            }
            else if ( prop instanceof com.borland.cylavan.impl.BinaryProperty )
            {
                return ( Types.BINARY );
            }
            else if ( prop instanceof com.borland.cylavan.impl.ObjectArrayProperty )
            {
                return ( Types.IDARRAY );
            }
            // Any property kind not tested above reports UNKNOWN.
            return( Types.UNKNOWN );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * In case its an ObjectProperty, what kind of object is valid to assign to it?
     *
     * @return the class ID code for the ObjectProperty or -1 if not an ObjectProperty.
     */
    public int getClassIDOfValue()
    {
        try {
            if ( ! (m_wrap instanceof com.borland.cylavan.impl.ObjectProperty) )
            {
                // -1 marks a property that is not an ObjectProperty, so it cannot be confused with
                // a real class ID lookup.
                return( -1 );
            }

            return( ((com.borland.cylavan.impl.ObjectProperty)unwrap()).getTypeOfValue().getClassID() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the maximum length of a vector property.  For all other
     * properties, this method returns zero (0).
     *
     * @return the maximum length, or zero.
     */
    public int getMaxLength()
    {
        try {
            if ( ! (m_wrap instanceof com.borland.cylavan.impl.VectorProperty) )
            {
                return( 0 );
            }

            return( ((com.borland.cylavan.impl.VectorProperty) unwrap()).getMaxLength() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the default value for this Property.
     * <P>
     * @return an Object to use for default initializations.
     */
    public Object getDefaultValue()
    {
        try {
            return( toValue(unwrap().getGenericDefaultValue()) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Are the values for this Property stored?
     * @return true if the Property is stored.
     */
    public boolean isStored()
    {
        try {
            return( unwrap().isStored() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is the value of this Property calculated?
     * @return true if the Property is a calculated one.
     */
    public boolean isCalculated()
    {
        try {
            return( unwrap().isCalculated() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is this Property one of the "header" values of the object it is in?
     * @return true if the property is a header property.
     */
    public boolean isHeader()
    {
        try {
            return( unwrap().isHeader() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is this Property system defined?
     */
    public boolean isSysDefined()
    {
        try {
            return( unwrap().isSysDefined() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is this Property user defined?
     * @see #isSysDefined()
     */
    public boolean isUserDefined()
    {
        try {
            return( unwrap().isUserDefined() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is the value of this Property calculated on the client side?
     * @return true if the Property is client calculated.
     */
    public boolean isClientCalculated()
    {
        try {
            return( unwrap().isClientCalculated() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is the value of this Property calculated on the server side?
     * @return true if the Property is server calculated.
     */
    public boolean isServerCalculated()
    {
        try {
            return( unwrap().isServerCalculated() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is the value for this Property calculated in a generic fashion?
     *
     * @return true if the Property value is generically calculated.
     */
    public boolean isGenericCalculated()
    {
        try {
            return( unwrap().isGenericCalculated() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is this the primary descriptor for the type?
     * <p>
     * @return true if this is the primary descriptor for the host type.
     * @see #isDescriptor
     */
    public boolean isPrimaryDescriptor()
    {
        try {
            return( unwrap().isPrimaryDescriptor() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is this Property a descriptor of the object it is in?
     * <p>
     * @return true if the Property is a descriptor.
     * @see #isPrimaryDescriptor
     */
    public boolean isDescriptor()
    {
        try {
            return( unwrap().isDescriptor() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Can the user be allowed to set this property value.
     *
     * @return true if the value of this Property is user modifiable.
     * @see #isDisabled
     */
    public boolean isUserModifiable()
    {
        try {
            return( unwrap().isUserModifiable() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is this an advanced property?
     */
    public boolean isAdvanced()
    {
        try {
            return( unwrap().isAdvanced() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is this property disabled?
     *
     * @return true if the property is disabled.
     * @see #isUserModifiable
     */
    public boolean isDisabled()
    {
        try {
            return( unwrap().isDisabled() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is this property restricted?
     *
     * @return true if the property is restricted.
     * @see #isUserModifiable
     */
    public boolean isRestricted()
    {
        try {
            return( unwrap().isRestricted() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is this property user customized?
     *
     * @return true if the property is user customized.
     * @see #isUserModifiable
     */
    public boolean isUserCustomized()
    {
        try {
            return( unwrap().isUserCustomized() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is this a "required" property?
     */
    public boolean isRequired()
    {
        try {
            return( unwrap().isRequired() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is the Date value for this property truncated down to the day?
     *
     * @return true for date-only properties.
     */
    public boolean isTimeTruncated()
    {
        try{
            if( m_wrap instanceof DateProperty ){
                // Only date-only properties are truncated; date-time properties and all other
                // kinds return false.
                return true;
            } else if(m_wrap instanceof com.borland.cylavan.impl.DateTimeProperty )
            {
                return false;
            }
            return false;
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is this Property only valuable in the context of a particular view.
     *
     * @return true if the Property is view specific.
     */
    public boolean isViewSpecific()
    {
        try {
            return( unwrap().isViewSpecific() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Is the value of this Property the same for all revisions of the object?
     *
     * @return true if the Property is revision independent.
     */
    public boolean isRevisionIndependent()
    {
        try {
            return( unwrap().isRevisionIndependent() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Test if a particular value is legal for the given Property.
     *
     * @param obj this is the object you want to test
     * @return true if the value is legal for this Property.
     */
    public boolean isInstance(Object obj)
    {
        try {
            // A null value is passed on as null rather than through the unwrapping helper.
            // areValuesEqual and getDisplayValue treat null the same way.
            return( unwrap().isLegalValue((obj == null) ? null : _PrivateMethods_.unwrap(obj)) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the Properties this Property depends upon.
     *
     * @return the dependent Properties as a Property[].
     */
    public Property[] getDependentProperties()
    {
        try {
            return( wrap(unwrap().getDependentProperties()) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Given an array of Properties, which may include calculated ones, produce an array of
     * Properties which includes all of the dependent Properties.
     *
     * @param props an array of properties; possibly null.
     * @return an array of properties including their dependencies.
     */
    public static Property[] resolveAllDependencies(Property[] props)
    {
        try {
            // A null array is forwarded as null because the array unwrap cannot take one. The
            // result goes through the array wrap, so properties that cannot be wrapped are dropped
            // from it.
            return( wrap(com.borland.cylavan.impl.Property.resolveAllDependencies((props == null) ? null : unwrap(props))) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Coerces the given value to the kind of value this Property holds.
     * <p>
     * @param obj an object to be coerced.
     * @return an Object logically equivalent to the supplied obj,
     * but potentially of the right kind.
     * @throws ClassCastException if the coercion cannot be handled.
     */
    public Object coerce(Object obj) throws ClassCastException
    {
        try {
            return( toValue(com.borland.cylavan.impl._private_._PrivateMethods_.coerce(unwrap(), obj)) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    /**
     * What's the text value for the Property; suitable only as a last-ditch effort.
     */
    public String toString()
    {
        try {
            return( unwrap().toString() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a debug representation of the Property.
     *
     * @return This Property's debug string.
     */
    public String toDebugString()
    {
        try {
            return( unwrap().getDebugString() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Return a copy of this Property.
     *
     * @see #isEqualTo
     * @return a copy of this Property
     */
    public Property copy()
    {
        try {
            return( wrap(unwrap().copy()) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Return true if the specified Property objects are equivalent.
     *
     * @param prop Property to be compared to this
     * @see #copy
     * @return true if this equals prop; false otherwise.
     */
    public boolean isEqualTo(Property prop)
    {
        try {
            // prop must not be null. A null makes prop.unwrap() throw NullPointerException, which
            // leaves through Server.wrap.
            return( unwrap().isEqualTo(prop.unwrap()) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns true if the given property values are equal.
     *
     * @param prop1 first object to be compared
     * @param prop2 second object to be compared with prop1
     * @return true if values are equal; false otherwise.
     * @see #isInstance
     * @see #isEqualTo
     */
    public static boolean areValuesEqual(Object prop1, Object prop2) {
        try {
            return( com.borland.cylavan.impl.Property.areValuesEqual(
                (prop1 == null) ? null : _PrivateMethods_.unwrap(prop1),
                (prop2 == null) ? null : _PrivateMethods_.unwrap(prop2)) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the display string of a supplied value for this property.
     *
     * @param value an object to be appropriately represented
     * @return the display string for the value.
     */
    public String getDisplayValue(Object value) {
        try {
            return( unwrap().getDisplayValue((value == null) ? null : _PrivateMethods_.unwrap(value)) );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    Object toValue( Object value )
    {
        // Default values and coerced results pass through this before they are returned to
        // callers.
        return( _PrivateMethods_.wrap(value) );
    }

    public boolean equals(Object obj)
    {
        try {
            // A null obj fails the instanceof test and gives false. equals and hashCode both
            // delegate to the wrapped object, which keeps the two consistent.
            if ( ! (obj instanceof Property) )
            {
                return( false );
            }
            else
            {
                return( unwrap().equals(((Property) obj).unwrap()) );
            }
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int hashCode()
    {
        try {
            return( unwrap().hashCode() );
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * This method can be used as a simple coercion operator.
     *
     * @param displayName a user-friendly name of the Property or null.
     * @param value an value which must not be null.
     * @param retClass the desired class of the return value.
     * @return an Object that definitely is an instance of retClass.
     * @exception ClassCastException if the coercion cannot be handled.
     */
    static Object coerce(String displayName, Object value, Class retClass) throws ClassCastException
    {
        // A null value is reported through Assert.nullArgument before any class test.
        if ( value == null )
        {
            Assert.nullArgument("Object");
        }
        // A value that is already of the requested class is returned as the same object.
        if ( retClass.isInstance(value) )
        {
            return( value );
        }
        else if ( retClass == ((Property.integerClass == null) ?
                    (Property.integerClass = classForName("java.lang.Integer")) :
                    Property.integerClass) )
        {
            // Only Byte and Short widen to Integer; a Long or any other Number falls through to
            // the ClassCastException below.
            if ( value instanceof Byte )
            {
                return( new Integer(((Byte) value).intValue()) );
            }
            else if ( value instanceof Short )
            {
                return( new Integer(((Short) value).intValue()) );
            }
        }
        else if ( retClass == ((Property.doubleClass == null) ?
                    (Property.doubleClass = classForName("java.lang.Double")) :
                    Property.doubleClass) )
        {
            // Any Number is accepted. A Long whose magnitude exceeds 2^53 may lose precision when
            // converted to double.
            if ( value instanceof Number )
            {
                return( new Double(((Number)value).doubleValue()) );
            }
        }
        else if ( retClass == ((Property.oleDateClass == null) ?
                    (Property.oleDateClass = classForName("com.caltalix.util.OLEDate")) :
                    Property.oleDateClass) )
        {
            if ( value instanceof Date )
            {
                return( new OLEDate((Date) value) );
            }
        }
        else if ( retClass == ((Property.byteArrayClass == null) ?
                    (Property.byteArrayClass = classForName("[B")) :
                    Property.byteArrayClass) )
        {
            // "[B" and "[I" are the JVM names of byte[] and int[]. The two array kinds convert in
            // both directions through ByteOrder.
            if ( value instanceof int[] )
            {
                return( ByteOrder.intArrayToByteArray((int[]) value) );
            }
        }
        else if ( retClass == ((Property.intArrayClass == null) ?
                    (Property.intArrayClass = classForName("[I")) :
                    Property.intArrayClass) )
        {
            if ( value instanceof byte[] )
            {
                return( ByteOrder.byteArrayToIntArray((byte[]) value) );
            }
        }
        // Reached when no branch matches retClass, or when a branch matches retClass but not the
        // type of the value.
        throw new ClassCastException(Res.formatKey(Res.PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT, new Object[] {displayName, value.getClass().getName(), retClass.getName()}));
    }

    static Class classForName( String name )
    {
        try {
            return( Class.forName(name) );
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked, so it is turned into NoClassDefFoundError. Being
            // an Error, it is not caught by the catch (RuntimeException) blocks of callers and is
            // not passed through Server.wrap.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // lazily resolved class references
    static Class longIntegerPropertyWrapperClass;
    /**
     * Each of these fields stays null until its first use fills it through classForName, and is
     * reused afterwards. Access is not synchronized, so concurrent first calls may each resolve
     * the class and write the field.
     */
    static Class longIntegerPropertyClass;
    static Class booleanPropertyWrapperClass;
    static Class booleanPropertyClass;
    static Class timeSpanPropertyWrapperClass;
    static Class timeSpanPropertyClass;
    static Class propertyClass;
    static Class implPropertyClass;
    static Class integerClass;
    static Class doubleClass;
    static Class oleDateClass;
    static Class byteArrayClass;
    static Class intArrayClass;

/*   =========================== Nested Interfaces ===============================
 */
    interface MetadataFlags
    {
        /**
         * Flags describing the kind of property.
         */
        public static final int HEADER            = 0x00010000;
        public static final int SYSTEM_DEFINED    = 0x00020000;
        public static final int USER_DEFINED      = 0x00040000;
        public static final int CALCULATED        = 0x00100000;
        /**
         * Both calculated kinds contain the CALCULATED bit: CLIENT_CALCULATED is 0x00300000 and
         * SERVER_CALCULATED is 0x00500000. Test them with (flags & X) == X, because a nonzero test
         * would also match a property with only the plain CALCULATED bit.
         */
        public static final int CLIENT_CALCULATED = CALCULATED | 0x00300000;
        public static final int SERVER_CALCULATED = CALCULATED | 0x00500000;
        /**
         * STORED is zero, so a bitwise test against it always yields zero and cannot tell whether
         * the flag is present.
         */
        public static final int STORED            = 0;
        public static final int COMPONENT_CALCULATED = 0x00800000;
        public static final int PRIMARY_DESCRIPTOR   = 0x01000000;
        public static final int DESCRIPTOR           = 0x02000000;
        public static final int USER_MODIFIABLE      = 0x04000000;
        public static final int ADVANCED             = 0x08000000;
        public static final int TRUNCATED_TIME       = 0x10000000;
        public static final int DISABLED             = 0x20000000;
        public static final int RESTRICTED           = 0x40000000;
        /**
         * This is the int sign bit, so the constant equals Integer.MIN_VALUE and any flag word
         * with it set is negative; shift such words with >>> rather than >>.
         */
        public static final int USER_CUSTOMIZED      = 0x80000000;
        /**
         * These three flags sit in the low bits, below the 0x00010000 where the kind flags start,
         * so they never overlap them.
         */
        public static final int INPUT_REQUIRED       = 0x100;
        public static final int VIEW_SPECIFIC        = 0x200;
        public static final int REVISION_INDEPENDENT = 0x400;
    }
}//class Property
