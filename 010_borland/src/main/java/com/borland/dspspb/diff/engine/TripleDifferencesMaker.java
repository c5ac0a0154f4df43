/*
 * Merges two pairwise difference lists, each measured against a shared middle text, into one
 * linked list of three-way changes. Each three-way change holds a range in the left, middle and
 * right texts. doMake alternates slideDown over the two lists in order of middle start position.
 * Overlapping middle ranges are joined into conflict areas, and every other diff becomes a
 * one-sided change. make then gives each triple change its slice of the pairwise lists and, when
 * structured children or line findings exist, splits changes into per-line chunks whose inner
 * lists come from a nested make. The walk keeps its working state in instance fields.
 */
package com.borland.dspspb.diff.engine;

import com.borland.dspspb.diff.Difference;
import com.borland.dspspb.diff.DifferencesAssistent;
import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.LinkedTripleDifference;
import com.borland.dspspb.diff.Options;
import com.borland.dspspb.diff.StructuredDifference;
import com.borland.dspspb.diff.engine.rangediff.DiffContentProvider;
import com.borland.dspspb.diff.engine.rangediff.text.lines.DiffInLines;
import com.borland.dspspb.diff.engine.rangediff.text.lines.LinesFinder;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.MapHelper;
import com.borland.dspspb.util.misc.Interval;

import java.util.Map;

public class TripleDifferencesMaker {
  /**
   * Read in diff from the options map; when true, alignChangesStart and alignDiffEnd trim each
   * side's change range of a conflict against the merged middle area.
   */
  public static final Option.BooleanOption ADJUST_LEFTRIGHT_AREAS = Options.getOption("adjust-conflict-areas", false);
  /**
   * Option keys: make reads the DiffInLines for each side from the options map and then clears
   * both entries, so nested make calls never see them. Line searching runs only when both are
   * present and no structured children were found.
   */
  public static final Object LEFT_DIFF_IN_LINES = new Object();
  public static final Object RIGHT_DIFF_IN_LINES = new Object();


  /**
   * Sets adjustLeftRightAreas before building. The flag and the working intervals are instance
   * fields, so synchronizing keeps two concurrent calls on one maker from sharing them.
   */
  public final synchronized LinkedTripleDifference diff(LinkedDifference left, LinkedDifference right, Map options) {
    adjustLeftRightAreas = MapHelper.getBoolean(options, ADJUST_LEFTRIGHT_AREAS);
    LinkedTripleDifference list = make(left, right, options);
    DifferencesAssistent.dump(list);
    return list;
  }

  protected final LinkedTripleDifference make(LinkedDifference ankor2left, LinkedDifference ankor2right, Map options) {
    // headTail[0] receives the first triple change created, which is the head returned;
    // headTail[1] holds the latest one and becomes the link of the next.
    LinkedTripleDifference[] headTail = new LinkedTripleDifference[2];
    doMake(ankor2left, ankor2right, headTail);

    LinkedTripleDifference result = headTail[0];
    adjustDiffLists(result, ankor2left, ankor2right);
    // Cleared right after the top-level list is built, so the nested make calls made while
    // splitting inner changes run without area adjustment.
    adjustLeftRightAreas = false; //VERY IMPORTANT! reset control flag;

    // Structured children found during the walk take precedence; in that case the line findings in
    // the options are neither read nor cleared.
    if (foundInnerChanges) {
      foundInnerChanges = false;
      result = passInnerChanges(result, options);
    } else {
      DiffInLines left = (DiffInLines) options.get(LEFT_DIFF_IN_LINES);
      DiffInLines right = (DiffInLines) options.get(RIGHT_DIFF_IN_LINES);
      options.put(LEFT_DIFF_IN_LINES, null);
      options.put(RIGHT_DIFF_IN_LINES, null);
      if (left != null && right != null) {
        result = searchInnerChanges(result, options, new DiffInLines[]{left, right});
      }
    }
    return result;
  }


