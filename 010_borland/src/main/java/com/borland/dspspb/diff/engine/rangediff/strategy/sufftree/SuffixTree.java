/*
 * Builds a suffix tree of one integer sequence and uses it to find, in another sequence, runs that
 * also occur in the first. build must run first: it inserts the positions one by one with extend,
 * keeping the active point and remainder as state between steps, and then numberSuffixes labels
 * the vertices with suffix starts. matchString walks a second sequence through the finished tree
 * and reports each match with the vertex where it ends; iterateSuffixes on that vertex lists every
 * start in the first sequence where the run occurs. All methods read the shared text, n and
 * leafEnd, so a new build replaces the previous tree.
 */
package com.borland.dspspb.diff.engine.rangediff.strategy.sufftree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Suffix tree of an integer sequence, built in linear time (Ukkonen). A virtual end symbol that
 * equals no value of the sequence closes it, so every suffix ends in a leaf.
 */
public class SuffixTree {
    /**
     * The sequence must not itself contain Integer.MIN_VALUE, or the end symbol would equal a real
     * value.
     */
    private static final int END_SYMBOL = Integer.MIN_VALUE;

    /** Called for each match found by {@link #matchString}. */
    public interface StringMatchingFunction {
        void match(int posInString, Position posInTree, int length);
    }

    /** Called for each suffix below a vertex, with the suffix's start in the sequence. */
    public interface SuffixesIteratingFunction {
        void iterate(int suffixPos);
    }

    public static class Vertex {
        int start;
        int end; // -1: a leaf, the edge runs to the end of the sequence
        /**
         * Suffix link, set only on vertices made by a split; extend follows it to reach the next
         * shorter suffix.
         */
        Vertex link;
        /**
         * Children keyed by the first symbol of their edge; null marks a leaf.
         */
        Map children;
        /** The start of one of the suffixes below this vertex. */
        public int oneOfSuffixes;

        Vertex(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public boolean isLeaf() {
            return children == null;
        }
    }

    private IntegerSequence text;
    private int n;
    /**
     * Exclusive end shared by all leaf edges. Raising it in extend lengthens every leaf at once,
     * and after build it is n + 1, so leaf edges include the end symbol.
     */
    private int leafEnd;
    private Vertex root;

    /**
     * The active point: activeNode is the vertex, activeEdge the position in the sequence of the
     * first symbol of the edge, and activeLength how far along that edge the longest suffix still
     * to insert reaches. remainder counts the suffixes not yet inserted.
     */
    private Vertex activeNode;
    private int activeEdge;
    private int activeLength;
    private int remainder;

    public void build(IntegerSequence sequence) {
        text = sequence;
        n = sequence.getLength();
        root = new Vertex(0, 0);
        root.children = new HashMap();
        activeNode = root;
        activeEdge = 0;
        activeLength = 0;
        remainder = 0;
        // i runs up to n to insert the end symbol, which turns every suffix still pending into a
        // leaf.
        for (int i = 0; i <= n; i++) {
            extend(i);
        }
        leafEnd = n + 1;
        numberSuffixes();
    }

    private int symbol(int i) {
        return i == n ? END_SYMBOL : text.get(i);
    }

    private int edgeEnd(Vertex v) {
        // Edge ends are exclusive, so an edge covers text[start, edgeEnd).
        return v.end < 0 ? leafEnd : v.end;
    }

    private void extend(int i) {
        leafEnd = i + 1;
        remainder++;
        Vertex lastNew = null;
        while (remainder > 0) {
            // With nothing matched past the active vertex, the edge to follow is the one that
            // starts with the current symbol.
            if (activeLength == 0) activeEdge = i;
            Integer c = Integer.valueOf(symbol(activeEdge));
            Vertex next = (Vertex)activeNode.children.get(c);
            if (next == null) {
                // No edge starts with this symbol, so a new leaf is hung here, and a vertex split
                // earlier in this step gets its suffix link to activeNode.
                activeNode.children.put(c, new Vertex(i, -1));
                if (lastNew != null) {
                    lastNew.link = activeNode;
                    lastNew = null;
                }
            } else {
                int length = edgeEnd(next) - next.start;
                // The active length runs past this edge, so the active point moves down to next
                // and the lookup repeats there.
                if (activeLength >= length) {
                    activeEdge += length;
                    activeLength -= length;
                    activeNode = next;
                    continue;
                }
                // The symbol already follows the active point, so this suffix and all shorter ones
                // are present. The step ends with activeLength one longer and remainder kept for
                // the next step.
                if (symbol(next.start + activeLength) == symbol(i)) {
                    if (lastNew != null && activeNode != root) {
                        lastNew.link = activeNode;
                    }
                    activeLength++;
                    break;
                }
                // Splits the edge where the active point stops. For an edge [2, 6) with
                // activeLength 2, the new vertex takes [2, 4), the old child keeps [4, 6), and a
                // leaf for symbol i is added beside it.
                Vertex split = new Vertex(next.start, next.start + activeLength);
                split.children = new HashMap();
                activeNode.children.put(c, split);
                split.children.put(Integer.valueOf(symbol(i)), new Vertex(i, -1));
                next.start += activeLength;
                split.children.put(Integer.valueOf(symbol(next.start)), next);
                // Vertices split one after another in the same step are chained by suffix links.
                if (lastNew != null) lastNew.link = split;
                lastNew = split;
            }
            remainder--;
            // At the root the next suffix is one symbol shorter, so the active length drops by one
            // and the edge moves to that suffix's next symbol, i - remainder + 1.
            if (activeNode == root && activeLength > 0) {
                activeLength--;
                activeEdge = i - remainder + 1;
            } else if (activeNode != root) {
                // Below the root, the suffix link jumps to the next shorter suffix, or to the root
                // when there is no link.
                activeNode = activeNode.link != null ? activeNode.link : root;
            }
        }
    }

