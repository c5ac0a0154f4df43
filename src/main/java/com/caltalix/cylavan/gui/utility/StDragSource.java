/*
 * Connects a component that implements StDrag to AWT drag-and-drop. The constructor builds a drag
 * gesture recognizer on that component; when a gesture is recognized it asks the component for
 * data, wraps it in StTransferable and starts the drag. When the drop ends, the component hears of
 * success with the final action, or of failure.
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.TransferableObject;

import java.awt.Component;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

public class StDragSource implements DragSourceListener, DragGestureListener 
{
	private DragSource m_source;
	private DragGestureRecognizer m_rec;
	private StDrag m_drag;

	public StDragSource( StDrag drag, int actions )
	{
		m_drag = drag;
		m_source = new DragSource();
		// The StDrag must itself be a Component, or this cast throws ClassCastException.
		m_rec = m_source.createDefaultDragGestureRecognizer( 
				(Component)m_drag, actions, this );
	}

	public void setSourceActions( int actions )
	{
		m_rec.setSourceActions( actions );
	}

	public int getSourceActions()
	{
		return m_rec.getSourceActions();
	}

	/**
	* Drag Gesture Handler
	*/
	public void dragGestureRecognized( DragGestureEvent e ) 
	{
		int action = e.getDragAction();
		TransferableObject obj = m_drag.getDragObject( action );
		// A null object cancels the drag before it starts.
		if ( obj == null )
			return;

		StTransferable tran = new StTransferable( obj );
		// A null cursor lets the drag source pick and update the default drag cursors.
		e.startDrag( null, tran, this );
	}

	/**
	* Drag Source Listener interface
	*/

	public void dragDropEnd(DragSourceDropEvent e) {
		if ( e.getDropSuccess() )
		{
			m_drag.successfulDrop( e.getDropAction() );
		}
		else
		{
			m_drag.failedDrop();
		}
	}

	public void dragEnter(DragSourceDragEvent e) {

		updateCursor( e );
	}

	public void dragExit(DragSourceEvent e) {
	}

	public void dragOver(DragSourceDragEvent e) {

		updateCursor( e );
	}

	private void updateCursor( DragSourceDragEvent e )
	{
	}


	public void dropActionChanged(DragSourceDragEvent e) {
	}

}
