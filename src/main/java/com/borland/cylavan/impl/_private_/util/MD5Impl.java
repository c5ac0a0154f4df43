/*
 * Computes MD5 digests of byte streams fed in pieces. Each update call goes through updateImpl,
 * which counts bytes in m_state, buffers a partial 64-byte block and hands each full block to
 * transform. transform decodes the block into sixteen little-endian words and mixes them through
 * the four round helpers into the four chaining words. engineDigest pads a copy of that state with
 * a 0x80 byte, zeros and the 64-bit bit length, caches it in m_finals and encodes its chaining
 * words as 16 bytes; later input or a reset clears the cache.
 */
package com.borland.cylavan.impl._private_.util;

public class MD5Impl
{
  private static class MD5State
  {
    /**
     * The four chaining words the MD5 standard starts from; transform adds each block's result
     * into them.
     */
    int m_state[] =
    {
      0x67452301, 0xefcdab89,
      0x98badcfe, 0x10325476
    };

    /**
     * Total bytes fed so far; its low six bits give the fill level of m_buffer, and engineDigest
     * turns it into the bit length.
     */
    long m_count = 0;

    /**
     * Holds the bytes of an unfinished 64-byte block until updateImpl completes it.
     */
    byte m_buffer[] = new byte[ 64 ];

    MD5State()
    {
    }

    /** Copy constructor. */
    MD5State(MD5State source)
    {
      // Copies every field, so padding the copy leaves the source state free to take more input.
      for( int n = 0; n < m_buffer.length; ++n)
      {
        m_buffer[n] = source.m_buffer[n];
      }
      for( int n = 0; n < m_state.length; ++n)
      {
        m_state[n] = source.m_state[n];
      }
      m_count = source.m_count;
    }
  }

  /**
   * Running state that each update call extends.
   */
  private MD5State m_state;
  /**
   * Padded copy of m_state from the last engineDigest, or null once input or a reset has come
   * since.
   */
  private MD5State m_finals;

  /** Padding for the final buffer. */
  private final static byte[] m_padding =
  {
    (byte) 0x80, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
  };

  /** Constructor. */
  public MD5Impl()
  {
    // Starts from a fresh state with no cached digest.
    engineReset();
  }

  /** <code>private int roundF(a, b, c, d, x, s, ac)</code> */
  private int roundF(int a, int b, int c, int d, int x, int s, int ac)
  {
    a += ((b & c) | ((~b) & d)) + x + ac;
    // Rotates the sum left by s bits, using >>> so the sign bit does not spread, then adds b;
    // every s used lies in 4..23, so neither shift is by 0 or 32.
    return ((a << s) | (a >>> (32 - s))) + b;
  }

  /** <code>private int roundG(a, b, c, d, x, s, ac)</code> */
  private int roundG(int a, int b, int c, int d, int x, int s, int ac)
  {
    a += ((b & d) | (c & (~d))) + x + ac;
    return ((a << s) | (a >>> (32 - s))) + b;
  }

  /** <code>private int roundH(a, b, c, d, x, s, ac)</code> */
  private  int roundH(int a, int b, int c, int d, int x, int s, int ac)
  {
    a += (b ^ c ^ d) + x + ac;
    return ((a << s) | (a >>> (32 - s))) + b;
  }

  /** <code>private int roundI(a, b, c, d, x, s, ac)</code> */
  private int roundI(int a, int b, int c, int d, int x, int s, int ac)
  {
    a += (c ^ (b | (~d))) + x + ac;
    return ((a << s) | (a >>> (32 - s))) + b;
  }

  /** <code>private int[] decode(final byte[] input, int len, int offs)</code> */
  private int[] decode(final byte[] input, int len, int offs)
  {
    // Always sixteen words, so len must be a multiple of four and at most 64 bytes from offs.
    int[] out = new int[ 16 ];
    for (int i = 0, j = 0; j < len; i++, j += 4)
    {
      // Assembles each word little-endian, so bytes 01 02 03 04 give 0x04030201; the & 0xff stops
      // negative bytes from sign-extending.
      out[ i ] =  (input[ j + offs ] & 0xff) |
                  ((input[ j + 1 + offs ] & 0xff) << 8) |
                  ((input[ j + 2 + offs ] & 0xff) << 16) |
                  ((input[ j + 3 + offs ] & 0xff) << 24) ;
    }
    return out;
  }

