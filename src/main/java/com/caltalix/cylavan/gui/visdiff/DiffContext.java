package com.caltalix.cylavan.gui.visdiff;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The DiffContext class extends a StyleContext to represent the styles used by
 * the DiffEditorKit as well as a ViewFactory that can create views of the type
 * that are usable with embedded format information in the document data.
 */
class DiffContext extends StyleContext implements ViewFactory
{
    private final static String COURIER_FONT_NAME = "Courier";
    /**
     * The DiffContext holds styles
     */
    public DiffContext()
    {
        // be sure to know that the root style "default" must not be
	// considered to be a type of diff indicator
        Style root = getStyle(DEFAULT_STYLE);
        Style styleBase = null;
        Style sty = null;
	m_diffStyles = new Style[MAX_TYPE + 1];  // legal code values start at zero
        // the base style
        styleBase = addStyle("same", root);
	// choose a default font face that has to exist
        StyleConstants.setFontFamily(styleBase, COURIER_FONT_NAME);
        StyleConstants.setFontSize(styleBase, 14);
        m_diffStyles[0] = styleBase;
        // styles that are in some sense "of" the base style
        sty = addStyle("add", styleBase);
        m_diffStyles[1] = sty;
        sty = addStyle("del", styleBase);
        m_diffStyles[2] = sty;
        sty = addStyle("repl", styleBase);
        m_diffStyles[3] = sty;
        sty = addStyle("miss", styleBase);
        m_diffStyles[4] = sty;
        sty = addStyle("move", styleBase);
        m_diffStyles[5] = sty;
    }

    /**
     * Must be called after changing a style, otherwise the cached colors and fonts stay in use.
     */
    public void hackPurge()
    {
	m_diffColors = null;
	m_diffFonts = null;
    }

    /**
     * Codes outside 0..5 give black. Colors are read from the styles once and then cached until
     * hackPurge.
     */
    public Color getForeground(int code)
    {
        // be defensive in case either the type list or the diff array grows
        if (m_diffColors == null)
        {
            m_diffColors = new Color[MAX_TYPE + 1];
        }
        if (0 <= code && code < m_diffColors.length)
        {
            Color c = m_diffColors[code];
            if (c == null)
            {
                c = StyleConstants.getForeground(m_diffStyles[code]);
                m_diffColors[code] = c;
            }
            return c;
        }
        return Color.black;
    }

    // entry point used when laying out lines. assumes a style is set up
    public Font getFontForType(int code)
    {
	// be defensive in case either the type list or the diff array grows
        if (m_diffFonts == null)
        {
            m_diffFonts = new Font[MAX_TYPE + 1];
        }
	if (code < m_diffFonts.length)
	{
	    Font f = m_diffFonts[code];
	    if (f == null)
	    {
		f = getFont(m_diffStyles[code]);
		m_diffFonts[code] = f;
	    }
	    return f;
	}
	return null;
    }

    // maintain package access visibility rule to view factory code
    int m_tabSize = 8;

    protected int getTabSize()
    {
        return m_tabSize;
    }

    /**
     * Values of 0 or less leave the tab size unchanged.
     */
    protected void setTabSize(int tabSize)
    {
        if (tabSize > 0)
        {
            m_tabSize = tabSize;
        }
    }

    private boolean m_numbersOnly = false;

    public boolean isNumberOnly()
    {
        return m_numbersOnly;
    }

    public void setNumberOnly(boolean value)
    {
        m_numbersOnly = value;
    }

    public View create(Element elem)
    {
	return new DiffView(elem);
    }
    Style[] m_diffStyles;
    
    class DiffView extends PlainView
    {
	/**
	 * In number-only mode the width is a fixed 50, so the row header does not take the width of
	 * the text.
	 */
	public float getPreferredSpan(int axis)
	{
	    float data = super.getPreferredSpan(axis);
	    if (axis == View.X_AXIS && isNumberOnly())
	    {
		data = 50f;
	    }
	    return data;
	}
	
	/**
	 * Overrides PlainView, which would otherwise read the tab size from the document property, so
	 * setTabSize on the context takes effect.
	 */
	protected int getTabSize()
	{
	    return m_tabSize;
	}

	protected void setTabSize(int tabSize)
	{
	    if (tabSize > 0)
	    {
		m_tabSize = tabSize;
	    }
	}
	
	private boolean isNumberOnly()
	{
	    return m_numbersOnly;
	}
	
	DiffView(Element elem)
	{
	    super(elem);
	}

	/**
	 * Renders the given range in the model as normal unselected
	 * text in the color of its diff type, or only its local line
	 * number when the view shows numbers only.
	 *
	 * @param g the graphics context
	 * @param x the starting X coordinate
	 * @param y the starting Y coordinate
	 * @param startPos the beginning position in the model
	 * @param endPos the ending position in the model
	 * @return the X location of the end of the range
	 */
	protected int drawUnselectedText(Graphics g, int x, int y, int startPos, int endPos) throws BadLocationException
	{
	    DiffedDocument doc = (DiffedDocument) getDocument();
	    // The whole range is drawn in the color of the run at startPos.
	    int diffType = doc.getTypeAtOffset(startPos);
	    g.setColor(getForeground(diffType));
	    int newX = x;
	    if (!isNumberOnly())
	    {
		Segment text = getLineBuffer();
		doc.getText(startPos, endPos - startPos, text);
		newX = Utilities.drawTabbedText(text, x, y, g, this, startPos);
	    }
	    else if ((startPos != 0 || doc.getLength() > 0) &&
		    diffType != 4)
	    {
		int lineNumber = doc.getLocalLineAtOffset(startPos) + 1;
		String numString = Integer.toString(lineNumber);
		g.drawString(numString, x, y);
		FontMetrics fm = g.getFontMetrics();
		newX += fm.stringWidth(numString);
	    }
	    // deleted lines are struck through
	    if (diffType == 2 && newX > x)
	    {
		g.drawLine(x, y-4, newX, y-4);
	    }
	    return newX;
	}

	/**
	 * Renders the given range in the model as selected text.
	 * At the moment this is the same as unselected text.
	 *
	 * @param g the graphics context
	 * @param x the starting X coordinate
	 * @param y the starting Y coordinate
	 * @param startPos the beginning position in the model
	 * @param endPos the ending position in the model
	 * @return the X location of the end of the range
	 */
	protected int drawSelectedText(Graphics g, int x,
				       int y, int startPos, int endPos) throws BadLocationException {
				   // Selected text is drawn in its diff color, the same as unselected text.
				   return drawUnselectedText(g, x, y, startPos, endPos);
			       }
    }
    /**
     * Highest type id ("move"); the caches and the style array hold MAX_TYPE + 1 entries.
     */
    static private final int MAX_TYPE = 5;
    /**
     * A cache of the foreground colors for each different type, built
     * on demand from the styles.
     */
    transient Color[] m_diffColors;
    transient Font[] m_diffFonts;
}
