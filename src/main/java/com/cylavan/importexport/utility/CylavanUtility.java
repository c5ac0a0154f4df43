/*
 * Converts between int arrays and little-endian byte arrays, renders bytes as lowercase hex, and
 * reversibly scrambles password text. readInt and writeInt fix the byte order, least significant
 * byte first. intArrayToByteArray, byteArrayToIntArray and getIDArray all follow that order, so
 * bytes written by one are read back by the others. manglePassword and demanglePassword form a
 * pair: each UTF-8 byte is XORed with the byte count and written as hex, and the reverse step XORs
 * again with the decoded length.
 */
package com.cylavan.importexport.utility;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.UTF8;

public class CylavanUtility 
{
	public static final byte[] intArrayToByteArray(int[] array) 
	{
		// A null array yields an empty result, and each int takes four bytes; for example {1, 256}
		// becomes {1,0,0,0, 0,1,0,0}.
		int size = ((array == null) ? 0 : array.length) * 4;
		byte[] raw_data = new byte[size];
		// One scratch buffer is reused for every element, since writeInt always overwrites all
		// four of its bytes.
		byte[] raw_int = new byte[4];
		for (int i = 0; i < size / 4; ++i) {
			writeInt(raw_int, array[i]);
			for (int j = 0; j < 4; ++j) {
				raw_data[i * 4 + j] = raw_int[j];
			}
		}
		return raw_data;
	}

    /**
     * @param nibble   the value to return the hex character for
     * @return      the '0' to '9', or 'a' to 'f' character representing
     *   the given value
     * @throws IllegalArgumentException   thrown if an illegal value is given
     */

    static char toHexChar(int nibble)
    {
        switch(nibble)
        {
            case 0x0: return('0');
            case 0x1: return('1');
            case 0x2: return('2');
            case 0x3: return('3');
            case 0x4: return('4');
            case 0x5: return('5');
            case 0x6: return('6');
            case 0x7: return('7');
            case 0x8: return('8');
            case 0x9: return('9');
            case 0xA: return('a');
            case 0xB: return('b');
            case 0xC: return('c');
            case 0xD: return('d');
            case 0xE: return('e');
            case 0xF: return('f');
            // Only 0 to 15 are accepted; toHexString always passes values in that range because it
            // masks and shifts first.
            default: throw(new IllegalArgumentException("Invalid hex character: " + (char) nibble));
        }        
    }
    
    /**
     * <p>Creates a hexadecimal string representation of the given byte array.  Each
     * byte value is represented by two hexadecimal characters ([0-f] are
     * the only characters included in the resulting strings).</p>
     *
     * @param byteArray   the array to convert to a hex string
     * @return            a string representing the data from the given array
     */

    public static String toHexString(byte[] byteArray)
    {
        if(byteArray == null)
            return(null);
        StringBuffer buff = new StringBuffer(byteArray.length * 2);
        byte b;
        for(int inx=0; inx < byteArray.length; ++inx)
        {
            b = byteArray[inx];
            // Masking turns the sign-extended byte into 0..255; for example byte -1 gives (0xF0 >>
            // 4) = 15 and 0x0F = 15, so it is written as "ff".
            buff.append(toHexChar((b & 0xF0) >> 4));
            buff.append(toHexChar(b & 0x0F));
        }
        return(buff.toString());
    }

    public static final int[] byteArrayToIntArray(byte[] raw_data) 
	{
		// Trailing bytes beyond a multiple of four are ignored, so 6 bytes give one int; null
		// gives an empty array.
		int size = ((raw_data == null) ? 0 : raw_data.length) / 4;
		int[] array = new int[size];
		byte[] raw_int = new byte[4];
		for (int i = 0; i < size; ++i) {
			for (int j = 0; j < 4; ++j) {
				raw_int[j] = raw_data[i * 4 + j];
			}
			array[i] = readInt(raw_int);
		}
		return array;
	}

	public static final int readInt(byte[] aBuf)
	{
		int ch1 = aBuf[0] & 0xFF;
		int ch2 = aBuf[1] & 0xFF;
		int ch3 = aBuf[2] & 0xFF;
		int ch4 = aBuf[3] & 0xFF;
		// Each byte is masked to 0..255 so sign extension cannot leak into higher bits; for
		// example {0x01, 0x02, 0, 0} reads as 0x0201 = 513.
		return ((ch1 << 0) +
			(ch2 << 8) +
			(ch3 << 16) +
			(ch4 << 24));
	}

	public static final void writeInt(byte[] aBuf, int v)
	{
		// The unsigned shift and mask put exactly one byte in each slot; aBuf needs at least four
		// elements.
		aBuf[0] = (byte) ((v >>> 0) & 0xFF);
		aBuf[1] = (byte) ((v >>> 8) & 0xFF);
		aBuf[2] = (byte) ((v >>> 16) & 0xFF);
		aBuf[3] = (byte) ((v >>> 24) & 0xFF);
	}


    /**
     * Converts the byte value of an ID array field property to 
     * an integer array.
     *
     * @param value the little-endian encoded array of IDs
     * @param count the number of elements in the original ID array
     * @return      an array of integer array
     */

    public static int[] getIDArray(byte[] value, int count)
    {
        // value must be non-null and hold at least count*4 bytes, and any extra bytes are ignored.
        // Each element is decoded the same way readInt does it.
        if(value.length < count * 4)
            throw(new IllegalArgumentException("ID array property ' is too small (" + value.length + " bytes) for the number of elements: " + count));
        int[] result = new int[count];
        for(int inx = 0; inx < count; ++inx)
        {
            result[inx] =
                (value[inx * 4] & 0xFF) + 
                ((value[inx * 4 + 1] & 0xFF) << 8) +
                ((value[inx * 4 + 2] & 0xFF) << 16) + 
                ((value[inx * 4 + 3] & 0xFF) << 24);
        }
        return(result);
    }
 
	public static String demanglePassword(String encryptedPassword)
    {
		byte[] passwordBytes = new byte[encryptedPassword.length() / 2];
		for (int i = 0; i < passwordBytes.length; i++)
        {
			// Each hex pair is parsed and XORed with the decoded byte count, which undoes
			// manglePassword; for example "6360" gives 0x63^2 and 0x60^2, which is "ab".
			passwordBytes[i] = (byte)(Integer.parseInt(encryptedPassword.substring(i * 2, (i * 2) + 2), 16) ^ passwordBytes.length);
		}
		
        String password = UTF8.Utf8ToString(passwordBytes);

        return password;
	}
    
    public static String manglePassword(String password)
    {
		int MAX_LEN = 128;
		byte[] data = null;
        data = UTF8.StringToUtf8(password);            
		Assert.isTrue(data.length < MAX_LEN, "maximum password length is 127 characters");
		byte[] mangledPassword = new byte[MAX_LEN];
		for (int i = 0; i < MAX_LEN; i++) {mangledPassword[i] = (byte)0xff;}
		int passwordLength = Math.min(MAX_LEN, data.length);
		for (int i = 0; i < passwordLength; i++) {mangledPassword[i] = data[i];}
		for (int i = 0; i < passwordLength; i++)
		{
			// Every byte is XORed with the total UTF-8 length; for example "ab" (length 2) becomes
			// 0x63 and 0x60, which are printed as "6360".
			int tmp = mangledPassword[i] ^ data.length;
			mangledPassword[i] = (byte)(tmp & 0xff);
		}
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < passwordLength; i++) {s.append(Integer.toHexString(mangledPassword[i]));}
		return s.toString();
    }

}
