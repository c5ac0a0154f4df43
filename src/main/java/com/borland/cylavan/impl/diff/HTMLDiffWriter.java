package com.borland.cylavan.impl.diff;

import com.borland.cylavan.impl.util.Encoding;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Writes an edit list as an HTML diff view.
 */
public class HTMLDiffWriter extends EditListWriter {

    protected static final String EMPTY = "";

    protected static final String HTML_EOL = "\r\n"; // end-of-line used in HTML output
    protected static final String HTML_AMP = "&amp;";
    protected static final String HTML_LT = "&lt;";
    protected static final String HTML_GT = "&gt;";
    protected static final String HTML_NBSP = "&nbsp;";
    /**
     * Not final, because commonInit overwrites it with a plain space for all instances. The &nbsp;
     * value lasts only until the first writer is constructed. The symbol getters fall back to
     * whatever this holds when they are called.
     */
    protected static String HTML_SP = HTML_NBSP;
    protected static final String HTML_CR = "[CR]";
    protected static final String HTML_LF = "[LF]";

    /////////////////////////////////////////////////////////////////////////
    // Options that control the top-level, HTML document properties.

    private String  m_strTitle, m_strBaseURL;
    private String  m_strSourceFileHTML, m_strTargetFileHTML;
    private String  m_strSourceFileURL, m_strTargetFileURL;
    private String  m_strAppHeaderHTML, m_strAppFooterHTML;

    {
        m_strTitle = null;
        m_strBaseURL = null;
        m_strSourceFileHTML = null;
        m_strTargetFileHTML = null;
        m_strSourceFileURL = null;
        m_strTargetFileURL = null;
        m_strAppHeaderHTML = null;
        m_strAppFooterHTML = null;
    }

    /**
     * Sets the HTML document's &lt;title&gt; tag to the specified value.
     * If the value is null, then no title will be generated in the document.
     *
     * @param title String
     */
    public void setPageTitle( String title ) {
        m_strTitle = title;
    }

    /**
     * Returns the title to be generated in the HTML document, or null
     * if no title is to be generated.
     *
     * @return String
     */
    public String getPageTitle() {
        return m_strTitle;
    }

    /**
     * Sets the HTML document's &lt;base&gt; tag to the specified value.
     * If the value is non-null, then the document's base URL will be set
     * to this value; otherwise, no base URL is set.
     *
     * @param baseURL String
     */
    public void setPageBaseURL( String baseURL ) {
        m_strBaseURL = baseURL;
    }

    /**
     * Returns the document base URL, or null if no base URL is set.
     *
     * @return String
     */
    public String getPageBaseURL() {
        return m_strBaseURL;
    }

    /**
     * Sets the HTML representation of the source filename that appears at
     * the top of the HTML document.  If the value is null or zero-length,
     * then no source filename will be generated in the document.
     *
     * @param sourceFileHTML String
     */
    public void setSourceFileHTML( String sourceFileHTML ) {
        m_strSourceFileHTML = sourceFileHTML;
    }

    /**
     * Returns the HTML representation of the source filename that is to
     * appear at the top of the HTML document, or null if none.
     *
     * @return String
     */
    public String getSourceFileHTML() {
        return m_strSourceFileHTML;
    }

    /**
     * Sets the HTML representation of the target filename that appears at
     * the top of the HTML document.  If the value is null or zero-length,
     * then no target filename will be generated in the document.
     *
     * @param targetFileHTML String
     */
    public void setTargetFileHTML( String targetFileHTML ) {
        m_strTargetFileHTML = targetFileHTML;
    }

    /**
     * Returns the HTML representation of the target filename that is to
     * appear at the top of the HTML document, or null if none.
     *
     * @return String
     */
    public String getTargetFileHTML() {
        return m_strTargetFileHTML;
    }

    /**
     * Specifies a URL that the source filename HTML references.  If the
     * value is null, then no URL is set.
     *
     * @param sourceFileURL String
     */
    public void setSourceFileURL( String sourceFileURL ) {
        m_strSourceFileURL = sourceFileURL;
    }

    /**
     * Returns the URL for the source filename, which could be null.
     *
     * @return String
     */
    public String getSourceFileURL() {
        return m_strSourceFileURL;
    }

    /**
     * Specifies a URL that the target filename HTML references.  If the
     * value is null, then no URL is set.
     *
     * @param targetFileURL String
     */
    public void setTargetFileURL( String targetFileURL ) {
        m_strTargetFileURL = targetFileURL;
    }

    /**
     * Returns the URL for the target filename, which could be null.
     *
     * @return String
     */
    public String getTargetFileURL() {
        return m_strTargetFileURL;
    }

    /**
     * Sets the application-specific header HTML to be generated after the head
     * section of the document; if null, then no application header HTML is
     * generated.
     *
     * @param headerHTML String
     */
    public void setApplicationHeaderHTML( String headerHTML ) {
        m_strAppHeaderHTML = headerHTML;
    }

    /**
     * Returns the application header HTML to be generated in the document,
     * or null if no header HTML is to be generated.
     *
     * @return String
     */
    public String getApplicationHeaderHTML() {
        return m_strAppHeaderHTML;
    }

    /**
     * Sets the application-specific footer HTML to be generated at the bottom
     * of the generated HTML; if null, no footer is generated.
     *
     * @param footerHTML String
     */
    public void setApplicationFooterHTML( String footerHTML ) {
        m_strAppFooterHTML = footerHTML;
    }

    /**
     * Returns the application footer HTML to be generated in the document,
     * or null if no footer is to be generated.
     *
     * @return String
     */
    public String getApplicationFooterHTML() {
        return m_strAppFooterHTML;
    }

    /////////////////////////////////////////////////////////////////////////
    // Options that control drawing resources (inline styles and stylesheets)

    private boolean m_bEmbedStyles;
    private String  m_strStyleSheet;

    {
        m_bEmbedStyles = true;
        m_strStyleSheet = "diff.css";
    }

    /**
     * If set to <b>true</b> (the default) then all of the styles used in the
     * document are written to the &lt;head&gt; element in the HTML.  If set to
     * <b>false</b>, the stylesheet specified with the <b>setStyleSheetURL()</b>
     * method is referenced instead.
     *
     * @param embedStyles boolean
     */
    public void setEmbedDefaultStyles( boolean embedStyles ) {
        m_bEmbedStyles = embedStyles;
    }

    /**
     * Returns whether the default styles normally embedded in the HTML page
     * will be written or whether they will be loaded from the stylesheet
     * specified with the <b>setStyleSheetURL()</b> method.
     *
     * @return boolean
     */
    public boolean getEmbedDefaultStyles() {
        return m_bEmbedStyles;
    }

    /**
     * This method sets the stylesheet to be referenced if the default styles are
     * not embedded in the page.  To have this method take effect, make sure you
     * call the <b>setEmbedDefaultStyles(false)</b> method.
     *
     * @param styleSheet String
     */
    public void setStyleSheetURL( String styleSheet ) {
        m_strStyleSheet = styleSheet;
    }

    /**
     * Returns the stylesheet URL that will be written to the generated HTML
     * to keep styles external to the page.  This URL is Only written to the
     * HTML page if the <b>setEmbedDefaultStyles(false)</b> method is called.
     *
     * @return String
     */
    public String getStyleSheetURL() {
        return m_strStyleSheet;
    }

    /////////////////////////////////////////////////////////////////////////
    // Options that specify what to show for line differencing information

    private boolean m_bShowInlineDiffs;

    {
        m_bShowInlineDiffs = true;
    }

    /**
     * Specifies whether to carry out intraline differencing or to simply
     * show diffs from insertions to deletions.  Setting this to false will
     * skip the additional effort of determining differences within a line.
     *
     * @param showInlineDiffs boolean
     */
    public void setShowInlineDiffs( boolean showInlineDiffs ) {
        m_bShowInlineDiffs = showInlineDiffs;
    }

