/*
 * Keeps a copy of an ItemTree's selected items and tells ItemSelectionListeners when it changes.
 * The constructor hooks the tree's own selection model, so every tree selection event goes through
 * treeSelectionChanged. That method refreshes m_selection from the tree before it fires, so
 * listeners that call getSelection see the new items.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ViewMemberList;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class ItemTreeSelectionModel
	// This class does not implement ItemSelectionManager.
	implements ItemListSelectionModel
{
	private ItemTree m_tree = null;
	private IViewMembers m_selection = new ViewMemberList();
	/**
	 * Class key under which every listener is added, removed and matched in m_listeners. It is the
	 * superclass of an anonymous ItemSelectionListener, worked out once for the whole class.
	 */
	private static Class g_lclass = (new ItemSelectionListener() { 
		public void valueChanged(ItemSelectionEvent evt) {} }).getClass().getSuperclass();
	private EventListenerList m_listeners = new EventListenerList();
	
	public ItemTreeSelectionModel(ItemTree tree)
	{
		m_tree = tree;
		
		m_tree.getSelectionModel().addTreeSelectionListener(
			new TreeSelectionListener() 
			{ 
				public void valueChanged(TreeSelectionEvent evt)
					{ treeSelectionChanged(evt); } 
			} );
	}
	
	public IViewMembers getSelection()
	{
		return m_selection;	
	}

	public void addItemSelectionListener(ItemSelectionListener listener)
	{
		m_listeners.add(g_lclass, listener);
	}

	public void removeItemSelectionListener(ItemSelectionListener listener)
	{
		m_listeners.remove(g_lclass, listener);
	}
	
	public boolean isSelectionEmpty()
	{
		return m_selection.size() == 0;
	}
	
	public void fireSelectionChanged(boolean destinationOnly)
	{
		Object[] listeners = m_listeners.getListenerList();
		ItemSelectionEvent e = null;
		
		// The listener array holds (class, listener) pairs, so it is walked two at a time from the
		// end and the newest listener is called first. With two listeners the length is 4, so i is
		// 2 and then 0. One event object is made lazily and shared, so nothing is allocated when
		// no listener is registered.
		for (int i = listeners.length -2; i >= 0; i -= 2) 
		{
			if (listeners[i] == g_lclass) 
			{
				if (e == null)
					e = new ItemSelectionEvent(this, destinationOnly);
				
				((ItemSelectionListener)listeners[i+1]).valueChanged(e);
			}
		}
	}
	
	private void treeSelectionChanged(TreeSelectionEvent e)
	{
		m_selection = m_tree.getSelectedItems();	
		fireSelectionChanged(false);
	}
}
