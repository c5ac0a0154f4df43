package com.rsa.jsafe;

/*
 * Stand-in for the RSA JSAFE toolkit (not served by any registry). Only the members that
 * the two JSAFEEncryptContext classes (com.cylavan and the older layer) call; the work is handed
 * on to the JDK's javax.crypto.
 */

import java.security.SecureRandom;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 block type 2 padding ("RSA/PKCS1Block02Pad"), as javax.crypto's
 * RSA/ECB/PKCS1Padding.
 */
public class JSAFE_AsymmetricCipher
{
    private final Cipher m_cipher;

    private JSAFE_AsymmetricCipher(Cipher cipher)
    {
        m_cipher = cipher;
    }

    /**
     * The device argument is ignored and the JDK's default cipher provider does the work, whereas
     * JSAFE picks its implementation from the device list; any transformation other than
     * RSA/PKCS1Block02Pad throws JSAFE_UnimplementedException here, though JSAFE offers other RSA
     * paddings.
     */
    public static JSAFE_AsymmetricCipher getInstance(String transformation, String device) throws JSAFE_InvalidParameterException, JSAFE_UnimplementedException
    {
        if (!"RSA/PKCS1Block02Pad".equals(transformation))
            throw new JSAFE_UnimplementedException(transformation);
        try
        {
            return new JSAFE_AsymmetricCipher(Cipher.getInstance("RSA/ECB/PKCS1Padding"));
        }
        catch (Exception e)
        {
            throw new JSAFE_InvalidParameterException(e);
        }
    }

    public void encryptInit(JSAFE_PublicKey key, SecureRandom random) throws JSAFE_InvalidKeyException, JSAFE_InvalidUseException
    {
        try
        {
            m_cipher.init(Cipher.ENCRYPT_MODE, key.m_key, random);
        }
        catch (java.security.InvalidKeyException e)
        {
            throw new JSAFE_InvalidKeyException(e);
        }
    }

    public void decryptInit(JSAFE_PrivateKey key) throws JSAFE_InvalidKeyException, JSAFE_InvalidUseException
    {
        try
        {
            m_cipher.init(Cipher.DECRYPT_MODE, key.m_key);
        }
        catch (java.security.InvalidKeyException e)
        {
            throw new JSAFE_InvalidKeyException(e);
        }
    }

    /** The largest input of one decrypted block: the key's modulus length in bytes. */
    public int getMaxInputLen()
    {
        return m_cipher.getOutputSize(0);
    }

    public int getOutputBufferSize(int inputLength)
    {
        return m_cipher.getOutputSize(inputLength);
    }

    public int encryptUpdate(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws JSAFE_InputException, JSAFE_InvalidUseException
    {
        return update(in, inOffset, length, out, outOffset);
    }

    public int decryptUpdate(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws JSAFE_InputException, JSAFE_InvalidUseException
    {
        return update(in, inOffset, length, out, outOffset);
    }

    public int encryptFinal(byte[] out, int outOffset) throws JSAFE_PaddingException, JSAFE_InvalidUseException, JSAFE_InputException
    {
        return doFinal(out, outOffset);
    }

    public int decryptFinal(byte[] out, int outOffset) throws JSAFE_InputException, JSAFE_InvalidUseException, JSAFE_PaddingException
    {
        return doFinal(out, outOffset);
    }

    private int update(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws JSAFE_InputException
    {
        try
        {
            return m_cipher.update(in, inOffset, length, out, outOffset);
        }
        catch (Exception e)
        {
            throw new JSAFE_InputException(e);
        }
    }

    private int doFinal(byte[] out, int outOffset) throws JSAFE_PaddingException
    {
        try
        {
            return m_cipher.doFinal(out, outOffset);
        }
        catch (Exception e)
        {
            throw new JSAFE_PaddingException(e);
        }
    }
}