  protected void doMake(LinkedDifference ankor2left, LinkedDifference ankor2right, LinkedTripleDifference[] headTail) {
    // The local change intervals are swapped between the two slideDown calls, so oneChanges always
    // belongs to the left list and otherChanges to the right, whichever side is being walked.
    Interval oneChanges = new Interval();
    Interval otherChanges = new Interval();
    Interval middleChanges = new Interval();
    // Clears state left by an earlier pass, including a nested make run from handleInnerChanges.
    foundInnerChanges = false;
    invalidate(one);
    invalidate(other);
    invalidate(middleChanges);
    lastDiff = null;

    LinkedDifference left = ankor2left;
    LinkedDifference right = ankor2right;
    boolean leftOrRight = true;
    // Each slideDown walks its list until its next diff starts after the other list's current one,
    // then returns where it stopped; toggling sides merges both lists by middle start position.
    while (left != null || right != null) {
      if (leftOrRight) {
        left = slideDown(false, left, right, oneChanges, otherChanges, middleChanges, headTail);
      } else {
        right = slideDown(true, right, left, otherChanges, oneChanges, middleChanges, headTail);
      }
      leftOrRight = !leftOrRight;
    }
  }


  protected void makeDifference(Interval left, Interval middle, Interval right,
                                LinkedDifference leftList, LinkedDifference rightList, LinkedTripleDifference[] headTail) {
    makeDifference(left.start, middle.start, right.start,
            left.length(), middle.length(), right.length(), leftList, rightList, headTail);
  }

  protected void makeDifference(int left, int middle, int right,
                                int leftLength, int middleLength, int rightLength,
                                LinkedDifference leftList, LinkedDifference rightList, LinkedTripleDifference[] headTail)
  {
    // Arguments are reordered to the constructor's left, right, middle order, and the previous
    // tail is passed as the link.
    headTail[1] = new TripleDiffChange(left, right, middle,
            leftLength, rightLength, middleLength, leftList, rightList, (TripleDiffChange) headTail[1]);

    //mark start of difference list for return
    if (headTail[0] == null) {
      headTail[0] = headTail[1];
    }
  }


  //******************************************************************************************************************
  //***
  //***     P R O C E S S    P R I V A T E    R O U T I N E S
  //***
  //******************************************************************************************************************
  private transient Interval one = new Interval();
  /**
   * Middle range of the other list's current diff. After a list's last diff it takes that diff's
   * range, so the opposite walk, once its partner list is gone, still checks overlap against that
   * tail.
   */
  private transient Interval other = new Interval();
  /**
   * Last diff of a list that ended inside an open conflict. It stands in for the exhausted list
   * when aligning or emitting, and is cleared once that tail is emitted.
   */
  private transient LinkedDifference lastDiff = null;

  /**
   * Walks oneList and returns the first diff it did not consume, or null. A conflict area may stay
   * open across calls, so it can keep growing as the walk alternates sides.
   */
  protected LinkedDifference slideDown(boolean isRightSide, LinkedDifference oneList, LinkedDifference otherList,
                            Interval oneChanges, Interval otherChanges, Interval conflictArea, LinkedTripleDifference[] headTail) {
    while (oneList != null) {
      //NOTE: this is a critical place for contigues work and expanding ranges of conflicts;
      //if one-range's left is placed after other's left than finish the processing
      detectInnerChanges(oneList);
      one.set(oneList.left(), oneList.leftEnd());
      if (otherList != null) {
        // Ties stay with the side being walked; only a strictly later start hands control to the
        // other list.
        if (oneList.left() > otherList.left())
          break;
        else
          other.set(otherList.left(), otherList.leftEnd());//prepare other for intersections check
      }

      // Overlapping middle ranges form or extend a conflict. Each side's change start is set only
      // when the conflict opens, while its end moves on every overlap.
      if (isSet(other) && one.intersects(other)) { //if intersects expand range of union 'conflict area';
        if (isSet(conflictArea)) { //if diff is in union
          conflictArea.merge(one);
          conflictArea.merge(other);
        } else {// if this is the first intersect;
          conflictArea.set(one);
          conflictArea.merge(other);
          alignChangesStart(oneChanges, conflictArea, oneList);
          alignChangesStart(otherChanges, conflictArea, otherList == null ? lastDiff : otherList);
        }
        alignDiffEnd(oneChanges, conflictArea, oneList);
        alignDiffEnd(otherChanges, conflictArea, otherList == null ? lastDiff : otherList);
      } else {                            //else dump triple diff
        // A diff that still overlaps the conflict being closed is not emitted again on its own.
        boolean contibuteChanges = true;
        if (isSet(conflictArea)) {
          contibuteChanges = !one.intersects(conflictArea);
          makeDifference(isRightSide, oneChanges, otherChanges, conflictArea, oneList, otherList == null ? lastDiff : otherList, headTail);
          invalidate(conflictArea);
          // If the other list already ended inside this conflict, its tail range held in other is
          // emitted as a one-sided change, with an empty interval for this side. That state is
          // then cleared.
          if (lastDiff != null && isSet(other)) {
            makeDifference(isRightSide, null, otherChanges, other, oneList, otherList == null ? lastDiff : otherList, headTail);
            lastDiff = null;
            otherChanges.reset();
            invalidate(other);
          }
        }
        if (contibuteChanges) {
          // No overlap: the diff becomes a one-sided change. For example, a left diff over middle
          // 5 to 7 that became left 8 to 9 gives left 8 to 9, middle 5 to 7 and the empty interval
          // on the right.
          oneChanges.set(oneList.right(), oneList.rightEnd());
          makeDifference(isRightSide, oneChanges, null, one, oneList, otherList == null ? lastDiff : otherList, headTail);
          oneChanges.reset();
        }
      }
      // At the list's end, an open conflict remembers this diff as lastDiff, and other takes its
      // range for the checks made while walking the other side.
      if (oneList.next() == null) {
        if (isSet(conflictArea))
          lastDiff = oneList;
        other.set(one);                              //prepare other value for checking true tail
      }
      oneList = oneList.next();
    }
    // Both lists are exhausted with a conflict still open; it is emitted here because no later
    // non-overlapping diff will close it.
    if (oneList == null && otherList == null && isSet(conflictArea))
      makeDifference(isRightSide, oneChanges, otherChanges, conflictArea, oneList, otherList, headTail);
    return oneList;
  }

