package com.borland.cylavan.impl._private_.vts.comm;

import java.io.IOException;
import java.io.InputStream;

/**
 * RCFInputStream - allows reading of data from command instances.<br>
 * Minimal implementation supports read and read(byte[], int, int), the others are callerfriendly defaults.
*/
class RCFInputStream extends InputStream
{
    private Command m_command;
    private byte[] m_buf = new byte[1];

    /**
     * Both reads return a byte or the full len and never report end of stream. Failures surface as
     * exceptions from readBuffer.
     */
    RCFInputStream( Command cmd )
    {
        m_command = cmd;
    }

    public int read() throws IOException
    {
        m_command.readBuffer( m_buf, 1 );
        // Masked to 0..255, so a 0xFF byte is not returned as -1, which callers would take as end
        // of stream.
        return m_buf[0] & 0xFF;
    }

    public int read( byte[] b, int off, int len ) throws IOException
    {
        // The off + len < 0 test catches int overflow. For example, off 10 with len
        // Integer.MAX_VALUE wraps negative and would otherwise pass the length check.
        if ( off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0 )
            throw new IndexOutOfBoundsException();
        if ( len == 0 )
            return 0;
        if ( off == 0 )
        {
            m_command.readBuffer( b, len );
        }
        else
        {
            // readBuffer fills from index 0, so a nonzero offset goes through a temporary array of
            // len bytes.
            byte[] tmp = new byte[len];
            m_command.readBuffer( tmp, len );
            System.arraycopy( tmp, 0, b, off, len );
        }
        return len;
    }
}
