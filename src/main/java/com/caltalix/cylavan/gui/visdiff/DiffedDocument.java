package com.caltalix.cylavan.gui.visdiff;

import javax.swing.text.Document;

/**
 * A Document that carries a current line type. Text appended after setLineType is tagged with that
 * type until the type is set again.
 */
interface DiffedDocument extends Document
{    //
	//  Array indices and offsets for the various statistcial bins, and equivalences for legibility
	//
	static final String UNCHANGED_LINES = "same";
	/**
	 * These strings are the values passed to setLineType. Lookups such as getTypeAtOffset return
	 * the INDEX_ numbers below instead.
	 */
	static final String ADDED_LINES     = "add";
	static final String DELETED_LINES   = "del";
	static final String REPLACED_LINES  = "repl";
	static final String MISSING_LINES   = "miss";
	static final String MOVED_LINES     = "move";

	/**
	 * The INDEX order follows the string constants above, from same = 0 to move = 5. DiffViewer's
	 * DIFFTYPE values reuse 0 to 3 from here.
	 */
	static final int    INDEX_UNCHANGED_LINES  = 0;
	static final int    INDEX_ADDED_LINES      = 1;
	static final int    INDEX_DELETED_LINES    = 2;
	static final int    INDEX_REPLACED_LINES   = 3;
	/**
	 * Missing lines are the blank placeholders written opposite added or deleted lines. They hold
	 * no text from either sequence.
	 */
	static final int    INDEX_MISSING_LINES    = 4;
	static final int    INDEX_MOVED_LINES      = 5;

	/**
	 *	Set the DiffedDocument object internal state for the current line of text
	*	to the new line type. The six line types correspond to the various statistic
	*	bins in which the line is counted, one of:
	*	UNCHANGED_LINES, ADDED_LINES, DELETED_LINES, REPLACED_LINES, MISSING_LINES,
	*	MOVED_LINES
	 */
	public void setLineType( String line );

	/**
	 *	Return the line type of the mark at the specified offset of the document.
	 *	The line type is one of:
	 *		UNCHANGED_LINES, ADDED_LINES, DELETED_LINES, REPLACED_LINES, MISSING_LINES,
	 *		MOVED_LINES 
	 */
	public int getTypeAtOffset( int offset );

	/**
	 * Given a zero-based logical line offset within a unified document,
	 * return the corresponding zero-based line index for the same line within this
	 * document. Returns -1 if there is no corresponding line.
	 */
	public int getLocalLineAtOffset( int offset );

	/**
	 *	@return the total number of lines before wrap and suppression.
	 *	This is the same as would be returned for files displayed to the user.
	 *	This is across any master document associated with this file.
	 */
	public int getMasterLineCount();

	/**
	 *	@return the total number of lines in this file, regardless of the
	 *	window's current wrap or suppress state.
	 */
	public int getLocalLineCount();

	/**
	 * Given a zero-based line number within the master document, do a forward search
	 * for the closest line that presents a diff region in the current frame of
	 * reference. Return -1 if there is none.
	 * @param line The zero-based line number to start from in the master document's
	 * frame of reference.
	 */
	public int getDiffAfter( int line );

	/**
	 * Given a zero-based line number within the master document, do a reverse search
	 * for the closest line that presents a diff region in the current frame of
	 * reference. Return -1 if there is none.
	 * @param line The zero-based line number to start from in the master document's
	 * frame of reference.
	 */
	public int getDiffBefore( int line );

	/**
	 * Given a zero-based line number within the master document, do a forward search
	 * for the line number that exactly matches the supplied line in the local buffer
	 * in the current frame of reference. Return -1 for no match (or 
	 * if this document is not a DiffedDocument).
	 * @param line The zero-based line number to find in the master document's
	 * frame of reference.
	 */
	public int getMatchAfter( int line );

	/**
	 * Given a zero-based line number within the master document, do a reverse search
	 * for the line number that exactly matches the supplied line in the local buffer
	 * in the current frame of reference. Return -1 for no match (or
	 * if this document is not a DiffedDocument).
	 * @param line The zero-based line number to find in the master document's
	 * frame of reference.
	 */
	public int getMatchBefore( int line );
}
