package com.caltalix.visdiff;

import com.caltalix.diff.ParsedCharSequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 *  Default implementation of a diff viewer.
 */
class DefaultDiffViewer extends JPanel implements DiffViewer {

	// Here is the data source
	private ParsedCharSequence m_charSequence = null;

	protected JEditorPane m_pane = null;

	protected DiffedDocument m_doc = null;

	private JScrollPane m_scrollPane = null;

	private String m_title = "...";

	private JLabel m_titleLabel = null;

	// The line number pane
	private JEditorPane m_lineNumbers = null;

	private boolean m_showLineNumbers = false;

	private Hashtable m_editorCommands;

	private boolean m_selectionPresent = false;

	PropertyChangeSupport m_propSupport = null;


	/**
	 * Compares exact family names from the toolkit's font list. A Frame is created only to reach a
	 * toolkit.
	 */
	private boolean isSupportedFont (String fontfamily) {
		boolean sure = false;

		Frame frame = new Frame();
		Toolkit tk = frame.getToolkit();
		String[] fontNames = tk.getFontList();

		for (int i = 0; i < fontNames.length; i++) {
			if (fontfamily.equals (fontNames[i])) {
				sure = true;
				break;
			}
		}
		return (sure);
	}


	private JEditorPane makeLineNumbers() {
		JEditorPane lines = new JEditorPane();
		DiffEditorKit kit = new DiffEditorKit();
		lines.setEditorKitForContentType ("text/x-diff", kit);
		lines.setContentType ("text/x-diff");
		lines.setBackground (Color.white);
		lines.setEditable (false);
		kit.getStylePreferences().setNumberOnly (true);
		return lines;
	} // end makeLineNumbers


