package com.borland.cylavan.admintool.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Convenience widget for choosing HH:MM:SS.
 */
public class TimeChooser extends JPanel
{
	// the strings used for the AM and PM segment of the list.
	private static final String AM = "AM";
    private static final String PM = "PM";
	private static final String EMPTY = "";
	private static final String SPACE = " ";
	private static final String ZERO = "0";
	private static final String DELIMITER = ":";
	
	// time, in seconds since midnight.
	private int m_time;
	/**
	 * Seconds in one day (24 * 60 * 60 = 86400). Times are reduced modulo this, so 90000 becomes
	 * 3600 (01:00:00).
	 */
	private static final int BASE = 24 * 60 * 60;
	
	// strings for the hours, minutes, and sconds lists.
	private static final String[] m_hours;
	private static final String[] m_minutes;
	private static final String[] m_seconds;
	private static final String[] m_ampm;
    
    //  whether to use AM/PM
    private static boolean m_useAMPM = usesAMPM(Locale.getDefault());
	
	//  number of items in the hours box
	private static int m_hoursBoxCount = m_useAMPM ? 12 : 24;
	
	// drop down lists for each unit of time.
	private JComboBox m_hoursBox;
	private JComboBox m_minutesBox;
	private JComboBox m_secondsBox;
	private JComboBox m_ampmBox;
    
    //  listener for action events
    private ActionListener m_listener = null;
	private Vector listeners;

	//  static initializer: initializes the strings used for each piece of the hour list.
	static
	{
		// This block reads m_useAMPM and m_hoursBoxCount, so it must stay below their
		// declarations. Static initializers run in textual order, and the default locale is read
		// once, when the class loads.
		String[] ampm = null;
		try
		{
			// Takes the AM/PM labels from the default locale. If this throws for any reason, the
			// plain "AM"/"PM" constants are used instead.
			ampm = new DateFormatSymbols().getAmPmStrings();
		}
		catch (Throwable t)
		{
			ampm = new String[] {AM, PM};
		}
		m_ampm = ampm; 
		
		// In 12-hour mode, index i shows hour i+1, so index 0 is "1" and index 11 is "12". In
		// 24-hour mode, index i shows i zero-padded, e.g. "07".
		m_hours = new String[m_hoursBoxCount];
		int inc = m_useAMPM ? 1 : 0;
		String prefix = m_useAMPM ? SPACE : ZERO;
		for (int i = 0; i < m_hoursBoxCount; i++)
		{
			m_hours[i] = i < 10 ? prefix + (i+inc) : EMPTY + (i+inc);
		}
	
		// Minute and second labels are padded to two digits, so a list index always equals its
		// value.
		m_minutes = new String[60];
		m_seconds = new String[60];
		for (int i = 0; i < 60; i++)
		{
			m_minutes[i] = i < 10 ? ZERO + i : EMPTY + i;
			m_seconds[i] = i < 10 ? ZERO + i : EMPTY + i;
		}
	}

	//  CONSTRUCTS: a widget with the specified time
	public TimeChooser(int secondsFromMidnight)
	{
		// A value of exactly one day wraps to 0, which is midnight.
		m_time = secondsFromMidnight % BASE;
		init();
	}
	
	//  SETS/RESETS the time selection
	public void setTime(int time)
	{
		try
		{
			// Suppresses the combo box listener while the boxes are set here. Otherwise each
			// setSelectedIndex would recompute m_time from boxes that are only partly updated.
			updating = true;
			// -1 means no time: all boxes are disabled and cleared, and m_time stays -1.
			if (time == -1)
			{
				m_time = -1;
				m_hoursBox.setEnabled(false);
				m_minutesBox.setEnabled(false);
				m_secondsBox.setEnabled(false);
				m_ampmBox.setEnabled(false);
				m_hoursBox.setSelectedIndex(-1);
				m_minutesBox.setSelectedIndex(-1);
				m_secondsBox.setSelectedIndex(-1);
				m_ampmBox.setSelectedIndex(-1);
			}
			else
			{
				m_time = time % BASE;
				m_hoursBox.setEnabled(true);
				m_minutesBox.setEnabled(true);
				m_secondsBox.setEnabled(true);
				m_ampmBox.setEnabled(true);
				m_hoursBox.setSelectedIndex(hourIndex());
				m_minutesBox.setSelectedIndex(minuteIndex());
				m_secondsBox.setSelectedIndex(secondsIndex());
				m_ampmBox.setSelectedIndex(ampmIndex());
			}
		}
		finally
		{
			// Runs even if a step above throws, so the flag is always reset. Registered listeners
			// are notified exactly once per call.
			updating = false;
			notifyChanged();
		}
	}
	
