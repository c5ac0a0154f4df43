package com.borland.cylavan.admintool.model;

import com.cylavan.BooleanProperty;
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

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * <code>ProcessRulesTableModel</code> The table model for the Process Rules
 * dialog.
 *
 */
public class ProcessRulesTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private final static String EMPTY = "";

	private static final String ILLEGAL_VALUE_IN_SERVER = "ILLEGAL VALUE IN SERVER";

	private Server m_server;

	/**
	 * Rows of the table, kept sorted by type display name. The row index is the position in this
	 * Vector.
	 */
	private Vector<PIState> m_activePIStates = new Vector<PIState>();

	/**
	 * States removed from the table. Their status flag is cleared on the server only in
	 * doUpdateOfValues.
	 */
	private Vector<PIState> m_deletedPIStates = new Vector<PIState>();

	/**
	 * Class to represent the status property of a process item. It is simply
	 * backed by the status enumerated property. It additionally caches a
	 * reference to the all the values of the status and the closed state. Also,
	 * since CylaVan allows unlimited numbers of enumerated properties to be a
	 * closed state, only one of the values in a status can be closed to be
	 * compatible with the view of status in CylaVan.
	 */
	public class PIState {
		private EnumeratedProperty m_statusProperty;

		private EnumeratedValue m_closeState;

		private boolean m_isDirty = false;

		private EnumeratedValue[] m_allValues;

		/**
		 * A state loaded from the server starts clean. The close state is the first value flagged
		 * closed, or null when none is, and column 2 then shows ILLEGAL_VALUE_IN_SERVER.
		 */
		public PIState(Item.Type type) {
			m_statusProperty = type.getStatusProperty();
			m_allValues = m_statusProperty.getAllValues();
			for (int i = 0; i < m_allValues.length; ++i) {
				EnumeratedValue ev = m_allValues[i];
				if (ev.isClosedState()) {
					m_closeState = ev;
					break;
				}
			}
		}

		/**
		 * close is matched by code against this property's own values, so the cached object is the
		 * one written by setValues. If no code matches, m_closeState stays null. close must not be
		 * null.
		 */
		public PIState(EnumeratedProperty status, EnumeratedValue close) {
			m_statusProperty = status;
			m_allValues = this.m_statusProperty.getAllValues();
			for (int i = 0; i < this.m_allValues.length; ++i) {
				EnumeratedValue ev = m_allValues[i];
				if (ev.getCode() == close.getCode()) {
					m_closeState = ev;
					break;
				}
			}
			m_isDirty = true;
		}

		public EnumeratedProperty getStatusProperty() {
			return m_statusProperty;
		}

		public EnumeratedValue getCloseState() {
			return m_closeState;
		}

		public Item.Type getType() {
			return (Item.Type) m_statusProperty.getType();
		}

		public EnumeratedValue[] getAllValues() {
			return m_allValues;
		}

		public boolean isDirty() {
			return m_isDirty;
		}

		/**
		 * Change this PIState to be no longer a status. This also removes the
		 * "closed" state from any value that has it.
		 */
		public void delete() {
			// Writes immediately to the server. This state is no longer dirty afterwards.
			if (m_closeState != null)
				m_closeState.setClosedState(false);
			m_statusProperty.setStatusProperty(false);
			m_statusProperty.setValues(m_allValues);
			m_statusProperty.update();
			m_isDirty = false;
		}

		/**
		 * Persist the status into the Server.
		 */
		public void persist() {
			if (!m_isDirty)
				return;

			EnumeratedProperty oldStatus = this.getType().getStatusProperty();
			// if the status property was replaced, remove the old status
			if (oldStatus != null && !oldStatus.equals(m_statusProperty)) {
				oldStatus.setStatusProperty(false);
				EnumeratedValue[] evs = oldStatus.getAllValues();
				for (int i = 0; i < evs.length; ++i)
					if (evs[i].isClosedState())
						evs[i].setClosedState(false);
				oldStatus.setValues(evs);
				oldStatus.update();
			}

			// make the new status property
			m_statusProperty.setStatusProperty(true);
			// Every closed flag is cleared before one is set, so exactly one value ends up closed.
			// m_closeState must be non-null here.
			for (int i = 0; i < m_allValues.length; ++i)
				if (m_allValues[i].isClosedState())
					m_allValues[i].setClosedState(false);
			m_closeState.setClosedState(true);
			m_statusProperty.setValues(m_allValues);
			m_statusProperty.update();
			m_isDirty = false;
		}
	}

	/**
	 * Only item types that already have a status property become rows.
	 */
	public ProcessRulesTableModel(Server server) {
		m_server = server;

		TypeCollection tc = m_server.getTypes();
		for (int i = 0; i < tc.size(); ++i) {
			Type type = (Type) tc.get(i);
			if (type instanceof Item.Type) {
				Item.Type t = (Item.Type) type;
				if (t.getStatusProperty() == null)
					continue;
				m_activePIStates.add(new PIState(t));
			}
		}

		// put active PI states in order
		PIState[] piStates = new PIState[m_activePIStates.size()];
		m_activePIStates.copyInto(piStates);
		// Sorted with String.compareTo, which is case-sensitive; addType uses the same ordering.
		QuickSort.sortArray(piStates, new SortCompare() {
			public int compare(Object a, Object b) {
				return ((PIState) a).getType().getDisplayName().compareTo(
						((PIState) b).getType().getDisplayName());
			}
		});
		m_activePIStates.clear();
		for (int i = 0; i < piStates.length; ++i)
			m_activePIStates.add(piStates[i]);
	}

	/**
	 * Returns true if any state was deleted or changed.
	 */
	public boolean isDirty() {
		if (m_deletedPIStates.size() > 0)
			return true;
		for (int i = 0; i < m_activePIStates.size(); ++i) {
			PIState pi = m_activePIStates.get(i);
			if (pi.isDirty())
				return true;
		}
		return false;
	}

	/**
	 * When this returns, isDirty() is false: persist resets each flag, and the deleted list is
	 * emptied.
	 */
	public void doUpdateOfValues() {
		// the order of this matters. Do updates before deletes
		for (int i = 0; i < m_activePIStates.size(); ++i) {
			PIState pi = m_activePIStates.get(i);
			pi.persist();
		}

		for (int i = 0; i < m_deletedPIStates.size(); ++i) {
			PIState pi = m_deletedPIStates.get(i);
			pi.delete();
		}
		m_deletedPIStates.clear();
	}

	public Item.Type getTypeAt(int row) {
		return m_activePIStates.get(row).getType();
	}

	public PIState getPIStateAt(int row) {
		return m_activePIStates.get(row);
	}

	/**
	 * Matches by display name, whereas getIndexOfType and removeType compare types with equals.
	 */
	public PIState getPIState(Item.Type type) {
		for (int i = 0; i < m_activePIStates.size(); ++i) {
			PIState piState = getPIStateAt(i);
			if (type.getDisplayName().equals(piState.getType().getDisplayName()))
				return piState;
		}
		return null;
	}

	public int getIndexOfType(Item.Type type) {
		for (int i = 0; i < m_activePIStates.size(); ++i) {
			Item.Type t = getTypeAt(i);
			if (t.equals(type))
				return i;
		}
		return -1;
	}

	/**
	 * The row leaves the table at once. The type is queued for deletion only once, even if removed
	 * repeatedly.
	 */
	public void removeType(int row) {
		PIState p = getPIStateAt(row);
		m_activePIStates.remove(p);
		Item.Type deletedType = p.getType();
		for (int i = 0; i < m_deletedPIStates.size(); ++i) {
			PIState pi = m_deletedPIStates.get(i);
			if (pi.getType().equals(deletedType))
				return;
		}
		m_deletedPIStates.add(p);
	}

	/**
	 * Re-adding a type cancels its pending delete. The new row goes before the first name that
	 * sorts after it, so rows "Bug" and "Task" plus "Req" gives index 1. The return value is that
	 * row index.
	 */
	public int addType(EnumeratedProperty status, EnumeratedValue close) {
		PIState p = new PIState(status, close);
		Item.Type addedType = p.getType();
		String addedTypeName = addedType.getDisplayName();
		// if this type was previously added, then remove it from deleted list
		for (int i = 0; i < m_deletedPIStates.size(); ++i) {
			PIState pi = m_deletedPIStates.get(i);
			if (pi.getType().equals(addedType)) {
				m_deletedPIStates.remove(i);
				break;
			}
		}

		// sort display by name, find location to insert
		int insertAt = m_activePIStates.size();
		for (int i = 0; i < m_activePIStates.size(); ++i) {
			String n = m_activePIStates.get(i).getType().getDisplayName();
			if (n.compareTo(addedTypeName) > 0) {
				insertAt = i;
				break;
			}
		}
		m_activePIStates.insertElementAt(p, insertAt);
		return insertAt;
	}

	/**
	 * The type must already be a row; otherwise getIndexOfType returns -1 and remove(-1) throws.
	 */
	public void updateType(EnumeratedProperty status, EnumeratedValue close) {
		PIState p = new PIState(status, close);
		int index = getIndexOfType(p.getType());
		m_activePIStates.remove(index);
		m_activePIStates.insertElementAt(p, index);
	}

	public static boolean isPotentialProcessItemType(Type type) {
		Server server = type.getServer();
		TypeCollection tc = server.getTypes();
		// Built-in system types are excluded. Any other component type qualifies only if one of
		// its properties could be a status.
		if (type.isComponentType() && !type.equals(tc.FILE) && !type.equals(tc.FOLDER)
				&& !type.equals(tc.TOPIC) && !type.equals(tc.AUDIT) && !type.equals(tc.TRACE)
				&& !type.equals(tc.PROJECT) && !type.equals(tc.CHANGE_PACKAGE)
				&& !type.equals(tc.STORY) && !type.equals(tc.SPRINT)) {
			PropertyCollection pc = type.getProperties();
			for (int i = 0; i < pc.size(); ++i) {
				Property p = (Property) pc.get(i);
				if (isPotentialProcessItemStatusProperty(p))
					return true;
			}
		}
		return false;
	}

	/**
	 * Predicate to determine whether a given property is a potential status
	 * property.
	 * @param p property to test
	 * @return true if it could be a status, false otherwise.
	 */
	public static boolean isPotentialProcessItemStatusProperty(Property p) {
		if (!(p instanceof EnumeratedProperty))
			return false;
		// Boolean properties are rejected even though they pass the enumerated check.
		if (p instanceof BooleanProperty)
			return false;
		EnumeratedProperty ep = (EnumeratedProperty) p;
		if (ep.isMultiSelectable())
			return false;

		// must have at least two valid values
		int numValid = 0;
		EnumeratedValue[] evs = ep.getAllValues();
		for (int i = 0; i < evs.length; ++i) {
			EnumeratedValue ev = evs[i];
			if (!ev.isDisabled())
				++numValid;
			if (numValid > 1)
				break;
		}
		if (numValid < 2)
			return false;

		return !p.isCalculated();
	}

	// Table info

	public int getColumnCount() {
		return 3;
	}

	public int getRowCount() {
		return m_activePIStates.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		PIState piState = m_activePIStates.get(rowIndex);
		if (columnIndex == 0)
			return piState.getType().getDisplayName();
		else if (columnIndex == 1)
			return piState.getStatusProperty().getDisplayName();
		else if (columnIndex == 2) {
			EnumeratedValue ev = piState.getCloseState();
			if (ev == null)
				return ILLEGAL_VALUE_IN_SERVER;
			return ev.getDisplayName();
		}
		return null;
	}

	public String getColumnName(int col) {
		switch (col) {
			case 0:
				// "Type" ;
				return Res.getString(Res.PROCESS_TYPE_COLUMN_NAME);
			case 1:
				// "Status"
				return Res.getString(Res.PROCESS_STATUS_COLUMN_NAME);
			case 2:
				// "Closed State"
				return Res.getString(Res.PROCESS_CLOSE_STATE_COLUMN_NAME);
		}
		return EMPTY;
	}
}
