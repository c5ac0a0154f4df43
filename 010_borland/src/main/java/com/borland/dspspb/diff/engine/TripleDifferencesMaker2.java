/*
 * Builds a three-way difference list from two linked two-way difference lists, comparing their
 * blocks on the shared left()..leftEnd() coordinate. doMake alternates slideDown over the left and
 * right lists. Each pass emits one-sided changes through makeDifference and collects blocks whose
 * left ranges overlap into two shared vectors, which makeConflictDifference merges into one triple
 * spanning all of them. The vectors and the one-element backed flags carry state between passes,
 * so a pass can stop at a block and the other side resumes against it. Later passes trim the
 * attached diff lists and hang nested child differences under each triple, taken either from
 * structured children or from line findings.
 */
package com.borland.dspspb.diff.engine;

import com.borland.dspspb.diff.Difference;
import com.borland.dspspb.diff.DifferencesAssistent;
import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.LinkedTripleDifference;
import com.borland.dspspb.diff.StructuredDifference;
import com.borland.dspspb.diff.engine.rangediff.text.lines.DiffInLines;
import com.borland.dspspb.diff.engine.rangediff.text.lines.LinesFinder;
import com.borland.dspspb.util.misc.Interval;

import java.util.Map;
import java.util.Vector;

public class TripleDifferencesMaker2 extends TripleDifferencesMaker{

    /**
     * Starts with the left list and switches side after every slideDown call. Each call returns
     * the block where it stopped, or null once its list is done, so the loop ends only when both
     * lists are consumed. The vectors and flags are created once and shared by every call, which
     * keeps an open conflict alive across side switches.
     */
    protected void doMake(LinkedDifference ankor2left, 
                          LinkedDifference ankor2right,
                          LinkedTripleDifference[] headTail)
    {
        Vector leftIntersection = new Vector();
        Vector rightIntersection = new Vector();
        // One-element arrays let slideDown set a side's backed flag so that side's next call sees
        // it.
        boolean[] leftBacked = new boolean[1];
        boolean[] rightBacked = new boolean[1];
        boolean trueFalse = true;

        while(ankor2left != null || ankor2right != null){
            if(trueFalse){
                ankor2left = slideDown(false, ankor2left, ankor2right,
                                       leftIntersection, rightIntersection,
                                       leftBacked, rightBacked,
                                       true, headTail);
            } else{
                ankor2right = slideDown(true, ankor2right, ankor2left,
                                        rightIntersection, leftIntersection,
                                        rightBacked, leftBacked,
                                        true, headTail);
            }

            trueFalse = !trueFalse;//change side
        }
    }

