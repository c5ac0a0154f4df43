/*
 * An attribute whose value is a Vector of property names and which is never written as an XML
 * attribute. PropertyListControl reads and writes the list as property child elements itself, so
 * parse and serialize here always throw.
 */
package com.borland.cylavan.gui.model.customlayout;

import java.text.MessageFormat;
import java.util.Vector;

class PropertyListAttribute extends ElementInfo.ElementAttribute
{

    private static final String PARSE_FORMAT = "parse should not be called for: {0}";
    private static final String SERIALIZE_FORMAT = "serialize should not be called for: {0}";
    private static final String ATTRIBUTE_VECTOR_FORMAT = "{0} attribute value must be a Vector";


    PropertyListAttribute(String name)
    {
        super(name);
    }

    /**
     * Returns false so the list is kept off the element's attribute text.
     */
    boolean storeAsElementAttribute()
    {
        return false;
    }

    void validateValue(Object value)
    {
        // A null value also fails instanceof, so null is rejected as well as non-Vector values.
        if (!(value instanceof Vector))
        {
            throw new RuntimeException(MessageFormat.format(ATTRIBUTE_VECTOR_FORMAT, new Object[]{getName()}));
        }
    }

    Object parse(String value)
    {
        throw new RuntimeException(MessageFormat.format(PARSE_FORMAT, new Object[]{getName()}));
    }

    String serialize(Object value)
    {
        throw new RuntimeException(MessageFormat.format(SERIALIZE_FORMAT, new Object[]{getName()}));
    }


}
