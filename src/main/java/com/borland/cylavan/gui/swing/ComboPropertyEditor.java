/*
 * Edits an int-valued property by showing a ComboPropertyEditorModel's display strings either in a
 * non-editable combo box or in a scrollable list, which can allow several selections. The model
 * maps between display positions and the underlying int values, and this class works in positions
 * and converts through getIndexFor, getIndexesFor, getValuesFor and getValues. init rebuilds the
 * whole child component from the model; the constructors that take no model build nothing, so
 * setModel must be called before any method that touches the combo or the list. restrictValues
 * narrows the model and fills the component again, keeping the current value selected when it is
 * still offered.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ComboPropertyEditorModel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

public class ComboPropertyEditor extends JPanel {

    /**
     * Builds no component; setModel must supply a model before the editor can be used.
     */
    public ComboPropertyEditor() {
        this(true);
    }

    public ComboPropertyEditor(boolean combo) {
        m_isCombo = combo;
    }

    public ComboPropertyEditor(ComboPropertyEditorModel model) {
        this(model, true);
    }

    public ComboPropertyEditor(ComboPropertyEditorModel model, boolean combo) {
        this(model, combo, false);
    }

    public ComboPropertyEditor(ComboPropertyEditorModel model,
                               boolean combo,
                               boolean isMultiSelect) {
        m_model = model;
        m_isCombo = combo;
        m_isMultiSelect = isMultiSelect;    // only supported for lists
        init();
    }

    /**
     * Replaces the model and rebuilds from scratch, because init removes the old combo or list
     * first.
     */
    public void setModel(ComboPropertyEditorModel model)
    {
        m_model = model;
        init();
    }

    /**
     * Selection model that deselects an already selected item when it is
     * clicked at the start of a selection gesture.
     */
    private class ToggleSelectionModel extends DefaultListSelectionModel {
        /**
         * Becomes true after the first interval set during a gesture, so only that first call can
         * deselect and a drag over rows does not flip them back and forth.
         */
        boolean gestureStarted = false;
        public void setSelectionInterval(int index0, int index1) {
            // A press on an already selected row at the start of a gesture removes it, which lets
            // the user clear a selection in both single and multiple selection lists.
            if(isSelectedIndex(index0) &&
            !gestureStarted){
                super.removeSelectionInterval(index0, index1);
            }else{
                super.setSelectionInterval(index0, index1);
            }
            gestureStarted = true;
        }
        /**
         * Adjusting set to false marks the end of a gesture, such as a mouse release, so the next
         * press may deselect again.
         */
        public void setValueIsAdjusting(boolean isAdjusting) {
            if (isAdjusting == false) {
                gestureStarted = false;
            }
        }
    }

    protected void init() {
        removeAll();
        setBorder(BorderFactory.createEmptyBorder());
        setLayout(new BorderLayout());
        // The model is initialised again on every rebuild, before its display values are read.
        m_model.init();
        if (m_isCombo) {
            // The anonymous subclass sends icon lookups back to this editor's getIcon, which maps
            // positions to value icons.
            m_combo = new SizedComboBox() {
                public Icon getIconForIndex(int i) {
                    return ComboPropertyEditor.this.getIcon(i);
                }
            };

            String[] names = m_model.getDisplayValues();
            for (int i = 0; i < names.length; i++) {
                m_combo.addItem(names[i]);
            }

            m_combo.setEditable(false);

            // The combo shows only the first initial position; an empty array leaves index -1,
            // meaning no selection.
            int index = -1;
            int[] indexesForInitialValue = m_model.getIndexesForInitialValue();
            if (indexesForInitialValue.length > 0)
                index = indexesForInitialValue[0];
            m_combo.setSelectedIndex(index);

            m_combo.updateSize();

            add(m_combo, BorderLayout.CENTER);

        } else {
            m_list = new JList(m_model.getDisplayValues());
            m_list.setSelectionModel(new ToggleSelectionModel());
            if (!m_isMultiSelect)
                m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_list.addKeyListener(new KeySelectionManager(m_list));
            m_listPane = new JScrollPane(m_list);
            m_listPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            m_listPane.getViewport().setBackground(m_list.getBackground());
            // ensure first item is selected
            int[] indexes = m_model.getIndexesForInitialValue();
            // A single -1 is how the model signals that there is no initial value; the list then
            // selects its first row, if there is one.
            if(indexes.length == 1 && indexes[0] == -1 && m_model.getValues().length > 0) {
                m_list.setSelectedIndex(0);
            }
            else {
                m_list.setSelectedIndices(indexes);
            }
            add(m_listPane, BorderLayout.CENTER);
        }
    }

    /**
     * Finds the first item whose first character, lowercased, is at or after the key. For example,
     * with items "apple" and "cherry", key 'b' gives 1 because 'c' >= 'b'; empty strings are
     * skipped, and -1 means no match.
     */
    private int firstSelection(char key, ComboBoxModel model) {
        int result = -1;
        char source = Character.toLowerCase(key);
        int len = model.getSize();
        for (int i = 0; i < len; i++) {
            String display = model.getElementAt(i).toString();
            if (display.length() > 0) {
                if(Character.toLowerCase(display.charAt(0)) >= source) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Removes values from the control that are not in the given list of values to
     * attempt to retain. For all the values to retain, if one exists in the current
     * set, it will remain highlighted.
     * @param possibleValues The values to retain
     */
    public void restrictValues(int[] possibleValues) {
        // The current value is captured before the model changes, because positions shift once
        // values are removed.
        int currentValue = getSelectedValue();
        m_model.restrictValues(possibleValues);
        String[] names = m_model.getDisplayValues();
        if (m_isCombo) {
            // The selection is cleared before the items are removed.
            m_combo.setSelectedIndex(-1);
            m_combo.removeAllItems();
            for (int j = 0; j < names.length; j ++) {
                m_combo.insertItemAt(names[j], j);
            }
            // Selects the old value at its new position.
            int index = m_model.getIndexFor(currentValue);
            if (index != -1) {
                setSelectedIndex(index);
            }
            m_combo.updateSize();
        } else {
            m_list.setListData(names);
            int index = m_model.getIndexFor(currentValue);
            if (index != -1) {
                setSelectedIndex(index);
            } else {
                // The list falls back to its first row when the old value is gone, while the combo
                // is then left with no selection.
                if (possibleValues.length > 0)
                    m_list.setSelectedIndex(0);
            }
        }
    }

    /**
     * Only the inner combo or list is enabled or disabled; the panel's own enabled state is left
     * as it is.
     */
    public void setEnabled(boolean value) {
        if (m_isCombo)
        {
            m_combo.setEnabled(value);
        }
        else
        {
            m_list.setEnabled(value);
        }
    }

    public boolean getEnabled()
    {
        if(m_isCombo)
        {
            return m_combo.isEnabled();
        }
        else
        {
            return m_list.isEnabled();
        }
    }

    /**
     * A combo with nothing selected gives an empty array; list positions are passed to the model
     * to turn them into values.
     */
    public int[] getSelectedValues() {
        int[] selectedIndexes = null;

        if (m_isCombo) {
            int selectedIndex = m_combo.getSelectedIndex();
            if (selectedIndex == -1) {
                return new int[0];
            }
            selectedIndexes = new int[]{selectedIndex};
        } else {
            selectedIndexes = m_list.getSelectedIndices();
        }

        return m_model.getValuesFor(selectedIndexes);
    }

    public int getSelectedValue() {
        int index = 0;
        if (m_isCombo)
        {
            index = m_combo.getSelectedIndex();
        }
        else
        {
            index = m_list.getSelectedIndex();
        }

        // With no selection the first value is returned, and -1 when there are no values. For
        // example, values {5, 7} with nothing selected give 5.
        if(index == -1)
        {
            index = 0;
        }

        return m_model.getValues().length == 0 ? -1 : m_model.getValues()[index];
    }

    /**
     * Turns the value into a position through the model before selecting.
     */
    public void setSelectedValue(int value) {
        int index = m_model.getIndexFor(value);
        if (m_isCombo)
        {
            m_combo.setSelectedIndex(index);
        }
        else
        {
            m_list.setSelectedIndex(index);
        }
    }

    public void setSelectedIndex(int index) {
        if (m_isCombo)
        {
            m_combo.setSelectedIndex(index);
        }
        else
        {
            m_list.setSelectedIndex(index);
        }
    }

    public void setSelectedValues(int[] value) {
        int[] indexes = m_model.getIndexesFor(value);
        if(m_isCombo) {
            int index = -1;
            if (indexes.length > 0)
                index = indexes[0];
            m_combo.setSelectedIndex(index);
        }
        else {
            m_list.setSelectedIndices(indexes);
        }
    }

    /**
     * Unlike setSelectedValues, these are positions, not values; the combo uses only the first
     * one.
     */
    public void setSelectedIndexes(int[] indexes) {
        if(m_isCombo) {
            int index = -1;
            if (indexes.length > 0)
                index = indexes[0];
            m_combo.setSelectedIndex(index);
        }
        else {
            m_list.setSelectedIndices(indexes);
        }
    }

    public int[] getInitialValue() {
        return m_model.getInitialValue();
    }

    public JComboBox getCombo() {
        return m_combo;
    }

    public JScrollPane getListPane() {
        return m_listPane;
    }

    public JList getList() {
        return m_list;
    }

    /**
     * Index -1 asks for the icon of the current selection; because getSelectedValue falls back to
     * the first value, this gives null only when the model has no values.
     */
    public Icon getIcon(int index) {
        int[] vals = m_model.getValues();
        if (index == -1) {
            // Getting icon for currently selected editor item
            int sel = getSelectedValue();
            if (sel == -1)
                return null;
            return IconCache.getIcon(m_model.getValueIcon(sel));
        }

        // Other positions are mapped to their value, then to that value's icon; positions out of
        // range give null.
        if (index >= 0 && index < vals.length) {
            return IconCache.getIcon(m_model.getValueIcon(vals[index]));
        }

        return null;
    }

    private SizedComboBox m_combo;
    protected ComboPropertyEditorModel m_model;
    /**
     * Combo mode is the default when the no-argument constructor is used.
     */
    private boolean m_isCombo = true;
    private boolean m_isMultiSelect;
    private JList m_list;
    private JScrollPane m_listPane;
}
