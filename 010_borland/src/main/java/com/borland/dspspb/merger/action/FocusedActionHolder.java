/*
 * Keeps track of which of a fixed set of components last gained keyboard focus and passes it to
 * every registered FocusedMergeAction. The constructor adds the holder as a focus listener to each
 * component. Each focus gain or loss calls updateState on all actions with the current component,
 * or with null once that component is neither the permanent focus owner nor showing. dispose
 * detaches the listeners and drops the actions.
 */
package com.borland.dspspb.merger.action;

import com.borland.dspspb.util.helpers.ArrayHelper;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusedActionHolder implements FocusListener {
	private Component[] _components;
	private Component _focusedComponent = null;
	private FocusedMergeAction[] myActions = new FocusedMergeAction[0];

	public FocusedActionHolder(Component[] components) {
		_components = components;
		for (int i = 0; i < _components.length; i++) {
			_components[i].addFocusListener(this);
		}
	}

	public Component[] getComponents() {
		return _components;
	}

	public void addAction(FocusedMergeAction action) {
		// An action that is already held is not added again, so each focus event reaches it only
		// once.
		if (ArrayHelper.indexOf(myActions, action) == -1) {
			myActions = (FocusedMergeAction[]) ArrayHelper.add(myActions, action);
		}
	}

	public void dispose() {
		if (_components != null) {
			for (int i = 0; i < _components.length; i++) {
				_components[i].removeFocusListener(this);
			}
			_components = null;
			_focusedComponent = null;
		}
		myActions = new FocusedMergeAction[0];
	}

	public void focusGained(FocusEvent e) {
		_focusedComponent = (Component) e.getSource();
		updateActionState();
	}

	public void focusLost(FocusEvent e) {
		// The focused component is kept here, so a component that loses focus to a temporary owner
		// such as a popup stays the target.
		updateActionState();
	}

	public Component getFocusedComponent() {
		return _focusedComponent;
	}

	private void updateActionState() {
		// The component is cleared only when it is both not the permanent focus owner and not
		// showing. A visible component whose focus moved elsewhere stays current.
		if (_focusedComponent != null && !hasPermanentFocus(_focusedComponent) && !_focusedComponent.isShowing()) {
			_focusedComponent = null; 
		}
		for (int i = 0; i < myActions.length; i++) {
			myActions[i].updateState(_focusedComponent);
		}
	}

	private boolean hasPermanentFocus(Component component) {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() == component;
	}
}
