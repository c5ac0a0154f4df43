/*
 * Wraps an implementation HTML diff writer and forwards to it: constructors build the wrapped
 * writer from two ParsedCharSequence inputs (unwrapped, with null kept null) and a File or Writer,
 * while wrap adopts an existing one and picks the facade class that matches its runtime type. Page
 * options, navigation markup, symbols and line-display settings are set and read through paired
 * methods that all go through unwrapHTMLDffWrtr, so that state lives in the wrapped writer. The
 * callbacks start, unchangedLines, insertLines, deleteLines, replaceLines and finish forward their
 * arguments unchanged. The static simpleDiff hands three files to the implementation and
 * translates its DiffException into this package's. The protected helper methods return empty
 * values and never reach the wrapped writer.
 */
package com.caltalix.diff;

/** Class to format HTML output of file differences */
public class HTMLDiffWriter extends com.caltalix.diff.EditListWriter
{
	/**
	 * Casts the inherited m_wrap on every call, and every delegating method depends on it, so
	 * m_wrap must already hold an implementation HTMLDiffWriter or one of its subclasses; any
	 * other type fails with a ClassCastException, and a null makes the calling method fail with a
	 * NullPointerException.
	 */
	com.borland.cylavan.impl.diff.HTMLDiffWriter unwrapHTMLDffWrtr()
	{
		return (com.borland.cylavan.impl.diff.HTMLDiffWriter)m_wrap;
	}

	/**
	 * Private and called only from wrap, so adopting an object never constructs a second
	 * implementation writer.
	 */
	private HTMLDiffWriter( com.borland.cylavan.impl.diff.HTMLDiffWriter wrapped )
	{
		m_wrap = wrapped;
	}

	public static HTMLDiffWriter wrap( com.borland.cylavan.impl.diff.HTMLDiffWriter wrapped )
	{
		// The subclass checks come before the generic case so the returned facade has the matching
		// type; for example an implementation HTMLStereoDiffWriter comes back as an
		// HTMLStereoDiffWriter facade, not a plain HTMLDiffWriter. A null argument fails both
		// instanceof tests and reaches the null branch.
		if (wrapped instanceof com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter)
			return HTMLInterleavedDiffWriter.wrap((com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter)wrapped);
		if (wrapped instanceof com.borland.cylavan.impl.diff.HTMLStereoDiffWriter)
			return HTMLStereoDiffWriter.wrap((com.borland.cylavan.impl.diff.HTMLStereoDiffWriter)wrapped);
		return ( wrapped == null )
				? null
				: new HTMLDiffWriter(wrapped);
	}

	public static final int DEFAULT_SPACES_PER_TAB = 4;
	protected static final String EMPTY = "";
	protected static final String HTML_EOL = "\r\n";
	protected static final String HTML_AMP = "&amp;";
	protected static final String HTML_LT = "&lt;";
	protected static final String HTML_GT = "&gt;";
	protected static final String HTML_NBSP = "&nbsp;";
	/**
	 * Unlike HTML_NBSP, which holds the same text, this one is not final, and being static any
	 * assignment to it affects every instance.
	 */
	protected static String HTML_SP = "&nbsp;";
	protected static final String HTML_CR = "[CR]";
	protected static final String HTML_LF = "[LF]";
	protected int m_sourceLength = 0;
	protected int m_targetLength = 0;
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
	private static final int MAX_NUMBER_COLS = 5;
	protected int m_anchornum = 0;

	/**
	 * Package-private and sets no wrapped writer; a caller using it must assign m_wrap before any
	 * delegating method runs.
	 */
	HTMLDiffWriter()
	{
		return;
	}

	/**
	 * Settings are stored only in the wrapped writer; because wrap builds a new facade on each
	 * call, two facades around the same implementation object see each other's settings.
	 */
	public void setPageTitle( String strPageName )
	{
		unwrapHTMLDffWrtr().setPageTitle(strPageName);
	}

	public String getPageTitle()
	{
		return unwrapHTMLDffWrtr().getPageTitle();
	}

	public void setPageBaseURL( String strBaseURL )
	{
		unwrapHTMLDffWrtr().setPageBaseURL(strBaseURL);
	}

