package com.cylavan.exceptions;

import com.cylavan.Property;

/**
 * Thrown when the merge of a property value fails during a view compare/merge.
 */
public class PropertyMergeException extends RuntimeException
{
    private final Property m_property;

    PropertyMergeException(String message, Property property)
    {
        super(message);
        this.m_property = property;
    }

    /**
     * The property whose merge failed.
     */
    public Property getProperty()
    {
        return m_property;
    }
}
