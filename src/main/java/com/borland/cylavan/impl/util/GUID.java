/*
 * Holds a 16-byte identifier in wire order and converts it between that byte form, the canonical
 * dashed text and a plain 32-digit hex string. Parsing and formatting the canonical text use
 * matching index mappings that reverse the bytes of the first three fields; the byte string is
 * never reordered. Instances are mutable: create() overwrites the bytes in place with random data,
 * and equality and hash code follow the current bytes.
 */
package com.borland.cylavan.impl.util;

import java.security.SecureRandom;

/**
 * A CylaVan Globally Unique Identifier: 16 bytes, kept in the order in which they travel on the
 * wire (a little-endian uint, two little-endian ushorts, then 8 bytes). The canonical format is
 * the usual "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx" text of those fields; the byte string is the 16
 * bytes as 32 hex digits, in order.
 */
public class GUID
{
    private static final SecureRandom s_random = new SecureRandom();

    /**
     * Always exactly 16 bytes. Constructors copy into this array and getData copies out of it, so
     * no caller holds a reference to it.
     */
    private final byte[] m_data = new byte[16];

    /**
     * Creates an unfilled (all zero) GUID; create() gives it a proper value.
     */
    public GUID()
    {
    }

    /**
     * Creates a GUID from its 16 bytes.
     */
    public GUID(byte[] data)
    {
        // A null array is reported as length 0 in the message.
        if (data == null || data.length != 16)
            throw new IllegalArgumentException(Res.formatKey(ResIDs.GUID_SIZE_MUST_BE_16_FMT,
                new Object[] { Integer.valueOf(data == null ? 0 : data.length) }));
        System.arraycopy(data, 0, m_data, 0, 16);
    }

    /**
     * Creates a GUID from its canonical format (braces and case are ignored) or from its byte
     * string (32 hex digits).
     * @exception IllegalArgumentException if the text is neither
     */
    public GUID(String text)
    {
        String s = text.trim();
        if (s.startsWith("{") && s.endsWith("}"))
            s = s.substring(1, s.length() - 1);
        // The canonical form is recognized only by its length and the four dash positions. Any
        // other 36-character text falls through to the final else and is rejected.
        if (s.length() == 36 && s.charAt(8) == '-' && s.charAt(13) == '-' && s.charAt(18) == '-' && s.charAt(23) == '-')
        {
            // Dropping the dashes leaves 8+4+4+4+12 = 32 hex digits, that is 16 bytes in text
            // order.
            String hex = s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);
            byte[] b = parseHex(hex, text);
            // the first three fields are little-endian numbers
            int[] order = { 3, 2, 1, 0, 5, 4, 7, 6, 8, 9, 10, 11, 12, 13, 14, 15 };
            // For example, 00112233-4455-6677-8899-aabbccddeeff is stored as 33 22 11 00 55 44 77
            // 66 88 99 aa bb cc dd ee ff, and getCanonicalFormat maps those bytes back to the same
            // text.
            for (int i = 0; i < 16; i++)
                m_data[order[i]] = b[i];
        }
        else if (s.length() == 32)
        {
            // The byte string is already in storage order, so it is copied without reordering.
            System.arraycopy(parseHex(s, text), 0, m_data, 0, 16);
        }
        else
            throw new IllegalArgumentException(text);
    }

    private static byte[] parseHex(String hex, String text)
    {
        // Callers always pass exactly 32 digits, giving 16 bytes. A non-hex character in either
        // half of any pair rejects the whole input, with the original text as the message.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++)
        {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0)
                throw new IllegalArgumentException(text);
            b[i] = (byte) ((hi << 4) | lo);
        }
        return b;
    }

    /**
     * Fills this GUID in place with a new random value (version 4).
     */
    public void create()
    {
        s_random.nextBytes(m_data);
        // Sets the version nibble. Byte 7 is the high byte of the little-endian third field, so
        // that canonical group starts with 4.
        m_data[7] = (byte) ((m_data[7] & 0x0f) | 0x40);
        // Forces the top two bits of byte 8 to 10, the standard variant. Byte 8 is not reordered,
        // so it leads the fourth canonical group.
        m_data[8] = (byte) ((m_data[8] & 0x3f) | 0x80);
    }

    /**
     * @return a copy of the 16 bytes
     */
    public byte[] getData()
    {
        return m_data.clone();
    }

    /**
     * @return the 16 bytes as 32 hex digits, in order
     */
    public String getByteString()
    {
        StringBuffer sb = new StringBuffer(32);
        for (int i = 0; i < 16; i++)
            hex(sb, i);
        return sb.toString();
    }

    private void hex(StringBuffer sb, int i)
    {
        // Masking after the shift discards the sign extension of negative bytes.
        // Character.forDigit returns lowercase letters, so the output is lowercase.
        sb.append(Character.forDigit((m_data[i] >> 4) & 0xf, 16));
        sb.append(Character.forDigit(m_data[i] & 0xf, 16));
    }

    /**
     * @return the canonical format, "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx"
     */
    public String getCanonicalFormat()
    {
        StringBuffer sb = new StringBuffer(36);
        // Each -1 entry emits a dash. The other indices mirror the parsing order, reading the
        // first three fields from their last byte down.
        int[] order = { 3, 2, 1, 0, -1, 5, 4, -1, 7, 6, -1, 8, 9, -1, 10, 11, 12, 13, 14, 15 };
        for (int i = 0; i < order.length; i++)
        {
            if (order[i] < 0)
                sb.append('-');
            else
                hex(sb, order[i]);
        }
        return sb.toString();
    }

    public boolean equals(Object obj)
    {
        return obj instanceof GUID && java.util.Arrays.equals(m_data, ((GUID) obj).m_data);
    }

    /**
     * Follows the current bytes, so a GUID used as a hash key must not be create()d while it is
     * stored.
     */
    public int hashCode()
    {
        return java.util.Arrays.hashCode(m_data);
    }

    /**
     * @return the canonical format
     */
    public String toString()
    {
        return getCanonicalFormat();
    }

    public String getDebugString()
    {
        return "GUID " + getCanonicalFormat();
    }
}
