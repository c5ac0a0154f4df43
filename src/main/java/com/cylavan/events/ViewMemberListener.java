/*
 * One callback per member change, each taking a ViewMemberEvent that carries the old and the new
 * member.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the view member events of a view.
 */
public interface ViewMemberListener extends EventListener
{
    void viewMemberAdded(ViewMemberEvent event);

    void viewMemberChanged(ViewMemberEvent event);

    void viewMemberRemoved(ViewMemberEvent event);
}
