/*
 * Swing panel that edits a time span as a days number field plus three combo boxes for hours,
 * minutes and seconds, where each box's selected index is its numeric value. getTime reads the
 * four controls back into a TimeSpan, and setTime writes one into them. During that write an
 * updating flag mutes box events, and a single change notice goes out at the end. User edits reach
 * two kinds of observer: each listener added with addActionListener gets a shared "timechanged"
 * event, and the one listener from setActionListener gets the raw box event, or null when the days
 * field loses focus.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.gui.NumberField;
import com.borland.cylavan.impl.util.TimeSpan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *	Lets the user pick a time span as days, hours, minutes and seconds.
 */
public class TimeSpanChooser extends JPanel {

    private static final String EMPTY = "";
    private static final String ZERO = "0";
    private static final String DELIMITER = ":";
    private TimeSpan m_ts;
    /**
     * Labels "00" to "23"; a label's position equals its hour, so getHours can return the selected
     * index as the value.
     */
    private static final String[]
        m_hours;
    private static final String[]
        m_minutes,
        m_seconds;
    
    /**
     * Read by the static initializer at class load, so the hour label array size is fixed then; it
     * also sets how many rows the hour list shows.
     */
    private static int m_hoursBoxCount = 24;

    private NumberField m_daysField;
    private JComboBox m_hoursBox;
    private JComboBox m_minutesBox;
    private JComboBox m_secondsBox;
    
    private boolean m_enabled = true;
    private ActionListener m_listener = null;
    
    static {
    	m_hours = new String[m_hoursBoxCount];
    	for (int i=0; i<m_hoursBoxCount; i++) {
    		// Pads to two characters, e.g. i=7 gives "07" while i=15 gives "15".
    		m_hours[i] = (i<10) ? ZERO + i : EMPTY + i;
    	}
    	
    	m_minutes = new String[60];
    	m_seconds = new String[60];
        for (int i=0; i<60; i++) {
            m_minutes[i] = (i<10) ? ZERO + i : EMPTY + i;
            m_seconds[i] = (i<10) ? ZERO + i : EMPTY + i;
        }
    }

    public TimeSpanChooser() {
        init();
    }
    
    /**
     *	Retrieve the time from the chooser
     */
    public TimeSpan getTime() {
        // An empty days field counts as 0; e.g. days 1 with boxes at 2, 30 and 0 gives fromDays(1,
        // 2, 30, 0).
        return TimeSpan.fromDays(getDays(), getHours(), getMinutes(), getSeconds());
    }
    
    private Vector listeners;
    /**
     * True while setTime fills the controls, so the box and focus listeners skip their per-control
     * notices and setTime sends one notice after.
     */
    private boolean updating = false;
    
    /**
     * Sets the time
     */
    public void setTime(TimeSpan ts) {
    	try {
    		updating = true;
    		
	    	// A null span becomes TimeSpan.ZERO, but only the non-null branch writes and
	    	// re-enables the controls, so with null they keep their current values.
	    	if (ts == null) {
	    		ts = TimeSpan.ZERO;
	    	}
	    	else {
	            // Enable controls when a new time is set
	            m_daysField.setEnabled(m_enabled);
		        m_hoursBox.setEnabled(m_enabled);
		        m_minutesBox.setEnabled(m_enabled);
		        m_secondsBox.setEnabled(m_enabled);
	            
	            // Each part is used directly as an index, so hours must be 0 to 23 and minutes and
	            // seconds 0 to 59, or setSelectedIndex throws.
	            m_daysField.setValue(ts.getDaysPart());
		        m_hoursBox.setSelectedIndex(ts.getHoursPart());
		        m_minutesBox.setSelectedIndex(ts.getMinutesPart());
		        m_secondsBox.setSelectedIndex(ts.getSecondsPart());
	    	}

    	} finally {
    		// Cleared in finally so a throwing setter does not leave user events muted; the list
    		// listeners are notified even for null, while m_listener is not called from here.
    		updating = false;
    		notifyChanged();
    	}
    }
    
    public int getDays() {

        if (m_daysField.isEmpty()) {
            return 0;
        }

        return m_daysField.getValue();
    }

    public int getHours() {
        return m_hoursBox.getSelectedIndex();
    }
    
    public int getMinutes() {
        return m_minutesBox.getSelectedIndex();
    }
    
    public int getSeconds() {
        return m_secondsBox.getSelectedIndex();
    }    
    
