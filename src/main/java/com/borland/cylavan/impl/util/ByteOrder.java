/*
 * Converts Java primitives to and from little-endian byte arrays, with the least significant byte
 * at index 0. Each read method undoes its matching write, and the double pair reuses the long
 * routines on the value's raw bits. The array converters pass each element through writeInt or
 * readInt via a 4-byte scratch buffer.
 */
package com.borland.cylavan.impl.util;

/**
 * Provide byte ordering functions that are used throughout the SDK
 * It makes sense to centralize these functions so that if
 * it turns out that our strategy for doing these things
 * needs to change for performance or other reasons, we can
 * do it all in one place.
 */
public final class ByteOrder
{
   public final static int readInt( byte[] b )
   {
      // Masking each byte with 0xFF before shifting stops sign extension, so bytes {0x01, 0x02, 0,
      // 0} read as 0x0201 = 513.
      int value = ((((int)b[0]) & 0xFF) << 0)
                | ((((int)b[1]) & 0xFF) << 8)
                | ((((int)b[2]) & 0xFF) << 16)
                | ((((int)b[3]) & 0xFF) << 24);
      return value;
   }

   public final static void writeInt( byte[] b, int v )
   {
      // Only b[0..3] is written; bytes after index 3 are left unchanged, and an array shorter than
      // 4 throws ArrayIndexOutOfBoundsException.
      b[0] = (byte)((v >>> 0) & 0xFF);
      b[1] = (byte)((v >>> 8) & 0xFF);
      b[2] = (byte)((v >>> 16) & 0xFF);
      b[3] = (byte)((v >>> 24) & 0xFF);
   }

   public final static double readDouble( byte[] b )
   {
      // The double's IEEE 754 bits are stored in the same eight-byte little-endian layout as a
      // long.
      return Double.longBitsToDouble( readLong( b ) );
   }

   public final static void writeDouble( byte[] b, double v )
   {
      writeLong( b, Double.doubleToLongBits( v ) );
   }

   public final static long readLong( byte[] b )
   {
      // Each byte is widened to long before shifting, because an int shift count is taken mod 32
      // and the shifts by 32 and above would wrap.
      long value = ((((long)b[0]) & 0xFF) << 0)
                 | ((((long)b[1]) & 0xFF) << 8)
                 | ((((long)b[2]) & 0xFF) << 16)
                 | ((((long)b[3]) & 0xFF) << 24)
                 | ((((long)b[4]) & 0xFF) << 32)
                 | ((((long)b[5]) & 0xFF) << 40)
                 | ((((long)b[6]) & 0xFF) << 48)
                 | ((((long)b[7]) & 0xFF) << 56);
      return value;
   }

   public final static void writeLong( byte[] b, long v )
   {
      b[0] = (byte)((v >>> 0) & 0xFF);
      b[1] = (byte)((v >>> 8) & 0xFF);
      b[2] = (byte)((v >>> 16) & 0xFF);
      b[3] = (byte)((v >>> 24) & 0xFF);
      b[4] = (byte)((v >>> 32) & 0xFF);
      b[5] = (byte)((v >>> 40) & 0xFF);
      b[6] = (byte)((v >>> 48) & 0xFF);
      b[7] = (byte)((v >>> 56) & 0xFF);
   }

   public final static void writeShort( byte[] b, int v )
   {
      b[0] = (byte)((v >>> 0) & 0xFF);
      b[1] = (byte)((v >>> 8) & 0xFF);
   }

   public final static short readShort( byte[] b )
   {
      // The cast keeps only the low 16 bits, so bytes {0xFF, 0xFF} read as -1.
      short value = (short)(((((int)b[0]) & 0xFF) << 0)
                          | ((((int)b[1]) & 0xFF) << 8));
      return value;
   }

   public final static byte[] intArrayToByteArray( int[] srcArray )
   {
      // A null source is treated as empty and yields a zero-length array.
      int len = (srcArray == null) ? 0 : srcArray.length;
      byte[] bytes = new byte[ len * 4 ];
      byte[] tmpBytes = new byte[ 4 ];
      for( int i = 0; i < len;++i )
      {
         writeInt( tmpBytes, srcArray[ i ] );
         for( int j = 0; j < 4;++j )
            bytes[ ( i * 4 ) + j ] = tmpBytes[ j ];
      }
      return bytes;
   }

   public final static int[] byteArrayToIntArray( byte[] srcArray )
   {
      int len = (srcArray == null) ? 0 : srcArray.length;
      // Integer division drops any trailing 1 to 3 bytes, so a 10-byte input yields 2 ints.
      int[] ints = new int[ len / 4 ];
      byte[] tmpBytes = new byte[ 4 ];
      for( int i = 0; i < ints.length;++i )
      {
         for( int j = 0; j < 4;++j )
            tmpBytes[ j ] = srcArray[ ( i * 4 ) + j ];
         ints[ i ] = readInt( tmpBytes );
      }
      return ints;
   }

}
