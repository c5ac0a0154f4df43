/*
 * Compares and hashes byte sequences by content, with two views: BytesContainer wraps a whole
 * array, and BytesPointer a window of len bytes starting at index in a shared array. Both use the
 * same equals and hashCode, so a container and a pointer holding the same bytes are equal and hash
 * alike.
 */
package com.borland.dspspb.diff.engine.rangediff.binary;

import com.borland.dspspb.util.helpers.StringHelper;

public abstract class ByteBlock implements BinaryBlock
{
  public int asInteger(int index)
  {
    // The byte is widened with its sign, so values range from -128 to 127.
    return byteAt(index);
  }

  public abstract byte byteAt(int index);

  public int hashCode()
  {
    int result = 0;
    int thisLen = size();
    int mult = 1;
    for (int i=0, dif = HASHKEY; i<thisLen; i++)
    {
      int val = byteAt(i);
      // Adds (i+1) times HASHKEY to the power i+1 times the byte, wrapping on int overflow; a
      // one-byte block holding 2 hashes to 2 * HASHKEY.
      result += mult++ * dif * val;
      dif *= HASHKEY;
    }
    return result;
  }

  public boolean equals(Object obj)
  {
    if (obj instanceof ByteBlock)
    {
      ByteBlock other = (ByteBlock) obj;
      int thisLen = size();
      int otherLen = other.size();
      if (thisLen != otherLen)
        return false;
      else
      {
        boolean equal = true;
        for (int i=0; i<thisLen && i<otherLen; i++)
        {
          int b1 = byteAt(i);
          int b2 = other.byteAt(i);
          if (b1 != b2) { equal = false; break; }
        }
        return equal;
      }
    }
    else return false;
  }

  // helper classes
  public static class BytesContainer extends ByteBlock
  {
    private byte[] myBytes;

    public BytesContainer(byte[] bytes)
    {
      myBytes = bytes;
    }

    public int size()
    {
      return myBytes.length;
    }

    public byte byteAt(int index)
    {
      return myBytes[index];
    }

    public String asString(int index, int radix)
    {
      return StringHelper.convert2String(myBytes, index, myBytes.length-index, radix);
    }
  }

  public static class BytesPointer extends ByteBlock
  {
    private byte[] myBytes;
    private int myIndex;
    private int myLen;

    public BytesPointer(byte[] bytes, int index, int len)
    {
      myIndex = index;
      myLen = len;
      myBytes = bytes;
    }

    public int size()
    {
      return myLen;
    }

    public byte byteAt(int index)
    {
      // Indexes outside the backing array read as 0 rather than throwing.
      try{ return myBytes[myIndex + index]; }
      catch (ArrayIndexOutOfBoundsException ex) { return 0; }
    }

    public String asString(int index, int radix)
    {
      return StringHelper.convert2String(myBytes, myIndex+index, myLen, radix);
    }
  }

  private static final int HASHKEY = 6293815;
}
