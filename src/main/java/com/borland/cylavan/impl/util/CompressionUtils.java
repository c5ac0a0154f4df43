/*
 * Decompresses a whole GZIP byte array in memory by reading chunks from a GZIPInputStream over the
 * input and appending them to an output buffer until the stream reports its end.
 */
package com.borland.cylavan.impl.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * GZIP decompression helper.
 */
public class CompressionUtils
{
    private CompressionUtils()
    {
        // no construction
    }

    public static byte[] decompressMessage(byte[] compressedData)
        throws IOException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(compressedData);

        GZIPInputStream gunzipStream = null;
        try
        {
            int bufferSize = 1024 * 4;
            // The constructor reads the GZIP header, so input that is not GZIP fails here with an
            // IOException.
            gunzipStream = new GZIPInputStream(inputStream);
            byte[] buffer = new byte[bufferSize];

            // read returns -1 at the end of the data, which ends the loop.
            int byteCount = gunzipStream.read(buffer);
            while (byteCount > 0)
            {
                outputStream.write(buffer, 0, byteCount);
                byteCount = gunzipStream.read(buffer);
            }
        }
        finally
        {
            // Null only when the constructor threw, leaving nothing to close.
            if (gunzipStream != null)
            {
                gunzipStream.close();
            }
        }

        return outputStream.toByteArray();
    }
}
