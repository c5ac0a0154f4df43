package com.rsa.jsafe;

/*
 * Stand-in for the RSA JSAFE toolkit (not served by any registry). Only the members that
 * the two JSAFEEncryptContext classes (com.cylavan and the older layer) call; the work is handed
 * on to the JDK's javax.crypto.
 */

public class JSAFE_Exception extends Exception
{
    public JSAFE_Exception(String message)
    {
        super(message);
    }

    public JSAFE_Exception(Throwable cause)
    {
        super(cause.toString(), cause);
    }
}
