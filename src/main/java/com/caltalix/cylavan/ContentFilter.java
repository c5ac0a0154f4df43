package com.caltalix.cylavan;

import java.io.OutputStream;

/**
 * Provides a facility for filtering the content of a file as it is transferred.
 */
public interface ContentFilter {
    /**
     * Construct a filtered output stream for the contents of a file.
     *
     * @param file   File for which data will be transferred
     * @param output OutputStream to be wrapped
     * @return The filtered output stream
     */
    public java.io.OutputStream getOutputStream(File file, OutputStream output);
}
