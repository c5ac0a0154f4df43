/*
 * A JList that scrolls a newly selected row into view whenever setSelectedIndex is called; its
 * constructors just pass through.
 */
package com.caltalix.cylavan.gui.utility;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class StList extends JList
{
		
	// ******************************************************
	// Methods
	// ******************************************************
		
	public StList()
	{
		super();
	}
		
		
	public StList( ListModel dataModel )
	{
		super( dataModel );
	}
		
		
	public StList( Object[] listData )
	{
		super( listData );
	}
		
		
	public StList( Vector listData )
	{
		super( listData );
	}	
		
	public void setSelectedIndex( int index )
	{
		super.setSelectedIndex( index );
		// ensureIndexIsVisible does nothing for an index with no cell, such as -1.
		ensureIndexIsVisible( index );
	}
}
