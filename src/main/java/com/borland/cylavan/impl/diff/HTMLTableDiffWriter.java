/*
 * Renders a line-by-line diff as rows of one HTML table, filling row templates supplied by
 * subclasses. Each row template holds numbered {n} placeholders, and messageFormat fills them from
 * a per-row String array. writeClassHeader opens the table and writes the top file-name/navigation
 * row, the diff callbacks append one row per line, and writeClassFooter writes the bottom row and
 * closes the table, so the calls must come in that order. Each insert, delete or inline-replace
 * block advances the shared m_anchornum once before its rows are formatted with makeNav.
 */
package com.borland.cylavan.impl.diff;

import com.borland.cylavan.impl.util.Assert;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.StringTokenizer;

/**
 * <code>HTMLTableDiffWriter</code> is an abstract <code>DiffWriter</code>
 *  implementation that will format the line-by-line diff as table-delimited HTML.
 *
 * The <code>HTMLTableDiffWriter</code> implementation will take some
 *    appropriate steps to format the diff text and escape the diffed text.
 */
abstract class HTMLTableDiffWriter extends HTMLDiffWriter
{
    /**
     * Maps every placeholder back to itself except slots 4 and 8, the line-number slots, which map
     * to empty text. Running messageFormat over a template with these arguments therefore drops
     * only the line numbers and leaves "{0}", "{5}" and the rest in place for the real fill. A
     * template used this way must reference indices 0 to 13 only.
     */
    String[] m_noLineNumberArguments = { "{0}", "{1}", "{2}", "{3}", "", "{5}", // src row cell0
                                      "{6}", "{7}", "", "{9}", "{10}", "{11}", // targ row
                                         "{12}", "{13}" };                     // trailer
    /**
     * Short CSS class names that the rows use; each must match a selector written in
     * writeClassStyles, for example "HD" and ".HD", so renaming one means renaming the other.
     */
    protected static final String CLASSNAME_HEADING                  = "HD";
    protected static final String CLASSNAME_CELL_HEADING             = "CHD";
    protected static final String CLASSNAME_CELL_HEADING2            = "CH2";
    protected static final String CLASSNAME_CELL_FILE_NAME           = "CFN";
    protected static final String CLASSNAME_CELL_FILE_NAME2          = "CF2";
    protected static final String CLASSNAME_CELL_NAV                 = "CNV";
    protected static final String CLASSNAME_CELL_NAVHD               = "CNVD";
    protected static final String CLASSNAME_CELL_CHGTYPHD            = "CCHD";
    protected static final String CLASSNAME_CELL_CHGTYP_UNCHANGED    = "CTU";
    protected static final String CLASSNAME_CELL_CHGTYP_ADDED        = "CTA";
    protected static final String CLASSNAME_CELL_CHGTYP_DELETED      = "CTD";
    protected static final String CLASSNAME_CELL_CHGTYP_REPLACED     = "CTR";
    protected static final String CLASSNAME_CELL_LINE_NUMBERS        = "CLN";
    protected static final String CLASSNAME_CELL_LINE_NUMBERSD       = "CLND";
    protected static final String CLASSNAME_CELL_LINE_NUMBERS2       = "CL2";
    protected static final String CLASSNAME_CELL_LINE_NUMBERS2D      = "CL2D";
    protected static final String CLASSNAME_CELL_UNCHANGED           = "CSM";
    protected static final String CLASSNAME_CELL_ADDED               = "CAD";
    protected static final String CLASSNAME_CELL_DELETED             = "CDL";
    protected static final String CLASSNAME_CELL_REPLACED            = "CRL";
    protected static final String CLASSNAME_CELL_PHANTOM             = "CPH";
    protected static final String CLASSNAME_CELL_BOR                 = "CBR";

