/*
 * Base for actions that operate on a selected pair of ranges between a source pane and a target
 * pane. actionPerformed asks the manager's selection model for the ranges selected between the two
 * positions, through the range filter. It then hands the text areas and ranges to the subclass's
 * doAction. Merge uncoordination is held during the edit. The default filter admits moved insert
 * and moved merge ranges; subclasses may supply another.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.MergeUncoordinationSession;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public abstract class SelectedRangeAction extends AbstractAction {
  
  private int _sourcePosition;
  private int _targetPosition;
  private TextActionManager _manager;
  private MergeRangeSelectionModel.Filter _filter;
  
  public SelectedRangeAction(int sourcePosition, int targetPosition, TextActionManager manager) {
    _sourcePosition = sourcePosition;
    _targetPosition = targetPosition;
    _manager = manager;
  }
  
  public void actionPerformed(ActionEvent e) {
    MergeRangeSelectionModel selectionModel = _manager.getMergeRangeSelectionModel();
    
    if (selectionModel.isSelectionEmpty())
      return;
    
    // Index 0 is the source range and index 1 the target range; null means no pair passed the
    // filter.
    MergeRange[] selectedRanges = selectionModel.getSelectedRanges(_sourcePosition, _targetPosition, getRangeFilter());
    
    if (selectedRanges == null)
      return;
    
    MergeTextArea sourceTextArea = _manager.getTextArea(_sourcePosition);
    MergeTextArea targetTextArea = _manager.getTextArea(_targetPosition);

    final MergeUncoordinationSession uncoordination = _manager.getTextMergeComponent().createMergeUncoordinationSession();

    try {
      doAction(sourceTextArea, (TextMergeRange) selectedRanges[0], targetTextArea, (TextMergeRange) selectedRanges[1]);
    }
    finally {
      // Closed through invokeLater, so events the edit queued are handled while uncoordination is
      // still open; this runs even if doAction throws.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          uncoordination.close();
        }
      });
    }
  }

  protected TextActionManager getTextActionManager() {
    return _manager;
  }
  
  protected int getSourcePosition() {
    return _sourcePosition;
  }
  
  protected int getTargetPosition() {
    return _targetPosition;
  }
  
  ///////////////////////////////////////////////////////////////////////////

  protected MergeRangeSelectionModel.Filter createRangeFilter() {
    return new DefaultRangeFilter();
  }

  /**
   * The filter is created on first use and then reused.
   */
  protected MergeRangeSelectionModel.Filter getRangeFilter() {
    if (_filter == null)
      _filter = createRangeFilter();
    return _filter;
  }

  ///////////////////////////////////////////////////////////////////////////

  protected class DefaultRangeFilter implements MergeRangeSelectionModel.Filter {

    /**
     * Accepts moved insert or moved merge ranges, rejects moved blocks, and answers DELAY for any
     * other type.
     */
    public int accept(MergeRange[] ranges) {
      if (ranges[0] instanceof TextMergeRange && ((TextMergeRange) ranges[0]).getType() == TextMergeRange.RANGE_TYPE_MOVED_INSERT
          || ((TextMergeRange) ranges[0]).getType() == TextMergeRange.RANGE_TYPE_MOVED_MERGE) {
        return ACCEPT;
      } else if (ranges[0] instanceof TextMergeRange && ((TextMergeRange) ranges[0]).getType() == TextMergeRange.RANGE_TYPE_MOVED_BLOCK) {
        return REJECT;
      } else {
        return DELAY;
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////

  protected class MovedBlockRangeFilter implements MergeRangeSelectionModel.Filter {

    /**
     * For MOVED_BLOCK this gives ACCEPT where the default filter gives REJECT; every other type
     * gives REJECT.
     */
    public int accept(MergeRange[] ranges) {
      if (ranges[0] instanceof TextMergeRange && ((TextMergeRange) ranges[0]).getType() == TextMergeRange.RANGE_TYPE_MOVED_BLOCK) {
        return ACCEPT;
      } else {
        return REJECT;
      }
    }
  }


  protected abstract void doAction(
    MergeTextArea sourceTextArea,
    TextMergeRange sourceRange,
    MergeTextArea targetTextArea,
    TextMergeRange targetMergeRange);

  public abstract void updateStateWithModifiers(int modifiers);

  /**
   * Resolves this action's source and target positions to the manager's text areas.
   */
  boolean canBeAddedToRange(TextMergeRange range) {
    return canBeAddedToRange(
      _manager.getTextArea(_sourcePosition),
      _manager.getTextArea(_targetPosition),
      range);
  }

  /**
   * Tells whether the action can be offered for textRange between the two areas.
   */
  public abstract boolean canBeAddedToRange(MergeTextArea sourceTextArea, MergeTextArea targetTextArea, TextMergeRange textRange);
}
