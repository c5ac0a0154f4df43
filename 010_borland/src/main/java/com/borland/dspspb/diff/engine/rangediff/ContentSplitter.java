package com.borland.dspspb.diff.engine.rangediff;

import java.util.Enumeration;

/** Interface for objects that separate texts with lines or words by splitting them with eol
 * character or word boundaries
 */
public interface ContentSplitter extends Enumeration {
  
  /**
   * Only call this after canRewind has returned true.
   */
  void rewind();
  
  boolean canRewind();
  
  void ask4Rewind(boolean value);
}
