package com.rsa.jsafe;

/*
 * Stand-in for the RSA JSAFE toolkit (not served by any registry). Only the members that
 * the two JSAFEEncryptContext classes (com.cylavan and the older layer) call; the work is handed
 * on to the JDK's javax.crypto.
 */

import java.security.SecureRandom;

/**
 * A symmetric key: its raw bytes, for the cipher that made it blank.
 */
public class JSAFE_SecretKey
{
    private byte[] m_data;
    private int m_bits;
    private SecureRandom m_random;

    JSAFE_SecretKey()
    {
    }

    public void generateInit(int[] params, SecureRandom random) throws JSAFE_InvalidParameterException, JSAFE_InvalidUseException
    {
        if (params == null || params.length < 1 || params[0] <= 0)
            throw new JSAFE_InvalidParameterException("key bit count");
        if (random == null)
            throw new JSAFE_InvalidUseException("no random source");
        m_bits = params[0];
        m_random = random;
    }

    public void generate() throws JSAFE_InvalidParameterException
    {
        if (m_random == null)
            throw new JSAFE_InvalidParameterException("generateInit was not called");
        m_data = new byte[(m_bits + 7) / 8];
        m_random.nextBytes(m_data);
    }

    public byte[] getSecretKeyData()
    {
        return m_data.clone();
    }

    public byte[][] getKeyData()
    {
        return new byte[][] { m_data.clone() };
    }

    public void setKeyData(byte[][] data) throws JSAFE_InvalidKeyException
    {
        if (data == null || data.length < 1 || data[0] == null || data[0].length == 0)
            throw new JSAFE_InvalidKeyException("empty key");
        m_data = data[0].clone();
        m_bits = m_data.length * 8;
    }

    byte[] raw()
    {
        return m_data;
    }
}
