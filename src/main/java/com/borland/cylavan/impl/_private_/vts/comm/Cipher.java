package com.borland.cylavan.impl._private_.vts.comm;

/** Internal implementation of an object that encrypts and decrypts */
interface Cipher
{
    /**
     * Gets the length, in bytes, of blocks encrypted and decrypted by this
     * Cipher. All calls to encrypt() and decrypt() must be with length
     * parameters that are exact multiples of this value.
     */
    public int getBlockLength();

    /**
     * Encrypts a buffer in place. Returns the number of bytes encrypted. The
     * count must be a multiple of the value returned by getBlockLength().
     */
    public int encrypt(byte[] abData, int nOffset, int nCount);

    /**
     * Decrypts a buffer in place. Returns the number of bytes decrypted. The
     * count must be a multiple of the value returned by getBlockLength().
     */
    public int decrypt(byte[] abData, int nCount);
}
