/*
 * Month calendar for picking a date, usable inline or inside a dialog from showDialog. A
 * GregorianCalendar holds the selected date. Each navigation click, setTime or dialog open
 * rebuilds the day grid from it and refreshes the header label. Clicking a day, today or okay sets
 * returnValue to ACCEPT_OPTION, closes any dialog and calls acceptSelection, while cancel does the
 * same with CANCEL_OPTION and cancelSelection. Subclasses override these two hooks to react.
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class DateChooser extends JComponent implements ActionListener,
                                                       DaySelectionListener
{
    /**
     * One button per day of the month. A click forwards its day number to each registered
     * DaySelectionListener, and the enclosing chooser registers itself on every button it creates.
     */
    class DayButton extends JButton implements ActionListener
    {
        public DayButton(int d)
        {
            super(new Integer(d).toString());
            day = d;

            // The day matching m_now in the displayed year and month gets red text.
            if (isToday(d))
            {
                setForeground(Color.red);
            }

            // Only the day number is compared with the selected date, so for example day 15 is
            // highlighted in blue in any month displayed while the selection is on the 15th.
            if ( isSameDayOfMonth(d) )
            {
                setBackground(Color.blue);
            }

            addActionListener(this);
        }

        public Dimension getPreferredSize()
        {
            // Every day button takes the preferred size of a hidden button labelled "333". One-
            // and two-digit days therefore get equal cells.
            return sizer.getPreferredSize();
        }

        public void actionPerformed(ActionEvent e)
        {
            if (listeners != null)
            {
                for (int i = 0; i < listeners.size(); i++)
                {
                    ((DaySelectionListener) listeners.elementAt(i)).daySelected(day);
                }
            }
        }


        public void addDaySelectionListener(DaySelectionListener l)
        {
            if (listeners == null)
            {
                listeners = new Vector(1, 1);
            }
            listeners.addElement(l);
        }


        public void removeDaySelectionListener(DaySelectionListener l)
        {
            if (listeners != null)
            {
                listeners.removeElement(l);
            }
        }


        public void removeAllListeners()
        {
            // Clears listeners by swapping in an empty Vector rather than removing them one by
            // one.
            listeners = new Vector(1, 1);
        }

        private int day;
        private Vector listeners;


        JButton sizer = new JButton(new Integer(333).toString());
    }


    public DateChooser()
    {
        // Starts on the current date, with okay and cancel buttons, since m_includeOkCancelButtons
        // defaults to true.
        this(new GregorianCalendar());
    }

    /**
     * Constructor that may not include okay/cancel buttons.
     */
    public DateChooser(boolean includeOkCancelButtons)
    {
        calendar = new GregorianCalendar();
        // Lenient mode lets fields set out of range roll into neighbouring months when the
        // calendar is recomputed, instead of throwing.
        calendar.setLenient(true);
        m_includeOkCancelButtons = includeOkCancelButtons;
        setup();
    }

    private DateChooser(GregorianCalendar c)
    {
        calendar = c;
        calendar.setLenient(true);
        setup();
    }

    public boolean isEnabled()
    {
        return m_enabled;
    }

    public void setEnabled(boolean value)
    {
        // Enablement is kept in m_enabled rather than the JComponent state, and re-applied after
        // each grid rebuild.
        if (m_enabled != value)
        {
            m_enabled = value;
            updateEnablement();
        }
    }

    private void updateEnablement()
    {
        // Every DayButton in the current grid is switched. Blank and caption labels are skipped,
        // though the panel itself is switched too.
        todayBtn.setEnabled(m_enabled);
        Component[] children = days.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof DayButton)
            {
                children[i].setEnabled(m_enabled);
            }
        }
        days.setEnabled(m_enabled);
    }

    public void setTime(Date time)
    {
        calendar.setTime(time);
        // Setting the time rebuilds the grid for the new month.
        updateCalendar();
    }

    private void setup()
    {
        todayBtn = new JButton(Res.formatKey(Res.DATECHOOSER_TODAY_BTN,
                                             new Object[] { SDKDisplayNames.getShortDateDisplay(new DateTime())}));
        GridBagLayout g = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        JPanel header = new JPanel(g);

        c.gridx = 0;
        c.gridy = 0;
        c.insets = (new Insets(2, 0, 2, 0));

        // The header is a single GridBag row, x = 0 to 4: previous year, previous month,
        // month/year label, next month, next year.
        previousYear = ButtonFactory.createButton(Res.getActionInfo(Res.DATECHOOSER_PREV_YEAR_BTN), null);
        header.add(previousYear);
        previousYear.addActionListener(this);
        g.setConstraints(previousYear, c);

        previousMonth = ButtonFactory.createButton(Res.getActionInfo(Res.DATECHOOSER_PREV_MONTH_BTN), null);
        header.add(previousMonth);
        previousMonth.addActionListener(this);
        c.gridx++;
        g.setConstraints(previousMonth, c);

        dateText = (JLabel)header.add(new JLabel("", JLabel.CENTER));

        // put a border around it
        dateText.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        c.gridx++;
        // Only the label gets horizontal weight and fill, so it absorbs the spare width. The
        // settings are reset below so the arrow buttons keep their natural size.
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        g.setConstraints(dateText, c);

        nextMonth = ButtonFactory.createButton(Res.getActionInfo(Res.DATECHOOSER_NEXT_MONTH_BTN), null);
        header.add(nextMonth);
        nextMonth.addActionListener(this);
        c.gridx++;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        g.setConstraints(nextMonth, c);

        nextYear = ButtonFactory.createButton(Res.getActionInfo(Res.DATECHOOSER_NEXT_YEAR_BTN), null);
        header.add(nextYear);
        nextYear.addActionListener(this);
        c.gridx++;
        g.setConstraints(nextYear, c);

        // makes the grid
        updateCalendar();

        Box buttons = Box.createHorizontalBox();


        buttons.add(todayBtn);
        todayBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Today jumps the calendar to the current moment and accepts it at once, like a
                // day click.
                m_now = new Date();
                calendar.setTime( m_now );
                updateCalendar();
                returnValue = ACCEPT_OPTION;
                if (dialog != null)
                {
                    dialog.dispose();
                }

                acceptSelection();
            }
        });

        buttons.add(Box.createHorizontalGlue());

        // The okay button is always created so actionPerformed can compare against it. It is
        // attached and listened to only when the buttons are included.
        okay = new JButton( Res.getString( Res.DIALOG_UTILS_OK_BTN ));
        if ( m_includeOkCancelButtons )
        {
            buttons.add( okay );
            okay.addActionListener(this);

            cancel = (JButton)buttons.add(new JButton( Res.getString( Res.DIALOG_UTILS_CANCEL_BTN )));
            cancel.addActionListener(this);
        }

        this.setLayout(new BorderLayout());
        this.add(header, BorderLayout.NORTH);
        this.add(days, BorderLayout.CENTER);
        this.add(buttons, BorderLayout.SOUTH);

    }

    private String getDayOfWeekName(int val)
    {
        DateFormatSymbols syms = new DateFormatSymbols();
        // Short weekday names are indexed by Calendar constants, SUNDAY = 1 to SATURDAY = 7, and
        // index 0 is unused. Out-of-range values give the empty string.
        String[] names = syms.getShortWeekdays();
        if (names != null)
            if (val >= 0 && val < names.length)
                return names[val];
        return EMPTY;
    }

    private String getMonthName(int val)
    {
        DateFormatSymbols syms = new DateFormatSymbols();
        // Month names are indexed like Calendar.MONTH, so January is 0.
        String[] names = syms.getMonths();
        if (names != null)
            if (val >= 0 && val < names.length)
                return names[val];
        return EMPTY;
    }

    private void updateCalendar()
    {
        // Refreshing m_now before new DayButtons are built keeps the red today marker current.
        m_now = new Date();
        if (days != null)
            this.remove(days);

        currentDay = calendar.get(calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(calendar.MONTH);
        currentYear = calendar.get(calendar.YEAR);

        // The grid is 7 by 7, or 49 cells: one row of weekday captions, leading blanks, the day
        // buttons, then blank fillers. The most needed is 7 + 6 + 31 = 44, so it always fits.
        days = new JPanel(new GridLayout(7, 7));


        Calendar setup = (Calendar)calendar.clone();

        int firstDayOfWeek;

        firstDayOfWeek = setup.getFirstDayOfWeek();

        // set to first day of the week
        setup.set(setup.DAY_OF_WEEK, firstDayOfWeek);

        int lastLayoutPosition=0;
        for (int i = 0; i < 7; i++)
        {
            // day names
            int dayInt = setup.get(setup.DAY_OF_WEEK);
            JLabel caption = new JLabel(getDayOfWeekName(dayInt));
            caption.setHorizontalAlignment(SwingConstants.CENTER);
            days.add(caption);
            // Rolling DAY_OF_WEEK wraps within the same week, so seven steps give all seven names
            // in locale order starting from the first day of the week.
            setup.roll(setup.DAY_OF_WEEK, true);
            lastLayoutPosition++;
        }

        // blanks
        // now we are back at the first day of the week

        // get the first day of the month

        setup = (Calendar)calendar.clone();
        setup.set(setup.DAY_OF_MONTH, 1);
        int firstOfMonth = setup.get(setup.DAY_OF_WEEK);

        int blanks;
        // Blanks count the days from the week's first day up to the weekday of the 1st. With
        // Sunday (1) first and the 1st on a Wednesday (4) that is 3. With Monday (2) first and the
        // 1st on a Sunday (1) it wraps to 7 - 2 + 1 = 6.
        if (firstOfMonth >= firstDayOfWeek)
        {
            blanks = firstOfMonth - firstDayOfWeek;
        }
        else
        {
            blanks = 7 - firstDayOfWeek + firstOfMonth;
        }

        int i;

        for (i = 0; i < blanks; i++)
        {
            days.add(new JLabel(""));
            lastLayoutPosition++;
        }

        setup.set(setup.DAY_OF_MONTH, 1);
        Calendar monthStart = setup;

        // This value is used as the number of day buttons to create.
        int maxDay = Workarounds.getActualMaximum(setup, Calendar.DAY_OF_MONTH);
        for (i = 0; i < maxDay; i++)
        {
            Calendar dayCal = setup;

            DayButton button = new DayButton(setup.get(setup.DAY_OF_MONTH));
            button.addDaySelectionListener(this);
            days.add(button);
            Calendar rollCal = setup;
            // Rolling DAY_OF_MONTH stays within the month, so the loop labels days 1 to maxDay
            // without changing the month.
            setup.roll(setup.DAY_OF_MONTH, true);
            lastLayoutPosition++;
        }

        // Fill the remaining cells so every grid has 49 children.
        for (i = lastLayoutPosition; i < 49; i++)
            days.add(new JLabel(""));

        this.add(days, BorderLayout.CENTER);
        this.validate();

        // In a dialog, repacking lets the window follow size changes of the rebuilt grid.
        if (dialog != null)
        {
            dialog.pack();
        }


        setup = null;

        updateLabel();

        // New DayButtons start enabled, so the current enablement must be re-applied after each
        // rebuild.
        updateEnablement();
    }

	private void updateLabel()
    {
        // The header uses the month and year saved by the last updateCalendar, not a fresh read of
        // calendar.
        dateText.setText(Res.formatKey(Res.DATECHOOSER_MONTH_YEAR_HEADER, new Object[] { getMonthName(currentMonth), new Integer(currentYear).toString()}));
    }

    public Calendar getSelectedDate()
    {
        // Returns the live calendar rather than a copy, so later clicks keep changing what a
        // caller holds.
        return calendar;
    }

    public boolean showDialog(JComponent parent, String title)
    {
        // CANCEL_OPTION is preset, so closing the dialog without okay, today or a day click
        // reports false.
        returnValue = CANCEL_OPTION;
        // The dialog owner is the enclosing Frame or Dialog of parent when there is one. Otherwise
        // it is a null Frame.
        Component top = UIUtil.findWindow(parent);

        if (top == null)
        {
            dialog = new NestedDialog((Frame)null, title, true);
        }
        else if (top instanceof Frame)
        {
            dialog = new NestedDialog((Frame)top, title, true);
        }
        else if (top instanceof Dialog)
        {
            dialog = new NestedDialog((Dialog)top, title, true);
        }
        else
        {
            dialog = new NestedDialog((Frame)null, title, true);
        }

        // Rebuilding now, with dialog set, refreshes the today marker and lets the grid repack
        // with the window.
        updateCalendar();

        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.pack();



        dialog.setLocationRelativeTo(parent);
        dialog.show();

        // True only if okay, today or a day click set ACCEPT_OPTION before this line runs.
        return (returnValue == ACCEPT_OPTION);

    }

    /**
     * meant to be overridden
     */
    public void acceptSelection()
    {
        // if in a dialog, you need to retrieve the calendar yourself
    }

    /**
     * meant to be overridden
     */
    public void cancelSelection()
    {
    }


    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okay)
        {
            returnValue = ACCEPT_OPTION;
            if (dialog != null)
            {
                dialog.dispose();
            }

            acceptSelection();
        }

        if (e.getSource() == cancel)
        {
            returnValue = CANCEL_OPTION;
            if (dialog != null)
            {
                dialog.dispose();
            }

            cancelSelection();
        }


        if (e.getSource() == previousYear)
        {
            // roll changes only the named field: next month from December gives January of the
            // same year. Smaller fields are pinned to a valid value, so rolling the month forward
            // from January 31 gives February 28 or 29.
            calendar.roll(Calendar.YEAR, false);
            updateCalendar();
        }

        if (e.getSource() == previousMonth)
        {
            calendar.roll(Calendar.MONTH, false);
            updateCalendar();
        }

        if (e.getSource() == nextMonth)
        {
            calendar.roll(Calendar.MONTH, true);
            updateCalendar();
        }

        if (e.getSource() == nextYear)
        {
            calendar.roll(Calendar.YEAR, true);
            updateCalendar();
        }
    }

    public void daySelected(int d)
    {
        // The day is set without rebuilding the grid, so only the header label is refreshed before
        // the selection is accepted.
        calendar.set(Calendar.DAY_OF_MONTH, d);
        updateLabel();
        currentDay = d;
        returnValue = ACCEPT_OPTION;
        if (dialog != null)
        {
            dialog.dispose();
        }

        acceptSelection();
    }

    private boolean isToday(int dayOfMonth)
    {
        // Cloning keeps the calendar's time zone and settings while reading m_now's fields.
        Calendar todayCal = (Calendar)calendar.clone();
        todayCal.setTime(m_now);
        if (todayCal.get(Calendar.YEAR) == calendar.get(calendar.YEAR) && todayCal.get(Calendar.MONTH) == calendar.get(calendar.MONTH) && todayCal.get(Calendar.DAY_OF_MONTH) == dayOfMonth)
        {
            return true;
        }
        return false;
    }

    private boolean isSameDayOfMonth(int dayOfMonth)
    {
        Calendar selected = getSelectedDate();

        boolean isSameDay = (selected.get( Calendar.DAY_OF_MONTH ) == dayOfMonth);

        return isSameDay;
    }

    /**
     * Snapshot of the displayed year, month and day, refreshed by updateCalendar and used for the
     * header label.
     */
    private int currentDay;
    private int currentMonth;
    private int currentYear;

    private JLabel dateText;

    private GregorianCalendar calendar;

    private Date date;

    private JButton previousYear;
    private JButton previousMonth;
    private JButton nextMonth;
    private JButton nextYear;
    private JButton okay;
    private JButton cancel;
    private JButton todayBtn;

    /**
     * Holds ACCEPT_OPTION or CANCEL_OPTION for the last selection. It is read by showDialog.
     */
    private int returnValue;

    /**
     * Stays null until showDialog is called, which decides whether selections dispose a window.
     */
    private JDialog dialog;

    /**
     * Replaced by a new panel on every updateCalendar. The old panel is removed first.
     */
    private JPanel days;

    private static final String EMPTY = "";
    public static final int ACCEPT_OPTION = 2;
    public static final int CANCEL_OPTION = 4;


    /**
     * Time used for the today marker. It is refreshed on each rebuild and when today is clicked.
     */
    private Date m_now = new Date();
    private boolean m_enabled = true;
    private boolean m_includeOkCancelButtons = true;
}
