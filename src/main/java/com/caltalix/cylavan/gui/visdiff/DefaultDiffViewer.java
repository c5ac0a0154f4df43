package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.impl.diff.ParsedCharSequence;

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

import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * DefaultDiffViewer allows diff text and embedded formatting information to be
 * displayed with various highlighting colors indicating the types of lines that
 * are part of the formatted text.
 */
class DefaultDiffViewer extends JPanel implements DiffViewer
{

    /**
     * Returns true only on an exact, case-sensitive match against the toolkit's font list; the
     * Frame exists only to reach a Toolkit.
     */
    private boolean isSupportedFont(String face)
    {
	Frame f = new Frame();
	Toolkit tk = f.getToolkit();
	String[] support = tk.getFontList();

	int support_len = support.length;
	for (int i=0; i < support_len; i++)
	{
	    if (face.equals(support[i]))
	    {
		return true;
	    }
	}
	return false;
    }

    private static final String MONOSPACED_FONT_NAME = "Monospaced";

    /**
     * Builds a second pane with its own DiffEditorKit so the number-only flag below is set on this
     * kit's style context and not on the main pane's kit. In setDocument this kit's styles are
     * handed to the row header.
     */
    private JEditorPane makeLineNumbers()
    {
        JEditorPane pane = new JEditorPane();
        DiffEditorKit kit = new DiffEditorKit();
        pane.setEditorKitForContentType(TEXT_X_DIFF_MIME_TYPE, kit);
        pane.setContentType(TEXT_X_DIFF_MIME_TYPE);
        pane.setBackground(Color.white);
        pane.setEditable(false);

        // yucky hack to set the view factory to view only numbers
        DiffContext styles = kit.getStylePreferences();
        styles.setNumberOnly(true);

        return pane;
    }

    private class HscrollEditorPane extends JEditorPane
    {
    }

    /**
     * A DiffViewer allows text with embedded diff types to be highlighted with
     * different colors.
     */
    public DefaultDiffViewer()
    {
	// Created first because the caret listener and setSelectionPresent fire through it.
	m_propSupport = new PropertyChangeSupport(this);

        setLayout(new BorderLayout());
        m_pane = new HscrollEditorPane();

        DiffEditorKit kit = new DiffEditorKit();
        m_pane.setEditorKitForContentType(TEXT_X_DIFF_MIME_TYPE, kit);
        m_pane.setContentType(TEXT_X_DIFF_MIME_TYPE);
        m_pane.setBackground(Color.white);
        m_pane.setEditable(false);

	// Actions come from this pane's kit, so fireEditorAction can look commands up by the kit's
	// action names.
	setCommandList(buildCommandList(kit));

        // Replaces whatever document setContentType installed; the text views cast their document
        // to DiffedDocument.
        m_doc = new DefaultDiffedDocument();
        m_pane.setDocument(m_doc);

	// Falls back to Courier when the logical "Monospaced" name is not in the toolkit's list.
	String fontFace = MONOSPACED_FONT_NAME;
	if (!isSupportedFont(MONOSPACED_FONT_NAME))
	{
	    fontFace = COURIER_FONT_NAME;
	}
        Font docFont = new Font(fontFace, Font.PLAIN, 12);

	// and explicitly set the font here.
	m_pane.setFont(docFont);

        m_scrollPane = new JScrollPane();
        // No vertical bar is shown, but the vertical position is still reachable through
        // getVerticalScrollModel().
        m_scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        m_scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        m_scrollPane.setViewportView(m_pane);

        m_lineNumbers = makeLineNumbers();

        m_testLines = new LineNumbers();

        m_testLines.setFont(docFont);
	
	m_lineNumbers.setFont(docFont);
        m_lineNumbers.setFont(docFont);

        // The row header is m_testLines; m_lineNumbers is never shown and only supplies its style
        // context in setDocument.
        m_scrollPane.setRowHeaderView(m_testLines);
	
        m_scrollPane.setMinimumSize(new Dimension(10, 10));

        m_titleLabel = new JLabel(m_title);
        m_encodingLabel = new JLabel();

        JPanel     top = new JPanel();

        top.setLayout(new BorderLayout());

        Box        v = Box.createVerticalBox();

        v.add(m_titleLabel);
        v.add(m_encodingLabel);
        top.add(v, BorderLayout.NORTH);
        add(top, BorderLayout.NORTH);
        add(m_scrollPane, BorderLayout.CENTER);

	// Fires only when the state changes between "no selection" and "selection", not on every caret
	// move. A selection exists when dot and mark differ.
	m_pane.addCaretListener(new CaretListener() {
		private boolean m_lastVisible = false;

		public void caretUpdate(CaretEvent e)
		{
		    boolean hasOne = e.getDot() != e.getMark();
		    if (hasOne != m_lastVisible)
		    {
			m_lastVisible = hasOne;
			setSelectionPresent(hasOne);
		    }
		}
	    });
    }

