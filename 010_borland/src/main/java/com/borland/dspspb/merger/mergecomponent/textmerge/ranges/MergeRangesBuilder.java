/*
 * Turns each linked chain of differences into text merge ranges, one per side, ready to be
 * painted. process gives every difference a left and a right list and hands them to
 * fillArrayLists, with the difference index as the range position. That method walks the chain
 * twice. The first pass picks each link's range type and highlighter from its kind, its empty
 * sides and the display settings, builds the two ranges and records them in a map keyed by link.
 * The second pass uses that map to wire dependant blocks to their dependencies and fathers.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.ranges;

import com.borland.dspspb.diff.Difference;
import com.borland.dspspb.diff.DifferencesAssistent;
import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.StructuredDifference;
import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.strategy.sufftree.DependantBlock;
import com.borland.dspspb.diff.engine.rangediff.strategy.sufftree.OverwritingBlock;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.panes.PlainPaintStructure;
import com.borland.dspspb.merger.mergecomponent.panes.PolygonPaintStructure;
import com.borland.dspspb.merger.mergecomponent.textmerge.DefaultTextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.mergecomponent.util.MergeRangeHighlighter;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Merge ranges builder for Text Merge
 */
public class MergeRangesBuilder {

// Static methods - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /**
   * Builds the merge ranges that represent each of the given differences.
   *
   * @param diffs Array of differences
   * @param mergeUI instance of TextMergeUI
   * @return for every difference an array of two arraylists of merge ranges
   *         (for left and right ranges respectively)
   */
  public static ArrayList[][] process(Difference[] diffs, DefaultTextMergeUI mergeUI) {
    // One slot per difference, each holding a two-element array of lists: index 0 for the left
    // ranges and 1 for the right ones. An empty input gives an empty result.
    ArrayList[][] result = new ArrayList[diffs.length][];
    int length = result.length;
    for (int i = 0; i < length; i++) {
      result[i] = new ArrayList[2];
    }

    for (int i = 0; i < length; i++) {
      // Every entry must be a LinkedDifference or null, or the cast throws ClassCastException. The
      // loop index becomes the range position, so the left range of difference i gets position i
      // and the right one gets i + 1.
      LinkedDifference diff  = (LinkedDifference) diffs[i];
      fillArrayLists(result[i], diff, i, mergeUI);
    }

    return result;
  }

