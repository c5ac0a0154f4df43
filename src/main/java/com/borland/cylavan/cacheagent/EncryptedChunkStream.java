/*
 * Reads exactly m_contentLength bytes from an underlying stream and passes each chunk through RC4
 * with one key object, so the bytes reach it in stream order. The remaining count is also the
 * end-of-data marker: every read path checks it first and lowers it.
 */
package com.borland.cylavan.cacheagent;

import java.io.IOException;
import java.io.InputStream;

 /* 
  *  InputStream-derived class for managing a 'rc4'-encoded 
  *  chunked stream.
  */
class EncryptedChunkStream extends InputStream {
	InputStream m_inStream;
	/**
	 * Bytes still to deliver; once it reaches 0 every read returns -1.
	 */
	long m_contentLength;
	RC4.Key m_rc4Key;
	byte[] singleByte = new byte[1];

	/** 
	 * @param inStream the InputStream
	 * @param encKey the RC4 key for decryption
	 * @param contentLength the expected length of the content
	 */
	EncryptedChunkStream(InputStream inStream, byte[] encKey, long contentLength) { 
		m_inStream = inStream;
		m_contentLength = contentLength;
		m_rc4Key = new RC4.Key(encKey);
	}

	/** 
	 * Returns the number of bytes remaining in the ContentStream.
	 */
	public int available() throws IOException { 
		// Reports the bytes left in the content, not the number that can be read without blocking.
		return (int)m_contentLength;
	}

    public void close() throws IOException { 
        // Only marks the content as used up; the underlying stream is not closed here.
        m_contentLength = 0;
    }

    public boolean markSupported() {
        return false;
    }

    /** 
     * Reads a single byte from the stream and returns its value.
     */
	public int read() throws IOException { 
        if (m_contentLength <= 0)
            return -1;
        if (read(singleByte, 0, 1) == -1)
            return -1;
        // Masks the byte to 0 through 255 so that a byte of 0xFF is not mistaken for -1.
        return singleByte[0]&0xff;
	}

    public int read(byte[] b) throws IOException { 
        return read(b, 0, b.length);
    }

    /**
     *	Reads from the stream and returns the # of bytes read.
     */
	public int read(byte[] b, int off, int len) throws IOException { 
        if (m_contentLength <= 0)
            return -1;
        // Example: with 10 bytes left and len of 64, at most 10 bytes are read, so data after the
        // content is never taken from the underlying stream.
        if (len > m_contentLength)
            len = (int)m_contentLength;
		int bytesRead = m_inStream.read(b, off, len);
        if (bytesRead == -1) {
            // An early end of the underlying stream ends this stream too.
            m_contentLength = 0;
            return -1;
        }
        // RC4 runs only over the bytes actually read, and the count drops afterwards.
        RC4.rc4(b, off, bytesRead, m_rc4Key);
        m_contentLength -= bytesRead;
		return bytesRead;
	}
}
