package com.borland.cylavan.gui.model;

import com.cylavan.Property;
import com.borland.cylavan.impl.util.SortCompare;

import java.text.Collator;
import java.util.Locale;

/**
 * Method for comparing two property objects.
 */
public class PropertySortCompare implements SortCompare
{
	// try to cache collator
	private static Collator m_collator = L10N.getCollator();

	/**
	 * Compare two property objects.
	 *
	 * @param a input object
	 * @param b input object
	 * @return negative, zero, or positive if a < b, a == b, or a > b.
	 */
	public int compare(Object a, Object b)
	{
		return compareProperties(a, b);
	}

	/* Compare two property objects by display name
	 * 
	 * @param a input object
	 * @param b input object
	 * @return negative, zero, or positive if a < b, a == b, or a > b.
	 */
	public static int compareProperties(Object a, Object b)
	{
		// Two arguments that are not both Property objects compare as equal, which returns 0.
		if (a instanceof Property && b instanceof Property)
		{
			Property propA = (Property)a;
			Property propB = (Property)b;
			String sa = SDKDisplayNames.getPropertyDisplayName(propA);
			String sb = SDKDisplayNames.getPropertyDisplayName(propB);
			// The collator is fetched once when the class loads. If it is null, display names are
			// compared after lower-casing in the default locale.
			if (m_collator == null)
			{
				// case-insensitive fallback when no collator is available
				return sa.toLowerCase(Locale.getDefault()).compareTo(sb.toLowerCase(Locale.getDefault()));
			}
			return m_collator.compare(sa, sb);
		}
		return 0;
	}
}
