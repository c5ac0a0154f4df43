/*
 * Sends the contents of a file, first through the stream handed in and, once that stream has been
 * closed, through a new stream on the file, so the send can be repeated from the start. close
 * marks the original stream closed, which makes the next getSource reopen the file;
 * prepareForRetry relies on this.
 */
package com.borland.cylavan.impl._private_;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class FileSender extends Sender
{
    private final File file;
    private final InputStream fis;
    /**
     * Set by close. Once true, getSource stops using fis, which cannot be read again, and opens
     * the file afresh.
     */
    private boolean fisClosed;

    FileSender(boolean bIsBinary, boolean bUsesKeywords, File file, InputStream fis)
    {
        super(bIsBinary, bUsesKeywords, false);
        this.file = file;
        this.fis = fis;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public void prepareForRetry()
    {
        close();
    }

    /**
     * The file's current length on disk, not what is left to read in fis.
     */
    public long getEstimatedSize()
    {
        return this.file.length();
    }

    protected InputStream getSource() throws IOException
    {
        // wrap the file stream in a large buffer, reopening the file once the original stream is closed
        return new BufferedInputStream(this.fisClosed ? new FileInputStream(this.file) : this.fis, 65536);
    }

    public void close()
    {
        if (m_stream != null)
        {
            try
            {
                m_stream.close();
            }
            catch (IOException e)
            {
            }
            m_stream = null;
        }
        if (this.fis != null)
        {
            try
            {
                this.fis.close();
            }
            catch (IOException e)
            {
            }
            this.fisClosed = true;
        }
    }
}
