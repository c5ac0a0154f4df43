/*
 * Defines a text-valued attribute whose values must be non-null Strings; parse passes text through
 * unchanged and serialize turns a value back into text with toString.
 */
package com.borland.cylavan.gui.model.customlayout;

class TextAttribute
    extends ElementInfo.ElementAttribute
{
    private static final String ATTRIBUTE_NOT_NULL_FORMAT = "Attribute: {0} may not be null."; //$NON-NLS-1$

    private static final String ATTRIBUTE_STRING_FORMAT = "Attribute: {0} must be a String."; //$NON-NLS-1$

    TextAttribute(String displayName)
    {
        super(displayName);
    }

    boolean storeAsElementAttribute()
    {
        return true;
    }

    /**
     * Null is checked before the type, so each kind of bad value throws a RuntimeException with
     * its own message.
     */
    void validateValue(Object newValue)
    {
        if (newValue == null)
        {
            throw new RuntimeException(ATTRIBUTE_NOT_NULL_FORMAT);
        }
        if (!(newValue instanceof String))
        {
            throw new RuntimeException(ATTRIBUTE_STRING_FORMAT);
        }
    }

    public Object parse(String textValue)
    {
        return textValue;
    }

    /**
     * Calls toString directly, so a null value throws NullPointerException.
     */
    public String serialize(Object value)
    {
        return value.toString();
    }
}
