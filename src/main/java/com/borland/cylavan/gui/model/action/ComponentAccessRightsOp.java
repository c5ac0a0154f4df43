package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.cylavan.Type;

/**
 * Operation that launches the Components Access Rights Dialog
 * for the item type of the passed in ItemContainer.
 *
 */
public class ComponentAccessRightsOp extends ItemOperation
{
	/**
	 * @see ItemOperation#getID()
	 */
	public String getID()
	{
		return "cylavan.component.accessrights";
	}

	/**
	 * The operation is enabled if the item type represented by the context
	 * supports filters and queries.
	 * @see Operation#isEnabled(Object, ErrorHandler)
	 */
	public boolean isEnabled(Object context, ErrorHandler h)
	{
		// Enablement depends only on whether the container's item type supports filters and
		// queries. The protected overload that always returns true is not consulted here.
		if (context instanceof ItemContainer)
		{
			ItemContainer container= (ItemContainer)context;
			Type itemType= container.getItemType();
			return SDKTypeUtils.supportsFiltersAndQueries(itemType);
		}
		else
		{
			return false;
		}
	}


	/**
	 * @see Operation#performAction(Object, ErrorHandler)
	 */
	public void performAction(Object context, ErrorHandler h)
	{
		// finally runs cleanup even when the viewer throws or the context is not a container.
		try
		{
			if (context instanceof ItemContainer)
			{
				ItemContainer container= (ItemContainer)context;
				performItemsAction(container, h);
			}
		}
		finally
		{
			cleanup();
		}
	}

	/**
	 * @see ItemOperation#isEnabled(ItemContainer, ErrorHandler)
	 */
	protected boolean isEnabled(ItemContainer container, ErrorHandler h)
	{
		// Always true. The public overload does the real check.
		return true;
	}

	/**
	 * @see ItemOperation#cleanup()
	 */
	protected void cleanup()
	{

	}

	/**
	 * @see ItemOperation#performItemsAction(ItemContainer, ErrorHandler)
	 */
	protected void performItemsAction(ItemContainer container, ErrorHandler h)
	{
		// The server comes from the container's item type, which is called twice.
		m_context.showAccessRightsViewer(container, container.getItemType(), container.getItemType().getServer());
	}
}
