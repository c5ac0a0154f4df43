/*
 * Carries one checked-in com.cylavan.File to CommandProcessorListener.notifyCheckin, with the
 * CommandProcessor as source. The package-private constructor lets only this package create it.
 */
package com.cylavan.events;

import com.cylavan.CommandProcessor;

import java.util.EventObject;

/**
 * Tells that a CommandProcessor has checked in one file.
 */
public class CommandProcessorCheckinEvent extends EventObject {

    private static final long serialVersionUID = 2201384459165412316L;

    private final com.cylavan.File m_file;

    CommandProcessorCheckinEvent(CommandProcessor source, com.cylavan.File file) {
        super(source);
        m_file = file;
    }

    public com.cylavan.File getFile() {
        return m_file;
    }
}
