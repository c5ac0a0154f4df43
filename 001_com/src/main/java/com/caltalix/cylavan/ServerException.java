package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

import java.util.Hashtable;

/**
 * Runtime exception facade over com.borland.cylavan.impl.ServerException. Unlike the other
 * wrappers, its methods do not catch and convert exceptions, and getMessage and toString answer
 * from the wrapped exception rather than Throwable's own fields.
 */
public class ServerException extends RuntimeException
{
    protected com.borland.cylavan.impl.ServerException m_wrap = null;

    /**
     * Returns the wrapped com.borland.cylavan.impl.ServerException instance.
     */
    public com.borland.cylavan.impl.ServerException unwrap()
    {
        return m_wrap;
    }

    protected ServerException(com.borland.cylavan.impl.ServerException toWrap)
    {
        // super() runs implicitly, so the stack trace recorded is where this wrapper was built,
        // not where the impl exception was thrown.
        m_wrap = toWrap;
        return;
    }

    /**
     * Creates an instance of this ServerException class that will wrap a given ServerException instance.
     * Returns null when the given instance is null.
     *
     * @param toWrap The com.borland.cylavan.impl.ServerException instance to wrap.
     */
    public static ServerException wrap(com.borland.cylavan.impl.ServerException toWrap)
    {
        if (toWrap == null)
        {
            return null;
        }

        return new ServerException(toWrap);
    }

    public String getClassName()
    {
        return unwrap().getClassName();
    }

    public String getErrorSource()
    {
        return unwrap().getErrorSource();
    }

    public String getErrorMessage()
    {
        return unwrap().getErrorMessage();
    }

    public String getNonLocalizedMessage()
    {
        return unwrap().getNonLocalizedMessage();
    }

    public int getErrorCode()
    {
        return unwrap().getErrorCode();
    }

    public boolean isLogged()
    {
        return unwrap().isLogged();
    }

    public OLEDate getTimeLogged()
    {
        return OLEDate.wrap(unwrap().getTimeLogged());
    }

    public int getLogEntry()
    {
        return unwrap().getLogEntry();
    }

    public String[] getAuxKeys()
    {
        return unwrap().getAuxKeys();
    }

    public Object getAuxData(String in_key)
    {
        // The aux value passes through _PrivateMethods_.wrap before it is returned, while
        // getAuxKeys returns the impl array unconverted.
        return _PrivateMethods_.wrap(unwrap().getAuxData(in_key));
    }

    public String getMessage()
    {
        return unwrap().getMessage();
    }

    public String toString()
    {
        return unwrap().toString();
    }

    public void setErrorMessage(String in_message)
    {
        unwrap().setErrorMessage(in_message);
        return;
    }

    public static ServerException forError(Server in_server, String in_className, String in_errorSource, int in_errorCode, String in_message, boolean in_logged, double in_dtLogged, int in_logEntry, Hashtable in_auxInfo)
    {
        // in_server must be non-null. It is unwrapped before the impl factory runs, so null fails
        // here with a NullPointerException.
        return wrap(com.borland.cylavan.impl.ServerException.forError(in_server.unwrap(), in_className, in_errorSource, in_errorCode, in_message, in_logged, in_dtLogged, in_logEntry, in_auxInfo));
    }

    protected ServerException()
    {
        super();
        return;
    }


    public boolean equals(Object o)
    {
        if (!(o instanceof ServerException))
            return false;

        return unwrap().equals(((ServerException)o).unwrap());
    }

    public int hashCode()
    {
        return unwrap().hashCode();
    }

}  // End of ServerException class definition
