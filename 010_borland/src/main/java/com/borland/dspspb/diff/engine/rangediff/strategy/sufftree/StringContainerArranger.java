package com.borland.dspspb.diff.engine.rangediff.strategy.sufftree;

/**
 *
 * <p>Simple interface for arranging sequence of pairs from integerSequence<br>
 * and Object. Means like integer pattern and object value</p>
 *
 * @see com.borland.dspspb.diff.engine.rangediff.strategy.sufftree.MultiStringContainer
 */
public interface StringContainerArranger {
    /**
     * @param value - value, related to added string pattern
     */
    void finishValue(Object value);

    /**
     * @param symbol - added to current string-pattern
     */
    void putSymbol(int symbol);

    /**
     * Drops the symbols put since the last finished value.
     */
    void rewind();
}
