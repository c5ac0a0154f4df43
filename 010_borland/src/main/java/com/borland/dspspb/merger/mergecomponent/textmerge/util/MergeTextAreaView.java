/*
 * PlainView for a merge text area. It draws each run of text without its trailing CR and LF
 * characters, so breaks take no width. When the area's showNewlineCharacters is on, it paints a
 * mark right after the text for the break. getLineEndRectangle and drawText give other code the
 * same geometry: where a line's break mark sits, and a redraw of a range in place. All document
 * reads go through the one shared Segment, so text fetched by one method is overwritten by the
 * next read.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.util;

import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Plain text view of a merge text area. Line break characters (CR, LF) take no room in a line;
 * when the area shows invisible characters, a mark is drawn after the line for its break.
 */
public class MergeTextAreaView extends PlainView
{
    /**
     * Marks drawn for a lone CR, a lone LF and a CR LF pair.
     */
    private static final char CR_MARK = '\u2190';
    private static final char LF_MARK = '\u2193';
    private static final char CRLF_MARK = '\u21b5';

    /**
     * Reused by every getText call in this view; its content is valid only until the next read.
     */
    private Segment _segment = new Segment();

    public MergeTextAreaView(Element elem)
    {
        super(elem);
    }

    /**
     * False for any other container, so the marks only ever appear in a MergeTextArea.
     */
    private boolean isShowingNewlines()
    {
        Component c = getContainer();
        return c instanceof MergeTextArea && ((MergeTextArea)c).showNewlineCharacters();
    }

    protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException
    {
        // A disabled area draws its text in the disabled text colour.
        g.setColor(getContainer().isEnabled() ? ((JTextComponent)getContainer()).getForeground()
                                              : ((JTextComponent)getContainer()).getDisabledTextColor());
        return drawRun(g, x, y, p0, p1);
    }

    protected float drawSelectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException
    {
        g.setColor(((JTextComponent)getContainer()).getSelectedTextColor());
        return drawRun(g, x, y, p0, p1);
    }