  /** <code>private void transform(MD5State state, final byte[] buf, int offs)</code> */
  private void transform(MD5State state, final byte[] buf, int offs)
  {
    final int S11 = 7;
    final int S12 = 12;
    final int S13 = 17;
    final int S14 = 22;
    final int S21 = 5;
    final int S22 = 9;
    final int S23 = 14;
    final int S24 = 20;
    final int S31 = 4;
    final int S32 = 11;
    final int S33 = 16;
    final int S34 = 23;
    final int S41 = 6;
    final int S42 = 10;
    final int S43 = 15;
    final int S44 = 21;

    // Works on locals, so the state changes only through the final additions.
    int a = state.m_state[ 0 ];
    int b = state.m_state[ 1 ];
    int c = state.m_state[ 2 ];
    int d = state.m_state[ 3 ];

    int[] x = decode( buf, 64, offs );

    // Round one; each step rotates which of a, b, c, d it updates, and later rounds read the
    // message words in different orders.
    a = roundF(a, b, c, d, x[ 0 ], S11, 0xd76aa478);
    d = roundF(d, a, b, c, x[ 1 ], S12, 0xe8c7b756);
    c = roundF(c, d, a, b, x[ 2 ], S13, 0x242070db);
    b = roundF(b, c, d, a, x[ 3 ], S14, 0xc1bdceee);
    a = roundF(a, b, c, d, x[ 4 ], S11, 0xf57c0faf);
    d = roundF(d, a, b, c, x[ 5 ], S12, 0x4787c62a);
    c = roundF(c, d, a, b, x[ 6 ], S13, 0xa8304613);
    b = roundF(b, c, d, a, x[ 7 ], S14, 0xfd469501);
    a = roundF(a, b, c, d, x[ 8 ], S11, 0x698098d8);
    d = roundF(d, a, b, c, x[ 9 ], S12, 0x8b44f7af);
    c = roundF(c, d, a, b, x[ 10 ], S13, 0xffff5bb1);
    b = roundF(b, c, d, a, x[ 11 ], S14, 0x895cd7be);
    a = roundF(a, b, c, d, x[ 12 ], S11, 0x6b901122);
    d = roundF(d, a, b, c, x[ 13 ], S12, 0xfd987193);
    c = roundF(c, d, a, b, x[ 14 ], S13, 0xa679438e);
    b = roundF(b, c, d, a, x[ 15 ], S14, 0x49b40821);

    a = roundG(a, b, c, d, x[ 1 ], S21, 0xf61e2562);
    d = roundG(d, a, b, c, x[ 6 ], S22, 0xc040b340);
    c = roundG(c, d, a, b, x[ 11 ], S23, 0x265e5a51);
    b = roundG(b, c, d, a, x[ 0 ], S24, 0xe9b6c7aa);
    a = roundG(a, b, c, d, x[ 5 ], S21, 0xd62f105d);
    d = roundG(d, a, b, c, x[ 10 ], S22, 0x2441453);
    c = roundG(c, d, a, b, x[ 15 ], S23, 0xd8a1e681);
    b = roundG(b, c, d, a, x[ 4 ], S24, 0xe7d3fbc8);
    a = roundG(a, b, c, d, x[ 9 ], S21, 0x21e1cde6);
    d = roundG(d, a, b, c, x[ 14 ], S22, 0xc33707d6);
    c = roundG(c, d, a, b, x[ 3 ], S23, 0xf4d50d87);
    b = roundG(b, c, d, a, x[ 8 ], S24, 0x455a14ed);
    a = roundG(a, b, c, d, x[ 13 ], S21, 0xa9e3e905);
    d = roundG(d, a, b, c, x[ 2 ], S22, 0xfcefa3f8);
    c = roundG(c, d, a, b, x[ 7 ], S23, 0x676f02d9);
    b = roundG(b, c, d, a, x[ 12 ], S24, 0x8d2a4c8a);

    a = roundH(a, b, c, d, x[ 5 ], S31, 0xfffa3942);
    d = roundH(d, a, b, c, x[ 8 ], S32, 0x8771f681);
    c = roundH(c, d, a, b, x[ 11 ], S33, 0x6d9d6122);
    b = roundH(b, c, d, a, x[ 14 ], S34, 0xfde5380c);
    a = roundH(a, b, c, d, x[ 1 ], S31, 0xa4beea44);
    d = roundH(d, a, b, c, x[ 4 ], S32, 0x4bdecfa9);
    c = roundH(c, d, a, b, x[ 7 ], S33, 0xf6bb4b60);
    b = roundH(b, c, d, a, x[ 10 ], S34, 0xbebfbc70);
    a = roundH(a, b, c, d, x[ 13 ], S31, 0x289b7ec6);
    d = roundH(d, a, b, c, x[ 0 ], S32, 0xeaa127fa);
    c = roundH(c, d, a, b, x[ 3 ], S33, 0xd4ef3085);
    b = roundH(b, c, d, a, x[ 6 ], S34, 0x4881d05);
    a = roundH(a, b, c, d, x[ 9 ], S31, 0xd9d4d039);
    d = roundH(d, a, b, c, x[ 12 ], S32, 0xe6db99e5);
    c = roundH(c, d, a, b, x[ 15 ], S33, 0x1fa27cf8);
    b = roundH(b, c, d, a, x[ 2 ], S34, 0xc4ac5665);

    a = roundI(a, b, c, d, x[ 0 ], S41, 0xf4292244);
    d = roundI(d, a, b, c, x[ 7 ], S42, 0x432aff97);
    c = roundI(c, d, a, b, x[ 14 ], S43, 0xab9423a7);
    b = roundI(b, c, d, a, x[ 5 ], S44, 0xfc93a039);
    a = roundI(a, b, c, d, x[ 12 ], S41, 0x655b59c3);
    d = roundI(d, a, b, c, x[ 3 ], S42, 0x8f0ccc92);
    c = roundI(c, d, a, b, x[ 10 ], S43, 0xffeff47d);
    b = roundI(b, c, d, a, x[ 1 ], S44, 0x85845dd1);
    a = roundI(a, b, c, d, x[ 8 ], S41, 0x6fa87e4f);
    d = roundI(d, a, b, c, x[ 15 ], S42, 0xfe2ce6e0);
    c = roundI(c, d, a, b, x[ 6 ], S43, 0xa3014314);
    b = roundI(b, c, d, a, x[ 13 ], S44, 0x4e0811a1);
    a = roundI(a, b, c, d, x[ 4 ], S41, 0xf7537e82);
    d = roundI(d, a, b, c, x[ 11 ], S42, 0xbd3af235);
    c = roundI(c, d, a, b, x[ 2 ], S43, 0x2ad7d2bb);
    b = roundI(b, c, d, a, x[ 9 ], S44, 0xeb86d391);

    // Adds the mixed words back into the chaining value, with int overflow wrapping modulo 2^32 as
    // the algorithm needs.
    state.m_state[ 0 ] +=  a;
    state.m_state[ 1 ] +=  b;
    state.m_state[ 2 ] +=  c;
    state.m_state[ 3 ] +=  d;
  }