    /**
     * Returns whether inline diffs will be carried out or simply inserted/deleted
     * lines will be shown for replacements.
     *
     * @return boolean
     */
    public boolean getShowInlineDiffs() {
        return m_bShowInlineDiffs;
    }

    /**
     * The default number of spaces per tab when padding to the next tab stop.
     */
    public static final int DEFAULT_SPACES_PER_TAB = 4;

    /**
     * Holds the number of spaces per tab used in this document.
     */
    private int m_tabs;

    {
        m_tabs = DEFAULT_SPACES_PER_TAB;
    }

    /**
     * Specifies how many spaces per tab to use in the generated HTML when
     * expanding tabs.  The tab size specified here should match the tab size
     * in use in the source/target files.  A value of zero or less disables
     * tab expansion.
     *
     * @param tabs int Number of spaces per tab
     */
    public void setSpacesPerTab( int tabs ) {
        m_tabs = tabs;
    }

    /**
     * Returns how many spaces per tab this document uses when expanding tabs.
     *
     * @return int
     */
    public int getSpacesPerTab() {
        return m_tabs;
    }

    /////////////////////////////////////////////////////////////////////////
    // Options that control the HTML for the direction links in the diff view.

    // Markup for the top, bot, first, last and preceded/following change nav stuff.
    private String m_strGotoTopHTML, m_strGotoBottomHTML, m_strGotoBlankHTML;
    private String m_strGotoFirstDiffHTML, m_strGotoLastDiffHTML;
    private String m_strGotoPrevDiffHTML, m_strGotoNextDiffHTML;

    {
        m_strGotoTopHTML = NAV_TOP;
        m_strGotoBottomHTML = NAV_BOT;
        m_strGotoFirstDiffHTML = NAV_FIRST;
        m_strGotoLastDiffHTML = NAV_LAST;
        m_strGotoPrevDiffHTML = NAV_PREV;
        m_strGotoNextDiffHTML = NAV_NEXT;
        m_strGotoBlankHTML = NAV_NONE;
    }

    private static final String SPACE = " ";
    private static final String VERT_BAR = "|";
    private static final String NAV_TOP = "[[";
    private static final String NAV_BOT = "]]";
    private static final String NAV_FIRST = "[" + HTML_GT;
    private static final String NAV_LAST = HTML_LT + "]";
    private static final String NAV_NEXT = HTML_GT + HTML_GT;
    private static final String NAV_PREV = HTML_LT + HTML_LT;
    private static final String NAV_NONE = "  ";  // blank spaces

    /**
     * Sets the navigation symbol to be written that navigates to the top of the
     * document.  If this method is passed a null value, then the goto-blank
     * symbol is used instead.
     *
     * @param gotoTopHTML String
     */
    public void setGotoTopHTML( String gotoTopHTML ) {
        m_strGotoTopHTML = gotoTopHTML;
    }

    /**
     * Returns the navigation symbol to be written that navigates to the top of the
     * document, or the goto-blank symbol if none is set.
     *
     * @return String
     */
    public String getGotoTopHTML() {
        return m_strGotoTopHTML != null ? m_strGotoTopHTML : getGotoBlankHTML();
    }

    /**
     * Sets the navigation symbol to be written that navigates to the bottom of the
     * document.  If this method is passed a null value, then the goto-blank
     * symbol is used instead.
     *
     * @param gotoBottomHTML String
     */
    public void setGotoBottomHTML( String gotoBottomHTML ) {
        m_strGotoBottomHTML = gotoBottomHTML;
    }

    /**
     * Returns the navigation symbol to be written that navigates to the bottom of the
     * document, or the goto-blank symbol if none is set.
     *
     * @return String
     */
    public String getGotoBottomHTML() {
        return m_strGotoBottomHTML != null ? m_strGotoBottomHTML : getGotoBlankHTML();
    }

    /**
     * Sets the navigation symbol to be written that jumps to the first of the
     * changes in the document.  If this method is passed a null value, then
     * the goto-blank symbol is used instead.
     *
     * @param gotoFirstDiffHTML String
     */
    public void setGotoFirstDiffHTML( String gotoFirstDiffHTML ) {
        m_strGotoFirstDiffHTML = gotoFirstDiffHTML;
    }

    /**
     * Returns the navigation symbol to be written that jumps to the first of the
     * changes in the document, or the goto-blank symbol if none is set.
     *
     * @return String
     */
    public String getGotoFirstDiffHTML() {
        return m_strGotoFirstDiffHTML != null ? m_strGotoFirstDiffHTML : getGotoBlankHTML();
    }

    /**
     * Sets the navigation symbol to be written that jumps to the last of the
     * changes in the document.  If this method is passed a null value, then
     * the goto-blank symbol is used instead.
     *
     * @param gotoLastDiffHTML String
     */
    public void setGotoLastDiffHTML( String gotoLastDiffHTML ) {
        m_strGotoLastDiffHTML = gotoLastDiffHTML;
    }

    /**
     * Returns the navigation symbol to be written that jumps to the last of the
     * changes in the document, or the goto-blank symbol if none is set.
     *
     * @return String
     */
    public String getGotoLastDiffHTML() {
        return m_strGotoLastDiffHTML != null ? m_strGotoLastDiffHTML : getGotoBlankHTML();
    }

    /**
     * Sets the navigation symbol to be written that jumps to the previous
     * (in order written in the document) change from the current line.  If
     * this method is passed a null value, then the goto-blank symbol is used
     * instead.
     *
     * @param gotoPrevDiffHTML String
     */
    public void setGotoPrevDiffHTML( String gotoPrevDiffHTML ) {
        m_strGotoPrevDiffHTML = gotoPrevDiffHTML;
    }

    /**
     * Returns the navigation symbol to be written that jumps to the previous
     * (in order written in the document) change from the current line, or the
     * goto-blank symbol if none is set.
     *
     * @return String
     */
    public String getGotoPrevDiffHTML() {
        return m_strGotoPrevDiffHTML != null ? m_strGotoPrevDiffHTML : getGotoBlankHTML();
    }

    /**
     * Sets the navigation symbol to be written that jumps to the next
     * (in order written in the document) change from the current line.  If
     * this method is passed a null value, then the goto-blank symbol is used
     * instead.
     *
     * @param gotoNextDiffHTML String
     */
    public void setGotoNextDiffHTML( String gotoNextDiffHTML ) {
        m_strGotoNextDiffHTML = gotoNextDiffHTML;
    }

    /**
     * Returns the navigation symbol to be written that jumps to the next
     * (in order written in the document) change from the current line, or the
     * goto-blank symbol if none is set.
     *
     * @return String
     */
    public String getGotoNextDiffHTML() {
        return m_strGotoNextDiffHTML != null ? m_strGotoNextDiffHTML : getGotoBlankHTML();
    }

    /**
     * Sets the navigation symbol to be written that is used to keep the diffs
     * and the navigation toolbar properly aligned on lines that have no
     * navigation links, and that replaces any navigation symbol set to null.
     *
     * If this method is passed a null value, then two spaces are used.
     *
     * @param gotoBlankHTML String
     */
    public void setGotoBlankHTML( String gotoBlankHTML ) {
        m_strGotoBlankHTML = gotoBlankHTML;
    }

    /**
     * Returns the navigation symbol to be written that keeps the diffs and the
     * navigation toolbar properly aligned on lines that have no navigation
     * links.  If no symbol is set, two spaces are returned.
     *
     * @return String
     */
    public String getGotoBlankHTML() {
        // A null blank symbol falls back to two spaces, so the navigation column never collapses.
        return m_strGotoBlankHTML != null ? m_strGotoBlankHTML : NAV_NONE;
    }

