/*
 * Shows a progress window while a runnable works on its own thread, and lets that work report
 * progress, ask warning questions and check for cancellation. The caller invokes start, which
 * resets state, shows the window and then joins the worker thread. Meanwhile the worker calls next
 * or updateProgress, whose UI changes are posted to the Swing event thread, and finally done,
 * which hides and disposes the window. Cancellation is a flag that the Cancel button, Escape,
 * userCancled and warn can set, and that the worker polls through isCanceled. Warning types the
 * user chose to ignore are remembered until the next start.
 */
package com.caltalix.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.action.OperationControl;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressDialog extends NestedDialog implements OperationControl
{
	private static Log m_logger = LogFactory.getLogger(ProgressDialog.class);

	private static final String ONE_SPACE_STRING = " ";
	private static final String EMPTY_STRING = "";

	private static final String EOL_N = "\n";

	private JLabel m_label;
	private JLabel m_mofn;
	private JButton m_cancelButton;
	private JProgressBar m_progress;

	/**
	 * Cleared by start; set by the Cancel button, Escape, userCancled or a warn answer; read by
	 * the worker through isCanceled.
	 */
	private boolean m_canceled = false;

	/**
	 * Items done and expected; start resets them, and warn compares them to decide whether to
	 * offer Ignore All and Cancel.
	 */
	private int m_count = 0;
	private int m_total = 0;

	private Window m_owner;

	/**
	 * Warning type keys the user answered with Ignore All; warn returns at once for these until
	 * start clears the table.
	 */
	private Hashtable m_ignoreKeys = new Hashtable();

	private ErrorHandler m_handler = null;

	private boolean m_includeCancelButton = true;

	// sub title goes above the progress text
	private JLabel subtitle = null;

	/**
	 * Constructor
	 * 
	 * @param owner
	 */
	public ProgressDialog(Frame owner)
	{
		this(owner, true);
	}

	/**
	 * Constructor
	 * 
	 * @param owner
	 */
	public ProgressDialog(Frame owner, boolean includeCancelButton)
	{
		super(owner, AppName.getAppName(), true);
		m_owner = owner;
		m_includeCancelButton = includeCancelButton;
		initialize();
	}
	/**
	 * Constructor
	 * 
	 * @param owner
	 */
	public ProgressDialog(Dialog owner)
	{
		this(owner, true);
	}

	/**
	 * Constructor
	 * 
	 * @param owner
	 */
	public ProgressDialog(Dialog owner, boolean includeCancelButton)
	{
		super(owner, AppName.getAppName(), true);
		m_owner = owner;
		m_includeCancelButton = includeCancelButton;
		initialize();
	}
	
	/**
	 * Picks the window that encloses the component as owner so the dialog centers over it, using
	 * the Frame or Dialog constructor to match; with no enclosing window, or one of another kind,
	 * it has no owner.
	 */
	public static ProgressDialog create(Component component, boolean includeCancelButton)
	{
		Window top = UIUtil.findWindow(component);
		if(top == null)
		{
			return new ProgressDialog((Frame)null, includeCancelButton);
		}
		else if(top instanceof Frame)
		{
			return new ProgressDialog((Frame)top, includeCancelButton);
		}
		else if(top instanceof Dialog)
		{
			return new ProgressDialog((Dialog)top, includeCancelButton);
		}
		return new ProgressDialog((Frame)null, includeCancelButton);
	}

	private void initialize()
	{
		m_handler = new ErrorHandlerImpl(this);
		m_progress = new JProgressBar(JProgressBar.HORIZONTAL);
		// Range 0..0 until start sets the real maximum.
		m_progress.setMaximum(0);
		m_progress.setMinimum(0);

		if(m_includeCancelButton)
		{
			m_cancelButton = ButtonFactory.createButton(Res.getActionInfo(Res.PROGRESS_DIALOG_CANCEL_BUTTON_ACTION), null);
			AbstractAction cancelAction = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Only raises the flag; the worker must poll isCanceled to stop.
					m_canceled = true;
				}
			};
			
			m_cancelButton.addActionListener(cancelAction);
			setEscapeAction(cancelAction);
		}

		// The title-bar close button does nothing, so the window goes away only through done().
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		m_label = new JLabel(ONE_SPACE_STRING);
		m_mofn = new JLabel(ONE_SPACE_STRING);

		Box all = Box.createVerticalBox();
		Box row = null;

		all.add(Box.createVerticalStrut(6));
		
		row = Box.createHorizontalBox();
		row.add(m_label);
		row.add(Box.createHorizontalGlue());
		all.add(row);

		all.add(Box.createVerticalStrut(6));
		// A 200-pixel strut in the vertical box keeps the dialog at least that wide.
		all.add(Box.createHorizontalStrut(200));


		row = Box.createHorizontalBox();
		row.add(Box.createHorizontalGlue());
		row.add(m_mofn);
		all.add(row);
		all.add(m_progress);
		all.add(Box.createVerticalStrut(6));

		if(m_includeCancelButton)
		{
			row = Box.createHorizontalBox();
			row.add(Box.createHorizontalGlue());
			row.add(m_cancelButton);
			row.add(Box.createHorizontalGlue());
			all.add(row);
		}

		JPanel pan = new JPanel();
		pan.setLayout(new BorderLayout());
		pan.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		pan.add(all, BorderLayout.CENTER);
		getContentPane().add(pan);
	}//initialize()


	/**************************************************************
	 * Implementation of OperationControl
	 **************************************************************/

	public NestedDialog getDialog()
	{
		return this;
	}

	/**
	 * The first call creates the subtitle label and adds it at NORTH, above the main panel added
	 * at the default center; later calls just change its text. The progress text is blanked either
	 * way.
	 */
	public void setSubTitle(String title)
	{
		if(subtitle == null)
		{
			subtitle = new JLabel(title);
			Box box = Box.createHorizontalBox();
			box.add(subtitle);
			box.add(Box.createHorizontalGlue());

			JPanel pan = new JPanel();
			pan.setLayout(new BorderLayout());
			pan.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
			pan.add(box, BorderLayout.NORTH);

			getContentPane().add(pan, BorderLayout.NORTH);
		}
		else
		{
			subtitle.setText(title);
		}

		m_label.setText(ONE_SPACE_STRING);
	}

	public ErrorHandler getErrorHandler()
	{
		return m_handler;
	}

	public void userCancled()
	{
		m_canceled = true;
	}

	public boolean isCanceled()
	{
		return m_canceled;
	}

	/**
	 * Example: total 10 gives a bar from 0 to 10, while total -1 makes it indeterminate. A null
	 * runner shows the window without starting a thread.
	 */
	public void start(String caption, int total, Runnable runner)
	{
		m_ignoreKeys.clear();
		m_canceled = false;
		m_count = 0;
		m_total = total;
		setTitle(caption);
		m_progress.setMinimum(0);
		m_progress.setMaximum(total);

		if(total==-1)
		{
			m_progress.setIndeterminate(true);
		}

		pack();
		centerOnParent();

		Thread thread = null;
		if(runner != null)
		{
			thread = new Thread(runner);
			thread.start();
		}

		// After show returns, the join makes start wait until the runner has finished.
		show();
		if(thread != null)
		{
			try
			{
				thread.join();
			}
			catch(InterruptedException ie){}
		}
	}

	/**
	 * Intended for the worker thread: the values are copied into finals and the widgets are
	 * changed later on the event thread. The maximum is reset only when the total differs from the
	 * last one seen.
	 */
	public void updateProgress(final String name, int progress, final int total)
	{
		m_count = progress;
		final boolean updateTotal = total != m_total;
		m_total = total;
		
		final int cnt = m_count;
		final int tot = m_total;
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					m_label.setText(name);
					if(updateTotal)
					{
						m_progress.setMaximum(tot);
					}	
					m_progress.setValue(cnt);
					ButtonFactory.configureLabel(m_mofn, Res.getActionInfo(Res.PROGRESS_COUNT_LABEL_ACTION), new Object[]{new Integer(m_count),new Integer(tot)});  
				}
			});
	}

	/**
	 * Advances the count by one against the current total; for example, after start with total 5,
	 * the third call shows 3 of 5.
	 */
	public void next(final String name)
	{
		m_count++;
		final int cnt = m_count;
		final int tot = m_total;
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					m_label.setText(name);
					m_progress.setValue(cnt);
					ButtonFactory.configureLabel(m_mofn, Res.getActionInfo(Res.PROGRESS_COUNT_LABEL_ACTION), new Object[]{new Integer(m_count),new Integer(tot)});  
				}
			});
	}

	/**
	 * Hiding and disposing run on the event thread, which closes the window that start showed.
	 */
	public void done()
	{
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					hide();					
					dispose();
				}
			});
	}

	public void reportNotDone(String message)
	{
		JOptionPane.showMessageDialog(this, message, AppName.getAppName(), JOptionPane.WARNING_MESSAGE) ;
	}

	private void centerOnParent()
	{
		setLocationRelativeTo(m_owner);
	}

	/**
	 * Asks the user about a warning in a child dialog and turns the answer into state: closing the
	 * window, or any answer other than OK or Ignore All, cancels; Ignore All mutes this typeKey.
	 */
	public void warn(String typeKey, String subject, String message)
	{
		String OK = Res.getString(Res.OK);
		String IGNOREALL = Res.getString(Res.IGNORE_ALL);
		String CANCEL = Res.getActionInfo(Res.CANCEL).getDisplayText();
		
		if(m_ignoreKeys.get(typeKey) != null)
		{
			return;
		}
		//local copy.
		String msg = message;
		// Single-line messages over 72 characters are rewrapped at word boundaries. A break comes
		// only once the running length reaches 72. For ten-letter words the length grows 10, 21,
		// 32 … 76, so the seventh word ends a 76-character line and the eighth word starts the
		// next.
		if(msg.indexOf(EOL_N) == -1 && msg.length() > 72)
		{
			StringTokenizer token = new StringTokenizer(msg);
			String sub = EMPTY_STRING;
			int i = 0;
			while(token.hasMoreTokens())
			{
				final String word = token.nextToken();
				if(sub.equals(EMPTY_STRING))
				{
					sub += word;
					i += word.length();
				}
				else
				{
					if(i >= 72)
					{
						sub += EOL_N + word;
						i = word.length();
					}
					else
					{
						sub +=  ONE_SPACE_STRING+ word;
						i += word.length() + 1;
					}
				}
			}
			msg = sub;
		}

		m_logger.debug("Count: " + m_count," total: " + m_total,null);
		// On the last item only OK is offered, since nothing remains to ignore or cancel.
		boolean last = (m_count == m_total);
		
		final JOptionPane pane = new JOptionPane(subject + EOL_N + EOL_N + msg,
												 JOptionPane.QUESTION_MESSAGE, 
												 JOptionPane.DEFAULT_OPTION, 
												 null,
												 last ? new String[]{OK} : new String[]{OK, IGNOREALL, CANCEL},
												 OK);
		
		final NestedDialog dialog = new NestedDialog(this, AppName.getAppName(), true);
		
		dialog.getContentPane().add(pane);
		dialog.pack();
		dialog.setLocationRelativeTo(this);



		dialog.addWindowListener(new WindowAdapter()
		{
			boolean gotFocus = false;

			public void windowClosing(WindowEvent we)
			{
				// Closing the window yields a null value, which counts as cancel below.
				pane.setValue(null);
			}

			public void windowActivated(WindowEvent we)
			{
				// Once window gets focus, set initial focus
				if(!gotFocus)
				{
					pane.selectInitialValue();
					gotFocus = true;
				}
			}
		});

		pane.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				// Closes the child dialog as soon as the pane records a choice, which lets show
				// return.
				if(dialog.isVisible() &&
					event.getSource() == pane &&
					(event.getPropertyName().equals(
						JOptionPane.VALUE_PROPERTY) || event.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY)))
				{
					dialog.setVisible(false);
					dialog.dispose();
				}
			}
		});

		pane.selectInitialValue();
		dialog.show();
		
		Object status = pane.getValue();
		if(status == null)
		{
			userCancled();
		}
		else if(status == IGNOREALL)
		{
			m_ignoreKeys.put(typeKey, typeKey);
		}
		else if(status != OK)
		{			
			userCancled();
		}
	}

	/**
	 * Polls every 50 ms until the window is visible.
	 */
	public void waitForVisible()
	{
		Object sync = new Object();
		while(isVisible() == false)
		{
			synchronized(sync){try{sync.wait(50);}catch(InterruptedException e){}}
		}
	}

}