  /** <code>private void updateImpl(MD5State state, final byte[] input, int offs, int len)</code> */
  private void updateImpl(MD5State state, final byte[] input, int offs, int len)
  {
    // New input invalidates any cached digest, including the padding calls in engineDigest, which
    // is why that method stores its result only after both of them.
    m_finals = null;

    if( len - offs > input.length)
    {
      len = input.length - offs;
    }

    int i = 0;

    // Position in the current block: with 60 bytes already counted, index is 60 and partLen is 4.
    int index = (int) (state.m_count & 0x3f);
    state.m_count += len;
    int partLen = 64 - index;

    // Enough input to fill the block. With index 60 and len 10, four bytes complete the buffer and
    // it is transformed. No full 64-byte block follows, so the six bytes left go to buffer
    // positions 0..5, leaving count 70 and index 6.
    if (len >= partLen)
    {
      for (i = 0; i < partLen; i++)
      {
        state.m_buffer[ i + index ] = input[ i + offs ];
      }

      transform( state, state.m_buffer, 0 );

      // Transforms whole blocks straight from the input without copying them into the buffer.
      for ( i = partLen; i + 63 < len; i += 64)
      {
        transform( state, input, i + offs );
      }

      // The buffer now starts empty, so leftovers are copied to its start.
      index = 0;
    }

    if( i < len)
    {
      int start = i;
      for (; i < len; i++)
      {
        // Subtracting start places the first leftover byte at buffer position index.
        state.m_buffer[ i + index - start ] = input[ i + offs ];
      }
    }
  }

