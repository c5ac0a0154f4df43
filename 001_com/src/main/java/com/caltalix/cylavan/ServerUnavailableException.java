package com.caltalix.cylavan;

/**
 * Unable to contact the CylaVan Server. The CylaVan server machine is either
 * down, or is unreachable via the network.
 */
public class ServerUnavailableException
  extends ServerException 
{
    /**
     *  Clients should never call this. Wrap the given exception object.
     * @param obj Exception object to wrap
     */
    protected ServerUnavailableException(com.borland.cylavan.impl.ServerUnavailableException obj)
    {
        super(obj);
    }

    /**
     * Wrap the given object if not null.
     */
    public static ServerUnavailableException wrap(com.borland.cylavan.impl.ServerUnavailableException obj)
    {
        // A null implementation exception maps to null, not to an empty wrapper.
        return obj == null ? null : new ServerUnavailableException(obj);
    }

    /**
     * Comparison method
     */
    public boolean equals(Object obj) 
    { 
        // Two wrappers are equal when their wrapped implementation exceptions are equal. Anything
        // that is not a ServerUnavailableException, including null, is unequal.
        return obj instanceof ServerUnavailableException ? unwrap().equals(((ServerUnavailableException)obj).unwrap()) : false; 
    }

    /**
     * Hash code
     */
    public int hashCode() 
    { 
        return unwrap().hashCode();
    }

    /**
     * Get the message for this exception.
     * @return The error message.
     * @see #getLocalizedMessage
     */
    public String getMessage()
    {
        // The message always comes from the wrapped exception.
        return unwrap().getMessage();
    }
}