    public void setSequence(ParsedCharSequence source)
    {
	m_charSequence = source;
    }

    public ParsedCharSequence getSequence()
    {
	return m_charSequence;
    }

    /**
     * Set the text document for this panel.
     * @param doc the document to use.
     */
    public void setDocument(DiffedDocument doc)
    {
	m_doc = doc;
        m_pane.setDocument(m_doc);
	
        m_testLines.setDocument((DefaultDiffedDocument) doc);
        m_lineNumbers.setDocument(m_doc);

        // yucky hack to set the view factory (to style the numbers)
        DiffEditorKit kit = (DiffEditorKit)m_lineNumbers.getEditorKit();
        DiffContext styles = kit.getStylePreferences();
        m_testLines.setStyle(styles);
    }

    /**
     * Get the current text document for this panel
     * @return the document.
     */
    public DiffedDocument getDocument()
    {
	return m_doc;
    }
    
    /**
     * Get the title associated with the current contents of this panel
     * @return the title of the document.
     */
    public String getTitle()
    {
	return m_title;
    }
    
    /**
     * Set the title for the contents of this viewer.
     * @param title the title of the document.
     */
    public void setTitle(String title)
    {
	m_title = title;
        m_titleLabel.setText(m_title);
    }

    /**
     * Set the encoding name for the current text file.
     */
    public void setEncodingName(String enc)
    {
        m_encoding = enc;
        m_encodingLabel.setText(Res.formatKey(Res.SHOW_ENCODING_LABEL,
                                    new Object[] { m_encoding }));
    }

    public boolean isNumberingVisible()
    {
	return m_showLineNumbers;
    }

    public void setNumberingVisible(boolean numberingVisible)
    {
	m_showLineNumbers = numberingVisible;
	if (m_showLineNumbers)
	{
	    m_scrollPane.setRowHeaderView(m_testLines);
	}
	else
	{
	    // A null header removes the line-number column entirely.
	    m_scrollPane.setRowHeaderView(null);
	}
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation,
	    int direction)
    {
	return m_pane.getScrollableUnitIncrement(visibleRect, orientation, direction);
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation,
	    int direction)
    {
	return m_pane.getScrollableBlockIncrement(visibleRect, orientation, direction);
    }

    public BoundedRangeModel getVerticalScrollModel()
    {
	return m_scrollPane.getVerticalScrollBar().getModel();
    }

    public BoundedRangeModel getHorizontalScrollModel()
    {
	return m_scrollPane.getHorizontalScrollBar().getModel();
    }

    /**
     * Returns the index of the line at the top-left corner of the viewport.
     */
    public int getCurrentLine()
    {
	Point p = m_scrollPane.getViewport().getViewPosition();
	int offset = m_pane.viewToModel(p);
	return m_doc.getDefaultRootElement().getElementIndex(offset);
    }

    /**
     * lineNum must be a valid line index, because the root element returns null for an index out
     * of range, and the next line then fails.
     */
    public void setCurrentLine(int lineNum) throws BadLocationException
    {
	Element line = m_doc.getDefaultRootElement().getElement(lineNum);
	Rectangle r = m_pane.modelToView(line.getStartOffset());
	Point p = r.getLocation();
	m_scrollPane.getViewport().setViewPosition(p);
    }

