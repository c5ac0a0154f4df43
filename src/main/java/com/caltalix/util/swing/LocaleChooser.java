package com.caltalix.util.swing;

import com.caltalix.util.LocaleChangeEvent;
import com.caltalix.util.LocaleChangeListener;
import com.caltalix.util.LocaleChangeSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Locale;

import javax.swing.JComboBox;

public class LocaleChooser extends JComboBox implements LocaleChangeListener
{
	private static final long serialVersionUID = 7565734008881478433L;
	private Locale m_locale;
	private Locale[] m_choices;
	
	private transient LocaleChangeSupport m_support = null;
		
	/**
	 * Invoke a locale selection that's appropriate to the default locale.
	 */
	public LocaleChooser()
	{
		this(Locale.getDefault());
	}

	/**
	 * Start with an initial Locale selected.
	 * @param localeToSelect Locale - this will be a pass through to all Locales that register
	 */
	public LocaleChooser(Locale localeToSelect)
	{
		m_locale = localeToSelect;
		m_support = new LocaleChangeSupport();

		setEditable(false);

		// Items are added in the same order as m_choices, so a combo index is also an index into
		// m_choices. The listener below relies on this.
		m_choices = DateFormat.getAvailableLocales();
		
		// These are used to find the best match for the default locale
		String language = m_locale.getLanguage();
		String country = m_locale.getCountry();
		int bestScore = 0;
		for (int i=0; i < m_choices.length; i++)
		{
			// Names are shown in the language of the locale being selected.
			addItem(m_choices[i].getDisplayName(localeToSelect));

			// Need a best match on selection for the default locale
			if (bestScore != 3) // no need to run through the loop after score is maxed out
			{
				int score = 0;
				// We start with the default locale - so everything that matches that gets 3.
				if (localeToSelect.equals(m_choices[i]))
				{
					score = 3;
				}
				// A match on language gives a 1.
				else if (language.equals(m_choices[i].getLanguage()))
				{
					score++;
					// A match on the language shouldn't exceed a 2.
					if (country.equals(m_choices[i].getCountry()))
					{
						score++;
					}
				}
				if (score > bestScore)
				{
					bestScore = score;
					setSelectedIndex(getItemCount() - 1);
				}
			}
		}

		// Listen for the user changing his/her mind -- this will flow to all locale listeners
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				int index = getSelectedIndex();
				Locale newlocale = m_choices[index];
				m_support.fireLocaleChange(new LocaleChangeEvent(this, newlocale));
			}
		});

		addLocaleChangeListener(this);
	}
	
	public void localeChanged(LocaleChangeEvent event)
	{
	}
	
	/**
	 * Register a Locale listener
	 * @param listener LocaleChangeListener
	 */
	public void addLocaleChangeListener(LocaleChangeListener listener)
	{
		m_support.addLocaleChangeListener(listener);
	}
	
	/**
	 * Remove a Locale listener
	 * @param listener LocaleChangeListener
	 */
	public void removeLocaleChangeListener(LocaleChangeListener listener)
	{
		m_support.removeLocaleChangeListener(listener);
	}
}
