/*
 * Adapts an InputStream to a Reader by mapping each byte to the char of the same value, 0 to 255,
 * with no charset decoding.
 */
package com.borland.cylavan.gui.model.action;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

//-------------------------------------------------------------------------
// Identity Reader
//-------------------------------------------------------------------------

/**
 * A Reader that does not convert UTF-8 bytes. Note: not full featured.
 */
class IdentityReader extends Reader {
    private InputStream in = null;
    public IdentityReader(InputStream in) {
        this.in = in;
    }
    public void close() throws IOException {
        in.close();
    }
    public int read(char[] buff, int start, int len) throws IOException {
        int got = 0;
        int left = len;
        // Reads byte by byte until len chars are filled or the stream ends; -1 only when it ends
        // before any char, else the partial count.
        while (left > 0) {
            int ch = in.read();
            if (ch == -1) {
                if (got == 0)  return -1;
                break;
            }
            buff[start + got] = (char)(ch & 0xff);
            ++got;
            --left;
        }
        return got;
    }
}
