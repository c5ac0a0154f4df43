/*
 * A modal dialog scans the status repository under a source directory for recorded source paths
 * that no longer exist on local disk, lists them, and deletes the status data for the selected or
 * all listed paths. The Start button runs doRun on a background thread, which checks each path and
 * posts list additions and progress values to the event thread with invokeLater. The event thread
 * and scan thread share m_running and m_scanThread: they stop a scan and discard updates from a
 * scan that a newer one replaced. Removal runs under a ProgressDialog and is refused while a scan
 * runs. fixEnablement keeps the buttons in step with the running state, the selection and the list
 * size.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.caltalix.cylavan.gui.ProgressDialog;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.StatusMethod;
import com.cylavan.util.Platform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog that scans for abandoned status data and purges it.
 */
public class PurgeStatusDialog extends NestedDialog
{
	private static final String EMPTY_SPACE = " ";
	private static final String EMPTY = "";

	private JProgressBar m_progress;
	private JButton m_startStopBtn;
	private JButton m_removeBtn;
	private JButton m_removeAllBtn;
	private JList m_list;

	/**
	 * Written on the event thread by start/stop and close, and read by the scan loop on its own
	 * thread; volatile so a stop request is seen by the loop's next check.
	 */
	private volatile boolean m_running = false;
	/**
	 * Identifies the current scan. The scan loop and every update it posts compare this against
	 * their own thread. If Stop then Start is pressed, the older thread ends its loop and its
	 * queued updates do nothing.
	 */
	private volatile Thread m_scanThread;
	private File m_sourceDir;
	private MyListModel m_listModel;
	private JLabel m_resultsLbl;
	private JTextArea m_promptLbl;
	private Window m_owner;

	/**
	 * Holds the path strings shown in m_list and fires model events so the list repaints. It is
	 * changed only from event-thread code: button handlers and runnables posted with invokeLater.
	 */
	class MyListModel extends AbstractListModel
	{
		private Vector m_impl = new Vector();

		/**
		 * Method getElementAt
		 *
		 * @param index int
		 *
		 * @return Object
		 */
		public Object getElementAt(int index)
		{
			return m_impl.elementAt(index);
		}

		/**
		 * Method getSize
		 *
		 * @return int
		 */
		public int getSize()
		{
			return m_impl.size();
		}

		/**
		 * Method clear
		 */
		public void clear()
		{
			m_impl = new Vector();
			this.fireIntervalRemoved(this, 0, 0);
		}

		/**
		 * Method add
		 *
		 * @param obj Object
		 */
		public void add(Object obj)
		{
			// The size taken before adding is the new element's index. With 3 elements the path
			// lands at index 3 and the event covers 3..3.
			int size = m_impl.size();
			m_impl.addElement(obj);
			this.fireIntervalAdded(this, size, size);
		}

		/**
		 * Method remove
		 *
		 * @param obj Object
		 */
		public void remove(Object obj)
		{
			// indexOf matches the first equal string. An absent path gives -1, and removeElementAt
			// then throws. Callers pass only paths read from this model.
			int idx = m_impl.indexOf(obj);
			m_impl.removeElementAt(idx);
			this.fireIntervalRemoved(this, idx, idx);
		}
	}

	/**
	 * Constructor PurgeStatusDialog
	 *
	 * @param owner     Dialog
	 * @param directory File
	 */
	public PurgeStatusDialog(Dialog owner, File directory)
	{
		super(owner, "", true);
		setTitle(Res.getString(Res.STATUS_REPOSITORY_CLEANUP_DIALOG_TITLE));
		m_sourceDir = directory;
		m_owner = owner;
		initComponents();
	}

	/**
	 * Constructor PurgeStatusDialog
	 *
	 * @param owner     Frame
	 * @param directory File
	 */
	public PurgeStatusDialog(Frame owner, File directory)
	{
		super(owner, "", true);
		setTitle(Res.getString(Res.STATUS_REPOSITORY_CLEANUP_DIALOG_TITLE));
		m_sourceDir = directory;
		m_owner = owner;
		initComponents();
	}

	/**
	 * Method create
	 *
	 * @param component Component
	 * @param directory File
	 *
	 * @return PurgeStatusDialog
	 */
	public static PurgeStatusDialog create(Component component, File directory)
	{
		// Chooses the constructor matching the enclosing window type. With no window, or a window
		// of another kind, the dialog gets no owner. The cast of null to Frame selects one
		// constructor, since a bare null would match both.
		Window window = UIUtil.findWindow(component);
		if ((window != null) && (window instanceof Frame))
		{
			return new PurgeStatusDialog((Frame) window, directory);
		}
		else if ((window != null) && (window instanceof Dialog))
		{
			return new PurgeStatusDialog((Dialog) window, directory);
		}

			return new PurgeStatusDialog((Frame) null, directory);
	}

