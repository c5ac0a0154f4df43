package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.cylavan.EnumeratedValue;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box holding EnumeratedValue items. It shows their display text but keeps the objects
 * themselves as items.
 */
public class EnumeratedValueComboBox extends JComboBox{
	public EnumeratedValueComboBox(){
		super();
		setRenderer(new DefaultListCellRenderer(){
			public Component getListCellRendererComponent(JList list,
												 Object value,
												 int index,
												 boolean isSelected,
												 boolean cellHasFocus)
			{
				Object newval=value;
				// Other values are rendered unchanged.
				if(value!=null&&value instanceof EnumeratedValue)
					newval=EnumPropertyEditorModel.getValueDisplay((EnumeratedValue)value);
				return super.getListCellRendererComponent(list, newval, index, isSelected, cellHasFocus);
			}
		});
	}

	/**
	 * Selects the value in the combo box associated
	 * with the specified raw code.
	 */
	public void selectCode(int code)
	{
		int index = -1;
		int len = getItemCount();
		for (int i = 0; i < len; i++)
		{
			Object obj = getItemAt(i);
			if (obj != null && obj instanceof EnumeratedValue)
			{
				EnumeratedValue ev = (EnumeratedValue) obj;
				if (ev.getCode() == code)
				{
					index = i;
					break;
				}
			}
		}
		// An index of -1 clears the selection when no item has the code.
		setSelectedIndex(index);
	}

	/**
	 * Returns the raw numeric code associated
	 * with the selected item in the combo box.
	 * Returns null if there is no selected item.
	 */
	public Integer getSelectedCode()
	{
		Object obj = getSelectedItem();
		if (obj == null) return null;	// no selection
		if (obj instanceof EnumeratedValue)	// typical case
			return new Integer(((EnumeratedValue) obj).getCode());
		return null;	// not an EnumeratedValue
	}
}
