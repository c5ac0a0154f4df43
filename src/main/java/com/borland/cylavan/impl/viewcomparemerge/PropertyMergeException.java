/*
 * Unchecked exception that carries the item difference and the property whose merge failed, so a
 * handler can tell which item and field caused it; no message is set.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.Property;

public class PropertyMergeException extends RuntimeException
{
    private final ItemDifference m_diff;
    private final Property m_property;

    PropertyMergeException(ItemDifference diff, Property property)
    {
        this.m_diff = diff;
        this.m_property = property;
    }

    public ItemDifference getItemDifference()
    {
        return m_diff;
    }

    public Property getProperty()
    {
        return m_property;
    }
}
