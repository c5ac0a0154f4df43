/*
 * Shows a task's work records in a five-column table, sorted by descending record ID, with add,
 * edit and delete buttons and a field showing total hours worked. The constructor and setNewItem
 * both call createWorkPanel and then createButtonPanel before filling the total. The total field
 * is created in the first call, and the buttons that the table's selection listener toggles are
 * created in the second. Edits change records in place. Added records are tracked in m_new, and
 * deleted ones wait in m_remove until updateWorkRecords applies them to the task. Listeners and an
 * optional CustomControlAction are told of each change.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.customlayout.CustomControlAction;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.WorkRecord;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class TaskWorkPanel extends JPanel
{
	/**
	 * Used as the default cell and column-name value and as the command string of every
	 * ActionEvent this panel fires.
	 */
	private static final String EMPTY = "";
	private Task m_task;
	private Server m_server;
	private Component m_owner;
	/**
	 * The same Vector instance becomes the table model's backing store, so the model's adds and
	 * removes change this list too.
	 */
	private Vector m_workRecords = new Vector();
	private JTable m_table;
	private WorkTableModel m_model;
	/**
	 * Records added during this panel's session; a non-empty list makes updateWorkRecords report a
	 * change.
	 */
	private Vector m_new = new Vector();
	/**
	 * Records deleted from the table but still on the task until updateWorkRecords(true) removes
	 * them.
	 */
	private Vector m_remove = new Vector();
	/**
	 * Set when an existing record is edited and the dialog is confirmed; updateWorkRecords returns
	 * it when nothing was added or removed.
	 */
	private boolean didEdit = false;
	private JButton m_addButton,m_editButton,m_deleteButton;
	private JTextField m_total;
	private ActionListener m_workListener = null;
	private ActionListener m_addWorkListener = null;
	private CustomControlAction m_customAction = null;

	/**
	 * m_task must be assigned before createWorkPanel, because that method reads the server from
	 * m_task rather than from its argument.
	 */
	public TaskWorkPanel(Component owner,Task task)
	{
		m_task = task;
		m_owner = owner;
		setLayout(new BorderLayout());
		JPanel workPanel = createWorkPanel(task);
		JPanel buttons = createButtonPanel();
		m_total.setText(m_model.totalWork());
		add(workPanel,BorderLayout.CENTER);
		add(buttons,BorderLayout.SOUTH);
	}

	/**
	 * Replaces only the task reference; the table, its records, the server and the pending add and
	 * delete lists are left unchanged.
	 */
	public void setInternalItem(Task item)
	{
		m_task = item;
	}

	public JPanel createWorkPanel(Task task)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		// Taken from m_task, which both callers set to the same task before this call.
		m_server = m_task.getServer();
		WorkRecord[] records = task.getWorkRecords();
		// Sorts newest first by ID, e.g. IDs 3, 7, 5 become 7, 5, 3; a null on either side
		// compares as equal.
		Arrays.sort(records, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				if (o1 == null || o2 == null) return 0;
				WorkRecord one = (WorkRecord)o1;
				WorkRecord two = (WorkRecord)o2;
				return two.getID()-one.getID();
			}
		});
		for (int i=0;i<records.length;i++)
		{
			m_workRecords.addElement(records[i]);
		}
		// The model wraps m_workRecords itself, so the panel and the model share one list.
		m_model = this.new WorkTableModel(m_workRecords);
		m_table = new StTable(m_model);
		m_table.setShowGrid(false);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With auto-resize off, the widths below are kept and the scroll pane scrolls horizontally
		// if the columns are wider than the view.
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumnModel colModel = m_table.getColumnModel();
		colModel.getColumn(0).setPreferredWidth(90);
		colModel.getColumn(1).setPreferredWidth(90);
		colModel.getColumn(2).setPreferredWidth(90);
		colModel.getColumn(3).setPreferredWidth(90);
		colModel.getColumn(4).setPreferredWidth(130);
		m_table.getTableHeader().setReorderingAllowed(true);
		JScrollPane pane = new JScrollPane(m_table);
		pane.getViewport().setBackground(m_table.getBackground());
		pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		pane.setPreferredSize(new Dimension(pane.getPreferredSize().width,300));
		// Edit and delete stay enabled only while a row is selected, which is what lets their
		// handlers read the selected row without a check.
		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if (m_table.getSelectedRow() == -1)
				{
					m_editButton.setEnabled(false);
					m_deleteButton.setEnabled(false);
				}
				else
				{
					m_editButton.setEnabled(true);
					m_deleteButton.setEnabled(true);
				}
			}
		});
		m_table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A double-click on a selected row does the same as the edit button.
				if (UIUtil.isDoubleClick(e))
				{
					if (m_table.getSelectedRow() != -1)
					{
						WorkRecord record = m_model.getWorkRecord(m_table.getSelectedRow());
						WorkRecordDialog dial = WorkRecordDialog.create(TaskWorkPanel.this,m_task,record);
						dial.setAllRecords(m_model.getAllRecords(),false);
						dial.show();
						if ( dial.isOK() )
						{
							// The dialog writes its values into the existing record, so the table
							// only needs a refresh; this model's fireTableDataChanged also
							// notifies m_workListener.
							dial.updateWorkRecord();
							m_model.fireTableDataChanged();
							m_total.setText(m_model.totalWork());
							didEdit = true;

							if(m_customAction != null && m_task != null)
							{
								// Reports the current row count under the task type's
								// "WorkRecCount" property.
								m_customAction.propertyChanged( m_task.getType().getProperties().find("WorkRecCount"), new Integer(m_model.getRowCount()) );
							}
						}
					}
				}
			}
		});
		
		// The field is created here, but its text is set by the caller only after the button panel
		// exists.
		m_total = UIUtil.createDisabledField(EMPTY,this);
		m_total.setPreferredSize(new Dimension(50,m_total.getPreferredSize().height));
		m_total.setMinimumSize(new Dimension(50,m_total.getMinimumSize().height));
		m_total.setMaximumSize(new Dimension(50,m_total.getMaximumSize().height));
		Box totBox = Box.createHorizontalBox();
		totBox.add(Box.createHorizontalGlue());
		JLabel totLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_TOTAL_ACTUAL_WORK_LABEL_ACTION));
		totBox.add(totLabel);
		totBox.add(Box.createHorizontalStrut(6));
		totBox.add(m_total);
		totLabel.setLabelFor(m_total);
		
		JPanel leftPanel = new JPanel(); leftPanel.setLayout(new BorderLayout());
		leftPanel.add(pane,BorderLayout.CENTER);
		leftPanel.setBorder(BorderFactory.createEmptyBorder (0, 0, 6,0 ));
		panel.add(leftPanel,BorderLayout.CENTER);
		panel.add(totBox,BorderLayout.SOUTH);
		
		panel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),Res.getString(Res.WORK_RECORDS_TITLE_BORDER)),
				BorderFactory.createEmptyBorder(6,6,6,6)));
		return panel;
	}

	public JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		m_addButton = ButtonFactory.createButton(Res.getActionInfo(
			Res.TASK_WORK_ADD_BUTTON_ACTION),null);
		m_addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The new record is credited to the current session user, looked up through the
				// server by ID.
				int userId = m_server.getSession().getUser().getID();
			WorkRecord record = m_task.createWorkRecord(m_server.findUser(userId));
			// The date is built from today's year, month and day in the default time zone; the
			// month is Calendar's zero-based value, passed on unchanged.
			Calendar c = Calendar.getInstance(TimeZone.getDefault());
		    c.setTime(new java.util.Date());
		    int year = c.get(c.YEAR);
		    int month = c.get(c.MONTH);
		    int day = c.get(c.DAY_OF_MONTH);
		    record.setDateWorkedOn(new com.borland.cylavan.impl.util.Date(year,month,day)); //set date to today
			
			double rem = -1.0;
			
			WorkRecordDialog dial = WorkRecordDialog.create(TaskWorkPanel.this,m_task,record);
			// The flag is true here and false on both edit paths.
			dial.setAllRecords(m_model.getAllRecords(),true);
			dial.show();
			if ( dial.isOK() )
			    {
					// The record returned by the dialog goes to the top of the table and into
					// m_new, then the total and the add listener are updated.
					WorkRecord add = dial.updateWorkRecord();
				    m_model.addWork(add);
				    m_new.addElement(add);
				    m_total.setText(m_model.totalWork());
				    if (m_addWorkListener != null) m_addWorkListener.actionPerformed(
				    new ActionEvent(TaskWorkPanel.this,0 , EMPTY));
				    if(m_customAction != null && m_task != null)
				    {
						m_customAction.propertyChanged( m_task.getType().getProperties().find("WorkRecCount"), new Integer(m_model.getRowCount()) );
				    }
			    }
			    else
			    {
			    	// On cancel, the record that createWorkRecord made on the task is removed
			    	// again.
			    	m_task.removeWorkRecord(record);
			    }
			}
		});
		m_editButton = ButtonFactory.createButton(Res.getActionInfo(
			Res.TASK_WORK_EDIT_BUTTON_ACTION),null);
		m_editButton.setEnabled(false);
		m_editButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The button is enabled only while a row is selected, so the index is valid here.
				WorkRecord record = m_model.getWorkRecord(m_table.getSelectedRow());
				WorkRecordDialog dial = WorkRecordDialog.create(TaskWorkPanel.this,m_task,record);
				dial.setAllRecords(m_model.getAllRecords(),false);
				dial.show();
				if ( dial.isOK() )
				{
					dial.updateWorkRecord();
					m_model.fireTableDataChanged();
					m_total.setText(m_model.totalWork());
					didEdit = true;
					
					if(m_customAction != null && m_task != null)
					{
					    m_customAction.propertyChanged( m_task.getType().getProperties().find("WorkRecCount"), new Integer(m_model.getRowCount()) );
					}
				}
			}
		});
		m_deleteButton = ButtonFactory.createButton(Res.getActionInfo(
			Res.TASK_WORK_DELETE_BUTTON_ACTION),null);
		m_deleteButton.setEnabled(false);
		m_deleteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int res = JOptionPane.showConfirmDialog(
					UIUtil.findOptionParent(TaskWorkPanel.this),
					Res.getString(Res.DELETE_WORK_RECORD_CONFIRM_MSG),
					AppName.getAppName(),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE);
				if(res==JOptionPane.YES_OPTION)
				{
					WorkRecord record = m_model.getWorkRecord(m_table.getSelectedRow());
					// Deletion is deferred: the record leaves only the table now, and the task
					// keeps it until updateWorkRecords(true).
					m_remove.addElement(record);
					m_model.removeWork(record);
					m_total.setText(m_model.totalWork());
					
					if(m_customAction != null && m_task != null)
					{
					    m_customAction.propertyChanged( m_task.getType().getProperties().find("WorkRecCount"), new Integer(m_model.getRowCount()) );
					}
				}
			}
		});
		// Gives the three buttons the same size before they are laid out right-aligned in a box.
		UIUtil.makeSameSize(new JComponent[] {m_addButton,m_editButton,m_deleteButton});
		Box horiz = Box.createHorizontalBox();
		horiz.add(Box.createHorizontalGlue());
		horiz.add(m_addButton);
		horiz.add(Box.createHorizontalStrut(12));
		horiz.add(m_editButton);
		horiz.add(Box.createHorizontalStrut(12));
		horiz.add(m_deleteButton);
		horiz.add(Box.createHorizontalStrut(6));
		buttonPanel.add(horiz,BorderLayout.NORTH);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder (6, 0, 0, 0));
		return buttonPanel;
	}

	/**
	 * Table model over the shared record list, where row 0 is the first element; it also computes
	 * totals and the earliest work date.
	 */
	private class WorkTableModel extends AbstractTableModel
	{
		private Vector m_work;
		public WorkTableModel() {this(new Vector());}
		public WorkTableModel(Vector work)
		{
			m_work = work;
		}

		/**
		 * The five columns are user, date, hours worked, hours remaining and notes, in the order
		 * of the widths set in createWorkPanel.
		 */
		public int getColumnCount() {return 5;}

		public int getRowCount() { return m_work.size(); }

 		public Object getValueAt(int row, int col)
		{
 			WorkRecord rec = (WorkRecord)m_work.elementAt(row);

			switch( col )
			{
				case 0:  return rec.getWorkPerformedBy().getName();
				case 1:  return SDKDisplayNames.getShortDateDisplay(rec.getDateWorkedOn());
				// Hours are returned as Double objects, converted from each record's duration with
				// toHours.
				case 2:  return new Double(rec.getTimeWorked().toHours());
				case 3:	 return new Double(rec.getEstimatedTimeRemaining().toHours());
				case 4:
				    			String notes = rec.getNotes();
				    			// Notes are passed through SDKDisplayNames.shorten with a limit of
				    			// 500.
				    			return SDKDisplayNames.shorten(notes,500);
				default: return EMPTY;
			}
		}
		public String getColumnName(int col)
		{
			switch( col )
			{
			case 0:  return Res.getString(Res.USER_COLUMN_NAME);
			case 1:  return Res.getString(Res.DATE_COLUMN_NAME);
			case 2:  return Res.getString(Res.HOURS_COLUMN_NAME);
			case 3:	 return Res.getString(Res.REMAINING_HOURS_COLUMN_NAME);
			case 4:	 return Res.getString(Res.COMMENT_COLUMN_NAME);
			default: return EMPTY;
			}
		}

		public WorkRecord getWorkRecord(int row) {return (WorkRecord)m_work.elementAt(row);}

		public void addWork(WorkRecord rec)
		{
			// Inserting at index 0 puts a new record at the top of the table.
			m_work.insertElementAt(rec,0);
			fireTableDataChanged();

		}

		public void removeWork(WorkRecord rec)
		{
			m_work.removeElement(rec);
			fireTableDataChanged();
		}

		public WorkRecord[] getAllRecords()
		{
			WorkRecord[] recs = new WorkRecord[m_work.size()];
			m_work.copyInto(recs);
			return recs;
		}
		/**
		 * Overrides the base method so every refresh, whether from add, remove or edit, also
		 * reaches m_workListener, with the model as the event source.
		 */
		public void fireTableDataChanged()
		{
			super.fireTableDataChanged();
			if( m_workListener != null )
			{
				m_workListener.actionPerformed(new ActionEvent(this,0,EMPTY));
			}
		}

		/**
		 * Sums hours worked over all rows and returns the text form, e.g. records of 1.5 and 2.0
		 * hours give "3.5"; with no rows it gives "0.0".
		 */
		public String totalWork()
		{
			double val = 0;
			for( int i = 0 ; i < m_work.size() ; i++ )
			{
				WorkRecord rec = (WorkRecord)m_work.elementAt(i);
				val += rec.getTimeWorked().toHours();
			}
			return Double.toString(val);
		}

		/**
		 * Same sum as totalWork, returned as a Double instead of text.
		 */
		public Double totalHoursWorked()
		{
			double val = 0;
			for( int i = 0 ; i < m_work.size() ; i++ )
			{
				WorkRecord rec = (WorkRecord)m_work.elementAt(i);
				val += rec.getTimeWorked().toHours();
			}
			return new Double(val);
		}
		
		//get the earliest date worked on
		public DateTime earliestWork()
		{
			// With no records the result is DateTime(0.0); otherwise a linear scan keeps the
			// earliest date, and on ties the first one found is kept.
			if (m_work.size() == 0) return new DateTime(0.0);
			com.borland.cylavan.impl.util.Date date = ((WorkRecord)m_work.elementAt(0)).getDateWorkedOn();
			for( int i = 1 ; i < m_work.size() ; i++ )
			{
				WorkRecord rec = (WorkRecord)m_work.elementAt(i);
				com.borland.cylavan.impl.util.Date next = rec.getDateWorkedOn();
				if (next.isBefore(date)) date = next;
			}
			return date.toDateTime();
		}

	}

	public Double getTotalHoursWorked()
	{
		return m_model.totalHoursWorked();
	}

	/**
	 * Rebuilds the whole panel for another task: removes all child components and starts fresh
	 * record and pending lists. The listeners and custom action set earlier stay in place.
	 */
	public void setNewItem(Component owner, Task task)
	{
		this.removeAll();
		m_task = task;
		m_owner = owner;
		m_workRecords = new Vector();
		m_new = new Vector();
		m_remove = new Vector();
		setLayout(new BorderLayout());
		JPanel workPanel = createWorkPanel(task);
		JPanel buttons = createButtonPanel();
		m_total.setText(m_model.totalWork());
		add(workPanel,BorderLayout.CENTER);
		add(buttons,BorderLayout.SOUTH);
	}

	/**
	 * Only one work listener is held; a later call replaces the earlier one.
	 */
	public void setWorkListener(ActionListener list)
	{
		m_workListener = list;
	}

	/**
	 * Called after each confirmed add, with this panel as the event source.
	 */
	public void setAddWorkListener(ActionListener list)
	{
		m_addWorkListener = list;
	}

	public DateTime getStartOfWork()
	{
		return m_model.earliestWork();
	}

	/**
	 * Only the add button is affected; edit and delete still follow the table selection.
	 */
	public void enableAdd(boolean enable)
	{
		m_addButton.setEnabled(enable);
	}

	/**
	 * Reports whether anything changed: if no records were added or removed it returns didEdit,
	 * and with doChange false it returns true without touching the task. With doChange true it
	 * removes each deleted record from the task; added records are not handled here, because they
	 * were created on the task when added.
	 */
	public boolean updateWorkRecords(boolean doChange)
	{
		if( m_new.size() == 0 && m_remove.size() == 0 )
		{
			return didEdit;
		}

		if( doChange == false )
		{
			return true;
		}
		for( int j = 0 ; j < m_remove.size() ; j++ )
		{
			WorkRecord added = (WorkRecord)m_remove.elementAt(j);
			m_task.removeWorkRecord(added);
		}

		return true;
	}


	
	//If no custom control action is added, do nothing
	public void addCustomControlAction(CustomControlAction action)
	{
		// The action receives the row count under "WorkRecCount" after each confirmed add, edit or
		// delete; passing null turns this off.
		m_customAction = action;
	}

}
