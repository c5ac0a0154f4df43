/*
 * Wraps the tree vertex that SuffixTree.matchString reports for a match, so callers can pass it on
 * to iterateSuffixes.
 */
package com.borland.dspspb.diff.engine.rangediff.strategy.sufftree;

/**
 * A place in a {@link SuffixTree} where a match ends: the vertex at the lower end of the edge that
 * holds the last matched symbol. Every suffix below that vertex starts with the match.
 */
public class Position {
    public SuffixTree.Vertex vertex;

    public Position(SuffixTree.Vertex vertex) {
        this.vertex = vertex;
    }
}
