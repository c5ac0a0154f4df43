/*
 * Connects a component that implements StDrop to AWT drop handling. Each drag enter, move or
 * action change reads the dragged data and accepts or rejects the drag from canAcceptDrop. On
 * drop, the data becomes a TransferableObject, preferring an in-app object, then String text, then
 * a single file, and completeDrop's result decides whether the drop is completed or rejected.
 * Exceptions during a drop are shown through an error handler bound to the component.
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.Reader;
import java.util.List;

public class StDropTarget implements DropTargetListener
{
	private DropTarget m_target;
	private StDrop m_drop;
	private com.borland.cylavan.gui.model.ErrorHandler m_handler;
	/**
	 * Passed to dropComplete after a successful drop; the two-argument constructor can turn it
	 * off.
	 */
	private boolean m_refreshSourceOnSuccess = true;
	private static boolean m_isValidDropTarget = true;
	private static boolean m_useTraceCursor = true;

	public StDropTarget( StDrop drop, boolean refreshSourceOnSuccess )
	{
		this(drop);
		m_refreshSourceOnSuccess = refreshSourceOnSuccess;
	}

	public StDropTarget( StDrop drop )
	{
		m_drop = drop;
		// The StDrop must itself be a Component; the new DropTarget registers this listener on it.
		m_target = new DropTarget( (Component)m_drop, this );
		m_handler = new ErrorHandlerImpl( m_target.getComponent() );
	}
	
	public static boolean isValidDropTarget()
	{
		return m_isValidDropTarget;
	}

	public static void setUseTraceCursor( boolean useTraceCursor )
	{
		m_useTraceCursor = useTraceCursor;
	}

	public static boolean useTraceCursor()
	{
		return m_useTraceCursor;
	}

	/**
	* Drop Target Listener interface
	*/
	public void dragEnter(DropTargetDragEvent e) 
	{
		continueDrag( e );
	}

	public void dragOver(DropTargetDragEvent e) 
	{
		continueDrag( e );
	}

	public void dragExit(DropTargetEvent e) 
	{
	}

	public void dropActionChanged(DropTargetDragEvent e) 
	{
		continueDrag( e );
	}

	/**
	* Drop Handler
	*/
	public void drop(DropTargetDropEvent e) 
	{
		Point pt = e.getLocation();
		boolean isLocal = e.isLocalTransfer();
		boolean accepted = false;
		try
		{
			if ( !isLocal )
			{
				// A drop from outside the application is accepted before its data is read, as AWT
				// requires for such transfers; local drops are accepted only after completeDrop
				// succeeds.
				e.acceptDrop(e.getDropAction());
				accepted = true;
			}
			
			Transferable trans = e.getTransferable();
			TransferableObject to = getTransferableDropObject( trans, e.getCurrentDataFlavors() );
			if ( to != null )
			{
				if ( m_drop.completeDrop( to, pt, e.getDropAction() ) )
				{
					if ( !accepted )
					{
						e.acceptDrop( e.getDropAction() );
					}
					e.dropComplete( m_refreshSourceOnSuccess );
				}
				else if ( isLocal )
				{
					// A local drop can still be rejected, but a foreign drop, already accepted,
					// can only be completed as failed.
					e.rejectDrop();
				}
				else
				{
					e.dropComplete( false );
				}
			}
			else if ( isLocal )
			{
				e.rejectDrop();
			}
			else
			{
				e.dropComplete( false );
			}
		}
		catch( Exception ex )
		{
			// Only a drop not yet accepted can be rejected here; the error is shown either way.
			if ( !accepted )
			{
				e.rejectDrop();
			}
			if ( m_handler != null )
			{
				UserInput.showError( m_handler, ex );
			}
		}
	}

	private void continueDrag( DropTargetDragEvent e )
	{
		// The object passed in may be null when the dragged data cannot be read.
		if ( m_drop.canAcceptDrop( 
			e.getLocation(), 
			getDragObject(e), 
			e.getDropAction() ) )
		{
			e.acceptDrag( e.getDropAction() );
		}
		else
		{
			e.rejectDrag();
		}
	}

	private TransferableObject getDragObject( DropTargetDragEvent e )
	{
		try
		{
			// A throwaway drop event on the drag's context, with no actions, serves only to reach
			// the dragged Transferable; any failure yields null.
			DropTargetDropEvent drop = new DropTargetDropEvent( 
				e.getDropTargetContext(), e.getLocation(), 0, 0 );
			Transferable trans = drop.getTransferable();
			return getTransferableObject( trans );
		}
		catch( Exception ex )
		{
			return null;
		}
	}
	
	/**
	 * Checks formats in this order: CylaVan object, HTML text, then a single file. Anything else
	 * returns null.
	 */
	private TransferableObject getTransferableObject( Transferable trans )
	{
		try
		{
			// The second argument is only the flavor's display name: the flavor is the serialized
			// String type, equal to DataFlavor.stringFlavor, so this branch fires for any String
			// text.
			DataFlavor htmlFlav = new DataFlavor( String.class, "text/html" );
			if (trans.isDataFlavorSupported(StTransferable.ST_OBJECT_FLAVOR))
			{
				Object raw = trans.getTransferData( StTransferable.ST_OBJECT_FLAVOR );
				return new TransferableObject( raw );
			}
			else if ( trans.isDataFlavorSupported( htmlFlav ) )
			{
				DataFlavor[] f = trans.getTransferDataFlavors();
				DataFlavor useThis = DataFlavor.selectBestTextFlavor( f );
				Reader rdr = useThis.getReaderForText( trans );
				StringBuffer buff = new StringBuffer();
				for ( int ch = rdr.read(); ch != -1; ch  = rdr.read() )
				{
					buff.append( (char)ch );
				}
				return new TransferableObject( buff.toString() );
			}
			else if ( trans.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) )
			{
				List files = (List)trans.getTransferData(
					DataFlavor.javaFileListFlavor );
				// Exactly one file is taken; an empty or multi-file list falls through to null.
				if ( files.size() == 1 )
				{
					File file = (File)files.get( 0 );
					return new TransferableObject( file );
				}
			}
			return null;
		}
		catch( Exception ex )
		{
			return null;
		}
	}

	public boolean refreshSourceOnSuccess()
	{
		return m_refreshSourceOnSuccess;
	}

	/**
	 * Returns the list's own matching flavor, or null; DataFlavor.equals ignores display names, so
	 * only MIME type and representation class count.
	 */
	private static DataFlavor findDataFlavor( DataFlavor f, DataFlavor[] list )
	{
		for ( int i = 0; i < list.length; ++i )
		{
			if ( f.equals( list[ i ] ) )
			{
				return list[ i ];
			}
		}
		return null;
	}

	/**
	 * Same priority as getTransferableObject, tested against the flavors the drop event reports: a
	 * drop offering both a String and a file list yields the String, not the file.
	 */
	private TransferableObject getTransferableDropObject( Transferable trans, DataFlavor[] supportedFlavors )
	{
		try
		{
			DataFlavor htmlFlav = findDataFlavor( new DataFlavor( String.class, "text/html" ), supportedFlavors );
			DataFlavor objFlavor = findDataFlavor( StTransferable.ST_OBJECT_FLAVOR, supportedFlavors );
			DataFlavor fileFlavor = findDataFlavor( DataFlavor.javaFileListFlavor, supportedFlavors );
			if ( objFlavor != null )
			{
				Object raw = trans.getTransferData( objFlavor );
				return new TransferableObject( raw );
			}
			else if ( htmlFlav  != null )
			{
				DataFlavor useThis = DataFlavor.selectBestTextFlavor( supportedFlavors );
				Reader rdr = useThis.getReaderForText( trans );
				StringBuffer buff = new StringBuffer();
				for ( int ch = rdr.read(); ch != -1; ch  = rdr.read() )
				{
					buff.append( (char)ch );
				}
				return new TransferableObject( buff.toString() );
			}
			else if ( fileFlavor != null )
			{
				List files = (List)trans.getTransferData(
					DataFlavor.javaFileListFlavor );
				if ( files.size() == 1 )
				{
					File file = (File)files.get( 0 );
					return new TransferableObject( file );
				}
			}
			return null;
		}
		catch( Exception ex )
		{
			return null;
		}
	}
}
