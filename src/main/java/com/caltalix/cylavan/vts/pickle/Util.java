/*
 * Decodes little-endian integers and doubles from an InputStream, one byte per read call, low byte
 * first.
 */
package com.caltalix.cylavan.vts.pickle;

import java.io.IOException;
import java.io.InputStream;

// Little-endian readers for primitive values.
public class Util {

    public static int readInt(InputStream in) throws IOException {
        // Operands are evaluated left to right, so the first byte read lands in bits 0-7; bytes 01
        // 02 03 04 give 0x04030201.
        return ((in.read() & 0xff) << 0) + ((in.read() & 0xff) << 8) + ((in.read() & 0xff) << 16) + ((in.read() & 0xff) << 24);
    }

    public static short readShort(InputStream in) throws IOException {
        // The 16-bit sum is cast to short, so bytes FF FF give -1.
        return (short) ((((in.read() & 0xff) << 0) + ((in.read() & 0xff) << 8)) & 0xffff);
    }

    public static final double readDouble(InputStream in) throws IOException {
        return Double.longBitsToDouble(readLong(in));
    }

    private static final long readLong(InputStream in) throws IOException {
        // Each byte is widened to long before shifting, because int shift distances are taken mod
        // 32 and a shift by 32 or more would wrap around.
        return (((long) (in.read() & 0xff)) << 0) + (((long) (in.read() & 0xff)) << 8) + (((long) (in.read() & 0xff)) << 16) + (((long) (in.read() & 0xff)) << 24) + (((long) (in.read() & 0xff)) << 32) + (((long) (in.read() & 0xff)) << 40) + (((long) (in.read() & 0xff)) << 48) + (((long) (in.read() & 0xff)) << 56);
    }
}
