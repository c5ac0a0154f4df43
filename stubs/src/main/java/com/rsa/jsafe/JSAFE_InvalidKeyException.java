package com.rsa.jsafe;

/*
 * Stand-in for the RSA JSAFE toolkit (not served by any registry). Only the members that
 * the two JSAFEEncryptContext classes (com.cylavan and the older layer) call; the work is handed
 * on to the JDK's javax.crypto.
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