    /**
     * Walks oneList from its current block and tests each block's left range against the current
     * otherList block. It returns where it stopped: the block it backed up to, a block that lies
     * past the other side's block, or null at the end of the list. isRightSide tells which vector
     * holds right-side blocks, so conflicts are always passed as (left, right).
     */
    private LinkedDifference slideDown(boolean isRightSide,
                                       LinkedDifference oneList,
                                       LinkedDifference otherList,
                                       Vector oneIntersection,
                                       Vector otherIntersection,
                                       boolean[] oneBacked,
                                       boolean[] otherBacked,
                                       boolean unionMerge,
                                       LinkedTripleDifference[] headTail)
    {
        boolean intersectionGot = false;
        // Remembers the last block handled so the walk can step back to it when a run of overlaps
        // ends.
        LinkedDifference prevOne = oneList;
        // Kept unchanged to tell, after the loop, whether the other list was already exhausted
        // when this call began.
        LinkedDifference otherListAsIs = otherList;
        for(; oneList != null; oneList = oneList.next()){

            detectInnerChanges(oneList);

            // A block is skipped exactly once when the previous call on this side backed up to it,
            // or when it is already the last collected overlapping block; skipping clears the
            // flag.
            if(oneBacked[0] || oneIntersection.size() > 0 && oneIntersection.lastElement() == oneList)
                oneBacked[0] = false;
            else{//one has some block
                // Once the other list is exhausted, its last collected block still serves as the
                // comparison target, so trailing blocks on this side can join the open conflict.
                if(otherList == null && otherIntersection.size() > 0)
                    otherList = (DiffChange)otherIntersection.lastElement();

                if(otherList != null
                   && Interval.intersects(oneList.left(), oneList.leftEnd(), otherList.left(), otherList.leftEnd()))//there's intersection with other block
                {
                    intersectionGot = true;

                    if(unionMerge){
                        oneIntersection.add(oneList);
                        // Stops the same other block from being added twice when several
                        // consecutive blocks on this side overlap it; e.g. blocks 10-12 and 13-15
                        // both overlapping other block 11-14 add that block once.
                        if(otherIntersection.size() == 0 || otherIntersection.lastElement() != otherList)
                            otherIntersection.add(otherList);
                    }
                }else{
                    if(intersectionGot){//end of intersection met
                        // Returning the last overlapping block gives the other side something to
                        // test against on its turn, and the backed flag makes this side skip that
                        // block when it resumes.
                        oneList = prevOne;//back down to last (up) block that intersected
                        oneBacked[0] = true;
                        break;
                    }
                    //no intersection: flush the collected conflict
                    else if(oneIntersection.size() > 0 && otherIntersection.size() > 0)
                        makeConflictDifference(isRightSide ?
                                               otherIntersection : oneIntersection,
                                               isRightSide ?
                                               oneIntersection : otherIntersection,
                                               headTail);

                    // A plain one-sided change is emitted only if the other side did not just back
                    // up and this block starts at or before the other block, or the other list is
                    // done. Example: this block left 12 and other block left 15 emit a change;
                    // left 18 breaks, leaving this block for a later call. interval1 gets this
                    // block's right range and interval3 its left range.
                    if(!otherBacked[0] && (otherList == null || oneList.left() <= otherList.left())){//otherList has gone down
                        //to insertions
                        makeDifference(isRightSide,
                                       interval1.set(oneList.right(), oneList.rightEnd()),
                                       null,
                                       interval3.set(oneList.left(), oneList.leftEnd()),
                                       oneList,//header
                                       otherList,//tail
                                       headTail);
                    }else
                        break;//to finish clause in sliding
                }
            }
            prevOne = oneList;
        }

        // The final flush waits until this list has ended and the other list was already null on
        // entry; otherwise the other side could still add overlapping blocks to the open conflict.
        if(oneList == null && otherListAsIs == null
           && oneIntersection.size() > 0  && otherIntersection.size() > 0)
        {
            makeConflictDifference(
                isRightSide ? otherIntersection : oneIntersection,
                isRightSide ? oneIntersection : otherIntersection,
                headTail
            );
        }

        return oneList;
    }

    /**
     * Merges all collected overlapping blocks into one triple. The side intervals run from the
     * first block's right() to the last block's rightEnd(). The middle interval covers the union
     * of both sides' left ranges. Both vectors are cleared afterwards, because the emptiness
     * checks in slideDown decide when the next conflict is flushed.
     */
    private void makeConflictDifference(Vector leftIntersection,
                                        Vector rightIntersection,
                                        LinkedTripleDifference[] headTail)
    {
        Difference firstLeftDiff = (Difference)leftIntersection.firstElement();
        Difference firstRightDiff = (Difference)rightIntersection.firstElement();
        Difference lastLeftDiff = (Difference)leftIntersection.lastElement();
        Difference lastRightDiff = (Difference)rightIntersection.lastElement();
        Interval left = new Interval(firstLeftDiff.right(), lastLeftDiff.rightEnd());
        Interval right = new Interval(firstRightDiff.right(), lastRightDiff.rightEnd());
        Interval middle = new Interval();

        // Example: first left block at left 10 and first right block at left 7 give delta 3, so
        // the middle starts at 7 and, if adjustLeftRightAreas is set, the left interval start
        // moves back by 3 to cover the extra span.
        int delta = firstLeftDiff.left() - firstRightDiff.left();
        if(delta > 0){
            if(adjustLeftRightAreas)
                left.start -= delta;
            middle.start = firstRightDiff.left();
        }else{
            if(adjustLeftRightAreas)
                right.start += delta;
            middle.start = firstLeftDiff.left();
        }
        // Example: last left leftEnd 20 and last right leftEnd 25 give delta -5, so the middle
        // ends at 25 and, when adjusting, the left interval end grows by 5; with a positive delta
        // the right interval end grows instead.
        delta = lastLeftDiff.leftEnd() - lastRightDiff.leftEnd();
        if(delta < 0){
            if(adjustLeftRightAreas)
                left.end += -delta;
            middle.end = lastRightDiff.leftEnd();
        }else{
            if(adjustLeftRightAreas)
                right.end += delta;
            middle.end = lastLeftDiff.leftEnd();
        }

        makeDifference(left, middle, right, (LinkedDifference)firstLeftDiff, (LinkedDifference)firstRightDiff, headTail);
        leftIntersection.clear();
        rightIntersection.clear();
    }

