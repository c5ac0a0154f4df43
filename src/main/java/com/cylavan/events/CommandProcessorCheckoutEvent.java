/*
 * Carries one checked-out com.cylavan.File to CommandProcessorListener.notifyCheckout, with the
 * CommandProcessor as its source; the file is set once in the constructor.
 */
package com.cylavan.events;

import com.cylavan.CommandProcessor;

import java.util.EventObject;

/**
 * Tells that a CommandProcessor has checked out one file. Its constructor is public, since the
 * event factory in CommandProcessorPasswordEvent has no method for it.
 */
public class CommandProcessorCheckoutEvent extends EventObject {

    private static final long serialVersionUID = 8810234670159531703L;

    /**
     * Fully qualified to keep it distinct from java.io.File.
     */
    private final com.cylavan.File m_file;

    public CommandProcessorCheckoutEvent(CommandProcessor source, com.cylavan.File file) {
        super(source);
        m_file = file;
    }

    public com.cylavan.File getFile() {
        return m_file;
    }
}
