package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.model.action.ItemsOperationListener;
import com.borland.cylavan.gui.model.action.OperationListenerManager;

/**
 * This class provides access to the singleton instance of the OperationListenerManager
 * and provides methods to enable client code to register/deregister listeners
 * for monitoring item operations.
 */
public class OperationUtils
{

	/**
	 * Private constructor to avoid instances.
	 */
	private OperationUtils()
	{
	}

    /**
     * Registers the specified listener with the singleton instance of the
     * [@link #OperationManager}.
     * @param listen the non null items operation listener to register.
     */
    public static void addItemsOperationListener( ItemsOperationListener listen )
    {
        // Registers with the process-wide manager. The listener stays registered until removed,
        // regardless of any window.
        OperationListenerManager.getManager().addItemsOperationListener( listen );
    }

    /**
     * Removes the specified listener from the singleton instance of the
     * [@link #OperationManager}.
     * @param listen the non null items operation listener to remove.
     */
    public static void removeItemsOperationListener( ItemsOperationListener listen )
    {
        // Must be the same instance that was added.
        OperationListenerManager.getManager().removeItemsOperationListener( listen );
    }
}
