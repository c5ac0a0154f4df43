package com.caltalix.util.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/*
 * Swing Action Utilities
 */
public class ActionUtils
{
	private static final String WATCH_ACTION_PROPERTY_ENABLED = "enabled";
	
	/**
	 * Associates a listener with an action and the provided button reflects the state of the action.
	 * Currently, that just means that the button is enabled/disabled as the Action's isEnabled changes.
	 * NOTE: Event connection is one way -- the button click will regenerate the action as defined.
	 * 
	 * @param button AbstractButton
	 * @param action Action
	 */
	public static void wireActionToButton(AbstractButton button, Action action)
	{
		// Copy the current state first, because the listener below reacts only to later changes.
		button.setEnabled(action.isEnabled());
		// Clicks invoke the action directly. The button never changes the action's state.
		button.addActionListener(action);
		class ActionChangeListener implements PropertyChangeListener
		{
			private AbstractButton m_button;
			ActionChangeListener(AbstractButton b)
			{
				m_button = b;
			}
			public void propertyChange(PropertyChangeEvent event)
			{
				// Only the enabled property is mirrored; text, icon and other action properties
				// are ignored. The new value must be a Boolean.
				if (event.getPropertyName().equals(WATCH_ACTION_PROPERTY_ENABLED))
				{
					Boolean value = (Boolean)event.getNewValue();
					m_button.setEnabled(value.booleanValue());
					m_button.repaint();
				}
			}
		}
		action.addPropertyChangeListener(new ActionChangeListener(button));
	}
}