	/**
	 * Method initComponents
	 */
	private void initComponents()
	{
		// Closing from the title bar also clears m_running, so a running scan ends at its next
		// loop check. The dialog is hidden, not disposed.
		this.addWindowListener(
			new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				m_running = false;
				setVisible(false);
			}

			public void windowOpened(WindowEvent evt)
			{
				pack();
			}
		});
		m_resultsLbl = new JLabel(EMPTY_SPACE);

		// A non-editable, word-wrapping text area given the label's font and colour and the
		// dialog's background. It shows long notes as wrapped text, swapped between the initial,
		// in-progress and done notes.
		m_promptLbl = new EOLTextArea(Res.getString(Res.PURGE_DIALOG_INITIAL_NOTE), 3, 40);
		m_promptLbl.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		m_promptLbl.setLineWrap(true);
		m_promptLbl.setWrapStyleWord(true);
		m_promptLbl.setEditable(false);
		m_promptLbl.setForeground(m_resultsLbl.getForeground());
		m_promptLbl.setBackground(getBackground());
		m_promptLbl.setFont(m_resultsLbl.getFont());

		m_listModel = new MyListModel();
		m_progress			= new JProgressBar();
		m_startStopBtn 		= ButtonFactory.createButton(Res.getActionInfo(Res.PURGE_STATUS_DIALOG_START_BUTTON_ACTION), null);
		m_startStopBtn.addActionListener(
			new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// start or stop the scan
				try
				{
					// Any throwable from starting or stopping is shown through ErrorHandler
					// instead of escaping the event thread.
					doStartStop();
				}
				catch (Throwable t)
				{
					ErrorHandler.showError(PurgeStatusDialog.this, t);
				}
			}
		});

		JButton closeBtn = ButtonFactory.createButton(Res.getActionInfo(Res.PURGE_STATUS_DIALOG_CLOSE_BUTTON_ACTION), null);
		closeBtn.setEnabled(true);
		// One action serves both the Close button and Escape, so both stop a running scan and hide
		// the dialog.
		AbstractAction closeAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				m_running = false;
				setVisible(false);
			}
		};
		closeBtn.addActionListener(closeAction);
		setEscapeAction(closeAction);

		// Both remove buttons start disabled and are enabled only while no scan runs: by
		// fixEnablement, or by the selection listener for Remove.
		m_removeBtn = ButtonFactory.createButton(Res.getActionInfo(Res.PURGE_STATUS_DIALOG_PURGE_BUTTON_ACTION), null);
		m_removeBtn.setEnabled(false);
		m_removeBtn.addActionListener(
			new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doRemove();
			}
		});

		m_removeAllBtn = ButtonFactory.createButton(Res.getActionInfo(Res.PURGE_STATUS_DIALOG_PURGE_ALL_BUTTON_ACTION), null);
		m_removeAllBtn.setEnabled(false);
		m_removeAllBtn.addActionListener(
			new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doRemoveAll();
			}
		});
		UIUtil.makeSameSize(new JComponent[]
			{
				m_startStopBtn, m_removeBtn, m_removeAllBtn, closeBtn
			});					// equalize the lengths of the buttons

		m_list = new JList(m_listModel);
		m_list.setCellRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean hasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
				// Paths are stored with backslashes and shown with the platform delimiter. For
				// example, "a\b" with "/" displays as "a/b". The cast assumes every element is a
				// String.
				setText(getPlatformPath((String) value, Platform.getFilePathDelimiter()));
				return this;
			}
		});
		m_list.addListSelectionListener(
			new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				// During a scan, selecting rows does not enable Remove. fixEnablement recomputes
				// it when the scan ends.
				if (!m_running)
				{
					boolean anySelected = !m_list.getSelectionModel().isSelectionEmpty();
					m_removeBtn.setEnabled(anySelected);
				}
			}
		});

		JPanel all = new JPanel();
		all.setLayout(new BorderLayout());

		// first box containing everything
		Box vert = Box.createVerticalBox();

		Box row = Box.createHorizontalBox();
		row.add(m_promptLbl);
		row.add(Box.createHorizontalGlue());
		vert.add(row);

		// second row containing progress bar / start-stop button
		row = Box.createHorizontalBox();
		row.add(m_progress);
		row.add(Box.createHorizontalStrut(12));
		row.add(m_startStopBtn);
		row.add(Box.createHorizontalStrut(12));
		vert.add(row);

		row = Box.createHorizontalBox();

		row.add(m_resultsLbl);
		row.add(Box.createHorizontalGlue());
		vert.add(row);

		JPanel pan = new JPanel();
		pan.setLayout(new BorderLayout());
		pan.add(new JScrollPane(m_list), BorderLayout.CENTER);

		row = Box.createHorizontalBox();
		Box v2 = Box.createVerticalBox();
		v2.add(m_removeBtn);
		v2.add(Box.createVerticalStrut(12));
		v2.add(m_removeAllBtn);
		v2.add(Box.createVerticalGlue());
		row.add(Box.createHorizontalStrut(12));
		row.add(v2);
		row.add(Box.createHorizontalStrut(12));

		pan.add(row, BorderLayout.EAST);

		vert.add(pan);

		row = Box.createHorizontalBox();

		row.add(Box.createHorizontalGlue());
		row.add(closeBtn);
		row.add(Box.createHorizontalStrut(12));

		vert.add(row);

		all.add(vert, BorderLayout.CENTER);
		all.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		getContentPane().add(all, BorderLayout.CENTER);

		this.pack();
		setLocationRelativeTo(m_owner);
	}

	/**
	 * Method fixEnablement
	 */
	private void fixEnablement()
	{
		// The start/stop button is enabled in both states and only its label and action info
		// change. While idle, Remove follows the selection and Remove All needs at least one row.
		if (m_running)
		{
			m_startStopBtn.setEnabled(true);
			ButtonFactory.configureButton(
				m_startStopBtn,
				Res.getActionInfo(Res.PURGE_STATUS_DIALOG_STOP_BUTTON_ACTION));
			m_removeBtn.setEnabled(false);
			m_removeAllBtn.setEnabled(false);
		}
		else
		{
			m_startStopBtn.setEnabled(true);
			ButtonFactory.configureButton(
				m_startStopBtn,
				Res.getActionInfo(Res.PURGE_STATUS_DIALOG_START_BUTTON_ACTION));
			boolean anySelected = !m_list.getSelectionModel().isSelectionEmpty();
			m_removeBtn.setEnabled(anySelected);
			m_removeAllBtn.setEnabled(m_listModel.getSize() > 0);
		}
	}

	/**
	 * Method doStartStop
	 */
	private void doStartStop()
	{
		// Stop only clears the flag. The thread leaves its loop at the next check, and its finally
		// block posts the final UI update. Start clears the list before the thread exists, so
		// results of two scans never mix.
		if (m_running)
		{
			m_running = false;
			fixEnablement();
		}
		else
		{
			m_running = true;
			m_listModel.clear();
			fixEnablement();

			Thread t = new Thread(
				new Runnable()
			{
				public void run()
				{
					try
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								m_promptLbl.setText(Res.getString(Res.PURGE_DIALOG_IN_PROGRESS_NOTE));
								m_resultsLbl.setText(EMPTY_SPACE);
							}
						});
						doRun();
					}
					catch (Throwable t)
					{
						ErrorHandler.showError(
							PurgeStatusDialog.this,
							t);
					}
					finally
					{
						// The worker captures itself so the posted runnable can tell whether a
						// newer scan has replaced it. If so, it leaves the buttons and labels to
						// that newer scan.
						final Thread self = Thread.currentThread();
						SwingUtilities.invokeLater(
							new Runnable()
						{
							public void run()
							{
								if (m_scanThread != self)
								{
									return;
								}
								m_running = false;
								fixEnablement();
								// The count is the model size when this runs. invokeLater keeps
								// posting order, so it includes every row the scan queued before
								// its finally block.
								m_resultsLbl.setText(
									Res.formatKey(Res.ABANDONED_STATUS_DATA_LABEL, new Object[]
									{
										new Integer(m_listModel.getSize())
									}));
								m_promptLbl.setText(Res.getString(Res.PURGE_DIALOG_DONE_NOTE));
								if (m_listModel.getSize() > 0)
								{
									m_list.ensureIndexIsVisible(0);
								}
							}
						});
					}
				}
			}, "Status Purge");
			// Assigned before start(), so the thread's comparisons of m_scanThread with itself
			// match from its first check.
			m_scanThread = t;
			t.start();
		}
	}

	/**
	 * Method getSelectedPaths
	 *
	 * @return Vector
	 */
	private Vector getSelectedPaths()
	{
		// Paths follow the order of getSelectedIndices, read from the model before any row is
		// removed.
		Vector v = new Vector();
		int[] indices = m_list.getSelectedIndices();
		for (int i = 0; i < indices.length; i++)
		{
			Object element = m_listModel.getElementAt(indices[i]);
			v.addElement(element);
		}
		return v;
	}

	/**
	 * Method getAllPaths
	 *
	 * @return Vector
	 */
	private Vector getAllPaths()
	{
		Vector v = new Vector();
		int len = m_listModel.getSize();
		for (int i = 0; i < len; i++)
		{
			v.addElement(m_listModel.getElementAt(i));
		}
		return v;
	}

	/**
	 * Method doRemove
	 */
	private void doRemove()
	{
		removePaths(getSelectedPaths());
	}

	/**
	 * Method doRemoveAll
	 */
	private void doRemoveAll()
	{
		removePaths(getAllPaths());
	}

	/**
	 * Method removePaths
	 *
	 * @param v Vector
	 */
	private void removePaths(final Vector v)
	{
		// Removal is ignored during a scan, because the scan is still adding rows to the model.
		if (m_running)
		{
			return;
		}

		final int size = v.size();
		if (size > 0)
		{
			final ProgressDialog dlg = new ProgressDialog(this);
			final Vector removed = new Vector();
			try
			{
				Runnable r = new Runnable()
				{
					public void run()
					{
						// The worker spins until the progress dialog reports itself visible, so it
						// does not call next or done on a dialog that is not showing yet.
						while (!dlg.isVisible())            // ensure dialog is visible
						{
						;
						}

						// Cancel is checked before each path. A path goes into removed only after
						// deleteSyncData returns, so removed holds exactly the paths processed.
						for (int i = 0; (i < size) && !dlg.isCanceled(); i++)
						{
							String path = (String) v.elementAt(i);
							dlg.next(path);
							deleteSyncData(path);
							removed.addElement(path);
						}
						dlg.done();
					}
				};
				dlg.start(Res.getString(Res.PURGING_STATUS_PROGESS_DIALOG_TITLE), size, r);
			}
			finally
			{
				// Closes the progress dialog if it is still showing, then drops from the list only
				// the paths in removed. Paths left out by a cancel stay listed.
				if ((dlg != null) && dlg.isVisible())
				{
					dlg.done();
				}
				removeFromList(removed);
			}
		}
	}

	/**
	 * Method removeFromList
	 *
	 * @param paths Vector
	 */
	private void removeFromList(Vector paths)
	{
		Enumeration enums = paths.elements();
		while (enums.hasMoreElements())
		{
			Object path = enums.nextElement();
			m_listModel.remove(path);
		}
		fixEnablement();
	}

	/**
	 * Method doRun
	 *
	 * @throws IOException
	 */
	private void doRun() throws IOException
	{
		// The progress maximum comes from getSourceDirsCount, while the loop walks the array from
		// getSourceDirs. The progress values posted per non-null entry count up from 1.
		int size = StatusMethod.getSourceDirsCount(m_sourceDir);
		final int max = size - 1;
		final Thread self = Thread.currentThread();

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				m_progress.setMinimum(0);
				m_progress.setMaximum(max);
				m_progress.setValue(0);
				m_list.clearSelection();
			}
		});

		String[] sourceDirs = StatusMethod.getSourceDirs(m_sourceDir);

		int count = 1;

		// The loop ends on a stop, on a newer scan replacing this one, or at the array's end. Null
		// entries are skipped and do not advance the progress value.
		for (int i = 0; m_running && (m_scanThread == self) && (i < sourceDirs.length); i++)
		{
			String next = sourceDirs[i];
			if (next != null)
			{
				// The file-system check runs on the scan thread, and only the UI change is posted.
				// A null value means the path exists locally, so nothing is added.
				final String missing = haveLocally(next) ? null : next;
				final int value = count++;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// Updates queued by a scan that a newer one replaced change neither the
						// list nor the bar.
						if (m_scanThread == self)
						{
							if (missing != null)
							{
								m_listModel.add(missing);
							}
							m_progress.setValue(value);
						}
					}
				});
			}
		}
	}

	/**
	 * Method haveLocally
	 *
	 * @param path String
	 *
	 * @return boolean
	 */
	private boolean haveLocally(String path)
	{
		// Converts backslashes to the platform delimiter and asks File.exists. A relative path
		// resolves against the process working directory.
		return (new File(getPlatformPath(path, Platform.getFilePathDelimiter())).exists());
	}

	/**
	 * Method deleteSyncData
	 *
	 * @param v String
	 */
	private void deleteSyncData(String v)
	{
		// Passes the path in its stored backslash form, together with the repository directory, to
		// StatusMethod.deleteSyncDB.
		StatusMethod.deleteSyncDB(m_sourceDir, v);
	}

	/**
	 * Method getPlatformPath
	 *
	 * @param path  String
	 * @param delim String
	 *
	 * @return String
	 */
	private String getPlatformPath(String path, String delim)
	{
		// Each backslash becomes the whole delim string, which may be longer than one character,
		// and every other character is copied. The buffer's initial capacity is only a size hint.
		int len = path.length();
		StringBuffer b = new StringBuffer(len);
		for (int i = 0; i < len; i++)
		{
			char c = path.charAt(i);
			if (c == '\\')
			{
				b.append(delim);
			}
			else
			{
				b.append(c);
			}
		}
		return b.toString();
	}
}
