/*
 * Reads a stream fully into a byte array, either a set number of bytes or up to end of stream, and
 * copies one stream into another, returning the number of bytes moved. Both work in 2048-byte
 * chunks unless asked to go one byte at a time.
 */
package com.borland.dspspb.util.io;

import com.borland.dspspb.util.helpers.ArrayHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteStreamReader
{


    private final static int BUFSIZE = 2048;
    private final static boolean DEFAULT_TRANSFER_BY_BYTE = false;

    public static byte[] read(InputStream in, int length) throws IOException
    {
        return read(in, length, DEFAULT_TRANSFER_BY_BYTE);
    }

    public static byte[] read(InputStream in, int length, boolean byByte) throws IOException
    {
        byte[] buffer;
        // A length of -1 means the size is unknown and reading runs to end of stream.
        if (length != -1)
        {
            int inc = 0;
            buffer = new byte[length];
            while (true)
            {
                // One read may return fewer bytes than asked, so the offset grows until length is
                // reached or the stream ends.
                int read = in.read(buffer, inc, length - inc);
                if (read == -1)
                    break;
                inc += read;
                if (inc >= length)
                    break;
            }
            // An early end trims the array, e.g. length 100 with only 60 bytes left gives a
            // 60-byte array.
            if (inc < length)
                buffer = ArrayHelper.resize(buffer, inc);
            return buffer;
        }

        length = 0;
        buffer = null;
        byte[] trans = new byte[BUFSIZE];
        int read = 0;
        while (true)
        {
            // length is the total of earlier passes and read is 0 on the first pass, so the chunk
            // read in one pass is added at the start of the next.
            length += read;
            buffer = ArrayHelper.resize(buffer, trans, length);
            if (byByte)
            {
                for (read = 0; read < trans.length; read++)
                {
                    int readed = in.read();
                    if (readed == -1)
                    {
                        // A short final chunk keeps its count so it is still added on the next
                        // pass; -1 is set only when a pass got no byte at all.
                        if (read == 0)
                            read = -1;
                        break;
                    }
                    trans[read] = (byte)readed;
                }
            }
            else
            {
                read = in.read(trans, 0, trans.length);
            }
            if (read == -1)
                break;
        }
        return buffer;
    }

    public static int copy(InputStream in, OutputStream out) throws IOException
    {
        return copy(in, out, DEFAULT_TRANSFER_BY_BYTE);
    }

    public static int copy(InputStream in, OutputStream out, boolean byByte) throws IOException
    {
        byte[] buffer = new byte[BUFSIZE];
        int length = 0;
        int read = 0;
        if (!byByte)
        {
            while (true)
            {
                read = in.read(buffer, 0, buffer.length);
                if (read == -1)
                    break;
                // Only the bytes actually read are written.
                out.write(buffer, 0, read);
                length += read;
            }
        }
        else
        {
            int c = in.read();
            while (c != -1)
            {
                out.write(c);
                length++;
                c = in.read();
            }

        }
        return length;
    }

}
