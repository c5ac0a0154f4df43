package com.caltalix.cylavan.gui.utility;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
* Displays time of day in hh:mm:ss format.  Remembers only seconds from midnight.
* Time is displayed in 12-hour format if the locale uses AM/PM designations, or 24-hour format
* if it does not.
*
*/
public class TimeChooser extends javax.swing.JPanel
{

	/**
	 * Logger for errors thrown while dispatching combo box changes.
	 */
	private Log m_logger = LogFactory.getLogger(TimeChooser.class);

  private static final String AM        = "AM";
  private static final String PM        = "PM";
  private static final String EMPTY     = "";
  private static final String SPACE     = " ";
  private static final String ZERO      = "0";
  private static final String DELIMITER = ":";
  private int m_time;
  private static final int BASE = 24*60*60; // number of seconds in a day
  private static final String[] m_hours;
  private static final String[] m_ampm;
  /**
   * Read once at class load, so later changes to the default locale do not affect any instance.
   * These two fields must stay above the static block below, because static initializers run in
   * source order.
   */
  private static boolean m_useAMPM = TimeChooser.usesAMPM(Locale.getDefault());
  private static int m_hoursBoxCount = (m_useAMPM ? 12 : 24);
  static {
    String[] ampm = null;
    try
    {
		// Localized AM/PM labels from the default locale, in AM, PM order to match ampmIndex; any
		// failure falls back to the English pair.
		ampm = new java.text.DateFormatSymbols().getAmPmStrings();
    } catch(Throwable t) {
		ampm = new String[]{"AM", "PM"};
    }
    m_ampm = ampm;
    m_hours = new String[m_hoursBoxCount];
    // With AM/PM, index i shows hour i+1 (index 0 is "1", index 11 is "12"), and single digits are
    // padded with a space. In 24-hour mode the labels run "00" to "23".
    int inc = m_useAMPM ? 1 : 0;
    String prefix = m_useAMPM ? SPACE : ZERO;
    for(int i=0; i < m_hoursBoxCount; i++)
		m_hours[i] = (i < 10 ?
					  (prefix + (i+inc)) :
					  ("" + (i+inc)));
  }
  private static final String[] m_minutes = new String[60];
  private static final String[] m_seconds = new String[60];
  static {
	for(int i=0; i < 60; i++)
    {
	  m_minutes[i] = (i < 10 ?
						("0" + i) :
						("" + i));
	  m_seconds[i] = (i < 10 ?
						("0" + i) :
						("" + i));
	}
  }
  private JComboBox m_hoursBox;
  private JComboBox m_minutesBox;
  private JComboBox m_secondsBox;
  private JComboBox m_ampmBox;
  private boolean m_enabled = true;
  private ActionListener m_listener = null;
  private Vector listeners;