    /**
     * Specifies whether to write the previous/next change navigation links on
     * every changed line.  By default, only the first line of each change
     * gets these links.
     *
     * @param navigateOnEveryLine boolean
     */
    public void setNavigateOnEveryChangedLine( boolean navigateOnEveryLine ) {
        m_bNavigateOnEveryLine = navigateOnEveryLine;
    }

    /**
     * Returns whether we are writing a goto-prev-diff and goto-next-diff navigation
     * bar on *every* line of each chunk; the value of this method is <b>false</b>
     * by default.
     *
     * @return boolean
     */
    public boolean getNavigateOnEveryChangedLine() {
        return m_bNavigateOnEveryLine;
    }

    private boolean m_bNavigateOnEveryLine;

    {
        m_bNavigateOnEveryLine = false;
    }

    /////////////////////////////////////////////////////////////////////////
    // Options that control the symbols in the 'change from left' pane.

    private static final String ADDED_SYMBOL = "+";
    private static final String DELETED_SYMBOL = "-";
    private static final String REPLACED_SYMBOL = "*";
    private static final String UNCHANGED_SYMBOL = " ";

    private boolean m_bShowLineNumbers; // whether to print line numbers with diffs

    {
        m_bShowLineNumbers = true;
    }

    /**
     * Specifies whether line numbers are generated in the HTML output.
     *
     * @param showLineNumbers boolean
     */
    public void setShowLineNumbers( boolean showLineNumbers ) {
        m_bShowLineNumbers = showLineNumbers;
    }

    /**
     * Returns whether line numbers are generated.
     *
     * @return boolean
     */
    public boolean getShowLineNumbers() {
        return m_bShowLineNumbers;
    }

    private boolean m_bShowUnchangedLines;

    {
        m_bShowUnchangedLines = true;
    }

    /**
     * Specifies whether to show the unchanged lines as they exist in the source
     * file in the resulting HTML.
     *
     * @param showUnchangedLines boolean
     */
    public void setShowUnchangedLines( boolean showUnchangedLines ) {
        m_bShowUnchangedLines = showUnchangedLines;
    }

    /**
     * Returns whether unchanged lines in the diff view are to be shown
     *
     * @return boolean
     */
    public boolean getShowUnchangedLines() {
        return m_bShowUnchangedLines;
    }

    // this is the number of lines of context around changes we show
    private int m_nContextLines;

    {
        // -1, or any negative value, makes unchangedLines write every unchanged line.
        m_nContextLines = -1;
    }

    /**
     * Sets the number of context lines of unchanged text shown on either side
     *  of a change in the HTML diff view.  If you specify -1 (the default), the
     *  as many as possible lines of unchanged text will be show (i.e. show the
     *  entire source file).
     *
     * @param numContextLines int
     */
    public void setNumContextLines( int numContextLines ) {
        m_nContextLines = numContextLines;
    }

    /**
     * Returns the number of context lines that are shown on either side of a change
     * in the HTML diff view.
     *
     * @return int
     */
    public int getNumContextLines() {
        return m_nContextLines;
    }

    ////////////////////
    // END OF OPTIONS //
    ////////////////////

    // Line counts of the source and target.

    protected int     m_sourceLength = 0, m_targetLength = 0;
    private boolean m_bShowEOLs             = true;
    private String  m_strCRHTML             = HTML_CR,  m_strLFHTML          = HTML_LF;
    private String  m_strAddedSymbolHTML    = ADDED_SYMBOL;
    private String  m_strDeletedSymbolHTML  = DELETED_SYMBOL;
    private String  m_strReplacedSymbolHTML = REPLACED_SYMBOL;
    private String  m_strUnchangedSymbolHTML= UNCHANGED_SYMBOL;

    private String m_strInlineInsertMarkHTML = EMPTY;
    private String m_strInlineDeleteMarkHTML = EMPTY;

    /**
     * Sets whether line-end characters are shown as visible markers.
     *
     * @param bShowEOLs boolean
     */
    public void setShowEOLs( boolean bShowEOLs ) {
        m_bShowEOLs = bShowEOLs;
    }

    /** Returns whether the line EOLs are shown. */
    public boolean getShowEOLs() {
        return m_bShowEOLs;
    }

    /**
     * Sets the character sequence to represent a carriage-return (\r) at the
     * end of a line.  If set to the empty string, the marker is empty.
     *
     * @param crHTML String
     */
    public void setCRHTML( String crHTML ) {
        m_strCRHTML = crHTML;
    }

    /**
     * Returns the string representing a carriage-return at the end of a line.
     *
     * @return String
     */
    public String getCRHTML() {
        return m_strCRHTML;
    }

    /**
     * Sets the character sequence to represent a line-feed (\n) at the end
     * of a line.  If set to the empty string, the marker is empty.
     *
     * @param lfHTML String
     */
    public void setLFHTML( String lfHTML ) {
        m_strLFHTML = lfHTML;
    }

    /**
     * Returns the string representing a line-feed at the end of a line.
     *
     * @return String
     */
    public String getLFHTML() {
        return m_strLFHTML;
    }

    /**
     * Sets the character sequence to represent the added symbol on an added line.
     * Examples of this would be the string '<font color=green>+</font>' or maybe
     * the string '<b>A</b>'; the value can also be any HTML string.  To specify
     * that this symbol should be a space, set this value to null.
     *
     * @param addedSymbolHTML String
     */
    public void setAddedSymbolHTML( String addedSymbolHTML ) {
        m_strAddedSymbolHTML = addedSymbolHTML;
    }

    /**
     * Returns the character sequence to represent the added symbol
     *
     * @return String
     */
    public String getAddedSymbolHTML() {
        // A null symbol falls back to HTML_SP as it stands at call time, which is a plain space
        // once any writer exists.
        return m_strAddedSymbolHTML != null ? m_strAddedSymbolHTML : HTML_SP;
    }

    /**
     * Sets the character sequence to represent the deleted symbol on an deleted line.
     * Examples of this would be the string '<font color=green>-</font>' or maybe
     * the string '<b>D</b>'; the value can also be any HTML string.  To specify
     * that this symbol should be a space, set this value to null.
     *
     * @param deletedSymbolHTML String
     */
    public void setDeletedSymbolHTML( String deletedSymbolHTML ) {
        m_strDeletedSymbolHTML = deletedSymbolHTML;
    }

    /**
     * Returns the character sequence to represent the deleted symbol
     *
     * @return String
     */
    public String getDeletedSymbolHTML() {
        return m_strDeletedSymbolHTML != null ? m_strDeletedSymbolHTML : HTML_SP;
    }

    /**
     * Sets the character sequence to represent the replaced symbol on an replaced line.
     * Examples of this would be the string '<font color=green>*</font>' or maybe
     * the string '<b>R</b>'; the value can also be any HTML string.  To specify
     * that this symbol should be a space, set this value to null.
     *
     * @param replacedSymbolHTML String
     */
    public void setReplacedSymbolHTML( String replacedSymbolHTML ) {
        m_strReplacedSymbolHTML = replacedSymbolHTML;
    }

    /**
     * Returns the character sequence to represent the replaced symbol
     *
     * @return String
     */
    public String getReplacedSymbolHTML() {
        return m_strReplacedSymbolHTML != null ? m_strReplacedSymbolHTML : HTML_SP;
    }

    /**
     * Sets the character sequence to represent the unchanged symbol for a
     * line of unchanged text.  To specify that this symbol should be a space,
     * set this value to null.
     *
     * @param unchangedSymbolHTML String
     */
    public void setUnchangedSymbolHTML( String unchangedSymbolHTML ) {
        m_strUnchangedSymbolHTML = unchangedSymbolHTML;
    }

    /**
     * Returns the character sequence to represent the unchanged symbol
     *
     * @return String
     */
    public String getUnchangedSymbolHTML() {
        return m_strUnchangedSymbolHTML != null ? m_strUnchangedSymbolHTML : HTML_SP;
    }

