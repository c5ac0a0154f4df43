package com.rsa.jsafe;

/*
 * Stand-in for the RSA JSAFE toolkit (not served by any registry). Only the members that
 * com.cylavan.JSAFEEncryptContext calls; the work is handed on to the JDK's javax.crypto.
 */

public class JSAFE_InputException extends JSAFE_Exception
{
    public JSAFE_InputException(Throwable cause)
    {
        super(cause);
    }
}
