/*
 * Sends a stream given by the caller, which can be read only once: a retry is allowed only until
 * getSource has handed the stream out. Neither prepareForRetry nor close touches the stream.
 */
package com.borland.cylavan.impl._private_;

import java.io.IOException;
import java.io.InputStream;

class StreamSender extends Sender
{
    private final InputStream source;
    private boolean m_bStarted = false;

    StreamSender(boolean bIsBinary, boolean bUsesKeywords, InputStream source)
    {
        super(bIsBinary, bUsesKeywords, false);
        this.source = source;
    }

    public boolean isRetrySupported()
    {
        return !m_bStarted;
    }

    public void prepareForRetry()
    {
    }

    protected InputStream getSource() throws IOException
    {
        m_bStarted = true;
        return this.source;
    }

    public void close()
    {

    }
}
