/*
 * Presents a chunked binary payload from a BinaryCommand as an ordinary InputStream. The
 * constructor picks the framing: in single-block mode it reads one long total length, and a length
 * of -1 falls back to block mode, where each chunk starts with an int length and an int -1 ends
 * the stream. read(byte[],int,int) hands out at most the bytes left in the current chunk and
 * fetches the next length only when that chunk is used up. All bytes are popped from the shared
 * command, so no other field may be read from it until the stream reports -1.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.io.IOException;
import java.io.InputStream;

public class BinaryChunkInputStream extends InputStream
{
    BinaryChunkInputStream(BinaryCommand cmd) throws IOException
    {
        m_cmd = cmd;

        // Single-block file streaming: the stream is sent as one long block
        // rather than as a sequence of int-length blocks.

        m_bUseSingleBlockFileStreaming = m_cmd.supportsSingleBlockFileStreaming();

        if (m_bUseSingleBlockFileStreaming)
        {
            // The long is read as soon as the stream is built, so it must be the next field
            // waiting on the command.
            m_leftInLongBlock = m_cmd.readLong();

            if (m_cmd.hasGZIPContents())
                m_cmd.setReadingGZIPContents(true);

            // A -1 here is the marker that writeFileStream writes before a block-based body.
            if (m_leftInLongBlock == -1)
            	m_bUseSingleBlockFileStreaming = false; // Revert to the normal block-based mode
        }
    }

    public int
    read(byte[] data, int offset, int count) throws IOException
    {
        if (count == 0)
            return 0;

        if (m_Done)
            return -1;

        if (m_left == 0)
        {
        	if (m_bUseSingleBlockFileStreaming)
        	{
                // A header length of 0 or less, or a long length fully handed out, ends the
                // stream; m_Done then stops later calls from touching the command.
                if (m_leftInLongBlock <= 0) // then read buffer is completely consumed
                {
                    m_Done = true;
                    return -1;
                }
                else
                {
                	// Read no more than int length

                    m_left = Integer.MAX_VALUE;

                    // The long length is cut into int-sized pieces, e.g. 5,000,000,000 bytes gives
                    // 2,147,483,647, then 2,147,483,647, then 705,032,706, leaving
                    // m_leftInLongBlock at 0.
                    if (m_leftInLongBlock < m_left)
                    	m_left = (int) m_leftInLongBlock;

                    m_leftInLongBlock -= m_left;
                }
        	}
        	else
        	{
	            // Block mode reads the int lengths written by BinaryCommand.writeStream; a
	            // zero-length block makes this call return 0 without ending the stream.
	            int block = m_cmd.readInt();
	
	            if (block == -1)
	            {
	                m_Done = true;
	                return -1;
	            }
	
	            m_left = block;
        	}
        }

        // A read never crosses a chunk boundary, so it may return fewer bytes than requested.
        if (count > m_left)
            count = m_left;

        m_cmd.pop(data, offset, count, 0x50000000);
        m_left -= count;
        return count;
    }

    public int
    read(byte[] bytes) throws IOException
    {
        return read(bytes, 0, bytes.length);
    }

    public int
    read() throws IOException
    {
        // Masking with 0xFF maps the byte to 0-255, so a data byte of 0xFF is not mistaken for the
        // -1 end marker.
        return (read(tmp, 0, 1) == -1)
            ? -1 : tmp[0] & 0xFF;
    }

    // private members

    private BinaryCommand m_cmd;
    /**
     * Once set, every later read returns -1, except a count of 0, which returns 0 first.
     */
    private boolean m_Done = false;
    private byte[] tmp = new byte[1];
    /**
     * Bytes still unread in the current chunk; 0 means the next read must fetch a new length.
     */
    private int m_left = 0;

    // State for single-block file streaming

    private boolean m_bUseSingleBlockFileStreaming = false;
    /**
     * Bytes of the single long block not yet moved into m_left.
     */
    private long    m_leftInLongBlock              = 0;
}
