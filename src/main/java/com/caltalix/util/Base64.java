package com.caltalix.util;

import java.io.OutputStream;

/**
 * Static pass-throughs to the Base64 class in the impl.util package for encoding and decoding. The
 * results and any IOException from the file and stream variants come straight from that class.
 */
public class Base64
{
    public static String encode(byte[] bytes) { return com.borland.cylavan.impl.util.Base64.encode(bytes); }
    public static String decodeAsString(String base64Str) { return com.borland.cylavan.impl.util.Base64.decodeAsString(base64Str); }
    public static byte[] decode(String base64Str) { return com.borland.cylavan.impl.util.Base64.decode(base64Str); }
    public static void decodeToFile(String base64Str, java.io.File file) throws java.io.IOException { com.borland.cylavan.impl.util.Base64.decodeToFile(base64Str, file); }
    public static void decodeToStream(String base64Str, OutputStream stream) throws java.io.IOException { com.borland.cylavan.impl.util.Base64.decodeToStream(base64Str, stream); }
    public static byte[] encodeBytes(byte[] bytes, int off, int len) { return com.borland.cylavan.impl.util.Base64.encodeBytes(bytes, off, len); }
    /**
     * The private constructor, with no other constructor declared, prevents instances from being
     * made.
     */
    private Base64() { } // so no one instantiates it
}
