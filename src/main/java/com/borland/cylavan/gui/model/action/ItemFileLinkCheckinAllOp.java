package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;

/**
 * Support for checking in all files in current view referenced by one or more linked items.
 */
public class ItemFileLinkCheckinAllOp extends ItemFileLinkOp
{
	public ItemFileLinkCheckinAllOp()
	{
		setTipsOnly(true);
		
		// The inner check-in op does the work but reports this operation's ID.
		m_op = new FileCheckinOp()
		{
			public String getID()
			{
				return ItemFileLinkCheckinAllOp.this.getID();
			}
		};
	}
	
	/*
	 * @see ItemOperation#performAction(Object, ErrorHandler, OperationLoggingContext)
	 */
	public void
	performAction(Object source, ErrorHandler handler, OperationLoggingContext context)
	{
		// The inner op gets the logging context before the base class runs, since the base class
		// drives the inner op.
		m_op.m_context = context;
		super.performAction(source, handler, context);
	}


	/* 
	 * @see ItemAction#performItemsAction(ItemContainer, ErrorHandler)
	 */	
	protected void
	performItemsAction(ItemContainer container, ErrorHandler h)
	{
		if (container.getSelectedItems().size() >= 1)
			performFileOpAction(container, m_op, h);
	}

	/*
	 * @see ItemOperation#getID()
	 */
	public String getID()
	{
		return "cylavan.item.link.checkin.all";
	}
}