    /**
     * Sets the string to be written as the insertion symbol used to note the
     * insert point in the string.
     *
     * @param insertMarkHTML String
     */
    public void setInlineInsertMarkHTML( String insertMarkHTML ) {
        m_strInlineInsertMarkHTML = insertMarkHTML;
    }

    /**
     * Returns the string to be written as the insertion symbol.
     *
     * @return String
     */
    public String getInlineInsertMarkHTML() {
        return m_strInlineInsertMarkHTML != null ? m_strInlineInsertMarkHTML : EMPTY;
    }

    /**
     * Sets the string to be written as the deletion symbol used to note the
     * delete point in the string.
     *
     * @param deleteMarkHTML String
     */
    public void setInlineDeleteMarkHTML( String deleteMarkHTML ) {
        m_strInlineDeleteMarkHTML = deleteMarkHTML;
    }

    /**
     * Returns the string to be written as the deletion symbol.
     *
     * @return String
     */
    public String getInlineDeleteMarkHTML() {
        return m_strInlineDeleteMarkHTML != null ? m_strInlineDeleteMarkHTML : EMPTY;
    }

    /////////////////////////////////////////////////////////////////////////

    /**
     * Writes an HTML diff of the source and target files to the output file.
     * @param source File
     * @param target File
     * @param output File
     * @throws FileNotFoundException
     * @throws IOException
     * @throws DiffException
     */
    public static void simpleDiff(File source, File target, File output) throws FileNotFoundException, IOException, DiffException {
        diff( source, target, output );
    }

    static void diff( File source, File target, File output ) throws FileNotFoundException, IOException, DiffException {
        // BasicCompare is built with a threshold of 25 and no second argument.
        diff( source, target, 25, output );
    }

    static void diff( File source, File target, int threshold, File output )
        throws FileNotFoundException, IOException, DiffException {
        diff( source, target, new BasicCompare(threshold, null), output );
    }

    static void diff( File source, File target, DiffCompare compare, File output )
        throws FileNotFoundException, IOException, DiffException {
        ParsedCharSequence sourceSeq = new ParsedCharSequence( source );
        ParsedCharSequence targetSeq = new ParsedCharSequence( target );

        EditList list = new CylaVanDiff().diff( sourceSeq, targetSeq, compare );
        new HTMLDiffWriter(sourceSeq, targetSeq, output).write(list, sourceSeq.getSize(), targetSeq.getSize());
    }

    /**
     *
     * @param source ParsedCharSequence
     * @param target ParsedCharSequence
     * @param output File
     */
    public HTMLDiffWriter(ParsedCharSequence source, ParsedCharSequence target, File output) throws IOException {
        OutputStreamWriter osw = null;
        try {
            osw = new OutputStreamWriter( new FileOutputStream(output), Encoding.UTF_8.getPlatformName() );
        } catch (UnsupportedEncodingException e) {
            // fall back to the platform default encoding
            osw = new OutputStreamWriter( new FileOutputStream(output) );
        }
        // The META charset in writeHeader is taken from the encoding the stream actually uses, so
        // it still matches after the fallback to the platform default.
        m_encoding = Encoding.forName(osw.getEncoding());
        commonInit(source, target, new BufferedWriter(osw));
        // This must follow commonInit, which resets the flag to false. Only this constructor opens
        // the stream, so only it asks for the stream to be closed.
        m_bAutoCloseOutput = true;
    }

    /**
     *
     * @param source ParsedCharSequence
     * @param target ParsedCharSequence
     * @param out Writer
     */
    public HTMLDiffWriter(ParsedCharSequence source, ParsedCharSequence target, Writer out) {
        commonInit(source, target, out);
        // Any other writer keeps the UTF-8 default set by the instance initializer, whatever its
        // real encoding. The caller owns such a writer, and finish leaves it open.
        if (out instanceof OutputStreamWriter) {
            m_encoding = Encoding.forName(((OutputStreamWriter)out).getEncoding());
        }
    }

    private void commonInit(ParsedCharSequence source, ParsedCharSequence target, Writer out) {
        m_source = source;
        m_target = target;
        m_sourceLength = source.getSize();
        m_targetLength = target.getSize();
        m_out = out;
        m_bAutoCloseOutput = false;
        // This assigns the shared static field, not an instance field. Once any writer has been
        // constructed, every instance pads with a plain space instead of &nbsp;, including the
        // inner IntralineDiff and any subclass. Inside the <PRE> block opened by writeClassHeader,
        // runs of plain spaces are kept, so the columns stay aligned.
        HTML_SP = " ";
    }

    /**
     * Closes the stream only if this class opened it and finish has not already closed it.
     */
    protected void finalize() throws Throwable {
        if( m_bAutoCloseOutput ) {
            if( m_out != null ) m_out.close();
            m_bAutoCloseOutput = false;
        }
    }

    private boolean m_bAutoCloseOutput;
    private Writer m_out;
    protected ParsedCharSequence m_source, m_target;

    public void start() throws IOException {
        // Restarts numbering so that anchor 0 from writeHeader sits just before region 1.
        m_anchornum = 0;
        writeHeader();
    }

    public void finish() throws IOException {
        writeFooter();
        m_out.flush();
        // Every writer is flushed, but only a stream opened by this class is closed. Clearing the
        // flag keeps finalize from closing it again.
        if( m_bAutoCloseOutput ) {
            m_out.close();
            m_bAutoCloseOutput = false;
        }
    }

    // Style names generated in the HTML page output

    protected static final String CLASSNAME_DIFFTABLE     = "difftabl",
                                  CLASSNAME_ADDED         = "add",
                                  CLASSNAME_DELETED       = "del",
                                  CLASSNAME_REPLACED      = "rep",
                                  CLASSNAME_ADDEDSYMBOL   = "sadd",
                                  CLASSNAME_DELETEDSYMBOL = "sdel",
                                  CLASSNAME_REPLACEDSYMBOL= "srep",
                                  CLASSNAME_INLINE_ADD    = "ila",
                                  CLASSNAME_INLINE_DEL    = "ild",
                                  CLASSNAME_FILENAME      = "filename",
                                  CLASSNAME_EOL           = "eol";

    public void unchangedLines(int sourceStartLine, int targetStartLine, int numLines) throws IOException {
        // An empty run writes nothing. With unchanged lines hidden, neither context lines nor the
        // separating rule are written.
        if( numLines == 0 ) return;
        if( !getShowUnchangedLines() ) return;

        // isFirst means the run starts at line 1 of both files. isLast means it ends at the last
        // line of both. An unchanged file is a single run that is both, and then, when the context
        // is smaller than the run, nothing at all is written for it.
        boolean isFirst =   (sourceStartLine == 1 && targetStartLine == 1),
                isLast = ((sourceStartLine+numLines-1==m_sourceLength) && (targetStartLine+numLines-1==m_targetLength));
        boolean isFirstOrLast = isFirst || isLast;
        int nContextLines = getNumContextLines();
        // The whole run is written when context is unlimited (any negative value) or too small to
        // trim. A run at the file start or end needs context on one side only, so it is compared
        // with nContextLines. A run between two changes needs both sides, so it is compared with
        // 2*nContextLines. Example: with nContextLines 3 and a 10-line run between changes, 6 <
        // 10, so run lines 1-3, a rule, then run lines 8-10 are written.
        if( nContextLines < 0 ||
            (isFirstOrLast && nContextLines >= numLines) ||
            (!isFirstOrLast && 2*nContextLines >= numLines) ) {
            for(int i = 0; i < numLines; i++ ) {
                doUnchangedLine( sourceStartLine + i, targetStartLine + i );
            }
        } else {
            // show only the context lines next to the surrounding changes
            if( !isFirst ) {
                for(int i = 0; i < nContextLines; i++ ) {
                    doUnchangedLine( sourceStartLine + i, targetStartLine + i );
                }
            }
            // The rule marks where lines were skipped. At the file start or end the omitted part
            // sits at the edge, so no rule is drawn.
            if( !isFirstOrLast ) {
                addHRULE();
            }
            // Trailing context leads into the next change; with 10 lines and 3 context lines the
            // offsets are 7-9. With nContextLines 0, a run between changes shows only the rule.
            if( !isLast ) {
                for(int i = numLines-nContextLines; i < numLines; i++ ) {
                    doUnchangedLine( sourceStartLine + i, targetStartLine + i );
                }
            }
        }
    }

