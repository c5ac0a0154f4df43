/*
 * Renders a diff as two HTML fragments, one per side, from the edit callbacks of EditListWriter.
 * prepare supplies the two sequences and start allocates the output buffers, so both must come
 * before any callback or before getLeft/getRight. Callback start positions are 1-based: each is
 * reduced by one before indexing a sequence. In line mode every entry is followed by "<br>\n",
 * deleted lines are struck in red on the left and inserted lines are green on the right. Replaced
 * line pairs are diffed again word by word by a nested word-mode writer, whose replaced words are
 * wrapped in blue.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.impl.diff.DiffException;
import com.borland.cylavan.impl.diff.EditList;
import com.borland.cylavan.impl.diff.EditListWriter;
import com.borland.cylavan.impl.diff.Sequence;
import com.borland.cylavan.impl.diff.CylaVanDiff;

import java.io.IOException;

public class StringDiffWriter extends EditListWriter
{
    private static final String HTML_STRIKE_RED = "<strike color=red>";
    private static final String HTML_FONT_GREEN = "<font color=green>";
    private static final String HTML_STRIKE_CLOSE = "</strike>";
    private static final String HTML_FONT_CLOSE = "</font>";
    private static final String HTML_LT = "&lt;";
    private static final String HTML_AMP = "&amp;";
    private static final String HTML_GT = "&gt;";
    private static final String HTML_FONT_BLUE = "<font color=blue>";
    private StringBuffer m_left;
    private StringBuffer m_right;
    private Sequence m_sourceLeft;
    private Sequence m_sourceRight;
    /**
     * In word mode entries get no line breaks, and a replaced run is colored blue instead of being
     * diffed again.
     */
    private boolean m_wordbased = false;

    public StringDiffWriter(boolean wordbased)
    {
        m_wordbased = wordbased;
    }

    public String getLeft()
    {
        return m_left.toString();
    }

    public String getRight()
    {
        return m_right.toString();
    }

    public void prepare(Sequence left, Sequence right)
    {
        m_sourceLeft = left;
        m_sourceRight = right;
    }

    public void start() throws IOException
    {
        m_left = new StringBuffer();
        m_right = new StringBuffer();
    }


    public void unchangedLines(int sourceStart, int targetStart, int length) throws IOException
    {
        // Example: sourceStart 3 and length 2 copy entries 2 and 3 of the left sequence; the right
        // side is copied separately starting from targetStart.
        for (int i = 0; i < length; i++)
        {
            writeEscaped(m_sourceLeft.get(i + sourceStart - 1).toString(), m_left);
            if (!m_wordbased)
                m_left.append("<br>\n");
        }
        for (int i = 0; i < length; i++)
        {
            writeEscaped(m_sourceRight.get(i + targetStart - 1).toString(), m_right);
            if (!m_wordbased)
                m_right.append("<br>\n");
        }
    }
    public void replaceLines(int sourceStart, int sourceLen, int targetStart, int targetLen) throws IOException
    {
        try
        {
            // The first min positions are paired for a word diff, and the remaining max - min
            // lines come only from the longer side. Example: sourceLen 3 and targetLen 1 diff left
            // 1 against right 1, then write left 2 and 3 alone.
            int min = targetLen < sourceLen ? targetLen : sourceLen;
            int max = targetLen < sourceLen ? sourceLen : targetLen;
            if (m_wordbased)
            {
                // In word mode one blue span covers the whole replaced run on each side and is
                // closed after the loop.
                m_left.append(HTML_FONT_BLUE);
                m_right.append(HTML_FONT_BLUE);
            }
            for (int i = 0; i < max; i++)
            {
                // Only line mode runs the nested diff; the nested writer is built in word mode and
                // so takes the else branch, stopping after one level.
                if (i < min && !m_wordbased)
                {
                    String leftHTML;
                    String rightHTML;
                    // wordbased, replaceLines() sees a word, not line. DO NOT RECURSE!
                    // do a recursive compare
                    String src = (String) m_sourceLeft.get(i + sourceStart - 1);
                    String tgt = (String) m_sourceRight.get(i + targetStart - 1);
                    // tokenize lines by words vs newlines
                    StringSequence ls = new StringSequence(src, true);
                    StringSequence rs = new StringSequence(tgt, true);
                    // create new instance
                    CylaVanDiff diff = new CylaVanDiff();
                    EditList el = diff.diff(ls, rs, new StringCompare());
                    // create a word-based writer, so we don't recurse again
                    StringDiffWriter dw = new StringDiffWriter(true);
                    // load it with data
                    dw.prepare(ls, rs);
                    // write the data
                    dw.write(el, ls.getSize(), rs.getSize());
                    leftHTML = dw.getLeft();
                    // The nested writer's output is already escaped HTML, so it is appended
                    // unchanged and followed by this side's line break.
                    m_left.append(leftHTML);
                    m_left.append("<br>\n");
                    rightHTML = dw.getRight();
                    m_right.append(rightHTML);
                    m_right.append("<br>\n");
                }
                else
                {
                    // Lines without a partner are written plainly, with no color in line mode.
                    if (i < sourceLen)
                    {
                        writeEscaped(m_sourceLeft.get(i + sourceStart - 1).toString(), m_left);
                        if (!m_wordbased)
                            m_left.append("<br>\n");

                    }
                    if (i < targetLen)
                    {
                        writeEscaped(m_sourceRight.get(i + targetStart - 1).toString(), m_right);
                        if (!m_wordbased)
                            m_right.append("<br>\n");

                    }
                }
            }
            if (m_wordbased)
            {
                m_left.append(HTML_FONT_CLOSE);
                m_right.append(HTML_FONT_CLOSE);
            }
        }
        catch (DiffException dife)
        {
            // A DiffException from the nested diff is rethrown wrapped in NestedException with the
            // same message.
            throw new NestedException(dife.getMessage(), dife);
        }
    }

    public void insertLines(int sourceStart, int targetStart, int length) throws IOException
    {
        // An insertion changes only the right side and a deletion only the left, and each run is
        // wrapped in one color span.
        m_right.append(HTML_FONT_GREEN);
        for (int i = 0; i < length; i++)
        {
            writeEscaped(m_sourceRight.get(i + targetStart - 1).toString(), m_right);
            if (!m_wordbased)
                m_right.append("<br>\n");
        }
        m_right.append(HTML_FONT_CLOSE);
    }

    public void deleteLines(int sourceStart, int targetStart, int length) throws IOException
    {
        m_left.append(HTML_STRIKE_RED);
        for (int i = 0; i < length; i++)
        {
            writeEscaped(m_sourceLeft.get(i + sourceStart - 1).toString(), m_left);
            if (!m_wordbased)
                m_left.append("<br>\n");
        }
        m_left.append(HTML_STRIKE_CLOSE);
    }

    public void finish() throws IOException
    {
    }

    /**
     * Escapes &, < and > as entities and turns line breaks into <br>. A '\r' is held in lastCR, so
     * "\r\n" produces a single <br> and a trailing '\r' produces nothing.
     */
    private static void writeEscaped(String rawText, StringBuffer out)
    {
        int len = rawText.length();
        boolean lastCR = false;
        for (int i = 0; i < len; i++)
        {
            char c = rawText.charAt(i);
            switch (c)
            {
                case '\n':
                    out.append("<br>");
                    lastCR = false;
                    break;
                case '\r':
                    lastCR = true;
                    break;
                case '&':
                    out.append(HTML_AMP);
                    break;
                case '<':
                    out.append(HTML_LT);
                    break;
                case '>':
                    out.append(HTML_GT);
                    break;
                default:
                    if (lastCR)
                        out.append("<br>");
                    out.append(c);
                    break;
            }
        }
    }
}
