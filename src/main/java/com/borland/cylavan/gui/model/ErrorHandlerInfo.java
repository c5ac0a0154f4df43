/*
 * Turns a caught exception into what an error dialog needs: a user message, whether to offer a bug
 * report, and whether to show anything at all. The constructor unwraps the exception through
 * SDKRuntimeException, CommandException and NestedException wrappers to the innermost cause. It
 * then picks a message by the type of that cause. Server errors, network and file failures, vetoed
 * operations and client errors get specific texts, and anything else is treated as an internal
 * error with a bug report. All results are fixed at construction and read through the getters.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.action.VetoOperationException;
import com.cylavan.exceptions.CommandException;
import com.cylavan.exceptions.LogonException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.exceptions.ServerException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.UnknownHostException;

public class ErrorHandlerInfo
{
    private static final String EMPTY = "";

    //Private members
    private String m_message = EMPTY;
    /**
     * Set only for logged server errors other than logon failures, and for internal errors.
     */
    private boolean m_showReport = false;
    /**
     * Cleared only for a vetoed operation that asks not to be shown; the message then stays empty.
     */
    private boolean m_displayError = true;
    private Throwable m_underlyingError = null;
    private Throwable m_originalError = null;

    public ErrorHandlerInfo(final Throwable originalError)
    {
        m_originalError = originalError;

        initInfo(originalError);
    }

    public String getErrorMessage()
    {
        return m_message;
    }

    public boolean showBugReport()
    {
        return m_showReport;
    }

    public boolean displayError()
    {
        return m_displayError;
    }

    public Throwable getUnderlyingError()
    {
        return m_underlyingError;
    }

    private void initInfo(final Throwable originalError)
    {
        // The type checks below look at the innermost cause, so a ConnectException wrapped in a
        // CommandException is still reported as a connection failure.
        Throwable error = getUnderlyingError(originalError);
        m_underlyingError = error;
        if (error instanceof ServerException)
        {
            ServerException se = (ServerException)error;
            // The server's text may be replaced by a longer SDK wrapper message that ends with it;
            // see getSDKWrappedMessage.
            m_message = getSDKWrappedMessage(originalError, se.getErrorMessage());

            // Logged server errors other than logon failures are wrapped in the internal server
            // error text and offer a bug report. Unlogged ones keep the plain server message with
            // no report.
            if (se.isLogged())
            {
                if (error instanceof LogonException)
                {//Login errors should use the exception text
                    m_showReport = false;
                }
                else
                {//Assume that all others logged are something like a file access error ...
                    //but where the message is unknown.  Assume internal error.
                    m_message = Res.formatKey(Res.ERROR_HANDLER_INTERNAL_SERVER_ERROR, new Object[] { m_message });
                    m_showReport = true;
                }
            }
        }
        else if (error instanceof ConnectException)
        {
            m_message = Res.getString(Res.ERROR_HANDLER_UNABLE_TO_CONNECT);
        }
        else if (error instanceof NoRouteToHostException)
        {
            m_message = Res.formatKey(Res.ERROR_HANDLER_NO_ROUTE_TO_HOST, new Object[] { error.getLocalizedMessage() });
        }
        else if (error instanceof UnknownHostException)
        {
            m_message = Res.formatKey(Res.ERROR_HANDLER_UNKNOWN_HOST, new Object[] { error.getLocalizedMessage() });
        }
        else if (error instanceof SocketException)
        {
            // ConnectException and NoRouteToHostException are SocketException subclasses and are
            // caught by the earlier branches, so only other socket failures reach here.
            m_message = Res.formatKey(Res.ERROR_HANDLER_NETWORK_PROBLEM, new Object[] { error.getLocalizedMessage() });
        }
        else if (error instanceof FileNotFoundException)
        {
            m_message = Res.formatKey(Res.ERROR_HANDLER_FILE_NOT_FOUND, new Object[] { error.getLocalizedMessage() });
        }
        else if (error instanceof IOException)
        {
            // Reached only by IOExceptions not matched above. The socket and file branches must
            // stay ahead of this one, or they would get this generic message.
            m_message = Res.formatKey(Res.ERROR_HANDLER_IO_ERROR, new Object[] { error.getLocalizedMessage() });
        }
        else if (error instanceof VetoOperationException)
        {
            if (!((VetoOperationException)error).displayError())
            {
                m_displayError = false;
                // Returns with the message still empty and no report, since nothing will be shown.
                return;
            }

            m_message = error.getLocalizedMessage();
        }
        else if (error instanceof BasicClientException)
        {
            m_message = error.getLocalizedMessage();
        }
        else
        {
            // Anything unrecognized counts as an internal error unless an SDKRuntimeException says
            // otherwise.
            boolean isInternalError = true;
            String msg = error.getLocalizedMessage();

            if (error instanceof SDKRuntimeException)
            {//See if we have an underlying cause

                SDKRuntimeException rte = (SDKRuntimeException)error;
                Throwable internalError = rte.getException();
                if (internalError != null)
                {
                    String internalMsg = internalError.getLocalizedMessage();
                    if (internalMsg != null)
                    {
                        if (msg == null)
                        {
                            msg = internalMsg;
                        }
                        else if (msg.indexOf(internalMsg) == -1)
                        {
                            msg = msg + " " + internalMsg;
                        }
                    }
                }

                // The SDK exception itself decides whether this is reported as internal with a bug
                // report or shown with its plain message.
                isInternalError = ((SDKRuntimeException)error).isInternalError();
            }

            if (isInternalError)
            {
                m_message = Res.formatKey(Res.ERROR_HANDLER_INTERNAL_ERROR, new Object[] { msg });
                m_showReport = true;
            }
            else
            {
                m_message = msg;
            }
        }
    }

    private Throwable getUnderlyingError(Throwable error)
    {
        //Unwrap nested exceptions down to the innermost one

        Throwable tmp;
        // Follows wrapper links until getNestedException returns null. A throwable of a type with
        // no known wrapper link is returned unchanged.
        do
        {
            tmp = getNestedException(error);
            if (tmp == null) break;
            error = tmp;//Get the nested exception
        }
        while (true);

        return error;
    }

    //If this error contains an SDKRuntimeException message (as its msg), then we need to display that full message
    private String getSDKWrappedMessage(final Throwable wrapper, final String message)
    {
        // Walks the same wrapper chain starting from the outermost exception. The first
        // SDKRuntimeException whose message ends with the server text supplies the full message;
        // for example, a wrapper "Check-in failed: Access denied" is used for the server text
        // "Access denied". Otherwise the server text is returned unchanged.
        Throwable error = wrapper;
        while (error != null)
        {
            if (error instanceof SDKRuntimeException)
            {
                String msg = error.getLocalizedMessage();
                if (msg != null && message != null && msg.endsWith(message))
                {
                    return msg;
                }
            }
            error = getNestedException(error);
        }
        return message;
    }

    private Throwable getNestedException(final Throwable t)
    {
        // Sets which exception types count as wrappers and how each one's cause is fetched. Both
        // unwrapping loops depend on it, so a new wrapper type has to be added here to be
        // unwrapped.
        if (t instanceof SDKRuntimeException)
        {
            return ((SDKRuntimeException)t).getException();
        }
        else if (t instanceof CommandException)
        {
            return ((CommandException)t).getIOException();
        }
        else if (t instanceof NestedException)
        {
            return ((NestedException)t).getException();
        }
        return null;
    }
}
