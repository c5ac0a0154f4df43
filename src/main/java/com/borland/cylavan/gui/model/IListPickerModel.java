package com.borland.cylavan.gui.model;

public interface IListPickerModel
{
	/**
	 * direction gives which way the selected item moves in the order.
	 */
	void addToSelection(Object item);
	void moveSelection(Object item, int direction);
	void removeFromSelection(Object item);

	void setShowAdvanced(boolean showAdv);
	boolean getShowAdvanced();
	boolean supportsAdvanced();

	// selected is the list of items that are already selected
	Object[] getSelected();

	// all is the list of items that are not shown
	Object[] getUnused();

	/**
	 * Indexed access to the selected list, by position.
	 */
	int getSelectedSize();
	Object getSelectedElementAt(int index);

	// just number of items to select from
	int getSelectFromSize();
	/**
	 * Indexed access to the list of items that can still be chosen.
	 */
	Object getSelectFromElementAt(int index);

}
