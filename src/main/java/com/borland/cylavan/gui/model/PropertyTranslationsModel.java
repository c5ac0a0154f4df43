package com.borland.cylavan.gui.model;

import com.cylavan.EnumeratedValue;
import com.borland.cylavan.impl.Translations;

import java.util.Locale;
import java.util.Vector;

/**
 * This modeling class is used as a model for property translations
 */
public class PropertyTranslationsModel
{
	private static final String EMPTY = "";
	
	/*
	 * Use "" locale, "" region and "" variant instead of just (Locale)null.
	 */
	public static final Locale INVARIANT = new Locale(EMPTY, EMPTY, EMPTY);

	private Translations m_primaryTrans = null;
	private EnumeratedValue[] m_enums = null;
	private Locale[] m_locales = new Locale[0];

	public PropertyTranslationsModel()
	{
	}
	
	/**
	 * Sets the translations for the property or metadata object
	 * @param translations the translations for default display
	 */
	public void setTranslationsDisplay(final Translations translations)
	{
		m_primaryTrans = translations;
		// The locale list is rebuilt only by this setter and setEnumValues. It is the union of the
		// primary translations and every enum value's translations.
		gatherLocales(m_primaryTrans, m_enums);
	}
	
	/**
	 * Returns the translations for the property or metadata object
	 * @return the translations for display
	 */
	public Translations getTranslationsDisplay()
	{
		return m_primaryTrans;
	}
	
	public void setEnumValues(final EnumeratedValue[] enums)
	{
		m_enums = enums;
		gatherLocales(m_primaryTrans, m_enums);
	}
	
	public EnumeratedValue[] getEnumValues()
	{
		return m_enums;
	}
	
	public Locale[] getLocales()
	{
		return m_locales;
	}
	
	public String getDefaultName()
	{
		// Without translations the name is "".
		return (m_primaryTrans != null) ? m_primaryTrans.getDefault() : EMPTY;
	}

	public String getTranslatedName(Locale locale)
	{
		return (m_primaryTrans != null) ? m_primaryTrans.getTranslation(locale) : EMPTY;
	}
	
	public void updateTranslatedName(final Locale loc, final String name)
	{
		if (loc != null)
		{
			// An empty name removes the locale, except for INVARIANT, which keeps an empty
			// translation. The name must be non-null, and translations must have been set.
			if (name.length() == 0 && !loc.equals(INVARIANT))
				m_primaryTrans.removeLocale(loc);
			else
			{
				m_primaryTrans.setTranslation(loc, name);
			}
		}
	}
	
	public void removeFromTranslations(Locale l)
	{
		// Translations must have been set. The locale is dropped from the primary translations and
		// every enum value, but m_locales is not rebuilt here.
		m_primaryTrans.removeLocale(l);
		if (m_enums != null)
		{
			for(int i = 0; i < m_enums.length; i++)
			{
				m_enums[i].getDisplayNameTranslations().removeLocale(l);
			}
		}
	}
	
	private void gatherLocales(Translations display, EnumeratedValue[] enums)
	{
		final Vector tmp = new Vector();
		if (display != null)
			gather(display,tmp);
		if (enums != null)
			for (int i=0; i<enums.length; i++)
				gather(enums[i].getDisplayNameTranslations(), tmp);
		
		final Locale[] res = new Locale[tmp.size()];
		tmp.copyInto(res);
		m_locales = res;
	}
	
	private void gather(final Translations t, final Vector v)
	{
		final Locale[] locs = t.getLocales();
		for (int i=0; i<locs.length; i++)
		{
			final Locale l = locs[i];
			// Duplicates are skipped through Locale.equals, and the first-seen order is kept.
			if (!v.contains(l))
				v.addElement(l);
		}
	}

}
