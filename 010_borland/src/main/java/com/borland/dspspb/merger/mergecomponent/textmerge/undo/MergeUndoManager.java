/*
 * Undo history shared by merge text components, with per-position handlers and position swapping.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.undo;

import javax.swing.undo.UndoableEdit;

public interface MergeUndoManager extends UndoableEdit {

  MergeTextComponentUndoHandler getHandler(int position);

  void swapPositions(int oldPosition, int newPosition);
}