    /**
     * Runs adjustDiffList for the left and then the right list of every triple in the chain; the
     * anchor parameters are not read.
     */
    protected void adjustDiffLists(LinkedTripleDifference tripleDifferenceList,
                                   LinkedDifference ankor2left,
                                   LinkedDifference ankor2right)
    {
        //adjust inserted diff lists by removing one of crucial elements (when it was added to both lists while
        //there was a link between them). Usually too many elements are attached to the top of one of lists
        for(; tripleDifferenceList != null; tripleDifferenceList = tripleDifferenceList.nextTriple()){
            adjustDiffList(false, tripleDifferenceList);
            adjustDiffList(true, tripleDifferenceList);
        }
    }

    /**
     * Finds the first later triple whose list on this side is null and walks this triple's diff
     * list to the element whose next() is that triple, then calls unlink() on that element.
     * Nothing changes if the list is null, if no such triple follows, or if no element points to
     * it.
     */
    private void adjustDiffList(boolean right, LinkedTripleDifference tripleDifferenceList){
        LinkedDifference diffList = right ? tripleDifferenceList.rightList() : tripleDifferenceList.leftList();
        if(diffList != null){
            LinkedTripleDifference next = tripleDifferenceList.nextTriple();
            while(next != null && (right ? next.rightList() : next.leftList()) != null)
                next = next.nextTriple();
            if(next != null){
                while(diffList != null && diffList.next() != next)
                    diffList = diffList.next();
                if(diffList != null)
                    diffList.unlink();
            }
        }
    }

    /**
     * Zero-length triple built with the final constructor flag set. It marks where a run of nested
     * changes begins inside a parent triple, and its link field is later set to the nested diff
     * list made for it.
     */
    class TripleChildMarker extends TripleDiffChange implements StructuredDifference.ChildMarker{
        TripleChildMarker(int left,
                          int right,
                          int middle,
                          LinkedDifference leftList,
                          LinkedDifference rightList,
                          TripleDiffChange link)
        {
             super(left, right, middle,
                   0,0,0, leftList, rightList, link, true);
        }
    }

