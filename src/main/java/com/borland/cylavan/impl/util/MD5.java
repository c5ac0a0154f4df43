/*
 * Holds a 16-byte MD5 value and fills it from given bytes, from a 32-char hex string, or by
 * hashing a byte array, a stream or a file through MD5Impl. Each compute method creates a fresh
 * MD5Impl, feeds it all the input, then copies the 16-byte result in through setData. equals and
 * hashCode look only at those bytes. toHexString turns them back into the zero-padded lowercase
 * form that the String constructor accepts.
 */
package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl._private_.util.MD5Impl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MD5
{
    /**
     * Always 16 bytes, all zero until set.
     */
    private byte[] m_MD5Data = new byte[16];

    public MD5() { }

    public MD5(byte[] b)
    {
        setData(b);
    }
    
    public MD5(MD5 other)
    {
        setData(other.getData());
    }

    /**
     *
     * Construct a MD5 object given a hex string representation of the MD5 value
     */
    public MD5(String hexMD5Value)
    {
        // Two hex chars per byte: "ff" parses to 255 and is cast to byte -1. A non-hex pair throws
        // NumberFormatException.
        if (hexMD5Value.length() != 32)
        {
            throw new IllegalArgumentException(Res.getString(ResIDs.MD5_HAS_32_CHARS));
        }

        m_MD5Data = new byte[16];

        for (int i = 0; i < 16; i++)
        {
            String val = hexMD5Value.substring(i * 2, i * 2 + 2);
            int intValue = Integer.parseInt(val, 16);
            m_MD5Data[i] = (byte) intValue;
        }
    }

    public int hashCode()
    {
        int hashValue = 0;

        for (int i = 0; i < 16; ++i)
        {
            // Weights the signed bytes by powers of 31 taken in double and cast to int; equal data
            // always gives an equal sum, consistent with equals.
            hashValue += m_MD5Data[i] * (int) Math.pow(31.0d, 15 - i);
        }

        return hashValue;
    }
    
    /**
     * Compare this with another MD5 object
     */
    public boolean equals(Object o)
    {
        // null and other types fall through to false.
        if(o instanceof MD5)
        {
            boolean match = true;
            MD5 other = (MD5) o;
            byte[] otherArray = other.getData();
            for(int i=0; i<16; i++)
            {
                if(otherArray[i] != m_MD5Data[i])
                {
                    match = false;
                    break;
                }
            }
            return match;
        }
        return false;
    }

    /**
     * Compute MD5 for the given byte array
     */
    public void computeBufferMD5(byte[] b)
    {
        MD5Impl digest = getDigestInstance();
        byte[] md5value = digest.digest(b);
        setData(md5value);
    }

    /**
     * Print md5 value in hex format
     */
    public String toHexString()
    {
        StringBuffer sBuf = new StringBuffer();

        for (int i = 0; i < 16; ++i)
        {
            // Print a 8-bit unsigned byte as a 2-digit hex number
            //
            if ((m_MD5Data[i] & 0xFF) < 0x10)
            {
                sBuf.append("0");
            }
            sBuf.append(Integer.toHexString(m_MD5Data[i] & 0xFF));
        }

        return sBuf.toString();
    }

    /**
     * Print md5 value
     */
    public String toString()
    {
        StringBuffer sBuf = new StringBuffer();

        sBuf.append("[");

        for (int i = 0; i < 16; ++i)
        {
            // Unlike toHexString, no zero padding: 0x0a prints as "0xa".
            sBuf.append("0x" + Integer.toHexString(m_MD5Data[i] & 0xFF));
            if (i != 16) sBuf.append(" ");
        }

        sBuf.append("]");

        return sBuf.toString();
    }

    /**
     * Compute MD5 for the given stream
     */
    public long computeStreamMD5(InputStream ins)
        throws IOException
    {
        long totbytes = 0;
        int a;
        // Reads in 32 KB chunks; the caller's stream is not closed here, and the returned count is
        // the total number of bytes hashed.
        int byteCount = 32 * 1024;
        byte[] b = new byte[byteCount];
        MD5Impl digest = getDigestInstance();

        do
        {
            a = ins.read(b, 0, byteCount);
            // Only -1 ends the loop; a read of zero bytes adds nothing to the digest or the count.
            if (a == -1)
                break;
            totbytes += a;
            digest.update(b, 0, a);
        }
        while (a != -1);

        setData(digest.digest());
        return totbytes;
    }

    /**
     * Compute MD5 for the given file
     */
    public long computeFileMD5(File file)
        throws IOException
    {
        FileInputStream fis = new FileInputStream(file);
        InputStream is = new BufferedInputStream(fis);
        long itot = 0;

        try {
            itot = computeStreamMD5(is);
        }
        finally {
            is.close();
            fis.close();
        }
            
        return itot;
    }

    public byte[] getData()
    {
        // Returns the internal array itself, so writes by the caller change this value.
        return m_MD5Data;
    }
    
    public void setData(byte[] b)
    {
    	if(b == null)
    	{
    		Assert.nullArgument("byte[]");
    	}
    	
        // Arrays of any length other than 16 are rejected.
        if (b.length != 16)
        {
            throw new IllegalArgumentException(Res.getString(ResIDs.INVALID_BYTE_ARRAY));
        }
    	// Copies the bytes in, so later changes to the caller's array do not affect this object.
    	System.arraycopy(b, 0, m_MD5Data, 0, 16);
    }
    
    /**
     * Utility method for retrieving MD5 digest instance.
     */
    private MD5Impl getDigestInstance()
    {
        return new MD5Impl();
    }
}
