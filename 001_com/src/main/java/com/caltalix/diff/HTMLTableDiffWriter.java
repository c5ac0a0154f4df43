/*
 * Supplies the shared base for table-shaped HTML diff output. It holds the CSS class codes and the
 * class attribute strings built from them, the abstract row-markup methods a concrete layout must
 * provide, and empty default hooks for headers, styles, footers, line numbers and change symbols.
 * The four diff callbacks do no rendering themselves. Each one checks whether this object is an
 * HTMLInterleavedDiffWriter and, if so, forwards to its unwrapNtrLvd() target; otherwise it casts
 * to HTMLStereoDiffWriter and forwards to unwrapStr(). Any subclass must therefore be one of those
 * two types, or the callbacks fail with ClassCastException.
 */
package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;

abstract class HTMLTableDiffWriter extends HTMLDiffWriter {
    private static final String EMPTY = "";

    /**
     * Short class codes used in the generated markup. Each one has a matching CSS_ attribute
     * string below, so changing a code changes the emitted class name everywhere that attribute is
     * used.
     */
    protected static final String CLASSNAME_HEADING = "HD";
    protected static final String CLASSNAME_CELL_HEADING = "CHD";
    protected static final String CLASSNAME_CELL_HEADING2 = "CH2";
    protected static final String CLASSNAME_CELL_FILE_NAME = "CFN";
    protected static final String CLASSNAME_CELL_FILE_NAME2 = "CF2";
    protected static final String CLASSNAME_CELL_NAV = "CNV";
    protected static final String CLASSNAME_CELL_NAVHD = "CNVD";
    protected static final String CLASSNAME_CELL_CHGTYPHD = "CCHD";
    protected static final String CLASSNAME_CELL_CHGTYP_UNCHANGED = "CTU";
    protected static final String CLASSNAME_CELL_CHGTYP_ADDED = "CTA";
    protected static final String CLASSNAME_CELL_CHGTYP_DELETED = "CTD";
    protected static final String CLASSNAME_CELL_CHGTYP_REPLACED = "CTR";
    protected static final String CLASSNAME_CELL_LINE_NUMBERS = "CLN";
    protected static final String CLASSNAME_CELL_LINE_NUMBERSD = "CLND";
    protected static final String CLASSNAME_CELL_LINE_NUMBERS2 = "CL2";
    protected static final String CLASSNAME_CELL_LINE_NUMBERS2D = "CL2D";
    protected static final String CLASSNAME_CELL_UNCHANGED = "CSM";
    protected static final String CLASSNAME_CELL_ADDED = "CAD";
    protected static final String CLASSNAME_CELL_DELETED = "CDL";
    protected static final String CLASSNAME_CELL_REPLACED = "CRL";
    protected static final String CLASSNAME_CELL_PHANTOM = "CPH";
    protected static final String CLASSNAME_CELL_BOR = "CBR";

    /**
     * Unlike the CSS_ constants built from the codes, these class attributes are written out as
     * literals and do not follow the codes.
     */
    protected static final String CSS_SOURCE_TABLE = "class=\"difftabl\"";

    protected static final String CSS_LINE_ADD = "class=\"add\"";
    protected static final String CSS_LINE_DEL = "class=\"del\"";
    protected static final String CSS_LINE_REPL = "class=\"rep\"";