  private boolean isSet(Interval interval) {
    // EMPTY_INDEX in start alone marks an interval unset; end is left as it is.
    return interval.start != EMPTY_INDEX;
  }

  private void invalidate(Interval interval) {
    interval.start = EMPTY_INDEX;
  }

  /**
   * Called when a conflict opens: the range starts at the diff's changed-side start. With
   * adjustment on, shrinkDown gets how far the diff's middle start lies past the conflict start,
   * e.g. conflict from 10 and diff from 12 gives 2.
   */
  private void alignChangesStart(Interval interval, Interval conflict, Difference diff) {
    interval.start = diff.right();
    if (adjustLeftRightAreas)
      interval.shrinkDown(diff.left() - conflict.start);
  }

  /**
   * Called on each overlap, so the final end comes from the last diff merged. Adjustment applies
   * only to diffs that removed middle lines and passes the distance from the diff's middle end to
   * the conflict end.
   */
  private void alignDiffEnd(Interval interval, Interval conflict, Difference diff) {
    interval.end = diff.rightEnd();
    if (adjustLeftRightAreas && diff.deleted() > 0)
      interval.shrinkUp(conflict.end - diff.leftEnd());
  }

  protected void detectInnerChanges(Difference diff) {
    // Sticky OR: once any walked diff is structured with children, the flag stays set until make
    // consumes it.
    foundInnerChanges |= (diff instanceof StructuredDifference && ((StructuredDifference)diff).children()!=null);
  }

  protected void makeDifference(boolean isRightSide, Interval oneChanges, Interval otherChanges, Interval middle,
                                LinkedDifference oneList, LinkedDifference otherList, LinkedTripleDifference[] headTail) {
    // Maps the walking side's intervals and lists onto left and right. A null interval stands for
    // a side with no change and becomes emptyInterval, whose start is EMPTY_INDEX.
    Interval left = isRightSide ? otherChanges : oneChanges;
    Interval right = isRightSide ? oneChanges : otherChanges;
    LinkedDifference leftDiff = isRightSide ? otherList : oneList;
    LinkedDifference rightDiff = isRightSide ? oneList : otherList;
    if (left == null)
      left = emptyInterval;
    if (right == null)
      right = emptyInterval;
    makeDifference(left, middle, right, leftDiff, rightDiff, headTail);
  }

  /**
   * Gives each triple change the part of each pairwise list that it covers. Changes with a
   * negative left or right start, as emptyInterval yields, have no change on that side and leave
   * that list untouched.
   */
  protected void adjustDiffLists(LinkedTripleDifference result, LinkedDifference left, LinkedDifference right) {
    while (result != null) {
      if (result.left() >= 0) {
        ((TripleDiffChange) result).leftList = left;
        left = unlinkOriginalDiff(result, false, left);
      }
      if (result.right() >= 0) {
        ((TripleDiffChange) result).rightList = right;
        right = unlinkOriginalDiff(result, true, right);
      }
      result = result.nextTriple();
    }
  }

