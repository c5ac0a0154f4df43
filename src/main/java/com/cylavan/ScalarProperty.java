package com.cylavan;

import com.borland.cylavan.impl.Translations;




/**
* An abstract base implementation of all Java scalar data types.
*
* A ScalarProperty has a wrapper class for use as an element in a
* SourceFile object, or by itself in a non-MVF CylaVan Type object.
*
* <p>Each of types implements its base virtual tables differently in order to
* optimize for the particular primitive data type.  Instead, there are raw
* methods which access attribute values, and format and parse string values.
* These are used to implement higher level functionality.</p>
*
* <p> The CylaVan Enterprise Advantage SDK will only accept certain values for object properties.
* The enumerated values returned by the getLegalValues() methods should usually be
* displayed in user interface lists for object properties.  Though a few numeric
* properties have simple NumericPropertySpec values, they should probably, nonetheless
* also have a legal value list.</p>
*/

public abstract class ScalarProperty extends Property
{
    /**
     * Builds the property from existing property data.
     */
    ScalarProperty( Type type, Property.MetaData data )
    {
        super( type, data );
    }
    
    /**
     * Builds a property known only by type, name and ID.
     */
    ScalarProperty( Type type, String name, int id )
    {
        super( type, name, id );
    }
    
    /**
     * Builds a new property definition; the last argument of the base constructor is always passed
     * as null from here.
     */
    ScalarProperty( Type type, 
                    int ordinal, 
                    int displayOrder, 
                    String name, 
                    Translations displayNames,
                    int flags, 
                    int initialValueID, 
                    Variant variant )
    {
        // The generic min/max setters write into getNewData(), while the getters read
        // getPropertyData(). Values pass through the subclass's toValue before toVariant.
        super( type, ordinal, displayOrder, name, displayNames, flags, initialValueID, variant, null );
    }
    
    //***************************************************************************
    // Methods that allow access to protected members.
    //***************************************************************************
    
    /**
    * Gets the minimum possible value for this property.
    * For ScalarProperty types that have limits,
    * such as StringProperty.getMaxLength()
    *
    * This method should only be called for CylaVan MPX Types that support an EnumValue list.
    * It will return null for all other property types.
    *
    * @return Returns a representation of this object's minimum value.
    */
    public Object getGenericMinValue() { return toValue( fromVariant( getPropertyData().getMinValue() ) ); }
    
    /**
    * Sets the minimum possible value for this property.
    * For ScalarProperty types that have limits,
    * such as StringProperty.setMaxLength()
    *
    * This method should only be called for CylaVan MPX Types that support an EnumValue list.
    *
    * @param value the new minimum value
    */
    public void setGenericMinValue( Object value ) { getNewData().setMinValue( toVariant( toValue( value ) ) ); }
    
    /**
    * Gets the maximum possible value for this property.
    * For ScalarProperty types that have limits,
    * such as StringProperty.getMaxLength()
    *
    * This method should only be called for CylaVan MPX Types that support an EnumValue list.
    * It will return null for all other property types.
    *
    * @return Returns a representation of this object's maximum value.
    */
    public Object getGenericMaxValue() { return toValue( fromVariant( getPropertyData().getMaxValue() ) ); }

    /**
    * Sets the maxmimum possible value for this property.
    * For ScalarProperty types that have limits,
    * such as StringProperty.setMaxLength()
    *
    * This method should only be called for CylaVan MPX Types that support an EnumValue list.
    *
    * @param value the new maximum value
    */
    public void setGenericMaxValue( Object value ) { getNewData().setMaxValue( toVariant( toValue( value ) ) ); }
}