    private void init() {
    	// Must exist before setTime below, which calls notifyChanged on it.
    	listeners = new Vector();
    	FocusListener focusListener = new FocusListener() {
			public void focusGained(FocusEvent e) {}
			public void focusLost(FocusEvent e) {
				try {
					// Only the days field uses this, so its edits are reported when focus leaves;
					// anything thrown by a listener is dropped.
					if(!updating)	{
						notifyChanged();
						if(m_listener!=null)
						{
							m_listener.actionPerformed(null); //null by choice - no event
						}
					}
				} catch (Throwable err) {
				}
			}
    	};
    	
    	
        ActionListener 
            listener;
        
		listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					if(!updating)	{
						notifyChanged();
						if(m_listener!=null)
						{
							m_listener.actionPerformed(e);
						}
					}
				} catch (Throwable err) {
				}
			}
    	};

        m_daysField = new NumberField();
        m_daysField.setPreferredSize(new Dimension(25,m_daysField.getPreferredSize().height));
        m_daysField.setNegativePossible(true);
        
		m_hoursBox = new JComboBox(m_hours);
		fixAlignment(m_hoursBox);
		m_minutesBox = new JComboBox(m_minutes);
		m_secondsBox = new JComboBox(m_seconds);

		// m_ts is not assigned before this point, so this takes the null path; listeners are
		// attached only afterward, so no events fire here.
		setTime(m_ts);
		
		m_daysField.addFocusListener(focusListener);
		m_hoursBox.addActionListener(listener);
		m_minutesBox.addActionListener(listener);
		m_secondsBox.addActionListener(listener);

		// The days field starts disabled; a non-null setTime or setEnabled turns it on again.
		m_daysField.setEnabled(false);
		
		m_hoursBox.setEditable(false);
		m_minutesBox.setEditable(false);
		m_secondsBox.setEditable(false);
		
		// The hour list shows all 24 rows; minutes and seconds scroll 10 at a time.
		m_hoursBox.setMaximumRowCount(m_hoursBoxCount);
		m_minutesBox.setMaximumRowCount(10);
		m_secondsBox.setMaximumRowCount(10);

		Box b = Box.createHorizontalBox();
		
		b.add(Box.createHorizontalGlue());
		b.add(new JLabel(Res.getString(Res.TIMESPAN_DAY_LABEL)));
		b.add(Box.createHorizontalStrut(6));
		b.add(m_daysField);
		b.add(Box.createHorizontalStrut(12));
		b.add(new JLabel(Res.getString(Res.TIMESPAN_HOURS_MINUTES_SECONDS_LABEL)));
		b.add(Box.createHorizontalStrut(6));
		
		b.add(m_hoursBox);
		b.add(new JLabel(":"));
		b.add(m_minutesBox);
		b.add(new JLabel(":"));
		b.add(m_secondsBox);
		
		setLayout(new BorderLayout());
		
		add(b, BorderLayout.WEST);
		setSize( getPreferredSize() );
    }
    
    /**
     * Right-aligns item text only when the renderer is a JLabel, as the default Swing renderer is;
     * only the hour box gets this.
     */
    private void fixAlignment(JComboBox box) {
    	Object o = box.getRenderer();
    	if (o instanceof JLabel) {
    		JLabel comp = (JLabel)o;
    		comp.setHorizontalAlignment(SwingConstants.RIGHT);
    	}
    }
    
    /**
     * enable controls
     */
    public void setEnabled(boolean val) {
        super.setEnabled(val);
        m_enabled = val;
        // m_enabled is kept so the next non-null setTime applies the same state again.
        m_daysField.setFieldEnabled(val);
        m_daysField.setEnabled(val);
        m_hoursBox.setEnabled(val);
        m_minutesBox.setEnabled(val);
        m_secondsBox.setEnabled(val);        
    }
       
    /**
     *	Allow it to be notified of user changes
     */
    public void addActionListener(ActionListener l) {
        // Duplicates by equals are skipped, so each listener hears each change once.
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }
    public void removeActionListener(ActionListener l) {
        listeners.removeElement(l);
    }
    
    /**
     *	Send notification of change
     */
    private void notifyChanged() {
    	// One event object is shared by all listeners; an exception from one is ignored so the
    	// rest still run.
    	if (!listeners.isEmpty()) {
	    	ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "timechanged");
	    	Enumeration enums = listeners.elements();
	    	while (enums.hasMoreElements()) {
	    		ActionListener
	    			l = (ActionListener)enums.nextElement();
	    		try {
	    			l.actionPerformed(e);
	    		} catch (Exception error) {
	    			// ignore any error.
	    		}
	    	}
    	}
    }

    public void setActionListener(ActionListener listen)
    {
		// Replaces any earlier one; this listener is separate from the list and only hears user
		// edits, never setTime.
		m_listener = listen;
    }   
    
}
