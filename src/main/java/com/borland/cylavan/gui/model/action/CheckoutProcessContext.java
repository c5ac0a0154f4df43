package com.borland.cylavan.gui.model.action;

import com.cylavan.Item;
import com.cylavan.Label;

/**
 * Context that gets information needed to handle the Check Out dialog.
 *
 */
public interface CheckoutProcessContext extends CheckoutContext
{
	/**
	 * Process item to optionally link checkouts to, if any.  May be
	 * null.
	 * @return Process item or null.
	 */
	Item getProcessItem();

	/**
	 * Link the checkout to the process item returned by
	 * getProcessItem()?  Note that this parameter is meaningless if
	 * getProcessItem() returns null.
	 *
	 * @return If process item should be linked.
	 */
	boolean getLinkProcessItem();

	/**
	 * If the process item returned by getProcessItem() should be
	 * marked as open.
	 *
	 * @return If process item should be marked as open.
	 */
	boolean getMarkProcessItemOpen();

	/**
	 * Revision label to assign, if any.  May be null.
	 * @return Revision label or null.
	 */
	Label getRevisionLabel();

	/**
	 * Should we move the revision label if it is already assigned
	 * to another revision(s)?
	 * @return If revision label should be moved.
	 */
	boolean getMoveLabelIfAssigned();
}
