/*
 * Receives the edit-list callbacks (start, unchanged, insert, delete and replace runs, finish) and
 * writes the two compared texts into a pair of DiffedDocuments, one line at a time. Before each
 * line is appended, it sets that document's current line type, so every line is tagged as
 * unchanged, added, deleted, replaced or missing. Whenever one side has no counterpart line, a
 * blank filler line tagged MISSING_LINES is written on that side. This keeps both documents the
 * same length and row-aligned. Run start positions are treated as one-based and are converted with
 * "-1" before calling getLine.
 */
package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.impl.diff.CharSequence;
import com.borland.cylavan.impl.diff.EditListWriter;
import com.borland.cylavan.impl.diff.ParsedCharSequence;

import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 *	class DiffWriter
 *	implements the output mechanism for sending differences to matching
 *	DiffViewers.
 */
class DiffWriter extends EditListWriter
{
	private int					m_tabs = 0;
	private DiffedDocument 		m_sourceDoc = null;
	private DiffedDocument 		m_targetDoc = null;
	private ParsedCharSequence	m_source    = null;
	private ParsedCharSequence	m_target    = null;

	/**
	 * When true, unchanged runs are skipped entirely, so the documents hold only the differing
	 * regions.
	 */
	private	boolean		m_diffsOnly = false;
	private boolean		m_trouble   = false;

	/**
	 * Every written line ends with exactly one "\n", whatever line ending the source text used.
	 */
	private static final String EOL = "\n";
	private int 		m_anchornum = 0;

	DiffWriter()
	{	super();
	}

	/**
	 *	Construct the writer with all required information in order to allow all
	 *	construction of all information to be performed.
	 *	The source and target of a DiffWriter cannot be changed later.
	 */
	public DiffWriter
	(
		DiffedDocument sourceDoc,
		DiffedDocument targetDoc,
		int				tabs,
		ParsedCharSequence	source,
		ParsedCharSequence	target,
		boolean			diffsOnly
	)
	{
		this();
		m_sourceDoc = sourceDoc;
		m_targetDoc  = targetDoc;
		m_tabs      = tabs;
		m_source    = source;
		m_target    = target;
		m_diffsOnly = diffsOnly;
	}

	public void start() throws IOException
	{
		// Gives both documents an initial type before any run is written.
		setDocumentLineType( m_sourceDoc, DiffedDocument.UNCHANGED_LINES );
		setDocumentLineType( m_targetDoc,  DiffedDocument.UNCHANGED_LINES );
	}

	public void finish() throws IOException
	{
	}

	public void unchangedLines( int sourceStart, int targetStart, int length ) throws IOException
	{
		if ( ! m_diffsOnly )
		{
			for ( int i = 0; i < length; i++ )
			{
				setDocumentLineType( m_sourceDoc, DiffedDocument.UNCHANGED_LINES );
				setDocumentLineType( m_targetDoc, DiffedDocument.UNCHANGED_LINES );
				outputLine( m_sourceDoc, m_source.getLine( sourceStart+i-1 ) );
				outputLine( m_targetDoc, m_target.getLine( targetStart+i-1 ) );
			}
		}
	}

	public void insertLines( int sourceStart, int targetStart, int length ) throws IOException
	{
		for ( int i = 0; i < length; i++ )
		{
			// Each target line gets an empty source row, so both documents advance together. For
			// example, length 2 adds two "\n" rows to the source and two added lines to the
			// target.
			setDocumentLineType( m_sourceDoc, DiffedDocument.MISSING_LINES );
			writeDoc( m_sourceDoc, EOL );
			setDocumentLineType( m_targetDoc, DiffedDocument.ADDED_LINES );
			outputLine( m_targetDoc, m_target.getLine( targetStart+i-1 ) );
		}
	}

	public void deleteLines( int sourceStart, int targetStart, int length ) throws IOException
	{
		for ( int i = 0; i < length; i++ )
		{
			setDocumentLineType( m_sourceDoc, DiffedDocument.DELETED_LINES );
			outputLine( m_sourceDoc, m_source.getLine( sourceStart+i-1 ) );
			setDocumentLineType( m_targetDoc, DiffedDocument.MISSING_LINES );
			writeDoc( m_targetDoc, EOL );
		}
	}

