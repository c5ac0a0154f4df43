/*
 * Implements the RC4 stream cipher. Key runs the key schedule into a 256-entry permutation, and
 * rc4 then generates keystream from it and XORs that keystream into a byte range in place. Because
 * x, y and the permutation are written back into the Key, successive rc4 calls on one Key continue
 * a single keystream, so decrypting needs a fresh Key built from the same key data.
 */
package com.borland.cylavan.cacheagent;

/**
 * Internal class to do RC4 encryption and decryption of bytes
 * in memory.  Not synchronized; all keystream state is held
 * in the Key object.
 */
class RC4
{
   /**
    * keydata must not be empty; when it is shorter than 256 bytes, its bytes are reused in turn
    * through index1.
    */
   static class Key {
      /** 256-entry keying state **/
      int[] state = new int[256];
      int x,y;

      public Key (byte[] keydata) {
         int keydatalen = keydata.length;
         for (int counter=0; counter<256; counter++)
            state[counter]=counter;
         x = 0;
         y = 0;
         int index1 = 0;
         int index2 = 0;

         for (int counter = 0; counter < 256; counter++) {
            // & 0xFF turns the signed byte into 0 to 255 before the mix, keeping index2 within the
            // array.
            index2 = ((keydata[index1] & 0xFF) + state[counter] + index2) % 256;
            swap_byte(state, counter, index2);
            index1 = (index1 + 1) % keydatalen;
         }
      }
   }

   /**
    * Encrypt/decrypt bytes in a byte array in place using an RC4
    * keystream based upon the specified key.
    *
    * @param buffer the bytes to encrypt/decrypt in place
    * @param off offset in array to start
    * @param len # bytes to encrypt/decrypt
    * @param key a Key object to hold the encryption state.
    */
   public static void rc4( byte buffer[], int off, int len, Key key )
   {
      int x = key.x;
      int y = key.y;
      int[] state = key.state;

      // For each byte, x advances by one and y by the permuted value. The two entries are swapped,
      // and the entry at their sum is XORed into the byte, all mod 256.
      while ( len-- > 0 ) {
         x = (x + 1)%256;
         y = (state[x] + y)%256;
         swap_byte(state, x, y);
         int xorIndex = (state[x] + state[y])%256;
         int i=off;
         off++;
         buffer[i] ^= state[xorIndex];
      }

      // Saved so the next call resumes the keystream where this one stopped.
      key.x = x;
      key.y = y;
   }

   private static void swap_byte(int[] source, int a, int b) {
      int swapByte = source[a];
      source[a] = source[b];
      source[b] = swapByte;
   }

   /**
    * Test jig.
    */
   public static void main( String args[] )
   {
      // Encrypts a fixed input, then decrypts it with a new Key from the same key data; applying
      // the same keystream twice restores the input.
      byte keydata[] = {
                          (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
                          (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00  };
      byte input[] = {
                          (byte)0x01, (byte)0x23, (byte)0x45, (byte)0x67,
                          (byte)0x89, (byte)0xab, (byte)0xcd, (byte)0xef  };

      System.out.println( "ORIG:" );
      for(int i=0;i<input.length;i++)
         System.out.print(" 0x" + Integer.toHexString( input[i]&0xff));

      Key key  = new Key(keydata);

      // Encrypts the bytes in place!
      rc4(input, 0, input.length, key);

      System.out.println( "\nENC:" );
      for(int i=0;i<input.length;i++)
         System.out.print(" 0x" + Integer.toHexString( input[i]&0xff));

      // Key for decryption
      System.out.println( "\nDECRYPT:" );
      key = new Key( keydata );

      // Decrypts the bytes in place!
      rc4(input, 0, input.length, key);

      for(int i=0;i<input.length;i++)
         System.out.print(" 0x" + Integer.toHexString( input[i]&0xff));
   }
}
