/*
 * A JTable that lists merge actions for one custom merge type, using MergeActionTableModel for
 * data, a MergeActionTableEditor on column 1, and a private renderer that styles each row by its
 * pair. setCustomType stores the type and calls reset, which replaces the model, editor and
 * renderer, or installs an empty DefaultTableModel when the type is null. save and isDirty then
 * delegate to whichever model reset built last.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.customVCM.CustomVCMMergeType;
import com.borland.cylavan.admintool.model.customVCM.DifferenceTypeToMergeActionPair;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class MergeActionTable extends JTable
{
    private static final String EMPTY = "";

    private MergeActionTableModel m_model = null;
    private MergeActionTableEditor m_editor = null;
    private MergeActionTableCellRenderer m_renderer = null;

    private CustomVCMMergeType m_type;

    public MergeActionTable()
    {
        super();
        initTable();
    }

    public void setCustomType(CustomVCMMergeType type)
    {
        m_type = type;
        reset();
    }

    public void reset()
    {
        if (m_type != null)
        {
            // A new model is built from the type's stored overrides on every reset, so any edits
            // in the previous model that were not saved are dropped; call save first to keep them.
            m_model = new MergeActionTableModel(m_type);
            setModel(m_model);

            //Create and install the ComboBoxEditor
            m_editor = new MergeActionTableEditor();
            // This must follow setModel, because setting a model makes JTable rebuild its columns
            // by default, which would discard editors and renderers installed earlier.
            getColumnModel().getColumn(1).setCellEditor(m_editor);

            // Create and install the TableCellRenderer
            m_renderer = new MergeActionTableCellRenderer();
            getColumnModel().getColumn(1).setCellRenderer(m_renderer);
        }
        else
        {
            // m_model is not cleared here, so fireChanged and isDirty still use the last model
            // that was built.
            setModel(new DefaultTableModel());
        }

        fireChanged();
    }

    public void save()
    {
        if (m_type != null)
        {
            m_model.savePairs();
        }
    }

    /**
     * Needs a model built by reset with a non-null type, since m_model starts out null.
     */
    public boolean isDirty()
    {
        return m_model.isDirty();
    }

    private void initTable()
    {
        setModel(new DefaultTableModel());
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setUpdateTableInRealTime(false);
        // Fixed column order keeps view column 1 equal to the model's action column, which the
        // editor and renderer check by index.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(true);

        setMinimumSize(new Dimension(100, 50));
    }

    public void fireChanged()
    {
        if (m_model != null)
        {
            m_model.fireTableDataChanged();
        }
    }

    private class MergeActionTableCellRenderer extends DefaultTableCellRenderer
    {
        private static final String EMPTY_STRING = "";
        private Color m_red = Color.red;
        private Color m_currentForeground = null;
        private Font m_bold = null;
        private Font m_currentFont = null;

        public MergeActionTableCellRenderer()
        {
            super();
            // A single renderer component paints every cell, so the default font and colour are
            // captured here and each branch below resets both to avoid carrying one row's style
            // into the next.
            m_currentFont = getFont();
            m_currentForeground = getForeground();
        }

        private Font getBoldFont(Font f)
        {
            // The bold font is derived on the first call only; after that the cached m_bold is
            // passed in and returned unchanged.
            if (f == null)
            {
                Font font = getFont();
                f = font.deriveFont(Font.BOLD);
            }
            return f;
        }

        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            m_bold = getBoldFont(m_bold);

            // The cast holds only while a MergeActionTableModel is installed. Rows past the end of
            // its pair array give null.
            DifferenceTypeToMergeActionPair pair =
                ((MergeActionTableModel) table.getModel()).getDiffToMergePair(row);
            if (pair != null)
            {
                setFont(m_currentFont);
                if (pair.isActionOverride())
                {
                    // Rows whose action is an override are drawn in red.
                    setForeground(m_red);
                }
                else
                {
                    setForeground(m_currentForeground);
                }
            }
            else
            {
                // Without a pair, the row is drawn in bold with the normal colour.
                setFont(m_bold);
                setForeground(m_currentForeground);
            }

            return this;
        }
    }

}
