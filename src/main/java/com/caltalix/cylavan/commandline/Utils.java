/*
 * Converts short strings to and from fixed 256-byte blocks. encrypt fills a block with MD5-derived
 * filler and replaces every zero byte in it. It then writes a zero marker, a length byte and the
 * UTF-8 text at a random offset, and XORs the whole block with an RC4 keystream keyed by a digest
 * computed at class load. decrypt reverses the XOR and reads the text after the first zero byte.
 * The file helpers store or read exactly one such block.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.util.Assert;
import com.caltalix.util.MD5;
import com.caltalix.util.UTF8;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/* ------------------------------------------------------------------ */

class Utils


{
    /**
     * Used only to choose where the text sits inside the block.
     */
    private static Random random = null;
    /**
     * A 16-byte MD5 digest computed once. Each cipher call builds a new Key from it, so the
     * keystream restarts every time, and applying the cipher to an encrypted block restores it.
     */
    private static byte[] key = null;

    static
    {
        random = new Random();

        try
        {
            int a = System.identityHashCode(new Object());
            int b = System.identityHashCode(new Object());

            random.setSeed(System.currentTimeMillis() + (a << 32) + b);

            key = computeMd5("<cipher-key-placeholder>");

        }
        catch (Exception e)
        {
        }
    }

    /* ------------------------------------------------------------------ */

    private static final int BLOCK_SIZE =              256;
    /**
     * 128 bytes fits in the single length byte and leaves room for the marker and length byte
     * anywhere in the block.
     */
    private static final int MAX_TEXT_LENGTH =         BLOCK_SIZE / 2;

    /* ------------------------------------------------------------------ */

    public static boolean isTooLong(String text)
    {
        // Measures UTF-8 bytes, not characters. For example, 100 characters that each need two
        // bytes come to 200 bytes, which is too long.
        byte[] bytes = UTF8.StringToUtf8(text);

        return( (bytes.length > MAX_TEXT_LENGTH) );
    }

    /* ------------------------------------------------------------------ */

    public static byte[] encrypt(String text)
    {
        byte[] textBytes = UTF8.StringToUtf8(text);

        if (textBytes.length > MAX_TEXT_LENGTH)
        {
            throw( new IllegalArgumentException(Messages.format(Messages.UTILS_PW_TOO_LONG_ERROR_MSG,
                                                                new Object[] { new Integer(textBytes.length) })) );
        }

        byte[] block = new byte[BLOCK_SIZE];

        /*
         *  First, fill the block with sixteen 128 bit pseudo-random values.
         */

        for (int i = 0 ; i < 16 ; i++)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(System.currentTimeMillis());
            sb.append(".");
            sb.append(System.identityHashCode(new Object()));

            String newGuid = sb.toString();
            // Sixteen 16-byte digests fill all 256 bytes of the block.
            byte[] bytes = computeMd5(newGuid);

            if (bytes.length != 16)
            {
                Assert.internalError("Utils.enc(): seed length not 16");
            }

            System.arraycopy(bytes, 0, block, i * 16, 16);
        }

        /*
         *  Now replace any zero bytes in the block with non-zero values,
         *  so that a zero byte marks the start of the text.
         */

        int replaceByte = 1;

        // After this loop no filler byte is zero, so the marker written later is the first zero
        // byte decrypt can find. Zero bytes inside the text lie after the marker and do not
        // matter.
        for (int i = 0 ; i < block.length ; i++)
        {
            if (block[i] == 0)
            {
                block[i] = (byte) (replaceByte++ & 0xFF);
            }
        }

        /*
         *  Now store a zero marker, the text length and the text
         *  into the block at a random position.
         */

        int offset = (int) (random.nextDouble() *
                                (BLOCK_SIZE - textBytes.length - 2));

        // nextDouble is below 1, so the offset is below 254 minus the text length. For example, 10
        // bytes of text give an offset from 0 to 243, and the text then ends by index 254.
        block[offset] = 0;
        // The length is at most 128, so it fits in one unsigned byte.
        block[offset + 1] = (byte) (textBytes.length & 0xFF);

        System.arraycopy(textBytes, 0, block, offset + 2, textBytes.length);

        applyCipher(block, new Key(key));

