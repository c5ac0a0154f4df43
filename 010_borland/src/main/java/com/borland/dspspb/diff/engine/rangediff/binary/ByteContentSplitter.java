package com.borland.dspspb.diff.engine.rangediff.binary;

import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.BitsHelper;
import com.borland.dspspb.util.helpers.StringHelper;
import com.borland.dspspb.util.io.ByteStreamReader;

import java.io.InputStream;

public class ByteContentSplitter extends BinaryContentSplitter
{

  /**
   *
   * @param content the whole content buffer if it can be placed in memory
   * totally, otherwise <code>null</code>
   * @param blockSize the size of the blocks which should be returned by
   * default implemented <code>get</code> method
   */
  public ByteContentSplitter(byte[] content, int blockSize)
  {
    this(null, content, blockSize);
  }

  /**
   * 
   * @param is original stream which can be used for re-retrieving binary
   * content; if the stream does not support marks, the fetched blocks
   * are kept in memory
   * @param blockSize the size of the blocks which should be returned by
   * default implemented <code>get</code> method
   */
  public ByteContentSplitter(InputStream is, int blockSize)
  {
    this(is, null, blockSize);
  }

  private ByteContentSplitter(InputStream is, byte[] content, int blockSize)
  {
    // Blocks of up to 4 bytes keep the whole content in memory as one block.
    this(is, content, blockSize, blockSize==DEFAULT_SIZE || blockSize<=4);
  }

  protected ByteContentSplitter(InputStream is, byte[] content, int blockSize,
                                boolean keepContentAsBlock)
  {
    // The chunk cache is requested only for a stream that cannot reset to a mark.
    super(blockSize, keepContentAsBlock, is != null && !is.markSupported());
    myStreamSource = is;
    if (keepContentAsBlock)
    {
      if (is != null)
      {
        try
        {
          // The whole stream is read into memory and closed. On any failure no byte source is
          // built, and get falls back to the stream.
          content = ByteStreamReader.read(is, -1);
          is.close();
        }
        catch (Exception ex) { }
      }
      if (content != null) myByteSource = new ByteSource(content);
    }
  }

  public int size()
  {
    // -1 means the number of chunks is not known in advance.
    return -1;
  }

  public Object specializedGet(int index)
  {
    if (myByteSource != null) // cached in memory
    {
      // Valid indexes are below content.length / chunkSize. The pointer starts at byte offset
      // index * chunkSize and spans chunkSize bytes.
      if (index < myByteSource.size())
        return new ByteBlock.BytesPointer(myByteSource.content, index * chunkSize, chunkSize);
      else return null;
    }
    else // refetching stream content if possible
    {
      byte[] segment;
      // To reposition, the stream resets to its mark and skips (index - currentIndex) chunks. With
      // chunkSize 8, currentIndex 2 and index 5, it skips 24 bytes. Any exception yields null.
      if (currentIndex != index)
      {
        try
        {
          myStreamSource.reset();
          myStreamSource.skip((index - currentIndex) * chunkSize);
        }
        catch (Exception ex) { return null; }
      }

      segment = new byte[chunkSize];
      int realRead = 0;
      try
      {
        realRead = myStreamSource.read(segment);
        // End of stream ends the sequence with null. A short final read is trimmed, so the last
        // block may be smaller than chunkSize.
        if (realRead <= 0) return null;
        else if (realRead != segment.length)
          segment = ArrayHelper.resize(segment, realRead);
        ByteBlock result = new ByteBlock.BytesContainer(segment);
        // Blocks are appended in fetch order, so the cache index matches the chunk index only
        // under sequential access.
        if (keptChunkedContent != null) keptChunkedContent.add(result);
        return result;
      }
      catch (Exception ex) { return null; }
    }
  }

  protected boolean isStreamed()
  {
    return myStreamSource != null;
  }

  public BinaryBlock getContentAsBlock()
  {
    // Only chunk sizes up to 4 expose the whole content, otherwise null.
    if (chunkSize <= 4)
    {
      return myByteSource;
    }
    else return null;
  }

  // helper classes
  public class ByteSource implements BinaryBlock
  {
    byte[] content;

    private ByteSource(byte[] content)
    {
      this.content = content;
    }

    public int size()
    {
      // Integer division drops a trailing partial chunk: 10 bytes with chunkSize 4 give 2.
      return content.length / chunkSize;
    }

    /** The value of block index, which starts at byte index * chunkSize. */
    public int asInteger(int index)
    {
      int offset = index * chunkSize;
      try
      {
        switch (chunkSize)
        {
          // A single byte is returned unsigned, from 0 to 255.
          case 1: return content[offset] & 0xFF;
          case 2: return BitsHelper.getShort(content, offset);
          case 3: return BitsHelper.getValue(content, offset);
          case 4: return BitsHelper.getInt(content, offset);
        }
        // A chunkSize outside 1..4 throws Error.
        throw new Error();
      }
      catch (ArrayIndexOutOfBoundsException ex)
      {
        // A multi-byte read running past the array end falls back to getValue at the same offset.
        return BitsHelper.getValue(content, offset);
      }

    }

    public String asString(int index, int radix)
    {
      return StringHelper.convert2String(content, index, chunkSize, radix);
    }
  }

  private ByteSource myByteSource;
  private InputStream myStreamSource;
}