	public String getPageBaseURL()
	{
		return unwrapHTMLDffWrtr().getPageBaseURL();
	}

	public void setSourceFileHTML( String strSource )
	{
		unwrapHTMLDffWrtr().setSourceFileHTML(strSource);
	}

	public String getSourceFileHTML()
	{
		return unwrapHTMLDffWrtr().getSourceFileHTML();
	}

	public void setTargetFileHTML( String strTarget )
	{
		unwrapHTMLDffWrtr().setTargetFileHTML(strTarget);
	}

	public String getTargetFileHTML()
	{
		return unwrapHTMLDffWrtr().getTargetFileHTML();
	}

	public void setSourceFileURL( String strSourceURL )
	{
		unwrapHTMLDffWrtr().setSourceFileURL(strSourceURL);
	}

	public String getSourceFileURL()
	{
		return unwrapHTMLDffWrtr().getSourceFileURL();
	}

	public void setTargetFileURL( String strTargetURL )
	{
		unwrapHTMLDffWrtr().setTargetFileURL(strTargetURL);
	}

	public String getTargetFileURL()
	{
		return unwrapHTMLDffWrtr().getTargetFileURL();
	}

	public void setApplicationHeaderHTML( String strAppHeader )
	{
		unwrapHTMLDffWrtr().setApplicationHeaderHTML(strAppHeader);
	}

	public String getApplicationHeaderHTML()
	{
		return unwrapHTMLDffWrtr().getApplicationHeaderHTML();
	}

	public void setApplicationFooterHTML( String strAppFooter )
	{
		unwrapHTMLDffWrtr().setApplicationFooterHTML(strAppFooter);
	}

	public String getApplicationFooterHTML()
	{
		return unwrapHTMLDffWrtr().getApplicationFooterHTML();
	}

	public void setEmbedDefaultStyles( boolean embedDefaultStyles )
	{
		unwrapHTMLDffWrtr().setEmbedDefaultStyles(embedDefaultStyles);
	}

	public boolean getEmbedDefaultStyles()
	{
		return unwrapHTMLDffWrtr().getEmbedDefaultStyles();
	}

	public void setStyleSheetURL( String strURL )
	{
		unwrapHTMLDffWrtr().setStyleSheetURL(strURL);
	}

	public String getStyleSheetURL()
	{
		return unwrapHTMLDffWrtr().getStyleSheetURL();
	}

	public void setShowInlineDiffs( boolean showInlineDiffs )
	{
		unwrapHTMLDffWrtr().setShowInlineDiffs(showInlineDiffs);
	}

	public boolean getShowInlineDiffs()
	{
		return unwrapHTMLDffWrtr().getShowInlineDiffs();
	}

	/**
	 * Passed through with no range check at this layer; the BufferedWriter constructor also calls
	 * it once the wrapped writer exists.
	 */
	public void setSpacesPerTab( int spacesPerTab )
	{
		unwrapHTMLDffWrtr().setSpacesPerTab(spacesPerTab);
	}

	public int getSpacesPerTab()
	{
		return unwrapHTMLDffWrtr().getSpacesPerTab();
	}

	public void setGotoTopHTML( String strHTML )
	{
		unwrapHTMLDffWrtr().setGotoTopHTML(strHTML);
	}

	public String getGotoTopHTML()
	{
		return unwrapHTMLDffWrtr().getGotoTopHTML();
	}

	public void setGotoBottomHTML( String strHTML )
	{
		unwrapHTMLDffWrtr().setGotoBottomHTML(strHTML);
	}

	public String getGotoBottomHTML()
	{
		return unwrapHTMLDffWrtr().getGotoBottomHTML();
	}

	public void setGotoFirstDiffHTML( String strHTML )
	{
		unwrapHTMLDffWrtr().setGotoFirstDiffHTML(strHTML);
	}

	public String getGotoFirstDiffHTML()
	{
		return unwrapHTMLDffWrtr().getGotoFirstDiffHTML();
	}

	public void setGotoLastDiffHTML( String strHTML )
	{
		unwrapHTMLDffWrtr().setGotoLastDiffHTML(strHTML);
	}

	public String getGotoLastDiffHTML()
	{
		return unwrapHTMLDffWrtr().getGotoLastDiffHTML();
	}

