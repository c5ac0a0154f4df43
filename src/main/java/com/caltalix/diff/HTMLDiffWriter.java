/*
 * Presents an HTML diff writer in this package by holding an instance of the same-named
 * implementation-package writer in the inherited m_wrap and forwarding calls to it. The static
 * wrap method turns an existing implementation object into the matching wrapper: the interleaved
 * or stereo subclass when the object is of that kind, otherwise this base class. The public
 * constructors build a fresh implementation writer from unwrapped ParsedCharSequence inputs. Every
 * page-setting getter and setter, along with start, the line callbacks and finish, passes straight
 * through, so the settings and the generated output are held and produced by the wrapped object.
 * The protected rendering overrides at the end return empty strings, zero, or do nothing.
 */
package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/**
 * This is a special wrapper of the HTMLDiffWriter class in the
 * com.borland.cylavan.impl.diff package.  It wraps all the methods of the
 * class in order to provide a single "facade" method that automatically wraps
 * (if necessary) the resulting object returned by that method.
 */
public class HTMLDiffWriter extends EditListWriter
{
	public static final int DEFAULT_SPACES_PER_TAB = 4;

	/**
	 * Shared return value of the string-returning overrides at the end of this class; the two
	 * table writer subclasses declare their own private EMPTY instead.
	 */
	protected static final String EMPTY = "";
	/**
	 * Carriage return followed by line feed, a two-character line ending.
	 */
	protected static final String HTML_EOL = "\r\n";
	/**
	 * Character entities for the three characters that HTML markup treats specially in text:
	 * ampersand, less-than and greater-than.
	 */
	protected static final String HTML_AMP = "&amp;";
	protected static final String HTML_LT = "&lt;";
	protected static final String HTML_GT = "&gt;";
	protected static final String HTML_NBSP = "&nbsp;";
	/**
	 * Holds the same entity string as HTML_NBSP, so the two produce identical output.
	 */
	protected static final String HTML_SP = "&nbsp;";		// for preserving spaces

	/**
	 * Plain bracketed text markers for a carriage return and a line feed; neither contains a
	 * character that needs escaping.
	 */
	protected static final String HTML_CR = "[CR]";
	protected static final String HTML_LF = "[LF]";

	protected int m_sourceLength = 0;
	protected int m_targetLength = 0;

	/**
	 * The constructors do not store their ParsedCharSequence arguments here; they pass
	 * source.unwrap() and target.unwrap() to the wrapped writer instead.
	 */
	protected ParsedCharSequence m_source = null;
	protected ParsedCharSequence m_target = null;

	protected static final String CLASSNAME_DIFFTABLE = "difftabl";

	protected static final String CLASSNAME_ADDED = "add";
	protected static final String CLASSNAME_DELETED = "del";
	protected static final String CLASSNAME_REPLACED = "rep";

	protected static final String CLASSNAME_ADDEDSYMBOL = "sadd";
	protected static final String CLASSNAME_DELETEDSYMBOL = "sdel";
	protected static final String CLASSNAME_REPLACEDSYMBOL = "srep";

	protected static final String CLASSNAME_INLINE_ADD = "ila";
	protected static final String CLASSNAME_INLINE_DEL = "ild";

	protected static final String CLASSNAME_FILENAME = "filename";
	protected static final String CLASSNAME_EOL = "eol";

	protected int m_anchornum = 0;

	/**
	 * Has no members; it serves as the parameter type of getLeftReplaceText and
	 * getRightReplaceText in the interleaved and stereo writers.
	 */
	static class IntralineDiff {
	}

	/**
	 * Creates no wrapped writer, so m_wrap must be assigned before any facade method runs, or
	 * unwrapHTMLDffWrtr hands back whatever m_wrap already holds.
	 */
	HTMLDiffWriter() { }

	/**
	 * Called only from wrap, to adopt an existing implementation object instead of constructing a
	 * new one.
	 */
	private HTMLDiffWriter(com.borland.cylavan.impl.diff.HTMLDiffWriter wrapped) {
		m_wrap = wrapped;
	}

