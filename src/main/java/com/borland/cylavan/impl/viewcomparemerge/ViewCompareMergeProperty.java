/*
 * Base class for the enumerated properties used in view compare/merge. Each subclass supplies the
 * type, ID, name, a resource key for the pick-list translations and the allowed values. The
 * remaining superclass arguments are the same for every subclass.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.Translations;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

public abstract class ViewCompareMergeProperty extends EnumeratedProperty
{
    protected ViewCompareMergeProperty(Type productType, int propertyID,
                                       String propertyName, String pickEntriesKey, EnumeratedValue[] values)
    {
        super(productType, propertyID, 0,
              propertyName, new Translations(Res.getString(pickEntriesKey)),
              2,
              -1,
              new Variant(-1),
              values);
    }
}
