package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CommitAction;
import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;
import com.borland.cylavan.impl.viewcomparemerge.MergeAction;
import com.borland.cylavan.impl.viewcomparemerge.MergeActionProperty;

/**
 * Offers the merge actions as CommitAction values, leaving out IGNORE and NEEDS_REVIEW, in sort
 * order.
 */
public class ChangeActionProperty extends EnumeratedProperty
{
	private final CommitAction[] m_myValues;

	public ChangeActionProperty(Type type, Property_Data data)
	{
		super(type, data);

		m_myValues = initMyValues(type);
	}

	private static CommitAction[] initMyValues(Type type)
	{

		EnumeratedProperty mergeActionProperty = new MergeActionProperty(type);
		EnumeratedValue[] mergeActions = mergeActionProperty.getValues();
		int mergeActionsLength = mergeActions.length;
		// leave out IGNORE and NEEDS_REVIEW
		int arraySize = mergeActionsLength;
		int ignoreID = MergeAction.IGNORE.getID();
		// The size is reduced only for excluded values that are actually present, so every slot of
		// the array gets filled.
		if(mergeActionProperty.findValue(ignoreID) != null)
		{
			--arraySize;
		}
		int needsReviewID = MergeAction.NEEDS_REVIEW.getID();
		if(mergeActionProperty.findValue(needsReviewID) != null)
		{
			--arraySize;
		}
		CommitAction[] myValues = new CommitAction[arraySize];

		// myValuesIndex advances only for kept values, so the kept values stay packed at the
		// front.
		for (int i = 0, myValuesIndex = 0; i < mergeActionsLength; i++)
		{
			EnumeratedValue mergeAction = mergeActions[i];
			int code = mergeAction.getCode();
			if(code != ignoreID && code != needsReviewID)
			{
				myValues[myValuesIndex++] = new CommitAction(code, mergeAction.getDisplayNameTranslations());
			}
		}
		// Sort them so that they're always in the same order.
		QuickSort.sortArray(myValues, new SortCompare()
		{
			public int compare(Object object1, Object object2)
			{
				// Ascending by sort order.
				return ((EnumeratedValue)object1).getSortOrder() - ((EnumeratedValue)object2).getSortOrder();
			}
		});
		return myValues;
	}

	/**
	 * Get the values allowed for this property.
	 * @return an array of EnumeratedValue objects which represent the
	 * possible values for this property
	 */
	public EnumeratedValue[] getValues()
	{
		// Returns the same array on every call; changing its contents changes this property's
		// values.
		return m_myValues;

	}

	/**
	 * Returns the "generic" default value of this property, independent
	 * of the add-in type being used: not set.
	 */
	public Object getGenericDefaultValue()
	{
		return EnumeratedProperty.NOT_SET_OBJECT;
	}

}
