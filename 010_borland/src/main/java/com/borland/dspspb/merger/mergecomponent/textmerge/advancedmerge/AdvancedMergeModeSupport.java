/*
 * Records, while advanced merge mode is on in a three-way merge, each merge action that writes
 * into the base text area (position 1), keeping the overwritten base text in a ReplaceMergeChange
 * held in a sorted set. Merge-action events create changes. Text-change events from all three text
 * components drop changes that a later edit invalidates. updateDiffLists turns the surviving
 * changes into paired MADE_CHANGE ranges for the diff display. Each edit this class creates is
 * registered with the UI's undo manager and kept in _undoableEdits, so that disabling or disposing
 * can cancel it.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.advancedmerge;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.DefaultTextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.MergeTextComponent;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.MergeActionEvent;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.MergeActionEventAdapter;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.MergeActionEventListener;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.TextChangeEvent;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.TextChangeListener;
import com.borland.dspspb.merger.mergecomponent.textmerge.ranges.DefaultTextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

public class AdvancedMergeModeSupport {
  public static final String MERGE_CHANGE_RANGE_ATTRIBUTE_NAME = "merge change";
  public static final String ENABLED_PROPERTY = "enabled";

  /**
   * No comparator is given, so the set uses natural ordering and ReplaceMergeChange objects must
   * be mutually comparable.
   */
  private TreeSet _mergeChanges = new TreeSet();  // holds the ReplaceMergeChanges
  /**
   * Set by addMergeChange and cleared by textReplaced or on a later event-queue turn. While it is
   * set, processLines leaves this change and its mirror alone, so the text edit made by the merge
   * itself does not drop the record just taken.
   */
  private ReplaceMergeChange _currentMergeChange; // change most recently added by a merge action

  private boolean isEnabled = false;
  private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

  /**
   * Mirrored range handed in by beforeAction; beforeTextReplace uses it to record a second, linked
   * change.
   */
  public TextMergeRange _mirroredRange;
  private DefaultTextMergeUI _textMergeUI;

  /**
   * Edits created here that are still live. cancelUndoableEdits cancels and empties the list, and
   * an edit that dies removes itself via removeEdit.
   */
  private ArrayList _undoableEdits = new ArrayList();

  public AdvancedMergeModeSupport(final DefaultTextMergeUI textMergeUI) {
    if (textMergeUI == null) {
      throw new NullPointerException();
    }

    _textMergeUI = textMergeUI;

    // Indices 0 to 2 cover both outer text areas and the base area at 1, so edits in any of them
    // reach processLines.
    for (int i = 0; i < 3; i++) {
      _textMergeUI.getMergeTextComponent(i).addTextChangeListener(_textChangeListener);
    }
  }

  public void beforeAction(final TextMergeRange operationRange, final TextMergeRange mirrowedRange) {
    _mirroredRange = mirrowedRange;
  }

  public void afterAction() {
  }

  public void addPropertyChangeListener(final PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
  }

  public void removePropertyChangeListener(final PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
  }

  public void addChange(final ReplaceMergeChange change) {
    _mergeChanges.add(change);
  }

  public void removeChange(final ReplaceMergeChange change) {
    // Removing the mirror as well keeps a linked pair from being split.
    _mergeChanges.remove(change);

    if (change.mirror != null) {
      _mergeChanges.remove(change.mirror);
    }
  }

  public void removeEdit(final AdvancedMergeModeSupportUndoableEdit edit) {
    _undoableEdits.remove(edit);
  }

  public void updateDiffLists(ArrayList[][] rangeLists) {
    // Without the mode, or without any changes, the lists are left untouched.
    if (!isAdvancedMergeMode() || (_mergeChanges.size() == 0)) {
      return;
    }

    HashSet handledChanges = new HashSet();
    ReplaceMergeChange change;
    Iterator changes = _mergeChanges.iterator();

    while (changes.hasNext()) {
      change = (ReplaceMergeChange) changes.next();

      if (handledChanges.contains(change)) {
        continue;
      }

      final int position = change.getSourcePosition();
      // Worked cases: source position 0 writes into rangeLists[0], with the base range in [0][1]
      // and the source range in [0][0]. Any other position, such as 2, writes into rangeLists[1],
      // with the base range in [1][0] and the source range in [1][1].
      final int sourceRangeIndex = ((position == 0) ? 0 : 1);

      if (rangeLists == null) {
        return;
      }
      if (rangeLists[sourceRangeIndex] == null) {
        // Missing rows and lists are created on demand, so callers may pass partly filled arrays.
        rangeLists[sourceRangeIndex] = new ArrayList[2];
      }

      final ArrayList[] sourceRangeLists = rangeLists[sourceRangeIndex];

      for (int i = 0; i < sourceRangeLists.length; i++) {
        if (sourceRangeLists[i] == null) {
          sourceRangeLists[i] = new ArrayList();
        }
      }

      // The change's line count is passed as both the source length and the base length.
      final MergeRange[] replacementRanges = createRanges(change, position, change.getStartLine(), change.getLineCount(), change.getBaseStart(), change.getLineCount());
      final int baseIndex = ((position == 0) ? 1 : 0);
      final int sourceIndex = ((position == 0) ? 0 : 1);

      sourceRangeLists[baseIndex].add(replacementRanges[baseIndex]);
      sourceRangeLists[sourceIndex].add(replacementRanges[sourceIndex]);
    }
  }

  /**
   * Returns two MADE_CHANGE ranges that share one array, so each can reach its partner. Both
   * carry the change under MERGE_CHANGE_RANGE_ATTRIBUTE_NAME.
   */
  public MergeRange[] createRanges(final ReplaceMergeChange change, final int position,
                                   final int srcStart, final int srcLength,
                                   final int tgtStart, final int tgtLength) {
    // Array slots follow text-area order: for source position 0 the base range sits at index 1 and
    // the source range at 0; for any other position the base range sits at 0 and the source range
    // at 1, matching updateDiffLists.
    final int baseIndex = ((position == 0) ? 1 : 0);
    final int sourceIndex = ((position == 0) ? 0 : 1);
    final MergeRange[] rs = new MergeRange[2];

    // range in the base text area (position 1)
    DefaultTextMergeRange range = new DefaultTextMergeRange(1, tgtStart, tgtLength,
        TextMergeRange.RANGE_TYPE_MADE_CHANGE);

    range.putAttribute(MERGE_CHANGE_RANGE_ATTRIBUTE_NAME, change);
    rs[baseIndex] = range;
    range.setRanges(rs);
    range = new DefaultTextMergeRange(position, srcStart, srcLength,
        TextMergeRange.RANGE_TYPE_MADE_CHANGE);
    range.putAttribute(MERGE_CHANGE_RANGE_ATTRIBUTE_NAME, change);
    rs[sourceIndex] = range;
    range.setRanges(rs);
    return rs;
  }

  public void undoChangeAssociatedWithRange(final TextMergeRange range) {
    // A range without this attribute returns without effect.
    ReplaceMergeChange change = (ReplaceMergeChange) range.getAttribute(MERGE_CHANGE_RANGE_ATTRIBUTE_NAME);

    if (change == null) {
      return;
    }

    // The change and its mirror leave the set before the text is restored.
    removeChange(change);

    final AdvancedMergeModeSupportUndoableEdit edit = new AdvancedMergeModeSupportUndoableEdit(this, change, false);

    // The edit is registered before change.undo runs, so the text edit produced while undoing can
    // be offered to it and kept as its _edit.
    _textMergeUI.getUndoManager().addEdit(edit);
    change.undo(this);
    _undoableEdits.add(edit);
  }

  public void undoAllChanges() {
    // Works on a copy so the set can be emptied first; the copy is then consumed from its last
    // element backwards.
    ArrayList mergeChanges = new ArrayList(_mergeChanges);

    _mergeChanges.clear();

    int i;

    while ((i = mergeChanges.size() - 1) >= 0) {
      final ReplaceMergeChange change = (ReplaceMergeChange) mergeChanges.remove(i);
      final AdvancedMergeModeSupportUndoableEdit undoableEdit = new AdvancedMergeModeSupportUndoableEdit(this, change, false);

      _textMergeUI.getUndoManager().addEdit(undoableEdit);
      change.undo(this);
      _undoableEdits.add(undoableEdit);

      if (change.mirror != null) {
        // Dropping the mirror from the copy means a linked pair is undone once, through whichever
        // of the two is reached first from the end.
        mergeChanges.remove(change.mirror);
      }
    }
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  public boolean isAdvancedMergeMode() {
    // only available for three-way merges
    if (_textMergeUI.getMergeType() != 3) {
      return false;
    }

    return isEnabled;
  }

  public void setEnabled(final boolean set) {
    // An unchanged value returns early, so no property event is fired for it.
    if (isEnabled == set) {
      return;
    }

    boolean oldEnabled = isEnabled;

    isEnabled = set;

    if (!isEnabled) {
      // Turning the mode off cancels pending edits first, so a later undo or redo of them no
      // longer touches the change set.
      cancelUndoableEdits();
    }

    if (isEnabled) {
      // The merge-action listener is attached only while the mode is enabled, so merge actions are
      // recorded only in that state.
      _textMergeUI.addMergeActionEventListener(_mergeActionEventListener);
    } else {
      _textMergeUI.removeMergeActionEventListener(_mergeActionEventListener);
    }

    // ToggleAdvancedMergeModeAction listens for this event to update its selected state.
    _propertyChangeSupport.firePropertyChange(ENABLED_PROPERTY, oldEnabled, isEnabled);
  }

  public void dispose() {
    cancelUndoableEdits();

    for (int i = 0; i < 3; i++) {
      _textMergeUI.getMergeTextComponent(i).removeTextChangeListener(_textChangeListener);
    }

    ConfigAccess.getConfig().removeConfigPropertyChangeListener(_configPropertyChangeListener);
  }

  /**
   * Run from the config listener: leaving the mode discards every change and cancels its edits,
   * and in either case the diff is restarted so that ranges are rebuilt.
   */
  private void advancedMergeModeChanged() {
    if (!isAdvancedMergeMode()) {
      _mergeChanges.clear();
      cancelUndoableEdits();
    }

    if (_textMergeUI != null) {
      _textMergeUI.startDiff();
    }
  }

  /**
   * Replaces lineCount lines starting at start with text as one undoable update; a missing text
   * area leaves everything unchanged.
   */
  void replaceText(final int position, final int start, final int lineCount, final String text) {
    final MergeTextArea mergeTextarea = _textMergeUI.getMergeTextArea(position);

    if (mergeTextarea == null) {
      return;
    }

    mergeTextarea.beginUndoableUpdate();

    try {
      mergeTextarea.removeTextAtLines(start, lineCount);
      mergeTextarea.insertTextBeforeLine(text, start);
    } finally {
      // The finally block closes the update even if removal or insertion throws.
      mergeTextarea.endUndoableUpdate();
    }
  }

  private String getText(final int position, final int start, final int lineCount) {
    final MergeTextComponent mergeTextComponent = _textMergeUI.getMergeTextComponent(position);

    return mergeTextComponent.getTextAtLines(start, lineCount);
  }

  /**
   * Checks each recorded change, other than the current change and its mirror, against one text
   * edit.
   */
  private void processLines(final int type, final int startLine, final int lineCount, final int sourcePosition) {
    ReplaceMergeChange change;
    boolean accept;

    for (Iterator i = _mergeChanges.iterator(); i.hasNext();) {
      change = (ReplaceMergeChange) i.next();

      if ((change == _currentMergeChange) ||
          (_currentMergeChange != null && change == _currentMergeChange.mirror)) {
        continue;
      }

      // accept means the change is dropped because the ReplaceMergeChange method for the edit's
      // type returned false. For example, a LINES_ADDED event whose linesAdded call returns false
      // removes that change, while an event of any other type keeps every change.
      accept = ((type == TextChangeEvent.LINES_ADDED) && !change.linesAdded(startLine, lineCount, sourcePosition)) ||
          ((type == TextChangeEvent.LINES_REMOVED) && !change.linesRemoved(startLine, lineCount, sourcePosition)) ||
          ((type == TextChangeEvent.LINES_CHANGED) && !change.lineChanged(startLine, sourcePosition));

      if (accept) {
        // The drop is recorded as a non-addition edit so that undo can put the change back; no
        // text is restored here.
        final AdvancedMergeModeSupportUndoableEdit undoableEdit =
            new AdvancedMergeModeSupportUndoableEdit(this, change, false);

        _textMergeUI.getUndoManager().addEdit(undoableEdit);
        _undoableEdits.add(undoableEdit);

        // Removing through the iterator keeps the loop valid while the set shrinks.
        i.remove();
      }
    }
  }

  private void addMergeChange(final ReplaceMergeChange mergeChange) {
    addChange(mergeChange);

    _currentMergeChange = mergeChange;

    // Clearing on a later event-queue turn ends the protection even when no textReplaced event
    // follows, as after an append.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        _currentMergeChange = null;
      }
    });

    final AdvancedMergeModeSupportUndoableEdit undoableEdit =
        new AdvancedMergeModeSupportUndoableEdit(this, mergeChange, true);

    _textMergeUI.getUndoManager().addEdit(undoableEdit);

    _undoableEdits.add(undoableEdit);
  }

  /**
   * Cancelled edits drop their support and change, so undoing or redoing them later replays only
   * their text and nested edits.
   */
  private void cancelUndoableEdits() {
    for (Iterator i = _undoableEdits.iterator(); i.hasNext();) {
      final AdvancedMergeModeSupportUndoableEdit edit = (AdvancedMergeModeSupportUndoableEdit) i.next();

      edit.cancel();
      i.remove();
    }
  }

  private MergeActionEventListener _mergeActionEventListener = new MergeActionEventAdapter() {
    public void beforeTextAppend(final MergeActionEvent e) {
      // Only appends into the base area are recorded, and only while the mode is on.
      if (e.getTargetPosition() != 1 || !isAdvancedMergeMode()) {
        return;
      }

      // The base text is read before the append overwrites it, so the change holds what undo must
      // put back.
      final String replacedText = getText(1, e.getTargetStart(), e.getTargetLength());
      final ReplaceMergeChange mergeChange = new ReplaceMergeChange(e.getSourcePosition(), e.getSourceStart(),
          e.getSourceLength(), e.getTargetStart(), e.getTargetLength(), replacedText);

      addMergeChange(mergeChange);
    }

    public void beforeTextDelete(final MergeActionEvent e) {
      if (e.getSourcePosition() != 1 || !isAdvancedMergeMode()) {
        return;
      }
    }


    public void beforeTextReplace(final MergeActionEvent e) {
      if (e.getTargetPosition() != 1 || !isAdvancedMergeMode()) {
        return;
      }

      final String replacedText = getText(1, e.getTargetStart(), e.getTargetLength());
      final ReplaceMergeChange mergeChange = new ReplaceMergeChange(e.getSourcePosition(), e.getSourceStart(),
          e.getSourceLength(), e.getTargetStart(), e.getTargetLength(), replacedText);

      addMergeChange(mergeChange);

      // The mirrored change pairs the mirrored range with the same base lines and text. It is
      // linked both ways and added to the set without an undo edit of its own.
      if (_mirroredRange != null) {
        final ReplaceMergeChange mirroredMergeChange = new ReplaceMergeChange(
            _mirroredRange.getRangePosition(), _mirroredRange.getStartLine(),
            _mirroredRange.getLineCount(), e.getTargetStart(), e.getTargetLength(), replacedText);

        mirroredMergeChange.setMirror(mergeChange);
        mergeChange.setMirror(mirroredMergeChange);

        addChange(mirroredMergeChange);
      }
    }

    public void textReplaced(final MergeActionEvent e) {
      // Ends the protection set by addMergeChange once the replace is complete.
      _currentMergeChange = null;
    }//textReplaced()
  };

  private ConfigPropertyChangeListener _configPropertyChangeListener = new ConfigPropertyChangeListener() {
    public void configPropertyChanged(final ConfigPropertyEvent e) {
      advancedMergeModeChanged();
    }
  };

  private TextChangeListener _textChangeListener = new TextChangeListener() {
    public void linesChanged(final TextChangeEvent e) {
      if (!isAdvancedMergeMode()) {
        return;
      }

      // FULLY_CHANGED: many lines changed at once
      if (e.getType() == TextChangeEvent.FULLY_CHANGED) {
        // A wholesale change switches the mode off, which cancels the edits, detaches the
        // merge-action listener and fires the enabled event.
        setEnabled(false);
      } else {
        processLines(e.getType(), e.getStartLine(), e.getLineCount(), e.getTextAreaPosition());
      }
    }
  };
}