    private void doUnchangedLine(int sourceLineNo, int targetLineNo) throws IOException {
        // Unchanged lines get the blank navigation column so that their text lines up with changed
        // lines.
        writeNav(false);
        write(getFormattedUnchangedSymbol());
        writeLineNumbers(sourceLineNo, targetLineNo);
        write(HTML_SP);
        write(VERT_BAR);
        // Line numbers are 1-based and getLine is 0-based, hence the -1 here and in the other line
        // writers.
        outputLine(m_source.getLine(sourceLineNo-1), null);
    }

    public void insertLines(int sourceLine, int targetStartLine, int numLines) throws IOException {
        startAnchor();
        boolean firstOne = true;
        for( int i = 0; i < numLines; i++ ) {
            writeNav(firstOne);
            write(getFormattedAddedSymbol());
            // A source number of 0 leaves the source column blank, since an added line has no
            // source line.
            writeLineNumbers( 0, targetStartLine + i );
            write(HTML_SP);
            write(VERT_BAR);
            outputLine( m_target.getLine( targetStartLine + i - 1), CLASSNAME_ADDED );
            // After the first line, links repeat only if setNavigateOnEveryChangedLine(true) was
            // called; by default later lines get blanks.
            firstOne = getNavigateOnEveryChangedLine();
        }
        endAnchor();
    }

    public void deleteLines(int sourceStartLine, int targetLine, int numLines) throws IOException {
        startAnchor();
        boolean firstOne = true;
        for( int i = 0; i < numLines; i++ )  {
            writeNav(firstOne);
            write(getFormattedDeletedSymbol());
            writeLineNumbers( sourceStartLine + i, 0 );
            write(HTML_SP);
            write(VERT_BAR);
            outputLine( m_source.getLine( sourceStartLine + i - 1), CLASSNAME_DELETED );
            firstOne = getNavigateOnEveryChangedLine();
        }
        endAnchor();
    }

    public void replaceLines(
            int sourceStartLine, int numSourceLines,
            int targetStartLine, int numTargetLines)
        throws IOException {

        // Inline marking pairs source line i with target line i, so only replacements with equal
        // line counts use it. Any other replacement is written as an insertion followed by a
        // deletion.
        if( getShowInlineDiffs() && numSourceLines == numTargetLines ) {
            startAnchor();

            boolean firstOne = true;
            for(int i = 0; i < numSourceLines; i++) {
                int sourceLineNo = sourceStartLine + i;
                int targetLineNo = targetStartLine + i;

                CharSequence sourceLine = m_source.getLine( sourceLineNo - 1 );
                CharSequence targetLine = m_target.getLine( targetLineNo - 1 );

                // If IntralineDiff throws DiffException, that pair of lines is omitted and
                // firstOne is left unchanged. If the dropped pair was the first, the next written
                // line still carries the region's links.
                try {
                    String combinedMarkTxt = new IntralineDiff( sourceLine, targetLine ).getCombinedMarkupText();
                    writeNav(firstOne);
                    write(getFormattedReplacedSymbol());
                    writeLineNumbers(sourceLineNo, targetLineNo);
                    write(HTML_SP);
                    write(VERT_BAR);
                    // The marked-up text has already been escaped and tab-expanded by
                    // IntralineDiff, so it does not pass through makeSourceText.
                    startSpan(CLASSNAME_REPLACED); writeln(combinedMarkTxt); endSpan();
                    firstOne = getNavigateOnEveryChangedLine();
                } catch (DiffException e) {
                    // nothing to do - just don't output the line;
                }
            }
            endAnchor();
        } else {
            // Insertions come first. Each call opens its own anchor region, so this path advances
            // m_anchornum by two.
            insertLines( sourceStartLine, targetStartLine, numTargetLines );
            deleteLines( sourceStartLine, targetStartLine, numSourceLines );
        }
    }

    private void outputLine( CharSequence line, String spanClass ) throws IOException {
        if( spanClass != null )
            startSpan( spanClass );
        outputSourceText(line);
        if( spanClass != null )
            endSpan();
        write(HTML_EOL);
    }

    private void outputSourceText( CharSequence sourceLine ) throws IOException {
        write( makeSourceLine( sourceLine ) );
    }

    private void outputSourceText( int column, CharSequence sourceText, int length ) throws IOException {
        write( makeSourceText( column, sourceText, length ) );
    }

    protected String makeSourceLine( CharSequence sourceLine ) {
        // Trailing \r and \n are cut off before conversion, so no EOL markers appear for lines
        // written this way. outputLine appends HTML_EOL itself.
        return makeSourceText( 0, sourceLine, lengthNoEOL( sourceLine ) );
    }

    /**
     * Converts the raw sequence to HTML by replacing some characters, e.g.
     * ' ' -> '&nbsp;'
     *
     * @param column int
     * @param sourceText CharSequence
     * @param length int
     *
     * @return String
     */
    protected String makeSourceText( int column, CharSequence sourceText, int length ) {
        StringBuffer sbuf = new StringBuffer();
        boolean bPreviousWasTextChar = false;
        for( int i = 0; i < length; i++ ) {
            char ch = sourceText.charAt(i);
            // With m_tabs zero or less, a tab goes through makeHTMLChar and is written as a raw
            // tab.
            if( m_tabs <= 0 || ch != '\t' ) {
                if( ch == ' ' ) {
                    // A single space with a text character on both sides is written as a plain
                    // space. Leading, trailing and repeated spaces, and a space before a tab, use
                    // HTML_SP. Example: "a b" keeps its plain space, while both spaces in "a  b"
                    // become HTML_SP.
                    if( !bPreviousWasTextChar ||
                        (i+1 >= length) ||
                        (sourceText.charAt(i+1)==' ') || (sourceText.charAt(i+1)=='\t') ) {
                        sbuf.append( HTML_SP );
                    } else {
                        sbuf.append( ' ' );
                    }
                    bPreviousWasTextChar = false;
                } else {
                    sbuf.append( makeHTMLChar( ch ) );
                    bPreviousWasTextChar = true;
                }
            } else {
                // advance to next tab stop
                int charsNeeded = m_tabs - ((column + i)%m_tabs);
                for( int j = 0; j < charsNeeded; j++ ) {
                    sbuf.append(HTML_SP);
                }
                bPreviousWasTextChar = false;
            }
        }
        return sbuf.toString();
    }

    protected int lengthNoEOL( CharSequence line ) {
        // Trims any trailing run of \r and \n, in any order. "abc\r\n" gives 3; an empty line or a
        // line of only EOL characters gives 0.
        int offset = line.getLength() - 1;
        while( offset >= 0 ) {
            char ch = line.charAt(offset);
            if( ch != '\r' && ch != '\n' ) break;
            offset--;
        }
        return offset + 1;
    }

    private void writeLineNumbers(int sourceNumber, int targetNumber) throws IOException {
        if( !getShowLineNumbers() ) return;

        outputLineNumber( sourceNumber );
        write(HTML_SP);
        outputLineNumber( targetNumber );
    }

