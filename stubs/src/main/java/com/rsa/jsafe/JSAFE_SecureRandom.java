package com.rsa.jsafe;

/*
 * Stand-in for the RSA JSAFE toolkit (not served by any registry). Only the members that
 * the two JSAFEEncryptContext classes (com.cylavan and the older layer) call; the work is handed
 * on to the JDK's javax.crypto.
 */

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class JSAFE_SecureRandom extends SecureRandom
{
    private JSAFE_SecureRandom()
    {
        super();
    }

    /**
     * Any algorithm name gives the JDK's default strong generator; seeds only add to its state.
     */
    public static JSAFE_SecureRandom getInstance(String algorithm, String device) throws NoSuchAlgorithmException
    {
        return new JSAFE_SecureRandom();
    }
}
