/*
 * Serves as the base for enumerated properties that are computed from an item in a view compare
 * merge session. The constructor fixes the parent's settings and turns a resource key into the
 * pick-list translations. The generic calculate narrows the resource to an Item and hands it to
 * the subclass's calculate.
 */
package com.cylavan.viewcomparemerge;

import com.borland.cylavan.impl.Translations;

import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Item;
import com.cylavan.Type;
import com.cylavan.TypedResource;

public abstract class ViewCompareMergeProperty extends EnumeratedProperty
{
    protected ViewCompareMergeProperty(Type productType, int propertyID,
                                       String propertyName, String pickEntriesKey, EnumeratedValue[] values)
    {
        // Every subclass passes the same fixed 0, 2, -1 and default value -1 (a null variant). The
        // pick-list text is looked up by key in Res.
        super(productType, propertyID, 0,
              propertyName, new Translations(Res.getString(pickEntriesKey)),
              2,
              -1,
              null,
              values);
    }

    /** The merge properties are computed from the item in its merge preview. */
    protected Object calculate(TypedResource r)
    {
        // A resource that is not an Item fails here with ClassCastException.
        return calculate((Item) r);
    }

    protected abstract Object calculate(Item item);
}
