/*
 * Wraps a SearchConfigurationPanel in an OK/Cancel dialog centred on its owner. OK's validation is
 * delegated to the panel, and Cancel always passes.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * The dialog container for the SearchConfigurationPanel.
 */
public class SearchConfigurationDialog extends OKCancelDialog {

	private SearchConfigurationPanel m_searchPanel;

// -------------------------------------------------------------------------
//		CONSTRUCTORS
// -------------------------------------------------------------------------
	public SearchConfigurationDialog(Frame parent, String title, SearchConfigurationPanel contents) {
		super(parent, title, contents);
		m_searchPanel = contents;
		setLocationRelativeTo(parent);
	}

	public SearchConfigurationDialog(Dialog parent, String title, SearchConfigurationPanel contents) {
		super(parent, title, contents);
		m_searchPanel = contents;
		setLocationRelativeTo(parent);
	}

	/**
	 * Finds the window holding the given component and uses it as owner when it is a Frame or a
	 * Dialog.
	 */
	static public SearchConfigurationDialog create(Component cmpt, String title, SearchConfigurationPanel p) {
		Window w = UI.findWindow(cmpt);
		// With no window found, or a window of any other type, the dialog is created without an
		// owner.
		if (w == null)
			return new SearchConfigurationDialog((Frame) null, title, p);
		if (w instanceof Frame) {
			return new SearchConfigurationDialog((Frame) w, title, p);
		}
		if (w instanceof Dialog) {
			return new SearchConfigurationDialog((Dialog) w, title, p);
		}
		return new SearchConfigurationDialog((Frame) null, title, p);
	}

// -------------------------------------------------------------------------
//		FUNCTIONAL MEMBERS
// -------------------------------------------------------------------------
 	public boolean validateOKHook() {
 		// The OK hook's result is whatever the panel reports after applying its search settings.
 		return m_searchPanel.updateSearchConfig();
 	}
 	public boolean validateCancelHook() {
 		return true;
 	}
}
