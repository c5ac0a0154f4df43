/*
 * Static helpers that convert between primitive values and byte arrays. Every method delegates to
 * the ByteOrder class in the impl.util package, except writeDouble, which is built on writeLong.
 */
package com.caltalix.util;

public class ByteOrder {
    public static final int readInt(byte[] b) { return com.borland.cylavan.impl.util.ByteOrder.readInt(b); }
    public static final void writeInt(byte[] b, int n) { com.borland.cylavan.impl.util.ByteOrder.writeInt(b, n); }
    public static final double readDouble(byte[] b) { return com.borland.cylavan.impl.util.ByteOrder.readDouble(b); }
    /**
     * The double's IEEE 754 bits are taken with Double.doubleToLongBits and written through
     * writeLong, so it occupies the same bytes that long would. Every NaN is written as the single
     * canonical NaN pattern.
     */
    public static final void writeDouble(byte[] b, double d) { writeLong(b, Double.doubleToLongBits(d)); }
    public static final long readLong(byte[] b) { return com.borland.cylavan.impl.util.ByteOrder.readLong(b) ; }
    public static final void writeLong(byte[] b, long l) { com.borland.cylavan.impl.util.ByteOrder.writeLong(b, l); }
    public static final void writeShort(byte[] b, int s) { com.borland.cylavan.impl.util.ByteOrder.writeShort(b, s); }
    public static final short readShort(byte[] b) { return com.borland.cylavan.impl.util.ByteOrder.readShort(b); }
    public static final byte[] intArrayToByteArray(int[] a) { return com.borland.cylavan.impl.util.ByteOrder.intArrayToByteArray(a); }
    public static final int[] byteArrayToIntArray(byte[] a) { return com.borland.cylavan.impl.util.ByteOrder.byteArrayToIntArray(a); }
    }