    /**
     * Ready-made class="..." attribute strings, put into row templates through the subtext arrays.
     */
    protected static final String CSS_SOURCE_TABLE                 = "class=\"difftabl\"";
    protected static final String CSS_LINE_ADD                     = "class=\"add\"";
    protected static final String CSS_LINE_DEL                     = "class=\"del\"";
    protected static final String CSS_LINE_REPL                    = "class=\"rep\"";
    protected static final String CSS_HEADING                      = "class=\"" + CLASSNAME_HEADING                 + "\"";
    protected static final String CSS_CELL_HEADING                 = "class=\"" + CLASSNAME_CELL_HEADING            + "\"";
    protected static final String CSS_CELL_HEADING2                = "class=\"" + CLASSNAME_CELL_HEADING2           + "\"";
    protected static final String CSS_CELL_FILE_NAME               = "class=\"" + CLASSNAME_CELL_FILE_NAME          + "\"";
    protected static final String CSS_CELL_FILE_NAME2              = "class=\"" + CLASSNAME_CELL_FILE_NAME2         + "\"";
    protected static final String CSS_CELL_NAV                     = "class=\"" + CLASSNAME_CELL_NAV                + "\"";
    protected static final String CSS_CELL_NAVHD                   = "class=\"" + CLASSNAME_CELL_NAVHD              + "\"";
    protected static final String CSS_CELL_CHGTYPHD                = "class=\"" + CLASSNAME_CELL_CHGTYPHD           + "\"";
    protected static final String CSS_CELL_CHGTYP_UNCHANGED        = "class=\"" + CLASSNAME_CELL_CHGTYP_UNCHANGED   + "\"";
    protected static final String CSS_CELL_CHGTYP_ADDED            = "class=\"" + CLASSNAME_CELL_CHGTYP_ADDED       + "\"";
    protected static final String CSS_CELL_CHGTYP_DELETED          = "class=\"" + CLASSNAME_CELL_CHGTYP_DELETED     + "\"";
    protected static final String CSS_CELL_CHGTYP_REPLACED         = "class=\"" + CLASSNAME_CELL_CHGTYP_REPLACED    + "\"";
    protected static final String CSS_CELL_LINE_NUMBERS            = "class=\"" + CLASSNAME_CELL_LINE_NUMBERS       + "\"";
    protected static final String CSS_CELL_LINE_NUMBERSD           = "class=\"" + CLASSNAME_CELL_LINE_NUMBERSD      + "\"";
    protected static final String CSS_CELL_LINE_NUMBERS2           = "class=\"" + CLASSNAME_CELL_LINE_NUMBERS2      + "\"";
    protected static final String CSS_CELL_LINE_NUMBERS2D          = "class=\"" + CLASSNAME_CELL_LINE_NUMBERS2D     + "\"";
    protected static final String CSS_CELL_UNCHANGED               = "class=\"" + CLASSNAME_CELL_UNCHANGED          + "\"";
    protected static final String CSS_CELL_ADDED                   = "class=\"" + CLASSNAME_CELL_ADDED              + "\"";
    protected static final String CSS_CELL_DELETED                 = "class=\"" + CLASSNAME_CELL_DELETED            + "\"";
    protected static final String CSS_CELL_REPLACED                = "class=\"" + CLASSNAME_CELL_REPLACED           + "\"";
    protected static final String CSS_CELL_PHANTOM                 = "class=\"" + CLASSNAME_CELL_PHANTOM            + "\"";
    protected static final String CSS_CELL_BOR                     = "class=\"" + CLASSNAME_CELL_BOR                + "\"";
    
    /**
     * init() runs after the superclass constructor, so the HTML_SP it assigns replaces any value
     * set while the superclass was being built.
     */
    protected HTMLTableDiffWriter(ParsedCharSequence source, ParsedCharSequence target, File targetFile)
        throws IOException
    {    
        super(source, target, targetFile);
        init();
    }

    
    protected HTMLTableDiffWriter(ParsedCharSequence source, ParsedCharSequence target, Writer writer)
    {
        super(source, target, writer);
        init();
    }


    private void init()
    {
        // html for the HTML+TABLE doesn't need an extra &nbsp;.
        HTML_SP = "&nbsp;";
    }

