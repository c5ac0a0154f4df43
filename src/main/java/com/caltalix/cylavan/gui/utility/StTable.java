package com.caltalix.cylavan.gui.utility;

import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Provides an enhanced JTable with better control over the rowHeight.
 */
public class StTable extends JTable
{
	/**
	 * Creates a Table with a default table model.
	 */
	public StTable()
	{
		super();
		stInit();
	}

	/**
	 * Creates a Table with the specified table model.
	 */
	public StTable( TableModel dm )
	{
		super(dm);
		stInit();
	}

	private void stInit()
	{
		fixRowHeight();
	}


	/**
	 * Overrides JTable.addNotify to fix the row height
	 * on creation.
	 */
	public void addNotify()
	{
		super.addNotify();
		fixRowHeight();
	}


	/**
	 * Fixes the row height to be at least as large as the largest
	 * pixel height of the current font, and resizes and repaints.
	 */
	private void fixRowHeight()
	{
		// getGraphics returns null until the table is displayable, so the constructor call usually
		// does nothing; addNotify is where the height first takes effect.
		Graphics gr = getGraphics();
		if( gr != null )
		{
			int h = gr.getFontMetrics( getFont() ).getHeight();
			// Rows are never shorter than 17 pixels: a font 13 pixels high still gets 17-pixel
			// rows, while a 20-pixel font gets 20.
			if( h < 17 )
				h = 17;
			setRowHeight( h );
			resizeAndRepaint();
		}
	}

	/**
	 * Overrides JTable.updateUI and adjusts the row height afterward.
	 */
	public void updateUI()
	{
		super.updateUI();
		fixRowHeight();
	}
}
