/*
 * Describes a highlighted region in one pane: its segment, color, actions and attributes, plus the
 * linked ranges returned by getRanges.
 */
package com.borland.dspspb.merger.mergecomponent;

import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Color;

import javax.swing.Action;

public interface MergeRange extends Comparable {
  public Color getColor();

  public void addAction(Action action);
  public Action[] getActions();

  /**
   * DefaultMergeRangeSelectionModel reads the first two entries as a linked pair and matches them
   * by getRangePosition.
   */
  public MergeRange[] getRanges();

  public Segment getSegment();
  public void setSegment(Segment segment);

  public int getRangePosition();

  public void putAttribute(String key, Object value);
  public Object getAttribute(String key);

  public boolean isFake();

  public boolean isCrossLinkRange();
}
