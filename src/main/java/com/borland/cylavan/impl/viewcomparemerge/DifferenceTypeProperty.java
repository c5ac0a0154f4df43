/*
 * Exposes an item's difference type as an enumerated property value. The choices are built from
 * every DifferenceType, using its ID as the code and its description as the label. Matching
 * between DifferenceType and EnumeratedValue is always done by that ID. A value is calculated only
 * for an item shown in a MergePreview whose session holds a difference for it.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Translations;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;

/**
 * Defines a merge property for handling difference types.
 */
public class DifferenceTypeProperty extends ViewCompareMergeProperty
{
    public static final String NAME = "com.borland.cylavan.viewcomparemerge.DifferenceType"; // NON-NLS
    public static final int ID   = 3207426;

    /**
     * Must be static because it is evaluated as an argument to the superclass constructor, before
     * this instance exists.
     */
    private static EnumeratedValue[] getMyValues()
    {
        DifferenceType[] tmp = DifferenceType.getAll();
        EnumeratedValue[] result = new EnumeratedValue[tmp.length];
        for (int i = 0; i < tmp.length; i++)
        {
            DifferenceType type = tmp[i];
            int code  = type.getID();
            String nm = type.getDescription();
            Translations lab = new Translations(nm);
            result[i]  = new EnumeratedValue(code,lab);
        }
        return result;
    }

    public DifferenceTypeProperty( Type t )
    {
        super(t,ID,NAME,ResIDs.DIFFTYPE,getMyValues());
    }

    /** Returns the value for the difference type of the merged item. */
    protected Object calculate(Item i)
    {
        return toValue(getDifferenceType(i));
    }

    private EnumeratedValue getDifferenceType( Item i )
    {
        if (i != null)
        {
            View  v = i.getView();
            if (v instanceof MergePreview)
            {
                MergePreview mp   = (MergePreview) v;
                Session      sess = mp.getSession();
                if (sess != null)
                {
                    ItemDifference diff = sess.getDifferencesForMergedItem(i);
                    if (diff != null)
                    {
                        DifferenceType diffType = diff.getDifferenceType();
                        return fromDifferenceType(diffType);
                    }
                }
            }
        }
        // Reached when the item is null, is not in a MergePreview, its session is null, or the
        // session has no difference for it.
        return null;
    }
    public EnumeratedValue fromDifferenceType( DifferenceType dt )
    {
        // Relies on the enumerated codes being the difference type IDs set in getMyValues.
        return findValue(dt.getID());
    }
    public static DifferenceType toDifferenceType( EnumeratedValue val )
    {
        DifferenceType[] tmp = DifferenceType.getAll();
        for (int i = 0; i < tmp.length; i++)
        {
            DifferenceType type = tmp[i];
            if (val.getCode() == type.getID())
            {
                return type;
            }
        }
        // Returned when no difference type has the value's code, so callers must handle null.
        return null;
    }
}