    /**
     * Works on line indexes by converting line to offset, then to run start, then back to line.
     * The document returns offset 0 when no later difference exists, so the result is then line 0.
     */
    public int getDiffAfter(int lineNumber)
    {
	Element root = m_doc.getDefaultRootElement();
	Element line = root.getElement(lineNumber);
	int offset = line.getStartOffset();
	int newOffset = m_doc.getDiffAfter(offset);
	return root.getElementIndex(newOffset);
    }

    public int getDiffBefore(int lineNumber)
    {
	Element root = m_doc.getDefaultRootElement();
	Element line = root.getElement(lineNumber);
	int offset = line.getStartOffset();
	int newOffset = m_doc.getDiffBefore(offset);
	return root.getElementIndex(newOffset);
    }
    
    public int getMatchAfter(int lineNumber)
    {
	Element root = m_doc.getDefaultRootElement();
	Element line = root.getElement(lineNumber);
	int offset = line.getStartOffset();
	int newOffset = m_doc.getMatchAfter(offset);
	return root.getElementIndex(newOffset);
    }

    public int getMatchBefore(int lineNumber)
    {
	Element root = m_doc.getDefaultRootElement();
	Element line = root.getElement(lineNumber);
	int offset = line.getStartOffset();
	int newOffset = m_doc.getMatchBefore(offset);
	return root.getElementIndex(newOffset);
    }

    /**
     * Affects only the main pane's context; values of 0 or less are ignored there.
     */
    public void setTabSize(int tabSize)
    {
	DiffEditorKit kit = getEditorKit();
	DiffContext styles = kit.getStylePreferences();
	styles.setTabSize(tabSize);
    }

    /**
     * Codes outside 0..4 are ignored. The names must match the style names added in DiffContext.
     */
    public void setDiffColor(int diffType, Color color)
    {
        switch(diffType)
        {
            case 0:
                setPaneColors("same", color);
                break;
            case 1:
                setPaneColors("add", color);
                break;
            case 2:
                setPaneColors("del", color);
                break;
            case 3:
                setPaneColors("repl", color);
                break;
            case 4:
                setPaneColors("move", color);
                break;
            default:    // ignore, do nothing
        }
    }

    /**
     * Recolors the same style in both kits so the text and its line numbers keep the same color.
     * hackPurge drops the cached colors so the next paint reads the changed style. A name with no
     * style is skipped.
     */
    private void setPaneColors(String typeName, Color newColor)
    {
	DiffEditorKit kit = getEditorKit();
	DiffContext styles = kit.getStylePreferences();
	Style s = styles.getStyle(typeName);
	if (s != null)
	{
	    // s is the same style that the styles object is storing
	    // in internal table. The change below should be reflected
	    // the next time the object styles renders text in the viewer 
	    StyleConstants.setForeground(s, newColor);
	    styles.hackPurge();
	}

	kit = (DiffEditorKit)m_lineNumbers.getEditorKit();
	styles = kit.getStylePreferences();
	s = styles.getStyle(typeName);
	if (s != null)
	{
	    StyleConstants.setForeground(s, newColor);
	    styles.hackPurge();
	}
    }

