/*
 * Base for the matrix diff strategies. findDiff merges options and can shrink an integer-valued
 * input through a Discarder before searching. It then runs compare, which settles empty inputs
 * itself and passes the rest to a subclass's doCompare. buildScript and the discarder's fixScript
 * then turn the result into a change list in original indices. getHelper supplies the adapter that
 * subclasses search through: it hides side swapping and reversed order and collects the changes
 * they report. The two discarders differ in how they remember removed elements, as per-index
 * boolean arrays or as linked runs of DiffChange.
 */
package com.borland.dspspb.diff.engine.rangediff.strategy.matrix;

import com.borland.dspspb.diff.Options;
import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.DiffContentProvider;
import com.borland.dspspb.diff.engine.rangediff.DiffSearcher;
import com.borland.dspspb.diff.engine.rangediff.DiffSearcherFactory;
import com.borland.dspspb.diff.engine.rangediff.IntegerValuedDiffContentAssets;
import com.borland.dspspb.diff.engine.rangediff.IntegerValuedDiffContentProvider;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.MapHelper;
import com.borland.dspspb.util.misc.ProgressObserver;

import java.util.Map;

public abstract class DiffBase extends DiffSearcher {

  public static final Option.BooleanOption USE_ARRAY_DISCARDER = Options.getOption("diffseacherbase: use_array_discarder", true);
  /**
   * When true, getDiscarder builds a ListDiscarder; the default false gives a ChangeSetDiscarder.
   */
  public static final Option.BooleanOption USE_LIST_DISCARDER = Options.getOption("diffseacherbase: use_list_discarder", false);
  public static final String NOT_ADAPT_DIFFPROVIDER = "diffseacherbase: not_adapt_diffprovider";
  /**
   * Defaults to true only when the builder-selection option names one of the three listed
   * strategies; AbstractFixedLCSDiff reads it to search from the sequence ends.
   */
  public static final Option.BooleanOption REVERSE_SEARCH_ORDER = Options.getOption("diffseacherbase: reverse_search_mode",
                                        "modified-lcs-searcher-revised1".equals(DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION.stringValue()) ||
                                        "modified-lcs-searcher-revised2".equals(DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION.stringValue()) ||
                                        "modified-lcs-searcher-revised3".equals(DiffSearcherFactory.DIFF_BUILDER_SELECTION_OPTION.stringValue()));

  public DiffBase() {
    this(null);
  }

  /**
   * Defaults go into myOptions first and are then merged with the caller's map; the result is the
   * base that each findDiff call merges its own options into.
   */
  public DiffBase(Map options) {
    MapHelper.putBoolean(myOptions, PRELIMINARY_DISCARD);
    MapHelper.putBoolean(myOptions, REVERSE_SEARCH_ORDER);
    MapHelper.putBoolean(myOptions, NOT_ADAPT_DIFFPROVIDER, true);

    myOptions = MapHelper.mergeMaps(myOptions, options);
  }

  /**
   * The observer is kept in myObserver so checkCancelled can stop a long search by throwing
   * CancelledException.
   */
  public DiffChange findDiff(DiffContentProvider diffDataProvider, Map options, ProgressObserver observer) {
    myObserver = observer;
    Map compoundOptions = MapHelper.mergeMaps(myOptions, options);

    Discarder discarder = null;

    // Discarding is on by default here and needs an integer-valued provider that has a value
    // counter; otherwise the search runs on the full input.
    if (MapHelper.getBoolean(compoundOptions, PRELIMINARY_DISCARD, true) && (diffDataProvider instanceof IntegerValuedDiffContentProvider)) {
      IntegerValuedDiffContentProvider contentProvider = (IntegerValuedDiffContentProvider)diffDataProvider;
      if (contentProvider.getValueCounter() != null) {
        discarder = getDiscarder(contentProvider, compoundOptions);
        diffDataProvider = discarder.discard();
      }
    }

    // compare works on the reduced provider, so the indices in changeList refer to it until
    // fixScript maps them back.
    DiffChange changeList = compare(diffDataProvider, compoundOptions);
    changeList = buildScript(changeList);
    if (discarder != null) {
      changeList = discarder.fixScript(changeList);
    }

    return changeList;
  }

  protected void checkCancelled() {
    if (myObserver != null && myObserver.isCancelled()) {
      throw new ProgressObserver.CancelledException();
    }
  }

  /**
   * Empty sides never reach doCompare: e.g. N = 0 and M = 3 give one change inserting 3 at (0,0),
   * and both empty give null, meaning no differences.
   */
  public DiffChange compare(DiffContentProvider dataProvider, Map options) {
    int N = dataProvider.size(false);
    int M = dataProvider.size(true);

    if (N == 0 && M == 0) {
      return null;
    }

    if (N == 0) {
      return new DiffChange(0, 0, 0, M, null);
    }

    if (M == 0) {
      return new DiffChange(0, 0, N, 0, null);
    }

    return doCompare(dataProvider, options);
  }

