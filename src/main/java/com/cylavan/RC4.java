/*
 * Key runs the key schedule, which fills a 256-entry permutation from the key bytes and zeroes x
 * and y. Each rc4 call then generates keystream from that state and XORs it into the buffer in
 * place. Both variants write x and y back into the Key, so successive calls on one Key continue a
 * single stream and must run in the same order at both ends.
 */
package com.cylavan;

/**
 * Implements the RC4 encryption algorithm.
 */
public class RC4
{
	static class Key
	{
		/**
		 * A zero-length key fails on the first read of key_data_ptr[0]. Longer keys are reused
		 * cyclically.
		 */
		Key(byte[] key_data_ptr)
		{
			int index_1 = 0;
			int index_2 = 0;
			int key_data_len = key_data_ptr.length;

			for(int counter = 0; counter < 256; counter++)
				state[counter] = counter;
			x = 0;
			y = 0;
			for(int counter = 0; counter < 256; counter++)
			{
				index_2 = ((key_data_ptr[index_1] & 0xff) + state[counter] +
							   index_2) % 256;
				swap_byte(state, counter, index_2);
				index_1 = (index_1 + 1) % key_data_len;
			}
		}

		int[] state = new int[256];

	    int x;

	    int y;
	};


	static void rc4(byte buffer[], int buffLen, Key key)
	{
		int x = key.x;
		int y = key.y;
		int[] state = key.state;

		for(int counter = 0; counter < buffLen; counter++)
		{
			x = (x + 1) % 256;
			y = (state[x] + y) % 256;
			swap_byte(state, x, y);
			int xorIndex = (state[x] + state[y]) % 256;
			buffer[counter] ^= state[xorIndex];
		}

		key.x = x;
		key.y = y;
	}

	/**
	 * Uses the same keystream step as the other rc4, but starts at offset instead of 0.
	 */
	static void rc4(byte buffer[], int offset, int buffLen, Key key)
	{
		int x = key.x;
		int y = key.y;
		int[] state = key.state;

		while(buffLen-- > 0)
		{
			x = (x + 1) % 256;
			y = (state[x] + y) % 256;
			swap_byte(state, x, y);
			int xorIndex = (state[x] + state[y]) % 256;

			// Xor it in.
			buffer[offset++] ^= state[xorIndex];
		}

		key.x = x;
		key.y = y;
	}

	private static void swap_byte(int[] state, int a, int b)
	{
		int temp = state[a];
		state[a] = state[b];
		state[b] = temp;
	}

}