	/**
	 *  Constructor automatically builds its visual apparatus.
	 */
	public DefaultDiffViewer() {
		super();

		m_propSupport = new PropertyChangeSupport (this);

		// Build the editor pane and set it up
		setLayout(new BorderLayout());
		// This pane never tracks the viewport width, so long lines scroll horizontally instead of
		// wrapping.
		m_pane = new HscrollEditorPane();
		DiffEditorKit kit = new DiffEditorKit();
		m_pane.setEditorKitForContentType ("text/x-diff", kit);
		m_pane.setContentType ("text/x-diff");
		m_pane.setBackground (Color.white);
		m_pane.setEditable (false);
		// Tokens passed to fireEditorAction are looked up in this table, keyed by each kit
		// action's name.
		setCommandList (buildCommandList (kit));

		// The document is set after setContentType because installing the kit replaces the pane's
		// document. The line-number pane keeps its own document until setDocument is called.
		m_doc = new DefaultDiffedDocument();
		m_pane.setDocument (m_doc);

		String fontfamily = "Monospaced";
		if (!isSupportedFont (fontfamily)) {
			fontfamily = "Courier";
		}

		Font font = new Font(fontfamily, Font.PLAIN, 12);
		m_pane.setFont (font);

		// scroll pane for the editor pane
		m_scrollPane = new JScrollPane();
		// The vertical bar is never shown, but getVerticalScrollModel still exposes its model.
		m_scrollPane.setVerticalScrollBarPolicy (
						JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		m_scrollPane.setHorizontalScrollBarPolicy (
						JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		m_scrollPane.setViewportView (m_pane);

		m_lineNumbers = makeLineNumbers();
		m_lineNumbers.setFont (font);
		// The row header scrolls vertically with the main view. Line numbers start visible, and
		// isNumberingVisible reflects only calls to setNumberingVisible.
		m_scrollPane.setRowHeaderView (m_lineNumbers);

		m_scrollPane.setMinimumSize (new Dimension (10, 10));

		// This label is not m_titleLabel. BorderLayout keeps only the last component added to
		// NORTH, so the first setTitle call displaces it.
		JLabel title = new JLabel (m_title);

		add (title, BorderLayout.NORTH);
		add (m_scrollPane, BorderLayout.CENTER);
	}


	/**
	 *  The sequence governing this viewer object.
	 */
	public void setSequence (ParsedCharSequence sequence) {
		m_charSequence = sequence;
	}

	/**
	 *  The sequence governing this viewer object.
	 */
	public ParsedCharSequence getSequence () {
		return m_charSequence;
	}

	/**
	 *  The document used by this viewer
	 */
	public void setDocument (DiffedDocument doc) {
		m_doc = doc;
		m_pane.setDocument (m_doc);
		m_lineNumbers.setDocument (m_doc);
	}

	/**
	 *  The document used by this viewer
	 */
	public DiffedDocument getDocument () {
		return m_doc;
	}

	/**
	 *  Gets the viewer title
	 */
	public String getTitle() {
		return m_title;
	}

	/**
	 *  Sets the viewer title
	 */
	public void setTitle (String title) {
		m_title = title;

		if (m_titleLabel == null) {
			m_titleLabel = new JLabel();
			add (m_titleLabel, BorderLayout.NORTH);
		}

		m_titleLabel.setText (m_title);
		// Revalidate so the layout accounts for the new label text.
		revalidate();
	}

	/**
	 *  Query: Are line numbers being rendered?
	 */
	public boolean isNumberingVisible() {
		return m_showLineNumbers;
	}

	/**
	 *  Switch line numbers on/off
	 */
	public void setNumberingVisible (boolean show) {
			m_showLineNumbers = show;
			if (m_showLineNumbers) {
				m_scrollPane.setRowHeaderView (m_lineNumbers);
			} else {
				m_scrollPane.setRowHeaderView (null);
			}
	}


	/**
	 *  Scroll increment.
	 */
	public int getScrollableUnitIncrement (Rectangle visibleRect, int orientation,
										   int direction) {
		return m_pane.getScrollableUnitIncrement (visibleRect, orientation, direction);
	}

	/**
	 *  Scroll fudge factor.
	 */
	public int getScrollableBlockIncrement (Rectangle visibleRect, int orientation,
											int direction) {
		return m_pane.getScrollableBlockIncrement (visibleRect, orientation, direction);
	}

	/**
	 *  Return the scrollbar model for the vertical view.
	 */
	public BoundedRangeModel getVerticalScrollModel() {
		JScrollBar vBar = m_scrollPane.getVerticalScrollBar();
		return vBar.getModel();
	}

	/**
	 *  Return the scrollbar model for the horizontal view.
	 */
	public BoundedRangeModel getHorizontalScrollModel() {
		JScrollBar hBar = m_scrollPane.getHorizontalScrollBar();
		return hBar.getModel();
	}

	/**
	 *  Query the current line -- the one currently being scrolled past.
	 *
	 *  @return the index of the line element.
	 */
	public int getCurrentLine() {
		// The view position is the top-left of the visible area. The returned index counts every
		// document line, including inserted blank ones.
		Point pt = m_scrollPane.getViewport().getViewPosition();

		int viewOffset = m_pane.viewToModel (pt);
		Element root = m_doc.getDefaultRootElement();
		return root.getElementIndex (viewOffset);
	}

	/**
	 *  Instruct the viewer to scroll to the start of the specified line.
	 */
	public void setCurrentLine (int delta) throws BadLocationException {
		// delta is a line index and must lie in 0..lineCount-1.
		Element root = m_doc.getDefaultRootElement();
		Element line = root.getElement (delta);
		int offset = line.getStartOffset();

		// modelToView needs the pane to have a laid-out, positive size.
		Rectangle box = m_pane.modelToView (offset);
		Point pt = new Point (box.getLocation());
		m_scrollPane.getViewport().setViewPosition (pt);
	}


	/**
	 * Converts line to offset, asks the document for the next diff run, then converts back to a
	 * line. When the document finds no run it returns offset 0, which maps to line 0.
	 */
	public int getDiffAfter (int currentLine) {
		Element root = m_doc.getDefaultRootElement();
		Element line = root.getElement (currentLine);
		int offset = line.getStartOffset();

		int nextOffset = m_doc.getDiffAfter (offset);

		int nextLine = root.getElementIndex (nextOffset);

		return nextLine;
	}

	/**
	 * Same round trip as getDiffAfter; no earlier diff also yields line 0.
	 */
	public int getDiffBefore (int currentLine) {
		Element root = m_doc.getDefaultRootElement();
		Element line = root.getElement (currentLine);
		int offset = line.getStartOffset();

		int nextOffset = m_doc.getDiffBefore (offset);

		int nextLine = root.getElementIndex (nextOffset);

		return nextLine;
	}


	/**
	 * Same round trip as getDiffAfter, for match runs.
	 */
	public int getMatchAfter (int currentLine) {
		Element root = m_doc.getDefaultRootElement();
		Element line = root.getElement (currentLine);
		int offset = line.getStartOffset();

		int nextOffset = m_doc.getMatchAfter (offset);

		int nextLine = root.getElementIndex (nextOffset);

		return nextLine;
	} // end getMatchAfter


	/**
	 * Same round trip as getDiffAfter, for earlier match runs.
	 */
	public int getMatchBefore (int currentLine) {
		Element root = m_doc.getDefaultRootElement();
		Element line = root.getElement (currentLine);
		int offset = line.getStartOffset();

		int nextOffset = m_doc.getMatchBefore (offset);

		int nextLine = root.getElementIndex (nextOffset);

		return nextLine;
	}


	/**
	 * Changes only the main pane's kit. DiffContext ignores values of 0 or less.
	 */
	public void setTabSize (int tabPositions) {
		DiffEditorKit kit = getEditorKit();
		DiffContext preferences = kit.getStylePreferences();
		preferences.setTabSize (tabPositions);
	}


	/**
	 * diffType 0..4 selects a style name; other values are ignored. This numbering differs from
	 * the document's type IDs, where 4 is "miss" and 5 is "move".
	 */
	public void setDiffColor (int diffType, Color diffColor) {
		switch (diffType) {
		case 0:
			setPaneColors ("same", diffColor);
			break;
		case 1:
			setPaneColors ("add", diffColor);
			break;
		case 2:
			setPaneColors ("del", diffColor);
			break;
		case 3:
			setPaneColors ("repl", diffColor);
			break;
		case 4:
			setPaneColors ("move", diffColor);
			break;
		} // end switch
	}


	/**
	 * Each pane has its own kit and DiffContext, so both get the change. hackPurge drops cached
	 * colours so the next paint reads the new style. No repaint is requested here.
	 */
	private void setPaneColors (String colorKey, Color foreground) {
		// make changes to the larger edit pane
		DiffEditorKit kit = getEditorKit();
		DiffContext preferences = kit.getStylePreferences();
		Style style = preferences.getStyle (colorKey);
		if (null != style) {
			StyleConstants.setForeground (style, foreground);
			preferences.hackPurge();
		}

		// make changes to the smaller line-number pane
		kit = (DiffEditorKit) m_lineNumbers.getEditorKit();
		preferences = kit.getStylePreferences();
		style = preferences.getStyle (colorKey);
		if (null != style) {
			StyleConstants.setForeground (style, foreground);
			preferences.hackPurge();
		}
	} // end setPaneColors


	/**
	 *  Implement interface from <code>DiffViewer</code>
	 */
	public boolean find (String searchText,
							boolean withCase,
							boolean searchForward) {

		boolean result = false;
		// The search goes line by line, so text spanning a line break is not found. Forward it
		// starts one character after the caret, backward one character before the selection start,
		// so a repeated call moves past the current hit. It stops at the end (or the start) of the
		// document without wrapping.
		String target;
		int localOffset;

		if (withCase) {
			target = searchText;
		} else {
			target = searchText.toLowerCase();
		}

		// try find text in current document
		DiffedDocument doc = getDocument();

		if (null != doc) {
			Element root = doc.getDefaultRootElement();
			int lineCount = root.getElementCount();
			int startPosition = 0;
			Segment chunk;
			int start, end;
			String candidate;

			int foundAt = -1;

			int caretPosition = m_pane.getCaretPosition();
			if (!searchForward) {
				startPosition = m_pane.getSelectionStart() - 1;
			} else if (caretPosition < 0) {
				startPosition = 0;
			} else {
				startPosition = caretPosition + 1;
			}
			int startLine = root.getElementIndex (startPosition);
			// The column offset applies only to the first line searched; later lines are searched
			// whole.
			localOffset = startPosition - root.getElement (startLine).getStartOffset();

			for (int i = startLine; searchForward ? i < lineCount : i >= 0; i += searchForward ? 1 : -1) {
				Element line = root.getElement (i);
				start = line.getStartOffset();
				end = line.getEndOffset();

				chunk = new Segment();

				try {
					doc.getText (start, end - start, chunk);
				} catch (BadLocationException e) {
					// Forces the loop to end after the continue.
					i = searchForward ? lineCount : -1;
					result = false;
					continue;
				}

				candidate = chunk.toString();

				if (!withCase) {
					candidate = candidate.toLowerCase();
				}

				foundAt = searchForward ? candidate.indexOf (target, localOffset)
										: candidate.lastIndexOf (target, localOffset);
				if (foundAt >= 0) {
					foundAt += start;
					result = true;
					break;
				} else {
					localOffset = searchForward ? 0 : Integer.MAX_VALUE;
				}
			} // end for all lines in this document

			if (result) {
				// Setting and then moving the caret selects the match.
				m_pane.setCaretPosition (foundAt);
				m_pane.moveCaretPosition (foundAt + searchText.length());
			}
		} // end if document is valid

		return result;
	} // end find (search)


	/**
	 *  A token/key is passed in to reference a known behavior. The handler for
	 *  this message brokers the request to anything that can actually comply.
	 */
	public void fireEditorAction (String token) {
		// An unknown token raises IllegalArgumentException. The event's source is the pane, and
		// its command is the action's name.
		Hashtable commands = getCommandList();
		Action action = (Action) commands.get (token);

		if (null != action) {
			action.actionPerformed (new ActionEvent (m_pane, ActionEvent.ACTION_FIRST,
													 (String) action.getValue (Action.NAME)));
		} else {
			throw new IllegalArgumentException();
		}
	}


	// Get back the editor kit that we're reusing.
	private DiffEditorKit getEditorKit() {
		return (DiffEditorKit) m_pane.getEditorKit();
	}

	// This builds a list of commands that the editor knows about, indexed
	// by their internal names.
	private Hashtable buildCommandList (DiffEditorKit kit) {
		// If two actions share a name, the later one wins.
		Hashtable commands = new Hashtable();

		Action[] actions = kit.getActions();

		for (int i = 0; i < actions.length; i++) {
			Action action = actions[i];
			commands.put (action.getValue (Action.NAME), action);
		}

		return commands;
	}


	private Hashtable getCommandList() {
		return m_editorCommands;
	}

	private void setCommandList (Hashtable commands) {
		m_editorCommands = commands;
	}


	public void setCaretPosition (int offset) {
		m_pane.setCaretPosition (offset);
	}


	private class HscrollEditorPane extends JEditorPane {
		public boolean getScrollableTracksViewportWidth() {
			return false;
		}
	} // end local class HscrollEditorPane


	public boolean isSelectionPresent() {
		return m_selectionPresent;
	}

	/**
	 * The old value is always the opposite of the new one, so an event fires even when the value
	 * does not change.
	 */
	public void setSelectionPresent (boolean newValue) {
		m_selectionPresent = newValue;

		m_propSupport.firePropertyChange ("selectionPresent",
											new Boolean (!newValue),
											new Boolean (newValue));
	} // end setSelectionPresent


	public void addPropertyChangeListener (PropertyChangeListener listener) {
		m_propSupport.addPropertyChangeListener (listener);
	}


	public void removePropertyChangeListener (PropertyChangeListener listener) {
		m_propSupport.removePropertyChangeListener (listener);
	}

} // end class
