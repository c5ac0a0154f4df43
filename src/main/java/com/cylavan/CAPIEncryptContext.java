/*
 * Wraps a native encryption object behind the EncryptContext interface: every instance method
 * forwards straight to a native method, and getNativeObjectPointer exposes the address the native
 * side uses for this object. Constructing an instance loads the native library, guarded by a
 * static flag so the load happens once per process. The key exchange methods are named for a
 * sequence of begin, public and session key transfer as CAPI blobs, hash checks, then end; the
 * Java layer checks only the key length and algorithm and enforces no order between calls.
 * finalize destroys the native object when the instance is collected.
 */
package com.cylavan;

import com.cylavan.util.Assert;

final class CAPIEncryptContext implements EncryptContext
{
    public CAPIEncryptContext()
    {
        init();
    }

    /**
     * Loads the native encryption library, once per process.
     * @exception CommandException if the native library cannot be loaded.
     */
    private static void init()
    {
        // Returns early once a previous load succeeded; the flag is set only after loadLibrary
        // returns, so a failed load is tried again on the next construction.
        if (m_bLoaded)
            return;

        try
        {
            System.loadLibrary(LIBRARY);
        }
        catch (UnsatisfiedLinkError error)
        {
            // Turns the link error into an exception built by
            // ProtocolException.CommandExceptionEx, passing the message key, a formatted message
            // naming LIBRARY, and the original error.
            throw new ProtocolException.CommandExceptionEx().
                    nwSDKRE("NATIVE_LIBRARY_NOT_FOUND_FMT", Res.formatKey("NATIVE_LIBRARY_NOT_FOUND_FMT", new Object[]{LIBRARY}), error);
        }
        m_bLoaded = true;
    }

    /**
     * Returns the address of the native object representing the EncryptContext.
     * @return The address.
     */
    long getNativeObjectPointer()
    {
        return m_NativeObjectPointer;
    }

    /**
     * Destructs the native object explicitly preventing a memory leak in the native layer.
     * @throws Throwable
     */
    protected void finalize() throws Throwable
    {
        // Runs only when the garbage collector finalizes this instance, so the native object's
        // release time is not predictable; dispose is the explicit call.
        nativeDestructNativeObject();
    }

    // Native method prototypes.
    private native void nativeDestructNativeObject();
    private native void nativeBeginKeyExchange(int i);
    private native int nativeGetBlockLength();
    private native int nativeEncrypt(byte[] arr, int off, int len);
    private native int nativeDecrypt(byte[] arr, int off);
    private native byte[] nativeExportPublicKeyToCAPI();
    private native void nativeGenerateSessionKey();
    private native void nativeImportCAPIPublicKey(byte[] arr);
    private native byte[] nativeExportSessionKeyToCAPI();
    private native void nativeImportCAPISessionKey(byte[] arr);
    private native void nativeEndKeyExchange();
    private native void nativeDispose();
    private native boolean nativeValidServerHash(byte[] arr);
    private native byte[] nativeGetClientHash();

    /**
     * Passed to System.loadLibrary, which maps this base name to the platform's library file name.
     */
    private static final String LIBRARY = "CylaVan.Encryption";

    /**
     * Static, so one flag is shared by every instance.
     */
    private static boolean m_bLoaded = false;
    /**
     * Starts at 0 and, on the Java side, is only read, by getNativeObjectPointer.
     */
    private long m_NativeObjectPointer = 0;



    /**
     * Return the block length for this encryption algorithm.
     * @return The block length.
     */
    public int getBlockLength()
    {
        return nativeGetBlockLength();
    }

    /**
     * Encrypts source[start..start+len], placing up to getBlockLength() results
     * in dest[start..].
     * @param dest The destination array.
     * @param index The starting index in both source and dest.
     * @return The number of bytes fetched from source (src(len)), and the number
     *   of bytes placed in dest (dest(X)). len may be up to getBlockLength().
     * @see #getBlockLength()
     */
    public int encrypt(byte[] dest, int index, int len)
    {
        // The return value is whatever the native call reports; no bounds are checked here.
        return nativeEncrypt(dest, index, len);
    }