  protected abstract DiffChange doCompare(DiffContentProvider dataProvider, Map options);

  /**
   * Hook run on the raw change list before discarded elements are restored; this base version
   * returns it unchanged.
   */
  protected DiffChange buildScript(DiffChange changeList) {
    return changeList;
  }

   /**
    * Content view that subclasses search through and that also builds the change list from the
    * changes they report.
    */
   public static abstract class DiffContentHelper extends DiffContentProvider {
    public abstract DiffChange makeChange(int left, int right, int deleted, int inserted, boolean forwardDirection);
    public abstract DiffChange getDiffList();
   }

   /**
    * The returned helper keeps the list head and the latest change, so each search needs its own
    * helper.
    */
   public static DiffContentHelper getHelper(final DiffContentProvider provider, final boolean swap, final boolean reverse) {
     return new DiffContentHelper() {

       private DiffChange head;
       private DiffChange currentChange;

       // With swap on, asking for one side returns the other side's size, so the searcher's left
       // is the provider's right.
       public int size(boolean rightSide) {
         return provider.size(swap ? !rightSide : rightSide);
       }

       // Reverse mode mirrors indices, e.g. with 10 left elements, left index 0 reads provider
       // element 9.
       public boolean equal(int leftIndex, int rightIndex) {
         if (reverse) {
           leftIndex = size(false) - 1 - leftIndex;
           rightIndex = size(true) - 1 - rightIndex;
         }
         return provider.equal(swap ? rightIndex : leftIndex, swap ? leftIndex : rightIndex);
       }

       // Undoes the swap by exchanging the positions and the deleted and inserted counts before
       // storing.
       public DiffChange makeChange(int left, int right, int deleted, int inserted, boolean forwardDirection) {
         if (swap) {
           doStoreDiffChange(right, left, inserted, deleted, forwardDirection);
         } else {
           doStoreDiffChange(left, right, deleted, inserted, forwardDirection);
         }
         return currentChange;
       }

       private void doStoreDiffChange(int left, int right, int deleted, int inserted, boolean forwardDirection) {
         // Mirrors a change back to forward indices: with 10 elements, left 2 and deleted 3 cover
         // mirrored 2..4, which is original 5..7, so the start is 10 - 2 - 3 = 5. The sizes are
         // the provider's own, since makeChange has already undone the swap.
         if (reverse) {
           currentChange = new DiffChange(provider.size(false) - left - deleted,
                                        provider.size(true) - right - inserted,
                                        deleted,
                                        inserted,
                                        currentChange,
                                        forwardDirection ^ reverse);
         } else {
           currentChange = new DiffChange(left, right, deleted, inserted, currentChange, forwardDirection ^ reverse);
           // Only forward mode records the first change as head; in reverse mode head stays null,
           // so getDiffList returns the most recently created change.
           if (head == null) {
             head = currentChange;
           }
         }
       }

       public DiffChange getDiffList() {
         if (head == null) {
           head = currentChange;
         }
         return head;
       }
     };
   }

  /**
   * A discarder removes elements from the input before the search and later maps the resulting
   * script back onto the full input.
   */
  public static interface Discarder extends IntegerValuedDiffContentAssets.Discarder {
    DiffContentProvider discard();
    DiffChange fixScript(DiffChange changeList);
  }

  /**
   * Creates the discarder that preliminary removes input elements and later maps the script back.
   *
   * USE_LIST_DISCARDER = true - preliminary change indexes will be kept in 2 linked lists of DiffChanges.
   * Otherwise they will be kept in 2 boolean arrays.
   */
  protected Discarder getDiscarder(IntegerValuedDiffContentProvider contentProvider, Map options) {
    if (MapHelper.getBoolean(options, USE_LIST_DISCARDER, false)) {
      return new ListDiscarder(contentProvider);
    } else return new ChangeSetDiscarder(contentProvider);
  }

  /**
   * Marks every changed position, whether discarded beforehand or reported by the search, in one
   * boolean array per side, then rebuilds changes from runs of marks.
   */
  public class ChangeSetDiscarder extends IntegerValuedDiffContentAssets.StraightDiscarder implements Discarder {

    private boolean[] leftChanged;
    private boolean[] rightChanged;
    private IntegerValuedDiffContentProvider contentProvider;

    /**
     * One extra slot per side stays false, so the run scans in fixScript stop at the end of the
     * data.
     */
    ChangeSetDiscarder(IntegerValuedDiffContentProvider contentProvider) {
      leftChanged = new boolean[contentProvider.size(false) + 1];
      rightChanged = new boolean[contentProvider.size(true) + 1];
      this.contentProvider = contentProvider;
    }