  private static void fillArrayLists(ArrayList[] arrayLists,
                                     final LinkedDifference diff,
                                     int rangePosition,
                                     DefaultTextMergeUI mergeUI) {
    // The chain length only sizes both lists up front. A null chain gives two empty lists, since
    // neither pass below runs.
    int len = diff == null ? 0 : DifferencesAssistent.length(diff);
    for (int i = 0; i < arrayLists.length; i++) {
      arrayLists[i] = new ArrayList(len);
    }

    LinkedDifference childDifference = null;

    // Ties each link that got ranges to the two-element array holding its left and right range.
    // The second pass resolves dependencies and fathers through it, so it must be complete for the
    // whole chain first.
    HashMap mapping = new HashMap();
    // Settings are read once per chain and shared by every link. The two highlighters differ only
    // in the hideOrDisplay flag, which decides whether they hide divider links.
    boolean darkenOn = mergeUI.isDarkenIfNotEditable();
    boolean showMovedBlocks = ConfigAccess.getConfig().getValue(TextMergeUI.SHOW_MOVED_BLOCKS);
    MergeRangeSelectionModel mergeModel = mergeUI.getMergeUI().getMergeRangeSelectionModel();
    TextMergeRangeHighlighter hideOrDisplayHighlighter = new TextMergeRangeHighlighter(true, mergeModel);
    TextMergeRangeHighlighter highlighter = new TextMergeRangeHighlighter(false, mergeModel);
    MergeRangeHighlighter movedBlocksHighlighter = null;
    boolean hideActual = ConfigAccess.getConfig().getValue(TextMergeUI.HIDE_ACTUAL_LINKS);
    boolean displayPairs = ConfigAccess.getConfig().getValue(TextMergeUI.HIDE_PAIR_LINKS);
    // Kind 0 maps to MERGE, kind 1 to MOVED_BLOCK, kind 2 to MOVED_MERGE, and other kinds keep -1. When
    // moved blocks are hidden, kinds 1 and 2 are dropped with no ranges and no mapping entry.
    for (LinkedDifference linkedDiff = diff; linkedDiff != null; linkedDiff = linkedDiff.next()) {
      MergeRange[] linkedRanges = new MergeRange[2];
      int[] offsets = DifferencesAssistent.offsets(linkedDiff);
      int[] lengthes = DifferencesAssistent.lengthes(linkedDiff);
      int type = -1;
      // Reset for each link, so that a kind 0 link that isn't an OverwritingBlock, or a kind
      // outside 0 to 2, gets no highlighter instead of the previous link's one.
      movedBlocksHighlighter = null;
      switch (linkedDiff.getKind()) {
        case 0:
          if (linkedDiff instanceof OverwritingBlock) {
            movedBlocksHighlighter = hideActual ? hideOrDisplayHighlighter : highlighter;
          }
          type = TextMergeRange.RANGE_TYPE_MERGE;
          break;
        case 1:
          if (!showMovedBlocks) {
            continue;
          }
          type = TextMergeRange.RANGE_TYPE_MOVED_BLOCK;
          movedBlocksHighlighter = displayPairs ? hideOrDisplayHighlighter : highlighter;
          break;
        case 2:
          if (!showMovedBlocks) {
            continue;
          }
          type = TextMergeRange.RANGE_TYPE_MOVED_MERGE;
          movedBlocksHighlighter = displayPairs ? hideOrDisplayHighlighter : highlighter;
          break;
        default:
          break;
      }
      // an empty side turns the range into a one-sided one
      for (int i = 0; i < lengthes.length; i++) {
        // Only the first empty side counts. MOVED_MERGE becomes MOVED_INSERT and MOVED_BLOCK stays.
        // Any other type becomes INSERT for an empty left side or DELETE for an empty right side;
        // e.g. kind 0 with lengths {0, 12} gives INSERT.
        if (lengthes[i] == 0) {
          // For example, kind 2 with lengths {7, 0} gives MOVED_INSERT, and kind 1 with {0, 0}
          // stays MOVED_BLOCK.
          if (type == TextMergeRange.RANGE_TYPE_MOVED_MERGE) {
            type = TextMergeRange.RANGE_TYPE_MOVED_INSERT;
          } else if (type != TextMergeRange.RANGE_TYPE_MOVED_BLOCK) {
            type = (i == 0) ? TextMergeRange.RANGE_TYPE_INSERT : TextMergeRange.RANGE_TYPE_DELETE;
          }
          break;
        }
      }

      if (linkedDiff instanceof StructuredDifference) {
        childDifference = ((StructuredDifference) linkedDiff).children();
      }
      // A final copy lets the anonymous darkening highlighter below capture it. It is null when
      // the link got no highlighter.
      final MergeRangeHighlighter oldHighlighter = movedBlocksHighlighter;
      for (int i = 0; i < 2; i++) {
        // Index 0 is the left side and 1 the right side; position, offset and length all come from
        // the same side.
        DefaultTextMergeRange textRange = new DefaultTextMergeRange(rangePosition + i,
                                                                    offsets[i],
                                                                    lengthes[i],
                                                                    type);
        if (linkedDiff instanceof DiffChange) {
          textRange.setDifference((DiffChange) linkedDiff);
        }
        MergeRangeHighlighter rangeHighlighter = oldHighlighter;
        // With darkening on, each side gets its own wrapper. The wrapper delegates every call
        // except darken to the chosen highlighter and answers false, 0 or null when there is none.
        if (darkenOn) {
          rangeHighlighter = new MergeRangeHighlighter() {

            public boolean hide(MergeRange range, int pane) {
              return oldHighlighter == null ? false : oldHighlighter.hide(range, pane);
            }

            public boolean whiten(MergeRange range, int pane) {
              return oldHighlighter == null ? false : oldHighlighter.whiten(range, pane);
            }

            public boolean darken(MergeRange range, int pane) {
              // The divider between the panes is never darkened.
              if (pane == ON_DIVIDER_PANE) return false;
              // A range is darkened when the merge component at its position isn't editable. That
              // position is the difference index for the left side and one more for the right
              // side.
              return !mergeUI.getMergeComponent(range.getRangePosition()).isComponentEditable();
            }

            public boolean overdraw(MergeRange range, int pane) {
              return oldHighlighter == null ? false : oldHighlighter.overdraw(range, pane);
            }

            public int getPaintOrder(MergeRange range, int pane) {
              return oldHighlighter == null ? 0 : oldHighlighter.getPaintOrder(range, pane);
            }

            public PolygonPaintStructure[] getDividerPaintStructure(MergeRange gapMergeRange, Segment leftPaintSegment, Segment rightPaintSegment, Color dividerColor, boolean isActiveMergeRange, int paintOrder, boolean drawingMethod) {
              return oldHighlighter == null ? null : oldHighlighter.getDividerPaintStructure(gapMergeRange, leftPaintSegment, rightPaintSegment, dividerColor, isActiveMergeRange, paintOrder, drawingMethod);
            }

            public PlainPaintStructure[] getCrossingPaintStructure(PlainPaintStructure paintStructure, int paintOrder) {
              return oldHighlighter == null ? null : oldHighlighter.getCrossingPaintStructure(paintStructure, paintOrder);
            }
          };
        }
        // Attributes are set only when present, so code reading highlighter or child-difference
        // must allow for them being missing.
        if (rangeHighlighter != null) {
          textRange.putAttribute("highlighter", rangeHighlighter);
        }
        if (childDifference != null) {
          textRange.putAttribute("child-difference", childDifference);
        }
        // Both ranges of a link receive the same array object. It is filled in as each range is
        // made and then stored in mapping under the link.
        linkedRanges[i] = textRange;
        textRange.setRanges(linkedRanges);
        arrayLists[i].add(textRange);
      }
      mapping.put(linkedDiff, linkedRanges);
    }

    // Runs only after every link has its ranges, so dependencies and fathers that point to later
    // links in the chain still resolve.
    for (LinkedDifference linkedDiff = diff; linkedDiff != null; linkedDiff = linkedDiff.next()) {
      MergeRange[] linkedRanges = (MergeRange[])mapping.get(linkedDiff);
      // Links dropped in the first pass are skipped here, and so are dependencies on them.
      if (linkedRanges == null) continue;
      if (linkedDiff instanceof DependantBlock) {
        List linkedDeps = ((DependantBlock)linkedDiff).getDependencies();
        for (Iterator itr = linkedDeps.iterator(); itr.hasNext(); ) {
          MergeRange[] dependedRanges = (MergeRange[])mapping.get(itr.next());
          if (dependedRanges == null) continue;
          // Every range of this link depends on every range of each depended link, so two sides by
          // two sides gives four addDependency calls per dependency.
          for (int i = 0; i < linkedRanges.length; i++) {
            for (int j = 0; j < dependedRanges.length; j++) {
              ((DefaultTextMergeRange)linkedRanges[i]).addDependency(dependedRanges[j]);
            }
          }
        }
        // fathers needs an entry for each side: fathers[0] sets the left range's father and
        // fathers[1] the right range's. A father that got no ranges gives null.
        LinkedDifference[] fathers = ((DependantBlock) linkedDiff).getFathers();
        for (int i = 0; i < linkedRanges.length; i++) {
          ((DefaultTextMergeRange) linkedRanges[i]).setFather((MergeRange[]) mapping.get(fathers[i]));
        }
      }
    }
  }

}