    /**
     * Decrypts src and places the result in dest.
     * @param dst The destination array.
     * @param offset The starting index in both source and dest.
     * @return The number of bytes fetched from source (src(len)), and the number
     *   of bytes placed in dest (dest(X)). len may be up to getBlockLength().
     */
    public int decrypt(byte[] dst, int offset)
    {
        return nativeDecrypt(dst, offset);
    }


    /**
    * Starts the process of generating a new session key.
    *
    * @param algorithm The desired algorithm.
    * @param keyLength The length of the key (must be 40).
    */
   public void beginKeyExchange(Server.EncryptionAlgorithm algorithm, int keyLength)
   {
       // Any key length other than 40 is rejected before the native layer is reached.
       if (keyLength != 40)
       {
           throw new IllegalArgumentException(Res.getString("ONLY_40_BIT_KEYS_SUPPORTED"));
       }

       // Maps the enum to the native numeric ID: RC4 is 1, RC2_ECB 2, RC2_CBC 3, RC2_CFB 4; e.g.
       // RC2_CBC sends 3.
       int algorithmID = 0;
       if (algorithm == Server.EncryptionAlgorithm.RC4)
           algorithmID = 1;
       else if (algorithm == Server.EncryptionAlgorithm.RC2_ECB)
           algorithmID = 2;
       else if (algorithm == Server.EncryptionAlgorithm.RC2_CBC)
           algorithmID = 3;
       else if (algorithm == Server.EncryptionAlgorithm.RC2_CFB)
           algorithmID = 4;
       else
           Assert.internalError("CAPIEncryptContext.beginKeyExchange(), algorithmID=" + algorithmID);

       nativeBeginKeyExchange(algorithmID);
   }


   /**
    * Returns the CAPI BLOB used to initiate secure key exchange.
    *
    * @return A byte array containing the public key blob.
    */
   public byte[] exportPublicKeyToCAPI()
   {
       return nativeExportPublicKeyToCAPI();
   }


   /**
    * Generates the key used to encrypt the subsequent data stream, also referred
    * to as session data.
    */
   public void generateSessionKey()
   {
       nativeGenerateSessionKey();
   }


   /**
    * Imports a public key from the provided source.
    *
    * @param publicKeySource A byte array containing the public key data.
    */
   public void importCAPIPublicKey(byte[] publicKeySource)
   {
       nativeImportCAPIPublicKey(publicKeySource);
   }

   /**
    * Exports a session key to CAPI.
    *
    * @return A byte[] containing the session key.
    */
   public byte[] exportSessionKeyToCAPI()
   {
       return nativeExportSessionKeyToCAPI();
   }


   /**
    * Imports a session key from CAPI.
    *
    * @param sessionKeySource A byte[] containing the session key.
    */
   public void importCAPISessionKey(byte[] sessionKeySource)
   {
       nativeImportCAPISessionKey(sessionKeySource);
   }


   /**
    * Tests the server's hash against the expected client hash.
    *
    * @param serverHash A byte array containing the ServerHash.
    */
   public boolean validServerHash(byte[] serverHash)
   {
       // The native comparison's result is returned unchanged.
       return nativeValidServerHash(serverHash);
   }


   /**
    * Returns the client's hash.
    *
    * @return A byte array containing the client hash.
    */
   public byte[] getClientHash()
   {
       return nativeGetClientHash();
   }

   /**
    * Ends the key exchange process and initializes for encryption of the data stream.
    */
   public void endKeyExchange()
   {
       // Completes the exchange so later encrypt and decrypt calls use the negotiated key.
       nativeEndKeyExchange();
   }


   /**
    * Disposes of any resources in use for the encryption.
    */
   public void dispose()
   {
       // Releases the native encryption resources.
       nativeDispose();
   }
}
