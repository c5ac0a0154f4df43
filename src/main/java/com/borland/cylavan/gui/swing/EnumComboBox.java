package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.EnumValue;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box of EnumValue items. Optionally kept sorted by display text.
 */
public class EnumComboBox extends JComboBox
{
	/**
	 * The SortedComboBoxModel class
	 */
	private class SortedComboBoxModel extends DefaultComboBoxModel
	{
		/**
		 * SortedComboBoxModel constructor
		 */
		public SortedComboBoxModel()
		{
			super();
		}

		/**
		 * Adds an item at the correct place in the sorted list.
		 */
		public void addElement(Object element)
		{
			// Insertion sort. The new item goes before the first item whose display sorts after
			// it, so equal texts keep insertion order. Sorting uses String.compareTo, which is
			// case-sensitive: "Beta" sorts before "beta". Items that are not EnumValue throw
			// ClassCastException here.
			int len = getSize();
			String newDisplay = ((EnumValue)element).getDisplay();
			int i;
			for (i = 0; i < len; i++)
			{
				EnumValue ev = (EnumValue) getElementAt(i);
				String display = ev.getDisplay();
				if (newDisplay.compareTo(display) < 0)
					break;
			}
			insertElementAt(element, i);
		}
	}

	/**
	 * Creates a combo box in the default, non-sorted mode.
	 */
	public EnumComboBox()
	{
		super();
	}

	/**
	 * Creates a combo box that sorts the items in
	 * lexicographical (dictionary) order.
	 *
	 * @param sort If <CODE>true</CODE> then the items are sorted;
	 * 				if <CODE>false</CODE> then the items are not sorted.
	 * 				(The non-sorted mode is the same as
	 * 				the <CODE>EnumComboBox()</CODE> constructor.)
	 */
	public EnumComboBox(boolean sort)
	{
		// With false the default unsorted model stays.
		if (sort) setModel(new SortedComboBoxModel());
	}

	/**
	 * Adds an enum value to the combo box
	 *
	 * @param code 		        The raw numeric code associated with the enum value.
	 * @param display 		    The human-readable display string associated with the enum value.
	 */
	public void addValue(int code, String display)
	{
		addItem(new EnumValue(code, display));
	}

	/**
	 * Selects the value in the combo box associated with the specified raw code.
	 */
	public void selectCode(int code)
	{
		int index = -1;
		int len = getItemCount();
		for (int i = 0; i < len; i++)
		{
			Object obj = getItemAt(i);
			if (obj != null && obj instanceof EnumValue)
			{
				EnumValue ev = (EnumValue) obj;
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
	 * Returns the raw numeric code associated with the selected item in the combo box.
	 * Returns null if there is no selected item.
	 */
	public Integer getSelectedCode()
	{
		Object obj = getSelectedItem();
		if (obj == null) return null;	// no selection
		if (obj instanceof EnumValue)	// typical case
			return new Integer(((EnumValue) obj).getCode());
		return null;	// not an EnumValue
	}

	/**
	 * Indicates whether the values in the combo box include the specified code.
	 */
	public boolean containsCode(int code)
	{
		int len = getItemCount();
		for (int i = 0; i < len; i++)
		{
			Object obj = getItemAt(i);
			if (obj != null && obj instanceof EnumValue)
			{
				EnumValue ev = (EnumValue) obj;
				if (ev.getCode() == code)
					return true;
			}
		}
		return false;
	}
}
