/*
 * A combo box for EnumeratedValue items that draws each one through
 * EnumPropertyEditorModel.getValueDisplay and lets callers select or read the current item by its
 * integer code. Items of any other type are shown as they are and are skipped by the code lookups.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.model.EnumPropertyEditorModel;
import com.cylavan.EnumeratedValue;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box that displays EnumeratedValue items.
 *
 */
public class EnumeratedValueComboBox extends JComboBox
{
    public EnumeratedValueComboBox()
    {
        super();
        setRenderer(
                new DefaultListCellRenderer()
                {
                    public Component getListCellRendererComponent(
                            JList list,
                            Object value,
                            int index,
                            boolean isSelected,
                            boolean cellHasFocus)
                    {
                        // Anything that is not an EnumeratedValue, including null, is passed to
                        // the default renderer unchanged.
                        Object newval = value;
                        if (value != null &&
                            (value instanceof EnumeratedValue))
                        {
                            newval = EnumPropertyEditorModel.getValueDisplay(
                                    (EnumeratedValue)value);
                        }
                        return super.getListCellRendererComponent(list,
                                newval,
                                index,
                                isSelected,
                                cellHasFocus);
                    }
                });
    }


    /**
     * Selects a combo box item with a specified Code.
     * If no item has such an Code, nothing is selected.
     */
    public void selectCode(int code)
    {
        int index = -1;
        int len = getItemCount();

        // A linear scan where the first item with a matching code wins.
        for (int i = 0; i < len; ++i)
        {
            Object obj = getItemAt(i);
            if ((obj != null) && (obj instanceof EnumeratedValue))
            {
                if (((EnumeratedValue)obj).getCode() == code)
                {
                    index = i;
                    break;
                }
            }
        }

        // If no item matches, the index stays -1, and setSelectedIndex(-1) clears the selection.
        setSelectedIndex(index);
    }


    /**
     * Return an Code associated with the current selection, if such exists
     */
    public Integer getSelectedCode()
    {
        Object obj = getSelectedItem();
        if (obj != null && (obj instanceof EnumeratedValue))
        {
            // The code is returned boxed, so null can stand for no selection or a selected item
            // that is not an EnumeratedValue.
            return new Integer(((EnumeratedValue)obj).getCode());
        }
        else
        {
            return null;
        }
    }


}
