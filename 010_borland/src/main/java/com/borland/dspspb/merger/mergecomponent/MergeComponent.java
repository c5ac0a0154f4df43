/*
 * Describes one pane of a merge view: its merge ranges, its position, its Swing component and
 * whether it can be edited.
 */
package com.borland.dspspb.merger.mergecomponent;

import java.awt.Component;

public interface MergeComponent {
  public MergeRange[] getRanges();

  public void updateRanges(MergeRange[] ranges);
  
  public int getPosition();

  public Component getUIComponent();

  public boolean isComponentEditable();

  public void setComponentEditable(boolean editable);  
}
