package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl._private_.util.MD5Impl;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream wrapper.
 * This allows wrapping any OutputStream and writing it out while calculating
 * the MD5 hash of the stream.
 * 
 * The hash is calculated "on the fly" while data is being written.
 *
 * Once the wrapped stream is fully written out, you can attain the MD5 hash
 * by calling the <code>getMD5</code> method.
 */
public final class MD5Stream extends OutputStream
{
    protected OutputStream m_outStrm = null;
    protected MD5Impl m_md5Impl = null;

    /**
     * Wraps the given stream.
     * 
     * @param outputStream the stream the written data is passed on to
     */
    public MD5Stream(OutputStream outputStream)
    {
        m_outStrm = outputStream;
        m_md5Impl = new MD5Impl();
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#close()
     */
    public void close() throws IOException
    {
        // Leaves the hash state untouched, so getMD5 still works after close.
        m_outStrm.close();
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#flush()
     */
    public void flush() throws IOException
    {
        m_outStrm.flush();
    }

    /**
     * Retrieves the current MD5 hash contents.  This should be called after a
     * complete stream has been written. 
     * 
     * @return byte[] MD5
     */
    public byte[] getMD5()
    {
        return m_md5Impl.digest();
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#write(int)
     */
    public void write(int b) throws IOException
    {
        // The hash is updated before writing, so if the write throws, those bytes are already in
        // the hash. Only the low 8 bits count, matching what OutputStream.write(int) writes.
        m_md5Impl.update((byte)b);
        m_outStrm.write(b);
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#write(byte[])
     */
    public void write(byte[] b) throws IOException
    {
        m_md5Impl.update(b);
        m_outStrm.write(b);
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#write(byte[], int, int)
     */
    public void write(byte[] b, int off, int len) throws IOException
    {
        m_md5Impl.update(b, off, len);
        m_outStrm.write(b, off, len);
    }

}
