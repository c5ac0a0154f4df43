package com.rsa.jsafe;

/*
 * Stand-in for the RSA JSAFE toolkit (not served by any registry). Only the members that
 * the two JSAFEEncryptContext classes (com.cylavan and the older layer) call; the work is handed
 * on to the JDK's javax.crypto.
 */

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * An RSA public key; its key data is { modulus, public exponent }, unsigned big-endian.
 */
public class JSAFE_PublicKey
{
    RSAPublicKey m_key;

    JSAFE_PublicKey()
    {
    }

    public static JSAFE_PublicKey getInstance(String algorithm, String device) throws JSAFE_UnimplementedException
    {
        if (!"RSA".equals(algorithm))
            throw new JSAFE_UnimplementedException(algorithm);
        return new JSAFE_PublicKey();
    }

    public byte[][] getKeyData(String format) throws JSAFE_UnimplementedException
    {
        if (!"RSAPublicKey".equals(format))
            throw new JSAFE_UnimplementedException(format);
        return new byte[][] { JSAFE_PrivateKey.unsigned(m_key.getModulus()), JSAFE_PrivateKey.unsigned(m_key.getPublicExponent()) };
    }

    public void setKeyData(byte[][] data) throws JSAFE_InvalidKeyException
    {
        try
        {
            m_key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(1, data[0]), new BigInteger(1, data[1])));
        }
        catch (Exception e)
        {
            throw new JSAFE_InvalidKeyException(e);
        }
    }

    /**
     * The format is ignored: any name reads the arrays as { modulus, public exponent }, unlike
     * JSAFE, where the format decides how they are read.
     */
    public void setKeyData(String format, byte[][] data) throws JSAFE_InvalidKeyException
    {
        setKeyData(data);
    }
}
