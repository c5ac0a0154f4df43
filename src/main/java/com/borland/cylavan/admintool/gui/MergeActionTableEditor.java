/*
 * A TableCellEditor that edits column 1 with a JComboBox, whose items are rebuilt on each edit
 * from the row's legal merge actions, and gives any other column a read-only text field. Every
 * other CellEditor method except isCellEditable forwards to the combo-box DefaultCellEditor, so
 * value, stop, cancel and listener calls always go to the combo editor, even while the text field
 * is shown.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.customVCM.DifferenceTypeToMergeActionPair;
import com.cylavan.viewcomparemerge.MergeAction;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class MergeActionTableEditor implements TableCellEditor
{
    private DefaultCellEditor m_noEdit;
    private DefaultCellEditor m_comboEdit;

    public MergeActionTableEditor()
    {
        JTextField field = new JTextField();
        // The text field is not editable, so m_noEdit can show a value but never accepts typing.
        field.setEditable(false);
        m_noEdit = new DefaultCellEditor(field);

        JComboBox combo = new JComboBox();
        m_comboEdit = new DefaultCellEditor(combo);
    }

    /**
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(
        JTable table,
        Object value,
        boolean isSelected,
        int row,
        int column)
    {

        // This is the view column; MergeActionTable turns off column reordering, so it matches the
        // model's action column.
        if (column == 1)
        {
            // Get current combobox from editor
            JComboBox combo = (JComboBox )m_comboEdit.getComponent();

            // Clear combobox of any old values
            combo.removeAllItems();

            // Get all of the legal actions for the current row
            DifferenceTypeToMergeActionPair pair =
                ((MergeActionTableModel)table.getModel()).getDiffToMergePair(row);
            // When the row has no pair, the combo stays empty after being cleared.
            if (pair != null)
            {
                MergeAction[] legal = pair.getLegalActions();

                //Add all legal values to combobox
                for (int i = 0; i < legal.length; i++)
                {
                    // The items are MergeAction objects, so the selected value handed back to the
                    // model is a MergeAction, which is the only kind of value setValueAt in the
                    // model accepts.
                    combo.addItem(legal[i]);
                }
            }

            //Return editor component
            return m_comboEdit.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
        else
        {
            return m_noEdit.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    /**
     * @see javax.swing.CellEditor#isCellEditable(EventObject)
     */
    public boolean isCellEditable(EventObject anEvent)
    {
        // Returns true for any event. Whether a cell can be edited is therefore left to the table
        // model, which refuses column 0, and editing starts without any click-count check.
        return true;
    }

    /**
     * @see javax.swing.CellEditor#shouldSelectCell(EventObject)
     */
    public boolean shouldSelectCell(EventObject anEvent)
    {
        return m_comboEdit.shouldSelectCell(anEvent);
    }

    /**
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue()
    {
        // Always returns the combo's selection, even for a column that was shown with the text
        // field.
        return m_comboEdit.getCellEditorValue();
    }

    public Component getComponent()
    {
        return m_comboEdit.getComponent();
    }

    /**
     * @see javax.swing.CellEditor#stopCellEditing()
     */
    public boolean stopCellEditing()
    {
        return m_comboEdit.stopCellEditing();
    }

    /**
     * @see javax.swing.CellEditor#cancelCellEditing()
     */
    public void cancelCellEditing()
    {
        m_comboEdit.cancelCellEditing();
    }

    /**
     * @see javax.swing.CellEditor#addCellEditorListener(CellEditorListener)
     */
    public void addCellEditorListener(javax.swing.event.CellEditorListener l)
    {
        // Listeners are registered only on the combo editor, so stop and cancel notifications
        // reach the table only through it.
        m_comboEdit.addCellEditorListener(l);
    }

    /**
     * @see javax.swing.CellEditor#removeCellEditorListener(CellEditorListener)
     */
    public void removeCellEditorListener(javax.swing.event.CellEditorListener l)
    {
        m_comboEdit.removeCellEditorListener(l);
    }

    /**
     * @see javax.swing.DefaultCellEditor#setClickCountToStart(int)
     */
    public void setClickCountToStart(int n)
    {
        // Changes only the combo editor's click count.
        m_comboEdit.setClickCountToStart(n);
    }

    /**
     * @see javax.swing.DefaultCellEditor#getClickCountToStart()
     */
    public int getClickCountToStart()
    {
        return m_comboEdit.getClickCountToStart();
    }

}
