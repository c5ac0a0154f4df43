/*
 * Cuts binary content into numbered chunks of chunkSize units, served by index through get or in
 * order through shift. get answers indexes already held in keptChunkedContent from that cache and
 * sends every other index to the subclass's specializedGet; the cache exists only when content is
 * not kept as one block and the caller asks for it.
 */
package com.borland.dspspb.diff.engine.rangediff.binary;

import com.borland.dspspb.diff.engine.rangediff.ContentSplitterAdapter;
import com.borland.dspspb.diff.engine.rangediff.KeepableContentSplitter;

import java.util.Vector;

public abstract class BinaryContentSplitter extends ContentSplitterAdapter implements KeepableContentSplitter
{
  public static final int DEFAULT_SIZE = 1;
  public static final boolean KEEP_CONTENT_AS_BLOCK = true;
 
  protected BinaryContentSplitter(int blockSize, boolean keepContentAsBlock, boolean keepChunkedContent)
  {
    chunkSize = blockSize;
    this.keepContentAsBlock = keepContentAsBlock;
    if (!keepContentAsBlock && keepChunkedContent) keptChunkedContent = new Vector();
  }

  public int getChunkSize()
  {
    return chunkSize;
  }

  public abstract BinaryBlock getContentAsBlock();

  // implementing Iterator interface
  public Object shift()
  {
    Object result = get(currentIndex);
    // A null result marks the end, so currentIndex is not advanced past it.
    if (result != null)
      currentIndex++;
    return result;
  }

  // implementing RewindableIterator
  public void ask4Rewind(boolean rewind)
  {
  }

  public boolean canRewind()
  {
    return true;
  }

  public void rewind()
  {
    // Restarts shift at chunk zero; cached chunks stay in keptChunkedContent.
    currentIndex = 0;
  }

  // implemeting ContentSplitter
  public Object get(int index)
  {
    if (keptChunkedContent != null && index < keptChunkedContent.size()) // cached in memory
    {
      return keptChunkedContent.elementAt(index);
    }
    else // re-extracting from original source
    {
      return specializedGet(index);
    }
  }

  protected abstract Object specializedGet(int index);

  protected boolean keepContentAsBlock;
  protected int currentIndex = 0;
  protected Vector keptChunkedContent;
  protected int chunkSize;
}
