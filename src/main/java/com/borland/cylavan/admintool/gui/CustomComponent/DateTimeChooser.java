/*
 * Pairs a button showing the short date with a TimeChooser for hours, minutes and seconds. The
 * date lives in an inner DateChooser opened as a dialog from the button, while the time is handed
 * to TimeChooser as seconds since midnight. combineDateTime merges both by writing the time
 * chooser's fields into the date chooser's calendar. The optional listener hears about accepted
 * date picks and, through the TimeChooser, about time changes.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.gui.TimeChooser;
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

public class DateTimeChooser extends JPanel {
	/**
	 * A stored time equal to this value is treated like an unset date when the date dialog opens.
	 */
	private static final long OLEDATE_ZERO = new DateTime(0.0).toJavaMsec();
	
	private Date m_time;
	private JButton m_dateBtn;
	private TimeChooser m_timeChooser;
	private DateChooser m_dateChooser;
	
	GregorianCalendar m_greg = new GregorianCalendar();
	private boolean m_enabled = true;
	private ActionListener m_listener = null; //reports time change
	
	public DateTimeChooser(Date time) {
		m_time = time;
		init();
	}
	
	public void setShowTime(boolean showTime) {
		m_timeChooser.setVisible(showTime);
	}
	
	public boolean isEnabled() {
		return m_enabled;
	}

	public void setEnabled(boolean value) {
		if(m_enabled != value) {
			m_enabled = value;
			m_dateBtn.setEnabled(value);
			m_timeChooser.setEnabled(value);
		}		
	}

	public void setTime(Date time){
		m_time = time;
		m_dateChooser.setTime(m_time);
		
		m_greg.setTime(m_time);
		// Seconds since midnight; for 14:30:15 this gives 14*3600 + 30*60 + 15 = 52215.
		int timepart = m_greg.get(GregorianCalendar.HOUR_OF_DAY)*60*60
								+ m_greg.get(GregorianCalendar.MINUTE)*60
								+ m_greg.get(GregorianCalendar.SECOND);
		m_timeChooser.setTime(timepart);
		m_dateBtn.setText(Utils.getShortDateDisplay(time));
	}
	
	public void setTimeVisible(boolean visible){
		m_timeChooser.setVisible(visible);
	}

	private void init() {
		m_dateBtn = new JButton(Utils.getShortDateDisplay(m_time));
		m_dateBtn.setName("DateTimeChooserDateButtonID");
		m_greg.setTime(m_time);
		int timepart = m_greg.get(GregorianCalendar.HOUR_OF_DAY)*60*60
							+ m_greg.get(GregorianCalendar.MINUTE)*60
							+ m_greg.get(GregorianCalendar.SECOND);
		m_timeChooser = new TimeChooser(timepart);
		m_dateChooser = new DateChooser();
		m_dateChooser.setTime( m_time );

		Box b = Box.createHorizontalBox();
		b.add(m_dateBtn);
		b.add( Box.createHorizontalStrut( 6 ));
		b.add(m_timeChooser);

		m_dateBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Fall back to the current date when no real date is set.
				if( ( m_time != null ) && ( m_time.getTime() != OLEDATE_ZERO )){
					m_dateChooser.setTime(m_time);
				}
				else{
					m_dateChooser.setTime( new Date() );
				}
				// On accept, the stored time becomes the picked date plus the chooser's current
				// time, and the listener receives the button's own event.
				boolean ok = m_dateChooser.showDialog( DateTimeChooser.this,
						Res.getString(Res.SELECT_DATE_TITLE));
				if( ok ){
					m_time = combineDateTime();
					m_dateBtn.setText( Utils.getShortDateDisplay(m_time) );
					if(m_listener != null) {
						m_listener.actionPerformed(e);
					} 
				}
				else{
					// On cancel the date chooser is reset to the stored time, discarding any
					// navigation done in the dialog.
					m_dateChooser.setTime(m_time);
				}
			}
		});

		setLayout( new BorderLayout() );
		add( b, BorderLayout.CENTER );
	}
	
	public Date getSelectedDateTime(){
		return combineDateTime();
	}
	
	public Date getSelectedDateOnly(){
		Calendar cc = m_dateChooser.getSelectedDate();
		return cc.getTime();
	}

	private Date combineDateTime(){
		// This is the date chooser's own calendar, so setting the time fields also changes its
		// stored time of day.
		Calendar cc = m_dateChooser.getSelectedDate();
		cc.set(GregorianCalendar.HOUR_OF_DAY,m_timeChooser.getHour());
		cc.set(GregorianCalendar.MINUTE,m_timeChooser.getMinute());
		cc.set(GregorianCalendar.SECOND,m_timeChooser.getSeconds());
		return cc.getTime();		
	}
	
	public void setActionListener(ActionListener listen) {
		m_listener = listen;
		// The same listener also goes to the TimeChooser, so time edits reach it as well.
		m_timeChooser.setActionListener(listen);
	}
}
