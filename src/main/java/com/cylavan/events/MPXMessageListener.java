/*
 * Implementations get one MPXMessageEvent per message through the single received callback.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives every MPX message that the net monitor sees.
 */
public interface MPXMessageListener extends EventListener
{
    void received(MPXMessageEvent event);
}
