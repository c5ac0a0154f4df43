/*
 * Wraps one java.util.zip.Deflater that lives as long as this object. A caller passes a packet to
 * setInput, calls zip until isInputNeeded, then calls finish and keeps calling zip until
 * isFinished. It then calls reset before the next packet, which reuses the same deflater.
 */
package com.cylavan;

import java.util.zip.Deflater;

/** Used strictly for compressing data packets. */
class Zipper
{
    public Zipper()
    {
        super();
    }

    public void reset()
    {
        // Clears pending input and output and sets the byte totals back to zero, so
        // getTotalBytesIn counts only the current packet.
        m_Deflater.reset();
    }

    public void finish()
    {
        m_Deflater.finish();
    }

    public boolean isInputNeeded()
    {
        return m_Deflater.needsInput();
    }

    public boolean isFinished()
    {
        return m_Deflater.finished();
    }

    public int getTotalBytesIn()
    {
        return m_Deflater.getTotalIn();
    }

    public void setInput(byte[] b, int off, int len)
    {
        m_Deflater.setInput(b, off, len);
    }

    /**
     * Returns the bytes written, which is 0 while more input is needed and output is not being
     * finished.
     */
    public int zip(byte[] aOutBuffer, int nOffset, int nLength)
    {
        // A return equal to nLength means the buffer filled, so more output may be pending and zip
        // should be called again.
        return m_Deflater.deflate(aOutBuffer, nOffset, nLength);
    }

    /**
     * Uses zlib format (nowrap false) at maximum compression, matching what Unzipper expects.
     */
    private final Deflater m_Deflater = new Deflater(Deflater.BEST_COMPRESSION, false);
}