  /**
   * Skips pairwise diffs whose changed-side start lies before the triple change's end on the same
   * side. It then calls unlink on previous (the last diff skipped, or the start if none was) and
   * returns the first diff at or past that end. If the list runs out, nothing is unlinked and null
   * is returned.
   */
  private LinkedDifference unlinkOriginalDiff(LinkedTripleDifference tripleDiff, boolean right, LinkedDifference current) {
    LinkedDifference previous = current;
    while (current != null) {
      if ((right && current.right() < tripleDiff.rightEnd()) || (!right && current.right() < tripleDiff.leftEnd())) {
        previous = current;
        current = current.next();
      } else
        break;
    }
    if (current != null)
      previous.unlink();
    return current;
  }

  //******************************************************************************************************************
  //***
  //***     P R O C E S S    I N N E R    C H A N G E S
  //***
  //******************************************************************************************************************
  protected boolean skip4InnerDiff(LinkedTripleDifference tripleDiff) {
    // Only changes that both remove middle lines and add lines on at least one side are split;
    // pure insertions and pure deletions pass through.
    return (tripleDiff.deleted() == 0)
            || (tripleDiff.insertedLeft() == 0 && tripleDiff.insertedRight() == 0);
  }

  protected LinkedTripleDifference passInnerChanges(LinkedTripleDifference tripleDiffList, Map options) {
    System.out.println("TripleDifferencesMaker.passInnerChanges");
    return handleInnerChanges(tripleDiffList, options, null);
  }

  protected LinkedTripleDifference searchInnerChanges(LinkedTripleDifference tripleDiffList, Map options, DiffInLines[] diffInLines) {
    System.out.println("TripleDifferencesMaker.searchInnerChanges");
    return handleInnerChanges(tripleDiffList, options, diffInLines);
  }

