package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.SelectProjectViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewContext;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.view.ApplicationName;
import com.cylavan.Item;
import com.cylavan.View;
import com.cylavan.ViewMember;

/**
 * Performs the set active process item operation.
 */
public class ProcessItemSet extends MultiItemsOperation
{

	/**
	 * This can be set to a View to which this should forcefully associate its 
	 * selected item with.
	 */
	private View m_view = null;
	
	/**
	 * Set this to true to ask the user to pick the view that 
	 * the selected item should be the process item in.
	 */
	private boolean m_prompt = false;
	
	/**
	 * ProcessItemSet default constructor
	 */
	public ProcessItemSet()
	{
	}
	
	/**
     * Constructor to prompt for view.
	 * @param prompt prompt for the view.
	 */
	public ProcessItemSet( boolean prompt)
	{
		m_prompt = prompt;
	}

	/**
	 * Constructor to set the view for the selected item.
	 * @param view the view.
	 */
	public ProcessItemSet( View view )
	{
		// A fixed view turns prompting off, so the item is always set in this view.
		m_view = view;
		m_prompt = false;
	}

	/**
	 * Get the ID that the operation handles.
	 * @return the ID.
	 */
	public String getID()
	{
		return("cylavan.item.setactiveprocess");
	}


	/**
	 * Get the maximum number of items that can be selected for the operation.
	 * @return the maximum number.
	 */
	protected int getMaxSelection()
	{
		// Only one item can be the process item, so the selection is limited to one.
		return( 1 );
	}
	
	/**
	 * should we use a progress bar.
	 * @return false because we just set the active process item.
	 */
	protected boolean useProgressDialog()
	{
		return( false );
	}

	/**
	 * Get the message of skipped items.
	 * @return null - not needed for setting the active project item.
	 */
	protected String getSkippedMessage()
	{
		return( null );
	}

	/**
	 * Check to see if an item is enabled.
	 * @param item the item.
	 * @return true if it is enabled.
	 */
	protected boolean isItemEnabled( ViewMember item )
	{
		// While prompting, the target view is unknown until the user picks it, so only the item
		// type is checked here; the full check runs again in performSingleItemAction.
		if ( m_prompt )
		{
			return( ProcessItem.isPotentialProcessItemType( item.getType() ));
		}
		else
		{
			// A view given to the constructor takes the place of the item's own view.
			View view = ( m_view != null ) ? m_view : item.getView();
			Item currentPI = ProcessItem.getProcessItem( view );
			// Disabled when the item already is the process item of the target view.
			if ( currentPI != null && currentPI.equals( item ))
			{
				return( false );
			}
			boolean ret= ProcessItem.isPotentialProcessItem( view.getProject(), (Item) item );
			return( ret );
		}
	}
	
	/**
	 * Check to see if the operations is enabled for r/o views.
	 * @return true.
	 */
	protected boolean isEnabledForROView()
	{
		return( true );
	}

	/**
	 * Operation started. Nothing to be done here.
	 * @param c the client container.
	 * @param h the error handler.
	 * @return true.
	 */
	protected boolean actionStarted( ItemContainer c, ErrorHandler h )
	{
		return( true );
	}
	
	/**
	 * Operation completed. Notifies the view context or refreshes properties.
	 * @param c the client container.
 	 * @param event the event containing the results.
	 * @param h the error handler.
	 */
	protected void actionEnded( ItemContainer c, PostItemsOpEvent event, ErrorHandler h )
	{
		IViewMembers items = event.getSuccess();
		// No notification is sent when no item succeeded, since nothing changed.
		if ( items.size() > 0 )
		{
			// the ProcessItem selection has changed, 
			// ask the view to notify its listeners of the change.
			if ( c instanceof IViewContext )
			{
				((IViewContext)c).notifyProcessItemChanged(false);
			}
			else
			{
				c.refreshProperties( items );
			}
		}
	}

	/**
	 * Get the item's display name.
	 * @return null since we do not display the name.
	 */
	protected String getItemDisplayName( ViewMember item )
	{
		return( null );
	}

	/**
	 * Get the operation's display name.
	 * @return null since we do not display the name.
	 */
	protected String getOperationDisplayName()
	{
		return( null );
	}
	
	/**
	 * Action a single item.
	 * @param vm the item.
	 * @param last true if it is the last item.
	 * @param container the client container.
	 * @param progress an operation control object to update progress status and check on user interruptions.
	 * @param h the error handler.
	 * @return operation status: 0 success, 1 failure, 2 cancelled.
	 */
	protected int performSingleItemAction( ViewMember vm, boolean last, ItemContainer container, OperationControl progress, ErrorHandler h )
	{
		// Members that are not Items fail with status 1 and no message.
		if ( ! ( vm instanceof Item ) )
		{
			return( 1 );
		}

		Item item = (Item ) vm;
		// An item that was never saved cannot be set; this is reported and counted as a failure.
		if ( item.isNew() )
		{
			m_context.showError( Res.getString( Res.CANNOT_SET_UNSAVED_ITEM_AS_PROCESS_ITEM_ERROR_MSG ) );
			return( 1 );
		}
		
		try
		{
			View v = null;
			if ( m_prompt )
			{
				SelectProjectViewComponent comp = new SelectProjectViewComponent();
				// Preselects the item's own view in the chooser.
				comp.setSelectedView( item.getView() );
				boolean ret = m_context.showOKCancel( comp, comp, container, ApplicationName.getName(), null );
				if ( ! ret )
				{
					// Cancel in the chooser gives status 2.
					return( 2 );
				}
				v= comp.getSelectedView();
			}
			else
			{
				v = ( m_view!=null ) ? m_view : item.getView();
			}
			
			// Checked again against the chosen view, because the enabled check in prompt mode
			// looked only at the item type.
			if ( ! ProcessItem.isPotentialProcessItem( v.getProject(), item ))
			{
				m_context.showError( ProcessItem.getProcessItemErrorMsg() );
				return( 1 );
			}
			
			ProcessItem.setProcessItem( item, v );
			return( 0 );
		}
		catch ( Throwable e )
		{
			// Any failure, checked or not, leaves as a NestedException rather than a status code.
			throw new NestedException( e );
		}
	}
}
