package com.caltalix.cylavan;

/**
 *  Wraps an item in a view that may take part in a workflow as a process item.
 *  <p>
 *  This class also resolves the process item into its underlying items.
 */
public class ProcessItem
{
    protected com.borland.cylavan.impl.ProcessItem m_wrap = null;

    public com.borland.cylavan.impl.ProcessItem unwrap()
    {   
        return m_wrap;
    }

    /**
     * Builds the wrapper through Server.cloak with the server of the object's target view, so obj
     * must have a target view. A null obj returns null before that call.
     */
    public static ProcessItem wrap(com.borland.cylavan.impl.ProcessItem obj)
    { try {
        // Both Class objects are looked up once and cached in static fields. Two threads may both
        // look one up, but Class.forName returns the same class from the same loader, so the
        // cached value is the same either way.
        return (obj == null) ? null : (ProcessItem)Server.cloak(Server.wrap(obj.getTargetView().getServer()), processItemClass != null ? processItemClass : (processItemClass = ProcessItem.classForName("com.caltalix.cylavan.ProcessItem")), implProcessItemClass != null ? implProcessItemClass : (implProcessItemClass = ProcessItem.classForName("com.borland.cylavan.impl.ProcessItem")), obj);
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Constructs a process item from the specified item.
     */
    public ProcessItem(Item item)
    { 
        // A null item is passed on as null rather than dereferenced.
        m_wrap = new com.borland.cylavan.impl.ProcessItem(item != null ? item.unwrapItm() : null);
    }

    /**
     * Constructs a process item from the item in the given view.
     */
    public ProcessItem(Item item, View view)
    { 
        // A null item or view is passed on as null.
        m_wrap = new com.borland.cylavan.impl.ProcessItem(item != null ? item.unwrapItm() : null, view != null ? view.unwrapVw() : null);
    }

    /**
     * Returns the source item for this process item.
     */
    public Item getItem()
    { 
        return Item.wrap(unwrap().getItem());
    }

    /**
     * Returns the target view for this process item.
     */
    public View getTargetView()
    { 
        return View.wrap(unwrap().getTargetView());
    }

    /**
     * Returns whether or not the source item may be selected for the given usage.
     */
    public boolean isSelectable(ProcessItemUsage usage)
    { try {
        return unwrap().isSelectable(ProcessItemUsage.unwrap(usage));
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Verifies that the source item may be selected for the given usage.
     */
    public void verifyIsSelectable(ProcessItemUsage usage)
    { try {
        unwrap().verifyIsSelectable(ProcessItemUsage.unwrap(usage));
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns true if this process item is of a legal type
     */
    public boolean isLegalType()
    { try {
        return unwrap().isLegalType();
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns whether or not the process item is in an active state.
     */
    public boolean isActiveState()
    { try {
        return unwrap().isActiveState();
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns whether or not the process item is enhanced.
     */
    public boolean isEnhanced()
    { try {
        return unwrap().isEnhanced();
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     *  Resolves the process item into its underlying items.
     */
    public Item [] resolve()
    { try {
        return Item.wrap(unwrap().resolve());
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns the process task in progress for the given usage.
     */
    public Item getProcessTaskInProgress(ProcessItemUsage userPoint)
    { try {
        return Item.wrap(unwrap().getProcessTaskInProgress(ProcessItemUsage.unwrap(userPoint)));
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns all process tasks in progress for the given usage.
     */
    public Item [] getAllProcessTasksInProgress(ProcessItemUsage userPoint)
    { try {
        return Item.wrap(unwrap().getAllProcessTasksInProgress(ProcessItemUsage.unwrap(userPoint)));
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns all process tasks for the source item.
     */
    public Item [] getAllProcessTasks()
    { try {
        return Item.wrap(unwrap().getAllProcessTasks());
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    public Item [] getAllProcessTasksInAnyView()
    { try {
        return Item.wrap(unwrap().getAllProcessTasksInAnyView());
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     *  Returns the process item types in the specified view.
     */
    public static Type [] getProcessItemTypes(View view)
    { try {
        return Type.wrap(com.borland.cylavan.impl.ProcessItem.getProcessItemTypes(view != null ? view.unwrapVw() : null));
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     *  Returns the active process items of the given type in the specified view.
     */
    public static ItemList getActiveProcessItems(Type type, View view)
    { try {
        return ItemList.wrap(com.borland.cylavan.impl.ProcessItem.getActiveProcessItems(type != null ? type.unwrap() : null, view != null ? view.unwrapVw() : null));
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     *  Returns the active process items of the given type for the specified views.
     */
    public static ItemList getActiveProcessItems(Type type, View view, View ppUserIDs)
    { try {
        // ppUserIDs is a View and is unwrapped like view. Null arguments pass through as null.
        return ItemList.wrap(com.borland.cylavan.impl.ProcessItem.getActiveProcessItems(type != null ? type.unwrap() : null, view != null ? view.unwrapVw() : null, ppUserIDs != null ? ppUserIDs.unwrapVw() : null));
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     *  Returns the active process items of the given type in the specified view and folder.
     */
    public static ItemList getActiveProcessItems(Type type, View view, Folder folder, int userID)
    { try {
        // userID is forwarded unchanged. Only the object arguments are null-checked before
        // unwrapping.
        return ItemList.wrap(com.borland.cylavan.impl.ProcessItem.getActiveProcessItems(type != null ? type.unwrap() : null, view != null ? view.unwrapVw() : null, folder != null ? folder.unwrapFldr() : null, userID));
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     *  Returns the active process items in the specified view, using the given ItemListManager.
     */
    public static ItemList getActiveProcessItems(View view, ItemListManager typeFilter)
    { try {
        return ItemList.wrap(com.borland.cylavan.impl.ProcessItem.getActiveProcessItems(view != null ? view.unwrapVw() : null, typeFilter != null ? typeFilter.unwrap() : null));
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Matches equals for pairs of wrappers by hashing the wrapped object.
     */
    public int hashCode()
    {
        return unwrap().hashCode();
    }

    /**
     * Another ProcessItem compares by wrapped object. Any other object is handed unchanged to the
     * wrapped object's equals.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof ProcessItem) return unwrap().equals(((ProcessItem)obj).unwrap());
        return unwrap().equals(obj);
    }

    /**
     * Filled lazily by wrap, and null until first used.
     */
    static Class processItemClass;
    static Class implProcessItemClass;

    // Loads a class by name, failing as a missing class definition.
    static Class classForName(String name)
    {
        // ClassNotFoundException is checked, so it becomes NoClassDefFoundError. As an Error it
        // also escapes the RuntimeException handler in wrap instead of going through Server.wrap.
        try { 
            return Class.forName(name); 
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