    // positions leftList and rightList on diffs placed in
    // this difference block (it's a top level replace)
    protected LinkedTripleDifference
        passInnerChanges(LinkedTripleDifference tripleDiffList, Map options)
    {
        System.out.println("TripleDifferencesMaker2.passInnerChanges");
        // The input list is returned as it is; nested changes are stored in place in each triple's
        // inner field.
        LinkedTripleDifference resultingList = tripleDiffList;
        for(TripleDiffChange tripleDiff = (TripleDiffChange)tripleDiffList;
            tripleDiff != null;
            tripleDiff = (TripleDiffChange)tripleDiff.nextTriple())
        {
            if(skip4InnerDiff(tripleDiff))
                continue;
            TripleDiffChange tripleInnerChanges = null;
            TripleDiffChange tripleInnerChangesHead = null;
            LinkedDifference currentLeftBlock = tripleDiff.leftList();
            LinkedDifference leftDiffInDiff = null;
            LinkedDifference currentRightBlock = tripleDiff.rightList();
            LinkedDifference rightDiffInDiff = null;

            // Visits every middle position of the triple. Left and right child lists are tracked
            // separately, and a new structured block is looked up only after the previous child
            // list runs out.
            for(int i = tripleDiff.middle(); i < tripleDiff.middleEnd(); i++){
                if(leftDiffInDiff == null){
                    LinkedDifference left = DifferencesAssistent.findDiff(currentLeftBlock, false, i);
                    if(left != null)//only if got next block to left
                        currentLeftBlock = left;
                    // Non-structured blocks yield no children, so that side contributes nothing
                    // until the next block is found.
                    leftDiffInDiff = left instanceof StructuredDifference ?
                        ((StructuredDifference)left).children() : null;
                }

                // Child markers are searched at the position relative to the start of the current
                // block's left range, e.g. i 42 in a block with left 40 searches offset 2.
                LinkedDifference currentLeftDiffInDiff = currentLeftBlock == null ? null :
                                         DifferencesAssistent.findMarkerDiff(leftDiffInDiff, false, i - currentLeftBlock.left());
                if(rightDiffInDiff == null){
                    LinkedDifference right = DifferencesAssistent.findDiff(currentRightBlock, false, i);
                    if(right != null)//only if got next block to right
                        currentRightBlock = right;
                    rightDiffInDiff = right instanceof StructuredDifference ?
                        ((StructuredDifference)right).children() : null;
                }

                LinkedDifference currentRightDiffInDiff = currentRightBlock == null ? null :
                                          DifferencesAssistent.findMarkerDiff(rightDiffInDiff, false, i - currentRightBlock.left());

                // The value returned by unlink() replaces the child list, so the next position
                // searches only what follows this marker.
                if(currentLeftDiffInDiff != null || currentRightDiffInDiff != null){
                    leftDiffInDiff = DifferencesAssistent.seek2MarkerDiff(currentLeftDiffInDiff);
                    if(leftDiffInDiff != null)
                        leftDiffInDiff = leftDiffInDiff.unlink();

                    rightDiffInDiff = DifferencesAssistent.seek2MarkerDiff(currentRightDiffInDiff);
                    if(rightDiffInDiff != null)
                        rightDiffInDiff = rightDiffInDiff.unlink();

                    // Child right() positions are shifted by the block's right() minus the
                    // triple's side start. Example: block right 50, triple left 45 and child right
                    // 3 give 8. A side with no child marker gets -1. The middle value is the
                    // offset of i within the triple.
                    TripleDiffChange marker
                        = new TripleChildMarker(currentLeftDiffInDiff == null ?
                                                -1 : currentLeftDiffInDiff.right() + (currentLeftBlock.right() - tripleDiff.left()),

                                                currentRightDiffInDiff == null ?
                                                -1 : currentRightDiffInDiff.right() + (currentRightBlock.right() - tripleDiff.right()),

                                                i - tripleDiff.middle(),

                                                currentLeftDiffInDiff == null? null : currentLeftDiffInDiff.next(),
                                                currentRightDiffInDiff == null ? null : currentRightDiffInDiff.next(),
                                                tripleInnerChanges);

                    // Only the first marker becomes the triple's inner head; later markers are
                    // reached through the links.
                    if(tripleInnerChangesHead == null)
                        tripleInnerChangesHead = marker;

                    // Builds the nested three-way diff for the marker's lists and keeps its last
                    // element, so the next marker is linked after it.
                    TripleDiffChange diff = (TripleDiffChange)make(marker.leftList(), marker.rightList(), options);
                    tripleInnerChanges = (TripleDiffChange)DifferencesAssistent.seek2LastDiff(diff);
                    marker.link = diff;//transfer link
                }
            }
            // Stays null when no position produced a marker.
            tripleDiff.inner = tripleInnerChangesHead;
        }
        return resultingList;
    }

