package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.util.BaseFileUtils;
import com.borland.cylavan.impl.util.Encoding;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Replaces each CR byte with a single required EOL byte and drops the LF that follows the CR (for
 * 2- and 4-byte encodings, the bytes that follow it).
 * The character width is decided once, from the first buffer written.
 */
public
class EOLOutputStream extends FilterOutputStream
{
    private byte   m_eol;   
    private String m_rqdEOL;
    private boolean m_1byte;
    private boolean m_2bytes;
    private boolean m_4bytes;
    
    private int m_eat;
    
    
    public
    EOLOutputStream( OutputStream pout, String requiredEOL ) throws IOException
    {
        super( pout );
        
        m_rqdEOL = requiredEOL;
        m_eat  = 0;
        m_eol  = -1;
    }

    public void
    write( byte[] b, int off, int len ) throws IOException
    {
        //the first time we see a buffer length, derive the bytes per character for the file
        //we need to know this so that while doing the transform we can eat over bytes correctly
        if ( m_eol == (byte)-1 )
        {
            // Only the first buffer is examined, so later buffers are assumed to use the same
            // encoding.
            Encoding encoding = BaseFileUtils.getEncoding(b,len);
            
            m_1byte = (encoding.getRegisteredID() == Encoding.US_ASCII.getRegisteredID() ||
                       encoding.getRegisteredID() == Encoding.UTF_8.getRegisteredID());
            
            m_2bytes = (encoding.getRegisteredID() == Encoding.UTF_16BE.getRegisteredID() ||
                        encoding.getRegisteredID() == Encoding.UTF_16LE.getRegisteredID());
            
            m_4bytes = (encoding.getRegisteredID() == Encoding.UTF_32BE.getRegisteredID() ||
                        encoding.getRegisteredID() == Encoding.UTF_32LE.getRegisteredID());

            //byte written in place of each CR
            m_eol = (byte) (m_rqdEOL.equals("\r") ? '\r' : '\n');
        }
        
        // FilterOutputStream sends each byte through write(int), so the CR logic below sees every
        // byte.
        super.write( b, off, len );
    }

    public void
    write( int b ) throws IOException
    {
        
        // The skip count survives across calls, so skipping continues into the next buffer.
        if ( m_eat != 0 ) { 
            
            m_eat--; 
            if ( !m_1byte || b == '\n' ) return; 
        }

        // For a 1-byte encoding, "a\r\nb" with "\n" required becomes "a\nb". Encodings of other
        // widths still have the CR replaced but skip nothing.
        if (b == '\r')
        {
            //for every byte of the CR for the given encoding tell the outer write
            //method to skip that many (happens all the time at start of buffer)
            
            if (m_1byte) //8bits per character?
            {
                m_eat = 1; //eat the next character if it is LF
            }
            else if (m_2bytes) //16bits per character?
            {
                m_eat = 2; //eat the next 2 character
            }
            else if (m_4bytes) //32bits per character?
            {
                m_eat = 4; //eat the next 4 character
            }

            out.write(m_eol); //write the required eol in place of the CR
        }
        else
        {
            out.write(b);
        }
    }

}
