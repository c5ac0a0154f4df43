/*
 * A Swing panel for editing process rules per item type. A JTable backed by ProcessRulesTableModel
 * lists the existing rules. Below it, three combos pick an item type, one of that type's
 * enumerated status properties, and the value that counts as closed, with Add, Modify and Delete
 * buttons to act on them. Selecting a row pushes its type into the type combo. Choosing a type
 * selects the matching row and refills the status and close combos through initStatusCombo, and
 * choosing a status refills the close combo. setEnablement is re-run after each change, so the
 * buttons match whether the chosen type already has a rule.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ProcessRulesTableModel;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ProcessRulesPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	private Server m_server;
	private ProcessRulesTableModel m_model;
	private JTable m_table;
	private JPanel m_changePanel;
	private JComboBox m_type;
	private JComboBox m_status;
	private JComboBox m_close;
	private JButton m_add, m_modify, m_delete;
	private JLabel m_typeLabel, m_statusLabel, m_closeLabel;
	
	/**
	 * True only while the type combo's listener runs. The row selection and the status model swaps
	 * it causes fire listeners back into this panel, and they return early while it is set. This
	 * stops recursion and stops the status listener from overwriting the close value that
	 * initStatusCombo picks.
	 */
	private boolean m_isAdjusting = false;

	public ProcessRulesPanel(Server server)
	{
		super();
		setBorder(new TitledBorder(Res.getString(Res.PROCESS_TITLED_BORDER)));
		

		m_server = server;
		setLayout(new BorderLayout());

		m_model = new ProcessRulesTableModel(server);
		m_table = new JTable(m_model);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.setShowGrid(false);

		for (int i = 0; i < m_model.getColumnCount(); i++)
		{
			m_table.getColumnModel().getColumn(i).setHeaderValue(m_model.getColumnName(i));
		}
		
		JScrollPane scrollPane = new JScrollPane(m_table);
		scrollPane.getViewport().setBackground(m_table.getBackground());
		scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 200));
		this.add(scrollPane, BorderLayout.CENTER);
		
		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Intermediate drag events are skipped, so the combo is updated once per finished
				// selection. A cleared selection (-1) leaves the combo unchanged. Setting the type
				// then runs the type listener, which reloads the status and close combos for that
				// row.
				if (e.getValueIsAdjusting())
					return;
				int selectedRow = m_table.getSelectedRow();
				if (selectedRow != -1)
				{
					Item.Type type = m_model.getTypeAt(selectedRow);
					m_type.setSelectedItem(type);
				}				
			}
		});

		
		m_add = UIComponentFactory.createButton(Res.getActionInfo(Res.PROCESS_RULES_PANEL_ADD_ACTION));
		m_add.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addOrUpdate(true);				
			}
		});

		m_modify = UIComponentFactory.createButton(Res.getActionInfo(Res.PROCESS_RULES_PANEL_UPDATE_ACTION));
		m_modify.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addOrUpdate(false);				
			}
		});
		
		m_delete = UIComponentFactory.createButton(Res.getActionInfo(Res.DELETE_BUTTON));
		m_delete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Removes the selected row, then reselects the row just above it, or row 0 if the
				// first row was removed. For example, deleting row 3 of 5 leaves 4 rows and
				// selects row 2, and deleting row 0 of 3 selects the former row 1. Clearing first
				// means the new selection always registers as a change, so the type combo follows
				// it. If no rows remain nothing is selected, and setEnablement then offers Add for
				// the type still shown.
				int row = m_table.getSelectedRow();
				m_model.removeType(row);
				m_table.clearSelection();
				m_model.fireTableDataChanged();
				if (m_model.getRowCount() > 0)
				{
					if (row > 0)
						row--;
					m_table.getSelectionModel().setSelectionInterval(row, row);
				}
				setEnablement();				
			}
		});
		
		m_delete.setPreferredSize(new Dimension(100, m_delete.getPreferredSize().height));
		
		UI.makeSameSize(new JComponent[]{m_add, m_modify, m_delete});
		
		m_typeLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.PROCESS_TYPE_LABEL_ACTION));
		m_type = new JComboBox();
		
		// Shows an Item.Type by its display name. Any other value, including null, is rendered as
		// is.
		m_type.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				Object newval = value;
				if (value != null && value instanceof Item.Type)
					newval = ((Item.Type)value).getDisplayName();
				return super.getListCellRendererComponent(list, newval, index, isSelected, cellHasFocus);
			}
		});

		m_type.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Re-entry is blocked while the flag is set. The flag is reset in the finally
				// block, so an exception cannot leave the panel's listeners permanently muted.
				if (m_isAdjusting)
					return;
				try
				{
					m_isAdjusting = true;
					Item.Type type = (Item.Type)m_type.getSelectedItem();
					int selectedRow = m_table.getSelectedRow();
					
					if (type != null)
					{
						// -1 means the type has no rule yet, so the table selection is cleared. An
						// existing rule's row is selected only if it is not already selected,
						// which avoids a redundant selection event.
						int indexToSelect = m_model.getIndexOfType(type);
						if (indexToSelect == -1)
							m_table.clearSelection();
						else
							if (selectedRow != indexToSelect)
								m_table.getSelectionModel().setSelectionInterval(indexToSelect, indexToSelect);
					}
					initStatusCombo(type);
				}
				finally
				{
					m_isAdjusting = false;
				}
			}
		});

		m_typeLabel.setLabelFor(m_type);

		Box typeBox = Box.createHorizontalBox();
		typeBox.add(m_typeLabel);
		typeBox.add(Box.createHorizontalStrut(6));
		typeBox.add(UI.left(m_type));

		m_statusLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.PROCESS_STATUS_PROPERTY_LABEL_ACTION));
		m_status = new JComboBox();

		// Shows an EnumeratedProperty by its display name.
		m_status.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				Object newval = value;
				if (value != null && value instanceof EnumeratedProperty)
					newval = ((EnumeratedProperty)value).getDisplayName();
				return super.getListCellRendererComponent(list, newval, index, isSelected, cellHasFocus);
			}
		});

		m_status.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Skipped while the type listener is running, because initStatusCombo then sets
				// the close combo itself.
				if (m_isAdjusting)
					return;
				EnumeratedProperty ep = (EnumeratedProperty)m_status.getSelectedItem();
				EnumeratedValue[] evs = ep.getAllValues();
				Vector choices = new Vector();
				// Defaults to the first value and is replaced by each value flagged closed, so the
				// last closed value wins. For values [Open, Fixed(closed), Done(closed)] this
				// picks Done. initStatusCombo would pick Fixed, because it stops at the first
				// closed value.
				EnumeratedValue close = evs[0];
				for (int i = 0; i < evs.length; i++)
				{
					EnumeratedValue ev = evs[i];
					if (ev.isClosedState())
						close = ev;
					choices.add(evs[i]);
				}
				m_close.setModel(new DefaultComboBoxModel(choices));
				m_close.setSelectedItem(close);
			}
		});

		m_statusLabel.setLabelFor(m_status);

		Box propertyBox = Box.createHorizontalBox();
		propertyBox.add(m_statusLabel);
		propertyBox.add(Box.createHorizontalStrut(6));
		propertyBox.add(UI.left(m_status));

		m_closeLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.PROCESS_CLOSE_STATE_LABEL_ACTION));
		m_close = new JComboBox();
		m_closeLabel.setLabelFor(m_close);

		Box closeValueBox = Box.createHorizontalBox();
		closeValueBox.add(m_closeLabel);
		closeValueBox.add(Box.createHorizontalStrut(6));
		closeValueBox.add(UI.left(m_close));

		UI.makeSameSize(new JComponent[]{m_typeLabel, m_statusLabel, m_closeLabel});
		
		m_type.setPreferredSize(new Dimension(100, m_type.getPreferredSize().height));
		
		UI.makeSameSize(new JComponent[]{m_type, m_status, m_close});

		Box combos = Box.createVerticalBox();
		combos.add(typeBox);
		combos.add(Box.createVerticalStrut(6));
		combos.add(propertyBox);
		combos.add(Box.createVerticalStrut(6));
		combos.add(closeValueBox);

		JPanel comboPanel = new JPanel();
		comboPanel.setLayout(new BorderLayout());
		comboPanel.add(combos, BorderLayout.CENTER);

		
		Box buttons = Box.createHorizontalBox();
		buttons.add(m_add);
		buttons.add(Box.createHorizontalStrut(6));
		buttons.add(m_modify);
		buttons.add(Box.createHorizontalStrut(6));
		buttons.add(m_delete);

		Box box = Box.createVerticalBox();
		box.add(comboPanel);
		box.add(Box.createVerticalStrut(12));
		box.add(buttons);

		m_changePanel = new JPanel();
		// Starts with an empty title; setEnablement replaces it with a title naming the selected
		// type.
		m_changePanel.setBorder(new TitledBorder(""));
		m_changePanel.setLayout(new BorderLayout());
		m_changePanel.add(UI.inset(6, box), BorderLayout.CENTER);
		
		
		Box vbox = Box.createVerticalBox();
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(m_changePanel);
		
		this.add(vbox, BorderLayout.SOUTH);
		
		// The type combo must be filled before the first selection. Selecting row 0 sets the combo
		// to that row's type, and with no rows the first type is chosen instead. Either path runs
		// the listener chain that fills the status and close combos.
		initTypeCombo();
		
		if (m_model.getRowCount() > 0)
		{
			ListSelectionModel select = m_table.getSelectionModel();
			select.setSelectionInterval(0, 0);
		}
		else
			if (m_type.getItemCount() > 0)
				m_type.setSelectedIndex(0);
		
		setEnablement();
	}

	public ProcessRulesTableModel getModel() { return m_model; }
	
	/**
	 * Reads the property and close value from the combos. For add, the model's addType returns the
	 * row index to select. For update, the currently selected row is kept and updateType receives
	 * only the property and value. The table is refreshed before reselecting, and the reselection
	 * fires the row listener again.
	 */
	private void addOrUpdate(boolean add)
	{
		EnumeratedProperty ep = (EnumeratedProperty)m_status.getSelectedItem();
		EnumeratedValue ev = (EnumeratedValue)m_close.getSelectedItem();
		int indexToSelect;
		if (add)
			indexToSelect = m_model.addType(ep, ev);
		else
		{
			indexToSelect = m_table.getSelectedRow();
			m_model.updateType(ep, ev);
		}
		m_model.fireTableDataChanged();
		m_table.getSelectionModel().setSelectionInterval(indexToSelect, indexToSelect);
		setEnablement();
	}
	
	/**
	 * Add is enabled only for a selected type that has no rule (getPIState returns null). Modify
	 * and Delete are enabled only when a rule exists. With no type selected all three are
	 * disabled, and the border keeps its previous title.
	 */
	private void setEnablement()
	{
		Item.Type type = (Item.Type)m_type.getSelectedItem();
		boolean isEnabled = type != null;
		boolean isNew = isEnabled && m_model.getPIState(type) == null;

		m_add.setEnabled(isNew);
		if (isEnabled)
		{
			String title = Res.formatKey(Res.PROJECT_PROCESS_RULES_CHANGE_PANEL_TITLE, new Object[] { type.getDisplayName() });
			m_changePanel.setBorder(new TitledBorder(title));
		}
		m_modify.setEnabled(isEnabled && !isNew);
		m_delete.setEnabled(isEnabled && !isNew);
	}
	
	/**
	 * Fills the type combo with the server types that the model accepts as process item types.
	 * They are sorted with QuickSort by lower-cased display name, so "alpha" sorts before "Beta".
	 * The sorted array is then copied back into the Vector used for the combo model.
	 */
	private void initTypeCombo()
	{
		Vector choices = new Vector();
		TypeCollection tc = m_server.getTypes();
		for (int i = 0; i < tc.size(); i++)
		{
			Type t = (Type)tc.get(i);
			if (ProcessRulesTableModel.isPotentialProcessItemType(t))
				choices.add((Item.Type)t);
		}
		Item.Type[] types = new Item.Type[choices.size()];
		choices.copyInto(types);
		QuickSort.sortArray(types, new SortCompare()
		{
			public int compare(Object a, Object b) 
			{ 
				return ((Item.Type)a).getDisplayName().toLowerCase().compareTo(((Item.Type)b).getDisplayName().toLowerCase());
			}
		});
		choices.clear();
		for (int i = 0; i < types.length; i++)
			choices.add(types[i]);
		
		m_type.setModel(new DefaultComboBoxModel(choices));
	}
	
	/**
	 * Reloads the status combo with the type's candidate properties, sorted case-insensitively by
	 * display name, then chooses the status and close value. With no rule, the first sorted
	 * property is used, and the close value is its first closed value; if none is closed, it is
	 * the first value that is not disabled. For example, [New(disabled), Open, Closed(closed)]
	 * yields Closed, and [New(disabled), Open, Review] yields Open. With a rule, the rule's stored
	 * property, value list and close state are used.
	 */
	private void initStatusCombo(Item.Type type)
	{
		Vector choices = new Vector();
		PropertyCollection pc = type.getProperties();
		for (int i = 0; i < pc.size(); i++)
		{
			Property p = (Property)pc.get(i);
			if (ProcessRulesTableModel.isPotentialProcessItemStatusProperty(p))
				choices.add((EnumeratedProperty)p);
		}
		EnumeratedProperty[] eps = new EnumeratedProperty[choices.size()];
		choices.copyInto(eps);
		QuickSort.sortArray(eps, new SortCompare()
		{
			public int compare(Object a, Object b) 
			{ 
				return ((EnumeratedProperty)a).getDisplayName().toLowerCase().compareTo(((EnumeratedProperty)b).getDisplayName().toLowerCase());
			}
		});
		
		choices.clear();
		for (int i = 0; i < eps.length; i++)
			choices.add(eps[i]);
		
		m_status.setModel(new DefaultComboBoxModel(choices));
	
		ProcessRulesTableModel.PIState piState = m_model.getPIState(type);
		EnumeratedProperty status = null;
		EnumeratedValue close = null;
		
		EnumeratedValue[] evs;
		if (piState == null)
		{
			status = (EnumeratedProperty)choices.firstElement();
			evs = status.getAllValues();
			for (int i = 0; i < evs.length; i++)
			{
				EnumeratedValue ev = evs[i];
				if (ev.isClosedState())
				{
					close = evs[i];
					break;
				}
				if (close == null && !ev.isDisabled())
					close = ev;
			}
		}
		else
		{
			status = piState.getStatusProperty();
			evs = piState.getAllValues();
			close = piState.getCloseState();
		}
		m_status.setSelectedItem(status);
		// The close choices come from evs, which for an existing rule is the rule's own value list
		// rather than the property's.
		Vector c = new Vector();
		for (int i = 0; i < evs.length; i++)
			c.add(evs[i]);
		m_close.setModel(new DefaultComboBoxModel(c));
		m_close.setSelectedItem(close);
		setEnablement();
	}
	
	
}