    /**
     * Same output shape as passInnerChanges, but the child change lists come from line findings:
     * diffInLines[0] for the left side and [1] for the right side.
     */
    protected LinkedTripleDifference searchInnerChanges(LinkedTripleDifference tripleDiffList, Map options, DiffInLines[] diffInLines){
        System.out.println("TripleDifferencesMaker2.searchInnerChanges");
        LinkedTripleDifference resultingList = tripleDiffList;
        for(TripleDiffChange tripleDiff = (TripleDiffChange)tripleDiffList;
            tripleDiff != null;
            tripleDiff = (TripleDiffChange)tripleDiff.nextTriple())
        {
            if(skip4InnerDiff(tripleDiff))
                continue;

            TripleDiffChange tripleInnerChanges = null;
            int leftDiffIndex = 0;
            int rightDiffIndex = 0;
            // Each finding call receives the triple's middle start and deleted count plus the
            // side's start and inserted count.
            LinesFinder.Finding[] leftDiffInLines = diffInLines[0].find(tripleDiff.middle(), tripleDiff.deleted(), tripleDiff.left(), tripleDiff.insertedLeft());
            LinesFinder.Finding[] rightDiffInLines = diffInLines[1].find(tripleDiff.middle(), tripleDiff.deleted(), tripleDiff.right(), tripleDiff.insertedRight());

            for(int i = tripleDiff.middle(); i < tripleDiff.middleEnd(); i++){
                int offset = i-tripleDiff.middle();

                boolean leftGot = false;
                boolean rightGot = false;
                // The search resumes from the last matched index, so findings are consumed in
                // order as the offset grows.
                int index = searchLines(leftDiffInLines, leftDiffIndex, offset, false);
                if(index != -1){
                    leftDiffIndex = index;
                    leftGot = true;
                }
                index = searchLines(rightDiffInLines, rightDiffIndex, offset, false);
                if(index != -1){
                    rightDiffIndex = index;
                    rightGot = true;
                }

                if(leftGot || rightGot){
                    // A matched finding whose left is -1 sets inner to a single nested diff built
                    // from the matched change lists, and the remaining offsets of this triple are
                    // not scanned.
                    if(leftGot && leftDiffInLines[leftDiffIndex].left == -1
                        || rightGot && rightDiffInLines[rightDiffIndex].left == -1)
                    {
                        tripleDiff.inner = make(leftGot ? leftDiffInLines[leftDiffIndex].changeList : null,
                                                rightGot ? rightDiffInLines[rightDiffIndex].changeList : null,
                                                options);
                        break;
                    }
                    // Passes the previous tail as the link and gets back the new tail, chaining
                    // each marker after the nested diff made for the one before it.
                    tripleInnerChanges = makeInnerTriple(tripleDiff, leftGot ? leftDiffInLines[leftDiffIndex].right : -1,
                                                                     rightGot ? rightDiffInLines[rightDiffIndex].right : -1,
                                                                     offset,
                                                                     leftGot ? leftDiffInLines[leftDiffIndex].changeList : null,
                                                                     rightGot ? rightDiffInLines[rightDiffIndex].changeList : null,
                                                                     tripleInnerChanges, options);
                }
            }
        }
        return resultingList;
    }

    /**
     * Creates a marker at the given positions, makes the nested diff for its lists and stores that
     * diff in the marker's link. It returns the last element of that diff for the next call to
     * chain onto.
     */
    private TripleDiffChange makeInnerTriple(TripleDiffChange owner,
                                             int left,
                                             int right,
                                             int middle,
                                             LinkedDifference leftList,
                                             LinkedDifference rightList,
                                             TripleDiffChange link,
                                             Map options)
    {
        TripleDiffChange marker = new TripleChildMarker(left, right, middle, leftList, rightList, link);
        // Only the first marker of an owner becomes its inner head.
        if(owner.inner == null)
            owner.inner = marker;
        TripleDiffChange diff = (TripleDiffChange)make(marker.leftList(), marker.rightList(), options);
        link = (TripleDiffChange)DifferencesAssistent.seek2LastDiff(diff);
        marker.link = diff;//transfer link
        return link;
    }

    /**
     * Scratch intervals refilled through set() on each one-sided makeDifference call in slideDown;
     * transient keeps them out of serialization.
     */
    private transient Interval interval1 = new Interval(), interval2 = new Interval(), interval3 = new Interval();
}
