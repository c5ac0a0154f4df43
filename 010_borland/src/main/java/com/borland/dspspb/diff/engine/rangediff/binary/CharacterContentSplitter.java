/*
 * Splits character content into one-character chunks. Given an array, the whole content is wrapped
 * in a CharSource; specializedGet then returns a Character per index and null past the end, and
 * getContentAsBlock exposes the same array as a BinaryBlock. The other branch reads one character
 * at a time from myReader, repositioning with reset and skip when the requested index is not the
 * current one.
 */
package com.borland.dspspb.diff.engine.rangediff.binary;

import com.borland.dspspb.diff.engine.rangediff.KeepableContentSplitter;

import java.io.Reader;

/**
 * Splitter used for binary data originated from characters.
 */
public class CharacterContentSplitter extends BinaryContentSplitter implements KeepableContentSplitter
{
  public CharacterContentSplitter(char[] content)
  {
    this(null, content, KEEP_CONTENT_AS_BLOCK);
  }

  protected CharacterContentSplitter(Reader reader, char[] content, boolean keepContentAsBlock)
  {
    // Chunk size is fixed at DEFAULT_SIZE, one character; fetched characters are cached only for a
    // reader without mark support.
    super(DEFAULT_SIZE, keepContentAsBlock, reader != null && !reader.markSupported());
    if (keepContentAsBlock) myCharSource = new CharSource(content);
    // remaining part should be implemented
  }

  public int size()
  {
    return -1;
  }

  public Object specializedGet(int index)
  {
    if (myCharSource != null) // cached in memory
    {
      if (index < myCharSource.size())
        return new Character(myCharSource.content[index]);
      else return null;
    }
    else // refetching stream content if possible
    {
      if (currentIndex != index)
      {
        try
        {
          myReader.reset();
          myReader.skip((index - currentIndex) * chunkSize);
        }
        catch (Exception ex) { return null; }
      }

      int segment;
      try
      {
        segment = myReader.read();
        // End of stream (-1) gives null.
        if (segment <= 0) return null;
        Character result = new Character((char)segment);
        if (keptChunkedContent != null) keptChunkedContent.add(result);
        return result;
      }
      catch (Exception ex) { return null; }
    }
  }

  protected boolean isStreamed()
  {
    return myReader != null;
  }

  public BinaryBlock getContentAsBlock()
  {
    return myCharSource;
  }

  // helper classes
  public class CharSource implements BinaryBlock
  {
    char[] content;

    private CharSource(char[] content)
    {
      this.content = content;
    }

    public int size()
    {
      return content.length;
    }

    public int asInteger(int index)
    {
      // Returns the char as an unsigned code from 0 to 65535.
      return content[index];
    }

    public String asString(int index, int radix)
    {
      // The radix is not used; the character itself is returned.
      return Character.toString(content[index]);
    }
  }

  private Reader myReader;
  private CharSource myCharSource;
}
