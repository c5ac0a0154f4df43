/*
 * Shows enumerated values and their translations in a single-selection table. An anonymous
 * AbstractTableModel adapts the EnumTranslationTableModel held in m_model: column names and cell
 * values come from that model's table columns, and each row's row object is treated as the Integer
 * code of an enum value. The public setters pass new data or a new display locale to m_model, then
 * fire a data or structure change so the JTable re-reads the adapter.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.EnumTranslationTableModel;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.utility.StTable;
import com.cylavan.EnumeratedValue;
import com.borland.cylavan.impl.Translations;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class EnumTranslationTable extends StTable {
	
	private static final String EMPTY = "";
	private static final String UNDEFINED_VALUE = "";
	private EnumTranslationTableModel m_model = null;
	private AbstractTableModel m_tableModel;
	/**
	 * Receives the error messages from setTranslation when a column 2 value is written.
	 */
	private ErrorHandler m_handler = new ErrorHandlerImpl(this);

/**
 * Constructor for EnumTranslationTable.
 */
public EnumTranslationTable() {
	super();

	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	// Built before setTranslationModel is called below, because that call fires a structure change
	// on this adapter.
	m_tableModel = new AbstractTableModel() {
		
		public String getColumnName(int col) {
			if (m_model != null) {
				return m_model.getTableColumn(col).getColumnDisplayName();
			} else {
				return EMPTY;
			}
		}

		public int getRowCount() {
			return m_model.getRowCount();
		}

		public int getColumnCount() {
			return m_model.getColumnCount();
		}

		// Falls back to EMPTY only while m_model is null; otherwise the column object formats the
		// row object for display.
		public Object getValueAt(int row, int col) {
			if (m_model != null) {
				Object rowobj = m_model.getRowObject(row);
				return m_model.getTableColumn(col).getDisplayValue(rowobj);
			} else {
				return EMPTY;
			}
		}

		// Column 0 reports Integer, so the String renderer installed below covers only the other
		// columns.
		public Class getColumnClass(int col) {
			switch (col) {
				case 0 :
					return Integer.class;
				case 1 :
					return String.class;
				case 2 :
					return String.class;
				default :
					return String.class;
			}
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		// Only column 2 is written: the row's code and the text go to the model together, and then
		// every row is refreshed.
		public void setValueAt(Object value, int row, int col) {
			Object code = m_model.getRowObject(row);
			if (code != null) {
				if (col == 2) {
					String txt = value.toString();
					m_model.setTranslation(((Integer) code).intValue(), txt, m_handler);
					fireTableDataChanged();
				}
			}
		}

		public void fireTableDataChanged() {
			super.fireTableDataChanged();
		}

		public void fireTableStructureChanged() {
			super.fireTableStructureChanged();
		}
	};

	setTranslationModel(new EnumTranslationTableModel());
	setModel(m_tableModel);

	// Registered for String columns; in column 3 a null value is shown as UNDEFINED_VALUE.
	setDefaultRenderer("".getClass(), new DefaultTableCellRenderer() {
		Color bg = null;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (column == 3) {
				String txt = (value == null ? UNDEFINED_VALUE : value.toString());
				super.getTableCellRendererComponent(table, txt, isSelected, hasFocus, row, column);
			} else {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
			return this;
		}
	});
}

/**
 * Set the model for the table.
 */
public void setTranslationModel(EnumTranslationTableModel model) {
	m_model = model;
	// A structure change makes the table re-read the column names and the column count from the
	// new model.
	m_tableModel.fireTableStructureChanged();
}

/**
 * Get the model for the table.
 */
public EnumTranslationTableModel getTranslationModel() {
	return m_model;
	}

public Translations getTranslationsForCode(int code) {
	return m_model.getTranslationsForCode(code);
}

/**
 * Set the enum values for the table.
 */
public void setEnumValues(EnumeratedValue[] enums) {
	m_model.setEnumValues(enums);
	m_tableModel.fireTableDataChanged();
}

/**
 * Set the locale of the column we are displaying
 */
public void setDisplayLocale(Locale l) {
	m_model.setDisplayLocale(l);
	m_tableModel.fireTableDataChanged();
}

/**
 * Get the code of the row the user has selected in the table.
 */
public int getSelectedEnumCode() {
	int row = getSelectedRow();

	// With no row selected, -1 is returned without touching the model.
	if (row == -1) {
		return -1;
	}
	Object code = m_model.getRowObject(row);
	// Casts the row object to an Integer code, as setValueAt also does.
	return ((Integer) code).intValue();
}
}
