package com.borland.cylavan.gui.model.customVCM;

import java.text.MessageFormat;

/**
 * Attribute whose value is a String.
 */
public class TextAttribute extends ElementAttribute
{
    //
    // Local string constants
    //
    
    //L10N: Format string used in the case of an element Attribute value not
    //being assigned a value (null).
    private static final String ATTRIBUTE_NOT_NULL_FORMAT =
        "Attribute: {0} may not be null.";
    //L10N: Format string used in the case of an element Attribute not being
    //assigned a String value.
    private static final String ATTRIBUTE_STRING_FORMAT =
        "Attribute: {0} must be a String.";

    /**
     * Ctor
     */
    public TextAttribute(String name)
    {
        super(name);
    }

    /*
     * @overrides ElementAttribute
     *
     */
    public boolean storeAsElementAttribute()
    {
        // Text attributes are always read from and written to the XML tag.
        return(true);
    }

    /*
     * @overrides ElementAttribute
     *
     */
    public void validateValue(Object value)
    {
        //reject null values
        if (value == null)
        {
            throw new RuntimeException(
                MessageFormat.format(ATTRIBUTE_NOT_NULL_FORMAT,
                                     new Object[] { getName() }));
        }
        //elements stored in XML always come out Strings
        if (!(value instanceof String))
        {
            throw new RuntimeException(
                MessageFormat.format(ATTRIBUTE_STRING_FORMAT,
                                     new Object[] { getName() }));
        }
    }

    /*
     * @overrides ElementAttribute
     *
     */
    public Object parse(String value)
    {
        // Returns the text unchanged, so parsed values always pass the String check in
        // validateValue.
        return(value);
    }

    /*
     * @overrides ElementAttribute
     *
     */
    public String serialize(Object value)
    {
        // Any non-null value is written with toString; a null value throws NullPointerException.
        return(value.toString());
    }
}
