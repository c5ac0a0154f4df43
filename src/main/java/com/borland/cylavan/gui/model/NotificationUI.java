package com.borland.cylavan.gui.model;

import com.cylavan.Type;
import com.borland.cylavan.impl.util.GUID;

/**
 * The Notification UI interface is used only by the NotificationManager.
 * There is currently one global instance, but this interface prevents the
 * manager from being tied to a particular GUI implementation.
 */
public interface NotificationUI {
    public void setNotificationItemsContext(NotificationItemsContext context);

    /**
     * Show, hide and refresh each act on one component type, identified by its GUID; hideAll
     * covers every type.
     */
    public void show(GUID componentGUID);

    public void register(Type type);

    public void hide(GUID componentGUID);

    public void hideAll();

    public void refresh(GUID componentGUID);
}
