/*
 * Builds a merge pane and its row header for a position from a caller-supplied object.
 */
package com.borland.dspspb.merger.mergecomponent;

import java.awt.Component;

public interface MergeComponentFactory {
  public MergeComponent createMergeComponent(int position, Object componentObject);

  Component createRowHeaderView(int position, Object componentObject);
}
