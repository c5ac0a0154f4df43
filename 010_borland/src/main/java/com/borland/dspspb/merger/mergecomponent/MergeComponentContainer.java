/*
 * Looks up a merge pane and its optional row header by position.
 */
package com.borland.dspspb.merger.mergecomponent;

import java.awt.Component;

public interface MergeComponentContainer {
  public MergeComponent getMergeComponent(int position);
  Component getRowHeaderView(int position);
}