	private int hourIndex()
	{
		// In 12-hour mode, hours 0 and 12 map to the last index ("12"). For example, 13:00 gives
		// 13 % 12 = 1, which is index 0 (" 1"), with PM chosen by ampmIndex.
		int hours = (m_time/60)/60;
		int tmp = hours % m_hoursBoxCount;
		if (m_useAMPM)
		{
			return tmp == 0 ? m_hoursBoxCount - 1 : tmp - 1;
		}
		return tmp;
	}

	private int minuteIndex()
	{
		return (m_time/60) % 60;
	}

	private int secondsIndex()
	{
		return m_time % 60;
	}
	
	private int ampmIndex()
	{
		// Times before 43200 seconds (noon) select index 0, which is AM.
		return m_time < (60 * 60 * 12) ? 0 : 1;
	}
	
	//  GETS (computed) the hour
	public int getHour()
	{
		int hsel = m_hoursBox.getSelectedIndex();
		if (m_useAMPM)
		{
			// Inverse of hourIndex: index 11 gives 0, other indexes give index+1, and PM adds 12.
			// For example, index 2 with PM gives 3 + 12 = 15.
			return ((hsel == m_hoursBoxCount - 1 ? 0 : hsel + 1) + m_ampmBox.getSelectedIndex() * m_hoursBoxCount);
		}
		// In 24-hour mode the index is the hour. With no selection this returns -1.
		return hsel;
	}
	
	//  GETS the minute
	public int getMinute()
	{
		return m_minutesBox.getSelectedIndex();
	}

	//  GETS the seconds
	public int getSeconds()
	{
		return m_secondsBox.getSelectedIndex();
	}

	//  COMPUTES and RETURNS the time in seconds since midnight
	private boolean updating = false;
	public int getSelectedTime()
	{
		// For example, 15:04:05 gives 15*3600 + 4*60 + 5 = 54245.
		return (getHour() * 60 * 60) + (getMinute() * 60) + getSeconds();
	}
    
    //  INITIALIZER: creates and inserts the components for the Time Editor.
	private void init()
        {
        // Must be created before setTime runs, because setTime always calls notifyChanged, which
        // reads this list.
        listeners = new Vector();
        
        //  shared listener for all the combo boxes; ignores changes made by setTime.
        ActionListener listener = new ActionListener()
        {
            //  UPDATES the time from the selection and notifies listeners.
            public void actionPerformed(ActionEvent e)
            {
                try
                {
					// Events fired while setTime fills the boxes are ignored. Only user changes
					// update m_time and reach m_listener.
					if (!updating)
					{
						m_time = getSelectedTime();
						notifyChanged();
						if (m_listener != null)
							m_listener.actionPerformed(e);
					}
                }
                catch(Throwable err)
                {
                    //  ignore it
                }
            }
        };

        m_hoursBox = new JComboBox(m_hours);
		// Only the hours box is right-aligned, because its 12-hour labels are padded with a space
		// rather than a zero.
		fixAlignment(m_hoursBox);
        m_minutesBox = new JComboBox(m_minutes);
        m_secondsBox = new JComboBox(m_seconds);
        m_ampmBox = new JComboBox(m_ampm);
		
		// Called before the listener is attached, so the initial selection never reaches
		// m_listener.
		setTime(m_time);
        m_hoursBox.addActionListener(listener);
        m_minutesBox.addActionListener(listener);
        m_secondsBox.addActionListener(listener);
        m_ampmBox.addActionListener(listener);

        m_hoursBox.setEditable(false);
        m_minutesBox.setEditable(false);
        m_secondsBox.setEditable(false);
        m_ampmBox.setEditable(false);

        m_hoursBox.setMaximumRowCount(m_hoursBoxCount);
        m_minutesBox.setMaximumRowCount(10);
        m_secondsBox.setMaximumRowCount(10);
        m_ampmBox.setMaximumRowCount(2);
        Box b = Box.createHorizontalBox();
        b.add(Box.createHorizontalGlue());
        b.add(m_hoursBox); b.add(new JLabel(DELIMITER));
        b.add(m_minutesBox); b.add(new JLabel(DELIMITER));
        b.add(m_secondsBox);
        // The AM/PM box is still created and kept in step, but it is only shown in 12-hour mode.
        if (m_useAMPM)
            b.add(m_ampmBox);
        b.add(Box.createHorizontalGlue());
        add(b);
        
        // These calls override the row counts set above, so the hours box ends up showing 10 rows.
        m_hoursBox.setMaximumRowCount(10);
        m_minutesBox.setMaximumRowCount(10);
        m_secondsBox.setMaximumRowCount(10);
        m_ampmBox.setMaximumRowCount(2);
    }
	
