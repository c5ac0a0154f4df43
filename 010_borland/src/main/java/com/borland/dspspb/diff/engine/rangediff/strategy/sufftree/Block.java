/*
 * Describes a run of length equal symbols starting at left in one sequence and at right in the
 * other, chained into singly linked lists through next.
 */
package com.borland.dspspb.diff.engine.rangediff.strategy.sufftree;

public class Block {
    public int right;
    public int left;
    public int length;
    public int numberAtRight;
    public Block next;
    public boolean isKilled;
    public boolean isInLCS;
    public Block(int left, int right, int length) {
        this.left = left;
        this.right = right;
        this.length = length;
        this.isKilled=false;
    }

    /**
     * Ends are exclusive; for example, left 4 and length 3 cover 4, 5 and 6, and return 7.
     */
    public int leftEnd() {
        return left + length;
    }
    public int rightEnd() {
        return right + length;
    }
}
