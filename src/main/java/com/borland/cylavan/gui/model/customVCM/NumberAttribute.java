package com.borland.cylavan.gui.model.customVCM;

import java.text.MessageFormat;

/**
 * Integer attribute whose value must lie within a range.
 *
 */
public class NumberAttribute extends ElementAttribute
{

    //
    // Local string constants:
    //
    
    //L10N: Format string used in the case of an element Attribute value not
    //being assigned a value (null).
    private static final String ATTRIBUTE_NOT_NULL_FORMAT =
        "Attribute: {0} may not be null.";
    //L10N: Format string used in the case of an element Attribute not being
    //assigned an Integer value.
    private static final String ATTRIBUTE_INTEGER_FORMAT =
        "Attribute: {0} must be an Integer.";
    //L10N: Format string used in the case of a Text value not being assigned an
    //Integer value.
    private static final String INVALID_INTEGER_FORMAT =
        "not a valid integer: {0}";
    private static final String INTEGER_GREATER_FORMAT =
        "integer value: {0} must be greater than or equal to {1}";
    private static final String INTEGER_LESS_FORMAT =
        "integer value: {0} must be less than or equal to {1}";
    private static final String INTEGER_BETWEEN_FORMAT =
        "integer value: {0} must be between {1} and {2} (inclusive).";

    /* Minimum and maximum values */
    private int m_min = 0;
    /**
     * Both bounds are inclusive: parse accepts v only when m_min <= v <= m_max. If min is greater
     * than max, every value is rejected.
     */
    private int m_max = 0;
    

    /**
     * Ctor
     */
    public NumberAttribute(String name, int minValue, int maxValue)
    {
        super(name);
        m_min = minValue;
        m_max = maxValue;
    }

    /*
     * @overrides ElementAttribute
     *
     */
    public boolean storeAsElementAttribute()
    {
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
        // Only the type is checked here; the range is checked in parse.
        if (!(value instanceof Integer))
        {
            throw new RuntimeException(
                MessageFormat.format(ATTRIBUTE_INTEGER_FORMAT,
                                     new Object[] { getName() }));
        }
    }

    /*
     * @overrides ElementAttribute
     *
     */
    public String serialize(Object value)
    {
        // The value must be non-null. For example, Integer 42 gives "42".
        return(value.toString());
    }

    /*
     * @overrides ElementAttribute
     *
     */
    public Object parse(String value)
    {
        /* Converting to an integer. */
        int v = 0;
        try
        {
            // Whitespace is not trimmed, so " 5" is rejected as not a valid integer, just like
            // null or empty text.
            v = Integer.parseInt(value);
        }
        catch (java.lang.Throwable t)
        {   /* Invalid number. */
            throw(new RuntimeException(
                MessageFormat.format(INVALID_INTEGER_FORMAT,
                                     new Object[] { value })));
        }

        /* Does this value lie within the given range? */
        if ((v >= m_min) && (v <= m_max))
        {   /* Yes. */
            return(new Integer(v));
        }

        /* Error. */
        if (m_max == Integer.MAX_VALUE)
        {
            // The message names only the bound that is set. A max of MAX_VALUE means only a
            // minimum applies; a min of MIN_VALUE means only a maximum applies. For example, with
            // a range of 1 to 10, "12" gives the "between 1 and 10" message.
            throw(new RuntimeException(
                MessageFormat.format(INTEGER_GREATER_FORMAT,
                                     new Object[] { value, new Integer(m_min) })));
        }
        else if (m_min == Integer.MIN_VALUE)
        {
            throw(new RuntimeException(
                MessageFormat.format(INTEGER_LESS_FORMAT,
                                     new Object[] { value, new Integer(m_max) })));
        }
        else
        {
            throw(new RuntimeException(
                MessageFormat.format(INTEGER_BETWEEN_FORMAT,
                                     new Object[] { value, new Integer(m_min), new Integer(m_max) })));
        }
    }

}
