package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.impl.diff.ParsedCharSequence;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.text.BadLocationException;

/**
 *	interface DiffViewer
 *		defines the API for the component that displays the parsed difference of two
 *		CharSequence objects.
 * @see DiffPanel
 * @see DiffedDocument
 */
interface DiffViewer
{
	/** Name of PropertyChangeEvent fired when selectionPresent changes state. */
	static final String	SELECTION_PRESENT_PROPERTY = "selectionPresent";

	//
	//	DiffedDocument line types
	//
	static final int	DIFFTYPE_UNCHANGED		= DiffedDocument.INDEX_UNCHANGED_LINES; // 0
	/**
	 * These take their values from DiffedDocument's INDEX constants, so 0 to 3 mean the same line
	 * type in both numberings and can index the same per-type bins.
	 */
	static final int	DIFFTYPE_ADDED			= DiffedDocument.INDEX_ADDED_LINES;     // 1
	static final int	DIFFTYPE_DELETED		= DiffedDocument.INDEX_DELETED_LINES;   // 2
	static final int	DIFFTYPE_MODIFIED		= DiffedDocument.INDEX_REPLACED_LINES;  // 3
	/**
	 * Not taken from DiffedDocument: there 4 is INDEX_MISSING_LINES and INDEX_MOVED_LINES is 5.
	 * Convert moved lines explicitly when passing between the two numberings. Missing lines have
	 * no DIFFTYPE here, so setDiffColor's range 0..DIFFTYPE_MOVED is 0..4.
	 */
	static final int	DIFFTYPE_MOVED			= 4;

	/**
	 *	Set the source data to be analyzed.
	 *	This method further empties the Document by loading it with the CharSequence
	 */
	public void setSequence( ParsedCharSequence source );

	/**
	 *	@return the source data being analyzed.
	 */
	public ParsedCharSequence getSequence();

	/**
	 *	Set the Document that receives the processed difference data.
	 *	This method does not set the source. The Document may be empty.
	*/
	public void	setDocument( DiffedDocument doc);

	/**
	 *	@return the Document that rendered and notated the difference of the source.
	 */
	public DiffedDocument getDocument();

	/**
	 *	@return the text associated with this difference view (the label).
	 */
	public String getTitle();

	/**
	 *	Set the text that describes the source of this view. This may be a file path
	 *	or a description of the source, such as "MyFile.txt (my comment label)".
	 */
	public void setTitle( String txt );

	/**
	 *	Set the text that describes the encoding of this view.
	 */
	public void setEncodingName( String enc );

	/**
	 *	For the specified line, find the closest line after that presents a diff region.
	 *	If there is no subsequent line that has a difference, return -1
	 */
	public int getDiffAfter( int line );

	/**
	 *	For the specified line, find the closest line before that presents a diff region.
	 *	If there is no preceeding line that has a difference, return -1
	 */
	public int getDiffBefore( int line );

	/**
	 * @return the current line that is being viewed, in the local frame of reference
	 */
	public int	getCurrentLine();

	/**
	 *	For the specified line, find the closest line after that is exactly equivalent to
	 *	this line in the matching view. If there is no subsequent line that is the same,
	 *	return -1.
	 */
	public int getMatchAfter( int line );

	/**
	 *	For the specified line, find the closest line before that is exactly equivalent to
	 *	this line in the matching view. If there is no preceeding line that is the same,
	 *	return -1.
	 */
	public int getMatchBefore( int line );

	/**
	 *	Determine if the line numbers are visible in the current view. This only applies
	 *	to the left hand side line numbers. The line numbers on the right hand side are
	 *	used as the reference number for this view, as opposed to a generic line number, and
	 *	are always shown.
	 */
	public boolean	isNumberingVisible();

	/**
	 *	Sets the visibility of line numbers on the left side of the view.
	 *	@param on true to make line numbers visible, false to make them invisible
	 */
	public void		setNumberingVisible( boolean on );

	/**
	 *	@return the BoundedRangeModel object that describes the vertical range of visible
	 *	source text.
	 */
	public BoundedRangeModel	getVerticalScrollModel();

	/**
	 *	@return the BoundedRangeModel object that describes the horizontal range of visible
	 *	source text.
	 */
	public BoundedRangeModel	getHorizontalScrollModel();

	public void setCaretPosition(int position);


	/**
	 *	@return true if the TextView currently has a selection range associated with it.
	 */
	public boolean isSelectionPresent();

	/**
	 *	Sets the selectionPresent property. If selectionPresent property changes,
	 *	a PropertyChangeEvent will be fired to any registered listeners with
	 *	the new value of the flag.
	 *	@param state true if a selection was made, false if the selection was removed.
	 */
	public void setSelectionPresent( boolean state );

	/**
	 *	Adds the specified PropertyChangeListener to this object's list of PropertyChangeListeners.
	 */
	public void addPropertyChangeListener( PropertyChangeListener l );

	/**
	 *	Removes the specified PropertyChangeListener from this object's list of PropertyChangeListeners.
	 */
	public void removePropertyChangeListener( PropertyChangeListener l );

	/**
	 *	Initiate an incremental search in the source document for the given string.
	 *	The forward flag sets the direction of the search.
	 */
	public boolean find( String what, boolean forward, boolean wrap );

	/**
	 *	The user has requested an action on the text. All action commands and names are
	 *	identical to those used by DefaultEditorKit with the single exception of the search command.
	 */
	public void fireEditorAction( String action );

	/**
	 *	Set the currently selected line in the local frame of reference
	 *	The line location is specified as a zero-based number
	 */
	public void setCurrentLine( int current ) throws BadLocationException;

	/**
	 * @param mode  Type of diff information to configure within the range 0..DIFFTYPE_MOVED
	 * @param aColor A valid color instance.
	 */
	public void	setDiffColor( int mode, Color aColor );

	/**
	 *	Set the screen tab size. The implications of the size are specific to the actual
	 *	implementation that uses this.
	 */
	public void setTabSize( int tabs );
}
