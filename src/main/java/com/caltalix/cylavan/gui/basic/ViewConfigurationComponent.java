package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.ViewConfigComponent;
import com.caltalix.cylavan.View;
import com.caltalix.cylavan.ViewConfiguration;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A component for viewing/setting a View label.
 */
public class ViewConfigurationComponent extends JPanel
{
	private ViewConfigComponent m_component = null;

	/**
	 * The default constructor.
	 */
	public ViewConfigurationComponent()
	{
		// The wrapped component fills the whole panel, since it is the only child and sits in the
		// BorderLayout centre.
		m_component = new ViewConfigComponent();
		setLayout( new BorderLayout() );
		add( m_component, BorderLayout.CENTER );	
	}
	
	/**
	 * Get the selected view label, if any.
	 */
	public ViewConfiguration getViewConfiguration()
	{
		// A new wrapper is built from the model's unwrapped SDK value on every call; nothing is
		// cached in this panel.
		return ViewConfiguration.wrap((com.borland.cylavan.impl.ViewConfiguration)(Object)
			m_component.getModel().getViewConfiguration());
	}
	
	/**
	 * Set the selected view configuration.
	 */
	public void setViewConfiguration(ViewConfiguration config)
	{
		// A null configuration is passed to the model as null.
		m_component.getModel().setViewConfiguration(WrapUtils.unwrapViewConfig(config));
	}

	/**
	 * Get the view containing the selected label, if any.
	 */
	public View getView()
	{
		return View.wrap((com.borland.cylavan.impl.View)(Object)m_component.getModel().getView());
	}
	
	/**
	 * Set the view to include in the selection list.
	 */
	public void setView(View view)
	{
		m_component.getModel().setView(WrapUtils.unwrapView(view));
	}
}
