package com.rsa.jsafe;

/*
 * Stand-in for the RSA JSAFE toolkit (not served by any registry). Only the members that
 * the two JSAFEEncryptContext classes (com.cylavan and the older layer) call; the work is handed
 * on to the JDK's javax.crypto.
 */

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;

/**
 * Generates an RSA key pair: parameters { modulus bits, public exponent }.
 */
public class JSAFE_KeyPair
{
    private KeyPairGenerator m_generator;
    private JSAFE_PublicKey m_public;
    private JSAFE_PrivateKey m_private;

    private JSAFE_KeyPair(KeyPairGenerator generator)
    {
        m_generator = generator;
    }

    /**
     * The device argument is ignored, unlike JSAFE, which selects the implementation by it; only
     * "RSA" is accepted, while JSAFE also generates other key pair types such as DSA.
     */
    public static JSAFE_KeyPair getInstance(String algorithm, String device) throws JSAFE_UnimplementedException, JSAFE_InvalidParameterException
    {
        if (!"RSA".equals(algorithm))
            throw new JSAFE_UnimplementedException(algorithm);
        try
        {
            return new JSAFE_KeyPair(KeyPairGenerator.getInstance("RSA"));
        }
        catch (Exception e)
        {
            throw new JSAFE_InvalidParameterException(e);
        }
    }

    public void generateInit(Object systemParameters, int[] params, SecureRandom random) throws JSAFE_InvalidParameterException, JSAFE_InvalidUseException
    {
        if (params == null || params.length < 2)
            throw new JSAFE_InvalidParameterException("key pair parameters");
        try
        {
            m_generator.initialize(new RSAKeyGenParameterSpec(params[0], BigInteger.valueOf(params[1])), random);
        }
        catch (Exception e)
        {
            throw new JSAFE_InvalidParameterException(e);
        }
    }

    public void generate() throws JSAFE_InvalidUseException
    {
        java.security.KeyPair pair = m_generator.generateKeyPair();
        m_public = new JSAFE_PublicKey();
        m_public.m_key = (RSAPublicKey) pair.getPublic();
        m_private = new JSAFE_PrivateKey();
        m_private.m_key = (RSAPrivateKey) pair.getPrivate();
    }

    public JSAFE_PublicKey getPublicKey()
    {
        return m_public;
    }

    public JSAFE_PrivateKey getPrivateKey()
    {
        return m_private;
    }
}
