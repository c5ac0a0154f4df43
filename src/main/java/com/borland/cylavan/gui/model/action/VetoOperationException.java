package com.borland.cylavan.gui.model.action;

/**
 * This exception may be thrown by a desktop action to halt
 * further processing.
 */
public class VetoOperationException extends RuntimeException
{
    /**
     * Defaults to true, so the one-argument constructor asks for the error to be shown. Passing
     * false makes displayError return false.
     */
    private boolean m_display = true;

    public VetoOperationException(String message)
    {
        this(message, true);
    }

    public VetoOperationException(String message, boolean display)
    {
        super(message);

        m_display = display;
    }

    public boolean displayError()
    {
        return m_display;
    }
}