    private void outputLineNumber( int number ) throws IOException {
        // Zero means no line on that side, as insertLines passes for the source and deleteLines
        // for the target. It is written as blank padding of the same width.
        if( number > 0 ) {
            write( makeLineNumber( number ) );
        } else {
            write( makeNoLineNumber() );
        }
    }

    protected String makeLineNumber( int number ) {
        String numberStr = (number>0 ? String.valueOf(number) : "*");
        // Right-aligns the number in MAX_NUMBER_COLS columns: 42 becomes three pads plus "42". A
        // number longer than five digits gets no padding and widens the column. The "*" branch is
        // never reached through outputLineNumber.
        int addLength = MAX_NUMBER_COLS - numberStr.length();
        StringBuffer out = new StringBuffer();
        for( int i = 0; i < addLength; i++ ) out.append(HTML_SP);
        out.append(numberStr);
        return out.toString();
    }

    protected String makeNoLineNumber() {
        String out = EMPTY;
        for( int i = 0; i < MAX_NUMBER_COLS; i++ ) out += HTML_SP;
        return out;
    }

    private void writeNav(boolean firstOneInRegion) throws IOException {
        write( makeNav(firstOneInRegion) );
    }

    /**
     * Builds the fixed-width navigation column: a space, the prev link or blank, a space, the next
     * link or blank, and a space. Lines without links use the blank symbol twice, so the text
     * after the column lines up with linked lines.
     */
    protected String makeNav(boolean firstOneInRegion) {
        StringBuffer ret = new StringBuffer();

        // add a space here
        ret.append(HTML_SP);

        if( firstOneInRegion ) {
            // m_anchornum was already advanced by startAnchor() for this region. Prev points one
            // below it and next one above it. Anchor 0 from writeHeader and anchor m_anchornum+1
            // from writeFooter exist so that the first region's prev link and the last region's
            // next link always resolve.
            int anchorNumber = m_anchornum;
            ret.append("<A NAME=\"" + getAnchorName(anchorNumber) + "\">");
            ret.append(makeLink( getGotoPrevDiffHTML(), anchorNumber - 1, Res.getString(Res.PREV_DIFF)));
        } else {
            ret.append(getGotoBlankHTML());
        }

        ret.append( HTML_SP );

        if( firstOneInRegion ) {
            ret.append(makeLink( getGotoNextDiffHTML(), m_anchornum + 1, Res.getString(Res.NEXT_DIFF)));
        } else {
            ret.append(getGotoBlankHTML());
        }

        // add a space here
        ret.append(HTML_SP);

        return  ret.toString();
    }

    private static final int MAX_NUMBER_COLS = 5;

    protected String getFormattedEOL( String eol ) {
        return getFormattedSymbol( eol, CLASSNAME_EOL );
    }

    protected String getFormattedUnchangedSymbol() {
        return getFormattedSymbol( getUnchangedSymbolHTML(), null );
    }

    protected String getFormattedAddedSymbol() {
        return getFormattedSymbol( getAddedSymbolHTML(), CLASSNAME_ADDEDSYMBOL );
    }

    protected String getFormattedDeletedSymbol() {
        return getFormattedSymbol( getDeletedSymbolHTML(), CLASSNAME_DELETEDSYMBOL );
    }

    protected String getFormattedReplacedSymbol() {
        return getFormattedSymbol( getReplacedSymbolHTML(), CLASSNAME_REPLACEDSYMBOL );
    }

    protected String getFormattedSymbol( String symbol, String className ) {
        if( className != null ) {
            return "<SPAN class=\"" + className + "\">" + symbol + "</SPAN>";
        } else {
            return symbol;
        }
    }