	public void setGotoPrevDiffHTML( String strHTML )
	{
		unwrapHTMLDffWrtr().setGotoPrevDiffHTML(strHTML);
	}

	public String getGotoPrevDiffHTML()
	{
		return unwrapHTMLDffWrtr().getGotoPrevDiffHTML();
	}

	public void setGotoNextDiffHTML( String strHTML )
	{
		unwrapHTMLDffWrtr().setGotoNextDiffHTML(strHTML);
	}

	public String getGotoNextDiffHTML()
	{
		return unwrapHTMLDffWrtr().getGotoNextDiffHTML();
	}

	public void setGotoBlankHTML( String strGotoBlankHTML )
	{
		unwrapHTMLDffWrtr().setGotoBlankHTML(strGotoBlankHTML);
	}

	public String getGotoBlankHTML()
	{
		return unwrapHTMLDffWrtr().getGotoBlankHTML();
	}

	public void setNavigateOnEveryChangedLine( boolean bNavigate )
	{
		unwrapHTMLDffWrtr().setNavigateOnEveryChangedLine(bNavigate);
	}

	public boolean getNavigateOnEveryChangedLine()
	{
		return unwrapHTMLDffWrtr().getNavigateOnEveryChangedLine();
	}

	public void setShowLineNumbers( boolean bShow )
	{
		unwrapHTMLDffWrtr().setShowLineNumbers(bShow);
	}

	public boolean getShowLineNumbers()
	{
		return unwrapHTMLDffWrtr().getShowLineNumbers();
	}

	public void setShowUnchangedLines( boolean bShow )
	{
		unwrapHTMLDffWrtr().setShowUnchangedLines(bShow);
	}

	public boolean getShowUnchangedLines()
	{
		return unwrapHTMLDffWrtr().getShowUnchangedLines();
	}

	/**
	 * Like the other setters, forwards the count unchanged, so zero or negative values are left
	 * for the wrapped writer to handle.
	 */
	public void setNumContextLines( int numContextLines )
	{
		unwrapHTMLDffWrtr().setNumContextLines(numContextLines);
	}

	public int getNumContextLines()
	{
		return unwrapHTMLDffWrtr().getNumContextLines();
	}

	public void setShowEOLs( boolean showEOL )
	{
		unwrapHTMLDffWrtr().setShowEOLs(showEOL);
	}

	public boolean getShowEOLs()
	{
		return unwrapHTMLDffWrtr().getShowEOLs();
	}

	public void setCRHTML( String strCR )
	{
		unwrapHTMLDffWrtr().setCRHTML(strCR);
	}

	public String getCRHTML()
	{
		return unwrapHTMLDffWrtr().getCRHTML();
	}

	public void setLFHTML( String strLF )
	{
		unwrapHTMLDffWrtr().setLFHTML(strLF);
	}

	public String getLFHTML()
	{
		return unwrapHTMLDffWrtr().getLFHTML();
	}

	public void setAddedSymbolHTML( String strSymbol )
	{
		unwrapHTMLDffWrtr().setAddedSymbolHTML(strSymbol);
	}

	public String getAddedSymbolHTML()
	{
		return unwrapHTMLDffWrtr().getAddedSymbolHTML();
	}

	public void setDeletedSymbolHTML( String strSymbol )
	{
		unwrapHTMLDffWrtr().setDeletedSymbolHTML(strSymbol);
	}

	public String getDeletedSymbolHTML()
	{
		return unwrapHTMLDffWrtr().getDeletedSymbolHTML();
	}

	public void setReplacedSymbolHTML( String strSymbol )
	{
		unwrapHTMLDffWrtr().setReplacedSymbolHTML(strSymbol);
	}

	public String getReplacedSymbolHTML()
	{
		return unwrapHTMLDffWrtr().getReplacedSymbolHTML();
	}

	public void setUnchangedSymbolHTML( String strSymbol )
	{
		unwrapHTMLDffWrtr().setUnchangedSymbolHTML(strSymbol);
	}

	public String getUnchangedSymbolHTML()
	{
		return unwrapHTMLDffWrtr().getUnchangedSymbolHTML();
	}