	private void fixAlignment(JComboBox box)
	{
		Object o = box.getRenderer();
		if (o instanceof JLabel)
		{
			JLabel comp = (JLabel)o;
			comp.setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}
	
	//  ENABLES or DISABLES the underlying fields.
	public void setEnabled(boolean val)
	{
		// Enables all boxes, including ones cleared by setTime(-1).
		super.setEnabled(val);
		m_hoursBox.setEnabled(val);
		m_minutesBox.setEnabled(val);
		m_secondsBox.setEnabled(val);
		m_ampmBox.setEnabled(val);
	}
	
	
	//  registers a listener for time changes, once.
	public void addActionListener(ActionListener l)
	{
		// A listener that is already registered (by equals) is not added again.
		if (!listeners.contains(l))
		{
			listeners.addElement(l);
		}
	}

	public void removeActionListener(ActionListener l)
	{
		listeners.removeElement(l);
	}
	
	private void notifyChanged()
	{
		if (!listeners.isEmpty())
		{
			// All listeners receive the same event, with this widget as its source and
			// "timechanged" as the command.
			ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "timechanged");
			for (Enumeration listenerElements = listeners.elements(); listenerElements.hasMoreElements();)
			{
				ActionListener l = (ActionListener)listenerElements.nextElement();
				// An exception from one listener is swallowed so that the remaining listeners are
				// still notified.
				try
				{
					l.actionPerformed(e);
				}
				catch (Exception error)
					{
						// ignore it
					}
			}
		}
	}

	public void requestHoursFocus()
	{
		m_hoursBox.requestFocusInWindow();
	}
	
	//  set the action listener for the widget.
    public void setActionListener(ActionListener listen)
    {
        // Replaces any previous listener. It receives the combo box's own event, and only for user
        // changes.
        m_listener = listen;
    }

	/**
	 * Check to see if the given locale uses the "AM/PM" form of time display,
	 * or if instead it uses the military form (00:00 to 23:59).
	 */
	public static boolean usesAMPM(Locale loc)
	{
		// A null locale falls back to the 24-hour form.
		if (loc == null)
			return false;
		String lang = loc.getLanguage();
		String country = loc.getCountry();
		
		if (lang.equals("ar"))
			return true;
		if (lang.equals("sq"))
			return true;
		if (lang.equals("el"))
			return true;
		if (lang.equals("hi"))
			return true;
		if (lang.equals("ko"))
			return true;
		// English uses AM/PM except in Great Britain and Ireland.
		if (lang.equals("en"))
			return !country.equals("GB") && !country.equals("IE");
		if (lang.equals("zh"))
			return country.equals("HK") || country.equals("TW");
		// Spanish with no country set uses the 24-hour form.
		if (lang.equals("es"))
			return !country.equals("ES") && !country.equals("AR") && !country.equals("");
		
		return false;
	}
}
