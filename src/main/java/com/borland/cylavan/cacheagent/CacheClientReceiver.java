package com.borland.cylavan.cacheagent;

/**
 *	Interface for accepting the streamed contents of a file from the CacheClient.
 *
 */
public interface CacheClientReceiver {
    /**
     *  Writes 'numBytes' starting from 'buffer[0]'.
     *  @param buffer the buffer containing the data to write.
     *  @param numBytes the number of bytes to write from 'buffer'.
     *  @return boolean 'true' to continue the operation; 'false' to stop.
     */
    public boolean write(byte[] buffer, int numBytes);

    /**
     *  The data transfer was successful.
     */
    public void finish();

    /**
     *  The data transfer was unsuccessful.
     */
    public void abort();
}