	/**
	 * A static method that tries to figure out the appropriate class to
	 * instantiate based on the object that was passed in.
	 *
	 * @param writer The raw object from which an EditListWriter-equivalent
	 *               object is desired.
	 * @return The wrapped version of the object, or null if the input is null.
	 */
	public static HTMLDiffWriter wrap(com.borland.cylavan.impl.diff.HTMLDiffWriter writer)
	{
		// The more specific kinds are tested first so that an interleaved or stereo object gets
		// its own wrapper type; if they were tested after the generic case, those objects would
		// become plain base wrappers.
		if (writer instanceof com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter)
			return HTMLInterleavedDiffWriter.wrap((com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter) writer);

		if (writer instanceof com.borland.cylavan.impl.diff.HTMLStereoDiffWriter)
			return HTMLStereoDiffWriter.wrap((com.borland.cylavan.impl.diff.HTMLStereoDiffWriter) writer);

		// A null writer also reaches this point, because instanceof yields false for null;
		// returning null here keeps a null input from becoming a wrapper with a null m_wrap.
		if (writer == null)
			return null;

		// An implementation writer that is neither interleaved nor stereo gets the base wrapper,
		// through the private constructor.
		return new HTMLDiffWriter(writer);
	}

	/**
	 * Casts the inherited m_wrap on every call, so a ClassCastException follows if m_wrap holds
	 * another type, and callers that invoke a method on the result throw NullPointerException if
	 * m_wrap is null.
	 */
	com.borland.cylavan.impl.diff.HTMLDiffWriter unwrapHTMLDffWrtr()
	{
		return (com.borland.cylavan.impl.diff.HTMLDiffWriter) m_wrap;
	}


	//
	//		Facade methods
	//

	/**
	 * Sets the pageTitle property for the output HTML file.
	 *
	 * @param title The page title
	 * @see #getPageTitle
	 */
	public void setPageTitle(String title) {
		unwrapHTMLDffWrtr().setPageTitle(title);
	}

	/**
	 * Gets the pageTitle property for the output HTML file.
	 *
	 * @return The page title
	 * @see #setPageTitle
	 */
	public String getPageTitle() {
		return unwrapHTMLDffWrtr().getPageTitle();
	}

	/**
	 * Like every accessor in this block, it stores nothing locally: the value lives in the wrapped
	 * writer, so the getter also reflects settings made directly on that shared object.
	 */
	public void setPageBaseURL(String baseURL) {
		unwrapHTMLDffWrtr().setPageBaseURL(baseURL);
	}					

	public String getPageBaseURL() {
		return unwrapHTMLDffWrtr().getPageBaseURL();
	}					

	public void setSourceFileHTML(String html) {
		unwrapHTMLDffWrtr().setSourceFileHTML(html);
	}					

	public String getSourceFileHTML() {
		return unwrapHTMLDffWrtr().getSourceFileHTML();
	}					

	public void setTargetFileHTML(String html) {
		unwrapHTMLDffWrtr().setTargetFileHTML(html);
	}					

	public String getTargetFileHTML() {
		return unwrapHTMLDffWrtr().getTargetFileHTML();
	}					

	public void setSourceFileURL(String url) {
		unwrapHTMLDffWrtr().setSourceFileURL(url);
	}					

	public String getSourceFileURL() {
		return unwrapHTMLDffWrtr().getSourceFileURL();
	}					

	public void setTargetFileURL(String url) {
		unwrapHTMLDffWrtr().setTargetFileURL(url);
	}					

	public String getTargetFileURL() {
		return unwrapHTMLDffWrtr().getTargetFileURL();
	}					

	public void setApplicationHeaderHTML(String html) {
		unwrapHTMLDffWrtr().setApplicationHeaderHTML(html);
	}					

	public String getApplicationHeaderHTML() {
		return unwrapHTMLDffWrtr().getApplicationHeaderHTML();
	}					

	public void setApplicationFooterHTML(String html) {
		unwrapHTMLDffWrtr().setApplicationFooterHTML(html);
	}					

	public String getApplicationFooterHTML() {
		return unwrapHTMLDffWrtr().getApplicationFooterHTML();
	}					

	public void setEmbedDefaultStyles(boolean embed) {
		unwrapHTMLDffWrtr().setEmbedDefaultStyles(embed);
	}					

	public boolean getEmbedDefaultStyles() {
		return unwrapHTMLDffWrtr().getEmbedDefaultStyles();
	}					

	public void setStyleSheetURL(String url) {
		unwrapHTMLDffWrtr().setStyleSheetURL(url);
	}					