    /**
     * Searching down starts one character past the caret, and searching up one character before the
     * selection start, so that a repeated find moves beyond the match it just selected. It runs
     * only to the end (or the start) of the document, with no wrap, and a match
     * cannot span two lines. Example: caret 9 and a line starting at 8 give a start of 10 and an
     * in-line offset of 2.
     */
    public boolean find(String s, boolean matchCase, boolean searchDown)
    {
        boolean found = false;
        String target;
        if (matchCase)
            target = s;
        else
            target = s.toLowerCase();
        DiffedDocument doc = getDocument();
        if (doc != null)
        {
            Element root = doc.getDefaultRootElement();
            int numElements = root.getElementCount();

            int foundAt = -1;  // Will be the character offset from the beginning
                               // of the document if found.
            // We are going to have to get an inline position.
            int startPosition = m_pane.getCaretPosition();
            if (!searchDown)
                startPosition = m_pane.getSelectionStart() - 1;
            else if (startPosition < 0)
                startPosition = 0;
            else
                startPosition++;
            int startElementIndex = root.getElementIndex(startPosition);
            int inLineOffset = startPosition -
                root.getElement(startElementIndex).getStartOffset();
            // Loop starting at the line with the start position and continue
            // until found or we run off the end of the document.
            for (int i = startElementIndex; searchDown ? i < numElements : i >= 0; i += searchDown ? 1 : -1)
            {
                Element current = root.getElement(i);
                int startOffset = current.getStartOffset();
                int endOffset = current.getEndOffset();
                Segment txt = new Segment();
                try
                {
                    doc.getText(startOffset, endOffset - startOffset, txt);
                }
                catch (javax.swing.text.BadLocationException e)
                {
                    break;
                }
                String contents = txt.toString();
                if (!matchCase)
                    contents = contents.toLowerCase();
                foundAt = searchDown ? contents.indexOf(target, inLineOffset)
                                     : contents.lastIndexOf(target, inLineOffset);
                if (foundAt >= 0)
                {
                    // Compute the character offset of the string in the document
                    found = true;
                    foundAt += startOffset;
                    break;
                }
                // Only the first line is searched from a mid-line offset; every later line is
                // searched whole (from its start going down, from its end going up).
                inLineOffset = searchDown ? 0 : Integer.MAX_VALUE;
            }
            if (found)
            {
                m_pane.setCaretPosition(foundAt);
                m_pane.moveCaretPosition(foundAt+s.length());
            }
            return found;
        }
        else
        {  // Document was null
            return found;
        }
    }


    /**
     * An unknown command name throws IllegalArgumentException. The event source is m_pane, so text
     * actions act on the main pane.
     */
    public void fireEditorAction(String command)
    {
	Hashtable commands = getCommandList();
	Action action = (Action)commands.get(command);
	if (action != null)
	{
	    action.actionPerformed
		    (
		    new ActionEvent
		    (
			m_pane, 
			ActionEvent.ACTION_PERFORMED,
			(String)action.getValue(Action.NAME)
		    )
	    );
	}
	else
	    throw new IllegalArgumentException();
    }

    private DiffEditorKit getEditorKit()
    {
	return (DiffEditorKit)m_pane.getEditorKit();
    }

    // maps the kit's action names to its actions
    private Hashtable buildCommandList(DiffEditorKit kit)
    {
	Hashtable commands = new Hashtable();
	Action[] actions = kit.getActions();
	for (int i = 0; i < actions.length; i++)
	{
	    commands.put(actions[i].getValue(Action.NAME), actions[i]);
	}
	return commands;
    }

    private Hashtable getCommandList()
    {
	return m_editorCommands;
    }

    private void setCommandList(Hashtable commands)
    {
	m_editorCommands = commands;
    }

    public void setCaretPosition(int pos)
    {
	m_pane.setCaretPosition(pos);
    }

    private boolean m_selectionPresent = false;

    public boolean isSelectionPresent()
    {
	return m_selectionPresent;
    }

    /**
     * old is always !present, so the two values differ and PropertyChangeSupport always delivers
     * the event.
     */
    public void setSelectionPresent(boolean present)
    {
	m_selectionPresent = present;
	m_propSupport.firePropertyChange("selectionPresent",
		new Boolean(!present),
		new Boolean(present));
    }
    PropertyChangeSupport m_propSupport = null;

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
	m_propSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
	m_propSupport.removePropertyChangeListener(listener);
    }

    /* Private class attribs *************************************/

    protected DiffedDocument m_doc = null;
    protected JEditorPane m_pane = null;

    // Need to hold on to this to get at the ViewPort
    private JScrollPane m_scrollPane = null;

    private String m_title = "...";
    
    private String m_encoding = null;
    private JLabel m_titleLabel = null;
    private JLabel m_encodingLabel = null;
    
    private JEditorPane m_lineNumbers = null;

    private LineNumbers m_testLines = null;

    private boolean m_showLineNumbers = false;

    /**
     * Both panes register their kit under this type, and setContentType selects that kit.
     */
    private static final String TEXT_X_DIFF_MIME_TYPE = "text/x-diff";

    private static final String COURIER_FONT_NAME = "Courier";
    /**
    * contains a table of Action objects, referenced by editor action names
    */
    private Hashtable m_editorCommands;

    private ParsedCharSequence m_charSequence = null;
}
