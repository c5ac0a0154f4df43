package com.caltalix.util.swing;

import com.caltalix.util.LocaleChangeEvent;
import com.caltalix.util.LocaleChangeListener;

import java.awt.Component;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * A panel that shows an {@link LocaleChooser} along with a list of Locale-sensitive 
 * strings, including the name of the chosen country, and various flavors of the 
 * formatted date.  If a chosen Locale name includes non-Latin characters that do 
 * not display with the chosen font, then an appropriate font should be set for the
 * relevant components.
 *
 */
public class LocaleChooserPanel extends JPanel implements LocaleChangeListener {
	
	private static final long serialVersionUID = -3061042190604148971L;
	private Locale m_locale;
	private LocaleChooser m_chooser;
	private JTextField m_testLabel;

	// Use the same date throughout.
	private Date m_now;
	private int m_numItems;
	private JLabel m_labels[];
	private JTextField m_data[];
	private JTextField m_dayEntries[];
	private JTextField m_monthEntries[];
	private JPanel m_dates;
	private JPanel m_days;
	private JPanel m_months;

	/**
	 * Display names for the date rows. Entry i must line up with m_formatValues[i], and both
	 * arrays need at least m_numItems entries.
	 */
	String m_formatNames[] = { "DEFAULT", "SHORT", "MEDIUM", "LONG", "FULL" };

	// Date format styles matching m_formatNames.
	int m_formatValues[] = { DateFormat.DEFAULT, DateFormat.SHORT,
			DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL };

	public LocaleChooserPanel() {
		this(Locale.getDefault());
	}

	public LocaleChooserPanel(Locale locale) {
		m_locale = locale;
		m_chooser = new LocaleChooser(locale);
		m_chooser.addLocaleChangeListener(new LocaleChangeListener() {
			public void localeChanged(LocaleChangeEvent e) {
				setLocale(e.getLocale());
			}
		});
		m_chooser.setAlignmentX(Component.LEFT_ALIGNMENT);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(new EmptyBorder(15, 15, 15, 15));
		add(m_chooser);
		m_testLabel = new JTextField("test");
		m_testLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(m_testLabel);
		m_now = new Date();

		/**
		 * Panel showing the date in each format style.
		 */
		m_numItems = 5;
		// m_numItems bounds the loops over m_formatNames and m_formatValues, so raising it past 5
		// overruns those arrays.
		m_labels = new JLabel[m_numItems];
		m_data = new JTextField[m_numItems];
		m_dates = new JPanel();
		m_dates.setLayout(new BoxLayout(m_dates, BoxLayout.Y_AXIS));
		m_dates.setBorder(new TitledBorder("Dates"));
		m_dates.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(m_dates);

		for (int i = 0; i < m_numItems; i++) {
			JPanel p2 = new JPanel();
			p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
			p2.setAlignmentX(Component.LEFT_ALIGNMENT);
			m_labels[i] = new JLabel();
			m_labels[i].setText(m_formatNames[i]);
			m_data[i] = new JTextField();
			p2.add(m_labels[i]);
			p2.add(m_data[i]);
			m_dates.add(p2);
		}

		/**
		 * Sub-panel holding the weekday and month panels side by side.
		 */
		JPanel p3 = new JPanel();
		p3.setLayout(new BoxLayout(p3, BoxLayout.X_AXIS));
		p3.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_days = new JPanel();
		m_days.setLayout(new BoxLayout(m_days, BoxLayout.Y_AXIS));
		m_days.setBorder(new TitledBorder("Weekdays"));
		int numDays = 8; // getWeekdays() returns 8 entries; index 0 is empty.
		m_dayEntries = new JTextField[numDays];

		for (int i = 0; i < numDays; i++) {
			JPanel p2 = new JPanel();
			p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
			p2.setAlignmentX(Component.LEFT_ALIGNMENT);
			m_dayEntries[i] = new JTextField();
			p2.add(m_dayEntries[i]);
			m_days.add(p2);
		}

		m_months = new JPanel();
		m_months.setLayout(new BoxLayout(m_months, BoxLayout.Y_AXIS));
		m_months.setBorder(new TitledBorder("Months"));
		int numMonths = 12;
		m_monthEntries = new JTextField[numMonths];

		for (int i = 0; i < numMonths; i++) {
			JPanel p2 = new JPanel();
			p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
			p2.setAlignmentX(Component.LEFT_ALIGNMENT);
			m_monthEntries[i] = new JTextField();
			p2.add(m_monthEntries[i]);
			m_months.add(p2);
		}

		m_months.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_months.setAlignmentY(Component.TOP_ALIGNMENT);
		m_days.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_days.setAlignmentY(Component.TOP_ALIGNMENT);
		p3.add(m_days);
		// Spacing between the two panels.
		p3.add(Box.createHorizontalStrut(10));
		p3.add(m_months);
		add(p3);
		// Builds every field before calling setLocale, which reads them all.
		setLocale(m_locale); // To make sure the display is up-to-date.
	}

	/**
	 * Handles a change in the locale, propagating that change appropriately.
	 * 
	 * @param e the locale-change event
	 */
	public void localeChanged(LocaleChangeEvent e) {
		setLocale(e.getLocale());
	}

	/**
	 * Sets the locale, formatting output text accordingly.
	 * 
	 * @param locale the locale for this object
	 */
	public void setLocale(Locale locale) {
		// Stores the locale only in this field. The superclass locale is left unchanged, so
		// getLocale reports this value.
		m_locale = locale;
		DateFormat df = null;

		// Format the same date in each style.
		for (int i = 0; i < m_numItems; i++) {
			// Uses the same style for the date and the time parts. Each row formats the single
			// m_now, so the rows differ only by style.
			df = DateFormat.getDateTimeInstance(m_formatValues[i],
					m_formatValues[i], m_locale);
			m_data[i].setText(df.format(m_now));
		}

		// Names the locale in its own language, e.g. Locale.GERMANY gives "Deutsch (Deutschland)".
		// The root locale yields an empty name, which gets the placeholder below.
		String text = m_locale.getDisplayName(m_locale);

		if (text == null || text.length() < 1) {
			text = "NOT! ";
		}

		m_testLabel.setText(text);
		// The new name can differ in length, so the field is laid out again.
		m_testLabel.revalidate();
		DateFormatSymbols dfs = new DateFormatSymbols(m_locale);
		String[] weekdays = dfs.getWeekdays();

		// Bounded by both arrays, so a longer symbol array cannot overrun the eight fields. Index
		// 0 of getWeekdays is empty and its field is hidden.
		for (int i = 0; i < weekdays.length && i < m_dayEntries.length; i++) {
			if (weekdays[i].length() > 0) {
				m_dayEntries[i].setVisible(true);
				m_dayEntries[i].setText(weekdays[i]);
			} else {
				m_dayEntries[i].setVisible(false);
			}
		}

		String[] months = dfs.getMonths();

		// getMonths may return a thirteenth entry. The loop stops at the twelve fields, and empty
		// names hide their field.
		for (int i = 0; i < months.length && i < m_monthEntries.length; i++) {
			if (months[i].length() > 0) {
				m_monthEntries[i].setVisible(true);
				m_monthEntries[i].setText(months[i]);
			} else {
				m_monthEntries[i].setVisible(false);
			}
		}

		// Shown and hidden fields change the panel's size, so the whole panel is laid out again.
		revalidate();
	}

	/**
	 * @return the current locale of this panel
	 */
	public Locale getLocale() {
		return m_locale;
	}
}