    /**
     * Each getter returns a template for messageFormat. Line rows are filled from 14-entry arrays
     * (indices 0 to 13), and the header and footer rows from 5-entry arrays (0 to 4); any larger
     * index throws.
     */
    abstract protected String getRowHeaderHTML();
    abstract protected String getRowFooterHTML();
    abstract protected String getRowBorderHTML();
    abstract protected String getHTMLRowLineSame();
    abstract protected String getHTMLRowLineAdded();
    abstract protected String getHTMLRowLineDeleted();
    abstract protected String getHTMLRowLineReplaced();
    abstract protected String getHTMLRowEllipsis();


    /**
     * Must run before any line row; the table opened here is closed only by writeClassFooter.
     */
    protected void writeClassHeader() throws IOException
    {
        writeln("<TABLE cellspacing=0 cellpadding=0 border=0 width=\"100%\" " + CSS_SOURCE_TABLE + ">");
        writeFileNameRow(false);
    }


    /**
     * Builds the five arguments for the header or footer template. Slot 1 links to the bottom
     * anchor in the header and to the last diff in the footer. Slot 2 links to the first diff in
     * the header and to the top in the footer. Slots 3 and 4 link the source and target files,
     * using a resource label when the file's HTML name is null.
     */
    protected void writeFileNameRow(boolean footer) throws IOException
    {
        String sourceName = getSourceFileHTML();
        String targName = getTargetFileHTML();

        String[] subtext = {
            null,
            makeUrl(footer ? '#' + getLastAnchorName() : '#' + getBottomAnchorName(),
                        footer ? getGotoLastDiffHTML() : getGotoBottomHTML(),
                        footer ? Res.getString(Res.LAST_DIFF) : Res.getString(Res.END_OF_FILE) ),
            makeUrl(footer ? '#' + getTopAnchorName() : '#' + getFirstAnchorName(),
                        footer ? getGotoTopHTML() : getGotoFirstDiffHTML(),
                        footer ? Res.getString(Res.TOP_OF_FILE) : Res.getString(Res.FIRST_DIFF ) ),
            makeUrl(getSourceFileURL(), 
                        (sourceName != null) ? sourceName : Res.getString(Res.SOURCE_FILE), null),
            makeUrl(getTargetFileURL(), 
                        (targName != null) ? targName : Res.getString(Res.TARGET_FILE), null), };

        // The border row goes below the header but above the footer, so it always separates the
        // navigation rows from the line rows.
        if(footer)
            write(getRowBorderHTML());

        write(messageFormat(footer ? getRowFooterHTML() : getRowHeaderHTML(), subtext));

        if(!footer)
            write(getRowBorderHTML());
    }


