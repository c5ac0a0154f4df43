package com.borland.cylavan.impl.diff;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/**
 * HTMLStereoDiffWriter is responsible for taking an EditList and a pair
 * of ParsedCharSequence objects and writing HTML that represents the differences
 * between the two ParsedCharSequences.
 */

public final class HTMLStereoDiffWriter
    extends HTMLTableDiffWriter
{
    /** The following constants define the html row format for different types of lines */
    private final static String HTML_ROW_HEADER  = "<TR><TD nowrap class=\"CNVD\">&nbsp;{1}&nbsp;{2}&nbsp;</TD><TD nowrap>&nbsp;&nbsp;&nbsp;</TD><TD nowrap class=\"CHD\" colSpan=\"4\"><SPAN class=\"HD\">{3}</SPAN></TD><TD nowrap>&nbsp;&nbsp;&nbsp;</TD><TD nowrap class=\"CCHD\">&nbsp;</TD><TD nowrap>&nbsp;&nbsp;&nbsp;</TD><TD nowrap class=\"CH2\" colSpan=\"4\"><SPAN class=\"HD\"> {4} </SPAN></TD></TR>\r\n";
    /**
     * The border row has thirteen cells, matching the header (1+1+4+1+1+1+4) and every line row.
     * Its CBR cells frame the source and target text blocks.
     */
    private final static String HTML_ROW_BORDER  = "<TR><TD nowrap class=\"CNV\">&nbsp;</TD><TD nowrap>&nbsp;&nbsp;</TD><TD nowrap class=\"CBR\">&nbsp;&nbsp;&nbsp;</TD><TD nowrap class=\"CBR\">&nbsp;</TD><TD nowrap class=\"CBR\">&nbsp;</TD><TD nowrap class=\"CBR\">&nbsp;&nbsp;&nbsp;</TD><TD nowrap>&nbsp;&nbsp;</TD><TD nowrap class=\"CCHD\">&nbsp;</TD><TD nowrap>&nbsp;&nbsp;</TD><TD nowrap class=\"CBR\">&nbsp;&nbsp;&nbsp;</TD><TD nowrap class=\"CBR\">&nbsp;</TD><TD nowrap class=\"CBR\">&nbsp;</TD><TD nowrap class=\"CBR\">&nbsp;&nbsp;&nbsp;</TD></TR>\r\n";
    /**
     * The source half (number {4}, text {5}) sits left of the change-type cell {1} and the target
     * half ({8}, {9}) sits right of it. Both texts are shown even though they match.
     */
    private final static String HTML_ROW_LINE_SAME = "<TR><TD class=\"CNV\">{0}</TD><TD></TD><TD class=\"CBR\"></TD><TD {10}>{4}</TD><TD nowrap>&nbsp;{5}&nbsp;</TD><TD class=\"CBR\"></TD><TD></TD><TD class=\"CTU\">{1}</TD><TD></TD><TD class=\"CBR\"></TD><TD class=\"CL2\">{8}</TD><TD nowrap>&nbsp;{9}&nbsp;</TD><TD class=\"CBR\"></TD></TR>\r\n";
    /**
     * Added rows still carry source cells {4} and {5}, with {2} and {6} as attributes on the two
     * text cells. Only the target text is wrapped in the {7} span.
     */
    private final static String HTML_ROW_LINE_ADDED = "<TR><TD class=\"CNV\">{0}</TD><TD></TD><TD class=\"CBR\"></TD><TD {10}>{4}</TD><TD nowrap {2}>&nbsp;{5}&nbsp;</TD><TD class=\"CBR\"></TD><TD></TD><TD class=\"CTA\">{1}</TD><TD></TD><TD class=\"CBR\"></TD><TD class=\"CL2\">{8}</TD><TD nowrap {6}>&nbsp;<SPAN {7}>{9}</SPAN>&nbsp;</TD><TD class=\"CBR\"></TD></TR>\r\n";
    /**
     * Deleted rows style the target line number through {12} instead of the fixed CL2 class. Only
     * the source text is wrapped in the {3} span.
     */
    private final static String HTML_ROW_LINE_DELETED = "<TR><TD class=\"CNV\">{0}</TD><TD></TD><TD class=\"CBR\"></TD><TD {10}>{4}</TD><TD nowrap {2}>&nbsp;<SPAN {3}>{5}</SPAN>&nbsp;</TD><TD class=\"CBR\"></TD><TD></TD><TD class=\"CTD\">{1}</TD><TD></TD><TD class=\"CBR\"></TD><TD {12}>{8}</TD><TD nowrap {6}>&nbsp;{9}&nbsp;</TD><TD class=\"CBR\"></TD></TR>\r\n";
    /**
     * Replaced rows wrap both sides in spans, {3} on the source and {7} on the target, so each
     * half can carry its own markup.
     */
    private final static String HTML_ROW_LINE_REPLACED = "<TR><TD class=\"CNV\">{0}</TD><TD></TD><TD class=\"CBR\"></TD><TD {10}>{4}</TD><TD nowrap {2}>&nbsp;<SPAN {3}>{5}</SPAN>&nbsp;</TD><TD class=\"CBR\"></TD><TD></TD><TD class=\"CTR\">{1}</TD><TD></TD><TD class=\"CBR\"></TD><TD class=\"CL2\">{8}</TD><TD nowrap {6}>&nbsp;<SPAN {7}>{9}</SPAN>&nbsp;</TD><TD class=\"CBR\"></TD></TR>\r\n";
    /**
     * Each rule spans one four-column text block, keeping the thirteen-cell width of the other
     * rows.
     */
    private final static String HTML_ROW_LINE_ELLIPSIS = "<TR><TD></TD><TD></TD><TD colspan=4><HR></TD><TD></TD><TD></TD><TD></TD><TD colspan=4><HR></TD></TR>\r\n";


    /**
     * These overrides only delegate. All stereo layout comes from the row formats returned by the
     * getters below.
     */
    @Override
    public void unchangedLines(int sourceStartLine, int targetStartLine, int count)
        throws IOException
    {
        super.unchangedLines(sourceStartLine, targetStartLine, count);
    }

    @Override
    public void insertLines(int sourceStartLine, int targetStartLine, int count)
        throws IOException
    {
        super.insertLines(sourceStartLine, targetStartLine, count);
    }

    @Override
    public void deleteLines(int sourceStartLine, int targetStartLine, int count)
        throws IOException
    {
        super.deleteLines(sourceStartLine, targetStartLine, count);
    }

    @Override
    public void replaceLines(int sourceStartLine, int sourceCount, int targetStartLine, int targetCount)
        throws IOException
    {
        super.replaceLines(sourceStartLine, sourceCount, targetStartLine, targetCount);
    }


    /**
     * Compute the differences between two files and write them out to an HTML file.
     * @param file1 the first file.
     * @param file2 the second file.
     * @param outFile the HTML file to write.
     * @throws IOException if the files could not be read or written.
     * @throws FileNotFoundException if either the source file or the destination file could not be found.
     * @throws DiffException if the differences between the files could not be determined.
     */

    public static void diff(File file1, File file2, File outFile)
        throws FileNotFoundException, IOException, DiffException
    {
        // 25 is the default token threshold when the caller gives none.
        diff(file1, file2, 25, outFile);
    }

    /**
     * Compute the differences between two files and write them out to an HTML file.
     * @param file1 the first file.
     * @param file2 the second file.
     * @param tokenThreshold used to optimize performance by not finding "tiny matches" of tokens.
     * @param outFile the HTML file to write.
     * @throws IOException if the files could not be read or written.
     * @throws FileNotFoundException if either the source file or the destination file could not be found.
     * @throws DiffException if the differences between the files could not be determined.
     */

    public static void diff(File file1, File file2, int tokenThreshold, File outFile)
        throws FileNotFoundException, IOException, DiffException
    {
        diff(file1, file2, new BasicCompare(tokenThreshold, null), outFile);
    }

    /**
     * Compute the differences between two files and write them out to an HTML file.
     * @param file1 the first file.
     * @param file2 the second file.
     * @param compare the utility for determining equal lines.
     * @param outFile the HTML file to write.
     * @throws IOException if the files could not be read or written.
     * @throws FileNotFoundException if either the source file or the destination file could not be found.
     * @throws DiffException if the differences between the files could not be determined.
     */

    public static void diff(File file1, File file2, DiffCompare compare, File outFile)
        throws FileNotFoundException, IOException, DiffException
    {
        // Both inputs are parsed and diffed before the writer for outFile is constructed. A read
        // failure or DiffException therefore happens before the output file is opened.
        ParsedCharSequence pcs1 = new ParsedCharSequence(file1);
        ParsedCharSequence pcs2 = new ParsedCharSequence(file2);

        EditList editList = new CylaVanDiff().diff(pcs1, pcs2, compare);

        new HTMLStereoDiffWriter(pcs1, pcs2, outFile).write(editList, pcs1.getSize(), pcs2.getSize());
    }

    /**
     * Creates an instance that writes to the given file.
     * @param lines1 the first file's contents.
     * @param lines2 the second file's contents.
     * @param outFile the output file to write.
     * @throws IOException if the output file could not be opened.
     */

    public HTMLStereoDiffWriter(ParsedCharSequence lines1, ParsedCharSequence lines2, File outFile)
        throws IOException
    {
        super(lines1, lines2, outFile);
    }

    /**
     * Creates an instance that writes to the given writer.
     * @param lines1 the first file's contents.
     * @param lines2 the second file's contents.
     * @param out the writer to write the HTML to.
     */

    public HTMLStereoDiffWriter(ParsedCharSequence lines1, ParsedCharSequence lines2, Writer out)
    {
        super(lines1, lines2, out);
    }

    /**
     * @see HTMLTableDiffWriter#getRowHeaderHTML
     * @return the header row HTML.
     */

    @Override
    protected String getRowHeaderHTML()
    {
        return HTML_ROW_HEADER;
    }

    /**
     * @see HTMLTableDiffWriter#getRowFooterHTML
     * @return the footer row HTML.
     */

    @Override
    protected String getRowFooterHTML()
    {
        // The one-row header is reused as the footer, so the same heading with {1} to {4} is
        // written again below.
        return HTML_ROW_HEADER;
    }

    /**
     * @see HTMLTableDiffWriter#getRowBorderHTML
     * @return the row border HTML.
     */

    @Override
    protected String getRowBorderHTML()
    {
        // Unlike interleaved mode, stereo writes a real border row built from the CBR cells.
        return HTML_ROW_BORDER;
    }


    /**
     * Point to the format for the "same line" case (not added, deleted, or replaced).
     * @return the same line format.
     */

    @Override
    protected String getHTMLRowLineSame()
    {
        return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_SAME);
    }

    /**
     * Point to the format for the "added line" case.
     * @return the added line case.
     */

    @Override
    protected String getHTMLRowLineAdded()
    {
        return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_ADDED);
    }

    /**
     * Point to the format for the "deleted line" case.
     * @return the deleted line case.
     */

    @Override
    protected String getHTMLRowLineDeleted()
    {
        return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_DELETED);
    }

    /**
     * Point to the format for the "replaced line" case.
     * @return the replaced line case.
     */


    @Override
    protected String getHTMLRowLineReplaced()
    {
        return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_REPLACED);
    }

    /**
     * @see HTMLTableDiffWriter#getHTMLRowEllipsis()
     */

    @Override
    protected String getHTMLRowEllipsis()
    {
        return HTML_ROW_LINE_ELLIPSIS;
    }


    /**
     * @see HTMLTableDiffWriter#getLeftReplaceText
     */


    @Override
    protected String getLeftReplaceText(IntralineDiff idiff)
        throws IOException
    {
        // The left half shows only the source side's markup, unlike interleaved mode's combined
        // text.
        return idiff.getSourceMarkupText();
    }


    /**
     * @see HTMLTableDiffWriter#getRightReplaceText
     */

    @Override
    protected String getRightReplaceText(IntralineDiff idiff)
        throws IOException
    {
        // The right half shows only the target side's markup, filling the second text cell that
        // interleaved mode lacks.
        return idiff.getTargetMarkupText();
    }
}
