/*
 * Wraps a stream so that no more than the given number of bytes are read from it, and each chunk
 * is decrypted in place with the key built from the key bytes. The remaining count drops with
 * every successful read; once it reaches zero, or the wrapped stream ends, every read returns -1.
 * The single-byte read goes through the array read, so counting and decryption happen in one
 * place.
 */
package com.borland.cylavan.impl._private_;

import java.io.IOException;
import java.io.InputStream;

/** Reads a fixed amount of RC4-encrypted data from a stream and decrypts it. */
public class EncryptedChunkStream
  extends InputStream
{
  InputStream         m_inStream;
  long                m_contentLength;
  RC4.Key             m_rc4Key;
  byte[]              singleByte = new byte[1];
  
  /** Data is decrypted in place as it is read, with no internal buffering. */
  EncryptedChunkStream(InputStream inp, byte[] key, long ctLen)
  {
    m_inStream = inp;
    m_contentLength = ctLen;
    m_rc4Key = new RC4.Key(key);
  }

  public int available()
    throws IOException
  {
    // Reports the bytes still owed by the chunk, not what the wrapped stream could deliver without
    // blocking.
    return (int)m_contentLength;
  }

  public void close()
    throws IOException
  {
    // Only zeroes the remaining count; the wrapped stream is not closed.
    m_contentLength = 0;
  }

  public boolean markSupported()
  {
    return false;
  }

  public int read()
    throws IOException
  {
    if (m_contentLength <= 0)
      return -1;
    
    if (read(singleByte, 0, 1) == -1)
      return -1;
    
    return singleByte[0] & 0xFF;
  }

  public int read(byte[] buf)
    throws IOException
  {
    return read(buf, 0, buf.length);
  }

  public int read(byte[] buf, int off, int count)
    throws IOException
  {
    if (m_contentLength <= 0)
      return -1;
    
    int read, len = count;
    // Requests are clipped to what remains: with 10 bytes left, read(buf, 0, 64) asks the wrapped
    // stream for at most 10.
    if (len > m_contentLength)
      len = (int)m_contentLength;
    
    read = m_inStream.read(buf, off, len);
    
    if (read == -1)
    {
      m_contentLength = 0;
      return -1;
    }

    RC4.rc4(buf, off, read, m_rc4Key);
    
    m_contentLength -= read;
    
    return read;
  }
}
