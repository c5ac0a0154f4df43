package com.caltalix.visdiff;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;

/**
 *  Editor kit for the <code>text/x-diff</code> content type, with all the
 *  boilerplate components needed to get it rendered on the screen.
 */
class DiffEditorKit extends DefaultEditorKit {

	DiffContext m_preferences;

	/**
	 *  Construct a new <code>DiffEditorKit</code>.
	 */
	public DiffEditorKit() {
	}


	/**
	 * Returns the specific preferences object that this kit knows how to
	 * display.  If no specific preferences have been established, a default
	 * instance of the appropriate type is returned.  This ensures that each
	 * kit does not have to special case a <code>null</code> value.
	 *
	 * @return the preferences
	 */
	public DiffContext getStylePreferences() {
		// Created lazily. Each kit has its own context unless it is shared through clone or
		// setStylePreferences.
		if (m_preferences == null) {
			m_preferences = new DiffContext();
		}
		return m_preferences;
	}


	/**
	 *	Set the style preferences for this editor.
	 */
	public void setStylePreferences (DiffContext preferences) {
		m_preferences = preferences;
	}


	/**
	 *	Get the type of content this kit handles.
	 */
	public String getContentType() {
		return "text/x-diff";
	}


	/**
	 * Create a copy of the editor kit. The copy shares the style
	 * preferences of this kit.
	 *
	 * @return the copy
	 */
	public Object clone() {
		DiffEditorKit newKit = new DiffEditorKit();
		// The copy shares the preferences, so style changes through either kit affect both.
		newKit.m_preferences = m_preferences;
		return newKit;
	}


	/**
	 * Create an uninitialized text storage model
	 * that is appropriate for this type of editor.
	 *
	 * @return the model
	 */
	public Document createDefaultDocument() {
		// DiffView casts the document to DiffedDocument, so this kit must supply one.
		return new DefaultDiffedDocument();
	}

	/**
	 * This kit uses a factory that simply returns the view
	 * that makes each line run, w/o any regard for elements
	 * that might exist.
	 */
	public final ViewFactory getViewFactory() {
		// The style context doubles as the view factory, so views draw from the same preferences
		// the kit exposes.
		return getStylePreferences();
	}
}
