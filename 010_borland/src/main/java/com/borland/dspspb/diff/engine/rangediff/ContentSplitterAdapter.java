package com.borland.dspspb.diff.engine.rangediff;

import com.borland.dspspb.util.EnumerationTemplate;

/** Base class for content splitters that cannot rewind.
 */
public abstract class ContentSplitterAdapter extends EnumerationTemplate implements ContentSplitter {
  
  /**
   * Always false here, so a subclass that can rewind must override this.
   */
  public boolean canRewind() { return false; }
  
}
