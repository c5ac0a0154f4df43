/*
 * Exposes each difference's default merge action as a property. It hands this type's fixed ID,
 * name and resource key to MergeActionProperty, and getTheAction reads the action straight from
 * the ItemDifference.
 */
package com.cylavan.viewcomparemerge;

import com.borland.cylavan.impl.Translations;

import com.cylavan.Type;

/**
 * Defines a merge property for default actions.
 */
public class DefaultActionProperty extends MergeActionProperty
{
    public static final String NAME = "VCMDefaultAction"; // NON-NLS
    /**
     * Fixed identifiers handed to the base property. DifferenceTypeProperty uses 3207426, so the
     * two IDs stay distinct.
     */
    public static final int ID   = 3207428;

    public DefaultActionProperty( Type t )
    {
        super(t,ID,NAME,ResIDs.DEFAULT_ACTION);
    }

    /** Retrieves the default action of the difference. */
    protected MergeAction getTheAction( ItemDifference diff )
    {
        // The difference must not be null, since the action is read from it directly.
        return diff.getDefaultAction();
    }

}
