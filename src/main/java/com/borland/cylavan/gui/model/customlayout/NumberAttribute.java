/*
 * An integer-valued layout attribute that is written directly as an XML attribute of its element.
 * validateValue checks an in-memory value, serialize turns it into decimal text, and parse reads
 * that text back as an Integer within inclusive bounds. Problems are reported as RuntimeException
 * with a formatted message.
 */
package com.borland.cylavan.gui.model.customlayout;

import java.text.MessageFormat;

class NumberAttribute extends ElementInfo.ElementAttribute
{
    private static final String ATTRIBUTE_NOT_NULL_FORMAT = "Attribute: {0} may not be null.";
    private static final String ATTRIBUTE_INTEGER_FORMAT = "Attribute: {0} must be an Integer.";
    private static final String INVALID_INTEGER_FORMAT = "not a valid integer: {0}";
    private static final String INTEGER_GREATER_FORMAT = "integer value: {0} must be greater than or equal to {1}";
    private static final String INTEGER_LESS_FORMAT = "integer value: {0} must be less than or equal to {1}";
    private static final String INTEGER_BETWEEN_FORMAT = "integer value: {0} must be between {1} and {2} (inclusive).";

    /**
     * Inclusive bounds used only by parse. Integer.MAX_VALUE as the maximum or Integer.MIN_VALUE
     * as the minimum marks that side as open when the error message is chosen.
     */
    private int m_min = 0;
    private int m_max = 0;

    NumberAttribute(String name, int minValue, int maxValue)
    {
        super(name);
        m_min = minValue;
        m_max = maxValue;
    }

    boolean storeAsElementAttribute()
    {
        return true;
    }

    /**
     * Checks only that the value is a non-null Integer; the min/max range is not enforced here.
     */
    void validateValue(Object value)
    {
        if (value == null)
        {
            throw new RuntimeException(MessageFormat.format(ATTRIBUTE_NOT_NULL_FORMAT, new Object[]{getName()}));
        }

        if (!(value instanceof Integer))
        {
            throw new RuntimeException(MessageFormat.format(ATTRIBUTE_INTEGER_FORMAT, new Object[]{getName()}));
        }
    }

    public String serialize(Object value)
    {
        // Writes decimal text, such as "42", which parse reads back; a null value throws
        // NullPointerException.
        return value.toString();
    }

    public Object parse(String value)
    {

        int v = 0;
        try
        {
            // A parse failure, including null or non-numeric text, is rethrown as a
            // RuntimeException without the original cause attached.
            v = Integer.parseInt(value);
        }
        catch (Throwable t)
        {
            throw new RuntimeException(MessageFormat.format(INVALID_INTEGER_FORMAT, new Object[]{value}));
        }

        if (v < m_min || v > m_max)
        {
            // The message names only the bound that applies: with min 0 and max Integer.MAX_VALUE,
            // input "-5" gives "must be greater than or equal to 0", while two finite bounds give
            // the between message.
            if (m_max == Integer.MAX_VALUE)
            {
                throw new RuntimeException(MessageFormat.format(INTEGER_GREATER_FORMAT, new Object[]{value, new Integer(m_min)}));
            }
            else if (m_min == Integer.MIN_VALUE)
            {
                throw new RuntimeException(MessageFormat.format(INTEGER_LESS_FORMAT, new Object[]{value, new Integer(m_max)}));
            }
            else
            {
                throw new RuntimeException(MessageFormat.format(INTEGER_BETWEEN_FORMAT, new Object[]{value, new Integer(m_min), new Integer(m_max)}));
            }
        }
        return new Integer(v);
    }


}
