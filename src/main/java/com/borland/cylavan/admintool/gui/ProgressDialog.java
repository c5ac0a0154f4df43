/*
 * A dialog showing one or two message labels with progress bars, laid out by one of three mode
 * constants, with an optional Cancel button. Worker code drives it through synchronized setters
 * that update the labels and bars and track the current position of each bar. Pressing Cancel sets
 * a flag that callers poll with isCancelled, disables the button and notifies the single
 * registered ProgressStatusListener. The first paint also notifies that listener through
 * onInitPaint, once per dialog. reset clears the cancel state so the dialog can be reused.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.ProgressStatusListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A progress dialog
 */
public class ProgressDialog extends StDialog {
	private static final String SPRING_LAYOUT_CONSTRAINT = "spring"; //$NON-NLS-1$
	
	private static final String EMPTY_STRING			 = ""; //$NON-NLS-1$

	/**
	 * Modes for the constructor. DUAL shows both bars and Cancel, SINGLE shows the top bar and
	 * Cancel, and SINGLE_NOCANCEL shows only the padded top bar with no button. Any unknown value
	 * falls through to the dual layout.
	 */
	public static final int PROGRESS_MODE_DUAL = 0;
	public static final int PROGRESS_MODE_SINGLE = 1;
	public static final int PROGRESS_MODE_SINGLE_NOCANCEL = 2;
	
	public ProgressDialog(Frame parent, boolean modal, int Type) 
	{
		super(parent, modal);
		
		JPanel aTopPanel, aLowerPanel;
		
		getContentPane().setLayout(new BorderLayout());

		// Make sure that the progress bar is setup with a good size
		StatusProgressBar1.setPreferredSize(
			new Dimension(parent.getSize().width * 2/3, 
						  StatusProgressBar1.getPreferredSize().height));
		StatusProgressBar2.setPreferredSize(
			new Dimension(parent.getSize().width * 2/3, 
					  	  StatusProgressBar2.getPreferredSize().height));
			
		aTopPanel = new JPanel(new BorderLayout());
		aLowerPanel = new JPanel(new BorderLayout());

		aTopPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		aLowerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		aTopPanel.add(UI.ncolumngrid(new Component[]{MessageText1,
			      						   StatusProgressBar1},1));

		aLowerPanel.add(UI.ncolumngrid(new Component[]{MessageText2,
			      				 StatusProgressBar2},1));

		
		Component aComponent;
		switch(Type) {
			case PROGRESS_MODE_SINGLE:
				aComponent = UI.ncolumngrid(new Component[] {aTopPanel}, 1);
				getContentPane().add(aComponent, BorderLayout.CENTER);
				getContentPane().add(UI.horiz(SPRING_LAYOUT_CONSTRAINT, CancelButton, SPRING_LAYOUT_CONSTRAINT), BorderLayout.SOUTH);
				break;
			case PROGRESS_MODE_SINGLE_NOCANCEL:
				// Extra padding here gives the lone bar more room, since there is no button row
				// below it.
				aTopPanel.setBorder(BorderFactory.createEmptyBorder(40, 20, 40, 20));
				aComponent = UI.ncolumngrid(new Component[]{aTopPanel}, 1);
				getContentPane().add(aComponent, BorderLayout.CENTER);
				break;
			case PROGRESS_MODE_DUAL:
			default:
				aComponent = UI.ncolumngrid(new Component[]{aTopPanel,
								aLowerPanel}, 1);
				getContentPane().add(aComponent, BorderLayout.CENTER);
				getContentPane().add(UI.horiz(SPRING_LAYOUT_CONSTRAINT, CancelButton, SPRING_LAYOUT_CONSTRAINT), BorderLayout.SOUTH);
				break;
		}
		
		SymAction lSymAction = new SymAction();
		CancelButton.addActionListener(lSymAction);
		
		// Disable closing through the window's close box
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		
		// pack sizes the dialog to fit the widened bars and the chosen layout.
		pack();
	}
	
	public void setVisible(boolean b) 
	{
		if (b)
		{
			Rectangle  pBounds = getParent().getBounds();
			Rectangle bounds = getBounds();
			
			// Re-centred over the parent every time the dialog is shown.
			setLocationRelativeTo(getParent()); // Put it where supposed to go
		}
		
		// Show it
		super.setVisible(b);
	}

