/*
 * Thin wrapper over an Inflater that expects the zlib header and checksum (nowrap false), matching
 * what Zipper's Deflater produces. The caller feeds compressed input with setInput and pulls plain
 * data out with unzip until isFinished reports true.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.SDKRuntimeException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/** Used strictly for decompressing data packets. */
class Unzipper
{
    public Unzipper()
    {
        super();
    }

    public void reset()
    {
        m_Inflater.reset();
    }

    public boolean isInputNeeded()
    {
        return m_Inflater.needsInput();
    }

    public boolean isFinished()
    {
        return m_Inflater.finished();
    }

    public int getTotalBytesOut()
    {
        return m_Inflater.getTotalIn();
    }

    public void setInput(byte[] b, int off, int len)
    {
        m_Inflater.setInput(b, off, len);
    }

    /**
     * A corrupt stream surfaces as an SDKRuntimeException carrying the
     * DATAFORMATEXCEPTION_OCCURRED message, so callers need not handle the checked exception.
     */
    public int unzip(byte[] outBuffer, int nOffset, int nLength)
    {
        try
        {
            return m_Inflater.inflate(outBuffer, nOffset, nLength);
        }
        catch (DataFormatException e)
        {
            throw new SDKRuntimeException(Res.getString(Res.DATAFORMATEXCEPTION_OCCURRED), e);
        }
    }

    private final Inflater m_Inflater = new Inflater(false);
}
