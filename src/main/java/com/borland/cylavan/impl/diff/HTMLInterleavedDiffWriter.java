package com.borland.cylavan.impl.diff;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/**
 * HTMLInterleavedDiffWriter is responsible for taking an EditList and a pair
 * of ParsedCharSequence objects and writing HTML that represents the differences
 * between the two ParsedCharSequences.
 */

public final class HTMLInterleavedDiffWriter
    extends HTMLTableDiffWriter
{
    /** The following constants define the html row format for different types of lines */
    private final static String HTML_ROW_HEADER = "<TR><TD rowSpan=2 nowrap class=\"CNVD\">&nbsp;{1}&nbsp;{2}&nbsp;</TD><TD nowrap class=\"CCHD\">&nbsp;</TD><TD colspan=3 nowrap width=\"90%\" class=\"CFN\"><SPAN class=\"HD\">&nbsp;{3}</SPAN></TD></TR>\r\n" +
                                                  "<TR><TD nowrap class=\"CCHD\">&nbsp;</TD><TD nowrap class=\"CLN\">&nbsp;</TD><TD colspan=2 nowrap class=\"CF2\"><SPAN class=\"HD\">&nbsp;{4}</SPAN></TD></TR>\r\n";
    /**
     * These are the same cells as the header with the two rows swapped. The {4} line comes first
     * and the {3} line spans three columns beneath it, and each row still totals five cells.
     */
    private final static String HTML_ROW_FOOTER = "<TR><TD rowSpan=2 nowrap class=\"CNVD\">&nbsp;{1}&nbsp;{2}&nbsp;</TD><TD nowrap class=\"CCHD\">&nbsp;</TD><TD nowrap class=\"CLN\">&nbsp;</TD><TD colspan=2 nowrap class=\"CF2\"><SPAN class=\"HD\">&nbsp;{4}</SPAN></TD></TR>\r\n" +
                                                  "<TR><TD nowrap class=\"CCHD\">&nbsp;</TD><TD colspan=3 nowrap class=\"CFN\"><SPAN class=\"HD\">&nbsp;{3}</SPAN></TD></TR>\r\n";
    /**
     * Every line row has five cells: {0}, the change-type cell {1}, the source number {4}, the
     * target number {8}, then one text cell. Unchanged lines show only the source text {5}.
     */
    private final static String HTML_ROW_LINE_SAME     = "<TR><TD class=\"CNV\">{0}</TD><TD class=\"CTU\">{1}</TD><TD {10}>{4}</TD><TD class=\"CL2\">{8}</TD><TD nowrap>&nbsp;{5}&nbsp;</TD></TR>\r\n";
    /**
     * Added lines have no source number, so that cell stays empty and the text cell takes {9}.
     */
    private final static String HTML_ROW_LINE_ADDED    = "<TR><TD class=\"CNV\">{0}</TD><TD class=\"CTA\">{1}</TD><TD class=\"CLND\"></TD><TD class=\"CL2\">{8}</TD><TD nowrap class=\"CAD\">&nbsp;<SPAN class=\"add\">{9}</SPAN>&nbsp;</TD></TR>\r\n";
    /**
     * Deleted lines leave the target number cell blank and show the source text {5}.
     */
    private final static String HTML_ROW_LINE_DELETED  = "<TR><TD class=\"CNV\">{0}</TD><TD class=\"CTD\">{1}</TD><TD class=\"CLN\">{4}</TD><TD class=\"CL2D\">&nbsp;</TD><TD nowrap class=\"CDL\">&nbsp;<SPAN class=\"del\">{5}</SPAN>&nbsp;</TD></TR>\r\n";
    /**
     * There is only one text column, so a replaced line must show both sides in one piece of text.
     * getLeftReplaceText supplies the combined markup for it and getRightReplaceText returns
     * nothing.
     */
    private final static String HTML_ROW_LINE_REPLACED = "<TR><TD class=\"CNV\">{0}</TD><TD class=\"CTR\">{1}</TD><TD class=\"CLN\">{4}</TD><TD class=\"CL2\">{8}</TD><TD nowrap CRL>&nbsp;<SPAN {3}>{5}</SPAN>&nbsp;</TD></TR>\r\n";
    /**
     * The rule spans the last three columns so it lines up under the number and text cells of the
     * five-cell line rows.
     */
    private final static String HTML_ROW_LINE_ELLIPSIS = "<TR><TD></TD><TD></TD><TD colspan=3><HR></TD></TR>\r\n";

    /**
     * These overrides only delegate. All interleaved layout comes from the row formats returned by
     * the getters below.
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

        new HTMLInterleavedDiffWriter(pcs1, pcs2, outFile).write(editList, pcs1.getSize(), pcs2.getSize());
    }


    /**
     * Creates an instance that writes to the given file.
     * @param lines1 the first file's contents.
     * @param lines2 the second file's contents.
     * @param outFile the output file to write.
     * @throws IOException if the output file could not be opened.
     */

    public HTMLInterleavedDiffWriter(ParsedCharSequence lines1, ParsedCharSequence lines2, File outFile)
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

    public HTMLInterleavedDiffWriter(ParsedCharSequence lines1, ParsedCharSequence lines2, Writer out)
    {
        super(lines1, lines2, out);
    }

    /**
     * Point to the appropriate component of the row format, based on what formatting mode
     * we are in (interleaved, stereo, or 'text'). Interleaved mode uses two rows total for
     * each block of text compared, so there is actually a "footer" below.
     * @return the row formatter.
     */

    protected String getRowHeaderHTML()
    {
        return HTML_ROW_HEADER;
    }

    /**
     * Point to the appropriate component of the row format, based on what formatting mode
     * we are in (interleaved, stereo, or 'text'). Interleaved mode uses two rows total for
     * each block of text compared, so there is actually a "footer" below.
     * @return the row formatter.
     */

    protected String getRowFooterHTML()
    {
        return HTML_ROW_FOOTER;
    }

    /**
     * Interleaved mode has no border row.
     * @return the row formatter, which is empty for interleaved mode.
     */

    protected String getRowBorderHTML()
    {
        return "";
    }


    /**
     * Point to the format for the "same line" case (not added, deleted, or replaced).
     * @return the same line format.
     */

    protected String getHTMLRowLineSame()
    {
        return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_SAME);
    }

    /**
     * Point to the format for the "added line" case.
     * @return the added line case.
     */

    protected String getHTMLRowLineAdded()
    {
        return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_ADDED);
    }

    /**
     * Point to the format for the "deleted line" case.
     * @return the deleted line case.
     */


    protected String getHTMLRowLineDeleted()
    {
        return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_DELETED);
    }

    /**
     * Point to the format for the "replaced line" case.
     * @return the replaced line case.
     */


    protected String getHTMLRowLineReplaced()
    {
        return getHTMLRowLine_LineNumbers(HTML_ROW_LINE_REPLACED);
    }

    /**
     * @see HTMLTableDiffWriter#getHTMLRowEllipsis()
     */

    protected String getHTMLRowEllipsis()
    {
        return HTML_ROW_LINE_ELLIPSIS;
    }


    /**
     * @see HTMLTableDiffWriter#getLeftReplaceText
     */

    protected String getLeftReplaceText(IntralineDiff idiff)
        throws IOException
    {
        // The single text column gets both sides' changes merged into one marked-up string.
        return idiff.getCombinedMarkupText();
    }


    /**
     * @see HTMLTableDiffWriter#getRightReplaceText
     */

    protected String getRightReplaceText(IntralineDiff idiff)
        throws IOException
    {
        // This is empty because the interleaved replaced-line format has no second text cell for
        // it to fill.
        return "";
    }
}
