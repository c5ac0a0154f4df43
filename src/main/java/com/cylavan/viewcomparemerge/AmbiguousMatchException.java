/*
 * Unchecked exception that records which item matched ambiguously and whether it came from the
 * source view. Code in this package constructs it and may change that flag later through the
 * setter.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.Item;

/**
 * Indicates that an operation could not be completed because a source or target
 * item has multiple apparent matches in the opposite view.
 */
public class AmbiguousMatchException extends RuntimeException
{
    /**
     * Package-private fields, so classes in this package can read or write them directly without
     * going through the setter.
     */
    Item    m_item    = null;
    boolean m_bIsFromSource = false;

    /**
     * The item is stored as given and may be null.
     */
    AmbiguousMatchException( String msg, Item item, boolean bIsFromSource )
    {
        super(msg);
        m_item      = item;
        m_bIsFromSource = bIsFromSource;
    }

    /**
     * Returns the item that is ambiguous
     */
    public Item    getItem() { return m_item; }

    /**
     * Indicates if the item is from the source view
     */
    public boolean isItemFromSourceView() { return m_bIsFromSource; }

    /**
     * The flag can be changed after construction, so isItemFromSourceView reports the last value
     * set here.
     */
    void setItemIsFromSourceView( boolean val ) { m_bIsFromSource = val; }

    // Candidate matches are not tracked; always empty.
    private Item[] getCandidateMatches()
    {
        return new Item[0];
    }
}