	public String getStyleSheetURL() {
		return unwrapHTMLDffWrtr().getStyleSheetURL();
	}					

	public void setShowInlineDiffs(boolean show) {
		unwrapHTMLDffWrtr().setShowInlineDiffs(show);
	}					

	public boolean getShowInlineDiffs() {
		return unwrapHTMLDffWrtr().getShowInlineDiffs();
	}					

	/**
	 * No range check is made here; zero or negative widths reach the wrapped writer unchanged.
	 */
	public void setSpacesPerTab(int spaces) {
		unwrapHTMLDffWrtr().setSpacesPerTab(spaces);
	}					

	public int getSpacesPerTab() {
		return unwrapHTMLDffWrtr().getSpacesPerTab();
	}					

	public void setGotoTopHTML(String html) {
		unwrapHTMLDffWrtr().setGotoTopHTML(html);
	}					

	public String getGotoTopHTML() {
		return unwrapHTMLDffWrtr().getGotoTopHTML();
	}					

	public void setGotoBottomHTML(String html) {
		unwrapHTMLDffWrtr().setGotoBottomHTML(html);
	}					

	public String getGotoBottomHTML() {
		return unwrapHTMLDffWrtr().getGotoBottomHTML();
	}					

	public void setGotoFirstDiffHTML(String html) {
		unwrapHTMLDffWrtr().setGotoFirstDiffHTML(html);
	}					

	public String getGotoFirstDiffHTML() {
		return unwrapHTMLDffWrtr().getGotoFirstDiffHTML();
	}					

	public void setGotoLastDiffHTML(String html) {
		unwrapHTMLDffWrtr().setGotoLastDiffHTML(html);
	}					

	public String getGotoLastDiffHTML() {
		return unwrapHTMLDffWrtr().getGotoLastDiffHTML();
	}					

	public void setGotoPrevDiffHTML(String html) {
		unwrapHTMLDffWrtr().setGotoPrevDiffHTML(html);
	}					

	public String getGotoPrevDiffHTML() {
		return unwrapHTMLDffWrtr().getGotoPrevDiffHTML();
	}					

	public void setGotoNextDiffHTML(String html) {
		unwrapHTMLDffWrtr().setGotoNextDiffHTML(html);
	}					

	public String getGotoNextDiffHTML() {
		return unwrapHTMLDffWrtr().getGotoNextDiffHTML();
	}					

	public void setGotoBlankHTML(String html) {
		unwrapHTMLDffWrtr().setGotoBlankHTML(html);
	}					

	public String getGotoBlankHTML() {
		return unwrapHTMLDffWrtr().getGotoBlankHTML();
	}					

	public void setNavigateOnEveryChangedLine(boolean navigate) {
		unwrapHTMLDffWrtr().setNavigateOnEveryChangedLine(navigate);
	}					

	public boolean getNavigateOnEveryChangedLine() {
		return unwrapHTMLDffWrtr().getNavigateOnEveryChangedLine();
	}					

	public void setShowLineNumbers(boolean show) {
		unwrapHTMLDffWrtr().setShowLineNumbers(show);
	}					

	public boolean getShowLineNumbers() {
		return unwrapHTMLDffWrtr().getShowLineNumbers();
	}					

	public void setShowUnchangedLines(boolean show) {
		unwrapHTMLDffWrtr().setShowUnchangedLines(show);
	}					

	public boolean getShowUnchangedLines() {
		return unwrapHTMLDffWrtr().getShowUnchangedLines();
	}					

	public void setNumContextLines(int count) {
		unwrapHTMLDffWrtr().setNumContextLines(count);
	}					

	public int getNumContextLines() {
		return unwrapHTMLDffWrtr().getNumContextLines();
	}					

	public void setShowEOLs(boolean show) {
		unwrapHTMLDffWrtr().setShowEOLs(show);
	}					

	public boolean getShowEOLs() {
		return unwrapHTMLDffWrtr().getShowEOLs();
	}					

	public void setCRHTML(String html) {
		unwrapHTMLDffWrtr().setCRHTML(html);
	}					

	public String getCRHTML() {
		return unwrapHTMLDffWrtr().getCRHTML();
	}					

	public void setLFHTML(String html) {
		unwrapHTMLDffWrtr().setLFHTML(html);
	}					

