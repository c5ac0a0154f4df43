/*
 * Backs EncryptContext with native code reached through JNI: each instance method forwards to a
 * native counterpart, whose per-object state the native side releases through
 * nativeDestructNativeObject or nativeDispose. The native library is loaded once per class on the
 * first construction, and a load failure surfaces as an SDKRuntimeException with a formatted
 * message. beginKeyExchange checks the key size and maps the algorithm to a numeric ID before
 * handing it to the native side. encrypt and decrypt work in place on the caller's buffer.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.EncryptionAlgorithm;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.util.Assert;

/**
 * Implements an EncryptContext using native functions in the
 * Borland.CylaVan.Encryption library. JNI is used to load and invoke the
 * shared library.
 */
final class CAPIEncryptContext implements EncryptContext
{
    //
    // Static data and Construction.
    //

    private static final String LIBRARY = "Borland.CylaVan.Encryption";
    /**
     * Set only after System.loadLibrary succeeds, so a failed load is tried again by the next
     * construction.
     */
    private static boolean m_bLoaded    = false;

    // Load the native library when constructed.

    public CAPIEncryptContext()
    {
        // Construction throws SDKRuntimeException when the library cannot be found.
        init(); // Load the native library on first creation
    }

    private static void
    init()
    {
        if (!m_bLoaded)
        {
            try
            {
                System.loadLibrary(LIBRARY);
                m_bLoaded=true;
            }
            catch (UnsatisfiedLinkError e)
            {
                // The UnsatisfiedLinkError is kept as the cause, and the library name fills the
                // message format.
                throw new SDKRuntimeException(Res.formatKey(Res.NATIVE_LIBRARY_NOT_FOUND_FMT, new Object[] { LIBRARY }), e);
            }
        }
    }

    // Instance Data

    private long m_NativeObjectPointer = 0;

    // Instance members

    protected void
    finalize() throws Throwable
    {
        // Runs the native destructor when the object is collected, whether or not dispose was
        // called.
        nativeDestructNativeObject();
    }

    /**
    *   Calls into the library to release native resources being held for the class.
    */
    private native void
    nativeDestructNativeObject();
    
    /**
    *   Calls into the library to set the algorithm ID for encryption/decryption to use.
    */
    private native void 
    nativeBeginKeyExchange( int nAlgorithmID );

    /**
    *   Calls into the library to get the block length for the current algorithm.
    */
    private native int 
    nativeGetBlockLength();

    /**
     *  Calls into the library to perform in place encryption.
     */
    private native int 
    nativeEncrypt(byte[] abData, int nOffset, int nCount);
    
    /**
     *  Calls into the library to perform in place decryption.
     */
    private native int 
    nativeDecrypt(byte[] abData, int nCount);

    /**
     *   Calls into the library to export the public key in CryptoAPI form.
     */
    private native byte[] 
    nativeExportPublicKeyToCAPI();
    
    /**
     *   Calls into the library to generate the session key.
     */
    private native void 
    nativeGenerateSessionKey();

    /**
     *   Calls into the library to import a public key in CryptoAPI form.
     */
    private native void 
    nativeImportCAPIPublicKey(byte[] abKey);
    
    /**
     *   Calls into the library to export the session key in CryptoAPI form to a buffer.
     */
    private native byte[] 
    nativeExportSessionKeyToCAPI();
    
    /**
    *   Calls into the library to import a session key in CryptoAPI form from a buffer.
    */
    private native void 
    nativeImportCAPISessionKey( byte[] abKey );
    
    /**
    *   Calls into the library to finish up the key exchange.
    */
    private native void 
    nativeEndKeyExchange();

    /**
    *   Calls into the library to destroy the context.
    */
    private native void 
    nativeDispose();

    /**
    *   Calls into the library to verify the server's session key hash.
    */
    private native boolean
    nativeValidServerHash( byte[] aServerHash );

    /**
    *   Calls into the library to hash the client's session key.
    */
    private native byte[] 
    nativeGetClientHash();

    // ============================================================================
    //  EncryptContext Interface
    // ============================================================================

    public int
    getBlockLength()
    {
        return nativeGetBlockLength();
    }

    public int
    encrypt(byte[] abData, int nOffset, int nCount)
    {
        // The data is changed in place; the result is the native count of bytes encrypted.
        return nativeEncrypt( abData, nOffset, nCount );
    }

    public int
    decrypt(byte[] abData, int nCount)
    {
        // No offset is taken, so decryption always starts at index 0 of abData.
        return nativeDecrypt( abData, nCount );
    }

    public void
    beginKeyExchange(EncryptionAlgorithm aEncryptionAlgorithm, int nKeySize)
    {
        // Any key size other than 40 is rejected before the algorithm is examined.
        if (nKeySize != 40)
            throw new IllegalArgumentException(Res.getString(Res.ONLY_40_BIT_KEYS_SUPPORTED));

        int nAlgorithmID = 0; // invalid initially

        // The four supported algorithms map to native IDs 1 to 4; any other algorithm is reported
        // through Assert.internalError.
        if (aEncryptionAlgorithm == EncryptionAlgorithm.RC4)
            nAlgorithmID = 1;
        else if (aEncryptionAlgorithm == EncryptionAlgorithm.RC2_ECB)
            nAlgorithmID = 2;
        else if (aEncryptionAlgorithm == EncryptionAlgorithm.RC2_CBC)
            nAlgorithmID = 3;
        else if (aEncryptionAlgorithm == EncryptionAlgorithm.RC2_CFB)
            nAlgorithmID = 4;
        else
        {
            Assert.internalError("CAPIEncryptContext.beginKeyExchange(), algorithmID=" + nAlgorithmID);
        }

        nativeBeginKeyExchange(nAlgorithmID);
    }

    public byte[]
    exportPublicKeyToCAPI()
    {
        return nativeExportPublicKeyToCAPI();
    }

    public void
    generateSessionKey()
    {
        nativeGenerateSessionKey();
    }

    public void
    importCAPIPublicKey(byte[] abKey)
    {
        nativeImportCAPIPublicKey( abKey );
    }

    public byte[]
    exportSessionKeyToCAPI()
    {
        return nativeExportSessionKeyToCAPI();
    }

    public void
    importCAPISessionKey( byte[] abKey )
    {
        nativeImportCAPISessionKey( abKey );
    }

    public boolean
    validServerHash( byte[] abServerHash )
    {
        // Returns the native side's verdict on the hash the server sent.
        return nativeValidServerHash( abServerHash );
    }

    public byte[]
    getClientHash()
    {
        return nativeGetClientHash();
    }

    public void
    endKeyExchange()
    {
        nativeEndKeyExchange();
    }

    public void
    dispose()
    {
        // Releases the native context on request; finalize still calls the native destructor when
        // the object is collected.
        nativeDispose();
    }
}