  /**
   * Replaces each eligible triple change with ordered chunks: one-line chunks where a side line
   * carries an inner change list, padding between them, and a final chunk for the rest. Matches
   * come from structured pairwise diffs when diffInLines is null, otherwise from line findings.
   */
  private LinkedTripleDifference handleInnerChanges(LinkedTripleDifference tripleDiffList, Map options, DiffInLines[] diffInLines) {
    LinkedTripleDifference resultingList = tripleDiffList;
    TripleDiffChange previousDiff = null;

    TripleDiffChange tripleDiff = (TripleDiffChange)tripleDiffList;
    while (tripleDiff != null) {
      if (!skip4InnerDiff(tripleDiff)) {
        TripleDiffChange newChanges = null;
        LinkedDifference ankor2left = tripleDiff.leftList();
        LinkedDifference ankor2right = tripleDiff.rightList();
        int currentLeftOffset = 0;
        int currentRightOffset = 0;
        // Findings are computed once per triple change; a finding's left offset is matched
        // relative to the middle start, and its right offset is added to the side start.
        LinesFinder.Finding[] leftFindings = diffInLines != null ? diffInLines[0].find(tripleDiff.middle(), tripleDiff.deleted(), tripleDiff.left(), tripleDiff.insertedLeft()) : null;
        LinesFinder.Finding[] rightFindings = diffInLines != null ? diffInLines[1].find(tripleDiff.middle(), tripleDiff.deleted(), tripleDiff.right(), tripleDiff.insertedRight()) : null;
        int lastLeft = tripleDiff.left();
        int lastRight = tripleDiff.right();
        int lastMiddle = tripleDiff.middle();
        // Each middle line i is tried in order; lastLeft, lastRight and lastMiddle mark where the
        // next padding or chunk begins.
        for (int i = lastMiddle; i < tripleDiff.middleEnd(); i++) {
          int currentLeft = lastLeft;
          int currentRight = lastRight;
          LinkedDifference leftDiffInDiff = null;
          LinkedDifference rightDiffInDiff = null;

          if (diffInLines == null) {
            //search 'left' src for deleted line;
            LinkedDifference left = DifferencesAssistent.findDiff(ankor2left, false, i);
            if (left != null) {
              ankor2left = left;
              // A middle line that maps to more than one inserted line ends the split for this
              // change; the remaining lines fall into the final chunk.
              if (left.inserted() > 1)
                break;
              currentLeft = left.right();
              leftDiffInDiff = (left instanceof StructuredDifference) ? ((StructuredDifference) left).children() : null;
            }
            //search 'right' src for inserted line
            LinkedDifference right = DifferencesAssistent.findDiff(ankor2right, false, i);
            if (right != null) {
              ankor2right = right;
              if (right.inserted() > 1)
                break;
              currentRight = right.right();
              rightDiffInDiff = (right instanceof StructuredDifference) ? ((StructuredDifference) right).children() : null;
            }
          } else {
            // The search resumes from the last matched finding, so findings are consumed in order;
            // a finding whose left offset is EMPTY_INDEX also ends the scan.
            int offset = searchLines(leftFindings, currentLeftOffset, i - tripleDiff.middle(), false);
            if (offset != EMPTY_INDEX) {
              currentLeftOffset = offset;
              // A matched finding with no right line ends the split, as above.
              if (leftFindings[currentLeftOffset].right == -1)
                break;
              currentLeft = tripleDiff.left() + leftFindings[currentLeftOffset].right;
              leftDiffInDiff = leftFindings[currentLeftOffset].changeList;
            }
            offset = searchLines(rightFindings, currentRightOffset, i - tripleDiff.middle(), false);
            if (offset != EMPTY_INDEX) {
              currentRightOffset = offset;
              if (rightFindings[currentRightOffset].right == -1)
                break;
              currentRight = tripleDiff.right() + rightFindings[currentRightOffset].right;
              rightDiffInDiff = rightFindings[currentRightOffset].changeList;
            }
          }

          //ancors have been found, create new pad of left-right change-regions
          if (leftDiffInDiff != null || rightDiffInDiff != null) {
            int leftPad = currentLeft - lastLeft;
            int rightPad = currentRight - lastRight;
            // Padding covers the lines skipped since the last chunk. For example, lastLeft 10,
            // currentLeft 12, lastMiddle 20 and i 22 give a padding chunk of two left lines and
            // two middle lines.
            if (leftPad > 0 || rightPad > 0) {
              //patch chunk stops somewhere in changes, create padding
              newChanges = new TripleDiffChange(lastLeft, lastRight, lastMiddle,
                      leftPad, rightPad, i - lastMiddle, null, null, newChanges, false);
            }
            //create new chunk and make its inner representation
            newChanges = new TripleDiffChange(leftDiffInDiff == null ? lastLeft : currentLeft,
                    rightDiffInDiff == null ? lastRight : currentRight, i,
                    leftDiffInDiff == null ? 0 : 1, rightDiffInDiff == null ? 0 : 1, 1,
                    null, null, newChanges, false);
            // The chunk covers middle line i and one line on each side that has an inner list, and
            // none on the other side. Its inner list comes from a nested make over the two child
            // lists, either of which may be null. Chunks are chained backward with forward false.
            newChanges.inner = make(leftDiffInDiff, rightDiffInDiff, options);
            lastMiddle = i + 1;
            if (leftDiffInDiff != null)
              lastLeft = currentLeft + 1;
            if (rightDiffInDiff != null)
              lastRight = currentRight + 1;
          }
        }
        //check for last change-region
        if (lastMiddle != tripleDiff.middle()) {
          // lastMiddle moves only when a chunk was made; otherwise the triple change stays as it
          // is. The remainder runs to the change's ends, e.g. left 10 with 3 lines and lastLeft 11
          // leaves 2 left lines.
          int insertedLeft = tripleDiff.leftEnd() - lastLeft;
          // A negative remainder is set to zero, and its start is set to 0.
          if (insertedLeft < 0) {
            insertedLeft = lastLeft = 0;
          }
          int insertedRight = tripleDiff.rightEnd() - lastRight;
          if (insertedRight < 0) {
            insertedRight = lastRight = 0;
          }
          int deleted = tripleDiff.middleEnd() - lastMiddle;

          if (insertedLeft > 0 || insertedRight > 0 || deleted > 0) {
            newChanges = new TripleDiffChange(lastLeft, lastRight, lastMiddle,
                    insertedLeft, insertedRight, deleted,
                    null, null, newChanges, false);
          }
          // Reversing puts the chunks in order: the returned node is the first chunk, and
          // newChanges, built last, is the tail. It takes over the original change's link, so the
          // loop resumes after it.
          TripleDiffChange newChanges2 = (TripleDiffChange) DiffChangeHelper.reverseList(newChanges);
          //connect the reversed chunks in place of the original triple diff
          if (previousDiff != null)
            previousDiff.link = newChanges2;
          else
            resultingList = newChanges2;
          newChanges.link = tripleDiff.link;
          tripleDiff = newChanges;
        }
      }
      previousDiff = tripleDiff;
      tripleDiff = (TripleDiffChange) tripleDiff.nextTriple();
    }
    return resultingList;
  }

