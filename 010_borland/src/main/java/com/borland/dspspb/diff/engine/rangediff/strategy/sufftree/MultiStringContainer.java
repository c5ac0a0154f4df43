/*
 * Concatenates many integer strings into one sequence, ending each with its own negative separator
 * and indexing each separator position with a StringInfo that carries the string's value. Callers
 * put symbols, then finishValue, repeatedly, may rewind to drop an unfinished string, then build
 * the suffix tree. searchApproximate matches a pattern against that tree, adds up matched lengths
 * per string in the StringInfo scratch fields, and keeps strings whose total covers enough of both
 * the pattern and the string.
 */
package com.borland.dspspb.diff.engine.rangediff.strategy.sufftree;

import com.borland.dspspb.util.misc.ChunkedIntegerArray;
import com.borland.dspspb.util.misc.ChunkedObjectArray;

import java.util.ArrayList;
import java.util.List;

public class MultiStringContainer implements StringContainerArranger {
    /**
     * Separators are NEVER_MET_SYMBOL - numOfValue, so -1, -2 and so on; no two strings share a
     * separator.
     */
    private int NEVER_MET_SYMBOL = -1;
    private double MATCH_KOEFF;

    private ChunkedIntegerArray sequence;
    private ChunkedObjectArray valuesIndex;

    private int size;
    private int numOfValue;
    /**
     * Size just after the last finished value; rewind truncates back to it.
     */
    private int lastSize;

    private SuffixTree tree;

    public MultiStringContainer(double matchKoeff) {
        MATCH_KOEFF = matchKoeff;

        sequence = new ChunkedIntegerArray();
        valuesIndex = new ChunkedObjectArray();
        size = 0;
        lastSize = 0;
        numOfValue = 0;

        tree = new SuffixTree();
    }

    /**
     * symbolIndex is the separator's position, marking where its string ends; strings of 3 and 2
     * symbols get separators at 3 and 6.
     */
    public void finishValue(Object value) {
        sequence.putInt(size, NEVER_MET_SYMBOL - numOfValue);
        valuesIndex.put(numOfValue, new StringInfo(size, numOfValue, value));
        size++;
        numOfValue++;
        lastSize = size;
    }

    public void putSymbol(int symbol) {
        sequence.putInt(size++, symbol);
    }

    public void rewind() {
        sequence.setSize(lastSize);
        size = lastSize;
    }

    public void build() {
        tree.build(intSeqOfChunkedArray(sequence));
    }

    public static class ComparingResult implements Comparable {
        public Object value;
        public float leftMatch;
        public float rightMatch;

        public boolean theSame() {
            return leftMatch == 1F && rightMatch == 1F;
        }

        /**
         * Compares the ratio of the two left matches against the ratio of the two right matches;
         * this (0.8, 0.5) against (0.4, 0.5) gives 2 versus 1, which is positive.
         */
        public int compareTo(Object o) {
            int result =
                    Float.compare(leftMatch / ((ComparingResult)o).leftMatch,
                    rightMatch / ((ComparingResult)o).rightMatch);
            return result;
        }
    }

    public List searchApproximate(final ChunkedIntegerArray pattern) {
        final List possibleMatches = new ArrayList();

        // Patterns longer than 10 ignore matches shorter than 3; shorter patterns keep any match.
        final int essentialLength = pattern.size() > 10 ? 3 : 1;

        tree.matchString(intSeqOfChunkedArray(pattern), new SuffixTree.StringMatchingFunction() {
            public void match(int posInString, Position posInTree, int length) {
                if (length < essentialLength) {
                    return;
                }

                // Each string holding a suffix under the matched vertex keeps its largest length
                // for this match and is listed once.
                tree.iterateSuffixes(posInTree.vertex, new SuffixTree.SuffixesIteratingFunction() {
                    public void iterate(int suffixPos) {
                        StringInfo string = searchStringIndex(suffixPos);

                        if (string.maxCandidateLength < length) {
                            string.maxCandidateLength = length;
                        }

                        if (!string.isMatchCandidate) {
                            string.isMatchCandidate = true;
                            possibleMatches.add(string);
                        }
                    }
                });
                // finalising (closing) this match
                for (int i = 0; i < possibleMatches.size(); i++) {
                    StringInfo string = (StringInfo)possibleMatches.get(i);
                    string.totalCandidateLength += string.maxCandidateLength;
                    string.maxCandidateLength = 0;
                }
            }
        });

        ArrayList matches = new ArrayList();

        for (int i = 0; i < possibleMatches.size(); i++) {
            StringInfo string = (StringInfo)possibleMatches.get(i);

            float matchLength = string.totalCandidateLength;
            // Own length of the string: its separator minus the previous separator minus one;
            // separators at 3 and 6 give 2.
            float leftSize = (int)pattern.size();
            float rightSize = string.stringIndex == 0 ? string.symbolIndex : string.symbolIndex -
                    ((StringInfo)valuesIndex.get(string.stringIndex - 1)).symbolIndex - 1;

            // Clears scratch state so the next search starts from zero.
            string.resetCandidate();

            // Both ratios must reach MATCH_KOEFF; with 0.5, a total of 4 against sizes 6 and 10
            // fails, since 4 < 5.
            if (matchLength >= leftSize * MATCH_KOEFF && matchLength >= rightSize * MATCH_KOEFF) {
                ComparingResult result = new ComparingResult();
                result.value = string.value;
                result.leftMatch = matchLength / leftSize;
                result.rightMatch = matchLength / rightSize;
                matches.add(result);
            }
        }

        return matches;
    }

    /**
     * Binary search for the first separator past indexInString, which is the string holding that
     * symbol; with separators 3 and 6, index 4 gives the second. Assumes at least one finished
     * value.
     */
    private StringInfo searchStringIndex(int indexInString) {
        int min = 0, max = numOfValue - 1;

        while (max != min) {
            int med = (min + max) / 2;

            StringInfo cur = (StringInfo)valuesIndex.get(med);

            if (indexInString < cur.symbolIndex) {
                max = med;
            } else min = med + 1;

        }

        return (StringInfo)valuesIndex.get(max);
    }

    /**
     * Reads through to the array, so later changes to it show up.
     */
    private static IntegerSequence intSeqOfChunkedArray(final ChunkedIntegerArray array) {
        return new IntegerSequence() {
            public int getLength() {
                return (int)array.size();
            }

            public int get(int i) {
                return array.getInt(i);

            }
        };
    }

    /**
     * symbolIndex is the separator position; the candidate fields are scratch state shared by the
     * callbacks of searchApproximate.
     */
    public static class StringInfo {
        public Object value;

        public int symbolIndex;
        public int stringIndex;

        public int maxCandidateLength = 0;
        public int totalCandidateLength = 0;
        public boolean isMatchCandidate = false;

        public StringInfo(int symbolIndex, int stringIndex, Object value) {
            this.value = value;
            this.stringIndex = stringIndex;
            this.symbolIndex = symbolIndex;
        }

        public void resetCandidate() {
            maxCandidateLength = 0;
            totalCandidateLength = 0;
            isMatchCandidate = false;
        }
    }
}