	public String getLFHTML() {
		return unwrapHTMLDffWrtr().getLFHTML();
	}					

	public void setAddedSymbolHTML(String html) {
		unwrapHTMLDffWrtr().setAddedSymbolHTML(html);
	}					

	public String getAddedSymbolHTML() {
		return unwrapHTMLDffWrtr().getAddedSymbolHTML();
	}					

	public void setDeletedSymbolHTML(String html) {
		unwrapHTMLDffWrtr().setDeletedSymbolHTML(html);
	}					

	public String getDeletedSymbolHTML() {
		return unwrapHTMLDffWrtr().getDeletedSymbolHTML();
	}					

	public void setReplacedSymbolHTML(String html) {
		unwrapHTMLDffWrtr().setReplacedSymbolHTML(html);
	}					

	public String getReplacedSymbolHTML() {
		return unwrapHTMLDffWrtr().getReplacedSymbolHTML();
	}					

	public void setUnchangedSymbolHTML(String html) {
		unwrapHTMLDffWrtr().setUnchangedSymbolHTML(html);
	}					

	public String getUnchangedSymbolHTML() {
		return unwrapHTMLDffWrtr().getUnchangedSymbolHTML();
	}					

	public void setInlineInsertMarkHTML(String html) {
		unwrapHTMLDffWrtr().setInlineInsertMarkHTML(html);
	}					

	public String getInlineInsertMarkHTML() {
		return unwrapHTMLDffWrtr().getInlineInsertMarkHTML();
	}					

	public void setInlineDeleteMarkHTML(String html) {
		unwrapHTMLDffWrtr().setInlineDeleteMarkHTML(html);
	}					

	public String getInlineDeleteMarkHTML() {
		return unwrapHTMLDffWrtr().getInlineDeleteMarkHTML();
	}					


	//
	//		Non-facade methods
	//

	public static void simpleDiff(File sourceFile, File targetFile, File outputFile)
						throws FileNotFoundException, IOException, DiffException
	{
		// Runs the whole diff in one static call on the implementation class. Only its
		// DiffException is converted, through DiffException.wrap, into this package's
		// DiffException; FileNotFoundException and IOException propagate unchanged.
		try {
			com.borland.cylavan.impl.diff.HTMLDiffWriter.simpleDiff(sourceFile, targetFile, outputFile);
		}
		catch (com.borland.cylavan.impl.diff.DiffException e) {
			throw DiffException.wrap(e);
		}
	}								

	/**
	 * A null source or target is passed on as null rather than calling unwrap on it, and any
	 * IOException from the implementation constructor propagates to the caller.
	 */
	public HTMLDiffWriter(ParsedCharSequence source, ParsedCharSequence target, File outputFile) throws IOException
	{
		m_wrap = new com.borland.cylavan.impl.diff.HTMLDiffWriter(
						 (source == null ? null : source.unwrap()),
						 (target == null ? null : target.unwrap()),
						 outputFile);
	}

	public HTMLDiffWriter(BufferedWriter writer, int spacesPerTab,
						  ParsedCharSequence source, ParsedCharSequence target)
	{
		// Resolves to the BufferedWriter constructor below, which creates m_wrap. setSpacesPerTab
		// has to come after this call, because it forwards through unwrapHTMLDffWrtr and needs
		// m_wrap in place.
		this(source, target, writer);

		setSpacesPerTab(spacesPerTab);
	}

	public HTMLDiffWriter(ParsedCharSequence source, ParsedCharSequence target, BufferedWriter writer)
	{
		// The cast selects the Writer overload; without it the call would resolve to this same
		// BufferedWriter constructor and fail to compile as a recursive constructor invocation.
		this(source, target, (Writer) writer);
	}
									
	public HTMLDiffWriter(ParsedCharSequence source, ParsedCharSequence target, Writer writer)
	{
		// Uses the same null handling for source and target as the File constructor; the Writer is
		// handed to the implementation constructor as it is.
		m_wrap = new com.borland.cylavan.impl.diff.HTMLDiffWriter(
						 (source == null ? null : source.unwrap()),
						 (target == null ? null : target.unwrap()),
						 writer);
	}


	/**
	 * Changes no state in this object; whatever call order the wrapped writer expects among start,
	 * the line methods and finish applies unchanged.
	 */
	public void start() throws IOException {
		unwrapHTMLDffWrtr().start();
	}

