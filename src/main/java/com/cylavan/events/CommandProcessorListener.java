/*
 * Declares the four callbacks a CommandProcessor reaches while running a command, each with its
 * own event type from this package.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the questions and notices of a CommandProcessor while it runs a command: a file whose
 * status needs a decision, a missing password, and each file checked in or out.
 */
public interface CommandProcessorListener extends EventListener {

    /**
     * The handler answers through the event's skip or cancel methods.
     */
    void notifyStatus(CommandProcessorStatusEvent evt);

    void notifyPassword(CommandProcessorPasswordEvent evt);

    void notifyCheckin(CommandProcessorCheckinEvent evt);

    void notifyCheckout(CommandProcessorCheckoutEvent evt);
}
