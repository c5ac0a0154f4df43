package com.borland.cylavan.gui.model;

import com.cylavan.Property;
import com.cylavan.ViewMember;

public interface ItemViewer
{

	// returns unique string ID for this viewer
	public String getID();

	public String getTabDisplayName();

	// associate an IViewMember to be viewed
	public void setItem(ViewMember item);

	public void setProperties(Property[] props);

	// returns a ToolItems holder
	public ToolItems getToolItems();

	// notification to each view to refresh its items and UI.
	public void refresh();

	/**
	 * Sets the member and its properties in one call; the flag says whether those properties were
	 * just refreshed.
	 */
	public void setItem(ViewMember item, Property[] props, boolean propsRefreshed);
}
