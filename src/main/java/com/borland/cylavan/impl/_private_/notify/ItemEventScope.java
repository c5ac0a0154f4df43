package com.borland.cylavan.impl._private_.notify;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;

/**
 * Filter attached to a listener registration. isMyEvent decides delivery and is passed the item's
 * parent folder. isEqualTo is how a removal finds the matching registration.
 */
public interface ItemEventScope
{
    /**
     * Return true if this event is accepted by the scope of this listener.
     */
    boolean isMyEvent(Folder folder_, Item item_);
    
    /**
     * Return true if the scope of this filtered listener is equivalent to the scope of the other one.
     * @param scope_ The scope of the other filtered listener.
     * @return True, if this Item Update Listener represents the same item changes as the one passed in.
     */
    boolean isEqualTo(ItemEventScope scope_);
}