	public void setInlineInsertMarkHTML( String strMark )
	{
		unwrapHTMLDffWrtr().setInlineInsertMarkHTML(strMark);
	}

	public String getInlineInsertMarkHTML()
	{
		return unwrapHTMLDffWrtr().getInlineInsertMarkHTML();
	}

	public void setInlineDeleteMarkHTML( String strMark )
	{
		unwrapHTMLDffWrtr().setInlineDeleteMarkHTML(strMark);
	}

	public String getInlineDeleteMarkHTML()
	{
		return unwrapHTMLDffWrtr().getInlineDeleteMarkHTML();
	}

	/**
	 * Hands the source, target and output files to the implementation's static simpleDiff without
	 * constructing any writer here. File and I/O exceptions propagate unchanged; only the
	 * implementation's DiffException is converted.
	 */
	public static void simpleDiff( java.io.File filSource, java.io.File filTarget, java.io.File filOut ) throws java.io.FileNotFoundException, java.io.IOException, com.caltalix.diff.DiffException
	{
		try
		{
			com.borland.cylavan.impl.diff.HTMLDiffWriter.simpleDiff(filSource, filTarget, filOut);
		}
		catch( com.borland.cylavan.impl.diff.DiffException caught )
		{
			// The caught exception is never null, so wrap returns a non-null facade and the throw
			// always has an object; the original stays reachable through unwrap().
			throw com.caltalix.diff.DiffException.wrap(caught);
		}
	}

	/**
	 * Unlike the Writer forms, this constructor declares IOException, passed up from creating the
	 * wrapped writer over the file. A null sequence is passed on as null instead of being
	 * dereferenced by unwrap.
	 */
	public HTMLDiffWriter( ParsedCharSequence pcSourceFile, ParsedCharSequence pcTargetFile, java.io.File outputFile ) throws java.io.IOException
	{
		m_wrap = new com.borland.cylavan.impl.diff.HTMLDiffWriter(pcSourceFile == null ? null : pcSourceFile.unwrap(), pcTargetFile == null ? null : pcTargetFile.unwrap(), outputFile);
	}

	/**
	 * The argument order differs from the other constructors, with the writer and tab width first.
	 * It builds through the Writer path and then applies spacesPerTab, so the given tab width
	 * replaces whatever value the wrapped writer started with.
	 */
	public HTMLDiffWriter( java.io.BufferedWriter HTMLWriter, int spacesPerTab, ParsedCharSequence pcSourceFile, ParsedCharSequence pcTargetFile )
	{
		this(pcSourceFile, pcTargetFile, HTMLWriter);
		setSpacesPerTab(spacesPerTab);
	}

	public HTMLDiffWriter( ParsedCharSequence pcSourceFile, ParsedCharSequence pcTargetFile, java.io.BufferedWriter HTMLWriter )
	{
		// The cast selects the Writer overload; without it, overload resolution would choose this
		// same constructor, which Java rejects as a recursive constructor invocation.
		this(pcSourceFile, pcTargetFile, (java.io.Writer)HTMLWriter);
	}

	/**
	 * Each ParsedCharSequence is unwrapped only when non-null, so a null source or target reaches
	 * the implementation constructor as null.
	 */
	public HTMLDiffWriter( ParsedCharSequence pcSourceFile, ParsedCharSequence pcTargetFile, java.io.Writer HTMLWriter )
	{
		m_wrap = new com.borland.cylavan.impl.diff.HTMLDiffWriter(pcSourceFile == null ? null : pcSourceFile.unwrap(), pcTargetFile == null ? null : pcTargetFile.unwrap(), HTMLWriter);
	}

	/**
	 * The lifecycle and edit callbacks pass their arguments straight through; this layer keeps no
	 * record of calls, so it checks neither that start came first nor that finish is called once.
	 */
	public void start() throws java.io.IOException
	{
		unwrapHTMLDffWrtr().start();
	}

	public void finish() throws java.io.IOException
	{
		unwrapHTMLDffWrtr().finish();
	}

	public void unchangedLines( int sourceStart, int targetStart, int numLines ) throws java.io.IOException
	{
		unwrapHTMLDffWrtr().unchangedLines(sourceStart, targetStart, numLines);
	}