    /**
     * Draws the text from p0 to p1 without its line break characters, then the break's mark when
     * the run reaches the line end and invisible characters are shown.
     */
    private float drawRun(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException
    {
        Document doc = getDocument();
        doc.getText(p0, p1 - p0, _segment);
        int textEnd = p1;
        // Strips trailing breaks; for example, a run "ab\r\n" from p0 10 to p1 14 leaves textEnd
        // 12.
        while (textEnd > p0 && isBreak(_segment.array[_segment.offset + textEnd - p0 - 1]))
        {
            textEnd--;
        }
        // A view on the same array, so only the kept characters are measured and drawn, and none
        // are copied.
        Segment text = new Segment(_segment.array, _segment.offset, textEnd - p0);
        // Tabs expand relative to this view from model offset p0; the result is the x where the
        // text stops.
        float end = Utilities.drawTabbedText(text, x, y, g, this, p0);
        // Break characters only fall inside a run that reaches the line end, so the mark follows
        // the last drawn character of the line.
        if (textEnd < p1 && isShowingNewlines())
        {
            // In the example above, the offset points at the CR and the count is 2, which picks
            // the CR LF mark.
            String mark = String.valueOf(getMark(_segment.array, _segment.offset + textEnd - p0, p1 - textEnd));
            g.drawString(mark, end, y);
        }
        // The returned x leaves out the mark's width, so the next run starts where the text ended.
        return end;
    }

    private static boolean isBreak(char c)
    {
        return c == '\n' || c == '\r';
    }

    private static char getMark(char[] chars, int offset, int count)
    {
        // A CR directly followed by LF gives the combined mark; otherwise the first break
        // character decides between CR and LF.
        if (count >= 2 && chars[offset] == '\r' && chars[offset + 1] == '\n') return CRLF_MARK;
        return chars[offset] == '\r' ? CR_MARK : LF_MARK;
    }

    /** The width of the mark that stands for the given line break character. */
    protected int getMarkWidth(char c)
    {
        FontMetrics fm = getContainer().getFontMetrics(getContainer().getFont());
        // Only CR is measured with its own mark; every other character is measured with the LF
        // mark.
        return fm.charWidth(c == '\r' ? CR_MARK : LF_MARK);
    }

    private Rectangle getAllocation()
    {
        Component c = getContainer();
        // The container's own coordinates less its insets, which is the area modelToView takes as
        // the view's allocation.
        Rectangle alloc = new Rectangle(0, 0, c.getWidth(), c.getHeight());
        if (c instanceof JComponent)
        {
            Insets insets = ((JComponent)c).getInsets();
            alloc.x += insets.left;
            alloc.y += insets.top;
            alloc.width -= insets.left + insets.right;
            alloc.height -= insets.top + insets.bottom;
        }
        return alloc;
    }

    /**
     * The place of the given line's break: after its last character, as wide as a break mark and
     * as high as the line.
     */
    public Rectangle getLineEndRectangle(int docLine)
    {
        Element root = getElement();
        // A line index outside the document gives an empty rectangle at 0,0 instead of an
        // exception.
        if (docLine < 0 || docLine >= root.getElementCount()) return new Rectangle();
        Element line = root.getElement(docLine);
        try
        {
            int start = line.getStartOffset();
            // Swing's last line ends one past the document length, so the end is clamped before
            // getText.
            int end = Math.min(line.getEndOffset(), getDocument().getLength());
            getDocument().getText(start, end - start, _segment);
            int textEnd = end;
            while (textEnd > start && isBreak(_segment.array[_segment.offset + textEnd - start - 1]))
            {
                textEnd--;
            }
            // The caret rectangle at the first break character supplies x, y and height; only the
            // width is replaced, with the LF mark's width.
            Shape shape = modelToView(textEnd, getAllocation(), Position.Bias.Forward);
            Rectangle r = shape.getBounds();
            r.width = getMarkWidth('\n');
            return r;
        }
        catch (BadLocationException e)
        {
            // A rejected offset also gives an empty rectangle.
            return new Rectangle();
        }
    }

    /**
     * Draws the text from offset to offset + len where it stands in the view, in the graphics'
     * current colour, leaving out line break characters.
     */
    public void drawText(Graphics g, Rectangle alloc, int offset, int len) throws BadLocationException
    {
        Document doc = getDocument();
        // Clamped to the document length; an empty range or a negative start draws nothing.
        int end = Math.min(offset + len, doc.getLength());
        if (offset < 0 || offset >= end) return;
        Component c = getContainer();
        // The font is set first so that fm gives the ascent of the text drawTabbedText will draw.
        g.setFont(c.getFont());
        FontMetrics fm = g.getFontMetrics();
        Element root = getElement();
        int p = offset;
        // One pass per line element: each piece ends at its line end or at the end of the range,
        // whichever comes first.
        while (p < end)
        {
            Element line = root.getElement(root.getElementIndex(p));
            int lineEnd = Math.min(line.getEndOffset(), end);
            doc.getText(p, lineEnd - p, _segment);
            int count = lineEnd - p;
            // Trims the line's break characters so they are never drawn; a piece made only of
            // breaks leaves count 0 and draws nothing.
            while (count > 0 && isBreak(_segment.array[_segment.offset + count - 1]))
            {
                count--;
            }
            if (count > 0)
            {
                // Each piece starts at the place modelToView gives for its first offset, so a
                // range that begins mid-line lands exactly over the text already there; y plus the
                // ascent is the baseline.
                Rectangle r = modelToView(p, alloc, Position.Bias.Forward).getBounds();
                Segment text = new Segment(_segment.array, _segment.offset, count);
                Utilities.drawTabbedText(text, r.x, r.y + fm.getAscent(), g, this, p);
            }
            // lineEnd is the next line's start, or the range end, which ends the loop.
            p = lineEnd;
        }
    }
}
