/*
 * Big-endian conversion between bytes and primitive values, plus splitting and joining of 16-bit
 * and 32-bit halves. The array forms read from off onward with no bounds checks.
 */
package com.borland.dspspb.util.helpers;

public class BitsHelper {
    public static boolean getBoolean(byte[]b, int off)   { return b[off]!=0; }
    public static boolean getBoolean(byte b0)  { return b0 != 0; }
    public static char getChar(byte[]b, int off)   { return getChar(b[off+0],b[off+1]); }
    /**
     * The first byte is the high one: 0x12, 0x34 give 0x1234. Masking with 0xFF stops negative
     * bytes from sign-extending.
     */
    public static char getChar(byte b0, byte b1)   { return (char)((b1 & 0xFF) + ((b0 & 0xFF) << 8)); }
    public static short getShort(byte[]b, int off) { return getShort(b[off+0],b[off+1]); }
    public static short getShort(byte b0, byte b1) { return (short) ((b1 & 0xFF) + ((b0 & 0xFF) << 8)); }
    public static int getInt(byte[]b, int off)     { return getInt(b[off+0],b[off+1],b[off+2],b[off+3]); }
    public static int getInt(byte b0, byte b1, byte b2, byte b3) {
      // b0 is shifted unmasked, which still works because shifting left by 24 discards its
      // sign-extended upper bits.
      return ((b3 & 0xFF) << 0)  + ((b2 & 0xFF) << 8)  + ((b1 & 0xFF) << 16) + ((b0) << 24);
    }
    public static long getLong(byte[]b, int off) { 
      return getLong(b[off+0],b[off+1],b[off+2],b[off+3],b[off+4],b[off+5],b[off+6],b[off+7]);
    }
    public static long getLong(byte b0, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7) {
      long r = ((b7 & 0xFFl) << 0)  + ((b6 & 0xFFl) << 8)  + ((b5 & 0xFFl) << 16) + ((b4 & 0xFFl) << 24) +
      ((b3 & 0xFFl) << 32) + ((b2 & 0xFFl) << 40) + ((b1 & 0xFFl) << 48) + ((b0 & 0xFFl) << 56);
      return r;
    }
    // Big-endian: reads up to four bytes, the last one being the least significant.
    public static int getValue(byte[] bytes, int offset) {
      // With fewer than four bytes left, only those are read: a trailing 0x01, 0x02 gives 0x0102.
      int value  = 0;
      int shift  = 0;
      for(int offset2 = Math.min(4, bytes.length - offset) - 1; offset2 >= 0; offset2--, shift += 8)
        value += ((bytes[offset + offset2] & 0xFF) << shift);      
      return(value);
    }
    public static int getInt(short loword, short hiword) {
      // loword is masked so its sign cannot leak into the high half: hiword 1 with loword -1 gives
      // 0x1FFFF.
      return((hiword << 16) + (loword & 0xFFFF));
    }
    /**
     * Arithmetic shift, so a negative v gives a negative high word.
     */
    public static int getHiWord(int v) { return(v  >> 16); }
    public static int getLoWord(int v) { return(v & 0xFFFF); }    
    public static long getLong(int hiword, int loword) { return(((long) hiword << 32) + (loword & 0xFFFFFFFFL)); }
    public static int getHiWord(long v) { return((int)(v  >> 32)); }
    public static int getLoWord(long v) { return((int)(v & 0xFFFFFFFFL)); }  
}
