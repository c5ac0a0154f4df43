package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.swing.EOLTextArea;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
* An EOLTextArea that constrains its text to a specified length. Also supports undo/redo.
*/
public class LengthLimitArea extends EOLTextArea
{
	/**
	 * The undo manager that handles undo/redo operations.
	 */
	protected UndoManager undo = new UndoManager();

	protected AbstractAction undoAction;
	protected AbstractAction redoAction;

	/**
	 * Constructs a text area using the specified text and column width (limit). If the limit
	 * is zero, no length limit is imposed.
	 * @param text The text contents of the area.
	 * @param limit The maximum length allowed for the text in the area. This value must be >= 0.
	 */
	public LengthLimitArea( String text, int limit )
	{
		// Negative limits are ignored, so m_limit keeps its inherited value; zero means no limit.
		if ( limit >= 0 )
			m_limit = limit;

		setText( text );
		// The initial setText goes through the document and is recorded as an edit; discarding it
		// keeps Ctrl+Z from erasing the starting text.
		undo.discardAllEdits();
	}

	/**
	 * Constructs a text area with the specified column width (limit). If the limit
	 * is zero, no length limit is imposed.
	 * @param limit The maximum length allowed for the text in the area. This value must be >= 0.
	 */
	public LengthLimitArea( int limit )
	{
		if ( limit >= 0 )
			m_limit = limit;
	}

	/**
	 * Constructs a text area with the specified number of rows and columns and the specified
	 * limit. If the limit is zero, no length limit is imposed.
	 * @param limit The maximum length allowed for the text in the area. This value must be >= 0.
	 */
	public LengthLimitArea( int row, int col, int limit )
	{
		super( row, col );

		if ( limit >= 0 )
			m_limit = limit;
	}

	/**
	 * Creates a LengthLimitArea with the inherited default limit.
	 */
	public LengthLimitArea()
	{
	}

	/**
	 * Sets the character limit for this LengthLimitArea.
	*/
	public void setLimit( int limit )
	{
		if ( limit >= 0 )
			m_limit = limit;
	}

	/**
	 * Set this text area to the specified text; restores the caret position to
	 * where it was before you called setText().
	 */
	public void setText( String text )
	{
		int caret = getCaretPosition();
		super.setText( text );
		setCaretPosition( Math.min( caret, getDocument().getLength() ) );
	}

	/**
	 * Create the custom document to verify text size as it changes.
	 */
	protected Document createDefaultModel()
	{
		// Every insert and remove on this document is queued in the undo manager, including
		// programmatic setText calls.
		Document doc = new LengthLimitDocument();

		// Listen for undo commands and add the edit points to the queue.
		doc.addUndoableEditListener( new UndoableEditListener()
		{
			public void undoableEditHappened( UndoableEditEvent e )
			{
				undo.addEdit( e.getEdit() );
			}
		} );

		// Bind undo and redo actions to appropriate actions.
		undoAction = new AbstractAction()
		{
		    public void actionPerformed( ActionEvent e )
		    {
		        try
		        {
		            // With nothing to undo, the key press does nothing, and a failed undo is
		            // swallowed rather than reaching the event thread.
		            if ( undo.canUndo() )
		            	undo.undo();
		        }
		        catch ( CannotUndoException ex ) { }
		    }
		};

		redoAction = new AbstractAction()
		{
		    public void actionPerformed( ActionEvent e )
		    {
		        try
		        {
		            if ( undo.canRedo() )
		            	undo.redo();
		        }
		        catch ( CannotRedoException ex ) { }
		    }
		};

		// Bind Ctrl+Z to undo and Ctrl+Y to redo.
		KeyStroke undoKey = KeyStroke.getKeyStroke( KeyEvent.VK_Z, InputEvent.CTRL_MASK );
		KeyStroke redoKey = KeyStroke.getKeyStroke( KeyEvent.VK_Y, InputEvent.CTRL_MASK );

		// These go into the WHEN_FOCUSED input map, so the keys act only while this area has
		// focus.
		getInputMap().put( undoKey, undoAction );
		getInputMap().put( redoKey, redoAction );

		return doc;
	}

	/**
	 * The "document" defining the text contained by a LengthLimitArea.
	*/
	private class LengthLimitDocument extends PlainDocument
	{
		public void insertString( int offs, String text, AttributeSet attrs ) throws BadLocationException
		{
			int charsAvailable = 0;

			if ( text == null )
			{
				// Do nothing in this case.
				return;
			}

			// Zero disables the limit entirely, so text is inserted unchanged.
			if ( m_limit == 0 )
			{
				super.insertString( offs, text, attrs );
				return;
			}

			// With mixed line endings the document's own length is counted; otherwise the length
			// of getCRLFText() is counted, so the limit applies to that form of the text.
			if ( containsMixedEOL )
				charsAvailable = m_limit - getLength();
			else
				charsAvailable = m_limit - getCRLFText().length();

			// Text that does not fit is truncated, and when the area is full the input is dropped
			// silently. With limit 10, length 7 and a 5-character paste, only the first 3
			// characters are inserted.
			if ( charsAvailable > 0 )
			{
				if ( charsAvailable >= text.length() )
				{
					super.insertString( offs, text, attrs );
				}
				else
				{
					super.insertString( offs, text.substring( 0, charsAvailable ), attrs );
				}
			}
		}
	}
}