  /**
  * Creates a TimeChooser that is configured to display the given number (positive)
  * of seconds since midnight.
  *
  *@param seconds_from_midnight Number of seconds after midnight
  */
  public TimeChooser(int seconds_from_midnight)
  {
	// Wraps into one day: 90000 becomes 3600 (01:00:00).
	m_time = seconds_from_midnight % BASE;
	init();
  }
  private boolean updating = false;
  /**
  * Sets the value of this TimeChooser to display the given number of seconds after
  * midnight.  If time == -1 then the component is blanked out and disabled.  Otherwise,
  * the time value is wrapped onto the valid range 0 <= s < BASE.
  *
  *@param time Number of seconds after midnight
  */
  public void setTime(int time)
  {
	try
	{
      // Stops the combo listener from rebuilding m_time out of half-updated boxes while the
      // selections change one by one. The finally block clears the flag and sends a single
      // notification.
      updating = true;
	  // -1 clears every box so that no selection shows, and disables them.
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
        m_time = time%BASE;
        // Restores the enabled state last given to setEnabled, which a -1 call may have
        // overridden.
        m_hoursBox.setEnabled(m_enabled);
        m_minutesBox.setEnabled(m_enabled);
        m_secondsBox.setEnabled(m_enabled);
        m_ampmBox.setEnabled(m_enabled);

        m_hoursBox.setSelectedIndex(hourIndex());
        m_minutesBox.setSelectedIndex(minuteIndex());
        m_secondsBox.setSelectedIndex(secondsIndex());
        m_ampmBox.setSelectedIndex(ampmIndex());
	  }
	}
	finally
	{
	  updating = false;
      notifyChanged();
	}
  }
  /**
	Returns the index of the hour to display given
	the time value stored by this object.
	If AM/PM is being used, it produces a 12-hour result with 0 treated specially,
	Otherwise it produces a 24-hour result.
  */
  private int hourIndex()
  {
	// Example: 00:30 gives hours 0 and index 11 ("12" AM), and 13:00 gives 13 % 12 = 1 and index 0
	// ("1" PM).
	int hours = m_time/60/60;
	int tmp = hours % m_hoursBoxCount;
	if(m_useAMPM)
	  return (tmp==0 ? 11 : tmp-1);
	else
	  return tmp;
  }
  /**
  * Returns the index of the minute to display
  */
  private int minuteIndex()
  {
	return (m_time/60%60);
  }
  /**
  * Returns the index of the second to display
  */
  private int secondsIndex()
  {
	return (m_time % 60);
  }
  /**
  * Returns the index for the AM/PM button
  */
  private int ampmIndex()
  {
	// 43200 seconds is noon, so 0 means AM and 1 means PM.
	return (m_time < 12*60*60 ? 0 : 1);
  }
  /**
  * Returns the selected time of day in 24-hour hours
  */
  public int getHour()
  {
	// Inverse of hourIndex: index 11 gives 0, and every other index i gives i+1, plus 12 when PM
	// is chosen. For example, index 11 with PM gives 12.
	int hsel = m_hoursBox.getSelectedIndex();
	if(m_useAMPM)
	  return ( ((hsel==11)?0:hsel+1) + m_ampmBox.getSelectedIndex()*m_hoursBoxCount );
	else
	  return hsel;
  }
  public int getMinute()
  {
	return m_minutesBox.getSelectedIndex();
  }
  public int getSeconds()
  {
	return m_secondsBox.getSelectedIndex();
  }
  /**
  * Returns the time value selected by this control in terms of seconds
  * after midnight.
  */
  private int getSelectedTime()
  {
	return getHour()*60*60+getMinute()*60+getSeconds();
  }
  /**
  * Common initialization to setup controls
  */
  private void init()
  {
    // Must exist before setTime below, which calls notifyChanged.
    this.listeners = new Vector();

	ActionListener listener = new ActionListener()
    {
	  public void actionPerformed(ActionEvent e)
	  {
		try
		{
          if(!TimeChooser.this.updating)
		  {
		    // Recomputes the cached time from all boxes on each user change.
		    TimeChooser.this.m_time = TimeChooser.this.getSelectedTime();
 		    TimeChooser.this.notifyChanged();
            // The single listener set by setActionListener hears only user changes, never setTime,
            // and gets the combo box's own event.
            if(TimeChooser.this.m_listener!=null)
		    {
			  TimeChooser.this.m_listener.actionPerformed(e);
		    }
		  }
		}
		catch (Throwable err)
		{
		  TimeChooser.this.m_logger.error("error during dispatch", err);
		}
	  }
	};

	// Hours
	m_hoursBox = new JComboBox(m_hours);
	m_hoursBox.setName("TimeChooserHoursComboID");
    fixAlignment(m_hoursBox);

	// Minutes
	m_minutesBox = new JComboBox(m_minutes);
	m_minutesBox.setName("TimeChooserMinutesComboID");
	// Seconds
	m_secondsBox = new JComboBox(m_seconds);
	m_secondsBox.setName("TimeChooserSecondsComboID");
	// AM/PM
	m_ampmBox = new JComboBox(m_ampm);
	m_ampmBox.setName("TimeChooserAMPMComboID");

	// Runs before the box listeners are attached, so the first selection does not pass through
	// them.
	setTime(m_time);

	// Add the listeners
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

	// Add the gui elements
	Box b = Box.createHorizontalBox();
	b.add(Box.createHorizontalGlue());
	b.add(m_hoursBox);
	b.add(new JLabel(DELIMITER));
	b.add(m_minutesBox);
	b.add(new JLabel(DELIMITER));
	b.add(m_secondsBox);
    // The AM/PM box is always created and kept in sync, but it is shown only in 12-hour mode.
    if (m_useAMPM)
	  b.add(m_ampmBox);
	b.add(Box.createHorizontalGlue());

	this.setLayout(new BorderLayout());
	this.add(b, BorderLayout.CENTER);

	// These values replace the ones set earlier, so the hours list shows 10 rows at a time.
	m_hoursBox.setMaximumRowCount(10);
	m_minutesBox.setMaximumRowCount(10);
	m_secondsBox.setMaximumRowCount(10);
	m_ampmBox.setMaximumRowCount(2);
  }
  /**
  * Forces the renderer of the given combo box to right-align its contents,
  * if the renderer is a label.
  */
  private void fixAlignment(JComboBox box)
  {
	Object renderer = box.getRenderer();
	if (renderer instanceof JLabel)
	{
	  JLabel comp = (JLabel)renderer;
	  comp.setHorizontalAlignment(SwingConstants.RIGHT);
	}
  }
  /**
  * Calls super.setEnabled and also disables the individual components
  */
  public void setEnabled(boolean val)
  {
	super.setEnabled(val);
	m_enabled = val;
	m_hoursBox.setEnabled(val);
	m_minutesBox.setEnabled(val);
	m_secondsBox.setEnabled(val);
	m_ampmBox.setEnabled(val);
  }
  /**
  * Adds the ActionListener l to the list of interested listeners
  */
  public void addActionListener(ActionListener l)
  {
	// Adding the same listener again has no effect.
	if (!listeners.contains(l))
	  listeners.addElement(l);
  }
  /**
  * Removes the ActionListener l from the list of interested listeners
  */
  public void removeActionListener(ActionListener l)
  {
	listeners.removeElement(l);
  }
  /**
  * Communicates changes to the interested listeners.
  */
  private void notifyChanged()
  {
	// Every listener gets the same "timechanged" event. Exceptions are swallowed so that one
	// failing listener does not stop the rest.
	if (!listeners.isEmpty())
	{
	  ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_FIRST, "timechanged");
	  Enumeration enums = listeners.elements();
	  while(enums.hasMoreElements()) {
      ActionListener l = (ActionListener)enums.nextElement();
		try {
		  l.actionPerformed(e);
		}
		catch (Exception error) { /* listener failures are ignored */ }
	  }
	}
  }

  public void setActionListener(ActionListener listen)
  {
    m_listener = listen;
  }

  /**
   * Returns whether the locale shows 12-hour time; a null locale gives false.
   */
  public static boolean usesAMPM( Locale loc )
  {
	if(loc==null) {
		return false;
	}
	String lang = loc.getLanguage();
	String country = loc.getCountry();
	if( lang.equals("ar") ) // arabic
		return true;
	if( lang.equals("sq") ) // shqip (Albanian)
		return true;
	if( lang.equals("el") ) // "ellhnika" (greek)
		return true;
	if( lang.equals("hi") ) // hindi
		return true;
	if( lang.equals("ko") ) // korean
		return true;
	// English uses 12-hour time except in GB and IE.
	if( lang.equals("en") ) {
		if( country.equals("GB") || country.equals("IE") )
			return false;
		else
			return true;
	}
	// Chinese uses 12-hour time only for HK and TW, and otherwise falls through to false.
	if( lang.equals("zh") ) {// "Zhongua" (Chinese)
		if( country.equals("HK") || country.equals("TW") ) {
			return true;
		}
	}
	// Spanish for ES, AR or no country uses 24-hour time, and every other Spanish country uses
	// 12-hour time.
	if( lang.equals("es") ) {// "Espanol" (Spanish)
		if( country.equals("ES") || country.equals("AR") || country.equals("") ) {
			// "" means Spanish without country
			return false;
		}
		else
			return true;
	}

	return false;
  }
}