	/**
	 * Pairs lines up to the shorter length as replaced, then marks the surplus. For example,
	 * sourceLen 3 and targetLen 1 gives smallest 1: the source shows one replaced line and two
	 * deleted lines, and the target shows one replaced line and two missing rows, so each side
	 * gains three rows.
	 */
	public void replaceLines( int sourceStart, int sourceLen, int targetStart, int targetLen ) throws IOException
	{
		// find min value of source and target
		int smallest = ((sourceLen < targetLen) ? sourceLen : targetLen);

		setDocumentLineType( m_sourceDoc, DiffedDocument.REPLACED_LINES );
		int i;
		for ( i = 0; i < sourceLen; i++ )
		{
			CharSequence line = m_source.getLine( sourceStart+i-1 );
			// Once i reaches smallest, the type switches to DELETED and stays there, because it is
			// never reset inside the loop. The same pattern holds for ADDED on the target side.
			if ( i >= smallest )
				setDocumentLineType( m_sourceDoc, DiffedDocument.DELETED_LINES );
			outputLine( m_sourceDoc, line );
		}
		if ( sourceLen < targetLen )
		{
			setDocumentLineType( m_sourceDoc, DiffedDocument.MISSING_LINES );
			for ( i = sourceLen; i < targetLen; i++ )
				writeDoc( m_sourceDoc, EOL );
		}

		setDocumentLineType( m_targetDoc, DiffedDocument.REPLACED_LINES );
		for ( i = 0; i < targetLen; i++ )
		{
			CharSequence line = m_target.getLine( targetStart+i-1 );
			if ( i >= smallest )
				setDocumentLineType( m_targetDoc, DiffedDocument.ADDED_LINES );
			outputLine( m_targetDoc, line );
		}

		if ( targetLen < sourceLen )
		{
			setDocumentLineType( m_targetDoc, DiffedDocument.MISSING_LINES );
			for ( i = targetLen; i < sourceLen; i++ )
				writeDoc( m_targetDoc, EOL );
		}

	}

	/**
	 * Drops any trailing CR/LF from the sequence and appends a single EOL, so a line that already
	 * ended in "\r\n" does not produce an extra blank row.
	 */
	private void outputLine( Document doc, CharSequence seq  ) throws IOException
	{
		int len = lengthNoEOL( seq );
		StringBuffer str = new StringBuffer( len+2 );
		for ( int i = 0; i < len; i++ )
			str.append( seq.charAt( i ) );
		str.append( EOL );
		writeDoc( doc, str.toString() );
	}

	private int lengthNoEOL( CharSequence doc )
	{
		// Scans backward over any run of '\r' and '\n'. For "ab\r\n" (length 4), pos moves 3 → 2 →
		// 1 and stops at 'b', so the result is 2. An empty sequence returns 0.
		int pos = doc.getLength() - 1;
		while ( pos >= 0 )
		{
			char c = doc.charAt( pos );
			if ( c == '\r' || c=='\n' ) pos--;
			else break;
		}
		return (pos+1);
	}

	/**
	 *	Set the DiffedDocument object internal state for the current line of text
	*	to the new line type.
	 */
	private void setDocumentLineType( DiffedDocument doc, String type )
	{
		// The type applies to the text written next, so it must be set before the matching write.
		doc.setLineType( type );
	}

	private void writeDoc( Document doc, char c ) throws IOException
	{
		char str[] = new char[ 1 ];
		str[ 0 ] = c;
		writeDoc( doc, new String( str ) );
	}

	/**
	 * Always appends at the current end of the document. A BadLocationException becomes an
	 * IOException with a fixed message, so it fits the IOException-throwing callback signatures.
	 */
	private void writeDoc( Document doc, String str  ) throws IOException
	{	try
		{	doc.insertString( doc.getLength(), str, null );
		}
		catch ( BadLocationException e )
		{	throw new IOException( "BadLocationException" );
		}
	}

} // class DiffWriter
