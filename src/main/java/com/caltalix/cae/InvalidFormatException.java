package com.caltalix.cae;

import java.io.IOException;

/**
 * This exception indicates that the format of a configuration
 * file is invalid. The {@link #getLineNumber} method may be used to get the
 * line number where the problem occurred.
 */
public class InvalidFormatException extends IOException
{
    /**
     * Make this private so people are forced to provide a line number.
     */
    private InvalidFormatException()
    {
        // Private so that every instance is created with a line number.
        super();
    }

    /**
     * The line number where this exception occurred, or -1
     * if the line number is unknown.
     */
    private int m_line = -1;

    /**
     * Constructor.
     */
    public InvalidFormatException(String msg, int lineNumber)
    {
        // Delimiters passes the 1-based line of the error. For the final checks, the line number
        // is one past the last line.
        super(msg);
        m_line = lineNumber;
    }

    /**
     * Get the line number where the exception occurred.
     */
    public int getLineNumber()
    {
        return(m_line);
    }
}
