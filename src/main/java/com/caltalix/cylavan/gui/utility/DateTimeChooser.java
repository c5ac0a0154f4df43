package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This allows us to select both a date and a time.  This is just a panel that
 * shows a date and a time. When the date button is pressed a date browser shows up.
 * This can show either date or date and time.  By Default it shows both.
 */
public class DateTimeChooser
    extends JPanel
{
    // Marks an empty date
    private static final long OLEDATE_ZERO = new DateTime(0d).toJavaMsec();

    /** The Selected date.  Will often have time information as well. */
    private Date m_time;

    /** Here we have to hold the button that shows the date */
    private JButton m_dateBtn;

    /** The Time Picker!*/
    private TimeChooser m_timeChooser;

    /** The Date Picker.*/
    private DateChooser m_dateChooser;

    /** This is var is to convert date/time to int */
    GregorianCalendar m_greg = new GregorianCalendar();

    // This is used to disable the gui.
    private boolean m_enabled = true;

    /**
     * Notified only when the date dialog is confirmed. setActionListener also hands the same
     * listener to the time chooser, so time edits reach it too.
     */
    private ActionListener m_listener = null;

    /**
     * This constructs the Datetime chooser.
     *
     * @param theDate  This is the date assigned to the chooser.
     */
    public DateTimeChooser(Date theDate)
    {
        super();
        // Must be assigned before init(), which reads m_time to label the button and seed both
        // pickers.
        m_time = theDate;
        init();
    }

    /**
     * This sets whether or not to show the time in the date picker. By
     * default the time is shown.
     */
    public void setShowTime(boolean showTime)
    {
        m_timeChooser.setVisible(showTime);
    }

    /**
     * Is this component enabled?
     */
    @Override
    public boolean isEnabled()
    {
        // Reports m_enabled rather than the JPanel flag; setEnabled never calls super, so the
        // panel's own enabled state stays unchanged.
        return m_enabled;
    }

    /**
     * Set if this component is enabled.
     */
    @Override
    public void setEnabled(boolean value)
    {
        // Skips redundant updates to the child components when the value does not change.
        if (m_enabled != value)
        {
            m_enabled = value;
            m_dateBtn.setEnabled(value);
            m_timeChooser.setEnabled(value);
        }
    }

    /**
     * Resets the Time for this timepicker.
     *
     * @param theDate
     */
    public void setTime(Date theDate)
    {
        m_time = theDate;

        m_dateChooser.setTime(m_time);

        m_greg.setTime(m_time);
        // Seconds since midnight, e.g. 13:05:30 gives 13*3600 + 5*60 + 30 = 47130.
        int timepart = (m_greg.get(Calendar.HOUR_OF_DAY) * 60 * 60) + (m_greg.get(Calendar.MINUTE) * 60) + m_greg.get(Calendar.SECOND);

        m_timeChooser.setTime(timepart);

        m_dateBtn.setText(SDKDisplayNames.getShortDateDisplay(theDate));
    }

    public void setTimeVisible(boolean show)
    {
        m_timeChooser.setVisible(show);
    }

    /** Add all of the views to the panel.*/
    private void init()
    {
        m_dateBtn = new JButton(SDKDisplayNames.getShortDateDisplay(m_time));
        m_dateBtn.setName("DateTimeChooserDateButtonID");

        m_greg.setTime(m_time);
        int timepart = (m_greg.get(Calendar.HOUR_OF_DAY) * 60 * 60) + (m_greg.get(Calendar.MINUTE) * 60) + m_greg.get(Calendar.SECOND);

        m_timeChooser = new TimeChooser(timepart);
        m_dateChooser = new DateChooser();
        m_dateChooser.setTime(m_time);

        Box row = Box.createHorizontalBox();
        row.add(m_dateBtn);
        row.add(Box.createHorizontalStrut(6));
        row.add(m_timeChooser);

        // Pop up a dialog when clicked.
        m_dateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e)
            {
                // Set the DialogBox with the current date
                if (m_time != null && m_time.getTime() != OLEDATE_ZERO)
                {
                    m_dateChooser.setTime(m_time);
                }
                else
                {
                    m_dateChooser.setTime(new Date());
                }

                boolean ok = m_dateChooser.showDialog(DateTimeChooser.this, Res.getString(Res.SELECT_DATE_TITLE));
                if (ok)
                {
                    // Takes the day picked in the dialog and the time currently shown in the time
                    // chooser.
                    m_time = combineDateTime();;
                    m_dateBtn.setText(SDKDisplayNames.getShortDateDisplay(m_time));
                    //The date was changed - notify the action listener.
                    if(null != m_listener)
                    {
                        // The listener receives the button's own ActionEvent, not a new one.
                        m_listener.actionPerformed(e);
                    }
                }
                else
                {
                    m_dateChooser.setTime(m_time);
                }
            }
        });

        setLayout(new BorderLayout());
        add(row, BorderLayout.CENTER);
    }

    /** Returns the selected date combined with the selected time.*/
    public Date getSelectedDateTime()
    {
        return combineDateTime();
    }

    public Date getSelectedDateOnly()
    {
        Calendar cc = m_dateChooser.getSelectedDate();
        // Only the date chooser's value; the time chooser is not consulted.
        return cc.getTime();
    }

    /**
     * This allows up to put the time and the day together for the dialog
     *
     * @return the selected day with the selected time of day
     */
    private Date combineDateTime()
    {
        Calendar cc = m_dateChooser.getSelectedDate();
        // Only hour, minute and second are replaced; milliseconds stay as getSelectedDate returned
        // them.
        cc.set(Calendar.HOUR_OF_DAY,m_timeChooser.getHour());
        cc.set(Calendar.MINUTE,m_timeChooser.getMinute());
        cc.set(Calendar.SECOND,m_timeChooser.getSeconds());
        return cc.getTime();
    }

    // so we can catch the time change and know to refresh.
    public void setActionListener(ActionListener listen) {
        m_listener = listen;
        m_timeChooser.setActionListener(listen);
    }

}
