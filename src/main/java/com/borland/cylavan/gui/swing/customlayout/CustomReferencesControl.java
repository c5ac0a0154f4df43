/*
 * Shows an item's references in a ReferenceTree inside a scroll pane; setting a value passes the
 * item to the tree, or null when it is not an Item, and the control never reports changes.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.caltalix.cylavan.gui.ReferenceTree;
import com.cylavan.Item;
import com.cylavan.ViewMember;

import javax.swing.JScrollPane;

public class CustomReferencesControl extends CustomControl
{
	private ReferenceTree m_refs = null;
	
	public CustomReferencesControl()
	{
		m_refs = new ReferenceTree();
		m_component = new JScrollPane(m_refs);
	}

	public void setControlValue( ViewMember item, boolean init ) 
	{
		m_refs.setItem((item instanceof Item) ? (Item) item : null);
	}

	public boolean doUpdateOfValue( ViewMember item, boolean doChange ) 
	{
		return false;
	}
}