	public void paint(Graphics g)
	{
		// Always paint main components first...
		super.paint(g);
		
		// The flag is cleared before the listener is called, so onInitPaint runs only on the first
		// paint. reset does not restore the flag.
		if (m_bInitPaint)
		{
			m_bInitPaint = false;
			if (m_statusListener != null)
				m_statusListener.onInitPaint();
		}

	}
	
	
	/**
	 * These fields are declared below the constructor, but their initializers run before the
	 * constructor body, so they are already built when it lays them out.
	 */
	JLabel MessageText1 = new JLabel();
	JProgressBar StatusProgressBar1 = new JProgressBar();
	JLabel MessageText2 = new JLabel();
	JProgressBar StatusProgressBar2 = new JProgressBar();
	JButton CancelButton = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON));

	boolean m_bInitPaint = true;
	boolean m_bCanceled  = false;
	ProgressStatusListener m_statusListener = null;
	
	/**
	 * Current position of each bar, kept so that the one-step increaseProgress can advance from
	 * it.
	 */
	int m_soFar1         = 0;
	int m_soFar2         = 0;
	
	class SymAction implements ActionListener 
	{
		public void actionPerformed(ActionEvent event) 
		{
			Object object = event.getSource();
			if (object == CancelButton)
				CancelButton_actionPerformed(event);
		}
	}
	
	
	/**
	 * Re-arms cancellation after a cancel. The message texts are not restored.
	 */
	public void reset()
	{
		m_bCanceled = false;
		CancelButton.setEnabled(true);
	}
	
	
	
	public boolean isCancelled()
	{
		return m_bCanceled;
	}
	
	void CancelButton_actionPerformed(ActionEvent event)
	{
		m_bCanceled = true;
		
		// The wording follows the button's current caption: it reads "trying to stop" only when
		// setCancelButtonText has set the stop label.
		if (CancelButton.getText().equals(Res.getString(Res.STOP_LABEL_TEXT)))
			MessageText1.setText(Res.getString(Res.MSG_TRYING_TO_STOP));
		else 
			MessageText1.setText(Res.getString(Res.MSG_TRYING_TO_CANCEL));
			
		MessageText2.setText(EMPTY_STRING); // No need for this now
		// Disabled so a second press cannot fire onCancel again before reset re-enables the
		// button.
		CancelButton.setEnabled(false);     // make 'em wait on event notification
		
		if (m_statusListener != null)
			m_statusListener.onCancel();

	}
	
	public void setCancelButtonText(String NewText)
	{
		CancelButton.setText(NewText);		
	}
	
	public synchronized void setMessageText(String aMsg, boolean bTop)
	{
		if (bTop) {
			MessageText1.setText(aMsg);
		} else {
			MessageText2.setText(aMsg);
		}
	}
	
	public synchronized void increaseProgress(boolean bTop, int index)
	{
		if (bTop) {
			// Clamps the index into [0, maximum]: with maximum 50, 70 gives 50 and -3 gives 0.
			m_soFar1 = Math.max(0,Math.min(index,StatusProgressBar1.getMaximum()));
			StatusProgressBar1.setValue(m_soFar1);
		} else {
			m_soFar2 = Math.max(0,Math.min(index,StatusProgressBar2.getMaximum()));
			StatusProgressBar2.setValue(m_soFar2);
		}
	}
	
	public synchronized void setIndeterminate(boolean bTop, boolean isIndeterminate)
	{
		if (bTop) {
			StatusProgressBar1.setIndeterminate(isIndeterminate);
		} else {
			StatusProgressBar2.setIndeterminate(isIndeterminate);
		}
	}

	
	public synchronized void increaseProgress(boolean bTop)
	{
		if (bTop) {
			// Advances one step and caps at the maximum, so extra calls leave a full bar at 50 of
			// 50.
			m_soFar1++;
			if (m_soFar1 > StatusProgressBar1.getMaximum())
				m_soFar1 = StatusProgressBar1.getMaximum();
			StatusProgressBar1.setValue(m_soFar1);
		} else {
			m_soFar2++;
			if (m_soFar2 > StatusProgressBar2.getMaximum())
				m_soFar2 = StatusProgressBar2.getMaximum();
			StatusProgressBar2.setValue(m_soFar2);
		}
	}

	public synchronized void adjustProgressBar(boolean bTop, int SoFar, int Total)
	{
		if (bTop) {
			// Sets the range to 0..Total and the position to SoFar, so later one-step increments
			// continue from SoFar.
			m_soFar1 = SoFar;
			StatusProgressBar1.setMinimum(0);
			StatusProgressBar1.setMaximum(Total);
			StatusProgressBar1.setValue(m_soFar1);
		} else {
			m_soFar2 = SoFar;
			StatusProgressBar2.setMinimum(0);
			StatusProgressBar2.setMaximum(Total);
			StatusProgressBar2.setValue(m_soFar2);
		}
	}
	
	public synchronized void addStatusListener(ProgressStatusListener aStatusListener)
	{
		// Only one listener is held; adding another replaces the previous one.
		m_statusListener = aStatusListener;
	}

	public synchronized void removeStatusListener()
	{
		m_statusListener = null;
	}	
}
