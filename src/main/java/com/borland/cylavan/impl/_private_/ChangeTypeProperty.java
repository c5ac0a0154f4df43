/*
 * Turns this property's enumerated values into a fixed list of change types, built from all
 * difference types when the property is constructed. A difference type is dropped if its only
 * legal actions are NEEDS_REVIEW, IGNORE, or both. The remaining types are sorted by ascending
 * sort order, and getValues returns that array every time. The generic default is the shared
 * NOT_SET_OBJECT.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ChangeType;
import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;
import com.borland.cylavan.impl.viewcomparemerge.DifferenceType;
import com.borland.cylavan.impl.viewcomparemerge.DifferenceTypeProperty;
import com.borland.cylavan.impl.viewcomparemerge.MergeAction;

import java.util.Vector;

public class ChangeTypeProperty extends EnumeratedProperty
{
    public ChangeTypeProperty(Type type, Property_Data data)
    {
        super(type, data);
        // The list is built once per property instance, and getValues hands out the same array
        // every time.
        m_myValues = initMyValues(type);
    }

    public EnumeratedValue[] getValues()
    {
        return m_myValues;
    }

    private static ChangeType[] initMyValues(Type type)
    {
        DifferenceTypeProperty differenceTypeProperty = new DifferenceTypeProperty(type);
        DifferenceType[] types = DifferenceType.getAll();
        Vector changeTypes = new Vector();
        for (int idx = 0; idx < types.length; idx++)
        {
            // Example: legal actions {NEEDS_REVIEW, IGNORE} or just {IGNORE} are skipped.
            // {NEEDS_REVIEW, X} with some other action X is kept, since its length is 2 but it
            // does not include both of those actions.
            DifferenceType differenceType = types[idx];
            /*
                Skip difference types whose only legal actions are NEEDS_REVIEW and/or IGNORE.
             */
            if (differenceType.getLegalActions().length == 2 && differenceType.isLegalAction(MergeAction.NEEDS_REVIEW) && differenceType.isLegalAction(MergeAction.IGNORE) ||
                differenceType.getLegalActions().length == 1 && (differenceType.isLegalAction(MergeAction.NEEDS_REVIEW) || differenceType.isLegalAction(MergeAction.IGNORE))
               )
            {
                continue;
            }

            // The code and the display name translations come from the value that
            // DifferenceTypeProperty maps this difference type to, for this property's type.
            EnumeratedValue differenceTypeValue = differenceTypeProperty.fromDifferenceType(differenceType);
            changeTypes.addElement(new ChangeType(differenceTypeValue.getCode(),
                                                  differenceTypeValue.getDisplayNameTranslations()));
        }

        ChangeType[] values = new ChangeType[changeTypes.size()];
        changeTypes.copyInto(values);
        // Sorts in ascending order by subtracting one getSortOrder value from the other.
        QuickSort.sortArray(values, new SortCompare()
        {
            public int compare(Object o1, Object o2)
            {
                return ((EnumeratedValue)o1).getSortOrder() - ((EnumeratedValue)o2).getSortOrder();
            }
        });
        return values;
    }

    public Object getGenericDefaultValue()
    {
        return EnumeratedProperty.NOT_SET_OBJECT;
    }

    private final ChangeType[] m_myValues;
}
