/*
 * A session that is ended by calling close.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.util;

public interface MergeUncoordinationSession {
  public void close();
}
