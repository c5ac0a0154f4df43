/*
 * Keeps the set of selected merge ranges and notifies Swing ChangeListeners when the set changes.
 * Selecting a range adds every range its getRanges returns, so linked ranges are selected
 * together. The two getSelectedRanges queries walk that set and return linked ranges as pairs. The
 * pairs can be screened by a Filter that accepts, delays or rejects each one. One ChangeEvent is
 * created lazily and reused for every notification.
 */
package com.borland.dspspb.merger.mergecomponent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class DefaultMergeRangeSelectionModel implements MergeRangeSelectionModel {
  private EventListenerList             _eventListenerList = new EventListenerList();
  /**
   * Created on the first notification and reused afterwards; its source is this model.
   */
  private ChangeEvent                   _changeEvent;
  /**
   * Membership relies on the ranges' equals and hashCode.
   */
  private HashSet                       _currentSelection = new HashSet();

//----------------------------------------------------------------------------

  public void addChangeListener(ChangeListener listener) {
    _eventListenerList.add(ChangeListener.class, listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    _eventListenerList.remove(ChangeListener.class, listener);
  }

//----------------------------------------------------------------------------

  public void setSelectedRanges(MergeRange[] ranges) {
    // Expands each given range into its linked ranges before comparing with the current selection.
    Set selected = getAllRanges(ranges);
    boolean fired = false;

    // Listeners are notified only when the expanded set differs from the stored one.
    if(!_currentSelection.equals(selected)) {
      _currentSelection.clear();
      _currentSelection.addAll(selected);
      fired = true;
      fireChangeEvent();
    }

    // An empty array always gives exactly one notification. Either the clear above fired, or this
    // one fires; for example, an empty array on an already empty selection still fires once.
    if(ranges.length == 0 && !fired) {
      // Notify listeners even if the selection was already empty
      fireChangeEvent();
    }
  }

//----------------------------------------------------------------------------

  public void clearSelection() {
    // Unlike setSelectedRanges with an empty array, clearing an already empty selection fires
    // nothing.
    if(!isSelectionEmpty()) {
      _currentSelection.clear();
      fireChangeEvent();
    }
  }

//----------------------------------------------------------------------------

  public boolean isSelectionEmpty() {
    return _currentSelection.isEmpty();
  }

//----------------------------------------------------------------------------

  public boolean isMergeRangeSelected(MergeRange range) {
    return _currentSelection.contains(range);
  }

//----------------------------------------------------------------------------

  public MergeRange[][] getSelectedRanges(MergeRangeSelectionModel.Filter filter) {
    // Remembers ranges already handled, so a pair whose two halves are both selected is reported
    // once.
    HashSet testedRanges = new HashSet();
    ArrayList found = new ArrayList();

    for(Iterator i = _currentSelection.iterator(); i.hasNext();) {
      MergeRange range = (MergeRange)i.next();

      if(testedRanges.contains(range)) continue;

      // Indices 0 and 1 are used as the pair, so getRanges must return at least two entries.
      MergeRange[] ranges = range.getRanges();

      // With no filter, every pair is added in the order getRanges gives.
      if(filter == null || filter.accept(ranges) == MergeRangeSelectionModel.Filter.ACCEPT)
        found.add(ranges);

      // DELAY retries with the two ranges swapped and adds the swapped pair only if the filter
      // accepts it. REJECT adds nothing.
      if(filter != null && filter.accept(ranges) == MergeRangeSelectionModel.Filter.DELAY) {
        ranges = new MergeRange[] {ranges[1], ranges[0]};
        if(filter.accept(ranges) == MergeRangeSelectionModel.Filter.ACCEPT)
          found.add(ranges);
      }

      // Both halves are marked whatever the filter decided; after a swap they are still the same
      // two ranges.
      testedRanges.add(ranges[0]);
      testedRanges.add(ranges[1]);
    } // for

    return (MergeRange[][])found.toArray(new MergeRange[0][]);
  }

//----------------------------------------------------------------------------

  public MergeRange[] getSelectedRanges(int sourcePosition, int targetPosition, MergeRangeSelectionModel.Filter filter) {
    // Returns the first accepted pair, ordered source then target. Otherwise it returns the last
    // delayed pair it saw, or null if there is none.
    HashSet testedRanges = new HashSet();
    MergeRange[] found = null;

    for(Iterator i = _currentSelection.iterator(); i.hasNext();) {
      MergeRange range = (MergeRange)i.next();

      if(testedRanges.contains(range)) continue;

      MergeRange[] ranges = range.getRanges();

      // When source equals target, the second range's position is ignored. For example,
      // source=target=1 matches any pair whose first range is at position 1.
      if((ranges[0].getRangePosition() == sourcePosition) &&
         (ranges[1].getRangePosition() == targetPosition || sourcePosition == targetPosition)) {

        if(filter == null || filter.accept(ranges) == MergeRangeSelectionModel.Filter.ACCEPT) return ranges;
        else if(filter.accept(ranges) == MergeRangeSelectionModel.Filter.DELAY) found = ranges;
      } else if((ranges[0].getRangePosition() == targetPosition || sourcePosition == targetPosition) &&
                ranges[1].getRangePosition() == sourcePosition) {

        // A pair found in reverse order is swapped, so any result puts the source range first.
        ranges = new MergeRange[] {ranges[1], ranges[0]};
        
        if(filter == null || filter.accept(ranges) == MergeRangeSelectionModel.Filter.ACCEPT) return ranges;
        else if(filter.accept(ranges) == MergeRangeSelectionModel.Filter.DELAY) found = ranges;
      } else {
        // Only pairs that match neither orientation are marked, so the other half of a matching
        // pair is examined again when the loop reaches it.
        testedRanges.add(ranges[0]);
        testedRanges.add(ranges[1]);
      }
    } // for

    return found;
  }

//----------------------------------------------------------------------------

  private Set getAllRanges(MergeRange[] ranges) {
    // Duplicates collapse. For example, passing both halves of one linked pair gives the same set
    // as passing one half.
    HashSet result = new HashSet();

    for(int i = 0; i < ranges.length; i++) {
      MergeRange[] correspondingRanges = ranges[i].getRanges();

      for(int j = 0; j < correspondingRanges.length; j++) {
        result.add(correspondingRanges[j]);
      }
    } // for

    return result;
  }

//----------------------------------------------------------------------------

  private void fireChangeEvent() {
    Object[] listeners = _eventListenerList.getListenerList();

    // EventListenerList stores class-listener pairs in a flat array; walking it backwards notifies
    // the most recently added listener first.
    for(int i = listeners.length - 2; i >= 0; i -= 2) {
      if(listeners[i] == ChangeListener.class) {
        if(_changeEvent == null) {
          _changeEvent = new ChangeEvent(this);
        }

        ((ChangeListener)listeners[i + 1]).stateChanged(_changeEvent);
      }
    }
  }
}
