package com.caltalix.util.swing;

import com.caltalix.util.LocaleChangeEvent;
import com.caltalix.util.LocaleChangeListener;
import com.caltalix.util.LocaleChangeSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Locale;

import javax.swing.JComboBox;

/**
  Demonstrates the DateFormat class.
  <p>
  Displays a JComboBox to help you select
  a Locale.
  <p>
  Note most of the listener/event code
  can be found in LocaleChangeSupport.
*/
public class LocaleChooser extends JComboBox
                           implements LocaleChangeListener
{

    /** Locale for this program ! */
    private Locale m_locale;

    /** The available Locale choices */
    private Locale[] m_choices;

    /** Our locale storage and notification object */
    private LocaleChangeSupport m_support;


    public LocaleChooser()
    {
        this(Locale.getDefault());
    }

    public LocaleChooser(Locale l)
    {
        super();
        m_locale = l;

        // Listener/Event support
        m_support = new LocaleChangeSupport();

        // Configure the JComboBox
        this.setEditable(false);

        // Populate list with our available list
        m_choices = DateFormat.getAvailableLocales();

        String language = m_locale.getLanguage();
        String country = m_locale.getCountry();

        // Find the best match and use that
        // as our selectionIndex.
        int selectionMatchLevel = 0;
        // Item i in the combo box is m_choices[i], so a selected index maps straight back to its
        // Locale.
        for (int i=0; i<m_choices.length; i++) {
            addItem( m_choices[i].getDisplayName(l) );
            // Match levels are 3 for an equal locale, 2 for same language and country, and 1 for
            // same language only. After a 3 no further choice is compared. Moving the selection
            // needs a strictly higher level, so the first of equal matches wins.
            if (selectionMatchLevel != 3) {

                int currentMatchLevel = 0;
                if (m_locale.equals(m_choices[i])) {
                    currentMatchLevel = 3;
                }
                else if (language.equals(m_choices[i].getLanguage())) {
                    currentMatchLevel++; // 1
                    if (country.equals(m_choices[i].getCountry())) {
                        currentMatchLevel++; // 2
                    }
                }

                if (currentMatchLevel > selectionMatchLevel) {
                    selectionMatchLevel = currentMatchLevel;
                    setSelectedIndex(getItemCount() - 1); // The new item
                }
            }
        }

        // Add a listener to cause our LocaleChangeEvent
        // notification which we then pass on to others
        addActionListener(new ActionListener() {
            // This is registered after the initial selection is made, so building the list fires
            // no LocaleChangeEvent.
            public void actionPerformed(ActionEvent anEvent) {
                int index = getSelectedIndex();
                Locale l = m_choices[index];
                m_support.fireLocaleChange( new LocaleChangeEvent(this, l) );
            }
        });

        // We listen to our own events
        addLocaleChangeListener(this);
    }


    // LocaleChangeListener
    public void localeChanged(LocaleChangeEvent anEvent)
    {
    }


    //
    // Listener/Event methods
    //
    public void addLocaleChangeListener(LocaleChangeListener l)
    {
        m_support.addLocaleChangeListener(l);
    }

    public void removeLocaleChangeListener(LocaleChangeListener l)
    {
        m_support.removeLocaleChangeListener(l);
    }

}