    /**
     * Each element the base discard drops is marked as changed on its side.
     */
    public DiffContentProvider discard() {
      return super.discard(contentProvider, new IntegerValuedDiffContentAssets.DiscardRecorder() {
        public void handle(boolean right, int index, boolean discard) {
          if (discard) {
            if (right) {
              rightChanged[index] = true;
            } else {
              leftChanged[index] = true;
            }
          }
        }
      });
    }

    /**
     * First marks each reported range on the original indices, then rebuilds the whole list from
     * the marks.
     */
    public DiffChange fixScript(DiffChange changeList) {
      int right;
      int left;
      while (changeList != null) {
        if (changeList.deleted > 0) {
          left = getRealIndex(false, changeList.left);
          // Slots already marked by discard are stepped over rather than counted, so a reported
          // range of n elements marks n slots that were not discarded, starting at the index
          // getRealIndex gives for its start.
          for (int i = 0; i < changeList.deleted;) {
            if (leftChanged[left + i]) {
              left++;
            } else {
              leftChanged[left + i++] = true;
            }
          }
        }

        if (changeList.inserted > 0) {
          right = getRealIndex(true, changeList.right);
          for (int i = 0; i < changeList.inserted;) {
            if (rightChanged[right + i]) {
              right++;
            } else {
              rightChanged[right + i++] = true;
            }
          }
        }

        // Unlinks each reported change as it is consumed; only the rebuilt list is returned.
        DiffChange next = changeList.link;
        changeList.link = null;
        changeList = next;
      }

      // changeList is null after the first loop, so the first rebuilt change gets no predecessor.
      DiffChange changeHead = null;

      right = 0;
      for (left = 0; left < leftChanged.length || right < rightChanged.length; left++, right++) {
        // Each position where either side is marked starts a change that spans the marked run on
        // each side; e.g. left marks 2 and 3 with right mark 2 give a change at (2,2) deleting 2
        // and inserting 1.
        if (leftChanged[left] || rightChanged[right]) {
          int leftStart = left;
          int rightStart = right;
          while (leftChanged[left]) {
            left++;
          }
          while (rightChanged[right]) {
            right++;
          }
          changeList = new DiffChange(leftStart, rightStart, left - leftStart, right - rightStart, changeList, true);
          if (changeHead == null) {
            changeHead = changeList;
          }
        }
      }

      return changeHead;
    }
  }

  /**
   * Remembers discarded elements as linked runs of DiffChange, one list per side, and merges them
   * with the remapped search result.
   */
  public class ListDiscarder extends IntegerValuedDiffContentAssets.StraightDiscarder implements Discarder {

    ListDiscarder(IntegerValuedDiffContentProvider contentProvider) {
      this.contentProvider = contentProvider;
    }

    /**
     * Each discard call starts both lists again from fresh empty heads.
     */
    public DiffContentProvider discard() {
      preliminaryLeftChanges = new DiffChange();
      preliminaryRightChanges = new DiffChange();

      return super.discard(contentProvider, new IntegerValuedDiffContentAssets.DiscardRecorder() {

        private DiffChange currentLeftChange = preliminaryLeftChanges;
        private DiffChange currentRightChange = preliminaryRightChanges;

        public void handle(boolean right, int index, boolean discard) {
          if (discard) {
            if (right) {
              // A new run is chained on when the index does not continue the current run; a run's
              // start is set only while it is still empty.
              if (currentRightChange.inserted != 0 && currentRightChange.rightEnd() != index) {
                currentRightChange = new DiffChange(currentRightChange, true);
              }
              if (currentRightChange.inserted == 0) {
                currentRightChange.right = index;
              }
              currentRightChange.inserted ++;
            } else {
              if (currentLeftChange.deleted != 0 && currentLeftChange.leftEnd() != index) {
                currentLeftChange = new DiffChange(currentLeftChange, true);
              }
              if (currentLeftChange.deleted == 0) {
                currentLeftChange.left = index;
              }
              currentLeftChange.deleted ++;
            }
          }
        }
      });
    }