        return( block );
    }

    /* ------------------------------------------------------------------ */

    public static String decrypt(byte[] block)
    {
        // A block of any other length is rejected. A 256-byte block is deciphered in place, so the
        // caller's array is changed.
        if ((block == null) || (block.length != BLOCK_SIZE))
        {
            return( null ); // incorrect format
        }

        applyCipher(block, new Key(key));

        int offset = -1;
        int bufferLength = -1;

        /*
         *  Find the zero byte that marks the start of the text.
         */

        for (int i = 0 ; i < block.length - 1 ; i++)
        {
            // Stops at the first zero, which the filler replacement makes the marker; the loop
            // bound keeps i + 1 inside the block.
            if (block[i] == 0)
            {
                offset = i + 2;
                bufferLength = (int) block[i + 1] & 0xFF;
                break;
            }
        }

        if (offset < 0)
        {
            return( null ); // badly formatted block, no buffer to decrypt
        }

        // Rejects a length above the 128 bytes encrypt allows.
        if ((bufferLength < 0) || (bufferLength > MAX_TEXT_LENGTH))
        {
            return( null ); // badly formatted block, out of range length
        }

        // Guards the copy so the text cannot run past the end of the block.
        if ((offset + bufferLength) > BLOCK_SIZE)
        {
            return( null ); // badly formatted block, would read past end of block
        }

        byte[] dataBlock = new byte[bufferLength];

        System.arraycopy(block, offset, dataBlock, 0, bufferLength);

        try
        {
            return( UTF8.Utf8ToString(dataBlock) );

        }
        catch (Throwable t)
        {
            return( null ); // UTF-8 block cannot be converted to a string
        }
    }

    /* ------------------------------------------------------------------ */

    public static String decryptFile(File file)
        throws IOException
    {
        // Returns null for a null, missing or non-regular file, and for a file shorter than one
        // block. Bytes after the first 256 are ignored.
        if ((file == null) || !file.exists() || !file.isFile())
        {
            return( null );
        }

        InputStream stream = null;

        try
        {
            // The stream is closed in the finally block on every path, including the early null
            // return.
            stream = new FileInputStream(file);

            byte[] block = new byte[BLOCK_SIZE];
            int bytesRead = 0;

            while (true)
            {
                int nextByte = stream.read();

                if (nextByte == -1)
                {
                    break;
                }

                block[bytesRead++] = (byte) (nextByte & 0xFF);

                if (bytesRead == BLOCK_SIZE)
                {
                    break;
                }
            }

            if (bytesRead != BLOCK_SIZE)
            {
                return( null ); // file is too short
            }

            return( decrypt(block) );
        }
        finally
        {
            if (stream != null)
            {
                stream.close();
            }
        }
    }

    /* ------------------------------------------------------------------ */

    public static void encryptToFile(String text, File file)
        throws IOException
    {
        // Text that is too long throws IllegalArgumentException here, before the output file is
        // opened. An existing file is overwritten with the 256-byte block.
        byte[] data = Utils.encrypt(text);

        OutputStream stream = new FileOutputStream(file);
        stream.write(data);
        stream.close();
    }

    /* ------------------------------------------------------------------ */
    /* ------------------------------------------------------------------ */

    private static byte[] computeMd5(String text)
    {
        // Hashes the UTF-8 bytes of the text; the result is the 16-byte digest.
        byte[] bytes = UTF8.StringToUtf8(text);

        MD5 md5 = new MD5();
        md5.computeBufferMD5(bytes);

        return( md5.getData() );
    }

    /* ------------------------------------------------------------------ */
    /* ------------------------------------------------------------------ */

    private static class Key

    {
        /**
         * RC4 state: a 256-entry permutation plus the i and j stream positions, which start at
         * zero. A Key advances as it is used, which is why each cipher call takes a fresh one.
         */
        int[] sbox = new int[256];
        int i;
        int j;

        Key(byte[] kd)
        {
            int len = kd.length;
            int[] box = sbox;

            /*
             *  Traditional algorithm for calculating RC4 state from given key.
             */

            for (int i = 0 ; i < box.length ; i++)
            {
                box[i] = i;
            }

            int j = 0;
            for (int i = 0, k = 0 ; i < 256 ; i++)
            {
                // The key bytes are reused cyclically through k while the permutation is mixed.
                j = (((kd[k] & 0xFF) + box[i]) + j) % 256;
                Utils.swapStateEntries(box, i, j);
                k = (k + 1) % len;
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /* ------------------------------------------------------------------ */

    private static void applyCipher(byte[] data, Key key)
    {
        // XORs each byte with the next keystream byte, in place, then saves i and j back into the
        // key. The same operation both enciphers and deciphers.
        int len = data.length;

        int[] box = key.sbox;
        int i = key.i, j = key.j;

        for (int k = 0 ; k < len ; k++)
        {
            i = (i + 1) % 256;
            j = (box[i] + j) % 256;
            Utils.swapStateEntries(box, i, j);
            int t = (box[i] + box[j]) % 256;
            data[k] ^= box[t];
        }

        key.i = i;
        key.j = j;
    }

    /* ------------------------------------------------------------------ */
    /* ------------------------------------------------------------------ */

    private static void swapEntries(int[] box, int i, int j)
    {
        int tmp = box[i];
        box[i] = box[j];
        box[j] = tmp;
    }

    /* ------------------------------------------------------------------ */
    /* ------------------------------------------------------------------ */

    static void swapStateEntries(int[] box, int i, int j)
    {
        // Delegates to swapEntries; the Key constructor and applyCipher both swap state entries
        // through this method.
        swapEntries(box, i, j);
    }
}
