package com.rsa.jsafe;

/*
 * Stand-in for the RSA JSAFE toolkit (not served by any registry). Only the members that
 * the two JSAFEEncryptContext classes (com.cylavan and the older layer) call; the work is handed
 * on to the JDK's javax.crypto.
 */

import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The session ciphers: "RC4" (javax.crypto's ARCFOUR) and "RC2-bits/CBC|ECB/PKCS5Padding" (RC2
 * with that effective key length).
 */
public class JSAFE_SymmetricCipher
{
    private final Cipher m_cipher;
    private final String m_algorithm;
    private final int m_effectiveBits;
    private final boolean m_cbc;
    private byte[] m_iv = null;

    private JSAFE_SymmetricCipher(Cipher cipher, String algorithm, int effectiveBits, boolean cbc)
    {
        m_cipher = cipher;
        m_algorithm = algorithm;
        m_effectiveBits = effectiveBits;
        m_cbc = cbc;
    }

    /**
     * The device name is ignored and the JDK's installed providers serve every transformation,
     * unlike JSAFE, where the device picks the implementation.
     */
    public static JSAFE_SymmetricCipher getInstance(String transformation, String device) throws JSAFE_UnimplementedException, JSAFE_InvalidParameterException
    {
        try
        {
            if ("RC4".equals(transformation))
                return new JSAFE_SymmetricCipher(Cipher.getInstance("ARCFOUR"), "ARCFOUR", 0, false);
            if (transformation.startsWith("RC2-"))
            {
                String[] parts = transformation.split("/");
                int bits = Integer.parseInt(parts[0].substring(4));
                String mode = parts.length > 1 ? parts[1] : "ECB";
                String padding = parts.length > 2 ? parts[2] : "PKCS5Padding";
                return new JSAFE_SymmetricCipher(Cipher.getInstance("RC2/" + mode + "/" + padding), "RC2", bits, "CBC".equals(mode));
            }
        }
        catch (NumberFormatException e)
        {
            throw new JSAFE_InvalidParameterException(e);
        }
        catch (java.security.GeneralSecurityException e)
        {
            throw new JSAFE_UnimplementedException(e);
        }
        throw new JSAFE_UnimplementedException(transformation);
    }

    public void setIV(byte[] iv, int offset, int length) throws JSAFE_IVException
    {
        if (iv == null || length <= 0)
            throw new JSAFE_IVException("empty IV");
        m_iv = new byte[length];
        System.arraycopy(iv, offset, m_iv, 0, length);
    }

    public int getBlockSize()
    {
        int size = m_cipher.getBlockSize();
        return size == 0 ? 1 : size;
    }

    public JSAFE_SecretKey getBlankKey()
    {
        return new JSAFE_SecretKey();
    }

    public void encryptInit(JSAFE_SecretKey key) throws JSAFE_InvalidKeyException
    {
        init(Cipher.ENCRYPT_MODE, key);
    }

    public void decryptInit(JSAFE_SecretKey key) throws JSAFE_InvalidKeyException
    {
        init(Cipher.DECRYPT_MODE, key);
    }

    private void init(int mode, JSAFE_SecretKey key) throws JSAFE_InvalidKeyException
    {
        try
        {
            SecretKeySpec spec = new SecretKeySpec(key.raw(), m_algorithm);
            if ("RC2".equals(m_algorithm))
                m_cipher.init(mode, spec, m_cbc ? new RC2ParameterSpec(m_effectiveBits, m_iv == null ? new byte[8] : m_iv)
                                                : new RC2ParameterSpec(m_effectiveBits));
            else
                m_cipher.init(mode, spec);
        }
        catch (java.security.GeneralSecurityException e)
        {
            throw new JSAFE_InvalidKeyException(e);
        }
    }

    public int encryptUpdate(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws JSAFE_InputException
    {
        return update(in, inOffset, length, out, outOffset);
    }

    public int decryptUpdate(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws JSAFE_InputException
    {
        return update(in, inOffset, length, out, outOffset);
    }

    public int encryptFinal(byte[] out, int outOffset) throws JSAFE_PaddingException
    {
        return doFinal(out, outOffset);
    }

    public int decryptFinal(byte[] out, int outOffset) throws JSAFE_PaddingException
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