	/**
	 * Parameters are forwarded in the same positions, so the wrapped writer decides what
	 * targetStart, targetEnd and numLines mean.
	 */
	public void insertLines( int targetStart, int targetEnd, int numLines ) throws java.io.IOException
	{
		unwrapHTMLDffWrtr().insertLines(targetStart, targetEnd, numLines);
	}

	public void deleteLines( int sourceStart, int sourceEnd, int numLines ) throws java.io.IOException
	{
		unwrapHTMLDffWrtr().deleteLines(sourceStart, sourceEnd, numLines);
	}

	/**
	 * Takes four bounds and no line count, unlike the insert and delete callbacks.
	 */
	public void replaceLines( int sourceStart, int sourceEnd, int targetStart, int targetEnd ) throws java.io.IOException
	{
		unwrapHTMLDffWrtr().replaceLines(sourceStart, sourceEnd, targetStart, targetEnd);
	}

	/**
	 * These protected helpers return EMPTY, zero or nothing and never call the wrapped writer,
	 * whose constructors receive no reference to this facade; so overriding one here does not
	 * change the HTML that the wrapped writer produces.
	 */
	protected String makeSourceText( int lineNumber, CharSequence line, int sourceLength ) {return EMPTY;}
	protected int lengthNoEOL( CharSequence line ) {return 0;}
	protected String makeLineNumber( int lineNumber ) {return EMPTY;}
	protected String makeNoLineNumber() {return EMPTY;}
	protected String makeNav( boolean bFirst ) {return EMPTY;}
	protected String getFormattedEOL( String strEOL ) {return EMPTY;}
	protected String getFormattedUnchangedSymbol() {return EMPTY;}
	protected String getFormattedAddedSymbol() {return EMPTY;}
	protected String getFormattedDeletedSymbol() {return EMPTY;}
	protected String getFormattedReplacedSymbol() {return EMPTY;}
	protected String getFormattedSymbol( String strCellHTML, String strClassName ) {return EMPTY;}
	protected String makeLink( String strAnchor, int line, String strText ) {return EMPTY;}
	protected String makeUrl( String url, String linktext, String fileHtml ) {return EMPTY;}
	protected void writeHeader() throws java.io.IOException {return;}
	protected void writeHeaderStyles() throws java.io.IOException {return;}
	protected void writeEmbeddedStyleSheet() throws java.io.IOException {return;}
	protected void writeClassStyles() throws java.io.IOException {return;}
	protected void writeHeaderTitle() throws java.io.IOException {return;}
	protected void writeClassHeader() throws java.io.IOException {return;}
	protected void writeFooter() throws java.io.IOException {return;}
	protected void writeClassFooter() throws java.io.IOException {return;}
	protected void startAnchor() throws java.io.IOException {return;}
	protected void startAnchor( int lineNumber ) throws java.io.IOException {return;}
	protected void startAnchor( String strAnchor ) throws java.io.IOException {return;}
	protected String makeHTMLChar( char c ) {return EMPTY;}
	protected void write( String out ) throws java.io.IOException {return;}
	protected void writeln( String string ) throws java.io.IOException {return;}
	protected void startSpan( String strClassName ) throws java.io.IOException {return;}
	protected String makeStartSpan( String strClassName ) {return EMPTY;}
	protected void endSpan() throws java.io.IOException {return;}
	protected String makeEndSpan() {return EMPTY;}
	protected String getAnchorName( int anchorNumber ) {return EMPTY;}
	protected String getAnchorName( String anchorName ) {return EMPTY;}
	protected String getTopAnchorName() {return EMPTY;}
	protected String getBottomAnchorName() {return EMPTY;}
	protected String getFirstAnchorName() {return EMPTY;}
	protected String getLastAnchorName() {return EMPTY;}
	protected void finalize() throws Throwable {}
	/**
	 * As an inner class, each IntralineDiff can only be created through an existing HTMLDiffWriter
	 * and keeps that instance in htmlWriter.
	 */
	class IntralineDiff
	{

		private final HTMLDiffWriter htmlWriter;

		IntralineDiff()
		{
			htmlWriter = HTMLDiffWriter.this;
		}
	}
}
