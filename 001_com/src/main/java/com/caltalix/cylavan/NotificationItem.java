package com.caltalix.cylavan;

/**
 * Represents a description of an item that has changed. This is sent along with 
 * notifications to inform the listener of what item has changed.
 */
public class NotificationItem
{
    protected com.borland.cylavan.impl.NotificationItem m_wrap = null;

    public com.borland.cylavan.impl.NotificationItem unwrap()
    {   
        return m_wrap;
    }

    /**
     * Private, so instances come only from wrap, which never passes null here.
     */
    private NotificationItem(com.borland.cylavan.impl.NotificationItem w)
    {
        m_wrap = w;
    }

    /**
     * Keeps the length and the position of each entry. A null array gives null and a null entry
     * stays null, e.g. [a, null] becomes [wrap(a), null].
     */
    static NotificationItem[] wrap(com.borland.cylavan.impl.NotificationItem[] obj)
    {
        if (obj == null) return null;
        NotificationItem[] w = new NotificationItem[obj.length];
        for (int i = 0; i < obj.length; i++) w[i] = wrap(obj[i]);
        return w;
    }
    
    /**
     * A null argument gives null. Runtime failures go through Server.wrap.
     */
    public static NotificationItem wrap(com.borland.cylavan.impl.NotificationItem obj)
    { try {
        return (obj == null) ? null : new NotificationItem(obj);
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns the View that the item is in.
     * 
     * @return the View of this object
     */
    public View getView()
    { try {
        return View.wrap(unwrap().getView());
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    /**
     * Returns the type of the item.
     * @return the type of this object
     */
    public Type getType()
    { try {
        return Type.wrap(unwrap().getType());
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    /**
     * Returns the item id of this item.
     * 
     * @return the item id
     */
    public int getItemID()
    { try {
        // The item ID, the parent folder's item ID and the object ID are separate values read from
        // the wrapped item. Do not interchange them.
        return unwrap().getItemID();
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns the item id of the parent folder of this item.
     * 
     * @return the parent item id
     */
    public int getParentFolderItemID()
    { try {
        return unwrap().getParentFolderItemID();
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns the object id of this item.
     * 
     * @return the object id
     */
    public int getItemObjectID()
    { try {
        return unwrap().getItemObjectID();
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    /**
     * Returns a readable representation of this object.
     * 
     * @return the text of this object
     */
    public String toString()
    { try {
        return unwrap().toString();
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Equality follows the wrapped item description. hashCode uses the same wrapped object to stay
     * consistent.
     */
    public boolean equals(Object obj)
    { try {
        if (!(obj instanceof NotificationItem)) return false;
        return unwrap().equals(((NotificationItem)obj).unwrap());
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    public int hashCode()
    { try {
        return unwrap().hashCode();
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
}
