/*
 * Month-grid date picker: a header with year and month navigation and a month/year label, a 7x7
 * grid of weekday captions and day buttons, and a bottom row with a today button and optional
 * OK/Cancel. calendar holds the selected date; every navigation action changes it and calls
 * updateCalendar, which discards the day grid and builds a new one. Day buttons report clicks
 * through DaySelectionListener to daySelected. Under showDialog, returnValue carries the outcome:
 * choosing a day, today or OK accepts and disposes the dialog.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.gui.OKCancelDialog;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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

public	class DateChooser extends JComponent implements ActionListener, DaySelectionListener {

    private static final String EMPTY = "";
    private static final String ONE_SPACE_STRING = " ";
    /**
     * Result codes stored in returnValue; showDialog reports true only for ACCEPT_OPTION.
     */
    public static final int ACCEPT_OPTION = 2;
    public static final int CANCEL_OPTION = 4;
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
    private int returnValue;
    /**
     * Non-null only while showDialog is running, so the handlers dispose the dialog only when one
     * is open.
     */
    private JDialog dialog;
    /**
     * Rebuilt on every updateCalendar call; the old panel is removed from this component first.
     */
    private JPanel days;

    class DayButton extends JButton implements ActionListener {

	private int day;
	private Vector listeners;
	/**
	 * Every day button copies the preferred size of a three-digit button, so all cells come out
	 * the same width whatever the day number.
	 */
	JButton sizer = new JButton(new Integer(333).toString());
	
	public DayButton(int d) {
	    super(new Integer(d).toString());
	    // Set the day the object represents.
	    day = d;
	    
	    // If the day the button represents is the current day set it to 
	    // red text.
	    
	    if(isToday(d))
		setForeground(Color.red);
	    
	    // Marks the button whose number matches the calendar's selected day of month.
	    if(isSameDayOfMonth(d))
		setBackground(Color.blue);
		
	    // Add ourself as a listener for presses.  

	    addActionListener(this);
	}
	
	public Dimension getPreferredSize() {
	    return sizer.getPreferredSize();
	}
	
	/**
	 * Each registered listener gets the day number; with no listeners the press does nothing.
	 */
	public void actionPerformed(ActionEvent e) {
	    // This will notify all listeners that a day has been pressed.
	    if(listeners != null) {	
		for(int i = 0; i < listeners.size(); i++) {
		    ((DaySelectionListener)listeners.elementAt(i)).
			daySelected(day);
		}
	    }
	}
	
	public void addDaySelectionListener(DaySelectionListener l){
	    if(listeners == null)
		listeners = new Vector(1,1);
	    
	    listeners.addElement(l);
	}
	

	public void removeDaySelectionListener(DaySelectionListener l){
	    if(listeners != null)
		listeners.removeElement(l);
	}


	/**
	 * Replaces the list with an empty one instead of clearing it.
	 */
	public void removeAllListeners() {
	    listeners = new Vector(1,1);
	}
    }

    /**
     * Reference time for the red today marker; refreshed at the start of every updateCalendar.
     */
    private Date m_now = new Date();
    
    
	public DateChooser() {
		this(new GregorianCalendar());
	}
	
	/**
	 * Field initializers run before this body, so the assignment overrides the default true before
	 * setup reads it.
	 */
	public DateChooser(boolean includeOkCancelButtons) {
		calendar = new GregorianCalendar();
		calendar.setLenient(true);
		m_includeOkCancelButtons = includeOkCancelButtons;
		setup();
	}

    private DateChooser(GregorianCalendar c) {
	
	// The passed calendar is kept and mutated directly; no copy is made.
	calendar = c;
	// Allow calendar to roll over dates.
	calendar.setLenient(true);
	setup();
    }

    
    private boolean m_enabled = true;
    private boolean m_includeOkCancelButtons = true;
    
    public boolean isEnabled() {
		return m_enabled;
	}
   
    public void setEnabled(boolean value) {
    	if(m_enabled != value) {
    		m_enabled = value;
    		updateEnablement();
    	}
    }
    
    /**
     * Reads todayBtn and days, so it can only run once both exist; updateCalendar calls it after
     * building the grid.
     */
    private void updateEnablement() {
		todayBtn.setEnabled(m_enabled);

		Component[] children = days.getComponents();
    	for(int i=0; i<children.length; ++i) {
    		if(children[i] instanceof DayButton)    			
    			children[i].setEnabled(m_enabled);
    	}

    	days.setEnabled(m_enabled);
	}
	
	public void setTime(Date time) {
		calendar.setTime(time);
		updateCalendar();
	}
	
    private void setup() {
	
    	// Created first because updateCalendar, called from the header block, ends in
    	// updateEnablement, which touches todayBtn.
    	todayBtn = new JButton(Res.formatKey(Res.DATECHOOSER_TODAY_BTN, new Object[]{Utils.getShortDateDisplay(new DateTime())})); 
    	
		GridBagLayout g;
		GridBagConstraints c;
		{
			g = new GridBagLayout();
			c = new GridBagConstraints();
		}
		
		
		JPanel header; {		
			header = new JPanel(g);
			c.gridx = 0; c.gridy = 0; 
			c.insets = new Insets(2, 0, 2, 0);
			
			previousYear 
		    = UIComponentFactory.createButton(Res.getActionInfo(Res.DATECHOOSER_PREV_YEAR_BTN));
			header.add(previousYear);
			previousYear.addActionListener(this);
			g.setConstraints(previousYear,c);
			
			previousMonth 
			= UIComponentFactory.createButton(Res.getActionInfo(Res.DATECHOOSER_PREV_MONTH_BTN));
			header.add(previousMonth);
			previousMonth.addActionListener(this);
			c.gridx++;
			g.setConstraints(previousMonth,c);
			
			// Must exist before updateCalendar runs, since updateLabel writes into it. weightx 1
			// with fill BOTH lets the label take all spare header width.
			dateText = (JLabel)header.add(new JLabel(EMPTY,SwingConstants.CENTER));
			dateText.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			c.gridx++;
			c.weightx = 1;
			c.fill = GridBagConstraints.BOTH;
			g.setConstraints(dateText,c);
			
			nextMonth 
			= UIComponentFactory.createButton(Res.getActionInfo(Res.DATECHOOSER_NEXT_MONTH_BTN));
			header.add(nextMonth);
			nextMonth.addActionListener(this);
			c.gridx++;
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;			
			g.setConstraints(nextMonth,c);
			
			nextYear 
		    = UIComponentFactory.createButton(Res.getActionInfo(Res.DATECHOOSER_NEXT_YEAR_BTN));
			header.add(nextYear);
			nextYear.addActionListener(this);
			c.gridx++;
			g.setConstraints(nextYear,c);
			
			updateCalendar();
		}
		
		Box buttons; {
			buttons = Box.createHorizontalBox();
			buttons.add(todayBtn); 
			
			// Jumps to the current date, rebuilds the grid and then accepts exactly like OK does.
			todayBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					m_now = new Date();
					calendar.setTime(m_now);
					updateCalendar();
					returnValue = ACCEPT_OPTION;
					if (dialog != null) {
					    dialog.dispose();
					}
					acceptSelection();
				}				
			});
			
			buttons.add(Box.createHorizontalGlue());

    		// Always created; when OK/Cancel are excluded it is never added and cancel stays null,
    		// so their checks in actionPerformed never match.
    		okay		= new JButton(Res.getString(Res.DIALOG_UTILS_OK_BTN));
    		if(m_includeOkCancelButtons) {
    			buttons.add(okay);
				okay.addActionListener(this);
	    		cancel		= (JButton)buttons.add(new JButton(Res.getString(Res.DIALOG_UTILS_CANCEL_BTN)));
				cancel.addActionListener(this);	    		
    		}
		}

		setLayout(new BorderLayout());

		// Add the weekdays as well as calendar buttons.
		add(header, BorderLayout.NORTH);
		// days was already built by the updateCalendar call in the header block.
		add(days, BorderLayout.CENTER);				
		add(buttons, BorderLayout.SOUTH);
    }

    private String getDayOfWeekName(int val) {
	
	DateFormatSymbols syms = new DateFormatSymbols();
	String[] names = syms.getShortWeekdays();

	// getShortWeekdays is indexed by Calendar.DAY_OF_WEEK values 1 to 7, with index 0 unused;
	// anything out of range gives an empty caption.
	if(names != null && val >= 0 && val < names.length) {
	    return names[val];
	} else {
	    return EMPTY;
	}
    }

    private String getMonthName(int val) {
	
	DateFormatSymbols syms = new DateFormatSymbols();
	String[] names = syms.getMonths();

	// getMonths is zero-based like Calendar.MONTH, so January is 0.
	if(names != null && val >= 0 && val < names.length)	    
	    return names[val];
	else
	    return EMPTY;
    }
    
    private void updateCalendar() {
    	
    	m_now = new Date();
    	
	if(days != null) { 
		remove(days);
	}
	
	currentDay = calendar.get(GregorianCalendar.DAY_OF_MONTH);
	currentMonth = calendar.get(GregorianCalendar.MONTH);
	currentYear = calendar.get(GregorianCalendar.YEAR);

	// Setup the new panel. 
	days = new JPanel(new GridLayout(7,7));

	// For the weekday names.
	JLabel caption;
	// Get a clone of the calendar.
	Calendar setup = (Calendar)calendar.clone();

	// Set the calendar to the first day of the week.
	int firstDayOfWeek = setup.getFirstDayOfWeek();
	// Moves the clone into the week of the selected date so the captions start on the locale's
	// first weekday.
	setup.set(GregorianCalendar.DAY_OF_WEEK, firstDayOfWeek);

	// Add labels for the week day names.
	int lastLayoutPosition = 0;
	for(int i = 0; i < 7; i++){
	    int day = setup.get(GregorianCalendar.DAY_OF_WEEK);
	    caption = new JLabel(getDayOfWeekName(day));
	    caption.setHorizontalAlignment(JLabel.CENTER);
	    days.add(caption);
	    // Rolling wraps inside the week, so seven steps visit each weekday once without touching
	    // month or year.
	    setup.roll(GregorianCalendar.DAY_OF_WEEK, true);
	    lastLayoutPosition++;
	}

	// Reset the calendar to the first day of the month.
	setup = (Calendar)calendar.clone();
	setup.set(Calendar.DAY_OF_MONTH, 1);

	// Get the day and figure out how many blank labels to add.
	int firstOfMonth = setup.get(Calendar.DAY_OF_WEEK);

	// Add the blank labels.
	int blanks = firstOfMonth >= firstDayOfWeek ? firstOfMonth - firstDayOfWeek 
	    : 7 - firstDayOfWeek + firstOfMonth;

	// Example: with Sunday (1) first and a month starting on Wednesday (4), 4 - 1 = 3 blanks. With
	// Monday (2) first and a month starting on Sunday (1), 7 - 2 + 1 = 6 blanks, so day 1 lands in the
	// last column.
	for(int i = 0; i < blanks; i++) { 
	    days.add(new JLabel(EMPTY));
	    lastLayoutPosition++;
	}

	// Add the day buttons.
	setup.set(Calendar.DAY_OF_MONTH, 1);
	int maxDay = setup.getActualMaximum(Calendar.DAY_OF_MONTH);
	DayButton button;
	for(int i = 0; i < maxDay; i++) {
	    button = new DayButton(setup.get(Calendar.DAY_OF_MONTH));
	    button.addDaySelectionListener(this);
	    days.add(button);
	    // Rolling day of month wraps inside the month, so the last step returns to day 1 instead
	    // of spilling into the next month.
	    setup.roll(Calendar.DAY_OF_MONTH, true);
	    lastLayoutPosition++;
	}

	// Fill up the rest of the calendar.
	for(int i = lastLayoutPosition; i < 49; i++) {
	    days.add(new JLabel(""));
	}

	// Update the panel.
	add(days, BorderLayout.CENTER);    
	// Re-lays out after swapping the grid; an open dialog is packed so it fits a month that needs
	// a different size.
	validate();
	if(dialog != null)
	    dialog.pack();
	setup = null;
	updateLabel();
	updateEnablement();
    }

    private void updateLabel() {
	dateText.setText(Res.formatKey(Res.DATECHOOSER_MONTH_YEAR_HEADER, 
			 new Object[] {getMonthName(currentMonth), new Integer(currentYear).toString() }));
    }

    /**
     * Returns the live calendar, so callers that set fields on it change this chooser's selection
     * too.
     */
    public Calendar getSelectedDate() {
	
	return calendar;
    }

    public boolean showDialog(JComponent parent, String title) {
	// Starts as cancel, so the dialog closing without an accepting action makes this return false.
	returnValue = CANCEL_OPTION;
	updateCalendar();
	dialog = OKCancelDialog.create(parent, title, this);
	dialog.setLocationRelativeTo(parent);
	dialog.setVisible(true);
	dialog = null;
	
	return (returnValue == ACCEPT_OPTION);
    }

    public void acceptSelection() {
    }

    public void cancelSelection() {
    }

    public void actionPerformed(ActionEvent e){

	if(e.getSource() == okay){
	    returnValue = ACCEPT_OPTION;
	    if(dialog != null)
		dialog.dispose();
	    acceptSelection();
	}
	if (e.getSource() == cancel) {
	    returnValue = CANCEL_OPTION;
	    if(dialog != null)
		dialog.dispose();
	    cancelSelection();
	}
	if(e.getSource() == previousYear){

	    // Rolling YEAR changes only the year and leaves month and day in place.
	    calendar.roll(Calendar.YEAR, false);
	    updateCalendar();
	}
	if(e.getSource() == previousMonth){

	    // Rolling MONTH keeps the year, so stepping back from January gives December of the same
	    // year.
	    calendar.roll(Calendar.MONTH, false);	    
	    updateCalendar();	    
	}
	if(e.getSource() == nextMonth){

	    calendar.roll(Calendar.MONTH, true);
	    updateCalendar();	    
	}
	if(e.getSource() == nextYear){
	    calendar.roll(Calendar.YEAR, true);
	    updateCalendar();
	}
    }

    public void daySelected(int d){
	
	// Only the label is refreshed; the grid is not rebuilt because accepting closes any open
	// dialog.
	calendar.set(Calendar.DAY_OF_MONTH, d);

	updateLabel();

	currentDay = d;

	returnValue = ACCEPT_OPTION;
	if (dialog != null) {
	    dialog.dispose();
	}
	acceptSelection();
    }

	private boolean isToday(int dayOfMonth) {
		// A clone keeps the selected calendar untouched while m_now's fields are read.
		Calendar cc = (Calendar) calendar.clone();
		cc.setTime(m_now);
		return(cc.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
				cc.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
				cc.get(Calendar.DAY_OF_MONTH) == dayOfMonth);

	}
	
	private boolean isSameDayOfMonth(int dayOfMonth) {
		Calendar cc = getSelectedDate();
		return (cc.get(Calendar.DAY_OF_MONTH) == dayOfMonth);
	
	}
  
}
