/*
 * Describes one highlighted block of rows in a tree merge view: its start row and row count, its
 * range type, the actions offered for it, and, for cross-link ranges, its partner ranges and
 * resolution state. getColor combines the range type and the cross-link type into a color from
 * ColorPreferences. compareTo sorts ranges by start row, then by row count. The cross-link type
 * starts as RESOLVED. DelayedCrossLinksManager switches pending links to UNRESOLVED or FAKE, so
 * they draw in the hidden color until both sides pair up.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.ranges;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.advanced.TreeMergeRangeHighlighter;
import com.borland.dspspb.merger.mergecomponent.treemerge.util.ColorPreferences;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.Action;

public class DefaultTreeMergeRange implements TreeMergeRange {

  private int _position;
  private int _type;
  private Segment _segment;
  private ArrayList _actions = new ArrayList();
  /**
   * Array view of _actions, built lazily by getActions and dropped by addAction; until the next
   * add, every caller receives this same array instance.
   */
  private Action[] _actionsArray = null;
  private MergeRange[] _ranges;
  private TreeMergeRangeHighlighter _highlighter;
  private int _startRow;
  private int _rowCount;
  /**
   * Defaults to RESOLVED, so a cross-link range that is never paired draws in the visible
   * cross-link colors.
   */
  private int _crossLinkType = CROSS_LINK_TYPE_RESOLVED;
  boolean isOverlapped;


  public DefaultTreeMergeRange(int position, int startRow, int rowCount, int type)
  {
    _position = position;
    _startRow = startRow;
    _rowCount = rowCount;
    // The switch has only a default branch, so any type value is stored as given.
    switch (type) {
      default : _type = type; break;
      // assume all types must be compatibles (equal)
    }
  }

  public void addAction(Action action) {
    _actionsArray = null;
    _actions.add(action);
  }

  public Action[] getActions() {
    if (_actionsArray == null) {
      _actionsArray = (Action[]) _actions.toArray(new Action[_actions.size()]);
    }
    return _actionsArray;
  }

  public Color getColor()
  {
    // RANGE_TYPE_FAKE and any unlisted type yield null.
    switch (_type) {
      case RANGE_TYPE_MODIFICATION : return ColorPreferences.getModifiedColor();
      case RANGE_TYPE_INSERTION : return ColorPreferences.getInsertedColor();
      case RANGE_TYPE_CONFLICT : return ColorPreferences.getConflictColor();
      case RANGE_TYPE_CHILDREN_MODIFIED : return ColorPreferences.getChildrenModifiedColor();
      case RANGE_TYPE_RENAMED : return ColorPreferences.getRenamedColor();
      case RANGE_TYPE_RENAMED_MODIFIED : return ColorPreferences.getRenamedModifiedColor();
      // Any cross-link type other than RESOLVED draws the hidden cross-link color.
      case RANGE_TYPE_CROSS_LINKED : return getCrossLinkType() == CROSS_LINK_TYPE_RESOLVED ? ColorPreferences.getCrossLinkColor() : ColorPreferences.getHiddenCrossLinkColor();
      case RANGE_TYPE_CROSS_LINKED_RENAMED : return getCrossLinkType() == CROSS_LINK_TYPE_RESOLVED ? ColorPreferences.getRenamedCrossLinkColor() : ColorPreferences.getHiddenCrossLinkColor();
      case RANGE_TYPE_CROSS_LINKED_MODIFIED : return getCrossLinkType() == CROSS_LINK_TYPE_RESOLVED ? ColorPreferences.getModifiedCrossLinkColor() : ColorPreferences.getHiddenCrossLinkColor();
      case RANGE_TYPE_CROSS_LINKED_RENAMED_MODIFIED : return getCrossLinkType() == CROSS_LINK_TYPE_RESOLVED ?
              ColorPreferences.getRenamedModifiedCrossLinkColor() : ColorPreferences.getHiddenCrossLinkColor();
    }
    return null;
  }

  public MergeRange[] getRanges() {
    return _ranges;
  }

  /**
   * Accepts TreeMergeRange[] but is read back through getRanges as MergeRange[]. The array is
   * stored, not copied, so entries written into it later show up here.
   */
  public void setRanges(TreeMergeRange[] ranges) {
    _ranges = ranges;
  }

  public int getRangePosition() {
    return _position;
  }

  public Segment getSegment() {
    return _segment;
  }

  public void setSegment(Segment segment) {
    _segment = segment;
  }

  public int getStartRow() {
    return _startRow;
  }

  public int getRowCount() {
    return _rowCount;
  }

  public int getType() {
    return _type;
  }

  public int getCrossLinkType() {
    return _crossLinkType;
  }

  public void setCrossLinkType(int crossLinkType) {
    _crossLinkType = crossLinkType;
  }

  /**
   * Only the "highlighter" key is kept; other keys are ignored and read back as null. Its value
   * must be a TreeMergeRangeHighlighter, or the cast throws ClassCastException.
   */
  public void putAttribute(String key, Object value) {
    if ("highlighter".equals(key)) _highlighter = (TreeMergeRangeHighlighter) value;
  }

  public Object getAttribute(String key) {
    if ("highlighter".equals(key)) return _highlighter;
    return null;
  }

  public boolean isOverlapped() {
    return isOverlapped;
  }

  public void setOverlapped(boolean set) {
    isOverlapped = set;
  }

  public boolean isFake() {
    return _type == RANGE_TYPE_FAKE;
  }

  /**
   * For example, a range at row 3 with 2 rows sorts before one at row 3 with 5 rows (-1), and
   * equal start and row count give 0. The argument must be a TreeMergeRange, or the cast fails.
   */
  public int compareTo(Object o) {
    TreeMergeRange range1 = this;
    TreeMergeRange range2 = (TreeMergeRange) o;
    int start1 = range1.getStartRow();
    int start2 = range2.getStartRow();
    if (start1 < start2) return -1;
    else if (start1 > start2) return 1;
    else {
      int rc1 = range1.getRowCount();
      int rc2 = range2.getRowCount();
      return rc1 < rc2 ? -1 : rc1 == rc2 ? 0 : 1;
    }
  }

  public boolean isCrossLinkRange() {
    // RENAMED through CROSS_LINKED_RENAMED_MODIFIED are cross-link ranges.
    switch (_type) {
      case RANGE_TYPE_RENAMED :
      case RANGE_TYPE_RENAMED_MODIFIED :
      case RANGE_TYPE_CROSS_LINKED :
      case RANGE_TYPE_CROSS_LINKED_RENAMED :
      case RANGE_TYPE_CROSS_LINKED_MODIFIED :
      case RANGE_TYPE_CROSS_LINKED_RENAMED_MODIFIED : return true;
    }
    return false;
  }
}