  /** <code>private byte[] encode(int[] input, int len)</code> */
  private byte[] encode(int[] input, int len)
  {
    // Writes each int little-endian, the inverse of decode, reading len/4 words.
    byte[] out = new byte[ len ];

    for (int i = 0, j = 0; j < len; i++, j += 4)
    {
      out[ j ] = (byte) (input[ i ] & 0xff);
      out[ j + 1 ] = (byte) ((input[ i ] >>> 8) & 0xff);
      out[ j + 2 ] = (byte) ((input[ i ] >>> 16) & 0xff);
      out[ j + 3 ] = (byte) ((input[ i ] >>> 24) & 0xff);
    }
    return out;
  }


  /** <code>protected void engineUpdate(byte input)</code> */
  protected void engineUpdate(byte input)
  {
    // Wraps the single byte so it takes the same path as array input.
    byte[] one = new byte[ 1 ];
    one[ 0 ] = input;
    updateImpl(m_state, one, 0, 1 );
  }


  /** <code>protected void engineUpdate(byte[] input, int offset, int len)</code> */
  protected void engineUpdate(byte[] input, int offset, int len)
  {
    updateImpl(m_state, input, offset, len);
  }


  /** <code>protected byte[] engineDigest()</code> */
  protected byte[] engineDigest()
  {
    // Repeated calls without new input reuse the cached result instead of padding again.
    if( m_finals == null)
    {
      MD5State state = new MD5State(m_state);
      // Bit length split into low and high 32-bit words: << 3 multiplies bytes by eight, and >> 29
      // keeps the bits that overflow the low word.
      byte[] bits = encode( new int[]
      {
        (int) (state.m_count << 3),
        (int) (state.m_count >> 29)
      }, 8 );

      int index = (int) (state.m_count & 0x3f);
      // Pads so the data ends eight bytes short of a block boundary: index 3 gives 53 bytes to
      // reach 56, and index 60 gives 60 bytes to reach 120; the eight length bytes then complete
      // the block.
      int padLen = (index < 56) ? (56 - index) : (120 - index);

      // Padding goes into the copy, so m_state is unchanged and further updates continue the
      // original message.
      updateImpl( state, m_padding, 0, padLen );
      updateImpl( state, bits, 0, 8 );

      m_finals = state;
    }
    // Encodes the four chaining words into the 16-byte digest.
    return encode( m_finals.m_state, 16 );
  }


  /** <code>protected void engineReset()</code> */
  protected void engineReset()
  {
    m_state = new MD5State();
    // Drops the cache so digest cannot return the previous message's result.
    m_finals = null;
   }

  /**
   * public byte[] digest()
   *
   * @return byte[]
   */
  public byte[] digest()
  {
    return engineDigest();
  }

  /**
   * public byte[] digest(byte[] input)
   *
   * @param input byte[]
   * @return byte[]
   */
  public byte[] digest(byte[] input)
  {
    // Does not reset first, so the input extends whatever was already fed.
    update(input);
    return digest();
  }
  /**
   * public void update(byte input)
   *
   * @param input byte
   */
  public void update(byte input)
  {
    engineUpdate(input);
  }


  /**
   * public void update(byte[] input, int offset, int len)
   *
   * @param input byte[]
   */
  public void update(byte[] input, int offset, int len)
  {
    engineUpdate(input, offset, len);
  }

  /**
   * public void update(byte[] input)
   *
   * @param input byte[]
   */
  public void update(byte[] input)
  {
    // Reads input.length, so a null array throws NullPointerException here.
    engineUpdate(input, 0, input.length);
  }

  /**
   * public void reset()
   */
  public void reset()
  {
    engineReset();
  }
}
