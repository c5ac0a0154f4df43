package com.borland.cylavan.impl;

/**
 * A <code>CommitAction</code> represents the current state 
 * when performing a check in ERA command.
 * <P>
 */
public class CommitAction extends EnumeratedValue 
{
    /**
     * The value and its translations go straight to EnumeratedValue.
     */
    public CommitAction(int value, Translations trans)
    {
        super(value, trans);
    }
}
