package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.ItemContainerComponentHelper;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.FileAddOp;
import com.borland.cylavan.gui.model.action.FileCheckinOp;
import com.borland.cylavan.gui.model.action.FileCheckoutOp;
import com.borland.cylavan.gui.model.action.ItemLockOp;
import com.borland.cylavan.gui.model.action.Operation;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Items;

import java.awt.Component;

/**
 * This class contains various methods to allow a programmer to control
 * several of the file operations which a user may initiate in the common
 * CylaVan file view.
 */
public class FileUtils
{
    private FileUtils()
    {
    }

    /**
     * Executes the command to add files to CylaVan.
     *  
	 * @param componentHint An ancestor component (such as a frame or dialog) used
     * to define the owner of a dialog (if one is presented to the user).
	 * @param itemContainerHint This may actually be a Folder or the items contained
     * in a folder.
	 */
	public static void addFiles(Component componentHint, Items itemContainerHint)
    {
        // Every command goes through doAction, so each call gets its own error handler and its own
        // logging context.
        doAction(componentHint, itemContainerHint, new FileAddOp(true));
    }

	/**
	 * Executes the command to check in items, leaving their lock status unchanged.
     *  
	 * @param componentHint An ancestor component (such as a frame or dialog) used
     * to define the owner of a dialog (if one is presented to the user).
	 * @param itemContainerHint The set of files (or folders) to be checked in.
     * @see com.caltalix.cylavan.Item#setLockStatus
	 */
	public static void checkinFiles(Component componentHint, Items itemContainerHint)
    {
        // LockType.UNCHANGED keeps each item's lock status as it was before the check-in.
        doAction(componentHint, itemContainerHint, 
            new FileCheckinOp(true, 
								Item.LockType.UNCHANGED));
    }

	/**
	 * Executes the command to check out items.
     *
     * @param componentHint An ancestor component (such as a frame or dialog) used
     * to define the owner of a dialog (if one is presented to the user).
	 * @param itemContainerHint The items to be checked out.
	 */
	public static void checkoutFiles(Component componentHint, Items itemContainerHint)
    {
        doAction(componentHint, itemContainerHint, new FileCheckoutOp());
    }
    
	/**
	 * Executes the command to lock the given items.
     *
     * @param componentHint An ancestor component (such as a frame or dialog) used
     * to define the owner of a dialog (if one is presented to the user).
     * @param itemContainerHint The items to be locked.
     * @param promptUser if true, then the lock type will be collected from the user.  
     * @param lockType the default lock type.
     */
    public static void lockItems(Component componentHint, Items itemContainerHint,
						         boolean promptUser, int lockType)
    {
        // lockType is the default lock type; promptUser decides whether the user is asked to
        // choose one.
        doAction(componentHint, itemContainerHint, 
            new ItemLockOp(promptUser, lockType));
    }
    
    
    /**   
     * Utility method to perform an operation on a list of items.
     * 
	 * @param c the component used as owner of any dialog.
	 * @param items the items the operation works on.
     * @param op an operation that is useful to perform on a list of items.
     */
    static private void doAction(Component c, Items items, Operation op)
    {
        // The error handler is anchored at c, so any error dialogs are owned by that component.
        // The logging context is new for each call.
        ErrorHandlerImpl eh = new ErrorHandlerImpl(c);
        DefaultOperationLoggingContext logContext = new DefaultOperationLoggingContext();
        // The items are copied into a new ViewMemberList and paired with c to form the container
        // the operation works on.
        op.performAction(new ItemContainerComponentHelper(c, new ViewMemberList(items)), eh, logContext);                  
    }
    
}
