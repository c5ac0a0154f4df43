/*
 * One callback per group change, each given a GroupEvent whose source is the affected group.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the group events of a server.
 */
public interface GroupListener extends EventListener
{
    void groupAdded(GroupEvent event);

    void groupChanged(GroupEvent event);

    void groupDeleted(GroupEvent event);
}