	public void finish() throws IOException {
		unwrapHTMLDffWrtr().finish();
	}

	/**
	 * Start positions and counts pass through untouched; this class checks neither their range nor
	 * their sign.
	 */
	public void unchangedLines(int sourceStart, int targetStart, int count) throws IOException {
		unwrapHTMLDffWrtr().unchangedLines(sourceStart, targetStart, count);
	}

	public void insertLines(int sourceStart, int targetStart, int count) throws IOException {
		unwrapHTMLDffWrtr().insertLines(sourceStart, targetStart, count);
	}

	public void deleteLines(int sourceStart, int targetStart, int count) throws IOException {
		unwrapHTMLDffWrtr().deleteLines(sourceStart, targetStart, count);
	}

	/**
	 * Takes two counts because a replaced block can differ in length on each side, for example
	 * sourceCount 3 and targetCount 5 when three old lines become five new ones.
	 */
	public void replaceLines(int sourceStart, int sourceCount, int targetStart, int targetCount)
						throws IOException {
		unwrapHTMLDffWrtr().replaceLines(sourceStart, sourceCount, targetStart, targetCount);
	}

	//
	//		Stubbed methods
	//

	protected String makeSourceText(int lineNumber, CharSequence text, int index)
	{ return EMPTY; }

	/**
	 * Returns zero without looking at its argument, like the other fixed-value overrides in this
	 * section. The facade methods above never reach these overrides, since they call the wrapped
	 * writer directly.
	 */
	protected int lengthNoEOL(CharSequence text)
	{ return 0; }

	protected String makeLineNumber(int lineNumber)
	{ return EMPTY; }

	protected String makeNoLineNumber()
	{ return EMPTY; }

	protected String makeNav(boolean navigable) 
	{ return EMPTY; }
	
	protected String getFormattedEOL(String eol) 
	{ return EMPTY; }

	protected String getFormattedUnchangedSymbol()
	{ return EMPTY; }

	protected String getFormattedAddedSymbol()
	{ return EMPTY; }

	protected String getFormattedDeletedSymbol()
	{ return EMPTY; }

	protected String getFormattedReplacedSymbol()
	{ return EMPTY; }

	protected String getFormattedSymbol(String symbol, String className)
	{ return EMPTY; }
		 
	protected String makeLink(String url, int anchorNum, String text)
	{ return EMPTY; }

	protected String makeUrl(String baseUrl, String url, String text)
	{ return EMPTY; }

	/**
	 * These hooks do nothing and never actually throw, although each one declares IOException.
	 */
	protected void  writeHeader() throws IOException {}
	protected void  writeHeaderStyles() throws IOException {}
	protected void  writeEmbeddedStyleSheet() throws IOException {}
	protected void  writeClassStyles() throws IOException {}
	protected void  writeHeaderTitle() throws IOException {}
	protected void  writeClassHeader() throws IOException {}
	protected void  writeFooter() throws IOException {}
	protected void  writeClassFooter() throws IOException {}

	/**
	 * None of the anchor overloads touches m_anchornum or writes anything.
	 */
	protected void  startAnchor() throws IOException {}
	protected void  startAnchor(int index) throws IOException {}
	protected void  startAnchor(String name) throws IOException {}

	protected String makeHTMLChar(char ch) 
	{ return EMPTY; }

	/**
	 * Both discard their text; output goes only through the wrapped writer.
	 */
	protected void  write(String text) throws IOException {}
	protected void  writeln(String text) throws IOException {}

	protected void  startSpan(String className) throws IOException {}
	protected String makeStartSpan(String className) 
	{ return EMPTY; }

	protected void  endSpan() throws IOException {}
	protected String makeEndSpan() 
	{ return EMPTY; }

	/**
	 * Returns the empty string for any index, and the String overload below does the same for any
	 * name.
	 */
	protected String getAnchorName(int index)
	{ return EMPTY; }

	protected String getAnchorName(String name)
	{ return EMPTY; }
									 
	protected String getTopAnchorName()
	{ return EMPTY; }
	
	protected String getBottomAnchorName()
	{ return EMPTY; }
	
	protected String getFirstAnchorName()
	{ return EMPTY; }

	protected String getLastAnchorName()
	{ return EMPTY; }
	
}
