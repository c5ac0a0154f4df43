package com.borland.dspspb.diff.engine.rangediff.strategy.sufftree;

/**
 * Simple abstraction: sizable sequence of integers.
 */
public interface IntegerSequence {
    /**
     * @return size of this sequency
     */
    int getLength();

    /**
     * @param i is number (index) of integer to return. i<getLength() stands!!
     * @return ith (indexed by 0) integer of this sequence
     */
    int get(int i);
}
