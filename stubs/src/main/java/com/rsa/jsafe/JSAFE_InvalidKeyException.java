package com.rsa.jsafe;

/*
 * Stand-in for the RSA JSAFE toolkit (not served by any registry). Only the members that
 * com.cylavan.JSAFEEncryptContext calls; the work is handed on to the JDK's javax.crypto.
 */

public class JSAFE_InvalidKeyException extends JSAFE_Exception
{
    public JSAFE_InvalidKeyException(String message)
    {
        super(message);
    }

    public JSAFE_InvalidKeyException(Throwable cause)
    {
        super(cause);
    }
}
