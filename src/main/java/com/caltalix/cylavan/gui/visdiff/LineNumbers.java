/*
 * Paints right-aligned line numbers for a diffed document in a gutter, taking each row's number
 * and type from the document's local line and type maps. Rows of type 4 are left blank. Other rows
 * are coloured with a faded form of the style's foreground for that type, and rows of type 2 are
 * struck through. setDocument and setStyle only store references, so they take effect at the next
 * size query or paint.
 */
package com.caltalix.cylavan.gui.visdiff;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

// Non-editable line number gutter drawn for a diffed document.
class LineNumbers extends JPanel
{
    private DefaultDiffedDocument m_doc = null;
    private DiffContext         m_styles = null;
    /**
     * Horizontal padding in pixels, added on both sides of the numbers in getPreferredSize.
     */
    private int                 gap = 4;


    public LineNumbers()
    {
        setBackground(new Color(244, 244, 244));
        setForeground(new Color(153, 153, 204));
    }

    public void setDocument(DefaultDiffedDocument doc)
    {
        m_doc = doc;
    }

    public void setStyle(DiffContext style)
    {
        m_styles = style;
    }

    /**
     * Width fits the digit count of the master line count plus padding, and height gives one font
     * line per master line. With 1234 lines, a 7-pixel '0' and 15-pixel lines this is 4*7+2*4 = 36
     * wide by 18510 high.
     */
    public Dimension getPreferredSize()
    {
        if (m_doc == null)
        {
            return new Dimension(10, 10);
        }
        else
        {
            int maxline = m_doc.getMasterLineCount();
            String mx = Integer.toString(maxline);
            int w = mx.length();

            Font font = getFont();
            FontMetrics fm = getToolkit().getFontMetrics(font);

            int numWidth = fm.charWidth('0') * w;
            int h = fm.getHeight();
            int height = h * maxline;

            return new Dimension(numWidth + 2 * gap, height);
        }
    }

    public void paint(Graphics g) 
    {
        Rectangle clip = g.getClipBounds();

        g.setColor(getBackground());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        g.setColor(getForeground());

        if (m_doc != null)
        {
            FontMetrics fm = g.getFontMetrics();

            int h = fm.getHeight();
            // Offset above the baseline at which the strike-through line is drawn.
            int center = (fm.getMaxAscent() - fm.getDescent()) / 2;
        
            int lineCount = m_doc.getMasterLineCount() - 1;
        
            int nchars = Integer.toString(lineCount).length();
            int maxWidth = fm.charWidth('0') * nchars;

            int[] lineNumbers = m_doc.getLocalLineMap();
            int[] types = m_doc.getLocalTypeMap();
        
            for (int i = 0; i < lineCount; i++) 
            {
                int x = gap;
                int y = (i + 1) * h;

                // Only rows whose baseline point falls inside the clip are drawn, so repainting a
                // small region skips all other rows.
                if (clip.contains(x,y)) 
                {
                    // Local line indices are zero-based; adding one shows numbers starting at 1.
                    int number = lineNumbers[i] + 1;
                    int type = types[i];

                    if (type != 4)
                    {
                        if (m_styles != null)
                        {
                            // Without a style, the colour stays the panel foreground set above.
                            g.setColor(fade(m_styles.getForeground(type)));
                        }

                        String ln = Integer.toString(number);
                        int swidth = fm.stringWidth(ln);
                        // Right-aligns within the widest number: with a 21-pixel three-digit width
                        // and a 7-pixel "7", the digit is drawn 14 pixels further right.
                        int delta = maxWidth - swidth;
                        g.drawString(ln, x + delta, y);

                        // lines of type 2 get a strike-through
                        if (type == 2)
                        {
                            g.drawLine(x + delta, y - center, x + maxWidth, y - center);
                        }
                    }
                }
            }
        } 
    }

    /**
     * For example, (0, 0, 204) becomes (127, 127, 229).
     */
    private static Color fade(Color c)
    {
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();

        // averaging each component with full intensity gives a lighter (faded) colour
        
        return new Color((255 + r) /2, (255 + g) / 2, (255 + b) / 2);
    }
}
