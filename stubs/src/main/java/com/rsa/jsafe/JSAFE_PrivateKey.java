package com.rsa.jsafe;

/*
 * Stand-in for the RSA JSAFE toolkit (not served by any registry). Only the members that
 * the two JSAFEEncryptContext classes (com.cylavan and the older layer) call; the work is handed
 * on to the JDK's javax.crypto.
 */

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateKeySpec;

/**
 * An RSA private key; its key data is { modulus, private exponent }, unsigned big-endian.
 */
public class JSAFE_PrivateKey
{
    RSAPrivateKey m_key;

    JSAFE_PrivateKey()
    {
    }

    public static JSAFE_PrivateKey getInstance(String algorithm, String device) throws JSAFE_UnimplementedException
    {
        if (!"RSA".equals(algorithm))
            throw new JSAFE_UnimplementedException(algorithm);
        return new JSAFE_PrivateKey();
    }

    public byte[][] getKeyData(String format) throws JSAFE_UnimplementedException
    {
        if (!"RSAPrivateKey".equals(format))
            throw new JSAFE_UnimplementedException(format);
        return new byte[][] { unsigned(m_key.getModulus()), unsigned(m_key.getPrivateExponent()) };
    }

    /**
     * The format is not checked: any name reads data[0] as the modulus and data[1] as the private
     * exponent, unlike JSAFE, where the format decides how the arrays are read.
     */
    public void setKeyData(String format, byte[][] data) throws JSAFE_InvalidKeyException
    {
        try
        {
            m_key = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
                new RSAPrivateKeySpec(new BigInteger(1, data[0]), new BigInteger(1, data[1])));
        }
        catch (Exception e)
        {
            throw new JSAFE_InvalidKeyException(e);
        }
    }

    /**
     * The magnitude of a non-negative number, without a sign byte.
     */
    static byte[] unsigned(BigInteger value)
    {
        byte[] b = value.toByteArray();
        if (b.length > 1 && b[0] == 0)
        {
            byte[] t = new byte[b.length - 1];
            System.arraycopy(b, 1, t, 0, t.length);
            return t;
        }
        return b;
    }
}
