package com.borland.cylavan.gui.model;

/**
 * This interface defines the contract necessary to be notified
 * of 'link' state changes
 */
public interface LinkSupportListener
{
    /**
     * Called when the 'start' link state goes on
     * @param from  last ViewMembers selected for start
     * @param to    new ViewMembers selected for start
     */
    public void linksStarted(IViewMembers from, IViewMembers to);

    /**
     * Called when the linking operation was completed
     */
    public void linksCompleted();
    
    /**
     * Called when the linking operation was canceled
     */
    public void linksCanceled();
}
