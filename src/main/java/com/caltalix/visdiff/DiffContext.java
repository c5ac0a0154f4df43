package com.caltalix.visdiff;

import java.awt.Color;
import java.awt.Font;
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
 *  Style information for the visual diff codec.
 */
class DiffContext extends StyleContext implements ViewFactory {

	/**
	 * Type IDs run 0..5, so the per-type arrays hold MAX_TYPE + 1 entries.
	 */
	private static final int MAX_TYPE = 5;

	int m_tabSize = 8;

	private boolean m_numbersOnly = false;

	Style[] m_diffStyles;

	transient Color[] m_diffColors;

	transient Font[] m_diffFonts;


	/**
	 *  Construct a set of styles for viewing diff results. The following
	 *  styles are defined, all derived from "same":
	 *
	 *  <pre>
	 *	same		Equivalent -- common to both nodes
	 *	add			Only found in the second node (an addition)
	 *	del			Only found in the first node (a removal)
	 *	repl		Found in both nodes, but different
	 *	miss		Missing line
	 *	move		Relocated common entries
	 *  </pre>
	 */
	public DiffContext() {
		super();
		Style main = getStyle (StyleContext.DEFAULT_STYLE);
		Style computed;
		Style sans;
		sans = null;

		// The array index equals the document's type ID, and the order must match
		// DefaultDiffedDocument's table.
		m_diffStyles = new Style[MAX_TYPE + 1];

		// Every other style derives from "same", so font changes here carry over unless a style
		// overrides them.
		Style same = addStyle ("same", main);
		StyleConstants.setFontFamily (same, "Courier");
		StyleConstants.setFontSize (same, 14);
		m_diffStyles[0] = same;

		computed = addStyle ("add", same);
		m_diffStyles[1] = computed;

		computed = addStyle ("del", same);
		m_diffStyles[2] = computed;

		computed = addStyle ("repl", same);
		m_diffStyles[3] = computed;

		computed = addStyle ("miss", same);
		m_diffStyles[4] = computed;

		computed = addStyle ("move", same);
		m_diffStyles[5] = computed;
	}


	/**
	 *  Clear the cached bits of information for drawing. Eventually we'll take
	 *  in an event from the <code>StyleContext</code> when it changes, rather
	 *  than play these games.
	 */
	public void hackPurge() {
		// Must be called after editing a style. Both caches are rebuilt lazily on the next lookup.
		m_diffColors = null;
		m_diffFonts = null;
	}

	/**
	 *  Get the foreground color.
	 */
	public Color getForeground (int diffType) {
		if (m_diffColors == null) {
			m_diffColors = new Color [MAX_TYPE + 1];
		}
		// Out-of-range types draw in black.
		if (diffType >= 0 && diffType < m_diffColors.length) {
			Color c = m_diffColors[diffType];
			if (c == null) {
				c = StyleConstants.getForeground (m_diffStyles[diffType]);
				m_diffColors[diffType] = c;
			}
			return c;
		}
		return Color.black;
	}

	/**
	 *  Fetch the font that fits the diff type given.
	 */
	public Font getFontForType (int diffType) {
		if (m_diffFonts == null) {
			m_diffFonts = new Font [MAX_TYPE + 1];
		}
		// Types above MAX_TYPE yield null.
		if (diffType < m_diffFonts.length) {
			Font borrowedBFont = m_diffFonts[diffType];
			if (borrowedBFont == null) {
				borrowedBFont = getFont (m_diffStyles[diffType]);
				m_diffFonts[diffType] = borrowedBFont;
			}
			return borrowedBFont;
		}
		return null;
	}

	protected int getTabSize() {
		return m_tabSize;
	}

	protected void setTabSize (int positions) {
		// Values of 0 or less are ignored.
		if (positions > 0) {
			m_tabSize = positions;
		}
	}

	public boolean isNumberOnly() {
		return m_numbersOnly;
	}

	public void setNumberOnly (boolean on) {
		m_numbersOnly = on;
	}


	/**
	 *  Construct a View to represent the <code>Element</code>.
	 */
	public View create (Element elem) {
		// Every element gets a DiffView; each view reads colours, fonts and tab size from this
		// context.
		return new DiffView (elem);
	}


	class DiffView extends PlainView {

		public float getPreferredSpan (int axis) {
			float result = super.getPreferredSpan (axis);
			if (axis == View.X_AXIS && isNumberOnly()) {
				// In number-only mode the width is fixed at 50 pixels for the row header.
				result = 50;
			}
			return result;
		}


		/**
		 * Shares the context's tab size, so every view of this kit uses the same value.
		 */
		protected int getTabSize() {
			return m_tabSize;
		}


		protected void setTabSize (int tabSize) {
			if (tabSize > 0) {
				m_tabSize = tabSize;
			}
		}


		private boolean isNumberOnly() {
			return m_numbersOnly;
		}


		DiffView (Element elem) {
			super (elem);
		}


		/**
		 *  Renders the specified part of the document, using the given rendering
		 *  surface and location.
		 */
		protected int drawUnselectedText (Graphics g, int x, int y,
											int p0, int p1)
		throws BadLocationException {
			DiffedDocument doc = (DiffedDocument) getDocument();
			int posType;
			int previous;
			int baselineY;

			// The type is taken only at p0, so the whole segment is drawn in that one colour.
			posType = doc.getTypeAtOffset (p0);

			g.setColor (getForeground (posType));
			previous = x;

			if (!isNumberOnly()) {
				Segment text = getLineBuffer();
				doc.getText (p0, p1 - p0, text);
				previous = Utilities.drawTabbedText (text, x, y, g, this, p0);
			} else {
				// Skips drawing "1" for an entirely empty document.
				if (p0 != 0 || doc.getLength() > 0) {
					// disable numbering for missing lines (type 4)
					if (posType != 4) {
						// The local line map is 0-based, so 1 is added for display.
						String lineNum = Integer.toString (doc.getLocalLineAtOffset (p0) + 1);
						g.drawString (lineNum, x, y);
						previous += g.getFontMetrics().stringWidth (lineNum);
					}
				}
			}

			// strike through deleted lines (type 2)
			if (posType == 2 && previous > x) {
				// y is the baseline, so the strike line sits 4 pixels above it, through the
				// glyphs.
				baselineY = y - 4;
				g.drawLine (x, baselineY, previous, baselineY);
			}

			return previous;
		}

		/**
		 *  Renders the specified part of the document, using the given rendering
		 *  surface and location.
		 */
		protected int drawSelectedText (Graphics g, int x, int y,
										int p0, int p1)
		throws BadLocationException {
			// Selected text is drawn like unselected text, so the selection shows only through the
			// highlight.
			return drawUnselectedText (g, x, y, p0, p1);
		}
	}

}
