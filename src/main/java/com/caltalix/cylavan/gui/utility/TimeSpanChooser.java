/*
 * Builds a Swing panel for editing a time span as a numeric days field followed by hour, minute
 * and second drop-downs, and reports edits to listeners. setTime writes a TimeSpan's parts into
 * the controls while the updating flag mutes the controls' own events, then sends one
 * "timechanged" event; getTime reads the controls back into a TimeSpan. User edits arrive through
 * a focus-lost listener on the days field and an action listener on the three boxes. Each of these
 * notifies the registered listener list and then the single listener set by setActionListener.
 * m_enabled keeps the last setEnabled value so that later setTime calls apply it again.
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.impl.util.TimeSpan;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Displays a time span as a days field followed by hh:mm:ss.
 */
public class TimeSpanChooser extends javax.swing.JPanel
{

	private Log m_logger = LogFactory.getLogger(TimeChooser.class);

    private static final String EMPTY = "";
    private static final String ZERO = "0";
    private static final String DELIMITER = ":";
    /** Contains the current time span */
    private TimeSpan m_ts;
    /**
     * With 24 entries, the selected index in the hours box is the hour itself, which lets getHours
     * and setTime use indices directly.
     */
    private static int m_hoursBoxCount = 24;
    private static final String[] m_hours;
    static
    {
        m_hours = new String[m_hoursBoxCount];
        // Pads single digits to two characters, so index 7 shows as "07" and index 15 as "15".
        for (int i = 0; i < m_hoursBoxCount; i++)
            m_hours[i] = i < 10 ? (ZERO + i) : ("" + i);

    }
    private static final String[] m_minutes = new String[60];
    private static final String[] m_seconds = new String[60];
    static
    {
        // Minutes and seconds get the same padding, giving "00" to "59", so index equals value.
        for (int i = 0; i < 60; i++)
        {
            m_minutes[i] = i < 10 ? ("0" + i) : ("" + i);
            m_seconds[i] = i < 10 ? ("0" + i) : ("" + i);
        }
    }
    private NumberField m_daysField;
    private JComboBox m_hoursBox;
    private JComboBox m_minutesBox;
    private JComboBox m_secondsBox;
    private boolean m_enabled = true;
    private java.awt.event.ActionListener m_listener = null;
    private Vector listeners;

