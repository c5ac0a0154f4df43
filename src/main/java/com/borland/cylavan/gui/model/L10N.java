/*
 * Provides locale-aware number formatting through MessageFormat and case-insensitive string
 * sorting with a collator built once for the default locale. For English no collator is made, and
 * sorting falls back to comparing lower-cased strings.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.Locale;

public class L10N
{

	//
	// helpers...
	//

	public static String formatNumber(Number n)
	{
		return MessageFormat.format(SINGLE_ARG, n);
	}

	public static String formatInt(int n)
	{
		return formatNumber(new Integer(n));
	}

	//
	//
	// sorting...
	//
	//

	public static void sort(Object[] data, final StringView view)
	{
		final Collator coll = getCollator();
		QuickSort.sortArray(data, new SortCompare()
		{
			public int compare(Object left, Object right)
			{
				String aa = view.getText(left);
				String bb = view.getText(right);
				if (coll != null)
					return coll.compare(aa, bb);
				else
					return aa.toLowerCase().compareTo(bb.toLowerCase());
			}
		});
	}

	public static void sort(String[] data)
	{
		sort(data, new StringView()
		{
			public String getText(Object o)
			{
				return o.toString();
			}
		});
	}

	public static Collator getCollator()
	{
		return m_collator;
	}

	/**
	 * PRIMARY strength ignores case and accent differences and IDENTICAL keeps them; Japanese gets
	 * full decomposition and other languages canonical decomposition.
	 */
	public static Collator createCollator(boolean caseSensitive)
	{
		Locale locale = Locale.getDefault();
		String s = locale.getLanguage();
		Collator collator = s.equals("en") ? null : Collator.getInstance(locale);
		if (collator != null)
		{
			collator.setStrength(caseSensitive ? Collator.IDENTICAL : Collator.PRIMARY);
			if (s.equals("ja"))
			{
				collator.setDecomposition(Collator.FULL_DECOMPOSITION);
			}
			else
			{
				collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
			}
		}
		return collator;
	}

	private static final String SINGLE_ARG = "{0}";
	private static Collator m_collator = null;

	/**
	 * Sits after the m_collator declaration because static initializers run in source order, so
	 * the field's null initializer cannot overwrite this assignment; any failure leaves sorting on
	 * the lower-case fallback.
	 */
	static
	{
		try
		{
			m_collator = createCollator(false);
		}
		catch (Throwable t)
		{
			m_collator = null;
		}
	}
}