  /**
   * Returns the first index from fromIndex whose left offset, or right offset if right is set,
   * equals offset2match or is EMPTY_INDEX. Returns EMPTY_INDEX when findings is null, fromIndex is
   * EMPTY_INDEX or the array ends.
   */
  protected int searchLines(LinesFinder.Finding[] findings, int fromIndex, int offset2match, boolean right) {
    while (findings != null && fromIndex != EMPTY_INDEX && fromIndex < findings.length) {
      int offset = (right) ? findings[fromIndex].right : findings[fromIndex].left;
      if (offset == EMPTY_INDEX)
        return fromIndex;
      if (offset == offset2match)
        return fromIndex;
      fromIndex++;
    }
    return EMPTY_INDEX;
  }

  /**
   * Marks unset interval starts, no-match results and sides without a change.
   */
  public static final int EMPTY_INDEX = -1;
  protected static Interval emptyInterval = new Interval(EMPTY_INDEX, EMPTY_INDEX);
  private DiffContentProvider leftRight;
  protected boolean foundInnerChanges;
  protected boolean adjustLeftRightAreas;

  public static final Object LEFTRIGHT_DIFF_CONTENT_PROVIDER = "left-right-diff-content-provider";
   //******************************************************************************************************************
  //***
  //***     P R O C E S S    T R I P L E    C H A N G E S
  //***
  //******************************************************************************************************************
  protected static class TripleDiffChange extends DiffChange implements LinkedTripleDifference {
    /**
     * Start of the middle range. The super class gets the left and right starts, deleted as the
     * middle length and 0 for its inserted count, so the side lengths live in insertedLeft and
     * insertedRight.
     */
    private int middle;
    private int insertedLeft;
    private int insertedRight;
    private LinkedDifference leftList;
    private LinkedDifference rightList;

    public TripleDiffChange(int left, int right, int middle, int insertedLeft, int insertedRight, int deleted,
                            LinkedDifference leftList, LinkedDifference rightList, TripleDiffChange link) {
      this(left, right, middle, insertedLeft, insertedRight, deleted, leftList, rightList, link, true);
    }

    /**
     * forward goes to DiffChange along with link; makeDifference uses the true variant, and
     * handleInnerChanges uses false before reversing its chunks.
     */
    public TripleDiffChange(int left, int right, int middle, int insertedLeft, int insertedRight, int deleted,
                            LinkedDifference leftList, LinkedDifference rightList, TripleDiffChange link, boolean forward) {
      super(left, right, deleted, 0, link, forward);
      this.middle = middle;
      this.insertedLeft = insertedLeft;
      this.insertedRight = insertedRight;
      this.leftList = leftList;
      this.rightList = rightList;
    }

    /**
     * The cast relies on every node in a triple list being a LinkedTripleDifference.
     */
    public LinkedTripleDifference nextTriple() {
      return (LinkedTripleDifference) next();
    }

    public int middle() {
      return middle;
    }

    public int insertedLeft() {
      return insertedLeft;
    }

    public int insertedRight() {
      return insertedRight;
    }

    public LinkedDifference leftList() {
      return leftList;
    }

    public LinkedDifference rightList() {
      return rightList;
    }

    public int leftEnd() {
      return left + insertedLeft;
    }

    public int rightEnd() {
      return right + insertedRight;
    }

    public int middleEnd() {
      return middle + deleted;
    }

    /**
     * Formats as left:insertedLeft >> middle:deleted << right:insertedRight, e.g. 10:3 >> 20:3 <<
     * 30:3.
     */
    public String toString() {
      return "" + left + ":" + insertedLeft + " >> " + middle + ":" + deleted + " << " + right + ":" + insertedRight;
    }
  }
}
