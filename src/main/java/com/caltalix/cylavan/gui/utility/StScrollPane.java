package com.caltalix.cylavan.gui.utility;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Provides an enhanced JScrollPane which uses the same background
 * color as the contained component.
 */
public class StScrollPane extends JScrollPane
{
	// The component this scrollpane encloses
	private Component m_source = null;


	/**
	 * Instantiate a scroll pane that encloses the specified
	 * component.
	 */
	public StScrollPane( Component comp )
	{
		super( comp );
		m_source = comp;
		getViewport().setBackground( comp.getBackground() );
	}


	/**
	 * Updates the UI of the source component and updates
	 * the background color of the viewport.
	 */
	public void updateUI()
	{
		super.updateUI();
		// The JScrollPane constructor calls updateUI before m_source is assigned, so this first
		// call skips the block; the constructor sets the viewport colour itself.
		if( m_source != null )
		{
			if( m_source instanceof JComponent )
				((JComponent)m_source).updateUI();

			Color bg = m_source.getBackground();
			// Rebuilding the colour from its RGB parts drops alpha and yields a plain Color rather
			// than a UIResource, which a later look-and-feel install leaves in place.
			bg = new Color( bg.getRed(), bg.getGreen(), bg.getBlue() );
			getViewport().setBackground( bg );
			getViewport().setOpaque(true);
			setBackground( bg );
			repaint();
		}
	}
}
