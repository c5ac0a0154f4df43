/*
 * Adapts an implementation-layer password-expired exception to the public API by passing it to the
 * LogonException constructor, and delegates equality, hashing and the message to the unwrapped
 * object.
 */
package com.caltalix.cylavan;

/**
 * Thrown when a user's password has expired.
 */
public class PasswordExpiredException extends LogonException
{
    
    protected PasswordExpiredException(com.borland.cylavan.impl.PasswordExpiredException w)
    {
        super(w);
    }

    public static PasswordExpiredException wrap(com.borland.cylavan.impl.PasswordExpiredException obj)
    {
        // A null argument yields null, so optional results can be wrapped without a separate
        // check.
        return (obj == null) ? null : new PasswordExpiredException(obj);
    }

    com.borland.cylavan.impl.PasswordExpiredException unwrapXprdPsswdXcptn()
    {
        return (com.borland.cylavan.impl.PasswordExpiredException)m_wrap;
    }

    public boolean equals(Object obj)
    {
        // Two wrappers are equal when their unwrapped exceptions are equal, not only when they are
        // the same wrapper.
        if (obj instanceof PasswordExpiredException) return unwrap().equals(((PasswordExpiredException)obj).unwrap());
        return false;
    }

    public int hashCode()
    {
        return unwrap().hashCode();
    }
    
    public String getMessage()
    {
        return unwrap().getMessage();
    }
}