    /**
     * Each attribute puts its code in quotes after class=. For example, CSS_CELL_ADDED becomes
     * class="CAD" and CSS_CELL_LINE_NUMBERS2D becomes class="CL2D".
     */
    protected static final String CSS_HEADING = "class=\"" + CLASSNAME_HEADING + "\"";
    protected static final String CSS_CELL_HEADING = "class=\"" + CLASSNAME_CELL_HEADING + "\"";
    protected static final String CSS_CELL_HEADING2 = "class=\"" + CLASSNAME_CELL_HEADING2 + "\"";
    protected static final String CSS_CELL_FILE_NAME = "class=\"" + CLASSNAME_CELL_FILE_NAME + "\"";
    protected static final String CSS_CELL_FILE_NAME2 = "class=\"" + CLASSNAME_CELL_FILE_NAME2 + "\"";
    protected static final String CSS_CELL_NAV = "class=\"" + CLASSNAME_CELL_NAV + "\"";
    protected static final String CSS_CELL_NAVHD = "class=\"" + CLASSNAME_CELL_NAVHD + "\"";
    protected static final String CSS_CELL_CHGTYPHD = "class=\"" + CLASSNAME_CELL_CHGTYPHD + "\"";
    protected static final String CSS_CELL_CHGTYP_UNCHANGED = "class=\"" + CLASSNAME_CELL_CHGTYP_UNCHANGED + "\"";
    protected static final String CSS_CELL_CHGTYP_ADDED = "class=\"" + CLASSNAME_CELL_CHGTYP_ADDED + "\"";
    protected static final String CSS_CELL_CHGTYP_DELETED = "class=\"" + CLASSNAME_CELL_CHGTYP_DELETED + "\"";
    protected static final String CSS_CELL_CHGTYP_REPLACED = "class=\"" + CLASSNAME_CELL_CHGTYP_REPLACED + "\"";
    protected static final String CSS_CELL_LINE_NUMBERS = "class=\"" + CLASSNAME_CELL_LINE_NUMBERS + "\"";
    protected static final String CSS_CELL_LINE_NUMBERSD = "class=\"" + CLASSNAME_CELL_LINE_NUMBERSD + "\"";
    protected static final String CSS_CELL_LINE_NUMBERS2 = "class=\"" + CLASSNAME_CELL_LINE_NUMBERS2 + "\"";
    protected static final String CSS_CELL_LINE_NUMBERS2D = "class=\"" + CLASSNAME_CELL_LINE_NUMBERS2D + "\"";
    protected static final String CSS_CELL_UNCHANGED = "class=\"" + CLASSNAME_CELL_UNCHANGED + "\"";
    protected static final String CSS_CELL_ADDED = "class=\"" + CLASSNAME_CELL_ADDED + "\"";
    protected static final String CSS_CELL_DELETED = "class=\"" + CLASSNAME_CELL_DELETED + "\"";
    protected static final String CSS_CELL_REPLACED = "class=\"" + CLASSNAME_CELL_REPLACED + "\"";
    protected static final String CSS_CELL_PHANTOM = "class=\"" + CLASSNAME_CELL_PHANTOM + "\"";
    protected static final String CSS_CELL_BOR = "class=\"" + CLASSNAME_CELL_BOR + "\"";

    /**
     * Package-private no-argument form. It runs HTMLDiffWriter's no-argument constructor
     * implicitly and receives no sequences or writer.
     */
    HTMLTableDiffWriter() {
    }

    /**
     * The arguments are passed on unchanged and in the same order. The instanceof test alone
     * decides whether the interleaved target or the stereo target receives the call, and
     * insertLines, deleteLines and replaceLines repeat the same dispatch.
     */
    public void unchangedLines(int leftLine, int rightLine, int lineCount)
        throws IOException
    {
        if (this instanceof HTMLInterleavedDiffWriter) {
            ((HTMLInterleavedDiffWriter)this).unwrapNtrLvd().unchangedLines(leftLine, rightLine, lineCount);
        } else {
            ((HTMLStereoDiffWriter)this).unwrapStr().unchangedLines(leftLine, rightLine, lineCount);
        }
    }

    public void insertLines(int leftBeginLine, int leftEndLine, int rightPosition)
        throws IOException
    {
        if (this instanceof HTMLInterleavedDiffWriter) {
            ((HTMLInterleavedDiffWriter)this).unwrapNtrLvd().insertLines(leftBeginLine, leftEndLine, rightPosition);
        } else {
            ((HTMLStereoDiffWriter)this).unwrapStr().insertLines(leftBeginLine, leftEndLine, rightPosition);
        }
    }