    /** Gives each leaf its suffix start and each inner vertex the start of one suffix below it. */
    private void numberSuffixes() {
        // An explicit stack walks the tree without recursion. depths is pushed and popped in step
        // with stack and holds the path length from the root to each vertex.
        List stack = new ArrayList();
        List depths = new ArrayList();
        List order = new ArrayList();
        stack.add(root);
        depths.add(Integer.valueOf(0));
        while (!stack.isEmpty()) {
            Vertex v = (Vertex)stack.remove(stack.size() - 1);
            int depth = ((Integer)depths.remove(depths.size() - 1)).intValue();
            order.add(v);
            // For n = 3, the leaf of the whole sequence has depth 4 and gets 0. The leaf of the
            // end symbol alone has depth 1 and gets 3, which is n and not a real start.
            if (v.isLeaf()) {
                // depth counts the whole path to the leaf, which ends with the sequence
                v.oneOfSuffixes = n + 1 - depth;
                continue;
            }
            for (Iterator it = v.children.values().iterator(); it.hasNext();) {
                Vertex child = (Vertex)it.next();
                stack.add(child);
                depths.add(Integer.valueOf(depth + edgeEnd(child) - child.start));
            }
        }
        // Children come after their parent in this order, so walking back sees them first.
        for (int k = order.size() - 1; k >= 0; k--) {
            Vertex v = (Vertex)order.get(k);
            if (v.isLeaf()) continue;
            // A child start of n comes from the end-only leaf and is passed over; -1 stays only
            // when no child has a start below n.
            v.oneOfSuffixes = -1;
            for (Iterator it = v.children.values().iterator(); it.hasNext();) {
                int suffix = ((Vertex)it.next()).oneOfSuffixes;
                if (suffix >= 0 && suffix < n) {
                    v.oneOfSuffixes = suffix;
                    break;
                }
            }
        }
    }

    /**
     * Walks the string from its start, each time matching the longest prefix of the rest that the
     * tree holds; a match of length L is reported and the walk goes on after it, a symbol the tree
     * lacks is skipped.
     */
    public void matchString(IntegerSequence string, StringMatchingFunction function) {
        int m = string.getLength();
        int i = 0;
        while (i < m) {
            Vertex node = root;
            Vertex last = null;
            int matched = 0;
            // Each round starts at the root and follows edges as long as the next symbol of the
            // string has one.
            while (i + matched < m && !node.isLeaf()) {
                Vertex child = (Vertex)node.children.get(Integer.valueOf(string.get(i + matched)));
                if (child == null) break;
                last = child;
                int s = child.start;
                int e = edgeEnd(child);
                int k = 0;
                // Stopping at n keeps the virtual end symbol out of every match.
                while (s + k < e && s + k < n && i + matched < m && symbol(s + k) == string.get(i + matched)) {
                    k++;
                    matched++;
                }
                // A mismatch, or the end of the string, inside the edge ends the match there; last
                // is still the vertex below that edge.
                if (s + k < e) break;
                node = child;
            }
            if (matched == 0) {
                i++;
                continue;
            }
            // For a tree of [1, 2, 3] and the string [1, 2, 9, 3], this reports a match at 0 of
            // length 2 and one at 3 of length 1, and 9 is skipped.
            function.match(i, new Position(last), matched);
            i += matched;
        }
    }

    /**
     * Hands on the start of every leaf below the vertex, or of the vertex itself if it is a leaf,
     * in the order of the children's HashMap. The end-only suffix at n is left out.
     */
    public void iterateSuffixes(Vertex vertex, SuffixesIteratingFunction function) {
        List stack = new ArrayList();
        stack.add(vertex);
        while (!stack.isEmpty()) {
            Vertex v = (Vertex)stack.remove(stack.size() - 1);
            if (v.isLeaf()) {
                if (v.oneOfSuffixes < n) function.iterate(v.oneOfSuffixes);
            } else {
                stack.addAll(v.children.values());
            }
        }
    }
}
