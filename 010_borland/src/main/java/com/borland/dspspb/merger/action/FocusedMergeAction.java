/*
 * Base class for merge actions whose enabled state follows the holder's focused component.
 * Subclasses decide the state in updateState. Construction registers the action with the holder.
 */
package com.borland.dspspb.merger.action;

import java.awt.Component;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public abstract class FocusedMergeAction extends AbstractMergeAction {
	protected FocusedActionHolder myHolder;

	public FocusedMergeAction(FocusedActionHolder holder, String id, String name, String shortDescription, String longDescription) {
		super(id, name, shortDescription, longDescription);

		myHolder = holder;
		myHolder.addAction(this);
		// The action starts disabled until the holder's first focus event calls updateState.
		setEnabled(false);
	}

	public abstract void updateState(Component component);

	public FocusedActionHolder getHolder() {
		return myHolder;
	}

	public void putValue(String key, Object value) {
		// When the accelerator is set to a KeyStroke, the key is bound in every holder component,
		// so it triggers this action wherever focus sits. The holder must not have been disposed,
		// and its components must be JComponents, or the cast throws.
		if (key != null && key.equals(ACCELERATOR_KEY) && (value instanceof KeyStroke)) {
			Component[] components = myHolder.getComponents();
			for (int i = 0; i < components.length; i++) {
				InputMap im = ((JComponent) components[i]).getInputMap();
				Object binding = im.get((KeyStroke) value);
				// An existing input-map binding is reused as the action-map key. Otherwise the
				// KeyStroke itself becomes the key.
				if (binding == null) {
					binding = value;
					im.put((KeyStroke) value, binding);
				}
				ActionMap am = ((JComponent) components[i]).getActionMap();
				am.put(binding, this);
			}
		}
		super.putValue(key, value);
	}
}
