package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;

/**
 * Support for checking out all files in current view referenced by one or more linked items.
 */
public class ItemFileLinkCheckoutAllOp extends ItemFileLinkOp
{
	public ItemFileLinkCheckoutAllOp()
	{
		// Unlike check-in and select, checkout is not limited to tips.
		setTipsOnly(false);
		
		// The inner op reports this operation's ID, and its view configuration option is turned
		// off.
		m_op = new FileCheckoutOp()
		{
			public String getID()
			{
				return ItemFileLinkCheckoutAllOp.this.getID();
			}
		};
		
		((FileCheckoutOp)m_op).showViewConfiguration(false);
	}

	/*
	 * @see ItemOperation#performAction(Object, ErrorHandler, OperationLoggingContext)
	 */
	public void
	performAction(Object source, ErrorHandler handler, OperationLoggingContext context)
	{
		// Passes the logging context to the inner op before the base class runs it.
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
		return "cylavan.item.link.checkout.all";
	}
}
