package com.borland.sequoia.impl;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Used to give meaning to a general <CODE>Object</CODE>.
 * 
 */
public class ExceptionWrapper
{
    /** The real exception object. */
    private Throwable m_exception = null;
    /** Message for an invalid exception object. */
    private String m_invalidMessage = "Invalid Exception";

    /**
     * Constructor.
     * 
     * @param exception an object that might be a <CODE>Throwable</CODE> 
     */
    public ExceptionWrapper(Object exception)
    {
        // Any value that is not a Throwable, null included, leaves m_exception null, so the
        // wrapper reports itself invalid instead of throwing.
        if (exception != null && exception instanceof Throwable)
            m_exception = (Throwable)exception;
    }

    /**
     * Determine if the exception object is valid (and an instanceof <CODE>Throwable</CODE>).
     * 
     * @return true if valid; false otherwise
     */
    public boolean isValidException()
    {
        return m_exception != null;
    }

    /**
     * Get the exception message.
     * 
     * @return if <CODE>isValid</CODE>, the exception message; otherwise, just the string "Invalid Exception"
     */
    public String getMessage()
    {
        // A valid exception whose own message is null still yields null here, not the
        // invalid-message text.
        return isValidException() ? m_exception.getMessage() : m_invalidMessage;
    }

    /**
     * Get the exception stack trace.
     * 
     * @return if <CODE>isValid</CODE>, the exception stack trace; otherwise null
     */
    public String getStackTrace()
    {
        if (isValidException())
        {
            // Convert the stack trace as a string
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            m_exception.printStackTrace(pw);
            // Closing the writer flushes everything into the StringWriter before its text is read.
            pw.close();
            return sw.toString();
        }
        else
            return null;
    }

    /**
     * Obtain the string version of the exception.
     * <P>
     * Calls the underlying <CODE>Throwable</CODE> <CODE>toString</CODE> method if possible.
     * 
     * @return the exception object as a string; the string "Invalid Exception" if <CODE>!isValid</CODE>
     */
    public String toString()
    {
        return isValidException() ? m_exception.toString() : m_invalidMessage;
    }
}
