/*
 * Static decoders that build little-endian values from single InputStream bytes, least significant
 * byte first, and can reinterpret eight such bytes as a double.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import java.io.IOException;
import java.io.InputStream;

public class Util {
  /**
   * Bytes 0x01 0x02 0x00 0x00 give 0x0201 = 513. At end of stream read() returns -1, which the
   * mask turns into 0xFF instead of raising an exception.
   */
  public static int readInt(InputStream in) throws IOException {
    return ((in.read() & 0xFF) << 0) +
           ((in.read() & 0xFF) << 8) +
           ((in.read() & 0xFF) << 16) +
           ((in.read() & 0xFF) << 24);
  }

  public static short readShort(InputStream in) throws IOException {
    return (short)((((in.read() & 0xFF) << 0) + ((in.read() & 0xFF) << 8)) & 0xFFFF);
  }

  /**
   * The eight bytes are taken as the raw IEEE 754 bit pattern of the double.
   */
  public final static double readDouble(InputStream in) throws IOException {
    return Double.longBitsToDouble(readLong(in));
  }

  /**
   * Each byte is widened to long before shifting: an int shift uses only the low five bits of its
   * distance, so an int shifted by 32 would not move.
   */
  private final static long readLong(InputStream in) throws IOException {
    return ((long)(in.read() & 0xFF) << 0) +
           ((long)(in.read() & 0xFF) << 8) +
           ((long)(in.read() & 0xFF) << 16) +
           ((long)(in.read() & 0xFF) << 24) +
           ((long)(in.read() & 0xFF) << 32) +
           ((long)(in.read() & 0xFF) << 40) +
           ((long)(in.read() & 0xFF) << 48) +
           ((long)(in.read() & 0xFF) << 56);
  }
}