    /**
     * Selectors mirror the CLASSNAME constants one to one; the pairs CLN/CLND and CL2/CL2D carry
     * identical rules.
     */
    protected void writeClassStyles() throws IOException
    {
        writeln(".HD { COLOR: white; FONT-WEIGHT: bold; TEXT-ALIGN: center }");
        writeln(".HD A:link { COLOR: white; FONT-WEIGHT: bold }");
        writeln(".HD A:active { COLOR: white; FONT-WEIGHT: bold }");
        writeln(".HD A:visited { COLOR: white; FONT-WEIGHT: bold }");
        
        writeln(".CHD { BACKGROUND-COLOR: maroon; PADDING-BOTTOM: 4pt; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; PADDING-TOP: 4pt; TEXT-ALIGN: center }");
        writeln(".CH2 { BACKGROUND-COLOR: navy; TEXT-ALIGN: center }");
        
        writeln(".CFN { BACKGROUND-COLOR: maroon; COLOR: white; FONT-WEIGHT: bold; PADDING-BOTTOM: 4pt; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; PADDING-TOP: 4pt }");
        writeln(".CF2 { BACKGROUND-COLOR: navy; COLOR: white; FONT-WEIGHT: bold; PADDING-BOTTOM: 4pt; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; PADDING-TOP: 4pt }");
        
        writeln(".CNV { }");
        writeln(".CNVD { FONT-FAMILY: 'Courier New', Courier, Fixed }");
        
        writeln(".CCHD { FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
        writeln(".CTU { FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
        writeln(".CTA { COLOR: green; FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
        writeln(".CTD { COLOR: red; FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
        writeln(".CTR { COLOR: blue; FONT-FAMILY: 'Courier New', Courier, Fixed; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt }");
        
        writeln(".CLN { BACKGROUND-COLOR: maroon; COLOR: white; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; TEXT-ALIGN: right }");
        writeln(".CLND { BACKGROUND-COLOR: maroon; COLOR: white; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; TEXT-ALIGN: right }");
        
        writeln(".CL2 { BACKGROUND-COLOR: navy; COLOR: white; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; TEXT-ALIGN: right }");
        writeln(".CL2D { BACKGROUND-COLOR: navy; COLOR: white; PADDING-LEFT: 4pt; PADDING-RIGHT: 4pt; TEXT-ALIGN: right }");
        
        writeln(".CSM { }");
        writeln(".CAD { }");
        writeln(".CDL { }");
        writeln(".CRL { }");
        
        writeln(".CPH { BACKGROUND-COLOR: silver }");
        writeln(".CBR { BACKGROUND-COLOR: silver }");
    }

    
    /**
     * Closes the table opened by writeClassHeader, after the bottom navigation row.
     */
    protected void writeClassFooter() throws IOException
    {
        writeFileNameRow(true);
        writeln("</TABLE>");
    }


    public void unchangedLines(int sourceStart, int targetStart, int numUnchangedLines)
        throws IOException
    {
        if(numUnchangedLines == 0)
            return;

        if(!getShowUnchangedLines())
            return;

        // Line numbers are 1-based; a run is at the last line only when it reaches the end of both
        // files.
        boolean isAtFirstLine = sourceStart == 1 && targetStart == 1;
        boolean isAtLastLine = sourceStart + numUnchangedLines - 1 == m_sourceLength
            && targetStart + numUnchangedLines - 1 == m_targetLength;

        boolean isFileEndCase = isAtFirstLine || isAtLastLine;       // different ellipsis rules

        int actualLines = getNumContextLines();  // negative = all
        if(actualLines < 0
            || (isFileEndCase && actualLines >= numUnchangedLines)
            || (!isFileEndCase && 2 * actualLines >= numUnchangedLines))
        {
            for(int index = 0; index < numUnchangedLines; index++)
            {
                doUnchangedLine(sourceStart + index, targetStart + index);
            }
            return;
        }

        // A run at the start of the files skips its leading context, and one at the end skips its
        // trailing context. A run that is both, with n below its length, writes nothing.
        if(!isAtFirstLine)
        {
            for(int index = 0; index < actualLines; index++)
                doUnchangedLine(sourceStart + index, targetStart + index);
        }

        // The ellipsis is written only between the two context blocks of an interior run, never at
        // a file end.
        if(!isFileEndCase)
            writeEllipsis();

        if(!isAtLastLine)
        {
            for(int index = numUnchangedLines - actualLines; index < numUnchangedLines; index++)
                doUnchangedLine(sourceStart + index, targetStart + index);
        }
    }
    

    /**
     * Writes one unchanged row: slot 1 is the status symbol, slots 4 and 5 are the source number
     * and text, slots 8 and 9 are the target number and text, and slots 10 to 13 are the
     * line-number cell classes. getLine takes a 0-based index, hence the minus one.
     */
    protected void doUnchangedLine(int sourceLine, int targetLine) throws IOException
    {
        String[] subtext = {
            "", // navigation
            null, // status
            "", "",
            null, null, "", "",
            null, null,            
            CSS_CELL_LINE_NUMBERS,  "", // source line number
            CSS_CELL_LINE_NUMBERS,  ""  // target line number
        };

        subtext[1] = getFormattedUnchangedSymbol();
        subtext[4] = makeLineNumber(sourceLine);
        subtext[5] = makeSourceLine(m_source.getLine(sourceLine - 1));
        subtext[8] = makeLineNumber(targetLine);
        subtext[9] = makeSourceLine(m_target.getLine(targetLine - 1));

        String line = messageFormat(getHTMLRowLineSame(), subtext);
        write(line);
    }


    /**
     * The ellipsis row takes no arguments and is written as the subclass returns it.
     */
    protected void writeEllipsis() throws IOException
    {
        write(getHTMLRowEllipsis());
    }


    public void insertLines(int sourceLocation, int targetLocation, int numInsertLines) throws IOException
    {
        // The source side is a phantom cell padded with &nbsp; so the row keeps its column count.
        // Only slots 0, 1, 8 and 9 change per line.
        String[] subtext = {
            null, // nav
            null, // status
            CSS_CELL_PHANTOM, 
            "",  
                "&nbsp;", 
                "&nbsp;", 
            CSS_CELL_ADDED,  
                CSS_LINE_ADD,
            null,
            null,
            CSS_CELL_PHANTOM, 
                "",
            CSS_CELL_LINE_NUMBERS,  "" // target line number
        };

        // The first row of a block always gets navigation; later rows get it only when
        // getNavigateOnEveryChangedLine is true.
        boolean doChange = true;

        // Advanced once per block, before any row of it is formatted.
        m_anchornum++;
        for(int i = 0; i < numInsertLines; i++)
        {
            subtext[0] = makeNav(doChange);
            subtext[1] = getFormattedAddedSymbol();
            subtext[8] = makeLineNumber(targetLocation + i);
            subtext[9] = makeSourceLine(m_target.getLine(targetLocation+i-1));

            String line = messageFormat(getHTMLRowLineAdded(), subtext);

            write(line);

            doChange = getNavigateOnEveryChangedLine();
        }
    }


    /**
     * Mirrors insertLines: the deleted text fills the source side and the target side is a phantom
     * cell of &nbsp;. Only slots 0, 1, 4 and 5 change per line.
     */
    public void deleteLines(int sourceLocation, int targetLocation, int numDeleteLines) throws IOException
    {
        String[] subtext = {
            null, // nav
            null, // status
            CSS_CELL_DELETED,  
            CSS_LINE_DEL,       // line class
                null, 
                null, 
            CSS_CELL_PHANTOM, 
                "",      
                "&nbsp;", 
                "&nbsp;",
            CSS_CELL_LINE_NUMBERS,  "", // source line number
            CSS_CELL_PHANTOM, 
            CSS_CELL_PHANTOM 
        };

        boolean doChange = true;

        m_anchornum++;
        for(int i = 0; i < numDeleteLines; i++)
        {
            subtext[0] = makeNav(doChange);
            subtext[1] = getFormattedDeletedSymbol();
            subtext[4] = makeLineNumber(sourceLocation + i);
            subtext[5] = makeSourceLine(m_source.getLine(sourceLocation+i-1));

            String line = messageFormat(getHTMLRowLineDeleted(), subtext);

            write(line);

            doChange = getNavigateOnEveryChangedLine();
        }
    }


    /**
     * Falls back to separate blocks when inline diffs are off or the two sides differ in length.
     * Example: 2 source lines replaced by 3 target lines writes 3 added rows, then 2 deleted rows,
     * and advances m_anchornum twice.
     */
    public void replaceLines(int sourceLocation, int numSourceReplaceLines, int targetLocation,
        int numTargetReplaceLines) throws IOException
    {
        if(!getShowInlineDiffs() || numSourceReplaceLines != numTargetReplaceLines)
        {
            insertLines(sourceLocation, targetLocation, numTargetReplaceLines);
            deleteLines(sourceLocation, targetLocation, numSourceReplaceLines);
            return;
        }
        
        // Both sides use the replaced classes; slots 5 and 9 receive subclass HTML rather than
        // makeSourceLine output.
        String[] subtext = {
            null, // nav
            null, // status
            CSS_CELL_REPLACED,  
            CSS_LINE_REPL,
                null, 
                null, 
            CSS_CELL_REPLACED,  
            CSS_LINE_REPL,
                null, 
                null,            
            CSS_CELL_LINE_NUMBERS,  "", // source line number
            CSS_CELL_LINE_NUMBERS,  ""  // target line number
        };

        boolean doChange = true;

        m_anchornum++;
        // Pairs source and target lines by offset, which relies on both counts being equal as
        // checked above.
        for(int i = 0; i < numSourceReplaceLines; i++)
        {
            int sourceLineNum = sourceLocation + i;
            int targetLineNum = targetLocation + i;

            CharSequence source = m_source.getLine(sourceLineNum - 1);
            CharSequence target = m_target.getLine(targetLineNum - 1);
            try
            {
                // If the intraline diff throws, no row is written for that pair and doChange is
                // not updated, so the navigation marker moves to the next row that is written.
                IntralineDiff diff = new IntralineDiff(source, target);
                String sourceLine = getLeftReplaceText(diff);

                String targetLine = getRightReplaceText(diff);

                subtext[0] = makeNav(doChange);
                subtext[1] = getFormattedReplacedSymbol();
                subtext[4] = makeLineNumber(sourceLineNum);
                subtext[5] = sourceLine;
                subtext[8] = makeLineNumber(targetLineNum);
                subtext[9] = targetLine;

                String line = messageFormat(getHTMLRowLineReplaced(), subtext);
                write(line);

                doChange = getNavigateOnEveryChangedLine();
            }
            catch(DiffException de)
            {
                // the line pair is skipped
            }
        }
    }


    /**
     * The returned text is inserted into the row as-is, so implementations must return finished
     * HTML for one side of the IntralineDiff.
     */
    abstract protected String getLeftReplaceText(IntralineDiff diff)
        throws IOException;


    abstract protected String getRightReplaceText(IntralineDiff diff)
        throws IOException;


    /** 
     * messageFormat - cheesy little replacement mechanism that is localizable.
     * assumes arguments are specified as {#} alone.
     */
    private static String messageFormat(String str, String[] args)
    {
        // Delimiters are returned as tokens, so "<td {2}>{5}</td>" splits into "<td ", "{", "2",
        // "}", ">", "{", "5", "}", "</td>". A "{" must be followed by a decimal index and then
        // "}". Otherwise it throws NumberFormatException, reports an internal error, or runs out
        // of tokens. A lone "}" outside a placeholder is copied as text.
        StringBuffer sb = new StringBuffer();
        StringTokenizer st = new StringTokenizer(str, "{}", true);
        while(st.hasMoreTokens())
        {
            String t = st.nextToken();
            if(t.equals("{"))
            {
                int index = Integer.parseInt(st.nextToken());
                sb.append(args[index]);
                t = st.nextToken();
                if(!t.equals("}"))
                {
                    Assert.internalError("HTMLTableDiffWriter.messageFormat()");
                }
            }
            else
                sb.append(t);
        }           
        return sb.toString();
    }

    /**
     * With line numbers on, the template is returned untouched. Otherwise a first pass blanks only
     * {4} and {8}, so "{4}|{5}" becomes "|{5}", still ready for the real fill.
     */
    protected String getHTMLRowLine_LineNumbers(String lineStyle)
    {
        if(getShowLineNumbers())
            return lineStyle;

        return messageFormat(lineStyle, m_noLineNumberArguments);
    }


    /**
     * Zero or negative numbers produce an empty cell instead of a number.
     */
    protected String makeLineNumber(int num)
    {
        return (num > 0) ? String.valueOf(num) : "";
    }


    /**
     * Only the unchanged symbol is filtered, so an exact "&nbsp;" leaves the status cell empty.
     */
    protected String getFormattedUnchangedSymbol()
    {
        String change = getUnchangedSymbolHTML();
        // Only an exact "&nbsp;" is blanked; any other symbol passes through unchanged.
        if (change.equals("&nbsp;"))
        {
            change = "";
        }
        return change;
    }


    /**
     * The added, deleted and replaced symbols pass through unchanged; these hooks exist so
     * subclasses can override them.
     */
    protected String getFormattedAddedSymbol()
    {
        return getAddedSymbolHTML();
    }


    protected String getFormattedDeletedSymbol()
    {
        return getDeletedSymbolHTML();
    }


    protected String getFormattedReplacedSymbol()
    {
        return getReplacedSymbolHTML();
    }


}
