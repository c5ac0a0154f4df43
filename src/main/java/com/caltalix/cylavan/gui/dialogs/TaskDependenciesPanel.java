/*
 * Shows one task's dependency links in a six-column table, with two radio buttons that switch
 * between predecessor and successor links. createDepPanel copies the task's links into two
 * vectors, builds the table model over the predecessor vector, and wires the buttons to swap which
 * vector the model reads. The m_isPre flag is shared by the button listeners and the model: it
 * stops repeated swaps, and it picks which end of each link getValueAt resolves. setNewItem resets
 * the vectors and rebuilds the whole panel for another task.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.StTable;
import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.TaskDependency;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class TaskDependenciesPanel extends JPanel
{

	private static final String EMPTY = "";
	private Task m_task;
	private Server m_server;
	/**
	 * createDepPanel appends to these vectors without clearing them, so setNewItem replaces both
	 * before calling it again; otherwise a second task's links would be added after the first
	 * task's.
	 */
	private Vector m_preVector = new Vector();
	private Vector m_sucVector = new Vector();
	private JTable m_table;
	private DepTableModel m_model;
	private JRadioButton m_pre;
	private JRadioButton m_suc;
	/**
	 * True while the predecessor vector is shown; set explicitly after the default selection
	 * because setSelected fires no action event.
	 */
	private boolean m_isPre;

	public TaskDependenciesPanel(Task task)
	{
		m_task = task;
		setLayout(new BorderLayout());	
		JPanel depPanel = createDepPanel(task);	
		add(depPanel,BorderLayout.CENTER);		
		
	}
	
	/**
	 * Only replaces the task whose parent folder getValueAt searches; the vectors, model and table
	 * are not rebuilt as they are in setNewItem.
	 */
	public void setInternalItem(Task item)
	{
		m_task = item;
	}
	
	public JPanel createDepPanel(Task task)
	{
		//create panel to return
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		//store server
		m_server = m_task.getServer();
		
		//get each kind dependency links
		TaskDependency[] pre = task.getPredecessorLinks();
		TaskDependency[] suc = task.getSuccessorLinks();
		
		//store depency links to different vectors
		for(int i = 0 ;i < pre.length ; i++)
			m_preVector.addElement(pre[i]);
		
		for(int j = 0 ; j < suc.length; j++)
			m_sucVector.addElement(suc[j]);	
		
		//create model to hold the data
		m_model = new DepTableModel(m_preVector);
			//create custom table
		m_table = new StTable(m_model);
		m_table.setShowGrid(false);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumnModel colModel = m_table.getColumnModel();
		// Only columns 0 to 4 get a preferred width here, so column 5 of the six-column model
		// keeps the table's default width.
		colModel.getColumn(0).setPreferredWidth(80);
		colModel.getColumn(1).setPreferredWidth(80);
		colModel.getColumn(2).setPreferredWidth(80);
		colModel.getColumn(3).setPreferredWidth(80);
		colModel.getColumn(4).setPreferredWidth(80);
		//allow user to reorder the columns
		m_table.getTableHeader().setReorderingAllowed(true);	
		// Scrolls when the window gets too small
		JScrollPane pane = new JScrollPane(m_table);
		pane.getViewport().setBackground(m_table.getBackground());
		pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// Get a reasonable table size
		pane.setPreferredSize(new Dimension(pane.getPreferredSize().width, 300));
		
		m_pre = ButtonFactory.createRadioButton(Res.getActionInfo(Res.TASK_DEPENDENCIES_PREDECESSOR_RADIO_ACTION), null);
		m_pre.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The flag check skips reloading when predecessors are already shown, for example
				// when the selected button is clicked again.
				if(m_pre.isSelected() && m_isPre == false)
				{	
					m_isPre = true;	
					m_model.setData(m_preVector);
				}
				
			}
		});
		
		m_suc = ButtonFactory.createRadioButton(Res.getActionInfo(Res.TASK_DEPENDENCIES_SUCCESSOR_RADIO_ACTION), null);
		m_suc.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Mirrors the predecessor listener: the successor vector is loaded only when
				// switching away from the predecessor view.
				if(m_suc.isSelected() && m_isPre == true)
				{	
					m_isPre = false;	
					m_model.setData(m_sucVector);
				}
				
			}
		});
		//add them onto a button group
		ButtonGroup group = new ButtonGroup();
		group.add(m_pre);
		group.add(m_suc);
		//default is predecesor
		m_pre.setSelected(true);
		m_isPre = true;
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());	
		leftPanel.add(pane,BorderLayout.CENTER);
		leftPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		
		Box box = Box.createHorizontalBox();
	
		box.add(m_pre);
		box.add(Box.createHorizontalStrut(6));
		box.add(m_suc);
		box.add(Box.createHorizontalGlue());
 
		//add button onto panel
		JPanel buttons = new JPanel();
		buttons.setLayout(new BorderLayout());
		buttons.add(box, BorderLayout.NORTH);
		buttons.setBorder(BorderFactory.createEmptyBorder(6,6,0,6));
		//add both panels onto panel
		panel.add(buttons,BorderLayout.NORTH);
		panel.add(leftPanel,BorderLayout.CENTER);	
		panel.setBorder(BorderFactory.createEtchedBorder());			
		
		return panel;
	}
	
	public void setNewItem(Task task)
	{
		// Drops the old panel with its buttons, listeners and table, so the rebuilt panel starts
		// with fresh components bound to the new task.
		removeAll();
		m_task = task;
		m_preVector = new Vector();
		m_sucVector = new Vector();
		setLayout(new BorderLayout());	
		JPanel depPanel = createDepPanel(task);	
		add(depPanel,BorderLayout.CENTER);	
	}
	
	private class DepTableModel extends AbstractTableModel
	{
		private Vector m_data;
		
		public DepTableModel()
		{
			// Starts with an empty vector, giving a row count of zero until setData is called.
			this(new Vector());
		}
		
		public DepTableModel(Vector data)
		{
			m_data = data;
		}
		
		public int getColumnCount()
		{
			return 6;
		}
		
		public int getRowCount()
		{
			return m_data.size();
		}
		
		/**
		 * Each cell call lists every item of the task's type in m_task's parent folder and scans
		 * it for the link's other end. In predecessor view that is the predecessor ID, otherwise
		 * the link's task ID; for a link from 12 to 40, predecessor view resolves task 12. If no
		 * item matches, every column of that row is an empty string, lag time included.
		 */
		public Object getValueAt(int row, int col)
		{
			//get dependency from vector using row
			TaskDependency dep = (TaskDependency)m_data.elementAt(row);
	
			//get the tasks of the task's parent folder
			Item[] items = (Item[]) m_task.getParentFolder().getItems((Task.Type) m_task.getType()).toArray(new Item[0]);
			int depID;
			if(m_isPre)
				depID = dep.getPredecessorID();
			else
				depID = dep.getTaskID();
			Task depTask = null;
			//loop to check if it is a match
			for(int i = 0 ; i< items.length ; i++)
			{
				Task t = (Task) items[i];
				if(t.getObjectID() == depID)
				{
					depTask = t;
					break;
				}	
			}
			
			//if could not find that task
			if(depTask == null)
				return EMPTY;
				
			// Columns 0 to 3 and 5 come from the resolved task, while column 4 comes from the link
			// itself; the indexes match getColumnName.
			switch(col)
			{
				case 0:
				return new Integer(depTask.getNumber());
				
				case 1:
				return depTask.getProperties().STATUS.getEnumDisplayName(depTask.getStatus().getID());
				
				case 2:
				return depTask.getName();
				
				case 3:
				return depTask.getProperties().CONSTRAINT.getEnumDisplayName(depTask.getConstraint().getID());
				
				case 4:
				return new Integer(dep.getLagTime());
				
				case 5:
				return new Integer(depTask.getUniqueID());					
				
				default:
				return EMPTY;
			}
		}
		
		/**
		 * Header reordering moves view columns only, so these model indexes stay aligned with
		 * getValueAt.
		 */
		public String getColumnName(int col)
		{
			switch(col)
			{
				case 0:
				return Res.getString(Res.TASK_ID_COLUMN_NAME);				
				
				case 1:
				return Res.getString(Res.CURRENT_STATUS_COLUMN_NAME);	
				
				case 2:					
				return Res.getString(Res.NAME_COLUMN_NAME);
				
				case 3:
				return Res.getString(Res.CONSTRAINT_TYPE_COLUMN_NAME);	
				
				case 4:
				return Res.getString(Res.LAG_TIME_COLUMN_NAME);
				
				case 5:
				return Res.getString(Res.PROJECT_UNIQUE_ID_COLUMN_NAME);	
				
				default:					
				return EMPTY;			
			}
		}
		
		/**
		 * Stores the panel's own vector by reference, and the change event makes the table ask
		 * again for its row count and cells.
		 */
		public void setData(Vector data)
		{
			m_data = data;
			fireTableDataChanged();
		}
	}
	
}
