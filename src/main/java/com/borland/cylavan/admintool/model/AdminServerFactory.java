package com.borland.cylavan.admintool.model;

/**
 *  Interface for server factories.
 *
 */
public interface AdminServerFactory
{
    /**
     * Retrieves the list of loaded CylaVan servers.
     *
     * @return com.borland.cylavan.admintool.model.AdminServer[] the list of servers
     */
    public AdminServer[] loadServers();

    /**
     *  Retrieves an action to perform when a new server is added
     *  (via the GUI).
     *
     *  @return ToolbarAction the action for adding a server
     */
    public ToolbarAction getAddServerAction();


    /**
     *  Retrieves groups of toolbar actions.
     *
     *  @return ToolbarGroup[] the toolbar action groups
     */
    public ToolbarGroup[] getToolbarActions();


    /**
     *  Retrieves groups of shortcut actions.
     *
     *  @return ShortcutGroup[] the shortcut action groups
     */
    public ShortcutGroup[] getShortcutTools();

    /**
     * AdminServer declares the same getFactoryName method, so a server and its factory can be
     * compared by name.
     */
    public String getFactoryName();

    // obtains description for file used (informational)
    public String getServerListFileDisplay();



    /**
     *  Adds an AdminServerListener.
     *
     *  @param listener AdminServerListener to add
     */
    public void addAdminServerListener( AdminServerListener listener );

    /**
     *  Removes an AdminServerListener.
     *
     *  @param listener AdminServerListener to remove
     */
    public void removeAdminServerListener( AdminServerListener listener );

}
