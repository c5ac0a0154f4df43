/*
 * Stores a password in a 256-byte block and reads it back from a file. encodePassword fills the
 * block with padding taken from MD5 hashes of the clock. It puts a zero marker, a length byte and
 * the UTF-8 password at a random offset, then encrypts the block with RC4 using a key derived once
 * in the static initializer. decodePassword runs the same RC4 step, finds the first zero byte and
 * extracts the password. The file methods read or write exactly one block.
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

class PasswordCodec
{
	// RC4 key schedule state
	private static class Key
	{

		int[] state = new int[256];
		int i;
		int j;

		Key(byte[] keyData)
		{
			// Standard RC4 key scheduling: the table starts as 0 to 255 and is permuted while
			// cycling through keyData; i and j start at zero for generating output.
			int keylen = keyData.length;
			for(int slot = 0; slot < 256; slot++)
				state[slot] = slot;
			i = 0;
			j = 0;
			int tempj = 0;
			int i_key = 0;
			int j_end = 0;
			for(j_end = 0; j_end < 256; j_end++)
			{
				tempj = ((keyData[i_key] & 0xff) + state[j_end] + tempj) % 256;
				PasswordCodec.swapSlots(state, j_end, tempj);
				i_key = (i_key + 1) % keylen;
			}
		}
	}

	public static boolean isPasswordTooLong(String s)
	{
		// Counts UTF-8 bytes, not characters, as encodePassword does: 100 two-byte characters make
		// 200 bytes, which is over the 128 limit.
		byte[] data = UTF8.StringToUtf8(s);
		return data.length > MAX_PASSWORD_LENGTH;
	}

	public static byte[] encodePassword(String s)
	{
		byte[] tmp = UTF8.StringToUtf8(s);
		if(tmp.length > MAX_PASSWORD_LENGTH)
			throw new IllegalArgumentException(Messages.getMessage("UTILS_PW_TOO_LONG_ERROR_MSG", new Object[] { //$NON-NLS-1$
						new Integer(tmp.length)
					}));
		byte[] outbuf = new byte[BLOCK_SIZE];
		// 16 MD5 digests of 16 bytes each fill the 256-byte block exactly.
		for(int i = 0; i < 16; i++)
		{
			byte seed[] = md5Seed((new StringBuffer()).append(System.currentTimeMillis()).append(".").append(System.identityHashCode(new Object())).toString()); //$NON-NLS-1$
			if(seed.length != 16)
				Assert.internalError("Utils.enc(): seed length not 16"); //$NON-NLS-1$
			System.arraycopy(seed, 0, outbuf, i * 16, 16);
		}

		// zero bytes mark the start of the password, so padding must not contain any
		int c = 1;
		for(int i = 0; i < outbuf.length; i++)
			if(outbuf[i] == 0)
				outbuf[i] = (byte)(c++ & 0xff);

		// The offset leaves room for the marker, the length byte and the password. For a 10-byte
		// password it lies between 0 and 243, so the data ends inside the block; at the 128-byte
		// limit it is at most 125.
		int offsetStart = (int)(random.nextDouble() * (BLOCK_SIZE - tmp.length - 2));
		outbuf[offsetStart] = 0;
		// The length fits in one byte because it is at most 128.
		outbuf[offsetStart + 1] = (byte)(tmp.length & 0xff);
		System.arraycopy(tmp, 0, outbuf, offsetStart + 2, tmp.length);
		// A fresh Key on each call restarts the keystream, so decoding with another fresh Key
		// undoes the XOR.
		rc4Crypt(outbuf, new Key(key));
		return outbuf;
	}

	public static String decodePassword(byte ciphertext[])
	{
		if(ciphertext == null || ciphertext.length != BLOCK_SIZE)
			return null;
		// Decrypts in place, so the caller's array is overwritten with the plaintext.
		rc4Crypt(ciphertext, new Key(key));
		int passwordLength = -1;
		int realStart = -1;
		// The loop stops one short of the end so that ciphertext[i + 1] stays in range; the marker
		// is the first zero because encodePassword replaced the zero bytes in the padding.
		for(int i = 0; i < ciphertext.length - 1; i++)
			if(ciphertext[i] == 0)
			{
				realStart = i + 2;
				passwordLength = ciphertext[i + 1] & 0xff;
				break;
			}

		if(realStart < 0)
			return null;
		if(passwordLength < 0 || passwordLength > MAX_PASSWORD_LENGTH)
			return null;
		// Rejects a marker so near the end that the stated length would run past the block.
		if(realStart + passwordLength > BLOCK_SIZE)
			return null;
		byte tmp[] = new byte[passwordLength];
		System.arraycopy(ciphertext, realStart, tmp, 0, passwordLength);
		try
		{
			// Any failure while converting from UTF-8 gives null instead of an exception.
			return UTF8.Utf8ToString(tmp);
		}
		catch(Throwable _ex)
		{
			return null;
		}
	}

	public static String readPasswordFile(File passwordFile)
		throws IOException
	{
		// A missing path or a directory gives null rather than an exception.
		if(passwordFile == null || !passwordFile.exists() || !passwordFile.isFile())
			return null;
		InputStream in = null;
		String s;
		try
		{
			in = new FileInputStream(passwordFile);
			byte[] buf = new byte[BLOCK_SIZE];
			int i = 0;
			int c;
			while((c = in.read()) != -1)
			{
				buf[i++] = (byte)(c & 0xff);
				if(i == buf.length)
					break;
			}
			// Files shorter than 256 bytes give null, and bytes past the first 256 are never read.
			if(i != buf.length)
				return null;
			s = decodePassword(buf);
		}
		finally
		{
			if(in != null)
				in.close();
		}
		return s;
	}

	public static void writePasswordFile(String password, File passwordFile)
		throws IOException
	{
		OutputStream out = null;
		byte tmp[];
		// Encoding happens before the file is opened, so an overlong password throws without
		// creating or truncating the file.
		tmp = encodePassword(password);
		try
		{
			out = new FileOutputStream(passwordFile);
			out.write(tmp);
		}
		finally
		{
			if(out != null)
				out.close();
		}
	}

	private static byte[] md5Seed(String s)
	{
		byte inbuf[] = UTF8.StringToUtf8(s);
		MD5 md5 = new MD5();
		md5.computeBufferMD5(inbuf);
		return md5.getData();
	}

	private static void rc4Crypt(byte data[], Key reference)
	{
		int len = data.length;
		int i = reference.i;
		int j = reference.j;
		int state[] = reference.state;
		for(int c = 0; c < len; c++)
		{
			// Standard RC4 output step; i and j are saved back into the Key, so a later call with
			// the same Key would continue the keystream.
			i = (i + 1) % 256;
			j = (state[i] + j) % 256;
			swapEntries(state, i, j);
			int n = (state[i] + state[j]) % 256;
			data[c] = (byte)(data[c] ^ state[n]);
		}

		reference.i = i;
		reference.j = j;
	}

	private static void swapEntries(int state[], int i, int j)
	{
		int swap = state[i];
		state[i] = state[j];
		state[j] = swap;
	}

	static void swapSlots(int state[], int i, int j)
	{
		swapEntries(state, i, j);
	}

	private static Random random = new Random();
	private static byte key[];
	private static final int BLOCK_SIZE = 256;
	private static final int MAX_PASSWORD_LENGTH = 128;

	static
	{
		int hash1 = System.identityHashCode(new Object());
		int hash2 = System.identityHashCode(new Object());
		// Seeds the offset generator from the clock and two identity hashes.
		random.setSeed(System.currentTimeMillis() + (hash1 << 31) + hash2);
		// The key comes from a fixed string, so every run derives the same key and can read files
		// written by earlier runs.
		key = md5Seed("KEY_SEED_PLACEHOLDER");
	}

}