    /**
     * Creates a TimeSpanChooser set to TimeSpan.Zero
     */
    public TimeSpanChooser()
    {
        super();
        init();
    }
    /** Reflects state of changing fields */
    private boolean updating = false;
    /**
     * Returns a TimeSpan object constructed from the contents of all the fields.
     */
    public TimeSpan getTime()
    {
        return TimeSpan.fromDays(getDays(), getHours(), getMinutes(), getSeconds());
    }
    /**
     * Sets the contents of all the fields from the given TimeSpan
     * object and enables the controls.  A null value leaves the fields
     * unchanged.
     */
    public void setTime(TimeSpan ts)
    {
        try
        {
            // setSelectedIndex fires the boxes' action events at once; while this flag is set,
            // those handlers do nothing, so a full update produces only the one event from the
            // finally block.
            updating = true;
            // On null, the controls keep their current values and enabled state; the reassigned ts
            // is never used.
            if (ts == null)
                ts = TimeSpan.ZERO;
            else
            {
                m_daysField.setEnabled(m_enabled);
                m_hoursBox.setEnabled(m_enabled);
                m_minutesBox.setEnabled(m_enabled);
                m_secondsBox.setEnabled(m_enabled);

                m_daysField.setValue(ts.getDaysPart());
                // Each part is used directly as an index, so hours must be 0 to 23 and minutes and
                // seconds 0 to 59; otherwise JComboBox throws IllegalArgumentException, and the
                // finally block still clears the flag and notifies.
                m_hoursBox.setSelectedIndex(ts.getHoursPart());
                m_minutesBox.setSelectedIndex(ts.getMinutesPart());
                m_secondsBox.setSelectedIndex(ts.getSecondsPart());
            }
        }
        finally
        {
            // Runs even after an exception, so the flag never stays set and later user edits are
            // still reported.
            updating = false;
            notifyChanged();
        }
    }
    public int getDays()
    {
        // An empty days field counts as zero days rather than failing.
        if (m_daysField.isEmpty())
            return 0;
        else
            return m_daysField.getValue();
    }
    public int getHours()
    {
        // JComboBox returns -1 when nothing is selected, and that value passes straight into
        // getTime.
        return m_hoursBox.getSelectedIndex();
    }
    public int getMinutes()
    {
        return m_minutesBox.getSelectedIndex();
    }
    public int getSeconds()
    {
        return m_secondsBox.getSelectedIndex();
    }
    /**
     * Common initialization to setup controls
     */
    private void init()
    {
        // Created first because setTime, called later in init, ends by calling notifyChanged,
        // which reads this list.
        this.listeners = new Vector();

        java.awt.event.FocusListener focusListener = new java.awt.event.FocusListener()
        {
            public void focusGained(java.awt.event.FocusEvent event)
            {
            }
            public void focusLost(java.awt.event.FocusEvent e)
            {
				
                try
                {
                    if (!TimeSpanChooser.this.updating)
                    {
                        TimeSpanChooser.this.notifyChanged();
                        if (TimeSpanChooser.this.m_listener != null)
                        {
                            // A focus change has no ActionEvent, so the single listener receives
                            // null and must not dereference its argument.
                            TimeSpanChooser.this.m_listener.actionPerformed(null);
                        }
                    }
                }
                catch (Throwable err)
                {
                    TimeSpanChooser.this.m_logger.error("error during dispatch", err);
                }
            }
        };

        java.awt.event.ActionListener listener = new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                try
                {
                    // Unlike the combo events, this path is skipped only during setTime; direct
                    // user selections always notify.
                    if (!TimeSpanChooser.this.updating)
                    {
                        TimeSpanChooser.this.notifyChanged();
                        if (TimeSpanChooser.this.m_listener != null)
                        {
                            TimeSpanChooser.this.m_listener.actionPerformed(e);
                        }
                    }
                }
                catch (Throwable err)
                {
                    TimeSpanChooser.this.m_logger.error("error during dispatch", err);
                }
            }
        };

        // Days
        m_daysField = new NumberField();
        // Days may be negative, allowing spans before a reference point.
        m_daysField.setNegativePossible(true);
        // Hours
        m_hoursBox = new JComboBox(m_hours);
        fixAlignment(m_hoursBox);

        // Minutes
        m_minutesBox = new JComboBox(m_minutes);
        // Seconds
        m_secondsBox = new JComboBox(m_seconds);

        // m_ts has not been assigned at this point, so this takes the null branch: the boxes stay
        // on their first entries and the list is still empty, so nothing is sent.
        setTime(m_ts);

        // Add the listeners
        m_daysField.addFocusListener(focusListener);
        // Listeners are attached only after the initial setTime, so setup never reaches them.
        m_hoursBox.addActionListener(listener);
        m_minutesBox.addActionListener(listener);
        m_secondsBox.addActionListener(listener);

        // The days field starts disabled; only setEnabled or a non-null setTime turns it back on.
        m_daysField.setEnabled(false);
        m_hoursBox.setEditable(false);
        m_minutesBox.setEditable(false);
        m_secondsBox.setEditable(false);

        // The hours list shows all 24 rows without scrolling, while minutes and seconds scroll in
        // groups of 10.
        m_hoursBox.setMaximumRowCount(m_hoursBoxCount);
        m_minutesBox.setMaximumRowCount(10);
        m_secondsBox.setMaximumRowCount(10);

        // Add the gui elements
        Box b = Box.createHorizontalBox();
        b.add(Box.createHorizontalGlue());
        b.add(new JLabel(Res.getString(Res.TIMESPAN_DAY_LABEL)));
        b.add(Box.createHorizontalStrut(6));
        b.add(m_daysField);
        b.add(Box.createHorizontalStrut(12));
        b.add(new JLabel(Res.getString(Res.TIMESPAN_HOURS_MINUTES_SECONDS_LABEL)));
        b.add(Box.createHorizontalStrut(6));
        b.add(m_hoursBox);
        b.add(new JLabel(DELIMITER));
        b.add(m_minutesBox);
        b.add(new JLabel(DELIMITER));
        b.add(m_secondsBox);

        this.setLayout(new BorderLayout());
        // Placed WEST so the row keeps its preferred width and stays left-aligned instead of
        // stretching.
        this.add(b, BorderLayout.WEST);
        setSize(getPreferredSize());
    }
    /**
     * Forces the renderer of the given combo box to right-align its
     * contents, if the renderer is a label.
     */
    private void fixAlignment(JComboBox box)
    {
        Object renderer = box.getRenderer();
        if (renderer instanceof JLabel)
        {
            JLabel comp = (JLabel) renderer;
            comp.setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }
    /**
     * Calls super.setEnabled and also disables the individual components
     */
    public void setEnabled(boolean val)
    {
        super.setEnabled(val);
        // Stored so that a later non-null setTime enables the controls to match this state.
        m_enabled = val;
        m_daysField.setFieldEnabled(val);
        m_daysField.setEnabled(val);
        m_hoursBox.setEnabled(val);
        m_minutesBox.setEnabled(val);
        m_secondsBox.setEnabled(val);
    }
    /**
     * Adds the ActionListener l to the list of interested listeners
     */
    public void addActionListener(java.awt.event.ActionListener l)
    {
        // Duplicates are ignored, so a listener added twice is still called only once per change.
        if (!listeners.contains(l))
            listeners.addElement(l);
    }
    /**
     * Removes the ActionListener l from the list of interested listeners
     */
    public void removeActionListener(java.awt.event.ActionListener l)
    {
        listeners.removeElement(l);
    }
    /**
     * Communicates changes to the interested listeners.
     */
    private void notifyChanged()
    {
        if (!listeners.isEmpty())
        {
            // One event object is shared by every listener in this pass.
            java.awt.event.ActionEvent e = new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_FIRST, "timechanged");
            Enumeration enums = listeners.elements();
            while (enums.hasMoreElements())
            {
                java.awt.event.ActionListener l = (java.awt.event.ActionListener) enums.nextElement();
                // A failing listener is skipped silently, and the remaining listeners still
                // receive the event.
                try
                {
                    l.actionPerformed(e);
                }
                catch (Exception error)
                {
                    /* listener failures are ignored */
                }
            }
        }
    }

    public void setActionListener(java.awt.event.ActionListener listen)
    {
        m_listener = listen;
    }
}