    /**
     * First remaps every reported change to original indices, then merges the left runs, the right
     * runs and the main changes into one list in position order.
     */
    public DiffChange fixScript(DiffChange changeList) {
      int index;
      DiffChange currentChange = changeList;
      while (currentChange != null) {
        // Non-empty ranges are remapped at both ends, so a range widens over any discarded
        // elements inside it.
        if (currentChange.deleted > 0) {
          index = currentChange.left;
          currentChange.left = getRealIndex(false, index);
          currentChange.deleted = getRealIndex(false, index + currentChange.deleted) - currentChange.left;
        } else {
          currentChange.left = getRealIndex(false, currentChange.left);
        }
        if (currentChange.inserted > 0) {
          index = currentChange.right;
          currentChange.right = getRealIndex(true, index);
          currentChange.inserted = getRealIndex(true, index + currentChange.inserted) - currentChange.right;
        } else {
          currentChange.right = getRealIndex(true, currentChange.right);
        }
        currentChange = currentChange.link;
      }

      // Starts the merged list with an empty head change that is dropped at the end if it stays
      // empty.
      currentChange = new DiffChange();
      DiffChange resultingChange = currentChange;
      int left = 0;
      int right = 0;
      DiffChange currentLeftChange = preliminaryLeftChanges;
      DiffChange currentRightChange = preliminaryRightChanges;
      DiffChange currentMainChange = changeList;
      while(currentLeftChange != null || currentRightChange != null || currentMainChange != null) {
        while (true) {
          boolean gotChange = false;
          int leftEnd = currentChange.leftEnd();
          currentChange = handleChange(currentLeftChange, left, false, currentChange);
          // A left run records only left data, so once it becomes the tail its right position is
          // set to the current right index.
          if (currentChange == currentLeftChange) {
            currentChange.right = right;
          }
          if (currentChange.leftEnd() != leftEnd) {
            currentLeftChange = currentLeftChange.link;
            left = currentChange.leftEnd();
            gotChange = true;
          }

          int rightEnd = currentChange.rightEnd();
          currentChange = handleChange(currentRightChange, right, true, currentChange);
          if (currentChange == currentRightChange) {
            currentChange.left = left;
          }
          if (currentChange.rightEnd() != rightEnd) {
            currentRightChange = currentRightChange.link;
            right = currentChange.rightEnd();
            gotChange = true;
          }

          leftEnd = currentChange.leftEnd();
          rightEnd = currentChange.rightEnd();
          // A main change is joined on both sides at once; when either end moves, the merge jumps
          // to its end and advances to the next main change.
          currentChange = handleChange(currentMainChange, left, false, currentChange);
          currentChange = handleChange(currentMainChange, right, true, currentChange);
          if (currentChange.leftEnd() != leftEnd || currentChange.rightEnd() != rightEnd) {
            left = currentChange.leftEnd();
            right = currentChange.rightEnd();
            currentMainChange = currentMainChange.link;
            gotChange = true;
          }

          // Drops runs already passed or with zero count, such as the empty heads, so each cursor
          // points at the next run at or after the current position.
          while (currentLeftChange != null && (left > currentLeftChange.left || currentLeftChange.deleted == 0)) {
            currentLeftChange = currentLeftChange.link;
          }
          while (currentRightChange != null && (right > currentRightChange.right || currentRightChange.inserted == 0)) {
            currentRightChange = currentRightChange.link;
          }

          // The inner loop repeats while any join happened, since joining one list can bring the
          // position to the start of a run in another.
          if (!gotChange) break;
        }

        // With nothing left to join at this position, both positions step one element forward,
        // capped at each side's last index.
        if (left < contentProvider.size(false) - 1) {
          left++;
        }
        if (right < contentProvider.size(true) - 1) {
          right++;
        }
      }

      if (resultingChange.isEmpty()) {
        resultingChange = resultingChange.link;
      }
      // Cuts the link of the last merged change so the result ends there.
      currentChange.link = null;
      return resultingChange;
    }

    /**
     * If change starts at index on the given side, it is either added to the tail's count when the
     * tail ends exactly there, or linked after the tail and returned as the new tail; otherwise
     * the tail is returned unchanged.
     */
    private DiffChange handleChange(DiffChange change, int index, boolean right, DiffChange changeList) {
      if (change != null) {
        if (!right) {
          if (index == change.left) {
            if (changeList != null) {
              if (changeList.leftEnd() == index) {
                changeList.deleted += change.deleted;
                return changeList;
              } else if (changeList != change) {
                changeList.link = change;
              }
            }
            return change;
          }
        } else {
          if (index == change.right) {
            if (changeList != null) {
              if (changeList.rightEnd() == index) {
                changeList.inserted += change.inserted;
                return changeList;
              } else if (changeList != change) {
                changeList.link = change;
              }
            }
            return change;
          }
        }
      }
      return changeList;
    }

    /**
     * Empty heads, replaced on each discard call.
     */
    private DiffChange preliminaryLeftChanges = new DiffChange();
    private DiffChange preliminaryRightChanges = new DiffChange();
    public IntegerValuedDiffContentProvider contentProvider;
  }

  protected int loopCounter = 0;
  /**
   * Set by findDiff and read by checkCancelled; null means the search cannot be cancelled.
   */
  protected ProgressObserver myObserver;
}
