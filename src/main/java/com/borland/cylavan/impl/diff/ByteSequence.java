package com.borland.cylavan.impl.diff;

/**
 * Read-only indexed byte access; valid indices run from 0 to getLength()-1.
 */
public interface ByteSequence 
{
    /**
     * Gets the byte at a specific index.
     */
    public byte byteAt (int index);


    /**
     * Gets the length of this byte sequence.
     */
    public int getLength ();
}