    public void deleteLines(int leftPosition, int rightBeginLine, int rightEndLine)
        throws IOException
    {
        if (this instanceof HTMLInterleavedDiffWriter) {
            ((HTMLInterleavedDiffWriter)this).unwrapNtrLvd().deleteLines(leftPosition, rightBeginLine, rightEndLine);
        } else {
            ((HTMLStereoDiffWriter)this).unwrapStr().deleteLines(leftPosition, rightBeginLine, rightEndLine);
        }
    }

    public void replaceLines(int leftBeginLine, int leftEndLine, int rightBeginLine, int rightEndLine)
        throws IOException
    {
        if (this instanceof HTMLInterleavedDiffWriter) {
            ((HTMLInterleavedDiffWriter)this).unwrapNtrLvd().replaceLines(leftBeginLine, leftEndLine, rightBeginLine, rightEndLine);
        } else {
            ((HTMLStereoDiffWriter)this).unwrapStr().replaceLines(leftBeginLine, leftEndLine, rightBeginLine, rightEndLine);
        }
    }

    /**
     * Each concrete subclass must return the HTML fragments for row headers, footers, borders, the
     * ellipsis row and each kind of line, because this class gives no default for them.
     */
    protected abstract String getRowHeaderHTML();
    protected abstract String getRowFooterHTML();
    protected abstract String getRowBorderHTML();
    protected abstract String getHTMLRowLineSame();
    protected abstract String getHTMLRowLineAdded();
    protected abstract String getHTMLRowLineDeleted();
    protected abstract String getHTMLRowLineReplaced();
    protected abstract String getHTMLRowEllipsis();

    /**
     * Both replacement-text builders take an IntralineDiff and may throw IOException.
     */
    protected abstract String getLeftReplaceText(IntralineDiff diff) throws IOException;

    protected abstract String getRightReplaceText(IntralineDiff diff) throws IOException;

    /**
     * Default hooks that return the empty string, so a layout without line numbers or change
     * symbols emits nothing for them. A subclass overrides only the ones it shows.
     */
    protected String getHTMLRowLine_LineNumbers(String sTag) {
        return EMPTY;
    }

    protected String makeLineNumber(int intLine) {
        return EMPTY;
    }

    protected String getFormattedUnchangedSymbol() {
        return EMPTY;
    }

    protected String getFormattedAddedSymbol() {
        return EMPTY;
    }

    protected String getFormattedDeletedSymbol() {
        return EMPTY;
    }

    protected String getFormattedReplacedSymbol() {
        return EMPTY;
    }

    /**
     * Declares IOException because the HTMLDiffWriter constructor that takes an output File
     * declares it.
     */
    protected HTMLTableDiffWriter(ParsedCharSequence leftSequence, ParsedCharSequence rightSequence, File outputFile) throws IOException {
        super(leftSequence, rightSequence, outputFile);
    }

    /**
     * The cast to Writer selects the Writer overload. Without it, this(...) with a BufferedWriter
     * argument would resolve to this same constructor, and the recursive constructor call would
     * not compile.
     */
    protected HTMLTableDiffWriter(ParsedCharSequence leftSequence, ParsedCharSequence rightSequence, BufferedWriter writer) {
        this(leftSequence, rightSequence, (Writer)writer);
    }

    protected HTMLTableDiffWriter(ParsedCharSequence leftSequence, ParsedCharSequence rightSequence, Writer writer) {
        super(leftSequence, rightSequence, writer);
    }

    /**
     * The write hooks from here on do nothing by default, so calling them on a layout that does
     * not override them produces no output.
     */
    protected void writeClassHeader() throws IOException {
        // Leave class header empty at the moment.
    }

    protected void writeFileNameRow(boolean includeRowTagsInFileNameRow) throws IOException {
        // Leave file name row empty at the moment.
    }

    protected void writeClassStyles() throws IOException {
        // Leave styles empty at the moment.
    }

    protected void writeClassFooter() throws IOException {
        // Leave class footer empty at the moment.
    }

    protected void doUnchangedLine(int leftLine, int rightLine) throws IOException {
        // Left empty right now.
    }

    protected void writeEllipsis() throws IOException {
        // Left empty right now.
    }
}
