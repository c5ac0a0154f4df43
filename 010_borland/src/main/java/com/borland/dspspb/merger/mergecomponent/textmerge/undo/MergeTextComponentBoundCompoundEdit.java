package com.borland.dspspb.merger.mergecomponent.textmerge.undo;

import com.borland.dspspb.merger.mergecomponent.textmerge.MergeTextComponent;

import javax.swing.undo.CompoundEdit;

/**
 * Basic class for operation on merge text components.
 * Allow to swap components.
 * Hierarchy of edit composite.
 */
public class MergeTextComponentBoundCompoundEdit extends CompoundEdit {
  public MergeTextComponentBoundCompoundEdit() {
  }

  /**
   * Swap one merge text component to other.
   * All inner compound edits of this composite will swap recursively.
   * @param component1 - first component to swap
   * @param component2 - second  component to swap
   */
  public void swapComponents(MergeTextComponent component1, MergeTextComponent component2) {
    // This edit is swapped first, then nested bound edits depth-first. Edits of other types are
    // skipped and keep their component references.
    shallowSwapComponents(component1, component2);
    for (int i = 0; i < edits.size(); i++) {
      Object o = edits.elementAt(i);
      if (o instanceof MergeTextComponentBoundCompoundEdit) {
        MergeTextComponentBoundCompoundEdit edit = (MergeTextComponentBoundCompoundEdit)o;
        edit.swapComponents(component1, component2);
      }
    }
  }

  /**
   * Shallow swapping components of this composite. Should be overrided in subclasses
   * @param component1 - first component to swap
   * @param component2 - second  component to swap
   */
  protected void shallowSwapComponents(MergeTextComponent component1, MergeTextComponent component2) {
  }
}
