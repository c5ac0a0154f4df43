package com.caltalix.visdiff;

import javax.swing.text.Document;

/**
 * A Document that carries a current line type. Text appended after setLineType is tagged with that
 * type until the type is set again.
 */
interface DiffedDocument extends Document
{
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