    protected String makeLink(String html, int anchor, String title) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("<A href=\"#");
        sbuf.append(getAnchorName(anchor));
        sbuf.append("\"");
        if( title != null ) {
            sbuf.append(" title=\"");
            sbuf.append(title);
            sbuf.append("\"");
        }
        sbuf.append(">");
        sbuf.append(html);
        sbuf.append("</A>");
        return sbuf.toString();
    }

    protected String makeUrl(String url, String text, String title) {
        if( url != null ) {
            StringBuffer sbuf = new StringBuffer();
            sbuf.append("<A href=\"");
            sbuf.append(url);
            sbuf.append("\"");
            if( title != null ) {
                sbuf.append(" title=\"");
                sbuf.append(title);
                sbuf.append("\"");
            }
            sbuf.append(">");
            sbuf.append(text);
            sbuf.append("</A>");
            return sbuf.toString();
        } else {
            return text;
        }
    }

    protected void writeHeader() throws IOException {
        writeln("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.0//EN\"><HTML>");

        // write HEAD
        writeln("<HEAD>");
        // m_encoding is set by the constructors, so the declared charset follows the output
        // stream.
        writeln("<META http-equiv=\"content-type\" content=\"text/html; charset=" + m_encoding.getRegisteredName() + "\">");

        String base_doc = getPageBaseURL();
        if( base_doc != null ) {
            writeln("<BASE HREF=\"" + base_doc + "\">");
        }
        writeHeaderStyles();
        writeHeaderTitle();
        writeln("</HEAD>");
        writeln("<BODY>");

        // write an anchor for the top of the file
        startAnchor( getTopAnchorName() );
        endAnchor();

        // write an anchor for the diff region we are on
        startAnchor( 0 );
        endAnchor();

        String applicationHeaderHTML = getApplicationHeaderHTML();
        if( applicationHeaderHTML != null ) {
            // Written as given, without escaping.
            write(applicationHeaderHTML);
        }

        writeClassHeader();
    }

    protected void writeHeaderStyles() throws IOException {
        if( getEmbedDefaultStyles() ) {
            // write out default styling and whatever custom styling sub-classes write
            writeEmbeddedStyleSheet();
        } else {
            writeln("<LINK REL=StyleSheet HREF=\"" + getStyleSheetURL() + "\" TYPE=\"text/css\">");
        }
    }

    protected void writeEmbeddedStyleSheet() throws IOException {
        writeln("<STYLE TYPE=\"text/css\"><!--");
        writeln("." + CLASSNAME_DIFFTABLE + " { BACKGROUND-COLOR: white; FONT-FAMILY: Verdana, Helvetica; FONT-SIZE: 10pt; FONT-WEIGHT: normal; COLOR: black; TEXT-ALIGN: left; VERTICAL-ALIGN: top }");
        writeln("." + CLASSNAME_ADDED + " { COLOR: green }");
        writeln("." + CLASSNAME_DELETED + " { COLOR: red; TEXT-DECORATION: line-through }");
        writeln("." + CLASSNAME_REPLACED + " { COLOR: blue; }");
        writeln("." + CLASSNAME_ADDEDSYMBOL + " { COLOR: green; FONT-FAMILY: 'Courier New', Courier, Fixed }");
        writeln("." + CLASSNAME_DELETEDSYMBOL + " { COLOR: red; FONT-FAMILY: 'Courier New', Courier, Fixed }");
        writeln("." + CLASSNAME_REPLACEDSYMBOL + " { COLOR: blue; FONT-FAMILY: 'Courier New', Courier, Fixed }");
        writeln("." + CLASSNAME_INLINE_ADD + " { BACKGROUND-COLOR: green; COLOR: white; FONT-WEIGHT: bold }");
        writeln("." + CLASSNAME_INLINE_DEL + " { BACKGROUND-COLOR: red; COLOR: white; FONT-WEIGHT: bold; TEXT-DECORATION: line-through }");
        writeln("." + CLASSNAME_EOL + " { FONT-FAMILY: 'Courier New', Courier, Fixed; FONT-SIZE: 6pt }");
        writeClassStyles();
        writeln("--></STYLE>");
    }

    protected void writeClassStyles() throws IOException {
        writeln("." + CLASSNAME_FILENAME + " { FONT-SIZE: larger; FONT-WEIGHT: bold }");
    }

    protected void writeHeaderTitle() throws IOException {
        String page_title = getPageTitle();
        if( page_title != null ) {
            writeln("<TITLE>" + page_title + "</TITLE>");
        }
    }

    /**
     * Writes the source and target file references and the links to the
     * first change and the end of the file, then opens the diff listing.
     */
    protected void writeClassHeader() throws IOException {
        // The difftabl span and the <PRE> opened here are closed by writeClassFooter, so start and
        // finish must be called as a pair.
        startSpan( CLASSNAME_DIFFTABLE );

        boolean has_data = false;
        String title = Res.getString( Res.SOURCE_FILE );
        has_data |= writeFileReference(title, getSourceFileHTML(), getSourceFileURL());

        title = Res.getString( Res.TARGET_FILE );
        has_data |= writeFileReference(title, getTargetFileHTML(), getTargetFileURL());
        // The rule below the file references appears only if at least one reference was written.
        if( has_data ) {
            writeln("<HR>");
        }

        title = Res.getString(Res.FIRST_DIFF);
        // The same link is written twice: around the navigation symbol and around the title. It
        // targets region 1, which writeFooter writes as well when there is no change.
        String anchor_string = "<A HREF=\"#" + getFirstAnchorName() + "\" title=\"" + title + "\">";
        write( anchor_string + getGotoFirstDiffHTML() + "</A>" );
        writeln(HTML_SP);
        writeln( anchor_string + title + "</A><BR>" );

        title = Res.getString( Res.END_OF_FILE );
        anchor_string = "<A HREF=\"#" + getBottomAnchorName() + "\" title=\"" + title + "\">";
        write( anchor_string + getGotoBottomHTML() + "</A>" );
        writeln(HTML_SP);
        writeln( anchor_string + title + "</A>" );
        writeln("<HR><PRE>");
    }

    private boolean writeFileReference( String title, String fileRef, String linkHref ) throws IOException {
        boolean has_data = false;
        // A null or empty fileRef writes nothing and returns false. fileRef is written as given,
        // as HTML, and is wrapped in a link only when linkHref is non-empty.
        if( fileRef != null && fileRef.length() > 0 ) {
            startSpan( CLASSNAME_FILENAME );
            write( title + ": " );

            boolean is_link = false;
            if( linkHref != null && linkHref.length() > 0 ) {
                write( "<A href=\"" + linkHref + "\">" );
                is_link = true;
            }
            write( fileRef );
            if( is_link ) {
                write( "</A>" );
            }

            endSpan();
            writeln("<BR>");
            has_data = true;
        }
        return has_data;
    }

    protected void writeFooter() throws IOException {
        writeClassFooter();

        String applicationFooterHTML = getApplicationFooterHTML();
        if( applicationFooterHTML != null ) {
            write(applicationFooterHTML);
        }

        // This is the next-link target of the last change region. With no changes it is anchor 1,
        // which is also what the first-change link in writeClassHeader points at.
        startAnchor( m_anchornum + 1 );
        endAnchor();

        startAnchor( getBottomAnchorName() );
        endAnchor();

        writeln("</BODY></HTML>");
    }

    protected void writeClassFooter() throws IOException {
        writeln("</PRE><HR>");
        String title = Res.getString(Res.LAST_DIFF);
        String anchor_string = "<A HREF=\"#" + getLastAnchorName() + "\" title=\"" + title + "\">";
        write( anchor_string + getGotoLastDiffHTML() + "</A>" );
        writeln(HTML_SP);
        writeln( anchor_string + title + "</A><BR>" );

        title = Res.getString( Res.TOP_OF_FILE );
        anchor_string = "<A HREF=\"#" + getTopAnchorName() + "\" title=\"" + title + "\">";
        write( anchor_string + getGotoTopHTML() + "</A>" );
        writeln(HTML_SP);
        writeln( anchor_string + title + "</A>" );
        endSpan();
    }

    protected void startAnchor() throws IOException {
        // Pre-increment: change regions are numbered from 1, and m_anchornum holds the region
        // being written, which makeNav reads.
        startAnchor( ++m_anchornum );
    }

    protected void startAnchor(int anchornum) throws IOException {
        startAnchor(getAnchorName(anchornum));
    }

    protected void startAnchor( String anchorName ) throws IOException {
        write("<A NAME=\"" + anchorName + "\">");
    }

    private void endAnchor() throws IOException {
        write("</A>");
    }

    private void addHRULE() throws IOException {
        write("<HR>");
    }

    /**
     * If the character is either one of the &lt;, &gt;, or the &amp; character, then
     * the HTML-escaped version is returned; a carriage-return or line-feed is
     * returned as its EOL marker (or nothing if EOLs are not shown); otherwise,
     * the original character is returned.
     *
     * @param ch char
     * @return String
     */
    protected String makeHTMLChar(char ch) {
        if( ch == '&' ) return HTML_AMP;
        if( ch == '<' ) return HTML_LT;
        if( ch == '>' ) return HTML_GT;
        // Line ends become visible markers only while EOLs are shown; otherwise they are dropped.
        if( ch == '\r' ) return getShowEOLs() ? getFormattedEOL(getCRHTML()) : EMPTY;
        if( ch == '\n' ) return getShowEOLs() ? getFormattedEOL(getLFHTML()) : EMPTY;
        return String.valueOf(ch);
    }

    protected void write( String s ) throws IOException {
        m_out.write(s);
    }

    protected void writeln( String s ) throws IOException {
        m_out.write(s);
        m_out.write( HTML_EOL );
    }

    protected void startSpan( String className ) throws IOException {
        write( makeStartSpan(className) );
    }

    protected String makeStartSpan( String className ) {
        return "<SPAN CLASS=\"" + className + "\">";
    }

    protected void endSpan() throws IOException {
        write( makeEndSpan() );
    }

    protected String makeEndSpan() {
        return "</SPAN>";
    }

    protected String getAnchorName(int anchornum) {
        return getAnchorName(Integer.toString(anchornum));
    }

    protected String getAnchorName(String anchorString) {
        return "_DIFF_" + anchorString;
    }

    protected String getTopAnchorName() {
        return getAnchorName("top");
    }

    protected String getBottomAnchorName() {
        return getAnchorName("bottom");
    }

    protected String getFirstAnchorName() {
        return getAnchorName(1);
    }

    protected String getLastAnchorName() {
        // Meaningful only after all regions are written, which is when writeClassFooter calls it.
        // With no changes it names anchor 0 from writeHeader.
        return getAnchorName(m_anchornum);
    }

    protected int    m_anchornum = 0;
    private Encoding  m_encoding;

    {
        m_encoding = Encoding.UTF_8;
    }

    /**
     * An inner, generator class that is used to dig inline for character
     * differences between two string fragments.  The returned text is marked up
     * with appropriate HTML &lt;span&gt; tags to indicate insertions,
     * deletions, textual replacements, etc.
     */
    class IntralineDiff extends EditListWriter {

        Sequence m_srcCharSeq, m_targetCharSeq;
        EditList m_edits;
        /**
         * The diff runs in the constructor, so a DiffException surfaces here and the caller can
         * drop the line. Items of both sequences are read back as Strings by copyToBuffer.
         */
        IntralineDiff( CharSequence source, CharSequence target ) throws DiffException {
            m_srcCharSeq = null;
            m_targetCharSeq = null;
            m_edits = null;
            m_output = null;
            m_outCol = 0;
            m_mode = COMBINED;
            m_srcCharSeq = new IntralineSequence( source );
            m_targetCharSeq = new IntralineSequence( target );
            m_edits = new CylaVanDiff().diff(m_srcCharSeq, m_targetCharSeq, IntralineSequence.getDiffCompare());
        }

        /**
         * Returns the marked-up HTML representation of the intraline difference
         * of the source and target text, showing both deletions and insertions.
         *
         * @return String
         * @throws IOException
         */
        String getCombinedMarkupText() throws IOException {
            return diff( COMBINED );
        }

        /**
         * Returns the marked-up HTML representation of the intraline difference
         * as seen from the source text.
         *
         * @return String
         * @throws IOException
         */
        String getSourceMarkupText() throws IOException {
            return diff( SOURCE );
        }

        /**
         * Returns the marked-up HTML representation of the intraline difference
         * as seen from the target text.
         *
         * @return String
         * @throws IOException
         */
        String getTargetMarkupText() throws IOException {
            return diff( TARGET );
        }

        StringBuffer m_output;
        int m_outCol;

        private static final int COMBINED = 0,
                                 SOURCE   = 1,
                                 TARGET   = 2;
        private int m_mode = COMBINED;

        /**
         * Returns an HTML diff of the source text and the target text, with
         * tabs expanded from the start of the line.
         *
         * @param mode int
         * @return String
         * @throws IOException
         */
        private String diff(int mode) throws IOException {
            // Buffer, column and mode hold only for one write pass and are reset afterwards. The
            // same edit list can therefore be rendered in several modes.
            m_output = new StringBuffer();
            m_outCol = 0;
            m_mode = mode;
            write( m_edits, m_srcCharSeq.getSize(), m_targetCharSeq.getSize() );
            String ret = m_output.toString();
            m_output = null;
            m_outCol = 0;
            m_mode = COMBINED;
            return ret;
        }

        public void start() throws IOException {}
        public void finish() throws IOException {}

        private int copyToBuffer( int outColumn, Sequence fromChars, int fromStart, int count, StringBuffer output, String spanClass ) {
            if( spanClass != null )
                output.append("<SPAN CLASS=\"" + spanClass + "\">");
            for( int i = 0; i < count; i++ ) {
                // Positions arrive 1-based, hence the -1.
                String origWord = (String)fromChars.get(fromStart+i-1);
                for( int j = 0; j < origWord.length(); j++ ) {
                    char ch = origWord.charAt(j);
                    if( m_tabs <= 0 || ch != '\t' ) {
                        if( ch == ' ' ) {
                            // Every space, even a single one, is written as HTML_SP here.
                            output.append(HTML_SP);
                            outColumn++;
                        } else {
                            output.append(makeHTMLChar(ch));
                            outColumn++;
                        }
                    } else {
                        // advance to next tab stop
                        int charsNeeded = m_tabs - (outColumn%m_tabs);
                        for( int k = 0; k < charsNeeded; k++ ) {
                            output.append(HTML_SP);
                            outColumn++;
                        }
                    }
                }
            }
            if( spanClass != null )
                output.append("</SPAN>");
            return outColumn;
        }

        private String sequenceToString( Sequence seq, int start, int count ) {
            StringBuffer ret = new StringBuffer();
            for( int i = 0; i < count; i++ ) {
                String origWord = (String)seq.get(start + i - 1);
                for( int j = 0; j < origWord.length(); j++ ) {
                    ret.append(origWord.charAt(j));
                }
            }
            return ret.toString();
        }

        private int copyToBuffer( int outColumn, String origWord, StringBuffer output, String spanClass ) {
            if( spanClass != null )
                output.append("<SPAN CLASS=\"" + spanClass + "\">");
            for( int j = 0; j < origWord.length(); j++ ) {
                char ch = origWord.charAt(j);
                if( m_tabs <= 0 || ch != '\t' ) {
                    if( ch == ' ' ) {
                        output.append(HTML_SP);
                        outColumn++;
                    } else {
                        output.append(makeHTMLChar(ch));
                        outColumn++;
                    }
                } else {
                    // advance to next tab stop
                    int charsNeeded = m_tabs - (outColumn%m_tabs);
                    for( int k = 0; k < charsNeeded; k++ ) {
                        output.append(HTML_SP);
                        outColumn++;
                    }
                }
            }
            if( spanClass != null )
                output.append("</SPAN>");
            return outColumn;
        }

        public void unchangedLines(int sourceStartPosition, int targetStartPosition, int size) throws IOException {
            m_outCol = copyToBuffer(m_outCol, m_srcCharSeq, sourceStartPosition, size, m_output, null);
        }

        public void insertLines(int sourceStartPosition, int targetStartPosition, int size) throws IOException {
            // In SOURCE mode only the insert mark is written, which is empty by default, and the
            // column does not move.
            if( m_mode == SOURCE ) {
                m_output.append(getInlineInsertMarkHTML());
            } else {
                m_outCol = copyToBuffer(m_outCol, m_targetCharSeq, targetStartPosition, size, m_output, CLASSNAME_INLINE_ADD);
            }
        }

        public void deleteLines(int sourceStartPosition, int targetStartPosition, int size) throws IOException {
            // In TARGET mode only the delete mark is written, which is empty by default, and the
            // column does not move.
            if( m_mode == TARGET ) {
                m_output.append(getInlineDeleteMarkHTML());
            } else {
                m_outCol = copyToBuffer(m_outCol, m_srcCharSeq, sourceStartPosition, size, m_output, CLASSNAME_INLINE_DEL);
            }
        }

        public void replaceLines(int sourceStartPosition, int sourceSize, int targetStartPosition, int targetSize) throws IOException {
            String sourceStr = sequenceToString( m_srcCharSeq, sourceStartPosition, sourceSize );
            String targetStr = sequenceToString( m_targetCharSeq, targetStartPosition, targetSize );

            int sourceLength = sourceStr.length();
            int targetLength = targetStr.length();

            // The common prefix and suffix of the joined texts are shown unmarked, leaving only
            // the differing middle marked. Example: "foo(a)" and "foo(b)" give start "foo(", end
            // ")", deleted "a", inserted "b".
            int startOffset = 0;
            while( startOffset < sourceLength && startOffset < targetLength &&
                   sourceStr.charAt(startOffset) == targetStr.charAt(startOffset) ) {
                startOffset += 1;
            }

            String startStr = "";
            if( startOffset > 0 ) {
                startStr = sourceStr.substring(0, startOffset);
                sourceStr = sourceStr.substring(startOffset, sourceLength);
                targetStr = targetStr.substring(startOffset, targetLength);
                sourceLength -= startStr.length();
                targetLength -= startStr.length();
            }

            // The suffix is measured on what remains after the prefix is removed, so the two never
            // overlap. Example: "aa" and "aaa" give prefix "aa", an empty source remainder, target
            // "a", and no suffix.
            int endOffset = 0;
            while( sourceLength - endOffset - 1 >= 0 && targetLength - endOffset - 1 >= 0 &&
                   sourceStr.charAt(sourceLength - endOffset - 1) == targetStr.charAt(targetLength - endOffset - 1) ) {
                endOffset += 1;
            }

            String endStr = (endOffset > 0 ? sourceStr.substring(sourceLength - endOffset, sourceLength) : "");
            if( endOffset > 0 ) {
                sourceStr = sourceStr.substring(0, sourceLength - endOffset);
                targetStr = targetStr.substring(0, targetLength - endOffset);
                sourceLength -= endStr.length();
                targetLength -= endStr.length();
            }

            // The shared prefix is always written unmarked and advances the column before the
            // changed part.
            m_outCol = copyToBuffer( m_outCol, startStr, m_output, null );

            if( m_mode != TARGET ) {
                // The return value is dropped, so the column does not advance past the deleted
                // text. The inserted text that follows is laid out from the column where the
                // deletion began.
                copyToBuffer( m_outCol, sourceStr, m_output, CLASSNAME_INLINE_DEL );
            }

            if( m_mode != SOURCE ) {
                m_outCol = copyToBuffer( m_outCol, targetStr, m_output, CLASSNAME_INLINE_ADD );
            }

            m_outCol = copyToBuffer( m_outCol, endStr, m_output, null );
        }
    }

}
