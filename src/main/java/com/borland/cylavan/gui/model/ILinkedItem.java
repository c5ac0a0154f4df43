/*
 * Linked-item view that exposes its filter, updates its columns from a given filter, and opens a
 * sort dialog.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Filter;

public interface ILinkedItem
{
	Filter getFilter();

	void updateColumnInfo(Filter filter);

	void showSortDialog();
}
