package com.caltalix.util.swing;

import com.caltalix.util.LocaleChangeEvent;
import com.caltalix.util.LocaleChangeListener;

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
  Demonstrates the DateFormat class.
  <p>
  Displays a JComboBox to help you select
  a Locale. It then lists various change-sensitive
  text for the new Locale.
  <p>
  Note most of the listener/event code
  can be found in LocaleChangeSupport.
*/

public class LocaleChooserPanel extends JPanel
                                implements LocaleChangeListener
{

    /** Current locale */
    private Locale m_locale;

    /** The locale chooser GUI object */
    private LocaleChooser m_chooser;

    private JTextField m_testLabel;

    /**
      A single shared date reference for all our formats
      Used to compare different strings from different local computed
      from same date.
      <br>
      This will be our initial date used each time.<br>
      Everyone else can use this reference.  <p>
    */
    private Date m_now;

    private int m_numItems;

    /** All the text labels whose formatted text varies with the desired format */
    private JLabel[] m_labels;

    /** All the associated data entries which represents the desired information */
    private JTextField[] m_data;

    private JTextField[] m_dayEntries;
    private JTextField[] m_monthEntries;
    private JPanel m_dates;
    private JPanel m_days;
    private JPanel m_months;


    /**
      All our formatter styles
      ordered by name (index).
    */
    String[] m_formatNames =
    {
        "DEFAULT",
        "SHORT",
        "MEDIUM",
        "LONG",
        "FULL"
    };

    /**
      All our formatter values
      ordered by value, <br>
      corresponding to m_formatNames element.
    */
    int[] m_formatValues =
    {
        DateFormat.DEFAULT,
        DateFormat.SHORT,
        DateFormat.MEDIUM,
        DateFormat.LONG,
        DateFormat.FULL
    };



    public LocaleChooserPanel()
    {
        // Inits for Java bean compliant
        this(Locale.getDefault());
    }


    public LocaleChooserPanel(Locale l)
    {
        m_locale = l;

        m_chooser = new LocaleChooser(m_locale);
        m_chooser.addLocaleChangeListener(
            new LocaleChangeListener() {
                public void localeChanged(LocaleChangeEvent anEvent) {
                    // Choosing a locale in the chooser refreshes every displayed value through
                    // setLocale.
                    LocaleChooserPanel.this.setLocale(anEvent.getLocale());
                }
            }
        );

        m_chooser.setAlignmentX(LEFT_ALIGNMENT);

        // Enclose the it all in a Panel with a BoxLayout
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setBorder(new EmptyBorder(15, 15, 15, 15));
        this.add(m_chooser);

        // Field showing the display name of the current locale
        m_testLabel = new JTextField("test");
        m_testLabel.setAlignmentX(LEFT_ALIGNMENT);
        add(m_testLabel);

        // Taken once, so every locale formats the same instant and results can be compared side by
        // side.
        m_now = new Date(); // 'NOW' Computer date
        // Must match the five entries of m_formatNames and m_formatValues, which are indexed
        // together.
        m_numItems = 5;     // The number of date formats

        m_labels = new JLabel[m_numItems];
        m_data = new JTextField[m_numItems];

        // Dates Panel
        m_dates = new JPanel();
        m_dates.setLayout(new BoxLayout(m_dates, BoxLayout.Y_AXIS));
        m_dates.setBorder(new TitledBorder("Dates"));
        m_dates.setAlignmentX(LEFT_ALIGNMENT);
        this.add(m_dates);

        // Date Panel Horizontal Boxes
        for (int i=0; i<m_numItems; i++) {
            JPanel dateFormatPanel = new JPanel();
            dateFormatPanel.setLayout(new BoxLayout(dateFormatPanel, BoxLayout.X_AXIS));
            dateFormatPanel.setAlignmentX(LEFT_ALIGNMENT);

            // Date Format Horizontal Entry
            m_labels[i] = new JLabel();
            m_labels[i].setText(m_formatNames[i]);

            m_data[i] = new JTextField();

            dateFormatPanel.add(m_labels[i]);
            dateFormatPanel.add(m_data[i]);

            m_dates.add(dateFormatPanel);
        } // end for

        // Weekdays/Months Panel
        JPanel wmPanel = new JPanel();
        wmPanel.setLayout(new BoxLayout(wmPanel, BoxLayout.X_AXIS));
        wmPanel.setAlignmentX(LEFT_ALIGNMENT);

        // Week days Panel (a DateFormatSymbols property)
        m_days = new JPanel();
        m_days.setLayout(new BoxLayout(m_days, BoxLayout.Y_AXIS));
        m_days.setBorder(new TitledBorder("Weekdays"));

        // Entry Fields
        m_dayEntries = new JTextField[8];
        // Eight fields because DateFormatSymbols.getWeekdays indexes days by Calendar constants
        // from 1 (Sunday) to 7, leaving index 0 empty. setLocale hides the empty ones.
        for (int i=0; i<8; i++) {

            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

            p.setAlignmentX(LEFT_ALIGNMENT);
            m_dayEntries[i] = new JTextField();
            p.add(m_dayEntries[i]);
            m_days.add(p);
        }

        // Months Panel (a DateFormatSymbols property)
        m_months = new JPanel();
        m_months.setLayout(new BoxLayout(m_months, BoxLayout.Y_AXIS));
        m_months.setBorder(new TitledBorder("Months"));

        // Entry Fields
        m_monthEntries = new JTextField[12];
        // getMonths returns thirteen names, and for the Gregorian calendar the last is empty. Only
        // twelve fields exist, and setLocale's loop stops at the shorter length.
        for (int i=0; i<12; i++) {

            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

            p.setAlignmentX(LEFT_ALIGNMENT);
            m_monthEntries[i] = new JTextField();
            p.add(m_monthEntries[i]);
            m_months.add(p);
        }

        // Alignment for all in the horizontal (X) BoxLayout
        m_months.setAlignmentX(LEFT_ALIGNMENT);
        m_months.setAlignmentY(TOP_ALIGNMENT);
        m_days.setAlignmentX(LEFT_ALIGNMENT);
        m_days.setAlignmentY(TOP_ALIGNMENT);

        wmPanel.add(m_days);
        wmPanel.add(Box.createHorizontalStrut(10));
        wmPanel.add(m_months);

        this.add(wmPanel);

        // Called last because it writes into every field built above.
        setLocale(m_locale);
    }

    // LocaleChangeListener
    public void localeChanged(LocaleChangeEvent anEvent)
    {
        this.setLocale(anEvent.getLocale());
    }

    //
    // Public Locale methods
    //

    public void setLocale(Locale l)
    {
        m_locale = l;

        // Update all Date date fields
        for (int i=0; i<m_numItems; i++) {

            // Row i uses the same style for both the date and time parts, so it shows
            // m_formatNames[i] applied to both.
            DateFormat dateFormat = DateFormat.
                getDateTimeInstance(
                    m_formatValues[i],
                    m_formatValues[i],
                    m_locale
                );

            // Text of the current result
            String resultDate = dateFormat.format(m_now);
            m_data[i].setText(resultDate);
        } // end for

        String name = m_locale.getDisplayName(m_locale);
        // An empty display name, as for a locale with no language or country, shows a placeholder
        // instead of a blank field.
        if (name == null || name.length() < 1) {
            name = "NOT! ";
        }

        m_testLabel.setText(name);
        m_testLabel.revalidate();

        // Now the DateFormatSymbols test
        // references

        DateFormatSymbols dfs = new DateFormatSymbols(m_locale);
        String[] days = dfs.getWeekdays();
        for (int i=0; i<days.length && i<m_dayEntries.length; i++) {
            // An empty symbol hides its field instead of leaving a blank row. The field reappears
            // when a later locale supplies a name.
            if (days[i].length() > 0) {
                m_dayEntries[i].setVisible(true);
                m_dayEntries[i].setText(days[i]);
            }
            else {
                m_dayEntries[i].setVisible(false);
            }
        } // end outer for


        String[] months = dfs.getMonths();
        for (int i=0; i<months.length && i<m_monthEntries.length; i++) {
            if (months[i].length() > 0) {
                m_monthEntries[i].setVisible(true);
                m_monthEntries[i].setText(months[i]);
            }
            else {
                m_monthEntries[i].setVisible(false);
            }
        } // end outer for

        // Revalidates so the layout accounts for fields shown or hidden above.
        this.revalidate();
    }

    public Locale getLocale()
    {
        return m_locale;
    }



}
