package com.borland.cylavan.admintool.gui.wizard;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 *	The base class for editable cells.
 *
 *	@see			FileInputTable
 */
abstract class CellInputField extends JTextField
{

    protected static final String
		ZERO = "0";

    private static final String
		EMPTY_STRING = "";

    protected FileInputTable m_table;
    protected FileInputTableModel m_model;
    protected int m_column;

    public CellInputField(FileInputTable aTable, int column)
    {
        m_table = aTable;
        // The table's model must be a FileInputTableModel, or this cast throws ClassCastException.
        m_model = (FileInputTableModel) aTable.getModel();
        m_column = column;

		/* Each subclass of CellInputField provides the default value
		 * through onEmptyContent().
		 */
        addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                // Only empty text is replaced with the subclass default; existing text is kept.
                if (getText().length() == 0)
                    setText(onEmptyContent());
            }
        });
    }

    protected void setNewData(Object aNewData)
    {
        // Writes to the table's currently selected row at this field's column.
        m_model.setData(m_table.getCurrentSelectedRow(), m_column, aNewData);
    }

    /*
     * Subclass must override this method
     */
    protected abstract String onEmptyContent();

}
