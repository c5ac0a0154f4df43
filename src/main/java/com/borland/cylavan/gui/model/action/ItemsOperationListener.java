package com.borland.cylavan.gui.model.action;

/**
 * Listens for the ItemsOperations.  If one of the following methods throws a VetoOperationException
 * then that operation does not do its work.
 *
 */
public interface ItemsOperationListener
{
    /**
     * changing triggers the pre-action
     * "hook" to notify listeners.
     *
     * pre-hook can chain with other pre-hook
     * listeners.
     *
     * (editor invokes post-action)
     */
    public void preHook( PreItemsOpEvent event)
        throws VetoOperationException;

    /**
     * changing triggers the post-action
     * "hook" to notify listeners.
     *
     * (for specific failures)
     * post-hook can chain to other
     * post-hook listeners.
     *
     * post-hook can get invoked by editor.)
     */
    public void postHook( PostItemsOpEvent event);


    /**
     * the pre-sub hook gives a window for error
     * handling so post failures are recoverable
     * from old item state.
     *
     * (usually an editor)
     */
    public void preSubHook( PreItemsOpEvent event)
        throws VetoOperationException;


    /**
     * changing triggers the before/after/proceed
     * "hooks" to notify listeners.
     *
     * before is called before the editor
     * tries to edit the item.
     *
     * after is called after the editor
     * decides to commit the changes, or not

     *
     * before can do the following:
     *  veto
     *  cancel veto
     *
     * after can do the following:
     *  get failures and 1)refresh 2)accept.
     *
     * (editor invokes post-sub hooks)
     */
    public void postSubHook( PostItemsOpEvent event);

}
