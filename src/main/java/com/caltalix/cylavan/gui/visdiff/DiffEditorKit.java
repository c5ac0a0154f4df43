/*
 * Provides a Swing editor kit for "text/x-diff" content. Its documents are DefaultDiffedDocument
 * instances, and its views are built by the kit's DiffContext, which is created on first request
 * if none was set.
 */
package com.caltalix.cylavan.gui.visdiff;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;

/**
 *	class DiffEditorKit
 *	implements an EditorKit for diff text for use in a JEditorPane
 */
@SuppressWarnings({"JavaDoc", "UnusedDeclaration"})
class DiffEditorKit extends DefaultEditorKit
{
	private static final String TEXT_X_DIFF_MIME_TYPE = "text/x-diff";

	/*
		Property - DiffContext
		Styles and other rendering preferences
	 */

	DiffContext m_preferences;

	// Creates a default DiffContext lazily, so the kit never hands back a null view factory. A
	// setStylePreferences(null) simply causes a fresh default on the next call.
	public DiffContext getStylePreferences()
	{
		if ( m_preferences == null )
			m_preferences = new DiffContext();
		return (m_preferences);
	}

	public void setStylePreferences(DiffContext prefs)
	{	m_preferences = prefs;
	}

	public DiffEditorKit()
	{	super();
	}

	public String getContentType()
	{
		return (TEXT_X_DIFF_MIME_TYPE);
	}

	public Object clone()
	{
		DiffEditorKit kit = new DiffEditorKit();
		// The clone shares the same DiffContext object rather than a copy, so style changes made
		// through one kit also affect the other.
		kit.m_preferences = m_preferences;
		return (kit);
	}

	public Document createDefaultDocument()
	{
		return new DefaultDiffedDocument();
	}

	public final ViewFactory getViewFactory()
	{
		return getStylePreferences();
	}
}
