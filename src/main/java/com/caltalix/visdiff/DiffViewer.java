package com.caltalix.visdiff;

import com.caltalix.diff.ParsedCharSequence;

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
	 *	Adds the specified PropertyChangeListener to this object's list of PropertyChangeListeners.
	 */
	public void addPropertyChangeListener( PropertyChangeListener l );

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
	 * @param mode  Type of diff information to configure within the range 0..4
	 * @param aColor A valid color instance.
	 */
	public void	setDiffColor( int mode, Color aColor );

	/**
	 *	Set the screen tab size. The implications of the size are specific to the actual
	 *	implementation that uses this.
	 */
	public void setTabSize( int tabs );
}
